/*
 * Stores one detected peak of one raw data file. It keeps the summary values given at construction
 * (m/z, RT, height, area, representative and fragment scans, and RT, m/z and intensity ranges) and
 * two parallel arrays: scan numbers and the data point of each scan. The two arrays are looked up
 * together by index, and setDataPoint and removeScanMzIntensityPair replace both at once, so their
 * lengths match. The many setters hold labels that later processing attaches, and toString hands
 * formatting to LCMSUtility.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.LCMSUtility;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simmet.data.NormalizationResultInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A detected chromatographic peak: one data point per scan, parallel to its scan numbers, with
 * m/z, RT, height and area and the labels set by the later processing steps.
 */
public class SimpleChromatographicPeak implements ChromatographicPeak, Serializable {

	static final long serialVersionUID = 1L;

	private LCMSRawDataFile itsDataFile;
	private double itsMZ, itsRT, itsHeight, itsArea;
	private int[] itsScanNumbers;
	private DataPoint[] itsDataPointsPerScan;
	private int itsRepresentativeScan, itsMostIntenseFragmentScan;
	private Range itsRTRange, itsMZRange, itsIntensityRange;
	private long itsOffset;
	/**
	 * Starts as the length of the constructor's scan array. It is not updated when setDataPoint or
	 * removeScanMzIntensityPair replace the arrays; only setScanCount changes it.
	 */
	private int itsScanCount;
	private int itsCharge;
	private String itsIsotopeLevel;
	private String itsBaseFileName;
	private int itsNoOfHits;
	private int itsMatchedMSMSDataFileCount;
	private NormalizationResultInfo itsNormalizationResultInfo;
	private PeakIdentity itsPeakIdentity;
	private List itsChildProfileNoList;
	private List itsExternalMSMSProfileNoList;
	/**
	 * Start, end, CID and the base m/z for the MS/MS precursor stay -1 until their setters run;
	 * the other numeric labels start at 0 and the references at null.
	 */
	private int itsStartValue = -1, itsEndValue = -1;
	private int itsCIDValue = -1;
	private double itsBaseMzForMSMSPrecursor = -1;
	private byte itsSampleType, itsPeakDetectedType;

	/**
	 * theScanNumbers must not be null, because its length seeds the scan count. Both arrays are
	 * kept as given, not copied, so the caller's later writes show through.
	 */
	public SimpleChromatographicPeak(LCMSRawDataFile theDataFile, double theMZ, double theRT,
			double theHeight, double theArea, int[] theScanNumbers, DataPoint[] theDataPointsPerScan,
			int theRepresentativeScan, int theMostIntenseFragmentScan, Range theRTRange,
			Range theMZRange, Range theIntensityRange) {
		itsDataFile = theDataFile;
		itsMZ = theMZ;
		itsRT = theRT;
		itsHeight = theHeight;
		itsArea = theArea;
		itsScanNumbers = theScanNumbers;
		itsDataPointsPerScan = theDataPointsPerScan;
		itsRepresentativeScan = theRepresentativeScan;
		itsMostIntenseFragmentScan = theMostIntenseFragmentScan;
		itsRTRange = theRTRange;
		itsMZRange = theMZRange;
		itsIntensityRange = theIntensityRange;
		itsScanCount = theScanNumbers.length;
	}

	public double getMZ() { return itsMZ; }
	public double getRT() { return itsRT; }
	public double getHeight() { return itsHeight; }
	public double getArea() { return itsArea; }
	public LCMSRawDataFile getDataFile() { return itsDataFile; }
	/**
	 * Returns the stored array itself, so writing into it changes the peak; the same holds for
	 * getDataPointsPerScan.
	 */
	public int[] getScanNumbers() { return itsScanNumbers; }
	public int getRepresentativeScanNumber() { return itsRepresentativeScan; }
	public int getMostIntenseFragmentScanNumber() { return itsMostIntenseFragmentScan; }
	public DataPoint[] getDataPointsPerScan() { return itsDataPointsPerScan; }
	public Range getRawDataPointsRTRange() { return itsRTRange; }
	public Range getRawDataPointsMZRange() { return itsMZRange; }
	public Range getRawDataPointsIntensityRange() { return itsIntensityRange; }

	/**
	 * The data point of the given scan, or null when the peak has none there.
	 */
	public DataPoint getDataPoint(int theScanNumber) {
		// Linear search: with duplicate scan numbers the first match wins, and a scan outside the
		// peak gives null.
		for (int i = 0; i < itsScanNumbers.length; i++)
			if (itsScanNumbers[i] == theScanNumber)
				return itsDataPointsPerScan[i];
		return null;
	}

	/**
	 * Replaces the scans and data points by the content of the map, in the map's order.
	 */
	public void setDataPoint(Map<Integer, DataPoint> theScanDataPointMap) {
		// The map's iteration order becomes the array order, so a TreeMap keeps the scans
		// ascending while a HashMap gives no set order. The scan count is left unchanged.
		itsScanNumbers = new int[theScanDataPointMap.size()];
		itsDataPointsPerScan = new DataPoint[theScanDataPointMap.size()];
		int i = 0;
		for (Map.Entry<Integer, DataPoint> aEntry : theScanDataPointMap.entrySet()) {
			itsScanNumbers[i] = aEntry.getKey();
			itsDataPointsPerScan[i++] = aEntry.getValue();
		}
	}

	/**
	 * Keeps only the data point of the representative (precursor) scan.
	 */
	public void removeScanMzIntensityPair() {
		// Example: scans {101, 102, 103} with representative scan 102 leave {102} and its point;
		// if 102 is not among the scans, both arrays become empty.
		DataPoint aPoint = getDataPoint(itsRepresentativeScan);
		itsScanNumbers = aPoint == null ? new int[0] : new int[] { itsRepresentativeScan };
		itsDataPointsPerScan = aPoint == null ? new DataPoint[0] : new DataPoint[] { aPoint };
	}

	public void setOffset(long theOffset) { itsOffset = theOffset; }
	public long getOffset() { return itsOffset; }
	public void setScanCount(int theScanCount) { itsScanCount = theScanCount; }
	public int getScanCount() { return itsScanCount; }
	public int getCharge() { return itsCharge; }
	public void setCharge(int theCharge) { itsCharge = theCharge; }
	public String getIsotopeLevel() { return itsIsotopeLevel; }
	public void setIsotopeLevel(String theIsotopeLevel) { itsIsotopeLevel = theIsotopeLevel; }
	public String getBaseFileName() { return itsBaseFileName; }
	public void setBaseFileName(String theBaseFileName) { itsBaseFileName = theBaseFileName; }
	public void setNoOfHits(int theNoOfHits) { itsNoOfHits = theNoOfHits; }
	public int getNoOfHits() { return itsNoOfHits; }
	public void setMatchedMSMSDataFileCount(int theCount) { itsMatchedMSMSDataFileCount = theCount; }
	public int getMatchedMSMSDataFileCount() { return itsMatchedMSMSDataFileCount; }
	public void setNormalizationResultInfo(NormalizationResultInfo theInfo) { itsNormalizationResultInfo = theInfo; }
	public NormalizationResultInfo getNormalizationResultInfo() { return itsNormalizationResultInfo; }
	public void setPeakIdentity(PeakIdentity thePeakIdentity) { itsPeakIdentity = thePeakIdentity; }
	public PeakIdentity getPeakIdentity() { return itsPeakIdentity; }
	public void setChildProfileNoList(List theList) { itsChildProfileNoList = theList; }
	public List getChildProfileNoList() { return itsChildProfileNoList; }
	public void setExternalMSMSProfileNoList(List theList) { itsExternalMSMSProfileNoList = theList; }
	public List getExternalMSMSProfileNoList() { return itsExternalMSMSProfileNoList; }

	/**
	 * Builds a fresh list on each call, with child numbers first and external ones after. A null
	 * list is skipped, so the result is empty, never null, when neither list is set.
	 */
	public List getChildAndExternalChildProfileNoList() {
		List aList = new ArrayList();
		if (itsChildProfileNoList != null)
			aList.addAll(itsChildProfileNoList);
		if (itsExternalMSMSProfileNoList != null)
			aList.addAll(itsExternalMSMSProfileNoList);
		return aList;
	}

	public void setStartValue(int theStartValue) { itsStartValue = theStartValue; }
	public int getStartValue() { return itsStartValue; }
	public void setEndValue(int theEndValue) { itsEndValue = theEndValue; }
	public int getEndValue() { return itsEndValue; }
	public void setCIDValue(int theCIDValue) { itsCIDValue = theCIDValue; }
	public int getCIDValue() { return itsCIDValue; }
	public void setBaseMzForMSMSPrecursor(double theMz) { itsBaseMzForMSMSPrecursor = theMz; }
	public double getBaseMzForMSMSPrecursor() { return itsBaseMzForMSMSPrecursor; }
	public void setSampleType(byte theSampleType) { itsSampleType = theSampleType; }
	public byte getSampleType() { return itsSampleType; }
	public void setPeakDetectedType(byte thePeakDetectedType) { itsPeakDetectedType = thePeakDetectedType; }
	public byte getPeakDetectedType() { return itsPeakDetectedType; }

	public String toString() {
		return LCMSUtility.convertPeakDataToString(this);
	}
}
