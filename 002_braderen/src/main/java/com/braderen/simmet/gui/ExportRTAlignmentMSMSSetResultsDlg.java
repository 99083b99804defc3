/*
 * Lets the user pick two RT-aligned files and the MS/MS columns to compare, then fills an
 * ExportRTAlignmentMSMSSearchResultsParams on OK. The constructor merges both name lists into
 * itsFileNames before initializeComponents, because both file combo boxes are built from that
 * vector. The file path and type controls come from the base class through
 * initializeFileComponents and addFileOptionsAndButtons. fileTypeChanged keeps the structure
 * column usable only for file type index 2. setValues rejects a missing or repeated file, and
 * anything isFileToBeWritten turns down, before it copies the choices.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportRTAlignmentMSMSSearchResultsParams;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog to compare the MS/MS search results of two retention-time aligned files: the user
 * picks the two files, the columns of the report and the output file (Excel, CSV or HTML).
 */
public class ExportRTAlignmentMSMSSetResultsDlg extends AbstractExportSetResultsDlg
{
	/**
	 * Distinct names in first-seen order, with file names before parentless profile names.
	 */
	private Vector itsFileNames = new Vector();
	private String itsFileType;
	private ExportRTAlignmentMSMSSearchResultsParams itsParams;
	private PComboBox itsFileOneComboBox;
	private PComboBox itsFileTwoComboBox;
	private JCheckBox[] itsCheckBoxes;

	/**
	 * @param theFileNames names of the files with RT-aligned MS/MS profiles
	 * @param theNoParentProfileNames profiles of that kind loaded without a parent file
	 */
	public ExportRTAlignmentMSMSSetResultsDlg(TopFrame theTopFrame, String theHelpFileName, List theFileNames,
			String theFileType, List theNoParentProfileNames)
	{
		super(theTopFrame, theHelpFileName);
		itsFileType = theFileType;
		// File names are added first, then parentless profile names; a name in both lists is kept
		// once.
		addNames(theFileNames);
		addNames(theNoParentProfileNames);
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	private void addNames(List theNames)
	{
		// A null list adds nothing. contains uses equals, so equal names end up listed only once.
		for (int i = 0; theNames != null && i < theNames.size(); i++)
		{
			if (!itsFileNames.contains(theNames.get(i)))
				itsFileNames.add(theNames.get(i));
		}
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		// A fresh params object. Its getters supply the starting state of several check boxes.
		itsParams = new ExportRTAlignmentMSMSSearchResultsParams();
		itsFileOneComboBox = new PComboBox(itsFileNames);
		// The second box gets a copy of the vector rather than the same instance.
		itsFileTwoComboBox = new PComboBox(new Vector(itsFileNames));
		// With two or more names, the second box starts on the second name, so the default pair is
		// two different files. With only one name, both boxes show it and OK is rejected.
		if (itsFileNames.size() > 1)
			itsFileTwoComboBox.setSelectedIndex(1);
		// Positions matter: setValues and fileTypeChanged read these boxes by index, and index 10
		// is the structure box.
		itsCheckBoxes = new JCheckBox[] {
				new JCheckBox(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), true),
				new JCheckBox(MenuBundle.getValue("THEORETICAL_MBYZ"), true),
				new JCheckBox(MenuBundle.getValue("DELTA_MASS"), true),
				new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true),
				new JCheckBox(MenuBundle.getValue("RANK"), true),
				new JCheckBox(MenuBundle.getValue("SCORE"), true),
				new JCheckBox(MenuBundle.getValue("METABOLITEMASS"), itsParams.getIsMetaboliteMass()),
				new JCheckBox(MenuBundle.getValue("INTENSITY"), itsParams.getIsIntensity()),
				new JCheckBox(MenuBundle.getValue("NUMBER_OF_CARBON") + " / " + MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"),
						itsParams.getIsCarbonDoubleBond()),
				new JCheckBox(MenuBundle.getValue("MATCHED_IONS"), itsParams.getIsMatchedFragments()),
				new JCheckBox(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"), false)};
		initializeFileComponents(null, null);
		// The structure box starts disabled; only fileTypeChanged enables it again.
		itsCheckBoxes[10].setEnabled(false);
	}

	/**
	 * Leaving type index 2 also clears the tick, so the structure column is never stored as chosen
	 * for other types.
	 */
	protected void fileTypeChanged(int theIndex)
	{
		// Structures go only into the HTML report.
		itsCheckBoxes[10].setEnabled(theIndex == 2);
		if (theIndex != 2)
			itsCheckBoxes[10].setSelected(false);
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JPanel aFilesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFilesPanel.setBorder(BorderFactory.createTitledBorder(
				MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER")));
		aFilesPanel.add(new JLabel(MenuBundle.getValue("FILE_NAME") + " 1:"));
		aFilesPanel.add(itsFileOneComboBox);
		aFilesPanel.add(new JLabel(MenuBundle.getValue("FILE_NAME") + " 2:"));
		aFilesPanel.add(itsFileTwoComboBox);
		aContainer.add(aFilesPanel);
		JPanel aOptionsPanel = new JPanel(new GridLayout(0, 3));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER")));
		for (int i = 0; i < itsCheckBoxes.length; i++)
			aOptionsPanel.add(itsCheckBoxes[i]);
		aContainer.add(aOptionsPanel);
		addFileOptionsAndButtons(aContainer);
	}

	protected boolean setValues()
	{
		// A set is two different files.
		if (itsFileOneComboBox.getSelectedItem() == null
				|| itsFileOneComboBox.getSelectedItem().equals(itsFileTwoComboBox.getSelectedItem()))
		{
			JOptionPane.showMessageDialog(itsParentFrame,
					MSGBundle.getValue("SELECT_ATLEAST_ONE_PROFILE_FOR_EXPORT_RT_ALIGNED_MSMS_RESULTS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			// Focus goes to the second box, which is the one to change when both files match.
			itsFileTwoComboBox.requestFocus();
			return false;
		}
		// This runs after the pair check, so a bad pair is reported before any question about the
		// output file.
		if (!isFileToBeWritten())
			return false;
		itsParams.setFileOneName(itsFileOneComboBox.getSelectedItem().toString());
		itsParams.setFileTwoName(itsFileTwoComboBox.getSelectedItem().toString());
		itsParams.setMSMSExperimentalMByZ(itsCheckBoxes[0].isSelected());
		itsParams.setMSMSTheoreticalMByZ(itsCheckBoxes[1].isSelected());
		itsParams.setMSMSDeltaMass(itsCheckBoxes[2].isSelected());
		itsParams.setMSMSChemicalComposition(itsCheckBoxes[3].isSelected());
		itsParams.setMSMSMetaboliteRank(itsCheckBoxes[4].isSelected());
		itsParams.setMSMSMetaboliteScore(itsCheckBoxes[5].isSelected());
		itsParams.setIsMetaboliteMass(itsCheckBoxes[6].isSelected());
		itsParams.setIsIntensity(itsCheckBoxes[7].isSelected());
		itsParams.setIsCarbonDoubleBond(itsCheckBoxes[8].isSelected());
		itsParams.setMSMSCarbonAndDoubleBond(itsCheckBoxes[8].isSelected());
		itsParams.setIsMatchedFragments(itsCheckBoxes[9].isSelected());
		itsParams.setMSMSMetaboliteStructure(itsCheckBoxes[10].isSelected());
		// The path is taken from the base class field without trimming.
		itsParams.setFilePath(itsFilePathTextField.getText());
		itsParams.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
		return true;
	}

	public ExportRTAlignmentMSMSSearchResultsParams getExportRTAlignmentMSMSSearchResultParams()
	{
		return itsParams;
	}
}
