/*
 * A row holder: six fields come from the constructor and never change. File type, MS level and
 * sort parent name are set afterwards and stay null or 0 until then.
 */
package com.braderen.simmet.data;

/**
 * One row of the profile table as the report and export code reads it: name, parent, type,
 * file type, MS level and the parent name used for sorting.
 */
public class ProfileData
{
	private int itsProfileNo;

	private String itsProfileName;

	private int itsParent_profileno;

	private int itsFileNo;

	private int itsProfile_Type;

	private String itsParentName;

	private String itsFileType;

	private int itsMSLevel;

	/**
	 * Kept apart from the display parent name, so sorting can use a different text than the one
	 * shown.
	 */
	private String itsSortParentName;

	/**
	 * The file number is stored here but has no getter.
	 */
	public ProfileData(int theProfileNo, String theProfileName, int theParent_profileno, int theFileNo, int theProfile_Type, String theParentName)
	{
		itsProfileNo = theProfileNo;
		itsProfileName = theProfileName;
		itsParent_profileno = theParent_profileno;
		itsFileNo = theFileNo;
		itsProfile_Type = theProfile_Type;
		itsParentName = theParentName;
	}

	public int getProfileNo()
	{
		return itsProfileNo;
	}

	public String getProfileName()
	{
		return itsProfileName;
	}

	public int getParent_profileno()
	{
		return itsParent_profileno;
	}

	public int getProfile_Type()
	{
		return itsProfile_Type;
	}

	public String getParentName()
	{
		return itsParentName;
	}

	public String getFileType()
	{
		return itsFileType;
	}

	public void setFileType(String theFileType)
	{
		itsFileType = theFileType;
	}

	public int getMSLevel()
	{
		return itsMSLevel;
	}

	/**
	 * MS level defaults to 0 until a caller sets it.
	 */
	public void setMSLevel(int theMSLevel)
	{
		itsMSLevel = theMSLevel;
	}

	public String getSortParentName()
	{
		return itsSortParentName;
	}

	public void setSortParentName(String theSortParentName)
	{
		itsSortParentName = theSortParentName;
	}
}
