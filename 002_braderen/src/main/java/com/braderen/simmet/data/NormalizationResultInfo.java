/*
 * A serializable result holder: each field is set on its own, so the class keeps no link between
 * the values. Setting the normalized response does not update its log.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Normalization result of one peak: the observed response, the normalized response and its log,
 * the ratio to the internal standard, the internal standard average log2 relative error and the
 * per internal standard results.
 */
public class NormalizationResultInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double itsObservedResponse;

	/**
	 * Nothing here derives the log value below from this one; whoever fills the object sets both.
	 */
	private double itsNormalizedResponse;

	private double itsLogNormalizedResponse;

	private double itsRatioResponseToInternalStandard;

	/**
	 * Average log2 relative error over the internal standards, stored as given.
	 */
	private double itsISAverageLog2RE;

	/**
	 * Held by reference and null until set; its entries are not part of this class's own checks.
	 */
	private PCANormalizationInternalStandardResultData[] itsPCANormalizationInternalStandardResultDataArr;

	public double getObservedResponse()
	{
		return itsObservedResponse;
	}

	public void setObservedResponse(double theObservedResponse)
	{
		itsObservedResponse = theObservedResponse;
	}

	public double getNormalizedResponse()
	{
		return itsNormalizedResponse;
	}

	public void setNormalizedResponse(double theNormalizedResponse)
	{
		itsNormalizedResponse = theNormalizedResponse;
	}

	public double getLogNormalizedResponse()
	{
		return itsLogNormalizedResponse;
	}

	public void setLogNormalizedResponse(double theLogNormalizedResponse)
	{
		itsLogNormalizedResponse = theLogNormalizedResponse;
	}

	public double getRatioResponseToInternalStandard()
	{
		return itsRatioResponseToInternalStandard;
	}

	public void setRatioResponseToInternalStandard(double theRatioResponseToInternalStandard)
	{
		itsRatioResponseToInternalStandard = theRatioResponseToInternalStandard;
	}

	public double getISAverageLog2RE()
	{
		return itsISAverageLog2RE;
	}

	public void setISAverageLog2RE(double theISAverageLog2RE)
	{
		itsISAverageLog2RE = theISAverageLog2RE;
	}

	public PCANormalizationInternalStandardResultData[] getPCANormalizationInternalStandardResultDataArr()
	{
		return itsPCANormalizationInternalStandardResultDataArr;
	}

	public void setPCANormalizationInternalStandardResultDataArr(PCANormalizationInternalStandardResultData[] thePCANormalizationInternalStandardResultDataArr)
	{
		itsPCANormalizationInternalStandardResultDataArr = thePCANormalizationInternalStandardResultDataArr;
	}
}
