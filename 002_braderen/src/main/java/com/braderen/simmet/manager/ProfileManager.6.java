package com.braderen.simmet.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadScanDialog;
import com.braderen.simmet.gui.LoadWiffScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.LoadWiffFileUtil;
import com.braderen.simmet.utility.ParserFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.tree.TreePath;

/**
 * Manages operations on the user created Profiles.
 */
public class ProfileManager extends AbstractManager {
    private TopFrame itsTopFrame;
    private ProfileModule itsProfileModule;
    private SMProgressBarDlg itsSMProgressBarDlg;
    /**
     * Its length is the number of files counted toward completion of the Wiff header progress
     * dialog.
     */
    private File[] itsMultipleFileArray = null;

    // Multiple .fid file loading
    private class MultipleLoadScanProgressBar implements Runnable {

        /**
         * itsFidFilesPathList and itsBafYepFilesPathList must be non-null before the add methods
         * run, since they append to them.
         */
        private List itsFileNameList;

        private List itsFidFilesPathList;

        private List itsBafYepFilesPathList;

        /**
         * The scan data Map which should be loaded in tree table.
         */
        private Map itsScanDataMap = null;
        private Map itsSampleVectorMap = null;
        private Map itsCycleExpVectorMap = null;
        /**
         * Data availability map for the selected Bruker files.
         */
        private Map itsSelFileIsDataAvailableListMapForBruker = null;
        /**
         * Profile line data map for the selected Bruker files.
         */
        private Map itsSelFileProfileLineDataMapForBruker = null;
        /**
         * Default file type value
         */
        private String itsBrukerFileType = "";

        /**
         * For .fid file profile and line data
         */
        private Vector itsRowVectorForFid;

        /**
         * Only ever set to true in the searches here, never cleared.
         */
        private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
        private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
        private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;

        /** Map of profile name to .fid file path */
        private Map itsProfileNameFidFilePathMapForFid = null;

        /** Map of profile name to .baf/.yep file path */
        private Map itsProfileNameBafYepFilePathMap = null;

        /** Error List of .fid files */
        private List itsErrorFidFilePathList = null;

        /**
         * Returns the scan data map
         * 
         * @return Map - scan data map
         */
        public Map getScanDataMap() {
            return itsScanDataMap;
        }

        /**
         * Returns itsSelFileProfileLineDataMapForBruker
         * 
         * @return itsSelFileProfileLineDataMapForBruker
         */
        public Map getSelFileProfileLineDataMapForBruker() {
            return itsSelFileProfileLineDataMapForBruker;
        }

        /**
         * Returns itsSelFileIsDataAvailableListMapForBruker
         * 
         * @return itsSelFileIsDataAvailableListMapForBruker
         */
        public Map getSelFileIsDataAvailableListMapForBruker() {
            return itsSelFileIsDataAvailableListMapForBruker;
        }

        /**
         * Returns the sample vector map
         * 
         * @return Map - sample vector map
         */
        public Map getSampleVectorMap() {
            return itsSampleVectorMap;
        }

        /**
         * Returns the cycle exp vector map
         * 
         * @return Map - cycle exp map
         */
        public Map getCycleExpMap() {
            return itsCycleExpVectorMap;
        }

        /**
         * Returns the list of file name
         * 
         * @return List - file name list
         */
        public List getFileNameList() {
            return itsFileNameList;
        }

        /**
         * set the Bruker file type
         * 
         * @param theBrukerFileType
         *            file type
         */
        public void setBrukerFileType(String theBrukerFileType) {
            itsBrukerFileType = theBrukerFileType;

        }

        // for .fid file only*********************************
        /**
         * return itsRowVectorForFid
         * 
         * @return itsRowVectorForFid
         */
        public Vector getRowDataVectorForFid() {
            return itsRowVectorForFid;
        }

        /**
         * Returns the error fid file list path
         * 
         * @return List
         */
        public List getErrorFidFilePathList() {
            return itsErrorFidFilePathList;
        }

        /**
         * return itsIsPeakListAvailableForAnyProfileForFid
         * 
         * @return itsIsPeakListAvailableForAnyProfileForFid
         */
        public boolean getIsPeakListAvailableForAnyProfileForFid() {
            return itsIsPeakListAvailableForAnyProfileForFid;
        }

        /**
         * return itsIsProfileDataAvailableForAnyScanOfProfileForFid
         * 
         * @return itsIsProfileDataAvailableForAnyScanOfProfileForFid
         */
        public boolean getIsProfileDataAvailableForAnyScanOfProfileForFid() {
            return itsIsProfileDataAvailableForAnyScanOfProfileForFid;
        }

        /**
         * return itsIsLineDataAvailableForAnyScanOfProfileForFid
         * 
         * @return itsIsLineDataAvailableForAnyScanOfProfileForFid
         */
        public boolean getIsLineDataAvailableForAnyScanOfProfileForFid() {
            return itsIsLineDataAvailableForAnyScanOfProfileForFid;
        }

        /**
         * return Map ProfileNameFidFilePathMapForFid
         * 
         * @return Map ProfileNameFidFilePathMapForFid
         */
        public Map getProfileNameFidFilePathMapForFid() {
            return itsProfileNameFidFilePathMapForFid;
        }

        /**
         * return Map ProfileNameBafYepFilePathMap
         * 
         * @return Map ProfileNameBafYepFilePathMap
         */
        public Map getProfileNameBafYepFilePathMap() {
            return itsProfileNameBafYepFilePathMap;
        }

        /**
         * this method adds FID file to itsFidFilesPathList
         * 
         * @param theFile
         */
        private void addBrukerFidFilesRecursively(File theFile) {
            // A path that is not a directory adds nothing.
            if (theFile.isDirectory()) {
                File[] aChildFile = theFile.listFiles();
                // listFiles returns null when the folder cannot be listed; such a folder adds
                // nothing.
                if (aChildFile == null) {
                    return;
                }
                for (int i = 0; i < aChildFile.length; i++) {
                    File aChildFile1 = new File(theFile.toString() + System.getProperty("file.separator")
                            + aChildFile[i].getName());
                    if (aChildFile1.isDirectory()) {
                        addBrukerFidFilesRecursively(aChildFile1);
                    } else {
                        // A file counts only when its name equals the BRUKER_FILE_TYPE_FID value,
                        // ignoring case; every subdirectory at any depth is searched.
                        if (aChildFile1.getName().equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
                            itsFidFilesPathList.add(aChildFile1.getPath().trim());

                            // The peak list is looked for under pdata\1 beside the matched fid
                            // file, with backslash separators.
                            String aPeakListFilePath = aChildFile1.getParent() + "\\pdata\\1\\"
                                    + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
                            boolean aIsFileExists = new File(aPeakListFilePath).exists();
                            if (aIsFileExists) { // if any of the fid has peakList
                                // Once set, this flag stays true for the rest of the search, so
                                // one fid folder with a peak list is enough.
                                itsIsPeakListAvailableForAnyProfileForFid = true;
                            }

                        }
                    }
                }

            } else {

                return;
            }

        }

        /**
         * this method adds BAF or YEP files to itsBafYepFilesPathList
         * 
         * @param theFile
         *            file path
         * @param theFileType
         *            scan types [baf or yep]
         */
        private void addBrukerBafYepFilesRecursively(File theFile, String theFileType) {
            // Only the direct children of theFile are examined; subdirectories are skipped, not
            // descended into.
            if (theFile.isDirectory()) {
                File[] aChildFile = theFile.listFiles();
                if (aChildFile == null) {
                    return;
                }
                for (int i = 0; i < aChildFile.length; i++) {
                    File aChildFile1 = new File(theFile.toString() + System.getProperty("file.separator")
                            + aChildFile[i].getName());
                    if (aChildFile1.isDirectory()) {
                        continue;
                    } else {
                        // A file type matching neither the BAF nor the YEP value adds no paths.
                        if (theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) {

                            if (aChildFile1.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))) {
                                itsBafYepFilesPathList.add(aChildFile1.getPath().trim());

                            }
                        } else if (theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))) {
                            if (aChildFile1.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))) {
                                itsBafYepFilesPathList.add(aChildFile1.getPath().trim());
                            }

                        }
                    }
                }

            } else {

                return;
            }

        }
    }

    /**
     * ParseWiff reads the scan headers of a selected Wiff file into the sample
     * and cycle-exp maps.
     */
    private class ParseWiffClass {
        private File aDefaultPathFile;

        private Parser aParser;

        private int aFileFormat;

        private int aFileIndex = -1;

        private int aMaxProfileNo = -1;

        private String aSelFileName;

        private SMProgressBarDlg aSMProgressBarDlg;

        private Map aSampleVectorDataMap;

        private Map aCycleExpVectorDataMap;

        private ParseWiffClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPathFile, int theFileFormat,
                int theFileIndex, int theMaxProfileNo, String theSelFileName, Map theSampleVectorDataMap,
                Map theCycleExpVectorDataMap) {
            aDefaultPathFile = theDefaultPathFile;
            aFileFormat = theFileFormat;
            aFileIndex = theFileIndex;
            aMaxProfileNo = theMaxProfileNo;
            aSelFileName = theSelFileName;
            aSMProgressBarDlg = theSMProgressBarDlg;
            aSampleVectorDataMap = theSampleVectorDataMap;
            aCycleExpVectorDataMap = theCycleExpVectorDataMap;
        }

        private void execute() {
            try {
                String aFileSep = System.getProperty("file.separator");
                String aUserDir = System.getProperty("user.dir");
                // The output folder is joined to the file name with no separator in between, so
                // getOutputFolder must already end with one.
                String aOutputFileName = itsTopFrame.getOutputFolder() + aSelFileName + MenuBundle.getValue("TXT_EXTENTION");

                // The executable is resolved under the working directory, as user.dir/native lib
                // folder/Bruker exe folder/Wiff exe name.
                String aWiffExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
                        + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + MenuBundle.getValue("WIFF_EXE_NAME");

                // The command line has the form exe -getScansHeaders "<wiff path>" -o "<output
                // txt>"; both paths are wrapped in double quotes.
                String aCommand = aWiffExeName + " -getScansHeaders " + "\"" + aDefaultPathFile.getAbsolutePath() + "\""
                        + " -o " + "\"" + aOutputFileName + "\"";

                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));

                // drain the process output until it finishes
                String aStr = "";
                // The child's output must be read until it closes, both so that the process cannot
                // stall on a full pipe and so that the header file exists before the parser opens
                // it.
                while ((aStr = aBufferedReader.readLine()) != null) {
                }

                aParser = ParserFactory.getParser(14);
                // Must name the same file that was passed to the executable with -o; the parse
                // reads whatever the executable wrote there.
                String aScansListTxtFile = itsTopFrame.getOutputFolder() + aSelFileName + ".txt";

                Map aHeaderInfoMap = (Map) aParser.parse(new File(aScansListTxtFile));
                aHeaderInfoMap = createWiffHeaderInfoDataMaps(aHeaderInfoMap);

                // Key 1 of the converted header map holds the sample data and key 2 the cycle-exp
                // data, both stored under the selected file name; a repeated file name replaces
                // the earlier entry.
                aSampleVectorDataMap.put(aSelFileName, aHeaderInfoMap.get(1));
                aCycleExpVectorDataMap.put(aSelFileName, aHeaderInfoMap.get(2));

                // When the dialog's option is 1 or 2 this returns from execute itself, so the
                // progress count is not advanced, the temporary header file is kept, and the
                // completion block below is never reached for this file.
                if (aSMProgressBarDlg.getOption() == 2
                        || aSMProgressBarDlg.getOption() == 1)
                    return;
                aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);

                // The header text file is removed only after a successful parse and progress
                // update; when parsing throws, it stays in the output folder.
                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists())
                    aFileToBeDeleted.delete();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each file that finishes parsing adds one to the progress value, so the dialog is
            // completed only when that count equals the number of files in itsMultipleFileArray;
            // with three files, the third successful call closes it out.
            if (aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                aSMProgressBarDlg.setProgressBarFinite();
                aSMProgressBarDlg.setMessage("Completed");
                aSMProgressBarDlg.setButtonTitle("Close");

                // When the check box is selected the dialog closes itself; otherwise the button is
                // re-enabled so the user can close it.
                if (aSMProgressBarDlg.getIsCheckBoxSelected())
                    aSMProgressBarDlg.dispose();
                else
                    aSMProgressBarDlg.enableStopOrCloseButton();
            }

        }
    }

    /**
     * This class manages the display of progress bar when multiple load scans
     * of Mzxml and Mzdata is performed
     **/
    private class MultiFileSelMZXmlMZDataLoadScanPrgBarClass implements Runnable {

        private LoadScanDialog itsLoadScanDlgObj;

        private Map itsErrorScanMap = null;

        private int itsFileFormat;

        private SMProgressBarDlg aSMPrgBarDlg;

        /**
         * The constructor.
         * 
         * @param theFileFormat
         *            format of file
         * @param theLoadScanDlg
         *            instance of LoadScanDialog
         * @param theSMPrgBarDlg
         *            the progress dialog
         */
        MultiFileSelMZXmlMZDataLoadScanPrgBarClass(int theFileFormat, LoadScanDialog theLoadScanDlg,
                SMProgressBarDlg theSMPrgBarDlg) {

            super();
            itsFileFormat = theFileFormat;
            itsLoadScanDlgObj = theLoadScanDlg;
            aSMPrgBarDlg = theSMPrgBarDlg;

        }

        /**
         * Reads all the selected scans of a Mzxml and Mzdata File
         */
        @Override
        public void run() {

            try {
                // The returned map holds the scans that failed to load and is exposed through
                // getErrorScanMap.
                itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSMPrgBarDlg);

                // The stop or close button stays disabled while profiles are added to the tree,
                // and is re-enabled afterwards.
                aSMPrgBarDlg.disableStopOrCloseButton();

                aSMPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

                List aToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();

                // A non-null list means these profile numbers are added to the tree; null falls
                // back to loading the analysis nodes of the last profile in the profile module.
                if (aToBeAddedInTreeProfileNoListsList != null) {
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addMZXMLMZDataProfilesInTree(
                            aToBeAddedInTreeProfileNoListsList);

                    aSMPrgBarDlg.enableStopOrCloseButton();

                } else {
                	
                	int aLastProfileNo = -1;
                	String aProfileName = "";
                	String aFileName  = "";
                	List aProfileTreeNodeList = new ArrayList();
                	
                	
                    try {
                    	
                        // The last profile number has to be read first, because the parent name
                        // and file type are looked up by it.
                        aLastProfileNo = ((MSProfileModule) getProfileModule()).lastProfileNo();
                        aProfileName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
                        aFileName = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
                        aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();

                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
                                aProfileTreeNodeList, aProfileName, aFileName, aLastProfileNo, null, true, false);

                    } catch (Exception theException) {
                        theException.printStackTrace();

                    }

                }

            } catch (Exception theException) {
                theException.printStackTrace();
            }

            // Reached whether or not loading threw, since both try blocks catch Exception; the
            // dialog is always marked completed.
            aSMPrgBarDlg.setProgressBarFinite();
            aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (aSMPrgBarDlg.getIsCheckBoxSelected())
                aSMPrgBarDlg.dispose();
            else
            	aSMPrgBarDlg.enableStopOrCloseButton();

        }

        /**
         * Returns the error scan map
         * 
         * @return Map - error scan map
         */
        public Map getErrorScanMap() {

            return itsErrorScanMap;

        }

    }

    /**
     * This class manages the display of progress bar when multiple samples of
     * WIFF data files are selected
     */

    private class SelWiffMultipleSamplePrgBarClass implements Runnable {
        private Map itsSelectedScanDataMap = null;

        private int itsFileFormat;

        private LoadWiffFileUtil itsLoadWiffFileUtil;

        private LoadWiffScanDialog itsLoadWiffScanDialog;

        private Set itsSelFileNameSet;

        private int itsErrorVal = 0;

        /**
         * The constructor.
         * 
         * @param theFileFormat
         *            format of file
         * @param theLoadWiffScanDialog
         *            instance of LoadWiffScanDialog
         * @param theLoadWiffFileUtil
         *            instance of LoadWiffFileUtil
         */
        public SelWiffMultipleSamplePrgBarClass(int theFileFormat, LoadWiffScanDialog theLoadWiffScanDialog,
                LoadWiffFileUtil theLoadWiffFileUtil, Set theFileNameSet, String theTitle, String theMessageLabel) {
            itsFileFormat = theFileFormat;
            itsLoadWiffFileUtil = theLoadWiffFileUtil;
            itsLoadWiffScanDialog = theLoadWiffScanDialog;
            itsSelFileNameSet = theFileNameSet;

            // The new dialog is stored in the outer itsSMProgressBarDlg, not in this instance, and
            // run reads it from there, so that field always holds the dialog of the most recently
            // constructed runner.
            itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, theTitle, theMessageLabel);

        }

        /**
         * Display progress bar for the selected Wiff Files and loads the
         * selected WiffFiles in tree.
         */
        @Override
        public void run() {

            try {

                itsSMProgressBarDlg.hideStopButton(false);

                // Data is generated for every selected file before the selected scans are
                // collected, because getSelectedScanDataMap reads what this loop produced.
                for (Iterator aIt = itsSelFileNameSet.iterator(); aIt.hasNext();) {
                    itsLoadWiffFileUtil.generateWiffFileData((String) aIt.next(), itsLoadWiffScanDialog
                            .getSelectedScanCount());
                }

                itsSelectedScanDataMap = itsLoadWiffScanDialog.getSelectedScanDataMap(itsSMProgressBarDlg);

                List aToBeAddedInTreeWiffProfileNoListsList = new ArrayList();
                List aWiffProfileNoList = null;
                List aTempProfileNoList = null;
                int aCounter = 1;
                boolean aIsAnyNewWiffProfileLoaded = false;

                aTempProfileNoList = itsLoadWiffScanDialog.getProfileNoListTobeAdded();

                // getProfileNoListTobeAdded must not return null, since its size is read directly.
                if (aTempProfileNoList.size() > 0) {
                    aIsAnyNewWiffProfileLoaded = true;
                    aToBeAddedInTreeWiffProfileNoListsList.addAll(aTempProfileNoList);
                }

                // If any selected file was loaded before, the add list is emptied, so
                // addProfilesInTree is skipped and only the last profile's nodes are loaded in the
                // branch below.
                if (itsLoadWiffScanDialog.isAnySelectedWiffFileAlreadyLoaded()) {
                    aToBeAddedInTreeWiffProfileNoListsList = new ArrayList();
                }

                itsSMProgressBarDlg.disableStopOrCloseButton();

                itsSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

                if (aToBeAddedInTreeWiffProfileNoListsList != null && aToBeAddedInTreeWiffProfileNoListsList.size() > 0) {
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(
                            aToBeAddedInTreeWiffProfileNoListsList);

                    itsSMProgressBarDlg.enableStopOrCloseButton();

                } else if (aIsAnyNewWiffProfileLoaded) {

                	int aLastProfileNo = -1;
                	String aProfileName = "";
                	String aFileName  = "";
                	List aProfileTreeNodeList = new ArrayList();
                	
                    try {
                        aLastProfileNo = ((MSProfileModule) itsProfileModule).lastProfileNo();
                        aProfileName = ((MSProfileModule) itsProfileModule).getParentName(aLastProfileNo);
                        aFileName = ((MSProfileModule) itsProfileModule).getFileType(aLastProfileNo);
                        aProfileTreeNodeList = ((MSProfileModule) itsProfileModule).getLoadProfileTreeNodeList();

                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
                                aProfileTreeNodeList, aProfileName, aFileName, aLastProfileNo, null, true, true);

                    } catch (Exception theException) {

                        // A failure while loading the analysis nodes is not rethrown; the first
                        // leaf under the profile root is selected instead, so the tree keeps a
                        // selection.
                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(
                                new TreePath(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProfileRootNode()
                                        .getFirstLeaf().getPath()));

                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
                // After any failure the selected sample map is null, so getSelectedSampleMap
                // callers must handle null.
                itsSelectedScanDataMap = null;
            }

            // This runs whether loading succeeded or threw, so the dialog is always finished.
            itsSMProgressBarDlg.setProgressBarFinite();

            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
                itsSMProgressBarDlg.dispose();
            else
                itsSMProgressBarDlg.enableStopOrCloseButton();

        }

        /**
         * Returns the selected sample map
         * 
         * @return Map - selected sample map
         */
        public Map getSelectedSampleMap() {
            return itsSelectedScanDataMap;
        }
    }

}
