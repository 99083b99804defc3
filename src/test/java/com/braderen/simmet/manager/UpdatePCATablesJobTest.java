/*
 * Unticks the first row of the PCA loading table and presses its Update button. It then waits
 * until the PCA stored for the profile has exactly one loading row fewer than before and no
 * progress dialog remains. The loading count is read from the module before the view opens, so the
 * comparison has a fixed baseline.
 */
package com.braderen.simmet.manager;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/** "Update" in the PCA loading table recomputes the PCA without the unticked m/z rows. */
public class UpdatePCATablesJobTest
{
	@Test(timeout = 300000)
	public void updatesThePCAFromTheLoadingTable() throws Exception
	{
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.pca();
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		int aPCAID = aModule.getPCAIdForProfileID(aNode.getParentProfileNo());
		int aLoadings = aModule.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID).getLoadingsData2DArray().length;
		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode);
		// Tab index 1 is selected on the event thread before the loading table is reached; the
		// panel and its model are then found through their private field names.
		ProgramFixture.onEdt(() -> aView.getPCDataTabbedPane().setSelectedIndex(1));

		PDefaultTableModel aTable = (PDefaultTableModel) PcaTestSupport.get(PcaTestSupport.get(aView, "itsDiffAnalysisPCDataLoadingTblPanel"), "itsTableModel");
		// Column 4 holds each row's tick; clearing it on row 0 is the one change that should drop
		// a single loading from the recomputed PCA.
		ProgramFixture.onEdt(() -> aTable.setValueAt(Boolean.FALSE, 0, 4));
		PcaTestSupport.clickLater(aView, "Update");
		// With 120 loadings before, the wait ends only at 119; waitForWindow with a 1 ms limit
		// checks that the progress dialog has already closed rather than waiting for it.
		LCMSJobFixture.waitFor(() -> aModule.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID).getLoadingsData2DArray().length == aLoadings - 1
				&& ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null);
	}
}
