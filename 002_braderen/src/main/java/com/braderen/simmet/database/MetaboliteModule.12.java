package com.braderen.simmet.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSDataSearchResults;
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
	 * Index value stored for entries with no matched metabolite.
	 */
	private int itsDefaultValue = -1;

	/**
	 * Written to column 11 of every inserted row.
	 */
	private int DEFAULT_SELECTED_INDEX = -1;
    
	/**
	 * Adds search results for the specified profile
	 * 
	 * @param theMSDataSearchResultList
	 *            List of search results for the profile
	 * @param theSelProfileNo
	 *            profile number associated with the search results
	 * @param IsErrorTolInDalton
	 *            flag indicating if the error tolerance is specified in Dalton
	 * @param IsErrorTolInPPM
	 *            flag indicating if the error tolerance is specified in PPM
	 * @param theAddMSDataSearchResultsPStmt
	 *            statement used to insert each search result row
	 * @return true if the results were added, false on a database error
	 */
	public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
			PreparedStatement theAddMSDataSearchResultsPStmt, ProfileDetails theProfileDetails,
			List theNoiseIndexList, List theHigherIsotopeMByZIndexList, Map theIonNameAndMassMap)
	{

		boolean aIsAddSuccessful = true;
		try
		{
			// Rows from any earlier search of this profile are removed first, so the rows and the
			// block describe only this run.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;

			double aExperimentalMByZ = 0.0;
			double aIntensity = 0.0;
			double aRetentionTime = 0.0;
			double aDriftTime = 0.0;
			double aTheoreticalMByZ = 0.0;
			double aDeltaMass = 0.0;
			int aChargeState = 1;
			int aLCMSGroupID = 0;
			String aAdductName = "";
			int aCurrentIndex = -1;
			int aOffSet = 0;
			int aTotalBytes = 0;
			// Each metabolite entry takes 24 bytes in the block written by
			// Utility.writeMSDataSearchResults. A row's offset and length address its slice of
			// that block, so this size must match the writer's record size.
			int aSingleDataSize = 24;
			List aResultsList = new ArrayList();

			while (aIterator.hasNext())
			{
				// Null entries are skipped: they get no row and no bytes, so the rows and
				// aResultsList stay aligned.
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
				if (aMSDataSearchResult != null)
				{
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

					if (aList.size() > 0)
					{
						// The returned index is passed into the next call, so results must be
						// handled in list order.
						aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult,aTHEORETICALMBYZ_LIST,
								aDELTAMASS_LIST,aINDEX_VALUE_LIST,aMetaboliteNoList,theIonNameAndMassMap,
								IsErrorTolInDalton,IsErrorTolInPPM,aCurrentIndex);

								theAddMSDataSearchResultsPStmt
									.setInt(1, theSelProfileNo);

								theAddMSDataSearchResultsPStmt.setDouble(2,
									aExperimentalMByZ);

								theAddMSDataSearchResultsPStmt.setDouble(3,
									aIntensity);

								theAddMSDataSearchResultsPStmt.setString(4,
									aAdductName);

								theAddMSDataSearchResultsPStmt.setInt(5,
									aChargeState);

								theAddMSDataSearchResultsPStmt.setDouble(6,
									aRetentionTime);

								theAddMSDataSearchResultsPStmt.setDouble(7,
									aDriftTime);

								aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

								theAddMSDataSearchResultsPStmt.setInt(8,
									aLCMSGroupID);

								theAddMSDataSearchResultsPStmt.setString(9,
									aMSDataSearchResult.getIsotopeLevel());

								theAddMSDataSearchResultsPStmt.setString(10,
									aMSDataSearchResult.getPeakListName());

								theAddMSDataSearchResultsPStmt.setInt(11,
									DEFAULT_SELECTED_INDEX);

								// Column 12 is the byte offset of this row's slice and column 13
								// is its length. For example, 3 metabolites give offset 0 and
								// length 72, and the next row starts at 72.
								theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

								theAddMSDataSearchResultsPStmt.setInt(13,
									((aMetaboliteNoList.size()) * aSingleDataSize));

								PAppDataBase.getDatabase().executeUpdate(
									theAddMSDataSearchResultsPStmt);

								// The offset is advanced only after the row is written, so each
								// row records where its own slice begins.
								aOffSet += (aSingleDataSize * aMetaboliteNoList.size());
					}
					else
					{
						// With no matched metabolites, a single placeholder entry is stored:
						// metabolite no 0, zero theoretical m/z and delta mass, and index
						// itsDefaultValue. The row still takes 24 bytes.
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);

						theAddMSDataSearchResultsPStmt.setDouble(2,
							aExperimentalMByZ);

						aTHEORETICALMBYZ_LIST.add(new Double(0.0));

						theAddMSDataSearchResultsPStmt.setDouble(3, aIntensity);

						aDELTAMASS_LIST.add(new Double(0.0));

						theAddMSDataSearchResultsPStmt.setString(4, aAdductName);

						theAddMSDataSearchResultsPStmt.setInt(5, aChargeState);

						aMetaboliteNoList.add(new Integer(0));

						theAddMSDataSearchResultsPStmt.setDouble(6,
							aRetentionTime);

						theAddMSDataSearchResultsPStmt.setDouble(7, aDriftTime);

						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

						theAddMSDataSearchResultsPStmt.setInt(8, aLCMSGroupID);

						theAddMSDataSearchResultsPStmt.setString(9,
							aMSDataSearchResult.getIsotopeLevel());

						theAddMSDataSearchResultsPStmt.setString(10,
							aMSDataSearchResult.getPeakListName());

						aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));

						theAddMSDataSearchResultsPStmt.setInt(11,
							DEFAULT_SELECTED_INDEX);

						theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

						theAddMSDataSearchResultsPStmt.setInt(13,
								((aMetaboliteNoList.size()) * aSingleDataSize));

						PAppDataBase.getDatabase().executeUpdate(
							theAddMSDataSearchResultsPStmt);

						aOffSet += (aSingleDataSize * aMetaboliteNoList.size());
					}

					aTotalBytes += (aSingleDataSize * aMetaboliteNoList.size());

					// The entry order is metabolite nos, theoretical m/z, delta mass, index
					// values. aResultsList must follow row insert order so that the stored offsets
					// line up with the written block.
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);

				}
			}
			
			// Noise peaks come after all search results, so their offsets continue from the last
			// search result.
			if (theNoiseIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for (int i = 0; i < theNoiseIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();

					// Group IDs for added peaks go on from the group ID of the last search result,
					// or from 1 if there were none, so each added peak gets its own group.
					aLCMSGroupID++;
					// Each index must be valid in the m/z, intensity, retention time, isotope
					// label and base file name lists of theProfileDetails.
					aIndex = ((Integer) theNoiseIndexList.get(i)).intValue();

					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);

					theAddMSDataSearchResultsPStmt.setDouble(2,
							((Double) aMByZList.get(aIndex)).doubleValue());

					aTHEORETICALMBYZ_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setDouble(3,
							((Double) aIntensityList.get(aIndex)).doubleValue());

					aDELTAMASS_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setString(4, "");

					theAddMSDataSearchResultsPStmt.setInt(5, 0);

					// Metabolite no -1 marks a noise peak. Higher-isotope peaks below use 0
					// instead.
					aMetaboliteNoList.add(new Integer(-1));

					theAddMSDataSearchResultsPStmt.setDouble(6,
							((Double) aRetentionTimeList.get(aIndex))
									.doubleValue());

					theAddMSDataSearchResultsPStmt.setDouble(7, 0.0);

					theAddMSDataSearchResultsPStmt.setInt(8, aLCMSGroupID);

					theAddMSDataSearchResultsPStmt.setString(9,
							((theProfileDetails.getIsotopeLabelList()
									.get(aIndex)).toString()));

					theAddMSDataSearchResultsPStmt.setString(10,
							((theProfileDetails.getBaseFileNameList()
									.get(aIndex)).toString()));

					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));

					theAddMSDataSearchResultsPStmt.setInt(11,
							DEFAULT_SELECTED_INDEX);

					theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

					theAddMSDataSearchResultsPStmt.setInt(13,((aMetaboliteNoList.size()) * aSingleDataSize));

					PAppDataBase.getDatabase().executeUpdate(
							theAddMSDataSearchResultsPStmt);

					aOffSet += (aSingleDataSize * aMetaboliteNoList.size());

					aTotalBytes += (aSingleDataSize * aMetaboliteNoList.size());

					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}

			// Higher-isotope peaks are written after noise peaks and use the same layout: an empty
			// adduct, charge 0, drift time 0.0 and one 24-byte entry.
			if (theHigherIsotopeMByZIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for (int i = 0; i < theHigherIsotopeMByZIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();

					aLCMSGroupID++;
					aIndex = ((Integer) theHigherIsotopeMByZIndexList.get(i)).intValue();

					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);

					theAddMSDataSearchResultsPStmt.setDouble(2,
							((Double) aMByZList.get(aIndex)).doubleValue());

					aTHEORETICALMBYZ_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setDouble(3,
							((Double) aIntensityList.get(aIndex)).doubleValue());

					aDELTAMASS_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setString(4, "");

					theAddMSDataSearchResultsPStmt.setInt(5, 0);

					aMetaboliteNoList.add(new Integer(0));

					theAddMSDataSearchResultsPStmt.setDouble(6,((Double) aRetentionTimeList.get(aIndex)).doubleValue());

					theAddMSDataSearchResultsPStmt.setDouble(7, 0.0);

					theAddMSDataSearchResultsPStmt.setInt(8, aLCMSGroupID);

					theAddMSDataSearchResultsPStmt.setString(9,
							((theProfileDetails.getIsotopeLabelList().get(aIndex)).toString()));

					theAddMSDataSearchResultsPStmt.setString(10,
							((theProfileDetails.getBaseFileNameList().get(aIndex)).toString()));

					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));

					theAddMSDataSearchResultsPStmt.setInt(11,DEFAULT_SELECTED_INDEX);

					theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

					theAddMSDataSearchResultsPStmt.setInt(13,((aMetaboliteNoList.size()) * aSingleDataSize));

					PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);

					aOffSet += (aSingleDataSize * aMetaboliteNoList.size());

					aTotalBytes += (aSingleDataSize * aMetaboliteNoList.size());

					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			// The block is written only after every row has been inserted. An SQLException skips
			// this step.
			Utility.writeMSDataSearchResults(theSelProfileNo, aResultsList,
					aTotalBytes);
		}
		catch (SQLException theSQLException)
		{
			// Rows already inserted in this run are deleted, so a failed add leaves no rows for
			// the profile.
			aIsAddSuccessful = false;
			deleteMSDataSearchResults(theSelProfileNo);
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

	/**
	 * Adds search results for PCA data; delegates to
	 * addLCMSMSDataHTPSearchResults.
	 */
	public boolean addPCAMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
			PreparedStatement theAddMSDataSearchResultsPStmt,
			ProfileDetails theProfileDetails, List theNoiseIndexList,
			List theHigherIsotopeMByZIndexList, Map theIonNameAndMassMap)

	{
		return addLCMSMSDataHTPSearchResults(theMSDataSearchResultList,
				theSelProfileNo, IsErrorTolInDalton, IsErrorTolInPPM,
				theAddMSDataSearchResultsPStmt, theProfileDetails, theNoiseIndexList, theHigherIsotopeMByZIndexList,theIonNameAndMassMap);
	}

	/**
	 * Returns the query string of the specified section from the QueryManager
	 */
	public String getQueryFromSectionName(String theSectionName,String theQueryName)
	{
		return (PAppDataBase.getQueryManager().getQuery(theSectionName,theQueryName));
	}

	/**
	 * Returns a List object containing SystematicName and MainClass against a
	 * metabolite no in a metabolite table
	 * 
	 * @param theMetaboliteNo
	 *            metabolite number to look up
	 * @return the systematic name and main class, or an empty list if not found
	 */
	public List getMetaboliteSystematicNameMainClassList(int theMetaboliteNo)
	{
		List aSystematicNameMainClassList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_SYSTEMATIC_NAME_QRY");
		
			PreparedStatement aPStmt = null;
			// When the client-populated database flag is 1, the lookup uses its prepared statement
			// instead of the default one.
			if(PApplication.itsCLIENT_POPULATED_DB==1)
				aPStmt =  PAppDataBase.getDatabase().getClientPopulatedDBPreparedStatement(aQuery);
			else
			     aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1,theMetaboliteNo);
			ResultSet aRS = aPStmt.executeQuery();
			// Only the first row is used. If no row matches, or an SQLException occurs, the list
			// is empty.
			if (aRS != null && aRS.next())
			{
				aSystematicNameMainClassList.add(aRS.getString("SYSTEMATIC_NAME"));
				aSystematicNameMainClassList.add(aRS.getString("MAIN_CLASS"));
			}
			aRS.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aSystematicNameMainClassList;
	}// end of getMetaboliteSystematicNameMainClassList

	/**
	 * Returns a List object containing Metabolite Nos for the specified Profile
	 * No. If all the metabolite nos have to be retrieved from DB, pass -1 for
	 * theNoOfMatchedMetabolites.
	 * 
	 * @param theProfileNo
	 *            profile number
	 * @param theNoOfMatchedMetabolites
	 *            maximum number of metabolites kept per experimental m/z, or -1 for all
	 * @return list of metabolite numbers
	 */
	public List getHTPSearchMSMetaboliteNosList(int theProfileNo,int theNoOfMatchedMetabolites)
	{
		List aMetaboliteNosList = new ArrayList();
		boolean aIsAllMetabolitesToBeAdded = false;
		if (theNoOfMatchedMetabolites == -1)
		{
			aIsAllMetabolitesToBeAdded = true;
		}
		// The m/z is rounded to at most four decimals, so values that differ only beyond that
		// count as the same experimental m/z.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		Double aExperimentalMByZ = new Double(0.0);
		Double aPreviousExperimentalMByZ = new Double(-1.0);
		int aMatchedMetabolitesCount = 1;

		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_METABOLITENOS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNo);
			ResultSet aRS = aPStmt.executeQuery();
			// Rows sharing an m/z must come consecutively from the query. A later repeat of an m/z
			// starts a new group.
			while (aRS.next())
			{
				aExperimentalMByZ = new Double(aDecimalFormat.format(aRS.getDouble("MBYZ")));
				if (aPreviousExperimentalMByZ.doubleValue() == -1.0)
				{
					aPreviousExperimentalMByZ = aExperimentalMByZ;
				}
				if (aIsAllMetabolitesToBeAdded)
				{
					aMetaboliteNosList.add(new Integer(aRS.getInt("METABOLITENO")));
				}
				else
				{
					// The first row of the result sees an equal m/z because of the -1.0 sentinel
					// above, so it counts as 1.
					if (aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue())
					{
						if (aMatchedMetabolitesCount <= theNoOfMatchedMetabolites)
						{
							aMetaboliteNosList.add(new Integer(aRS.getInt("METABOLITENO")));
							aMatchedMetabolitesCount++;
						}
					}
					else
					{
						// The first row of a new m/z is always added and counts as 1, so the next
						// one is number 2. For example, with a limit of 2 and three rows at
						// 100.1234, only the first two are kept.
						aMetaboliteNosList.add(new Integer(aRS.getInt("METABOLITENO")));
						aMatchedMetabolitesCount = 2;
						aPreviousExperimentalMByZ = aExperimentalMByZ;
					}
				}
			}// end of while loop
			aRS.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aMetaboliteNosList;
	}// end of getHTPSearchMSMetaboliteNosList

	/**
	 * Returns a List object containing Metabolitenos for specified Profile No.
	 * If all the metabolite nos have to be retrieved, pass -1 for
	 * thePredictedStructure.
	 * 
	 * @param theProfileNo
	 *            profile number
	 * @param thePredictedStructure
	 *            highest rank to include, or -1 for all
	 * @return list of metabolite numbers
	 */
	public List getHTPSearchMSMSMetaboliteNosList(int theProfileNo,int thePredictedStructure)
	{
		List aMetaboliteNosList = new ArrayList();

		try
		{
			boolean aIsAllMetabolitesToBeAdded = false;
			if (thePredictedStructure == -1)
			{
				aIsAllMetabolitesToBeAdded = true;
			}
			String aQuery = "";
			if (aIsAllMetabolitesToBeAdded)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(
						itsMSMSDataSearchResultsSectionName, "GET_METABOLITENOS_QRY");
			}
			else
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(
						itsMSMSDataSearchResultsSectionName,"GET_METABOLITENOS_UPTO_RANK_QRY");
			}
			PreparedStatement aPStmt = null;
			ResultSet aResultSet = null;
			if (aIsAllMetabolitesToBeAdded)
			{
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt(1, theProfileNo);
				aResultSet = aPStmt.executeQuery();
			}
			else
			{
				HashMap aMap = new HashMap();

				aMap.put("#PROFILENO#", theProfileNo + "");

				// The named query has #PROFILENO# replaced by the profile number. Its text must
				// accept an appended AND condition.
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

				aQuery += " AND RANK <= " + thePredictedStructure;

				// In this branch no prepared statement is used, so only the result set is closed
				// below.
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
			while (aResultSet.next())
			{
				aMetaboliteNosList.add(Integer.valueOf(aResultSet.getInt("METABOLITENO")));
			}

			if(aPStmt!=null)
				aPStmt.close();

			if(aResultSet!=null)
				aResultSet.close();
		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}

		return aMetaboliteNosList;
	}// end of getHTPSearchMSMSMetaboliteNosList

	/**
	 * Returns a List object containing, for each rank up to theMaxRank, the
	 * metabolite no with the smallest delta mass for the specified Profile No
	 * 
	 * @param theProfileNo
	 *            profile number
	 * @param theMaxRank
	 *            highest rank to include
	 * @return list of metabolite numbers
	 */
	public List getMinDelMassForSameRankMetaboliteNosList(int theProfileNo,int theMaxRank)
	{
		List aMetaboliteNosList = new ArrayList();

		try
		{
			String aQuery = "";

			aQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSMSDataSearchResultsSectionName,
					"GET_METABOLITENOS_UPTO_RANK_FOR_PKL_HTP_QRY");

			ResultSet aResultSet = null;

			HashMap aMap = new HashMap();

			aMap.put("#PROFILENO#", theProfileNo + "");

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			// The query text must end where an AND condition can follow. Rows must come grouped by
			// rank for the scan below.
			aQuery += " AND RANK <= " + theMaxRank;

			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			int aPrevRank = 0, aCounter = 0, aTempMetaboliteNo = 0, aRank = 0, aMetaboliteNo = 0;

			double aTempDeltaMass = 0.0, aDeltaMass = 0.0;
			// For each run of rows with the same rank, the metabolite with the smallest DELTAMASS,
			// compared as a signed value, is kept. On a tie the earlier row wins.
			while (aResultSet.next())
			{
				aRank = aResultSet.getInt("RANK");
				aDeltaMass = aResultSet.getDouble("DELTAMASS");
				aMetaboliteNo = aResultSet.getInt("METABOLITENO");

				if (aCounter == 0)
				{
					aTempMetaboliteNo = aMetaboliteNo;
					aTempDeltaMass = aDeltaMass;
					aPrevRank = aRank;

					aCounter++;

					continue;
				}

				// A change of rank closes the previous group and adds its winner.
				if (aPrevRank != aRank)
				{
					aMetaboliteNosList.add(new Integer(aTempMetaboliteNo));

					aTempMetaboliteNo = aMetaboliteNo;
					aTempDeltaMass = aDeltaMass;
					aPrevRank = aRank;

					continue;
				}
				else
				{
					if (aDeltaMass < aTempDeltaMass)
					{
						aTempMetaboliteNo = aMetaboliteNo;
						aTempDeltaMass = aDeltaMass;
					}
				}
			}

			// The last group has no following rank change, so its winner is added here. It is
			// skipped if the same metabolite already won an earlier rank.
			if (!aMetaboliteNosList.contains(new Integer(aTempMetaboliteNo)))
			{
				aMetaboliteNosList.add(new Integer(aTempMetaboliteNo));
			}
			if (aResultSet != null)
			{
				aResultSet.close();
			}

		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}

		return aMetaboliteNosList;
	}// end of getMinDelMassForSameRankMetaboliteNosList

}// end of Class definition
