/*
 * Holds one precursor entry: its m/z, intensity, retention time, drift time and charge state, plus
 * two raw lists of m/z values and intensities. All fields are set and read through plain accessors
 * with no validation. toString lays them out as a labelled multi-line block.
 */
package com.braderen.simmet.data;

import java.util.List;

public class MSEFileData {
    private double itsPrecursorMZ;
    private double itsIntensity;
    private double itsRetentionTime;
    private double itsDriftTime;
    /**
     * Charge state defaults to 1, not 0, so an entry whose charge is never set still reads as
     * singly charged.
     */
    private int itsChargeState = 1;
    private List itsMbyZList;
    /**
     * Kept separate from the m/z list, and nothing in this class ties the two lists to the same
     * length or order.
     */
    private List itsIntensityList;

    public double getPrecursorMZ() {
        return itsPrecursorMZ;
    }

    public void setPrecursorMZ(double thePrecursorMZ) {
        itsPrecursorMZ = thePrecursorMZ;
    }

    public double getIntensity() {
        return itsIntensity;
    }

    public void setIntensity(double theIntensity) {
        itsIntensity = theIntensity;
    }

    public double getRetentionTime() {
        return itsRetentionTime;
    }

    public void setRetentionTime(double theRetentionTime) {
        itsRetentionTime = theRetentionTime;
    }

    public double getDriftTime() {
        return itsDriftTime;
    }

    public void setDriftTime(double theDriftTime) {
        itsDriftTime = theDriftTime;
    }

    public int getChargeState() {
        return itsChargeState;
    }

    public void setChargeState(int theChargeState) {
        itsChargeState = theChargeState;
    }

    public List getMbyZList() {
        return itsMbyZList;
    }

    public void setMbyZList(List theMbyZList) {
        itsMbyZList = theMbyZList;
    }

    public List getIntensityList() {
        return itsIntensityList;
    }

    public void setIntensityList(List theIntensityList) {
        itsIntensityList = theIntensityList;
    }

    @Override
    public String toString() {
        // The block opens with a newline and is framed by dashed rules so it stands apart when
        // appended to other log text. A null list appends as the word "null".
        StringBuffer aBfObj = new StringBuffer();
        // A fixed line feed is used rather than the platform separator, so the text is the same on
        // every system.
        String nl = "\n";
        aBfObj.append(nl);
        aBfObj.append("-----------------------------------------");
        aBfObj.append(nl);
        aBfObj.append("PrecursotMZ:   \t");
        aBfObj.append(itsPrecursorMZ);
        aBfObj.append(nl);
        aBfObj.append("Intensity:     \t");
        aBfObj.append(itsIntensity);
        aBfObj.append(nl);
        aBfObj.append("RetentionTime: \t");
        aBfObj.append(itsRetentionTime);
        aBfObj.append(nl);
        aBfObj.append("DriftTime:   \t");
        aBfObj.append(itsDriftTime);
        aBfObj.append(nl);
        aBfObj.append("ChargeState:  \t");
        aBfObj.append(itsChargeState);
        aBfObj.append(nl);
        aBfObj.append("MbyZList:   \t\t");
        aBfObj.append(itsMbyZList);
        aBfObj.append(nl);
        aBfObj.append("IntensityList:\t");
        aBfObj.append(itsIntensityList);
        aBfObj.append(nl);
        aBfObj.append("-----------------------------------------");
        return aBfObj.toString();
    }
}
