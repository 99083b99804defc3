/*
 * Checks the XIC view of a peak list from the detected samples. The frame's chromatogram action
 * must be refused with the demo message. The manager is then told to show the chromatogram for the
 * peak list's node directly. The single plotted series must have more than three points and an
 * apex above 1000.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.drawing.gui.ViewChromatogramDlg;

/**
 * View XIC: refused from the peak list panel's button in demo mode; behind the check, the manager shows the
 * extracted ion chromatogram of the selected peak list row: its intensities over the run's retention times.
 */
public class ViewXICJobTest
{
	@Test(timeout = 300000)
	public void showsTheChromatogramOfTheSelectedRow() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSDataAnalysisTreeNode aNode = LCMSJobFixture.openPeakList(aFrame, LCMSJobFixture.peakListId(aManager, LCMSJobFixture.SAMPLES[0]));
		ProgramFixture.later(() -> aFrame.getViewChromatogramAction().actionPerformed(null));
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.takeMessage());
		ProgramFixture.later(() -> {
			// The show flag is set in the same event-thread task, right before the dialog is
			// requested.
			aManager.setIsShowViewChromatogram(true);
			aManager.showLCMSViewChromatogramDlg(aNode.getParentProfileNo(), aNode.getProfileNumber());
		});
		ViewChromatogramDlg aDlg = ProgramFixture.waitForWindow(ViewChromatogramDlg.class, 30000);
		XYDataset aXIC = ProgramFixture.find(aDlg, ChartPanel.class).getChart().getXYPlot().getDataset();
		// The maximum starts at 0, so the apex check fails if every intensity is zero or the
		// series is empty.
		double aMax = 0;
		for (int i = 0; i < aXIC.getItemCount(0); i++)
			aMax = Math.max(aMax, aXIC.getYValue(0, i));
		ProgramFixture.click(aDlg, "Close");
		assertEquals(1, aXIC.getSeriesCount());
		assertTrue("points " + aXIC.getItemCount(0), aXIC.getItemCount(0) > 3);
		assertTrue("apex intensity " + aMax, aMax > 1000);
	}
}
