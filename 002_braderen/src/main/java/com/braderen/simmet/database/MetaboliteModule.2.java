package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSDataSearchResults;
import com.braderen.simmet.data.MSMSDataSearchResults;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.ProfileDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MetaboliteModule extends AbstractDataModule 
{
	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";
	/**
	 * This is the placeholder index value stored for peaks that have no metabolite match.
	 */
	private int itsDefaultValue = -1;
	/**
	 * Every row added to the MS search results is stored with this value in column 11.
	 */
	private int DEFAULT_SELECTED_INDEX = -1;

	/**
     * Stores the Peak Properties of the given profileNo. 
     *  
     * @return boolean      True: results are stored successfully.
     *                      False: a database error occurred.
     */
	public boolean addMSDataSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			MSDataSearchParameters theMSDataSearchParameters, Map theIonNameAndMassMap)
	{
		boolean aIsAddSuccessful = true;
		int aCurrentIndex = -1;		
		try
		{
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			// If the unit matches neither menu value, both flags stay false and are passed on that
			// way.
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				isErrorTolInDalton = true;
			}
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
			{
				isErrorTolInPPM = true;
			}
			// Old rows and the old results file are removed first, so a rerun for the same profile
			// replaces them instead of appending.
			deleteMSDataSearchResults(theSelProfileNo);
			MSDataSearchResults aMSDataSearchResult = null;
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			List aList = null;
		 	double aExperimentalMByZ = 0.0;
		 	double aTheoreticalMByZ = 0.0;
		 	double aDeltaMass = 0.0;
		 	int aOffSet = 0;
		 	int aTotalBytes = 0;
		 	// Each metabolite entry takes 24 bytes in the results file, and the offset and length
		 	// columns point into that file. For example, a peak with 3 matches takes 72 bytes, so
		 	// the next peak's offset starts 72 bytes later.
		 	int aSingleDataSize = 24;
		 	List aResultsList = new ArrayList();
			while(aIterator.hasNext())
			{
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				// Null entries get neither a row nor a file entry, and they do not move the
				// offset.
				if(aMSDataSearchResult != null)
				{	
					aList = aMSDataSearchResult.getMetaboliteList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					// getMetaboliteList must not return null, because size() is called on it
					// directly.
					if(aList.size() > 0) // Peaks from MS Data which has atleast one metabolite match with MetaboDB
					{
						// The index returned here is passed into the call for the next matched
						// peak, so the order of peaks in the input list changes the stored index
						// values.
						aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult, 
								aTHEORETICALMBYZ_LIST, aDELTAMASS_LIST, aINDEX_VALUE_LIST, aMetaboliteNoList,
								theIonNameAndMassMap, isErrorTolInDalton, isErrorTolInPPM, aCurrentIndex);
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						// Non-LCMS rows always store group -1 with an empty isotope level and an
						// empty peak list name.
						aPStmt.setInt(8, -1);
						aPStmt.setString(9, "");
						aPStmt.setString(10, "");
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						// The offset advances only after the row is written, because column 12
						// must hold this peak's start offset and not its end.
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					else // Peaks from MS Data which doesn't have any metabolite match with MetaboDB
					{
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						// An unmatched peak still gets one placeholder entry (metabolite 0, zeros,
						// default index), so every peak stored here takes at least 24 bytes and
						// its length column is never 0.
						aTHEORETICALMBYZ_LIST.add(new Double(0.0));
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aDELTAMASS_LIST.add(new Double(0.0));
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aMetaboliteNoList.add(new Integer(0));
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						aPStmt.setInt(8, -1);
						aPStmt.setString(9, "");
						aPStmt.setString(10, "");
						aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					// aTotalBytes always ends equal to aOffSet, and the file writer is given this
					// as the total size of all entries.
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					// The per-peak list is always built in this order: metabolite numbers,
					// theoretical m/z, delta mass, index values. aResultsList follows row
					// insertion order, so each file entry lines up with the offset stored in its
					// row.
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			// The file is written only after every row has been inserted. If an SQLException
			// occurs before this point, the rows already inserted stay and no file is written.
			Utility.writeMSDataSearchResults(theSelProfileNo,aResultsList,aTotalBytes);
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
	
	/**
     * Stores the Peak Properties of the given profileNo when data for LCMS is
     * to be analysed. 
     *  
     * @return boolean      True: results are stored successfully.
     *                      False: a database error occurred.
     */
	public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			MSDataSearchParameters theMSDataSearchParameters, List theNoiseIndexList, ProfileDetails theProfileDetails,
			List theHigherIsotopeMByZIndexList, Map theIonNameAndMassMap)
	{
		boolean aIsAddSuccessful = true;
		DecimalFormat theDecFormat = new DecimalFormat("0.####");
		try
		{
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				isErrorTolInDalton = true;
			}
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
			{
				isErrorTolInPPM = true;
			}
			deleteMSDataSearchResults(theSelProfileNo);
			MSDataSearchResults aMSDataSearchResult = null;
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			List aList = null;
		 	double aExperimentalMByZ = 0.0;
		 	double aTheoreticalMByZ = 0.0;
		 	double aDeltaMass = 0.0;
		 	int aLCMSGroupID = 0;
		 	int aCurrentIndex = -1;
		 	int aOffSet = 0;
		 	int aTotalBytes = 0;
			int aCounterIndex = 0;
		 	int aSingleDataSize = 24;
		 	List aResultsList = new ArrayList();
			while(aIterator.hasNext())
			{
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				if(aMSDataSearchResult != null)
				{
					aList = aMSDataSearchResult.getMetaboliteList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					if(aList.size() > 0) // Peaks from MS Data which has atleast one metabolite match with MetaboDB
					{
						aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult, 
								aTHEORETICALMBYZ_LIST, aDELTAMASS_LIST, aINDEX_VALUE_LIST, aMetaboliteNoList,
								theIonNameAndMassMap, isErrorTolInDalton, isErrorTolInPPM, aCurrentIndex);
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						aPStmt.setInt(8, aLCMSGroupID);
						aPStmt.setString(9, aMSDataSearchResult.getIsotopeLevel());
						aPStmt.setString(10, aMSDataSearchResult.getPeakListName());
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					else // Peaks from MS Data which doesn't have any metabolite match with MetaboDB
					{
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aTHEORETICALMBYZ_LIST.add(new Double(0.0));
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aDELTAMASS_LIST.add(new Double(0.0));
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aMetaboliteNoList.add(new Integer(0));
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						aPStmt.setInt(8, aLCMSGroupID);
						aPStmt.setString(9, aMSDataSearchResult.getIsotopeLevel());
						aPStmt.setString(10, aMSDataSearchResult.getPeakListName());
						aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			// Rows are added here only when the noise list is non-empty. The list itself must not
			// be null.
			if(theNoiseIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for(int i = 0; i < theNoiseIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					// Noise peaks get new group IDs counting up from the group ID of the last
					// search result processed. If there were no results, they count up from 0,
					// starting at 1.
					aLCMSGroupID = aLCMSGroupID + 1;
					// The values in the noise list are positions in the parallel ProfileDetails
					// lists, so they must be valid indexes into every one of those lists.
					aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();
					aPStmt.setInt(1, theSelProfileNo);
					aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
					aTHEORETICALMBYZ_LIST.add(new Double(0.0));
					aPStmt.setDouble(3, ((Double)aIntensityList.get(aIndex)).doubleValue());
					aDELTAMASS_LIST.add(new Double(0.0));
					aPStmt.setString(4, "");
					aPStmt.setInt(5, 0);
					// Noise entries use metabolite number -1. Higher-isotope entries below use 0,
					// like unmatched search peaks.
					aMetaboliteNoList.add(new Integer(-1));
					aPStmt.setDouble(6, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
					aPStmt.setDouble(7, 0.0);
					aPStmt.setInt(8, aLCMSGroupID);
					aPStmt.setString(9, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
					aPStmt.setString(10, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
					aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
					aPStmt.setInt(12, aOffSet);
					aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			if(theHigherIsotopeMByZIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for(int i = 0; i < theHigherIsotopeMByZIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					// This continues the group numbering after the noise peaks, so each
					// higher-isotope peak gets a group ID of its own.
					aLCMSGroupID = aLCMSGroupID + 1;
					aIndex = ((Integer)theHigherIsotopeMByZIndexList.get(i)).intValue();
					aPStmt.setInt(1, theSelProfileNo);
					aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
					aTHEORETICALMBYZ_LIST.add(new Double(0.0));
					aPStmt.setDouble(3, ((Double)aIntensityList.get(aIndex)).doubleValue());
					aDELTAMASS_LIST.add(new Double(0.0));
					aPStmt.setString(4, "");
					aPStmt.setInt(5, 0);
					aMetaboliteNoList.add(new Integer(0));
					aPStmt.setDouble(6, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
					aPStmt.setDouble(7, 0.0);
					aPStmt.setInt(8, aLCMSGroupID);
					aPStmt.setString(9, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
					aPStmt.setString(10, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
					aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
					aPStmt.setInt(12, aOffSet);
					aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			Utility.writeMSDataSearchResults(theSelProfileNo,aResultsList,aTotalBytes);
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

	/**
     * Deletes the Peak Properties of the given profileNo. 
     */
	public void deleteMSDataSearchResults(int theSelProfileNo)
	{
		String aDelProfResQuery 
			= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		// The profile number is substituted into the query text in place of the placeholder.
		aMap.put("#PROFILENO#", theSelProfileNo+"");
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap); 
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
		// The results file is removed together with the rows, which keeps the offsets in the
		// database and the file contents consistent.
		Utility.deleteMSDataSearchResults(theSelProfileNo);
	}

	/**
     * Stores the Peak Properties of the given profileNo for MSMS data. 
     */
	public void addMSMSDataSearchResults(int theSelProfileNo, List theMSMSDataSearchResultsList) 
	{
		int aIndex = 0;
		try
		{
			deleteMSMSDataSearchResults(theSelProfileNo);
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			MSMSDataSearchResults aSearchResults = null;
			// Row indexes continue after the current maximum. Because the delete runs first, this
			// profile's old rows are not counted. For example, if the maximum is 10, the new rows
			// get 11, 12, and so on.
			aIndex = getMaxIndexValueForMsms() ;
			for(int i=0;i<theMSMSDataSearchResultsList.size();i++)
			{
				aSearchResults = (MSMSDataSearchResults)theMSMSDataSearchResultsList.get(i);
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, aSearchResults.getMetaboliteRank());
				aPStmt.setDouble(3, aSearchResults.getMetaboliteScore());
				aPStmt.setInt(4, aSearchResults.getMetaboliteNo());
				aPStmt.setDouble(5, aSearchResults.getTheoreticalMByZ());
				// The delta mass is always stored as an absolute value, so its sign is lost.
				aPStmt.setDouble(6, Math.abs(aSearchResults.getDeltaMass()));
				aPStmt.setBoolean(7, aSearchResults.isSelectedResult());
				aIndex = aIndex + 1;
				aPStmt.setInt(8, aIndex);
				aPStmt.setObject(9, aSearchResults.getFragmentNoAndPattrenScoreMap());
				aPStmt.setInt(10, aSearchResults.getFragmentNoForMaxScoreOrEnergy());
				aPStmt.setObject(11, aSearchResults.getUniqueMZAndRIValueMap());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
	}

	/**
     * Deletes the Peak Properties of the given profileNo for MSMS. 
     */
	public void deleteMSMSDataSearchResults(int theSelProfileNo) 
	{
		String aDelProfResQuery 
			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", theSelProfileNo+"");
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap); 
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
	}

	/**
     * Loads details of metabolite for the given metabolite number. 
     *  
     * @return MetaboliteInfo   Details from the last matching row, or null if none.
     */
	public MetaboliteInfo getMetaboiteInfoForResults(int theMetaboliteNo) 
	{
		// itsSectionName is not declared in this class, so it is inherited from
		// AbstractDataModule.
		String aGetMetaboliteInfoQuery 
			= PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITE_RESULTS");
		
		HashMap aRMap = new HashMap();
		aRMap.put("#METABOLITENO#", theMetaboliteNo+"");
		aGetMetaboliteInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMetaboliteInfoQuery, aRMap);
		ResultSet aRSet = null;
		MetaboliteInfo aMetaboliteInfo = null;
		aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetMetaboliteInfoQuery);
		try
		{
			if(aRSet != null)
			{
				// Each row replaces the previous object, so only the last matching row is
				// returned.
				while(aRSet.next())
				{
					 // The object is assigned before its fields are set. If reading a column
					 // fails, the partly filled object is still returned.
					 aMetaboliteInfo = new MetaboliteInfo();
					 aMetaboliteInfo.setMetaboliteID(aRSet.getString(1));
					 aMetaboliteInfo.setComposition(aRSet.getString(2));
					 aMetaboliteInfo.setKingdom(aRSet.getString(3));
					 aMetaboliteInfo.setSuperClass(aRSet.getString(4));
					 aMetaboliteInfo.setMainClass(aRSet.getString(5));
					 aMetaboliteInfo.setSubClass(aRSet.getString(6));
					 aMetaboliteInfo.setMetaboliteNo(aRSet.getInt(7));
					 aMetaboliteInfo.setMass(aRSet.getDouble(8));
				}
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		// This returns null when the result set is null or has no rows.
		return aMetaboliteInfo;
	}
}
