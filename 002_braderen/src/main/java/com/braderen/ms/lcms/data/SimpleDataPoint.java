/*
 * Holds one m/z and intensity pair in final fields, so the values cannot change after
 * construction.
 */
package com.braderen.ms.lcms.data;

/**
 * Immutable (m/z, intensity) pair.
 */
public class SimpleDataPoint implements DataPoint {

	static final long serialVersionUID = 1L;

	private final double itsMZ;
	private final double itsIntensity;

	public SimpleDataPoint(double theMZ, double theIntensity) {
		itsMZ = theMZ;
		itsIntensity = theIntensity;
	}

	public double getMZ() {
		return itsMZ;
	}

	public double getIntensity() {
		return itsIntensity;
	}

	public String toString() {
		return "m/z " + itsMZ + " intensity " + itsIntensity;
	}
}
