/*
 * Collects what is needed to average several scans of one parent into a new profile: the data set
 * (MS or MS/MS), the checked scans, the new parent name, and the threshold, intensity and m/z
 * precision options. The MS and MS/MS row vectors are kept as given and swapped into one table
 * model by the data radio buttons. Model column 7 stays in the model but is removed from the view.
 * OK validates the selection and the fields, fills AverageProfilesParameters and closes with
 * OK_OPTION. The caller then reads the parameters, the current rows with their flags, the parent
 * name and the chosen data type.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog to average scans/peak lists of one parent: MS or MS/MS data, the scans to average
 * (up to a limit), the name of the new averaged profile's parent, and the averaging options.
 * Rows are [name, scan no, precursor m/z, charge, precursor intensity, retention time, selected,
 * profile no].
 */
public class AveragePeakListsDlg extends PAbstractDlg
{
	/**
	 * SELECT_COL is the model column of the check flag; VISIBLE_COLS is the number of shown
	 * columns, and therefore also the model index of the hidden last column.
	 */
	private static final int SELECT_COL = 6, VISIBLE_COLS = 7;
	private Vector itsMSDataVector, itsMSMSDataVector;
	/**
	 * Upper limit on checked rows, enforced on OK.
	 */
	private int itsMaxProfilesCount;
	private String itsHelpFileName;
	private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton, itsRelativeRadioButton, itsValueRadioButton,
			itsAverageRadioButton, itsSumRadioButton;
	private JTable itsTable;
	private DefaultTableModel itsTableModel;
	private JTextField itsParentNameTextField;
	private DoubleField itsThresholdField;
	private IntegerField itsMZPrecisionField;
	private JCheckBox itsPeaksFromAllSamplesCheckBox;
	/**
	 * Created with the dialog; its minimum, maximum and default values seed the fields, and OK
	 * fills it.
	 */
	private AverageProfilesParameters itsAverageProfilesParameters = new AverageProfilesParameters();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theParentName the parent name of the scans.
	 * @param theMSDataVector the MS scan rows.
	 * @param theMSMSDataVector the MS/MS scan rows.
	 * @param theRetentionTimeUnit the retention time unit.
	 * @param theIsMSScanNoAvailable whether MS scan numbers are known.
	 * @param theIsMSMSScanNoAvailable whether MS/MS scan numbers are known.
	 * @param theMSRetentionTimeCount MS rows with a retention time.
	 * @param theMSMSRetentionTimeCount MS/MS rows with a retention time.
	 * @param theMaxProfilesCount the most scans that may be averaged.
	 * @param theHelpFileName the help file name.
	 * @param theFileType the file type.
	 * @param theScanTypeValueList the MS and MS/MS scan type values.
	 * @param theMSPrecursorCount MS rows with a precursor m/z.
	 * @param theMSMSPrecursorCount MS/MS rows with a precursor m/z.
	 */
	public AveragePeakListsDlg(TopFrame theTopFrame, String theParentName, Vector theMSDataVector,
			Vector theMSMSDataVector, String theRetentionTimeUnit, boolean theIsMSScanNoAvailable,
			boolean theIsMSMSScanNoAvailable, int theMSRetentionTimeCount, int theMSMSRetentionTimeCount,
			int theMaxProfilesCount, String theHelpFileName, String theFileType, List theScanTypeValueList,
			int theMSPrecursorCount, int theMSMSPrecursorCount)
	{
		super(theTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"));
		itsMSDataVector = theMSDataVector;
		itsMSMSDataVector = theMSMSDataVector;
		itsMaxProfilesCount = theMaxProfilesCount;
		itsHelpFileName = theHelpFileName;
		initializeComponents();
		// Set after initializeComponents because the text field is created there.
		itsParentNameTextField.setText(theParentName == null ? "" : theParentName);
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// MS data is preselected when it has rows; otherwise MS/MS is.
		itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"), itsMSDataVector.size() > 0);
		itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"), itsMSDataVector.size() == 0);
		itsMSDataRadioButton.setEnabled(itsMSDataVector.size() > 0);
		// Each button is enabled only when its data has rows.
		itsMSMSDataRadioButton.setEnabled(itsMSMSDataVector.size() > 0);
		ButtonGroup aDataGroup = new ButtonGroup();
		aDataGroup.add(itsMSDataRadioButton);
		aDataGroup.add(itsMSMSDataRadioButton);
		ActionListener aDataListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				// setDataVector rebuilds the table's columns from the model, so the hidden column
				// reappears and must be removed again.
				itsTableModel.setDataVector(getSelectedDataVector(), getColumnVector());
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(VISIBLE_COLS));
			}
		};
		itsMSDataRadioButton.addActionListener(aDataListener);
		itsMSMSDataRadioButton.addActionListener(aDataListener);
		// Built after the radio buttons because getSelectedDataVector reads their state.
		itsTableModel = new DefaultTableModel(getSelectedDataVector(), getColumnVector())
		{
			public Class getColumnClass(int theCol)
			{
				// The Boolean class draws the flag as a check box; the other columns use default
				// rendering.
				return theCol == SELECT_COL ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				return theCol == SELECT_COL;
			}
		};
		itsTable = new JTable(itsTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		// Hides model column 7 from view; it stays in the model and in
		// getAveragePeakListTableModelDataVector.
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(VISIBLE_COLS));
		itsParentNameTextField = new JTextField();
		itsParentNameTextField.setPreferredSize(new Dimension(200, 22));
		itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"), true);
		itsValueRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		ButtonGroup aThresholdGroup = new ButtonGroup();
		aThresholdGroup.add(itsRelativeRadioButton);
		aThresholdGroup.add(itsValueRadioButton);
		itsAverageRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE"), true);
		itsSumRadioButton = new JRadioButton(MenuBundle.getValue("SUM_INTENSITY"));
		ButtonGroup aIntensityGroup = new ButtonGroup();
		aIntensityGroup.add(itsAverageRadioButton);
		aIntensityGroup.add(itsSumRadioButton);
		itsThresholdField = new DoubleField();
		itsMZPrecisionField = new IntegerField();
		// The bounds come from the parameters object; a failure is only printed, and the dialog
		// still opens.
		try
		{
			itsThresholdField.setMinimumValue(itsAverageProfilesParameters.getThresholdValueMin());
			// The upper bound starts open; OK narrows it when the relative threshold is chosen.
			itsThresholdField.setMaximumValue(Integer.MAX_VALUE);
			itsMZPrecisionField.setMinimumValue(itsAverageProfilesParameters.getMZPrecisionMin());
			itsMZPrecisionField.setMaximumValue(itsAverageProfilesParameters.getMZPrecisionMax());
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		itsThresholdField.setText("" + itsAverageProfilesParameters.getThresholdValueDefault());
		itsThresholdField.setPreferredSize(new Dimension(80, 22));
		itsMZPrecisionField.setText("" + itsAverageProfilesParameters.getMZPrecisionDefault());
		itsMZPrecisionField.setPreferredSize(new Dimension(40, 22));
		itsPeaksFromAllSamplesCheckBox = new JCheckBox(MenuBundle.getValue("M/Z_UNION_INTERSECTION_LABEL"));
	}

	private Vector getSelectedDataVector()
	{
		// Returns the MS rows when the MS button is selected, otherwise the MS/MS rows.
		return itsMSDataRadioButton.isSelected() ? itsMSDataVector : itsMSMSDataVector;
	}

	private Vector getColumnVector()
	{
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColumnVector.add(MenuBundle.getValue("INTENSITY"));
		aColumnVector.add(MenuBundle.getValue("RETENTION_TIME"));
		// The flag column and the hidden column have empty headers; the eight entries match the
		// eight values of each row.
		aColumnVector.add("");
		aColumnVector.add("");
		return aColumnVector;
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTopPanel.add(itsMSDataRadioButton);
		aTopPanel.add(itsMSMSDataRadioButton);
		aTopPanel.add(new JLabel(MenuBundle.getValue("NAME").trim() + ":"));
		aTopPanel.add(itsParentNameTextField);
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(650, 220));
		JPanel aOptionPanel = new JPanel();
		aOptionPanel.setLayout(new BoxLayout(aOptionPanel, BoxLayout.Y_AXIS));
		JPanel aThresholdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aThresholdPanel.add(new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY") + ":"));
		aThresholdPanel.add(itsRelativeRadioButton);
		aThresholdPanel.add(itsValueRadioButton);
		aThresholdPanel.add(itsThresholdField);
		JPanel aIntensityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensityPanel.add(new JLabel(MenuBundle.getValue("INTENSITY_OPTIONS") + ":"));
		aIntensityPanel.add(itsAverageRadioButton);
		aIntensityPanel.add(itsSumRadioButton);
		aIntensityPanel.add(new JLabel(MenuBundle.getValue("M/Z_PRECISION_LABEL")));
		aIntensityPanel.add(itsMZPrecisionField);
		JPanel aCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCheckPanel.add(itsPeaksFromAllSamplesCheckBox);
		aOptionPanel.add(aThresholdPanel);
		aOptionPanel.add(aIntensityPanel);
		aOptionPanel.add(aCheckPanel);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		JPanel aSouthPanel = new JPanel(new BorderLayout());
		aSouthPanel.add(aOptionPanel, BorderLayout.CENTER);
		aSouthPanel.add(aButtonPanel, BorderLayout.SOUTH);
		aContentPane.add(aTopPanel, BorderLayout.NORTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aSouthPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (itsTable.isEditing())
			{
				itsTable.getCellEditor().stopCellEditing();
			}
			// Counts checked rows of the data set now shown only.
			int aSelectedCount = 0;
			for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
			{
				if (Boolean.TRUE.equals(itsTableModel.getValueAt(aRow, SELECT_COL)))
				{
					aSelectedCount++;
				}
			}
			if (aSelectedCount == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_SCAN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// With a limit of 10, checking 11 rows shows "10 " followed by the message and keeps
			// the dialog open.
			if (aSelectedCount > itsMaxProfilesCount)
			{
				JOptionPane.showMessageDialog(itsParentFrame, itsMaxProfilesCount + " "
						+ MSGBundle.getValue("AVERAGE_MAX_PROFILE_COUNT_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (itsParentNameTextField.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsParentNameTextField.grabFocus();
				return;
			}
			if (itsThresholdField.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_THRESHOLD_INTENSITY_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsThresholdField.grabFocus();
				return;
			}
			// The threshold range depends on the choice: relative uses the parameters' maximum,
			// absolute allows up to Integer.MAX_VALUE. It is set just before validateText so the
			// check matches the current radio button.
			try
			{
				itsThresholdField.setMaximumValue(itsRelativeRadioButton.isSelected()
						? itsAverageProfilesParameters.getThresholdValueMax() : Integer.MAX_VALUE);
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
			// validateText checks against the bounds set above; on failure the dialog stays open.
			if (!itsThresholdField.validateText() || !itsMZPrecisionField.validateText())
			{
				return;
			}
			try
			{
				// The threshold is stored as a float.
				itsAverageProfilesParameters.setThresholdValue((float) itsThresholdField.getValue());
				itsAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
				itsAverageProfilesParameters.setIsAverageIntensity(itsAverageRadioButton.isSelected());
				// The intensity choice is stored both as a flag and as the matching constant.
				itsAverageProfilesParameters.setIntensityOption(itsAverageRadioButton.isSelected()
						? itsAverageProfilesParameters.AVERAGE_INTENSITY : itsAverageProfilesParameters.SUM_INTENSITY);
				itsAverageProfilesParameters.setIsPeaksFromAllSamplesChacked(itsPeaksFromAllSamplesCheckBox.isSelected());
				// An empty precision field leaves the parameters' precision as it was.
				if (itsMZPrecisionField.getText().trim().length() > 0)
				{
					itsAverageProfilesParameters.setMZPrecisionUptoDecimalPoints(itsMZPrecisionField.getValue());
				}
			}
			catch (Exception theException)
			{
				// Any failure while storing is printed and keeps the dialog open.
				theException.printStackTrace();
				return;
			}
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	public AverageProfilesParameters getAverageProfilesParameters()
	{
		return itsAverageProfilesParameters;
	}

	/**
	 * @return the rows of the shown data (MS or MS/MS); column 6 tells which are selected.
	 */
	public Vector getAveragePeakListTableModelDataVector()
	{
		// Each row also carries the hidden column 7.
		return itsTableModel.getDataVector();
	}

	public String getParentNodeName()
	{
		return itsParentNameTextField.getText().trim();
	}

	/**
	 * @return the text of the chosen data radio button (MenuBundle MS_DATA or MSMS_DATA).
	 */
	public String getSelectedRadioButtonText()
	{
		// Returns the MS/MS text when that button is selected, otherwise the MS text.
		return itsMSMSDataRadioButton.isSelected() ? itsMSMSDataRadioButton.getText() : itsMSDataRadioButton.getText();
	}
}
