/*
 * Checks that the frame's view-structure action works on a selected MS search hit. It runs a
 * positive [M+H] MS search of "Profile2", selects the first result row that names a hit, and fires
 * the action. It then expects the structure dialog to appear and molecules to be stored for the
 * selected metabolite number. selectFirstHit is static and returns the frame's selected metabolite
 * number after the row is selected.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.drawing.gui.MetaboliteStrcutureDlg;

/** Metabolite Structure of a selected MS search result: fetched from the server and drawn. */
public class MetaboliteStructureJobTest
{
	@Test(timeout = 240000)
	public void structureOfASelectedHitIsShown() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = MSDataSearchJobTest.selectProfile(aFrame, "Profile2");
		MSDataSearchJobTest.search(aFrame, aNode, "Positive", "[M+H]");
		// A result of 0 or less means no row was selected, and the assertion below fails.
		int aMetaboliteNo = selectFirstHit();
		assertTrue("a hit selected", aMetaboliteNo > 0);
		ProgramFixture.later(() -> aFrame.getViewMetaboliteStructAction().actionPerformed(new ActionEvent(aFrame, 0, "")));
		MetaboliteStrcutureDlg aDlg = ProgramFixture.waitForWindow(MetaboliteStrcutureDlg.class, 30000);
		assertNotNull("structure dialog", aDlg);
		assertTrue("molecules stored", aFrame.getMetaboliteManager().getMetaboliteModule().getMoleculeCountForMetaboliteNo(aMetaboliteNo) > 0);
		ProgramFixture.onEdt(() -> aDlg.dispose());
	}

	/** Selects the first hit row of the Search Results table; returns the frame's selected metabolite number. */
	static int selectFirstHit() throws Exception
	{
		javax.swing.JTable aTable = TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().getTable();
		ProgramFixture.onEdt(() -> {
			// Selects only the first row whose column 6 holds non-empty text. If no row qualifies,
			// nothing is selected.
			for (int i = 0; i < aTable.getRowCount(); i++)
				if (aTable.getValueAt(i, 6) != null && aTable.getValueAt(i, 6).toString().length() > 0)
				{
					aTable.setRowSelectionInterval(i, i);
					break;
				}
		});
		// The 500 ms pause gives the selection time to reach the frame before its selected
		// metabolite number is read.
		Thread.sleep(500);
		return TopFrame.ACTIVE_FRAME.getSelectedMetaboliteNo();
	}
}
