/*
 * Exports the Normalized Data tab of a normalized PCA as an HTML report and checks the report
 * against what the table shows. After basic content checks, it reads on the EDT the rendered text
 * of the first cell under the second raw file's "Transformed Response" header. It then parses the
 * cells of the first data row in the HTML and checks that the matching cell equals the shown value
 * and differs from the cell before it.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.gui.SeqInternalFrame;

/** "Export" on the Normalized Data tab of a normalized PCA writes the response table, as the tab shows it, as an HTML report. */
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

		// the table draws a normalized response of the second file under its header; the file holds it beside the observed one
		JTable aTable = aView.getDiffAnalysisPCDataResponseTblPanel().getTable();
		// The header is built from the raw data file at index 1 of the model's peak list, which is
		// the second file.
		String aHeader = ((LCMSTableModel) aTable.getModel()).getPeakList().getRawDataFile(1).getName() + " Transformed Response";
		String[] aShown = new String[2];
		ProgramFixture.onEdt(() -> {
			// getColumnIndex throws IllegalArgumentException when no column has that identifier,
			// so a missing header fails here.
			int aColumn = aTable.getColumnModel().getColumnIndex(aHeader);
			aShown[0] = aTable.getColumnName(aColumn);
			// prepareRenderer returns the component as it would be painted, so its text is the
			// formatted value the user sees, not the raw model value.
			aShown[1] = ((JLabel) aTable.prepareRenderer(aTable.getCellRenderer(0, aColumn), 0, aColumn)).getText();
		});
		assertEquals(aHeader, aShown[0]);
		List<Double> aCells = new ArrayList<Double>();
		// Index 3 of the split is the text after the third "<tr>" tag. Each <div>…</div> in it
		// becomes one cell, and any non-numeric div text throws NumberFormatException.
		for (Matcher aCell = Pattern.compile("<div>([^<]*)</div>").matcher(aHtml.split("<tr>")[3]); aCell.find();)
			aCells.add(Double.valueOf(aCell.group(1)));
		// Cell 6 must match the shown normalized value to within 0.001, and it must differ from
		// cell 5 next to it, so the two responses are not the same column written twice.
		assertEquals(Double.parseDouble(aShown[1]), aCells.get(6), 0.001);
		assertNotEquals(aCells.get(5), aCells.get(6), 0.001);
	}
}
