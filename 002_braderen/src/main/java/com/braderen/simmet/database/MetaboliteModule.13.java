package com.braderen.simmet.database;
import com.braderen.product.app.PApplication;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ExportCEFMetaboliteData;
import com.braderen.simmet.data.MetaboliteBondsInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Database queries and helpers for MS and MS/MS search results, metabolite
 * bond and abbreviation lookups, and export data for metabolites.
 */
public class MetaboliteModule extends AbstractDataModule{

	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";

	/**
	 * Get the MSMS Search result Data for HTP Export.
	 *  
	 * @param theProfileNo
	 * @param theMetaboliteNoList
	 * @param theMaxRank
	 * @param theColumnNames
	 * @return ResultSet
	 */
	public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo, List theMetaboliteNoList, int theMaxRank, String theColumnNames) {

		ResultSet aRSet = null;
		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_HTP_EXPORT_QRY");
		HashMap aRMap = new HashMap();
		aRMap.put("#PROFILENO#", (new StringBuilder()).append(theProfileNo).toString());
		aRMap.put("#RANK#", (new StringBuilder()).append(theMaxRank).toString());
		// The list's own toString is reused. For example, [1, 2, 3] becomes "(1, 2, 3)", and an
		// empty list gives "()".
		aRMap.put("#METABOLITENO#", (new StringBuilder("(")).append(theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1)).append(")").toString());
		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
		// The caller must close the returned ResultSet.
		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		
		return aRSet;
	}

	/**
	 * Get the MSMS Search result PKL for HTP Export.
	 *  
	 * @param theProfileNo
	 * @param theMetaboliteNoList
	 * @return ResultSet
	 */
	public ResultSet getMSMSSearchResultSetForHTPPKLExport(int theProfileNo, List theMetaboliteNoList) {

		ResultSet aRSet = null;
		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_HTP_PKL_EXPORT_QRY");
		HashMap aRMap = new HashMap();
		aRMap.put("#PROFILENO#", (new StringBuilder()).append(theProfileNo).toString());
		aRMap.put("#METABOLITENO#", (new StringBuilder("(")).append(theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1)).append(")").toString());
		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
		// The caller must close the returned ResultSet.
		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

		return aRSet;
	}

	/**
	 * @param theMetaboliteNo
	 *        int
	 * @param theOxygenNegativeCount
	 *        int
	 * @param theNitrogenPositiveCount
	 *        int
	 * @param theSulphurPositiveCount
	 *        int
	 * @param theMass
	 *        double
	 * @param theFormula
	 *        String
	 * 
	 *        Update the metabolite data with oxygen negative count, nitrogen positive count, sulphur positive count, mass, formula.
	 */
	public void updateMetaboliteInfo(int theMetaboliteNo, int theOxygenNegativeCount, int theNitrogenPositiveCount, int theSulphurPositiveCount, double theMass, String theFormula) {
		try {
			// Get the Query
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_METABOLITEINFO_QRY");
			PreparedStatement aPS = null;
			// When the client populated database flag is 1, the statement is prepared against that
			// database instead of the default one. The same choice is made in the other queries
			// below.
			if (PApplication.itsCLIENT_POPULATED_DB == 1) {
				aPS = PAppDataBase.getDatabase().getClientPopulatedDBPreparedStatement(aQuery);
			} else {
				aPS = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			}
			// set Oxygen Negative Count
			aPS.setInt(1, theOxygenNegativeCount);
			// set Nitrogen Positive Count
			aPS.setInt(2, theNitrogenPositiveCount);
			// set Sulphur Positive Count
			aPS.setInt(3, theSulphurPositiveCount);
			// set Mass
			aPS.setDouble(4, theMass);
			// set Formula
			aPS.setString(5, theFormula);
			// set Metabolite No
			aPS.setInt(6, theMetaboliteNo);
			// execute
			PAppDataBase.getDatabase().executeUpdate(aPS);
			if (aPS != null) {
				aPS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
	}
	
	/**
	 * Get the total number of hits of an MSMS profile, or -1 if none could be read.
	 */
	public int getMSMSTotalNoOfHits(int theMSMSProfileNo) {
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", (new StringBuilder()).append(theMSMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			if (aRS != null) {
				if (aRS.next()) {
					// A row holding 0 is returned as 0, unlike the MS count, which reports 0 hits
					// as -1. Only a missing row or an error gives -1.
					aNoOfHits = aRS.getInt(1);
				}
				aRS.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNoOfHits;
	}
	
	/**
	 * Get the total number of hits, count based on number of metabolites
	 */
	public int getMSTotalNoOfHits(int theMSProfileNo) {
		int aNoOfHits = 0;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", (new StringBuilder()).append(theMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			while (aRSet.next()) {
				// Get the Offsets and Bytes of that offset.
				int aOffSet = aRSet.getInt("OFFSET");
				int aTotalBytes = aRSet.getInt("TOTALBYTES");
				// Read the search results; the first entry is the metabolite no list.
				List aResultList = Utility.readMSDataSearchResults(theMSProfileNo, aOffSet, aTotalBytes, 2);
				List aMetaboliteNoList = (List) aResultList.get(0);
				// Skip a record whose only metabolite no is 0 or negative.
				if (aMetaboliteNoList.size() == 1) {
					int aMetaboliteNo = ((Integer) aMetaboliteNoList.get(0)).intValue();
					if (aMetaboliteNo <= 0) {
						continue;
					}
				}
				// Hits are counted per metabolite no, not per result row.
				aNoOfHits += aMetaboliteNoList.size();
			}
			aRSet.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		// No hits are reported as -1.
		if (aNoOfHits == 0) {
			aNoOfHits = -1;
		}
		return aNoOfHits;
	}
	
	/**
	 * @param theMetaboliteNo -  MetaboliteNo int
	 * @return Map 
	 * 
	 * 
	 * Reads the bonds of the metabolite and maps each molecule to the list of molecules it is connected to.
	 * Every bond is recorded in both directions.
	 *  
	 */
	public Map getMoleculeNoConnectedMoleculesNoListMap(int theMetaboliteNo) {
		
		// Return Map 
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		
		try {
			//SQLQuery
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BONDSINFO_QRY");
			// Replace Parameterised values.
			HashMap aMap = new HashMap();
			aMap.put("#METABOLITENO#", (new StringBuilder()).append(theMetaboliteNo).toString());
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aMap);
			// Execute Query 
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			
			// List of Connected MetaboliteNo List.
			List aConnectedMoleculesNoList = new ArrayList(); 
			
			// Connected metabolites Both molecule1 and molecule2 . 
			int aMolecule1=1,aMolecule2=1;
			
			 // Each bond is added to both molecules' lists. A duplicate bond row therefore appears
			 // twice in each list, and a bond from a molecule to itself adds that molecule twice
			 // to its own list. The LinkedHashMap keeps molecules in the order they are first
			 // seen.
			 while(aRSet.next()){
	            	 
	            	 // Get Molecule1.
	            	 aMolecule1 = aRSet.getInt("MOLECULE1");
	            	
	            	 // Get Molecule2.
	            	 aMolecule2 = aRSet.getInt("MOLECULE2");
	            	 
	            	 // Check Molecule1 present or not.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)){
	            		 
	            		// Get the List.
	            		aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
	            		// Add Molecule2.
		            	aConnectedMoleculesNoList.add(aMolecule2);
		            	
	            	 } else{
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule2.
		            	 aConnectedMoleculesNoList.add(aMolecule2);
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,aConnectedMoleculesNoList);
	            	 }
	            	 
	            	 // Check Molecule2.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)){
	            		// Get the List.
		            	aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
		            	// Add Molecule1.
		            	aConnectedMoleculesNoList.add(aMolecule1);
		            	 
	            	 } else {
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule1.
		            	 aConnectedMoleculesNoList.add(aMolecule1);
		           
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,aConnectedMoleculesNoList);
	            	 }
	            	
	             }
	         
	             aConnectedMoleculesNoList =null;
	         
	             // Close ResultSet
	             if (aRSet != null) {
	            	 aRSet.close();
	             }
	         
		} catch (Exception theException) {
			// Any error returns whatever part of the map was built before it.
			theException.printStackTrace();
		}
		
		return aMoleculeNoConnectedMoleculesNoListMap;
	}
	
	/**
	 * Maps each molecule of the given bonds to the list of molecules it is connected to.
	 * Every bond is recorded in both directions.
	 */
	public Map getMoleculeNoConnectedMoleculesNoListMap(List<MetaboliteBondsInfo> theBondInfoList) {
		
		// Return Map 
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		
		try {
			
			// List of Connected MetaboliteNo List.
			List aConnectedMoleculesNoList = new ArrayList(); 
			
			// Connected metabolites Both molecule1 and molecule2 . 
			int aMolecule1=1,aMolecule2=1;
			
			 // A null list fails here and is caught below, so the result is an empty map.
			 for(int aListIndex=0;aListIndex<theBondInfoList.size();aListIndex++) {
	            	 
				 MetaboliteBondsInfo aMetaboliteBondsInfo = theBondInfoList.get(aListIndex);
	            	 
	            	 // Get Molecule1.
	            	 aMolecule1 = aMetaboliteBondsInfo.getMolecule1();
	            	
	            	 // Get Molecule2.
	            	 aMolecule2 = aMetaboliteBondsInfo.getMolecule2();
	            	 
	            	 // Check Molecule1 present or not.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)){
	            		 
	            		// Get the List.
	            		aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
	            		// Add Molecule2.
		            	aConnectedMoleculesNoList.add(aMolecule2);
		            	
	            	 } else{
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule2.
		            	 aConnectedMoleculesNoList.add(aMolecule2);
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,aConnectedMoleculesNoList);
	            	 }
	            	 
	            	 // Check Molecule2.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)){
	            		// Get the List.
		            	aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
		            	// Add Molecule1.
		            	aConnectedMoleculesNoList.add(aMolecule1);
		            	 
	            	 } else {
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule1.
		            	 aConnectedMoleculesNoList.add(aMolecule1);
		           
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,aConnectedMoleculesNoList);
	            	 }
	            	
	             }
	         
	             aConnectedMoleculesNoList =null;
	         
					
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		
		return aMoleculeNoConnectedMoleculesNoListMap;
	}

	
	/**
	 * @param theMatchedIonString - String
	 * @return String
	 * 
	 * Parses a comma separated ion string of the form mass(intensity),mass(intensity),...
	 * and rewrites each intensity as a percentage of the highest intensity read so far,
	 * formatted with the pattern "0.0###". The mass part is kept as it is.
	 */
	public String parseMatchedIonMZIntensityString(String theMatchedIonString){
		
		StringBuffer aMZIntensityBuffer = new StringBuffer();
		// The pattern keeps at least one and at most four decimals, so 25 prints as "25.0" and
		// 33.33333 as "33.3333".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		double aMZIntensity=0;
		List aMZIntensityList =null;
		double aTempIntensity=0;
		double aMaximumIntensity=0;
		
	
			if(theMatchedIonString.contains(","))
			{
			
		     // Splitting on "," means a mass or intensity must not itself contain a comma.
		     String [] aTempIonStringArray = theMatchedIonString.split(",");
         
		         for(int aTemp=0; aTemp<aTempIonStringArray.length;aTemp++)
		         {
		           
		        
		         String aTempString =  aTempIonStringArray[aTemp];
		         
		         // Each piece must contain "(" and end with ")"; the text between them is parsed
		         // as the intensity. A piece without "(" makes the parse fail with an exception
		         // that this method does not catch.
		         aMZIntensity =  new Double(aTempString.substring(((aTempString.indexOf("(")+1)),aTempString.length()-1));
		        
		         aMZIntensityList =  new ArrayList();
		         
		         aMZIntensityList.add(aMZIntensity);
		         
		         for (int aListIndex = 0; aListIndex < aMZIntensityList.size(); aListIndex++) {	
		        	
		         aTempIntensity=Double.parseDouble(aMZIntensityList.get(aListIndex).toString());
		        
		         if(aTempIntensity>aMaximumIntensity)
		         {
		        	 aMaximumIntensity=aTempIntensity;
		         }
		         }
		         // Each intensity is scaled against the highest intensity seen so far, not the
		         // highest in the whole string, so the first entry always becomes 100 and later
		         // ones are relative to the running maximum. For "100(200),150(50)" the result is
		         // "100(100.0), 150(25.0),".
		         aMZIntensityBuffer.append(""+aTempString.substring(0,aTempString.indexOf("(")+1)+aDecimalFormat.format((aMZIntensity*100)/aMaximumIntensity)+"), ");
		         		         }
			
		} else if (theMatchedIonString.trim().length() > 0 && theMatchedIonString.indexOf("(") !=  -1){
			
		      	aMZIntensity =  new Double(theMatchedIonString.substring(((theMatchedIonString.indexOf("(")+1)),theMatchedIonString.length()-1));
			        
		         aMZIntensityList =  new ArrayList();
		         
		         aMZIntensityList.add(aMZIntensity);
		        
		         for (int aListIndex = 0; aListIndex < aMZIntensityList.size(); aListIndex++) {	
		        	
		         aTempIntensity=Double.parseDouble(aMZIntensityList.get(aListIndex).toString());
		        
		         if(aTempIntensity>aMaximumIntensity)
		         {
		        	 aMaximumIntensity=aTempIntensity;
		         }
		         }
		         // A lone entry is scaled against itself, so its intensity always comes out as 100
		         // when it is positive.
		         aMZIntensityBuffer.append(""+theMatchedIonString.substring(0,theMatchedIonString.indexOf("(")+1)+aDecimalFormat.format((aMZIntensity*100)/aMaximumIntensity)+")");
		         
	     }
			
		

		
		// Only the trailing space is trimmed, so in the multi-entry case the result still ends
		// with ",". An empty string, or a single entry without "(", gives "".
		String aMatchedIonString = aMZIntensityBuffer.toString().trim();
		
	return aMatchedIonString;	
		
		
	}
	

	/**
	 * Get the MZ Intensity details for HTP PKL Export.
	 *  
	 * @param theProfileNo
	 * @param theMetaboliteNoList
	 * @return Map<Integer(Metabolite No), MZ Intensity details String>
	 */
	public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo, List theMetaboliteNoList) {

		Map aMetaboliteNoMZIntensityStrMap = new TreeMap();

		try {
			ResultSet aRSet = null;
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_HTP_MZ_INTENSITYDETAILS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", (new StringBuilder()).append(theProfileNo).toString());
			// Unlike the export queries, the nos are passed here without brackets, so the HTPINFO
			// query text must supply them.
			aRMap.put("#METABOLITENO#", theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1));
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			while (aRSet.next()) {
				// The TreeMap keeps the entries sorted by metabolite no, and a repeated metabolite
				// no keeps its last row's value.
				aMetaboliteNoMZIntensityStrMap.put(new Integer(aRSet.getInt("METABOLITE_NO")), aRSet.getObject("MZ_INTENSITY_STR"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aMetaboliteNoMZIntensityStrMap;
	}
	
	/**
	 * Get the abbreviations of the given metabolites.
	 *  
	 * @param theMetaboliteNoList
	 * @return Map<Integer(Metabolite No), Abbreviation String>
	 */
	public Map getMetaboliteNoAbbreviationMap(List theMetaboliteNoList) {

		Map aMetaboliteNoAbbreviationMap = new TreeMap();

		try {
			String aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITEABBR_FOR_HTP_QRY");
			HashMap aRMap = new HashMap();
			// The nos go in without brackets, so the query text must supply them.
			aRMap.put("#METABOLITENO#", theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1));
			aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(aGetAbbrQuery, aRMap);
			ResultSet aRSet = null;
			if (PApplication.itsCLIENT_POPULATED_DB == 1) {
				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetAbbrQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetAbbrQuery);
			}
			while (aRSet.next()) {
				// The ResultSet comes from the client populated database when that flag is 1;
				// otherwise it comes from the default one.
				aMetaboliteNoAbbreviationMap.put(new Integer(aRSet.getInt("METABOLITENO")), aRSet.getString("ABBREVIATION"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aMetaboliteNoAbbreviationMap;
	}
	
	/**
	 * Does nothing for this module.
	 * 
	 * @param theNodeNo
	 */
	public void delete(int theNodeNo) {

	}
	
	/**
	 * Gets the RT aligned MSMS search results ResultSet for MSnMSnScan Export, based on parameter columnnames.
	 * 
	 * @param theMSMSColumnNames
	 * @param theProfileNoOne
	 * @param theProfileNoTwo
	 * @return ResultSet
	 */
	public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo) {
		ResultSet aRSet= null;
		try {
			// Get the Query
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
			HashMap aMap = new HashMap();
			// The column names are spliced into the query text before it is prepared. Only the two
			// profile nos are bound as parameters.
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			// Replace Parameterised values.
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// Set first parameter as ProfileNoOne.
			aPStmt.setInt(1, theProfileNoOne);
			// Set second parameter as ProfileNoTwo.
			aPStmt.setInt(2, theProfileNoTwo);
			// Execute the prepared statement
			aRSet = aPStmt.executeQuery();
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aRSet;
	}
	

	/**
	 * Get the RT Aligned MSn MSn matched metabolitenos
	 * 
	 * @param theProfileNoOne int, the first profile NO
	 * @param theProfileNoTwo int, the second profile NO
	 * @return Set, the metabolitenos set
	 */
	public Set getRTAlignmentMatchedMetaboliteNos(int theProfileNoOne , int theProfileNoTwo){

		Set aMetaboliteNoSet = new HashSet();

		try {
			// Get the Query
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_METABOLITENOS_MSANDMSMS_SET_EXPORT_QRY");
			// Set the Input Parameters
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			// Get the ResultSet
			ResultSet aRSet = aPStmt.executeQuery();
			// Get the Metabolitenos
			while(aRSet.next()){
				// The set drops metabolite nos that the query returns more than once.
				aMetaboliteNoSet.add(new Integer(aRSet.getInt("METABOLITENO")));
			}
			// Close the PreparedStatement and the ResultSet
			if(aPStmt != null){
				aPStmt.close();
			}
			if(aRSet != null){
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMetaboliteNoSet;
	}

	/**
	 * Runs the given query for the metabolite nos in batches of 500 and maps each
	 * metabolite id to its export data.
	 */
	public Map getMetaboliteIDExportCEFMetaboliteDataObjectMap(List theMetaboliteNoList, String theQuery) {

		Map aMetaboliteIDExportCEFMetaboliteDataObjectMap = new LinkedHashMap();
		int aMaxInQueryValue = 500;
		// Integer division gives the number of full batches, and the loop runs one extra time for
		// the remainder. For 1200 nos that is 2, so the batches are 0-499, 500-999 and 1000-1199.
		// For exactly 1000 the third batch is empty and the size check skips it.
		int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValue;
		List aList = null;
		String aMetaboliteNoStr = "";
		String aQuery = "";
		String aMetaboliteNoAttribute = "#METABOLITENO#";
		HashMap aMap = null;
		ResultSet aRSet = null;
		ExportCEFMetaboliteData aExportCEFMetaboliteData = null;

		try {
			// Take the metabolite nos batch by batch
			for (int i = 0; i <= aLoopCounter; i++) {
				if (((i + 1) * aMaxInQueryValue) > theMetaboliteNoList.size()) {
					// Last, partial batch
					aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, theMetaboliteNoList.size());
				} else {
					aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, (i + 1) * aMaxInQueryValue);
				}
				if (aList.size() > 0) {
					// Comma separated metabolite nos without the brackets
					aMetaboliteNoStr = aList.toString();
					aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);
					// Get the Query
					aQuery = theQuery;
					// Put the selected metabolite string list
					aMap = new HashMap();
					// The nos are put in as bare comma separated text, so theQuery must wrap
					// #METABOLITENO# in its own brackets.
					aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
					// Replace Parameterised values.
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					// Execute the Query
					if (PApplication.itsCLIENT_POPULATED_DB == 1) {
						aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aQuery);
					} else {
						aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					}
					if (aRSet != null) {
						// traverse through ResultSet
						while (aRSet.next()) {
							aExportCEFMetaboliteData = new ExportCEFMetaboliteData();
							aExportCEFMetaboliteData.setAbbreviation(aRSet.getString("ABBREVIATION"));
							aExportCEFMetaboliteData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
							aExportCEFMetaboliteData.setPubChemID(aRSet.getString("PUBCHEM_SID"));
							aExportCEFMetaboliteData.setKEGGID(aRSet.getString("KEGG_ID"));
							aExportCEFMetaboliteData.setChebiID(aRSet.getString("CHEBI_ID"));
							// Rows are keyed by metabolite id, so a repeated id keeps the data of
							// its last row. It stays at the position where it was first inserted.
							aMetaboliteIDExportCEFMetaboliteDataObjectMap.put(aRSet.getString("METABOLITEID"), aExportCEFMetaboliteData);
							aExportCEFMetaboliteData = null;
						}
						aRSet.close();
					}
				}
			}

		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aMetaboliteIDExportCEFMetaboliteDataObjectMap;
	}

}
