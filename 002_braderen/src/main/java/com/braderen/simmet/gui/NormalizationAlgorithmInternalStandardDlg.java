/*
 * Provides a dialog for building the list of internal standards used for normalization and for
 * starting that normalization. Rows enter the table by loading a saved template, by the add
 * dialog, or they are changed through the edit and view dialogs. itsRowVector is the table model's
 * row store, and each row's hidden IS No column links it to its data object in
 * itsISNOAndPCAInternalStandardNormalizationDataMap. On OK, actions validates the checked rows and
 * calls setValues, which writes any requested template files and fills the normalization
 * parameter. It then runs the normalization on a worker thread behind a progress dialog and
 * finally asks for a calibration sample. itsCheckedISRowCount is shared by the mouse listener and
 * the buttons that check or clear rows, and it caps checked rows at 20.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Buttons, itsParentFrame, itsOption and itsHelpDialog come from PAbstractDlg; actions tells
 * button events apart by the action command strings that the panel builders set below.
 */
public class NormalizationAlgorithmInternalStandardDlg extends PAbstractDlg {
	/** Help file name */
	private String itsHelpFileName = "";
	/** Normalization algorithm parameter */
	private NormalizationAlgorithmParameter itsNormalizationAlgorithmParameter;
	/** Internal standard normalization algorithm panel */
	private JPanel itsInternalStandardNormalizationAlgorithmPanel;
	/**
	 * View over itsNormalizationParamTableModel with the IS No column removed, so view columns 0
	 * to 4 have the same indexes as model columns 0 to 4.
	 */
	private JTable itsScanTable;
	/**
	 * Wraps itsRowVector directly, so rows appended to that vector appear after
	 * fireTableDataChanged.
	 */
	private PDefaultTableModel itsNormalizationParamTableModel;
	/** Tolerance label */
	private JLabel itsRetentionTimeToleranceLabel;
	private JLabel itsMByZToleranceLabel;
	/** Tolerance FloatField */
	private FloatField itsRetentionTimeToleranceTextField;
	/**
	 * Both tolerance fields go through checkBounds on OK and are copied into the normalization
	 * parameter by setValues.
	 */
	private FloatField itsMByZToleranceTextField;
	/** Specifies maximum allowed number of digits */
	private final int MAX_DIGITS_ALLOWED = 10;
	/** Specifies length of text fields */
	private final int TEXT_FIELDS_WIDTH = 80;
	/** Specifies height of text fields */
	private final int TEXT_FIELDS_HEIGHT = 20;
	/**
	 * Loads a saved template's internal standards into the table; index 0 holds the placeholder
	 * label, not a template.
	 */
	private PComboBox itsAddFromTemplateComboBox;
	/**
	 * Names an existing template that the current table's IS numbers are merged into on OK; the
	 * placeholder means no merge.
	 */
	private PComboBox itsAddToExistingTemplateListComboBox;
	/**
	 * Enables or disables itsAddFromTemplateComboBox through the NORMALIZATION_TEMPLATE_NAME_LBL
	 * branch in actions.
	 */
	JCheckBox itsSelectTemplateCheckBox;
	/** Stores names of existing templates */
	private ArrayList itsTemplateNameList = new ArrayList();
	/**
	 * Each row holds six cells in this order: checked flag, IS ID, amount, retention time, m/z and
	 * IS No, matching createColumnNameVector.
	 */
	private Vector itsRowVector;
	private JLabel itsAddToExistingTemplateListLbl;
	private JLabel itsSaveAsNewTemplateLbl;
	private JTextField itsSaveAsNewTemplateTextField;
	/**
	 * Keyed by IS No; rows reach their data object by reading model column 5, and setValues sends
	 * every value in this map to the manager.
	 */
	Map<Integer, PCAInternalStandardNormalizationData> itsISNOAndPCAInternalStandardNormalizationDataMap;
	// Stores the Internal Standard No. for new Internal Standard
	int itsInternalStandardNo = 0;
	/**
	 * Starts selected; its state is saved into the parameter as the replace-search-results flag.
	 */
	JCheckBox itsReplaceISResultsChkBox;
	private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
	/**
	 * IS numbers already shown in the table; it blocks duplicate rows and an empty set makes
	 * setValues refuse OK.
	 */
	Set<Integer> itsInternalStandardNoAddedToTableSet;
	/**
	 * Template name to IS number set, written to one file per entry; it is a field and is never
	 * cleared here, so entries added by an earlier OK press are written again on later ones.
	 */
	Map<String, Set<Integer>> itsISTemplateNameAndISNoMap;
	/**
	 * Number of checked rows as tracked by the mouse listener, Select All, Clear All and edit; it
	 * limits checking to 20 rows.
	 */
	int itsCheckedISRowCount = 0;

	/**
	 * initializeComponents must run before setLayout, because setLayout builds the table from
	 * itsRowVector and places components that initializeComponents creates. theTemplateNameList
	 * must be an ArrayList because of the cast, and the caller's list gets the placeholder
	 * inserted at index 0.
	 */
	public NormalizationAlgorithmInternalStandardDlg(TopFrame theTopFrame,
			List theTemplateNameList,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,
			String theHelpFileName) {
		super(theTopFrame, MenuBundle
				.getValue("NORMALIZATION_USING_INTERNAL_STANDARDS_DLG_TITLE"));
		itsParentFrame = theTopFrame;
		itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
		itsNormalizationAlgorithmParameter = itsDifferentialAnalysisPCAParameter
				.getNormalizationAlgorithmParameter();
		itsISNOAndPCAInternalStandardNormalizationDataMap = new LinkedHashMap<Integer, PCAInternalStandardNormalizationData>();
		itsTemplateNameList = (ArrayList) theTemplateNameList;
		itsISTemplateNameAndISNoMap = new LinkedHashMap<String, Set<Integer>>();
		itsHelpFileName = theHelpFileName;
		// New standards are numbered from one above the manager's largest number: if
		// getMaxInternalStandardNo returns 12, the first one added here gets 13.
		itsInternalStandardNo = itsParentFrame.getDifferentialAnalysisManager()
				.getMaxInternalStandardNo() + 1;
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * To initialise different components of the dialog
	 */
	public void initializeComponents() {
		// Exceptions in this method are only printed, so a failure leaves the later fields null
		// and setLayout would then fail on them.
		super.initializeComponents();
		try {
			itsInternalStandardNoAddedToTableSet = new LinkedHashSet<Integer>();
			itsMByZToleranceLabel = new JLabel( MenuBundle
					.getValue("INTERNAL_STANDARD_MBYZ_TOL_PARAM")
					+ ":");
			itsMByZToleranceTextField = new FloatField(0.5f, 0f, 10000000000f,
					0.5f, MAX_DIGITS_ALLOWED);
			itsMByZToleranceTextField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			itsRetentionTimeToleranceLabel = new JLabel(MenuBundle
					.getValue("INTERNAL_STANDARD_RT_TOL_PARAM")
					+ ":");
			itsRetentionTimeToleranceTextField = new FloatField(0.5f, 0f,
					10000000000f, 0.5f, MAX_DIGITS_ALLOWED);
			itsRetentionTimeToleranceTextField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));

			// The placeholder goes first in both combo boxes, since both are built from the same
			// array; the listener tests index 0 and setValues tests the placeholder text to mean
			// that no template is chosen.
			itsTemplateNameList.add(0, MenuBundle
					.getValue("SELECT_TEMPLATE_LBL"));
			Object[] aTemplateName = (itsTemplateNameList.toArray());
			itsAddFromTemplateComboBox = new PComboBox(aTemplateName);
			itsAddFromTemplateComboBox.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			itsAddFromTemplateComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					// Selecting the placeholder does nothing, so no file is read for it.
					if (itsAddFromTemplateComboBox.getSelectedIndex() > 0) {
						// Template files live under the working directory in the templates
						// folder's IS subfolder, named by the selected item plus the DAT
						// extension.
						String aTemplateFolderPath = System.getProperty(
								"user.dir")
								+ System.getProperty("file.separator")
								+ FileBundle.getValue("TEMPLATES_FOLDER");
						String aMSSearchFolderPath = aTemplateFolderPath
								+ System.getProperty("file.separator")
								+ FileBundle.getValue("TEMPLATE_IS_FOLDER");
						File aMSSearchFile = new File(aMSSearchFolderPath);
						String aTemplateFilePath = aMSSearchFile
								.getAbsolutePath()
								+ System.getProperty("file.separator")
								+ itsAddFromTemplateComboBox
										.getSelectedItem().toString()
								+ MenuBundle.getValue("DAT_EXTENTION");
						// The file holds a serialized set of IS numbers; the full data objects are
						// then fetched from the manager by those numbers.
						Set<Integer> aInternalStandardNoSet = (Set<Integer>) itsParentFrame
						.getDifferentialAnalysisManager().readObjectFromFile(aTemplateFilePath);
						List<Integer> aInternalStandardNoList = new ArrayList<Integer>();
						aInternalStandardNoList.addAll(aInternalStandardNoSet);
						List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = itsParentFrame
								.getDifferentialAnalysisManager()
								.getPCANormalizationInternalStandardDataList(
										aInternalStandardNoList,false);
						// Append mode: numbers already in the table are not added again, but their
						// map entries are replaced with the fetched objects.
						addInternalStnadardDataToRowVector(aPCAInternalStandardNormalizationDataList,true,0);
					}
				}
			});
			// Must exist before setLayout runs, because createTable hands this vector to the table
			// model.
			itsRowVector = new Vector();
			itsAddToExistingTemplateListLbl = new JLabel(MenuBundle
							.getValue("ADD_TO_EXISITNG_TEMPLATE")
							+ ":");
			itsAddToExistingTemplateListComboBox = new PComboBox(aTemplateName);
			itsAddToExistingTemplateListComboBox.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			itsAddToExistingTemplateListLbl.setLabelFor(itsAddToExistingTemplateListComboBox);
			itsSaveAsNewTemplateLbl = new JLabel(MenuBundle
					.getValue("PCA_INTERNAL_STANDARD_SAVE_AS_NEW_TEMPLATE_LBL")
					+ ":");
			itsSaveAsNewTemplateTextField = new JTextField();
			itsSaveAsNewTemplateTextField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			itsSaveAsNewTemplateLbl.setLabelFor(itsSaveAsNewTemplateTextField);
			itsReplaceISResultsChkBox = new JCheckBox();
			itsReplaceISResultsChkBox.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To display dialog on the screen
	 * 
	 * @return int 'Ok' or 'Cancel' user selection
	 */
	public int showDlg() {
		// For PApplication.itsOS equal to 2, setAction is also called on the parent once
		// setVisible returns; the result is itsOption, which actions sets to 0 only after a
		// complete OK.
		if (PApplication.itsOS == 2) {
			setVisible(true);
			itsParentFrame.setAction();
		} else {
			setVisible(true);
		}
		return itsOption;
	}

	/**
	 * Sets layout for the components of this dialog
	 */
	public void setLayout() {
		// The constructor calls pack after this method, which resizes the window to the preferred
		// size of its contents.
		setSize(new Dimension(630, 480));
		setResizable(false);
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		itsInternalStandardNormalizationAlgorithmPanel = getNormalizationAlgorithmPanel();
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The OK button copies all three sizes from Cancel so the two buttons look the same width.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		aContentPane.add(itsInternalStandardNormalizationAlgorithmPanel);
		aContentPane.add(aButtonPnl);
	}

	/**
	 * Creates Specify Template Panel
	 */
	public JPanel createSpecifyTemplatePanel() {
		itsSelectTemplateCheckBox = new JCheckBox(MenuBundle
				.getValue("NORMALIZATION_TEMPLATE_NAME_LBL")
				+ ":");
		itsSelectTemplateCheckBox.setMnemonic('N');
		// Registering itsSelectTemplateCheckBox
		itsSelectTemplateCheckBox.addActionListener(itsBtnListener);
		// actions matches this command to enable the template combo box only while the check box
		// is ticked.
		itsSelectTemplateCheckBox.setActionCommand(MenuBundle
				.getValue("NORMALIZATION_TEMPLATE_NAME_LBL"));
		itsSelectTemplateCheckBox.setSelected(false);
		// Disabled so that it matches the unticked check box it starts with.
		itsAddFromTemplateComboBox.setEnabled(false);
		JPanel aTemplateNamePanel = new JPanel((new FlowLayout(
				FlowLayout.LEFT)));
		aTemplateNamePanel.add(itsSelectTemplateCheckBox);
		aTemplateNamePanel.add(itsAddFromTemplateComboBox);
		return aTemplateNamePanel;
	}

	/**
	 * Creates Normalization algorithm panel
	 * 
	 * @return JPanel
	 */
	private JPanel getNormalizationAlgorithmPanel() {
		JPanel aNormalizationAlgorithmPanel = new JPanel();
		aNormalizationAlgorithmPanel.setLayout(new BoxLayout(
				aNormalizationAlgorithmPanel, BoxLayout.Y_AXIS));
		aNormalizationAlgorithmPanel.setBorder(BorderFactory
				.createEmptyBorder(10, 10, 10, 10));

		// Sections are stacked top to bottom in this order; getTablePanel builds the table itself,
		// so all components must already exist.
		aNormalizationAlgorithmPanel.add(createSpecifyTemplatePanel());
		aNormalizationAlgorithmPanel.add(getTolerancePanel());
		aNormalizationAlgorithmPanel.add(getTablePanel());
		aNormalizationAlgorithmPanel.add(addSaveTemplatePanel());
		aNormalizationAlgorithmPanel.add(addReplaceWithSearchResultsPanel());
		return aNormalizationAlgorithmPanel;
	}

	/**
	 * Updates the normalization algorithm parameter object.
	 * 
	 * @return <code>false</code> if the update fails, else <code>true</code>.
	 */
	public boolean setValues(int theTotalCheckedISRowsCount) {
		// The checks run in this order: same internal standard twice, more than 20 checked rows, a
		// new template name that already exists, and an empty table. The first that fails shows a
		// message and returns false before any file or parameter is written.
		try {
			List<PCAInternalStandardNormalizationData> aDataList = new ArrayList<PCAInternalStandardNormalizationData>();
			// add the checked row's info into a datalist
			for (int aIndex = 0; aIndex < itsRowVector.size(); aIndex++) {
				// Reads the model rather than the view, so column 5 here is the hidden IS No.
				boolean isRowSelected = ((Boolean) itsNormalizationParamTableModel
						.getValueAt(aIndex, 0)).booleanValue();
				if (isRowSelected == true) {
					itsNormalizationParamTableModel.setValueAt(new Boolean(true),
							aIndex, 0);
					// The IS No in column 5 is the key into the data map; an ID typed in column 1
					// is not used for lookup.
					int aISNO = Integer.parseInt(itsNormalizationParamTableModel
							.getValueAt(aIndex, 5).toString());
					aDataList.add(itsISNOAndPCAInternalStandardNormalizationDataMap
							.get(aISNO));
				}
			}
			// check for duplicate records
			if (isRedundantClassesSetExists(aDataList)) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
						.getValue("NORMALIZATION_IS_UNIQUE_CLASS_SET_ERR_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The count comes from actions, which counted the checked rows in the view just
			// before.
			if(theTotalCheckedISRowsCount>20){
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("PCA_NORMALIZATION_MAXIMUM_INTERNAL_STANDARDS_ERR_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if(itsSaveAsNewTemplateTextField.getText().trim().length()>0){
				String aTemplateName=itsSaveAsNewTemplateTextField.getText().trim();
				for(int aIndex=0;aIndex<itsTemplateNameList.size();aIndex++){
					String aExistingTemplateName=itsTemplateNameList.get(aIndex).toString();
					// Matching ignores case and the list still holds the placeholder at index 0,
					// so a name that equals the placeholder label is also refused; for example
					// "lipids" is refused when "Lipids" exists.
					if(aExistingTemplateName.equalsIgnoreCase(aTemplateName)){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsSaveAsNewTemplateTextField.grabFocus();
						return false;
					}
				}
			}
			// Tests the rows shown in the table, not the checked ones; the checked rows were
			// tested in actions.
			if(itsInternalStandardNoAddedToTableSet.isEmpty()){
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("NORMALIZATION_IS_ADD_ATLEASE_ONE_IS_INFO_ERR_MSG"),
						PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if(itsRowVector!=null){
				// Every row in the table goes into the saved template, whether checked or not.
				Set<Integer> aISNOSet=new LinkedHashSet<Integer>();
				for(int i=0;i<itsRowVector.size();i++){
					aISNOSet.add(Integer.parseInt(itsNormalizationParamTableModel.getValueAt(i, 5).toString()));
				}
				String aISTemplateFolderPath = System.getProperty("user.dir")+ System.getProperty("file.separator")
					+ FileBundle.getValue("TEMPLATES_FOLDER")+ System.getProperty("file.separator")
					+ FileBundle.getValue("TEMPLATE_IS_FOLDER");
				if(itsSaveAsNewTemplateTextField.getText().trim().length()>0)
					itsISTemplateNameAndISNoMap.put(itsSaveAsNewTemplateTextField.getText(),aISNOSet);
				if(!itsAddToExistingTemplateListComboBox.getSelectedItem().
						toString().equals(MenuBundle.getValue("SELECT_TEMPLATE_LBL"))){
					File aISTemplateFile = new File(aISTemplateFolderPath);
					String aTemplateFilePath = aISTemplateFile.getAbsolutePath()
							+ System.getProperty("file.separator")+ 
							itsAddToExistingTemplateListComboBox.getSelectedItem().toString()
							+ MenuBundle.getValue("DAT_EXTENTION");
					// Merges into the stored set: a file holding {3, 5} and a table holding {5, 8}
					// give {3, 5, 8}.
					Set<Integer> aExistingInternalStandardNoSet = (Set<Integer>) itsParentFrame
					.getDifferentialAnalysisManager().readObjectFromFile(aTemplateFilePath);
					aExistingInternalStandardNoSet.addAll(aISNOSet);
					itsISTemplateNameAndISNoMap.put(itsAddToExistingTemplateListComboBox.getSelectedItem().
							toString(),aExistingInternalStandardNoSet);
				}
				// Files are written only when a new name is typed or an existing template is
				// chosen; the folder is created first if it is missing.
				if(itsSaveAsNewTemplateTextField.getText().trim().length()>0
						|| !itsAddToExistingTemplateListComboBox.getSelectedItem().
						toString().equals(MenuBundle.getValue("SELECT_TEMPLATE_LBL"))){
					File aInternalStandardDataFile=new File(aISTemplateFolderPath);
					if (!aInternalStandardDataFile.exists()) 
					{
						aInternalStandardDataFile.mkdirs();
					}
					//get Map entry set and iterate the set
					for (Map.Entry<String, Set<Integer>> entry : itsISTemplateNameAndISNoMap.entrySet()) {
						// Each template file is deleted and written again from its map entry, so
						// the file ends up holding exactly that entry's set.
						String aTemplateName=entry.getKey();
						String aTemplateFilePath = aInternalStandardDataFile.getAbsolutePath()+ System.getProperty("file.separator")
						+aTemplateName+MenuBundle.getValue("DAT_EXTENTION");
						File aTemplateFile=new File(aTemplateFilePath);
						if(aTemplateFile.exists()){
							aTemplateFile.delete();
						}
						itsParentFrame
						.getDifferentialAnalysisManager()
						.writeObjectToFile(entry.getValue(), aTemplateFilePath);
					}
				}
			}
			// The technique code is stored together with the checked rows' data, both tolerances
			// and the replace flag; only checked rows reach
			// setPCAInternalStandardNormalizationDataList.
			itsNormalizationAlgorithmParameter
					.setNormalizationTechnique(101);
			itsNormalizationAlgorithmParameter
					.setPCAInternalStandardNormalizationDataList(aDataList);
			itsNormalizationAlgorithmParameter
					.setMassTolerance(itsMByZToleranceTextField.getValue());
			itsNormalizationAlgorithmParameter
					.setRTTolerance(itsRetentionTimeToleranceTextField
							.getValue());
			itsNormalizationAlgorithmParameter
					.setReplacePCASearchResultsWithISResults(itsReplaceISResultsChkBox
							.isSelected());
			List<PCAInternalStandardNormalizationData> aPCAISNormalizationDataList =
				new ArrayList<PCAInternalStandardNormalizationData>();
			// Unlike aDataList, this copies every data object in the map, checked or not,
			// including replaced and edited ones, and hands them all to the manager.
			Iterator<PCAInternalStandardNormalizationData> iterator =itsISNOAndPCAInternalStandardNormalizationDataMap.values().iterator();
			while(iterator.hasNext()){
				aPCAISNormalizationDataList.add(iterator.next());
			}
			itsParentFrame
			.getDifferentialAnalysisManager()
			.addPCANormalizationInternalStandardData(aPCAISNormalizationDataList);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * To determine if redundant internal standard number occurs in the final
	 * list of <code>PcaInternalStandardData</code>
	 * 
	 * @param theISDataList -
	 *            <code>List</code> of <code>PcaInternalStandardData</code>s
	 * @return <code>boolean</code> - determines if such a set exists
	 */
	private boolean isRedundantClassesSetExists(
			List<PCAInternalStandardNormalizationData> theISDataList) {

		// Compares each item with every item after it and stops at the first pair whose compareTo
		// returns 0. For [A, B, C] where A equals C, it compares A with B and then A with C, and
		// returns true; an empty or one-item list returns false.
		boolean isRedundantClassSetExists = false;

		// taking out a PcaInternalStandardData from the list
		for (int aPCAISDataIndex = 0; aPCAISDataIndex < theISDataList.size(); aPCAISDataIndex++) {
			PCAInternalStandardNormalizationData aISdata = 
				(PCAInternalStandardNormalizationData)theISDataList
					.get(aPCAISDataIndex);

			// iterating from the next one
			for (int i = aPCAISDataIndex + 1; i < theISDataList.size(); i++) {
				PCAInternalStandardNormalizationData aISdata1 = 
					(PCAInternalStandardNormalizationData)theISDataList
						.get(i);

				// comparing
				if (aISdata.compareTo(aISdata1) == 0) {
					isRedundantClassSetExists = true;
					break;
				}
			}

			if (isRedundantClassSetExists == true)
				break;
		}

		return isRedundantClassSetExists;
	}

	public void setParameter() {
	}

	/**
	 * Returns normalization algorithm parameter object.
	 * 
	 * @return NormalizationAlgorithmParameter
	 */
	public NormalizationAlgorithmParameter getNormalizationAlgorithmParameter() {
		// This is the same object taken from the PCA parameter in the constructor, and setValues
		// changes it in place.
		return itsNormalizationAlgorithmParameter;
	}

	/**
	 * Creates tolerance panel
	 * 
	 * @return JPanel
	 */
	private JPanel getTolerancePanel() {
		// The grid has two rows of four cells; the tab labels fill the third and fourth cells so
		// the label and field take the left half.
		JPanel aTolerancePanel = new JPanel(new GridLayout(2, 4));
		aTolerancePanel.setBorder(BorderFactory
				.createTitledBorder(MenuBundle
						.getValue("PCA_NORMALIZATION_IS_TOLERANCE_BORDER_TITLE")));
		aTolerancePanel.add(itsMByZToleranceLabel);
		JPanel aFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFieldsPanel.add(itsMByZToleranceTextField);
		aTolerancePanel.add(aFieldsPanel);
		aTolerancePanel.add(new JLabel("\t"));
		aTolerancePanel.add(new JLabel("\t"));
		aTolerancePanel.add(itsRetentionTimeToleranceLabel);
		aFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFieldsPanel.add(itsRetentionTimeToleranceTextField);
		// The unit label sits after the retention time field, in the same left-aligned cell.
		JLabel aUnitOfRTToleranceLbl = new JLabel(MenuBundle
				.getValue("IS_UNIT_OF_RT_TOLERANCE_LBL"));
		aFieldsPanel.add(aUnitOfRTToleranceLbl);
		aTolerancePanel.add(aFieldsPanel);
		aTolerancePanel.add(new JLabel("\t"));
		aTolerancePanel.add(new JLabel("\t"));
		return aTolerancePanel;
	}

	/**
	 * Creates table panel
	 * 
	 * @return JPanel
	 */
	private JPanel getTablePanel() {
		// Must run first so that itsScanTable exists when the scroll pane wraps it.
		createTable();
		JScrollPane aScrollPane = new JScrollPane(itsScanTable);
		// Fixed at 600 by 190 so the table keeps its space in the fixed-size dialog.
		aScrollPane.setMaximumSize(new Dimension(600, 190));
		aScrollPane.setMinimumSize(new Dimension(600, 190));
		aScrollPane.setPreferredSize(new Dimension(600, 190));
		JPanel aTablePanel = new JPanel();
		aTablePanel.setLayout(new BoxLayout(aTablePanel, BoxLayout.Y_AXIS));
		aTablePanel.setBorder(BorderFactory.createEtchedBorder());
		aTablePanel.add(aScrollPane);
		aTablePanel.add(createTabSpecificBtnPanel());
		return aTablePanel;
	}

	/**
	 * Creates buttons panel
	 * 
	 * @return JPanel - buttons panel
	 */
	private JPanel createTabSpecificBtnPanel() {
		// No action command is set here, so the button's text is used as its command, and that
		// text is the same bundle value actions compares with.
		JButton aSelectAllButton = new JButton(MenuBundle
				.getValue("SELECT_ALL_LBL"));
		aSelectAllButton.setMnemonic('S');
		// Registering button
		aSelectAllButton.addActionListener(itsBtnListener);
		JButton aClearAllButton = new JButton(MenuBundle
				.getValue("LOAD_SCAN_CLEAR_ALL"));
		aClearAllButton.setMnemonic('C');
		aClearAllButton.addActionListener(itsBtnListener);
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		// Add , Edit and View buttons
		JButton aAddButton = new JButton(MenuBundle
				.getValue("ADD_NORMALIZE_PARAM"));
		aAddButton.setMnemonic('A');
		aAddButton.addActionListener(itsBtnListener);
		// Add, Edit and View set their commands to their bundle labels, and each has its own
		// branch in actions.
		aAddButton.setActionCommand(MenuBundle
				.getValue("ADD_NORMALIZE_PARAM"));
		JButton aEditButton = new JButton(MenuBundle
				.getValue("EDIT_NORMALIZE_PARAM"));
		aEditButton.setMnemonic('E');
		aEditButton.addActionListener(itsBtnListener);
		aEditButton.setActionCommand(MenuBundle.getValue("EDIT_NORMALIZE_PARAM"));
		JButton aViewButton = new JButton(MenuBundle
				.getValue("VIEW_NORMALIZE_PARAM"));
		aViewButton.setMnemonic('V');
		aViewButton.addActionListener(itsBtnListener);
		aViewButton.setActionCommand(MenuBundle.getValue("VIEW_NORMALIZE_PARAM"));
		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempPanel.add(aSelectAllButton);
		aTempPanel.add(aClearAllButton);
		JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel2.add(aAddButton);
		aTempPanel2.add(aEditButton);
		aTempPanel2.add(aViewButton);
		aButtonPanel.add(aTempPanel2);
		aButtonPanel.add(aTempPanel);
		return aButtonPanel;
	}

	/**
	 * Creates add save as new template panel
	 * 
	 * @return JPanel
	 */
	private JPanel addSaveTemplatePanel() {
		// Uses the same two-by-four grid as the tolerance panel so that labels and fields line up
		// between the two sections.
		JPanel aSaveAsNewTemplatePanel = new JPanel(new GridLayout(2, 4));
		aSaveAsNewTemplatePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MenuBundle
						.getValue("SAVE_TEMPLATE")), BorderFactory
						.createEmptyBorder(5, 5, 5, 5)));
		aSaveAsNewTemplatePanel.add(itsAddToExistingTemplateListLbl);
		JPanel aFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFieldsPanel.add(itsAddToExistingTemplateListComboBox);
		aSaveAsNewTemplatePanel.add(aFieldsPanel);
		aSaveAsNewTemplatePanel.add(new JLabel("\t"));
		aSaveAsNewTemplatePanel.add(new JLabel("\t"));
		aSaveAsNewTemplatePanel.add(itsSaveAsNewTemplateLbl);
		aFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFieldsPanel.add(itsSaveAsNewTemplateTextField);
		aSaveAsNewTemplatePanel.add(aFieldsPanel);
		aSaveAsNewTemplatePanel.add(new JLabel("\t"));
		aSaveAsNewTemplatePanel.add(new JLabel("\t"));
		return aSaveAsNewTemplatePanel;
	}

	/**
	 * Creates replace search results with IS results panel
	 * 
	 * @return JPanel
	 */
	private JPanel addReplaceWithSearchResultsPanel() {
		// The check box comes before its label, and setLabelFor ties the label to it.
		JPanel aReplaceWithSearchResultsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel aReplaceWithResultsLbl=new JLabel(MenuBundle.getValue("NORMALIZATION_REPLACE_IS_CLASS_WITH_RESULT_CLASS_LBL"));
		aReplaceWithResultsLbl.setLabelFor(itsReplaceISResultsChkBox);
		aReplaceWithSearchResultsPanel.add(itsReplaceISResultsChkBox);
		aReplaceWithSearchResultsPanel.add(aReplaceWithResultsLbl);
		return aReplaceWithSearchResultsPanel;
	}
	
	/**
	 * For supporting actions
	 */
	protected void actions(ActionEvent theActionEvent) {
		// Every command is printed to standard output before it is dispatched.
		System.out
				.println("NormalizationAlgorithmInternalStandardDlg.actions() "
						+ theActionEvent.getActionCommand());
		// OK is matched by the literal "OK", while every other command is matched by its bundle
		// value.
		if (theActionEvent.getActionCommand().equals("OK")) {
			try {
				// If either tolerance fails checkBounds, this branch does nothing more and the
				// dialog stays open.
				if (itsParentFrame.getDifferentialAnalysisManager().checkBounds(
						itsMByZToleranceTextField)
						&& itsParentFrame.getDifferentialAnalysisManager()
								.checkBounds(itsRetentionTimeToleranceTextField)) {
					// Counts checked rows in the view; the Boolean in column 0 is the check box
					// state.
					int aTotalRows = itsScanTable.getRowCount();
					int aSelectedRowCount = 0;
					for (int aRowIndex = 0; aRowIndex < aTotalRows; aRowIndex++) {
						boolean aSelectedRow = ((Boolean) itsScanTable
								.getValueAt(aRowIndex, 0)).booleanValue();
						if (aSelectedRow)
							aSelectedRowCount++;
					}
					if (aSelectedRowCount >= 1) {
						String aMessage = MSGBundle
								.getValue("PCA_NORMALIZATION_IS_UNIQUE_RETENTION_TIME_AND_MBYZ_ERR_MSG_PART1")
								+ "\n";
						String aMessagePart2 = MSGBundle
								.getValue("PCA_NORMALIZATION_IS_UNIQUE_RETENTION_TIME_AND_MBYZ_ERR_MSG_PART2");
						String aSubMessage = " ";
						// Two checked rows clash when both retention time and m/z are exactly
						// equal after parsing. Only later rows are compared, so each pair is found
						// once, from its first row.
						for (int aIndex = 0; aIndex < aTotalRows; aIndex++) {
							double aRetentionTime = Double
									.parseDouble(itsScanTable.getValueAt(aIndex, 3)
											.toString());
							double aMByZ = Double.parseDouble(itsScanTable
									.getValueAt(aIndex, 4).toString());
							boolean aSelectedRow = ((Boolean) itsScanTable
									.getValueAt(aIndex, 0)).booleanValue();
							String aIS_ID = itsScanTable.getValueAt(aIndex, 1)
									.toString();
							if (aSelectedRow) {
								aSubMessage = aIS_ID;
								String aInnerSubMessage = "";
								for (int aInnerIndex = aIndex + 1; aInnerIndex < aTotalRows; aInnerIndex++) {
									double aNextRetentionTime = Double
											.parseDouble(itsScanTable.getValueAt(
													aInnerIndex, 3).toString());
									double aNextMByZ = Double
											.parseDouble(itsScanTable.getValueAt(
													aInnerIndex, 4).toString());
									boolean aNextSelectedRow = ((Boolean) itsScanTable
											.getValueAt(aInnerIndex, 0))
											.booleanValue();
									String aNextIS_ID = itsScanTable.getValueAt(
											aInnerIndex, 1).toString();
									// Rows that are not checked are ignored even when their values
									// match.
									if (aNextSelectedRow == true
											&& aRetentionTime == aNextRetentionTime
											&& aMByZ == aNextMByZ)
										aInnerSubMessage = aInnerSubMessage + ", "
												+ aNextIS_ID;
								}
								// Only the first clashing group is reported. For example, IS1 and
								// IS3 both at 2.5 and 100.1 give part one, a newline, "IS1, IS3"
								// and then part two, and OK is abandoned.
								if (aInnerSubMessage.length() > 0) {
									aSubMessage = aSubMessage + aInnerSubMessage;
									aMessage = aMessage + aSubMessage
											+ aMessagePart2;
									JOptionPane.showMessageDialog(itsParentFrame,
											aMessage, PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
						}
						// Normalization starts only if setValues passes every check and finishes
						// without an exception.
						if (setValues(aSelectedRowCount)) {
							
							System.err.println("if (setValues()) ");
							// The selected peak list ID is turned into its profile ID, which
							// selects the analysis parameter below.
							int aAlignedPeakListID = itsDifferentialAnalysisPCAParameter
									.getSelectedPeaklistID();
							int aProfileID = itsParentFrame
									.getLCMSDataAnalysisManager().getLCMSModule()
									.getCorrespondingProfileIDForPeakList(
											aAlignedPeakListID);
							SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsParentFrame, MenuBundle
											.getValue("NORMALIZATION_TITLE"),
									MenuBundle.getValue("PROCESSING_LBL"));
							LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsParentFrame
									.getLCMSDataAnalysisManager().getLCMSModule()
									.getLCMSDataAnalysisParameter(aProfileID,
											16);
							// The PCA parameter is attached to the profile's peak alignment
							// parameter before that parameter's normalized peak list is read and
							// passed to the worker.
							aLCMSDataAnalysisParameter
									.getLCMSAnalysisPeakAlignmentParameter()
									.setDifferentialAnalysisPCAParameter(
											itsDifferentialAnalysisPCAParameter);
							PeakList aPCAPeakList = aLCMSDataAnalysisParameter
									.getLCMSAnalysisPeakAlignmentParameter()
									.getDifferentialAnalysisPCAParameter()
									.getNormalizedPeakList();
							UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
									aSMPrgBarDlg, aLCMSDataAnalysisParameter,
									itsParentFrame, aPCAPeakList, false);
							// The worker thread starts before the progress dialog is shown.
							Thread aProcessThread = new Thread(
									aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass);
							// The normalization runs on its own thread while the progress dialog is shown.
							aProcessThread.start();
							// Stop and close are disabled, so the user cannot end the progress
							// dialog early.
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

							// The proceed status is read only after showSMProgressBarDlg returns.
							// If the calibration dialog is cancelled, this dialog stays open, but
							// the template files and manager data from setValues are already
							// saved.
							if (aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass
									.getProceedStatus()) {
								if (showSelectSampleForCalibrationStandardDlg()) {
									// itsOption 0 is what showDlg returns to the caller as OK.
									itsOption = 0;
									dispose();
								} else
									return;
							}
						}
					} else {
						JOptionPane
								.showMessageDialog(
										itsParentFrame,
										MSGBundle
												.getValue("PCA_INTERNAL_STANDARD_SELECT_ONE_IS_ERR_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
					}
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("ADD_NORMALIZE_PARAM"))) {
			try {
				showAddInternalStandardInfoDlg();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("EDIT_NORMALIZE_PARAM"))) {
			showEditViewInternalStandardInfoDlg(true);
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("VIEW_NORMALIZE_PARAM"))) {
			showEditViewInternalStandardInfoDlg(false);
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("NORMALIZATION_TEMPLATE_NAME_LBL"))) {
			// Keeps the template combo box usable only while the check box is ticked.
			itsAddFromTemplateComboBox.setEnabled(itsSelectTemplateCheckBox
					.isSelected());
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("SELECT_ALL_LBL"))) {
			// Checks unchecked rows in table order until 20 rows are checked in all. For example,
			// with 25 rows and 5 already checked it checks the first 15 unchecked rows and then
			// warns, because there are more than 20 rows.
			int aAlreadyCheckedISRowCount = 0;
			int aToBeCheckedISRowCount=0;
			List<Integer> aToBeCheckedISRowIndexList=new ArrayList<Integer>();
			for (int aIndex = 0; aIndex < itsRowVector.size(); aIndex++) {
				boolean isRowChecked = ((Boolean) itsNormalizationParamTableModel
						.getValueAt(aIndex, 0)).booleanValue();
				if (isRowChecked) {
					aAlreadyCheckedISRowCount++;
				}else{
					aToBeCheckedISRowCount++;
					aToBeCheckedISRowIndexList.add(aIndex);
				}
			}
			if(aAlreadyCheckedISRowCount<20){
				int aRequiredSelectedCount=20-aAlreadyCheckedISRowCount;
				// Nothing changes when every row is already checked.
				if(itsRowVector.size()!=aAlreadyCheckedISRowCount){
					if(aRequiredSelectedCount<=aToBeCheckedISRowCount){
					for(int aIndex=0;aIndex<aRequiredSelectedCount;aIndex++){
						itsNormalizationParamTableModel.setValueAt(new Boolean(true),
								aToBeCheckedISRowIndexList.get(aIndex), 0);
					}
					if(itsRowVector.size()>20){
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("PCA_NORMALIZATION_MAXIMUM_INTERNAL_STANDARDS_ERR_MSG"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
					}else{
						// When fewer than the needed rows are unchecked, all of them get checked
						// and the total stays at 20 or below.
						for(int aIndex=0;aIndex<aToBeCheckedISRowCount;aIndex++){
							itsNormalizationParamTableModel.setValueAt(new Boolean(true),
									aToBeCheckedISRowIndexList.get(aIndex), 0);
						}
					}
				}
			}else{
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("PCA_NORMALIZATION_MAXIMUM_INTERNAL_STANDARDS_ERR_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			// The counter becomes the smaller of 20 and the row count, even when rows were checked
			// before this press.
			if(itsRowVector.size()>=20){
				itsCheckedISRowCount=20;
			}else{
				itsCheckedISRowCount=itsRowVector.size();
			}
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
			// Unchecks every row and zeroes the counter, so the mouse listener can again allow up
			// to 20 rows.
			for (int aIndex = 0; aIndex < itsRowVector.size(); aIndex++) {
				boolean isRowSelected = ((Boolean) itsNormalizationParamTableModel
						.getValueAt(aIndex, 0)).booleanValue();
				if (isRowSelected == true)
					itsNormalizationParamTableModel.setValueAt(new Boolean(false),
							aIndex, 0);
			}
			itsCheckedISRowCount=0;
		}
	}

	/**
	 * invokes the AddEditInternalStandardInfoDlg for enabling user to add new
	 * Internal Standard Info.
	 */
	public void showAddInternalStandardInfoDlg() {
		// New entries get itsInternalStandardNo, which is increased only when the user confirms,
		// so a cancelled add does not use up a number.
		AddEditInternalStandardInfoDlg aAddEditInternalStandardInfoDlg = new AddEditInternalStandardInfoDlg(
				itsParentFrame, itsInternalStandardNo, true,
				FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_HELP_FILE"));
		int aOption = aAddEditInternalStandardInfoDlg.showDlg();
		if (aOption == 0) {
			List<PCAInternalStandardNormalizationData> aISDataList = new
			ArrayList<PCAInternalStandardNormalizationData>();
			aISDataList.add(aAddEditInternalStandardInfoDlg.getPCAInternalStandardNormalizationData());
			// Append mode; the new number is not yet in the table, so a row is added for it.
			addInternalStnadardDataToRowVector(aISDataList,true,0);
			itsInternalStandardNo = itsInternalStandardNo + 1;
			aAddEditInternalStandardInfoDlg.dispose();
		}
		// The status bar is reset to READY whether the dialog was confirmed or cancelled.
		itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	/**
	 * invokes the AddEditInternalStandardInfoDlg for enabling user to edit or
	 * view the the selected Internal Standard Info. A new
	 * PcaInternalStandardData object is made using information returned and the
	 * same is propagated to the Normalization Algorithm Panel, replacing the
	 * earlier one.
	 */
	public void showEditViewInternalStandardInfoDlg(boolean theIsEditable) {
		// Exactly one row must be checked; none or several give the same message and nothing
		// opens.
		int aTotalRows=itsScanTable.getRowCount();
		int aSelectedRowCount = 0;
		for (int aRowIndex = 0; aRowIndex < aTotalRows; aRowIndex++) {
			boolean aSelectedRow = ((Boolean) itsScanTable.getValueAt(aRowIndex, 0))
					.booleanValue();
			if (aSelectedRow)
				aSelectedRowCount++;
		}
		if(aSelectedRowCount<1){
			JOptionPane.showMessageDialog(itsParentFrame,
					MSGBundle.getValue("PCA_INTERNAL_STANDARD_SELECT_ONE_IS_ERR_MSG"),
					PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			return;
		}
		else if(aSelectedRowCount>1){
			JOptionPane.showMessageDialog(itsParentFrame,
					MSGBundle.getValue("PCA_INTERNAL_STANDARD_SELECT_ONE_IS_ERR_MSG"),
					PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Looks for the single checked row, finds its data through the hidden IS No and opens the
		// shared dialog, where theIsEditable chooses edit or view.
		for (int aRowIndex = 0; aRowIndex < itsRowVector.size(); aRowIndex++) {
			boolean isRowSelected = ((Boolean) itsNormalizationParamTableModel
					.getValueAt(aRowIndex, 0)).booleanValue();
			PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData=null;
			if (isRowSelected == true) {
				int aIS_No=new Integer(itsNormalizationParamTableModel.getValueAt
						(aRowIndex, 5).toString());
				aPCAInternalStandardNormalizationData=	itsISNOAndPCAInternalStandardNormalizationDataMap.get(aIS_No);
				AddEditInternalStandardInfoDlg aAddEditInternalStandardInfoDlg = new AddEditInternalStandardInfoDlg(
						itsParentFrame, aPCAInternalStandardNormalizationData , theIsEditable,
						FileBundle
								.getValue("NORMALIZATION_ALGORITHM_DIALOG_HELP_FILE"));
				int aOption = aAddEditInternalStandardInfoDlg.showDlg();
				if (aOption == 0) {
					List<PCAInternalStandardNormalizationData> aISDataList = new
					ArrayList<PCAInternalStandardNormalizationData>();
					aISDataList.add(aAddEditInternalStandardInfoDlg.getPCAInternalStandardNormalizationData());
					// Update mode writes amount, retention time and m/z into the same row and
					// unchecks it; the ID and IS No cells are left as they were.
					addInternalStnadardDataToRowVector(aISDataList,false,aRowIndex);
					aAddEditInternalStandardInfoDlg.dispose();
					// The only checked row has just been unchecked, so no rows stay checked and
					// the counter goes back to 0.
					itsCheckedISRowCount=0;
				}
				itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
	}

	/**
	 * Creates panel for internal standard table.
	 * 
	 */
	private void createTable() {
		Vector aColumnNameVector = createColumnNameVector();
		// The model shares itsRowVector, so later changes to that vector reach the table through
		// fireTableDataChanged.
		itsNormalizationParamTableModel=new PDefaultTableModel(itsRowVector, aColumnNameVector,
				22);
		itsScanTable=new JTable(itsNormalizationParamTableModel);
		itsNormalizationParamTableModel.fireTableDataChanged();
		itsScanTable.getTableHeader().setReorderingAllowed(false);
		// The check box column is held at 35 pixels wide.
		itsScanTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		// maximum width of the check box column
		itsScanTable.getColumnModel().getColumn(0).setMaxWidth(35);
		// The header tooltip shows the name of the column under the mouse, since narrow columns
		// may cut off their names.
		itsScanTable.getTableHeader().addMouseMotionListener(
				new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent theMouseevent) {
						itsScanTable
								.getTableHeader()
								.setToolTipText(
										itsScanTable
												.getColumnName(itsScanTable
														.getTableHeader()
														.columnAtPoint(
																new Point(
																		theMouseevent
																				.getX(),
																		theMouseevent
																				.getY()))));
					}
				});
		// Single row selection
		itsScanTable.setRowSelectionAllowed(true);
		itsScanTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsScanTable.setColumnSelectionAllowed(false);
		// Column 0 draws a centred check box from each Boolean cell.
		itsScanTable.getColumnModel().getColumn(0).setCellRenderer(new SelISTblCheckBoxColumnRenderer());
		int[] aEditingCols = new int[1];
		aEditingCols[0] = 0; // only the check box column is editable
		((PDefaultTableModel) itsScanTable.getModel())
				.setEditingColumns(aEditingCols);
		itsScanTable.setModel(itsNormalizationParamTableModel);
		// The following code sets the alignment of the cell values.
		TableCellRenderer aTableRenderer = new ISDetailsTableRenderer();
		try {
			// Every other cell uses the centred renderer with the same selection colours as the
			// check box column.
			itsScanTable.setDefaultRenderer(Object.class, aTableRenderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Removes only the view column; the model keeps IS No at index 5. fireTableDataChanged
		// keeps this column model, while a table structure change would rebuild the columns from
		// the model and show it again.
		itsScanTable.removeColumn(itsScanTable.getColumnModel().getColumn(5));
		// Keeps count of the checked rows and limits it to 20
		itsScanTable.addMouseListener(new MouseAdapter() {
			// Runs after the click has toggled the cell, so a value of true means the row was just
			// checked. A checked row raises the counter up to 20; a 21st check shows the limit
			// message, is undone in the model, and the counter stays at 20.
			public void mouseReleased(MouseEvent theMouseEvent) {
				int aSelectedRowNumber = -1;
				if (itsScanTable.getSelectedColumn() == 0) // If check box column
												// is selected.
				{
					aSelectedRowNumber = itsScanTable.getSelectedRow();
					if (((Boolean) itsScanTable.getValueAt(aSelectedRowNumber, 0))
							.booleanValue() == true) {
						if(itsCheckedISRowCount<20){
							itsCheckedISRowCount++;
						}else{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PCA_NORMALIZATION_MAXIMUM_INTERNAL_STANDARDS_ERR_MSG"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsScanTable.getModel().setValueAt(false,
									aSelectedRowNumber, 0);
							itsCheckedISRowCount=20;
						}
					}
					else {
						// An uncheck lowers the counter.
						itsCheckedISRowCount--;
					}
				}
			}
		});
	}

	/**
	 * add internal standard data to displayed table
	 * 
	 * @param thePCAInternalStandardNormalizationDataList -
	 *            <code>List</code> of <code>PcaInternalStandardNormalizationData</code>
	 * @param theIsAddEdit - <code>true</code> to add new rows, <code>false</code> to update an existing row
	 * @param theRowIndex - index of the row to update
	 */
	private void addInternalStnadardDataToRowVector(List<PCAInternalStandardNormalizationData>
	thePCAInternalStandardNormalizationDataList,boolean theIsAddEdit,int theRowIndex) {
		// In add mode each object becomes a new unchecked row unless its IS No is already shown;
		// in update mode the row at theRowIndex is overwritten. In both modes the map entry for
		// the IS No is replaced, and the table is refreshed once at the end.
		List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = thePCAInternalStandardNormalizationDataList;
		PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = null;
		for (int aIndex = 0; aIndex < aPCAInternalStandardNormalizationDataList.size(); aIndex++) {
			aPCAInternalStandardNormalizationData = 
				aPCAInternalStandardNormalizationDataList.get(aIndex);
			String aIS_ID = aPCAInternalStandardNormalizationData.getInternalStandardID();
			double aISAmount = aPCAInternalStandardNormalizationData.getInternalStandardAmount();
			double aRetentionTime = aPCAInternalStandardNormalizationData.getRetentionTime();
			double aMZValue = aPCAInternalStandardNormalizationData.getInternalStandardMZValue();
			int aIS_NO = aPCAInternalStandardNormalizationData.getInternalStandardNo();
			if (theIsAddEdit) {
				Vector aISDetailsVector = new Vector();
				aISDetailsVector.add(new Boolean(false));
				aISDetailsVector.add(aIS_ID);
				aISDetailsVector.add(aISAmount);
				aISDetailsVector.add(aRetentionTime);
				aISDetailsVector.add(aMZValue);
				aISDetailsVector.add(aIS_NO);
				// The set's add returns false for a number already present, so a template giving
				// {4, 7} to a table that shows 4 adds a row only for 7.
				if(itsInternalStandardNoAddedToTableSet.add(aIS_NO))
					itsRowVector.add(aISDetailsVector);
			} else {
				// Update mode unchecks the row and rewrites columns 2 to 4 only.
				itsNormalizationParamTableModel.setValueAt(new Boolean(false),
						theRowIndex, 0);
				itsNormalizationParamTableModel.setValueAt(aISAmount,
						theRowIndex, 2);
				itsNormalizationParamTableModel.setValueAt(aRetentionTime,
						theRowIndex, 3);
				itsNormalizationParamTableModel.setValueAt(aMZValue,
						theRowIndex, 4);
			}
			// A duplicate in add mode still replaces its map entry while the row keeps its old
			// values, so setValues uses the new object.
			itsISNOAndPCAInternalStandardNormalizationDataMap.put(aIS_NO,
					aPCAInternalStandardNormalizationData);
		}
		// Data changed rather than structure changed keeps the column model, together with the
		// hidden column and the renderers.
		itsNormalizationParamTableModel.fireTableDataChanged();
	}

	/**
	 * populates Vector with Column hedaer names by reading a resource bundle.
	 * 
	 * @return Vector - contains header names
	 */
	private Vector createColumnNameVector() {
		// The header order must match the cell order that addInternalStnadardDataToRowVector
		// builds for each row.
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SELECT"));
		aColNameVector
				.add(MenuBundle.getValue("NORMALIZATION_INTERNAL_STANDARD_ID_HEADER"));
		aColNameVector
				.add(MenuBundle.getValue("NORMALIZATION_AMOUNT_HEADER"));
		aColNameVector
				.add(MenuBundle.getValue("NORMALIZATION_RETENTION_TIME_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_MBYZ_HEADER"));
		// This last header belongs to the IS No column, which createTable removes from the view.
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_INTERNAL_STANDARD_SNO_HEADER"));
		return aColNameVector;
	}

	/**
	 * A private class which implements <code>TableCellRenderer</code> interface
	 * and extends <code>JCheckBox</code> class. It is used to display
	 * check-boxes as an instance of <code>JCheckBox</code>class positioned in
	 * center of table's column.
	 */
	private class SelISTblCheckBoxColumnRenderer extends JCheckBox implements
			TableCellRenderer {
		public SelISTblCheckBoxColumnRenderer() {
			// Centres the check box inside the fixed 35-pixel column.
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Set the colors accordingly.
			setBackground(Color.WHITE);
			setForeground(Color.black);
			// Selected rows use white text on the same grey used by ISDetailsTableRenderer, so a
			// selected row looks the same in every column.
			if (isSelected) {
				setForeground(Color.white);
				setBackground(new Color(178, 180, 191));
			}
			// The cell value is read through its string form, so any object whose text is "true",
			// in any letter case, shows as checked.
			setSelected(Boolean.valueOf(value.toString()).booleanValue());
			return this;
		}
	} // * End of private class SelISTblCheckBoxColumnRenderer

	/**
	 * A private class which implements <code>TableCellRenderer</code>
	 * interface. It is used to display contents of specific cells at the
	 * displayed tables with text positioned in center. It extends class
	 * <code>DefaultTableCellRenderer</code>.
	 * 
	 */
	private class ISDetailsTableRenderer extends DefaultTableCellRenderer {
		public ISDetailsTableRenderer() {
			super();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The default renderer sets the text first; this method then replaces its colours.
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Set the colors accordingly.
			cell.setBackground(Color.WHITE);
			cell.setForeground(Color.black);
			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			return cell;

		}
	}

	/**
	 * Returns the live map filled by setValues, holding every template name written while this
	 * dialog has been open.
	 */
	public Map<String, Set<Integer>> getISTemplateNameAndISNoMap() {
		return itsISTemplateNameAndISNoMap;
	}
	/**
	 * To display list of samples to be set as calibration standard
	 * 
	 * @return <code>boolean</code>
	 */
	public boolean showSelectSampleForCalibrationStandardDlg() {

		DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsDifferentialAnalysisPCAParameter;

		SelectSampleForCalibrationStandardDlg aSelectSampleForCalibrationStandardDlg = new 
				SelectSampleForCalibrationStandardDlg(itsParentFrame, aDiffAnalysisPCAParam);
		// Only a return value of 0 counts as confirmed; any other value makes actions keep this
		// dialog open.
		int aOption = aSelectSampleForCalibrationStandardDlg.showDlg();

		// if 'OK' button is pressed
		if (aOption == 0) {
			return true;
		} else
			return false;

	}
}
