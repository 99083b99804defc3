/*
 * Lists parent files and parentless profiles in a table with one check box per row. On OK it turns
 * each checked row into a ParentProfileInfo keyed by the row's serial number. The constructor
 * builds the table model on the caller's row vector and then lays out the dialog. Select All and
 * Clear All rewrite the flag column, and OK requires at least one checked row before the dialog
 * closes. Callers read the result afterwards through getSerialNoParentProfileInfoObjectMap, which
 * stays empty until OK succeeds.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.ParentProfileInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * First step of the high-throughput report: choose the files (parents) whose searched
 * profiles go into the report. The rows are (0 serial no., 1 parent or profile name,
 * 2 select flag, 3 true when the name is a parent name, false for a profile without parent).
 */
public class GenerateReportHTPSelectParentsDlg extends PAbstractDlg
{
	private Vector itsDataVector;
	private PDefaultTableModel itsTableModel;
	private JTable itsTable;
	/**
	 * Insertion-ordered, so entries follow table row order; it is refilled from scratch on every
	 * OK press.
	 */
	private Map itsSerialNoParentProfileInfoObjectMap = new LinkedHashMap();

	/**
	 * @param theReportType 1 MS/MS profiles, 2 LC/MS peak lists
	 * @param theIsPeaklistType whether the parents are peak lists
	 */
	public GenerateReportHTPSelectParentsDlg(TopFrame theTopFrame, Vector theParentNames, int theReportType,
			boolean theIsPeaklistType)
	{
		super(theTopFrame, MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT_DLG_TITLE"));
		itsParentFrame = theTopFrame;
		itsDataVector = theParentNames;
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
		aColNames.add(MenuBundle.getValue("SELECT"));
		aColNames.add("");
		// Column 2 reports Boolean so the table draws and edits it as a check box, and it is the
		// only column made editable below.
		itsTableModel = new PDefaultTableModel(itsDataVector, aColNames)
		{
			public Class getColumnClass(int theColumn)
			{
				return theColumn == 2 ? Boolean.class : Object.class;
			}
		};
		itsTableModel.setEditingColumns(new int[] {2});
		itsTable = new JTable(itsTableModel);
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Hides the parent flag from the view only; the model keeps it, so actions can still read
		// it at model index 3. Removing index 3 leaves view indexes 0 and 1 unchanged for the
		// widths set next.
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(3));
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		itsTable.getColumnModel().getColumn(1).setPreferredWidth(300);
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(450, 220));
		aContainer.add(aScrollPane);
		JPanel aSelectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSelectPanel.add(createButton(MenuBundle.getValue("SELECT_ALL_LBL")));
		aSelectPanel.add(createButton(MenuBundle.getValue("CLEAR_ALL_LBL")));
		aContainer.add(aSelectPanel);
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
		// Commits a check box that is still being edited, so the loops below see the user's last
		// click rather than the value the cell held before.
		if (itsTable.isEditing())
			itsTable.getCellEditor().stopCellEditing();
		if (aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL")) || aCommand.equals(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			// Writes true into every row for Select All and false for Clear All.
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
				itsTableModel.setValueAt(Boolean.valueOf(aCommand.equals(MenuBundle.getValue("SELECT_ALL_LBL"))), i, 2);
		}
		else if (aCommand.equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			itsSerialNoParentProfileInfoObjectMap.clear();
			for (int i = 0; i < itsTableModel.getRowCount(); i++)
			{
				// A null or false flag counts as unchecked.
				if (!Boolean.TRUE.equals(itsTableModel.getValueAt(i, 2)))
					continue;
				ParentProfileInfo aInfo = new ParentProfileInfo();
				String aName = itsTableModel.getValueAt(i, 1).toString();
				// Only a TRUE flag makes the name a parent name; false or null stores it as a
				// profile name.
				if (Boolean.TRUE.equals(itsTableModel.getValueAt(i, 3)))
					aInfo.setParentName(aName);
				else
					aInfo.setProfileName(aName);
				// The serial number text must parse as an integer, or Integer.valueOf throws
				// NumberFormatException. Rows that share a serial number leave only the last one's
				// info in the map. For example, checked rows with serials 1 and 4 give keys 1 and
				// 4 in that order.
				itsSerialNoParentProfileInfoObjectMap.put(Integer.valueOf(itsTableModel.getValueAt(i, 0).toString()), aInfo);
			}
			// With nothing checked the error is shown, the map stays empty and the dialog remains
			// open.
			if (itsSerialNoParentProfileInfoObjectMap.isEmpty())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ONE_FILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// 0 is the value of JOptionPane.OK_OPTION, and it is set only on this successful path,
			// before dispose.
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * Serial no. of each chosen row to its ParentProfileInfo (parent name, or profile name when
	 * the profile has no parent).
	 */
	public Map getSerialNoParentProfileInfoObjectMap()
	{
		return itsSerialNoParentProfileInfoObjectMap;
	}
}
