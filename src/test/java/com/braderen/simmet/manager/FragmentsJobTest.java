/*
 * Checks the fragment view of an MS/MS hit. After a shown MS/MS profile is searched and the first
 * result row selected, the frame's selected metabolite number must be positive. The fragments
 * action is fired later, and the test waits for its dialog. The fragment count stored in the
 * database for that metabolite must then be above zero.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.gui.MetaboliteFragmentDlg;

/** Fragments of a selected MS/MS search result: fetched from the server, stored and shown. */
public class FragmentsJobTest
{
	@Test(timeout = 240000)
	public void fragmentsOfASelectedHitAreShown() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = MSMSDataSearchJobTest.showMSMSProfile(aFrame);
		MSMSDataSearchJobTest.search(aFrame, aNode);
		javax.swing.JTable aTable = TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable();
		ProgramFixture.onEdt(() -> aTable.setRowSelectionInterval(0, 0));
		// Short pause so the row selection has reached the frame before its selected metabolite
		// number is read here, off the event thread.
		Thread.sleep(500);
		int aMetaboliteNo = TopFrame.ACTIVE_FRAME.getSelectedMetaboliteNo();
		assertTrue("a hit selected", aMetaboliteNo > 0);
		ProgramFixture.later(() -> aFrame.getViewMetaboliteFragmentsAction().actionPerformed(new ActionEvent(aFrame, 0, "")));
		MetaboliteFragmentDlg aDlg = ProgramFixture.waitForWindow(MetaboliteFragmentDlg.class, 30000);
		assertNotNull("fragment dialog", aDlg);
		assertTrue("fragments stored", new com.braderen.simmet.database.FragmentModule().getFragmentCount(aMetaboliteNo) > 0);
		ProgramFixture.onEdt(() -> aDlg.dispose());
	}
}
