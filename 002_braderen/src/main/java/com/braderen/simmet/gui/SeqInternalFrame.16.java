package com.braderen.simmet.gui;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The table selection listeners below keep the toolbar actions, buttons and property
 * tables in step with the result and peak list tabs.
 */
public class SeqInternalFrame extends JInternalFrame {

    private TopFrame itsTopFrame;
    private MSProfilePanel itsMSProfilePanel;
    private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
    private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;
    private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
    private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;
    private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
    private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;
    private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
    private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel;
    private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    private JButton itsShowMetaboliteStructureButton;
    private JButton itsShowMetaboliteFragmentsButton;
    /**
     * Holds -1 until a result row is picked. Every listener writes this same field, so it reflects
     * whichever search table changed selection last.
     */
    private int itsSelectedMetaboliteNo = -1;
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    private JTabbedPane itsPeakListSearchResultsTabbedPane;
    private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
    private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;

    /**
     * Chooses what an LCMS selection change updates, based on the outer tab title. The options are
     * the peak list and search results display, the MS search results table, the peak list
     * chromatogram button, or the profile chromatogram button.
     */
    private class LCMSDataAnalysisMSSearchTableSelectionListener implements ListSelectionListener {

        public LCMSDataAnalysisMSSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            // getTitleAt(-1) throws IndexOutOfBoundsException, so every title check below sits
            // behind this test for a selected tab.
            if (itsTabbedPane.getSelectedIndex() > -1) {
                // Tabs are matched by their localized titles from MenuBundle, ignoring case.
                // Changing a bundle value therefore changes which branch runs.
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
                		|| itsPeakListSearchResultsTabbedPane != null){

                    if (itsLCMSDataAnalysisSearchResultsPanel != null) {
                        // The inner tab pane must have a selected tab before its title is read
                        // below.
                        if (itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1) {

                            boolean isPeakListTableSelected = true;
                            // This is true only when the event came from the peak list table's own
                            // selection model. Any other source, such as the search results table,
                            // counts as a search results selection.
                            if (theEvent.getSource() == (itsLCMSDataAnalysisPeakListPanel.getTable()).getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;
                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            if (itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {
                                // The annotation is rebuilt only once the selection settles, not
                                // on each intermediate event while the user drags. The search
                                // results above, by contrast, are refreshed on every event. The
                                // report and fragments actions stay off while the annotation tab
                                // is showing.
                                if (!theEvent.getValueIsAdjusting()) {
                                    showLCMSPeakListSearchResultsAnnotation();
                                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
                                }
                            }
                        }
                    } else
                        if (itsLCMSDataAnalysisMSSearchResultsPanel != null) {
                            // This branch is reached only when no search results panel exists.
                            // That panel takes precedence over the MS search results panel.
                            aTable = itsLCMSDataAnalysisMSSearchResultsPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                                JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                                TreePath aTreePath = aProjectTree.getSelectionPath();
                                // The structure action is enabled by the row selection alone. The
                                // properties table changes only when a project tree node is also
                                // selected and the model has rows.
                                if (aTreePath != null) {
                                    if (itsLCMSDataAnalysisMSSearchResultsModel != null && itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0) {
                                        // Column 9 of this model must hold an Integer, or the cast
                                        // throws ClassCastException. The selected view row is used
                                        // directly as the model row, so the table and the model
                                        // must keep their rows in the same order.
                                        itsSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow, 9);
                                        changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedMetaboliteNo);
                                    }
                                }
                            } else {
                                itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                            }
                        }
                } else
                    // LC General Peak List Search results and panel starts
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("LCMS_PEAK_LIST_NODE"))) {
                        if (itsLCMSDataAnalysisPeakListPanel != null) {
                            aTable = itsLCMSDataAnalysisPeakListPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                // A chromatogram can be shown only for a selected peak.
                                itsLCMSDataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsLCMSDataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
                    } else
                        if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && itsLCMSDataAnalysisProfilePanel != null) {
                            aTable = itsLCMSDataAnalysisProfilePanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsLCMSDataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsLCMSDataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
            }
        }
    }

    /**
     * Uses the same dispatch as the LCMS listener, but for the PCA panels. The annotation tab is
     * recognised by the ANNOTATED_SPECTRUM_TAB title, and the display is done by the shared LCMS
     * routines.
     */
    private class PCADataAnalysisMSSearchTableSelectionListener implements ListSelectionListener {

        public PCADataAnalysisMSSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1) {
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
                		|| itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1){

                    if (itsPCADataAnalysisSearchResultsPanel != null) {
                        if (itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1) {

                            boolean isPeakListTableSelected = true;
                            if (theEvent.getSource() == (itsPCADataAnalysisPeakListPanel.getTable()).getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;
                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            if (itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))
                                if (!theEvent.getValueIsAdjusting()) {
                                    showLCMSPeakListSearchResultsAnnotation();
                                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
                                }

                        }
                    }
                } else
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
                        if (itsPCADataAnalysisPeakListPanel != null) {
                            aTable = itsPCADataAnalysisPeakListPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsPCADataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsPCADataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
                    } else
                        if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && itsPCADataAnalysisProfilePanel != null) {
                            aTable = itsPCADataAnalysisProfilePanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsPCADataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsPCADataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
            }
        }
    }

    /**
     * Handles only the PCA MS search results table on the search results tab. The metabolite
     * number comes from column 9, as in the LCMS listener.
     */
    private class PCADataAnalysisChildSearchTableSelectionListener implements ListSelectionListener {

        public PCADataAnalysisChildSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1)
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && itsPCADataAnalysisMSSearchResultsPanel != null) {
                    aTable = itsPCADataAnalysisMSSearchResultsPanel.getTable();
                    int aSelectedRow = aTable.getSelectedRow();
                    if (aSelectedRow > -1) {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                        JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                        TreePath aTreePath = aProjectTree.getSelectionPath();
                        if (aTreePath != null) {
                            if (itsPCADataAnalysisMSSearchResultsModel != null && itsPCADataAnalysisMSSearchResultsModel.getRowCount() > 0) {
                                itsSelectedMetaboliteNo = (Integer)itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow, 9);
                                changePropertiesTableForPCADataAnalysisMSSearch(itsSelectedMetaboliteNo);
                            }
                        }
                    } else {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    }
                }
        }
    }

    /**
     * Differential analysis variant of the peak list listener. On the peak list tab, the
     * chromatogram and export buttons are enabled only while a row is selected.
     */
    private class PCDataTabPeakListTableSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1) {
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))
                		|| itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1){

                    if (itsDiffAnalysisPCDataSearchResulsPanel != null) {
                        if (itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1) {

                            boolean isPeakListTableSelected = true;
                            if (theEvent.getSource() == (itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()).getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;
                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            if (itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
                                if (!theEvent.getValueIsAdjusting()) {
                                    showLCMSPeakListSearchResultsAnnotation();
                                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
                                }
                        }
                    }
                } else
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB"))) {
                        if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
                            aTable = itsDiffAnalysisPCDataPCAPeaklistPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(true);
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(true);
                            } else {
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(false);
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(false);
                            }

                        }
                    }
            }
        }
    }

    /**
     * Unlike the other listeners, this one ignores the outer tab and checks the event source
     * instead.
     */
    private class DataBaseSearchTableSelectionListener implements ListSelectionListener {

        JTable itsTable;

        public DataBaseSearchTableSelectionListener(JTable theTable) {
            itsTable = theTable;
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {

            // One listener is built per table, and events from any other selection model are
            // ignored.
            if ((theEvent.getSource() == itsTable.getSelectionModel()))
            {
                if (theEvent.getFirstIndex() >= 0)
                {
                    int aSelectedRow = itsTable.getSelectedRow();

                    if (aSelectedRow > -1)
                    {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);

                        JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                        TreePath aTreePath = aProjectTree.getSelectionPath();
                        if (aTreePath != null)
                        {
                            if (itsDatabaseSearchResultsModel != null && itsDatabaseSearchResultsModel.getRowCount() > 0)
                            {
                                // Column 7 holds the metabolite number as text, so "42" becomes
                                // 42. A non-numeric or empty cell throws NumberFormatException out
                                // of the listener.
                                itsSelectedMetaboliteNo = Integer.parseInt((String) itsDatabaseSearchResultsModel.getValueAt(aSelectedRow, 7));
                                changePropertiesTableForDataBaseSearch(itsSelectedMetaboliteNo);
                            }
                        }
                    }
                    else
                    {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * On either MS/MS profile tab, a selected row enables applying a charge state. On the search
     * results tab, a selected row enables the structure and fragment buttons and updates the
     * properties table.
     */
    private class MSMSDataSearchTableSelectionListener implements ListSelectionListener {

        public MSMSDataSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1)
                if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")))
                        || (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE")))) {
                    aTable = itsMSProfilePanel.getTable();
                    int aSelectedRow = aTable.getSelectedRow();
                    if (aSelectedRow > -1) {
                        // The charge state field is editable only while a profile row is selected,
                        // and Apply is enabled under the same condition.
                        itsMSProfilePanel.getApplyButton().setEnabled(true);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
                    } else {
                        itsMSProfilePanel.getApplyButton().setEnabled(false);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
                    }
                } else
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
                        aTable = itsMSMSDataSearchResultsPanel.getTable();
                        int aSelectedRow = aTable.getSelectedRow();
                        if (aSelectedRow > -1) {
                            itsShowMetaboliteStructureButton.setEnabled(true);
                            itsShowMetaboliteFragmentsButton.setEnabled(true);
                            JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                            TreePath aTreePath = aProjectTree.getSelectionPath();
                            if (aTreePath != null) {
                                if (itsMSMSDataSearchResultsModel != null && itsMSMSDataSearchResultsModel.getRowCount() > 0) {
                                    // The LCMS and PCA models keep the metabolite number in column
                                    // 9, but this model keeps it in column 8, as an Integer.
                                    itsSelectedMetaboliteNo = (Integer)itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow, 8);
                                    changePropertiesTableForMSMSDataSearch(itsSelectedMetaboliteNo);
                                }
                            }

                        } else {
                            itsShowMetaboliteStructureButton.setEnabled(false);
                            itsShowMetaboliteFragmentsButton.setEnabled(false);
                        }
                    }
        }
    }
}
