package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each method here fetches named query text for itsSectionName and fills its #NAME# placeholders
 * with text or values from a map. Errors are printed, not rethrown, so callers receive whatever
 * had been collected before the failure.
 */
public class MSProfileModule extends ProfileModule {

	/**
	 * Method for calculating the minimum sort file no
	 * 
	 * @param theProfileNoList -
	 *            List containing the profile nos;
	 * @return int - return minimum sort file no;
	 */
	public int getMinimunSortFileNo(List theProfileNoList) {
		int aSortFileNo = 0;
		// This is the largest number of profile nos put into one IN list per query. Larger lists
		// are split into batches of this size.
		int aMaxINQueryValue = 500;
		//	get the loop counter 
		int aLoopCounter = theProfileNoList.size() / aMaxINQueryValue;
		try {
			// variable declaration 
			List aList = null;
			HashMap aPMap = null;
			ResultSet aRSet = null;
			String aCommaSeperatedProfileNo = "";
			String aQuery = "";

			// The loop runs aLoopCounter + 1 times, so the remainder after the full batches is
			// also covered. For 1200 nos the batches are 0-500, 500-1000 and 1000-1200. For
			// exactly 1000 nos the third batch is empty and the size check below skips it. An
			// empty input list gives one empty batch and no query.
			for (int i = 0; i <= aLoopCounter; i++) {
				if ((i + 1) * aMaxINQueryValue > theProfileNoList.size())
					aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
				else
					aList = theProfileNoList.subList(i * aMaxINQueryValue, (i + 1) * aMaxINQueryValue);
				//  get the comma seperated profile no string 
				if (aList.size() > 0) {
					// The List toString form is "[1, 2, 3]". Cutting the first and last character
					// leaves "1, 2, 3", the text that replaces #PROFILENO# inside the IN list.
					aCommaSeperatedProfileNo = aList.toString();
					//	remove the [ and ] from the string
					aCommaSeperatedProfileNo = aCommaSeperatedProfileNo.substring(1, aCommaSeperatedProfileNo.length() - 1);
					// create the query
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MIN_SORT_FILE_NO_QRY");
					aPMap = new HashMap();
					aPMap.put("#PROFILENO#", aCommaSeperatedProfileNo);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

					// executing the query
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					if (aRSet != null) {
						while (aRSet.next()) {
							// The result starts at 0. Within the first batch every row overwrites
							// it, so that batch's last row wins. A later batch replaces it only
							// with a value that is not greater. When no row comes back at all, 0
							// is returned.
							if (i != 0 && aSortFileNo < aRSet.getInt(1))
								continue;
							aSortFileNo = aRSet.getInt(1);
						}
						aRSet.close();
					}
				}
			}

		} catch (SQLException theExcp) {
			// When a batch fails, the minimum found so far is returned. Later batches are not run.
			theExcp.printStackTrace();
		}
		return aSortFileNo;
	}

	/**
	 * Method for updating profileno and sort_profile
	 * 
	 * @param theOriginalSortedProfileNoMap -
	 *            Map containing the profile nos and their sort profile nos;
	 */
	public void updateSortFileNoAndSortProfileNO(Map theOriginalSortedProfileNoMap) {

		try {
			// get the query 
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_SORT_FILE_AND_PROFILENO_QRY");

			// prepare statement 
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			// get the set of profile no 
			Set aProfileNoSet = theOriginalSortedProfileNoMap.keySet();

			// create the iterator 
			Iterator aProfileNoSetIterator = aProfileNoSet.iterator();

			// getting object 
			Integer aProfileNo = null;
			Integer aSortProfileNo = null;

			while (aProfileNoSetIterator.hasNext()) {
				// getting profile no 
				aProfileNo = (Integer) aProfileNoSetIterator.next();

				// get sort profile no 
				aSortProfileNo = (Integer) theOriginalSortedProfileNoMap.get(aProfileNo);

				// The parameter order must match the placeholders of
				// UPDATE_SORT_FILE_AND_PROFILENO_QRY. The first is always 0, the second is the map
				// value and the third is the map key. This map is keyed by profile no, the reverse
				// of the map built by getTXTXLSOriginalSortedProfileNoMap.
				aPStmt.setInt(1, 0);
				// A null value in the map throws NullPointerException on unboxing. The
				// SQLException handler does not catch it.
				aPStmt.setInt(2, aSortProfileNo.intValue());
				aPStmt.setInt(3, aProfileNo.intValue());

				// One update is run for each map entry, in the map's key iteration order.
				aPStmt.executeUpdate();
			}
			if (aPStmt != null)
				aPStmt.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Method for updating sort_profile_no 
	 * 
	 * @param theProfileNoList - list containing the nos
	 * @param theFileNo - fileno for setting sort file no
	 */
	public void updateTXTXLSSortFileNo(List theProfileNoList, int theFileNo) {
		try {
			// variable declaration 
			HashMap aPMap = null;
			PreparedStatement aPStmt = null;
			String aQuery = null;
			String aProfileNoAttribute = "#PROFILENO#";

			// The profile no is substituted into the query text, so a new statement is prepared
			// for each list element. Only the file no is bound as a parameter.
			for (int i = 0; i < theProfileNoList.size(); i++) {
				// get the query 
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_TXTXLS_SORT_FILE_NO_QRY");
				aPMap = new HashMap();
				// Each element must be an Integer, otherwise a ClassCastException is thrown. Its
				// decimal text replaces #PROFILENO#.
				aPMap.put(aProfileNoAttribute, ((new Integer(((Integer) theProfileNoList.get(i)).intValue())).toString()));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

				// prepare statement 
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

				// setting the file no 
				aPStmt.setInt(1, theFileNo);

				// updating the file no 
				aPStmt.executeUpdate();
			}
			if (aPStmt != null)
				aPStmt.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Method for getting maps sort profile no for a sortfileno.
	 * 
	 * @param theSortFileNo - sort file no
	 * @param theSortProfileNo - sort profile no
	 * @return Map - sort profile no to profile no
	 */
	public Map getTXTXLSOriginalSortedProfileNoMap(int theSortFileNo, int theSortProfileNo) {
		// A LinkedHashMap keeps the rows in the order the query returns them. The key is
		// SORT_PROFILENO and the value is PROFILENO. If two rows share a sort profile no, the
		// later row replaces the earlier one.
		Map aOriginalSortedProfileNoMap = new LinkedHashMap();

		try {
			// get the query 
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_AND_SORT_PROFILENO_QRY");

			// creating the map for query param 
			HashMap aPMap = new HashMap();
			aPMap.put("#SORT_FILE_NO#", (new Integer(theSortFileNo)).toString());
			aPMap.put("#SORT_PROFILENO#", (new Integer(theSortProfileNo)).toString());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			// execute the query 
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				while (aRSet.next()) {
					// setting the profileno and sort profile no in the map 
					aOriginalSortedProfileNoMap.put(aRSet.getInt("SORT_PROFILENO"), aRSet.getInt("PROFILENO"));
				}
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aOriginalSortedProfileNoMap;
	}

	/**
	 * Method for getting sort profile no 
	 * 
	 * @param theProfileNoList - list contain the profile no
	 * @return <code>list</code> contianing sort profile no;
	 */
	public List getSortProfileNoList(List theProfileNoList) {
		// Sort profile nos are appended batch by batch without removing duplicates. Their order
		// follows the input batches and, within each batch, the query.
		List aSortProfileNoList = new ArrayList();
		int aMaxINQueryValue = 500;

		//	get the loop counter 
		int aLoopCounter = theProfileNoList.size() / aMaxINQueryValue;

		try {
			// variable declaration 
			List aList = null;
			String aCommaSeperatedProfileNo = "";
			String aQuery = "";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aPMap = null;
			ResultSet aRSet = null;

			for (int i = 0; i <= aLoopCounter; i++) {
				if ((i + 1) * aMaxINQueryValue > theProfileNoList.size())
					aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
				else
					aList = theProfileNoList.subList(i * aMaxINQueryValue, (i + 1) * aMaxINQueryValue);
				//  get the comma seperated profile no string 
				if (aList.size() > 0) {
					aCommaSeperatedProfileNo = aList.toString();
					//	remove the [ and ] from the string
					aCommaSeperatedProfileNo = aCommaSeperatedProfileNo.substring(1, aCommaSeperatedProfileNo.length() - 1);

					// get the query 
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SORT_PROFILENO_QRY");
					aPMap = new HashMap();
					aPMap.put(aProfileNoAttribute, aCommaSeperatedProfileNo);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

					if (aRSet != null) {
						while (aRSet.next()) {
							aSortProfileNoList.add(new Integer(aRSet.getInt("SORT_PROFILENO")));
						}
						aRSet.close();
					}
				}
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSortProfileNoList;
	}

	/**
	 * Method for getting last max sort profile no 
	 * 
	 * @return <code>int</code> - sort profile no.
	 */
	public int getLastSortProfileNo() {
		int aLastSortProfileNo = 0;

		try {
			// get the query 
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MAX_SORT_PROFILENO_QRY");

			// execute the query
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				// Only the value of the last row is kept. The result is 0 when the query returns
				// no rows or no result set.
				while (aRSet.next()) {
					aLastSortProfileNo = aRSet.getInt(1);
				}
				aRSet.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aLastSortProfileNo;
	}

	/**
	 * Method for getting PKL precursor profile nos with process no 1.
	 * 
	 * @return List
	 */
	public List getPKLPrecursorProfileNoList() {
		List aProfileNoList = new ArrayList();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_FOR_PROCESSNO_QRY");

			// instantiating the parameter map to prepare the query 
			HashMap aPMap = new HashMap();
			// Only profiles whose process no is 1 are selected.
			aPMap.put("#PROCESSNO#", "1");
			// preparing the query 
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			// executing the query 
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					aProfileNoList.add(new Integer(aRSet.getInt(1)));
				}
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileNoList;
	}

	/**
	 * Method for getting the processno.
	 * 
	 * @param theProfileNo - profileno of reports whose process no has to be returned.
	 * @return int - process no
	 */
	public int getProcessNo(int theProfileNo) {
		int aProcessNo = 0;
		try {
			// get the query 
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROCESS_NO_QRY");
			HashMap aMap = new HashMap();
			// The value is put into the map as an Integer, not as text like the other placeholders
			// here.
			aMap.put("#PROFILENO#", new Integer(theProfileNo));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			// executing the query 
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
			// Only the first row is read. The result is 0 when there is none.
			if (aRs.next()) {
				aProcessNo = aRs.getInt(1);
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProcessNo;
	}

	/**
	 * Method for getting the ProfileDetails Object for the given profileno.
	 * 
	 * @param theProfileNo - profileno whose profiledetails has to be returned
	 * @return ProfileDetails - profileDetails for the profileno.
	 */
	public ProfileDetails getProfileDetailsObject(int theProfileNo) {
		ProfileDetails aProfileDetailsObj = null;
		try {
			// The result is null when fetching throws.
			aProfileDetailsObj = fetchProfileDetails(theProfileNo, null, false);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileDetailsObj;
	}

	/**
	 * Method for updating the ProfileDetails Object in the DB.
	 * 
	 * @param theProfileNo - profileno whose profiledetails has to be updated.
	 * @param theProfileDetailsObj - where profileno of record has to be updated
	 */
	public void updateProfileDetailsObject(int theProfileNo, ProfileDetails theProfileDetailsObj) {
		// Only the no-of-hits list of the given object is written, to a file and not to a table.
		// The profile type for the write is read again through getProfileData.
		try {
			//	 method of Utility class that writes a Noofhits List file
			Utility.writeNoOfHitsListFile(theProfileDetailsObj.getNoOfHitsList(), theProfileNo, getProfileData(theProfileNo)
					.getProfile_Type());
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * Method for getting the profile nos based on parent name and file type
	 * 
	 * @param theParentName - parent name of the profiles
	 * @param theFileType - file type
	 * @return List 
	 */
	public List getProfileNoList(String theParentName, String theFileType) {
		List aProfileNoList = new ArrayList();
		try {
			// get the query 
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NO_QRY");

			// instantiating the parameter map to prepare the query 
			HashMap aMap = new HashMap();

			List aList = new ArrayList();
			// Single quotes are doubled so that the value stays inside one SQL string literal, for
			// example a'b becomes 'a''b'. A null argument becomes the text null. The list toString
			// then gives "'x', 'y'" for the file type IN list.
			aList.add("\'" + String.valueOf(theFileType).replace("'", "''") + "\'");
			aList.add("\'" + MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES") + "\'");
			String aFileTypeListStr = aList.toString();
			aFileTypeListStr = aFileTypeListStr.substring(1, aFileTypeListStr.length() - 1);

			aMap.put("#PARENT_NAME#", "\'" + String.valueOf(theParentName).replace("'", "''") + "\'");
			aMap.put("#FILETYPE#", aFileTypeListStr);

			// preparing the query 
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery, aMap);

			// executing the query 
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);

			while (aRs.next()) {
				aProfileNoList.add(new Integer(aRs.getInt(1)));
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileNoList;
	}

	/**
	 * get all the child lcms peaklist profile nos
	 * 
	 * @param theParentProfileNo - profileno of the parent profile
	 * @return List - child profle no list 
	 */
	public List getAllChildProfileNoList(int theParentProfileNo) {
		List aChildProfileNoList = new ArrayList();

		// This lookup uses the fixed section MSPROFILEINFO instead of itsSectionName. The profile
		// type 17 is the same value bound to #LCMS_PEAKLIST_TYPE# in getChildProfileNoList.
		String aGetAllChildProfileNoQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_SEL_PROFILE_CHILDS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PARENTPROFILENO#", (new Integer(theParentProfileNo)).toString());
		aMap.put("#PROFILETYPE#", 17);
		aGetAllChildProfileNoQuery = PAppDataBase.getQueryManager().getQuery(aGetAllChildProfileNoQuery, aMap);

		// execute query 
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAllChildProfileNoQuery);
		try {
			if (aRSet != null) {
				while (aRSet.next()) {
					aChildProfileNoList.add(new Integer(aRSet.getInt(1)));
				}
				aRSet.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return aChildProfileNoList;
	}

	/**
	 * Method for getting the profile nos based on parent name, file type and profile type 
	 * 
	 * @param theParentName - parent name of the profiles
	 * @param theFileType - file type
	 * @param theProfileType - profile type
	 * @return List 
	 */
	public List getProfileNoList(String theParentName, String theFileType, int theProfileType) {
		List aProfileNoList = new ArrayList();

		try {
			// get the query 
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NUMBER_QRY");

			// instantiating the parameter map to prepare the query 
			HashMap aMap = new HashMap();

			aMap.put("#PARENT_NAME#", "\'" + String.valueOf(theParentName).replace("'", "''") + "\'");
			aMap.put("#FILETYPE#", "\'" + String.valueOf(theFileType).replace("'", "''") + "\'");
			aMap.put("#PROFILETYPE#", theProfileType);
			// preparing the query 
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery, aMap);

			// executing the query 
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);

			while (aRs.next()) {
				aProfileNoList.add(new Integer(aRs.getInt(1)));
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileNoList;
	}

	/**
	 * Method for getting the precursor profileno
	 * 
	 * @param theParentName - profileno should be in this parent list 
	 * @return int
	 */
	public int getPKLPrecursorProfileNo(String theParentName) {
		// The result is -1 when no profile matches. When several match, only the first row is
		// used.
		int aPrecursorProfileNo = -1;
		try {
			// get the query 
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PRECURSOR_PROFILE_NO_QRY");

			// instantiating the parameter map to prepare the query 
			HashMap aMap = new HashMap();

			aMap.put("#PARENT_NAME#", "\'" + String.valueOf(theParentName).replace("'", "''") + "\'");
			// Only the file type from MSE_FILE_FILTER_NAME is selected.
			aMap.put("#FILETYPE#", "\'" + MenuBundle.getValue("MSE_FILE_FILTER_NAME") + "\'");
			// preparing the query 
			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery, aMap);

			// executing the query 
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);

			if (aRs.next()) {
				aPrecursorProfileNo = aRs.getInt(1);
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aPrecursorProfileNo;
	}

	/**
	 * Method for getting the profile no of the child based on parent profile no 
	 * 
	 * @param theParentProfileNo - profileno of the parent profile
	 * @return List 
	 */
	public List getChildProfileNoList(int theParentProfileNo) {
		List aChildProfileNoList = new ArrayList();

		try {
			// get the query 
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CHILD_PROFILENO_QRY");

			// instantiating the parameter map to prepare the query 
			HashMap aMap = new HashMap();

			aMap.put("#PARENTPROFILENO#", (new Integer(theParentProfileNo)).toString());
			// preparing the query 
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			// executing the query 
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aQuery);

			while (aRs.next()) {
				aChildProfileNoList.add(new Integer(aRs.getInt(1)));
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aChildProfileNoList;
	}

	/**
	 * Method for getting the profile no of the child based on parent peak list name. 
	 * 
	 * @param theParentProfileNoList - contains list of parent profile nos
	 * @param theParentPeakListName - parent peak list name
	 * @return Map Contains (ParentProfileNo, List of ChildProfileNo) 
	 */
	public HashMap<Integer, List<Integer>> getChildProfileNoList(List<Integer> theParentProfileNoList, String theParentPeakListName) {
		HashMap<Integer, List<Integer>> aProfileNo_ChildProfileNo_Map = new HashMap<Integer, List<Integer>>();
		try {
			// get the query 
			String aQuery = "SELECT PROFILENO, PARENT_PROFILENO FROM MSPROFILEINFO WHERE PROFILE_TYPE = #LCMS_PEAKLIST_TYPE# AND PARENT_NAME = #PARENT_NAME#  AND MSLEVEL = #MS_LEVEL# ORDER BY PROFILENO";
			HashMap aMap = new HashMap();
			aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
			aMap.put("#PARENT_NAME#", "\'" + String.valueOf(theParentPeakListName).replace("'", "''") + "\'");
			aMap.put("#MS_LEVEL#", 2);

			// preparing the query 
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			// executing the query 
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			while (aRSet.next()) {
				int aProfileNo = aRSet.getInt(1);
				int aParentProfileNo = aRSet.getInt(2);
				List<Integer> aChildProfileNoList = aProfileNo_ChildProfileNo_Map.get(aParentProfileNo);
				//	add this entry in the HashMap
				if (aChildProfileNoList == null) {
					aChildProfileNoList = new ArrayList<Integer>();
				}
				aChildProfileNoList.add(aProfileNo);
				// Putting the same list back under the same key changes nothing for an existing
				// entry. It is needed only when the list was just created.
				aProfileNo_ChildProfileNo_Map.put(aParentProfileNo, aChildProfileNoList);
			}
			aRSet.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileNo_ChildProfileNo_Map;
	}

	/**
	 * Method for getting the MS searched child profile nos based on parent profileno 
	 * 
	 * @param theParentProfileNo - profileno of the parent profile
	 * @return List 
	 */
	public List getAllMSSearchedChildProfileNoList(int theParentProfileNo) {
		List aChildProfileNoList = new ArrayList();
		try {
			// get the query 
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_MS_SEARCHED_CHILD_PROFILENO_QRY");

			// instantiating the parameter map to prepare the query 
			HashMap aMap = new HashMap();

			aMap.put("#PARENTPROFILENO#", (new Integer(theParentProfileNo)).toString());
			// Only children with search type 1 are returned.
			aMap.put("#SEARCHTYPE#", 1);
			// preparing the query 
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			// executing the query 
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aQuery);

			while (aRs.next()) {
				aChildProfileNoList.add(new Integer(aRs.getInt(1)));
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aChildProfileNoList;
	}

	/**
	 * Method for getting the defaultParameter object for the profileno passed as 
	 * input parameter 
	 * 
	 * @param theProfileNoList - list having profile nos 
	 * @return Map
	 */
	public Map getMSMSProfileNoDefaultParameterMap(List theProfileNoList) {
		// Rows are first collected in query order, keyed by profile no. They are then copied into
		// aProfileNoDefaultParameterMap in the order of theProfileNoList. Profile nos with no row,
		// or whose MS level is 0 or 1, are left out. A profile no repeated in the input keeps its
		// first position.
		Map aInitialProfileNoDefaultParameterMap = new LinkedHashMap();
		Map aProfileNoDefaultParameterMap = new LinkedHashMap();
		int aMaxINQueryValue = 500;

		//	get the loop counter 
		int aLoopCounter = theProfileNoList.size() / aMaxINQueryValue;

		int aMSLevelZero = 0;
		int aMSLevelOne = 1;

		try {
			// variable declaration 
			List aList = null;
			String aCommaSeperatedProfileNoString = "";
			String aDefParamQuery = "";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aRMap = null;
			ResultSet aRSet = null;

			for (int i = 0; i <= aLoopCounter; i++) {
				if ((i + 1) * aMaxINQueryValue > theProfileNoList.size())
					aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
				else
					aList = theProfileNoList.subList(i * aMaxINQueryValue, (i + 1) * aMaxINQueryValue);
				//  get the comma seperated profile no string 
				if (aList.size() > 0) {
					aCommaSeperatedProfileNoString = aList.toString();
					//	remove the [ and ] from the string
					aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.substring(1, aCommaSeperatedProfileNoString
							.length() - 1);

					// get the query 
					aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEFAULT_PARAM_QRY");
					aRMap = new HashMap();
					aRMap.put(aProfileNoAttribute, aCommaSeperatedProfileNoString);
					aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);

					// executing the query 
					aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
					DefaultParameter aDefParam = null;
					if (aRSet != null) {
						while (aRSet.next()) {
							// getting object from the resultset 
							aDefParam = (DefaultParameter) aRSet.getObject(2);
							//	getting the profileno - DefaultParameter bean as map entrances,
							//	excluding the beans whose MSLevel is zero or one
							if (aDefParam.getMSLevel() != aMSLevelZero && aDefParam.getMSLevel() != aMSLevelOne)
								aInitialProfileNoDefaultParameterMap.put((Integer) aRSet.getObject(1), aDefParam);
						}
						aRSet.close();
					}
				}
			}

			// getting the entries in the order of the input profile nos 
			int aProfileNo = -1;
			for (int i = 0; i < theProfileNoList.size(); i++) {
				// Each element must be an Integer. A null element throws NullPointerException on
				// unboxing.
				aProfileNo = (Integer) theProfileNoList.get(i);
				if (aInitialProfileNoDefaultParameterMap.containsKey(aProfileNo))
					aProfileNoDefaultParameterMap.put(aProfileNo, (DefaultParameter) aInitialProfileNoDefaultParameterMap
							.get(aProfileNo));
			}
			aInitialProfileNoDefaultParameterMap = null;
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileNoDefaultParameterMap;
	}
}
