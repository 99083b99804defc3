package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ChromatogramChartInfo;
import com.braderen.simmet.data.ChromatogramChartParameters;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.manager.ConnectionManager;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Internal frame showing a peak list, its search results, a chromatogram chart and a metabolite
 * structure for one of three views: LCMS analysis, PCA analysis or differential analysis PC data.
 */
public class SeqInternalFrame extends JInternalFrame {

    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
    private JSplitPane itsSplitPane;
    private TopFrame itsTopFrame;
    private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
    private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;
    private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
    private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
    /**
     * Tab index restored when an annotation cannot be shown in the LCMS or PCA view.
     */
    private int itsPreviousSelectedIndex = 0;
    /**
     * -1 means no metabolite selected. The PCA and differential annotation paths refuse to proceed
     * while it is -1.
     */
    private int itsSelectedMetaboliteNo = -1;
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    private JTabbedPane itsPeakListSearchResultsTabbedPane;
    private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
    private ChromatogramChartParameters itsChromatogramChartParameters = null;
    private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
    private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
    private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
    /**
     * Tab index restored when an annotation cannot be shown in the differential PC data view.
     */
    private int itsPCDataTabPreviousSelectedIndex = 0;
    private boolean isToUpdateDiffAnalysisPCDataPeaklistTable = true;
    /**
     * -1 until a fragment number is set.
     */
    private int itsMaxEnergyFragmentNoforAnnotation = -1;
    private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<>();

    /**
     * Which view is active is decided by which panel and model pair is non-null, checked in the
     * order LCMS, PCA, differential. Column 11 holds the MS/MS flag and column 9 the metabolite
     * number. The server connection is checked only for an MS/MS row with no fragments stored
     * locally. Every failure path restores the previously selected tab and returns before any
     * annotation is shown.
     */
    private void showLCMSPeakListSearchResultsAnnotation() {
        int aSelectedRow;
        String aURLStr;
        if ((itsLCMSDataAnalysisSearchResultsPanel != null) && (itsLCMSDataAnalysisSearchResultsModel != null)) {
            aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
            // The LCMS view reverts its own peak list tab pane. The PCA and differential views
            // revert itsTabbedPane, each with its own saved index.
            if (aSelectedRow <= -1) {
                itsPeakListSearchResultsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                return;
            }
            // Any text other than "true" (ignoring case) parses as false, so the row is treated as
            // non-MS/MS and annotated without a connection check.
            boolean isMSMSRow = Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
            if (isMSMSRow) {
                int aMetaboliteNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
                int aFragmentCount = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
                if (aFragmentCount == 0) {
                    aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        // The default cursor is restored before the modal dialog blocks the event
                        // thread.
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsPeakListSearchResultsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                }
            }
            showAnnotationVal();
        } else if ((itsPCADataAnalysisSearchResultsPanel != null) && (itsPCADataAnalysisSearchResultsModel != null)) {
            aSelectedRow = itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
            if ((aSelectedRow <= -1) || (itsSelectedMetaboliteNo == -1)) {
                itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                return;
            }
            boolean isMSMSRow = Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
            if (isMSMSRow) {
                int aMetaboliteNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
                int aFragmentCount = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
                if (aFragmentCount == 0) {
                    aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                }
            }
            showAnnotationVal();
        } else if ((itsDiffAnalysisPCDataSearchResulsPanel != null) && (itsDiffAnalysisPCDataSearchResultsModel != null)) {
            aSelectedRow = itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
            if ((aSelectedRow <= -1) || (itsSelectedMetaboliteNo == -1)) {
                itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                return;
            }
            boolean isMSMSRow = Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
            if (isMSMSRow) {
                int aMetaboliteNo = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
                int aFragmentCount = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
                if (aFragmentCount == 0) {
                    aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                        return;
                    }
                }
            }
            showAnnotationVal();
        } else {
            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
            return;
        }
        // Only reached after showAnnotationVal ran. Exceptions are printed rather than thrown, so
        // the tab change still completes when export setup fails.
        try {
            setExportAndViewActions();
        } catch (Exception theEx) {

            theEx.printStackTrace();
        }

    }

    /**
     * A positive number draws the structure in the right half of the top split pane. Zero or below
     * shows a no-match label there instead. Both paths split the top pane at half the project
     * panel width, e.g. 1200 px gives 600.
     */
    private void showPeakListMetaboliteStructure(int theMetaboliteNo) {
        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            String aMetaboliteId = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(theMetaboliteNo).getMetaboliteID();
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(aMetaboliteId);
            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();
            // The top component of the outer split pane must be a JSplitPane, or this cast throws
            // ClassCastException.
            JSplitPane aTopSplitPane = (JSplitPane) itsSplitPane.getTopComponent();
            itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel().setRequestFocusEnabled(false);
            aTopSplitPane.setRightComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
            aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
            aTopSplitPane.setOneTouchExpandable(true);
            setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
        } else {
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            JSplitPane aTopSplitPane = (JSplitPane) itsSplitPane.getTopComponent();
            aTopSplitPane.setRightComponent(aLabelPanel);
            aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
            aTopSplitPane.setOneTouchExpandable(true);

        }
        itsSplitPane.setOneTouchExpandable(true);
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
    }

    private void initializePeakListChromatogramChartData(PeakList thePeakList) {
        String aFileSep = System.getProperty("file.separator");
        String aFilePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + aFileSep + FileBundle.getValue("PROFILE_DETAILS_FOLDER");
        String aFolderName = "";
        int aProfileNo = -1;
        if (itsLCMSDataAnalysisTreeNode != null) {
            aProfileNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
            aFolderName = FileBundle.getValue("LCMS_FOLDER");
        } else if (itsDiffAnalysisTreeNode != null) {
            aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
            aFolderName = FileBundle.getValue("DIFFERENTIAL_ANALYSIS_FOLDER");
        }

        // Resulting path: <database path>/<profile details folder>/<view folder>/<profile
        // number>/ChromatogramChartInfo, e.g. profile 7 gives .../7/ChromatogramChartInfo. With
        // neither tree node set, the view folder is empty and the profile number stays -1.
        aFilePath += aFileSep + aFolderName + aFileSep + aProfileNo + aFileSep + "ChromatogramChartInfo";
        // The peak list type is found by name, then id, then type, so the name must be known to
        // the LCMS module.
        String aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(thePeakList.getName()));
        ChromatogramChartInfo aChromatogramChartInfo = Utility.readChromatogramChartInfo(thePeakList, aFilePath, (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule(), aPeaklistType);
        itsChromatogramChartParameters = new ChromatogramChartParameters(aChromatogramChartInfo);
    }

    public ChromatogramChartParameters getChromatogramChartParameters() {
        return itsChromatogramChartParameters;
    }

    /**
     * One of the three peak list panels must be set; otherwise aPeakList stays null when its rows
     * are read. The search results model matching that panel supplies the RTs.
     */
    public void updateChromatogramChartPanel(double theSelectedRT) {
        PeakList aPeakList = null;
        Vector aRowDataVector = null;

        if (itsLCMSDataAnalysisPeakListPanel != null) {
            aPeakList = itsLCMSDataAnalysisPeakListPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
        } else if (itsPCADataAnalysisPeakListPanel != null) {
            aPeakList = itsPCADataAnalysisPeakListPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsPCADataAnalysisSearchResultsModel.getRowDataVector();
        } else if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
            aPeakList = itsDiffAnalysisPCDataPCAPeaklistPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
        }

        PeakListRow[] peakListRows = aPeakList.getRows();
        PeakListRow peakListRow = null;
        int aSelectedRTIndex = -1;
        double aPreviousSearchResultRT = 0;
        double aCurrentSearchResultRT = 0;

        // Pick the peak list row whose search result RT lies closest to the selected RT
        for (int i = 0; i < peakListRows.length; i++) {
            peakListRow = peakListRows[i];
            aCurrentSearchResultRT = isSearchResultExists(aRowDataVector, peakListRow.getCIDValue());
            // A search RT of 0 means no search result matches this row's CID, so a result whose
            // real RT is 0 is skipped the same way. The first matching row seeds the choice, and a
            // later row replaces it only when strictly closer. So among equally close rows the
            // earliest wins. Example: selected RT 5.0, matches at rows 0 (4.0), 2 (5.6) and 3
            // (5.4) picks row 3, since 0.4 < 0.6 < 1.0.
            if (aCurrentSearchResultRT != 0) {
                if (aSelectedRTIndex == -1) {
                    aSelectedRTIndex = i;
                    aPreviousSearchResultRT = aCurrentSearchResultRT;
                } else {
                    if (aCurrentSearchResultRT != theSelectedRT) {
                        if (Math.abs(aCurrentSearchResultRT - theSelectedRT) < Math.abs(aPreviousSearchResultRT - theSelectedRT)) {
                            aSelectedRTIndex = i;
                            aPreviousSearchResultRT = aCurrentSearchResultRT;
                        }
                    }
                }
            }
        }

        if (aSelectedRTIndex >= 0) {
            if (itsLCMSDataAnalysisPeakListPanel != null) {
                // Scrolling uses row height times the model index before it is converted, e.g. 20
                // px × row 3 = 60 px. Selection uses the view index computed on the next line.
                itsLCMSDataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsLCMSDataAnalysisPeakListPanel.getTable().getRowHeight() * aSelectedRTIndex);
                aSelectedRTIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex);
            } else if (itsPCADataAnalysisPeakListPanel != null) {
                itsPCADataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsPCADataAnalysisPeakListPanel.getTable().getRowHeight() * aSelectedRTIndex);
                aSelectedRTIndex = itsPCADataAnalysisPeakListPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsPCADataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex);
            } else if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
                itsDiffAnalysisPCDataPCAPeaklistPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getRowHeight() * aSelectedRTIndex);
                // The flag is false only while this programmatic selection runs. Selection
                // listeners fire inside setRowSelectionInterval, so anything reading the flag then
                // sees false.
                isToUpdateDiffAnalysisPCDataPeaklistTable = false;
                aSelectedRTIndex = itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex);
                isToUpdateDiffAnalysisPCDataPeaklistTable = true;
            }
        }
    }

    // Returns the RT (column 14) of the search result row with the given CID, or 0 if there is none
    double isSearchResultExists(Vector aRowDataVector, int theCIDNo) {
        double aSearchResultRT = 0;
        if (aRowDataVector != null) {
            for (int i = 0; i < aRowDataVector.size(); i++) {
                // Column 0 must hold an Integer CID. The first row with a matching CID wins, and
                // its column 14 text must parse as a double.
                int aCIDFromRowVector = (Integer) ((Vector) aRowDataVector.get(i)).get(0);
                if (theCIDNo == aCIDFromRowVector) {
                    String aRowRT = ((Vector) aRowDataVector.get(i)).get(14).toString();
                    aSearchResultRT = Double.parseDouble(aRowRT);
                    break;
                }
            }
        } else {
            return aSearchResultRT;
        }
        return aSearchResultRT;
    }

    /**
     * A new chart panel is built on every call and replaces the right side of the bottom split
     * pane.
     */
    public void updatePeakListChromatogramChart(ChromatogramChartParameters theChromatogramChartParameters) {
        itsChromatogramChartParameters = theChromatogramChartParameters;
        itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame, itsChromatogramChartParameters);

        if (itsLCMSDataAnalysisSearchResultsPanel != null) {
            if (itsLCMSDataAnalysisSearchResultsModel != null) {
                Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
                if (aRowDataVector.size() > 0) {
                    // Requires a selected row whenever results exist: with no selection
                    // getSelectedRow gives -1 and the vector lookup throws. Column 14 of the row
                    // holds its RT, which becomes the marker line on the chart.
                    int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                    double aRTValue = Double.parseDouble(((Vector) aRowDataVector.get(aSelectedCIDRow)).get(14).toString());
                    itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                    itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
                }
            }

        } else if (itsPCADataAnalysisSearchResultsPanel != null) {
            if (itsPCADataAnalysisSearchResultsModel != null) {
                Vector aRowDataVector = itsPCADataAnalysisSearchResultsModel.getRowDataVector();
                if (aRowDataVector.size() > 0) {
                    int aSelectedCIDRow = itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                    double aRTValue = Double.parseDouble(((Vector) aRowDataVector.get(aSelectedCIDRow)).get(14).toString());
                    itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                    itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
                }
            }

        } else if ((itsDiffAnalysisPCDataSearchResulsPanel != null) && (itsDiffAnalysisPCDataSearchResultsModel != null)) {
            Vector aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
            if (aRowDataVector.size() > 0) {
                int aSelectedCIDRow = itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
                double aRTValue = Double.parseDouble(((Vector) aRowDataVector.get(aSelectedCIDRow)).get(14).toString());
                itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
            }
        }

        // The bottom component must likewise be a JSplitPane. Its divider sits at 30% of the
        // project panel width, e.g. 1000 px gives 300.
        JSplitPane aBottomSplitPane = (JSplitPane) itsSplitPane.getBottomComponent();
        aBottomSplitPane.setRightComponent(itsPeakListChromatogramChartPanel);
        aBottomSplitPane.setOneTouchExpandable(true);
        aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.3F));
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
    }

    public JTabbedPane getPeakListSearchResultsTabbedPane() {
        return itsPeakListSearchResultsTabbedPane;
    }

    /**
     * Returns a percentage of the maximum, e.g. 250 of 1000 gives 25.0. A maximum of 0 yields
     * Infinity or NaN, not an exception.
     */
    public double calculateRelativeIntensity(double theIntensity, double theMaxIntensity) {
        double aRelativeIntensity = 0;
        aRelativeIntensity = (theIntensity * 100) / theMaxIntensity;

        return aRelativeIntensity;
    }

    /**
     * Starts from 0, so an empty list or one with no positive values returns 0. Each element's
     * text must parse as a double or NumberFormatException is thrown.
     */
    public double getMaximumIntensity(List theIntensityList) {
        double aTempIntensity = 0;
        double aMaximumIntensity = 0;
        for (int aListIndex = 0; aListIndex < theIntensityList.size(); aListIndex++) {
            aTempIntensity = Double.parseDouble(theIntensityList.get(aListIndex).toString());
            if (aTempIntensity > aMaximumIntensity) {
                aMaximumIntensity = aTempIntensity;
            }
        }
        return aMaximumIntensity;
    }

    /**
     * The tolerance is inclusive. Example: fragment 180.06, observed 180.07, tolerance 0.02 gives
     * a difference of about 0.01, so it matches.
     */
    public boolean getMatchedMzForFragmentAnnoation(double theFragmentMz, double theObserverdMzValue, double theMSMSErrorTol) {
        boolean isFragmentMZMatched = false;
        if (Math.abs(theFragmentMz - theObserverdMzValue) <= theMSMSErrorTol) {
            isFragmentMZMatched = true;
        }
        return isFragmentMZMatched;
    }

    public int getMaxEnergyFragmentNoforAnnotation() {
        return itsMaxEnergyFragmentNoforAnnotation;
    }

    public void setMaxEnergyFragmentNoforAnnotation(int itsMaxEnergyFragmentNoforAnnotation) {
        this.itsMaxEnergyFragmentNoforAnnotation = itsMaxEnergyFragmentNoforAnnotation;
    }

    /**
     * Returns the live set, so callers add to and clear this frame's own record.
     */
    public Set<Integer> getFragmentNoListSearchedForMetaboliteNo() {
        return itsFragmentNoListSearchedForMetaboliteNo;
    }
}
