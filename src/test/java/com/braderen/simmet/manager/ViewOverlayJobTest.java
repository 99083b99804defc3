/*
 * Checks the view overlay path on the run with isotope peaks. Peaks are detected first and the
 * compound node under that peak list is selected; the test waits until the profile panel shows
 * that node's rows. The frame's overlay action must be refused with the demo message. The manager
 * is then asked for the overlay directly. The chart's dataset must hold one curve per row, each
 * peaking at 1.5 min above 1000.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.drawing.gui.ViewChromatogramDlg;

/**
 * View chromatogram overlay: refused from the profile panel's button in demo mode; behind the check, the manager
 * overlays the chromatograms of the compound node's rows: of tryptophan's M+0 and M+1 rows (both at 1.5 min) in the
 * run with isotope peaks.
 */
public class ViewOverlayJobTest
{
	@Test(timeout = 300000)
	public void overlaysTheChromatogramsOfTheCompoundRows() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks(LCMSJobFixture.ISOTOPES);
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSDataAnalysisTreeNode aPeakListNode = LCMSJobFixture.node(aFrame, LCMSJobFixture.peakListId(aManager, LCMSJobFixture.ISOTOPES));
		// The peak list node is expanded twice; the second child of the parent of the expanded
		// node is taken as the compound node, an index that relies on this run's tree order.
		LCMSDataAnalysisTreeNode aCompoundNode = (LCMSDataAnalysisTreeNode) LCMSJobFixture.expand(aFrame, LCMSJobFixture.expand(aFrame, aPeakListNode)).getParent().getChildAt(1);
		LCMSJobFixture.click(aFrame, aCompoundNode);
		// Waits until the active frame's profile panel table has rows for the clicked node and
		// returns that table, so its row count can be checked later.
		JTable aRows = LCMSJobFixture.waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel() != null
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount() > 0 ? TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable() : null);
		ProgramFixture.later(() -> aFrame.getViewOverlayAction().actionPerformed(null));
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.takeMessage());
		// The peak list's profile number comes from the compound node's parent, and the compound's
		// own number picks the rows to overlay.
		ProgramFixture.later(() -> aManager.showLCMSViewOverlayDlg(((LCMSDataAnalysisTreeNode) aCompoundNode.getParent()).getParentProfileNo(),
				aCompoundNode.getProfileNumber()));
		ViewChromatogramDlg aDlg = ProgramFixture.waitForWindow(ViewChromatogramDlg.class, 30000);
		// The dataset is taken before Close, so the checks below still have it after the dialog is
		// gone.
		XYDataset aOverlay = ProgramFixture.find(aDlg, ChartPanel.class).getChart().getXYPlot().getDataset();
		ProgramFixture.click(aDlg, "Close");
		assertEquals(2, aRows.getRowCount());
		assertEquals(2, aOverlay.getSeriesCount());
		for (int aSeries = 0; aSeries < 2; aSeries++)
		{
			int aApex = 0;
			for (int i = 0; i < aOverlay.getItemCount(aSeries); i++)
				aApex = aOverlay.getYValue(aSeries, i) > aOverlay.getYValue(aSeries, aApex) ? i : aApex;
			assertEquals("apex of curve " + aSeries, 1.5, aOverlay.getXValue(aSeries, aApex), 0.001);
			assertTrue("apex intensity " + aOverlay.getYValue(aSeries, aApex), aOverlay.getYValue(aSeries, aApex) > 1000);
		}
	}
}
