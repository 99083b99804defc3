package com.braderen.simmet.data;

/**
 * Represents experiment record.
 */
public class Experiment {

	/**
	 * Experiment no
	 */
	private int itsExperimentNo;

	/**
	 * Retention time
	 */
	private double itsRetentionTime;

	/**
	 * Scan type
	 */
	private String itsScanType;

	/**
	 * Check for experiment data
	 */
	private boolean itsIsContainData = false;

	/**
	 * Precursor ion MZ value
	 */
	private double itsPrecursorIonMZ = 0.;

	/**
	 * Charge state
	 */
	private int itsChargeState = 0;

	/**
	 * Scan no
	 */
	private int itsScanNo;

	/**
	 * MS level
	 */
	private int itsMSLevel;

	/**
	 * Returns the experiment no
	 * @return int 
	 */
	public int getExperimentNo() {
		return itsExperimentNo;
	}

	/**
	 * Sets the experiment no
	 * @param theExperimentNo
	 */
	public void setExperimentNo(int theExperimentNo) {
		this.itsExperimentNo = theExperimentNo;
	}

	/**
	 * Returns the scan type
	 * @return String
	 */
	public String getScanType() {
		// No initializer, so this is null until a scan type is set. Experiment no, scan no and MS
		// level read 0 until set.
		return itsScanType;
	}

	/**
	 * Sets the scan type
	 * @param theScanType
	 */
	public void setScanType(String theScanType) {
		this.itsScanType = theScanType;
	}

	/**
	 * Returns the retention time
	 * @return double
	 */
	public double getRetentionTime() {
		return itsRetentionTime;
	}

	/**
	 * Sets the retention time
	 * @param theRetentionTime
	 */
	public void setRetentionTime(double theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}

	/**
	 * Overriding super class toString method
	 */
	@Override
	public String toString() {
		// Only the experiment number, scan type and data flag are printed. The text starts with a
		// line break after the "Experiment :" heading.
		StringBuilder aSB = new StringBuilder();
		aSB.append("Experiment : \n itsExperimentNo: ")
				.append(this.itsExperimentNo).append(" itsScanType: ")
				.append(this.itsScanType).append(" itsIsContainData: ")
				.append(this.itsIsContainData);
		return aSB.toString();
	}

	/**
	 * Returns true if experiment data is present, else false will be returned 
	 * @return boolean
	 */
	public boolean isContainData() {
		// Reads false until setIsContainData(true) is called.
		return itsIsContainData;
	}

	/**
	 * Sets whether experiment data is present
	 * @param theIsContainData
	 */
	public void setIsContainData(boolean theIsContainData) {
		this.itsIsContainData = theIsContainData;
	}

	/**
	 * Returns the precursor ion value
	 * @return double
	 */
	public double getPrecursorIonMZ() {
		// Reads 0.0 until set, and the charge state likewise reads 0.
		return itsPrecursorIonMZ;
	}

	/**
	 * Returns the charge state
	 * @return int
	 */
	public int getChargeState() {
		return itsChargeState;
	}

	/**
	 * Sets the precursor ion value
	 * @param thePrecursorIonMZ
	 */
	public void setPrecursorIonMZ(double thePrecursorIonMZ) {
		this.itsPrecursorIonMZ = thePrecursorIonMZ;
	}

	/**
	 * Sets the charge state
	 * @param theChargeState
	 */
	public void setChargeState(int theChargeState) {
		this.itsChargeState = theChargeState;
	}

	/**
	 * Returns the scan no
	 * @return int
	 */
	public int getScanNo() {
		return itsScanNo;
	}

	/**
	 * Sets the scan no
	 * @param theScanNo
	 */
	public void setScanNo(int theScanNo) {
		this.itsScanNo = theScanNo;
	}

	/**
	 * Returns the MS Level
	 * @return int 
	 */
	public int getMSLevel() {
		return itsMSLevel;
	}

	/**
	 * Sets the MS level
	 * @param theMSLevel
	 */
	public void setMSLevel(int theMSLevel) {
		this.itsMSLevel = theMSLevel;
	}

}
