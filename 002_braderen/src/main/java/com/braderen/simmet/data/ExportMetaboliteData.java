package com.braderen.simmet.data;

/**
 * Represents the export metabolite record.
 */
public class ExportMetaboliteData {

	/**
	 * Metabolite id 
	 */
	private String itsMetaboliteID = "";

	/**
	 * Metabolite composition
	 */
	private String itsComposition = "";

	/**
	 * Metabolite abbreviation
	 */
	private String itsAbbreviation = "";

	/**
	 * MS score
	 */
	private double itsScore = 0;

	/**
	 * Delta mass
	 */
	private double itsDeltaMass = 0;

	/**
	 * Sets the metabolite id
	 * @param theMetaboliteID
	 */
	public void setMetaboliteID(String theMetaboliteID) {
		// Strings start as "" and both numbers start at 0, so an unset score and an unset delta
		// mass both read 0.0.
		this.itsMetaboliteID = theMetaboliteID;
	}

	/**
	 * Returns the metabolite id
	 * @return String
	 */
	public String getMetaboliteID() {
		return itsMetaboliteID;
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
	 * Sets the composition
	 * @param theComposition
	 */
	public void setComposition(String theComposition) {
		this.itsComposition = theComposition;
	}

	/**
	 * Returns the composition
	 * @return String
	 */
	public String getComposition() {
		return itsComposition;
	}

	/**
	 * Sets the MS score
	 * @param theScore
	 */
	public void setScore(double theScore) {
		// No range check, so any double, including negative or NaN, is stored as given.
		this.itsScore = theScore;
	}

	/**
	 * Returns the MS score
	 * @return double
	 */
	public double getScore() {
		return itsScore;
	}

	/**
	 * Sets the delta mass value
	 * @param theDeltaMass
	 */
	public void setDeltaMass(double theDeltaMass) {
		this.itsDeltaMass = theDeltaMass;
	}

	/**
	 * Returns the delta mass value
	 * @return double
	 */
	public double getDeltaMass() {
		return itsDeltaMass;
	}

	/**
	 * Returns the overriden toString() method
	 * @return String.
	 */
	@Override
	public String toString() {
		StringBuilder aSB = new StringBuilder();
		// Each value goes on its own line. Doubles print in Double.toString form, for example 0.0
		// when unset.
		aSB.append(" Metabolite ID:  ").append(this.itsMetaboliteID)
				.append("\n Composition:  ").append(this.itsComposition)
				.append("\n Abbreviation:  ").append(this.itsAbbreviation)
				.append("\n Score:  ").append(this.itsScore)
				.append("\n Delta Mass:  ").append(this.itsDeltaMass);

		return aSB.toString();
	}

}
