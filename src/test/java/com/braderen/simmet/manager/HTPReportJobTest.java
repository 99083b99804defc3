/*
 * Drives the high-throughput report through two dialogs. The parent dialog appearing at all shows
 * that the searched profiles were listed. The output folder is set in the profile dialog that
 * follows. In both dialogs Select All and OK are clicked later on the event thread. After the
 * success message is answered, the Report_1 folder must hold its first page, containing HMDB and
 * M+H, and its index page.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simmet.gui.GenerateReportHTPSelectProfilesDlg;

/** File > Generate High Throughput Report... lists the searched profiles and writes a report folder. */
public class HTPReportJobTest
{
	@Test(timeout = 300000)
	public void writesTheReportOfTheSearchedProfiles() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		ProjectSteps.fire(aFrame.getHTPGenerateReportAction());
		GenerateReportHTPSelectParentsDlg aParents = ProgramFixture.waitForWindow(GenerateReportHTPSelectParentsDlg.class, 20000);
		assertNotNull("searched profiles listed (a profile without parent name included)", aParents);
		MSDataSearchJobTest.clickLater(aParents, "Select All");
		MSDataSearchJobTest.clickLater(aParents, "OK");
		GenerateReportHTPSelectProfilesDlg aProfiles = ProgramFixture.waitForWindow(GenerateReportHTPSelectProfilesDlg.class, 20000);
		assertNotNull("profile choice", aProfiles);
		File aFolder = ExportSteps.folder();
		ExportSteps.setPath(aProfiles, aFolder);
		MSDataSearchJobTest.clickLater(aProfiles, "Select All");
		MSDataSearchJobTest.clickLater(aProfiles, "OK");
		assertEquals("Report generated successfully.", ProjectSteps.answer("OK"));
		// Report_1 and Report_1_1.html are the names expected for the first report and its first
		// page inside the chosen folder.
		File aPage = new File(aFolder, "Report_1" + File.separator + "Report_1_1.html");
		String aHtml = new String(Files.readAllBytes(aPage.toPath()), "UTF-8");
		assertTrue(aHtml, aHtml.contains("HMDB") && aHtml.contains("M+H"));
		assertTrue(new File(aFolder, "Report_1" + File.separator + "Report_1_Index.html").exists());
	}
}
