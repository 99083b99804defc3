package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.PKLFileData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.XlsData;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MSProfileModule extends ProfileModule
{
	/**
	 * When true, every profile gets a DefaultParameter stored with it, whatever its precursor m/z
	 * or charge list, so both save methods always have one to read further down.
	 */
	private static boolean IS_ALWAYS_SAVE_DEFAULT_PARAM = true;
	/**
	 * Percentage of the most intense peak that a peak must reach to be kept. For example, 5 with a
	 * maximum of 2000 gives a threshold of 100. At 0, every peak with non-negative intensity is
	 * kept.
	 */
	private float itsRelIntensity = (float)0.0;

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

}
