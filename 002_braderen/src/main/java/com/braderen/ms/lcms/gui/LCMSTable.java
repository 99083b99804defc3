/*
 * Builds a JTable over a peak list. The table model and the column model are made from the same
 * list, and the column model alone decides which model columns show and in what order. The class
 * keeps typed references to both models so callers can reach them, and it can swap the list
 * reference or drop the model references.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.PeakList;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Table of a peak list: an LCMSTableModel shown through a PeakListTableColumnModel, with a row
 * sorter. Column 0 is the checkbox column.
 */
public class LCMSTable extends JTable {

	static final long serialVersionUID = 1L;

	private PeakList itsPeakList;
	private LCMSTableModel itsPeakListTableModel;
	private PeakListTableColumnModel itsPeakListTableColumnModel;

	public LCMSTable(PeakListColumnVector theColumns, PeakList thePeakList, String theParentType, int theTableType) {
		itsPeakList = thePeakList;
		// Must come before setModel; otherwise JTable would build default columns from the model
		// in place of the column model set next.
		setAutoCreateColumnsFromModel(false);
		setModel(new LCMSTableModel(thePeakList, theTableType));
		itsPeakListTableColumnModel = new PeakListTableColumnModel(theColumns, thePeakList);
		setColumnModel(itsPeakListTableColumnModel);
		setRowSorter(new TableRowSorter<TableModel>(getModel()));
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/**
	 * Keeps the peak list table model in step with the model set on the table.
	 */
	public void setModel(TableModel theModel) {
		super.setModel(theModel);
		if (theModel instanceof LCMSTableModel)
			itsPeakListTableModel = (LCMSTableModel) theModel;
	}

	public PeakList getPeakList() {
		return itsPeakList;
	}

	public void setUpdatedPeakList(PeakList thePeakList) {
		// Only the stored references change; the table model and the existing columns still
		// reflect the old list.
		itsPeakList = thePeakList;
		if (itsPeakListTableColumnModel != null)
			itsPeakListTableColumnModel.setPeakList(thePeakList);
	}

	public LCMSTableModel getPeakListTableModel() {
		return itsPeakListTableModel;
	}

	public PeakListTableColumnModel getPeakListTableColumnModel() {
		return itsPeakListTableColumnModel;
	}

	public void setPeaklistTableModelToNull() {
		itsPeakListTableModel = null;
	}

	public void setPeaklistTableColumnModelToNull() {
		itsPeakListTableColumnModel = null;
	}
}
