/*
 * Holds one search hit as a plain mutable record: profile number, m/z, intensity, retention and
 * drift times, adduct, charge state, the matched metabolite and metabolite m/z lists, LCMS group
 * ID, isotope level and peak list name. Each field has a plain getter and setter with no checks,
 * so any value is accepted, and reads return exactly what was last set. toString gives a one-line
 * dump for logging.
 */
package com.braderen.simmet.data;

import java.util.List;

public class MSDataSearchResults {
    private int itsProfileNo;
    private double itsMByZValue; // M/z values
    private double itsIntensity; // intensity value
    private double itsRetentionTime; // retention time
    private double itsDriftTime; // drift time
    /**
     * Starts as an empty string, so getAdduct never returns null unless null is set explicitly;
     * the isotope level and peak list name have no default and start as null.
     */
    private String itsAdduct = ""; // Adduct
    private int itsChargeState; // Charge state value
    /**
     * Raw list with no element type, so the compiler checks nothing about its contents; both
     * metabolite lists start as null until a setter runs.
     */
    private List itsMetaboliteList; // Metabolite list
    private List itsMetaboliteMZList; // Metabolite M/z list
    private int itsLCMSGroupID; // LCMS Group ID
    private String itsIsotopeLevel;
    private String itsPeakListName;

    public String getAdduct() {
        return itsAdduct;
    }

    public void setAdduct(String theAdduct) {
        this.itsAdduct = theAdduct;
    }

    public int getChargeState() {
        return itsChargeState;
    }

    public void setChargeState(int theChargeState) {
        this.itsChargeState = theChargeState;
    }

    public double getIntensity() {
        return itsIntensity;
    }

    public void setIntensity(double theIntensity) {
        this.itsIntensity = theIntensity;
    }

    public List getMetaboliteList() {
        // Returns the stored reference itself, so a caller that changes the list also changes what
        // this object holds.
        return itsMetaboliteList;
    }

    public void setMetaboliteList(List theMetaboliteList) {
        // Keeps the caller's list by reference without copying it, and accepts null.
        this.itsMetaboliteList = theMetaboliteList;
    }

    public double getMByZValue() {
        return itsMByZValue;
    }

    public void setMByZValue(double theMByZValue) {
        this.itsMByZValue = theMByZValue;
    }

    public int getProfileNo() {
        return itsProfileNo;
    }

    public void setProfileNo(int theProfileNo) {
        this.itsProfileNo = theProfileNo;
    }

    public double getRetentionTime() {
        return itsRetentionTime;
    }

    public void setRetentionTime(double theRetentionTime) {
        this.itsRetentionTime = theRetentionTime;
    }

    public double getDriftTime() {
        return itsDriftTime;
    }

    public void setDriftTime(double theDriftTime) {
        this.itsDriftTime = theDriftTime;
    }

    public List getMetaboliteMZList() {
        return itsMetaboliteMZList;
    }

    public void setMetaboliteMZList(List theMetaboliteMZList) {
        this.itsMetaboliteMZList = theMetaboliteMZList;
    }

    public void setLCMSGroupID(int theLCMSGroupID) {
        this.itsLCMSGroupID = theLCMSGroupID;

    }

    public int getLCMSGroupID() {
        return itsLCMSGroupID;
    }

    /**
     * @return the isotopeLevel
     */
    public String
        getIsotopeLevel() {
        return itsIsotopeLevel;
    }

    /**
     * @param isotopeLevel
     *            the isotopeLevel to set
     */
    public void setIsotopeLevel(String isotopeLevel) {
        itsIsotopeLevel = isotopeLevel;
    }

    /**
     * @return the itsPeakListName
     */
    public String getPeakListName() {
        return itsPeakListName;
    }

    /**
     * @param thePeakListName
     *            the itsPeakListName to set
     */
    public void setPeakListName(String thePeakListName) {
        this.itsPeakListName = thePeakListName;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for any list or adduct that was never set. The LCMS
        // group ID, isotope level and peak list name are not part of this text.
        return "itsProfileNo  " + itsProfileNo + " itsMByZValue  " + itsMByZValue + " itsIntensity " + itsIntensity
                + " itsChargeState " + itsChargeState + " itsMetaboliteList  " + itsMetaboliteList + " itsAdduct "
                + itsAdduct + " itsRetentionTime " + itsRetentionTime + " itsDriftTime " + itsDriftTime
                + " itsMetaboliteMZList " + itsMetaboliteMZList;
    }

}
