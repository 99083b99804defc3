/*
 * Loads the runs and checks the menu refusal through LCMSJobFixture. It then finds the first
 * sample's profile in the parent-name map and notes the last profile number. Next it calls
 * averagePeakLists later, ticks scans in the dialog, presses OK and waits for a newer profile with
 * average details.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AveragePeakListsDlg;

/**
 * Average scans: refused from the menu in demo mode; behind the check, ProfileManager.averagePeakLists opens
 * the dialog on an mzXML run's scans and stores the average of the chosen scans as a new profile.
 */
public class AverageScansJobTest
{
	@Test(timeout = 300000)
	public void averagesChosenScansIntoANewProfile() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.loadRuns();
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.refusal(aFrame, aFrame.getAveragePeakListsAction()));
		MSProfileModule aProfiles = LCMSJobFixture.profiles(aFrame);
		int aProfileNo = (Integer) aProfiles.getLCMSParentNameProfileNoMap().get(LCMSJobFixture.SAMPLES[0]);
		int aBefore = aProfiles.lastProfileNo();
		ProgramFixture.later(() -> aFrame.getProfileManager().averagePeakLists(aProfileNo));
		AveragePeakListsDlg aDlg = ProgramFixture.waitForWindow(AveragePeakListsDlg.class, 30000);
		assertNotNull(aDlg);
		JTable aScans = ProgramFixture.find(aDlg, JTable.class);
		ProgramFixture.onEdt(() -> {
			// Rows 3 to 7 inclusive tick five scans in column 6, which matches the five entries
			// asserted at the end.
			for (int aRow = 3; aRow < 8; aRow++)
				aScans.setValueAt(Boolean.TRUE, aRow, 6);
		});
		ProgramFixture.click(aDlg, "OK");
		// The wait ends only when a profile newer than aBefore exists and has average details;
		// until then waitFor keeps polling.
		LCMSJobFixture.waitFor(() -> aProfiles.lastProfileNo() > aBefore && aProfiles.getAverageProfileDetails(aProfiles.lastProfileNo()) != null ? Boolean.TRUE : null);
		assertEquals(5, aProfiles.getAverageProfileDetails(aProfiles.lastProfileNo()).getAverageProfileInfoList().size());
	}
}
