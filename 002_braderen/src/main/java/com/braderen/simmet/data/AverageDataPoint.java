/*
 * Fields are set once in the constructor; the charge state list is the caller's own list, held by
 * reference, so later changes to it show here.
 */
package com.braderen.simmet.data;

import java.util.List;

/**
 * One averaged peak: m/z, intensity, the number of peaks averaged into it and its charge states.
 */
public class AverageDataPoint
{
	private double itsMz;

	private double itsIntensity;

	private double itsCount;

	private List<Integer> itsChargeState;

	public AverageDataPoint(double theMz, double theIntensity, double theCount, List<Integer> theChargeState)
	{
		itsMz = theMz;
		itsIntensity = theIntensity;
		itsCount = theCount;
		itsChargeState = theChargeState;
	}

	public double getMz()
	{
		return itsMz;
	}

	public double getIntensity()
	{
		return itsIntensity;
	}

	public List<Integer> getChargeState()
	{
		return itsChargeState;
	}
}
