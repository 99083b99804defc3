/*
 * Drives the running main window through the File menu's project actions. Each test first fires an
 * action and expects the refusal message, which it confirms with OK. It then calls the
 * ProjectManager method behind that check on the event thread and answers its file chooser through
 * ProjectSteps.choose. Finally it checks the files on disk and the project tree. Every test that
 * changes the open project reopens the demo project in finally, because ProgramFixture keeps one
 * running program for the whole JVM and later tests expect the demo project to be open.
 */
package com.braderen.product.manager;

import static com.braderen.product.manager.ProjectSteps.action;
import static com.braderen.product.manager.ProjectSteps.answer;
import static com.braderen.product.manager.ProjectSteps.child;
import static com.braderen.product.manager.ProjectSteps.choose;
import static com.braderen.product.manager.ProjectSteps.demoProject;
import static com.braderen.product.manager.ProjectSteps.fire;
import static com.braderen.product.manager.ProjectSteps.open;
import static com.braderen.product.manager.ProjectSteps.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;

/**
 * New, open, close, save-as project and exit. Not activated, the File menu's project actions refuse with
 * the demo message; the tests then run what the action calls behind that check, and put the demo project back.
 */
public class ProjectFileJobTest
{
	/**
	 * The text every refusal dialog must carry; answer returns the dialog's message so it can be
	 * compared with this.
	 */
	private static final String DEMO_MESSAGE = MSGBundle.getValue("DEACTIVATED_IN_DEMO");

	/**
	 * Finds the raw-data node directly under the root by its bundle label; gives null if the tree
	 * has no such node, and the callers then fail on it.
	 */
	private static TreeNode rawData(JTree theTree)
	{
		return child((TreeNode) theTree.getModel().getRoot(), MenuBundle.getValue("RAWDATA_NODE"));
	}

	/**
	 * Runs both before and after each test, so a dialog left showing by a failed test cannot be
	 * picked up by answer or choose in the next one.
	 */
	@Before
	@After
	public void closeLeftWindows() throws Exception
	{
		com.braderen.product.manager.ProjectSteps.closeDialogs();
	}

	/**
	 * Three minutes leaves room for a first program start in this JVM (start polls up to 120 s)
	 * plus the 30 s project wait.
	 */
	@Test(timeout = 180000)
	public void newProjectRefusedInDemoThenCreated() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		fire(action("itsNewProjectAction"));
		assertEquals(DEMO_MESSAGE, answer("OK"));

		// A fresh temporary folder on each run, so the project file never exists before newProject
		// creates it.
		File aProject = new File(Files.createTempDirectory("jproject").toFile(), "JobNewProject.smp");
		try
		{
			AtomicReference<Integer> aResult = new AtomicReference<Integer>();
			// later, not onEdt: newProject blocks in its modal file chooser, and waiting for it
			// here would leave no thread to call choose.
			ProgramFixture.later(() -> aResult.set(aFrame.getProjectManager().newProject()));
			choose(aProject);
			// Polls every 100 ms for up to 30 s; if newProject has not returned by then, aResult
			// stays null and the next assertion fails.
			for (long aEnd = System.currentTimeMillis() + 30000; aResult.get() == null && System.currentTimeMillis() < aEnd;)
				Thread.sleep(100);
			// 1 is the result ProjectSteps.open also requires before it treats a project as
			// opened.
			assertEquals(Integer.valueOf(1), aResult.get());
			assertTrue(aProject.isFile());
			// The database lives in a folder named after the project, next to the .smp file:
			// JobNewProject/JobNewProject.h2.db.
			assertTrue(new File(aProject.getParentFile(), "JobNewProject" + File.separator + "JobNewProject.h2.db").isFile());
			JTree aTree = tree();
			assertEquals("JobNewProject", aTree.getModel().getRoot().toString());
			assertEquals(0, rawData(aTree).getChildCount());
		}
		finally
		{
			// Reopens the demo project even after a failure, so the next test starts on it.
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void openProjectRefusedInDemoThenOpensWithItsPeakLists() throws Exception
	{
		ProgramFixture.start();
		fire(action("itsOpenProjectAction"));
		assertEquals(DEMO_MESSAGE, answer("OK"));

		JTree aTree = open(demoProject());
		assertEquals("DemoProject", aTree.getModel().getRoot().toString());
		// The profiles DemoProjectMaker built from the peak lists show up as children of the
		// raw-data node.
		assertNotNull("the demo peak lists are in the tree", child(rawData(aTree), "Profile1"));
	}

	@Test(timeout = 180000)
	public void closeProjectRefusedInDemoThenClosed() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		fire(aFrame.getCloseProjectAction());
		assertEquals(DEMO_MESSAGE, answer("OK"));
		try
		{
			// onEdt waits until the close has finished on the event thread, so the assertions
			// below see its result.
			ProgramFixture.onEdt(() -> aFrame.getProjectManager().closeProjectAndDisableActions());
			// A null parent means the project panel was removed from the window.
			assertNull("project panel taken out of the window", aFrame.getProjectGUIPanel().getParent());
			assertFalse(aFrame.getCloseProjectAction().isEnabled());
			// With no project open, the title falls back to the bare application title.
			assertEquals(PApplication.APP_TITLE, aFrame.getTitle());
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void saveProjectAsRefusedInDemoThenCopiesAndOpensTheCopy() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		fire(action("itsSaveProjectAsAction"));
		assertEquals(DEMO_MESSAGE, answer("OK"));

		File aCopy = new File(Files.createTempDirectory("jproject").toFile(), "JobCopy.smp");
		try
		{
			// saveAsProject's return value is not kept, so the loop below detects completion by
			// the tree root being renamed to JobCopy.
			ProgramFixture.later(() -> aFrame.getProjectManager().saveAsProject());
			choose(aCopy);
			// Polls every 200 ms for up to 30 s; String.valueOf turns a null root into "null"
			// instead of throwing.
			for (long aEnd = System.currentTimeMillis() + 30000; System.currentTimeMillis() < aEnd
					&& !"JobCopy".equals(String.valueOf(tree().getModel().getRoot()));)
				Thread.sleep(200);
			assertTrue(new File(aCopy.getParentFile(), "JobCopy" + File.separator + "JobCopy.h2.db").isFile());
			JTree aTree = tree();
			assertEquals("JobCopy", aTree.getModel().getRoot().toString());
			// The copy carries the demo project's profiles over.
			assertNotNull(child(rawData(aTree), "Profile1"));
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 180000)
	public void exitAsksThenClosesTheDatabasesAndRemovesTheStartFiles() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// Relative to the start folder; exit is expected to delete both files.
		File aVersionFile = new File("Data", "dbversion.dat");
		File aCountFile = new File("Data", "profilesloadcount.dat");
		// Their contents are saved now so finally can write them back after exit has removed them.
		byte[] aVersion = Files.readAllBytes(aVersionFile.toPath());
		byte[] aCount = Files.readAllBytes(aCountFile.toPath());
		AtomicReference<Integer> aStatus = new AtomicReference<Integer>();
		// checkPermission allows everything. checkExit records the status and throws, so
		// System.exit ends in a SecurityException on the exiting thread instead of stopping the
		// test JVM.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission thePermission)
			{
			}

			@Override
			public void checkExit(int theStatus)
			{
				// Set before the throw, so the polling loop below sees the status even though the
				// exit call fails.
				aStatus.set(theStatus);
				throw new SecurityException("exit kept from ending the test JVM");
			}
		});
		try
		{
			fire(action("itsExitAction"));
			assertEquals(MSGBundle.getValue("EXIT_PROJECT"), answer("Yes"));
			// Waits up to 20 s for System.exit to be called.
			for (long aEnd = System.currentTimeMillis() + 20000; aStatus.get() == null && System.currentTimeMillis() < aEnd;)
				Thread.sleep(100);
			assertEquals(Integer.valueOf(0), aStatus.get());
			assertFalse(aVersionFile.exists());
			assertFalse(aCountFile.exists());
		}
		finally
		{
			// The security manager is removed first, then the deleted start files are restored.
			System.setSecurityManager(null);
			Files.write(aVersionFile.toPath(), aVersion);
			Files.write(aCountFile.toPath(), aCount);
			// Exit closed the database connection, so it is reopened before the demo project for
			// the tests that follow in this JVM.
			aFrame.getApp().getDataBase().openClientPopulatedDBConnection();
			open(demoProject());
		}
	}
}
