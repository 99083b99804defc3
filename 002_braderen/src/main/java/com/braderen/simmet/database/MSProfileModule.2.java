package com.braderen.simmet.database;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MSProfileModule extends ProfileModule
{	
	private static boolean IS_ALWAYS_SAVE_DEFAULT_PARAM = true;

	/**
	 * Returns the first column of the first row, or -1 when no row matches or the query fails.
	 * Single quotes are doubled so the name fits inside a SQL string literal.
	 */
	public int getFileNo(String theSelFileName, int theFileFormat)
	{
		int aFileNo = -1;

		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_NO");

			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theFileFormat));
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				if (aRSet.next()) aFileNo = aRSet.getInt(1);
				aRSet.close();
			}
		}
		catch(Exception theException){ theException.printStackTrace(); }

		return aFileNo;
	}

	/**
	 * Same lookup, also restricted by file type.
	 */
	public int getFileNo(String theSelFileName, int theFileFormat, String theFileType)
	{
		int aFileNo = -1;
		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_NO_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theFileFormat));
			aPMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				if (aRSet.next())
					aFileNo = aRSet.getInt(1);
				aRSet.close();
			}
		}
		catch(Exception theException){ theException.printStackTrace(); }

		return aFileNo;
	}

	@Override
	public List getAlreadyLoadedScanNoList(final String theSelFileName, final int theProfileType)
	{
		List aAlreadyLoadedScanNoList = new ArrayList();
		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SCAN_NO");

			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				while(aRSet.next()) { aAlreadyLoadedScanNoList.add(new Integer(aRSet.getString(1))); }
				aRSet.close();
			}
		}
		catch(Exception theException) { theException.printStackTrace(); }

		return aAlreadyLoadedScanNoList;
	}

	@Override
	public List getAlreadyLoadedScanNoList(final String theSelFileName, final int theProfileType, final String theFileType)
	{
		List aAlreadyLoadedScanNoList = new ArrayList();
		try
		{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SHEET_SCAN_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null)
			{
				while(aRSet.next()) { aAlreadyLoadedScanNoList.add(new Integer(aRSet.getString(1))); }
				aRSet.close();
			}
		}
		catch(Exception theException){ theException.printStackTrace(); }
		return aAlreadyLoadedScanNoList;
	}  
	
	/** To get the highest profile number */
	@Override
	public int getMaxProfileNumber() throws SQLException
	{
		int aMaxProfileNo = 0;
		String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "TOTAL_PROFILES_QRY");
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		if (aRSet != null)
		{
			if (aRSet.next()) aMaxProfileNo = aRSet.getInt(1); // 1 -> column index
			aRSet.close();
		}

		return aMaxProfileNo;
	}
	/** function to get the Text profile details into the database. */
	public synchronized int addText(Vector theMByZIntensityVctr, int theProfileNo, ProfileDetails theProfileDetails)
	{
		int aLastProfileNo = -1;
		try
		{
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY"));
			aLastProfileNo = theProfileNo;

			List aChargeList = null;
			double aPrecursorIonMZ = 0.0d;
			// Vector layout: 2 name, 3 precursor m/z as Double, 4 charge as String, 7 MS level as
			// Integer. Name "S1", precursor 523.25 and charge "2" give "S1" + AT_THE_RATE_LBL +
			// "523.25" + "_2"; the format keeps at most four decimals, so 523.123456 prints as
			// 523.1235.
			String aProfileName = theMByZIntensityVctr.get(2).toString(); // Index 2 holds the profile name.
			if (theMByZIntensityVctr.size() > 3) // This means we have Precursor m/z specified.
			{
				aPrecursorIonMZ = ((Double) theMByZIntensityVctr.get(3)).doubleValue();
				if (aPrecursorIonMZ != 0.0) 
				{
					aProfileName += (MenuBundle.getValue("AT_THE_RATE_LBL") + new DecimalFormat("0.####").format(aPrecursorIonMZ));	
				}
				if (theMByZIntensityVctr.size() > 4) // This means we have charge state specified.
				{
					String aChargeState = ((String) theMByZIntensityVctr.get(4)).trim();
					// Charge "0" means no charge; the "_charge" suffix is added only when the
					// precursor is above 0.
					if (!"0".equals(aChargeState)) 
					{
						aChargeList = new ArrayList();
						aChargeList.add(new Integer(Integer.parseInt(aChargeState)));
						if (aPrecursorIonMZ > 0) aProfileName += ("_" + aChargeState);
					}
				}
			}

			if (!isNameUnique(aProfileName, 0) || !isSortedXLSProfileNameUnique(aProfileName))	
			{
				if(aPStmt != null) aPStmt.close();
				return -1;
			}

			// The new profile takes theProfileNo + 1, and that same number fills slots 1, 5, 7, 9,
			// 13 and 14.
			aLastProfileNo++;
			aPStmt.setInt(1, aLastProfileNo);
			aPStmt.setString(2, aProfileName);
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 0);
			aPStmt.setInt(5, aLastProfileNo);
			aPStmt.setInt(6, 0);
			aPStmt.setInt(7, aLastProfileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9, aLastProfileNo);
			aPStmt.setString(10, null);
			aPStmt.setString(11, null);
			aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
			aPStmt.setInt(13, aLastProfileNo);
			aPStmt.setInt(14, aLastProfileNo);
			aPStmt.setString(15, "");
			aPStmt.setString(16, "");

			// Index 7 is read unconditionally, so the vector needs at least 8 entries even though
			// indexes 3 and 4 are checked by size.
			int aMSLevel = ((Integer) theMByZIntensityVctr.get(7)).intValue();
			aPStmt.setInt(17, aMSLevel);

			DefaultParameter aDefaultParamObj = new DefaultParameter();

			aDefaultParamObj.setPrecursorMbyZ(aPrecursorIonMZ + "");
			aDefaultParamObj.setProfileName(aProfileName);
			aDefaultParamObj.setMSLevel(aMSLevel);

			if (aChargeList != null)
			{
				aDefaultParamObj.setChargeList(aChargeList);
				if (!aChargeList.isEmpty())
				{
					aDefaultParamObj.setSelChargeState(Integer.parseInt(aChargeList.get(0).toString()));
				}
			}

			aPStmt.setObject(18, aDefaultParamObj);
			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			Utility.openProfileDetailsStream(FileBundle.getValue("TEXT_FILES_FOLDER"), 0);

			Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails, 0, (theProfileDetails.getMByZList()).size());

			if(aPStmt != null) aPStmt.close();
		}
		catch(Exception theException) { theException.printStackTrace(); }

		// Runs after the catch, so the details stream is closed on success and on failure.
		Utility.closeProfileDetailsStream();
		return aLastProfileNo;
	}

	/** Method used to add T2D profile details into the database. */
	public synchronized int addT2D(Map theProfileMap, int theProfileNo, int theFileType, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams)
	{
		int aLastProfileNo = -1, aTXLXLSProfileType = 0, aChargeStateCount = 0;

		try
		{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY"));

			// Parameters equal for every profile are bound once before the loop; only 1, 2, 5, 7,
			// 9, 13, 14, 17 and 18 are rebound per profile, so any new per-profile column must be
			// set inside the loop.
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 12);
			aPStmt.setInt(6, 0);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setString(10, null);
			aPStmt.setString(11, null);
			aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
			aPStmt.setString(15, "");
			aPStmt.setString(16, "");

			aLastProfileNo = theProfileNo;

			Vector aMByZIntensityVctr = null;
			List aMyZList, aIntensityList;
			List aChargeList = null;
			List aFileChargeList = null;

			String aAtTheRateString = MenuBundle.getValue("AT_THE_RATE_LBL");
			double aPrecursorIonMZ = 0.0d;
			double aFilePrecursorIonMZ = 0.0d;

			double aMByZToValue=0.0d, aMinIntensityValue=0.0d;
			DefaultParameter aFileDefaultParamObj = null;
			DefaultParameter aDefaultParamObj =null;
			ProfileDetails aProfileDetails = null;

			Utility.openProfileDetailsStream(FileBundle.getValue("T2D_FILES_FOLDER"), 12);
			// Map keys are the strings "1" to size; a missing key gives a null vector and the
			// exception ends the load through the catch below.
			for(int i=0; i<theProfileMap.size(); i++)
			{
				aMByZIntensityVctr = (Vector) theProfileMap.get((new Integer(i+1)).toString());

				aMyZList = (List) aMByZIntensityVctr.get(0);
				aIntensityList = (List) aMByZIntensityVctr.get(1);

				aPrecursorIonMZ = 0.0d;
				String aProfileName = aMByZIntensityVctr.get(2).toString(); // Index 2 holds the profile name.
				String aChargeState = "0";
				aChargeList = null;

				aFilePrecursorIonMZ = 0.0d;
				aFileChargeList = null;

				if (aMByZIntensityVctr.size() > 3) // This means we have Precursor m/z specified.
				{
					aPrecursorIonMZ = ((Double) aMByZIntensityVctr.get(3)).doubleValue();
					if (aPrecursorIonMZ != 0.0) aProfileName += (aAtTheRateString + aDecimalFormat.format(aPrecursorIonMZ));
					if (aMByZIntensityVctr.size() > 4) // This means we have charge state specified.
					{
						aChargeState = ((String) aMByZIntensityVctr.get(4)).trim();
						if (!"0".equals(aChargeState)) 
						{
							aChargeList = new ArrayList();
							aChargeList.add(new Integer(Integer.parseInt(aChargeState)));
							if (aPrecursorIonMZ > 0.0) aProfileName += ("_" + aChargeState);
						}
					}

					// Indexes 5 and 6 hold the file precursor m/z and charge, kept apart from
					// indexes 3 and 4, which shape the profile name.
					if (aMByZIntensityVctr.size() > 5) aFilePrecursorIonMZ = ((Double) aMByZIntensityVctr.get(5)).doubleValue();
					if (aMByZIntensityVctr.size() > 6) // This means we have charge state specified.
					{
						// aChargeState is reused here after it has already been appended to the
						// name; only the file charge list reads the new value.
						aChargeState = ((String) aMByZIntensityVctr.get(6)).trim();
						if (!"0".equals(aChargeState)) 
						{
							aFileChargeList = new ArrayList();
							aFileChargeList.add(Integer.valueOf(Integer.parseInt(aChargeState)));
						}
					}
				}

				// A non-unique name also ends the load with -1 and leaves earlier profiles in
				// place.
				if (!isNameUnique(aProfileName, aTXLXLSProfileType) || !isSortedXLSProfileNameUnique(aProfileName))	
				{
					if(aPStmt != null) aPStmt.close();
					return -1;
				}

				aDefaultParamObj = null;
				int aMSLevel = ((Integer) aMByZIntensityVctr.get(7)).intValue();// 1 = MS, otherwise MS/MS
				// The flag is true, so this block always runs and aDefaultParamObj is set for
				// every profile.
				if(IS_ALWAYS_SAVE_DEFAULT_PARAM || aPrecursorIonMZ != 0.0d || aChargeList != null)
				{
					aDefaultParamObj = new DefaultParameter();
					
					aDefaultParamObj.setPrecursorMbyZ(aPrecursorIonMZ + "");
					aDefaultParamObj.setProfileName(aProfileName);
					aDefaultParamObj.setMSLevel(aMSLevel);
					if (aChargeList != null)
					{
						aDefaultParamObj.setChargeList(aChargeList);
						if (!aChargeList.isEmpty())
						{
							aDefaultParamObj.setSelChargeState(Integer.parseInt(aChargeList.get(0).toString()));
						}
					}
				}

				double aMByZFromValue=0.0;
				aMByZToValue=0.0; aMinIntensityValue=0.0;
				boolean aIsMByZFilteredByRange = false;

				List aNewMyZList = new ArrayList(), aNewIntensityList = new ArrayList(), aNewChargeList = new ArrayList();
				List aNoOfHitsList = new ArrayList(), aSelChargeList = new ArrayList();
				Double aMByZValue;
				Double aIntensityValue;

				boolean aIsChargeListNullOrEmpty = false;

				// Without range parameters both filters are off: the m/z bounds are ignored and
				// the minimum intensity stays 0, so every peak with intensity >= 0 is kept.
				if (theLoadScansSpecifyRangeParams != null)
				{
					// MS level 1 uses the MS settings; any other level uses the MS/MS settings.
					if (aMSLevel == 1) // For MS m/z
					{
						aIsMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMByZRange();
						if (aIsMByZFilteredByRange)
						{
							aMByZFromValue = theLoadScansSpecifyRangeParams.getMSMByZFromValue();
							aMByZToValue = theLoadScansSpecifyRangeParams.getMSMByZToValue();
						}

						if (theLoadScansSpecifyRangeParams.getIsMSIntensity()) aMinIntensityValue = theLoadScansSpecifyRangeParams.getMSIntensityValue();
					}
					else
					{
						aIsMByZFilteredByRange = theLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
						if (aIsMByZFilteredByRange)
						{
							aMByZFromValue = theLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
							aMByZToValue = theLoadScansSpecifyRangeParams.getMSMSMByZToValue();
						}

						if (theLoadScansSpecifyRangeParams.getIsMSMSIntensity()) aMinIntensityValue = theLoadScansSpecifyRangeParams.getMSMSIntensityValue();
					}
				}

				// If the default parameters carry no charge list, every kept peak gets a
				// one-element list holding the selected charge state, and all peaks of this
				// profile share that same list object.
				if((aDefaultParamObj != null)&&(aDefaultParamObj.getChargeList() == null || aDefaultParamObj.getChargeList().size()== 0 ))
				{
					aSelChargeList.add(new Integer(aDefaultParamObj.getSelChargeState()));
					aIsChargeListNullOrEmpty = true;
					
				}
				if (aMSLevel == 1) // For MS m/z
				{
					for (int j=0; j<aMyZList.size(); j++)
					{
						aMByZValue = (Double) aMyZList.get(j);
						aIntensityValue = (Double) aIntensityList.get(j);

						// The m/z range is inclusive at both ends, e.g. from 100 to 200 keeps
						// 100.0 and 200.0.
						if (!aIsMByZFilteredByRange || (aMByZValue >= aMByZFromValue && aMByZValue <= aMByZToValue))
						{
							if (aIntensityValue >= aMinIntensityValue)
							{
								aNewMyZList.add(aMByZValue);
								aNewIntensityList.add(aIntensityValue);
								aNoOfHitsList.add(new Integer(0));
								
								if(aIsChargeListNullOrEmpty==true)
								{
									aNewChargeList.add(aSelChargeList);
									aChargeStateCount +=  aSelChargeList.size();
								}
								else
								{
							         aNewChargeList.add(aDefaultParamObj.getChargeList());
							         aChargeStateCount += aDefaultParamObj.getChargeList().size();
								}
							}
						}
					}
				}
				else
				{
					for (int j=0; j<aMyZList.size(); j++)
					{
						aMByZValue = (Double) aMyZList.get(j);
						aIntensityValue = (Double) aIntensityList.get(j);

						if (!aIsMByZFilteredByRange || (aMByZValue >= aMByZFromValue && aMByZValue <= aMByZToValue))
						{
							if (aIntensityValue >= aMinIntensityValue)
							{
								aNewMyZList.add(aMByZValue);
								aNewIntensityList.add(aIntensityValue);
								aNoOfHitsList.add(new Integer(0));
								
								if(aIsChargeListNullOrEmpty==true)
								{
									aNewChargeList.add(aSelChargeList);
									aChargeStateCount +=  aSelChargeList.size();
								}
								else
								{
							         aNewChargeList.add(aDefaultParamObj.getChargeList());
							         aChargeStateCount += aDefaultParamObj.getChargeList().size();
								}
							}
						}
					}
				}

				// A profile whose peaks are all filtered out ends the whole load with -1; profiles
				// inserted in earlier iterations stay in the database.
				if (aNewMyZList.size() == 0)
				{
					if(aPStmt != null) aPStmt.close();
					return -1;
				}
				aLastProfileNo++;
				aPStmt.setInt(1, aLastProfileNo);
				aPStmt.setString(2, aProfileName);
				aPStmt.setInt(5, aLastProfileNo);
				aPStmt.setInt(7, aLastProfileNo);
				aPStmt.setInt(9, aLastProfileNo);
				aPStmt.setInt(13, aLastProfileNo);
				aPStmt.setInt(14, aLastProfileNo);
				aPStmt.setInt(17, aMSLevel);
				aPStmt.setObject(18, aDefaultParamObj);
				if(IS_ALWAYS_SAVE_DEFAULT_PARAM || aPrecursorIonMZ != 0.0d || aChargeList != null)
				{
					aFileDefaultParamObj = new DefaultParameter();
					
					aFileDefaultParamObj.setPrecursorMbyZ(aFilePrecursorIonMZ + "");
					aFileDefaultParamObj.setMSLevel(aMSLevel);
					if (aFileChargeList != null)
					{
						aFileDefaultParamObj.setChargeList(aFileChargeList);
						if (!aFileChargeList.isEmpty())
						{
							aFileDefaultParamObj.setSelChargeState(Integer.parseInt(aFileChargeList.get(0).toString()));
						}
					}
				}

				PAppDataBase.getDatabase().executeUpdate(aPStmt);

				aProfileDetails = new ProfileDetails();
				aProfileDetails.setMByZList(aNewMyZList);
				aProfileDetails.setIntensityList(aNewIntensityList);
				aProfileDetails.setChargeList(aNewChargeList);
				aProfileDetails.setNoOfHitsList(aNoOfHitsList);
               
				Utility.writeRAWDataProfileDetails(aLastProfileNo, aProfileDetails, 12,aChargeStateCount);
				// aChargeStateCount sums the charge entries of the kept peaks, e.g. 3 kept peaks
				// with one charge each give 3; it is reset after each write so every profile gets
				// its own count.
				aChargeStateCount=0;
			}

			if(aPStmt != null) aPStmt.close();
		}
		catch(Exception theException){ theException.printStackTrace();}

		Utility.closeProfileDetailsStream();
		return aLastProfileNo;
	}

	}
