/*
 * Another PeakResolver, stateless: one pass computes the derivative and a second pass finds the
 * tops and valleys.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Peak detection on the Savitzky-Golay first derivative (quadratic fit, 5 points): tops are where
 * the derivative goes from positive to not positive, valleys where it goes from negative to not
 * negative. A valley splits two peaks when it is at least 30% below the lower of the two tops.
 */
public class SavitzkyGolayPeakDetector implements PeakResolver {

	private static final int HALF_WIDTH = 2;
	private static final double MAX_VALLEY_TO_TOP_RATIO = 0.7;

	public List<int[]> resolvePeaks(double[] theRetentionTimes, double[] theIntensities,
			PeakDetectionAndPickingParameters theParameters) {
		int n = theIntensities.length;
		double[] aDerivative = new double[n];
		for (int i = 0; i < n; i++) {
			// The window shrinks near the ends, so index 1 uses (y2 - y0) / 2 and the first and
			// last points use a one-sided difference. Example: 1, 3, 6, 3, 1 at index 2 gives (-2
			// - 3 + 3 + 2) / 10 = 0.
			int m = Math.min(HALF_WIDTH, Math.min(i, n - 1 - i));
			if (m == 0) {
				aDerivative[i] = i == 0 ? (n > 1 ? theIntensities[1] - theIntensities[0] : 0) : theIntensities[i] - theIntensities[i - 1];
				continue;
			}
			double aSum = 0, aNorm = 0;
			for (int j = -m; j <= m; j++) {
				aSum += j * theIntensities[i + j];
				aNorm += j * j;
			}
			aDerivative[i] = aSum / aNorm;
		}
		List<int[]> aPeaks = new ArrayList<int[]>();
		int aStart = 0, aTop = -1, aValley = -1;
		for (int i = 1; i < n; i++) {
			if (aDerivative[i - 1] > 0 && aDerivative[i] <= 0) {
				// Of the two points around the sign change the higher one is the top; the valley
				// below takes the lower one in the same way.
				int aNewTop = theIntensities[i] >= theIntensities[i - 1] ? i : i - 1;
				// Example: tops of 1000 and 800 split at a valley of 500, since 500 ≤ 560; a
				// valley of 600 keeps one peak, which then keeps the higher top.
				if (aTop >= 0 && aValley >= 0 && theIntensities[aValley]
						<= MAX_VALLEY_TO_TOP_RATIO * Math.min(theIntensities[aTop], theIntensities[aNewTop])) {
					aPeaks.add(new int[] { aStart, aValley });
					aStart = aValley;
					aTop = aNewTop;
				} else if (aTop < 0 || theIntensities[aNewTop] > theIntensities[aTop]) {
					aTop = aNewTop;
				}
				// Only the lowest valley since the last top is weighed against the next top.
				aValley = -1;
			} else if (aDerivative[i - 1] < 0 && aDerivative[i] >= 0) {
				int aNewValley = theIntensities[i] <= theIntensities[i - 1] ? i : i - 1;
				if (aValley < 0 || theIntensities[aNewValley] < theIntensities[aValley])
					aValley = aNewValley;
			}
		}
		if (n > 0)
			aPeaks.add(new int[] { aStart, n - 1 });
		return aPeaks;
	}
}
