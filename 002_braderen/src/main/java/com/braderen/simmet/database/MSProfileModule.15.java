package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ParentProfileInfo;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Profile queries and inserts for MS data, using queries from this module's query manager section.
 */
public class MSProfileModule extends ProfileModule {

	/**
	 * Runs one query per map entry, whose values must be ParentProfileInfo, and collects one row
	 * per profile found. Any exception ends the scan and the rows gathered so far are returned.
	 */
	public Vector getSearchedProfilesDetailsVector(Map theSNoParentNameMap) {
		HashMap msProfileQryHashMap 	= 	null;
		Vector searchedProfileDetailsVector =	new Vector();
		Vector profileDetailsVector 	= 	null;
		DefaultParameter aDefaultParam 	= 	null;
		ResultSet msPRSet 				= 	null;
		int aSerialNo 					= 	0;
		ParentProfileInfo parentProfileInfo = null;
		Iterator it = theSNoParentNameMap.keySet().iterator();

		try {
			while(it.hasNext()) {
				parentProfileInfo  	= 	(ParentProfileInfo)theSNoParentNameMap
												.get(it.next());
				String parentName 	= 	parentProfileInfo.getParentName();

				msProfileQryHashMap 	= 	new HashMap();

				String msProfileQry;

				if(parentName == null || parentName.trim().length()==0) {
					// A blank parent name selects the query keyed by profile name; String.valueOf
					// turns a null profile name into the text "null".
					msProfileQry 	= 	PAppDataBase.getQueryManager()
											.getQuery(itsSectionName,
											"GET_SEARCHED_PROFILES_INFO_FOR_PARENTNAME_NULL_QRY");
					// single quotes are doubled so the name stays one SQL literal
					msProfileQryHashMap.put("#PROFILENAME#","'"
						+ String.valueOf(parentProfileInfo.getProfileName()).replace("'", "''") + "'");
				} else {
					msProfileQry 	= 	PAppDataBase.getQueryManager()
											.getQuery(itsSectionName,
											"GET_SEARCHED_PARENT_NAME_INFO_QRY");
					msProfileQryHashMap.put("#PARENT_NAME#","'" + parentName.replace("'", "''") + "'");
				}

		 		msProfileQry	= 	PAppDataBase.getQueryManager()
											.getQuery(msProfileQry,
												msProfileQryHashMap);
				msPRSet 		= 	PAppDataBase.getDatabase().executeQuery(msProfileQry);
				// A null result set adds no rows for this entry.
				if(msPRSet != null) {
					while(msPRSet.next()) {
						profileDetailsVector 	= 	new Vector();
						String profileName =	msPRSet.getString(2);
						aDefaultParam 		= (DefaultParameter)msPRSet.getObject(3);

						// The serial number is not reset per parent, so rows are numbered 1, 2, 3
						// and on across all entries in the map's iteration order.
						profileDetailsVector.add(++aSerialNo + "");
						// With no parent the profile name fills the first name cell and the second
						// stays empty; otherwise the parent name comes first and the profile name
						// second.
						if(parentName == null || parentName.length() ==0){
							profileDetailsVector.add(profileName);
							profileDetailsVector.add("");
						}else {
							profileDetailsVector.add(parentName);
							profileDetailsVector.add(profileName);
						}

						profileDetailsVector.add(aDefaultParam.getMSLevel() + "");
						// A precursor m/z or intensity that is zero or negative is shown as an
						// empty cell rather than as 0.
						if(aDefaultParam.getPrecursorMbyZ() > 0)
							profileDetailsVector
               				.add(aDefaultParam
								.getPrecursorMbyZ()+"");
						else
							profileDetailsVector.add("");

						if(aDefaultParam.getPrecursorIntensity() > 0)
							profileDetailsVector
               				.add(aDefaultParam
								.getPrecursorIntensity()+"");
						else
							profileDetailsVector.add("");
						// The retention time is added as returned, not turned into a string like
						// the cells around it.
						profileDetailsVector
               				.add(aDefaultParam
								.getRetentionTime());

						profileDetailsVector.add(aDefaultParam
                        .getSelChargeState() + "");

						// Row cells are serial, two name cells, MS level, m/z, intensity,
						// retention time, charge, a false flag and the profile number from column
						// 1.
						profileDetailsVector.add(new Boolean(false));
						profileDetailsVector.add(new Integer(msPRSet.getInt(1)));

						searchedProfileDetailsVector.add(profileDetailsVector);
					}
					msPRSet.close();
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return searchedProfileDetailsVector;
	}


	/**
	 * Returns one row per parent name for the given file type and profile type.
	 */
	public Vector getParentNameProfileCountVectorForHTP(String theFileType, int theProfileType) {
		Vector theParentNameProfileCountVector = new Vector();

		try {
			String profQry = "";
			HashMap aMap =  new HashMap();

			profQry 		= PAppDataBase.getQueryManager().getQuery(itsSectionName,
                              "GET_PROFILES_COUNT_PARENT_NAME_HTP_QRY");
			aMap.put("#FILETYPE#",theFileType);
			aMap.put("#PROFILETYPE#",theProfileType);
			profQry			= PAppDataBase.getQueryManager().getQuery(profQry,aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(profQry);

			if(aRSet != null) {
				int aSNo = 0;
				Vector aRowVector = null;
				ResultSet aProfNameRSet = null;
				String parentName = "";

				while(aRSet.next()) {
					parentName = aRSet.getString(2);
							// Rows with an empty parent name are skipped, and the serial number
							// counts only kept rows.
							if(parentName.length()>0) {
								aRowVector = new Vector();
								// Row cells are serial, parent name, profile count from column 1,
								// then a false and a true flag.
								aRowVector.add(++aSNo+"");
								aRowVector.add(aRSet.getString(2));
								aRowVector.add(aRSet.getInt(1)+"");
								aRowVector.add(new Boolean(false));
								aRowVector.add(new Boolean(true));
								theParentNameProfileCountVector.add(aRowVector);
							}
				}
				aRSet.close();
			}
		} catch(SQLException theSQLEx) {theSQLEx.printStackTrace();}

		return theParentNameProfileCountVector;
	}

	/**
	 * Builds one entry per process ID, in the key order of theProcessIDRandomNoMap. Process ID
	 * keys must be Integer; a SQLException stops the loop and the entries built so far are
	 * returned.
	 */
	public Map getHTPRandomNoProcessIDProfileNoListMap(
		Map theProcessIDRandomNoMap, Map theProcessIDAbortedProfileNoListMap,
			Map theProfileNoProfileNameMap) {

		Map aRandomNoProcessIDProfileNoListMap = null;
		aRandomNoProcessIDProfileNoListMap = new LinkedHashMap();

		Iterator aProcessIDIterator = theProcessIDRandomNoMap.keySet().iterator();
		String aQuery = "";
		String aHTPProcessIDAttribute = "#HTP_PROCESSID#";
		HashMap aMap = null;
		int aProcessID = -1, aProfileNo = -1;
		List aProfileNoList = null;
		ResultSet aRS = null;
		Map aProcessIDProfileNoListMap = null;
		List aAbortedProfileNoList = null;

		try {
			while(aProcessIDIterator.hasNext()) {
				aProfileNoList = new ArrayList();
				aProcessIDProfileNoListMap = new LinkedHashMap();
				aProcessID = (Integer)aProcessIDIterator.next();
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
							"GET_PROFILENO_PROFILENAME_FOR_HTP_PROCESSID_QRY");
				aMap = new HashMap();
				aMap.put(aHTPProcessIDAttribute,aProcessID);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRS != null) {
					while(aRS.next()) {
						aProfileNo = aRS.getInt("PROFILENO");
						aProfileNoList.add(aProfileNo); //profile nos. for each process id
						// The name map belongs to the caller and gets an entry for every profile
						// the query returns, including those removed as aborted below, so aborted
						// profiles still have a name.
						theProfileNoProfileNameMap.put(aProfileNo,aRS.getString("PROFILENAME"));
					}
					aRS.close();
				}
				aAbortedProfileNoList = (List)theProcessIDAbortedProfileNoListMap
											.get(aProcessID);
				// removeAll matches by equals, so the aborted list must hold Integer values for
				// them to be dropped; e.g. profiles [5, 6, 7] with aborted [6] leave [5, 7].
				if(aAbortedProfileNoList != null)
					aProfileNoList.removeAll(aAbortedProfileNoList);

				aProcessIDProfileNoListMap.put(aProcessID,aProfileNoList);
				// Keyed by the process ID's random number, so if two process IDs share a random
				// number the later one replaces the earlier. Each value is a one-entry map from
				// process ID to its remaining profile numbers.
				aRandomNoProcessIDProfileNoListMap.put(theProcessIDRandomNoMap.get(aProcessID),
						aProcessIDProfileNoListMap);
				aProfileNoList = null;
				aProcessIDProfileNoListMap = null;
			}
			aProcessIDIterator = null;
		} catch(SQLException theSQLEx) {theSQLEx.printStackTrace();}

		return aRandomNoProcessIDProfileNoListMap;
	}

	/**
	 * The returned result set is left open; the caller must close it.
	 */
	public ResultSet getScanNoMSLevelResultSet(int theProfileNo) {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                              "GET_SCAN_NO_MSLEVEL_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#",theProfileNo);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		ResultSet aScanNoMSLevelResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		return aScanNoMSLevelResultSet;
	}

	public List getScanAndParentScanForProfile(int theProfileNo){
		List aScanAndParentScan = new ArrayList();
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                              "GET_SCAN_PARENT_SCAN_NO");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#",theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// Only the first row is used, giving scan number then parent scan number. With no row
			// the list is empty.
			if(aResultSet.next()){
					aScanAndParentScan.add(aResultSet.getInt(1));
					aScanAndParentScan.add(aResultSet.getInt(2));
			}
			aResultSet.close();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return aScanAndParentScan;
	}




	@Override
	public void addLCMSProfileSearchDetails(int theProfileNo, int theParent_ProfileNo, String theNodeName,
								DefaultParameter theDefaultParameter,
								boolean theIsParent,String theParentName, String theFileType) {

		String aMSProfileDetailsQuery = PAppDataBase
											.getQueryManager()
										.getQuery(itsSectionName,
                              	"ADD_PROPS_QRY");
		PreparedStatement aMSProfileDetailsPStmt = PAppDataBase.getDatabase()
          	.getPreparedStatement(aMSProfileDetailsQuery);

		// The name is set before binding so the parameter object stored at position 18 carries the
		// node name.
		theDefaultParameter.setProfileName(theNodeName);
		try {
				aMSProfileDetailsPStmt.setInt(1,theProfileNo);
				aMSProfileDetailsPStmt.setString(2,theNodeName);
				aMSProfileDetailsPStmt.setInt(3,0);
				// This constant is the only binding that differs from addPCAProfileSearchDetails,
				// which passes its peak list type here.
				aMSProfileDetailsPStmt.setInt(4,17);
				aMSProfileDetailsPStmt.setInt(5,theProfileNo);
				aMSProfileDetailsPStmt.setInt(6,theParent_ProfileNo);
				aMSProfileDetailsPStmt.setInt(7,theProfileNo);
				aMSProfileDetailsPStmt.setFloat(8,SeqInternalFrame
							.SERVERDBVERSION);
				aMSProfileDetailsPStmt.setInt(9,theProfileNo);
				aMSProfileDetailsPStmt.setString(10,theParentName);
				aMSProfileDetailsPStmt.setString(11,"");
				aMSProfileDetailsPStmt.setString(12,theFileType);
				aMSProfileDetailsPStmt.setInt(13,theProfileNo);
				aMSProfileDetailsPStmt.setInt(14,theProfileNo);
				aMSProfileDetailsPStmt.setString(15,theParentName);
				aMSProfileDetailsPStmt.setString(16,"");
				aMSProfileDetailsPStmt.setInt(17,1);
				aMSProfileDetailsPStmt.setObject(18,theDefaultParameter);
				PAppDataBase.getDatabase().executeUpdate(aMSProfileDetailsPStmt);
				if(aMSProfileDetailsPStmt != null){
					aMSProfileDetailsPStmt.close();
				}

		} catch(SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
	}

	/**
	 * Same insert as addLCMSProfileSearchDetails except for parameter 4.
	 */
	@Override
	public void addPCAProfileSearchDetails(int theProfileNo, int theParent_ProfileNo, String theNodeName,
								DefaultParameter theDefaultParameter,
								boolean theIsParent,String theParentName, String theFileType, int thePCAPeakListType) {

		String aMSProfileDetailsQuery = PAppDataBase
										.getQueryManager()
												.getQuery(itsSectionName,
                              			"ADD_PROPS_QRY");
		PreparedStatement aMSProfileDetailsPStmt = PAppDataBase.getDatabase()
          	.getPreparedStatement(aMSProfileDetailsQuery);

		theDefaultParameter.setProfileName(theNodeName);
		try {
			aMSProfileDetailsPStmt.setInt(1,theProfileNo);
			aMSProfileDetailsPStmt.setString(2,theNodeName);
			aMSProfileDetailsPStmt.setInt(3,0);
			aMSProfileDetailsPStmt.setInt(4,thePCAPeakListType);
			aMSProfileDetailsPStmt.setInt(5,theProfileNo);
			aMSProfileDetailsPStmt.setInt(6,theParent_ProfileNo);
			aMSProfileDetailsPStmt.setInt(7,theProfileNo);
			aMSProfileDetailsPStmt.setFloat(8,SeqInternalFrame
                     	.SERVERDBVERSION);
			aMSProfileDetailsPStmt.setInt(9,theProfileNo);
			aMSProfileDetailsPStmt.setString(10,theParentName);
			aMSProfileDetailsPStmt.setString(11,"");
			aMSProfileDetailsPStmt.setString(12,theFileType);
			aMSProfileDetailsPStmt.setInt(13,theProfileNo);
			aMSProfileDetailsPStmt.setInt(14,theProfileNo);
			aMSProfileDetailsPStmt.setString(15,theParentName);
			aMSProfileDetailsPStmt.setString(16,"");
			aMSProfileDetailsPStmt.setInt(17,1);
			aMSProfileDetailsPStmt.setObject(18,theDefaultParameter);
			PAppDataBase.getDatabase().executeUpdate(aMSProfileDetailsPStmt);
			if(aMSProfileDetailsPStmt != null){
				aMSProfileDetailsPStmt.close();
			}

		} catch(SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
	}


	public void addLCMSProfileDetails(int theProfileNo, List theMbyZList,
						List theIntensityList, List theChargeList,
							List theNoOfHitsList, List theIonTypeList,
								List theAdductList, List theRetentionTimeList,
									List theMatchedMSMSDataFileCountList, List theIsotopeLabelList,
										List theBaseFileNameList, List theRowIndexList,
											int theMSLevel, int theExtraBytes) {
		try {
			ProfileDetails aProfileDetails = new ProfileDetails();
			aProfileDetails.setMByZList(theMbyZList);
			aProfileDetails.setIntensityList(theIntensityList);
			aProfileDetails.setChargeList(theChargeList);
			aProfileDetails.setNoOfHitsList(theNoOfHitsList);
			aProfileDetails.setIonTypeList(theIonTypeList);
			aProfileDetails.setCEFAdductList(theAdductList);
			aProfileDetails.setRetentionTimeList(theRetentionTimeList);
			aProfileDetails.setMatchedMSMSDataFileCountList(theMatchedMSMSDataFileCountList);
			aProfileDetails.setIsotopeLabelList(theIsotopeLabelList);
			aProfileDetails.setBaseFileNameList(theBaseFileNameList);
			aProfileDetails.setRowIndexList(theRowIndexList);

			// The details go to a file, not to the database; any exception is printed and not
			// passed on.
			Utility.writeLCMSProfileDetailsFile(theProfileNo,aProfileDetails,theMSLevel,theExtraBytes);

		}catch(Exception theException){
			theException.printStackTrace();
		}
	}



	public void addChildProfileDetailsForPCAProfile(int theProfileNo,
            ProfileDetails theProfileDetails) {
		// Uses the PROFILEDETAILS section rather than this module's own section.
		String aProfileDtlsQuery = PAppDataBase.getQueryManager()
          .getQuery("PROFILEDETAILS","ADD_PROPS_QRY");
		PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase()
          	.getPreparedStatement(aProfileDtlsQuery);
		try {
			aProfileDtlsPStmt.setInt(1,theProfileNo);
			aProfileDtlsPStmt.setObject(2,theProfileDetails);
			PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
			if(aProfileDtlsPStmt != null){
				aProfileDtlsPStmt.close();
			}
		}catch(Exception theException){
			theException.printStackTrace();
		}
	}


	public Vector getAllChildNodeProfileDetailsOfUsedAlignedPeaklist(
										String theParentNodeName,
										int theProfileType,
										String theNewParentName) {

		Vector aDataVector =	new Vector();

		try {
			String aGetCNodeProfileQuery = PAppDataBase
														.getQueryManager()
													.getQuery(itsSectionName,
                          							"GET_CHILD_FOR_PCA_QRY");
			HashMap aMap = new HashMap();
			// single quotes are doubled so the name stays one SQL literal
			aMap.put("#PARENT_NAME#","'" + String.valueOf(theParentNodeName).replace("'", "''") + "'" );
			aMap.put("#PROFILETYPE#",theProfileType+ "");
			aGetCNodeProfileQuery = PAppDataBase
												.getQueryManager()
														.getQuery(
													aGetCNodeProfileQuery,aMap);
			ResultSet aRSet = PAppDataBase
										.getDatabase()
										.executeQuery(aGetCNodeProfileQuery);

			Vector aVector = null;
			while(aRSet.next()) {
				//to set details to profile tree node

				aVector = new Vector();

				// Each row has 21 cells in a fixed order matching the overload keyed by profile
				// number; zero-based cells 10 and 15 both hold theNewParentName and cell 3 is
				// always 19. Keep both overloads in step.
				aVector.add(new Integer(aRSet.getInt("PROFILENO")));
				aVector.add(aRSet.getString("PROFILENAME"));
				aVector.add(new Integer(aRSet.getInt("R_CONDITION_NO")));
				aVector.add(new Integer(19));
				aVector.add(new Integer(aRSet.getInt("NODE_NO")));
				aVector.add(new Integer(aRSet.getInt("PARENT_PROFILENO")));
				aVector.add(new Integer(aRSet.getInt("FILE_NO")));
				aVector.add(new Float(aRSet.getFloat("SERVER_DB_VERSION")));
				aVector.add(new Integer(aRSet.getInt("PROFILEDETAILS_ID")));
				aVector.add(new Integer(aRSet.getInt("PROCESSNO")));


				aVector.add(theNewParentName);
				aVector.add(aRSet.getString("SHEET_SCAN"));
				aVector.add(MenuBundle.getValue("PCA_PEAK_LIST"));
				aVector.add(new Integer(aRSet.getInt("SORT_PROFILENO")));
				aVector.add(new Integer(aRSet.getInt("SORT_FILE_NO")));
				aVector.add(theNewParentName);
				aVector.add(new Integer(aRSet.getInt("HTP_PROCESSID")));
				aVector.add(aRSet.getString("FILE_PARENT_NAME"));
				aVector.add(aRSet.getInt("MSLEVEL"));
				aVector.add(new Integer(aRSet.getInt("SEARCH_TYPE")));
				aVector.add(aRSet.getObject("DEFAULTPARAM"));
				aDataVector.add(aVector);
			}
			if(aRSet != null)
            aRSet.close();
	    } catch(SQLException theEx) {
					theEx.printStackTrace();
		}
		return aDataVector;
	}



	/**
	 * Same row layout as the name-keyed overload, but children are selected by parent profile
	 * number.
	 */
	public Vector getAllChildNodeProfileDetailsOfUsedAlignedPeaklist(
										int theProfileNumber,
										int theProfileType,
										String theNewParentName) {

		Vector aDataVector =	new Vector();

		try {
			String aGetCNodeProfileQuery = PAppDataBase
													.getQueryManager()
														.getQuery(itsSectionName,
                          "GET_CHILD_FOR_PCA_BY_PROFILE_NO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PARENTPROFILENO#",theProfileNumber+ "");
			aMap.put("#PROFILETYPE#",theProfileType+ "");
			aGetCNodeProfileQuery = PAppDataBase
											.getQueryManager()
											.getQuery(
											aGetCNodeProfileQuery,aMap);
			ResultSet aRSet = PAppDataBase
					.getDatabase()
                .executeQuery(aGetCNodeProfileQuery);

			Vector aVector = null;

			if(aRSet != null) {
				while(aRSet.next()) {
					//to set details to profile tree node

					aVector = new Vector();

					aVector.add(new Integer(aRSet.getInt("PROFILENO")));
					aVector.add(aRSet.getString("PROFILENAME"));
					aVector.add(new Integer(aRSet.getInt("R_CONDITION_NO")));
					aVector.add(new Integer(19));
					aVector.add(new Integer(aRSet.getInt("NODE_NO")));
					aVector.add(new Integer(aRSet.getInt("PARENT_PROFILENO")));
					aVector.add(new Integer(aRSet.getInt("FILE_NO")));
					aVector.add(new Float(aRSet.getFloat("SERVER_DB_VERSION")));
					aVector.add(new Integer(aRSet.getInt("PROFILEDETAILS_ID")));
					aVector.add(new Integer(aRSet.getInt("PROCESSNO")));


					aVector.add(theNewParentName);
					aVector.add(aRSet.getString("SHEET_SCAN"));
					aVector.add(MenuBundle.getValue("PCA_PEAK_LIST"));
					aVector.add(new Integer(aRSet.getInt("SORT_PROFILENO")));
					aVector.add(new Integer(aRSet.getInt("SORT_FILE_NO")));
					aVector.add(theNewParentName);
					aVector.add(new Integer(aRSet.getInt("HTP_PROCESSID")));
					aVector.add(aRSet.getString("FILE_PARENT_NAME"));
					aVector.add(new Integer(aRSet.getInt("MSLEVEL")));
					aVector.add(new Integer(aRSet.getInt("SEARCH_TYPE")));
					aVector.add(aRSet.getObject("DEFAULTPARAM"));
					aDataVector.add(aVector);
				}
			}
			if(aRSet != null)
            aRSet.close();
	    } catch(SQLException theEx) {
					theEx.printStackTrace();
		}
		return aDataVector;
	}


}
