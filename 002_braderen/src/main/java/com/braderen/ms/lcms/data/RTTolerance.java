/*
 * Holds an RT window and tests whether two retention times fall inside it; an absolute window is a
 * fixed number of minutes, while a relative one scales with the first RT.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * Retention time window in minutes, either absolute or relative (a fraction of the RT).
 */
public class RTTolerance implements Serializable {

	static final long serialVersionUID = 1L;

	private boolean itsIsAbsolute;
	private double itsTolerance;

	public RTTolerance(boolean theIsAbsolute, double theTolerance) {
		itsIsAbsolute = theIsAbsolute;
		itsTolerance = theTolerance;
	}

	public double getTolerance() {
		return itsTolerance;
	}

	public boolean isAbsolute() {
		return itsIsAbsolute;
	}

	public boolean checkWithinTolerance(double theRT1, double theRT2) {
		// Example: a relative tolerance of 0.05 with RT1 = 10 gives a 0.5 min window, so 10.4
		// passes; swapping the arguments scales by the other RT instead.
		double aTolerance = itsIsAbsolute ? itsTolerance : theRT1 * itsTolerance;
		return Math.abs(theRT1 - theRT2) <= aTolerance;
	}

	public String toString() {
		return itsIsAbsolute ? itsTolerance + " min" : (itsTolerance * 100) + " %";
	}
}
