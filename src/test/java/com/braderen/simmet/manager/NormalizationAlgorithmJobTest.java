/*
 * Covers the normalization settings in two ways. The first test checks that the menu action is
 * refused in demo mode. It then opens the manager's dialog directly, confirms it with OK, and
 * expects the dialog's parameter object itself to end up in the alignment parameters. The second
 * test runs a PCA, opens its Normalized Data view, and twice drives Update PCA through update.
 * update recomputes each expected normalized response from the row's observed responses and polls
 * until the view's peak list agrees within 1e-6. With a scaling, update also waits for the PCA
 * scores to change.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.function.BiFunction;

import org.junit.Test;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/**
 * Normalization algorithm (from peak alignment): refused in demo mode; behind the check, the manager's dialog
 * hands its normalization settings to the alignment parameters. The dialog's ratio response and
 * centering/scaling reach the Normalized Data view and the PCA.
 */
public class NormalizationAlgorithmJobTest
{
	@Test(timeout = 300000)
	public void handsTheSettingsToTheAlignment() throws Exception
	{
		// The peak lists are aligned first so that their parameters can be handed to the manager
		// once the refusal has been seen.
		LCMSDataAnalysisParameter aParameter = LCMSJobFixture.alignPeakLists();
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		// The exact demo-mode text must come back from the menu action before the dialog is opened
		// directly.
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.refusal(aFrame, aFrame.getNormalizationAlgorithmAction()));
		// Without this, the dialog's OK would have no alignment parameter to write its
		// normalization settings into.
		aManager.setParameter(aParameter);
		ProgramFixture.later(() -> aManager.showNormalizationAlgorithmDlg());
		NormalizationAlgorithmDlg aDlg = ProgramFixture.waitForWindow(NormalizationAlgorithmDlg.class, 30000);
		assertNotNull(aDlg);
		ProgramFixture.click(aDlg, "OK");
		// Waits until the dialog is gone. The empty onEdt task then lets events queued by OK
		// finish before the identity check.
		LCMSJobFixture.waitFor(() -> aDlg.isShowing() ? null : Boolean.TRUE);
		ProgramFixture.onEdt(() -> { });
		// assertSame requires the very same object, not an equal copy.
		assertSame(aDlg.getNormalizationAlgorithmParameter(),
				aParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getNormalizationAlgorithmParameter());
	}

	@Test(timeout = 600000)
	public void appliesRatioResponseAndScaling() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.runPCA(aFrame, PcaTestSupport.alignRuns());
		// In the first update, each response is divided by the mean of runs 0 and 2 in its row.
		// For the row {2, 5, 6, 3}, the mean is 4 and the expected value for run 1 is 5 / 4 =
		// 1.25.
		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"));
		// ratio response to Sample 1 (the first and third runs): each response over their mean response in the row
		update(aFrame, aView, aNode, "itsNormalizationUsingRatioResposeCheckBox", null, (aObserved, aRow) -> aObserved / ((aRow[0] + aRow[2]) / 2));
		// auto scaling (ratio response off): (x - m) / s over the row
		update(aFrame, aView, aNode, "itsNormalizationUsingRatioResposeCheckBox", "itsAutoScalingRBtn", (aObserved, aRow) -> {
			// Auto scaling divides by the row's sample standard deviation. For {2, 4, 6}, the mean
			// is 4 and the squares sum to 8, so s = sqrt(8 / 2) = 2 and 6 maps to (6 - 4) / 2 = 1.
			double aSquares = 0;
			for (double aValue : aRow)
				aSquares += (aValue - mean(aRow)) * (aValue - mean(aRow));
			// The divisor is length - 1, which gives the sample standard deviation; a row of one
			// value would divide by zero.
			return (aObserved - mean(aRow)) / Math.sqrt(aSquares / (aRow.length - 1));
		});
	}

	/** Update PCA (behind the demo check) with the boxes clicked; waits for the view's responses (and, with a scaling, new PCA scores). */
	private static void update(TopFrame theFrame, SeqInternalFrame theView, DifferentialAnalysisTreeNode theNode, String theBox, String theScaling,
			BiFunction<Double, double[], Double> theExpected) throws Exception
	{
		// The PCA id and the current scores are read before the update, so that a change in the
		// scores can be detected afterwards.
		DifferentialAnalysisModule aModule = theFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		int aPCAID = aModule.getPCAIdForProfileID(theNode.getParentProfileNo());
		double[][] aScores = aModule.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID).getScoreData2DArray();
		// The buttons are clicked in order, and each click toggles its box. The second call clicks
		// the ratio box again to switch it off, then centering/scaling, then the scaling radio
		// button.
		PcaTestSupport.normalize(() -> theFrame.getDifferentialAnalysisManager().updatePCAAndNormalization(true),
				theScaling == null ? new String[] { theBox } : new String[] { theBox, "itsDataCenteringOrScalingCheckBox", theScaling });
		// The check returns null until every row matches, so waitFor keeps polling.
		LCMSJobFixture.waitFor(() -> {
			PCALoadingAndScoreResultsData aResults = aModule.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);
			PeakList aPeakList = ((LCMSTableModel) theView.getDiffAnalysisPCDataResponseTblPanel().getTable().getModel()).getPeakList();
			for (int i = 0; i < aPeakList.getNumberOfRows(); i++)
			{
				// The peaks of a row are read in the peak list's raw data file order, so aRow[k]
				// and aPeaks[k] describe the same run.
				ChromatographicPeak[] aPeaks = new ChromatographicPeak[aPeakList.getNumberOfRawDataFiles()];
				double[] aRow = new double[aPeaks.length];
				for (int k = 0; k < aPeaks.length; k++)
				{
					aPeaks[k] = aPeakList.getRow(i).getPeak(aPeakList.getRawDataFile(k));
					aRow[k] = aPeaks[k].getNormalizationResultInfo().getObservedResponse();
				}
				for (int k = 0; k < aPeaks.length; k++)
					if (!(Math.abs(aPeaks[k].getNormalizationResultInfo().getNormalizedResponse() - theExpected.apply(aRow[k], aRow)) < 1e-6))
						return null;
			}
			// the PCA reads the normalized responses with a normalization, scaling or transformation (not with ratio response alone)
			return aResults != null && (theScaling == null || !Arrays.deepEquals(aScores, aResults.getScoreData2DArray()))
					&& ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null;
		});
	}

	/**
	 * getAsDouble throws on an empty array, so every row must hold at least one response.
	 */
	private static double mean(double[] theValues)
	{
		return Arrays.stream(theValues).average().getAsDouble();
	}
}
