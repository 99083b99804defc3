/*
 * Holds one candidate metabolite matched in an MSMS data search: its identity fields, the adduct,
 * carbon and double-bond counts, experimental and theoretical MByZ with a delta mass, and a rank.
 * The class computes nothing; each value is whatever the caller passes to its setter, and each
 * getter hands back that same value. The delta mass and the rank are not derived from the other
 * fields here, so a caller must set them itself and keep them consistent with the two MByZ values.
 * Text fields start as empty strings and numbers as zero, so an unset record still prints without
 * null text.
 */
package com.braderen.simmet.data;

public class MetaboliteQuantitationMSMSDataSearchResults
{
	private int itsMetaboliteNo;
	/**
	 * Empty-string defaults mean the getters return "" rather than null until a setter runs; if a
	 * setter is given null, that null is stored and toString prints it as the text null.
	 */
	private String itsMetaboliteID = "";
	private String itsChemicalComposition = "";
	private String itsAbbreviation = "";
	private String itsSystematicName = "";
	private String itsAdductName = "";
	private int itsCarbonCount;
	private int itsDoubleBondCount;
	/**
	 * Experimental MByZ, theoretical MByZ and the delta are three separate fields, and setting one
	 * never changes the others.
	 */
	private double itsExperimentalMByZ;
	private double itsTheoreticalMByZ;
	private double itsDeltaMass;
	/**
	 * The rank is plain data; nothing in this class sorts or compares records by it.
	 */
	private int itsMetaboliteRank;


	public MetaboliteQuantitationMSMSDataSearchResults()
	{
	}


	//------------------------  itsMetaboliteNo -------------------------
	public void setMetaboliteNo(int theMetaboliteNo)
	{
		this.itsMetaboliteNo = theMetaboliteNo;
	}

	public int getMetaboliteNo()
	{
		return this.itsMetaboliteNo;
	}


	//------------------------  itsMetaboliteRank-------------------------
	public void setMetaboliteRank(int theMetaboliteRank)
	{
		this.itsMetaboliteRank = theMetaboliteRank;

	}

	public int getMetaboliteRank()
	{
		return this.itsMetaboliteRank;
	}


	//------------------------  itsCarbonCount -------------------------
	public void setCarbondCount(int theCarbonCount)
	{
		// Stores the count as given; there is no range check, so a negative value is kept as is.
		this.itsCarbonCount = theCarbonCount;
	}

	public int getCarbonCount()
	{
		return this.itsCarbonCount;
	}


	//------------------------  itsDoubleBondCount -------------------------
	public void setDoubleBondCount(int theDoubleBondCount)
	{
		this.itsDoubleBondCount = theDoubleBondCount;
	}

	public int getDoubleBondCount()
	{
		return this.itsDoubleBondCount;
	}


	//------------------------  itsMetaboliteID -------------------------
	public void setMetaboliteID(String theMetaboliteID)
	{
		this.itsMetaboliteID = theMetaboliteID;
	}

	public String getMetaboliteID()
	{
		return this.itsMetaboliteID;
	}


	//-----------------------------  itsChemicalComposition ---------------------------------
	public void setChemicalComposition(String theChemicalComposition)
	{
		this.itsChemicalComposition = theChemicalComposition;
	}

	public String getChemicalComposition()
	{
		return this.itsChemicalComposition;
	}


	//------------------------ itsAbbreviation ---------------------------
	public void setAbbreviation(String theAbbreviation)
	{
		this.itsAbbreviation = theAbbreviation;

	}

	public String getAbbreviation()
	{
		return this.itsAbbreviation;
	}


	//------------------------  itsSystematicName-------------------------
	public void setSystematicName(String theSystematicName)
	{
		this.itsSystematicName = theSystematicName;
	}

	public String getSystematicName()
	{
		return this.itsSystematicName;
	}


	//------------------------ itsAdductName ---------------------------
	public void setAdductName(String theAdductName)
	{
		this.itsAdductName = theAdductName;
	}

	public String getAdductName()
	{
		return this.itsAdductName;
	}


	//------------------------  itsTheoreticalMByZ-------------------------
	public void setTheoreticalMByZ(double theTheoreticalMByZ)
	{
		this.itsTheoreticalMByZ = theTheoreticalMByZ;

	}

	public double getTheoreticalMByZ()
	{
		return this.itsTheoreticalMByZ;
	}


	//------------------------ itsExperimentalMByZ ---------------------------
	public void setExperimentalMByZ(double theExperimentalMByZ)
	{
		this.itsExperimentalMByZ = theExperimentalMByZ;
	}

	public double getExperimentalMByZ()
	{
		return this.itsExperimentalMByZ;
	}


	//------------------------  setDeltaMass -------------------------
	public void setDeltaMass(double theDeltaMass)
	{
		this.itsDeltaMass = theDeltaMass;

	}

	public double getDeltaMass()
	{
		return this.itsDeltaMass;
	}


//    ------------------------string reprsesentation----------------

	public String toString()
	{
		// The text starts with a newline so that each record begins on its own line when a list of
		// results is printed. The fields follow as label and value pairs joined by commas, with
		// the rank first; for rank 2 and delta 0.0015 the text begins "\nMetaboliteRank: 2," and
		// later contains "DeltaMass: 0.0015".
		String aStr =
		        "\nMetaboliteRank: " + itsMetaboliteRank + ", " +
		        "ChemicalComposition: " + itsChemicalComposition + ", " +
		        "Adduct: " + itsAdductName + ", " +
		        "Abbreviation: " + itsAbbreviation + ", " +
		        "MetaboliteNo: " + itsMetaboliteNo + ", " +
		        "MetaboliteID: " + itsMetaboliteID + ", " +
		        "ExperimentalMByZ: " + itsExperimentalMByZ + ", " +
		        "TheoreticalMByZ: " + itsTheoreticalMByZ + ", " +
		        "DeltaMass: " + itsDeltaMass + ", " +
		        "Carbon Count: " + itsCarbonCount + ", " +
		        "DoubleBond Count: " + itsDoubleBondCount + ", " +
		        "Systematic Name " + itsSystematicName;

		return aStr;
	}
}
