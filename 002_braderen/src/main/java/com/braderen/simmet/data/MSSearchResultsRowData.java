package com.braderen.simmet.data;

/**
 * Stores rows for results i.e. delta mass, metaboliteNo, expMBYZ, intensity,
 * RT, Dt, Adduct, theoMBYZ etc etc
 */
public class MSSearchResultsRowData {
       
    /**
     * Neither equals nor hashCode is overridden, so two rows with equal values count as different
     * in sets and as map keys. Numeric fields default to 0 or 0.0, and nothing marks a value as
     * unset.
     */
    private int itsProfileNo;
    private double itsExperimentalMZ;
    private double itsDeltaMass;
    private double itsIntensity;
    private double itsRetentionTime;
    private double itsDriftTime;
    /**
     * Only the adduct starts as an empty string. Isotope level and peak list name start null, and
     * their getters return null until set.
     */
    private String itsAdduct = "";
    private int itsChargeState;
    private int itsMetaboliteNo;
    private double itsTheoreticalMZ;
    
    private int itsLCMSGroupID;
    private String itsIsotopeLevel;
    private String itsPeakListName;
    private int itsIndexValue;
    
    
    /**
     * get adduct value
     * @return the adduct value
     */
    public String getAdduct() {
       return itsAdduct;
    }
    
    
    /**
     * set adduct value
     * @param theAdduct
     */
    public void setAdduct(String theAdduct) {
        // Accepts null, which replaces the empty-string default.
        itsAdduct = theAdduct;
    }
    
    
    /**
     * get charge state
     */
    public int getChargeState() {
        return itsChargeState;
    }
    
    
    /**
     * set charge state
     * @param theChargeState
     */
    public void setChargeState(int theChargeState) {
        itsChargeState = theChargeState;
    }
    
    
    /**
     * get intensity
     */
    public double getIntensity() {
        return itsIntensity;
    }
    
    
    /**
     * set Intensity
     * @param theIntensity
     */
    public void setIntensity(double theIntensity) {
        itsIntensity = theIntensity;
    }
    
    
    /**
     * get metabolite no
     */
    public int getMetaboliteNo() {
        return itsMetaboliteNo;
    }
    
    
    /**
     * set Metabolite no
     * @param theMetaboliteNo the Metabolite No to set
     */
    public void setMetaboliteNo(int theMetaboliteNo) {
        itsMetaboliteNo = theMetaboliteNo;
    }
    
    
    /**
     * get deltamass
     */
    public double getDeltaMass() {
        return itsDeltaMass;
    }
    
    
    /**
     * set delta mass
     * @param theDeltaMass
     */
    public void setDeltaMass(double theDeltaMass) {
        itsDeltaMass = theDeltaMass;
    }
    
    
    /**
     * get experimental m/z
     */
    public double getExperimentalMZ() {
        return itsExperimentalMZ;
    }
    
    
    /**
     * set experimental m/z
     * @param theExperimentalMZ the Experimental M/Z to set
     */
    public void setExperimentalMZ(double theExperimentalMZ) {
        itsExperimentalMZ = theExperimentalMZ;
    }
    
    
    /**
     * get profile no
     */
    public int getProfileNo() {
        return itsProfileNo;
    }
    
    
    /**
     * set Profile no
     * @param theProfileNo the Profile No to set
     */
    public void setProfileNo(int theProfileNo) {
        itsProfileNo = theProfileNo;
    }
     
    
    /**
     * get retention time
     */
    public double getRetentionTime() {
        return itsRetentionTime;
    }
    
    
    /**
     * set retention time
     * @param theRetentionTime
     */
    public void setRetentionTime(double theRetentionTime) {
        itsRetentionTime = theRetentionTime;
    }
   
    
    /**
     * get drift time
     */
    public double getDriftTime() {
        return itsDriftTime;
    }
    
    
    /**
     * set drift time
     * @param theDriftTime
     */
    public void setDriftTime(double theDriftTime) {
        itsDriftTime = theDriftTime;
    }
    
    
    /**
     * get theoretical m/z
     */
    public double getTheoreticalMZ() {
        return itsTheoreticalMZ;
    }
    
    
    /**
     * set theoritical m/z
     * @param theTheoreticalMZ the Theoretical M/Z to set
     */
    public void setTheoreticalMZ(double theTheoreticalMZ) {
        itsTheoreticalMZ = theTheoreticalMZ;
    }

    
    /**
     * set LC/MSGroup id
     * 
     * @param theLCMSGroupID
     */
    public void setLCMSGroupID(int theLCMSGroupID) {
        itsLCMSGroupID = theLCMSGroupID;        
    }
    
    
    /**
     * get LCMS group id
     * 
     * @return LCMS group id
     */
    public int getLCMSGroupID() {
        return itsLCMSGroupID;
    }    
    
    
    /**
     * get isotope level
     * 
     * @return the itsIsotopeLevel isotope level
     */
    public String getIsotopeLevel() {
        return itsIsotopeLevel;
    }
    
    
    /**
     * set isotope level
     * 
     * @param theIsotopeLevel the itsIsotopeLevel to set
     */
    public void setIsotopeLevel(String theIsotopeLevel) {
        itsIsotopeLevel = theIsotopeLevel;
    }    
    
    
    /**
     * get peak list name
     * 
     * @return the itsPeakListName
     */
    public String getPeakListName() {
        return itsPeakListName;
    }
    
    
    /**
     * set peak list name
     * 
     * @param thePeakListName the itsPeakListName to set
     */
    public void setPeakListName(String thePeakListName) {
        itsPeakListName = thePeakListName;
    }

    
    /**
     * get index value
     * 
     * @return the itsIndexValue
     */
    public int getIndexValue() {
        return itsIndexValue;
    }

    
    /**
     * set index value
     * 
     * @param theIndexValue the itsIndexValue to set
     */
    public void setIndexValue(int theIndexValue) {
        itsIndexValue = theIndexValue;
    }
    
    /**
     * Output starts with a line break and holds only delta mass and metabolite number. Other
     * fields are left out, so two rows that print alike may still differ.
     */
    @Override
    public String toString() {
        return "\n itsDeltaMass  " + itsDeltaMass + " itsMetaboliteNo  " + itsMetaboliteNo;
    }
}
