/*
 * Two peak-list loads through the "All..." toolbar action. The first loads a text sample. The
 * second builds a two-sheet .xls workbook in a temporary folder, one sheet of peaks and one sheet
 * of notes, and loads that. Each load goes through the chooser filter for its type, ticks every
 * profile and checks the project tree nodes it adds.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadProfilesDialog;

/** Toolbar Open Peaklist files (All..., refused in demo mode), then the text and Excel peak-list loads behind it. */
public class LoadTextPeakListJobTest
{
	@Test(timeout = 240000)
	public void loadsATextPeakListAsAProfile() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("ALL_OPEN_FILE"));
		String aName = LoadJobs.name("Txt");
		File aFile = LoadJobs.copy(new File("../src/test/resources/load/Sample.txt"), aName + ".txt");
		// "Text" picks the chooser filter for text peak lists.
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Text", aFile);
		LoadJobs.choose(LoadProfilesDialog.class);
		LoadJobs.finish(aDone);
		assertEquals(Arrays.asList(aName), LoadJobs.treeNodes(aFrame, aName));
	}

	/** A workbook with a sheet of notes beside its peak sheet still loads the peak sheet. */
	@Test(timeout = 240000)
	public void loadsTheExcelPeakSheetBesideASheetOfNotes() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("ALL_OPEN_FILE"));
		String aName = LoadJobs.name("Xls");
		// The workbook is written fresh under a run-unique name instead of being copied from a
		// sample.
		File aFile = new File(Files.createTempDirectory("jload").toFile(), aName + ".xls");
		try (HSSFWorkbook aWorkbook = new HSSFWorkbook(); FileOutputStream aOut = new FileOutputStream(aFile))
		{
			Sheet aPeaks = aWorkbook.createSheet("Peaks");
			// Three peak rows are written: m/z 100.5, 150.5 and 200.5, with intensities 1000, 1200
			// and 1400.
			for (int i = 0; i < 3; i++)
			{
				Row aRow = aPeaks.createRow(i);
				aRow.createCell(0).setCellValue(100.5 + 50 * i);
				aRow.createCell(1).setCellValue(1000 + 200 * i);
			}
			// The notes sheet holds text cells only, so it has no numeric peak columns.
			Row aNote = aWorkbook.createSheet("Notes").createRow(0);
			aNote.createCell(0).setCellValue("Precursor m/z");
			aNote.createCell(1).setCellValue("not measured");
			// try-with-resources closes the stream and the workbook after the write, so the file
			// is complete before the load reads it.
			aWorkbook.write(aOut);
		}
		AtomicBoolean aDone = LoadJobs.load(aFrame, "Excel", aFile);
		LoadJobs.choose(LoadProfilesDialog.class);
		LoadJobs.finish(aDone);
		// Depth first puts the sheet node "<name>.xls_Peaks" before its file node. The exact list
		// shows that the notes sheet added no node.
		assertEquals(Arrays.asList(aName + ".xls_Peaks", aName + ".xls"), LoadJobs.treeNodes(aFrame, aName));
	}
}
