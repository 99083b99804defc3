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
import java.util.HashMap;
import java.util.List;

/**
 * Profile data access for this module. Query text is looked up by section and key, then
 * placeholders such as #PROFILENO# are filled from a map before execution.
 */
public class MSProfileModule extends ProfileModule {
    private float itsRelIntensity = 0;
    private String itsParamSectionName = "";

    /**
     *Get the details of the profile node
     *@param  theProfileNo  profile no of the node
     *@return  array which contains details of all the peaks of that profile
     */
    @Override
    public List getProfileInfo(int theProfileNo) {
        // The returned list always has nine entries, in this order: m/z, intensity, charge,
        // retention time, drift time, hits, ion type, isotope label, base file name. Callers read
        // them by position, so the order must not change.
        List aProfileList = new ArrayList();
        try {
            String aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILEDETAILS_ID");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo + "");
            aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfiledetailsQuery, aMap);
            ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfiledetailsQuery);
            // If the lookup row exists, its first column replaces the given profile number, and
            // the details are fetched for that number. If there is no row, the given number is
            // used unchanged.
            if (aRs.next()) {
                theProfileNo = aRs.getInt(1);
            }
            ArrayList aMByZList = new ArrayList();
            ArrayList aIntensityList = new ArrayList();
            ArrayList aChargeList = new ArrayList();
            ArrayList aRetentionTimeList = new ArrayList();
            ArrayList aDriftTimeList = new ArrayList();
            ArrayList aNoOfHitsList = new ArrayList();
            ArrayList aIonTypeList = new ArrayList();
            ArrayList aIsotopeLevelList = new ArrayList();
            ArrayList aPeakListNameList = new ArrayList();
            ProfileDetails aProfileDetails = fetchProfileDetails(theProfileNo, null, false);
            // If the details, the m/z list or the intensity list is missing, all nine entries stay
            // empty. The whole record is dropped, not just the missing part.
            if (aProfileDetails != null && aProfileDetails.getMByZList() != null && aProfileDetails.getIntensityList() != null) {
                aMByZList = (ArrayList) aProfileDetails.getMByZList();
                aIntensityList = (ArrayList) aProfileDetails.getIntensityList();
                // The charge and hit lists are passed on as returned, with no empty-list
                // substitution. Every getter's result must be an ArrayList, or the cast throws and
                // the caught exception leaves the result empty.
                aChargeList = (ArrayList) aProfileDetails.getChargeList();
                aNoOfHitsList = (ArrayList) aProfileDetails.getNoOfHitsList();
                aRetentionTimeList = (ArrayList) aProfileDetails.getRetentionTimeList();
                if (aRetentionTimeList == null) {
                    aRetentionTimeList = new ArrayList();
                }
                aDriftTimeList = (ArrayList) aProfileDetails.getDriftTimeList();
                if (aDriftTimeList == null) {
                    aDriftTimeList = new ArrayList();
                }
                aIonTypeList = (ArrayList) aProfileDetails.getIonTypeList();
                if (aIonTypeList == null) {
                    aIonTypeList = new ArrayList();
                }
                aIsotopeLevelList = (ArrayList) aProfileDetails.getIsotopeLabelList();
                if (aIsotopeLevelList == null) {
                    aIsotopeLevelList = new ArrayList();
                }
                aPeakListNameList = (ArrayList) aProfileDetails.getBaseFileNameList();
                if (aPeakListNameList == null) {
                    aPeakListNameList = new ArrayList();
                }
            }
            aProfileList.add(aMByZList);
            aProfileList.add(aIntensityList);
            aProfileList.add(aChargeList);
            aProfileList.add(aRetentionTimeList);
            aProfileList.add(aDriftTimeList);
            aProfileList.add(aNoOfHitsList);
            aProfileList.add(aIonTypeList);
            aProfileList.add(aIsotopeLevelList);
            aProfileList.add(aPeakListNameList);
            if (aRs != null) {
                aRs.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileList;
    }

    /**
     * this is called to get only the mz,intensity arraylist of the profile
     */
    public List getMzIntensityProfileInfo(int theProfileNo) {
        List aProfileList = new ArrayList();
        try {
            String aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILEDETAILS_ID");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo + "");
            aProfiledetailsQuery = PAppDataBase.getQueryManager().getQuery(aProfiledetailsQuery, aMap);
            ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aProfiledetailsQuery);
            if (aRs.next()) {
                theProfileNo = aRs.getInt(1);
            }
            ArrayList aMByZList = new ArrayList();
            ArrayList aIntensityList = new ArrayList();
            ArrayList aChargeList = new ArrayList();
            ArrayList aRetentionTimeList = new ArrayList();
            ArrayList aDriftTimeList = new ArrayList();
            ArrayList aNoOfHitsList = new ArrayList();
            ArrayList aIonTypeList = new ArrayList();
            ArrayList aIsotopeLevelList = new ArrayList();
            ArrayList aPeakListNameList = new ArrayList();
            // Passing true here, unlike the false in getProfileInfo, is the only difference in the
            // fetch. Only the first two positions, m/z then intensity, are returned.
            ProfileDetails aProfileDetails = fetchProfileDetails(theProfileNo, null, true);
            if (aProfileDetails != null && aProfileDetails.getMByZList() != null && aProfileDetails.getIntensityList() != null) {
                aMByZList = (ArrayList) aProfileDetails.getMByZList();
                aIntensityList = (ArrayList) aProfileDetails.getIntensityList();
            }
            aProfileList.add(aMByZList);
            aProfileList.add(aIntensityList);
            if (aRs != null) {
                aRs.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileList;
    }

    /**
     *Get the profile nos of a given filename
     *@param  theSelFileName  parent filename of the profiles
     *@return  list of profile nos
     */
    public List getProfileNo(String theSelFileName) {
        int aFileNo = -1;
        List aProfileNoList = new ArrayList();
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NO");
            HashMap aPMap = new HashMap();
            // Doubling single quotes keeps the name inside the quoted SQL literal. For example,
            // O'Neil becomes 'O''Neil'. A null name becomes the text null, because of
            // String.valueOf.
            aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theSelFileName).replace("'", "''") + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            while (aRSet.next()) {
                aProfileNoList.add(new Integer(aRSet.getInt(1)));
            }
            aRSet.close();
        } catch (Exception theExec) {
            ;
        }
        return aProfileNoList;
    }

    @Override
    public boolean checkIfFileExists(String theFileName) {
        try {
            String aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NAME_EXISTS_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#SORT_PARENT_NAME#", "'" + String.valueOf(theFileName).replace("'", "''") + "'");
            aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(aParentNameExistsQry, aMap);
            ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aParentNameExistsQry);
            if (aRs == null) {
                return false;
            }
            // The loop body runs at most once, so any row means the file exists.
            while (aRs.next()) {
                aRs.close();
                return true;
            }
            aRs.close();
            return false;
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return false;
    }

    /**
     * Checks if a profile of the given type exists under the given parent name whose profilename
     * (ignoring the part from the @ on) matches the given profilename.
     */
    public boolean checkIfWIFFFileExists(String theParentName, String theProfileName, int theProfileType) {
        try {
            // Only the part before the first @ is compared, so "abc@1" and "abc@2" count as the
            // same file. A null profile name fails here and the method returns false.
            if (theProfileName.indexOf("@") != -1) {
                theProfileName = theProfileName.substring(0, theProfileName.indexOf("@"));
            }
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "WIFF_FILE_EXIST_QUERY");
            HashMap aPMap = new HashMap();
            aPMap.put("#PARENT_NAME#", "'" + String.valueOf(theParentName).replace("'", "''") + "'");
            // The trailing % makes the query return every name that starts with the stripped name.
            // The loop below then accepts only exact matches on the part before @, so "abcd@1" is
            // fetched for "abc" but rejected.
            aPMap.put("#PROFILENAME#", "'" + theProfileName.replace("'", "''") + "%'");
            aPMap.put("#PROFILETYPE#", new Integer(theProfileType));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            int aCharIndex = -1;
            while (aRSet.next()) {
                aCharIndex = aRSet.getString("PROFILENAME").indexOf("@");
                if (aCharIndex != -1) {
                    if (aRSet.getString("PROFILENAME").substring(0, aCharIndex).equals(theProfileName)) {
                        aRSet.close();
                        return true;
                    }
                } else {
                    if (aRSet.getString("PROFILENAME").equals(theProfileName)) {
                        aRSet.close();
                        return true;
                    }
                }
            }
            aRSet.close();
        } catch (Exception theExec) {
            theExec.printStackTrace();
        }
        return false;
    }

    public void updateProfileName(int theProfileNo, String theNewProfileName, int theProfileType) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_PROFILE_QRY");
            // Parameter order is new name, profile number, then profile type. It must match
            // UPDATE_PROFILE_QRY.
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setString(1, theNewProfileName);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.setInt(3, theProfileType);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    public void updateParentName(String theOldParentName, String theNewParentName, int theProfileType) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_PARENT_NAME_QRY");
            // Every row with the old parent name and the given type is renamed, not a single
            // profile.
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setString(1, theNewParentName);
            aPStmt.setString(2, theOldParentName);
            aPStmt.setInt(3, theProfileType);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    private synchronized void addDefaultParameterInfo(int theProfileNo, DefaultParameter theDefaultParameters) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, theProfileNo);
            // Position 2 is fixed at 1 and position 3 is always null, so the DefaultParameter
            // arguments are not written.
            aPStmt.setInt(2, 1);
            aPStmt.setObject(3, null);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     *Get the default parameters
     *@param  theProfileNo  profile no of node whose parameters to be obtained
     *@return  default parameters object, or null if there is none
     */
    public DefaultParameter getDefaultParameters(int theProfileNo) {
        try {
            String aDefSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEF_PARAM_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo + "");
            String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aDefSrchParamQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
            DefaultParameter aDefaultParamObj = null;
            boolean aFlag = false;
            if (aRSet != null) {
                while (aRSet.next()) {
                    // Only the last row's object is kept when several rows match. A stored value
                    // that is not a DefaultParameter throws ClassCastException, which is not
                    // caught here.
                    aDefaultParamObj = (DefaultParameter) aRSet.getObject(1);
                    aFlag = true;
                }
                aRSet.close();
            }
            // Returns null both when there are no rows and when the result set is null.
            if (!aFlag) {
                return null;
            }
            return aDefaultParamObj;
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return null;
    }

    public void setRelIntensity(float theRelIntensity) {
        itsRelIntensity = theRelIntensity;
    }

    private synchronized void addDefaultParameterInfo(int theProfileNo, DefaultParameter theDefaultParameters, DefaultParameter theFileDefaultParameters) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, theProfileNo);
            aPStmt.setInt(2, 1);
            aPStmt.setObject(3, null);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     *Delete search parameter for the given profile no
     *@param  theProfileNo  profile no whose parameter to delete
     */
    public void deleteSearchParameters(int theProfileNo) {
        // There is no catch here, so whatever executeUpdate throws reaches the caller.
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_PROPS_QRY");
        HashMap aMap = new HashMap();
        aMap.put("#PROFILENO#", theProfileNo + "");
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aQuery);
    }

    public void deleteAverageProfileDetails(int theProfileNo) {
        // The section name is the literal PROFILEDETAILS, not this module's itsSectionName.
        String aQuery = PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "DELETE_AVERAGE_PROFILE_DETAILS_QRY");
        HashMap aMap = new HashMap();
        aMap.put("#PROFILENO#", theProfileNo + "");
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aQuery);
    }

	   public void deleteAverageProfileDetails(List<Integer> theAverageProfileNoList) {
	         String aQuery = "";
	         // A null element throws at intValue. Deletes already run for earlier entries are
	         // kept.
	         for(int i = 0; i < theAverageProfileNoList.size(); i++) {
	            int aProfileNo = theAverageProfileNoList.get(i).intValue();
	            deleteAverageProfileDetails(aProfileNo);
	         }
	   }

    @Override
    public void updateChargeList(int theProfileNo, ProfileDetails theProfileDetails) {
        try {
            // The charge list is written through Utility to a file keyed by the profile number,
            // not to the database. Any exception is printed and swallowed.
            Utility.writeChargeStateListFile(theProfileDetails.getChargeList(), theProfileNo);
        } catch (Exception theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    @Override
    public void addDataBaseSearchDetails(int theProfileNo, String theNodeName) {
        // All 18 positional parameters must match the placeholder order of ADD_PROPS_QRY. The
        // three node-adding methods differ only in the values at positions 4, 6, 10, 15, 16 and
        // 18. The statement is prepared outside the try, so a failure there reaches the caller.
        String aProfileDtlsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
        try {
            aProfileDtlsPStmt.setInt(1, theProfileNo);
            aProfileDtlsPStmt.setString(2, theNodeName);
            aProfileDtlsPStmt.setInt(3, 0);
            aProfileDtlsPStmt.setInt(4, 1);
            aProfileDtlsPStmt.setInt(5, theProfileNo);
            aProfileDtlsPStmt.setInt(6, 0);
            aProfileDtlsPStmt.setInt(7, theProfileNo);
            aProfileDtlsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aProfileDtlsPStmt.setInt(9, theProfileNo);
            aProfileDtlsPStmt.setString(10, null);
            aProfileDtlsPStmt.setString(11, null);
            aProfileDtlsPStmt.setString(12, MenuBundle.getValue("DATABASESEARCH_NODE"));
            aProfileDtlsPStmt.setInt(13, theProfileNo);
            aProfileDtlsPStmt.setInt(14, theProfileNo);
            aProfileDtlsPStmt.setString(15, "");
            aProfileDtlsPStmt.setString(16, "");
            aProfileDtlsPStmt.setInt(17, -1);
            aProfileDtlsPStmt.setObject(18, null);
            PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
            if (aProfileDtlsPStmt != null) {
                aProfileDtlsPStmt.close();
            }
        } catch (SQLException theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    public synchronized void addMetaboliteQuantitationNodeDetails(int theProfileNo, String theNodeName, String theParentName) {
        String aProfileDtlsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
        try {
            aProfileDtlsPStmt.setInt(1, theProfileNo);
            aProfileDtlsPStmt.setString(2, theNodeName);
            aProfileDtlsPStmt.setInt(3, 0);
            // Position 4 is 10 here, against 1 for database search nodes and 11 for processed data
            // nodes.
            aProfileDtlsPStmt.setInt(4, 10);
            aProfileDtlsPStmt.setInt(5, theProfileNo);
            aProfileDtlsPStmt.setInt(6, 0);
            aProfileDtlsPStmt.setInt(7, theProfileNo);
            aProfileDtlsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aProfileDtlsPStmt.setInt(9, theProfileNo);
            aProfileDtlsPStmt.setString(10, theParentName);
            aProfileDtlsPStmt.setString(11, null);
            aProfileDtlsPStmt.setString(12, MenuBundle.getValue("METABOLITE_QUANTITATION"));
            aProfileDtlsPStmt.setInt(13, theProfileNo);
            aProfileDtlsPStmt.setInt(14, theProfileNo);
            aProfileDtlsPStmt.setString(15, theParentName);
            aProfileDtlsPStmt.setString(16, "");
            aProfileDtlsPStmt.setInt(17, -1);
            aProfileDtlsPStmt.setObject(18, null);
            PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
            if (aProfileDtlsPStmt != null) {
                aProfileDtlsPStmt.close();
            }
        } catch (SQLException theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    public void addProcessedDataProfileNodeDetails(int theProfileNo, String theNodeName, int theParentProfileNo, String theParentName, DefaultParameter theDefaultParam, String theSampleName) {
        String aProfileDtlsQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aProfileDtlsQuery);
        try {
            aProfileDtlsPStmt.setInt(1, theProfileNo);
            aProfileDtlsPStmt.setString(2, theNodeName);
            aProfileDtlsPStmt.setInt(3, 0);
            aProfileDtlsPStmt.setInt(4, 11);
            aProfileDtlsPStmt.setInt(5, theProfileNo);
            // Only this variant records a parent profile number at position 6. The others write 0.
            aProfileDtlsPStmt.setInt(6, theParentProfileNo);
            aProfileDtlsPStmt.setInt(7, theProfileNo);
            aProfileDtlsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
            aProfileDtlsPStmt.setInt(9, theProfileNo);
            aProfileDtlsPStmt.setString(10, theParentName);
            aProfileDtlsPStmt.setString(11, null);
            aProfileDtlsPStmt.setString(12, MenuBundle.getValue("PROCESSED_DATA_PROFILE_NODE"));
            aProfileDtlsPStmt.setInt(13, theProfileNo);
            aProfileDtlsPStmt.setInt(14, theProfileNo);
            aProfileDtlsPStmt.setString(15, theParentName);
            aProfileDtlsPStmt.setString(16, theSampleName);
            aProfileDtlsPStmt.setInt(17, -1);
            // The parameter object itself is stored at position 18. The other node-adding methods
            // store null there.
            aProfileDtlsPStmt.setObject(18, theDefaultParam);
            PAppDataBase.getDatabase().executeUpdate(aProfileDtlsPStmt);
            DefaultParameter aFileDefaultParamObj = theDefaultParam;
            if (aProfileDtlsPStmt != null) {
                aProfileDtlsPStmt.close();
            }
        } catch (SQLException theSQLEx) {
            theSQLEx.printStackTrace();
        }
    }

    private void addDefaultParameterInfo(int theProfileNo, DefaultParameter theDefaultParameters, DefaultParameter theFileDefaultParameters, int theParamType) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1, theProfileNo);
            // Unlike the other overloads, the parameter type is taken from the caller instead of
            // being fixed at 1.
            aPStmt.setInt(2, theParamType);
            aPStmt.setObject(3, null);
            aPStmt.executeUpdate();
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Get the profile name of the given profile no
     */
    public String getProfileName(int theProfileNo) {
        // Returns an empty string when no row matches or a SQLException occurs. It returns null if
        // the stored column is SQL NULL.
        String aProfileName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NAME_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", new Integer(theProfileNo));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRS != null) {
                if (aRS.next()) {
                    aProfileName = aRS.getString(1);
                }
                aRS.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aProfileName;
    }

    /**
    * Get the parent name of the given profile no
    */
    public String getParentName(int theProfileNo) {
        // Same contract as getProfileName, but for the parent name column.
        String aProfileName = "";
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NAME");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", new Integer(theProfileNo));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRS != null) {
                if (aRS.next()) {
                    aProfileName = aRS.getString(1);
                }
                aRS.close();
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aProfileName;
    }
}
