/*
 * Checks that the add and remove template actions refuse in demo mode. Each test then adds a
 * template through the manager's add dialog, or writes the file itself when the dialog refuses for
 * polarity, and removes it through Remove/Edit. addThenRemove holds the whole sequence, and the
 * tests differ only in their actions, dialog classes, folders, names and saved parameter objects.
 */
package com.braderen.simmet.manager;

import static com.braderen.product.manager.ProjectSteps.action;
import static com.braderen.product.manager.ProjectSteps.answer;
import static com.braderen.product.manager.ProjectSteps.clickLater;
import static com.braderen.product.manager.ProjectSteps.fire;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreProcessingDlg;
import com.braderen.simmet.gui.AddTemplateMSDataSearchDlg;
import com.braderen.simmet.gui.AddTemplateMSMSDataSearchDlg;
import com.braderen.simmet.gui.AddTemplatePeakDetectionAndPickingDialog;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;

/**
 * Search and LC-MS templates. Not activated, Tools > Add Template and Remove/Edit Template refuse with the
 * demo message; the tests then add a template of their own through the manager the action calls, and remove it
 * again through the Remove/Edit dialog.
 */
public class TemplateJobTest
{
	/**
	 * Runs before and after each test, so a window left by one test cannot be taken by another
	 * test's waits.
	 */
	@Before
	@After
	public void closeLeftWindows() throws Exception
	{
		ProjectSteps.closeDialogs();
	}

	/**
	 * Builds the template folder under user.dir, one level for each key; for example,
	 * folder("LCMS_SEARCH_FOLDER", "PEAK_ALIGNMENT") gives user.dir, then the templates folder,
	 * then those two sub-folders.
	 */
	private static File folder(String... theKeys)
	{
		File aFolder = new File(System.getProperty("user.dir"), FileBundle.getValue("TEMPLATES_FOLDER"));
		for (String aKey : theKeys)
			aFolder = new File(aFolder, FileBundle.getValue(aKey));
		return aFolder;
	}

	/**
	 * Both actions refuse; the add dialog, behind the check, takes theName and adds the template (or, for the
	 * search templates, refuses as its polarity stays locked when not activated: then theSaved is written as an
	 * activated add writes it); the Remove/Edit dialog removes it.
	 */
	private static void addThenRemove(String theAddAction, String theRemoveAction, Callable<?> theAdd, Callable<?> theRemove,
			Class<? extends JDialog> theAddDialog, File theFolder, String theName, Object theSaved) throws Exception
	{
		String aDemo = MSGBundle.getValue("DEACTIVATED_IN_DEMO");
		fire(action(theAddAction));
		// answer presses OK on the message and returns its text, which must be the demo refusal
		// for both actions.
		assertEquals(aDemo, answer("OK"));
		fire(action(theRemoveAction));
		assertEquals(aDemo, answer("OK"));

		// The manager method is the one the actions call beneath their demo check.
		ProgramFixture.later(() -> call(theAdd));
		JDialog aDialog = ProgramFixture.waitForWindow(theAddDialog, 20000);
		assertNotNull("add template dialog", aDialog);
		// getDeclaredField looks only in theAddDialog itself, so the name field must be declared
		// in that class.
		Field aField = theAddDialog.getDeclaredField("itsTemplateNameStringField");
		aField.setAccessible(true);
		JTextField aNameField = (JTextField) aField.get(aDialog);
		ProgramFixture.onEdt(() -> aNameField.setText(theName));
		clickLater(aDialog, MenuBundle.getValue("ADD_LBL"));
		// The file name is the template name plus the DAT extension; for example, JOBPEAKALIGNMENT
		// becomes JOBPEAKALIGNMENT followed by that extension.
		File aTemplate = new File(theFolder, theName + MenuBundle.getValue("DAT_EXTENTION"));
		// A null theSaved means the dialog is expected to add the template itself.
		if (theSaved == null)
			assertEquals(MSGBundle.getValue("TEMPLATE_ADDED"), answer("OK"));
		else
		{
			assertEquals(MSGBundle.getValue("SELECT_POLARITY"), answer("OK"));
			ProgramFixture.click(aDialog, MenuBundle.getValue("CANCEL"));
			// The polarity refusal must leave no file behind before the test writes one.
			assertFalse(aTemplate.exists());
			// The folder may not exist yet when the dialog never wrote to it.
			theFolder.mkdirs();
			try (ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(aTemplate)))
			{
				// Writes theSaved in the serialized form an add would produce, so that Remove/Edit
				// finds a template to list.
				aOut.writeObject(theSaved);
			}
		}
		assertTrue(aTemplate.getPath(), aTemplate.isFile());

		ProgramFixture.later(() -> call(theRemove));
		RemoveAndEditTemplateDlg aRemoveDialog = ProgramFixture.waitForWindow(RemoveAndEditTemplateDlg.class, 20000);
		JList aList = ProgramFixture.find(aRemoveDialog, JList.class);
		// Selects the template by its name in the dialog's list, scrolling it into view.
		ProgramFixture.onEdt(() -> aList.setSelectedValue(theName, true));
		clickLater(aRemoveDialog, MenuBundle.getValue("REMOVE_LBL"));
		assertEquals(MSGBundle.getValue("TEMPLATE_REMOVED"), answer("OK"));
		// After the removal message, the file must be gone from disk.
		assertFalse(aTemplate.exists());
		ProgramFixture.click(aRemoveDialog, MenuBundle.getValue("CLOSE"));
	}

	/**
	 * Rethrows checked exceptions as RuntimeException, so that a Callable can run inside the
	 * lambdas passed to later.
	 */
	private static void call(Callable<?> theCall)
	{
		try
		{
			theCall.call();
		}
		catch (Exception theException)
		{
			throw new RuntimeException(theException);
		}
	}

	@Test(timeout = 120000)
	public void msSearchTemplateAddedAndRemoved() throws Exception
	{
		MetaboliteManager aManager = ProgramFixture.start().getMetaboliteManager();
		MSDataSearchParameters aParams = new MSDataSearchParameters();
		// A parameter with negative polarity stands in for what an activated add would save.
		aParams.setPolarity(MenuBundle.getValue("NEGATIVE"));
		addThenRemove("itsMSDataSearchAddTemplateAction", "itsMSDataSearchRemoveEditTemplateAction",
				aManager::addMSSearchTemplate, aManager::removeAndEditMSSearchTemplate, AddTemplateMSDataSearchDlg.class,
				folder("MSSEARCH_FOLDER"), "JOBMSTEMPLATE", aParams);
	}

	@Test(timeout = 120000)
	public void msmsSearchTemplateAddedAndRemoved() throws Exception
	{
		MetaboliteManager aManager = ProgramFixture.start().getMetaboliteManager();
		// Default MSMS search parameters are enough for the template file to be listed and
		// removed.
		addThenRemove("itsMSMSSearchAddTemplateAction", "itsMSMSSearchRemoveEditTemplateAction",
				aManager::addMSMSSearchTemplate, aManager::removeAndEditMSMSSearchTemplate, AddTemplateMSMSDataSearchDlg.class,
				folder("MSMSSEARCH_FOLDER"), "JOBMSMSTEMPLATE", new MSMSDataSearchParameters());
	}

	@Test(timeout = 120000)
	public void peakDetectionTemplateAddedAndRemoved() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		// A null theSaved expects the peak detection add dialog to save the template itself.
		addThenRemove("itsLCMSPeakDetectionPickingAddTemplateAction", "itsLCMSPeakDetectionPickingRemoveEditTemplateAction",
				aManager::addLCMSPeakDetectionPickingTemplate, aManager::removeAndEditLCMSPeakDetectionPickingTemplate,
				AddTemplatePeakDetectionAndPickingDialog.class, folder("LCMS_SEARCH_FOLDER", "PEAK_DETECTION_PICKING"), "JobPeakDetection", null);
	}

	@Test(timeout = 120000)
	public void peakAlignmentTemplateAddedAndRemoved() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		// This also passes null, so the alignment add dialog must save the template without a
		// polarity refusal.
		addThenRemove("itsLCMSPeakAlignmentAddTemplateAction", "itsLCMSPeakAlignmentRemoveEditTemplateAction",
				aManager::addLCMSPeakAlignmentTemplate, aManager::removeAndEditLCMSPeakAlignmentTemplate,
				AddTemplateLCMSDataPreProcessingDlg.class, folder("LCMS_SEARCH_FOLDER", "PEAK_ALIGNMENT"), "JOBPEAKALIGNMENT", null);
	}
}
