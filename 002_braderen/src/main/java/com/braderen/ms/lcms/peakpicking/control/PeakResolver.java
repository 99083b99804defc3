package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.List;

/**
 * Splits one chromatogram (intensity per scan, with the scans' retention times in minutes) into
 * peak regions.
 */
public interface PeakResolver {

	/**
	 * Returns the peak regions as [first index, last index] (inclusive) pairs, in RT order.
	 */
	List<int[]> resolvePeaks(double[] theRetentionTimes, double[] theIntensities,
			PeakDetectionAndPickingParameters theParameters);
}
