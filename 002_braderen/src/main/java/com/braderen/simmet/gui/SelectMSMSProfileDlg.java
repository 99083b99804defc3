/*
 * Builds a read-only, single-selection table from a map of profile numbers to DefaultParameter,
 * one row per entry, and on OK records the profile number of the selected row. itsProfileNoVector
 * is filled in the same loop as the rows, so row i and entry i of that vector come from the same
 * map entry. No sorter is set, so view rows match model rows. getSelectedProfileNo returns -1
 * until OK succeeds.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileTreeNode;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Dialog listing the MS/MS profiles whose precursor matches the selected MS result, so that the
 * user picks the one to search.
 */
public class SelectMSMSProfileDlg extends PAbstractDlg
{
	private JTable itsProfileTable;
	private PDefaultTableModel itsTableModel;
	/**
	 * The map keys in row order; each index matches a table row.
	 */
	private Vector itsProfileNoVector = new Vector();
	private Map itsProfileNoDefParamMap;
	/**
	 * Stays -1 until OK succeeds, and after Cancel.
	 */
	private int itsSelectedProfileNo = -1;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theTitle the title.
	 * @param theProfileNoDefParamMap profile number to DefaultParameter of the MS/MS profiles.
	 * @param theFileType the file type of the profiles.
	 * @param theSelectedMSNode the selected MS profile node.
	 */
	public SelectMSMSProfileDlg(TopFrame theTopFrame, String theTitle, Map theProfileNoDefParamMap,
			String theFileType, ProfileTreeNode theSelectedMSNode)
	{
		super(theTopFrame, theTitle);
		itsParentFrame = theTopFrame;
		itsProfileNoDefParamMap = theProfileNoDefParamMap;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("PROFILE_NAME"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aColumnVector.add(MenuBundle.getValue("INTENSITY"));
		Vector aDataVector = new Vector();
		// Rows follow the map's iteration order, so a HashMap gives no fixed order while a sorted
		// map lists the rows by key.
		Iterator aIterator = itsProfileNoDefParamMap.entrySet().iterator();
		while (aIterator.hasNext())
		{
			Map.Entry aEntry = (Map.Entry) aIterator.next();
			DefaultParameter aParam = (DefaultParameter) aEntry.getValue();
			Vector aRow = new Vector();
			aRow.add(aParam.getProfileName());
			// Precursor m/z and intensity are turned into strings by concatenation, while the
			// retention time is added as returned.
			aRow.add("" + aParam.getPrecursorMbyZ());
			aRow.add(aParam.getRetentionTime());
			aRow.add("" + aParam.getPrecursorIntensity());
			aDataVector.add(aRow);
			itsProfileNoVector.add(aEntry.getKey());
		}
		itsTableModel = new PDefaultTableModel(aDataVector, aColumnVector);
		itsProfileTable = new JTable(itsTableModel)
		{
			public boolean isCellEditable(int theRow, int theCol)
			{
				// Overrides editability at the table, so no cell can be edited, whatever
				// PDefaultTableModel allows.
				return false;
			}
		};
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (aDataVector.size() > 0)
		{
			// Preselects the first row so OK works at once; an empty map leaves no selection, and
			// OK then shows the error.
			itsProfileTable.setRowSelectionInterval(0, 0);
		}
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JScrollPane aScrollPane = new JScrollPane(itsProfileTable);
		aScrollPane.setPreferredSize(new Dimension(500, 200));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aScrollPane);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			int aRow = itsProfileTable.getSelectedRow();
			if (aRow < 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ONE_PROFILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The cast requires Integer map keys; the key of the selected row's entry becomes the
			// result.
			itsSelectedProfileNo = ((Integer) itsProfileNoVector.get(aRow)).intValue();
			// OK_OPTION is set before dispose so that the caller sees an accepted choice.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * @return the number of the chosen MS/MS profile.
	 */
	public int getSelectedProfileNo()
	{
		return itsSelectedProfileNo;
	}
}
