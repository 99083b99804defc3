package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;

/**
 * Represent common Search parameter details for MSMS and Molecular Formula Search.
 *
 */
public class MSMSCommonSearchParameters implements Serializable {
	/**
	 * serialVersionUID.
	 */
	static final long serialVersionUID = -2829280418192936848L;

	/** Precursor Ion m/z Min Value. */
	public final float PRECURSOR_ION_MZ_MIN = (float) 1.000;
	/** Precursor Ion m/z Default Value. */
	public final float PRECURSOR_ION_MZ_DEFAULT = (float) 1.000;
	/** Precursor Ion m/z Max Value. */
	public final float PRECURSOR_ION_MZ_MAX = (float) 1000000.000;

	/** Precursor Ion Error Tolerance Range Min Value in Da. */
	public final float PRECURSOR_ION_ERR_TOL_MIN_DA = (float) 0.0001;
	/** Precursor Ion Error Tolerance Range Min Value in mDa. */
	public final float PRECURSOR_ION_ERR_TOL_MIN_MDA = (float) 0.100;
	/** Precursor Ion Error Tolerance Range Min Value in ppm. */
	public final float PRECURSOR_ION_ERR_TOL_MIN_PPM = (float) 0.100;
	/** Precursor Ion Error Tolerance Range Default Value in Da. */
	public final float PRECURSOR_ION_ERR_TOL_DEFAULT_DA = (float) 0.500;
	/** EXPERIMENTAL Precursor Ion Error Tolerance Range Default Value in Da. */
	public final float EXPEIMENTAL_PRECURSOR_ION_ERR_TOL_DEFAULT_DA = (float) 0.200;
	/** Precursor Ion Error Tolerance Range Default Value in mDa. */
	public final float PRECURSOR_ION_ERR_TOL_DEFAULT_MDA = (float) 500.000;
	/** Precursor Ion Error Tolerance Range Default Value in ppm. */
	public final float PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = (float) 5.000;
	/** Precursor Ion Error Tolerance Range Max Value in Da. */
	public final float PRECURSOR_ION_ERR_TOL_MAX_DA = (float) 2.000;
	/** Precursor Ion Error Tolerance Range Max Value in mDa. */
	public final float PRECURSOR_ION_ERR_TOL_MAX_MDA = (float) 2000.000;
	/** Precursor Ion Error Tolerance Range Max Value in ppm. */
	public final float PRECURSOR_ION_ERR_TOL_MAX_PPM = (float) 50.000;

	/** MSMS Fragment Error Tolerance Range Min Value in Da. */
	public final float MSMS_ERROR_TOLERANCE_MIN_DA = (float) 0.0001;
	/** MSMS Fragment Error Tolerance Range Min Value in mDa. */
	public final float MSMS_ERROR_TOLERANCE_MIN_MDA = (float) 0.100;
	/** MSMS Fragment Error Tolerance Range Min Value in ppm. */
	public final float MSMS_ERROR_TOLERANCE_MIN_PPM = (float) 0.100;
	/** MSMS Fragment Error Tolerance Range Default Value in Da. */
	public final float MSMS_ERROR_TOLERANCE_DEFAULT_DA = (float) 0.500;
	/** EXPERIMENTAL MSMS Fragment Error Tolerance Range Default Value in Da. */
	public final float EXPERIMENTAL_MSMS_ERROR_TOLERANCE_DEFAULT_DA = (float) 0.100;
	/** MSMS Fragment Error Tolerance Range Default Value in mDa. */
	public final float MSMS_ERROR_TOLERANCE_DEFAULT_MDA = (float) 500.000;
	/** MSMS Fragment Error Tolerance Default Value in ppm. */
	public final float MSMS_ERROR_TOLERANCE_DEFAULT_PPM = (float) 5.000;
	/** MSMS Fragment Error Tolerance Range Max Value in Da. */
	public final float MSMS_ERROR_TOLERANCE_MAX_DA = (float) 2.000;
	/** MSMS Fragment Error Tolerance Range Max Value in mDa. */
	public final float MSMS_ERROR_TOLERANCE_MAX_MDA = (float) 2000.000;
	/** MSMS Fragment Error Tolerance Max Value in ppm. */
	public final float MSMS_ERROR_TOLERANCE_MAX_PPM = (float) 50.000;
	/** Spectral Intensity Range Min Value. */
	public final double THRESHOLD_INTENSITY_MINIMUM = 0.0;
	/** Spectral Intensity Range Default Value. */
	public final double THRESHOLD_INTENSITY_DEF = 2.0;
	/** Spectral Intensity Range Max Value. */
	public final double THRESHOLD_INTENSITY_MAXIMUM = 99.9f;

	/** Precursor Ion m/z Value. */
	protected float itsPrecursorIonMzValue;
	/** Precursor Ion Error Tolerance Value. */
	protected float itsPrecursorIonErrTolValue = (float) 0.5;
	/** Precursor Ion Error Tolerance Range Default Value in mDa. */
	protected float itsPrecursorIonErrTolValue_Default_MDA = (float) 500.0;
	/** Precursor Ion Error Tolerance Range Default Value in ppm. */
	protected float itsPrecursorIonErrTolValue_Default_PPM = (float) 5.0;
	/** MSMS Error Tolerance Value. */
	protected float itsMSMSErrTolValue = (float) 0.5;
	/** MSMS Fragment Error Tolerance Range Default Value in mDa. */
	protected float itsMSMSErrorTolerance_Default_MDA = (float) 500.0;
	/** MSMS Fragment Error Tolerance Range Default Value in ppm. */
	protected float itsMSMSErrorTolerance_Default_PPM = (float) 5.0;
	/** Search Polarity. */
	protected String itsPolarity = "";
	/** Precursor Ion Unit. */
	protected String itsPrecursorIonUnit = MenuBundle.getValue("DA");
	/** MSMS Fragment Error Tolerance Unit. */
	protected String itsMSMSErrTolUnit = MenuBundle.getValue("DA");
	/** Positive Adduct list. */
	protected String itsPositiveModeValue = "";
	/** Negative Adduct list. */
	protected String itsNegativeModeValue = "";
	/** Precursor Ion Charge State list. */
	protected String itsPrecursorIonChargeState = "";
	/** Option to search Low Energy Fragments. */
	protected boolean itsIsMZLessThanEqualPrecursorMZ = true;
	/** Option to search CEF Specified Ions. */
	protected boolean itsIsCEFSpecifiedIonBasedSearch;
	/** Spectral Intensity value to filter out peaks from experimental spectra. */
	protected double itsThresholdIntensityVal = THRESHOLD_INTENSITY_DEF;
	/** Flag to maintain the state between final relative and absolute intensities. */
	protected boolean itsIsThresholdRelativeIntensity = true;
	/** Source of dBase for MSMS search. */
	protected List itsDBSourceList;
	/** Option to search only mono-isotopic masses in dBase. */
	protected boolean itsIsSearchMonoIsotopicPeakOnly;

	/**
	 * set Precursor Ion m/z details for search.
	 *
	 * @param thePrecursorIonMzValue
	 */
	public void setPrecursorIonMzValue(final float thePrecursorIonMzValue) {
		// No range check is made, so any float is stored as given. Keeping it within
		// PRECURSOR_ION_MZ_MIN to PRECURSOR_ION_MZ_MAX (1 to 1000000) is up to the caller. A new
		// object holds 0, below that minimum, until this is called.
		itsPrecursorIonMzValue = thePrecursorIonMzValue;
	}

	/**
	 * get Precursor Ion m/z details for search.
	 *
	 */
	public float getPrecursorIonMzValue() {
		return itsPrecursorIonMzValue;
	}

	/**
	 * Precursor Ion m/z Min Value.
	 *
	 * @return the PRECURSOR_ION_MZ_MIN
	 */
	public float getPrecursorIonMzMinValue() {
		// These limits are final instance fields, not static ones. Each object, and its serialized
		// form, carries its own copy, and none can change after construction.
		return PRECURSOR_ION_MZ_MIN;
	}

	/**
	 * Precursor Ion m/z Default Value.
	 *
	 * @return the PRECURSOR_ION_MZ_DEFAULT
	 */
	public float getPrecursorIonMzDefaultValue() {
		return PRECURSOR_ION_MZ_DEFAULT;
	}

	/**
	 * Precursor Ion m/z Max Value.
	 *
	 * @return the PRECURSOR_ION_MZ_MAX
	 */
	public float getPrecursorIonMzMaxValue() {
		return PRECURSOR_ION_MZ_MAX;
	}

	/**
	 * set Precursor Ion error tolerance range.
	 *
	 * @param thePrecursorIonErrTolValue
	 */
	public void setPrecursorIonErrTolValue(final float thePrecursorIonErrTolValue) {
		// Stored without conversion or range check. The number carries no unit of its own and
		// pairs with itsPrecursorIonUnit. A fresh object starts at 0.5 with the Da label, matching
		// PRECURSOR_ION_ERR_TOL_DEFAULT_DA.
		itsPrecursorIonErrTolValue = thePrecursorIonErrTolValue;
	}

	/**
	 * Get Precursor Ion error tolerance range.
	 *
	 * @return Search Parameter Param
	 */
	public float getPrecursorIonErrTolValue() {
		return itsPrecursorIonErrTolValue;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Min Value in Da.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_MIN_DA
	 */
	public float getPrecursorIonErrTolMinValueDA() {
		// The Da and mDa limits describe the same range at a factor of 1000: 0.0001 Da is 0.1 mDa,
		// and the 2 Da maximum is 2000 mDa. The ppm limits (0.1 to 50) are relative to m/z and do
		// not follow that factor.
		return PRECURSOR_ION_ERR_TOL_MIN_DA;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Min Value in ppm.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_MIN_PPM
	 */
	public float getPrecursorIonErrTolMinValuePPM() {
		return PRECURSOR_ION_ERR_TOL_MIN_PPM;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Default Value in Da.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_DEFAULT_DA
	 */
	public float getPrecursorIonErrTolDefaultValueDA() {
		// Returns the fixed constant. The mDa and ppm default getters instead return per-instance
		// fields that their setters can change.
		return PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Default Value in ppm.
	 *
	 * @return the itsPrecursorIonErrTolValue_Default_PPM
	 */
	public float getPrecursorIonErrTolDefaultValuePPM() {
		// Starts equal to PRECURSOR_ION_ERR_TOL_DEFAULT_PPM (5) but is a separate field, so
		// setting it leaves the constant untouched.
		return itsPrecursorIonErrTolValue_Default_PPM;
	}

	/**
	 * Sets the Precursor Ion m/z Error Tolerance Range Default Value in ppm.
	 *
	 * @param thePrecursorIonErrTolValue_Default_PPM
	 */
	public void setPrecursorIonErrTolDefaultValuePPM(final float thePrecursorIonErrTolValue_Default_PPM) {
		// Only this object's ppm default changes. The tolerance currently held in
		// itsPrecursorIonErrTolValue does not follow.
		itsPrecursorIonErrTolValue_Default_PPM = thePrecursorIonErrTolValue_Default_PPM;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Max Value in Da.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_MAX_DA
	 */
	public float getPrecursorIonErrTolMaxValueDA() {
		return PRECURSOR_ION_ERR_TOL_MAX_DA;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Max Value in ppm.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_MAX_PPM
	 */
	public float getPrecursorIonErrTolMaxValuePPM() {
		return PRECURSOR_ION_ERR_TOL_MAX_PPM;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Min Value in mDa.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_MIN_MDA
	 */
	public float getPrecursorIonErrTolMinValueMDA() {
		return PRECURSOR_ION_ERR_TOL_MIN_MDA;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Default Value in mDa.
	 *
	 * @return the itsPrecursorIonErrTolValue_Default_MDA
	 */
	public float getPrecursorIonErrTolDefaultValueMDA() {
		// Starts at 500, which is the 0.5 Da default expressed in mDa.
		return itsPrecursorIonErrTolValue_Default_MDA;
	}

	/**
	 * Sets the Precursor Ion m/z Error Tolerance Range Default Value in mDa.
	 *
	 * @param thePrecursorIonErrTolValue_Default_MDA
	 */
	public void setPrecursorIonErrTolDefaultValueMDA(final float thePrecursorIonErrTolValue_Default_MDA) {
		// Only the per-instance default changes. Neither the constant
		// PRECURSOR_ION_ERR_TOL_DEFAULT_MDA nor the current tolerance value follows.
		itsPrecursorIonErrTolValue_Default_MDA = thePrecursorIonErrTolValue_Default_MDA;
	}

	/**
	 * Precursor Ion m/z Error Tolerance Range Max Value in mDa.
	 *
	 * @return the PRECURSOR_ION_ERR_TOL_MAX_MDA
	 */
	public float getPrecursorIonErrTolMaxValueMDA() {
		return PRECURSOR_ION_ERR_TOL_MAX_MDA;
	}

	/**
	 * get error tolerance range for MSMS Search.
	 *
	 */
	public float getMSMSErrTolValue() {
		return itsMSMSErrTolValue;
	}

	/**
	 * set error tolerance range for MSMS Search.
	 *
	 * @param theMSMSErrTolValue
	 */
	public void setMSMSErrTolValue(final float theMSMSErrTolValue) {
		// Stored as given, with no conversion or range check, and pairs with itsMSMSErrTolUnit. A
		// fresh object starts at 0.5 with the Da label, matching MSMS_ERROR_TOLERANCE_DEFAULT_DA.
		itsMSMSErrTolValue = theMSMSErrTolValue;
	}

	/**
	 * MSMS Error Tolerance Default Value in Da.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_DEFAULT_DA
	 */
	public float getMSMSErrorToleranceDefaultDA() {
		// Fixed constant. Unlike the mDa and ppm defaults below, this one has no setter.
		return MSMS_ERROR_TOLERANCE_DEFAULT_DA;
	}

	/**
	 * MSMS Error Tolerance in mDa.
	 *
	 * @return the itsMSMSErrorTolerance_Default_MDA
	 */
	public float getMSMSErrorToleranceDefaultMDA() {
		// Starts at 500, the 0.5 Da default in mDa, and can be changed per object through
		// setMSMSErrorToleranceDefaultMDA.
		return itsMSMSErrorTolerance_Default_MDA;
	}

	/**
	 * Set MSMS Error Tolerance Range Default Value in mDa.
	 *
	 * @param theMSMSErrorTolerance_Default_MDA
	 */
	public void setMSMSErrorToleranceDefaultMDA(final float theMSMSErrorTolerance_Default_MDA) {
		itsMSMSErrorTolerance_Default_MDA = theMSMSErrorTolerance_Default_MDA;
	}

	/**
	 * MSMS Error Tolerance Range Default Value in PPM.
	 *
	 * @return the itsMSMSErrorTolerance_Default_PPM
	 */
	public float getMSMSErrorToleranceDefaultPPM() {
		return itsMSMSErrorTolerance_Default_PPM;
	}

	/**
	 * Set MSMS Error Tolerance Range Default Value in PPM.
	 *
	 * @param theMSMSErrorTolerance_Default_PPM
	 */
	public void setMSMSErrorToleranceDefaultPPM(final float theMSMSErrorTolerance_Default_PPM) {
		itsMSMSErrorTolerance_Default_PPM = theMSMSErrorTolerance_Default_PPM;
	}

	/**
	 * MSMS Error Tolerance Range Min Value in Da.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_MIN_DA
	 */
	public float getMSMSErrorToleranceMinDA() {
		// Same factor of 1000 as the precursor limits: 0.0001 Da is 0.1 mDa and 2 Da is 2000 mDa.
		return MSMS_ERROR_TOLERANCE_MIN_DA;
	}

	/**
	 * MSMS Error Tolerance Range Min Value in mDa.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_MIN_MDA
	 */
	public float getMSMSErrorToleranceMinMDA() {
		return MSMS_ERROR_TOLERANCE_MIN_MDA;
	}

	/**
	 * MSMS Error Tolerance Range Min Value in PPM.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_MIN_PPM
	 */
	public float getMSMSErrorToleranceMinPPM() {
		return MSMS_ERROR_TOLERANCE_MIN_PPM;
	}

	/**
	 * MSMS Error Tolerance Range Max Value in Da.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_MAX_DA
	 */
	public float getMSMSErrorToleranceMaxDA() {
		return MSMS_ERROR_TOLERANCE_MAX_DA;
	}

	/**
	 * MSMS Error Tolerance Range Max Value in mDa.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_MAX_MDA
	 */
	public float getMSMSErrorToleranceMaxMDA() {
		return MSMS_ERROR_TOLERANCE_MAX_MDA;
	}

	/**
	 * MSMS Error Tolerance Range Max Value in PPM.
	 *
	 * @return the MSMS_ERROR_TOLERANCE_MAX_PPM
	 */
	public float getMSMSErrorToleranceMaxPPM() {
		return MSMS_ERROR_TOLERANCE_MAX_PPM;
	}

	/**
	 * Get Polarity details for search.
	 *
	 */
	public String getPolarity() {
		// Empty until set, so no polarity is assumed on a new object.
		return itsPolarity;
	}

	/**
	 * Set Polarity details for search.
	 *
	 * @param thePolarity
	 */
	public void setPolarity(final String thePolarity) {
		itsPolarity = thePolarity;
	}

	/**
	 * get Precursor Ion m/z unit details for search.
	 *
	 */
	public String getPrecursorIonUnit() {
		// Holds the text MenuBundle returned for the key "DA" when the object was built, not the
		// key itself. It matches a MenuBundle lookup of that key rather than the literal key.
		return itsPrecursorIonUnit;
	}

	/**
	 * set Precursor Ion m/z unit details for search.
	 *
	 * @param thePrecursorIonUnit
	 */
	public void setPrecursorIonUnit(final String thePrecursorIonUnit) {
		itsPrecursorIonUnit = thePrecursorIonUnit;
	}

	/**
	 * Gets MSMS Fragment Error Tolerance Unit.
	 *
	 * @return the itsMSMSErrTolUnit
	 */
	public String getMSMSErrTolUnit() {
		return itsMSMSErrTolUnit;
	}

	/**
	 * Sets MSMS Fragment Error Tolerance Unit.
	 *
	 * @param theMSMSErrTolUnit
	 */
	public void setMSMSErrTolUnit(final String theMSMSErrTolUnit) {
		itsMSMSErrTolUnit = theMSMSErrTolUnit;
	}

	/**
	 * get Positive Adduct details for search.
	 *
	 */
	public String getPositiveModeValue() {
		// Empty until set. The adduct list is one string, and this class neither splits nor checks
		// it.
		return itsPositiveModeValue;
	}

	/**
	 * set Positive Adduct details for search.
	 *
	 * @param thePositiveModeValue
	 */
	public void setPositiveModeValue(final String thePositiveModeValue) {
		itsPositiveModeValue = thePositiveModeValue;
	}

	/**
	 * get Negative Adduct details for search.
	 *
	 */
	public String getNegativeModeValue() {
		return itsNegativeModeValue;
	}

	/**
	 * set Negative Adduct details for search.
	 *
	 * @param theNegativeModeValue
	 */
	public void setNegativeModeValue(final String theNegativeModeValue) {
		itsNegativeModeValue = theNegativeModeValue;
	}

	/**
	 * Get Precursor Ion Charge State details for search.
	 *
	 */
	public String getPrecursorIonChargeState() {
		return itsPrecursorIonChargeState;
	}

	/**
	 * Set Precursor Ion Charge State details for search.
	 *
	 * @param thePrecursorIonChargeState
	 */
	public void setPrecursorIonChargeState(final String thePrecursorIonChargeState) {
		// Kept as a string and stored without parsing.
		itsPrecursorIonChargeState = thePrecursorIonChargeState;
	}

	/**
	 * set value of Search Low Energy Fragments Checkbox.
	 * 
	 */
	public void setIsMZLessThanEqualToPrecursorMz(final boolean theIsMzLessThanEqual) {
		// Defaults to true, so the Search Low Energy Fragments option starts checked on a new
		// object.
		itsIsMZLessThanEqualPrecursorMZ = theIsMzLessThanEqual;
	}

	/**
	 * get value of Search Low Energy Fragments Checkbox.
	 * 
	 */
	public boolean getIsMZLessThanEqualToPrecursorMz() {
		return itsIsMZLessThanEqualPrecursorMZ;
	}

	/**
	 * get value of Search CEF Specified Ions Checkbox.
	 * 
	 */
	public boolean getIsCEFSpecifiedIonBasedSearch() {
		return itsIsCEFSpecifiedIonBasedSearch;
	}

	/**
	 * set value of Search CEF Specified Ions Checkbox.
	 * 
	 */
	public void setIsCEFSpecifiedIonBasedSearch(final boolean theIsCEFSpecifiedIonBasedSearch) {
		itsIsCEFSpecifiedIonBasedSearch = theIsCEFSpecifiedIonBasedSearch;
	}

	/**
	 * get value of Search Mono IsoTopic Peaks Only Search Checkbox.
	 * 
	 */
	public boolean getIsSearchMonoIsotopicPeakOnly() {
		return itsIsSearchMonoIsotopicPeakOnly;
	}

	/**
	 * set value of Search Mono IsoTopic Peaks Only Checkbox.
	 * 
	 */
	public void setIsSearchMonoIsotopicPeakOnly(final boolean theIsSearchMonoIsotopicPeakOnly) {
		itsIsSearchMonoIsotopicPeakOnly = theIsSearchMonoIsotopicPeakOnly;
	}

	/**
	 * Sets the Threshold Intensity Value.
	 * 
	 * @param theThresholdIntensityValue
	 */
	public void setThresholdIntensityValue(double theThresholdIntensityValue) {
		// No range check is made here. The allowed range 0 to THRESHOLD_INTENSITY_MAXIMUM and the
		// starting value 2 come from the constants above. Whether the number is relative or
		// absolute is kept separately in itsIsThresholdRelativeIntensity.
		itsThresholdIntensityVal = theThresholdIntensityValue;
	}

	/**
	 * Gets the Threshold Intensity Value.
	 * 
	 */
	public double getThresholdIntensityValue() {
		return itsThresholdIntensityVal;
	}

	/**
	 * Gets the Threshold Intensity Min Value.
	 * 
	 */
	public double getThresholdIntensityValueMin() {
		return THRESHOLD_INTENSITY_MINIMUM;
	}

	/**
	 * Gets the Threshold Intensity Default Value.
	 * 
	 */
	public double getThresholdIntensityValueDefault() {
		return THRESHOLD_INTENSITY_DEF;
	}

	/**
	 * Gets the Threshold Intensity Max Value.
	 * 
	 */
	public double getThresholdIntensityValueMax() {
		return THRESHOLD_INTENSITY_MAXIMUM;
	}

	/**
	 * Flag to maintain the state between absolute and relative.
	 * 
	 */
	public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity) {
		// Defaults to true. Changing the flag does not rescale itsThresholdIntensityVal.
		itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}

	/**
	 * gets the flag to maintain the state between final relative and absolute
	 * intensities.
	 * 
	 */
	public boolean getIsThresholdRelativeIntensity() {
		return itsIsThresholdRelativeIntensity;
	}

	/**
	 * get Source of dBase for MSMS search.
	 * 
	 * @return the itsDBSourceList
	 */
	public List getDBSourceList() {
		// Null until setDBSourceList is called. The raw-typed list is returned as the stored
		// reference, so changes made by the caller show here.
		return itsDBSourceList;
	}

	/**
	 * set Source of dBase for MSMS search.
	 * 
	 * @param theDBSourceList
	 */
	public void setDBSourceList(List theDBSourceList) {
		// Keeps the caller's list itself. Later changes to it by the caller affect this object.
		itsDBSourceList = theDBSourceList;
	}

}
