package com.braderen.simmet.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSDataSearchResults;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Queries for metabolite taxonomy, structure (molecules and bonds), identifiers and scan numbers,
 * reading from the client-populated database when that mode is set.
 */
public class MetaboliteModule extends AbstractDataModule {

	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";

	// This method returns a Map which contains METABOLITENO as key and List of String
	// (which contains KINGDOM, SUPERCLASS, CLASS, SUBCLASS generated based on the selected Chart properties)
	public Map<Integer, List<String>> getSearchResultsForCharts(Map<String, List<Integer>> theMap,
			ArrayList<String> theSelectedGroupList,Map<Integer,MetaboliteInfo> theMetabolite_No_Info_Map) {
		Map<String, List<Integer>> aMap = theMap;
		Map<Integer, List<String>> aSelectedMap = new HashMap<Integer, List<String>>();
		List aMetaboliteNoList = new ArrayList();
		int aMetaboliteNo = 0;
		HashMap aHashMap = null;
		ResultSet aRSet = null;

		// Both search-type entries must be present in theMap. An empty list skips that section.
		List<Integer> aProfileNoListForMSSearchedNode = aMap.get(MenuBundle.getValue("MS_SEARCH_TYPE"));
		List<Integer> aProfileNoNameListForMSMSSearchedNode = aMap.get(MenuBundle.getValue("MSMS_SEARCH_TYPE"));

		aHashMap = new HashMap();

		if (aProfileNoListForMSSearchedNode.size() > 0) {
			for (int i = 0; i < aProfileNoListForMSSearchedNode.size(); i++) {
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
						"GET_CHARTS_SEARCHRESULTS_QRY");
				int aProfileNo = aProfileNoListForMSSearchedNode.get(i).intValue();

				// aHashMap is shared by both sections. Each iteration overwrites #PROFILENO#, and
				// the MS/MS section also sets #RANK#.
				aHashMap.put("#PROFILENO#", new StringBuilder(String.valueOf(aProfileNo)).toString());
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

				int aCount = 0;
				double aMaxIntensity = 0.0D;
				double aMinDeltaMass = 0.0D;

				if (aRSet != null) {
					try {
						while (aRSet.next()) {
							boolean isToBreakOuterLoop = false;
							int aOffSet = aRSet.getInt("OFFSET");
							int aTotalBytes = aRSet.getInt("TOTALBYTES");
							List aResultList = Utility.readMSDataSearchResults(aProfileNo, aOffSet, aTotalBytes, 1);
							List aDBMetaboliteNoList = (List) aResultList.get(0);
							List aDELTAMASS_LIST = (List) aResultList.get(2);

							// A row whose only candidate number is zero or negative is skipped
							// before it can set the reference values.
							if (aDBMetaboliteNoList.size() == 1) {
								aMetaboliteNo = ((Integer) aDBMetaboliteNoList.get(0)).intValue();

								if (aMetaboliteNo <= 0) {
									continue;
								}
							}

							for (int aIndex = 0; aIndex < aDBMetaboliteNoList.size(); aIndex++) {
								aMetaboliteNo = ((Integer) aDBMetaboliteNoList.get(aIndex)).intValue();
								// The first candidate of each profile sets the reference intensity
								// and delta mass, because aCount starts again at 0 for every
								// profile.
								if (aCount == 0) {
									aMaxIntensity = aRSet.getDouble("INTENSITY");
									aMinDeltaMass = ((Double) aDELTAMASS_LIST.get(aIndex)).doubleValue();
								}
								aCount++;
								double aIntensity = aRSet.getDouble("INTENSITY");
								double aDeltaMass = ((Double) aDELTAMASS_LIST.get(aIndex)).doubleValue();

								// Only candidates that exactly match the first one's intensity and
								// delta mass are charted. The first mismatch ends the rows for
								// this profile.
								if (aIntensity != aMaxIntensity) {
									isToBreakOuterLoop = true;
									break;
								}
								if (aDeltaMass != aMinDeltaMass) {
									isToBreakOuterLoop = true;
									break;
								}
								// This fills the caller's map, so later profiles and later calls
								// reuse the looked-up info.
								MetaboliteInfo aMetaboliteInfo = theMetabolite_No_Info_Map.get(aMetaboliteNo);

								if (aMetaboliteInfo == null) {
									aMetaboliteInfo = getMetabolite_ChemicalYaxomony_Info(aMetaboliteNo);
									theMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
								}

								String aKingdom = aMetaboliteInfo.getKingdom();
								String aSuperClass = aMetaboliteInfo.getSuperClass();
								String aClass = aMetaboliteInfo.getMainClass();
								String aSubClass = aMetaboliteInfo.getSubClass();

								// Each metabolite is listed once. The first profile that yields it
								// decides its groups, and MS results come before MS/MS results.
								if (!aMetaboliteNoList.contains(Integer.valueOf(aMetaboliteNo))) {
									// Values are added in the order kingdom, superclass, class,
									// subclass, and only for selected groups, so the positions in
									// a list depend on the selection. Blank values become the
									// UNKNOWN label.
									List<String> aList = new ArrayList();
									if (theSelectedGroupList.contains(MenuBundle.getValue("KINGDOM_TITLE"))) {
										if (!aKingdom.trim().equals("")) {
											aList.add(aKingdom);
										} else {
											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}

									if (theSelectedGroupList.contains(MenuBundle.getValue("SUPERCLASS_TITLE"))) {
										if (!aSuperClass.trim().equals("")) {
											aList.add(aSuperClass);
										} else {
											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}

									if (theSelectedGroupList.contains(MenuBundle.getValue("CLASS_TITLE"))) {
										if (!aClass.trim().equals("")) {
											aList.add(aClass);
										} else {
											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}
									if (theSelectedGroupList.contains(MenuBundle.getValue("SUBCLASS_TITLE"))) {
										if (!aSubClass.trim().equals("")) {
											aList.add(aSubClass);
										} else {

											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}
									aSelectedMap.put(Integer.valueOf(aMetaboliteNo), aList);
									aMetaboliteNoList.add(Integer.valueOf(aMetaboliteNo));
								}
							}

							if (isToBreakOuterLoop) {
								break;
							}
						}

						aRSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}

		}

		String aQuery;

		if (aProfileNoNameListForMSMSSearchedNode.size() > 0) {

			for (int i = 0; i < aProfileNoNameListForMSMSSearchedNode.size(); i++) {

				if (PApplication.itsCLIENT_POPULATED_DB == 1) {

					aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
							"GET_CHARTS_SEARCHRESULTS_FOR_CLIENTDB_QRY");

				} else {

					aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
							"GET_CHARTS_SEARCHRESULTS_QRY");
				}

				aHashMap.put("#PROFILENO#", aProfileNoNameListForMSMSSearchedNode.get(i) + "");
				// Only rank-1 matches of each MS/MS profile are charted.
				aHashMap.put("#RANK#", "1");
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if (aRSet != null) {
					try {

						while (aRSet.next()) {
							aMetaboliteNo = aRSet.getInt(1);
							String aKingdom = "";
							String aSuperClass = "";
							String aClass = "";
							String aSubClass = "";

							if (PApplication.itsCLIENT_POPULATED_DB == 1) {

								// In the client-populated database the groups come from a
								// per-metabolite lookup. When that lookup returns null, all four
								// values stay blank and chart as UNKNOWN.
								MetaboliteInfo aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
								if (aMetaboliteInfo != null) {
									aKingdom = aMetaboliteInfo.getKingdom();
									aSuperClass = aMetaboliteInfo.getSuperClass();
									aClass = aMetaboliteInfo.getMainClass();
									aSubClass = aMetaboliteInfo.getSubClass();
								}

							} else {
								aKingdom = aRSet.getString(1);
								aSuperClass = aRSet.getString(2);
								aClass = aRSet.getString(3);
								aSubClass = aRSet.getString(4);

							}

							if (!aMetaboliteNoList.contains(Integer.valueOf(aMetaboliteNo))) {
								List<String> aList = new ArrayList();

								if (theSelectedGroupList.contains(MenuBundle.getValue("KINGDOM_TITLE"))) {

									if (!aKingdom.trim().equals("")) {
										aList.add(aKingdom);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}

								if (theSelectedGroupList.contains(MenuBundle.getValue("SUPERCLASS_TITLE"))) {
									if (!aSuperClass.trim().equals("")) {
										aList.add(aSuperClass);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}

								if (theSelectedGroupList.contains(MenuBundle.getValue("CLASS_TITLE"))) {
									if (!aClass.trim().equals("")) {
										aList.add(aClass);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}
								if (theSelectedGroupList.contains(MenuBundle.getValue("SUBCLASS_TITLE"))) {
									if (!aSubClass.trim().equals("")) {
										aList.add(aSubClass);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}
								aSelectedMap.put(Integer.valueOf(aMetaboliteNo), aList);
								aMetaboliteNoList.add(Integer.valueOf(aMetaboliteNo));
							}

						}

						aRSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}
			return aSelectedMap;
		}
		return aSelectedMap;
	}

	/**
	 * Returns null when METABOLITENO has no row or the query fails. When there are several rows,
	 * the last one wins.
	 */
	public MetaboliteInfo getMetabolite_ChemicalYaxomony_Info(int theMetaboliteNo) {
		MetaboliteInfo aMetaboliteInfo = null;
		try {
			String aGetSearchResultQuery = "SELECT METABOLITENO , KINGDOM, SUPER_CLASS, MAIN_CLASS, SUB_CLASS  FROM METABOLITEINFO WHERE METABOLITENO = #METABOLITENO#";
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", new StringBuilder(String.valueOf(theMetaboliteNo)).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

			ResultSet aRSet = null;

			// Both branches run the same query text, and only the executing database differs.
			if (PApplication.itsCLIENT_POPULATED_DB == 1) {

				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			}

			while (aRSet.next()) {
				aMetaboliteInfo = new MetaboliteInfo();
				aMetaboliteInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
				aMetaboliteInfo.setKingdom(aRSet.getString("KINGDOM"));
				aMetaboliteInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				aMetaboliteInfo.setSubClass(aRSet.getString("SUB_CLASS"));
				String aSuperClass = aRSet.getString("SUPER_CLASS");
				// A null SUPER_CLASS is stored as "" because callers trim the value.
				if (aSuperClass == null) {
					aMetaboliteInfo.setSuperClass("");
				} else {
					aMetaboliteInfo.setSuperClass(aSuperClass);
				}
			}
			if (aRSet != null) {
				aRSet.close();
			}

			return aMetaboliteInfo;

		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}

		return aMetaboliteInfo;
	}

	/**
	 * Returns [METABOLITEID, PEPTIDE_SEQUENCE] from the last matching row, or null when nothing
	 * matches or the query fails.
	 */
	public List<String> getMetaboliteIDAndPeptideSequence(int theMetaboliteNo) {

		List<String> aMetaboliteInfoList = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_METABOLITEID_AND_PEPTIDE_SEQUENCE");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", new StringBuilder(String.valueOf(theMetaboliteNo)).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

			ResultSet aRSet = null;

			if (PApplication.itsCLIENT_POPULATED_DB == 1) {

				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			}

			while (aRSet.next()) {
				aMetaboliteInfoList = new ArrayList<String>();
				aMetaboliteInfoList.add(aRSet.getString("METABOLITEID"));
				aMetaboliteInfoList.add(aRSet.getString("PEPTIDE_SEQUENCE"));
			}
			if (aRSet != null) {
				aRSet.close();
			}

			return aMetaboliteInfoList;

		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}

		return aMetaboliteInfoList;
	}

	/**
	 * Reads every molecule row and filters by theMetaboliteNoSet in memory. Metabolites without
	 * rows get no key.
	 */
	public Map<Integer, Vector> getMetaboliteNoAndMetaboliteMoleculesInfoMap(Set<Integer> theMetaboliteNoSet) {
		Map<Integer, Vector> aMetaboliteNoAndMetaboliteMoleculesInfoMap = new HashMap<Integer, Vector>();
		try {

			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_ALL_MOLECULEINFO_QRY");
	
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery);			
			

			MetaboliteMoleculesInfo aMetaboliteMoleculesInfo = null;
			Vector aMetaboliteMoleculesInfoVector = new Vector();
			int aPreviousMetaboliteNo = -1;
			int aCounter = 0;
			while (aRSet.next()) {
				int aMetaboliteNo = aRSet.getInt("METABOLITENO");
				if (theMetaboliteNoSet.contains(Integer.valueOf(aMetaboliteNo))) {
					aMetaboliteMoleculesInfo = new MetaboliteMoleculesInfo();
					aMetaboliteMoleculesInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
					aMetaboliteMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
					aMetaboliteMoleculesInfo.setXCoord(aRSet.getDouble("X_COORD"));
					aMetaboliteMoleculesInfo.setYCoord(aRSet.getDouble("Y_COORD"));
					aMetaboliteMoleculesInfo.setMoleculeAbbr(aRSet.getString("MOLECULE_ABBR"));

					if (!aMetaboliteNoAndMetaboliteMoleculesInfoMap.containsKey(Integer.valueOf(aMetaboliteNo))) {
						aMetaboliteMoleculesInfoVector = new Vector();
						// MOLECULE_NO is 1-based and used as the insert position, so molecule 1
						// goes to index 0 and molecule 2 to index 1. Vector.add(index, e) throws
						// when the index exceeds the current size, so each metabolite's rows must
						// arrive in molecule order starting at 1.
						aMetaboliteMoleculesInfoVector.add(aMetaboliteMoleculesInfo.getMoleculeNo() - 1,
								aMetaboliteMoleculesInfo);
						aMetaboliteNoAndMetaboliteMoleculesInfoMap.put(Integer.valueOf(aMetaboliteNo),
								aMetaboliteMoleculesInfoVector);
					} else {
						// Later rows go into the vector created most recently, not the one stored
						// in the map, so the query must return each metabolite's rows together.
						aMetaboliteMoleculesInfoVector.add(aMetaboliteMoleculesInfo.getMoleculeNo() - 1,
								aMetaboliteMoleculesInfo);
					}
				}

			}

			if (aRSet != null)
				aRSet.close();
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aMetaboliteNoAndMetaboliteMoleculesInfoMap;
	}

	/**
	 * Reads every bond row and filters by theMetaboliteNoSet in memory. Metabolites without bonds
	 * get no key.
	 */
	public Map<Integer, List<MetaboliteBondsInfo>> getMetaboliteNoAndMetaboliteBondsInfoMap(Set<Integer> theMetaboliteNoSet) {
		Map<Integer, List<MetaboliteBondsInfo>> aMetaboliteNoAndMetaboliteBondsInfoMap = new HashMap<Integer, List<MetaboliteBondsInfo>>();
		try {
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_BONDSINFO_QRY");

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);

			MetaboliteBondsInfo aMetaboliteBondsInfo = null;
			List<MetaboliteBondsInfo> aMetaboliteBondsInfoList = new ArrayList();
			while (aRSet.next()) {
				int aMetaboliteNo = aRSet.getInt("METABOLITENO");
			
				if (theMetaboliteNoSet.contains(aMetaboliteNo)) {
					aMetaboliteBondsInfo = new MetaboliteBondsInfo();
					aMetaboliteBondsInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
					aMetaboliteBondsInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
					aMetaboliteBondsInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
					aMetaboliteBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
					aMetaboliteBondsInfo.setBondID(aRSet.getInt("BOND_ID"));

					if (!aMetaboliteNoAndMetaboliteBondsInfoMap.containsKey(Integer.valueOf(aMetaboliteNo))) {
						aMetaboliteBondsInfoList = new ArrayList();
						aMetaboliteBondsInfoList.add(aMetaboliteBondsInfo);
						aMetaboliteNoAndMetaboliteBondsInfoMap.put(Integer.valueOf(aMetaboliteNo), aMetaboliteBondsInfoList);
					} else {
						// As with molecules, this appends to the list created last, so bond rows
						// must be grouped by metabolite number.
						aMetaboliteBondsInfoList.add(aMetaboliteBondsInfo);
					}
				}
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}

		return aMetaboliteNoAndMetaboliteBondsInfoMap;
	}

	/**
	 * Returns -1 when no row has a non-blank SHEET_SCAN, and otherwise the last such value. A
	 * non-numeric value is caught and logged, which keeps the value read before it.
	 */
	public int getScanNo(int theProfileNo) {
		int aScanNo = -1;
		try {
			String aQuery = "SELECT SHEET_SCAN FROM MSPROFILEINFO WHERE PROFILENO = #PROFILENO#";
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					if ((aRSet.getString(1) != null) && (!aRSet.getString(1).equals(""))) {
						aScanNo = Integer.parseInt(aRSet.getString(1));
					}
				}
				aRSet.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}

		System.out.println(" aScan Number " + aScanNo);

		return aScanNo;
	}

	// Appends the theoretical m/z, absolute delta mass, running index and metabolite number
	// of each candidate metabolite to the given lists and returns the updated index.
	private int sortAndCreateListsOfMSSearchResultData(MSDataSearchResults theMSDataSearchResults, List aTHEORETICALMBYZ_LIST,
			List aDELTAMASS_LIST, List aINDEX_VALUE_LIST, List aMetaboliteNoList, Map theIonNameAndMassMap, boolean IsErrorTolInDalton,
			boolean IsErrorTolInPPM, int theCurrenIndex) {
		List aList = theMSDataSearchResults.getMetaboliteList();
		double aExperimentalMByZ = 0.0;
		double aIntensity = 0.0;
		double aRetentionTime = 0.0;
		double aDriftTime = 0.0;
		double aTheoreticalMByZ = 0.0;
		double aDeltaMass = 0.0;
		if (aList.size() > 0) {
			aExperimentalMByZ = theMSDataSearchResults.getMByZValue();
			for (int i = 0; i < aList.size(); i++) {
				int aMetaboliteNo = 0;
				double aMetaboliteMass = 0.0;
				try {
					// A number missing from METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP is
					// recorded as 0 with mass 0, so all four lists stay index-aligned with aList.
					if (PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP
							.containsKey((Integer) aList.get(i))) {
						MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo) PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP
								.get((Integer) aList.get(i));
						aMetaboliteNo = ((Integer) aList.get(i)).intValue();
						aMetaboliteMass = aMetaboliteAbbrClassInfo.getMass();
					}
				} catch (Exception e) {
				}
				aTheoreticalMByZ = calculateTheoreticalMZ(aMetaboliteMass, theMSDataSearchResults.getAdduct(),theIonNameAndMassMap, theMSDataSearchResults.getChargeState());
				aDeltaMass = 0.0D;
				// The delta mass unit follows the tolerance setting. For an experimental value of
				// 500.2500 and a theoretical value of 500.2450, the result is 0.0050 in Dalton,
				// 1e6 × 0.0050 / 500.2450 ≈ 9.995 in ppm, and 5.0 in milli-Dalton otherwise. Only
				// the absolute value is kept.
				if (IsErrorTolInDalton) {
					aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
				} else if (IsErrorTolInPPM) {
					aDeltaMass = 1000000.0D * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
				} else {

					aDeltaMass = 1000.0D * (aExperimentalMByZ - aTheoreticalMByZ);
				}
				aDELTAMASS_LIST.add(Double.valueOf(Math.abs(aDeltaMass)));
				aTHEORETICALMBYZ_LIST.add(Double.valueOf(aTheoreticalMByZ));

				// The index is incremented before it is stored, so starting at 0 with three
				// candidates gives 1, 2 and 3, and the method returns 3.
				theCurrenIndex++;
				aINDEX_VALUE_LIST.add(Integer.valueOf(theCurrenIndex));
				aMetaboliteNoList.add(Integer.valueOf(aMetaboliteNo));
			}
		}
		return theCurrenIndex;
	}

}
