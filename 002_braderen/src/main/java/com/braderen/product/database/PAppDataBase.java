/*
 * Forwards connection and path calls to one static Database and keeps one static QueryManager,
 * both installed through the static setters and shared by every instance. setDatabase must run
 * before any instance method, because each of them dereferences itsDatabase. createDatabase
 * follows a fixed order: record the path, open the connection, let the subclass create its tables,
 * then save the version and OS name through the shared ProjectModule.
 */
package com.braderen.product.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.gui.TopFrame;

import java.sql.SQLException;

public abstract class PAppDataBase
{
  private static QueryManager itsQueryManager;
  /**
   * Per-instance value that is set only by setDBPath and is separate from the path held by the
   * shared Database.
   */
  private String itsDBPath;
  private static Database itsDatabase;

  protected abstract void createTables();

  public abstract boolean updateDatabase();

  public PAppDataBase()
  {
    super();
  }

  public String getDBPath()
  {
    return itsDBPath;
  }

  public void setDBPath(String theDBPath)
  {
    itsDBPath=theDBPath;
  }

  public void createDatabase(String theDbPath,String theDbName,float theVer) throws Exception
  {
    itsDatabase.createDatabase(theDbPath,theDbName);
    // The connection is opened before createTables and the ProjectModule saves, which run after
    // it.
    itsDatabase.openConnection();
    createTables();
    DBModuleFactory.getProjectModule().saveVersion(theVer);
    DBModuleFactory.getProjectModule().saveOSName(PApplication.itsOS);
  }

  public boolean validate()
  {
    return itsDatabase.isValidDatabase();
  }

  public void closeConnection()throws Exception
  {
    itsDatabase.closeConnection();
  }

  /**
   * Very important that use the closeClientPopulatedDBConnection() method whenever we are using openClientPopulatedDBConnection method
   */
  public void closeClientPopulatedDBConnection()throws Exception
  {
	  itsDatabase.closeClientPopulatedDBConnection();
  }

  public void setDBPathAndName(String theDBPath,String theName)
  {
    itsDatabase.setDBPathAndName(theDBPath,theName);
  }

  public void openConnection() throws Exception
  {
    itsDatabase.openConnection();
  }

  /**
   * Very important that use the closeClientPopulatedDBConnection() method whenever we are using openClientPopulatedDBConnection method
   * @throws Exception
   */

  public void openClientPopulatedDBConnection() throws Exception
  {
	  itsDatabase.openConnectionForClientPopulatedDB();
  }

  public void openConnection(String theUserName, String thePwd) throws Exception
  {
    itsDatabase.openConnection(theUserName,thePwd);
   }

   public int getOSName()throws SQLException
   {
     // Always returns 1 and never reads the OS name stored by createDatabase.
     return 1;
   }

   public float getVersion() throws SQLException
   {
     // Read through the shared ProjectModule from DBModuleFactory, not through itsDatabase.
     return DBModuleFactory.getProjectModule().getVersion();
   }

  public abstract void copyOldDB(String theOldDBPath,String theNewDBPath,float theVer,TopFrame theFrame);

  public static QueryManager getQueryManager()
  {
    return itsQueryManager;
  }

  public static Database getDatabase()
  {
    return itsDatabase;
  }

  /**
   * Static, so a replacement takes effect for every instance and for getQueryManager callers.
   */
  public static void setQuerymanager(QueryManager theQueryManager)
  {
    itsQueryManager = theQueryManager;
  }

  public static void setDatabase(Database theDatabase)
  {
    itsDatabase=theDatabase;
  }
}
