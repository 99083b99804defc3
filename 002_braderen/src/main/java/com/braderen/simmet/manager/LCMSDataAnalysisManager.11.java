package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds table data from metabolite search results, linking each hit to its chromatographic peak
 * in a peak list.
 */
public class LCMSDataAnalysisManager implements Runnable {

    protected TopFrame itsTopFrame;

    /**
     * Returns one 20-column row per selected MS search result of the profile. On an SQL failure it
     * returns the rows built so far.
     */
    public Vector prepareDataVectorofLcmsForSelectedMSSearchResults(
            int theParentProfileNo, int theProfileNo, String theFileType) {
        Vector aDataVector = new Vector();
        int aVector_RT_Index = 0;
        int aVector_METABLITEID_Index = 1;
        int aVector_MZ_Index = 2;
        int aParentProfileNo = 0;

        List aBaseFileNameList = new ArrayList();
        List aRowIndexList = new ArrayList();
        List aMZList = new ArrayList();
        List aIntensityList = new ArrayList();

        boolean isMSMSSearchResults = false;
        boolean isSelected = true;
        // The format gives at least one and at most four decimals: 5 becomes "5.0" and 1.234567
        // becomes "1.2346".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        Map aMetaboliteNoAbbrClassMap = PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP;

        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
        PeakList aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LCMSRawDataFile aRawDataFile = null;
        // Raw data files are keyed by name. A duplicate name keeps the later file.
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
            aRawDataFile = null;
        }

        ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theProfileNo);
        aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        aRowIndexList = aProfileDetails.getRowIndexList();
        aMZList = aProfileDetails.getMByZList();
        aIntensityList = aProfileDetails.getIntensityList();

        int aCID = -1;
        int aMetaboliteNo = -1;
        int achargeState = 0;
        String aNewComposition = "";
        String aComposition = "";
        String aAdductStr = "";
        ResultSet aResultSet = null;
        StringBuffer aAdduct = null;
        double aMbYz = 0.0;
        double aDeltaMass = 0.0;
        double aRetentiontime = 0.0;
        String aMetaboliteId = "";
        String aTestBaseFileName = "";
        int aSearchIndex = -1;
        int arowIndex = -1;

        try {

            aResultSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResult(theProfileNo, isSelected);

            Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
            while (aResultSet.next()) {

                int aSelectedIndex = aResultSet.getInt("IS_SELECTED_RESULT");
                // Results marked -1 have no selection and produce no row.
                if (aSelectedIndex == -1) {
                    continue;
                }
                int aOffSet = aResultSet.getInt("OFFSET");
                int aTotalBytes = aResultSet.getInt("TOTALBYTES");

                List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 0);

                List aMETABOLITENO_LIST = (List) aResultList.get(0);
                List aTHEORETICALMBYZ_LIST = (List) aResultList.get(1);
                List aDELTAMASS_LIST = (List) aResultList.get(2);
                List aINDEX_VALUE_LIST = (List) aResultList.get(3);

                // The stored selection is an index value, which becomes a list position when it
                // appears in INDEX_VALUE_LIST; otherwise it is used as a position directly. The
                // position must be within range for the metabolite and delta-mass lists.
                if (aINDEX_VALUE_LIST.contains(aSelectedIndex)) {
                    aSelectedIndex = aINDEX_VALUE_LIST.indexOf(aSelectedIndex);
                }

                aMetaboliteNo = new Integer(aMETABOLITENO_LIST.get(aSelectedIndex).toString());
                // Caches metabolite info per call, so repeated metabolites are looked up once.
                MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
                if (aMetaboliteInfo == null) {
                    aMetaboliteInfo = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aMetaboliteNo);
                    aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
                }

                Vector aRowVector = new Vector();


                aAdductStr = aResultSet.getString("ADDUCT");
                achargeState = aResultSet.getInt("CHARGE_STATE");
                aComposition = aMetaboliteInfo.getComposition();

                aTestBaseFileName = aResultSet.getString("PEAKLIST_NAME");
                achargeState = aResultSet.getInt("CHARGE_STATE");
                aRetentiontime = aResultSet.getDouble("RETENTION_TIME");
                aMbYz = aResultSet.getDouble("MBYZ");
                aDeltaMass = new Double(aDELTAMASS_LIST.get(aSelectedIndex).toString());
                aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
                aSearchIndex = aSelectedIndex;
                // The first occurrence of the adduct marker is replaced by the composition, and
                // only one character after it is dropped. So the marker must be a single
                // character. With marker M, "[M+H]+" and "C6H12O6" give "[C6H12O6+H]+".
                if (aAdductStr.length() > 0) {
                    int aMIndex = aAdductStr.indexOf(MenuBundle.getValue(
                            "ADUUCT_M_CHARACTER"));
                    if (aMIndex != -1) {
                        aAdduct = new StringBuffer(aAdductStr);
                        aNewComposition = aAdduct.substring(0, aMIndex)
                                + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
                        aAdduct = null;

                    } else {
                        aNewComposition = aComposition;
                    }

                } else {
                    aNewComposition = aComposition;
                }

                Iterator aBaseFileNameListIterator = aBaseFileNameList.iterator();
                int aselectedindexCount = -1;
                List aCountList = new ArrayList();

                int aindex = 0;
                // The match uses exact double equality. aindex ends at the last matching position
                // and stays 0 when nothing matches.
                for (int k = 0; k < aMZList.size(); k++) {
                    if (new Double(aMZList.get(k).toString()).doubleValue() == aMbYz) {
                        aCountList.add(k);
                        aindex = k;
                    }
                }

                // several peaks share this m/z: pick the one matching the intensity
                if (aCountList.size() > 1) {
                    // The intensity is searched across the whole intensity list, not just the
                    // matched positions. It must equal the stored value exactly.
                    aindex = aIntensityList.indexOf(aResultSet.getDouble("INTENSITY"));
                }
                // The row-index, m/z and intensity lists are parallel, so one position addresses
                // all three.
                arowIndex = (Integer) aRowIndexList.get(aindex);

                // PEAKLIST_NAME must equal a raw data file name from the parent peak list.
                aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get(aTestBaseFileName);
                ChromatographicPeak aPeak = aPeakList.getRow(arowIndex).getPeak(aRawDataFile);
                MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo) aMetaboliteNoAbbrClassMap.get(aMetaboliteNo);
                // Column order is fixed at 20 entries and matches the MS/MS layout. Column 16 is
                // false here, and columns 12 and 20 are blank placeholders.
                aRowVector.add(aPeak.getCIDValue());
                aRowVector.add(aDecimalFormat.format(aPeakList.getRow(arowIndex).getCorrectedRT()));
                aRowVector.add(aDecimalFormat.format(aRetentiontime));
                aRowVector.add(aDecimalFormat.format(aMbYz));

                aRowVector.add(aDecimalFormat.format(aDeltaMass));
                aRowVector.add(aMetaboliteAbbrClassInfo.getKingdom());
                aRowVector.add(aMetaboliteAbbrClassInfo.getSuperClass());
                aRowVector.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
                aRowVector.add(aMetaboliteAbbrClassInfo.getSubClass());
                aRowVector.add(aMetaboliteAbbrClassInfo.getAbbreviation());

                // The charge state is shown as a superscript in an HTML table cell.
                aRowVector.add("<html>" + aNewComposition + "<sup> " + achargeState + "</sup></html>");
                aRowVector.add("");

                aRowVector.add(aMetaboliteId);
                aRowVector.add(aMetaboliteNo);
                aRowVector.add(theProfileNo);
                aRowVector.add(isMSMSSearchResults);
                aRowVector.add(arowIndex);
                aRowVector.add(aTestBaseFileName);

                aRowVector.add(aSearchIndex);
                aRowVector.add("");

                if (!aRowVector.isEmpty()) {
                    aDataVector.add(aRowVector);
                }
            }
            aResultSet.close();
            return aDataVector;
        } catch (SQLException theException) {
            // Rows already added are still returned.
            theException.printStackTrace();
        }

        return aDataVector;
    }

    /**
     * Returns a flat vector of 20 fields per peak whose child profiles include the given MS/MS
     * profile.
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo, int theParentProfileNo, int theMSMSCidProfNo, String theFileType) {

        int aPeakListRowIndex = -1;
        int aRowIndex = -1;

        int aMIndex = -1;
        Vector aDataVector = new Vector();
        String aAdductStr = "";
        String aStartStr = "";
        String aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LCMSRawDataFile aRawDataFile = null;
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        int aParentPeakListID = 0;
        PeakList aPeakList = null;
        // An LCMS peak list comes from the parent profile. Otherwise the parent is a PCA profile,
        // and its aligned peak list is read from file.
        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        } else {

            int aPCAProfileNo = theParentProfileNo;

            aParentPeakListID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
            int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aParentPeakListID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            try {
                aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID + "");
            } catch (IOException theEx) {
                // On a read failure the peak list stays null.
                theEx.printStackTrace();
            }

        }
        Map aMetaboliteNoAbbrClassMap = PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP;

        boolean isSelected = true;
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
            aRawDataFile = null;
        }

        ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAverageMSMSChildProfileNoForCIDList(theMSMSCidProfNo);

        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        List aRowIndexList = aProfileDetails.getRowIndexList();
        List aMByZList = aProfileDetails.getMByZList();
        List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();
        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();


        Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

        int aCount = 0;
        //populate the peak list table data
        for (int i = 0; i < aMByZList.size(); i++) {
            // The MS/MS profile lists are parallel by i. Only entries with at least one matched
            // MS/MS data file are considered.
            int aMatchedMSMSDataFileCount = (Integer) aMatchedMSMSDataFileCountList.get(i);

            if (aMatchedMSMSDataFileCount > 0) {

                String aBaseFileName = (String) aBaseFileNameList.get(i);

                aRowIndex = (Integer) aRowIndexList.get(i);


                LCMSRawDataFile aRawDataFile1 = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get(aBaseFileName);
                ChromatographicPeak aPeak = aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
                List aParticularMZChildList = aPeak.getChildAndExternalChildProfileNoList();

                List aAveregeSearchedMSMSProfileForCidList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAverageMSMSChildProfileNoForCIDList(theMSMSCidProfNo);
                // only the first matched peak also gets the averaged MS/MS child profiles
                if (aCount == 0) {
                    System.out.println("aAveregeSearchedMSMSProfileForCidList : " + aAveregeSearchedMSMSProfileForCidList);
                    if (aAveregeSearchedMSMSProfileForCidList.size() > 0) {
                        if (aParticularMZChildList == null) {
                            aParticularMZChildList = new ArrayList();
                        }
                        aParticularMZChildList.addAll(aAveregeSearchedMSMSProfileForCidList);
                    }
                }

                aCount++;
                System.out.println("count =0   aAveregeSearchedMSMSProfileForCidList : " + aAveregeSearchedMSMSProfileForCidList);
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        int aMSMSProfileNo = (Integer) aParticularMZChildList.get(j);
                        if (aMSMSProfileNo == theMSMSProfileNo) {

                            try {
                                // Only the first selected search row is used.
                                ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo, isSelected);
                                if (aRs.next()) {

                                    int aMetaboliteNo = aRs.getInt("METABOLITENO");
                                    MetaboliteInfo aMetaboliteInfoObj = aMetabolite_No_Info_Map.get(aMetaboliteNo);
                                    if (aMetaboliteInfoObj == null) {
                                        aMetaboliteInfoObj = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aMetaboliteNo);
                                        aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfoObj);
                                    }

                                    // Each match appends 20 fields to this flat vector, in the
                                    // same column order as the MS search rows. Readers must step
                                    // through it in blocks of 20.
                                    aDataVector.add(aPeak.getCIDValue());
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRT()));
                                    aDataVector.add(aDecimalFormat.format((Double) aRetentionTimeList.get(i)));

                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));

                                    String aComosition = aMetaboliteInfoObj.getComposition();
                                    MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo) aMetaboliteNoAbbrClassMap.get(aMetaboliteNo);
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getKingdom());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getSuperClass());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getSubClass());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getAbbreviation());
                                    aDataVector.add(aComosition);

                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));

                                    aDataVector.add(aMetaboliteInfoObj.getMetaboliteID());
                                    aDataVector.add(aMetaboliteNo);

                                    aDataVector.add(theMSMSProfileNo);
                                    // Marks the row as an MS/MS result, unlike the false flag in
                                    // MS rows.
                                    aDataVector.add(true);
                                    aDataVector.add(aRowIndex);
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aRs.getInt("INDEX_VALUE"));
                                    // Fragment pattern scores are keyed by fragment number. The
                                    // score of the best fragment is shown, blank when it is
                                    // missing or zero.
                                    Map<Integer, Double> aFragmentNoScoreMap = (Map<Integer, Double>) aRs.getObject("FRAGMENTNO_PATTERN_SCORE");
                                    int aFragmentNoForMaxValue = aRs.getInt("FRAGMENT_NO");
                                    if (aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() && aFragmentNoScoreMap.containsKey(aFragmentNoForMaxValue)) {
                                        if (aFragmentNoScoreMap.get(aFragmentNoForMaxValue) == 0.0D) {
                                            aDataVector.add("");
                                        } else {
                                            aDataVector.add(aDecimalFormat.format(aFragmentNoScoreMap.get(aFragmentNoForMaxValue)));
                                        }
                                    } else {
                                        aDataVector.add("");
                                    }

                                    // The result set is closed only when a row was read.
                                    aRs.close();
                                }
                            } catch (Exception theException) {
                                // A failure for this child profile is printed, and the loop moves
                                // on to the remaining children.
                                theException.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return aDataVector;
    }
}
