/*
 * Sets up and maintains the application's project database. The constructor loads query
 * definitions from a classpath XML resource into the query manager and installs an H2 database.
 * Both are static state on PAppDataBase that the later methods read. copyOldDB backs up an older
 * project into a sibling folder named with a version suffix, copying its XML files, project info,
 * .jds file and profile details folder. It then runs Update on the copy and points the DB path at
 * the result. The remaining methods read the OS code and version, stamp the current application
 * version, and create tables from the stored definitions.
 */
package com.braderen.simmet.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.Database;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.QueryManager;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.SimMetFileBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.List;

public class SimMetDatabase extends PAppDataBase
{
	public SimMetDatabase()
	{
		try
		{
			final ClassLoader aCL = getClass().getClassLoader();
			// A missing or unparsable resource raises an exception that is only printed. The
			// constructor then carries on without the query manager having been set.
			final InputStream aIStream = aCL.getResourceAsStream("XMLFiles/SMQueries.xml");
			final QueryManager aQueryManager = new QueryManager(aIStream);
			PAppDataBase.setQuerymanager(aQueryManager);
		}
		catch (final Exception theExp)
		{
			theExp.printStackTrace();
		}
		// Runs outside the try, so the database is installed even when loading the queries failed.
		final Database aDatabase = new H2Database();
		PAppDataBase.setDatabase(aDatabase);
	}


	/**
	 * Backs up the project and updates the copy. A failure is thrown as an IllegalStateException
	 * and leaves the DB path unchanged.
	 */
	public void copyOldDB(
			final String theDBPath,
			final String theDBName,
			final float theProjVer,
			final TopFrame theTopFrame)
	{
		try
		{
			// **** To Create a directory for the copy of the Project
			final String aJDSName = theDBName;
			// The version is scaled by 100 and rounded, so a name of Proj and version 1.2 gives
			// Proj, then the suffix, then 120.
			final String aNewJDSName = aJDSName + MSGBundle.getValue("BKUP_PRJ_SUFFIX") + Math.round(theProjVer * 100);
			// The backup folder goes in the parent of theDBPath, beside the old project. The mkdir
			// result is ignored, so an existing folder is reused.
			final File aNewFile = new File(new File(theDBPath).getParent() + File.separator + aNewJDSName);
			aNewFile.mkdir();

			// Used only for its parent directory, which is the same parent as the backup folder.
			final File aBDPFile = new File(aNewFile.getParent() + File.separator + aNewJDSName +
					SimMetFileBundle.getValue("SMP_PROJ_EXT"));

			// **** To copy xml files from the project directory to the newly created
			// directory
			final String aOldDirPath = theDBPath;
			final File aDir = new File(aOldDirPath);
			final FilenameFilter filter = new FilenameFilter()
			{
				public boolean accept(final File dir, final String name)
				{
					return name.endsWith(".xml");
				}
			};

			// If theDBPath is not a directory, no XML files are copied. The .jds step below then
			// fails and is rethrown as an IllegalStateException.
			if (aDir.isDirectory())
			{
				final File[] aFiles = aDir.listFiles(filter);
				for (int i = 0; i < aFiles.length; i++)
				{
					copy(
							aFiles[i],
							new File(aNewFile.getAbsolutePath() +
									System.getProperty("file.separator") +
									aFiles[i].getName()));

				}
			}
			// **** To copy the project info file to the new project file
			final ObjectInputStream aOldObjIn = new ObjectInputStream(
					new FileInputStream(theDBPath + SimMetFileBundle.getValue("SMP_PROJ_EXT")));

			// The new folder's path plus the project extension places this file beside the folder,
			// not inside it.
			final ObjectOutputStream aNewObjWriter = new ObjectOutputStream(
					new FileOutputStream(aNewFile + SimMetFileBundle.getValue("SMP_PROJ_EXT")));

			int aRead = -1;

			final ProjectInfo aPrjInfo = (ProjectInfo) aOldObjIn.readObject();
			// Only the project name changes, to the backup name plus the extension; everything
			// else is written back as read.
			aPrjInfo.setProjectName(aNewJDSName + SimMetFileBundle.getValue("SMP_PROJ_EXT"));
			aNewObjWriter.writeObject(aPrjInfo);
			aOldObjIn.close();
			aNewObjWriter.close();

			// ***** To copy the JDS file into the newly created Directory
			final File aJdsFile = new File(aNewFile + File.separator + aNewJDSName + ".jds");
			aJdsFile.createNewFile();
			final String aJDSPath = theDBPath +
					System.getProperty("file.separator") +
					theDBName + ".jds";
			final BufferedInputStream aOldIn = new BufferedInputStream(new FileInputStream(aJDSPath));
			final BufferedOutputStream aNewWriter = new BufferedOutputStream(
					new FileOutputStream(aJdsFile));

			aRead = -1;
			// Copies one byte at a time; the buffered streams keep this from hitting the disk per
			// byte.
			while ((aRead = aOldIn.read()) != -1)
			{
				aNewWriter.write(aRead);

			}
			aOldIn.close();
			aNewWriter.close();

			// **** To copy the profile details folder into the newly created
			// Project folder.
			Utility.copyDirectory(
					new File(aDir.getAbsoluteFile() +
							System.getProperty("file.separator") +
							FileBundle.getValue("PROFILE_DETAILS_PROJECT_FOLDER")),

					new File(aNewFile.getAbsoluteFile() +
							System.getProperty("file.separator") +
							FileBundle.getValue("PROFILE_DETAILS_PROJECT_FOLDER")));

			// The folder path and backup name go to updatePrj. A null result becomes an
			// IOException, so the DB path changes only on success.
			final Update aUpdate = new Update(12);
			final String aTempStr = aBDPFile.getParent() + File.separator + aNewJDSName;
			final String aPath = aUpdate.updatePrj(aTempStr, aNewJDSName);
			if (aPath == null)
				throw new IOException("Project update failed: " + aTempStr);
			setDBPath(aPath);

		}
		catch (final Exception ex)
		{
			// Any failure in the steps above is wrapped here. Files already copied stay on disk.
			throw new IllegalStateException(ex);
		}
	}


	/**
	 * Copies in 1024-byte chunks until read reports end of stream, overwriting any existing
	 * destination.
	 */
	void copy(
			final File src,
			final File dst) throws IOException
	{
		final InputStream in = new FileInputStream(src);
		final OutputStream out = new FileOutputStream(dst);

		final byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0)
		{
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}


	/**
	 * Any exception from the project module yields 1 instead of propagating.
	 */
	public int getOSName() throws SQLException
	{
		int aOs = -1;
		try
		{
			aOs = DBModuleFactory.getProjectModule().getOSName();

		}
		catch (final Exception theExc)
		{
			aOs = 1;
		}
		return aOs;
	}


	/**
	 * A failed lookup is printed and reported as version 0.
	 */
	public float getVersion() throws SQLException
	{

		float aVersion = 0;
		try
		{
			aVersion = DBModuleFactory.getProjectModule().getVersion();

		}
		catch (final Exception theExcp)
		{
			theExcp.printStackTrace();
		}
		return aVersion;
	}


	/**
	 * Returns false only when stamping the current version throws.
	 */
	public boolean updateDatabase()
	{
		boolean aReturn = true;
		try
		{

			updateOldProjectVersion();
		}
		catch (final Exception aExp)
		{
			aReturn = false;
			aExp.printStackTrace();
		}
		return aReturn;

	}


	/**
	 * Runs each definition in list order; the first failure stops the rest and is only printed.
	 */
	public void createTables()
	{
		try
		{
			final List aTableDefList = PAppDataBase.getQueryManager().getTableDefinitions(
					"TABLE_DEFINITIONS");
			for (int aTableDefIndex = 0; aTableDefIndex < aTableDefList.size(); aTableDefIndex++)
			{
				final String aTableDef = (String) aTableDefList.get(aTableDefIndex);
				PAppDataBase.getDatabase().executeUpdate(aTableDef);

			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}


	private void updateOldProjectVersion() throws SQLException
	{
		// A VERSION string that is not a float throws NumberFormatException, which updateDatabase
		// turns into false.
		DBModuleFactory.getProjectModule().updateVersion(Float.parseFloat(PApplication.VERSION));
	}
}
