/*
 * Holds one sample's name, number, cycle list, polarity and instrument type as plain settable
 * fields. toString gives a multi-line text of the number, name and cycle list.
 */
package com.braderen.simmet.data;

import java.util.List;

public class Sample {

    private String itsSampleName;

    private int itsSampleNo;

    /**
     * Raw List with no element type. It is null until setCycleList runs, and the caller's list
     * reference is stored as given.
     */
    private List itsCycleList;

    /**
     * Polarity and instrument type start as empty strings, while the name is null until set.
     */
    private String itsPolarity = "";

    private String itsInstrumentType = "";

    public String getSampleName() {
        return itsSampleName;
    }

    public void setSampleName(String theSampleName) {
        itsSampleName = theSampleName;
    }

    public int getSampleNo() {
        return itsSampleNo;
    }

    public void setSampleNo(int theSampleNo) {
        itsSampleNo = theSampleNo;
    }

    public List getCycleList() {
        return itsCycleList;
    }

    public void setCycleList(List theCycleList) {
        itsCycleList = theCycleList;
    }

    public String getPolarity() {
        return itsPolarity;
    }

    /**
     * The parameter has the same name as the field, so this. is needed to reach the field.
     */
    public void setPolarity(String itsPolarity) {
        this.itsPolarity = itsPolarity;
    }

    public String getInstrumentType() {
        return itsInstrumentType;
    }

    public void setInstrumentType(String theInstrumentType) {
        this.itsInstrumentType = theInstrumentType;
    }

    @Override
    public String toString() {
        // Polarity and instrument type are left out of the text. A null name or cycle list prints
        // as "null".
        return "Sample : \n" + "itsSampleNo: " + itsSampleNo + "\n itsSampleName: " + itsSampleName + "\n itsCycleList: \n " + itsCycleList;
    }

}
