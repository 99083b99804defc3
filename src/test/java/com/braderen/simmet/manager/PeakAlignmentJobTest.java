package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreProcessingDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakAlignmentDlg;

/**
 * J33 LC/MS peak alignment: refused from the menu in demo mode; behind the check, the manager's dialog aligns the
 * peak lists of the four test runs (RANSAC, as the settings set it) into one peak list whose rows each hold the same
 * compound of all runs; the same run with the aligner program chosen goes through SimMetAligner.exe and its
 * result_MTS.txt to the same rows.
 */
public class PeakAlignmentJobTest
{
	@Test(timeout = 300000)
	public void alignsThePeakListsOfTwoRuns() throws Exception
	{
		TopFrame aFrame = LCMSJobFixture.detectPeaks();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		assertEquals("This function is not available in Demo mode.", LCMSJobFixture.refusal(aFrame, aFrame.getLCMSPeakAlignmentAction()));
		LCMSDataAnalysisParameter aParameter = LCMSJobFixture.alignPeakLists();
		assertAligned(aManager, LCMSJobFixture.alignedPeakListId());

		aParameter.getLCMSAnalysisPeakAlignmentParameter().setIsRansacAlgorithm(false);
		aParameter.getLCMSAnalysisPeakAlignmentParameter().setAlignedPeaklistName("Aligned by SimMetAligner");
		int aBefore = LCMSJobFixture.alignedCount(aManager);
		aManager.setParameter(aParameter);
		ProgramFixture.later(() -> aManager.showLCMSDataAnalysisPeakList());
		assertAligned(aManager, LCMSJobFixture.waitForAligned(aManager, aBefore));
		assertEquals(3, Files.readAllLines(new File("Output/Alignment/Output/result_MTS.txt").toPath()).size());
	}

	/** J83: a peak alignment template added as Tools > Add Template adds it is offered by the dialog; choosing it sets its values. */
	@Test(timeout = 300000)
	public void offersTheSavedTemplates() throws Exception
	{
		LCMSDataAnalysisManager aManager = LCMSJobFixture.detectPeaks().getLCMSDataAnalysisManager();
		ProgramFixture.later(() -> aManager.addLCMSPeakAlignmentTemplate());
		AddTemplateLCMSDataPreProcessingDlg aAdd = ProgramFixture.waitForWindow(AddTemplateLCMSDataPreProcessingDlg.class, 20000);
		ProgramFixture.onEdt(() -> {
			field(aAdd, "itsTemplateNameStringField", JTextField.class).setText("JobAlignment");
			field(aAdd, "itsAlignedRTToleranceTextField", JTextField.class).setText("0.5");
		});
		LCMSJobFixture.clickLater(aAdd, MenuBundle.getValue("ADD_LBL"));
		assertEquals(MSGBundle.getValue("TEMPLATE_ADDED"), LCMSJobFixture.takeMessage());
		try
		{
			ProgramFixture.later(() -> aManager.showLCMSDataAnalysisDlg(2));
			LCMSDataAnalysisPeakAlignmentDlg aDlg = ProgramFixture.waitForWindow(LCMSDataAnalysisPeakAlignmentDlg.class, 30000);
			ProgramFixture.onEdt(() -> field(aDlg, "itsTemplateComboBox", JComboBox.class).setSelectedItem("JobAlignment"));
			assertEquals(0.5, aDlg.getLCMSDataAnalysisParameter().getAdductRetentionTol(), 1e-9);
			assertTrue(aDlg.getLCMSDataAnalysisParameter().isAdductRetentionAbsoluteValue());
		}
		finally
		{
			ProjectSteps.closeDialogs();
			new File("Templates/LCMSSearch/PeakAlignment/JobAlignment.dat").delete();
		}
	}

	private static <T> T field(Object theDialog, String theName, Class<T> theType)
	{
		try
		{
			Field aField = theDialog.getClass().getDeclaredField(theName);
			aField.setAccessible(true);
			return theType.cast(aField.get(theDialog));
		}
		catch (ReflectiveOperationException theException)
		{
			throw new AssertionError(theException);
		}
	}

	private static void assertAligned(LCMSDataAnalysisManager theManager, int theAlignedId)
	{
		PeakList theAligned = theManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(theAlignedId);
		assertEquals(LCMSJobFixture.SAMPLES.length, theAligned.getRawDataFiles().length);
		assertEquals(3, theAligned.getNumberOfRows());
		for (int i = 0; i < theAligned.getNumberOfRows(); i++)
			assertEquals(LCMSJobFixture.SAMPLES.length, theAligned.getRow(i).getNumberOfPeaks());
	}
}
