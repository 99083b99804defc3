package com.braderen.simmet.gui;

import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

/**
 * Internal frame showing search results; annotation and PCA plotting run in
 * background threads behind progress dialogs.
 */
public class SeqInternalFrame extends JInternalFrame {

    /**
     * At most one of the three node fields is expected to drive a call; they are tested in the
     * order profile, LC-MS, differential analysis. If all are null, showAnnotationVal does
     * nothing.
     */
    private ProfileTreeNode itsProfileTreeNode = null;
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    private TopFrame itsTopFrame;
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
    private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
    private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
    private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
    private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
    /**
     * Tab to return to when an annotation cannot start; updated after each handled switch.
     */
    private int itsPreviousSelectedIndex = 0;
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
    private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
    /**
     * Previous tab index used only by the peak-list PC data path under profile type 18.
     */
    private int itsPCDataTabPreviousSelectedIndex = 0;

    /**
     * Starts the MS or MS/MS annotation for the current node in a background thread,
     * or switches back to the previous tab when there is nothing to annotate.
     */
    private synchronized void showAnnotationVal() {
        if (itsProfileTreeNode != null) {
            int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();
            // Levels 0 and 1 both take the MS path; every other level is treated as MS/MS.
            if (aMSLevel != 1 && aMSLevel != 0) {
                // This model and panel are used without a null check, so they must be set before
                // an MS/MS profile reaches this method.
                if (itsMSMSDataSearchResultsModel.getRowCount() > 0) {
                    int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
                    // No selected row means there is no fragment to annotate, so the tab switch is
                    // undone.
                    if (aSelectedRow == -1) {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    // The last argument depends on the node kind: 3 for profile nodes, 6 for LC-MS
                    // analysis nodes and 7 for differential analysis nodes. Keep it in step with
                    // the node branch when copying this block.
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 3);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    // The worker is started before the progress dialog is shown, so the work runs
                    // while the dialog is up. The stop/close button is disabled first so the
                    // dialog cannot be dismissed from its own controls.
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            } else {
                // MS annotation runs when there are result rows, or when an MS search parameter is
                // already stored for this profile number under 4.
                if (itsMSDataSearchResultsModel.getRowCount() > 0 || itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 4) != null) {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    MSAnnotationThread aMSAnnotationThread = new MSAnnotationThread(aSMProgressBarDlg);
                    Thread aProcessThread = new Thread(aMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            }
            // Recorded after any revert, so it holds the tab that finally stayed selected. The
            // early return on a missing row selection skips this update and keeps the older index.
            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
        } else if (itsLCMSDataAnalysisTreeNode != null) {
            int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();
            if (aMSLevel != 1 && aMSLevel != 0) {
                if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
                    int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                    if (aSelectedRow == -1) {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 6);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            } else {
                // Because && binds tighter than ||, this reads as three alternatives: the LC-MS MS
                // model exists and has rows, or an MS search parameter is stored for this profile
                // under 4, or the search results model has rows and column 11 of the selected row
                // does not parse as true. Boolean.parseBoolean is true only for the text "true" in
                // any case, so any other value counts as false here.
                if ((itsLCMSDataAnalysisMSSearchResultsModel != null) && (itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(), 4) != null) || ((itsLCMSDataAnalysisSearchResultsModel != null) && (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) && (!(Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString()))))) {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    LCMSDataAnalysisMSAnnotationThread aLCMSDataAnalysisMSAnnotationThread = new LCMSDataAnalysisMSAnnotationThread(aSMProgressBarDlg);
                    Thread aProcessThread = new Thread(aLCMSDataAnalysisMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    // Reached only when the MS test above failed. Column 10 of the selected row is
                    // parsed as an int and used as the key for the stored MS/MS search parameter
                    // under 8. Because || short-circuits, that lookup happens only when the model
                    // has no rows.
                    if ((itsLCMSDataAnalysisSearchResultsModel != null) && ((itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString()), 8) != null))) {
                        // The selection is checked only after the condition, which has already
                        // read the selected row.
                        int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                        if (aSelectedRow == -1) {
                            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                            return;
                        }
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 6);
                        Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    } else {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    }
                }
            }
            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
        } else if (itsDiffAnalysisTreeNode != null) {
            // Profile types 18 and 19 take separate paths. Any other type does nothing and leaves
            // both previous indexes unchanged.
            if (itsDiffAnalysisTreeNode.getProfileType() == 18) {
                // For profile type 18, the node selected in the project tree decides the path. A
                // differential analysis node whose file type matches PCA_FILE_TYPE_DATA_PEAKLIST,
                // ignoring case, uses the PC data model and panel and its own previous index. Any
                // other selection uses the PCA search results model and the shared previous index.
                if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
                    // MS/MS annotation is tried only when no MS search parameter is stored under 4
                    // for the parent profile, and the PC data model is absent, empty or has column
                    // 11 true on the selected row. In every other case MS annotation runs. This is
                    // the reverse test of the type 19 branch below.
                    if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getParentProfileNo(), 4) == null && ((itsDiffAnalysisPCDataSearchResultsModel == null) || (itsDiffAnalysisPCDataSearchResultsModel.getRowCount() <= 0) || (Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 11).toString())))) {
                        if ((itsDiffAnalysisPCDataSearchResultsModel != null) && ((itsDiffAnalysisPCDataSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 10).toString()), 8) != null))) {
                            int aSelectedRow = itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
                            if (aSelectedRow == -1) {
                                // The PC data path reverts to and records its own index, not the
                                // shared one.
                                itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                                return;
                            }
                            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                            aSMProgressBarDlg.disableStopOrCloseButton();
                            MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 7);
                            Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                            aProcessThread.start();
                            aSMProgressBarDlg.showSMProgressBarDlg();
                        } else {
                            itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                        }
                    } else {
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        // The flag is true only on this peak-list PC data path; the other PCA
                        // annotation starts pass false.
                        PCADataAnalysisMSAnnotationThread aPCADataAnalysisMSAnnotationThread = new PCADataAnalysisMSAnnotationThread(aSMProgressBarDlg, true);
                        Thread aProcessThread = new Thread(aPCADataAnalysisMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    }
                    // Kept apart from itsPreviousSelectedIndex so the peak-list PC data tab set
                    // reverts independently.
                    itsPCDataTabPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                } else {
                    if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getParentProfileNo(), 4) == null && ((itsPCADataAnalysisSearchResultsModel == null) || (itsPCADataAnalysisSearchResultsModel.getRowCount() <= 0) || (Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString())))) {
                        if ((itsPCADataAnalysisSearchResultsModel != null) && ((itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString()), 8) != null))) {
                            int aSelectedRow = itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                            if (aSelectedRow == -1) {
                                itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                                return;
                            }
                            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                            aSMProgressBarDlg.disableStopOrCloseButton();
                            MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 7);
                            Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                            aProcessThread.start();
                            aSMProgressBarDlg.showSMProgressBarDlg();
                        } else {
                            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        }
                    } else {
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        PCADataAnalysisMSAnnotationThread aPCADataAnalysisMSAnnotationThread = new PCADataAnalysisMSAnnotationThread(aSMProgressBarDlg, false);
                        Thread aProcessThread = new Thread(aPCADataAnalysisMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    }
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                }
            } else if (itsDiffAnalysisTreeNode.getProfileType() == 19) {
                int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();
                if (aMSLevel != 1 && aMSLevel != 0) {
                    // Used without a null check, like the profile MS/MS model, so it must be set
                    // for type 19 nodes with MS level above 1.
                    if (itsPCADataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
                        int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                        if (aSelectedRow == -1) {
                            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                            return;
                        }
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 7);
                        Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    } else {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    }
                } else {
                    // Same three-way test as the LC-MS branch, but keyed on this node's own
                    // profile number, not the parent's.
                    if ((itsPCADataAnalysisMSSearchResultsModel != null) && (itsPCADataAnalysisMSSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(), 4) != null) || ((itsPCADataAnalysisSearchResultsModel != null) && (itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) && (!(Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString()))))) {
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        PCADataAnalysisMSAnnotationThread aPCADataAnalysisMSAnnotationThread = new PCADataAnalysisMSAnnotationThread(aSMProgressBarDlg, false);
                        Thread aProcessThread = new Thread(aPCADataAnalysisMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    } else {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    }
                }
                itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
            }
        }
    }

    /**
     * Loads the PCA plots in a background thread behind a progress dialog.
     */
    private synchronized void showPCA_PlotTab() {
        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("PCA_PLOT"), MenuBundle.getValue("LOADING_PLOTS"));
        aSMProgressBarDlg.disableStopOrCloseButton();
        PlotPCAThread aPlotPCAThread = new PlotPCAThread(aSMProgressBarDlg);
        Thread aProcessThread = new Thread(aPlotPCAThread);
        itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PLOTS"));
        aProcessThread.start();
        aSMProgressBarDlg.showSMProgressBarDlg();
    }
}
