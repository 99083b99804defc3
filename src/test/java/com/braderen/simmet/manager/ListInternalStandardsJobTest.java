/*
 * Checks that the list dialog shows an internal standard stored just before it opens. The test
 * adds one standard through the DifferentialAnalysisManager, opens the dialog from its menu item
 * and looks through the dialog's table on the event thread. It passes when a row holds the
 * standard's ID in column 0 and its formula in column 1.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.gui.NormalizationListOfInternalStandardDlg;

/** View > List Of Internal Standard shows the stored internal standards. */
public class ListInternalStandardsJobTest
{
	@Test(timeout = 120000)
	public void listsTheStoredInternalStandards() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		DifferentialAnalysisManager aManager = aFrame.getDifferentialAnalysisManager();
		// The millisecond suffix gives each run an ID that differs from the standards stored by
		// earlier runs, so the row found can only be this run's.
		String aID = "jpcaList" + System.currentTimeMillis();
		PCAInternalStandardNormalizationData aIS = new PCAInternalStandardNormalizationData();
		// One above the current maximum, so the new number cannot match a standard that is already
		// stored.
		aIS.setInternalStandardNo(aManager.getMaxInternalStandardNo() + 1);
		aIS.setInternalStandardID(aID);
		aIS.setChemicalFormula("C6H12O6");
		aIS.setRetentionTime(3.5);
		aManager.addPCANormalizationInternalStandardData(Collections.singletonList(aIS));

		PcaTestSupport.clickMenuItem(aFrame, "List Of Internal Standard");
		NormalizationListOfInternalStandardDlg aDlg = ProgramFixture.waitForWindow(NormalizationListOfInternalStandardDlg.class, 10000);
		JTable aTable = ProgramFixture.find(aDlg, JTable.class);
		AtomicBoolean aListed = new AtomicBoolean();
		// The table is read on the event thread. The AtomicBoolean carries the result out of the
		// lambda, because a lambda can only capture effectively final locals.
		ProgramFixture.onEdt(() -> {
			for (int aRow = 0; aRow < aTable.getRowCount(); aRow++)
				if (aID.equals(aTable.getValueAt(aRow, 0)) && "C6H12O6".equals(aTable.getValueAt(aRow, 1)))
					aListed.set(true);
		});
		// The dialog is closed before the assertion, so it is already gone when the check fails.
		ProgramFixture.click(aDlg, "Cancel");
		assertTrue("internal standard listed", aListed.get());
	}
}
