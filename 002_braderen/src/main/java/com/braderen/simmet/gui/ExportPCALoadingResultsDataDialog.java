/*
 * A modal export dialog for PCA loading results, where the user picks which result columns to
 * include, the file type (Excel or CSV) and a target path. The constructor stores its flags, then
 * builds the widgets and lays them out, in that order. The first checkbox states come from
 * built-in defaults, a prior ExportPCALoadingResultsDataParam or the constructor flags. On OK it
 * requires at least one checked option and asks before overwriting an existing file. It then
 * snapshots the widgets into a new param, which the caller reads through
 * getExportPCALoadingResultsDataParam after the dialog closes.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportPCALoadingResultsDataParam;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ExportPCALoadingResultsDataDialog extends PAbstractDlg {

	/**
	 * Static, so it is shared by every instance, and each constructor call overwrites it; the
	 * listeners and browseFile use it as the owner of their message and file dialogs.
	 */
	private static TopFrame itsTopFrame;

	/**
	 * When true, the first checkbox states come from the passed param or the constructor flags
	 * instead of the defaults set in initializeComponents.
	 */
	private boolean isDifferentialAnalysisTreeNode;

	/**
	 * Constructor flags, read only in initializeComponents when isDifferentialAnalysisTreeNode is
	 * true and no prior param was passed.
	 */
	private boolean isPC1;
	private boolean isPC2;
	private boolean isPC3;
	private boolean isPC4;
	
	private boolean isMBYZ;
	private boolean isRetentionTime;
	private boolean isClass;
	private boolean isSubClass;
	private boolean isAdduct;
	private boolean isChemicalComposition;

	private JButton itsSelectAllBtn;
	private JButton itsClearAllBtn;
	private JButton itsBrowseButton;
	private JTextField itsFileChooserTextField;
	
	private JCheckBox itsPC1CheckBox;
	private JCheckBox itsPC2CheckBox;
	private JCheckBox itsPC3CheckBox;
	private JCheckBox itsPC4CheckBox;
	
	private JCheckBox itsMBYZCheckBox;
	private JCheckBox itsRetentionTimeCheckBox;
	private JCheckBox itsClassCheckBox;
	private JCheckBox itsSubClassCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsChemicalCompositionCheckBox;
	
	private JCheckBox itsSortByCheckBox;

	/**
	 * Its selected text decides both itsFileExtension and which chooser type browseFile asks the
	 * top frame for.
	 */
	private PComboBox itsFileExtensionComboBox;

	private PComboBox itsSortByComboBox;
	private PComboBox itsThenByComboBox;
	private PComboBox itsOrderComboBox;

	/**
	 * Extension appended to the exported path; it starts as the Excel extension to match the
	 * combo's first entry, and the combo listener switches it.
	 */
	private String itsFileExtension;

	/**
	 * Passed to HelpDialog when Help is pressed; it is never reassigned, so it stays empty.
	 */
	private String itsHelpFileIndex = "";

	JLabel itsFileTypeProgLabel;
	JLabel itsFileChooserLabel;
	JLabel itsSortByLabel;
	JLabel itsThenByLabel;
	JLabel itsOrberLabel;

	/**
	 * Static: the constructor resets it to the working directory, and browseFile overwrites it
	 * with each approved selection, for all instances alike.
	 */
	private static File itsSelFile;

	/**
	 * Holds the caller's prior choices on entry and is replaced by a fresh object on OK; after
	 * Cancel the getter still returns whatever was passed in, which may be null.
	 */
	private ExportPCALoadingResultsDataParam itsExportPCALoadingResultsDataParam;

	public ExportPCALoadingResultsDataDialog(TopFrame theTopFrame, ExportPCALoadingResultsDataParam theExportPCALoadingResultsDataParam, boolean thePC1, boolean thePC2, boolean thePC3, boolean thePC4,  
			boolean theDifferentailAnalysisTreeNode, boolean theMBYZ, boolean theRetentionTime, boolean theClass, boolean theSubClass, boolean theAdduct, boolean theChemicalComposition) {
		super(theTopFrame, MenuBundle.getValue("EXPORT_LBL"));
		itsTopFrame = theTopFrame; 
		itsExportPCALoadingResultsDataParam = theExportPCALoadingResultsDataParam;
		isPC1 = thePC1;
		isPC2 = thePC2;
		isPC3 = thePC3;
		isPC4 = thePC4;
		isDifferentialAnalysisTreeNode = theDifferentailAnalysisTreeNode;
		isMBYZ = theMBYZ;
		isRetentionTime = theRetentionTime;
		isClass = theClass;
		isSubClass = theSubClass; 
		isAdduct = theAdduct;
		isChemicalComposition = theChemicalComposition;
		itsSelFile = new File(getHomeDir());
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		// initializeComponents must run before setLayout and before the focus calls below, because
		// it creates the widgets, itsBrowseButton among them, that those steps use.
		initializeComponents();
		setLayout();
		pack();
		itsBrowseButton.grabFocus();
		itsBrowseButton.setFocusPainted(true);
	}

	@Override
	protected void initializeComponents() {
		// The superclass sets itself up first; setLayout later adds the inherited itsOkBtn and
		// itsCancelBtn, and actions uses the inherited help fields.
		super.initializeComponents();

		itsPC1CheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_PC1_COL"));
		itsPC1CheckBox.setMnemonic(KeyEvent.VK_1);
		
		itsPC2CheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_PC2_COL"));
		itsPC2CheckBox.setMnemonic(KeyEvent.VK_2);
		
		itsPC3CheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_PC3_COL"));
		itsPC3CheckBox.setMnemonic(KeyEvent.VK_3);
		
		itsPC4CheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_PC4_COL"));
		itsPC4CheckBox.setMnemonic(KeyEvent.VK_4);
		
		// MBYZ and retention time start checked; the other eight start clear unless the
		// differential-analysis branch below overrides them.
		itsMBYZCheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_MZ_COL"));
		itsMBYZCheckBox.setMnemonic(KeyEvent.VK_M);
		itsMBYZCheckBox.setSelected(true);
		
		itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
		itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
		itsRetentionTimeCheckBox.setSelected(true);
		
		itsClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE"));
		itsClassCheckBox.setMnemonic(KeyEvent.VK_C);
		
		itsSubClassCheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_SUB_CLASS_COL"));
		itsSubClassCheckBox.setMnemonic(112);
		
		itsAdductCheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_ADDUCT_COL"));
		itsAdductCheckBox.setMnemonic(121);
		
		itsChemicalCompositionCheckBox = new JCheckBox(MenuBundle.getValue("LOADING_TBL_CHEM_COMP_COL"));
		itsChemicalCompositionCheckBox.setMnemonic(122);

		itsSelectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelectAllBtn.setMnemonic(KeyEvent.VK_S);
		itsSelectAllBtn.addActionListener(itsBtnListener);

		itsClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		itsClearAllBtn.setMnemonic(KeyEvent.VK_A);
		itsClearAllBtn.addActionListener(itsBtnListener);

		itsFileChooserTextField = new JTextField();
		itsFileChooserTextField.setBackground(Color.white);
		itsFileChooserTextField.setEditable(false);
		itsFileChooserTextField.setDisabledTextColor(Color.black);

		// The default path joins the output folder, the bundle's output name and the current
		// extension with no separator added; the branch below may replace it.
		itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
		itsFileChooserTextField.setPreferredSize(new Dimension(200, 20)); 
		itsFileChooserTextField.setMinimumSize(new Dimension(200, 20));

		// Entry order matters: the first entry, Excel, is selected by default, which matches the
		// Excel extension set in the constructor.
		String aFileExtensionArray[] = { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT")};

		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		// Replace the extension of the current path to match the selected file type
		itsFileExtensionComboBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Swaps the extension on the displayed path: for example, with a path ending in
				// report plus the Excel extension, choosing CSV cuts the text at its last dot and
				// appends the CSV extension.
				String aFilePath = itsFileChooserTextField.getText();
				if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
				{
					itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");

					// Without this guard a path containing no dot would give lastIndexOf -1 and
					// make substring throw; such a path simply gets the extension appended.
					if(aFilePath.contains(MenuBundle.getValue("DOT")))
					{
						aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
					}
					itsFileChooserTextField.setText(aFilePath + itsFileExtension);
				}
				else
				{
					itsFileExtension =  MenuBundle.getValue("DOT_CSV");

					if(aFilePath.contains(MenuBundle.getValue("DOT")))
					{
						aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
					}
					itsFileChooserTextField.setText(aFilePath + itsFileExtension);
				}
			}
		});

		// Precedence for the starting state: a prior param wins, then the constructor flags;
		// outside a differential-analysis node the defaults above stay.
		if(isDifferentialAnalysisTreeNode)
		{
			if(itsExportPCALoadingResultsDataParam != null)
			{
				// Restores the earlier choices, including the file type and path, instead of using
				// the flags.
				setComponents();
			}
			else
			{
				itsMBYZCheckBox.setSelected(isMBYZ);
				itsRetentionTimeCheckBox.setSelected(isRetentionTime);
				itsPC1CheckBox.setSelected(isPC1);
				itsPC2CheckBox.setSelected(isPC2);
				itsPC3CheckBox.setSelected(isPC3);
				itsPC4CheckBox.setSelected(isPC4);
				itsClassCheckBox.setSelected(isClass);
				itsSubClassCheckBox.setSelected(isSubClass);
				itsAdductCheckBox.setSelected(isAdduct);
				itsChemicalCompositionCheckBox.setSelected(isChemicalComposition);
			
				itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
			}
		}

		itsSortByLabel = new JLabel(MenuBundle.getValue("SORT_BY"));

		itsThenByLabel = new JLabel(MenuBundle.getValue("THEN_BY"));

		itsOrberLabel = new JLabel(MenuBundle.getValue("ORDER"));

		itsFileTypeProgLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		itsFileTypeProgLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		itsFileTypeProgLabel.setLabelFor(itsFileExtensionComboBox);

		itsFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER"));

		itsBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsBrowseButton.addActionListener(itsBtnListener);
		itsBrowseButton.setMnemonic(KeyEvent.VK_B);
		itsBrowseButton.setDefaultCapable(false);
	}

	/**
	 * Copies a prior param into the widgets, so it must only run after they are created.
	 */
	private void setComponents() 
	{
		itsPC1CheckBox.setSelected(itsExportPCALoadingResultsDataParam.getPC1());
		itsPC2CheckBox.setSelected(itsExportPCALoadingResultsDataParam.getPC2());
		itsPC3CheckBox.setSelected(itsExportPCALoadingResultsDataParam.getPC3());
		itsPC4CheckBox.setSelected(itsExportPCALoadingResultsDataParam.getPC4());
		
		itsMBYZCheckBox.setSelected(itsExportPCALoadingResultsDataParam.getMBYZ());
		itsRetentionTimeCheckBox.setSelected(itsExportPCALoadingResultsDataParam.getRetentionTime());
		itsClassCheckBox.setSelected(itsExportPCALoadingResultsDataParam.getItsClass());
		itsSubClassCheckBox.setSelected(itsExportPCALoadingResultsDataParam.getSubClass());
		itsAdductCheckBox.setSelected(itsExportPCALoadingResultsDataParam.getAdduct());
		itsChemicalCompositionCheckBox.setSelected(itsExportPCALoadingResultsDataParam.getChemicalComposition());

		// The file type is set before the path. If selecting it fires the combo listener, that
		// listener rewrites the text field, and the next line then puts back the stored path.
		itsFileExtensionComboBox.setSelectedItem(itsExportPCALoadingResultsDataParam.getFileExtensionType());

		itsFileChooserTextField.setText(itsExportPCALoadingResultsDataParam.getFilePath());
	}

	/**
	 * Dispatches on the action command, which for a JButton defaults to its label text, so each
	 * branch compares against the same bundle key used to label that button.
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		if(theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			browseFile();
		}	
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// With no column checked, OK shows an error, moves focus to the MBYZ box and leaves
			// the dialog open without changing the param.
			if(!isAnyOptionChecked())
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_OPTIONS_MENU"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMBYZCheckBox.grabFocus();
				return;
			}

			// The path is taken as typed in the read-only field; an existing file needs
			// confirmation, and any answer other than Yes, including closing the prompt, keeps the
			// dialog open.
			File aReportFile = new File(itsFileChooserTextField.getText());
			if(aReportFile.exists())
			{
				int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if(aOption != JOptionPane.OK_OPTION)
				{
					return;
				}
			}

			// The widget state must be saved before dispose, so the caller can read the new param
			// once the dialog is gone.
			setValues();

			itsOption = 0;

			dispose();
		}
		else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			selectAll();
		}
		else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			clearAll();
		}
		// Help is tested by a separate if after the chain, so it is checked for every action
		// event.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex);
			itsHelpDialog.showHelp();
		}

	}

	/**
	 * Builds a new param rather than changing the passed one, so the caller's original object is
	 * not modified. The file type is stored as the combo text, which setComponents later uses to
	 * reselect it.
	 */
	private void setValues() 
	{
		itsExportPCALoadingResultsDataParam = new ExportPCALoadingResultsDataParam();
		itsExportPCALoadingResultsDataParam.setPC1(itsPC1CheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setPC2(itsPC2CheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setPC3(itsPC3CheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setPC4(itsPC4CheckBox.isSelected());
		
		itsExportPCALoadingResultsDataParam.setMBYZ(itsMBYZCheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setRetentionTime(itsRetentionTimeCheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setItsClass(itsClassCheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setSubClass(itsSubClassCheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setAdduct(itsAdductCheckBox.isSelected());
		itsExportPCALoadingResultsDataParam.setChemicalComposition(itsChemicalCompositionCheckBox.isSelected());

		itsExportPCALoadingResultsDataParam.setFilePath(itsFileChooserTextField.getText());

		itsExportPCALoadingResultsDataParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());
	}

	/**
	 * Stacks three sections top to bottom: the option checkboxes, the file options, and the OK and
	 * Cancel buttons.
	 */
	protected void setLayout()
	{
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));

		JPanel aCheckBoxPanel = new JPanel(new BorderLayout());
		
		JPanel aCheckBoxInfoPanel = new JPanel(new GridLayout(1,2));
		
		// Both grids have 3 rows and 2 columns and fill row by row: the first gives MBYZ and
		// retention time, class and sub-class, then PC3 and PC4. The second holds only four boxes,
		// so its last row is empty.
		JPanel aCheckBoxInfoFirstPanel = new JPanel(new GridLayout(3,2));
		JPanel aCheckBoxInfoSecondPanel = new JPanel(new GridLayout(3,2));
		
		aCheckBoxInfoFirstPanel.add(itsMBYZCheckBox);
		aCheckBoxInfoFirstPanel.add(itsRetentionTimeCheckBox);
		aCheckBoxInfoFirstPanel.add(itsClassCheckBox);
		aCheckBoxInfoFirstPanel.add(itsSubClassCheckBox);
		aCheckBoxInfoFirstPanel.add(itsPC3CheckBox);
		aCheckBoxInfoFirstPanel.add(itsPC4CheckBox);
		
		aCheckBoxInfoPanel.add(aCheckBoxInfoFirstPanel);
		
		aCheckBoxInfoSecondPanel.add(itsChemicalCompositionCheckBox);
		aCheckBoxInfoSecondPanel.add(itsAdductCheckBox);
		aCheckBoxInfoSecondPanel.add(itsPC1CheckBox);
		aCheckBoxInfoSecondPanel.add(itsPC2CheckBox);
		
		aCheckBoxInfoPanel.add(aCheckBoxInfoSecondPanel);
		
		JPanel aSelectUnSelButtonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		aSelectUnSelButtonPanel.add(itsSelectAllBtn);
		aSelectUnSelButtonPanel.add(itsClearAllBtn);

		TitledBorder aInfoTitle = new TitledBorder((MenuBundle.getValue("OPTIONS_MENU")));

		aCheckBoxPanel.setBorder(aInfoTitle);
		aCheckBoxPanel.add(aCheckBoxInfoPanel, BorderLayout.NORTH);
		aCheckBoxPanel.add(aSelectUnSelButtonPanel, BorderLayout.SOUTH);

		JPanel aExportMainPanel = new JPanel();
		aExportMainPanel.setLayout(new BoxLayout(aExportMainPanel, BoxLayout.Y_AXIS));

		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		aExportMainPanel.setBorder(aBorder);

		JPanel aExportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aExportFirstPanel.add(itsFileTypeProgLabel);
		aExportFirstPanel.add(Box.createHorizontalStrut(30));
		aExportFirstPanel.add(itsFileExtensionComboBox);

		JPanel aExportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aExportSecondPanel.add(itsFileChooserLabel);
		aExportSecondPanel.add(itsFileChooserTextField);
		aExportSecondPanel.add(Box.createHorizontalStrut(5));
		aExportSecondPanel.add(itsBrowseButton);

		aExportMainPanel.add(aExportFirstPanel);
		aExportMainPanel.add(aExportSecondPanel);
		
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);

		aMainPanel.add(aCheckBoxPanel);
		aMainPanel.add(aExportMainPanel);
		aMainPanel.add(aButtonPanel);

		add(aMainPanel);
	}

	/**
	 * Opens a save dialog that starts at the current field text, or at the working directory when
	 * the field is empty. Cancelling leaves the field and itsSelFile unchanged.
	 */
	private void browseFile()
	{
		String aPath = "";
		if(itsFileChooserTextField.getText().equals(""))
		{
			aPath = getHomeDir();
		}
		else
		{
			aPath = itsFileChooserTextField.getText();
		}
		PFileChooser aNewFileChooser = new PFileChooser();
		
		// The chooser type is picked to match the current file type, using the top frame's numeric
		// chooser codes.
		if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
		{
			aNewFileChooser = itsTopFrame.createFileChooser(1005, aPath);
		}
		else
		{
			aNewFileChooser = itsTopFrame.createFileChooser(1006, aPath);
		}
		
		int io = aNewFileChooser.showSaveDialog(itsTopFrame);

		if (io == JFileChooser.APPROVE_OPTION) 
		{
			// The approved file is kept in the static itsSelFile, and getExportFile reads it
			// straight back.
			setExportFile(aNewFileChooser.getSelectedFile());

			String aFilePath = getExportFile().getAbsolutePath();
			// Normalises the extension: a name without it gets it appended, then the text is cut
			// at its last dot and the current extension added again. A name already ending in the
			// extension therefore comes out unchanged.
			if(!aFilePath.endsWith(itsFileExtension))
			{
				aFilePath = aFilePath + itsFileExtension;
			}

			if(aFilePath.contains(MenuBundle.getValue("DOT")))
			{
				aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}

			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}

	/**
	 * Writes the static itsSelFile, so the change is shared by every instance of the dialog.
	 */
	private void setExportFile(File theExportFile)
	{
		itsSelFile = theExportFile;
	}

	private File getExportFile()
	{
		return itsSelFile;
	}

	/**
	 * Checks all ten column boxes; no file settings are touched.
	 */
	private void selectAll() 
	{
		itsPC1CheckBox.setSelected(true);
		itsPC2CheckBox.setSelected(true);
		itsPC3CheckBox.setSelected(true);
		itsPC4CheckBox.setSelected(true);
		
		itsMBYZCheckBox.setSelected(true);
		itsRetentionTimeCheckBox.setSelected(true);
		itsClassCheckBox.setSelected(true);
		itsSubClassCheckBox.setSelected(true);
		itsAdductCheckBox.setSelected(true);
		itsChemicalCompositionCheckBox.setSelected(true);
	}

	/**
	 * Clears all ten boxes, after which OK is refused until at least one is checked again.
	 */
	private void clearAll() 
	{
		itsPC1CheckBox.setSelected(false);
		itsPC2CheckBox.setSelected(false);
		itsPC3CheckBox.setSelected(false);
		itsPC4CheckBox.setSelected(false);
	
		itsMBYZCheckBox.setSelected(false);
		itsRetentionTimeCheckBox.setSelected(false);
		itsClassCheckBox.setSelected(false);
		itsSubClassCheckBox.setSelected(false);
		itsAdductCheckBox.setSelected(false);
		itsChemicalCompositionCheckBox.setSelected(false);
	}

	/**
	 * Returns the param built on OK, or the one passed to the constructor if OK never completed.
	 */
	public ExportPCALoadingResultsDataParam getExportPCALoadingResultsDataParam()
	{
		return itsExportPCALoadingResultsDataParam;
	}

	/**
	 * Returns the JVM working directory from the user.dir property, used as the start path for
	 * itsSelFile and browseFile.
	 */
	private String getHomeDir()
	{
		String aHomeDirPath = System.getProperty("user.dir");
		return aHomeDirPath;
	}

	/**
	 * True when at least one of the ten column checkboxes is selected; the file type and path are
	 * not checked here.
	 */
	private boolean isAnyOptionChecked()
	{
		if(!itsPC1CheckBox.isSelected() && !itsPC2CheckBox.isSelected() && !itsPC3CheckBox.isSelected() && !itsPC4CheckBox.isSelected() && !itsMBYZCheckBox.isSelected() 
		&& !itsRetentionTimeCheckBox.isSelected() && !itsClassCheckBox.isSelected() && !itsSubClassCheckBox.isSelected() && !itsAdductCheckBox.isSelected() && !itsChemicalCompositionCheckBox.isSelected())
		{
			return false;
		}
		return true;
	}
}
