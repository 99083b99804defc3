package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simmet.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportResultsManager {
    private TopFrame itsTopFrame;


    public void generateHighThroughputSearchResultsReport(int theReportType) {
        Vector aNewVector = null;
        String aParentType = null;
        int aPeakListID = 0;
        Vector aSearchedParentNamesVector;
        // Report type 2 uses the LCMS variants of the profile queries, both here and in the
        // profile dialog worker.
        if (theReportType == 2) {
            aSearchedParentNamesVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesParentNamesVectorForLCMS();
        } else {
            aSearchedParentNamesVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesParentNamesVector();
        }
        // An empty result list shows an error and opens no dialog.
        if (aSearchedParentNamesVector.size() > 0) {
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
            aSMProgressBarDlg.disableStopOrCloseButton();
            GenerateReportHTPSelectParentsDlgThread aGenerateReportSelectParentNameThread = new GenerateReportHTPSelectParentsDlgThread(aSMProgressBarDlg, aSearchedParentNamesVector, theReportType);
            Thread aProcessThread = new Thread(aGenerateReportSelectParentNameThread);
            aProcessThread.start();
            aSMProgressBarDlg.showSMProgressBarDlg();
            // The dialog is fetched as soon as showSMProgressBarDlg returns. This relies on that
            // call not returning until the worker thread has built the dialog, because the getter
            // returns null before then. The profiles dialog and the report folder path below
            // depend on the same thing.
            GenerateReportHTPSelectParentsDlg aSelectProfilesParentNameDlg = aGenerateReportSelectParentNameThread.getGenerateReportHTPSelectParentsDlg();
            // Any return other than 0 ends the flow without a report.
            if (aSelectProfilesParentNameDlg.showDlg() == 0) {
                aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
                // aParentType is still null here, because nothing in this method assigns it.
                GenerateReportHTPSelectProfilesDlgThread aGenerateReportHTPSelectProfilesDlgThread = new GenerateReportHTPSelectProfilesDlgThread(aSMProgressBarDlg, aSelectProfilesParentNameDlg.getSerialNoParentProfileInfoObjectMap(), theReportType, aParentType);
                aSMProgressBarDlg.disableStopOrCloseButton();
                aProcessThread = new Thread(aGenerateReportHTPSelectProfilesDlgThread);
                aProcessThread.start();
                aSMProgressBarDlg.showSMProgressBarDlg();
                GenerateReportHTPSelectProfilesDlg aSelectProfilesDlg = aGenerateReportHTPSelectProfilesDlgThread.getGenerateReportHTPSelectProfilesDlg();
                if (aSelectProfilesDlg.showDlg() == 0) {
                    Map aSelProfileNoMSLevelMap = aSelectProfilesDlg.getSelectedProfileNoMSLevelMap();
                    GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = aSelectProfilesDlg.getGenerateReportHTPSearchResultsParam();
                    // If the chosen format matches none of the three labels, the extension stays
                    // empty and the non-HTML branch is used.
                    String aFileExtension = "";
                    String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
                    if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                        aFileExtension = MenuBundle.getValue("DOT_HTML");
                    } else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                        aFileExtension = MenuBundle.getValue("DOT_CSV");
                    } else if (aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                        aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    }

                    aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_REPORT"));
                    GenerateReportHTPSelectProfilesThread aGenerateReportAllSelectProfilesThread = new GenerateReportHTPSelectProfilesThread(aSMProgressBarDlg, aSelProfileNoMSLevelMap, aGenerateReportHTPSearchResultsParam, aFileFormat, aFileExtension);
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    aProcessThread = new Thread(aGenerateReportAllSelectProfilesThread);
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    // Any exception here, such as one from a null folder path, is printed and
                    // nothing is launched.
                    try {
                        String aReportFolderPath = aGenerateReportAllSelectProfilesThread.getReportFolderPath();
                        if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // HTML output is opened at its first page. Example: a report folder
                            // .../out/R3 launches .../out/R3/R3_1 plus the HTML extension. Other
                            // formats launch .../out/R3/R3 plus their extension.
                            String aExportedFileFirstPage = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1) + "_" + 1 + aFileExtension;
                            SiteLauncher.displaySite(aExportedFileFirstPage);
                        } else {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                            String aToLaunchFilePath = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1) + aFileExtension;
                            SiteLauncher.displaySite(aToLaunchFilePath);
                        }
                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }
                }
            }
        } else {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Worker that picks the next numbered report folder under the chosen path, creates it and
     * writes the report into it.
     */
    private class GenerateReportHTPSelectProfilesThread implements Runnable {
        private Map itsSelProfileNoMSLevelMap;
        private String itsReportFolderPath;
        private String itsFileFormat;
        private String itsFileExtension;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;

        private GenerateReportHTPSelectProfilesThread(SMProgressBarDlg theSMProgressBarDlg,
                Map theSelProfileNoMSLevelMap,
                GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
                String theFileFormat,
                String theFileExtension) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSelProfileNoMSLevelMap = theSelProfileNoMSLevelMap;
            itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
            itsFileFormat = theFileFormat;
            itsFileExtension = theFileExtension;
        }

        public void run() {
            execute();
            // When getOption() reports 2, the completion message and the Close button title are
            // skipped.
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // Without the check box the dialog stays open showing Close, and the status bar is not
            // reset.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            itsReportFolderPath = itsGenerateReportHTPSearchResultsParam.getFilePath();

            // Only a trailing backslash is removed, and a trailing '/' stays. An empty path throws
            // StringIndexOutOfBoundsException here.
            if (itsReportFolderPath.charAt(itsReportFolderPath.length() - 1) == '\\') {
                itsReportFolderPath = itsReportFolderPath.substring(0, itsReportFolderPath.length() - 1);
            }
            File aSimMetaboliteResultsFolder = new File(itsReportFolderPath);
            // This index is used when the folder does not exist yet, so the first report folder
            // ends in 1.
            int aReportIndex = 1;
            if (aSimMetaboliteResultsFolder.exists()) {
                FilenameFilter aFileFilter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        // dir is the folder being listed, not the entry, so any entry whose name
                        // starts with the prefix counts, plain files included.
                        if (dir.isDirectory() && name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                            return true;
                        }
                        return false;
                    }
                };

                String[] aDirNames = aSimMetaboliteResultsFolder.list(aFileFilter);

                // Next report folder gets the highest existing numeric suffix plus one
                aReportIndex = 0;
                // Example: entries named prefix2, prefix7 and prefixOld give 7, so the new folder
                // ends in 8. Suffixes that do not parse as integers are skipped by the empty
                // catch. A folder with no matching entries leaves 0, so its first report is
                // numbered 1, the same as when the folder does not exist.
                for (int i = 0; i < aDirNames.length; i++) {
                    String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try {
                        if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                            aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                        }
                    } catch (Exception e) {
                    }
                }
                itsReportFolderPath += File.separator + FileBundle.getValue("REPORT_FOLDER") + ++aReportIndex;
            } else {
                itsReportFolderPath += File.separator +
                        FileBundle.getValue("REPORT_FOLDER") + aReportIndex;
            }
            if (!(new File(itsReportFolderPath)).exists()) {
                (new File(itsReportFolderPath)).mkdirs();
            }
            // HTML goes to the report manager and every other format goes to the export manager.
            // Failures are only printed, so itsReportFolderPath stays set and the caller still
            // shows the success message and launches the file.
            try {
                if (itsFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                    itsTopFrame.getGenerateReportManager().generateHighThroughputReport(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
                } else {
                    itsTopFrame.getExportManager().exportHighThroughputResults(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }

        /**
         * Read by the calling thread after the progress dialog returns. It is null until execute
         * has set it.
         */
        private String getReportFolderPath() {
            return itsReportFolderPath;
        }
    }

    /**
     * Builds the parent selection dialog off the calling thread while the progress dialog is
     * shown. isPeaklistType is never assigned, so the dialog always receives false.
     */
    private class GenerateReportHTPSelectParentsDlgThread implements Runnable {
        private Vector itsSearchedParentNamesVector;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportHTPSelectParentsDlg itsGenerateReportHTPSelectParentsDlg;
        private int itsReportType;
        private boolean isPeaklistType;

        private GenerateReportHTPSelectParentsDlgThread(SMProgressBarDlg theSMProgressBarDlg,
                Vector theSearchedParentNamesVector,
                int theReportType) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSearchedParentNamesVector = theSearchedParentNamesVector;
            itsReportType = theReportType;
        }

        public void run() {
            execute();
            // Same rule as the report worker: option 2 skips the completion message and the Close
            // button title.
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            itsGenerateReportHTPSelectParentsDlg = new GenerateReportHTPSelectParentsDlg(itsTopFrame, itsSearchedParentNamesVector, itsReportType, isPeaklistType);
        }

        private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg() {
            return itsGenerateReportHTPSelectParentsDlg;
        }
    }

    /**
     * Builds the profile selection dialog. It reads the export row limit from a config file and,
     * for report type 2, checks whether any row belongs to a peak list.
     */
    private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportHTPSelectProfilesDlg itsSelectProfilesDlg;
        private Map itsSerialNoParentProfileInfoObjectMap;
        private int itsReportType;
        private String itsParentType;

        private GenerateReportHTPSelectProfilesDlgThread(SMProgressBarDlg theSMProgressBarDlg,
                Map theSerialNoParentProfileInfoObjectMap,
                int theReportType, String theParentType) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
            itsReportType = theReportType;
            itsParentType = theParentType;
        }

        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            int aPeakListID=0;
            int aMaxExportResultNumber = 1000;
            // The path is relative to user.dir, so the file location follows the process's working
            // directory.
            String aSMConfigFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("MAX_EXPORT_RESULTS_FILE");
            File aSMConfigFile = new File(aSMConfigFilePath);
            // Create the config file with a default limit when it is missing
            if (!aSMConfigFile.exists()) {
                try {
                    // A write failure is ignored. The read below then fails and the limit falls
                    // back to 1000.
                    BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aSMConfigFile));
                    aBufferedWriter.write("MAX_HTP_EXPORT_RESULTS=3000");
                    aBufferedWriter.close();
                } catch (IOException e) {
                }
            }
            try {
                BufferedReader aBufferedReader = new BufferedReader(new FileReader(aSMConfigFile));
                String aLineString = aBufferedReader.readLine();

                while (aLineString != null) {
                    if (aLineString.contains("MAX_HTP_EXPORT_RESULTS")) {
                        String[] parts = aLineString.split("=");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        // Only the first line containing the key is used, and only the text
                        // between the first and second '='. A line with nothing after '=', or a
                        // value that is not numeric, throws, and the catch below sets the limit to
                        // 1000.
                        aMaxExportResultNumber = Integer.parseInt(part2);
                        break;
                    }
                    aLineString = aBufferedReader.readLine();
                }
                aBufferedReader.close();
            } catch (Exception theEx) {
                aMaxExportResultNumber = 1000;
            }
            Vector aSearchedProfileInfoVector;
            boolean isPeaklistType=false;
            if (itsReportType == 2) {
                aSearchedProfileInfoVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesDetailsVectorforLCMS(itsSerialNoParentProfileInfoObjectMap);
                // Column 1 of each row is used as the peak list name. The scan stops at the first
                // peak list whose type is "PeakListType", so one match is enough to set the flag.
                for(int i=0;i< aSearchedProfileInfoVector.size(); i++)
                {
                    Vector aNewVector=(Vector) aSearchedProfileInfoVector.get(i);
                    aPeakListID=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aNewVector.get(1).toString());
                    String aParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
                    if(aParentType.equals("PeakListType"))
                    {
                        isPeaklistType=true;
                        break;
                    }
                }
            } else {
                aSearchedProfileInfoVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesDetailsVector(itsSerialNoParentProfileInfoObjectMap);
            }


            // The limit read above is passed to the dialog, so it applies to this selection only.
            itsSelectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(itsTopFrame, aSearchedProfileInfoVector, aMaxExportResultNumber, itsReportType, isPeaklistType);

        }

        private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {
            return itsSelectProfilesDlg;
        }
    }

    /**
     * Holds the column and option choices of a profiled spectra report as flags. Each flag is set
     * only when the matching getter returns true, and otherwise keeps its default of false.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {
        private String aReportFolderPath;
        private String aImgFilePath;
        private int aColumnCounter = 0;
        private boolean aIsReportGenerated = true;
        private boolean isMByZChecked;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isStructureChecked;
        private boolean isMassSpectrumChecked;
        private boolean isDistinctMByZ;
        private boolean isDistinctChemicalFormula;
        private boolean isCarbonDoubleBondChecked;
        private boolean isKingdomChecked;
        private boolean isSuperClassChecked;
        private boolean isMetaboliteClassChecked;
        private boolean isSubClassChecked;

        private SMProgressBarDlg aSMProgressBarDlg;
        private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

        public ExportProfiledMSSpectraThread(SMProgressBarDlg theSMPrgDlg, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam, String theReportFolderPath) {
            aSMProgressBarDlg = theSMPrgDlg;
            // The progress dialog is made modal as soon as this worker is created.
            aSMProgressBarDlg.setModal(true);
            aGenerateProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;
            aReportFolderPath = theReportFolderPath;

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMBYZ()) {
                isMByZChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIntensity()) {
                isIntensityChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getRetentionTime()) {
                isRetentionTimeChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getDriftTime()) {
                isDriftTimeChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIonType()) {
                isCompositionChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getDeltaMass()) {
                isDeltaMassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getAbbreviation()) {
                isAbbreviationChecked = true;
            }

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getKingdom()) {
                isKingdomChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getSuperClass()) {
                isSuperClassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMetaboliteClass()) {
                isMetaboliteClassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getSubClass()) {
                isSubClassChecked = true;
            }


            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMetaboliteStructure()) {
                isStructureChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMassSpectrum()) {
                isMassSpectrumChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMZ()) {
                isDistinctMByZ = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
                isDistinctChemicalFormula = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getCarbonDoubleBond()) {
                isCarbonDoubleBondChecked = true;
            }
        }

    }
}
