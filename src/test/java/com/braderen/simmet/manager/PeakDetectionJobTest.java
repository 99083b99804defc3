/*
 * Checks that peak detection from the menu answers with the demo message, and that the detection
 * beneath that check gives one peak list for each sample.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;

/**
 * LC/MS peak detection and picking: refused from the menu in demo mode; behind the check, the manager's dialog
 * runs peak detection on two mzXML runs loaded through the program's mzXML load, giving one peak list per run.
 */
public class PeakDetectionJobTest
{
	@Test(timeout = 300000)
	public void detectsPeakListsOfTheLoadedRuns() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.loadRuns();
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.refusal(aFrame, aFrame.getLCMSPeakDetectionPickingAction()));
		LCMSJobFixture.detectPeaks();
		// The expectation follows SAMPLES, so adding a sample changes the expected count with it.
		assertEquals(LCMSJobFixture.SAMPLES.length, LCMSJobFixture.peakListCount(aFrame.getLCMSDataAnalysisManager()));
	}
}
