package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class MetaboliteModule extends AbstractDataModule{

	private String itsMSDataSearchResultsSectionName = "";
	/**
	 * Builds one report row per distinct m/z value, keyed by m/z.
	 * Each map value is a Vector holding that single row vector.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map getDistinctMZMZRowDataVectorMap (ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo){
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap  = new TreeMap();

		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;


		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try {
			while(theResultSet.next()){
				double aMByZ = theResultSet.getDouble("MBYZ");


				if(!aMzRowDataVectorMap.containsKey(new Double(aMByZ))){




					aMzResultsDataVector = new Vector();

					if(isWatersProfile){
						if(theGenerateProfiledMSSpectraParam.getRetentionTime()){
	
							if(new Double(theResultSet.getString("RETENTION_TIME")) > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
						if(theGenerateProfiledMSSpectraParam.getDriftTime()){
	
							if(theResultSet.getString("DRIFT_TIME").length() > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
					}else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getAbbreviation()){
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getKingdom()){
						aMzResultsDataVector.add(theResultSet.getString("KINGDOM"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getSuperClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUPER_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteClass()){

						//Class and Sub-class
						aMzResultsDataVector.add(theResultSet.getString("METABOLITE_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getSubClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUB_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()){
						aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
						aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}



					/* Adduct and Mode */

					if(theGenerateProfiledMSSpectraParam.getIonType()){

						aNewComposition = "";
						aComposition = theResultSet.getString("COMPOSITION");
						aAdductStr = theResultSet.getString("ADDUCT");

						if(aAdductStr.length() > 0){
							aMIndex = aAdductStr.indexOf('M');

							if(aMIndex != -1){

								StringBuffer aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex+1,aAdduct.length());
							}
							else{
								aNewComposition = aComposition;
							}

						}
						else{
							aNewComposition = aComposition;
						}

						aComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;

						aMzResultsDataVector.add(aComposition);
					}
					else{
						aMzResultsDataVector.add("");
					}

					if( theGenerateProfiledMSSpectraParam.getMBYZ() || 
							theGenerateProfiledMSSpectraParam.getIsDistinctMZ() ||
							theGenerateProfiledMSSpectraParam.getIsAllMZ()){
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					}
					else{
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getDeltaMass()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteStructure()){	

						aMzResultsDataVector.add(theResultSet.getString("METABOLITENO"));
						aMzResultsDataVector.add(theResultSet.getString("METABOLITEID"));
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getIntensity()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					}
					else{
						aMzResultsDataVector.add("");
					}

					aDataVector = new Vector();
					aDataVector.add(aMzResultsDataVector);
					aMzRowDataVectorMap.put(new Double(aMByZ), aDataVector);

				}
				
			}
			return aMzRowDataVectorMap;
		}catch (Exception e) {
		}
		return aMzRowDataVectorMap;
	}

	/**
	 * Returns a TreeMap keyed by m/z. Each value is a Vector of row vectors,
	 * one for every distinct composition found at that m/z.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map getDistinctCompositionMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo){
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap  = new TreeMap();
		Set aDistictCompositionSet = new HashSet();

		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		String aChemicalComposition = "";
		try {
			while(theResultSet.next()){


				double aMByZ = theResultSet.getDouble("MBYZ");
				aChemicalComposition = theResultSet.getString("COMPOSITION");

				if(aDistictCompositionSet.add(aChemicalComposition)){

					aMzResultsDataVector = new Vector();

					if(isWatersProfile){
						if(theGenerateProfiledMSSpectraParam.getRetentionTime()){
	
							if(new Double(theResultSet.getString("RETENTION_TIME")) > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
						if(theGenerateProfiledMSSpectraParam.getDriftTime()){
	
							if(theResultSet.getString("DRIFT_TIME").length() > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
					}else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getAbbreviation()){
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getKingdom()){
						aMzResultsDataVector.add(theResultSet.getString("KINGDOM"));
					}
					else{
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getSuperClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUPER_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteClass()){

						//Class and Sub-class
						aMzResultsDataVector.add(theResultSet.getString("METABOLITE_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getSubClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUB_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()){
						aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
						aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}

					/* Adduct and Mode */

					if(theGenerateProfiledMSSpectraParam.getIonType()){

						aNewComposition = "";
						aChemicalComposition = theResultSet.getString("COMPOSITION");
						aAdductStr = theResultSet.getString("ADDUCT");

						if(aAdductStr.length() > 0){
							aMIndex = aAdductStr.indexOf('M');

							if(aMIndex != -1){

								StringBuffer aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aChemicalComposition + aAdduct.substring(aMIndex+1,aAdduct.length());
							}
							else{
								aNewComposition = aChemicalComposition;
							}

						}
						else{
							aNewComposition = aChemicalComposition;
						}

						aChemicalComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;


						aMzResultsDataVector.add(aChemicalComposition);
					}
					else{
						aMzResultsDataVector.add("");
					}

					if( theGenerateProfiledMSSpectraParam.getMBYZ() || 
							theGenerateProfiledMSSpectraParam.getIsDistinctMZ() ||
							theGenerateProfiledMSSpectraParam.getIsAllMZ()){
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					}
					else{
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getDeltaMass()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteStructure()){


						aMzResultsDataVector.add(theResultSet.getString("METABOLITENO"));
						aMzResultsDataVector.add(theResultSet.getString("METABOLITEID"));
	
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getIntensity()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					}
					else{
						aMzResultsDataVector.add("");
					}


					if(aMzRowDataVectorMap.containsKey(new Double(aMByZ))){

						aDataVector =  (Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
						aDataVector.add(aMzResultsDataVector);
					}
					else{

						aDataVector = new Vector();
						aDataVector.add(aMzResultsDataVector);
						aMzRowDataVectorMap.put(new Double(aMByZ), aDataVector);
					}
				}
			}
			return aMzRowDataVectorMap;
		}catch (Exception e) {}
		return aMzRowDataVectorMap;
	}


	/**
	 * Returns the sorted set of m/z values found for the given profiles.
	 */
	public Set getProfiledMSSpectraMZSet(final List theProfileNoList){

		Set aMZSet = new TreeSet();
		String aMetaboliteNoStr = theProfileNoList.toString();

		aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length()-1);

		try{

			String aQuery = "";
			HashMap aMap = null;
			ResultSet aRSet = null;

			aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");
			aMap = new HashMap();
			aMap.put("#PROFILENO#","("+aMetaboliteNoStr+")");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			while (aRSet.next()){
				aMZSet.add(aRSet.getDouble(1));
			}

			aRSet.close();
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		return aMZSet;
	}
	/**
	 * Returns, for each profile in the list, the number of result rows.
	 */
	public int[] getProfiledMSSpectraSetResultsRowCountArray(final List theProfileNoList,final String theColumnString){

		int[] aRowCountArray = new int[theProfileNoList.size()];
		try{
			int aProfileNo = 1;
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aMap = null;
			ResultSet aRSet = null;

			for(int i=0;i<theProfileNoList.size();i++){
				aProfileNo = (Integer)theProfileNoList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute,theColumnString);
				aMap.put(aProfileNoAttribute,aProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet.next()){
					aRowCountArray[i] = aRSet.getInt(1);
				}
				aRSet.close();
			} 
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}
	/**
	 * Builds the export rows of the MS data search results of a profile,
	 * one row per matched metabolite.
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(int theProfileNo,float theHighlightedMByZ,String theFileType){
		Vector aDataVector = new Vector();
		int aMetaboliteNo;
		try{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			final MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
			if(aMSDataSearchParameters != null){
				String aModestr = "+";
				if((aMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("NEGATIVE"))){
					aModestr = "-";
				}
				
				if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
					aModestr = "";
				}
				
				 String aGetSearchResultQuery = "SELECT M.* FROM MSDATASEARCHRESULTS M " +
						"WHERE M.PROFILENO = #PROFILENO#";
				 
				int aOffSet,aTotalBytes;     
				ResultSet aRSet;
				String aINTENSITY;
				List aResultList,aMetaboliteNoList,aDELTAMASS_LIST;
				MetaboliteInfo aMetaboliteInfo;
				
				final Map<Integer,MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

				 HashMap aRMap = new HashMap();
				 aRMap.put("#PROFILENO#", ""+theProfileNo);
				 aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
				 aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				 
				 Double aMByZFromDB = null;
				 Vector aVector = null;
				 int aCharge = 1;
				 
				 double aRETENTION_TIME;
				 double aDRIFT_TIME;
				 String aAdductStr;
				 while(aRSet.next()){
					 aMByZFromDB = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					 aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
					 aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");
					 aCharge = aRSet.getInt("CHARGE_STATE");
					 aAdductStr = aRSet.getString("ADDUCT");
					 aOffSet = aRSet.getInt("OFFSET");
					 aTotalBytes = aRSet.getInt("TOTALBYTES");
					 aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					 aMetaboliteNoList = (List)aResultList.get(0);
					 aDELTAMASS_LIST = (List)aResultList.get(2);
					 aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
					 
					 for(int aIndex = 0 ; aIndex < aMetaboliteNoList.size() ; aIndex ++ ){
						 aMetaboliteNo = (Integer)aMetaboliteNoList.get(aIndex);
						 if(aMetaboliteNo > 0){
							 aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							 if(aMetaboliteInfo == null){
								 aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								 aMetabolite_No_Info_Map.put(aMetaboliteNo,aMetaboliteInfo);
							 }
						/********************* Generating Vector *************************/
							
							 	aVector = new Vector();
								aVector.add(aMetaboliteInfo.getMetaboliteID());
								aVector.add("<html>"+aMetaboliteInfo.getAbbreviation()+"</html>");
								aVector.add(aMByZFromDB.toString());
								aVector.add("<html>"+aAdductStr+"<sup> "+aCharge+aModestr+"</sup></html>");
								aVector.add(new Integer(aMetaboliteNo));
								aVector.add(aINTENSITY);
								aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
								aVector.add(aMetaboliteInfo.getKingdom());
								aVector.add(aMetaboliteInfo.getSuperClass());
								aVector.add(aMetaboliteInfo.getMainClass());
								aVector.add(aMetaboliteInfo.getSubClass());
								aVector.add(aRETENTION_TIME);
								aVector.add(aDRIFT_TIME);
								aDataVector.add(aVector);	
						 }	
					} 
				 }
				 if(aRSet != null){
					 aRSet.close();
				 }
			}
		}catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}
	/**
	 * Returns the number of the profile with the given name and type, or -1 if none is found.
	 */
	public int getProfileNo(String theProfileName,int theProfileType){
		
		String aQuery = "SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME LIKE '#PROFILENAME#'" +
				" AND PROFILE_TYPE = "+theProfileType;
		try{
			HashMap aRMap = new HashMap();
			 // quotes in the name are doubled so the SQL string literal stays intact
			 aRMap.put("#PROFILENAME#",theProfileName == null ? null : theProfileName.replace("'", "''"));
			 aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			 final ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			 int aTemp = -1;
			 while(aRSet.next()){
				 aTemp  = aRSet.getInt(1);
			 }
			 if(aRSet != null){
				 aRSet.close();
			 }
			 return aTemp;	
			 }catch (SQLException e) {
			 e.printStackTrace();
		}
		return -1;
	}




}
