/*
 * Runs ProjectModule against a fresh H2 database in a temporary folder that holds only the
 * PROJECTINFO key/value table. openProject installs that database as the global PAppDataBase, and
 * close shuts its connection after each test.
 */
package com.braderen.product.database;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectModuleTest
{
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	@After
	public void close() throws Exception
	{
		PAppDataBase.getDatabase().closeConnection();
	}

	private ProjectModule openProject() throws Exception
	{
		Database aDatabase = new H2Database();
		PAppDataBase.setDatabase(aDatabase);
		aDatabase.setDBPathAndName(itsFolder.getRoot().getPath(), "P");
		aDatabase.openConnection();
		aDatabase.executeUpdate("CREATE TABLE PROJECTINFO(APPKEY VARCHAR(50) PRIMARY KEY, APPVALUE VARCHAR(255))");
		return new ProjectModule();
	}

	@Test
	public void versionIsKeptInOneRow() throws Exception
	{
		ProjectModule aModule = openProject();
		aModule.saveVersion(2.2f);
		aModule.updateVersion(2.3f);
		aModule.saveOSName(3);

		// updateVersion after saveVersion must overwrite the value, so the count query below finds
		// exactly one VERSION row.
		assertEquals(2.3f, aModule.getVersion(), 0f);
		assertEquals(3, aModule.getOSName());
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery("SELECT COUNT(*) FROM PROJECTINFO WHERE APPKEY = 'VERSION'");
		aRSet.next();
		assertEquals(1, aRSet.getInt(1));
	}

	@Test(expected = SQLException.class)
	public void projectWithoutVersionIsRefused() throws Exception
	{
		// With no VERSION row, getVersion must throw rather than return a default.
		openProject().getVersion();
	}
}
