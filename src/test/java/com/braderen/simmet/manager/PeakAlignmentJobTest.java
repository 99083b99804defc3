package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;

/**
 * J33 LC/MS peak alignment: refused from the menu in demo mode; behind the check, the manager's dialog aligns the
 * peak lists of the four test runs (RANSAC, as the settings set it) into one peak list whose rows each hold the same
 * compound of all runs; the same run with the aligner program chosen goes through SimMetAligner.exe and its
 * result_MTS.txt to the same rows.
 */
public class PeakAlignmentJobTest
{
	@Test(timeout = 300000)
	public void alignsThePeakListsOfTwoRuns() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.refusal(aFrame, aFrame.getLCMSPeakAlignmentAction()));
		LCMSDataAnalysisParameter aParameter = LCMSJobFixture.alignPeakLists();
		assertAligned(aManager, LCMSJobFixture.alignedPeakListId());

		aParameter.getLCMSAnalysisPeakAlignmentParameter().setIsRansacAlgorithm(false);
		aParameter.getLCMSAnalysisPeakAlignmentParameter().setAlignedPeaklistName("Aligned by SimMetAligner");
		int aBefore = LCMSJobFixture.alignedCount(aManager);
		aManager.setParameter(aParameter);
		ProgramFixture.later(() -> aManager.showLCMSDataAnalysisPeakList());
		assertAligned(aManager, LCMSJobFixture.waitForAligned(aManager, aBefore));
		assertEquals(3, Files.readAllLines(new File("Output/Alignment/Output/result_MTS.txt").toPath()).size());
	}

	private static void assertAligned(LCMSDataAnalysisManager theManager, int theAlignedId)
	{
		PeakList theAligned = theManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(theAlignedId);
		assertEquals(LCMSJobFixture.SAMPLES.length, theAligned.getRawDataFiles().length);
		assertEquals(3, theAligned.getNumberOfRows());
		for (int i = 0; i < theAligned.getNumberOfRows(); i++)
			assertEquals(LCMSJobFixture.SAMPLES.length, theAligned.getRow(i).getNumberOfPeaks());
	}
}
