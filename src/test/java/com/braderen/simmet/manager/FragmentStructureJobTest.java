/*
 * Checks that the structure view opens for an annotated fragment. An MS/MS profile is shown and
 * searched, the first hit is selected and the MS/MS Annotation tab is brought up. The first
 * annotation row with a nonzero ninth column is then selected before the view action fires. The
 * action runs later on the event thread, the test waits up to 30 s for the structure dialog, and
 * then disposes it.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.drawing.gui.MetaboliteStrcutureDlg;

/** Fragment Structure of a fragment matched in the MS/MS Annotation tab. */
public class FragmentStructureJobTest
{
	@Test(timeout = 240000)
	public void structureOfAMatchedFragmentIsShown() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = MSMSDataSearchJobTest.showMSMSProfile(aFrame);
		MSMSDataSearchJobTest.search(aFrame, aNode);
		ProgramFixture.onEdt(() -> TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable().setRowSelectionInterval(0, 0));
		JTabbedPane aTabs = TopFrame.ACTIVE_FRAME.getTabbedPane();
		ProgramFixture.onEdt(() -> aTabs.setSelectedIndex(aTabs.indexOfTab("MS/MS Annotation")));
		// A fixed pause after the tab switch, then a wait of up to 60 s for the annotation work
		// the switch started to go quiet.
		Thread.sleep(2000);
		MSDataSearchJobTest.waitQuietly(60000);
		// One-element array so the lambda run on the event thread can hand the found row index
		// back; -1 means no row matched.
		int[] aRow = { -1 };
		ProgramFixture.onEdt(() -> {
			Vector aRows = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getTableModel().getRowDataVector();
			// Column 8 holds an Integer, and the loop stops at the first nonzero one. For example,
			// values 0, 0, 3 give row index 2, which is then selected in the table.
			for (int i = 0; i < aRows.size() && aRow[0] == -1; i++)
				if (((Integer) ((Vector) aRows.get(i)).get(8)) != 0)
					aRow[0] = i;
			if (aRow[0] != -1)
				TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getTable().setRowSelectionInterval(aRow[0], aRow[0]);
		});
		assertTrue("a matched fragment row", aRow[0] != -1);
		ProgramFixture.later(() -> aFrame.getMSMSAnnotViewFragmentStructAction().actionPerformed(new ActionEvent(aFrame, 0, "")));
		MetaboliteStrcutureDlg aDispose = ProgramFixture.waitForWindow(MetaboliteStrcutureDlg.class, 30000);
		assertNotNull("fragment structure shown", aDispose);
		ProgramFixture.onEdt(() -> aDispose.dispose());
	}
}
