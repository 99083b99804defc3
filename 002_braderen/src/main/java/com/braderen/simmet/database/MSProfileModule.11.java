package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Database access for profile numbers, hilltopping process ids, MS levels and MS/MS profile
 * lookups. Every method reports database errors by printing them and returns an empty or partly
 * filled result instead of throwing.
 */
public class MSProfileModule extends ProfileModule
{
	/**
	 * Needed only by getMSMSProfileNoProfileNameMap when searched profiles are required; it must
	 * be non-null before that call.
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * get the list of all manual text / xls export profile numbers.
	 * @return the list of all manual text / xls export profile numbers.
	 */
	public List getAllTxtXlsManualProfileNoList()
	{
		List aProfileNoList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_TXTXLS_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			// Both placeholders receive quoted literals built from MenuBundle values, so the query
			// text must not add its own quotes.
			aMap.put("#FILETYPE#", "'" + MenuBundle.getValue("XLS_FILES_EXPORT") + "'");
			aMap.put("#TXTXLS_FILETYPE#", "'" + MenuBundle.getValue("TXT_FILES") + "'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
			while (aRs.next())
			{
				aProfileNoList.add(aRs.getInt(1));
			}
			aRs.close();
		}
		catch (SQLException thException)
		{
			thException.printStackTrace();
		}
		return aProfileNoList;
	}
	
	/**
	 * get the list of all profile numbers of the given file type.
	 * @return the list of all profile numbers of the given file type.
	 */
	public List getAllProfileNoList(String theFileType)
	{
		List aProfileNoList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			// Quotes are doubled so a file type containing an apostrophe still forms one literal.
			aMap.put("#FILETYPE#", "'" + escapeSqlLiteral(theFileType) + "'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
			while (aRs.next())
			{
				aProfileNoList.add(aRs.getInt(1));
			}
			aRs.close();
		}
		catch (SQLException thException)
		{
			thException.printStackTrace();
		}
		return aProfileNoList;
	}
	
	/**
	 * update the list of profile numbers with the hilltopping process id.
	 * @param theProfileNoList the list of profile numbers to which the given hilltopping process should be associated.
	 * @param theHTPProcessID the HillTopping process id to be associated to the list of profile numbers.
	 */
	public void updateHTPProcessID(List theProfileNoList, int theHTPProcessID)
	{
		try
		{
			// Each list element must be an Integer. Any other element throws at the cast, and the
			// catch below leaves the updates already run for earlier elements in place.
			String aProfileNoStr = "";
			String aQuery = "";
			PreparedStatement aPStmt = null;
			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_HTP_PROCESSID_QRY");
			for (int i = 0; i < theProfileNoList.size(); i++)
			{
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt(1, theHTPProcessID);
				aPStmt.setInt(2, (Integer) theProfileNoList.get(i));
				aPStmt.executeUpdate();
				
			}
			if (aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * gets the unique hilltopping process id's from database.
	 * @return the list of unique hilltopping process id's associated with the profiles in the database.
	 */
	public List getUniqueHTPProcessID()
	{
		List aUniqueHTPProcessIDList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_UNIQUE_HTP_PROCESSID_QRY");
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRs != null)
			{
				while (aRs.next())
				{
					aUniqueHTPProcessIDList.add(Integer.valueOf(aRs.getInt(1)));
				}
				aRs.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aUniqueHTPProcessIDList;
	}
	
	/**
	 * Get the list of profile numbers associated with the given hilltopping process, filling the map of profile number to MS level.
	 * @return the list of profile numbers with given hillTopping process.
	 */
	public List getProfileNoListForHTPProcessID(int theHTPProcessID, Map theProfileNoMSLevelMap)
	{
		List aProfileNoList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_MSLEVEL_FOR_HTP_PROCESSID_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#HTP_PROCESSID#", theHTPProcessID);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRS != null)
			{
				while (aRS.next())
				{
					aProfileNoList.add(Integer.valueOf(aRS.getInt("PROFILENO")));
					theProfileNoMSLevelMap.put(new Integer(aRS.getInt("PROFILENO")), new Integer(aRS.getInt("MSLEVEL")));
				}
				aRS.close();
			}
		}
		catch (SQLException theException)
		{
			// On failure the returned list is emptied, but theProfileNoMSLevelMap keeps any rows
			// read before the error.
			aProfileNoList = new ArrayList();
			theException.printStackTrace();
		}
		return aProfileNoList;
	}
	
	/**
	 * Returns the map of profile number with the corresponing MS level.
	 * @return the map of profile number with the corresponing MS level.
	 */
	public Map getProfileNoMSLevelMap(List theProfileNoList)
	{
		Map aProfileNoMSLevelMap = new LinkedHashMap();
		int aMaxINQueryValue = 500;
		// Profile numbers go into the IN list in chunks of at most 500. The loop runs size / 500 +
		// 1 times: 1234 numbers give chunks 0-500, 500-1000 and 1000-1234, while exactly 1000
		// gives an empty third chunk that the size check skips.
		int aLoopCounter = theProfileNoList.size() / aMaxINQueryValue;
		try
		{
			List aList = null;
			String aProfileNoStr = "";
			String aDefParamQuery = "";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aRMap = null;
			ResultSet aRSet = null;
			for (int i = 0; i <= aLoopCounter; i++)
			{
				if (((i + 1) * aMaxINQueryValue) > theProfileNoList.size())
				{
					aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
				}
				else
				{
					aList = theProfileNoList.subList(i * aMaxINQueryValue, (i + 1) * aMaxINQueryValue);
				}
				if (aList.size() > 0)
				{
					// List.toString gives "[3, 7, 9]"; stripping the brackets leaves "3, 7, 9" for
					// the #PROFILENO# IN list.
					aProfileNoStr = aList.toString();
					aProfileNoStr = aProfileNoStr.substring(1, aProfileNoStr.length() - 1);
					aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEFAULT_PARAM_QRY");
					aRMap = new HashMap();
					aRMap.put(aProfileNoAttribute, aProfileNoStr);
					aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
					DefaultParameter aDefParam = null;
					if (aRSet != null)
					{
						while (aRSet.next())
						{
							// Column 2 must hold a DefaultParameter object, or the cast throws.
							// Keys follow row order because of the LinkedHashMap.
							aDefParam = (DefaultParameter) aRSet.getObject(2);
							aProfileNoMSLevelMap.put(aRSet.getInt(1), aDefParam.getMSLevel());
						}
						aRSet.close();
					}
				}
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aProfileNoMSLevelMap;
	}
	
	/**
	 * Gets the list of profile numbers which are currently in progress.
	 * @return the list of profile numbers which are currently in progress.
	 */
	public List getHTPInProgressProfileNoList()
	{
		List aAlreadyHTPSearchingProfileNoList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALREADY_HTPSEARCH_PROFILENO_QRY");
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aResultSet != null)
			{
				while (aResultSet.next())
				{
					aAlreadyHTPSearchingProfileNoList.add(new Integer(aResultSet.getInt(1)));
				}
				aResultSet.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAlreadyHTPSearchingProfileNoList;
	}
	
	/**
	 * Gets the profile name and parent name for the given profile numbers
	 * @param theProfileNoList List of profile no
	 * @return map of profile no to the list of its profile name and parent name
	 */
	public Map getProfileNameParentNameForProfileNoMap(List theProfileNoList)
	{
		Map aProfileNoProfileNameParentNameMap = new HashMap();
		List aProfileNameParentNameList = null;
		int aProfileNumber = 0;
		int aMaxInQueryValue = 500;
		int aLoopCounter = theProfileNoList.size() / aMaxInQueryValue;
		try
		{
			List aList = null;
			String aCommaSeperatedProfileNoString = "";
			String aQuery = "";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aMap = null;
			for (int i = 0; i <= aLoopCounter; i++)
			{
				if (((i + 1) * aMaxInQueryValue) > theProfileNoList.size())
				{
					aList = theProfileNoList.subList(i * aMaxInQueryValue, theProfileNoList.size());
				}
				else
				{
					aList = theProfileNoList.subList(i * aMaxInQueryValue, (i + 1) * aMaxInQueryValue);
				}
				if (aList.size() > 0)
				{
					aCommaSeperatedProfileNoString = aList.toString();
					aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.substring(1, aCommaSeperatedProfileNoString.length() - 1);
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENAME_PARENTNAME_FOR_PROFILENO_QRY");
					aMap = new HashMap();
					aMap.put(aProfileNoAttribute, aCommaSeperatedProfileNoString);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					if (aResultSet != null)
					{
						while (aResultSet.next())
						{
							aProfileNameParentNameList = new ArrayList();
							aProfileNumber = aResultSet.getInt(1);
							// Prefixing "" turns a SQL NULL into the text "null" rather than a
							// null entry. A repeated profile number keeps only its last row.
							aProfileNameParentNameList.add("" + aResultSet.getString(2));
							aProfileNameParentNameList.add("" + aResultSet.getString(3));
							aProfileNoProfileNameParentNameMap.put(aProfileNumber, aProfileNameParentNameList);
						}
						aResultSet.close();
					}
				}
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aProfileNoProfileNameParentNameMap;
	}
	
	/**
	 * Sets the hilltoppingprocessid for given hilltoppingprocessid to deafult value
	 * @param theHTPProcessID Given HillToppingProcessID
	 */
	public void setHTPProcessIDValueToDefault(int theHTPProcessID)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "SET_DEFAULT_HTP_PROCESSID_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// -1 marks a profile as no longer tied to any hilltopping process.
			aPStmt.setInt(1, -1);
			aPStmt.setInt(2, theHTPProcessID);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if (aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * get the map of MS/MS profile numbers for children of the profile number.
	 * @return the map of MS/MS profile numbers for children of this profile number.
	 */
	public Map getMSMSSearchedProfileNosProfileNameMap(int theMSProfileNo, String theParentName, String theFileType, boolean theIsMSMSSearchedProfilesRequired)
	{
		List aChildProfileNoList = null;
		Map aMSMSProfileNoNameMZListMap = new HashMap();
		try
		{
			// Picks the candidate profiles by file type. If theFileType is null, this throws, the
			// catch below prints it, and the result is an empty map.
			if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				// Get all profile nos for msescan file
				aChildProfileNoList = this.getProfileNoList(theParentName, theFileType);
				if (aChildProfileNoList.size() > 0)
				{
					aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aChildProfileNoList, theIsMSMSSearchedProfilesRequired);
				}
				
			}
			else if (theFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) || theFileType.equals(MenuBundle.getValue("MZXML")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
			{
				// Get child profile nos for current profile, falling back to all profile nos of the parent
				aChildProfileNoList = this.getChildProfileNoList(theMSProfileNo);
				if (aChildProfileNoList.size() > 0)
				{
					aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aChildProfileNoList, theIsMSMSSearchedProfilesRequired);
					if (aMSMSProfileNoNameMZListMap.size() == 0)
					{
						List aAllChildProfileNoList = this.getProfileNoList(theParentName, theFileType);
						aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aAllChildProfileNoList, theIsMSMSSearchedProfilesRequired);
					}
				}
				else
				{
					List aAllChildProfileNoList = this.getProfileNoList(theParentName, theFileType);
					aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aAllChildProfileNoList, theIsMSMSSearchedProfilesRequired);
				}
			}
			else if (theFileType.equals(MenuBundle.getValue("WIFF_FILES")) || theFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) || theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
			{
				List aAllChildProfileNoList = this.getProfileNoList(theParentName, theFileType);
				aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aAllChildProfileNoList, theIsMSMSSearchedProfilesRequired);
			}
			else if (theFileType.equals(MenuBundle.getValue("T2D_FILES")))
			{
				// T2D files ignore the parent and take every profile of that file type.
				aChildProfileNoList = this.getAllProfileNoList(theFileType);
				if (aChildProfileNoList.size() > 0)
				{
					aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aChildProfileNoList, theIsMSMSSearchedProfilesRequired);
				}
			}
			else
			{
				// Any other type falls back to the manual text and xls export profiles.
				aChildProfileNoList = this.getAllTxtXlsManualProfileNoList();
				if (aChildProfileNoList.size() > 0)
				{
					aMSMSProfileNoNameMZListMap = getMSMSProfileNoProfileNameMap(aChildProfileNoList, theIsMSMSSearchedProfilesRequired);
				}
			}
		}
		catch (Exception thException)
		{
			thException.printStackTrace();
		}
		return aMSMSProfileNoNameMZListMap;
	}
	
	/**
	 * get the list of MSMS Searched Profile Nos with the map containg profileno, profilename and precursor mz.
	 */
	public Map getMSMSProfileNoProfileNameMap(List theProfileNoList, boolean theIsMSMSSearchedProfilesRequired)
	{
		Map aInitialProfileNoProfileNameMap = new LinkedHashMap();
		Map aProfileNoProfileNameMZListMap = new LinkedHashMap();
		int aMaxINQueryValue = 500;
		// Same 500-per-chunk batching as getProfileNoMSLevelMap, so an empty input list runs no
		// query.
		int aLoopCounter = theProfileNoList.size() / aMaxINQueryValue;
		int aMSLevelZero = 0;
		int aMSLevelOne = 1;
		int aMSMSDataSearchParamType = 8;
		
		try
		{
			List aList = null;
			String aCommaSeperatedProfileNoString = "";
			String aDefParamQuery = "";
			String aProfileNoAtrribute = "#PROFILENO#";
			HashMap aRMap = null;
			ResultSet aRSet = null;
			for (int i = 0; i <= aLoopCounter; i++)
			{
				if (((i + 1) * aMaxINQueryValue) > theProfileNoList.size())
				{
					aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
				}
				else
				{
					aList = theProfileNoList.subList(i * aMaxINQueryValue, (i + 1) * aMaxINQueryValue);
				}
				if (aList.size() > 0)
				{
					aCommaSeperatedProfileNoString = aList.toString();
					aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.substring(1, aCommaSeperatedProfileNoString.length() - 1);
					aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEFAULT_PARAM_QRY");
					aRMap = new HashMap();
					aRMap.put(aProfileNoAtrribute, aCommaSeperatedProfileNoString);
					aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
					DefaultParameter aDefParam = null;
					if (aRSet != null)
					{
						while (aRSet.next())
						{
							aDefParam = (DefaultParameter) aRSet.getObject(2);
							// Only profiles whose MS level is neither 0 nor 1 are kept, so MS1 and
							// level-0 profiles never reach the result.
							if (aDefParam.getMSLevel() != aMSLevelZero && aDefParam.getMSLevel() != aMSLevelOne)
							{
								// The key is boxed as Integer, so the later containsKey calls with
								// an int autobox and match it.
								aInitialProfileNoProfileNameMap.put((Integer) aRSet.getObject(1), aDefParam.getProfileName());
							}
						}
						aRSet.close();
					}
				}
			}
			
			List aProfileNamePrecursorMZList = null;
			int aProfileNo = 0;
			MSMSDataSearchParameters aMSMSDataSearchParameters = null;
			// Second pass walks the caller's list, so the result keeps input order. Each value is
			// [profile name, Float precursor m/z]. A duplicate profile number overwrites its own
			// entry.
			if (theIsMSMSSearchedProfilesRequired)
			{
				for (int i = 0; i < theProfileNoList.size(); i++)
				{
					aProfileNo = (Integer) theProfileNoList.get(i);
					// With searched profiles required, a profile also needs existing MS/MS search
					// results, and its m/z comes from the stored search parameters instead of the
					// default parameters.
					boolean isSearchPerformed = itsTopFrame.getMetaboliteManager().getMetaboliteModule().isMSMSSearchResultsExist(aProfileNo);
					if (aInitialProfileNoProfileNameMap.containsKey(aProfileNo) && isSearchPerformed)
					{
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, aMSMSDataSearchParamType);
						aProfileNamePrecursorMZList = new ArrayList();
						aProfileNamePrecursorMZList.add(aInitialProfileNoProfileNameMap.get(Integer.valueOf(aProfileNo)));
						aProfileNamePrecursorMZList.add(Float.valueOf(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
						aProfileNoProfileNameMZListMap.put(aProfileNo, aProfileNamePrecursorMZList);
					}
				}
			}
			else
			{
				for (int i = 0; i < theProfileNoList.size(); i++)
				{
					aProfileNo = (Integer) theProfileNoList.get(i);
					if (aInitialProfileNoProfileNameMap.containsKey(aProfileNo))
					{
						aProfileNamePrecursorMZList = new ArrayList();
						aProfileNamePrecursorMZList.add(aInitialProfileNoProfileNameMap.get(Integer.valueOf(aProfileNo)));
						aProfileNamePrecursorMZList.add(Float.valueOf(getDefaultParameters(aProfileNo).getPrecursorMbyZ()));
						aProfileNoProfileNameMZListMap.put(aProfileNo, aProfileNamePrecursorMZList);
					}
				}
			}
			aInitialProfileNoProfileNameMap = null;
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aProfileNoProfileNameMZListMap;
	}
	
	/**
	 * Gets the profile details for the given search type.
	 */
	public List getProfileDetails(int theSearchType)
	{
		List aProfileDetailList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SEARCHED_MSLEVEL_PROFILES");
			HashMap aHashMap = new HashMap();
			// The search type goes in as bare digits, so the placeholder must sit where a number
			// is expected.
			aHashMap.put("#SEARCHTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aResultSet != null)
			{
				while (aResultSet.next())
				{
					int aProfileNo = aResultSet.getInt(1);
					String aProfileName = aResultSet.getString(2);
					int aParent_profileno = aResultSet.getInt(3);
					int aFile_no = aResultSet.getInt(4);
					int aProfile_Type = aResultSet.getInt(5);
					String aParentName = aResultSet.getString(6);
					
					ProfileData aProfileData = new ProfileData(aProfileNo, aProfileName, aParent_profileno, aFile_no, aProfile_Type, aParentName);
					aProfileDetailList.add(aProfileData);
				}
				aResultSet.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aProfileDetailList;
	}
	
	/**
	 * Gets the profile data for the given profile number.
	 * @param theProfileNo the profile number
	 * @return the profile data, or null if not found
	 */
	public ProfileData getProfileData(int theProfileNo)
	{
		ProfileData aProfileData = null;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_DATA_INFO_QRY");
			HashMap aHashMap = new HashMap();
			aHashMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aResultSet != null)
			{
				// Only the first row is used. The result stays null when no row matches or the
				// query fails.
				if (aResultSet.next())
				{
					aProfileData = new ProfileData(aResultSet.getInt(1), aResultSet.getString(2), aResultSet.getInt(3), aResultSet.getInt(4), aResultSet.getInt(5), aResultSet.getString(6));
					aProfileData.setFileType(aResultSet.getString(7));
					aProfileData.setMSLevel(aResultSet.getInt(8));
					aProfileData.setSortParentName(aResultSet.getString(9));
				}
				aResultSet.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aProfileData;
	}
	
	/**
	 * Gets the sort parent name of the base profile corresponding to the peaklist name
	 * @param thePeaklistName the peaklist name
	 */
	public String getProfileIDForPeakListName(String thePeaklistName)
	{
		int aProfileID = -1;
		String aBasePeakListID = "";
		String aParentProfileID = "";
		try
		{
			// Reads from a different query section than itsSectionName.
			String aQuery = PAppDataBase.getQueryManager().getQuery("LCMSDATAANALYSISNODEDETAILS", "GET_BASE_PROFILE_ID_FOR_PEAKLIST_NAME_QRY");
			HashMap aMap = new HashMap();
			// Escaped without surrounding quotes, so the query text is expected to quote
			// #PEAKLIST_NAME# itself.
			aMap.put("#PEAKLIST_NAME#", escapeSqlLiteral(thePeaklistName));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRS != null)
			{
				if (aRS.next())
				{
					aBasePeakListID = aRS.getString("LIST_OF_BASE_PROFILE_ID");
					// The base profile id column must hold a plain integer. A non-numeric value
					// throws NumberFormatException, which is not caught here. The method returns
					// "" when no row matches.
					aParentProfileID = getSortParentName(Integer.parseInt(aBasePeakListID));
					
				}
				aRS.close();
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}
		return aParentProfileID;
	}
	
	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
	 * @param theValue the value to be placed in the literal
	 * @return the value with single quotes doubled
	 */
	private static String escapeSqlLiteral(String theValue)
	{
		// For example, it's becomes it''s. A null input stays null.
		return theValue == null ? null : theValue.replace("'", "''");
	}
}
