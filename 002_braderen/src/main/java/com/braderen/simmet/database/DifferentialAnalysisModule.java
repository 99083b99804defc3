/*
 * Stores and reads back the data of PCA analysis nodes: node details, peak list search results, MS
 * annotation results, internal standard normalization data and search parameters, partly in
 * database tables and partly in files written through Utility under the id turned into a string.
 * Each database method fetches a query template by section name and key from the query manager,
 * then fills its #...# placeholders from a map or binds a PreparedStatement, executes it and maps
 * the rows into ints, strings, lists, maps or Vectors. The section names come from the string
 * fields set in the constructor, so every query method depends on them. Most methods catch and
 * print their exceptions and hand back a default (-1, an empty string or collection, null, or true
 * for the MS search flag). The row Vectors written by addPCAPeakListSearchResults and
 * updatePCAPeakListSearchResults share one fixed column order, and the getPCAPeakListSearchResults
 * readers rebuild that order.
 */
package com.braderen.simmet.database;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.PeakListData;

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
 * Data module for PCA nodes. It sets the inherited itsSectionName for the node details queries and
 * keeps its own section names for the other query groups.
 */
public class DifferentialAnalysisModule extends AbstractDataModule{

	/**
	 * Query manager section names, one per group of queries (search parameters, search results,
	 * peak list search results, loading and score data, internal standard data, MS data search
	 * results); each is blank until the constructor runs.
	 */
	private String itsParamSectionName = "";
	private String itsDiffAnalysisSearchResults = "";
	private String itsPCAPeakListSearchResults = "";
	private String itsPCAAnalysisResultsData="";
	private String itsPCANormalizationInternalStandardData = "";
	private String itsPCAMSDataSearchResults = "";
	
	
	public DifferentialAnalysisModule()	{
		// The node details section; most lookups keyed by PCA id, peak list name or data point
		// file read from this section.
		itsSectionName = "PCADATAANALYSISNODEDETAILS";
		itsParamSectionName = "PCADATAANALYSISSEARCHPARAM";
		itsDiffAnalysisSearchResults = "PCADATAANALYSISSEARCHRESULTS";
		itsPCAPeakListSearchResults = "PCAPEAKLISTSEARCHRESULTS";
		itsPCAAnalysisResultsData="PCAANALYSISRESULTSDATA";
		// Its value matches the table named in the Javadoc of getMaxInternalStandardNo.
		itsPCANormalizationInternalStandardData = "PCANORMINTERNALSTANDARDINFO";
		itsPCAMSDataSearchResults = "PCAMSDATASEARCHRESULTS";
	}
	
	/*
	 * Doubles the single quotes of a value placed inside an SQL string literal
	 */
	private static String escapeQuotes(String theValue)
	{
		// A null value returns null. Otherwise "a'b" becomes "a''b". Some callers add the
		// surrounding quotes themselves (getPeakListId, getAllProfileNoOfSelectedPCANode) and
		// others pass the bare escaped text (getListOfPeakListIDs, getParentTypeForProfileNo), so
		// in those cases the query template must supply the quotes.
		return theValue == null ? null : theValue.replace("'", "''");
	}
		
	/*
	 * Deletes the PCA Data analyis requested
	 */
	public void delete (int thePCAId,boolean isDataPointFileRealtedToOtherPeakList,boolean isFillGapOptionSelected)
	{
		// One try covers all the steps, so an exception from the file deletion or the first DELETE
		// skips the deletes that follow and is only printed.
		try
		{
			HashMap aPMap = new HashMap();
			// The id goes in as text and replaces #PCAID# in both delete templates.
			aPMap.put( "#PCAID#", ""+thePCAId);
			
			String aQuery = "";
			// With the fill gap option selected, the node details row and its data point file
			// stay, and only the search results are removed.
			if(!isFillGapOptionSelected)
			{
				/*
				 * The node details are only deleted when the fill gap option is not selected.
				 */
				if(!isDataPointFileRealtedToOtherPeakList)
				{
					getDataPointPeakListForProfileID(thePCAId);
					/*
					 * The data point file is named after the PCA id and its aligned peak list id
					 */
					int aAlignedPeakListID = getPeakListIdForPCAAlignedPeakListName(getPCAName(thePCAId));
					// Worked example: PCA id 7 with aligned peak list id 12 gives the file name
					// "7_12".
					String aDataPointFileIDName= thePCAId+"_" +aAlignedPeakListID;
					Utility.deletePeakDataPointFile(aDataPointFileIDName);
				}
				
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"DELETE_PROPS_QRY");
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
				PAppDataBase.getDatabase().executeUpdate(aQuery);
			}
			// The search results rows for the PCA id are deleted whatever the two flags say.
			aQuery = PAppDataBase.getQueryManager().getQuery(itsDiffAnalysisSearchResults,
			"DELETE_PROPS_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			PAppDataBase.getDatabase().executeUpdate(aQuery);
			
		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	/*
	 * Method used to get the last PCA Number loaded
	 */
	public int lastPCANo()
	{
		// Stays 0 when any exception occurs. That includes an empty result, where next() returns
		// false and getInt then throws. The exception is swallowed without being printed.
		int aLastPCANo = 0;
		ResultSet aResultSet = null;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_MAX_PCANO_QRY");
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// The result of next() is not checked; a missing row reaches the catch through getInt.
			aResultSet.next();
			aLastPCANo = aResultSet.getInt(1);
			
			if( aResultSet != null )
			{
				aResultSet.close();
				aResultSet = null;
			}
		}catch(Exception theException)
		{
		}
		return aLastPCANo;
	}
	
	public List getAllPeakListDetails()
	{
		// Lists the peak lists whose type matches "ProfileType". Each row's columns 1 to 3 become
		// the id, name and parent type of a PeakListData. A query failure returns whatever rows
		// were read before it.
		List aAllPeakListDetailsList = new ArrayList();
		ResultSet aRSet = null;
		
		try 
		{
			HashMap aPMap = new HashMap();
			// The same template, filled with "PeakListType", serves getAllAlignedPeakListDetails.
			aPMap.put("#PEAKLIST_TYPE#", "ProfileType");
			
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_PEAK_LIST_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRSet != null)
			{
				while(aRSet.next())
				{
					int aPeakListID = aRSet.getInt(1);
					String aPeakListName = aRSet.getString(2);
					String aPeakListParentType = aRSet.getString(3);
					
					PeakListData aPeakListData = new PeakListData(aPeakListID,aPeakListName,aPeakListParentType);
					aAllPeakListDetailsList.add(aPeakListData);
				}
				
				aRSet.close();
				aRSet = null;
			}
			
		} catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAllPeakListDetailsList;
	}
	
	/**
	 * Same as getAllPeakListDetails but for "PeakListType", the parent type that
	 * addDiffAnalysisPCANodeDetails writes for new nodes.
	 */
	public List getAllAlignedPeakListDetails()
	{
		List aAllAlignedPeakListDetailsList = new ArrayList();
		ResultSet aRSet = null;
		
		try 
		{
			HashMap aPMap = new HashMap();
			aPMap.put("#PEAKLIST_TYPE#", "PeakListType");
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_PEAK_LIST_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRSet != null)
			{
				while(aRSet.next())
				{
					int aPeakListID = aRSet.getInt(1);
					String aPeakListName = aRSet.getString(2);
					String aPeakListParentType = aRSet.getString(3);
					// This read needs the result to have at least five columns. With fewer, the
					// first row throws and an empty list is returned.
					aRSet.getString(5) ;
					
					PeakListData aPeakListData = new PeakListData(aPeakListID,aPeakListName,aPeakListParentType);
					aAllAlignedPeakListDetailsList.add(aPeakListData);
				}
				
				aRSet.close();
				aRSet = null;
			}
			
		} catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aAllAlignedPeakListDetailsList;
	}
	
	public List getListOfPeakListIDs(String thePeakListName)
	{
		// Collects the base peak list ids, as strings, of every row that matches the name. Ids
		// from several rows are appended in row order and duplicates are kept.
		String aListOfPeakListIDsStr ="";
		List aListOfPeakListIds = new ArrayList();
		ResultSet aRSet = null;
		
		try 
		{
			HashMap aPMap = new HashMap();
			// The name is escaped but not quoted here, so the GET_LCMS_PEAK_LISTIDS_QRY template
			// has to supply the quotes.
			aPMap.put("#PEAKLIST_NAME#", escapeQuotes(thePeakListName));
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_PEAK_LISTIDS_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRSet != null)
			{
				while(aRSet.next())
				{
					aListOfPeakListIDsStr = aRSet.getString("LIST_OF_BASE_PEAKLIST_ID");
					// The column holds a bracketed list. Worked example: "[3, 5, 9]" gives "3, 5,
					// 9" and then the tokens "3", "5" and "9" after trimming. Without both
					// brackets, substring gets a bad range and throws, and the ids gathered so far
					// are returned.
					String aListOfPeakListIDs = aListOfPeakListIDsStr.substring(aListOfPeakListIDsStr.indexOf("[")+1,aListOfPeakListIDsStr.indexOf("]"));
					StringTokenizer aStrTok = new StringTokenizer(aListOfPeakListIDs,",");
					while (aStrTok.hasMoreTokens())
					{
						String aPeakListNo = aStrTok.nextToken().trim();
						aListOfPeakListIds.add(aPeakListNo);
					}
				}
				aRSet.close();
				aRSet = null;
			}
			
			
		} catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aListOfPeakListIds;
	}
	
	public void addDiffAnalysisPCANodeDetails ( int thePCAID,        String aPCASrchNodeName,
			                                            List<String> theBasePeakNameList,
														String theSampleName,
														int theAlignedPeakListID,
														int theDataPointFileID
												)
	{
		// Inserts one node details row with nine bound values. The parent type is fixed to
		// "PeakListType", the seventh value is null and the eighth is false. A failure is printed
		// and no row is added.
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
			                                                        "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt     (1 , thePCAID);
			aPStmt.setString  (2 , aPCASrchNodeName);
			aPStmt.setString  (3 , "PeakListType");
			aPStmt.setString  (4 , theSampleName);
			// The list is bound as an object. getBasePeakListNameList reads it back from result
			// column 5 and casts it to a List.
			aPStmt.setObject  (5 , theBasePeakNameList);
			aPStmt.setInt     (6 , theAlignedPeakListID);
			aPStmt.setString  (7 , null);
			aPStmt.setBoolean (8 , false);
			aPStmt.setInt     (9 , theDataPointFileID);
			

			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if(aPStmt != null)
			{
				aPStmt.close();
				aPStmt = null;
			}

		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/*
	 * Method used to store the Base Aligned Peak List - obtained in PCA tree for generation of Profile Node
	 */
	public void addPCADataAnalysisPeakListObject(int thePCAID,PeakList theAlignedPeakList)
	{
		// Writes the peak list through Utility, keyed by the PCA id as text.
		// getPCAAlignedPeakListObjectForSearchNode reads it back with the same key.
		Utility.writePCAAlignedPeakList(theAlignedPeakList,thePCAID +"");
	}
	
	public PeakList getPCAAlignedPeakListObjectForSearchNode(int thePCAID)
	{
		PeakList aAlignedPeakList = null;
		// The Utility reader's result is cast to PeakList, so anything else stored under this key
		// throws ClassCastException here.
		aAlignedPeakList = (PeakList)Utility.readPCAAlignedPeakList(thePCAID +"") ;
		return aAlignedPeakList;
	}

	public int getPeakListId(String thePeakListName)
	{
		// Returns the id from the first matching row, or -1 when no row matches or a SQLException
		// occurs.
		int aPeakListID = -1;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PEAK_LIST_ID_QRY");
			HashMap aMap = new HashMap();
			// Unlike getListOfPeakListIDs, this method wraps the escaped name in single quotes
			// itself.
			aMap.put("#PEAKLIST_NAME#","'"+escapeQuotes(thePeakListName)+"'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aPeakListID = aRS.getInt(1);
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		return aPeakListID;
	}
	
	/**
	 * Returns the parent type of the peak list of the PCA node having the given id
	 */
	public String getPCAParentType(int thePCAID)
	{
		// Returns column 1 of the first row for the PCA id, or "" when there is no row or a
		// SQLException occurs.
		String aPCAParentType = "";
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PEAKLIST_PARENT_TYPE_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PCAID#",new Integer(thePCAID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{ 
					aPCAParentType = aRS.getString(1);
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aPCAParentType;
	}
	
	
	public String getPCAName(int thePCAID)
	{
		// Returns "" when nothing matches. delete relies on this name to find the aligned peak
		// list id, and an empty name leads that lookup to -1.
		String aPCAName = "";
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PCA_NAME_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PCAID#",new Integer(thePCAID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aPCAName = aRS.getString(1);
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aPCAName;
	}
	
	
	public String getPeakListBaseProfileID(int thePeakListID)
	{
		// Returns the LIST_OF_BASE_PROFILE_ID text as stored, brackets included, without splitting
		// it into ids; "" when missing.
		String aBaseProfileID = "";
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BASE_PROFILE_ID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aBaseProfileID = aRS.getString("LIST_OF_BASE_PROFILE_ID");
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aBaseProfileID;
	}
	
	public String getBasePeaklistIDForPeakList(int thePeakListID)
	{
		// Returns the raw LIST_OF_BASE_PEAKLIST_ID text. getListOfPeakListIDs and
		// getBasePeakListIDList show how that bracketed text is split into ids.
		String aBasePeakListID = "";
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BASE_PEAKLIST_ID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PEAKLISTID#",new Integer(thePeakListID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aBasePeakListID = aRS.getString("LIST_OF_BASE_PEAKLIST_ID");
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aBasePeakListID;
	}
	
	public void addPCAProfileSearchParam(int theSelProfileNo,DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		// Stores the parameter object through Utility under the profile number as text.
		// getDiffAnalysisDataSearchParam does not read this store; it reads the LCMS parameter
		// file.
		Utility.createPCAParamFile(theDifferentialAnalysisPCAParameter,theSelProfileNo+"");
	}
	
	
	public void addChildMSDataSeachParamPCAProfile(int theSelProfileNo,MSDataSearchParameters theMSDataSearchParameters)
	{
		// Works as an upsert: it tries an UPDATE of the row for this profile and search type 4
		// first, and falls back to an INSERT when no row was changed. The template is fetched
		// before the try, so only SQLExceptions from binding and executing are caught.
		String aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "UPDATE_PROPS_QRY");
		try
		{
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// The update binds the parameter object first and the keys after it, while the insert
			// below binds the keys first and the object last, each to match its own template.
			aPStmt.setObject (1, theMSDataSearchParameters);
			aPStmt.setInt    (2, theSelProfileNo);
			aPStmt.setInt    (3, 4);
			
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();
				aPStmt = null;
			}
			
			// A count of 0 means no stored row had this profile and type, so a new row is added. A
			// second call with the same profile then hits the UPDATE branch.
			if(aUpdate == 0)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt    (1, theSelProfileNo);
				aPStmt.setInt    (2, 4);
				aPStmt.setObject(3, theMSDataSearchParameters);

				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				
				if(aPStmt != null)
				{
					aPStmt.close();
					aPStmt = null;
				}

			}
		}catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace();
		}
	}
	
	public void addChildMSMSDataSeachParamPCAProfile(int theSelProfileNo,MSMSDataSearchParameters theMSMSDataSearchParameters)
	{
		// Same upsert as addChildMSDataSeachParamPCAProfile, with search type 8, so the MS and
		// MS/MS parameters of one profile sit in separate rows.
		String aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "UPDATE_PROPS_QRY");
		try
		{
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setObject (1, theMSMSDataSearchParameters);
			aPStmt.setInt    (2, theSelProfileNo);
			aPStmt.setInt    (3, 8);
			
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();
				aPStmt = null;
			}
			
			if(aUpdate == 0)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt    (1, theSelProfileNo);
				aPStmt.setInt    (2, 8);
				aPStmt.setObject(3, theMSMSDataSearchParameters);

				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				
				if(aPStmt != null)
				{
					aPStmt.close();
					aPStmt = null;
				}

			}
		}catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace();
		}
	}
	
	public DifferentialAnalysisPCAParameter getDiffAnalysisDataSearchParam(int theProfileNo,int theSearchType)
	{
		// There is no try here, so a failed read, or a null anywhere along the getter chain,
		// throws to the caller. The search type argument plays no part in the result.
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = (LCMSDataAnalysisParameter)Utility.readLCMSParamFile(theProfileNo+"");
			
		return aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
	}
	
	/*
	 * Method used to update the related profile number in PCADataAnalysisPeakTable
	 */
	public void updatePCADataAnalysisPeakTableForProfileInformation(int thePCAID,int theProfileNo) 
	{
		try 
		{
			// Binds the profile number first and the PCA id second. Any exception is discarded
			// without being printed, so a failed update leaves no trace.
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"UPDATE_RELATED_PROFILE_NO_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt  (1, theProfileNo);
			aPStmt.setInt  (2, thePCAID);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
		}catch(Exception theException){}
	}

	public void updatePCANodeName(int thePCAID,String thePCANodeName)
	{
		try {
			// The new name comes in as a bound parameter, so quotes in it need no escaping, unlike
			// the names placed into templates through the map.
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_PCA_NAME_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setString(1, thePCANodeName);
			aPStmt.setInt(2, thePCAID);
			aPStmt.executeUpdate();

			if (aPStmt != null) {
				aPStmt.close();
				aPStmt = null;
			}

		}catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
	public int getCorrespondingProfileIDForPeakList(int thePCAID)
	{
		// Takes a PCA id and returns column 1 of the first matching row, or -1 when nothing
		// matches or a SQLException occurs.
		int aProfileID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_ID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PCAID#",new Integer(thePCAID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aProfileID = aRS.getInt(1);
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aProfileID;
	}
	
	public int getPCAIdForProfileID(int theProfileID)
	{
		// The reverse lookup of getCorrespondingProfileIDForPeakList: profile number in, PCA id
		// out, -1 when not found.
		int aPCAID = -1;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PCA_ID_FOR_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#",new Integer(theProfileID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aPCAID = aRS.getInt(1);
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aPCAID;
	}
	
	public void updatePeakListObj(int thePeakListID, PeakList thePeakList)
	{
		// Uses the same Utility writer and key form as addPCADataAnalysisPeakListObject, so peak
		// list id 5 here and PCA id 5 there refer to the same stored entry.
		Utility.writePCAAlignedPeakList(thePeakList,thePeakListID +"");
	}
	
	public String getParentTypeForProfileNo(String theParentName)
	{
		String aParentType = "";
		try
		{
			// The escaped name fills #PCA_NAME# without quotes, so the template has to provide
			// them.
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_TYPE_FOR_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PCA_NAME#",escapeQuotes(theParentName));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aParentType = aRS.getString(1);
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aParentType;
	}
	
	public boolean getNewMSSearchStatus(int thePCAID)
	{
		// Starts as true and is set back to true in the catch, so a missing row or any failure
		// reports a new MS search as needed.
		boolean aIsNewMSSearch = true;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_NEW_MS_SEARCH_STATUS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PCAID#",thePCAID);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aIsNewMSSearch = aRS.getBoolean("NEW_MS_SEARCH");
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(Exception theException)
		{
			theException.printStackTrace();
			aIsNewMSSearch= true;
		}
		return aIsNewMSSearch;
	}

	/*
	 * Method used to update the new MS search status for the selected PCA Node
	 * 
	 */
		public void updateNewMSSearchColumn(int theProfileNo,boolean theIsNewMSSearchStatus)
		{
			try 
			{
				// Binds the status first and the profile number second. The statement runs
				// directly, not through the database wrapper's executeUpdate.
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"UPDATE_NEW_MS_SEARCH_STATUS_QRY");
				PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setBoolean(1, theIsNewMSSearchStatus);
				aPStmt.setInt(2, theProfileNo);
				aPStmt.executeUpdate();
				
				aPStmt.close();
				aPStmt=null;
				
			}catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
	
	/*
	 * This function returns the Total PCA Loaded So far in the Application
	 */
	public int getTotalPCALoaded()
	{
		// Returns 0 when the count query yields no row or fails.
		int aTotalPCALoaded = 0;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_TOTAL_PCA_COUNT");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				if (aRSet.next()) {
					aTotalPCALoaded = aRSet.getInt(1);
				}
				aRSet.close();
				aRSet = null;
			}

		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aTotalPCALoaded;
	}
	public void addPCAPeakListSearchResults(int thePCAProfileNo,Vector theDataVector)
	{
		// Positions of the fields in each row Vector. Index 0 and index 1 (the average retention
		// time) are read by literal index, and delta mass is followed by two string fields at
		// indexes 5 and 6.
		int RETENTION_TIME_COL = 2;
		int OBSERVED_MZ_COL = 3;
		int DELTA_MASS_COL = 4;
		int MAIN_CLASS_COL = 7;
		int ABBREVIATION_COL = 9;
		int COMPOSITION_COL = 10;
		int SCORE_COL = 11;
		int IDENTIFIED_COMPOUND_COL = 12;
		int METABOLITE_NO_HIDDEN_COL = 13;
		int PROFILE_NO_HIDDEN_COL = 14;
		int IS_MSMS_SEARCH_HIDDEN_COL = 15;
		int ROW_INDEX_HIDDEN_COL = 16;
		int FILE_NAME_HIDDEN_COL = 17;
		int INDEX_VALUE_HIDDEN_COL = 18; 
		int PATTERN_SCORE_COL = 19;
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults,"ADD_PROPS_QRY");
			// One statement is prepared and reused for every row; each iteration overwrites all 21
			// parameters before executing.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			Vector aSingleRowDataVector = null;
			for(int i =0 ;i < theDataVector.size() ;i++)
			{
				// Each row has its own try, so a bad row, such as a non-numeric text in a numeric
				// column or a non-String where a String cast is made, is printed and skipped while
				// the rest are still inserted.
				try
				{
					aSingleRowDataVector = (Vector)theDataVector.get(i);
					
					aPStmt.setInt(1, thePCAProfileNo);
					
					aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()));
					aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()));
					aPStmt.setDouble(4, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()));
					aPStmt.setString(5, (String)aSingleRowDataVector.get(DELTA_MASS_COL+1));
					aPStmt.setString(6, (String)aSingleRowDataVector.get(DELTA_MASS_COL+2));
					aPStmt.setString(7, aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
					aPStmt.setString(8, (String)aSingleRowDataVector.get(MAIN_CLASS_COL+1));
					aPStmt.setString(9, aSingleRowDataVector.get(ABBREVIATION_COL).toString());
					aPStmt.setString(10, aSingleRowDataVector.get(COMPOSITION_COL).toString());

					// The score is stored only for MS/MS results, where the hidden flag reads
					// "true" in any letter case; otherwise -1.0 marks "no score". Worked example:
					// flag "false" and score "0.87" store -1.0, which the readers turn back into
					// "".
					if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))
						aPStmt.setDouble(11, new Double(aSingleRowDataVector.get(SCORE_COL).toString()));
					else
						aPStmt.setDouble(11, new Double(-1.0));

					aPStmt.setString(12, aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
					aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(METABOLITE_NO_HIDDEN_COL).toString()));
					aPStmt.setInt(14, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()));
					aPStmt.setBoolean(15, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()));
					aPStmt.setInt(16, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()));
					aPStmt.setString(17, (String)aSingleRowDataVector.get(FILE_NAME_HIDDEN_COL));
					aPStmt.setInt(18, new Integer(aSingleRowDataVector.get(0).toString()));
					aPStmt.setDouble(19, new Double(aSingleRowDataVector.get(1).toString())); // Average RT
					aPStmt.setInt(20, new Integer(aSingleRowDataVector.get(INDEX_VALUE_HIDDEN_COL).toString())); 
					// An empty pattern score is stored as the same -1.0 marker; "0.42" is stored
					// as 0.42.
					if(!aSingleRowDataVector.get(PATTERN_SCORE_COL).toString().equals("")){
						aPStmt.setDouble(21, new Double(aSingleRowDataVector.get(PATTERN_SCORE_COL).toString()));
					}else{
						aPStmt.setDouble(21, new Double(-1.0));
					}
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
				}catch(Exception theException)
				{
					theException.printStackTrace();
				}
			}
			if(aPStmt != null)
			{
				aPStmt.close();
				aPStmt = null;
			}
		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Returns the open ResultSet of the matching rows, and closing it is the caller's job. Worked
	 * example: profile 12, row 3 and file "a'b.txt" give the condition PCA_PROFILENO = 12 AND
	 * ROW_INDEX = 3 AND FILE_NAME = 'a''b.txt' once the placeholders are filled.
	 */
	public ResultSet checkIfUniqueResultAlreadyExist(int thePeakListProfileNo,int theRowIndex,String theFileName)
	{
		boolean isUniqueExist = false;
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#",thePeakListProfileNo+"");
		aMap.put("#ROWINDEX#",theRowIndex);
		aMap.put("#FILE_NAME#","'"+escapeQuotes(theFileName)+"'");
		String aQuery = "SELECT * FROM PCAPEAKLISTSEARCHRESULTS WHERE PCA_PROFILENO = "+"#PROFILENO#" +" AND ROW_INDEX = #ROWINDEX# AND FILE_NAME = #FILE_NAME#";
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		
		return aRSet;
	}

	public void updatePCAPeakListSearchResults(int thePCAProfileNo,Vector theDataVector)
	{String aQuery ="";
		int RETENTION_TIME_COL = 2;
		int OBSERVED_MZ_COL = 3;
		int DELTA_MASS_COL = 4;
		int MAIN_CLASS_COL = 7;
		int ABBREVIATION_COL = 9;
		int COMPOSITION_COL = 10;
		int SCORE_COL = 11;
		int IDENTIFIED_COMPOUND_COL = 12;
		int METABOLITE_NO_HIDDEN_COL = 13;
		int PROFILE_NO_HIDDEN_COL = 14;
		int IS_MSMS_SEARCH_HIDDEN_COL = 15;
		int ROW_INDEX_HIDDEN_COL = 16;
		int FILE_NAME_HIDDEN_COL = 17;
		int AVERAGE_RT_HIDDEN_COL = 1;
		int INDEX_VALUE_HIDDEN_COL = 18;
		int PATTERN_SCORE_COL =19;
		try {
			Vector aSingleRowDataVector = null;

	
			// This loop has no per-row try and only SQLException is caught, so a
			// NumberFormatException or ClassCastException from one row ends the loop and reaches
			// the caller; the rows before it have already been written.
			for (int i = 0; i < theDataVector.size(); i++) {

				aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "UPDATE_PROPS_QRY");
				aSingleRowDataVector = (Vector) theDataVector.get(i);

				PreparedStatement aPStmt = PAppDataBase.getDatabase ().getPreparedStatement (aQuery);

				// The update sets parameters 1 to 14 from the row; parameters 15 to 17 are the
				// key. The value at index 0, the average retention time, the index value and the
				// pattern score are not part of the update, so existing rows keep their stored
				// values for these.
				aPStmt.setDouble(1, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()));
				aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()));
				aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()));
				aPStmt.setString(4, (String)aSingleRowDataVector.get(DELTA_MASS_COL+1));
				aPStmt.setString(5, (String)aSingleRowDataVector.get(DELTA_MASS_COL+2));
				aPStmt.setString(6, aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
				aPStmt.setString(7, (String)aSingleRowDataVector.get(MAIN_CLASS_COL+1));
				aPStmt.setString(8, aSingleRowDataVector.get(ABBREVIATION_COL).toString());
				aPStmt.setString(9, aSingleRowDataVector.get(COMPOSITION_COL).toString());

				if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))
					aPStmt.setDouble(10, new Double(aSingleRowDataVector.get(SCORE_COL).toString()));
				else
					aPStmt.setDouble(10, new Double(-1.0));
				
				aPStmt.setString(11, aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
				aPStmt.setInt(12, new Integer(aSingleRowDataVector.get(METABOLITE_NO_HIDDEN_COL).toString()));
				aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()));
				aPStmt.setBoolean(14, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()));
				aPStmt.setInt(15, thePCAProfileNo);
				aPStmt.setInt(16, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()));
				aPStmt.setString(17, (String)aSingleRowDataVector.get(FILE_NAME_HIDDEN_COL)); 
				
				PAppDataBase.getDatabase ().executeUpdate (aPStmt);



				// The affected-row count from this execution decides whether the row is inserted
				// instead.
				int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);

				if (aPStmt != null) {
					aPStmt.close();
					aPStmt = null;
				}

				if (aUpdate == 0) {


					// The insert binds all 21 columns in the same order and with the same -1.0
					// markers as addPCAPeakListSearchResults.
					aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "ADD_PROPS_QRY");
					aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
					aPStmt.setInt(1, thePCAProfileNo);
					aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()));
					aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(OBSERVED_MZ_COL).toString()));
					aPStmt.setDouble(4, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()));
					aPStmt.setString(5, (String) aSingleRowDataVector.get(DELTA_MASS_COL + 1));
					aPStmt.setString(6, (String) aSingleRowDataVector.get(DELTA_MASS_COL + 2));
					aPStmt.setString(7, aSingleRowDataVector.get(MAIN_CLASS_COL).toString());
					aPStmt.setString(8, (String) aSingleRowDataVector.get(MAIN_CLASS_COL + 1));
					aPStmt.setString(9, aSingleRowDataVector.get(ABBREVIATION_COL).toString());
					aPStmt.setString(10, aSingleRowDataVector.get(COMPOSITION_COL).toString());

					if (aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))
						aPStmt.setDouble(11, new Double(aSingleRowDataVector.get(SCORE_COL).toString()));
					else
						aPStmt.setDouble(11, new Double(-1.0));

					aPStmt.setString(12, aSingleRowDataVector.get(IDENTIFIED_COMPOUND_COL).toString());
					aPStmt.setInt(13, new Integer(aSingleRowDataVector.get(METABOLITE_NO_HIDDEN_COL).toString()));
					aPStmt.setInt(14, new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()));
					aPStmt.setBoolean(15, new Boolean(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString()));
					aPStmt.setInt(16, new Integer(aSingleRowDataVector.get(ROW_INDEX_HIDDEN_COL).toString()));
					aPStmt.setString(17, (String) aSingleRowDataVector.get(FILE_NAME_HIDDEN_COL));
					aPStmt.setInt(18, new Integer(aSingleRowDataVector.get(0).toString()));
					aPStmt.setDouble(19, new Double(aSingleRowDataVector.get(1).toString()));
					aPStmt.setInt(20, new Integer(aSingleRowDataVector.get(INDEX_VALUE_HIDDEN_COL).toString()));


					if (aSingleRowDataVector.get(PATTERN_SCORE_COL).toString().equals("")) {
						aPStmt.setDouble(21, new Double(-1.0));
					} else {
						aPStmt.setDouble(21, new Double(aSingleRowDataVector.get(PATTERN_SCORE_COL).toString()));
					}

					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					if (aPStmt != null) {
						aPStmt.close();
						aPStmt = null;
					}

				}
			}
		}catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace();
		}
	}
	
	

	public Vector getPCAPeakListSearchResults(int thePCAProfileNo)
	{
		// Returns one Vector per stored row for the profile, in the layout the writers use. A
		// query failure returns the rows gathered so far.
		Vector aDataVector = new Vector();
		
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "GET_SEARCHRESULTS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", thePCAProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// The pattern keeps 1 to 4 decimals. Worked examples: 123.456789 gives "123.4568" and
			// 5 gives "5.0".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if(aResultSet != null)
			{
				Vector aTempDataVector = null;
				while(aResultSet.next())
				{
					aTempDataVector = new Vector();
					// The row is rebuilt in the order the writer expects: entries 0 and 1 come
					// from result columns 18 and 19, and the index value from column 20 and the
					// pattern score from column 21 are placed after the file name.
					aTempDataVector.add(aResultSet.getInt(18));
					aTempDataVector.add(aResultSet.getString(19)); //AverageRT
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));
					aTempDataVector.add(aResultSet.getString(5));
					aTempDataVector.add(aResultSet.getString(6));
					aTempDataVector.add(aResultSet.getString(7));
					aTempDataVector.add(aResultSet.getString(8));
					aTempDataVector.add(aResultSet.getString(9));
					aTempDataVector.add(aResultSet.getString(10));

					// Turns the -1.0 "no score" marker back into an empty cell.
					if(aResultSet.getDouble(11) == -1.0)
						aTempDataVector.add ("");
					else
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));

					aTempDataVector.add(aResultSet.getString(12));
					aTempDataVector.add(aResultSet.getInt(13));
					aTempDataVector.add(aResultSet.getInt(14));
					aTempDataVector.add(aResultSet.getBoolean(15));
					aTempDataVector.add(aResultSet.getInt(16));
					aTempDataVector.add(aResultSet.getString(17));
					aTempDataVector.add(aResultSet.getInt(20));

					// The same -1.0 marker for the pattern score becomes "".
					if(aResultSet.getDouble(21) == -1.0)
						aTempDataVector.add ("");
					else
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(21)));

					aDataVector.add(aTempDataVector);
				}

				aResultSet.close();
				aResultSet = null;
			}
		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aDataVector;
	}
	
	public Vector getPCAPeakListSearchResults(int thePCAProfileNo,Set thePCAPeakListMByZIndexSet)
	{
		Vector aDataVector = new Vector();
		// Set.toString gives "[3, 7, 9]", and removing the brackets leaves "3, 7, 9" as the
		// comma-separated row index filter for #ROWINDEX#.
		String aFilterStr = thePCAPeakListMByZIndexSet.toString();
		aFilterStr = aFilterStr.replace("[","");
		aFilterStr = aFilterStr.replace("]", "");
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "GET_FILTERED_SEARCHRESULTS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", thePCAProfileNo+"");
			aMap.put("#ROWINDEX#", aFilterStr.trim());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			if(aResultSet != null)
			{
				Vector aTempDataVector = null;
				while(aResultSet.next())
				{
					aTempDataVector = new Vector();
					// The rows are rebuilt exactly as in the single-argument
					// getPCAPeakListSearchResults, so both readers hand the same row shape to
					// their callers.
					aTempDataVector.add(aResultSet.getInt(18));
					aTempDataVector.add(aResultSet.getString(19)); //AverageRT
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));
					aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));
					aTempDataVector.add(aResultSet.getString(5));
					aTempDataVector.add(aResultSet.getString(6));
					aTempDataVector.add(aResultSet.getString(7));
					aTempDataVector.add(aResultSet.getString(8));
					aTempDataVector.add(aResultSet.getString(9));
					aTempDataVector.add(aResultSet.getString(10));

					if(aResultSet.getDouble(11) == -1.0)
						aTempDataVector.add ("");
					else
						aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));

					aTempDataVector.add(aResultSet.getString(12));
					aTempDataVector.add(aResultSet.getInt(13));
					aTempDataVector.add(aResultSet.getInt(14));
					aTempDataVector.add(aResultSet.getBoolean(15));
					aTempDataVector.add(aResultSet.getInt(16));
					aTempDataVector.add(aResultSet.getString(17));
					aTempDataVector.add(aResultSet.getInt(20));

					if(aResultSet.getDouble(21) == -1.0)
						aTempDataVector.add ("");
					else
						{
							aTempDataVector.add(aDecimalFormat.format(aResultSet.getDouble(21)));
						}

					aDataVector.add(aTempDataVector);
				}

				aResultSet.close();
				aResultSet = null;
			}
		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aDataVector;
	}
	
	/**
	 * Function will delete the analysis results of a PCA from DB for which profile number is thePeakListProfileNo
	 * @param thePeakListProfileNo Profile number of the Peak List for which MS/MS search is done
	 */
	public void deletePeakListSearchResults(int thePeakListProfileNo)
	{
		// Removes every peak list search result row of the profile. There is no try block.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	public void deletePeakListSearchResultsToAddSelectedResult(int thePeakListProfileNo,int theCID)
	{
		// Inline SQL that deletes only the rows of the profile that carry the given CID, both
		// filled in as plain numbers.
		String aQuery = "DELETE FROM "+"PCAPEAKLISTSEARCHRESULTS"+" WHERE PCA_PROFILENO = #PROFILENO# AND CID = #CID# ";
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");
		aMap.put("#CID#", theCID+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);

	}
	
	public void deletePeakListSearchResultForAlignedPeaklist(int thePeakListProfileNo,int CID,boolean isMsmsSearchResult)
	{
		// The boolean is rendered as the text "true" or "false" in the condition.
		String aQuery = "DELETE FROM "+"PCAPEAKLISTSEARCHRESULTS"+" WHERE PCA_PROFILENO = #PROFILENO# AND CID = #CID# AND IS_MSMS_SEARCH_RESULT=#IS_MSMS_SEARCH_RESULT#";
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", thePeakListProfileNo+"");
		aMap.put("#CID#", CID+"");
		aMap.put("#IS_MSMS_SEARCH_RESULT#", isMsmsSearchResult+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);

	}
	
	/**
	 * This addPCALoadingAndScoreResultData function performs addition of new PCALoadingAndScoreResultData
	 * @param thePCAID
	 * @param thePCALoadingAndScoreResultsData
	 */
	public void addPCALoadingAndScoreResultData(int thePCAID,PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData)
	{
		// Writes through Utility under the PCA id as text. updatePCALoadingAndScoreResultData
		// makes the same call, so adding for an existing id replaces the stored data.
		Utility.writePCALoadingAndScoreResultsData(thePCALoadingAndScoreResultsData,thePCAID +"");
	}

	/**
	 * This updatePCALoadingAndScoreResultData function performs updation of existing PCALoadingAndScoreResultData
	 * @param thePCAID
	 * @param thePCALoadingAndScoreResultsData
	 */
	public void updatePCALoadingAndScoreResultData(int thePCAID,PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData)
	{
		Utility.writePCALoadingAndScoreResultsData(thePCALoadingAndScoreResultsData,thePCAID +"");
	}
	
	/**
	 * This deletePCALoadingAndScoreResultData function performs deletion of PCALoadingAndScoreResultData for particular PCA node.
	 * @param thePCAID
	 */
	public void deletePCALoadingAndScoreResultData(int thePCAID)
	{
		// Removes the entry that add and update wrote under the same key.
		Utility.deletePCALoadingAndScoreResultsData(thePCAID +"");
	}

	/**
	 * Function will get the PCA Loading and score results for a PCA having ID equal to thePCAID
	 * @param thePCAID ID of principla component analysis node
	 * @return PCA Loading and score results for a PCA having ID equal to thePCAID
	 */
	public PCALoadingAndScoreResultsData getPCALoadingAndScoreResultObjectForSearchNode(int thePCAID)
	{
		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = null;
		// Cast to PCALoadingAndScoreResultsData, so data of another type under this key throws
		// ClassCastException.
		aPCALoadingAndScoreResultsData = (PCALoadingAndScoreResultsData)Utility.readPCALoadingAndScoreResultsData(thePCAID +"") ;
		return aPCALoadingAndScoreResultsData;
	}


	/**
	 * This function retrieves the all peak list ids from PCADATAANALYSISNODEDETAILS for the principal component analysis having Id equal to thePCAID
	 * @param thePCAID ID of the principle component node
	 * @return List of Base Aligned Peak List IDs for node having a particular PCAID
	 */
	public List<Integer> getBasePeakListIDList(int thePCAID)
	{
		// Parses the bracketed LIST_OF_BASE_PEAKLIST_ID of every matching row into ints. Worked
		// example: "[4, 11]" gives [4, 11]. A non-numeric token throws NumberFormatException,
		// which is printed, and the ids parsed before it are returned.
		List<Integer> aBasePeakListIDList = new ArrayList<Integer>();
		ResultSet aRSet = null;
		
		try 
		{
			HashMap aPMap = new HashMap();
			aPMap.put("#PCAID#", thePCAID);
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PCA_BASE_PEAK_LISTIDS_QRY");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRSet != null)
			{
				while(aRSet.next())
				{
					String aListOfPeakListIDsStr = aRSet.getString("LIST_OF_BASE_PEAKLIST_ID");
					String aListOfPeakListIDs = aListOfPeakListIDsStr.substring(aListOfPeakListIDsStr.indexOf("[")+1,aListOfPeakListIDsStr.indexOf("]"));
					StringTokenizer aStrTok = new StringTokenizer(aListOfPeakListIDs,",");
					while (aStrTok.hasMoreTokens())
					{
						int aBasePeakListID = Integer.parseInt(aStrTok.nextToken().trim());
						aBasePeakListIDList.add(aBasePeakListID);
					}
				}
				aRSet.close();
				aRSet = null;
			}
		} catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aBasePeakListIDList;
	}
	
	/**
	 * This function retrieves the all peak list names from PCADATAANALYSISNODEDETAILS for the principal component analysis having Id equal to thePCAID 
	 * @param thePCAID ID of Principal Component Analysis Node
	 * @return List of Peak List names
	 */
	public List<String> getBasePeakListNameList(int thePCAID)
	{
		// Reads only the first row. Its column 5 holds the List bound by
		// addDiffAnalysisPCANodeDetails, and all its names are copied into a new list.
		List<String> aBasePeakNameList = new ArrayList<String>();
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SEARCHRESULTS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PCAID#", new Integer(thePCAID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					// Only SQLException is caught, so a null column, which makes addAll throw
					// NullPointerException, or a value that is not a List reaches the caller.
					aBasePeakNameList.addAll((List)aRS.getObject(5));

				}
				aRS.close();
				aRS=null;

			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		return aBasePeakNameList;
	}
	
	/**
	 * getMaxInternalStandardNo function executes a query to get the maximum internal standatd No from the table "PCANORMINTERNALSTANDARDINFO"
	 * @return max internal standard no
	 */
	public int getMaxInternalStandardNo()
	{
		// The default 1 applies only when the query returns no row or fails. A returned row with a
		// SQL NULL value is read by getInt as 0.
		int aMaxISNO=1;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCANormalizationInternalStandardData, "GET_MAX_ISNO_QRY");
			HashMap aMap = new HashMap();
			// Fills the placeholder with the column name IS_NO, not with a value.
			aMap.put("#IS_NO#","IS_NO");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);

			if(aRS!=null)
			{
				if (aRS.next())
				{
					aMaxISNO=aRS.getInt(1);
				}
				aRS.close();
				aRS=null;
			}
		}catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		return aMaxISNO;
	}
	
	/**
	 * This function is used to delete Principal Component Analysis Normalization Internal Standard Data from Table 
	 * @param theISNO
	 */
	public void deletePCANormalizationInternalStandardData(int theISNO )
	{
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCANormalizationInternalStandardData,"DELETE_PROPS_QRY");

		try
		{
			HashMap aMap = new HashMap();
			// The number is placed into the template text before preparing, so the statement has
			// no parameters to bind.
			aMap.put( "#IS_NO#", theISNO);

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			if (aPStmt != null) {
				aPStmt.close();
				aPStmt = null;
			}
		}catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param theISNO
	 * @param thePCAInternalStandardNormalizationData
	 */
	public void updatePCANormalizationInternalStandardData(int theISNO,PCAInternalStandardNormalizationData thePCAInternalStandardNormalizationData)
	{
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCANormalizationInternalStandardData, "UPDATE_SEARCH_RESULT_DATA_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// Binds the new object first and the internal standard number that selects the row
			// second.
			aPStmt.setObject(1, thePCAInternalStandardNormalizationData);
			aPStmt.setInt(2, theISNO);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			if (aPStmt != null) {
				aPStmt.close();
				aPStmt = null;
			}
		}catch (Exception theException) {
			theException.printStackTrace();

		}
	}
	
	/**
	 * This function will add the PCA Normalization Internal Standard Data to database
	 * @param thePCAInternalStandardNormalizationData
	 */
	public void addPCANormalizationInternalStandardData(PCAInternalStandardNormalizationData thePCAInternalStandardNormalizationData)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCANormalizationInternalStandardData,
			"ADD_PROPS_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			
			// Both the number and the ID come from the data object itself, and the whole object is
			// stored in column 3, where both readers fetch it.
			aPStmt.setInt(1,thePCAInternalStandardNormalizationData.getInternalStandardNo());
			aPStmt.setString(2,thePCAInternalStandardNormalizationData.getInternalStandardID());
			aPStmt.setObject(3,thePCAInternalStandardNormalizationData);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();
				aPStmt = null;
			}
		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * This Function will return the PCA Normalization Internal Standard data for the specified list of Internal Standard Nos
	 * @param theISNOList
	 * @return PCA Normalization Internal Standard data for the specified list of Internal Standard Nos
	 */
	public List<PCAInternalStandardNormalizationData> getPCANormalizationInternalStandardDataList(List<Integer> theISNOList)
	{
		List<PCAInternalStandardNormalizationData> aISDataList = new ArrayList<PCAInternalStandardNormalizationData>();
		
		// List.toString gives "[2, 5]", and removing the brackets leaves "2, 5" for #IS_NO_LIST#.
		// The result follows the query's row order, not the order of the input list.
		String aFilterStr = theISNOList.toString();
		aFilterStr = aFilterStr.replace("[","");
		aFilterStr = aFilterStr.replace("]", "");
		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCANormalizationInternalStandardData, "GET_INTERNALSTANDARDINFOLIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#IS_NO_LIST#",aFilterStr);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);

			if(aRS!=null)
			{
				while (aRS.next())
				{
					PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = null;
					// Column 3 holds the object stored by addPCANormalizationInternalStandardData.
					aPCAInternalStandardNormalizationData = (PCAInternalStandardNormalizationData)aRS.getObject(3); 
					aISDataList.add(aPCAInternalStandardNormalizationData);
				}
				aRS.close();
				aRS=null;
				aQuery=null;
			}
		}catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aISDataList;
	}
	
	

	
	/**
	 * Function will get the PCA Normalization Internal Standard Data
	 * @param theISNO : Internal Standard no for which Internal Standard data is to be fetched
	 * @return PCA Normalization Internal Standard Data for a principal component analysis node
	 */
	
	public PCAInternalStandardNormalizationData getPCANormalizationInternalStandardData(int theISNO)
	{
		// Returns null when no row matches or any exception occurs.
		PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData= null;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCANormalizationInternalStandardData, "GET_INTERNALSTANDARDINFO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#IS_NO#",theISNO);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);

			if(aRS!=null)
			{
				if (aRS.next())
				{
					aPCAInternalStandardNormalizationData = (PCAInternalStandardNormalizationData)aRS.getObject(3);
				}
				aRS.close();
				aRS=null;
			}
		}catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aPCAInternalStandardNormalizationData;
	}

	public void addLCMSDataAnalysisMSSearchResultsToPCA(Map<Integer,Integer> theLCMSChildProfileNoWithNewPCAChildProfileNoMap,int thePCANode,MetaboliteModule theMetaboliteModule)
	{
		
		try
		{
			// Each map entry links an LCMS child profile number (key) to a new PCA child profile
			// number (value). The MS annotations of the key are copied under the value.
			for(Map.Entry<Integer, Integer> aProfileNoMapping: theLCMSChildProfileNoWithNewPCAChildProfileNoMap.entrySet())
			{
				int aPCAProfileNo = aProfileNoMapping.getValue();
				int aProfileNo = aProfileNoMapping.getKey();
			
				// The template comes from the MS data search results section, not from one of this
				// class's fields.
				String aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS", "GET_MSANNOTATION_FOR_PCA_QRY");
				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#", aProfileNo+"");
				aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetMSSearchResultQuery,aMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMSSearchResultQuery);

				Vector aVector = null;
				Vector aDataVector = new Vector();
				while(aRSet.next())
				{
					// OFFSET and TOTALBYTES locate a stored record, which Utility reads for the
					// LCMS profile. The returned list's first four entries are used as the
					// metabolite number, theoretical m/z, delta mass and index value lists.
					int aOffSet = aRSet.getInt("OFFSET");
					int aTotalBytes = aRSet.getInt("TOTALBYTES");
				    List aResultList = Utility.readMSDataSearchResults(aProfileNo, aOffSet, aTotalBytes,0);
				    List aMetaboliteNoList = (List)aResultList.get(0);
				    List aTHEORETICALMBYZ_LIST = (List)aResultList.get(1);
				    List aDELTAMASS_LIST = (List)aResultList.get(2);
				    List aINDEX_VALUE_LIST = (List)aResultList.get(3);
				    
					// Builds a 15-entry row that starts with the PCA profile number. This layout
					// is the one passed to MetaboliteModule.addPCAMSDataSearchResults; this
					// class's own addPCAMSDataSearchResults expects different positions.
					aVector = new Vector();
					aVector.add(aPCAProfileNo);
					aVector.add(aRSet.getDouble("MBYZ"));
					aVector.add(aTHEORETICALMBYZ_LIST);
					aVector.add(aRSet.getDouble("INTENSITY"));
					aVector.add(aDELTAMASS_LIST);
					aVector.add(aRSet.getString("ADDUCT"));
					aVector.add(aRSet.getInt("CHARGE_STATE"));
					aVector.add(aMetaboliteNoList);
					aVector.add(aRSet.getDouble("RETENTION_TIME"));
					aVector.add(aRSet.getDouble("DRIFT_TIME"));
					aVector.add(aRSet.getInt("LCMS_GROUP_ID"));
					aVector.add(aRSet.getString("LCMS_ISOTOPE_LEVEL"));
					aVector.add(aRSet.getString("PEAKLIST_NAME"));
					aVector.add(aRSet.getInt("IS_SELECTED_RESULT"));
					aVector.add(aINDEX_VALUE_LIST);
					aDataVector.add(aVector);
				
				}
				
				System.out.println("aPCAProfileNo  "+aPCAProfileNo+"    aDataVector.size() FOR PCA ::: "+aDataVector.size());
				// Each profile's rows are written as one batch before the next mapping is read. A
				// SQLException stops the remaining mappings, and batches already handed over stay
				// written.
				theMetaboliteModule.addPCAMSDataSearchResults(aPCAProfileNo, aDataVector, thePCANode);
				aDataVector = null;
				if(aRSet != null)
				{
					aRSet.close();
					aRSet = null;
				}
			}		
			
		}catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Method used to Add the MS Data Search Results to the Inner Node  Search Results
	 * 
	 */
	 public void addPCAMSDataSearchResults(Vector theDataVector,int thePCANode)
	 {
		 try
		 {
			 String aQuery = "";
			 Vector aSingleRowDataVector = null;
	
			 // Positions of the fields in each incoming row. Abbreviation and adduct are cast to
			 // String, while the other numeric fields are parsed from their text form.
			 int PROFILENO_COL = 0;
			 int MBYZ_COL = 1;
			 int THEORETICAL_MZ_COL = 2;
			 int INTENSITY_COL = 3;
			 int DELTA_MASS_COL = 4;
			 int ABBREVIATION_COL = 5;
			 int ADDUCT_COL = 6;
			 int CHARGE_STATE_COL = 7;
			 int METABOLITE_NO_COL = 8;
			 int RETENTION_TIME_COL = 9;
			 int DRIFT_TIME_COL = 10;
			 int ISOTOPE_LEVEL_COLUMN = 11;
			 int PEAKLIST_NAME_COLUMN = 12;
			 for(int aRowIndex = 0 ; aRowIndex < theDataVector.size() ; aRowIndex++)  
			 {
				 // Each row gets its own statement and try, so a row that fails to parse or insert
				 // is printed and skipped.
				 try
				 {
					 aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAMSDataSearchResults,"ADD_PROPS_QRY");
					 PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
					 aSingleRowDataVector = (Vector)theDataVector.get(aRowIndex);
	
					 aPStmt.setInt(1, new Integer(aSingleRowDataVector.get(PROFILENO_COL).toString()));
					 aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(MBYZ_COL).toString()));
					 aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(THEORETICAL_MZ_COL).toString()));
					 aPStmt.setDouble(4, new Double(aSingleRowDataVector.get(INTENSITY_COL).toString()));
					 aPStmt.setDouble(5, new Double(aSingleRowDataVector.get(DELTA_MASS_COL).toString()));
					 aPStmt.setString(6, (String)aSingleRowDataVector.get(ABBREVIATION_COL));
					 aPStmt.setString(7, (String)aSingleRowDataVector.get(ADDUCT_COL));
					 aPStmt.setInt(8, new Integer(aSingleRowDataVector.get(CHARGE_STATE_COL).toString()));
					 aPStmt.setInt(9, new Integer(aSingleRowDataVector.get(METABOLITE_NO_COL).toString()));
					 aPStmt.setDouble(10, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()));
					 aPStmt.setDouble(11, new Double(aSingleRowDataVector.get(DRIFT_TIME_COL).toString()));
					 // Every row is tagged with the same PCA node, whatever its own profile number
					 // is.
					 aPStmt.setInt(12, thePCANode);
					 aPStmt.setString(13,aSingleRowDataVector.get(ISOTOPE_LEVEL_COLUMN).toString());
					 aPStmt.setString(14,aSingleRowDataVector.get(PEAKLIST_NAME_COLUMN).toString());				 

					 PAppDataBase.getDatabase().executeUpdate(aPStmt);
					 if(aPStmt != null)
					 {
						 aPStmt.close();
						 aPStmt = null;
					 }
				 }catch(Exception theException)
				 {
					theException.printStackTrace();
				 }
			 }
		 }catch(Exception theException)
		 {
			 theException.printStackTrace();
		 }
	 }
	 
	 public Vector getMSAnnotationDataVector(int theProfileNo,String theFileType)
	 {
		 Vector aDataVector = new Vector();
		 DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		 try
		 {
			 
			 MetaboliteModule aMetaboliteModule = new MetaboliteModule();
			 // Search type 18 selects which stored parameters are read. Without parameters the
			 // method returns an empty Vector and no results are queried.
			 MSDataSearchParameters aMSDataSearchParameters = aMetaboliteModule.getMSDataSearchParam(theProfileNo,18);
			 if(aMSDataSearchParameters != null)
			 {
			 // Polarity sign shown after the charge. Worked example: adduct "X", charge 2,
			 // negative polarity gives "<html>X<sup> 2-</sup></html>". For the PCA peak list file
			 // type the sign is dropped whatever the polarity is.
			 String aModestr = "+";
			 if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
				 aModestr = "-";
			 
			 if(theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")))
				 aModestr = "";
			 
			 String aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsPCAMSDataSearchResults, "GET_PCAMSANNOTATION_QRY");
			 HashMap aRMap = new HashMap();
			 aRMap.put("#PROFILENO#", theProfileNo+"");
			 aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetMSSearchResultQuery,aRMap);
			  
			  ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMSSearchResultQuery);
			  
			  // The serial number counts every row, annotated or not, from 1.
			  int aSNoCount = 1;
			  int aMetaboliteNo = 1;
			  int aCharge = 1;
			  Vector aVector = null;
			  
			  // Caches metabolite info by metabolite number, so repeated numbers in the result
			  // cost one lookup each.
			  Map<Integer,MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
			 
			  while(aRSet.next())
			  {
			 	  aMetaboliteNo = aRSet.getInt("METABOLITENO");
				  // A positive metabolite number gives an annotated row with abbreviation, adduct,
				  // number and composition. Otherwise those cells are blank or 0, and the adduct
				  // appears only for a positive charge.
				  if(aMetaboliteNo > 0)
				  {
					  MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
					  if(aMetaboliteInfo == null)
					  {
					 	  aMetaboliteInfo = aMetaboliteModule.getMetaboliteInfoForMSAnnotaionSearchResults(aMetaboliteNo);
					 	  aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
					  }
					  aVector = new Vector();
					  aVector.add(new Integer(aSNoCount));
					  aVector.add(aRSet.getDouble("RETENTION_TIME"));
					  aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					  aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					  aVector.add(aRSet.getString("PEAKLIST_NAME"));
					  aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
					  aVector.add(aRSet.getString("LCMS_ISOTOPE_LEVEL"));
					  aVector.add(aRSet.getString("ABBREVIATION"));
					  aCharge = aRSet.getInt("CHARGE_STATE");
					  aVector.add("<html>"+aRSet.getString("ADDUCT")+"<sup> "+aCharge+aModestr+"</sup></html>");
					  aVector.add(new Boolean(false));
					  aVector.add(new Integer(aMetaboliteNo));
					  aVector.add(aMetaboliteInfo.getComposition());
					  // Retention time is added a second time as a raw double after the formatted
					  // cells, followed by the drift time, so each row has 14 entries.
					  aVector.add(aRSet.getDouble("RETENTION_TIME"));
					  aVector.add(aRSet.getDouble("DRIFT_TIME"));
					  aDataVector.add(aVector);
					  aSNoCount++; 
				  }
				  else
				  {
					 
					 aVector = new Vector();
					 aVector.add(new Integer(aSNoCount));
					 aVector.add(aRSet.getDouble("RETENTION_TIME"));
					 aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					 aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					 aVector.add(aRSet.getString("PEAKLIST_NAME"));
					 aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
					 aVector.add(aRSet.getString("LCMS_ISOTOPE_LEVEL"));
					 aVector.add("");
					 aCharge = aRSet.getInt("CHARGE_STATE");
					 if(aCharge > 0)
						 aVector.add("<html>"+aRSet.getString("ADDUCT")+"<sup> "+aCharge+aModestr+"</sup></html>");
					 else 
						 aVector.add("");
					 aVector.add(new Boolean(false));
					 aVector.add(new Integer(0));
					 aVector.add("");
					 aVector.add(aRSet.getDouble("RETENTION_TIME"));
					 aVector.add(aRSet.getDouble("DRIFT_TIME"));
					 aDataVector.add(aVector);
					 aSNoCount++;
				  }
			  }
			  if(aRSet != null)
			  {
				  aRSet.close();
				  aRSet = null;
			  }
		 }
		 }catch(SQLException theEx)
		 {
			 theEx.printStackTrace();
		 }
		 return aDataVector;
	 }
	 
	 public int getPCAMSTotalNoOfHits(int theMSProfileNo)
		{
			// Returns -1 when the count query yields no row or fails, so the caller can tell that
			// case from a real count of 0.
			int aNoOfHits = -1;
			try
			{
				String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsPCAMSDataSearchResults, "GET_TOTAL_NOOFHITS_COUNT_QRY");
				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#", theMSProfileNo+"");
				aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
				ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
				if(aRS != null)
				{
					if(aRS.next())
					{
						aNoOfHits = aRS.getInt(1);
					}
					aRS.close();
					aRS = null;
				}
			}catch(Exception theException)
			{
				theException.printStackTrace();
			}
			return aNoOfHits; 
		}
	 
	 public ArrayList<Integer> getAllProfileNoOfSelectedPCANode(String thePCAName)
	 {
		 ArrayList<Integer> aAllProfileNoList =new ArrayList<Integer>();
		 
		 try
		 {
			 String aGetAllProfileNoPCAQuery =PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO","GET_ALLPROFILENO_OF_SELECTED_PCA_QRY");
			 HashMap aMap =new HashMap();
			 // The name is escaped and quoted here, and the query comes from the MS profile info
			 // section.
			 aMap.put("#PARENT_NAME#", "'"+escapeQuotes(thePCAName)+"'");
			 aGetAllProfileNoPCAQuery =PAppDataBase.getQueryManager().getQuery(aGetAllProfileNoPCAQuery,aMap);
			 ResultSet aRSet =PAppDataBase.getDatabase().executeQuery(aGetAllProfileNoPCAQuery);
			 
			 Vector aVector = null;
			 while(aRSet.next())
			 {
				 // Collects every matching profile number in result order, duplicates included.
				 aAllProfileNoList.add(aRSet.getInt("PROFILENO"));
				 
			 }
			 if(aRSet != null)
			 {
				 aRSet.close();
				 aRSet = null;
			 }
		 }catch(SQLException theEx)
		 {
			theEx.printStackTrace();
		 }
		 return aAllProfileNoList;
	 }
	 
	 public void deletePCAMSDataSearchResults(int thePCAID)
	 {
		 try
		 {
			 HashMap aPMap = new HashMap();
			 // Deletes by PCA id, not by profile number like the other search result deletes.
			 aPMap.put("#PCAID#", thePCAID+"");
			 String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAMSDataSearchResults, "DELETE_PCAMSDATA_PROPS_QRY");
			 aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			 PAppDataBase.getDatabase().executeUpdate(aQuery);
		 }catch(Exception theException)
		 {
			 theException.printStackTrace();
		 }
	 }
	 
	 public int getDataPointFileID(int thePCAID)
	 {
		 // Returns DATA_POINT_FILEID of the first row for the PCA id, or -1.
		 int aDataPointFileID = -1;
			
			try
			{
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DATA_POINT_FILE_ID_QRY");
				HashMap aMap = new HashMap();
				aMap.put("#PCAID#",thePCAID);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRS!=null)
				{
					if (aRS.next())
					{
						aDataPointFileID = aRS.getInt("DATA_POINT_FILEID");
					}
					aRS.close();
					aRS=null;
				}
			}catch(Exception theException)
			{
				theException.printStackTrace();
			}
		 return aDataPointFileID;
	 }
	 
	 public boolean isPCAIDExistForLCMSPeaklist(int theDataPointFileID,int thePCAID)
	 {
		 // Becomes true as soon as the query yields any row for this data point file id and PCA
		 // id; no row or a SQLException leaves it false.
		 boolean aPeakListRelatedToOtherPeaklist = false;
 		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PCAID_FOR_PEAKLIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#DATA_POINT_FILEID#",new Integer(theDataPointFileID));
			aMap.put("#PCAID#",new Integer(thePCAID));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null)
			{
				if (aRS.next())
				{
					aPeakListRelatedToOtherPeaklist = true;
				}
				aRS.close();
				aRS=null;
				aMap=null;
				aQuery=null;
			}
		}catch(SQLException theException)
		{
			theException.printStackTrace();
		}
		 return aPeakListRelatedToOtherPeaklist;
	 }
	 
	 public boolean isDataPointFileExistInLCMS(int theDataPointFileId)
	 {
		 // True when the existence query yields at least one row for the file id.
		 boolean aDataPointFileExist =false;
		 try
			{
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "IS_DATAPOINT_EXIST");
				HashMap aMap = new HashMap();
				aMap.put("#DATA_POINT_FILEID#",new Integer(theDataPointFileId));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				ResultSet aRS =   PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRS!=null)
				{
					if (aRS.next())
					{
						aDataPointFileExist = true;
					}
					aRS.close();
					aRS=null;
					aMap=null;
					aQuery=null;
				}
			}catch(SQLException theException)
			{
				theException.printStackTrace();
			}
		 
		 return aDataPointFileExist;
	 }
	 
	 public int getMaxDataPointFileNo()
		{
			// -1 marks failure. With no row, next() returns false and getInt throws, which also
			// lands on -1.
			int aMaxDataPointFileNo = -1;
			ResultSet aResultSet = null;
			try
			{
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_MAX_DATA_POINT_QRY");
				
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aResultSet!= null)
				{
					aResultSet.next();
					aMaxDataPointFileNo = aResultSet.getInt(1);
					
					aResultSet.close();
					aResultSet = null;
				}
			}catch(SQLException theException)
			{
				theException.printStackTrace();
			}
			return aMaxDataPointFileNo;
		}
	 
	 public int getDataPointPeakListForProfileID(int thePCID) {
			// Takes a PCA id and returns column 1 of the first row from the data point file query,
			// or -1.
			int aPeakListID = -1;
			try {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_DATA_POINT_FILEID_FOR_PROFILE_NO_QRY");
				HashMap aMap = new HashMap();
				aMap.put("#PCAID#", new Integer(thePCID));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
				if (aRS != null) {
					if (aRS.next()) {
						aPeakListID = aRS.getInt(1);
					}
					aRS.close();
					aRS = null;
				}
			} catch (SQLException theException) {
				theException.printStackTrace();
			}
			return aPeakListID;
		}
	 public void delete (int theSeqNo)
	 {
		 
	 }
	 
	 public void updateDataPointFileID(int thePCID,int theDataPointFileID)
	 {
		 try {
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_DATA_POINT_FILEID_QRY");
				PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				// Binds the new file id first and the PCA id second.
				aPStmt.setInt(1, theDataPointFileID);
							
				aPStmt.setInt(2, thePCID);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if(aPStmt != null)
				{
					aPStmt.close();
					aPStmt = null;
				}
			} catch (Exception e) {
				e
						.printStackTrace();
			}
	 }
	 
		/**
		 * This Method will return a vector containing MS Data Search Results for the selected node 
		 * @param theProfileNo Profile No of the selectedNode
		 * @return a vector containing MS Data Search Results for the selected node
		 */
		
		public Vector getMSDataSearchResultDataVector(int theProfileNo)
		{
			Vector aDataVector = new Vector();
			
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MetaboliteModule aMetaboliteModule = new MetaboliteModule();
			// Same search type 18 lookup as getMSAnnotationDataVector. Without parameters an empty
			// Vector is returned and no query runs.
			MSDataSearchParameters aMSDataSearchParameters = aMetaboliteModule.getMSDataSearchParam(theProfileNo,18);
			if(aMSDataSearchParameters != null)
			{
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsPCAMSDataSearchResults, "GET_PCAMSANNOTATION_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo+"");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
				
				// The query runs outside the try, so only reading the rows is covered by the
				// SQLException handler.
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				
				try 
				{
					
					while (aRSet.next()) 
					{
						// Every row's Vector is added, including the empty Vector that
						// getMSDataSearchResultsRowVector returns for rows without a positive
						// metabolite number.
						aDataVector.add(getMSDataSearchResultsRowVector(aRSet,aDecimalFormat));
					}
					
					if (aRSet != null) 
					{
						aRSet.close();
						aRSet = null;
					}
				} catch (SQLException e)
				{
					e.printStackTrace();
				}
				
				aDecimalFormat = null;
				aMSDataSearchParameters = null;
			}
			return aDataVector; 
		}
		
		/**
		 * Method to get the row vector for the row in MS Data Analysis Result Set
		 * 
		 * @param theRSet Input ResultSet
		 * @param theDecimalFormat DecimalFormat object
		 * @return Row vector for the row in MS Data Analysis Result Set
		 */
		public Vector getMSDataSearchResultsRowVector(ResultSet theRSet,DecimalFormat theDecimalFormat) throws SQLException
		{
			// Builds one 10-entry row from the current ResultSet position without moving the
			// cursor. A row whose metabolite number is not positive gives an empty Vector.
			Vector aVector = new Vector();
			
			// The map is created afresh on each call, so the metabolite info is looked up for
			// every row.
			Map<Integer,MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
			
			MetaboliteModule aMetaboliteModule = new MetaboliteModule();
			
			
			int aMetaboliteNo = theRSet.getInt("METABOLITENO");
			if(aMetaboliteNo > 0) 
			{
				MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
				if(aMetaboliteInfo == null)
				{
					aMetaboliteInfo = aMetaboliteModule.getMetaboliteInfo(aMetaboliteNo);
					aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
				}
				 
		        aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));//Observed MBYZ
				aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));//Theoretical MBYZ
				aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));//Delta MASS
				aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));//Intensity
		        aVector.add(aMetaboliteInfo.getSuperClass());
		        aVector.add(aMetaboliteInfo.getMainClass());
				aVector.add(theRSet.getString("ABBREVIATION"));//Abbreviation
				int aCharge = theRSet.getInt("CHARGE_STATE");
				
				String aAdductStr = theRSet.getString("ADDUCT");
				String aNewComposition = "";
				// An empty adduct shows just the composition.
				if(aAdductStr.length() > 0)
				{
					// The M character of the adduct is replaced by the metabolite composition
					int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
					if(aMIndex != -1)
					{
						StringBuffer aAdduct = new StringBuffer(aAdductStr);
						// The first occurrence of the configured M character is replaced by the
						// composition: for a match at index i, the result is adduct[0..i) +
						// composition + adduct[i+1..]. Without a match, the composition alone is
						// shown.
						aNewComposition = aAdduct.substring(0, aMIndex) + aMetaboliteInfo.getComposition() + aAdduct.substring(aMIndex+1, aAdduct.length());
						aAdduct = null;
					}
					else
					{
						aNewComposition = aMetaboliteInfo.getComposition();
					}
					
				}
				else
				{
					aNewComposition = aMetaboliteInfo.getComposition();
				}
				
				// Shows the charge with no polarity sign, unlike getMSAnnotationDataVector.
				aVector.add("<html>"+aNewComposition+ "<sup> "+aCharge +"</sup></html>");
				aVector.add(theRSet.getInt("METABOLITENO"));
				aVector.add(new Integer(0)); //For Additional Filter 
			}
			
			return aVector;
		}
		
		
		 public int getPeakListIdForPCAAlignedPeakListName(String thePCAAlignedPeaklistName)
			{
				// delete calls this with the result of getPCAName. The id of the first matching
				// row is returned, or -1.
				int aPeakListID = -1;
				
				try 
				{
					System.out.println("itsSectionName : "+itsSectionName);
					String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PEAKLIST_ID_FOR_PAC_NAME_QRY");
					HashMap aMap = new HashMap();
					// The name is escaped and wrapped in quotes before it fills #PCA_NAME#.
					aMap.put("#PCA_NAME#", "'"+escapeQuotes(thePCAAlignedPeaklistName)+"'");
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
					ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRS!=null)
					{
						if (aRS.next())
						{
							aPeakListID = aRS.getInt(1);
						}
						aRS.close();
						aRS=null;
					}
						
				} catch (SQLException theEx)
				{
					theEx.printStackTrace();
				}
				return aPeakListID;
			}
		 
		 
		 public int getPCAIDForPCAAlignedPeakListName(String thePCAAlignedPeaklistName)
			{
				// Same lookup shape as getPeakListIdForPCAAlignedPeakListName, but returns column
				// 1 of the PCA id query, or -1.
				int aPCAID = -1;
				
				try 
				{
					String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PCA_ID_FOR_PAC_NAME_QRY");
					HashMap aMap = new HashMap();
					aMap.put("#PCA_NAME#", "'"+escapeQuotes(thePCAAlignedPeaklistName)+"'");
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
					ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRS!=null)
					{
						if (aRS.next())
						{
							aPCAID = aRS.getInt(1);
						}
						aRS.close();
						aRS=null;
					}
						
				} catch (SQLException theEx)
				{
					theEx.printStackTrace();
				}
				return aPCAID;
			}
		 
		 
		 public Map getAllPCAProfileNoPeaklistName()
			{
				// A LinkedHashMap keeps the query's row order. A repeated PCA name keeps its first
				// position but takes the last profile number read.
				Map aMap = new LinkedHashMap();
				
				try
				{
					
					String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_ALL_PCA_NAME_QRY");
					ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
					
					if(aRS != null)
					{
						while(aRS.next())
						{
							String aPCAPealkistName = aRS.getString("PCA_NAME");
							int aProfileNo = aRS.getInt("NEW_PCA_PROFILE_ID");
						
							aMap.put(aPCAPealkistName,aProfileNo);
						}
					}
					// A null ResultSet makes this close throw, which the catch prints, and the
					// empty map is returned.
					aRS.close();
				
				}catch(Exception theException)
				{
					theException.printStackTrace();
				}
				
				return aMap;
				
			}
		 public Vector getPCAPeakListSearchResults(int thePCAProfileNo,int theRowIndex,String theFileName)
			{
				// Flattens every matching row into this one Vector with 19 entries per row, so two
				// matching rows give 38 entries. The index value and pattern score columns are not
				// included.
				Vector aDataVector = new Vector();
				try 
				{
					String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "GET_SEARCHRESULTS_FOR_IS_SEARCH_QRY");
					HashMap aMap = new HashMap();
					aMap.put("#PROFILENO#", thePCAProfileNo+"");
					aMap.put("#ROWINDEX#", theRowIndex+"");
					aMap.put("#FILE_NAME#", "'"+escapeQuotes(theFileName)+"'");
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
					
					if(aResultSet != null)
					{
						while(aResultSet.next())
						{
							aDataVector.add(aResultSet.getInt(18));
							aDataVector.add(aResultSet.getString(19));//Average Retention Time 
							aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(2)));// Retention Time
							aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(3)));// M/Z
							aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(4)));//Delta Mass
							aDataVector.add(aResultSet.getString(5));//kingdom
							aDataVector.add(aResultSet.getString(6));//superclass
							aDataVector.add(aResultSet.getString(7));//mainclass
							aDataVector.add(aResultSet.getString(8));//subclass
							aDataVector.add(aResultSet.getString(9));//abbreviation
							aDataVector.add(aResultSet.getString(10));//composition
							// The -1.0 "no score" marker becomes an empty cell, as in the other
							// readers.
							if (aResultSet.getDouble(11) == -1.0)
								{aDataVector.add ("");}
							else{
							    aDataVector.add(aDecimalFormat.format(aResultSet.getDouble(11)));}// score
							aDataVector.add(aResultSet.getString(12));//Identified compound
							aDataVector.add(aResultSet.getInt(13)); // Metabolite Number
							aDataVector.add(aResultSet.getInt(14)); // Profile Number
							aDataVector.add(aResultSet.getBoolean(15)); // MSMS Search
							aDataVector.add(aResultSet.getInt(16)); // Row Index
							aDataVector.add(aResultSet.getString(17)); // File Name
						}
						
						aResultSet.close();
						aResultSet = null;
					}
				}catch(Exception theException)
				{
					theException.printStackTrace();
				}
				
				return aDataVector;
			}
		 
		 
		 public int getAlignedPeakListIDForPCAProfileID(int thePCAProfileID)
			{
				// Returns column 1 of the first row for the profile number, or -1.
				int aAlignedPeakListID =-1;
				
				try 
				{
					String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALIGNED_PEAKLIST_ID_FOR_PCA_PROFILE_ID_QRY");
					HashMap aMap = new HashMap();
					aMap.put("#PROFILENO#", new Integer(thePCAProfileID));
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRS!=null)
					{
						if (aRS.next())
						{
							aAlignedPeakListID = aRS.getInt(1);
						}
						aRS.close();
						aRS=null;
					}
						
				} catch (SQLException theEx)
				{
					theEx.printStackTrace();
				}
				return aAlignedPeakListID;
			}
		 public Map<Integer,List<String>> getSearchResultsForCharts(ArrayList<String> theSelectedGroupList, String theSelectedProfile,int aParentProfileNo)
			{
				//Retrieved PCA Result Set ......having the Metabolite No List
				Map<Integer,List<String>> aSelectedMap = new HashMap<Integer, List<String>>();
				// Metabolite numbers already handled; only the first row for each number defines
				// its labels.
				List aMetaboliteNoList = new ArrayList();
				int aMetaboliteNo = 0;
				List<String> aList;
				HashMap aHashMap = null;
				ResultSet aRSet = null;
				
							aHashMap = new HashMap();
							// The query runs outside the try, and only SQLException is caught
							// around the row loop. The profile argument used is the parent profile
							// number.
							String aQuery = PAppDataBase.getQueryManager().getQuery(itsPCAPeakListSearchResults, "GET_SEARCHRESULTS_QRY");
							aHashMap.put("#PROFILENO#", aParentProfileNo+"");
							aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
							aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
							int aCount = 0;
							double aMaxIntensity = 0.0;
							double aMinDeltaMass = 0.0;
							if(aRSet != null)
							{
								try {
									
									while (aRSet.next())
									{
										aMetaboliteNo = aRSet.getInt(13);
										String aKingdom = aRSet.getString(5);
										String aSuperClass = aRSet.getString(6);
										String aClass = aRSet.getString(7);
										String aSubClass = aRSet.getString(8);
										
										// The labels follow the order kingdom, superclass, class,
										// subclass, limited to the titles in the selected group
										// list. A blank value becomes the UNKNOWN label. Worked
										// example: with superclass and subclass selected,
										// superclass "Lipids" and a blank subclass give ["Lipids",
										// UNKNOWN].
										if (!aMetaboliteNoList.contains(aMetaboliteNo))
										{
											aList = new ArrayList<String>();
											if(theSelectedGroupList.contains(MenuBundle.getValue("KINGDOM_TITLE")))
											{
												if(!aKingdom.trim().equals(""))
												{
													aList.add(aKingdom);
												}
												else
												{
													aList.add(MenuBundle.getValue("UNKNOWN"));
												}
											}
											if(theSelectedGroupList.contains(MenuBundle.getValue("SUPERCLASS_TITLE")))
											{
												if(!aSuperClass.trim().equals(""))
												{
													aList.add(aSuperClass);
												}
												else
												{
													aList.add(MenuBundle.getValue("UNKNOWN"));
												}
											}
											if(theSelectedGroupList.contains(MenuBundle.getValue("CLASS_TITLE")))
											{
												if(!aClass.trim().equals(""))
												{
													aList.add(aClass);
												}
												else
												{
													aList.add(MenuBundle.getValue("UNKNOWN"));
												}
											}
											if(theSelectedGroupList.contains(MenuBundle.getValue("SUBCLASS_TITLE")))
											{
												
												if(!aSubClass.trim().equals(""))
												{
													aList.add(aSubClass);
												}
												else
												{
													aList.add(MenuBundle.getValue("UNKNOWN"));
												}
											}
											aSelectedMap.put(aMetaboliteNo, aList);
											aMetaboliteNoList.add(aMetaboliteNo);
										}
									
									}
									aRSet.close();
									aRSet = null;
								}catch (SQLException e){
									e.printStackTrace();
								}
							}
						
				return aSelectedMap;
			}

		 public int getAligendPeakListIdForPCAID(int thePCAID)
		 {
			 // Returns the aligned peak list id of the first row for the PCA id, or -1.
			 int aAlignedPeakListID =-1;
				
				try 
				{
					String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALIGNED_PEAKLIST_ID_FOR_PCAID_QRY");
					HashMap aMap = new HashMap();
					aMap.put("#PCAID#", thePCAID);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRS!=null)
					{
						if (aRS.next())
						{
							aAlignedPeakListID = aRS.getInt(1);
						}
						aRS.close();
						aRS=null;
					}
						
				} catch (SQLException theEx)
				{
					theEx.printStackTrace();
				}
				return aAlignedPeakListID;
		 }
		 
		 /**
		* This addPeakListForPCANormalizationResultData function stores the aligned peak list of the PCA normalization results
		* @param thePCAID
		* @param theAlignedPeaklList
		*/
		 public void addPeakListForPCANormalizationResultData(int thePCAID,PeakList theAlignedPeaklList)
		 {
			 // Writes through Utility under the PCA id as text. The update method makes the same
			 // call, so both replace any earlier entry.
			 Utility.writePeakListForPCANormalizationResultsData(theAlignedPeaklList,thePCAID +"");
		 }
		 
		 /**
			* This updatePeakListForPCANormalizationResultData function updates the aligned peak list of the PCA normalization results
			* @param thePCAID
			* @param theAlignedPeaklList
			*/
			public void updatePeakListForPCANormalizationResultData(int thePCAID,PeakList theAlignedPeaklList)
			{
				Utility.writePeakListForPCANormalizationResultsData(theAlignedPeaklList, thePCAID +"");
			}

			
			/**
			 * This deletePeakListForPCANormalizationResultData function deletes the aligned peak list of the PCA normalization results for particular PCA node.
			 * @param thePCAID
			 */
			public void deletePeakListForPCANormalizationResultData(int thePCAID)
			{
				// Removes the entry that the add and update methods wrote under the same key.
				Utility.deletePeakListForPCANormalizationResultsData(thePCAID +"");
			}
	public Map getAllPCAPeaklistMap()
	{
		// A HashMap, so unlike getAllPCAProfileNoPeaklistName the caller gets no defined order. A
		// repeated name keeps the last profile number.
		Map aPeaklistNameAndPeaklistDataMap = new HashMap();
		
		ResultSet aRSet= null;
		String aQuery ="";
		Map aPCAPeaklistMap = new LinkedHashMap();
		// The query runs before the try, so only reading the rows is guarded. Column 1 supplies
		// the PCA name and column 2 the profile number.
		aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PCA_PEAKLIST_QRY");
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		
		try {
			if(aRSet!= null)
			{
				while(aRSet.next())
				{
					String aPCAName =aRSet.getString(1);
					int aProfileNo = aRSet.getInt(2);
					aPeaklistNameAndPeaklistDataMap.put(aPCAName, aProfileNo);
					
					
				}
			}
			
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aPeaklistNameAndPeaklistDataMap;
	}

}
