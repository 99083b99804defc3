package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simmet.data.ParentProfileInfo;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MSProfileModule extends ProfileModule {

	/**
	 * Used only by search type 5, to reach the profile and differential analysis managers.
	 */
	private TopFrame itsTopFrame;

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
	
	
}
