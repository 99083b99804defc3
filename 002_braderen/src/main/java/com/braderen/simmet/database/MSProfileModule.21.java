package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Profile lookups for MS data. Most methods print exceptions and return a default value (0, -1,
 * false or an empty collection) instead of throwing.
 */
public class MSProfileModule extends ProfileModule {

	private TopFrame itsTopFrame;

	/**
	 * Returns the profile number of the aligned peak list (profile type 18) that
	 * belongs to the given PCA profile, or 0 if there is none.
	 * 
	 * @param thePCAProfileNo the PCA profile number
	 */
	public int getAlignedPeakListProfilenoForPCA(int thePCAProfileNo) {

		// Only the profile number is concatenated into the query, and as an int it contributes
		// only digits.
		String aQuery = new StringBuilder("SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILE_TYPE = 18 AND PARENT_PROFILENO = ")
				.append(thePCAProfileNo).append(" AND FILE_TYPE='")
				.append(MenuBundle.getValue("PCA_FILE_TYPE_ALIGNED_PEAKLIST")).append("'").toString();
		int aPCAAlignedPeakListProfileNo = 0;
		try {
			ResultSet aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet1 != null) {
				// Only the first matching row is used; 0 means no row or any failure.
				if (aRSet1.next()) {
					aPCAAlignedPeakListProfileNo = aRSet1.getInt("PROFILENO");
				}
				aRSet1.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aPCAAlignedPeakListProfileNo;
	}

	/**
	 * This method returns the list of profile numbers for the PCA Peak List
	 */
	private List getProfileNoListForPCAPeakList(int thePCAProfileNo) {
		itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
				.getPCAIdForProfileID(thePCAProfileNo);
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame
				.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(
						thePCAProfileNo, 17);
		return new ArrayList(aDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet());
	}

	/**
	 * This method returns the profile # list for the MSMS Profiles for the selected
	 * CID profile
	 * 
	 * @param aCIDProfileNo the CID profile number
	 */
	public List<Integer> getMSMSProfileNumberForCIDProfile(int aCIDProfileNo) {
		// Requires that the profile manager's module is an MSProfileModule, otherwise this throws
		// ClassCastException.
		MSProfileModule aProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
		ResultSet aMSMSChildResultSet = aProfileModule.getPCDataNodeResultSetByParentProfileNoAndProfileType(
				aCIDProfileNo, 17);
		List<Integer> aMSMSProfileNumberList = new ArrayList<Integer>();
		if (aMSMSChildResultSet != null) {
			try {
				// Rows read before an SQLException stay in the returned list.
				while (aMSMSChildResultSet.next()) {
					int aMSMSProfileNumber = aMSMSChildResultSet.getInt(1);
					aMSMSProfileNumberList.add(aMSMSProfileNumber);
				}
				aMSMSChildResultSet.close();
			} catch (SQLException aSQLException) {
				
			}
		}
		return aMSMSProfileNumberList;
	}

	public ResultSet getPCAResultSetByParentProfileNameAndProfileType(String theParentProfileName, int theProfileType) {

		ResultSet aRS = null;
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
				"GET_PROFILENO_BY_PARENT_PROFILENAME_PROFILE_TYPE_QRY");

		HashMap aMap = new HashMap();
		// Single quotes are doubled so the name can sit inside an SQL string literal, e.g. a'b
		// becomes 'a''b'. A null name becomes the text null, because String.valueOf(Object) maps
		// null that way.
		aMap.put("#PARENT_NAME#", new StringBuilder("'")
				.append(String.valueOf(theParentProfileName).replace("'", "''")).append("'").toString());
		aMap.put("#PROFILETYPE#", new Integer(theProfileType));
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
		return aRS;
	}

	public int getProfileSearchType(int theProfileNo) {
		ResultSet aRSet = null;
		int aProfileSearchType = -1;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SEARCH_TYPE_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new StringBuilder(theProfileNo + "").toString());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// -1 means no row or a failure; a null result set also ends in the catch and yields
			// -1.
			if (aRSet.next()) {
				aProfileSearchType = aRSet.getInt("SEARCH_TYPE");
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileSearchType;
	}

	public Map getAlreadyLoadedScansForWiff(String theSelFileName, Set theSampleNoSet) {
		Map aAlreadyLoadedScanMap = new HashMap();
		List aAlreadyLoadedScanList = null;
		String aParentName = "";
		String aSampleNoName = "";
		String aUnderscoreSample = MenuBundle.getValue("UNDERSCORE_SAMPLE");
		// A null or empty sample set gives an empty map without touching the database.
		if (theSampleNoSet == null || theSampleNoSet.isEmpty()) {
			return aAlreadyLoadedScanMap;
		}
		int aSampleNo;
		Iterator aSampleIt = theSampleNoSet.iterator();
		while (aSampleIt.hasNext()) {
			// The set must hold Integer values; anything else throws ClassCastException.
			aSampleNo = ((Integer) aSampleIt.next()).intValue();
			aAlreadyLoadedScanList = new ArrayList();
			aSampleNoName = aUnderscoreSample + aSampleNo;
			// The parent name is the file name followed by the UNDERSCORE_SAMPLE text and the
			// sample number, and profiles of type 12 are searched under it.
			aParentName = theSelFileName + aSampleNoName;
			aAlreadyLoadedScanList = getAlreadyLoadedScanNoList(aParentName, 12);
			// Every sample gets an entry, even when its scan list is empty.
			aAlreadyLoadedScanMap.put(aSampleNo, aAlreadyLoadedScanList);
		}
		return aAlreadyLoadedScanMap;
	}

	public List getMSMSProfileNoList(int theCIDProfileNo) {
		List aMSMSProfileNoList = new ArrayList();

		try {
			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_MSMS_PROFILE_NO_QRY");

			HashMap aMap = new HashMap();
			// Lists the type 17 children of the given CID profile.
			aMap.put("#PARENTPROFILENO#", new Integer(theCIDProfileNo));
			aMap.put("#PROFILETYPE#", 17);

			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery, aMap);

			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);

			while (aRs.next()) {
				aMSMSProfileNoList.add(Integer.valueOf(aRs.getInt(1)));
			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aMSMSProfileNoList;
	}

	public boolean isResultForSelectdProfilesExist(String theParentName, String aSelectedFileName, String aFileType,
			int theProfileNumber) {
		HashMap aHashMap = null;
		ResultSet aRSet = null;
		boolean isResultExist = false;
		aHashMap = new HashMap();
		try {
			String aQuery;
			if (aSelectedFileName.equals(MenuBundle.getValue("RAW_FILES"))) {
				if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
							"GET_SEARCHED_PROFILE_NAME_FOR_CHARTS_QRY");

				} else {
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
							"GET_SEARCHED_PARENT_NAME_FOR_CHARTS_QRY");
				}
			} else {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_SEARCHED_PARENT_NAME_INFO_FOR_CHARTS_QRY_FOR_LCMS");

			}
			// This chain must stay in step with the query chosen above: only the raw text-file
			// query takes #PROFILENAME#, the others take #PARENT_NAME#.
			if (aSelectedFileName.equals(MenuBundle.getValue("RAW_FILES"))
					&& aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
				aHashMap.put("#PROFILENAME#", new StringBuilder("'")
						.append(String.valueOf(theParentName).replace("'", "''")).append("'").toString());

			} else if (aSelectedFileName.equals(MenuBundle.getValue("RAW_FILES"))) {
				aHashMap.put("#PARENT_NAME#", new StringBuilder("'")
						.append(String.valueOf(theParentName).replace("'", "''")).append("'").toString());

			} else if (aSelectedFileName.equals(MenuBundle.getValue("PEAK_LIST"))
					|| aSelectedFileName.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {

				aHashMap.put("#PARENT_NAME#", new StringBuilder("'")
						.append(String.valueOf(theParentName).replace("'", "''")).append("'").toString());

			} else if (aSelectedFileName.equals(MenuBundle.getValue("PCA_PEAK_LIST"))) {

				// For a PCA peak list the name searched is that of the given profile's parent, not
				// the name passed in.
				int aAligendPeakListProfileNo = getParentProfileNo(theProfileNumber);

				String aParentName = getParentName(aAligendPeakListProfileNo);
				aHashMap.put("#PARENT_NAME#", new StringBuilder("'")
						.append(String.valueOf(aParentName).replace("'", "''")).append("'").toString());

			}

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				if (aRSet.next()) {
					isResultExist = true;
				}
				aRSet.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return isResultExist;
	}

	public Map getSearchedProfilesVectorForCharts(String theParentName, String aSelectedFileName, String aFileType) {
		HashMap aHashMap = null;
		ResultSet aRSet = null;
		Map<String, List<Integer>> aMap = new HashMap<String, List<Integer>>();

		List<Integer> aProfileNoNameListForMSSearchedNode = new ArrayList<Integer>();

		List<Integer> aProfileNoNameListForMSMSSearchedNode = new ArrayList<Integer>();

		aHashMap = new HashMap();
		int aProfileNo = 0;
		int aSerialNo = 0;
		int aMSLevel = -1;

		try {
			String aQuery;
			if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_SEARCHED_PROFILE_NAME_FOR_CHARTS_QRY");

			} else {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_SEARCHED_PARENT_NAME_FOR_CHARTS_QRY");
			}
			if (aSelectedFileName.equals(MenuBundle.getValue("RAW_FILES"))
					&& aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
				aHashMap.put("#PROFILENAME#", new StringBuilder("'")
						.append(String.valueOf(theParentName).replace("'", "''")).append("'").toString());

			} else {
				aHashMap.put("#PARENT_NAME#", new StringBuilder("'")
						.append(String.valueOf(theParentName).replace("'", "''")).append("'").toString());

			}

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);

			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				while (aRSet.next()) {
					aProfileNo = aRSet.getInt(1);
					aRSet.getString(2);
					aMSLevel = aRSet.getInt(3);
					// MS levels 0 and 1 are MS searches, all higher levels are MSMS searches
					if (aMSLevel == 0 || aMSLevel == 1) {
						aProfileNoNameListForMSSearchedNode.add(aProfileNo);

					} else {

						aProfileNoNameListForMSMSSearchedNode.add(aProfileNo);
					}

				}

				aRSet.close();

				// Both keys are present only when a result set came back; otherwise the caller
				// gets an empty map with no keys.
				aMap.put(MenuBundle.getValue("MS_SEARCH_TYPE"), aProfileNoNameListForMSSearchedNode);
				aMap.put(MenuBundle.getValue("MSMS_SEARCH_TYPE"), aProfileNoNameListForMSMSSearchedNode);

				return aMap;

			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMap;
	}

	public int getNodeNoForProfile(int aProfileNo) {
		HashMap aHashMap = null;
		ResultSet aResultSet = null;
		int aNodeNo = -1;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_NODE_NO_QRY");
			aHashMap = new HashMap();
			aHashMap.put("#PROFILENO#", aProfileNo);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// If several rows match, the last one wins; -1 means no row or a failed query.
			while (aResultSet.next()) {
				aNodeNo = aResultSet.getInt(1);
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNodeNo;
	}

	/**
	 * Sorts the map entries by the first element of each value list, highest
	 * first.
	 */
	public static <K extends Comparable, V extends Comparable> Map<Integer, List> sortByValues(Map<Integer, List> map) {
		List<Map.Entry<Integer, List>> entries = new LinkedList<Map.Entry<Integer, List>>(map.entrySet());

		Collections.sort(entries, new Comparator<Map.Entry<Integer, List>>() {

			public int compare(Map.Entry<Integer, List> o1, Map.Entry<Integer, List> o2) {
				// Sorting is by the first element of each value list, which must be a Double; any
				// other type throws ClassCastException and an empty list throws
				// IndexOutOfBoundsException.
				double aValue1 = (Double) o1.getValue().get(0);
				double aValue2 = (Double) o2.getValue().get(0);
				// The arguments are swapped so the order is highest first, e.g. {1=[0.2], 2=[0.9]}
				// becomes 2, 1.
				return Double.compare(aValue2, aValue1);
			}
		});

		// A LinkedHashMap keeps the sorted insertion order; a plain HashMap would lose it.
		Map<Integer, List> sortedMap = new LinkedHashMap<Integer, List>();

		for (Map.Entry<Integer, List> entry : entries) {

			sortedMap.put(entry.getKey(), entry.getValue());

		}

		return sortedMap;

	}

	public List<Integer> getProfileNoListForParentProfileNoAndFileType(int theParentProfileNo) {
		List<Integer> aProfileNoList = new ArrayList<Integer>();

		try {

			String aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_PROFILENO_FOR_PARENTPROFILENO_AND_FILETYPE_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PARENTPROFILENO#", theParentProfileNo);
			// The file type is always the PCA peak list value, whatever the parent.
			aMap.put("#FILETYPE#", new StringBuilder("'").append(MenuBundle.getValue("PCA_PEAK_LIST")).append("'").toString());

			aProfileDetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfileDetailsQuery, aMap);

			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfileDetailsQuery);

			while (aRs.next()) {
				aProfileNoList.add(Integer.valueOf(aRs.getInt(1)));

			}
			aRs.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileNoList;
	}

	public int getProfileNoByProfileNameForPCA(String theProfileName, int theProfileType) {
		int aProfileNo = -1;
		PreparedStatement aPStmt = null;
		ResultSet aRSet = null;
		try {

			HashMap aHashMap = new HashMap();
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_PROFILE_NO_BY_PROFILE_NAME_FOR_PCA");
			aHashMap.put("#PROFILETYPE#", theProfileType);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// The profile name is bound as a statement parameter, so it needs no quote escaping;
			// only the profile type is substituted into the template.
			aPStmt.setString(1, theProfileName);
			aRSet = aPStmt.executeQuery();
			// If several rows match, the last one wins; with none the result stays -1.
			while (aRSet.next()) {
				aProfileNo = aRSet.getInt(1);
			}

		} catch (Exception theE) {
			theE.printStackTrace();
		} finally {
			try {
				if (aPStmt != null) {
					aPStmt.close();
				}
				if (aRSet != null) {
					aRSet.close();
				}
			} catch (SQLException theException) {
				theException.printStackTrace();
			}
		}
		return aProfileNo;
	}
}
