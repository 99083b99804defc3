/*
 * Holds one scan's data as plain mutable fields: scan number, peak count, ion mode, retention time
 * as text, parallel m/z and intensity lists, base peak values and the BPC and TIC totals. No
 * method derives one field from another, so the peak count, base peak values and totals hold only
 * what callers set, and nothing checks that the two lists have the same length. It mirrors
 * LoadScanMZIntensityData without the charge state list.
 */
package com.braderen.simmet.data;

import java.util.List;

public class LoadScanMZXMLData
{

    private int itsScanNo=0;
    private int itsPeaksCount=0;
    private int itsIonMode = 0;
    private String itsRetentionTime="";
    private List itsMbyZList=null;
    private List itsIntensityList=null;
    /**
     * Base peak fields start at -1, so getBasePeakIntensity and getBasePeakMZ return -1 until
     * their setters run, while BPC and TIC start at 0.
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

    public void setMbyZList(List theMbyZList)
    {
        this.itsMbyZList = theMbyZList;
    }

    public List getIntensityList()
    {
        return itsIntensityList;
    }

    /**
     * The list reference is stored as given, so the caller and this object share it, and a change
     * made through either is seen by both.
     */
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
        // Lists never set print as null, and BPC and TIC are left out of this text.
        return "itsScan No "+itsScanNo+"\n itsBasePeakIntensity "+itsBasePeakIntensity+"\n itsBasePeakMZ "+itsBasePeakMZ+"\n itsIonMode "+itsIonMode+
        "\nitsPeaksCount "+itsPeaksCount+"\nitsRetentionTime "+itsRetentionTime+"\nitsIntensityList "+itsIntensityList+"\nitsMbyZList "+itsMbyZList;

    }
}
