/*
 * Submits a high-throughput search once per test run and shares its process id with the other HTP
 * tests. submit first checks that the menu action is disabled without activation. It then builds
 * the search dialog directly on profiles 1 to 3, ticks every row, clicks Search, sends the request
 * through HTPAnalysis and refreshes the HTP popup menu. The id is kept in a static field, read and
 * written only in synchronized methods, until loaded() clears it. Tests needing a request
 * therefore reuse the pending one.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.HTPAnalysis;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.HTPSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ParentProfileInfo;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.HTPMetaboliteSearchDlg;

/** High Throughput Metabolite Search (others): disabled when not activated; behind it HTPManager.performSearch(3). */
public class HTPSearchJobTest
{
	@Test(timeout = 240000)
	public void htpSearchIsSubmitted() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		MSDataSearchJobTest.selectProfile(aFrame, "Profile1");
		assertTrue("process id", submit(aFrame) > 0);
	}

	/**
	 * Not activated the action is disabled (and HTPManager.performSearch(3) would list only the shipped demo
	 * profiles 12-147). Behind that, the search dialog is built on the demo profiles as the activated branch of
	 * performSearch builds it, and the search submitted as performSearch submits it. Returns the HTP process id
	 * (of the pending request, if one was already sent in this run).
	 */
	static synchronized int submit(TopFrame theFrame) throws Exception
	{
		// A request already pending in this JVM is returned without submitting again.
		if (theProcessID > 0)
			return theProcessID;
		assertFalse("refused when not activated (disabled)", theFrame.getHTPOthersFileSearchAction().isEnabled());
		// the profiles as HTPSelectProfilesDlg hands them on (serial no -> profile name)
		java.util.Map aChosen = new java.util.TreeMap();
		// Keys 1 to 3 are serial numbers mapped to Profile1, Profile2 and Profile3; the TreeMap
		// keeps them in that order.
		for (int i = 1; i <= 3; i++)
		{
			ParentProfileInfo aInfo = new ParentProfileInfo();
			aInfo.setProfileName("Profile" + i);
			aChosen.put(i, aInfo);
		}
		// Two counters starting at 0, passed to the module and on to the dialog. They are wrapped
		// in an ArrayList because Arrays.asList alone gives a fixed-size list.
		List aCounters = new ArrayList(Arrays.asList(0, 0));
		Vector aData = ((MSProfileModule) theFrame.getProfileManager().getProfileModule()).getOthersProfileParentInfoForHTP(
				aChosen, null, aCounters, 3);
		MetaboliteParamXMLParser aParser = new MetaboliteParamXMLParser();
		// The dialog takes the metabolite parameters parsed from Data/MetaboliteParams.xml,
		// resolved against the working directory.
		aParser.executeParser(new File("Data", "MetaboliteParams.xml").getAbsolutePath());
		HTPSearchParameters aParams = new HTPSearchParameters();
		MSDataSearchParameters aMSParams = new MSDataSearchParameters();
		// MS search only: positive polarity, the [M+H] adduct and every database in
		// SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.
		aMSParams.setPolarity("Positive");
		aMSParams.setAdductList(new ArrayList(Arrays.asList("[M+H]")));
		aMSParams.setDBSourceList(new ArrayList(Arrays.asList(com.braderen.product.data.IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
		aParams.setMSDataSearchParameters(aMSParams);
		aParams.setMSMSDataSearchParameters(new MSMSDataSearchParameters());
		aParams.setIsMSSearchRadioButtonSelected(true);
		HTPMetaboliteSearchDlg[] aDlg = new HTPMetaboliteSearchDlg[1];
		int[] aOption = { -1 };
		// The dialog is built on the event thread, and the one-element array lets the lambda hand
		// it back.
		ProgramFixture.onEdt(() -> aDlg[0] = new HTPMetaboliteSearchDlg(theFrame, aData, new ArrayList(), new ArrayList(), aParser, 100,
				"", aCounters, aParams, true, 3, -1));
		// showDlg does not return until the dialog closes, so it runs later and its option is
		// stored in aOption; -1 there means it has not returned yet.
		ProgramFixture.later(() -> aOption[0] = aDlg[0].showDlg());
		ProgramFixture.waitForWindow(HTPMetaboliteSearchDlg.class, 10000);
		// Column 9 holds the per-row check boxes; every row is ticked before Search is clicked.
		check(ProgramFixture.find(aDlg[0], javax.swing.JTable.class), 9);
		MSDataSearchJobTest.clickLater(aDlg[0], "Search");
		MSDataSearchJobTest.waitQuietly(60000);
		// The option must be 0 once the 60 s quiet wait is over.
		assertEquals("search accepted", 0, aOption[0]);
		// The request URL is the server's base URL followed by the servlet path from the message
		// bundle.
		String aURL = theFrame.getServerInfoObj().getSimMetaboliteServerURL() + MSGBundle.getValue("HTP_SEARCH_SERVLET_PATH");
		HTPAnalysis aAnalysis = new HTPAnalysis(theFrame, aURL, 1, aDlg[0], 3, "");
		aAnalysis.hTPSearchAndFetch();
		// A blank random-number string counts as a refused request, and the analysis error message
		// is put into the failure.
		assertTrue("request accepted: " + aAnalysis.getErrorMsg(), aAnalysis.getRandomNoStr().trim().length() > 0);
		ProgramFixture.onEdt(() -> theFrame.updateHTPPopupMenu());
		// The id is stored only after the request was accepted, so a failed submit leaves no
		// pending id behind.
		theProcessID = aAnalysis.getHTPProcessID();
		return theProcessID;
	}

	/** The pending request of this test run, shared by the HTP tests (its profiles can't be sent again while pending). */
	private static int theProcessID = -1;

	/** The pending request's results were loaded: the next submit sends a new one. */
	static synchronized void loaded()
	{
		theProcessID = -1;
	}

	/** Checks every row's check box as a click on it does (the table's mouse listener reads the new value). */
	static void check(javax.swing.JTable theTable, int theColumn) throws Exception
	{
		ProgramFixture.onEdt(() -> {
			// For each row the cell is selected first, so the release lands on the current row.
			// The value is set to TRUE, then a left-button release is dispatched 2 px inside the
			// cell's corner.
			for (int i = 0; i < theTable.getRowCount(); i++)
			{
				theTable.changeSelection(i, theColumn, false, false);
				theTable.setValueAt(Boolean.TRUE, i, theColumn);
				java.awt.Rectangle aCell = theTable.getCellRect(i, theColumn, true);
				theTable.dispatchEvent(new java.awt.event.MouseEvent(theTable, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
						aCell.x + 2, aCell.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
			}
		});
	}
}
