package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simmet.data.NormalizationResultInfo;

import java.util.List;
import java.util.Map;

/**
 * ChromatographicPeak objects represent a chromatographic peak. This interface
 * holds a list of (m/z, intensity) data points, RT, m/z, height, area and
 * parameters obtained in peak detection.
 */
public interface ChromatographicPeak {	
	/**
	 * Get the M/Z value for this peak.
	 * 
	 * @return double
	 */
	double getMZ();

	/**
	 * Get the RT value for this peak.
	 * 
	 * @return double
	 */
	public double getRT();

	/**
	 * Get the maximum height of this peak.
	 * 
	 * @return double
	 */
	public double getHeight();

	/**
	 * Get the area of this peak.
	 * 
	 * @return double
	 */
	public double getArea();

	/**
	 * Get the raw data file containing this peak.
	 * 
	 * @return
	 */
	public LCMSRawDataFile getDataFile();

	/**
	 * Get the array of all scan numbers suitable for chromatogram display. Scan
	 * numbers should be in ascending order.
	 * 
	 * @return int []
	 */
	public int[] getScanNumbers();

	/**
	 * Get representative scan number.
	 * 
	 * @return
	 */
	public int getRepresentativeScanNumber();

	/**
	 * Get the data point details for a given scan number.
	 * 
	 * @param theScanNumber
	 *            int
	 */
	public DataPoint getDataPoint(int theScanNumber);

	/**
	 * Get the data points of this peak, one per scan, in the order of the scan numbers.
	 */
	public DataPoint[] getDataPointsPerScan();

	/**
	 * Set the mapping between scan number to the data point details for a
	 * given scan number.
	 * 
	 * @param scanDataPointMap
	 */
	public void setDataPoint(Map<Integer, DataPoint> scanDataPointMap);

	/**
	 * Set the offset for the scan
	 * 
	 * @param offset
	 */
	public void setOffset(long offset);

	/**
	 * Get the offset for the scan
	 * 
	 * @return
	 */
	public long getOffset();

	/**
	 * Set the scan count when only the scan number and offset is stored.
	 * 
	 * @param scanCount
	 */
	public void setScanCount(int scanCount);

	/**
	 * Get the scan count when only the scan number and offset is stored.
	 * 
	 * @return
	 */
	public int getScanCount();

	/**
	 * This method provides the minimum and maximum range for the retention
	 * time, mass and intensity range of all the raw MS data points comprising
	 * this peak
	 * 
	 * @return Range
	 */
	public Range getRawDataPointsRTRange();

	/**
	 * Returns the minimum and maximum m/z over all raw MS data points of this peak, the
	 * counterpart of the RT range above.
	 */
	public Range getRawDataPointsMZRange();

	/**
	 * Returns the minimum and maximum intensity over the same raw data points.
	 */
	public Range getRawDataPointsIntensityRange();

	/**
	 * Get the scan where this peak's m/z has the highest intensity.
	 * 
	 * @return int
	 */
	public int getMostIntenseFragmentScanNumber();

	/**
	 * Get the peak's charge state.
	 * 
	 * @return int
	 */
	public int getCharge();

	/**
	 * Set the peak's charge state.
	 * 
	 * @param charge
	 */
	public void setCharge(int charge);

	/**
	 * It depicts what all Isotope level is considered during clustering
	 * 
	 * @return
	 */
	public String getIsotopeLevel();

	/**
	 * Stores the value that getIsotopeLevel returns.
	 */
	public void setIsotopeLevel(String levelOfIsotopes);

	/**
	 * This method gets the base file name used for a chromatogram
	 * 
	 * @return String
	 */
	public String getBaseFileName();

	/**
	 * Stores the value that getBaseFileName returns.
	 */
	public void setBaseFileName(String baseFileName);

	public void setNoOfHits(int noOfHits);

	public int getNoOfHits();

	/**
	 * This method sets the total MS/MS matched across the child profiles from
	 * parent profile and external raw files, represents cluster MS/MS also
	 * 
	 * @param matchedMSMSCount
	 */
	public void setMatchedMSMSDataFileCount(int matchedMSMSCount);

	/**
	 * Returns the count stored by setMatchedMSMSDataFileCount, which covers child profiles and
	 * external raw files together.
	 */
	public int getMatchedMSMSDataFileCount();

	/**
	 * This methods sets the Normalization result info.
	 * 
	 * @param normalizationResultInfo
	 */
	public void setNormalizationResultInfo(
			NormalizationResultInfo normalizationResultInfo);

	public NormalizationResultInfo getNormalizationResultInfo();

	/**
	 * This method sets the peak identity to chromatogram peak.
	 * 
	 * @param peakIdentity
	 */
	public void setPeakIdentity(PeakIdentity peakIdentity);

	public PeakIdentity getPeakIdentity();

	/**
	 * This method sets the child profileno list to parent profile.
	 * 
	 * @param childProfileNoList
	 */
	public void setChildProfileNoList(List childProfileNoList);

	/**
	 * The list is raw, so its element type is not enforced and callers must cast each element
	 * themselves.
	 */
	public List getChildProfileNoList();

	/**
	 * This method gets all the child and external MSMS profile no list.
	 * 
	 * @return
	 */
	public List getChildAndExternalChildProfileNoList();

	/**
	 * This method sets the external MSMS profile no list.
	 * 
	 * @param externalMSMSProfileNoList
	 */
	public void setExternalMSMSProfileNoList(List externalMSMSProfileNoList);

	/**
	 * This method returns the external MSMS profile no list.
	 * 
	 * @return
	 */
	public List getExternalMSMSProfileNoList();

	/**
	 * This method sets the starting value to get only specific M/Z and
	 * Intensity value.
	 * 
	 * @param startValue
	 */
	public void setStartValue(int startValue);

	/**
	 * Returns the value set by setStartValue; with getEndValue it bounds which m/z and intensity
	 * values are taken.
	 */
	public int getStartValue();

	/**
	 * This method sets the end value to get only specific M/Z and Intensity
	 * value.
	 * 
	 * @param endValue
	 */
	public void setEndValue(int endValue);

	public int getEndValue();

	/**
	 * This methods sets the fragmentor voltage value.
	 * 
	 * @param cidValue
	 */
	public void setCIDValue(int cidValue);

	/**
	 * This method gets the fragmentor voltage value.
	 * 
	 * @return
	 */
	public int getCIDValue();

	/**
	 * This method sets the M/Z value whose m/z intensity pair needs to be
	 * incorporated for precursor scan.
	 * 
	 * @param baseMzForMSMSPrecursor
	 *            double
	 */
	public void setBaseMzForMSMSPrecursor(double baseMzForMSMSPrecursor);

	/**
	 * This method gets the M/Z value whose m/z intensity pair needs to be
	 * incorporated for precursor scan.
	 * 
	 * @return double
	 */
	public double getBaseMzForMSMSPrecursor();

	/**
	 * This method will remove all the mz intensity pair from scans, except the
	 * precursor scan.
	 */
	void removeScanMzIntensityPair();

	/**
	 * Sample type is held as a byte code; implementations may keep or discard it.
	 */
	public void setSampleType(byte sampleType);

	public byte getSampleType();
	
	/**
	 * Peak detection type is also a byte code, stored separately from the sample type.
	 */
	public void setPeakDetectedType(byte peakDetectedType);
	
	public byte getPeakDetectedType();
}
