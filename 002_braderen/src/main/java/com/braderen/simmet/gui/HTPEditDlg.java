/*
 * Edits three values of a profile row: the precursor m/z, the charge state and, unless isAgilent
 * is set, the ion species. The constructor trims the incoming strings, builds range-checked fields
 * from them and lays them out in a two- or three-row grid. On OK the fields are validated in order
 * and copied back into the string fields that the getters return. On Cancel or close those fields
 * keep the trimmed initial values, so callers should check itsOption (0 after OK) before using
 * them.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog to edit the precursor m/z, the charge state and the ion species of a profile row of the
 * high throughput search dialog.
 */
public class HTPEditDlg extends PAbstractDlg
{
	private FloatField itsPrecursorIonMzTextField;
	private IntegerField itsChargeStateTextField;
	private PComboBox itsIonSpeciesComboBox;

	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	private String itsPrecursorMZValue, itsChargeStateValue, itsIonSpeciesValue;
	private boolean isAgilent;
	private String itsHelpIndex;

	private final float PRECURSOR_ION_MZ_MIN = 1.0f;
	private final float PRECURSOR_ION_MZ_MAX = 10000000f;
	private final int CHARGE_STATE_MIN = 1;
	private final int CHARGE_STATE_MAX = 9;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theMetaboliteParamXMLParser parser holding the ion species lists.
	 * @param thePrecursorMZ initial precursor m/z.
	 * @param theChargeState initial charge state.
	 * @param theIonSpecies initial ion species.
	 * @param theIsAgilent true for Agilent CEF profiles, which have no ion species.
	 * @param theHelpIndex the help file index.
	 * @param theIsLCMS true for LC/MS peak list profiles.
	 * @param theIsEditPrecursor true when the precursor m/z is edited.
	 */
	public HTPEditDlg(TopFrame theTopFrame, MetaboliteParamXMLParser theMetaboliteParamXMLParser,
			String thePrecursorMZ, String theChargeState, String theIonSpecies, boolean theIsAgilent,
			String theHelpIndex, boolean theIsLCMS, boolean theIsEditPrecursor)
	{
		super(theTopFrame, MenuBundle.getValue("EDIT_LBL"));
		itsParentFrame = theTopFrame;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		// Null inputs become empty strings so the length checks in initializeComponents never see
		// null.
		itsPrecursorMZValue = thePrecursorMZ == null ? "" : thePrecursorMZ.trim();
		itsChargeStateValue = theChargeState == null ? "" : theChargeState.trim();
		itsIonSpeciesValue = theIonSpecies == null ? "" : theIonSpecies.trim();
		isAgilent = theIsAgilent;
		itsHelpIndex = theHelpIndex;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// An exception from the field setup is only printed, and the dialog is still built.
		try
		{
			itsPrecursorIonMzTextField = new FloatField();
			itsPrecursorIonMzTextField.setMinimumValue(PRECURSOR_ION_MZ_MIN);
			itsPrecursorIonMzTextField.setMaximumValue(PRECURSOR_ION_MZ_MAX);
			itsPrecursorIonMzTextField.setMaximumAllowed(12);
			itsPrecursorIonMzTextField.setText(itsPrecursorMZValue);
			itsPrecursorIonMzTextField.setPreferredSize(new Dimension(150, 22));
			itsChargeStateTextField = new IntegerField();
			itsChargeStateTextField.setMinimumValue(CHARGE_STATE_MIN);
			itsChargeStateTextField.setMaximumValue(CHARGE_STATE_MAX);
			// An empty incoming charge state shows as 1, the lowest allowed value; a row with no
			// charge opens with 1.
			itsChargeStateTextField.setText(itsChargeStateValue.length() == 0 ? "1" : itsChargeStateValue);
			itsChargeStateTextField.setPreferredSize(new Dimension(150, 22));
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// No combo box is built when isAgilent is set, so itsIonSpeciesComboBox stays null, and
		// every later use is guarded by the same flag.
		if (!isAgilent)
		{
			Vector aIonSpeciesVector = new Vector();
			if (itsMetaboliteParamXMLParser != null)
			{
				// Positive ions come first, then negative ones, in the parser's order; with no
				// parser the list starts empty.
				aIonSpeciesVector.addAll(itsMetaboliteParamXMLParser.getPositiveIonList());
				aIonSpeciesVector.addAll(itsMetaboliteParamXMLParser.getNegativeIonList());
			}
			// A current value absent from the parser lists is put at the top so the
			// setSelectedItem below can select it; a value in neither list shows as the first
			// item.
			if (itsIonSpeciesValue.length() > 0 && !aIonSpeciesVector.contains(itsIonSpeciesValue))
			{
				aIonSpeciesVector.add(0, itsIonSpeciesValue);
			}
			itsIonSpeciesComboBox = new PComboBox(aIonSpeciesVector);
			if (itsIonSpeciesValue.length() > 0)
			{
				itsIonSpeciesComboBox.setSelectedItem(itsIonSpeciesValue);
			}
			itsIonSpeciesComboBox.setPreferredSize(new Dimension(150, 22));
		}
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		// Two grid rows for m/z and charge, plus a third for ion species when isAgilent is not
		// set; each row is a label cell and a field cell.
		JPanel aUpperPanel = new JPanel(new GridLayout(isAgilent ? 2 : 3, 2, 5, 0));
		aUpperPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EDIT_LBL")));
		addRow(aUpperPanel, MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"), itsPrecursorIonMzTextField);
		addRow(aUpperPanel, MenuBundle.getValue("CHARGE_STATE_LBL"), itsChargeStateTextField);
		if (!isAgilent)
		{
			addRow(aUpperPanel, MenuBundle.getValue("ION_SPECIES_LBL"), itsIonSpeciesComboBox);
		}
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aUpperPanel);
		aContentPane.add(aButtonPanel);
	}

	/**
	 * Wraps the label and the component each in a left-aligned FlowLayout panel, so the GridLayout
	 * cell does not stretch them past their preferred size.
	 */
	private void addRow(JPanel thePanel, String theLabel, java.awt.Component theComponent)
	{
		JPanel aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(new JLabel(theLabel + ":"));
		thePanel.add(aLabelPanel);
		JPanel aFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFieldPanel.add(theComponent);
		thePanel.add(aFieldPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		// OK is recognised by comparing action commands, not the event source.
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Checks run in order: empty m/z, invalid m/z, empty charge, invalid charge. The first
			// failure returns, leaving the dialog open and the stored values untouched.
			if (itsPrecursorIonMzTextField.getText().trim().equals(""))
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPrecursorIonMzTextField.grabFocus();
				return;
			}
			if (!itsPrecursorIonMzTextField.validateText())
			{
				return;
			}
			if (itsChargeStateTextField.getText().trim().equals(""))
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsChargeStateTextField.grabFocus();
				return;
			}
			if (!itsChargeStateTextField.validateText())
			{
				return;
			}
			itsPrecursorMZValue = itsPrecursorIonMzTextField.getText().trim();
			itsChargeStateValue = itsChargeStateTextField.getText().trim();
			// The ion species is read only when isAgilent is not set and something is selected;
			// otherwise the initial trimmed value is kept.
			if (!isAgilent && itsIonSpeciesComboBox.getSelectedItem() != null)
			{
				itsIonSpeciesValue = itsIonSpeciesComboBox.getSelectedItem().toString();
			}
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Help is matched against the localized HELP label and opens the help index given to
			// the constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	public String getPrecursorIonMZValue()
	{
		return itsPrecursorMZValue;
	}

	public String getChargeStateValue()
	{
		return itsChargeStateValue;
	}

	public String getIonSpeciesValue()
	{
		return itsIonSpeciesValue;
	}
}
