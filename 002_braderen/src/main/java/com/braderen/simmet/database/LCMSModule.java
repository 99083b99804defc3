/*
 * Persists LC-MS peak list records, their serialized PeakList objects and the search results
 * stored against them. Each database method fetches a query template from the query manager by
 * section name and key. It then either hands the template a map of #...# tokens or binds a
 * prepared statement, and runs it. Most failures are caught, printed and turned into a default
 * such as -1, an empty string, an empty collection or null. Peak list objects live in files
 * addressed by the peak list ID plus the profile ID from getCorrespondingProfileIDForPeakList, so
 * that lookup runs before every file read, write or delete. Search result rows travel as vectors
 * whose index layout the insert, update and read methods share.
 */
package com.braderen.simmet.database;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakListData;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends AbstractDataModule, whose inherited itsSectionName picks the query group for peak list
 * node rows; the constructor adds the section names used for search parameters and search results.
 */
public class LCMSModule extends AbstractDataModule 
{

	/**
	 * Query-manager section names assigned in the constructor; itsLCMSPeakListSearchResults is the
	 * section that every search-result method below takes its templates from.
	 */
	private String itsParamSectionName = "";
	private String itsLCMSDataAnalysisSearchResults = "";
	private String itsLCMSPeakListSearchResults = "";

	/**
	 * Sets every section name before any query method can run, because each template lookup is
	 * keyed by one of these names.
	 */
	public LCMSModule() 
	{
		// itsSectionName is inherited and selects the group that holds the peak list node queries
		// used by most methods in this class.
		itsSectionName = "LCMSDATAANALYSISNODEDETAILS";
		itsParamSectionName = "LCMSDATAANALYSISSEARCHPARAM";
		itsLCMSDataAnalysisSearchResults = "LCMSDATAANALYSISSEARCHRESULTS";
		itsLCMSPeakListSearchResults = "LCMSPEAKLISTSEARCHRESULTS";
	}

	/**
	 * Deletes the peak list object file and, unless gap filling is in progress,
	 * the peak list record from the database.
	 */
	public void delete(int thePeakListId, boolean isDataPointFileRealtedToOtherPeakList, boolean isForGapFilling) 
	{

		try {
			// The profile ID is resolved first because the object file is addressed by peak list
			// ID and profile ID together; with no matching row it is -1 and the file call receives
			// the text "-1".
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListId);
			int aDataPointFileID = getDataPointIDForPeakListID(thePeakListId);

			// The file is removed whether or not gap filling is in progress; only the database row
			// depends on isForGapFilling.
			Utility.deletePeakListObjectFile(thePeakListId, aProfileID + "", isDataPointFileRealtedToOtherPeakList,thePeakListId);
			
			if (!isForGapFilling)
			{
				// The ID goes into the map as text and is paired with the #PEAKLISTID# token of
				// the DELETE_PROPS_QRY template.
				HashMap aPMap = new HashMap();
				aPMap.put("#PEAKLISTID#", thePeakListId + "");

				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "DELETE_PROPS_QRY");
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

				PAppDataBase.getDatabase().executeUpdate(aQuery);				
			}
		

		} catch (Exception theException) {
			// A failure in the file step jumps here before the database delete, so that delete is
			// skipped; the method still returns normally.
			theException.printStackTrace();

		}
	}

	/**
	 * Returns the max Peak List number.
	 */
	public int lastPeakListNo() {
		// Stays 0 when the query fails or finds no row: next() returning false makes getInt throw,
		// and the empty catch keeps the 0.
		int aLastPeakListNo = 0;
		
		ResultSet aResultSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_MAX_PEAKLISTNO_QRY");

			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// The result of next() is not checked; a SQL NULL in the first column is read by
			// getInt as 0, the same value as the failure default.
			aResultSet.next();
			aLastPeakListNo = aResultSet.getInt(1);
			
			if(aResultSet != null)
				aResultSet.close();

		} catch (Exception e) 
		{

		}

		return aLastPeakListNo;

	}
	public Map getSelectedProfileNoPeaklistNameMap() 
	{
		// A LinkedHashMap keeps the rows in query order; a repeated peak list name keeps its first
		// position but takes the later profile number.
		Map<String,String> itsSelectedMap = new LinkedHashMap();
		ResultSet aRSet = null;
		try 
		{
			
			HashMap aMap = new HashMap();
			// The same GET_SELECTED_PEAKLIST_QRY template serves
			// getSelectedProfileNoAlignedPeaklistNameMap, which differs only by passing
			// PeakListType; the token value goes in unquoted.
			aMap.put("#PEAKLIST_TYPE#","ProfileType");
			String aQuery  = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_SELECTED_PEAKLIST_QRY");

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);	
			if(aRSet != null) {
				while(aRSet.next())	
				{
					// Column 1 becomes the key and column 2 the value, both read as strings.
					String aPeakListName= aRSet.getString(1);
					String aProfileNo = aRSet.getString(2);
					itsSelectedMap.put(aPeakListName,aProfileNo);

				}
				aRSet.close();
			}
		}
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}
		return itsSelectedMap;

	}

	public List getAllPeakListDetails() {
		// Returns an empty list rather than null when the query fails or finds nothing; rows read
		// before a failure stay in the list.
		List<PeakListData> aAllPeakListDetailsList = new ArrayList<PeakListData>();
		ResultSet aRSet = null;
		try
		{
			HashMap aPMap = new HashMap();
			// Shares GET_RELOAD_LCMS_PEAK_LIST_QRY with getAllAlignedPeakListDetails; only this
			// ProfileType token differs between the two.
			aPMap.put("#PEAKLIST_TYPE#","ProfileType");
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_PEAK_LIST_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) 
			{
				while (aRSet.next()) 
				{
					// Each row becomes a PeakListData built from its first three columns: ID, name
					// and parent type.
					int aPeakListID = aRSet.getInt(1);
					String aPeakListName = aRSet.getString(2);
					String aPeakListParentType = aRSet.getString(3);

					PeakListData aPeakListData = new PeakListData(aPeakListID,aPeakListName,aPeakListParentType);
					aAllPeakListDetailsList.add(aPeakListData);
				}
				aRSet.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aAllPeakListDetailsList;
	}
	
	
		
	
	
	public Map getSelectedProfileNoAlignedPeaklistNameMap() 
	{
		// Same query and map-building as getSelectedProfileNoPeaklistNameMap, but with
		// PeakListType as the token value.
		Map itsSelectedMap = new LinkedHashMap();
		ResultSet aRSet = null;
		try 
		{
			
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLIST_TYPE#","PeakListType");
			String aQuery  = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_SELECTED_PEAKLIST_QRY");

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null) 
			{
				while(aRSet.next())	
				{
					String aPeakListName= aRSet.getString(1);
					String aProfileNo = aRSet.getString(2);
					itsSelectedMap.put(aPeakListName,aProfileNo);
	

				}
				aRSet.close();
			}
		}
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}
		return itsSelectedMap;

	}


	public List getAllAlignedPeakListDetails() 
	{
		List<PeakListData> aAllAlignedPeakListDetailsList = new ArrayList<PeakListData>();
		ResultSet aRSet = null;
		try
		{
			HashMap aPMap = new HashMap();
			// PeakListType here, against ProfileType in getAllPeakListDetails, is the only
			// difference in the query that is run.
			aPMap.put("#PEAKLIST_TYPE#","PeakListType");
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_PEAK_LIST_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) 
			{
				while (aRSet.next()) 
				{
					// As in getAllPeakListDetails, each PeakListData is built from the first three
					// columns only.
					int aPeakListID = aRSet.getInt(1);
					String aPeakListName = aRSet.getString(2);
					String aPeakListParentType = aRSet.getString(3);
					String aAlignedPeaklistNo =aRSet.getString(5);
					PeakListData aPeakListData = new PeakListData(aPeakListID,aPeakListName,aPeakListParentType);

					aAllAlignedPeakListDetailsList.add(aPeakListData);
				}
				aRSet.close();
			}

		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aAllAlignedPeakListDetailsList;
	}
	
	public Map  getAllPeaklistAlignPeaklistMap()
	{
		// Maps each name to the integer in column 2; getInt reads a SQL NULL as 0, and a repeated
		// name keeps its first position with the later value.
		Map<String, Integer> aPeaklistNameAndPeaklistDataMap = new LinkedHashMap<String, Integer>();

		ResultSet aRSet = null;
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_PEAKLIST_ALIGNPEAKLIST_QRY");

		// The query is fetched and run outside the try, so only failures while stepping through
		// rows are caught here.
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		try
		{
			if (aRSet != null) {
				while (aRSet.next()) {
					String aPeakListName = aRSet.getString(1);
					int aProfileNo =  aRSet.getInt(2);
					aPeaklistNameAndPeaklistDataMap.put(aPeakListName,aProfileNo);
					
				}
			}
		}
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}

		return aPeaklistNameAndPeaklistDataMap;
	}


	public List getListOfPeakListIDs(String aAlignedPeaklistName) 
	{
		String aListOfBasePeakListIDsStr = "";
		// IDs from every returned row are gathered into one flat list of trimmed strings in row
		// order; duplicates across rows are kept.
		List<String> aListOfBasePeakListIds = new ArrayList<String>();
		ResultSet aRSet = null;
		try 
		{
			
			HashMap aPMap = new HashMap();
			// The name is quote-escaped and wrapped in single quotes so it forms one SQL string
			// literal; for example a'b becomes 'a''b'.
			aPMap.put("#PEAKLIST_NAME#", ("'" + escapeQuotes(aAlignedPeaklistName) + "'"));

			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_PEAK_LISTIDS_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					aListOfBasePeakListIDsStr = aRSet.getString("LIST_OF_BASE_PEAKLIST_ID");

				

					// Takes the text between the first [ and the first ]: "[3, 7, 12]" yields "3,
					// 7, 12". With no [ the start is 0 and the end -1, substring throws, and the
					// catch returns only the IDs gathered from earlier rows.
					String aListOfBasePeakListIDs = aListOfBasePeakListIDsStr.substring(
							aListOfBasePeakListIDsStr.indexOf("[") + 1,
							aListOfBasePeakListIDsStr.indexOf("]"));

					// StringTokenizer treats consecutive commas as one, so "1,,2" gives only "1"
					// and "2"; "[]" gives no IDs at all.
					StringTokenizer aStrTok = new StringTokenizer(
							aListOfBasePeakListIDs, ",");
					while (aStrTok.hasMoreTokens()) 
					{
						String aPeakListNo = aStrTok.nextToken().trim();
						aListOfBasePeakListIds.add(aPeakListNo);
					}
				}
				
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aListOfBasePeakListIds;
	}


	/**
	 * Inserts one node row through a prepared statement, so the name and list texts need no
	 * escaping. The sample name is bound at 4, before the two ID lists at 5 and 6, and parameters
	 * 7 and 8 are always null and false for a new row.
	 */
	public void addLCMSDataAnalysisPeakNodeDetails(int thePeakListID, String aLCMSSrchNodeName,
			String theParentType, 
			String theListOfPeaklistID,
			String theListOfProfileID, 
			String theSampleName, 
			int theDataPointFileID) 
			{
				
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "ADD_PROPS_QRY");
		
			
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			aPStmt.setInt(1, thePeakListID);
			aPStmt.setString(2, aLCMSSrchNodeName);
			aPStmt.setString(3, theParentType);
			aPStmt.setString(4, theSampleName);
			aPStmt.setString(5, theListOfPeaklistID);
			aPStmt.setString(6, theListOfProfileID);
			aPStmt.setString(7, null);
			aPStmt.setBoolean(8,false);
			aPStmt.setInt(9, theDataPointFileID);

			// The statement is closed only after a successful update; an exception goes straight
			// to the catch.
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if(aPStmt != null)
				aPStmt.close();
		}
		catch (Exception theException) {
			theException.printStackTrace();
		}
	}


	/**
	 * Writes the object file under the peak list ID and its resolved profile ID; the row's profile
	 * link must be in place first, otherwise the lookup yields -1 and the file is addressed with
	 * "-1".
	 */
	public void addLCMSDataAnalysisPeakListObject(int thePeakListID,PeakList thePeakList)
	{

		try {

			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			Utility.writePeakListObjectToFile(thePeakList, thePeakListID, aProfileID+"");
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Reads the object file addressed by peak list ID and profile ID; returns null when the read
	 * throws an IOException.
	 */
	public PeakList getLCMSPeakListObjectForSearchNode(int thePeakListID)
	{
		PeakList aPeakList = null;		
		try {			
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			aPeakList = Utility.readPeakListObjectFromFile(thePeakListID, aProfileID+"");
		} 
		catch (IOException theEx) 
		{
			theEx.printStackTrace();
		}
		return aPeakList;
	}

	/**
	 * Same lookup and read as getLCMSPeakListObjectForSearchNode; both return null on an
	 * IOException.
	 */
	public PeakList getLCMSPeakListObjectForPCA(int thePeakListID)
	{
		PeakList aPeakList = null;
		try {
			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			aPeakList = Utility.readPeakListObjectFromFile(thePeakListID, aProfileID+"");
		} 
		catch (IOException theEx) 
		{
			theEx.printStackTrace();
		}

		return aPeakList;
	}

	/**
	 * Returns -1 when no row matches or the query fails; if several rows share the name only the
	 * first is used.
	 */
	public int getPeakListId(String thePeakListName) 
	{
		int aPeakListID = -1;		
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PEAK_LIST_ID_QRY");
			HashMap aMap = new HashMap();
			// Quoted and escaped the same way as in getListOfPeakListIDs, so a name holding a
			// single quote still forms one literal.
			aMap.put("#PEAKLIST_NAME#", ("'" + escapeQuotes(thePeakListName) + "'"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aPeakListID = aRS.getInt(1);

				aRS.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aPeakListID;

	}

	/**
	 * Returns an empty string for a missing row or a failed query, so callers cannot tell those
	 * cases from a stored empty name.
	 */
	public String getPeakListName(int thePeakListID) 
	{
		String aPeakListName = "";

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PEAKLIST_NAME_QRY");
			HashMap aMap = new HashMap();
			// The ID is passed as an Integer here, where delete passes it as text; both go to the
			// same #PEAKLISTID# token.
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next()) {
					aPeakListName = aRS.getString(1);
				}

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aPeakListName;
	}
	/**
	 * Same single-value pattern as getPeakListName, reading the parent type from column 1; an
	 * empty string means no row or a failure.
	 */
	public String getPeakListType(int thePeakListID) {
		String aPeakListType = "";

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PEAKLIST_PARENT_TYPE_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next()) {
					aPeakListType = aRS.getString(1);
				}

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aPeakListType;
	}
	/**
	 * Returns the LIST_OF_BASE_PROFILE_ID text exactly as stored, read by column name and not
	 * split; empty if no row matches.
	 */
	public String getPeakListBaseProfileID(int thePeakListID) {
		String aBaseProfileID = "";

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BASE_PROFILE_ID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aBaseProfileID = aRS.getString("LIST_OF_BASE_PROFILE_ID");

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aBaseProfileID;
	}

	/**
	 * Returns the LIST_OF_BASE_PEAKLIST_ID text unsplit; getListOfPeakListIDs is the method that
	 * parses this same column into separate IDs.
	 */
	public String getBasePeaklistIDForPeakList(int thePeakListID) {
		String aBasePeakListID = "";

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BASE_PEAKLIST_ID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aBasePeakListID = aRS.getString("LIST_OF_BASE_PEAKLIST_ID");

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aBasePeakListID;
	}
	/**
	 * Update-then-insert: the UPDATE runs first and an INSERT follows only when zero rows changed.
	 * The parameter object is bound with setObject and the type number 16 is bound in both
	 * statements, so getLCMSDataAnalysisParameter must be given 16 as its search type to read this
	 * row back.
	 */
	public void addLCMSProfileSearchParam(int theSelProfileNo, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter)
	{
		String aQuery = 
				PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS",	"UPDATE_PROPS_QRY");
		try {

			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setObject(1, theLCMSDataAnalysisParameter);
			aPStmt.setInt(2, theSelProfileNo);
			aPStmt.setInt(3, 16);

			// The row count from the UPDATE is what decides whether the INSERT below runs.
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if(aPStmt != null)
				aPStmt.close();

			// No existing search params were updated, so add them to the DB
			if (aUpdate == 0)
			{
				// The INSERT binds profile number, type and object in that order, while the UPDATE
				// above binds the object first.
				aQuery = 
						PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS",	"ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, 16);
				aPStmt.setObject(3, theLCMSDataAnalysisParameter);

				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if(aPStmt != null)
					aPStmt.close();
			}
		} catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}

	}

	/**
	 * Returns the column 1 object of the last returned row, or null when there is no row or an
	 * SQLException occurs; a stored value of another type makes the cast throw, and that exception
	 * is not caught here.
	 */
	public LCMSDataAnalysisParameter getLCMSDataAnalysisParameter(int theProfileNo, int theSearchType) 
	{
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "GET_SRCH_PARAM_QRY");
			HashMap aRMap = new HashMap();
			// Both the profile number and the type go into the template as text.
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aRMap.put("#PARAMTYPE#", theSearchType+"");
			aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = null;
				
				if (aRSet != null)
				{
					while (aRSet.next()) 
					{
						aLCMSDataAnalysisParameter = (LCMSDataAnalysisParameter)aRSet.getObject(1);
						
					}
					aRSet.close();
				}
				return aLCMSDataAnalysisParameter;
		}
		
		catch (SQLException theEx) {
			theEx.printStackTrace();
		} 
		return null;
	}
	
	/**
	 * Links a peak list row to a profile number; the profile number is bound first and the peak
	 * list ID second, and any exception is swallowed without being printed.
	 */
	public void updateLCMSDataAnalysisPeakTableForProfileInformation(int thePeakListID, int theProfileNo) 
	{
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_RELATED_PROFILE_NO_QRY");

			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNo);
			aPStmt.setInt(2, thePeakListID);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if(aPStmt != null)
				aPStmt.close();
	
		} catch (Exception theException) {
		}
	}

	/**
	 * Its result, turned into text, addresses the object file in every file method of this class;
	 * returns -1 when no row matches or on SQLException.
	 */
	public int getCorrespondingProfileIDForPeakList(int thePeakListID) 
	{
		int aProfileID = -1;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_ID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aProfileID = aRS.getInt(1);

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aProfileID;
	}

	/**
	 * Reverse lookup from profile number to peak list ID; -1 when nothing matches, and the first
	 * row wins if several do.
	 */
	public int getPeakListForProfileID(int theProfileID) 
	{
		int aPeakListID = -1;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PEAK_LIST_ID_FOR_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new Integer(theProfileID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aPeakListID = aRS.getInt(1);

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aPeakListID;
	}

	/**
	 * Returns column 1 of the GET_DATA_POINT_FILEID_FOR_PROFILE_NO_QRY row for the profile, or -1
	 * when none is found or the query fails.
	 */
	public int getDataPointPeakListForProfileID(int theProfileID) {
		int aPeakListID = -1;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DATA_POINT_FILEID_FOR_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new Integer(theProfileID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			

			if (aRS != null) {
				if (aRS.next())
					aPeakListID = aRS.getInt(1);

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aPeakListID;
	}

	/**
	 * True as soon as the query returns any row for this data point file and peak list ID pair; no
	 * row and a failed query both give false.
	 */
	public boolean isPeakListRelatedToOtherPeaklist(int thePeakListID,
			int theDataPointFileId) {
		boolean aPeakListRelatedToOtherPeaklist = false;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PEAKLISTID_FOR_DATA_POINT_QRY");
			HashMap aMap = new HashMap();
			// Both IDs are placed as Integers under their own tokens in the same template.
			aMap.put("#DATA_POINT_FILEID#", new Integer(theDataPointFileId));
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aPeakListRelatedToOtherPeaklist = true;

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aPeakListRelatedToOtherPeaklist;
	}

	/**
	 * Existence test only: true if the query returns a row, whatever its contents; false on no row
	 * or failure.
	 */
	public boolean isDataPointFileExistInLCMS(int theDataPointFileId) 
	{
		boolean aDataPointFileExist = false;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "IS_DATAPOINT_EXIST");
			HashMap aMap = new HashMap();
			aMap.put("#DATA_POINT_FILEID#", new Integer(theDataPointFileId));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next())
					aDataPointFileExist = true;

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataPointFileExist;
	}

	/**
	 * Returns column 1 for the peak list, or -1 when it has no row or the query fails.
	 */
	public int getDataPointIDForPeakListID(int thePeakListID)
	{
		int aDataPointIDForPeakListID = -1;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_DATA_POINT_FOR_PEAKLISTID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#", new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRS != null) {
				if (aRS.next()) {
					aDataPointIDForPeakListID = aRS.getInt(1);
				}

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataPointIDForPeakListID;
	}

	/**
	 * Defaults to -1 and catches only SQLException; when next() finds no row, getInt throws and -1
	 * is returned, while a SQL NULL reads as 0.
	 */
	public int getMaxDataPointFileNo() 
	{
		int aMaxDataPointFileNo = -1;

		ResultSet aResultSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_MAX_DATA_POINT_QRY");
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aResultSet != null) {
				aResultSet.next();
				aMaxDataPointFileNo = aResultSet.getInt(1);

				aResultSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aMaxDataPointFileNo;

	}

	/**
	 * Deletes the existing file before writing, so the new object takes its place under the same
	 * peak list ID and profile ID text.
	 */
	public void updatePeakListObj(int thePeakListID,PeakList aPeakListObj) {
		
	
		try {

			int aProfileID = getCorrespondingProfileIDForPeakList(thePeakListID);
			// This call passes true and -1 as the last two arguments, where delete(int, boolean,
			// boolean) passes its own flag and the peak list ID.
			Utility.deletePeakListObjectFile(thePeakListID, aProfileID + "", true, -1);
			Utility.writePeakListObjectToFile(aPeakListObj, thePeakListID,
					aProfileID + "");
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Looks up by the quoted, escaped name passed in, not by a number; returns column 1, or an
	 * empty string when nothing matches or the query fails.
	 */
	public String getParentTypeForProfileNo(String theParentName) {
		String aParentType = "";

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PARENT_TYPE_FOR_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLIST_NAME#", ("'" + escapeQuotes(theParentName) + "'"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRS != null) {
				if (aRS.next())
					aParentType = aRS.getString(1);

				aRS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aParentType;
	}
		public boolean getNewMSSearchStatus(int thePeakListID)
		{
			// Defaults to true: a missing row and any exception both report a new search.
			boolean aIsNewMSSearch = true;

			try {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_NEW_MS_SEARCH_STATUS_QRY");
				HashMap aMap = new HashMap();
				// The ID is autoboxed into the map as an Integer.
				aMap.put("#PEAKLISTID#", thePeakListID);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

				ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);

				if (aRS != null) {
					if (aRS.next())
						aIsNewMSSearch = aRS.getBoolean("NEW_MS_SEARCH");

					aRS.close();
				}
			} catch (Exception theException) 
			{
				theException.printStackTrace();
				aIsNewMSSearch = true;
			}
			return aIsNewMSSearch;

		
		
		}
		
		//update the new_ms_search column with the given status
		public void updateNewMSSearchColumn(int theProfileNo, boolean theIsNewMSSearchStatus)
		{
			try
			{
				// Binds the status first and the profile number second; this runs the statement's
				// own executeUpdate rather than the database wrapper used in the other methods.
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "UPDATE_NEW_MS_SEARCH_STATUS_QRY");
				
				PreparedStatement aPStmt =  PAppDataBase.getDatabase().
						getPreparedStatement(aQuery);
				
				aPStmt.setBoolean(1,theIsNewMSSearchStatus);
				aPStmt.setInt(2, theProfileNo);

				aPStmt.executeUpdate();
				aPStmt.close();

			}
			catch (Exception theException) 
			{
				theException.printStackTrace();
			}
			

			
			
		}
		
		public int getTotalPeakListsLoaded(String aParentType)
		{
			// Counts rows for the given parent type, which goes into the query unquoted and
			// unescaped, like the fixed ProfileType and PeakListType tokens; returns 0 on no row
			// or any exception.
			int aTotalPeaklistsLoaded =0;
			try {

				HashMap aPMap = new HashMap();
				aPMap.put("#PEAKLIST_TYPE#",aParentType);
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_TOTAL_PEAKLIST_COUNT");
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if (aRSet != null) {
					if (aRSet.next())
						aTotalPeaklistsLoaded = aRSet.getInt(1);
					aRSet.close();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}

			return aTotalPeaklistsLoaded;

		
		}
	
		/**
		 * Inserts every row vector of theDataVector through one prepared statement, rebound for
		 * each row. A row whose cells fail to parse or insert is printed and skipped, and later
		 * rows still go in.
		 */
		public void addLCMSPeakListSearchResults(int thePeakListProfileNo, Vector theDataVector) {
			try {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsLCMSPeakListSearchResults, "ADD_PROPS_QRY");
				

				
				PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

				Vector aSingleRowDataVector = null;
				// Indexes into each row vector;
				// updatePCAPeakListSearchResultsForInternalStandardNormalization reads the same
				// layout and the getLCMSPeakListSearchResults readers rebuild it.
				final int RETENTION_TIME_COL = 2;
				final int OBSERVED_MZ_COL = 3;
				final int DELTA_MASS_COL = 4; 
				final int MAIN_CLASS_COL = 7;
				final int ABBREVIATION_COL = 9;
				final int COMPOSITION_COL = 10;
				final int SCORE_COL = 11;
				final int IDENTIFIED_COMPOUND_COL = 12;
				
				final int METABOLITE_NO_HIDDEN_COL = 13;
				final int PROFILE_NO_HIDDEN_COL = 14;
				final int IS_MSMS_SEARCH_HIDDEN_COL = 15;
				final int ROW_INDEX_HIDDEN_COL = 16;
				final int FILE_NAME_HIDDEN_COL = 17;
				final int INDEX_VALUE_HIDDEN_COL = 18;
				final int PATTERN_SCORE_COL= 19;
				
				// An empty theDataVector inserts nothing; the statement is still prepared and
				// closed.
				for (int i = 0; i < theDataVector.size(); i++)
				{
					
					try {
						aSingleRowDataVector = (Vector)theDataVector.get(i);
						aPStmt.setInt(1, thePeakListProfileNo);
						// Numeric cells are parsed from their toString(), so a cell may hold a
						// Number or its text; "12.5" becomes 12.5, while non-numeric text throws
						// and skips the row.
						aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()).doubleValue());
						aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()).doubleValue());
						aPStmt.setDouble(4, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()).doubleValue());
						aPStmt.setString(5, (String)aSingleRowDataVector.get(5));
						aPStmt.setString(6, (String)aSingleRowDataVector.get(6));
						aPStmt.setString(7,aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
						aPStmt.setString(8, (String)aSingleRowDataVector.get(8));
						aPStmt.setString(9,aSingleRowDataVector.get(ABBREVIATION_COL).toString());
						aPStmt.setString(10,aSingleRowDataVector.get(COMPOSITION_COL).toString());
						
						// The score is kept only when the IS_MSMS_SEARCH cell reads "true" in any
						// case; other rows store -1, which the readers turn back into an empty
						// cell.
						if (aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true")) 
						{
							aPStmt.setDouble(11, new Double(aSingleRowDataVector.get(SCORE_COL).toString()).doubleValue());
						}
						else
						{
							aPStmt.setDouble(11, new Double(-1).doubleValue());
						}
						aPStmt.setString(12,aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
						aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(METABOLITE_NO_HIDDEN_COL).toString()).intValue());
						aPStmt.setInt(14, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()).intValue());
						
						// new Boolean(String) also ignores case, so this flag agrees with the
						// equalsIgnoreCase test used for the score.
						aPStmt.setBoolean(15, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()).booleanValue());
						aPStmt.setInt(16, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()).intValue());
						aPStmt.setString(17, (String)aSingleRowDataVector.get(17));
						
						// Vector indexes 0 and 1 go to parameters 18 and 19 and index 18 to 20;
						// the readers take columns 18, 19 and 20 back into those same positions.
						aPStmt.setInt(18, new Integer(aSingleRowDataVector.get(0).toString()).intValue()); 
						aPStmt.setDouble(19, new Double(aSingleRowDataVector.get(1).toString()).doubleValue());

						aPStmt.setInt(20, new Integer(aSingleRowDataVector.get(INDEX_VALUE_HIDDEN_COL).toString()).intValue());

						// An empty pattern-score cell is stored as -1 and read back as an empty
						// string, so "" becomes -1 and then "" again.
						if (!aSingleRowDataVector.get(PATTERN_SCORE_COL).toString().equals(""))
						{
							aPStmt.setDouble(21, new Double(aSingleRowDataVector.get(PATTERN_SCORE_COL).toString()).doubleValue());
						}
						else
						{
							aPStmt.setDouble(21, new Double(-1).doubleValue());
						}


						// Each row is sent on its own as soon as it is bound.
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}
					catch (Exception theException) {
						theException.printStackTrace();
					}
				}

				if(aPStmt != null)
					aPStmt.close();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
	
		}
		//updates the pattern matching results (internal standards), adding rows that do not exist yet
    public void updatePCAPeakListSearchResultsForInternalStandardNormalization(int thePeakListProfileNo, Vector theDataVector) {
		
		// Update-then-insert for each row: a fresh UPDATE statement is prepared per row, and when
		// it changes zero rows an INSERT in the addLCMSPeakListSearchResults layout follows. Only
		// SQLException is caught, around the whole loop, so one failing row stops the rest, and a
		// parse error reaches the caller.
		String aQuery = "";
		final int RETENTION_TIME_COL = 2;
		final int OBSERVED_MZ_COL = 3;
		final int DELTA_MASS_COL = 4; 
		final int MAIN_CLASS_COL = 7;
		final int ABBREVIATION_COL = 9;
		final int COMPOSITION_COL = 10;
		final int SCORE_COL = 11;
		final int IDENTIFIED_COMPOUND_COL = 12;
		
		final int METABOLITE_NO_HIDDEN_COL = 13;
		final int PROFILE_NO_HIDDEN_COL = 14;
		final int IS_MSMS_SEARCH_HIDDEN_COL = 15;
		final int ROW_INDEX_HIDDEN_COL = 16;
		final int FILE_NAME_HIDDEN_COL = 17;
		final int INDEX_VALUE_HIDDEN_COL = 18;
		final int AVERAGE_RT_HIDDEN_COL = 1;
		final int PATTERN_SCORE_COL= 19;
				
		try {
			Vector aSingleRowDataVector = null;

			for (int i = 0; i < theDataVector.size(); i++) { 
				

				aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "UPDATE_PROPS_QRY");

				aSingleRowDataVector = (Vector)theDataVector.get(i);
				PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

				// The UPDATE binds RT, observed MZ and delta mass at 1 to 3, the text cells at 4
				// to 9 and the score at 10, then ends with thePeakListProfileNo, the row index and
				// the file name at 15 to 17.
				aPStmt.setDouble(1, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()).doubleValue());
				aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()).doubleValue());
				aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()).doubleValue());
				
				aPStmt.setString(4, (String)aSingleRowDataVector.get(5));
				aPStmt.setString(5, (String)aSingleRowDataVector.get(6));
				aPStmt.setString(6,aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
				aPStmt.setString(7, (String)aSingleRowDataVector.get(8));
				aPStmt.setString(8,aSingleRowDataVector.get(ABBREVIATION_COL).toString());
				aPStmt.setString(9,aSingleRowDataVector.get(COMPOSITION_COL).toString());
				// Same rule as the insert path: the score is kept only for rows flagged "true",
				// otherwise -1.
				if (aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true")) 
				{
					aPStmt.setDouble(10, new Double(aSingleRowDataVector.get(SCORE_COL).toString()).doubleValue());
				}
				else
				{
					aPStmt.setDouble(10, new Double(-1).doubleValue());
				}
				
				aPStmt.setString(11,aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
				aPStmt.setInt(12, new Integer(aSingleRowDataVector.get(METABOLITE_NO_HIDDEN_COL).toString()).intValue());
				aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()).intValue());
				aPStmt.setBoolean(14, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()).booleanValue());
				aPStmt.setInt(15, thePeakListProfileNo);
				aPStmt.setInt(16, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()).intValue());
				
				aPStmt.setString(17, (String)aSingleRowDataVector.get(17));

				int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
				// The UPDATE statement is closed before the INSERT is prepared; aUpdate already
				// holds the count that decides the insert.
				if(aPStmt != null)
					aPStmt.close();
				
            
				// A count of zero means no stored row was changed, so the row is added; a count of
				// 1 or more skips the insert.
				if (aUpdate == 0)
				{ 
					aQuery = PAppDataBase.getQueryManager().getQuery(
							itsLCMSPeakListSearchResults,	"ADD_PROPS_QRY");

					aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
					aPStmt.setInt(1, thePeakListProfileNo);
					aPStmt.setDouble(2, new Double(
							aSingleRowDataVector.get(RETENTION_TIME_COL).toString()).doubleValue());
					aPStmt.setDouble(3, new Double(
							aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()).doubleValue());
					aPStmt.setDouble(4, new Double(
							aSingleRowDataVector.get(DELTA_MASS_COL).toString()).doubleValue());
					
					aPStmt.setString(5, (String)aSingleRowDataVector.get(5));
					aPStmt.setString(6, (String)aSingleRowDataVector.get(6));
					aPStmt.setString(7, aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
					aPStmt.setString(8, (String)aSingleRowDataVector.get(8));
					aPStmt.setString(9,aSingleRowDataVector.get(ABBREVIATION_COL).toString());
					aPStmt.setString(10,aSingleRowDataVector.get(COMPOSITION_COL).toString());
					if (aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true")) 
					{
						aPStmt.setDouble(11, new Double(aSingleRowDataVector.get(SCORE_COL).toString()).doubleValue());
					}
					else
					{
						aPStmt.setDouble(11, new Double(-1).doubleValue());
					}
					aPStmt.setString(12,aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
					aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(METABOLITE_NO_HIDDEN_COL).toString()).intValue());
					aPStmt.setInt(14, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()).intValue());
					aPStmt.setBoolean(15, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()).booleanValue());
					aPStmt.setInt(16, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()).intValue());
					aPStmt.setString(17, (String)aSingleRowDataVector.get(17));
					aPStmt.setInt(18, new Integer(aSingleRowDataVector.get(0).toString()).intValue());
					aPStmt.setDouble(19, new Double(aSingleRowDataVector.get(1).toString()).doubleValue());
					// Literal indexes 18 and 19 here are INDEX_VALUE_HIDDEN_COL and
					// PATTERN_SCORE_COL, the same cells addLCMSPeakListSearchResults binds to
					// parameters 20 and 21.
					aPStmt.setInt(20, (int)new Integer(aSingleRowDataVector.get(18).toString()).intValue());

					// pattern matching score
					if(!aSingleRowDataVector.get(19).toString().equals("")){
						aPStmt.setDouble(21, new Double(aSingleRowDataVector.get(19).toString()).doubleValue());
					}else{
						aPStmt.setDouble(21, new Double(-1).doubleValue());
					}

					PAppDataBase.getDatabase().executeUpdate(aPStmt);

					if(aPStmt != null)
						aPStmt.close();
					
					
					
				}
			}

		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	} 
	
	//returns the search results stored for the given profile, row index and file name
	
    public ResultSet checkIfUniqueResultAlreadyExist(int thePeakListProfileNo, int theRowIndex, String theFileName) {
    	boolean isUniqueExist = false;
    	HashMap aMap = new HashMap();
		// The profile number goes in as text, the row index as an Integer and the file name as a
		// quoted, escaped literal. The result set is returned open and unread, so the caller must
		// step through it and close it.
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");
		aMap.put("#ROWINDEX#", theRowIndex);
		aMap.put("#FILE_NAME#", ("'" + escapeQuotes(theFileName) + "'"));
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_UNIQUE_RESULT_QRY");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		
		return aRSet;

	}
    
    public    Vector getLCMSPeakListSearchResults(int thePeakListProfileNo) {
    
		// Builds one 20-entry vector per stored row, in the index layout that
		// addLCMSPeakListSearchResults reads from its input.
		Vector aDataVector = new Vector();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults,"GET_SEARCHRESULTS_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", thePeakListProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			// The pattern 0.0### keeps at least one and at most four decimals with half-even
			// rounding: 12.5 shows as "12.5", 3 as "3.0" and 123.456789 as "123.4568".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if (aResultSet != null) 
			{

				Vector aTempDataVector = null;
				while (aResultSet.next()) {

					aTempDataVector = new Vector();
					// Index 0 comes from column 18 and index 1 from column 19, matching where the
					// insert bound vector cells 0 and 1.
					aTempDataVector.add(Integer.valueOf(aResultSet.getInt(18)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(19)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));

					aTempDataVector.add(aResultSet.getString(5));
					aTempDataVector.add(aResultSet.getString(6));
					aTempDataVector.add(aResultSet.getString(7));
					aTempDataVector.add(aResultSet.getString(8));
					aTempDataVector.add(aResultSet.getString(9));
					aTempDataVector.add(aResultSet.getString(10));
					// -1 is the stored marker for no score and becomes an empty cell, so a stored
					// score of exactly -1 also shows empty.
					if (aResultSet.getDouble(11) == -1)
					{
						aTempDataVector.add("");
					}
					else
					{
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));
					}
					aTempDataVector.add(aResultSet.getString(12));
					aTempDataVector.add(new Integer(aResultSet.getInt(13))); 
					aTempDataVector.add(new Integer(aResultSet.getInt(14)));
					aTempDataVector.add(new Boolean(aResultSet.getBoolean(15)));
					aTempDataVector.add(new Integer(aResultSet.getInt(16)));
					aTempDataVector.add(aResultSet.getString(17));
					// Column 20 is read as text into index 18, the cell the insert parsed as an
					// integer.
					aTempDataVector.add(aResultSet.getString(20));
					if (aResultSet.getDouble(21) == -1)
					{
						aTempDataVector.add("");
					}
					else
					{
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(21)));
					}
					

					aDataVector.add(aTempDataVector);
				}
				aResultSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aDataVector;
	}
    
    public    void deletePeakListSearchResults(int thePeakListProfileNo) 
	{
		// Deletes the stored results for the profile number, passed into the template as text.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults,"DELETE_PROPS_QRY");

		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");

		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

    /**
     * Runs the full results query only to check for a first row; an SQLException while stepping
     * leaves the answer false.
     */
    public boolean isSearchResultExistsForProfileNumber(int thePeakListProfileNo) 
    {
    	boolean isSearchResultExists = false;
    	String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_SEARCHRESULTS_QRY");
    	HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aResultSet != null)
		{
			try {
				if (aResultSet.next())
					isSearchResultExists = true;
			} catch (SQLException e) {
			}
		}

		

		return isSearchResultExists;
	}

    public boolean isSearchResultExistsForPeak(String theFilename, double theMZValue, double theRTValue, List<String> theClassList,List<String> theSubClassList, int thePeaklistProfileNo) 
    {
		boolean isSearchResultExists = false;
		
		// construct a class filter str
		StringBuilder aClassStringBuilder = new StringBuilder();
		// Each class becomes a quoted, escaped literal followed by a comma, so [A, B] builds
		// 'A','B',.
		for (int i = 0; i < theClassList.size(); i++)
			aClassStringBuilder.append("'" + escapeQuotes(theClassList.get(i)) + "'" + ",");
		// Drops the trailing comma; the size check matters because an empty builder has no last
		// character to delete, and an empty list leaves an empty string.
		if (theClassList.size() != 0)
			aClassStringBuilder.deleteCharAt(aClassStringBuilder.length() - 1);
		
		// construct a sub class filter str
		StringBuilder aSubClassStringBuilder = new StringBuilder();
		for (int i = 0; i < theSubClassList.size(); i++)
			aSubClassStringBuilder.append("'" + escapeQuotes(theSubClassList.get(i)) + "'" + ",");
		if (theSubClassList.size() != 0)
			aSubClassStringBuilder.deleteCharAt(aSubClassStringBuilder.length() - 1);
		
		String aClassFilterStr = aClassStringBuilder.toString();
		String aSubClassFilterStr = aSubClassStringBuilder.toString();
		
		// Any [ or ] in the joined text becomes ( or ); the sub-class text gets the same change.
		aClassFilterStr = aClassFilterStr.replace('[', '(').replace(']', ')');
		aSubClassFilterStr = aSubClassFilterStr.replace('[', '(').replace(']', ')');	 
		 
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_PEAKSEARCHRESULTS_QRY");
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		HashMap aMap = new HashMap();
		// RT and MZ are placed in the query as 0.0### text, so matching works on four decimals;
		// 301.123456 becomes 301.1235.
		aMap.put("#RETENTION_TIME#", aDecimalFormat.format(theRTValue));
		aMap.put("#MBYZ#", aDecimalFormat.format(theMZValue));
		aMap.put("#FILE_NAME#", ("'" + escapeQuotes(theFilename) + "'"));
		aMap.put("#METABOLITECLASS#",aClassFilterStr);
		aMap.put("#SUB_CLASS#",aSubClassFilterStr);
		// The profile number goes in as an autoboxed Integer under #PEAKLIST_PROFILENO#.
		aMap.put("#PEAKLIST_PROFILENO#", thePeaklistProfileNo);
		
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aResultSet != null)
		{
			try {
				if (aResultSet.next())
					isSearchResultExists = true;
			} catch (SQLException e) {
			}
		}
		return isSearchResultExists;
	}
    
	public void delete(int theSeqNo) {
		
	}
	
	

	/**
	 * Binds the new data point file ID first and the peak list ID second.
	 */
	public void updateDataPointFileID(int thePeakListID, int theDataPointFileID) {
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "UPDATE_DATA_POINT_FILEID_QRY");

			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			aPStmt.setInt(1, theDataPointFileID);
			aPStmt.setInt(2, thePeakListID);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if(aPStmt != null)
				aPStmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
		/**
		 * -1 on SQLException, which also covers next() finding no row; a SQL NULL reads as 0.
		 */
		public int getMaxPeakListID() {
			int aMaxPeakListID = -1;

			ResultSet aResultSet = null;
			try {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_MAX_PEAKLIST_ID_QRY");
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

				if (aResultSet != null) {
					aResultSet.next();
					aMaxPeakListID = aResultSet.getInt(1);

					aResultSet.close();

				}

			} catch (SQLException theException) {
				theException.printStackTrace();
			}

			return aMaxPeakListID;

		}
	/**
	 * Maps each metabolite number to its group labels, taken from the first stored row for that
	 * number in aParentProfileNo's results; later rows for the same number are skipped. Labels
	 * follow the fixed order kingdom, superclass, class, subclass, each added only when its
	 * localized MenuBundle title is in theSelectedGroupList, with a blank value replaced by the
	 * localized UNKNOWN label.
	 */
	public Map<Integer, List<String>> getSearchResultsForCharts(ArrayList<String> theSelectedGroupList, String theSelectedProfile, int aParentProfileNo)
	{
		Map<Integer, List<String>> aSelectedMap = new HashMap<Integer, List<String>>();

		List aMetaboliteNoList = new ArrayList();
		int aMetaboliteNo = 0;

		HashMap aHashMap = null;
		ResultSet aRSet = null;
		aHashMap = new HashMap();
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_SEARCHRESULTS_QRY");
		aHashMap.put("#PROFILENO#", aParentProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
		
		int aCount = 0;

		double aMaxIntensity = 0;
		double aMinDeltaMass = 0;
		
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aRSet != null) 
			try {
				while(aRSet.next()){
					// Column 13 holds the metabolite number, the same cell the insert bound from
					// METABOLITE_NO_HIDDEN_COL.
					aMetaboliteNo = aRSet.getInt(13);
					
					String aKingdom =aRSet.getString(5);
					String aSuperClass =aRSet.getString(6);
					String aClass= aRSet.getString(7);
					String aSubClass =aRSet.getString(8);
					
					// The first row for a number decides its labels; rows for 7 with class A and
					// then class B yield only [A] when only the class title is selected.
					if(!aMetaboliteNoList.contains(aMetaboliteNo)){
						List<String>aList = new ArrayList<String>();
						// Group names are compared as localized titles, so theSelectedGroupList
						// must hold the same MenuBundle values for a level to be included.
						if(theSelectedGroupList.contains(MenuBundle.getValue("KINGDOM_TITLE"))){
							if(!aKingdom.trim().equals("")){
								aList.add(aKingdom);
							}
							else{
								aList.add(MenuBundle.getValue("UNKNOWN"));
							}
						}
						if(theSelectedGroupList.contains(MenuBundle.getValue("SUPERCLASS_TITLE"))){
							if(!aSuperClass.trim().equals("")){
								aList.add(aSuperClass);
							}
							else{
								aList.add(MenuBundle.getValue("UNKNOWN"));
							}
						}
						if(theSelectedGroupList.contains(MenuBundle.getValue("CLASS_TITLE"))){
							if(!aClass.trim().equals("")){
								aList.add(aClass);
							}
							else{
								aList.add(MenuBundle.getValue("UNKNOWN"));
							}
						}
						if(theSelectedGroupList.contains(MenuBundle.getValue("SUBCLASS_TITLE"))){
							if(!aSubClass.trim().equals("")){
								aList.add(aSubClass);
							}
							else{
								aList.add(MenuBundle.getValue("UNKNOWN"));
							}
						}
						// The map is a HashMap, so its key order does not follow the row order of
						// the query.
						aSelectedMap.put(aMetaboliteNo, aList);
						aMetaboliteNoList.add(aMetaboliteNo);
						
					}
				}
				aRSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		return aSelectedMap;
	}

     
    /**
     * Same 20-entry layout as getLCMSPeakListSearchResults(int), limited to the row indexes in the
     * set. The set's toString() with brackets removed forms the list: {1, 4, 9} gives "1, 4, 9",
     * and an empty set gives an empty string.
     */
    public Vector getLCMSPeakListSearchResults(int thePeakListProfileNo, Set<Integer> thePCAPeakListMByZIndexSet) {
    
		Vector aDataVector = new Vector();	
		String aFilterStr = thePCAPeakListMByZIndexSet.toString();
		
		aFilterStr = aFilterStr.replace("[", "");
		aFilterStr = aFilterStr.replace("]", "");
		
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults, "GET_FILTERED_SEARCHRESULTS_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", thePeakListProfileNo+"");
			// The row-index list is trimmed and placed as is, unquoted, under #ROWINDEX#.
			aMap.put("#ROWINDEX#", aFilterStr.trim());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if (aResultSet != null) 
			{

				Vector aTempDataVector = null;
				while (aResultSet.next()) {

					aTempDataVector = new Vector();
					aTempDataVector.add(Integer.valueOf(aResultSet.getInt(18)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(19)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));

					aTempDataVector.add(aResultSet.getString(5));
					aTempDataVector.add(aResultSet.getString(6));
					aTempDataVector.add(aResultSet.getString(7));
					aTempDataVector.add(aResultSet.getString(8));
					aTempDataVector.add(aResultSet.getString(9));
					aTempDataVector.add(aResultSet.getString(10));
					if (aResultSet.getDouble(11) == -1)
					{
						aTempDataVector.add("");
					}
					else
					{
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));
					}
					aTempDataVector.add(aResultSet.getString(12));
					aTempDataVector.add(new Integer(aResultSet.getInt(13))); 
					aTempDataVector.add(new Integer(aResultSet.getInt(14)));
					aTempDataVector.add(new Boolean(aResultSet.getBoolean(15)));
					aTempDataVector.add(new Integer(aResultSet.getInt(16)));
					aTempDataVector.add(aResultSet.getString(17));
					aTempDataVector.add(aResultSet.getString(20));
					if (aResultSet.getDouble(21) == -1)
					{
						aTempDataVector.add("");
					}
					else
					{
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(21)));
					}
					

					aDataVector.add(aTempDataVector);
				}
				aResultSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aDataVector;
	}
    
    
  //returns the search result for the given profile, row index and file name as a single row vector
    
    public Vector getLCMSPeakListSearchResults(int thePCAProfileNo, int theRowIndex, String theFileName) 
    {
    
		// Every matching row is appended to the same flat vector, 20 entries per row, so a second
		// match continues at index 20 after the first match's 0 to 19.
		Vector aDataVector = new Vector();
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults,"GET_SEARCHRESULTS_FOR_IS_SEARCH_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", thePCAProfileNo+"");
			aMap.put("#ROWINDEX#", theRowIndex+"");
			// The file name is quoted and escaped like the other name tokens.
			aMap.put("#FILE_NAME#", ("'" + escapeQuotes(theFileName) + "'"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if (aResultSet != null) 
			{
				while (aResultSet.next())
				{
					aDataVector.add(Integer.valueOf(aResultSet.getInt(18)));
					// Index 1 here is column 19 as raw text, where the other readers format it
					// with 0.0###.
					aDataVector.add(aResultSet.getString(19));
					aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
					aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
					aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));
					aDataVector.add(aResultSet.getString(5));
					aDataVector.add(aResultSet.getString(6));
					aDataVector.add(aResultSet.getString(7));
					aDataVector.add(aResultSet.getString(8));
					aDataVector.add(aResultSet.getString(9));
					aDataVector.add(aResultSet.getString(10));
					if (aResultSet.getDouble(11) == -1)
					{
						aDataVector.add("");
					}
					else
					{
						aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));
					}
					aDataVector.add(aResultSet.getString(12));
					aDataVector.add(new Integer(aResultSet.getInt(13))); 
					aDataVector.add(new Integer(aResultSet.getInt(14)));
					aDataVector.add(new Boolean(aResultSet.getBoolean(15)));
					aDataVector.add(new Integer(aResultSet.getInt(16)));
					aDataVector.add(aResultSet.getString(17));
					aDataVector.add(aResultSet.getString(20));
					
					if (aResultSet.getDouble(21) == -1)
					{
						aDataVector.add("");
					}
					else
					{
						aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(21)));
					}

				}
				aResultSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}
    
    /**
     * Groups stored results by row index, taken from column 16. Each vector has its own 14-entry
     * layout: RT, MZ and delta mass formatted with 0.0###, then columns 7, 9 and 10, the score (-1
     * shown empty), column 12, metabolite number, profile number, flag, row index, file name, and
     * column 8 last.
     */
    public Map<Integer, List<Vector>> getSearchResultsMapForAvgMZ(int theAlignedPeakListProfileNo) {

    	Map<Integer, List<Vector>> aSearchResultMapPerMZ = new HashMap<Integer, List<Vector>> ();
    	try {

    		String aQuery = PAppDataBase.getQueryManager().getQuery(itsLCMSPeakListSearchResults,"GET_SEARCHRESULTS_QRY");
    		HashMap aMap = new HashMap();
    		aMap.put("#PROFILENO#", theAlignedPeakListProfileNo+"");
    		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
    		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    		if (aResultSet != null) {

    			Vector aTempDataVector = null;
    			while (aResultSet.next()) {

    				aTempDataVector = new Vector();
    				aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
    				aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
    				aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));
    				aTempDataVector.add(aResultSet.getString(7));
    				aTempDataVector.add(aResultSet.getString(9));
    				aTempDataVector.add(aResultSet.getString(10));
    				if (aResultSet.getDouble(11) == -1)
    				{
    					aTempDataVector.add("");
    				}
    				else
    				{
    					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));
    				}
    				aTempDataVector.add(aResultSet.getString(12));
    				aTempDataVector.add(new Integer(aResultSet.getInt(13))); 
    				aTempDataVector.add(new Integer(aResultSet.getInt(14)));
    				aTempDataVector.add(new Boolean(aResultSet.getBoolean(15)));
    				int aRowIndex =  aResultSet.getInt(16);
    				aTempDataVector.add(new Integer(aRowIndex));
    				aTempDataVector.add(aResultSet.getString(17));
    				aTempDataVector.add(aResultSet.getString(8));
    				
    				
    				// Rows sharing a row index are appended to one list in query order; the first
    				// row for an index creates that list.
    				if(aSearchResultMapPerMZ.containsKey(aRowIndex)){
    					List aResultsList = aSearchResultMapPerMZ.get(aRowIndex);
    					aResultsList.add(aTempDataVector);
    				}
    				else{
    					List aResultsList = new ArrayList();
    					aResultsList.add(aTempDataVector);
    					aSearchResultMapPerMZ.put(aRowIndex, aResultsList);
    				}
    			}
    			aResultSet.close();
    		}
    	} catch (Exception theException) {
    		theException.printStackTrace();
    	}
    	return aSearchResultMapPerMZ;
    }
    
    // doubles single quotes so a value can be placed inside a quoted SQL literal
    private static String escapeQuotes(String theValue)
    {
    	// Used for every name placed between single quotes in a query template; null passes
    	// through as null, and the caller's wrapping then yields the text 'null'.
    	return theValue == null ? null : theValue.replace("'", "''");
    }
  
}
