/*
 * Stores which fields a general export should include, together with the output path and
 * extension, as a serializable bean. All twelve flags default to false and both strings default to
 * empty, and each accessor only reads or writes its own field. toString lists every field, one per
 * line, in a fixed order.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

public class ExportParam implements Serializable 
{

	private boolean itsMBYZ;
	private boolean itsAbbreviation;
	private boolean itsIntensity;
	private boolean itsDeltaMass;
	private boolean itsIonType;
	private boolean itsRetentionTime;
	private boolean itsDriftTime;
	private boolean itsCarbonDoubleBond;

	
	/**
	 * Four classification-level flags, declared apart from the flags above; like them, they start
	 * false.
	 */
	private boolean itsKingdom;
	private boolean itsSuperClass;
	/**
	 * Read and written through getMetaboliteClass and setMetaboliteClass, not through accessors
	 * named after the field, because Object.getClass is final and cannot be redeclared as a
	 * boolean getter. toString still labels the field itsClass.
	 */
	private boolean itsClass;
	private boolean itsSubClass;

	private String itsFilePath = "";
	private String itsFileExtensionType = "";

	
	public boolean getMBYZ() {
		return itsMBYZ;
	}

	public void setMBYZ(boolean theMBYZ) {
		itsMBYZ = theMBYZ;
	}

	public boolean getAbbreviation() {
		return itsAbbreviation;
	}

	public void setAbbreviation(boolean theAbbreviation) {
		itsAbbreviation = theAbbreviation;
	}

	public boolean getIntensity() {
		return itsIntensity;
	}

	public void setIntensity(boolean theIntensity) {
		itsIntensity = theIntensity;
	}

	public boolean getDeltaMass() {
		return itsDeltaMass;
	}

	public void setDeltaMass(boolean theDeltaMass) {
		itsDeltaMass = theDeltaMass;
	}

	public boolean getIonType() {
		return itsIonType;
	}

	public void setIonType(boolean theIonType) {
		itsIonType = theIonType;
	}

	public boolean getKingdom() {
		return itsKingdom;
	}

	public void setKingdom(boolean theKingdom) {
		itsKingdom = theKingdom;
	}

	public boolean getSuperClass() {
		return itsSuperClass;
	}

	public void setSuperClass(boolean theSuperClass) {
		itsSuperClass = theSuperClass;
	}

	public boolean getMetaboliteClass() {
		return itsClass;
	}

	public void setMetaboliteClass(boolean theClass) {
		itsClass = theClass;
	}

	public boolean getSubClass() {
		return itsSubClass;
	}

	public void setSubClass(boolean theSubClass) {
		itsSubClass = theSubClass;
	}

	/**
	 * The value is stored unchanged. Null is accepted, and toString then prints it as "null",
	 * since StringBuilder appends null that way.
	 */
	public void setFilePath(String theValue) {
		itsFilePath = theValue;
	}

	public String getFilePath() {
		return itsFilePath;
	}

	public void setFileExtensionType(String theFileExtensionType) {
		itsFileExtensionType = theFileExtensionType;
	}

	public String getFileExtensionType() {
		return itsFileExtensionType;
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


	public boolean getCarbonDoubleBond() {
		return itsCarbonDoubleBond;
	}

	public void setCarbonDoubleBond(boolean theCarbonDoubleBond) {
		itsCarbonDoubleBond = theCarbonDoubleBond;
	}
	
	/**
	 * Prints the flags and strings one per line, but not in declaration order: the file path and
	 * extension come before retention time, drift time and carbon double bond. The first two
	 * entries are separated by a single newline, so, unlike the other export classes, no empty
	 * line appears.
	 */
	public String toString() {
		String aStr =new StringBuilder( "itsMBYZ: ").append(itsMBYZ).
		append("\n").append("itsAbbreviation: ").append(itsAbbreviation).
		append("\nitsIntensity: ").append(itsIntensity).
		append("\nitsDeltaMass: ").append(itsDeltaMass).
		append("\nitsIonType: ").append(itsIonType).
		append("\nitsKingdom: ").append(itsKingdom).
		append("\nitsSuperClass: ").append(itsSuperClass).
		append("\nitsClass: ").append(itsClass).
		append("\nitsSubClass: ").append(itsSubClass).
		append("\nitsFilePath: ").append(itsFilePath).
		append("\nitsFileExtensionType: ").append(itsFileExtensionType).
		append("\nitsRetentionTime: ").append(itsRetentionTime).
		append("\nitsDriftTime: ").append(itsDriftTime).
		append("\nitsCarbonDoubleBond: ").append(itsCarbonDoubleBond).toString();
		return aStr;
	}
}
