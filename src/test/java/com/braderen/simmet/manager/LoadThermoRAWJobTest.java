/*
 * Loads a Thermo RAW file through its RAW Data item and ticks every scan. The test expects scans
 * 1–4 stored as profile type 13 under the base name, and exactly one tree node with that name.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadThermoRAWScanDialog;

/** File > Open > RAW Data > Thermo Scientific Data File... (refused in demo mode), then the load behind it. */
public class LoadThermoRAWJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenScansOfARawFile() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("THERMO_RAW_SUBMENU"));
		String aName = LoadJobs.name("Thermo");
		File aRaw = LoadJobs.copy(LoadJobs.sample("Sample.raw"), aName + ".raw");
		// "Thermo RAW" is matched as a substring of the chooser's filter descriptions.
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Thermo RAW", aRaw);
		LoadJobs.choose(LoadThermoRAWScanDialog.class);
		LoadJobs.finish(aDone);
		// The scans are stored under the name without ".raw".
		assertEquals("[1, 2, 3, 4]", String.valueOf(LoadJobs.scans(aFrame, aName, 13)));
		assertEquals(Arrays.asList(aName), LoadJobs.treeNodes(aFrame, aName));
	}
}
