/*
 * Builds on LocalMaxMassGenerator: it takes its tops and widens each one into a centroid window.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.SimpleDataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Mass detection on a profile spectrum by exact mass: for each local maximum above the noise level
 * the m/z is the intensity-weighted centre of the points above half of the maximum (full width at
 * half maximum), and the intensity is the maximum.
 */
public class ExactMassGenerator {

	public DataPoint[] getExactMassValues(DataPoint[] theScanPoints, double theNoiseLevel) {
		DataPoint[] aTops = new LocalMaxMassGenerator().getLocalMaxMassValues(theScanPoints, theNoiseLevel);
		List<DataPoint> aMasses = new ArrayList<DataPoint>();
		int aIndex = 0;
		for (DataPoint aTop : aTops) {
			// The tops are the same objects as in the input array and come in index order, so an
			// identity search that only moves forward finds each top's index.
			while (theScanPoints[aIndex] != aTop)
				aIndex++;
			double aHalf = aTop.getIntensity() / 2;
			int aLeft = aIndex, aRight = aIndex;
			// Each side grows while the points stay at or above half the top and do not rise, so
			// the window stops at the shoulder of a neighbouring peak. Example: intensities 40,
			// 100, 60 give a window of 100 and 60.
			while (aLeft > 0 && theScanPoints[aLeft - 1].getIntensity() >= aHalf
					&& theScanPoints[aLeft - 1].getIntensity() <= theScanPoints[aLeft].getIntensity())
				aLeft--;
			while (aRight < theScanPoints.length - 1 && theScanPoints[aRight + 1].getIntensity() >= aHalf
					&& theScanPoints[aRight + 1].getIntensity() <= theScanPoints[aRight].getIntensity())
				aRight++;
			double aSum = 0, aWeighted = 0;
			for (int i = aLeft; i <= aRight; i++) {
				aSum += theScanPoints[i].getIntensity();
				aWeighted += theScanPoints[i].getMZ() * theScanPoints[i].getIntensity();
			}
			aMasses.add(new SimpleDataPoint(aWeighted / aSum, aTop.getIntensity()));
		}
		return aMasses.toArray(new DataPoint[aMasses.size()]);
	}
}
