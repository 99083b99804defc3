package com.braderen.simmet.manager;

import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectSteps;
import com.braderen.simmet.app.ProgramFixture;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.gui.MSDataSearchDlg;
import com.braderen.simmet.utility.ServerInfo;
import com.sun.net.httpserver.HttpServer;

/** Steps the export and report job tests share: a searched demo profile, a fresh output folder, a dialog's file field. */
final class ExportSteps
{
	private ExportSteps()
	{
	}

	/**
	 * Shows Profile2 (a positive-mode peak list) and, unless it has results, runs its first MS search ([M+H]). Not activated the
	 * dialog locks polarity and adducts; they are set as an activated user sets them.
	 */
	static ProfileTreeNode searchedProfile() throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		ProfileTreeNode aNode = MSDataSearchJobTest.selectProfile(aFrame, "Profile2");
		if (aFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aNode.getProfileNumber(), "").isEmpty())
		{
			ProjectSteps.fire(aFrame.getMSDataSearchAction());
			MSDataSearchDlg aDlg = ProgramFixture.waitForWindow(MSDataSearchDlg.class, 20000);
			assertNotNull("MS search dialog", aDlg);
			ProgramFixture.onEdt(() -> choose(aDlg));
			MSDataSearchJobTest.clickLater(aDlg, "Search");
			MSDataSearchJobTest.waitQuietly(60000);
		}
		return aNode;
	}

	/**
	 * Points the program at a server that accepts the connection but answers every request with 500, until the returned
	 * step is run.
	 */
	static AutoCloseable failingServer(TopFrame theFrame) throws Exception
	{
		HttpServer aServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		aServer.createContext("/", theExchange -> {
			theExchange.sendResponseHeaders(500, -1);
			theExchange.close();
		});
		aServer.start();
		Field aURL = ServerInfo.class.getDeclaredField("itsSimMetaboliteServerURL");
		aURL.setAccessible(true);
		Object aStandIn = aURL.get(theFrame.getServerInfoObj());
		aURL.set(theFrame.getServerInfoObj(), "http://127.0.0.1:" + aServer.getAddress().getPort() + "/simmet");
		return () -> {
			aURL.set(theFrame.getServerInfoObj(), aStandIn);
			aServer.stop(0);
		};
	}

	private static void choose(Container theContainer)
	{
		for (java.awt.Component aChild : theContainer.getComponents())
		{
			if (aChild.getClass() == JComboBox.class)
				((JComboBox) aChild).setSelectedItem("Positive");
			if (aChild instanceof JList && ((JList) aChild).getModel().getSize() > 0
					&& ((JList) aChild).getModel().getElementAt(0) instanceof JCheckBox
					&& "[M+H]".equals(((JCheckBox) ((JList) aChild).getModel().getElementAt(0)).getText()))
				((JCheckBox) ((JList) aChild).getModel().getElementAt(0)).setSelected(true);
			if (aChild instanceof Container)
				choose((Container) aChild);
		}
	}

	/** Shows the tree node in the sequence window as a click on it does. */
	static void show(TopFrame theFrame, javax.swing.tree.DefaultMutableTreeNode theNode) throws Exception
	{
		javax.swing.JTree aTree = ProgramFixture.find(theFrame, javax.swing.JTree.class);
		javax.swing.tree.TreePath aPath = new javax.swing.tree.TreePath(theNode.getPath());
		java.awt.Rectangle[] aBounds = new java.awt.Rectangle[1];
		ProgramFixture.onEdt(() -> {
			aTree.scrollPathToVisible(aPath);
			aBounds[0] = aTree.getPathBounds(aPath);
			aTree.setSelectionPath(aPath);
		});
		ProgramFixture.later(() -> aTree.dispatchEvent(new java.awt.event.MouseEvent(aTree, java.awt.event.MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, aBounds[0].x + 5, aBounds[0].y + 5, 1, false,
				java.awt.event.MouseEvent.BUTTON1)));
		MSDataSearchJobTest.waitQuietly(60000);
	}

	/** Opens the node of that file type (PCA_FILE_TYPE_*) of the PCA of the two LC-MS test runs (jpca's PcaTestSupport.pca()). */
	static com.braderen.simmet.gui.SeqInternalFrame pcaView(com.braderen.simmet.data.DifferentialAnalysisTreeNode thePCA, String theFileType) throws Exception
	{
		TopFrame aFrame = ProgramFixture.start();
		com.braderen.simmet.database.DifferentialAnalysisModule aModule = aFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule();
		int aPCAID = aModule.getPCAIdForProfileID(thePCA.getParentProfileNo());
		com.braderen.simmet.data.DifferentialAnalysisTreeNode aNode = null;
		for (com.braderen.simmet.data.DifferentialAnalysisTreeNode aTreeNode : PcaTestSupport.pcaNodes(aFrame))
			if (aTreeNode.getFileType().equals(com.braderen.product.data.MenuBundle.getValue(theFileType))
					&& aModule.getPCAIdForProfileID(aTreeNode.getParentProfileNo()) == aPCAID)
				aNode = aTreeNode;
		assertNotNull(theFileType + " node", aNode);
		com.braderen.simmet.gui.SeqInternalFrame aView = PcaTestSupport.open(aFrame, aNode);
		MSDataSearchJobTest.waitQuietly(60000);
		return aView;
	}

	/** Titles and texts of the showing dialogs (for failure messages). */
	static String showing()
	{
		StringBuilder aText = new StringBuilder();
		for (java.awt.Window aWindow : java.awt.Window.getWindows())
			if (aWindow instanceof javax.swing.JDialog && aWindow.isShowing())
				aText.append(((javax.swing.JDialog) aWindow).getTitle()).append(": ").append(MSDataSearchJobTest.text(aWindow)).append("; ");
		return aText.toString();
	}

	/** A new empty folder for one export. */
	static File folder() throws Exception
	{
		return Files.createTempDirectory("jexport").toFile();
	}

	/** Types the path into the dialog's first text field holding a path (its "Export to File/Folder" field). */
	static void setPath(Container theDialog, File theFile) throws Exception
	{
		JTextField[] aField = new JTextField[1];
		ProgramFixture.onEdt(() -> aField[0] = pathField(theDialog));
		assertNotNull("file field", aField[0]);
		ProgramFixture.onEdt(() -> aField[0].setText(theFile.getPath()));
	}

	private static JTextField pathField(Container theContainer)
	{
		for (java.awt.Component aChild : theContainer.getComponents())
		{
			if (aChild instanceof JTextField && ((JTextField) aChild).getText().contains(File.separator))
				return (JTextField) aChild;
			if (aChild instanceof Container && pathField((Container) aChild) != null)
				return pathField((Container) aChild);
		}
		return null;
	}
}
