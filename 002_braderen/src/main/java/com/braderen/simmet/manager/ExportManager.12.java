package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.ExportPCALoadingResultsDataParam;
import com.braderen.simmet.data.ExportParam;
import com.braderen.simmet.data.ExportProfileParam;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ExportMSDataResultsDlg;
import com.braderen.simmet.gui.ExportPCALoadingResultsDataDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Class ExportManager provides export functionality for the different
 * modules.
 */
public class ExportManager extends AbstractManager 
{
    private TopFrame itsTopFrame;
    private String itsDataFilePath;
    private String itsSelFileName;

    
    /*
     * Method exportPCALoadingResults displays the dialog for export PCA loading results.
     *
     * @param None
     * 
     * @return void
     * 
     */
    public void exportPCALoadingResults() {
        // Every column flag starts as true, so all columns are offered as selected.
        try {
            
            /* Initializing and assigning default value to the variables. */
            boolean isDifferentialAnalysisTreeNode = true,isPC1 = true, 
                    isPC2 = true, isPc3 = true, isPC4 = true,
                    isMBYZ = true, isRetentionTime = true,
                    isClass = true, isSubClass = true, 
                   isAdduct = true, isChemicalComposition = true;
            
            // The saved options file sits in the data files folder under the working directory. It
            // is read back to prefill the dialog.
            String aPCADataFilePath = System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + MenuBundle.getValue("DATA_FILES_FOLDER")
                    + System.getProperty("file.separator")
                    + FileBundle.getValue("EXPORT_PCA_LOADING_DATA_FILE");

            ExportPCALoadingResultsDataParam aExportPCALoadingResultDataParam = 
                    (ExportPCALoadingResultsDataParam) readObjectFromFile(aPCADataFilePath);

            //create a object of ExportPCALoadingResultsDataDialog class
            ExportPCALoadingResultsDataDialog aExportPCALoadingResultsDataDialog = 
                    new ExportPCALoadingResultsDataDialog(itsTopFrame,aExportPCALoadingResultDataParam,isPC1,isPC2,
                            isPc3,isPC4,isDifferentialAnalysisTreeNode,isMBYZ,isRetentionTime,isClass,
                            isSubClass,isAdduct,isChemicalComposition);

            //displays the dialog for exporting results
            int aOption = aExportPCALoadingResultsDataDialog.showDlg();

            //if cancel button is not pressed at the time of displaying dialog for exporting results
            if (aOption == 0) {
                try {

                    //create the progress bar dialog
                    SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
                            MSGBundle.getValue("EXPORT_TITLE"),
                            MSGBundle.getValue("EXPORTING_MSG"));
                    //create an object of ExportPCAScoreAndLoadingDataPrgBarClass and specifying the parameters
                    ExportPCAScoreAndLoadingDataPrgBarClass aExportPCAScoreAndLoadingDataPrgBarClass = new 
                            ExportPCAScoreAndLoadingDataPrgBarClass(aSMPrgBarDlg,null,
                                    aExportPCALoadingResultsDataDialog.getExportPCALoadingResultsDataParam(),1,aPCADataFilePath);
                    /* Creating a new thread and starting it. */
                    Thread aProcessThread = new Thread(aExportPCAScoreAndLoadingDataPrgBarClass);
                    //start the newly created thread
                    aProcessThread.start();
                    // The stop and close button is disabled before showing, so this export cannot
                    // be interrupted from the dialog.
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.showSMProgressBarDlg();
                } catch (Exception theEx) {
                    theEx.printStackTrace();
                }
            }
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }        
    }


    //methods regarding export file path
    private int browseFile() {
        String aPath = "";
        // The default location is the output folder name nested twice under the working directory.
        aPath = getHomeDir() + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                + System.getProperty("file.separator") + MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        PFileChooser aNewFileChooser = new PFileChooser();
        // This chooser replaces the one created on the line above.
        aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
        // Returns 1 when the save dialog reports 0 and -1 otherwise. itsSelFileName changes only
        // in the first case.
        if (aNewFileChooser.showSaveDialog(itsTopFrame) == 0) {
            String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
            // The HTML suffix is appended only when the chosen name does not already end with it.
            if (!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                aFileChooserStr = aFileChooserStr
                        + MenuBundle.getValue("DOT_HTML");
            }
            // itsSelFileName keeps the full path up to its last dot, so it holds the chosen path
            // without its final extension.
            if (aFileChooserStr.contains(".")) {
                itsSelFileName = aFileChooserStr.substring(0, aFileChooserStr.lastIndexOf("."));
            } else {
                itsSelFileName = aFileChooserStr;
            }
            return 1;
        }
        return -1;
    }

    /**
     * <B>Name :</B> getHomeDir<BR>
     * <B>Desc :</B> - gets the path of the working directory<BR>
     * <B>Return Type :</B> - String.<BR>
     * <B>Parameters :</B> - none<BR>
     */
    private String getHomeDir() {
        String aHomeDirPath = System.getProperty("user.dir");
        return aHomeDirPath;

    }

//class implementation to export results
    private class ExportProfileDataResultsPrgBarClass implements Runnable {

        /**
         * Writes one profile as tab-separated text: a header row, then one row per m/z entry. The
         * columns depend on whether the source is a profile tree node and on the MS level (0 and 1
         * share one layout).
         */
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportProfileParam itsExportProfileParam;
        private int itsProfileNumber, itsMSLevel;
        /**
         * This field is set from the constructor. It hides the outer class field of the same name
         * within this class.
         */
        private String itsDataFilePath;
        private boolean itsIsProfileTreeNode;

        //constructor
        public ExportProfileDataResultsPrgBarClass(SMProgressBarDlg theSMProgressBarDlg,
                ExportProfileParam theExportProfileParam, int theProfileNumber,
                String theDataFilePath, int theMSLevel, boolean theIsProfileTreeNode) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsExportProfileParam = theExportProfileParam;
            itsProfileNumber = theProfileNumber;
            itsDataFilePath = theDataFilePath;
            itsMSLevel = theMSLevel;
            itsIsProfileTreeNode = theIsProfileTreeNode;
        }

        @Override
        public void run() {
            try {
                //get the export file path and name
                String aExportFilePath = itsExportProfileParam.getFilePath();

                // The folder path keeps its trailing separator. If the path holds no separator,
                // lastIndexOf gives -1 and the folder path is empty.
                String aExportFolderPath = aExportFilePath.substring(0,
                        aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
                //create file object to make the path
                File aExportFolder = new File(aExportFolderPath);
                File aReportFile = new File(aExportFilePath);
                // Missing folders are created before the writer opens, because FileWriter does not
                // create parent directories.
                if (!aExportFolder.exists()) {
                    aExportFolder.mkdirs();
                }
                //make character stream writer
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                String aTabSeparator = new String("\t");
                //prepare and write headers on to the file
                if (itsIsProfileTreeNode) {
                    //mby z
                    if (itsExportProfileParam.getMBYZ()) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    //retention time
                    if (itsExportProfileParam.getRetentionTime()) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    //drift
                    if (itsExportProfileParam.getDriftTime()) {
                        aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    }
                    //intensity
                    if (itsExportProfileParam.getIntensity()) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    //charge state
                    if (itsExportProfileParam.getChargeState()) {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }
                    //no of hits
                    if (((itsMSLevel == 0)
                            || (itsMSLevel == 1))
                            && itsExportProfileParam.getNoOfHits()) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                    }

                } //ms1 level
                else if ((itsMSLevel == 0) || (itsMSLevel == 1)) {

                    if (itsExportProfileParam.getMBYZ()) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getRetentionTime()) {
                        aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getFileName()) {
                        aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getAdduct()) {
                        aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getIntensity()) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getChargeState()) {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getNoOfHits()) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getMSMSDataFiles()) {
                        aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
                    }
                    if (itsExportProfileParam.getIsotopeLabel()) {
                        aFileWriter.write(MenuBundle.getValue("ISOTOPE_LEVEL_LBL") + aTabSeparator);
                    }


                } else {
                    //mby z
                    if (itsExportProfileParam.getMBYZ()) {
                        aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                    }
                    //intensity
                    if (itsExportProfileParam.getIntensity()) {
                        aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                    }
                    //charge state
                    if (itsExportProfileParam.getChargeState()) {
                        aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
                    }


                }

                //next line
                aFileWriter.newLine();
                //write data
                //get the lists from profile module
                ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
                List aMByZList = aProfileDetails.getMByZList();
                List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
                List aDriftTimeList = aProfileDetails.getDriftTimeList();
                List aIntensityList = aProfileDetails.getIntensityList();
                List aChargeStateList = aProfileDetails.getChargeList();
                List aNoOfHitsList = aProfileDetails.getNoOfHitsList();
                List aFileNameList = null;
                List aAdductList = null;
                List aMSMSDataFileList = null;
                List aIsotopeLabelList = null;
                // check if it is not a tree node
                if (!itsIsProfileTreeNode) {
                    aFileNameList = aProfileDetails.getBaseFileNameList();
                    aAdductList = aProfileDetails.getIonTypeList();
                    aMSMSDataFileList = aProfileDetails.getMatchedMSMSDataFileCountList();
                    aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
                }
                // Writes at least one and at most four fractional digits: 12 becomes "12.0" and
                // 123.456789 becomes "123.4568".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
                //if tree node
                if (itsIsProfileTreeNode) {
                    // Every row loop is bounded by the m/z list size, so each list read here must
                    // have at least as many entries as the m/z list.
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            // The element is cast to Double, so the retention time list must hold
                            // Doubles. A time of zero or less still writes a tab, so the cell is
                            // left empty and later columns stay aligned with the header.
                            if ((Double) aRetentionTimeList.get(i) > 0.0) {
                                aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            } else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }

                        if (itsExportProfileParam.getDriftTime()) {
                            aFileWriter.write(aDecimalFormat.format(aDriftTimeList.get(i)) + aTabSeparator);

                        }
                        if (itsExportProfileParam.getIntensity()) {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            // The charge string drops its first and last characters, so a value
                            // whose string form is "[1, 2]" is written as "1, 2". The string form
                            // must be at least two characters long, or substring throws and the
                            // generic catch below ends the export.
                            aFileWriter.write(aChargeStateList.get(i).toString().
                                    substring(1, aChargeStateList.get(i).toString().length() - 1) + aTabSeparator);
                        }
                        if (((itsMSLevel == 0) || (itsMSLevel == 1))
                                && itsExportProfileParam.getNoOfHits()) {
                            aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                        }


                        //end line
                        aFileWriter.newLine();
                    }
                    //write the exportprofileparam object in data file towards the end of export process
                    writeObjectToFile(itsExportProfileParam, itsDataFilePath);
                } //ms1 data
                else if ((itsMSLevel == 0) || (itsMSLevel == 1)) {
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getRetentionTime()) {
                            if ((Double) aRetentionTimeList.get(i) > 0.0) {
                                aFileWriter.write(aDecimalFormat.format(aRetentionTimeList.get(i)) + aTabSeparator);
                            } else {
                                aFileWriter.write(aTabSeparator);
                            }
                        }
                        if (itsExportProfileParam.getFileName()) {
                            aFileWriter.write(aFileNameList.get(i) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getAdduct()) {
                            // An adduct of "NA" is written as an empty cell. The tab is still
                            // written so the columns stay aligned.
                            if (aAdductList.get(i).toString().equals("NA")) {
                                aFileWriter.write(aTabSeparator);
                            } else {
                                aFileWriter.write(aAdductList.get(i) + aTabSeparator);
                            }

                        }
                        if (itsExportProfileParam.getIntensity()) {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            aFileWriter.write(aChargeStateList.get(i).toString().
                                    substring(1, aChargeStateList.get(i).toString().length() - 1) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getNoOfHits()) {
                            aFileWriter.write(aNoOfHitsList.get(i) + aTabSeparator);
                        }


                        if (itsExportProfileParam.getMSMSDataFiles()) {
                            aFileWriter.write(aMSMSDataFileList.get(i) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIsotopeLabel()) {
                            aFileWriter.write(aIsotopeLabelList.get(i) + aTabSeparator);
                        }
                        //end line
                        aFileWriter.newLine();
                    }
                } //else case
                else {
                    for (int i = 0; i < aMByZList.size(); i++) {
                        if (itsExportProfileParam.getMBYZ()) {
                            aFileWriter.write(aDecimalFormat.format(aMByZList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getIntensity()) {
                            aFileWriter.write(aDecimalFormat.format(aIntensityList.get(i)) + aTabSeparator);
                        }
                        if (itsExportProfileParam.getChargeState()) {
                            aFileWriter.write(aChargeStateList.get(i).toString().
                                    substring(1, aChargeStateList.get(i).toString().length()
                                    - 1) + aTabSeparator);
                        }
                        //end line
                        aFileWriter.newLine();
                    }
                }
                //flush contents and close file object
                aFileWriter.flush();
                //close file
                aFileWriter.close();
                /* Changing the text message to complete. */
                setProgressBarProperties();
                // Shown from the worker thread once the file is closed, before the exported file
                // is opened.
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                //launch the exported site
                SiteLauncher.displaySite(aExportFilePath);
            } catch (FileNotFoundException theEx) {
                setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }

        /**
         * Used on both success and file-open failure. The dialog closes on its own only when its
         * checkbox is selected; otherwise it stays open with a Close button.
         */
        private void setProgressBarProperties() {
            /* Making the progress bar finite and changing the text message to complete. */
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            /* Disposing only if the checkbox returns true. */
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }
        }
    }

    /**
     * Class ExportMSDataResultsThread implements export results.
     */
    private class ExportMSDataResultsThread implements Runnable {

        int itsProfileNumber;
        SMProgressBarDlg itsSMProgressBarDlg;
        private boolean itsIsRetentionDriftTimeAvailable;
        private ExportMSDataResultsDlg itsExportMSDataResultsDlg;

        private ExportMSDataResultsThread(SMProgressBarDlg theSMProgressBarDlg, int theProfileNumber,
                boolean theIsRetentionDriftTimeAvailable) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        }

        @Override
        public void run() {
            /* Calling execute method to continue the progress. */
            execute();
            /*If cancel button is pressed, then the execution flow returns from
             * this method itself */
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            /* Changing the text message to complete. */
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The status bar returns to ready only when the dialog is disposed here.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * Implements the different operations that needs to be performed in the
         * progress bar.
         */
        private void execute() {
            // The second entry of the profile type info list, trimmed, is the file type. The list
            // must hold at least two entries.
            String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();
            // The dialog is built here but not shown. The caller gets it through
            // getExportMSDataResultsDlg.
            itsExportMSDataResultsDlg = new ExportMSDataResultsDlg(itsTopFrame, itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
                    (ExportParam) readObjectFromFile(itsDataFilePath), FileBundle.getValue("EXPORT_RESULTS_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);

        }

        private ExportMSDataResultsDlg getExportMSDataResultsDlg() {
            return itsExportMSDataResultsDlg;
        }
    }

    /**
     * These overrides exist only to satisfy AbstractManager and do nothing.
     */
    @Override
    public void search() {
    }

    @Override
    public void clearResults() {
    }

    @Override
    public void load() {
    }

    @Override
    public void delete() {
    }

    @Override
    public void deleteAll() {
    }

    @Override
    public void export() {
    }
}
