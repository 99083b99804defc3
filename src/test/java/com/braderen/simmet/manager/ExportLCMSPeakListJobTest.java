/*
 * Runs peak detection, finds the peak list built from the first test sample, and shows its node in
 * the sequence window. It then fires the export action with the Peaklist tab selected and saves to
 * a fresh folder. The written file is read back and checked for its header and for a numeric data
 * row.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.PeakListData;

/** "Export" on the Peaklist tab of an LC-MS peak list (made by peak detection) writes its rows as tab-delimited text. */
public class ExportLCMSPeakListJobTest
{
	@Test(timeout = 600000)
	public void exportsAnLCMSPeakList() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		int aId = -1;
		// The loop keeps the last peak list whose name contains the first sample name; aId stays
		// -1 when none matches.
		for (Object aList : aFrame.getLCMSDataAnalysisManager().getLCMSModule().getAllPeakListDetails())
			if (((PeakListData) aList).getPeakListName().contains(LCMSJobFixture.SAMPLES[0]))
				aId = ((PeakListData) aList).getPeakListID();
		LCMSDataAnalysisTreeNode aNode = LCMSJobFixture.node(aFrame, aId);
		ExportSteps.show(aFrame, aNode);
		// The Peaklist tab is selected before the action fires, so the export runs on that tab.
		ProgramFixture.onEdt(() -> TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(
				TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab("Peaklist")));
		ProjectSteps.fire(aFrame.getExportAlignedPeakListAction());
		File aFile = new File(ExportSteps.folder(), "peaklist.xls");
		ProjectSteps.choose(aFile);
		ProjectSteps.answer("OK");
		List<String> aLines = Files.readAllLines(aFile.toPath());
		assertTrue(String.valueOf(aLines), aLines.get(0).startsWith("Retention Time \tm/z\t" + LCMSJobFixture.SAMPLES[0]));
		// Line index 2 must start with a numeric retention time and m/z, each followed by a space
		// and a tab, so the file needs at least three lines.
		assertTrue(String.valueOf(aLines), aLines.size() > 2 && aLines.get(2).matches("[0-9.]+ \t[0-9.]+ \t.*"));
	}
}
