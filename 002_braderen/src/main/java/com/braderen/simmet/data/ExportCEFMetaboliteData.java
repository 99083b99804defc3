package com.braderen.simmet.data;

/**
 * Represents the export CEF Metabolite record.
 */
public class ExportCEFMetaboliteData {

	/**
	 * Systematic name of metabolite
	 */
	private String itsSystematicName = "";

	/**
	 * Simplified metabolite name
	 */
	private String itsAbbreviation = "";

	/**
	 * Pub Chem ID
	 */
	private String itsPubChemID = "";

	/**
	 * KEGG ID
	 */
	private String itsKEGGID = "";

	/**
	 * ChEBI ID
	 */
	private String itsChebiID = "";

	/**
	 * Sets the systematic name
	 * @param theSystematicName
	 */
	public void setSystematicName(String theSystematicName) {
		// All five fields start as "", so the getters return an empty string rather than null
		// unless a setter is given null.
		this.itsSystematicName = theSystematicName;
	}

	/**
	 * Returns the systematic name
	 * @return String
	 */
	public String getSystematicName() {
		return itsSystematicName;
	}

	/**
	 * Sets the abbreviation
	 * @param theAbbreviation
	 */
	public void setAbbreviation(String theAbbreviation) {
		this.itsAbbreviation = theAbbreviation;
	}

	/**
	 * Returns the abbreviation
	 * @return String
	 */
	public String getAbbreviation() {
		return itsAbbreviation;
	}

	/**
	 * Sets the chebi ID
	 * @param theChebiID
	 */
	public void setChebiID(String theChebiID) {
		this.itsChebiID = theChebiID;
	}

	/**
	 * Returns the chebi ID
	 * @return String
	 */
	public String getChebiID() {
		return itsChebiID;
	}

	/**
	 * Sets the kegg ID
	 * @param theKEGGID
	 */
	public void setKEGGID(String theKEGGID) {
		this.itsKEGGID = theKEGGID;
	}

	/**
	 * Returns the kegg ID
	 * @return String
	 */
	public String getKEGGID() {
		return itsKEGGID;
	}

	/**
	 * Sets the pub chem id
	 * @param thePubChemURL
	 */
	public void setPubChemID(String thePubChemURL) {
		// The value is stored exactly as passed, with no format check.
		this.itsPubChemID = thePubChemURL;
	}

	/**
	 * Returns the pub chem ID
	 * @return String
	 */
	public String getPubChemID() {
		return itsPubChemID;
	}

	/**
	 * Overriding parent class to string method
	 */
	@Override
	public String toString() {
		// Unset fields print as blanks rather than "null", because they start as empty strings.
		StringBuilder aSB = new StringBuilder();
		aSB.append(" itsChebiID  ").append(this.itsChebiID)
				.append(" itsAbbreviation ").append(this.itsAbbreviation)
				.append(" itsKEGGID ").append(this.itsKEGGID)
				.append(" itsPubChemID ").append(this.itsPubChemID)
				.append(" itsSystematicName ").append(this.itsSystematicName);

		return aSB.toString();
	}

}
