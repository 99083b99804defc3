/*
 * Holds the data of one scan as plain mutable fields: scan number, peak count, ion mode, retention
 * time as text, parallel m/z, intensity and charge state lists, base peak values and the BPC and
 * TIC totals. Nothing here derives one field from another, so the peak count, base peak values and
 * totals hold only what a caller sets, and nothing checks that the lists match in length. Callers
 * fill it through the setters and read it back through the getters or toString.
 */
package com.braderen.simmet.data;

import java.util.List;

public class LoadScanMZIntensityData
{

    private int itsScanNo=0;
    private int itsPeaksCount=0;
    private int itsIonMode = 0;
    /**
     * Retention time is kept as text, so nothing here parses, compares or orders it.
     */
    private String itsRetentionTime="";
    private List itsMbyZList=null;
    private List itsIntensityList=null;
    private List itsChargeStateList=null;
    /**
     * Base peak intensity and m/z start at -1 rather than 0, so until setBasePeakIntensity or
     * setBasePeakMZ runs the getters return -1.
     */
    private double itsBasePeakIntensity=-1;
    private double itsBasePeakMZ=-1;
    private double itsBPC=0.0;
    private double itsTIC=0.0;

    public int getScanNo()
    {
        return itsScanNo;
    }

    public void setScanNo(int theScanNo)
    {
        this.itsScanNo = theScanNo;
    }

    public int getPeaksCount()
    {
        return itsPeaksCount;
    }

    public void setPeaksCount(int thePeaksCount)
    {
        this.itsPeaksCount = thePeaksCount;
    }

    public int getIonMode()
    {
        return itsIonMode;
    }


    public void setIonMode(int theIonMode)
    {
        this.itsIonMode = theIonMode;
    }
    
    public String getRetentionTime()
    {
        return itsRetentionTime;
    }
    
    public void setRetentionTime(String theRetentionTime)
    {
        this.itsRetentionTime = theRetentionTime;
    }
    
    public List getMbyZList()
    {
        return itsMbyZList;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list, or to
     * the list returned by getMbyZList, show up in this object.
     */
    public void setMbyZList(List theMbyZList)
    {
        this.itsMbyZList = theMbyZList;
    }

    public List getIntensityList()
    {
        return itsIntensityList;
    }

    public void setIntensityList(List theIntensityList)
    {
        this.itsIntensityList = theIntensityList;
    }

    public double getBasePeakIntensity()
    {
        return itsBasePeakIntensity;
    }

    public void setBasePeakIntensity(double theBasePeakIntensity)
    {
        this.itsBasePeakIntensity = theBasePeakIntensity;
    }

    public double getBasePeakMZ()
    {
        return itsBasePeakMZ;
    }

    public void setBasePeakMZ(double theBasePeakMZ)
    {
        this.itsBasePeakMZ = theBasePeakMZ;
    }

    public List getChargeStateList()
    {
        return itsChargeStateList;
    }

    public void setChargeStateList(List theChargeStateList)
    {
        this.itsChargeStateList = theChargeStateList;
    }       
    /**
     * This method returns BPC 
     * BPC -> Intensity of the highest peak of a Mass Spectrum
     * @return Returns the itsBPC.
     */
    public double getBPC()
    {
        return itsBPC;
    }
    
    /**
     * @param theBPC The itsBPC to set.
     */
    public void setBPC( double theBPC )
    {
        itsBPC = theBPC;
    }
    
    /**
     * This method returns TIC 
     * TIC -> Sum of all the peaks in the spectrum.
     * @return Returns the itsTIC.
     */
    public double getTIC()
    {
        return itsTIC;
    }
    
    /**
     * @param theTIC The itsTIC to set.
     */
    public void setTIC( double theTIC )
    {
        itsTIC = theTIC;
    }
    
    public String toString()
    {
        // Each list prints through its own toString, and a list never set prints as null. The
        // retention time prints as empty text until it is set.
        return "itsScan No "+itsScanNo+"\n itsBasePeakIntensity "+itsBasePeakIntensity+"\n itsBasePeakMZ "+itsBasePeakMZ+"\n itsIonMode "+itsIonMode+
        "\nitsPeaksCount "+itsPeaksCount+"\nitsRetentionTime "+itsRetentionTime+"\nitsIntensityList "+itsIntensityList+"\nitsMbyZList "+itsMbyZList+
        "\nitsChargeStateList "+itsChargeStateList;

    }
}
