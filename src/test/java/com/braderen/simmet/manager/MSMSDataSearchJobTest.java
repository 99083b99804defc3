/*
 * Checks the MS/MS search end to end on a running program. showMSMSProfile adds a four-peak MS/MS
 * profile to the profile module once per JVM and makes it the active frame. openDialog fires the
 * frame's MS/MS search action and returns the dialog it opens. The test first deletes the
 * profile's stored search parameters and expects a refusal containing "Please". It then stores
 * parameters through search and checks that results exist, that the caffeine row is present and
 * that the matched ions are stored. theMSMSProfileNo is static, so every call in one JVM works on
 * the profile the first call added.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.MSMSDataSearchDlg;

/** MS/MS Search of an MS/MS profile (allowed not activated on a profile node). */
public class MSMSDataSearchJobTest
{
	/**
	 * 240000 ms gives four minutes for program start-up, the refused attempt and the real search,
	 * whose quiet wait alone may take up to 60000 ms.
	 */
	@Test(timeout = 240000)
	public void msmsSearchOfAProfile() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = showMSMSProfile(aFrame);
		MetaboliteModule aModule = aFrame.getMetaboliteManager().getMetaboliteModule();
		// Removing the stored parameters makes the refusal reproducible even if an earlier search
		// in the same JVM stored some for this profile.
		aModule.deleteSearchParam(aNode.getProfileNumber(), 8);
		// not activated, polarity and precursor ion are locked; none stored: refused
		MSDataSearchJobTest.clickLater(openDialog(aFrame), "Search");
		JDialog aMessage = MSDataSearchJobTest.waitForMessage();
		// The whole message text serves as the assertion message, so a failure shows what the
		// program actually said.
		assertTrue(MSDataSearchJobTest.text(aMessage), MSDataSearchJobTest.text(aMessage).contains("Please"));
		// After the message closes, the refused search dialog is still open. It is disposed so the
		// next openDialog returns a fresh one.
		ProgramFixture.onEdt(() -> aMessage.dispose());
		MSMSDataSearchDlg aRefused = ProgramFixture.waitForWindow(MSMSDataSearchDlg.class, 10);
		ProgramFixture.onEdt(() -> aRefused.dispose());
		// This second round stores the parameters before opening the dialog, so the search is no
		// longer refused.
		search(aFrame, aNode);
		assertTrue("MS/MS results stored", aModule.isMSMSSearchResultsExist(aNode.getProfileNumber()));
		// The result rows are turned into one string so the database id can be found in any
		// column.
		String aRows = aModule.getMSMSDataSearchResultDataVector(aNode.getProfileNumber(), "").toString();
		assertTrue("caffeine found: " + aRows, aRows.contains("HMDB0001847"));
		String aMatched = aModule.getMZIntensityDetailsForExportMap(aNode.getProfileNumber(), 158);
		// A null result fails the assertion instead of throwing. Otherwise the text must contain
		// the precursor 195.0877 directly followed by "(".
		assertTrue("matched ions stored: " + aMatched, aMatched != null && aMatched.contains("195.0877("));
	}

	/** MS/MS search of the shown profile with parameters stored as an earlier (activated) search stores them: precursor 195.0877 [M+H]. */
	static void search(TopFrame aFrame, ProfileTreeNode aNode) throws Exception
	{
		// These values match the DefaultParameter of showMSMSProfile: precursor 195.0877, positive
		// mode, [M+H], charge 1.
		MSMSDataSearchParameters aParams = new MSMSDataSearchParameters();
		aParams.setPrecursorIonMzValue(195.0877f);
		aParams.setPolarity("Positive");
		aParams.setPositiveModeValue("[M+H]");
		aParams.setPrecursorIonChargeState("1");
		// The fixed-size list from Arrays.asList is copied into a new ArrayList, so the parameters
		// hold a list of their own.
		aParams.setDBSourceList(new java.util.ArrayList(java.util.Arrays.asList(com.braderen.product.data.IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
		// The parameters must be stored before openDialog, because the dialog is opened and
		// submitted right after.
		aFrame.getMetaboliteManager().getMetaboliteModule().addMSMSDataSearchParam(aNode.getProfileNumber(), aParams);
		MSDataSearchJobTest.clickLater(openDialog(aFrame), "Search");
		// The caller reads the stored results only after this wait returns.
		MSDataSearchJobTest.waitQuietly(60000);
	}

	/**
	 * -1 means not yet added. Once set, it holds the number MSProfileModule.add returned, and
	 * later calls only reshow that profile.
	 */
	private static int theMSMSProfileNo = -1;

	/**
	 * Shows an MS/MS peak list of caffeine ([M+H] 195.0877) in the sequence window: added once, as the peak-list
	 * editor adds a profile (MSProfileModule.add, ProjectTreePanel.addEditorProfileInTree).
	 */
	static ProfileTreeNode showMSMSProfile(TopFrame theFrame) throws Exception
	{
		// On a later call, the else branch reshows the active node if it already is this profile.
		// Otherwise it shows the tree node that node() finds.
		if (theMSMSProfileNo == -1)
		{
			ProfileDetails aDetails = new ProfileDetails();
			java.util.List aMByZ = new java.util.ArrayList(), aIntensity = new java.util.ArrayList(), aCharge = new java.util.ArrayList(), aHits = new java.util.ArrayList();
			// Each pair is {m/z, intensity}. The last peak is the 195.0877 precursor.
			double[][] aPeaks = { { 110.0713, 30000 }, { 151.0978, 52000 }, { 159.0665, 95000 }, { 195.0877, 41000 } };
			for (double[] aPeak : aPeaks)
			{
				aMByZ.add(aPeak[0]);
				aIntensity.add(aPeak[1]);
				// The four lists are parallel: index i of each describes the same peak. Every peak
				// gets the charge list [1] and a hit count of 0.
				aCharge.add(new java.util.ArrayList(java.util.Arrays.asList(1)));
				aHits.add(0);
			}
			aDetails.setMByZList(aMByZ);
			aDetails.setIntensityList(aIntensity);
			aDetails.setChargeList(aCharge);
			aDetails.setNoOfHitsList(aHits);
			DefaultParameter aParam = new DefaultParameter();
			// MS level 2, with precursor 195.0877 and charge 1, describes the peak list as an
			// MS/MS spectrum of that precursor.
			aParam.setMSLevel(2);
			aParam.setPrecursorMbyZ(195.0877f);
			aParam.setSelChargeState(1);
			theMSMSProfileNo = ((com.braderen.simmet.database.MSProfileModule) theFrame.getProfileManager().getProfileModule()).add(aDetails, aParam);
			// The tree is changed through ProgramFixture.later, not from the test thread.
			ProgramFixture.later(() -> theFrame.getProjectGUIPanel().getProjectTreePanel().addEditorProfileInTree(theMSMSProfileNo));
		}
		else
			ProgramFixture.later(() -> theFrame.getProjectGUIPanel().addToSequenceWin(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null
					&& TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber() == theMSMSProfileNo ? TopFrame.ACTIVE_FRAME.getProfileTreeNode() : node(theFrame)));
		// Polls at most 100 times, sleeping 200 ms after each failed check, so it waits about 20 s
		// for the active frame to show the profile.
		for (int i = 0; i < 100; i++, Thread.sleep(200))
			if (TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null
					&& TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber() == theMSMSProfileNo)
				return TopFrame.ACTIVE_FRAME.getProfileTreeNode();
		throw new AssertionError("MS/MS profile not shown");
	}

	/**
	 * Walks the project tree depth first and returns the first ProfileTreeNode with
	 * theMSMSProfileNo, or null if there is none.
	 */
	private static ProfileTreeNode node(TopFrame theFrame)
	{
		java.util.Enumeration aAll = ((javax.swing.tree.DefaultMutableTreeNode) theFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getModel().getRoot()).depthFirstEnumeration();
		while (aAll.hasMoreElements())
		{
			Object aNode = aAll.nextElement();
			if (aNode instanceof ProfileTreeNode && ((ProfileTreeNode) aNode).getProfileNumber() == theMSMSProfileNo)
				return (ProfileTreeNode) aNode;
		}
		return null;
	}

	private static MSMSDataSearchDlg openDialog(TopFrame theFrame) throws Exception
	{
		// Scheduled with later, not onEdt, so the test thread goes straight on to wait for the
		// dialog window.
		ProgramFixture.later(() -> theFrame.getMSMSSearchAction().actionPerformed(new ActionEvent(theFrame, 0, "")));
		MSMSDataSearchDlg aDlg = ProgramFixture.waitForWindow(MSMSDataSearchDlg.class, 20000);
		assertNotNull("MS/MS search dialog", aDlg);
		return aDlg;
	}
}
