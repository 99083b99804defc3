package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.LoadLcdScanDialog;

/** File > Open > RAW Data > Shimadzu Data File... (refused in demo mode), then the load behind it as the action calls it. */
public class LoadShimadzuLcdJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenScans() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("SHIMADZU_SUBMENU"));
		String aName = LoadJobs.name("Lcd");
		File aFile = LoadJobs.copy(LoadJobs.sample("Sample.lcd"), aName + ".lcd");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Shimadzu LCD", aFile);
		LoadJobs.choose(LoadLcdScanDialog.class);
		LoadJobs.finish(aDone);
		// one profile parent per scan event of the file: the MS scans, and the product ion scans of each precursor
		String aEvent = aName + MenuBundle.getValue("UNDERSCORE_EVENT");
		assertEquals("[1, 3]", String.valueOf(LoadJobs.scans(aFrame, aEvent + 1, 20)));
		assertEquals("[2]", String.valueOf(LoadJobs.scans(aFrame, aEvent + 2, 20)));
		assertEquals("[4]", String.valueOf(LoadJobs.scans(aFrame, aEvent + 3, 20)));
		assertEquals(Arrays.asList(aEvent + 1, aEvent + 2, aEvent + 3), LoadJobs.treeNodes(aFrame, aEvent));
	}

	/** The new profiles are in the project tree when the load returns, not added to it afterwards. */
	@Test(timeout = 240000)
	public void theTreeIsFilledBeforeTheLoadReturns() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("SHIMADZU_SUBMENU"));
		File aFile = LoadJobs.copy(LoadJobs.sample("Sample.lcd"), LoadJobs.name("Lcd") + ".lcd");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Shimadzu LCD", aFile);
		List<String> aLate = new CopyOnWriteArrayList<String>();
		JTree aTree = ProgramFixture.find(aFrame, JTree.class);
		TreeModelListener aListener = new TreeModelListener()
		{
			public void treeNodesInserted(TreeModelEvent theEvent)
			{
				if (aDone.get())
					aLate.add(Arrays.toString(theEvent.getChildren()));
			}

			public void treeStructureChanged(TreeModelEvent theEvent)
			{
				treeNodesInserted(theEvent);
			}

			public void treeNodesChanged(TreeModelEvent theEvent)
			{
			}

			public void treeNodesRemoved(TreeModelEvent theEvent)
			{
			}
		};
		ProgramFixture.onEdt(() -> aTree.getModel().addTreeModelListener(aListener));
		LoadJobs.choose(LoadLcdScanDialog.class);
		LoadJobs.finish(aDone);
		Thread.sleep(2000);
		ProgramFixture.onEdt(() -> aTree.getModel().removeTreeModelListener(aListener));
		assertTrue("added to the tree after the load returned: " + aLate, aLate.isEmpty());
	}
}
