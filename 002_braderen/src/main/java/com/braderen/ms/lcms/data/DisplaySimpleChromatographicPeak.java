/*
 * Stands in for a full chromatographic peak where only a chromatogram is drawn. The constructor
 * copies the data file from a source peak, and the normalization result info and CID value can be
 * set afterwards. Every other getter returns a fixed 0, -1 or null, and every other setter
 * discards its argument, so callers get no data points, scan numbers or ranges from it. The three
 * stored values are plain fields with no synchronization.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.LCMSUtility;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simmet.data.NormalizationResultInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class provides only what should be displayed on the chromatogram. It
 * keeps the data file, the normalization result info and the CID value; the
 * other accessors are no-ops.
 */
public class DisplaySimpleChromatographicPeak implements ChromatographicPeak,
		Serializable {

	/**
	 * Fixed so that serialized instances still load after the class is recompiled with compatible
	 * changes.
	 */
	static final long serialVersionUID = -3178874541325570335L;

	private LCMSRawDataFile itsDataFile;

	private NormalizationResultInfo itsNormalizationResultInfo;

	
    /**
     * Starts at -1 and stays there until setCIDValue is called; the constructor does not take the
     * source peak's CID value.
     */
    private int itsCIDValue = -1;

    private List itsExternalMSMSProfileNoList = null;
	

	/**
	 * This constructor is merely for displaying; only the data file of the
	 * source peak is kept.
	 */
	public DisplaySimpleChromatographicPeak(ChromatographicPeak theSource) {
        // Only the data file is taken; the source's m/z, RT, normalization info and CID are not
        // copied. A null source throws NullPointerException here.
        itsDataFile = theSource.getDataFile();
	}

	public double getMZ() {
		return 0;
	}

	public void setMZ(double thePeakMz) {

	}

	public void setRT(double thePeakRT) {

	}

	public double getRT() {
		return 0;
	}

	public double getHeight() {
		return 0;
	}

	public void setHeight(double thePeakHeight) {

	}

	public double getArea() {
		return 0;
	}

	public void setArea(double thePeakArea) {

	}

	/**
	 * Null rather than an empty array, here and for the data point getters, so callers that
	 * iterate scans need a null check.
	 */
	public int[] getScanNumbers() {
		return null;
	}

	public DataPoint getDataPoint(int theScanNumber) {
		return null;
	}

	public DataPoint[] getDataPointsPerScan() {
		return null;
	}

	/*
	 * 
	 * @return LCMSRawDataFile
	 */
	public LCMSRawDataFile getDataFile() {
		return this.itsDataFile;
	}

	public void setDataFile(LCMSRawDataFile theDataFile) {
		this.itsDataFile = theDataFile;
	}

	/**
	 * Formatting is delegated to LCMSUtility, which receives this display peak rather than the
	 * source peak.
	 */
	public String toString() {
		return LCMSUtility.convertPeakDataToString(this);
	}

	public Range getRawDataPointsIntensityRange() {
		return null;
	}

	public Range getRawDataPointsMZRange() {
		return null;
	}

	public Range getRawDataPointsRTRange() {
		return null;
	}

	/**
	 * Returns -1, as do getStartValue, getEndValue, getBaseMzForMSMSPrecursor and
	 * getRepresentativeScanNumber, while most other numeric getters here return 0.
	 */
	public int getMostIntenseFragmentScanNumber() {
		return -1;
	}

	public int getCharge() {
		return 0;
	}

	public void setCharge(int charge) {
	}

	public String getIsotopeLevel() {
		return null;
	}
	
	public void setIsotopeLevel(String levelOfIsotopes) {
		
	}
	
	public String getBaseFileName() {
		return null;
	}

	public void setBaseFileName(String baseFileName) {
		
	}	

	public void setNoOfHits(int noOfHits) {

	}

	public int getNoOfHits() {
		return 0;
	}

	public void setMatchedMSMSDataFileCount(int theMatchedMSMSCount) {
	}

	public int getMatchedMSMSDataFileCount() {
		return 0;
	}

	public PeakIdentity getPeakIdentity() {
		return null;
	}

	public void setPeakIdentity(PeakIdentity thePeakIdentity) {
	}

	public void setChildProfileNoList(List theChildProfileNoList) {
	}

	public List getChildProfileNoList() {
		return null;
	}

	/**
	 * This methods sets the Normalization result info.
	 * 
	 * @param theNormalizationResultInfo
	 */
	public void setNormalizationResultInfo(
			NormalizationResultInfo theNormalizationResultInfo) {
		// Kept by reference and handed back as is by getNormalizationResultInfo; null until set.
		this.itsNormalizationResultInfo = theNormalizationResultInfo;
	}

	/**
	 * This methods gets the Normalization result info.
	 * 
	 * @return
	 */
	public NormalizationResultInfo getNormalizationResultInfo() {
		return this.itsNormalizationResultInfo;
	}

	public void setStartValue(int theStartValue) {

	}

	public int getStartValue() {
		return -1;
	}

	public void setEndValue(int theEndValue) {

	}

	public int getEndValue() {
		return -1;
	}

	/**
	 * This methods sets the fragmentor voltage value.
	 * 
	 * @param theCIDValue
	 */
	public void setCIDValue(int theCIDValue) {
		this.itsCIDValue = theCIDValue;

	}

	/**
	 * This method gets the fragmentor voltage value.
	 * 
	 * @return
	 */
	public int getCIDValue() {
		return this.itsCIDValue;
	}

	public void setBaseMzForMSMSPrecursor(double theBaseMzForMSMSPrecursor) {

	}

	public double getBaseMzForMSMSPrecursor() {
		return -1;
	}

	public void setOffset(long theOffsetValue) {

	}

	public long getOffset() {
		return 0;
	}

	public void setScanCount(int theScanCount) {

	}

	public int getScanCount() {
		return 0;
	}

	public int getRepresentativeScanNumber() {
		return -1;
	}

	/**
	 * No scan data is held, so there is nothing to strip.
	 */
	public void removeScanMzIntensityPair() {
	}

	public void setDataPoint(Map<Integer, DataPoint> scanDataPointMap) {
	}

	public void setSampleType(byte theSampleType) {
	}

	public byte getSampleType() {
		return 0;
	}

	public void setPeakDetectedType(byte thePeakDetectedType) {
		
	}
	
	public byte getPeakDetectedType(){
		return 0;
	}

	/**
	 * Returns null whatever was passed to setExternalMSMSProfileNoList, whose argument is
	 * discarded.
	 */
	public List getExternalMSMSProfileNoList() {
		return null;
	}

	public void setExternalMSMSProfileNoList(List theExternalMSMSProfileNoList) {
	}

	public List getChildAndExternalChildProfileNoList() {
		return null;
	}

	/**
	 * Not among the interface methods; like the RT range setters below, these return 0 and discard
	 * their input.
	 */
	public double getMinRTRange() {
		return 0;
	}

	public void setMinRTRange(double theMinRTRange) {
	}

	public double getMaxRTRange() {
		return 0;
	}

	public void setMaxRTRange(double theMaxRTRange) {
	}

}
