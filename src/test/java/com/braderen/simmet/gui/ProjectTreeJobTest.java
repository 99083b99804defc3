/*
 * Drives the running application's project tree through ProgramFixture and ProjectSteps. Refused
 * actions are answered with answer("OK"). The manager method behind each check is then run with
 * ProgramFixture.later on the event thread, and the test thread carries on to answer its dialogs
 * and call waitIdle. Results come back through an AtomicReference and are checked in both the tree
 * and MSProfileModule. UI state is touched only inside onEdt blocks.
 */
package com.braderen.simmet.gui;

import static com.braderen.product.manager.ProjectSteps.action;
import static com.braderen.product.manager.ProjectSteps.answer;
import static com.braderen.product.manager.ProjectSteps.child;
import static com.braderen.product.manager.ProjectSteps.click;
import static com.braderen.product.manager.ProjectSteps.copyOfDemo;
import static com.braderen.product.manager.ProjectSteps.demoProject;
import static com.braderen.product.manager.ProjectSteps.fire;
import static com.braderen.product.manager.ProjectSteps.open;
import static com.braderen.product.manager.ProjectSteps.select;
import static com.braderen.product.manager.ProjectSteps.tree;
import static com.braderen.product.manager.ProjectSteps.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;

/**
 * Delete a tree node, delete several peak lists, rename, sort and browse. The changing jobs run on a
 * saved-as copy of the demo project (their actions refuse in demo mode; the tests then run what the action calls),
 * and the demo project is opened again afterwards.
 */
public class ProjectTreeJobTest
{
	/**
	 * Read from the same bundle the program uses, so the check follows the bundle text.
	 */
	private static final String DEMO_MESSAGE = MSGBundle.getValue("DEACTIVATED_IN_DEMO");

	/**
	 * Finds the raw-data node by its bundle label under the root. The deletion checks rely on
	 * child returning null when no child has the given name.
	 */
	private static TreeNode rawData(JTree theTree)
	{
		return child((TreeNode) theTree.getModel().getRoot(), MenuBundle.getValue("RAWDATA_NODE"));
	}

	/**
	 * The profile module of the running program's profile manager; ProgramFixture.start is also
	 * how the tests get the frame.
	 */
	private static MSProfileModule profiles() throws Exception
	{
		return (MSProfileModule) ProgramFixture.start().getProfileManager().getProfileModule();
	}

	/**
	 * Runs both before and after each test, so a dialog left open by a failed test cannot block
	 * the next one.
	 */
	@Before
	@After
	public void closeLeftWindows() throws Exception
	{
		com.braderen.product.manager.ProjectSteps.closeDialogs();
	}

	@Test(timeout = 180000)
	public void deleteSelectedPeakListRefusedInDemoThenDeleted() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		try
		{
			// copyOfDemo saves the demo under the given name and returns the tree. The profile
			// number is read now because the node is gone after the deletion.
			ProfileTreeNode aNode = (ProfileTreeNode) child(rawData(copyOfDemo("JobDelete")), "Profile1");
			int aProfileNo = aNode.getProfileNumber();
			select(aNode);
			fire(aFrame.getDeleteSelectedNodeAction());
			assertEquals(DEMO_MESSAGE, answer("OK"));

			AtomicReference<Integer> aResult = new AtomicReference<Integer>();
			// delete asks for confirmation, so it runs later on the event thread. Its return value
			// comes back through the AtomicReference and is read only after the answer and
			// waitIdle; 0 is expected.
			ProgramFixture.later(() -> aResult.set(aFrame.getProfileManager().delete(aNode)));
			assertEquals(MSGBundle.getValue("DELETE_MS_SEARCH_RESULT"), answer("Yes"));
			waitIdle();
			assertEquals(Integer.valueOf(0), aResult.get());
			assertNull(child(rawData(tree()), "Profile1"));
			assertNotNull(child(rawData(tree()), "Profile2"));
			// After deletion the module returns an empty name for the old profile number.
			assertEquals("", profiles().getProfileName(aProfileNo));
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void deleteMultiplePeakListsRefusedInDemoThenDeletesTheChosenOnes() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		try
		{
			select(child(rawData(copyOfDemo("JobDeleteMany")), "Profile2"));
			fire(aFrame.getDeleteMultipleProfilesAction());
			assertEquals(DEMO_MESSAGE, answer("OK"));

			// deleteProfiles opens DeleteProfilesDialog, so it runs later and the test waits up to
			// 15 s for the window. The profile number is read while Profile2 is still in the tree.
			ProgramFixture.later(() -> aFrame.getProfileManager().deleteProfiles(MenuBundle.getValue("XLS_FILES_EXPORT")));
			int aProfileNo = ((ProfileTreeNode) child(rawData(tree()), "Profile2")).getProfileNumber();
			DeleteProfilesDialog aDialog = ProgramFixture.waitForWindow(DeleteProfilesDialog.class, 15000);
			JTable aTable = ProgramFixture.find(aDialog, JTable.class);
			// Sets the tick in column 0 of each row to whether column 1 reads Profile2, which
			// clears any other tick, so only that list is deleted.
			ProgramFixture.onEdt(() -> {
				for (int aRow = 0; aRow < aTable.getRowCount(); aRow++)
					aTable.setValueAt(Boolean.valueOf("Profile2".equals(aTable.getValueAt(aRow, 1))), aRow, 0);
			});
			ProgramFixture.click(aDialog, "OK");
			waitIdle();
			assertNull(child(rawData(tree()), "Profile2"));
			assertNotNull(child(rawData(tree()), "Profile3"));
			assertEquals("", profiles().getProfileName(aProfileNo));
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void renameRefusedInDemoThenRenamesTheNodeAndItsRow() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		try
		{
			JTree aTree = copyOfDemo("JobRename");
			ProfileTreeNode aNode = (ProfileTreeNode) child(rawData(aTree), "Profile3");
			click(aNode);
			fire(aFrame.getRenameAction());
			assertEquals(DEMO_MESSAGE, answer("OK"));

			// what the Rename action does behind its check, then the user types the new name and presses Enter
			ProgramFixture.onEdt(() -> {
				// The tree has to be editable before startEditingAtPath will open an editor on the
				// selected node.
				aTree.setEditable(true);
				aTree.startEditingAtPath(aTree.getSelectionPath());
			});
			AtomicReference<JTextField> aField = new AtomicReference<JTextField>();
			// The editor's text field exists only once editing has started, so it is looked up in
			// a separate event-thread call after the one that starts editing.
			ProgramFixture.onEdt(() -> aField.set(ProgramFixture.find(aTree, JTextField.class)));
			ProgramFixture.onEdt(() -> {
				aField.get().setText("Renamed3");
				// stopEditing commits the typed text, which renames both the tree node and the
				// module's row.
				aTree.stopEditing();
			});
			assertEquals("Renamed3", profiles().getProfileName(aNode.getProfileNumber()));
			assertNotNull(child(rawData(aTree), "Renamed3"));
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void sortPeakListsByNameDescending() throws Exception
	{
		ProgramFixture.start();
		try
		{
			select(child(rawData(copyOfDemo("JobSort")), "Profile1"));
			// The sort action is looked up by its field name.
			fire(action("itsSortFilesFromToolBarAction"));
			SortProfilesDialog aDialog = ProgramFixture.waitForWindow(SortProfilesDialog.class, 15000);
			assertNotNull(aDialog);
			// Picks the first entry of the dialog's combo box. With Descending, Profile3 ends up
			// first and Profile1 last.
			ProgramFixture.onEdt(() -> ProgramFixture.find(aDialog, javax.swing.JComboBox.class).setSelectedIndex(0));
			ProgramFixture.click(aDialog, MenuBundle.getValue("DESCENDING_LBL"));
			ProgramFixture.click(aDialog, "OK");
			waitIdle();
			TreeNode aRaw = rawData(tree());
			assertEquals("Profile3", aRaw.getChildAt(0).toString());
			assertEquals("Profile1", aRaw.getChildAt(aRaw.getChildCount() - 1).toString());
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void clickingAPeakListShowsItInTheSequenceWindow() throws Exception
	{
		// Clicking changes nothing in the project, so this test uses the demo project directly,
		// with no copy and no reopening.
		ProgramFixture.start();
		JTree aTree = tree();
		ProfileTreeNode aNode = (ProfileTreeNode) child(rawData(aTree), "Profile2");
		click(aNode);
		assertNotNull(TopFrame.ACTIVE_FRAME);
		// The active frame must hold the same node instance that was clicked, not an equal copy.
		assertSame(aNode, TopFrame.ACTIVE_FRAME.getProfileTreeNode());
	}
}
