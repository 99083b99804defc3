package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class MSProfileModule extends ProfileModule {

	private static boolean IS_ALWAYS_SAVE_DEFAULT_PARAM = true;

	/**
	 * Quotes a value so it can be spliced into query text, doubling any embedded quotes: it's
	 * becomes 'it''s'. A null value becomes the text 'null'.
	 */
	private static String toSqlLiteral(String theValue) {
		return new StringBuilder("'")
				.append(String.valueOf(theValue).replace("'", "''"))
				.append("'").toString();
	}

	/**
	 * Stores an MS/MS average profile of type 16 under theLastProfileNo, then writes its peak
	 * lists to the details file. The 19 placeholders are bound by position and must follow the
	 * order in ADD_PROPS__FOR_AVERAGE_MSMS_SCAN_QRY. Any failure is only printed, so the caller
	 * gets no signal.
	 */
	public synchronized void addAverageMSMSScansPeakListData(List theMbyList,
			List theIntensityList, List theChargeList,
			List theNoOfHitsList, DefaultParameter theDefaultParameter,
			String theParentName, int theLastProfileNo, int theMsLevel,
			String theNewAverageProfileName, int aCIDProfileNo) {

		try {
			
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "ADD_PROPS__FOR_AVERAGE_MSMS_SCAN_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);

			// The name is set before binding, so the stored parameter object carries the new
			// profile name.
			theDefaultParameter.setProfileName(theNewAverageProfileName);

			aPStmt.setInt(1, theLastProfileNo);
			aPStmt.setString(2, theNewAverageProfileName);
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 16);
			aPStmt.setInt(5, theLastProfileNo );
			aPStmt.setInt(6, aCIDProfileNo);
			aPStmt.setInt(7, theLastProfileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9, theLastProfileNo);
			aPStmt.setString(10, theParentName);
			aPStmt.setString(11, "");
			aPStmt.setString(12, MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"));
			aPStmt.setInt(13, theLastProfileNo);
			aPStmt.setInt(14, theLastProfileNo);
			aPStmt.setString(15, theParentName);
			aPStmt.setString(16, "");
			aPStmt.setInt(17,3);
			aPStmt.setInt(18, theMsLevel);
			aPStmt.setObject(19, theDefaultParameter);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			ProfileDetails aProfileDetails = new ProfileDetails();
			aProfileDetails.setMByZList(theMbyList);
			aProfileDetails.setIntensityList(theIntensityList);
			aProfileDetails.setChargeList(theChargeList);
			aProfileDetails.setNoOfHitsList(theNoOfHitsList);
			
			Utility.writeLCMSAverageMSMSScanProfileDetails(theLastProfileNo, aProfileDetails, theMsLevel);

			if (aPStmt != null) {
				aPStmt.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}

	}

	/**
	 * Stores an average profile of type 14, named from the next free node number under its parent,
	 * then writes the peak lists with the charge list size as the count. The 18 placeholders must
	 * follow the order in ADD_PROPS_QRY. Failures are only printed.
	 */
	public synchronized void addAveragePeakListData(List theMbyList,
			List theIntensityList, List theChargeList,
			List theNoOfHitsList, DefaultParameter theDefaultParameter,
			String theParentName, int theLastProfileNo) {

		try {

			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);

			String aParentNodeName = MenuBundle.getValue("AVERAGE")
					+ MenuBundle.getValue("AT_THE_RATE_LBL") + theParentName;
			int aSortFileNo = getSortFileNo(14,
					MenuBundle.getValue("AVERAGE_FILES"), aParentNodeName);
			// -1 means no row matched or the query failed, so the profile's own number becomes its
			// sort number.
			if (aSortFileNo == -1) {
				aSortFileNo = theLastProfileNo;
			}

			String aLastChildProfileName = "";
			int aMaxNodeNo = 0;
			int aMaxChildProfileNo = getMaxChildProfileNo(
					14, MenuBundle
							.getValue(("AVERAGE_FILES")), aParentNodeName);

			// getMaxChildProfileNo gives -1 when there is no child or the query fails, so the
			// first average under a parent gets node number 1. For example, if the last child is
			// the AVERAGE text + "3" + the separator + the parent, 3 is parsed and the new profile
			// gets 4. A child name with no number in that spot makes parseInt throw, and nothing
			// is stored.
			if (aMaxChildProfileNo > 0) {
				aLastChildProfileName = getProfileName(aMaxChildProfileNo);
				// the node number sits between the "average" prefix and the "@" separator
				aMaxNodeNo = Integer.parseInt(aLastChildProfileName.substring(
						MenuBundle.getValue("AVERAGE").length(),
						aLastChildProfileName
								.indexOf(MenuBundle
										.getValue("AT_THE_RATE_LBL"))));
			}

			String aProfileName = MenuBundle.getValue("AVERAGE")
					+ (aMaxNodeNo + 1) + MenuBundle.getValue("AT_THE_RATE_LBL")
					+ theParentName;

			theDefaultParameter.setProfileName(aProfileName);

			aPStmt.setInt(1, theLastProfileNo);
			aPStmt.setString(2, aProfileName);
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 14);
			aPStmt.setInt(5, (getMaxProfileNodeNo() + 1));
			aPStmt.setInt(6, 0);
			aPStmt.setInt(7, theLastProfileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9, theLastProfileNo);
			aPStmt.setString(10, aParentNodeName);
			aPStmt.setString(11, "");
			aPStmt.setString(12, MenuBundle.getValue("AVERAGE_FILES"));
			aPStmt.setInt(13, theLastProfileNo);
			aPStmt.setInt(14, aSortFileNo);
			aPStmt.setString(15, aParentNodeName);
			aPStmt.setString(16, "");
			aPStmt.setInt(17, theDefaultParameter.getMSLevel());
			aPStmt.setObject(18, theDefaultParameter);

			PAppDataBase.getDatabase().executeUpdate(aPStmt);

			ProfileDetails aProfileDetails = new ProfileDetails();
			aProfileDetails.setMByZList(theMbyList);
			aProfileDetails.setIntensityList(theIntensityList);
			aProfileDetails.setChargeList(theChargeList);
			aProfileDetails.setNoOfHitsList(theNoOfHitsList);

			Utility.openProfileDetailsStream(aParentNodeName, 14);
			Utility.writeRAWDataProfileDetails(theLastProfileNo,
					aProfileDetails, 14, theChargeList
							.size());

			if (aPStmt != null) {
				aPStmt.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		// The stream is closed after the try, so it closes even when the insert or the write
		// throws. This call also runs when the failure happened before the stream was opened.
		Utility.closeProfileDetailsStream();

	}

	/**
	 * Gives -1 when no row matches or the query fails.
	 */
	private int getSortFileNo(int theProfileType, String theFileType,
			String theParentName) {
		int aSortFileNo = -1;

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_SORT_FILE_NO_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));
			aPMap.put("#PARENT_NAME#", toSqlLiteral(theParentName));

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet.next()) {
				aSortFileNo = aRSet.getInt(1);
			}
			if (aRSet != null) {
				aRSet.close();
		    }

		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aSortFileNo;
	}

	/**
	 * Gives -1 when no row matches or the query fails. A NULL value reads as 0.
	 */
	private int getMaxChildProfileNo(int theProfileType, String theFileType,
			String theParentName) {
		int aMaxChildProfileNo = -1;
		try {

			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_LAST_CHILD_PROFILE_NO_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#", toSqlLiteral(theFileType));

			aPMap.put("#PARENT_NAME#", toSqlLiteral(theParentName));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet.next()) {
				aMaxChildProfileNo = aRSet.getInt(1);
			}
			if (aRSet !=null) {
				aRSet.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aMaxChildProfileNo;

	}

	/**
	 * The vector is read at these indices: 0 m/z list, 1 intensity list, 2 profile name, 4 MS
	 * level, 5 precursor m/z, 6 charge, 7 retention time, 8 scan number, 10 cycle, 11 experiment,
	 * 12 centroided flag, 13 polarity, 14 instrument type, 15 BPC, 16 TIC. At most one profile of
	 * type 12 is stored, numbered theLastProfileNo + 1. The returned list is always empty.
	 */
	public List addWiff(Vector theMByZIntensityVctr,
			String theSelFileName, int theFileFormat, int theLastProfileNo,
			int theFileNo, int theMaxNodeNo) {
		List aMSGLogFileList = new ArrayList();
		try {

			String aQuery = null;
			PreparedStatement aPStmt = null;

			aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"ADD_PROPS_QRY");
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);

			int aLastProfileNo = 0;
			aLastProfileNo = theLastProfileNo;
			int aLastFileNo = theFileNo;
			int aMaxNodeNo = theMaxNodeNo;

			Vector aMByZIntensityVctr = theMByZIntensityVctr;
			 List aMyZList = (List) aMByZIntensityVctr.get(0);
			 List aIntensityList = (List) aMByZIntensityVctr.get(1);
			 String aProfileName = aMByZIntensityVctr.get(2).toString();

			 // Sorting a copy finds the largest intensity without reordering the caller's list.
			 // The elements must be Double. An empty intensity list throws here, so no profile is
			 // stored.
			 List aTempList = new ArrayList(aIntensityList);
			Collections.sort(aTempList);
			double aMaxInt = ((Double) aTempList.get(aTempList.size() - 1))
					.doubleValue();
			double aBPC = 0;
			double aTIC = 0;
			aTempList = null;
			int aScanNo = (Integer)aMByZIntensityVctr.get(8);

			// An empty m/z list stores nothing.
			if (aMyZList.size() > 0) {

				// Only this local number advances; the caller's counter is unchanged.
				aLastProfileNo += 1;
				aPStmt.setInt(1, aLastProfileNo);
				aPStmt.setString(2, aProfileName);
				aPStmt.setInt(3, 0);
				aPStmt.setInt(4, 12);
				aPStmt.setInt(5, aMaxNodeNo);
				aPStmt.setInt(6, 0);
				aPStmt.setInt(7, aLastFileNo);
				aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
				aPStmt.setInt(9, aLastProfileNo);
				aPStmt.setString(10, theSelFileName);
				aPStmt.setString(11, new StringBuilder(String.valueOf(aScanNo)).toString());
				aPStmt.setString(12, MenuBundle.getValue("WIFF"));
				aPStmt.setInt(13, aLastProfileNo);
				aPStmt.setInt(14, aLastFileNo);
				aPStmt.setString(15, theSelFileName);
				aPStmt.setString(16, "");

				DefaultParameter aDefaultParamObj = new DefaultParameter();
				aDefaultParamObj
						.setProfileName(aProfileName);
				double aRetTime = (Double) aMByZIntensityVctr.get(7);
				int aChargeState = (Integer) aMByZIntensityVctr.get(6);
				double aPImz = (Double) aMByZIntensityVctr.get(5);
				int aCycleNo = (Integer) aMByZIntensityVctr.get(10);
				int aExpNo = (Integer) aMByZIntensityVctr.get(11);
				int aMSLevel = (Integer) aMByZIntensityVctr.get(4);
				String aPolarity = aMByZIntensityVctr.get(13).toString();
				String aInstrumentType = aMByZIntensityVctr.get(14).toString();
			    boolean isCentroidedData = (Boolean)aMByZIntensityVctr.get(12);
			    aTIC = (Double) aMByZIntensityVctr.get(16);
		        aBPC = (Double) aMByZIntensityVctr.get(15);

				// Parameters 17 and 18 are bound only inside this block. If the flag were false
				// and there were no positive precursor m/z or charge, the update would run with
				// them unbound and fail. Because the flag is true, the block is always entered.
				if (IS_ALWAYS_SAVE_DEFAULT_PARAM || aPImz > 0 || aChargeState > 0) {

                // A precursor m/z or charge of zero or less leaves that field as DefaultParameter
                // holds it.
                if(aPImz > 0){
                   aDefaultParamObj.setPrecursorMbyZ(new StringBuilder(
						             String.valueOf(aPImz)).toString());
                }
                if(aChargeState > 0){
                   List aChargeStateList = new ArrayList();
				   aChargeStateList.add(new StringBuilder(
						   String.valueOf(aChargeState)).toString());
				   aDefaultParamObj.setChargeList(aChargeStateList);
				   aDefaultParamObj.setSelChargeState(aChargeState);
                }
				aDefaultParamObj.setRetentionTime(new StringBuilder(
						String.valueOf(aRetTime)).toString());

				aDefaultParamObj.setCycleNo(aCycleNo);
				aDefaultParamObj.setExperimentNo(aExpNo);
				aDefaultParamObj.setCentroidedData(isCentroidedData);
				aDefaultParamObj.setMSLevel(aMSLevel);
				aDefaultParamObj.setSpectrumId(aScanNo);
				// ion mode: 0 positive, 1 negative, 255 unknown
				if (aPolarity.equals(MenuBundle.getValue("POSITIVE"))) {
					aDefaultParamObj.setIonMode(0);
				} else if (aPolarity.equals(MenuBundle.getValue("NEGATIVE"))) {
					aDefaultParamObj.setIonMode(1);
				} else {
					aDefaultParamObj.setIonMode(255);
				}
				
				aDefaultParamObj.setInstrumentType(aInstrumentType);
				aDefaultParamObj.setTIC(aTIC);
				aDefaultParamObj.setBPC(aBPC);

				aPStmt.setInt(17, aDefaultParamObj.getMSLevel());
				aPStmt.setObject(18, aDefaultParamObj);
				}
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null) {
				aPStmt.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aMSGLogFileList;
	}

	/**
	 * Any matching row within the T2D_FILES file type means the name is taken. A null result set
	 * or a failure also reports the name as not unique.
	 */
	public boolean isNameUnique(String theNewName, int theProfileType) {

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_IS_NAME_UNIQUE");

			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#FILETYPE#",	new StringBuilder("'")
					.append(MenuBundle.getValue("T2D_FILES")).append("'").toString());

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet == null) {
				return false;
			}
			
			if (aRSet.next()) {
				aRSet.close();
				return false;
			} else {
				aRSet.close();
				return true;
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return false;
	}

	/**
	 * Unlike the other checks, a failed query leaves the result true. Names are compared exactly,
	 * including case.
	 */
	public boolean isProfileNameUniqueForPCA(String theNewName, int theProfileType, int theParentProfileNo) {

		boolean isNameUnique = true;
		Set aUniqueNameSet = new HashSet();
		
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_PROFILE_NAME_BY_PARENT_NO_QRY");

			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
			aPMap.put("#PARENTPROFILENO#", new Integer(theParentProfileNo));

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet != null) {
				while (aRSet.next()) {
					aUniqueNameSet.add(aRSet.getString("PROFILENAME")); 
				}	
			}
			
			if(aUniqueNameSet.contains(theNewName))
				isNameUnique = false;
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return isNameUnique;
	}

	/**
	 * A parent number of 0 scopes the check by file number instead of by parent.
	 */
	public boolean isNameUnique(String theNewName, int theParentProfileNo,
			int theFileNo) {

		try {
			if (theParentProfileNo != 0) {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_IS_MZXML_NAME_UNIQUE1");

				HashMap aPMap = new HashMap();
				aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
				aPMap.put("#PARENTPROFILENO#", new Integer(theParentProfileNo));

				aQuery = PAppDataBase.getQueryManager()
						.getQuery(aQuery, aPMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aQuery);

				if (aRSet != null) {
					if (aRSet.next()) {
						aRSet.close();
						return false;
					} else {
						aRSet.close();
						return true;
					}
				} else {
					return false;
				}
			} else {
				String aQuery = PAppDataBase.getQueryManager().getQuery(
						itsSectionName, "GET_IS_MZXML_NAME_UNIQUE2");

				HashMap aPMap = new HashMap();
				aPMap.put("#PROFILENAME#", toSqlLiteral(theNewName));
				aPMap.put("#FILENO#", new Integer(theFileNo));

				aQuery = PAppDataBase.getQueryManager()
						.getQuery(aQuery, aPMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aQuery);

				if (aRSet == null) {
					return false;
				}
				if (aRSet.next()) {
					aRSet.close();
					return false;
				} else {
					aRSet.close();
					return true;
				}

			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return false;
	}
	/**
	 * Any matching row under the given parent name means the name is taken. A null result set or a
	 * failure also reports it as not unique.
	 */
	public boolean isProfileNameUnique(String theNewName ,int theProfileType ,String theParentName){
		   try {
			   String aQuery= PAppDataBase.getQueryManager().getQuery(itsSectionName ,"GET_IS_NAME_UNIQUE_BRUKER"); 
			   HashMap aPMap = new HashMap();

			   aPMap.put("#PROFILENAME#" ,toSqlLiteral(theNewName));
			   aPMap.put("#PROFILETYPE#" , new Integer(theProfileType));
			   aPMap.put("#PARENT_NAME#" ,toSqlLiteral(theParentName));
			   aQuery = PAppDataBase.getQueryManager().getQuery(aQuery ,aPMap); 
			   ResultSet aRSet= PAppDataBase.getDatabase().executeQuery(aQuery); 
			   if (aRSet == null) {
			       return false;
				  }
			 
				  if (aRSet.next())
				  {
					  aRSet.close();				  
					  return false;
				  }
				
				  else{	  
					  aRSet.close();
					  return true;
				  }
			  } catch (Exception theEx) {
			  theEx.printStackTrace();
			  }
			  return false;
			}

	/**
	 * The profile type is fixed at 12, the type addWiff stores. A null result set or a failure
	 * reports the name as not unique.
	 */
	public boolean isT2DProfileNameUnique(String theNewProfileName) {

		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_IS_NAME_UNIQUE_T2D");

			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENAME#", toSqlLiteral(theNewProfileName));
			// The LIKE pattern name@% also rejects a name already used as the prefix of a derived
			// profile, so "run1" clashes with "run1@2". A % or _ inside the name also acts as a
			// wildcard.
			theNewProfileName = new StringBuilder(String.valueOf(theNewProfileName)).append("@%").toString();
			aPMap.put("#PROFILENAME_LIKE#", toSqlLiteral(theNewProfileName));
			aPMap.put("#PROFILETYPE#", new Integer(12));
			aPMap.put("#FILETYPE#",	new StringBuilder("'").append(MenuBundle.getValue("T2D_FILES")).append("'").toString());
			aPMap.put("#TXTXLS_FILETYPE#",	new StringBuilder("'").append(MenuBundle.getValue("TXT_FILES")).append("'").toString());

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			if (aRSet == null) {
				return false;
			}
			if (aRSet.next()) {
				aRSet.close();
				return false;
			} else {
				aRSet.close();
				return true;
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return false;
	}

	/**
	 * Reads the first row without checking what next() returns. A NULL maximum reads as 0 through
	 * getInt.
	 */
	@Override
	public int lastProfileNo() throws SQLException {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
				"GET_MAX_PROFILENO_QRY");

		ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

		aResultSet.next();
		int aLastProfileNo = aResultSet.getInt(1);
		if (aResultSet!=null) {
		    aResultSet.close();
		}
		return aLastProfileNo;

	}
	
    /**
     * Keeps the value from the last row returned. Gives -1 when there are no rows or no result
     * set.
     */
    public int getLastFileProfileNo() throws SQLException {
        
        int aLastProfileNo = -1;

         String aQuery= PAppDataBase.getQueryManager().getQuery(itsSectionName ,"GET_FILES_MAX_PROFILE_NO_QRY");


         ResultSet aResultSet =PAppDataBase.getDatabase().executeQuery(aQuery);

        if (aResultSet!=null) {
            
            while (aResultSet.next()) {
                aLastProfileNo = aResultSet.getInt(1);
            }
            
            aResultSet.close();

        }else{
            return aLastProfileNo;
        }

        return aLastProfileNo;

    }

}
