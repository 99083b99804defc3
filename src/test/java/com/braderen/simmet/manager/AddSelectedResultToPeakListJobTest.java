package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.gui.MSDataSearchDlg;

/**
 * Add selected search result to an LC-MS peak list: MS search of a compound (CID) node of a peak list, then
 * "Add Selected Result To Peaklist" with another hit ticked makes it the peak list's result; the result added for a
 * second compound carries that compound's CID and retention time and counts as a hit of its row.
 */
public class AddSelectedResultToPeakListJobTest
{
	@Test(timeout = 300000)
	public void addsTheTickedHitToThePeakList() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSDataAnalysisTreeNode aPeakList = LCMSJobFixture.node(aFrame, LCMSJobFixture.peakListId(aManager, LCMSJobFixture.SAMPLES[2]));
		LCMSDataAnalysisTreeNode aCid = LCMSJobFixture.expand(aFrame, LCMSJobFixture.expand(aFrame, aPeakList));
		search(aFrame, aCid);
		assertTrue(results(aManager, aPeakList), results(aManager, aPeakList).contains("D-Glucose"));
		add(aFrame, "D-Fructose");
		String aResults = results(aManager, aPeakList);
		assertTrue(aResults, aResults.contains("D-Fructose") && !aResults.contains("D-Glucose"));

		// the second compound: tryptophan, the list's row 1 at 1.5 min
		search(aFrame, (LCMSDataAnalysisTreeNode) aCid.getParent().getChildAt(1));
		add(aFrame, "Tryptophan");
		for (Object aRow : aManager.getLCMSModule().getLCMSPeakListSearchResults(aPeakList.getProfileNumber()))
			if (String.valueOf(aRow).contains("Tryptophan"))
				assertEquals("2 1.5", ((List) aRow).get(0) + " " + ((List) aRow).get(1));
		assertTrue(results(aManager, aPeakList), results(aManager, aPeakList).contains("Tryptophan"));
		int aListId = LCMSJobFixture.peakListId(aManager, LCMSJobFixture.SAMPLES[2]);
		assertTrue(aManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(aListId).getRow(1).getNoOfHits() > 0);
	}

	/** MS search of the compound node theCid, with the parameters stored as an earlier search stores them. */
	static void search(TopFrame theFrame, LCMSDataAnalysisTreeNode theCid) throws Exception
	{
		LCMSJobFixture.click(theFrame, theCid);
		LCMSJobFixture.waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() == theCid ? Boolean.TRUE : null);
		// not activated the dialog keeps the stored parameters: stored as an earlier search stores them
		MSDataSearchParameters aParams = new MSDataSearchParameters();
		aParams.setPolarity("Positive");
		aParams.setAdductList(new java.util.ArrayList(Arrays.asList("[M+H]")));
		aParams.setDBSourceList(new java.util.ArrayList(Arrays.asList(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
		theFrame.getMetaboliteManager().getMetaboliteModule().addMSDataSearchParam(theCid.getProfileNumber(), aParams);
		LCMSJobFixture.profiles(theFrame).updateMSProfileInfoSearchType(theCid.getProfileNumber(), 1);
		ProgramFixture.later(() -> theFrame.getMSDataSearchAction().actionPerformed(new java.awt.event.ActionEvent(theFrame, 0, "")));
		MSDataSearchJobTest.clickLater(ProgramFixture.waitForWindow(MSDataSearchDlg.class, 20000), "Search");
		MSDataSearchJobTest.waitQuietly(60000);
	}

	/** Ticks the shown hits named theName only and adds them to the peak list. */
	private static void add(TopFrame theFrame, String theName) throws Exception
	{
		JTable aHits = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().getTable();
		ProgramFixture.onEdt(() -> {
			for (int aRow = 0; aRow < aHits.getRowCount(); aRow++)
				aHits.setValueAt(String.valueOf(aHits.getValueAt(aRow, 7)).contains(theName), aRow, 0);
		});
		MSDataSearchJobTest.clickLater(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel(), MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST"));
		MSDataSearchJobTest.waitQuietly(60000);
	}

	private static String results(LCMSDataAnalysisManager theManager, LCMSDataAnalysisTreeNode thePeakList)
	{
		return String.valueOf(theManager.getLCMSModule().getLCMSPeakListSearchResults(thePeakList.getProfileNumber()));
	}
}
