package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;

/**
 * J42 Normalization algorithm (from peak alignment): refused in demo mode; behind the check, the manager's dialog
 * hands its normalization settings to the alignment parameters.
 */
public class NormalizationAlgorithmJobTest
{
	@Test(timeout = 300000)
	public void handsTheSettingsToTheAlignment() throws Exception
	{
		LCMSDataAnalysisParameter aParameter = LCMSJobFixture.alignPeakLists();
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.refusal(aFrame, aFrame.getNormalizationAlgorithmAction()));
		aManager.setParameter(aParameter);
		ProgramFixture.later(() -> aManager.showNormalizationAlgorithmDlg());
		NormalizationAlgorithmDlg aDlg = ProgramFixture.waitForWindow(NormalizationAlgorithmDlg.class, 30000);
		assertNotNull(aDlg);
		ProgramFixture.click(aDlg, "OK");
		LCMSJobFixture.waitFor(() -> aDlg.isShowing() ? null : Boolean.TRUE);
		ProgramFixture.onEdt(() -> { });
		assertSame(aDlg.getNormalizationAlgorithmParameter(),
				aParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getNormalizationAlgorithmParameter());
	}
}
