/*
 * Holds one row of a peak list for display. A Hashtable maps each raw data file to its
 * chromatographic peak, and the row also keeps an ID, p-value, CID value, a max fold change string
 * and a map of normalized responses for empty peaks. Peaks are added, looked up, checked and
 * removed by data file, and getBestPeak ranks the current peaks by height. Most other accessors
 * return fixed values or ignore their argument, so the m/z and RT shown by toString come out as 0.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;

import java.io.Serializable;
import java.text.Format;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * Display-only implementation of the peak list row interface.
 */
public class DisplaySimplePeakListRow implements PeakListRow,
		Serializable {

	static final long serialVersionUID = -3178874541325570725L;

	/**
	 * One peak per data file: adding a second peak for the same file replaces the first. Hashtable
	 * rejects null keys and values with NullPointerException.
	 */
	private Hashtable<LCMSRawDataFile, ChromatographicPeak> itsPeaks;

	private int itsMyID;

	private String itsMaxFoldChangeCorrespondsToMaxIntensity;

	// Pvalue
	private double itsPValue;

	/**
	 * Defaults to 0, unlike the -1 default in DisplaySimpleChromatographicPeak, and is not passed
	 * to or taken from the peaks.
	 */
	private int itsCIDValue;
	
	// This field is used to find the total response for the compound in empty peaks 
	// if we consider blank value in normalization. The total response is observed in each empty peaks.	
	private Map<String, Double> itsEmptyPeaksNormalizedResponse;

	public DisplaySimplePeakListRow(int theID) {
		itsMyID = theID;
		itsPeaks = new Hashtable<LCMSRawDataFile, ChromatographicPeak>();
	}

	public int getID() {
		return itsMyID;
	}

	public ChromatographicPeak[] getPeaks() {
		// Order follows the Hashtable's iteration, not insertion; a new array is built on each
		// call, so changing it does not alter the row.
		return itsPeaks.values().toArray(new ChromatographicPeak[0]);
	}
	
	public void removePeak(LCMSRawDataFile theDataFile) {
		itsPeaks.remove(theDataFile);
	}

	public LCMSRawDataFile[] getRawDataFiles() {
		return itsPeaks.keySet().toArray(new LCMSRawDataFile[0]);
	}

	public ChromatographicPeak getPeak(LCMSRawDataFile theDatafile) {
		return itsPeaks.get(theDatafile);
	}

	public synchronized void addPeak(LCMSRawDataFile theDatafile,
			ChromatographicPeak thePeak) {
		// The method locks this row while the Hashtable also locks internally, so concurrent adds
		// are serialized.
		itsPeaks.put(theDatafile, thePeak);
	}

	public double getAverageMZ() {
		// Delegates to getMZCorrespondsToMaximumIntensity, which returns 0 here, so the average
		// m/z is always 0.
		return getMZCorrespondsToMaximumIntensity();
	}

	public double getAverageRT() {
		return 0;
	}
	
	public double getCorrectedRT(){		
		return 0;		
	}
	
	public boolean getIsToUseCorrectedRTForChromatogram(){
		return false;	
	}

	public double getAverageHeight() {
		return 0;
	}

	public int getNumberOfPeaks() {
		return itsPeaks.size();
	}

	public String toString() {

		StringBuffer buf = new StringBuffer();
		// For example, both values are 0 here, so the output is "RT " and a formatted 0, then
		// "@m/z " and a formatted 0; the RT is also printed with the m/z format.
		Format mzFormat = IAppParameters.MZDecimalFormat;

		buf.append("RT ");
		buf.append(mzFormat.format(getAverageRT()));
		buf.append("@m/z ");
		buf.append(mzFormat.format(getAverageMZ()));

		return buf.toString();
	}

	public String toStringForCorrectedRT() {

		StringBuffer buf = new StringBuffer();
		Format mzFormat = IAppParameters.MZDecimalFormat;

		buf.append("RT ");
		// Same layout as toString with getCorrectedRT in place of getAverageRT; both return 0, so
		// the two strings match.
		buf.append(mzFormat.format(getCorrectedRT()));
		buf.append("@m/z ");
		buf.append(mzFormat.format(getAverageMZ()));

		return buf.toString();

	}

	public String getComment() {
		return null;
	}

	public void setComment(String comment) {
	}

	public synchronized void addPeakIdentity(PeakIdentity theIdentity,
			boolean theIsBuiltInDBIdentity) {

	}

	public synchronized void removePeakIdentity(PeakIdentity theIdentity) {

	}

	public PeakIdentity[] getPeakIdentities() {
		return null;
	}

	public PeakIdentity getPreferredPeakIdentity() {
		return null;
	}

	public void setPreferredPeakIdentity(PeakIdentity theIdentity) {
	}

	public double getDataPointMaxIntensity() {
		return -1;
	}

	public boolean hasPeak(ChromatographicPeak thePeak){
		// containsValue walks every stored peak comparing with equals, so the cost grows with the
		// number of data files.
		return itsPeaks.containsValue(thePeak);
	}

	public boolean hasPeak(LCMSRawDataFile theDataFile){
		return itsPeaks.containsKey(theDataFile);
	}	

	public ChromatographicPeak getBestPeak() {
		ChromatographicPeak[] peaks = getPeaks();
		// Sorts the array from getPeaks with a PeakSorter set to height, descending, and returns
		// its first entry; on a row with no peaks, peaks[0] throws ArrayIndexOutOfBoundsException.
		Arrays.sort(peaks, new PeakSorter(SortingProperty.Height,
				SortingDirection.Descending));
		return peaks[0];
	}

	public void setParentRowIndex(int theParentRowIndex) {

	}

	public int getParentRowIndex() {
		return 0;
	}

	public void setHightlightColor(int theHightlightColor) {

	}

	public int getHightlightColor() {
		return 0;
	}

	public double getMZCorrespondsToMaximumIntensity() {
		return 0;
	}

	public void setCheckboxSelection(boolean theIsCheckboxSelectionStatus) {
	}

	public boolean getCheckboxSelection() {
		return false;
	}
	
	public Range getMZRange(){
		return null;
		
	}

	public void setMZRange(Range theMzRange) {
		
	}
	
	public Range getRTRange(){
		return null;
		
	}

	public void setRTRange(Range theRTRange) {
		
	}

	public void setPValue(double thePvalue) {
		itsPValue = thePvalue;
		
	}

	public double getPValue() {
		return itsPValue;
	}
	
	public int getChargeState(){
		return 0;
	}

	public int getNoOfHits() {
		return 0;
	}

	public int getNoOfMSMS() {
		return 0;
	}

	public PeakIdentity getAdduct() {
		return null;
	}

	public String getIsotopeLabel() {
		return null;
	}

	public void setCIDValue(int theCIDValue) {
		this.itsCIDValue = theCIDValue;
	}
	
	public int getCIDValue(){
		return itsCIDValue;
	}

	public String getMaxFoldChangeValue() {
		// Returned as set by setMaxFoldChangeValue; null until then.
		return this.itsMaxFoldChangeCorrespondsToMaxIntensity;
	}
	
	public void setMaxFoldChangeValue(String theMaxFoldChangeValue){
		this.itsMaxFoldChangeCorrespondsToMaxIntensity = theMaxFoldChangeValue;
	}

	public void setChargeState(int theChargeState) {	
	}

	public void setNoOfHits(int theNoOfHits) {	
	}

	public void setNoOfMSMS(int theNoOfMSMS) {
	}

	public void setAdduct(PeakIdentity thePeakIdentity) {		
	}

	public void setIsotopeLabel(String theIsotopetLabel) {
	}

	/**
	 * This method sets the total normalized response of a profile if consider blank option enable in normalization options.
	 * @param theEmptyPeaksNormalizedResponse
	 */
	public void setEmptyPeaksNormalizedResponseMap(Map<String, Double> theEmptyPeaksNormalizedResponse) {
		// Stored by reference, so later changes to the caller's map show through the getter; the
		// String keys are whatever the caller supplies.
		this.itsEmptyPeaksNormalizedResponse = theEmptyPeaksNormalizedResponse;		
	}

	/**
	 * This method gets the total normalized response of a profile in empty peaks if consider blank option enable in normalization options.
	 * @return
	 */
	public Map<String, Double> getEmptyPeaksNormalizedResponseMap() {
		return this.itsEmptyPeaksNormalizedResponse;
	}

}
