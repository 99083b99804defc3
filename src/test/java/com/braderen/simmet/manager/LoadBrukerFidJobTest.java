/*
 * Loads Bruker fid spectra through the "fid..." item. The test gives the chooser the folder that
 * holds the copied spot folder, so the load walks down to the fid files. It expects one scan
 * (number 1) stored as profile type 5 under the derived profile name, and a tree node with that
 * name.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadBrukerFidScanDialog;

/** File > Open > RAW Data > Bruker Daltonics Data File... > fid... (refused in demo mode), then the load behind it. */
public class LoadBrukerFidJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenFidSpectra() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo("fid...");
		String aName = LoadJobs.name("Fid");
		// <chosen folder>/<aName>/1SRef/fid: the spectrum is named after its sub folder and the fid's folder
		File aSpot = LoadJobs.copy(LoadJobs.sample("SampleFid/0_A1"), aName);
		// The parent of the copy is chosen, not the copy itself. This parent is the temporary
		// folder that copy created.
		AtomicBoolean aDone = LoadJobs.load(aFrame, "fid", aSpot.getParentFile());
		LoadJobs.choose(LoadBrukerFidScanDialog.class);
		LoadJobs.finish(aDone);
		// The suffix is the sub folder name followed by "_1". For a name such as "Fid7clzi" this
		// gives "Fid7clzi_1SRef_1".
		String aProfile = aName + "_1SRef_1";
		assertEquals("[1]", String.valueOf(LoadJobs.scans(aFrame, aProfile, 5)));
		assertTrue(LoadJobs.treeNodes(aFrame, aName).contains(aProfile));
	}
}
