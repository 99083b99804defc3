package com.braderen.simmet.data;

public class ParentProfileInfo 
{

	/**
	 * These fields are package-private, so classes in this package can read and write them
	 * directly, bypassing the setters.
	 */
	String itsParentName;
	String itsProfileName;
	
	/**
	 * set ParentName
	 * @param theParentName the parent name to set
	 */
	public void setParentName(String theParentName) 
	{
		itsParentName = theParentName;
	}
	
	/**
	 * get ParentName
	 * @return the parent name
	 */
	public String getParentName() 
	{
		return itsParentName;
	}
	
	/**
	 * set ProfileName
	 * @param theProfileName the profile name to set
	 */
	public void setProfileName(String theProfileName) 
	{
		itsProfileName = theProfileName;
	}
	
	/**
	 * get ProfileName
	 * @return the profile name
	 */
	public String getProfileName() 
	{
		return itsProfileName;
	}

	@Override
	public String toString() 
	{
		// Two lines with no trailing newline. A name that was never set prints as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("Parent name: ").append(itsParentName).append("\n");
		builder.append("Profile name: ").append(itsProfileName);
		
		return builder.toString();
	}	
}
