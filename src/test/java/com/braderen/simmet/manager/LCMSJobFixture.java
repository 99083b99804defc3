/*
 * Shared helpers for the LC/MS job tests, built as a chain. loadRuns loads missing mzXML runs.
 * detectPeaks loads and then runs peak detection only for runs without a peak list, and align or
 * alignPeakLists detect and then align. Each step checks the project's stored state first, so
 * repeated calls in one JVM reuse earlier work, and the default alignment is cached in static
 * fields. The other helpers find, select and expand tree nodes, click buttons, read message boxes
 * and poll conditions with waitFor.
 */
package com.braderen.simmet.manager;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.PeakListData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LCMSDataAnalysisDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simmet.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simmet.gui.LoadScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;

/**
 * Test helper of the LC/MS job tests: loads the mzXML runs of src/test/resources/lcms through the program's mzXML load
 * (ProfileManager.load), makes their peak lists with peak detection and aligns them, each once per JVM.
 */
final class LCMSJobFixture
{
	/**
	 * Runs aligned by default; their order also sets the sample name index each one gets in align,
	 * via i % 2.
	 */
	static final String[] SAMPLES = { "LCMS_Sample1", "LCMS_Sample2", "LCMS_Sample3", "LCMS_Sample4" };
	/** A run as LCMS_Sample1 with the M+1 (13C) peak of tryptophan (205.0972) beside it. */
	static final String ISOTOPES = "LCMS_Isotopes";
	/** A run as LCMS_Sample1 whose compound at m/z 303.2319 stays below the minimum peak height (apex 90). */
	static final String GAP = "LCMS_Gap";

	private LCMSJobFixture()
	{
	}

	static MSProfileModule profiles(TopFrame theFrame)
	{
		// Cast because the LC-MS parent-name map and the HTP profile lookups used by the tests are
		// on MSProfileModule.
		return (MSProfileModule) theFrame.getProfileManager().getProfileModule();
	}

	/** Loads the four sample runs (all scans) unless already loaded; returns the main window. */
	static TopFrame loadRuns() throws Exception
	{
		return loadRuns(SAMPLES);
	}

	/** Loads the mzXML runs theRuns of src/test/resources/lcms (all scans) not loaded yet; returns the main window. */
	static synchronized TopFrame loadRuns(String... theRuns) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// Resolved against the parent of the working directory, so the tests expect to run one
		// level below the directory holding src.
		File aDir = new File("../src/test/resources/lcms").getCanonicalFile();
		// one file a load: the loader's per-file threads count finished files unsynchronized
		for (String aRun : theRuns)
			if (!profiles(aFrame).getLCMSParentNameProfileNoMap().containsKey(aRun))
			{
				// The load goes through LoadJobs in order: the demo refusal of the mzXML... item,
				// the load itself, the LoadScanDialog choice, then finishing on the returned done
				// flag.
				LoadJobs.refusedInDemo("mzXML...");
				AtomicBoolean aDone = LoadJobs.load(aFrame, "mzXML", new File(aDir, aRun + ".mzXML"));
				LoadJobs.choose(LoadScanDialog.class);
				LoadJobs.finish(aDone);
			}
		return aFrame;
	}

	/** Runs peak detection on the four sample runs (as the peak detection job does behind the demo check) unless their peak lists exist. */
	static TopFrame detectPeaks() throws Exception
	{
		return detectPeaks(SAMPLES);
	}

	/** Loads the runs theRuns and runs peak detection on them (as the peak detection job does behind the demo check) unless their peak lists exist. */
	static TopFrame detectPeaks(String... theRuns) throws Exception
	{
		return detectPeaks(null, theRuns);
	}

	/** As detectPeaks(theRuns), with theSettings applied to the peak detection dialog first. */
	static synchronized TopFrame detectPeaks(Consumer<LCMSDataAnalysisDlg> theSettings, String... theRuns) throws Exception
	{
		TopFrame aFrame = loadRuns(theRuns);
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		// Counts stored peak lists whose names contain one of the runs. At least one per run means
		// detection already happened, and nothing is opened.
		if (peakListCount(aManager, theRuns) >= theRuns.length)
			return aFrame;
		ProgramFixture.later(() -> {
			// Chromatogram viewing is switched off before the dialog opens; dialog kind 1 is the
			// one that brings up LCMSPeakDetectionAndPickingDialog.
			aManager.setIsShowViewChromatogram(false);
			aManager.showLCMSDataAnalysisDlg(1);
		});
		LCMSPeakDetectionAndPickingDialog aDlg = ProgramFixture.waitForWindow(LCMSPeakDetectionAndPickingDialog.class, 30000);
		JTable aTable = ProgramFixture.find(aDlg, JTable.class);
		ProgramFixture.onEdt(() -> {
			// Settings are applied before any row is ticked. Column 1 holds the run name and
			// column 0 the tick, and a row whose run already has a peak list (id -1 means none)
			// stays unticked.
			if (theSettings != null)
				theSettings.accept(aDlg);
			for (int aRow = 0; aRow < aTable.getRowCount(); aRow++)
				for (String aRun : theRuns)
					if (aRun.equals(aTable.getValueAt(aRow, 1)) && peakListId(aManager, aRun) < 0)
						aTable.setValueAt(Boolean.TRUE, aRow, 0);
		});
		ProgramFixture.click(aDlg, "OK");
		// First waits until every run has a stored peak list. Then, for each run, it waits until
		// the list's tree node exists and no progress dialog is showing, using a zero timeout as a
		// presence check.
		waitFor(() -> peakListCount(aManager, theRuns) >= theRuns.length ? Boolean.TRUE : null);
		for (String aRun : theRuns)
			waitFor(() -> node(aFrame, peakListId(aManager, aRun)) != null && ProgramFixture.waitForWindow(SMProgressBarDlg.class, 0) == null ? Boolean.TRUE : null);
		return aFrame;
	}

	/**
	 * Aligns the four sample runs' peak lists as the peak alignment job does behind the demo check (the dialog's aligner, RANSAC) unless
	 * done; returns the dialog's parameters.
	 */
	static LCMSDataAnalysisParameter alignPeakLists() throws Exception
	{
		return alignPeakLists(SAMPLES);
	}

	/** Aligns the peak lists of the runs theRuns (detected first) as the peak alignment job does behind the demo check, once a JVM. */
	static synchronized LCMSDataAnalysisParameter alignPeakLists(String... theRuns) throws Exception
	{
		// Only the first call aligns, and the cache is guarded by the class lock. Later calls
		// return the cached parameters even when theRuns differ.
		if (itsAlignmentParameter == null)
		{
			itsAlignmentParameter = align(null, theRuns).getLCMSDataAnalysisParameter();
			// The alignment's id is read right after it finishes, as the last aligned list saved.
			itsAlignedId = lastAlignedId(ProgramFixture.start().getLCMSDataAnalysisManager());
		}
		return itsAlignmentParameter;
	}

	/**
	 * Aligns the peak lists of the runs theRuns (detected first) as the peak alignment job does behind the demo check, with theSettings
	 * applied to the dialog first; returns the dialog once the aligned list is shown.
	 */
	static LCMSDataAnalysisPeakAlignmentDlg align(Consumer<LCMSDataAnalysisPeakAlignmentDlg> theSettings, String... theRuns) throws Exception
	{
		TopFrame aFrame = detectPeaks(theRuns);
		LCMSDataAnalysisManager aManager = aFrame.getLCMSDataAnalysisManager();
		// The count before opening the dialog is what waitForAligned compares against to spot the
		// new list.
		int aBefore = alignedCount(aManager);
		ProgramFixture.later(() -> {
			aManager.setIsShowViewChromatogram(false);
			aManager.showLCMSDataAnalysisDlg(2);
		});
		LCMSDataAnalysisPeakAlignmentDlg aDlg = ProgramFixture.waitForWindow(LCMSDataAnalysisPeakAlignmentDlg.class, 30000);
		ProgramFixture.onEdt(() -> {
			if (theSettings != null)
				theSettings.accept(aDlg);
			JComboBox aPeakLists = ProgramFixture.find(aDlg, JComboBox.class);
			// For each run, the first combo item containing its name is selected and given sample
			// name index i % 2 (0, 1, 0, 1 for four runs), then added. A run with no matching item
			// is skipped.
			for (int i = 0; i < theRuns.length; i++)
				for (int aItem = 0; aItem < aPeakLists.getItemCount(); aItem++)
					if (String.valueOf(aPeakLists.getItemAt(aItem)).contains(theRuns[i]))
					{
						aPeakLists.setSelectedIndex(aItem);
						aDlg.getSampleNameComboOfPnl().setSelectedIndex(i % 2);
						aDlg.getPeakListAddButton().doClick();
						break;
					}
		});
		ProgramFixture.click(aDlg, "OK");
		waitForAligned(aManager, aBefore);
		return aDlg;
	}

	/**
	 * Null until the first alignPeakLists call; afterwards it holds that call's dialog parameters
	 * for the rest of the JVM.
	 */
	private static LCMSDataAnalysisParameter itsAlignmentParameter;
	/**
	 * Id of the peak list that first alignment saved; 0 until alignPeakLists has run.
	 */
	private static int itsAlignedId;

	/** Id of the peak list the dialog's alignment of the four sample runs made. */
	static int alignedPeakListId() throws Exception
	{
		return alignedPeakListId(SAMPLES);
	}

	/** Id of the peak list the dialog's alignment of the runs theRuns made. */
	static int alignedPeakListId(String... theRuns) throws Exception
	{
		alignPeakLists(theRuns);
		return itsAlignedId;
	}

	/**
	 * Number of aligned peak lists stored so far; a rise over an earlier count means a new
	 * alignment was saved.
	 */
	static int alignedCount(LCMSDataAnalysisManager theManager)
	{
		return theManager.getLCMSModule().getAllAlignedPeakListDetails().size();
	}

	/** Waits for an aligned peak list ("PeakListType") after theBefore ones to be saved and shown in the tree; returns its id. */
	static int waitForAligned(LCMSDataAnalysisManager theManager, int theBefore) throws Exception
	{
		waitFor(() -> alignedCount(theManager) > theBefore ? Boolean.TRUE : null);
		int aId = lastAlignedId(theManager);
		// node returns null until the node exists, so this keeps polling until the tree shows it;
		// the found node is not used.
		waitFor(() -> node(ProgramFixture.start(), aId));
		return aId;
	}

	/** Id of the aligned peak list saved last. */
	static int lastAlignedId(LCMSDataAnalysisManager theManager)
	{
		List aAligned = theManager.getLCMSModule().getAllAlignedPeakListDetails();
		// Takes the last entry as the list saved last. With no aligned lists, get(-1) throws
		// IndexOutOfBoundsException.
		return ((PeakListData) aAligned.get(aAligned.size() - 1)).getPeakListID();
	}

	/** Selects, in the project tree, the LC-MS node of the peak list thePeakListId and returns it. */
	static LCMSDataAnalysisTreeNode select(TopFrame theFrame, int thePeakListId) throws Exception
	{
		return click(theFrame, node(theFrame, thePeakListId));
	}

	/** Clicks theNode in the project tree, as the user selects a node (the click opens its panel). */
	static <T extends DefaultMutableTreeNode> T click(TopFrame theFrame, T theNode) throws Exception
	{
		JTree aTree = theFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
		ProgramFixture.onEdt(() -> {
			// Selection is set, then press, release and click are dispatched at the node's row, 5
			// px in from its left edge and at half its height, since the click opens the panel.
			TreePath aPath = new TreePath(theNode.getPath());
			aTree.scrollPathToVisible(aPath);
			aTree.setSelectionPath(aPath);
			java.awt.Rectangle aBounds = aTree.getPathBounds(aPath);
			for (int aId : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				aTree.dispatchEvent(new MouseEvent(aTree, aId, System.currentTimeMillis(), 0, aBounds.x + 5, aBounds.y + aBounds.height / 2, 1, false, MouseEvent.BUTTON1));
		});
		return theNode;
	}

	/** Expands theNode in the project tree (as its handle does) and returns its first child then. */
	static LCMSDataAnalysisTreeNode expand(TopFrame theFrame, DefaultMutableTreeNode theNode) throws Exception
	{
		ProgramFixture.onEdt(() -> theFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().expandPath(new TreePath(theNode.getPath())));
		// The children appear once expansion has loaded them, so the first child is polled for; it
		// is cast to LCMSDataAnalysisTreeNode.
		return waitFor(() -> theNode.getChildCount() > 0 ? (LCMSDataAnalysisTreeNode) theNode.getFirstChild() : null);
	}

	/** The project tree's LC-MS node of the peak list thePeakListId, null if none. */
	static LCMSDataAnalysisTreeNode node(TopFrame theFrame, int thePeakListId) throws Exception
	{
		AtomicReference<LCMSDataAnalysisTreeNode> aFound = new AtomicReference<LCMSDataAnalysisTreeNode>();
		ProgramFixture.onEdt(() -> {
			// Walks the whole tree depth-first on the event thread, mapping each LC-MS node's
			// number to its peak-list id. The loop does not stop, so the last match in the walk is
			// returned.
			Enumeration aNodes = ((DefaultMutableTreeNode) theFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getModel().getRoot()).depthFirstEnumeration();
			while (aNodes.hasMoreElements())
			{
				Object aNode = aNodes.nextElement();
				if (aNode instanceof LCMSDataAnalysisTreeNode && theFrame.getLCMSDataAnalysisManager().getLCMSModule()
						.getPeakListForProfileID(((LCMSDataAnalysisTreeNode) aNode).getLCMSDataAnalysisNodeNumber()) == thePeakListId)
					aFound.set((LCMSDataAnalysisTreeNode) aNode);
			}
		});
		return aFound.get();
	}

	/** Id of the peak list peak detection made from the run theSample. */
	static int peakListId(LCMSDataAnalysisManager theManager, String theSample)
	{
		// First stored list whose name contains the run name; -1 if none, which detectPeaks reads
		// as not yet detected.
		for (Object aDetails : theManager.getLCMSModule().getAllPeakListDetails())
			if (((PeakListData) aDetails).getPeakListName().contains(theSample))
				return ((PeakListData) aDetails).getPeakListID();
		return -1;
	}

	/** Selects the LC-MS node of the peak list, waits for its peak list panel and selects the panel's first row. */
	static LCMSDataAnalysisTreeNode openPeakList(TopFrame theFrame, int thePeakListId) throws Exception
	{
		LCMSDataAnalysisTreeNode aNode = select(theFrame, thePeakListId);
		Callable<JTable> aShown = () -> TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel() != null
				&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount() > 0
						? TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable() : null;
		// the panel of a list shown before may still be up: wait until the shown table stays the same
		JTable aTable = waitFor(aShown);
		// Polls until the same table instance comes back twice in a row, 700 ms apart, before
		// selecting its first row.
		for (JTable aLast = null; aTable != aLast; aTable = waitFor(aShown))
		{
			aLast = aTable;
			Thread.sleep(700);
		}
		JTable aStable = aTable;
		ProgramFixture.onEdt(() -> aStable.setRowSelectionInterval(0, 0));
		return aNode;
	}

	/** Peak lists stored for the four sample runs. */
	static int peakListCount(LCMSDataAnalysisManager theManager)
	{
		return peakListCount(theManager, SAMPLES);
	}

	/** Peak lists stored for the runs theRuns. */
	static int peakListCount(LCMSDataAnalysisManager theManager, String... theRuns)
	{
		int aCount = 0;
		for (Object aDetails : theManager.getLCMSModule().getAllPeakListDetails())
			for (String aRun : theRuns)
				if (((PeakListData) aDetails).getPeakListName().contains(aRun))
					aCount++;
		return aCount;
	}

	/** Runs the action with the tree's root selected (no LC-MS node), as from the menu; returns the message it shows. */
	static String refusal(TopFrame theFrame, javax.swing.Action theAction) throws Exception
	{
		// Row 0 of the first JTree found is its root, so no LC-MS node is selected when the action
		// runs.
		ProgramFixture.onEdt(() -> ProgramFixture.find(theFrame, javax.swing.JTree.class).setSelectionRow(0));
		// Fired later because the refusal appears in a message box, which takeMessage then reads
		// and closes.
		ProgramFixture.later(() -> theAction.actionPerformed(null));
		return takeMessage();
	}

	/** Clicks, later on the event thread, the button theText of theContainer (for buttons that open modal dialogs). */
	static void clickLater(java.awt.Container theContainer, String theText)
	{
		// Every button with the matching text is clicked, not just the first; nothing happens if
		// none matches.
		for (javax.swing.AbstractButton aButton : buttons(theContainer))
			if (theText.equals(aButton.getText()))
				ProgramFixture.later(() -> aButton.doClick());
	}

	/**
	 * Collects buttons recursively in component order, including buttons nested inside other
	 * buttons or panels.
	 */
	private static List<javax.swing.AbstractButton> buttons(java.awt.Container theContainer)
	{
		List<javax.swing.AbstractButton> aButtons = new java.util.ArrayList<javax.swing.AbstractButton>();
		for (java.awt.Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof javax.swing.AbstractButton)
				aButtons.add((javax.swing.AbstractButton) aChild);
			if (aChild instanceof java.awt.Container)
				aButtons.addAll(buttons((java.awt.Container) aChild));
		}
		return aButtons;
	}

	/** Waits for a message box, returns its text and closes it. */
	static String takeMessage() throws Exception
	{
		JDialog aDlg = waitFor(() -> {
			// The first showing dialog that contains a JOptionPane is taken as the message box.
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing() && ProgramFixture.find((JDialog) aWindow, JOptionPane.class) != null)
					return (JDialog) aWindow;
			return null;
		});
		// String.valueOf turns a non-string message, or null, into text as well.
		String aText = String.valueOf(ProgramFixture.find(aDlg, JOptionPane.class).getMessage());
		ProgramFixture.onEdt(() -> aDlg.dispose());
		return aText;
	}

	/**
	 * Polls theCondition every 100 ms up to 600 times, about a minute, and returns its first
	 * non-null value. An exception from the condition ends the wait at once.
	 */
	static <T> T waitFor(Callable<T> theCondition) throws Exception
	{
		for (int i = 0; i < 600; i++)
		{
			T aValue = theCondition.call();
			if (aValue != null)
				return aValue;
			Thread.sleep(100);
		}
		// On timeout the failure lists every showing window's class and, for message boxes, their
		// message, to show what blocked the wait.
		StringBuilder aShowing = new StringBuilder();
		for (Window aWindow : Window.getWindows())
			if (aWindow.isShowing())
			{
				aShowing.append(aWindow.getClass().getSimpleName()).append(' ');
				javax.swing.JOptionPane aPane = aWindow instanceof javax.swing.JDialog
						? ProgramFixture.find((javax.swing.JDialog) aWindow, javax.swing.JOptionPane.class) : null;
				if (aPane != null)
					aShowing.append('"').append(aPane.getMessage()).append("\" ");
			}
		throw new AssertionError("timed out; showing: " + aShowing);
	}
}
