/*
 * Migrates a project's H2 database into a new one whose schema is the current table definitions
 * plus four fixed tables. updatePrj drives the run: it opens the old database and builds the new
 * name and folder by cutting the old ones at their last underscore. It then writes a new project
 * file, creates the new database, copies every table row by row through copyData, stamps the
 * current application version and commits. copyData fills each new column by name from the old row
 * and puts in defaults for columns the old schema lacks. It also drops or rewrites certain rows by
 * table-specific rules. Creating the new database also replaces the shared PAppDataBase database.
 */
package com.braderen.simmet.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.Database;
import com.braderen.product.database.H2Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.SimMetFileBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("all")
public class Update
{
	private int itsUpdateCase = 0;
	private HashMap itsTableQueryMap = new HashMap();
	private float itsOldVer = 0f;

	public Update(final int theUpdateCase) throws SQLException, Exception
	{
		itsUpdateCase = theUpdateCase;
	}


	private void createNewTables()
	{
		final Collection aCollection0 = itsTableQueryMap.keySet();
		aCollection0.iterator();

		final Collection aCollection = itsTableQueryMap.values();
		final Iterator aIt = aCollection.iterator();

		String aQuery = "";

		while (aIt.hasNext())
		{
			aQuery = (String) aIt.next();
			PAppDataBase.getDatabase().executeUpdate(aQuery);
		}
	}


	private Database getOlderDatabase(
			final String theDatabasePath,
			final String theDatabaseName)
	{
		try
		{
			// On failure this prints and returns null, and updatePrj then fails when it asks that
			// null for its connection.
			final Database aDatabase = new H2Database();
			aDatabase.setDBPathAndName(theDatabasePath, theDatabaseName);
			aDatabase.openConnection();
			return aDatabase;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}


	private Database createDatabase(
			final String theDatabasePath,
			final String theDatabaseName)
	{
		try
		{
			final Database aDatabase = new H2Database();
			// The new database is installed as the shared one, so code using PAppDataBase
			// afterwards works against the migrated project.
			PAppDataBase.setDatabase(aDatabase);
			aDatabase.createDatabase(theDatabasePath, theDatabaseName);
			return aDatabase;
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}


	public String updatePrj(
			final String theDBPath,
			final String theDBName)
	{
		String aStrReturn = "";
		try
		{
			final String aOldDBPath = theDBPath;
			final String aOldDBName = theDBName;

			final Database aOlderDatabase = getOlderDatabase(aOldDBPath, aOldDBName);
			final Connection aOlderConn = aOlderDatabase.getConnection();

			// Everything from the last underscore is dropped, so "Demo_150" becomes "Demo"; a name
			// with no underscore makes substring throw, and the method returns null.
			final String aNewDBName = theDBName.substring(0, theDBName.lastIndexOf("_"));
			final String aNewDBPath = theDBPath.substring(0, theDBPath.lastIndexOf("_"));

			final File aFolder = new File(aNewDBPath);

			// mkdir just returns false when the folder already exists, so a rerun reuses it.
			aFolder.mkdir();

			// This equals aNewDBPath; the project file is that path plus the project extension,
			// beside the new folder.
			final String aNewAppPath = aOldDBPath.substring(0, aOldDBPath.lastIndexOf("_"));

			aStrReturn = aNewDBPath;

			final File aALPrjFile = new File(aNewAppPath + SimMetFileBundle.getValue("SMP_PROJ_EXT"));
			aALPrjFile.createNewFile();

			final HashMap aProjectHashMap = new HashMap();
			aProjectHashMap.put("dbpath", aALPrjFile.getParent());
			aProjectHashMap.put("Title", aNewDBName);
			aProjectHashMap.put("AdpPath", aALPrjFile.getPath());
			aProjectHashMap.put("DatabasePath", aNewDBPath);
			final ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(aALPrjFile));
			final ProjectInfo aPrjInfo = new ProjectInfo(aALPrjFile, SimMetFileBundle
					.getValue("SMP_PROJ_EXT"));
			aPrjInfo.setProjectName(aNewDBName);
			aPrjInfo.setSelectedProject(aALPrjFile);
			// The file holds the ProjectInfo followed by the settings map, so readers must
			// deserialize them in that order.
			aOut.writeObject(aPrjInfo);
			aOut.writeObject(aProjectHashMap);
			aOut.close();

			// Remove any existing .jds file of the new project
			try
			{
				final File aNewFile = new File(aNewDBPath +
						File.separator +
						aNewDBName +
						".jds");
				// Deleting a file that does not exist just returns false, so a first run is
				// unaffected.
				aNewFile.delete();

			}
			catch (final Exception theExcp)
			{
				theExcp.printStackTrace();
			}

			// createDatabase returns null on failure, so openConnection then throws and the method
			// returns null.
			final Database aNewDatabase = createDatabase(aNewDBPath, aNewDBName);
			aNewDatabase.openConnection();

			// The tables must exist before copying, because copyData reads each target table's
			// column layout from the new database.
			createNewTables(aNewDatabase);

			final Connection aNewConn = aNewDatabase.getConnection();

			final DatabaseMetaData dbmd = aOlderConn.getMetaData();
			final String[] types =
				{
					"TABLE"
				};
			// Tables are listed from the old database; one that is missing from the new schema
			// makes copyData's query throw, and the whole upgrade returns null.
			final ResultSet resultSet = dbmd.getTables(null, null, "%", types);
			while (resultSet.next())
			{
				// Column 3 of a JDBC getTables row is the table name.
				final String tableName = resultSet.getString(3);
				copyData(tableName, aOlderConn, aNewConn);
			}

			// Runs after the copy so that it overwrites the VERSION row brought over from the old
			// PROJECTINFO table.
			updateVersion(aNewConn, aNewDatabase);

			aOlderDatabase.closeConnection();

			// Nothing is committed until every table is copied and the version stamped; an
			// exception earlier returns null and skips this commit.
			aNewConn.commit();
			aNewDatabase.closeConnection();
			return aStrReturn;

		}
		catch (final SQLException e)
		{
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}


	private void copyData(
			final String theTableName,
			final Connection theOlderConn,
			final Connection theNewConn) throws Exception
	{
		// The new table is queried only for its column metadata; both the insert and the column
		// loop follow the new schema, not the old one.
		String aQuery = "SELECT * FROM " + theTableName;
		final Statement aNewStmt = theNewConn.createStatement();
		ResultSet aNewRS = null;
		aNewRS = aNewStmt.executeQuery(aQuery);

		final ResultSetMetaData aNewMd = aNewRS.getMetaData();
		final int aNewColCount = aNewMd.getColumnCount();

		//Querying Old database
		final Statement aOldStmt = theOlderConn.createStatement();
		ResultSet aOldRS = null;
		aOldRS = aOldStmt.executeQuery(aQuery);
		final ResultSetMetaData aOldMd = aOldRS.getMetaData();
		final int aOldColCount = aOldMd.getColumnCount();

		String aQMark = "";
		// For three columns this builds "?, ?, ?, ", and cutting at the last comma leaves "?, ?,
		// ?".
		for (int i = 1; i <= aNewColCount; i++)
		{
			aQMark += "?, ";
		}

		aQMark = aQMark.substring(0, aQMark.lastIndexOf(","));
		final PreparedStatement aNewPS = theNewConn.prepareStatement("INSERT INTO " +
				theTableName +
				" VALUES (" +
				aQMark +
				")");

		String aColName = null;
		int aColType = -1;
		String aColTypeName = null;
		int aValue = 0;
		float aFloat = 0;
		double aDouble = 0;
		boolean aBoolean = false;
		String aString = "";
		Object aObject = null;
		boolean isUpdate = true;

		// isUpdate decides for each row whether the insert runs; it is reset after every row, so a
		// skipped row does not affect the next one.
		while (aOldRS.next())
		{
			if (theTableName.equalsIgnoreCase("PROJECTINFO") &&
					"VERSION".equalsIgnoreCase(aOldRS.getString("APPKEY")))
			{
				itsOldVer = aOldRS.getFloat("APPVALUE");
			}
			// Each new column is filled from the old row by name; a name the old table lacks makes
			// getObject throw SQLException, which the catch below answers with a default.
			for (int i = 1; i <= aNewColCount; i++)
			{
				aColName = aNewMd.getColumnName(i);
				aColType = aNewMd.getColumnType(i);
				aColTypeName = aNewMd.getColumnTypeName(i);
				aValue = 0;
				aFloat = 0;
				aDouble = 0;
				aBoolean = false;
				aString = "";
				aObject = null;
				try
				{
					// In MSPROFILEINFO a SEARCH_TYPE of 2 is stored as -1; every other value and
					// column is copied unchanged.
					if (theTableName.equals("MSPROFILEINFO"))
					{
						if (aColName.equals("SEARCH_TYPE"))
						{
							// The value is parsed from its string form; a non-numeric value throws
							// NumberFormatException, which the catch below does not handle, so the
							// upgrade stops.
							final int aSearchType = new Integer(aOldRS.getObject(aColName)
									.toString()).intValue();
							if (aSearchType == 2)
							{
								aNewPS.setObject(i, new Integer(-1), aColType);
							}
							else
							{
								aNewPS.setObject(i, aOldRS.getObject(aColName), aColType);
							}

						}
						else
						{
							aNewPS.setObject(i, aOldRS.getObject(aColName), aColType);
						}
					}
					else if (theTableName.equals("LCMSPEAKLISTSEARCHRESULTS"))
					{
						// Rows flagged by IS_MSMS_SEARCH_RESULT are skipped; other rows are copied
						// column by column.
						final boolean isMSMSSearch = aOldRS.getBoolean("IS_MSMS_SEARCH_RESULT");
						if (!isMSMSSearch)
						{
							aNewPS.setObject(i, aOldRS.getObject(aColName), aColType);
						}
						else
						{
							isUpdate = false;
						}
					}
					else if (theTableName.equals("SEARCHPARAMS"))
					{
						// SEARCHPARAMS rows with PARAMTYPE 8 are skipped; the rest go through
						// updateSearchParamData.
						final int aSearchType = new Integer(aOldRS.getObject("PARAMTYPE")
								.toString()).intValue();
						if (aSearchType != 8)
						{
							updateSearchParamData(aColName, aColType, i, aOldRS, aNewPS);
						}
						else
						{
							isUpdate = false;
						}
					}
					else if (theTableName.equals("MSMSDATASEARCHRESULTS"))
					{
						// No row of MSMSDATASEARCHRESULTS is ever inserted.
						isUpdate = false;
					}
					else
					{
						aNewPS.setObject(i, aOldRS.getObject(aColName), aColType);
					}
				}
				catch (final SQLException sqle)
				{
					// Defaults are chosen by the new column's type name: MUXGROUPNO gets -1, the
					// four search-status strings get a single space, and other INT, FLOAT, DOUBLE,
					// BOOLEAN, STRING and OBJECT columns get 0, 0, 0, false, an empty string or
					// null from the values reset above.
					if (aColName.equals("MUXGROUPNO") && aColTypeName.equals("INT"))
					{
						aNewPS.setInt(i, -1);
					}
					else if (aColName.equals("PAMARRAYPROBESEARCHSTATUS") &&
							aColTypeName.equals("STRING"))
					{
						aNewPS.setString(i, " ");
					}
					else if (aColName.equals("PPLEXPRIMERSEARCHSTATUS") &&
							aColTypeName.equals("STRING"))
					{
						aNewPS.setString(i, " ");
					}
					else if (aColName.equals("CAPTUREPROBESEARCHSTATUS") &&
							aColTypeName.equals("STRING"))
					{
						aNewPS.setString(i, " ");
					}
					else if (aColName.equals("AMPPRIMERSEARCHSTATUS") &&
							aColTypeName.equals("STRING"))
					{
						aNewPS.setString(i, " ");
					}
					else if (aColTypeName.equals("INT"))
					{
						aNewPS.setInt(i, aValue);
					}
					else if (aColTypeName.equals("FLOAT"))
					{
						aNewPS.setFloat(i, aFloat);
					}
					else if (aColTypeName.equals("DOUBLE"))
					{
						aNewPS.setDouble(i, aDouble);
					}
					else if (aColTypeName.equals("BOOLEAN"))
					{
						aNewPS.setBoolean(i, aBoolean);
					}
					else if (aColTypeName.equals("STRING"))
					{
						aNewPS.setString(i, aString);
					}
					else if (aColTypeName.equals("OBJECT"))
					{
						aNewPS.setObject(i, aObject);
					}

				}

			}
			if (isUpdate)
			{
				aNewPS.executeUpdate();
			}

			isUpdate = true;
		}

	}


	private void createNewTables(
			final Database theDatabase)
	{
		String aTableDef = "";

		try
		{
			// Creates every defined table and then the four fixed tables before committing; any
			// failure is printed, and the remaining statements are skipped.
			final List aTableDefList = PAppDataBase.getQueryManager().getTableDefinitions(
					"TABLE_DEFINITIONS");
			for (int aTableDefIndex = 0; aTableDefIndex < aTableDefList.size(); aTableDefIndex++)
			{
				aTableDef = (String) aTableDefList.get(aTableDefIndex);
				theDatabase.executeUpdate(aTableDef);

			}
			String aQuery = "CREATE TABLE AMPLICON_RESULT( SEQNO INT, PPNO INT, MODE INT, AMPLICON VARCHAR, PRIMARY KEY(SEQNO, MODE , PPNO))";
			theDatabase.executeUpdate(aQuery);

			final String aCreateCombiTableQuery = "CREATE TABLE EXONCOMBINATION( SEQNO INT, COMBINATIONNO INT, COMBINATIONSTR VARCHAR, EXONNUMARRAY OBJECT, CHECKED INT, TYPE INT, PRIMARY KEY(SEQNO, COMBINATIONNO, TYPE))";
			theDatabase.executeUpdate(aCreateCombiTableQuery);

			final String aProbeDetailsTableQuery = "CREATE TABLE SPLICEVARPROBEDETAILS( SEQNO INT, COMBINATIONNO INT, TYPE INT, PROBENUMARRAY OBJECT, PRIMARY KEY(SEQNO, COMBINATIONNO, TYPE))";
			theDatabase.executeUpdate(aProbeDetailsTableQuery);

			final String aSpliceProbeErrorResultTableQuery = "CREATE TABLE SPLICEVARPROBEERRORRESULT( SEQNO INT, COMBINATIONNO INT, TYPE INT, ERRORRESULT VARCHAR, PRIMARY KEY(SEQNO, COMBINATIONNO))";
			theDatabase.executeUpdate(aSpliceProbeErrorResultTableQuery);

			theDatabase.getConnection().commit();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}


	private void updateVersion(
			final Connection theNewConn,
			final Database theNewDB)
	{
		try
		{
			final String aAppKey = "VERSION";
			final String aAppVal = PApplication.VERSION;

			// Only an existing PROJECTINFO row keyed VERSION is changed; if none was copied, no
			// row is added.
			final String aQuery = "UPDATE PROJECTINFO SET APPVALUE = ? WHERE APPKEY = ?";
			final PreparedStatement aPStmt = theNewConn.prepareStatement(aQuery);

			aPStmt.setString(1, aAppVal);
			aPStmt.setString(2, aAppKey);
			// A failure here is only printed, so the migration still commits without the new
			// version.
			theNewDB.executeUpdate(aPStmt);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Sets the value of one column of a SEARCHPARAMS row in the new database.
	 * For the SEARCHPARAM column of parameter type 4 a new
	 * MSDataSearchParameters limited to the source databases is stored;
	 * otherwise the old value is copied.
	 * 
	 * @param theColName
	 * @param theColType
	 * @param theIndex
	 * @param theOldRS
	 * @param theNewPS
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	public void updateSearchParamData(
			final String theColName,
			final int theColType,
			final int theIndex,
			final ResultSet theOldRS,
			final PreparedStatement theNewPS) throws NumberFormatException, SQLException
	{
		// PARAMTYPE is read and parsed again for every column; a non-numeric value throws
		// NumberFormatException out through copyData.
		final int aSearchType = new Integer(theOldRS.getObject("PARAMTYPE").toString()).intValue();
		if (theColName.equals("SEARCHPARAM") &&
				aSearchType == 4)
		{
			final MSDataSearchParameters aMSDataSearchParameters = new MSDataSearchParameters();
			aMSDataSearchParameters.setSelectedDataBase(MenuBundle
					.getValue("SELECT_SOURCE_DB_ONLY"));
			aMSDataSearchParameters
					.setDBSourceList(Arrays.asList(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH));
			aMSDataSearchParameters.setExperimentalMSDatabaseList(null);
			theNewPS.setObject(theIndex, aMSDataSearchParameters, theColType);
		}
		else
		{
			theNewPS.setObject(theIndex, theOldRS.getObject(theColName), theColType);
		}
	}

}
