package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.GenerateReportParam;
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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
 * Dialog of the HTML report of the MS search results of a profile: the user checks the result
 * rows and the columns of the report (with structures and mass spectra if wanted) and chooses
 * the report file. Same shape as ExportMSDataResultsDlg. The rows are those of
 * MetaboliteModule.getMSDataSearchResultDataVectorForExport (0 select flag, 1 metabolite ID,
 * 2 abbreviation, 3 m/z, 4 composition, 5 metabolite no., 6 intensity, 7 delta mass, ...).
 */
public class GenerateReportMSDataResultsDlg extends PAbstractDlg
{
	private Vector itsDataVector;
	private GenerateReportParam itsGenerateReportParam;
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
	private JCheckBox itsMetaboliteStructureCheckBox;
	private JCheckBox itsMassSpectrumCheckBox;
	private PComboBox itsFileTypeComboBox;
	private JTextField itsFilePathTextField;
	private String itsFileExtension;
	private Map itsSelRowNoMetaboliteNoMap = new TreeMap();

	/**
	 * @param theGenerateReportParam the settings of the last export, or null
	 */
	public GenerateReportMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, GenerateReportParam theGenerateReportParam,
			String theHelpFileName, boolean theIsRetentionDriftTimeAvailable)
	{
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
		itsParentFrame = theTopFrame;
		itsDataVector = theDataVector;
		itsGenerateReportParam = theGenerateReportParam;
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

		boolean isNew = itsGenerateReportParam == null;
		if (isNew)
			itsGenerateReportParam = new GenerateReportParam();
		itsMBYZCheckBox = createCheckBox("M_BY_Z", isNew || itsGenerateReportParam.getMBYZ());
		itsAbbreviationCheckBox = createCheckBox("ABBR", isNew || itsGenerateReportParam.getAbbreviation());
		itsIntensityCheckBox = createCheckBox("INTENSITY", isNew || itsGenerateReportParam.getIntensity());
		itsDeltaMassCheckBox = createCheckBox("DELTA_MASS", isNew || itsGenerateReportParam.getDeltaMass());
		itsIonTypeCheckBox = createCheckBox("CHEMICAL_COMPOSITION", isNew || itsGenerateReportParam.getIonType());
		itsKingdomCheckBox = createCheckBox("METABOLITE_KINGDOM", isNew || itsGenerateReportParam.getKingdom());
		itsSuperClassCheckBox = createCheckBox("METABOLITEINFO_SUPER_CLASS", isNew || itsGenerateReportParam.getSuperClass());
		itsClassCheckBox = createCheckBox("METABOLITEINFO_CLASS", isNew || itsGenerateReportParam.getMetaboliteClass());
		itsSubClassCheckBox = createCheckBox("METABOLITEINFO_SUB_CLASS", isNew || itsGenerateReportParam.getSubClass());
		itsRetentionTimeCheckBox = createCheckBox("RETENTION_TIME", isNew || itsGenerateReportParam.getRetentionTime());
		itsDriftTimeCheckBox = createCheckBox("DRIFT_TIME", isNew || itsGenerateReportParam.getDriftTime());
		itsCarbonDoubleBondCheckBox = createCheckBox("CARBON_DOUBLEBOND_OXYGEN_ABBR", isNew || itsGenerateReportParam.getCarbonDoubleBond());
		itsMetaboliteStructureCheckBox = createCheckBox("VIEW_METABOLITE_STRUCTURE", isNew || itsGenerateReportParam.getMetaboliteStructure());
		itsMassSpectrumCheckBox = createCheckBox("MASS_SPECTRUM", isNew || itsGenerateReportParam.getMassSpectrum());
		itsCarbonDoubleBondCheckBox.setText(MenuBundle.getValue("NUMBER_OF_CARBON") + " / "
				+ MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"));

		itsFileTypeComboBox = new PComboBox(new String[] {MenuBundle.getValue("HTML_LABEL")});
		itsFilePathTextField = new JTextField();
		itsFilePathTextField.setEditable(false);
		itsFilePathTextField.setDisabledTextColor(Color.black);
		itsFilePathTextField.setPreferredSize(new Dimension(370, 20));
		itsFileExtension = MenuBundle.getValue("DOT_HTML");
		if (itsGenerateReportParam.getFilePath().trim().length() != 0)
		{
			itsFilePathTextField.setText(itsGenerateReportParam.getFilePath());
		}
		else
		{
			itsFilePathTextField.setText(itsParentFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);
		}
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
		aOptionsGrid.add(itsMetaboliteStructureCheckBox);
		aOptionsGrid.add(itsMassSpectrumCheckBox);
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
				itsRetentionTimeCheckBox, itsDriftTimeCheckBox, itsCarbonDoubleBondCheckBox, itsMetaboliteStructureCheckBox,
				itsMassSpectrumCheckBox};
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
	 * Checks the input and fills the export settings; false keeps the dialog open.
	 */
	private boolean setValues()
	{
		if (itsTable.isEditing())
			itsTable.getCellEditor().stopCellEditing();
		itsSelRowNoMetaboliteNoMap.clear();
		for (int i = 0; i < itsTableModel.getRowCount(); i++)
		{
			if (Boolean.TRUE.equals(itsTableModel.getValueAt(i, 0)))
				itsSelRowNoMetaboliteNoMap.put(Integer.valueOf(i), itsTableModel.getValueAt(i, 5));
		}
		if (itsSelRowNoMetaboliteNoMap.isEmpty())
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
		if (new File(getReportFilePath()).exists())
		{
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
					PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (aOption != JOptionPane.YES_OPTION)
				return false;
		}
		itsGenerateReportParam = new GenerateReportParam();
		itsGenerateReportParam.setMBYZ(itsMBYZCheckBox.isSelected());
		itsGenerateReportParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		itsGenerateReportParam.setIntensity(itsIntensityCheckBox.isSelected());
		itsGenerateReportParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsGenerateReportParam.setIonType(itsIonTypeCheckBox.isSelected());
		itsGenerateReportParam.setKingdom(itsKingdomCheckBox.isSelected());
		itsGenerateReportParam.setSuperClass(itsSuperClassCheckBox.isSelected());
		itsGenerateReportParam.setMetaboliteClass(itsClassCheckBox.isSelected());
		itsGenerateReportParam.setSubClass(itsSubClassCheckBox.isSelected());
		itsGenerateReportParam.setRetentionTime(itsRetentionTimeCheckBox.isSelected());
		itsGenerateReportParam.setDriftTime(itsDriftTimeCheckBox.isSelected());
		itsGenerateReportParam.setCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());
		itsGenerateReportParam.setMetaboliteStructure(itsMetaboliteStructureCheckBox.isSelected());
		itsGenerateReportParam.setMassSpectrum(itsMassSpectrumCheckBox.isSelected());
		itsGenerateReportParam.setFilePath(getReportFilePath());
		return true;
	}

	private void browseFile()
	{
		String aPath = itsFilePathTextField.getText().length() == 0 ? System.getProperty("user.dir")
				: itsFilePathTextField.getText();
		PFileChooser aFileChooser = itsParentFrame.createFileChooser(
				1003, aPath);
		if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
		{
			String aFilePath = aFileChooser.getSelectedFile().getAbsolutePath();
			if (aFilePath.endsWith(itsFileExtension))
				aFilePath = aFilePath.substring(0, aFilePath.length() - itsFileExtension.length());
			itsFilePathTextField.setText(aFilePath + itsFileExtension);
		}
	}

	public GenerateReportParam getGenerateReportParam()
	{
		return itsGenerateReportParam;
	}

	public String getReportFilePath()
	{
		return itsFilePathTextField.getText();
	}

	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}

	/**
	 * Metabolite numbers of the checked result rows.
	 */
	public Set getSelectedMetaboliteNoSet()
	{
		return new HashSet(itsSelRowNoMetaboliteNoMap.values());
	}

	/**
	 * Checked row number (ascending) to its metabolite number.
	 */
	public Map getSelectedRowNoMetaboliteNoMap()
	{
		return itsSelRowNoMetaboliteNoMap;
	}
}
