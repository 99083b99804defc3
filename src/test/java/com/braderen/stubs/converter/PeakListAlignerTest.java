/*
 * Checks that PeakListAligner.align pairs a peak only with the nearest peak of the other list
 * within both the m/z and the retention-time tolerance. Every peak that stays unpaired becomes a
 * cluster of its own.
 */
package com.braderen.stubs.converter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PeakListAlignerTest
{
	/**
	 * Builds a peak by setting its public fields directly.
	 */
	private static PeakListAligner.Peak peak(String theFile, int theRow, double theMZ, double theIntensity, double theRT)
	{
		PeakListAligner.Peak aPeak = new PeakListAligner.Peak();
		aPeak.file = theFile;
		aPeak.row = theRow;
		aPeak.mz = theMZ;
		aPeak.intensity = theIntensity;
		aPeak.rt = theRT;
		return aPeak;
	}

	@Test
	public void pairsNearestPeakWithinBothTolerancesOnly()
	{
		List<PeakListAligner.Peak> aA = Arrays.asList(peak("A.txt", 0, 181.0707, 100, 30), peak("A.txt", 1, 300.2, 10, 90));
		// B row 0 is further in m/z than row 1; row 2 matches A's 300.2 in m/z but is 110 s later
		List<PeakListAligner.Peak> aB = Arrays.asList(peak("B.txt", 0, 181.0790, 90, 30), peak("B.txt", 1, 181.0709, 80, 31),
				peak("B.txt", 2, 300.2, 12, 200));
		// With 0.01 m/z and 6 s: A0 pairs with B1 (0.0002 apart, 1 s); B0 is also within 0.0083
		// but further, so it stays alone; B2 is 110 s off A1. That gives {A0, B1}, A1, B0 and B2,
		// four clusters.
		List<List<PeakListAligner.Peak>> aClusters = PeakListAligner.align(new ArrayList<List<PeakListAligner.Peak>>(Arrays.asList(aA, aB)), 0.01, 6);
		assertEquals(4, aClusters.size());
		List<PeakListAligner.Peak> aFirst = aClusters.get(0);
		assertEquals(2, aFirst.size());
		assertEquals(0, aFirst.get(0).row);
		// Within the pair, the peak from list A comes first and B's row 1 second.
		assertEquals("B.txt", aFirst.get(1).file);
		assertEquals(1, aFirst.get(1).row);
		for (int i = 1; i < aClusters.size(); i++)
			assertEquals(1, aClusters.get(i).size());
	}
}
