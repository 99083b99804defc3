/*
 * Holds the one TopFrame of the test JVM in a static field that start fills on its first
 * successful call. Every job-test helper reaches the program through start. later and onEdt are
 * the two ways to run code on the event thread: later does not wait, and onEdt does. find and
 * findButton search a container depth first for showing components only, and waitForWindow polls
 * for other top-level windows.
 */
package com.braderen.simmet.app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import com.braderen.product.gui.TopFrame;
import com.braderen.stubs.server.MetaboliteServer;

/**
 * Test helper for the job tests (*JobTest, run from the start folder app/): starts the server stand-in and the
 * program once per test JVM, as main does, and finds and drives the windows the program opens.
 */
public final class ProgramFixture
{
	/**
	 * Null until start has found the main window; nothing resets it.
	 */
	private static TopFrame itsFrame;

	private ProgramFixture()
	{
	}

	/** Starts the server stand-in and the program (once) and returns the main window showing its project tree. */
	public static synchronized TopFrame start() throws Exception
	{
		if (itsFrame == null)
		{
			// each test JVM starts on a fresh demo project, whatever earlier test classes stored in it
			DemoProjectMaker.main(new String[] { System.getProperty("user.dir") });
			// The server is started before the program, so the program's start-up can reach it.
			MetaboliteServer.main(new String[0]);
			SimMetApp.main(new String[0]);
			// Polls 600 times 200 ms apart, up to 120 s, for a showing TopFrame that already holds
			// a JTree. If none appears, null is returned, and the next call runs the whole start
			// again.
			for (int i = 0; i < 600 && itsFrame == null; i++)
			{
				for (Frame aWindow : Frame.getFrames())
					if (aWindow instanceof TopFrame && aWindow.isShowing() && find(aWindow, JTree.class) != null)
						itsFrame = (TopFrame) aWindow;
				if (itsFrame == null)
					Thread.sleep(200);
			}
		}
		return itsFrame;
	}

	/** Runs the action on the event thread without waiting: it may open modal dialogs. */
	public static void later(Runnable theAction)
	{
		SwingUtilities.invokeLater(theAction);
	}

	/** Runs the action on the event thread and waits for it. */
	public static void onEdt(Runnable theAction) throws Exception
	{
		// Waits for the action to finish; invokeAndWait cannot be called on the event thread
		// itself, where it throws an Error.
		SwingUtilities.invokeAndWait(theAction);
	}

	/** Waits up to theMillis for a showing window of the type, other than the main window; null if none. */
	public static <T extends Window> T waitForWindow(Class<T> theType, long theMillis) throws InterruptedException
	{
		// The main window is excluded, so only windows the program opens on top of it are found.
		for (long aEnd = System.currentTimeMillis() + theMillis; System.currentTimeMillis() < aEnd; Thread.sleep(100))
			for (Window aWindow : Window.getWindows())
				if (theType.isInstance(aWindow) && aWindow.isShowing() && aWindow != itsFrame)
					return theType.cast(aWindow);
		return null;
	}

	/** The first showing component of the type inside the container, depth first; null if none. */
	public static <T extends Component> T find(Container theContainer, Class<T> theType)
	{
		for (Component aChild : theContainer.getComponents())
		{
			if (theType.isInstance(aChild) && aChild.isShowing())
				return theType.cast(aChild);
			if (aChild instanceof Container)
			{
				T aFound = find((Container) aChild, theType);
				if (aFound != null)
					return aFound;
			}
		}
		return null;
	}

	/** Clicks, on the event thread, the first showing button whose text is theText. */
	public static void click(Container theContainer, String theText) throws Exception
	{
		AtomicReference<AbstractButton> aButton = new AtomicReference<AbstractButton>();
		// The button is looked up and clicked in two waited event-thread calls; a click that opens
		// a modal dialog would hold the second call until that dialog closes.
		onEdt(() -> aButton.set(findButton(theContainer, theText)));
		if (aButton.get() == null)
			throw new AssertionError("no button " + theText);
		onEdt(() -> aButton.get().doClick());
	}

	private static AbstractButton findButton(Container theContainer, String theText)
	{
		for (Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof AbstractButton && theText.equals(((AbstractButton) aChild).getText()) && aChild.isShowing())
				return (AbstractButton) aChild;
			if (aChild instanceof Container)
			{
				AbstractButton aFound = findButton((Container) aChild, theText);
				if (aFound != null)
					return aFound;
			}
		}
		return null;
	}
}
