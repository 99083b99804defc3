package com.braderen.simmet.data;

/**
 * Holds the filter dialog's settings with no checks: every setter stores its value as given.
 * Untouched fields keep Java defaults, so all flags start false and both m/z bounds start at 0.0.
 */
public class ChartDlgFilterData {

	private boolean itsIsMZRangeChkBoxSel;

	private boolean itsIsIntensityChkBoxSel;

	/**
	 * Nothing keeps the from value at or below itsMZToRange; a reversed pair is stored as is.
	 */
	private double itsMZFromRange;

	private double itsMZToRange;

	/**
	 * Unlike the m/z bounds, this is an int, so fractional intensities cannot be held.
	 */
	private int itsIntensityRange;

	private int itsMZToBeShown;

	private boolean itsIsRefPeakSel;

	private boolean itsIsPepFragSel;
	
	private boolean itsIsUnmatchedPeakChkBoxSel;

	/**
	 * @return the itsIsMZRangeChkBoxSel
	 */
	public boolean isMZRangeChkBoxSel() {
		return itsIsMZRangeChkBoxSel;
	}

	/**
	 * @param theIsMZRangeChkBoxSel
	 *            the itsIsMZRangeChkBoxSel to set
	 */
	public void setIsMZRangeChkBoxSel(boolean theIsMZRangeChkBoxSel) {
		itsIsMZRangeChkBoxSel = theIsMZRangeChkBoxSel;
	}

	/**
	 * @return the itsIsIntensityChkBoxSel
	 */
	public boolean isIntensityChkBoxSel() {
		return itsIsIntensityChkBoxSel;
	}

	/**
	 * @param theIsIntensityChkBoxSel
	 *            the itsIsIntensityChkBoxSel to set
	 */
	public void setIsIntensityChkBoxSel(boolean theIsIntensityChkBoxSel) {
		itsIsIntensityChkBoxSel = theIsIntensityChkBoxSel;
	}

	/**
	 * @return the itsMZFromRange
	 */
	public double getMZFromRange() {
		return itsMZFromRange;
	}

	/**
	 * @param theMZFromRange
	 *            the itsMZFromRange to set
	 */
	public void setMZFromRange(double theMZFromRange) {
		itsMZFromRange = theMZFromRange;
	}

	/**
	 * @return the itsMZToRange
	 */
	public double getMZToRange() {
		return itsMZToRange;
	}

	/**
	 * @param theMZToRange
	 *            the itsMZToRange to set
	 */
	public void setMZToRange(double theMZToRange) {
		itsMZToRange = theMZToRange;
	}

	/**
	 * @return the itsIntensityRange
	 */
	public int getIntensityRange() {
		return itsIntensityRange;
	}

	/**
	 * @param theIntensityRange
	 *            the itsIntensityRange to set
	 */
	public void setIntensityRange(int theIntensityRange) {
		itsIntensityRange = theIntensityRange;
	}

	/**
	 * @return the itsMZToBeShown
	 */
	public int getMZToBeShown() {
		return itsMZToBeShown;
	}

	/**
	 * @param theMZToBeShown
	 *            the itsMZToBeShown to set
	 */
	public void setMZToBeShown(int theMZToBeShown) {
		itsMZToBeShown = theMZToBeShown;
	}

	/**
	 * @return the itsIsRefPeakSel
	 */
	public boolean isRefPeakSel() {
		return itsIsRefPeakSel;
	}

	/**
	 * @param theIsRefPeakSel
	 *            the itsIsRefPeakSel to set
	 */
	public void setRefPeakSel(boolean theIsRefPeakSel) {
		itsIsRefPeakSel = theIsRefPeakSel;
	}

	/**
	 * @return the itsIsPepFragSel
	 */
	public boolean isPepFragSel() {
		return itsIsPepFragSel;
	}

	/**
	 * @param theIsPepFragSel
	 *            the itsIsPepFragSel to set
	 */
	public void setPepFragSel(boolean theIsPepFragSel) {
		itsIsPepFragSel = theIsPepFragSel;
	}

	/**
	 * @return the itsIsUnmatchedPeakChkBoxSel
	 */
	public boolean isUnmatchedPeakChkBoxSel() {
		return itsIsUnmatchedPeakChkBoxSel;
	}

	/**
	 * @param theIsUnmatchedPeakChkBoxSel the itsIsUnmatchedPeakChkBoxSel to set
	 */
	public void setItsIsUnmatchedPeakChkBoxSel(boolean theIsUnmatchedPeakChkBoxSel) {
		itsIsUnmatchedPeakChkBoxSel = theIsUnmatchedPeakChkBoxSel;
	}
	
	/**
	 * Single-line dump for logging, with each value preceded by its field name and spaces as
	 * separators.
	 */
	public String toString(){
		String aStr = new StringBuilder(" itsIsMZRangeChkBoxSel ")
		.append(itsIsMZRangeChkBoxSel)
		.append(" itsIsIntensityChkBoxSel  ")
		.append(itsIsIntensityChkBoxSel)
		.append(" itsMZFromRange ")
		.append(itsMZFromRange)
		.append(" itsMZToRange ")
    	.append(itsMZToRange)
		.append(" itsIntensityRange  ")
		.append(itsIntensityRange)
		.append(" itsMZToBeShown  ")
	    .append(itsMZToBeShown)
		.append(" itsIsRefPeakSel ")
		.append(itsIsRefPeakSel)
		.append(" itsIsUnmatchedPeakChkBoxSel ")
		.append(itsIsUnmatchedPeakChkBoxSel)
		.toString();
		
		return aStr;		
	}	


}
