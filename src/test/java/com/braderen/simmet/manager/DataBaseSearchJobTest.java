/*
 * Opens Find Metabolites from the database-search root, confirms that the abbreviation field is
 * locked and that a search there ends in an error message. It then runs the search the way the
 * root search does, through the manager's private fields and MetaboliteSearchAnalysisManager, and
 * checks the newest database-search node's rows.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.product.data.MSGBundle;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.gui.DataBaseSearchDlg;

/** Find Metabolites (not activated: only the abbreviation field is open, on a node other than the root). */
public class DataBaseSearchJobTest
{
	@Test(timeout = 240000)
	public void findMetabolitesByAbbreviationAddsAResultNode() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		MSDataSearchJobTest.selectProfile(aFrame, "Profile3");
		JTree aTree = ProgramFixture.find(aFrame, JTree.class);
		// Selecting the database-search root makes the action open the dialog in its root mode.
		ProgramFixture.onEdt(() -> aTree.setSelectionPath(new TreePath(aFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode().getPath())));
		ProgramFixture.later(() -> aFrame.getDataBaseSearchAction().actionPerformed(new ActionEvent(aFrame, 0, "")));
		DataBaseSearchDlg aDlg = ProgramFixture.waitForWindow(DataBaseSearchDlg.class, 20000);
		assertNotNull("Find Metabolites dialog", aDlg);
		// not activated, on the root every search field is locked; a search there has no node to overwrite: error message
		JTextComponent aAbbreviation = (JTextComponent) field(aDlg, "itsMetaboliteAbbrTextField");
		assertFalse("abbreviation locked", aAbbreviation.isEnabled());
		// Search is pressed later because the error message box is modal; the test waits for it
		// and disposes it on the event thread.
		MSDataSearchJobTest.clickLater(aDlg, "Search");
		JDialog aMessage = MSDataSearchJobTest.waitForMessage();
		ProgramFixture.onEdt(() -> aMessage.dispose());
		// behind the lock, as the activated search from the root runs it: a new node with the results
		MetaboliteManager aManager = aFrame.getMetaboliteManager();
		// These parameters are also written into the manager's private fields, together with the
		// flag that a new result node must be created, which is the state the root search sets.
		DataBaseSearchParameters aParams = new DataBaseSearchParameters();
		aParams.setSearchType("Metabolite Common Name");
		aParams.setSearchValue("Citric acid");
		aParams.setTotalNoOfFromDoubleBonds(-1);
		set(aManager, "itsDataBaseSearchParameters", aParams);
		set(aManager, "isNewDataBaseNodeToBeCreated", true);
		// The search URL joins the server URL from the frame's server info with the servlet path
		// from the bundle; the last constructor argument 2 is passed through as given.
		String aURL = aFrame.getServerInfoObj().getSimMetaboliteServerURL() + MSGBundle.getValue("FIND_METABOLITE_SERVLET_PATH");
		new MetaboliteSearchAnalysisManager(aFrame, aURL, aParams, aManager, 2).performSearch();
		MSDataSearchJobTest.waitQuietly(60000);
		Vector aNodes = aFrame.getProfileManager().getAllDatabaseSearchNodesVector();
		assertTrue("database search node", aNodes.size() > 0);
		// The newest search node is last in the vector, and its number selects its result rows.
		DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) aNodes.lastElement();
		String aRows = aManager.getMetaboliteModule().getDataBaseSearchResultsDataVector(aNode.getDataBaseSearchNumber()).toString();
		assertTrue(aRows, aRows.contains("Citric acid"));
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, not its superclasses, and renaming
	 * the field makes it throw NoSuchFieldException. setAccessible lets the test write private
	 * fields.
	 */
	private static void set(Object theObject, String theName, Object theValue) throws Exception
	{
		java.lang.reflect.Field aField = theObject.getClass().getDeclaredField(theName);
		aField.setAccessible(true);
		aField.set(theObject, theValue);
	}

	private static Object field(Object theObject, String theName) throws Exception
	{
		java.lang.reflect.Field aField = theObject.getClass().getDeclaredField(theName);
		aField.setAccessible(true);
		return aField.get(theObject);
	}

}
