/*
 * An immutable value holder: all three fields are set once in the constructor and never changed.
 */
package com.braderen.simmet.data;

/**
 * A peak list as listed from the LCMS and PCA tables: id, name and parent type.
 */
public class PeakListData
{
	private int itsPeakListID;

	private String itsPeakListName;

	private String itsParentType;

	/**
	 * The parent type is stored but has no getter.
	 */
	public PeakListData(int thePeakListID, String thePeakListName, String theParentType)
	{
		itsPeakListID = thePeakListID;
		itsPeakListName = thePeakListName;
		itsParentType = theParentType;
	}

	public int getPeakListID()
	{
		return itsPeakListID;
	}

	public String getPeakListName()
	{
		return itsPeakListName;
	}
}
