package com.braderen.simmet.data;

import java.util.List;

/**
 * Holds one spectrum. The lists are raw and kept by reference, so later changes a caller makes to
 * them show through the getters.
 */
public class LoadScanData
{

    private int itsSpectrumID=0;
    private int itsIonMode = 0;
    /**
     * Nothing here checks that the m/z and intensity lists have the same length.
     */
    private List itsMbyZList=null;
    private List itsIntensityList=null;
    private double itsTIC=0;
    private double itsBPC=0;


    public int getSpectrumID()
    {
        return itsSpectrumID;
    }

    public void setSpectrumID(int theSpectrumID)
    {
        this.itsSpectrumID = theSpectrumID;
    }

    public int getIonMode()
    {
        return itsIonMode;
    }


    public void setIonMode(int theIonMode)
    {
        this.itsIonMode = theIonMode;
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

    public void setIntensityList(List theIntensityList)
    {
        this.itsIntensityList = theIntensityList;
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

    /**
     * Labels the spectrum ID as itsScanNo and leaves out TIC and BPC.
     */
    public String toString()
    {
        return "itsScanNo : "+itsSpectrumID+"\n"+
        "itsIonMode : "+itsIonMode+"\n"+
        "itsIntensityList : "+itsIntensityList+"\n"+
        "itsMbyZList : "+itsMbyZList+"\n";

    }
}
