package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * 
 *Represents the export setting parameter for "PCA Loading Results"
 */
public class ExportPCALoadingResultsDataParam implements Serializable {

	/**
	 * M/Z
	 */
	private boolean itsMBYZ;

	/**
	 * Retention time
	 */
	private boolean itsRetentionTime;

	/**
	 * Class
	 */
	private boolean itsClass;

	/**
	 * Sub Class
	 */
	private boolean itsSubClass;

	/**
	 * Adduct
	 */
	private boolean itsAdduct;

	/**
	 * Chemical Composition
	 */
	private boolean itsChemicalComposition;

	/**
	 * PC1
	 */
	private boolean itsPC1;

	/**
	 * PC2
	 */
	private boolean itsPC2;

	/**
	 * PC3
	 */
	private boolean itsPC3;

	/**
	 * PC4
	 */
	private boolean itsPC4;

	/**
	 * File path
	 */
	private String itsFilePath = "";

	/**
	 * File Extension
	 */
	private String itsFileExtensionType = "";

	/**
	 * get MBYZ
	 * @return boolean
	 */
	public boolean getMBYZ() {
		// All flags start false, and file path and extension type start as "", so a new instance
		// selects nothing until set.
		return itsMBYZ;
	}

	/**
	 * set MBYZ
	 * @param theMBYZ
	 */
	public void setMBYZ(boolean theMBYZ) {
		this.itsMBYZ = theMBYZ;
	}

	/**
	 * get RetentionTime
	 * @return boolean
	 */
	public boolean getRetentionTime() {
		return itsRetentionTime;
	}

	/**
	 * set RetentionTime
	 * @param theRetentionTime
	 */
	public void setRetentionTime(boolean theRetentionTime) {
		this.itsRetentionTime = theRetentionTime;
	}

	/**
	 * set Class
	 * @param theClass
	 */
	public void setItsClass(boolean theClass) {
		// Named setItsClass/getItsClass rather than getClass because Object.getClass() is final
		// and cannot be declared again with a boolean return.
		this.itsClass = theClass;
	}
	
	/**
	 * get Class
	 */
	public boolean getItsClass() {
		return itsClass;
	}

	/**
	 * set SubClass
	 * @param theSubClass
	 */
	public void setSubClass(boolean theSubClass) {
		this.itsSubClass = theSubClass;
	}
	
	/**
	 * get SubClass
	 */
	public boolean getSubClass() {
		return itsSubClass;
	}

	/**
	 * set Adduct
	 * @param theAdduct
	 */
	public void setAdduct(boolean theAdduct) {
		this.itsAdduct = theAdduct;
	}
	
	/**
	 * get Adduct
	 */
	public boolean getAdduct() {
		return itsAdduct;
	}

	/**
	 * set ChemicalComposition
	 * @param theChemicalComposition
	 */
	public void setChemicalComposition(boolean theChemicalComposition) {
		this.itsChemicalComposition = theChemicalComposition;
	}
	
	/**
	 * get ChemicalComposition
	 */
	public boolean getChemicalComposition() {
		return itsChemicalComposition;
	}

	/**
	 * set PC1
	 * @param thePC1
	 */
	public void setPC1(boolean thePC1) {
		this.itsPC1 = thePC1;
	}
	
	/**
	 * get PC1
	 */
	public boolean getPC1() {
		// PC1 to PC4 are independent flags, so any combination, including none, can be selected.
		return itsPC1;
	}

	/**
	 * set PC2
	 * @param thePC2
	 */
	public void setPC2(boolean thePC2) {
		this.itsPC2 = thePC2;
	}
	
	/**
	 * get PC2
	 */
	public boolean getPC2() {
		return itsPC2;
	}

	/**
	 * set PC3
	 * @param thePC3
	 */
	public void setPC3(boolean thePC3) {
		this.itsPC3 = thePC3;
	}
	
	/**
	 * get PC3
	 */
	public boolean getPC3() {
		return itsPC3;
	}

	/**
	 * set PC4
	 * @param thePC4
	 */
	public void setPC4(boolean thePC4) {
		this.itsPC4 = thePC4;
	}
	
	/**
	 * get PC4
	 */
	public boolean getPC4() {
		return itsPC4;
	}

	/**
	 * set itsFilePath
	 * @param theFilePath
	 */
	public void setFilePath(String theFilePath) {
		// The path is stored as given, with no check against the extension type.
		this.itsFilePath = theFilePath;
	}
	
	/**
	 * get itsFilePath
	 */
	public String getFilePath() {
		return itsFilePath;
	}

	/**
	 * set itsFileExtensionType
	 * @param theFileExtensionType
	 */
	public void setFileExtensionType(String theFileExtensionType) {
		this.itsFileExtensionType = theFileExtensionType;
	}
	
	/**
	 * get itsFileExtensionType
	 */
	public String getFileExtensionType() {
		return itsFileExtensionType;
	}

	/**
	 * Overrides the super class toString method
	 */
	@Override
	public String toString() {
		// The four PC flags print first, followed by the remaining fields, one per line.
		String aStr = "itsPC1: " + itsPC1 + "\nitsPC2: " + itsPC2
				+ "\nitsPC3: " + itsPC3 + "\nitsPC4: " + itsPC4
				+ "\nitsMBYZ: " + itsMBYZ + "\nitsRetentionTime: "
				+ itsRetentionTime + "\nitsClass: " + itsClass
				+ "\nitsSubClass: " + itsSubClass + "\nitsAdduct: "
				+ itsAdduct + "\nitsChemicalComposition: "
				+ itsChemicalComposition + "\nitsFilePath: " + itsFilePath
				+ "\nitsFileExtensionType: " + itsFileExtensionType;
		return aStr;
	}

}
