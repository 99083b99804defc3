/*
 * Abstract JDBC base holding two connections, the main project connection and a separate
 * client-populated one, with helpers that run SQL on each. Subclasses fill in the driver, URL
 * prefix and path fields and open the connections, which the helpers need to be opened first. The
 * helpers print SQL errors instead of throwing them and return -1 or null, so callers must check
 * the result.
 */
package com.braderen.product.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class Database
{
	protected String itsDBPath;
	protected String itsDBName;
	protected Connection itsConnection;
	protected String itsUserName=""; //holds username passed during connection
	protected String itsPassword="";
	/**
	 * Platform path separator, used by subclasses to join folder and file names.
	 */
	protected final String FILE_SEPARATOR=System.getProperty("file.separator");
	public static final int FIRST=1;
	protected String itsDBUrlPrefix="";
	protected String itsDriver="";
	protected String itsPrevOS=null; //holds the previous OS name
	protected String itsPrevVer=null; //holds the previous version
	protected Connection itsClientPopulatedDBConnection = null;
	/**
	 * Static, so one flag is shared by every Database instance. The H2 subclass sets it when the
	 * main connection opens and clears it when that connection closes.
	 */
	public static boolean IS_OPEN_PROJECT = false;

	public Database()
	{

	}

	public Database(String theUserName, String thePassword)
	{
	  itsUserName = theUserName;
	  itsPassword = thePassword;
	}

	public abstract void openConnection() throws Exception;
	public abstract void openConnectionForClientPopulatedDB() throws Exception; //opens the client populated database

	public abstract void openConnection(String theUserName, String thePwd) throws Exception;

	public abstract void closeConnection() throws Exception;
	public abstract void closeClientPopulatedDBConnection() throws Exception;
	public abstract void closeOnExit() throws Exception;

	public abstract boolean isValidDatabase();
	public abstract void setDBPathAndName(String theDBPath,String theDBName);

	public abstract void copyOldDB();

	public abstract void createDatabase(String thePath,String theDBName) throws Exception;

	/**
	 * Uses a throwaway Statement and returns the affected row count. The result stays -1 when a
	 * SQLException occurs.
	 */
	public int executeUpdate(String theSql)
	{
		int aResult=-1;
		try
		{
			Statement aStmt=itsConnection.createStatement();
			aResult=aStmt.executeUpdate(theSql);
			aStmt.close();
		}
		catch (SQLException theSQLExcp)
		{
			theSQLExcp.printStackTrace();
		}
		return aResult;
	}
	/**
	 * Runs a statement the caller built and still owns. It is not closed here, so the caller can
	 * rebind parameters and run it again.
	 */
	public int executeUpdate(PreparedStatement thePreparedStm)
	{
		int aResult = -1;
	     try
	     {
	    	aResult = thePreparedStm.executeUpdate();     
	     }
	     catch (SQLException theSQLExcp)
	     {
	    	 theSQLExcp.printStackTrace();
	     }
		return aResult;
	}
	/**
	 * Returns null if preparation fails, so callers must null-check before binding parameters.
	 */
	public PreparedStatement getPreparedStatement(String theQuery)
	{
		   try
		   {
		   return itsConnection.prepareStatement(theQuery);
		    
		   }catch (SQLException theExcep)
		   {
		    theExcep.printStackTrace();
		   }
		   return null;
	}
	public PreparedStatement getClientPopulatedDBPreparedStatement(String theQuery)
	{
		   try
		   {
		   return itsClientPopulatedDBConnection.prepareStatement(theQuery);
		    
		   }catch (SQLException theExcep)
		   {
		    theExcep.printStackTrace();
		   }
		   return null;
	}


	/**
	 * The Statement is left open because closing it would also close the ResultSet it returns.
	 * Every exception is silently dropped, which leaves null as the only sign of failure.
	 */
	public ResultSet executeQuery(String theSql)
	{
		ResultSet aRs=null;
		try
		{
			Statement aStmt=itsConnection.createStatement();
			aRs=aStmt.executeQuery(theSql);
		}
		catch (Exception e)
		{

		}

		return aRs;
	}
	/**
	 * Same as executeQuery, but runs on the client-populated connection and prints the failure
	 * before returning null.
	 */
	public ResultSet executeClientPopulatedDBQuery(String theSql)
	{
		ResultSet aRs=null;
		try
		{
			Statement aStmt=itsClientPopulatedDBConnection.createStatement();
			aRs=aStmt.executeQuery(theSql);
		}
		catch (Exception theExcep)
		{
			System.out.println("IN CATCH>>>>");
			theExcep.printStackTrace();

		}

		return aRs;
	}

	public Connection getConnection()
	{
		return itsConnection;
	}
	/**
	 * Returns null until openConnectionForClientPopulatedDB has run.
	 */
	public Connection getClientPopualtedDBConnection()
	{
		return itsClientPopulatedDBConnection;
	}
	
	
}
