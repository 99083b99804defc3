/*
 * Checks gap filling. The aligned list covers runs A, B and a blank but holds a peak only for A,
 * and SameRangeProcess must build B's peak from B's raw scans. rawFile gives B and the blank
 * identical scans: m/z 250.002 is strong at 3.8 and 6.0 min, outside A's RT range, and weak inside
 * it, and every scan also carries a strong m/z 260 point.
 */
package com.braderen.ms.lcms.peakpicking.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.utility.Range;

import java.util.Arrays;

import org.junit.Test;

/**
 * An aligned row has a peak (m/z 250, RT 4.0-4.2) in run A only. Gap filling takes run B's raw
 * points in that m/z and RT range, ignores points outside it, and leaves a blank run unfilled.
 */
public class SameRangeProcessTest {

	private static LCMSRawDataFile rawFile(String theName) {
		LCMSRawDataFile aFile = new LCMSRawDataFile(theName);
		double[] aRTs = { 3.8, 4.0, 4.1, 4.2, 6.0 };
		// The 9000 values lie outside RT 4.0-4.2 and the 50000 points are 10 m/z away, so if
		// either leaked in, the filled height would not be 800.
		double[] a250 = { 9000, 300, 800, 400, 9000 };
		for (int s = 0; s < aRTs.length; s++)
			aFile.addScan(new SimpleScan(null, s + 1, 1, aRTs[s], 0, 0d, 0, null, new DataPoint[] {
					new SimpleDataPoint(250.002, a250[s]), new SimpleDataPoint(260.0, 50000) }, true));
		return aFile;
	}

	@Test
	public void fillsGapFromRawData() {
		LCMSRawDataFile aFileA = new LCMSRawDataFile("A");
		LCMSRawDataFile aFileB = rawFile("B");
		LCMSRawDataFile aBlank = rawFile("Blank");
		LCMSPeakList aList = new LCMSPeakList("aligned", aFileA, aFileB, aBlank);
		LCMSPeakListRow aRow = new LCMSPeakListRow(1);
		aRow.addPeak(aFileA, new SimpleChromatographicPeak(aFileA, 250.0, 4.1, 1200, 100, new int[] { 1 },
				new DataPoint[] { new SimpleDataPoint(250.0, 1200) }, 1, -1, new Range(4.0, 4.2),
				new Range(250.0), new Range(1200)));
		aList.addRow(aRow);

		// The blank is named in this list, which keeps it unfilled even though its raw data equal
		// B's.
		SameRangeProcess aProcess = new SameRangeProcess(aList, null, 1, -1, Arrays.asList("Blank"),
				new MZTolerance(0.01, 0.1));
		aProcess.performSameRangeProcess();
		PeakList aFilled = aProcess.getFinalPeakList();

		ChromatographicPeak aPeak = aFilled.getRow(0).getPeak(aFileB);
		assertNotNull(aPeak);
		// The scans at 4.0, 4.1 and 4.2 lie in range, giving three points, and the apex of 800 is
		// at 4.1.
		assertEquals(3, aPeak.getScanNumbers().length);
		assertEquals(800, aPeak.getHeight(), 1e-9);
		assertEquals(4.1, aPeak.getRT(), 1e-9);
		// The filled peak takes the raw m/z 250.002, not the row's 250.0.
		assertEquals(250.002, aPeak.getMZ(), 1e-9);
		assertNull(aFilled.getRow(0).getPeak(aBlank));
	}
}
