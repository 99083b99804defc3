package com.braderen.simmet.database;

import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class MSProfileModule extends ProfileModule {
	/**
	 * Orders keys by the first (Double) value of their list, largest first.
	 */
	private class ValueComparator implements Comparator<Integer> {
		Map<Integer, List> itsMap;

		public ValueComparator(Map<Integer, List> theMap) {
			itsMap = theMap;
		}

		@Override
		public int compare(Integer o1, Integer o2) {
			double aValue1 = (Double) itsMap.get(o1).get(0);
			double aValue2 = (Double) itsMap.get(o2).get(0);
			if (aValue1 > aValue2) {
				return -1;
			} else
				return 1;
		}
	}

	private static boolean IS_ALWAYS_SAVE_DEFAULT_PARAM = true;
	private TopFrame itsTopFrame;
	private float itsRelIntensity = 0.0f;
	private String itsParamSectionName = "";
	Map<Integer, Integer> itsLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer, Integer>();

	/**
	 * The two section names select which query set getQuery reads. With this constructor,
	 * itsTopFrame stays null.
	 */
	public MSProfileModule() {
		itsSectionName = "MSPROFILEINFO";
		itsParamSectionName = "SEARCHPARAMS";
	}

	public MSProfileModule(TopFrame theTopFrame) {
		itsSectionName = "MSPROFILEINFO";
		itsParamSectionName = "SEARCHPARAMS";
		itsTopFrame = theTopFrame;
	}

	public void delete(int theProfileNo, String theProfileName) {
		String aProfileQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DELETE_QRY");
		HashMap aPMap = new HashMap();
		aPMap.put("#PROFILENO#", "" + theProfileNo);
		// Single quotes are doubled and the value is wrapped in quotes, so a'b becomes 'a''b'. A
		// null name becomes the text 'null' through String.valueOf.
		aPMap.put("#PROFILENAME#", "'" + String.valueOf(theProfileName).replace("'", "''") + "'");
		aProfileQuery = PAppDataBase.getQueryManager().getQuery(aProfileQuery, aPMap);
		try {
			PAppDataBase.getDatabase().executeUpdate(aProfileQuery);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	@Override
	public void deleteDataBaseSearchNode(int theProfileNo) {
		String aSeqQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEL_DATABASE_SRCH_NODE_QRY");
		HashMap aPMap = new HashMap();
		aPMap.put("#PROFILENO#", "" + theProfileNo);
		aSeqQuery = PAppDataBase.getQueryManager().getQuery(aSeqQuery, aPMap);
		try {
			PAppDataBase.getDatabase().executeUpdate(aSeqQuery);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	public void deleteIsotopicRatioDistributionNode(int theProfileNo) {
		String aDelProcessedDataNodeQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEL_PROCESSED_DATA_NODE_QRY");
		HashMap aDelProcessedDataNodeQueryMap = new HashMap();
		aDelProcessedDataNodeQueryMap.put("#PARENTPROFILENO#", "" + theProfileNo);
		// This type value must equal the one passed as #PROCESSED_DATA_PROFILE# in the loaders, or
		// deletes and reloads address different rows.
		aDelProcessedDataNodeQueryMap.put("#PROFILETYPE#", "11");
		aDelProcessedDataNodeQuery = PAppDataBase.getQueryManager().getQuery(aDelProcessedDataNodeQuery,
				aDelProcessedDataNodeQueryMap);
		
		
		String aDelMetaboliteQuantitationNodeQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
				"GET_DEL_METABOLITEQUANTITATION_NODE_QRY");
		HashMap aDelMetaboliteQuantitationNodeQueryMap = new HashMap();
		aDelMetaboliteQuantitationNodeQueryMap.put("#PROFILENO#", "" + theProfileNo);
		// This type value must equal the one passed as #METABOLITE_QUANTITATION# in the loaders.
		aDelMetaboliteQuantitationNodeQueryMap.put("#PROFILETYPE#", "10");
		aDelMetaboliteQuantitationNodeQuery = PAppDataBase.getQueryManager().getQuery(aDelMetaboliteQuantitationNodeQuery,
				aDelMetaboliteQuantitationNodeQueryMap);
		// Processed-data nodes are removed by parent profile number before the quantitation node
		// itself. If the first update throws, the second is not run.
		try {
			PAppDataBase.getDatabase().executeUpdate(aDelProcessedDataNodeQuery);
			PAppDataBase.getDatabase().executeUpdate(aDelMetaboliteQuantitationNodeQuery);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * This method is used to retrieve profile nodes from the database
	 * 
	 * @return Vector The profile node vector.
	 */
	@Override
	public Vector getAllProfileNodesVector() {
		// The loaders return an empty Vector, never null, when the result set is null. On an
		// SQLException they keep the rows read before the error.
		Vector aProfileTreeNodeVctr = new Vector();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LOAD_PROFILES_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					ProfileTreeNode aProfileTreeNode = new ProfileTreeNode(aRSet.getInt(1), aRSet.getString(2),
							aRSet.getInt(3), aRSet.getInt(4), aRSet.getInt(5));
					// getDefaultParameters is called once for each row while aRSet is still open.
					aProfileTreeNode.setDefaultParamObj(getDefaultParameters(aRSet.getInt(1)));
					aProfileTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
					aProfileTreeNode.setSheetName(aRSet.getString("SHEET_SCAN"));
					aProfileTreeNodeVctr.add(aProfileTreeNode);
				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProfileTreeNodeVctr;
	}

	public List getLoadProfileTreeNodeList() {
		// The TreeMap keeps SORT_FILE_NO keys ascending. The returned list is the groups in that
		// order, each group in result-set order. For rows with keys 3, 1, 3, the output is the
		// node of 1 followed by both nodes of 3.
		Map aSortFileNoProfileTreeNodeMap = new TreeMap();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LOAD_NO_PARENT_PROFILES_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					ProfileTreeNode aProfileTreeNode = new ProfileTreeNode(aRSet.getInt(1), aRSet.getString(2),
							aRSet.getInt(3), aRSet.getInt(4), aRSet.getInt(5));
					aProfileTreeNode.setDefaultParamObj(getDefaultParameters(aRSet.getInt(1)));
					// Nodes from this query always get a null parent name.
					aProfileTreeNode.setParentName(null);
					aProfileTreeNode.setSheetName(aRSet.getString("SHEET_SCAN"));
					if (aSortFileNoProfileTreeNodeMap.keySet().contains(new Integer(aRSet.getInt("SORT_FILE_NO")))) {
						((ArrayList) aSortFileNoProfileTreeNodeMap.get(new Integer(aRSet.getInt("SORT_FILE_NO"))))
								.add(aProfileTreeNode);
					} else {
						List aTempProfieTreeNodeList = new ArrayList();
						aTempProfieTreeNodeList.add(aProfileTreeNode);
						aSortFileNoProfileTreeNodeMap.put(new Integer(aRSet.getInt("SORT_FILE_NO")),
								aTempProfieTreeNodeList);
					}
				}
				aRSet.close();
			}
			// This runs only if the first query completed. An SQLException there skips it, and the
			// nodes gathered so far are still returned.
			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LOAD_PARENT_PROFILES_QRY");
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				// Every placeholder parent node gets profile number -1. The value is never
				// changed, so all parent nodes share it.
				int aDummyNodeProfileNo = -1;
				while (aRSet.next()) {
					ProfileTreeNode aProfileTreeNode = new ProfileTreeNode(aDummyNodeProfileNo,
							aRSet.getString("PARENT_NAME"));
					aProfileTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
					aProfileTreeNode.setProfileType(aRSet.getInt("PROFILE_TYPE"));
					aProfileTreeNode.setSheetName(aRSet.getString("FILE_TYPE"));
					List aTempProfieTreeNodeList = new ArrayList();
					aTempProfieTreeNodeList.add(aProfileTreeNode);
					// This puts a fresh one-element list under the row's SORT_FILE_NO. Any nodes
					// the first query gathered under the same number are replaced by this
					// placeholder, not merged with it.
					aSortFileNoProfileTreeNodeMap.put(new Integer(aRSet.getInt("SORT_FILE_NO")),
							aTempProfieTreeNodeList);

				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		List aProfileTreeNodeList = new ArrayList();
		Iterator aSortFileNoIterator = aSortFileNoProfileTreeNodeMap.keySet().iterator();
		while (aSortFileNoIterator.hasNext()) {
			aProfileTreeNodeList.addAll((ArrayList) aSortFileNoProfileTreeNodeMap.get(aSortFileNoIterator.next()));
		}
		return aProfileTreeNodeList;
	}

	/**
	 * This method is used to retrieve data base search module node information
	 * from the data base
	 * 
	 * @return Vector The data base search node vector.
	 */
	@Override
	public Vector getDataBaseSearchInfo() {
		Vector aDataBaseSearchTreeNodeVctr = new Vector();
		int aDataBaseSearchNodeNo = 0;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_SEQUENCE_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					// Rows are copied in result-set order. Only the first two columns are read.
					aDataBaseSearchNodeNo = aRSet.getInt(1);
					String aDataBaseSearchNodeName = aRSet.getString(2);
					DataBaseSearchTreeNode aDataBaseSearchTreeNode = new DataBaseSearchTreeNode(aDataBaseSearchNodeNo,
							aDataBaseSearchNodeName);
					aDataBaseSearchTreeNodeVctr.add(aDataBaseSearchTreeNode);
				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataBaseSearchTreeNodeVctr;
	}
	
	public Vector getProcessedDataProfileTreeInfo() {
		Vector aProcessedDataProfileTreeNodeVctr = new Vector();
		int aProcessedDataProfileNodeNo = 0;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_RELOAD_PROCESSED_DATA_PROFILE_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROCESSED_DATA_PROFILE#", "11");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					aProcessedDataProfileNodeNo = aRSet.getInt(1);
					String aProcessedDataProfileNodeName = aRSet.getString(2);

					ProcessedDataProfileTreeNode aProcessedDataProfileTreeNode = new ProcessedDataProfileTreeNode(
							aProcessedDataProfileNodeNo, aProcessedDataProfileNodeName);
					aProcessedDataProfileTreeNode.setParentName(aRSet.getString(3));
					aProcessedDataProfileTreeNodeVctr.add(aProcessedDataProfileTreeNode);
				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProcessedDataProfileTreeNodeVctr;
	}
	
	public Map getMetaboliteQuantitationNodeProcessedDataNodesMap() {
		Map aMetaboliteQuantitationNodeNameObjectMap = new LinkedHashMap();
		Map aMetaboliteQuantitationNodeProcessedDataNodesMap = new LinkedHashMap();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_METABOLITEQUANTITATION_QRY");
			// Rows come back in profile-number order, and the LinkedHashMaps keep that order in
			// the result.
			aQuery = aQuery + " ORDER BY PROFILENO";
			HashMap aMap = new HashMap();
			aMap.put("#METABOLITE_QUANTITATION#", "10");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aMetaboliteQuantitationRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		
			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_PROCESSED_DATA_PROFILE_QRY");
			aMap = new HashMap();
			aMap.put("#PROCESSED_DATA_PROFILE#", "11");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aQuery = aQuery +  " ORDER BY PROFILENO";
			ResultSet aProcessedDataRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			// Both result sets are held open together. The quantitation rows are read first, so
			// the name map is complete before any processed-data row is matched.
			if (aMetaboliteQuantitationRSet != null) {
				List aBlankList = new ArrayList();
				while (aMetaboliteQuantitationRSet.next()) {
					MetaboliteQuantitationTreeNode aNode = new MetaboliteQuantitationTreeNode();
					aNode.setMetaboliteQuantitationNodeNumber(aMetaboliteQuantitationRSet.getInt(1));
					aNode.setMetaboliteQuantitationNodeName(aMetaboliteQuantitationRSet.getString(2));
					aNode.setSearchType(aMetaboliteQuantitationRSet.getInt("SEARCH_TYPE"));
					// This map is keyed by name. If two quantitation nodes share a name, the later
					// one receives every matching processed-data node, and the earlier one keeps
					// an empty list.
					aMetaboliteQuantitationNodeNameObjectMap.put(aMetaboliteQuantitationRSet.getString(2), aNode);
					aMetaboliteQuantitationNodeProcessedDataNodesMap.put(aNode, aBlankList);
					// A new list is made for each node, so no two quantitation nodes share a list.
					aBlankList = new ArrayList();
				}
				aMetaboliteQuantitationRSet.close();
			}
			
			if (aProcessedDataRSet != null) {			
				while (aProcessedDataRSet.next()) {
					ProcessedDataProfileTreeNode aProcessedDataProfileTreeNode = new ProcessedDataProfileTreeNode(
													aProcessedDataRSet.getInt(1), aProcessedDataRSet.getString(2));
					aProcessedDataProfileTreeNode.setParentName(aProcessedDataRSet.getString(3));
					// Each processed-data row is attached to the quantitation node whose name
					// equals its third column, the parent name. If no node has that name, the
					// lookup gives null, and the NullPointerException from the next line is not
					// caught by the SQLException handler.
					MetaboliteQuantitationTreeNode aMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode)aMetaboliteQuantitationNodeNameObjectMap.get(aProcessedDataRSet.getString(3));
					((ArrayList)aMetaboliteQuantitationNodeProcessedDataNodesMap.get(aMetaboliteQuantitationTreeNode)).add(aProcessedDataProfileTreeNode);
				}
				aProcessedDataRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aMetaboliteQuantitationNodeProcessedDataNodesMap;
	}
	
	public Vector getProcessedDataProfileInfo(String theParentName) {
		Vector aProcessedDataProfileTreeNodeVctr = new Vector();
		int aProcessedDataProfileNodeNo = 0;
		String aProcessedDataProfileNodeName = "";
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_SUB_PROCESSED_DATA_PROFILE_INFO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROCESSED_DATA_PROFILE#", "11");
			// Single quotes are doubled here, but unlike the other name placeholders the value is
			// not wrapped in quotes. A null parent name is passed on as null.
			aMap.put("#PARENT_NAME#", theParentName == null ? null : theParentName.replace("'", "''"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					aProcessedDataProfileNodeNo = aRSet.getInt(1);
					aProcessedDataProfileNodeName = aRSet.getString(2);

					ProcessedDataProfileTreeNode aProcessedDataProfileTreeNode = new ProcessedDataProfileTreeNode(
							aProcessedDataProfileNodeNo, aProcessedDataProfileNodeName);
					aProcessedDataProfileTreeNode.setParentName(aRSet.getString(3));
					aProcessedDataProfileTreeNode.setSampleName(aRSet.getString(4));
					aProcessedDataProfileTreeNodeVctr.add(aProcessedDataProfileTreeNode);
				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aProcessedDataProfileTreeNodeVctr;
	}
	public Vector getIsotopicRatioDistTreeInfo() {
		Vector aMetaboliteQuantitationTreeNodeVctr = new Vector();
		
		int aMetaboliteQuantitationNo = 0;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_RELOAD_METABOLITEQUANTITATION_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#METABOLITE_QUANTITATION#", "10");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				while (aRSet.next()) {
					aMetaboliteQuantitationNo = aRSet.getInt(1);
					String aMetaboliteQuantitationName = aRSet.getString(2);

					MetaboliteQuantitationTreeNode aMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode(
							aMetaboliteQuantitationNo, aMetaboliteQuantitationName);
					aMetaboliteQuantitationTreeNode.setParentName(aRSet.getString(3));
					aMetaboliteQuantitationTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
					aMetaboliteQuantitationTreeNodeVctr.add(aMetaboliteQuantitationTreeNode);
				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aMetaboliteQuantitationTreeNodeVctr;
	}

	public Vector getLCMSSearchInfo() {
		Vector aLCMSSearchTreeNodeVctr = new Vector();
		int aLCMSSearchNodeNo = 0;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_PROFILE_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					aLCMSSearchNodeNo = aRSet.getInt(1);
					String aLCMSSearchNodeName = aRSet.getString(2);
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aLCMSSearchNodeNo, aLCMSSearchNodeName);
					aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
					aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt("PARENT_PROFILENO"));
					aLCMSSearchTreeNodeVctr.add(aLCMSDataAnalysisTreeNode);
				}
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aLCMSSearchTreeNodeVctr;
	}

	/**
	 * This method is used to retrieve the total number of profiles in the app
	 * database
	 * 
	 * @return int The Total profiles.
	 * @exception java.sql.SQLException
	 *                Thrown exception.
	 */
	@Override
	public int getTotalPrjMSProfiles() throws SQLException {
		int aTotalProfiles = 0;
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "TOTAL_PROFILES_QRY");
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aRSet != null) {
			if (aRSet.next()) {
				aTotalProfiles = aRSet.getInt(1);
			}
			aRSet.close();
		}
		return aTotalProfiles;
	}

	/**
	 * This method is used to retrieve the maximum profile number in the table
	 * 
	 * @return int The max profile number.
	 */
	public int getMaxProfileNodeNo() {
		// Stays 0 for an empty result, a null result set, or any exception.
		int aMaxProfileNodeNo = 0;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MAX_PROFILE_NODE_NO");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				if (aRSet.next()) {
					aMaxProfileNodeNo = aRSet.getInt(1);
				}
				aRSet.close();
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aMaxProfileNodeNo;
	}

	/**
	 * This method is used to retrieve the parent profile number while loading
	 * files
	 * 
	 * @param theParentSpecID
	 *            The parent spectrum ID
	 * @param theProfileType
	 *            The profile type
	 * @return int The parent profile number
	 */
	public int getParentProfileNo(int theParentSpecID, String theSelFileName, int theProfileType, String theFileType) {
		// Stays 0 when no row matches, the result set is null, or any exception occurs.
		int aParentProfileNodeNo = 0;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_PROFILE_NO");
			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			// The spectrum ID is substituted as quoted text, so 42 becomes '42'.
			aPMap.put("#SHEET_SCAN#", "'" + theParentSpecID + "'");
			aPMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				if (aRSet.next()) {
					aParentProfileNodeNo = aRSet.getInt(1);
				}
				aRSet.close();
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aParentProfileNodeNo;
	}

}
