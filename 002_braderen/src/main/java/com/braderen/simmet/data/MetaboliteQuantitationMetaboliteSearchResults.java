/*
 * Groups the search outcome for one profile entry at a given MByZ value: profile number, MByZ
 * value, intensity, charge state, the adduct used, and two lists holding the matched metabolites
 * and their MByZ values. The setters store the given list objects by reference and the getters
 * return those same objects, so a change made through either side is seen by the other. Both lists
 * stay null until they are set, while the adduct starts as empty text.
 */
package com.braderen.simmet.data;

import java.util.List;

public class MetaboliteQuantitationMetaboliteSearchResults {
    private int itsChargeState;
    private int itsProfileNo;
    private double itsMByZValue;
    private double itsIntensity;
    /**
     * This is a raw List with no declared element type, so nothing in this class checks what it
     * holds. It stays null until setMetaboliteList is called.
     */
    private List itsMetaboliteList;
    private String itsAdduct = "";
    /**
     * This list is kept apart from itsMetaboliteList, and no code here ties the two lists' lengths
     * or order together.
     */
    private List itsMetaboliteMZList;

    public MetaboliteQuantitationMetaboliteSearchResults() {
    }


    //----------------------getAdduct------------------------------

    public String getAdduct() {
        return this.itsAdduct;
    }

    //----------------------setAdduct---------------------------------

    public void setAdduct(String theAdduct) {
        this.itsAdduct = theAdduct;
    }

    //----------------------getChargeState------------------------------

    public int getChargeState() {
        return this.itsChargeState;
    }

    //----------------------setChargeState---------------------------------

    public void setChargeState(int theChargeState) {
        this.itsChargeState = theChargeState;
    }

    //----------------------getMetaboliteList------------------------------

    public List getMetaboliteList() {
        return this.itsMetaboliteList;
    }

    //----------------------setMetaboliteList---------------------------------

    public void setMetaboliteList(List theMetaboliteList) {
        // Stores the caller's list object itself, not a copy.
        this.itsMetaboliteList = theMetaboliteList;
    }

    //----------------------getMByZValue------------------------------

    public double getMByZValue() {
        return this.itsMByZValue;
    }

    //----------------------setMByZValue---------------------------------

    public void setMByZValue(double theMByZValue) {
        this.itsMByZValue = theMByZValue;
    }

    //----------------------getIntensity------------------------------

    public double getIntensity() {
        return this.itsIntensity;
    }

    //----------------------setIntensity---------------------------------

    public void setIntensity(double theIntensity) {
        this.itsIntensity = theIntensity;
    }

    //----------------------getProfileNo------------------------------

    public int getProfileNo() {
        return this.itsProfileNo;
    }

    //----------------------setProfileNo---------------------------------

    public void setProfileNo(int theProfileNo) {
        this.itsProfileNo = theProfileNo;
    }

    //----------------------setMetaboliteMZList---------------------------------

    public void setMetaboliteMZList(List theMetaboliteMZList) {
        this.itsMetaboliteMZList = theMetaboliteMZList;
    }

    //----------------------getMetaboliteMZList------------------------------

    public List getMetaboliteMZList() {
        return this.itsMetaboliteMZList;
    }



    //------------------------string representation----------------------//

    public String toString() {
        // Each list is printed through its own toString, or as the text null if it was never set.
        return "itsProfileNo  " + itsProfileNo + " itsMByZValue  " + itsMByZValue + " itsIntensity "
                + itsIntensity + " itsChargeState " + itsChargeState +
                " itsMetaboliteList  " + itsMetaboliteList + " itsAdduct " + itsAdduct +
                " itsMetaboliteMZList " + itsMetaboliteMZList;
    }
}
