/*
 * Bundles a name, the scan the masses came from and that scan's centroid points; the name is also
 * the display text.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * The detected (centroid) masses of one scan, in ascending m/z order.
 */
public class SimpleMassList implements Serializable {

	static final long serialVersionUID = 1L;

	private String itsName;
	/**
	 * Transient, so a deserialized mass list comes back with a null scan, and serializing it does
	 * not write the scan.
	 */
	private transient Scan itsScan;
	private DataPoint[] itsDataPoints;

	public SimpleMassList(String theName, Scan theScan, DataPoint[] theDataPoints) {
		itsName = theName;
		itsScan = theScan;
		itsDataPoints = theDataPoints;
	}

	public String getName() {
		return itsName;
	}

	public Scan getScan() {
		return itsScan;
	}

	public DataPoint[] getDataPoints() {
		return itsDataPoints;
	}

	public String toString() {
		return itsName;
	}
}
