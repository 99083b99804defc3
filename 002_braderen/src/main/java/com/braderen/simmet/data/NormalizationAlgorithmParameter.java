/*
 * A serializable bean that carries normalization choices and, later, the values the normalization
 * produces. Each step has a boolean that switches it on and a separate int code that picks the
 * technique, so a code can be set while its step stays off. Two maps are created eagerly and have
 * no setters: callers fill them in place through their getters. All other maps and the list stay
 * null until set. Because the whole object is serialized, every key, value and element put into
 * its raw maps and list must be serializable too.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Normalization settings of a PCA analysis and the values the normalization fills in.
 * Technique codes: 100..104 (101 internal standard, 104 manual scale factor); centering or
 * scaling 106..111; transformation 112 log, 113 power.
 */
public class NormalizationAlgorithmParameter implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean itsNormalization;

	private boolean itsCenteringOrScaling;

	private boolean itsTransformation;

	private boolean itsRatioResponse;

	private boolean itsReplacePCASearchResultsWithISResults;

	/**
	 * Technique code read with the normalization flag; it defaults to 0, which is none of the
	 * listed codes, until set.
	 */
	private int itsNormalizationTechnique;

	private int itsDataCenteringOrScaling;

	private int itsDataTransformation;

	/**
	 * Reference sample for normalization; kept separate from the ratio response reference below,
	 * so the two can differ.
	 */
	private String itsSelectedReferenceSampleName;

	private String itsSelectedReferenceSampleNameForRatioResponse;

	/**
	 * Null until set; the setter keeps the caller's map rather than copying it.
	 */
	private Map itsBaseFileNameNormalizationFactorMap;

	private Map itsCalibrationCurveDataMap;

	/** peak list name -> Map internal standard ID -> normalization factor */
	private Map itsFileNameWithInternalStandardAndNormFactorMap = new HashMap();

	/** internal standard ID -> row index in the aligned peak list */
	private Map itsInternalStandardIDAndIndexMap = new HashMap();

	/**
	 * Internal standards used by the normalization; null until a caller sets the list.
	 */
	private List itsPCAInternalStandardNormalizationDataList;

	/** m/z and retention time tolerances for finding the internal standards in the peak list */
	private float itsMassTolerance;

	/**
	 * Pairs with the mass tolerance above; both default to 0 until set.
	 */
	private float itsRTTolerance;

	public boolean isNormalization()
	{
		return itsNormalization;
	}

	public void setNormalization(boolean theNormalization)
	{
		itsNormalization = theNormalization;
	}

	public boolean isCenteringOrScaling()
	{
		return itsCenteringOrScaling;
	}

	public void setCenteringOrScaling(boolean theCenteringOrScaling)
	{
		itsCenteringOrScaling = theCenteringOrScaling;
	}

	public boolean isTransformation()
	{
		return itsTransformation;
	}

	public void setTransformation(boolean theTransformation)
	{
		itsTransformation = theTransformation;
	}

	public boolean isRatioResponse()
	{
		return itsRatioResponse;
	}

	public void setRatioResponse(boolean theRatioResponse)
	{
		itsRatioResponse = theRatioResponse;
	}

	public boolean isReplacePCASearchResultsWithISResults()
	{
		return itsReplacePCASearchResultsWithISResults;
	}

	public void setReplacePCASearchResultsWithISResults(boolean theReplace)
	{
		itsReplacePCASearchResultsWithISResults = theReplace;
	}

	public int getNormalizationTechnique()
	{
		return itsNormalizationTechnique;
	}

	public void setNormalizationTechnique(int theNormalizationTechnique)
	{
		itsNormalizationTechnique = theNormalizationTechnique;
	}

	public int getDataCenteringOrScaling()
	{
		return itsDataCenteringOrScaling;
	}

	public void setDataCenteringOrScaling(int theDataCenteringOrScaling)
	{
		itsDataCenteringOrScaling = theDataCenteringOrScaling;
	}

	public int getDataTransformation()
	{
		return itsDataTransformation;
	}

	public void setDataTransformation(int theDataTransformation)
	{
		itsDataTransformation = theDataTransformation;
	}

	public String getSelectedReferenceSampleName()
	{
		return itsSelectedReferenceSampleName;
	}

	public void setSelectedReferenceSampleName(String theName)
	{
		itsSelectedReferenceSampleName = theName;
	}

	public String getSelectedReferenceSampleNameForRatioResponse()
	{
		return itsSelectedReferenceSampleNameForRatioResponse;
	}

	public void setSelectedReferenceSampleNameForRatioResponse(String theName)
	{
		itsSelectedReferenceSampleNameForRatioResponse = theName;
	}

	public Map getBaseFileNameNormalizationFactorMap()
	{
		return itsBaseFileNameNormalizationFactorMap;
	}

	public void setBaseFileNameNormalizationFactorMap(Map theMap)
	{
		itsBaseFileNameNormalizationFactorMap = theMap;
	}

	public Map getCalibrationCurveDataMap()
	{
		return itsCalibrationCurveDataMap;
	}

	public void setCalibrationCurveDataMap(Map theMap)
	{
		itsCalibrationCurveDataMap = theMap;
	}

	/**
	 * Returns the live map, so entries a caller puts in are kept on this object and saved with it.
	 */
	public Map getFileNameWithInternalStandardAndNormFactorMap()
	{
		return itsFileNameWithInternalStandardAndNormFactorMap;
	}

	/**
	 * Live map as well; the indexes are only valid for the aligned peak list they were built from.
	 */
	public Map getInternalStandardIDAndIndexMap()
	{
		return itsInternalStandardIDAndIndexMap;
	}

	public List getPCAInternalStandardNormalizationDataList()
	{
		return itsPCAInternalStandardNormalizationDataList;
	}

	public void setPCAInternalStandardNormalizationDataList(List theList)
	{
		itsPCAInternalStandardNormalizationDataList = theList;
	}

	public float getMassTolerance()
	{
		return itsMassTolerance;
	}

	public void setMassTolerance(float theMassTolerance)
	{
		itsMassTolerance = theMassTolerance;
	}

	public float getRTTolerance()
	{
		return itsRTTolerance;
	}

	public void setRTTolerance(float theRTTolerance)
	{
		itsRTTolerance = theRTTolerance;
	}
}
