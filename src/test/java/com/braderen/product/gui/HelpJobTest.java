/*
 * Drives the running program's Help menu through ProgramFixture and ProjectSteps. Each test starts
 * the shared top frame and finds its target window by polling, because menu actions open windows
 * on the event thread while the test runs on another. Dialogs left open are closed before and
 * after every test, so one failure does not block the next. The internet-settings test deletes
 * Data/ISetting.dat first, then reads back the properties saved there.
 */
package com.braderen.product.gui;

import static com.braderen.product.manager.ProjectSteps.action;
import static com.braderen.product.manager.ProjectSteps.answer;
import static com.braderen.product.manager.ProjectSteps.fire;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.toolkit300.help.AboutBox;
import com.braderen.toolkit300.help.HelpFrame;

/** Internet settings, help contents, the other Help menu items and the About box. */
public class HelpJobTest
{
	@Before
	@After
	public void closeLeftWindows() throws Exception
	{
		ProjectSteps.closeDialogs();
	}

	/** The Help menu's item whose text starts with thePrefix. */
	private static JMenuItem helpItem(String thePrefix) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// The Help menu is taken to be the last menu of the bar; the assertion below fails if it
		// is not.
		JMenu aHelp = aFrame.getJMenuBar().getMenu(aFrame.getJMenuBar().getMenuCount() - 1);
		assertEquals(MenuBundle.getValue("HELP"), aHelp.getText());
		for (int i = 0; i < aHelp.getItemCount(); i++)
			if (aHelp.getItem(i) != null && aHelp.getItem(i).getText().startsWith(thePrefix))
				return aHelp.getItem(i);
		return null;
	}

	/** The showing Internet Settings dialog (the one with the proxy check box). */
	private static JDialog settingsDialog() throws Exception
	{
		// Polls up to 150 times at 100 ms, about 15 seconds; the sleep runs as the loop's update
		// step, after each full scan of the windows.
		for (int i = 0; i < 150; i++, Thread.sleep(100))
			for (java.awt.Window aWindow : java.awt.Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing() && ProgramFixture.find((JDialog) aWindow, javax.swing.JOptionPane.class) != null
						&& ProgramFixture.find((JDialog) aWindow, JCheckBox.class) != null)
					return (JDialog) aWindow;
		throw new AssertionError("no Internet Settings dialog");
	}

	@Test(timeout = 60000)
	public void internetSettingsRefuseAnIncompleteProxyAndKeepTheDirectConnection() throws Exception
	{
		ProgramFixture.start();
		File aSettings = new File("Data", "ISetting.dat");
		// Deleting the file first means that its later existence shows the second OK saved it.
		aSettings.delete();
		fire(action("itsInternetSettingAction"));
		JDialog aDialog = settingsDialog();
		JCheckBox aProxy = ProgramFixture.find(aDialog, JCheckBox.class);
		ProgramFixture.onEdt(() -> aProxy.setSelected(true));
		// The click is queued rather than awaited, since the refused proxy brings up a message;
		// the text answer returns must mention the proxy address.
		ProjectSteps.clickLater(aDialog, "OK");
		assertTrue(answer("OK").contains("proxy address"));

		// The settings dialog is still open after the refusal, so it is looked up again.
		JDialog aAgain = settingsDialog();
		ProgramFixture.onEdt(() -> {
			ProgramFixture.find(aAgain, JCheckBox.class).setSelected(false);
			ProgramFixture.find(aAgain, JTextField.class).setText("");
		});
		ProgramFixture.click(aAgain, "OK");
		// the settings are saved once the dialog has returned on the event thread
		for (int i = 0; i < 100 && !aSettings.exists(); i++)
			Thread.sleep(100);
		// Up to 10 seconds are allowed for the file to appear; if it never does, FileInputStream
		// fails the test.
		Properties aSaved = new Properties();
		try (FileInputStream aIn = new FileInputStream(aSettings))
		{
			aSaved.load(aIn);
		}
		assertEquals("false", aSaved.getProperty("useProxy"));
		// With the proxy off, no proxy host may be set as a system property.
		assertEquals(null, System.getProperty("http.proxyHost"));
	}

	@Test(timeout = 60000)
	public void helpContentsShowTheIntroduction() throws Exception
	{
		JMenuItem aContents = helpItem(MenuBundle.getValue("HELP_CONTENTS_ITEM"));
		assertNotNull(aContents);
		ProgramFixture.onEdt(() -> aContents.doClick());
		HelpFrame aHelp = null;
		// Waits up to 10 seconds for a showing HelpFrame among all frames.
		for (int i = 0; i < 100 && aHelp == null; i++, Thread.sleep(100))
			for (java.awt.Frame aFrame : java.awt.Frame.getFrames())
				if (aFrame instanceof HelpFrame && aFrame.isShowing())
					aHelp = (HelpFrame) aFrame;
		assertNotNull("help window", aHelp);
		assertTrue(aHelp.getTitle(), aHelp.getTitle().endsWith("Introduction"));
		JEditorPane aPage = ProgramFixture.find(aHelp, JEditorPane.class);
		// The page text can arrive after the frame appears, so it is polled for up to 5 more
		// seconds.
		for (int i = 0; i < 50 && !aPage.getText().contains("peak lists"); i++)
			Thread.sleep(100);
		assertTrue(aPage.getText(), aPage.getText().contains("peak lists"));
		HelpFrame aShown = aHelp;
		// Hidden on the event thread so that later tests start without it.
		ProgramFixture.onEdt(() -> aShown.setVisible(false));
	}

	@Test(timeout = 60000)
	public void onlineTutorialItemOpensTheTutorialAddress() throws Exception
	{
		JMenuItem aTutorial = helpItem("Online Tutorial");
		assertNotNull(aTutorial);
		// The tutorial item's address is expected on standard output, so System.out is captured
		// around the click and restored in finally even if the click fails.
		PrintStream aOut = System.out;
		ByteArrayOutputStream aPrinted = new ByteArrayOutputStream();
		System.setOut(new PrintStream(aPrinted, true));
		try
		{
			ProgramFixture.onEdt(() -> aTutorial.doClick());
		}
		finally
		{
			System.setOut(aOut);
		}
		assertTrue(aPrinted.toString(), aPrinted.toString().contains(MenuBundle.getValue("TUTORIAL_LINK")));
	}

	@Test(timeout = 60000)
	public void aboutBoxShowsTheProgramAndVersion() throws Exception
	{
		JMenuItem aAbout = helpItem("About");
		assertNotNull(aAbout);
		// The click is queued without waiting, and the About box is then awaited for up to 15
		// seconds.
		ProgramFixture.later(() -> aAbout.doClick());
		AboutBox aBox = ProgramFixture.waitForWindow(AboutBox.class, 15000);
		assertNotNull("about box", aBox);
		assertEquals("About " + PApplication.APP_TITLE, aBox.getTitle());
		assertTrue(ProgramFixture.find(aBox, JLabel.class).getText().contains(PApplication.VERSION));
		ProgramFixture.click(aBox, "OK");
		// Clicking OK must close the box.
		assertFalse(aBox.isShowing());
	}
}
