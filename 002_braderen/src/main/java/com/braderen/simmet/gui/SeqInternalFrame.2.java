package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.util.List;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Internal frame showing profiles, search results and PCA data in tabs.
 */
public class SeqInternalFrame extends JInternalFrame {

    private TopFrame itsTopFrame;

    private JTabbedPane itsTabbedPane = new JTabbedPane();

    private int itsType;

    private JSplitPane itsSplitPane;
    /**
     * Holds a peak list panel on one side and itsSplitPane on the other.
     */
    private JSplitPane itsPeakListSplitPane;

    // peak list search results
    private JTabbedPane itsPeakListSearchResultsTabbedPane;

    private MSProfilePanel itsMSProfilePanel;
    private MSAnnotationPanel itsMSAnnotationPanel;
    private MSAnnotationProfilePanel itsMSAnnotationProfilePanel;
    private MSMSAnnotationPanel itsMSMSAnnotationPanel;
    private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

    /**
     * Panel which contains MS and MS/MS PRofile.
     */
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;

    /**
     * Panel which contains MS and MS/MS Profile for PCA DATA PEaklist.
     */
    private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;

    /**
     * Panel which contains PCA Data Score Table.
     */
    private DiffAnalysisPCDataScoreTblPanel itsDiffAnalysisPCDataScoreTblPanel;

    /**
     * Panel which contains PCA Data Loading Table.
     */
    private DiffAnalysisPCDataLoadingTblPanel itsDiffAnalysisPCDataLoadingTblPanel;

    /**
     * Panel which contains PCA Plots.
     */
    private DiffAnalysisPCDataPlotsPanel itsDiffAnalysisPCDataPlotsPanel;

    /**
     * Panel which contains PCA Search Results Panel when PCA Data Peaklist is open.
     */
    private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;

    /**
     * Panel which contains the normalized data table.
     */
    private DiffAnalysisPCDataResponseTblPanel itsDiffAnalysisPCDataResponseTblPanel;

    private ProfileTreeNode itsProfileTreeNode = null;

    private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;

    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;

    private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;

    /**
     * Set only by initGUIForPCA. The file type switches on at most one of them.
     */
    private boolean isViewScoreAndLoading  = false;
    private boolean isViewPlots  = false;
    private boolean isViewPCADataPeaklist = false;
        private boolean isViewAlignedPeaklist = false;
        private boolean isViewNormalizedData = false;

    /**
     * Builds the tabs for a profile, database search, processed profile or LC/MS analysis node.
     * The first non-null node wins, checked in that order. itsType values other than 1, 2, 4 and 5
     * add no tabs, but the empty tabbed pane is still placed in the centre.
     */
    private void initGUI() {

        boolean isToDrawPlots = true;

         int aMSLevel = 1;

        // Stays -1 unless a profile or LC/MS analysis node is open.
        int aProfileNo = -1;
        int aMZListSize = 0;

        // profile opened
        if (itsProfileTreeNode != null) {

            if(itsProfileTreeNode.getDefaultParamObj() != null)
                aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();

                // This line runs whether or not a parameter object exists; only the MS level
                // assignment above it is guarded.
                aProfileNo = itsProfileTreeNode.getProfileNumber();

            // MS levels 0 and 1 are both treated as plain MS, and any other level as MS/MS. The
            // level stays 1 when the node has no parameter object.
            if (aMSLevel != 1  && aMSLevel != 0) { // for MS/MS
                aMZListSize = addMSMSDataSearchPanelsToSplitPane();
            } else {
                aMZListSize = addMSDataSearchPanelsToSplitPane();
            }

            //DataBase Search
        } else if (itsDataBaseSearchTreeNode != null) {
            addDataBaseSearchPanelToSplitPane();

            //Processed Data Profile
        } else if (itsProcessedDataProfileTreeNode != null) {
            addProcessedDataProfilePanelToSplitPane();

            // LC/MS Data Analysis opened
        } else if (itsLCMSDataAnalysisTreeNode != null) {
            aProfileNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
            if (itsLCMSDataAnalysisTreeNode.getDefaultParamObj() != null)
                aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();
            if (aMSLevel != 1 && aMSLevel != 0) {
                addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane();

            } else {
                addLCMSDataAnalysisSearchPanelToSplitPane();
            }


        }
        // Types 1 and 5 read aProfileNo, so they depend on one of the branches above having set
        // it.
        switch (itsType) {

            case 1: {

                // Registered before any tab is added, because adding the first tab to an empty
                // JTabbedPane changes the selection from -1 to 0 and fires a ChangeEvent that this
                // listener must also see.
                itsTabbedPane.addChangeListener(new TabbedPaneListener());
                // get profile type
                List aProfileTypeFileTypeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);

                // The list must hold the numeric profile type at index 0 and the file type at
                // index 1. A non-numeric first entry makes parseInt throw NumberFormatException.
                int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());

                String aFileType =  aProfileTypeFileTypeList.get(1).toString();
                aProfileTypeFileTypeList = null;

                if (aMSLevel != 1 && aMSLevel != 0) {
                    // for MSMS
                    if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                          itsTabbedPane.addTab(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"), itsMSProfilePanel);
                    } else {
                        itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsMSProfilePanel);
                    }

                } else {
                   if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                        itsTabbedPane.addTab(MenuBundle.getValue("AVERAGED_MS_PROFILE"), itsMSProfilePanel);
                    } else {
                         itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsMSProfilePanel);
                    }
                }
                itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);

                if (aMSLevel != 1 && aMSLevel != 0) {
                    itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), itsMSMSAnnotationPanel);
                } else {
                    itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationProfilePanel);
                }

                if (aMZListSize == 0) {// no search performed.
                    // Indices 0, 1 and 2 are the profile, search result and annotation tabs, in
                    // the order they were added above, so reordering those addTab calls changes
                    // which tabs get disabled. aMZListSize is still 0 here for every node other
                    // than a profile node.
                    itsTabbedPane.setEnabledAt(0, false);
                    itsTabbedPane.setEnabledAt(1, false);
                    itsTabbedPane.setEnabledAt(2, false);
                }

                if(aMSLevel != 1 && aMSLevel != 0){
                    if (    itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8) != null) {
                        // Index 1 is the search result tab, so an existing MS/MS search opens on
                        // its results rather than on the profile.
                        itsTabbedPane.setSelectedIndex(1);
                    }
                }


                break;
            }
            case 2: {
                itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                break;
            }

            case 4: {
                itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsSplitPane);
                break;
            }

            case 5: {
                int aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);

                itsTabbedPane.addChangeListener(new TabbedPaneListener());


                // A parent profile number of 0 gives a single peak list tab. Otherwise the tabs
                // hold the profile, the search results and the annotation of one peak.
                if (aParentProfileNo == 0) {// this is a profile node
                    itsPeakListSearchResultsTabbedPane.addChangeListener(new PeakListResultsTabbedPaneListener());

                        // With no constraints, JSplitPane places the first added component on the
                        // left or top and the second on the right or bottom, so the peak list must
                        // be added before the search results.
                        itsPeakListSplitPane.add(itsLCMSDataAnalysisPeakListPanel);
                        itsPeakListSplitPane.setDividerSize(7);
                        itsPeakListSplitPane.add(itsSplitPane);
                        itsPeakListSplitPane.setOneTouchExpandable(true);
                        itsTabbedPane.addTab(MenuBundle.getValue("PEAK_LIST"), itsPeakListSplitPane);

                } else {
                    if (aMSLevel != 1 && aMSLevel != 0) {

                        itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsLCMSDataAnalysisProfilePanel);
                        itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                        itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), itsMSMSAnnotationPanel);

                        if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(), 8) != null){
                            itsTabbedPane.setSelectedIndex(1);
                        }

                    } else {

                        itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsLCMSDataAnalysisProfilePanel);
                        itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                        itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationPanel);
                    }
                }
                break;

            }
        }
        // Set after the tabs are built. The optional warning goes to the north and the tabs to the
        // centre.
        getContentPane().setLayout(new BorderLayout(0, 0));

        if (giveOlderVersionWarning()) {
            getContentPane().add(getWarningPanel(), BorderLayout.NORTH);
        }
        getContentPane().add(itsTabbedPane, BorderLayout.CENTER);

    }

    /**
     * Builds the PCA view for a differential analysis node. It does nothing unless itsType is 6.
     */
    private void initGUIForPCA() {

        if (!(itsDiffAnalysisTreeNode != null && itsType == 6)) return;
        // check if view score and loading or plot or PCA date Peaklist

        if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"))) {
            isViewScoreAndLoading = true;
        } else if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"))) {
            isViewPlots = true;
        } else if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
            isViewPCADataPeaklist = true;
        } else if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"))) {
            isViewNormalizedData = true;
        } else{
            isViewAlignedPeaklist = true;
        }

        int aPCASearchNodeNo = -1;
        // Only a data peak list of profile type 19 is looked up by its PCA profile number. Every
        // other PCA node uses its parent profile number.
        if (itsDiffAnalysisTreeNode.getProfileType() == 19 && itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
            aPCASearchNodeNo = itsDiffAnalysisTreeNode.getPCAProfileNo(); // PCA Search Node No.
        }else{
            aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();
        }

        int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCASearchNodeNo);

        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCASearchNodeNo, 17);

        int aAlignedPeaklsitID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);


        int aAlignedPeakListProfileID =itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);

        // From here on the search parameter must be non-null, since it is read directly.
        boolean isOnlyNormalizationPerformed =aDifferentialAnalysisPCAParameter.isOnlyNormalizationPerformed();

        // only normalization performed
        if(isOnlyNormalizationPerformed){
            isViewScoreAndLoading = false;
            isViewPCADataPeaklist = false;
            isViewPlots =false;
        }

        if (isViewScoreAndLoading) {
            PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);

            if (aPCALoadingAndScoreResultsData== null) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                // Returning here skips the layout below, so the frame keeps an empty content pane.
                return;
            }


            // create Score and loading Table Panel.
            addScoreAndLoadingPanelToSplitPane(aPCASearchNodeNo,aPCAID, aDifferentialAnalysisPCAParameter, aAlignedPeakListProfileID);
        }


        if (isViewPCADataPeaklist) {

            // create PCA data peak list panel.
            addPCDataPeaklistPanelToSplitPane(aPCASearchNodeNo,aPCAID, aDifferentialAnalysisPCAParameter, aAlignedPeaklsitID, aAlignedPeakListProfileID);
        }


        if (isViewNormalizedData) {

            boolean isNormalizationPerformed = false;
            // The normalized data panel is always built, but its tab is added only when at least
            // one of the four processing options was used.
            if(aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter() != null && (aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isNormalization()
                    || aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isCenteringOrScaling() || aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isTransformation()
                    || aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isRatioResponse()
            )){
                isNormalizationPerformed = true;
            }
            // create Normalized Data Panel.
            addNormalizedDataPanelToSplitPane(aPCASearchNodeNo, aPCAID, aDifferentialAnalysisPCAParameter);

            // check if normalization performed, add tab for it
            if(isNormalizationPerformed){
                itsTabbedPane.addTab(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"), itsDiffAnalysisPCDataResponseTblPanel);
            }
        }

        if (isViewScoreAndLoading) {
            // add tabs
            itsTabbedPane.addChangeListener(new PCDataTabbedPaneListener());
            itsTabbedPane.addTab(MenuBundle.getValue("PCA_SCORE_TAB"), itsDiffAnalysisPCDataScoreTblPanel);
            itsTabbedPane.addTab(MenuBundle.getValue("PCA_LOADING_TAB"), itsDiffAnalysisPCDataLoadingTblPanel);
        }
        if (isViewPlots) {
                // add tabs
            itsTabbedPane.addTab(MenuBundle.getValue("PCA_PLOT_TAB_TITLE"), itsDiffAnalysisPCDataPlotsPanel);
        }
        if (isViewPCADataPeaklist) {
            int aMSLevel = 1;
            if(itsDiffAnalysisTreeNode.getDefaultParamObj() != null)
                aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();

            //Check if PCA data Peaklist or Aligned peaklist

            if (itsDiffAnalysisTreeNode.getProfileType() == 18) {
                itsPeakListSearchResultsTabbedPane.addChangeListener(new PeakListResultsTabbedPaneListener());
                // The add order decides the sides: the PCA peak list goes on the left or top, and
                // the search results go on the right or bottom.
                itsPeakListSplitPane.add(itsDiffAnalysisPCDataPCAPeaklistPanel);

                itsPeakListSplitPane.add(itsSplitPane);
                itsPeakListSplitPane.setOneTouchExpandable(true);
                itsTabbedPane.addTab(MenuBundle.getValue("PCA_PEAKLIST_TAB"), itsPeakListSplitPane);

            } else if (itsDiffAnalysisTreeNode.getProfileType() == 19) {
                // add tabs
                itsTabbedPane.addChangeListener(new TabbedPaneListener());
                if (aMSLevel != 1 && aMSLevel != 0) {

                    itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsPCADataAnalysisProfilePanel);
                    itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                    itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), itsMSMSAnnotationPanel);


                    if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(), 8) != null){
                        itsTabbedPane.setSelectedIndex(1);
                    }
                } else {

                    itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsPCADataAnalysisProfilePanel);
                    itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                    itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationPanel);

                }


            }

        }


        // Runs only while the plots panel does not exist yet, and needs PCA results before
        // showPCA_PlotTab can build it.
        if (isViewPlots && itsDiffAnalysisPCDataPlotsPanel == null) {

            PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);
            if (aPCALoadingAndScoreResultsData== null) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            showPCA_PlotTab();
        }


        getContentPane().setLayout(new BorderLayout(0, 0));

        if (giveOlderVersionWarning()) {
            getContentPane().add(getWarningPanel(), BorderLayout.NORTH);
        }

        // In the plots view the plots panel fills the centre by itself instead of the tabbed pane.
        // If it is still null, the centre stays empty.
        if (isViewPlots) {
            if (itsDiffAnalysisPCDataPlotsPanel != null)
                getContentPane().add(itsDiffAnalysisPCDataPlotsPanel, BorderLayout.CENTER);
        }else{
            getContentPane().add(itsTabbedPane, BorderLayout.CENTER);
        }
    }
}
