/*
 * Plain loops over a double array. getStdDev builds on getVariance, which builds on getMean.
 */
package com.braderen.simmet.utility;

/**
 * Mean, sample variance and sample standard deviation of a series.
 */
public class StatisticsUtil
{
	public static double getMean(double[] theData)
	{
		double aSum = 0;
		for (int i = 0; i < theData.length; i++)
			aSum += theData[i];
		// An empty array gives 0/0, which is NaN.
		return aSum / theData.length;
	}

	/** Sample variance (divisor n - 1). */
	public static double getVariance(double[] theData)
	{
		double aMean = getMean(theData);
		double aSum = 0;
		for (int i = 0; i < theData.length; i++)
			aSum += (theData[i] - aMean) * (theData[i] - aMean);
		// With one value the divisor is 0 and the result is NaN. For {2, 4, 6} the mean is 4 and
		// the variance is (4+0+4)/2 = 4.
		return aSum / (theData.length - 1);
	}

	public static double getStdDev(double[] theData)
	{
		return Math.sqrt(getVariance(theData));
	}
}
