/*
 * getToleranceRange turns one m/z into the window that checkWithinTolerance tests against.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.utility.Range;

import java.io.Serializable;

/**
 * m/z window: an absolute tolerance in m/z units and a relative one in ppm; the wider of the two
 * applies at a given m/z. The same figure as both is a tolerance given in ppm: the analysis dialogs
 * store one so (the m/z figure is read with its unit elsewhere), and the window is that many ppm.
 */
public class MZTolerance implements Serializable {

	static final long serialVersionUID = 1L;

	private double itsMzTolerance;
	private double itsPpmTolerance;

	public MZTolerance(double theMzTolerance, double thePpmTolerance) {
		itsMzTolerance = theMzTolerance;
		itsPpmTolerance = thePpmTolerance;
	}

	public double getMzTolerance() {
		return itsMzTolerance;
	}

	public double getPpmTolerance() {
		return itsPpmTolerance;
	}

	public Range getToleranceRange(double theMz) {
		// Example at m/z 500: 0.01 m/z with 10 ppm gives max(0.01, 0.005) = 0.01, so the window is
		// 499.99 to 500.01. A figure of 5 for both gives 0.0025, so the window is 499.9975 to
		// 500.0025.
		double aTolerance = itsMzTolerance == itsPpmTolerance ? theMz * itsPpmTolerance / 1e6
				: Math.max(itsMzTolerance, theMz * itsPpmTolerance / 1e6);
		return new Range(theMz - aTolerance, theMz + aTolerance);
	}

	public boolean checkWithinTolerance(double theMz1, double theMz2) {
		// The window is centred on the first m/z. Swapping the arguments can therefore change the
		// answer whenever the ppm part decides the width.
		return getToleranceRange(theMz1).contains(theMz2);
	}

	public String toString() {
		return itsMzTolerance + " m/z or " + itsPpmTolerance + " ppm";
	}
}
