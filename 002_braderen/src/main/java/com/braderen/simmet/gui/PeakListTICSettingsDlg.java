/*
 * Edits a ChromatogramChartParameters object in place: TIC or base peak chromatogram (type 1 or
 * 2), scan MS level 1 or 2, and for each data file whether it is drawn and its retention-time
 * range. The controls are filled from the current parameters, one table row per key of the
 * file-to-range map. On OK every row is checked first, and nothing is written unless all rows
 * pass. Then the ranges, show flags, type and level are stored back into the caller's object,
 * itsOption is set to 0 and the dialog is disposed.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ChromatogramChartParameters;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for the chromatogram shown under a peak list: total ion or base peak chromatogram, the
 * MS level of the scans, and per data file whether it is drawn and its retention time range.
 */
public class PeakListTICSettingsDlg extends PAbstractDlg
{
	/**
	 * Column positions of the file table; getColumnClass, isCellEditable and actions all rely on
	 * them.
	 */
	private static final int SHOW_COL = 0, FILE_COL = 1, RT_FROM_COL = 2, RT_TO_COL = 3;
	private String itsHelpFileName;
	/**
	 * The caller's object itself; OK changes it directly, so the caller sees the new values
	 * without calling the getter.
	 */
	private ChromatogramChartParameters itsParameters;
	private JRadioButton itsTICRadioButton, itsBPCRadioButton, itsMSLevelOneRadioButton, itsMSLevelTwoRadioButton;
	private JTable itsFileTable;
	private DefaultTableModel itsFileTableModel;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theHelpFileName the help file name.
	 * @param thePeakListName the peak list name (title).
	 * @param thePeakList the peak list.
	 * @param theParentType the type of the peak list's parent.
	 * @param theParameters the chromatogram settings, changed on OK.
	 */
	public PeakListTICSettingsDlg(TopFrame theTopFrame, String theHelpFileName, String thePeakListName,
			PeakList thePeakList, String theParentType, ChromatogramChartParameters theParameters)
	{
		super(theTopFrame, MenuBundle.getValue("VIEW_TIC") + " - " + thePeakListName);
		itsHelpFileName = theHelpFileName;
		itsParameters = theParameters;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// Any stored type other than 2 preselects TIC, and the MS level is treated the same way.
		itsTICRadioButton = new JRadioButton(MenuBundle.getValue("TOTAL_ION_CHROMATOGRAM"), itsParameters.getChromatogramType() != 2);
		itsBPCRadioButton = new JRadioButton(MenuBundle.getValue("BASE_PEAK_CHROMATOGRAM"), itsParameters.getChromatogramType() == 2);
		ButtonGroup aTypeGroup = new ButtonGroup();
		aTypeGroup.add(itsTICRadioButton);
		aTypeGroup.add(itsBPCRadioButton);
		itsMSLevelOneRadioButton = new JRadioButton(MenuBundle.getValue("MSLEVEL") + " 1", itsParameters.getScanMSLevel() != 2);
		itsMSLevelTwoRadioButton = new JRadioButton(MenuBundle.getValue("MSLEVEL") + " 2", itsParameters.getScanMSLevel() == 2);
		ButtonGroup aLevelGroup = new ButtonGroup();
		aLevelGroup.add(itsMSLevelOneRadioButton);
		aLevelGroup.add(itsMSLevelTwoRadioButton);
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
		aColumnVector.add(MenuBundle.getValue("RETENTION_TIME") + " " + MenuBundle.getValue("SEARCH_FROM_LBL").trim());
		aColumnVector.add(MenuBundle.getValue("TO_LBL"));
		Vector aDataVector = new Vector();
		Map<String, double[]> aRangeMap = itsParameters.getFileName_CurrentMZAndRT_Map();
		Map<String, Boolean> aSelectionMap = itsParameters.getFileName_CurrentSelectionStatus_Map();
		// Rows follow the key iteration order of the range map.
		for (Iterator<String> aIterator = aRangeMap.keySet().iterator(); aIterator.hasNext();)
		{
			String aFileName = aIterator.next();
			double[] aRange = aRangeMap.get(aFileName);
			Vector aRow = new Vector();
			// A file with no selection entry shows as checked; only an explicit FALSE leaves it
			// unchecked.
			aRow.add(Boolean.valueOf(!Boolean.FALSE.equals(aSelectionMap.get(aFileName))));
			aRow.add(aFileName);
			// Indices 2 and 3 of the file's array hold the retention-time range; they are shown as
			// text and parsed back on OK.
			aRow.add("" + aRange[2]);
			aRow.add("" + aRange[3]);
			aDataVector.add(aRow);
		}
		itsFileTableModel = new DefaultTableModel(aDataVector, aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				// A Boolean class makes JTable draw and edit the show column as a check box.
				return theCol == SHOW_COL ? Boolean.class : String.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				// The file name cannot be edited because OK uses it as the key to write the range
				// and flag back into the maps.
				return theCol != FILE_COL;
			}
		};
		itsFileTable = new JTable(itsFileTableModel);
		itsFileTable.getColumnModel().getColumn(SHOW_COL).setMaxWidth(30);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aOptionPanel = new JPanel();
		aOptionPanel.setLayout(new BoxLayout(aOptionPanel, BoxLayout.Y_AXIS));
		JPanel aTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTypePanel.add(itsTICRadioButton);
		aTypePanel.add(itsBPCRadioButton);
		JPanel aLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLevelPanel.add(new JLabel(MenuBundle.getValue("MSLEVEL") + ":"));
		aLevelPanel.add(itsMSLevelOneRadioButton);
		aLevelPanel.add(itsMSLevelTwoRadioButton);
		aOptionPanel.add(aTypePanel);
		aOptionPanel.add(aLevelPanel);
		JScrollPane aScrollPane = new JScrollPane(itsFileTable);
		aScrollPane.setPreferredSize(new Dimension(500, 180));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aOptionPanel, BorderLayout.NORTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (itsFileTable.isEditing())
			{
				// Commits a cell that is still being edited, so the value just typed is the one
				// that gets checked.
				itsFileTable.getCellEditor().stopCellEditing();
			}
			double[][] aRanges = new double[itsFileTableModel.getRowCount()][2];
			for (int aRow = 0; aRow < itsFileTableModel.getRowCount(); aRow++)
			{
				try
				{
					aRanges[aRow][0] = Double.parseDouble(itsFileTableModel.getValueAt(aRow, RT_FROM_COL).toString().trim());
					aRanges[aRow][1] = Double.parseDouble(itsFileTableModel.getValueAt(aRow, RT_TO_COL).toString().trim());
				}
				catch (NumberFormatException theException)
				{
					// Unparseable text becomes 1 to 0, which fails the to-below-from check, so it
					// gets the same message as a reversed range.
					aRanges[aRow][0] = 1;
					aRanges[aRow][1] = 0;
				}
				// A negative start, or an end below the start, is rejected: "5" to "5" passes,
				// "-1" to "3" and "8" to "2" fail.
				if (aRanges[aRow][0] < 0 || aRanges[aRow][1] < aRanges[aRow][0])
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("INVALID_RANGE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					// Selects the start cell of the rejected row so the user can see which file to
					// correct.
					itsFileTable.changeSelection(aRow, RT_FROM_COL, false, false);
					return;
				}
			}
			for (int aRow = 0; aRow < itsFileTableModel.getRowCount(); aRow++)
			{
				String aFileName = itsFileTableModel.getValueAt(aRow, FILE_COL).toString();
				// Never null here, since every row was built from a key of this same map; the
				// stored array itself is changed.
				double[] aRange = itsParameters.getFileName_CurrentMZAndRT_Map().get(aFileName);
				aRange[2] = aRanges[aRow][0];
				aRange[3] = aRanges[aRow][1];
				itsParameters.getFileName_CurrentSelectionStatus_Map().put(aFileName,
						(Boolean) itsFileTableModel.getValueAt(aRow, SHOW_COL));
			}
			// Always writes 1 or 2, so a stored type of some other value becomes 1 after OK.
			itsParameters.setChromatogramType(itsBPCRadioButton.isSelected() ? 2 : 1);
			itsParameters.setScanMSLevel(itsMSLevelTwoRadioButton.isSelected() ? 2 : 1);
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Help opens a new help dialog on each press and leaves this dialog open.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * @return the chromatogram settings.
	 */
	public ChromatogramChartParameters getChromatogramChartParameters()
	{
		return itsParameters;
	}
}
