package com.braderen.simmet.data;

/**
 * <code> MTSData.java </code> stores MB/YZ and intensity data including row reference
 */
public class MTSData {
    
    private double itsMBYZ;
    private double itsIntensity;
    /**
     * Row index defaults to 0 until set, which reads the same as a real index of 0. All values are
     * stored as given, with no range check.
     */
    private int itsRowIndex;
    
    /**
     * set m/z
     * 
     * @param theMBYZ the m/z value to set
     */
    public void setMBYZ(double theMBYZ) {
        itsMBYZ = theMBYZ;
    }
    
    /**
     * get m/z
     * 
     * @return the m/z
     */
    public double getMBYZ() {
        return itsMBYZ;
    }
    
    /**
     * set intensity
     * 
     * @param theIntensity
     */
    public void setIntensity(double theIntensity) {
        itsIntensity = theIntensity;
    }    
    
    /**
     * get intensity
     * @return  intensity
     */
    public double getIntensity() {
        return itsIntensity;
    }

   /**
    * set row index
    * @param theRowIndex the itsRowIndex to set
    */
    public void setRowIndex(int theRowIndex) {
        itsRowIndex = theRowIndex;
    }

    /**
     * get row index
     * @return the itsRowIndex
    */
    public int getRowIndex() {
        return itsRowIndex;
    }
}
