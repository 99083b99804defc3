/*
 * Starts the shared program through ProgramFixture and checks the state of its first window and
 * files. It then replays the start's project opening with the project file renamed away, answers
 * the error dialog and restores the file.
 */
package com.braderen.simmet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JTree;

import org.junit.Test;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.toolkit300.activation.Application;

/**
 * Starts the program as main does, from the start folder (app/), with the server stand-in running, and
 * checks that the main window opens, not activated, on the demo project, and that start-up talked to the server.
 */
public class SimMetAppStartTest
{
	/**
	 * Four minutes, since this may be the first program start in the JVM.
	 */
	@Test(timeout = 240000)
	public void startsNotActivatedOnTheDemoProject() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		assertNotNull("main window with a project tree", aFrame);
		JTree aTree = ProgramFixture.find(aFrame, JTree.class);
		// contains, because the root's text only has to include the project name.
		assertTrue(String.valueOf(aTree.getModel().getRoot()).contains("DemoProject"));
		assertEquals(1, Application.MODE);
		// Only the first line of the version file is compared, trimmed.
		assertEquals("1.0", Files.readAllLines(new File("Data", "dbversion.dat").toPath()).get(0).trim());
	}

	/**
	 * The start's error path: the project to open (the demo project) can't be read. The start's openApplication, run
	 * again with the project file moved away, disables the actions and tells the user; the file is put back.
	 */
	@Test(timeout = 120000)
	public void tellsWhenTheProjectCannotBeRead() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// Reflection reaches the frame's itsApp field and PApplication's own openApplication
		// method, whatever their access.
		Field aApp = TopFrame.class.getDeclaredField("itsApp");
		aApp.setAccessible(true);
		Method aOpen = PApplication.class.getDeclaredMethod("openApplication");
		aOpen.setAccessible(true);
		File aProject = ProjectSteps.demoProject();
		File aMoved = new File(aProject.getPath() + ".moved");
		// Fails at once if the rename does not happen, instead of running with the project still
		// readable.
		assertTrue(aProject.renameTo(aMoved));
		try
		{
			// A separate thread runs openApplication so this one stays free to answer the dialog
			// it shows. An exception there is rethrown on that thread only and does not fail the
			// test by itself.
			new Thread(() -> {
				try
				{
					aOpen.invoke(aApp.get(aFrame));
				}
				catch (Exception theException)
				{
					throw new RuntimeException(theException);
				}
			}).start();
			String aMessage = ProjectSteps.answer("OK");
			// The message must start with the project path followed by "." and end with the
			// bundle's PROJECT_NOT_FOUND2 text.
			assertTrue(aMessage, aMessage.startsWith(aProject.getPath() + ".") && aMessage.endsWith(MSGBundle.getValue("PROJECT_NOT_FOUND2")));
			assertFalse(aFrame.getMSDataSearchAction().isEnabled());
		}
		finally
		{
			// Puts the project file back even after a failure, since the later tests reopen it.
			aMoved.renameTo(aProject);
		}
	}
}
