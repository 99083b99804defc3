package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class MetaboliteModule extends AbstractDataModule {

	private String itsMSDataSearchResultsSectionName = "";

	private String itsMSMSDataSearchResultsSectionName = "";

	/**
	 * Maps each rounded experimental m/z to the total MS/MS hit count of its profile. It is
	 * rebuilt by each export call.
	 */
	private Map itsMSAndMSMSDataMByZNoOfHitsMap;

	/**
	 * Maps an m/z string to an MS/MS profile number. It is reset by each combined-results call.
	 */
	private TreeMap itsMSAndMSMSDataMZProfileNoMap;

	/**
	 * Maps an export row index to a metabolite number. Insertion order follows the row order.
	 */
	private Map itsExportSelRowIndexMetaboliteNoMap;

	/**
	 * Holds the distinct metabolite numbers in the last export.
	 */
	private Set itsExportMetaboliteNoSet;

	/**
	 * Returns one 16-column row for each positive metabolite number in each search result row of
	 * the profile. The result is empty when no search parameters exist or on SQLException.
	 */
	public Vector getMSDataSearchResultDataVectorForExport(
			int theProfileNo, String  theFileType) {
		Vector aDataVector = new Vector();

		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);

			if (aMSDataSearchParameters != null) {				
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-"; 
				}
				// Peak-list files drop the polarity sign, so the superscript shows only the
				// charge.
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
					aModestr = "";
				}
				String aGetSearchResultQuery = "SELECT M.*"
						+"  FROM MSDATASEARCHRESULTS M"
						+" WHERE M.PROFILENO = #PROFILENO#";

				Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
				String aMByZFromDB = null;
				List aDELTAMASS_LIST = null;
				String aINTENSITY = null;
				double aRETENTION_TIME = 0d;
				double aDRIFT_TIME = 0D;
				int aOffSet = 0; 
				int aCharge = 1;
				String aAdductStr = null;
				StringBuffer aAdduct = null; 
				int aTotalBytes = 0;
				Vector aVector = null;

				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#",
						new StringBuilder(String.valueOf(theProfileNo)).toString());

				aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				
				while (aRSet.next()) {					
					aMByZFromDB = aDecimalFormat.format(aRSet
							.getDouble("MBYZ"));
					aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
					aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");
					aCharge = aRSet.getInt("CHARGE_STATE");
					aAdductStr = aRSet.getString("ADDUCT");
					aOffSet = aRSet.getInt("OFFSET");
					aTotalBytes = aRSet.getInt("TOTALBYTES");
					
					// Index 0 holds metabolite numbers and index 2 holds delta masses. These two
					// lists are parallel and are read with the same index below.
					List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					List aMetaboliteNoList = (List)aResultList.get(0);
					aDELTAMASS_LIST = (List)aResultList.get(2);
					aINTENSITY = aDecimalFormat.format(aRSet
							.getDouble("INTENSITY"));
					
					for(int aIndex = 0 ; aIndex < aMetaboliteNoList.size(); aIndex++){
						int aMetaboliteNo = ((Integer)aMetaboliteNoList.get(aIndex)).intValue();

						// Entries with a metabolite number of zero or less produce no row.
						if ( aMetaboliteNo > 0) {							
							// This cache ensures that getMetaboliteInfo runs at most once per
							// metabolite number within a call.
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							if (aMetaboliteInfo == null) {
								aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo) ;
							}

							aVector = new Vector();
							aVector.add(new Boolean(false));
							aVector.add(aMetaboliteInfo.getMetaboliteID());
							aVector.add(aMetaboliteInfo.getAbbreviation());							
							aVector.add(aMByZFromDB);
							
							String aNewComposition = "";
							String aComposition = aMetaboliteInfo.getComposition();
							if(aAdductStr.length()>0){
								int aMIndex = aAdductStr.indexOf('M');
								if(aMIndex!=-1){
									aAdduct = new StringBuffer(aAdductStr);
									// Only the first 'M' in the adduct is replaced by the
									// composition. For example, adduct "M+H" with composition
									// "C6H12O6" gives "C6H12O6+H". An empty adduct or one with no
									// 'M' leaves the composition unchanged.
									aNewComposition = aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length());
								}
								else{
									aNewComposition = aComposition;
								}
							}
							else{
								aNewComposition = aComposition;
							}
							// The HTML wrapper renders charge and sign as a superscript. For
							// example, charge 1 in positive mode gives "<sup> 1+</sup>".
							aVector.add("<html>"+aNewComposition + "<sup> "
									+ aCharge+aModestr + "</sup></html>");
							aVector.add(new Integer(aMetaboliteNo));
							aVector.add(aINTENSITY);
							aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
							aVector.add(aMetaboliteInfo.getKingdom());
							aVector.add(aMetaboliteInfo.getSuperClass());
							aVector.add(aMetaboliteInfo.getMainClass());
							aVector.add(aMetaboliteInfo.getSubClass());
							aVector.add(aRETENTION_TIME);
							aVector.add(aDRIFT_TIME);
							aVector.add(aMetaboliteInfo.getCarbonCount());
							aVector.add(aMetaboliteInfo.getDoubleBondCount());
							
							aDataVector.add(aVector);
						}
					}
				}
				if (aRSet != null) {
					aRSet.close();
				}

				return aDataVector;
			}
		} catch (SQLException aSQLEx) {
			aSQLEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Returns one row per MS result: m/z, intensity, charge, an empty string and the SELECT_ANY
	 * text. It also resets the m/z-to-profile map, which this overload never fills.
	 */
	public Vector getMSDataSearchResultsForCombinedResultsReport(
			int theProfileNo) {
		Vector aDataVector = new Vector();
		itsMSAndMSMSDataMZProfileNoMap = new TreeMap();

		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);

			if (aMSDataSearchParameters != null) {				
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-"; 
				}

				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(itsMSDataSearchResultsSectionName,
						"GET_MSDATA_SEARCH_RESULTS_QRY");
				String aSelectAnyString = MenuBundle.getValue("SELECT_ANY");

				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#",
						new StringBuilder(String.valueOf(theProfileNo)).toString());
				aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(aGetSearchResultQuery, aMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				Vector aVector = null;
				while (aRSet.next()) {
					aVector = new Vector();
					aVector
					.add(
							aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					aVector.add(aDecimalFormat.format(aRSet
							.getDouble("INTENSITY")));
					aVector.add(new StringBuilder(String.valueOf(aRSet
							.getInt("CHARGE_STATE"))).toString());
					aVector.add("");
					aVector.add(aSelectAnyString);
					aDataVector.add(aVector);
				}
				if (aRSet != null) {
					aRSet.close();
				}

				return aDataVector;
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Like the one-argument form, but appends retention time. It then appends the name of the
	 * first MS/MS profile whose m/z matches, or SELECT_ANY if none does. Map values are lists with
	 * the profile name (String) at index 0 and the m/z (Float) at index 1.
	 */
	public Vector getMSDataSearchResultsForCombinedResultsReport(
			int theProfileNo, Map theProfileNoProfileNameMZListMap) {
		Vector aDataVector = new Vector();
		itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();

		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);

			if (aMSDataSearchParameters != null) {				
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-"; 
				}

				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(itsMSDataSearchResultsSectionName,
						"GET_MSDATA_SEARCH_RESULTS_QRY");

				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#",
						new StringBuilder(String.valueOf(theProfileNo)).toString());
				aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(aGetSearchResultQuery, aMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				Set aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
				double aMSMByZ = 0d;
				Vector aVector = null;
				boolean aIsProfileMatched = false;
				int aProfileNumber = 0;
				float aProfileMByZ = 0f ;
				Iterator aProfileNoSetIterator = null;
				while (aRSet.next()) {

					// Rounding to at most four decimals through "0.####" makes 301.14159 become
					// 301.1416. The match test and the map key both depend on this rounded value.
					aMSMByZ = Double.parseDouble(aDecimalFormat.format(aRSet
							.getDouble("MBYZ")));
					aVector = new Vector();

					aVector.add(new Double(aMSMByZ).toString());
					aVector.add(new Double(aDecimalFormat.format(aRSet
							.getDouble("INTENSITY"))).toString());
					aVector.add(new StringBuilder(String.valueOf(aRSet
							.getInt("CHARGE_STATE"))).toString());
					aVector.add(new StringBuilder(String.valueOf(aRSet
							.getDouble("RETENTION_TIME"))).toString());
					
					aIsProfileMatched = false;
					aProfileNoSetIterator = aProfileNoSet.iterator();
					while (aProfileNoSetIterator.hasNext()) {
						aProfileNumber = ((Integer) aProfileNoSetIterator
								.next()).intValue();
						aProfileMByZ = Float
						.parseFloat(aDecimalFormat
								.format((Float) ((List) theProfileNoProfileNameMZListMap
										.get(new Integer(aProfileNumber))).get(1)));
						// The difference is formatted to four decimals before comparing, so a
						// float/double gap counts as a match. For example, float 301.1416 minus
						// double 301.1416 is about -1.6e-6, which formats as "-0", and -0f == 0f
						// is true.
						if (Float.parseFloat(aDecimalFormat.format(aMSMByZ
								- aProfileMByZ)) == 0f) {
							aVector
							.add((String) ((List) theProfileNoProfileNameMZListMap
									.get(new Integer(aProfileNumber))).get(0));
							
							// The key is the Double.toString form of the rounded m/z. This is the
							// same form that getMSAndMSMSDataSearchResultsDataVector looks up in
							// theMBYZProfileNoMap.
							itsMSAndMSMSDataMZProfileNoMap.put(new Double(
									aMSMByZ).toString(), new Integer(aProfileNumber));
							aIsProfileMatched = true;
							// The first profile that matches wins, so the result depends on the
							// key order of the map passed in.
							break;
						}
					}

					if (!aIsProfileMatched) {
						aVector.add(MenuBundle.getValue("SELECT_ANY"));
					}
					aDataVector.add(aVector);
				}
				if (aRSet != null) {
					aRSet.close();
				}

				return aDataVector;
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Returns the map built by the most recent combined-results call. It is null before any such
	 * call.
	 */
	public TreeMap getMSAndMSMSDataMZProfileNoMap() {
		return itsMSAndMSMSDataMZProfileNoMap;
	}

	/**
	 * Builds export rows pairing each MS result with the ranked MS/MS results of its mapped
	 * profile. Optional columns follow the export flags, so row width varies with them. It also
	 * rebuilds the row-index, metabolite-set and hit-count fields.
	 */
	public Vector getMSAndMSMSDataSearchResultsDataVector(
			ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap,
			String theMSColumnNames, String theMSMSColumnNames, Map theMBYZProfileNoMap, String theFileType) {
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		itsExportSelRowIndexMetaboliteNoMap = new LinkedHashMap();
		itsExportMetaboliteNoSet = new HashSet();

		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theMSProfileNo)).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);

			ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			itsMSAndMSMSDataMByZNoOfHitsMap = new HashMap();
			boolean aIsMetaboliteInfoToBeFetched =false;			
			// The metabolite-info query variant is used only when some requested column needs it.
			if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond() ||
					theExportMSAndMSMSDataResultsParams.getMSMSKingdom() || theExportMSAndMSMSDataResultsParams.getMSMSSuperClass()|| 
					theExportMSAndMSMSDataResultsParams.getMSMSClass() || theExportMSAndMSMSDataResultsParams.getMSMSSubClass()) {
				aIsMetaboliteInfoToBeFetched = true;
			}
			int aSelRowIndex = -1;
			int aMetaboliteRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRankUpto();
			boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
			Double aExperimentalMByZ = null;
			MSMSDataSearchParameters aMSMSDataSearchParameters = null;
			String aMSMSProfileName = "";
			String aColumnNamesAttribute ="#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";

			ResultSet aMSMSResultSet=null;
			Map aMetaboliteRankCompositionMap=null;
			int aMSMSProfileNo = 1; 
			int aMSMSDataSearchParamType = 8;

			while (aMSResultSet.next()) {

				aExperimentalMByZ = new Double(aDecimalFormat
						.format(aMSResultSet.getDouble("MBYZ")));
				// MS rows whose m/z has no mapped MS/MS profile produce no export rows.
				if (theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString())) {

					aMSMSProfileNo = (new Integer(theMBYZProfileNoMap
							.get(aExperimentalMByZ + "").toString()))
							.intValue();

					aMSMSDataSearchParameters = getMSMSDataSearchParam(
							aMSMSProfileNo, aMSMSDataSearchParamType);
					aMSMSProfileName = ((List) theMSMSProfileNoProfileNameMZListMap
							.get(new Integer(aMSMSProfileNo))).get(0).toString();

					if (aIsMetaboliteInfoToBeFetched) {
						aGetSearchResultQuery = PAppDataBase
						.getQueryManager().getQuery(
								itsMSMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_METABOLITEINFO_MSANDMSMSDATA_EXPORT_QRY");
					} else {
						aGetSearchResultQuery = PAppDataBase
						.getQueryManager().getQuery(
								itsMSMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
					}
					aMap = new HashMap();
					aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
					aMap.put(aProfileNoAttribute, new StringBuilder(String
							.valueOf(aMSMSProfileNo)).toString());
					aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(aGetSearchResultQuery, aMap);
					// The rank limit is appended to the end of the query text, so the stored query
					// must end where a number is accepted.
					aGetSearchResultQuery = aGetSearchResultQuery+" "+aMetaboliteRankUpto;
					aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(
							aGetSearchResultQuery);

					aMetaboliteRankCompositionMap = new HashMap();
					String aComposition = "";
					int aMetaboliteRank = 1;
					while (aMSMSResultSet.next()) {
						aComposition = aMSMSResultSet.getString("COMPOSITION");
						aMetaboliteRank = aMSMSResultSet
						.getInt("RANK");

						// The per-rank composition lists are rebuilt for each MS row, so the
						// distinct-composition filter applies only within one rank of one MS row.
						if (!aMetaboliteRankCompositionMap
								.containsKey(new Integer(aMetaboliteRank))) {
							aMetaboliteRankCompositionMap.put(new Integer(
									aMetaboliteRank), new ArrayList());
						}
						// Rows ranked beyond the limit are skipped even if the query returned
						// them. Duplicate compositions at the same rank are skipped only when
						// distinct export is on.
						if ((aMetaboliteRank <= aMetaboliteRankUpto)
								&& !(aIsExportDistinctComposition && ((List) aMetaboliteRankCompositionMap
										.get(new Integer(aMetaboliteRank)))
										.contains(aComposition))) {

							((List) aMetaboliteRankCompositionMap
									.get(new Integer(aMetaboliteRank)))
									.add(aComposition);
							Vector aVector = new Vector();

							aVector.add(aExperimentalMByZ);	

							if (theExportMSAndMSMSDataResultsParams.getMSIntensity()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSResultSet
												.getDouble("INTENSITY"))));
							}
							
							if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
								aVector
								.add(new Integer(aMSResultSet
										.getInt("CHARGE_STATE")));
							
							}
							
							// Retention and drift time columns are added only for the MSE file
							// type.
							if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
							if (theExportMSAndMSMSDataResultsParams.getMSRetentionTime()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSResultSet
												.getDouble("RETENTION_TIME"))));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSDriftTime()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSResultSet
												.getDouble("DRIFT_TIME"))));
							}
							}

							aVector.add(aMSMSProfileName);

							if (theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRank()) {
								aVector
								.add(new Integer(aMetaboliteRank));
							}

							if (theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteScore()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSMSResultSet
												.getDouble("SCORE"))));
							}

							aVector.add(aMSMSResultSet
									.getString("METABOLITEID"));

							if (theExportMSAndMSMSDataResultsParams.getMSMSTheoreticalMByZ()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSMSResultSet
												.getDouble("THEORETICALMBYZ"))));
							}
							
							if (theExportMSAndMSMSDataResultsParams.getMSMSKingdom()) {
								aVector.add(aMSMSResultSet.getString("KINGDOM"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSSuperClass()) {
								aVector.add(aMSMSResultSet.getString("SUPER_CLASS"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSClass()) {
								aVector.add(aMSMSResultSet.getString("MAIN_CLASS"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSSubClass()) {
								aVector.add(aMSMSResultSet.getString("SUB_CLASS"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
								aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
							}

							// The composition column is omitted when the MS/MS parameters are
							// missing, which shifts all later columns.
							if (theExportMSAndMSMSDataResultsParams.getMSMSChemicalComposition() && aMSMSDataSearchParameters != null ) {
								int aCharge = (new Integer(aMSMSDataSearchParameters
										.getPrecursorIonChargeState())).intValue();

								// The positive-mode adduct is the default. It is replaced by the
								// negative-mode value when polarity is NEGATIVE.
								String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
								String aNewComposition = "";
								String aModestr = "+";
								if (aMSMSDataSearchParameters.getPolarity().equals(
										MenuBundle.getValue("NEGATIVE"))) {
									aModestr = "-"; 
									aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
								}
								if(aAdductStr.length()>0){
									int aMIndex = aAdductStr.indexOf('M');
									if(aMIndex!=-1){
										StringBuffer aAdduct = new StringBuffer(aAdductStr);
										aNewComposition = aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length());
									}
									else{
										aNewComposition = aComposition;
									}
								}
								else{
									aNewComposition = aComposition;
								}
								aVector
								.add("<html>"+aNewComposition + "<sup> "
										+ aCharge +aModestr+ "</sup></html>");
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
								aVector.add(aMSMSResultSet.getInt("CARBON_COUNT"));
								aVector.add(aMSMSResultSet.getInt("DOUBLEBOND_COUNT"));
							}			

							Integer aMetaboliteNo = new Integer(aMSMSResultSet
									.getInt("METABOLITENO"));					
							
							// The metabolite number is always the last column.
							aVector.add(aMetaboliteNo);

							// The pre-increment from -1 makes the first key 0. Every put here is
							// paired with exactly one add to aDataVector, so each key equals that
							// row's index in the returned vector.
							itsExportSelRowIndexMetaboliteNoMap.put(new Integer(
									++aSelRowIndex), aMetaboliteNo);
							itsExportMetaboliteNoSet.add(aMetaboliteNo);

							aDataVector.add(aVector);
						}
					}
					if (aMSMSResultSet != null) {
						aMSMSResultSet.close();
					}
					// The hit count is recorded for every mapped m/z, even when no MS/MS row
					// passed the rank filter.
					itsMSAndMSMSDataMByZNoOfHitsMap.put(aExperimentalMByZ,
							new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)));
				}	
			}	

			if (aMSResultSet != null) {
				aMSResultSet.close();
			}

			return aDataVector;
		}  catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}

}
