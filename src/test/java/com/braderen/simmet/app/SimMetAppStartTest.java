package com.braderen.simmet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.stubs.server.MetaboliteServer;

/**
 * Starts the program as main does, from the start folder (app/), with the server stand-in running, and
 * checks that the main window opens on the demo project and that start-up talked to the server.
 */
public class SimMetAppStartTest
{
	@Test(timeout = 240000)
	public void startsNotActivatedOnTheDemoProject() throws Exception
	{
		MetaboliteServer.main(new String[0]);
		SimMetApp.main(new String[0]);

		TopFrame aFrame = null;
		JTree aTree = null;
		for (int i = 0; i < 600 && aTree == null; i++)
		{
			for (Frame aWindow : Frame.getFrames())
				if (aWindow instanceof TopFrame && aWindow.isShowing())
					aFrame = (TopFrame) aWindow;
			aTree = aFrame == null ? null : findTree(aFrame);
			if (aTree == null)
				Thread.sleep(200);
		}
		assertNotNull("main window with a project tree", aTree);
		assertTrue(String.valueOf(aTree.getModel().getRoot()).contains("DemoProject"));
		assertEquals(1, com.braderen.toolkit300.activation.Application.MODE);
		assertEquals("1.0", Files.readAllLines(new File("Data", "dbversion.dat").toPath()).get(0).trim());
	}

	private static JTree findTree(Container theContainer)
	{
		for (Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof JTree && aChild.isShowing())
				return (JTree) aChild;
			if (aChild instanceof Container)
			{
				JTree aTree = findTree((Container) aChild);
				if (aTree != null)
					return aTree;
			}
		}
		return null;
	}
}
