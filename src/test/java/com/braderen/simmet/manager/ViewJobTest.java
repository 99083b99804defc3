/*
 * Drives the view and chart actions of the main window against the demo project's raw peak lists.
 * Peak lists are found by name under the raw data node and selected in the tree; the action is
 * fired, and the dialog it opens is awaited and inspected. Tests that change data work on a copy
 * of the demo and reopen the demo project in finally, so later tests start from it again. Dialogs
 * left open are closed before and after every test.
 */
package com.braderen.simmet.manager;

import static com.braderen.product.manager.ProjectSteps.action;
import static com.braderen.product.manager.ProjectSteps.answer;
import static com.braderen.product.manager.ProjectSteps.child;
import static com.braderen.product.manager.ProjectSteps.click;
import static com.braderen.product.manager.ProjectSteps.copyOfDemo;
import static com.braderen.product.manager.ProjectSteps.demoProject;
import static com.braderen.product.manager.ProjectSteps.fire;
import static com.braderen.product.manager.ProjectSteps.open;
import static com.braderen.product.manager.ProjectSteps.tree;
import static com.braderen.product.manager.ProjectSteps.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.product.data.IAppParameters;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.AverageProfileInfo;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.AverageProfileDetailsDlg;
import com.braderen.simmet.gui.ChartsAndFreqSelectChartsDlg;
import com.braderen.simmet.gui.ChartsAndFreqSelectedFilesDlg;
import com.braderen.simmet.gui.ChemicalTaxonomyPieChartDlg;
import com.braderen.simmet.gui.MSDataSearchDlg;
import com.braderen.simmet.gui.IsotopeViewDialog;
import com.braderen.simmet.gui.LoadScanDialog;
import com.braderen.simmet.gui.MetaboliteChartDialog;

/**
 * Plot spectrum, charts and frequency table, isotopes, averaged-profile details, status bar and toolbar,
 * each through its main-window action on the demo project's peak lists.
 */
public class ViewJobTest
{
	/**
	 * Looks up the child with the given name under the raw data node of the main tree; the cast
	 * assumes that child is a ProfileTreeNode.
	 */
	private static ProfileTreeNode peakList(String theName) throws Exception
	{
		JTree aTree = tree();
		TreeNode aRaw = child((TreeNode) aTree.getModel().getRoot(), MenuBundle.getValue("RAWDATA_NODE"));
		return (ProfileTreeNode) child(aRaw, theName);
	}

	@Test(timeout = 120000)
	public void plotSpectrumOfTheShownPeakList() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		// A peak list is selected first so the plot action has something to plot; the dialog title
		// is then compared with the bundle's spectrum title.
		click(peakList("Profile1"));
		fire(aFrame.getAnnotationPlotSpectrumAction());
		MetaboliteChartDialog aDialog = ProgramFixture.waitForWindow(MetaboliteChartDialog.class, 15000);
		assertNotNull("spectrum window", aDialog);
		assertEquals(MenuBundle.getValue("MASS_SPECTRUM"), aDialog.getTitle());
		ProgramFixture.onEdt(() -> aDialog.dispose());
	}

	/** The dialog's table of peak lists to choose from (the one with the check box column). */
	private static JTable peakListTable(Container theContainer)
	{
		// Tables with fewer than three columns, or whose third column is not Boolean, are
		// rejected.
		return table(theContainer, aTable -> aTable.getColumnCount() > 2 && aTable.getColumnClass(2) == Boolean.class);
	}

	/** The first table in theContainer, at any depth, that theKind accepts. */
	private static JTable table(Container theContainer, Predicate<JTable> theKind)
	{
		// Each child is tested before its own children are searched, so the first match in
		// depth-first order wins; null comes back when no table matches.
		for (Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof JTable && theKind.test((JTable) aChild))
				return (JTable) aChild;
			JTable aFound = aChild instanceof Container ? table((Container) aChild, theKind) : null;
			if (aFound != null)
				return aFound;
		}
		return null;
	}

	/**
	 * Running before and after each test keeps a dialog left open by a failing test from being
	 * found by the next test's waitForWindow.
	 */
	@Before
	@After
	public void closeLeftWindows() throws Exception
	{
		ProjectSteps.closeDialogs();
	}

	/** Charts & Freq. Table on one raw peak list: its files dialog, with the list added, is accepted. */
	private static void chartsFor(String thePeakList) throws Exception
	{
		fire(ProgramFixture.start().getChartAndFreqAction());
		ChartsAndFreqSelectedFilesDlg aDialog = ProgramFixture.waitForWindow(ChartsAndFreqSelectedFilesDlg.class, 15000);
		JList aKinds = ProgramFixture.find(aDialog, JList.class);
		// The first kind in the list is selected, then every row whose name in column 1 equals the
		// peak list has its column 2 box ticked, all on the event thread.
		ProgramFixture.onEdt(() -> ((JRadioButton) aKinds.getModel().getElementAt(0)).setSelected(true));
		JTable aPeakLists = peakListTable(aDialog);
		ProgramFixture.onEdt(() -> {
			for (int aRow = 0; aRow < aPeakLists.getRowCount(); aRow++)
				if (thePeakList.equals(aPeakLists.getValueAt(aRow, 1)))
					aPeakLists.setValueAt(Boolean.TRUE, aRow, 2);
		});
		ProgramFixture.click(aDialog, MenuBundle.getValue("ADD"));
		// OK is clicked later because it may open a modal message or dialog, which the caller then
		// reads or waits for.
		ProjectSteps.clickLater(aDialog, "OK");
	}

	@Test(timeout = 240000)
	public void chartsAndFrequencyTableNeedASearchThenDrawTheTaxonomy() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		try
		{
			copyOfDemo("JobCharts");
			MetaboliteModule aModule = aFrame.getMetaboliteManager().getMetaboliteModule();
			// With Profile3's search results deleted, the charts action refuses with the
			// perform-search message; answer("OK") returns that message's text after dismissing
			// it.
			aModule.deleteMSDataSearchResults(peakList("Profile3").getProfileNumber());
			chartsFor("Profile3");
			assertEquals(MSGBundle.getValue("PERFORM_SEARCH_BEFORE_CHART_AND_FREQUENCT_TABLE"), answer("OK"));

			// an MS search of Profile1 as the MS Search job runs it, after a first (activated) search stored its
			// parameters and marked the peak list searched
			ProfileTreeNode aNode = peakList("Profile1");
			// Profile2 is selected first so that selecting Profile1 is a real change of selection.
			click(peakList("Profile2"));
			click(aNode);
			MSDataSearchParameters aParams = new MSDataSearchParameters();
			aParams.setPolarity("Negative");
			aParams.setAdductList(new ArrayList(Arrays.asList("[M-H]")));
			aParams.setDBSourceList(new ArrayList(Arrays.asList(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH)));
			// The stored search parameters are replaced and the peak list's search type updated,
			// the state the comment above describes, before the search dialog opens.
			aModule.deleteSearchParam(aNode.getProfileNumber(), 4);
			aModule.addMSDataSearchParam(aNode.getProfileNumber(), aParams);
			((MSProfileModule) aFrame.getProfileManager().getProfileModule()).updateMSProfileInfoSearchType(aNode.getProfileNumber(), 1);
			fire(aFrame.getMSDataSearchAction());
			ProjectSteps.clickLater(ProgramFixture.waitForWindow(MSDataSearchDlg.class, 20000), "Search");
			// Polls every 200 ms for up to 60 s until Profile1 has search results; on timeout it
			// simply falls through, and the charts dialog assertion below fails instead.
			for (long aEnd = System.currentTimeMillis() + 60000; System.currentTimeMillis() < aEnd
					&& aModule.getMSDataSearchResultDataVector(aNode.getProfileNumber(), "").isEmpty();)
				Thread.sleep(200);
			waitIdle();

			chartsFor("Profile1");
			ChartsAndFreqSelectChartsDlg aCharts = ProgramFixture.waitForWindow(ChartsAndFreqSelectChartsDlg.class, 20000);
			assertNotNull("charts dialog (search results found)", aCharts);
			ProgramFixture.click(aCharts, MenuBundle.getValue("SUPERCLASS_TITLE"));
			ProjectSteps.clickLater(aCharts, "OK");
			assertNotNull("pie chart of the super classes", ProgramFixture.waitForWindow(ChemicalTaxonomyPieChartDlg.class, 30000));
		}
		finally
		{
			ProjectSteps.closeDialogs();
			// Reopening the demo project in finally leaves the application on the demo even when
			// an assertion failed.
			open(demoProject());
		}
	}

	/**
	 * Charts & Freq. Table with three peak lists added and the selected table sorted by name (a peak list renamed
	 * first, so name order is not the order they were added in): Remove on the first row removes and unchecks the
	 * list shown in that row.
	 */
	@Test(timeout = 180000)
	public void chartsAndFrequencyTableRemovesTheRowSelectedInTheSortedTable() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		try
		{
			// Profile3 is renamed Blank, so the name sort puts it first: Blank, Profile1,
			// Profile2, whatever order the lists were added in.
			JTree aTree = copyOfDemo("JobChartsRemove");
			click(peakList("Profile3"));
			// Editing starts in one event-thread task and the text is set in a later one, so the
			// editor's text field exists in the tree when find looks for it.
			ProgramFixture.onEdt(() -> {
				aTree.setEditable(true);
				aTree.startEditingAtPath(aTree.getSelectionPath());
			});
			ProgramFixture.onEdt(() -> {
				ProgramFixture.find(aTree, JTextField.class).setText("Blank");
				aTree.stopEditing();
			});
			fire(aFrame.getChartAndFreqAction());
			ChartsAndFreqSelectedFilesDlg aDialog = ProgramFixture.waitForWindow(ChartsAndFreqSelectedFilesDlg.class, 15000);
			JList aKinds = ProgramFixture.find(aDialog, JList.class);
			JTable aPeakLists = peakListTable(aDialog);
			List aAdded = Arrays.asList("Profile1", "Profile2", "Blank");
			ProgramFixture.onEdt(() -> {
				((JRadioButton) aKinds.getModel().getElementAt(0)).setSelected(true);
				for (int aRow = 0; aRow < aPeakLists.getRowCount(); aRow++)
					if (aAdded.contains(aPeakLists.getValueAt(aRow, 1)))
						aPeakLists.setValueAt(Boolean.TRUE, aRow, 2);
			});
			ProgramFixture.click(aDialog, MenuBundle.getValue("ADD"));
			// The selected-lists table is the one whose column 1 header is the bundle's
			// selected-peak-lists title.
			JTable aSelected = table(aDialog, aTable -> MenuBundle.getValue("SELECTED_PEAKLISTS").equals(aTable.getColumnName(1)));
			ProgramFixture.onEdt(() -> {
				// a click on the name column's header sorts by name, then the first row is selected
				JTableHeader aHeader = aSelected.getTableHeader();
				Rectangle aName = aHeader.getHeaderRect(1);
				// A synthetic click 5 px inside column 1's header rectangle reaches the header's
				// own listeners, which sort the table by name.
				aHeader.dispatchEvent(new MouseEvent(aHeader, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						aName.x + 5, aName.y + 5, 1, false, MouseEvent.BUTTON1));
				aSelected.setRowSelectionInterval(0, 0);
			});
			// This confirms the sort happened: row 0 in view order is Blank, so Remove must act on
			// the row as shown.
			assertEquals("Blank", aSelected.getValueAt(0, 1));
			ProgramFixture.click(aDialog, MenuBundle.getValue("REMOVE"));
			List aLeft = new ArrayList();
			for (int aRow = 0; aRow < aSelected.getRowCount(); aRow++)
				aLeft.add(aSelected.getValueAt(aRow, 1));
			// After Remove the rows left, read in view order, must be exactly Profile1 and
			// Profile2.
			assertEquals("peak lists left after Remove", "[Profile1, Profile2]", aLeft.toString());
			for (int aRow = 0; aRow < aPeakLists.getRowCount(); aRow++)
				if (aAdded.contains(aPeakLists.getValueAt(aRow, 1)))
					assertEquals("checked: " + aPeakLists.getValueAt(aRow, 1), !"Blank".equals(aPeakLists.getValueAt(aRow, 1)), aPeakLists.getValueAt(aRow, 2));
		}
		finally
		{
			ProjectSteps.closeDialogs();
			open(demoProject());
		}
	}

	/**
	 * An mzXML run whose MS/MS precursors sit on an isotope cluster in their parent scan, one on M and one on M+1: View
	 * Isotopes of each MS/MS scan lists the cluster from M, and the M+1 precursor is corrected to M.
	 */
	@Test(timeout = 240000)
	public void viewIsotopesOfALoadedMSMSScan() throws Exception
	{
		TopFrame aFrame = LoadJobs.refusedInDemo(MenuBundle.getValue("MZXML_SUBMENU"));
		String aName = LoadJobs.name("Isotopes");
		AtomicBoolean aDone = LoadJobs.load(aFrame, "mzXML", LoadJobs.copy(new File("../src/test/resources/load/Isotopes.mzXML"), aName + ".mzXML"));
		LoadJobs.choose(LoadScanDialog.class);
		LoadJobs.finish(aDone);
		// After the load finishes the demo project is opened again, and the loaded run is then
		// found by name under its raw data node.
		open(demoProject());
		List aNodes = new ArrayList();
		TreeNode aRaw = child((TreeNode) tree().getModel().getRoot(), MenuBundle.getValue("RAWDATA_NODE"));
		// depthFirstEnumeration visits every descendant of the run; only ProfileTreeNodes whose
		// default parameters report MS level 2 are kept, and there must be two of them, one per
		// precursor.
		for (Enumeration aChildren = ((DefaultMutableTreeNode) child(aRaw, aName)).depthFirstEnumeration(); aChildren.hasMoreElements();)
		{
			Object aChild = aChildren.nextElement();
			if (aChild instanceof ProfileTreeNode && ((ProfileTreeNode) aChild).getDefaultParamObj().getMSLevel() == 2)
				aNodes.add(aChild);
		}
		assertEquals(2, aNodes.size());
		for (Object aNode : aNodes)
		{
			// Both labels must show 181.0707, so the precursor that sat on M+1 has been moved to
			// M.
			assertTrue(aNode.toString(), aNode.toString().contains("@181.0707_"));
			click((ProfileTreeNode) aNode);
			fire(action("viewIsotopesAction"));
			IsotopeViewDialog aDialog = ProgramFixture.waitForWindow(IsotopeViewDialog.class, 15000);
			assertNotNull("isotope window", aDialog);
			assertTrue(ProgramFixture.find(aDialog, JLabel.class).getText(), ProgramFixture.find(aDialog, JLabel.class).getText().contains("181.0707"));
			JTable aTable = ProgramFixture.find(aDialog, JTable.class);
			List aCluster = new ArrayList();
			// Each row becomes "m/z intensity"; the expected rows step by about 1.0034 in m/z
			// (181.0707, 182.0741, 183.0774), the cluster from M.
			for (int aRow = 0; aRow < aTable.getRowCount(); aRow++)
				aCluster.add(aTable.getValueAt(aRow, 0) + " " + aTable.getValueAt(aRow, 1));
			assertEquals("[181.0707 1000.0, 182.0741 110.0, 183.0774 20.0]", aCluster.toString());
			ProgramFixture.click(aDialog, MenuBundle.getValue("CLOSE"));
			// Close must hide the dialog, not just leave it behind other windows.
			assertFalse(aDialog.isShowing());
		}
	}

	@Test(timeout = 180000)
	public void averagedProfileDetailsListTheScansAveraged() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		try
		{
			copyOfDemo("JobAverageDetails");
			ProfileTreeNode aNode = peakList("Profile3");
			// Two scans are stored for Profile3, Scan1 at 1.5 and Scan2 at 3.0 in minutes, so the
			// details dialog must list exactly two rows.
			AverageProfileDetails aDetails = new AverageProfileDetails();
			aDetails.setProfileName("Profile3");
			aDetails.setMSLevel(1);
			aDetails.setProfileRetentionTimeUnit("min");
			List aScans = new ArrayList();
			for (int i = 1; i <= 2; i++)
			{
				AverageProfileInfo aScan = new AverageProfileInfo();
				aScan.setScanName("Scan" + i);
				aScan.setScanNo(i);
				aScan.setRetentionTime(String.valueOf(1.5 * i));
				aScans.add(aScan);
			}
			aDetails.setAverageProfileInfoList(aScans);
			((MSProfileModule) aFrame.getProfileManager().getProfileModule()).addAverageProfileDetails(aNode.getProfileNumber(), aDetails);

			click(aNode);
			fire(aFrame.getAverageProfileDetailsAction());
			AverageProfileDetailsDlg aDialog = ProgramFixture.waitForWindow(AverageProfileDetailsDlg.class, 15000);
			assertNotNull("averaged-profile details window", aDialog);
			assertEquals(2, ProgramFixture.find(aDialog, JTable.class).getRowCount());
			ProgramFixture.onEdt(() -> aDialog.dispose());
		}
		finally
		{
			open(demoProject());
		}
	}

	@Test(timeout = 60000)
	public void statusBarAndToolbarHideAndShowAgain() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		assertTrue(aFrame.getStatusBar().isVisible());
		fire(action("itsStatusBarAction"));
		// The empty event-thread task returns only after events queued before it are processed, so
		// the visibility checked next reflects the toggle.
		ProgramFixture.onEdt(() -> { });
		assertFalse(aFrame.getStatusBar().isVisible());
		fire(action("itsStatusBarAction"));
		ProgramFixture.onEdt(() -> { });
		assertTrue(aFrame.getStatusBar().isVisible());

		// The toolbar is the first JToolBar found in the frame; each firing of its action flips
		// its visibility.
		javax.swing.JToolBar aToolBar = ProgramFixture.find(aFrame, javax.swing.JToolBar.class);
		fire(action("itsToolBarAction"));
		ProgramFixture.onEdt(() -> { });
		assertFalse(aToolBar.isVisible());
		fire(action("itsToolBarAction"));
		ProgramFixture.onEdt(() -> { });
		assertTrue(aToolBar.isVisible());
	}
}
