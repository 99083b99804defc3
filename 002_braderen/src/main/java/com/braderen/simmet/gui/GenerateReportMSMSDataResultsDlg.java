package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.GenerateReportMSMSDataParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Dialog of the HTML report of the MS/MS search results of a profile: the user checks the
 * result rows and the columns of the report and chooses the report file. The table rows are
 * (0 select flag, 1 rank, 2 metabolite ID, 3 chemical composition, 4 metabolite no.) built
 * from MetaboliteModule.getMSMSDataSearchResultDataVectorToGenerateHTMLReport, row i for
 * result i. Same shape as GenerateReportMSDataResultsDlg.
 */
public class GenerateReportMSMSDataResultsDlg extends PAbstractDlg
{
	private GenerateReportMSMSDataParameters itsParameters;
	private String itsHelpFileName;
	private PDefaultTableModel itsTableModel;
	private JTable itsTable;
	private JCheckBox itsRankCheckBox;
	private JCheckBox itsMetaboliteIDCheckBox;
	private JCheckBox itsChemicalCompositionCheckBox;
	private JCheckBox itsExperimentalMzCheckBox;
	private JCheckBox itsTheoreticalMzCheckBox;
	private JCheckBox itsDeltaMassCheckBox;
	private JCheckBox itsScoreCheckBox;
	private JCheckBox itsPatternScoreCheckBox;
	private JCheckBox itsKingdomCheckBox;
	private JCheckBox itsSuperClassCheckBox;
	private JCheckBox itsClassCheckBox;
	private JCheckBox itsSubClassCheckBox;
	private JCheckBox itsMetaboliteStructureCheckBox;
	private JCheckBox itsMetaboliteFragmentCheckBox;
	private JTextField itsFilePathTextField;

	/**
	 * @param theParameters the settings of the last report, or null
	 * @param theResultVector the result rows (0 rank, 1 metabolite ID, 2 composition, ..., 7 metabolite no.)
	 */
	public GenerateReportMSMSDataResultsDlg(TopFrame theTopFrame, GenerateReportMSMSDataParameters theParameters,
			Vector theResultVector, String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
		itsParentFrame = theTopFrame;
		itsParameters = theParameters;
		itsHelpFileName = theHelpFileName;
		Vector aDataVector = new Vector();
		for (int i = 0; i < theResultVector.size(); i++)
		{
			Vector aResultRow = (Vector) theResultVector.get(i);
			Vector aRow = new Vector();
			aRow.add(Boolean.FALSE);
			aRow.add(aResultRow.get(0));
			aRow.add(aResultRow.get(1));
			aRow.add(aResultRow.get(2));
			aRow.add(aResultRow.get(7));
			aDataVector.add(aRow);
		}
		Vector aColNames = new Vector();
		aColNames.add(MenuBundle.getValue("SELECT"));
		aColNames.add(MenuBundle.getValue("RANK"));
		aColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNames.add("");
		itsTableModel = new PDefaultTableModel(aDataVector, aColNames, 16);
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		itsTableModel.setEditingColumns(new int[] {0});
		itsTable = new JTable(itsTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(4));

		boolean isNew = itsParameters == null;
		if (isNew)
			itsParameters = new GenerateReportMSMSDataParameters();
		itsRankCheckBox = new JCheckBox(MenuBundle.getValue("RANK"), isNew || itsParameters.getIsRank());
		itsMetaboliteIDCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITE_ID_LBL"), isNew || itsParameters.getIsMetaboliteID());
		itsChemicalCompositionCheckBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"), isNew || itsParameters.getIsChemicalComposition());
		itsExperimentalMzCheckBox = new JCheckBox(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), isNew || itsParameters.getIsExperimentalMz());
		itsTheoreticalMzCheckBox = new JCheckBox(MenuBundle.getValue("THEORETICAL_MBYZ"), isNew || itsParameters.getIsTheoreticalMz());
		itsDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"), isNew || itsParameters.getIsDeltaMass());
		itsScoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE"), isNew || itsParameters.getIsScore());
		itsPatternScoreCheckBox = new JCheckBox(MenuBundle.getValue("PATTERN_SCORE"), isNew || itsParameters.isMSMSPatternScore());
		itsKingdomCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITE_KINGDOM"), isNew || itsParameters.getIsKingdom());
		itsSuperClassCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), isNew || itsParameters.getIsSuperClass());
		itsClassCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITEINFO_CLASS"), isNew || itsParameters.getIsMetaboliteClass());
		itsSubClassCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), isNew || itsParameters.getIsSubClass());
		itsMetaboliteStructureCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"), isNew || itsParameters.getIsMetaboliteStructure());
		itsMetaboliteFragmentCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_METABOLITE_FRAGMENTS"), isNew || itsParameters.getIsMetaboliteFragment());

		itsFilePathTextField = new JTextField();
		itsFilePathTextField.setEditable(false);
		itsFilePathTextField.setPreferredSize(new Dimension(370, 20));
		if (itsParameters.getFilePath() != null && itsParameters.getFilePath().trim().length() != 0)
			itsFilePathTextField.setText(itsParameters.getFilePath());
		else
			itsFilePathTextField.setText(itsParentFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ MenuBundle.getValue("DOT_HTML"));
	}

	private JCheckBox[] getOptionCheckBoxes()
	{
		return new JCheckBox[] {itsRankCheckBox, itsMetaboliteIDCheckBox, itsChemicalCompositionCheckBox,
				itsExperimentalMzCheckBox, itsTheoreticalMzCheckBox, itsDeltaMassCheckBox, itsScoreCheckBox,
				itsPatternScoreCheckBox, itsKingdomCheckBox, itsSuperClassCheckBox, itsClassCheckBox, itsSubClassCheckBox,
				itsMetaboliteStructureCheckBox, itsMetaboliteFragmentCheckBox};
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JPanel aResultsPanel = new JPanel();
		aResultsPanel.setLayout(new BoxLayout(aResultsPanel, BoxLayout.Y_AXIS));
		aResultsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("METABOLITE_EXPORT_DLG_BORDER")));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(560, 160));
		aResultsPanel.add(aScrollPane);
		aResultsPanel.add(createSelectClearPanel("SELECT_ALL_ROWS", "CLEAR_ALL_ROWS"));
		aContainer.add(aResultsPanel);

		JPanel aOptionsGrid = new JPanel(new GridLayout(0, 3));
		JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
		for (int i = 0; i < aCheckBoxes.length; i++)
			aOptionsGrid.add(aCheckBoxes[i]);
		JPanel aOptionsPanel = new JPanel();
		aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel, BoxLayout.Y_AXIS));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER")));
		aOptionsPanel.add(aOptionsGrid);
		aOptionsPanel.add(createSelectClearPanel("SELECT_ALL_LBL", "CLEAR_ALL_LBL"));
		aContainer.add(aOptionsPanel);

		JButton aBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		aBrowseButton.setMnemonic(KeyEvent.VK_B);
		aBrowseButton.setDefaultCapable(false);
		aBrowseButton.addActionListener(itsBtnListener);
		JPanel aFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILE_OPTIONS")));
		aFilePanel.add(new javax.swing.JLabel(MenuBundle.getValue("EXPORT_TO_FILE")));
		aFilePanel.add(itsFilePathTextField);
		aFilePanel.add(aBrowseButton);
		aContainer.add(aFilePanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContainer.add(aButtonPanel);
	}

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
			PFileChooser aFileChooser = itsParentFrame.createFileChooser(1003, itsFilePathTextField.getText());
			if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
			{
				String aFilePath = aFileChooser.getSelectedFile().getAbsolutePath();
				if (!aFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
					aFilePath = aFilePath + MenuBundle.getValue("DOT_HTML");
				itsFilePathTextField.setText(aFilePath);
			}
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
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

	private boolean setValues()
	{
		if (itsTable.isEditing())
			itsTable.getCellEditor().stopCellEditing();
		boolean isAnyRow = false;
		for (int i = 0; i < itsTableModel.getRowCount(); i++)
			isAnyRow = isAnyRow || Boolean.TRUE.equals(itsTableModel.getValueAt(i, 0));
		if (!isAnyRow)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MZ"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsTable.requestFocus();
			return false;
		}
		boolean isAnyOption = false;
		JCheckBox[] aCheckBoxes = getOptionCheckBoxes();
		for (int i = 0; i < aCheckBoxes.length; i++)
			isAnyOption = isAnyOption || aCheckBoxes[i].isSelected();
		if (!isAnyOption)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_OPTIONS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsRankCheckBox.requestFocus();
			return false;
		}
		if (new File(getReportFilePath()).exists())
		{
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
					PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (aOption != JOptionPane.YES_OPTION)
				return false;
		}
		itsParameters = new GenerateReportMSMSDataParameters();
		itsParameters.setIsRank(itsRankCheckBox.isSelected());
		itsParameters.setIsMetaboliteID(itsMetaboliteIDCheckBox.isSelected());
		itsParameters.setIsChemicalComposition(itsChemicalCompositionCheckBox.isSelected());
		itsParameters.setIsExperimentalMz(itsExperimentalMzCheckBox.isSelected());
		itsParameters.setIsTheoreticalMz(itsTheoreticalMzCheckBox.isSelected());
		itsParameters.setIsDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsParameters.setIsScore(itsScoreCheckBox.isSelected());
		itsParameters.setMSMSPatternScore(itsPatternScoreCheckBox.isSelected());
		itsParameters.setIsKingdom(itsKingdomCheckBox.isSelected());
		itsParameters.setIsSuperClass(itsSuperClassCheckBox.isSelected());
		itsParameters.setIsMetaboliteClass(itsClassCheckBox.isSelected());
		itsParameters.setIsSubClass(itsSubClassCheckBox.isSelected());
		itsParameters.setIsMetaboliteStructure(itsMetaboliteStructureCheckBox.isSelected());
		itsParameters.setIsMetaboliteFragment(itsMetaboliteFragmentCheckBox.isSelected());
		itsParameters.setFilePath(getReportFilePath());
		return true;
	}

	public GenerateReportMSMSDataParameters getGenerateReportMSMSDataParam()
	{
		return itsParameters;
	}

	public String getReportFilePath()
	{
		return itsFilePathTextField.getText();
	}

	public JTable getTable()
	{
		return itsTable;
	}
}
