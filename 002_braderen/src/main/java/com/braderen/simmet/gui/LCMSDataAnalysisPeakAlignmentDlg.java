/*
 * Collects the inputs for an LC-MS peak alignment run. The user moves peak lists from a combo box
 * into a table, giving each one a sample name, a replicate description, an amount and a sample
 * type. Below the table go the name of the aligned list, a template and the m/z tolerance. On OK,
 * setValues reads the checked rows, validates them and fills the LCMSDataAnalysisParameter, its
 * peak alignment parameter and the nested PCA parameter. The dialog closes only when that
 * succeeds. The sample name and description lists and maps are shared with an outside edit dialog
 * through the public getters and setters, and the edit action records the current row indexes
 * before opening it.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisPeakAlignmentParameter;
import com.braderen.simmet.data.PeakListData;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Dialog for LC-MS peak alignment: the peak lists to align, with the sample name, description,
 * amount of sample and sample type (blank, sample, QC) of each, the m/z tolerance and the
 * alignment settings. Sample names and descriptions are edited through the LC-MS manager's
 * edit-sample dialog, which reads and writes them with the members below.
 */
public class LCMSDataAnalysisPeakAlignmentDlg extends LCMSDataAnalysisDlg
{
	/**
	 * Model column indexes. ID_COL exists only in the model because it is removed from the view,
	 * so view and model indexes agree for columns 0 to 5 only.
	 */
	private static final int INCLUDE_COL = 0, NAME_COL = 1, SAMPLE_COL = 2, DESC_COL = 3, AMOUNT_COL = 4,
			TYPE_COL = 5, ID_COL = 6;
	/**
	 * Commands that itsBtnListener delivers to actions(); the help button is matched by its bundle
	 * label instead.
	 */
	private static final String ADD_COMMAND = "ADD_PEAKLIST", REMOVE_COMMAND = "REMOVE_PEAKLIST",
			EDIT_SAMPLE_COMMAND = "EDIT_SAMPLE", SETTINGS_COMMAND = "SETTINGS", TEMPLATE_COMMAND = "TEMPLATE";
	/** Sample type labels; their index is the sample type code (0 blank, 1 sample, 2 QC). */
	private final String[] SAMPLE_TYPES = { "Blank", MenuBundle.getValue("SAMPLE"), MenuBundle.getValue("QC_SAMPLE") };

	/**
	 * itsPeakListDetailsList holds PeakListData elements and is never null after construction;
	 * itsTemplateNameList is copied into the template combo behind a leading none entry.
	 */
	private List itsPeakListDetailsList, itsTemplateNameList;
	private String itsHelpFileName;
	/**
	 * Upper bound that setValues checks against the number of checked rows.
	 */
	private int itsMaxSelectableCount;

	private PComboBox itsPeakListComboBox, itsSampleNameComboOfPnl, itsMzToleranceUnitComboBox, itsTemplateComboBox;
	private DefaultComboBoxModel itsSampleNameComboModel;
	private FloatField itsAmountOfSampleTxtField;
	private DoubleField itsMzToleranceField;
	private JTextField itsAlignedPeakListNameField;
	private JButton itsPeakListAddButton, itsRemoveButton, itsEditSampleButton, itsSettingsButton;
	private JTable itsSelectedPeakListTable;
	private LCMSDataAnalysisPeakAlignmentSettingDialog itsSettingDialog;
	private PDefaultTableModel itsPeakListDefaultTableModel;

	/**
	 * Starts as "Sample n", one entry per available peak list, and backs the sample name cell
	 * editor.
	 */
	private ArrayList itsSampleNameList = new ArrayList();
	private ArrayList itsSampleNameListOfPnl = new ArrayList();
	/**
	 * Starts as "Replicate n", one per peak list, and grows when one sample gets more rows than
	 * there are entries.
	 */
	private ArrayList itsDescriptionList = new ArrayList();
	/**
	 * Last amount added for each sample name, in first-insertion order; a later add for the same
	 * name replaces the amount.
	 */
	private Map itsAddedSampleNameAmountNumberMap = new LinkedHashMap();
	/**
	 * Sample name to shape index, given out 0, 1, 2 in the order names are first added; setValues
	 * derives each row's colour from it.
	 */
	private Map<String, Integer> itsSampleNameDescriptionMap = new LinkedHashMap<String, Integer>();
	/**
	 * Recorded by the edit-sample action: the selected index of the add-row combo (0 when nothing
	 * is selected) and, per table row, the indexes of its sample name and description in the lists
	 * (-1 when not found).
	 */
	private int itsSelSNameIndexOfPnlCombo = 0;
	private List itsCurrentSelSNameIndexList = new ArrayList();
	private List itsCurrentSelDescIndexList = new ArrayList();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theProfileNameNumberMap not used for alignment.
	 * @param theLCMSDataAnalysisType the analysis type (2 = alignment).
	 * @param thePeakListDetailsList the peak lists (PeakListData) that can be aligned.
	 * @param theTemplateNameList the alignment template names.
	 * @param theHelpFileName the help file name.
	 * @param theMaxSelectableCount the most peak lists that may be aligned.
	 */
	public LCMSDataAnalysisPeakAlignmentDlg(TopFrame theTopFrame, Map theProfileNameNumberMap,
			int theLCMSDataAnalysisType, List thePeakListDetailsList, List theTemplateNameList,
			String theHelpFileName, int theMaxSelectableCount)
	{
		super(theTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		// A null list is treated as empty, so the loops and lookups below need no null check.
		itsPeakListDetailsList = thePeakListDetailsList == null ? new ArrayList() : thePeakListDetailsList;
		itsTemplateNameList = theTemplateNameList;
		itsHelpFileName = theHelpFileName;
		itsMaxSelectableCount = theMaxSelectableCount;
		// Starting parameter, flagged for alignment from peak lists; loadTemplate may replace this
		// object, and the settings dialog is always built on whichever object is current.
		itsLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(true);
		itsLCMSDataAnalysisParameter.setIsPeakAlignment(true);
		itsLCMSDataAnalysisParameter.setIsPeakListSelected(true);
		// initializeComponents reads the default m/z tolerance from the parameter set above, and
		// setLayout places the components it creates, so this order is required.
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aPeakListNameVector = new Vector();
		// One default sample name and description per available list; three lists give Sample 1 to
		// 3 and Replicate 1 to 3, so every list can sit under its own sample.
		for (int aIndex = 0; aIndex < itsPeakListDetailsList.size(); aIndex++)
		{
			aPeakListNameVector.add(((PeakListData) itsPeakListDetailsList.get(aIndex)).getPeakListName());
			itsSampleNameList.add("Sample " + (aIndex + 1));
			itsDescriptionList.add("Replicate " + (aIndex + 1));
		}
		// The add-row combo gets its own copy, which the edit dialog can change separately through
		// setSampleNameListOfPnl.
		itsSampleNameListOfPnl = new ArrayList(itsSampleNameList);
		itsPeakListComboBox = new PComboBox(aPeakListNameVector);
		itsSampleNameComboModel = new DefaultComboBoxModel(new Vector(itsSampleNameListOfPnl));
		itsSampleNameComboOfPnl = new PComboBox(itsSampleNameComboModel);
		itsAmountOfSampleTxtField = new FloatField();
		try
		{
			// The amount must lie in 0.0001 to 10,000,000; if setting the range throws, it is only
			// printed.
			itsAmountOfSampleTxtField.setMinimumValue(0.0001f);
			itsAmountOfSampleTxtField.setMaximumValue(10000000f);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// 1.0 is also the value addSelectedPeakListToTable falls back to when reading the field
		// fails.
		itsAmountOfSampleTxtField.setText("1.0");
		itsAmountOfSampleTxtField.setPreferredSize(new Dimension(70, 22));
		// Proposed name is the bundle label plus one more than the number of aligned lists the
		// module already holds; with 2 existing it ends in " 3". setValues still rejects it if
		// that name exists.
		itsAlignedPeakListNameField = new JTextField(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " "
				+ (itsParentFrame.getLCMSDataAnalysisManager().getLCMSModule().getAllAlignedPeakListDetails().size() + 1), 15);
		itsMzToleranceField = new DoubleField();
		try
		{
			itsMzToleranceField.setMinimumValue(0.0);
			itsMzToleranceField.setMaximumValue(100000.0);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		itsMzToleranceField.setText("" + itsLCMSDataAnalysisParameter.getMzTolerance());
		itsMzToleranceField.setPreferredSize(new Dimension(80, 22));
		itsMzToleranceUnitComboBox = new PComboBox(new Object[] { MenuBundle.getValue("PPM"), MenuBundle.getValue("DA") });
		// The unit is selected only if the parameter's unit string equals one of the two bundle
		// labels.
		itsMzToleranceUnitComboBox.setSelectedItem(itsLCMSDataAnalysisParameter.getMzToleranceUnit());
		Vector aTemplateVector = new Vector(itsTemplateNameList);
		// Index 0 is none; actions() loads a template only for an index above 0, so choosing none
		// keeps the current values.
		aTemplateVector.add(0, MenuBundle.getValue("NONE_LBL"));
		itsTemplateComboBox = new PComboBox(aTemplateVector);
		itsTemplateComboBox.setActionCommand(TEMPLATE_COMMAND);
		itsTemplateComboBox.addActionListener(itsBtnListener);
		itsPeakListAddButton = createButton(MenuBundle.getValue("ADD_LBL"), ADD_COMMAND);
		itsRemoveButton = createButton(MenuBundle.getValue("REMOVE_LBL"), REMOVE_COMMAND);
		itsEditSampleButton = createButton(MenuBundle.getValue("EDIT_SAMPLE_INFORMATION_LBL"), EDIT_SAMPLE_COMMAND);
		itsSettingsButton = createButton(MenuBundle.getValue("SETTINGS_LABEL") + "...", SETTINGS_COMMAND);
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("PEAK_LIST"));
		aColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
		aColumnVector.add(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL"));
		aColumnVector.add(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL").trim());
		aColumnVector.add(MenuBundle.getValue("SAMPLE_TYPE"));
		aColumnVector.add("");
		// The table starts empty; column 0 reports Boolean, so JTable draws a check box for it.
		itsPeakListDefaultTableModel = new PDefaultTableModel(new Vector(), aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				return theCol == INCLUDE_COL ? Boolean.class : Object.class;
			}
		};
		// The peak list name and hidden id cannot be edited, which keeps each row tied to its
		// list.
		itsPeakListDefaultTableModel.setEditingColumns(new int[] { INCLUDE_COL, SAMPLE_COL, DESC_COL, AMOUNT_COL, TYPE_COL });
		itsSelectedPeakListTable = new JTable(itsPeakListDefaultTableModel);
		itsSelectedPeakListTable.getTableHeader().setReorderingAllowed(false);
		// The id stays in the model for setValues to read through ID_COL, but is not shown.
		itsSelectedPeakListTable.removeColumn(itsSelectedPeakListTable.getColumnModel().getColumn(ID_COL));
		itsSelectedPeakListTable.getColumnModel().getColumn(INCLUDE_COL).setMaxWidth(30);
		// The editors take their items from the lists as they are now.
		setColsEditorAndRendrer(itsSelectedPeakListTable);
	}

	/**
	 * Every button shares itsBtnListener; actions() tells them apart by command string.
	 */
	private JButton createButton(String theText, String theCommand)
	{
		JButton aButton = new JButton(theText);
		aButton.setActionCommand(theCommand);
		aButton.addActionListener(itsBtnListener);
		return aButton;
	}

	/**
	 * North holds the add row, the centre holds the table with Remove and Edit, and the south
	 * stacks the parameter row above OK, Cancel and Help.
	 */
	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aAddPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aAddPanel.add(new JLabel(MenuBundle.getValue("SELECT_PEAK_LIST")));
		aAddPanel.add(itsPeakListComboBox);
		aAddPanel.add(new JLabel(MenuBundle.getValue("SAMPLE_NAME") + ":"));
		aAddPanel.add(itsSampleNameComboOfPnl);
		aAddPanel.add(new JLabel(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL").trim() + ":"));
		aAddPanel.add(itsAmountOfSampleTxtField);
		aAddPanel.add(itsPeakListAddButton);
		JScrollPane aScrollPane = new JScrollPane(itsSelectedPeakListTable);
		aScrollPane.setPreferredSize(new Dimension(650, 220));
		JPanel aTablePanel = new JPanel(new BorderLayout());
		aTablePanel.add(aScrollPane, BorderLayout.CENTER);
		JPanel aTableButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTableButtonPanel.add(itsRemoveButton);
		aTableButtonPanel.add(itsEditSampleButton);
		aTablePanel.add(aTableButtonPanel, BorderLayout.SOUTH);
		JPanel aParamPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aParamPanel.add(new JLabel(MenuBundle.getValue("PARENT_ALIGNED_PEAKLIST_NAME") + ":"));
		aParamPanel.add(itsAlignedPeakListNameField);
		aParamPanel.add(new JLabel(MenuBundle.getValue("TEMPLATE_LBL") + ":"));
		aParamPanel.add(itsTemplateComboBox);
		aParamPanel.add(new JLabel(MenuBundle.getValue("MZ_TOLERANCE") + ":"));
		aParamPanel.add(itsMzToleranceField);
		aParamPanel.add(itsMzToleranceUnitComboBox);
		aParamPanel.add(itsSettingsButton);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		JPanel aSouthPanel = new JPanel();
		aSouthPanel.setLayout(new BoxLayout(aSouthPanel, BoxLayout.Y_AXIS));
		aSouthPanel.add(aParamPanel);
		aSouthPanel.add(aButtonPanel);
		aContentPane.add(aAddPanel, BorderLayout.NORTH);
		aContentPane.add(aTablePanel, BorderLayout.CENTER);
		aContentPane.add(aSouthPanel, BorderLayout.SOUTH);
	}

	/**
	 * Cancel is not handled here.
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		String aCommand = theActionEvent.getActionCommand();
		if (aCommand.equals(ADD_COMMAND))
		{
			addSelectedPeakListToTable();
		}
		else if (aCommand.equals(REMOVE_COMMAND))
		{
			removePeakLists();
		}
		else if (aCommand.equals(EDIT_SAMPLE_COMMAND))
		{
			// A cell edit in progress is committed first, so the recorded indexes see the typed
			// value.
			stopEditing();
			// getSelectedIndex returns -1 with no selection; that is clamped to 0.
			itsSelSNameIndexOfPnlCombo = Math.max(0, itsSampleNameComboOfPnl.getSelectedIndex());
			itsCurrentSelSNameIndexList = new ArrayList();
			itsCurrentSelDescIndexList = new ArrayList();
			for (int aRow = 0; aRow < itsPeakListDefaultTableModel.getRowCount(); aRow++)
			{
				// Lookups use equals; a value no longer in the list records -1.
				itsCurrentSelSNameIndexList.add(itsSampleNameList.indexOf(itsPeakListDefaultTableModel.getValueAt(aRow, SAMPLE_COL)));
				itsCurrentSelDescIndexList.add(itsDescriptionList.indexOf(itsPeakListDefaultTableModel.getValueAt(aRow, DESC_COL)));
			}
			// The live lists and maps are passed, and the other dialog hands results back through
			// this class's setters.
			itsParentFrame.getLCMSDataAnalysisManager().OpenEditSampleNameAndDescDlg(this, itsSampleNameList,
					itsDescriptionList, itsAddedSampleNameAmountNumberMap, itsSampleNameDescriptionMap);
		}
		else if (aCommand.equals(SETTINGS_COMMAND))
		{
			getSettingDialog().showDlg();
		}
		else if (aCommand.equals(TEMPLATE_COMMAND) && itsTemplateComboBox.getSelectedIndex() > 0)
		{
			loadTemplate();
		}
		else if (aCommand.equals(itsOkBtn.getActionCommand()))
		{
			// On a failed check the dialog stays open so the user can correct the input.
			if (setValues())
			{
				itsOption = 0;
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
	 * Commits a cell editor in progress; without it getValueAt would return the value from before
	 * the edit.
	 */
	private void stopEditing()
	{
		if (itsSelectedPeakListTable.isEditing())
		{
			itsSelectedPeakListTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * Adds the peak list chosen in the combo box with the chosen sample name and amount. The
	 * description is the next one not yet used by that sample.
	 */
	private void addSelectedPeakListToTable()
	{
		// Does nothing when every list is already in the table or no sample name is selected.
		if (itsPeakListComboBox.getSelectedItem() == null || itsSampleNameComboOfPnl.getSelectedItem() == null)
		{
			return;
		}
		// An amount outside the field's range stops the add.
		if (!itsAmountOfSampleTxtField.validateText())
		{
			return;
		}
		String aPeakListName = itsPeakListComboBox.getSelectedItem().toString();
		String aSampleName = itsSampleNameComboOfPnl.getSelectedItem().toString();
		float aAmount = 1.0f;
		try
		{
			aAmount = itsAmountOfSampleTxtField.getValue();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// Counts the rows already under this sample; the new row takes the description at that
		// index. With Sample 1 in two rows the count is 2, giving "Replicate 3".
		int aUsedCount = 0;
		for (int aRow = 0; aRow < itsPeakListDefaultTableModel.getRowCount(); aRow++)
		{
			if (aSampleName.equals(itsPeakListDefaultTableModel.getValueAt(aRow, SAMPLE_COL)))
			{
				aUsedCount++;
			}
		}
		// Appends "Replicate n" until the index above exists; with 2 entries and a count of 2 it
		// adds "Replicate 3".
		while (itsDescriptionList.size() <= aUsedCount)
		{
			itsDescriptionList.add("Replicate " + (itsDescriptionList.size() + 1));
		}
		// Stays -1 if no list has this name; with duplicate names the last match wins.
		int aPeakListId = -1;
		for (int aIndex = 0; aIndex < itsPeakListDetailsList.size(); aIndex++)
		{
			PeakListData aData = (PeakListData) itsPeakListDetailsList.get(aIndex);
			if (aData.getPeakListName().equals(aPeakListName))
			{
				aPeakListId = aData.getPeakListID();
			}
		}
		Vector aRow = new Vector();
		aRow.add(Boolean.TRUE);
		aRow.add(aPeakListName);
		aRow.add(aSampleName);
		aRow.add(itsDescriptionList.get(aUsedCount));
		aRow.add(aAmount);
		// New rows start as sample type, code 1.
		aRow.add(SAMPLE_TYPES[1]);
		aRow.add(aPeakListId);
		itsPeakListDefaultTableModel.addRow(aRow);
		itsAddedSampleNameAmountNumberMap.put(aSampleName, aAmount);
		if (!itsSampleNameDescriptionMap.containsKey(aSampleName))
		{
			// The shape index is the number of distinct sample names added before this one.
			itsSampleNameDescriptionMap.put(aSampleName, itsSampleNameDescriptionMap.size());
		}
		// Taking the name out of the combo stops one list from being added twice; removePeakLists
		// puts it back.
		itsPeakListComboBox.removeItem(aPeakListName);
	}

	private void removePeakLists()
	{
		stopEditing();
		int[] aRows = itsSelectedPeakListTable.getSelectedRows();
		// Goes backwards so each removal leaves the lower selected rows in place; with rows 1 and
		// 3 selected, removing 3 first keeps row 1 at index 1.
		for (int aIndex = aRows.length - 1; aIndex >= 0; aIndex--)
		{
			// Returned names go to the end of the combo, not to their first position.
			itsPeakListComboBox.addItem(itsPeakListDefaultTableModel.getValueAt(aRows[aIndex], NAME_COL));
			itsPeakListDefaultTableModel.removeRow(aRows[aIndex]);
		}
	}

	/**
	 * Checks the choice and writes the peak lists, samples, sample types and m/z tolerance into
	 * the alignment parameters.
	 */
	private boolean setValues()
	{
		stopEditing();
		// All result maps are local, so a failed check leaves the parameter unchanged.
		Map aPeakListNoSampleNameMap = new LinkedHashMap();
		List aSelectedPeakListNames = new ArrayList();
		Map<String, List<String>> aSampleNameAndPeakListNamesMap = new LinkedHashMap<String, List<String>>();
		Map<String, Double> aFileNameAndAmountMap = new LinkedHashMap<String, Double>();
		Map aPeakListNameSampleTypeMap = new HashMap();
		for (int aRow = 0; aRow < itsPeakListDefaultTableModel.getRowCount(); aRow++)
		{
			// Unchecked rows are skipped entirely and do not count toward the minimum of two or
			// the maximum.
			if (!Boolean.TRUE.equals(itsPeakListDefaultTableModel.getValueAt(aRow, INCLUDE_COL)))
			{
				continue;
			}
			String aPeakListName = itsPeakListDefaultTableModel.getValueAt(aRow, NAME_COL).toString();
			String aSampleName = itsPeakListDefaultTableModel.getValueAt(aRow, SAMPLE_COL).toString();
			double aAmount;
			try
			{
				// The cell holds a Float from the add or an edited string; parsing its text
				// handles both, and text that does not parse becomes -1 so the check below rejects
				// it.
				aAmount = Double.parseDouble(itsPeakListDefaultTableModel.getValueAt(aRow, AMOUNT_COL).toString());
			}
			catch (NumberFormatException theException)
			{
				aAmount = -1;
			}
			// A zero, negative or unparsable amount shows an error, selects the cell and aborts.
			if (aAmount <= 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("INVALID_RANGE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsSelectedPeakListTable.changeSelection(aRow, AMOUNT_COL, false, false);
				return false;
			}
			// The PCA input dialog reads these details back: include, name, sample, description, amount, colour,
			// shape index, peak list id.
			List aSampleNamePeakListNameList = new ArrayList();
			aSampleNamePeakListNameList.add(Boolean.FALSE);
			aSampleNamePeakListNameList.add(aPeakListName);
			aSampleNamePeakListNameList.add(aSampleName);
			aSampleNamePeakListNameList.add(String.valueOf(itsPeakListDefaultTableModel.getValueAt(aRow, DESC_COL)));
			aSampleNamePeakListNameList.add(Double.valueOf(aAmount));
			// Samples not in the shape map, such as a name typed into a cell, get index 0.
			Integer aShapeIndex = itsSampleNameDescriptionMap.containsKey(aSampleName) ? itsSampleNameDescriptionMap.get(aSampleName) : Integer.valueOf(0);
			// Hue is the index times 0.29, with saturation and brightness at 0.9: index 0 gives
			// hue 0, 1 gives 0.29 and 2 gives 0.58.
			aSampleNamePeakListNameList.add(java.awt.Color.getHSBColor(aShapeIndex * 0.29f, 0.9f, 0.9f));
			aSampleNamePeakListNameList.add(aShapeIndex);
			aSampleNamePeakListNameList.add(itsPeakListDefaultTableModel.getValueAt(aRow, ID_COL));
			// Keyed by peak list id in row order.
			aPeakListNoSampleNameMap.put(itsPeakListDefaultTableModel.getValueAt(aRow, ID_COL), aSampleNamePeakListNameList);
			aSelectedPeakListNames.add(aPeakListName);
			if (!aSampleNameAndPeakListNamesMap.containsKey(aSampleName))
			{
				aSampleNameAndPeakListNamesMap.put(aSampleName, new ArrayList<String>());
			}
			// Groups peak list names under their sample name, in the order the samples first
			// appear.
			aSampleNameAndPeakListNamesMap.get(aSampleName).add(aPeakListName);
			aFileNameAndAmountMap.put(aPeakListName, aAmount);
			// The code is the index of the matching label in SAMPLE_TYPES; text that matches none
			// keeps 1.
			byte aSampleType = 1;
			for (int aType = 0; aType < SAMPLE_TYPES.length; aType++)
			{
				if (SAMPLE_TYPES[aType].equals(itsPeakListDefaultTableModel.getValueAt(aRow, TYPE_COL)))
				{
					aSampleType = (byte) aType;
				}
			}
			aPeakListNameSampleTypeMap.put(aPeakListName, Byte.valueOf(aSampleType));
		}
		if (aSelectedPeakListNames.size() < 2)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_TWO_PEAKLIST"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (aSelectedPeakListNames.size() > itsMaxSelectableCount)
		{
			JOptionPane.showMessageDialog(itsParentFrame, itsMaxSelectableCount + " "
					+ MSGBundle.getValue("SELECT_MAX_MS_PROFILE_MSG_2"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String aAlignedPeakListName = itsAlignedPeakListNameField.getText().trim();
		// An empty name, or one the module already knows (an id other than -1), is rejected with
		// its own message and focus.
		if (aAlignedPeakListName.length() == 0 || itsParentFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aAlignedPeakListName) != -1)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(aAlignedPeakListName.length() == 0 ? "PLEASE_ENTER_VALUE"
					: "PEAKLIST_NAME_EXISTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsAlignedPeakListNameField.grabFocus();
			return false;
		}
		// Empty input is reported separately from the range check below.
		if (itsMzToleranceField.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsMzToleranceField.grabFocus();
			return false;
		}
		if (!itsMzToleranceField.validateText())
		{
			return false;
		}
		try
		{
			itsLCMSDataAnalysisParameter.setMzTolerance(itsMzToleranceField.getValue());
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// A failure reading the value keeps the dialog open.
			return false;
		}
		itsLCMSDataAnalysisParameter.setMzToleranceUnit(itsMzToleranceUnitComboBox.getSelectedItem().toString());
		// Called only after the tolerance and its unit are stored on the parameter.
		setPpmTolerance(itsLCMSDataAnalysisParameter);
		// the settings (RT tolerances, filters) hold their values, the defaults unless changed, also when not opened
		getSettingDialog().setValues();
		// Writes into the alignment parameter of the current parameter object, which may be a
		// loaded template's.
		LCMSDataAnalysisPeakAlignmentParameter aAlignmentParameter = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
		aAlignmentParameter.setSelectedPeakListNames(aSelectedPeakListNames);
		aAlignmentParameter.setAlignedPeaklistName(aAlignedPeakListName);
		aAlignmentParameter.setPeakListNameAndSampleTypeMap(aPeakListNameSampleTypeMap);
		// The map objects themselves are passed, so they stay shared with this dialog and the edit
		// dialog.
		aAlignmentParameter.setAddedSampleNameAmountNumberMap(itsAddedSampleNameAmountNumberMap);
		DifferentialAnalysisPCAParameter aPCAParameter = aAlignmentParameter.getDifferentialAnalysisPCAParameter();
		aPCAParameter.setPeakListNoSampleNameMap(aPeakListNoSampleNameMap);
		aPCAParameter.setSampleNameAndPeakListNamesMap(aSampleNameAndPeakListNamesMap);
		aPCAParameter.setFileNameAndAmountOfSampleMap(aFileNameAndAmountMap);
		aPCAParameter.setSelectedPeaklistFileNameList(aSelectedPeakListNames);
		aPCAParameter.setSampleNameDescriptionMap(itsSampleNameDescriptionMap);
		// The flags are set again because a loaded template may have replaced the parameter made
		// in the constructor.
		itsLCMSDataAnalysisParameter.setIsPeakAlignment(true);
		itsLCMSDataAnalysisParameter.setIsPeakListSelected(true);
		return true;
	}

	/**
	 * Takes the parameters of the chosen alignment template: its m/z tolerance is shown, and the
	 * settings dialog is made again on its parameters and shows the values a template holds.
	 */
	private void loadTemplate()
	{
		// A null result leaves the dialog as it was.
		LCMSDataAnalysisParameter aTemplateParameter = readTemplate("PEAK_ALIGNMENT", itsTemplateComboBox.getSelectedItem());
		if (aTemplateParameter != null)
		{
			itsLCMSDataAnalysisParameter = aTemplateParameter;
			itsMzToleranceField.setText("" + itsLCMSDataAnalysisParameter.getMzTolerance());
			itsMzToleranceUnitComboBox.setSelectedItem(itsLCMSDataAnalysisParameter.getMzToleranceUnit());
			// The cached settings dialog was built on the replaced object; clearing it makes
			// getSettingDialog build a new one on the template's parameter.
			itsSettingDialog = null;
			LCMSDataAnalysisPeakAlignmentParameter aAlignmentParameter = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
			LCMSDataAnalysisPeakAlignmentSettingDialog aSettings = getSettingDialog();
			try
			{
				// The replicate count is copied only when that option is on; a range exception is
				// printed and the check boxes below are still set.
				aSettings.getRetentionTimeBeforeCorrectionFieldValue().setValue(aAlignmentParameter.getRetentionTimeBeforeCorrection());
				aSettings.getRetentionTimeAfterCorrectionFieldValue().setValue(aAlignmentParameter.getRetentionTimeAfterCorrection());
				if (aAlignmentParameter.isObservedReplicatesOfSamples())
				{
					aSettings.getObservedOfReplicatesOfEachSamples().setValue(aAlignmentParameter.isObservedReplicatesOfSamplesValue());
				}
			}
			catch (TKOutOfRangeException theException)
			{
				theException.printStackTrace();
			}
			aSettings.getGapFillingCheckBox().setSelected(aAlignmentParameter.isRANSACWithGapFilling());
			aSettings.getAllUnalignedPeaksCheckBox().setSelected(aAlignmentParameter.isAllUnalignedPeak());
			aSettings.getAllHigherIsotopesCheckBox().setSelected(itsLCMSDataAnalysisParameter.isAllHigherIsotopes());
			aSettings.getAllAdductCheckBox().setSelected(itsLCMSDataAnalysisParameter.isAllAdduct());
			// the count field and its label follow the box only on a click
			aSettings.getObservedReplicatesOfSampleCheckBox().setSelected(aAlignmentParameter.isObservedReplicatesOfSamples());
			aSettings.getObservedOfReplicatesOfEachSamples().setEnabled(aAlignmentParameter.isObservedReplicatesOfSamples());
			aSettings.getObservedReplicatesOfEachSampleLabel().setEnabled(aAlignmentParameter.isObservedReplicatesOfSamples());
		}
	}

	/**
	 * Built once per parameter object; both the Settings button and setValues use it, so setValues
	 * works even if the dialog was never opened.
	 */
	private LCMSDataAnalysisPeakAlignmentSettingDialog getSettingDialog()
	{
		if (itsSettingDialog == null)
		{
			itsSettingDialog = new LCMSDataAnalysisPeakAlignmentSettingDialog(itsParentFrame, itsLCMSDataAnalysisParameter, itsHelpFileName);
		}
		return itsSettingDialog;
	}

	/**
	 * Sets combo box editors on the sample name, description and sample type columns.
	 */
	public void setColsEditorAndRendrer(JTable theTable)
	{
		theTable.getColumnModel().getColumn(SAMPLE_COL).setCellEditor(new DefaultCellEditor(new JComboBox(new Vector(itsSampleNameList))));
		theTable.getColumnModel().getColumn(DESC_COL).setCellEditor(new DefaultCellEditor(new JComboBox(new Vector(itsDescriptionList))));
		theTable.getColumnModel().getColumn(TYPE_COL).setCellEditor(new DefaultCellEditor(new JComboBox(SAMPLE_TYPES)));
	}

	/**
	 * Sample colours are not shown in this dialog; nothing is kept per sample name but the
	 * amount and shape maps, which the edit-sample dialog hands back re-keyed.
	 */
	public void updateSampleColorMap(List theUpdatedSampleNameList)
	{
	}

	/**
	 * Fills the add-row combo's model again, so the combo shows the new names without being
	 * rebuilt.
	 */
	public void updateSamapleNameComboModel(List theSampleNameList)
	{
		itsSampleNameComboModel.removeAllElements();
		for (int aIndex = 0; aIndex < theSampleNameList.size(); aIndex++)
		{
			itsSampleNameComboModel.addElement(theSampleNameList.get(aIndex));
		}
	}

	public ArrayList getSampleNameList()
	{
		return itsSampleNameList;
	}

	/**
	 * Replaces the reference only; the table's cell editors keep the old items until
	 * setColsEditorAndRendrer runs again.
	 */
	public void setSampleNameList(ArrayList theSampleNameList)
	{
		itsSampleNameList = theSampleNameList;
	}

	public ArrayList getDescriptionList()
	{
		return itsDescriptionList;
	}

	public void setDescriptionList(ArrayList theDescriptionList)
	{
		itsDescriptionList = theDescriptionList;
	}

	public Map getAddedSampleNameAmountNumberMap()
	{
		return itsAddedSampleNameAmountNumberMap;
	}

	/**
	 * setValues hands on whichever map is set when OK is pressed.
	 */
	public void setAddedSampleNameAmountNumberMap(Map theAddedSampleNameAmountNumberMap)
	{
		itsAddedSampleNameAmountNumberMap = theAddedSampleNameAmountNumberMap;
	}

	public ArrayList getSampleNameListOfPnl()
	{
		return itsSampleNameListOfPnl;
	}

	public void setSampleNameListOfPnl(ArrayList theSampleNameListOfPnl)
	{
		itsSampleNameListOfPnl = theSampleNameListOfPnl;
	}

	public void setSampleNameDescriptionMap(Map<String, Integer> theSampleNameDescriptionMap)
	{
		itsSampleNameDescriptionMap = theSampleNameDescriptionMap;
	}

	public PComboBox getSampleNameComboOfPnl()
	{
		return itsSampleNameComboOfPnl;
	}

	/**
	 * Index recorded by the last edit-sample action.
	 */
	public int getSelSNameIndexOfPnlCombo()
	{
		return itsSelSNameIndexOfPnlCombo;
	}

	public FloatField getAmountOfSampleTxtField()
	{
		return itsAmountOfSampleTxtField;
	}

	public JTable getSelectedPeakListTable()
	{
		return itsSelectedPeakListTable;
	}

	/**
	 * One entry per table row, -1 where the value was not in the list.
	 */
	public List getCurrentSelSNameIndexList()
	{
		return itsCurrentSelSNameIndexList;
	}

	public List getCurrentSelDescIndexList()
	{
		return itsCurrentSelDescIndexList;
	}

	public PDefaultTableModel getPeakListDefaultTableModel()
	{
		return itsPeakListDefaultTableModel;
	}

	public JButton getPeakListAddButton()
	{
		return itsPeakListAddButton;
	}
}
