/*
 * Keeps the single open project and moves it between project files on disk, the shared application
 * database and the main window. Opening reads the serialized ProjectInfo through a
 * class-restricted stream, closes the previous project, points the application database at the new
 * project's folder, opens its connection, checks or converts its version, and only then fills the
 * window and the history. New and save-as projects are first written to disk with the connection
 * closed, then opened through that same path. A failed open leaves no project open and the project
 * actions disabled.
 */
package com.braderen.product.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.History;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ProjectTreePanel;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Creates, opens, copies ("save as") and closes projects. A project is the file
 * &lt;dir&gt;/&lt;name&gt;.&lt;APP_EXTN&gt; holding the serialized ProjectInfo, and the folder
 * &lt;dir&gt;/&lt;name&gt; holding its database &lt;name&gt;.h2.db and profile details.
 * Every project opened is put first in the application's History.
 */
public class ProjectManager
{
	/**
	 * The main window, which also gives access to the application, its database, history and
	 * status bar.
	 */
	private TopFrame itsTopFrame;
	/**
	 * Folder the chooser starts in while no project is open.
	 */
	private String itsDefaultProjectDir;
	/**
	 * When true, opening shows a small modeless progress dialog while the window is filled.
	 */
	private boolean isOpenPrjPrgBar;
	/**
	 * Null until a project is opened; chooseProjectFile checks it for the start folder, while
	 * saveAsProject and openProjectWithPrgBar expect it set.
	 */
	private ProjectInfo itsProjectInfo;

	public ProjectManager(TopFrame theTopFrame, String theDefaultProjectDir, boolean theOpenPrjPrgBar) throws Exception
	{
		itsTopFrame = theTopFrame;
		itsDefaultProjectDir = theDefaultProjectDir;
		isOpenPrjPrgBar = theOpenPrjPrgBar;
		// The default folder is made up front, with any missing parents, so the first chooser can
		// start there.
		File aDefaultDir = new File(theDefaultProjectDir);
		if (!aDefaultDir.exists())
			aDefaultDir.mkdirs();
	}

	public ProjectInfo getProjectInfo()
	{
		return itsProjectInfo;
	}

	public void setProjectInfo(ProjectInfo theProjectInfo)
	{
		itsProjectInfo = theProjectInfo;
	}

	/**
	 * The application holds one database object and each project is attached to it in turn with
	 * setDBPathAndName, which is why this class closes the old connection before attaching the
	 * next project.
	 */
	private PAppDataBase getDataBase()
	{
		return itsTopFrame.getApp().getDataBase();
	}

	/**
	 * Reads the project file.
	 */
	public ProjectInfo readProjectInfo(String theProjectFilePath) throws Exception
	{
		// resolveClass is overridden so only classes accepted by isProjectFileClass are loaded;
		// any other class in the stream makes readObject throw InvalidClassException before an
		// instance of it is built.
		ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theProjectFilePath))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass theDesc) throws IOException, ClassNotFoundException
			{
				if (!isProjectFileClass(theDesc.getName()))
					throw new InvalidClassException(theDesc.getName(), "Class not allowed in a project file");
				return super.resolveClass(theDesc);
			}
		};
		ProjectInfo aProjectInfo;
		try
		{
			aProjectInfo = (ProjectInfo) aIn.readObject();
		}
		finally
		{
			// The stream is closed whether reading succeeds or throws; a file holding some other
			// object fails the cast inside the try and the exception reaches the caller.
			aIn.close();
		}
		// The selected-project path is set from where the file was actually read, not from the
		// serialized data.
		aProjectInfo.setSelectedProject(new File(theProjectFilePath));
		return aProjectInfo;
	}

	/**
	 * Works on the class name as the stream reports it: array dimensions are stripped, a
	 * one-letter rest is a primitive element type, and an object element type is unwrapped from
	 * its L...; form. So "[I" becomes "I" and passes, "[Ljava.lang.String;" becomes
	 * "java.lang.String" and passes, "com.braderen.product.data.ProjectInfo" passes, and a class
	 * from any other package fails.
	 */
	private static boolean isProjectFileClass(String theName)
	{
		String aName = theName;
		while (aName.startsWith("["))
			aName = aName.substring(1);
		if (aName.length() == 1)
			return true;
		if (aName.startsWith("L") && aName.endsWith(";"))
			aName = aName.substring(1, aName.length() - 1);
		return aName.startsWith("java.") || aName.startsWith("com.braderen.");
	}

	/**
	 * The whole ProjectInfo is written as one serialized object, replacing any existing file;
	 * readProjectInfo reads it back.
	 */
	private void writeProjectInfo(ProjectInfo theProjectInfo, File theProjectFile) throws Exception
	{
		ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theProjectFile));
		aOut.writeObject(theProjectInfo);
		aOut.close();
	}

	/**
	 * Creates the default project at the given project file path. Its database connection is
	 * closed again afterwards.
	 */
	public ProjectInfo createDefaultProject(String theProjectFilePath) throws Exception
	{
		return createProject(new File(theProjectFilePath));
	}

	/**
	 * Writes a new empty project: its database with all tables and the current version, and
	 * its project file.
	 */
	private ProjectInfo createProject(File theProjectFile) throws Exception
	{
		ProjectInfo aProjectInfo = new ProjectInfo(theProjectFile, PApplication.APP_EXTN);
		File aDBFolder = new File(aProjectInfo.getDatabasePath());
		// An existing folder is reused; one that cannot be made is reported with its path under
		// the invalid-name message.
		if (!aDBFolder.exists() && !aDBFolder.mkdirs())
			throw new Exception(MSGBundle.getValue("INVALID_PRJ_NAME") + " " + aDBFolder);
		// The database is created with the running application's version, the same value
		// checkAndUpdateProject later compares against.
		getDataBase().createDatabase(aProjectInfo.getDatabasePath(), aProjectInfo.getDatabaseName(),
				Float.parseFloat(PApplication.VERSION));
		// The connection is closed again, so callers open the new project through openProject,
		// which attaches and opens it itself.
		getDataBase().closeConnection();
		// The project file is written last, so it exists only if the database was created.
		writeProjectInfo(aProjectInfo, theProjectFile);
		return aProjectInfo;
	}

	/**
	 * Checks that the open project's database can be used by this version. A project of an
	 * earlier version that can be converted is updated when the user agrees.
	 * @return true when the project can be opened
	 */
	public boolean checkAndUpdateProject() throws Exception
	{
		// VERSION is a string parsed as a float, so versions compare numerically: "2.10" parses as
		// 2.1 and matches a project at 2.1.
		float aAppVersion = Float.parseFloat(PApplication.VERSION);
		float aPrjVersion = getDataBase().getVersion();
		String aPrjName = itsProjectInfo.getProjectName();

		if (Float.compare(aPrjVersion, aAppVersion) == 0)
			return true;

		// A project from a newer version is refused; nothing here converts a database down.
		if (aPrjVersion > aAppVersion)
		{
			showMessage(MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG1") + " " + MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG2")
					+ " " + PApplication.APP_NAME + " " + aPrjVersion + ".\n" + MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG3")
					+ " " + PApplication.APP_NAME + " " + PApplication.VERSION + " "
					+ MSGBundle.getValue("NOT_UPDATE_HIGHER_PRJ_MSG4") + " " + PApplication.APP_NAME + " " + aPrjVersion + ".",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Only versions within PREV_VERSION_FROM to PREV_VERSION_TO, bounds included, can be
		// converted. With bounds 1.0 and 2.0 and the application at 2.5, for example, a 1.5
		// project goes on to the question and a 0.9 project is refused here.
		if (aPrjVersion < PApplication.PREV_VERSION_FROM || aPrjVersion > PApplication.PREV_VERSION_TO)
		{
			showMessage(MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG1") + " " + aPrjName + MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG2")
					+ PApplication.APP_NAME + " " + aPrjVersion + " " + MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG3") + "\n"
					+ MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG4") + MSGBundle.getValue("CANNOT_UPDATE_PRJ_MSG5"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String aMessage = MSGBundle.getValue("UPDATE_PRJ_MSG1") + " " + aPrjName + " " + MSGBundle.getValue("UPDATE_PRJ_MSG2")
				+ PApplication.APP_NAME + " " + PApplication.VERSION + " " + MSGBundle.getValue("UPDATE_PRJ_MSG3") + "\n"
				+ MSGBundle.getValue("UPDATE_PRJ_MSG5");
		// Declining or closing the dialog returns false, and openProject then closes the project.
		if (JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;

		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("UPDATE_PRJ"));
		// The status text shows only while updateDatabase runs; its result decides whether the
		// project opens.
		boolean isUpdated = getDataBase().updateDatabase();
		itsTopFrame.getStatusBar().setStatusBarLbl("");
		return isUpdated;
	}

	/**
	 * Shows the project set with setProjectInfo, whose database connection is open, in the main
	 * window, and puts it first in the history.
	 */
	public void openProjectWithPrgBar()
	{
		JDialog aPrgDlg = null;
		if (isOpenPrjPrgBar)
		{
			// The dialog is modeless, so setVisible returns at once and loading continues on this
			// thread beneath it.
			aPrgDlg = new JDialog(itsTopFrame, MSGBundle.getValue("OPEN_PRJ_TITLE"), false);
			JProgressBar aProgressBar = new JProgressBar();
			aProgressBar.setIndeterminate(true);
			JPanel aPanel = new JPanel(new BorderLayout(5, 5));
			aPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			aPanel.add(new JLabel(MSGBundle.getValue("OPEN_PRJ_MSG")), BorderLayout.NORTH);
			aPanel.add(aProgressBar, BorderLayout.CENTER);
			aPrgDlg.getContentPane().add(aPanel);
			aPrgDlg.pack();
			aPrgDlg.setLocationRelativeTo(itsTopFrame);
			aPrgDlg.setVisible(true);
		}
		// Cursor and status text are reset in the finally block even if building the panel or
		// loading the tree throws.
		itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("OPEN_PRJ_MSG"));
		try
		{
			// A panel left from the previous project is removed before a fresh one is created and
			// loaded.
			if (itsTopFrame.getProjectGUIPanel() != null)
				itsTopFrame.removeProjectGUIPanel();
			itsTopFrame.createProjectGUIPanel();
			itsTopFrame.getProjectGUIPanel().load();
			// The project's nodes, as the tree panel's loaders take them when a project is opened (the profile
			// loader shows the first node in the sequence window on this first load).
			ProjectTreePanel aTreePanel = itsTopFrame.getProjectGUIPanel().getProjectTreePanel();
			MSProfileModule aProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			aTreePanel.loadDataBaseSearchResults(itsTopFrame.getProfileManager().getAllDatabaseSearchNodesVector(), 0);
			aTreePanel.loadLCMSDataAnalysisNodes(aProfileModule.getLCMSDataAnalysisTreeNodeList(), false, false, null, null, -1, false, null);
			aTreePanel.loadMSAndMSMSDataAnalysisNodes(aProfileModule.getAllProfileNodesResultSet(), null, -1);
			itsTopFrame.setTitle(PApplication.APP_TITLE + " - " + itsProjectInfo.getProjectName());

			// The history entry and the save option are reached only after every load succeeded;
			// an exception above skips them and ends in openProject's catch block.
			itsTopFrame.getApp().getHistory().add(itsProjectInfo.getProjectFile());
			itsTopFrame.updateFileMenu();
			itsTopFrame.enableSaveOption();
		}
		finally
		{
			itsTopFrame.getStatusBar().setStatusBarLbl("");
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// The progress dialog is disposed on success and on failure.
			if (aPrgDlg != null)
				aPrgDlg.dispose();
		}
	}

	/**
	 * Opens the project file in place of the open project.
	 * @return true when the project is open afterwards
	 */
	private boolean openProject(String theProjectFilePath)
	{
		File aProjectFile = new File(theProjectFilePath);
		// A missing file is reported and nothing is closed, so the open project stays as it was.
		if (!aProjectFile.exists())
		{
			showMessage(theProjectFilePath + "\n" + MSGBundle.getValue("PRJ_FILE_NOT_EXSIST"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			// Reading comes before closeProject, so a file that cannot be read as a project fails
			// before this method touches the open project.
			ProjectInfo aProjectInfo = readProjectInfo(theProjectFilePath);

			// The previous connection must be closed before the shared database object is pointed
			// at the new project.
			closeProject();
			setProjectInfo(aProjectInfo);
			getDataBase().setDBPathAndName(aProjectInfo.getDatabasePath(), aProjectInfo.getDatabaseName());
			// A false result from validate goes to the catch block like any other failure, before
			// any connection is opened.
			if (!getDataBase().validate())
				throw new Exception("No database for " + theProjectFilePath);
			getDataBase().openConnection();
			// checkAndUpdateProject reads the version over the open connection, so it must follow
			// openConnection; a refusal closes the project and disables its actions.
			if (!checkAndUpdateProject())
			{
				closeProjectAndDisableActions();
				return false;
			}
			openProjectWithPrgBar();
			return true;
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
			// Any failure, including one while reading the file, closes whatever project
			// Database.IS_OPEN_PROJECT reports open and disables the project actions before the
			// error is shown.
			if (Database.IS_OPEN_PROJECT)
				closeProjectAndDisableActions();
			showMessage(theProjectFilePath + ".\n" + PApplication.APP_NAME + " " + MSGBundle.getValue("PROJECT_NOT_FOUND1") + "\n"
					+ MSGBundle.getValue("PROJECT_NOT_FOUND2"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * The project file the user names in a chooser, with the project extension added when it is
	 * missing, or null when the chooser is cancelled.
	 */
	private File chooseProjectFile(int theChooserType, String theTitle)
	{
		String aDir = itsProjectInfo != null ? itsProjectInfo.getProjectPath() : itsDefaultProjectDir;
		PFileChooser aFileChooser = itsTopFrame.createFileChooser(theChooserType, aDir);
		if (theTitle != null)
			aFileChooser.setDialogTitle(theTitle);
		// Type 1002 shows an open dialog; any other type shows a save dialog.
		int aOption = theChooserType == 1002 ? aFileChooser.showOpenDialog(itsTopFrame)
				: aFileChooser.showSaveDialog(itsTopFrame);
		if (aOption != JFileChooser.APPROVE_OPTION || aFileChooser.getSelectedFile() == null)
			return null;
		File aFile = aFileChooser.getSelectedFile();
		// The check is case-sensitive: with extension "abc", "study" becomes "study.abc",
		// "study.abc" is kept, and "study.ABC" becomes "study.ABC.abc".
		if (!aFile.getName().endsWith("." + PApplication.APP_EXTN))
			aFile = new File(aFile.getParentFile(), aFile.getName() + "." + PApplication.APP_EXTN);
		return aFile;
	}

	/**
	 * A new project must not replace an existing project file or project folder.
	 */
	private boolean isProjectExisting(File theProjectFile)
	{
		String aName = theProjectFile.getName();
		// Strips the dot and the extension, so "study.abc" gives "study"; this relies on
		// chooseProjectFile having added the suffix, since a shorter name would make substring
		// throw.
		aName = aName.substring(0, aName.length() - PApplication.APP_EXTN.length() - 1);
		// Either the project file or a same-named folder next to it counts as taken, so a new
		// project is not written over an existing folder of that name.
		if (theProjectFile.exists() || new File(theProjectFile.getParentFile(), aName).exists())
		{
			showMessage(aName + MSGBundle.getValue("PRJ_FILE_EXSIST") + "\n" + MSGBundle.getValue("DUPLICATE_PROJECT"),
					JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Asks for a new project file, creates the project and opens it.
	 * @return 1 when a new project is open, else 0
	 */
	public int newProject()
	{
		File aProjectFile = chooseProjectFile(1001, null);
		if (aProjectFile == null || isProjectExisting(aProjectFile))
			return 0;
		try
		{
			createProject(aProjectFile);
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
			showMessage(MSGBundle.getValue("CANNOT_CREATE_NEW_PROJECT_MSG"), JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		// createProject leaves the connection closed; openProject attaches, opens and checks it,
		// and its result gives the return value.
		return openProject(aProjectFile.getPath()) ? 1 : 0;
	}

	/**
	 * Asks for a project file and opens it.
	 * @return 1 when the chosen project is open, else 0
	 */
	public int openFileChooser()
	{
		File aProjectFile = chooseProjectFile(1002, null);
		if (aProjectFile == null)
			return 0;
		return openProject(aProjectFile.getPath()) ? 1 : 0;
	}

	/**
	 * Opens the history entry whose index is the event's action command. An entry that cannot
	 * be opened is taken out of the history.
	 */
	public void openFromHistory(ActionEvent theActionEvent)
	{
		History aHistory = itsTopFrame.getApp().getHistory();
		// The action command holds the entry's index as a decimal string, so "2" opens the third
		// entry; the entry itself is the project file path.
		String aPath = (String) aHistory.get(Integer.parseInt(theActionEvent.getActionCommand()));
		if (!openProject(aPath))
		{
			// A path that fails to open for any reason, such as a moved file or a refused version,
			// is dropped and the file menu rebuilt.
			aHistory.remove(aPath);
			itsTopFrame.updateFileMenu();
		}
	}

	/**
	 * Copies the open project to a new project file and folder, and opens the copy.
	 */
	public void saveAsProject()
	{
		File aNewProjectFile = chooseProjectFile(1001, MenuBundle.getValue("FILE_SAVEPROJECTAS"));
		if (aNewProjectFile == null || isProjectExisting(aNewProjectFile))
			return;

		// The new ProjectInfo supplies the target folder and database name; the old one stays in
		// itsProjectInfo until the copy is opened.
		ProjectInfo aNewProjectInfo = new ProjectInfo(aNewProjectFile, PApplication.APP_EXTN);
		String aOldName = itsProjectInfo.getDatabaseName();
		String aNewName = aNewProjectInfo.getDatabaseName();
		itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			// The database files are copied while no connection holds them.
			closeProject();
			File aNewDBFolder = new File(aNewProjectInfo.getDatabasePath());
			// Everything in the old database folder is copied, not just the database file.
			Utility.copyDirectory(new File(itsProjectInfo.getDatabasePath()), aNewDBFolder);
			// The database files carry the project name: <name>.h2.db and the like.
			File[] aFiles = aNewDBFolder.listFiles();
			for (int i = 0; aFiles != null && i < aFiles.length; i++)
			{
				// Only files whose names start with the old database name plus a dot are renamed,
				// keeping the rest of the name: with old "alpha" and new "beta", "alpha.h2.db"
				// becomes "beta.h2.db" while "alphabet.txt" is left alone.
				if (aFiles[i].isFile() && aFiles[i].getName().startsWith(aOldName + "."))
					aFiles[i].renameTo(new File(aNewDBFolder, aNewName + aFiles[i].getName().substring(aOldName.length())));
			}
			// The mode is carried over; everything else in the new ProjectInfo comes from its
			// constructor.
			aNewProjectInfo.setMode(itsProjectInfo.getMode());
			writeProjectInfo(aNewProjectInfo, aNewProjectFile);
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			showMessage(MSGBundle.getValue("INVALID_PRJ_NAME") + " " + aNewProjectFile, JOptionPane.ERROR_MESSAGE);
			// The old project, closed above, is opened again from its own file.
			openProject(itsProjectInfo.getProjectFile());
			return;
		}
		itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		openProject(aNewProjectFile.getPath());
	}

	/**
	 * Closes the open project's database and takes the project out of the main window.
	 */
	private void closeProject()
	{
		try
		{
			// Only an open connection is closed; a failure while closing is printed and ignored,
			// so the project panel is still removed below.
			if (Database.IS_OPEN_PROJECT)
				getDataBase().closeConnection();
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
		if (itsTopFrame.getProjectGUIPanel() != null)
			itsTopFrame.removeProjectGUIPanel();
	}

	/**
	 * Closes the project and disables what needs an open project.
	 */
	public void closeProjectAndDisableActions()
	{
		closeProject();
		itsTopFrame.disableActions();
		itsTopFrame.getCloseProjectAction().setEnabled(false);
		itsTopFrame.disableSaveOption();
		itsTopFrame.setTitle(PApplication.APP_TITLE);
	}

	/**
	 * Closes the open project's database when the application ends.
	 */
	public void exitApplication()
	{
		try
		{
			// Closes without checking Database.IS_OPEN_PROJECT; any exception is printed, so the
			// method always returns normally.
			getDataBase().closeConnection();
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
	}

	private void showMessage(String theMessage, int theType)
	{
		JOptionPane.showMessageDialog(itsTopFrame, theMessage, PApplication.APP_TITLE, theType);
	}
}
