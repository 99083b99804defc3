/*
 * Runs an MS search on Profile1. First the profile is shown in the sequence window through a
 * simulated tree click, and its stored search parameters are deleted. Then the Search click must
 * bring up a message mentioning Polarity. After that the test stores parameters, searches again
 * and waits until no dialog is showing. Last it checks for stored hits containing "Citric acid",
 * the Search Results tab (index 1) selected and a results table with rows. The helpers find
 * windows and buttons by polling Window.getWindows and walking components. Clicks that may open
 * modal dialogs are sent without waiting.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.MSDataSearchDlg;

/** MS Search of a demo profile (allowed not activated on a profile node) against the server stand-in. */
public class MSDataSearchJobTest
{
	@Test(timeout = 240000)
	public void msSearchOfAProfileStoresAndShowsHits() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = selectProfile(aFrame, "Profile1");
		MetaboliteModule aModule = aFrame.getMetaboliteManager().getMetaboliteModule();
		// Deleting the type 4 parameters for this profile leaves nothing stored, which makes the
		// first Search a refusal.
		aModule.deleteSearchParam(aNode.getProfileNumber(), 4);
		// not activated: the polarity stays locked at its stored value; none stored -> refused
		MSDataSearchDlg aDlg = openDialog(aFrame);
		// Search opens a modal message, so the click is sent without waiting and the message is
		// polled for.
		clickLater(aDlg, "Search");
		JDialog aMessage = waitForMessage();
		assertTrue(text(aMessage), text(aMessage).contains("Polarity"));
		ProgramFixture.onEdt(() -> aMessage.dispose());
		// Both dialogs are closed before search() opens a new search dialog.
		ProgramFixture.onEdt(() -> aDlg.dispose());
		search(aFrame, aNode, "Negative", "[M-H]");
		// Results are read back from the module with an empty second argument.
		Vector aRows = aModule.getMSDataSearchResultDataVector(aNode.getProfileNumber(), "");
		assertTrue("hits stored: " + aRows, aRows.toString().contains("Citric acid"));
		// ACTIVE_FRAME is read here, so this checks the frame that shows the profile.
		assertEquals("Search Results tab shown", 1, TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex());
		assertTrue("results shown", TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().getTable().getRowCount() > 0);
	}

	/** MS search of the shown profile with parameters stored as an earlier (activated) search stores them. */
	static void search(TopFrame theFrame, ProfileTreeNode theNode, String thePolarity, String theAdduct) throws Exception
	{
		// The parameters hold the given polarity, one adduct and every source from
		// SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.
		MSDataSearchParameters aParams = new MSDataSearchParameters();
		aParams.setPolarity(thePolarity);
		// Each list is copied into a new ArrayList because Arrays.asList returns a fixed-size
		// list.
		aParams.setAdductList(new java.util.ArrayList(java.util.Arrays.asList(theAdduct)));
		aParams.setDBSourceList(new java.util.ArrayList(java.util.Arrays.asList(com.braderen.product.data.IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
		// The parameters are stored before the dialog opens, so the dialog picks up this polarity
		// and adduct.
		theFrame.getMetaboliteManager().getMetaboliteModule().addMSDataSearchParam(theNode.getProfileNumber(), aParams);
		clickLater(openDialog(theFrame), "Search");
		// The wait covers the whole search, up to 60 s, and fails if any message dialog appears.
		waitQuietly(60000);
	}

	private static MSDataSearchDlg openDialog(TopFrame theFrame) throws Exception
	{
		// The action opens a modal dialog, so it is run without waiting, and the test thread polls
		// for the dialog.
		ProgramFixture.later(() -> theFrame.getMSDataSearchAction().actionPerformed(new ActionEvent(theFrame, 0, "")));
		MSDataSearchDlg aDlg = ProgramFixture.waitForWindow(MSDataSearchDlg.class, 20000);
		assertNotNull("MS search dialog", aDlg);
		return aDlg;
	}

	/** The first showing message (JOptionPane) dialog, waiting up to 60 s. */
	static JDialog waitForMessage() throws Exception
	{
		// The loop makes 300 passes of 200 ms, about 60 s. It returns the first showing dialog in
		// Window.getWindows order that contains a JOptionPane, and throws AssertionError when none
		// appears.
		for (int i = 0; i < 300; i++, Thread.sleep(200))
			for (java.awt.Window aWindow : java.awt.Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing() && ProgramFixture.find((JDialog) aWindow, javax.swing.JOptionPane.class) != null)
					return (JDialog) aWindow;
		throw new AssertionError("no message");
	}

	/** Clicks the button on the event thread without waiting (the click may open modal dialogs). */
	static void clickLater(java.awt.Container theContainer, String theText) throws Exception
	{
		// The one-element array carries the found button out of the event-thread lambda.
		javax.swing.AbstractButton[] aButton = new javax.swing.AbstractButton[1];
		ProgramFixture.onEdt(() -> aButton[0] = button(theContainer, theText));
		assertNotNull("button " + theText, aButton[0]);
		ProgramFixture.later(() -> aButton[0].doClick());
	}

	private static javax.swing.AbstractButton button(java.awt.Container theContainer, String theText)
	{
		// The search is depth first. A button must match the text and be showing, so hidden
		// buttons with the same text are passed over.
		for (java.awt.Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof javax.swing.AbstractButton && theText.equals(((javax.swing.AbstractButton) aChild).getText()) && aChild.isShowing())
				return (javax.swing.AbstractButton) aChild;
			// The first match found in a child's subtree is returned before the remaining siblings
			// are checked.
			if (aChild instanceof java.awt.Container && button((java.awt.Container) aChild, theText) != null)
				return button((java.awt.Container) aChild, theText);
		}
		return null;
	}

	/** Waits until no dialog is showing (progress dialogs closed); fails on a message dialog. */
	static void waitQuietly(long theMillis) throws Exception
	{
		// The first second gives the search time to open its progress dialog. Without it, the loop
		// could find no dialog and return at once.
		Thread.sleep(1000);
		for (long aEnd = System.currentTimeMillis() + theMillis; System.currentTimeMillis() < aEnd; Thread.sleep(300))
		{
			// aShowing stays null only when no JDialog showed in this pass, which is the condition
			// for returning.
			JDialog aShowing = null;
			for (java.awt.Window aWindow : java.awt.Window.getWindows())
			{
				if (!(aWindow instanceof JDialog) || !aWindow.isShowing())
					continue;
				JDialog aDialog = (JDialog) aWindow;
				aShowing = aDialog;
				if (ProgramFixture.find(aDialog, javax.swing.JOptionPane.class) != null)
					throw new AssertionError("message: " + text(aDialog));
				// A progress dialog whose Close button is enabled has finished and is disposed. It
				// still counts as showing in this pass, so at least one more pass follows.
				if (aDialog instanceof com.braderen.simmet.gui.SMProgressBarDlg && button(aDialog, "Close") != null && button(aDialog, "Close").isEnabled())
					ProgramFixture.later(() -> aDialog.dispose());
			}
			if (aShowing == null)
				return;
		}
		// On timeout, the failure names a JDialog found with a 10 ms wait.
		throw new AssertionError("still showing " + ProgramFixture.waitForWindow(JDialog.class, 10));
	}

	/** Shows the profile node in the sequence window as a click on it does (clicking another profile first if needed). */
	static ProfileTreeNode selectProfile(TopFrame theFrame, String theName) throws Exception
	{
		JTree aTree = ProgramFixture.find(theFrame, JTree.class);
		ProfileTreeNode aNode = click(aTree, theName);
		// If the profile is not shown within about 10 s, another profile is clicked first.
		// Profile2 is used when the target is Profile3 and Profile3 otherwise, so the repeated
		// click on theName is a change of node.
		if (!waitForActive(aNode))
		{
			click(aTree, theName.equals("Profile3") ? "Profile2" : "Profile3");
			Thread.sleep(2000);
			aNode = click(aTree, theName);
			assertTrue("sequence window shows " + theName, waitForActive(aNode));
		}
		return aNode;
	}

	private static boolean waitForActive(ProfileTreeNode theNode) throws Exception
	{
		// The loop compares profile numbers rather than node identity, with 50 passes of 200 ms.
		for (int i = 0; i < 50; i++, Thread.sleep(200))
			if (TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null
					&& TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber() == theNode.getProfileNumber())
				return true;
		return false;
	}

	private static ProfileTreeNode click(JTree theTree, String theName) throws Exception
	{
		ProfileTreeNode[] aFound = new ProfileTreeNode[1];
		ProgramFixture.onEdt(() -> {
			// The whole tree is walked. When names repeat, the last ProfileTreeNode with the name
			// is the one kept.
			Enumeration aAll = ((DefaultMutableTreeNode) theTree.getModel().getRoot()).depthFirstEnumeration();
			while (aAll.hasMoreElements())
			{
				Object aNode = aAll.nextElement();
				if (aNode instanceof ProfileTreeNode && aNode.toString().equals(theName))
					aFound[0] = (ProfileTreeNode) aNode;
			}
			if (aFound[0] != null)
				theTree.scrollPathToVisible(new TreePath(aFound[0].getPath()));
		});
		assertNotNull("tree node " + theName, aFound[0]);
		TreePath aPath = new TreePath(aFound[0].getPath());
		ProgramFixture.later(() -> {
			// The bounds are read on the event thread just before the event is dispatched. The
			// click lands 5 px inside the node's top-left corner.
			java.awt.Rectangle aBounds = theTree.getPathBounds(aPath);
			theTree.setSelectionPath(aPath);
			// a click on the node: the tree's mouse listener shows the node in the sequence window
			theTree.dispatchEvent(new java.awt.event.MouseEvent(theTree, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					java.awt.event.InputEvent.BUTTON1_DOWN_MASK, aBounds.x + 5, aBounds.y + 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		return aFound[0];
	}

	/**
	 * Collects the text of every JLabel and text component, depth first, each followed by a space.
	 * waitForMessage and waitQuietly use it to report message contents.
	 */
	static String text(java.awt.Container theContainer)
	{
		StringBuilder aText = new StringBuilder();
		for (java.awt.Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof javax.swing.JLabel)
				aText.append(((javax.swing.JLabel) aChild).getText()).append(' ');
			if (aChild instanceof javax.swing.text.JTextComponent)
				aText.append(((javax.swing.text.JTextComponent) aChild).getText()).append(' ');
			if (aChild instanceof java.awt.Container)
				aText.append(text((java.awt.Container) aChild));
		}
		return aText.toString();
	}
}
