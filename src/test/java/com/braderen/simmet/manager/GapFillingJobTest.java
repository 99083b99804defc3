/*
 * Runs gap filling on the aligned peak list of the four sample runs plus the gap run, and checks
 * the refilled list. The data-point file's modification time is recorded before the action. The
 * job counts as finished once that file is written again and the list's node is back in the tree.
 * The list must then have 3 rows of 5 peaks each, so every row has a peak from every one of the
 * five runs.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.GapFillingDialog;

/**
 * Fill missing peak values from raw data: with the aligned peak list's LC-MS node selected the menu action runs
 * (also in demo mode, as its check allows); its dialog fills the list's gaps from the raw runs and saves the list and
 * its data points again under the same node: the compound at m/z 303.2319, below the minimum height in one run, gets
 * that run's peak.
 */
public class GapFillingJobTest
{
	@Test(timeout = 300000)
	public void fillsTheAlignedPeakListFromTheRawRuns() throws Exception
	{
		int aAlignedId = LCMSJobFixture.alignedPeakListId(LCMSJobFixture.SAMPLES[0], LCMSJobFixture.SAMPLES[1], LCMSJobFixture.SAMPLES[2], LCMSJobFixture.SAMPLES[3], LCMSJobFixture.GAP);
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		File aDataPoints = new File("DemoProject/DemoProject/ProfileDetails/DataPoints/" + aAlignedId + "_PeakDataPoint.obj");
		assertTrue(aDataPoints.exists());
		long aWritten = aDataPoints.lastModified();
		// Sleeps just over a second so a rewrite gets a later timestamp even where the file system
		// keeps modification times in whole seconds.
		Thread.sleep(1100);
		LCMSJobFixture.select(aFrame, aAlignedId);
		ProgramFixture.later(() -> aFrame.getLCMSFillMissingPeakFromRawAction().actionPerformed(null));
		GapFillingDialog aDlg = ProgramFixture.waitForWindow(GapFillingDialog.class, 30000);
		assertNotNull(aDlg);
		ProgramFixture.click(aDlg, "OK");
		// waitFor polls until the lambda returns non-null, so the condition maps true to
		// Boolean.TRUE and false to null.
		LCMSJobFixture.waitFor(() -> aDataPoints.lastModified() > aWritten && LCMSJobFixture.node(aFrame, aAlignedId) != null ? Boolean.TRUE : null);
		PeakList aFilled = aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aAlignedId);
		assertEquals(3, aFilled.getNumberOfRows());
		for (int i = 0; i < aFilled.getNumberOfRows(); i++)
			assertEquals(5, aFilled.getRow(i).getNumberOfPeaks());
	}
}
