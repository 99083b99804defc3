package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.util.List;

/**
 * Holds per-scan values as plain fields with no validation; each setter stores its argument as
 * given and each getter returns it unchanged.
 */
public class ScanData
{
    private int     itsScanNo                    = 0  ; // Scan number of the data set 
    /**
     * Stays 0 until setMSLevel is called, and any int is accepted, so 0 here means the level was
     * never set.
     */
    private int     itsMSLevel                   = 0  ; // Level of MS data set (MS, MSMS, MS3 etc).
    private double  itsPrecursorMZ               = 0.0; // Precursor M/Z of the data set.
    private int     itsParentSpecID              = 0  ; // Parent spectrum (precursor) to the fragment spectrum.
    /**
     * Starts at -1, which no measured intensity takes, so callers can tell an unset precursor
     * intensity from a real one.
     */
    private double  itsPrecursorIntensity        =-1  ; // Intensity of the precursor M/Z of the data set.
    /**
     * Null until set. The list is stored and returned by reference, so changes made on either side
     * are seen by the other. As a raw List, its element type is not checked.
     */
    private List    itsChargeStateList          =null ; // Charge state of the precursor M/Z of the data set.
    /**
     * Kept apart from the charge list and starts at 1; nothing here checks that this charge
     * appears in that list.
     */
    private int     itsDefaultChargeState        = 1  ; // Default charge to be selected for the precursor m/z.
    /**
     * Separate from itsPrecursorMZ, so the value read from the file survives when the working
     * precursor m/z is changed.
     */
    private double  itsFilePrecursorMZ           = 0.0; // Precursor M/Z as specified in the file.
    /**
     * Same reference rule as itsChargeStateList. Being a separate field, the file charges survive
     * changes to the working list.
     */
    private List    itsFileChargeStateList      =null ; // Charge state as specified in the file.
    /**
     * Held as text and starting as a single space rather than empty, so a test for an empty string
     * will not find an unset time.
     */
    private String  itsRetentionTime             = " "; // Retention time of this data set.
    /**
     * Looked up from MenuBundle every time a ScanData is constructed.
     */
    private String  itsRetentionTimeUnit         = MenuBundle.getValue("UNIT_SECONDS"); // Name for the Unit of the Retention Time.
    /**
     * Same single-space default as the retention time.
     */
    private String  itsDriftTime                   = " "; // Drift Time of the data set.
    private String  itsDriftTimeUnit               = MenuBundle.getValue("UNIT_SECONDS"); // Name for the Unit of the Drift Time.
    /**
     * Starts at 0xFF until setPolarity is called.
     */
    private int     itsPolarity                  = 0xFF;

    private boolean itsIsRAWFileToBeCentroided          = false; // Flag if the incoming RAW file is to be centroided before processing. 
    private float   itsCentroidPeakWidth                = 0.0F;  // Peak width considered for the centroid conversion.
    /**
     * Defaults to true, unlike the centroiding flag above, which defaults to false.
     */
    private boolean itsIsProfileModePeakTopsOnly        = true;  

    /**
     * Stays -1 until set, like the precursor intensity. This field and itsTIC are independent, so
     * setting one leaves the other unchanged.
     */
    private double  itsTotalIonCurrent           = -1  ; // Total ion current of the data set.
    /**
     * Stays -1 until set. It is independent of itsBPC, which starts at 0.
     */
    private double  itsBasePeakIntensity         = -1  ; // Maximum intensity among all intensity values in the data.
    private String itsThermoMassAnalyzerType="";
    /**
     * Starts at 1, not 0.
     */
    private int itsSpectrumType =1;

         
   /**
    * Starts at 0, not -1, so an unset value here cannot be told apart from a zero current.
    */
   private  double itsTIC=0;
    private   double itsBPC=0;
    private  String itsCollisionEnergy="";
 
    private String itsInstrumentType = "";
    private String itsInstrument="";
    private String itsIonisation="";
    private String itsMassAnalyzer="";

    /**
     * Returns the value for ScanNo
     * @return The value for ScanNo
     */
    public int getScanNo()
    {
        return itsScanNo;
    }

    /**
     * Sets the value for ScanNo
     * @param theScanNo
     *   The value for ScanNo to be set
     */
    public void setScanNo(int theScanNo)
    {
        itsScanNo = theScanNo;
    }

    /**
     * Returns the value for MSLevel
     * @return The value for MSLevel
     */
    public int getMSLevel()
    {
        return itsMSLevel;
    }

    /**
     * Sets the value for MSLevel
     * @param theMSLevel
     *   Four destinct levels (1,2,3) of MS type data are possible.
     *   MS1 MS2 MS3 MSn This will be termed as the MS level of a data set.
     */
    public void setMSLevel(int theMSLevel)
    {
        itsMSLevel = theMSLevel;
    }

    /**
     * Returns the value for PrecursorMZ
     * @return The value for PrecursorMZ
     */
    public double getPrecursorMZ()
    {
        return itsPrecursorMZ;
    }

    /**
     * Sets the value for PrecursorMZ
     * @param thePrecursorMZ
     *   M/Z of the precursor
     */
    public void setPrecursorMZ(double thePrecursorMZ)
    {
        itsPrecursorMZ = thePrecursorMZ;
    }

    /**
     * Returns the value for ParentSpecID
     * @return The value for ParentSpecID
     */
    public int getParentSpecID()
    {
        return itsParentSpecID;
    }

    /**
     * Sets the value for ParentSpecID
     * @param theParentSpecID
     *   Parent spectrum (precursor) to the fragment spectrum.
     */
    public void setParentSpecID(int theParentSpecID)
    {
        itsParentSpecID = theParentSpecID;
    }

    /**
     * Returns the value for PrecursorIntensity
     * @return The value for PrecursorIntensity
     */
    public double getPrecursorIntensity()
    {
        return itsPrecursorIntensity;
    }

    /**
     * Sets the value for PrecursorIntensity
     * @param thePrecursorIntensity
     *   Intensity of the precursor m/z
     */
    public void setPrecursorIntensity(double thePrecursorIntensity)
    {
        itsPrecursorIntensity = thePrecursorIntensity;
    }

    /**
     * Returns the value for ChargeState
     * @return The value for ChargeState
     */
    public List getChargeStateList()
    {
        return itsChargeStateList;
    }

    /**
     * Sets the value for ChargeState
     * @param theChargeStateList
     *   The value for ChargeState to be set
     */
    public void setChargeStateList(List theChargeStateList)
    {
        itsChargeStateList = theChargeStateList;
    }

    /**
     * Sets the value for Default ChargeState.
     * @param theDefaultChargeState
     *   The value for ChargeState to be set as default
     */
    public void setDefaultChargeState(int theDefaultChargeState)
    {
        itsDefaultChargeState = theDefaultChargeState;
    }

    /**
     * Returns the value for ChargeState
     * @return The value for ChargeState
     */
    public int getDefaultChargeState()
    {
        return itsDefaultChargeState;
    }

    /**
     * @return Returns the filePrecursorMZ.
     */
    public double getFilePrecursorMZ()
    {
        return itsFilePrecursorMZ;
    }

    /**
     * @param theFilePrecursorIntensity
     *            The PrecursorMZ to be set
     */
    public void setFilePrecursorMZ(double theFilePrecursorIntensity)
    {
        itsFilePrecursorMZ = theFilePrecursorIntensity;
    }

    /**
     * @return Returns the fileChargeStateList.
     */
    public List getFileChargeStateList()
    {
        return itsFileChargeStateList;
    }

    /**
     * @param theFileChargeStateList
     *            The ChargeState to be set
     */
    public void setFileChargeStateList(List theFileChargeStateList)
    {
        itsFileChargeStateList = theFileChargeStateList;
    }

    /**
     * Returns the value for RetentionTime
     * 
     * @return The value for RetentionTime
     */
    public String getRetentionTime()
    {
        return itsRetentionTime;
    }

    /**
     * Sets the value for RetentionTime
     * 
     * @param theRetentionTime
     *            The value for RetentionTime to be set
     */
    public void setRetentionTime(String theRetentionTime)
    {
        itsRetentionTime = theRetentionTime;
    }

    /**
     * Returns the value for DriftTime
     * 
     * @return The value for DriftTime
     */
    public String getDriftTime()
    {
        return itsDriftTime;
    }

    /**
     * Sets the value for DriftTime
     * 
     * @param theDriftTime
     *            The value for DriftTime to be set
     */
    public void setDriftTime(String theDriftTime)
    {
        itsDriftTime = theDriftTime;
    }

    /**
     * Returns the value for RetentionTimeUnit
     * 
     * @return The value for RetentionTimeUnit
     */
    public String getRetentionTimeUnit()
    {
        return itsRetentionTimeUnit;
    }

    /**
     * Sets the value for RetentionTimeUnit
     * 
     * @param theRetentionTimeUnit
     *            The value for RetentionTimeUnit to be set
     */
    public void setRetentionTimeUnit(String theRetentionTimeUnit)
    {
        itsRetentionTimeUnit = theRetentionTimeUnit;
    }

    /**
     * Returns the value for DriftTimeUnit
     * 
     * @return The value for DriftTimeUnit
     */
    public String getDriftTimeUnit()
    {
        return itsDriftTimeUnit;
    }

    /**
     * Sets the value for DriftTimeUnit
     * 
     * @param theDriftTimeUnit
     *            The value for DriftTimeUnit to be set
     */
    public void setDriftTimeUnit(String theDriftTimeUnit)
    {
        itsDriftTimeUnit = theDriftTimeUnit;
    }

    /**
     * Returns the value for Polarity
     * 
     * @return The value for Polarity
     */
    public int getPolarity()
    {
        return itsPolarity;
    }

    /**
     * Sets the value for Polarity
     * 
     * @param thePolarity
     *            The value for Polarity to be set
     */
    public void setPolarity(int thePolarity)
    {
        itsPolarity = thePolarity;
    }

    /**
     * @return Returns the itsIsRAWFileToBeCentroided.
     */
    public boolean getIsRAWFileToBeCentroided()
    {
        return itsIsRAWFileToBeCentroided;
    }

    /**
     * @param theRAWFileToBeCentroided
     *            is RAW file to be centroided or not
     */
    public void setIsRAWFileToBeCentroided(boolean theRAWFileToBeCentroided)
    {
        this.itsIsRAWFileToBeCentroided = theRAWFileToBeCentroided;
    }

    /**
     * @return Returns the itsCentroidPeakWidth.
     */
    public float getCentroidPeakWidth()
    {
        return itsCentroidPeakWidth;
    }

    /**
     * @param theCentroidPeakWidth
     *            is the given centroid peak width
     */
    public void setCentroidPeakWidth(float theCentroidPeakWidth)
    {
        this.itsCentroidPeakWidth = theCentroidPeakWidth;
    }

    /**
     * @return Returns the theIsProfileModePeakTopsOnly.
     */
    public boolean getIsProfileModePeakTopsOnly()
    {
        return itsIsProfileModePeakTopsOnly;
    }

    /**
     * @param theIsProfileModePeakTopsOnly
     *            true, if it is required to have peak tops only
     *            false, if all the peaks
     */
    public void setIsProfileModePeakTopsOnly(boolean theIsProfileModePeakTopsOnly)
    {
        this.itsIsProfileModePeakTopsOnly = theIsProfileModePeakTopsOnly;
    }
    

    /**
     * Gets the base peak intensity
     * @return Returns the itsBasePeakIntensity.
     */
    public double getBasePeakIntensity()
    {
        return itsBasePeakIntensity;
    }

    /**
     * Sets the base peak intensity.
     * @param theBasePeakIntensity The itsBasePeakIntensity to set.
     */
    public void setBasePeakIntensity(double theBasePeakIntensity)
    {
        this.itsBasePeakIntensity = theBasePeakIntensity;
    }

    /**
     * @return Returns the itsTotalIonCurrent.
     */
    public double getTotalIonCurrent()
    {
        return itsTotalIonCurrent;
    }

    /**
     * @param theTotalIonCurrent
     *            The itsTotalIonCurrent to set.
     */
    public void setTotalIonCurrent(double theTotalIonCurrent)
    {
        this.itsTotalIonCurrent = theTotalIonCurrent;
    }

    /**
     * @return the itsThermoMassAnalyzerType
     */
    public String getThermoMassAnalyzerType() 
    {
        return itsThermoMassAnalyzerType;
    }

    /**
     * @param theThermoMassAnalyzerType the itsThermoMassAnalyzerType to set
     */
    public void setThermoMassAnalyzerType(String theThermoMassAnalyzerType) 
    {
        this.itsThermoMassAnalyzerType = theThermoMassAnalyzerType;
    }
    public int getSpectrumType()
    {
        return itsSpectrumType;
    }
      public void setSpectrumType(int theSpectrumType)
    {
        itsSpectrumType = theSpectrumType;
    }

  
    public double getBPC()
    {
     return itsBPC;
    }
     public void setBPC(double theBPC)
    {
        itsBPC = theBPC;
    }
    public double getTIC()
    {
        return itsTIC;
    }
     public void setTIC(double theTIC)
    {
        itsTIC = theTIC;
    }
    public String getInstrumentType()
    {
        return itsInstrumentType;
    }
     public void setInstrumentType(String theInstrumentType)
    {
        itsInstrumentType = theInstrumentType;
    }

    public void setInstrument(String theInstrument)
    {
        itsInstrument = theInstrument;
    }

    public String getInstrument()
    {
    return itsInstrument;
    }
    
    public void setIonisation(String theIonisation)
    {
        itsIonisation = theIonisation;
    }

    public String getIonisation()
    {
        return itsIonisation;
    }
     public void setMassAnalyzer(String theMassAnalyzer)
    {
        itsMassAnalyzer = theMassAnalyzer;
    }
     public String getMassAnalyzer()
    {
        return itsMassAnalyzer;
    }
      
    public void setCollisionEnergy(String theCollisionEnergy)
    {
        itsCollisionEnergy = theCollisionEnergy;
    }
    
    public String getCollisionEnergy()
    {
        return itsCollisionEnergy;
    }
    /**
     *
     * @return
     *  A long string representing this object
     */
    public String toString()
    {
          // Lists most fields one per line. TIC, BPC, collision energy and the instrument,
          // ionisation and mass analyzer fields are not included.
          return    "ScanNo : " + itsScanNo + "\n" +
                    "PrecursorMZ : " + itsPrecursorMZ + "\n" +
                    "MSLevel : " + itsMSLevel + "\n" +
                    "ParentSpecID : " + itsParentSpecID + "\n" +
                    "PrecursorIntensity : " + itsPrecursorIntensity + "\n" +
                    "ChargeStateList : " + itsChargeStateList + "\n" +
                    "DefaultChargeState : " + itsDefaultChargeState + "\n" +
                    "RetentionTime : " + itsRetentionTime + "\n" +
                    "DriftTime : " + itsDriftTime + "\n" +
                    "RetentionTimeUnit : " + itsRetentionTimeUnit + "\n" +
                    "DriftTimeUnit : " + itsDriftTimeUnit + "\n" +
                    "Polarity : " + itsPolarity + "\n" +
                    "FilePrecursorMZ : " + itsFilePrecursorMZ + "\n" +
                    "IsProfileModePeakTopsOnly : " + itsIsProfileModePeakTopsOnly + "\n" +
                    "IsRAWFileToBeCentroided : " + itsIsRAWFileToBeCentroided  + "\n" +
                    "CentroidPeakWidth : " + itsCentroidPeakWidth + "\n" +
                    "BasePeakIntensity : " + itsBasePeakIntensity + "\n" +
                    "TotalIonCurrent : " + itsTotalIonCurrent + "\n" +
                    "ThermoMassAnalyzerType : " + itsThermoMassAnalyzerType + "\n" +    
                    "FileChargeStateList : " + itsFileChargeStateList + "\n" +
                    "SpectrumType : " + itsSpectrumType;
    }
}
