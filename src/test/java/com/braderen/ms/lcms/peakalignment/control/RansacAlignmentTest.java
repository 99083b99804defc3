/*
 * Builds two single-file peak lists from (m/z, RT) pairs, aligns them with RansacAlignment and
 * checks the merged list by finding rows through rowAt. The second list shifts every shared
 * feature by 0.3 min. It also adds a second m/z 200 feature at 10.5 min and an m/z 400 feature at
 * 3.0 min, so five rows are expected: three pairs plus two single-run rows.
 */
package com.braderen.ms.lcms.peakalignment.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;

import org.junit.Test;

/**
 * Two runs, the second eluting 0.3 min later. Rows within the m/z tolerance (10 ppm) and the
 * corrected RT tolerance are paired; a row at the same m/z but another RT and a row only in one
 * run stay alone.
 */
public class RansacAlignmentTest {

	private static PeakList list(String theName, double[][] theFeatures) {
		LCMSRawDataFile aFile = new LCMSRawDataFile(theName);
		LCMSPeakList aList = new LCMSPeakList(theName, aFile);
		int aID = 1;
		for (double[] aFeature : theFeatures) {
			LCMSPeakListRow aRow = new LCMSPeakListRow(aID++);
			// Every peak gets the same height and area, one scan and an RT range of ±0.05 min, so
			// only m/z and RT can tell rows apart.
			aRow.addPeak(aFile, new SimpleChromatographicPeak(aFile, aFeature[0], aFeature[1], 1000, 100,
					new int[] { 1 }, new DataPoint[] { new SimpleDataPoint(aFeature[0], 1000) }, 1, -1,
					new Range(aFeature[1] - 0.05, aFeature[1] + 0.05), new Range(aFeature[0]), new Range(1000)));
			aList.addRow(aRow);
		}
		return aList;
	}

	private static PeakListRow rowAt(PeakList theList, double theMz, double theCorrectedRT) {
		for (PeakListRow aRow : theList.getRows())
			if (Math.abs(aRow.getAverageMZ() - theMz) < 0.01 && Math.abs(aRow.getCorrectedRT() - theCorrectedRT) < 0.05)
				return aRow;
		return null;
	}

	@Test
	public void pairsRowsWithinTolerance() {
		PeakList aFirst = list("A", new double[][] { { 100.0, 5.0 }, { 200.0, 8.0 }, { 300.0, 12.0 } });
		PeakList aSecond = list("B", new double[][] { { 100.0005, 5.3 }, { 200.0, 8.3 }, { 300.001, 12.3 },
				{ 200.0, 10.5 }, { 400.0, 3.0 } });
		RansacAlignment aAlignment = new RansacAlignment(new PeakList[] { aFirst, aSecond },
				new LCMSDataAnalysisParameter(true), false, 1);
		aAlignment.performAlignment();
		PeakList aAligned = aAlignment.getFinalPeakList();

		assertEquals(2, aAligned.getNumberOfRawDataFiles());
		assertEquals(5, aAligned.getNumberOfRows());
		for (double[] aPair : new double[][] { { 100.0, 5.0 }, { 200.0, 8.0 }, { 300.0, 12.0 } }) {
			PeakListRow aRow = rowAt(aAligned, aPair[0], aPair[1]);
			assertNotNull(aRow);
			assertEquals(2, aRow.getNumberOfPeaks());
			// The second run's peak keeps its raw RT, so it sits at the first run's RT plus 0.3.
			assertEquals(aPair[1] + 0.3, aRow.getPeak(aSecond.getRawDataFile(0)).getRT(), 1e-9);
		}
		assertEquals(1, rowAt(aAligned, 200.0, 10.2).getNumberOfPeaks());
		// The m/z 400 row is looked up at 3.0 - 0.3 = 2.7 and must hold no peak from run A.
		assertNull(rowAt(aAligned, 400.0, 2.7).getPeak(aFirst.getRawDataFile(0)));
	}
}
