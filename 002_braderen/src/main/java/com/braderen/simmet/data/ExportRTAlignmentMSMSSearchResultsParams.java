/*
 * Extends the general search results export settings with options for a retention time alignment
 * MSMS export: four flags that start true, a map, two file names and three limits fixed per
 * instance. The limits have getters but no setters, so each instance reports 8 digits and a
 * tolerance range of 0.0 to 2.0 for its whole life. toString appends these fields after whatever
 * the superclass prints.
 */
package com.braderen.simmet.data;

import java.util.Map;

public class ExportRTAlignmentMSMSSearchResultsParams extends ExportSearchResultsParam
{
	/**
	 * These are instance constants, not static ones, so each object carries its own copy; they
	 * only seed the fields below.
	 */
	private final int RETENTION_TIME_TXT_FIELD_MAX_DIGITS_ALLOWED = 8;
	private final double ERROR_TOLERANCE_MIN_VALUE = 0.0;
	private final double ERROR_TOLERANCE_MAX_VALUE = 2.0;
	
	/**
	 * These four flags default to true, so a new instance reads them as enabled until a caller
	 * clears them. In the sibling export parameter classes, flags start false.
	 */
	private boolean itsIsCarbonDoubleBond = true;
	private boolean itsIsMetaboliteMass = true;
	private boolean itsIsIntensity = true;
	private boolean itsIsMatchedFragments = true;
	private int itsRetentionTimeMaximumDigitsAllowed = RETENTION_TIME_TXT_FIELD_MAX_DIGITS_ALLOWED;
	private double itsErrorTolMinValue  = ERROR_TOLERANCE_MIN_VALUE;
	private double itsErrorTolMaxValue  = ERROR_TOLERANCE_MAX_VALUE;
	
	/**
	 * Raw map with no initializer, so it is null until setRetentionTimeProfileNosListMap runs. The
	 * setter keeps the caller's reference, and toString prints the map's own string form, or
	 * "null".
	 */
	private Map itsRetentionTimeProfileNosListMap;
	private String itsFileOneName = ""; 
	private String itsFileTwoName = ""; 
	
	public int getRetentionTimeMaximumDigitsAllowed() {
		return itsRetentionTimeMaximumDigitsAllowed;
	}
	
	public void setIsCarbonDoubleBond(boolean theIsCarbonDoubleBond)
	{
		itsIsCarbonDoubleBond = theIsCarbonDoubleBond;
	}
	
	public boolean getIsCarbonDoubleBond()
	{
		return itsIsCarbonDoubleBond;
	}
	
	public void setIsMetaboliteMass(boolean theIsMetaboliteMass)
	{
		itsIsMetaboliteMass = theIsMetaboliteMass;
	}
	
	public boolean getIsMetaboliteMass()
	{
		return itsIsMetaboliteMass;
	}
	
	public void setIsIntensity(boolean theIsIntensity)
	{
		itsIsIntensity = theIsIntensity;
	}
	
	public boolean getIsIntensity()
	{
		return itsIsIntensity;
	}
	
	public void setRetentionTimeProfileNosListMap(Map theRetentionTimeProfileNosListMap)
	{
		itsRetentionTimeProfileNosListMap = theRetentionTimeProfileNosListMap;
	}
	
	public Map getRetentionTimeProfileNosListMap()
	{
		return itsRetentionTimeProfileNosListMap;
	}
	
	public void setFileOneName(String theFileOneName)
	{
		itsFileOneName = theFileOneName;
	}
	
	public String getFileOneName()
	{
		return itsFileOneName;
	}
	
	public void setFileTwoName(String theFileTwoName)
	{
		itsFileTwoName = theFileTwoName;
	}
	
	public String getFileTwoName()
	{
		return itsFileTwoName;
	}
	public void setIsMatchedFragments(boolean theIsMatchedFragments)
	{
		itsIsMatchedFragments = theIsMatchedFragments;
	}
	
	public boolean getIsMatchedFragments()
	{
		return itsIsMatchedFragments;
	}
	
	/**
	 * Returns 0.0 for every instance, because no method changes this field after it is seeded from
	 * the constant.
	 */
	public double getErrorTolMinValue() {
		return itsErrorTolMinValue;
	}

	public double getErrorTolMaxValue() {
		return itsErrorTolMaxValue;
	}
	
	@Override
	public String toString() 
	{
	// Starts from the superclass text, then adds one labelled line per field declared here. The
	// three fixed limits are left out.
	return new StringBuilder(super.toString()).append("\n").
		append("Is Carbon Double Bond : ").append(itsIsCarbonDoubleBond).append("\n").
		append("Is Metabolite Mass : ").append(itsIsMetaboliteMass).append("\n").
		append("Is Intensity : ").append(itsIsIntensity).append("\n").
		append("Is Matched Fragments : ").append(itsIsMatchedFragments).append("\n").
		append("Retention Time Profile Nos List Map : ").append(itsRetentionTimeProfileNosListMap).append("\n").
		append("File One Name : ").append(itsFileOneName).append("\n").
		append("File Two Name : ").append(itsFileTwoName).toString();
	}
	
}
