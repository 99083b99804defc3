/*
 * Builds every column once, in the constructor, from a column choice and a peak list. Later
 * setPeakList calls only replace the stored reference and do not rebuild the columns, so a list
 * with a different number of files keeps the old layout.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.PeakList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model of an LCMSTable: the chosen common columns, then the chosen data columns for each
 * raw data file of the peak list. Each column points at its LCMSTableModel column, and its header
 * is a String (the column name, prefixed by the file name for data columns).
 */
public class PeakListTableColumnModel extends DefaultTableColumnModel {

	static final long serialVersionUID = 1L;

	private PeakList itsPeakList;

	public PeakListTableColumnModel(PeakListColumnVector theColumns, PeakList thePeakList) {
		itsPeakList = thePeakList;
		int aCommonCount = PeakListColumns.values().length;
		int aDataCount = PeakListDataColumns.values().length;
		for (PeakListColumns aColumn : theColumns)
			addColumn(createColumn(aColumn.ordinal(), aColumn.getColumnName()));
		// Model index of a data column: file f's block starts after all common constants, one full
		// block of data constants per file. With 10 common and 6 data constants, file 1's data
		// column of ordinal 3 maps to 10 + 6 + 3 = 19, so LCMSTableModel has to lay out its
		// columns the same way.
		for (int f = 0; f < thePeakList.getNumberOfRawDataFiles(); f++)
			for (PeakListDataColumns aColumn : theColumns.getDataColumns())
				addColumn(createColumn(aCommonCount + f * aDataCount + aColumn.ordinal(),
						thePeakList.getRawDataFile(f).getName() + " " + aColumn.getColumnName()));
	}

	private static TableColumn createColumn(int theModelIndex, String theHeader) {
		TableColumn aColumn = new TableColumn(theModelIndex);
		aColumn.setHeaderValue(theHeader);
		return aColumn;
	}

	public PeakList getPeakList() {
		return itsPeakList;
	}

	public void setPeakList(PeakList thePeakList) {
		itsPeakList = thePeakList;
	}

	public void setPeakListObjectToNull() {
		itsPeakList = null;
	}
}
