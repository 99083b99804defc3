/*
 * Holds the raw data files and rows of one peak list, plus two values other steps read back: the
 * highest CID number and an RT group range map. Rows sit in a list until getRows hands out an
 * array. Sorting that array in place then reorders what getRow and getNumberOfRows see. addRow and
 * removeRow copy the sorted order back before changing the rows.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The working peak list that every processing step builds and returns.
 */
public class LCMSPeakList implements PeakList {

	static final long serialVersionUID = 1L;

	private String itsName;
	private LCMSRawDataFile[] itsDataFiles;
	private ArrayList<PeakListRow> itsRows = new ArrayList<PeakListRow>();
	/** The array handed out by getRows(); while it exists it is the row store. */
	private PeakListRow[] itsRowArray;
	private int itsMaxCIDNumber;
	private Map itsRTGroupRangeMap;

	/**
	 * Called with no files, the list holds an empty array and reports zero raw data files.
	 */
	public LCMSPeakList(String theName, LCMSRawDataFile... theDataFiles) {
		itsName = theName;
		itsDataFiles = theDataFiles;
	}

	public String getName() {
		return itsName;
	}

	public void setName(String theName) {
		itsName = theName;
	}

	public int getNumberOfRawDataFiles() {
		return itsDataFiles.length;
	}

	public LCMSRawDataFile getRawDataFile(int theIndex) {
		return itsDataFiles[theIndex];
	}

	public LCMSRawDataFile[] getRawDataFiles() {
		return itsDataFiles;
	}

	public int getNumberOfRows() {
		return itsRowArray != null ? itsRowArray.length : itsRows.size();
	}

	public PeakListRow getRow(int theIndex) {
		return itsRowArray != null ? itsRowArray[theIndex] : itsRows.get(theIndex);
	}

	public PeakListRow[] getRows() {
		if (itsRowArray == null)
			itsRowArray = itsRows.toArray(new PeakListRow[itsRows.size()]);
		return itsRowArray;
	}

	/** Takes back the order of the handed-out array before the rows change. */
	private void takeBackRowArray() {
		if (itsRowArray != null) {
			// Example: call getRows, sort the array by RT, then call addRow. The list becomes the
			// sorted rows followed by the new row.
			itsRows = new ArrayList<PeakListRow>(Arrays.asList(itsRowArray));
			itsRowArray = null;
		}
	}

	public void addRow(PeakListRow theRow) {
		takeBackRowArray();
		itsRows.add(theRow);
	}

	public void removeRow(PeakListRow theRow) {
		takeBackRowArray();
		// The row is found with equals, and only the first equal row is removed.
		itsRows.remove(theRow);
	}

	public ChromatographicPeak getPeak(int theRowIndex, LCMSRawDataFile theDataFile) {
		return getRow(theRowIndex).getPeak(theDataFile);
	}

	public ChromatographicPeak[] getPeaks(LCMSRawDataFile theDataFile) {
		ArrayList<ChromatographicPeak> aPeaks = new ArrayList<ChromatographicPeak>();
		// Rows without a peak in this file are skipped; peaks come back in row order.
		for (int i = 0; i < getNumberOfRows(); i++)
			if (getRow(i).getPeak(theDataFile) != null)
				aPeaks.add(getRow(i).getPeak(theDataFile));
		return aPeaks.toArray(new ChromatographicPeak[aPeaks.size()]);
	}

	/**
	 * The highest peak height in the list.
	 */
	public double getDataPointMaxIntensity() {
		// Because the maximum starts at 0, an empty list, or one whose heights are all below zero,
		// reports 0.
		double aMax = 0;
		for (int i = 0; i < getNumberOfRows(); i++)
			for (ChromatographicPeak aPeak : getRow(i).getPeaks())
				aMax = Math.max(aMax, aPeak.getHeight());
		return aMax;
	}

	public int getMaxCIDNumber() {
		return itsMaxCIDNumber;
	}

	public void setMaxCIDNumber(int theMaxCIDNumber) {
		itsMaxCIDNumber = theMaxCIDNumber;
	}

	public Map getRTGroupRangeMap() {
		return itsRTGroupRangeMap;
	}

	public void setRTGroupRangeMap(Map theRTGroupRangeMap) {
		itsRTGroupRangeMap = theRTGroupRangeMap;
	}

	public String toString() {
		return itsName;
	}
}
