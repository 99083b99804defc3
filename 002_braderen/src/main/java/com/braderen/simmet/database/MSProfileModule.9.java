package com.braderen.simmet.database;

import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simmet.data.ParentProfileInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Reads profile rows for the HTP tables and updates stored profile data. Every query text comes
 * from the query manager under the inherited section name.
 */
public class MSProfileModule extends ProfileModule {

    /**
     * Used to get the Profile's information for Other HTP Search.
     */
    public Vector getOthersProfileParentInfoForHTP(Map theSNoParentNameMap,
                                                   HTPSelectProfilesSpecifyRangeParams theSpecifyRangeParams, List theMSLevelCounterlist,
                                                   int theHTPSearchType) {
        // The list is both input and output. Its first two Integers are the running MS and MS/MS
        // counts: they are removed here and appended again at the end, after this call adds its
        // own rows. The list must hold at least two Integers. The counts are appended only when
        // the method finishes without an exception.
        int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();
        int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();
        Vector aProfileInfoVector = new Vector();
        try {
            String aQuery = "";
            HashMap aHashMap = null;
            Vector aDataVector = null;
            DefaultParameter aDefaultParameter = null;
            Iterator aKeyIterator = null;

            int aProfileNo = -1;
            int aSerialNo = 0;
            int aMSLevel = -1;
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            int aScanNo = -1;
            int aScanNoToValue = 0;
            int aScanNoFromValue = 0;

            String aProfileName = "";
            String aParentName = "";
            String aScanName = "";

            String aRetentionTimeStr = "";
            ParentProfileInfo aParentProfileInfo = null;


            ResultSet aRSet = null;

            boolean isFilterationRequired = false;
            boolean isMSOnly = false;
            boolean isMSMSOnly = false;
            boolean isDataToBeAdded = false;
            boolean isScanNoFilteration = false;
            boolean isPrecursorMZFilteration = false;
            boolean isRTFilteration = false;
            boolean isIgnoreRTPrecusorMByZ = false;
            boolean isOtherHTPSearch = false;

            float aPreMZToValue = 0.0f;
            float aPreMZFromValue = 0.0f;
            float aRTToValue = 0.0f;
            float aRTFromValue = 0.0f;
            float aRetentionTime = 0.0f;
            float aPrecursorMZ = 0.0f;

            if (theSpecifyRangeParams != null) {

                // A level of 1 loads only MS profiles and 2 only MS/MS profiles; any other value
                // loads all levels. Without range params nothing is filtered and every row is
                // loaded.
                if (theSpecifyRangeParams.getMSLevelToBeLoaded() == 1) {
                    isMSOnly = true;
                } else if (theSpecifyRangeParams.getMSLevelToBeLoaded() == 2) {
                    isMSMSOnly = true;
                }

                isScanNoFilteration = theSpecifyRangeParams.getIsScanNo();

                isPrecursorMZFilteration = theSpecifyRangeParams
                        .getIsPrecursorMByZ();

                isRTFilteration = theSpecifyRangeParams.getIsRetentionTime();

                isIgnoreRTPrecusorMByZ = theSpecifyRangeParams
                        .getIsIgnoreRTPrecusorMByZ();

                // Only the three range flags count here. A level selection on its own is handled
                // by the level-only branch further down.
                isFilterationRequired = (isScanNoFilteration || isPrecursorMZFilteration || isRTFilteration);

                if (isScanNoFilteration) {
                    aScanNoToValue = theSpecifyRangeParams.getScanNoToValue();
                    aScanNoFromValue = theSpecifyRangeParams
                            .getScanNoFromValue();
                }

                if (isRTFilteration) {
                    aRTToValue = theSpecifyRangeParams.getRetentionTimeToValue();
                    aRTFromValue = theSpecifyRangeParams
                            .getRetentionTimeFromValue();
                }

                if (isPrecursorMZFilteration) {
                    aPreMZToValue = theSpecifyRangeParams
                            .getPrecursorMByZToValue();
                    aPreMZFromValue = theSpecifyRangeParams
                            .getPrecursorMByZFromValue();
                }
            }

            // Search type 3 adds one empty column after the precursor m/z, so its rows have eleven
            // entries instead of ten. Table column indexes depend on this.
            if (theHTPSearchType == 3) {
                isOtherHTPSearch = true;
            }

            final String aProfileNameString = "#PROFILENAME#";
            final String aProfileParentNameString = "#PARENT_NAME#";

            // Iterator of the keys of Map
            // theSNoParentNameMap.
            aKeyIterator = theSNoParentNameMap.keySet().iterator();

            while (aKeyIterator.hasNext()) {

                // get the ParentProfileInfo from the
                // theSNoParentNameMap.
                aParentProfileInfo = (ParentProfileInfo) theSNoParentNameMap
                        .get(aKeyIterator.next());

                aParentName = aParentProfileInfo.getParentName();

                aHashMap = new HashMap();

                // A null or blank parent name looks the profile up by its own name; otherwise the
                // lookup goes by the parent name. The row-building checks test length without
                // trimming, so a whitespace-only parent name takes this query path yet is still
                // shown in the first name column.
                if (aParentName == null || aParentName.trim().length() == 0) {

                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName, "GET_PROFILES_INFO_FOR_HTP_QRY");

                    // quotes inside the name are doubled to keep the SQL literal intact
                    aHashMap.put(aProfileNameString, "'"
                            + String.valueOf(aParentProfileInfo.getProfileName()).replace("'", "''") + "'");

                } else {

                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName,
                            "GET_OTHER_PROFILES_INFO_FOR_HTP_QRY");

                    aHashMap.put(aProfileParentNameString, "'" + aParentName.replace("'", "''")
                            + "'");

                }

                // The map keys are the placeholder tokens defined above, filled into the fetched
                // query text by this call.
                aQuery = PAppDataBase.getQueryManager()
                        .getQuery(aQuery, aHashMap);

                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

                // A null result set skips this entry without adding any rows.
                if (aRSet != null) {

                    if (isFilterationRequired) {

                        while (aRSet.next()) {

                            isDataToBeAdded = false;

                            aProfileNo = aRSet.getInt(1);
                            aProfileName = aRSet.getString(2);

                            // Column 1 is the profile number, column 2 the profile name and column
                            // 3 a stored DefaultParameter object. The other branches read the same
                            // layout.
                            aDefaultParameter = (DefaultParameter) aRSet
                                    .getObject(3);

                            aMSLevel = aDefaultParameter.getMSLevel();

                            if (isMSOnly) {

                                // Levels 0 and 1 both count as MS. Every other level, including
                                // negative ones, counts as MS/MS. The counters below use the same
                                // split.
                                if (aMSLevel == aMSLevelZero
                                        || aMSLevel == aMSLevelOne) {
                                    isDataToBeAdded = true;
                                }

                            } else if (isMSMSOnly) {

                                if (aMSLevel != aMSLevelZero
                                        && aMSLevel != aMSLevelOne) {
                                    isDataToBeAdded = true;
                                }

                            } else {
                                isDataToBeAdded = true;
                            }

                            // The filters run in this order: level, then scan, then retention
                            // time, then precursor m/z. Each filter runs only when every earlier
                            // one kept the row, so a row dropped here is never tested again.
                            if (isScanNoFilteration && isDataToBeAdded) {

                                // The scan filter reads the column SHEET_SCAN by name. A null or
                                // blank scan name always passes. A non-numeric one becomes -1, so
                                // with a range of 10 to 20, "15" passes, "abc" fails and ""
                                // passes. Both ends of the range are inclusive.
                                aScanName = aRSet.getString("SHEET_SCAN");

                                if (aScanName == null
                                        || (aScanName != null && aScanName
                                        .trim().length() == 0)) {

                                    isDataToBeAdded = true;

                                } else {
                                    try {
                                        aScanNo = Integer.parseInt(aScanName);
                                    } catch (Exception theException) {
                                        aScanNo = -1;
                                    }

                                    if (aScanNo >= aScanNoFromValue
                                            && aScanNo <= aScanNoToValue) {
                                        isDataToBeAdded = true;
                                    } else {
                                        isDataToBeAdded = false;
                                    }

                                }
                            }

                            if (isRTFilteration && isDataToBeAdded) {

                                aRetentionTimeStr = aDefaultParameter
                                        .getRetentionTime();

                                // A blank retention time passes only while the ignore flag is off.
                                // With the flag on, a blank or unparseable value becomes -1 and
                                // must fall inside the range, so with a range of 0 to 30 it is
                                // dropped. getRetentionTime must not return null here, since its
                                // result is trimmed.
                                if (!isIgnoreRTPrecusorMByZ
                                        && aRetentionTimeStr.trim().length() == 0) {

                                    isDataToBeAdded = true;

                                } else {

                                    aRetentionTime = -1;

                                    if (aRetentionTimeStr.trim().length() > 0) {

                                        try {
                                            aRetentionTime = Float
                                                    .parseFloat(aRetentionTimeStr);
                                        } catch (Exception theException) {
                                            aRetentionTime = -1.0f;
                                        }
                                    }

                                    if (aRetentionTime >= aRTFromValue
                                            && aRetentionTime <= aRTToValue) {
                                        isDataToBeAdded = true;
                                    } else {
                                        isDataToBeAdded = false;
                                    }

                                }
                            }

                            if (isPrecursorMZFilteration && isDataToBeAdded) {

                                aPrecursorMZ = aDefaultParameter
                                        .getPrecursorMbyZ();

                                // A precursor m/z of zero counts as missing and passes while the
                                // ignore flag is off. With the flag on, zero is tested against the
                                // range like any other value, so it passes only when the lower
                                // bound is 0 or less.
                                if (!isIgnoreRTPrecusorMByZ && aPrecursorMZ == 0.00) {

                                    isDataToBeAdded = true;

                                } else if (aPrecursorMZ >= aPreMZFromValue
                                        && aPrecursorMZ <= aPreMZToValue) {
                                    isDataToBeAdded = true;
                                } else {
                                    isDataToBeAdded = false;
                                }
                            }

                            if (isDataToBeAdded) {

                                aDataVector = new Vector();

                                // The serial number runs across all map entries, starts at 1 on
                                // each call and is stored as text.
                                aDataVector.add("" + (++aSerialNo));

                                // Row layout: serial, first name, second name, MS level, precursor
                                // m/z, the extra empty column for type 3, precursor intensity,
                                // retention time, charge state, Boolean false, Integer profile
                                // number. With a parent, the parent name comes first and the
                                // profile name second. Without one, the profile name comes first
                                // and the second column is empty.
                                if (aParentName == null
                                        || aParentName.length() == 0) {

                                    aDataVector.add(aProfileName);

                                    aDataVector.add("");

                                } else {

                                    aDataVector.add(aParentName);

                                    aDataVector.add(aProfileName);

                                }

                                if (aMSLevel == aMSLevelZero
                                        || aMSLevel == aMSLevelOne) {
                                    aMSProfileCounter++;
                                } else {
                                    aMSMSProfileCounter++;
                                }

                                aDataVector.add("" + aMSLevel);

                                // Zero or negative values are shown as an empty cell rather than
                                // as 0.0.
                                if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorMbyZ());
                                } else {
                                    aDataVector.add("");
                                }

                                if (isOtherHTPSearch) {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter
                                        .getPrecursorIntensity() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorIntensity());
                                } else {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter.getRetentionTime()
                                        .length() > 0) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getRetentionTime());
                                } else {
                                    aDataVector.add("");
                                }

                                aDataVector.add(""
                                        + aDefaultParameter
                                        .getSelChargeState());

                                // This column always starts as false for every row.
                                aDataVector.add(new Boolean(false));

                                aDataVector.add(new Integer(aProfileNo));

                                aProfileInfoVector.add(aDataVector);

                            }
                        }

                    } else {

                        // With no range filters and no level selection, every row is loaded.
                        if (!isMSOnly && !isMSMSOnly) {

                            while (aRSet.next()) {

                                aDataVector = new Vector();

                                aProfileNo = aRSet.getInt(1);
                                aProfileName = aRSet.getString(2);

                                aDefaultParameter = (DefaultParameter) aRSet
                                        .getObject(3);

                                aDataVector.add("" + (++aSerialNo));

                                if (aParentName == null
                                        || aParentName.length() == 0) {

                                    aDataVector.add(aProfileName);

                                    aDataVector.add("");

                                } else {

                                    aDataVector.add(aParentName);

                                    aDataVector.add(aProfileName);
                                }

                                aMSLevel = aDefaultParameter.getMSLevel();

                                if (aMSLevel == aMSLevelZero
                                        || aMSLevel == aMSLevelOne) {

                                    aMSProfileCounter++;

                                } else {

                                    aMSMSProfileCounter++;

                                }
                                aDataVector.add("" + aMSLevel);

                                if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorMbyZ());
                                } else {
                                    aDataVector.add("");
                                }

                                if (isOtherHTPSearch) {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter
                                        .getPrecursorIntensity() > 0.0f) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getPrecursorIntensity());
                                } else {
                                    aDataVector.add("");
                                }

                                if (aDefaultParameter.getRetentionTime()
                                        .length() > 0) {
                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getRetentionTime());
                                } else {
                                    aDataVector.add("");
                                }

                                aDataVector.add(""
                                        + aDefaultParameter
                                        .getSelChargeState());

                                aDataVector.add(new Boolean(false));

                                aDataVector.add(new Integer(aProfileNo));

                                aProfileInfoVector.add(aDataVector);
                            }

                        } else {

                            // A level selection without range filters. Profile number and name are
                            // read only for rows that pass the level check.
                            while (aRSet.next()) {

                                isDataToBeAdded = false;

                                aDefaultParameter = (DefaultParameter) aRSet
                                        .getObject(3);

                                aMSLevel = aDefaultParameter.getMSLevel();

                                if (isMSOnly) {

                                    if (aMSLevel == aMSLevelZero
                                            || aMSLevel == aMSLevelOne) {
                                        isDataToBeAdded = true;
                                    }

                                } else if (isMSMSOnly) {

                                    if (aMSLevel != aMSLevelZero
                                            && aMSLevel != aMSLevelOne) {
                                        isDataToBeAdded = true;
                                    }

                                }

                                if (isDataToBeAdded) {

                                    aDataVector = new Vector();

                                    aProfileNo = aRSet.getInt(1);
                                    aProfileName = aRSet.getString(2);

                                    aDataVector.add("" + (++aSerialNo));

                                    if (aParentName == null
                                            || aParentName.length() == 0) {

                                        aDataVector.add(aProfileName);

                                        aDataVector.add("");

                                    } else {

                                        aDataVector.add(aParentName);

                                        aDataVector.add(aProfileName);
                                    }

                                    if (aMSLevel == aMSLevelZero
                                            || aMSLevel == aMSLevelOne) {

                                        aMSProfileCounter++;

                                    } else {

                                        aMSMSProfileCounter++;

                                    }

                                    aDataVector.add(aMSLevel + "");

                                    if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                                        aDataVector
                                                .add(""
                                                        + aDefaultParameter
                                                        .getPrecursorMbyZ());
                                    } else {
                                        aDataVector.add("");
                                    }

                                    if (isOtherHTPSearch) {
                                        aDataVector.add("");
                                    }

                                    if (aDefaultParameter
                                            .getPrecursorIntensity() > 0.0f) {
                                        aDataVector
                                                .add(""
                                                        + aDefaultParameter
                                                        .getPrecursorIntensity());
                                    } else {
                                        aDataVector.add("");
                                    }

                                    if (aDefaultParameter
                                            .getRetentionTime().length() > 0) {
                                        aDataVector.add(""
                                                + aDefaultParameter
                                                .getRetentionTime());
                                    } else {
                                        aDataVector.add("");
                                    }

                                    aDataVector.add(""
                                            + aDefaultParameter
                                            .getSelChargeState());

                                    aDataVector.add(new Boolean(false));

                                    aDataVector.add(new Integer(aProfileNo));

                                    aProfileInfoVector.add(aDataVector);

                                }
                            }

                        }

                    }

                    // Each entry's result set is closed before the next entry's query runs.
                    aRSet.close();

                }
            }

            theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
            theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));

            return aProfileInfoVector;

        } catch (Exception theException) {
            // Any failure is printed and the rows collected so far are returned.
            theException.printStackTrace();
        }
        return aProfileInfoVector;
    }

    /**
     * Used to get the Profile's information for HTP in the demo project.
     */
    public Vector getProfileParentInfoForHTP(int theMinProfileNo,
                                             int theMaxProfileNo, List theMSLevelCounterlist) {

        // Uses the same counter list protocol as the method above, but the two counts are put back
        // only when the result set is not null.
        int aMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();
        int aMSMSProfileCounter = ((Integer) theMSLevelCounterlist.remove(0))
                .intValue();

        Vector aProfileInfoVector = new Vector();

        try {
            // These conditions are appended directly after the query template, so the template
            // must end where they can follow. With 5 and 9 this gives " PROFILENO >= 5 AND
            // PROFILENO <= 9 AND PROCESSNO < 2"; both ends are inclusive.
            String aQuery = " PROFILENO >= " + theMinProfileNo
                    + " AND PROFILENO <= " + theMaxProfileNo
                    + " AND PROCESSNO < 2";

            aQuery = "" + PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "GET_PROFILE_INFO_QRY_HTP_DEMO_PRJ1")
                    + aQuery;

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

            Vector aDataVector = null;
            DefaultParameter aDefaultParameter = null;

            int aProfileNo = -1;
            int aSerialNo = 0;
            int aMSLevel = -1;
            int aMSLevelZero = 0;
            int aMSLevelOne = 1;

            String aProfileName = "";
            String aParentName = "";

            if (aRSet != null) {

                while (aRSet.next()) {

                    aDataVector = new Vector();

                    aProfileNo = aRSet.getInt(1);

                    aProfileName = aRSet.getString(2);

                    // Here the parent name comes from column 3 and the DefaultParameter from
                    // column 4, unlike the column layout in the method above.
                    aParentName = aRSet.getString(3);

                    aDefaultParameter = (DefaultParameter) aRSet.getObject(4);

                    aDataVector.add("" + (++aSerialNo));

                    if (aParentName == null || aParentName.length() == 0) {

                        aDataVector.add(aProfileName);

                        aDataVector.add("");

                    } else {

                        aDataVector.add(aParentName);

                        aDataVector.add(aProfileName);
                    }

                    aMSLevel = aDefaultParameter.getMSLevel();

                    if (aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne) {
                        aMSProfileCounter++;
                    } else {
                        aMSMSProfileCounter++;
                    }

                    aDataVector.add("" + aMSLevel);

                    if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) {
                        aDataVector.add(""
                                + aDefaultParameter.getPrecursorMbyZ());
                    } else {
                        aDataVector.add("");
                    }

                    // This empty column is always added, so these rows have the same eleven-entry
                    // layout as search type 3 rows.
                    aDataVector.add("");

                    if (aDefaultParameter.getPrecursorIntensity() > 0.0f) {
                        aDataVector.add(""
                                + aDefaultParameter.getPrecursorIntensity());
                    } else {
                        aDataVector.add("");
                    }

                    if (aDefaultParameter.getRetentionTime().length() > 0) {
                        aDataVector.add(""
                                + aDefaultParameter.getRetentionTime());
                    } else {
                        aDataVector.add("");
                    }

                    aDataVector.add("" + aDefaultParameter.getSelChargeState());

                    aDataVector.add(new Boolean(false));

                    aDataVector.add(new Integer(aProfileNo));

                    aProfileInfoVector.add(aDataVector);

                }

                aRSet.close();

                theMSLevelCounterlist.add(new Integer(aMSProfileCounter));
                theMSLevelCounterlist.add(new Integer(aMSMSProfileCounter));

                return aProfileInfoVector;
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }

        return aProfileInfoVector;
    }

    /**
     * Used to update the defaultParam Object in Database with new data in a
     * defaultParam Object.
     *
     * @param theProfileNo
     *            unique ProfileNo.
     * @param theDefaultParamObj
     *            DefaultParameter object.
     */
    public void updateDefaultParamObj(int theProfileNo,
                                      DefaultParameter theDefaultParamObj) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "UPDATE_DEFAULTPARAM_QRY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            // The whole DefaultParameter is stored as one object in parameter 1; parameter 2
            // selects the profile.
            aPStmt.setObject(1, theDefaultParamObj);

            aPStmt.setInt(2, theProfileNo);

            aPStmt.executeUpdate();

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Used to update the NodeName of a Profile in PCA Panel
     *
     * @param theProfileNo
     *            Profile Number.
     * @param thePCANodename
     *            New name of the Node.
     *            <ul>
     *             <li><code>UPDATE_PCA_PROFILE_NAME_ORY</code></li>
     *             </ul>
     */
    public void updatePCANodeName(int theProfileNo, String thePCANodename) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "UPDATE_PCA_PROFILE_NAME_ORY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            aPStmt.setString(1, thePCANodename);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.executeUpdate();

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Used to update the parent name along with the ProfileName of the given
     * profile.
     *
     * @param theProfileNo
     *            Profile Number.
     * @param thePCANodename
     *            New name of the Node.
     *            <ul>
     *             <li><code>UPDATE_PCA_PARENT_PROFILE_NAME_ORY</code></li>
     *             </ul>
     */
    public void updatePCANodeParentName(int theProfileNo, String thePCANodename) {
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
                    "UPDATE_PCA_PARENT_PROFILE_NAME_ORY");

            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            // The query takes the new name twice and then the profile number twice. The bindings
            // must follow the placeholder order of UPDATE_PCA_PARENT_PROFILE_NAME_ORY.
            aPStmt.setString(1, thePCANodename);
            aPStmt.setString(2, thePCANodename);

            aPStmt.setInt(3, theProfileNo);
            aPStmt.setInt(4, theProfileNo);

            aPStmt.executeUpdate();

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Writes a sort profile number for each profile. Map keys are sort profile numbers and values
     * are the profile numbers they belong to; both must be Integers. Only SQLException is caught,
     * so a null or non-Integer entry ends the method with an exception.
     */
    public void updateTxtXLSSortFileNoAndSortProfileNO(
            Map theOriginalSortedProfileNoMap) {
        try {
            String aQuery = PAppDataBase
                    .getQueryManager()
                    .getQuery(itsSectionName,
                            "UPDATE_SORT_FILE_AND_PROFILENO_TXTXLS_QRY");

            // One prepared statement is reused for all entries, and all three parameters are set
            // again on every pass.
            PreparedStatement aPStmt = PAppDataBase.getDatabase()
                    .getPreparedStatement(aQuery);

            Integer aProfileNo = null;
            Integer aSortProfileNo = null;
            Set aProfileNoSet = theOriginalSortedProfileNoMap.keySet();
            Iterator aProfileNoSetIterator = aProfileNoSet.iterator();

            // Updates run in the map's key iteration order.
            while (aProfileNoSetIterator.hasNext()) {

                aSortProfileNo = ((Integer) aProfileNoSetIterator.next());

                aProfileNo = ((Integer) theOriginalSortedProfileNoMap
                        .get(aSortProfileNo));

                // Parameter 1 is set to SQL NULL for every row.
                aPStmt.setString(1, null);
                aPStmt.setInt(2, aSortProfileNo.intValue());
                aPStmt.setInt(3, aProfileNo.intValue());

                aPStmt.executeUpdate();
            }

            if (aPStmt != null) {
                aPStmt.close();
            }

        } catch (SQLException theException) {
            theException.printStackTrace();
        }
    }
}
