/*
 * Builds one aligned peak list from several lists in a single performAlignment call, whose result
 * getFinalPeakList then returns. The first list fixes the reference time scale: with no aligned
 * rows yet it yields no pairs, fitRansac returns the identity, and every one of its rows becomes a
 * new aligned row. Two parallel lists carry the state from list to list: the aligned rows and, for
 * each row, the mapped RTs of its peaks. Their mean serves as the row's reference RT until the
 * final pass stores it as corrected RT and sets the highlight code.
 */
package com.braderen.ms.lcms.peakalignment.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisPeakAlignmentParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Aligns peak lists into one list with one column per raw data file. The rows of the first list
 * start the aligned list; for each further list, the pairs of rows with m/z within the tolerance
 * and RT within the tolerance before correction feed a RANSAC fit of a straight line between the
 * aligned RTs and the list's RTs (random pairs of points, the model with most inliers within the
 * tolerance after correction wins, then a least-squares refit on its inliers). Each row of the
 * list is then matched to the closest free aligned row in m/z and corrected RT; rows without a
 * match become new rows. A row's corrected RT is the mean of its peaks' RTs mapped onto the first
 * list's time scale.
 */
public class RansacAlignment {

	/**
	 * Random samples per list; with the fixed seed in fitRansac, the same input always gives the
	 * same model.
	 */
	private static final int ITERATIONS = 1000;
	/** Used when the settings leave the RT tolerances at 0 (minutes). */
	private static final double DEFAULT_RT_BEFORE_CORRECTION = 1.0;
	private static final double DEFAULT_RT_AFTER_CORRECTION = 0.2;

	private PeakList[] itsPeakLists;
	private LCMSDataAnalysisParameter itsParameter;
	/**
	 * Used only to number the default name of the aligned list.
	 */
	private int itsMaxPeakListNo;
	private PeakList itsFinalPeakList;

	/**
	 * Gap filling itself runs after the alignment, in the caller, when its flag is set.
	 */
	public RansacAlignment(PeakList[] thePeakLists, LCMSDataAnalysisParameter theParameter,
			boolean theIsRANSACWithGapFilling, int theMaxPeakListNo) {
		itsPeakLists = thePeakLists;
		itsParameter = theParameter;
		itsMaxPeakListNo = theMaxPeakListNo;
	}

	/**
	 * Must run before getFinalPeakList, which returns null until then. As a side effect, it
	 * renames the raw data files of the input lists.
	 */
	public void performAlignment() {
		LCMSDataAnalysisPeakAlignmentParameter aAlignmentParameter = itsParameter.getLCMSAnalysisPeakAlignmentParameter() != null
				? itsParameter.getLCMSAnalysisPeakAlignmentParameter() : new LCMSDataAnalysisPeakAlignmentParameter();
		// A setting of 0 or below falls back to the defaults, so a negative value never narrows
		// the window.
		double aRTBefore = aAlignmentParameter.getRetentionTimeBeforeCorrection() > 0
				? aAlignmentParameter.getRetentionTimeBeforeCorrection() : DEFAULT_RT_BEFORE_CORRECTION;
		double aRTAfter = aAlignmentParameter.getRetentionTimeAfterCorrection() > 0
				? aAlignmentParameter.getRetentionTimeAfterCorrection() : DEFAULT_RT_AFTER_CORRECTION;
		// Picks the tolerance by the unit text. In PPM mode the first MZTolerance argument is 0
		// and the setting goes second; in MDA mode the setting is divided by 1000, so 5 becomes
		// 0.005; any other unit passes the setting unchanged.
		MZTolerance aMzTolerance = MenuBundle.getValue("PPM").equals(itsParameter.getMzToleranceUnit())
				? new MZTolerance(0, itsParameter.getMzTolerance())
				: MenuBundle.getValue("MDA").equals(itsParameter.getMzToleranceUnit())
						? new MZTolerance(itsParameter.getMzTolerance() / 1000, itsParameter.getPpmTolerance())
						: new MZTolerance(itsParameter.getMzTolerance(), itsParameter.getPpmTolerance());

		List<LCMSRawDataFile> aFiles = new ArrayList<LCMSRawDataFile>();
		for (PeakList aList : itsPeakLists) {
			// the aligned list's columns carry their peak list's name, as in the aligner program's branch
			// (createAlignedPeakListObject); sample groups (p-value, PCA) name them so
			for (LCMSRawDataFile aFile : aList.getRawDataFiles())
				aFile.setName(aList.getName());
			// The aligned list's columns are every list's files in list order, so a file held by
			// two lists is passed twice.
			aFiles.addAll(Arrays.asList(aList.getRawDataFiles()));
		}
		String aName = aAlignmentParameter.getAlignedPeaklistName() != null
				? aAlignmentParameter.getAlignedPeaklistName() : "Aligned peak list " + itsMaxPeakListNo;
		LCMSPeakList aAligned = new LCMSPeakList(aName, aFiles.toArray(new LCMSRawDataFile[0]));
		List<LCMSPeakListRow> aRows = new ArrayList<LCMSPeakListRow>();
		// Parallel to aRows: entry a holds the mapped RT of every peak added to aligned row a, and
		// the two lists always grow together.
		List<List<Double>> aMappedRTs = new ArrayList<List<Double>>();

		for (PeakList aList : itsPeakLists) {
			PeakListRow[] aListRows = aList.getRows().clone();
			// RANSAC fit of listRT = slope * alignedRT + intercept
			List<double[]> aPairs = new ArrayList<double[]>();
			// Every list row is paired with every aligned row that is close in m/z and in unmapped
			// RT, so one row can feed several pairs. Each pair is {aligned reference RT, list row
			// RT}.
			for (PeakListRow aRow : aListRows)
				for (int a = 0; a < aRows.size(); a++)
					if (aMzTolerance.checkWithinTolerance(aRows.get(a).getAverageMZ(), aRow.getAverageMZ())
							&& Math.abs(mean(aMappedRTs.get(a)) - aRow.getAverageRT()) <= aRTBefore)
						aPairs.add(new double[] { mean(aMappedRTs.get(a)), aRow.getAverageRT() });
			double[] aModel = fitRansac(aPairs, aRTAfter);

			// greedy matching by closeness in m/z and corrected RT
			List<double[]> aMatches = new ArrayList<double[]>();
			for (int r = 0; r < aListRows.length; r++) {
				// Inverts the model: with slope 1.02 and intercept 0.1, a list RT of 10.3 maps to
				// (10.3 - 0.1) / 1.02 = 10.0.
				double aMappedRT = (aListRows[r].getAverageRT() - aModel[1]) / aModel[0];
				Range aMzRange = aMzTolerance.getToleranceRange(aListRows[r].getAverageMZ());
				for (int a = 0; a < aRows.size(); a++) {
					double aRTDifference = Math.abs(mean(aMappedRTs.get(a)) - aMappedRT);
					double aMzDifference = Math.abs(aRows.get(a).getAverageMZ() - aListRows[r].getAverageMZ());
					// The score adds the m/z gap as a share of the tolerance half-width and the RT
					// gap as a share of aRTAfter, each at most 1. For example, a gap of 0.002 in a
					// ±0.005 window plus 0.05 min of a 0.2 min window scores 0.4 + 0.25 = 0.65.
					// The 1e-9 floor avoids dividing by a zero-width range.
					if (aRTDifference <= aRTAfter && aMzRange.contains(aRows.get(a).getAverageMZ()))
						aMatches.add(new double[] { r, a,
								aMzDifference / Math.max(aMzRange.getSize() / 2, 1e-9) + aRTDifference / aRTAfter });
				}
			}
			// Lowest score first, so each list row takes its best free aligned row, and two rows
			// of one list never share an aligned row.
			aMatches.sort((x, y) -> Double.compare(x[2], y[2]));
			int[] aMatchOfRow = new int[aListRows.length];
			Arrays.fill(aMatchOfRow, -1);
			// Sized before this list adds any rows, so rows created below are never candidates in
			// this list's matching.
			boolean[] aTaken = new boolean[aRows.size()];
			for (double[] aMatch : aMatches)
				if (aMatchOfRow[(int) aMatch[0]] < 0 && !aTaken[(int) aMatch[1]]) {
					aMatchOfRow[(int) aMatch[0]] = (int) aMatch[1];
					aTaken[(int) aMatch[1]] = true;
				}
			for (int r = 0; r < aListRows.length; r++) {
				int a = aMatchOfRow[r];
				if (a < 0) {
					// IDs continue 1, 2, 3 in creation order.
					aRows.add(new LCMSPeakListRow(aRows.size() + 1));
					aMappedRTs.add(new ArrayList<Double>());
					a = aRows.size() - 1;
				}
				// Only this list's files are read. A row with no peaks in them still creates a new
				// aligned row, but one without mapped RTs.
				for (LCMSRawDataFile aFile : aList.getRawDataFiles()) {
					ChromatographicPeak aPeak = aListRows[r].getPeak(aFile);
					if (aPeak != null) {
						aRows.get(a).addPeak(aFile, aPeak);
						// Each peak's own RT is mapped here, not the row average used for pairing
						// and matching.
						aMappedRTs.get(a).add((aPeak.getRT() - aModel[1]) / aModel[0]);
					}
				}
			}
		}
		for (int a = 0; a < aRows.size(); a++) {
			LCMSPeakListRow aRow = aRows.get(a);
			aRow.setCorrectedRT(mean(aMappedRTs.get(a)));
			int aCount = aRow.getNumberOfPeaks();
			// Example with 3 files: 3 peaks give 1, a single peak gives 3 and 2 peaks give 2. With
			// 2 files a single peak gives 2, since code 3 needs more than 2 files.
			aRow.setHightlightColor(aCount == aFiles.size() ? 1 : (aCount == 1 && aFiles.size() > 2 ? 3 : 2));
			aAligned.addRow(aRow);
		}
		itsFinalPeakList = aAligned;
	}

	private static double mean(List<Double> theValues) {
		double aSum = 0;
		for (double aValue : theValues)
			aSum += aValue;
		// An empty list gives 0, so an aligned row without peaks has reference RT 0.
		return theValues.isEmpty() ? 0 : aSum / theValues.size();
	}

	/**
	 * Returns {slope, intercept} of the line through the most pairs within the threshold,
	 * refitted by least squares on those pairs. With fewer than two usable pairs the line is a
	 * plain shift (or the identity when there is no pair).
	 */
	static double[] fitRansac(List<double[]> thePairs, double theThreshold) {
		// Starts from a slope-1 shift, so a random line replaces it only when it gathers strictly
		// more inliers.
		double[] aBest = shift(thePairs);
		int aBestCount = countInliers(thePairs, aBest, theThreshold);
		Random aRandom = new Random(0);
		// Skipped with two pairs or fewer. p and q may be the same pair, which the zero-gap check
		// below drops.
		for (int i = 0; i < ITERATIONS && thePairs.size() > 2; i++) {
			double[] p = thePairs.get(aRandom.nextInt(thePairs.size()));
			double[] q = thePairs.get(aRandom.nextInt(thePairs.size()));
			if (Math.abs(q[0] - p[0]) < 1e-9)
				continue;
			double aSlope = (q[1] - p[1]) / (q[0] - p[0]);
			// Lines with slope 0 or below are never taken, so the mapping keeps elution order and
			// can be inverted.
			if (aSlope <= 0)
				continue;
			double[] aModel = { aSlope, p[1] - aSlope * p[0] };
			int aCount = countInliers(thePairs, aModel, theThreshold);
			if (aCount > aBestCount) {
				aBest = aModel;
				aBestCount = aCount;
			}
		}
		// least-squares refit on the inliers
		double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0;
		// Example: for pairs (1, 1.1), (2, 2.1), (3, 3.1), (4, 9) with threshold 0.2, the shift is
		// {1, 0.1} with three inliers. Refitting on those three gives slope 1 and intercept 0.1,
		// leaving (4, 9) out.
		for (double[] aPair : thePairs)
			if (Math.abs(aBest[0] * aPair[0] + aBest[1] - aPair[1]) <= theThreshold) {
				n++;
				sx += aPair[0];
				sy += aPair[1];
				sxx += aPair[0] * aPair[0];
				sxy += aPair[0] * aPair[1];
			}
		double aDenominator = n * sxx - sx * sx;
		// A degenerate fit (fewer than 2 inliers, or all at one x) or a non-positive slope keeps
		// the sampled line.
		if (n >= 2 && aDenominator > 1e-12) {
			double aSlope = (n * sxy - sx * sy) / aDenominator;
			if (aSlope > 0)
				return new double[] { aSlope, (sy - aSlope * sx) / n };
		}
		return aBest;
	}

	private static double[] shift(List<double[]> thePairs) {
		if (thePairs.isEmpty())
			return new double[] { 1, 0 };
		double[] aDifferences = new double[thePairs.size()];
		for (int i = 0; i < aDifferences.length; i++)
			aDifferences[i] = thePairs.get(i)[1] - thePairs.get(i)[0];
		Arrays.sort(aDifferences);
		// Median difference; with an even count the upper middle is taken, so two pairs give the
		// larger difference.
		return new double[] { 1, aDifferences[aDifferences.length / 2] };
	}

	private static int countInliers(List<double[]> thePairs, double[] theModel, double theThreshold) {
		int aCount = 0;
		// The residual is measured vertically, in minutes of the list's own RT.
		for (double[] aPair : thePairs)
			if (Math.abs(theModel[0] * aPair[0] + theModel[1] - aPair[1]) <= theThreshold)
				aCount++;
		return aCount;
	}

	public PeakList getFinalPeakList() {
		return itsFinalPeakList;
	}
}
