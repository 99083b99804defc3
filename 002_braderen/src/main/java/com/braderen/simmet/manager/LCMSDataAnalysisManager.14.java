package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * itsErrorProfileOrPeakList gathers failed profiles or peak lists, and showErrorLog is called
 * whenever it is non-empty after a run.
 */
public class LCMSDataAnalysisManager implements Runnable {
    protected TopFrame itsTopFrame;
    private SMProgressBarDlg itsSMProgressBarDlg;
    private LCMSModule itsLCMSModule;
    private int itsLCMSDataAnalysisType;
    private boolean itsIsTreeLoadingRequiredAfterStop = false;
    private List itsErrorProfileOrPeakList = new ArrayList();

    private Double getAverageNormalizeResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {

        double aAverageNormalizeResponse = 0.0;
        int aCounter = 0;
        double aTotalNormalizedResponse = 0.0;
        String aDataFileName = null;
        ChromatographicPeak aPeak = null;
        for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
            aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();
            // Only files named in the list count. Listed files without a peak are skipped and do
            // not add to the divisor.
            if (thePeakListNamesList.contains(aDataFileName)) {
                aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
                if (aPeak == null) {
                    continue;
                } else {
                    aTotalNormalizedResponse += aPeak.getNormalizationResultInfo().getNormalizedResponse();
                    aCounter++;
                }
            }
            // The division runs on every pass, so the value returned is the one after the last
            // file. The int counter widens to double, so if no listed file has a peak this gives
            // 0.0 / 0 = NaN. With no raw data files the loop never runs and 0.0 is returned.
            // Example: listed peaks of 2.0 and 4.0 give 3.0.
            aAverageNormalizeResponse = aTotalNormalizedResponse / aCounter;
        }
        return aAverageNormalizeResponse;
    }

    private Double getAverageResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {

        double aAverageResponse = 0.0;
        int aCounter = 0;
        double aTotalResponse = 0.0;
        String aDataFileName = null;
        ChromatographicPeak aPeak = null;
        for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
            aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();
            if (thePeakListNamesList.contains(aDataFileName)) {
                System.out.println("Yes Contains ========================");
                aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
                if (aPeak == null) {
                    continue;
                } else {
                    aTotalResponse += aPeak.getNormalizationResultInfo().getObservedResponse();
                    aCounter++;
                    System.out.println("aTotalResponse : " + aTotalResponse + "-----------" + "aCounter : " + aCounter);
                }
            }
            // Same rule as the normalized average: the value after the last file is returned, NaN
            // when no listed file has a peak, and 0.0 when the row has no raw data files.
            aAverageResponse = aTotalResponse / aCounter;
        }
        System.out.println("aAverageResponse : " + aAverageResponse);
        return aAverageResponse;
    }

    /**
     * Column 17 holds the peak list file name and column 12 the metabolite ID. A metabolite is
     * kept for a peak list only if no other peak list has it. Example: A has m1 and m2, B has m2,
     * giving A -> [m1] with no entry for B. Repeats within one peak list are added once per row,
     * and peak lists with no unique metabolite get no key. On an exception the map built so far is
     * returned.
     */
    private Map getUniqueMetabolitesListPerPeaklistMap(Vector theDataVector) {
        Map aAllMetabolitesListPerPeaklistMap = new LinkedHashMap();
        Map aUniqueMetabolitesListPerPeaklistMap = new LinkedHashMap();
        try {

            //Iterate all data vector and collect Metabolites for each peaklist
            for (int i = 0; i < theDataVector.size(); i++) {

                Vector aRowVector = (Vector) theDataVector.get(i);
                String aPeakListFileName = aRowVector.get(17).toString();

                String aMetaboliteID = aRowVector.get(12).toString();

                if (aAllMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    List aMetaboliteIDList = (List) aAllMetabolitesListPerPeaklistMap.get(aPeakListFileName);
                    aMetaboliteIDList.add(aMetaboliteID);
                } else {
                    List aMetaboliteIDList = new ArrayList();
                    aMetaboliteIDList.add(aMetaboliteID);
                    aAllMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
                }

            }

            //Iterate map of metabolites per peaklist
            Iterator aIterator = aAllMetabolitesListPerPeaklistMap.keySet().iterator();
            while (aIterator.hasNext()) {
                String aFileName = aIterator.next().toString();
                List list = (List) aAllMetabolitesListPerPeaklistMap.get(aFileName);
            }


            //create list of Unique Metabolites per peaklist
            for (int i = 0; i < theDataVector.size(); i++) {

                Vector aRowVector = (Vector) theDataVector.get(i);
                String aPeakListFileName = aRowVector.get(17).toString();
                String aMetaboliteID = aRowVector.get(12).toString();

                if (aUniqueMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aMetaboliteIDList = (List) aUniqueMetabolitesListPerPeaklistMap.get(aPeakListFileName);
                        aMetaboliteIDList.add(aMetaboliteID);
                    }
                } else {
                    boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aMetaboliteIDList = new ArrayList();
                        aMetaboliteIDList.add(aMetaboliteID);
                        aUniqueMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
                    }
                }
            }

            //Iterate map of unique metabolites per peaklist
            Iterator aSecondIterator = aUniqueMetabolitesListPerPeaklistMap.keySet().iterator();
            while (aSecondIterator.hasNext()) {
                String aFileName = aSecondIterator.next().toString();
                List list = (List) aUniqueMetabolitesListPerPeaklistMap.get(aFileName);
            }
            return aUniqueMetabolitesListPerPeaklistMap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aUniqueMetabolitesListPerPeaklistMap;
    }

    /**
     * Returns true when no peak list other than thePeaklistName holds the ID. On an exception the
     * value reached so far is returned.
     */
    private boolean isUniqueMetaboliteIDForPeaklist(String thePeaklistName, String theMetaboliteID, Map theAllMetabolitesListPerPeaklistMap) {
        boolean isUnique = true;
        try {

            Iterator aIterator = theAllMetabolitesListPerPeaklistMap.keySet().iterator();
            while (aIterator.hasNext()) {
                String aFileName = aIterator.next().toString();
                if (aFileName.equals(thePeaklistName)) {
                    continue;
                }
                if (theAllMetabolitesListPerPeaklistMap.containsKey(aFileName)) {
                    List aMetIDList = (List) theAllMetabolitesListPerPeaklistMap.get(aFileName);
                    if (aMetIDList == null) {
                        continue;
                    }
                    if (aMetIDList.contains(theMetaboliteID)) {
                        isUnique = false;
                        break;
                    }
                }
            }
            return isUnique;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUnique;
    }

    /**
     * Copies hit counts from every searched child profile onto the peaks and rows of the parent
     * peak list, then saves the list and updates the MS search column. Returns without change when
     * the peak list is not found.
     */
    public void updateNoOfHitsOnPeakListPanel(int theCompoundIDsProfileNo, int theProfileNo) {
        try {
            //Get searched child profile numbers
            List aCIDProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAllMSSearchedChildProfileNoList(theCompoundIDsProfileNo);
            int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
            PeakList aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
            if (aPeakList != null) {
                Map aFileNameRawDataFileObjMap = new LinkedHashMap();
                LCMSRawDataFile aRawDataFile = null;
                //Map file names to raw data files
                for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
                    aRawDataFile = aPeakList.getRawDataFiles()[i];
                    aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
                }
                int aCIDProfileNo = 0;
                String aBaseFileName = "";
                ProfileDetails aProfileDetails = null;
                aRawDataFile = null;
                ChromatographicPeak aPeak = null;
                for (int i = 0; i < aCIDProfileNoList.size(); i++) {
                    aCIDProfileNo = (Integer) aCIDProfileNoList.get(i);
                    aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aCIDProfileNo);
                    List aRowIndexList = aProfileDetails.getRowIndexList();
                    List aNoOfHitsList = aProfileDetails.getNoOfHitsList();
                    List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
                    // The row index, hit count and base file name lists are read in parallel by
                    // position j.
                    for (int j = 0; j < aRowIndexList.size(); j++) {
                        aBaseFileName = (String) aBaseFileNameList.get(j);
                        aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get(aBaseFileName);
                        aPeak = aPeakList.getRow((Integer) aRowIndexList.get(j)).getPeak(aRawDataFile);
                        if (aPeak != null) {
                            aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                        // For a profile-type parent each entry sets its row count directly, so
                        // when two entries share a row the later entry wins.
                        if (aPeakListParentType.equals("ProfileType")) {
                            aPeakList.getRow((Integer) aRowIndexList.get(j)).setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                    }
                    // For a peak-list-type parent only the row at the first index is set, to the
                    // largest hit count. An empty hit list makes Collections.max throw, and the
                    // outer catch then skips the save below.
                    if (aPeakListParentType.equals("PeakListType")) {
                        aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHits((Integer) Collections.max(aNoOfHitsList));
                    }
                }
                itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
                itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);
                aPeakList = null;
            } else {
                return;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Keeps one row per compound ID and search status: the highest probability score for
     * searched rows, otherwise the lowest delta mass.
     */
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector) {
        Vector aFinalDataVector = null;
        int aCIDCloumnIndex = 0;
        int aDeltaMassColumndIndex = 4;
        int aProbablityScoreColumndIndex = 11;
        int aMSMSMSearchStatusColumndIndex = 15;
        //Sort data vector on the CID column
        Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
        aFinalDataVector = new Vector();
        int aFinalRowToPickIndex;
        Vector aFinalRowToPick;
        int aCurrentRowCID;
        int aFinalRowToPickCID;
        boolean aCurrentRowMSMSMSearchStatus, aFinalRowToPickMSMSMSearchStatus;
        boolean isToAddedData = true;
        int tempCID = -1;
        String fileName = "";
        int rowIndex = -1;
        for (int i = 0; i < aSortedOnCIDVector.size(); i++) {
            aFinalRowToPickIndex = i;
            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
            int j = 0;
            // Rows stay in one run only while both compound ID and search status match the current
            // pick; the sort is on the compound ID column only, so these runs rest on that sort
            // keeping equal IDs adjacent.
            for (j = i + 1; j < aSortedOnCIDVector.size(); j++) {
                Vector aCurrentRow = (Vector) aSortedOnCIDVector.get(j);
                aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
                aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
                aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);
                if (aCurrentRowCID != aFinalRowToPickCID || aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus) {
                    break;
                } else {
                    if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("true")) {
                        //                  if probablity score of currentRow is greater then FinalRowToPick
                        if (Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()) > Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString())) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    } else {
                        double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
                        double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
                        // Compared as signed values, so a negative delta mass counts as lower than
                        // a small positive one. Ties keep the earlier row.
                        if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    }
                }
            }
            // The inner loop leaves j at the first row of the next run (or at the size), so
            // setting i to j - 1 makes the outer i++ start there and each run is visited once.
            i = j - 1;
            // A run with a new compound ID is always kept. A further run with the same ID is
            // dropped only when its pick has the same peak list file name (column 17) and row
            // index (column 16) as the first pick kept for that ID.
            if (tempCID != (Integer) aFinalRowToPick.get(aCIDCloumnIndex)) {
                tempCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                isToAddedData = true;
                fileName = (String) aFinalRowToPick.get(17);
                rowIndex = Integer.parseInt(aFinalRowToPick.get(16).toString());
            } else if (fileName.equals((String) aFinalRowToPick.get(17)) && rowIndex == Integer.parseInt(aFinalRowToPick.get(16).toString())) {
                isToAddedData = false;
            } else {
                isToAddedData = true;
            }
            if (isToAddedData) {
                aFinalDataVector.add(aFinalRowToPick);
            }
        }
        return aFinalDataVector;
    }

    public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, String theSelectedOption, String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak) {
        try {
            int aNewRow = 0;
            PeakListRow aPeakListRow = null;

            Set aPeakListSelectedRowIndexSet = new TreeSet();
            Set aPeakListExcludedRowIndexSet = new TreeSet();
            Set aFilteredPeakListRowIndexSet = new TreeSet();

            Set aAlignedPeakListPerXICRowIndexSet = new TreeSet();
            Set aComponentDataPerXICRowIndexSet = new TreeSet();

            Set aFinalFilterRowIndexSet = new TreeSet();

            List aRowIndexList = new ArrayList();
            List aNoOfHitsList = new ArrayList();

            // Only a top-level call (profile number 0) reads the table. Otherwise the filter set
            // stays empty and is passed on as is.
            if (theParentProfileNumber == 0) {
                LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
                LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();

                for (int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++) {
                    // Column 0 is the check column. Parent row indexes are stored rather than
                    // table rows, and the TreeSet keeps them sorted without duplicates.
                    if (((Boolean) itsPeakListTableModel.getValueAt(aRowIndex, 0))) {
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aRowIndex);
                        aPeakListSelectedRowIndexSet.add(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
                    }
                }
                //if selected option is excluded peak
                if (!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption)) {
                    for (int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount(); aIndex++) {
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aIndex);
                        if (!aPeakListSelectedRowIndexSet.contains(((LCMSPeakListRow) aPeakListRow).getParentRowIndex())) {
                            aPeakListExcludedRowIndexSet.add(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
                        }
                    }

                    // Each empty set shows a message and returns before any progress dialog or
                    // worker thread is created.
                    if (aPeakListExcludedRowIndexSet.size() == 0) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
                } else {
                    if (aPeakListSelectedRowIndexSet.size() == 0) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
                }




                aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);



                if (aFinalFilterRowIndexSet.size() == 0) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }



            // Type 1 selects the detection and picking titles, and every other type the alignment
            // title.
            if (itsLCMSDataAnalysisType == 1) {
                itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }

            SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(itsSMProgressBarDlg, theParentProfileNumber, thePeakListNodeNumber, aFinalFilterRowIndexSet, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);
            Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);

            if (itsLCMSDataAnalysisType == 1) {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            }


            // The worker is started before the dialog is shown, and the dialog option is read only
            // after showSMProgressBarDlg returns.
            aSearched.start();
            itsSMProgressBarDlg.showSMProgressBarDlg();
            // Options 1 and 2 end the worker with Thread.stop, then reload the tree when the flag
            // is set.
            if (itsSMProgressBarDlg.getOption() == 2 || itsSMProgressBarDlg.getOption() == 1) {
                System.gc();
                aSearched.stop();
                if (itsIsTreeLoadingRequiredAfterStop) {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
                    aSearchedLoading.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    // The error log is shown here after a reload, and the check below skips it in
                    // that case so it is not shown twice.
                    if (itsErrorProfileOrPeakList.size() > 0) {
                        showErrorLog();
                    }
                }
                     itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            if (itsErrorProfileOrPeakList.size() > 0) {
                if (!itsIsTreeLoadingRequiredAfterStop) {
                    showErrorLog();
                }
            }

        } catch (Exception e) {
        }
    }

}
