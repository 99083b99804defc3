/*
 * Shows an MS/MS profile and runs its search only when no results are stored yet. It ticks every
 * row carrying one fragment and exports the MS/MS Annotation tab to HTML. The check is that the
 * fragment text appears in the page and that fragment structure images were written to a
 * "fragments" folder beside the file.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.table.TableModel;

import org.junit.Test;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;

/** "Export Annotation" on the MS/MS Annotation tab of a searched MS/MS profile writes the ticked fragments as HTML. */
public class ExportMSMSAnnotationJobTest
{
	@Test(timeout = 300000)
	public void exportsTheTickedFragmentRows() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = MSMSDataSearchJobTest.showMSMSProfile(aFrame);
		// Searching only when no results exist lets the test run on a project that was already
		// searched.
		if (!aFrame.getMetaboliteManager().getMetaboliteModule().isMSMSSearchResultsExist(aNode.getProfileNumber()))
			MSMSDataSearchJobTest.search(aFrame, aNode);
		String[] aRow = new String[1];
		ProgramFixture.onEdt(() -> {
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(TopFrame.ACTIVE_FRAME.getTabbedPane().indexOfTab("MS/MS Annotation"));
			TableModel aModel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getTableModel();
			// The scan runs from the last row up, so the final assignment leaves aRow holding the
			// first non-empty fragment in row order; it stays null when no row has one.
			for (int aNo = aModel.getRowCount() - 1; aNo >= 0; aNo--)
				if (aModel.getValueAt(aNo, 5).toString().length() > 0) // a row with a fragment
					aRow[0] = aModel.getValueAt(aNo, 5).toString();
			// Every row whose column 5 equals that fragment is ticked, not only the first one.
			for (int aNo = 0; aNo < aModel.getRowCount(); aNo++)
				if (aModel.getValueAt(aNo, 5).toString().equals(aRow[0]))
					aModel.setValueAt(Boolean.TRUE, aNo, 7); // Manual Selection
		});
		ProjectSteps.fire(aFrame.getExportMSMSAnnotationAction());
		File aFile = new File(ExportSteps.folder(), "fragments.html");
		ProjectSteps.choose(aFile);
		assertEquals("Results exported successfully.", ProjectSteps.answer("OK"));
		String aHtml = new String(Files.readAllBytes(aFile.toPath()), "UTF-8");
		assertTrue(aRow[0] + " in " + aHtml, aHtml.contains(aRow[0]));
		assertTrue("fragment structure image", new File(aFile.getParentFile(), "fragments").list().length > 0);
	}
}
