/*
 * Collects sets of two searched MS profiles, plus the report options, and writes them into the
 * GenerateProfiledMSSpectraSetResultsReportParam passed in. initializeComponents builds the
 * profile name list, the column check boxes, the show and sort choices and the folder field, and
 * setLayout arranges them. actions tells the buttons apart by comparing each action command with
 * the localized button text. Sets build up in itsSetModel as the user adds them. On OK, setValues
 * checks the input and copies every choice into itsParam, and only then does the dialog close with
 * OK_OPTION. getGenerateProfiledMSSpectraSetResultsReportParam returns that same object.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSAndMSMSSetData;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.data.ProfileData;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog of the report comparing the MS search results of sets of two profiled MS spectra:
 * the user adds sets of two searched MS profiles, chooses the columns, which m/z to show, the
 * sort order, the file type and the folder the report goes to.
 */
public class ExportProfiledMSSpectraSetResultsDlg extends PAbstractDlg
{
	/**
	 * Profiles offered in the left list. Names are copied in the same order, so an index in
	 * itsProfileJList is also an index into this list.
	 */
	private List itsMSProfileList;
	private String itsHelpFileName;
	/**
	 * Filled in place by setValues, so it must be non-null before OK is pressed.
	 */
	private GenerateProfiledMSSpectraSetResultsReportParam itsParam;
	private JList itsProfileJList;
	/**
	 * Holds the chosen sets, each an ExportMSAndMSMSSetData shown by its two profile names. It
	 * starts empty for every dialog.
	 */
	private DefaultListModel itsSetModel = new DefaultListModel();
	private JList itsSetJList;
	/**
	 * Column choices. setValues reads them by position, so the position of each key in aKeys
	 * decides which setter that box feeds.
	 */
	private JCheckBox[] itsCheckBoxes;
	private JCheckBox itsDifferentialMetabolitesCheckBox;
	private JRadioButton itsAllMZRadioButton;
	private JRadioButton itsDistinctMZRadioButton;
	private JRadioButton itsDistinctFormulaRadioButton;
	private PComboBox itsSortByComboBox;
	private PComboBox itsThenByComboBox;
	private PComboBox itsOrderComboBox;
	private PComboBox itsFileTypeComboBox;
	private JTextField itsFolderTextField;

	public ExportProfiledMSSpectraSetResultsDlg(TopFrame theTopFrame, List theMSProfileList, String theHelpFileName,
			GenerateProfiledMSSpectraSetResultsReportParam theParam)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS_DLG_TITLE"));
		// Used as the parent of the error messages, the folder chooser and the help dialog.
		itsParentFrame = theTopFrame;
		itsMSProfileList = theMSProfileList;
		itsHelpFileName = theHelpFileName;
		itsParam = theParam;
		// The components must exist before setLayout places them, and pack then sizes the dialog
		// to that layout.
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		// Names are copied index for index, so a selected index maps straight back to its
		// ProfileData.
		Object[] aNames = new Object[itsMSProfileList.size()];
		for (int i = 0; i < aNames.length; i++)
			aNames[i] = ((ProfileData) itsMSProfileList.get(i)).getProfileName();
		itsProfileJList = new JList(aNames);
		itsSetJList = new JList(itsSetModel);
		String[] aKeys = {"M_BY_Z", "INTENSITY", "RETENTION_TIME", "DRIFT_TIME", "CHEMICAL_COMPOSITION", "DELTA_MASS",
				"ABBR", "METABOLITE_KINGDOM", "METABOLITEINFO_SUPER_CLASS", "METABOLITEINFO_CLASS",
				"METABOLITEINFO_SUB_CLASS", "VIEW_METABOLITE_STRUCTURE", "MASS_SPECTRUM", "NUMBER_OF_CARBON"};
		itsCheckBoxes = new JCheckBox[aKeys.length];
		for (int i = 0; i < aKeys.length; i++)
			itsCheckBoxes[i] = new JCheckBox(MenuBundle.getValue(aKeys[i]), true);
		// The last box, index 13, stands for both carbon count and double bonds, so its label
		// joins both texts.
		itsCheckBoxes[13].setText(MenuBundle.getValue("NUMBER_OF_CARBON") + " / " + MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"));
		// Unlike the column boxes, the differential metabolites box starts unticked.
		itsDifferentialMetabolitesCheckBox = new JCheckBox(MenuBundle.getValue("DIFFERENTIAL_METABOLITES"));
		itsAllMZRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MZ_LBL"), true);
		itsDistinctMZRadioButton = new JRadioButton(MenuBundle.getValue("DISTINCT_MZ_LBL"));
		itsDistinctFormulaRadioButton = new JRadioButton(MenuBundle.getValue("DISTINCT_CHEMICAL_FOMULA_LBL"));
		// In one group, exactly one of all m/z, distinct m/z or distinct formula is selected; all
		// m/z is the default.
		ButtonGroup aGroup = new ButtonGroup();
		aGroup.add(itsAllMZRadioButton);
		aGroup.add(itsDistinctMZRadioButton);
		aGroup.add(itsDistinctFormulaRadioButton);
		String[] aSortKeys = {"M_BY_Z", "INTENSITY", "DELTA_MASS", "METABOLITE_KINGDOM", "METABOLITEINFO_SUPER_CLASS",
				"METABOLITEINFO_CLASS"};
		String[] aSortItems = new String[aSortKeys.length];
		// The then-by list has one extra leading entry for no second key, so its items are shifted
		// by one. For example, INTENSITY is index 1 under sort-by and index 2 under then-by.
		String[] aThenItems = new String[aSortKeys.length + 1];
		aThenItems[0] = MenuBundle.getValue("SELECT_ANY");
		for (int i = 0; i < aSortKeys.length; i++)
		{
			aSortItems[i] = MenuBundle.getValue(aSortKeys[i]);
			aThenItems[i + 1] = aSortItems[i];
		}
		itsSortByComboBox = new PComboBox(aSortItems);
		itsThenByComboBox = new PComboBox(aThenItems);
		itsOrderComboBox = new PComboBox(new String[] {MenuBundle.getValue("ASCENDING_LBL"),
				MenuBundle.getValue("DESCENDING_LBL")});
		// File types are Excel, CSV and HTML. setValues stores the chosen label text, not its
		// index.
		itsFileTypeComboBox = new PComboBox(new String[] {MenuBundle.getValue("MICROSOFT_EXCEL"),
				MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("HTML_LABEL")});
		// The field starts at the frame's output folder and is read-only, so only the Browse
		// button can change it.
		itsFolderTextField = new JTextField(itsParentFrame.getOutputFolder());
		itsFolderTextField.setEditable(false);
		itsFolderTextField.setPreferredSize(new Dimension(370, 20));
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JScrollPane aProfileScrollPane = new JScrollPane(itsProfileJList);
		aProfileScrollPane.setPreferredSize(new Dimension(250, 140));
		aProfileScrollPane.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PROFILES")));
		JScrollPane aSetScrollPane = new JScrollPane(itsSetJList);
		aSetScrollPane.setPreferredSize(new Dimension(250, 140));
		aSetScrollPane.setBorder(BorderFactory.createTitledBorder(
				MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER")));
		JPanel aMiddlePanel = new JPanel();
		aMiddlePanel.setLayout(new BoxLayout(aMiddlePanel, BoxLayout.Y_AXIS));
		// The Add and Delete set buttons sit between the two lists. Their texts also serve as the
		// action commands that actions tests for.
		aMiddlePanel.add(createButton(MenuBundle.getValue("ADD")));
		aMiddlePanel.add(createButton(MenuBundle.getValue("DELETE_SET_LBL")));
		JPanel aSetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSetPanel.add(aProfileScrollPane);
		aSetPanel.add(aMiddlePanel);
		aSetPanel.add(aSetScrollPane);
		aContainer.add(aSetPanel);

		// The grid has three columns and as many rows as needed; 14 column boxes plus the
		// differential box make five rows.
		JPanel aOptionsPanel = new JPanel(new GridLayout(0, 3));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER")));
		for (int i = 0; i < itsCheckBoxes.length; i++)
			aOptionsPanel.add(itsCheckBoxes[i]);
		aOptionsPanel.add(itsDifferentialMetabolitesCheckBox);
		aContainer.add(aOptionsPanel);

		JPanel aShowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aShowPanel.add(itsAllMZRadioButton);
		aShowPanel.add(itsDistinctMZRadioButton);
		aShowPanel.add(itsDistinctFormulaRadioButton);
		aContainer.add(aShowPanel);
		JPanel aSortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSortPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SORT_OPTIONS")));
		aSortPanel.add(new JLabel(MenuBundle.getValue("SORT_BY")));
		aSortPanel.add(itsSortByComboBox);
		aSortPanel.add(new JLabel(MenuBundle.getValue("THEN_BY")));
		aSortPanel.add(itsThenByComboBox);
		aSortPanel.add(new JLabel(MenuBundle.getValue("ORDER")));
		aSortPanel.add(itsOrderComboBox);
		aContainer.add(aSortPanel);

		JPanel aFileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFileTypePanel.add(new JLabel(MenuBundle.getValue("FILE_TYPE") + ":"));
		aFileTypePanel.add(itsFileTypeComboBox);
		JPanel aFolderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFolderPanel.add(new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER")));
		aFolderPanel.add(itsFolderTextField);
		aFolderPanel.add(createButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")));
		JPanel aOutputPanel = new JPanel();
		aOutputPanel.setLayout(new BoxLayout(aOutputPanel, BoxLayout.Y_AXIS));
		aOutputPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
		aOutputPanel.add(aFileTypePanel);
		aOutputPanel.add(aFolderPanel);
		aContainer.add(aOutputPanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContainer.add(aButtonPanel);
	}

	private JButton createButton(String theText)
	{
		JButton aButton = new JButton(theText);
		// Not default-capable, so none of these helper buttons can become the dialog's default
		// button.
		aButton.setDefaultCapable(false);
		aButton.addActionListener(itsBtnListener);
		return aButton;
	}

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		// These comparisons match only because the buttons' texts come from the same MenuBundle
		// keys.
		if (aCommand.equals(MenuBundle.getValue("ADD")))
		{
			int[] aIndices = itsProfileJList.getSelectedIndices();
			// A set needs exactly two selected profiles. Selecting one or three shows an error and
			// adds nothing.
			if (aIndices.length != 2)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MS_SET"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// getSelectedIndices returns indices in ascending order, so the profile higher in the
			// list always becomes profile one.
			ProfileData aFirst = (ProfileData) itsMSProfileList.get(aIndices[0]);
			ProfileData aSecond = (ProfileData) itsMSProfileList.get(aIndices[1]);
			// The anonymous subclass makes the set list display "first - second" through toString.
			ExportMSAndMSMSSetData aSet = new ExportMSAndMSMSSetData()
			{
				public String toString()
				{
					return getProfileOneName() + " - " + getProfileTwoName();
				}
			};
			aSet.setProfileNoOne(aFirst.getProfileNo());
			aSet.setProfileNoTwo(aSecond.getProfileNo());
			aSet.setProfileOneName(aFirst.getProfileName());
			aSet.setProfileTwoName(aSecond.getProfileName());
			// Sets made here are always MS level 1.
			aSet.setMSLevel(1);
			// The same pair can be added more than once; no duplicate check is made.
			itsSetModel.addElement(aSet);
			// The selection is cleared so the next set is picked from scratch.
			itsProfileJList.clearSelection();
		}
		else if (aCommand.equals(MenuBundle.getValue("DELETE_SET_LBL")))
		{
			// Nothing happens when no set is selected, since the index is then -1.
			if (itsSetJList.getSelectedIndex() > -1)
				itsSetModel.remove(itsSetJList.getSelectedIndex());
		}
		else if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			// The chooser opens at the current folder and accepts only directories.
			JFileChooser aFileChooser = new JFileChooser(itsFolderTextField.getText());
			aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
				itsFolderTextField.setText(aFileChooser.getSelectedFile().getAbsolutePath());
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// When setValues fails, the dialog stays open so the user can correct the input.
			if (setValues())
			{
				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		}
		else if (aCommand.equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Returns false, leaving itsParam untouched, when no set was added or the folder is blank.
	 * Otherwise it copies every choice and returns true.
	 */
	private boolean setValues()
	{
		if (itsSetModel.isEmpty())
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MS_SET"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (itsFolderTextField.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_FOLDER_NAME"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The sets are copied into a new list, so later changes to the model do not alter the
		// stored list.
		List aSets = new ArrayList();
		for (int i = 0; i < itsSetModel.size(); i++)
			aSets.add(itsSetModel.get(i));
		itsParam.setSelectedSetsDataObjectList(aSets);
		// Indices follow aKeys. For example, index 4, chemical composition, feeds setIonType, and
		// index 13 feeds setCarbonDoubleBond.
		itsParam.setMBYZ(itsCheckBoxes[0].isSelected());
		itsParam.setIntensity(itsCheckBoxes[1].isSelected());
		itsParam.setRetentionTime(itsCheckBoxes[2].isSelected());
		itsParam.setDriftTime(itsCheckBoxes[3].isSelected());
		itsParam.setIonType(itsCheckBoxes[4].isSelected());
		itsParam.setDeltaMass(itsCheckBoxes[5].isSelected());
		itsParam.setAbbreviation(itsCheckBoxes[6].isSelected());
		itsParam.setKingdom(itsCheckBoxes[7].isSelected());
		itsParam.setSuperClass(itsCheckBoxes[8].isSelected());
		itsParam.setMetaboliteClass(itsCheckBoxes[9].isSelected());
		itsParam.setSubClass(itsCheckBoxes[10].isSelected());
		itsParam.setMetaboliteStructure(itsCheckBoxes[11].isSelected());
		itsParam.setMassSpectrum(itsCheckBoxes[12].isSelected());
		itsParam.setCarbonDoubleBond(itsCheckBoxes[13].isSelected());
		itsParam.setIsDifferentialMetabolites(itsDifferentialMetabolitesCheckBox.isSelected());
		itsParam.setIsAllMZ(itsAllMZRadioButton.isSelected());
		itsParam.setIsDistinctMZ(itsDistinctMZRadioButton.isSelected());
		itsParam.setIsDistinctMolecularFormula(itsDistinctFormulaRadioButton.isSelected());
		// Sort choices are stored as their displayed texts; then-by may be the select-any entry.
		itsParam.setSortByOption((String) itsSortByComboBox.getSelectedItem());
		itsParam.setThenByOption((String) itsThenByComboBox.getSelectedItem());
		itsParam.setOrderByOption((String) itsOrderComboBox.getSelectedItem());
		itsParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
		// The path is trimmed, matching the blank check above.
		itsParam.setFilePath(itsFolderTextField.getText().trim());
		return true;
	}

	public GenerateProfiledMSSpectraSetResultsReportParam getGenerateProfiledMSSpectraSetResultsReportParam()
	{
		return itsParam;
	}
}
