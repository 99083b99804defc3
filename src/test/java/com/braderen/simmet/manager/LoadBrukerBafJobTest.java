/*
 * Loads a Bruker .d analysis folder through the "baf/yep..." item. The test copies the sample
 * folder whole under a new name and picks the folder itself in the chooser. It ticks every scan
 * and then checks two things: the scan numbers stored under the folder name as profile type 5, and
 * the tree node for the folder.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadBrukerScanDialog;

/** File > Open > RAW Data > Bruker Daltonics Data File... > baf/yep... (refused in demo mode), then the load behind it as the action calls it. */
public class LoadBrukerBafJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenScans() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo("baf/yep...");
		String aName = LoadJobs.name("Baf");
		// The whole folder tree is copied, so the new .d folder holds the same files as the
		// sample.
		File aFile = LoadJobs.copy(LoadJobs.sample("SampleBruker.d"), aName + ".d");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "baf", aFile);
		LoadJobs.choose(LoadBrukerScanDialog.class);
		LoadJobs.finish(aDone);
		// the profiles' parent is the chosen analysis folder
		assertEquals("[1, 2, 3, 4]", String.valueOf(LoadJobs.scans(aFrame, aName + ".d", 5)));
		// The node carries the ".d" suffix, just as the scan lookup above does.
		assertTrue(LoadJobs.treeNodes(aFrame, aName).contains(aName + ".d"));
	}
}
