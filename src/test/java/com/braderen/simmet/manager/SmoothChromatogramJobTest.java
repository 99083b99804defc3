/*
 * Opens the fourth sample's peak list and its chromatogram dialog, presses Smooth Chromatogram and
 * then Update in the smoothing dialog. It then waits until the first peak's stored height differs
 * from its value before smoothing.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.drawing.gui.ViewChromatogramDlg;
import com.braderen.simmet.gui.SmoothChromatogramDialog;

/**
 * Smooth chromatogram (no menu entry; reached from the XIC dialog's Smooth button, behind the XIC's demo
 * check): the dialog smooths the selected row's chromatogram and saves the row again.
 */
public class SmoothChromatogramJobTest
{
	@Test(timeout = 300000)
	public void smoothsTheSelectedRow() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		int aPeakListId = LCMSJobFixture.peakListId(aManager, LCMSJobFixture.SAMPLES[3]);
		// The height of the first peak in row 0 is taken before smoothing, as the baseline for the
		// comparison below.
		double aHeight = aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListId).getRow(0).getPeaks()[0].getHeight();
		LCMSDataAnalysisTreeNode aNode = LCMSJobFixture.openPeakList(aFrame, aPeakListId);
		ProgramFixture.later(() -> {
			// The flag is set before the dialog is shown, inside the same call queued with later.
			aManager.setIsShowViewChromatogram(true);
			aManager.showLCMSViewChromatogramDlg(aNode.getParentProfileNo(), aNode.getProfileNumber());
		});
		LCMSJobFixture.clickLater(ProgramFixture.waitForWindow(ViewChromatogramDlg.class, 30000), "Smooth Chromatogram");
		SmoothChromatogramDialog aDlg = ProgramFixture.waitForWindow(SmoothChromatogramDialog.class, 30000);
		LCMSJobFixture.clickLater(aDlg, "Update");
		// The wait ends only when the stored height has changed and no chromatogram dialog is
		// open; a zero timeout makes waitForWindow a check that does not wait.
		LCMSJobFixture.waitFor(() -> aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListId).getRow(0).getPeaks()[0].getHeight() != aHeight
				&& ProgramFixture.waitForWindow(ViewChromatogramDlg.class, 0) == null ? Boolean.TRUE : null);
		// A delta of 0 requires the heights to differ exactly, not merely beyond some tolerance.
		assertNotEquals(aHeight, aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListId).getRow(0).getPeaks()[0].getHeight(), 0);
	}
}
