/*
 * Searches Profile2 if needed and exports its search results through File > Export Results with
 * every column chosen. The written text must have the expected header and at least one result row
 * whose third field is an HMDB identifier.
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
import com.braderen.simmet.gui.ExportMSDataResultsDlg;

/** File > Export Results... on a searched profile writes the chosen result rows as tab-delimited text. */
public class ExportResultsJobTest
{
	@Test(timeout = 300000)
	public void exportsTheSearchResultsOfAProfile() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		// The export works on the profile that searchedProfile has just shown.
		ProjectSteps.fire(aFrame.getExportAction());
		ExportMSDataResultsDlg aDlg = ProgramFixture.waitForWindow(ExportMSDataResultsDlg.class, 20000);
		assertNotNull("export dialog", aDlg);
		File aFile = new File(ExportSteps.folder(), "results.xls");
		ExportSteps.setPath(aDlg, aFile);
		MSDataSearchJobTest.clickLater(aDlg, "Select All");
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		assertEquals("Results exported successfully.", ProjectSteps.answer("OK"));
		List<String> aLines = Files.readAllLines(aFile.toPath());
		// Only the leading columns of the header are fixed; any columns after them are allowed.
		assertTrue(aLines.get(0), aLines.get(0).startsWith("m/z\tIntensity\tMetabolite ID\t"));
		assertTrue("a row per result", aLines.size() > 1);
		// The first data row must be a numeric m/z, a numeric intensity, then an ID made of HMDB
		// and digits.
		assertTrue(aLines.get(1), aLines.get(1).matches("[0-9.]+\t[0-9.]+\tHMDB[0-9]+\t.*"));
	}
}
