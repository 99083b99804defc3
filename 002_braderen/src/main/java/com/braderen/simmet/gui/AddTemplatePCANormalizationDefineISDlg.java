/*
 * Builds and runs a dialog in which the user assembles a named set of internal standards for PCA
 * normalization and saves that set as a template. Rows come from two sources: a sub-dialog that
 * defines one new internal standard, and stored template files whose sets of internal-standard
 * numbers the differential analysis manager turns into full data. Both sources go through
 * addInternalStnadardDataToRowVector, which fills the table and the number-to-data map together. A
 * hidden twelfth model column keeps each row's internal-standard number, and the edit, view and
 * taxonomy-button actions use it to find that row's data in the map. On OK, setValues checks the
 * name and the row count, records the new template (and optionally a merged existing one) in
 * itsISTemplateNameAndISNoMap, and hands every collected data object to the manager.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The results of a successful OK are exposed through getISTemplateNameAndISNoMap and
 * getNormalizationAlgorithmParameter.
 */
public class AddTemplatePCANormalizationDefineISDlg extends PAbstractDlg {
	
	
	private String itsHelpFileName = "";
	
	/**
	 * Filled only in setValues, where its technique is set; callers read it through
	 * getNormalizationAlgorithmParameter.
	 */
	private NormalizationAlgorithmParameter itsNormalizationAlgorithmParameter;
	
	private JPanel itsInternalStandardNormalizationAlgorithmPanel;
	private JTable itsInternalStandardDetailsTable;
	private PDefaultTableModel itsInternalStandardDataTableModel;
	
	private JTextField itsTemplateNameTextField;
	private PComboBox itsAddFromTemplateComboBox;
	/**
	 * Row data of the table: each element is a twelve-item Vector built in
	 * addInternalStnadardDataToRowVector. It is the vector the table model is constructed on in
	 * createTable, so it must exist before setLayout runs.
	 */
	private Vector itsRowVector;
	
	Map<String, List<Integer>> itsTemplateNameAndInternalStandardNoMap;
	/**
	 * Holds the caller's list itself, not a copy, so the placeholder that initializeComponents
	 * inserts at index 0 also appears in the list the caller passed.
	 */
	private ArrayList itsTemplateNameList = new ArrayList();
	
	PComboBox itsAddToExistingTemplateListComboBox;
	
	/**
	 * Result map from template name to its internal-standard numbers. setValues puts the new
	 * template under the typed name, and when an existing template is chosen, it also puts that
	 * template under its own name with the union of old and new numbers.
	 */
	Map<String, Set<Integer>> itsISTemplateNameAndISNoMap;
	
	/**
	 * Numbers of the internal standards already in the table; the result of its add decides
	 * whether a row is appended, so the same number never gets two rows.
	 */
	Set<Integer> itsInternalStandardNoAddedToTableSet;
	/**
	 * Next number to give a newly defined internal standard: one above the manager's current
	 * maximum, raised by one after each accepted add. Example: a maximum of 7 gives 8 to the first
	 * new standard and 9 to the second; a cancelled add keeps 8 for the next try.
	 */
	int itsInternalStandardNo = 0;
	
	/**
	 * Number-to-data map for every standard placed in the table, in insertion order. A later put
	 * for the same number replaces the data, and setValues passes all its values to the manager.
	 */
	Map<Integer, PCAInternalStandardNormalizationData> itsISNOAndPCAInternalStandardNormalizationDataMap;
	
	
	public AddTemplatePCANormalizationDefineISDlg(TopFrame theTopFrame, List theTemplateNameList, String theHelpFileName) {
		super(theTopFrame, MenuBundle.getValue("NORMALIZATION_DEFINE_INTERNAL_STANDARD_DLG_TITLE"));
		itsParentFrame=theTopFrame;
		itsNormalizationAlgorithmParameter = new NormalizationAlgorithmParameter();
		itsTemplateNameAndInternalStandardNoMap = new LinkedHashMap<String, List<Integer>>();
		itsTemplateNameList = (ArrayList) theTemplateNameList;
		itsISTemplateNameAndISNoMap = new LinkedHashMap<String, Set<Integer>>();
		itsISNOAndPCAInternalStandardNormalizationDataMap = new LinkedHashMap<Integer, PCAInternalStandardNormalizationData>();
		itsHelpFileName=theHelpFileName;		
		itsInternalStandardNo = itsParentFrame.getDifferentialAnalysisManager().getMaxInternalStandardNo()+1;
		// initializeComponents must run before setLayout: the panels built there embed both combo
		// boxes, and createTable builds the model on itsRowVector, all of which are created in
		// initializeComponents.
		initializeComponents();
		setLayout();
		pack();
	}


	@Override
	public void initializeComponents() {
		super.initializeComponents();
		
		try {
			// Created here, before any row can be added, so the duplicate check in
			// addInternalStnadardDataToRowVector has a set to test.
			itsInternalStandardNoAddedToTableSet = new LinkedHashSet<Integer>();
			itsTemplateNameTextField = new JTextField(20);
			
			// Puts the placeholder label first so that index 0 means no template is chosen. Both
			// combo boxes are built from the same array and so share this first entry.
			itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_TEMPLATE_LBL")); // first element
			Object[] aTemplateName = itsTemplateNameList.toArray();
			itsAddFromTemplateComboBox = new PComboBox(aTemplateName);
			itsAddFromTemplateComboBox.setPreferredSize(new Dimension(80,20));
			itsAddFromTemplateComboBox.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					// Index 0 is the placeholder, so choosing it loads nothing.
					if(itsAddFromTemplateComboBox.getSelectedIndex() > 0 ) {
						// The template file path is user.dir, then the templates folder, then the
						// internal-standard template folder, then the selected name plus the
						// data-file extension, each part joined with the platform separator.
						String aTemplateFolderPath = System.getProperty("user.dir")+System.getProperty("file.separator")+
								FileBundle.getValue("TEMPLATES_FOLDER");
						
						String aMSSearchFolderPath = aTemplateFolderPath+System.getProperty("file.separator")+
								FileBundle.getValue("TEMPLATE_IS_FOLDER");
						File aMSSearchFile = new File(aMSSearchFolderPath);
						
						String aTemplateFilePath = aMSSearchFile.getAbsolutePath()+System.getProperty("file.separator");
						aTemplateFilePath = aTemplateFilePath+itsAddFromTemplateComboBox.getSelectedItem().toString()+ 
								MenuBundle.getValue("DAT_EXTENTION");
						// The file is read as a Set of internal-standard numbers; the manager then
						// turns the list of numbers into full data objects.
						Set<Integer> aInternalStandardNoSet = (Set<Integer>) itsParentFrame.getDifferentialAnalysisManager().
								readObjectFromFile(aTemplateFilePath);
						List<Integer> aInternalStandardNoList = new ArrayList<Integer>();
						aInternalStandardNoList.addAll(aInternalStandardNoSet);
						List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = 
								itsParentFrame.getDifferentialAnalysisManager().
						getPCANormalizationInternalStandardDataList(aInternalStandardNoList, false);
						// true appends rows. Numbers already in the table are skipped, so loading
						// an overlapping template adds only the new standards, while their loaded
						// data still replaces the map entries.
						addInternalStnadardDataToRowVector(aPCAInternalStandardNormalizationDataList, true);
						// Selects the first row so that edit and view have a target right after
						// loading.
						if(itsInternalStandardDetailsTable.getRowCount() > 0) {
							itsInternalStandardDetailsTable.setRowSelectionInterval(0,0);
						}
					}
				} // Method actionPerformed ends
			});
			
			//for add to existing template
			itsAddToExistingTemplateListComboBox = new PComboBox(aTemplateName);
			itsAddToExistingTemplateListComboBox.setPreferredSize(new Dimension(80,20));
			// Created last; createTable, reached later through setLayout, builds the table model
			// on this vector.
			itsRowVector = new Vector();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		
	} // initialize method ends

	
	public int showDlg() {
		// When itsOS is 2, the parent frame's setAction is also called once setVisible returns;
		// any other value only shows the dialog.
		if (PApplication.itsOS == 2) {
			setVisible(true);
			itsParentFrame.setAction();
		} else {
			setVisible(true);
		}
		// itsOption is set to 0 in actions, and only after setValues succeeds on OK.
		return itsOption;
	}
	
	
	public void setLayout() {
		setResizable(false);
		Container aContentPane = (Container) getContentPane();
		
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		
		// From top to bottom: the template name and load row, the table with its buttons, and the
		// save-to-existing row; the OK/Cancel row is added after them.
		itsInternalStandardNormalizationAlgorithmPanel = getNormalizationAlgorithmPanel();
		
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// OK copies Cancel's preferred, minimum and maximum sizes so that the two buttons match.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
	    itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		
		aContentPane.add(itsInternalStandardNormalizationAlgorithmPanel);
		aContentPane.add(aButtonPnl);
	} // setLayout() ends
	
	
	public JPanel createSpecifyTemplatePanel(){
		JPanel aSelectTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
		
		JLabel aSelectTemplateLbl = new JLabel(MenuBundle.getValue("NORMALIZATION_TEMPLATE_NAME_LBL")+":");	
		// setLabelFor lets Alt+N move focus to the name field.
		aSelectTemplateLbl.setDisplayedMnemonic(KeyEvent.VK_N);
		// This field replaces the one made in initializeComponents; it is the one shown on screen
		// and read by setValues.
		itsTemplateNameTextField = new JTextField(20);
		aSelectTemplateLbl.setLabelFor(itsTemplateNameTextField);
		
		JPanel aTemplateNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNamePanel.add(aSelectTemplateLbl);
		aTemplateNamePanel.add(itsTemplateNameTextField);
		
		
		JLabel aAddFromTemplateLbl = new JLabel(MenuBundle.getValue("NORMALIZATION_ADD_FROM_TEMPLATE_LBL")+":");
		aAddFromTemplateLbl.setDisplayedMnemonic(KeyEvent.VK_T);
		// Alt+T moves focus to the load-from-template combo box.
		aAddFromTemplateLbl.setLabelFor(itsAddFromTemplateComboBox);
		
		JPanel aAddTemplatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aAddTemplatePanel.add(aAddFromTemplateLbl);
		aAddTemplatePanel.add(itsAddFromTemplateComboBox);
				
		aSelectTemplatePanel.add(aTemplateNamePanel);
		// Container.add returns the added component, so the label itself, not the new panel, is
		// added here as a spacer; the same holds in createSaveTemplatePanel.
		aSelectTemplatePanel.add(new JPanel().add(new JLabel("    ")));
		aSelectTemplatePanel.add(aAddTemplatePanel);
		
		return aSelectTemplatePanel;
	} //createSpecifyTemplatePanel ends
	
	
	/**
	 * Must run after initializeComponents, because the template and save panels place combo boxes
	 * created there; the table panel also calls createTable.
	 */
	private JPanel getNormalizationAlgorithmPanel() {
		JPanel aNormalizationAlgorithmPanel = new JPanel();
		
		aNormalizationAlgorithmPanel.setLayout(new BoxLayout(aNormalizationAlgorithmPanel, BoxLayout.Y_AXIS));
		aNormalizationAlgorithmPanel.add(createSpecifyTemplatePanel());
		aNormalizationAlgorithmPanel.add(getTablePanel());
		aNormalizationAlgorithmPanel.add(createSaveTemplatePanel());
		
		return aNormalizationAlgorithmPanel;
	} //getNormalizationAlgorithmPanel ends
	
	
	/**
	 * Validates the input and stores the results. Returns false, leaving the dialog open, on an
	 * empty or already used name, on an empty table or on any exception. The checks run in that
	 * order, and only the first failing one is reported.
	 */
	public boolean setValues() {
		
		try {
			// The name is trimmed before both checks, so a name made only of spaces counts as
			// empty.
			if (itsTemplateNameTextField.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("ENTER_TEMPLATE_NAME"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsTemplateNameTextField.grabFocus();
				return false;
			}
			String aTemplateName = itsTemplateNameTextField.getText().trim();
			String aExistingTemplateName;
			// The comparison ignores case, so Mix is rejected when MIX exists. The placeholder at
			// index 0 is in this list too and is rejected the same way.
			for(int aIndex =0; aIndex < itsTemplateNameList.size(); aIndex++) {
				aExistingTemplateName = itsTemplateNameList.get(aIndex).toString();
				if(aExistingTemplateName.equalsIgnoreCase(aTemplateName)) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTemplateNameTextField.grabFocus();
					return false;
				}
			}
			
			// The set holds every number added during this dialog session, so any loaded or added
			// row lets this check pass.
			if(itsInternalStandardNoAddedToTableSet.isEmpty()) {
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("NORMALIZATION_IS_ADD_ATLEASE_ONE_IS_INFO_ERR_MSG"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
				return false;
			}
			
			// Rebuilds the number set from hidden model column 11, row by row and in table order.
			// Example: rows numbered 8 and then 3 give the set 8, 3.
			if(itsRowVector != null) { 
			   Set<Integer> aISNOSet = new LinkedHashSet<Integer>();
			   for(int i=0;i < itsRowVector.size();i++){
					aISNOSet.add(Integer.parseInt(itsInternalStandardDataTableModel.getValueAt(i, 11).toString()));
			   }
			   itsISTemplateNameAndISNoMap.put(itsTemplateNameTextField.getText(), aISNOSet);
			   
			  // for existing template in combo box
			   if (!itsAddToExistingTemplateListComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("SELECT_TEMPLATE_LBL"))) {
				   String aTemplateFolderPath = System.getProperty("user.dir")+System.getProperty("file.separator")+
							FileBundle.getValue("TEMPLATES_FOLDER");
					
					String aMSSearchFolderPath = aTemplateFolderPath+System.getProperty("file.separator")+
							FileBundle.getValue("TEMPLATE_IS_FOLDER");
					File aMSSearchFile = new File(aMSSearchFolderPath);
					
					String aTemplateFilePath = aMSSearchFile.getAbsolutePath()+System.getProperty("file.separator");
					aTemplateFilePath = aTemplateFilePath+itsAddToExistingTemplateListComboBox.getSelectedItem().toString()+
							MenuBundle.getValue("DAT_EXTENTION");
					Set<Integer> aExistingInternalStandardNoSet = (Set<Integer>) itsParentFrame.getDifferentialAnalysisManager().
							readObjectFromFile(aTemplateFilePath);
					aExistingInternalStandardNoSet.addAll(aISNOSet);
				   itsISTemplateNameAndISNoMap.put(itsAddToExistingTemplateListComboBox.getSelectedItem().toString(), aExistingInternalStandardNoSet);
			   }

			}
			
			// The technique code is fixed here; no choice on this dialog changes it.
			itsNormalizationAlgorithmParameter.setNormalizationTechnique(101);
			List<PCAInternalStandardNormalizationData> aPCAISNormalizationDataList = new ArrayList<PCAInternalStandardNormalizationData>();
			 // The map has one entry for each table row, keyed by number, so this passes the data
			 // of every row, using the latest data put for each number.
			 for(Iterator<PCAInternalStandardNormalizationData> iterator = itsISNOAndPCAInternalStandardNormalizationDataMap.values().iterator(); iterator.hasNext();){
				 aPCAISNormalizationDataList.add(iterator.next());
			 }
			
			itsParentFrame.getDifferentialAnalysisManager().addPCANormalizationInternalStandardData(aPCAISNormalizationDataList);
					
		} catch (Exception e) {
			// Any exception, including one from reading a template file, returns false, so the OK
			// handler keeps the dialog open.
			e.printStackTrace();
			return false;
		}
		return true;
	} // setValues ends
	
	
	public NormalizationAlgorithmParameter getNormalizationAlgorithmParameter() {
		return itsNormalizationAlgorithmParameter;
	}


	public Map<String, Set<Integer>> getISTemplateNameAndISNoMap() {
		return itsISTemplateNameAndISNoMap;
	}
	
	
	/**
	 * The scroll pane is fixed at 1300 by 190 through equal minimum, preferred and maximum sizes,
	 * so the BoxLayout does not stretch or shrink it.
	 */
	private JPanel getTablePanel() {
		createTable();
		JScrollPane aScrollPane =null;
		aScrollPane = new JScrollPane(itsInternalStandardDetailsTable);
		aScrollPane.setMaximumSize(new Dimension(1300,190));
		aScrollPane.setMinimumSize(new Dimension(1300,190));
		aScrollPane.setPreferredSize(new Dimension(1300,190));
		
		JPanel aTablePanel = new JPanel();
		aTablePanel.setLayout(new BoxLayout(aTablePanel, BoxLayout.Y_AXIS));
		aTablePanel.setBorder(BorderFactory.createEtchedBorder());
		aTablePanel.add(aScrollPane);
		aTablePanel.add(createTabSpecificBtnPanel());
		return aTablePanel;
	} // getTablePanel() ends
	
	
	/**
	 * Holds the save-to-existing combo box read by setValues; leaving its placeholder selected
	 * saves only the new template.
	 */
	private JPanel createSaveTemplatePanel(){
		JPanel aSaveTemplatePanel = new JPanel();
		aSaveTemplatePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SAVE_TEMPLATE")));
		aSaveTemplatePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JLabel aAddToExistingTemplateLbl = new JLabel(MenuBundle.getValue("ADD_TO_EXISITNG_TEMPLATE")+":");
		aAddToExistingTemplateLbl.setDisplayedMnemonic(KeyEvent.VK_X);
		aAddToExistingTemplateLbl.setLabelFor(itsAddToExistingTemplateListComboBox);
		
		aSaveTemplatePanel.add(aAddToExistingTemplateLbl);
		aSaveTemplatePanel.add(new JPanel().add(new JLabel("  ")));
		aSaveTemplatePanel.add(itsAddToExistingTemplateListComboBox);
		aSaveTemplatePanel.add(new JPanel().add(new JLabel("  ")));
				
		JPanel aTemplatePanel = new JPanel();
		aTemplatePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aTemplatePanel.add(aSaveTemplatePanel);
		return aTemplatePanel;
	} // createSaveTemplatePanel() ends
	
	
	
	/**
	 * The buttons report to the inherited itsBtnListener. The add, edit and view buttons carry
	 * their bundle labels as action commands, and actions matches against those labels.
	 */
	private JPanel createTabSpecificBtnPanel() {
		JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectAllButton.setMnemonic(KeyEvent.VK_A);
		aSelectAllButton.addActionListener(itsBtnListener);
		JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
		aClearAllButton.setMnemonic(KeyEvent.VK_E);
		aClearAllButton.addActionListener(itsBtnListener);
		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
		aResetButton.setMnemonic(KeyEvent.VK_R);
		aResetButton.addActionListener(itsBtnListener);
		aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());
		
		JPanel aButtonPanel = new JPanel();
		
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		
		JButton aAddButton = new JButton(
				MenuBundle.getValue("ADD_NORMALIZE_PARAM"));
		aAddButton.setMnemonic(KeyEvent.VK_D);
		aAddButton.addActionListener(itsBtnListener);
		aAddButton.setActionCommand(MenuBundle.getValue("ADD_NORMALIZE_PARAM"));
		
		JButton aEditButton = new JButton(
				MenuBundle.getValue("EDIT_NORMALIZE_PARAM"));
		aEditButton.setMnemonic(KeyEvent.VK_D);
		aEditButton.addActionListener(itsBtnListener);
		aEditButton.setActionCommand(MenuBundle.getValue("EDIT_NORMALIZE_PARAM"));
		
		JButton aViewButton = new JButton(MenuBundle.getValue("VIEW_INTERNAL_STANDARD_PARAM"));
		aViewButton.setMnemonic(KeyEvent.VK_V);
		aViewButton.addActionListener(itsBtnListener);
		aViewButton.setActionCommand(MenuBundle.getValue("VIEW_INTERNAL_STANDARD_PARAM"));
		
		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempPanel.add(aSelectAllButton);
		aTempPanel.add(aClearAllButton);
		
		JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel2.add(aAddButton);
		aTempPanel2.add(aEditButton);
		aTempPanel2.add(aViewButton);
		
		aButtonPanel.add(aTempPanel2);
		
		
		return aButtonPanel;
	} // createTabSpecificBtnPanel ends 
	
	
	public void setParameter() {
		
	} // setParameter method ends
	
	/**
	 * Dispatches on the action command: OK runs setValues and closes only on success, while add,
	 * edit, view and help open their dialogs. Exceptions from the sub-dialogs are printed and the
	 * dialog stays open.
	 */
	protected void actions(ActionEvent theActionEvent) {
		System.out.println("NormalizationAlgorithmInternalStandardDlg.actions() "+theActionEvent.getActionCommand());
		// OK is matched as a literal, while the other commands are bundle values.
		if (theActionEvent.getActionCommand().equals("OK")) {
			try {
				if (setValues()) {
					// showDlg then returns this 0 to its caller.
					itsOption = 0;
					dispose();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}			
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_NORMALIZE_PARAM"))) {
			try {
				showAddInternalStandardInfoDlg();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_NORMALIZE_PARAM"))) {
			try {
				showEditViewInternalStandardInfoDlg(true);
			} catch (Exception theException) {
				theException.printStackTrace();
			}			
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("HELP"))) {
			// A new help dialog is built on each press, using the file name given to the
			// constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("VIEW_INTERNAL_STANDARD_PARAM"))) {
			try {
				showEditViewInternalStandardInfoDlg(false);
			} catch (Exception theException) {
				theException.printStackTrace();
			}		
		}  				
	} //actions method ends
	
	
	/**
	 * Opens the define dialog with the next free number. Only a result of 0 adds the row and
	 * advances the counter, so cancelling keeps the number for the next try.
	 */
	public void showAddInternalStandardInfoDlg() {
		AddEditInternalStandardInfoDlg aAddEditInternalStandardInfoDlg = new AddEditInternalStandardInfoDlg(
				itsParentFrame, itsInternalStandardNo, true, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_HELP_FILE"));
		if (aAddEditInternalStandardInfoDlg.showDlg() == 0) {
			List<PCAInternalStandardNormalizationData> aISDataList = new ArrayList<PCAInternalStandardNormalizationData>();
			aISDataList.add(aAddEditInternalStandardInfoDlg.
					getPCAInternalStandardNormalizationData());
			// true appends a new row; the number is fresh, so the duplicate check passes.
			addInternalStnadardDataToRowVector(aISDataList, true);
			itsInternalStandardNo++;
			
			
			// Selects the first row, not the newly added last one.
			if(itsInternalStandardDetailsTable.getRowCount() > 0) {
				itsInternalStandardDetailsTable.setRowSelectionInterval(0,0);
			}
			aAddEditInternalStandardInfoDlg.dispose();
		}
		// The status bar is reset whether or not the sub-dialog was accepted.
		itsParentFrame.getStatusBar().setStatusBarLbl(
				MSGBundle.getValue("READY"));
	}
	
	
	/**
	 * Opens the selected row's data in the same sub-dialog, either editable or read-only. When the
	 * sub-dialog returns 0, the row is rewritten in place and selected again.
	 */
	public void showEditViewInternalStandardInfoDlg(boolean theIsEditable) {
		// getSelectedRow returns -1 when nothing is selected.
		if (itsInternalStandardDetailsTable.getSelectedRow() < 0) {
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
					.getValue("PCA_INTERNAL_STANDARD_SELECT_ONE_IS_ERR_MSG"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = null;
		int aSelectedRow = itsInternalStandardDetailsTable.getSelectedRow();
		
		 // Column 11 is removed from the view but stays in the model, so model index 11 still
		 // holds the hidden internal-standard number.
		 int aIS_No = new Integer(itsInternalStandardDataTableModel.getValueAt(
							aSelectedRow, 11).toString());
		 aPCAInternalStandardNormalizationData = itsISNOAndPCAInternalStandardNormalizationDataMap.get(aIS_No);
		
		
		AddEditInternalStandardInfoDlg aAddEditInternalStandardInfoDlg = new AddEditInternalStandardInfoDlg(
				itsParentFrame, aPCAInternalStandardNormalizationData,
				theIsEditable, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_HELP_FILE"));
		if (aAddEditInternalStandardInfoDlg.showDlg() == 0) {
			List<PCAInternalStandardNormalizationData> aISDataList = new ArrayList<PCAInternalStandardNormalizationData>();
			aISDataList.add(aAddEditInternalStandardInfoDlg.
					getPCAInternalStandardNormalizationData());
			// false makes the call update the currently selected row instead of appending a new
			// one.
			addInternalStnadardDataToRowVector(aISDataList, false);	
            
			if(itsInternalStandardDetailsTable.getRowCount() > 0) {
				// Selects the edited row again, because the fireTableDataChanged inside the update
				// clears the table's selection.
				itsInternalStandardDetailsTable.setRowSelectionInterval(aSelectedRow,aSelectedRow);
			}
			aAddEditInternalStandardInfoDlg.dispose();
		}
		itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	
	
	/**
	 * Shared by the template load, add and edit paths. With theIsAddEdit true, each standard
	 * becomes a twelve-column row, appended only if its number is new. With false, its fields
	 * overwrite the selected row. Either way the map receives the data under its number, and a
	 * single change event is fired at the end.
	 */
	private void addInternalStnadardDataToRowVector(
			List<PCAInternalStandardNormalizationData> thePCAInternalStandardNormalizationDataList, boolean theIsAddEdit) {
		List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = thePCAInternalStandardNormalizationDataList;
		
		PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = null;
		for(int aIndex =0 ; aIndex < aPCAInternalStandardNormalizationDataList.size(); aIndex++){
		aPCAInternalStandardNormalizationData=aPCAInternalStandardNormalizationDataList.get(aIndex);
		
		String aIS_ID = aPCAInternalStandardNormalizationData.getInternalStandardID();
		String aChemicalFormula = aPCAInternalStandardNormalizationData.getChemicalFormula();
		String aKingdom = aPCAInternalStandardNormalizationData.getMetaboliteKingdom();
		String aSuperClass = aPCAInternalStandardNormalizationData.getMetaboliteSuperClass();
		String aClass = aPCAInternalStandardNormalizationData.getMetaboliteClass();
		String aSubClass = aPCAInternalStandardNormalizationData.getMetaboliteSubClass();
		double aRetentionTime = aPCAInternalStandardNormalizationData.getRetentionTime();
		double aMass = aPCAInternalStandardNormalizationData.getMass();
		String aSelectedAdduct = aPCAInternalStandardNormalizationData.getSelectedAdduct();
		double aMZValue = aPCAInternalStandardNormalizationData.getInternalStandardMZValue();
		int aISNO = aPCAInternalStandardNormalizationData.getInternalStandardNo();
		
		if(theIsAddEdit) {			
			Vector aISDetailsVector = new Vector();
			aISDetailsVector.add(aIS_ID);
			aISDetailsVector.add(aChemicalFormula);
			aISDetailsVector.add(aKingdom);
			aISDetailsVector.add(aSuperClass);
			aISDetailsVector.add(aClass);
			aISDetailsVector.add(aSubClass);
			// Placeholder for column 6, whose cells are drawn and edited as the taxonomy button.
			aISDetailsVector.add("");
			aISDetailsVector.add(aRetentionTime);
			aISDetailsVector.add(aMass);
			aISDetailsVector.add(aSelectedAdduct);
			aISDetailsVector.add(aMZValue);
			// The last item, column 11, is the hidden number that edit, view and the button use to
			// find the data.
			aISDetailsVector.add(aISNO);
			// Set.add returns false for a number already shown, so no duplicate row is appended.
			if(itsInternalStandardNoAddedToTableSet.add(aISNO)){
				itsRowVector.add(aISDetailsVector);
			}			
		}else {
			// Writes to the row selected in the table; column 0 (the ID), column 6 and column 11
			// keep their old values.
			itsInternalStandardDataTableModel.setValueAt(aChemicalFormula,
					itsInternalStandardDetailsTable.getSelectedRow(), 1);
			itsInternalStandardDataTableModel.setValueAt(aKingdom,
					itsInternalStandardDetailsTable.getSelectedRow(), 2);
			itsInternalStandardDataTableModel.setValueAt(aSuperClass,
					itsInternalStandardDetailsTable.getSelectedRow(), 3);
			itsInternalStandardDataTableModel.setValueAt(aClass,
					itsInternalStandardDetailsTable.getSelectedRow(), 4);
			itsInternalStandardDataTableModel.setValueAt(aSubClass,
					itsInternalStandardDetailsTable.getSelectedRow(), 5);
			itsInternalStandardDataTableModel.setValueAt(aRetentionTime,
					itsInternalStandardDetailsTable.getSelectedRow(), 7);
			itsInternalStandardDataTableModel.setValueAt(aMass,
					itsInternalStandardDetailsTable.getSelectedRow(), 8);
			itsInternalStandardDataTableModel.setValueAt(aSelectedAdduct,
					itsInternalStandardDetailsTable.getSelectedRow(), 9);
			itsInternalStandardDataTableModel.setValueAt(aMZValue,
					itsInternalStandardDetailsTable.getSelectedRow(), 10);
		}	
			// Runs for duplicates too, so the newest data for a number replaces the older data
			// even when no row was added.
			itsISNOAndPCAInternalStandardNormalizationDataMap.put(aISNO, aPCAInternalStandardNormalizationData);
		
		}
		// One event after the loop refreshes the table for all rows at once; because it also
		// clears the selection, callers select a row again afterwards.
		itsInternalStandardDataTableModel.fireTableDataChanged();
		
	}
	
	
	/**
	 * Must run after initializeComponents, since the model is built on itsRowVector.
	 */
	private void createTable() {
		Vector aColumnNameVector = createColumnNameVector();		
		itsInternalStandardDataTableModel = new PDefaultTableModel(itsRowVector,
				aColumnNameVector, 21);
		itsInternalStandardDetailsTable = new JTable(
				itsInternalStandardDataTableModel);

		itsInternalStandardDataTableModel.fireTableDataChanged();
		itsInternalStandardDetailsTable.getTableHeader()
				.setReorderingAllowed(false);
		itsInternalStandardDetailsTable.setFocusable(false);
		// sets the tooltip for table header
		itsInternalStandardDetailsTable.getTableHeader().addMouseMotionListener(
				new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent theMouseevent) {
						itsInternalStandardDetailsTable
								.getTableHeader()
								.setToolTipText(
										itsInternalStandardDetailsTable
												.getColumnName(itsInternalStandardDetailsTable
														.getTableHeader()
														.columnAtPoint(
																new Point(
																		theMouseevent
																				.getX(),
																		theMouseevent
																				.getY())))); // get Tooltip based on column
					}
				});

		itsInternalStandardDetailsTable.setRowSelectionAllowed(true);
		// Single selection keeps getSelectedRow pointing at the one row that edit, view and the
		// button act on.
		itsInternalStandardDetailsTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsInternalStandardDetailsTable.setColumnSelectionAllowed(false);
		// set the width of the calibration classes column
		itsInternalStandardDetailsTable.getColumnModel().getColumn(6)
				.setPreferredWidth(90);
		
		// Column 6 is drawn with a shared button and edited with ButtonEditor, so a click opens
		// the taxonomy dialog instead of starting text editing.
		itsInternalStandardDetailsTable.getColumnModel().getColumn(6)
				.setCellEditor(new ButtonEditor());
		itsInternalStandardDetailsTable.getColumnModel().getColumn(6)
				.setCellRenderer(new ButtonRenderer());
		
		int[] aEditingCols = { 6 };
		((PDefaultTableModel) itsInternalStandardDetailsTable.getModel())
				.setEditingColumns(aEditingCols);
		itsInternalStandardDetailsTable.setModel(itsInternalStandardDataTableModel);
		// Render table cells
		TableCellRenderer aTableRenderer = new ISDetailsTableRenderer();
		try {
			itsInternalStandardDetailsTable.setDefaultRenderer(Object.class,
					aTableRenderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Removing the view column after the editors are set leaves model column 11 holding the
		// number while the user sees eleven columns. Model index 6 is still view index 6, because
		// only the last column is removed.
		itsInternalStandardDetailsTable.removeColumn(itsInternalStandardDetailsTable.getColumnModel().getColumn(11));
	}
	

	/**
	 * Twelve headers in model column order. The indexes used elsewhere depend on this order: 1 to
	 * 10 for edit updates, 6 for the button and 11 for the hidden number.
	 */
	private Vector createColumnNameVector() {
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_INTERNAL_STANDARD_ID_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_CHEMICAL_COMPOSITION_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_KINGDOM_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_SUPERCLASS_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_CLASS_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_SUBCLASS_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_CALIBRATION_CLASSES_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_RETENTION_TIME_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_MASS_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_ADDUCT_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_MBYZ_HEADER"));
		aColNameVector.add(MenuBundle.getValue("NORMALIZATION_ISNO_HEADER"));
		
		return aColNameVector;
	} //createColumnNameVector ends
	
	
	/**
	 * Table cell renderer changing color of selected row
	 */
	private class ISDetailsTableRenderer extends DefaultTableCellRenderer {
		/**
		 * Centers the text of every cell it draws.
		 */
		public ISDetailsTableRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Colors are reset on each call because the renderer component is reused for every
			// cell. Selected rows get white text on gray-blue (178, 180, 191); other rows get
			// black text on white.
			cell.setBackground(Color.WHITE);
			cell.setForeground(Color.black);
			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			return cell;
		}
	} // Table render class ends
	
	/**
	 * The button renderer class
	 */
	private class ButtonRenderer extends DefaultTableCellRenderer {

		/**
		 * One button instance is returned for every cell of the column; the renderer only paints
		 * it, so it has no listener.
		 */
		JButton aButton = new JButton(MenuBundle
				.getValue("NORMALIZE_IS_TEMPLATE_DEFINE_IS_TBL_VIEW_BTN_LABEL"));

		/**
		 * Centers the cell content
		 */
		public ButtonRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		/**
		 * Colors the underlying cell by selection and shows the view button.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			
			cell.setBackground(Color.WHITE);
			cell.setForeground(Color.black);
			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			return aButton;
		}
	}
	
	/**
	 * The button editor class for viewing the chemical taxonomy of an internal standard
	 * 
	 */
	private class ButtonEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {

		/**
		 * A separate button from the renderer's; this one receives the click.
		 */
		JButton aButton = new JButton(MenuBundle
				.getValue("NORMALIZE_IS_TEMPLATE_DEFINE_IS_TBL_VIEW_BTN_LABEL"));

		/**
		 * Registers this editor as the button's listener
		 */
		public ButtonEditor() {
			aButton.addActionListener(this);
		}

		/**
		 * Returns the view button as the editor component
		 */
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			return aButton;
		}

		/**
		 * Implements the inherited method
		 */
		public Object getCellEditorValue() {
			// No value is produced, since the button only opens a dialog and the cell holds an
			// empty string.
			return null;
		}

		/**
		 * Shows the chemical taxonomy of the selected internal standard
		 */
		public void actionPerformed(ActionEvent theEvent) {
			// Uses the table's selected row to read the hidden number from model column 11, then
			// looks up that row's data.
			int aIS_No = new Integer(itsInternalStandardDataTableModel.getValueAt(
					itsInternalStandardDetailsTable.getSelectedRow(),11).toString());
			PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = 
					 itsISNOAndPCAInternalStandardNormalizationDataMap.get(aIS_No);
			// The taxonomy dialog is always opened read-only from this button.
			boolean isEditable = false;
			Map aChemicalTaxonomyMapForCalibration = null;
			// When no data exists for the number, the calibration map stays null and the IS map
			// stays empty.
			Map aChemicalTaxonomyMapForIS = new HashMap();
			if (aPCAInternalStandardNormalizationData != null){
				aChemicalTaxonomyMapForCalibration = aPCAInternalStandardNormalizationData.getChemicalTaxonomyMapForCalibration();
				aChemicalTaxonomyMapForIS = aPCAInternalStandardNormalizationData.getChemicalTaxonomyMapForIS();
			}			
			DiffAnalysisSelectChemicalTaxonomyDlg aDiffAnalysisSelectChemicalTaxonomyDlg = new DiffAnalysisSelectChemicalTaxonomyDlg(
				itsParentFrame, 
				MenuBundle.getValue("SELECT_CHEMICAL_TAXONOMY_DIALOG_TITLE"), 
				aChemicalTaxonomyMapForIS,
				aChemicalTaxonomyMapForCalibration,
			isEditable);
			aDiffAnalysisSelectChemicalTaxonomyDlg.showDlg();
		}
	}
	
}
