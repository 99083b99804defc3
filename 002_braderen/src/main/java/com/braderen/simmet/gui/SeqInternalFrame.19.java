package com.braderen.simmet.gui;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.Cursor;
import java.util.List;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

/**
 * SeqInternalFrame is for displaying the internal frame 
 * for the given dataset and the results page.
 *
 */

public class SeqInternalFrame extends JInternalFrame {
    
    private ProfileTreeNode itsProfileTreeNode;

    private MetaboliteQuantitationTreeNode itsMetaboliteQuantitationTreeNode;
    
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    
    // To display the raw data and results page seperately
    private JSplitPane itsSplitPane;
    
    private JSplitPane itsPeakListSplitPane;
    
    private TopFrame itsTopFrame;
    // For rendering the Raw data
    private MSProfilePanel itsMSProfilePanel;

    private MSAnnotationProfilePanel itsMSAnnotationProfilePanel;
    // For rendering the search results
    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
    
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    
    private MSMSAnnotationPanel itsMSMSAnnotationPanel;
    
    private MetaboliteQuantitationSearchResultsPanel itsMetaboliteQuantitationSearchResultsPanel;
    
    private MetaboliteQuantitationPeakListPanel itsMetaboliteQuantitationPeakListPanel;
    
    private MetaboliteQuantitationMSPeakListPanel itsMetaboliteQuantitationMSPeakListPanel;
    
    private MetaboliteQuantitationMSMSPeakListPanel itsMetaboliteQuantitationMSMSPeakListPanel;
    
    private MetaboliteQuantitationPanel itsMetaboliteQuantitationPanel;
    
    private MetaboliteQuantitationMSAndMSMSPanel itsMetaboliteQuantitationMSAndMSMSPanel;
    
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
    
    private PDefaultTableModel itsLCMSDataAnalysisProfileModel;
    
    private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;

    private PDefaultTableModel itsPCADataAnalysisProfileModel;

    private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;

    private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;

    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;

    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
    
    /**
     * Holds -1 until a metabolite number is set.
     */
    private int itsSelectedMetaboliteNo = -1;
    // The tabbed pane holding the profile and results tabs
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    
    private JSplitPane itsPCDataSearchResultsTabSplitPane;
    
    private MSMSAnnotationPanel itsPCDataTabMSMSAnnotationPanel;
    
    /**
     * Records that the search results model update has been attempted for this frame.
     */
    private boolean itsIsSearchResultsModelUpdated;
    
    /**
     * Method to be invoked to see the proper divider when
     * the JSplitPane is constructed
     *
     * @param location int
     */
    public void setDividerLocation(int location) {    
        // When the peak list split pane exists, both panes get 30% of the given location, and only
        // for an LCMS data analysis or differential analysis node. For example, 500 gives a
        // divider at 150. With neither node set, neither divider moves.
        if(itsPeakListSplitPane != null) {
          if(itsLCMSDataAnalysisTreeNode != null || itsDiffAnalysisTreeNode != null) {
            itsPeakListSplitPane.setDividerLocation((int)(location * 0.3f));
            itsSplitPane.setDividerLocation((int)(location * 0.3f));
          }
        }
        else
          itsSplitPane.setDividerLocation(location);
    }
    
    public void setPCDataSearchResultsTabSplitPaneDividerLoc(int location) {
        // Does nothing until that split pane has been created.
        if(itsPCDataSearchResultsTabSplitPane!=null) {
            itsPCDataSearchResultsTabSplitPane.setDividerLocation(location);
        }
    }
    
    public JTabbedPane getTabbedPane() {
        return itsTabbedPane;
    }
    
    public MetaboliteQuantitationTreeNode getMetaboliteQuantitationTreeNode() {
        return itsMetaboliteQuantitationTreeNode;
    }
    
    public MetaboliteQuantitationSearchResultsPanel getMetaboliteQuantitationSearchResultsPanel() {
        return itsMetaboliteQuantitationSearchResultsPanel;
    }
    
    public MetaboliteQuantitationPeakListPanel getMetaboliteQuantitationPeakListPanel() {
        return itsMetaboliteQuantitationPeakListPanel;
    }
    
    public MetaboliteQuantitationMSPeakListPanel getMetaboliteQuantitationMSPeakListPanel() {
        return itsMetaboliteQuantitationMSPeakListPanel;
    }
    
    public MetaboliteQuantitationMSMSPeakListPanel getMetaboliteQuantitationMSMSPeakListPanel() {
        return itsMetaboliteQuantitationMSMSPeakListPanel;
    }
    
    public MSMSDataSearchResultsPanel getMSMSDataSearchResultsPanel() {
        return itsMSMSDataSearchResultsPanel;
    }
    
    public LCMSDataAnalysisMSMSSearchResultsPanel getLCMSDataAnalysisMSMSSearchResultsPanel() {
      return itsLCMSDataAnalysisMSMSSearchResultsPanel;
    }
    
    public TableModel getMSMSSearchSearchResultsModel() {
        return itsMSMSDataSearchResultsModel;
    }
    
    public TableModel getLCMSDataAnalysisMSMSSearchResultsModel() {
      return itsLCMSDataAnalysisMSMSSearchResultsModel;
    }
    
    public MSMSAnnotationPanel getMSMSAnnotationPanel () {
        return itsMSMSAnnotationPanel;
    }
    
    public MSMSAnnotationPanel getPCDataTabMSMSAnnotationPanel () {
        return itsPCDataTabMSMSAnnotationPanel;
    }
    
    public MetaboliteQuantitationPanel getMetaboliteQuantitationPanel() {
        return itsMetaboliteQuantitationPanel;
    }
    
    public MetaboliteQuantitationMSAndMSMSPanel getMetaboliteQuantitationMSAndMSMSPanel() {
        return itsMetaboliteQuantitationMSAndMSMSPanel;
    }
    
    public LCMSDataAnalysisTreeNode getLCMSDataAnalysisTreeNode () {
      return itsLCMSDataAnalysisTreeNode;
    }
        
    public MSProfilePanel getMSProfilePanel () {
        return itsMSProfilePanel;
    }

    public LCMSDataAnalysisProfilePanel getLCMSDataAnalysisProfilePanel() {
        return itsLCMSDataAnalysisProfilePanel;
    }
    
    public PDefaultTableModel getLCMSDataAnalysisProfileModel() {
        return itsLCMSDataAnalysisProfileModel;
    }
    
    public PCADataAnalysisProfilePanel getPCADataAnalysisProfilePanel() {
        return itsPCADataAnalysisProfilePanel;
    }

    public PDefaultTableModel getPCADataAnalysisProfileModel() {
        return itsPCADataAnalysisProfileModel;
    }

    public PCADataAnalysisMSMSSearchResultsPanel getPCADataAnalysisMSMSSearchResultsPanel() {
        return itsPCADataAnalysisMSMSSearchResultsPanel;
    }

    public TableModel getPCADataAnalysisMSMSSearchResultsModel() {
        return itsPCADataAnalysisMSMSSearchResultsModel;
    }

    
    public void setSelectedMetaboliteNo(int aMetaboliteNo) {
        itsSelectedMetaboliteNo = aMetaboliteNo;
    }
    
    /**
     * Update the MS Profile Model.
     */
    public void updateMSProfileModel() {
        // A profile node takes precedence; the LCMS data analysis node is only used when there is
        // no profile node.
        if(itsProfileTreeNode != null) {
          int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();
          // Only MS levels 0 and 1 are handled. Any other level leaves the table and the sequence
          // window untouched.
          if (aMSLevel == 1 || aMSLevel == 0 ){ // MS level 0 or 1
              List aNoOfHitsList = itsTopFrame.getMetaboliteManager().getNoOfHitsList() ;
              int aColumnNo = 0;
              for (int i=0; i<aNoOfHitsList.size(); i++) {
                  // The hits column is 6 when either of the two availability flags is set,
                  // otherwise 4. The flags do not depend on i, so every row uses the same column.
                  if(itsMSProfilePanel.getIsRetentionDriftTimeAvailable()==true ||
                          itsMSProfilePanel.getIsAgilentRetentionTimeIonModeAvailable()==true)
                      aColumnNo=6;
                  else aColumnNo=4;
                  // Row i of the table is taken to match entry i of the hits list. Each entry is
                  // converted through its string form, so a non-numeric entry throws
                  // NumberFormatException.
                  itsMSProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, aColumnNo);
              }
              itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsProfileTreeNode) ;
          }
        }
        else if(itsLCMSDataAnalysisTreeNode != null) {
          int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();
          if (aMSLevel == 1 || aMSLevel == 0 ){ // MS level 0 or 1
              List aNoOfHitsList = itsTopFrame.getMetaboliteManager().getNoOfHitsList() ;
              int aColumnNo = 0;
              for (int i=0; i<aNoOfHitsList.size(); i++) {
                  // The LCMS data analysis profile table always keeps its hits in column 7.
                  aColumnNo=7;
                  itsLCMSDataAnalysisProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, aColumnNo);
              }
              itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsLCMSDataAnalysisTreeNode) ;
          }
        }
    }
    
    /**
     * Reads the SimMetabolite server URL from the server info object.
     *
     * @return String server URL, or null on failure
     */
    private String parseServerConfigFile() {
        // On any failure the default cursor is restored on the top frame and the tabbed pane so a
        // busy cursor does not stay. Callers must handle a null return.
        try {
            return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
        }
        catch(Exception se) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            itsTabbedPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
        }
        return null;
    }

    /**
     * Runnable that performs the MS annotation and then reports completion through the given
     * progress dialog.
     */
    private class MSAnnotationThread implements Runnable {
        SMProgressBarDlg itsSMProgressBarDlg;

        public MSAnnotationThread(SMProgressBarDlg theSMPrgDlg) {
            itsSMProgressBarDlg = theSMPrgDlg;
            // Modality is set here, before the dialog is shown, so that it takes effect when
            // shown.
            itsSMProgressBarDlg.setModal(true);
        }

        /**
         * Performs the MS annotation and updates the progress dialog
         * unless it was cancelled.
         */
        public void run() {
            // The annotation always runs to the end first. Cancelling only skips the dialog
            // updates below and does not interrupt the work.
            performMSAnnotation(); 
            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
                return;
            itsSMProgressBarDlg.setProgressBarFinite() ;
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")) ;
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")) ;
            // The dialog closes itself only when its check box is selected. Otherwise it stays
            // open with a Close button.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * This method is for performing the MS Annotation.
         * It loads the annotation data of the current profile, shows it
         * in the third tab and updates the number of hits in the status bar.
         */
        private void performMSAnnotation() {
            // The search results model is updated at most once per frame. The flag is set even
            // when no search parameters exist, so that case is never checked again.
            if(!itsIsSearchResultsModelUpdated) {
                if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                        getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 4) != null) {
                    updateModel();
                }
                itsIsSearchResultsModelUpdated = true;
            }
            // A new panel replaces the previous one on every run, so no rows from an earlier
            // annotation remain.
            itsMSAnnotationProfilePanel = null;
            itsMSAnnotationProfilePanel = new MSAnnotationProfilePanel(itsTopFrame);
            String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                    getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();
            Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAnnotationDataVector
                    (itsProfileTreeNode.getProfileNumber(), aFileType);
            itsMSAnnotationProfilePanel.getTableModel().setModel(aDataVector);
            itsMSAnnotationProfilePanel.setDataVector(aDataVector);
            // Tab index 2 must already exist, because JTabbedPane.setComponentAt throws
            // IndexOutOfBoundsException otherwise.
            itsTabbedPane.setComponentAt(2, itsMSAnnotationProfilePanel);
            ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
            .setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getMSTotalNoOfHits(itsProfileTreeNode.getProfileNumber()));
        }
    }

    /**
     * Runnable that plots the PCA and then reports completion through the given progress dialog.
     */
    private class PlotPCAThread implements Runnable {
        SMProgressBarDlg itsSMProgressBarDlg;

        public PlotPCAThread(SMProgressBarDlg theSMPrgDlg) {
            itsSMProgressBarDlg = theSMPrgDlg;
            // Modality is set here, before the dialog is shown, so that it takes effect when
            // shown.
            itsSMProgressBarDlg.setModal(true);
        }

        /**
         * Plots the PCA and updates the progress dialog
         * unless it was cancelled.
         */
        public void run() {
            // The PCA plot always runs to the end first. Cancelling only skips the dialog updates
            // below.
            plotPCA(); 
            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
                return;
            itsSMProgressBarDlg.setProgressBarFinite() ;
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")) ;
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")) ;
            // The dialog closes itself only when its check box is selected. Otherwise it stays
            // open with a Close button.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }
    
}
