package com.braderen.simmet.manager;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportMSMSDataParameters;
import com.braderen.simmet.data.GenerateReportParam;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simmet.gui.GenerateReportMSMSDataResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

public class GenerateReportManager extends AbstractManager {

    private Vector itsResultVector;

    private TopFrame itsTopFrame;

    private String itsImgFilePath;

    private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;

    /**
     * The path is resolved against the working directory at call time, so it depends on where the
     * program was started.
     */
    private String getMSDataFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_REPORT_DIALOG_FILE");
        return aDataFilePath;
    }

    private String getMSMSDataFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_MSMS_DATA_REPORT_FILE");
        return aDataFilePath;
    }

    /**
     * Any existing file is overwritten. Failures are only printed, so the caller cannot tell
     * whether the write succeeded.
     */
    private void writeObjectToFile(Object theObject, String theFilePath) {

        try {

            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();

        } catch (Exception theEx) {
            theEx.printStackTrace();

        }
    }

    /**
     * Returns null when the file is missing or cannot be read, for example on first use before any
     * parameters were saved. Callers pass that null straight to the dialogs.
     */
    private Object readObjectFromFile(String theFilePath) {

        try {
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception theEx) { //Ignore this Exception when there is no previous generate report parameters
        }
        return null;
    }

    public void search() {
    }

    public void clearResults() {
    }

    public void load() {
    }

    public void delete() {
    }

    public void deleteAll() {
    }

    public void export() {
    }

    /**
     * Builds an LC-MS peak list HTML report. When the metabolite structure option is set,
     * structure images are first generated into a folder named after the report file.
     */
    public boolean generateLCMSPeakListHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, Map theSelSNoMetaboliteNoMap, Set theMetaboliteNoSet, Vector theDataVector, Map theProfileNoMZIntensityStrMap, Map theMetaboliteNoCarbonDoubleStrMap, Vector[] theHeaderRowColNamesVec, int theMetaboliteOptionsColumnCount, int thePeakListOptionsColumnCount, Vector theCustomizedDataVector, PeakList thePeakListObj, int theSampleOptionsColumnCount, int thePeakListCount, int theSampleCount) {
        boolean itsIsReportGenerated = true;

        String itsSelFileName = theSelFileName;
        // The report file keeps the name exactly as passed in; only the image folder path below is
        // derived from the name after the suffix is added.
        File aReportFile = new File(itsSelFileName);
        if (theGenerateReportPeakListParam.getMetaboliteStructure()) {
            if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                itsSelFileName = itsSelFileName + (MenuBundle.getValue("DOT_HTML"));
            }

            String itsImgFilePath = "";
            // The image folder is the report name with everything from its last dot removed, e.g.
            // "out/report.html" gives the folder "out/report". A name with no dot is used whole.
            if (itsSelFileName.contains(".")) {
                itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
            } else {
                itsImgFilePath = itsSelFileName;
            }

            File aImageFolder = new File(itsImgFilePath);
            // Only the entries listed directly in the folder are deleted, and the result of each
            // delete is ignored. This clears out images left by an earlier run before new ones are
            // written.
            if (aImageFolder.exists()) { //remove all files in this folder before creating new images

                File[] aFilesArray = aImageFolder.listFiles();
                File aTempFile = null;
                for (int j = 0; j < aFilesArray.length; j++) {
                    aTempFile = aFilesArray[j];
                    aTempFile.delete();
                }

            }
            ReportMSAnnotation aReportMSAnnotation = new ReportMSAnnotation(
                    itsImgFilePath,
                    itsTopFrame,
                    theMetaboliteNoSet,
                    theSelSNoMetaboliteNoMap,
                    theGenerateReportPeakListParam.getMetaboliteStructure(),
                    false, false);
            itsIsReportGenerated = aReportMSAnnotation.generateReport(); //to generate images in the itsImgFilePath folder

        }
        // If image generation fails, the structure option is switched off on the caller's
        // parameter object, so the HTML report is still written, just without structures. That
        // change stays on the object after this call.
        if (!itsIsReportGenerated) {
            theGenerateReportPeakListParam.setMetaboliteStructure(false);
            itsIsReportGenerated = true;
        }
        
        // The returned result reflects only the HTML write, because an image failure has already
        // been turned into success above.
        itsIsReportGenerated = writePeakListSearchResultsHTMLImageReport(
                theGenerateReportPeakListParam, aReportFile,
                theHeaderRowColNamesVec, theMetaboliteOptionsColumnCount, thePeakListOptionsColumnCount, theCustomizedDataVector,
                thePeakListObj,
                theSampleOptionsColumnCount,
                thePeakListCount, theSampleCount);
        return itsIsReportGenerated;
    }

    /**
     * Runs the same steps as the LC-MS variant: optional structure images, falling back to no
     * structures on failure, then the HTML write.
     */
    public boolean generatePCAPeakListHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, Map theSelSNoMetaboliteNoMap, Set theMetaboliteNoSet, Vector theDataVector, Map theProfileNoMZIntensityStrMap, Map theMetaboliteNoCarbonDoubleStrMap, Vector[] theHeaderRowColNamesVec, int theMetaboliteOptionsColumnCount, int thePeakListOptionsColumnCount, Vector theCustomizedDataVector, PeakList thePeakListObj, int theSampleOptionsColumnCount, int thePeakListCount, int theSampleCount) {
        boolean itsIsReportGenerated = true;

        String itsSelFileName = theSelFileName;
        File aReportFile = new File(itsSelFileName);
        if (theGenerateReportPeakListParam.getMetaboliteStructure()) {
            if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
                itsSelFileName = itsSelFileName + (MenuBundle.getValue("DOT_HTML"));
            }

            String itsImgFilePath = "";
            if (itsSelFileName.contains(".")) {
                itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
            } else {
                itsImgFilePath = itsSelFileName;
            }

            File aImageFolder = new File(itsImgFilePath);
            if (aImageFolder.exists()) { //remove all files in this folder before creating new images

                File[] aFilesArray = aImageFolder.listFiles();
                File aTempFile = null;
                for (int j = 0; j < aFilesArray.length; j++) {
                    aTempFile = aFilesArray[j];
                    aTempFile.delete();
                }

            }
            ReportMSAnnotation aReportMSAnnotation = new ReportMSAnnotation(
                    itsImgFilePath,
                    itsTopFrame,
                    theMetaboliteNoSet,
                    theSelSNoMetaboliteNoMap,
                    theGenerateReportPeakListParam.getMetaboliteStructure(),
                    false, false);
            itsIsReportGenerated = aReportMSAnnotation.generateReport(); //to generate images in the itsImgFilePath folder
        }
        if (!itsIsReportGenerated) {
            theGenerateReportPeakListParam.setMetaboliteStructure(false);
            itsIsReportGenerated = true;
        }

        itsIsReportGenerated = writePeakListSearchResultsHTMLImageReport(
                theGenerateReportPeakListParam, aReportFile,
                theHeaderRowColNamesVec, theMetaboliteOptionsColumnCount, thePeakListOptionsColumnCount, theCustomizedDataVector,
                thePeakListObj,
                theSampleOptionsColumnCount,
                thePeakListCount, theSampleCount);
        return itsIsReportGenerated;
    }

    /**
     * Builds the MS data report dialog off the calling thread, then updates the progress dialog
     * unless the user cancelled it.
     */
    private class GenerateReportMSDataResultsThread implements Runnable {

        public void run() {
            execute();
            // On cancel, the progress dialog is left untouched.
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
            } else {
                itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                // With the check box selected, the progress dialog closes itself once the work is
                // done. Otherwise it stays open with a close button.
                if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSMProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }
        }
        private int itsProfileNumber;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private boolean itsIsRetentionDriftTimeAvailable;
        private GenerateReportMSDataResultsDlg itsGenerateReportMSDataResultsDlg;

        private GenerateReportMSDataResultsThread(SMProgressBarDlg theSMProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        }

        private void execute() {
            // The file type is element 1 of the profile's type info list, trimmed, and it selects
            // which search results are exported.
            String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileNumber).get(1).toString().trim();
            itsGenerateReportMSDataResultsDlg = new GenerateReportMSDataResultsDlg(
                    itsTopFrame,
                    itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVectorForExport(itsProfileNumber, aFileType),
                    (GenerateReportParam) readObjectFromFile(getMSDataFilePath()),
                    FileBundle.getValue("GENERATE_REPORT_DIALOG_HELP_FILE"), itsIsRetentionDriftTimeAvailable);
        }

        private GenerateReportMSDataResultsDlg getGenerateReportMSDataResultsDlg() {
            return itsGenerateReportMSDataResultsDlg;
        }
    }

    /**
     * Same flow as the MS data thread, but for MS/MS search results.
     */
    private class GenerateReportMSMSDataResultsThread implements Runnable {

        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
            } else {
                itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                    itsSMProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }
        }
        private int itsProfileNumber;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportMSMSDataResultsDlg itsGenerateReportMSMSDataResultsDlg;

        private GenerateReportMSMSDataResultsThread(SMProgressBarDlg theSMProgressBarDlg, int theProfileNumber) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
        }

        /**
         * Writes the manager's shared fields for the parameters and the result vector, so they
         * hold this profile's values after the run. The parameters are null when nothing was
         * saved.
         */
        private void execute() {
            // read previous state of the generate report msms data parameters
            itsGenerateReportMSMSDataParameters = (GenerateReportMSMSDataParameters) readObjectFromFile(getMSMSDataFilePath());
            // get the data vector to generate report
            itsResultVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVectorToGenerateHTMLReport(itsProfileNumber);
            itsGenerateReportMSMSDataResultsDlg = new GenerateReportMSMSDataResultsDlg(
                    itsTopFrame,
                    itsGenerateReportMSMSDataParameters,
                    itsResultVector,
                    FileBundle.getValue("MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE"));
        }

        private GenerateReportMSMSDataResultsDlg getGenerateReportMSMSDataResultsDlg() {
            return itsGenerateReportMSMSDataResultsDlg;
        }
    }
}
