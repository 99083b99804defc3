/*
 * Searches Profile2 if needed and exports its profile data table through the export dialog, with
 * every column chosen, to a fresh folder. The written text must have the fixed header and known
 * peak rows.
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
import com.braderen.simmet.gui.ExportProfileDataDlg;

/** "Export" of the profile data table (MS Profile tab) writes the peaks with the chosen columns. */
public class ExportProfileDataJobTest
{
	@Test(timeout = 300000)
	public void exportsThePeaksOfAProfile() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		// The export works on the profile that searchedProfile has just shown.
		ProjectSteps.fire(aFrame.getExportProfileDataAction());
		ExportProfileDataDlg aDlg = ProgramFixture.waitForWindow(ExportProfileDataDlg.class, 20000);
		assertNotNull("export profile dialog", aDlg);
		File aFile = new File(ExportSteps.folder(), "profile.xls");
		ExportSteps.setPath(aDlg, aFile);
		MSDataSearchJobTest.clickLater(aDlg, "Select All");
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		assertEquals("Results exported successfully.", ProjectSteps.answer("OK"));
		List<String> aLines = Files.readAllLines(aFile.toPath());
		// Each line ends with a tab after its last column, so the header ends with one too.
		assertEquals("m/z\tIntensity\tCharge State\tNo. of Hits\t", aLines.get(0));
		// The file must contain the 250.5 peak with 0 hits, and its first data row must be the
		// 162.1125 peak with at least one hit; the pattern [1-9][0-9]* rules out 0.
		assertTrue(String.valueOf(aLines), aLines.contains("250.5\t4000.0\t1\t0\t") && aLines.get(1).matches("162.1125\t120000.0\t1\t[1-9][0-9]*\t"));
	}
}
