package com.braderen.simmet.database;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads and writes metabolite search results for PCA profiles. For MS searches, each peak row goes
 * to the database and its per-metabolite lists go to a profile file, linked by a byte offset and a
 * length.
 */
public class MetaboliteModule extends AbstractDataModule {

	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";

	/**
	 * This method is used to get MS/MS data search result data from DB for PCA
	 * @param theProfileNo
	 * @return
	 */
	public Vector getPCAMSMSDataSearchResultDataVector(int theProfileNo){
		// Stays empty when no MS/MS parameters are found or the query fails, so callers always get
		// a vector.
		Vector aDataVector = new Vector();
		try{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");		
			MSMSDataSearchParameters aMSMSDataSearchParameters =  getMSMSDataSearchParam(theProfileNo, 19);
			if(aMSMSDataSearchParameters != null){
				String aModestr = "+";
				String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
				if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
					aModestr = "-";
					aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
				}

				String aStartStr = "", aEndStr="";
				// The adduct is split around its first 'M' so the composition can replace it. For
				// example, "[M+H]" gives "[" and "+H]", and composition C6H12O6 shows as
				// "[C6H12O6+H]". With no 'M', the composition shows bare.
				if(aAdductStr.length() > 0){
					int aMIndex = aAdductStr.indexOf((int)'M');
					if(aMIndex != -1){
						StringBuffer aAdduct = new StringBuffer(aAdductStr);
						aStartStr = aAdduct.substring(0, aMIndex);
						aEndStr = aAdduct.substring(aMIndex+1, aAdduct.length());
					}
				}

				String aGetSearchResultQuery="";
				if(PApplication.itsCLIENT_POPULATED_DB ==1){
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_ALL_QRY");
				} else {
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				}
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				int aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				String aNewComposition = "";
				Vector aVector = null;
				while(aRSet.next()){
					aNewComposition ="";
					aVector = new Vector();
					String aComposition = "";
					String aMetaboliteId ="";
					int aMetaboliteNo = aRSet.getInt("METABOLITENO");
					// Client-populated databases look up ID and composition per metabolite.
					// Otherwise the query returns them as columns. If the lookup returns null,
					// both stay blank.
					if(PApplication.itsCLIENT_POPULATED_DB ==1){
						MetaboliteInfo aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
						if(aMetaboliteInfo != null){
							aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
							aComposition = aMetaboliteInfo.getComposition();
						}
					}else{
						aMetaboliteId = aRSet.getString("METABOLITEID");
						aComposition = aRSet.getString("COMPOSITION");
					}					
					// Row column order is selected flag, rank, ID, formatted composition,
					// precursor m/z, theoretical m/z, delta mass, score, metabolite number. The
					// table reading these vectors depends on this order.
					aVector.add(Boolean.valueOf(aRSet.getBoolean("IS_SELECTED_RESULT")));//0
					aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aMetaboliteId);
					aNewComposition = aStartStr + aComposition + aEndStr;
					// The charge and polarity sign are rendered as an HTML superscript after the
					// composition.
					aVector.add("<html>" + aNewComposition.trim() + "<sup> " + aCharge + aModestr + "</sup></html>");
					aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					aVector.add(Integer.valueOf(aMetaboliteNo));
					aDataVector.add(aVector);				
				}
				if(aRSet!=null){
					aRSet.close();
				}
				return aDataVector;
			}
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aDataVector;	
	}

	/**
	 *This method is used to add MS data search results to file and database
	 */
	public void addPCAMSDataSearchResults(int thePCAProfileNo, Vector theDataVector, int thePCANode) {
		try{
			Vector aSingleRowDataVector = null;
			int PROFILENO_COL=0;
			int MBYZ_COL=1;
			int THEORETICAL_MZ_COL=2;
			int INTENSITY_COL=3;
			int DELTA_MASS_COL=4;
			int ADDUCT_COL=5;
			int CHARGE_STATE_COL=6;
			int METABOLITE_NO_COL=7;
			int RETENTION_TIME_COL=8;
			int DRIFT_TIME_COL =9;
			int LCMS_GROUP_ID_COL=10;
			int ISOTOPE_LEVEL_COLUMN =11;
			int PEAKLIST_NAME_COLUMN=12;
			int IS_SELECTED_RESULT_COLUMN=13;
			int INDEX_VALUE_LIST=14;

			int aOffSet = 0;
			int aTotalBytes =0;
			// Each metabolite entry takes 24 bytes in the results file. A row's slice starts at
			// the running offset. For example, rows with 3 and then 2 metabolites get offsets 0
			// and 72, lengths 72 and 48, and a total of 120 bytes.
			int aSingleDataSize=24;
			List aResultsList = new ArrayList();
			for (int aRowIndex = 0; aRowIndex < theDataVector.size(); aRowIndex++) {
				// Errors are caught per row, so one bad row does not stop the others or the file
				// write.
				try{					
					String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");	
					PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
					aSingleRowDataVector = (Vector)theDataVector.get(aRowIndex);
					List aMETABOLITE_NO_LIST = (List)aSingleRowDataVector.get(METABOLITE_NO_COL);
					List aINDEX_VALUE_LIST = (List)aSingleRowDataVector.get(INDEX_VALUE_LIST);

					aTotalBytes = aTotalBytes + aSingleDataSize*aMETABOLITE_NO_LIST.size();
					// Slot order is metabolite numbers, theoretical m/z, delta mass, index values.
					// The annotation reader takes slot 0 and slot 2 by position.
					List aResult = new ArrayList();
					aResult.add(aMETABOLITE_NO_LIST);				 
					aResult.add(aSingleRowDataVector.get(THEORETICAL_MZ_COL));
					aResult.add(aSingleRowDataVector.get(DELTA_MASS_COL));
					aResult.add(aINDEX_VALUE_LIST);					
					aResultsList.add(aResult);

					aPStmt.setInt(1, new Integer(aSingleRowDataVector.get(PROFILENO_COL).toString()).intValue());
					aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(MBYZ_COL).toString()).doubleValue());
					aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(INTENSITY_COL).toString()).doubleValue());
					aPStmt.setString(4, (String)aSingleRowDataVector.get(ADDUCT_COL));
					aPStmt.setInt(5, new Integer(aSingleRowDataVector.get(CHARGE_STATE_COL).toString()).intValue());
					aPStmt.setDouble(6, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()).doubleValue());
					aPStmt.setDouble(7, new Double(aSingleRowDataVector.get(DRIFT_TIME_COL).toString()).doubleValue());
					aPStmt.setInt(8, new Integer(aSingleRowDataVector.get(LCMS_GROUP_ID_COL).toString()).intValue());		
					aPStmt.setString(9,aSingleRowDataVector.get(ISOTOPE_LEVEL_COLUMN).toString());
					aPStmt.setString(10,aSingleRowDataVector.get(PEAKLIST_NAME_COLUMN).toString());					
					aPStmt.setInt(11, new Integer(aSingleRowDataVector.get(IS_SELECTED_RESULT_COLUMN).toString()).intValue());
					aPStmt.setInt(12, aOffSet);
					aPStmt.setInt(13, aMETABOLITE_NO_LIST.size()*aSingleDataSize);	
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					aOffSet = aOffSet+aSingleDataSize*aMETABOLITE_NO_LIST.size();
					if(aPStmt != null){
						aPStmt.close();
					}
				}catch(Exception theException){
					theException.printStackTrace();
				}
			}
			// The file is written once, after every row, from the collected lists and the summed
			// byte count.
			Utility.writeMSDataSearchResults(thePCAProfileNo,aResultsList,aTotalBytes);
		}catch(Exception theException){
			theException.printStackTrace();
		}
	}

	/**
	 * This method is used to get MS data annotation data from DB for PCA
	 * @param theFileType 
	 * @param theProfileNo
	 * @return
	 */
	public Vector getPCAMSAnnotationDataVector(int theProfileNo, String theFileType){
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try{
			MetaboliteModule aMetaboliteModule = new MetaboliteModule();
			MSDataSearchParameters aMSDataSearchParameters =  aMetaboliteModule.getMSDataSearchParam(theProfileNo,4);
			if(aMSDataSearchParameters != null){
				String aModestr = "+";
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
					aModestr = "-";
				}
				// Peak-list files show the charge without a polarity sign.
				if(theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST"))){
					aModestr ="";
				}
				String aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY");	
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");				
				aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetMSSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMSSearchResultQuery);
				
				int aSNoCount = 1;				
				int aMetaboliteNo = 1;
				int aCharge = 1;
				Vector aVector = null;
				
				// Caches metabolite info by number, so each metabolite is fetched once however
				// many peaks match it.
				Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
				
				while(aRSet.next()){
					// The stored offset and byte count select this row's slice of the profile's
					// results file.
					int aOffSet = aRSet.getInt("OFFSET");
					int aTotalBytes = aRSet.getInt("TOTALBYTES");					
					List aResultList =  Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					List aMetaboliteNoList =  (List) aResultList.get(0);					
					List aDELTAMASS_LIST =  (List) aResultList.get(2);
					double aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
					String aMBYZ = aDecimalFormat.format(aRSet.getDouble("MBYZ"));
					String aPEAKLIST_NAME = aRSet.getString("PEAKLIST_NAME");
					String aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
					String aLCMS_ISOTOPE_LEVEL = aRSet.getString("LCMS_ISOTOPE_LEVEL");
					// Each metabolite in the slice becomes its own table row. The serial number
					// keeps counting across all database rows.
					for(int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++){
						aMetaboliteNo = ((Integer)aMetaboliteNoList.get(aIndex)).intValue();
						// A number of zero or below marks a peak with no matching metabolite. That
						// row gets blank abbreviation and composition, and metabolite number 0.
						if(aMetaboliteNo >0){							
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							if (aMetaboliteInfo == null) {
								aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								aMetabolite_No_Info_Map.put(aMetaboliteNo,aMetaboliteInfo);
							}							
							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));//S.No						
							aVector.add(aRETENTION_TIME);
							aVector.add(aMBYZ); //m/z
							aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex))); //deltaMass
							aVector.add(aPEAKLIST_NAME); 
							aVector.add(aINTENSITY); 
							aVector.add(aLCMS_ISOTOPE_LEVEL); //IsotopeLevel
							aVector.add("<HTML>" +aMetaboliteInfo.getAbbreviation()+ "</HTML>"); //Abbreviation
							aCharge = aRSet.getInt("CHARGE_STATE");
							aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>"); //Adduct
							aVector.add(new Boolean(false));
							aVector.add(new Integer(aMetaboliteNo)); //Metabolite No
							aVector.add(aMetaboliteInfo.getComposition()); //Composition
							aVector.add(aRSet.getDouble("RETENTION_TIME")); //Retention Time
							aVector.add(aRSet.getDouble("DRIFT_TIME")); //Drift Time
							aDataVector.add(aVector);	
							aSNoCount = aSNoCount +1;
						} else {
							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));//S.No
							aVector.add(aRETENTION_TIME);
							aVector.add(aMBYZ); //m/z
							aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex))); //deltaMass
							aVector.add(aPEAKLIST_NAME);
							aVector.add(aINTENSITY);
							aVector.add(aLCMS_ISOTOPE_LEVEL); //IsotopeLevel
							aVector.add(""); //Abbreviation
							aCharge = aRSet.getInt("CHARGE_STATE");
							// An unmatched peak shows an adduct only when its charge is positive.
							if(aCharge >0){
								aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>");
							}else{
								aVector.add("");
							}
							aVector.add(new Boolean(false));
							aVector.add(new Integer(0)); //Metabolite No
							aVector.add(""); //Composition
							aVector.add(aRSet.getDouble("RETENTION_TIME")); //Retention Time
							aVector.add(aRSet.getDouble("DRIFT_TIME")); //Drift Time
							aDataVector.add(aVector);
							aSNoCount = aSNoCount +1;
						}
					}
				}
				if(aRSet!=null){
					aRSet.close();
				}
				return aDataVector;
			}
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aDataVector;	
	}	

	/**
	 * This method is used to get metabolite Mass
	 * @param theMetaboliteNo
	 * @return MetaboliteMass
	 */
	public double getMetaboliteMass(int theMetaboliteNo){
		double aMetaboliteMass = 0;
		try{
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITE_MASS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");				
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet aRSet = null;
			// Client-populated databases run through their own execution path.
			if(PApplication.itsCLIENT_POPULATED_DB == 1){
				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);			
			}

			// If several rows match, the last mass wins. If none match, the result is 0.
			while(aRSet.next()){
				aMetaboliteMass =  aRSet.getDouble("MASS");
			}
			if(aRSet!=null){
				aRSet.close();
			}
			return aMetaboliteMass;
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aMetaboliteMass;
	}

	/**
	 * Returns 0 when the adduct, with brackets removed, is not a key of the ion-mass map.
	 */
	private double calculateTheoreticalMZ(double theMetaboliteMass, String aAdduct, Map theIonNameAndMassMap, int theChargeState){
		double aTheoreticalMZ = 0;
		// Brackets are stripped so that "[M+H]" matches a map key written "M+H".
		if(aAdduct.indexOf("[") != -1){
			aAdduct = aAdduct.replace("[", "");
		}
		if(aAdduct.indexOf("]") != -1){
			aAdduct = aAdduct.replace("]", "");
		}
		if(theIonNameAndMassMap.containsKey(aAdduct)){
			double aAdductMass = new Double(theIonNameAndMassMap.get(aAdduct).toString()).doubleValue();			
			double aMetaboliteCalculatedMZ = theMetaboliteMass + aAdductMass;			
			// Equals (mass + charge × adduct mass) / charge. For example, mass 100, adduct mass 1
			// and charge 2 give (100 + 1 + 1) / 2 = 51. A charge of 0 divides by zero.
			aTheoreticalMZ = new Double((aMetaboliteCalculatedMZ+(theChargeState -1)*aAdductMass) / theChargeState);
		}
		return aTheoreticalMZ;
	}


	/**
	 * This method is used to get MS/MS Unique MZ and RelativeIntensity Map
	 * @param theProfileNumber
	 * @param theMetaboliteNo
	 * @return
	 */
	public Map getMSMSUniqueMZAndRIMap(int theProfileNumber, int theMetaboliteNo){
		// Stays null when no row matches or the query fails. Callers must handle null.
		Map aMSMSUniqueMZAndRIMap = null;
		try{

			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_UNIQUEMZ_RI_MAP");	
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", theProfileNumber + "");	
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			// If several rows match, the last map read wins.
			while(aRSet.next()){
				aMSMSUniqueMZAndRIMap = (Map)aRSet.getObject("UNIQUEMZ_RI_MAP");
			}
			if(aRSet!=null){
				aRSet.close();
			}
			return aMSMSUniqueMZAndRIMap;
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aMSMSUniqueMZAndRIMap;
	}
	
}
