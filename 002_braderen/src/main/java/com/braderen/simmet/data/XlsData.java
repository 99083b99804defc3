package com.braderen.simmet.data;

import java.util.List;

/**
 * No field is validated. The lists stay null until set, and nothing checks that they agree with
 * each other.
 */
public class XlsData
{

    private int             itsParentNo;                        // Parent scan no of the spectrum
    /**
     * Starts at 1, whereas the MS level in ScanData starts at 0.
     */
    private int             itsMSLevel = 1;                     // Level of MS data set (MS, MSMS, MS3 etc).
    /**
     * The fields are typed List<Float>, but the accessors use raw List. A list with other element
     * types is therefore accepted, and fails only when an element is read as Float.
     */
    private List<Float>     itsMbyZList;
    private List<Float>     itsIntensityList;
    private List<Integer>   itsChargeList;
    private String          itsProfileName;                     // Name of the sheet from which this profile data is extracted.
    private String          itsSheetName;
    private String          itsFileName;
    /**
     * Empty rather than null, unlike the name fields, which stay null until set.
     */
    private String          itsFuncValue = "";
    /**
     * Stays 0 until set.
     */
    private float           itsPrecursorMbyZ = 0f;


    public int getParentNo()
    {
        return itsParentNo;
    }


    public void setParentNo(int theParentNo)
    {
        itsParentNo = theParentNo;
    }


    public List getMbyZList()
    {
        return itsMbyZList;
    }


    public void setMbyZList(List theMbyZList)
    {
        itsMbyZList = theMbyZList;
    }


    public List getIntensityList()
    {
        return itsIntensityList;
    }


    public void setIntensityList(List theIntensityList)
    {
        itsIntensityList = theIntensityList;
    }

    public String getProfileName()
    {
        return itsProfileName;
    }


    public void setProfileName(String theProfileName)
    {
        itsProfileName = theProfileName;
    }

    public String getSheetName()
    {
        return itsSheetName;
    }


    public void setSheetName(String theSheetName)
    {
        itsSheetName = theSheetName;
    }

    public String getFileName()
    {
        return itsFileName;
    }


    public void setFileName(String theFileName)
    {
        itsFileName = theFileName;
    }


    public List getChargeList()
    {
        return itsChargeList;
    }


    public void setChargeList(List theChargeList)
    {
        itsChargeList = theChargeList;
    }


    public float getPrecursorMbyZ()
    {
        return itsPrecursorMbyZ;
    }


    public void setPrecursorMbyZ(float thePrecursorMbyZ)
    {
        itsPrecursorMbyZ = thePrecursorMbyZ;
    }


    /**
     * Returns the value for MSLevel
     *
     * @return
     *    The value for MSLevel
     */
    public int getMSLevel()
    {
        return itsMSLevel;
    }


    /**
     * Sets the value for MSLevel
     *
     * @param theMSLevel
     *   Four destinct levels (1,2,3) of MS type data are possible.
     *   MS1 MS2 MS3 MSn This will be termed as the MS level of a data set.
     */
    public void setMSLevel(int theMSLevel)
    {
        itsMSLevel = theMSLevel;
    }

    public String getFuncValue()
    {
        return itsFuncValue;
    }

    public void setFuncValue(String theFuncValue)
    {
        itsFuncValue = theFuncValue;
    }
}
