/*
 * Comparator for data points that sorts on one field and flips the order for descending.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.DataPoint;

import java.util.Comparator;

/**
 * Orders data points by m/z or by intensity. Points with the same value compare as equal.
 */
public class DataPointSorter implements Comparator<DataPoint> {

	private SortingProperty itsProperty;
	private SortingDirection itsDirection;

	public DataPointSorter(SortingProperty theProperty, SortingDirection theDirection) {
		itsProperty = theProperty;
		itsDirection = theDirection;
	}

	public int compare(DataPoint theFirst, DataPoint theSecond) {
		int aResult;
		// Any property other than MZ, such as RT or Height, falls through to intensity.
		if (itsProperty == SortingProperty.MZ)
			aResult = Double.compare(theFirst.getMZ(), theSecond.getMZ());
		else
			aResult = Double.compare(theFirst.getIntensity(), theSecond.getIntensity());
		// Negating the comparison reverses the order, while equal values still return 0.
		return itsDirection == SortingDirection.Ascending ? aResult : -aResult;
	}
}
