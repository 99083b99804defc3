/*
 * Shows the given rows in a read-only, non-reorderable two-column table with a single OK button
 * that closes the dialog.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Information dialog of the "compare MS and MS/MS results" dialog: the MS/MS profiles that can
 * be paired with an m/z and their precursor ion m/z, read only.
 */
public class ExportMSAndMSMSPrecursorMZDlg extends PAbstractDlg
{
	private Vector itsRows;
	private JTable itsTable;

	/**
	 * @param theRows one row per MS/MS profile: [profile name, precursor m/z as text]
	 */
	public ExportMSAndMSMSPrecursorMZDlg(TopFrame theTopFrame, Vector theRows)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_PRECURSOR_MZ_DLG_TITLE"));
		// Used as the table model's data, so it must be a Vector of row Vectors, two cells each.
		itsRows = theRows;
		initializeComponents();
		setLayout();
		pack();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColNames = new Vector();
		aColNames.add(MenuBundle.getValue("PROFILE_NAME"));
		// The second column header reuses the dialog title key.
		aColNames.add(MenuBundle.getValue("EXPORT_PRECURSOR_MZ_DLG_TITLE"));
		itsTable = new JTable(new DefaultTableModel(itsRows, aColNames)
		{
			// Every cell is read-only whatever the row or column.
			public boolean isCellEditable(int theRow, int theColumn)
			{
				return false;
			}
		});
		itsTable.getTableHeader().setReorderingAllowed(false);
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(400, 200));
		aContainer.add(aScrollPane);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aContainer.add(aButtonPanel);
	}

	protected void actions(ActionEvent theEvent)
	{
		if (theEvent.getSource() == itsOkBtn)
		{
			// Zero, the same value as JOptionPane.OK_OPTION.
			itsOption = 0;
			dispose();
		}
	}
}
