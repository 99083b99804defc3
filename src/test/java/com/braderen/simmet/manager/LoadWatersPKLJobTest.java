/*
 * Loads a PKL peak list through the action kept in the itsOpenPKLFilesAction field. The test picks
 * the copy with the "MSE" filter and waits for the load. It expects one tree node named after the
 * file.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;

/** MSE... (built, in no menu; refused in demo mode), then the PKL peak-list load behind it. */
public class LoadWatersPKLJobTest
{
	@Test(timeout = 240000)
	public void loadsThePrecursorBlocksOfAPklFile() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemoByField("itsOpenPKLFilesAction");
		String aName = LoadJobs.name("Pkl");
		// The sample is copied with a .txt extension.
		File aFile = LoadJobs.copy(new File("../src/test/resources/load/Sample.pkl"), aName + ".txt");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "MSE", aFile);
		// No selection dialog is handled here. The test goes straight from the chooser to waiting
		// for the load.
		LoadJobs.finish(aDone);
		assertEquals(Arrays.asList(aName), LoadJobs.treeNodes(aFrame, aName));
	}
}
