/*
 * Comparator for peak list rows that reads one averaged or derived row value and compares it as a
 * double, ascending or descending.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.PeakListRow;

import java.util.Comparator;

/**
 * Orders peak list rows by one property. Null rows go to the end in both directions. Arrays.sort
 * is stable, so rows with equal values keep their previous order.
 */
public class PeakListRowSorter implements Comparator<PeakListRow> {

	private SortingProperty itsProperty;
	private SortingDirection itsDirection;

	public PeakListRowSorter(SortingProperty theProperty, SortingDirection theDirection) {
		itsProperty = theProperty;
		itsDirection = theDirection;
	}

	public int compare(PeakListRow theFirst, PeakListRow theSecond) {
		if (theFirst == null || theSecond == null)
			return theFirst == theSecond ? 0 : (theFirst == null ? 1 : -1);
		int aResult = Double.compare(getValue(theFirst), getValue(theSecond));
		return itsDirection == SortingDirection.Ascending ? aResult : -aResult;
	}

	private double getValue(PeakListRow theRow) {
		switch (itsProperty) {
		case MZ:
			return theRow.getAverageMZ();
		case RT:
			return theRow.getAverageRT();
		case CRT:
			return theRow.getCorrectedRT();
		case CID:
			return theRow.getCIDValue();
		case Intensity:
			return theRow.getDataPointMaxIntensity();
		default:
			// Height, and properties without a case here such as Area, sort by the row's average
			// height.
			return theRow.getAverageHeight();
		}
	}
}
