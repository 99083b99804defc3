/*
 * Classifies a scan's points as centroid or profile by looking at the spacing around the most
 * intense point, and strips zero-intensity points accordingly.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the data points of one scan. The points are in ascending m/z order.
 */
public class ScanUtils {

	/** Largest m/z step between two neighbouring points of one profile peak. */
	private static final double PROFILE_MAX_STEP = 0.1;

	/**
	 * Tells centroid spectra from profile spectra: in profile data the base peak is drawn by a run
	 * of at least 4 closely spaced non-zero points; in centroid data it stands alone.
	 */
	public static boolean isCentroided(DataPoint[] theDataPoints) {
		if (theDataPoints.length < 4)
			return true;
		// The base peak is the first point with the highest intensity; later ties do not replace
		// it.
		int aBase = 0;
		for (int i = 1; i < theDataPoints.length; i++)
			if (theDataPoints[i].getIntensity() > theDataPoints[aBase].getIntensity())
				aBase = i;
		int aCount = 1;
		// The run grows outward from the base while each next point is positive and lies less than
		// 0.1 m/z from its inner neighbour. Intensities 10, 50, 40, 5 at 0.02 spacing give a count
		// of 4, so the scan counts as profile.
		for (int i = aBase - 1; i >= 0 && isPeakNeighbour(theDataPoints[i], theDataPoints[i + 1]); i--)
			aCount++;
		for (int i = aBase + 1; i < theDataPoints.length && isPeakNeighbour(theDataPoints[i], theDataPoints[i - 1]); i++)
			aCount++;
		return aCount < 4;
	}

	private static boolean isPeakNeighbour(DataPoint thePoint, DataPoint theNext) {
		return thePoint.getIntensity() > 0
				&& Math.abs(theNext.getMZ() - thePoint.getMZ()) < PROFILE_MAX_STEP;
	}

	/**
	 * Removes zero-intensity points. Centroid data loses all of them; profile data keeps the zeros
	 * that border a non-zero point, so each profile peak keeps its base.
	 */
	public static DataPoint[] removeZeroDataPoints(DataPoint[] theDataPoints, boolean theIsCentroided) {
		List<DataPoint> aKept = new ArrayList<DataPoint>();
		// Intensities 0, 0, 5, 7, 0, 0 keep the middle four in profile mode but only 5 and 7 in
		// centroid mode. Points that are not positive count as zero, and point order is preserved.
		for (int i = 0; i < theDataPoints.length; i++) {
			if (theDataPoints[i].getIntensity() > 0) {
				aKept.add(theDataPoints[i]);
			} else if (!theIsCentroided
					&& ((i > 0 && theDataPoints[i - 1].getIntensity() > 0)
					|| (i < theDataPoints.length - 1 && theDataPoints[i + 1].getIntensity() > 0))) {
				aKept.add(theDataPoints[i]);
			}
		}
		return aKept.toArray(new DataPoint[aKept.size()]);
	}
}
