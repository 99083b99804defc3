/*
 * Builds two tabs, MS and MS/MS. Each tab has a profile list, Add and Delete buttons, a list of
 * sets, and a grid of column check boxes preset from the given parameters. Add turns exactly two
 * selected profiles into an ExportMSAndMSMSSetData tagged with level 1 or 2 and appends it to that
 * tab's set model; Delete removes the selected set; every other command goes to the base class.
 * setValues requires at least one set on either tab and a passing isFileToBeWritten, then rebuilds
 * itsParam from all check boxes and the file fields. Callers afterwards read the parameters and
 * the combined set list.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSAndMSMSSetData;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.data.ProfileData;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Dialog to compare the search results of sets of two profiles: on the MS and MS/MS tabs the
 * user picks two searched profiles, adds them as a set (">>"), chooses the columns, and then the
 * output file (Excel, CSV or HTML).
 */
public class ExportMSAndMSMSSetResultsDlg extends AbstractExportSetResultsDlg
{
	/**
	 * Hold ProfileData in the same order as the names shown in the profile JLists, so a list index
	 * picks the matching profile.
	 */
	private List itsMSProfileList;
	private List itsMSMSProfileList;
	private ExportSearchResultsParam itsParam;
	private JTabbedPane itsTabbedPane;
	private JList itsMSProfileJList;
	private JList itsMSMSProfileJList;
	/**
	 * Set up with the field, before the constructor body calls initializeComponents, which wraps
	 * them in JLists.
	 */
	private DefaultListModel itsMSSetModel = new DefaultListModel();
	private DefaultListModel itsMSMSSetModel = new DefaultListModel();
	private JList itsMSSetJList;
	private JList itsMSMSSetJList;
	/**
	 * Array positions are what setValues reads by index; adding, removing or moving a box means
	 * changing those indices too.
	 */
	private JCheckBox[] itsMSCheckBoxes;
	private JCheckBox[] itsMSMSCheckBoxes;

	/**
	 * @param theMSProfileList searched MS profiles (ProfileData)
	 * @param theMSMSProfileList searched MS/MS profiles (ProfileData)
	 */
	public ExportMSAndMSMSSetResultsDlg(TopFrame theTopFrame, List theMSProfileList, List theMSMSProfileList,
			String theHelpFileName, ExportSearchResultsParam theParam)
	{
		super(theTopFrame, theHelpFileName);
		itsMSProfileList = theMSProfileList;
		itsMSMSProfileList = theMSMSProfileList;
		// A null parameter object is replaced so the getters used to preset the check boxes have
		// something to read.
		itsParam = theParam == null ? new ExportSearchResultsParam() : theParam;
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		itsTabbedPane = new JTabbedPane();
		itsMSProfileJList = new JList(getNames(itsMSProfileList));
		itsMSMSProfileJList = new JList(getNames(itsMSMSProfileList));
		itsMSSetJList = new JList(itsMSSetModel);
		itsMSMSSetJList = new JList(itsMSMSSetModel);
		itsMSCheckBoxes = new JCheckBox[] {
				new JCheckBox(MenuBundle.getValue("M_BY_Z"), itsParam.getMSMByZ()),
				new JCheckBox(MenuBundle.getValue("DELTA_MASS"), itsParam.getMSDeltaMass()),
				new JCheckBox(MenuBundle.getValue("INTENSITY"), itsParam.getMSIntensity()),
				new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"), itsParam.getMSIonType()),
				new JCheckBox(MenuBundle.getValue("RETENTION_TIME"), itsParam.getMSRetentionTime()),
				new JCheckBox(MenuBundle.getValue("DRIFT_TIME"), itsParam.getMSDriftTime()),
				new JCheckBox(MenuBundle.getValue("ABBR"), itsParam.getMSAbbreviation()),
				new JCheckBox(MenuBundle.getValue("METABOLITE_KINGDOM"), itsParam.getMSKingdom()),
				new JCheckBox(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), itsParam.getMSSuperClass()),
				new JCheckBox(MenuBundle.getValue("METABOLITEINFO_CLASS"), itsParam.getMSClass()),
				new JCheckBox(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), itsParam.getMSSubClass()),
				new JCheckBox(MenuBundle.getValue("CAS_REGISTRY_NO"), itsParam.getMSCAS_Registry_Number()),
				new JCheckBox(MenuBundle.getValue("NUMBER_OF_CARBON") + " / " + MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"),
						itsParam.getMSCarbonAndDoubleBond()),
				new JCheckBox(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"), itsParam.getMSMetaboliteStructure())};
		itsMSMSCheckBoxes = new JCheckBox[] {
				new JCheckBox(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), itsParam.getMSMSExperimentalMByZ()),
				new JCheckBox(MenuBundle.getValue("THEORETICAL_MBYZ"), itsParam.getMSMSTheoreticalMByZ()),
				new JCheckBox(MenuBundle.getValue("DELTA_MASS"), itsParam.getMSMSDeltaMass()),
				new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"), itsParam.getMSMSChemicalComposition()),
				new JCheckBox(MenuBundle.getValue("RANK"), itsParam.getMSMSMetaboliteRank()),
				new JCheckBox(MenuBundle.getValue("SCORE"), itsParam.getMSMSMetaboliteScore()),
				new JCheckBox(MenuBundle.getValue("NUMBER_OF_CARBON") + " / " + MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"),
						itsParam.getMSMSCarbonAndDoubleBond()),
				new JCheckBox(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"), itsParam.getMSMSMetaboliteStructure())};

		// The file path and type are preset from the last parameters.
		initializeFileComponents(itsParam.getFilePath(), itsParam.getFileExtensionType());
	}

	/**
	 * Each element is cast to ProfileData, so any other type throws ClassCastException; an empty
	 * list gives an empty array.
	 */
	private Object[] getNames(List theProfileList)
	{
		Object[] aNames = new Object[theProfileList.size()];
		for (int i = 0; i < aNames.length; i++)
			aNames[i] = ((ProfileData) theProfileList.get(i)).getProfileName();
		return aNames;
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		itsTabbedPane.addTab(MenuBundle.getValue("MS_LABEL"),
				createTab(itsMSProfileJList, itsMSSetJList, itsMSCheckBoxes, "ADD_MS_SET", "DELETE_MS_SET"));
		itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_LABEL"),
				createTab(itsMSMSProfileJList, itsMSMSSetJList, itsMSMSCheckBoxes, "ADD_MSMS_SET", "DELETE_MSMS_SET"));
		// A tab with no profiles is disabled; if the MS list is empty the MS/MS tab is selected,
		// even when both are empty.
		itsTabbedPane.setEnabledAt(0, !itsMSProfileList.isEmpty());
		itsTabbedPane.setEnabledAt(1, !itsMSMSProfileList.isEmpty());
		if (itsMSProfileList.isEmpty())
			itsTabbedPane.setSelectedIndex(1);
		aContainer.add(itsTabbedPane);

		addFileOptionsAndButtons(aContainer);
	}

	private JPanel createTab(JList theProfileJList, JList theSetJList, JCheckBox[] theCheckBoxes, String theAddCommand,
			String theDeleteCommand)
	{
		JScrollPane aProfileScrollPane = new JScrollPane(theProfileJList);
		aProfileScrollPane.setPreferredSize(new Dimension(250, 140));
		aProfileScrollPane.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PROFILES")));
		JScrollPane aSetScrollPane = new JScrollPane(theSetJList);
		aSetScrollPane.setPreferredSize(new Dimension(250, 140));
		aSetScrollPane.setBorder(BorderFactory.createTitledBorder(
				MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER")));
		JButton aAddButton = new JButton(MenuBundle.getValue("ADD"));
		// Both tabs share itsBtnListener, so the command string is what tells actions which tab
		// was used.
		aAddButton.setActionCommand(theAddCommand);
		// Kept from becoming the dialog's default button.
		aAddButton.setDefaultCapable(false);
		aAddButton.addActionListener(itsBtnListener);
		JButton aDeleteButton = new JButton(MenuBundle.getValue("DELETE_SET_LBL"));
		aDeleteButton.setActionCommand(theDeleteCommand);
		aDeleteButton.setDefaultCapable(false);
		aDeleteButton.addActionListener(itsBtnListener);
		JPanel aMiddlePanel = new JPanel();
		aMiddlePanel.setLayout(new BoxLayout(aMiddlePanel, BoxLayout.Y_AXIS));
		aMiddlePanel.add(aAddButton);
		aMiddlePanel.add(aDeleteButton);
		JPanel aSetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSetPanel.add(aProfileScrollPane);
		aSetPanel.add(aMiddlePanel);
		aSetPanel.add(aSetScrollPane);
		// Three columns with as many rows as needed: the 14 MS boxes take 5 rows and the 8 MS/MS
		// boxes take 3.
		JPanel aOptionsPanel = new JPanel(new GridLayout(0, 3));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER")));
		for (int i = 0; i < theCheckBoxes.length; i++)
			aOptionsPanel.add(theCheckBoxes[i]);
		JPanel aTab = new JPanel();
		aTab.setLayout(new BoxLayout(aTab, BoxLayout.Y_AXIS));
		aTab.add(aSetPanel);
		aTab.add(aOptionsPanel);
		return aTab;
	}

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		// MS sets are tagged level 1 and MS/MS sets level 2.
		if (aCommand.equals("ADD_MS_SET"))
			addSet(itsMSProfileJList, itsMSProfileList, itsMSSetModel, 1, "SELECT_ATLEAST_ONE_MS_SET");
		else if (aCommand.equals("ADD_MSMS_SET"))
			addSet(itsMSMSProfileJList, itsMSMSProfileList, itsMSMSSetModel, 2, "SELECT_ATLEAST_ONE_MS/MS_SET");
		else if (aCommand.equals("DELETE_MS_SET") && itsMSSetJList.getSelectedIndex() > -1)
			itsMSSetModel.remove(itsMSSetJList.getSelectedIndex());
		else if (aCommand.equals("DELETE_MSMS_SET") && itsMSMSSetJList.getSelectedIndex() > -1)
			itsMSMSSetModel.remove(itsMSMSSetJList.getSelectedIndex());
		else
			super.actions(theEvent);
	}

	/**
	 * Makes a set of the two profiles selected in the list.
	 */
	private void addSet(JList theProfileJList, List theProfileList, DefaultListModel theSetModel, int theMSLevel,
			String theMessageKey)
	{
		// JList returns selected indices in ascending order, so aFirst is the one higher up in the
		// list.
		int[] aIndices = theProfileJList.getSelectedIndices();
		// Exactly two are needed; one or three selected profiles show the message and add nothing.
		if (aIndices.length != 2)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(theMessageKey), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		ProfileData aFirst = (ProfileData) theProfileList.get(aIndices[0]);
		ProfileData aSecond = (ProfileData) theProfileList.get(aIndices[1]);
		// Overrides toString so the set list shows both names; profiles A and B appear as "A - B".
		final ExportMSAndMSMSSetData aSet = new ExportMSAndMSMSSetData()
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
		aSet.setMSLevel(theMSLevel);
		theSetModel.addElement(aSet);
		// Clears the selection so the next pair is picked from scratch.
		theProfileJList.clearSelection();
	}

	protected boolean setValues()
	{
		// The message is chosen by the current tab, though a set on either tab would satisfy the
		// check.
		if (itsMSSetModel.isEmpty() && itsMSMSSetModel.isEmpty())
		{
			String aKey = itsTabbedPane.getSelectedIndex() == 0 ? "SELECT_ATLEAST_ONE_MS_SET" : "SELECT_ATLEAST_ONE_MS/MS_SET";
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(aKey), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!isFileToBeWritten())
			return false;
		// A fresh object, so only the values set below come from the dialog.
		itsParam = new ExportSearchResultsParam();
		itsParam.setMSMByZ(itsMSCheckBoxes[0].isSelected());
		itsParam.setMSDeltaMass(itsMSCheckBoxes[1].isSelected());
		itsParam.setMSIntensity(itsMSCheckBoxes[2].isSelected());
		itsParam.setMSIonType(itsMSCheckBoxes[3].isSelected());
		itsParam.setMSRetentionTime(itsMSCheckBoxes[4].isSelected());
		itsParam.setMSDriftTime(itsMSCheckBoxes[5].isSelected());
		itsParam.setMSAbbreviation(itsMSCheckBoxes[6].isSelected());
		itsParam.setMSKingdom(itsMSCheckBoxes[7].isSelected());
		itsParam.setMSSuperClass(itsMSCheckBoxes[8].isSelected());
		itsParam.setMSClass(itsMSCheckBoxes[9].isSelected());
		itsParam.setMSSubClass(itsMSCheckBoxes[10].isSelected());
		itsParam.setMSCAS_Registry_Number(itsMSCheckBoxes[11].isSelected());
		itsParam.setMSCarbonAndDoubleBond(itsMSCheckBoxes[12].isSelected());
		itsParam.setMSMetaboliteStructure(itsMSCheckBoxes[13].isSelected());
		itsParam.setMSMSExperimentalMByZ(itsMSMSCheckBoxes[0].isSelected());
		itsParam.setMSMSTheoreticalMByZ(itsMSMSCheckBoxes[1].isSelected());
		itsParam.setMSMSDeltaMass(itsMSMSCheckBoxes[2].isSelected());
		itsParam.setMSMSChemicalComposition(itsMSMSCheckBoxes[3].isSelected());
		itsParam.setMSMSMetaboliteRank(itsMSMSCheckBoxes[4].isSelected());
		itsParam.setMSMSMetaboliteScore(itsMSMSCheckBoxes[5].isSelected());
		itsParam.setMSMSCarbonAndDoubleBond(itsMSMSCheckBoxes[6].isSelected());
		itsParam.setMSMSMetaboliteStructure(itsMSMSCheckBoxes[7].isSelected());
		itsParam.setFilePath(itsFilePathTextField.getText());
		// Stores the combo box's selected item, cast to String.
		itsParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
		return true;
	}

	public ExportSearchResultsParam getExportMSAndMSMSSetResultsParameter()
	{
		return itsParam;
	}

	/**
	 * The sets made (ExportMSAndMSMSSetData), MS sets first.
	 */
	public List getSelectedSetsDataObjectList()
	{
		// Each element's MS level tells which tab it came from.
		List aList = new ArrayList();
		for (int i = 0; i < itsMSSetModel.size(); i++)
			aList.add(itsMSSetModel.get(i));
		for (int i = 0; i < itsMSMSSetModel.size(); i++)
			aList.add(itsMSMSSetModel.get(i));
		return aList;
	}
}
