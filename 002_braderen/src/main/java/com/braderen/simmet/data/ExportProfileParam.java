/*
 * Holds the column choices and output location for a profile export as a serializable bean with
 * ten boolean flags and two strings. Each field has a getter and setter that do nothing beyond
 * assignment. Flags start false and strings start empty.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

public class ExportProfileParam implements Serializable 
{
	/**
	 * Java serialization compares this fixed UID with the value in the stream instead of computing
	 * one from the class layout. Added fields therefore still let older serialized instances load,
	 * with a new boolean left false and a new object field left null. Package-private access makes
	 * no difference to serialization.
	 */
	static final long serialVersionUID = -2928130418190156848L;
	
	private boolean itsMBYZ;
	private boolean itsIntensity;
	private boolean itsRetentionTime;
	private boolean itsDriftTime;
	private boolean itsChargeState;
	private boolean itsNoOfHits;
	private boolean itsFileName;
	private boolean itsAdduct;
	private boolean itsMSMSDataFiles;
	private boolean itsIsotopeLabel;
	
	/**
	 * The empty-string defaults mean an unset path or extension reads as "" rather than null.
	 */
	private String itsFilePath = "";
	private String itsFileExtensionType = "";

	
	public boolean getMBYZ() {
		return itsMBYZ;
	}

	public void setMBYZ(boolean theMBYZ) {
		itsMBYZ = theMBYZ;
	}


	public boolean getIntensity() {
		return itsIntensity;
	}

	public void setIntensity(boolean theIntensity) {
		itsIntensity = theIntensity;
	}

	public boolean getRetentionTime() {
		return itsRetentionTime;
	}

	public void setRetentionTime(boolean theRetentionTime) {
		itsRetentionTime = theRetentionTime;
	}

	public boolean getDriftTime() {
		return itsDriftTime;
	}

	public void setDriftTime(boolean theDriftTime) {
		itsDriftTime = theDriftTime;
	}

	public boolean getChargeState() {
		return itsChargeState;
	}

	public void setChargeState(boolean theChargeState) {
		itsChargeState = theChargeState;
	}

	public boolean getNoOfHits() {
		return itsNoOfHits;
	}

	public void setNoOfHits(boolean theNoOfHits) {
		itsNoOfHits = theNoOfHits;
	}

	public String getFilePath() {
		return itsFilePath;
	}

	public void setFilePath(String theFilePath) {
		itsFilePath = theFilePath;
	}

	public String getFileExtensionType() {
		return itsFileExtensionType;
	}

	public void setFileExtensionType(String theFileExtensionType) {
		itsFileExtensionType = theFileExtensionType;
	}
	
	/**
	 * The four flags declared last use one-line accessors but behave exactly like the longer ones
	 * above.
	 */
	public boolean getFileName() { return itsFileName; }
	public void setFileName(boolean theFileName) { itsFileName = theFileName; }
	
	public boolean getAdduct() { return itsAdduct; }
	public void setAdduct(boolean theAdduct) { itsAdduct = theAdduct; }

	public boolean getMSMSDataFiles() { return itsMSMSDataFiles; }
	public void setMSMSDataFiles(boolean theMSMSDataFiles) { itsMSMSDataFiles = theMSMSDataFiles; }

	public boolean getIsotopeLabel() { return itsIsotopeLabel; }
	public void setIsotopeLabel(boolean theIsotopeLabel) { itsIsotopeLabel = theIsotopeLabel; }
	
	/**
	 * Emits one labelled line per field, with an empty line after the first entry. The path and
	 * extension sit between the hit count and the four flags declared last.
	 */
	public String toString() {
		String aStr =new StringBuilder( "itsMBYZ: ").append(itsMBYZ).
		append("\n").append("\nitsIntensity: ").append(itsIntensity).
		append("\nitsRetentionTime: ").append(itsRetentionTime).
		append("\nitsDriftTime: ").append(itsDriftTime).
		append("\nitsChargeState: ").append(itsChargeState).
		append("\nitsNoOfHits: ").append(itsNoOfHits).
		append("\nitsFilePath: ").append(itsFilePath).
		append("\nitsFileExtensionType: ").append(itsFileExtensionType).
		append("\nitsFileName: ").append(itsFileName).
		append("\nitsAdduct: ").append(itsAdduct).
		append("\nitsMSMSDataFiles: ").append(itsMSMSDataFiles).
		append("\nitsIsotopeLabel: ").append(itsIsotopeLabel).toString();
 		return aStr;
	}
	
}
