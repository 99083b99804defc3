package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.PCAPlotAndDataExportDlg;

/** J73: "Export" on the PCA Plots tab writes an HTML page with the plot images and the plotted data. */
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
		File aFolder = ExportSteps.folder();
		ExportSteps.setPath(aDlg, new File(aFolder, "pca.html"));
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		Thread.sleep(12000);
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { String t = java.util.Arrays.toString(e.getValue()); if (t.contains("braderen") || e.getKey().getName().startsWith("AWT-Event")) System.out.println("XDUMP " + e.getKey().getName() + " " + t.replace(", ", "\n   ")); }
		String aMessage = ProjectSteps.answer("OK");
		assertTrue(aMessage + " " + java.util.Arrays.toString(aFolder.list()), new File(aFolder, "pca.html").length() > 0);
	}
}
