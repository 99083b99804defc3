/*
 * Drives Define Internal Standards end to end. The menu item is checked first for the demo
 * refusal. The template dialog is then opened by calling the differential analysis manager
 * directly, one internal standard is added through its sub-dialog, and the template is saved under
 * a fresh name. The saved file is read back from Templates/IS, and its internal standard numbers
 * are resolved to data records to check that the typed ID and retention time were kept.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.gui.AddEditInternalStandardInfoDlg;
import com.braderen.simmet.gui.AddTemplatePCANormalizationDefineISDlg;

/** Tools > Define Internal Standards (refused in demo mode; then the template dialog behind it). */
public class DefineInternalStandardsJobTest
{
	@Test(timeout = 120000)
	public void definesAnInternalStandardTemplate() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		PcaTestSupport.clickMenuItem(aFrame, "Define Internal Standards");
		// The menu path only shows the demo message, so the test reaches the dialog by calling the
		// manager method the menu would lead to.
		assertEquals(MSGBundle.getValue("DEACTIVATED_IN_DEMO"), PcaTestSupport.closeMessage(10000));

		// The time stamp gives each run its own template name and file, so a file left by an
		// earlier run is never the one read back.
		String aName = "jpcaIS" + System.currentTimeMillis();
		// The call is queued with later because the dialog it opens is modal and would block the
		// test thread; waitForWindow then picks the dialog up.
		ProgramFixture.later(() -> aFrame.getDifferentialAnalysisManager().addPCANormalizationInternalStandardTemplate());
		AddTemplatePCANormalizationDefineISDlg aDlg = ProgramFixture.waitForWindow(AddTemplatePCANormalizationDefineISDlg.class, 10000);
		PcaTestSupport.clickLater(aDlg, "Add ");
		AddEditInternalStandardInfoDlg aISDlg = ProgramFixture.waitForWindow(AddEditInternalStandardInfoDlg.class, 10000);
		ProgramFixture.click(aISDlg, ">>");
		PcaTestSupport.setText(aISDlg, "itsInternalStandardIDTextField", aName);
		PcaTestSupport.setText(aISDlg, "itsRetentionTimeDoubleField", "12.5");
		PcaTestSupport.setText(aISDlg, "itsAmountOfInternalStandardDoubleField", "2.0");
		ProgramFixture.click(aISDlg, "OK");
		PcaTestSupport.setText(aDlg, "itsTemplateNameTextField", aName);
		ProgramFixture.click(aDlg, "OK");
		assertEquals(MSGBundle.getValue("TEMPLATE_ADDED"), PcaTestSupport.closeMessage(10000));

		// The template path is relative to the working directory: Templates/IS/<name>.dat.
		File aTemplate = new File("Templates" + File.separator + "IS", aName + ".dat");
		// The file holds a Set of internal standard numbers; one standard was added, so exactly
		// one number is expected.
		Set<Integer> aISNos = (Set<Integer>) aFrame.getDifferentialAnalysisManager().readObjectFromFile(aTemplate.getPath());
		assertEquals(1, aISNos.size());
		List<PCAInternalStandardNormalizationData> aISList = aFrame.getDifferentialAnalysisManager()
				.getPCANormalizationInternalStandardDataList(new java.util.ArrayList<Integer>(aISNos), false);
		assertEquals(aName, aISList.get(0).getInternalStandardID());
		assertEquals(12.5, aISList.get(0).getRetentionTime(), 1e-9);
		// The test never types a chemical formula, so a non-empty value must have been filled in
		// by the dialog itself.
		assertTrue(aISList.get(0).getChemicalFormula().length() > 0);
	}
}
