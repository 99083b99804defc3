/*
 * Changes the given aligned list in place: performSameRangeProcess adds filled peaks to its rows
 * and sets their highlight, and getFinalPeakList returns that same list, or null before the run.
 * fillGap reads scans directly from each raw data file and passes the points to
 * ChromatogramBuilder.createPeak, so a filled peak is built the same way as a deconvoluted one.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.gui.TopFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * Gap filling by "same range": for every row of an aligned list and every raw data file where the
 * row has no peak, the file's MS1 scans inside the row's RT range are searched for the most
 * intense point inside the row's m/z range (widened by the m/z tolerance). The points found make
 * the filled peak. Files of blank samples are not filled. The row highlight is then set from the
 * number of peaks: 1 = in every file, 3 = a single peak with more than 2 files, else 2.
 */
public class SameRangeProcess {

	private PeakList itsPeakList;
	/**
	 * Names of blank runs, compared with the raw data files' names.
	 */
	private List itsBlankTypePeakListNames;
	private MZTolerance itsMzTolerance;
	private PeakList itsFinalPeakList;

	/**
	 * The frame, the peak list number and the data point file number are not needed here: the raw
	 * data come from the raw data files of the list itself.
	 */
	public SameRangeProcess(PeakList thePeakList, TopFrame theTopFrame, int theMaxPeakListNo,
			int theDataPointFileNo, List theBlankTypePeakListNames, MZTolerance theMzTolerance) {
		itsPeakList = thePeakList;
		itsBlankTypePeakListNames = theBlankTypePeakListNames;
		itsMzTolerance = theMzTolerance;
	}

	public void performSameRangeProcess() {
		LCMSRawDataFile[] aFiles = itsPeakList.getRawDataFiles();
		for (PeakListRow aRow : itsPeakList.getRows()) {
			// The row's ranges are the union of its peaks' raw data point ranges, with a peak that
			// has none adding just its m/z or RT. A row with no peaks leaves them null and is
			// skipped.
			Range aMzRange = null, aRTRange = null;
			for (ChromatographicPeak aPeak : aRow.getPeaks()) {
				aMzRange = extend(aMzRange, aPeak.getRawDataPointsMZRange(), aPeak.getMZ());
				aRTRange = extend(aRTRange, aPeak.getRawDataPointsRTRange(), aPeak.getRT());
			}
			if (aMzRange == null)
				continue;
			// Half the width of the tolerance window at the row's average m/z widens each end.
			// Example: a window 0.02 wide adds 0.01, so 300.10 to 300.12 becomes 300.09 to 300.13.
			double aTolerance = itsMzTolerance.getToleranceRange(aRow.getAverageMZ()).getSize() / 2;
			aMzRange = new Range(aMzRange.getMin() - aTolerance, aMzRange.getMax() + aTolerance);
			for (LCMSRawDataFile aFile : aFiles) {
				if (aRow.getPeak(aFile) != null
						|| (itsBlankTypePeakListNames != null && itsBlankTypePeakListNames.contains(aFile.getName())))
					continue;
				ChromatographicPeak aPeak = fillGap(aFile, aMzRange, aRTRange);
				if (aPeak != null) {
					// The labels come from the row's first peak.
					ChromatographicPeak aModel = aRow.getPeaks()[0];
					aPeak.setCIDValue(aModel.getCIDValue());
					aPeak.setIsotopeLevel(aModel.getIsotopeLevel());
					aPeak.setCharge(aModel.getCharge());
					// the sample type (blank, sample, QC) is the run's, as its other peaks carry it
					ChromatographicPeak[] aRunPeaks = itsPeakList.getPeaks(aFile);
					if (aRunPeaks.length > 0)
						aPeak.setSampleType(aRunPeaks[0].getSampleType());
					aRow.addPeak(aFile, aPeak);
				}
			}
			int aCount = aRow.getNumberOfPeaks();
			// Example with 5 files: 5 peaks give 1, a single peak gives 3, and 3 peaks give 2;
			// with 2 files, a single peak gives 2.
			aRow.setHightlightColor(aCount == aFiles.length ? 1 : (aCount == 1 && aFiles.length > 2 ? 3 : 2));
		}
		itsFinalPeakList = itsPeakList;
	}

	private static Range extend(Range theRange, Range thePeakRange, double theValue) {
		Range aPart = thePeakRange != null ? thePeakRange : new Range(theValue);
		// The accumulator is a new Range, so extendRange on it never changes the first peak's own
		// range.
		if (theRange == null)
			return new Range(aPart);
		theRange.extendRange(aPart);
		return theRange;
	}

	/**
	 * The peak made of the most intense point in the m/z range of each scan in the RT range, or
	 * null when no scan has one. Scans whose raw points were removed are searched in their mass
	 * list.
	 */
	private static ChromatographicPeak fillGap(LCMSRawDataFile theFile, Range theMzRange, Range theRTRange) {
		List<Integer> aScans = new ArrayList<Integer>();
		List<DataPoint> aPoints = new ArrayList<DataPoint>();
		List<Double> aRTs = new ArrayList<Double>();
		for (int aScanNumber : theFile.getScanNumbers(1)) {
			Scan aScan = theFile.getScan(aScanNumber);
			// Only MS1 scans inside the row's RT range are read; a file with none there gives no
			// peak.
			if (!theRTRange.contains(aScan.getRetentionTime()))
				continue;
			DataPoint[] aScanPoints = aScan.getDataPoints();
			// Scans whose raw points are gone fall back to their mass list.
			if (aScanPoints.length == 0 && aScan.getMassList() != null)
				aScanPoints = aScan.getMassList().getDataPoints();
			DataPoint aBest = null;
			// One point per scan, the most intense positive one in the m/z range; scans with none
			// are left out, so the filled peak can have gaps.
			for (DataPoint aPoint : aScanPoints)
				if (theMzRange.contains(aPoint.getMZ()) && aPoint.getIntensity() > 0
						&& (aBest == null || aPoint.getIntensity() > aBest.getIntensity()))
					aBest = aPoint;
			if (aBest != null) {
				aScans.add(aScanNumber);
				aPoints.add(aBest);
				aRTs.add(aScan.getRetentionTime());
			}
		}
		// createPeak needs at least one point, so an empty result stops here.
		if (aScans.isEmpty())
			return null;
		int[] aScanArray = new int[aScans.size()];
		double[] aRTArray = new double[aScans.size()];
		for (int i = 0; i < aScanArray.length; i++) {
			aScanArray[i] = aScans.get(i);
			aRTArray[i] = aRTs.get(i);
		}
		return ChromatogramBuilder.createPeak(theFile, aScanArray,
				aPoints.toArray(new DataPoint[aPoints.size()]), aRTArray, false);
	}

	public PeakList getFinalPeakList() {
		return itsFinalPeakList;
	}
}
