/*
 * Reads and writes single key/value settings in the project database table named by the section.
 * The version is converted to and from float, and the OS to and from int.
 */
package com.braderen.product.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Project settings kept in the project database as PROJECTINFO rows (APPKEY, APPVALUE): the
 * version the project was written with and the operating system it was made on.
 */
public class ProjectModule extends AbstractDataModule
{
	private static final String VERSION_KEY = "VERSION";
	private static final String OS_KEY = "OS";

	public ProjectModule()
	{
		super();
		itsSectionName = "PROJECTINFO";
	}

	public void saveVersion(float theVersion) throws SQLException
	{
		saveValue(VERSION_KEY, String.valueOf(theVersion));
	}

	public void updateVersion(float theVersion) throws SQLException
	{
		// Same upsert as saveVersion, so either works whether or not a version row exists.
		saveValue(VERSION_KEY, String.valueOf(theVersion));
	}

	public float getVersion() throws SQLException
	{
		// The stored text is what String.valueOf produced, e.g. 2.5f is stored as '2.5'.
		// Non-numeric text throws NumberFormatException.
		return Float.parseFloat(getValue(VERSION_KEY).trim());
	}

	public void saveOSName(int theOS) throws SQLException
	{
		saveValue(OS_KEY, String.valueOf(theOS));
	}

	public int getOSName() throws SQLException
	{
		return Integer.parseInt(getValue(OS_KEY).trim());
	}

	/**
	 * Updates the key's row, or adds it when the key has none.
	 */
	private void saveValue(String theKey, String theValue) throws SQLException
	{
		// An update is tried first and an insert only when no row matched, so this method never
		// adds a second row for a key.
		PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
				"UPDATE " + itsSectionName + " SET APPVALUE = ? WHERE APPKEY = ?");
		if (aPStmt == null)
			throw new SQLException("No " + itsSectionName + " table");
		aPStmt.setString(1, theValue);
		aPStmt.setString(2, theKey);
		int aCount = PAppDataBase.getDatabase().executeUpdate(aPStmt);
		aPStmt.close();
		if (aCount == 0)
		{
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
					"INSERT INTO " + itsSectionName + " (APPKEY, APPVALUE) VALUES (?, ?)");
			aPStmt.setString(1, theKey);
			aPStmt.setString(2, theValue);
			aCount = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		// A count below 1 after both attempts means nothing was written, and it is reported as a
		// SQLException.
		if (aCount < 1)
			throw new SQLException("Cannot save " + theKey);
	}

	private String getValue(String theKey) throws SQLException
	{
		PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
				"SELECT APPVALUE FROM " + itsSectionName + " WHERE APPKEY = ?");
		if (aPStmt == null)
			throw new SQLException("No " + itsSectionName + " table");
		aPStmt.setString(1, theKey);
		ResultSet aRSet = aPStmt.executeQuery();
		String aValue = null;
		if (aRSet.next())
			aValue = aRSet.getString(1);
		aRSet.close();
		aPStmt.close();
		// Only the first matching row is read. A missing row and a NULL value both throw, so
		// callers get no default.
		if (aValue == null)
			throw new SQLException("No " + theKey + " in " + itsSectionName);
		return aValue;
	}
}
