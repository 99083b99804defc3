package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JOptionPane;

/**
 * It is responsible for managing different functionalities implemented in LC-MS data analysis.
 */
public class LCMSDataAnalysisManager implements Runnable
{
    /**
     * instance of top frame class.
     */
   protected TopFrame itsTopFrame;

    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
 
    /**
     * Instance of lcms module.
     */
    private LCMSModule itsLCMSModule;
    
    
    /**
     * Set to true when a gap-filled peak list is being saved.
     */
    private boolean itsRansacAlignmentProcessSaving;
    
   
    
    /**
     * Starts as null and is passed unchanged to deleteLCMSNodeDetails when a gap-filled list is
     * saved.
     */
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null; 
    
    /**
     * Must be set before the gap-filling task runs. Its m/z tolerance sets the matching window for
     * gap filling and de-isotoping.
     */
    private FillGapInfo itsFillGapInfo;
    
    /**
     * Child profile number to scan detail list, filled during gap filling.
     */
    private Map itsMSMSProfileDetailMap = null;
    
    /**
     * Fills missing gaps in the peak list of a selected LC-MS data analysis profile and saves the peak list again under the same profile.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable
    {
        /**
         * ProgressBar object to represents the progress of task.
         */
        private SMProgressBarDlg itsSMProgressBarDlg;
        
        /**
         * Selected LCMSDataAnalysis tree node for which missing value gap filling will be executed on same peaklist.
         */
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        private int itsSelectedProfileNo;
        
        /**
         * Constructor used to initialize the tree node with dialog object
         * 
         * @param theSMProgressBarDlg
         * @param theSelectedProfile
         */
        public FillMissingGapOnPeakListPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile)
        {
            this.itsSMProgressBarDlg = theSMProgressBarDlg;
            itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            // The node number is read once here and is used to look up the peak list and derived
            // profiles. The profile number is read separately when saving.
            itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
            
        }
        
        /**
         * This will execute the process and will update the progressBar to do more operation.
         *  prepared and designed for gap filling
         */
        public void run()
        {
            // The dialog is switched to completed even when update() failed. It closes by itself
            // only if its check box is selected; otherwise it waits for the Close button.
            update();
            this.itsSMProgressBarDlg.setProgressBarFinite();
            this.itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            this.itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (this.itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                this.itsSMProgressBarDlg.dispose();
            }
        }
        
        /**
         * Peak List of selected LCMSDataAnalysis node will be operated changed with fill gap detail and finally saved under same profile again
         */
        private void update()
        {
            try
            {
            	// A fresh map is created on every gap-filling run, so details from a previous run
            	// never carry over.
            	itsMSMSProfileDetailMap = new HashMap();
            	
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                PeakList aPeakList  = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                
                if(aPeakList != null)
                {
                    for (int i = 0; i < aPeakList.getNumberOfRows(); i++)
                    {
                       PeakListRow aPeakListRow = aPeakList.getRow(i);

                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++)
                        {
                           ChromatographicPeak peak = (ChromatographicPeak)aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                           
                           if (peak == null || peak.getChildAndExternalChildProfileNoList() == null || peak.getChildAndExternalChildProfileNoList().size() <= 0)
                                continue;
                           
                           List aMSMSChildList = peak.getChildAndExternalChildProfileNoList();
                           
                           for (int k = 0; k < aMSMSChildList.size(); k++)
                           {
                               // Several peaks can share a child profile number. A later put then
                               // replaces the earlier detail list for that key.
                               List aProfileDetailList = getProfileDetailSacnDetailList((Integer)aMSMSChildList.get(k) , String.valueOf(itsLCMSDataAnalysisTreeNode.getProfileNumber()), -1, true);
                               itsMSMSProfileDetailMap.put((Integer)aMSMSChildList.get(k), aProfileDetailList);
                           }
                        }
                    } 
                   
                    // Each peak gets its scan data point map from the peak list's data point file.
                    // The stream is closed first so that only the stream for this peak list is
                    // open, and closed again after reading.
                    if(aPeakList.getNumberOfRows() > 0)
                    {
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                        Utility.openDataPointStreamInReadMode(aPeakListID+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                        LCMSRawDataFile[] columns = aPeakList.getRawDataFiles();
                        for (LCMSRawDataFile column : columns)
                        {
                            ChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++ )
                            {
                                ChromatographicPeak aPeak = aChromatographicPeaks [j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }

                
                // PCA profiles derived from this profile keep m/z row index selections. Those
                // indices point into the peak list that is replaced below, so they are cleared and
                // the parameters are stored back.
                List<Integer> aPCAProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoListForParentProfileNoAndFileType(itsSelectedProfileNo);
                if(aPCAProfileNoList.size() > 0)
                {
                        
                        for (int aListIndex = 0; aListIndex < aPCAProfileNoList.size(); aListIndex++)
                        {
                            DifferentialAnalysisPCAParameter aPCAParameters = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNoList.get(aListIndex), 17);
                            
                            aPCAParameters.getPCAPeakListMByZIndexSet().clear();
                            aPCAParameters.getSelectedPCDataCIDProfileNoSet().clear();
                            aPCAParameters.setCorrelationLoadingEllipseVisible(false);

                            itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aPCAProfileNoList.get(aListIndex), aPCAParameters);
                        }
                }
                MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(),0.1);
                // This flag stays set on the shared alignment parameter after this run.
                itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setIsRANSACWithGapFilling(true);
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getBlankTypePeakListNameList());
                if(aPeakList.getNumberOfRows() > 0)
                {
                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance , itsLCMSDataAnalysisParameter);
                }
                if(aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    for(PeakListRow aPeakListRow : aPeakList.getRows())
                    {
                        // After gap filling and de-isotoping, every row starts again with zero
                        // hits.
                        aPeakListRow.setNoOfHits(0);
                    }
                }
                
                if(aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    // Normalized log intensities are computed on this thread before saving. The
                    // separate dialog is only a vehicle for that call and is disposed straight
                    // away.
                    SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("NORMALIZATION_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass =new  UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(aSMPrgBarDlg, itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.updateNormalizedLogIntensity();
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.dispose();
                    aSMPrgBarDlg = null;
                }
                
               
                if(aPeakList != null &&  aPeakList.getNumberOfRows() > 0)
                {
                    try
                    {
                        // This local is the same dialog object as the field.
                        SMProgressBarDlg itsSMProgressBarDlg = this.itsSMProgressBarDlg;
                        itsSMProgressBarDlg.disableStopOrCloseButton();
                        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                       
                        // The data points must be read into memory here, while the existing data
                        // point file is still in place. The node details are deleted next, and
                        // createDataPointFile rewrites the file from these in-memory maps.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                        Utility.openDataPointStreamInReadMode(aPeakListID+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                        LCMSRawDataFile[] columns = aPeakList.getRawDataFiles();
                        for (LCMSRawDataFile column : columns)
                        {
                            ChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++ )
                            {
                                ChromatographicPeak aPeak = aChromatographicPeaks [j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();


                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true, itsMSMSProfileNoListToBeDeleted);
                        Utility.deleteNoOFHitsFile(String.valueOf(itsLCMSDataAnalysisTreeNode.getProfileNumber()));
                        // The flag is set before the profile is saved and is not reset in this
                        // method.
                        itsRansacAlignmentProcessSaving = true;
                        // The highest data point file number is taken before the new file is
                        // created. It is then stored against this peak list ID once the profile
                        // has been saved.
                        int aMaxDataPointFileNo =  getMaxDataPointFileNo();
                        // The refilled list keeps the stored name of the peak list it replaces.
                        String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        aPeakList.setName(aPeakListName);
                        createDataPointFile(aPeakListID, aPeakList);

                        // The new peak list is saved under the existing profile number, so the
                        // tree node keeps its identity.
                        createProfileWithPeakList(itsSMProgressBarDlg, aPeakList, "", aPeakListID, false, -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber());
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);
                        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();

                        if (aLCMSDataAnalysisTreeNodeList != null)
                        {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo, false, null);
                        }
                       
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                     
                }
           }
            catch(Exception theException)
            {
                theException.printStackTrace();
                
            }
        }
    }

    /**
     * This method is used to filter the PeakListIndexSet on the basis of isFilterAllHigherIsotopes and isFilterAllAdduct. 
     * @param thePeakListSelectedIndexSet
     * @param thePeakList
     * @param theLCMSDataAnalysisParameter
     * @param theParentPeaklistType
     * @param isCalledFromCreatePeakList
     * @return
     */
    public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakList thePeakList, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList)
    {
        int aNewRow = 0;
        PeakListRow aPeakListRow = null;
        Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
        Set aFinalFilterRowIndexSet = new TreeSet();
        List aAllHigherIsotopeList = new ArrayList();

        // Any type other than these two leaves the result empty. It then either returns an empty
        // set or, with the higher-isotope filter on, null.
        if (theParentPeaklistType.equals("PeakListType"))
        {
            if (theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isAllUnalignedPeak())
            {
                Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();
                while (aSelectedRowIndexSetIterator.hasNext())
                {
                    aNewRow = (Integer)aSelectedRowIndexSetIterator.next();
                    aPeakListRow = thePeakList.getRow(aNewRow);
                    // Rows with a single peak are unaligned and are dropped. Rows kept from the
                    // create-peak-list path are recorded by their parent row index rather than
                    // their index in this list.
                    if (aPeakListRow.getNumberOfPeaks() > 1)
                    {
                        if (isCalledFromCreatePeakList)
                            aFilterAllUnAlignedRowIndexSet.add(((LCMSPeakListRow)aPeakListRow).getParentRowIndex());
                        else
                            aFilterAllUnAlignedRowIndexSet.add(aNewRow);
                    }
                }

                aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
            }
            else aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
        }
        else if (theParentPeaklistType.equals("ProfileType"))
        {
            // The caller's set itself is returned, not a copy. Later changes to either set affect
            // both.
            aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
        }

        if (theLCMSDataAnalysisParameter.isAllAdduct() || theLCMSDataAnalysisParameter.isAllHigherIsotopes())
        {
            Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();
            while (aSelectedRowIndexSetIterator.hasNext())
            {
                aNewRow = (Integer)aSelectedRowIndexSetIterator.next();
                aPeakListRow = thePeakList.getRow(aNewRow);

                for (int i = 0; i < thePeakList.getRawDataFiles().length; i++ )
                {
                    ChromatographicPeak peak = (ChromatographicPeak)aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
                    if (peak != null)
                    {
                        if (theLCMSDataAnalysisParameter.isAllHigherIsotopes() && peak.getIsotopeLevel() != null)
                            aAllHigherIsotopeList.add(peak.getIsotopeLevel());
                    }
                }
            }
            // A null result means the higher-isotope filter left no "M+0" peak among the selected
            // rows. The error dialog is shown only for the create-peak-list path; the adduct
            // filter alone never empties the result here.
            if (theLCMSDataAnalysisParameter.isAllHigherIsotopes() && (aAllHigherIsotopeList.size() == 0 || (!aAllHigherIsotopeList.contains("M+0"))))
            {
                if (isCalledFromCreatePeakList)
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

                return null;
            }
            else return aFinalFilterRowIndexSet;
        }
        else return aFinalFilterRowIndexSet;
    }
    
    /**
     * This method is used to filter out the PeakList on the basis of given filter row index set. 
     * @param theLCMSDataAnalysisParameter
     * @param thePeakList
     * @param theRelatedRowIndexMap
     * @param thePeakListParentType
     * @param isCalledFromCreatePeakList
     * @param thePeakListSelectedIndexSet
     * @param theParentPeakList
     * @return
     */
    public PeakList getFilteredPeakListObject(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, PeakList thePeakList, Map theRelatedRowIndexMap, String thePeakListParentType,boolean isCalledFromCreatePeakList, Set thePeakListSelectedIndexSet, PeakList theParentPeakList )
    {
        boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.isAllHigherIsotopes();
        boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.isAllAdduct();
        
        //Index of the new row; theRelatedRowIndexMap maps it to the parent row index of the source row
        int aCount = -1;
        Iterator aIterator = thePeakListSelectedIndexSet.iterator();
        while(aIterator.hasNext())
        {
            // Elements are parsed through toString(), so any element whose text is an integer row
            // index is accepted.
            int aMByZRowIndex = new Integer(aIterator.next().toString()).intValue();
            PeakListRow peakListRow = theParentPeakList.getRow(aMByZRowIndex);
            int aParentRowIndex = ((LCMSPeakListRow)peakListRow).getParentRowIndex();
            // The new row is created with the source row index, while its parent row index is set
            // to the new consecutive index.
            PeakListRow newRow = new LCMSPeakListRow(aMByZRowIndex);
            int isHighlightColor = 0;
            int aPeakCount = 0;

            // Peaks are looked up with the raw data files of the target list. Files without a peak
            // in the source row are skipped.
            for (int i = 0; i < thePeakList.getRawDataFiles().length; i++)
            {
                // peak belonging to the raw file
                ChromatographicPeak peak = (ChromatographicPeak) peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

                if (peak != null)
                {
                    // These setters change the parent list's peak objects themselves. The same
                    // objects are then added to the new row.
                    peak.setNoOfHits(0);
                    peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getName());
                    
                    if (!isFilterAllHigherIsotopes && !isFilterAllAdduct)
                    {
                        aPeakCount++;
                        newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                    }
                    else
                    {
                        PeakIdentity aIdentity = peak.getPeakIdentity();
                        if (aIdentity != null)
                        {
                            // Both Isotopes and adduct checkbox are checked.
                            if (isFilterAllHigherIsotopes && isFilterAllAdduct)
                            {
                                // Both filters apply: the peak must be at isotope level "M+0" and
                                // its trimmed identity name must be exactly "[M+H]" or "[M-H]".
                                if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]"))))
                                {
                                    newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                    aPeakCount++;
                                }
                            }
                            
                            // Only one of Isotopes and adduct checkbox is checked.
                            else if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]"))))
                            {
                                newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                aPeakCount++;
                            }
                        }
                        else
                        {
                            // Both Isotopes and adduct checkbox are checked.
                            if (isFilterAllHigherIsotopes && isFilterAllAdduct)
                            {
                                // With no identity, the adduct test counts as passed. When both
                                // filters are on, only the "M+0" isotope level decides.
                                if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && isFilterAllAdduct)
                                {
                                    newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                    aPeakCount++;
                                }
                            }

                            // Only one of Isotopes and adduct checkbox is checked.
                            else if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || isFilterAllAdduct)
                            {
                                newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                aPeakCount++;
                            }
                        }
                    }
                }
            }

            // For both parent types the row is added only if at least one peak passed the filters.
            // Any other type adds no rows.
            if (thePeakListParentType.equals("PeakListType"))
            {
                if (newRow.getNumberOfPeaks() != 0)
                {
                    ((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
                    // New rows are numbered 0, 1, 2... in the iteration order of the selected set,
                    // skipping rows that end up empty. The map records which parent row each new
                    // index came from.
                    theRelatedRowIndexMap.put(aCount, aParentRowIndex);
                    // Example with 4 raw files: 4 peaks gives colour 1, 1 peak gives 3, and 2 or 3
                    // peaks give 2. With 2 files, a single peak gives 2, not 3.
                    if (aPeakCount == thePeakList.getRawDataFiles().length)
                        isHighlightColor = 1;
                    else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
                        isHighlightColor = 3;
                    else
                        isHighlightColor = 2;
                    newRow.setHightlightColor(isHighlightColor);
                    newRow.setPValue(peakListRow.getPValue());
                    thePeakList.addRow(newRow);
                }
            }
            else if (thePeakListParentType.equals("ProfileType"))
            {
                if (newRow.getNumberOfPeaks() != 0)
                {
                    ((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
                    theRelatedRowIndexMap.put(aCount, aParentRowIndex);
                    if (aPeakCount == thePeakList.getRawDataFiles().length)
                        isHighlightColor = 1;
                    else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
                        isHighlightColor = 3;
                    else
                        isHighlightColor = 2;
                    newRow.setPValue(peakListRow.getPValue());
                    newRow.setHightlightColor(isHighlightColor);
                    thePeakList.addRow(newRow);
                }
            }
        }
        return thePeakList;
    }
    
    /**
     * This will prepare  the index set as row ids of all PeakListRow.
     * 
     * @param thePeakList
     * @return
     */
    public Set prepareRowIndexSetForPeakList(PeakList thePeakList)
    {
        // Indices run from 0 to the row count minus one. A list with no rows gives an empty set.
        Set aRowIndexSet = new TreeSet();
        for(int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++)
        {
            aRowIndexSet.add(aIndex);
        }   
        return aRowIndexSet;
    }
}
