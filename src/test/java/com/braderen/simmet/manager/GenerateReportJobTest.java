package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.GenerateReportMSDataResultsDlg;

/** File > Report... on a searched MS profile writes an HTML report with structure and spectrum images beside it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the failed fetch runs before the fetch that stores the structures
public class GenerateReportJobTest
{
	@Test(timeout = 300000)
	public void writesTheHtmlReportOfAProfilesResults() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		File aFolder = reportAllResults(aFrame);
		assertEquals("Report generated successfully.", ProjectSteps.answer("OK"));
		String aHtml = new String(Files.readAllBytes(new File(aFolder, "report.html").toPath()), "UTF-8");
		assertTrue(aHtml, aHtml.contains("Input File Name: Profile2") && aHtml.contains("HMDB"));
		assertTrue("spectrum image linked relative to the page", aHtml.contains("src=\"report" + File.separator + "Spectrum.jpeg\""));
		assertTrue(new File(aFolder, "report" + File.separator + "Spectrum.jpeg").length() > 0);
	}

	/**
	 * The server accepts the connection but answers the structure fetch with an error: the report shows the error and
	 * writes no page.
	 */
	@Test(timeout = 300000)
	public void aFailedFetchGeneratesNoReport() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		try (AutoCloseable aServer = ExportSteps.failingServer(aFrame))
		{
			File aFolder = reportAllResults(aFrame);
			String aMessage = ProjectSteps.answer("OK");
			assertTrue(aMessage, aMessage.contains("500"));
			assertFalse("report written", new File(aFolder, "report.html").exists());
		}
	}

	/** File > Report... with every result selected, into report.html of a fresh folder, which is returned. */
	private static File reportAllResults(TopFrame theFrame) throws Exception
	{
		ProjectSteps.fire(theFrame.getGenerateReportAction());
		GenerateReportMSDataResultsDlg aDlg = ProgramFixture.waitForWindow(GenerateReportMSDataResultsDlg.class, 20000);
		assertNotNull("report dialog", aDlg);
		File aFolder = ExportSteps.folder();
		ExportSteps.setPath(aDlg, new File(aFolder, "report.html"));
		MSDataSearchJobTest.clickLater(aDlg, "Select All");
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		return aFolder;
	}
}
