/*
 * Holds settings for averaging profiles: MZ precision, an intensity threshold, an intensity
 * option, precursor and MSMS error tolerances with their unit text, and optional retention time
 * and precursor MZ ranges. Limits and defaults live in public final instance constants, and
 * getters expose them so callers can bound their input; no setter checks a value against those
 * limits. A new instance pairs each tolerance value with its default unit, 5.0 with the PPM text
 * and 0.5 with the DA text. Callers then overwrite fields through setters, and toString renders
 * the current settings as newline-separated label: value text.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class AverageProfilesParameters implements Serializable
{

	private static final long serialVersionUID = -2859851219989236348L;

	/**
	 * Precision bounds in decimal places are min 0, default 4 and max 4, so the default equals the
	 * upper limit; being non-static, these constants exist on each instance.
	 */
	public final int MZ_PRECISION_MIN      			= 0;
	public final int MZ_PRECISION_DEFAULT  			= 4;
	public final int MZ_PRECISION_MAX      			= 4;
	
	/**
	 * Threshold bounds: min and default are both 0.0 and the max is 99.9.
	 */
	public final float THRESHOLD_INTENSITY_MIN      = 0.0f;
	public final float THRESHOLD_INTENSITY_DEFAULT  = 0.0f;
	public final float THRESHOLD_INTENSITY_MAX      = 99.9f;
	
	/**
	 * Private copies of the limits with no setters, so the getters in this class always return the
	 * constant values, e.g. getMZPrecisionMax gives 4.
	 */
	private int itsMZPrecision_Min                  = MZ_PRECISION_MIN;
	private int itsMZPrecision_Default              = MZ_PRECISION_DEFAULT;
	private int itsMZPrecision_Max                  = MZ_PRECISION_MAX;
	/**
	 * Not initialized from THRESHOLD_INTENSITY_DEFAULT; it starts at Java's 0.0f, which equals
	 * that default.
	 */
	private float itsThresholdValue;
	private float itsThresholdValue_Min             = THRESHOLD_INTENSITY_MIN;
	private float itsThresholdValue_Default         = THRESHOLD_INTENSITY_DEFAULT;
	private float itsThresholdValue_Max             = THRESHOLD_INTENSITY_MAX;
	/**
	 * Codes for itsIntensityOption, which starts at 1, the SUM_INTENSITY code.
	 */
	public final int SUM_INTENSITY                  = 1;
	public final int AVERAGE_INTENSITY              = 2;
	public final int HIGHEST_INTENSITY              = 3;
	
	/**
	 * The only boolean here with an explicit initial value: it starts true while the other flags
	 * start false.
	 */
	private boolean itsIsThresholdRelativeIntensity = true;
	/**
	 * Starts at 0, matching MZ_PRECISION_MIN rather than the default of 4; getMZPrecisionDefault
	 * reports 4, but nothing in this class applies it.
	 */
	private int itsMZPrecisionUptoDecimalPoints;
	private boolean itsIsPeaksFromAllSamplesChacked;
	/**
	 * Independent of itsIntensityOption: setting either one leaves the other unchanged.
	 */
	private boolean itsIsAverageIntensity;
	
	/**
	 * Tolerance limits come in DA and PPM pairs, with the same numbers for precursor and MSMS:
	 * both allow 0.0001 to 2.0 in DA and 0.1 to 50.0 in PPM.
	 */
	public       final double PRECURSOR_ION_ERR_TOL_MIN_DA      = 0.0001;
	public       final double PRECURSOR_ION_ERR_TOL_MIN_PPM     = 0.1;
	public       final double PRECURSOR_ION_ERR_TOL_DEFAULT_DA  = 0.5;
	public       final double PRECURSOR_ION_ERR_TOL_DEFAULT_PPM = 5.0;
	public       final double PRECURSOR_ION_ERR_TOL_MAX_DA      = 2.0;
	public       final double PRECURSOR_ION_ERR_TOL_MAX_PPM     = 50.0;
	public       final double MSMS_ERROR_TOLERANCE_MIN_DA       = 0.0001;
	public       final double MSMS_ERROR_TOLERANCE_MIN_PPM      = 0.1;
	public       final double MSMS_ERROR_TOLERANCE_DEFAULT_DA   = 0.5;
	public       final double MSMS_ERROR_TOLERANCE_DEFAULT_PPM  = 5.0;
	public       final double MSMS_ERROR_TOLERANCE_MAX_DA       = 2.0;
	public       final double MSMS_ERROR_TOLERANCE_MAX_PPM      = 50.0;
	/**
	 * Protected, so a subclass may change it; getMSMSErrorToleranceDefaultPPM reads this field,
	 * while the other limit getters return the constants directly.
	 */
	protected           double itsPrecursorErrorTolValue        = PRECURSOR_ION_ERR_TOL_DEFAULT_PPM;
	protected           double itsMSMSErrorTolerance_Default_PPM = MSMS_ERROR_TOLERANCE_DEFAULT_PPM;
	/**
	 * Starts at the DA default 0.5, matching the DA text that itsMSMSErrTolUnit starts with.
	 */
	private             double itsMSMSErrorTolValue = MSMS_ERROR_TOLERANCE_DEFAULT_DA;
	/**
	 * Bounds for the optional filters, each paired with a selected flag below; nothing checks that
	 * a from value is not above its to value.
	 */
	private double itsRetentionTimeToValue;
	private double itsRetentionTimeFromValue;
	private double itsPrecursorMZFromValue;
	private double itsPrecursorMzToValue;
	private boolean itsIsPrecursorMZSelected;
	private boolean itsIsRetentionTimeSelected;
	
	/**
	 * No setter check keeps this within the codes 1 to 3 above.
	 */
	private int itsIntensityOption = 1;

	public double getMSMSErrorTolValue()
	{
		return this.itsMSMSErrorTolValue;
	}

	public void setMSMSErrorTolValue(final double theMSMSErrorTolValue)
	{
		this.itsMSMSErrorTolValue = theMSMSErrorTolValue;
	}

	public double getMSMSErrorToleranceMinDA()
	{
		return MSMS_ERROR_TOLERANCE_MIN_DA;
	}
	
	/**
	 * Returns the protected field rather than MSMS_ERROR_TOLERANCE_DEFAULT_PPM, so the two can
	 * differ if a subclass has changed that field.
	 */
	public double getMSMSErrorToleranceDefaultPPM()
	{
		return this.itsMSMSErrorTolerance_Default_PPM;
	}
	
	public double getMSMSErrorToleranceMinPPM()
	{
		return MSMS_ERROR_TOLERANCE_MIN_PPM;
	}
	
	public double getMSMSErrorToleranceMaxDA()
	{
		return MSMS_ERROR_TOLERANCE_MAX_DA;
	}
	
	public double getMSMSErrorToleranceMaxPPM()
	{
		return MSMS_ERROR_TOLERANCE_MAX_PPM;
	}

	/**
	 * Looked up through MenuBundle once per construction, in textual field order. Deserialization
	 * does not rerun these initializers, so a restored object keeps the text it was saved with.
	 */
	protected String itsPrecursorIonUnit = MenuBundle.getValue("PPM");
	protected String itsMSMSErrTolUnit  = MenuBundle.getValue("DA");

	public String getPrecursorIonUnit()
	{
		return this.itsPrecursorIonUnit;
	}

	/**
	 * Neither unit setter rescales its value: switching the precursor unit to the DA text leaves
	 * 5.0, above PRECURSOR_ION_ERR_TOL_MAX_DA of 2.0, until setPrecursorErrorTolValue is called
	 * with something like the DA default 0.5.
	 */
	public void setPrecursorIonUnit(final String thePrecursorIonUnit)
	{
		this.itsPrecursorIonUnit = thePrecursorIonUnit;
	}

	public String getMSMSErrTolUnit()
	{
		return this.itsMSMSErrTolUnit;
	}

	public void setMSMSErrTolUnit(final String theMSMSErrTolUnit)
	{
		this.itsMSMSErrTolUnit = theMSMSErrTolUnit;
	}

	public double getPrecursorErrorTolValue()
	{
		return this.itsPrecursorErrorTolValue;
	}

	public void setPrecursorErrorTolValue(final double thePrecursorErrorTolValue)
	{
		this.itsPrecursorErrorTolValue = thePrecursorErrorTolValue;
	}
	
	public double getPrecursorIonErrTolMinValueDA()
	{
		return PRECURSOR_ION_ERR_TOL_MIN_DA;
	}

	public double getPrecursorIonErrTolMinValuePPM()
	{
		return PRECURSOR_ION_ERR_TOL_MIN_PPM;
	}

	public double getPrecursorIonErrTolDefaultValueDA()
	{
		return PRECURSOR_ION_ERR_TOL_DEFAULT_DA;
	}

	public double getPrecursorIonErrTolDefaultValuePPM()
	{
		return PRECURSOR_ION_ERR_TOL_DEFAULT_PPM;
	}

	public double getPrecursorIonErrTolMaxValueDA()
	{
		return PRECURSOR_ION_ERR_TOL_MAX_DA;
	}
	
	public double getPrecursorIonErrTolMaxValuePPM()
	{
		return PRECURSOR_ION_ERR_TOL_MAX_PPM;
	}

	public double getMSMSErrorToleranceDefaultDA()
	{
		return MSMS_ERROR_TOLERANCE_DEFAULT_DA;
	}
	
	public int getMZPrecisionUptoDecimalPoints()
	{
		return this.itsMZPrecisionUptoDecimalPoints;
	}

	/**
	 * Stores any int, so a value above getMZPrecisionMax, such as 6, is kept as given.
	 */
	public void setMZPrecisionUptoDecimalPoints(final int theMZPrecisionUptoDecimalPoints)
	{
		this.itsMZPrecisionUptoDecimalPoints = theMZPrecisionUptoDecimalPoints;
	}
	
	public boolean getIsPeaksFromAllSamplesChacked()
	{
		return this.itsIsPeaksFromAllSamplesChacked;
	}

	public void setIsPeaksFromAllSamplesChacked(final boolean theIsPeaksFromAllSamplesChacked)
	{
		this.itsIsPeaksFromAllSamplesChacked = theIsPeaksFromAllSamplesChacked;
	}
	
	public boolean getIsAverageIntensity()
	{
		return this.itsIsAverageIntensity;
	}

	public void setIsAverageIntensity(final boolean theIsAverageIntensity)
	{
		this.itsIsAverageIntensity = theIsAverageIntensity;
	}
	
	public int getMZPrecisionMin()
	{
		return itsMZPrecision_Min;
	}
	
	public int getMZPrecisionDefault()
	{
		return itsMZPrecision_Default;
	}
	
	public int getMZPrecisionMax()
	{
		return itsMZPrecision_Max;
	}

	/**
	 * Accepts any float, including values outside 0.0 to 99.9; whether it is read as relative
	 * depends on itsIsThresholdRelativeIntensity, which is set separately.
	 */
	public void setThresholdValue(float theThresholdValue)
	{
		this.itsThresholdValue = theThresholdValue;
	}

	public float getThresholdValue()
	{
		return itsThresholdValue;
	}

	public float getThresholdValueMin()
	{
		return itsThresholdValue_Min;
	}
	
	public float getThresholdValueDefault()
	{
		return itsThresholdValue_Default;
	}
	
	public float getThresholdValueMax()
	{
		return itsThresholdValue_Max;
	}

	public boolean getIsThresholdRelativeIntensity()
	{
		return this.itsIsThresholdRelativeIntensity;
	}

	public void setIsThresholdRelativeIntensity(final boolean theIsThresholdRelativeIntensity)
	{
		this.itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}

	public double getRetentionTimeToValue()
	{
		return itsRetentionTimeToValue;
	}

	/**
	 * Stores the retention time upper bound whatever the parameter is called, and
	 * setRetentionTimeFromValue likewise stores the lower bound.
	 */
	public void setRetentionTimeToValue(final double thePrecursorIonMzToValue)
	{
		this.itsRetentionTimeToValue = thePrecursorIonMzToValue;
	}
	
	public double getRetentionTimeFromValue()
	{
		return itsRetentionTimeFromValue;
	}

	public void setRetentionTimeFromValue(final double thePrecursorIonMzFromValue)
	{
		this.itsRetentionTimeFromValue = thePrecursorIonMzFromValue;
	}
	
	public double getPrecursorMZFromValue()
	{
		return itsPrecursorMZFromValue;
	}

	public void setPrecursorMZFromValue(final double thePrecursorMZFromValue)
	{
		this.itsPrecursorMZFromValue = thePrecursorMZFromValue;
	}
	
	public double getPrecursorMzToValue()
	{
		return itsPrecursorMzToValue;
	}

	public void setPrecursorMzToValue(final double thePrecursorMzToValue)
	{
		this.itsPrecursorMzToValue = thePrecursorMzToValue;
	}
	
	/**
	 * Flag read alongside getPrecursorMZFromValue and getPrecursorMzToValue; the bounds keep their
	 * values even while it is false.
	 */
	public boolean isPrecursorMZSelected()
	{
		return itsIsPrecursorMZSelected;
	}

	public void setPrecursorMZSelected(final boolean thePrecursorMZSelected)
	{
		this.itsIsPrecursorMZSelected = thePrecursorMZSelected;
	}
	
	public boolean isRetentionTimeSelected()
	{
		return itsIsRetentionTimeSelected;
	}

	public void setRetentionTimeSelected(final boolean theRetentionTimeSelected) 
	{
		this.itsIsRetentionTimeSelected = theRetentionTimeSelected;
	}
	
	public int getIntensityOption()
	{
		return itsIntensityOption;
	}

	/**
	 * Accepts any int, e.g. 7 is stored even though only 1 to 3 have named codes.
	 */
	public void setIntensityOption(final int theIntensityOption)
	{
		this.itsIntensityOption = theIntensityOption;
	}

	/**
	 * Writes the current settings as label: value text and changes no state, so it can be called
	 * at any point.
	 */
	public String toString()
	{
		StringBuilder aStrBuilder = new StringBuilder();
		aStrBuilder.append("MZ Precision: ").append(this.itsMZPrecisionUptoDecimalPoints).append("\n");
		aStrBuilder.append("Is Peaks From All Samples: ").append(this.itsIsPeaksFromAllSamplesChacked).append("\n");
		aStrBuilder.append("Is Average Intensity: ").append(this.itsIsAverageIntensity).append("\n");

		aStrBuilder.append("Threshhold Value: ").append(this.itsThresholdValue).append("\n");
		aStrBuilder.append("Is Relative Intensity: ").append(this.itsIsThresholdRelativeIntensity).append("\n");

		
		aStrBuilder.append("itsPrecursorIonUnit: ").append(itsPrecursorIonUnit).append("\n");
		aStrBuilder.append("itsPrecursorErrorTolValue: ").append(itsPrecursorErrorTolValue).append("\n");
		aStrBuilder.append("itsMSMSErrTolUnit: ").append(itsMSMSErrTolUnit).append("\n");
		aStrBuilder.append("itsMSMSErrorTolValue: ").append(itsMSMSErrorTolValue).append("\n");
		
		aStrBuilder.append("itsRetentionTimeToValue: ").append(itsRetentionTimeToValue).append("\n");
		aStrBuilder.append("itsRetentionTimeFromValue:").append(itsRetentionTimeFromValue).append("\n");
		aStrBuilder.append("itsRetentionTimeFromValue: ").append(itsPrecursorMZFromValue).append("\n");
		aStrBuilder.append("itsPrecursorMzToValue: ").append(itsPrecursorMzToValue).append("\n");
		aStrBuilder.append("itsIsPrecursorMZSelected: ").append(itsIsPrecursorMZSelected).append("\n");
		aStrBuilder.append("itsIsRetentionTimeSelected: ").append(itsIsRetentionTimeSelected).append("\n");
		
		aStrBuilder.append("itsMSMSErrTolUnit: ").append(itsMSMSErrTolUnit).append("\n");
		aStrBuilder.append("itsMSMSErrorTolValue: ").append(itsMSMSErrorTolValue).append("\n");
		aStrBuilder.append("itsPrecursorIonUnit: ").append(itsPrecursorIonUnit).append("\n");
		aStrBuilder.append("itsPrecursorErrorTolValue: ").append(itsPrecursorErrorTolValue);
		

		return aStrBuilder.toString();
	}
}
