/*
 * Builds a smoothed copy of a peak list. performSmoothing walks every row and every raw data file,
 * smooths each peak's intensity trace with the static Savitzky-Golay routine, and drops the points
 * that end up at zero. The surviving peaks are collected into fresh rows of a new list, which
 * getFinalPeakList then hands out. The input list is only read; its rows are not changed.
 * getFinalPeakList returns null until performSmoothing has run.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.peakpicking.data.Chromatogram;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths the intensity trace of every peak with a Savitzky-Golay filter (quadratic polynomial)
 * of the given width, then recomputes height, area and RT. Negative results are set to 0, and a
 * peak whose trace becomes all zero is dropped with its row.
 */
public class Smoothing {

	private PeakList itsPeakList;
	/**
	 * Half of this width, rounded down, is the window radius m. Widths below 4 give an m of 1 or
	 * less, which leaves every value unsmoothed.
	 */
	private int itsFilterWidth;
	private PeakList itsFinalPeakList;

	public Smoothing(PeakList thePeakList, int theFilterWidth) {
		itsPeakList = thePeakList;
		itsFilterWidth = theFilterWidth;
	}

	public void performSmoothing() {
		LCMSPeakList aResult = new LCMSPeakList(itsPeakList.getName(), itsPeakList.getRawDataFiles());
		aResult.setMaxCIDNumber(itsPeakList.getMaxCIDNumber());
		// IDs go only to rows that keep a peak, so the new list is numbered 1, 2, 3 ... without
		// gaps even when rows are dropped.
		int aID = 1;
		for (PeakListRow aRow : itsPeakList.getRows().clone()) {
			LCMSPeakListRow aNewRow = new LCMSPeakListRow(aID);
			for (LCMSRawDataFile aFile : itsPeakList.getRawDataFiles()) {
				ChromatographicPeak aPeak = aRow.getPeak(aFile);
				if (aPeak == null)
					continue;
				ChromatographicPeak aSmoothed = smooth(aPeak);
				if (aSmoothed != null)
					aNewRow.addPeak(aFile, aSmoothed);
			}
			// A row survives when at least one of its peaks does. It is dropped only when none of
			// its files yielded a surviving peak.
			if (aNewRow.getNumberOfPeaks() > 0) {
				aResult.addRow(aNewRow);
				aID++;
			}
		}
		itsFinalPeakList = aResult;
	}

	private ChromatographicPeak smooth(ChromatographicPeak thePeak) {
		DataPoint[] aPoints = thePeak.getDataPointsPerScan();
		// Without per-scan data points there is no trace to smooth, and the peak is kept
		// unchanged.
		if (aPoints == null)
			return thePeak;
		int[] aScans = thePeak.getScanNumbers();
		double[] aIntensities = new double[aPoints.length];
		for (int i = 0; i < aPoints.length; i++)
			aIntensities[i] = aPoints[i].getIntensity();
		double[] aSmoothed = smooth(aIntensities, itsFilterWidth);
		double[] aRTs = ChromatogramBuilder.retentionTimes(thePeak, aScans);
		List<Integer> aKept = new ArrayList<Integer>();
		// Only indices with a positive smoothed intensity are kept, and scans and RTs are filtered
		// in step. For example, smoothed [0, 5, 0, 3] keeps indices 1 and 3, so the new arrays
		// have two entries taken from those positions.
		for (int i = 0; i < aSmoothed.length; i++)
			if (aSmoothed[i] > 0)
				aKept.add(i);
		if (aKept.isEmpty())
			return null;
		int[] aNewScans = new int[aKept.size()];
		double[] aNewRTs = new double[aKept.size()];
		DataPoint[] aNewPoints = new DataPoint[aKept.size()];
		for (int k = 0; k < aKept.size(); k++) {
			int i = aKept.get(k);
			aNewScans[k] = aScans[i];
			aNewRTs[k] = aRTs[i];
			// The m/z stays that of the original point; only the intensity is replaced.
			aNewPoints[k] = new SimpleDataPoint(aPoints[i].getMZ(), aSmoothed[i]);
		}
		ChromatographicPeak aResult = ChromatogramBuilder.createPeak(thePeak.getDataFile(), aNewScans,
				aNewPoints, aNewRTs, thePeak instanceof Chromatogram);
		ChromatogramBuilder.copyLabels(thePeak, aResult);
		return aResult;
	}

	/**
	 * Savitzky-Golay smoothing with a quadratic polynomial over a window of 2m+1 points (m =
	 * width / 2); near the ends the window shrinks to the points available.
	 */
	static double[] smooth(double[] theValues, int theWidth) {
		int aHalf = Math.max(theWidth / 2, 0);
		double[] aResult = new double[theValues.length];
		for (int i = 0; i < theValues.length; i++) {
			// m shrinks at the ends so the window never leaves the array. With aHalf 3 and 10
			// values, i = 1 and i = 8 both get m 1, while i = 2 gets m 2.
			int m = Math.min(aHalf, Math.min(i, theValues.length - 1 - i));
			// Windows narrower than five points are not smoothed. Because m never exceeds i, the
			// first two and last two values always pass through as they were, not even clipped.
			if (m < 2) {
				aResult[i] = theValues[i];
				continue;
			}
			// For m = 2 the norm is 3·5·7/3 = 35, and the weights for j = -2..2 are -3, 12, 17,
			// 12, -3. These sum to 35, so a constant trace comes back unchanged.
			double aNorm = (2.0 * m - 1) * (2 * m + 1) * (2 * m + 3) / 3.0;
			double aSum = 0;
			for (int j = -m; j <= m; j++)
				aSum += (3.0 * m * m + 3 * m - 1 - 5.0 * j * j) * theValues[i + j];
			// The negative outer weights can push the result below zero next to steep edges.
			// Clipping to 0 here lets the peak-level smooth drop such points.
			aResult[i] = Math.max(0, aSum / aNorm);
		}
		return aResult;
	}

	public PeakList getFinalPeakList() {
		return itsFinalPeakList;
	}
}
