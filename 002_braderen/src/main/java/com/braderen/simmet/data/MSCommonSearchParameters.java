package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class acts as a common data container to store different search
 * properties.
 */
public class MSCommonSearchParameters implements Serializable
{
	/**
	 * The limit constants are instance fields rather than static ones, so they are written with
	 * every serialized object. Changing this id makes previously serialized instances fail to
	 * deserialize.
	 */
	static final long serialVersionUID = -2829130418190236848L;

	// Tolerance range for DA
	public final float ERROR_TOLERANCE_MIN_DA     = 0.0001f;
	public final float ERROR_TOLERANCE_MIN_PPM    = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM= 5f;
	public final float ERROR_TOLERANCE_MAX_DA     = 2f;
	public final float ERROR_TOLERANCE_MAX_PPM    = 50f;

	// Threshold Intensity
	public final float THRESHOLD_INTENSITY_MINIMUM   = 0.0f;
	public final float THRESHOLD_INTENSITY_DEF       = 0.0f;
	public final float THRESHOLD_INTENSITY_MAXIMUM   = 99.9f;
	
	//Tolerance range for mDa
	public final float ERROR_TOLERANCE_MIN_MDA     = 0.1f;
	/**
	 * The mDa limits are the Da limits times 1000: 0.5 Da gives 500, 2 Da gives 2000, and 0.0001
	 * Da gives 0.1. Keep the two sets in step if either changes.
	 */
	public final float ERROR_TOLERANCE_DEFAULT_MDA = 500f;
	public final float ERROR_TOLERANCE_MAX_MDA     = 2000f;

	// Selected error tolerance.
	protected float  itsErrorTolerance            = ERROR_TOLERANCE_DEFAULT_DA;
	
	/**
	 * These start from the constants but can be overwritten through their setters. The DA default
	 * has no such field or setter.
	 */
	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;

	// Polarity
	private String itsPolarity = "";

	// Threshold Intensity
	private float  itsThresholdVal = 0.0f;

	// Chemical taxonomy values.
	private Map    itsChemicalTaxonomyMap;
	
	// Error Tolerance Unit : PPM/DA/MDA
	private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
	
	// Flag, if the threshold value is relative or absolute intensity
	private boolean itsIsThresholdRelativeIntensity = true;
	
	//CEF Specified Template name.
	private String itsTemplateName = "";

	// Flag for CEF specified Ion based search.
	private boolean itsIsCEFSpecifiedIonBasedSearch = false;
	
	// Flag to indicate if MZ Range should be included/not excluded in search
	private boolean itsIsMZRangeChecked = false;
	
	// Mimimum MZ Range Value.
	private double itsMinimumMZRangeValue = 0;
	
	// Maximum MZ Range Value.
	private double itsMaximumMZRangeValue = 0;
	
	// Selected DB Source list.
	private List itsDBSourceList = null;
	
	// Search only for monoisotopic peak
	private boolean itsIsSearchMonoIsotopicPeakOnly = false;
	
	// Index of the selected Search Result.
	private int itsSelectedSearchResultIndex = -1;
	
	/**
	 * This method will return the selected error tolerance.
	 * @param nothing
	 * @return itsErrorTolerance the error tolerance value.
	 */
	public float getErrorTolerance()
	{
		// The value is read in whatever unit getErrorToleranceUnit currently holds. It starts at
		// 0.5, matching the default DA unit.
		return itsErrorTolerance;
	}

	/**
	 * This method will set the error tolerance value.
	 * @param theErrorTolerance the error tolerance value.
	 * @return nothing
	 */
	public void setErrorTolerance ( float theErrorTolerance )
	{
		// No range check is made here. The caller must keep the value within the min and max
		// getters for the current unit.
		itsErrorTolerance = theErrorTolerance;
	}

	/**
	 * This method returns the Default Error Tolerance for DA.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceDefault_DA()
	{
		// This returns the fixed constant. The PPM and mDa defaults are per-instance fields that
		// their setters can change.
		return ERROR_TOLERANCE_DEFAULT_DA;
	}

	/**
	 * This method returns the Default Error Tolerance for PPM.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceDefault_PPM()
	{
		return itsErrorTolerance_Default_PPM;
	}

	/**
	 * This method sets the Default Error Tolerance for PPM.
	 * @param itsErrorTolerance_Default_PPM float value of error tolerance.
	 * @return nothing
	 */
	public void setErrorToleranceDefault_PPM( float itsErrorTolerance_Default_PPM)
	{
		this.itsErrorTolerance_Default_PPM = itsErrorTolerance_Default_PPM;
	}

	/**
	 * This method returns the min Error Tolerance for DA.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceMin_DA()
	{
		return ERROR_TOLERANCE_MIN_DA;
	}

	/**
	 * This method returns the minimum Error Tolerance for PPM.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceMin_PPM()
	{
		return ERROR_TOLERANCE_MIN_PPM;
	}

	/**
	 * This method returns the max Error Tolerance for Da.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceMax_DA()
	{
		return ERROR_TOLERANCE_MAX_DA;
	}

	/**
	 * This method returns the max Error Tolerance for PPM.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceMax_PPM()
	{
		return ERROR_TOLERANCE_MAX_PPM;
	}
	
	/**
	 * This method returns the min Error Tolerance for mDa.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceMin_MDA()
	{
		return ERROR_TOLERANCE_MIN_MDA;
	}
	
	/**
	 * This method returns the Default Error Tolerance for MDA.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceDefault_MDA()
	{
		return itsErrorTolerance_Default_MDA;
	}
	
	/**
	 * This method sets the Default Error Tolerance for MDA.
	 * @param itsErrorTolerance_Default_MDA float value of error tolerance.
	 * @return nothing
	 */
	public void setErrorToleranceDefault_MDA( float itsErrorTolerance_Default_MDA)
	{
		this.itsErrorTolerance_Default_MDA = itsErrorTolerance_Default_MDA;
	}
	
	/**
	 * This method returns the max Error Tolerance for mDa.
	 * @param nothing
	 * @return float value of error tolerance.
	 */
	public float getErrorToleranceMax_MDA()
	{
		return ERROR_TOLERANCE_MAX_MDA;
	}

	/**
	 * This method will return the selected Polarity.
	 * @param nothing
	 * @return the Polarity Value.
	 */
	public String getPolarity()
	{
		return itsPolarity;
	}

	/**
	 * This method will set the Polarity Value.
	 * @param thePolarity the Polarity value.
	 * @return nothing
	 */
	public void setPolarity ( String thePolarity )
	{
		// Polarity starts as an empty string rather than null. Passing null here replaces that.
		itsPolarity = thePolarity;
	}

	/**
	 * This method will set the Threshold Value.
	 * @param theThresholdValue the threshold value.
	 * @return nothing
	 */
	public void setThresholdValue( float theThresholdValue ) 
	{
		// No clamping is done. The allowed range is 0 to 99.9, taken from the threshold getters.
		// The flag set by setIsThresholdRelativeIntensity decides whether this is a relative or an
		// absolute intensity.
		itsThresholdVal = theThresholdValue;
	}

	/**
	 * This method gives the threshold value
	 * @param nothing
	 * @return thethreshold value(float)
	 */
	public float getThresholdValue()	
	{

		return itsThresholdVal;
	}

	/**
	 * This method gives the minimum threshold 
	 * @param nothing
	 * @return float (minimum threshold)
	 */
	public float getThresholdValueMin()
	{
		return THRESHOLD_INTENSITY_MINIMUM;
	}

	/**
	 * This method gives the default threshold value
	 * @param nothing
	 * @return float (default threshold)
	 */
	public float getThresholdValueDefault()
	{
		return THRESHOLD_INTENSITY_DEF;
	}

	/**
	 * This method gives the maximum threshold value
	 * @param nothing
	 * @return float (max threshold)
	 */
	public float getThresholdValueMax()
	{
		return THRESHOLD_INTENSITY_MAXIMUM;
	}

	/**
	 * This method sets the chemical taxonomy values
	 * @param theChemicalTaxonomyMap(map)
	 * @return nothing
	 */
	public void setChemicalTaxonomyMap ( Map theChemicalTaxonomyMap )
	{
		// The map reference is stored as given and is not copied. It stays null until this is
		// called.
		itsChemicalTaxonomyMap = theChemicalTaxonomyMap;
	}

	/**
	 * This method gives the chemical taxonomy values.
	 * @param nothing
	 * @return itsChemicalTaxonomyMap(map)
	 */
	public Map getChemicalTaxonomyMap()
	{
		// This may return null if no map was ever set. Changes made through the returned map are
		// seen by this object.
		return itsChemicalTaxonomyMap;
	}
	
	/**
	 * This method returns Unit for searching error tolerance.
	 * @param nothing
	 * @return String.
	 */
	public String getErrorToleranceUnit()
	{
		return itsErrorToleranceUnit;	
	}
	
	/**
	 * This method sets the Unit for searching error tolerance.
	 * @param theErrorToleranceUnit String unit value.
	 * @return nothing
	 */
	public void setErrorToleranceUnit ( String theErrorToleranceUnit )
	{
		// Only the unit label is stored here. itsErrorTolerance is not rescaled, so 0.5 entered as
		// Da stays 0.5 after switching to PPM. The caller must also set a tolerance that fits the
		// new unit.
		itsErrorToleranceUnit = theErrorToleranceUnit;
	}

	/**
	 * This method will return the Threshold Range Option Value.
	 * @param nothing
	 * @return the Threshold Option Value.
	 */
	public boolean getIsThresholdRelativeIntensity()
	{
			return itsIsThresholdRelativeIntensity;
	}

	/**
	 * This method will set the Threshold Range Option Value.
	 * @param true/false.
	 * @return nothing
	 */
	public void setIsThresholdRelativeIntensity ( boolean theIsThresholdRelativeIntensity )
	{
		itsIsThresholdRelativeIntensity = theIsThresholdRelativeIntensity;
	}

	/**
	 * This method returns the name of the selected tempate.
	 * @param nothing
	 * @return template name
	 */
	public String getTemplateName()
	{
		return itsTemplateName;
	}
	
	/**
	 *This method sets the name of the selected template.
	 * @param  template name.
	 * @return nothing
	 */
	public void setTemplateName( String theTemplateName)
	{
		// The template name starts as an empty string. Passing null replaces that.
		itsTemplateName = theTemplateName ;
	}
	
	
	
	
	
	/**
	 * This method returns the flag which indicated if CEF specified searching is used.
	 * @param nothing.
	 * @return boolean.
	 */
	public boolean getIsCEFSpecifiedIonBasedSearch()
	{
		return itsIsCEFSpecifiedIonBasedSearch;
	}
	
	/**
	 * This method sets the flag which indicates if CEF specified searching is used.
	 * @param is CEF specified searching to be used..
	 * @return nothing
	 */
	public void setIsCEFSpecifiedIonBasedSearch ( boolean theIsCEFSpecifiedIonBasedSearch )
	{
		itsIsCEFSpecifiedIonBasedSearch = theIsCEFSpecifiedIonBasedSearch;
	}
	
	/**
	 * This method returns the flag which indicates if MZ Range value to be used.
	 * @param nothing.
	 * @return boolean.
	 */
	public boolean getIsMZRangeToBeCheck()
	{
		return itsIsMZRangeChecked;
	}
	
	/**
	 * This method sets the flag which indicates if MZ Range value to be used.
	 * @param theIsMZRangeChecked MZ range to be used or not.
	 * @return nothing
	 */
	public void setIsMZRangeToBeCheck( boolean theIsMZRangeChecked)
	{
		// The MZ bounds are stored independently of this flag. Clearing the flag leaves them
		// unchanged.
		itsIsMZRangeChecked = theIsMZRangeChecked;
	}
	
	/**
	 * This method sets the minimum MZ Range value.
	 * @param theMinimumMZValue min MZ value.
	 * @return nothing
	 */
	public void setMinimumMZRangeValue (double theMinimumMZValue)
	{
		// Nothing checks that the minimum stays at or below the maximum. Both bounds start at 0.
		itsMinimumMZRangeValue = theMinimumMZValue;
	}
	
	/**
	 * This method gets the minimum MZ Range value.
	 * @return min MZ value.
	 */
	public double getMinimumMZRangeValue()
	{
		return itsMinimumMZRangeValue;
	}
	
	/**
	 * This method sets the maximum MZ Range value.
	 * @param theMaximumMZValue max MZ value.
	 * @return nothing
	 */
	public void setMaximumMZRangeValue (double theMaximumMZValue)
	{
		// As with the minimum, no ordering check is made against the other bound.
		itsMaximumMZRangeValue = theMaximumMZValue;
	}
	
	/**
	 * This method gets the DB Source List.
	 * @return dbSourceList.
	 */
	public List getDBSourceList()
	{
		// This returns null until setDBSourceList is called.
		return itsDBSourceList;
	}
	
	/**
	 * This method sets the DB Source List.
	 * @param theDBSourceList the dbSourceList object
	 * @return nothing
	 */
	public void setDBSourceList (List theDBSourceList)
	{
		// The list reference is kept as given. It stays null until this is called.
		itsDBSourceList = theDBSourceList;
	}
	
	/**
	 * This method gets the maximum MZ Range value.
	 * @return max MZ value.
	 */
	public double getMaximumMZRangeValue()
	{
		return itsMaximumMZRangeValue;
	}

	
	/**
	 * This method returns the flag which indicates if search is to be done only for
	 * monoisotopic peaks.
	 * @param nothing.
	 * @return boolean.
	 */
	public boolean getIsSearchMonoIsotopicPeakOnly()
	{
		return itsIsSearchMonoIsotopicPeakOnly;
	}
	
	/**
	 * This method sets the flag which indicates if search is to be done only for
	 * monoisotopic peaks.
	 * @param theIsSearchMonoIsotopicPeakOnly
	 * @return nothing
	 */
	public void setIsSearchMonoIsotopicPeakOnly ( boolean theIsSearchMonoIsotopicPeakOnly )
	{
		itsIsSearchMonoIsotopicPeakOnly = theIsSearchMonoIsotopicPeakOnly;
	}
}
