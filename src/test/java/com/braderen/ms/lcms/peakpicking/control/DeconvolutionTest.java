/*
 * Synthesizes 301 scans whose m/z 200 and 300 intensities are sums of Gaussians, builds
 * chromatograms from them and runs Deconvolution with each resolver through assertFindsThePeaks.
 * Chromatogram building must give one row per m/z, and the resolver must split the m/z 200 trace
 * into its two peaks. The peaks found, sorted by RT, must match the inputs within 1e-6 m/z, 0.011
 * min and 1 percent of height.
 */
package com.braderen.ms.lcms.peakpicking.control;

import static org.junit.Assert.assertEquals;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Chromatogram building and deconvolution on a made-up run: m/z 200 elutes twice (RT 2.0 and 2.4
 * min), m/z 300 once (RT 2.5 min). Each resolver must find exactly these three peaks.
 */
public class DeconvolutionTest {

	private static double gauss(double theRT, double theCentre, double theHeight) {
		// Gaussian with sigma 0.05 min: 0.1 min from the centre it falls to exp(-2), about 13.5
		// percent of its height.
		return theHeight * Math.exp(-Math.pow(theRT - theCentre, 2) / (2 * 0.05 * 0.05));
	}

	private static PeakList buildChromatograms(LCMSDataAnalysisParameter theParameter) {
		LCMSRawDataFile aFile = new LCMSRawDataFile("run1");
		for (int s = 0; s <= 300; s++) {
			// s from 0 to 300 gives RT 1.00 to 4.00 min in 0.01 min steps.
			double aRT = 1.0 + s * 0.01;
			List<DataPoint> aPoints = new ArrayList<DataPoint>();
			// The two m/z 200 peaks are 0.4 min, or eight sigma, apart. At RT 2.2 the valley drops
			// to about 33.5 + 20.1 = 54, a clear minimum between apexes of 1e5 and 6e4.
			double a200 = gauss(aRT, 2.0, 1e5) + gauss(aRT, 2.4, 6e4);
			double a300 = gauss(aRT, 2.5, 5e4);
			// Points at 1 or below are left out, so each m/z appears only in scans near its peaks.
			if (a200 > 1)
				aPoints.add(new SimpleDataPoint(200.0, a200));
			if (a300 > 1)
				aPoints.add(new SimpleDataPoint(300.0, a300));
			aFile.addScan(new SimpleScan(null, s + 1, 1, aRT, 0, 0d, 0, null, aPoints.toArray(new DataPoint[0]), true));
		}
		ChromatogramBuilder aBuilder = new ChromatogramBuilder(aFile.finishWriting(), theParameter, new MZTolerance(0.01, 0));
		aBuilder.performChromatogramBuilding();
		return aBuilder.getFinalPeakList();
	}

	private static void assertFindsThePeaks(PeakResolver theResolver) {
		LCMSDataAnalysisParameter aParameter = new LCMSDataAnalysisParameter(false);
		PeakList aChromatograms = buildChromatograms(aParameter);
		// Both m/z 200 peaks share one chromatogram before deconvolution, so there are two rows
		// here, not three.
		assertEquals(2, aChromatograms.getNumberOfRows());

		Deconvolution aDeconvolution = new Deconvolution(aChromatograms, aParameter, true, theResolver);
		aDeconvolution.performDeconvolution();
		PeakList aPeaks = aDeconvolution.getFinalPeakList();

		ChromatographicPeak[] aFound = aPeaks.getPeaks(aPeaks.getRawDataFile(0));
		Arrays.sort(aFound, new PeakSorter(SortingProperty.RT, SortingDirection.Ascending));
		assertEquals(3, aFound.length);
		double[][] aExpected = { { 200.0, 2.0, 1e5 }, { 200.0, 2.4, 6e4 }, { 300.0, 2.5, 5e4 } };
		for (int i = 0; i < 3; i++) {
			assertEquals(aExpected[i][0], aFound[i].getMZ(), 1e-6);
			// An RT tolerance of 0.011 allows about one 0.01 min scan step.
			assertEquals(aExpected[i][1], aFound[i].getRT(), 0.011);
			// The centres 2.0, 2.4 and 2.5 lie on the scan grid, and the other m/z 200 peak adds
			// almost nothing at each apex, so heights match within 1 percent.
			assertEquals(aExpected[i][2], aFound[i].getHeight(), aExpected[i][2] * 0.01);
		}
	}

	@Test
	public void localMinimumSearchFindsThePeaksPutIn() {
		assertFindsThePeaks(new MinimumSearchPeakDetector());
	}

	@Test
	public void savitzkyGolayDetectorFindsThePeaksPutIn() {
		assertFindsThePeaks(new SavitzkyGolayPeakDetector());
	}
}
