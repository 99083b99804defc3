package com.braderen.simmet.data;

/**
 * <code> MSProfileData.java </code> stores profile data such as MB/YZ and intensity
 */
public class MSProfileData {
    
    /**
     * Both values default to 0.0 until set, so an unset point reads the same as a real zero
     * reading.
     */
    private double itsMBYZ;
    private double itsIntensity;
    
    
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
    
   
}
