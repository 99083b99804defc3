package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreProcessingDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakAlignmentSettingDialog;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;

/**
 * LC/MS peak alignment: refused from the menu in demo mode; behind the check, the manager's dialog aligns the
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

	/**
	 * Peak detection and alignment with the m/z tolerance in ppm: two runs hold, at one retention time, 300.1200 and 300.1275 (+25 ppm), and
	 * tryptophan (205.0972) with its 13C peak and two MS/MS scans. Detected at 10 ppm, the 13C row gets none of the
	 * MS/MS scans, so the compound lists each once; aligned at 10 ppm with the default settings (rows of the same m/z
	 * and retention time removed), the two ions stay two rows of both runs; aligned at 0.05 Da they are one row.
	 */
	@Test(timeout = 300000)
	public void keepsIonsApartWithinAPpmTolerance() throws Exception
	{
		String[] aRuns = { "LCMS_Pair1", "LCMS_Pair2" };
		TopFrame aFrame = LCMSJobFixture.detectPeaks(aDlg -> tolerance(aDlg, "10", MenuBundle.getValue("PPM")), aRuns);
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		LCMSDataAnalysisTreeNode aPeakListNode = LCMSJobFixture.node(aFrame, LCMSJobFixture.peakListId(aManager, aRuns[0]));
		LCMSDataAnalysisTreeNode aCompoundNode = (LCMSDataAnalysisTreeNode) LCMSJobFixture.expand(aFrame, LCMSJobFixture.expand(aFrame, aPeakListNode)).getParent().getChildAt(0);
		LCMSJobFixture.click(aFrame, aCompoundNode);
		JTable aRows = LCMSJobFixture.waitFor(() -> TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel() != null
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount() > 0 ? TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable() : null);
		List aMSMSCounts = new ArrayList();
		for (int aRow = 0; aRow < aRows.getRowCount(); aRow++)
			aMSMSCounts.add(aRows.getValueAt(aRow, 1) + " " + aRows.getValueAt(aRow, 8));
		assertEquals("[205.0972 2, 206.1005 0]", aMSMSCounts.toString());
		assertEquals("the compound's MS/MS scans, each once", 2, aCompoundNode.getChildCount());

		assertEquals(Arrays.asList(205.0972, 300.12, 300.1275), alignedMZs(aManager, aRuns, "10", MenuBundle.getValue("PPM")));
		assertEquals(Arrays.asList(205.0972, 300.12), alignedMZs(aManager, aRuns, "0.05", MenuBundle.getValue("DA")));
	}

	/** Aligns the runs' peak lists with the m/z tolerance; returns the rows' m/z (4 decimals), after checking each holds all runs. */
	private static List<Double> alignedMZs(LCMSDataAnalysisManager theManager, String[] theRuns, String theTolerance, String theUnit) throws Exception
	{
		LCMSJobFixture.align(aDlg -> tolerance(aDlg, theTolerance, theUnit), theRuns);
		PeakList aAligned = theManager.getLCMSModule().getLCMSPeakListObjectForSearchNode(LCMSJobFixture.lastAlignedId(theManager));
		List<Double> aMZs = new ArrayList<Double>();
		for (int i = 0; i < aAligned.getNumberOfRows(); i++)
		{
			assertEquals(theRuns.length, aAligned.getRow(i).getNumberOfPeaks());
			aMZs.add(Math.round(aAligned.getRow(i).getAverageMZ() * 10000) / 10000d);
		}
		Collections.sort(aMZs);
		return aMZs;
	}

	private static void tolerance(Object theDialog, String theValue, String theUnit)
	{
		field(theDialog, "itsMzToleranceUnitComboBox", JComboBox.class).setSelectedItem(theUnit);
		field(theDialog, "itsMzToleranceField", JTextField.class).setText(theValue);
	}

	/**
	 * A peak alignment template added as Tools > Add Template adds it (m/z tolerance, RT drift and tolerances,
	 * observed-in count) is offered by the dialog; choosing it shows its values, its settings too; Edit shows them and
	 * writes the update to the file.
	 */
	@Test(timeout = 300000)
	public void offersTheSavedTemplates() throws Exception
	{
		LCMSDataAnalysisManager aManager = LCMSJobFixture.detectPeaks().getLCMSDataAnalysisManager();
		ProgramFixture.later(() -> aManager.addLCMSPeakAlignmentTemplate());
		AddTemplateLCMSDataPreProcessingDlg aAdd = ProgramFixture.waitForWindow(AddTemplateLCMSDataPreProcessingDlg.class, 20000);
		ProgramFixture.onEdt(() -> {
			field(aAdd, "itsTemplateNameStringField", JTextField.class).setText("JobAlignment");
			field(aAdd, "itsMzAbsoluteToleranceFieldValue", JTextField.class).setText("0.02");
			field(aAdd, "itsRetentionTimeBeforeCorrectionFieldValue", JTextField.class).setText("0.4");
			field(aAdd, "itsRetentionTimeAfterCorrectionFieldValue", JTextField.class).setText("0.35");
			field(aAdd, "itsAlignedRTToleranceTextField", JTextField.class).setText("0.5");
			field(aAdd, "itsObservedOfReplicatesOfEachSamples", JTextField.class).setText("3");
		});
		LCMSJobFixture.clickLater(aAdd, MenuBundle.getValue("ADD_LBL"));
		assertEquals(MSGBundle.getValue("TEMPLATE_ADDED"), LCMSJobFixture.takeMessage());
		File aFile = new File("Templates/LCMSSearch/PeakAlignment/JobAlignment.dat");
		try
		{
			ProgramFixture.later(() -> aManager.showLCMSDataAnalysisDlg(2));
			LCMSDataAnalysisPeakAlignmentDlg aDlg = ProgramFixture.waitForWindow(LCMSDataAnalysisPeakAlignmentDlg.class, 30000);
			ProgramFixture.onEdt(() -> field(aDlg, "itsTemplateComboBox", JComboBox.class).setSelectedItem("JobAlignment"));
			assertEquals(0.02, Double.parseDouble(field(aDlg, "itsMzToleranceField", JTextField.class).getText()), 1e-9);
			assertEquals(MenuBundle.getValue("DA"), field(aDlg, "itsMzToleranceUnitComboBox", JComboBox.class).getSelectedItem());
			LCMSDataAnalysisPeakAlignmentSettingDialog aSettings = field(aDlg, "itsSettingDialog", LCMSDataAnalysisPeakAlignmentSettingDialog.class);
			assertEquals(0.4, aSettings.getRetentionTimeBeforeCorrectionFieldValue().getValue(), 1e-9);
			assertEquals(0.35, aSettings.getRetentionTimeAfterCorrectionFieldValue().getValue(), 1e-9);
			assertEquals(3, aSettings.getObservedOfReplicatesOfEachSamples().getValue());
			assertEquals(0.5, aDlg.getLCMSDataAnalysisParameter().getAdductRetentionTol(), 1e-9);
			assertTrue(aDlg.getLCMSDataAnalysisParameter().isAdductRetentionAbsoluteValue());
			ProjectSteps.closeDialogs();

			ProgramFixture.later(() -> aManager.removeAndEditLCMSPeakAlignmentTemplate());
			RemoveAndEditTemplateDlg aList = ProgramFixture.waitForWindow(RemoveAndEditTemplateDlg.class, 20000);
			ProgramFixture.onEdt(() -> ProgramFixture.find(aList, JList.class).setSelectedValue("JobAlignment", true));
			LCMSJobFixture.clickLater(aList, MenuBundle.getValue("EDIT_TEMPLATE_LBL"));
			AddTemplateLCMSDataPreProcessingDlg aEdit = ProgramFixture.waitForWindow(AddTemplateLCMSDataPreProcessingDlg.class, 20000);
			assertEquals("0.02", field(aEdit, "itsMzAbsoluteToleranceFieldValue", JTextField.class).getText());
			assertEquals("0.4", field(aEdit, "itsRetentionTimeBeforeCorrectionFieldValue", JTextField.class).getText());
			assertEquals("3", field(aEdit, "itsObservedOfReplicatesOfEachSamples", JTextField.class).getText());
			ProgramFixture.onEdt(() -> field(aEdit, "itsMzAbsoluteToleranceFieldValue", JTextField.class).setText("0.03"));
			LCMSJobFixture.clickLater(aEdit, MenuBundle.getValue("UPDATE_BTN"));
			assertEquals(MSGBundle.getValue("TEMPLATE_UPDATED"), LCMSJobFixture.takeMessage());
			try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(aFile)))
			{
				LCMSDataAnalysisParameter aSaved = (LCMSDataAnalysisParameter) aIn.readObject();
				assertEquals(0.03, aSaved.getMzTolerance(), 1e-9);
				assertEquals(0.4, aSaved.getLCMSAnalysisPeakAlignmentParameter().getRetentionTimeBeforeCorrection(), 1e-9);
			}
		}
		finally
		{
			ProjectSteps.closeDialogs();
			aFile.delete();
		}
	}

	/**
	 * The alignment dialog's Settings with the replicates filter unticked and the QC filter ticked: OK with the QC
	 * count empty asks for the count, as it does with the replicates filter ticked.
	 */
	@Test(timeout = 300000)
	public void settingsAskForTheQCCountWithoutTheReplicatesFilter() throws Exception
	{
		LCMSDataAnalysisManager aManager = LCMSJobFixture.detectPeaks().getLCMSDataAnalysisManager();
		try
		{
			ProgramFixture.later(() -> aManager.showLCMSDataAnalysisDlg(2));
			LCMSDataAnalysisPeakAlignmentDlg aDlg = ProgramFixture.waitForWindow(LCMSDataAnalysisPeakAlignmentDlg.class, 30000);
			LCMSJobFixture.clickLater(aDlg, MenuBundle.getValue("SETTINGS_LABEL") + "...");
			LCMSDataAnalysisPeakAlignmentSettingDialog aSettings = ProgramFixture.waitForWindow(LCMSDataAnalysisPeakAlignmentSettingDialog.class, 20000);
			ProgramFixture.onEdt(() -> {
				aSettings.getObservedReplicatesOfSampleCheckBox().doClick();
				aSettings.getPeaksNotObservedInQCSample().setText("");
			});
			assertTrue(aSettings.getPeakNotObservedQCSampleCheckBox().isSelected());
			LCMSJobFixture.clickLater(aSettings, MenuBundle.getValue("DIALOG_BUTTON_OK"));
			assertEquals(MSGBundle.getValue("ENTER_OBSERVED_NO_OF_QC_SAMPLES"), LCMSJobFixture.takeMessage());
		}
		finally
		{
			ProjectSteps.closeDialogs();
		}
	}

	private static <T> T field(Object theDialog, String theName, Class<T> theType)
	{
		try
		{
			return theType.cast(PcaTestSupport.get(theDialog, theName));
		}
		catch (Exception theException)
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
