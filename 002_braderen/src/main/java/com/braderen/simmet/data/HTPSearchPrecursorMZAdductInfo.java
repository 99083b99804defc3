/*
 * Mutable holder for one precursor entry, with the retention time and ion species kept as strings
 * and the precursor value as a float.
 */
package com.braderen.simmet.data;

public class HTPSearchPrecursorMZAdductInfo 
{
    /**
     * Strings start empty and the float at zero, so toString prints no null unless a setter was
     * given one.
     */
    private String itsRetentionTime="";
    private String itsMSMSIonSpecies="";
    private float itsPrecursorMbyZ=0.0f;
    
    public String getRetentionTime() 
    {    
        return itsRetentionTime;
    }
    
    public void setRetentionTime(String theRetentionTime) 
    {
        itsRetentionTime = theRetentionTime;
    }
    
    public float getPrecursorMbyZ() 
    {    
        return itsPrecursorMbyZ;
    }
    
    public void setPrecursorMbyZ(float thePrecursorMbyZ) 
    {
        itsPrecursorMbyZ = thePrecursorMbyZ;
    }

    public void setMSMSIonSpecies(String theMSMSIonSpecies)
    {
        itsMSMSIonSpecies = theMSMSIonSpecies;
    }

    public String getMSMSIonSpecies()
    {
        return itsMSMSIonSpecies;
    }

    /**
     * Builds one comma-separated line, e.g. retention time "1.5" and precursor 400.25f give
     * "RetentionTime : 1.5, PrecursorMz : 400.25, IonSpecies : ".
     */
    public String toString()
    {
        return "RetentionTime : " + itsRetentionTime +
               ", PrecursorMz : " + itsPrecursorMbyZ +
               ", IonSpecies : " + itsMSMSIonSpecies;
    }
    
    
}
