/*
 * Contract of one spectrum: scan number, MS level, RT, precursor charge, data points with a charge
 * state for each point, the base peak and an attached mass list.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * One spectrum of a raw data file. Data points are in ascending m/z order and the retention time
 * is in minutes.
 */
public interface Scan extends Serializable {

	int getScanNumber();

	int getMSLevel();

	double getRetentionTime();

	int getPrecursorCharge();

	boolean isProfileData();

	DataPoint[] getDataPoints();

	/**
	 * Charge state of each data point, in the order of getDataPoints(); 0 where unknown.
	 */
	int[] getChargeState();

	/**
	 * The most intense data point, or null for an empty scan.
	 */
	DataPoint getBasePeak();

	void addMassList(SimpleMassList theMassList);

	/**
	 * The mass list added last, or null.
	 */
	SimpleMassList getMassList();
}
