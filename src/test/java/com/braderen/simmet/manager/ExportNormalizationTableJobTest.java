package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.SeqInternalFrame;

/** J72: "Export" on the Normalized Data tab of a normalized PCA writes the response table as an HTML report. */
public class ExportNormalizationTableJobTest
{
	@Test(timeout = 600000)
	public void exportsTheNormalizedResponseTable() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		SeqInternalFrame aView = ExportSteps.pcaView(PcaTestSupport.normalizedPCA(), "PCA_FILE_TYPE_NORMALIZED_DATA");
		ProgramFixture.onEdt(() -> aView.getTabbedPane().setSelectedIndex(aView.getTabbedPane().indexOfTab("Normalized Data")));
		ProjectSteps.fire(aFrame.getExportResponseTableAction());
		File aFile = new File(ExportSteps.folder(), "normalized.html");
		ProjectSteps.choose(aFile);
		assertEquals("Report generated successfully.", ProjectSteps.answer("OK"));
		String aHtml = new String(Files.readAllBytes(aFile.toPath()), "UTF-8");
		assertTrue(aHtml, aHtml.contains("LCMS_Sample1") && aHtml.contains("Observed Response"));
	}
}
