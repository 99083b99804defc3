/*
 * Checks Update PCA on a normalized PCA node. The main-window action must open no normalization
 * dialog in demo mode, so the manager's update is then called directly with the
 * data-transformation and log-transformation controls named. The scores stored before that update
 * are the baseline. The test then polls the module until three things hold: the stored
 * normalization parameters carry the expected values, the recomputed scores differ from the
 * baseline, and no progress dialog is left.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/** "Update PCA" in the Normalized Data tab (nothing in demo mode; then the update behind it with a log transformation changes the scores). */
public class UpdatePCAJobTest
{
	@Test(timeout = 300000)
	public void updatesPCAWithANewNormalization() throws Exception
	{
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.normalizedPCA();
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"));
		assertTrue(aView.getTabbedPane().indexOfTab(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB")) >= 0);
		// The action runs later on the event thread, so the next line waits up to 2 s for the
		// dialog instead of blocking; a null result means the action opened nothing.
		ProgramFixture.later(() -> aFrame.getUpdatePCAAction().actionPerformed(null));
		assertNull("nothing in demo mode", ProgramFixture.waitForWindow(NormalizationAlgorithmDlg.class, 2000));

		int aPCAID = aModule.getPCAIdForProfileID(aNode.getParentProfileNo());
		// The scores are captured before normalizing because the final check compares against them
		// with deepEquals; read afterwards, they would equal the new scores and the wait would
		// never end.
		double[][] aScores = aModule.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID).getScoreData2DArray();
		// The update is started through the manager itself, past the demo-mode refusal above; the
		// two strings name the dialog fields the helper acts on.
		PcaTestSupport.normalize(() -> aFrame.getDifferentialAnalysisManager().updatePCAAndNormalization(true), "itsDataTransformationCheckBox",
				"itsLogTransformationRBtn");
		// The lambda returns null rather than FALSE while any condition fails, so the wait keeps
		// polling; the parameter object and the results may not exist yet, hence the null guards
		// before they are read.
		LCMSJobFixture.waitFor(() -> {
			DifferentialAnalysisPCAParameter aPCAParam = PcaTestSupport.param(aModule, aNode.getParentProfileNo());
			NormalizationAlgorithmParameter aParam = aPCAParam == null ? null : aPCAParam.getNormalizationAlgorithmParameter();
			PCALoadingAndScoreResultsData aResults = aModule.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);
			// the PCA is computed again from the log transformed responses: its scores change
			return aParam != null && aParam.isTransformation() && aParam.getDataTransformation() == 112 && aParam.getNormalizationTechnique() == 103
					&& aResults != null && !Arrays.deepEquals(aScores, aResults.getScoreData2DArray())
					&& ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null;
		});
	}
}
