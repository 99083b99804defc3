/*
 * A stateless helper; ExactMassGenerator reuses its output and relies on it returning the input's
 * own point objects in index order.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Mass detection on a profile spectrum: every local maximum above the noise level becomes one
 * centroid at the m/z and intensity of the maximum.
 */
public class LocalMaxMassGenerator {

	public DataPoint[] getLocalMaxMassValues(DataPoint[] theScanPoints, double theNoiseLevel) {
		List<DataPoint> aMasses = new ArrayList<DataPoint>();
		for (int i = 0; i < theScanPoints.length; i++) {
			double aIntensity = theScanPoints[i].getIntensity();
			// A point must rise strictly from its left neighbour and not fall to its right
			// neighbour, so on a plateau only the first point counts: 5, 8, 8, 3 yields the first
			// 8 only.
			if (aIntensity > 0 && aIntensity >= theNoiseLevel
					&& (i == 0 || theScanPoints[i - 1].getIntensity() < aIntensity)
					&& (i == theScanPoints.length - 1 || theScanPoints[i + 1].getIntensity() <= aIntensity))
				aMasses.add(theScanPoints[i]);
		}
		return aMasses.toArray(new DataPoint[aMasses.size()]);
	}
}
