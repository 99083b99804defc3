/*
 * Comparator for single chromatographic peaks that reads one numeric property per peak and orders
 * by it in the chosen direction.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;

import java.util.Comparator;

/**
 * Orders chromatographic peaks by one property. Null peaks go to the end in both directions.
 */
public class PeakSorter implements Comparator<ChromatographicPeak> {

	private SortingProperty itsProperty;
	private SortingDirection itsDirection;

	public PeakSorter(SortingProperty theProperty, SortingDirection theDirection) {
		itsProperty = theProperty;
		itsDirection = theDirection;
	}

	public int compare(ChromatographicPeak theFirst, ChromatographicPeak theSecond) {
		if (theFirst == null || theSecond == null)
			return theFirst == theSecond ? 0 : (theFirst == null ? 1 : -1);
		int aResult = Double.compare(getValue(theFirst), getValue(theSecond));
		return itsDirection == SortingDirection.Ascending ? aResult : -aResult;
	}

	private double getValue(ChromatographicPeak thePeak) {
		switch (itsProperty) {
		case MZ:
			return thePeak.getMZ();
		case RT:
		// CRT shares the RT case and compares the peak's RT.
		case CRT:
			return thePeak.getRT();
		case Area:
			return thePeak.getArea();
		case CID:
			return thePeak.getCIDValue();
		default:
			// Height, Intensity and any other property compare by peak height.
			return thePeak.getHeight();
		}
	}
}
