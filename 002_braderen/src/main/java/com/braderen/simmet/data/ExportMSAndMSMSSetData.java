package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Represents the export search results set table record.
 */
public class ExportMSAndMSMSSetData implements Serializable {

	/**
	 * This fixed value lets serialized instances be read back after recompiling. Changing it makes
	 * earlier serialized data fail to load with InvalidClassException.
	 */
	static final long serialVersionUID = -8362829924042218119L;

	/**
	 * Profile no one
	 */
	private int itsProfileNoOne;

	/**
	 * Profile no Two
	 */
	private int itsProfileNoTwo;

	/**
	 * MS Level
	 */
	private int itsMSLevel;

	/**
	 * Profile name one
	 */
	private String itsProfileOneName = "";

	/**
	 * Profile name two
	 */
	private String itsProfileTwoName = "";

	/**
	 * Sets the profile no one
	 * @param theProfileNo
	 */
	public void setProfileNoOne(int theProfileNo) {
		// Both profile numbers and the MS level start at 0, and both names start as "".
		this.itsProfileNoOne = theProfileNo;
	}

	/**
	 * Returns the profile no one
	 * @return int
	 */
	public int getProfileNoOne() {
		return itsProfileNoOne;
	}

	/**
	 * Sets the profile no two
	 * @param theProfileNo
	 */
	public void setProfileNoTwo(int theProfileNo) {
		this.itsProfileNoTwo = theProfileNo;
	}

	/**
	 * Returns the profile no two
	 * @return int
	 */
	public int getProfileNoTwo() {
		return itsProfileNoTwo;
	}

	/**
	 * Sets the MS level
	 * @param theMSLevel
	 */
	public void setMSLevel(int theMSLevel) {
		this.itsMSLevel = theMSLevel;
	}

	/**
	 * Returns the MS level
	 * @return int
	 */
	public int getMSLevel() {
		return itsMSLevel;
	}

	/**
	 * Sets the profile one name
	 * @param theProfileOneName
	 */
	public void setProfileOneName(String theProfileOneName) {
		this.itsProfileOneName = theProfileOneName;
	}

	/**
	 * Returns the profile one name
	 * @return String
	 */
	public String getProfileOneName() {
		return itsProfileOneName;
	}

	/**
	 * Sets the profile two name
	 * @param theProfileTwoName
	 */
	public void setProfileTwoName(String theProfileTwoName) {
		this.itsProfileTwoName = theProfileTwoName;
	}

	/**
	 * Returns the profile two name
	 * @return String
	 */
	public String getProfileTwoName() {
		return itsProfileTwoName;
	}

	/**
	 * Overrides the parent class toString method
	 */
	@Override
	public String toString() {

		// One field per line, in this order: profile numbers, then profile names, then MS level.
		String aStr = "itsProfileNoOne: " + itsProfileNoOne
				+ "\nitsProfileNoTwo: " + itsProfileNoTwo
				+ "\nitsProfileOneName: " + itsProfileOneName
				+ "\nitsProfileTwoName: " + itsProfileTwoName
				+ "\nitsMSLevel: " + itsMSLevel;

		return aStr;
	}

}
