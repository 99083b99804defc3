/*
 * Groups the isotope peaks of one target peak from parallel peak arrays of m/z, intensity and
 * charge. isotopeClusterAlgo first walks down from the target in steps of the 13C–12C mass
 * difference over z to find M+0, then walks up from M+0 collecting M+1, M+2 and so on into three
 * parallel result lists. Both walks use findIsotope, which picks the most intense peak of a
 * matching charge within the MS1 accuracy, and getTolerance, which turns that accuracy into m/z
 * units. The result lists are never cleared, so the method is meant to run once per instance,
 * before the getters are read.
 */
package com.braderen.simmet.control;

import java.util.ArrayList;
import java.util.List;

import com.braderen.simmet.data.IsotopeGroupingParameters;

/**
 * Finds the isotope cluster of a target peak. The cluster starts at its lowest isotope: from the
 * target, the search steps down by 1.003355 / z while a peak lies within the MS1 accuracy (at most
 * the maximum isotopic peak count of steps); that peak is M+0. From M+0 the peak M+k is the most
 * intense peak within the MS1 accuracy of M+0 + k * 1.003355 / z, for k up to the maximum isotopic
 * peak count; the search stops at the first missing isotope. The charge z is the target's charge,
 * else the isotope charge of the parameters, else 1.
 */
public class IsotopicClusterAlgo
{
	/** Mass difference between 13C and 12C. */
	private static final double ISOTOPE_MASS_DIFFERENCE = 1.0033548;

	/**
	 * Parallel to itsIntensity and itsCharge; a charge of 0 stands for an unknown charge and
	 * matches any charge in findIsotope.
	 */
	private double[] itsMz;

	private double[] itsIntensity;

	private int[] itsCharge;

	private double itsTargetMz;

	private double itsTargetIntensity;

	private int itsTargetCharge;

	private IsotopeGroupingParameters itsParameters;

	/**
	 * Parallel to the intensity and charge result lists; entry 0 is M+0 and entry k is M+k.
	 */
	private List<Double> itsMz_M_PLUS = new ArrayList<Double>();

	private List<Double> itsIntensity_M_PLUS = new ArrayList<Double>();

	private List<Integer> itsChargeState_M_PLUS = new ArrayList<Integer>();

	public IsotopicClusterAlgo(double[] theMz, double[] theIntensity, int[] theCharge, double theTargetMz, double theTargetIntensity,
			int theTargetCharge, IsotopeGroupingParameters theParameters)
	{
		itsMz = theMz;
		itsIntensity = theIntensity;
		itsCharge = theCharge;
		itsTargetMz = theTargetMz;
		itsTargetIntensity = theTargetIntensity;
		itsTargetCharge = theTargetCharge;
		itsParameters = theParameters;
	}

	/**
	 * @return true when at least the M+1 isotope of the target was found
	 */
	public boolean isotopeClusterAlgo()
	{
		// A target m/z of zero or less returns false with the result lists left empty.
		if (itsTargetMz <= 0)
			return false;
		// Example: target charge 0 and parameter charge 2 give 2; both 0 give 1.
		int aCharge = itsTargetCharge > 0 ? itsTargetCharge : (itsParameters.getIsotopeCharge() > 0 ? itsParameters.getIsotopeCharge() : 1);
		// At least one step is tried in each walk, even when the parameter is zero or negative.
		int aMaximumPeaks = itsParameters.getMaximumIsotopicPeakValue() > 0 ? itsParameters.getMaximumIsotopicPeakValue() : 1;
		double aMonoisotopicMz = itsTargetMz;
		double aMonoisotopicIntensity = itsTargetIntensity;
		// Example: target 500.5 at z 2 steps down by 0.50168 and looks near 499.998; if a peak
		// lies there, the next step starts from that peak's m/z. k only bounds the number of
		// steps.
		for (int k = 1; k <= aMaximumPeaks; k++)
		{
			int aLowerIndex = findIsotope(aMonoisotopicMz - ISOTOPE_MASS_DIFFERENCE / aCharge, aCharge);
			if (aLowerIndex == -1)
				break;
			// The next step starts from the measured m/z of the found peak, not from the expected
			// value.
			aMonoisotopicMz = itsMz[aLowerIndex];
			aMonoisotopicIntensity = itsIntensity[aLowerIndex];
		}
		// M+0 is always recorded, even when no lower peak was found and it is just the target
		// itself.
		itsMz_M_PLUS.add(aMonoisotopicMz);
		itsIntensity_M_PLUS.add(aMonoisotopicIntensity);
		itsChargeState_M_PLUS.add(aCharge);
		for (int k = 1; k <= aMaximumPeaks; k++)
		{
			// Every expected position is measured from M+0, so the error of one found peak does
			// not carry into the next; e.g. M+0 499.998 at z 2 expects M+1 near 500.500 and M+2
			// near 501.002.
			int aBestIndex = findIsotope(aMonoisotopicMz + k * ISOTOPE_MASS_DIFFERENCE / aCharge, aCharge);
			if (aBestIndex == -1)
				break;
			itsMz_M_PLUS.add(itsMz[aBestIndex]);
			itsIntensity_M_PLUS.add(itsIntensity[aBestIndex]);
			itsChargeState_M_PLUS.add(aCharge);
		}
		// Returns true once M+1 was found, since M+0 alone gives size 1.
		return itsMz_M_PLUS.size() > 1;
	}

	/** @return the index of the most intense peak of the charge within the MS1 accuracy of the m/z, or -1 */
	private int findIsotope(double theExpectedMz, int theCharge)
	{
		double aTolerance = getTolerance(theExpectedMz);
		int aBestIndex = -1;
		for (int i = 0; i < itsMz.length; i++)
		{
			// The strict greater-than keeps the lowest index among equally intense matches.
			if (Math.abs(itsMz[i] - theExpectedMz) <= aTolerance && (itsCharge[i] == 0 || itsCharge[i] == theCharge)
					&& (aBestIndex == -1 || itsIntensity[i] > itsIntensity[aBestIndex]))
				aBestIndex = i;
		}
		return aBestIndex;
	}

	/** The MS1 accuracy in m/z units: a "ppm" unit is relative to the m/z, any other is absolute. */
	private double getTolerance(double theMz)
	{
		String aUnit = itsParameters.getMsOneDataAccuracyUnit();
		if (aUnit != null && aUnit.toLowerCase().contains("ppm"))
			return theMz * itsParameters.getMsOneDataAccuracy() / 1000000d;
		// Any other unit, or none, is taken as an absolute m/z window, e.g. 0.01 means ±0.01.
		return itsParameters.getMsOneDataAccuracy();
	}

	public List<Double> getMz_M_PLUS()
	{
		return itsMz_M_PLUS;
	}

	public List<Double> getIntensity_M_PLUS()
	{
		return itsIntensity_M_PLUS;
	}

	public List<Integer> getChargeState_M_PLUS()
	{
		return itsChargeState_M_PLUS;
	}
}
