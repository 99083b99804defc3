package com.braderen.simmet.data;

/**
 * This class encapsulates the data for the PCA Search result data 
 *
 */
public class PCASearchResultData 
{
	/** Average RT */
	private double itsAverageRT;
	
	/** Observed RT */
	private double itsObservedRT;
	
	/** Observed MbyZ */
	private double itsObservedMByZ;
	
	/** Delta Mass */
	private double itsDeltaMass;
	
	/** Kingdom */
	private String itsKingdom;
	
	/** SuperClass */
	private String itsSuperClass;
	
	/** Metabolite class */
	private String itsMetaboliteClass;
	
	/** Subclass */
	private String itsSubClass;
	
	/** Abbreviation */
	private String itsAbbreviation;
	
	/** Molecular formula */
	private String itsMoleculerFormula;
	
	/** Probability score */
	private double itsProbablityScore;
	
	/** Metabolite ID */
	private String itsMetaboliteID;
	
	/** Metabolite No */
	private int itsMetaboliteNo;
	
	/** Profile no */
	private int itsProfileNo;
	
	/** MS/MS search flag */
	private boolean itsISMSMSSearch;
	
	/** MBYZ row index */
	private int itsMBYZRowIndex;
	
	/** Peaklist name of the profile */
	private String itsPeaklistName;
		
	/**
	 * There are seventeen positional parameters, and neighbours often share a type: four doubles
	 * lead, then six Strings, then three ints with a boolean between. Swapped arguments of the
	 * same type still compile, so keep this order exactly. The leading doubles are average RT,
	 * observed RT, observed MByZ and delta mass.
	 */
	public PCASearchResultData(
			double theAverageRT, double theObservedRT, double theObservedMByZ, 
			double theDeltaMass, String theKingdom, String theSuperClass, 
			String theMetaboliteClass, String theSubClass, String theAbbreviation, 
			String theMoleculerFormula, double theProbablityScore, String theMetaboliteID, 
			int theMetaboliteNo, int theProfileNo, boolean theISMSMSSearch,
			int theMBYZRowIndex, String thePeaklistName)
	{
		// Values are stored as given with no checks. Strings may be null and numbers may be
		// negative or NaN.
		itsAverageRT = theAverageRT;
		itsObservedRT = theObservedRT;
		itsObservedMByZ = theObservedMByZ;
		itsDeltaMass = theDeltaMass;
		itsKingdom = theKingdom;
		itsSuperClass = theSuperClass;
		itsMetaboliteClass = theMetaboliteClass;
		itsSubClass = theSubClass;
		itsAbbreviation = theAbbreviation;
		itsMoleculerFormula = theMoleculerFormula;
		// The field and accessor names keep the spelling "Probablity" and "Moleculer"; callers
		// refer to these exact names.
		itsProbablityScore = theProbablityScore;
		itsMetaboliteID = theMetaboliteID;
		itsMetaboliteNo = theMetaboliteNo;
		itsProfileNo = theProfileNo;
		// The boolean accessor uses the get prefix, so callers use getISMSMSSearch and not an is
		// form.
		itsISMSMSSearch = theISMSMSSearch;
		// This is stored as a plain int with no range check against any table.
		itsMBYZRowIndex = theMBYZRowIndex;
		itsPeaklistName = thePeaklistName;
	}

	/**
	 * @return the itsAverageRT
	 */
	public double getAverageRT() 
	{
		return itsAverageRT;
	}

	/**
	 * @param theAverageRT the itsAverageRT to set
	 */
	public void setAverageRT(double theAverageRT) 
	{
		this.itsAverageRT = theAverageRT;
	}

	/**
	 * @return the itsObservedRT
	 */
	public double getObservedRT() 
	{
		return itsObservedRT;
	}

	/**
	 * @param theObservedRT the itsObservedRT to set
	 */
	public void setObservedRT(double theObservedRT) 
	{
		this.itsObservedRT = theObservedRT;
	}

	/**
	 * @return the itsObservedMByZ
	 */
	public double getObservedMByZ() 
	{
		return itsObservedMByZ;
	}

	/**
	 * @param theObservedMByZ the itsObservedMByZ to set
	 */
	public void setObservedMByZ(double theObservedMByZ) 
	{
		this.itsObservedMByZ = theObservedMByZ;
	}

	/**
	 * @return the itsDeltaMass
	 */
	public double getDeltaMass() 
	{
		return itsDeltaMass;
	}

	/**
	 * @param theDeltaMass the itsDeltaMass to set
	 */
	public void setDeltaMass(double theDeltaMass) 
	{
		this.itsDeltaMass = theDeltaMass;
	}

	/**
	 * @return the itsKingdom
	 */
	public String getKingdom() 
	{
		return itsKingdom;
	}

	/**
	 * @param theKingdom the itsKingdom to set
	 */
	public void setKingdom(String theKingdom) 
	{
		this.itsKingdom = theKingdom;
	}

	/**
	 * @return the itsSuperClass
	 */
	public String getSuperClass() 
	{
		return itsSuperClass;
	}

	/**
	 * @param theSuperClass the itsSuperClass to set
	 */
	public void setSuperClass(String theSuperClass) 
	{
		this.itsSuperClass = theSuperClass;
	}

	/**
	 * @return the itsMetaboliteClass
	 */
	public String getMetaboliteClass() 
	{
		return itsMetaboliteClass;
	}

	/**
	 * @param theMetaboliteClass the itsMetaboliteClass to set
	 */
	public void setMetaboliteClass(String theMetaboliteClass) 
	{
		this.itsMetaboliteClass = theMetaboliteClass;
	}

	/**
	 * @return the itsSubClass
	 */
	public String getSubClass() 
	{
		return itsSubClass;
	}

	/**
	 * @param theSubClass the itsSubClass to set
	 */
	public void setSubClass(String theSubClass) 
	{
		this.itsSubClass = theSubClass;
	}

	/**
	 * @return the itsAbbreviation
	 */
	public String getAbbreviation()
	{
		return itsAbbreviation;
	}

	/**
	 * @param theAbbreviation the itsAbbreviation to set
	 */
	public void setAbbreviation(String theAbbreviation) 
	{
		this.itsAbbreviation = theAbbreviation;
	}

	/**
	 * @return the itsMoleculerFormula
	 */
	public String getMoleculerFormula() 
	{
		return itsMoleculerFormula;
	}

	/**
	 * @param theMoleculerFormula the itsMoleculerFormula to set
	 */
	public void setMoleculerFormula(String theMoleculerFormula) 
	{
		this.itsMoleculerFormula = theMoleculerFormula;
	}

	/**
	 * @return the itsProbablityScore
	 */
	public double getProbablityScore() 
	{
		return itsProbablityScore;
	}

	/**
	 * @param theProbablityScore the itsProbablityScore to set
	 */
	public void setProbablityScore(double theProbablityScore) 
	{
		this.itsProbablityScore = theProbablityScore;
	}

	/**
	 * @return the itsMetaboliteID
	 */
	public String getMetaboliteID() 
	{
		return itsMetaboliteID;
	}

	/**
	 * @param theMetaboliteID the itsMetaboliteID to set
	 */
	public void setMetaboliteID(String theMetaboliteID) 
	{
		this.itsMetaboliteID = theMetaboliteID;
	}

	/**
	 * @return the itsMetaboliteNo
	 */
	public int getMetaboliteNo() 
	{
		return itsMetaboliteNo;
	}

	/**
	 * @param theMetaboliteNo the itsMetaboliteNo to set
	 */
	public void setMetaboliteNo(int theMetaboliteNo) 
	{
		this.itsMetaboliteNo = theMetaboliteNo;
	}

	/**
	 * @return the itsProfileNo
	 */
	public int getProfileNo() 
	{
		return itsProfileNo;
	}

	/**
	 * @param theProfileNo the itsProfileNo to set
	 */
	public void setProfileNo(int theProfileNo)
	{
		this.itsProfileNo = theProfileNo;
	}

	/**
	 * @return the itsISMSMSSearch
	 */
	public boolean getISMSMSSearch() 
	{
		return itsISMSMSSearch;
	}

	/**
	 * @param theISMSMSSearch the itsISMSMSSearch to set
	 */
	public void setISMSMSSearch(boolean theISMSMSSearch) 
	{
		this.itsISMSMSSearch = theISMSMSSearch;
	}

	/**
	 * @return the itsMBYZRowIndex
	 */
	public int getMBYZRowIndex() 
	{
		return itsMBYZRowIndex;
	}

	/**
	 * @param theMBYZRowIndex the itsMBYZRowIndex to set
	 */
	public void setMBYZRowIndex(int theMBYZRowIndex)
	{
		this.itsMBYZRowIndex = theMBYZRowIndex;
	}

	/**
	 * @return the itsPeaklistName
	 */
	public String getPeaklistName() 
	{
		return itsPeaklistName;
	}

	/**
	 * @param thePeaklistName the itsPeaklistName to set
	 */
	public void setPeaklistName(String thePeaklistName) 
	{
		// There is no toString override, so logging an instance shows only the class name and hash
		// code.
		this.itsPeaklistName = thePeaklistName;
	}
}
