package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportProfileParam;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to export the m/z list of a profile (or of an LC/MS peak list): the columns to write
 * and the output file (Excel or CSV). The columns offered follow the kind of data: profile
 * (m/z, [retention / drift time], intensity, charge state, [no. of hits]); peak list of MS
 * level 0 or 1 (also file name, adduct, no. of MS/MS, isotope label); other peak lists (m/z,
 * intensity, charge state).
 */
public class ExportProfileDataDlg extends PAbstractDlg
{
	private ExportProfileParam itsParam;
	private String itsHelpFileName;
	private boolean isRetentionDriftTimeAvailable;
	private boolean isNoOfHitsAvailable;
	private boolean isAgilentProfile;
	private boolean isProfileTreeNode;
	private int itsMSLevel;
	private JCheckBox itsMBYZCheckBox;
	private JCheckBox itsRetentionTimeCheckBox;
	private JCheckBox itsDriftTimeCheckBox;
	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsChargeStateCheckBox;
	private JCheckBox itsNoOfHitsCheckBox;
	private JCheckBox itsFileNameCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsMSMSDataFilesCheckBox;
	private JCheckBox itsIsotopeLabelCheckBox;
	/** The check boxes shown for this kind of data. */
	private List itsShownCheckBoxes = new ArrayList();
	private PComboBox itsFileTypeComboBox;
	private JTextField itsFilePathTextField;
	private String itsFileExtension;

	/**
	 * @param theParam the settings of the last export, or null
	 */
	public ExportProfileDataDlg(TopFrame theTopFrame, ExportProfileParam theParam, boolean theIsRetentionDriftTimeAvailable,
			boolean theIsNoOfHitsAvailable, String theHelpFileName, boolean theIsAgilentProfile,
			boolean theIsProfileTreeNode, int theMSLevel)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"));
		itsParentFrame = theTopFrame;
		itsParam = theParam;
		itsHelpFileName = theHelpFileName;
		isRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		isNoOfHitsAvailable = theIsNoOfHitsAvailable;
		isAgilentProfile = theIsAgilentProfile;
		isProfileTreeNode = theIsProfileTreeNode;
		itsMSLevel = theMSLevel;
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		boolean isNew = itsParam == null;
		if (isNew)
			itsParam = new ExportProfileParam();
		itsMBYZCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z"), isNew || itsParam.getMBYZ());
		itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"), isNew || itsParam.getRetentionTime());
		itsDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"), isNew || itsParam.getDriftTime());
		itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"), isNew || itsParam.getIntensity());
		itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"), isNew || itsParam.getChargeState());
		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"), isNew || itsParam.getNoOfHits());
		itsFileNameCheckBox = new JCheckBox(MenuBundle.getValue("FILE_NAME"), isNew || itsParam.getFileName());
		itsAdductCheckBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"), isNew || itsParam.getAdduct());
		itsMSMSDataFilesCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"), isNew || itsParam.getMSMSDataFiles());
		itsIsotopeLabelCheckBox = new JCheckBox(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"), isNew || itsParam.getIsotopeLabel());

		itsShownCheckBoxes.add(itsMBYZCheckBox);
		if (isProfileTreeNode)
		{
			if (isRetentionDriftTimeAvailable || isAgilentProfile)
				itsShownCheckBoxes.add(itsRetentionTimeCheckBox);
			if (isRetentionDriftTimeAvailable)
				itsShownCheckBoxes.add(itsDriftTimeCheckBox);
			itsShownCheckBoxes.add(itsIntensityCheckBox);
			itsShownCheckBoxes.add(itsChargeStateCheckBox);
			if (isNoOfHitsAvailable)
				itsShownCheckBoxes.add(itsNoOfHitsCheckBox);
		}
		else if (itsMSLevel == 0 || itsMSLevel == 1)
		{
			itsShownCheckBoxes.add(itsRetentionTimeCheckBox);
			itsShownCheckBoxes.add(itsFileNameCheckBox);
			itsShownCheckBoxes.add(itsAdductCheckBox);
			itsShownCheckBoxes.add(itsIntensityCheckBox);
			itsShownCheckBoxes.add(itsChargeStateCheckBox);
			itsShownCheckBoxes.add(itsNoOfHitsCheckBox);
			itsShownCheckBoxes.add(itsMSMSDataFilesCheckBox);
			itsShownCheckBoxes.add(itsIsotopeLabelCheckBox);
		}
		else
		{
			itsShownCheckBoxes.add(itsIntensityCheckBox);
			itsShownCheckBoxes.add(itsChargeStateCheckBox);
		}

		itsFileTypeComboBox = new PComboBox(new String[] {MenuBundle.getValue("MICROSOFT_EXCEL"),
				MenuBundle.getValue("CSV_FILE_FORMAT")});
		itsFilePathTextField = new JTextField();
		itsFilePathTextField.setEditable(false);
		itsFilePathTextField.setPreferredSize(new Dimension(370, 20));
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		if (itsParam.getFilePath().trim().length() != 0)
		{
			itsFilePathTextField.setText(itsParam.getFilePath());
			if (itsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
			{
				itsFileTypeComboBox.setSelectedIndex(1);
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
				String aPath = itsFilePathTextField.getText();
				if (aPath.endsWith(itsFileExtension))
					aPath = aPath.substring(0, aPath.length() - itsFileExtension.length());
				itsFileExtension = itsFileTypeComboBox.getSelectedIndex() == 0 ? MenuBundle.getValue("XLS_EXTENSION")
						: MenuBundle.getValue("DOT_CSV");
				itsFilePathTextField.setText(aPath + itsFileExtension);
			}
		});
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JPanel aOptionsGrid = new JPanel(new GridLayout(0, 3));
		for (int i = 0; i < itsShownCheckBoxes.size(); i++)
			aOptionsGrid.add((JCheckBox) itsShownCheckBoxes.get(i));
		JButton aSelectButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectButton.setDefaultCapable(false);
		aSelectButton.addActionListener(itsBtnListener);
		JButton aClearButton = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aClearButton.setDefaultCapable(false);
		aClearButton.addActionListener(itsBtnListener);
		JPanel aSelectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSelectPanel.add(aSelectButton);
		aSelectPanel.add(aClearButton);
		JPanel aOptionsPanel = new JPanel();
		aOptionsPanel.setLayout(new BoxLayout(aOptionsPanel, BoxLayout.Y_AXIS));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_PROFILE_BORDER")));
		aOptionsPanel.add(aOptionsGrid);
		aOptionsPanel.add(aSelectPanel);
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

	protected void actions(ActionEvent theEvent)
	{
		String aCommand = theEvent.getActionCommand();
		if (aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL")) || aCommand.equals(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			for (int i = 0; i < itsShownCheckBoxes.size(); i++)
				((JCheckBox) itsShownCheckBoxes.get(i)).setSelected(aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL")));
		}
		else if (aCommand.equals(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			PFileChooser aFileChooser = itsParentFrame.createFileChooser(
					itsFileTypeComboBox.getSelectedIndex() == 0 ? 1005 : 1006, itsFilePathTextField.getText());
			if (aFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION)
			{
				String aFilePath = aFileChooser.getSelectedFile().getAbsolutePath();
				if (aFilePath.endsWith(itsFileExtension))
					aFilePath = aFilePath.substring(0, aFilePath.length() - itsFileExtension.length());
				itsFilePathTextField.setText(aFilePath + itsFileExtension);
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
		boolean isAnyOption = false;
		for (int i = 0; i < itsShownCheckBoxes.size(); i++)
			isAnyOption = isAnyOption || ((JCheckBox) itsShownCheckBoxes.get(i)).isSelected();
		if (!isAnyOption)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_OPTIONS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsMBYZCheckBox.requestFocus();
			return false;
		}
		if (new File(itsFilePathTextField.getText()).exists())
		{
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
					PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (aOption != JOptionPane.YES_OPTION)
				return false;
		}
		itsParam = new ExportProfileParam();
		// Columns not offered for this kind of data are not written.
		itsParam.setMBYZ(isChosen(itsMBYZCheckBox));
		itsParam.setRetentionTime(isChosen(itsRetentionTimeCheckBox));
		itsParam.setDriftTime(isChosen(itsDriftTimeCheckBox));
		itsParam.setIntensity(isChosen(itsIntensityCheckBox));
		itsParam.setChargeState(isChosen(itsChargeStateCheckBox));
		itsParam.setNoOfHits(isChosen(itsNoOfHitsCheckBox));
		itsParam.setFileName(isChosen(itsFileNameCheckBox));
		itsParam.setAdduct(isChosen(itsAdductCheckBox));
		itsParam.setMSMSDataFiles(isChosen(itsMSMSDataFilesCheckBox));
		itsParam.setIsotopeLabel(isChosen(itsIsotopeLabelCheckBox));
		itsParam.setFilePath(itsFilePathTextField.getText());
		itsParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
		return true;
	}

	private boolean isChosen(JCheckBox theCheckBox)
	{
		return itsShownCheckBoxes.contains(theCheckBox) && theCheckBox.isSelected();
	}

	public ExportProfileParam getExportProfileParam()
	{
		return itsParam;
	}
}
