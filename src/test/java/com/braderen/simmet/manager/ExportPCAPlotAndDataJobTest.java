package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.PCAPlotAndDataExportDlg;

/** "Export" on the PCA Plots tab writes an HTML page with the plotted score data (and plot images when chosen). */
public class ExportPCAPlotAndDataJobTest
{
	@Test(timeout = 600000)
	public void exportsThePlotsAndData() throws Exception
	{
		ExportSteps.pcaView(PcaTestSupport.pca(), "PCA_FILE_TYPE_PLOTS");
		AbstractButton aExport = (AbstractButton) PcaTestSupport.get(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel(), "itsExportPCAPlotAndDataBtn");
		ProgramFixture.later(() -> aExport.doClick());
		PCAPlotAndDataExportDlg aDlg = ProgramFixture.waitForWindow(PCAPlotAndDataExportDlg.class, 20000);
		assertNotNull("export dialog; showing: " + ExportSteps.showing(), aDlg);
		File aFile = new File(ExportSteps.folder(), "pca.html");
		ExportSteps.setPath(aDlg, aFile);
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		String aHtml = "";
		for (int i = 0; i < 300 && !aHtml.contains("</html>"); i++, Thread.sleep(200))
			aHtml = aFile.exists() ? new String(Files.readAllBytes(aFile.toPath()), "UTF-8") : "";
		assertTrue(aHtml, aHtml.contains("Score Plot Data") && aHtml.contains("PC1"));
		// the completion message, when it comes (the worker's progress dialog dispose may block, see jexport.md)
		PcaTestSupport.closeMessage(3000);
	}
}
