package com.braderen.simmet.gui;

import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationMSMSPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationPeakListModel;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.Color;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Internal frame whose split panes get a new bottom component on each selection. That component is
 * a metabolite info table, a structure drawing from the top frame's shared drawing manager, or a
 * white panel with a no-match label.
 */
@SuppressWarnings("serial")
public class SeqInternalFrame extends JInternalFrame {

    /**
     * Holds pointer to the profile tree node
     */
    private ProfileTreeNode itsProfileTreeNode = null;
    /**
     * Holds the pointer to the LC/MS data analysis tree node
     */
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    /**
     * Holds pointer to the differential analysis tree node
     */
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    /**
     * Holds reference to the splitter pane
     */
    private JSplitPane itsSplitPane;
    /**
     * Holds reference to the splitter pane when metabolite quantitation peak list is being shown
     */
    private JSplitPane itsMetaboliteQuantitationPeakListSplitPane;
    /**
     * Holds reference to the splitter pane when metabolite quantitation MS/MS peak list is being shown
     */
    private JSplitPane itsMetaboliteQuantitationMSMSPeakListSplitPane;
    /**
     * Holds the reference to the top frame (main Frame)
     */
    private TopFrame itsTopFrame;
    //MS profile panel
    /**
     * Holds the mass spectrum panel
     */
    private MSProfilePanel itsMSProfilePanel;
    /**
     * Holds the MS data search results panel
     */
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
    /**
     * Holds the model of the MS data search results table model
     */
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    /**
     * Holds the metabolite info panel
     */
    private MetaboliteInfoPanel itsMetaboliteInfoPanel;
    /**
     * Holds the metabolite model of all descriptors of the metabolite
     */
    private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;
    /**
     * Holds reference to the metabolite quantitation peak list panel
     */
    private MetaboliteQuantitationPeakListPanel itsMetaboliteQuantitationPeakListPanel;
    /**
     * Holds the model of the metabolite quantitation PEAKS format peak list
     * table model
     */
    private MetaboliteQuantitationPeakListModel itsMetaboliteQuantitationPeakListModel;
    /**
     * Holds reference to the metabolite quantitation MS/MSpeak list panel
     */
    private MetaboliteQuantitationMSMSPeakListPanel itsMetaboliteQuantitationMSMSPeakListPanel;
    /**
     * Holds the model of the metabolite quantitation PEAKS format MS/MS peak
     * list table model
     */
    private MetaboliteQuantitationMSMSPeakListModel itsMetaboliteQuantitationMSMSPeakListModel;
    /**
     * Holds reference to the metabolite identification MS/MS results panel of
     * the differential analysis branch
     */
    private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
    /**
     * Holds the model of the metabolite identification MS/MS search results table model 
     * of the differential analysis branch 
     */
    private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;
    /**
     * Holds reference to the metabolite identification MS/MS results panel
     */
    private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
    /**
     * Holds the model of the metabolite identification MS/MS search results
     * table model
     */
    private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
    /**
     * Holds the metabolite no selected from the MS data search results table
     */
    private int itsSelectedMetaboliteNo = -1;
    /**
     * Holds added tabs to the tabbed pane
     */
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    /**
     * Holds list of fragment number searched i.e. which generated the list of
     * resulted metabolites for the current fragment
     */
    private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<>();

    /**
     * This method assigns values to the different arrays which hold the name
     * (to display in the table) and its property fron the metabolite object for
     * the LC/MS data
     *
     * @param theMetaboliteNo Holds metabolite number
     */
    private void changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(
            int theMetaboliteNo) {

        // With no LC/MS data analysis node, -1 is passed on as the profile number.
        int aProfileNumber = -1;
        if (itsLCMSDataAnalysisTreeNode != null) {
            aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
        }
        int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        int aMaxMetaboliteInfoColWidth = 0;

        String aComposition = "";
        // getSelectedRow returns -1 when no row is selected. The composition then stays empty.
        // Otherwise it is read from column 3 and cast to String.
        if (aSelRow > -1) {
            aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
        }

        Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
        // The old rows are dropped straight from the data vector. Listeners are notified by the
        // fire calls in the loop that follows.
        itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
        Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
        Vector aRow = null;
        for (int i = 0; i < aCaptionVector.size(); i++) {
            aRow = new Vector();
            aRow.add(aCaptionVector.get(i));
            // The properties vector is indexed by caption position, so it must hold at least as
            // many entries as there are captions, or this get throws
            // ArrayIndexOutOfBoundsException. The <HTML> wrapper makes a JLabel-based cell
            // renderer treat the value as HTML markup.
            aRow.add("<HTML>" + aSelectedProperties.get(i)
                    + "</HTML>");
            itsSelectedMetaboliteInfoModel.addRow(aRow);
            itsSelectedMetaboliteInfoModel.fireTableDataChanged();
            aRow = null;
        }
        int aLen;
        // The widest value is measured over every property, including any beyond the caption
        // count. It uses the trimmed text without the 13 characters of the HTML wrapper. For
        // example, "C6H12O6 " and "glucose" both give 7.
        for (int i = 0; i < aSelectedProperties.size(); i++) {
            aLen = aSelectedProperties.get(i).toString().trim().length();
            if (aLen > aMaxMetaboliteInfoColWidth) {
                aMaxMetaboliteInfoColWidth = aLen;
            }
        }

        // A new info panel is built on every call and replaces the previous bottom component of
        // the main split pane.
        itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,
                this, aMaxMetaboliteInfoColWidth);
        itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
        itsSplitPane.setOneTouchExpandable(true);
        // The project GUI panel height less 321 is passed on. For example, a height of 900 gives
        // 579.
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
    }

    /**
     * This method assigns values to the different arrays which hold the name
     * (to display in the table) and its property fron the metabolite object for
     * the differential analysis data
     *
     * @param theMetaboliteNo Holds metabolite number
     */
    private void changePropertiesTableForPCADataAnalysisMSMSDataSearch(
            int theMetaboliteNo) {

        // With no differential analysis node, -1 is passed on as the profile number.
        int aProfileNumber = -1;
        if (itsDiffAnalysisTreeNode != null) {
            aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
        }
        int aSelRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        int aMaxMetaboliteInfoColWidth = 0;

        String aComposition = "";
        if (aSelRow > -1) {
            aComposition = (String) itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
        }

        Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
        itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
        Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
        Vector aRow = null;
        for (int i = 0; i < aCaptionVector.size(); i++) {
            aRow = new Vector();
            aRow.add(aCaptionVector.get(i));
            aRow.add("<HTML>" + aSelectedProperties.get(i)
                    + "</HTML>");
            itsSelectedMetaboliteInfoModel.addRow(aRow);
            itsSelectedMetaboliteInfoModel.fireTableDataChanged();
            aRow = null;
        }
        int aLen;
        for (int i = 0; i < aSelectedProperties.size(); i++) {
            aLen = aSelectedProperties.get(i).toString().trim().length();
            if (aLen > aMaxMetaboliteInfoColWidth) {
                aMaxMetaboliteInfoColWidth = aLen;
            }
        }

        itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,
                this, aMaxMetaboliteInfoColWidth);
        itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
        itsSplitPane.setOneTouchExpandable(true);
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
    }

    /**
     * This method shows selected metabolite structure when metabolite
     * quantitation search has been performed and result is shown on the metabolite search results table
     * @param theMetaboliteNo Holds metabolite no of the selected metabolite
     */
    public void showMetaboliteQuantitationSearchResultMetaboliteStructure(
            int theMetaboliteNo) {

        // Any metabolite number of zero or less, including the -1 used for no selection, is shown
        // as the no-match label instead of a structure.
        if (theMetaboliteNo > 0) {
            // The drawing manager comes from the top frame and is shared, so all three mode flags
            // and the number are set on every call before showMetabolite. Otherwise values left by
            // an earlier caller would apply.
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

            itsSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
        } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsSplitPane.setBottomComponent(aLabelPanel);
        }
        itsSplitPane.setOneTouchExpandable(true);
        // The divider sits 250 pixels less than the project GUI panel height. For example, a
        // height of 900 gives a location of 650.
        itsSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This method shows metabolite structure of the metabolite selected from the metabolite peak list table
     * @param theMetaboliteNo Holds metabolite no
     */
    private void showMetaboliteQuantitationPeakListMetaboliteStructure(int theMetaboliteNo) {

        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            // A row must be selected in the peak list table. With none, getSelectedRow returns -1
            // and that -1 is passed to getValueAt. Column 9 is read as the metabolite ID.
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(itsMetaboliteQuantitationPeakListModel.getValueAt(itsMetaboliteQuantitationPeakListPanel.getTable().getSelectedRow(), 9).toString());

            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
        } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(aLabelPanel);
        }
        itsMetaboliteQuantitationPeakListSplitPane.setOneTouchExpandable(true);
        itsMetaboliteQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This method shows the structure of the metabolite selected from the MS peak list
     * @param theMetaboliteNo Holds metabolite no
     * @param theMetaboliteID Holds metabolite ID
     */
    private void showMetaboliteQuantitationMSPeakListMetaboliteStructure(
            int theMetaboliteNo, String theMetaboliteID) {

        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(theMetaboliteID);

            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

            // The structure is placed in the quantitation peak list split pane, the same pane used
            // for the peak list structure view.
            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
        } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(aLabelPanel);
        }
        itsMetaboliteQuantitationPeakListSplitPane.setOneTouchExpandable(true);
        itsMetaboliteQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This method shows metabolite structure of the selected metabolite from the metabolite quantitation MS/MS peak list table
     * @param theMetaboliteNo Holds metabolite no
     */
    public void showMetaboliteQuantitationMSMSPeakListMetaboliteStructure(
            int theMetaboliteNo) {

        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            // Same precondition as the peak list variant: a row must be selected. Here the
            // metabolite ID is read from column 3 of the MS/MS peak list model.
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(itsMetaboliteQuantitationMSMSPeakListModel.getValueAt(itsMetaboliteQuantitationMSMSPeakListPanel.getTable().getSelectedRow(), 3).toString());

        itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

        itsMetaboliteQuantitationMSMSPeakListSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
    } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsMetaboliteQuantitationMSMSPeakListSplitPane.setBottomComponent(aLabelPanel);
        }
        itsMetaboliteQuantitationMSMSPeakListSplitPane.setOneTouchExpandable(true);
        itsMetaboliteQuantitationMSMSPeakListSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This is an inner class which implements list selection listener for the
     * MS profile and MS data search results tables
     */
    private class MSDataSearchTableSelectionListener implements ListSelectionListener {

        /**
         * Creates the table selection listener
         */
        public MSDataSearchTableSelectionListener() {
        }

        /**
         * Updates the controls and the metabolite info for the selected row
         * of the table shown in the current tab
         */
        @Override
        public void valueChanged(ListSelectionEvent theEvent) {

            // The selected index is -1 when the tabbed pane has no tabs. Titles are read only
            // after this check.
            if (itsTabbedPane.getSelectedIndex() > -1) {
                // Tabs are identified by their title, compared case-insensitively with bundle
                // strings. A title that no longer matches its bundle key makes that tab's
                // selections do nothing here. Both the MS profile and averaged MS profile tabs use
                // the same panel.
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))
                        || itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
                        MenuBundle.getValue("AVERAGED_MS_PROFILE"))) {
                    int aSelectedRow = itsMSProfilePanel.getTable().getSelectedRow();
                    // The apply button and charge state field are enabled only while a profile row
                    // is selected.
                    if (aSelectedRow > -1) {
                        itsMSProfilePanel.getApplyButton().setEnabled(true);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(true);

                    } else {
                        itsMSProfilePanel.getApplyButton().setEnabled(false);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
                    }
                } else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
                    int aSelectedRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
                    if (aSelectedRow > -1) {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);

                        // Properties are loaded only when the project tree has a selection, the
                        // results model exists and it holds at least one row.
                        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null
                                && itsMSDataSearchResultsModel != null) {
                            if (itsMSDataSearchResultsModel.getRowCount() > 0) {
                                // The profile type info at index 1 is taken as the file type,
                                // trimmed before comparing. This needs itsProfileTreeNode to be
                                // non-null whenever the search result tab has a selected row.
                                String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();

                                // the metabolite number sits in a different column for MSE files
                                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                                    // The cell is cast to Integer, so the model must store the
                                    // metabolite number as an Integer in column 10 for MSE files
                                    // and in column 8 otherwise.
                                    itsSelectedMetaboliteNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 10);
                                } else {
                                    itsSelectedMetaboliteNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 8);
                                }
                                changePropertiesTableForMSDataSearch(itsSelectedMetaboliteNo);
                            }
                        }
                    } else {
                        // Only the action is disabled. itsSelectedMetaboliteNo keeps the last
                        // selected number.
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    }
                }
            }
        }
    }
}
