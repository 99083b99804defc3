/*
 * Contract of a peak list that holds, for each row (one feature), at most one chromatographic peak
 * per raw data file. Rows are reached by index or as one array, and a peak by row index plus file.
 * Rows are added and removed one at a time. A list may also carry RT groups that cover runs of
 * rows, with bounds given as 1-based row numbers.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

import java.io.Serializable;
import java.util.Map;

/**
 * A peak list: one column per raw data file and one row per feature.
 */
public interface PeakList extends Serializable {

	String getName();

	void setName(String theName);

	int getNumberOfRawDataFiles();

	LCMSRawDataFile getRawDataFile(int theIndex);

	LCMSRawDataFile[] getRawDataFiles();

	int getNumberOfRows();

	PeakListRow getRow(int theIndex);

	/**
	 * The rows in list order. The array is the list's own row store until the next addRow or
	 * removeRow, so sorting it reorders the list.
	 */
	PeakListRow[] getRows();

	void addRow(PeakListRow theRow);

	void removeRow(PeakListRow theRow);

	/**
	 * The peak of the given row in the given file, or null.
	 */
	ChromatographicPeak getPeak(int theRowIndex, LCMSRawDataFile theDataFile);

	/**
	 * The peaks of the given file, in row order; rows without a peak in the file give none.
	 */
	ChromatographicPeak[] getPeaks(LCMSRawDataFile theDataFile);

	int getMaxCIDNumber();

	void setMaxCIDNumber(int theMaxCIDNumber);

	/**
	 * RT groups of the rows: group index -> [first row (1-based), last row (inclusive)]. May be
	 * null.
	 */
	Map getRTGroupRangeMap();
}
