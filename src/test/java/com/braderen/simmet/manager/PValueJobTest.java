/*
 * Checks the p-value calculation. The Calculate p-value action, fired on the opened aligned peak
 * list, must show no progress dialog within 2000 ms. The test then calls the manager's
 * calculatePValue directly with the alignment parameters and checks every row's p-value.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.SMProgressBarDlg;

/**
 * Calculate p-value: the panel's button does nothing in demo mode (as coded); behind the check, the manager's
 * p-value calculation gives each row of the aligned peak list (two samples of two runs each) its t-test p-value.
 */
public class PValueJobTest
{
	@Test(timeout = 300000)
	public void givesEachAlignedRowAPValue() throws Exception
	{
		int aAlignedId = LCMSJobFixture.alignedPeakListId();
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSJobFixture.openPeakList(aFrame, aAlignedId);
		// The action is fired with a null event, as the panel's button would fire it in demo mode.
		ProgramFixture.later(() -> aFrame.getCalculatePValueAction().actionPerformed(null));
		// No progress dialog within 2000 ms is taken to mean that no calculation ran.
		assertNull(ProgramFixture.waitForWindow(SMProgressBarDlg.class, 2000));
		PeakList aAligned = aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aAlignedId);
		com.braderen.simmet.data.LCMSDataAnalysisParameter aParameter = LCMSJobFixture.alignPeakLists();
		// The call runs on the event thread and is waited for, so the rows already hold their
		// p-values when the loop reads them.
		ProgramFixture.onEdt(() -> aManager.calculatePValue(aAligned, aParameter));
		// Every row must have a p-value from 0 to 0.5 inclusive.
		for (int i = 0; i < aAligned.getNumberOfRows(); i++)
		{
			assertTrue("p-value " + aAligned.getRow(i).getPValue(), aAligned.getRow(i).getPValue() >= 0 && aAligned.getRow(i).getPValue() <= 0.5);
		}
	}
}
