/*
 * Adds two index lists to the inherited profile details, each stored and returned as given by
 * plain accessors.
 */
package com.braderen.simmet.data;

import java.util.List;

public class HTPProfileDetails extends ProfileDetails
{
	/**
	 * Both lists start null until set, and the setters keep the caller's reference.
	 */
	private List itsNoiseMByZIndexList;

	private List itsHigherIsotopeMByZIndexList;

	public List getNoiseMByZIndexList() 
	{
		return itsNoiseMByZIndexList;
	}

	public void setNoiseMByZIndexList(List theNoiseMByZIndexList) 
	{
		itsNoiseMByZIndexList = theNoiseMByZIndexList;
	}

	public List getHigherIsotopeMByZIndexList() 
	{
		return itsHigherIsotopeMByZIndexList;
	}

	public void setHigherIsotopeMByZIndexList(List theHigherIsotopeMByZIndexList) 
	{
		itsHigherIsotopeMByZIndexList = theHigherIsotopeMByZIndexList;
	}
}
