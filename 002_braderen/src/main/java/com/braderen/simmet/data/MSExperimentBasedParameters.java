package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * this class hold MS Search page data
 */
public class MSExperimentBasedParameters extends MSCommonSearchParameters implements Serializable {
	
    /**
     * Fixed stream ID. Objects written earlier can only be read back while this value stays the
     * same. Changing it makes reading them fail with InvalidClassException.
     */
    static final long serialVersionUID = -2829130418190236848L;
    // Default value constant variables
    public final float METABOLITE_SCORE_MIN_VALUE = 0;
    public final float METABOLITE_SCORE_MAX_VALUE = 1;
    public final float METABOLITE_SCORE_DEFAULT_VALUE = 0.05f;
    /**
     * The range defaults and bounds are private and reachable only through the getters further
     * down. In-source voltage runs from 0 to 50 and collision energy from 1 to 50.
     */
    private final int IN_SOURCE_RANGE_FROM_DEFAULT_VALUE = 0;
    private final int IN_SOURCE_RANGE_TO_DEFAULT_VALUE = 50;
    private final int COLLISION_ENERGY_RANGE_FROM_DEFAULT_VALUE = 1;
    private final int COLLISION_ENERGY_RANGE_TO_DEFAULT_VALUE = 50;
    private final int IN_SOURCE_VOLTAGE_RANGE_MIN_VALUE = 0;
    private final int IN_SOURCE_VOLTAGE_RANGE_MAX_VALUE = 50;
    private final int COLLISION_ENERGY_RANGE_MIN_VALUE = 1;
    private final int COLLISION_ENERGY_RANGE_MAX_VALUE = 50;

    /**
     * Check-box states. Collision energy and the instrument, instrument type and ionization
     * select-all boxes start checked. In-source voltage and adduct select-all start unchecked.
     */
    private boolean isExperimentalInSourceVoltageRangeSelected = false; // InSource Voltage Range
                                                                        // selected check box
    private boolean isExperimentalCollisionEnergyRangeSelected = true; // CollisionEnergy Energy
                                                                       // Range selected check box
    private boolean isExperimentalAdductSelectAllSelected = false; // Adduct Select All Selected
                                                                   // check box
    private boolean isExperimentalInstrumentSelectAllChkBxSelected = true; // Instrument Select
                                                                           // All Selected check box
    private boolean isExperimentalInstrumentTypeSelectAllChkBxSelected = true; // Instrument Type
                                                                               // Select All
                                                                               // Selected check
                                                                               // box
    private boolean isExperimentalIonizationSelectAllChkBxSelected = true; // Ionization Select All
                                                                           // Selected check box

    private int itsExperimentalInSource_From_Value = 0; // InSource From Range initial value=0
    private int itsExperimentalInSource_To_Value = 0; // InSource To Range initial value=0
    private int itsExperimentalCollisionRange_FROM_Value = 1; // CollisionEnergy From Range
                                                              // initial value=1
    private int itsExperimentalCollisionRange_To_Value = 50; // CollisionEnergy To Range initial
                                                             // value=50
    private List itsExperimentalSelectedInstrumentList; // Instrument Select All List
    /**
     * These lists and the map stay null until set. Setters keep the caller's object without
     * copying, so later edits by the caller are seen here.
     */
    private List itsExperimentalSelectedInstrumentTypeList; // Instrument Type List
    private List itsExperimentalSelectedIonizationList; // Ionization List
    private Map itsExperimentalSelectedAdductMap; // Adduct Map
    private List itsExperimentalMSDatabaseList; // MS - Databases List

    private boolean isNotPattenMatchingSelected = true;

    /**
     * Error tolerance default Da unit value 0.1
     */
    public final float EXPERIMENTAL_MS_ERROR_TOLERANCE_DEFAULT_DA = 0.1f;

    /**
     * Score reporting is on by default, and the score itself starts at
     * METABOLITE_SCORE_DEFAULT_VALUE (0.05).
     */
    private boolean isExperimentalReportMetaboliteSelected = true; // report metabolite of this
                                                                   // score
    // smaller than value
    private float itsExperimentalReportMetaboliteScore = METABOLITE_SCORE_DEFAULT_VALUE; // Metabolite
                                                                                         // Score
    /*
     * "Positive and Negative Mode" Checkboxes selection flag variable.
     */
    private boolean isPositiveModeCheckBoxSelected = false;
    /**
     * Both polarity boxes start unchecked. Nothing in this class stops both from being set at
     * once.
     */
    private boolean isNegativeModeCheckBoxSelected = false;

    /**
     * The superclass constructor runs before this body, so this replaces whatever tolerance value
     * it set with the 0.1 Da experimental default. Only the value is set here; the unit stays
     * whatever the superclass holds.
     */
    public MSExperimentBasedParameters() {
        /* Setting the default value 0.1 for Error Tolerance TextBox in Experimental MS */
        itsErrorTolerance = EXPERIMENTAL_MS_ERROR_TOLERANCE_DEFAULT_DA;
    }

    /**
	 * @return the isExperimentalInSourceVoltageRangeSelected
	 */
	public boolean isExperimentalInSourceVoltageRangeSelected() {
		return isExperimentalInSourceVoltageRangeSelected;
	}

	/**
	 * @param theisExperimentalInSourceVoltageRangeSelected the isExperimentalInSourceVoltageRangeSelected to set
	 */
	public void setExperimentalInSourceVoltageRangeSelected(
			boolean theisExperimentalInSourceVoltageRangeSelected) {
		this.isExperimentalInSourceVoltageRangeSelected = theisExperimentalInSourceVoltageRangeSelected;
	}

	/**
	 * @return the isExperimentalCollisionEnergyRangeSelected
	 */
	public boolean isExperimentalCollisionEnergyRangeSelected() {
		return isExperimentalCollisionEnergyRangeSelected;
	}

	/**
	 * @param theisExperimentalCollisionEnergyRangeSelected the isExperimentalCollisionEnergyRangeSelected to set
	 */
	public void setExperimentalCollisionEnergyRangeSelected(
			boolean theisExperimentalCollisionEnergyRangeSelected) {
		this.isExperimentalCollisionEnergyRangeSelected = theisExperimentalCollisionEnergyRangeSelected;
	}

	/**
	 * @return the isExperimentalAdductSelectAllSelected
	 */
	public boolean isExperimentalAdductSelectAllSelected() {
		return isExperimentalAdductSelectAllSelected;
	}

	/**
	 * @param theisExperimentalAdductSelectAllSelected the isExperimentalAdductSelectAllSelected to set
	 */
	public void setExperimentalAdductSelectAllSelected(
			boolean theisExperimentalAdductSelectAllSelected) {
		this.isExperimentalAdductSelectAllSelected = theisExperimentalAdductSelectAllSelected;
	}

	/**
	 * @return the isExperimentalInstrumentSelectAllChkBxSelected
	 */
	public boolean isExperimentalInstrumentSelectAllChkBxSelected() {
		return isExperimentalInstrumentSelectAllChkBxSelected;
	}

	/**
	 * @param theisExperimentalInstrumentSelectAllChkBxSelected the isExperimentalInstrumentSelectAllChkBxSelected to set
	 */
	public void setExperimentalInstrumentSelectAllChkBxSelected(
			boolean theisExperimentalInstrumentSelectAllChkBxSelected) {
		this.isExperimentalInstrumentSelectAllChkBxSelected = theisExperimentalInstrumentSelectAllChkBxSelected;
	}

	/**
	 * @return the isExperimentalInstrumentTypeSelectAllChkBxSelected
	 */
	public boolean isExperimentalInstrumentTypeSelectAllChkBxSelected() {
		return isExperimentalInstrumentTypeSelectAllChkBxSelected;
	}

	/**
	 * @param theisExperimentalInstrumentTypeSelectAllChkBxSelected the isExperimentalInstrumentTypeSelectAllChkBxSelected to set
	 */
	public void setExperimentalInstrumentTypeSelectAllChkBxSelected(
			boolean theisExperimentalInstrumentTypeSelectAllChkBxSelected) {
		this.isExperimentalInstrumentTypeSelectAllChkBxSelected = theisExperimentalInstrumentTypeSelectAllChkBxSelected;
	}

	/**
	 * @return the isExperimentalIonizationSelectAllChkBxSelected
	 */
	public boolean isExperimentalIonizationSelectAllChkBxSelected() {
		return isExperimentalIonizationSelectAllChkBxSelected;
	}

	/**
	 * @param theisExperimentalIonizationSelectAllChkBxSelected the isExperimentalIonizationSelectAllChkBxSelected to set
	 */
	public void setExperimentalIonizationSelectAllChkBxSelected(
			boolean theisExperimentalIonizationSelectAllChkBxSelected) {
		this.isExperimentalIonizationSelectAllChkBxSelected = theisExperimentalIonizationSelectAllChkBxSelected;
	}

	/**
	 * @return the itsExperimentalInSource_From_Value
	 */
	public int getExperimentalInSource_From_Value() {
		return itsExperimentalInSource_From_Value;
	}

	/**
	 * @param theExperimentalInSource_From_Value the itsExperimentalInSource_From_Value to set
	 */
	public void setExperimentalInSource_From_Value(int theExperimentalInSource_From_Value) {
		this.itsExperimentalInSource_From_Value = theExperimentalInSource_From_Value;
	}

	/**
	 * @return the itsExperimentalInSource_To_Value
	 */
	public int getExperimentalInSource_To_Value() {
		return itsExperimentalInSource_To_Value;
	}

	/**
	 * @param theExperimentalInSource_To_Value the itsExperimentalInSource_To_Value to set
	 */
	public void setExperimentalInSource_To_Value(int theExperimentalInSource_To_Value) {
		this.itsExperimentalInSource_To_Value = theExperimentalInSource_To_Value;
	}

	/**
	 * @return the itsExperimentalCollisionRange_FROM_Value
	 */
	public int getExperimentalCollisionRange_FROM_Value() {
		return itsExperimentalCollisionRange_FROM_Value;
	}

	/**
	 * @param theExperimentalCollisionRange_FROM_Value the itsExperimentalCollisionRange_FROM_Value to set
	 */
	public void setExperimentalCollisionRange_FROM_Value(
			int theExperimentalCollisionRange_FROM_Value) {
		this.itsExperimentalCollisionRange_FROM_Value = theExperimentalCollisionRange_FROM_Value;
	}

	/**
	 * @return the itsExperimentalCollisionRange_To_Value
	 */
	public int getExperimentalCollisionRange_To_Value() {
		return itsExperimentalCollisionRange_To_Value;
	}

	/**
	 * @param theExperimentalCollisionRange_To_Value the itsExperimentalCollisionRange_To_Value to set
	 */
	public void setExperimentalCollisionRange_To_Value(
			int theExperimentalCollisionRange_To_Value) {
		this.itsExperimentalCollisionRange_To_Value = theExperimentalCollisionRange_To_Value;
	}

	/**
	 * @return the itsExperimentalSelectedInstrumentList
	 */
	public List getExperimentalSelectedInstrumentList() {
		return itsExperimentalSelectedInstrumentList;
	}

	/**
	 * @param theExperimentalSelectedInstrumentList the itsExperimentalSelectedInstrumentList to set
	 */
	public void setExperimentalSelectedInstrumentList(List theExperimentalSelectedInstrumentList) {
		this.itsExperimentalSelectedInstrumentList = theExperimentalSelectedInstrumentList;
	}

	/**
	 * @return the itsExperimentalSelectedInstrumentTypeList
	 */
	public List getExperimentalSelectedInstrumentTypeList() {
		return itsExperimentalSelectedInstrumentTypeList;
	}

	/**
	 * @param theExperimentalSelectedInstrumentTypeList the itsExperimentalSelectedInstrumentTypeList to set
	 */
	public void setExperimentalSelectedInstrumentTypeList(
			List theExperimentalSelectedInstrumentTypeList) {
		this.itsExperimentalSelectedInstrumentTypeList = theExperimentalSelectedInstrumentTypeList;
	}

	/**
	 * @return the itsExperimentalSelectedIonizationList
	 */
	public List getExperimentalSelectedIonizationList() {
		return itsExperimentalSelectedIonizationList;
	}

	/**
	 * @param theExperimentalSelectedIonizationList the itsExperimentalSelectedIonizationList to set
	 */
	public void setExperimentalSelectedIonizationList(List theExperimentalSelectedIonizationList) {
		this.itsExperimentalSelectedIonizationList = theExperimentalSelectedIonizationList;
	}

	/**
	 * @return the itsExperimentalSelectedAdductMap
	 */
	public Map getExperimentalSelectedAdductMap() {
		return itsExperimentalSelectedAdductMap;
	}

	/**
	 * @param theExperimentalSelectedAdductMap the itsExperimentalSelectedAdductMap to set
	 */
	public void setExperimentalSelectedAdductMap(Map theExperimentalSelectedAdductMap) {
		this.itsExperimentalSelectedAdductMap = theExperimentalSelectedAdductMap;
	}

	/**
	 * @return the itsExperimentalMSDatabaseList
	 */
	public List getExperimetalMSDatabaseList() {
		return itsExperimentalMSDatabaseList;
	}

	/**
	 * @param theExperimetalMSDatabaseList the itsExperimentalMSDatabaseList to set
	 */
	public void setExperimentalMSDatabaseList(List theExperimetalMSDatabaseList) {
		this.itsExperimentalMSDatabaseList = theExperimetalMSDatabaseList;
	}

    /**
     * This method is to return the current value of Error tolerance in the TextBox
     *
     * @return float current value of Error tolerance
     */
    public float getExperimentalMSErrTolValue() {
        // Holds no state of its own. Reads and writes of the tolerance value and unit go to the
        // inherited fields, so they always match the superclass accessors.
        return super.getErrorTolerance();
    }

    /**
     * This method is used to set the value of Error Tolerance
     *
     * @param theExperimentalMSErrTolValue
     *            of float type
     */
    public void setExperimentalMSErrTolValue(float theExperimentalMSErrTolValue) {
        super.setErrorTolerance(theExperimentalMSErrTolValue);
    }

    /**
     * This method is used to get current error tolerance unit in ComboBox
     *
     * @return the current value of Error tolerance Unit
     */
    public String getExperimentalMSErrTolUnit() {
        return super.getErrorToleranceUnit();
    }

    /**
     * This method is used to set the unit for error tolerance.Ex: Da,mDa,ppm
     *
     * @param theExperimentalMSErrTolUnit
     *            of String type
     */
    public void setExperimentalMSErrTolUnit(String theExperimentalMSErrTolUnit) {
        super.setErrorToleranceUnit(theExperimentalMSErrTolUnit);
    }

    /**
     * The per-unit default, minimum and maximum limits come from the superclass; these methods
     * only pass them through.
     */
    public float getExperimentalMSErrorToleranceDefaultDA() {
        return super.getErrorToleranceDefault_DA();

    }

    public float getExperimentalMSErrorToleranceDefaultMDA() {
        return super.getErrorToleranceDefault_MDA();
    }

    public void setExperimentalMSErrorToleranceDefaultMDA(float theExperimentalMSErrorTolerance_Default_MDA) {
        super.setErrorToleranceDefault_MDA(theExperimentalMSErrorTolerance_Default_MDA);
    }

    public float getExperimentalMSErrorToleranceDefaultPPM() {
        return super.getErrorToleranceDefault_PPM();
    }

    public void setExperimentalMSErrorToleranceDefaultPPM(float theExperimentalMSErrorTolerance_Default_PPM) {
        super.setErrorToleranceDefault_PPM(theExperimentalMSErrorTolerance_Default_PPM);
    }

    public float getExperimentalMSErrorToleranceMinDA() {
        return super.getErrorToleranceMin_DA();
    }

    public float getExperimentalMSErrorToleranceMinMDA() {
        return super.getErrorToleranceMin_MDA();
    }

    public float getExperimentalMSErrorToleranceMinPPM() {
        return super.getErrorToleranceMin_PPM();
    }

    public float getExperimentalMSErrorToleranceMaxPPM() {
        return super.getErrorToleranceMax_PPM();
    }

    public float getExperimentalMSErrorToleranceMaxDA() {
        return super.getErrorToleranceMax_DA();
    }

    public float getExperimentalMSErrorToleranceMaxMDA() {
        return super.getErrorToleranceMax_MDA();
    }

    /**
     * Return the fixed score limits (default 0.05, range 0 to 1) so callers can bound the score
     * they set.
     */
    public float getExperimentalMetaboliteScoreDefaultValue() {
        return METABOLITE_SCORE_DEFAULT_VALUE;
    }

    public float getExperimentalMetaboliteScoreMaximumValue() {
        return METABOLITE_SCORE_MAX_VALUE;
    }

    public float getExperimentalMetaboliteScoreMinimumValue() {
        return METABOLITE_SCORE_MIN_VALUE;
    }

    public boolean isExperimentalReportMetaboliteSelected() {
        return isExperimentalReportMetaboliteSelected;
    }

    /**
     * This method is used to set the Metabolite Score is enabled for the search
     *
     * @param theisReportMetaboliteSelected
     *            of boolean type
     */
    public void setExperimentalReportMetaboliteSelected(boolean theisReportMetaboliteSelected) {
        this.isExperimentalReportMetaboliteSelected = theisReportMetaboliteSelected;
    }

    /**
     * This method is used to set the value of Metabolite Score
     *
     * @param theReportMetaboliteScore
     *            of Float type
     */
    public void setExperimentalReportMetaboliteScoreValue(Float theReportMetaboliteScore) {
        // Auto-unboxing means a null Float here throws NullPointerException. No check is made
        // against the 0 to 1 score limits.
        this.itsExperimentalReportMetaboliteScore = theReportMetaboliteScore;

    }

    /**
     * This method is to return the current value of Metabolite Score
     *
     * @return float current value of Metabolite Score
     */
    public float getExperimentalReportMetaboliteScoreValue() {
        return itsExperimentalReportMetaboliteScore;
    }

    /**
     * The m/z range flag and bounds live in the superclass. Nothing here checks that the minimum
     * stays below the maximum.
     */
    public boolean isExperimentalMZRangeToBeCheck() {

        return super.getIsMZRangeToBeCheck();
    }

    public double getExperimentalMinimumMZRangeValue() {

        return super.getMinimumMZRangeValue();
    }

    public double getExperimentalMaximumMZRangeValue() {
        return super.getMaximumMZRangeValue();
    }

    public void setIsExperimentalMZRangeToBeCheck(boolean theIsExperimentalMZRangeChecked) {
        super.setIsMZRangeToBeCheck(theIsExperimentalMZRangeChecked);
    }

    public void setExperimentalMinimumMZRangeValue(double theExperimentalMinimumMZRangeValue) {
        super.setMinimumMZRangeValue(theExperimentalMinimumMZRangeValue);
    }

    public void setExperimentalMaximumMZRangeValue(double theExperimentalMaximumMZRangeValue) {
        super.setMaximumMZRangeValue(theExperimentalMaximumMZRangeValue);
    }

    /**
     * These return fixed constants. They do not reflect the current from and to values held in the
     * range fields above.
     */
    public int getInSourceRangeFromDefaultValue() {
        return IN_SOURCE_RANGE_FROM_DEFAULT_VALUE;
    }

    public int getInSourceRangeToDefault_Value() {
        return IN_SOURCE_RANGE_TO_DEFAULT_VALUE;
    }

    public int getCollisionEnergyRangeFromDefault_Value() {
        return COLLISION_ENERGY_RANGE_FROM_DEFAULT_VALUE;
    }

    public int getCollisionEnergyRangeToDefault_Value() {
        return COLLISION_ENERGY_RANGE_TO_DEFAULT_VALUE;
    }

    public int getInSourceVoltageRangeMinValue() {
        return IN_SOURCE_VOLTAGE_RANGE_MIN_VALUE;
    }

    public int getInSourceVoltageRangeMaxValue() {
        return IN_SOURCE_VOLTAGE_RANGE_MAX_VALUE;
    }

    public int getCollisionEnergyRangeMinValue() {
        return COLLISION_ENERGY_RANGE_MIN_VALUE;
    }

    public int getCollisionEnergyRangeMaxValue() {
        return COLLISION_ENERGY_RANGE_MAX_VALUE;
    }

    /**
	 * @return the isNotPattenMatchingSelected
	 */
	public boolean isNotPattenMatchingSelected() {
		return isNotPattenMatchingSelected;
	}

	/**
	 * @param theisNotPattenMatchingSelected the isNotPattenMatchingSelected to set
	 */
	public void setNotPattenMatchingSelected(boolean theisNotPattenMatchingSelected) {
		this.isNotPattenMatchingSelected = theisNotPattenMatchingSelected;
	}

	/**
	 * @return the isPositiveModeCheckBoxSelected
	 */
	public boolean isPositiveModeCheckBoxSelected() {
		return isPositiveModeCheckBoxSelected;
	}

	/**
	 * @param theisPositiveModeCheckBoxSelected the isPositiveModeCheckBoxSelected to set
	 */
	public void setPositiveModeCheckBoxSelected(boolean theisPositiveModeCheckBoxSelected) {
		this.isPositiveModeCheckBoxSelected = theisPositiveModeCheckBoxSelected;
	}

	/**
	 * @return the isNegativeModeCheckBoxSelected
	 */
	public boolean isNegativeModeCheckBoxSelected() {
		return isNegativeModeCheckBoxSelected;
	}

	/**
	 * @param theisNegativeModeCheckBoxSelected the isNegativeModeCheckBoxSelected to set
	 */
	public void setNegativeModeCheckBoxSelected(boolean theisNegativeModeCheckBoxSelected) {
		this.isNegativeModeCheckBoxSelected = theisNegativeModeCheckBoxSelected;
	}
}
