package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.data.ProfileDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads, writes and looks up profile records through the database and query manager.
 */
public class MSProfileModule extends ProfileModule {

	/**
	 * Returns the given value as a quoted SQL string literal.
	 * 
	 * @param theValue
	 * @return
	 */
	private static String toSqlLiteral(String theValue)
	{
		// Doubles each single quote and wraps the result in quotes, so O'Brien becomes 'O''Brien'.
		// A null value becomes the text 'null', not SQL NULL.
		return "'" + String.valueOf(theValue).replaceAll("'", "''") + "'";
	}

	/**
	 * This function will insert the process data profile .
	 * 
	 * @param theProfileNo
	 * @param theProfileDetailsObj
	 */
	public void addProcessedDataProfileDetails(int theProfileNo, ProfileDetails theProfileDetailsObj)
	{
		try
		{
			String aProfileDtlsQuery =	PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "ADD_PROPS_QRY");
			// Column 2 receives the ProfileDetails object itself through setObject, so the driver
			// must be able to store that type.
			PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
			aProfileDtlsPStmt.setInt(1, theProfileNo);
			aProfileDtlsPStmt.setObject(2, theProfileDetailsObj);
			// Failures are only printed, so the caller cannot tell whether the row was written.
			PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
			if(aProfileDtlsPStmt != null)
				aProfileDtlsPStmt.close();
		}
		catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Returns one ProfileData per row, in query order. Columns 1 to 6 must match the constructor
	 * order: number, name, parent number, file number, type, parent name. The list is empty when
	 * there is no result set or on error.
	 */
	public List getProfileNames(){
		List aProfileDetailList = new ArrayList();
		try {
			String aQuery =PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_RELOAD_PROFILE_QRY");
			ResultSet aRSet1=PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet1!=null){
				while(aRSet1.next()){
					int aProfileNo=aRSet1.getInt(1);
					String aProfileName=aRSet1.getString(2);
					int aParent_profileno=aRSet1.getInt(3);
					int aFile_no=aRSet1.getInt(4);
					int aProfile_Type=aRSet1.getInt(5);
					String aParentName=aRSet1.getString(6);
					ProfileData aProfileData=new ProfileData(aProfileNo, aProfileName,aParent_profileno, aFile_no, aProfile_Type,aParentName);
					aProfileDetailList.add(aProfileData);
				}
				aRSet1.close();
				return aProfileDetailList;
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileDetailList;
	}

	/**
	 * This function will give the process data profile for the given profile no
	 * 
	 * @param theProfileNo
	 * @return ProfileDetails Object
	 */
	public ProfileDetails getProcessedDataProfileDetails(int theProfileNo)
	{
		// Stays null when no row matches, no result set comes back, or the query fails.
		ProfileDetails aProfileDetails = null;
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS","GET_PROFILEINFO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#",theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null){
				// Only the first row is read, and column 1 must hold a ProfileDetails. Any other
				// type throws ClassCastException, which escapes because only SQLException is
				// caught.
				if (aRS.next())
					aProfileDetails = (ProfileDetails)aRS.getObject(1);
				aRS.close();
			}
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aProfileDetails;
	}

	/**
	 * This function returns parent profile no for given profile no.
	 * 
	 * @param theProfileNo
	 * @return
	 */
	public int getParentProfileNo(int theProfileNo) 
	{
		// -1 means no row, no result set or a failure. A SQL NULL parent comes back as 0 from
		// getInt, not -1.
		int aParentProfileNo = -1;
		try 
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NO_QRY");	
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#",theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRS!=null){
				if (aRS.next())
					aParentProfileNo = aRS.getInt(1);
				aRS.close();
			}		
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aParentProfileNo;
	}

	/**
	 * This function will give true when the profile name never used and unique in PROFILE table
	 * 
	 * @param theNewName
	 * @param theProfileType
	 * @param theParentNo
	 * @return
	 */
	public boolean isProcessedDataNameUnique(String theNewName, int theProfileType, int theParentNo){
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_IS_PROCESSEDDATA_NAME_UNIQUE");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENAME#",toSqlLiteral(theNewName));
			aPMap.put("#PROFILETYPE#",new Integer(theProfileType));
			aPMap.put("#PARENTPROFILENO#",new Integer(theParentNo));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// Any match, missing result set or exception reports the name as not unique. A failure
			// therefore blocks the name rather than allowing a duplicate.
			if(aRSet==null)return false;
			if(aRSet.next()) {
				aRSet.close();
				return false;
			}
			aRSet.close();
			return true;
		}
		catch(Exception theEx) {
			theEx.printStackTrace();
		}
		return false;
	}

	/**
	 * This function will give the profile list for given profile no
	 * 
	 * @param theProfileNo
	 * @return
	 */
	public List getProfileTypeInfoList(int theProfileNo) 
	{
		List aProfileList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILE_TYPE");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#",theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// The list holds the Integer from column 1 followed by the String from column 2. It is
			// empty when no row matches, and rows after the first are ignored.
			if((aRSet != null) && (aRSet.next()))
			{
				aProfileList.add(new Integer(aRSet.getInt(1)));
				aProfileList.add(aRSet.getString(2));
				aRSet.close();
			}
		}
		catch(Exception theEx){
			theEx.printStackTrace();
		}
		return aProfileList;
	}

	
	/**
	 * This function will give the parent name profiles map for given file type
	 * 
	 * @param theFileType
	 * @return
	 */
	public Map getParentNameProfilesNoListMap(String theFileType)
	{
		Map aParentNameProfilesNoMap = new LinkedHashMap();
		try
		{
			String aFileType = "";
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_NAME_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			// BAF, YEP and FID count as one group. Any of them yields all three quoted values
			// joined by commas, so #FILETYPE# must sit where a list of literals is valid.
			if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
				aFileType = "'"+MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")+"','"+MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")+"','"+MenuBundle.getValue("BRUKER_FILE_TYPE_FID")+"'";
			else
				aFileType = toSqlLiteral(theFileType);
			aMap.put("#FILETYPE#",aFileType);
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			while(aRs.next())
			{
				String aParentName = aRs.getString(1);
				Integer aProfileNumber = new Integer(aRs.getInt(2));
				// LinkedHashMap keeps parent names in the order the query returns them, and each
				// list keeps row order. A null parent name becomes a null key.
				if(aParentNameProfilesNoMap.containsKey(aParentName))
					((List)aParentNameProfilesNoMap.get(aParentName)).add(aProfileNumber);
				else{
					List aProfileNoList = new ArrayList();
					aProfileNoList.add(aProfileNumber);
					aParentNameProfilesNoMap.put(aParentName,aProfileNoList);
				}
			}
			aRs.close();
			return aParentNameProfilesNoMap;
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aParentNameProfilesNoMap;
	}

	/**
	 * This function will give the parent name set for given file type
	 * 
	 * @param theFileType
	 * @return
	 */
	public Set getParentNameSet(String theFileType)
	{
		Set aParentNameSet = new LinkedHashSet();
		try
		{
			String aFileType = "";
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_NAME_FOR_FILE_TYPE_QRY");
			HashMap aMap = new HashMap();
			// Same Bruker grouping as in getParentNameProfilesNoListMap. The LinkedHashSet drops
			// repeated parent names and keeps the first-seen order.
			if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
				aFileType = "'"+MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")+"','"+MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")+"','"+MenuBundle.getValue("BRUKER_FILE_TYPE_FID")+"'";
			else
				aFileType = toSqlLiteral(theFileType);
			aMap.put("#FILETYPE#",aFileType);
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			while(aRs.next())
			{
				String aParentName = aRs.getString(1);
				aParentNameSet.add(aParentName);
			}
			aRs.close();
			return aParentNameSet;
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aParentNameSet;
	}

	
	/**
	 * This function will give the parent name set for txt and xls file type.
	 * Profile numbers of rows without a parent name are added to theNoParentProfileNosList.
	 * 
	 * @param theFileType
	 * @param theNoParentProfileNosList
	 * @return
	 */
	public Set getTxtXlsParentNameSet(String theFileType,List theNoParentProfileNosList)
	{
		Set aParentNameSet = new LinkedHashSet();
		String aProfileName = "";
		String aParentName = "";
		Integer aProfileNumber = null; 
		try
		{
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_NAME_PROFILE_NO_FOR_TXTXLS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#FILETYPE#",toSqlLiteral(theFileType));
			// The TXT type is always passed alongside the requested type, so the query can match
			// TXT rows whatever theFileType is.
			aMap.put("#TXTXLS_FILETYPE#","'"+MenuBundle.getValue("TXT_FILES")+"'");
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			if(aRs!=null){
				while(aRs.next())
				{
					aProfileName = aRs.getString(1);
					aParentName = aRs.getString(2);
					aProfileNumber = new Integer(aRs.getInt(3));
					// A row with a null or empty parent name contributes its own profile name to
					// the set. Its number is appended to the caller's list, which must not be
					// null.
					if(aParentName!=null && aParentName.length()>0)
						aParentNameSet.add(aParentName);
					else{
						aParentNameSet.add(aProfileName);
						theNoParentProfileNosList.add(aProfileNumber);
					}
				}
				aRs.close();
				return aParentNameSet;
			}
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aParentNameSet;
	}

	/**
	 * This function will give the profile name used for t2d 
	 * 
	 * @return
	 */
	public Set getT2DProfileNameSet() 
	{
		Set aProfileNameSet = new LinkedHashSet();
		try
		{
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILENAME_FOR_T2DWIFF_QRY");
			HashMap aMap = new HashMap();
			// The T2D file type is the only filter, so this returns every T2D profile name,
			// without repeats, in query order.
			aMap.put("#FILETYPE#","'"+MenuBundle.getValue("T2D_FILES")+"'");
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			if(aRs!=null){
				while(aRs.next())
				{
					String aProfileName = aRs.getString(1);
					aProfileNameSet.add(aProfileName);
				}
				aRs.close();
				return aProfileNameSet;
			}
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aProfileNameSet;
	}

	/**
	 * This function will give the result set
	 * 
	 * @param theParentName
	 * @param theFileType
	 * @return
	 */
	public ResultSet getProfileNoDefaultParameterToDelResultSet(String theParentName, String theFileType)
	{
		ResultSet aRSet = null;
		try
		{
			String aDefParamQuery = "";
			HashMap aRMap = new HashMap();
			// TXT and XLS use the parent name for both #PROFILENAME# and #PARENT_NAME#. T2D fills
			// only name and type, and every other type uses the generic query.
			if(theFileType.equals(MenuBundle.getValue("TXT_FILES")) || theFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))){ 
				aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILENO_DEFAULT_PARAM_TO_DEL_TXT_XLS_QRY");
				aRMap.put("#PROFILENAME#",toSqlLiteral(theParentName));
				aRMap.put("#FILETYPE#",toSqlLiteral(theFileType));
				aRMap.put("#TXTXLS_FILETYPE#","'"+MenuBundle.getValue("TXT_FILES")+"'");
				aRMap.put("#PARENT_NAME#",toSqlLiteral(theParentName));
				aRMap.put("#XLS_FILETYPE#",toSqlLiteral(theFileType));
			}
			else if(theFileType.equals(MenuBundle.getValue("T2D_FILES"))){
				aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILENO_DEFAULT_PARAM_TO_DEL_T2D_QRY");
				aRMap.put("#PROFILENAME#",toSqlLiteral(theParentName));
				aRMap.put("#FILETYPE#",toSqlLiteral(theFileType));
			}
			else {
				// The quoted literal is the default. It is replaced by the three-value list when
				// the type is one of the Bruker types.
				String aFileType = toSqlLiteral(theFileType);
				if(theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
					aFileType = "'"+MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")+"','"+MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")+"','"+MenuBundle.getValue("BRUKER_FILE_TYPE_FID")+"'";
				aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILENO_DEFAULT_PARAM_TO_DEL_QRY");
				aRMap.put("#PARENT_NAME#",toSqlLiteral(theParentName));
				aRMap.put("#FILETYPE#",aFileType);
			}
			aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery,aRMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
		}
		catch(Exception theException){
			theException.printStackTrace();
		}
		// The result set is returned still open, and the caller must close it. Null means the
		// query failed or theFileType was null, since any exception is caught here.
		return aRSet;
	}

	/**
	 * Groups profile numbers by parent name for TXT and XLS types, keying parentless rows by
	 * profile name. Unlike the two-argument overload, it does not report which rows had no parent.
	 */
	public Map getParentNameProfilesNoListTxtXlsMap(String theFileType)
	{
		Map aParentNameProfilesNoMap = new LinkedHashMap();
		try{
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_NAME_PROFILE_NO_TXTXLS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#FILETYPE#",toSqlLiteral(theFileType));
			aMap.put("#TXTXLS_FILETYPE#","'"+MenuBundle.getValue("TXT_FILES")+"'");
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			while(aRs.next())
			{
				String aProfileName = aRs.getString(1);
				String aParentName = aRs.getString(2);
				Integer aProfileNumber = new Integer(aRs.getInt(3));
				aRs.getString(4);
				if(aParentNameProfilesNoMap.containsKey(aParentName))
					((List)aParentNameProfilesNoMap.get(aParentName)).add(aProfileNumber);
				else{
					List aProfileNoList = new ArrayList();
					aProfileNoList.add(aProfileNumber);
					// Rows without a parent name are stored under their profile name, but the
					// containsKey check above uses the parent name. So such a row never joins an
					// existing list. It starts a one-entry list, and a later row with the same
					// profile name replaces it.
					if(aParentName!=null && aParentName.length()>0)
						aParentNameProfilesNoMap.put(aParentName,aProfileNoList);
					else
						aParentNameProfilesNoMap.put(aProfileName,aProfileNoList);
				}
			}
			aRs.close();
			return aParentNameProfilesNoMap;
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aParentNameProfilesNoMap;
	}

	
	/**
	 * This function will give the parent name profile no Map for txt and xls file type.
	 * Profile numbers of rows without a parent name are added to theNoParentProfileNosList.
	 * 
	 * @param theFileType
	 * @param theNoParentProfileNosList
	 * @return
	 */
	public Map getParentNameProfilesNoListTxtXlsMap(String theFileType, List theNoParentProfileNosList)
	{
		Map aParentNameProfilesNoMap = new LinkedHashMap();
		List aProfileNoList = null;
		String aProfileName = "";
		String aParentName = "";
		Integer aProfileNumber = null; 
		try
		{
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_NAME_PROFILE_NO_TXTXLS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#FILETYPE#",toSqlLiteral(theFileType));
			aMap.put("#TXTXLS_FILETYPE#","'"+MenuBundle.getValue("TXT_FILES")+"'");
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			while(aRs.next())
			{
				// Column 1 is read only for parentless rows, since the profile name is needed only
				// as their key.
				aParentName = aRs.getString(2);
				aProfileNumber = new Integer(aRs.getInt(3));
				if(aParentNameProfilesNoMap.containsKey(aParentName))
					((List)aParentNameProfilesNoMap.get(aParentName)).add(aProfileNumber);
				else{
					aProfileNoList = new ArrayList();
					aProfileNoList.add(aProfileNumber);
					// Same keying as the overload without the list. Only rows with a null or empty
					// parent name add their profile number to the caller's list, which is appended
					// to and never cleared.
					if(aParentName!=null && aParentName.length()>0)
						aParentNameProfilesNoMap.put(aParentName,aProfileNoList);
					else{
						aParentNameProfilesNoMap.put(aRs.getString(1),aProfileNoList);
						theNoParentProfileNosList.add(aProfileNumber);
					}
				}
			}
			aRs.close();
			return aParentNameProfilesNoMap;
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aParentNameProfilesNoMap;
	}

	/**
	 * This function will give the parent name profile map for t2d
	 * @return
	 */
	public Map getParentNameProfilesNoListT2DMap()
	{
		Map aParentNameProfilesNoMap = new LinkedHashMap();
		try{
			// Same grouping as the TXT and XLS map, but for the T2D file type only.
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PARENT_NAME_PROFILE_NO_T2DWIFF_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#FILETYPE#","'"+MenuBundle.getValue("T2D_FILES")+"'");
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery,aMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
			while(aRs.next())
			{
				String aProfileName = aRs.getString(1);
				String aParentName = aRs.getString(2);
				Integer aProfileNumber = new Integer(aRs.getInt(3));
				if(aParentNameProfilesNoMap.containsKey(aParentName))
					((List)aParentNameProfilesNoMap.get(aParentName)).add(aProfileNumber);
				else{
					List aProfileNoList = new ArrayList();
					aProfileNoList.add(aProfileNumber);
					if(aParentName!=null && aParentName.length()>0)
						aParentNameProfilesNoMap.put(aParentName,aProfileNoList);
					else
						aParentNameProfilesNoMap.put(aProfileName,aProfileNoList);
				}
			}
			aRs.close();
			return aParentNameProfilesNoMap;
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		return aParentNameProfilesNoMap;
	}

}
