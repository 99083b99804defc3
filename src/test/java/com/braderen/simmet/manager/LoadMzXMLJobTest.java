/*
 * Loads an mzXML file through its RAW Data item and checks two things: scans 1 and 2 stored as
 * profile type 2, and a single tree node named after the file. It then selects the first child of
 * the run's node under RAW Data. The test passes as long as that selection completes.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.gui.LoadScanDialog;

/** File > Open > RAW Data > mzXML... (refused in demo mode), then the load behind it as the action calls it. */
public class LoadMzXMLJobTest
{
	@Test(timeout = 240000)
	public void loadsTheChosenScans() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("MZXML_SUBMENU"));
		String aName = LoadJobs.name("MzXML");
		File aFile = LoadJobs.copy(new File("../src/test/resources/load/Sample.mzXML"), aName + ".mzXML");
		// "mzXML" is matched as a substring of the chooser's filter descriptions.
		AtomicBoolean aDone = LoadJobs.load(aFrame, "mzXML", aFile);
		LoadJobs.choose(LoadScanDialog.class);
		LoadJobs.finish(aDone);
		assertEquals("[1, 2]", String.valueOf(LoadJobs.scans(aFrame, aName, 2)));
		assertEquals(Arrays.asList(aName), LoadJobs.treeNodes(aFrame, aName));
		// the run's file node (profile number -1 until the run is opened and its scans are loaded in the tree) is selected
		TreeNode aRun = ProjectSteps.child(ProjectSteps.child((TreeNode) ProjectSteps.tree().getModel().getRoot(), MenuBundle.getValue("RAWDATA_NODE")), aName);
		// getChildAt(0) throws when the run node has no child, so this line also needs the load to
		// have put a node under it.
		ProjectSteps.select(aRun.getChildAt(0));
	}
}
