package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.table.TableModel;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;

/** "Export Annotation" on the Mass Annotation tab writes the ticked m/z rows with their structures as HTML. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the failed fetch runs before the fetch that stores the structures
public class ExportMSAnnotationJobTest
{
	@Test(timeout = 300000)
	public void exportsTheTickedAnnotationRows() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		String[] aName = new String[1];
		ProgramFixture.onEdt(() -> {
			TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(2);
			TableModel aModel = TopFrame.ACTIVE_FRAME.getMSAnnotationProfilePanel().getTableModel();
			aModel.setValueAt(Boolean.TRUE, 0, 5); // Manual Selection
			aName[0] = aModel.getValueAt(0, 3).toString().replaceAll("<[^>]*>", "");
		});
		ProjectSteps.fire(aFrame.getExportMSAnnotationAction());
		File aFile = new File(ExportSteps.folder(), "annotation.html");
		ProjectSteps.choose(aFile);
		assertEquals("Results exported successfully.", ProjectSteps.answer("OK"));
		String aHtml = new String(Files.readAllBytes(aFile.toPath()), "UTF-8");
		assertTrue(aName[0] + " in " + aHtml, aHtml.contains(aName[0]));
		assertTrue("structure image", new File(aFile.getParentFile(), "annotation").list().length > 0);
	}

	/**
	 * The server accepts the connection but answers the structure fetch with an error: the export shows the error and
	 * writes nothing.
	 */
	@Test(timeout = 300000)
	public void aFailedFetchExportsNothing() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ExportSteps.searchedProfile();
		try (AutoCloseable aServer = ExportSteps.failingServer(aFrame))
		{
			ProgramFixture.onEdt(() -> {
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(2);
				TopFrame.ACTIVE_FRAME.getMSAnnotationProfilePanel().getTableModel().setValueAt(Boolean.TRUE, 0, 5); // Manual Selection
			});
			ProjectSteps.fire(aFrame.getExportMSAnnotationAction());
			File aFile = new File(ExportSteps.folder(), "annotation.html");
			ProjectSteps.choose(aFile);
			String aMessage = ProjectSteps.answer("OK");
			assertTrue(aMessage, aMessage.contains("500"));
			assertFalse("annotation written", aFile.exists());
		}
	}
}
