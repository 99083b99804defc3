/*
 * Helpers that the load tests call in a fixed order. First refusedInDemo or refusedInDemoByField
 * starts the program and confirms the demo refusal. Then name and copy prepare a new input. load
 * starts the load and picks the files in the chooser. choose ticks the rows of the selection
 * dialog, and finish waits for the flag that load returned. Last, scans, treeNodes or shownMByZ
 * read back what was stored. The tests pass the started TopFrame and the AtomicBoolean from call
 * to call. choose only finds its dialog after load has approved the chooser, because that dialog
 * appears only after the chooser closes.
 */
package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;

/**
 * Drives the load jobs as the program joins them: the menu or toolbar action (refused in demo mode,
 * after it has set its open-file code), then ProfileManager.load() as the action calls it behind the licence check,
 * the file chooser, the scan/profile selection dialog, and the project tree it fills.
 */
final class LoadJobs
{
	private LoadJobs()
	{
	}

	/** Clicks the menu item or toolbar button of the action named theName and checks the demo refusal. */
	static TopFrame refusedInDemo(String theName) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		AtomicReference<AbstractButton> aButton = new AtomicReference<AbstractButton>();
		// The menu bar is searched first. The content pane, which holds the toolbar, is searched
		// only when no menu item matched.
		ProgramFixture.onEdt(() -> aButton.set(findActionButton(aFrame.getJMenuBar(), theName)));
		if (aButton.get() == null)
			ProgramFixture.onEdt(() -> aButton.set(findActionButton(aFrame.getContentPane(), theName)));
		assertNotNull("menu item or button " + theName, aButton.get());
		// The click is sent without waiting, because the refusal is a modal dialog. closeMessages
		// then reads and closes that dialog from this thread.
		ProgramFixture.later(() -> aButton.get().doClick());
		// With a null flag, closeMessages returns once the first message has been closed, or after
		// 10 s with an empty list. In that case the assertion fails.
		List<String> aMessages = closeMessages(null, 10000);
		assertTrue(aMessages.toString(), aMessages.contains(MSGBundle.getValue("DEACTIVATED_IN_DEMO")));
		return aFrame;
	}

	/**
	 * For the actions that are built but placed in no menu or tool bar: runs TopFrame's action held in the named
	 * field as a menu item would, and checks the demo refusal.
	 */
	static TopFrame refusedInDemoByField(String theActionField) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// A name with no matching declared field throws NoSuchFieldException. setAccessible lets
		// the test read a private field.
		Field aField = TopFrame.class.getDeclaredField(theActionField);
		aField.setAccessible(true);
		Action aAction = (Action) aField.get(aFrame);
		// The event has the frame as its source and an empty command, which is what a menu item
		// would deliver to the action.
		ProgramFixture.later(() -> aAction.actionPerformed(new ActionEvent(aFrame, ActionEvent.ACTION_PERFORMED, "")));
		List<String> aMessages = closeMessages(null, 10000);
		assertTrue(aMessages.toString(), aMessages.contains(MSGBundle.getValue("DEACTIVATED_IN_DEMO")));
		return aFrame;
	}

	private static AbstractButton findActionButton(Container theContainer, String theName)
	{
		// A JMenu keeps its items in its popup menu, so getMenuComponents is used for it instead
		// of getComponents.
		Component[] aChildren = theContainer instanceof JMenu ? ((JMenu) theContainer).getMenuComponents() : theContainer.getComponents();
		for (Component aChild : aChildren)
		{
			// A submenu is itself an AbstractButton. Submenus are never returned, only searched
			// into, so the match is always an item or a button.
			if (aChild instanceof AbstractButton && !(aChild instanceof JMenu))
			{
				Action aAction = ((AbstractButton) aChild).getAction();
				// Either the button's own text or its action's NAME matches. This lets a button
				// find its action even when it shows different text or none.
				if (theName.equals(((AbstractButton) aChild).getText()) || (aAction != null && theName.equals(aAction.getValue(Action.NAME))))
					return (AbstractButton) aChild;
			}
			// The search is depth first, and the first match in component order wins.
			if (aChild instanceof Container)
			{
				AbstractButton aFound = findActionButton((Container) aChild, theName);
				if (aFound != null)
					return aFound;
			}
		}
		return null;
	}

	/** Starts ProfileManager.load() on the event thread and picks theFiles under the filter whose description holds theFilter. */
	static AtomicBoolean load(TopFrame theFrame, String theFilter, File... theFiles) throws Exception
	{
		AtomicBoolean aDone = new AtomicBoolean();
		// load() runs on the event thread, and the modal chooser it opens blocks it there. The
		// flag is set in finally, so finish also ends when load throws.
		ProgramFixture.later(() -> {
			try
			{
				theFrame.getProfileManager().load();
			}
			finally
			{
				aDone.set(true);
			}
		});
		JFileChooser aChooser = null;
		// Up to 100 passes, with a 100 ms sleep after each one (about 10 s in all), looking for a
		// showing dialog that contains a JFileChooser.
		for (int i = 0; i < 100 && aChooser == null; i++, Thread.sleep(100))
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing() && ProgramFixture.find(aWindow, JFileChooser.class) != null)
					aChooser = ProgramFixture.find(aWindow, JFileChooser.class);
		assertNotNull("file chooser", aChooser);
		JFileChooser aFileChooser = aChooser;
		ProgramFixture.onEdt(() -> {
			// Each filter whose description contains theFilter is set in turn, so the last match
			// wins. When nothing matches, the chooser keeps its current filter.
			for (FileFilter aFilter : aFileChooser.getChoosableFileFilters())
				if (aFilter.getDescription().contains(theFilter))
					aFileChooser.setFileFilter(aFilter);
			aFileChooser.setSelectedFiles(theFiles);
			// Approving closes the chooser and lets load() go on to read the selected files.
			aFileChooser.approveSelection();
		});
		return aDone;
	}

	/** Waits for the selection dialog of the type, ticks every row of its table (check box column 0), and clicks OK. */
	static <T extends Window> T choose(Class<T> theType) throws Exception
	{
		// The dialog appears only after the chooser has been approved, hence the 60 s wait.
		T aDialog = ProgramFixture.waitForWindow(theType, 60000);
		assertNotNull(theType.getSimpleName() + " shown", aDialog);
		JTable aTable = ProgramFixture.find(aDialog, JTable.class);
		ProgramFixture.onEdt(() -> {
			// A row is ticked only when column 0 is a Boolean column and its cell can be edited.
			// Any other table is left as it is.
			for (int aRow = 0; aRow < aTable.getRowCount(); aRow++)
				if (aTable.getColumnClass(0) == Boolean.class && aTable.isCellEditable(aRow, 0))
					aTable.setValueAt(Boolean.TRUE, aRow, 0);
		});
		// The OK label is looked up in MenuBundle, so the click follows the label the program
		// uses.
		ProgramFixture.click(aDialog, MenuBundle.getValue("DIALOG_BUTTON_OK"));
		return aDialog;
	}

	/**
	 * Closes the message dialogs (JOptionPane) that show up until theDone is set (or, when null, until the first
	 * one has been closed or theMillis pass) and returns their messages.
	 */
	static List<String> closeMessages(AtomicBoolean theDone, long theMillis) throws Exception
	{
		List<String> aMessages = new ArrayList<String>();
		// The loop checks every 100 ms until theMillis have passed. On timeout it returns what it
		// has collected without failing, and callers assert on the result.
		for (long aEnd = System.currentTimeMillis() + theMillis; System.currentTimeMillis() < aEnd; Thread.sleep(100))
		{
			for (Window aWindow : Window.getWindows())
			{
				// Only showing JDialogs that contain a JOptionPane count as messages.
				JOptionPane aPane = aWindow instanceof JDialog && aWindow.isShowing() ? ProgramFixture.find(aWindow, JOptionPane.class) : null;
				if (aPane != null)
				{
					// String.valueOf turns a message that is not a String into its toString text,
					// and null into "null".
					aMessages.add(String.valueOf(aPane.getMessage()));
					ProgramFixture.onEdt(() -> aWindow.dispose());
				}
			}
			// With no flag, the loop stops after any pass that closed a message. With a flag, it
			// stops once the load has returned.
			if (theDone == null ? !aMessages.isEmpty() : theDone.get())
				break;
		}
		return aMessages;
	}

	/** Waits (closing messages) until the load has returned. */
	static List<String> finish(AtomicBoolean theDone) throws Exception
	{
		List<String> aMessages = closeMessages(theDone, 120000);
		// The collected messages go into the failure text, so a load that ended in an error dialog
		// shows what it said.
		assertTrue("load returned; messages " + aMessages, theDone.get());
		return aMessages;
	}

	/** A copy of a sample (file or folder) under a name of its own, so that each run loads new files. */
	static File copy(File theSample, String theName) throws Exception
	{
		// Each call makes a new temporary folder, so a copy never lands on an earlier one.
		File aTarget = new File(Files.createTempDirectory("jload").toFile(), theName);
		// For a folder, its contents go inside aTarget. For example, copy(SampleBruker.d,
		// "Baf7clzi.d") gives <temp>/Baf7clzi.d containing the sample's files.
		if (theSample.isDirectory())
			for (File aFile : theSample.listFiles())
				copy(aFile, new File(aTarget, aFile.getName()));
		else
			copy(theSample, aTarget);
		return aTarget;
	}

	private static void copy(File theFrom, File theTo) throws Exception
	{
		if (theFrom.isDirectory())
			for (File aFile : theFrom.listFiles())
				copy(aFile, new File(theTo, aFile.getName()));
		else
		{
			// Parent folders are created as the files are copied, because nothing else creates the
			// nested target folders.
			theTo.getParentFile().mkdirs();
			Files.copy(theFrom.toPath(), theTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** A unique file base name for this run. */
	static String name(String thePrefix)
	{
		// nanoTime modulo 100000000 is written in base 36, which gives at most 6 characters. For
		// example, 12345678 becomes "7clzi", so name("Baf") returns "Baf7clzi".
		return thePrefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}

	/** The names of the project tree's nodes that start with thePrefix. */
	static List<String> treeNodes(TopFrame theFrame, String thePrefix) throws Exception
	{
		List<String> aFound = new ArrayList<String>();
		ProgramFixture.onEdt(() -> {
			JTree aTree = ProgramFixture.find(theFrame, JTree.class);
			// The depth-first enumeration visits children before their parents, so a sheet node
			// comes before its file node in the list. Each name is the node's toString.
			Enumeration aNodes = ((DefaultMutableTreeNode) aTree.getModel().getRoot()).depthFirstEnumeration();
			while (aNodes.hasMoreElements())
			{
				String aNode = String.valueOf(aNodes.nextElement());
				// Matching on the prefix keeps the nodes that earlier runs loaded under other
				// names out of the result.
				if (aNode.startsWith(thePrefix))
					aFound.add(aNode);
			}
		});
		return aFound;
	}

	/** The scan numbers stored in the project for the file (profile parent name) as profiles of the type. */
	static List scans(TopFrame theFrame, String theName, int theProfileType)
	{
		// The profile type is passed through as given. The tests use 2, 5, 12, 13 and 20.
		return ((MSProfileModule) theFrame.getProfileManager().getProfileModule()).getAlreadyLoadedScanNoList(theName, theProfileType);
	}

	/** Clicks the node named theNode under RAW Data as the user does and returns the m/z column of the peak table shown for it. */
	static List<Object> shownMByZ(TopFrame theFrame, String theNode) throws Exception
	{
		// The path runs from the root to the RAW Data node, named through MenuBundle, and then to
		// the child named theNode.
		ProfileTreeNode aNode = (ProfileTreeNode) ProjectSteps.child(ProjectSteps.child((TreeNode) ProjectSteps.tree().getModel().getRoot(), MenuBundle.getValue("RAWDATA_NODE")), theNode);
		assertNotNull(theNode, aNode);
		ProjectSteps.click(aNode);
		// The loop waits up to 100 × 200 ms until the active frame shows this exact node and has
		// its profile panel.
		for (int i = 0; i < 100 && (TopFrame.ACTIVE_FRAME == null || TopFrame.ACTIVE_FRAME.getProfileTreeNode() != aNode || TopFrame.ACTIVE_FRAME.getMSProfilePanel() == null); i++)
			Thread.sleep(200);
		List<Object> aMByZ = new ArrayList<Object>();
		ProgramFixture.onEdt(() -> {
			JTable aTable = TopFrame.ACTIVE_FRAME.getMSProfilePanel().getTable();
			for (int aRow = 0; aRow < aTable.getRowCount(); aRow++)
				aMByZ.add(aTable.getValueAt(aRow, 1));
		});
		return aMByZ;
	}

	static File sample(String thePath)
	{
		// The path is resolved against the working directory, as are the "../src/test/resources"
		// paths in the tests.
		return new File("../stubs/samples", thePath).getAbsoluteFile();
	}
}
