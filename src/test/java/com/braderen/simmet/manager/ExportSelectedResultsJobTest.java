/*
 * Searches Profile2 if needed, highlights the first row of the MS Profile table, then exports from
 * the Search Results tab with every column chosen. The written text must have the expected header
 * and a result row carrying an HMDB ID.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.ExportMSDataHighlightedResultsDlg;

/** "Export Selected Results" on the Search Results tab, with an m/z highlighted in the MS Profile table. */
public class ExportSelectedResultsJobTest
{
	@Test(timeout = 300000)
	public void exportsTheResultsOfTheHighlightedMz() throws Exception
	{
		ProgramFixture.start();
		ExportSteps.searchedProfile();
		// Tab index 0 is taken as the MS Profile tab; its first row is selected so that an m/z is
		// highlighted when the export starts.
		ProgramFixture.onEdt(() -> TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(0));
		ProgramFixture.onEdt(() -> {
			JTable aTable = TopFrame.ACTIVE_FRAME.getMSProfilePanel().getTable();
			aTable.setRowSelectionInterval(0, 0);
		});
		// The switch to tab index 1 happens after the selection, because the export button sits on
		// the Search Results panel.
		ProgramFixture.onEdt(() -> TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(1));
		// The click is queued because the dialog it opens is modal.
		ProgramFixture.later(() -> TopFrame.ACTIVE_FRAME.getMSDataSearchResultsPanel().getExportSelectedResultsButton().doClick());
		ExportMSDataHighlightedResultsDlg aDlg = ProgramFixture.waitForWindow(ExportMSDataHighlightedResultsDlg.class, 20000);
		assertNotNull("export selected results dialog", aDlg);
		File aFile = new File(ExportSteps.folder(), "selected.xls");
		ExportSteps.setPath(aDlg, aFile);
		MSDataSearchJobTest.clickLater(aDlg, "Select All");
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		assertEquals("Results exported successfully.", ProjectSteps.answer("OK"));
		List<String> aLines = Files.readAllLines(aFile.toPath());
		assertTrue(aLines.get(0), aLines.get(0).startsWith("m/z\tIntensity\tMetabolite ID\tIon Type\t"));
		// Beyond the header there must be at least one row with a tab followed by an HMDB ID.
		assertTrue(String.valueOf(aLines), aLines.size() > 1 && aLines.get(1).contains("\tHMDB"));
	}
}
