/*
 * Holds descriptive values for one metabolite, keyed by a number and an ID, through plain getters
 * and setters with no validation and no links between fields. toString joins most fields into one
 * line.
 */
package com.braderen.simmet.data;

public class HTPMetaboliteInfo 
{
	private int itsMetaboliteNo;
	private String itsMetaboliteID = "";
	private String itsAbbreviation = "";
	private String itsKingdom = "";
	private String itsComposition = "";
	private String itsMetaboliteClass = "";
	/**
	 * Starts null, unlike the other strings, which start empty, so getSuperClass returns null
	 * until setSuperClass is called and toString prints null.
	 */
	private String itsSuperClass;
	/**
	 * Defaults to 0.0. setMass names its parameter after the field, so it must assign through
	 * this. The mass is not part of toString.
	 */
	private double itsMass;
	
	public void setMetaboliteNo(int theMetaboliteNo) 
	{
		itsMetaboliteNo = theMetaboliteNo;
	}

	public int getMetaboliteNo()
	{
		return itsMetaboliteNo;
	}

	public void setMetaboliteID(String theMetaboliteID) 
	{
		itsMetaboliteID = theMetaboliteID;
	}

	public String getMetaboliteID()
	{
		return itsMetaboliteID;
	}

	public void setAbbreviation(String theAbbreviation) 
	{
		itsAbbreviation = theAbbreviation;
	}

	public String getAbbreviation()
	{
		return itsAbbreviation;
	}

	public void setKingdom(String theKingdom) 
	{
		itsKingdom = theKingdom;
	}

	public String getKingdom()
	{
		return itsKingdom;
	}

	public void setComposition(String theComposition) 
	{
		itsComposition = theComposition;
	}

	public String getComposition()
	{
		return itsComposition;
	}

	public String getMetaboliteClass() 
	{
		return itsMetaboliteClass;
	}

	public void setMetaboliteClass(String theMetaboliteClass)
	{
		itsMetaboliteClass = theMetaboliteClass;
	}

	public String getSuperClass() 
	{
		return itsSuperClass;
	}

	public void setSuperClass(String theSuperClass)
	{
		itsSuperClass = theSuperClass;
	}

	public double getMass() {
		return itsMass;
	}

	public void setMass(double itsMass) {
		this.itsMass = itsMass;
	}

	@Override
	public String toString() 
	{
		String aDetail = 
		" itsMetaboliteID "+itsMetaboliteID+" itsMetaboliteNo  "+itsMetaboliteNo
		+" itsKingdom  "+itsKingdom+" itsAbbreviation "+itsAbbreviation+" itsComposition "+itsComposition
		+" itsMetaboliteClass "+itsMetaboliteClass+" itsSuperClass "+itsSuperClass;
			
		return aDetail;
	}
}
