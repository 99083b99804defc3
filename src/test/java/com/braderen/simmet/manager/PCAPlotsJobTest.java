/*
 * Opens the PCA Plots view of a shared PCA and waits for at least two chart panels. It then
 * unticks one selected PC box and clicks Update Plots. The two-PC message must appear.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import javax.swing.JCheckBox;

import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.gui.PCA_ChartPanel;
import com.braderen.simmet.gui.SeqInternalFrame;

/** The PCA Plots view shows the score and loading plots; Update Plots needs two PCs. */
public class PCAPlotsJobTest
{
	@Test(timeout = 300000)
	public void showsThePlotsAndNeedsTwoPCs() throws Exception
	{
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.pca();
		TopFrame aFrame = ProgramFixture.start();
		SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"));
		// Two chart panels stand for the score plot and the loading plot.
		LCMSJobFixture.waitFor(() -> PcaTestSupport.all(aView, PCA_ChartPanel.class).size() >= 2 ? Boolean.TRUE : null);

		// Only the first selected PC box is unticked, which should leave fewer than two selected.
		for (JCheckBox aPC : PcaTestSupport.all(aView, JCheckBox.class))
			if (aPC.getText().startsWith("PC") && aPC.isSelected())
			{
				ProgramFixture.onEdt(() -> aPC.doClick());
				break;
			}
		// The click is not waited for, because the message it raises would block the test thread.
		PcaTestSupport.clickLater(aView, "Update Plots");
		assertEquals(MSGBundle.getValue("SELECT_ATLEAST_TWO_PCS_TO_UPDATE_PLOT"), PcaTestSupport.closeMessage(10000));
	}
}
