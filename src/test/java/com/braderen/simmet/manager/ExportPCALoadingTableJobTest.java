/*
 * Opens the loading/score view of the PCA and selects its Loading Table tab. It exports that table
 * through the export dialog, with every column chosen, to a fresh folder. The written text must
 * have a header naming PC1 and at least one data row.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.ExportPCALoadingResultsDataDialog;

/** "Export" under the PCA loading table writes the chosen columns as tab-delimited text. */
public class ExportPCALoadingTableJobTest
{
	@Test(timeout = 600000)
	public void exportsTheLoadingTable() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// The loading and score tables share one view, opened through its
		// PCA_FILE_TYPE_LOADING_SCORE node; the selected tab is the one the action works on.
		javax.swing.JTabbedPane aTabs = ExportSteps.pcaView(PcaTestSupport.pca(), "PCA_FILE_TYPE_LOADING_SCORE").getTabbedPane();
		ProgramFixture.onEdt(() -> aTabs.setSelectedIndex(aTabs.indexOfTab("Loading Table")));
		ProjectSteps.fire(aFrame.getExportPCALoadingResultsAction());
		ExportPCALoadingResultsDataDialog aDlg = ProgramFixture.waitForWindow(ExportPCALoadingResultsDataDialog.class, 20000);
		// When the dialog does not appear, the message lists whatever dialogs are showing instead.
		assertNotNull("export dialog; showing: " + ExportSteps.showing(), aDlg);
		File aFile = new File(ExportSteps.folder(), "loadings.xls");
		ExportSteps.setPath(aDlg, aFile);
		// The clicks are queued so the modal message after OK does not block the test thread;
		// answer then reads that message and closes it.
		MSDataSearchJobTest.clickLater(aDlg, "Select All");
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		assertEquals("Report exported successfully.", ProjectSteps.answer("OK"));
		List<String> aLines = Files.readAllLines(aFile.toPath());
		assertTrue(String.valueOf(aLines), aLines.get(0).contains("PC1") && aLines.size() > 1);
	}
}
