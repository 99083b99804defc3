/*
 * One of the PeakResolver implementations used by deconvolution; it is stateless, so one instance
 * can serve every chromatogram.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Local minimum search: the tops are the points that are the highest within the minimum time
 * span around them; two neighbouring tops are split at the lowest point between them when that
 * valley is at most half of the lower top.
 */
public class MinimumSearchPeakDetector implements PeakResolver {

	/** Minimum ratio of the lower peak top to the valley between two peaks. */
	private static final double MIN_TOP_TO_VALLEY_RATIO = 2.0;

	public List<int[]> resolvePeaks(double[] theRetentionTimes, double[] theIntensities,
			PeakDetectionAndPickingParameters theParameters) {
		// Half the minimum time span is searched on each side of a point.
		double aSearchRange = theParameters.getMinTimeSpan() / 2;
		List<Integer> aTops = new ArrayList<Integer>();
		for (int i = 0; i < theIntensities.length; i++) {
			boolean aIsTop = theIntensities[i] > 0;
			// Left neighbours must be strictly lower and right neighbours not higher, so of two
			// equal points in one window only the left one is a top.
			for (int j = i - 1; aIsTop && j >= 0 && theRetentionTimes[i] - theRetentionTimes[j] <= aSearchRange; j--)
				aIsTop = theIntensities[j] < theIntensities[i];
			for (int j = i + 1; aIsTop && j < theIntensities.length && theRetentionTimes[j] - theRetentionTimes[i] <= aSearchRange; j++)
				aIsTop = theIntensities[j] <= theIntensities[i];
			if (aIsTop)
				aTops.add(i);
		}
		List<int[]> aPeaks = new ArrayList<int[]>();
		int aStart = 0;
		for (int t = 0; t + 1 < aTops.size(); t++) {
			int aLeft = aTops.get(t), aRight = aTops.get(t + 1);
			int aValley = aLeft;
			for (int i = aLeft; i <= aRight; i++)
				if (theIntensities[i] < theIntensities[aValley])
					aValley = i;
			// Example: tops of 1000 and 600 with a valley of 250 give 500 ≤ 600, so the peaks
			// split; a valley of 350 gives 700 and the tops stay one peak. The valley index ends
			// one region and starts the next.
			if (theIntensities[aValley] * MIN_TOP_TO_VALLEY_RATIO <= Math.min(theIntensities[aLeft], theIntensities[aRight])) {
				aPeaks.add(new int[] { aStart, aValley });
				aStart = aValley;
			}
		}
		if (!aTops.isEmpty())
			aPeaks.add(new int[] { aStart, theIntensities.length - 1 });
		return aPeaks;
	}
}
