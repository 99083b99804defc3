package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.database.MSProfileModule;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Internal frame for one differential analysis tree node, showing PCA results in tabs and keeping
 * the top frame's report and export actions in step with the selected tab. The validate methods
 * assume tab 0 is the score table and tab 1 the loading table.
 */
public class SeqInternalFrame extends JInternalFrame {
    
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    private TopFrame itsTopFrame;
    
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    private DiffAnalysisPCDataScoreTblPanel itsDiffAnalysisPCDataScoreTblPanel;
    private DiffAnalysisPCDataLoadingTblPanel itsDiffAnalysisPCDataLoadingTblPanel;
    private DiffAnalysisPCDataPlotsPanel itsDiffAnalysisPCDataPlotsPanel;
    private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
    private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
    private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
    private MSMSAnnotationPanel itsPCDataTabMSMSAnnotationPanel;
    private DiffAnalysisPCDataResponseTblPanel itsDiffAnalysisPCDataResponseTblPanel;
    
    /**
     * Does nothing when no tree node is set or nothing is selected in the project tree. Tabs are
     * matched by their bundle title, ignoring case, so changing a PCA_* tab title in the bundle
     * changes which branch runs.
     */
    private void setEnableDisablePCDataTabActions() {
        if(itsDiffAnalysisTreeNode != null) {
            DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
            if(aSelectedNode != null) {
                int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();
                if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))) {
                    // Report generation is offered only when the search results table exists and
                    // holds at least one row.
                    if(itsDiffAnalysisPCDataSearchResulsPanel.getTable() != null && itsDiffAnalysisPCDataSearchResulsPanel.getTable().getRowCount() > 0) {
                        itsTopFrame.getGenerateReportAction().setEnabled(true);
                    } else {
                        itsTopFrame.getGenerateReportAction().setEnabled(false);
                    }
                    itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
                    if(aMSLevel == 1 || aMSLevel == 0) {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    } else {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    }
                } else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))) {
                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                    // MS levels other than 0 and 1 always enable MS/MS export; the plot action
                    // follows whether any fragment matched.
                    if(aMSLevel != 1 && aMSLevel != 0) {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
                        itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(itsPCDataTabMSMSAnnotationPanel.getIsAnyFragmentMatch());
                    } else {
                        // For MS level 0 or 1, column 11 of the selected search result row decides
                        // between MS/MS export and MS export. This needs a row selected in the
                        // search results table.
                        if(Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 11).toString())) {
                            itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
                            itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(itsPCDataTabMSMSAnnotationPanel.getIsAnyFragmentMatch());
                        } else {
                            itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
                            itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
                        }
                    }
                } else {
                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                    itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
                    if(aMSLevel == 1 || aMSLevel == 0) {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    } else {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    }
                }
            }
        }
    }
    
    /**
     * Builds a new peak list with the source list's name and raw data files, holding only the rows
     * whose indices are in the set. Rows are added in the set's iteration order, not in index
     * order.
     */
    private PeakList getFilteredPCAAlignedPeakListObject(PeakList thePeakList,Set thePCAPeakListMByZIndexSet,DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter){
        PeakList aPCAAlignedPeakList = null;
        NormalizationAlgorithmParameter aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
        Set aISMByZRowIndexSet = new HashSet();
        
        if(aNormalizeAlgoParam != null && aNormalizeAlgoParam.getNormalizationTechnique() == 101) {
            Map aInternalStandardIDAndIndexMap = aNormalizeAlgoParam.getInternalStandardIDAndIndexMap();
            if(aInternalStandardIDAndIndexMap != null && !aInternalStandardIDAndIndexMap.isEmpty()) {
                aISMByZRowIndexSet.addAll(aInternalStandardIDAndIndexMap.values());
            }
        }
        aPCAAlignedPeakList = new LCMSPeakList(thePeakList.getName(),thePeakList.getRawDataFiles()); 
        Iterator  aIterator = thePCAPeakListMByZIndexSet.iterator();
        while (aIterator.hasNext()) {
            // Each element is parsed from its string form, so Integer and numeric String entries
            // both work; any other text throws NumberFormatException.
            int aMByZRowIndex = new Integer(aIterator.next().toString());
            LCMSPeakListRow peakListRow = (LCMSPeakListRow) thePeakList.getRow(aMByZRowIndex);
            aPCAAlignedPeakList.addRow((LCMSPeakListRow)peakListRow);
        }
        return aPCAAlignedPeakList;
    }
    
    
    /**
     * This method is used to update the search results table.
     */
    public void updatePCAPeakListSearchResultsTable(){
        // Does nothing until the PCA peaklist panel exists. The aligned peak list is found through
        // profile, PCA id, aligned peak list id and its profile, then read from file.
        if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
            int aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();

            //Getting the Aligned peaklist used for PCA
            int aPCAID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCASearchNodeNo);
            int aAlignedPeaklsitID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            PeakList aAlignedPeakList = null;
            try {
                aAlignedPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, ""+aAlignedPeakListProfileID);
            } catch (IOException theEx) {
                theEx.printStackTrace();
            }
            // The default is an empty list with the aligned list's raw data files, named from its
            // string form. It stays empty when no PCA parameter or no index set is stored, which
            // clears the table and disables both buttons below.
            PeakList aPCAAlignedPeakList = (PeakList) new LCMSPeakList(aAlignedPeakList+"",aAlignedPeakList.getRawDataFiles());
            Vector aPCASearchResultsDataVector = new Vector();
            DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCASearchNodeNo, 17);
            if(aDifferentialAnalysisPCAParameter != null){
                Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                if(aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()){
                    aPCAAlignedPeakList = getFilteredPCAAlignedPeakListObject(aAlignedPeakList,aPCAPeakListMByZIndexSet,aDifferentialAnalysisPCAParameter);
                    // Search results are fetched for the same profile and index set as the
                    // filtered peak list, so both tables describe the same rows.
                    aPCASearchResultsDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID,aPCAPeakListMByZIndexSet);
                }
            }
            itsDiffAnalysisPCDataPCAPeaklistPanel.updateTableModel(aPCAAlignedPeakList); 
            aAlignedPeakList = null;

            //select first row
            itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            if (itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getRowCount() > 0) {
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionInterval(0, 0);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(true);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(true);
            }
            else {
                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(false);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(false);
            }
            
            itsDiffAnalysisPCDataSearchResultsModel.getDataVector().removeAllElements();
            itsDiffAnalysisPCDataSearchResultsModel.setDataVector(aPCASearchResultsDataVector);
            itsDiffAnalysisPCDataSearchResultsModel.fireTableDataChanged();
       }
    }
    
    /**
     * Rebuilds the CID-to-profile selection stored in the PCA parameter of the selected node's
     * parent profile, saves it and reloads the PCA child nodes. The selected tree node must be a
     * DifferentialAnalysisTreeNode and a parameter must be stored, since both are used without
     * checks.
     */
    public void updateChildNodeDetailsForPCAProfile(){
        int aSelectedPCAProfileNo = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
        int aParentProfileNumber = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo();
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aParentProfileNumber, 17);
        int aSuccess = 0;
        // With no PCA peak indices the stored CID selection is emptied and saved as is.
        if(aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet().isEmpty()){
            aDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().clear();
            itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aParentProfileNumber, aDifferentialAnalysisPCAParameter);
            aSuccess ++;
        } else {
            //Getting the Aligned peaklist used for PCA
            int aPCAID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aParentProfileNumber);
            int aAlignedPeaklsitID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            PeakList aAlignedPeakList = null;
            try {
                aAlignedPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, ""+aAlignedPeakListProfileID);
            } catch (IOException theEx) {
                theEx.printStackTrace();
            }
            PeakList aPCAAlignedPeakList = (PeakList) new LCMSPeakList(aAlignedPeakList+"",aAlignedPeakList.getRawDataFiles());
            Vector aPCASearchResultsDataVector = new Vector();
            List<Integer> aCIDValueList = new ArrayList<Integer>();
            if(aDifferentialAnalysisPCAParameter != null){
                Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                if(aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()){
                    aPCAAlignedPeakList = getFilteredPCAAlignedPeakListObject(aAlignedPeakList,aPCAPeakListMByZIndexSet,aDifferentialAnalysisPCAParameter);
                }
                //Collecting the CID of the first peak of each row
                for(int i = 0; i < aPCAAlignedPeakList.getRows().length;i++) {
                    ChromatographicPeak[] aChromatographicPeakArray = aPCAAlignedPeakList.getRow(i).getPeaks();
                    for (int j = 0; j < aChromatographicPeakArray.length; j++) {
                        ChromatographicPeak aChromatographicPeak = aChromatographicPeakArray[j];
                        aCIDValueList.add(aChromatographicPeak.getCIDValue());
                        break;
                    }
                }
                // CIDs are resolved to profile numbers under the compound id node of the aligned
                // peak list's parent profile.
                int aParentAlignedPeaklistProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNumber);
                int aCompoundIDNodeNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aParentAlignedPeaklistProfileNo);
                HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoForCID(aCompoundIDNodeNumber,aCIDValueList);
                // Clearing first keeps CIDs from an earlier run out of the saved set; with an
                // empty map the set is saved empty.
                aDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().clear();
                if(!aCID_ProfileNo_Map.isEmpty()){
                    prepareSelectedPCDataCIDProfileNoSet(aDifferentialAnalysisPCAParameter, aCID_ProfileNo_Map);
                }
                itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aParentProfileNumber, aDifferentialAnalysisPCAParameter);
                aSuccess ++;
            }
        }
        
        // The tree is reloaded only after a save, and skipped when no result set comes back.
        if(aSuccess > 0){
            ResultSet aRSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultSet();
            if(aRSet != null){
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, aSelectedPCAProfileNo);
            }
        } 
    }
    
    /**
     * The child node update runs on whichever frame TopFrame.ACTIVE_FRAME holds, which need not be
     * this one.
     */
    public void updatePlotsAndPCAPeaklistSearchResultstable() {
        itsDiffAnalysisPCDataPlotsPanel=null;
        updatePCAPeakListSearchResultsTable();
        TopFrame.ACTIVE_FRAME.updateChildNodeDetailsForPCAProfile();
    }
    
    /**
     * Compares the rows selected in the score and loading tables with the saved PCA selection
     * and switches to the table that differs.
     * @return the error message, or null when the selections match
     */
    public String validatePCAScoreAndLoadingTable(int theTableToValidateType){
        String aErrorMsg = null;
        int aPCAProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
        List aSavedSelPeaklistIndexList = aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
        List aSavedSelMBYZIndexList= aDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
        List aSelPeaklistIndexList = new ArrayList();
        List aSelMBYZIndexList = new ArrayList();
        boolean isRowSelected;
        PDefaultTableModel aLoadingTable = itsDiffAnalysisPCDataLoadingTblPanel.getTableModel();
        for (int i = 0; i < aLoadingTable.getRowCount(); i++) {
            // A null selection cell throws NullPointerException when unboxed. Column 13 holds the
            // index compared with the saved m/z index list.
            isRowSelected = (Boolean) aLoadingTable.getValueAt(i, 4);
            if(isRowSelected){
                aSelMBYZIndexList.add(Integer.valueOf(new Integer(aLoadingTable.getValueAt(i, 13).toString()).intValue()));
            }
        }
        PDefaultTableModel aScoreTable = itsDiffAnalysisPCDataScoreTblPanel.getTableModel();
        for (int i = 0; i < aScoreTable.getRowCount(); i++) {
            // Column 11 holds the index compared with the saved peaklist index list.
            isRowSelected = (Boolean) aScoreTable.getValueAt(i, 3);
            if(isRowSelected){
                aSelPeaklistIndexList.add(Integer.valueOf(new Integer(aScoreTable.getValueAt(i, 11).toString()).intValue()));
            }
        }
        // -1 checks the score selection first and reports the loading selection only when the
        // score selection matches; 0 checks only the score table and 1 only the loading table. Any
        // other value returns null. Sets are compared, so order and duplicates are ignored: a
        // selection of 3, 1, 3 matches a saved list of 1, 3.
        if(theTableToValidateType == -1){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
                // The tab with the differing selection is brought to the front along with the
                // message.
                itsTabbedPane.setSelectedIndex(0);
            } else if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
                itsTabbedPane.setSelectedIndex(1);
            }
        } else if(theTableToValidateType == 0){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
                itsTabbedPane.setSelectedIndex(0);
            }
        } else if(theTableToValidateType == 1){
            if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
                itsTabbedPane.setSelectedIndex(1);
            }
        }
        
        return aErrorMsg;
    }
    
    /**
     * Compares the selected rows of the score and loading data with the saved PCA selection,
     * reading the data vectors instead of the table models.
     * @return the error message, or null when the selections match
     */
    public String validatePCAScoreAndLoadingTableFromPlots(int theTableToValidateType){
        // Same comparison rules as validatePCAScoreAndLoadingTable, but on the data vectors, and
        // the selected tab is left unchanged.
        String aErrorMsg = null;
        int aPCAProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
        List aSavedSelPeaklistIndexList = aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
        List aSavedSelMBYZIndexList= aDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
        List aSelPeaklistIndexList = new ArrayList();
        List aSelMBYZIndexList = new ArrayList();
        boolean isRowSelected;
        boolean isToPrepareDataForExportPCAPeaklist = false;
        Vector aLoadingVector = getLoadingDataVector(isToPrepareDataForExportPCAPeaklist); //Getting the loading data
        for (int i = 0; i < aLoadingVector.size(); i++) {
            isRowSelected = (boolean) ((Vector) aLoadingVector.get(i)).get(4);
            if (isRowSelected) {
                aSelMBYZIndexList.add(Integer.valueOf(new Integer(((Vector) aLoadingVector.get(i)).get(13).toString())));
            }
        }
        Vector aScoreVector = getScoreDataVector(); //Getting the score data
        for (int i = 0; i < aScoreVector.size(); i++) {
            isRowSelected = (boolean) ((Vector) aScoreVector.get(i)).get(3);
            if (isRowSelected) {
                aSelPeaklistIndexList.add(Integer.valueOf(new Integer(((Vector) aScoreVector.get(i)).get(11).toString())));
            }
        }
        if(theTableToValidateType == -1){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
            } else if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
            }
        } else if(theTableToValidateType == 0){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
            }
        } else if(theTableToValidateType == 1){
            if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
            }
        }
        
        return aErrorMsg;
    }
    
    public DiffAnalysisPCDataScoreTblPanel getDiffAnalysisPCDataScoreTblPanel() {
        return itsDiffAnalysisPCDataScoreTblPanel;
    }
    
    public DiffAnalysisPCDataLoadingTblPanel getDiffAnalysisPCDataLoadingTblPanel() {
        return itsDiffAnalysisPCDataLoadingTblPanel;
    }
    
    public DiffAnalysisPCDataResponseTblPanel getDiffAnalysisPCDataResponseTblPanel() {
        return itsDiffAnalysisPCDataResponseTblPanel;
    }    
}
