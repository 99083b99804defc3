/*
 * A mutable record of one scan's header values. It holds retention time, precursor m/z, charge, MS
 * level, polarity, instrument type, a centroid flag and scan type, plus both original and new scan
 * and event numbers.
 */
package com.braderen.simmet.data;

/**
 * The members of this class are header data fields of a scan in lcd format.
 *
 */

public class LcdScanHeaderInfo {

	private double retentionTime;
	private double precursorIonMz;
	private int chargeState;
	private int scanNo;
	private int msLevel;
	private String polarity="";
	private String instrumentType="";
	/**
	 * Scans count as centroid data unless this is set to false. The string fields start empty
	 * rather than null, so reading them before any setter never returns null.
	 */
	private boolean isCentroidData=true;
	private String lcdScanType="";
	
	/**
	 * The new scan and event numbers are stored beside the originals, and nothing in this class
	 * links the two. Callers must set each one themselves, and the new numbers stay 0 until then.
	 */
	private int newScanNo;
	private int eventNo;
	private int newEventNo;

	public double getRetentionTime() {
		return retentionTime;
	}

	public void setRetentionTime(double retentionTime) {
		this.retentionTime = retentionTime;
	}

	public double getPrecursorIonMz() {
		return precursorIonMz;
	}

	public void setPrecursorIonMz(double precursorIonMz) {
		this.precursorIonMz = precursorIonMz;
	}

	public int getChargeState() {
		return chargeState;
	}

	public void setChargeState(int chargeState) {
		this.chargeState = chargeState;
	}

	public int getScanNo() {
		return scanNo;
	}

	public void setScanNo(int scanNo) {
		this.scanNo = scanNo;
	}

	public String getPolarity() {
		return polarity;
	}

	
	public int getMsLevel() {
		return msLevel;
	}

	
	public void setMsLevel(int msLevel) {
		this.msLevel = msLevel;
	}

	public void setPolarity(String polarity) {
		this.polarity = polarity;
	}

	public String getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}

	public boolean getIsCentroidData() {
		return isCentroidData;
	}

	public void setIsCentroidData(boolean isCentroidData) {
		this.isCentroidData = isCentroidData;
	}

	public String getLcdScanType() {
		return lcdScanType;
	}

	public void setLcdScanType(String lcdScanType) {
		this.lcdScanType = lcdScanType;
	}

	
	public int getNewScanNo() {
		return newScanNo;
	}

	public void setNewScanNo(int newScanNo) {
		this.newScanNo = newScanNo;
	}

	
	public int getEventNo() {
		return eventNo;
	}

	public void setEventNo(int eventNo) {
		this.eventNo = eventNo;
	}
	
	public int getNewEventNo() {
		return newEventNo;
	}

	public void setNewEventNo(int newEventNo) {
		this.newEventNo = newEventNo;
	}

	/**
	 * Omits the new scan number and both event numbers. It ends with a newline so that printing a
	 * list of headers shows one per line.
	 */
	@Override
	public String toString() {
		return "LcdScanHeaderInfo [retentionTime=" + retentionTime + ", precursorIonMz=" + precursorIonMz
				+ ", chargeState=" + chargeState + ", scanNo=" + scanNo + ", msLevel=" + msLevel + ", polarity="
				+ polarity + ", instrumentType=" + instrumentType + ", isCentroidData=" + isCentroidData
				+ ", lcdScanType=" + lcdScanType + "]\n";
	}
	
	
	
	
}
