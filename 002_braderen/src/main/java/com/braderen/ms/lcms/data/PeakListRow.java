/*
 * Contract of one feature: its peaks keyed by raw data file, values derived from them (average
 * m/z, RT, height, maximum intensity) and labels that later steps set, such as charge, adduct,
 * isotope label, identity, p-value, fold change, highlight code, checkbox state and comment.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

import java.io.Serializable;
import java.util.Map;

/**
 * One feature (m/z x RT) of a peak list, with at most one peak per raw data file. RT is in
 * minutes.
 */
public interface PeakListRow extends Serializable {

	/**
	 * For rows created by RansacAlignment, IDs run 1, 2, 3 in the order the rows were created.
	 */
	int getID();

	ChromatographicPeak[] getPeaks();

	/**
	 * The peak of this row in the given file, or null.
	 */
	ChromatographicPeak getPeak(LCMSRawDataFile theDataFile);

	void addPeak(LCMSRawDataFile theDataFile, ChromatographicPeak thePeak);

	LCMSRawDataFile[] getRawDataFiles();

	int getNumberOfPeaks();

	double getAverageMZ();

	double getAverageRT();

	/**
	 * For rows built by RansacAlignment, this is the mean of the row's peak RTs after mapping onto
	 * the first list's time scale, in minutes.
	 */
	double getCorrectedRT();

	double getAverageHeight();

	double getDataPointMaxIntensity();

	int getCIDValue();

	void setCIDValue(int theCIDValue);

	int getChargeState();

	void setChargeState(int theChargeState);

	PeakIdentity getAdduct();

	void setAdduct(PeakIdentity theAdduct);

	String getIsotopeLabel();

	void setIsotopeLabel(String theIsotopeLabel);

	int getNoOfHits();

	void setNoOfHits(int theNoOfHits);

	int getNoOfMSMS();

	void setNoOfMSMS(int theNoOfMSMS);

	PeakIdentity getPreferredPeakIdentity();

	void setPreferredPeakIdentity(PeakIdentity theIdentity);

	/**
	 * p-value of the row; negative when there is none.
	 */
	double getPValue();

	void setPValue(double thePValue);

	/**
	 * Maximum fold change as text, or null when not available.
	 */
	String getMaxFoldChangeValue();

	void setMaxFoldChangeValue(String theMaxFoldChangeValue);

	/**
	 * Normalized response of the files where the row has no peak, keyed by raw data file name.
	 */
	Map<String, Double> getEmptyPeaksNormalizedResponseMap();

	void setEmptyPeaksNormalizedResponseMap(Map<String, Double> theMap);

	/**
	 * Highlight code: 1 = a peak in every file, 2 = in some files, 3 = a single peak when there
	 * are more than 2 files, 4 = a further colour of the renderer.
	 */
	int getHightlightColor();

	void setHightlightColor(int theHightlightColor);

	boolean getCheckboxSelection();

	void setCheckboxSelection(boolean theIsSelected);

	String getComment();

	void setComment(String theComment);
}
