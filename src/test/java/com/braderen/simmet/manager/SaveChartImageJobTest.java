/*
 * Opens the PCA plots view, clicks the loading plot's export button, names the file "loading" in
 * the chooser and waits for exactly one image in the export folder.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;

/** "Export" under the PCA loading plot saves the chart as an image file. */
public class SaveChartImageJobTest
{
	@Test(timeout = 600000)
	public void savesTheLoadingPlotAsAnImage() throws Exception
	{
		ExportSteps.pcaView(PcaTestSupport.pca(), "PCA_FILE_TYPE_PLOTS");
		AbstractButton aExport = (AbstractButton) PcaTestSupport.get(
				TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel().getPCALoadingPlotAndResponseCurvePanel(), "itsExportLoadingPlotButton");
		ProgramFixture.later(() -> aExport.doClick());
		File aFolder = ExportSteps.folder();
		// The chooser is given only a base name; the extension is left for the export to choose.
		ProjectSteps.choose(new File(aFolder, "loading"));
		File[] aImages = null;
		// Polls up to 100 times at 100 ms, about ten seconds; the sleep sits in the update clause,
		// so it runs only after a check that found nothing.
		for (int i = 0; i < 100 && (aImages == null || aImages.length == 0); i++, Thread.sleep(100))
			aImages = aFolder.listFiles();
		assertEquals("one image written", 1, aImages.length);
		// The name must be loading.png, .jpg or .jpeg and the file must not be empty; the failure
		// message shows the name found.
		assertTrue(aImages[0].getName(), aImages[0].getName().matches("loading\\.(png|jpg|jpeg)") && aImages[0].length() > 0);
	}
}
