/*
 * Peak i is the element at index i of every list that is set. A caller that adds or removes a peak
 * must change each non-null list at the same position, because the class checks no lengths and raw
 * lists accept any element type. The whole object is serialized, so every list and every element
 * in it must be serializable. Renaming or retyping a field changes the stored form of profiles
 * already saved.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.List;

/**
 * Peak data of one profile: parallel lists, one element per peak (m/z, intensity, charge states,
 * hits, row index, retention time, drift time, ion type, CEF adduct, isotope label, matched MS/MS
 * file count, base file name). Stored in H2 and in the profile details files, so it is Serializable.
 * Lists stay null until set; the setters keep the caller's list.
 */
public class ProfileDetails implements Serializable
{
	/**
	 * An explicit serialVersionUID means stored objects are matched by this number instead of a
	 * computed one; incompatible field changes still fail when reading stored data.
	 */
	private static final long serialVersionUID = 1L;

	private List itsMByZList;

	private List itsIntensityList;

	private List itsChargeList;

	/**
	 * Hit counts per peak; like the other lists it may be null when a source gives no such column.
	 */
	private List itsNoOfHitsList;

	private List itsRowIndexList;

	private List itsRetentionTimeList;

	private List itsDriftTimeList;

	private List itsIonTypeList;

	private List itsCEFAdductList;

	private List itsIsotopeLabelList;

	/**
	 * One count per peak of matched MS/MS data files, parallel to the m/z list.
	 */
	private List itsMatchedMSMSDataFileCountList;

	private List itsBaseFileNameList;

	public List getMByZList()
	{
		return itsMByZList;
	}

	public void setMByZList(List theMByZList)
	{
		itsMByZList = theMByZList;
	}

	public List getIntensityList()
	{
		return itsIntensityList;
	}

	public void setIntensityList(List theIntensityList)
	{
		itsIntensityList = theIntensityList;
	}

	public List getChargeList()
	{
		return itsChargeList;
	}

	public void setChargeList(List theChargeList)
	{
		itsChargeList = theChargeList;
	}

	public List getNoOfHitsList()
	{
		return itsNoOfHitsList;
	}

	public void setNoOfHitsList(List theNoOfHitsList)
	{
		itsNoOfHitsList = theNoOfHitsList;
	}

	public List getRowIndexList()
	{
		return itsRowIndexList;
	}

	public void setRowIndexList(List theRowIndexList)
	{
		itsRowIndexList = theRowIndexList;
	}

	public List getRetentionTimeList()
	{
		return itsRetentionTimeList;
	}

	public void setRetentionTimeList(List theRetentionTimeList)
	{
		itsRetentionTimeList = theRetentionTimeList;
	}

	public List getDriftTimeList()
	{
		return itsDriftTimeList;
	}

	public void setDriftTimeList(List theDriftTimeList)
	{
		itsDriftTimeList = theDriftTimeList;
	}

	public List getIonTypeList()
	{
		return itsIonTypeList;
	}

	public void setIonTypeList(List theIonTypeList)
	{
		itsIonTypeList = theIonTypeList;
	}

	public List getCEFAdductList()
	{
		return itsCEFAdductList;
	}

	public void setCEFAdductList(List theCEFAdductList)
	{
		itsCEFAdductList = theCEFAdductList;
	}

	public List getIsotopeLabelList()
	{
		return itsIsotopeLabelList;
	}

	public void setIsotopeLabelList(List theIsotopeLabelList)
	{
		itsIsotopeLabelList = theIsotopeLabelList;
	}

	public List getMatchedMSMSDataFileCountList()
	{
		return itsMatchedMSMSDataFileCountList;
	}

	public void setMatchedMSMSDataFileCountList(List theMatchedMSMSDataFileCountList)
	{
		itsMatchedMSMSDataFileCountList = theMatchedMSMSDataFileCountList;
	}

	public List getBaseFileNameList()
	{
		return itsBaseFileNameList;
	}

	public void setBaseFileNameList(List theBaseFileNameList)
	{
		itsBaseFileNameList = theBaseFileNameList;
	}
}
