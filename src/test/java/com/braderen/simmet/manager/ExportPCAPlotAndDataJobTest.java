/*
 * Covers the export dialog of the PCA Plots view in two tests, both starting from
 * openExportDialog. The first sets an output path, confirms, and polls the HTML file until its
 * closing tag has been written, then checks the score data in it. The second switches to manual
 * peak selection on the loading plot and opens Browse from Plot. It then paints that dialog's
 * loading table into an off-screen image on the EDT, recording any runtime exception, and asserts
 * only after both dialogs are cancelled.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.BrowseFromPlotLoadingTblPanel;
import com.braderen.simmet.gui.PCAPlotAndDataExportDlg;
import com.braderen.simmet.gui.ScoreAndLoadingPlotBrowseFromPlotDlg;

/**
 * "Export" on the PCA Plots tab writes an HTML page with the plotted score data (and plot images when chosen); its
 * "Browse from Plot..." lists the plotted peaks of the chosen plot.
 */
public class ExportPCAPlotAndDataJobTest
{
	/** Opens the PCA Plots view of a PCA and clicks its "Export". */
	private static PCAPlotAndDataExportDlg openExportDialog() throws Exception
	{
		// The returned view is not kept; the plots panel is reached through TopFrame.ACTIVE_FRAME
		// once the view is showing.
		ExportSteps.pcaView(PcaTestSupport.pca(), "PCA_FILE_TYPE_PLOTS");
		// The Export button is fetched by its field name on the plots panel.
		AbstractButton aExport = (AbstractButton) PcaTestSupport.get(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel(), "itsExportPCAPlotAndDataBtn");
		// The click is queued because the dialog it opens is modal.
		ProgramFixture.later(() -> aExport.doClick());
		PCAPlotAndDataExportDlg aDlg = ProgramFixture.waitForWindow(PCAPlotAndDataExportDlg.class, 20000);
		assertNotNull("export dialog; showing: " + ExportSteps.showing(), aDlg);
		return aDlg;
	}

	@Test(timeout = 600000)
	public void exportsThePlotsAndData() throws Exception
	{
		PCAPlotAndDataExportDlg aDlg = openExportDialog();
		File aFile = new File(ExportSteps.folder(), "pca.html");
		ExportSteps.setPath(aDlg, aFile);
		MSDataSearchJobTest.clickLater(aDlg, "OK");
		String aHtml = "";
		// The loop polls at most 300 times, 200 ms apart (about 60 s), and stops once "</html>" is
		// read. A half-written file is read again rather than checked, and a missing file reads as
		// "".
		for (int i = 0; i < 300 && !aHtml.contains("</html>"); i++, Thread.sleep(200))
			aHtml = aFile.exists() ? new String(Files.readAllBytes(aFile.toPath()), "UTF-8") : "";
		assertTrue(aHtml, aHtml.contains("Score Plot Data") && aHtml.contains("PC1"));
		// the completion message, when it comes (the worker's progress dialog dispose may block, see jexport.md)
		PcaTestSupport.closeMessage(3000);
	}

	@Test(timeout = 600000)
	public void browseFromPlotPaintsTheLoadingTable() throws Exception
	{
		PCAPlotAndDataExportDlg aDlg = openExportDialog();
		ProgramFixture.click(aDlg, "Manually Select Peaks");
		AbstractButton aLoadingPlot = (AbstractButton) PcaTestSupport.get(aDlg, "itsLoadingPlotRBtn");
		// The loading plot radio button is clicked so that Browse from Plot works on the loading
		// plot.
		ProgramFixture.onEdt(() -> aLoadingPlot.doClick());
		PcaTestSupport.clickLater(aDlg, "Browse from Plot...");
		ScoreAndLoadingPlotBrowseFromPlotDlg aBrowse = ProgramFixture.waitForWindow(ScoreAndLoadingPlotBrowseFromPlotDlg.class, 30000);
		assertNotNull("browse from plot dialog; showing: " + ExportSteps.showing(), aBrowse);
		JTable aTable = ((BrowseFromPlotLoadingTblPanel) PcaTestSupport.get(aBrowse, "itsBrowseFromPlotLoadingTblPanel")).getTable();
		AtomicReference<String> aFailure = new AtomicReference<String>();
		ProgramFixture.onEdt(() -> {
			try
			{
				// paints the table, as the showing dialog does, into an image
				BufferedImage aImage = new BufferedImage(Math.max(1, aTable.getWidth()), Math.max(1, aTable.getHeight()), BufferedImage.TYPE_INT_RGB);
				Graphics2D aGraphics = aImage.createGraphics();
				aTable.paint(aGraphics);
				aGraphics.dispose();
			}
			catch (RuntimeException theException)
			{
				aFailure.set(theException.toString());
			}
		});
		// The row count is read before Cancel disposes the dialog.
		int aRows = aTable.getRowCount();
		PcaTestSupport.clickLater(aBrowse, "Cancel");
		PcaTestSupport.clickLater(aDlg, "Cancel");
		assertTrue("loading table rows", aRows > 0);
		assertTrue("painting the loading table threw " + aFailure.get(), aFailure.get() == null);
	}
}
