/*
 * Holds the choices that decide which profiles get loaded: an MS level, three separately enabled
 * ranges over retention time, scan number and precursor value, the IgnoreRTPrecusorMByZ flag, and
 * a filter type for the MSMS search on specified data. Each range is a boolean flag plus a from
 * and a to value. No method checks that from is at most to, that an enabled range was given
 * bounds, or that the flags are consistent with one another. Every number starts at zero and every
 * flag at false until a setter runs.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

public class HTPSelectProfilesSpecifyRangeParams
{
    /**
     * Starts at 0 and accepts any int; no range check is made.
     */
    private int itsMSLevelToBeLoaded;
    private boolean itsIsRetentionTime;
    private boolean itsIsScanNo;
    /**
     * The precursor flag and the ignore flag are independent fields, so both can be true at once.
     */
    private boolean itsIsPrecursorMByZ, itsIsIgnoreRTPrecusorMByZ;
    /**
     * Float bounds start at 0.0f, so a range that is enabled but never filled runs from 0.0 to
     * 0.0.
     */
    private float itsRetentionTimeFromValue, itsRetentionTimeToValue;
    private float itsPrecursorMByZFromValue, itsPrecursorMByZToValue;
    
    /**
     * Integer scan bounds, also 0 until set; the pair is kept apart from the float bounds and is
     * not converted to them.
     */
    private int itsScanNoFromValue, itsScanNoToValue;    
    
    /**
     * Starts false because boolean fields default to false.
     */
    private boolean itsIsMSMSSearchSpecifiedDataSelected ;
    /**
     * The initializer runs on every construction, so each new instance performs its own MenuBundle
     * lookup for the "AVGD_SPECTRA" key, and the bundle must be usable when the object is created.
     */
    private String itsMSMSSearchDataFilterType = MenuBundle.getValue("AVGD_SPECTRA");
    
    /**
     * Does nothing itself; all starting values come from the field declarations and initializers
     * above.
     */
    public HTPSelectProfilesSpecifyRangeParams()
    {
    
    }
    
    public int getMSLevelToBeLoaded()
    {
        return itsMSLevelToBeLoaded;
    }
    
    public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded)
    {
        this.itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
    }
    
    public boolean getIsRetentionTime()
    {
        return itsIsRetentionTime;
    }
    
    public void setIsRetentionTime(boolean theIsRetentionTime)
    {
        this.itsIsRetentionTime = theIsRetentionTime;
    }
    
    public boolean getIsScanNo()
    {
        return itsIsScanNo;
    }
    
    public void setIsScanNo(boolean theIsScanNo)
    {
        this.itsIsScanNo = theIsScanNo;
    }
    
    public boolean getIsPrecursorMByZ()
    {
        return itsIsPrecursorMByZ;
    }
    
    public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ)
    {
        this.itsIsPrecursorMByZ = theIsPrecursorMByZ;
    }
    
    public boolean getIsIgnoreRTPrecusorMByZ()
    {
        return itsIsIgnoreRTPrecusorMByZ;
    }
    
    public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ)
    {
        this.itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
    }
    
    public float getRetentionTimeFromValue()
    {
        return itsRetentionTimeFromValue;
    }
    
    public void setRetentionTimeFromValue(float theRetentionTimeFromValue)
    {
        this.itsRetentionTimeFromValue = theRetentionTimeFromValue;
    }
    
    public float getRetentionTimeToValue()
    {
        return itsRetentionTimeToValue;
    }
    
    public void setRetentionTimeToValue(float theRetentionTimeToValue)
    {
        this.itsRetentionTimeToValue = theRetentionTimeToValue;
    }
    
    public float getPrecursorMByZFromValue()
    {
        return itsPrecursorMByZFromValue;
    }
    
    public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue)
    {
        this.itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
    }
    
    public float getPrecursorMByZToValue()
    {
        return itsPrecursorMByZToValue;
    }
    
    public void setPrecursorMByZToValue(float thePrecursorMByZToValue)
    {
        this.itsPrecursorMByZToValue = thePrecursorMByZToValue;
    }
    public int getScanNoFromValue() {
        return itsScanNoFromValue;
    }

    public void setScanNoFromValue(int theScanNoFromValue) {
        this.itsScanNoFromValue =theScanNoFromValue;
    }

    public int getScanNoToValue() {
        return itsScanNoToValue;
    }

    public void setScanNoToValue(int theScanNoToValue) {
        this.itsScanNoToValue = theScanNoToValue;
    }
        
    
    /**
     * This getter uses the is prefix, unlike the getIs getters for the other flags, so callers
     * must use this exact name.
     */
    public boolean isMSMSSearchSpecifiedDataSelected() {
        return itsIsMSMSSearchSpecifiedDataSelected;
    }

    public void setIsMSMSSearchSpecifiedDataSelected(boolean theIsMSMSSearchSpecifiedDataSelected) 
    {
        this.itsIsMSMSSearchSpecifiedDataSelected = theIsMSMSSearchSpecifiedDataSelected;
    }
    public String getMSMSSearchOnSpecfiedDataFilterType(){
	return itsMSMSSearchDataFilterType;
    }
    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the value
     * reach the field; without it the parameter would be assigned to itself.
     */
    public void setMSMSSearchOnSpecfiedDataFilterType(String itsMSMSSearchDataFilterType) {
	this.itsMSMSSearchDataFilterType = itsMSMSSearchDataFilterType;
    }

    /**
     * Produces thirteen label-and-value lines, each flag followed by its own bounds. For example,
     * retention time enabled from 1.0 to 5.5 prints "IsRetentionTime: true", then
     * "itsRetentionTimeFromValue: 1.0" and "itsRetentionTimeToValue: 5.5".
     */
    public String toString() 
    {
        return 
        "itsMSLevelToBeLoaded: " + itsMSLevelToBeLoaded + "\n" +
        "IsRetentionTime: " + itsIsRetentionTime + "\n" +
        "itsRetentionTimeFromValue: " + itsRetentionTimeFromValue + "\n" +
        "itsRetentionTimeToValue: " + itsRetentionTimeToValue + "\n" +
        "IsScanNo: " + itsIsScanNo + "\n" +
        "itsScanNoFromValue: " + itsScanNoFromValue + "\n" +
        "itsScanNoToValue: " + itsScanNoToValue + "\n" +
        "IsPrecursorMByZ: " + itsIsPrecursorMByZ + "\n" +
        "itsPrecursorMByZFromValue: " + itsPrecursorMByZFromValue + "\n" +
        "itsPrecursorMByZToValue: " + itsPrecursorMByZToValue + "\n" +
        "itsIsIgnoreRTPrecusorMByZ: " + itsIsIgnoreRTPrecusorMByZ+ "\n" +
        "itsIsMSMSSearchSpecifiedDataSelected: "+itsIsMSMSSearchSpecifiedDataSelected+ "\n" + 
        "itsMSMSSearchDataFilterType: "+itsMSMSSearchDataFilterType;
    }
}
