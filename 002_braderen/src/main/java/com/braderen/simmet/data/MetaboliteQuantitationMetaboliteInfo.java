/*
 * Describes one metabolite as loaded for quantitation: its number and ID, class and category,
 * composition text, mass, abbreviation, the oxygen-negative, nitrogen-positive and
 * sulphur-positive counts, and carbon and double-bond counts. Every member is a simple accessor
 * that stores or returns a value unchanged, so the object enforces no rules of its own and callers
 * decide what counts as valid. Text fields begin as empty strings and numbers as zero, so an
 * object that was never filled still returns non-null text from its getters.
 */
package com.braderen.simmet.data;

public class MetaboliteQuantitationMetaboliteInfo
{
	private int itsMetaboliteNo;
	private String itsMetaboliteID = "";
	private String itsMetaboliteClass = "";
	private String itsComposition = "";
	/**
	 * The mass is stored exactly as given, with no rounding or unit change, and it is not computed
	 * from the composition string.
	 */
	private double itsMass;
	private String itsAbbreviation = "";
	private String itsCategory = "";
	/**
	 * These three element counts start at zero and accept any int, including negative values.
	 */
	private int itsOxygenNegativeCount;
	private int itsNitrogenPositiveCount;
	private int itsSulphurPositiveCount;
	/**
	 * These explicit zeros match the int default and only make the starting value visible to a
	 * reader.
	 */
	private int itsCarbonCount = 0;
	private int itsDoubleBondCount = 0;

	public MetaboliteQuantitationMetaboliteInfo()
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


	//------------------------  itsMass-------------------------
	public void setMass(double theMass)
	{
		this.itsMass = theMass;

	}

	public double getMass()
	{
		return this.itsMass;
	}


	//------------------------  itsCategory -------------------------
	public void setCategory(String theCategory)
	{
		this.itsCategory = theCategory;
	}

	public String getCategory()
	{
		return this.itsCategory;
	}


	//-----------------------------  itsComposition ---------------------------------
	public void setComposition(String theComposition)
	{
		this.itsComposition = theComposition;
	}

	public String getComposition()
	{
		return this.itsComposition;
	}

	//------------------------ itsMetaboliteID ---------------------------
	public void setMetaboliteID(String theMetaboliteID)
	{
		this.itsMetaboliteID = theMetaboliteID;

	}

	public String getMetaboliteID()
	{
		return this.itsMetaboliteID;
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


	//------------------------  itsOxygenNegativeCount -------------------------
	public void setOxygenNegativeCount(int theOxygenNegativeCount)
	{
		this.itsOxygenNegativeCount = theOxygenNegativeCount;
	}

	public int getOxygenNegativeCount()
	{
		return this.itsOxygenNegativeCount;
	}


	//------------------------ setNitrogenPositiveCount ---------------------------
	public void setNitrogenPositiveCount(int theNitrogenPositiveCount)
	{
		this.itsNitrogenPositiveCount = theNitrogenPositiveCount;
	}

	public int getNitrogenPositiveCount()
	{
		return this.itsNitrogenPositiveCount;
	}


	//------------------------  theSulphurPositiveCount -------------------------
	public void setSulphurPositiveCount(int theSulphurPositiveCount)
	{
		this.itsSulphurPositiveCount = theSulphurPositiveCount;

	}

	public int getSulphurPositiveCount()
	{
		return this.itsSulphurPositiveCount;
	}


	//------------------------ MetaboliteClass-------------------------
	public void setMetaboliteClass(String theMetaboliteClass)
	{
		this.itsMetaboliteClass = theMetaboliteClass;

	}

	public String getMetaboliteClass()
	{
		return this.itsMetaboliteClass;
	}


	//------------------------  theCarbonCount -------------------------
	public void setCarbonCount(int theCarbonCount)
	{
		this.itsCarbonCount = theCarbonCount;

	}

	public int getCarbonCount()
	{
		return this.itsCarbonCount;
	}

	//------------------------  setDoubleBondCount -------------------------

	public void setDoubleBondCount(int theDoubleBondCount)
	{
		this.itsDoubleBondCount = theDoubleBondCount;

	}

	public int getDoubleBondCount()
	{
		return this.itsDoubleBondCount;
	}


	public String toString()
	{
		// Fields are joined after labels that use the raw field names. The text covers number, ID,
		// class, composition, mass, abbreviation and the three element counts; category, carbon
		// count and double-bond count do not appear in it. For number 7 and mass 180.06, the
		// output begins " itsMetaboliteNo  7" and later contains " itsMass 180.06".
		return " itsMetaboliteNo  " + itsMetaboliteNo + " itsMetaboliteID  " + itsMetaboliteID + " itsMetaboliteClass  " + itsMetaboliteClass +
		        " itsComposition " + itsComposition + " itsMass " + itsMass + " itsAbbreviation " + itsAbbreviation
		        + " itsOxygenNegativeCount " + itsOxygenNegativeCount +
		        "itsNitrogenPositiveCount " + itsNitrogenPositiveCount + " itsSulphurPositiveCount " + itsSulphurPositiveCount;
	}
}
