/*
 * Fixes the column layout once, in the constructor. The common columns go into the vector itself,
 * and the per-file columns go into a separate vector that PeakListTableColumnModel repeats for
 * each raw data file.
 */
package com.braderen.ms.lcms.gui;

import java.util.Arrays;
import java.util.Vector;

/**
 * The peak list columns a table shows, chosen by the kind of its parent ("ProfileType" for the
 * list of one profile, "PeakListType" for an aligned list) and its table type (0 = LC/MS peak
 * list, 1 = PCA peak list, 2 = PCA data peak list, 23 = response table). The vector holds the
 * common columns; getDataColumns() the columns repeated for each raw data file. SELECT is always
 * the first column.
 */
public class PeakListColumnVector extends Vector<PeakListColumns> {

	static final long serialVersionUID = 1L;

	private Vector<PeakListDataColumns> itsDataColumns = new Vector<PeakListDataColumns>();

	public PeakListColumnVector(String theParentType, int theTableType) {
		// Any parent type other than "PeakListType", null included, is treated as the list of one
		// profile.
		boolean aIsAligned = "PeakListType".equals(theParentType);
		add(PeakListColumns.SELECT);
		if (aIsAligned && theTableType != 0)
			add(PeakListColumns.PVALUE);
		addAll(Arrays.asList(PeakListColumns.ROWID, PeakListColumns.CID,
				aIsAligned ? PeakListColumns.CORRECTEDRT : PeakListColumns.AVERAGERT, PeakListColumns.AVERAGEMZ,
				PeakListColumns.CHARGE, PeakListColumns.ADDUCT_COL, PeakListColumns.ISOTOPELABEL,
				PeakListColumns.NOOFHITS, PeakListColumns.MATCHED_MSMS_DATA_FILE_COUNT));
		if (aIsAligned && theTableType != 0)
			add(PeakListColumns.MAX_FOLD_CHANGE_COL);
		// Example: an aligned list with table type 1 gets P-value and max fold change among the
		// common columns, and six per-file columns ending in normalized response. Type 23 gets the
		// transformed response as its only per-file column.
		if (theTableType == 23) {
			itsDataColumns.add(PeakListDataColumns.TRANSFORMEDRESPONSE);
		} else {
			itsDataColumns.addAll(Arrays.asList(PeakListDataColumns.MZ, PeakListDataColumns.RT,
					PeakListDataColumns.DURATION, PeakListDataColumns.HEIGHT, PeakListDataColumns.AREA));
			if (theTableType == 1 || theTableType == 2)
				itsDataColumns.add(PeakListDataColumns.NORMALIZEDRESPONSE);
		}
	}

	public Vector<PeakListDataColumns> getDataColumns() {
		return itsDataColumns;
	}
}
