package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ChromatogramChartParameters;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

public class SeqInternalFrame
    extends JInternalFrame {
   
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    
    
   // Top Level Split Pane
    private JSplitPane itsSplitPane;
     
    
   // Tab HAving PeakList and Metabolite Information
    private JSplitPane itsPeakListSplitPane;

    
   
    private TopFrame itsTopFrame;

    private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
   
    private JButton itsShowMetaboliteFragmentsButton;

    // Tab Having PeakList and Search Results Information
    private JTabbedPane itsPeakListSearchResultsTabbedPane;
    private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
    private ChromatogramChartParameters itsChromatogramChartParameters=null;
    private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
    private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
    
    
    private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
    private MetaboliteInfoPanel itsPCDataTabMetaboliteInfoPanel;
    private SelectedMetaboliteInfoModel itsPCDataTabSelectedMetaboliteInfoModel;
    private DiffAnalysisPCDataResponseTblPanel itsDiffAnalysisPCDataResponseTblPanel;

    private JButton itsGenerateReportButton;
    private JButton itsViewTICButton;
    /**
     * This is true until the search results table is clicked.
     */
    private  boolean isSelectedPeakListTable = true;

    public DiffAnalysisPCDataSearchResulsPanel getDiffAnalysisPCDataSearchResulsPanel(){
        return this.itsDiffAnalysisPCDataSearchResulsPanel;
    }
    
    /**
     * This builds the PC data view: the filtered peak list panel, the search results panel, the
     * metabolite info table and the chromatogram. It does nothing when itsDiffAnalysisTreeNode is
     * null.
     */
    private void addPCAPeaklistSearchResultsTableToPCDataTab
        (int thePCAID, PeakList theAlignedPeaklist, 
         DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,int theAlignedPeakListProfileID) {

        try{

            int aPCASearchNodeNo=-1;
            if(itsDiffAnalysisTreeNode != null) {

                aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();

                String aPCAParentType = itsTopFrame
                    .getDifferentialAnalysisManager().getDifferentialAnalysisModule()
                    .getPCAParentType(thePCAID);
                // This is the unfiltered default: a new list built from the aligned list's string
                // form and raw data files. It is replaced only when a filter set is configured.
                PeakList aPCAAlignedPeakList = new LCMSPeakList(theAlignedPeaklist
                                                                + "",
                    theAlignedPeaklist
                    .getRawDataFiles());

                Vector aPCASearchResultsDataVector = new Vector();
                
                NormalizationAlgorithmParameter aNormalizeAlgoParam = null;
                Set aPCAPeakListMByZIndexSet = null;
                
                
                if(theDifferentialAnalysisPCAParameter != null){
                    aPCAPeakListMByZIndexSet = theDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                    
                    // Only a non-empty m/z index set filters the peak list and loads search
                    // results. Otherwise the results vector stays empty, and the report and
                    // structure actions end up disabled below.
                    if(aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()){
                      aPCAAlignedPeakList = getFilteredPCAAlignedPeakListObject(theAlignedPeaklist,
                              aPCAPeakListMByZIndexSet,theDifferentialAnalysisPCAParameter);
                      aPCASearchResultsDataVector =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                          .getLCMSPeakListSearchResults(theAlignedPeakListProfileID,aPCAPeakListMByZIndexSet);
                      aPCASearchResultsDataVector = filterPCASearchResultsDataVector(aPCASearchResultsDataVector);
                    }
                    // The normalization parameter is read even when no m/z filter is set.
                    aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
                }
                
              itsDiffAnalysisPCDataPCAPeaklistPanel = new 
                    DiffAnalysisPCDataPCAPeaklistPanel(itsTopFrame,
                    aPCAAlignedPeakList, aPCAParentType);
                
                // A click on the peak list table sets isSelectedPeakListTable, and a click on the
                // search results table clears it, so the flag tracks the last-clicked table.
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
                    .addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        isSelectedPeakListTable = true;                       
                    }
                });

                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
                    .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                // With no rows there is no peak to chart or export, so both buttons are disabled.
                if (itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
                    .getRowCount() > 0) {

                    // This selection happens before the shared selection listener is attached to
                    // this table below, so it raises no event in
                    // PCDataTabPeakListTableSelectionListener.
                    itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().
                        setRowSelectionInterval(0, 0);
                }
                else{
                    itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().
                              setEnabled(false);
                    itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().
                              setEnabled(false);
                }
                
                // This runs before the chart panel is built near the end, and that panel is given
                // itsChromatogramChartParameters.
                initializePeakListChromatogramChartData(aPCAAlignedPeakList);

                itsDiffAnalysisPCDataSearchResultsModel = 
                     new DiffAnalysisPCDataSearchResultsModel(aPCASearchResultsDataVector, 
                     getPCADataAnalysisSearchResultsColNameVector());

                itsDiffAnalysisPCDataSearchResulsPanel = new DiffAnalysisPCDataSearchResulsPanel
                    (itsDiffAnalysisPCDataSearchResultsModel, itsTopFrame);
                 
                itsDiffAnalysisPCDataSearchResulsPanel.getTable().addMouseListener
                    (new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        isSelectedPeakListTable = false;
                    }
                });

                
                itsDiffAnalysisPCDataSearchResulsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame
                               .getDifferentialAnalysisManager().getDifferentialAnalysisModule()
                                 .getNewMSSearchStatus(thePCAID));
                
                
                // Find IStandard M/Z Index Row and call Method 
                //setInternalStandardMByZIndexSet
              
                Set aISMByZRowIndexSet = new  HashSet();
                
                if(aNormalizeAlgoParam != null){                
                
                  // Only technique 101 contributes internal-standard rows. Any other technique, or
                  // no normalization parameter, leaves the set empty rather than null.
                  if(aNormalizeAlgoParam.getNormalizationTechnique() == 
                      101){

                      Map aInternalStandardIDAndIndexMap = 
                          aNormalizeAlgoParam.getInternalStandardIDAndIndexMap();
                      
                      if(aInternalStandardIDAndIndexMap != null && 
                         !aInternalStandardIDAndIndexMap.isEmpty()){
                             
                             // The map values are row indices; duplicates collapse in the HashSet.
                             aISMByZRowIndexSet.addAll(aInternalStandardIDAndIndexMap.values());
                      }
                  }
               }
                 
                itsDiffAnalysisPCDataSearchResulsPanel.setInternalStandardMByZIndexSet(aISMByZRowIndexSet);
                 
                // One listener instance serves both tables' selection models.
                PCDataTabPeakListTableSelectionListener aPCDataTabPeakListTableSelectionListener = new
                    PCDataTabPeakListTableSelectionListener();
                
                itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectionModel().addListSelectionListener(
                    aPCDataTabPeakListTableSelectionListener);
                
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getSelectionModel().addListSelectionListener(
                        aPCDataTabPeakListTableSelectionListener);
                
                // Top Level Split Pane
                itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

                JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                
                // JSplitPane.add fills the top slot first and the bottom slot second, so swapping
                // these two calls swaps the panes.
                itsSplitPane.add(aTopSplitPane);
                itsSplitPane.add(aBottomSplitPane);
                                
                
                itsPeakListSearchResultsTabbedPane = new JTabbedPane();
                
                itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue
                    ("PCA_SEARCH_RESULTS_TAB"),
                    itsDiffAnalysisPCDataSearchResulsPanel.getSearchedResultsScrollPane());

                itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue
                    ("PCA_ANNOTATED_SPECTRUM_TAB"), null);
                
                aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);
                aTopSplitPane.add(new JPanel());
                // The divider sits at half the project panel width, for example 1200 gives 600. An
                // unlaid-out panel of width 0 puts it at 0.
                aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
                aTopSplitPane.setOneTouchExpandable(true);
                
                
                
                // Find Max Caption Width  
                int aSelectedMetaboliteNo = -1;
                int aMaxMetaboliteInfoColWidth = 0;
                                
                if (itsDiffAnalysisPCDataSearchResultsModel.getDataVector()
                    != null) {
                
                    if (itsDiffAnalysisPCDataSearchResultsModel.getDataVector()
                        .size() != 0) {
                
                        // Column 9 of the first result row must hold an integer metabolite number;
                        // anything else throws NumberFormatException, and the outer catch then
                        // abandons the rest of the setup.
                        aSelectedMetaboliteNo = Integer.parseInt
                        (itsDiffAnalysisPCDataSearchResultsModel.getValueAt
                            (0, 9).toString());
                    }
                }
                
                if (aSelectedMetaboliteNo != -1) {
                    
                    Vector aSelectedProperties = itsTopFrame
                        .getMetaboliteManager().getMetaboliteModule()
                        .
                        getMetabolitePropertiesForDataBaseSearch
                        (aSelectedMetaboliteNo);
                    // This finds the longest trimmed property length, passed to
                    // MetaboliteInfoPanel as a width hint; for example "Glucose " and "C6H12O6"
                    // give 7. With no search results it stays 0.
                    for (int i = 0; i < aSelectedProperties.size(); i++) {

                        int aLen = aSelectedProperties.get(i).toString().trim()
                            .
                            length();
                        if (aLen > aMaxMetaboliteInfoColWidth) {

                            aMaxMetaboliteInfoColWidth = aLen;
                        }
                    }
                    aSelectedProperties = null;
                }
                
                // Two blank headers are used, one for the caption column and one for the value
                // column.
                Vector aColVec = new Vector();
                aColVec.add("");
                aColVec.add("");

                itsPCDataTabSelectedMetaboliteInfoModel = 
                    new SelectedMetaboliteInfoModel(new Vector(), aColVec);
                Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
                Vector aRow = null;

                // Each caption row starts with an empty value.
                for (int i = 0; i < aCaptionVector.size(); i++) {

                    aRow = new Vector();
                    aRow.add(aCaptionVector.get(i));
                    aRow.add("");
                    itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
                    itsPCDataTabSelectedMetaboliteInfoModel.fireTableDataChanged();
                    aRow = null;

                }

                // Report generation and structure viewing require at least one search result row.
                if(itsDiffAnalysisPCDataSearchResulsPanel.getTable()
                    .getRowCount()>0) {

                    itsTopFrame.getGenerateReportAction().setEnabled(true);
                    itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                }
                else {
                    itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                }
                
                
                // This runs after the action states above have changed.
                itsTopFrame.updateExportActions();
                
                itsPCDataTabMetaboliteInfoPanel = new
                    MetaboliteInfoPanel(itsPCDataTabSelectedMetaboliteInfoModel,
                                        this, aMaxMetaboliteInfoColWidth);
                                
                itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame
                    .getViewMetaboliteFragmentsAction());
                itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
                if(itsDiffAnalysisPCDataSearchResulsPanel.getTable()
                    .getRowCount()==0) {

                    itsShowMetaboliteFragmentsButton.setEnabled(false);
                }         
                itsViewTICButton = new JButton(MenuBundle.getValue("VIEW_TIC"));
                itsViewTICButton.setMnemonic(KeyEvent.VK_T);
                itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());         
                itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
                itsGenerateReportButton.setMnemonic(KeyEvent.VK_G);
                
                aBottomSplitPane.add(itsPCDataTabMetaboliteInfoPanel
                                     .getMetaboliteInfoPanel(true));
 
                itsPeakListChromatogramChartPanel =  new
                    ChromatogramChartPanel(itsTopFrame,
                                           itsChromatogramChartParameters);
                aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
                
                // The metabolite info side gets 30 percent of the width, for example 1200 gives
                // (int)(1200 * 0.3f) = 360.
                aBottomSplitPane.setDividerLocation((int)(itsTopFrame
                    .getProjectGUIPanel().getWidth() * 0.3f));
                    aBottomSplitPane.setOneTouchExpandable(true);
                
                itsSplitPane.setOneTouchExpandable(true);

                itsDiffAnalysisPCDataSearchResulsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                if (itsDiffAnalysisPCDataSearchResulsPanel.getTable().getRowCount() > 0) {

                    // The shared selection listener is already attached here, so selecting row 0
                    // notifies it, unlike the earlier peak list selection.
                    itsDiffAnalysisPCDataSearchResulsPanel.getTable().setRowSelectionInterval(0, 0);
                }
                else{
                      itsTopFrame.getGenerateReportAction().setEnabled(false);
                }
                
                aPCAAlignedPeakList = null;
                itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                showLCMSPeakListSearchResults(false);
                
                Vector aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
                
                if(aRowDataVector.size() > 0) {
                    
                    // Column 14 of the first raw row must parse as a double retention time, which
                    // the chart marks with a line annotation.
                    double aRTValue = Double.parseDouble(
                        ((Vector) aRowDataVector.get(0)).
                        get(14).toString());
                    itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                    itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
                }
            }
        }catch(Exception e){
            // Exceptions are only printed, so fields assigned before the failure keep their new
            // values while later ones keep their old ones.
            e.printStackTrace();
        }
       
	}

    
  
    /**
     * Returns PCADataAnalysisSearchResultsPanel
     *
     * @return a PCADataAnalysisSearchResultsPanel
     */
    public PCADataAnalysisSearchResultsPanel
        getPCADataAnalysisSearchResultsPanel() {

        return itsPCADataAnalysisSearchResultsPanel;
    }

  
    
    /**
     * Sets Enabling / Disabling Of Response Table Buttons
     * @param thePCASearchProfileNo the PCA search profile number
     */
    private void setEnablingDisablingOfResponseTableButtons(int thePCASearchProfileNo){
        
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = 
            this.itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
                getDiffAnalysisDataSearchParam(thePCASearchProfileNo,17);
        
        // 0 matches no branch below, so a missing normalization parameter changes no button.
        int aNormalizationTechnique = 0;
        
        if(aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter() != null){
            
             aNormalizationTechnique = aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().
                 getNormalizationTechnique();
        }
        
        
        // The calibration curve button is enabled only when curve data exists; both edit buttons
        // are disabled.
        if(aNormalizationTechnique == 101){
            if(aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().
                    getCalibrationCurveDataMap() == null){
                itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
            }else{
                  itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(true);
            }           
            
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(false);
        }
        
        else if(aNormalizationTechnique == 102){
            
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
        }
        else if(aNormalizationTechnique == 103){
            
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(true);
            itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
        }
        else if(aNormalizationTechnique == 104){
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(true);
            itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
        }
        
        }
    
}
