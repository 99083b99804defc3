package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.DefaultParameter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MSProfileModule extends ProfileModule {


    /**
     * Returns each profile number in theProfileNoList, whose elements must be Integers, mapped to
     * its DefaultParameter.
     */
    public Map getProfileNoDefaultParameterMap(List theProfileNoList) {

        Map aInitialProfileNoDefaultParameterMap = new LinkedHashMap(); // this map contains the profile numbers as
                                                                        // read from the database with their default
                                                                        // parameters
        Map aProfileNoDefaultParameterMap = new LinkedHashMap(); // this map contains the profile numbers in their
                                                                 // original sequence and the corresponding default
                                                                 // parameters.

        // the profile numbers are queried in batches of aMaxINQueryValue to keep the IN clause bounded
        int aMaxINQueryValue = 500;
        // Integer division gives one loop pass per full batch plus one more; 1203 numbers make
        // passes over 0-500, 500-1000 and 1000-1203.
        int aLoopCounter = (theProfileNoList.size()) / aMaxINQueryValue;
        String aProfileNoAttribute = "#PROFILENO#";

        try {
            List aList = null;
            String aCommaSeperatedProfileNoString = "";
            String aDefParamQuery = "";
            HashMap aRMap = null;
            ResultSet aRSet = null;
            for (int i = 0; i <= aLoopCounter; i++) {
                if (((i + 1) * aMaxINQueryValue) > theProfileNoList.size()) {
                    aList = theProfileNoList.subList(i * aMaxINQueryValue, theProfileNoList.size());
                } else {
                    aList = theProfileNoList.subList(i * aMaxINQueryValue, ((i + 1) * aMaxINQueryValue));
                }
                // When the list size is an exact multiple of aMaxINQueryValue, the extra pass gets
                // an empty sublist, e.g. 1000 numbers leave 1000-1000 for the third pass.
                if (aList.size() > 0) { // the query is not executed for an empty batch
                    // The list's string form "[1, 2, 3]" is trimmed to "1, 2, 3" for the IN
                    // clause.
                    aCommaSeperatedProfileNoString = aList.toString();
                    // need to remove braces from the string representation of the list :
                    aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.substring(1,
                            aCommaSeperatedProfileNoString.length() - 1);

                    aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DEFAULT_PARAM_QRY");
                    aRMap = new HashMap();
                    aRMap.put(aProfileNoAttribute, aCommaSeperatedProfileNoString);
                    aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);
                    aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
                    DefaultParameter aDefParam = null;
                    if (aRSet != null) {
                        while (aRSet.next()) {
                            aDefParam = (DefaultParameter) aRSet.getObject(2);
                            aInitialProfileNoDefaultParameterMap.put((Integer) aRSet.getObject(1), aDefParam);
                        }
                        aRSet.close();
                    }
                }
            }
            int aProfileNo;
            // Rebuilds the result in the caller's order; a profile number with no database row
            // maps to null, and a duplicate number keeps its first position.
            for (int i = 0; i < theProfileNoList.size(); i++) {
                aProfileNo = ((Integer) theProfileNoList.get(i)).intValue();
                aProfileNoDefaultParameterMap.put(aProfileNo,
                        (DefaultParameter) aInitialProfileNoDefaultParameterMap.get(aProfileNo));
            }
            aInitialProfileNoDefaultParameterMap = null;
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aProfileNoDefaultParameterMap;
    }

    /**
     * Returns an open ResultSet that the caller must close, or null if building or running the
     * query failed.
     */
    public ResultSet getProfileNoDefaultParameterResultSet(String theParentName, String theFileType) {
        ResultSet aRSet = null;
        try {
            String aDefParamQuery = "";
            // A null theFileType throws here and the method returns null.
            if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                        "GET_WATERS_PROFILENO_DEFAULT_PARAM_QRY");
            } else {
                aDefParamQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                        "GET_PROFILENO_DEFAULT_PARAM_QRY");
            }
            HashMap aRMap = new HashMap();
            // single quotes are doubled so the values stay inside their SQL string literals
            aRMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aRMap.put("#FILETYPE#", "'" + theFileType.replace("'", "''") + "'");
            aDefParamQuery = PAppDataBase.getQueryManager().getQuery(aDefParamQuery, aRMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aDefParamQuery);
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aRSet;
    }

    /**
     * Returns an open ResultSet that the caller must close, or null on failure.
     */
    public ResultSet getProfileToDeleteInfoResultSet(int theProfileNo) {
        ResultSet aRSet = null;
        try {
            String aQuery;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_TO_DELETE_INFO_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo + "");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aRSet;
    }

    /**
     * Returns -1 when there is no row, the value is null or empty, or the query fails; with
     * several rows the last non-empty value wins.
     */
    public int getScanNo(int theProfileNo) {
        int aScanNo = -1;
        try {
            String aQuery;

            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SCAN_NO_QRY");
            HashMap aPMap = new HashMap();
            aPMap.put("#PROFILENO#", theProfileNo + "");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRSet != null) {
                while (aRSet.next()) {
                    if (aRSet.getString(1) != null && !aRSet.getString(1).equals("")) {
                        // A non-numeric value throws and leaves aScanNo at its previous value.
                        aScanNo = Integer.parseInt(aRSet.getString(1));
                    }
                }
                aRSet.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aScanNo;
    }

    /** This function is used in Htp Module for getting profiles info for Waters format files which are present in DB. */
    public Vector getWaterProfileParentInfoForHTP(List theMSLevelCounterlist) {
        // The list must start with two Integers, the MS and MS/MS counts, which are removed here
        // and appended back updated only once the result set has been read.
        int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0)).intValue();
        int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0)).intValue();
        Vector aProfileInfoVector = new Vector();
        try {
            String aQuery;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_WATERS_PROFILES_INFO_FOR_HTP_QRY");
            HashMap aHashMap = new HashMap();
            // The file type is inserted as is, without the quoting done in
            // getProfileNoDefaultParameterResultSet.
            aHashMap.put("#FILETYPE#", MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            Vector aDataVector = null;
            DefaultParameter aDefaultParameter = null;
            int aProfileNo = -1;
            int aSerialNo = 0;
            String aProfileName = "";
            String aParentName = "";

            // This is the MsLevel of the profile which is taken from its default parameters
            int aMSLevel = -1;
            // This is the value given for signifying MsLevel as 0 or 1 for the profiles
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            if (aRSet != null) {
                while (aRSet.next()) {
                    // Each row holds 11 entries: serial number, two name columns, MS level,
                    // precursor m/z, an empty column, precursor intensity, retention time, charge
                    // state, false and the profile number.
                    aDataVector = new Vector();
                    aProfileNo = aRSet.getInt(1);
                    aProfileName = aRSet.getString(2);
                    aParentName = aRSet.getString(3);
                    aDefaultParameter = (DefaultParameter) aRSet.getObject(4);
                    // Serial numbers start at 1.
                    aDataVector.add("" + (++aSerialNo));
                    // A profile without a parent shows its own name first and an empty second
                    // column; otherwise the parent comes first, then the profile.
                    if (aParentName == null || aParentName.length() == 0) {
                        aDataVector.add(aProfileName);
                        aDataVector.add("");
                    } else {
                        aDataVector.add(aParentName);
                        aDataVector.add(aProfileName);
                    }

                    aMSLevel = aDefaultParameter.getMSLevel();
                    // MS level 0 or 1 counts as an MS profile, any other level as an MS/MS profile
                    if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) {
                        aMSProfileCounter++;
                    } else {
                        aMSMSProfileCounter++;
                    }
                    aDataVector.add(aMSLevel + "");

                    // A precursor m/z of zero or less is shown as empty, and so is such an
                    // intensity below.
                    if (aDefaultParameter.getPrecursorMbyZ() > 0) {
                        aDataVector.add(aDefaultParameter.getPrecursorMbyZ() + "");
                    } else {
                        aDataVector.add("");
                    }

                    // This column is always left empty for Waters files
                    aDataVector.add("");

                    if (aDefaultParameter.getPrecursorIntensity() > 0) {
                        aDataVector.add(aDefaultParameter.getPrecursorIntensity() + "");
                    } else {
                        aDataVector.add("");
                    }

                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aDataVector.add(aDefaultParameter.getRetentionTime() + "");
                    } else {
                        aDataVector.add("");
                    }

                    aDataVector.add(aDefaultParameter.getSelChargeState() + "");
                    aDataVector.add(new Boolean(false));
                    aDataVector.add(aProfileNo);
                    aProfileInfoVector.add(aDataVector);
                }
                aRSet.close();
                theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
                theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }

        return aProfileInfoVector;
    }

}
