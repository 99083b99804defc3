/*
 * Two SCIEX loads through the same RAW Data item. The first picks a WIFF file, ticks its scans and
 * checks scans 1–4 stored as profile type 12 under the first sample's name. The second picks two
 * T2D spot files together and confirms the listed profiles. It then clicks each spot's node under
 * RAW Data and compares the m/z column of the peak table shown for it.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadProfilesDialog;
import com.braderen.simmet.gui.LoadWiffScanDialog;

/** File > Open > RAW Data > SCIEX Data File... (.wiff, .t2d) (refused in demo mode), then the load behind it as the action calls it. */
public class LoadSciexWiffJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenScans() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("ABSCIEX_SUBMENU"));
		String aName = LoadJobs.name("Wiff");
		File aFile = LoadJobs.copy(LoadJobs.sample("Sample.wiff"), aName + ".wiff");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "WIFF", aFile);
		LoadJobs.choose(LoadWiffScanDialog.class);
		LoadJobs.finish(aDone);
		// The sample name is the base name, then the UNDERSCORE_SAMPLE text, then 1 for the first
		// sample of the file.
		String aSample = aName + MenuBundle.getValue("UNDERSCORE_SAMPLE") + 1;
		assertEquals("[1, 2, 3, 4]", String.valueOf(LoadJobs.scans(aFrame, aSample, 12)));
		// The only node that starts with the base name is the sample node. No node is named after
		// the .wiff file itself.
		assertEquals(Arrays.asList(aSample), LoadJobs.treeNodes(aFrame, aName));
	}

	/** Two spots (MS; MS/MS with its precursor in the first line): each node shows its peaks. */
	@Test(timeout = 240000)
	public void loadsT2DSpotsAndShowsTheirPeaks() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("ABSCIEX_SUBMENU"));
		// The folder gets a new name, but the files inside keep their own names. That is why the
		// nodes are looked up by "MaldiSpot1" and "MaldiSpot2..." below.
		File aFolder = LoadJobs.copy(new File("../src/test/resources/load/t2d"), LoadJobs.name("T2d"));
		// Both files are selected in one chooser pass, so a single load reads both spots.
		AtomicBoolean aDone = LoadJobs.load(aFrame, "T2D", new File(aFolder, "MaldiSpot1.t2d"), new File(aFolder, "MaldiSpot2.t2d"));
		LoadJobs.choose(LoadProfilesDialog.class);
		LoadJobs.finish(aDone);
		assertEquals("[760.5851, 782.567, 804.5512]", String.valueOf(LoadJobs.shownMByZ(aFrame, "MaldiSpot1")));
		// The MS/MS spot's node name is followed by "@" and the precursor m/z of its first line.
		assertEquals("[184.0733, 577.519]", String.valueOf(LoadJobs.shownMByZ(aFrame, "MaldiSpot2@760.5851")));
	}
}
