/*
 * H2 implementation of Database. The constructors fix the driver class and the jdbc:h2: URL
 * prefix, and setDBPathAndName builds the file path that the main connection opens. The
 * client-populated connection always opens a fixed path under the working directory, built from
 * FileBundle entries. Both connections use the same option string and credentials. copyOldDB lays
 * out the current database as a new project: a .bdp descriptor beside a folder that holds a .jds
 * copy of the data.
 */
package com.braderen.product.database;

import com.braderen.product.data.FileBundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This represents a H2 database. It provides basic methods for creating an h2 database.
 */
public class H2Database extends Database
{
    /**
     * Built once, when the instance is created, as user.dir/<SM_DATABASE_FOLDER
     * value>/<CLIENT_DB_INFO value>. Later changes to user.dir do not affect it.
     */
    private String itsClientDatabasePath = System.getProperty("user.dir")+FILE_SEPARATOR+FileBundle.getValue("SM_DATABASE_FOLDER")+FILE_SEPARATOR+FileBundle.getValue("CLIENT_DB_INFO");

    public H2Database()
    {
        itsDriver = "org.h2.Driver";
        itsDBUrlPrefix="jdbc:h2:";
    }
    public H2Database(String theUserName, String thePassword)
    {
      super(theUserName, thePassword);
      itsDriver = "org.h2.Driver";
      itsDBUrlPrefix="jdbc:h2:";
    }

    public void openConnection()throws Exception
    {
    	// Reuses the credentials stored by the constructor or by an earlier two-argument call.
    	openConnection(itsUserName,itsPassword);
    }

    public void openConnectionForClientPopulatedDB() throws Exception
    {
    	String aDBURL = itsDBUrlPrefix+itsClientDatabasePath;
    	// Loads the driver class so that DriverManager can resolve the jdbc:h2: URL.
    	Class.forName(itsDriver);
    	// The H2 settings after the path are separated by semicolons and match those on the main
    	// connection.
    	itsClientPopulatedDBConnection = DriverManager.getConnection(aDBURL+";LOG=0;LOCK_MODE=0;UNDO_LOG=0;CACHE_SIZE=1048576;PAGE_SIZE=512", itsUserName,itsPassword);
    }

    public void openConnection(String theUserName, String thePwd)throws Exception
    {
      // Stored so that a later no-argument openConnection reconnects with the same login.
      itsUserName=theUserName;
      itsPassword=thePwd;

      String aDBURL = itsDBUrlPrefix+itsDBPath;
      Class.forName(itsDriver);
      itsConnection = DriverManager.getConnection(aDBURL+";LOG=0;LOCK_MODE=0;UNDO_LOG=0;CACHE_SIZE=1048576;PAGE_SIZE=512", itsUserName,itsPassword);
        // Set only after getConnection succeeds, so a failed open leaves the flag unchanged.
        IS_OPEN_PROJECT = true;
    }

    public void closeConnection()
    {
    	try
    	{
    		itsConnection.close();
    		// Cleared only when close succeeds. Calling this before any open causes a
    		// NullPointerException, which the generic catch prints.
    		IS_OPEN_PROJECT = false;
    	}
    	catch (SQLException theExc)
    	{
    		theExc.printStackTrace();
    	}
    	catch (Exception theExcep)
		{
			theExcep.printStackTrace();
		}
    }

    public void closeClientPopulatedDBConnection()
    {
    	try
    	{
    		itsClientPopulatedDBConnection.close();
    	}
    	catch (SQLException theExc)
    	{
    		theExc.printStackTrace();
    	}
    	catch (Exception theExcep)
		{
			theExcep.printStackTrace();
		}
    }

    /**
     * Writes no file; it only records the path that the next openConnection will use.
     */
    public void createDatabase(String thePath,String theDBName)throws Exception
	{
	    setDBPathAndName(thePath,theDBName);
	}

    public void setDBPathAndName(String theDBPath,String theDBName)
    {
      itsDBPath=theDBPath;
      itsDBName=theDBName;
      // For example, ("/data", "proj") gives "/data/proj" on Unix, so itsDBPath holds the full
      // path without an extension.
      itsDBPath = itsDBPath + FILE_SEPARATOR + itsDBName;
    }

    public boolean isValidDatabase()
    {
    	// A database counts as valid only if a file exists at the stored path with ".h2.db"
    	// appended.
    	File aSelFile=new File(itsDBPath+".h2.db");
    	if (aSelFile.exists())
    	{

    		return true;
    	}
    	else
    		return false;
    }
    public void copyOldDB()
    {
        try
    {

        File aFile=new File(itsDBPath);


        String aJDSName=aFile.getName();
        // Strips the last extension, so "/a/b/proj.x" gives "proj". A name without a dot makes
        // substring throw, and the catch below handles it.
        aJDSName=aJDSName.substring(0,aJDSName.lastIndexOf("."));
        String aNewJDSName=aJDSName;

        // The new folder goes in the grandparent of the old file, so "/a/b/proj.x" produces
        // "/a/proj".
        File aNewFile=new File(new File(aFile.getParent()).getParent() +File.separator+aNewJDSName);
        aNewFile.mkdir();

        //1 create BDP file
        File aBDPFile=new File(aNewFile.getParent()+File.separator+aNewJDSName+".bdp");
        // The .bdp file sits beside the new folder, for example "/a/proj.bdp".
        aBDPFile.createNewFile();

        //2 Create JDS file
        File aJdsFile = new File(aNewFile + File.separator + aNewJDSName + ".jds");
        // The .jds file goes inside the new folder, for example "/a/proj/proj.jds".
        aJdsFile.createNewFile();

        //3 Write the project details into the BDP file
        HashMap aProjectHashMap=new HashMap();
        // These four keys are serialized as one HashMap, the whole content of the .bdp file.
        aProjectHashMap.put("dbpath",aBDPFile.getParent());
        aProjectHashMap.put("Title",aNewJDSName);
        aProjectHashMap.put("AdpPath",aBDPFile.getPath());
        aProjectHashMap.put("DatabasePath",aJdsFile.getPath());
        ObjectOutputStream aOut=new ObjectOutputStream(new FileOutputStream(aBDPFile));
        aOut.writeObject(aProjectHashMap);
        aOut.close();

        //4 Copy old database into the jds File

        BufferedInputStream aOldIn=new BufferedInputStream(new FileInputStream(itsDBPath));
        BufferedOutputStream aNewWriter=new BufferedOutputStream(new FileOutputStream(aJdsFile));

        int aRead=-1;
        // Copies one byte per call, relying on the buffered streams to batch the actual disk reads
        // and writes.
        while ((aRead=aOldIn.read())!=-1)
        {
          aNewWriter.write(aRead);
        }
        aOldIn.close();
        aNewWriter.close();

    }
    catch(Exception ex)
    {
      // Any failure is only printed, and files created before it are left in place.
      ex.printStackTrace();
    }
    }

    public void closeOnExit()throws Exception
    {
    	// Closes the main connection first. A client connection that was never opened yields a
    	// printed NullPointerException rather than a thrown one.
    	closeConnection();
    	closeClientPopulatedDBConnection();
    }


}
