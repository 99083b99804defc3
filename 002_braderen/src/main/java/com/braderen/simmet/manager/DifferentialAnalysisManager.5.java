package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.gui.GenerateReportPeakListDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

public class DifferentialAnalysisManager implements Runnable  {

    protected TopFrame itsTopFrame;
    private SMProgressBarDlg itsSMProgressBarDlg;
    

    /** writes the object to the specified file returns true if the file was
     * written successfully.
     */
    public boolean writeObjectToFile(Object theObject, String theFilePath) {
        try {
            // FileOutputStream truncates an existing file, so earlier contents are replaced.
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
            // Returns false on any exception, after printing its stack trace.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    

    /**
     * This method generate the report for pca peak list.
     */
    public void generatePCAPeakListSearchResultsReport() {
        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
        // Keeps the progress dialog from being stopped or closed while the settings dialog is
        // built.
        aSMProgressBarDlg.disableStopOrCloseButton();
        GenerateReportPCAPeakListDialogThread aGenerateReportPCAPeakListDialogThread = new GenerateReportPCAPeakListDialogThread(aSMProgressBarDlg);
        Thread aProcessThread = new Thread(aGenerateReportPCAPeakListDialogThread);
        // The worker starts before the progress dialog is shown so it can update and dispose it.
        aProcessThread.start();
        aSMProgressBarDlg.showSMProgressBarDlg();
        // The worker assigns this dialog inside its execute(), so it is read only after the
        // progress dialog returns; an earlier read could see null.
        GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportPCAPeakListDialogThread.getGenerateReportPeakListDlg();
        int aOption = aGenerateReportPeakListDlg.showDlg();

        // Only option 0 goes on; any other choice leaves without writing anything.
        if (aOption == 0) {
            try {
                GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
                String aSelFileName = aGenerateReportPeakListParam.getFilePath();
                // Defaults to the active frame's node; for a selected node of profile type 19 it
                // is replaced by the grandparent's parent profile number.
                int aPCASearchNodeNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
                if (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 19) {
                    DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    if (aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode) {
                        DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode) aCIDNode.getParent();
                        // The grandparent is cast without a check; a ClassCastException here lands
                        // in the outer catch and is only printed.
                        aPCASearchNodeNo = ((DifferentialAnalysisTreeNode) aCompoundIDPCADataPeakListNode.getParent()).getParentProfileNo();
                    }
                }
                Vector aDataVector = null;
                int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAlignedPeakListIDForPCAProfileID(aPCASearchNodeNo);
                int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
                DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCASearchNodeNo, 17);

                // The m/z index filter applies only when the selected node is a PCA data peak list
                // and the search results tab is showing; if that index set is null or empty,
                // aDataVector stays null and no report is made.
                if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) && ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))) {
                    Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                    if (aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()) {
                        aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID, aPCAPeakListMByZIndexSet);
                    }
                } else {
                    aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID);
                }
                // A null or empty result vector ends the method with no report and no message.
                if (aDataVector != null && aDataVector.size() > 0) {
                    aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));
                    GenerateReportPCAPeakListThread aGenerateReportPCAPeakListThread = new GenerateReportPCAPeakListThread(aSMProgressBarDlg, aDataVector, aGenerateReportPeakListParam, aSelFileName,aDifferentialAnalysisPCAParameter);
                    Thread aThread = new Thread(aGenerateReportPCAPeakListThread);
                    aThread.start();
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    // The flag starts true, so it reads false only if the worker cleared it.
                    if (aGenerateReportPCAPeakListThread.getIsReportGenerated()) {
                        // Excel and CSV get the results-exported message; every other format gets
                        // the report-exported one.
                        if (!aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        }
                        File aReportFile = new File(aSelFileName);
                        // Settings are saved only after a successful report, to the same path
                        // execute() reads, so the next dialog opens with them.
                        writeObjectToFile(aGenerateReportPeakListParam, getPCAPeakListDataFilePath());
                        SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                        System.gc();
                    } else {
                        // A failure is reported as an open file only for Excel and CSV; other
                        // formats fail with no message.
                        if (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }


    private String getPCAPeakListDataFilePath() {
        // Built from the working directory, e.g. user.dir "/opt/app" gives "/opt/app/<data
        // folder>/<report file>", so the path moves if the start directory changes.
        return new StringBuilder().append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(System.getProperty("file.separator")).append(FileBundle.getValue("GENERATE_PCA_PEAK_LIST_REPORT_FILE")).toString();
    }


    private class GenerateReportPCAPeakListDialogThread implements Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;


        private GenerateReportPCAPeakListDialogThread(SMProgressBarDlg theSMProgressBarDlg) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run() {
            execute();
            // On cancel the dialog is left as it is, without the completed message.
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // With the checkbox selected the dialog closes itself and the status bar resets;
            // otherwise it stays with a Close button.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }


        /** loads the last saved report settings, or defaults, and builds
          * the report dialog from them.
          */
        private void execute() {
            // A missing or unreadable file gives null, which falls back to default settings.
            GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) readObjectFromFile(getPCAPeakListDataFilePath());
            if (aGenerateReportPeakListParam == null) {
                aGenerateReportPeakListParam = new GenerateReportPeakListParam();
            }

            itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, FileBundle.getValue("DIFFERENTIAL_ANALYSIS_PCA_HELP_FILE"), "PeakListType", false);
        }


        private GenerateReportPeakListDlg getGenerateReportPeakListDlg() {
            return itsGenerateReportPeakListDlg;
        }
    }

    /** read an object from the specified file returns a null if the there
     *  is any problem in reading the file.
     */
    public Object readObjectFromFile(String theFilePath) {
        try {
            // Returns null on any failure, including a missing file or an unknown class.
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception theEx) {
            return null;
        }
    }
    
    /**
     * This method returns the URL at which the server is deployed.
     * @return <code>String</code> object representing the server URL, or null on failure.
     */
    private String parseServerConfigFile(){
        try {
            
            return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();

        } catch(Exception se) {
            // On failure both the frame and the tabbed pane get the default cursor before null is
            // returned.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
        }
        return null;
    }


    private class GenerateReportPCAPeakListThread implements Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportPeakListParam itsGenerateReportPeakListParam;
        private Vector itsDataVector;
        private String itsSelFileName;
        /**
         * Stays true unless the worker clears it on failure.
         */
        private boolean itsIsReportGenerated = true;
        private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;

        private GenerateReportPCAPeakListThread(SMProgressBarDlg theSMProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsDataVector = theDataVector;
            itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
            itsSelFileName = theSelFileName;
            itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
        }


        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            // Switches the bar to finite before the completed message is shown.
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

    }

}
