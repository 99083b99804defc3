/*
 * Aligns runs through PcaTestSupport and starts the program. It checks that the PCA menu action
 * refuses in demo mode, then runs PCA on the aligned list and checks the stored result.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.PeakListData;
import com.braderen.simmet.database.DifferentialAnalysisModule;

/** Analyze > Differential Analysis > Principal Component Analysis (refused in demo mode; then the PCA behind it). */
public class PrincipalComponentAnalysisJobTest
{
	@Test(timeout = 300000)
	public void runsPCAOnAnAlignedPeakList() throws Exception
	{
		PeakListData aAligned = PcaTestSupport.alignRuns();
		TopFrame aFrame = ProgramFixture.start();
		assertEquals(MSGBundle.getValue("DEACTIVATED_IN_DEMO"), LCMSJobFixture.refusal(aFrame, aFrame.getPrincipalComponentAnalysisAction()));

		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.runPCA(aFrame, aAligned);
		// The parent profile of the new node must map to the newest PCA number, so the run made a
		// new PCA rather than reusing one.
		assertEquals(aModule.lastPCANo(), aModule.getPCAIdForProfileID(aNode.getParentProfileNo()));
		PCALoadingAndScoreResultsData aResults = aModule.getPCALoadingAndScoreResultObjectForSearchNode(aModule.lastPCANo());
		// There is one score row for each peak list selected in the search parameter read with 17,
		// so a dropped or repeated list changes the length.
		assertEquals("one score row per peak list", aModule.getDiffAnalysisDataSearchParam(aNode.getParentProfileNo(), 17)
				.getSelectedPeaklistFileNameList().size(), aResults.getScoreData2DArray().length);
		assertTrue(aResults.getLoadingsData2DArray().length > 0);
	}
}
