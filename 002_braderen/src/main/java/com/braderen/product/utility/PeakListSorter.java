package com.braderen.product.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;

import java.util.Comparator;

/**
 * Compares peaks by the chosen property while both lie within the RT tolerance of the base peak.
 * Such peaks come before the others, which count as equal, so a stable sort keeps their order.
 */
public class PeakListSorter implements Comparator<ChromatographicPeak> {
	
	
	private SortingProperty property;
	private SortingDirection direction;
	private ChromatographicPeak itsBasePeak;
	private RTTolerance itsRTTolerance;
	
	public PeakListSorter(SortingProperty property, SortingDirection direction,
			ChromatographicPeak theBasePeak, RTTolerance theRTTolerance) {
		this.property = property;
		this.direction = direction;
		this.itsBasePeak = theBasePeak;
		this.itsRTTolerance = theRTTolerance;

	}

	/**
	 * Any exception inside stdCompare is printed and the pair counts as equal. The getValue calls
	 * before the try can still throw.
	 */
	public int compare(ChromatographicPeak peak1, ChromatographicPeak peak2) {
		int aCompVal = 0;
		Double p1 = getValue(peak1);
		Double p2 = getValue(peak2);
		try {

				aCompVal = stdCompare(peak1, peak2);
			

		} catch (Exception theNPExcep) {
			theNPExcep.printStackTrace();
		}
		return aCompVal;
	}
	
	public int stdCompare(ChromatographicPeak peak1, ChromatographicPeak peak2) {
		int aCompVal = 0;
		Double peak1Value = getValue(peak1);
		Double peak2Value = getValue(peak2);
		// The differences are absolute, so peaks on either side of the base are held to the
		// tolerance.
		double aPeak1RTDifference = Math.abs(peak1.getRT() - itsBasePeak.getRT());
		double aPeak2RTDifference = Math.abs(peak2.getRT() - itsBasePeak.getRT());

		if (aPeak1RTDifference < itsRTTolerance.getTolerance()
				&& aPeak2RTDifference < itsRTTolerance.getTolerance()) {
			aCompVal = compare(peak1Value, peak2Value);
		} else {
			// A peak within the tolerance comes first. Example: base RT 10 and tolerance 0.5 with
			// peaks at RT 10.3 and 11 give differences 0.3 and 1.0, so the RT 10.3 peak comes first.
			aCompVal = Boolean.compare(aPeak2RTDifference < itsRTTolerance.getTolerance(),
					aPeak1RTDifference < itsRTTolerance.getTolerance());
		}

		return aCompVal;
	}

	public int compare(Double o1, Double o2) {
		// Any direction other than Ascending reverses the order.
		if (direction == SortingDirection.Ascending)
			return o1.compareTo(o2);
		else
			return o2.compareTo(o1);
	}

	private double getValue(ChromatographicPeak peak) {
		switch (property) {
		case MZ:
			return peak.getMZ();
		case RT:
			return peak.getRT();
		case Height:
			return peak.getHeight();
		case Area:
			return peak.getArea();

		default:
			throw new IllegalStateException();
		}

	}

	
}
