/*
 * Specializes the generic chromatographic peak for a whole extracted trace, fixing one constructor
 * argument and exposing the trace's scans as the peak region.
 */
package com.braderen.ms.lcms.peakpicking.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.utility.Range;

/**
 * Extracted ion chromatogram (XIC) of one m/z trace, as built by the chromatogram builder before
 * it is resolved into peaks. The trace only holds the scans where the m/z was found, so the peak
 * region is the whole trace.
 */
public class Chromatogram extends SimpleChromatographicPeak {

	static final long serialVersionUID = 1L;

	public Chromatogram(LCMSRawDataFile theDataFile, double theMZ, double theRT, double theHeight,
			double theArea, int[] theScanNumbers, DataPoint[] theDataPointsPerScan,
			int theRepresentativeScan, Range theRTRange, Range theMZRange, Range theIntensityRange) {
		// Everything is forwarded to the superclass, with -1 passed for the parameter that follows
		// the representative scan.
		super(theDataFile, theMZ, theRT, theHeight, theArea, theScanNumbers, theDataPointsPerScan,
				theRepresentativeScan, -1, theRTRange, theMZRange, theIntensityRange);
	}

	/**
	 * Scan numbers of the detected peak region, parallel to getDataPointsPerScan().
	 */
	public int[] getScanNumbersOfPeak() {
		// Returns exactly what getScanNumbers returns, since the whole trace counts as the peak
		// region.
		return getScanNumbers();
	}
}
