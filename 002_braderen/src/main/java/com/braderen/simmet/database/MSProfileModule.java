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
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.SeqInternalFrame;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import com.braderen.simmet.data.PKLFileData;
import com.braderen.simmet.data.XlsData;
import java.util.Collections;
import java.util.Set;
import com.braderen.simmet.data.LoadScanData;
import com.braderen.simmet.data.LoadScanMZXMLData;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.util.HashSet;
import com.braderen.simmet.data.ProfileData;
import java.util.LinkedHashSet;
import com.braderen.simmet.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simmet.data.ParentProfileInfo;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.LoadScanMZIntensityData;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AgilentFileData;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.ProfileScanDetails;
import java.util.LinkedList;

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

	/**
	 * When true, every profile gets a DefaultParameter stored with it, whatever its precursor m/z
	 * or charge list, so both save methods always have one to read further down.
	 */
	private static boolean IS_ALWAYS_SAVE_DEFAULT_PARAM = true;

	/**
	 * Needed only by getMSMSProfileNoProfileNameMap when searched profiles are required; it must
	 * be non-null before that call.
	 */
	private TopFrame itsTopFrame;
	/**
	 * Percentage of the most intense peak that a peak must reach to be kept. For example, 5 with a
	 * maximum of 2000 gives a threshold of 100. At 0, every peak with non-negative intensity is
	 * kept.
	 */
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

	/**
	 * Returns the first column of the first row, or -1 when no row matches or the query fails.
	 * Single quotes are doubled so the name fits inside a SQL string literal.
	 */
	public int getFileNo(String theSelFileName, int theFileFormat)
	{
		int aFileNo = -1;

		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_NO");

			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theFileFormat));
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				if (aRSet.next()) aFileNo = aRSet.getInt(1);
				aRSet.close();
			}
		}
		catch(Exception theException){ theException.printStackTrace(); }

		return aFileNo;
	}

	/**
	 * Same lookup, also restricted by file type.
	 */
	public int getFileNo(String theSelFileName, int theFileFormat, String theFileType)
	{
		int aFileNo = -1;
		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_NO_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theFileFormat));
			aPMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				if (aRSet.next())
					aFileNo = aRSet.getInt(1);
				aRSet.close();
			}
		}
		catch(Exception theException){ theException.printStackTrace(); }

		return aFileNo;
	}

	@Override
	public List getAlreadyLoadedScanNoList(final String theSelFileName, final int theProfileType)
	{
		List aAlreadyLoadedScanNoList = new ArrayList();
		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SCAN_NO");

			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				while(aRSet.next()) { aAlreadyLoadedScanNoList.add(new Integer(aRSet.getString(1))); }
				aRSet.close();
			}
		}
		catch(Exception theException) { theException.printStackTrace(); }

		return aAlreadyLoadedScanNoList;
	}

	@Override
	public List getAlreadyLoadedScanNoList(final String theSelFileName, final int theProfileType, final String theFileType)
	{
		List aAlreadyLoadedScanNoList = new ArrayList();
		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SHEET_SCAN_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				while(aRSet.next()) { aAlreadyLoadedScanNoList.add(new Integer(aRSet.getString(1))); }
				aRSet.close();
			}
		}
		catch(Exception theException){ theException.printStackTrace(); }
		return aAlreadyLoadedScanNoList;
	}  
	
	/** To get the highest profile number */
	@Override
	public int getMaxProfileNumber() throws SQLException
	{
		int aMaxProfileNo = 0;
		String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "TOTAL_PROFILES_QRY");
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aRSet != null)
		{
			if (aRSet.next()) aMaxProfileNo = aRSet.getInt(1); // 1 -> column index
			aRSet.close();
		}

		return aMaxProfileNo;
	}
	/** function to get the Text profile details into the database. */
	public synchronized int addText(Vector theMByZIntensityVctr, int theProfileNo, ProfileDetails theProfileDetails)
	{
		int aLastProfileNo = -1;
		try
		{
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY"));
			aLastProfileNo = theProfileNo;

			List aChargeList = null;
			double aPrecursorIonMZ = 0.0d;
			// Vector layout: 2 name, 3 precursor m/z as Double, 4 charge as String, 7 MS level as
			// Integer. Name "S1", precursor 523.25 and charge "2" give "S1" + AT_THE_RATE_LBL +
			// "523.25" + "_2"; the format keeps at most four decimals, so 523.123456 prints as
			// 523.1235.
			String aProfileName = theMByZIntensityVctr.get(2).toString(); // Index 2 holds the profile name.
			if (theMByZIntensityVctr.size() > 3) // This means we have Precursor m/z specified.
			{
				aPrecursorIonMZ = ((Double) theMByZIntensityVctr.get(3)).doubleValue();
				if (aPrecursorIonMZ != 0.0) 
				{
					aProfileName += (MenuBundle.getValue("AT_THE_RATE_LBL") + new DecimalFormat("0.####").format(aPrecursorIonMZ));	
				}
				if (theMByZIntensityVctr.size() > 4) // This means we have charge state specified.
				{
					String aChargeState = ((String) theMByZIntensityVctr.get(4)).trim();
					// Charge "0" means no charge; the "_charge" suffix is added only when the
					// precursor is above 0.
					if (!"0".equals(aChargeState)) 
					{
						aChargeList = new ArrayList();
						aChargeList.add(new Integer(Integer.parseInt(aChargeState)));
						if (aPrecursorIonMZ > 0) aProfileName += ("_" + aChargeState);
					}
				}
			}

			if (!isNameUnique(aProfileName, 0) || !isSortedXLSProfileNameUnique(aProfileName))	
			{
				if(aPStmt != null) aPStmt.close();
				return -1;
			}

			// The new profile takes theProfileNo + 1, and that same number fills slots 1, 5, 7, 9,
			// 13 and 14.
			aLastProfileNo++;
			aPStmt.setInt(1, aLastProfileNo);
			aPStmt.setString(2, aProfileName);
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 0);
			aPStmt.setInt(5, aLastProfileNo);
			aPStmt.setInt(6, 0);
			aPStmt.setInt(7, aLastProfileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9, aLastProfileNo);
			aPStmt.setString(10, null);
			aPStmt.setString(11, null);
			aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
			aPStmt.setInt(13, aLastProfileNo);
			aPStmt.setInt(14, aLastProfileNo);
			aPStmt.setString(15, "");
			aPStmt.setString(16, "");

			// Index 7 is read unconditionally, so the vector needs at least 8 entries even though
			// indexes 3 and 4 are checked by size.
			int aMSLevel = ((Integer) theMByZIntensityVctr.get(7)).intValue();
			aPStmt.setInt(17, aMSLevel);

			DefaultParameter aDefaultParamObj = new DefaultParameter();

			aDefaultParamObj.setPrecursorMbyZ(aPrecursorIonMZ + "");
			aDefaultParamObj.setProfileName(aProfileName);
			aDefaultParamObj.setMSLevel(aMSLevel);

			if (aChargeList != null)
			{
				aDefaultParamObj.setChargeList(aChargeList);
				if (!aChargeList.isEmpty())
				{
					aDefaultParamObj.setSelChargeState(Integer.parseInt(aChargeList.get(0).toString()));
				}
			}

			aPStmt.setObject(18, aDefaultParamObj);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			Utility.openProfileDetailsStream(FileBundle.getValue("TEXT_FILES_FOLDER"), 0);

			Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails, 0, (theProfileDetails.getMByZList()).size());

			if(aPStmt != null) aPStmt.close();
		}
		catch(Exception theException) { theException.printStackTrace(); }

		// Runs after the catch, so the details stream is closed on success and on failure.
		Utility.closeProfileDetailsStream();
		return aLastProfileNo;
	}

	/** Method used to add T2D profile details into the database. */
	public synchronized int addT2D(Map theProfileMap, int theProfileNo, int theFileType, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams)
	{
		int aLastProfileNo = -1, aTXLXLSProfileType = 0, aChargeStateCount = 0;

		try
		{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY"));

			// Parameters equal for every profile are bound once before the loop; only 1, 2, 5, 7,
			// 9, 13, 14, 17 and 18 are rebound per profile, so any new per-profile column must be
			// set inside the loop.
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 12);
			aPStmt.setInt(6, 0);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setString(10, null);
			aPStmt.setString(11, null);
			aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
			aPStmt.setString(15, "");
			aPStmt.setString(16, "");

			aLastProfileNo = theProfileNo;

			Vector aMByZIntensityVctr = null;
			List aMyZList, aIntensityList;
			List aChargeList = null;
			List aFileChargeList = null;

			String aAtTheRateString = MenuBundle.getValue("AT_THE_RATE_LBL");
			double aPrecursorIonMZ = 0.0d;
			double aFilePrecursorIonMZ = 0.0d;

			double aMByZToValue=0.0d, aMinIntensityValue=0.0d;
			DefaultParameter aFileDefaultParamObj = null;
			DefaultParameter aDefaultParamObj =null;
			ProfileDetails aProfileDetails = null;

			Utility.openProfileDetailsStream(FileBundle.getValue("T2D_FILES_FOLDER"), 12);
			// Map keys are the strings "1" to size; a missing key gives a null vector and the
			// exception ends the load through the catch below.
			for(int i=0; i<theProfileMap.size(); i++)
			{
				aMByZIntensityVctr = (Vector) theProfileMap.get((new Integer(i+1)).toString());

				aMyZList = (List) aMByZIntensityVctr.get(0);
				aIntensityList = (List) aMByZIntensityVctr.get(1);

				aPrecursorIonMZ = 0.0d;
				String aProfileName = aMByZIntensityVctr.get(2).toString(); // Index 2 holds the profile name.
				String aChargeState = "0";
				aChargeList = null;

				aFilePrecursorIonMZ = 0.0d;
				aFileChargeList = null;

				if (aMByZIntensityVctr.size() > 3) // This means we have Precursor m/z specified.
				{
					aPrecursorIonMZ = ((Double) aMByZIntensityVctr.get(3)).doubleValue();
					if (aPrecursorIonMZ != 0.0) aProfileName += (aAtTheRateString + aDecimalFormat.format(aPrecursorIonMZ));
					if (aMByZIntensityVctr.size() > 4) // This means we have charge state specified.
					{
						aChargeState = ((String) aMByZIntensityVctr.get(4)).trim();
						if (!"0".equals(aChargeState)) 
						{
							aChargeList = new ArrayList();
							aChargeList.add(new Integer(Integer.parseInt(aChargeState)));
							if (aPrecursorIonMZ > 0.0) aProfileName += ("_" + aChargeState);
						}
					}

					// Indexes 5 and 6 hold the file precursor m/z and charge, kept apart from
					// indexes 3 and 4, which shape the profile name.
					if (aMByZIntensityVctr.size() > 5) aFilePrecursorIonMZ = ((Double) aMByZIntensityVctr.get(5)).doubleValue();
					if (aMByZIntensityVctr.size() > 6) // This means we have charge state specified.
					{
						// aChargeState is reused here after it has already been appended to the
						// name; only the file charge list reads the new value.
						aChargeState = ((String) aMByZIntensityVctr.get(6)).trim();
						if (!"0".equals(aChargeState)) 
						{
							aFileChargeList = new ArrayList();
							aFileChargeList.add(Integer.valueOf(Integer.parseInt(aChargeState)));
						}
					}
				}

				// A non-unique name also ends the load with -1 and leaves earlier profiles in
				// place.
				if (!isNameUnique(aProfileName, aTXLXLSProfileType) || !isSortedXLSProfileNameUnique(aProfileName))	
				{
					if(aPStmt != null) aPStmt.close();
					return -1;
				}

				aDefaultParamObj = null;
				int aMSLevel = ((Integer) aMByZIntensityVctr.get(7)).intValue();// 1 = MS, otherwise MS/MS
				// The flag is true, so this block always runs and aDefaultParamObj is set for
				// every profile.
				if(IS_ALWAYS_SAVE_DEFAULT_PARAM || aPrecursorIonMZ != 0.0d || aChargeList != null)
				{
					aDefaultParamObj = new DefaultParameter();
					
					aDefaultParamObj.setPrecursorMbyZ(aPrecursorIonMZ + "");
					aDefaultParamObj.setProfileName(aProfileName);
					aDefaultParamObj.setMSLevel(aMSLevel);
					if (aChargeList != null)
					{
						aDefaultParamObj.setChargeList(aChargeList);
						if (!aChargeList.isEmpty())
						{
							aDefaultParamObj.setSelChargeState(Integer.parseInt(aChargeList.get(0).toString()));
						}
					}
				}

				double aMByZFromValue=0.0;
				aMByZToValue=0.0; aMinIntensityValue=0.0;
				boolean aIsMByZFilteredByRange = false;

				List aNewMyZList = new ArrayList(), aNewIntensityList = new ArrayList(), aNewChargeList = new ArrayList();
				List aNoOfHitsList = new ArrayList(), aSelChargeList = new ArrayList();
				Double aMByZValue;
				Double aIntensityValue;

				boolean aIsChargeListNullOrEmpty = false;

				// Without range parameters both filters are off: the m/z bounds are ignored and
				// the minimum intensity stays 0, so every peak with intensity >= 0 is kept.
				if (theLoadScansSpecifyRangeParams != null)
				{
					// MS level 1 uses the MS settings; any other level uses the MS/MS settings.
					if (aMSLevel == 1) // For MS m/z
					{
						aIsMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMByZRange();
						if (aIsMByZFilteredByRange)
						{
							aMByZFromValue = theLoadScansSpecifyRangeParams.getMSMByZFromValue();
							aMByZToValue = theLoadScansSpecifyRangeParams.getMSMByZToValue();
						}

						if (theLoadScansSpecifyRangeParams.getIsMSIntensity()) aMinIntensityValue = theLoadScansSpecifyRangeParams.getMSIntensityValue();
					}
					else
					{
						aIsMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
						if (aIsMByZFilteredByRange)
						{
							aMByZFromValue = theLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
							aMByZToValue = theLoadScansSpecifyRangeParams.getMSMSMByZToValue();
						}

						if (theLoadScansSpecifyRangeParams.getIsMSMSIntensity()) aMinIntensityValue = theLoadScansSpecifyRangeParams.getMSMSIntensityValue();
					}
				}

				// If the default parameters carry no charge list, every kept peak gets a
				// one-element list holding the selected charge state, and all peaks of this
				// profile share that same list object.
				if((aDefaultParamObj != null)&&(aDefaultParamObj.getChargeList() == null || aDefaultParamObj.getChargeList().size()== 0 ))
				{
					aSelChargeList.add(new Integer(aDefaultParamObj.getSelChargeState()));
					aIsChargeListNullOrEmpty = true;
					
				}
				if (aMSLevel == 1) // For MS m/z
				{
					for (int j=0; j<aMyZList.size(); j++)
					{
						aMByZValue = (Double) aMyZList.get(j);
						aIntensityValue = (Double) aIntensityList.get(j);

						// The m/z range is inclusive at both ends, e.g. from 100 to 200 keeps
						// 100.0 and 200.0.
						if (!aIsMByZFilteredByRange || (aMByZValue >= aMByZFromValue && aMByZValue <= aMByZToValue))
						{
							if (aIntensityValue >= aMinIntensityValue)
							{
								aNewMyZList.add(aMByZValue);
								aNewIntensityList.add(aIntensityValue);
								aNoOfHitsList.add(new Integer(0));
								
								if(aIsChargeListNullOrEmpty==true)
								{
									aNewChargeList.add(aSelChargeList);
									aChargeStateCount +=  aSelChargeList.size();
								}
								else
								{
							         aNewChargeList.add(aDefaultParamObj.getChargeList());
							         aChargeStateCount += aDefaultParamObj.getChargeList().size();
								}
							}
						}
					}
				}
				else
				{
					for (int j=0; j<aMyZList.size(); j++)
					{
						aMByZValue = (Double) aMyZList.get(j);
						aIntensityValue = (Double) aIntensityList.get(j);

						if (!aIsMByZFilteredByRange || (aMByZValue >= aMByZFromValue && aMByZValue <= aMByZToValue))
						{
							if (aIntensityValue >= aMinIntensityValue)
							{
								aNewMyZList.add(aMByZValue);
								aNewIntensityList.add(aIntensityValue);
								aNoOfHitsList.add(new Integer(0));
								
								if(aIsChargeListNullOrEmpty==true)
								{
									aNewChargeList.add(aSelChargeList);
									aChargeStateCount +=  aSelChargeList.size();
								}
								else
								{
							         aNewChargeList.add(aDefaultParamObj.getChargeList());
							         aChargeStateCount += aDefaultParamObj.getChargeList().size();
								}
							}
						}
					}
				}

				// A profile whose peaks are all filtered out ends the whole load with -1; profiles
				// inserted in earlier iterations stay in the database.
				if (aNewMyZList.size() == 0)
				{
					if(aPStmt != null) aPStmt.close();
					return -1;
				}
				aLastProfileNo++;
				aPStmt.setInt(1, aLastProfileNo);
				aPStmt.setString(2, aProfileName);
				aPStmt.setInt(5, aLastProfileNo);
				aPStmt.setInt(7, aLastProfileNo);
				aPStmt.setInt(9, aLastProfileNo);
				aPStmt.setInt(13, aLastProfileNo);
				aPStmt.setInt(14, aLastProfileNo);
				aPStmt.setInt(17, aMSLevel);
				aPStmt.setObject(18, aDefaultParamObj);
				if(IS_ALWAYS_SAVE_DEFAULT_PARAM || aPrecursorIonMZ != 0.0d || aChargeList != null)
				{
					aFileDefaultParamObj = new DefaultParameter();
					
					aFileDefaultParamObj.setPrecursorMbyZ(aFilePrecursorIonMZ + "");
					aFileDefaultParamObj.setMSLevel(aMSLevel);
					if (aFileChargeList != null)
					{
						aFileDefaultParamObj.setChargeList(aFileChargeList);
						if (!aFileChargeList.isEmpty())
						{
							aFileDefaultParamObj.setSelChargeState(Integer.parseInt(aFileChargeList.get(0).toString()));
						}
					}
				}

				PAppDataBase.getDatabase().executeUpdate(aPStmt);

				aProfileDetails = new ProfileDetails();
				aProfileDetails.setMByZList(aNewMyZList);
				aProfileDetails.setIntensityList(aNewIntensityList);
				aProfileDetails.setChargeList(aNewChargeList);
				aProfileDetails.setNoOfHitsList(aNoOfHitsList);
               
				Utility.writeRAWDataProfileDetails(aLastProfileNo, aProfileDetails, 12,aChargeStateCount);
				// aChargeStateCount sums the charge entries of the kept peaks, e.g. 3 kept peaks
				// with one charge each give 3; it is reset after each write so every profile gets
				// its own count.
				aChargeStateCount=0;
			}

			if(aPStmt != null) aPStmt.close();
		}
		catch(Exception theException){ theException.printStackTrace();}

		Utility.closeProfileDetailsStream();
		return aLastProfileNo;
	}

	/**
	 * Saves the PKL profiles held in the given map, together with their peak
	 * details, in the Database. Returns the last profile number used, or -1
	 * when a profile is rejected or its name is not unique.
	 */

	public synchronized int addPKLData(Map theProfileMap, int theFileType,boolean isPrecursor,
	                                   int theLastProfileNo, List theRejectedPrecursorMByZList)
	{
	    // Starts at the caller's number, so it comes back unchanged for an empty map or when an
	    // exception is thrown before the first insert.
	    int aLastProfileNo = theLastProfileNo;
	    try
		{
			String aQuery                       = null;
			PreparedStatement aPStmt            = null;

			aQuery   = PAppDataBase.getQueryManager().getQuery(itsSectionName,"ADD_PKL_PROPS_QRY");
			aPStmt   = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			String aProfileDtlsQuery            = PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS","ADD_PROPS_QRY");
			PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
			List aChargeList                    = null;
			List aFileChargeList                =  null;
			String aChargeState                 = "0";
			String aFileChargeState             =  "0";
			String aPKLPrecursorNodeName        = MenuBundle.getValue("PKL_FILE_PRECURSORNODE_NAME");
			DecimalFormat aDecimalFormat        = new DecimalFormat("0.####");
			Set aKeySet                         = theProfileMap.keySet();
			Iterator akeySetIterator            = aKeySet.iterator();
			double aPrecursorIonMZ              = 0.0;
			double aFilePrecursorIonMZ          = 0.0;
			final int aDefaultChargeState       = 1;
			int aPKLProfileType                 = 4;
			DefaultParameter aDefaultParamObj   = null;

			for(int i=0;i<theProfileMap.size();i++)
			{
				// Vector layout: 0 is the PKLFileData, 1 the original name, 2 the precursor m/z
				// (Double), 3 the charge state (String), 4 the file precursor m/z, 5 the file
				// charge state and 6 the MS level (Integer).
				Vector aPKLFileDataAndNameVector = (Vector)theProfileMap.get(akeySetIterator.next());
				PKLFileData aPKLFileDataObj      = (PKLFileData)aPKLFileDataAndNameVector.get(0);
				String aProfileName              = aPKLFileDataAndNameVector.get(1).toString();
				aPrecursorIonMZ                  = ((Double)aPKLFileDataAndNameVector.get(2)).doubleValue();

				// A precursor m/z dropped below threshold by an earlier precursor profile ends the
				// whole call with -1. Profiles inserted earlier in this loop stay in the Database.
				if(theRejectedPrecursorMByZList.size() > 0 && theRejectedPrecursorMByZList.contains(new Double(aPrecursorIonMZ)))
					return -1;

				List aMyZList                   = aPKLFileDataObj.getMbyZList();
				List aIntensityList             = aPKLFileDataObj.getIntensityList();
				List aRetentionTimeList         = aPKLFileDataObj.getRetentionTimeList();
				List aDriftTimeList             = aPKLFileDataObj.getDriftTimeList();
				// Reuses the file number of an existing profile of this name, or else takes the
				// number after the last profile.
				int aLastFileNo                 = getFileNo(aProfileName,aPKLProfileType);

				if(aLastFileNo == -1)
					aLastFileNo = aLastProfileNo + 1;

				aChargeList            =  null;
				aFilePrecursorIonMZ    = 0.0;
				aFileChargeState       = "0";
				aFileChargeList        = null;
				aChargeState           = ((String)aPKLFileDataAndNameVector.get(3)).trim();
				double aRetentionTime  = aPKLFileDataObj.getRetentionTime();

				// Non-precursor profiles are renamed to their precursor m/z with at most four
				// decimals, e.g. 523.27649 gives "523.2765" and 500.0 gives "500". Precursor
				// profiles always take the node name from MenuBundle.
				if(aPrecursorIonMZ > 0)
				{
					if(isPrecursor)
						aProfileName = aPKLPrecursorNodeName;
					else
						aProfileName = aDecimalFormat.format(aPrecursorIonMZ);
				}
				else if(isPrecursor)
					aProfileName = aPKLPrecursorNodeName;

				// With a retention time the suffix is "_charge_rt", and charge 0 becomes the
				// default 1, e.g. "523.2765_1_12.5". A negative charge adds only the retention
				// time. A non-numeric charge throws NumberFormatException, which the outer catch
				// prints.
				if( !isPrecursor && aRetentionTime != 0.0)
				{
					if(Integer.parseInt(aChargeState) > 0)
						aProfileName+=("_"+aChargeState+"_"+aDecimalFormat.format(aRetentionTime));
					else if(Integer.parseInt(aChargeState) == 0)
						aProfileName += ("_"+aDefaultChargeState+"_"+aDecimalFormat.format(aRetentionTime));
					else
						aProfileName += ("_"+aDecimalFormat.format(aRetentionTime));
				}
				else
				{
					if( isPrecursor)
					{
						aProfileName = aPKLPrecursorNodeName;
					}
					else
					{
						// Without a retention time only "_charge" is added, and a negative charge
						// adds nothing.
						if(Integer.parseInt(aChargeState) > 0)
							aProfileName += ("_"+aChargeState);
						else if(Integer.parseInt(aChargeState) == 0)
							aProfileName += ("_"+aDefaultChargeState);
					}
				}

				// On a name clash, both statements are closed before returning -1.
				if(!isProfileNameUnique(aProfileName,aPKLProfileType,aPKLFileDataAndNameVector.get(1).toString()))
				{
					if(aPStmt != null && aProfileDtlsPStmt != null)
					{
						aPStmt.close();
						aProfileDtlsPStmt.close();
					}
					return -1;
				}

				aFilePrecursorIonMZ    = ((Double)aPKLFileDataAndNameVector.get(4)).doubleValue();
				aFileChargeState       = ((String)aPKLFileDataAndNameVector.get(5)).trim();

				// Sorts a copy so the intensity list keeps its order, matching the m/z list index
				// for index. An empty list leaves the maximum, and so the threshold, at 0.
				List aTempList = new ArrayList(aIntensityList);
				Collections.sort(aTempList);
				double aMaxIntensity = 0;
				if(aTempList.size() > 0)
					aMaxIntensity = ((Double)aTempList.get(aTempList.size()-1)).doubleValue();
				aTempList = null;
				double aThresholdIntensity = ((double)itsRelIntensity/100)*aMaxIntensity;
				// One increment per profile. The same number fills several id columns of the row.
				aLastProfileNo++; 
				aPStmt.setInt(1,aLastProfileNo);
				aPStmt.setString(2,aProfileName);
				aPStmt.setInt(3,0);
				aPStmt.setInt(4,aPKLProfileType);
				aPStmt.setInt(5,aLastProfileNo);
				aPStmt.setInt(6,0);
				aPStmt.setInt(7,aLastProfileNo);
				aPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
				aPStmt.setInt(9,aLastProfileNo);

				// Column 10 is 1 for a precursor, 0 when the profile has peaks and 2 when it has
				// no m/z values.
				if(isPrecursor)
					aPStmt.setInt(10,1);
				else
				{
					if(aMyZList.size() > 0)
						aPStmt.setInt(10,0);
					else
						aPStmt.setInt(10,2);
				}

				aPStmt.setString(11,aPKLFileDataAndNameVector.get(1).toString());
				aPStmt.setString(12,"");
				aPStmt.setString(13,TopFrame.ProfileFileFilter.getFilterName());
				aPStmt.setInt(14,aLastProfileNo);
				aPStmt.setInt(15,aLastFileNo);
				aPStmt.setString(16,aPKLFileDataAndNameVector.get(1).toString());
				aPStmt.setString(17,"");

				// Stays -1 in the row when no DefaultParameter is built.
				int aMSLevel = -1;
				aDefaultParamObj = null;
				if(IS_ALWAYS_SAVE_DEFAULT_PARAM || aPrecursorIonMZ != 0)
				{
					aDefaultParamObj = new DefaultParameter();
					aDefaultParamObj.setProfileName(aProfileName);

					if(!isPrecursor)
					{
						aDefaultParamObj.setRetentionTime(aRetentionTime+"");
						aDefaultParamObj.setDriftTime(aPKLFileDataObj.getDriftTime()+"");
						aDefaultParamObj.setPrecursorMbyZ(aPrecursorIonMZ+"");
						aDefaultParamObj.setPrecursorIntensity(aPKLFileDataObj.getIntensity()+"");
					}

					aMSLevel = ((Integer)aPKLFileDataAndNameVector.get(6)).intValue();
					aDefaultParamObj.setMSLevel(aMSLevel);

                    aChargeList = aPKLFileDataObj.getChargeStateList();
					if(aChargeList != null)
						aDefaultParamObj.setChargeList(aChargeList);

					if(!aChargeState.equals("0") && !isPrecursor)
						aDefaultParamObj.setSelChargeState(Integer.parseInt(aChargeState));

					DefaultParameter aFileDefaultParamObj = new DefaultParameter();
					aFileDefaultParamObj.setPrecursorMbyZ(aFilePrecursorIonMZ+"");
					aFileDefaultParamObj.setMSLevel(aMSLevel);
					aFileChargeList            = aPKLFileDataObj.getChargeStateList();

					if(aFileChargeList != null)
						aFileDefaultParamObj.setChargeList(aFileChargeList);

					if(!aFileChargeState.equals("0"))
						aFileDefaultParamObj.setSelChargeState(Integer.parseInt(aFileChargeState));
				}

				aPStmt.setInt(18,aMSLevel);
				aPStmt.setObject(19,aDefaultParamObj);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);

				List aNewMyZList             = new ArrayList();
                List aNewIntensityList       = new ArrayList();
				List aNewChargeList          = new ArrayList();
				List aTempChrgeList          = null;
				List aNewRetentionTimeList   = new ArrayList();
				List aNewDriftTimeList       = new ArrayList();
				List aNoOfHitsList           = new ArrayList();
				// Index j is read from the m/z, intensity, charge, retention time and drift time
				// lists alike, so all must be at least as long as the m/z list. Precursor peaks
				// below threshold are recorded in the rejected list, and later profiles check it.
				for(int j=0;j<aMyZList.size();j++)
				{
					if(((Double)aIntensityList.get(j)).doubleValue() >= aThresholdIntensity)
					{
						aNewMyZList.add((Double)aMyZList.get(j));
                        aNewIntensityList.add((Double)aIntensityList.get(j));
						aTempChrgeList = new ArrayList();
						aTempChrgeList.add((Integer)aChargeList.get(j));
						aNewChargeList.add(aTempChrgeList);
						aNewRetentionTimeList.add((Double)aRetentionTimeList.get(j));
						aNewDriftTimeList.add((Double)aDriftTimeList.get(j));
						aNoOfHitsList.add(new Integer(0));
					}
					else if(isPrecursor)
						theRejectedPrecursorMByZList.add((Double)aMyZList.get(j));

				}

				ProfileDetails aProfileDetails = new ProfileDetails();
				List aSelChargeList            = new ArrayList();
				if(aDefaultParamObj.getChargeList() == null || aDefaultParamObj.getChargeList().size() == 0)
					aSelChargeList.add(new Integer(aDefaultParamObj.getSelChargeState()));

				if(aNewMyZList.size() > 0 && aDefaultParamObj != null)
				{
					for(int k=0;k<aNewMyZList.size();k++)
					{
						if(aDefaultParamObj.getChargeList() != null && aDefaultParamObj.getChargeList().size() != 0)
							aNewChargeList.add(aDefaultParamObj.getChargeList());
						else
							aNewChargeList.add(aSelChargeList);
					}
				}

				aProfileDetails.setMByZList(aNewMyZList);
				aProfileDetails.setIntensityList(aNewIntensityList);
				aProfileDetails.setChargeList(aNewChargeList);
				aProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
				aProfileDetails.setDriftTimeList(aNewDriftTimeList);
				aProfileDetails.setNoOfHitsList(aNoOfHitsList);

				// The details row is keyed by the same profile number as the property row just
				// inserted.
				aProfileDtlsPStmt.setInt(1,aLastProfileNo);
				aProfileDtlsPStmt.setObject(2,aProfileDetails);

				PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
			}

			// Statements are closed here only when the loop completes. After an exception, the
			// catch only prints it.
			if(aPStmt != null && aProfileDtlsPStmt != null)
			{
				aPStmt.close();
				aProfileDtlsPStmt.close();
			}
		}catch(Exception theException){theException.printStackTrace();}

	    return aLastProfileNo;
	}

	/**
	 * Saves the XLS profiles held in the given map in the Database and writes
	 * their peak details to the profile details stream. Returns a list holding
	 * the number of the first profile added.
	 */

	public synchronized List addXls(Map theProfileMap, String theSelFileName)
	{
	    // Holds at most one entry, the number of the first profile inserted. It is empty if
	    // nothing was inserted.
	    List aProfileNoList         = new ArrayList();
		try
		{
			DecimalFormat aDecimalFormat    = new DecimalFormat("0.####");
			String aQuery                   = null;
			PreparedStatement aPStmt        = null;

			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"ADD_PROPS_QRY");
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			// Numbering starts above the larger of the last profile number and the last sort
			// profile number, so new numbers clash with neither.
			int aLastProfileNo = lastProfileNo();
			int aLastSortProfileNo  = getLastSortProfileNo();
			int aXLSProfileType    = 4;

			if(aLastSortProfileNo > aLastProfileNo)
				aLastProfileNo = aLastSortProfileNo;

			// One file number is shared by every sheet and child profile of this file.
			int aLastFileNo = getFileNo(theSelFileName,aXLSProfileType);
			if(aLastFileNo == -1)
				aLastFileNo = aLastProfileNo + 1;

			List aSheetNoList                   = new ArrayList(theProfileMap.keySet());
			int i = 0;
			int aChargeStateCount = 0;
			String aAtTheRateString             = MenuBundle.getValue("AT_THE_RATE_LBL");
			// The stream is closed after the catch, so it is closed even when an exception ends
			// the loop.
			Utility.openProfileDetailsStream(theSelFileName, aXLSProfileType);

			for(;i<aSheetNoList.size();i++)
			{
				Integer aParentSheetNo= (Integer)aSheetNoList.get(i);

				if(i >= aSheetNoList.size())
					break;

				ArrayList aChildXlsDataObjList   = (ArrayList)theProfileMap.get(aParentSheetNo);

				for(int j=0;j<aChildXlsDataObjList.size();j++)
				{
					XlsData aChildXlsDataObj         = (XlsData)aChildXlsDataObjList.get(j);

					List aMyZList                    = aChildXlsDataObj.getMbyZList();
					List aIntensityList              = aChildXlsDataObj.getIntensityList();
					// Names become "file_child", then get the MenuBundle label plus the precursor
					// m/z when that is above 0, and "_charge" when the first charge is not "0".
					aChildXlsDataObj.setProfileName(theSelFileName+"_"+aChildXlsDataObj.getProfileName());
					List aTempList = new ArrayList(aIntensityList);
					Collections.sort(aTempList);
					double aMaxIntensity = ((Double)aTempList.get(aTempList.size()-1)).doubleValue();
					aTempList = null;
					double aThresholdIntensity = ((double)itsRelIntensity/100)*aMaxIntensity;

					DefaultParameter aDefaultParamObj=null;
					String aProfileNameSuffix=aAtTheRateString;

					if(aChildXlsDataObj.getPrecursorMbyZ() > 0)
					{
						aProfileNameSuffix+=(aDecimalFormat.format(aChildXlsDataObj.getPrecursorMbyZ()));
						if(aChildXlsDataObj.getChargeList() != null && !aChildXlsDataObj.getChargeList().isEmpty())
						{
							if(!"0".equals(aChildXlsDataObj.getChargeList().get(0).toString()))
								aProfileNameSuffix+=("_"+aChildXlsDataObj.getChargeList().get(0).toString());
						}

						aChildXlsDataObj.setProfileName(aChildXlsDataObj.getProfileName()+aProfileNameSuffix);
					}

					// Numbers run on across all sheets, one per child profile.
					aLastProfileNo++;

					aPStmt.setInt(1,aLastProfileNo);
					aPStmt.setString(2,aChildXlsDataObj.getProfileName());
					aPStmt.setInt(3,0);
					aPStmt.setInt(4,aXLSProfileType);
					// The node number is read afresh for each row, after the previous insert.
					aPStmt.setInt(5,getMaxProfileNodeNo()+1);
					aPStmt.setInt(6,0);
					aPStmt.setInt(7,aLastFileNo);
					aPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
					aPStmt.setInt(9,aLastProfileNo);

					aPStmt.setString(10,theSelFileName);
					aPStmt.setString(11,"");
					aPStmt.setString(12,TopFrame.ProfileFileFilter.getFilterName());
					aPStmt.setInt(13,aLastProfileNo);
					aPStmt.setInt(14,aLastFileNo);
					aPStmt.setString(15,theSelFileName);
					aPStmt.setString(16,"");
					if(aProfileNoList.isEmpty())
					    aProfileNoList.add(new Integer(aLastProfileNo));

					if(IS_ALWAYS_SAVE_DEFAULT_PARAM || aChildXlsDataObj.getPrecursorMbyZ() != 0 || ( aChildXlsDataObj.getChargeList() != null && !aChildXlsDataObj.getChargeList().isEmpty()) )
					{
						aDefaultParamObj = new DefaultParameter();
						aDefaultParamObj.setProfileName(aChildXlsDataObj.getProfileName());
						aDefaultParamObj.setMSLevel(aChildXlsDataObj.getMSLevel());
						aDefaultParamObj.setPrecursorMbyZ(aChildXlsDataObj.getPrecursorMbyZ()+"");

						if(aChildXlsDataObj.getChargeList() != null && !aChildXlsDataObj.getChargeList().isEmpty())
						{
						    // Charge strings are converted to Integer and set only when the first
						    // charge is not "0". The first one becomes the selected charge.
						    if(!"0".equals(aChildXlsDataObj.getChargeList().get(0).toString()))
						    {
						        List aIntegerChargeStateList = null;

						        if(aChildXlsDataObj.getChargeList() != null)
						        {
									aIntegerChargeStateList = new ArrayList();
									for(int k = 0;k< aChildXlsDataObj.getChargeList().size();k++)
										aIntegerChargeStateList.add(new Integer(aChildXlsDataObj.getChargeList().get(k).toString()));
								}
								aDefaultParamObj.setChargeList(aIntegerChargeStateList);

								aDefaultParamObj.setSelChargeState(Integer.parseInt(aChildXlsDataObj.getChargeList().get(0).toString()));
						    }
						}

						aDefaultParamObj.setWatersXlsFuncValue(aChildXlsDataObj.getFuncValue());
					}

					aPStmt.setInt(17,aChildXlsDataObj.getMSLevel());
					aPStmt.setObject(18,aDefaultParamObj);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);

					List aNewMyZList             = new ArrayList();
					List aNewIntensityList       = new ArrayList();
					List aNewChargeList          = new ArrayList();
                    List aNoOfHitsList           = new ArrayList();

					// Only m/z and intensity are filtered here; XLS data carries no retention or
					// drift times.
					for(int k=0;k<aMyZList.size();k++)
					{
						if(((Double)aIntensityList.get(k)).doubleValue() >= aThresholdIntensity)
						{
							aNewMyZList.add((Double)aMyZList.get(k));
							aNewIntensityList.add((Double)aIntensityList.get(k));
							aNoOfHitsList.add(new Integer(0));
						}
					}

					ProfileDetails aProfileDetails = new ProfileDetails();
					List aSelChargeList            = new ArrayList();
					if(aDefaultParamObj.getChargeList() == null || aDefaultParamObj.getChargeList().size() == 0)
						aSelChargeList.add(new Integer(aDefaultParamObj.getSelChargeState()));

					if(aNewMyZList.size() > 0 && aDefaultParamObj != null)
					{
						for(int k=0;k<aNewMyZList.size();k++)
						{
							if(aDefaultParamObj.getChargeList() != null && aDefaultParamObj.getChargeList().size() != 0)
							{
								aNewChargeList.add(aDefaultParamObj.getChargeList());
								// The count runs on across every child of every sheet and is
								// passed as a running total with each profile.
								aChargeStateCount += aDefaultParamObj.getChargeList().size();
							}
							else
							{
								aNewChargeList.add(aSelChargeList);
								aChargeStateCount += aSelChargeList.size();
							}
						}
					}

					aProfileDetails.setMByZList(aNewMyZList);
					aProfileDetails.setIntensityList(aNewIntensityList);
					aProfileDetails.setChargeList(aNewChargeList);
					aProfileDetails.setNoOfHitsList(aNoOfHitsList);

					// Written to the details stream opened before the loop, not through a prepared
					// statement.
					Utility.writeRAWDataProfileDetails(aLastProfileNo, aProfileDetails, aXLSProfileType, aChargeStateCount);
				}
			}

			if(aPStmt != null)
			{
				aPStmt.close();
			}

		}catch(Exception theException){theException.printStackTrace();}
		Utility.closeProfileDetailsStream();

	    return aProfileNoList;
	}


	/**
     * Adds the profile entry of one scan into the profile table and writes its profile details.
     * @param theParentScanNo Scan number used in the profile name and as referred scan number.
     * @param theLastProfileNo Last assigned profile number.
     * @param theLoadScanData Loaded scan data providing ion mode, BPC and TIC.
     * @param theScanDataObj Represents the data of the scan.
     * @param theProgressBarDlg Dialog represents the progress bar dialog.
     * @param theSelFileName Name of the selected file.
     * @param theAddMSProfileInfoPStmt Statement inserting the profile entry.
     * @param theProfileDtlsPStmt Statement for profile details.
     * @param theProfileDetails Profile details to be written.
     * @param theChargeStateCount Number of charge states.
     * @return the assigned profile number, or theLastProfileNo if the insert failed.
     **/
    public synchronized int addMZData(Integer theParentScanNo, int theLastProfileNo,
     LoadScanData theLoadScanData, 
    				ScanData theScanDataObj, SMProgressBarDlg theProgressBarDlg,String theSelFileName, PreparedStatement theAddMSProfileInfoPStmt,
                    		PreparedStatement theProfileDtlsPStmt, ProfileDetails theProfileDetails, int theChargeStateCount)
	{
		// The number is claimed before anything can fail. The catch block hands back
		// theLastProfileNo only when the insert did not run, so callers that chain the return
		// value never skip a number.
		int aProfileNo = theLastProfileNo + 1;
    	boolean aIsAddSuccessfully = false;
    	try
    	{
    		// Drops trailing zeros and keeps at most four decimals, so 500.0 is written as "500"
    		// and 445.1 as "445.1".
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
    		int aParentProfileNo = 0;
    		String aProfileName = "";
        	// Parameters 3, 4, 5, 7, 8, 12, 14 and 16 are not set here. JDBC keeps earlier values
        	// on a reused statement, so the caller must have set them.
        	theAddMSProfileInfoPStmt.setInt(1,aProfileNo);
        	//Set Profile Name in the format SCAN_ID@PRECRUSOR_MZ_CHARGE_DEFAULT_CHARGE
        	String aChargeTemp = "";
	       	// The charge suffix is added only when charges exist and the precursor is positive.
	       	// For example, scan 12, precursor 445.1 and default charge 2 give SCAN label + "12" +
	       	// AT label + "445.1_2". A precursor of 0 or below names the profile by scan number
	       	// alone.
	       	if((theScanDataObj.getChargeStateList() != null)&&(theScanDataObj.getChargeStateList().size() != 0))
        	{
        		aChargeTemp = "" + theScanDataObj.getDefaultChargeState();
        		if(theScanDataObj.getPrecursorMZ() > 0)
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") + 
    				aDecimalFormat.format(theScanDataObj.getPrecursorMZ()) + "_" + aChargeTemp;
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
        		}
        		else
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	        	}
        	}
	    	else if(theScanDataObj.getPrecursorMZ() > 0)
	    	{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") + 
    				aDecimalFormat.format(theScanDataObj.getPrecursorMZ());
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}
	    	else
	    	{
	    		aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
	    		theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}

    	    // The level argument 2 and the profile filter name select where the parent spectrum's
    	    // profile is looked up.
    	    aParentProfileNo = getParentProfileNo(theScanDataObj.getParentSpecID(), 
    	    							theSelFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
    	    //Parent Profile No contains the parent profile no of level one elements.
    	    theAddMSProfileInfoPStmt.setInt(6,aParentProfileNo);
        	//Set ReferrredEntryRecNo
        	theAddMSProfileInfoPStmt.setInt(9,aProfileNo);
        	//Set ReferrredTypeFilename
        	theAddMSProfileInfoPStmt.setString(10,theSelFileName);
        	//Set ReferrredTypeScanNo (Profiles are distinct for file, else unique scan Nos)
        	theAddMSProfileInfoPStmt.setString(11,theParentScanNo + "");
        	//Set ReferrredFileTypeCodeRecNo
        	theAddMSProfileInfoPStmt.setInt(13,aProfileNo);
        	//Set ReferredFilterName
        	theAddMSProfileInfoPStmt.setString(15,theSelFileName);
        	
        	DefaultParameter aDefaultParamObj = new DefaultParameter();
        	List aIntegerChargeStateList = null;
	    	if(theScanDataObj.getChargeStateList() != null)
        	{
	    		// Each charge entry is rebuilt as an Integer from its text form, so every element
	    		// must print as a whole number. Otherwise NumberFormatException reaches the catch
	    		// block and no profile is added. A null list stays null and an empty list gives an
	    		// empty list.
	    		aIntegerChargeStateList = new ArrayList();
	    		for(int j=0; j<theScanDataObj.getChargeStateList().size();j++)
	    		{
		    		aIntegerChargeStateList.add(new Integer(theScanDataObj.getChargeStateList().get(j).toString()));
	    		}
        	}
	    	aDefaultParamObj.setChargeList(aIntegerChargeStateList);
	    	aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
	    	
	    	// Zero counts here although the name test above needs a positive value. A negative
	    	// precursor leaves the precursor m/z unset.
	    	if(theScanDataObj.getPrecursorMZ() >= 0)
    		{
    			aDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getPrecursorMZ() + "");
    		}
    		aDefaultParamObj.setProfileName(aProfileName);
    		aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aDefaultParamObj.setIonMode(theLoadScanData.getIonMode());
    		aDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    		aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
    		
    		aDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
    		aDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		aDefaultParamObj.setBPC(theLoadScanData.getBPC());
    		aDefaultParamObj.setTIC(theLoadScanData.getTIC());
    			
    		aDefaultParamObj.setInstrumentType(theScanDataObj.getInstrumentType());
    		aDefaultParamObj.setCollisionEnergy(theScanDataObj.getCollisionEnergy());
    		aDefaultParamObj.setIonisation(theScanDataObj.getIonisation());
    		aDefaultParamObj.setMassAnalyzer(theScanDataObj.getMassAnalyzer());
    		aDefaultParamObj.setInstrument(theScanDataObj.getInstrument());
    		
    		DefaultParameter aFileDefaultParamObj = new DefaultParameter();
    		aFileDefaultParamObj.setProfileName(aProfileName);
    		aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ() + "");
    		aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
    		aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aFileDefaultParamObj.setIonMode(theLoadScanData.getIonMode()); //Scan Data does not have iontype;
    		aFileDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    		aFileDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aFileDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		aFileDefaultParamObj.setBPC(theLoadScanData.getBPC());
    		aFileDefaultParamObj.setTIC(theLoadScanData.getTIC());

        	//Set MSLevel
        	theAddMSProfileInfoPStmt.setInt(17, theScanDataObj.getMSLevel());
        	//Set default parameters.
        	theAddMSProfileInfoPStmt.setObject(18, aDefaultParamObj);

             PAppDataBase.getDatabase().executeUpdate(theAddMSProfileInfoPStmt);
             // Set right after the insert. An exception from the details write or the progress bar
             // then keeps aProfileNo, because the profile row already exists under it.
             aIsAddSuccessfully = true;
		    	//Enter data into ProfileDtls
		    	Utility.writeRAWDataProfileDetails(aProfileNo, theProfileDetails, 2, theChargeStateCount);
             theProgressBarDlg.increasePRogressBarValue();
    	}
    	catch(Exception theException)
    	{
    		theException.printStackTrace();
    		if(!aIsAddSuccessfully)
    		{
    			aProfileNo = theLastProfileNo;
    		}
    	}
    	return aProfileNo;
	}

    /**
     * Writes one profile from an already built DefaultParameter using three statements: profile
     * entry, default parameter and profile details. Unlike addMZData, the caller supplies the
     * profile number and this method does not derive it. Returns true only when all three updates
     * ran. A false result can still leave the earlier rows written, because the updates run one
     * after another with no rollback here.
     */
    public boolean addAgilentData(int theProfileNo, int theScanNo,String theSelFileName, 
    	DefaultParameter theDefaultParameter, ProfileDetails theProfileDetails,
    	PreparedStatement theMSProfileInfoPStmt, PreparedStatement theProfileDtlsPStmt, PreparedStatement theDefaultParamPStmt)
    {
    	boolean aIsAddedSuccessfully = false;
    	try
    	{

        	theMSProfileInfoPStmt.setInt(1,theProfileNo);
  	
        	// The profile name is taken from theDefaultParameter as given and is not checked here
        	// for uniqueness.
        	theMSProfileInfoPStmt.setString(2, theDefaultParameter.getProfileName());

        	//Set ReferrredEntryRecNo
    	    theMSProfileInfoPStmt.setInt(9,theProfileNo);
        	theMSProfileInfoPStmt.setString(10,theSelFileName);
        	//Set ReferrredTypeScanNo (Profiles are distinct for file, else unique scan Nos)
        	theMSProfileInfoPStmt.setString(11,theScanNo + "");
        	//Set ReferrredFileTypeCodeRecNo
        	theMSProfileInfoPStmt.setInt(13,theProfileNo);
        	//Set ReferredFilterName
        	theMSProfileInfoPStmt.setString(15,theSelFileName);

        	//Set MSLevel
        	theMSProfileInfoPStmt.setInt(17, theDefaultParameter.getMSLevel());
        	//Set default parameters.
        	theMSProfileInfoPStmt.setObject(18, theDefaultParameter);
             PAppDataBase.getDatabase().executeUpdate(theMSProfileInfoPStmt);
             
             //Set Default Parameters Info
             theDefaultParamPStmt.setInt(1, theProfileNo);
             // The same parameter object fills columns 4 and 5.
             theDefaultParamPStmt.setObject(4, theDefaultParameter);
             theDefaultParamPStmt.setObject(5, theDefaultParameter);
        	 PAppDataBase.getDatabase().executeUpdate(theDefaultParamPStmt);
              
             theProfileDtlsPStmt.setInt(1, theProfileNo);
             theProfileDtlsPStmt.setObject(2, theProfileDetails);
        	 PAppDataBase.getDatabase().executeUpdate(theProfileDtlsPStmt);
        	 aIsAddedSuccessfully = true;
    	}
    	catch(Exception theException)
    	{
    		aIsAddedSuccessfully = false;
    		theException.printStackTrace();
    	}
    	return aIsAddedSuccessfully;
    }
    
    /**
     * Same flow as addMZData for mzXML input. The default parameters also carry the peak count and
     * base peak m/z and intensity from the loaded mzXML data. The return value is the new last
     * profile number, or theLastProfileNo when the insert did not happen.
     */
    public synchronized int addMzXML(Integer theParentScanNo,	LoadScanMZXMLData theLoadScanMzXMLData,
			ScanData theScanDataObj, SMProgressBarDlg theProgressBarDlg,
			String theSelFileName, int theLastProfileNo,
			PreparedStatement theAddMSProfileInfoPStmt,
			PreparedStatement theAddProfileDtlsPStmt,
			ProfileDetails theProfileDetails, int theChargeStateCount)
    {
    	int aLastProfileNo = theLastProfileNo;
	    boolean aIsAddSuccessfully = false;
    	try
    	{
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
    		int aParentProfileNo = 0;
		    // The number is raised inside the try block, but the catch block resets it only when
		    // the insert did not run.
		    aLastProfileNo = aLastProfileNo + 1;
	    	String aProfileName = "";
        	theAddMSProfileInfoPStmt.setInt(1,aLastProfileNo);
	    	//Set Profile Name in the format SCAN_ID@PRECRUSOR_MZ_CHARGE_DEFAULT_CHARGE
        	String aChargeTemp = "";
	    	// The name is built by the same rules as addMZData, so both loaders give the same name
	    	// for the same scan and precursor.
	    	if((theScanDataObj.getChargeStateList() != null)&&(theScanDataObj.getChargeStateList().size() != 0))
        	{
        		aChargeTemp = "" + theScanDataObj.getDefaultChargeState();
        		if(theScanDataObj.getPrecursorMZ() > 0)
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") + 
        						aDecimalFormat.format(theScanDataObj.getPrecursorMZ()) + "_" + aChargeTemp;
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
        		}
        		else
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	        	}
        	}
	    	else if(theScanDataObj.getPrecursorMZ() > 0)
	    	{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") +
    				aDecimalFormat.format(theScanDataObj.getPrecursorMZ());
        			
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}
	    	else
	    	{
	    		aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
	    		theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}

    	    aParentProfileNo = getParentProfileNo(theScanDataObj.getParentSpecID(), 
    	    			theSelFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
    	    //Parent Profile No contains the parent profile no of level one elements.
    	    theAddMSProfileInfoPStmt.setInt(6,aParentProfileNo);
        	//Set ReferrredEntryRecNo
        	theAddMSProfileInfoPStmt.setInt(9,aLastProfileNo);
        	//Set ReferrredTypeFilename
        	theAddMSProfileInfoPStmt.setString(10,theSelFileName);
        	//Set ReferrredTypeScanNo (Profiles are distinct for file, else unique scan Nos)
        	theAddMSProfileInfoPStmt.setString(11,theParentScanNo + "");
        	//Set ReferrredFileTypeCodeRecNo
        	theAddMSProfileInfoPStmt.setInt(13,aLastProfileNo);
        	//Set ReferredFilterName
        	theAddMSProfileInfoPStmt.setString(15,theSelFileName);
        	
        	DefaultParameter aDefaultParamObj = new DefaultParameter();
        	List aIntegerChargeStateList = null;
	    	if(theScanDataObj.getChargeStateList() != null)
        	{
	    		aIntegerChargeStateList = new ArrayList();
	    		for(int j=0; j<theScanDataObj.getChargeStateList().size();j++)
	    		{
		    		aIntegerChargeStateList.add(new Integer(theScanDataObj.getChargeStateList().get(j).toString()));
	    		}
        	}
	    	aDefaultParamObj.setChargeList(aIntegerChargeStateList);
	    	aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
	    	
	    	if(theScanDataObj.getPrecursorMZ() >= 0)
    		{
    			aDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getPrecursorMZ() + "");
    		}
    		aDefaultParamObj.setProfileName(aProfileName);
    		aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aDefaultParamObj.setIonMode(theLoadScanMzXMLData.getIonMode());
    		aDefaultParamObj.setPeakCount(theLoadScanMzXMLData.getPeaksCount());
    		aDefaultParamObj.setBasePeakIntensity(theLoadScanMzXMLData.getBasePeakIntensity());
    		aDefaultParamObj.setBasePeakMbyZ(theLoadScanMzXMLData.getBasePeakMZ());
    		aDefaultParamObj.setBPC(theLoadScanMzXMLData.getBPC());
    		aDefaultParamObj.setTIC(theLoadScanMzXMLData.getTIC());
    		aDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    			
    		aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
    		aDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
    		aDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		aDefaultParamObj.setCollisionEnergy(theScanDataObj.getCollisionEnergy());
    		aDefaultParamObj.setInstrument(theScanDataObj.getInstrument());
    		aDefaultParamObj.setInstrumentType(theScanDataObj.getInstrumentType());
    		aDefaultParamObj.setIonisation(theScanDataObj.getIonisation());
    		aDefaultParamObj.setMassAnalyzer(theScanDataObj.getMassAnalyzer());
    		DefaultParameter aFileDefaultParamObj = new DefaultParameter();
    		aFileDefaultParamObj.setProfileName(aProfileName);
    		aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ() + "");
    		aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
    		aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aFileDefaultParamObj.setIonMode(theLoadScanMzXMLData.getIonMode());
    		aFileDefaultParamObj.setPeakCount(theLoadScanMzXMLData.getPeaksCount());
    		aFileDefaultParamObj.setBasePeakIntensity(theLoadScanMzXMLData.getBasePeakIntensity());
    		aFileDefaultParamObj.setBasePeakMbyZ(theLoadScanMzXMLData.getBasePeakMZ());
    		aFileDefaultParamObj.setBPC(theLoadScanMzXMLData.getBPC());
    		aFileDefaultParamObj.setTIC(theLoadScanMzXMLData.getTIC());
    		aFileDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    		aFileDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aFileDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		
    		
        	//Set MSLevel
        	theAddMSProfileInfoPStmt.setInt(17, theScanDataObj.getMSLevel());
        	//Set default parameters.
        	theAddMSProfileInfoPStmt.setObject(18, aDefaultParamObj);
             PAppDataBase.getDatabase().executeUpdate(theAddMSProfileInfoPStmt);
             
		    // Set after the insert, so a failure in the details write still returns the new
		    // number.
		    aIsAddSuccessfully = true;
		    //Enter data into ProfileDtls
		    Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails, 2,theChargeStateCount);
             theProgressBarDlg.increasePRogressBarValue();
    	}
    	catch(Exception theException)
    	{
    		theException.printStackTrace();
    		if(!aIsAddSuccessfully)
    		{
    			aLastProfileNo = theLastProfileNo;
    		}
    	}
    	return aLastProfileNo;
    }
     
	
	/**
      * Inserts the Profile node into the database corresponding to the Profile.
      * @param theProfileDetails Represents the Profile data object
      * @param theDefaultParameter Represents default parameter object.
      */
    public synchronized int add(ProfileDetails theProfileDetails, DefaultParameter theDefaultParameter)
    {
         int aLastProfileNo = -1;

         try
         {
              String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
              PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
              
              aLastProfileNo = this.lastProfileNo();
              
              //fetch lastid from ion hit table and xls table list to prevent
              //duplicate entry
              int aLastSortProfileNo = this.getLastSortProfileNo();
              
              // The new number is one above the larger of the profile table's last number and the
              // sorted list's last number. For example, 40 and 45 give 46.
              if(aLastSortProfileNo > aLastProfileNo)
            	  aLastProfileNo = aLastSortProfileNo;
              
              //create profile name
            	int aAssignedProfileNo = getMaxProfileNodeNo() + 1;
            	String aProfileString = MenuBundle.getValue("PROFILE");
            	
            	// Starts at the highest node number + 1 and steps up until the name is free both
            	// in the profile table and among sorted XLS names. If node 7 is free in the table
            	// but taken in the sorted list, the name moves on to node 8.
            	while(true)
            	{
            		if (!isNameUnique(aProfileString + aAssignedProfileNo, 0))
            		{
            			aAssignedProfileNo++;
            			continue;
            		}
            		else
            		{
            			if(isSortedXLSProfileNameUnique(aProfileString + aAssignedProfileNo))
            				break;
            			else
            				aAssignedProfileNo++;
            		}
            	}
            	// The record number and the number in the display name are counted separately;
            	// they need not match.
            	aLastProfileNo++;
            	String aProfileName = aProfileString + aAssignedProfileNo;
            	
            	//Set value in profile name to get in the display parameter after the profile is added.
            	theDefaultParameter.setProfileName(aProfileName);
            	
              aPStmt.setInt(1,aLastProfileNo);
              aPStmt.setString(2, aProfileName);
              // New text profiles sit at the top level, with no parent and no file or scan
              // reference in columns 10 and 11.
              aPStmt.setInt(3,0);
              aPStmt.setInt(4,0);
              //for sorting of normal dataset ProfileNodeno should be max + 1
              aPStmt.setInt(5,getMaxProfileNodeNo() + 1);
              
              aPStmt.setInt(6,0);
              aPStmt.setInt(7,aLastProfileNo);
              // Stores the server database version with the row.
              aPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
              aPStmt.setInt(9,aLastProfileNo);
              aPStmt.setString(10, null);
              aPStmt.setString(11, null);
              aPStmt.setString(12, MenuBundle.getValue("TXT_FILES"));
              aPStmt.setInt(13, aLastProfileNo);
              aPStmt.setInt(14, aLastProfileNo);
              aPStmt.setString(15, "");
              aPStmt.setString(16, "");
              // MS level comes from the caller's parameter object. Column 18 stores that same
              // object, which now carries the generated name.
              aPStmt.setInt(17, theDefaultParameter.getMSLevel());
              aPStmt.setObject(18, theDefaultParameter);
              
              PAppDataBase.getDatabase().executeUpdate(aPStmt);
              // Type 0 is the text-file stream. The detail count is the m/z list size, so
              // theProfileDetails must have a non-null m/z list.
              Utility.openProfileDetailsStream (FileBundle.getValue("TEXT_FILES_FOLDER"), 0);
              Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails, 0, theProfileDetails.getMByZList().size());
         	if(aPStmt != null)
        		aPStmt.close();
         }
         catch(Exception theException)
         {
              theException.printStackTrace();
         }
         // Runs outside the try block, so the stream opened above is closed even when the insert
         // or write throws.
         Utility.closeProfileDetailsStream ();
         return aLastProfileNo;
    }

	/**
	 * Same as toSqlText but wrapped in quotes, for templates whose placeholder is not already
	 * quoted.
	 */
	private static String toSqlLiteral(String theValue)
	{
		return "'" + toSqlText(theValue) + "'";
	}

	/**
	 * Stores an MS/MS average profile of type 16 under theLastProfileNo, then writes its peak
	 * lists to the details file. The 19 placeholders are bound by position and must follow the
	 * order in ADD_PROPS__FOR_AVERAGE_MSMS_SCAN_QRY. Any failure is only printed, so the caller
	 * gets no signal.
	 */
	public synchronized void addAverageMSMSScansPeakListData(List theMbyList,
			List theIntensityList, List theChargeList,
			List theNoOfHitsList, DefaultParameter theDefaultParameter,
			String theParentName, int theLastProfileNo, int theMsLevel,
			String theNewAverageProfileName, int aCIDProfileNo) {

		try {
			
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "ADD_PROPS__FOR_AVERAGE_MSMS_SCAN_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);

			// The name is set before binding, so the stored parameter object carries the new
			// profile name.
			theDefaultParameter.setProfileName(theNewAverageProfileName);

			aPStmt.setInt(1, theLastProfileNo);
			aPStmt.setString(2, theNewAverageProfileName);
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 16);
			aPStmt.setInt(5, theLastProfileNo );
			aPStmt.setInt(6, aCIDProfileNo);
			aPStmt.setInt(7, theLastProfileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9, theLastProfileNo);
			aPStmt.setString(10, theParentName);
			aPStmt.setString(11, "");
			aPStmt.setString(12, MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"));
			aPStmt.setInt(13, theLastProfileNo);
			aPStmt.setInt(14, theLastProfileNo);
			aPStmt.setString(15, theParentName);
			aPStmt.setString(16, "");
			aPStmt.setInt(17,3);
			aPStmt.setInt(18, theMsLevel);
			aPStmt.setObject(19, theDefaultParameter);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			ProfileDetails aProfileDetails = new ProfileDetails();
			aProfileDetails.setMByZList(theMbyList);
			aProfileDetails.setIntensityList(theIntensityList);
			aProfileDetails.setChargeList(theChargeList);
			aProfileDetails.setNoOfHitsList(theNoOfHitsList);
			
			Utility.writeLCMSAverageMSMSScanProfileDetails(theLastProfileNo, aProfileDetails, theMsLevel);

			if (aPStmt != null) {
				aPStmt.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}

	}

	/**
	 * Stores an average profile of type 14, named from the next free node number under its parent,
	 * then writes the peak lists with the charge list size as the count. The 18 placeholders must
	 * follow the order in ADD_PROPS_QRY. Failures are only printed.
	 */
	public synchronized void addAveragePeakListData(List theMbyList,
			List theIntensityList, List theChargeList,
			List theNoOfHitsList, DefaultParameter theDefaultParameter,
			String theParentName, int theLastProfileNo) {

		try {

			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);

			String aParentNodeName = MenuBundle.getValue("AVERAGE")
					+ MenuBundle.getValue("AT_THE_RATE_LBL") + theParentName;
			int aSortFileNo = getSortFileNo(14,
					MenuBundle.getValue("AVERAGE_FILES"), aParentNodeName);
			// -1 means no row matched or the query failed, so the profile's own number becomes its
			// sort number.
			if (aSortFileNo == -1) {
				aSortFileNo = theLastProfileNo;
			}

			String aLastChildProfileName = "";
			int aMaxNodeNo = 0;
			int aMaxChildProfileNo = getMaxChildProfileNo(
					14, MenuBundle
							.getValue(("AVERAGE_FILES")), aParentNodeName);

			// getMaxChildProfileNo gives -1 when there is no child or the query fails, so the
			// first average under a parent gets node number 1. For example, if the last child is
			// the AVERAGE text + "3" + the separator + the parent, 3 is parsed and the new profile
			// gets 4. A child name with no number in that spot makes parseInt throw, and nothing
			// is stored.
			if (aMaxChildProfileNo > 0) {
				aLastChildProfileName = getProfileName(aMaxChildProfileNo);
				// the node number sits between the "average" prefix and the "@" separator
				aMaxNodeNo = Integer.parseInt(aLastChildProfileName.substring(
						MenuBundle.getValue("AVERAGE").length(),
						aLastChildProfileName
								.indexOf(MenuBundle
										.getValue("AT_THE_RATE_LBL"))));
			}

			String aProfileName = MenuBundle.getValue("AVERAGE")
					+ (aMaxNodeNo + 1) + MenuBundle.getValue("AT_THE_RATE_LBL")
					+ theParentName;

			theDefaultParameter.setProfileName(aProfileName);

			aPStmt.setInt(1, theLastProfileNo);
			aPStmt.setString(2, aProfileName);
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 14);
			aPStmt.setInt(5, (getMaxProfileNodeNo() + 1));
			aPStmt.setInt(6, 0);
			aPStmt.setInt(7, theLastProfileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9, theLastProfileNo);
			aPStmt.setString(10, aParentNodeName);
			aPStmt.setString(11, "");
			aPStmt.setString(12, MenuBundle.getValue("AVERAGE_FILES"));
			aPStmt.setInt(13, theLastProfileNo);
			aPStmt.setInt(14, aSortFileNo);
			aPStmt.setString(15, aParentNodeName);
			aPStmt.setString(16, "");
			aPStmt.setInt(17, theDefaultParameter.getMSLevel());
			aPStmt.setObject(18, theDefaultParameter);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			ProfileDetails aProfileDetails = new ProfileDetails();
			aProfileDetails.setMByZList(theMbyList);
			aProfileDetails.setIntensityList(theIntensityList);
			aProfileDetails.setChargeList(theChargeList);
			aProfileDetails.setNoOfHitsList(theNoOfHitsList);

			Utility.openProfileDetailsStream(aParentNodeName, 14);
			Utility.writeRAWDataProfileDetails(theLastProfileNo,
					aProfileDetails, 14, theChargeList
							.size());

			if (aPStmt != null) {
				aPStmt.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		// The stream is closed after the try, so it closes even when the insert or the write
		// throws. This call also runs when the failure happened before the stream was opened.
		Utility.closeProfileDetailsStream();

	}

	/**
	 * Gives -1 when no row matches or the query fails.
	 */
	private int getSortFileNo(int theProfileType, String theFileType,
			String theParentName) {
		int aSortFileNo = -1;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_SORT_FILE_NO_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));
			aPMap.put("#PARENT_NAME#", toSqlLiteral(theParentName));

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet.next()) {
				aSortFileNo = aRSet.getInt(1);
			}
			if (aRSet != null) {
				aRSet.close();
		    }

		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aSortFileNo;
	}

	/**
	 * Gives -1 when no row matches or the query fails. A NULL value reads as 0.
	 */
	private int getMaxChildProfileNo(int theProfileType, String theFileType,
			String theParentName) {
		int aMaxChildProfileNo = -1;
		try {

			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_LAST_CHILD_PROFILE_NO_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));

			aPMap.put("#PARENT_NAME#", toSqlLiteral(theParentName));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet.next()) {
				aMaxChildProfileNo = aRSet.getInt(1);
			}
			if (aRSet !=null) {
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aMaxChildProfileNo;

	}

	/**
	 * The vector is read at these indices: 0 m/z list, 1 intensity list, 2 profile name, 4 MS
	 * level, 5 precursor m/z, 6 charge, 7 retention time, 8 scan number, 10 cycle, 11 experiment,
	 * 12 centroided flag, 13 polarity, 14 instrument type, 15 BPC, 16 TIC. At most one profile of
	 * type 12 is stored, numbered theLastProfileNo + 1. The returned list is always empty.
	 */
	public List addWiff(Vector theMByZIntensityVctr,
			String theSelFileName, int theFileFormat, int theLastProfileNo,
			int theFileNo, int theMaxNodeNo) {
		List aMSGLogFileList = new ArrayList();
		try {

			String aQuery = null;
			PreparedStatement aPStmt = null;

			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"ADD_PROPS_QRY");
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			int aLastProfileNo = 0;
			aLastProfileNo = theLastProfileNo;
			int aLastFileNo = theFileNo;
			int aMaxNodeNo = theMaxNodeNo;

			Vector aMByZIntensityVctr = theMByZIntensityVctr;
			 List aMyZList = (List) aMByZIntensityVctr.get(0);
			 List aIntensityList = (List) aMByZIntensityVctr.get(1);
			 String aProfileName = aMByZIntensityVctr.get(2).toString();

			 // Sorting a copy finds the largest intensity without reordering the caller's list.
			 // The elements must be Double. An empty intensity list throws here, so no profile is
			 // stored.
			 List aTempList = new ArrayList(aIntensityList);
			Collections.sort(aTempList);
			double aMaxInt = ((Double) aTempList.get(aTempList.size() - 1))
					.doubleValue();
			double aBPC = 0;
			double aTIC = 0;
			aTempList = null;
			int aScanNo = (Integer)aMByZIntensityVctr.get(8);

			// An empty m/z list stores nothing.
			if (aMyZList.size() > 0) {

				// Only this local number advances; the caller's counter is unchanged.
				aLastProfileNo += 1;
				aPStmt.setInt(1, aLastProfileNo);
				aPStmt.setString(2, aProfileName);
				aPStmt.setInt(3, 0);
				aPStmt.setInt(4, 12);
				aPStmt.setInt(5, aMaxNodeNo);
				aPStmt.setInt(6, 0);
				aPStmt.setInt(7, aLastFileNo);
				aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
				aPStmt.setInt(9, aLastProfileNo);
				aPStmt.setString(10, theSelFileName);
				aPStmt.setString(11, new StringBuilder(String.valueOf(aScanNo)).toString());
				aPStmt.setString(12, MenuBundle.getValue("WIFF"));
				aPStmt.setInt(13, aLastProfileNo);
				aPStmt.setInt(14, aLastFileNo);
				aPStmt.setString(15, theSelFileName);
				aPStmt.setString(16, "");

				DefaultParameter aDefaultParamObj = new DefaultParameter();
				aDefaultParamObj
						.setProfileName(aProfileName);
				double aRetTime = (Double) aMByZIntensityVctr.get(7);
				int aChargeState = (Integer) aMByZIntensityVctr.get(6);
				double aPImz = (Double) aMByZIntensityVctr.get(5);
				int aCycleNo = (Integer) aMByZIntensityVctr.get(10);
				int aExpNo = (Integer) aMByZIntensityVctr.get(11);
				int aMSLevel = (Integer) aMByZIntensityVctr.get(4);
				String aPolarity = aMByZIntensityVctr.get(13).toString();
				String aInstrumentType = aMByZIntensityVctr.get(14).toString();
			    boolean isCentroidedData = (Boolean)aMByZIntensityVctr.get(12);
			    aTIC = (Double) aMByZIntensityVctr.get(16);
		        aBPC = (Double) aMByZIntensityVctr.get(15);

				// Parameters 17 and 18 are bound only inside this block. If the flag were false
				// and there were no positive precursor m/z or charge, the update would run with
				// them unbound and fail. Because the flag is true, the block is always entered.
				if (IS_ALWAYS_SAVE_DEFAULT_PARAM || aPImz > 0 || aChargeState > 0) {

                // A precursor m/z or charge of zero or less leaves that field as DefaultParameter
                // holds it.
                if(aPImz > 0){
                   aDefaultParamObj.setPrecursorMbyZ(new StringBuilder(
						             String.valueOf(aPImz)).toString());
                }
                if(aChargeState > 0){
                   List aChargeStateList = new ArrayList();
				   aChargeStateList.add(new StringBuilder(
						   String.valueOf(aChargeState)).toString());
				   aDefaultParamObj.setChargeList(aChargeStateList);
				   aDefaultParamObj.setSelChargeState(aChargeState);
                }
				aDefaultParamObj.setRetentionTime(new StringBuilder(
						String.valueOf(aRetTime)).toString());

				aDefaultParamObj.setCycleNo(aCycleNo);
				aDefaultParamObj.setExperimentNo(aExpNo);
				aDefaultParamObj.setCentroidedData(isCentroidedData);
				aDefaultParamObj.setMSLevel(aMSLevel);
				aDefaultParamObj.setSpectrumId(aScanNo);
				// ion mode: 0 positive, 1 negative, 255 unknown
				if (aPolarity.equals(MenuBundle.getValue("POSITIVE"))) {
					aDefaultParamObj.setIonMode(0);
				} else if (aPolarity.equals(MenuBundle.getValue("NEGATIVE"))) {
					aDefaultParamObj.setIonMode(1);
				} else {
					aDefaultParamObj.setIonMode(255);
				}
				
				aDefaultParamObj.setInstrumentType(aInstrumentType);
				aDefaultParamObj.setTIC(aTIC);
				aDefaultParamObj.setBPC(aBPC);

				aPStmt.setInt(17, aDefaultParamObj.getMSLevel());
				aPStmt.setObject(18, aDefaultParamObj);
				}
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null) {
				aPStmt.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aMSGLogFileList;
	}

	/**
	 * Any matching row within the T2D_FILES file type means the name is taken. A null result set
	 * or a failure also reports the name as not unique.
	 */
	public boolean isNameUnique(String theNewName, int theProfileType) {

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_IS_NAME_UNIQUE");

			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#",	new StringBuilder("'")
					.append(MenuBundle.getValue("T2D_FILES")).append("'").toString());

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet == null) {
				return false;
			}
			
			if (aRSet.next()) {
				aRSet.close();
				return false;
			} else {
				aRSet.close();
				return true;
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return false;
	}

	/**
	 * Unlike the other checks, a failed query leaves the result true. Names are compared exactly,
	 * including case.
	 */
	public boolean isProfileNameUniqueForPCA(String theNewName, int theProfileType, int theParentProfileNo) {

		boolean isNameUnique = true;
		Set aUniqueNameSet = new HashSet();
		
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PROFILE_NAME_BY_PARENT_NO_QRY");

			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#PARENTPROFILENO#", new Integer(theParentProfileNo));

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				while (aRSet.next()) {
					aUniqueNameSet.add(aRSet.getString("PROFILENAME")); 
				}	
			}
			
			if(aUniqueNameSet.contains(theNewName))
				isNameUnique = false;
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return isNameUnique;
	}

	/**
	 * A parent number of 0 scopes the check by file number instead of by parent.
	 */
	public boolean isNameUnique(String theNewName, int theParentProfileNo,
			int theFileNo) {

		try {
			if (theParentProfileNo != 0) {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_IS_MZXML_NAME_UNIQUE1");

				HashMap aPMap = new HashMap();
				aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
				aPMap.put("#PARENTPROFILENO#", new Integer(theParentProfileNo));

				aQuery = PAppDataBase.getQueryManager()
						.getQuery(aQuery, aPMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aQuery);

				if (aRSet != null) {
					if (aRSet.next()) {
						aRSet.close();
						return false;
					} else {
						aRSet.close();
						return true;
					}
				} else {
					return false;
				}
			} else {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_IS_MZXML_NAME_UNIQUE2");

				HashMap aPMap = new HashMap();
				aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
				aPMap.put("#FILENO#", new Integer(theFileNo));

				aQuery = PAppDataBase.getQueryManager()
						.getQuery(aQuery, aPMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aQuery);

				if (aRSet == null) {
					return false;
				}
				if (aRSet.next()) {
					aRSet.close();
					return false;
				} else {
					aRSet.close();
					return true;
				}

			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return false;
	}
	/**
	 * Any matching row under the given parent name means the name is taken. A null result set or a
	 * failure also reports it as not unique.
	 */
	public boolean isProfileNameUnique(String theNewName ,int theProfileType ,String theParentName){
		   try {
			   String aQuery= PAppDataBase.getQueryManager().getQuery(itsSectionName ,"GET_IS_NAME_UNIQUE_BRUKER"); 
			   HashMap aPMap = new HashMap();

			   aPMap.put("#PROFILENAME#" ,toSqlLiteral(theNewName));
			   aPMap.put("#PROFILETYPE#" , new Integer(theProfileType));
			   aPMap.put("#PARENT_NAME#" ,toSqlLiteral(theParentName));
			   aQuery = PAppDataBase.getQueryManager().getQuery(aQuery ,aPMap); 
			   ResultSet aRSet= PAppDataBase.getDatabase().executeQuery(aQuery); 
			   if (aRSet == null) {
			       return false;
				  }
			 
				  if (aRSet.next())
				  {
					  aRSet.close();				  
					  return false;
				  }
				
				  else{	  
					  aRSet.close();
					  return true;
				  }
			  } catch (Exception theEx) {
			  theEx.printStackTrace();
			  }
			  return false;
			}

	/**
	 * The profile type is fixed at 12, the type addWiff stores. A null result set or a failure
	 * reports the name as not unique.
	 */
	public boolean isT2DProfileNameUnique(String theNewProfileName) {

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_IS_NAME_UNIQUE_T2D");

			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENAME#", toSqlLiteral(theNewProfileName));
			// The LIKE pattern name@% also rejects a name already used as the prefix of a derived
			// profile, so "run1" clashes with "run1@2". A % or _ inside the name also acts as a
			// wildcard.
			theNewProfileName = new StringBuilder(String.valueOf(theNewProfileName)).append("@%").toString();
			aPMap.put("#PROFILENAME_LIKE#", toSqlLiteral(theNewProfileName));
			aPMap.put("#PROFILETYPE#", new Integer(12));
			aPMap.put("#FILETYPE#",	new StringBuilder("'").append(MenuBundle.getValue("T2D_FILES")).append("'").toString());
			aPMap.put("#TXTXLS_FILETYPE#",	new StringBuilder("'").append(MenuBundle.getValue("TXT_FILES")).append("'").toString());

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet == null) {
				return false;
			}
			if (aRSet.next()) {
				aRSet.close();
				return false;
			} else {
				aRSet.close();
				return true;
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads the first row without checking what next() returns. A NULL maximum reads as 0 through
	 * getInt.
	 */
	@Override
	public int lastProfileNo() throws SQLException {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
				"GET_MAX_PROFILENO_QRY");

		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

		aResultSet.next();
		int aLastProfileNo = aResultSet.getInt(1);
		if (aResultSet!=null) {
		    aResultSet.close();
		}
		return aLastProfileNo;

	}
	
    /**
     * Keeps the value from the last row returned. Gives -1 when there are no rows or no result
     * set.
     */
    public int getLastFileProfileNo() throws SQLException {
        
        int aLastProfileNo = -1;

         String aQuery= PAppDataBase.getQueryManager().getQuery(itsSectionName ,"GET_FILES_MAX_PROFILE_NO_QRY");


         ResultSet aResultSet =PAppDataBase.getDatabase().executeQuery(aQuery);

        if (aResultSet!=null) {
            
            while (aResultSet.next()) {
                aLastProfileNo = aResultSet.getInt(1);
            }
            
            aResultSet.close();

        }else{
            return aLastProfileNo;
        }

        return aLastProfileNo;

    }

    /**
     *Get the details of the profile node
     *@param  theProfileNo  profile no of the node
     *@return  array which contains details of all the peaks of that profile
     */
    @Override
    public List getProfileInfo(int theProfileNo) {
        // The returned list always has nine entries, in this order: m/z, intensity, charge,
        // retention time, drift time, hits, ion type, isotope label, base file name. Callers read
        // them by position, so the order must not change.
        List aProfileList = new ArrayList();
        try {
            String aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILEDETAILS_ID");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo + "");
            aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfiledetailsQuery, aMap);
            ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfiledetailsQuery);
            // If the lookup row exists, its first column replaces the given profile number, and
            // the details are fetched for that number. If there is no row, the given number is
            // used unchanged.
            if (aRs.next()) {
                theProfileNo = aRs.getInt(1);
            }
            ArrayList aMByZList = new ArrayList();
            ArrayList aIntensityList = new ArrayList();
            ArrayList aChargeList = new ArrayList();
            ArrayList aRetentionTimeList = new ArrayList();
            ArrayList aDriftTimeList = new ArrayList();
            ArrayList aNoOfHitsList = new ArrayList();
            ArrayList aIonTypeList = new ArrayList();
            ArrayList aIsotopeLevelList = new ArrayList();
            ArrayList aPeakListNameList = new ArrayList();
            ProfileDetails aProfileDetails = fetchProfileDetails(theProfileNo, null, false);
            // If the details, the m/z list or the intensity list is missing, all nine entries stay
            // empty. The whole record is dropped, not just the missing part.
            if (aProfileDetails != null && aProfileDetails.getMByZList() != null && aProfileDetails.getIntensityList() != null) {
                aMByZList = (ArrayList) aProfileDetails.getMByZList();
                aIntensityList = (ArrayList) aProfileDetails.getIntensityList();
                // The charge and hit lists are passed on as returned, with no empty-list
                // substitution. Every getter's result must be an ArrayList, or the cast throws and
                // the caught exception leaves the result empty.
                aChargeList = (ArrayList) aProfileDetails.getChargeList();
                aNoOfHitsList = (ArrayList) aProfileDetails.getNoOfHitsList();
                aRetentionTimeList = (ArrayList) aProfileDetails.getRetentionTimeList();
                if (aRetentionTimeList == null) {
                    aRetentionTimeList = new ArrayList();
                }
                aDriftTimeList = (ArrayList) aProfileDetails.getDriftTimeList();
                if (aDriftTimeList == null) {
                    aDriftTimeList = new ArrayList();
                }
                aIonTypeList = (ArrayList) aProfileDetails.getIonTypeList();
                if (aIonTypeList == null) {
                    aIonTypeList = new ArrayList();
                }
                aIsotopeLevelList = (ArrayList) aProfileDetails.getIsotopeLabelList();
                if (aIsotopeLevelList == null) {
                    aIsotopeLevelList = new ArrayList();
                }
                aPeakListNameList = (ArrayList) aProfileDetails.getBaseFileNameList();
                if (aPeakListNameList == null) {
                    aPeakListNameList = new ArrayList();
                }
            }
            aProfileList.add(aMByZList);
            aProfileList.add(aIntensityList);
            aProfileList.add(aChargeList);
            aProfileList.add(aRetentionTimeList);
            aProfileList.add(aDriftTimeList);
            aProfileList.add(aNoOfHitsList);
            aProfileList.add(aIonTypeList);
            aProfileList.add(aIsotopeLevelList);
            aProfileList.add(aPeakListNameList);
            if (aRs != null) {
                aRs.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileList;
    }

    /**
     * this is called to get only the mz,intensity arraylist of the profile
     */
    public List getMzIntensityProfileInfo(int theProfileNo) {
        List aProfileList = new ArrayList();
        try {
            String aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILEDETAILS_ID");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo + "");
            aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfiledetailsQuery, aMap);
            ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfiledetailsQuery);
            if (aRs.next()) {
                theProfileNo = aRs.getInt(1);
            }
            ArrayList aMByZList = new ArrayList();
            ArrayList aIntensityList = new ArrayList();
            ArrayList aChargeList = new ArrayList();
            ArrayList aRetentionTimeList = new ArrayList();
            ArrayList aDriftTimeList = new ArrayList();
            ArrayList aNoOfHitsList = new ArrayList();
            ArrayList aIonTypeList = new ArrayList();
            ArrayList aIsotopeLevelList = new ArrayList();
            ArrayList aPeakListNameList = new ArrayList();
            // Passing true here, unlike the false in getProfileInfo, is the only difference in the
            // fetch. Only the first two positions, m/z then intensity, are returned.
            ProfileDetails aProfileDetails = fetchProfileDetails(theProfileNo, null, true);
            if (aProfileDetails != null && aProfileDetails.getMByZList() != null && aProfileDetails.getIntensityList() != null) {
                aMByZList = (ArrayList) aProfileDetails.getMByZList();
                aIntensityList = (ArrayList) aProfileDetails.getIntensityList();
            }
            aProfileList.add(aMByZList);
            aProfileList.add(aIntensityList);
            if (aRs != null) {
                aRs.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileList;
    }

    /**
     *Get the profile nos of a given filename
     *@param  theSelFileName  parent filename of the profiles
     *@return  list of profile nos
     */
    public List getProfileNo(String theSelFileName) {
        int aFileNo = -1;
        List aProfileNoList = new ArrayList();
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NO");
            HashMap aPMap = new HashMap();
            // Doubling single quotes keeps the name inside the quoted SQL literal. For example,
            // O'Neil becomes 'O''Neil'. A null name becomes the text null, because of
            // String.valueOf.
            aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            while (aRSet.next()) {
                aProfileNoList.add(new Integer(aRSet.getInt(1)));
            }
            aRSet.close();
        } catch (Exception theExec) {
            ;
        }
        return aProfileNoList;
    }

    @Override
    public boolean checkIfFileExists(String theFileName) {
        try {
            String aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NAME_EXISTS_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#SORT_PARENT_NAME#", "'" + String.valueOf(theFileName).replace("'", "''") + "'");
            aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(aParentNameExistsQry, aMap);
            ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aParentNameExistsQry);
            if (aRs == null) {
                return false;
            }
            // The loop body runs at most once, so any row means the file exists.
            while (aRs.next()) {
                aRs.close();
                return true;
            }
            aRs.close();
            return false;
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return false;
    }

    /**
     * Checks if a profile of the given type exists under the given parent name whose profilename
     * (ignoring the part from the @ on) matches the given profilename.
     */
    public boolean checkIfWIFFFileExists(String theParentName, String theProfileName, int theProfileType) {
        try {
            // Only the part before the first @ is compared, so "abc@1" and "abc@2" count as the
            // same file. A null profile name fails here and the method returns false.
            if (theProfileName.indexOf("@") != -1) {
                theProfileName = theProfileName.substring(0, theProfileName.indexOf("@"));
            }
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "WIFF_FILE_EXIST_QUERY");
            HashMap aPMap = new HashMap();
            aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theParentName).replace("'", "''") + "'");
            // The trailing % makes the query return every name that starts with the stripped name.
            // The loop below then accepts only exact matches on the part before @, so "abcd@1" is
            // fetched for "abc" but rejected.
            aPMap.put("#PROFILENAME#", "'" + theProfileName.replace("'", "''") + "%'");
            aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            int aCharIndex = -1;
            while (aRSet.next()) {
                aCharIndex = aRSet.getString("PROFILENAME").indexOf("@");
                if (aCharIndex != -1) {
                    if (aRSet.getString("PROFILENAME").substring(0, aCharIndex).equals(theProfileName)) {
                        aRSet.close();
                        return true;
                    }
                } else {
                    if (aRSet.getString("PROFILENAME").equals(theProfileName)) {
                        aRSet.close();
                        return true;
                    }
                }
            }
            aRSet.close();
        } catch (Exception theExec) {
            theExec.printStackTrace();
        }
        return false;
    }

    public void updateProfileName(int theProfileNo, String theNewProfileName, int theProfileType) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_PROFILE_QRY");
            // Parameter order is new name, profile number, then profile type. It must match
            // UPDATE_PROFILE_QRY.
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setString(1, theNewProfileName);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.setInt(3, theProfileType);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    public void updateParentName(String theOldParentName, String theNewParentName, int theProfileType) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_PARENT_NAME_QRY");
            // Every row with the old parent name and the given type is renamed, not a single
            // profile.
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setString(1, theNewParentName);
            aPStmt.setString(2, theOldParentName);
            aPStmt.setInt(3, theProfileType);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    private synchronized void addDefaultParameterInfo(int theProfileNo, DefaultParameter theDefaultParameters) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, theProfileNo);
            // Position 2 is fixed at 1 and position 3 is always null, so the DefaultParameter
            // arguments are not written.
            aPStmt.setInt(2, 1);
            aPStmt.setObject(3, null);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     *Get the default parameters
     *@param  theProfileNo  profile no of node whose parameters to be obtained
     *@return  default parameters object, or null if there is none
     */
    public DefaultParameter getDefaultParameters(int theProfileNo) {
        try {
            String aDefSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEF_PARAM_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo + "");
            String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aDefSrchParamQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
            DefaultParameter aDefaultParamObj = null;
            boolean aFlag = false;
            if (aRSet != null) {
                while (aRSet.next()) {
                    // Only the last row's object is kept when several rows match. A stored value
                    // that is not a DefaultParameter throws ClassCastException, which is not
                    // caught here.
                    aDefaultParamObj = (DefaultParameter) aRSet.getObject(1);
                    aFlag = true;
                }
                aRSet.close();
            }
            // Returns null both when there are no rows and when the result set is null.
            if (!aFlag) {
                return null;
            }
            return aDefaultParamObj;
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return null;
    }

    public void setRelIntensity(float theRelIntensity) {
        itsRelIntensity = theRelIntensity;
    }

    private synchronized void addDefaultParameterInfo(int theProfileNo, DefaultParameter theDefaultParameters, DefaultParameter theFileDefaultParameters) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, theProfileNo);
            aPStmt.setInt(2, 1);
            aPStmt.setObject(3, null);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     *Delete search parameter for the given profile no
     *@param  theProfileNo  profile no whose parameter to delete
     */
    public void deleteSearchParameters(int theProfileNo) {
        // There is no catch here, so whatever executeUpdate throws reaches the caller.
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_PROPS_QRY");
        HashMap aMap = new HashMap();
        aMap.put("#PROFILENO#", theProfileNo + "");
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aQuery);
    }

    public void deleteAverageProfileDetails(int theProfileNo) {
        // The section name is the literal PROFILEDETAILS, not this module's itsSectionName.
        String aQuery = PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "DELETE_AVERAGE_PROFILE_DETAILS_QRY");
        HashMap aMap = new HashMap();
        aMap.put("#PROFILENO#", theProfileNo + "");
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aQuery);
    }

	   public void deleteAverageProfileDetails(List<Integer> theAverageProfileNoList) {
	         String aQuery = "";
	         // A null element throws at intValue. Deletes already run for earlier entries are
	         // kept.
	         for(int i = 0; i < theAverageProfileNoList.size(); i++) {
	            int aProfileNo = theAverageProfileNoList.get(i).intValue();
	            deleteAverageProfileDetails(aProfileNo);
	         }
	   }

    @Override
    public void updateChargeList(int theProfileNo, ProfileDetails theProfileDetails) {
        try {
            // The charge list is written through Utility to a file keyed by the profile number,
            // not to the database. Any exception is printed and swallowed.
            Utility.writeChargeStateListFile(theProfileDetails.getChargeList(), theProfileNo);
        } catch (Exception theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    @Override
    public void addDataBaseSearchDetails(int theProfileNo, String theNodeName) {
        // All 18 positional parameters must match the placeholder order of ADD_PROPS_QRY. The
        // three node-adding methods differ only in the values at positions 4, 6, 10, 15, 16 and
        // 18. The statement is prepared outside the try, so a failure there reaches the caller.
        String aProfileDtlsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
        try {
            aProfileDtlsPStmt.setInt(1, theProfileNo);
            aProfileDtlsPStmt.setString(2, theNodeName);
            aProfileDtlsPStmt.setInt(3, 0);
            aProfileDtlsPStmt.setInt(4, 1);
            aProfileDtlsPStmt.setInt(5, theProfileNo);
            aProfileDtlsPStmt.setInt(6, 0);
            aProfileDtlsPStmt.setInt(7, theProfileNo);
            aProfileDtlsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aProfileDtlsPStmt.setInt(9, theProfileNo);
            aProfileDtlsPStmt.setString(10, null);
            aProfileDtlsPStmt.setString(11, null);
            aProfileDtlsPStmt.setString(12, MenuBundle.getValue("DATABASESEARCH_NODE"));
            aProfileDtlsPStmt.setInt(13, theProfileNo);
            aProfileDtlsPStmt.setInt(14, theProfileNo);
            aProfileDtlsPStmt.setString(15, "");
            aProfileDtlsPStmt.setString(16, "");
            aProfileDtlsPStmt.setInt(17, -1);
            aProfileDtlsPStmt.setObject(18, null);
            PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
            if (aProfileDtlsPStmt != null) {
                aProfileDtlsPStmt.close();
            }
        } catch (SQLException theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    public synchronized void addMetaboliteQuantitationNodeDetails(int theProfileNo, String theNodeName, String theParentName) {
        String aProfileDtlsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
        try {
            aProfileDtlsPStmt.setInt(1, theProfileNo);
            aProfileDtlsPStmt.setString(2, theNodeName);
            aProfileDtlsPStmt.setInt(3, 0);
            // Position 4 is 10 here, against 1 for database search nodes and 11 for processed data
            // nodes.
            aProfileDtlsPStmt.setInt(4, 10);
            aProfileDtlsPStmt.setInt(5, theProfileNo);
            aProfileDtlsPStmt.setInt(6, 0);
            aProfileDtlsPStmt.setInt(7, theProfileNo);
            aProfileDtlsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aProfileDtlsPStmt.setInt(9, theProfileNo);
            aProfileDtlsPStmt.setString(10, theParentName);
            aProfileDtlsPStmt.setString(11, null);
            aProfileDtlsPStmt.setString(12, MenuBundle.getValue("METABOLITE_QUANTITATION"));
            aProfileDtlsPStmt.setInt(13, theProfileNo);
            aProfileDtlsPStmt.setInt(14, theProfileNo);
            aProfileDtlsPStmt.setString(15, theParentName);
            aProfileDtlsPStmt.setString(16, "");
            aProfileDtlsPStmt.setInt(17, -1);
            aProfileDtlsPStmt.setObject(18, null);
            PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
            if (aProfileDtlsPStmt != null) {
                aProfileDtlsPStmt.close();
            }
        } catch (SQLException theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    public void addProcessedDataProfileNodeDetails(int theProfileNo, String theNodeName, int theParentProfileNo, String theParentName, DefaultParameter theDefaultParam, String theSampleName) {
        String aProfileDtlsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
        try {
            aProfileDtlsPStmt.setInt(1, theProfileNo);
            aProfileDtlsPStmt.setString(2, theNodeName);
            aProfileDtlsPStmt.setInt(3, 0);
            aProfileDtlsPStmt.setInt(4, 11);
            aProfileDtlsPStmt.setInt(5, theProfileNo);
            // Only this variant records a parent profile number at position 6. The others write 0.
            aProfileDtlsPStmt.setInt(6, theParentProfileNo);
            aProfileDtlsPStmt.setInt(7, theProfileNo);
            aProfileDtlsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aProfileDtlsPStmt.setInt(9, theProfileNo);
            aProfileDtlsPStmt.setString(10, theParentName);
            aProfileDtlsPStmt.setString(11, null);
            aProfileDtlsPStmt.setString(12, MenuBundle.getValue("PROCESSED_DATA_PROFILE_NODE"));
            aProfileDtlsPStmt.setInt(13, theProfileNo);
            aProfileDtlsPStmt.setInt(14, theProfileNo);
            aProfileDtlsPStmt.setString(15, theParentName);
            aProfileDtlsPStmt.setString(16, theSampleName);
            aProfileDtlsPStmt.setInt(17, -1);
            // The parameter object itself is stored at position 18. The other node-adding methods
            // store null there.
            aProfileDtlsPStmt.setObject(18, theDefaultParam);
            PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
            DefaultParameter aFileDefaultParamObj = theDefaultParam;
            if (aProfileDtlsPStmt != null) {
                aProfileDtlsPStmt.close();
            }
        } catch (SQLException theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    private void addDefaultParameterInfo(int theProfileNo, DefaultParameter theDefaultParameters, DefaultParameter theFileDefaultParameters, int theParamType) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, theProfileNo);
            // Unlike the other overloads, the parameter type is taken from the caller instead of
            // being fixed at 1.
            aPStmt.setInt(2, theParamType);
            aPStmt.setObject(3, null);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Get the profile name of the given profile no
     */
    public String getProfileName(int theProfileNo) {
        // Returns an empty string when no row matches or a SQLException occurs. It returns null if
        // the stored column is SQL NULL.
        String aProfileName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NAME_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", new Integer(theProfileNo));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRS != null) {
                if (aRS.next()) {
                    aProfileName = aRS.getString(1);
                }
                aRS.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aProfileName;
    }

    /**
    * Get the parent name of the given profile no
    */
    public String getParentName(int theProfileNo) {
        // Same contract as getProfileName, but for the parent name column.
        String aProfileName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NAME");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", new Integer(theProfileNo));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRS != null) {
                if (aRS.next()) {
                    aProfileName = aRS.getString(1);
                }
                aRS.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aProfileName;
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



    /**
     * Returns each profile number in theProfileNoList, whose elements must be Integers, mapped to
     * its DefaultParameter.
     */
    public Map getProfileNoDefaultParameterMap(List theProfileNoList) {

        Map aInitialProfileNoDefaultParameterMap = new LinkedHashMap(); // this map contains the profile numbers as
                                                                        // read from the database with their default
                                                                        // parameters
        Map aProfileNoDefaultParameterMap = new LinkedHashMap(); // this map contains the profile numbers in their
                                                                 // original sequence and the corresponding default
                                                                 // parameters.

        // the profile numbers are queried in batches of aMaxINQueryValue to keep the IN clause bounded
        int aMaxINQueryValue = 500;
        // Integer division gives one loop pass per full batch plus one more; 1203 numbers make
        // passes over 0-500, 500-1000 and 1000-1203.
        int aLoopCounter = (theProfileNoList.size()) / aMaxINQueryValue;
        String aProfileNoAttribute = "#PROFILENO#";

        try {
            List aList = null;
            String aCommaSeperatedProfileNoString = "";
            String aDefParamQuery = "";
            HashMap aRMap = null;
            ResultSet aRSet = null;
            for (int i = 0; i <= aLoopCounter; i++) {
                if (((i + 1) * aMaxINQueryValue) > theProfileNoList.size()) {
                    aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
                } else {
                    aList = theProfileNoList.subList(i * aMaxINQueryValue, ((i + 1) * aMaxINQueryValue));
                }
                // When the list size is an exact multiple of aMaxINQueryValue, the extra pass gets
                // an empty sublist, e.g. 1000 numbers leave 1000-1000 for the third pass.
                if (aList.size() > 0) { // the query is not executed for an empty batch
                    // The list's string form "[1, 2, 3]" is trimmed to "1, 2, 3" for the IN
                    // clause.
                    aCommaSeperatedProfileNoString = aList.toString();
                    // need to remove braces from the string representation of the list :
                    aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.substring(1,
                            aCommaSeperatedProfileNoString.length() - 1);

                    aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEFAULT_PARAM_QRY");
                    aRMap = new HashMap();
                    aRMap.put(aProfileNoAttribute, aCommaSeperatedProfileNoString);
                    aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);
                    aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
                    DefaultParameter aDefParam = null;
                    if (aRSet != null) {
                        while (aRSet.next()) {
                            aDefParam = (DefaultParameter) aRSet.getObject(2);
                            aInitialProfileNoDefaultParameterMap.put((Integer) aRSet.getObject(1), aDefParam);
                        }
                        aRSet.close();
                    }
                }
            }
            int aProfileNo;
            // Rebuilds the result in the caller's order; a profile number with no database row
            // maps to null, and a duplicate number keeps its first position.
            for (int i = 0; i < theProfileNoList.size(); i++) {
                aProfileNo = ((Integer) theProfileNoList.get(i)).intValue();
                aProfileNoDefaultParameterMap.put(aProfileNo,
                        (DefaultParameter) aInitialProfileNoDefaultParameterMap.get(aProfileNo));
            }
            aInitialProfileNoDefaultParameterMap = null;
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aProfileNoDefaultParameterMap;
    }

    /**
     * Returns an open ResultSet that the caller must close, or null if building or running the
     * query failed.
     */
    public ResultSet getProfileNoDefaultParameterResultSet(String theParentName, String theFileType) {
        ResultSet aRSet = null;
        try {
            String aDefParamQuery = "";
            // A null theFileType throws here and the method returns null.
            if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                        "GET_WATERS_PROFILENO_DEFAULT_PARAM_QRY");
            } else {
                aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                        "GET_PROFILENO_DEFAULT_PARAM_QRY");
            }
            HashMap aRMap = new HashMap();
            // single quotes are doubled so the values stay inside their SQL string literals
            aRMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aRMap.put("#FILETYPE#", "'" + theFileType.replace("'", "''") + "'");
            aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aRSet;
    }

    /**
     * Returns an open ResultSet that the caller must close, or null on failure.
     */
    public ResultSet getProfileToDeleteInfoResultSet(int theProfileNo) {
        ResultSet aRSet = null;
        try {
            String aQuery;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_TO_DELETE_INFO_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo + "");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aRSet;
    }

    /**
     * Returns -1 when there is no row, the value is null or empty, or the query fails; with
     * several rows the last non-empty value wins.
     */
    public int getScanNo(int theProfileNo) {
        int aScanNo = -1;
        try {
            String aQuery;

            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SCAN_NO_QRY");
            HashMap aPMap = new HashMap();
            aPMap.put("#PROFILENO#", theProfileNo + "");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRSet != null) {
                while (aRSet.next()) {
                    if (aRSet.getString(1) != null && !aRSet.getString(1).equals("")) {
                        // A non-numeric value throws and leaves aScanNo at its previous value.
                        aScanNo = Integer.parseInt(aRSet.getString(1));
                    }
                }
                aRSet.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aScanNo;
    }

    /** This function is used in Htp Module for getting profiles info for Waters format files which are present in DB. */
    public Vector getWaterProfileParentInfoForHTP(List theMSLevelCounterlist) {
        // The list must start with two Integers, the MS and MS/MS counts, which are removed here
        // and appended back updated only once the result set has been read.
        int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0)).intValue();
        int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0)).intValue();
        Vector aProfileInfoVector = new Vector();
        try {
            String aQuery;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_WATERS_PROFILES_INFO_FOR_HTP_QRY");
            HashMap aHashMap = new HashMap();
            // The file type is inserted as is, without the quoting done in
            // getProfileNoDefaultParameterResultSet.
            aHashMap.put("#FILETYPE#", MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            Vector aDataVector = null;
            DefaultParameter aDefaultParameter = null;
            int aProfileNo = -1;
            int aSerialNo = 0;
            String aProfileName = "";
            String aParentName = "";

            // This is the MsLevel of the profile which is taken from its default parameters
            int aMSLevel = -1;
            // This is the value given for signifying MsLevel as 0 or 1 for the profiles
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            if (aRSet != null) {
                while (aRSet.next()) {
                    // Each row holds 11 entries: serial number, two name columns, MS level,
                    // precursor m/z, an empty column, precursor intensity, retention time, charge
                    // state, false and the profile number.
                    aDataVector = new Vector();
                    aProfileNo = aRSet.getInt(1);
                    aProfileName = aRSet.getString(2);
                    aParentName = aRSet.getString(3);
                    aDefaultParameter = (DefaultParameter) aRSet.getObject(4);
                    // Serial numbers start at 1.
                    aDataVector.add("" + (++aSerialNo));
                    // A profile without a parent shows its own name first and an empty second
                    // column; otherwise the parent comes first, then the profile.
                    if (aParentName == null || aParentName.length() == 0) {
                        aDataVector.add(aProfileName);
                        aDataVector.add("");
                    } else {
                        aDataVector.add(aParentName);
                        aDataVector.add(aProfileName);
                    }

                    aMSLevel = aDefaultParameter.getMSLevel();
                    // MS level 0 or 1 counts as an MS profile, any other level as an MS/MS profile
                    if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) {
                        aMSProfileCounter++;
                    } else {
                        aMSMSProfileCounter++;
                    }
                    aDataVector.add(aMSLevel + "");

                    // A precursor m/z of zero or less is shown as empty, and so is such an
                    // intensity below.
                    if (aDefaultParameter.getPrecursorMbyZ() > 0) {
                        aDataVector.add(aDefaultParameter.getPrecursorMbyZ() + "");
                    } else {
                        aDataVector.add("");
                    }

                    // This column is always left empty for Waters files
                    aDataVector.add("");

                    if (aDefaultParameter.getPrecursorIntensity() > 0) {
                        aDataVector.add(aDefaultParameter.getPrecursorIntensity() + "");
                    } else {
                        aDataVector.add("");
                    }

                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aDataVector.add(aDefaultParameter.getRetentionTime() + "");
                    } else {
                        aDataVector.add("");
                    }

                    aDataVector.add(aDefaultParameter.getSelChargeState() + "");
                    aDataVector.add(new Boolean(false));
                    aDataVector.add(aProfileNo);
                    aProfileInfoVector.add(aDataVector);
                }
                aRSet.close();
                theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
                theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }

        return aProfileInfoVector;
    }


    /**
     * Used to get the Profile's information for Other HTP Search.
     */
    public Vector getOthersProfileParentInfoForHTP(Map theSNoParentNameMap,
                                                   HTPSelectProfilesSpecifyRangeParams theSpecifyRangeParams, List theMSLevelCounterlist,
                                                   int theHTPSearchType) {
        // The list is both input and output. Its first two Integers are the running MS and MS/MS
        // counts: they are removed here and appended again at the end, after this call adds its
        // own rows. The list must hold at least two Integers. The counts are appended only when
        // the method finishes without an exception.
        int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();
        int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();
        Vector aProfileInfoVector = new Vector();
        try {
            String aQuery = "";
            HashMap aHashMap = null;
            Vector aDataVector = null;
            DefaultParameter aDefaultParameter = null;
            Iterator aKeyIterator = null;

            int aProfileNo = -1;
            int aSerialNo = 0;
            int aMSLevel = -1;
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            int aScanNo = -1;
            int aScanNoToValue = 0;
            int aScanNoFromValue = 0;

            String aProfileName = "";
            String aParentName = "";
            String aScanName = "";

            String aRetentionTimeStr = "";
            ParentProfileInfo aParentProfileInfo = null;


            ResultSet aRSet = null;

            boolean isFilterationRequired = false;
            boolean isMSOnly = false;
            boolean isMSMSOnly = false;
            boolean isDataToBeAdded = false;
            boolean isScanNoFilteration = false;
            boolean isPrecursorMZFilteration = false;
            boolean isRTFilteration = false;
            boolean isIgnoreRTPrecusorMByZ = false;
            boolean isOtherHTPSearch = false;

            float aPreMZToValue = 0.0f;
            float aPreMZFromValue = 0.0f;
            float aRTToValue = 0.0f;
            float aRTFromValue = 0.0f;
            float aRetentionTime = 0.0f;
            float aPrecursorMZ = 0.0f;

            if (theSpecifyRangeParams != null) {

                // A level of 1 loads only MS profiles and 2 only MS/MS profiles; any other value
                // loads all levels. Without range params nothing is filtered and every row is
                // loaded.
                if (theSpecifyRangeParams.getMSLevelToBeLoaded() == 1) {
                    isMSOnly = true;
                } else if (theSpecifyRangeParams.getMSLevelToBeLoaded() == 2) {
                    isMSMSOnly = true;
                }

                isScanNoFilteration = theSpecifyRangeParams.getIsScanNo();

                isPrecursorMZFilteration = theSpecifyRangeParams
                        .getIsPrecursorMByZ();

                isRTFilteration = theSpecifyRangeParams.getIsRetentionTime();

                isIgnoreRTPrecusorMByZ = theSpecifyRangeParams
                        .getIsIgnoreRTPrecusorMByZ();

                // Only the three range flags count here. A level selection on its own is handled
                // by the level-only branch further down.
                isFilterationRequired = (isScanNoFilteration || isPrecursorMZFilteration || isRTFilteration);

                if (isScanNoFilteration) {
                    aScanNoToValue = theSpecifyRangeParams.getScanNoToValue();
                    aScanNoFromValue = theSpecifyRangeParams
                            .getScanNoFromValue();
                }

                if (isRTFilteration) {
                    aRTToValue = theSpecifyRangeParams.getRetentionTimeToValue();
                    aRTFromValue = theSpecifyRangeParams
                            .getRetentionTimeFromValue();
                }

                if (isPrecursorMZFilteration) {
                    aPreMZToValue = theSpecifyRangeParams
                            .getPrecursorMByZToValue();
                    aPreMZFromValue = theSpecifyRangeParams
                            .getPrecursorMByZFromValue();
                }
            }

            // Search type 3 adds one empty column after the precursor m/z, so its rows have eleven
            // entries instead of ten. Table column indexes depend on this.
            if (theHTPSearchType == 3) {
                isOtherHTPSearch = true;
            }

            final String aProfileNameString = "#PROFILENAME#";
            final String aProfileParentNameString = "#PARENT_NAME#";

            // Iterator of the keys of Map
            // theSNoParentNameMap.
            aKeyIterator = theSNoParentNameMap.keySet().iterator();

            while (aKeyIterator.hasNext()) {

                // get the ParentProfileInfo from the
                // theSNoParentNameMap.
                aParentProfileInfo = (ParentProfileInfo) theSNoParentNameMap
                        .get(aKeyIterator.next());

                aParentName = aParentProfileInfo.getParentName();

                aHashMap = new HashMap();

                // A null or blank parent name looks the profile up by its own name; otherwise the
                // lookup goes by the parent name. The row-building checks test length without
                // trimming, so a whitespace-only parent name takes this query path yet is still
                // shown in the first name column.
                if (aParentName == null || aParentName.trim().length() == 0) {

                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName, "GET_PROFILES_INFO_FOR_HTP_QRY");

                    // quotes inside the name are doubled to keep the SQL literal intact
                    aHashMap.put(aProfileNameString, "'"
                            + String.valueOf(aParentProfileInfo.getProfileName()).replace("'", "''") + "'");

                } else {

                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName,
                            "GET_OTHER_PROFILES_INFO_FOR_HTP_QRY");

                    aHashMap.put(aProfileParentNameString, "'" + aParentName.replace("'", "''")
                            + "'");

                }

                // The map keys are the placeholder tokens defined above, filled into the fetched
                // query text by this call.
                aQuery = PAppDataBase.getQueryManager()
                        .getQuery(aQuery, aHashMap);

                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

                // A null result set skips this entry without adding any rows.
                if (aRSet != null) {

                    if (isFilterationRequired) {

                        while (aRSet.next()) {

                            isDataToBeAdded = false;

                            aProfileNo = aRSet.getInt(1);
                            aProfileName = aRSet.getString(2);

                            // Column 1 is the profile number, column 2 the profile name and column
                            // 3 a stored DefaultParameter object. The other branches read the same
                            // layout.
                            aDefaultParameter = (DefaultParameter) aRSet
                                    .getObject(3);

                            aMSLevel = aDefaultParameter.getMSLevel();

                            if (isMSOnly) {

                                // Levels 0 and 1 both count as MS. Every other level, including
                                // negative ones, counts as MS/MS. The counters below use the same
                                // split.
                                if (aMSLevel == aMSLevelZero
                                        || aMSLevel == aMSLevelOne) {
                                    isDataToBeAdded = true;
                                }

                            } else if (isMSMSOnly) {

                                if (aMSLevel != aMSLevelZero
                                        && aMSLevel != aMSLevelOne) {
                                    isDataToBeAdded = true;
                                }

                            } else {
                                isDataToBeAdded = true;
                            }

                            // The filters run in this order: level, then scan, then retention
                            // time, then precursor m/z. Each filter runs only when every earlier
                            // one kept the row, so a row dropped here is never tested again.
                            if (isScanNoFilteration && isDataToBeAdded) {

                                // The scan filter reads the column SHEET_SCAN by name. A null or
                                // blank scan name always passes. A non-numeric one becomes -1, so
                                // with a range of 10 to 20, "15" passes, "abc" fails and ""
                                // passes. Both ends of the range are inclusive.
                                aScanName = aRSet.getString("SHEET_SCAN");

                                if (aScanName == null
                                        || (aScanName != null && aScanName
                                        .trim().length() == 0)) {

                                    isDataToBeAdded = true;

                                } else {
                                    try {
                                        aScanNo = Integer.parseInt(aScanName);
                                    } catch (Exception theException) {
                                        aScanNo = -1;
                                    }

                                    if (aScanNo >= aScanNoFromValue
                                            && aScanNo <= aScanNoToValue) {
                                        isDataToBeAdded = true;
                                    } else {
                                        isDataToBeAdded = false;
                                    }

                                }
                            }

                            if (isRTFilteration && isDataToBeAdded) {

                                aRetentionTimeStr = aDefaultParameter
                                        .getRetentionTime();

                                // A blank retention time passes only while the ignore flag is off.
                                // With the flag on, a blank or unparseable value becomes -1 and
                                // must fall inside the range, so with a range of 0 to 30 it is
                                // dropped. getRetentionTime must not return null here, since its
                                // result is trimmed.
                                if (!isIgnoreRTPrecusorMByZ
                                        && aRetentionTimeStr.trim().length() == 0) {

                                    isDataToBeAdded = true;

                                } else {

                                    aRetentionTime = -1;

                                    if (aRetentionTimeStr.trim().length() > 0) {

                                        try {
                                            aRetentionTime = Float
                                                    .parseFloat(aRetentionTimeStr);
                                        } catch (Exception theException) {
                                            aRetentionTime = -1.0f;
                                        }
                                    }

                                    if (aRetentionTime >= aRTFromValue
                                            && aRetentionTime <= aRTToValue) {
                                        isDataToBeAdded = true;
                                    } else {
                                        isDataToBeAdded = false;
                                    }

                                }
                            }

                            if (isPrecursorMZFilteration && isDataToBeAdded) {

                                aPrecursorMZ = aDefaultParameter
                                        .getPrecursorMbyZ();

                                // A precursor m/z of zero counts as missing and passes while the
                                // ignore flag is off. With the flag on, zero is tested against the
                                // range like any other value, so it passes only when the lower
                                // bound is 0 or less.
                                if (!isIgnoreRTPrecusorMByZ && aPrecursorMZ == 0.00) {

                                    isDataToBeAdded = true;

                                } else if (aPrecursorMZ >= aPreMZFromValue
                                        && aPrecursorMZ <= aPreMZToValue) {
                                    isDataToBeAdded = true;
                                } else {
                                    isDataToBeAdded = false;
                                }
                            }

                            if (isDataToBeAdded) {

                                aDataVector = new Vector();

                                // The serial number runs across all map entries, starts at 1 on
                                // each call and is stored as text.
                                aDataVector.add("" + (++aSerialNo));

                                // Row layout: serial, first name, second name, MS level, precursor
                                // m/z, the extra empty column for type 3, precursor intensity,
                                // retention time, charge state, Boolean false, Integer profile
                                // number. With a parent, the parent name comes first and the
                                // profile name second. Without one, the profile name comes first
                                // and the second column is empty.
                                if (aParentName == null
                                        || aParentName.length() == 0) {

                                    aDataVector.add(aProfileName);

                                    aDataVector.add("");

                                } else {

                                    aDataVector.add(aParentName);

                                    aDataVector.add(aProfileName);

                                }

                                if (aMSLevel == aMSLevelZero
                                        || aMSLevel == aMSLevelOne) {
                                    aMSProfileCounter++;
                                } else {
                                    aMSMSProfileCounter++;
                                }

                                aDataVector.add("" + aMSLevel);

                                // Zero or negative values are shown as an empty cell rather than
                                // as 0.0.
                                if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorMbyZ());
                                } else {
                                    aDataVector.add("");
                                }

                                if (isOtherHTPSearch) {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter
                                        .getPrecursorIntensity() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorIntensity());
                                } else {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter.getRetentionTime()
                                        .length() > 0) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getRetentionTime());
                                } else {
                                    aDataVector.add("");
                                }

                                aDataVector.add(""
                                        + aDefaultParameter
                                        .getSelChargeState());

                                // This column always starts as false for every row.
                                aDataVector.add(new Boolean(false));

                                aDataVector.add(new Integer(aProfileNo));

                                aProfileInfoVector.add(aDataVector);

                            }
                        }

                    } else {

                        // With no range filters and no level selection, every row is loaded.
                        if (!isMSOnly && !isMSMSOnly) {

                            while (aRSet.next()) {

                                aDataVector = new Vector();

                                aProfileNo = aRSet.getInt(1);
                                aProfileName = aRSet.getString(2);

                                aDefaultParameter = (DefaultParameter) aRSet
                                        .getObject(3);

                                aDataVector.add("" + (++aSerialNo));

                                if (aParentName == null
                                        || aParentName.length() == 0) {

                                    aDataVector.add(aProfileName);

                                    aDataVector.add("");

                                } else {

                                    aDataVector.add(aParentName);

                                    aDataVector.add(aProfileName);
                                }

                                aMSLevel = aDefaultParameter.getMSLevel();

                                if (aMSLevel == aMSLevelZero
                                        || aMSLevel == aMSLevelOne) {

                                    aMSProfileCounter++;

                                } else {

                                    aMSMSProfileCounter++;

                                }
                                aDataVector.add("" + aMSLevel);

                                if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorMbyZ());
                                } else {
                                    aDataVector.add("");
                                }

                                if (isOtherHTPSearch) {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter
                                        .getPrecursorIntensity() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorIntensity());
                                } else {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter.getRetentionTime()
                                        .length() > 0) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getRetentionTime());
                                } else {
                                    aDataVector.add("");
                                }

                                aDataVector.add(""
                                        + aDefaultParameter
                                        .getSelChargeState());

                                aDataVector.add(new Boolean(false));

                                aDataVector.add(new Integer(aProfileNo));

                                aProfileInfoVector.add(aDataVector);
                            }

                        } else {

                            // A level selection without range filters. Profile number and name are
                            // read only for rows that pass the level check.
                            while (aRSet.next()) {

                                isDataToBeAdded = false;

                                aDefaultParameter = (DefaultParameter) aRSet
                                        .getObject(3);

                                aMSLevel = aDefaultParameter.getMSLevel();

                                if (isMSOnly) {

                                    if (aMSLevel == aMSLevelZero
                                            || aMSLevel == aMSLevelOne) {
                                        isDataToBeAdded = true;
                                    }

                                } else if (isMSMSOnly) {

                                    if (aMSLevel != aMSLevelZero
                                            && aMSLevel != aMSLevelOne) {
                                        isDataToBeAdded = true;
                                    }

                                }

                                if (isDataToBeAdded) {

                                    aDataVector = new Vector();

                                    aProfileNo = aRSet.getInt(1);
                                    aProfileName = aRSet.getString(2);

                                    aDataVector.add("" + (++aSerialNo));

                                    if (aParentName == null
                                            || aParentName.length() == 0) {

                                        aDataVector.add(aProfileName);

                                        aDataVector.add("");

                                    } else {

                                        aDataVector.add(aParentName);

                                        aDataVector.add(aProfileName);
                                    }

                                    if (aMSLevel == aMSLevelZero
                                            || aMSLevel == aMSLevelOne) {

                                        aMSProfileCounter++;

                                    } else {

                                        aMSMSProfileCounter++;

                                    }

                                    aDataVector.add(aMSLevel + "");

                                    if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                                        aDataVector
                                                .add(""
                                                        + aDefaultParameter
                                                        .getPrecursorMbyZ());
                                    } else {
                                        aDataVector.add("");
                                    }

                                    if (isOtherHTPSearch) {
                                        aDataVector.add("");
                                    }

                                    if (aDefaultParameter
                                            .getPrecursorIntensity() > 0.0f) {
                                        aDataVector
                                                .add(""
                                                        + aDefaultParameter
                                                        .getPrecursorIntensity());
                                    } else {
                                        aDataVector.add("");
                                    }

                                    if (aDefaultParameter
                                            .getRetentionTime().length() > 0) {
                                        aDataVector.add(""
                                                + aDefaultParameter
                                                .getRetentionTime());
                                    } else {
                                        aDataVector.add("");
                                    }

                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getSelChargeState());

                                    aDataVector.add(new Boolean(false));

                                    aDataVector.add(new Integer(aProfileNo));

                                    aProfileInfoVector.add(aDataVector);

                                }
                            }

                        }

                    }

                    // Each entry's result set is closed before the next entry's query runs.
                    aRSet.close();

                }
            }

            theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
            theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));

            return aProfileInfoVector;

        } catch (Exception theException) {
            // Any failure is printed and the rows collected so far are returned.
            theException.printStackTrace();
        }
        return aProfileInfoVector;
    }

    /**
     * Used to get the Profile's information for HTP in the demo project.
     */
    public Vector getProfileParentInfoForHTP(int theMinProfileNo,
                                             int theMaxProfileNo, List theMSLevelCounterlist) {

        // Uses the same counter list protocol as the method above, but the two counts are put back
        // only when the result set is not null.
        int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();
        int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();

        Vector aProfileInfoVector = new Vector();

        try {
            // These conditions are appended directly after the query template, so the template
            // must end where they can follow. With 5 and 9 this gives " PROFILENO >= 5 AND
            // PROFILENO <= 9 AND PROCESSNO < 2"; both ends are inclusive.
            String aQuery = " PROFILENO >= " + theMinProfileNo
                    + " AND PROFILENO <= " + theMaxProfileNo
                    + " AND PROCESSNO < 2";

            aQuery = "" + PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "GET_PROFILE_INFO_QRY_HTP_DEMO_PRJ1")
                    + aQuery;

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

            Vector aDataVector = null;
            DefaultParameter aDefaultParameter = null;

            int aProfileNo = -1;
            int aSerialNo = 0;
            int aMSLevel = -1;
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            String aProfileName = "";
            String aParentName = "";

            if (aRSet != null) {

                while (aRSet.next()) {

                    aDataVector = new Vector();

                    aProfileNo = aRSet.getInt(1);

                    aProfileName = aRSet.getString(2);

                    // Here the parent name comes from column 3 and the DefaultParameter from
                    // column 4, unlike the column layout in the method above.
                    aParentName = aRSet.getString(3);

                    aDefaultParameter = (DefaultParameter) aRSet.getObject(4);

                    aDataVector.add("" + (++aSerialNo));

                    if (aParentName == null || aParentName.length() == 0) {

                        aDataVector.add(aProfileName);

                        aDataVector.add("");

                    } else {

                        aDataVector.add(aParentName);

                        aDataVector.add(aProfileName);
                    }

                    aMSLevel = aDefaultParameter.getMSLevel();

                    if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) {
                        aMSProfileCounter++;
                    } else {
                        aMSMSProfileCounter++;
                    }

                    aDataVector.add("" + aMSLevel);

                    if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                        aDataVector.add(""
                                + aDefaultParameter.getPrecursorMbyZ());
                    } else {
                        aDataVector.add("");
                    }

                    // This empty column is always added, so these rows have the same eleven-entry
                    // layout as search type 3 rows.
                    aDataVector.add("");

                    if (aDefaultParameter.getPrecursorIntensity() > 0.0f) {
                        aDataVector.add(""
                                + aDefaultParameter.getPrecursorIntensity());
                    } else {
                        aDataVector.add("");
                    }

                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aDataVector.add(""
                                + aDefaultParameter.getRetentionTime());
                    } else {
                        aDataVector.add("");
                    }

                    aDataVector.add("" + aDefaultParameter.getSelChargeState());

                    aDataVector.add(new Boolean(false));

                    aDataVector.add(new Integer(aProfileNo));

                    aProfileInfoVector.add(aDataVector);

                }

                aRSet.close();

                theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
                theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));

                return aProfileInfoVector;
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }

        return aProfileInfoVector;
    }

    /**
     * Used to update the defaultParam Object in Database with new data in a
     * defaultParam Object.
     *
     * @param theProfileNo
     *            unique ProfileNo.
     * @param theDefaultParamObj
     *            DefaultParameter object.
     */
    public void updateDefaultParamObj(int theProfileNo,
                                      DefaultParameter theDefaultParamObj) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "UPDATE_DEFAULTPARAM_QRY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            // The whole DefaultParameter is stored as one object in parameter 1; parameter 2
            // selects the profile.
            aPStmt.setObject(1, theDefaultParamObj);

            aPStmt.setInt(2, theProfileNo);

            aPStmt.executeUpdate();

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Used to update the NodeName of a Profile in PCA Panel
     *
     * @param theProfileNo
     *            Profile Number.
     * @param thePCANodename
     *            New name of the Node.
     *            <ul>
     *             <li><code>UPDATE_PCA_PROFILE_NAME_ORY</code></li>
     *             </ul>
     */
    public void updatePCANodeName(int theProfileNo, String thePCANodename) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "UPDATE_PCA_PROFILE_NAME_ORY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            aPStmt.setString(1, thePCANodename);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.executeUpdate();

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Used to update the parent name along with the ProfileName of the given
     * profile.
     *
     * @param theProfileNo
     *            Profile Number.
     * @param thePCANodename
     *            New name of the Node.
     *            <ul>
     *             <li><code>UPDATE_PCA_PARENT_PROFILE_NAME_ORY</code></li>
     *             </ul>
     */
    public void updatePCANodeParentName(int theProfileNo, String thePCANodename) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "UPDATE_PCA_PARENT_PROFILE_NAME_ORY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            // The query takes the new name twice and then the profile number twice. The bindings
            // must follow the placeholder order of UPDATE_PCA_PARENT_PROFILE_NAME_ORY.
            aPStmt.setString(1, thePCANodename);
            aPStmt.setString(2, thePCANodename);

            aPStmt.setInt(3, theProfileNo);
            aPStmt.setInt(4, theProfileNo);

            aPStmt.executeUpdate();

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Writes a sort profile number for each profile. Map keys are sort profile numbers and values
     * are the profile numbers they belong to; both must be Integers. Only SQLException is caught,
     * so a null or non-Integer entry ends the method with an exception.
     */
    public void updateTxtXLSSortFileNoAndSortProfileNO(
            Map theOriginalSortedProfileNoMap) {
        try {
            String aQuery = PAppDataBase
                    .getQueryManager()
                    .getQuery(itsSectionName,
                            "UPDATE_SORT_FILE_AND_PROFILENO_TXTXLS_QRY");

            // One prepared statement is reused for all entries, and all three parameters are set
            // again on every pass.
            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            Integer aProfileNo = null;
            Integer aSortProfileNo = null;
            Set aProfileNoSet = theOriginalSortedProfileNoMap.keySet();
            Iterator aProfileNoSetIterator = aProfileNoSet.iterator();

            // Updates run in the map's key iteration order.
            while (aProfileNoSetIterator.hasNext()) {

                aSortProfileNo = ((Integer) aProfileNoSetIterator.next());

                aProfileNo = ((Integer) theOriginalSortedProfileNoMap
                        .get(aSortProfileNo));

                // Parameter 1 is set to SQL NULL for every row.
                aPStmt.setString(1, null);
                aPStmt.setInt(2, aSortProfileNo.intValue());
                aPStmt.setInt(3, aProfileNo.intValue());

                aPStmt.executeUpdate();
            }

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }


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

	
	/* Function used for get the parent profile name.
	 * */
	public String getSortParentName(int theProfileNo) {
		// This stays empty when no row matches or the query fails, so callers cannot tell the two
		// cases apart.
		String aSortParentName = "";
		try {
			String aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NAME_QRY");
			HashMap aHashMap = new HashMap();
			// The profile number is substituted as plain digits, so it needs no quoting.
			aHashMap.put("#PROFILENO#", String.valueOf(theProfileNo));
			aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(aParentNameExistsQry, aHashMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aParentNameExistsQry);
			if (aRs != null) {
				if (aRs.next()) {
					aSortParentName = aRs.getString(1);
				}
				aRs.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSortParentName;
	}
	
	/* Function used to get a DB version.
	 * */
	public float getDBVersion(int theProfileNo) {
		// 0.0 is returned when the profile has no row or the query fails.
		float aDBVersion = 0.0f;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DB_VERSION_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1,theProfileNo);
			ResultSet aResultSet = aPStmt.executeQuery();
			if(aResultSet.next()){
				aDBVersion = aResultSet.getFloat(1);
			}
		    aResultSet.close();
			if(aPStmt!=null){
				aPStmt.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDBVersion;
	}
	
	/* Function used to update a DB version.
	 * */
	public void updateDBVersion(int theProfileNo) {
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATDE_DB_VERSION_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			SeqInternalFrame frame = TopFrame.ACTIVE_FRAME;
			// This stamps the profile with SERVERDBVERSION, the same value addBrukerData writes
			// into new profiles.
			aPStmt.setFloat(1,SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(2,theProfileNo);
			aPStmt.executeUpdate();
			if(aPStmt!=null){
				aPStmt.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
	/*
	 * This method inserts a profile record for a Bruker scan and returns the new profile number.
	 * */
	public synchronized int addBrukerData(LoadScanMZIntensityData theLoadScanMZIntensityData ,ScanData theScanDataObj,String theSelFileName, String theParentName, boolean theIsFidFile, int theLastProfileNo,int theLastFileNo,ProfileDetails theProfileDetails,int theSpectrumType,int theChargeStateCount){		
		// The new profile takes theLastProfileNo + 1, and synchronized stops two threads on this
		// instance from taking the same number. For example, a last number of 41 inserts and
		// returns 42. Once incremented, that number is returned even if a later step throws.
		int aLastProfileNo = theLastProfileNo;
		try{			
			int aScanNo = theLoadScanMZIntensityData.getScanNo();			 			
			// This keeps at most four decimals and drops trailing zeros, so 445.25 gives "445.25"
			// and 300.0 gives "300".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");			
			PreparedStatement aPStmt =  PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY"));
			String aFileType = TopFrame.ProfileFileFilter.getFilterName();				
			String aProfileName = "";			
			aLastProfileNo++;
			double aPrecursorMZ = theScanDataObj.getPrecursorMZ();
			// The name is file_scan, plus the label and precursor m/z when the precursor is above
			// zero, plus _charge when charge states exist. For example, file run1, scan 12, m/z
			// 445.25 and charge 2 give run1_12, the label, then 445.25_2.
			if(theScanDataObj.getChargeStateList() != null && theScanDataObj.getChargeStateList().size() != 0){
				String aChargeTemp = theScanDataObj.getDefaultChargeState()+"";			 
				if(aPrecursorMZ > 0){
					aProfileName = theSelFileName + "_" + aScanNo + MenuBundle.getValue("AT_THE_RATE_LBL") + aDecimalFormat.format(aPrecursorMZ) + "_" + aChargeTemp;		
				}else{
					aProfileName = theSelFileName + "_" + aScanNo;							
				}
			}else{				
				if(aPrecursorMZ > 0){
					aProfileName = theSelFileName + "_" + aScanNo + MenuBundle.getValue("AT_THE_RATE_LBL") + aDecimalFormat.format(aPrecursorMZ);
				}else{
					aProfileName = theSelFileName + "_" + aScanNo;					
				}
			}
			String aRetentionTimeStr = theScanDataObj.getRetentionTime();
			// Retention time is added only for scans with a precursor and a non-zero time. A
			// non-numeric time throws NumberFormatException here, which skips the insert and is
			// caught below.
			if(aPrecursorMZ >0 && aRetentionTimeStr.trim().length() > 0){
				double aRetentionTime = Double.parseDouble(aRetentionTimeStr.trim());
				if(aRetentionTime != 0){
					aProfileName = aProfileName + "_" + aRetentionTimeStr;
				}
			}
			// 5 is the profile type used throughout this method: in the parent lookup, in
			// parameter 4 and in the raw-details write.
			int aParentProfileNo = getParentProfileNo(theScanDataObj.getParentSpecID(),theSelFileName,5,aFileType);
			// Parameters 1, 5, 9 and 13 all carry the new profile number, 7 and 14 the file
			// number, and 10 and 15 the parent name, in the order the query text expects.
			aPStmt.setInt(1,aLastProfileNo);
			aPStmt.setString(2,aProfileName);				
			aPStmt.setInt(3,0);
			aPStmt.setInt(4,5);
			aPStmt.setInt(5,aLastProfileNo);
			aPStmt.setInt(6,aParentProfileNo);
			aPStmt.setInt(7,theLastFileNo);			
			aPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9,aLastProfileNo);
			aPStmt.setString(10,theParentName);
			aPStmt.setString(11,aScanNo+"");
			aPStmt.setString(12,aFileType);			
			aPStmt.setInt(13,aLastProfileNo);
			aPStmt.setInt(14,theLastFileNo);
			aPStmt.setString(15,theParentName);
			// Parameter 16 holds the file name only for FID files and is empty otherwise.
			if(theIsFidFile){
				aPStmt.setString(16,theSelFileName);
			}else{
				aPStmt.setString(16,"");			
			}			
			//Now creating Default parameter object for this profile.
			DefaultParameter aDefaultParamObj = new DefaultParameter();
			aDefaultParamObj.setChargeList(theScanDataObj.getChargeStateList());
			aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
			// A zero precursor is still recorded, as "0.0"; only a negative value leaves it unset.
			if(aPrecursorMZ >=0 ){
				aDefaultParamObj.setPrecursorMbyZ(aPrecursorMZ + "");
			}
			aDefaultParamObj.setProfileName(aProfileName);
			aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");
			aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aDefaultParamObj.setIonMode(theScanDataObj.getPolarity());
			aDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
			aDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
			aDefaultParamObj.setBasePeakIntensity(theLoadScanMZIntensityData.getBasePeakIntensity());
			aDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());
			aDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			// FID files take the spectrum type passed in by the caller; other file types take the
			// one read from the scan.
			if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))){				
				aDefaultParamObj.setSpectrumType(theSpectrumType);							
			}else{				
				aDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
			}
			DefaultParameter aFileDefaultParamObj = new DefaultParameter();
			aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ()+"");
			aFileDefaultParamObj.setProfileName(aProfileName);
			aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
			aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");	
			aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aFileDefaultParamObj.setIonMode(theScanDataObj.getPolarity());
			aFileDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aFileDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aFileDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
			aFileDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
			aFileDefaultParamObj.setBasePeakIntensity(theLoadScanMZIntensityData.getBasePeakIntensity());
			aFileDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());
			aDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))){			 	
				aFileDefaultParamObj.setSpectrumType(theSpectrumType);						
			}else{				
				aFileDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
			}			
			// For FID files a blank or zero retention time is left unset, while other file types
			// store the string as given.
			if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))){
				if(aRetentionTimeStr.trim().length() > 0){
					double aRetentionTime = Double.parseDouble(aRetentionTimeStr.trim());
					if(aRetentionTime != 0){
						aDefaultParamObj.setRetentionTime(aRetentionTimeStr);						
						aFileDefaultParamObj.setRetentionTime(aRetentionTimeStr);
					}
				}
			}else{
				aDefaultParamObj.setRetentionTime(aRetentionTimeStr);				
				aFileDefaultParamObj.setRetentionTime(aRetentionTimeStr);
			}
			
			aPStmt.setInt(17,aDefaultParamObj.getMSLevel());			
			aPStmt.setObject(18,aDefaultParamObj);			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			//Store the raw data profile details
			Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails,5,theChargeStateCount);
			if(aPStmt!=null){
				aPStmt.close();
			}
		}catch(Exception theException){
			theException.printStackTrace();
		}return aLastProfileNo;
	}
	
	/* Function used to get the selected scan numbers for each file parent name.
	 * @param theParentname
	 * @param theFileType
	 * @return map of file parent name to its list of scan numbers
	 * */
	public Map getFileParentNameAlreadySelectedScanNoListMapForFid(String theParentname,String theFileType){
		// Insertion order keeps the parent names in the order the rows come back.
		Map aFileParentNameAlreadySelectedScanNoListMap = new LinkedHashMap();
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_FILE_PARENT_NAME_AND_SCAN_NO_QRY");
			// For example, a name O'Neil is placed in the query as 'O''Neil'.
			HashMap aPMap = new HashMap();
			// Single quotes are doubled so the values stay inside the SQL literals
			aPMap.put("#PARENT_NAME#","'"+(theParentname == null ? null : theParentname.replace("'", "''"))+"'");
			// The profile type is an int and goes in unquoted.
			aPMap.put("#PROFILETYPE#",5);
			aPMap.put("#FILETYPE#","'"+(theFileType == null ? null : theFileType.replace("'", "''"))+"'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			String aFileParentName ="";
			List aScanNoList = null;
			while(aRSet.next()){
				aFileParentName = aRSet.getString("FILE_PARENT_NAME");
				// SHEET_SCAN must hold an integer. Other text throws NumberFormatException, which
				// the SQLException handler does not catch, so it reaches the caller.
				int aScanNo = Integer.parseInt(aRSet.getString("SHEET_SCAN"));
				// A repeated parent name collects all its scan numbers in one list, duplicates
				// included.
				if(aFileParentNameAlreadySelectedScanNoListMap.containsKey(aFileParentName)){
					aScanNoList = (List)aFileParentNameAlreadySelectedScanNoListMap.get(aFileParentName);
					aScanNoList.add(aScanNo);	
				}else{
					aScanNoList = new ArrayList();
					aScanNoList.add(aScanNo);
					aFileParentNameAlreadySelectedScanNoListMap.put(aFileParentName, aScanNoList);
				}
			}
			if(aRSet != null){
				aRSet.close();
			}
			return aFileParentNameAlreadySelectedScanNoListMap;
		}catch(SQLException theException){
			theException.printStackTrace();
		}
	    return aFileParentNameAlreadySelectedScanNoListMap;
	}
	
	/* Function  used here to get the file type.
	 * @param theProfileNo int
	 * */
		public String getFileType(int theProfileNo){
			// This stays empty when no row matches or the query fails.
			String aFileType = "";
				try{
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_TYPE");
				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#", String.valueOf(theProfileNo));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet != null)	{
					if(aRSet.next()){
						aFileType = aRSet.getString(1);
					}
					aRSet.close();
				}
			}catch(Exception theEx){
				theEx.printStackTrace();
		  }
           return aFileType;
   }
	
	//Thermo Raw Data
	public boolean addThermoData(Integer theParentScanNo ,LoadScanMZIntensityData theLoadScanMZIntensityData,ScanData theScanDataObj,SMProgressBarDlg theProgressBarDlg,int theProfileNo,PreparedStatement theMSProfileInfoPreparedStatement,ProfileDetails theProfileDetails, int theSpectrumType, int theChargeStateCount) {
		// The caller prepares this statement and owns it. Only parameters 1, 2, 9, 11, 13, 17 and
		// 18 are set here, so every other parameter must already be set by the caller and keeps
		// its value from row to row. The statement is not closed here.
		try{
			// This uses three decimals, against four in addBrukerData, so the same m/z can give
			// different names: 445.12345 becomes 445.123 here.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.###");
			theMSProfileInfoPreparedStatement.setInt(1,theProfileNo);			
			String aProfileName = "";
			double aPrecursorMZ =  theScanDataObj.getPrecursorMZ();
			if(theScanDataObj.getChargeStateList() != null && theScanDataObj.getChargeStateList().size() != 0){
				String aChargeTemp = theScanDataObj.getDefaultChargeState()+"";			 
				if(aPrecursorMZ > 0){ 					
					// Thermo names start with the SCAN label and the parent scan number instead of
					// the file name.
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue()+MenuBundle.getValue("AT_THE_RATE_LBL")+aDecimalFormat.format(aPrecursorMZ)+"_"+aChargeTemp;		
				}else{
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue();							
				}
			}else{				
				if(aPrecursorMZ > 0){
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue()+MenuBundle.getValue("AT_THE_RATE_LBL")+aDecimalFormat.format(aPrecursorMZ);
				}else{
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue();					
				}
			}			
			theMSProfileInfoPreparedStatement.setString(2,aProfileName);				
			theMSProfileInfoPreparedStatement.setInt(9,theProfileNo);	
			theMSProfileInfoPreparedStatement.setString(11,theParentScanNo + "");
			theMSProfileInfoPreparedStatement.setInt(13,theProfileNo);
			
			//Now creating Default parameter object for this profile.
			DefaultParameter aDefaultParamObj = new DefaultParameter();
			aDefaultParamObj.setChargeList(theScanDataObj.getChargeStateList());
			aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
			aDefaultParamObj.setProfileName(aProfileName);
			if(aPrecursorMZ >=0 ){
				aDefaultParamObj.setPrecursorMbyZ(aPrecursorMZ + "");
			}
			aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");
			aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aDefaultParamObj.setIonMode(theLoadScanMZIntensityData.getIonMode());
			aDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime()+"");
			aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aDefaultParamObj.setBasePeakIntensity(theScanDataObj.getBasePeakIntensity());
			aDefaultParamObj.setTotalIonCurrent(theScanDataObj.getTotalIonCurrent());
			aDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			aDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());			
			aDefaultParamObj.setSpectrumType(theSpectrumType);
			
			DefaultParameter aFileDefaultParamObj = new DefaultParameter();
			aFileDefaultParamObj.setProfileName(aProfileName);
			aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ()+"");
			aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
			aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");	
			aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aFileDefaultParamObj.setIonMode(theLoadScanMZIntensityData.getIonMode());
			aFileDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aFileDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime()+"");
			aFileDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aFileDefaultParamObj.setBasePeakIntensity(theScanDataObj.getBasePeakIntensity());
			aFileDefaultParamObj.setTotalIonCurrent(theScanDataObj.getTotalIonCurrent());
			aFileDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aFileDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			aFileDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());			
			aFileDefaultParamObj.setSpectrumType(theSpectrumType);
			
			theMSProfileInfoPreparedStatement.setInt(17,aDefaultParamObj.getMSLevel());
			theMSProfileInfoPreparedStatement.setObject(18,aDefaultParamObj);			
			PAppDataBase.getDatabase().executeUpdate(theMSProfileInfoPreparedStatement);
			
			//Store the raw data profile details
			Utility.writeRAWDataProfileDetails(theProfileNo,theProfileDetails,13,theChargeStateCount);
			// The bar advances only after a successful insert. On an exception it is skipped, yet
			// the method still returns true.
			theProgressBarDlg.increasePRogressBarValue();
		}catch(Exception theException){
			theException.printStackTrace();
		}		
		return true;		
	}
		
	 /* Function used here to get FILE_TYPE profile count.
	 * @param theFileType String
	 * */
	public int getFileTypeProfilesCount(String theFileType){
		// The count stays 0 when no row comes back or the query fails.
		int aProfileCount  = 0;
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_TYPE_PROFILE_COUNT_QRY");
			HashMap aMap = new HashMap();
			// Single quotes are doubled so the value stays inside the SQL literal
			aMap.put("#FILETYPE#", "'"+(theFileType == null ? null : theFileType.replace("'", "''"))+"'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null)	{
				if(aRSet.next()){
					aProfileCount = aRSet.getInt(1);
				}
				aRSet.close();
			}
		}catch(Exception theException){
			theException.printStackTrace();	
		}
		return aProfileCount;
	}
	
	/**
	 * This method is used to get the Child Profile No and File Parent Name 
	 * @param theParentProfileNo
	 * @param theProfileType
	 * @return map of child profile number to file parent name
	 */
	public Map getChildProfileNoSampleNameMap(int theParentProfileNo,int theProfileType){
		// Keys are profile numbers, so a repeated number keeps the last name read. Order follows
		// the query rows.
		Map aChildProfileNoSampleNameMap = new LinkedHashMap();
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_AND_FILE_PARENT_NAME_QRY");
			HashMap aMap = new HashMap();
			// Both values are ints and go in unquoted.
			aMap.put("#PARENTPROFILENO#", theParentProfileNo);
			aMap.put("#PROFILETYPE#", theProfileType);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null)	{
				while(aRSet.next()){
					aChildProfileNoSampleNameMap.put(aRSet.getInt("PROFILENO"), aRSet.getString("FILE_PARENT_NAME"));
				}
				aRSet.close();
			}
		}catch(SQLException theException){
			theException.printStackTrace();
		}
		return aChildProfileNoSampleNameMap;
	}	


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
	 * Gets the profile information for the given parent name,
	 * file type and profile type
	 * @param theParentName
	 * @param theFileType
	 * @param theProfileType
	 * @return ResultSet
	 */
	@SuppressWarnings("unchecked")
	public ResultSet getProfileNodesInfoResultSetList(String theParentName,String theFileType,int theProfileType)
	{
		ResultSet aRSet = null;
		try 
		{
			String aQuery ="";
			HashMap aMap = null;
			aQuery=PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILE_INFO_QRY");
			aMap = new HashMap();
			aMap.put("#PARENT_NAME#","'"+theParentName+"'");
			aMap.put("#FILETYPE#","'"+theFileType+"'");
			aMap.put("#PROFILETYPE#",new Integer(theProfileType));
			aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		} 
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}
		return aRSet;
	}

	/**
	 * Gets the information of all the profiles
	 * that have the given parent name
	 * @param theParentName
	 * @return ResultSet
	 */
	@SuppressWarnings("unchecked")
	public ResultSet getAllRawDataProfileNo(String theParentName)
	{
		ResultSet aRSet = null;
		try 
		{
			String aQuery ="";
			HashMap aMap = null;
			aQuery=PAppDataBase.getQueryManager().getQuery(
					itsSectionName,"GET_ALL_PROFILE_INFO_QRY");
			aMap = new HashMap();
			aMap.put("#PARENT_NAME#","'"+theParentName+"'");
			aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		} 
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}
		return aRSet;
	}
	
	
	/**
	 * The the all the information from the Profile
	 * for the supplied ProfileNo
	 * @param theProfileNo
	 * @return
	 */
	public ResultSet getProfileDataResultSet(int theProfileNo)
	{
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName,"GET_LOAD_PROFILE_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENO#",theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aRSet;
	}
	

	/**
	 * Gets the list of result sets holding the default parameters
	 * of the given profile numbers, queried in chunks
	 *
	 */
	public List getProfileDataResultSet(List theProfileNoList) {
		List aResultSetList = new ArrayList();
	    ResultSet aRSet = null;
	    //It is defined as the MAX IN query limit
	    int aMaxINQueryValue = 500;		    
	    int aLoopCounter = 0;
	    Map aRMap = null;
	    String aQuery = "";
	    String aCommaSeperatedProfileNoString = "";
	    List aList = null;
	    aLoopCounter=theProfileNoList.size()/aMaxINQueryValue;
	    try 
	    {
	    	for (int i = 0; i <= aLoopCounter; i++) {
	    		if ( ((i+1)*aMaxINQueryValue) > theProfileNoList.size()) {
	    			aList = theProfileNoList.subList(i*aMaxINQueryValue,theProfileNoList.size());
	    		}
	    		else {
	    			aList = theProfileNoList.subList(i*aMaxINQueryValue,(i+1)*aMaxINQueryValue);
	    		}		    		
		    	if(aList.size() > 0)
		    	{
			    	aCommaSeperatedProfileNoString = aList.toString();		    		
			    	// To remove the first "[" and last "]" bracket
			    	aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.
			    	substring(1, aCommaSeperatedProfileNoString.length()-1);	    	
			    	aQuery =PAppDataBase.getQueryManager().
			    	getQuery(itsSectionName,"GET_LOAD_PROFILES_DEFAULT_PARAM_QRY");
			    	aRMap = new HashMap();
			    	aRMap.put("#PROFILENO#",aCommaSeperatedProfileNoString);
			    	aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aRMap);
		    		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    		if (aRSet != null) {
		    			aResultSetList.add(aRSet);
		    		}
			    }
	    	}		    	
	    } 
	    catch (Exception theException) 
	    {
	    	theException.printStackTrace();
	    }    	
	    return aResultSetList;
	}	
	
	
	/**
	 * Deletes the metabolite quantitation rows
	 * of the given profile number
	 * @param theLastProfileNo
	 */
	public void deleteMetaboliteQuantitationAllProfileInfo(int theLastProfileNo) 
	{
	  Map aRMap = new HashMap();
	  aRMap.put("#PROFILENO#",theLastProfileNo);
	  
	//TO DELETE THE METABOLITEQUANTITATIONPROPS TABLE FROM Profile DB
	  String aQuery = 
    PAppDataBase.getQueryManager().getQuery(itsSectionName, 
    		"DELETE_METABOLITE_QUANTITATION_PROPS_QRY");
    aQuery =
    PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
    PAppDataBase.getDatabase().executeQuery(aQuery);
    

  //TO DELETE THE METABOLITEQUANTITATIONPROPS TABLE FROM DefaultParameters DB
    aQuery = 
    PAppDataBase.getQueryManager().getQuery(itsParamSectionName, 
    		"DELETE_METABOLITE_QUANTITATION_PROPS_QRY");
    aQuery =
    PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
    PAppDataBase.getDatabase().executeQuery(aQuery);    
    

	  //TO DELETE THE METABOLITEQUANTITATIONPROPS TABLE FROM ProfileDetails DB    
    aQuery = 
    PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", 
    		"DELETE_METABOLITE_QUANTITATION_PROPS_QRY");
    aQuery =
    PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
    PAppDataBase.getDatabase().executeUpdate(aQuery);    
	}	
   
    public int getTotalProfilesLoaded()
    {
    	int aTotalProfilesLoadedCount = 0;
    	try
    	{
    		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_TOTAL_PROFILES_LOADED_QRY");
    		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    		if(aRSet != null)
    		{
    			if(aRSet.next())
    			{
    				aTotalProfilesLoadedCount = aRSet.getInt(1);
    			}
    			aRSet.close();
    		}
    	}
    	catch(Exception theException)
    	{
    		theException.printStackTrace();
    	}
    	return aTotalProfilesLoadedCount;
    }
    
    /**
     * returns the list of different FileType loaded into the Database
     * @return List
     */
    public List getLoadedFileTypesList()
    {
    	List aFileTypesList = new ArrayList();
    	String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
    	"GET_LOADED_FILE_TYPE_QRY");
    	ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    	if(aRSet != null)
    	{
    		try 
    		{
				while(aRSet.next())
				{
					aFileTypesList.add(aRSet.getString("FILE_TYPE")); 
				}
    			aRSet.close();
			} 
    		catch (SQLException theException) 
    		{
				theException.printStackTrace();
			}
            return aFileTypesList;
    	}
    	return aFileTypesList;
    }
    
    /**
     * updates the Search_Type for the given ProfileNo
     * @param theProfileNo
     * @param theSearchType
     */
    public void updateMSProfileInfoSearchType(int theProfileNo,int theSearchType)
    {
        try 
        {
            String aQuery = PAppDataBase.getQueryManager().
            getQuery(itsSectionName, "UPDATE_SEARCH_TYPE_QRY");
            
            PreparedStatement aPreparedStatement = 
               PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                       
            aPreparedStatement.setInt(1,theSearchType);
    	    aPreparedStatement.setInt(2,theProfileNo);    	
            aPreparedStatement.executeUpdate();
            if(aPreparedStatement != null)
                aPreparedStatement.close();
        } 
        catch (Exception theException) 
        {
            theException.printStackTrace();
        }
    }
    
    /**
     * Sets the given ProfileNo as the third parameter of the
     * supplied statement and executes the update
     * @param theProfileNo
     * @param thePreparedStatement
     */
    public void updateSearchTypeDBVersion(int theProfileNo,
    		PreparedStatement thePreparedStatement)
    {
        try 
        {
        	thePreparedStatement.setInt(3,theProfileNo);    	
        	thePreparedStatement.executeUpdate();
        } 
        catch (Exception theException) 
        {
            theException.printStackTrace();
        }
    }
    
    /**
     * Update the AGILENTFILEINFO table with file object and filename
     *
     */       
    public void addAgilentFileInfo(String theFileName,
    		AgilentFileData theFileDataObj) 
    {
      try 
      {
        String aQuery = 
        PAppDataBase.getQueryManager().getQuery(
			    itsSectionName,"ADD_AGILENTFILEINFO_PROPS_QRY");
        PreparedStatement aPStmt = 
           PAppDataBase.getDatabase().getPreparedStatement(aQuery);       
        aPStmt.setString(1,theFileName);    
        aPStmt.setObject(2,theFileDataObj);
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
        if (aPStmt != null) {
          aPStmt.close();
        }
      }
      catch(SQLException theException) 
      {
        theException.printStackTrace();
      }
    }
    
    /**
     * Get the AgilentFileData Object from the database 
     * with the given AgilentCEF File Name 
     * @param theFileName a String representing the filename
     * @return AgilentFileData Object
     */    
    public AgilentFileData getAgilentFileDataObject(String theFileName) 
    {
    	AgilentFileData aFileDataObj = null;
    	try 
	    {
	      String aQuery = PAppDataBase.getQueryManager().getQuery(
	    		itsSectionName,"GET_AGILENTFILEDATA_OBJECT_QRY");      
	      HashMap aMap = new HashMap();  
	      aMap.put("#FILE_NAME#","'"+theFileName+"'");          
	      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
	      if (aRSet != null && aRSet.next()) 
	      {
	        aFileDataObj = (AgilentFileData)aRSet.getObject("FILE_OBJECT");
	        aRSet.close();
	      }
	      aMap = null;
	    } 
	    catch (SQLException theException) 
	    {
	      theException.printStackTrace();
	    }
	    return aFileDataObj;
    }    
    
    /**
     * Get the modified AgilentFileData Object from the database 
     * with the given AgilentCEF File Name for export. 
     * @param theFileName a String representing the filename
     * @return AgilentFileData Object
     */    
    public AgilentFileData getAgilentFileDataObjectForExport(
    										String theFileName, String theQuery) 
    {
    	AgilentFileData aFileDataObj = null;
    	try 
	    {
	      String aQuery = theQuery;      
	      HashMap aMap = new HashMap();  
	      aMap.put("#FILE_NAME#","'"+theFileName+"'");          
	      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
	      if (aRSet != null && aRSet.next()) 
	      {
	        aFileDataObj = (AgilentFileData)aRSet.getObject("FILE_OBJECT");
	        aRSet.close();
	      }
	      aMap = null;
	    } 
	    catch (SQLException theException) 
	    {
	      theException.printStackTrace();
	    }
	    return aFileDataObj;
    }    
    
    
    /**
     * Modifies the AgilentFileData Object in the database 
     * with the given AgilentCEF File Name.
     *
     */  
    
    public void updateAgilentFileDataObject(String theFileName,
    		AgilentFileData theFileDataObj)
    {
        try 
        {
          String aQuery = 
           PAppDataBase.getQueryManager().
           getQuery(itsSectionName, "UPDATE_AGILENTFILEDATA_OBJECT_QRY");
          
          PreparedStatement aPStmt = 
             PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                     
          aPStmt.setObject(1,theFileDataObj);
          aPStmt.setString(2,theFileName);   	
          PAppDataBase.getDatabase().executeUpdate(aPStmt);
          if(aPStmt != null){
              aPStmt.close();
          }
        } 
        catch (SQLException theException) 
        {
          theException.printStackTrace();
        }    	
     }    	
        
    /**
     * Returns the resultset of the given scan information query
     * for the given parent name and file type
     * @param theParentName
     * @param theFileType
     * @param theQuery
     * @return ResultSet
     */
    public ResultSet getScanInfoResultSet(String theParentName,String theFileType,String theQuery)
    {
    	ResultSet aRSet = null;
    	String aQuery = theQuery;
    	HashMap aMap = new HashMap();
    	aMap.put("#PARENT_NAME#","'"+theParentName+"'");
    	aMap.put("#FILETYPE#","'"+theFileType+"'");    	
		//Query to get the scan information from the profile
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		aMap = null;
		return aRSet;  	
    }	
    
    
    /**
     * Returns the resultset for metabolite quantitation search data for min delta mass
     * @param theProfileNo
     * @param theQuery
     * @return ResultSet
     */
    public ResultSet getMinDeltaMassMSSearchResults(int theProfileNo,String theQuery)
    {
    	ResultSet aRSet = null;
    	String aQuery = theQuery;
    	HashMap aMap = new HashMap();
    	aMap.put("#PROFILENO#",theProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		aMap = null;
		return aRSet;  	
    } 
    
    /**
     * Returns the resultset for metabolite quantitation MSMS search data for max score
     * @param theProfileNo
     * @param theQuery
     * @return ResultSet
     */
    public  ResultSet getMaxScoreMSMSSearchResults(int theProfileNo,String theQuery)
    {
    	ResultSet aRSet = null;
    	String aQuery = theQuery;
    	HashMap aMap = new HashMap();
    	aMap.put("#PROFILENO#",theProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		aMap = null;
		return aRSet;  	
    }    
    
    
	/**
	 * Gets the CEF file Parent Names and return a Vector of DataVectors
	 * @return Vector
	 */
	public Vector getCEFParentNamesVector() 
	{
	    Vector aParentNamesVector = new Vector();
		try {
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CEF_PARENT_NAMES_QRY");
				HashMap aMap = new HashMap();				
				aMap.put("#FILETYPE#","'"+MenuBundle.getValue(
						"AGILENT_CEF_FILE_CHOOSER_TYPE")+ "'");				
		    	aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);    	
		    	ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	int aSerialNo = 0;
		    	if(aRSet != null){
		    	    while(aRSet.next()){
		    	        Vector aTempDataVector = new Vector();
		    	        aTempDataVector.add((++aSerialNo) + "");
		    	        aTempDataVector.add(aRSet.getString("PARENT_NAME"));
		    	        aTempDataVector.add(new Boolean(false));
		    	        aParentNamesVector.add(aTempDataVector);
		    	    }
		    	    aRSet.close();
		    	    return aParentNamesVector;
		    	}
			}
		catch (SQLException theException) {
				theException.printStackTrace();
			}
		return aParentNamesVector;
	}
	
	
	/**
	 * Gets a vector of rows holding serial no, parent name, profiles count
	 * and two flags; profiles without a parent name are added by their
	 * profile name with a count of "0"
	 * @return Vector
	 */
	public Vector getParentNameCountDataVectorForHTP() 
	{
	    Vector aDataVector = new Vector();
		try 
		{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_OTHER_PROFILES_COUNT_PARENTNAME_HTP_QRY");
				HashMap aHashMap = new HashMap();
				//The Filetype to be replaced here.		
				aHashMap.put("#FILETYPE#",MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    	ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	if(aRSet != null)
		    	{
		    		int aSNo = 0;
		    		String aParentName = "";
		    		Vector aRowVector = null;
		    		ResultSet aProfileNameRSet = null;
		    	    while(aRSet.next())
		    	    {
		    	    	aParentName = aRSet.getString(2);
		    	        if(aParentName != null && aParentName.trim().length() > 0)
		    	        {
			    	        aRowVector = new Vector();		    	        
			    	        aRowVector.add((++aSNo) + "");
			    	        aRowVector.add(aParentName);
			    	        aRowVector.add(aRSet.getInt(1)+"");
			    	        aRowVector.add(new Boolean(false));
			    	        aRowVector.add(new Boolean(true));
			    	        aDataVector.add(aRowVector);	    	        
		    	        }
		    	        else
		    	        {
		    	        	//Now firing query for these NULL parent_name profiles
		    	    		String aProfileNameQuery = 
		    	    	    	PAppDataBase.getQueryManager().getQuery(
		    	    	    	itsSectionName, "GET_PROFILENAME_FOR_PARENTNAME_NULL_QRY");		    	    		
		    	    		aProfileNameRSet = PAppDataBase.getDatabase().executeQuery(aProfileNameQuery);
		    	    		if(aProfileNameRSet != null)
		    	    		{
		    	    			while(aProfileNameRSet.next())
		    	    			{
		    	    				aRowVector = new Vector();		    	    				
		    	    				aRowVector.add((++aSNo) + "");
		    	    				aRowVector.add(aProfileNameRSet.getString("PROFILENAME"));
		    	    				aRowVector.add("0");
		    	    				aRowVector.add(new Boolean(false));
		    	    				aRowVector.add(new Boolean(false));
		    	    				aDataVector.add(aRowVector);		    	    				
		    	    			}
		    	    		}
		    	        }	    	        
		    	    }
		    	    aRSet.close();
		    	    return aDataVector;
		    	}
			}
		catch (SQLException theException) 
			{
				theException.printStackTrace();
			}
		return aDataVector;
	}
	
	/**
	 * Returns a result set that contains {Profileno ,DefaultParameter} 
	 * which have same parentname & filetype
	 * 
	 */
	public ResultSet getMSMSProfileNoDefaultParamResultSet(String theParentName,String theFileType)
	{
	  	ResultSet aResultSet = null;
			try{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
				HashMap aHashMap = new HashMap();
				aHashMap.put("#PARENT_NAME#","'"+theParentName+"'");
				aHashMap.put("#FILETYPE#","'"+theFileType+"'");											aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    	aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
			return aResultSet;				
	}
	
	/**
	 * Get the map of ProfileNo to DefaultParameter for the
	 * profiles that have the given parentname & filetype
	 *
	 */
	public Map getMSMSProfileNoDefaultParamMap(String theParentName,String theFileType)
	{
	  	Map aProfileNoDefaultParameterMap = new LinkedHashMap();
		try{
	    	String aQuery = 
	    	PAppDataBase.getQueryManager().getQuery(
	    	itsSectionName, "GET_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
			HashMap aHashMap = new HashMap();
			aHashMap.put("#PARENT_NAME#","'"+theParentName+"'");
		    aHashMap.put("#FILETYPE#","'"+theFileType+"'");	
		    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    if(aResultSet != null)
		    {
		    	while(aResultSet.next())
		    	{
		    		aProfileNoDefaultParameterMap.put(new Integer(aResultSet.getInt(1)),
		    			(DefaultParameter)aResultSet.getObject(2));
		    	}
		    	aResultSet.close();
		    	return aProfileNoDefaultParameterMap;
		    }
		}
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}		
		return aProfileNoDefaultParameterMap;				
	}

	/**
	 * Gets the totalProfilesCount for a particular parentName
	 * @param theParentName
	 * @param theFileType
	 * @return int
	 */
	@SuppressWarnings("unchecked")
	public int getParentNameProfilesCount(String theParentName,String theFileType) 
	{
	  	int aProfilesCount = -1;
		try 
		{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_PARENT_NAME_PROFILES_COUNT_QRY");
				HashMap aHashMap = new HashMap();
				aHashMap.put("#PARENT_NAME#","'"+theParentName+"'");
				aHashMap.put("#FILETYPE#","'"+theFileType+"'");				
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    	ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	if (aResultSet != null)
		    	{
		    		if (aResultSet.next())
		    		{
		    			aProfilesCount  = Integer.valueOf(aResultSet.getInt(1));
		    			aResultSet.close();
		    		}
		    	}
			}
			catch (Exception theException) 
			{
				theException.printStackTrace();
			}
		return aProfilesCount ;
	}	
	
	/**
	 * Deletes the row from the AGILENTFILEINFO DB based
	 * on the Agilent file name
	 */   
  public void deleteAgilentFileInfo(String theFileName)
  {
    String aDeleteQuery = 
    PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_AGILENTFILEDATA_QRY");
    HashMap aPMap = new HashMap();
    aPMap.put("#FILE_NAME#","'"+theFileName+"'");  
    aDeleteQuery = 
    PAppDataBase.getQueryManager().getQuery(aDeleteQuery, aPMap);
    try 
    {
      PAppDataBase.getDatabase().executeUpdate(aDeleteQuery);
    } 
    catch (Exception theException) 
    {
      theException.printStackTrace();
    }
  }   
	
	/**
	 * Gets the MSLevel for a particular Profileno
	 * @param theProfileNo
	 * @return int
	 */
	public int getMSLevel(int theProfileNo) 
	{
	  	int aMSLevel = -1;
		try 
		{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_MSLEVEL_QRY");
				HashMap aHashMap = new HashMap();
				aHashMap.put("#PROFILENO#",theProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	if (aRSet != null)
		    	{
		    		if (aRSet.next())
		    		{
		    			aMSLevel  = aRSet.getInt(1);
		    		}
		    	    aRSet.close();
		    	}
			}
			catch (Exception theException) 
			{
				theException.printStackTrace();
			}
		return aMSLevel ;
	}
	
	/**
	 * Gets a vector of rows holding serial no, parent name and two flags
	 * for the searched profiles; searched profiles without a parent name
	 * are added once by their profile name
	 * @return Vector
	 */
	public Vector getSearchedProfilesParentNamesVector() 
	{
	    Vector aDataVector = new Vector();
		try 
		{
			int aNullParentNameQueryCount = 1;
	    	String aQuery = 
	    	PAppDataBase.getQueryManager().getQuery(
	    	itsSectionName, "GET_OTHER_SEARCHED_PROFILES_PARENTNAME_QRY");
			ResultSet aRSet = 
	    	PAppDataBase.getDatabase().executeQuery(aQuery);
	    	if(aRSet != null)
	    	{
	    		int aSNo = 0;
	    		String aParentName = "";
	    		Vector aRowVector = null;
	    		ResultSet aProfileNameRSet = null;
	    	    while(aRSet.next())
	    	    {
	    	    	aParentName = aRSet.getString(1);
	    	        if(aParentName != null && aParentName.trim().length() > 0)
	    	        {
		    	        aRowVector = new Vector();		    	        
		    	        aRowVector.add((++aSNo) + "");
		    	        aRowVector.add(aParentName);
		    	        aRowVector.add(new Boolean(false));
		    	        aRowVector.add(new Boolean(true));
		    	        aDataVector.add(aRowVector);	    	        
	    	        }
	    	        else
	    	        {
	    	        	if (aNullParentNameQueryCount == 1)
	    	        	{
		    	        	//Now to get profiles that have searched fine
		    	        	//but there parentname is null
		    	    		String aProfileNameQuery = 
		    	    	    	PAppDataBase.getQueryManager().
		    	    	    	getQuery(itsSectionName, "GET_SEARCHED_PROFILENAME_FOR_PARENTNAME_NULL_QRY");		    	    		
		    	    		aProfileNameRSet = PAppDataBase.getDatabase().executeQuery(aProfileNameQuery);
		    	    		if(aProfileNameRSet != null)
		    	    		{
		    	    			while(aProfileNameRSet.next())
		    	    			{
		    	    				aRowVector = new Vector();		    	    				
		    	    				aRowVector.add((++aSNo) + "");
		    	    				aRowVector.add(aProfileNameRSet.getString("PROFILENAME"));
		    	    				aRowVector.add(new Boolean(false));
		    	    				aRowVector.add(new Boolean(false));
		    	    				aDataVector.add(aRowVector);		    	    				
		    	    			}
		    	    		}
		    	    		aNullParentNameQueryCount++;
	    	        	}
	    	        }	    	        
	    	    }
	    	    aRSet.close();
	    	    return aDataVector;
	    	}
		}
	catch (SQLException theException) 
		{
			theException.printStackTrace();
		}	
		return aDataVector;
	}	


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

    
  public void addChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile(
      Vector theDataVector, int theParentProfileNo, int theLCMSParentProfileNumber) {
    // The mapping is rebuilt on every call, so the getter reflects only the most recent copy.
    itsLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer, Integer>();
    try {
      int aMaxNodeNo = -1;
      String aQuery = "";
      Vector aSingleRowDataVector = null;
      int PROFILENO_COL = 0;
      int PROFILENAME_COL = 1;
      int R_CONDITION_NO_COL = 2;
      int PROFILE_TYPE_COL = 3;
      int NODE_NO_COL = 4;
      int PARENT_PROFILENO_COL = 5;
      int FILE_NO_COL = 6;
      int SERVER_DB_VERSION_COL = 7;
      int PROFILEDETAILS_ID_COL = 8;
      int PROCESSNO_COL = 9;
      int PARENT_NAME_COL = 10;
      int SHEET_SCAN_COL = 11;
      int FILE_TYPE_COL = 12;
      int SORT_PROFILENO_COL = 13;
      int SORT_FILE_NO_COL = 14;
      int SORT_PARENT_NAME_COL = 15;
      int HTP_PROCESSID_COL = 16;
      int FILE_PARENT_NAME_COL = 17;
      int MSLEVEL_COL = 18;
      int SEARCH_TYPE_COL = 19;
      int DEFAULTPARAM_COL = 20;

      // New profile numbers continue from the current last profile number. For example, if
      // lastProfileNo() returns 40, the first inserted row gets 41 and the next gets 42.
      aMaxNodeNo = lastProfileNo();
      aMaxNodeNo++;

      for (int aRowIndex = 0; aRowIndex < theDataVector.size(); aRowIndex++) {
        try {
          aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_CHILD_FOR_PCA_PROPS_QRY");
          PreparedStatement aPStmt1 = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
          aSingleRowDataVector = (Vector) theDataVector.get(aRowIndex);
          DefaultParameter aDefaultParameter = (DefaultParameter)aSingleRowDataVector.get(DEFAULTPARAM_COL);
          int aLCMSChildProfileNo = Integer.parseInt(aSingleRowDataVector.get(0).toString());
          // Each source profile number is mapped to its new number before the parent lookup below.
          // A child therefore finds its copied parent only if the parent's row comes earlier in
          // theDataVector.
          itsLCMSChildProfileNoWithNewPCAChildProfileNoMap.put(aLCMSChildProfileNo, aMaxNodeNo);
          // The *_COL values are 0-based indexes into the row vector, while JDBC parameters are
          // 1-based. So PROFILENO_COL 0 binds parameter 1, and the query's placeholders must
          // follow this same column order.
          aPStmt1.setInt(PROFILENO_COL + 1, aMaxNodeNo);
          aPStmt1.setString(PROFILENAME_COL + 1, (String) aSingleRowDataVector.get(PROFILENAME_COL));
          aPStmt1.setInt(R_CONDITION_NO_COL + 1, new Integer(aSingleRowDataVector.get(R_CONDITION_NO_COL).toString()));
          aPStmt1.setInt(PROFILE_TYPE_COL + 1, new Integer(aSingleRowDataVector.get(PROFILE_TYPE_COL).toString()));
          aPStmt1.setInt(NODE_NO_COL + 1, new Integer(aSingleRowDataVector.get(NODE_NO_COL).toString()));
          // Parent is either the new PCA profile or an already copied child profile
          int aParentProfileNumber = new Integer(aSingleRowDataVector.get(PARENT_PROFILENO_COL).toString());
          // Rows whose parent is the LCMS parent profile are re-parented to theParentProfileNo.
          // Any other parent is translated through the mapping built by earlier rows.
          if(aParentProfileNumber == theLCMSParentProfileNumber){
            aPStmt1.setInt(PARENT_PROFILENO_COL + 1, new Integer(theParentProfileNo));
          }else{
            if(itsLCMSChildProfileNoWithNewPCAChildProfileNoMap.containsKey(aParentProfileNumber)){
              aPStmt1.setInt(PARENT_PROFILENO_COL + 1, new Integer(itsLCMSChildProfileNoWithNewPCAChildProfileNoMap.get(new Integer(aParentProfileNumber))));
            }
          }
          aPStmt1.setInt(FILE_NO_COL + 1, new Integer(aSingleRowDataVector.get(FILE_NO_COL).toString()));
          aPStmt1.setFloat(SERVER_DB_VERSION_COL + 1,new Float(aSingleRowDataVector.get(SERVER_DB_VERSION_COL).toString()));
          // The details id reuses the new profile number rather than the source row's value.
          aPStmt1.setInt(PROFILEDETAILS_ID_COL + 1,aMaxNodeNo);
          aPStmt1.setInt(PROCESSNO_COL + 1,new Integer(aSingleRowDataVector.get(PROCESSNO_COL).toString()));
          aPStmt1.setString(PARENT_NAME_COL + 1,(String) aSingleRowDataVector.get(PARENT_NAME_COL));
          aPStmt1.setString(SHEET_SCAN_COL + 1,(String) aSingleRowDataVector.get(SHEET_SCAN_COL));
          aPStmt1.setString(FILE_TYPE_COL + 1,(String) aSingleRowDataVector.get(FILE_TYPE_COL));
          aPStmt1.setInt(SORT_PROFILENO_COL + 1,new Integer(aSingleRowDataVector.get(SORT_PROFILENO_COL).toString()));
          aPStmt1.setInt(SORT_FILE_NO_COL + 1,new Integer(aSingleRowDataVector.get(SORT_FILE_NO_COL).toString()));
          aPStmt1.setString(SORT_PARENT_NAME_COL + 1,(String) aSingleRowDataVector.get(SORT_PARENT_NAME_COL));
          aPStmt1.setInt(HTP_PROCESSID_COL + 1,new Integer(aSingleRowDataVector.get(HTP_PROCESSID_COL).toString()));
          aPStmt1.setString(FILE_PARENT_NAME_COL + 1,(String) aSingleRowDataVector.get(FILE_PARENT_NAME_COL));
          aPStmt1.setInt(MSLEVEL_COL + 1,new Integer(aSingleRowDataVector.get(MSLEVEL_COL).toString()));
          aPStmt1.setInt(SEARCH_TYPE_COL + 1, new Integer(aSingleRowDataVector.get(SEARCH_TYPE_COL).toString()));
          aPStmt1.setObject(DEFAULTPARAM_COL + 1, aDefaultParameter);
          
          PAppDataBase.getDatabase().executeUpdate(aPStmt1);
          if (aPStmt1 != null) {
            aPStmt1.close();
          }

          // The counter advances only when a row reaches this point. A row that throws earlier
          // does not consume a number.
          aMaxNodeNo++;

        } catch (Exception theException) {
          theException.printStackTrace();
        }

      }

    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }

  public Map<Integer, Integer> getLCMSChildProfileNoWithNewPCAChildProfileNoMap() {
    return itsLCMSChildProfileNoWithNewPCAChildProfileNoMap;
  }

  /**
   * This map is replaced again by the next call to
   * addChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile.
   */
  public void setLCMSChildProfileNoWithNewPCAChildProfileNoMap(
      Map<Integer, Integer> theLCMSChildProfileNoWithNewPCAChildProfileNoMap) {
    itsLCMSChildProfileNoWithNewPCAChildProfileNoMap = theLCMSChildProfileNoWithNewPCAChildProfileNoMap;
  }
  /**
   * Maps profile number to DefaultParameter for the given parent name and file type, in query
   * order. The map is empty if nothing matches or the query fails.
   */
  public Map getMSMSProfileNoDefaultParamMapForLCMS(String theParentName, String theFileType) {
    Map aProfileNoDefaultParameterMap = new LinkedHashMap();
    ResultSet aResultSet = null;
    try {
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
      "GET_LCMS_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
      HashMap aHashMap = new HashMap();
      // Single quotes are doubled so the value can be embedded as an SQL string literal.
      // String.valueOf turns a null argument into the text "null".
      aHashMap.put("#PARENT_NAME#", "'" + String.valueOf(theParentName).replace("'", "''") + "'");
      aHashMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
      aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aResultSet != null) {
        while (aResultSet.next()) {
          // If a profile number repeats, the later row's parameter replaces the earlier one.
          aProfileNoDefaultParameterMap.put(new Integer(
              aResultSet.getInt(1)), (DefaultParameter) aResultSet.getObject(2));
        }
        aResultSet.close();
        aResultSet = null;
      }
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return aProfileNoDefaultParameterMap;
  }
    
  /**
   * Returns profiles without a parent name followed by one group node per parent name, ordered by
   * SORT_FILE_NO.
   */
  public List getLCMSParentProfileTreeNodeList(){
    // TreeMap keeps SORT_FILE_NO keys in ascending order, which fixes the order of the returned
    // list.
    Map aSortFileNoLCMSDataAnalysisTreeNodeMap = new TreeMap();
    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
    ResultSet aRSet = null;
    try{
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_LOAD_NO_PARENT_PROFILES_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        while (aRSet.next()) {
          aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aRSet.getInt("PROFILENO"),
              aRSet.getString("PROFILENAME"));
          aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt("PARENT_PROFILENO"));
          aLCMSDataAnalysisTreeNode.setDefaultParamObj(getDefaultParameters(aRSet.getInt(1)));
          // Profiles from the first query have no parent name. Only the group nodes below set one.
          aLCMSDataAnalysisTreeNode.setParentName(null);
          if(aSortFileNoLCMSDataAnalysisTreeNodeMap.keySet().contains(new Integer(aRSet.getInt("SORT_FILE_NO")))){
            ((ArrayList)aSortFileNoLCMSDataAnalysisTreeNodeMap.get(new Integer(aRSet.getInt("SORT_FILE_NO")))).add(aLCMSDataAnalysisTreeNode);
          }
          else{
            List aTempProfieTreeNodeList = new ArrayList();
            aTempProfieTreeNodeList.add(aLCMSDataAnalysisTreeNode);
            aSortFileNoLCMSDataAnalysisTreeNodeMap.put(new Integer(aRSet.getInt("SORT_FILE_NO")), aTempProfieTreeNodeList);
          }
        }
        aRSet.close();
        aRSet = null;
      }
     aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_LOAD_PARENT_PROFILES_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        // Parent-name group nodes have no profile of their own and all carry -1 as their profile
        // number.
        int aDummyNodeProfileNo = -1;
        while (aRSet.next()) {
          aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aDummyNodeProfileNo, aRSet.getString("PARENT_NAME"));
          aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
           List aTempProfieTreeNodeList = new ArrayList();
           aTempProfieTreeNodeList.add(aLCMSDataAnalysisTreeNode);
           // put replaces any list already stored under this SORT_FILE_NO, including profiles from
           // the first query.
           aSortFileNoLCMSDataAnalysisTreeNodeMap.put(new Integer(aRSet.getInt("SORT_FILE_NO")), aTempProfieTreeNodeList);
        }
        aRSet.close();
        aRSet = null;
      }
    }catch(SQLException theException){
      theException.printStackTrace();
    }
    //This part of code will sort the found Parent name sort nodes in increasing manner.
    List aLCMSDataAnalysisTreeNodeList = new ArrayList();
    // Lists are concatenated in ascending SORT_FILE_NO order. All lists are ArrayLists, so the
    // cast holds.
    Iterator aSortFileNoIterator = aSortFileNoLCMSDataAnalysisTreeNodeMap.keySet().iterator();
    while(aSortFileNoIterator.hasNext()){
      aLCMSDataAnalysisTreeNodeList.addAll((ArrayList)aSortFileNoLCMSDataAnalysisTreeNodeMap.get(aSortFileNoIterator.next()));
    }
    return aLCMSDataAnalysisTreeNodeList;
  }

  /**
   * Maps each top-level LCMS profile node to its list of child profile nodes. Nodes are read in
   * PROFILENO order.
   */
  public Map getLCMSParentDataNodesMap(){
   Map aMetaboliteQuantitationNodeNameObjectMap = new LinkedHashMap();
   Map aMetaboliteQuantitationNodeProcessedDataNodesMap = new LinkedHashMap();
   ResultSet aMetaboliteQuantitationRSet = null;
   ResultSet aChildResultSet = null;
   HashMap aMap = null;
   try {
     String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
         "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
     // ORDER BY is appended to the template before placeholder substitution.
     aQuery = aQuery + " ORDER BY PROFILENO";
     aMap = new HashMap();
     // The peak list type is substituted without quotes, as a numeric literal.
     aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
     aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
     aMetaboliteQuantitationRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
     
     // The same query is run a second time to get an independent cursor. The first pass collects
     // top-level profiles, and the second attaches children to them.
     aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
         "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
     aQuery = aQuery + " ORDER BY PROFILENO";
     aMap = new HashMap();
     aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
     aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
     aChildResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    
    LCMSDataAnalysisTreeNode aNode = null;
    List aBlankList = new ArrayList();
    while (aMetaboliteQuantitationRSet.next()) {
      // Column 4 is the parent profile number. A value of 0 marks a top-level profile.
      if(aMetaboliteQuantitationRSet.getInt(4) == 0){
        aNode = new LCMSDataAnalysisTreeNode();
        aNode.setLCMSDataAnalysisNodeNumber(aMetaboliteQuantitationRSet.getInt(1));
        
        aNode.setLCMSDataAnalysisNodeName(aMetaboliteQuantitationRSet.getString(2));
        aNode.setDefaultParamObj((DefaultParameter)aMetaboliteQuantitationRSet.getObject(5));
        
        aMetaboliteQuantitationNodeNameObjectMap.put(aMetaboliteQuantitationRSet.getString(2),aNode);
        // Each top-level node gets its own list. A fresh list is allocated after every put so no
        // two nodes share one.
        aMetaboliteQuantitationNodeProcessedDataNodesMap.put(aNode, aBlankList);
        aBlankList = new ArrayList();
        
      }
    }
    LCMSDataAnalysisTreeNode aChildLCMSDataAnalysisTreeNode = null;
    while(aChildResultSet.next()){
      if(aChildResultSet.getInt(4) != 0){
        aChildLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aChildResultSet.getInt(1),aChildResultSet.getString(2));
        aChildLCMSDataAnalysisTreeNode.setParentName(aChildResultSet.getString(3));
        aChildLCMSDataAnalysisTreeNode.setParentProfileNo(aChildResultSet.getInt(4));
        aChildLCMSDataAnalysisTreeNode.setProfileNumber(aChildResultSet.getInt(1));
        aChildLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aChildResultSet.getObject(5));
        // Children find their parent by name (column 3 against a parent's column 2). If two
        // top-level profiles share a name, only the later one is kept in the name map, so children
        // attach to it.
        LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aMetaboliteQuantitationNodeNameObjectMap.get(aChildResultSet.getString(3));
        ((ArrayList)aMetaboliteQuantitationNodeProcessedDataNodesMap.get(aLCMSDataAnalysisTreeNode)).add(aChildLCMSDataAnalysisTreeNode);
      }
    }
    aMetaboliteQuantitationRSet.close();
    aMetaboliteQuantitationRSet = null;
    aChildResultSet.close();
    aChildResultSet = null;
   }catch(SQLException theException){
     theException.printStackTrace();
   }
    return aMetaboliteQuantitationNodeProcessedDataNodesMap;
  }
  
  public boolean isMZXmlMZDataThermoProfilesLoaded() {
    boolean aReturnFlag = false;

    ResultSet aRSet = null;
    try {
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_DISTINCT_PARENT_NAME_QRY");

      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet == null) {
        return aReturnFlag;
      } else {

        // One row from the distinct parent name query is enough to report true. No rows, or no
        // result set, gives false.
        if (aRSet.next()) {
          aRSet.close();
          aRSet = null;
          return true;
        }
      }
      aRSet.close();
      aRSet = null;
    } catch (SQLException theException) {
      theException.printStackTrace();
    }

    return aReturnFlag;
  }
  
  /**
   * Maps each raw parent name to a profile number, falling back to profile names when the parent
   * name is blank.
   */
  public Map getRawParentNameProfileNoMap(){
    Map aParentNameProfileNoMap = new LinkedHashMap();
    ResultSet aRSet = null;
    ResultSet aRSet1 = null;
    String aQuery = null;
    HashMap aHashMap = null;
    String aProfileName = null;
    int aProfileNo = 0;
    try{
      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_RAW_DISTINCT_PARENT_NAME_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        while(aRSet.next()){
          String aParentName = aRSet.getString(1);
          // A null or blank parent name is not looked up by name. Instead, every raw profile name
          // is added with its own profile number.
          if(aParentName != null && !aParentName.trim().equals("")){
            aHashMap = new HashMap();
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RAW_PARENT_PROFILENO_QRY");
            aHashMap.put("#PARENT_NAME#", "'" + aParentName.replace("'", "''") + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRSet1 != null){
              if(aRSet1.next()){
                // Only the first row's profile number is kept for each parent name.
                aParentNameProfileNoMap.put(aParentName, aRSet1.getInt(1));
              }
            }
          }else{
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RAW_PROFILENAME_NAME_QRY");
            aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet1 != null){
              while(aRSet1.next()){
                aProfileNo = aRSet1.getInt(1);
                aProfileName = aRSet1.getString(2);
                aParentNameProfileNoMap.put(aProfileName, aProfileNo);
              }
            }
          }
          if(aRSet1!=null){
            aRSet1.close();
          }
        }
        aRSet.close();
        aRSet = null;
      }  
      
    }catch(SQLException theException){
      theException.printStackTrace();
    }
   return aParentNameProfileNoMap;
   
  }
  public Map getLCMSParentNameProfileNoMap(){
    Map aParentNameProfileNoMap = new LinkedHashMap();
    ResultSet aRSet = null;
    ResultSet aRSet1 = null;
    String aQuery = null;
    HashMap aHashMap = null;
    try{
      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_DISTINCT_PARENT_NAME_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        while(aRSet.next()){
          String aParentName = aRSet.getString(1);
          aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_ATLEAST_ONE_MSLEVEL_ONE_PARENT_NAME_QRY");
          aHashMap = new HashMap();
          aHashMap.put("#PARENT_NAME#", "'" + String.valueOf(aParentName).replace("'", "''") + "'");
          aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
          aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
          if (aRSet1 != null){
            if(aRSet1.next()){
              // Only the first returned profile number is kept per parent name. Names for which
              // the query returns nothing are left out of the map.
              aParentNameProfileNoMap.put(aParentName, aRSet1.getInt(1));
            }
          }
          if(aRSet1 != null){
            aRSet1.close();
            aRSet1 = null;
          }
        }
        aRSet.close();
        aRSet = null;
      }  
      
    }catch(SQLException theException){
      theException.printStackTrace();
    }

    return aParentNameProfileNoMap;
  }
  
  /**
   * The caller receives an open ResultSet and must close it. It is null if building or running the
   * query fails.
   */
  public ResultSet getLCMSDataAnalysisTreeNodeResultSet(){
    ResultSet aRSet = null;
    try {
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
      aQuery = aQuery + " ORDER BY PROFILENO";
      HashMap aMap = new HashMap();
      aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return aRSet;
  }
  /**
   * Nodes are returned in PROFILENO order. On failure, the nodes read so far are returned.
   */
  public List getLCMSDataAnalysisTreeNodeList(){
    ResultSet aRSet = null;
    String aQuery = null;
    List aLCMSDataAnalysisTreeNodeList = new ArrayList();
    try {
      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
      aQuery = aQuery + " ORDER BY PROFILENO";
      HashMap aMap = new HashMap();
      aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
      int aProfileNo = 0;
      String aProfileName = null;
      
      if (aRSet != null) {
        while (aRSet.next()) {
          aProfileNo = aRSet.getInt(1);
          aProfileName= aRSet.getString(2);
          aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo, aProfileName);
          aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString(3));
          aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt(4));
          aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo);
          aLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aRSet.getObject(5));
          // Columns 1 to 5 are read by position in query order, while SEARCH_TYPE is read by name.
          aLCMSDataAnalysisTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
          aLCMSDataAnalysisTreeNodeList.add(aLCMSDataAnalysisTreeNode);
        }
      }
      aRSet.close();
      aRSet = null;
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return aLCMSDataAnalysisTreeNodeList;
  }

   /**
    * Gets the compound_id results obtained form LCMS Data Analysis
    * @return
    */
   public List getLCMSDataAnalysisCompoundIdNodeList()
   {
      ResultSet aRSet = null;
      List aLCMSDataAnalysisCompoundIdNodeList = new ArrayList();
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_COMPOUND_ID_NODE_QUERY");
         HashMap aMap = new HashMap();
         // Values replace placeholders as plain text, so string values carry their own quotes to
         // form one SQL literal.
         aMap.put("#FILETYPE#", "'"+"Compound_id Peaklist"+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
         int aProfileNo = 0;
         if (aRSet != null)
         {
            while (aRSet.next())
            {
               aProfileNo = aRSet.getInt(1);
               String aProfileName = aRSet.getString(2);
               aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo, aProfileName);
               aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString(3));
               aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt(4));
               aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo);
               // Columns are read by position: 1 profile no, 2 name, 3 parent name, 4 parent
               // profile no, 5 parameters. The query must keep this column order.
               aLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aRSet.getObject(5));
               aLCMSDataAnalysisTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
               aLCMSDataAnalysisCompoundIdNodeList.add(aLCMSDataAnalysisTreeNode);
            }
         }
         aRSet.close();
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      return aLCMSDataAnalysisCompoundIdNodeList;
   }

   /**
    * Gets the profile number of the compound_id node under the given parent profile
    * (the last one found, 0 if none)
    * @param theProfileNumber
    * @return
    */
   public int getLCMSDataAnalysisCompoundIdNodeNumber(int theProfileNumber)
   {
      ResultSet aRSet = null;
      int aProfileNo = 0;
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_COMPOUND_ID_NODE_NUMBER_QUERY");
         HashMap aMap = new HashMap();
         aMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE") + "'");
         aMap.put("#PARENTPROFILENO#", theProfileNumber+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            while (aRSet.next())
            {
               // Every row overwrites the value, so the last row's number is returned. The result
               // is 0 when no row matches or any exception occurs, since the catch is empty.
               aProfileNo = aRSet.getInt("PROFILENO");
            }
         }
         aRSet.close();
      }
      catch (Exception e)
      {
      }
      return aProfileNo;
   }

   /**
    * Method to get the ResultSet of the LCMS Data Analysis Tree Nodes for the given parent name
    */
   public ResultSet getLCMSDataAnalysisTreeNodeResultSetForProfile(String theParentName)
   {
      ResultSet aRSet = null;
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_DATA_ALAYSIS_FOR_PROFILE_QRY");
         // ORDER BY is appended to the query text, so the stored query must not end with its own
         // ORDER BY or a terminator.
         aQuery = aQuery + " ORDER BY PROFILENO";
         HashMap aMap = new HashMap();
         // single quotes are doubled so the name stays one SQL literal
         aMap.put("#PARENT_NAME#", "'"+(theParentName == null ? null : theParentName.replace("'", "''"))+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      // The caller owns the returned open ResultSet and must close it. The result is null when the
      // query fails.
      return aRSet;
   }

   /**
    * Method to get the Result of the Tree Nodes for PCA Data Analysis.
    */
   public ResultSet getPCADataAnalysisTreeNodeResultSet()
   {
      ResultSet aRSet = null;
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_PCA_DATA_ALAYSIS_QRY");
         aQuery = aQuery + " ORDER BY PROFILENO";
         HashMap aMap = new HashMap();
         // Unlike the file type, the peaklist type is substituted unquoted as a numeric value.
         aMap.put("#PCA_PEAKLIST_TYPE#", "18");
         aMap.put("#FILETYPE#", "'"+MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE")+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      // The caller owns the returned open ResultSet and must close it. The result is null when the
      // query fails.
      return aRSet;
   }

   /**
    * Method to get the Result of the Tree Nodes for PCA Data Analysis,
    * Creates the list of DifferentialAnalysisTreeNodes and return the List.
    */
   public List<DifferentialAnalysisTreeNode> getPCADataAnalysisTreeNodeResultList()
   {
      ResultSet aRSet = null;
      List<DifferentialAnalysisTreeNode> aProfileTreeNodeList = new ArrayList<DifferentialAnalysisTreeNode>();
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_PCA_DATA_ALAYSIS_QRY");
         aQuery = aQuery + " ORDER BY PROFILENO";
         HashMap aMap = new HashMap();
         aMap.put("#PCA_PEAKLIST_TYPE#", "18");
         aMap.put("#FILETYPE#", "'"+MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE")+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            while (aRSet.next())
            {
               // Columns are read by name here, so column order in the query does not matter.
               DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aRSet.getInt("PROFILENO"),aRSet.getString("PROFILENAME"));
               aDifferentialAnalysisTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
               aDifferentialAnalysisTreeNode.setParentProfileNo(aRSet.getInt("PARENT_PROFILENO"));
               aDifferentialAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aRSet.getObject("DEFAULTPARAM"));
               aDifferentialAnalysisTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
               aDifferentialAnalysisTreeNode.setProfileType(aRSet.getInt("PROFILE_TYPE"));
               aDifferentialAnalysisTreeNode.setFileType(aRSet.getString("FILE_TYPE"));
               aProfileTreeNodeList.add(aDifferentialAnalysisTreeNode);
            }
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      return aProfileTreeNodeList;
   }

   /**
    * Returns all distinct parent profile numbers for the given profile type
    * @param theProfileType
    * @return List
    */
   public List getAllParentProfileNo(int theProfileType)
   {
      List aParentProfileNoList = new ArrayList();
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_DISTINCT_PARENT_PROFILE_NO_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILETYPE#",theProfileType+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if(aRSet!=null)
         {
            while(aRSet.next())
            {
               // Numbers are boxed as Integer and kept in the order the query returns them.
               aParentProfileNoList.add(Integer.valueOf(aRSet.getInt(1)));
            }
            aRSet.close();
         }
      }
      catch(Exception theException)
      {
         theException.printStackTrace();
      }
      return aParentProfileNoList;
   }

   /**
    * Returns a map of MS/MS scan retention time to a list holding the ProfileNo and Precursor M/Z.
    * A later scan with the same (rounded) retention time replaces an earlier one.
    * @param theProfileNo
    * @return Map
    */
   public Map getMSMSRetentionTimeAndProfileNoPreMZListMap(int theProfileNo)
   {
      // A TreeMap keyed by the rounded Double retention time, so iteration runs in ascending
      // retention time.
      Map aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap();
      try
      {
         // Get the parent name and file type of the profile
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_PARENT_NAME_FILE_TYPE_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILENO#",theProfileNo+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         String aParentName="";
         String aFileType="";
         if(aRSet!=null)
         {
            // If several rows match, the last one wins. If none match, both values stay empty and
            // are sent as '' literals.
            while(aRSet.next())
            {
               aParentName = aRSet.getString("PARENT_NAME");
               aFileType = aRSet.getString("FILE_TYPE");
            }
            aRSet.close();
         }
         // Map the retention time of each MS/MS profile to its ProfileNo and PrecursorMZ
         aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
         aMap = new HashMap();
         // single quotes are doubled so the values stay SQL literals
         aMap.put("#PARENT_NAME#", "'"+(aParentName == null ? null : aParentName.replace("'", "''"))+"'");
         aMap.put("#FILETYPE#",   "'"+(aFileType == null ? null : aFileType.replace("'", "''"))+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if(aRSet!=null)
         {
            DefaultParameter aDefaultParamObj = null;
            double aRetentionTime = 0;
            // Retention times are rounded to at most four decimals before being used as keys, e.g.
            // 12.345678 becomes 12.3457. Nearby scans can therefore collapse onto the same key.
            DecimalFormat aFormat = new DecimalFormat("0.####");
            List aProfileNoPrecurserMZList = null;
            while(aRSet.next())
            {
               aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
               // Only scans with a non-blank retention time and a positive precursor m/z are
               // mapped.
               if(aDefaultParamObj.getRetentionTime().trim().length()>0 && aDefaultParamObj.getPrecursorMbyZ()>0)
               {
                  // The inner try means a retention time that cannot be parsed skips only that
                  // row, not the whole map.
                  try
                  {
                     aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime().trim());
                     aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                     // Each value list always holds the Integer profile number at index 0 and the
                     // Float precursor m/z at index 1.
                     aProfileNoPrecurserMZList = new ArrayList();
                     aProfileNoPrecurserMZList.add(Integer.valueOf(aRSet.getInt("PROFILENO")));
                     aProfileNoPrecurserMZList.add(Float.valueOf(aDefaultParamObj.getPrecursorMbyZ()));
                     aMSMSRetentionTimeAndProfileNoPreMZListMap.put(aRetentionTime, aProfileNoPrecurserMZList);
                  }
                  catch(Exception theException)
                  {
                     theException.printStackTrace();
                  }
               }
            }
            aRSet.close();
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      return aMSMSRetentionTimeAndProfileNoPreMZListMap;
   }

   /**
    * Copies the MSMS peaklists of the profile under a new profile_no and parent_profile_no.
    * @param theProfileNo
    * @param theProfileNoToBeAdded
    * @param theParentProfileNo
    * @param theParentName
    * @param theIonMode
    * @param theAdduct
    */
   public void copyMSMSProfileForLCMSDataAnalysis(int theProfileNo,int theProfileNoToBeAdded,int theParentProfileNo,String theParentName,int theIonMode,String theAdduct, boolean theIsRTAlignment,double theBaseMzForMSMSPrecursor,String theRawDataFileName,int theProfileType,String theFileType,int theChargeStateOfCID)
   {
      try
      {
         // copy MS Profile Info
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MSPROFILEINFO_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILENO#", theProfileNo+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            String aAddMSProfileInfoQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
            PreparedStatement aMSProfileDetailsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMSProfileInfoQry);
            DefaultParameter aDefaultParamObj = null;
            int aProfileNo =0;
            int aBytesToReadCount=0;
            List aListOfCharge = new ArrayList();
            // This one list instance is given to every copied row's DefaultParameter, so all
            // copies share it.
            aListOfCharge.add(Integer.valueOf(theChargeStateOfCID));
            while (aRSet.next())
            {
               aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
               // The charge is overridden before the name is built, so the name's charge suffix
               // always shows theChargeStateOfCID and never the stored charge.
               aDefaultParamObj.setSelChargeState(theChargeStateOfCID);
               aDefaultParamObj.setChargeList(aListOfCharge);
               // The precursor is replaced only when not aligning retention times and the base m/z
               // is positive. Otherwise the stored precursor is kept.
               if(theIsRTAlignment==false)
               {
                  if(theBaseMzForMSMSPrecursor>0)
                  {
                     aDefaultParamObj.setPrecursorMbyZ((float)theBaseMzForMSMSPrecursor);
                  }
               }

               // The 18 parameters are positional and must match the placeholder order of
               // ADD_PROPS_QRY. Parameters 1, 5, 7, 9, 13 and 14 all carry the new profile number.
               aMSProfileDetailsPStmt.setInt(1,theProfileNoToBeAdded);
               // Example of the built name: spectrum id 42, retention time 12.345678, precursor
               // 456.78 and charge 2 give "MS/MS_<Scan 42>@12.3457_456.78_2". A part is left out
               // when its value is empty or not positive, but the "@" is always present.
               String aProfileName="MS/MS_<Scan "+aDefaultParamObj.getSpectrumId()+">@";
               // if retention time exists then it is added after name
               DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
               if(aDefaultParamObj.getRetentionTime().trim().length()>0)
               {
                  double aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime().trim());
                  String aFileType = getFileType(theProfileNo);
                  // For mzXML and BAF files the stored retention time is rewritten as the parsed
                  // double, e.g. "12.50" becomes "12.5".
                  if(aFileType.equals(MenuBundle.getValue("MZXML")) || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
                  {
                     aDefaultParamObj.setRetentionTime(aRetentionTime+"");
                  }
                  aProfileName = aProfileName + aDecimalFormat.format(aRetentionTime);
               }
               // Precursor is added
               if(aDefaultParamObj.getPrecursorMbyZ()>0)
               {
                  aProfileName = aProfileName+"_"+ aDecimalFormat.format(aDefaultParamObj.getPrecursorMbyZ());
               }
               // Charge state is added
               if(aDefaultParamObj.getSelChargeState()>0)
               {
                  aProfileName = aProfileName+"_"+ aDefaultParamObj.getSelChargeState();
               }
               aDefaultParamObj.setProfileName(aProfileName);
               // An empty raw data file name keeps the name already stored in the parameters.
               if(theRawDataFileName.length()!=0)
               {
                  aDefaultParamObj.setRawDataFileName(theRawDataFileName);
               }
               
               // Under retention-time alignment the stored ion mode and ion type are kept.
               // Otherwise a blank adduct resets the mode to 255 with an empty ion type.
               if(theIsRTAlignment==false)
               {
                  if(theAdduct.trim().length()>0)
                  {
                     aDefaultParamObj.setIonMode(theIonMode);
                     aDefaultParamObj.setCEFMSMSIonType(theAdduct);
                  }
                  else
                  {
                     aDefaultParamObj.setIonMode(255);
                     aDefaultParamObj.setCEFMSMSIonType("");
                  }
               }
               aMSProfileDetailsPStmt.setString(2,aProfileName);
               aMSProfileDetailsPStmt.setInt(3,aRSet.getInt("R_CONDITION_NO"));
               aMSProfileDetailsPStmt.setInt(4,theProfileType);
               aMSProfileDetailsPStmt.setInt(5,theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setInt(6, theParentProfileNo);
               aMSProfileDetailsPStmt.setInt(7, theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
               aMSProfileDetailsPStmt.setInt(9, theProfileNoToBeAdded);

               aMSProfileDetailsPStmt.setString(10,theParentName);
               aMSProfileDetailsPStmt.setString(11,aRSet.getString("SHEET_SCAN"));
               aMSProfileDetailsPStmt.setString(12, theFileType);
               aMSProfileDetailsPStmt.setInt(13, theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setInt(14, theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setString(15, theParentName);
               aMSProfileDetailsPStmt.setString(16, "");
               aMSProfileDetailsPStmt.setInt(17, aRSet.getInt("MSLEVEL"));
               aMSProfileDetailsPStmt.setObject(18, aDefaultParamObj);
               // Rows are inserted one at a time. An exception jumps to the outer catch, so the
               // remaining rows are not copied while earlier inserts stay in place.
               PAppDataBase.getDatabase().executeUpdate(aMSProfileDetailsPStmt);
            }
            aRSet.close();
            if (aMSProfileDetailsPStmt != null)
            {
               aMSProfileDetailsPStmt.close();
               aMSProfileDetailsPStmt = null;
            }
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
   }

   /**
    * Copies the CID peaklists of the profile under the new profile_no and parent_profile_no.
    * Rows of profile type 16 are skipped.
    * @param theProfileNo
    * @param theProfileNoToBeAdded
    * @param theParentProfileNo
    * @param theParentName
    */
   public void copyCIDProfileForFilterPeaklistLCMSDataAnalysis(int theProfileNo,int theProfileNoToBeAdded,int theParentProfileNo,String theParentName,int theProfileType,String theFileType)
   {
      try
      {
         // copy MS Profile Info
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MSPROFILEINFO_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILENO#", theProfileNo+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            String aAddMSProfileInfoQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
            PreparedStatement aMSProfileDetailsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMSProfileInfoQry);
            DefaultParameter aDefaultParamObj = null;
            int aProfileNo =0;
            int aBytesToReadCount=0;
            while (aRSet.next())
            {
               // Apart from skipping these rows, the name, condition, scan sheet, MS level and
               // parameters are copied unchanged. Only the numbering, parent, type and file type
               // are replaced.
               if((aRSet.getInt("PROFILE_TYPE")!=16))
               {
                  aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
                  // Same 18-parameter positional layout as ADD_PROPS_QRY in the MS/MS copy.
                  aMSProfileDetailsPStmt.setInt(1,theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setString(2,aRSet.getString("PROFILENAME"));
                  aMSProfileDetailsPStmt.setInt(3,aRSet.getInt("R_CONDITION_NO"));
                  aMSProfileDetailsPStmt.setInt(4,theProfileType);
                  aMSProfileDetailsPStmt.setInt(5,theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setInt(6, theParentProfileNo);
                  aMSProfileDetailsPStmt.setInt(7, theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
                  aMSProfileDetailsPStmt.setInt(9, theProfileNoToBeAdded);

                  aMSProfileDetailsPStmt.setString(10,theParentName);
                  aMSProfileDetailsPStmt.setString(11,aRSet.getString("SHEET_SCAN"));
                  aMSProfileDetailsPStmt.setString(12, theFileType);
                  aMSProfileDetailsPStmt.setInt(13, theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setInt(14, theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setString(15, theParentName);
                  aMSProfileDetailsPStmt.setString(16, "");
                  aMSProfileDetailsPStmt.setInt(17, aRSet.getInt("MSLEVEL"));
                  aMSProfileDetailsPStmt.setObject(18, aDefaultParamObj);
                  PAppDataBase.getDatabase().executeUpdate(aMSProfileDetailsPStmt);
               }
            }
            aRSet.close();
            if (aMSProfileDetailsPStmt != null)
            {
               aMSProfileDetailsPStmt.close();
               aMSProfileDetailsPStmt = null;
            }
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
   }

    /**
     * This method get the scan for given profile number.
     *
     * @param aProfileNumber
     * @return Scan for given profile number
     */
    public Scan getScanInfo(int aProfileNumber) {
        SimpleScan buildingScan = null;
        DecimalFormat aFormat = new DecimalFormat("0.####");
        DefaultParameter aDefaultParameter = getDefaultParameters(aProfileNumber);
        // Index 0 of this list holds the scan number and index 1 the parent scan. An empty list
        // makes the method return null.
        List aScanAndParentScanForProfile = (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile(aProfileNumber));
        if (aScanAndParentScanForProfile.size() > 0) {
            List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
            List aMBYZList = (List) aProfileInfo.get(0);
            List aIntensityList = (List) aProfileInfo.get(1);
            try {
                int aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
                int aMSLevel = aDefaultParameter.getMSLevel();
                double aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                String aFileType = getFileType(aScanNumber);
                if (aFileType.equals(MenuBundle.getValue("MZXML")) || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) {
                    // For mzXML and BAF files the stored retention time is divided by 60 before
                    // rounding. For example, 754.5 becomes 12.575.
                    aRetentionTime /= 60;
                }
                // Formatting with "0.####" and parsing back keeps at most four decimals. For
                // example, 12.3456789 becomes 12.3457.
                aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                int aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                buildingScan = new SimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan, 0,
                        0, null, new DataPoint[0], false);
                buildingScan.setPrecursorMZ(aDefaultParameter.getPrecursorMbyZ());
                buildingScan.setPrecursorCharge(aDefaultParameter.getSelChargeState());
                // The m/z and intensity lists are read in parallel by index, so the intensity list
                // needs at least as many entries as the m/z list.
                DataPoint[] completeDataPoints = new DataPoint[aMBYZList.size()];
                for (int j = 0; j < aMBYZList.size(); j++) {
                    completeDataPoints[j] = new SimpleDataPoint(((Double) aMBYZList.get(j)), ((Double) aIntensityList.get(j)));
                }
                // The centroid check runs on the full point array before zero removal, because
                // removeZeroDataPoints takes that centroided flag as input. Swapping the two calls
                // would classify the already-thinned points instead.
                boolean centroided = ScanUtils.isCentroided(completeDataPoints);
                buildingScan.setCentroided(centroided);
                DataPoint[] optimizedDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
                buildingScan.setDataPoints(optimizedDataPoints);
                // check if the parent spectrum is profile or centroided.
                if (aDefaultParameter.getSpectrumType() == 1) {
                    buildingScan.setIsProfileData(true);
                } else {
                    buildingScan.setIsProfileData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buildingScan;
    }

    /**
     * This method returns the parent profileNo and the equivalent child MSMS
     * ProfileNos for the specified MSMS profile name.
     *
     * @param theParentName
     * @param theFileType
     * @return Map of parent - child profile nos.
     */
    public Map getSearchedChildProfileNoMap(String theParentName, String theFileType, List aSearchedProfileNoList, Map theAveregeMSMSProfileForCidMap) {
        int aProfileNo;
        int aParentProfileNo;
        int aMSLevel = 0;
        // LinkedHashMap keeps parent entries in the order their rows are returned.
        Map aParentMSProfileNoChildMSMSProfileNoMap = new LinkedHashMap();
        String aFileTypeListStr;
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_CHILD_PROFILEINFO_QRY");
            List aList = new ArrayList();
            // Single quotes are doubled so the value stays one quoted SQL literal.
            aList.add("'" + (theFileType == null ? null : theFileType.replace("'", "''")) + "'");
            aList.add("'" + MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES") + "'");
            aFileTypeListStr = aList.toString();
            // List.toString gives "[a, b]". Stripping the brackets leaves "'a', 'b'" for the
            // #FILETYPE# placeholder.
            aFileTypeListStr = aFileTypeListStr.substring(1, aFileTypeListStr.length() - 1);
            HashMap aMap = new HashMap();
            aMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aMap.put("#FILETYPE#", aFileTypeListStr);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            // A null result set, like a failed query, yields an empty map.
            if (aRSet != null) {
                String aFileType = "";
                List aChildProfileNoList = null;
                Map aProfileNoNameMap = null;
                String aProfileName = "";
                while (aRSet.next()) {
                    aMSLevel = aRSet.getInt("MSLEVEL");
                    aProfileNo = aRSet.getInt("PROFILENO");
                    aFileType = aRSet.getString("FILE_TYPE");
                    aProfileName = aRSet.getString("PROFILENAME");
                    // Levels 0 and 1 are parents keyed by their own profile number with an empty
                    // list. Higher levels are appended under PARENT_PROFILENO. A child that
                    // arrives before its parent creates the entry first, and containsKey then
                    // keeps the parent row from replacing that list.
                    if (aMSLevel != 0 && aMSLevel != 1) {
                        aParentProfileNo = aRSet.getInt("PARENT_PROFILENO");
                        aChildProfileNoList = (List) aParentMSProfileNoChildMSMSProfileNoMap.get(aParentProfileNo);
                        if (aChildProfileNoList == null) {
                            aChildProfileNoList = new ArrayList();
                            aChildProfileNoList.add(aProfileNo);
                            aParentMSProfileNoChildMSMSProfileNoMap.put(aParentProfileNo, aChildProfileNoList);
                        } else {
                            aChildProfileNoList.add(aProfileNo);
                        }
                        // Average MS/MS scans for compound ID
                        if (aFileType.equals(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"))) {
                            aProfileNoNameMap = (Map) theAveregeMSMSProfileForCidMap.get(aParentProfileNo);
                            if (aProfileNoNameMap == null) {
                                aProfileNoNameMap = new HashMap();
                                aProfileNoNameMap.put(aProfileNo, aProfileName);
                                theAveregeMSMSProfileForCidMap.put(aParentProfileNo, aProfileNoNameMap);
                            } else {
                                aProfileNoNameMap.put(aProfileNo, aProfileName);
                            }
                        }
                    } else if (!aParentMSProfileNoChildMSMSProfileNoMap.containsKey(aProfileNo)) {
                        aParentMSProfileNoChildMSMSProfileNoMap.put(aProfileNo, new ArrayList());
                    }
                    // Every returned row, parent or child, is appended to the caller's list.
                    // Together with theAveregeMSMSProfileForCidMap, this is a second output of the
                    // method.
                    aSearchedProfileNoList.add(aProfileNo);
                }
                aRSet.close();
                return aParentMSProfileNoChildMSMSProfileNoMap;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aParentMSProfileNoChildMSMSProfileNoMap;
    }

    /**
     * @param theProfileNo
     * @return List of MSMS Profile nos
     */
    public List getAverageMSMSChildProfileNoForCIDList(int theProfileNo) {
        List aChildProfileNoList = new ArrayList();
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_AVERAGE_MSMS_FOR_CID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENTPROFILENO#", theProfileNo);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            // Each row contributes column 1 as a profile number. A null result set or a failure
            // returns the list as filled so far.
            if (aRSet != null) {
                while (aRSet.next()) {
                    aChildProfileNoList.add(aRSet.getInt(1));
                }
                aRSet.close();
                return aChildProfileNoList;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aChildProfileNoList;
    }

    /**
     * This method returns the CID List for the Selected Peaklist
     *
     * @param theSelectedPeaklistNameAndPeaklistIDMap
     * @param aAverageProfilesParameters
     * @return Map of Peaklist and CID List
     */
    public Map getCIDListForPeakist(Map theSelectedPeaklistNameAndPeaklistIDMap, AverageProfilesParameters aAverageProfilesParameters) {
        String aQuery = "";
        DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
        Iterator aKeyIterator = theSelectedPeaklistNameAndPeaklistIDMap.keySet().iterator();
        ResultSet aRSet = null;
        int aProfileNo = -1;
        int aSerialNo = 0;
        int aMSLevel = -1;
        int aMSLevelZero = 0;
        int aMSLevelOne = 1;
        String aProfileName = "";
        DefaultParameter aDefaultParameter = null;
        Map<String, Map<Integer, Map<Integer, List>>> aPeaklistAndCIDMap = new LinkedHashMap<String, Map<Integer, Map<Integer, List>>>();
        while (aKeyIterator.hasNext()) {
            String aParentName = (String) aKeyIterator.next();
            double aMaxTICValue = 0;
            int amsLevel = -1;
            int aTempProfileNo = -1;
            int aParentProfileNo = -1;
            String aCIDName = "";
            // aMap holds the level-2 rows of the current CID group, and aCIDMap holds the finished
            // groups of this peaklist.
            Map<Integer, List> aMap = new LinkedHashMap<Integer, List>();
            Map<Integer, Map<Integer, List>> aCIDMap = new LinkedHashMap<Integer, Map<Integer, List>>();
            boolean isInsideMSLevel1 = true;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_OTHER_PROFILES_INFO_FOR_HTP_QRY_FOR_LCMS");
            HashMap aHashMap = new HashMap();
            aHashMap.put("#PARENT_NAME#", "'" + (aParentName == null ? null : aParentName.replace("'", "''")) + "'");
            aHashMap.put("#PROFILETYPE#", 17);
            aHashMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE") + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            try {
                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                if (aRSet != null) {
                    int aTempCIDProfileNO = -1;
                    while (aRSet.next()) {
                        aProfileNo = aRSet.getInt(1);
                        aProfileName = aRSet.getString(2);
                        aDefaultParameter = (DefaultParameter) aRSet.getObject(3);
                        aMSLevel = aDefaultParameter.getMSLevel();
                        aParentProfileNo = aRSet.getInt(5);
                        // A level-1 row starts a new CID group. The level-2 rows collected so far
                        // are sorted and filed under the previous level-1 profile number before
                        // aTempCIDProfileNO moves on, so this order relies on the query returning
                        // each level-1 row ahead of its level-2 rows. Level-2 rows that come
                        // before any level-1 row are filed under -1.
                        if (aMSLevel == 1) {
                            aCIDName = aProfileName;
                            aTempProfileNo = -1;
                            aMaxTICValue = -1;
                            isInsideMSLevel1 = true;
                            if (aMap.size() > 0) {
                                Map aSortedMap = sortByValues(aMap);
                                aCIDMap.put(aTempCIDProfileNO, aSortedMap);
                                aMap = new LinkedHashMap<Integer, List>();
                            }
                            aTempCIDProfileNO = aProfileNo;
                        } else if (aMSLevel == 2) {
                            isInsideMSLevel1 = false;
                            if (aTempProfileNo != aParentProfileNo && aTempProfileNo != -1) {
                                aTempProfileNo = aParentProfileNo;
                            } else {
                                // A retention time that does not parse throws here. That abandons
                                // the remaining rows of this peaklist, but the CID groups already
                                // stored are still returned.
                                double aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime());
                                // Each kept row stores TIC, formatted precursor m/z, profile name,
                                // spectrum id, retention time, MS level and charge, in that order.
                                List aTicPrecursorMzList = new ArrayList();
                                aTicPrecursorMzList.add(aDefaultParameter.getTIC());
                                aTicPrecursorMzList.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
                                aTicPrecursorMzList.add(aDefaultParameter.getProfileName());
                                aTicPrecursorMzList.add(aDefaultParameter.getSpectrumId());
                                aTicPrecursorMzList.add(aDefaultParameter.getRetentionTime());
                                aTicPrecursorMzList.add(aDefaultParameter.getMSLevel());
                                aTicPrecursorMzList.add(aDefaultParameter.getSelChargeState());
                                // Each selected filter can add the row on its own. The containsKey
                                // checks keep the first list stored, so a row admitted by both
                                // filters appears once. With neither filter selected, every
                                // level-2 row is kept.
                                if (aAverageProfilesParameters.isPrecursorMZSelected()) {
                                    if (aDefaultParameter.getPrecursorMbyZ() >= aAverageProfilesParameters.getPrecursorMZFromValue()
                                            && aDefaultParameter.getPrecursorMbyZ() >= aAverageProfilesParameters.getPrecursorMZFromValue()) {
                                        if (!aMap.containsKey(aProfileNo)) {
                                            aMap.put(aProfileNo, aTicPrecursorMzList);
                                        }
                                    }
                                }
                                if (aAverageProfilesParameters.isRetentionTimeSelected()) {
                                    if (aAverageProfilesParameters.isRetentionTimeSelected() && aRetentionTime >= aAverageProfilesParameters.getRetentionTimeFromValue()
                                            && aRetentionTime <= aAverageProfilesParameters.getRetentionTimeToValue()) {
                                        if (!aMap.containsKey(aProfileNo)) {
                                            aMap.put(aProfileNo, aTicPrecursorMzList);
                                        }
                                    }
                                }
                                if (!aAverageProfilesParameters.isPrecursorMZSelected() && !aAverageProfilesParameters.isRetentionTimeSelected()) {
                                    if (!aMap.containsKey(aProfileNo)) {
                                        aMap.put(aProfileNo, aTicPrecursorMzList);
                                    }
                                }
                                if (aDefaultParameter.getTIC() > aMaxTICValue) {
                                    aMaxTICValue = aDefaultParameter.getTIC();
                                }
                            }
                        }
                    }
                    // The last group has no later level-1 row to flush it, so it is stored here
                    // after the loop.
                    if (aMap.size() > 0) {
                        Map aSortedMap = sortByValues(aMap);
                        aCIDMap.put(aTempCIDProfileNO, aSortedMap);
                        aMap = new LinkedHashMap<Integer, List>();
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
            // Every peaklist name gets an entry, even when its query fails or returns no rows. In
            // that case it maps to an empty CID map.
            aPeaklistAndCIDMap.put(aParentName, aCIDMap);
        }
        return aPeaklistAndCIDMap;
    }

    /**
     * @param theParentName
     * @return List of profile nos
     */
    public List getProfileNoListForAverageMSMSScan(String theParentName) {
        List<Integer> aProfileNoList = new ArrayList<Integer>();
        String aQuery = "";
        try {
            ResultSet aRs = null;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_AVERAGE_MSMS_SCANS_PROFILEFOR_PEAKLIST_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
            // A null result set returns an empty list.
            if (aRs != null) {
                while (aRs.next()) {
                    int aProfileNo = aRs.getInt(1);
                    aProfileNoList.add(aProfileNo);
                }
                aRs.close();
                return aProfileNoList;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileNoList;
    }

    /**
     * @param theParentName
     * @return List of profile names
     */
    public List getProfileNameListForAverageMSMSScan(String theParentName) {
        List<String> aProfileNameList = new ArrayList<String>();
        String aQuery = "";
        try {
            ResultSet aRs = null;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_AVERAGE_MSMS_SCANS_PROFILENAME_PEAKLIST_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRs != null) {
                while (aRs.next()) {
                    String aProfileName = aRs.getString(1);
                    aProfileNameList.add(aProfileName);
                }
                aRs.close();
                return aProfileNameList;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileNameList;
    }

	/** This method returns the parent profile info rows for the given HTP search type. */
	public Vector getOthersProfileParentInfoForHTPForLCMS(Map theSNoParentNameMap, HTPSelectProfilesSpecifyRangeParams theSpecifyRangeParams, List theMSLevelCounterlist, int theHTPSearchType) {

		// Builds one display row per profile accepted by the range, MS-level and specific-data
		// filters. The result may be empty but is never null.
		Vector<Vector<Object>> aProfileInfoVector = new Vector<Vector<Object>>();
		// The first two entries of the list are taken as the running MS and MS/MS profile
		// counters, so the caller must put at least two Integers at its front. The updated counts
		// are appended back at the end.
		int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0)).intValue();
		int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0)).intValue();
		Set<Integer> aPCDataCIDProfileNumberSet = null;
		try {
			String     aQuery          = "";
			HashMap    aHashMap        = null;
			List       aMSMS_TICList  =null;
			double aMaxTICValue= 0.0;
			Vector<Object> aDataVector    = null;
			DefaultParameter aDefaultParameter =null;
			int        aProfileNo      = -1;
			int        aSerialNo       =0;
			int        aMSLevel        =-1;
			int      aMSLevelZero=0,aMSLevelOne=1;
			
			String     aProfileName    = "";
			String     aParentName     = "";
			String aScanName           = "";
			String aRetentionTimeStr   = "";
			ParentProfileInfo aParentProfileInfo = null;
			ResultSet aRSet = null;
			boolean isFilterationRequired     = false;
			boolean isMSOnly                  = false;
			boolean isMSMSOnly                = false;
			boolean isDataToBeAdded           = false;
			boolean isPrecursorMZFilteration  = false;
			boolean isRTFilteration           = false;
			boolean isIgnoreRTPrecusorMByZ    = false;
			boolean isSearchOnSpecificDataFilteration  = false;
			
			
			
			float   aPreMZToValue   = 0;
			float   aPreMZFromValue = 0;
			float   aRTToValue      = 0;
			float   aRTFromValue    = 0;
			float   aRetentionTime  = 0;
			float   aPrecursorMZ    = 0;
			String aMSMSSearchOnSpecifedData="";
			
			if (theSpecifyRangeParams != null) {
				if (theSpecifyRangeParams.getMSLevelToBeLoaded() == 1) {
					isMSOnly = true;
				} else if (theSpecifyRangeParams.getMSLevelToBeLoaded() == 2) {
					isMSMSOnly = true;
				}
				isPrecursorMZFilteration = theSpecifyRangeParams.getIsPrecursorMByZ();
				isRTFilteration          = theSpecifyRangeParams.getIsRetentionTime();
				isIgnoreRTPrecusorMByZ   = theSpecifyRangeParams.getIsIgnoreRTPrecusorMByZ();
				isSearchOnSpecificDataFilteration= theSpecifyRangeParams.isMSMSSearchSpecifiedDataSelected();
				if(isSearchOnSpecificDataFilteration)
				{
					aMSMSSearchOnSpecifedData=theSpecifyRangeParams.getMSMSSearchOnSpecfiedDataFilterType();
				}
				
				// Only retention time and precursor m/z ranges send rows through the first loop. A
				// choice of MS level alone uses the second loop, and with neither every row goes
				// through the third.
				isFilterationRequired    = isPrecursorMZFilteration || isRTFilteration;

				if (isRTFilteration) {
					aRTToValue      = theSpecifyRangeParams.getRetentionTimeToValue();
					aRTFromValue    = theSpecifyRangeParams.getRetentionTimeFromValue();
				}

				if (isPrecursorMZFilteration) {
					aPreMZToValue   = theSpecifyRangeParams.getPrecursorMByZToValue();
					aPreMZFromValue = theSpecifyRangeParams.getPrecursorMByZFromValue();
				}
			}
			// Shows at least one and at most four decimal places, so 12 becomes "12.0" and
			// 512.34567 becomes "512.3457".
			DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
			
			List aFileTypeList = new ArrayList();
			aFileTypeList.add("'" + MenuBundle.getValue("LCMS_PEAK_LIST") + "'");
			aFileTypeList.add("'" + MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES") + "'");

			String  aProfileNameString       =    "#PROFILENAME#";
			String  aProfileParentNameString =    "#PARENT_NAME#";

			// Serial numbers and counters run on across all parents, in the order the map's key
			// set gives.
			Iterator aKeyIterator = theSNoParentNameMap.keySet().iterator();
			while (aKeyIterator.hasNext()) {
				aParentProfileInfo = (ParentProfileInfo) theSNoParentNameMap.get(aKeyIterator.next());
				aParentName = aParentProfileInfo.getParentName();
				aHashMap = new HashMap();
				aMSMS_TICList = new ArrayList();
				// The group's profile number and name start fresh for each parent.
				int aTempProfileNo = -1;
				String aCIDName = "";
				
				
				// search type 4: LCMS average spectra
				if (theHTPSearchType == 4) {
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_OTHER_PROFILES_INFO_FOR_HTP_QRY_FOR_AVERAGE_SPECTRA");
					// The parent name is embedded as a quoted literal, so a name such as a'b
					// becomes 'a''b' in the query.
					aHashMap.put(aProfileParentNameString, toSqlStringLiteral(aParentName));
					aHashMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE") + "'");
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
				}
				// search type 5: PCA, restricted to the CID profiles selected in the PCA parameters
				else if (theHTPSearchType == 5)
				{
					// Search type 5 looks up the PCA profile by the parent name and queries the
					// rows under that profile's parent. It keeps the selected CID profile set for
					// the checks in each loop. itsTopFrame must be set for this path.
					int aPCAProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileNameForPCA(aParentName, 18);
					int aAlignedPeakListProfileNo = getParentProfileNo(aPCAProfileNo);
					String aAlignedPeakListProfileName = getProfileName(aAlignedPeakListProfileNo);
					DifferentialAnalysisPCAParameter aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo,17);
					// A null set means no PCA restriction is applied.
					aPCDataCIDProfileNumberSet = aPCAParameter.getSelectedPCDataCIDProfileNoSet();
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_OTHER_PROFILES_INFO_FOR_HTP_QRY_FOR_AVERAGE_SPECTRA");
					aHashMap.put(aProfileParentNameString, toSqlStringLiteral(aAlignedPeakListProfileName));
					aHashMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE") + "'");
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
				}
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

				if (aRSet != null) {
					if (isFilterationRequired) {
						while (aRSet.next()) {
							isDataToBeAdded  = false;
							aProfileNo       = aRSet.getInt(1);
							// The PCA restriction is checked before a serial number is taken, so
							// skipped rows leave no gaps in the numbering.
							if(theHTPSearchType == 5 && aPCDataCIDProfileNumberSet != null && !aPCDataCIDProfileNumberSet.contains(aProfileNo)){
								continue;
							}
							aProfileName     = aRSet.getString(2);
							aDefaultParameter= (DefaultParameter) aRSet.getObject(3);
							// MS levels 0 and 1 count as MS rows and every other level counts as
							// MS/MS, both here and in the per-level counters.
							aMSLevel         = aDefaultParameter.getMSLevel();

							if (isMSOnly) {
								if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) {
									isDataToBeAdded = true;
								}
							} else if (isMSMSOnly) {
								if ( !(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) ) {
									isDataToBeAdded = true;
								}
							} else {
								isDataToBeAdded = true;
							}

							if (isRTFilteration && isDataToBeAdded) {
								aRetentionTimeStr = aDefaultParameter.getRetentionTime();
								// A blank retention time passes untouched unless the ignore flag
								// is set. With the flag, or when the text is not a number, the
								// value is tested as -1, which falls outside any range starting
								// above -1. For example, with a range of 2.0 to 5.0, a blank value
								// passes without the flag and fails with it.
								if (isIgnoreRTPrecusorMByZ || aRetentionTimeStr.trim().length() > 0) {
									aRetentionTime = -1;

									if (aRetentionTimeStr.trim().length() > 0) {
										try {
											aRetentionTime = Float.parseFloat(aRetentionTimeStr);
										} catch (Exception theException) {
											aRetentionTime = -1;
										}

									}

									if (aRetentionTime >= aRTFromValue && aRetentionTime <= aRTToValue) {
										isDataToBeAdded = true;
									} else {
										isDataToBeAdded = false;
									}
								} else {
									isDataToBeAdded = true;
								}
							}

							if (isPrecursorMZFilteration && isDataToBeAdded) {
								aPrecursorMZ = aDefaultParameter.getPrecursorMbyZ();
								// A precursor m/z of exactly 0 counts as absent and passes unless
								// the ignore flag is set. With the flag, 0 is compared with the
								// range like any other value.
								if ( isIgnoreRTPrecusorMByZ || aPrecursorMZ != 0.00) {
									if (aPrecursorMZ >= aPreMZFromValue && aPrecursorMZ <= aPreMZToValue) {
										isDataToBeAdded = true;
									} else {
										isDataToBeAdded = false;
									}
								} else {
									isDataToBeAdded = true;
								}
							}

							if(isDataToBeAdded)
							{
								boolean isDataVectorAdded=true;

								if(isSearchOnSpecificDataFilteration)
								{
									String aKey ="";
									int aProfileType=aRSet.getInt(7);
									// HIGHEST_TIC keeps MS rows and, for each group, only the
									// MS/MS row with the largest TIC, and it always drops rows of
									// profile type 16. AVGD_SPECTRA below keeps level 1 rows, and
									// level 2 rows only when they are of type 16. Any other filter
									// type leaves the row as decided above.
									if(aMSMSSearchOnSpecifedData.equals(MenuBundle.getValue("HIGHEST_TIC")))
									{
										// profile type 16 is an averaged MS/MS profile
										if(aProfileType!=16)
										{
											int aParentProfileNo=-1;
											int amsLevel=-1;
											// Columns 5, 6 and 7 are read as parent profile
											// number, MS level and profile type. Column 1 is the
											// profile number, column 2 the name and column 3 the
											// DefaultParameter.
											aParentProfileNo=aRSet.getInt(5);
											  amsLevel=aRSet.getInt(6);
											HashMap aCIDTICDPMap=new HashMap();
											// A level 1 row in column 6 starts a group. It records
											// its name and resets the best TIC to -1, so the next
											// MS/MS row is always kept. This relies on the query
											// returning each MS row before its MS/MS rows.
											if(amsLevel==1)
											{
												aCIDName=aProfileName;
												aTempProfileNo=-1;
												aMaxTICValue=-1;
												isDataVectorAdded=true;
											}
											else if(aMSLevel==2)
											{
												aKey=aCIDName;
												System.out.println("");
												if(aTempProfileNo!=aParentProfileNo && aTempProfileNo!=-1)
												{
													aTempProfileNo=aParentProfileNo;
												}
												else
												{
													// keep only the MS/MS row with the highest TIC, replacing the last one added
													if(aDefaultParameter.getTIC()>aMaxTICValue)
													{
														aCIDTICDPMap=new HashMap();
														
														// Removing the last row assumes the previous best
														// MS/MS row of this group is still the most recent
														// row added. For example, with TICs of 100, 300 and
														// 200 after an MS row, the 100 row is added and then
														// replaced by the 300 row, and the 200 row is
														// dropped.
														if(aMaxTICValue!=-1 && aProfileInfoVector.size()>0)
														{
															aProfileInfoVector.remove(aProfileInfoVector.size()-1);

														}
														isDataVectorAdded=true;
														aMaxTICValue=aDefaultParameter.getTIC();
													}
													else
													{
														isDataVectorAdded=false;
													}
												}
											}
											aKey="";
										}
										else
										{
											isDataVectorAdded=false;
										}
										
									}
									else if(aMSMSSearchOnSpecifedData.equals(MenuBundle.getValue("AVGD_SPECTRA")))
									{
										
											// Levels other than 1 and 2 keep the default of being
											// added.
											if(aMSLevel==1)
											{
												isDataVectorAdded=true;
											}
											else if(aMSLevel==2)
											{
											 aProfileType=aRSet.getInt(7);
												if(aProfileType==16)
												{
													isDataVectorAdded=true;
												}
												else
												{
													isDataVectorAdded=false;
												}
											}
										
										
									}
									
		
								}
								
								
								// Each row has eleven entries: serial number, parent and profile
								// name (or profile name and a blank), MS level, precursor m/z,
								// MS/MS ion type, precursor intensity, retention time, charge
								// state, a Boolean false and the profile number as an Integer. A
								// precursor m/z or intensity that is not positive shows as a
								// blank.
								if (isDataVectorAdded) {
									aDataVector = new Vector<Object>();
									aDataVector.add((++aSerialNo) + "");
									if (aParentName != null && aParentName.length() != 0) {
										aDataVector.add(aParentName);
										aDataVector.add(aProfileName);
									} else {
										aDataVector.add(aProfileName);
										aDataVector.add("");
									}
									if (!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)) {
										aMSMSProfileCounter++;
									}
									else {
										aMSProfileCounter++;
									}
									aDataVector.add(aMSLevel + "");
									if (aDefaultParameter.getPrecursorMbyZ() > 0) {
										aDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
									} else {
										aDataVector.add("");
									}
									if (!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)) {
										aDataVector.add(aDefaultParameter.getCEFMSMSIonType());
									}
									else {
										aDataVector.add("");
									}
									if (aDefaultParameter.getPrecursorIntensity() > 0) {
										aDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()));
									}
									else {
										aDataVector.add("");
									}
									// A retention time that is not a number is shown as "-1.0".
									if (aDefaultParameter.getRetentionTime().length() > 0) {
										try {
											aRetentionTime = Float.parseFloat(aDefaultParameter.getRetentionTime());
										} catch (Exception theException) {
											aRetentionTime = -1;
										}
										aDataVector.add(aDecimalFormat.format(aRetentionTime));
									} else {
										aDataVector.add("");
									}
									aDataVector.add(aDefaultParameter.getSelChargeState() + "");
									aDataVector.add(new Boolean(false));
									aDataVector.add(Integer.valueOf(aProfileNo));
									aProfileInfoVector.add(aDataVector);
										}
									}
						}
					}
					else if (isMSOnly || isMSMSOnly) {
						while (aRSet.next()) {
							isDataToBeAdded  = false;
							aDefaultParameter= (DefaultParameter) aRSet.getObject(3);
							aMSLevel         = aDefaultParameter.getMSLevel();
							
							if (isMSOnly) {
								if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) {
									isDataToBeAdded = true;
								}
							} else if (isMSMSOnly) {
								if ( !(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) ) {
									isDataToBeAdded = true;
								}
							}

							
							if(isSearchOnSpecificDataFilteration)
							{
								String aKey ="";
								int aProfileType=aRSet.getInt(7);
								if(aMSMSSearchOnSpecifedData.equals(MenuBundle.getValue("HIGHEST_TIC")))
								{
									if(aProfileType!=16)
									{
										int aParentProfileNo=-1;
										int amsLevel=-1;
										aParentProfileNo=aRSet.getInt(5);
										  amsLevel=aRSet.getInt(6);
										
										
										// Here the highest-TIC grouping runs only when MS/MS rows
										// alone are requested. For MS only, rows not of type 16
										// keep the level decision above.
										if(isMSMSOnly && (aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
										{
											aCIDName=aProfileName;
											aTempProfileNo=-1;
											aMaxTICValue=-1;
										}
										else if(isMSMSOnly && !(aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
										{
											
											
											 aKey=aCIDName;
											System.out.println("");
											if(aTempProfileNo!=aParentProfileNo && aTempProfileNo!=-1)
											{
												aTempProfileNo=aParentProfileNo;
											}
											else
											{
												if(aDefaultParameter.getTIC()>aMaxTICValue)
												{
													if(aMaxTICValue!=-1 && aProfileInfoVector.size()>0)
													{
														aProfileInfoVector.remove(aProfileInfoVector.size()-1);
													}
													aMaxTICValue=aDefaultParameter.getTIC();
												}
												else
												{
													isDataToBeAdded=false;
												}
											}
										}
										aKey="";
									}
									else
									{
										isDataToBeAdded=false;
									}
								}
								else if(aMSMSSearchOnSpecifedData.equals(MenuBundle.getValue("AVGD_SPECTRA")))
								{
									
									if(isMSOnly && (aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
									{
										isDataToBeAdded=true;
									}
									else if(isMSMSOnly && !(aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
									{
										if(aProfileType==16)
										{
											isDataToBeAdded=true;
										}
										else
										{
											isDataToBeAdded=false;
										}
									}
								}
	
							}

							
							if(isDataToBeAdded)
							{
								aDataVector = new Vector<Object>();
								aProfileNo       = aRSet.getInt(1);
								// As in the range-filtered loop, rows outside the PCA set are
								// skipped before a serial number is taken.
								if(theHTPSearchType == 5 && aPCDataCIDProfileNumberSet != null && !aPCDataCIDProfileNumberSet.contains(aProfileNo)){
									continue;
								}
								aProfileName     = aRSet.getString(2);

								aDataVector.add((++aSerialNo) + "");
								if (aParentName != null && aParentName.length() != 0) {
									aDataVector.add(aParentName);
									aDataVector.add(aProfileName);
								} else {
									aDataVector.add(aProfileName);
									aDataVector.add("");
								}
								if (!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)) {
									aMSMSProfileCounter++;
								}
								else {
									aMSProfileCounter++;
								}
								aDataVector.add(aMSLevel + "");
								if (aDefaultParameter.getPrecursorMbyZ() > 0) {
									aDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
								} else {
									aDataVector.add("");
								}
								if (!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)) {
									aDataVector.add(aDefaultParameter.getCEFMSMSIonType());
								}
								else {
									aDataVector.add("");
								}
								if (aDefaultParameter.getPrecursorIntensity() > 0) {
									aDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()));
								}
								else {
									aDataVector.add("");
								}
								if (aDefaultParameter.getRetentionTime().length() > 0) {
									try {
										aRetentionTime = Float.parseFloat(aDefaultParameter.getRetentionTime());
									} catch (Exception theException) {
										aRetentionTime = -1;
									}
									aDataVector.add(aDecimalFormat.format(aRetentionTime));
								} else {
									aDataVector.add("");
								}
								aDataVector.add(aDefaultParameter.getSelChargeState() + "");
								aDataVector.add(new Boolean(false));
								aDataVector.add(Integer.valueOf(aProfileNo));
								aProfileInfoVector.add(aDataVector);
							}
						}
					}
					else {
						// Without range or level filters every row starts as accepted, and only
						// the specific-data choice can drop it.
						while (aRSet.next()) {
							isDataToBeAdded  = true;
							aDefaultParameter= (DefaultParameter) aRSet.getObject(3);
							aMSLevel         = aDefaultParameter.getMSLevel();

							if(isSearchOnSpecificDataFilteration)
							{
								String aKey ="";
								int aProfileType=aRSet.getInt(7);
								if(aMSMSSearchOnSpecifedData.equals(MenuBundle.getValue("HIGHEST_TIC")))
								{
									if(aProfileType!=16)
									{
										int aParentProfileNo=-1;
										int amsLevel=-1;
										aParentProfileNo=aRSet.getInt(5);
										  amsLevel=aRSet.getInt(6);
										
										
										if((aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
										{
											aCIDName=aProfileName;
											aTempProfileNo=-1;
											aMaxTICValue=-1;
											isDataToBeAdded=true;
										}
										else if(!(aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
										{
											
											
											 aKey=aCIDName;
											System.out.println("");
											if(aTempProfileNo!=aParentProfileNo && aTempProfileNo!=-1)
											{
												aTempProfileNo=aParentProfileNo;
											}
											else
											{
												if(aDefaultParameter.getTIC()>aMaxTICValue)
												{
													if(aMaxTICValue!=-1 && aProfileInfoVector.size()>0)
													{
														aProfileInfoVector.remove(aProfileInfoVector.size()-1);
													}
													isDataToBeAdded=true;
													aMaxTICValue=aDefaultParameter.getTIC();
												}
												else
												{
													isDataToBeAdded=false;
												}
											}
										}
										aKey="";
									}
									else
									{
										isDataToBeAdded=false;
									}
								}
								else if(aMSMSSearchOnSpecifedData.equals(MenuBundle.getValue("AVGD_SPECTRA")))
								{
									
									if((aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
									{
										isDataToBeAdded=true;
									}
									else if(!(aMSLevel==aMSLevelZero || aMSLevel==aMSLevelOne))
									{
										
										if(aProfileType==16)
										{
											isDataToBeAdded=true;
										}
										else
										{
											isDataToBeAdded=false;
										}
									}
								}
	
							}

							if(isDataToBeAdded)
							{
								aDataVector = new Vector<Object>();
								aProfileNo       = aRSet.getInt(1);
								if(theHTPSearchType == 5 && aPCDataCIDProfileNumberSet != null && !aPCDataCIDProfileNumberSet.contains(aProfileNo)){
									continue;
								}
								aProfileName     = aRSet.getString(2);

								aDataVector.add((++aSerialNo) + "");
								if (aParentName != null && aParentName.length() != 0) {
									aDataVector.add(aParentName);
									aDataVector.add(aProfileName);
								} else {
									aDataVector.add(aProfileName);
									aDataVector.add("");
								}
								if (!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)) {
									aMSMSProfileCounter++;
								}
								else {
									aMSProfileCounter++;
								}
								aDataVector.add(aMSLevel + "");
								if (aDefaultParameter.getPrecursorMbyZ() > 0) {
									aDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
								} else {
									aDataVector.add("");
								}
								if (!(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)) {
									aDataVector.add(aDefaultParameter.getCEFMSMSIonType());
								}
								else {
									aDataVector.add("");
								}
								if (aDefaultParameter.getPrecursorIntensity() > 0) {
									aDataVector.add(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()));
								}
								else {
									aDataVector.add("");
								}
								if (aDefaultParameter.getRetentionTime().length() > 0) {
									try {
										aRetentionTime = Float.parseFloat(aDefaultParameter.getRetentionTime());
									} catch (Exception theException) {
										aRetentionTime = -1;
									}
									aDataVector.add(aDecimalFormat.format(aRetentionTime));
								} else {
									aDataVector.add("");
								}
								aDataVector.add(aDefaultParameter.getSelChargeState() + "");
								aDataVector.add(new Boolean(false));
								aDataVector.add(Integer.valueOf(aProfileNo));
								aProfileInfoVector.add(aDataVector);
							}
						}
					}

					aRSet.close();
				}

			}
			// The counters go back in the same order they were taken out, MS first and MS/MS
			// second. When an exception is caught below, they are not put back and the list is
			// left two entries shorter.
			theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
			theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileInfoVector;
	}

	/** Returns the given value as a quoted SQL string literal, doubling any embedded single quotes. */
	private static String toSqlStringLiteral(String theValue) {
		// A null value becomes the literal 'null', since String.valueOf turns null into the text
		// null.
		return "'" + String.valueOf(theValue).replace("'", "''") + "'";
	}


    /**
     * Returns the first column of the last row the query gives. Returns 0 when there are no rows
     * or an SQLException occurs. A null name becomes the text null through String.valueOf and is
     * matched as that text.
     */
    public int getParentNameProfileCountVectorForAverageScansLCMS(String aParentName)
    {
        Vector aDataVector = new Vector();
        int aScanCount = 0;
        try{
            String aQuery = "";
            HashMap aHashMap = new HashMap();
            // single quotes are doubled so the name stays inside the SQL literal
            aParentName = "'"+String.valueOf(aParentName).replace("'", "''")+"'";
            aHashMap.put("#PARENT_NAME#", aParentName);
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILES_COUNT_PARENT_NAME_FOR_AVG_LCMS");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                if(aParentName.length()>0)
                {
                    while(aRSet.next())
                    {
                        aScanCount = aRSet.getInt(1);
                    }
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aScanCount;
    }
    
    /**
     * Each row is [serial from 1, parent name (column 2), count (column 1), false, true]. Rows
     * with an empty name are skipped and use up no serial number, so serials stay consecutive.
     */
    public Vector getParentNameProfileCountVectorForHTPForLCMS()
    {
        Vector aDataVector = new Vector();
        try{
            String aQuery = "";
            HashMap aHashMap = new HashMap();
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILES_COUNT_PARENT_NAME_HTP_QRY_FOR_LCMS");
            aHashMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE")+ "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                int aSNo = 0;
                Vector aRowVector = null;
                ResultSet aProfileNameRSet = null;
                String aParentName = "";
                while(aRSet.next())
                {
                    aParentName = aRSet.getString(2);
                    if(aParentName.length() > 0)
                    {
                        aRowVector = new Vector();
                        aRowVector.add(new StringBuilder().append(++aSNo).toString());
                        aRowVector.add(aRSet.getString(2));
                        aRowVector.add(new StringBuilder().append(aRSet.getInt(1)).toString());
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Boolean(true));
                        aDataVector.add(aRowVector);
                    }
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Lists type 18 profiles that have a parent and the peak-list file type. The count is the size
     * of the list returned for each profile. A row is kept only when the name is non-empty and
     * that count is above zero. The row layout matches the LCMS variant above.
     */
    public Vector getParentNameProfileCountVectorForHTPForPCA()
    {
        Vector aDataVector = new Vector();
        try{
            String aQuery = "";
            int aSNo = 0;
            Vector aRowVector = null;
            aQuery = "SELECT PROFILENO, PROFILENAME FROM MSPROFILEINFO" +
                    " WHERE PROFILE_TYPE = 18"+
                    " AND PARENT_PROFILENO >0 AND FILE_TYPE = '"+MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")+"'"+
                    " ORDER BY PROFILENO" ;
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                while(aRSet.next())
                {
                    int aPCAProfileno = aRSet.getInt("PROFILENO");
                    String aPCAProfileName = aRSet.getString("PROFILENAME");
                    int aProfileNoCountForPCAPeakList = getProfileNoListForPCAPeakList(aPCAProfileno).size();
                    if(aPCAProfileName.length() > 0 && aProfileNoCountForPCAPeakList > 0)
                    {
                        aRowVector = new Vector();
                        aRowVector.add(new StringBuilder().append(++aSNo).toString());
                        aRowVector.add(aPCAProfileName);
                        aRowVector.add(new StringBuilder().append(aProfileNoCountForPCAPeakList).toString());
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Boolean(true));
                        aDataVector.add(aRowVector);
                    }
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Runs one parent-name query per profile name from the first query. Rows are [serial, parent
     * name, false, true]. Serials run across all profile names. Null or blank names are skipped,
     * and duplicate parent names are not merged.
     */
    public Vector getSearchedProfilesParentNamesVectorForLCMS()
    {
        Vector aDataVector = new Vector();
        try{
            String aQuery = "";
            int aNullParentNameQueryCount =1;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_OTHER_SEARCHED_PROFILES_PARENTNAME_QRY_FOR_LCMS");
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                int aSNo = 0;
                Vector aRowVector = null;
                ResultSet aParentNameSet = null;
                while(aRSet.next())
                {
                    String aProfileName = aRSet.getString(1);
                    HashMap aProfileNameMap = new HashMap();
                    String aParentNameQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_PARENTNAME_WITH_SEARCHTYPE_QUERY");
                    aProfileNameMap.put("#PARENT_NAME#","'"+String.valueOf(aProfileName).replace("'", "''")+"'");
                    aParentNameQuery = PAppDataBase.getQueryManager().getQuery(aParentNameQuery,aProfileNameMap);
                    aParentNameSet = PAppDataBase.getDatabase().executeQuery(aParentNameQuery);
                    while(aParentNameSet.next())
                    {
                        String aParentName = aParentNameSet.getString(1);
                        if(aParentName != null && aParentName.trim().length() > 0)
                        {
                            aRowVector = new Vector();
                            aRowVector.add(new StringBuilder().append(++aSNo).toString());
                            aRowVector.add(aParentName);
                            aRowVector.add(new Boolean(false));
                            aRowVector.add(new Boolean(true));
                            aDataVector.add(aRowVector);
                        }
                    }
                    aParentNameSet.close();
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aDataVector;
    }


    /**
     * Map values must be ParentProfileInfo, and rows follow the map's iteration order. Serials
     * continue across parent names. Any exception stops the loop and returns the rows gathered so
     * far.
     */
    public Vector getSearchedProfilesDetailsVectorforLCMS(Map theSNoParentNameMap)
    {
        HashMap aHashMap = null;
        Vector aProfileInfoVector = new Vector();
        Vector aDataVector = null;
        String aParentName = null;
		DefaultParameter aDefaultParameter = null;
        ResultSet aRSet = null;
        int aSerialNo = 0;
        ParentProfileInfo aParentProfileInfo = null;
        Iterator aKeyIterator = theSNoParentNameMap.keySet().iterator();
        try
        {
            while(aKeyIterator.hasNext())
            {
                aParentProfileInfo = (ParentProfileInfo)theSNoParentNameMap.get(aKeyIterator.next());
                aParentName = aParentProfileInfo.getParentName();
                aHashMap = new HashMap();
                String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SEARCHED_PARENT_NAME_INFO_QRY_FOR_LCMS");
                aHashMap.put("#PARENT_NAME#","'" + String.valueOf(aParentName).replace("'", "''") + "'");
                aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                if(aRSet != null)
                {
                    while(aRSet.next())
                    {
                        aDataVector = new Vector();
                        String aProfileName = aRSet.getString(2);
						// Column 3 must hold a stored DefaultParameter object, or the cast fails
						// and ends the whole scan.
						aDefaultParameter = (DefaultParameter)aRSet.getObject(3);
                        aDataVector.add(new StringBuilder().append(++aSerialNo).toString());
                        aDataVector.add(aParentName);
                        aDataVector.add(aProfileName);
                        aDataVector.add(new StringBuilder().append(aDefaultParameter.getMSLevel()).toString());
                        // Precursor m/z and intensity values of zero or less show as empty cells.
                        if (aDefaultParameter.getPrecursorMbyZ() > 0.0f)
                            aDataVector.add(new StringBuilder().append(aDefaultParameter.getPrecursorMbyZ()).toString());
                        else
                            aDataVector.add("");
                        if (aDefaultParameter.getPrecursorIntensity() > 0.0f)
                            aDataVector.add(new StringBuilder().append(aDefaultParameter.getPrecursorIntensity()).toString());
                        else
                            aDataVector.add("");
                        aDataVector.add(aDefaultParameter.getRetentionTime());
                        aDataVector.add(new StringBuilder().append(aDefaultParameter.getSelChargeState()).toString());

                        aDataVector.add(new Boolean(false));
                        // The last cell is the query's first column, kept as an Integer.
                        aDataVector.add(aRSet.getInt(1));
                        aProfileInfoVector.add(aDataVector);
                    }
                    aRSet.close();
                }
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        return aProfileInfoVector;
    }
    
 
    /**
     * Resolves the folder that holds the profile's data files and reads them. A non-null
     * theProfileData skips the lookup. Any exception, such as a missing ancestor, yields null.
     */
    public ProfileDetails fetchProfileDetails(int theProfileNo,ProfileData theProfileData,boolean isForAlignment)
    {
        ProfileDetails aProfileDetails = null;
        String aFolderName = "";
        String aFileType = "";
        int aProfileType = -1;
        try
        {   
            ProfileData aProfileData = null;
            if(theProfileData == null) aProfileData  = getProfileData(theProfileNo);
            else aProfileData = theProfileData;
            if(aProfileData != null)
            {
                aProfileType = aProfileData.getProfile_Type();
                aFolderName = aProfileData.getParentName();
                aFileType = aProfileData.getFileType();
                
                // Type 17: a top-level profile uses its own number. MS1 uses its grandparent's
                // number, and deeper levels use the great-grandparent's. Example: profile 42 at
                // MS1 with parent 30, whose parent is 7, reads from folder "7". With a parent but
                // an MS level below 1, the folder stays the stored parent name.
                if(aProfileType == 17)
                {
                    if(aProfileData.getParent_profileno() == 0)
                        aFolderName = ""+theProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aFolderName = ""+(getProfileData(aProfileData.getParent_profileno()).getParent_profileno());
                    else if(aProfileData.getMSLevel() > 1)
                        aFolderName =""+((getProfileData((getProfileData(aProfileData.getParent_profileno()).getParent_profileno()))).getParent_profileno());
                    aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,aFolderName);
                }
                else if(aProfileType == 16)
                {
                    // Type 16 differs from 17 only at MS1, where the direct parent's number is
                    // used.
                    if(aProfileData.getParent_profileno() == 0)
                        aFolderName = ""+theProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aFolderName = ""+(aProfileData.getParent_profileno()); // this to get the folder path of AVG file .. 
                    else if(aProfileData.getMSLevel() > 1)
                        aFolderName =""+((getProfileData((getProfileData(aProfileData.getParent_profileno()).getParent_profileno())).getParent_profileno()));
                    
                    System.out.println("aFolderName for average scans: "+ aFolderName);
                    
                    aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,aFolderName);
                }

                else if(aProfileType == 18 || aProfileType == 19)
                {
                    
                    // Types 18 and 19 go one level up for MS1 and two levels up above MS1.
                    if(aProfileData.getParent_profileno() == 0)
                        aFolderName = ""+theProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aFolderName = ""+(aProfileData.getParent_profileno());
                    else if(aProfileData.getMSLevel() > 1)
                        aFolderName =""+((getProfileData(aProfileData.getParent_profileno())).getParent_profileno());
                    aProfileDetails = Utility.readPCAProfileDetails(theProfileNo,aFolderName);
                }
                else
                {
                    // Only type 0 falls back to the text-files folder. The sort parent name is
                    // used only when the folder is still null. An empty, non-null name for other
                    // types stays empty.
                    if(aFolderName == null || aFolderName.equals(""))
                    {
                        if(aProfileType == 0)
                            aFolderName = FileBundle.getValue("TEXT_FILES_FOLDER");
                        if(aFolderName == null) aFolderName =aProfileData.getSortParentName();
                    }
                    // Alignment selects the reduced reader. Otherwise the full raw-data reader is
                    // used.
                    if (!isForAlignment) {
                        aProfileDetails = Utility.readRAWDataProfileDetails(theProfileNo,aFolderName,aProfileType);
                    } else {
                        aProfileDetails = Utility.readOnlyMzIntensiityRAWDataProfileDetails(theProfileNo, aFolderName, aProfileType);
                    }
                }
            }
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
        return aProfileDetails;
    }
    
 
    
    /**
     * Returns a folder name, not a number. Returns "" when the profile is not found. Type 0 uses
     * the text-files folder. Top-level profiles use their own parent name. Others take the parent
     * profile's parent name.
     */
    public String fetchParentFolderNameForDeleting(int theProfileNo)
    {
        String aFolderName = "";
        try
        {   
            int aProfileType = 0,aParentProfileNo = 0;
            ProfileData aProfileData  = getProfileData(theProfileNo);
            if(aProfileData == null) return aFolderName;
			aFolderName = aProfileData.getParentName();
            aProfileType = aProfileData.getProfile_Type();
            aParentProfileNo = aProfileData.getParent_profileno();
            if(aProfileType == 0)
                aFolderName = FileBundle.getValue("TEXT_FILES_FOLDER");
            else if(aParentProfileNo == 0)
                aFolderName = aProfileData.getParentName();
            else
            {
                // If the parent lookup fails before the assignment, the profile's own parent name
                // is kept and the failure is not printed.
                try
                {
                    aFolderName = getProfileData(aParentProfileNo).getParentName();
                }
                catch(Exception e)
                {}
            }	
            // Any null result falls back to the sort parent name.
            if(aFolderName == null) aFolderName = aProfileData.getSortParentName();
  
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        return aFolderName;
    }
    /**
     * Always returns four elements in this order: ProfileDetails (or null), MS level, byte count,
     * and folder name. On failure the defaults are null, 0, 0 and "".
     */
    public List fetchProfileDetailsForPCAForCopying(int theLCMSProfileNo,String thePrevLCMSFolderName)
    {
        ProfileDetails aProfileDetails = null;
        ProfileScanDetails aProfileScanDetails = null;
        String aLCMSFolderName = "";
        int aProfileType = -1;
        int aLCMSMSLevel = 0,aTotalNoOfBytesToWrite = 0;
        List aProfileDetailsInfoListForPCA = new ArrayList();
        try
        {   
            aProfileScanDetails = Utility.getProfileScanDetailsObjForPCALoading(theLCMSProfileNo);
            // The previous folder is reused only when scan details already exist and the name is
            // not empty. Otherwise the folder is derived using the type 18/19 rule.
            if(aProfileScanDetails != null && !thePrevLCMSFolderName.equals(""))
            {
                aLCMSFolderName = thePrevLCMSFolderName;
                aProfileDetails = Utility.readLCMSProfileDetails(theLCMSProfileNo,aLCMSFolderName);
            }
            else
            {
                ProfileData aProfileData  = getProfileData(theLCMSProfileNo);
                if(aProfileData != null)
                {
                    if(aProfileData.getParent_profileno() == 0)
                        aLCMSFolderName = ""+theLCMSProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aLCMSFolderName = ""+aProfileData.getParent_profileno();
                    else if(aProfileData.getMSLevel() > 1)
                        aLCMSFolderName =""+((getProfileData(aProfileData.getParent_profileno())).getParent_profileno());

                    aProfileDetails = Utility.readLCMSProfileDetails(theLCMSProfileNo,aLCMSFolderName);
                // Scan details are fetched again after the read, and the byte count below comes
                // from this result.
                aProfileScanDetails = Utility.getProfileScanDetailsObjForPCALoading(theLCMSProfileNo);
                }
            }
            // The MS level comes from Utility whichever branch ran.
            aLCMSMSLevel = Utility.getMSLevelForPCA();
            // With no scan details the byte count stays 0.
            if(aProfileScanDetails != null)
                aTotalNoOfBytesToWrite = aProfileScanDetails.getProfileDetailsBytesToRead();
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
        aProfileDetailsInfoListForPCA.add(aProfileDetails);
        aProfileDetailsInfoListForPCA.add(aLCMSMSLevel);
        aProfileDetailsInfoListForPCA.add(aTotalNoOfBytesToWrite);
        aProfileDetailsInfoListForPCA.add(aLCMSFolderName);
        return aProfileDetailsInfoListForPCA;
    }
    
    /**
     * The name is bound as a parameter, while the type is substituted into the text. The last
     * matching row wins, and -1 means no match.
     */
    public int getProfileNoByProfileName(String theProfileName, int theProfileType) {
        int aProfileNo = -1;
        PreparedStatement aPStmt = null;
        ResultSet aRSet = null;
        String aQuery = "";
        try {
            HashMap aHashMap = new HashMap();
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NO_BY_PROFILE_NAME");            
            aHashMap.put("#PROFILETYPE#", theProfileType);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setString(1, theProfileName);
            aRSet = aPStmt.executeQuery();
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
                if(aRSet != null){
                    aRSet.close();
                }
            } catch (SQLException theException) {
                theException.printStackTrace();
            }
        }
        return aProfileNo;
    }
    
    public int getProfileNoForCID(int theParentProfile, int theCID) {
        int aProfileNo = -1;
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_ID_FOR_CID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENTPROFILENO#", theParentProfile);
            // The '@' after the number keeps CID5 from matching CID50 under LIKE. Only the first
            // row is used, and -1 means none was found.
            aMap.put("#PROFILENAME#", "'CID" + theCID + "@%'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRS != null) {
                if (aRS.next()) {
                    aProfileNo = aRS.getInt(1);
                }
                aRS.close();
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aProfileNo;
    }
    
    
    /**
     * Uses one query for all CIDs instead of one per CID. CIDs with no matching profile are absent
     * from the map. If two profiles share a CID, the later row wins.
     */
    public HashMap<Integer, Integer> getProfileNoForCID(int theParentProfile, List<Integer> theCIDList) {
        HashMap<Integer, Integer> aCID_ProfileNo_Map = new HashMap();
        try {
            String aQuery = "SELECT PROFILENO , PROFILENAME  FROM MSPROFILEINFO WHERE PARENT_PROFILENO = #PARENTPROFILENO# and PROFILENAME LIKE 'CID%' ";
            HashMap aMap = new HashMap();
            aMap.put("#PARENTPROFILENO#", theParentProfile);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            while (aRS.next()) {
                int aProfileNo = aRS.getInt(1);
                String aProfileName = aRS.getString(2);
                int aCID = -1;
                try {
                    // The number is read from after the CID_LBL text up to the first '@'. With a
                    // three-character label, "CID35@x" gives 35. Names without '@' or with a
                    // non-numeric part are skipped.
                    aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(), aProfileName.indexOf("@")));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Only CIDs in the requested list are kept.
                if (theCIDList.contains(aCID)) {
                    aCID_ProfileNo_Map.put(aCID, aProfileNo);
                }
            }
            aRS.close();

        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aCID_ProfileNo_Map;
    }
    /**
     * Returns an open ResultSet without a null check, and the caller owns closing it.
     */
    public ResultSet getPCDataNodeResultSetByParentProfileNoAndProfileType(int theParentProfileNo, int theProfileType )
    {
	ResultSet aRS = null;
	String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_BY_PARENT_PROFILENO_PROFILE_TYPE_QRY");
        HashMap aMap = new HashMap();
	aMap.put("#PARENTPROFILENO#",new Integer(theParentProfileNo));
        List aList =new ArrayList();
        aList.add(theProfileType);
        aList.add(16); // To get the avg profileno of the respective sample
        String aProfileTypeListStr = aList.toString();
        // The list brackets are stripped so the types substitute as a comma-separated list. Type
        // 18 gives "18, 16".
        aProfileTypeListStr = aProfileTypeListStr.substring(1,aProfileTypeListStr.length()-1);
	aMap.put("#PROFILETYPE#", aProfileTypeListStr);
	aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
        return aRS;
    }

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
