/*
 * Checks the high-throughput status view. With Profile2 selected and a request submitted or
 * reused, the menu bar is searched on the event thread for the item titled High Throughput Search
 * Status..., whose action must be enabled. The action is fired later, and the status dialog must
 * show an HTP_Request entry and Completed before it is disposed.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.HTPSearchStatusDlg;

/** View > High Throughput Search Status...: the status of the submitted requests is fetched and shown. */
public class HTPStatusJobTest
{
	@Test(timeout = 240000)
	public void statusOfASubmittedSearchIsShown() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		MSDataSearchJobTest.selectProfile(aFrame, "Profile2");
		HTPSearchJobTest.submit(aFrame);
		Action[] aStatus = new Action[1];
		ProgramFixture.onEdt(() -> {
			javax.swing.JMenuBar aBar = aFrame.getJMenuBar();
			// Null menus are skipped, and so are null items, which JMenu.getItem returns for
			// separators.
			for (int m = 0; m < aBar.getMenuCount(); m++)
				for (int i = 0; aBar.getMenu(m) != null && i < aBar.getMenu(m).getItemCount(); i++)
				{
					JMenuItem aItem = aBar.getMenu(m).getItem(i);
					if (aItem != null && "High Throughput Search Status...".equals(aItem.getText()))
						aStatus[0] = aItem.getAction();
				}
		});
		assertNotNull("status menu item", aStatus[0]);
		assertTrue("enabled once a request exists", aStatus[0].isEnabled());
		ProgramFixture.later(() -> aStatus[0].actionPerformed(new ActionEvent(aFrame, 0, "")));
		HTPSearchStatusDlg aDlg = ProgramFixture.waitForWindow(HTPSearchStatusDlg.class, 30000);
		assertNotNull("status dialog", aDlg);
		String aText = MSDataSearchJobTest.text(aDlg);
		assertTrue(aText, aText.contains("HTP_Request") && aText.contains("Completed"));
		ProgramFixture.onEdt(() -> aDlg.dispose());
	}
}
