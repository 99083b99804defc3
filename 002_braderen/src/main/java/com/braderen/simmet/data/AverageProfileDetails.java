/*
 * Serializable holder for a profile's name, MS level, retention time unit and a list. The strings
 * start empty, the level starts at 0 and the list at null until set.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.List;

public class AverageProfileDetails implements Serializable
{
	static final long  serialVersionUID = -1234384928256782119L;

	private String itsProfileName   					= "";
	private int    itsMSLevel  							= 0;
	/**
	 * Raw List kept by reference; serializing this object also serializes the list's elements, so
	 * each of them must be Serializable too.
	 */
	private List   itsAverageProfileInfoList	= null;
	private String itsProfileRetentionTimeUnit= "";

	public void setProfileName(final String theProfileName)
	{
		this.itsProfileName = theProfileName;
	}

	public String getProfileName()
	{
		return this.itsProfileName;
	}

	public void setMSLevel(final int theMSLevel)
	{
		this.itsMSLevel = theMSLevel;
	}

	public int getMSLevel()
	{
		return this.itsMSLevel;
	}
	
	/**
	 * Replaces the list reference with the caller's list; passing null returns the field to its
	 * unset state.
	 */
	public void setAverageProfileInfoList(final List theAverageProfileList)
	{
		this.itsAverageProfileInfoList = theAverageProfileList;
	}

	public List getAverageProfileInfoList()
	{
		return this.itsAverageProfileInfoList;
	}
	
	public void setProfileRetentionTimeUnit(final String theRetentionTimeUnit)
	{
		this.itsProfileRetentionTimeUnit = theRetentionTimeUnit;
	}

	public String getProfileRetentionTimeUnit()
	{
		return this.itsProfileRetentionTimeUnit;
	}

	/**
	 * A list still null prints as the text null, because StringBuilder.append writes null that
	 * way.
	 */
	public String toString()
	{
		StringBuilder aStrBuilder = new StringBuilder();
		aStrBuilder.append("Profile Name: ").append(this.itsProfileName).append("\n");
		aStrBuilder.append("MS Level: ").append(this.itsMSLevel).append("\n");
		aStrBuilder.append("AverageProfileInfo List: ").append(this.itsAverageProfileInfoList).append("\n");
		aStrBuilder.append("Retention Time Unit: ").append(this.itsProfileRetentionTimeUnit);
		
		return aStrBuilder.toString();
	}

}
