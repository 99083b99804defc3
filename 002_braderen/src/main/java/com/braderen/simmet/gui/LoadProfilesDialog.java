/*
 * Wraps the given rows in a table and, on OK, checks every row before copying the filter controls
 * into a LoadScansSpecifyRangeParams. The constructor runs initializeComponents, setLayout and
 * pack in that order, so all fields exist before layout. Callers read the rows through
 * getProfileTable and the filters through getLoadScansSpecifyRangeParams once itsOption is OK. A
 * failed row or filter check shows one message and keeps the dialog open.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.DoubleField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog listing the profiles read from the selected files (name, precursor m/z, charge state,
 * MS/MS flag) so that the user corrects them before they are stored, with the m/z range and
 * intensity filters applied while loading. The table model keeps every column of the given rows;
 * only the first four are shown.
 */
public class LoadProfilesDialog extends PAbstractDlg
{
	/**
	 * Model column indices; VISIBLE_COLS is both the number of named columns and the index where
	 * the hidden extra columns start.
	 */
	protected static final int PRECURSOR_MZ_COL = 1, CHARGE_STATE_COL = 2, MSMS_COL = 3, VISIBLE_COLS = 4;
	private Vector itsProfileRowsVector;
	private JTable itsProfileTable;
	private PDefaultTableModel itsTableModel;
	private JCheckBox itsMSMzRangeCheckBox, itsMSMSMzRangeCheckBox, itsMSIntensityCheckBox, itsMSMSIntensityCheckBox;
	private DoubleField itsMSMzFromField, itsMSMzToField, itsMSMSMzFromField, itsMSMSMzToField,
			itsMSIntensityField, itsMSMSIntensityField;
	/**
	 * Created with its own defaults, which seed the two intensity fields; setRangeParams
	 * overwrites every value on OK.
	 */
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theProfileRowsVector the profile rows; each row starts with name, precursor m/z,
	 *            charge state and MS/MS flag.
	 * @param theFileFormat the file format of the loaded files.
	 */
	public LoadProfilesDialog(TopFrame theTopFrame, Vector theProfileRowsVector, int theFileFormat)
	{
		super(theTopFrame, MenuBundle.getValue("LOAD_PROFILES"));
		itsProfileRowsVector = theProfileRowsVector;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// The column count follows the first row, so every row must be as long as row 0; an empty
		// vector gives just the four named columns.
		int aColCount = itsProfileRowsVector.isEmpty() ? VISIBLE_COLS : ((Vector) itsProfileRowsVector.get(0)).size();
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("PROFILE_NAME"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColumnVector.add(MenuBundle.getValue("MS/MS_LABEL"));
		// Extra columns get blank headers; for example, rows of 7 values give 3 unnamed columns
		// kept in the model.
		for (int aIndex = VISIBLE_COLS; aIndex < aColCount; aIndex++)
		{
			aColumnVector.add("");
		}
		itsTableModel = new PDefaultTableModel(itsProfileRowsVector, aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				// Reporting Boolean makes JTable render and edit the MS/MS column as a check box.
				return theCol == MSMS_COL ? Boolean.class : Object.class;
			}
		};
		// These three columns are the ones isRowValid checks on OK.
		itsTableModel.setEditingColumns(new int[] { PRECURSOR_MZ_COL, CHARGE_STATE_COL, MSMS_COL });
		itsProfileTable = new JTable(itsTableModel);
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		// removeColumn hides columns from the view only; the model and its rows keep them, and
		// view and model indices still agree for the first four.
		while (itsProfileTable.getColumnCount() > VISIBLE_COLS)
		{
			itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(VISIBLE_COLS));
		}
		itsMSMzRangeCheckBox = new JCheckBox(MenuBundle.getValue("MZ_RANGE_BETWEEN"));
		itsMSMSMzRangeCheckBox = new JCheckBox(MenuBundle.getValue("MZ_RANGE_BETWEEN"));
		itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=", true);
		itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=", true);
		// The m/z fields default to a range of 0 to 10000; createField gives every field the
		// bounds 0 and 1.0E12.
		itsMSMzFromField = createField(0);
		itsMSMzToField = createField(10000);
		itsMSMSMzFromField = createField(0);
		itsMSMSMzToField = createField(10000);
		itsMSIntensityField = createField(itsLoadScansSpecifyRangeParams.getMSIntensityValue());
		itsMSMSIntensityField = createField(itsLoadScansSpecifyRangeParams.getMSMSIntensityValue());
	}

	private DoubleField createField(double theValue)
	{
		DoubleField aField = new DoubleField(theValue);
		// A failure while setting the bounds is only printed, and the field is still returned with
		// its value.
		try
		{
			aField.setMinimumValue(0.0);
			aField.setMaximumValue(1.0E12);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		aField.setPreferredSize(new Dimension(80, 22));
		return aField;
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsProfileTable);
		aScrollPane.setPreferredSize(new Dimension(520, 220));
		// One grid row with the MS filters on the left and the MS/MS filters on the right.
		JPanel aFilterPanel = new JPanel(new GridLayout(1, 2));
		aFilterPanel.add(createFilterPanel(MenuBundle.getValue("MS_DATA_FILTER_LBL"), itsMSMzRangeCheckBox,
				itsMSMzFromField, itsMSMzToField, itsMSIntensityCheckBox, itsMSIntensityField));
		aFilterPanel.add(createFilterPanel(MenuBundle.getValue("MSMS_DATA_FILTER_LBL"), itsMSMSMzRangeCheckBox,
				itsMSMSMzFromField, itsMSMSMzToField, itsMSMSIntensityCheckBox, itsMSMSIntensityField));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aSouthPanel = new JPanel(new BorderLayout());
		aSouthPanel.add(aFilterPanel, BorderLayout.CENTER);
		aSouthPanel.add(aButtonPanel, BorderLayout.SOUTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aSouthPanel, BorderLayout.SOUTH);
	}

	private JPanel createFilterPanel(String theTitle, JCheckBox theRangeCheckBox, DoubleField theFromField,
			DoubleField theToField, JCheckBox theIntensityCheckBox, DoubleField theIntensityField)
	{
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
		aPanel.setBorder(BorderFactory.createTitledBorder(theTitle));
		JPanel aRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRangePanel.add(theRangeCheckBox);
		aRangePanel.add(theFromField);
		aRangePanel.add(new JLabel(MenuBundle.getValue("AND")));
		aRangePanel.add(theToField);
		JPanel aIntensityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensityPanel.add(theIntensityCheckBox);
		aIntensityPanel.add(theIntensityField);
		aPanel.add(aRangePanel);
		aPanel.add(aIntensityPanel);
		return aPanel;
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Ends an open cell edit first so the typed value reaches the model before validation.
			if (itsProfileTable.isEditing())
			{
				itsProfileTable.getCellEditor().stopCellEditing();
			}
			// Rows are checked top to bottom and the first bad one stops the loop; isRowValid has
			// already shown its message and selected it.
			for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
			{
				if (!isRowValid(aRow))
				{
					return;
				}
			}
			// The filters are stored only after all rows pass, and OK_OPTION is set only when both
			// checks pass, so after a cancel the params object still holds its defaults.
			if (!setRangeParams())
			{
				return;
			}
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * A precursor m/z must be a positive number, a charge state an integer from 1 to 9, and an
	 * MS/MS profile needs a precursor m/z.
	 */
	private boolean isRowValid(int theRow)
	{
		// String.valueOf turns a null cell into the text null, which is treated as empty below.
		String aPrecursorMz = String.valueOf(itsTableModel.getValueAt(theRow, PRECURSOR_MZ_COL)).trim();
		String aChargeState = String.valueOf(itsTableModel.getValueAt(theRow, CHARGE_STATE_COL)).trim();
		boolean aIsMSMS = Boolean.TRUE.equals(itsTableModel.getValueAt(theRow, MSMS_COL));
		String aMsgKey = null;
		// An empty precursor is normalised to an empty string in the model and is allowed unless
		// MS/MS is ticked.
		if (aPrecursorMz.equals("null") || aPrecursorMz.length() == 0)
		{
			itsTableModel.setValueAt("", theRow, PRECURSOR_MZ_COL);
			if (aIsMSMS)
			{
				aMsgKey = "ENTER_PRECURSOR_MZ_MSG";
			}
		}
		else
		{
			try
			{
				// Values below 1 fail: 0.5 fails, 1 passes.
				if (Double.parseDouble(aPrecursorMz) < 1)
				{
					aMsgKey = "INVALID_MZ_CHARGE_STATE";
				}
			}
			catch (NumberFormatException theException)
			{
				aMsgKey = "INVALID_MZ_CHARGE_STATE";
			}
		}
		// The charge is checked only when the precursor passed and the charge cell is not empty;
		// an empty charge is allowed.
		if (aMsgKey == null && !aChargeState.equals("null") && aChargeState.length() > 0)
		{
			try
			{
				int aCharge = Integer.parseInt(aChargeState);
				// For example, 2 passes, while 0 and 10 fail the range and 2.5 fails the integer
				// parse.
				if (aCharge < 1 || aCharge > 9)
				{
					aMsgKey = "INVALID_CHARGE_STATE";
				}
			}
			catch (NumberFormatException theException)
			{
				aMsgKey = "INVALID_CHARGE_STATE";
			}
		}
		if (aMsgKey != null)
		{
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(aMsgKey), PApplication.APP_TITLE,
					JOptionPane.ERROR_MESSAGE);
			// The selection always moves to the precursor cell, even for a charge error.
			itsProfileTable.changeSelection(theRow, PRECURSOR_MZ_COL, false, false);
			return false;
		}
		return true;
	}

	private boolean setRangeParams()
	{
		try
		{
			// From above To fails only for a ticked range; for example, From 500 and To 100 with
			// the MS box ticked shows END_VALUE_SMALLER, but with the box unticked the pair is
			// stored as it is.
			if (itsMSMzRangeCheckBox.isSelected() || itsMSMSMzRangeCheckBox.isSelected())
			{
				if ((itsMSMzRangeCheckBox.isSelected() && itsMSMzFromField.getValue() > itsMSMzToField.getValue())
						|| (itsMSMSMzRangeCheckBox.isSelected() && itsMSMSMzFromField.getValue() > itsMSMSMzToField.getValue()))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("END_VALUE_SMALLER"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			// All values are stored whether or not their boxes are ticked; the is-flags record
			// which filters are on.
			itsLoadScansSpecifyRangeParams.setIsMSMByZRange(itsMSMzRangeCheckBox.isSelected());
			itsLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMzFromField.getValue());
			itsLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMzToField.getValue());
			itsLoadScansSpecifyRangeParams.setIsMSMSMByZRange(itsMSMSMzRangeCheckBox.isSelected());
			itsLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMzFromField.getValue());
			itsLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMzToField.getValue());
			itsLoadScansSpecifyRangeParams.setIsMSIntensity(itsMSIntensityCheckBox.isSelected());
			itsLoadScansSpecifyRangeParams.setMSIntensityValue(itsMSIntensityField.getValue());
			itsLoadScansSpecifyRangeParams.setIsMSMSIntensity(itsMSMSIntensityCheckBox.isSelected());
			itsLoadScansSpecifyRangeParams.setMSMSIntensityValue(itsMSMSIntensityField.getValue());
			return true;
		}
		catch (Exception theException)
		{
			// An out-of-range or non-numeric field keeps the dialog open.
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("INVALID_RANGE"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * @return the profile table; its model holds the (edited) profile rows.
	 */
	public JTable getProfileTable()
	{
		return itsProfileTable;
	}

	/**
	 * @return the m/z range and intensity filters.
	 */
	public LoadScansSpecifyRangeParams getLoadScansSpecifyRangeParams()
	{
		return itsLoadScansSpecifyRangeParams;
	}
}
