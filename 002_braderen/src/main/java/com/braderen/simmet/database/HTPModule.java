/*
 * Stores and reads back the records of high-throughput searches: one row per search process, one
 * per searched profile, and the matched m/z intensity text of MS/MS results. Every method resolves
 * a named query in this module's section, binds its parameters by position, runs it and closes the
 * statement. Exceptions are printed and swallowed, so a failed read returns an empty list, an
 * empty map or null, and a failed write does nothing. The two rejected-profile maps both read
 * every rejected row at once and filter those rows in memory. Deleting a process removes its
 * profile details before the process row.
 */
package com.braderen.simmet.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.HTPMatchedMZIntensityInfo;
import com.braderen.simmet.data.HTPProfileDetails;

/**
 * Keeps the high throughput search data of the project: per search process its request id
 * (random no), search type and report parameters; per searched profile the HTP profile details
 * and whether it was rejected (MSLEVEL holds the rejection kind: 1 intensity value, 2 precursor
 * m/z, 3 CEF m/z adduct); and the matched m/z intensity text of MS/MS results.
 */
public class HTPModule extends AbstractDataModule
{
	public HTPModule()
	{
		super();
		// Every query name used here is looked up within this section, both through getStatement
		// and in the two direct executeQuery calls.
		itsSectionName = "HTPINFO";
	}

	private PreparedStatement getStatement(String theQueryName) throws Exception
	{
		// Only prepares the statement; the caller binds the parameters, runs it and closes it.
		return PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, theQueryName));
	}

	/** Stores the search process; used when the server accepts a search. */
	public void addHTPInfo(int theProcessID, String theRandomNo, int theSearchType, Object theReportParams)
	{
		try
		{
			PreparedStatement aPStmt = getStatement("ADD_HTP_INFO_QRY");
			aPStmt.setInt(1, theProcessID);
			aPStmt.setString(2, theRandomNo);
			aPStmt.setInt(3, theSearchType);
			// Parameter positions follow the placeholders of the stored query text. The report
			// parameters go in as a plain object, and getHTPInfo reads them back the same way.
			aPStmt.setObject(4, theReportParams);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (Exception theException)
		{
			// The caller is not told that the insert failed.
			theException.printStackTrace();
		}
	}

	/** Stores the details a profile was searched with, and whether it was rejected (and why). */
	public void addHTPProfileDetails(int theProcessID, int theProfileNo, int theRejectionKind, boolean isRejected, HTPProfileDetails theDetails)
	{
		try
		{
			PreparedStatement aPStmt = getStatement("ADD_HTP_PROFILEDETAILS_QRY");
			aPStmt.setInt(1, theProcessID);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theRejectionKind);
			aPStmt.setBoolean(4, isRejected);
			aPStmt.setObject(5, theDetails);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * @return [0] search type (Integer), [1] report parameters (may be null); empty when the
	 *         process is unknown
	 */
	public List getHTPInfo(int theProcessID)
	{
		List aList = new ArrayList();
		try
		{
			PreparedStatement aPStmt = getStatement("GET_HTP_INFO_QRY");
			aPStmt.setInt(1, theProcessID);
			ResultSet aRSet = aPStmt.executeQuery();
			// Only the first matching row is used, so a process gives at most the two entries
			// described above.
			if (aRSet.next())
			{
				aList.add(new Integer(aRSet.getInt("SEARCH_TYPE")));
				aList.add(aRSet.getObject("REPORT_PARAMS"));
			}
			aRSet.close();
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aList;
	}

	/** @return the stored details of the profile read with the given query; null when none */
	public HTPProfileDetails getHTPProfileDetails(int theProfileNo, String theQuery)
	{
		HTPProfileDetails aDetails = null;
		try
		{
			// The query text comes from the caller, not from the query section. It must take the
			// profile number as its only parameter and return the details object in its first
			// column. A value of any other type fails the cast, and that exception is caught here
			// too, so the method returns null.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(theQuery);
			aPStmt.setInt(1, theProfileNo);
			ResultSet aRSet = aPStmt.executeQuery();
			if (aRSet.next())
				aDetails = (HTPProfileDetails) aRSet.getObject(1);
			aRSet.close();
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aDetails;
	}

	/**
	 * @param theRejectionKinds comma separated kinds, e.g. "1, 2, 3"
	 * @return Integer kind to the List of rejected profile numbers of the process (empty lists
	 *         for kinds without any)
	 */
	public Map getMSLevelRejectedProfileNoListMap(int theProcessID, String theRejectionKinds)
	{
		Map aMap = new LinkedHashMap();
		// The map is seeded in the order given, so a requested kind with no rows still appears
		// with an empty list. For example, "1, 3" starts as {1=[], 3=[]}. Spaces are trimmed, a
		// repeated kind keeps a single key, and a part that is not a number throws
		// NumberFormatException, which is not caught here.
		for (String aKind : theRejectionKinds.split(","))
			aMap.put(Integer.valueOf(aKind.trim()), new ArrayList());
		for (int[] aRow : getRejectedProfiles())
		{
			// Rows of kinds that were not requested find no list and are skipped, as are rows of
			// other processes. For example, with process 7 and kinds "1, 2", the row [7, 42, 2]
			// adds 42 to the list under key 2.
			List aList = (List) aMap.get(new Integer(aRow[2]));
			if (aRow[0] == theProcessID && aList != null)
				aList.add(new Integer(aRow[1]));
		}
		return aMap;
	}

	/** @return process id to the List of its rejected profile numbers, for the given ids */
	public Map getProcessIDRejectedProfileNoListMap(List theProcessIDList)
	{
		Map aMap = new LinkedHashMap();
		// Lookups use new Integer(process id), so only Integer elements of the list can match a
		// row. An id with no rejected profiles keeps an empty list.
		for (Object aProcessID : theProcessIDList)
			aMap.put(aProcessID, new ArrayList());
		for (int[] aRow : getRejectedProfiles())
		{
			List aList = (List) aMap.get(new Integer(aRow[0]));
			if (aList != null)
				aList.add(new Integer(aRow[1]));
		}
		return aMap;
	}

	/** Rows [process id, profile no, rejection kind] of the rejected profiles. */
	private List<int[]> getRejectedProfiles()
	{
		List<int[]> aRowList = new ArrayList<int[]>();
		try
		{
			// The query takes no parameters and returns the rejected profiles of all processes.
			// The callers narrow the rows down afterwards.
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_REJECTED_PROFILES_QRY"));
			while (aRSet.next())
				aRowList.add(new int[] { aRSet.getInt("HTP_PROCESSID"), aRSet.getInt("PROFILENO"), aRSet.getInt("MSLEVEL") });
			aRSet.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aRowList;
	}

	/** @return process id to request id (random no), for the given ids that have one */
	public Map getProcessIDRandomNoMap(List theProcessIDList)
	{
		Map aMap = new LinkedHashMap();
		try
		{
			// Every process row is read, and only those whose id is in the given list are kept. An
			// id without a row is simply absent from the map.
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROCESSID_RANDOMNO_QRY"));
			while (aRSet.next())
			{
				Integer aProcessID = new Integer(aRSet.getInt("HTP_PROCESSID"));
				if (theProcessIDList.contains(aProcessID))
					aMap.put(aProcessID, aRSet.getString("RANDOM_NO"));
			}
			aRSet.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aMap;
	}

	/**
	 * One statement is reused for every item, and each item is inserted by its own executeUpdate.
	 * If an item fails, the loop stops there, and the items inserted before it are not undone
	 * here.
	 */
	public void addMSMSHTPMatchedMZIntensityData(int theProfileNo, List theMatchedMZIntensityInfoList)
	{
		try
		{
			PreparedStatement aPStmt = getStatement("ADD_MSMS_HTP_MZ_INTENSITY_QRY");
			for (Object aObject : theMatchedMZIntensityInfoList)
			{
				HTPMatchedMZIntensityInfo aInfo = (HTPMatchedMZIntensityInfo) aObject;
				aPStmt.setInt(1, theProfileNo);
				aPStmt.setInt(2, aInfo.getMetaboliteNo());
				aPStmt.setObject(3, aInfo.getMZIntensityStr());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	/**
	 * Shared by all the deletes, whose queries take a single int parameter.
	 */
	private void deleteByInt(String theQueryName, int theValue)
	{
		try
		{
			PreparedStatement aPStmt = getStatement(theQueryName);
			aPStmt.setInt(1, theValue);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	public void deleteHTPProfileDetails(List theProfileNoList)
	{
		for (Object aProfileNo : theProfileNoList)
			deleteByInt("DELETE_HTP_PROFILEDETAILS_BY_PROFILENO_QRY", ((Integer) aProfileNo).intValue());
	}

	/** Removes the process and the details of all its profiles. */
	public void deleteHTPProfileDetailsByProcessID(int theProcessID)
	{
		// The profile details of the process are deleted before the process row itself.
		deleteByInt("DELETE_HTP_PROFILEDETAILS_BY_PROCESSID_QRY", theProcessID);
		deleteByInt("DELETE_HTP_INFO_QRY", theProcessID);
	}

	public void deleteHTPProfileDetailsByProfileNo(int theProfileNo)
	{
		deleteByInt("DELETE_HTP_PROFILEDETAILS_BY_PROFILENO_QRY", theProfileNo);
	}

	public void deleteHTPSearchParam(List theProfileNoList)
	{
		for (Object aProfileNo : theProfileNoList)
			deleteByInt("DELETE_HTP_SEARCH_PARAM_QRY", ((Integer) aProfileNo).intValue());
	}

	public void deleteMSMSHTPMatchedMZIntensityData(int theProfileNo)
	{
		deleteByInt("DELETE_MSMS_HTP_MZ_INTENSITY_QRY", theProfileNo);
	}
}
