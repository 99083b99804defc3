package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.ExportParam;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Dialog to export the MS search results of a profile: the user checks the result rows and
 * the columns to export and chooses the output file (Excel or CSV). The rows are those of
 * MetaboliteModule.getMSDataSearchResultDataVectorForExport (0 select flag, 1 metabolite ID,
 * 2 abbreviation, 3 m/z, 4 composition, 5 metabolite no., 6 intensity, 7 delta mass, ...).
 */
public class ExportMSDataResultsDlg extends PAbstractDlg
{
	private Vector itsDataVector;
	private ExportParam itsExportParam;
	private String itsHelpFileName;
	private boolean isRetentionDriftTimeAvailable;
	private PDefaultTableModel itsTableModel;
	private JTable itsTable;
	private JCheckBox itsMBYZCheckBox;
	private JCheckBox itsAbbreviationCheckBox;
	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsDeltaMassCheckBox;
	private JCheckBox itsIonTypeCheckBox;
	private JCheckBox itsKingdomCheckBox;
	private JCheckBox itsSuperClassCheckBox;
	private JCheckBox itsClassCheckBox;
	private JCheckBox itsSubClassCheckBox;
	private JCheckBox itsRetentionTimeCheckBox;
	private JCheckBox itsDriftTimeCheckBox;
	private JCheckBox itsCarbonDoubleBondCheckBox;
	private PComboBox itsFileTypeComboBox;
	private JTextField itsFilePathTextField;
	private String itsFileExtension;
	private Set itsSelRowNoSet = new TreeSet();

	/**
	 * @param theExportParam the settings of the last export, or null
	 */
	public ExportMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, ExportParam theExportParam,
			String theHelpFileName, boolean theIsRetentionDriftTimeAvailable)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"));
		itsParentFrame = theTopFrame;
		itsDataVector = theDataVector;
		itsExportParam = theExportParam;
		itsHelpFileName = theHelpFileName;
		isRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColNames = new Vector();
		aColNames.add(MenuBundle.getValue("SELECT"));
		aColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNames.add(MenuBundle.getValue("ABBR"));
		aColNames.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNames.add("");
		aColNames.add(MenuBundle.getValue("INTENSITY"));
		aColNames.add(MenuBundle.getValue("DELTA_MASS"));
		// The model keeps every cell of a row (the caller reads them all back), so it gets a
		// column for each; only the first eight but the metabolite number are shown.
		int aRowLength = itsDataVector.isEmpty() ? 0 : ((Vector) itsDataVector.get(0)).size();
		while (aColNames.size() < aRowLength)
			aColNames.add("");
		itsTableModel = new PDefaultTableModel(itsDataVector, aColNames, 16);
		itsTableModel.setEditingColumns(new int[] {0});
		itsTable = new JTable(itsTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		for (int i = itsTable.getColumnCount() - 1; i >= 5; i--)
		{
			if (i == 5 || i > 7)
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(i));
		}
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(45);

		boolean isNew = itsExportParam == null;
		if (isNew)
			itsExportParam = new ExportParam();
		itsMBYZCheckBox = createCheckBox("M_BY_Z", isNew || itsExportParam.getMBYZ());
		itsAbbreviationCheckBox = createCheckBox("ABBR", isNew || itsExportParam.getAbbreviation());
		itsIntensityCheckBox = createCheckBox("INTENSITY", isNew || itsExportParam.getIntensity());
		itsDeltaMassCheckBox = createCheckBox("DELTA_MASS", isNew || itsExportParam.getDeltaMass());
		itsIonTypeCheckBox = createCheckBox("CHEMICAL_COMPOSITION", isNew || itsExportParam.getIonType());
		itsKingdomCheckBox = createCheckBox("METABOLITE_KINGDOM", isNew || itsExportParam.getKingdom());
		itsSuperClassCheckBox = createCheckBox("METABOLITEINFO_SUPER_CLASS", isNew || itsExportParam.getSuperClass());
		itsClassCheckBox = createCheckBox("METABOLITEINFO_CLASS", isNew || itsExportParam.getMetaboliteClass());
		itsSubClassCheckBox = createCheckBox("METABOLITEINFO_SUB_CLASS", isNew || itsExportParam.getSubClass());
		itsRetentionTimeCheckBox = createCheckBox("RETENTION_TIME", isNew || itsExportParam.getRetentionTime());
		itsDriftTimeCheckBox = createCheckBox("DRIFT_TIME", isNew || itsExportParam.getDriftTime());
		itsCarbonDoubleBondCheckBox = createCheckBox("CARBON_DOUBLEBOND_OXYGEN_ABBR", isNew || itsExportParam.getCarbonDoubleBond());
		itsCarbonDoubleBondCheckBox.setText(MenuBundle.getValue("NUMBER_OF_CARBON") + " / "
				+ MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"));

		itsFileTypeComboBox = new PComboBox(new String[] {MenuBundle.getValue("MICROSOFT_EXCEL"),
				MenuBundle.getValue("CSV_FILE_FORMAT")});
		itsFilePathTextField = new JTextField();
		itsFilePathTextField.setEditable(false);
		itsFilePathTextField.setDisabledTextColor(Color.black);
		itsFilePathTextField.setPreferredSize(new Dimension(370, 20));
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		if (itsExportParam.getFilePath().trim().length() != 0)
		{
			itsFilePathTextField.setText(itsExportParam.getFilePath());
			if (itsExportParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			{
				itsFileTypeComboBox.setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
				itsFileExtension = MenuBundle.getValue("DOT_CSV");
			}
		}
		else
		{
			itsFilePathTextField.setText(itsParentFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);
		}
		itsFileTypeComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				String aNewExtension = itsFileTypeComboBox.getSelectedIndex() == 0
						? MenuBundle.getValue("XLS_EXTENSION") : MenuBundle.getValue("DOT_CSV");
				String aPath = itsFilePathTextField.getText();
				if (aPath.endsWith(itsFileExtension))
					aPath = aPath.substring(0, aPath.length() - itsFileExtension.length());
				itsFileExtension = aNewExtension;
				itsFilePathTextField.setText(aPath + itsFileExtension);
			}
		});
	}

	private JCheckBox createCheckBox(String theKey, boolean theIsSelected)
	{
		return new JCheckBox(MenuBundle.getValue(theKey), theIsSelected);
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));

		JPanel aResultsPanel = new JPanel();
		aResultsPanel.setLayout(new BoxLayout(aResultsPanel, BoxLayout.Y_AXIS));
		aResultsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("METABOLITE_EXPORT_DLG_BORDER")));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(600, 180));
		aResultsPanel.add(aScrollPane);
		aResultsPanel.add(createSelectClearPanel("SELECT_ALL_ROWS", "CLEAR_ALL_ROWS"));
		aContainer.add(aResultsPanel);

		JPanel aOptionsGrid = new JPanel(new GridLayout(0, 3));
		aOptionsGrid.add(itsMBYZCheckBox);
		aOptionsGrid.add(itsAbbreviationCheckBox);
		aOptionsGrid.add(itsIntensityCheckBox);
		aOptionsGrid.add(itsDeltaMassCheckBox);
		aOptionsGrid.add(itsIonTypeCheckBox);
		aOptionsGrid.add(itsKingdomCheckBox);
		aOptionsGrid.add(itsSuperClassCheckBox);
		aOptionsGrid.add(itsClassCheckBox);
		aOptionsGrid.add(itsSubClassCheckBox);
		if (isRetentionDriftTimeAvailable)
		{
			aOptionsGrid.add(itsRetentionTimeCheckBox);
			aOptionsGrid.add(itsDriftTimeCheckBox);
		}
		aOptionsGrid.add(itsCarbonDoubleBondCheckBox);
		JPanel aOptionsPanel = new JPanel();
		aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel, BoxLayout.Y_AXIS));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER")));
		aOptionsPanel.add(aOptionsGrid);
		aOptionsPanel.add(createSelectClearPanel("SELECT_ALL_LBL", "CLEAR_ALL_LBL"));
		aContainer.add(aOptionsPanel);

		JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		aFileTypeLabel.setLabelFor(itsFileTypeComboBox);
		JLabel aFileLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
		aFileTypeLabel.setPreferredSize(aFileLabel.getPreferredSize());
		JButton aBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		aBrowseButton.setMnemonic(KeyEvent.VK_B);
		aBrowseButton.setDefaultCapable(false);
		aBrowseButton.addActionListener(itsBtnListener);
		JPanel aFileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFileTypePanel.add(aFileTypeLabel);
		aFileTypePanel.add(itsFileTypeComboBox);
		JPanel aFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFilePanel.add(aFileLabel);
		aFilePanel.add(itsFilePathTextField);
		aFilePanel.add(aBrowseButton);
		JPanel aOutputPanel = new JPanel();
		aOutputPanel.setLayout(new BoxLayout(aOutputPanel, BoxLayout.Y_AXIS));
		aOutputPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
		aOutputPanel.add(aFileTypePanel);
		aOutputPanel.add(aFilePanel);
		aContainer.add(aOutputPanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContainer.add(aButtonPanel);
	}

	/**
	 * Select-all / clear-all buttons; the action command tells rows from options.
	 */
	private JPanel createSelectClearPanel(String theSelectCommand, String theClearCommand)
	{
		JButton aSelectButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectButton.setActionCommand(theSelectCommand);
		aSelectButton.setDefaultCapable(false);
		aSelectButton.addActionListener(itsBtnListener);
		JButton aClearButton = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aClearButton.setActionCommand(theClearCommand);
		aClearButton.setDefaultCapable(false);
		aClearButton.addActionListener(itsBtnListener);
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aPanel.add(aSelectButton);
		aPanel.add(aClearButton);
		return aPanel;
	}

	private JCheckBox[] getOptionCheckBoxes()
	{
		return new JCheckBox[] {itsMBYZCheckBox, itsAbbreviationCheckBox, itsIntensityCheckBox, itsDeltaMassCheckBox,
				itsIonTypeCheckBox, itsKingdomCheckBox, itsSuperClassCheckBox, itsClassCheckBox, itsSubClassCheckBox,
				itsRetentionTimeCheckBox, itsDriftTimeCheckBox, itsCarbonDoubleBondCheckBox};
	}

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		if (aCommand.equals("SELECT_ALL_ROWS") || aCommand.equals("CLEAR_ALL_ROWS"))
		{
			if (itsTable.isEditing())
				itsTable.getCellEditor().stopCellEditing();
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
				itsTableModel.setValueAt(Boolean.valueOf(aCommand.equals("SELECT_ALL_ROWS")), i, 0);
		}
		else if (aCommand.equals("SELECT_ALL_LBL") || aCommand.equals("CLEAR_ALL_LBL"))
		{
			JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
			for (int i = 0; i < aCheckBoxes.length; i++)
				aCheckBoxes[i].setSelected(aCommand.equals("SELECT_ALL_LBL"));
		}
		else if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			browseFile();
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			if (setValues())
			{
				itsOption = JOptionPane.YES_OPTION;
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
	 * Checks the input and fills the export settings; false keeps the dialog open.
	 */
	private boolean setValues()
	{
		if (itsTable.isEditing())
			itsTable.getCellEditor().stopCellEditing();
		itsSelRowNoSet.clear();
		for (int i = 0; i < itsTableModel.getRowCount(); i++)
		{
			if (Boolean.TRUE.equals(itsTableModel.getValueAt(i, 0)))
				itsSelRowNoSet.add(Integer.valueOf(i));
		}
		if (itsSelRowNoSet.isEmpty())
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_EXPERIMENTAL_MBYZ"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsTable.requestFocus();
			return false;
		}
		boolean isAnyOption = false;
		JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
		for (int i = 0; i < aCheckBoxes.length; i++)
		{
			boolean isShown = isRetentionDriftTimeAvailable || (aCheckBoxes[i] != itsRetentionTimeCheckBox
					&& aCheckBoxes[i] != itsDriftTimeCheckBox);
			isAnyOption = isAnyOption || (isShown && aCheckBoxes[i].isSelected());
		}
		if (!isAnyOption)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_OPTIONS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsMBYZCheckBox.requestFocus();
			return false;
		}
		if (new File(getExportFilePath()).exists())
		{
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
					PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (aOption != JOptionPane.YES_OPTION)
				return false;
		}
		itsExportParam = new ExportParam();
		itsExportParam.setMBYZ(itsMBYZCheckBox.isSelected());
		itsExportParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		itsExportParam.setIntensity(itsIntensityCheckBox.isSelected());
		itsExportParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsExportParam.setIonType(itsIonTypeCheckBox.isSelected());
		itsExportParam.setKingdom(itsKingdomCheckBox.isSelected());
		itsExportParam.setSuperClass(itsSuperClassCheckBox.isSelected());
		itsExportParam.setMetaboliteClass(itsClassCheckBox.isSelected());
		itsExportParam.setSubClass(itsSubClassCheckBox.isSelected());
		itsExportParam.setRetentionTime(itsRetentionTimeCheckBox.isSelected());
		itsExportParam.setDriftTime(itsDriftTimeCheckBox.isSelected());
		itsExportParam.setCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());
		itsExportParam.setFilePath(getExportFilePath());
		itsExportParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
		return true;
	}

	private void browseFile()
	{
		String aPath = itsFilePathTextField.getText().length() == 0 ? System.getProperty("user.dir")
				: itsFilePathTextField.getText();
		PFileChooser aFileChooser = itsParentFrame.createFileChooser(
				itsFileTypeComboBox.getSelectedIndex() == 0 ? 1005 : 1006, aPath);
		if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
		{
			String aFilePath = aFileChooser.getSelectedFile().getAbsolutePath();
			if (aFilePath.endsWith(itsFileExtension))
				aFilePath = aFilePath.substring(0, aFilePath.length() - itsFileExtension.length());
			itsFilePathTextField.setText(aFilePath + itsFileExtension);
		}
	}

	public ExportParam getExportParam()
	{
		return itsExportParam;
	}

	public String getExportFilePath()
	{
		return itsFilePathTextField.getText();
	}

	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}

	/**
	 * Numbers (model rows, ascending) of the checked result rows.
	 */
	public Set getSelRowNoSet()
	{
		return itsSelRowNoSet;
	}
}
