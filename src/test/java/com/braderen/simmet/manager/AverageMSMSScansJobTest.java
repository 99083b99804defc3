/*
 * Takes the aligned peak list from LCMSJobFixture, selects it and fires the menu action, expecting
 * the refusal text from takeMessage. It then calls processAverageMSMSScans directly and reads the
 * dialog's table, where column 1 holds the list name, column 2 the MS/MS scan count and column 3
 * the tick. After ticking the aligned list and pressing Average it checks the message and the
 * profiles made.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.AverageMSMSScanDlg;

/**
 * Average MS/MS scans: refused from the menu in demo mode (LC-MS node selected); behind the check, the manager
 * lists the peak lists with the number of MS/MS scans their rows hold: the aligned list holds the four runs' MS/MS
 * scans of the first compound (two each); averaging the ticked list makes averaged scans of them.
 */
public class AverageMSMSScansJobTest
{
	@Test(timeout = 300000)
	public void averagesTheMSMSScansOfTheAlignedList() throws Exception
	{
		int aAlignedId = LCMSJobFixture.alignedPeakListId();
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSJobFixture.select(aFrame, aAlignedId);
		ProgramFixture.later(() -> aFrame.getAveragePeakListsAction().actionPerformed(null));
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.takeMessage());
		ProgramFixture.later(() -> aManager.processAverageMSMSScans());
		AverageMSMSScanDlg aDlg = ProgramFixture.waitForWindow(AverageMSMSScanDlg.class, 30000);
		assertNotNull(aDlg);
		JTable aLists = ProgramFixture.find(aDlg, JTable.class);
		String aAlignedName = aManager.getLCMSModule().getPeakListName(aAlignedId);
		Object aCount = null;
		// The row is found by name in the model rather than the view, so view sorting does not
		// matter. Four runs with two scans each give the 8 expected.
		for (int aRow = 0; aRow < aLists.getModel().getRowCount(); aRow++)
			if (aAlignedName.equals(aLists.getModel().getValueAt(aRow, 1)))
				aCount = aLists.getModel().getValueAt(aRow, 2);
		assertEquals(8, aCount);
		// tick the aligned list (a click on its check box) and average: with the dialog's settings the runs' precursors
		// (181.0707-181.0722) make two averaged scans
		ProgramFixture.onEdt(() -> {
			// Besides setting the value, the row is selected and a left-button release is
			// dispatched at it, imitating the click on the check box.
			for (int aRow = 0; aRow < aLists.getRowCount(); aRow++)
				if (aAlignedName.equals(aLists.getValueAt(aRow, 1)))
				{
					aLists.changeSelection(aRow, 3, false, false);
					aLists.setValueAt(Boolean.TRUE, aRow, 3);
					aLists.dispatchEvent(new MouseEvent(aLists, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				}
		});
		LCMSJobFixture.clickLater(aDlg, MenuBundle.getValue("AVERAGE_SCANS_LBL"));
		assertEquals("Average MS/MS Scans are loaded.", LCMSJobFixture.takeMessage());
		// Two profile numbers are recorded under the aligned list's name, one per averaged scan.
		assertEquals(2, LCMSJobFixture.profiles(aFrame).getProfileNoListForAverageMSMSScan(aAlignedName).size());
	}
}
