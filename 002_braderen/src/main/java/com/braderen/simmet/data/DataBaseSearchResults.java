/*
 * Holds one metabolite found by a database search: its mass, abbreviation, composition, ID,
 * number, superclass and main class. Unlike DataBaseSearchParameters, it is not serializable.
 */
package com.braderen.simmet.data;

public class DataBaseSearchResults {

	private double itsMass;

	/**
	 * The abbreviation, composition and ID start as empty strings, but the superclass and main
	 * class start null.
	 */
	private String itsAbbreviation = "";

	private String itsComposition = "";

	private String itsMetaboliteID = "";

	private int itsMetaboliteNo;
	
	private String itsSuperClass;
	
	private String itsMainClass;
	

	public String getComposition() {
		return itsComposition;
	}

	public void setComposition(String theComposition) {
		itsComposition = theComposition;
	}

	public String getMetaboliteID() {
		return itsMetaboliteID;
	}

	public void setMetaboliteID(String theMetaboliteID) {
		itsMetaboliteID = theMetaboliteID;
	}

	public String getAbbreviation() {
		return itsAbbreviation;
	}

	public void setAbbreviation(String theAbbreviation) {
		itsAbbreviation = theAbbreviation;
	}

	public void setMass(double theMass) {
		itsMass = theMass;
	}

	public double getMass() {
		return itsMass;
	}

	public void setMetaboliteNo(int theMetaboliteNo) {
		itsMetaboliteNo = theMetaboliteNo;
	}

	public int getMetaboliteNo() {
		return itsMetaboliteNo;
	}

	/**
	 * @return the itsSuperClass
	 */
	public String getSuperClass() {
		return itsSuperClass;
	}

	/**
	 * @param theSuperClass the itsSuperClass to set
	 */
	public void setSuperClass(String theSuperClass) {
		itsSuperClass = theSuperClass;
	}

	/**
	 * @return the itsMainClass
	 */
	public String getMainClass() {
		return itsMainClass;
	}

	/**
	 * @param theMainClass the itsMainClass to set
	 */
	public void setMainClass(String theMainClass) {
		itsMainClass = theMainClass;
	}

	/**
	 * Writes labelled fields separated by tabs. Appending a null String adds the text "null", so
	 * an unset superclass or main class shows as "null". The metabolite number is not included.
	 */
	public String toString(){
		
		String aStr = new StringBuilder("itsMass: ")
		.append(itsMass)
		.append("\t")
		.append("itsAbbreviation: ")
		.append(itsAbbreviation)
		.append("\t")
		.append("itsComposition: ")
		.append(itsComposition)
		.append("\t")
		.append("itsMetaboliteID: ")
		.append(itsMetaboliteID)
		.append("\t")
		.append("itsSuperClass: ")
		.append(itsSuperClass)
		.append("\t")
		.append("itsMainClass: ")
		.append(itsMainClass)
		.toString();
		
		return aStr;
	}

}
