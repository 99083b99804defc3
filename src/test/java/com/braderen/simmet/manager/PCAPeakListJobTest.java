package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreePath;

import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.PCALoadingPlotAndResponseCurvePanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/** Loading plot popup "Export to PCA Peaklist" adds the m/z to the PCA peak list (once); the PCA Peaklist node shows it. */
public class PCAPeakListJobTest
{
	@Test(timeout = 300000)
	public void exportsAnMByZToThePCAPeakList() throws Exception
	{
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.pca();
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"));
		PCALoadingPlotAndResponseCurvePanel aLoadingPanel = LCMSJobFixture.waitFor(() -> {
			java.util.List<PCALoadingPlotAndResponseCurvePanel> aPanels = PcaTestSupport.all(aView, PCALoadingPlotAndResponseCurvePanel.class);
			return aPanels.isEmpty() ? null : aPanels.get(0);
		});

		// what the popup item does for the m/z point under the mouse (PCA_ChartPanel.actionPerformed)
		ProgramFixture.later(() -> aLoadingPanel.addMByZToExportInPCAPeaklist(0, false));
		LCMSJobFixture.waitFor(() -> {
			DifferentialAnalysisPCAParameter aParameter = PcaTestSupport.param(aModule, aNode.getParentProfileNo());
			return aParameter != null && aParameter.getPCAPeakListMByZIndexSet().contains(0)
					&& ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null;
		});
		ProgramFixture.later(() -> aLoadingPanel.addMByZToExportInPCAPeaklist(0, false));
		assertEquals(MSGBundle.getValue("MByZ_ALREADY_EXPORTED_TO_PCA_PEAKLIST"), PcaTestSupport.closeMessage(10000));

		// the "PCA Peaklist" node's Compound IDs, expanded, show the compound of the exported m/z row
		DifferentialAnalysisTreeNode aCompoundIDs = LCMSJobFixture.waitFor(() -> {
			for (DifferentialAnalysisTreeNode aPCANode : PcaTestSupport.pcaNodes(aFrame))
				if (aPCANode.getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && aPCANode.getParentProfileNo() == aNode.getParentProfileNo()
						&& aPCANode.getChildCount() > 0)
					return (DifferentialAnalysisTreeNode) aPCANode.getFirstChild();
			return null;
		});
		ProgramFixture.onEdt(() -> aFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().expandPath(new TreePath(aCompoundIDs.getPath())));
		LCMSJobFixture.waitFor(() -> ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null && aCompoundIDs.getChildCount() == 1
				&& ((DifferentialAnalysisTreeNode) aCompoundIDs.getFirstChild()).getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) ? Boolean.TRUE : null);
	}

	/**
	 * The PCA Peaklist view refreshed (as the loading plot's export to the PCA peak list refreshes the shown view) keeps
	 * the search results of its m/z rows as it first showed them.
	 */
	@Test(timeout = 300000)
	public void refreshKeepsTheSearchResultsAsFirstShown() throws Exception
	{
		// a PCA of its own, so that its PCA peak list starts empty
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.runPCA(aFrame, PcaTestSupport.alignRuns());
		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();

		// MS search of the aligned peak list's first compound
		LCMSDataAnalysisTreeNode aAligned = LCMSJobFixture.node(aFrame, LCMSJobFixture.alignedPeakListId());
		LCMSDataAnalysisTreeNode aCid = LCMSJobFixture.expand(aFrame, LCMSJobFixture.expand(aFrame, aAligned));
		AddSelectedResultToPeakListJobTest.search(aFrame, aCid);
		Vector aResults = aManager.getLCMSModule().getLCMSPeakListSearchResults(aAligned.getProfileNumber());
		assertFalse(aResults.isEmpty());
		int aRowIndex = (Integer) ((Vector) aResults.get(0)).get(16);

		// the m/z row of the hits exported to the PCA peak list from the loading plot
		SeqInternalFrame aPlots = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"));
		PCALoadingPlotAndResponseCurvePanel aLoadingPanel = LCMSJobFixture.waitFor(() -> {
			java.util.List<PCALoadingPlotAndResponseCurvePanel> aPanels = PcaTestSupport.all(aPlots, PCALoadingPlotAndResponseCurvePanel.class);
			return aPanels.isEmpty() ? null : aPanels.get(0);
		});
		ProgramFixture.later(() -> aLoadingPanel.addMByZToExportInPCAPeaklist(aRowIndex, false));
		LCMSJobFixture.waitFor(() -> {
			DifferentialAnalysisPCAParameter aParameter = PcaTestSupport.param(aModule, aNode.getParentProfileNo());
			return aParameter != null && aParameter.getPCAPeakListMByZIndexSet().contains(aRowIndex)
					&& ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null;
		});

		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"));
		PDefaultTableModel aModel = LCMSJobFixture.waitFor(() -> (PDefaultTableModel) PcaTestSupport.get(aView, "itsDiffAnalysisPCDataSearchResultsModel"));
		List aShown = new ArrayList(aModel.getDataVector());
		assertFalse(aShown.isEmpty());
		ProgramFixture.onEdt(() -> aView.updatePCAPeakListSearchResultsTable());
		assertEquals(aShown, new ArrayList(aModel.getDataVector()));
	}
}
