package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MTSData;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.gui.GapFillingDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class LCMSDataAnalysisManager implements Runnable {
    // top frame reference
    protected TopFrame itsTopFrame;
    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
    private LCMSModule itsLCMSModule;

    private boolean itsAlignmentProcessStop = false;
    private Process itsProcess;
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;

    private FillGapInfo itsFillGapInfo;

    /**
     * Export and sort simple peak list for alignment.
     *
     * @param thePeakList the peak list
     * @return the peak list
     */
    private PeakList exportSimplePeaklistForAlignment(PeakList thePeakList) {
        // Stays null if the list cannot be created; after a later failure the partly filled list
        // is returned.
        LCMSPeakList aSortedPeakList = null;
        try {
            /* filter entries */

            aSortedPeakList = new LCMSPeakList(thePeakList + "",
                    thePeakList.getRawDataFiles());

            // Only the first raw data file is used. Peaks are sorted by ascending RT, and row IDs
            // start at 1 in that order; null peaks are skipped and use no ID.
            ChromatographicPeak[] aSortedPeaks = 
              thePeakList.getPeaks(thePeakList.getRawDataFiles()[0]);
            Arrays.sort(aSortedPeaks, new PeakSorter(SortingProperty.RT,
                    SortingDirection.Ascending));

            int aPeakId = 1;
            for (ChromatographicPeak peak : aSortedPeaks) {
                if (peak == null)
                    continue;

                PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
                newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
                aSortedPeakList.addRow(newRow);
            }

            // This is the folder handed to the aligner with -i, so both paths must be built from
            // the same bundle keys.
            String aDirectoryPath = System.getProperty("user.dir")
                    + System.getProperty("file.separator")
                    + MenuBundle.getValue("OUTPUT_FOLDER_NAME")
                    + System.getProperty("file.separator")
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")
                    + System.getProperty("file.separator")
                    + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
            File aDirectory = new File(aDirectoryPath);
            if (!aDirectory.exists())
                aDirectory.mkdirs();

            String aPeaklistFileName = aDirectoryPath
                    + System.getProperty("file.separator")
                    + aSortedPeakList.getName()
                    + MenuBundle.getValue("TXT_EXTENTION");

            // Heights are scaled to percent of this maximum: height 3333 with maximum 10000 is
            // written as 33.33.
            double aMaxIntensity = aSortedPeakList.getDataPointMaxIntensity();

            File aPeaklistFile = new File(aPeaklistFileName);
            LCMSRawDataFile[] aRawDataFile = aSortedPeakList.getRawDataFiles();

            BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(
                    aPeaklistFile));
            int aRowCount = aSortedPeakList.getNumberOfRows();
            String aTabSeparator = new String("\t");
            DecimalFormat aTwoDecimalFormat = new DecimalFormat("0.0#");
            DecimalFormat aFourDecimalFormat = new DecimalFormat("0.0###");

            for (int i = 0; i < aRowCount; i++) {
                PeakListRow peakListRow = aSortedPeakList.getRow(i);
                ChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[0]);
                if (aChromatographicPeak != null) {
                    // Write Mass
                    aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getMZ())
                                    + aTabSeparator);

                    // Write charge no
                    aFileWriter.write(aChromatographicPeak.getCharge()
                                    + aTabSeparator);

                    // Write intensity
                    double aNomalizedIntensity = (aChromatographicPeak.getHeight() / aMaxIntensity) * 100.0;
                    aFileWriter.write(aTwoDecimalFormat.format(aNomalizedIntensity)
                                    + aTabSeparator);
                    // Write RT
                    aFileWriter.write(aFourDecimalFormat.format(aChromatographicPeak.getRT() * 60.0)
                                    + aTabSeparator);
                }
                // write new line
                if (i < aRowCount - 1)
                    aFileWriter.newLine();
            }

            // Flush and close the writer
            aFileWriter.flush();
            aFileWriter.close();

            return aSortedPeakList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aSortedPeakList;
    }

    /**
     * Parse aligned peaklist file.
     *
     */
    private LinkedHashMap parseAlignedPeaklistFile() {
        // Get file path to be read
        String aFileSep = System.getProperty("file.separator");
        String aUserDir = System.getProperty("user.dir");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        // This is the folder passed to the aligner with -o.
        String aOutputFile = aUserDir + aFileSep + aOutputFolderName + aFileSep
                + MenuBundle.getValue("PEAKLIST_ALIGNEMNT") + aFileSep
                + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER") + aFileSep
                + "result_MTS.txt";

        LinkedHashMap aAlignedMap = new LinkedHashMap();

        BufferedReader aBufferedReader = null;
        String aTabSeparator = "\t";
        try {
            aBufferedReader = new BufferedReader(new FileReader(aOutputFile));
            String aStr = "";
            StringTokenizer aStrTok = null;
            String aFileName = "";
            int aCID = -1;
            MTSData aMTSData = null;
            Map aRowMap = null;
            String aCIDToken = null;

            while ((aStr = aBufferedReader.readLine()) != null) {
                aStrTok = new StringTokenizer(aStr, aTabSeparator);
                aCID = -1;
                aFileName = "";
                aRowMap = new HashMap();

                while (aStrTok.hasMoreTokens()) {
                    aCIDToken = aStrTok.nextToken().trim();

                    // Each line holds groups of five tokens: CID, file name, row index, m/z,
                    // intensity. Only the first group's CID is parsed; later CID tokens are read
                    // and dropped, so a whole line belongs to one CID.
                    if (aCID == -1)
                        aCID = Integer.parseInt(aCIDToken);

                    // Parser fields of file
                    aFileName = aStrTok.nextToken().trim();
                    aMTSData = new MTSData();
                    aMTSData.setRowIndex(new Integer(aStrTok.nextToken()));
                    aMTSData.setMBYZ(new Double(aStrTok.nextToken()));
                    aMTSData.setIntensity(new Double(aStrTok.nextToken()));

                    aRowMap.put(aFileName, aMTSData);
                }

                // A CID seen on a later line merges into the existing map, and a repeated file
                // name replaces the earlier entry. A missing file is caught and gives an empty
                // map, but a bad number or an incomplete group of five is not caught here.
                if (!aAlignedMap.containsKey(aCID)) {
                    aAlignedMap.put(aCID, aRowMap);
                } else {
                    Map aTempRowMap = (Map) aAlignedMap.get(aCID);
                    aTempRowMap.putAll(aRowMap);
                }
            }
            aBufferedReader.close();
            return aAlignedMap;
        } catch (IOException theIOException) {
            theIOException.printStackTrace();
        }
        return aAlignedMap;
    }

    /**
     * Is using SIMA, Compairing between peak lists using M/Z Tolerance and RT
     * Tolerance and then marging using of them based on so many perameters to
     * get an align file.
     *
     * @param theMzTolerance Serving the M/Z range.
     * @param theRTTolerance Serving the RT range.
     */
    public void createAlignedPeakListFile(double theMzTolerance,
                                          double theRTTolerance) throws Exception {
        try {
            // Scaled by 60 to match the RT values written to the input files, which are also
            // multiplied by 60, so tolerance and data share one unit.
            theRTTolerance = theRTTolerance * 60;
            String aFileSep = System.getProperty("file.separator");
            String aUserDir = System.getProperty("user.dir");
            String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
            // The input and output paths are relative and resolve against the working directory of
            // the launched process, the same place the export writes under user.dir.
            String aInputDirectoryPath = aOutputFolderName
                    + aFileSep
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")
                    + aFileSep
                    + MenuBundle.getValue("INPUT_ALIGNEMNT_FOLDER");
            String aOutputDirectoryPath = aOutputFolderName
                    + aFileSep
                    + MenuBundle.getValue("PEAKLIST_ALIGNEMNT")
                    + aFileSep
                    + MenuBundle.getValue("OUTPUT_ALIGNEMNT_FOLDER");

            String aSIMAExeName = MenuBundle
                    .getValue("NATIVE_LIB_FOLDER_NAME")
                    + aFileSep
                    + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")
                    + aFileSep
                    + MenuBundle.getValue("SIMA_ALIGN_PEAKLIST");

            String aCommand = "\"" + aSIMAExeName + "\"" 
              + " -R " + theRTTolerance
              + " -M " + theMzTolerance + " -i \""
              + aInputDirectoryPath + "\"" 
              + " -C 75 -l -c -o \""
                    + aOutputDirectoryPath + "\"";

            System.out.println("aCommand() " + aCommand);
            itsProcess = Runtime.getRuntime().exec(aCommand);
            // Set once the aligner process has been launched.
            itsAlignmentProcessStop = true;
            final Process aProcess = itsProcess;
            // Both output streams of the child process are drained on their own threads; if a pipe
            // buffer fills, the aligner blocks on writing and waitFor below never returns.
            Thread aThread1 = new Thread(new Runnable(){
                public void run(){
                    try {
              BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getErrorStream()));
              String aStr = "";

              while ((aStr = aBufferedReader.readLine()) != null) {
                System.out.println("getErrorStream Loop to wait process done--> " + aStr);
              }// end of while
            } // end of try
              catch (IOException e)
              {
                e.printStackTrace();
              }
                }
            });
            Thread aThread2 = new Thread(new Runnable(){
                public void run(){
                    try {               
              BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
              String aStr = "";

              while ((aStr = aBufferedReader.readLine()) != null) {
                System.out.println("InputStream Loop to wait process done--> " + aStr);
              }// end of while
            } // end of try
              catch (IOException e)
              {
                e.printStackTrace();
              }
                }
            });
            
            aThread1.start();
            aThread2.start();
            
            // Blocks until the aligner exits. The exit value is only printed, and the drain
            // threads are not joined, so their output may still be printing after this returns.
            int exitValue = aProcess.waitFor();
            System.err.println("exitValue  " + exitValue);
          
        } // end of try
         catch (IOException e)
         {
           e.printStackTrace();
         }
         catch (Exception theEx){
           theEx.printStackTrace();
         }
    }

    /**
     * Creates the aligned peak list object.
     *
     * @param theAlignedMap Serving the MTS objects.
     * @param thePeakListsForAlignmentMap Serving the Simple peaklist data.
     */
    private PeakList createAlignedPeakListObject(LinkedHashMap theAlignedMap,
                                                 LinkedHashMap thePeakListsForAlignmentMap) {
        PeakList aAlignedPeakList = null;
        int aNewRowID = 1;
        try {
            List<LCMSRawDataFile> allDataFiles = new ArrayList<LCMSRawDataFile>();

            Iterator aNameIterator = thePeakListsForAlignmentMap.keySet().iterator();
            while (aNameIterator.hasNext()) {
                String aPeaklistName = (String) aNameIterator.next();
                for (LCMSRawDataFile dataFile : ((PeakList) thePeakListsForAlignmentMap
                        .get(aPeaklistName)).getRawDataFiles()) {
                    // Renames the source raw data files themselves to their peak list name, so the
                    // aligned list's columns are labelled by peak list.
                    dataFile.setName(aPeaklistName);

                    allDataFiles.add(dataFile);
                }
            }
            /* create peak list */
            aAlignedPeakList = new LCMSPeakList("Peak Aligment", allDataFiles.toArray(new LCMSRawDataFile[0]));

            // Create Map
            Iterator aIterator = theAlignedMap.keySet().iterator();
            PeakList aPeakList = null;
            while (aIterator.hasNext()) {
                // Add row in Peak information list
                PeakListRow aPeakListRow = new LCMSPeakListRow(aNewRowID);
                // The ID advances even when the row ends up empty and is not added, so row IDs in
                // the aligned list can have gaps.
                aNewRowID++;

                // Get Peak CID map
                int aCIDValue = ((Integer) aIterator.next()).intValue();

                // Get All Peak files for the given CID
                Map aPeakMap = (Map) theAlignedMap.get(aCIDValue);
                String aPeakListFileName = null;
                Iterator aPeakIterator = aPeakMap.keySet().iterator();
                while (aPeakIterator.hasNext()) {
                    aPeakListFileName = (String) aPeakIterator.next();
                    MTSData aMTSData = (MTSData) aPeakMap.get(aPeakListFileName);
                    int aRowIndex = aMTSData.getRowIndex();
                    // Drops the extension after the last '.' to recover the map key. This only
                    // matches if the aligner reports the file names written by the export, which
                    // are the list name plus TXT_EXTENTION. A name with no '.' throws, and the
                    // outer catch then returns the rows built so far.
                    aPeakListFileName = aPeakListFileName.substring(0,
                            aPeakListFileName.lastIndexOf('.'));
                    aPeakList = (PeakList) thePeakListsForAlignmentMap
                            .get(aPeakListFileName);
                    // The row index is zero-based; indexes past the end of the exported list are
                    // skipped.
                    if (aRowIndex > aPeakList.getNumberOfRows() - 1)
                        continue;

                    // Add peak in row
                    ChromatographicPeak aChromatographicPeak = aPeakList
                            .getRow(aRowIndex).getPeaks()[0];
                    aChromatographicPeak.setNoOfHits(0);
                    aPeakListRow.addPeak(aPeakList
                            .getRawDataFile(0), aChromatographicPeak);
                }

                // Add peak row in Peak information list.
                if (aPeakListRow.getPeaks().length > 0)
                    aAlignedPeakList.addRow(aPeakListRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aAlignedPeakList;
    }

    /**
     * get maximum data point file no form LCMSModule, and PCA module,
     * then add 1 to it.
     */
    public int getMaxDataPointFileNo() {
        int aMaxDataPointFileID = -1;
        int aMaxDataPointFileInLCMS = itsLCMSModule.getMaxDataPointFileNo();
        int aMaxDataPointFileInPCA = itsTopFrame.
                getDifferentialAnalysisManager().getDifferentialAnalysisModule().
                getMaxDataPointFileNo();
        // -1 from both sources means no files yet; without this check the result would be -1 + 1 =
        // 0. Examples: both -1 gives 1, and 4 and -1 gives 5.
        if (aMaxDataPointFileInLCMS == -1 &&
            aMaxDataPointFileInPCA == -1)
            aMaxDataPointFileID = 0;
        else
            aMaxDataPointFileID = Math.max(aMaxDataPointFileInLCMS,
                                           aMaxDataPointFileInPCA);
        aMaxDataPointFileID = aMaxDataPointFileID + 1;

        return aMaxDataPointFileID;
    }

    /**
     * get the peak list id to use: for external gap filling the peak list of
     * the selected profile, otherwise the maximum peak list id in LCMSModule
     * plus 1.
     */
    public int getMaxPeaklistIDNo(boolean theIsCalledThroghtExternalGapFilling) {
        int aMaxPeaklistID = -1;
        int aMaxPeaklistIDInLCMS = itsLCMSModule.getMaxPeakListID();

        // External gap filling reuses the peak list of the selected profile, with no increment.
        // The selected node must be an LCMSDataAnalysisTreeNode or the cast fails.
        if (theIsCalledThroghtExternalGapFilling) {
            int aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame.
                              getProjectGUIPanel().getProjectTreePanel().
                    getSelectedNode()).getProfileNumber();
            aMaxPeaklistID = itsLCMSModule.getPeakListForProfileID(aProfileNo);

        } else
            aMaxPeaklistID = aMaxPeaklistIDInLCMS + 1;

        return aMaxPeaklistID;
    }

    /**
     * Shows the gap filling dialog and starts filling missing peaks from raw
     * data for the selected node.
     *
     */
    public void showFillMissingPeakFromRawDlg(LCMSDataAnalysisTreeNode theSelectedNode) {
        GapFillingDialog aGapFillingDialog;
        int aSelectedNodeNo;
        int aGapFillingResult;

        aSelectedNodeNo = theSelectedNode.getLCMSDataAnalysisNodeNumber();
        itsLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().
                getLCMSModule().getLCMSDataAnalysisParameter(
                        aSelectedNodeNo, 16);

        aGapFillingDialog = new GapFillingDialog(itsTopFrame,
                                                 itsLCMSDataAnalysisParameter);
        aGapFillingResult = aGapFillingDialog.showDlg();

        // Only a result of 0 from the dialog starts gap filling; any other result just resets the
        // status bar.
        if (aGapFillingResult == 0) {
            itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
            // A fresh list for each run, so profile numbers from an earlier run are not carried
            // over.
            itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
            aGapFillingDialog.dispose();
            SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
            FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass =
              new FillMissingGapOnPeakListPrgBarClass(aSMPrgBarDlg, theSelectedNode);
            Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
            // The worker starts before the progress dialog is shown. The stop and close button is
            // disabled, so the run cannot be interrupted from the dialog.
            aProcessThread.start();
            aSMPrgBarDlg.disableStopOrCloseButton();
            aSMPrgBarDlg.showSMProgressBarDlg();
        } // end of if (aGapFillingResult == 0)
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
    } // end of showFillMissingPeakFromRawDlg

}
