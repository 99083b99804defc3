package com.braderen.simmet.database;

import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.data.DefaultParameter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile-module queries for MS data. It builds a Scan from a stored profile and groups parent MS
 * profiles with their MS/MS child profiles.
 */
public class MSProfileModule extends ProfileModule {

    /**
     * Reference for Top Frame
     */
    private TopFrame itsTopFrame;

    /**
     * This method get the scan for given profile number.
     *
     * @param aProfileNumber
     * @return Scan for given profile number
     */
    public Scan getScanInfo(int aProfileNumber) {
        SimpleScan buildingScan = null;
        DecimalFormat aFormat = new DecimalFormat("0.####");
        DefaultParameter aDefaultParameter = getDefaultParameters(aProfileNumber);
        // Index 0 of this list holds the scan number and index 1 the parent scan. An empty list
        // makes the method return null.
        List aScanAndParentScanForProfile = (((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile(aProfileNumber));
        if (aScanAndParentScanForProfile.size() > 0) {
            List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
            List aMBYZList = (List) aProfileInfo.get(0);
            List aIntensityList = (List) aProfileInfo.get(1);
            try {
                int aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
                int aMSLevel = aDefaultParameter.getMSLevel();
                double aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                String aFileType = getFileType(aScanNumber);
                if (aFileType.equals(MenuBundle.getValue("MZXML")) || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) {
                    // For mzXML and BAF files the stored retention time is divided by 60 before
                    // rounding. For example, 754.5 becomes 12.575.
                    aRetentionTime /= 60;
                }
                // Formatting with "0.####" and parsing back keeps at most four decimals. For
                // example, 12.3456789 becomes 12.3457.
                aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                int aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                buildingScan = new SimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan, 0,
                        0, null, new DataPoint[0], false);
                buildingScan.setPrecursorMZ(aDefaultParameter.getPrecursorMbyZ());
                buildingScan.setPrecursorCharge(aDefaultParameter.getSelChargeState());
                // The m/z and intensity lists are read in parallel by index, so the intensity list
                // needs at least as many entries as the m/z list.
                DataPoint[] completeDataPoints = new DataPoint[aMBYZList.size()];
                for (int j = 0; j < aMBYZList.size(); j++) {
                    completeDataPoints[j] = new SimpleDataPoint(((Double) aMBYZList.get(j)), ((Double) aIntensityList.get(j)));
                }
                // The centroid check runs on the full point array before zero removal, because
                // removeZeroDataPoints takes that centroided flag as input. Swapping the two calls
                // would classify the already-thinned points instead.
                boolean centroided = ScanUtils.isCentroided(completeDataPoints);
                buildingScan.setCentroided(centroided);
                DataPoint[] optimizedDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
                buildingScan.setDataPoints(optimizedDataPoints);
                // check if the parent spectrum is profile or centroided.
                if (aDefaultParameter.getSpectrumType() == 1) {
                    buildingScan.setIsProfileData(true);
                } else {
                    buildingScan.setIsProfileData(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buildingScan;
    }

    /**
     * This method returns the parent profileNo and the equivalent child MSMS
     * ProfileNos for the specified MSMS profile name.
     *
     * @param theParentName
     * @param theFileType
     * @return Map of parent - child profile nos.
     */
    public Map getSearchedChildProfileNoMap(String theParentName, String theFileType, List aSearchedProfileNoList, Map theAveregeMSMSProfileForCidMap) {
        int aProfileNo;
        int aParentProfileNo;
        int aMSLevel = 0;
        // LinkedHashMap keeps parent entries in the order their rows are returned.
        Map aParentMSProfileNoChildMSMSProfileNoMap = new LinkedHashMap();
        String aFileTypeListStr;
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_CHILD_PROFILEINFO_QRY");
            List aList = new ArrayList();
            // Single quotes are doubled so the value stays one quoted SQL literal.
            aList.add("'" + (theFileType == null ? null : theFileType.replace("'", "''")) + "'");
            aList.add("'" + MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES") + "'");
            aFileTypeListStr = aList.toString();
            // List.toString gives "[a, b]". Stripping the brackets leaves "'a', 'b'" for the
            // #FILETYPE# placeholder.
            aFileTypeListStr = aFileTypeListStr.substring(1, aFileTypeListStr.length() - 1);
            HashMap aMap = new HashMap();
            aMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aMap.put("#FILETYPE#", aFileTypeListStr);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            // A null result set, like a failed query, yields an empty map.
            if (aRSet != null) {
                String aFileType = "";
                List aChildProfileNoList = null;
                Map aProfileNoNameMap = null;
                String aProfileName = "";
                while (aRSet.next()) {
                    aMSLevel = aRSet.getInt("MSLEVEL");
                    aProfileNo = aRSet.getInt("PROFILENO");
                    aFileType = aRSet.getString("FILE_TYPE");
                    aProfileName = aRSet.getString("PROFILENAME");
                    // Levels 0 and 1 are parents keyed by their own profile number with an empty
                    // list. Higher levels are appended under PARENT_PROFILENO. A child that
                    // arrives before its parent creates the entry first, and containsKey then
                    // keeps the parent row from replacing that list.
                    if (aMSLevel != 0 && aMSLevel != 1) {
                        aParentProfileNo = aRSet.getInt("PARENT_PROFILENO");
                        aChildProfileNoList = (List) aParentMSProfileNoChildMSMSProfileNoMap.get(aParentProfileNo);
                        if (aChildProfileNoList == null) {
                            aChildProfileNoList = new ArrayList();
                            aChildProfileNoList.add(aProfileNo);
                            aParentMSProfileNoChildMSMSProfileNoMap.put(aParentProfileNo, aChildProfileNoList);
                        } else {
                            aChildProfileNoList.add(aProfileNo);
                        }
                        // Average MS/MS scans for compound ID
                        if (aFileType.equals(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"))) {
                            aProfileNoNameMap = (Map) theAveregeMSMSProfileForCidMap.get(aParentProfileNo);
                            if (aProfileNoNameMap == null) {
                                aProfileNoNameMap = new HashMap();
                                aProfileNoNameMap.put(aProfileNo, aProfileName);
                                theAveregeMSMSProfileForCidMap.put(aParentProfileNo, aProfileNoNameMap);
                            } else {
                                aProfileNoNameMap.put(aProfileNo, aProfileName);
                            }
                        }
                    } else if (!aParentMSProfileNoChildMSMSProfileNoMap.containsKey(aProfileNo)) {
                        aParentMSProfileNoChildMSMSProfileNoMap.put(aProfileNo, new ArrayList());
                    }
                    // Every returned row, parent or child, is appended to the caller's list.
                    // Together with theAveregeMSMSProfileForCidMap, this is a second output of the
                    // method.
                    aSearchedProfileNoList.add(aProfileNo);
                }
                aRSet.close();
                return aParentMSProfileNoChildMSMSProfileNoMap;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aParentMSProfileNoChildMSMSProfileNoMap;
    }

    /**
     * @param theProfileNo
     * @return List of MSMS Profile nos
     */
    public List getAverageMSMSChildProfileNoForCIDList(int theProfileNo) {
        List aChildProfileNoList = new ArrayList();
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_AVERAGE_MSMS_FOR_CID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENTPROFILENO#", theProfileNo);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            // Each row contributes column 1 as a profile number. A null result set or a failure
            // returns the list as filled so far.
            if (aRSet != null) {
                while (aRSet.next()) {
                    aChildProfileNoList.add(aRSet.getInt(1));
                }
                aRSet.close();
                return aChildProfileNoList;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aChildProfileNoList;
    }

    /**
     * This method returns the CID List for the Selected Peaklist
     *
     * @param theSelectedPeaklistNameAndPeaklistIDMap
     * @param aAverageProfilesParameters
     * @return Map of Peaklist and CID List
     */
    public Map getCIDListForPeakist(Map theSelectedPeaklistNameAndPeaklistIDMap, AverageProfilesParameters aAverageProfilesParameters) {
        String aQuery = "";
        DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
        Iterator aKeyIterator = theSelectedPeaklistNameAndPeaklistIDMap.keySet().iterator();
        ResultSet aRSet = null;
        int aProfileNo = -1;
        int aSerialNo = 0;
        int aMSLevel = -1;
        int aMSLevelZero = 0;
        int aMSLevelOne = 1;
        String aProfileName = "";
        DefaultParameter aDefaultParameter = null;
        Map<String, Map<Integer, Map<Integer, List>>> aPeaklistAndCIDMap = new LinkedHashMap<String, Map<Integer, Map<Integer, List>>>();
        while (aKeyIterator.hasNext()) {
            String aParentName = (String) aKeyIterator.next();
            double aMaxTICValue = 0;
            int amsLevel = -1;
            int aTempProfileNo = -1;
            int aParentProfileNo = -1;
            String aCIDName = "";
            // aMap holds the level-2 rows of the current CID group, and aCIDMap holds the finished
            // groups of this peaklist.
            Map<Integer, List> aMap = new LinkedHashMap<Integer, List>();
            Map<Integer, Map<Integer, List>> aCIDMap = new LinkedHashMap<Integer, Map<Integer, List>>();
            boolean isInsideMSLevel1 = true;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_OTHER_PROFILES_INFO_FOR_HTP_QRY_FOR_LCMS");
            HashMap aHashMap = new HashMap();
            aHashMap.put("#PARENT_NAME#", "'" + (aParentName == null ? null : aParentName.replace("'", "''")) + "'");
            aHashMap.put("#PROFILETYPE#", 17);
            aHashMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE") + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            try {
                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                if (aRSet != null) {
                    int aTempCIDProfileNO = -1;
                    while (aRSet.next()) {
                        aProfileNo = aRSet.getInt(1);
                        aProfileName = aRSet.getString(2);
                        aDefaultParameter = (DefaultParameter) aRSet.getObject(3);
                        aMSLevel = aDefaultParameter.getMSLevel();
                        aParentProfileNo = aRSet.getInt(5);
                        // A level-1 row starts a new CID group. The level-2 rows collected so far
                        // are sorted and filed under the previous level-1 profile number before
                        // aTempCIDProfileNO moves on, so this order relies on the query returning
                        // each level-1 row ahead of its level-2 rows. Level-2 rows that come
                        // before any level-1 row are filed under -1.
                        if (aMSLevel == 1) {
                            aCIDName = aProfileName;
                            aTempProfileNo = -1;
                            aMaxTICValue = -1;
                            isInsideMSLevel1 = true;
                            if (aMap.size() > 0) {
                                Map aSortedMap = sortByValues(aMap);
                                aCIDMap.put(aTempCIDProfileNO, aSortedMap);
                                aMap = new LinkedHashMap<Integer, List>();
                            }
                            aTempCIDProfileNO = aProfileNo;
                        } else if (aMSLevel == 2) {
                            isInsideMSLevel1 = false;
                            if (aTempProfileNo != aParentProfileNo && aTempProfileNo != -1) {
                                aTempProfileNo = aParentProfileNo;
                            } else {
                                // A retention time that does not parse throws here. That abandons
                                // the remaining rows of this peaklist, but the CID groups already
                                // stored are still returned.
                                double aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime());
                                // Each kept row stores TIC, formatted precursor m/z, profile name,
                                // spectrum id, retention time, MS level and charge, in that order.
                                List aTicPrecursorMzList = new ArrayList();
                                aTicPrecursorMzList.add(aDefaultParameter.getTIC());
                                aTicPrecursorMzList.add(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()));
                                aTicPrecursorMzList.add(aDefaultParameter.getProfileName());
                                aTicPrecursorMzList.add(aDefaultParameter.getSpectrumId());
                                aTicPrecursorMzList.add(aDefaultParameter.getRetentionTime());
                                aTicPrecursorMzList.add(aDefaultParameter.getMSLevel());
                                aTicPrecursorMzList.add(aDefaultParameter.getSelChargeState());
                                // Each selected filter can add the row on its own. The containsKey
                                // checks keep the first list stored, so a row admitted by both
                                // filters appears once. With neither filter selected, every
                                // level-2 row is kept.
                                if (aAverageProfilesParameters.isPrecursorMZSelected()) {
                                    if (aDefaultParameter.getPrecursorMbyZ() >= aAverageProfilesParameters.getPrecursorMZFromValue()
                                            && aDefaultParameter.getPrecursorMbyZ() >= aAverageProfilesParameters.getPrecursorMZFromValue()) {
                                        if (!aMap.containsKey(aProfileNo)) {
                                            aMap.put(aProfileNo, aTicPrecursorMzList);
                                        }
                                    }
                                }
                                if (aAverageProfilesParameters.isRetentionTimeSelected()) {
                                    if (aAverageProfilesParameters.isRetentionTimeSelected() && aRetentionTime >= aAverageProfilesParameters.getRetentionTimeFromValue()
                                            && aRetentionTime <= aAverageProfilesParameters.getRetentionTimeToValue()) {
                                        if (!aMap.containsKey(aProfileNo)) {
                                            aMap.put(aProfileNo, aTicPrecursorMzList);
                                        }
                                    }
                                }
                                if (!aAverageProfilesParameters.isPrecursorMZSelected() && !aAverageProfilesParameters.isRetentionTimeSelected()) {
                                    if (!aMap.containsKey(aProfileNo)) {
                                        aMap.put(aProfileNo, aTicPrecursorMzList);
                                    }
                                }
                                if (aDefaultParameter.getTIC() > aMaxTICValue) {
                                    aMaxTICValue = aDefaultParameter.getTIC();
                                }
                            }
                        }
                    }
                    // The last group has no later level-1 row to flush it, so it is stored here
                    // after the loop.
                    if (aMap.size() > 0) {
                        Map aSortedMap = sortByValues(aMap);
                        aCIDMap.put(aTempCIDProfileNO, aSortedMap);
                        aMap = new LinkedHashMap<Integer, List>();
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
            // Every peaklist name gets an entry, even when its query fails or returns no rows. In
            // that case it maps to an empty CID map.
            aPeaklistAndCIDMap.put(aParentName, aCIDMap);
        }
        return aPeaklistAndCIDMap;
    }

    /**
     * @param theParentName
     * @return List of profile nos
     */
    public List getProfileNoListForAverageMSMSScan(String theParentName) {
        List<Integer> aProfileNoList = new ArrayList<Integer>();
        String aQuery = "";
        try {
            ResultSet aRs = null;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_AVERAGE_MSMS_SCANS_PROFILEFOR_PEAKLIST_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
            // A null result set returns an empty list.
            if (aRs != null) {
                while (aRs.next()) {
                    int aProfileNo = aRs.getInt(1);
                    aProfileNoList.add(aProfileNo);
                }
                aRs.close();
                return aProfileNoList;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileNoList;
    }

    /**
     * @param theParentName
     * @return List of profile names
     */
    public List getProfileNameListForAverageMSMSScan(String theParentName) {
        List<String> aProfileNameList = new ArrayList<String>();
        String aQuery = "";
        try {
            ResultSet aRs = null;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_AVERAGE_MSMS_SCANS_PROFILENAME_PEAKLIST_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENT_NAME#", "'" + (theParentName == null ? null : theParentName.replace("'", "''")) + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRs = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRs != null) {
                while (aRs.next()) {
                    String aProfileName = aRs.getString(1);
                    aProfileNameList.add(aProfileName);
                }
                aRs.close();
                return aProfileNameList;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aProfileNameList;
    }

}
