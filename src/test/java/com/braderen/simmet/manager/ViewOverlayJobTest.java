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
 * J38 View chromatogram overlay: refused from the profile panel's button in demo mode; behind the check, the manager
 * overlays the chromatograms of the compound node's rows.
 */
public class ViewOverlayJobTest
{
	@Test(timeout = 300000)
	public void overlaysTheChromatogramsOfTheCompoundRows() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSDataAnalysisTreeNode aPeakListNode = LCMSJobFixture.node(aFrame, LCMSJobFixture.peakListId(aManager, LCMSJobFixture.SAMPLES[0]));
		LCMSDataAnalysisTreeNode aCompoundNode = LCMSJobFixture.expand(aFrame, LCMSJobFixture.expand(aFrame, aPeakListNode));
		LCMSJobFixture.click(aFrame, aCompoundNode);
		JTable aRows = LCMSJobFixture.waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel() != null
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount() > 0 ? TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable() : null);
		ProgramFixture.later(() -> aFrame.getViewOverlayAction().actionPerformed(null));
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.takeMessage());
		ProgramFixture.later(() -> aManager.showLCMSViewOverlayDlg(((LCMSDataAnalysisTreeNode) aCompoundNode.getParent()).getParentProfileNo(),
				aCompoundNode.getProfileNumber()));
		ViewChromatogramDlg aDlg = ProgramFixture.waitForWindow(ViewChromatogramDlg.class, 30000);
		XYDataset aOverlay = ProgramFixture.find(aDlg, ChartPanel.class).getChart().getXYPlot().getDataset();
		ProgramFixture.click(aDlg, "Close");
		assertEquals(aRows.getRowCount(), aOverlay.getSeriesCount());
		double aMax = 0;
		for (int i = 0; i < aOverlay.getItemCount(0); i++)
			aMax = Math.max(aMax, aOverlay.getYValue(0, i));
		assertTrue("apex intensity " + aMax, aMax > 1000);
	}
}
