/*
 * Builds a new peak list from an existing one rather than changing the input. For each row and raw
 * data file, the peak's per-scan points go through the chosen PeakResolver, and the accepted
 * regions become new peaks through ChromatogramBuilder.createPeak. The constructor only stores its
 * inputs; call performDeconvolution before getFinalPeakList, which returns null until then.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.Arrays;

/**
 * Chromatogram deconvolution: the resolver splits every chromatogram into peak regions, and each
 * region that passes the filters becomes a peak in a row of its own. Filters: height at least the
 * minimum height and at least the given percentage of the chromatogram's highest point, duration
 * between the minimum time span and the maximum peak duration.
 */
public class Deconvolution {

	private PeakList itsPeakList;
	private LCMSDataAnalysisParameter itsParameter;
	private boolean itsIsReplaceOriginalPeakList;
	private PeakResolver itsPeakResolver;
	private PeakList itsFinalPeakList;

	public Deconvolution(PeakList thePeakList, LCMSDataAnalysisParameter theParameter,
			boolean theIsReplaceOriginalPeakList, PeakResolver thePeakResolver) {
		itsPeakList = thePeakList;
		itsParameter = theParameter;
		itsIsReplaceOriginalPeakList = theIsReplaceOriginalPeakList;
		itsPeakResolver = thePeakResolver;
	}

	public void performDeconvolution() {
		PeakDetectionAndPickingParameters aParameters = ChromatogramBuilder.detectionParameters(itsParameter);
		// The replace flag decides only the name here; the result is always a new list.
		String aName = itsIsReplaceOriginalPeakList ? itsPeakList.getName() : itsPeakList.getName() + " deconvoluted";
		LCMSPeakList aResult = new LCMSPeakList(aName, itsPeakList.getRawDataFiles());
		int aID = 1;
		// Every resolved peak gets its own row, so a row with peaks in several files is split into
		// one row per file and peak, numbered from 1 in order. Peaks without per-scan points are
		// left out of the result.
		for (PeakListRow aRow : itsPeakList.getRows().clone()) {
			for (LCMSRawDataFile aFile : itsPeakList.getRawDataFiles()) {
				ChromatographicPeak aPeak = aRow.getPeak(aFile);
				if (aPeak == null || aPeak.getDataPointsPerScan() == null)
					continue;
				for (ChromatographicPeak aResolved : resolve(aPeak, aParameters)) {
					LCMSPeakListRow aNewRow = new LCMSPeakListRow(aID++);
					aNewRow.addPeak(aFile, aResolved);
					aResult.addRow(aNewRow);
				}
			}
		}
		itsFinalPeakList = aResult;
	}

	private ChromatographicPeak[] resolve(ChromatographicPeak thePeak, PeakDetectionAndPickingParameters theParameters) {
		DataPoint[] aPoints = thePeak.getDataPointsPerScan();
		int[] aScans = thePeak.getScanNumbers();
		double[] aRTs = ChromatogramBuilder.retentionTimes(thePeak, aScans);
		double[] aIntensities = new double[aPoints.length];
		double aMax = 0;
		for (int i = 0; i < aPoints.length; i++) {
			aIntensities[i] = aPoints[i].getIntensity();
			aMax = Math.max(aMax, aIntensities[i]);
		}
		// Example: a minimum height of 1000 and 5% of a chromatogram whose highest point is 100000
		// give a threshold of 5000.
		double aMinHeight = Math.max(theParameters.getMinimumHeight(),
				aMax * theParameters.getMinimumHeight_WRT_Base_Peak_Of_XIC() / 100);
		ChromatographicPeak[] aResult = new ChromatographicPeak[0];
		for (int[] aRegion : itsPeakResolver.resolvePeaks(aRTs, aIntensities, theParameters)) {
			int aFrom = aRegion[0], aTo = aRegion[1];
			// Zero-intensity edges are trimmed so that the duration and the new peak cover only
			// the signal. A region with no positive point shrinks to one index with height 0 and
			// is rejected below.
			while (aFrom < aTo && aIntensities[aFrom] <= 0)
				aFrom++;
			while (aTo > aFrom && aIntensities[aTo] <= 0)
				aTo--;
			// The RTs come from retentionTimes, which fills in times for scans the file no longer
			// holds.
			double aDuration = aRTs[aTo] - aRTs[aFrom];
			double aHeight = 0;
			for (int i = aFrom; i <= aTo; i++)
				aHeight = Math.max(aHeight, aIntensities[i]);
			if (aHeight <= 0 || aHeight < aMinHeight || aDuration < theParameters.getMinTimeSpan()
					|| aDuration > theParameters.getMaxPeakDuration())
				continue;
			ChromatographicPeak aNewPeak = ChromatogramBuilder.createPeak(thePeak.getDataFile(),
					Arrays.copyOfRange(aScans, aFrom, aTo + 1), Arrays.copyOfRange(aPoints, aFrom, aTo + 1),
					Arrays.copyOfRange(aRTs, aFrom, aTo + 1), false);
			// Resolved peaks keep the source peak's labels, so the isotope level and identity
			// carry over to the new peaks.
			ChromatogramBuilder.copyLabels(thePeak, aNewPeak);
			// The array grows by one element per accepted region.
			aResult = Arrays.copyOf(aResult, aResult.length + 1);
			aResult[aResult.length - 1] = aNewPeak;
		}
		return aResult;
	}

	public PeakList getFinalPeakList() {
		return itsFinalPeakList;
	}
}
