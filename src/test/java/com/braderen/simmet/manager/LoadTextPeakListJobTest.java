package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadProfilesDialog;

/** Toolbar Open Peaklist files (All..., refused in demo mode), then the text peak-list load behind it. */
public class LoadTextPeakListJobTest
{
	@Test(timeout = 240000)
	public void loadsATextPeakListAsAProfile() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("ALL_OPEN_FILE"));
		String aName = LoadJobs.name("Txt");
		File aFile = LoadJobs.copy(new File("../src/test/resources/load/Sample.txt"), aName + ".txt");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Text", aFile);
		LoadJobs.choose(LoadProfilesDialog.class);
		LoadJobs.finish(aDone);
		assertEquals(Arrays.asList(aName), LoadJobs.treeNodes(aFrame, aName));
	}
}
