/*
 * Changes the reference sample of a median-peak-ratio normalized PCA from its Normalized Data tab.
 * The current reference is read from the module before the view opens, and a different sample is
 * picked in the dialog. The test then polls the stored normalization parameters, not the view,
 * until they name the new sample. Last, it waits until no progress dialog is showing, so the test
 * ends only after the work started by OK has finished.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.EditReferenceSampleDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/** "Edit Reference Sample" in the Normalized Data tab of a median-peak-ratio normalized PCA. */
public class EditNormalizationJobTest
{
	@Test(timeout = 300000)
	public void changesTheReferenceSample() throws Exception
	{
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.normalizedPCA();
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		// The reference is read before the edit so that a different item can be chosen below.
		String aReference = aModule.getDiffAnalysisDataSearchParam(aNode.getParentProfileNo(), 17).getNormalizationAlgorithmParameter().getSelectedReferenceSampleName();
		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"));
		ProgramFixture.onEdt(() -> aView.getTabbedPane().setSelectedIndex(aView.getTabbedPane().indexOfTab(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))));
		assertTrue(aView.getDiffAnalysisPCDataResponseTblPanel().getResponseTabEditReferenceSampleBtn().isEnabled());

		// The click is queued because the dialog it opens is modal.
		ProgramFixture.later(() -> aView.getDiffAnalysisPCDataResponseTblPanel().getResponseTabEditReferenceSampleBtn().doClick());
		EditReferenceSampleDlg aDlg = ProgramFixture.waitForWindow(EditReferenceSampleDlg.class, 10000);
		JComboBox aSamples = (JComboBox) PcaTestSupport.get(aDlg, "itsReferenceSampleComboBox");
		assertTrue(aSamples.getItemCount() > 1);
		// Item 1 is taken when item 0 is the current reference, otherwise item 0. For items [S1,
		// S2] with reference S1 this gives S2. The count check above guarantees that item 1
		// exists.
		String aOther = String.valueOf(aSamples.getItemAt(aReference.equals(aSamples.getItemAt(0)) ? 1 : 0));
		ProgramFixture.onEdt(() -> aSamples.setSelectedItem(aOther));
		PcaTestSupport.clickLater(aDlg, "OK");
		// The lambda returns null while the parameter is missing or still names the old sample,
		// and TRUE once the new name is stored.
		LCMSJobFixture.waitFor(() -> {
			DifferentialAnalysisPCAParameter aParameter = PcaTestSupport.param(aModule, aNode.getParentProfileNo());
			return aParameter != null && aOther.equals(aParameter.getNormalizationAlgorithmParameter().getSelectedReferenceSampleName()) ? Boolean.TRUE : null;
		});
		// waitForWindow with a 1 ms limit returning null means no progress dialog is showing.
		LCMSJobFixture.waitFor(() -> ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null ? Boolean.TRUE : null);
	}
}
