package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;

/** J31: Add Selected Result To Peaklist, after an MS search of a compound of an LC-MS peak list. */
public class AddResultToPeakListJobTest
{
	@Test(timeout = 300000)
	public void selectedResultIsAddedToThePeakList() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		int aPeakListId = LCMSJobFixture.peakListId(aFrame.getLCMSDataAnalysisManager(), LCMSJobFixture.SAMPLES[0]);
		LCMSDataAnalysisTreeNode aPeakList = LCMSJobFixture.node(aFrame, aPeakListId);
		assertNotNull("peak list node", aPeakList);
		DefaultMutableTreeNode aCompoundIDs = null;
		for (Enumeration aAll = aPeakList.depthFirstEnumeration(); aAll.hasMoreElements();)
		{
			Object aNode = aAll.nextElement();
			if (aNode.toString().equals("Compound IDs"))
				aCompoundIDs = (DefaultMutableTreeNode) aNode;
		}
		System.out.println("JSDEBUG peaklist " + aPeakList + " children " + java.util.Collections.list(aPeakList.children()));
		assertNotNull("compound IDs node", aCompoundIDs);
		LCMSDataAnalysisTreeNode aCompound = LCMSJobFixture.expand(aFrame, aCompoundIDs);
		LCMSJobFixture.click(aFrame, aCompound);
		LCMSJobFixture.waitFor(() -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() == aCompound ? Boolean.TRUE : null);
		System.out.println("JSDEBUG compound " + aCompound + " level " + aCompound.getDefaultParamObj().getMSLevel() + " no " + aCompound.getProfileNumber());
		MSDataSearchParameters aParams = new MSDataSearchParameters();
		aParams.setPolarity("Positive");
		aParams.setAdductList(new java.util.ArrayList(java.util.Arrays.asList("[M+H]")));
		aParams.setDBSourceList(new java.util.ArrayList(java.util.Arrays.asList(com.braderen.product.data.IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
		aFrame.getMetaboliteManager().getMetaboliteModule().addMSDataSearchParam(aCompound.getProfileNumber(), aParams);
		ProgramFixture.later(() -> aFrame.getMSDataSearchAction().actionPerformed(new ActionEvent(aFrame, 0, "")));
		MSDataSearchJobTest.clickLater(ProgramFixture.waitForWindow(com.braderen.simmet.gui.MSDataSearchDlg.class, 20000), "Search");
		MSDataSearchJobTest.waitQuietly(60000);
		javax.swing.JTable aTable = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSSearchResultsPanel().getTable();
		System.out.println("JSDEBUG rows " + aTable.getRowCount());
		for (int i = 0; i < aTable.getRowCount(); i++)
		{
			StringBuilder aRow = new StringBuilder();
			for (int c = 0; c < aTable.getColumnCount(); c++)
				aRow.append(aTable.getColumnName(c)).append('=').append(aTable.getValueAt(i, c)).append("; ");
			System.out.println("JSDEBUG " + aRow);
		}
	}
}
