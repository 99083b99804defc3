/*
 * Holds the settings for one search as a Serializable bundle: a flag choosing the MS search path,
 * a parameter object for the MS search, one for the MSMS search, and a flag for experimental MSMS
 * identification. Callers fill it through the setters and read it back through the getters in any
 * order, and no method checks that the object for the chosen path was ever set.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

public class HTPSearchParameters  implements Serializable{
    /**
     * Fixed so that Java serialization does not derive a version from the class shape; changing it
     * makes earlier serialized instances unreadable.
     */
    static final long serialVersionUID = -2829138246510236848L;
    private boolean isMSSearchRadioButtonSelected;
    /**
     * Both parameter objects stay null until set and are serialized with this object, so a
     * non-null one whose type is not Serializable makes writing fail with
     * NotSerializableException.
     */
    private MSDataSearchParameters itsMSDataSearchParameters;
    private MSMSDataSearchParameters itsMSMSDataSearchParameters; 
    /**
     * Starts true, while the search-path flag starts false.
     */
    private boolean IsExperimentalMSMIdentificationSelected = true;

    public HTPSearchParameters()
    {}

    public boolean getIsMSSearchRadioButtonSelected()
    {
        return isMSSearchRadioButtonSelected;
    }
    public void setIsMSSearchRadioButtonSelected(boolean theIsMSSearchRadioButtonSelected)
    {
        this.isMSSearchRadioButtonSelected=theIsMSSearchRadioButtonSelected;
    }
    public MSDataSearchParameters getMSDataSearchParameters()
    {
        return itsMSDataSearchParameters;
    }
    public void setMSDataSearchParameters(
            MSDataSearchParameters theMSDataSearchParameters) 
    {
        this.itsMSDataSearchParameters = theMSDataSearchParameters;
    }
    public MSMSDataSearchParameters getMSMSDataSearchParameters()
    {
        return itsMSMSDataSearchParameters;
    }
    public void setMSMSDataSearchParameters(
            MSMSDataSearchParameters theMSMSDataSearchParameters) 
    {
        this.itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
    }


    /**
     * Unset parameter objects print as null; set ones supply their own toString text.
     */
    public String toString()
    {
        String aStr = "isMSSearchRadioButtonSelected: "+ isMSSearchRadioButtonSelected +
                             "\n" +
                             "MSDataSearchParameters: " + itsMSDataSearchParameters +
                             "\n" +
                             "MSMSDataSearchParameters: " + itsMSMSDataSearchParameters;
        return aStr;
    }
    public void setIsExperimentalMSMSIdentificationSelected(boolean theIsExperimentalMSMIdentificationSelected) {
	IsExperimentalMSMIdentificationSelected = theIsExperimentalMSMIdentificationSelected;	
    }
    public boolean IsExperimentalMSMSIdentificationSelected(){
	return IsExperimentalMSMIdentificationSelected;
    }

}
