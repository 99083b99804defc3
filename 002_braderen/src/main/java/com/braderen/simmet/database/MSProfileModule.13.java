package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.DefaultParameter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class MSProfileModule extends ProfileModule
{

	/**
	 * This method returns the ProfileNo-ProfileName map for the child profiles of given parent which have the given profile type.
	 * @param theParentProfileNo
	 * @param theProfileType
	 * @return
	 */
	public Map getChildProfileNoProfileNameMap(int theParentProfileNo, int theProfileType)
	{
		// Keeps rows in query order. On an SQL error, whatever was read so far is returned.
		Map aChildProfileNoProfileNameMap = new LinkedHashMap();		
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CHILD_PROFILENO_AND_PROFILE_NAME_QRY");	
			HashMap aMap = new HashMap();		
			aMap.put("#PARENTPROFILENO#", theParentProfileNo);
			aMap.put("#PROFILETYPE#", theProfileType);
	
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				while (aRSet.next())
				{
					aChildProfileNoProfileNameMap.put(aRSet.getInt("PROFILENO"), aRSet.getString("PROFILENAME"));					
				}
				aRSet.close();					
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}		
		return aChildProfileNoProfileNameMap;
	}
	
	public int getChildProfileNo(int theParentProfileNo, String theFileType) {
		int aProfileNo = -1;
		try {
			String aQuery = "SELECT PROFILENO FROM MSPROFILEINFO WHERE PARENT_PROFILENO = #PARENTPROFILENO#  AND FILE_TYPE = '#FILETYPE#' ";
			HashMap aMap = new HashMap();
			aMap.put("#PARENTPROFILENO#", theParentProfileNo);
			// The template already quotes #FILETYPE#, so only the inner text is escaped.
			aMap.put("#FILETYPE#", toSqlText(theFileType));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					// If several rows match, the last one wins. -1 means no row matched or the
					// query failed.
					aProfileNo = aRSet.getInt("PROFILENO");
				}				
			}
			aRSet.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileNo;
	}
	
	/**
	 * This method returns a map from the profile number of the first child profile of given parent with the given
	 * profile type to a list holding its profile name and default parameters.
	 * @param theParentProfileNo
	 * @param theProfileType
	 * @return
	 */
	public Map getFirstChildProfileNoProfileNameMap(int theParentProfileNo, int theProfileType)
	{
		Map aChildProfileNoProfileNameMap = new LinkedHashMap();
		List aChildInformationList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CHILD_PROFILENO_AND_PROFILE_NAME_LCMS_QRY");	
			HashMap aMap = new HashMap();		
			aMap.put("#PARENTPROFILENO#", theParentProfileNo);
			aMap.put("#PROFILETYPE#", theProfileType);
	
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				// Only the first row is read, so the map holds at most one entry, whose value
				// lists the profile name and then the default parameter object.
				if (aRSet.next())
				{
					aChildInformationList.add(aRSet.getString("PROFILENAME"));
					aChildInformationList.add(aRSet.getObject("DEFAULTPARAM"));
					aChildProfileNoProfileNameMap.put(aRSet.getInt("PROFILENO"), aChildInformationList);					
				}
				aRSet.close();			
			}
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}		
		return aChildProfileNoProfileNameMap;
	}

	public void add(int theProfileNo)
	{
	
	}
	
	public void delete(int theProfileNo)
	{
		String aProfileQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DELETE_BY_PROFILENO_QRY");
	
		HashMap aPMap = new HashMap();
		aPMap.put("#PROFILENO#", theProfileNo+"");
	
		aProfileQuery = PAppDataBase.getQueryManager().getQuery(aProfileQuery, aPMap);
		try
		{
			PAppDataBase.getDatabase().executeUpdate(aProfileQuery);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	public void addAverageProfileDetails(int theProfileNo, AverageProfileDetails theAverageProfileDetails)
	{
	try
		{
		String aQuery = PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "ADD_AVERAGE_PROFILE_DETAILS_QRY");
		PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
		aPStmt.setInt(1, theProfileNo);
		// The details object is stored whole and read back by getAverageProfileDetails through
		// getObject and a cast.
		aPStmt.setObject(2, theAverageProfileDetails);					
		PAppDataBase.getDatabase().executeUpdate(aPStmt);	
		if(aPStmt != null)
			aPStmt.close();
		}catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	public AverageProfileDetails getAverageProfileDetails(int theProfileNo)
	{
		AverageProfileDetails aAverageProfileDetails = null;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "GET_AVERAGE_PROFILE_DETAILS_QRY");	
			HashMap aMap = new HashMap();						
			aMap.put("#PROFILENO#", theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);			
			if (aRS != null)
			{
				if (aRS.next())
				{					
					// The first column must hold an AverageProfileDetails, or the cast throws
					// ClassCastException, which is not caught here.
					aAverageProfileDetails = (AverageProfileDetails) aRS.getObject(1);
				}
				aRS.close();						
			}		
		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}
		return aAverageProfileDetails;
	}
	
	/**
	 * This method checks whether the profile with given profile type exists or not.
	 * @param theProfileType
	 * @param theFileType
	 * @return
	 */
	public boolean isProfileOfTypeExists(int theProfileType, String theFileType)
	{		
		boolean isProfileExists = false;
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_IS_TYPE_OF_PROFILE_LOADED");
			
			HashMap aMap = new HashMap();
			aMap.put("#PROFILETYPE#", theProfileType+"");
			aMap.put("#FILETYPE#", toSqlLiteral(theFileType));
				
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// True only when the first column of the first row is above zero. Errors and a missing
			// result give false.
			if (aRSet != null && aRSet.next())
			{
				if(aRSet.getInt(1) > 0)
				{
					isProfileExists = true;
				}
				aRSet.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return isProfileExists;
	}

	public List getAllProfile()
	{
		return new ArrayList();
	}
	
	/**
	 * This method returns the data vector for the given MS profile.	 
	 * @param theMSProfileList
	 * @return
	 */
	public Vector getProfileDataVector(List theMSProfileList, int theProfileNumber, int theMSLevel, boolean isRetentionDriftTimeAvailable, boolean isAgilentProfile)
	{
	
		Vector aDataVector = new Vector();
		// theMSProfileList holds parallel per-row lists: 0 the aMbYZList values, 1 intensities, 2
		// charge lists, 3 retention times, 4 drift times, 5 hit counts, 6 ion types. Lists 3, 4
		// and 6 are read only when a flag needs them.
		List aMbYZList = (List)theMSProfileList.get(0);
		List aIntensityList = (List)theMSProfileList.get(1);
		List aChargeList = (List)theMSProfileList.get(2);
		List aNoOfHitsList = (List)theMSProfileList.get(5);
		List aRetentionTimeList = null;
		List aDriftTimeList = null;
		List aIonTypeList = null;
		
		// isRetentionDriftTimeAvailable takes precedence over isAgilentProfile. With neither flag
		// set, a row holds only the row number, the index 0 value, intensity, charges and possibly
		// hits.
		if(isRetentionDriftTimeAvailable)
		{
			aRetentionTimeList = (List)theMSProfileList.get(3);
			aDriftTimeList = (List)theMSProfileList.get(4);
		}
		else if (isAgilentProfile)
		{
			aRetentionTimeList = (List)theMSProfileList.get(3);
			aIonTypeList = (List)theMSProfileList.get(6);
		}
		
		int aTotalMyZ = aMbYZList.size();
		
		int aMSLevelOne = 1;
		int aMSLevelZero = 0;
		
		// Shows at least one and at most four decimals, e.g. 3 as "3.0" and 12.345678 as
		// "12.3457".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		Vector aRowVector = null;
		ArrayList aList = null;
		String aChargeStr = "";
		
		for(int i=0; i<aTotalMyZ; i++)
		{
			aRowVector = new Vector();
			aRowVector.add((i + 1) +"");
			aRowVector.add(aDecimalFormat.format(aMbYZList.get(i)));
			if(isRetentionDriftTimeAvailable)
			{
				// A retention time of zero or less gives blank cells so the columns stay aligned.
				// The cast requires Double elements.
				if((Double)aRetentionTimeList.get(i) > 0)
				{
					aRowVector.add(aDecimalFormat.format(aRetentionTimeList.get(i)));
					aRowVector.add(aDecimalFormat.format(aDriftTimeList.get(i)));
				}
				else
				{
					aRowVector.add("");
					aRowVector.add("");
				}
			}
			else if(isAgilentProfile)
			{
				if((Double)aRetentionTimeList.get(i) > 0)
					aRowVector.add(aDecimalFormat.format(aRetentionTimeList.get(i)));
				else
					aRowVector.add("");
				aRowVector.add((String)aIonTypeList.get(i));
			}
			aRowVector.add(aDecimalFormat.format(aIntensityList.get(i)));

			aList = (ArrayList)aChargeList.get(i);
			aChargeStr = "";
			// Each charge is followed by ", ", and the trim plus substring remove the final comma,
			// so [1, 2] becomes "1, 2". Each charge list must hold at least one element, since an
			// empty one leaves an empty string and substring(0, -1) throws.
			for(int j=0; j<aList.size(); j++)
			{
				aChargeStr = aChargeStr + aList.get(j) + ", ";
			}
			aChargeStr = aChargeStr.trim();
			aRowVector.add(aChargeStr.substring(0, aChargeStr.length() - 1));
			// The hit count column is added only for MS levels 0 and 1, so rows for other levels
			// are one cell shorter.
			if((theMSLevel == aMSLevelOne) || (theMSLevel == aMSLevelZero))
			{
				aRowVector.add((Integer)aNoOfHitsList.get(i));				
			}
			aDataVector.add(aRowVector);
		}
		
		return aDataVector;
	}

	
	/**
	 * This method checks whether no sorted XLS profile has the given name.
	 * @param theNewName
	 * @return
	 */
	public boolean isSortedXLSProfileNameUnique(String theNewName)
	{
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_IS_NAME_UNIQUE_SORTED_XLS");
			
			HashMap aPMap = new HashMap();			
			aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
			aPMap.put("#FILETYPE#", "'" + MenuBundle.getValue("XLS_FILES_EXPORT") + "'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// A missing result or any error counts as not unique.
			if (aRSet == null)
				return false;
			
			if(aRSet.next())
			{
				aRSet.close();
				return false;
			}
			else
			{
				aRSet.close();
				return true;
			}			
		}		
		catch (Exception theEx)
		{
			theEx.printStackTrace();
			return false;
		}		
	}

	/**
	 * This method returns the all the default parameter profilenumber resultset for average profile and which don't have a parent and also exportable to sorted XLS.
	 * @param theParentName
	 * @param theFileType
	 * @return
	 */
	public ResultSet getAverageProfileNoDefaultParamResultSet(String theParentName, String theFileType)
	{
		// The caller owns the returned result set and must close it. It is null when the query
		// fails.
		ResultSet aRSet = null;
		try
		{	
			String aProfileDetailsQuery = "";
			
			HashMap aMap = new HashMap();
			
			aMap.put("#FILETYPE#", toSqlLiteral(theFileType));
			
			// Only the sorted XLS query takes no #PARENT_NAME#. theFileType must not be null,
			// since equals is called on it.
			if(theParentName == null && theFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
			{
				aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_SORTED_XLS_PROFILE_NUMBER_DEFAULT_PARAM_QRY");
			}	
			else if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
			{
				aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_WATERS_PROFILENO_DEFAULT_PARAM_AVERAGE_QRY");
				
				aMap.put("#PARENT_NAME#", toSqlLiteral(theParentName));
			}
			else
			{
				aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_PROFILENO_DEFAULT_PARAM_QRY");
				
				aMap.put("#PARENT_NAME#", toSqlLiteral(theParentName));
			}
						
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery, aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aRSet;
	}
	
	/**
	 * This method returns all the parent profile names based on the retention time and
	 * also those profiles which doesn't have any parent.
	 * @param theFileType
	 * @return List of parent names.
	 */
	public List getRetentionTimeAlignmentParentNamesList(String theFileType,
			int theSearchParamType, List theNoParentProfileNoList)
	{
		List aParentNameList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PROFILE_INFO_FOR_FILETYPE_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));
			aPMap.put("#PARAMTYPE#", theSearchParamType);			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if (aRSet != null)
			{
				int aProfileNo = -1;
				DefaultParameter aDefaultParamObj = null;				
				double aRetentionTime = 0.0;
				String aParentName = "";				
				boolean aIsMZXMLFile = false;
				String aRetentionTimeString = "";
				StringBuffer aRetentionTimeSB = null;
				if(theFileType.equals(MenuBundle.getValue("MZXML")))
				{
					aIsMZXMLFile = true;
				}				
				while(aRSet.next())
				{
					aProfileNo = aRSet.getInt("PROFILENO");
					aDefaultParamObj = getDefaultParameters(aProfileNo);
					if((aDefaultParamObj.getRetentionTime().trim().length() > 0))
					{
						aParentName = aRSet.getString("PARENT_NAME");						
						if(aParentName != null && aParentName.length() > 0)
						{							
							// parseDouble throws NumberFormatException for a non-numeric retention
							// time, and only SQLException is caught here, so that exception
							// reaches the caller.
							aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime());
							// Zero retention times are skipped, and each name is listed once, in
							// first-seen order.
							if(aRetentionTime != 0 && !aParentNameList.contains(aParentName))
							{
								aParentNameList.add(aParentName);
							}							
						}
						else
						{
							aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime());
							// A profile with no parent is listed by its own profile name, and that
							// name also goes into theNoParentProfileNoList, the kind of list
							// getRetentionTimeDefaultParameterObjListMap checks to tell profile
							// names from parent names.
							if(aRetentionTime != 0 && !aParentNameList.contains(aDefaultParamObj.getProfileName()))
							{
								aParentNameList.add(aDefaultParamObj.getProfileName());
								theNoParentProfileNoList.add(aDefaultParamObj.getProfileName());
							}							
						}						
					}					
				}
				aRSet.close();
				return aParentNameList;
			}	
		}
		catch (SQLException theSQLException)
		{
			theSQLException.printStackTrace();
		}
		return aParentNameList;
	}
	
	/**
	 * This method returns the group of default parameters grouped by retention time based on
	 * the given parent names.
	 * @param theProfile1
	 * @param theProfile2
	 * @param theFileType
	 * @param theSearchParamType
	 * @param theNoParentProfileNameList
	 * @return
	 */
	public Map getRetentionTimeDefaultParameterObjListMap(String theProfile1, String theProfile2,
			String theFileType, int theSearchParamType, List theNoParentProfileNameList, double theErrorTolerance)
	{
		Map aRetentionTimeDefaultParamMap = new TreeMap();
		try
		{
			String aRetentionTimeString = "";
			String aQuery = "";
			StringBuffer aRetentionTimeSB = null;
			boolean aIsMZXMLFile = false;
			HashMap aPMap = new HashMap();
			
			if(theFileType.equals(MenuBundle.getValue("MZXML")))
			{
				aIsMZXMLFile = true;
			}			
			
			// Names found in theNoParentProfileNameList are looked up as profile names; any other
			// name is looked up as a parent name.
			if(theNoParentProfileNameList.contains(theProfile1))
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_NO_PARENT_SEARCHED_PROFILE_INFO_QRY");
				aPMap.put("#PROFILENAME#", toSqlLiteral(theProfile1));	
				aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));
				aPMap.put("#PARAMTYPE#", theSearchParamType);
			}
			else
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_SEARCHED_PROFILE_INFO_FOR_PARENT_NAME_QRY");
				aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));	
				aPMap.put("#PARENT_NAME#", toSqlLiteral(theProfile1));
				aPMap.put("#PARAMTYPE#", theSearchParamType);
			}
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					
			if (aRSet != null)
			{
				int aProfileNo = -1;
				DefaultParameter aDefaultParamObj = null;				
				double aRetentionTime = 0.0;
				List aDefaultParamObjList = null;
				while(aRSet.next())
				{
					aProfileNo = aRSet.getInt("PROFILENO");	
					aDefaultParamObj = getDefaultParameters(aProfileNo);
					if(aDefaultParamObj.getRetentionTime().trim().length() > 0)
					{					
						aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime());
						// Keys are retention times in ascending order. Only the first
						// first-profile entry for each retention time is kept, and blank or zero
						// retention times are skipped.
						if(aRetentionTime != 0 && !aRetentionTimeDefaultParamMap.containsKey(new Double(aRetentionTime)))
						{
							aDefaultParamObjList = new ArrayList();
							// The profile number is kept in the peak count field, and the
							// retention time is rewritten in its parsed form, e.g. "5" becomes
							// "5.0".
							aDefaultParamObj.setPeakCount(aProfileNo);
							aDefaultParamObj.setRetentionTime(aRetentionTime+"");
							aDefaultParamObjList.add(aDefaultParamObj);
							aRetentionTimeDefaultParamMap.put(new Double(aRetentionTime),aDefaultParamObjList);
						}											
					}						
				}
				aRSet.close();					
			}
			
			aPMap = new HashMap();
			if(theNoParentProfileNameList.contains(theProfile2))
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_NO_PARENT_SEARCHED_PROFILE_INFO_QRY");
				aPMap.put("#PROFILENAME#", toSqlLiteral(theProfile2));
				aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));
				aPMap.put("#PARAMTYPE#", theSearchParamType);
			}
			else
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_SEARCHED_PROFILE_INFO_FOR_PARENT_NAME_QRY");
				aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));	
				aPMap.put("#PARENT_NAME#", toSqlLiteral(theProfile2));	
				aPMap.put("#PARAMTYPE#", theSearchParamType);
			}
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					
			if (aRSet != null)
			{
				int aProfileNo = -1;
				DefaultParameter aDefaultParamObj = null;
				double aSecondProfileRetentionTime = 0.0;
				double aFirstProfileRetentionTime = 0.0;
				List aDefaultParamObjList = null;
				Iterator aRetentionTimeIterator = null;
				boolean aIsSecondProfileAdded = false;
				while(aRSet.next())
				{
					aProfileNo = aRSet.getInt("PROFILENO");	
					aDefaultParamObj = getDefaultParameters(aProfileNo);
					if(aDefaultParamObj.getRetentionTime().trim().length() > 0)
					{					
						aSecondProfileRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime());					
						if(aSecondProfileRetentionTime != 0)
						{
							aDefaultParamObj.setPeakCount(aProfileNo);
							aDefaultParamObj.setRetentionTime(aSecondProfileRetentionTime+"");
							if(aRetentionTimeDefaultParamMap.containsKey(new Double(aSecondProfileRetentionTime)))
							{
								aDefaultParamObjList = (List)aRetentionTimeDefaultParamMap.get(new Double(aSecondProfileRetentionTime));
								// Index 0 is null only in groups opened by the second profile, so
								// this check lets second-profile entries join groups that began
								// with the first profile, never each other.
								if(aDefaultParamObjList.get(0) != null)
								{
									aDefaultParamObjList.add(aDefaultParamObj);
									aRetentionTimeDefaultParamMap.put(new Double(aSecondProfileRetentionTime), aDefaultParamObjList);
								}							
							}
							else
							{
								// Entries from the second profile whose retention time has no
								// exact key join every first-profile group whose key lies within
								// theErrorTolerance on either side, so one entry can land in
								// several groups. With a key of 5.0 and a tolerance of 0.2, 5.15
								// joins that group and 5.3 does not.
								aIsSecondProfileAdded = false;
								aRetentionTimeIterator = aRetentionTimeDefaultParamMap.keySet().iterator();
								while(aRetentionTimeIterator.hasNext())
								{									
									aFirstProfileRetentionTime = ((Double)aRetentionTimeIterator.next()).doubleValue();
									if((aSecondProfileRetentionTime <= aFirstProfileRetentionTime + theErrorTolerance)
										&& (aSecondProfileRetentionTime >= aFirstProfileRetentionTime - theErrorTolerance))
									{
										aDefaultParamObjList = (List)aRetentionTimeDefaultParamMap.get(new Double(aFirstProfileRetentionTime));
										if(aDefaultParamObjList.get(0) != null)
										{
											aDefaultParamObjList.add(aDefaultParamObj);
											// Replacing the value of an existing key is not a
											// structural change, so the key iterator stays usable.
											aRetentionTimeDefaultParamMap.put(new Double(aFirstProfileRetentionTime), aDefaultParamObjList);
											aIsSecondProfileAdded = true;
										}
									}
								}								
								// An entry that matched no group opens its own key with null at
								// index 0, marking that no first-profile entry shares its
								// retention time.
								if(!aIsSecondProfileAdded)
								{
									aDefaultParamObjList = new ArrayList();
									aDefaultParamObjList.add(null);
									aDefaultParamObjList.add(aDefaultParamObj);
									aRetentionTimeDefaultParamMap.put(new Double(aSecondProfileRetentionTime),aDefaultParamObjList);
								}								
							}							
						}
					}				
				}
				aRSet.close();
				return aRetentionTimeDefaultParamMap;
			}	
		}
		catch (SQLException theSQLException)
		{
			theSQLException.printStackTrace();
		}
		return aRetentionTimeDefaultParamMap;
	}
	
	public ResultSet getAllProfileNodesResultSet()
	{
		// The caller owns the returned result set and must close it. It is null when the query
		// fails.
		ResultSet aRSet = null;
		try{	
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_LOAD_PROFILES_QRY");
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}		
		return aRSet;
	}

	private static String toSqlText(String theValue)
	{
		// Doubling single quotes keeps the value inside one SQL string literal, e.g. it's becomes
		// it''s. A null value becomes the text "null".
		return String.valueOf(theValue).replace("'", "''");
	}

	/**
	 * Same as toSqlText but wrapped in quotes, for templates whose placeholder is not already
	 * quoted.
	 */
	private static String toSqlLiteral(String theValue)
	{
		return "'" + toSqlText(theValue) + "'";
	}
}
