package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class SeqInternalFrame extends JInternalFrame
{
    private ProfileTreeNode itsProfileTreeNode = null;
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    private TopFrame itsTopFrame;
    private MSProfilePanel itsMSProfilePanel;
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
    private DiffAnalysisPCDataScoreTblPanel itsDiffAnalysisPCDataScoreTblPanel;
    private DiffAnalysisPCDataLoadingTblPanel itsDiffAnalysisPCDataLoadingTblPanel;

    /**
     * Background task that optionally reloads the search results model and then re-enables tab
     * actions for whichever result model holds rows.
     */
    private class LoadMSDataSearchResultsThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private boolean itsIsModelToUpdate;

        private LoadMSDataSearchResultsThread(SMProgressBarDlg progressBarDlg, boolean theIsModelToUpdate)
        {
            itsSMProgressBarDlg = progressBarDlg;
            itsIsModelToUpdate = theIsModelToUpdate;
        }

        @Override
        public void run()
        {
            if(itsIsModelToUpdate)
            {
                updateModel();
            }

            //In case when model is not required to update, Following block is simply used to reinitialize the tab actions.
            if(itsMSDataSearchResultsModel != null && itsMSDataSearchResultsModel.getRowCount() > 0)
            {
                // Element 1 of the profile type info list is the file type; it is trimmed before
                // use.
                String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.
                        getProfileNumber()).get(1).toString().trim();
                updateMSSearchResultsTabActions(aFileType);
            }
            else if(itsLCMSDataAnalysisMSSearchResultsModel != null && itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0)
            {
                updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
            }
            else if(itsPCADataAnalysisMSSearchResultsModel != null && itsPCADataAnalysisMSSearchResultsModel.getRowCount() > 0)
            {
                updateMSSearchResultsTabActions(MenuBundle.getValue("PCA_PEAK_LIST"));
            }

            // Cancelling does not stop the work above. It only skips the completion message and
            // auto-close.
            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }

            //When all processing is completed, Close button is always enabled.
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            //When the check box is selected, progress bar is disposed automatically.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

    /**
     * Background task that reloads the LCMS peak list search results for the current analysis node
     * and selects the first row.
     */
    private class LoadLCMSDataAnalysisSearchResultsThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private boolean itsIsModelToUpdate;

        private LoadLCMSDataAnalysisSearchResultsThread(SMProgressBarDlg progressBarDlg, boolean theIsModelToUpdate)
        {
            itsSMProgressBarDlg = progressBarDlg;
            itsIsModelToUpdate = theIsModelToUpdate;
        }

        @Override
        public void run()
        {
            if (itsLCMSDataAnalysisTreeNode != null) {
                int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
                Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
                // Rows must be reordered to the table's column layout before entering the model.
                aDataVector = filterLCMSSearchResultsDataVector(aDataVector);
                if (itsLCMSDataAnalysisSearchResultsModel != null) {
                    itsLCMSDataAnalysisSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisSearchResultsColNameVector());
                    itsLCMSDataAnalysisSearchResultsModel.setDataVector(aDataVector);
                    itsLCMSDataAnalysisSearchResultsPanel.setModel(itsLCMSDataAnalysisSearchResultsModel);
                    itsLCMSDataAnalysisSearchResultsModel.fireTableDataChanged();

                }

                // Row 0 is selected only when rows exist, since setRowSelectionInterval throws on
                // an empty table.
                if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0)
                {
                    itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
                }
            }

            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            //When all processing is completed, Close button is always enabled.
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            //When the check box is selected, progress bar is disposed automatically.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

    /**
     * This method performs filtering of LCMS search results data vector.
     * @param aDataVector input data vector
     * @return filter data vector
     */
    private Vector filterLCMSSearchResultsDataVector(Vector aDataVector)
    {
        Vector aFilterDataVector = new Vector();
        Vector aTempDataVector = null;
        for(int i = 0; i < aDataVector.size(); i++)
        {
            aTempDataVector = new Vector();
            aTempDataVector.add(0, ((Vector)aDataVector.get(i)).get(0));
            aTempDataVector.add(1, "<HTML>" + ((Vector)aDataVector.get(i)).get(9) + "</HTML>");
            aTempDataVector.add(2, ((Vector)aDataVector.get(i)).get(8));
            aTempDataVector.add(3, ((Vector)aDataVector.get(i)).get(10));
            aTempDataVector.add(4, ((Vector)aDataVector.get(i)).get(1));
            aTempDataVector.add(5, ((Vector)aDataVector.get(i)).get(3));
            aTempDataVector.add(6, ((Vector)aDataVector.get(i)).get(4));
            aTempDataVector.add(7, ((Vector)aDataVector.get(i)).get(11));
            // Column 8 takes source index 19, which is shown blank when it is empty or parses to
            // -1. Any other non-numeric text makes Double.parseDouble throw NumberFormatException,
            // so source column 19 must hold either "" or a number.
            if(((Vector)aDataVector.get(i)).get(19).toString().equals(""))
                aTempDataVector.add(8, "");
            else if(Double.parseDouble(((Vector)aDataVector.get(i)).get(19).toString()) == -1)
                aTempDataVector.add(8, "");
            else
                aTempDataVector.add(8, ((Vector)aDataVector.get(i)).get(19));
            aTempDataVector.add(9, ((Vector)aDataVector.get(i)).get(13));
            aTempDataVector.add(10, ((Vector)aDataVector.get(i)).get(14));
            aTempDataVector.add(11, ((Vector)aDataVector.get(i)).get(15));
            aTempDataVector.add(12, ((Vector)aDataVector.get(i)).get(16));
            aTempDataVector.add(13, ((Vector)aDataVector.get(i)).get(17));
            aTempDataVector.add(14, ((Vector)aDataVector.get(i)).get(2));
            aTempDataVector.add(15, ((Vector)aDataVector.get(i)).get(18));
            aTempDataVector.add(16, ((Vector)aDataVector.get(i)).get(12));

            aFilterDataVector.add(aTempDataVector);
        }

        return aFilterDataVector;
    }

    /**
     * This method performs filtering of PCA search results data vector.
     * @param aDataVector input data vector
     * @return filter data vector
     */
    private Vector filterPCASearchResultsDataVector(Vector aDataVector)
    {
        Vector aFilterDataVector = new Vector();
        Vector aTempDataVector = null;
        for(int i = 0; i < aDataVector.size(); i++)
        {
            aTempDataVector = new Vector();
            aTempDataVector.add(0, ((Vector)aDataVector.get(i)).get(0));
            aTempDataVector.add(1, "<HTML>" + ((Vector)aDataVector.get(i)).get(9) + "</HTML>");
            aTempDataVector.add(2, ((Vector)aDataVector.get(i)).get(8));
            aTempDataVector.add(3, ((Vector)aDataVector.get(i)).get(10));
            aTempDataVector.add(4, ((Vector)aDataVector.get(i)).get(1));
            aTempDataVector.add(5, ((Vector)aDataVector.get(i)).get(3));
            aTempDataVector.add(6, ((Vector)aDataVector.get(i)).get(4));
            aTempDataVector.add(7, ((Vector)aDataVector.get(i)).get(11));
            if(((Vector)aDataVector.get(i)).get(19).toString().equals(""))
                aTempDataVector.add(8, "");
            else if(Double.parseDouble(((Vector)aDataVector.get(i)).get(19).toString()) == -1)
                aTempDataVector.add(8, "");
            else
                aTempDataVector.add(8, ((Vector)aDataVector.get(i)).get(19));
            aTempDataVector.add(9, ((Vector)aDataVector.get(i)).get(13));
            aTempDataVector.add(10, ((Vector)aDataVector.get(i)).get(14));
            aTempDataVector.add(11, ((Vector)aDataVector.get(i)).get(15));
            aTempDataVector.add(12, ((Vector)aDataVector.get(i)).get(16));
            aTempDataVector.add(13, ((Vector)aDataVector.get(i)).get(17));
            aTempDataVector.add(14, ((Vector)aDataVector.get(i)).get(2));
            aTempDataVector.add(15, ((Vector)aDataVector.get(i)).get(12));

            aFilterDataVector.add(aTempDataVector);
        }

        return aFilterDataVector;
    }

    /**
     * Background task that reloads the MS/MS profile table for the current profile node.
     */
    private class LoadMSMSProfileDataThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;

        private LoadMSMSProfileDataThread(SMProgressBarDlg progressBarDlg)
        {
            itsSMProgressBarDlg = progressBarDlg;
        }

        @Override
        public void run()
        {
            loadMSMSProfileResults();

            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }

            //When all processing is completed, Close button is always enabled.
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            //When the check box is selected, progress bar is disposed automatically.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void loadMSMSProfileResults()
        {
            int aProfileNumber = itsProfileTreeNode.getProfileNumber();
            List aMSMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);

            List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);

            boolean isRetentionDriftTimeAvailable = false;
            boolean isAgilentProfile = false;
            int aProfileType = (Integer)aProfileTypeInfoList.get(0);
            String aFileType = aProfileTypeInfoList.get(1).toString();
            // Retention and drift time columns apply only to profile type 4 with the MSE file
            // filter. Agilent columns apply only to profile type 15 with the Agilent CEF file
            // type. Any other combination leaves both flags false.
            if(aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isRetentionDriftTimeAvailable = true;
            }
            else if(aProfileType == 15 && aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
            {
                isAgilentProfile = true;
            }

            int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNumber).getMSLevel();

            PDefaultTableModel aMSProfileTableModel = (PDefaultTableModel)itsMSProfilePanel.getTable().getModel();
            // Empties the rows the model currently holds before the new data vector replaces them,
            // so no stale rows remain.
            Vector aDataVector = aMSProfileTableModel.getDataVector();
            /* To delete all rows from table */
            aDataVector.removeAllElements();
            aDataVector = null;

            aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDataVector(aMSMSProfileDataList, aProfileNumber,
                    aMSLevel, isRetentionDriftTimeAvailable, isAgilentProfile);
            // Column names depend on the same drift-time, Agilent and MS level values as the data
            // vector. Both must be built from the same flags, or row width and header count
            // diverge.
            aMSProfileTableModel.setColumnIdentifiers(itsMSProfilePanel.getColNameVector(isRetentionDriftTimeAvailable, aMSLevel, isAgilentProfile));
            aMSProfileTableModel.setDataVector(aDataVector);
            itsMSProfilePanel.setModel(aMSProfileTableModel);
            aMSProfileTableModel.fireTableDataChanged();

            // Row 0 is selected only when rows exist, since setRowSelectionInterval throws on an
            // empty table.
            if(itsMSProfilePanel.getTable().getRowCount() > 0)
            {
                itsMSProfilePanel.getTable().setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Returns the tabbed pane of this frame.
     */
    public JTabbedPane getPCDataTabbedPane()
    {
        return getTabbedPane();
    }

    /**
     * Returns the values of the hidden ID column for every row whose check box is ticked. For the
     * score tab the check box is column 3 and the ID is column 11; for the loading tab they are
     * columns 4 and 13. The tab name must match one of these two, otherwise the model stays null
     * and the loop fails.
     */
    public List<Integer> getSelectedIndexListFromPCData(String theSelectedTab)
    {
        List<Integer> aSelectedIndexList = new ArrayList<Integer>();
        PDefaultTableModel aSelectedTableModal = null;
        int aSelectedColumn = -1;
        int aID_HiddenColumn = -1;
        if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
        {
            aSelectedTableModal = itsDiffAnalysisPCDataScoreTblPanel.getTableModel();
            aSelectedColumn = 3;
            aID_HiddenColumn = 11;
        }
        else if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
        {
            aSelectedTableModal = itsDiffAnalysisPCDataLoadingTblPanel.getTableModel();
            aSelectedColumn = 4;
            aID_HiddenColumn = 13;
        }

        for(int i = 0; i < aSelectedTableModal.getRowCount(); i++)
        {
            // The check-box cell must hold a non-null Boolean, because the value is unboxed here.
            boolean isRowSelected = (Boolean)aSelectedTableModal.getValueAt(i, aSelectedColumn);
            if(isRowSelected)
            {
                // The ID is parsed from the cell's string form, so the hidden column must hold
                // integer text.
                int aID = new Integer(aSelectedTableModal.getValueAt(i, aID_HiddenColumn).toString());
                aSelectedIndexList.add(aID);
            }
        }

        return aSelectedIndexList;
    }

    /**
     * This method updates score and loading table of PC data analysis result view.
     * @param thePCALoadingAndScoreResultsData object containing PCA result data
     * @param thePeakList peak list
     * @param theDifferentialAnalysisPCAParameter object containing parameter selected for PCA
     * @param thePCAID id of the PCA
     */
    public void updateScoreAndLoadingPCDataTables(PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData,
                                                  PeakList thePeakList,
                                                  DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,
                                                  int thePCAID)
    {
        if(itsDiffAnalysisTreeNode !=null)
        {

            Vector aScoreDataVector = itsTopFrame.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(thePCALoadingAndScoreResultsData, theDifferentialAnalysisPCAParameter, thePCAID);
            double[] aPCPercentValue = thePCALoadingAndScoreResultsData.getPercentOfeValueArray();
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            int aNoOfPCs = 4;
            // With exactly two selected peak lists no ellipse axes are passed to the score panel;
            // otherwise the PCA result's axes are used.
            if (theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList().size() == 2) {
                itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(null);
            } else {
                itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(thePCALoadingAndScoreResultsData.getAxisOfEllipseArray());
            }
            itsDiffAnalysisPCDataScoreTblPanel.setPercentageOfEValueArray(aPCPercentValue);
            itsDiffAnalysisPCDataScoreTblPanel.getTableModel().setModel(aScoreDataVector);
            itsDiffAnalysisPCDataScoreTblPanel.setDataVector(aScoreDataVector);

            //Find Aligned peakListNo on which PCA was performed by using PCAID
            itsDiffAnalysisTreeNode.getParentProfileNo();
            // Chain from the PCA ID to the aligned peak list, then to its profile, then to that
            // profile's search result map, which feeds the loading table.
            int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(thePCAID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            Map aSearchResultMap = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(aAlignedPeakListProfileID);

            // False builds the loading vector for on-screen display, not for peak list export.
            boolean isToPrepareDataForExportPCAPeaklist=false;
             Vector aLoadingDataVector = itsTopFrame.getDifferentialAnalysisManager().getPCALoadingTableVectorForSearchNode(
                    thePCALoadingAndScoreResultsData, theDifferentialAnalysisPCAParameter, aSearchResultMap,isToPrepareDataForExportPCAPeaklist);
            // Headers are rewritten for the first four PCs: score columns 4 to 7 and loading
            // columns 8 to 11. With a percent of 12.5 and i = 0 the header is the prefix followed
            // by "1(12.5%)". The format "0.0###" turns 7 into "7.0" and 3.14159 into "3.1416".
            for (int i = 0; i < aNoOfPCs; i++) {
                // A missing or NaN percentage leaves only the prefix and the PC number.
                if (i < aPCPercentValue.length && !Double.isNaN(aPCPercentValue[i])) {
                    itsDiffAnalysisPCDataLoadingTblPanel.getTable().getTableHeader().getColumnModel().getColumn(8 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1) + "(" + aDecimalFormat.format(aPCPercentValue[i]) + "%)");
                    itsDiffAnalysisPCDataScoreTblPanel.getTable().getTableHeader().getColumnModel().getColumn(4 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1) + "(" + aDecimalFormat.format(aPCPercentValue[i]) + "%)");
                } else {
                    itsDiffAnalysisPCDataLoadingTblPanel.getTable().getTableHeader().getColumnModel().getColumn(8 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1));
                    itsDiffAnalysisPCDataScoreTblPanel.getTable().getTableHeader().getColumnModel().getColumn(4 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1));
                }
            }
            // Score rows are selectable by editable peak list ID. Loading rows are editable and
            // selectable by m/z index.
            itsDiffAnalysisPCDataScoreTblPanel.setAllSelectableIndexList(theDifferentialAnalysisPCAParameter.getEditablePeaklistIDList());
            itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setModel(aLoadingDataVector);
            //set all editable rows list
            itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setEditableRowsList(theDifferentialAnalysisPCAParameter.getAllMByZIndexList());
            //set all selectable row index of Highlighttable
            itsDiffAnalysisPCDataLoadingTblPanel.setAllSelectableIndexList(theDifferentialAnalysisPCAParameter.getAllMByZIndexList());
            itsDiffAnalysisPCDataLoadingTblPanel.setDataVector(aLoadingDataVector);
            // Both tables are refreshed only after all models, editable rows and selectable lists
            // have been set.
            itsDiffAnalysisPCDataScoreTblPanel.getTableModel().fireTableDataChanged();
            itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().fireTableDataChanged();
        }
    }

    /**
     * Returns every row index from 0 to rowCount - 1; a table with 3 rows gives [0, 1, 2]. An
     * unmatched tab name falls back to the empty placeholder table and yields an empty list.
     */
    public List<Integer> getAllIndicesOfTable(String theSelectedTab)
    {
        List<Integer> aSelectedIndexList = new ArrayList<Integer>();
        JTable aSelectedTable = new JTable();
        int aSelectedColumn = -1;
        if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
        {
            aSelectedTable = itsDiffAnalysisPCDataScoreTblPanel.getTable();
            aSelectedColumn = 3;
        }
        else if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
        {
            aSelectedTable = itsDiffAnalysisPCDataLoadingTblPanel.getTable();
            aSelectedColumn = 4;
        }

        for(int i = 0; i < aSelectedTable.getRowCount(); i++)
        {
            aSelectedIndexList.add(i);
        }

        return aSelectedIndexList;
    }
}
