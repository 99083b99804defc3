/*
 * Holds one peak per raw data file and derives the row's values from those peaks on each call:
 * averages over all peaks, ranges merged across peaks, and several attributes read from the most
 * intense peak found by getBestPeak. Each of those attributes also has a field that overrides the
 * peak value once its setter runs. The remaining fields are display and bookkeeping state that
 * other steps set.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Working peak list row. Averages are computed from the peaks; charge, isotope label, adduct, CID
 * and hit counts come from the most intense peak until they are set on the row.
 */
public class LCMSPeakListRow implements PeakListRow {

	static final long serialVersionUID = 1L;

	private int itsID;
	/**
	 * Keyed by file object identity, since LCMSRawDataFile defines no equals. Insertion order
	 * fixes the order of getPeaks and getRawDataFiles.
	 */
	private LinkedHashMap<LCMSRawDataFile, ChromatographicPeak> itsPeaks = new LinkedHashMap<LCMSRawDataFile, ChromatographicPeak>();
	private Double itsCorrectedRT;
	/**
	 * Boxed so that null means not set; the getters then fall back to the best peak.
	 */
	private Integer itsCIDValue, itsChargeState, itsNoOfHits, itsNoOfMSMS;
	private PeakIdentity itsAdduct, itsPreferredPeakIdentity;
	private String itsIsotopeLabel;
	/**
	 * Flags are used instead of null checks because null is a value these setters may store.
	 * setAdduct(null) makes getAdduct return null rather than the peak's identity.
	 */
	private boolean itsIsAdductSet, itsIsIsotopeLabelSet;
	/**
	 * Stays -1 until a p-value is set.
	 */
	private double itsPValue = -1;
	private String itsMaxFoldChangeValue;
	private Map<String, Double> itsEmptyPeaksNormalizedResponseMap = new HashMap<String, Double>();
	private int itsHightlightColor;
	private boolean itsCheckboxSelection;
	private String itsComment;
	/**
	 * -1 stands for no index in these three fields.
	 */
	private int itsParentRowIndex = -1;
	private int itsParentRowIndexForAdductAfterRTSort = -1;
	private int itsRowIndexAfterRTSort = -1;

	public LCMSPeakListRow(int theID) {
		itsID = theID;
	}

	public int getID() {
		return itsID;
	}

	public ChromatographicPeak[] getPeaks() {
		return itsPeaks.values().toArray(new ChromatographicPeak[0]);
	}

	public ChromatographicPeak getPeak(LCMSRawDataFile theDataFile) {
		return itsPeaks.get(theDataFile);
	}

	public void addPeak(LCMSRawDataFile theDataFile, ChromatographicPeak thePeak) {
		// A second peak for the same file replaces the first and keeps the first one's position in
		// the order.
		itsPeaks.put(theDataFile, thePeak);
	}

	public LCMSRawDataFile[] getRawDataFiles() {
		return itsPeaks.keySet().toArray(new LCMSRawDataFile[0]);
	}

	public int getNumberOfPeaks() {
		return itsPeaks.size();
	}

	public double getAverageMZ() {
		double aSum = 0;
		for (ChromatographicPeak aPeak : itsPeaks.values())
			aSum += aPeak.getMZ();
		// An empty row gives 0 instead of dividing by zero. Peaks at m/z 100 and 102 give 101.
		return itsPeaks.isEmpty() ? 0 : aSum / itsPeaks.size();
	}

	public double getAverageRT() {
		double aSum = 0;
		for (ChromatographicPeak aPeak : itsPeaks.values())
			aSum += aPeak.getRT();
		return itsPeaks.isEmpty() ? 0 : aSum / itsPeaks.size();
	}

	/**
	 * RT after alignment correction; the average RT until alignment sets it.
	 */
	public double getCorrectedRT() {
		return itsCorrectedRT != null ? itsCorrectedRT : getAverageRT();
	}

	public void setCorrectedRT(double theCorrectedRT) {
		itsCorrectedRT = theCorrectedRT;
	}

	public double getAverageHeight() {
		double aSum = 0;
		for (ChromatographicPeak aPeak : itsPeaks.values())
			aSum += aPeak.getHeight();
		return itsPeaks.isEmpty() ? 0 : aSum / itsPeaks.size();
	}

	public double getDataPointMaxIntensity() {
		ChromatographicPeak aPeak = getBestPeak();
		return aPeak == null ? 0 : aPeak.getHeight();
	}

	/**
	 * The most intense peak of the row, or null.
	 */
	public ChromatographicPeak getBestPeak() {
		ChromatographicPeak aBest = null;
		for (ChromatographicPeak aPeak : itsPeaks.values())
			if (aBest == null || aPeak.getHeight() > aBest.getHeight())
				aBest = aPeak;
		return aBest;
	}

	/**
	 * m/z range over the raw data points of all peaks.
	 */
	public Range getMZRange() {
		// Returns null for a row without peaks; extend shows how each peak adds to the range.
		Range aRange = null;
		for (ChromatographicPeak aPeak : itsPeaks.values())
			aRange = extend(aRange, aPeak.getRawDataPointsMZRange(), aPeak.getMZ());
		return aRange;
	}

	/**
	 * RT range over the raw data points of all peaks.
	 */
	public Range getRTRange() {
		Range aRange = null;
		for (ChromatographicPeak aPeak : itsPeaks.values())
			aRange = extend(aRange, aPeak.getRawDataPointsRTRange(), aPeak.getRT());
		return aRange;
	}

	private static Range extend(Range theRange, Range thePeakRange, double theValue) {
		// A peak without a raw-point range contributes the single value of its m/z or RT.
		Range aPart = thePeakRange != null ? thePeakRange : new Range(theValue);
		if (theRange == null)
			return new Range(aPart);
		theRange.extendRange(aPart);
		return theRange;
	}

	public int getCIDValue() {
		// Each of these getters scans all peaks again through getBestPeak, even when a set value
		// makes the peak irrelevant.
		ChromatographicPeak aPeak = getBestPeak();
		// A set value wins. Otherwise the best peak's CID is used, or -1 for a row without peaks.
		return itsCIDValue != null ? itsCIDValue : (aPeak == null ? -1 : aPeak.getCIDValue());
	}

	public void setCIDValue(int theCIDValue) {
		itsCIDValue = theCIDValue;
	}

	public int getChargeState() {
		ChromatographicPeak aPeak = getBestPeak();
		// Without a set value or any peak, the charge is 0.
		return itsChargeState != null ? itsChargeState : (aPeak == null ? 0 : aPeak.getCharge());
	}

	public void setChargeState(int theChargeState) {
		itsChargeState = theChargeState;
	}

	public PeakIdentity getAdduct() {
		ChromatographicPeak aPeak = getBestPeak();
		return itsIsAdductSet ? itsAdduct : (aPeak == null ? null : aPeak.getPeakIdentity());
	}

	public void setAdduct(PeakIdentity theAdduct) {
		itsAdduct = theAdduct;
		itsIsAdductSet = true;
	}

	public String getIsotopeLabel() {
		ChromatographicPeak aPeak = getBestPeak();
		return itsIsIsotopeLabelSet ? itsIsotopeLabel : (aPeak == null ? null : aPeak.getIsotopeLevel());
	}

	public void setIsotopeLabel(String theIsotopeLabel) {
		itsIsotopeLabel = theIsotopeLabel;
		itsIsIsotopeLabelSet = true;
	}

	public int getNoOfHits() {
		ChromatographicPeak aPeak = getBestPeak();
		return itsNoOfHits != null ? itsNoOfHits : (aPeak == null ? 0 : aPeak.getNoOfHits());
	}

	public void setNoOfHits(int theNoOfHits) {
		itsNoOfHits = theNoOfHits;
	}

	public int getNoOfMSMS() {
		ChromatographicPeak aPeak = getBestPeak();
		// The MS/MS count falls back to the number of MS/MS data files the best peak matched.
		return itsNoOfMSMS != null ? itsNoOfMSMS : (aPeak == null ? 0 : aPeak.getMatchedMSMSDataFileCount());
	}

	public void setNoOfMSMS(int theNoOfMSMS) {
		itsNoOfMSMS = theNoOfMSMS;
	}

	public PeakIdentity getPreferredPeakIdentity() {
		return itsPreferredPeakIdentity;
	}

	public void setPreferredPeakIdentity(PeakIdentity theIdentity) {
		itsPreferredPeakIdentity = theIdentity;
	}

	public double getPValue() {
		return itsPValue;
	}

	public void setPValue(double thePValue) {
		itsPValue = thePValue;
	}

	public String getMaxFoldChangeValue() {
		return itsMaxFoldChangeValue;
	}

	public void setMaxFoldChangeValue(String theMaxFoldChangeValue) {
		itsMaxFoldChangeValue = theMaxFoldChangeValue;
	}

	public Map<String, Double> getEmptyPeaksNormalizedResponseMap() {
		return itsEmptyPeaksNormalizedResponseMap;
	}

	public void setEmptyPeaksNormalizedResponseMap(Map<String, Double> theMap) {
		itsEmptyPeaksNormalizedResponseMap = theMap;
	}

	public int getHightlightColor() {
		return itsHightlightColor;
	}

	public void setHightlightColor(int theHightlightColor) {
		itsHightlightColor = theHightlightColor;
	}

	public boolean getCheckboxSelection() {
		return itsCheckboxSelection;
	}

	public void setCheckboxSelection(boolean theIsSelected) {
		itsCheckboxSelection = theIsSelected;
	}

	public String getComment() {
		return itsComment;
	}

	public void setComment(String theComment) {
		itsComment = theComment;
	}

	/**
	 * Index of this row in the list it was filtered or copied from.
	 */
	public int getParentRowIndex() {
		return itsParentRowIndex;
	}

	public void setParentRowIndex(int theParentRowIndex) {
		itsParentRowIndex = theParentRowIndex;
	}

	/**
	 * For an adduct row: index of its parent ([M+H] / [M-H]) row in the rows sorted by m/z and
	 * then by RT; -1 when the row is no adduct.
	 */
	public int getParentRowIndexForAdductAfterRTSort() {
		return itsParentRowIndexForAdductAfterRTSort;
	}

	public void setParentRowIndexForAdductAfterRTSort(int theIndex) {
		itsParentRowIndexForAdductAfterRTSort = theIndex;
	}

	public int getRowIndexAfterRTSort() {
		return itsRowIndexAfterRTSort;
	}

	public void setRowIndexAfterRTSort(int theIndex) {
		itsRowIndexAfterRTSort = theIndex;
	}

	public String toString() {
		// Built from the averages, so a row without peaks reads "RT 0.0 @m/z 0.0".
		return "RT " + getAverageRT() + " @m/z " + getAverageMZ();
	}
}
