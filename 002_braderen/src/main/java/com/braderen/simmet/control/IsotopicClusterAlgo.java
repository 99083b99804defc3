package com.braderen.simmet.control;

import java.util.ArrayList;
import java.util.List;

import com.braderen.simmet.data.IsotopeGroupingParameters;

/**
 * Finds the isotope cluster of a target peak: starting from the target (M+0), the peak M+k is
 * the most intense peak within the MS1 accuracy of targetMz + k * 1.003355 / z, for k up to the
 * maximum isotopic peak count; the search stops at the first missing isotope. The charge z is the
 * target's charge, else the isotope charge of the parameters, else 1.
 */
public class IsotopicClusterAlgo
{
	/** Mass difference between 13C and 12C. */
	private static final double ISOTOPE_MASS_DIFFERENCE = 1.0033548;

	private double[] itsMz;

	private double[] itsIntensity;

	private int[] itsCharge;

	private double itsTargetMz;

	private double itsTargetIntensity;

	private int itsTargetCharge;

	private IsotopeGroupingParameters itsParameters;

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
		if (itsTargetMz <= 0)
			return false;
		int aCharge = itsTargetCharge > 0 ? itsTargetCharge : (itsParameters.getIsotopeCharge() > 0 ? itsParameters.getIsotopeCharge() : 1);
		itsMz_M_PLUS.add(itsTargetMz);
		itsIntensity_M_PLUS.add(itsTargetIntensity);
		itsChargeState_M_PLUS.add(aCharge);
		int aMaximumPeaks = itsParameters.getMaximumIsotopicPeakValue() > 0 ? itsParameters.getMaximumIsotopicPeakValue() : 1;
		for (int k = 1; k < aMaximumPeaks; k++)
		{
			double aExpectedMz = itsTargetMz + k * ISOTOPE_MASS_DIFFERENCE / aCharge;
			double aTolerance = getTolerance(aExpectedMz);
			int aBestIndex = -1;
			for (int i = 0; i < itsMz.length; i++)
			{
				if (Math.abs(itsMz[i] - aExpectedMz) <= aTolerance && (itsCharge[i] == 0 || itsCharge[i] == aCharge)
						&& (aBestIndex == -1 || itsIntensity[i] > itsIntensity[aBestIndex]))
					aBestIndex = i;
			}
			if (aBestIndex == -1)
				break;
			itsMz_M_PLUS.add(itsMz[aBestIndex]);
			itsIntensity_M_PLUS.add(itsIntensity[aBestIndex]);
			itsChargeState_M_PLUS.add(aCharge);
		}
		return itsMz_M_PLUS.size() > 1;
	}

	/** The MS1 accuracy in m/z units: a "ppm" unit is relative to the m/z, any other is absolute. */
	private double getTolerance(double theMz)
	{
		String aUnit = itsParameters.getMsOneDataAccuracyUnit();
		if (aUnit != null && aUnit.toLowerCase().contains("ppm"))
			return theMz * itsParameters.getMsOneDataAccuracy() / 1000000d;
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
