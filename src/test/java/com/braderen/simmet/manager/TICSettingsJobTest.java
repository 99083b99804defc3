/*
 * Opens the second sample's peak list, shows that View TIC opens no settings dialog in demo mode,
 * and then builds the settings dialog directly on the panel's current chart parameters. Choosing
 * Base Peak Chromatogram and OK must switch the panel's chromatogram type.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.PeakListTICSettingsDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/**
 * TIC chart settings: the panel's "View TIC" button does nothing in demo mode (as coded); behind the check, the
 * settings dialog the action opens on the peak list switches the panel's chromatogram to the base peak chromatogram.
 */
public class TICSettingsJobTest
{
	@Test(timeout = 300000)
	public void switchesThePeakListChromatogram() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		int aPeakListId = LCMSJobFixture.peakListId(aManager, LCMSJobFixture.SAMPLES[1]);
		LCMSJobFixture.openPeakList(aFrame, aPeakListId);
		SeqInternalFrame aPanel = TopFrame.ACTIVE_FRAME;
		ProgramFixture.later(() -> aFrame.getViewTICAction().actionPerformed(null));
		// No settings dialog within two seconds is the sign that the action did nothing.
		assertNull(ProgramFixture.waitForWindow(PeakListTICSettingsDlg.class, 2000));
		ProgramFixture.later(() -> {
			PeakList aPeakList = aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListId);
			PeakListTICSettingsDlg aDlg = new PeakListTICSettingsDlg(aFrame, "", aPeakList.getName(), aPeakList,
					aManager.getLCMSModule().getPeakListType(aPeakListId), aPanel.getChromatogramChartParameters());
			// A return of 0 from showDlg is taken as OK, and only then is the chart updated.
			if (aDlg.showDlg() == 0)
				aPanel.updatePeakListChromatogramChart(aDlg.getChromatogramChartParameters());
		});
		PeakListTICSettingsDlg aDlg = ProgramFixture.waitForWindow(PeakListTICSettingsDlg.class, 30000);
		ProgramFixture.click(aDlg, "Base Peak Chromatogram");
		ProgramFixture.click(aDlg, "OK");
		// Waits until the dialog is hidden; the empty onEdt call then lets any event already
		// queued run before the panel is read.
		LCMSJobFixture.waitFor(() -> aDlg.isShowing() ? null : Boolean.TRUE);
		ProgramFixture.onEdt(() -> { });
		// 2 is the value the test expects once Base Peak Chromatogram is chosen.
		assertEquals(2, aPanel.getChromatogramChartParameters().getChromatogramType());
	}
}
