/*
 * Checks the loading plot's export of an m/z to the PCA peak list. The test calls the panel method
 * behind the popup item for point 0. It waits until the PCA's saved parameters list index 0 and no
 * progress dialog is showing. A second export of the same point must bring the already-exported
 * message. Last, it expands the Compound IDs node under this PCA's peak-list node and expects
 * exactly one child of the peak-list file type.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import javax.swing.tree.TreePath;

import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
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
		// The loading panel is added to the view some time after it opens, so the test polls until
		// one exists.
		PCALoadingPlotAndResponseCurvePanel aLoadingPanel = LCMSJobFixture.waitFor(() -> {
			java.util.List<PCALoadingPlotAndResponseCurvePanel> aPanels = PcaTestSupport.all(aView, PCALoadingPlotAndResponseCurvePanel.class);
			return aPanels.isEmpty() ? null : aPanels.get(0);
		});

		// what the popup item does for the m/z point under the mouse (PCA_ChartPanel.actionPerformed)
		ProgramFixture.later(() -> aLoadingPanel.addMByZToExportInPCAPeaklist(0, false));
		// The parameters are read from the module, not from the panel, so this confirms the export
		// was saved. The progress check ensures the save has finished.
		LCMSJobFixture.waitFor(() -> {
			DifferentialAnalysisPCAParameter aParameter = PcaTestSupport.param(aModule, aNode.getParentProfileNo());
			return aParameter != null && aParameter.getPCAPeakListMByZIndexSet().contains(0)
					&& ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null;
		});
		// Repeating the same index must be rejected with the message, which shows the index is
		// added only once.
		ProgramFixture.later(() -> aLoadingPanel.addMByZToExportInPCAPeaklist(0, false));
		assertEquals(MSGBundle.getValue("MByZ_ALREADY_EXPORTED_TO_PCA_PEAKLIST"), PcaTestSupport.closeMessage(10000));

		// the "PCA Peaklist" node's Compound IDs, expanded, show the compound of the exported m/z row
		DifferentialAnalysisTreeNode aCompoundIDs = LCMSJobFixture.waitFor(() -> {
			// The peak-list node belongs to this PCA when its parent profile number matches. It
			// counts only once it has a child, whose first child is taken as Compound IDs.
			for (DifferentialAnalysisTreeNode aPCANode : PcaTestSupport.pcaNodes(aFrame))
				if (aPCANode.getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && aPCANode.getParentProfileNo() == aNode.getParentProfileNo()
						&& aPCANode.getChildCount() > 0)
					return (DifferentialAnalysisTreeNode) aPCANode.getFirstChild();
			return null;
		});
		// Expanding the path is what makes the tree fill in the children checked below.
		ProgramFixture.onEdt(() -> aFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().expandPath(new TreePath(aCompoundIDs.getPath())));
		// Exactly one child is expected, because only one m/z was exported.
		LCMSJobFixture.waitFor(() -> ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null && aCompoundIDs.getChildCount() == 1
				&& ((DifferentialAnalysisTreeNode) aCompoundIDs.getFirstChild()).getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) ? Boolean.TRUE : null);
	}
}
