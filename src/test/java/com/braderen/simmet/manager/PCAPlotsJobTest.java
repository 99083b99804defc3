/*
 * Drives the PCA Plots view through the GUI for the shared test PCA and checks the messages it
 * shows for two failure cases. Unticking a selected PC before Update Plots must bring up the
 * two-PC message. Opening the plots while the aligned peak list details file is renamed away must
 * bring up the cannot-draw message and close the progress dialog. The second test restores the
 * renamed file whatever happens, because other tests share the same PCA.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JCheckBox;

import org.junit.Test;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.PCA_ChartPanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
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
		// Polls until at least two chart panels exist, the score and loading plots, before
		// touching the checkboxes.
		LCMSJobFixture.waitFor(() -> PcaTestSupport.all(aView, PCA_ChartPanel.class).size() >= 2 ? Boolean.TRUE : null);

		// Unticks only the first selected checkbox whose text starts with "PC", so that Update
		// Plots meets too few PCs.
		for (JCheckBox aPC : PcaTestSupport.all(aView, JCheckBox.class))
			if (aPC.getText().startsWith("PC") && aPC.isSelected())
			{
				ProgramFixture.onEdt(() -> aPC.doClick());
				break;
			}
		PcaTestSupport.clickLater(aView, "Update Plots");
		assertEquals(MSGBundle.getValue("SELECT_ATLEAST_TWO_PCS_TO_UPDATE_PLOT"), PcaTestSupport.closeMessage(10000));
	}

	/** With the PCA's aligned peak list file gone, opening the PCA Plots says the plots cannot be drawn and closes its progress dialog. */
	@Test(timeout = 300000)
	public void saysThePlotsCannotBeDrawnWithoutTheAlignedPeakList() throws Exception
	{
		DifferentialAnalysisTreeNode aNode = PcaTestSupport.pca();
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		// Maps the node's profile to its PCA id, then that id to the aligned peak list whose
		// details file is moved away below.
		int aAligned = aModule.getAligendPeakListIdForPCAID(aModule.getPCAIdForProfileID(aNode.getParentProfileNo()));
		Field aFolder = Utility.class.getDeclaredField("itsLCMSProfileDetailsFolderPath");
		aFolder.setAccessible(true);
		// Builds the details file path from the folder in Utility's static field (hence
		// get(null)), the peak list's profile id, and the aligned id plus the details file suffix.
		File aFile = new File(aFolder.get(null) + File.separator + aFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAligned),
				aAligned + FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE"));
		// another PCA node first, so that the plots node opens afresh
		PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"));
		File aAside = new File(aFile.getPath() + ".aside");
		// A failed rename would leave the file in place, so the test stops here instead of passing
		// for the wrong reason.
		assertTrue(aFile.getPath(), aFile.renameTo(aAside));
		try
		{
			PcaTestSupport.open(aFrame, aNode, MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"));
			assertEquals(MSGBundle.getValue("PLOTS_CANNOT_BE_DRAWN_DUE_INSUFFICIENT_DATA_ERR_MSG"), PcaTestSupport.closeMessage(10000));
			assertNull(ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1));
		}
		finally
		{
			// Puts the file back even when an assertion fails, so later tests opening the shared
			// PCA still find it.
			aAside.renameTo(aFile);
		}
	}
}
