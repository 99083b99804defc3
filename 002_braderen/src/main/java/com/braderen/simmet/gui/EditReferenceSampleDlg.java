package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for editing the reference sample for Normalization
 */
public class EditReferenceSampleDlg extends PAbstractDlg {

	/**
	 * Variable of type JLabel used for the label "Select Reference Sample"
	 */
	private JLabel itsSelectReferenceSampleLabel;

	/**
	 * Variable of type PComboBox used to store all the reference samples present
	 */
	private PComboBox itsReferenceSampleComboBox;

	/**
	 * Variable of type JPanel which represents the panel for edit reference
	 * sample
	 */
	private JPanel itsEditReferenceSamplePanel;

	private DifferentialAnalysisPCAParameter itsDiffAnalysisPCAParam;

	public static final int NORMALIZATION_SAMPLE_NAME_INDEX = 1;

	/**
	 * Holds the string of the selected Reference Sample Name
	 */
	private String itsSelectedReferenceSampleName;

	/**
	 * This constructor will call the parent constructor which is dialog and
	 * then invokes the initializeComponents() and setLayout(), then pack() is
	 * invoked.
	 * 
	 * @param theTopFrame
	 * @param theDiffAnalysisPCAParam
	 */
	public EditReferenceSampleDlg(TopFrame theTopFrame,
			DifferentialAnalysisPCAParameter theDiffAnalysisPCAParam) {
		super(theTopFrame, MenuBundle.getValue("EDIT_REFERENCE_SAMPLE_DLG_TITLE"));
		itsParentFrame = theTopFrame;
		itsDiffAnalysisPCAParam = theDiffAnalysisPCAParam;
		// Starts from the current reference sample, so getSelectedReferenceSampleName() returns it
		// unchanged if the dialog is closed without OK.
		itsSelectedReferenceSampleName = itsDiffAnalysisPCAParam
				.getNormalizationAlgorithmParameter().getSelectedReferenceSampleName();
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * This method creates the components to be used on this dialog: the
	 * label and the combobox of sample names.
	 */
	@Override
	public void initializeComponents() {

		super.initializeComponents();
		try {
			itsSelectReferenceSampleLabel = new JLabel(MenuBundle
					.getValue("SELECT_REFERENCE_SAMPLE"));
			List aSampleNameList = new ArrayList();
			// Creating the combobox of different sample names
			Map aPeakListNoPeakListDetailsMap = itsDiffAnalysisPCAParam
					.getPeakListNoSampleNameMap();
			// Each map value is a list whose element at index 2 is the sample name. Repeated names
			// are kept once, in the order the map yields them.
			Iterator entries = aPeakListNoPeakListDetailsMap.entrySet()
					.iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				List aPeaklistDetailsList = (ArrayList) entry.getValue();
				String aSampleName = aPeaklistDetailsList.get(2).toString();
				if (!aSampleNameList.contains(aSampleName)) {
					aSampleNameList.add(aSampleName);
				}

			}
			Vector aRefrenseSampleNameVector = new Vector(aSampleNameList);
			itsReferenceSampleComboBox = new PComboBox(aRefrenseSampleNameVector);
			// Preselect the current reference sample if it is still available
			if(aSampleNameList.contains(itsSelectedReferenceSampleName))
			{
				itsReferenceSampleComboBox
				.setSelectedItem(itsSelectedReferenceSampleName);
			}
			itsReferenceSampleComboBox.setPreferredSize(new Dimension(90, 20));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows this dialog and returns the chosen option.
	 */
	@Override
	public int showDlg() {
		// On OS code 2 the parent frame's setAction() is called once setVisible(true) returns.
		if (PApplication.itsOS == 2) {
			setVisible(true);
			itsParentFrame.setAction();
		} else {
			setVisible(true);
		}

		return itsOption;
	}

	/**
	 * Configures layout for this dialog.
	 */
	public void setLayout() {
		Container aContentPane = this.getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

		itsEditReferenceSamplePanel = getEditReferenceSamplePanel();
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The OK button takes all three sizes from Cancel so both buttons render at the same size.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aContentPane.add(itsEditReferenceSamplePanel);
		aContentPane.add(aButtonPnl);
	}

	/**
	 * Stores the selected values in member variables .
	 * 
	 * @return boolean depending if it has succeeded to save values
	 */
	public boolean setValues() {
		try {
			// If no item is selected, toString() throws. The exception is caught and false keeps
			// the dialog open.
			itsSelectedReferenceSampleName = itsReferenceSampleComboBox
					.getSelectedItem().toString();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * This method builds the panel holding the reference sample label and
	 * combobox.
	 * 
	 * @return JPanel the edit reference sample panel.
	 */
	private JPanel getEditReferenceSamplePanel() {

		JPanel aEditReferenceSamplePanel = new JPanel();
		aEditReferenceSamplePanel.setLayout(new BoxLayout(
				aEditReferenceSamplePanel, BoxLayout.Y_AXIS));
		aEditReferenceSamplePanel.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10,
						0, 10), BorderFactory.createTitledBorder("")));

		JPanel aReferenceSamplePanel = new JPanel();
		aReferenceSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aReferenceSamplePanel.add(itsSelectReferenceSampleLabel);
		aReferenceSamplePanel.add(itsReferenceSampleComboBox);

		aEditReferenceSamplePanel.add(aReferenceSamplePanel);

		return aEditReferenceSamplePanel;
	}

	public void setParameter() {

	}

	protected void actions(ActionEvent theActionEvent) {
		// Matches the literal "OK" command. Any other command, including Cancel, is not handled in
		// this method.
		if (theActionEvent.getActionCommand().equals("OK")) {
			try {

				if (setValues()) {
					itsOption = 0;
					dispose();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}
	public String getSelectedReferenceSampleName()
	{
		return itsSelectedReferenceSampleName;
	}
}
