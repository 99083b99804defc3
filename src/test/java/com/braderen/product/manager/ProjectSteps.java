/*
 * Supplies the static steps the job tests chain together. action reads a TopFrame field by
 * reflection, and fire runs that action on the event thread without waiting. answer and choose
 * then scan Window.getWindows every 100 ms for up to 15 s to find the dialog the action opened,
 * and press or approve in it on the event thread. Every step goes through ProgramFixture.start, so
 * all of them act on the one main window of the JVM. open, copyOfDemo and click add their own
 * waits for the program's results, and closeDialogs clears what a failed step left showing.
 */
package com.braderen.product.manager;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;

/**
 * Steps the project, tree, view, template and help job tests share: fire a main-window action as its menu item
 * does, answer the message or file chooser it opens, and put the demo project back.
 */
public final class ProjectSteps
{
	/**
	 * Static steps only; no instances.
	 */
	private ProjectSteps()
	{
	}

	/** The main window's action held in the field of that name. */
	public static Action action(String theFieldName) throws Exception
	{
		// getDeclaredField finds only fields declared on TopFrame itself, not inherited ones, and
		// throws NoSuchFieldException for a wrong name; setAccessible lets the value be read
		// whatever its access.
		Field aField = TopFrame.class.getDeclaredField(theFieldName);
		aField.setAccessible(true);
		return (Action) aField.get(ProgramFixture.start());
	}

	/** Performs the action on the event thread as its menu item does, without waiting (it may open modal dialogs). */
	public static void fire(Action theAction)
	{
		// The event's source is the action itself and its command string is empty.
		ProgramFixture.later(() -> theAction.actionPerformed(new ActionEvent(theAction, ActionEvent.ACTION_PERFORMED, "")));
	}

	/** Waits for a message/confirm dialog, answers it with theButton and returns its message text. */
	public static String answer(String theButton) throws Exception
	{
		// Thread.sleep sits in the update clause, so each full scan of the windows is followed by
		// a 100 ms pause; after 15 s with no match the method throws.
		for (long aEnd = System.currentTimeMillis() + 15000; System.currentTimeMillis() < aEnd; Thread.sleep(100))
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing())
				{
					// Dialogs without a JOptionPane, such as file choosers, are passed over.
					JOptionPane aPane = ProgramFixture.find((JDialog) aWindow, JOptionPane.class);
					AtomicReference<javax.swing.AbstractButton> aButton = new AtomicReference<javax.swing.AbstractButton>();
					if (aPane != null)
						ProgramFixture.onEdt(() -> aButton.set(button((JDialog) aWindow, theButton)));
					if (aButton.get() != null)
					{
						// The message is read before the click; a null message becomes the text
						// "null".
						String aText = String.valueOf(aPane.getMessage());
						// Clicked on the event thread and waited for, so the dialog's listeners
						// have run before the message is returned.
						ProgramFixture.onEdt(() -> aButton.get().doClick());
						return aText;
					}
				}
		throw new AssertionError("no message dialog");
	}

	/** Waits for a file chooser dialog and approves theFile in it. */
	public static void choose(File theFile) throws Exception
	{
		for (long aEnd = System.currentTimeMillis() + 15000; System.currentTimeMillis() < aEnd; Thread.sleep(100))
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing())
				{
					JFileChooser aChooser = ProgramFixture.find((JDialog) aWindow, JFileChooser.class);
					if (aChooser != null)
					{
						ProgramFixture.onEdt(() -> {
							// approveSelection closes the chooser with the approve result, as its
							// approve button does; the file does not have to exist yet, which is
							// what the new-project case relies on.
							aChooser.setSelectedFile(theFile);
							aChooser.approveSelection();
						});
						// Returns after the first chooser found; any other open dialogs are left
						// alone.
						return;
					}
				}
		throw new AssertionError("no file chooser");
	}

	/** The demo project file the program opens when not activated. */
	public static File demoProject()
	{
		// Resolved against user.dir, the same start folder DemoProjectMaker writes the project
		// into.
		return new File(System.getProperty("user.dir"), "DemoProject" + File.separator + "DemoProject.smp");
	}

	/** Opens theProject as File > Open > Project does behind its activation check, and waits for its tree. */
	public static JTree open(File theProject) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		AtomicReference<Integer> aResult = new AtomicReference<Integer>();
		// later, because openFileChooser blocks in its modal chooser until choose below answers
		// it.
		ProgramFixture.later(() -> aResult.set(aFrame.getProjectManager().openFileChooser()));
		choose(theProject);
		for (long aEnd = System.currentTimeMillis() + 30000; aResult.get() == null && System.currentTimeMillis() < aEnd;)
			Thread.sleep(100);
		// The null check comes first because the comparison with 1 unboxes; a timeout and any
		// result other than 1 both fail here.
		if (aResult.get() == null || aResult.get() != 1)
			throw new AssertionError("project not opened: " + theProject);
		return tree();
	}

	/** The showing project tree. */
	public static JTree tree() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		AtomicReference<JTree> aTree = new AtomicReference<JTree>();
		// Searched on the event thread; returns the first showing JTree in the frame, or null.
		ProgramFixture.onEdt(() -> aTree.set(ProgramFixture.find(aFrame, JTree.class)));
		return aTree.get();
	}

	/** The child of theParent with the text, or null. */
	public static TreeNode child(TreeNode theParent, String theText)
	{
		// Children are compared by toString, and the first match wins, so a later child with the
		// same text is never returned.
		for (int i = 0; i < theParent.getChildCount(); i++)
			if (theText.equals(theParent.getChildAt(i).toString()))
				return theParent.getChildAt(i);
		return null;
	}
	/** Saves the open demo project as a copy named theName in a new folder (as Save Project As does behind its check) and waits until the copy is open. */
	public static JTree copyOfDemo(String theName) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// A new temporary folder per call, so copies never collide with earlier ones.
		File aCopy = new File(java.nio.file.Files.createTempDirectory("jproject").toFile(), theName + ".smp");
		ProgramFixture.later(() -> aFrame.getProjectManager().saveAsProject());
		choose(aCopy);
		// Polls up to 30 s for the root to carry theName, then returns the tree either way, so the
		// caller has to check the root itself.
		for (long aEnd = System.currentTimeMillis() + 30000; System.currentTimeMillis() < aEnd
				&& !theName.equals(String.valueOf(tree().getModel().getRoot()));)
			Thread.sleep(200);
		return tree();
	}

	/** Waits until no progress dialog is showing (they close themselves when their work ends). */
	public static void waitIdle() throws Exception
	{
		// The first pause gives the started work time to open its progress dialog; without it the
		// check could pass before the dialog appears.
		Thread.sleep(300);
		for (long aEnd = System.currentTimeMillis() + 60000; System.currentTimeMillis() < aEnd; Thread.sleep(100))
		{
			boolean isBusy = false;
			for (Window aWindow : Window.getWindows())
				isBusy |= aWindow instanceof com.braderen.simmet.gui.SMProgressBarDlg && aWindow.isShowing();
			if (!isBusy)
				return;
		}
		throw new AssertionError("progress dialog still showing");
	}

	/** Selects theNode in the project tree on the event thread. */
	public static void select(TreeNode theNode) throws Exception
	{
		JTree aTree = tree();
		// The node must be a DefaultMutableTreeNode; getPath gives its root-to-node path.
		ProgramFixture.onEdt(() -> aTree.setSelectionPath(new javax.swing.tree.TreePath(((javax.swing.tree.DefaultMutableTreeNode) theNode).getPath())));
	}

	/** A left click on theNode as the user gives it (select, then the tree's mouse listener), and the load it starts. */
	public static void click(javax.swing.tree.DefaultMutableTreeNode theNode) throws Exception
	{
		JTree aTree = tree();
		ProgramFixture.onEdt(() -> {
			// scrollPathToVisible expands the node's ancestors, so getPathBounds below returns
			// bounds for it instead of null.
			aTree.scrollPathToVisible(new javax.swing.tree.TreePath(theNode.getPath()));
			java.awt.Rectangle aBounds = aTree.getPathBounds(new javax.swing.tree.TreePath(theNode.getPath()));
			aTree.setSelectionPath(new javax.swing.tree.TreePath(theNode.getPath()));
			// A single left click 5 px inside the node's row, not a popup trigger, dispatched
			// straight to the tree so its mouse listeners react as they would to the user.
			aTree.dispatchEvent(new java.awt.event.MouseEvent(aTree, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					java.awt.event.InputEvent.BUTTON1_DOWN_MASK, aBounds.x + 5, aBounds.y + 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		// The click may start a load behind a progress dialog, so the method returns only after
		// that dialog has closed.
		waitIdle();
	}

	/** Disposes every dialog still showing (left by a failed test), so the next test starts clean. */
	public static void closeDialogs() throws Exception
	{
		// Runs on the event thread and disposes every showing JDialog, message dialogs and file
		// choosers alike.
		ProgramFixture.onEdt(() -> {
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing())
					aWindow.dispose();
		});
	}

	/** Clicks the showing button with theText on the event thread without waiting (the click may open a modal dialog). */
	public static void clickLater(java.awt.Container theContainer, String theText) throws Exception
	{
		AtomicReference<javax.swing.AbstractButton> aButton = new AtomicReference<javax.swing.AbstractButton>();
		// Up to 50 tries 100 ms apart, about 5 s, for the button to appear and be showing.
		for (int i = 0; i < 50 && aButton.get() == null; i++, Thread.sleep(100))
			ProgramFixture.onEdt(() -> aButton.set(button(theContainer, theText)));
		if (aButton.get() == null)
			throw new AssertionError("no button " + theText);
		// later, because the click may open a modal dialog that would otherwise block this thread.
		ProgramFixture.later(() -> aButton.get().doClick());
	}

	/**
	 * Depth first; returns the first showing button whose text matches exactly, or null.
	 */
	private static javax.swing.AbstractButton button(java.awt.Container theContainer, String theText)
	{
		for (java.awt.Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof javax.swing.AbstractButton && theText.equals(((javax.swing.AbstractButton) aChild).getText()) && aChild.isShowing())
				return (javax.swing.AbstractButton) aChild;
			if (aChild instanceof java.awt.Container && button((java.awt.Container) aChild, theText) != null)
				return button((java.awt.Container) aChild, theText);
		}
		return null;
	}
}
