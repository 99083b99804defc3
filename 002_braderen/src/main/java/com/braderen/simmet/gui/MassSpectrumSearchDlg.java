/*
 * Collects a search request for a spectrum's fragment values: by m/z or by intensity, exact or
 * partial, plus the value typed. The constructor builds the components, lays them out and packs,
 * in that order, because setLayout adds the components created in initializeComponents. On OK with
 * a non-blank value, actions fills the MassSpectrumSearchParameters, sets itsOption to 0 and
 * disposes the dialog. The caller then reads the result through getSpectrumSearchParam.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.MassSpectrumSearchParameters;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog to search a value in the fragment table of the mass spectrum dialog, by m/z or by
 * intensity, exactly or as a part of the value.
 */
public class MassSpectrumSearchDlg extends PAbstractDlg
{
	/** Radio buttons for the search mode. */
	private JRadioButton itsByMzRadioButton, itsByIntensityRadioButton;

	/** Check box for an exact match. */
	private JCheckBox itsExactlyCheckBox;

	/** Field for the value to search. */
	private JTextField itsSearchValueTextField;

	/** Help file name. */
	private String itsHelpFileName;

	/** The search parameters filled on OK. */
	private MassSpectrumSearchParameters itsSpectrumSearchParam = new MassSpectrumSearchParameters();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theHelpFileName the help file name.
	 */
	public MassSpectrumSearchDlg(TopFrame theTopFrame, String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("SEARCH_LBL"));
		itsParentFrame = theTopFrame;
		itsHelpFileName = theHelpFileName;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// m/z is preselected, and the ButtonGroup keeps the two modes exclusive, so one of them is
		// always selected.
		itsByMzRadioButton = new JRadioButton(MenuBundle.getValue("BY_MBYZ"), true);
		itsByIntensityRadioButton = new JRadioButton(MenuBundle.getValue("BY_INTENSITY"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsByMzRadioButton);
		aButtonGroup.add(itsByIntensityRadioButton);
		itsExactlyCheckBox = new JCheckBox(MenuBundle.getValue("EXACTLY"));
		itsSearchValueTextField = new JTextField();
		// A field built without columns has almost no width, and FlowLayout honours the preferred
		// size, so a fixed size keeps it usable.
		itsSearchValueTextField.setPreferredSize(new Dimension(150, 22));
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aModePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_BY_TITLE")));
		aModePanel.add(itsByMzRadioButton);
		aModePanel.add(itsByIntensityRadioButton);
		JPanel aValuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aValuePanel.add(itsSearchValueTextField);
		aValuePanel.add(itsExactlyCheckBox);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aModePanel);
		aContentPane.add(aValuePanel);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		// Only OK and Help are handled here.
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			String aValue = itsSearchValueTextField.getText().trim();
			// A blank value keeps the dialog open, and the parameters and itsOption are left as
			// they were.
			if (aValue.length() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsSearchValueTextField.grabFocus();
				return;
			}
			// The mode is stored as the bundle label text itself, so a reader of the parameters
			// must compare it against the same MenuBundle values.
			itsSpectrumSearchParam.setSearchMode(itsByMzRadioButton.isSelected()
					? MenuBundle.getValue("BY_MBYZ") : MenuBundle.getValue("BY_INTENSITY"));
			itsSpectrumSearchParam.setIsExactlyMatched(itsExactlyCheckBox.isSelected());
			itsSpectrumSearchParam.setSearchModeValue(aValue);
			// The only place in this dialog where itsOption is set, and only after all three
			// parameters are written.
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// A new help dialog is made on each Help press.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * @return the search parameters entered by the user.
	 */
	public MassSpectrumSearchParameters getSpectrumSearchParam()
	{
		// Never null, since the object is created with the field and never replaced; it keeps its
		// initial values when OK was not accepted.
		return itsSpectrumSearchParam;
	}
}
