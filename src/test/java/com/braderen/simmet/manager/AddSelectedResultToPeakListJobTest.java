package com.braderen.simmet.manager;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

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
 * J31 Add selected search result to an LC-MS peak list: MS search of a compound (CID) node of a peak list, then
 * "Add Selected Result To Peaklist" with another hit ticked makes it the peak list's result.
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
		LCMSJobFixture.click(aFrame, aCid);
		LCMSJobFixture.waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() == aCid ? Boolean.TRUE : null);
		// not activated the dialog keeps the stored parameters: stored as an earlier search stores them
		MSDataSearchParameters aParams = new MSDataSearchParameters();
		aParams.setPolarity("Positive");
		aParams.setAdductList(new java.util.ArrayList(Arrays.asList("[M+H]")));
		aParams.setDBSourceList(new java.util.ArrayList(Arrays.asList(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
		aFrame.getMetaboliteManager().getMetaboliteModule().addMSDataSearchParam(aCid.getProfileNumber(), aParams);
		LCMSJobFixture.profiles(aFrame).updateMSProfileInfoSearchType(aCid.getProfileNumber(), 1);
		ProgramFixture.later(() -> aFrame.getMSDataSearchAction().actionPerformed(new java.awt.event.ActionEvent(aFrame, 0, "")));
		MSDataSearchJobTest.clickLater(ProgramFixture.waitForWindow(MSDataSearchDlg.class, 20000), "Search");
		MSDataSearchJobTest.waitQuietly(60000);
		assertTrue(results(aManager, aPeakList), results(aManager, aPeakList).contains("D-Glucose"));

		JTable aHits = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().getTable();
		ProgramFixture.onEdt(() -> {
			for (int aRow = 0; aRow < aHits.getRowCount(); aRow++)
				aHits.setValueAt(String.valueOf(aHits.getValueAt(aRow, 7)).contains("D-Fructose"), aRow, 0);
		});
		MSDataSearchJobTest.clickLater(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel(), MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST"));
		MSDataSearchJobTest.waitQuietly(60000);
		String aResults = results(aManager, aPeakList);
		assertTrue(aResults, aResults.contains("D-Fructose") && !aResults.contains("D-Glucose"));
	}

	private static String results(LCMSDataAnalysisManager theManager, LCMSDataAnalysisTreeNode thePeakList)
	{
		return String.valueOf(theManager.getLCMSModule().getLCMSPeakListSearchResults(thePeakList.getProfileNumber()));
	}
}
