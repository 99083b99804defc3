/*
 * Mutable numeric interval with inclusive bounds that can only grow after construction, used to
 * track spans of values.
 */
package com.braderen.ms.lcms.utility;

import java.io.Serializable;

/**
 * A closed interval [min, max] of retention time, m/z or intensity values.
 */
public class Range implements Serializable {

	static final long serialVersionUID = 1L;

	private double itsMin, itsMax;

	public Range(double theValue) {
		this(theValue, theValue);
	}

	public Range(double theMin, double theMax) {
		// The arguments are reordered, so new Range(5, 2) holds [2, 5] and min never exceeds max.
		itsMin = Math.min(theMin, theMax);
		itsMax = Math.max(theMin, theMax);
	}

	public Range(Range theRange) {
		this(theRange.getMin(), theRange.getMax());
	}

	public double getMin() {
		return itsMin;
	}

	public double getMax() {
		return itsMax;
	}

	public double getSize() {
		return itsMax - itsMin;
	}

	public boolean contains(double theValue) {
		// Both ends are inclusive: a range built from one value contains that value and has size
		// 0.
		return theValue >= itsMin && theValue <= itsMax;
	}

	/**
	 * Widens the range so that it holds the given value.
	 */
	public void extendRange(double theValue) {
		if (theValue < itsMin)
			itsMin = theValue;
		if (theValue > itsMax)
			itsMax = theValue;
	}

	public void extendRange(Range theRange) {
		extendRange(theRange.getMin());
		extendRange(theRange.getMax());
	}

	public String toString() {
		return itsMin + " - " + itsMax;
	}
}
