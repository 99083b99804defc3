/*
 * Holds one matched entry: a metabolite number, its rank and an MZ intensity string, with plain
 * accessors and no checks.
 */
package com.braderen.simmet.data;

public class HTPMatchedMZIntensityInfo
{
	/**
	 * Both ints default to 0 and the string to empty until set.
	 */
	private int itsMetaboliteNo;
	private int itsMetaboliteRank;
	private String itsMZIntensityStr = "";

	public void setMetaboliteNo(int theMetaboliteNo) 
	{
		itsMetaboliteNo = theMetaboliteNo;
	}

	public int getMetaboliteNo()
	{
		return itsMetaboliteNo;
	}

	public void setMetaboliteRank(int theMetaboliteRank) 
	{
		itsMetaboliteRank = theMetaboliteRank;
	}

	public int getMetaboliteRank() 
	{
		return itsMetaboliteRank;
	}

	public void setMZIntensityStr(String theMZIntensityStr) 
	{
		itsMZIntensityStr = theMZIntensityStr;
	}

	public String getMZIntensityStr() 
	{
		return itsMZIntensityStr;
	}

	@Override
	public String toString() 
	{
		// Prints the rank before the number on a single line.
		String aDetail = 
			"Metabolite Rank: "+itsMetaboliteRank+" Metabolite No: "+itsMetaboliteNo+" MZ Intensity: "+itsMZIntensityStr;
			return aDetail;
	}
}
