package com.braderen.simmet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.activation.Application;

/**
 * Starts the program as main does, from the start folder (app/), with the server stand-in running, and
 * checks that the main window opens, not activated, on the demo project, and that start-up talked to the server.
 */
public class SimMetAppStartTest
{
	@Test(timeout = 240000)
	public void startsNotActivatedOnTheDemoProject() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		assertNotNull("main window with a project tree", aFrame);
		JTree aTree = ProgramFixture.find(aFrame, JTree.class);
		assertTrue(String.valueOf(aTree.getModel().getRoot()).contains("DemoProject"));
		assertEquals(1, Application.MODE);
		assertEquals("1.0", Files.readAllLines(new File("Data", "dbversion.dat").toPath()).get(0).trim());
	}
}
