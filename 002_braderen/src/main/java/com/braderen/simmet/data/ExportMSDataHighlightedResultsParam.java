package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Represents the export setting parameter table record for "Highlighted Search Results"
 */
public class ExportMSDataHighlightedResultsParam implements Serializable {

	/**
	 * MBYZ
	 */
	private boolean itsMBYZ;

	/**
	 * Simplified metabolite name
	 */
	private boolean itsAbbreviation;

	/**
	 * Sample Intensity Ratio
	 */
	private boolean itsIntensity;

	/**
	 * Score(cosine) / delta mass
	 */
	private boolean itsDeltaMass;

	/**
	 * Ion Type
	 */
	private boolean itsIonType;

	/**
	 * Kingdom
	 */
	private boolean itsKingdom;

	/**
	 * Super Class
	 */
	private boolean itsSuperClass;

	/**
	 * Class
	 */
	private boolean itsClass;

	/**
	 * Sub Class
	 */
	private boolean itsSubClass;

	/**
	 * Metabolite Structure
	 */
	private boolean itsMetaboliteStructure;

	/**
	 * Retention time
	 */
	private boolean itsRetentionTime;
	
	/**
	 * Drift time
	 */
	private boolean itsDriftTime;

	/**
	 * File path
	 */
	private String itsFilePath = "";

	/**
	 * File extension type
	 */
	private String itsFileExtensionType = "";

	/**
	 * Returns the MBYZ
	 * @return boolean 
	 */
	public boolean getMBYZ() {
		// Every boolean flag starts false, so a new instance selects no columns until they are
		// set. File path and extension type start as "".
		return itsMBYZ;
	}

	/**
	 * Sets the MBYZ
	 * @param theMBYZ
	 */
	public void setMBYZ(boolean theMBYZ) {
		this.itsMBYZ = theMBYZ;
	}

	/**
	 * Returns the abbreviation
	 * @return boolean
	 */
	public boolean getAbbreviation() {
		return itsAbbreviation;
	}

	/**
	 * Sets the abbreviation
	 * @param theAbbreviation
	 */
	public void setAbbreviation(boolean theAbbreviation) {
		this.itsAbbreviation = theAbbreviation;
	}

	/**
	 * Returns the intensity
	 * @return boolean
	 */
	public boolean getIntensity() {
		return itsIntensity;
	}

	/**
	 * Sets the intensity
	 * @param theIntensity
	 */
	public void setIntensity(boolean theIntensity) {
		this.itsIntensity = theIntensity;
	}

	/**
	 * Returns the delta mass value
	 * @return boolean
	 */
	public boolean getDeltaMass() {
		// Each flag is independent; setting one does not change any other.
		return itsDeltaMass;
	}

	/**
	 * Sets the delta mass
	 * @param theDeltaMass
	 */
	public void setDeltaMass(boolean theDeltaMass) {
		this.itsDeltaMass = theDeltaMass;
	}

	/**
	 * Returns the ion type
	 * @return boolean
	 */
	public boolean getIonType() {
		return itsIonType;
	}
	
	/**
	 * Sets the ion type
	 * @param theIonType
	 */
	public void setIonType(boolean theIonType) {
		this.itsIonType = theIonType;
	}

	/**
	 * Returns the metabolite structure
	 * @return boolean
	 */
	public boolean getMetaboliteStructure() {
		return itsMetaboliteStructure;
	}

	/**
	 * Sets the metabolite structure
	 * @param theMetaboliteStructure
	 */
	public void setMetaboliteStructure(boolean theMetaboliteStructure) {
		this.itsMetaboliteStructure = theMetaboliteStructure;
	}

	/**
	 * Returns the kingdom
	 * @return boolean
	 */
	public boolean getKingdom() {
		return itsKingdom;
	}

	/**
	 * Sets the kingdom
	 * @param theKingdom
	 */
	public void setKingdom(boolean theKingdom) {
		this.itsKingdom = theKingdom;
	}

	/**
	 * Returns the super class
	 * @return boolean
	 */
	public boolean getSuperClass() {
		return itsSuperClass;
	}

	/**
	 * Sets the super class
	 * @param theSuperClass
	 */
	public void setSuperClass(boolean theSuperClass) {
		this.itsSuperClass = theSuperClass;
	}

	/**
	 * Return true if class is present else false will be returned
	 * @return boolean
	 */
	public boolean getMetaboliteClass() {
		// Named getMetaboliteClass rather than getClass because Object.getClass() is final. A
		// no-argument getClass returning boolean would not compile.
		return itsClass;
	}

	/**
	 * Sets true if the class is present else false
	 * @param theClass
	 */
	public void setMetaboliteClass(boolean theClass) {
		// Pairs with getMetaboliteClass and writes the same itsClass field.
		this.itsClass = theClass;
	}

	/**
	 * Returns true if the sub class is present else false will be returned
	 * @return boolean
	 */
	public boolean getSubClass() {
		return itsSubClass;
	}

	/**
	 * Sets the sub class
	 * @param theSubClass
	 */
	public void setSubClass(boolean theSubClass) {
		this.itsSubClass = theSubClass;
	}

	/**
	 * Sets the file path
	 * @param theValue
	 */
	public void setFilePath(String theValue) {
		// The path is stored as given, with no check that it exists or ends with the file
		// extension type.
		this.itsFilePath = theValue;
	}

	/**
	 * Returns the file path
	 * @return String
	 */
	public String getFilePath() {
		return itsFilePath;
	}

	/**
	 * Returns the retention time
	 * @return boolean
	 */
	public boolean getRetentionTime() {
		return itsRetentionTime;
	}

	/**
	 * Sets the retention time
	 * @param theRetentionTime
	 */
	public void setRetentionTime(boolean theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}

	/**
	 * Returns the drift time
	 * @return boolean
	 */
	public boolean getDriftTime() {
		return itsDriftTime;
	}

	/**
	 * Sets the drift time
	 * @param theDriftTime
	 */
	public void setDriftTime(boolean theDriftTime) {
		this.itsDriftTime = theDriftTime;
	}

	/**
	 * Sets the file extension type
	 * @param theFileExtensionType
	 */
	public void setFileExtensionType(String theFileExtensionType) {
		this.itsFileExtensionType = theFileExtensionType;
	}

	/**
	 * Returns the file extension type
	 * @return String
	 */
	public String getFileExtensionType() {
		return itsFileExtensionType;
	}

	/**
	 * Overrides the super class toString method
	 */
	@Override
	public String toString() {
		// Flags print as true or false, and an unset file path prints as an empty value.
		String aStr = "itsMBYZ: " + itsMBYZ + "\n" + "itsAbbreviation: "
				+ itsAbbreviation + "\nitsIntensity: " + itsIntensity
				+ "\nitsDeltaMass: " + itsDeltaMass 
				+ "\nitsIonType: " + itsIonType
				+ "\nitsMetaboliteStructure: " + itsMetaboliteStructure
				+ "\nitsKingdom: " + itsKingdom + "\nitsSuperClass: "
				+ itsSuperClass + "\nitsClass: " + itsClass
				+ "\nitsSubClass: " + itsSubClass + "\nitsFilePath: "
				+ itsFilePath + "\nitsRetentionTime: " + itsRetentionTime
				+ "\nitsDriftTime: " + itsDriftTime;
		return aStr;
	}

}
