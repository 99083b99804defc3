package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.utility.ScanUtils;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches MSMS profiles to LCMS peak-list peaks, copies them as child profiles, and rebuilds raw
 * data files from stored scan profiles.
 */
public class LCMSDataAnalysisManager implements Runnable {

    protected TopFrame itsTopFrame;

    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

    /**
     * Incremented each time matchMSMSProfiles fails with an exception.
     */
    private int itsPeakListMZIndex = 0;

    //Per peak list, pairs of source MSMS profile number and copied profile number
    private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;

    //Pairs of source MSMS profile number and copied profile number
    private List<List<Integer>> itsMSMSProfileNoList = null;

    /**
     * Last profile number given to a copy; stays -1 until a copy is made.
     */
    private int itsMaxNodeValue = -1;

    /**
     * Keyed by MSMS profile number; each value holds the ProfileDetails and the bytes to read from
     * its scan details. Null turns caching off in matchMSMSProfileForRTAlignment.
     */
    private Map itsMSMSProfileDetailMap = null;

    /**
     * Follows child-to-parent links until it reaches a number that is not itself a key, and
     * returns that number. theChildRowNumber must be a key, or unboxing the missing value throws
     * NullPointerException. A cycle in the map recurses until the stack overflows.
     */
    private int getRootParentRecursively(Integer theChildRowNumber,Map<Integer,Integer> theSameGroupCIDValueMap){
        int aParentNumber = -1;
        aParentNumber =  theSameGroupCIDValueMap.get(theChildRowNumber);
            if(theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
                aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
                if(!theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
                    return aParentNumber;
                }  
            }
        return aParentNumber;
        
    }
    
    /**
     * For each m/z in theMZList, matches against the peak of the row at the same index in
     * theRowIndexList. theAdductList and theRowIndexList are read by that index and must be at
     * least as long as theMZList. An MSMS profile is copied as a child of theParentProfileNo when
     * its retention time lies in the peak's raw RT range and its precursor fits the m/z tolerance.
     * Each source/copy pair is appended to itsMSMSProfileNoList, which must be non-null.
     */
    private void matchMSMSProfiles(int theParentProfileNo, String theParentName, PeakList theParentPeakList, Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList, List theMatchedMSMSFileDataCountList, List theAdductList,List theRowIndexList) {
        try {
            // With an empty map nothing is appended to theMatchedMSMSFileDataCountList, not even
            // zeros.
            if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
                int aCurrentProfileNumber = -1;
                // Not reset per m/z entry, so the consecutive-profile rule compares against the
                // last match of any earlier entry too. Stays -1 before any match.
                int aLastProfileNumber = -1;
                Iterator aRetentionTimeIterator = null;
                int aLastProfileNoAdded = theParentProfileNo;
                int aMatchedMSMSDataFileCount = 0;
                double aMZ = 0;
                double aPrecursorMZ = 0;
                double aMinRT = 0;
                double aMaxRT = 0;
                double aRetentionTime = 0;
                double aErrorTol = itsLCMSDataAnalysisParameter.getMzTolerance();
                String aAdduct = "";
                List aChildProfileNoList = null;
                List aProfileNoPrecurserMZList = null;
                PeakListRow aPeakListRow = null;
                ChromatographicPeak aPeak = null;
                List<Integer>  aProfileNosList = null; 
                for (int i = 0; i < theMZList.size(); i++) {
                    aPeakListRow = null;
                    aPeak = null;
                    aChildProfileNoList = new ArrayList();
                    aMatchedMSMSDataFileCount = 0;
                    aMZ = (Double) theMZList.get(i);
                    // The NOT_AVAILABLE label is passed on as an empty adduct.
                    if(((String)theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))){
                        aAdduct="";
                    } else{
                        aAdduct=((String)theAdductList.get(i)).trim();
                    }
                    aPeakListRow = theParentPeakList.getRow((Integer)theRowIndexList.get(i));
                    if(aPeakListRow != null){
                        // Only the peak of the row's first raw data file is matched.
                        aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
                    }
                    if(aPeak != null){
                        aMinRT = aPeak.getRawDataPointsRTRange().getMin();
                        aMaxRT = aPeak.getRawDataPointsRTRange().getMax();
                        aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
                        while(aRetentionTimeIterator.hasNext()){
                            aRetentionTime = (Double) aRetentionTimeIterator.next();
                            if(aRetentionTime>=aMinRT && aRetentionTime<=aMaxRT){
                                // Each value list holds the source MSMS profile number at index 0
                                // as an Integer and the precursor m/z at index 1 as a Float. Other
                                // types fail the casts.
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float)aProfileNoPrecurserMZList.get(1);
                                // The tolerance window is open at both ends. Example: m/z 500.25
                                // with tolerance 0.01 accepts a precursor strictly between 500.24
                                // and 500.26.
                                if ((aMZ - aErrorTol) < aPrecursorMZ && (aMZ + aErrorTol)>aPrecursorMZ) {
                                aMatchedMSMSDataFileCount++;
                                // Copy numbers count up from theParentProfileNo and are not reset
                                // per m/z entry. Every child of this parent gets a distinct
                                // number: parent+1, parent+2 and so on.
                                aLastProfileNoAdded++;
                                itsMaxNodeValue=aLastProfileNoAdded;
                                aLastProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                //Copying Profile for Peaklist Row from MSMS Profile
                                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0),aLastProfileNoAdded,theParentProfileNo,theParentName,getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getName()),aAdduct,false,aPeak.getBaseMzForMSMSPrecursor(),aPeakListRow.getRawDataFiles()[0].getName(),17,MenuBundle.getValue("LCMS_PEAK_LIST"),aPeak.getCharge());
                                aChildProfileNoList.add(aLastProfileNoAdded);
                                aProfileNosList = new ArrayList();
                                aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                aProfileNosList.add(aLastProfileNoAdded);
                                itsMSMSProfileNoList.add(aProfileNosList); 
                                }
                                aProfileNoPrecurserMZList = null;
                            } else if(aRetentionTime>aMaxRT){
                                //Beyond the peak's RT range only consecutive MSMS profiles are matched
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float)aProfileNoPrecurserMZList.get(1);
                                aCurrentProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                // Beyond the range, aLastProfileNumber moves only on a match. A
                                // consecutive profile whose precursor misses does not end the run
                                // at once; the next profile then breaks it. Example: last matched
                                // 40, profile 41 misses, 42 differs by 2 and breaks.
                                if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
                                    if (((aMZ - aErrorTol) < aPrecursorMZ) && ((aMZ + aErrorTol) > aPrecursorMZ)) {
                                        aMatchedMSMSDataFileCount++;
                                        aLastProfileNoAdded++;
                                        itsMaxNodeValue=aLastProfileNoAdded;
                                        aLastProfileNumber = aCurrentProfileNumber;
                                        //Copying Profile for Peaklist Row from MSMS Profile
                                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0), aLastProfileNoAdded,theParentProfileNo,theParentName,getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getName()),aAdduct,false,aPeak.getBaseMzForMSMSPrecursor(),aPeakListRow.getRawDataFiles()[0].getName(),17,MenuBundle.getValue("LCMS_PEAK_LIST"),aPeak.getCharge());
                                        aChildProfileNoList.add(aLastProfileNoAdded);
                                        aProfileNosList = new ArrayList();
                                        aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                        aProfileNosList.add(aLastProfileNoAdded);
                                        itsMSMSProfileNoList.add(aProfileNosList); 
                                    }
                                } else {
                                    break;
                                }
                                aProfileNoPrecurserMZList = null;
                            }
                        }
                    if(aMatchedMSMSDataFileCount > 0){
                        aPeak.setMatchedMSMSDataFileCount(aMatchedMSMSDataFileCount);
                        aPeakListRow.setNoOfMSMS(aMatchedMSMSDataFileCount);
                        aPeak.setChildProfileNoList(aChildProfileNoList);
                        }
                    }
                    // One count is added per m/z entry, zero included, so the list stays
                    // index-aligned with theMZList unless an exception ends the loop early.
                    theMatchedMSMSFileDataCountList.add(aMatchedMSMSDataFileCount);
                    aChildProfileNoList = null;
                }
            }
        } catch (Exception theException) {
            // An exception stops the whole loop, so later m/z entries get no count and no copies.
            itsPeakListMZIndex++;
            theException.printStackTrace();
        }
    }
    
    /**
     * Copies again the child profiles found on the first peak of each combined-list row, numbered
     * from theParentProfileNo + 1. Source/copy pairs are recorded per base file name in
     * itsPeakListNameMSMSProfileNoListMap, which must be non-null. aRowIndex indexes both the
     * combined list and theRowIndexList, so theRowIndexList needs at least as many entries as the
     * combined list has rows.
     */
    private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName, PeakList thePeakList,List theMatchedMSMSDataFileCountList,List theRowIndexList, List theBaseFileNameList, boolean isFillGapOptionSelected,PeakList theCombinedPeakList){
        try{
            int aMatchedMSMSDataFileCount = 0;
            int aMSMSProfileNo = 0;
            int aLastProfileNoAdded = theParentProfileNo;
            List aPreviousChildProfileNoList = null;
            List<List<Integer>> aMSMSProfileNoList = null;
            List<Integer> aProfileNosList = null; 
            String aBaseFileName = "";
            Map<String,List<Integer>> aBaseFileAndMSMSProfileNoListMap = new LinkedHashMap();
            LCMSRawDataFile aRawDataFile = null;
            ChromatographicPeak aPeak = null;
            if(theMatchedMSMSDataFileCountList.size() > 0){
                List<Integer> aExternalMSMSProfileNoList = new ArrayList<Integer>() ;
                Map<String,List<Integer>> aBaseFileAndExternalMSMSProfileNoListMap = new HashMap<String,List<Integer>>() ; 
                for(int aRowIndex = 0; aRowIndex < theCombinedPeakList.getNumberOfRows(); aRowIndex++){
                    ChromatographicPeak aSinglePeakformRow = theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
                    aBaseFileName = theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getName();
                    aPeak = thePeakList.getPeak((Integer)theRowIndexList.get(aRowIndex),theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
                    if (aSinglePeakformRow != null) {
                        int aMSMSCount = aSinglePeakformRow.getMatchedMSMSDataFileCount();
                        if (aMSMSCount > 0) {
                            aPreviousChildProfileNoList = aSinglePeakformRow.getChildProfileNoList();
                            if (aPreviousChildProfileNoList != null) {
                                List aChildProfileNoList = new ArrayList();
                                for (int j = 0; j < aPreviousChildProfileNoList.size(); j++) {
                                    aMSMSProfileNo = (Integer) aPreviousChildProfileNoList.get(j);
                                    aLastProfileNoAdded++;
                                    itsMaxNodeValue = aLastProfileNoAdded;
                                    //Copying Profile for Peaklist Row from MSMS Profile
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo, aLastProfileNoAdded,theParentProfileNo,theParentName, 255,"",true,0,"",17,MenuBundle.getValue("LCMS_PEAK_LIST"),aSinglePeakformRow.getCharge());
                                    aChildProfileNoList.add(aLastProfileNoAdded);
                                    aProfileNosList = new ArrayList();
                                    aMSMSProfileNoList = (List<List<Integer>>) itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);  
                                    if(aMSMSProfileNoList  == null){
                                        aMSMSProfileNoList = new ArrayList();
                                    }
                                    aProfileNosList.add(aMSMSProfileNo);
                                    aProfileNosList.add(aLastProfileNoAdded);
                                    aMSMSProfileNoList.add(aProfileNosList); 
                                    itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName,aMSMSProfileNoList) ;
                                    // Details are cached only when both reads return non-null, so
                                    // a failed read is tried again for a later copy of the same
                                    // profile. A null itsMSMSProfileDetailMap turns caching off.
                                    if (isFillGapOptionSelected && itsMSMSProfileDetailMap != null && !itsMSMSProfileDetailMap.containsKey(aMSMSProfileNo)) {
                                        List aProfileDetailList = new ArrayList();
                                        String aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aBaseFileName.trim(), 17) + "";
                                        ProfileDetails aProfileDetails = Utility.readLCMSProfileDetails(aMSMSProfileNo, aPeakListFolderName + "");
                                        ProfileScanDetails aProfileScanDetails = Utility.getProfileScanDetailsObj(aMSMSProfileNo, itsLCMSDataAnalysisParameter.isPeakAlignment(), false);
                                        if (aProfileDetails != null && aProfileScanDetails != null) {
                                            aProfileDetailList.add(aProfileDetails);
                                            aProfileDetailList.add(aProfileScanDetails.getProfileDetailsBytesToRead());
                                            itsMSMSProfileDetailMap.put(aMSMSProfileNo, aProfileDetailList);
                                        }
                                    }
                                }
                                //For Peak Alignment 
                                if(aChildProfileNoList.size() > 0){
                                    // The aligned peak takes the copies only when m/z and RT are
                                    // exactly equal and the base file matches. Any other case
                                    // files them as external profiles of that base file.
                                    if(aPeak!=null && (aPeak.getMZ()== aSinglePeakformRow.getMZ() && aPeak.getRT()== aSinglePeakformRow.getRT() && aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName()))){
                                      aPeak.setChildProfileNoList(aChildProfileNoList);
                                    }else if(!aBaseFileAndExternalMSMSProfileNoListMap.containsKey(aBaseFileName)){
                                        aExternalMSMSProfileNoList = new ArrayList();
                                        aExternalMSMSProfileNoList.addAll(aChildProfileNoList);
                                        aBaseFileAndExternalMSMSProfileNoListMap.put(aBaseFileName, aExternalMSMSProfileNoList);
                                    }else{
                                        //Append to the external list already kept for this base file
                                        aExternalMSMSProfileNoList = aBaseFileAndExternalMSMSProfileNoListMap.get(aBaseFileName);
                                        aExternalMSMSProfileNoList.addAll(aChildProfileNoList);
                                    
                                    }
                                } 
                            }
                        }
                    }
                }
                Iterator<String> aMapKeySetIterator = aBaseFileAndExternalMSMSProfileNoListMap.keySet().iterator() ;
                while(aMapKeySetIterator.hasNext()){
                    String aBasefileName = aMapKeySetIterator.next() ;
                    aExternalMSMSProfileNoList = aBaseFileAndExternalMSMSProfileNoListMap.get(aBasefileName) ;
                    int aTotalMSMSCount = 0;
                    // Only the row at the first entry of theRowIndexList gets external lists and
                    // the MSMS total.
                    for(int aPeakIndex = 0; aPeakIndex < thePeakList.getRow(Integer.parseInt(theRowIndexList.get(0).toString())).getPeaks().length; aPeakIndex++){
                       aPeak  = thePeakList.getRow(Integer.parseInt(theRowIndexList.get(0).toString())).getPeaks()[aPeakIndex];
                       if(aPeak!=null){
                           if(aPeak.getBaseFileName().equals(aBasefileName)){
                                aPeak.setExternalMSMSProfileNoList(aExternalMSMSProfileNoList);
                           }
                           // The total is recounted over all peaks for each base file, so the last
                           // pass covers every external list set so far.
                           if(aPeak.getChildAndExternalChildProfileNoList() != null){
                              aTotalMSMSCount = aTotalMSMSCount + aPeak.getChildAndExternalChildProfileNoList().size();
                           }
                       }
                    }
                    // A zero total leaves the row's earlier MSMS count unchanged.
                    if(aTotalMSMSCount != 0 ){
                        thePeakList.getRow(Integer.parseInt(theRowIndexList.get(0).toString())).setNoOfMSMS(aTotalMSMSCount); 
                    }  
                }
                aBaseFileAndExternalMSMSProfileNoListMap = null ;
                aExternalMSMSProfileNoList = null ;
            }
        }catch(Exception Ex){
            Ex.printStackTrace();
        }
    }

    /**
     * Builds a raw data file from every scan profile under the selected profile's parent name,
     * keeping only scans at the configured MS level. Returns null if anything outside the per-scan
     * handling fails.
     */
    public LCMSRawDataFile createRawDataFile(int theSelectedProfileNo) {
        LCMSRawDataFile aFinalRawDataFile = null;
        DecimalFormat aFormat = new DecimalFormat("0.####");
        try {
            String aProfileName=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
            LCMSRawDataFile aRawDataFileImpl=new LCMSRawDataFile(aProfileName);
            List aScanNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
            for (int i = 0; i < aScanNoList.size(); i++) {
                DefaultParameter aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer) aScanNoList.get(i));
                List aScanAndParentScanForProfile = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer) aScanNoList.get(i));
                List aProfileInfo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer) aScanNoList.get(i));
                List aMBYZList = (List) aProfileInfo.get(0);
                List aIntensityList = (List) aProfileInfo.get(1);
                try {
                    int aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
                    int aMSLevel = aDefaultParameter.getMSLevel();
                    if (aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel()) {
                        double aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
                        // Rounds to at most four decimals, e.g. 12.345678 becomes 12.3457.
                        aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                        int aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                        SimpleScan buildingScan = new SimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan, 0d, 0, null, new DataPoint[0], false);
                        buildingScan.setPrecursorMZ(aDefaultParameter.getPrecursorMbyZ());
                        buildingScan.setPrecursorCharge(aDefaultParameter.getSelChargeState());
                        DataPoint completeDataPoints[] = new DataPoint[aMBYZList.size()];
                        for (int j = 0; j < aMBYZList.size(); j++) {
                            // The m/z and intensity lists are read by the same index, so the
                            // intensity list must be at least as long.
                            completeDataPoints[j] = new SimpleDataPoint((Double) aMBYZList.get(j), (Double) aIntensityList.get(j));
                        }
                        boolean centroided = ScanUtils.isCentroided(completeDataPoints);
                        buildingScan.setCentroided(centroided);
                        // Zero-intensity points are dropped only after the centroid check, which
                        // sees the full spectrum.
                        DataPoint[] optimizedDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
                        buildingScan.setDataPoints(optimizedDataPoints);
                        // Spectrum type 1 marks profile data; every other value is treated as not
                        // profile.
                        if (aDefaultParameter.getSpectrumType() == 1) {
                            buildingScan.setIsProfileData(true);
                        } else {
                            buildingScan.setIsProfileData(false);
                        }
                        aRawDataFileImpl.addScan(buildingScan);
                        aScanAndParentScanForProfile = null;
                        aMBYZList = null;
                        aIntensityList = null;
                        buildingScan = null;
                        completeDataPoints = null;
                        optimizedDataPoints = null;
                        aDefaultParameter = null;
                        aProfileInfo = null;
                    }
                } catch (Exception Ex) {
                    // A failure in one scan skips only that scan; the rest are still added.
                    continue;
                }
            }
            aFinalRawDataFile = aRawDataFileImpl.finishWriting();
            aRawDataFileImpl = null;
            aScanNoList = null;
        } catch (Exception Ex) {
        }
        return aFinalRawDataFile;
    }
}
