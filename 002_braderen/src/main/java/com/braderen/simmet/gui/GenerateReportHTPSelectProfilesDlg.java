/*
 * Shows one row per searched profile with a check box, plus an output file type and a folder. On
 * OK it records the checked profile numbers with their MS levels, together with the report
 * settings. Select All and Clear All rewrite the flag column. Customize Report opens
 * GenerateReportHTPSearchResultsDlg on the current settings object and keeps the returned settings
 * only if that dialog ends with OK, and Browse picks a folder. OK runs setValues, which fills the
 * profile map, checks it and the folder, and writes folder and file type into the settings; the
 * dialog closes only when every check passes.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Second step of the high-throughput report: choose the searched profiles, the report format
 * and folder, and (Customize Report) its contents. The rows are (0 serial no., 1 parent name,
 * 2 profile name, 3 MS level, 4 precursor m/z, 5 precursor intensity, 6 retention time,
 * 7 charge state, 8 select flag, 9 profile no.).
 */
public class GenerateReportHTPSelectProfilesDlg extends PAbstractDlg
{
	private Vector itsDataVector;
	private int itsMaxExportCount;
	private int itsReportType;
	private PDefaultTableModel itsTableModel;
	private JTable itsTable;
	private PComboBox itsFileTypeComboBox;
	private JTextField itsFolderTextField;
	/**
	 * Starts as a fresh settings object so OK works even if Customize Report is never used; it is
	 * replaced by the customize dialog's result when that dialog ends with OK.
	 */
	private GenerateReportHTPSearchResultsParam itsParam = new GenerateReportHTPSearchResultsParam();
	/**
	 * Maps profile number to MS level, kept in table row order.
	 */
	private Map itsSelectedProfileNoMSLevelMap = new LinkedHashMap();

	/**
	 * @param theMaxExportCount the most profiles one report may hold
	 * @param theReportType 1 MS/MS profiles, 2 LC/MS peak lists
	 * @param theIsPeaklistType whether a row belongs to a peak list
	 */
	public GenerateReportHTPSelectProfilesDlg(TopFrame theTopFrame, Vector theProfileInfo, int theMaxExportCount,
			int theReportType, boolean theIsPeaklistType)
	{
		super(theTopFrame, MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT_DLG_TITLE"));
		itsParentFrame = theTopFrame;
		itsDataVector = theProfileInfo;
		itsMaxExportCount = theMaxExportCount;
		itsReportType = theReportType;
		initializeComponents();
		setLayout();
		pack();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColNames = new Vector();
		aColNames.add(MenuBundle.getValue("SERIAL_NO"));
		aColNames.add(MenuBundle.getValue("FILE_NAME"));
		aColNames.add(MenuBundle.getValue("PROFILE_NAME"));
		aColNames.add(MenuBundle.getValue("MSLEVEL"));
		aColNames.add(MenuBundle.getValue("PRECURSOR_ION_TAG"));
		aColNames.add(MenuBundle.getValue("INTENSITY"));
		aColNames.add(MenuBundle.getValue("RETENTION_TIME"));
		aColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColNames.add(MenuBundle.getValue("SELECT"));
		aColNames.add("");
		itsTableModel = new PDefaultTableModel(itsDataVector, aColNames)
		{
			public Class getColumnClass(int theColumn)
			{
				// Column 8 reports Boolean so it renders and edits as a check box; it is the only
				// editable column.
				return theColumn == 8 ? Boolean.class : Object.class;
			}
		};
		itsTableModel.setEditingColumns(new int[] {8});
		itsTable = new JTable(itsTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Hides the profile number from the view only; setValues still reads it from the model at
		// index 9.
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
		// The chosen label string itself is passed on, both to the customize dialog and to
		// setFileExtensionType.
		itsFileTypeComboBox = new PComboBox(new String[] {MenuBundle.getValue("HTML_LABEL"),
				MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT")});
		// Not editable, so the folder changes only through Browse; it starts as the main frame's
		// output folder.
		itsFolderTextField = new JTextField(itsParentFrame.getOutputFolder());
		itsFolderTextField.setEditable(false);
		itsFolderTextField.setPreferredSize(new Dimension(370, 20));
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(750, 250));
		aScrollPane.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_PROFILES_LBL")));
		aContainer.add(aScrollPane);
		JPanel aSelectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSelectPanel.add(createButton(MenuBundle.getValue("SELECT_ALL_LBL")));
		aSelectPanel.add(createButton(MenuBundle.getValue("CLEAR_ALL_LBL")));
		aContainer.add(aSelectPanel);
		JPanel aFileTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFileTypePanel.add(new JLabel(MenuBundle.getValue("FILE_TYPE") + ":"));
		aFileTypePanel.add(itsFileTypeComboBox);
		aFileTypePanel.add(createButton(MenuBundle.getValue("CUSTOMIZE_REPORT")));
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
		aContainer.add(aButtonPanel);
	}

	private JButton createButton(String theText)
	{
		JButton aButton = new JButton(theText);
		aButton.setDefaultCapable(false);
		aButton.addActionListener(itsBtnListener);
		return aButton;
	}

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		// Commits a check box that is still being edited, so every branch below sees its latest
		// value.
		if (itsTable.isEditing())
			itsTable.getCellEditor().stopCellEditing();
		if (aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL")) || aCommand.equals(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
				itsTableModel.setValueAt(Boolean.valueOf(aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL"))), i, 8);
		}
		else if (aCommand.equals(MenuBundle.getValue("CUSTOMIZE_REPORT")))
		{
			// MS/MS contents when an MS/MS profile is chosen, else MS contents.
			boolean isMSMS = false;
			// Becomes true as soon as one checked row has an MS level other than "1" after
			// trimming. For example, checked levels "1" and "2" give true, and no checked row at
			// all gives false. The || stops evaluating once true, and the && reads column 3 only
			// for checked rows, which therefore must not hold null there.
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
				isMSMS = isMSMS || (Boolean.TRUE.equals(itsTableModel.getValueAt(i, 8))
						&& !"1".equals(itsTableModel.getValueAt(i, 3).toString().trim()));
			// Passes 4 for the MS/MS case and 3 otherwise, together with the current settings
			// object.
			GenerateReportHTPSearchResultsDlg aDlg = new GenerateReportHTPSearchResultsDlg(itsParentFrame,
					(String) itsFileTypeComboBox.getSelectedItem(), "", itsParam, isMSMS ? 4 : 3);
			// Cancel leaves itsParam as it was.
			if (aDlg.showDlg() == JOptionPane.OK_OPTION)
				itsParam = aDlg.getGenerateReportHTPSearchResultsParam();
		}
		else if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			// Opens at the folder now shown and allows only directories; the field changes only
			// when the user approves a choice.
			JFileChooser aFileChooser = new JFileChooser(itsFolderTextField.getText());
			aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
				itsFolderTextField.setText(aFileChooser.getSelectedFile().getAbsolutePath());
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// On failure setValues has already shown an error, and the dialog stays open.
			if (setValues())
			{
				itsOption = 0;
				dispose();
			}
		}
	}

	private boolean setValues()
	{
		// Rebuilt on each OK, so rows unchecked since an earlier failed attempt drop out. A failed
		// check below still leaves the map holding the current selection.
		itsSelectedProfileNoMSLevelMap.clear();
		for (int i = 0; i < itsTableModel.getRowCount(); i++)
		{
			// Both the hidden profile number (column 9) and the trimmed MS level (column 3) must
			// parse as integers, or Integer.valueOf throws NumberFormatException. A repeated
			// profile number keeps its first position but takes the last MS level.
			if (Boolean.TRUE.equals(itsTableModel.getValueAt(i, 8)))
				itsSelectedProfileNoMSLevelMap.put(Integer.valueOf(itsTableModel.getValueAt(i, 9).toString()),
						Integer.valueOf(itsTableModel.getValueAt(i, 3).toString().trim()));
		}
		if (itsSelectedProfileNoMSLevelMap.isEmpty())
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PROFILE"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The limit itself is allowed: with a limit of 100, 100 checked rows pass and 101 are
		// refused.
		if (itsSelectedProfileNoMSLevelMap.size() > itsMaxExportCount)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " "
					+ itsMaxExportCount + " " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The field is read-only, so it can be blank only when the starting output folder was
		// blank and Browse was never approved.
		if (itsFolderTextField.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_FOLDER_NAME"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Written only after every check passes, into the same object Customize Report may have
		// filled, so its other settings are kept.
		itsParam.setFilePath(itsFolderTextField.getText().trim());
		itsParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
		return true;
	}

	public GenerateReportHTPSearchResultsParam getGenerateReportHTPSearchResultsParam()
	{
		return itsParam;
	}

	/**
	 * Profile number (Integer) of each chosen row to its MS level (Integer).
	 */
	public Map getSelectedProfileNoMSLevelMap()
	{
		return itsSelectedProfileNoMSLevelMap;
	}
}
