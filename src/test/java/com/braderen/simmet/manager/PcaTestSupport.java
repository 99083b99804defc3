/*
 * Shared helpers of the PCA job tests, all driving a running program from the test thread. Reads
 * and clicks happen on the event thread through ProgramFixture.onEdt. Clicks that may open a modal
 * dialog are scheduled with later, and callers then poll with LCMSJobFixture.waitFor or the timed
 * loops of closeMessage and answer. pca and normalizedPCA align the test runs through alignRuns,
 * drive the PCA input dialog through runPCA, and cache the resulting node in static fields. Every
 * later test of the JVM therefore reuses the same PCA. The private dialog fields are reached by
 * reflection, walking up the class chain.
 */
package com.braderen.simmet.manager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;


import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.PeakListData;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.DifferentialAnalysisPCAInputDlg;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.product.data.MenuBundle;

/** Small helpers of the PCA job tests (message boxes, private dialog fields, menu items). */
final class PcaTestSupport
{
	/**
	 * The private constructor prevents instances; every member is static.
	 */
	private PcaTestSupport()
	{
	}

	/** Waits for a showing message box, closes it and returns its message ("" if none came). */
	static String closeMessage(long theMillis) throws Exception
	{
		// Polls every 100 ms until the deadline. It takes the first showing JDialog that contains
		// a JOptionPane and disposes the dialog instead of answering it. String.valueOf turns a
		// null message into "null".
		for (long aEnd = System.currentTimeMillis() + theMillis; System.currentTimeMillis() < aEnd; Thread.sleep(100))
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing())
				{
					JOptionPane aPane = ProgramFixture.find((Container) aWindow, JOptionPane.class);
					if (aPane != null)
					{
						String aMessage = String.valueOf(aPane.getMessage());
						ProgramFixture.onEdt(() -> ((JDialog) aWindow).dispose());
						return aMessage;
					}
				}
		return "";
	}

	/** Sets, on the event thread, the text of a private text field of the dialog. */
	static void setText(Object theDialog, String theField, String theText) throws Exception
	{
		// The field may be declared in a superclass, and setAccessible is needed because it is
		// private.
		Field aField = field(theDialog.getClass(), theField);
		aField.setAccessible(true);
		JTextComponent aText = (JTextComponent) aField.get(theDialog);
		ProgramFixture.onEdt(() -> aText.setText(theText));
	}

	/** A PCA's saved parameters, or null while the program is writing them (the file then reads as nothing). */
	static DifferentialAnalysisPCAParameter param(DifferentialAnalysisModule theModule, int theProfileNo)
	{
		try
		{
			// Only a NullPointerException is turned into null. Any other failure reaches the
			// caller.
			return theModule.getDiffAnalysisDataSearchParam(theProfileNo, 17);
		}
		catch (NullPointerException theException)
		{
			return null;
		}
	}

	/** Reads a private field of the object. */
	static Object get(Object theObject, String theField) throws Exception
	{
		Field aField = field(theObject.getClass(), theField);
		aField.setAccessible(true);
		return aField.get(theObject);
	}

	private static Field field(Class<?> theClass, String theName) throws NoSuchFieldException
	{
		// Walks from the class up through its superclasses, so a field declared in the most
		// derived class wins over one of the same name higher up.
		for (Class<?> aClass = theClass; aClass != null; aClass = aClass.getSuperclass())
			for (Field aField : aClass.getDeclaredFields())
				if (aField.getName().equals(theName))
					return aField;
		throw new NoSuchFieldException(theName);
	}

	/** Clicks, without waiting (it may open a modal dialog), the first showing button whose text is theText. */
	static void clickLater(Container theContainer, String theText) throws Exception
	{
		// The AtomicReference carries the button found on the event thread back to the test
		// thread. The click is then scheduled separately, so a modal dialog it opens cannot block
		// the search.
		AtomicReference<javax.swing.AbstractButton> aButton = new AtomicReference<javax.swing.AbstractButton>();
		ProgramFixture.onEdt(() -> {
			// Buttons are visited in the depth-first order of all, and the first showing match is
			// kept. A hidden button with the same text is skipped.
			for (javax.swing.AbstractButton aFound : all(theContainer, javax.swing.AbstractButton.class))
				if (aButton.get() == null && theText.equals(aFound.getText()) && aFound.isShowing())
					aButton.set(aFound);
		});
		if (aButton.get() == null)
			throw new AssertionError("no button " + theText);
		// Scheduled with later, so the caller returns before any dialog the click opens is closed.
		ProgramFixture.later(() -> aButton.get().doClick());
	}

	/** All components of the type inside the container, depth first. */
	static <T extends Component> java.util.List<T> all(Container theContainer, Class<T> theType)
	{
		java.util.List<T> aList = new java.util.ArrayList<T>();
		// A matching component is added before its own children, and matching children inside a
		// match are also collected.
		for (Component aChild : theContainer.getComponents())
		{
			if (theType.isInstance(aChild))
				aList.add(theType.cast(aChild));
			if (aChild instanceof Container)
				aList.addAll(all((Container) aChild, theType));
		}
		return aList;
	}

	/** The aligned peak list of the two LC-MS test runs (LCMSJobFixture.alignPeakLists, as the peak alignment job does). */
	static synchronized PeakListData alignRuns() throws Exception
	{
		// synchronized, so concurrent callers run the alignment one at a time. The aligned list is
		// then looked up in the program's own module.
		LCMSJobFixture.alignPeakLists();
		return alignedPeakList(ProgramFixture.start());
	}

	/** The aligned peak list made of the test runs' peak lists, or null. */
	static PeakListData alignedPeakList(TopFrame theFrame)
	{
		LCMSModule aModule = theFrame.getLCMSDataAnalysisManager().getLCMSModule();
		for (Object aData : aModule.getAllAlignedPeakListDetails())
		{
			// The base ids come back as strings, so each peak list id is compared as
			// String.valueOf.
			List aBaseIDs = aModule.getListOfPeakListIDs(((PeakListData) aData).getPeakListName());
			int aFound = 0;
			// A sample counts once if some peak list whose name contains it is among the aligned
			// list's bases. The break keeps a sample from being counted twice.
			for (String aSample : LCMSJobFixture.SAMPLES)
				for (Object aDetails : aModule.getAllPeakListDetails())
					if (((PeakListData) aDetails).getPeakListName().contains(aSample)
							&& aBaseIDs.contains(String.valueOf(((PeakListData) aDetails).getPeakListID())))
					{
						aFound++;
						break;
					}
			// The first aligned list that covers every sample in SAMPLES is returned.
			if (aFound == LCMSJobFixture.SAMPLES.length)
				return (PeakListData) aData;
		}
		return null;
	}

	/**
	 * Runs a PCA on the test runs' aligned peak list in the PCA input dialog (as the PCA job does behind the demo check):
	 * the base peak lists as one sample, Lock Parameters, Calculate PCA; returns its "PCA Loading and Score Data" node.
	 */
	static DifferentialAnalysisTreeNode runPCA(TopFrame theFrame, PeakListData theAligned) throws Exception
	{
		return runPCA(theFrame, theAligned, null);
	}

	/** As runPCA; with a normalization radio button field name, first normalizes with it (as the dialog's Normalization Algorithm does). */
	static DifferentialAnalysisTreeNode runPCA(TopFrame theFrame, PeakListData theAligned, String theNormalization) throws Exception
	{
		DifferentialAnalysisModule aModule = theFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		// The last PCA number is read before the run, so that completion shows as an increase.
		int aLastPCA = aModule.lastPCANo();
		DifferentialAnalysisPCAInputDlg aDlg = openPCAInput(theFrame, theAligned);
		clickLater(aDlg, "Lock Parameters");
		// Answers, with option 0, the question that Lock Parameters raises, waiting up to 10000 ms
		// for it to appear.
		answer(0, 10000);
		if (theNormalization != null)
		{
			NormalizationAlgorithmDlg aNormalizationDlg = normalize(() -> theFrame.getDifferentialAnalysisManager().showNormalizationAlgorithmDlg(false),
					"itsDataNormalizationTechniqueCheckBox", theNormalization);
			// The normalization dialog must be closed before Calculate PCA is clicked.
			LCMSJobFixture.waitFor(() -> aNormalizationDlg.isShowing() ? null : Boolean.TRUE);
		}
		ProgramFixture.click(aDlg, "Calculate PCA");
		// The PCA is done once a newer number exists and no progress dialog is showing. A null
		// node from loadingScoreNode keeps the wait going.
		return LCMSJobFixture.waitFor(() -> aModule.lastPCANo() > aLastPCA && ProgramFixture.waitForWindow(SMProgressBarDlg.class, 1) == null
				? loadingScoreNode(theFrame, aModule.lastPCANo()) : null);
	}

	/** Opens the Normalization Algorithm dialog with theOpen, clicks its buttons (private field names) in order, then OK without waiting. */
	static NormalizationAlgorithmDlg normalize(Runnable theOpen, String... theButtons) throws Exception
	{
		// The opener is scheduled, not waited for, because the dialog may be modal.
		ProgramFixture.later(theOpen);
		NormalizationAlgorithmDlg aDlg = ProgramFixture.waitForWindow(NormalizationAlgorithmDlg.class, 10000);
		for (String aName : theButtons)
		{
			AbstractButton aButton = (AbstractButton) get(aDlg, aName);
			// doClick toggles check boxes, so naming the same button twice undoes the first click.
			ProgramFixture.onEdt(() -> aButton.doClick());
		}
		// OK is scheduled, and the caller waits for the dialog to close.
		clickLater(aDlg, "OK");
		return aDlg;
	}

	/** A PCA's "PCA Loading and Score Data" node in the tree (after the PCA is done), or null. */
	static DifferentialAnalysisTreeNode loadingScoreNode(TopFrame theFrame, int thePCAID) throws Exception
	{
		DifferentialAnalysisModule aModule = theFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		// A node matches when its file type is the loading-and-score type and its profile number
		// maps to thePCAID.
		for (DifferentialAnalysisTreeNode aNode : pcaNodes(theFrame))
			if (aNode.getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"))
					&& aModule.getPCAIdForProfileID(aNode.getParentProfileNo()) == thePCAID)
				return aNode;
		return null;
	}

	/** A PCA of the test runs normalized by median peak ratio, made once per JVM: its "PCA Loading and Score Data" node. */
	static synchronized DifferentialAnalysisTreeNode normalizedPCA() throws Exception
	{
		// Built on the first call with median peak ratio normalization, then returned unchanged
		// for the rest of the JVM.
		if (itsNormalizedPCANode == null)
		{
			PeakListData aAligned = alignRuns();
			itsNormalizedPCANode = runPCA(ProgramFixture.start(), aAligned, "itsNormalizeUsingMedianPeakRatioRadioButton");
		}
		return itsNormalizedPCANode;
	}

	/**
	 * Cache of normalizedPCA; null until its first call completes.
	 */
	private static DifferentialAnalysisTreeNode itsNormalizedPCANode;

	/** A PCA of the test runs, made once per JVM: its "PCA Loading and Score Data" node. */
	static synchronized DifferentialAnalysisTreeNode pca() throws Exception
	{
		// Built on the first call without normalization, then reused.
		if (itsPCANode == null)
		{
			PeakListData aAligned = alignRuns();
			itsPCANode = runPCA(ProgramFixture.start(), aAligned);
		}
		return itsPCANode;
	}

	/**
	 * Cache of pca; null until its first call completes.
	 */
	private static DifferentialAnalysisTreeNode itsPCANode;

	/** Opens the PCA node (as now in the tree), as a click on it does; returns the view it opens. */
	static SeqInternalFrame open(TopFrame theFrame, DifferentialAnalysisTreeNode theNode) throws Exception
	{
		// Reopens the node by its own file type, looked up again in the current tree.
		return open(theFrame, theNode, theNode.getFileType());
	}

	/** Opens the node of the file type (a MenuBundle PCA_FILE_TYPE_* value) of the node's PCA, as a click on it does. */
	static SeqInternalFrame open(TopFrame theFrame, DifferentialAnalysisTreeNode thePCANode, String theFileType) throws Exception
	{
		// The first JTree found in the frame is taken as the project tree.
		JTree aTree = ProgramFixture.find(theFrame, JTree.class);
		AtomicReference<java.awt.Rectangle> aBounds = new AtomicReference<java.awt.Rectangle>();
		// The last node with the same parent profile number and file type wins. Its path is made
		// visible and scrolled to, and a null bounds means it is not laid out yet, so the wait
		// repeats.
		DifferentialAnalysisTreeNode theNode = LCMSJobFixture.waitFor(() -> {
			DifferentialAnalysisTreeNode aNode = null;
			for (DifferentialAnalysisTreeNode aTreeNode : pcaNodes(theFrame))
				if (aTreeNode.getParentProfileNo() == thePCANode.getParentProfileNo() && aTreeNode.getFileType().equals(theFileType))
					aNode = aTreeNode;
			if (aNode == null)
				return null;
			javax.swing.tree.TreePath aPath = new javax.swing.tree.TreePath(aNode.getPath());
			ProgramFixture.onEdt(() -> {
				aTree.makeVisible(aPath);
				aTree.scrollPathToVisible(aPath);
				aBounds.set(aTree.getPathBounds(aPath));
			});
			return aBounds.get() == null ? null : aNode;
		});
		// A single left-button MOUSE_CLICKED event is sent straight to the tree. It lands 5 px
		// inside the row's left edge, at half its height.
		ProgramFixture.later(() -> aTree.dispatchEvent(new java.awt.event.MouseEvent(aTree, java.awt.event.MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, aBounds.get().x + 5, aBounds.get().y + aBounds.get().height / 2, 1, false,
				java.awt.event.MouseEvent.BUTTON1)));
		// Done when the active frame shows a node of the same profile number and file type.
		return LCMSJobFixture.waitFor(() -> {
			SeqInternalFrame aView = TopFrame.ACTIVE_FRAME;
			return aView != null && aView.getDifferentialAnalysisTreeNode() != null
					&& aView.getDifferentialAnalysisTreeNode().getParentProfileNo() == theNode.getParentProfileNo()
					&& aView.getDifferentialAnalysisTreeNode().getFileType().equals(theNode.getFileType()) ? aView : null;
		});
	}

	/** The PCA (differential analysis) nodes of the project tree. */
	static List<DifferentialAnalysisTreeNode> pcaNodes(TopFrame theFrame) throws Exception
	{
		// The tree is read on the event thread. Depth-first order puts children before their
		// parents in the list.
		List<DifferentialAnalysisTreeNode> aNodes = new java.util.ArrayList<DifferentialAnalysisTreeNode>();
		ProgramFixture.onEdt(() -> {
			JTree aTree = ProgramFixture.find(theFrame, JTree.class);
			java.util.Enumeration aAll = ((DefaultMutableTreeNode) aTree.getModel().getRoot()).depthFirstEnumeration();
			while (aAll.hasMoreElements())
			{
				Object aNode = aAll.nextElement();
				if (aNode instanceof DifferentialAnalysisTreeNode)
					aNodes.add((DifferentialAnalysisTreeNode) aNode);
			}
		});
		return aNodes;
	}

	/** Opens the PCA input dialog (as the PCA job does behind the demo check) on the aligned peak list, its base lists in the table. */
	static DifferentialAnalysisPCAInputDlg openPCAInput(TopFrame theFrame, PeakListData theAligned) throws Exception
	{
		DifferentialAnalysisManager aManager = theFrame.getDifferentialAnalysisManager();
		ProgramFixture.later(() -> {
			// The chromatogram view is switched off before the PCA dialog is shown.
			aManager.setIsShowViewChromatogram(false);
			aManager.showDifferentialAnalysisDlg();
		});
		DifferentialAnalysisPCAInputDlg aDlg = ProgramFixture.waitForWindow(DifferentialAnalysisPCAInputDlg.class, 30000);
		// Every radio button whose text equals the aligned list's name is selected.
		JList aAlignedList = (JList) get(aDlg, "itsAlignedPeaklistRadioButtonList");
		ProgramFixture.onEdt(() -> {
			for (int i = 0; i < aAlignedList.getModel().getSize(); i++)
			{
				JRadioButton aButton = (JRadioButton) aAlignedList.getModel().getElementAt(i);
				if (aButton.getText().equals(theAligned.getPeakListName()))
					aButton.setSelected(true);
			}
		});
		JTable aTable = aDlg.getSelectedPeakListTable();
		// The table is filled only when it is empty.
		if (aTable.getRowCount() == 0)
		{
			JList aBaseList = (JList) get(aDlg, "itsBasePeakListCheckBoxList");
			ProgramFixture.onEdt(() -> {
				// Every element from index 1 on is ticked. Element 0 is left as it is.
				for (int i = 1; i < aBaseList.getModel().getSize(); i++)
					((JCheckBox) aBaseList.getModel().getElementAt(i)).setSelected(true);
			});
			// The ticked lists are then submitted with the >> button.
			ProgramFixture.click(aDlg, ">>");
		}
		return aDlg;
	}

	/** Waits for a showing option pane (a question), answers it with theOption and returns its message ("" if none came). */
	static String answer(int theOption, long theMillis) throws Exception
	{
		// Works like closeMessage, but sets the pane's value instead of disposing the dialog.
		// Setting the value closes a dialog made by JOptionPane, and for a confirm dialog 0 is
		// YES_OPTION.
		for (long aEnd = System.currentTimeMillis() + theMillis; System.currentTimeMillis() < aEnd; Thread.sleep(100))
			for (Window aWindow : Window.getWindows())
				if (aWindow instanceof JDialog && aWindow.isShowing())
				{
					JOptionPane aPane = ProgramFixture.find((Container) aWindow, JOptionPane.class);
					if (aPane != null)
					{
						String aMessage = String.valueOf(aPane.getMessage());
						ProgramFixture.onEdt(() -> aPane.setValue(Integer.valueOf(theOption)));
						return aMessage;
					}
				}
		return "";
	}

	/** Clicks, without waiting, the menu-bar item of the frame whose text is theText. */
	static void clickMenuItem(javax.swing.JFrame theFrame, String theText) throws Exception
	{
		// Menus are searched in menu-bar order, and the search stops at the first match.
		AtomicReference<JMenuItem> aItem = new AtomicReference<JMenuItem>();
		ProgramFixture.onEdt(() -> {
			for (int i = 0; i < theFrame.getJMenuBar().getMenuCount(); i++)
				if (aItem.get() == null)
					aItem.set(findItem(theFrame.getJMenuBar().getMenu(i), theText));
		});
		if (aItem.get() == null)
			throw new AssertionError("no menu item " + theText);
		ProgramFixture.later(() -> aItem.get().doClick());
	}

	private static JMenuItem findItem(JMenu theMenu, String theText)
	{
		// JMenuBar.getMenu returns null for a bar component that is not a JMenu.
		if (theMenu == null)
			return null;
		// Submenus are searched recursively and are never returned themselves, even when their
		// text matches. Separators are skipped.
		for (Component aChild : theMenu.getMenuComponents())
		{
			if (aChild instanceof JMenu)
			{
				JMenuItem aFound = findItem((JMenu) aChild, theText);
				if (aFound != null)
					return aFound;
			}
			else if (aChild instanceof JMenuItem && theText.equals(((JMenuItem) aChild).getText()))
				return (JMenuItem) aChild;
		}
		return null;
	}
}
