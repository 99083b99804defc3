/*
 * Loads a CEF file through the action that lives only in a TopFrame field. After the demo refusal
 * the test copies the sample under a new name, picks the copy in the chooser and ticks every
 * compound in the scan dialog. It then waits for the load and expects a tree node named after the
 * copy.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadAgilentCEFScanDialog;

/** Agilent CEF Data File... > Import upto 3 files (built, in no menu; refused in demo mode), then the load behind it. */
public class LoadAgilentCEFJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenCompoundSpectra() throws Exception
	{
		// No menu item or button carries this action, so the action is taken from the field by
		// reflection.
		TopFrame aFrame = LoadJobs.refusedInDemoByField("itsOpenAgilentCEFFileAction");
		String aName = LoadJobs.name("Cef");
		// A fresh name for each run means the project has never seen this file.
		File aFile = LoadJobs.copy(new File("../src/test/resources/load/Sample.cef"), aName + ".cef");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Agilent CEF", aFile);
		LoadJobs.choose(LoadAgilentCEFScanDialog.class);
		LoadJobs.finish(aDone);
		assertTrue(LoadJobs.treeNodes(aFrame, aName).contains(aName));
	}
}
