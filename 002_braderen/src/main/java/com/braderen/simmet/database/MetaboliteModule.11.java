package com.braderen.simmet.database;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSDataSearchResults;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stores metabolite search results for a profile as database rows plus one byte block, with each
 * row pointing into that block by offset and length.
 */
public class MetaboliteModule extends AbstractDataModule {

	private Boolean isSelectedValue = false;
	private int itsDefaultValue = -1;
	private int DEFAULT_SELECTED_INDEX = -1;
	
    /**
     * Replaces all search results of theSelProfileNo. The statement must take 13 parameters in the
     * order set below. Returns false only when a SQLException occurred, after removing the
     * profile's rows again.
     */
    public boolean addMSDataHTPSearchResults(List theMSDataSearchResultList,
                                             int theSelProfileNo,
                                             boolean IsErrorTolInDalton, boolean  IsErrorTolInPPM,
                                             PreparedStatement theAddMSDataSearchResultsPStmt, Map theIonNameAndMassMap){

        boolean aIsAddSuccessful = true;
        try {
        	
        	// Clearing existing search results for the profile
        	deleteMSDataSearchResults(theSelProfileNo);
            Iterator aIterator = theMSDataSearchResultList.iterator();
            MSDataSearchResults aMSDataSearchResult = null;
            List aList = null;


            double aExperimentalMByZ = 0.0, aIntensity = 0.0, aRetentionTime = 0.0, 
            		aDriftTime = 0.0, aTheoreticalMByZ = 0.0, aDeltaMass = 0.0;
            int aChargeState = 1, aCurrenIndex = -1;
            String aAdductName = "";

    		// Each metabolite entry takes aSingleDataSize bytes, and the offsets and lengths
    		// stored in rows are byte counts.
    		int aOffSet = 0, aTotalBytes = 0, aCounterIndex = 0, aSingleDataSize = 24;
    		List aResultsList = new ArrayList();
            
            while (aIterator.hasNext()) {
            	aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
            	
            	// Null entries get no row and no bytes, so they leave the offset unchanged.
            	if(aMSDataSearchResult == null) continue;

                aList = aMSDataSearchResult.getMetaboliteList();
                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                aChargeState = aMSDataSearchResult.getChargeState();
                aAdductName = aMSDataSearchResult.getAdduct();
                aIntensity = aMSDataSearchResult.getIntensity();
                aRetentionTime = aMSDataSearchResult.getRetentionTime();
                aDriftTime = aMSDataSearchResult.getDriftTime();
                List aTHEORETICALMBYZ_LIST = new ArrayList();
            	List aDELTAMASS_LIST = new ArrayList();
            	List aINDEX_VALUE_LIST = new ArrayList();
            	List aMetaboliteNoList = new ArrayList();
            	

            	if (aList.size() > 0) {
            		// The returned index is passed into the next call, so it carries state from
            		// one peak to the next in list order.
            		aCurrenIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult,
            				aTHEORETICALMBYZ_LIST,
            				aDELTAMASS_LIST,
            				aINDEX_VALUE_LIST,
            				aMetaboliteNoList,
            				theIonNameAndMassMap,
            				IsErrorTolInDalton,
            				IsErrorTolInPPM,
            				aCurrenIndex);
            	} else {
            		// a peak without matches still gets one placeholder entry
            		aTHEORETICALMBYZ_LIST.add(Double.valueOf(0.0));
            		aDELTAMASS_LIST.add(Double.valueOf(0.0));
            		aMetaboliteNoList.add(Integer.valueOf(0));
            		// The placeholder keeps every row's length at 24 bytes or more, so no row ever
            		// has a zero length. Its index is itsDefaultValue, which is -1.
            		aINDEX_VALUE_LIST.add(Integer.valueOf(itsDefaultValue));
            	}

                // Setting column values
                theAddMSDataSearchResultsPStmt.setInt(1, 	theSelProfileNo);
                theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
                theAddMSDataSearchResultsPStmt.setDouble(3, aIntensity);
                theAddMSDataSearchResultsPStmt.setString(4, aAdductName);
                theAddMSDataSearchResultsPStmt.setInt(5, 	aChargeState);
                theAddMSDataSearchResultsPStmt.setDouble(6, aRetentionTime);
                theAddMSDataSearchResultsPStmt.setDouble(7, aDriftTime);
                theAddMSDataSearchResultsPStmt.setInt(8, -1);
                theAddMSDataSearchResultsPStmt.setString(9, "");
                theAddMSDataSearchResultsPStmt.setString(10, "");
                theAddMSDataSearchResultsPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
                // This offset is set before it is advanced, so it marks where this peak's entries
                // start. For example, peaks with 2 and 1 entries get offsets 0 and 48, with
                // lengths 48 and 24.
                theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);
                theAddMSDataSearchResultsPStmt.setInt(13, aMetaboliteNoList.size() * aSingleDataSize);
                
                PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
                // This is int arithmetic, so the running offset overflows past Integer.MAX_VALUE /
                // 24 entries, about 89 million.
                aOffSet += aSingleDataSize*aMetaboliteNoList.size();
                aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
                
    			List aResult = new ArrayList();
    			aResult.add(aMetaboliteNoList);
    			aResult.add(aTHEORETICALMBYZ_LIST);
    			aResult.add(aDELTAMASS_LIST);
    			aResult.add(aINDEX_VALUE_LIST);
    			
    			// aResultsList grows in the same order as rows are inserted, so each row's offset
    			// matches its position in the written block.
    			aResultsList.add(aResult);
    			
            }
            
    		// This is reached only if every insert succeeded. At this point aTotalBytes equals the
    		// final aOffSet.
    		Utility.writeMSDataSearchResults(theSelProfileNo, aResultsList, aTotalBytes);
        }
        catch (SQLException theSQLException) {

        	aIsAddSuccessful = false;
        	// This removes rows inserted before the failure. Exceptions other than SQLException
        	// are not caught here, so they skip this cleanup.
        	deleteMSDataSearchResults(theSelProfileNo);
            theSQLException.printStackTrace();
        }

        return aIsAddSuccessful;
    }

    /**
     * Works the same way as addMSDataHTPSearchResults, but binds 14 parameters. Parameter 4 is an
     * empty string and parameter 12 is the boolean isSelectedValue, which is always false here.
     */
    public boolean addMSDataHTPSearchResults_UPDATED(List theMSDataSearchResultList,
                                             int theSelProfileNo,
                                             boolean IsErrorTolInDalton, boolean  IsErrorTolInPPM,
                                             PreparedStatement theAddMSDataSearchResultsPStmt, Map theIonNameAndMassMap){

        boolean aIsAddSuccessful = true;
        try {
        	
        	// Clearing existing search results for the profile
        	deleteMSDataSearchResults(theSelProfileNo);
            Iterator aIterator = theMSDataSearchResultList.iterator();
            MSDataSearchResults aMSDataSearchResult = null;
            List aList = null;


            double aExperimentalMByZ = 0.0, aIntensity = 0.0, aRetentionTime = 0.0, 
            		aDriftTime = 0.0, aTheoreticalMByZ = 0.0, aDeltaMass = 0.0;
            int aChargeState = 1, aCurrentIndex = -1;
            String aAdductName = "";

    		int aOffSet = 0, aTotalBytes = 0, aSingleDataSize = 24;
    		List aResultsList = new ArrayList();
            
            while (aIterator.hasNext()) {
            	aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
            	
            	if(aMSDataSearchResult == null) continue;

                aList = aMSDataSearchResult.getMetaboliteList();
                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                aChargeState = aMSDataSearchResult.getChargeState();
                aAdductName = aMSDataSearchResult.getAdduct();
                aIntensity = aMSDataSearchResult.getIntensity();
                aRetentionTime = aMSDataSearchResult.getRetentionTime();
                aDriftTime = aMSDataSearchResult.getDriftTime();
                List aTHEORETICALMBYZ_LIST = new ArrayList();
            	List aDELTAMASS_LIST = new ArrayList();
            	List aINDEX_VALUE_LIST = new ArrayList();
            	List aMetaboliteNoList = new ArrayList();
            	

            	if (aList.size() > 0) {
            		aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult,
            				aTHEORETICALMBYZ_LIST,
				            aDELTAMASS_LIST,
				            aINDEX_VALUE_LIST,
            				aMetaboliteNoList,
            				theIonNameAndMassMap,
            				IsErrorTolInDalton,
            				IsErrorTolInPPM,
            				aCurrentIndex);
            	} else {
            		// a peak without matches still gets one placeholder entry
            		aTHEORETICALMBYZ_LIST.add(Double.valueOf(0.0));
            		aDELTAMASS_LIST.add(Double.valueOf(0.0));
            		aMetaboliteNoList.add(Integer.valueOf(0));
            		aINDEX_VALUE_LIST.add(Integer.valueOf(itsDefaultValue));
            	}

                // Setting column values
                theAddMSDataSearchResultsPStmt.setInt(1, 	theSelProfileNo);
                theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
                theAddMSDataSearchResultsPStmt.setDouble(3, aIntensity);
                theAddMSDataSearchResultsPStmt.setString(4, "");
                theAddMSDataSearchResultsPStmt.setString(5, aAdductName);
                theAddMSDataSearchResultsPStmt.setInt(6, 	aChargeState);
                theAddMSDataSearchResultsPStmt.setDouble(7, aRetentionTime);
                theAddMSDataSearchResultsPStmt.setDouble(8, aDriftTime);
                theAddMSDataSearchResultsPStmt.setInt(9, -1);
                theAddMSDataSearchResultsPStmt.setString(10, "");
                theAddMSDataSearchResultsPStmt.setString(11, "");
                theAddMSDataSearchResultsPStmt.setBoolean(12, isSelectedValue);
                theAddMSDataSearchResultsPStmt.setInt(13, aOffSet);
                theAddMSDataSearchResultsPStmt.setInt(14, aMetaboliteNoList.size() * aSingleDataSize);
                
                PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
                aOffSet += aSingleDataSize*aMetaboliteNoList.size();
                aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
                
    			List aResult = new ArrayList();
    			aResult.add(aMetaboliteNoList);
    			aResult.add(aTHEORETICALMBYZ_LIST);
    			aResult.add(aDELTAMASS_LIST);
    			aResult.add(aINDEX_VALUE_LIST);
    			aResultsList.add(aResult);
    			
            }
    		// This is reached only if every insert succeeded, and aTotalBytes equals the final
    		// aOffSet.
    		Utility.writeMSDataSearchResults(theSelProfileNo, aResultsList, aTotalBytes);
        }
        catch (SQLException theSQLException) {

        	aIsAddSuccessful = false;
        	deleteMSDataSearchResults(theSelProfileNo);
            theSQLException.printStackTrace();
        }

        return aIsAddSuccessful;
    }

}
