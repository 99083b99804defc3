/*
 * Loads an mzData file through the mzData item under File > Open > RAW Data. The test ticks every
 * scan in the scan dialog. It then expects scans 1 and 2 stored as profile type 2 under the base
 * name without the extension, and exactly one tree node with that name.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadScanDialog;

/** File > Open > RAW Data > mzData... (refused in demo mode), then the load behind it as the action calls it. */
public class LoadMzDataJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenScans() throws Exception
	{
		// The item's label comes from MenuBundle, so the search matches the label the program
		// shows.
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("MZDATA_SUBMENU"));
		String aName = LoadJobs.name("MzData");
		File aFile = LoadJobs.copy(new File("../src/test/resources/load/Sample.mzData"), aName + ".mzData");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "mzData", aFile);
		LoadJobs.choose(LoadScanDialog.class);
		LoadJobs.finish(aDone);
		assertEquals("[1, 2]", String.valueOf(LoadJobs.scans(aFrame, aName, 2)));
		// An equality check on the whole list, so any second node starting with the name would
		// fail the test.
		assertEquals(Arrays.asList(aName), LoadJobs.treeNodes(aFrame, aName));
	}
}
