/*
 * Opens the aligned peak list and ticks two of its rows. It fires the filter action, expecting the
 * demo refusal, and then builds the dialog and calls the manager itself. A new aligned list is
 * recognised by comparing counts before and after, and its rows, compound nodes and MS/MS node are
 * then inspected.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.LCMSDataAnalysisCreatePeakListDialog;

/**
 * Create filtered peak list: refused from the peak list panel's button in demo mode; behind the check, the
 * dialog the action opens and the manager make a new peak list of the rows ticked in the aligned peak list, with
 * their compound nodes' peaks and MS/MS scans.
 */
public class CreatePeakListJobTest
{
	@Test(timeout = 300000)
	public void makesAPeakListOfTheTickedRows() throws Exception
	{
		int aAlignedId = LCMSJobFixture.alignedPeakListId();
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSDataAnalysisTreeNode aNode = LCMSJobFixture.openPeakList(aFrame, aAlignedId);
		// The table comes from the active frame's peak-list panel, which openPeakList has brought
		// up.
		JTable aTable = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
		ProgramFixture.onEdt(() -> {
			// Ticks rows 0 and 2 in column 0 through the model, so the new list should hold 2
			// rows.
			aTable.getModel().setValueAt(Boolean.TRUE, 0, 0);
			aTable.getModel().setValueAt(Boolean.TRUE, 2, 0);
		});
		ProgramFixture.later(() -> aFrame.getCreateFilterPeakListAction().actionPerformed(null));
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.takeMessage());
		// The count is taken before creation. waitForAligned waits for a list beyond that count
		// and returns its id.
		int aBefore = LCMSJobFixture.alignedCount(aManager);
		ProgramFixture.later(() -> {
			// The dialog is shown on the event thread. showDlg returning 0, which follows the OK
			// click from the test thread, leads to the manager call with the dialog's choices.
			LCMSDataAnalysisCreatePeakListDialog aDlg = new LCMSDataAnalysisCreatePeakListDialog(aFrame, "PeakListType", aNode.getProfileNumber());
			if (aDlg.showDlg() == 0)
				aManager.createFilterAlignedLCMSDataAnalysisPeakList(aNode.getParentProfileNo(), aNode.getProfileNumber(),
						aDlg.getLCMSDataAnalysisParameter(), aDlg.getSelectedOption(), "PeakListType", aDlg.isRemovePeaklistWithNoPeak());
		});
		ProgramFixture.click(ProgramFixture.waitForWindow(LCMSDataAnalysisCreatePeakListDialog.class, 30000), "OK");
		int aFilteredId = LCMSJobFixture.waitForAligned(aManager, aBefore);
		assertEquals(2, aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aFilteredId).getNumberOfRows());
		// the new list's compound nodes keep their peaks (m/z, matched MS/MS counts) and the first its MS/MS scans
		LCMSDataAnalysisTreeNode aCompounds = LCMSJobFixture.expand(aFrame, LCMSJobFixture.node(aFrame, aFilteredId));
		LCMSDataAnalysisTreeNode aFirstCid = LCMSJobFixture.expand(aFrame, aCompounds);
		assertEquals(2, aCompounds.getChildCount());
		for (int i = 0; i < aCompounds.getChildCount(); i++)
		{
			ProfileDetails aCid = LCMSJobFixture.profiles(aFrame).getProfileDetailsObject(((LCMSDataAnalysisTreeNode) aCompounds.getChildAt(i)).getProfileNumber());
			// Each compound keeps one matched MS/MS count per sample run.
			assertEquals(LCMSJobFixture.SAMPLES.length, aCid.getMatchedMSMSDataFileCountList().size());
			// The first m/z of each compound must exceed 100; the message shows the whole list on
			// failure.
			assertTrue(String.valueOf(aCid.getMByZList()), (Double) aCid.getMByZList().get(0) > 100);
		}
		// Expanding the first compound reaches its MS/MS node, whose profile must hold peaks.
		LCMSDataAnalysisTreeNode aMSMS = LCMSJobFixture.expand(aFrame, aFirstCid);
		assertTrue(LCMSJobFixture.profiles(aFrame).getProfileDetailsObject(aMSMS.getProfileNumber()).getMByZList().size() > 0);
	}
}
