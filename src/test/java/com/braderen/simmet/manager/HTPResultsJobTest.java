/*
 * Loads high-throughput results for a submitted request. Profile3 is selected and a request
 * submitted, or the pending one reused, and the popup item named after the process id is found and
 * clicked. The confirmation message is checked and closed, and the shared pending id is cleared so
 * the next submit sends a new request. Profile3's stored search results must include Creatinine.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;

/** View > Load High Throughput Search Results > Load HTP_Request id: the results are fetched and stored. */
public class HTPResultsJobTest
{
	@Test(timeout = 240000)
	public void resultsOfASubmittedSearchAreLoaded() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		int aProfileNo = MSDataSearchJobTest.selectProfile(aFrame, "Profile3").getProfileNumber();
		int aProcessID = HTPSearchJobTest.submit(aFrame);
		JMenuItem[] aItem = new JMenuItem[1];
		// The popup menu is searched on the event thread; the loop does not stop, so the last item
		// with the matching text wins.
		ProgramFixture.onEdt(() -> {
			for (int i = 0; i < aFrame.getFetchHTPResultsPMenu().getItemCount(); i++)
				if (aFrame.getFetchHTPResultsPMenu().getItem(i).getText().equals("Load HTP_Request " + aProcessID))
					aItem[0] = aFrame.getFetchHTPResultsPMenu().getItem(i);
		});
		assertNotNull("menu item for " + aProcessID, aItem[0]);
		ProgramFixture.later(() -> aItem[0].doClick());
		JDialog aMessage = MSDataSearchJobTest.waitForMessage();
		assertTrue(MSDataSearchJobTest.text(aMessage), MSDataSearchJobTest.text(aMessage).contains("Results are loaded"));
		ProgramFixture.onEdt(() -> aMessage.dispose());
		HTPSearchJobTest.loaded();
		String aRows = aFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNo, "").toString();
		assertTrue(aRows, aRows.contains("Creatinine"));
	}
}
