/*
 * Builds HTML reports from metabolite search results: MS and MS/MS search results, high-throughput
 * batches of profiles, peak list search results, PCA score and loading plots, and normalization
 * response tables. Public entry points read the project tree selection and the report options,
 * usually from a dialog that a background Runnable builds while a progress dialog is shown. They
 * hand the selected metabolite numbers to ReportMSAnnotation or ReportMSMSAnnotation to make
 * structure images, then call private writers that append table markup to an HTMLHelper document
 * and write it to disk. Several instance fields carry state from an entry point to its writers:
 * the report name, the image folder, the result rows, the selected rows and the shared MS/MS
 * table. Chosen options are saved with Java serialization under the data folder and read back to
 * prefill the next dialog.
 */
package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simmet.data.ExportPCAPlotAndDataParam;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.GenerateReportMSMSDataParameters;
import com.braderen.simmet.data.GenerateReportParam;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.report.ReportMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.report.ReportMSMSAnnotation;
import com.braderen.simmet.utility.HTMLHelper;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import java.awt.Color;
import java.io.StringReader;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.gui.GenerateReportMSMSDataResultsDlg;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.simmet.data.NormalizationResultInfo;
import com.braderen.simmet.data.PCANormalizationInternalStandardResultData;
import com.braderen.simmet.gui.PCALoadingPlotAndResponseCurvePanel;
import com.braderen.simmet.gui.PCAPlotAndDataExportDlg;
import com.braderen.simmet.gui.PCAScorePlotAndResponseCurvePanel;
import com.braderen.toolkit300.utility.PFileChooser;
import javax.swing.JFileChooser;

/**
 * Only report generation is implemented in this manager; the search, load, delete and export hooks
 * it must provide as an AbstractManager have empty bodies at the end of the class. Most entry
 * points expect to run on the calling thread and hand long work to an inner Runnable on a new
 * Thread while an SMProgressBarDlg is shown. Instance fields are shared across calls, so two
 * reports generated at the same time would overwrite each other's file names, row maps and table
 * buffers.
 */
public class GenerateReportManager extends AbstractManager
{
    /**
     * The object reference of <code>TopFrame</code> class. <code>TopFrame</code> shows the
     * application window.
     */
    private TopFrame itsTopFrame;

    /**
     * The object reference of <code>Vector</code> class. This vector contains the result set
     * categorized to every rows.
     */
    private Vector itsResultVector;

    /**
     * The object reference of <code>Vector</code> class. This vector contains the data to be
     * shown in its respective rows of a table.
     */
    private Vector itsDataVector;

    /**
     * The object reference of <code>Map</code> interface. It contains the metabolite numbers
     * against the corresponding selected row numbers.
     */
    private Map itsSelRowMap;

    /**
     * The object reference of <code>Map</code> interface. It contains peakNo against the
     * respective mapped metaboliteNo against the MZ intensity details.
     */
    private Map itsMetaboliteNoMZIntensityDetailsMap;

    /**
     * The object reference of <code>Map</code> interface. It contains the abbreviation names
     * against the corresponding metabolite numbers.
     */
    private Map itsMetaboliteNoAbbrMap;

    /**
     * The object reference of <code>Map</code> interface. It contains the selected metabolite
     * numbers against the corresponding row numbers, including the metabolite numbers clicked
     * from metabolite columns present in the MS data info result table.
     */
    private Map itsMSIndexMetaboliteNoMap;

    /**
     * The object reference of <code>Map</code> interface. It contains the selected metabolite
     * numbers against the corresponding row numbers, including the metabolite numbers clicked
     * from metabolite columns present in the MSMS data info result table
     */
    private Map itsMSMSIndexMetaboliteNoMap;

    /**
     * This data member contains a string object of the file name which is to be saved as an
     * html file and to get the name of the annotation image.
     */
    private String itsSelFileName;

    /**
     * The report file path without its extension, used as the base path for the report images.
     */
    private String itsImgFilePath;

    /**
     * instance of <code>GenerateReportMSMSDataParameters </code>
     */
    private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;

    /**
     * instance of <code>ExportMSDataHighlightedResultsParam </code>
     */
    private ExportMSDataHighlightedResultsParam itsExportMSDataHighlightedResultsParam;

    /**
     * instance of <code>GenerateReportHTPSearchResultsParam</code>
     */
    private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;

    /**
     * The object/instance of class <code>StringBuffer</code>. It is used to generate the
     * information table.
     */
    StringBuffer itsInfoTable;

    /**
     * Contains row count of info table.
     */
    private int itsRowCounter;

    /**
     * The frame is kept both by the superclass and in itsTopFrame. Every report method uses it to
     * reach the project tree panel, the profile, metabolite, fragment, export and differential
     * analysis managers, and the status bar, and as the parent of each message box and progress
     * dialog.
     */
    public GenerateReportManager(TopFrame theTopFrame)
    {
        super(theTopFrame);
        itsTopFrame = theTopFrame;
    }

    /**
     * For generating the MS data searched results report.
     */
    public void generateMSDataSearchResultsReport()
    {

        // The profile number comes from the active frame's profile tree node when the selected
        // node is a ProfileTreeNode, and from its LCMS data analysis node in every other case. One
        // of the two branches always replaces the starting value of -1.
        int aProfileNumber = -1;

        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        }
        else
        {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
        }

        boolean isRetentionDriftTimeAvailable = false;

        // getProfileTypeInfoList returns a list whose element 0 is read as an Integer profile type
        // and whose element 1 is compared with the MSE file filter name. Only profile type 4
        // combined with that file type sets the flag, and the flag later decides whether the
        // retention time and drift time columns may appear in the dialog and the report.
        List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager()
                .getProfileModule()).getProfileTypeInfoList(aProfileNumber);

        if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4
                && aProfileTypeInfoList.get(1).equals(
                        MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        {
            isRetentionDriftTimeAvailable = true;
        }

        // The progress dialog is created with its stop and close button disabled, so the user
        // cannot dismiss it while the worker thread is still loading the search results and
        // building the report dialog.
        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
                        .getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
        aSMProgressBarDlg.disableStopOrCloseButton();

        // The worker receives the progress dialog so that, when its execute() step finishes, it
        // can switch the dialog to its completed state and dispose it if the user ticked the
        // dialog's check box.
        GenerateReportMSDataResultsThread aGenerateReportMSDataResultsThread = new GenerateReportMSDataResultsThread(
                aSMProgressBarDlg, aProfileNumber, isRetentionDriftTimeAvailable);

        Thread aProcessThread = new Thread(aGenerateReportMSDataResultsThread);
        // The worker is started before the progress dialog is shown. Its run() first calls
        // execute(), which loads the MS search results and builds GenerateReportMSDataResultsDlg,
        // and only afterwards updates the progress dialog's message and button.
        aProcessThread.start();

        aSMProgressBarDlg.showSMProgressBarDlg();

        // The report dialog is read from the worker only after showSMProgressBarDlg returns, so
        // this step depends on the worker's execute() having stored the dialog by then.
        GenerateReportMSDataResultsDlg aGenerateReportMSDataResultsDlg = aGenerateReportMSDataResultsThread
                .getGenerateReportMSDataResultsDlg();

        // The dialog's return value is compared with JOptionPane.OK_OPTION; any other choice skips
        // everything below, so no file, settings or images are written for a cancelled dialog.
        int aOption = aGenerateReportMSDataResultsDlg.showDlg();
        File aReportFile = null;

        if (aOption == JOptionPane.OK_OPTION)
        {
            itsSelFileName = aGenerateReportMSDataResultsDlg.getReportFilePath();

            // The report name is forced to end with the DOT_HTML suffix; for example a chosen path
            // /out/run1 becomes /out/run1 followed by that suffix, while a name already ending in
            // it is kept unchanged.
            if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
            {
                itsSelFileName = itsSelFileName + MenuBundle.getValue("DOT_HTML");
            }

            // itsImgFilePath is the report path with everything from its last dot removed, for
            // example /out/run1.html gives /out/run1. ReportMSAnnotation writes the structure and
            // spectrum images into that folder and the writer builds its image paths from it, so
            // both must agree on this value.
            if (itsSelFileName.contains("."))
            {
                itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
            }
            else
            {
                itsImgFilePath = itsSelFileName;
            }

            GenerateReportParam aGenerateReportParam = aGenerateReportMSDataResultsDlg
                    .getGenerateReportParam();

            // The two dialog flags select what ReportMSAnnotation draws: metabolite structure
            // images for the selected metabolites and the mass spectrum image; the writer later
            // checks the same params before adding those columns.
            boolean aIsImageToBeCreated = aGenerateReportParam.getMetaboliteStructure();

            boolean aIsSpectrumToBeCreated = aGenerateReportParam.getMassSpectrum();

            // generating the report .
            ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath,
                    itsTopFrame, aGenerateReportMSDataResultsDlg.getSelectedMetaboliteNoSet(),
                    aGenerateReportMSDataResultsDlg.getSelectedRowNoMetaboliteNoMap(),
                    aIsImageToBeCreated, aIsSpectrumToBeCreated, true);

            // generateReport creates the requested images for the selected metabolite numbers and
            // row map; the final true is the report annotation flag. A false result skips the HTML
            // file, the saved settings, the success message and opening the report.
            boolean isReoprtToBeGenerated = aReportMetabolites.generateReport();

            try
            {
                if (isReoprtToBeGenerated)
                {
                    // creating the file object for the html report.
                    aReportFile = new File(itsSelFileName);

                    // The dialog's table model supplies the row data and its row-to-metabolite map
                    // names the selected rows, so the writer looks up each selected row by index
                    // in that data vector; the params decide which columns are written.
                    writeMSHTMLImageReport(aReportFile, isRetentionDriftTimeAvailable,
                            aGenerateReportMSDataResultsDlg.getTableModel().getDataVector(),
                            aGenerateReportMSDataResultsDlg.getSelectedRowNoMetaboliteNoMap(),
                            aGenerateReportParam);

                    // The chosen options are serialized to the MS report settings file after the
                    // report is written, so the next GenerateReportMSDataResultsThread can pass
                    // them to the dialog through readObjectFromFile as its starting values.
                    writeObjectToFile(aGenerateReportParam, getMSDataFilePath());

                    JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                    // displaySite receives the absolute path of the written report file, so the
                    // report opens from where it was just saved.
                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                }
                System.gc();

            } catch (Exception theEx)
            {
                // Any exception while writing is only printed; the user then sees neither the
                // success message nor the opened report, and the settings may not have been saved.
                theEx.printStackTrace();
            }
        }

    }

    /**
     * inner class for write PCA Plot and Summary Data in HTML file in a new Thread.
     */
    private class GeneratePCADataHTMLReportPrgBarClass implements Runnable
    {
        /**
         * A reference variable of <code>SMProgressBarDlg</code> class.
         */
        private SMProgressBarDlg itsSMProgressBarDlg;

        /**
         * The file object which contains user selected report file(.html).
         */
        private File itsReportFile;

        /**
         * The map which contains peaklist id against the respective selected peak list type.
         */
        private Map itsPlottedPeaklist_ID_And_Type_Map;

        /**
         * The map which contains M/Z index(i.e Row index of summary table)against the respective
         * selected peak list type.
         */
        private Map itsPlottedMByZ_RowIndex_And_Type_Map;

        /**
         * The object , which is used for exorting the PCA Plot and Data in the user choosed file
         * format from the PCA result panel also used for generating the report.
         */
        private ExportPCAPlotAndDataParam itsExportPCAPlotAndDataParam;

        /**
         * This boolena data member is used to check whether the Score Plot Ellipse is available
         * or not.
         */
        private boolean itsIsScorePlotEllipseIsAvailable;

        /**
         * This boolena data member is used to check whether the Loading Plot Ellipse is available
         * or not.
         */
        private boolean itsIsLoadingPlotEllipseIsAvailable;

        /**
         * The overloaded constructor.
         * 
         * @param theSMProgressBarDlg
         * @param theReportFile
         * @param theExportPCAPlotAndDataParam
         * @param thePlottedPeaklist_ID_And_Type_Map
         * @param thePlottedMByZ_RowIndex_And_Type_Map
         * @param theIsScorePlotEllipseIsAvailable
         * @param theIsLoadingPlotEllipseIsAvailable
         */
        public GeneratePCADataHTMLReportPrgBarClass(SMProgressBarDlg theSMProgressBarDlg,
                File theReportFile, ExportPCAPlotAndDataParam theExportPCAPlotAndDataParam,
                Map thePlottedPeaklist_ID_And_Type_Map,
                Map thePlottedMByZ_RowIndex_And_Type_Map, boolean theIsScorePlotEllipseIsAvailable,
                boolean theIsLoadingPlotEllipseIsAvailable)
        {
            // The runnable only keeps its constructor arguments; run() executes later on the
            // thread that exportPCAPlotAndData starts after the plot images have already been
            // exported into the report's image folder.
            itsSMProgressBarDlg = theSMProgressBarDlg;

            itsReportFile = theReportFile;

            itsPlottedPeaklist_ID_And_Type_Map = thePlottedPeaklist_ID_And_Type_Map;

            itsPlottedMByZ_RowIndex_And_Type_Map = thePlottedMByZ_RowIndex_And_Type_Map;

            itsExportPCAPlotAndDataParam = theExportPCAPlotAndDataParam;

            itsIsScorePlotEllipseIsAvailable = theIsScorePlotEllipseIsAvailable;

            itsIsLoadingPlotEllipseIsAvailable = theIsLoadingPlotEllipseIsAvailable;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Runnable#run()
         */
        public void run()
        {
            try
            {
                // Score rows are sorted on column 11 and loading rows on column 13 through
                // Utility.sortRowDataVector before writing, so the order of rows in the report
                // follows those columns rather than the order of the on-screen tables.
                Vector aScoreTableDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME
                        .getScoreDataVector(), 11);

                boolean isToPrepareDataForExportPCAPeaklist = false;
                Vector aLoadingTableDataVector = Utility.sortRowDataVector(
                        TopFrame.ACTIVE_FRAME
                                .getLoadingDataVector(isToPrepareDataForExportPCAPeaklist), 13);

                // The outer fields are updated from the report file here because
                // writePCA_HTMLImageReport reads itsImgFilePath to find the score, loading and
                // response curve images, which exportPCAPlotAndData saved into the folder named
                // after the report path without its extension.
                itsSelFileName = itsReportFile.getAbsolutePath();

                if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
                {
                    itsSelFileName = itsSelFileName + MenuBundle.getValue("DOT_HTML");
                }

                if (itsSelFileName.contains("."))
                {
                    itsImgFilePath = itsSelFileName
                            .substring(0, itsSelFileName.lastIndexOf("."));
                }
                else
                {
                    itsImgFilePath = itsSelFileName;
                }

                // The writer gets the original report file object rather than itsSelFileName, so
                // the HTML is written to exactly the path chosen in the export dialog.
                writePCA_HTMLImageReport(itsReportFile, itsExportPCAPlotAndDataParam,
                        aScoreTableDataVector, aLoadingTableDataVector, itsPlottedPeaklist_ID_And_Type_Map,
                        itsPlottedMByZ_RowIndex_And_Type_Map, itsIsScorePlotEllipseIsAvailable,
                        itsIsLoadingPlotEllipseIsAvailable);

                // The progress dialog is switched to its completed state before the message box
                // appears, so the user can close it even while the message is still open.
                setProgressBarProperties();

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);

                SiteLauncher.displaySite(itsReportFile.getAbsolutePath());

                System.gc();

            } catch (FileNotFoundException theEx)
            {
                // A FileNotFoundException is reported with the FILE_IS_OPEN message after the
                // progress dialog is finished, so the dialog does not stay in its running state.
                setProgressBarProperties();

                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx)
            {
                // Any other exception is only printed, and the progress dialog is left in whatever
                // state it had, without the completed message.
                theEx.printStackTrace();
            }
        }

        /**
         * Setting the property of the progress bar
         */
        private void setProgressBarProperties()
        {
            // The bar becomes finite, the message changes to COMPLETED and the button to CLOSE;
            // the dialog is disposed at once only when its check box is selected, otherwise the
            // user closes it.
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            // if check box selected, then del the prog bar dlg.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
            }
        }

    }

    /**
     * For generating the report for highlighted search results.
     * 
     * @param theExportMSDataHighlightedResultsParam
     *                contains the report parameters
     * @param theProfileNo
     *                the selected profile number
     * @param theResultVector
     *                the metabolite number against the row seleted
     * @param theDataVector
     *                the data in the table
     * @param theExportMSDataHighlightedResultsFilePath
     *                the file path
     * @param theSelFileName
     *                the name and location of the file to be saved.
     * @param theIsRetentionDriftTimeAvailable
     *                true if rt drift time is available
     */
    public void exportMSDataHighlightedSearchResults(
            ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam,
            int theProfileNo, Vector theResultVector, Vector theDataVector,
            String theExportMSDataHighlightedResultsFilePath, String theSelFileName,
            boolean theIsRetentionDriftTimeAvailable)
    {
        // Same naming rule as the other entry points: the DOT_HTML suffix is appended when
        // missing, and itsImgFilePath becomes the name without its last extension, the folder used
        // for the structure images.
        itsSelFileName = theSelFileName;

        if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
        {
            itsSelFileName = itsSelFileName + MenuBundle.getValue("DOT_HTML");
        }

        if (itsSelFileName.contains("."))
        {
            itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
        }
        else
        {
            itsImgFilePath = itsSelFileName;
        }

        // The vectors are stored in fields because writeMSHighlightedResultsHTMLImageReport takes
        // only the file and a flag and reads itsResultVector and itsSelRowMap directly.
        itsResultVector = theResultVector;

        itsDataVector = theDataVector;

        // A LinkedHashMap keeps the selected rows in table order, and the writer iterates its
        // keys, so report rows appear in the same order as the table.
        itsSelRowMap = new LinkedHashMap();

        Set aMetaboliteNoSet = new HashSet();

        // The loop bound is the size of the result vector while rows are read from the data
        // vector, so the data vector must hold at least as many rows. In each data row column 0
        // holds the Boolean check box state and column 5 the metabolite number.
        int aSize = theResultVector.size();

        for (int i = 0; i < aSize; i++)
        {
            Vector aRowDataVector = (Vector) itsDataVector.get(i);

            if (((Boolean) aRowDataVector.get(0)).booleanValue())
            {
                // Each checked row maps its index to its metabolite number; the set holds each
                // distinct metabolite number once, so a structure image is created only once even
                // when several rows share a metabolite.
                itsSelRowMap.put(new Integer(i), aRowDataVector.get(5));
                aMetaboliteNoSet.add(aRowDataVector.get(5));
            }

        }

        itsExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;

        boolean aIsImageToBeCreated = itsExportMSDataHighlightedResultsParam
                .getMetaboliteStructure();

        // Spectrum images are never requested for highlighted results; only structure images are
        // made, and only when the metabolite structure option is set.
        boolean aIsSpectrumToBeCreated = false;

        // generating the report .

        ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath, itsTopFrame,
                aMetaboliteNoSet, itsSelRowMap, aIsImageToBeCreated, aIsSpectrumToBeCreated, true);
        // true - for passing flag for report annotation

        boolean isReoprtToBeGenerated = aReportMetabolites.generateReport();

        try
        {
            // The HTML, the saved options and the success message all depend on generateReport
            // returning true; a false result ends the method quietly apart from the garbage
            // collection request.
            if (isReoprtToBeGenerated)
            {
                // creating the file object for the html report.
                File aReportFile = new File(itsSelFileName);

                // The writer builds the table from the fields set above, then the options are
                // serialized to the path given by the caller so they can be read back for the next
                // export.
                writeMSHighlightedResultsHTMLImageReport(aReportFile,
                        theIsRetentionDriftTimeAvailable);

                writeObjectToFile(itsExportMSDataHighlightedResultsParam,
                        theExportMSDataHighlightedResultsFilePath);

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);

                SiteLauncher.displaySite(aReportFile.getAbsolutePath());

            }
            System.gc();

        } catch (Exception theEx)
        {
            theEx.printStackTrace();
        }

    }

    /**
     * This method is used to check whether the selected peaklist already under process of
     * retrieving the metaboliteno and page no for generating report for all htp result.
     * 
     * @param thePeaklist_Type_FolderNameList
     * @param thePeakListProfileNo_PeakList_Map
     * @param theProfileData
     * @param theAllMSMSScanNoAndProfileNOMap
     * @param theProfileNo_PValueAndMxFoldMap
     * @return thePeaklist_Type_FolderNameList
     */
    public List processDataForPreparingHtpReport(List thePeaklist_Type_FolderNameList,
            TreeMap<String, List> thePeakListProfileNo_PeakList_Map, ProfileData theProfileData,
            Map theAllMSMSScanNoAndProfileNOMap, Map theProfileNo_PValueAndMxFoldMap)
    {
        /**
         * here we are retreiving the first level children of the profile by checking whether
         * thePeaklist_Type_FolderNameList contains the selected peak list already under process
         * of retriving the metaboliteno and page no.
         */
        thePeaklist_Type_FolderNameList = (List) thePeakListProfileNo_PeakList_Map
                .get(theProfileData.getParentName());

        // The incoming list argument is replaced at once by the map lookup under the parent name,
        // so the map alone decides whether this parent peak list was prepared before. A cached
        // entry is a three-element list: the PeakList object, its type string, and its profile
        // folder name as text.
        PeakList aPeakList = null;
        String aPeakListFolderName = "";
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        // A missing entry means this is the first profile of this parent: the peak list id is
        // looked up by parent name and used to load its type and PeakList object.
        if (thePeaklist_Type_FolderNameList == null)
        {

            int aPeaklistId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListId(theProfileData.getParentName());

            String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListType(aPeaklistId);

            thePeaklist_Type_FolderNameList = new ArrayList();

            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(aPeaklistId);

            // The folder name is the profile number returned by getProfileNoByProfileName for the
            // trimmed peak list name with the argument 17, turned into text by appending an empty
            // string.
            aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).getProfileNoByProfileName(aPeakList.getName().trim(),
                            17)
                    + "";
            thePeaklist_Type_FolderNameList.add(aPeakList);
            thePeaklist_Type_FolderNameList.add(aPeakListParentType);
            thePeaklist_Type_FolderNameList.add(aPeakListFolderName);
            // Caching the triple under the parent name lets every later profile of the same parent
            // skip the database reads above; the map lives for one report run in the caller.
            thePeakListProfileNo_PeakList_Map.put(theProfileData.getParentName(),
                    thePeaklist_Type_FolderNameList);

            // MS/MS scan number to profile number entries for this peak list are merged into the
            // shared map, which the caller later passes to the MS data export query.
            theAllMSMSScanNoAndProfileNOMap.putAll(itsTopFrame.getMetaboliteManager()
                    .getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(aPeakList.getName()));

        }

        int aMsLevel = theProfileData.getMSLevel();

        // pvalue and max fold of the parent profile, collected once per parent profile number
        if (aMsLevel != 0 && aMsLevel != 1
                && !theProfileNo_PValueAndMxFoldMap.containsKey(theProfileData
                        .getParent_profileno()))
        {
            // The triple is read from the map again because the local list was only replaced on
            // the first-time path; after that path both refer to the same list.
            List aTempPeaklist_Type_FolderNameList = (List) thePeakListProfileNo_PeakList_Map
                    .get(theProfileData.getParentName());

            // Element 1 of the cached triple is the parent type; values are produced only for the
            // PeakListType type, so other types leave no entry and the MS/MS writer then prints
            // empty p-value and max fold cells.
            String aPeaklistParentType = (String) aTempPeaklist_Type_FolderNameList.get(1);

            if (aPeaklistParentType.equals("PeakListType"))
            {
                PeakList aTempPeakList = (PeakList) aTempPeaklist_Type_FolderNameList.get(0);

                String aTempPeakListFolderName = (String) aTempPeaklist_Type_FolderNameList.get(2);

                // The parent's profile details give its row indices in the peak list; only the
                // first index is used, and that row supplies both the p-value and the max fold
                // change.
                ProfileDetails profileDtails = Utility.readLCMSProfileDetails(theProfileData
                        .getParent_profileno(), aTempPeakListFolderName);

                double aPValue = aTempPeakList.getRow(
                        (Integer) profileDtails.getRowIndexList().get(0)).getPValue();

                String aMaxFoldValue = aTempPeakList.getRow(
                        (Integer) profileDtails.getRowIndexList().get(0))
                        .getMaxFoldChangeValue();

                List aList = new ArrayList();

                // A p-value of -1.0 stands for a missing value and becomes an empty string;
                // otherwise the pattern 0.0### keeps one to four decimals, for example 0.012345
                // gives 0.0123 and 2.5 stays 2.5.
                if (aPValue != -1.0)
                {
                    aList.add(aDecimalFormat.format(new Double(aPValue)).toString());

                }
                else
                {
                    aList.add("");
                }

                // An empty max fold string stays empty; any other value is parsed as a Double and
                // reformatted with the same pattern, so 3 becomes 3.0 and 1.234567 becomes 1.2346.
                if (!aMaxFoldValue.equals(""))
                {

                    aMaxFoldValue = aDecimalFormat.format(new Double(aMaxFoldValue)).toString();
                }
                aList.add(aMaxFoldValue);
                // The pair is stored under the parent profile number with the p-value at index 0
                // and the max fold at index 1, matching PVALUE_INDEX and MAX_FOLD_CHANGE_INDEX in
                // the MS/MS writer.
                theProfileNo_PValueAndMxFoldMap.put(theProfileData.getParent_profileno(), aList);
            }
        }
        // The caller receives the cached triple for this profile's parent and passes it to the MS
        // data export query; for MS/MS profiles the value is computed but not used by that caller.
        return thePeaklist_Type_FolderNameList;
    }

	/**
	 * Writes the high-throughput report as paged HTML documents with an index page and,
	 * when selected, the MS and MS/MS annotation reports.
	 */
	public void generateHighThroughputReport(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
			Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension)
	{
		// The options are stored in the field read by both column-name builders and both
		// high-throughput row writers, so they must be set before any page is written.
		itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		// theReportNameFolderPath names a folder, and its last path segment becomes
		// itsSelFileName. That name is used for the page files and for the relative links between
		// pages; for example a folder /out/batch gives the name batch and pages batch_1, batch_2
		// inside /out/batch.
		itsSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System
				.getProperty("file.separator")) + 1);
		// Structure images go into a subfolder of the report folder named by IMAGES_FOLDER_NAME;
		// the writers link to them as ./ plus that folder's name, so the links resolve relative to
		// each page.
		itsImgFilePath = new StringBuilder(String.valueOf(theReportNameFolderPath)).append(File.separator)
				.append(MenuBundle.getValue("IMAGES_FOLDER_NAME")).toString();
		// Selecting an LCMS data analysis node makes this an LCMS peak list report, which switches
		// on the per-parent peak list preparation inside the profile loop; any other selection
		// leaves the type empty.
		String aHTPFileType = "";
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
		}
		File aImageFolder = new File(itsImgFilePath);
		if (!aImageFolder.exists())
		{
			aImageFolder.mkdirs();
		}
		// The base report file is the folder, a separator, the folder's own name and the
		// extension. The methods below do not write this file; its path without the extension is
		// the stem for the page and index file names.
		File aReportFile = new File(new StringBuilder(String.valueOf(theReportNameFolderPath)).append(File.separator)
				.append(itsSelFileName).append(theFileExtension).toString());
		boolean aIsMSProfilePresent = false;
		boolean aIsMSMSProfilePresent = false;
		boolean isMatchedIonChecked = itsGenerateReportHTPSearchResultsParam.getIsMatchedIons();
		boolean isMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure();
		boolean isMSMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure();
		// The predicted structure value is the number of ranked metabolites written for each MS/MS
		// profile; it also sizes the MS/MS table at 20 columns per rank plus 11.
		int aMaxNoOfMetabolitesToExport = itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
		itsGenerateReportHTPSearchResultsParam.isMSMSPatternScore();
		// First reorder the profiles
		List aProfileNoList = new ArrayList();
		List aMSMSProfileNoList = new ArrayList();
		MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
		// Profiles are split by MS level so that all MS profiles are written before any MS/MS
		// profile; within each group the iteration order of the incoming map is kept.
		for (Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator(); aProfileNoIterator.hasNext();)
		{
			int aProfileNo = (Integer) aProfileNoIterator.next();
			int aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
			// MS levels 0 and 1 are MS data, all others MS/MS data
			if (aMSLevel == 0 || aMSLevel == 1)
				aProfileNoList.add(new Integer(aProfileNo));
			else
				aMSMSProfileNoList.add(new Integer(aProfileNo));
		}
		// Cache of parent peak list data keyed by parent name, filled by
		// processDataForPreparingHtpReport so each parent is prepared once per run.
		TreeMap<String, List> aPeakListProfileNo_PeakList_Map = new TreeMap<String, List>();
		if (aProfileNoList.size() > 0)
		{
			aIsMSProfilePresent = true;
		}
		String aErrTolUnit = "";
		if (aMSMSProfileNoList.size() > 0)
		{
			aIsMSMSProfilePresent = true;
		}
		// Add ms/ms profiles after ms profiles.
		aProfileNoList.addAll(aMSMSProfileNoList);
		aMSMSProfileNoList = null;
		StringBuffer aDocument = null;
		int aPageNo = 1;
		// Page files are named from the stem plus _N plus the extension, starting at page 1; for
		// example /out/batch/batch.html gives /out/batch/batch_1.html for the first page.
		String aReportFileToBeExported = new StringBuilder(String.valueOf(aReportFile.toString().substring(0,
				aReportFile.toString().lastIndexOf("."))))
				.append("_").append(aPageNo).append(theFileExtension).toString();
		// A page holds at most 200 rows, or 20 when any MS/MS profile is present and matched ions
		// are chosen. An MS profile counts as one row per result and an MS/MS profile as a single
		// row.
		int aMaxResultsPerPage = 200;
		if (aIsMSMSProfilePresent && isMatchedIonChecked)
			aMaxResultsPerPage = 20;
		try
		{
			// One HTMLHelper serves all pages in turn: createDocument starts a page for a file
			// name, getDocument returns its buffer, endDocument closes the markup and returns the
			// destination, and writeHTMLFile saves the buffer there.
			HTMLHelper aHTMLHelper = new HTMLHelper();
			aHTMLHelper.createDocument(aReportFileToBeExported);
			aDocument = aHTMLHelper.getDocument();
			// Every page starts with the export script from the export manager followed by the
			// common results header, so the first page is prepared the same way as pages opened
			// later.
			StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
			createHTPPageHeader(aDocument);
			// A TreeMap keeps page numbers in ascending order for the index page; each value is
			// the list of profile display names written on that page.
			Map aPageNoProfileNamesListMap = new TreeMap();
			List aProfileNamesList = new ArrayList();
			// The header flag belongs to the shared MS/MS table: while true, the next MS/MS write
			// starts a new itsInfoTable with both header rows, and it is set again whenever a page
			// is closed.
			boolean aIsHeadersToWrite = true;
			boolean aIsBlankMSMSRowToWrite = false;
			String aPreviousProfileParentName = "";
			String aProfileName = "";
			String aParentName = "";
			String aFileName = "";
			String aFileType = "";
			String aPreviousFileType = "";
			int aNoOfRowsToWrite = 1;
			int aNoOfRowsWritten = 0;
			int aStartVal = 0, aEndVal = 0;
			ProfileData aProfileData = null;
			// The index-to-metabolite maps collect structures to render after all pages are
			// written; each is created only when its section is present and structure images are
			// chosen, and the MS writer checks its map for null before using it.
			if (aIsMSProfilePresent && isMSMetaboliteStructureChecked)
			{
				itsMSIndexMetaboliteNoMap = new LinkedHashMap();
			}
			if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked)
			{
				itsMSMSIndexMetaboliteNoMap = new LinkedHashMap();
			}
			ResultSet aMSMSDataResultSet = null;
			
			// MS-MS
			List aMetaboliteNoList = null;
			// Both maps are shared across all profiles of the run: MS/MS scan to profile numbers
			// for the MS export query, and parent profile number to p-value and max fold for the
			// MS/MS writer.
			Map aAllMSMSScanNoAndProfileNOMap = new HashMap();
			Map aProfileNo_PValueAndMxFoldMap = new HashMap();
			for (int aProfileNoCount = 0; aProfileNoCount < aProfileNoList.size(); aProfileNoCount++)
			{
				int aProfileNo = (Integer) aProfileNoList.get(aProfileNoCount);
				aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileData(aProfileNo);	
				List aPeaklist_Type_FolderNameList = null;
				// Only LCMS peak list reports prepare parent peak list data; for other reports the
				// list stays null and is passed to the MS export query as such.
				if (aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					aPeaklist_Type_FolderNameList = processDataForPreparingHtpReport(aPeaklist_Type_FolderNameList,
							aPeakListProfileNo_PeakList_Map, aProfileData, aAllMSMSScanNoAndProfileNOMap,
							aProfileNo_PValueAndMxFoldMap);
				aProfileName = aProfileData.getProfileName();
				aParentName = aProfileData.getParentName();
				aFileType = aProfileData.getFileType();
				aFileName = "";
				// The display name shown on the index page is the profile name, or the profile
				// name followed by the parent name in parentheses when a parent name exists, for
				// example scan12(run1).
				if (aParentName == null || aParentName.length() <= 0)
					aFileName = aProfileName;
				else
					aFileName = new StringBuilder(String.valueOf(aProfileName)).append("(").append(aParentName)
							.append(")").toString();
				aProfileNamesList.add(aFileName);
				boolean aIsDriftTimeAvailable = false;
				// Profile type 4 with the MSE file type marks a profile with drift time data,
				// which lets the drift time column into both the query and the MS table.
				if (aProfileData.getProfile_Type() == 4
						&& aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
					aIsDriftTimeAvailable = true;
				int aMSLevel = aProfileData.getMSLevel();
				if (aMSLevel != 0 && aMSLevel != 1)
				{
					// For an MS/MS profile the metabolite number list from
					// getMinDelMassForSameRankMetaboliteNosList, called with the configured count,
					// drives the matched ion lookup, the abbreviation lookup and the result set
					// query.
					aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList(aProfileNo,
							aMaxNoOfMetabolitesToExport);
					if (isMatchedIonChecked)
						itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule
								.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aMetaboliteNoList);
					// The abbreviation map is reset for every MS/MS profile so abbreviations
					// looked up for an earlier profile are not carried into this one when the
					// option is off.
					itsMetaboliteNoAbbrMap = null;
					if (itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation())
						itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
					// The result set stays open while this profile's row is written and is closed
					// at the end of the loop iteration; its columns come from
					// getMSMSHTPReportColumnNames.
					aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo,
							aMetaboliteNoList, aMaxNoOfMetabolitesToExport, getMSMSHTPReportColumnNames(itsGenerateReportHTPSearchResultsParam));
					// The blank-row flag is false when headers are still due, or when this profile
					// has a non-empty parent name equal to the previous MS/MS profile's and the
					// same file type; in every other case it is true. The && groups tighter than
					// ||, so the file type test belongs to the parent name test.
					if (aIsHeadersToWrite
							|| (aParentName != null && !aParentName.isEmpty() && aParentName
									.equals(aPreviousProfileParentName)) && aFileType.equals(aPreviousFileType))
					{
						aIsBlankMSMSRowToWrite = false;
					}
					else
					{
						aIsBlankMSMSRowToWrite = true;
					}
					// The parent name and file type are remembered for the comparison made by the
					// next MS/MS profile.
					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;
				}
				else
				{
					// For an MS profile its result rows are loaded into itsResultVector with the
					// column list from getMSHTPReportColumnNames; the MS writer then reads rows
					// from that field by index.
					itsResultVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
							getMSHTPReportColumnNames(aIsDriftTimeAvailable, itsGenerateReportHTPSearchResultsParam), theFileExtension,
							aIsDriftTimeAvailable, itsGenerateReportHTPSearchResultsParam, aHTPFileType,
							aPeaklist_Type_FolderNameList, aAllMSMSScanNoAndProfileNOMap);
				}
				if (aMSLevel != 0 && aMSLevel != 1)
				{
					aNoOfRowsToWrite = 1;
				}
				else
				{
					aNoOfRowsToWrite = itsResultVector.size();
				}
				// Overflow path: this profile does not fit in the rows left on the current page,
				// so it is written in slices and the page is switched each time one fills. For
				// example with a limit of 200, 150 rows already written and 120 to write, rows 0
				// to 49 fill the page and rows 50 to 119 start the next one.
				if ((aNoOfRowsWritten + aNoOfRowsToWrite) > aMaxResultsPerPage)
				{
					// A first profile that overflows only gets navigation links here, with a Next
					// link and no Previous link, since no earlier page exists.
					if (aProfileNoCount == 0)
					{
						createHTPPagePrevNextIndexHeaders(aDocument, false, true, aPageNo, (-1), theFileExtension);
					}
					else if (aNoOfRowsWritten == aMaxResultsPerPage)
					{
						// Close the document and create a new document
						aPageNo++;
						// The current page is exactly full, so it is closed and a new page is
						// opened before any row of this profile is written.
						aReportFileToBeExported = new StringBuilder(String.valueOf(aReportFile.toString().substring(0,
								aReportFile.toString()
										.lastIndexOf(".")))).append("_").append(aPageNo).append(theFileExtension)
								.toString();
						aNoOfRowsWritten = 0;
						// For an MS/MS profile the pending itsInfoTable belongs to the page being
						// closed, so it is appended first and headers are requested again for the
						// new page's table.
						if (aMSLevel != 0 && aMSLevel != 1)
						{
							// write the information table in the earlier document
							if (itsInfoTable != null)
							{
								aDocument.append(itsInfoTable);
								aIsHeadersToWrite = true;
								aIsBlankMSMSRowToWrite = false;
							}
						}
						// endDocument closes the markup and returns the destination file name; the
						// closed buffer is written before createDocument starts the next page on
						// the same helper.
						String aDestinationFileName = aHTMLHelper.endDocument();
						aDocument = aHTMLHelper.getDocument();
						aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
						aHTMLHelper.createDocument(aReportFileToBeExported);
						aDocument = aHTMLHelper.getDocument();
						aStringBuffer = itsTopFrame.getExportManager().exportScript();
						aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
						createHTPPageHeader(aDocument);
						// The new page gets a Previous link, and a Next link unless this is the
						// last profile and all of its rows fit within one page.
						if (aProfileNoCount == (aProfileNoList.size() - 1) && aNoOfRowsToWrite <= aMaxResultsPerPage)
							createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo, (-1), theFileExtension);
						else
							createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo, (-1), theFileExtension);
					}
					
					// Each slice ends at the last index that still fits on the page, capped at the
					// last row; for example with 30 rows already on the page, a limit of 200 and a
					// start of 0 the slice ends at 169.
					aStartVal = aEndVal = 0;
					while (aEndVal < aNoOfRowsToWrite)
					{
						aEndVal = ((aStartVal + aMaxResultsPerPage) - 1) - aNoOfRowsWritten;
						if (aEndVal >= aNoOfRowsToWrite)
						{
							aEndVal = aNoOfRowsToWrite - 1;
						}
						if (aMSLevel != 0 && aMSLevel != 1)
						{
							// An MS/MS profile is written as one row of the shared table, after
							// which headers are off until the next page switch turns them on
							// again.
							writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
									aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
									aDocument, aMSMSDataResultSet, aProfileNo_PValueAndMxFoldMap);
							aIsHeadersToWrite = false;
						}
						else
						{
							// An MS profile writes rows aStartVal through aEndVal of
							// itsResultVector as one table into the current page.
							writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported), aProfileNo,
									aProfileData, aDocument);
						}
						// The slice size is end minus start plus one; for example rows 0 to 49 add
						// 50 to the page's row count.
						aNoOfRowsWritten += aEndVal - aStartVal + 1;

						if (!aProfileNamesList.contains(aFileName))
							aProfileNamesList.add(aFileName);

						// A full page records the profile names written on it and starts a fresh
						// name list for the next page.
						if (aNoOfRowsWritten == (aMaxResultsPerPage))
						{
							aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
							aProfileNamesList = new ArrayList();

							// A new page is opened here only when rows of this profile remain;
							// when the slice ended the profile, the switch happens when the next
							// profile reaches the overflow path.
							if (aEndVal < aNoOfRowsToWrite - 1)
							{
								// The page number is advanced and the next file name derived from
								// it before the current page is closed, so the new page's links
								// point to its own neighbours.
								aPageNo++;
								aReportFileToBeExported = new StringBuilder(String.valueOf(aReportFile.toString()
										.substring(0, aReportFile.toString().lastIndexOf(".")))).append("_")
										.append(aPageNo).append(theFileExtension).toString();
								aNoOfRowsWritten = 0;
								if (aMSLevel != 0 && aMSLevel != 1)
								{
									// write the information table in the earlier document
									aDocument.append(itsInfoTable);
									aIsHeadersToWrite = true;
									aIsBlankMSMSRowToWrite = false;
								}
								String aDestinationFileName = aHTMLHelper.endDocument();
								aDocument = aHTMLHelper.getDocument();
								aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
								aHTMLHelper.createDocument(aReportFileToBeExported);
								aDocument = aHTMLHelper.getDocument();
								aStringBuffer = itsTopFrame.getExportManager().exportScript();
								aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
								createHTPPageHeader(aDocument);

								// The new page omits the Next link only when this is the last
								// profile and its remaining rows, up to aEndVal plus the page
								// limit, fit on it.
								if (aProfileNoCount == (aProfileNoList.size() - 1)
										&& (aEndVal + aMaxResultsPerPage) >= (aNoOfRowsToWrite - 1))
									createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo, (-1),
											theFileExtension);
								else
									createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo, (-1),
											theFileExtension);
							}
						}
						// The next slice begins right after the last row written.
						aStartVal = (++aEndVal);
					}
				}
				else
				{
					// Fits path: the whole profile goes on the current page in one write, and its
					// display name is added to the page's list if it is not already there.
					if (!aProfileNamesList.contains(aFileName))
						aProfileNamesList.add(aFileName);

					// Navigation links are written only at the top of the first page here, with a
					// Next link unless this first profile is also the only one.
					if (aProfileNoCount == 0)
					{
						if (aProfileNoCount == (aProfileNoList.size() - 1))
							createHTPPagePrevNextIndexHeaders(aDocument, false, false, aPageNo, (-1), theFileExtension);
						else
							createHTPPagePrevNextIndexHeaders(aDocument, false, true, aPageNo, (-1), theFileExtension);
					}
					aStartVal = 0;
					aEndVal = aNoOfRowsToWrite - 1;
					if (aMSLevel != 0 && aMSLevel != 1)
					{
						writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
								aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
								aDocument, aMSMSDataResultSet, aProfileNo_PValueAndMxFoldMap);
						aIsHeadersToWrite = false;
					}
					else
					{
						writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported), aProfileNo,
								aProfileData, aDocument);
					}
					// The whole profile counts toward the page total; an MS/MS profile adds
					// exactly one row.
					aNoOfRowsWritten += aEndVal - aStartVal + 1;
					// Store the page's profile names at the last profile or when the page is full.
					if (aProfileNoCount == aProfileNoList.size() - 1 || aNoOfRowsWritten == aMaxResultsPerPage)
					{
						aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
						aProfileNamesList = new ArrayList();
					}
				}
				// close the resultset which was created for MS-MS
				if (aMSMSDataResultSet != null)
					aMSMSDataResultSet.close();
				// A garbage collection request follows each profile, after its MS/MS result set
				// has been closed.
				System.gc();
			}
			// If ms/ms search data exists, write the information table.
			if (aIsMSMSProfilePresent)
			{
				// MS/MS rows collect in itsInfoTable and reach a page only at a page switch or
				// here, so the table for the last page is appended now, before that page is
				// closed.
				aDocument.append(itsInfoTable);
				// The current page is closed and written here when MS/MS profiles exist; the
				// general close below then runs on the same helper for every report.
				String aDestinationFileName = aHTMLHelper.endDocument();
				aDocument = aHTMLHelper.getDocument();
				aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
			}
			// For putting the last page to the HTML index page.
			if (!aPageNoProfileNamesListMap.containsKey(new Integer(aPageNo)))
				aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
			// Closes and writes the page that is current at the end of the loop.
			String aDestinationFileName = aHTMLHelper.endDocument();
			aDocument = aHTMLHelper.getDocument();
			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
			// The index page is the stem plus _ plus the INDEX value plus the extension, listing
			// each page number with the profile names written on it.
			String aIndexPage = new StringBuilder(String.valueOf(aReportFile.toString().substring(0,
					aReportFile.toString().lastIndexOf("."))))
					.append("_").append(MenuBundle.getValue("INDEX")).append(theFileExtension).toString();
			// -1 as the process id tells the index writer to build page links from itsSelFileName,
			// matching the links written by createHTPPagePrevNextIndexHeaders.
			writeHTPReportIndexPage(new File(aIndexPage), -1, aPageNoProfileNamesListMap);
			if (aIsMSProfilePresent && isMSMetaboliteStructureChecked)
			{
				// The distinct metabolite numbers collected by the MS writer are rendered as
				// structure images into itsImgFilePath after all pages exist; spectrum images and
				// the report annotation flag are off here.
				Set aMSMetaboliteNoSet = new HashSet(itsMSIndexMetaboliteNoMap.values());
				ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath, itsTopFrame,
						aMSMetaboliteNoSet, itsMSIndexMetaboliteNoMap, isMSMetaboliteStructureChecked, false,
						false);
				aReportMetabolites.generateReport();
			}
			if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked)
			{
				// The same is done for MS/MS metabolites through ReportMSMSAnnotation, with
				// fragments and the annotation flag off and -1 as the profile number.
				Set aMSMSMetaboliteNoSet = new HashSet(itsMSMSIndexMetaboliteNoMap.values());
				ReportMSMSAnnotation aReportMSMSMetabolites = new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame,
						aMSMSMetaboliteNoSet, itsMSMSIndexMetaboliteNoMap, isMSMSMetaboliteStructureChecked, false,
						false, (-1));
				aReportMSMSMetabolites.generateReport();
			}
			// The maps are cleared so that a later report, whose MS writer reads the map's size
			// only when it is not null, starts without this run's entries.
			itsMSIndexMetaboliteNoMap = null;
			itsMSMSIndexMetaboliteNoMap = null;
			// If Directory created and no metabolite structures exist for report, delete the folder.
			if (aImageFolder.exists() && aImageFolder.list().length == 0)
			{
				// The images folder is deleted when it is still empty after all images were made,
				// so reports without structures leave no empty folder.
				aImageFolder.delete();
			}
		}
		catch (Exception theEx)
		{
			// Any exception stops the run and is only printed; pages already written stay on disk,
			// and the index page is not written if the failure came earlier.
			theEx.printStackTrace();
		}
	}

    // Generate report for High Throughput search results.
    public void generateHTPSearchResultsReport(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam, List theProfileNoList,
            String theProjectNameFolderPath, int theHTPProcessID, String theFileExtension, Map theProfileNoMSLevelMap) {

        // The options are stored in the field shared with the column builders and the row writers
        // before any page is written.
        itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;

        // Output folder name is concatenated with the Process ID.
        String aProcessIDFolderPath = theProjectNameFolderPath + File.separator +
                MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + theHTPProcessID;
        // Output goes to a folder named HTP_GENERATING_REPORT_FOLDER_NAME followed by _ and the
        // process id, for example _7 for process 7, under the project folder; it is also the image
        // folder.
        File aProcessIDFolder = new File(aProcessIDFolderPath);
        if (!aProcessIDFolder.exists()) {
            aProcessIDFolder.mkdirs();
        }

        itsImgFilePath = aProcessIDFolderPath;
        // The base file lies next to that folder, not inside it, with the same name plus the
        // extension; pages and the index are derived from it as name_N and name_INDEX and are
        // written beside the folder.
        File aReportFile = new File(theProjectNameFolderPath + File.separator + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")
                 + "_" + theHTPProcessID + theFileExtension);
        
        boolean aIsMSProfilePresent = false;
        boolean aIsMSMSProfilePresent = false;
        boolean aIsMatchedIonChecked = itsGenerateReportHTPSearchResultsParam.getIsMatchedIons();
        boolean isMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure();
        boolean isMSMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure();
        int aMaxNoOfMetabolitesToExport = itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
        List aProfileNoList = new ArrayList();
        List aMSMSProfileNoList = new ArrayList();
        MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();

        // The given list order is kept within each group: profiles with MS level 0 or 1 are MS
        // data and go into the first list, every other level into the MS/MS list.
        for (int i=0; i<theProfileNoList.size(); i++) {
            int aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
            // Every listed profile number must have an entry in theProfileNoMSLevelMap; a missing
            // entry yields null and intValue then throws a NullPointerException.
            int aMSLevel = ((Integer)theProfileNoMSLevelMap.get(aProfileNo)).intValue();
            if (aMSLevel == 0 || aMSLevel == 1) {
                aProfileNoList.add(new Integer(aProfileNo));
            } else {
                aMSMSProfileNoList.add(new Integer(aProfileNo));
            }
        }

        if (aProfileNoList.size() > 0) {
            aIsMSProfilePresent = true;
        }

        String aErrTolUnit = "";
        // The precursor ion unit from the first MS/MS profile's search parameters becomes the
        // delta mass unit for every MS/MS row in the report; it stays empty when that profile has
        // no parameters.
        if (aMSMSProfileNoList.size() > 0) {
            aIsMSMSProfilePresent = true;
            // Get the MSMS metabolite data search parameters for the first MSMS profile.
            MSMSDataSearchParameters aMSMSDataSearchParameters = aMetaboliteModule.getMSMSDataSearchParam
                    ((Integer)aMSMSProfileNoList.get(0), 8);
            if (aMSMSDataSearchParameters != null) {
                aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
            }
        }

        // MS and MSMS profile nos are merged in one list, MS profiles first,
        // so that the same loop handles both.
        aProfileNoList.addAll(aMSMSProfileNoList);
        aMSMSProfileNoList = null;

        StringBuffer aDocument = null;
        int aPageNo = 1;
        // Page names are the base path without its extension plus _N plus the extension, starting
        // at page 1.
        String aReportFileToBeExported = aReportFile.toString().substring(0, aReportFile.toString().
                lastIndexOf(".")) + "_" + aPageNo + theFileExtension;
        // Same page limit as the folder-based report: 200 rows, or 20 when MS/MS profiles are
        // present and matched ions are chosen.
        int aMaxResultsPerPage = 200;
        if (aIsMSMSProfilePresent && aIsMatchedIonChecked) {
            aMaxResultsPerPage = 20;
        }

        try {
            HTMLHelper aHTMLHelper = new HTMLHelper();
            aHTMLHelper.createDocument(aReportFileToBeExported);
            aDocument = aHTMLHelper.getDocument();
            // The first page gets only the results header here, while pages opened later also get
            // the export script before their header.
            createHTPPageHeader(aDocument);

            Map aPageNoProfileNamesListMap = new TreeMap();
            List aProfileNamesList = new ArrayList();
            boolean aIsHeadersToWrite = true;
            boolean aIsBlankMSMSRowToWrite = false;
            String aPreviousProfileParentName = "";
            String aProfileName = "";
            String aParentName = "";
            String aFileName = "";
            String aFileType = "";
            String aPreviousFileType = "";
            int aNoOfRowsToWrite = 1;
            int aNoOfRowsWritten = 0;
            int aStartVal = 0;
            int aEndVal = 0;
            ProfileData aProfileData = null;

            // The structure maps are created only when their section exists and structure images
            // are chosen; the writers add each metabolite number once under a running index.
            if (aIsMSProfilePresent && isMSMetaboliteStructureChecked) {
                itsMSIndexMetaboliteNoMap = new LinkedHashMap();
            }
            if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked) {
                itsMSMSIndexMetaboliteNoMap = new LinkedHashMap();
            }

            ResultSet aMSMSDataResultSet = null;

            //------------------------------
            // Generate report page for all the profile nos in the given list.
            //------------------------------

            for (int i=0; i<aProfileNoList.size(); i++) {
                // Same per-profile flow as generateHighThroughputReport but without LCMS peak list
                // preparation, so parent p-values and max folds are never gathered and the MS/MS
                // writer receives null for that map.
                int aProfileNo = ((Integer)aProfileNoList.get(i)).intValue();
                aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
                getProfileData(aProfileNo);
                aProfileName = aProfileData.getProfileName();
                aParentName = aProfileData.getParentName();
                aFileType = aProfileData.getFileType();
                aFileName = "";
                // The display name is profile(parent) when a parent name exists, otherwise the
                // profile name alone; it is what the index page lists.
                if (aParentName != null && aParentName.length() > 0) {
                    aFileName = aProfileName + "(" + aParentName + ")";
                } else {
                    aFileName = aProfileName;
                }
                aProfileNamesList.add(aFileName);

                // Get is drift time available setting.
                boolean aIsDriftTimeAvailable = false;
                // Drift time is available only for profile type 4 with the MSE file type.
                if (aProfileData.getProfile_Type() == 4 &&
                        aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    aIsDriftTimeAvailable = true;
                }

                // Get MS/MSMS report data from DB as vector/resultset.
                int aMSLevel = aProfileData.getMSLevel();
                // The MS export query receives an empty peak list type and null peak list and scan
                // maps, since this report does no LCMS preparation.
                if (aMSLevel == 0 || aMSLevel == 1) {
                    itsResultVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
                            getMSHTPReportColumnNames(aIsDriftTimeAvailable, itsGenerateReportHTPSearchResultsParam), theFileExtension,
                            aIsDriftTimeAvailable, itsGenerateReportHTPSearchResultsParam, "", null, null);
                } else {
                    List aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList
                            (aProfileNo, aMaxNoOfMetabolitesToExport);

                    // Matched ion m/z and intensity details are fetched only when that option is
                    // on; the field keeps the last profile's map otherwise.
                    if (aIsMatchedIonChecked) {
                        itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule.
                                getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aMetaboliteNoList);
                    }

                    // Reset for every MS/MS profile so abbreviations from an earlier profile are
                    // not reused.
                    itsMetaboliteNoAbbrMap = null;
                    if (itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation()) {
                        itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
                    }

                    aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport
                            (aProfileNo, aMetaboliteNoList, aMaxNoOfMetabolitesToExport, getMSMSHTPReportColumnNames(itsGenerateReportHTPSearchResultsParam));
                    // The blank-row flag is false while headers are due, or when parent name and
                    // file type both match the previous MS/MS profile; otherwise it is true.
                    if (aIsHeadersToWrite || (aParentName != null && !aParentName.isEmpty() &&
                        aParentName.equals(aPreviousProfileParentName) && aFileType.equals(aPreviousFileType))) {
                        aIsBlankMSMSRowToWrite = false;
                    } else {
                        aIsBlankMSMSRowToWrite = true;
                    }
                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                }

                // Get number of rows to write for the profile.
                if (aMSLevel == 0 || aMSLevel == 1) {
                    // An MS profile counts one row per result, while an MS/MS profile is always
                    // one row.
                    aNoOfRowsToWrite = itsResultVector.size();
                } else {
                    aNoOfRowsToWrite = 1;
                }

                //------------------------------
                // Write report to file, depends on number of rows to write.
                //------------------------------

                if (aNoOfRowsWritten + aNoOfRowsToWrite <= aMaxResultsPerPage) {

                    // Fits path: the whole profile goes on the current page; for example 150 rows
                    // written plus 40 new rows stays within a limit of 200.
                    if (!aProfileNamesList.contains(aFileName)) {
                        aProfileNamesList.add(aFileName);
                    }

                    // Navigation links are added at the top of the first page, with a Next link
                    // unless this profile is the only one.
                    if (i == 0) {
                        if (i == aProfileNoList.size() - 1) {
                            createHTPPagePrevNextIndexHeaders(aDocument, false, false,
                                    aPageNo, theHTPProcessID, theFileExtension);
                        } else {
                            createHTPPagePrevNextIndexHeaders(aDocument, false, true,
                                    aPageNo, theHTPProcessID, theFileExtension);
                        }
                    }

                    aStartVal = 0;
                    aEndVal = aNoOfRowsToWrite - 1;
                    if (aMSLevel == 0 || aMSLevel == 1) {
                        writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported),
                                aProfileNo, aProfileData, aDocument);
                    } else {
                        writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
                                aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
                                aDocument, aMSMSDataResultSet, null);
                        // After the first MS/MS row the header flag is cleared, so later rows
                        // extend the same table.
                        aIsHeadersToWrite = false;
                    }
                    aNoOfRowsWritten = aNoOfRowsWritten + aEndVal - aStartVal + 1;

                    // The page's name list is stored when the last profile is done or the page is
                    // exactly full; the actual page switch waits until the next profile takes the
                    // overflow path.
                    if (i == aProfileNoList.size() - 1 || aNoOfRowsWritten == aMaxResultsPerPage) {
                        aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
                        aProfileNamesList = new ArrayList();
                    }
                } else {
                    // Overflow path: a first profile too large for one page gets navigation with
                    // only a Next link.
                    if (i == 0) {
                        createHTPPagePrevNextIndexHeaders(aDocument, false, true,
                                aPageNo, theHTPProcessID, theFileExtension);
                    } else if (aNoOfRowsWritten == aMaxResultsPerPage) {
                        // Current page is full, start the next page before writing.
                        aPageNo++;
                        // The current page is full: for MS/MS the pending table is appended to it,
                        // the page is closed and written, and the next page starts with script,
                        // header and links.
                        aReportFileToBeExported = aReportFile.toString().substring(0,
                                aReportFile.toString().lastIndexOf(".")) + "_" + aPageNo + theFileExtension;
                        aNoOfRowsWritten = 0;

                        if (!(aMSLevel == 0 || aMSLevel == 1)) {
                            aDocument.append(itsInfoTable);
                            aIsHeadersToWrite = true;
                            aIsBlankMSMSRowToWrite = false;
                        }

                        // Update the current file. Close the html file, write it to the folder,
                        // start a new html file and prepare it for next writing.
                        String aDestinationFileName = aHTMLHelper.endDocument();
                        aDocument = aHTMLHelper.getDocument();
                        aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

                        // Initialize the new HTML file.
                        aHTMLHelper.createDocument(aReportFileToBeExported);
                        aDocument = aHTMLHelper.getDocument();

                        // Append the export script to the new doc.
                        StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
                        aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
                        createHTPPageHeader(aDocument);

                        // No Next link only when this is the last profile and all its rows fit on
                        // the new page.
                        if (i == aProfileNoList.size() - 1 && aNoOfRowsToWrite <= aMaxResultsPerPage) {
                            createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo,
                                    theHTPProcessID, theFileExtension);
                        } else {
                            createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo,
                                    theHTPProcessID, theFileExtension);
                        }
                    }

                    aStartVal = 0;
                    aEndVal = 0;
                    // The profile is written in slices, each taking up to the rows left on the
                    // page; for example with a limit of 200, 190 already written and 25 rows, rows
                    // 0 to 9 finish the page and rows 10 to 24 start the next.
                    while (aEndVal < aNoOfRowsToWrite) {
                        aEndVal = aStartVal + aMaxResultsPerPage - 1 - aNoOfRowsWritten;
                        if (aEndVal >= aNoOfRowsToWrite) {
                            aEndVal = aNoOfRowsToWrite - 1;
                        }

                        if (aMSLevel == 0 || aMSLevel == 1) {
                            writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported),
                                    aProfileNo, aProfileData, aDocument);
                        } else {
                            writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
                                    aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
                                    aDocument, aMSMSDataResultSet, null);
                            aIsHeadersToWrite = false;
                        }
                        // The slice size, end minus start plus one, is added to the page's row
                        // count.
                        aNoOfRowsWritten = aNoOfRowsWritten + aEndVal - aStartVal + 1;

                        if (!aProfileNamesList.contains(aFileName)) {
                            aProfileNamesList.add(aFileName);
                        }                        
                        // A full page records its profile names; a new page is opened only when
                        // this profile still has rows left.
                        if (aNoOfRowsWritten == aMaxResultsPerPage) {
                            aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
                            aProfileNamesList = new ArrayList();
                            if (aEndVal < aNoOfRowsToWrite - 1) {
                                aPageNo++;
                                aReportFileToBeExported = aReportFile.toString().substring(0,
                                        aReportFile.toString().lastIndexOf(".")) + "_" + aPageNo + theFileExtension;
                                aNoOfRowsWritten = 0;

                                if (!(aMSLevel == 0 || aMSLevel == 1)) {
                                    aDocument.append(itsInfoTable);
                                    aIsHeadersToWrite = true;
                                    aIsBlankMSMSRowToWrite = false;
                                }

                                // Update the current file. Close the html file, write it to the folder,
                                // start a new html file and prepare it for next writing.
                                String aDestinationFileName = aHTMLHelper.endDocument();
                                aDocument = aHTMLHelper.getDocument();
                                aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

                                // Initialize the new HTML file.
                                aHTMLHelper.createDocument(aReportFileToBeExported);
                                aDocument = aHTMLHelper.getDocument();

                                // Append the export script to the new doc.
                                StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
                                aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
                                createHTPPageHeader(aDocument);

                                // The new page omits the Next link only when this is the last
                                // profile and its remaining rows fit on it.
                                if (i == aProfileNoList.size() - 1 &&
                                        aEndVal + aMaxResultsPerPage >=  aNoOfRowsToWrite - 1) {
                                    createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo,
                                            theHTPProcessID, theFileExtension);
                                } else {
                                    createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo,
                                            theHTPProcessID, theFileExtension);
                                }
                            }
                        }
                        // The next slice starts after the last written row.
                        aStartVal = ++aEndVal;
                    }
                }

                // Close reader for MSMS profile.
                if (aMSMSDataResultSet != null) {
                    // The MS/MS result set is closed after its row is written; MS/MS profiles come
                    // last and each one assigns a fresh set, so each close here follows the set's
                    // own profile.
                    aMSMSDataResultSet.close();
                }
                System.gc();
            }

            if (aIsMSMSProfilePresent) {
                // The MS/MS table still pending for the last page is appended before that page is
                // closed.
                aDocument.append(itsInfoTable);
            }

            // The last page can lack an index entry, for example when the final profile ended part
            // way through a page on the overflow path, so its names are stored here.
            if (!aPageNoProfileNamesListMap.containsKey(new Integer(aPageNo))) {
                aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
            }

            // Close the current html file and write it to the folder.
            String aDestinationFileName = aHTMLHelper.endDocument();
            aDocument = aHTMLHelper.getDocument();
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

            // Write the index page for the generated report files.
            String aIndexPage = aReportFile.toString().substring(0, aReportFile.toString().
                    lastIndexOf(".")) + "_" + MenuBundle.getValue("INDEX") + theFileExtension;
            // The real process id makes the index links use the process folder name, matching the
            // page links.
            writeHTPReportIndexPage(new File(aIndexPage), theHTPProcessID, aPageNoProfileNamesListMap);

            //------------------------------
            // Generate metabolite structure reports in the process ID folder.
            //------------------------------
            if (aIsMSProfilePresent && isMSMetaboliteStructureChecked) {
                // Structure images for distinct MS metabolite numbers are created in the process
                // folder after all pages are written.
                Set aMSMetaboliteNoSet = new HashSet(itsMSIndexMetaboliteNoMap.values());
                ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath,
                        itsTopFrame, aMSMetaboliteNoSet, itsMSIndexMetaboliteNoMap,
                        isMSMetaboliteStructureChecked, false, false);
                aReportMetabolites.generateReport();
            }
            if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked) {
                Set aMSMSMetaboliteNoSet = new HashSet(itsMSMSIndexMetaboliteNoMap.values());
                ReportMSMSAnnotation aReportMSMSMetabolites = new ReportMSMSAnnotation(itsImgFilePath,
                        itsTopFrame, aMSMSMetaboliteNoSet, itsMSMSIndexMetaboliteNoMap,
                        isMSMSMetaboliteStructureChecked, false, false, -1);
                aReportMSMSMetabolites.generateReport();
            }

            // Clearing the maps keeps a later report from adding to this run's entries.
            itsMSIndexMetaboliteNoMap = null;
            itsMSMSIndexMetaboliteNoMap = null;

            // Remove the output folder if nothing was written to it.
            String aOutputImageFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));
            // The path without the extension equals the process folder, so this deletes that
            // folder when no images were written to it.
            File aOutputImageFolder = new File(aOutputImageFolderPath);
            if (aOutputImageFolder.exists() && aOutputImageFolder.list().length == 0) {
                aOutputImageFolder.delete();
            }
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Return the ColumnNames String which has to be used in MS Report for HTP
     *
     * @param theIsDriftTimeAvailable
     * @param itsGenerateReportHTPSearchResultsParam the report flags (named as the field, which it stands for here)
     * @return String
     */
    public static String getMSHTPReportColumnNames(boolean theIsDriftTimeAvailable, GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam) {
        // Builds the SELECT column list for the MS high-throughput query, in a fixed order that
        // decides the element order of each result row. For example, with only retention time and
        // intensity chosen it gives METABOLITEID, MBYZ, RETENTION_TIME, INTENSITY.
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");

        aColumnNamesStrBuffer.append("METABOLITEID, ");

        aColumnNamesStrBuffer.append("MBYZ, ");

        if (itsGenerateReportHTPSearchResultsParam.getMSRetentionTime()) {
            aColumnNamesStrBuffer.append("RETENTION_TIME, ");
        }

        // Drift time is requested only when the profile has drift data and the option is chosen.
        if (theIsDriftTimeAvailable && itsGenerateReportHTPSearchResultsParam.getMSDriftTime()) {
            aColumnNamesStrBuffer.append("DRIFT_TIME, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSIntensity()) {
            aColumnNamesStrBuffer.append("INTENSITY, ");
        }

        // Ion type requests three columns: composition, charge state and adduct.
        if (itsGenerateReportHTPSearchResultsParam.getMSIonType()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
            aColumnNamesStrBuffer.append("CHARGE_STATE, ");
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSAbbreviation()) {
            aColumnNamesStrBuffer.append("ABBREVIATION, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSCAS_Registry_Number()) {
            // The CAS column name is taken from the bundle value rather than a literal.
            aColumnNamesStrBuffer.append(MenuBundle.getValue("CAS_REGISTRY_NO")).append(", ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure()) {
            aColumnNamesStrBuffer.append("METABOLITENO, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSKingdom()) {
            aColumnNamesStrBuffer.append("KINGDOM, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSSuperClass()) {
            aColumnNamesStrBuffer.append("SUPERCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSSubClass()) {
            aColumnNamesStrBuffer.append("SUBCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSClass()) {
            aColumnNamesStrBuffer.append("CLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMetaboliteMass()) {
            aColumnNamesStrBuffer.append("MASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMSChargeState()) {
            aColumnNamesStrBuffer.append("CHARGESTATE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSAdduct()) {
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMetaboliteId()) {
            aColumnNamesStrBuffer.append("METABOLITEID, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSNumberOFMSMS()) {
            aColumnNamesStrBuffer.append("NOOFMSMS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSScanNumberForMSMS()) {
            aColumnNamesStrBuffer.append("MSMS_SCAN_NUMBER, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.isMaxFoldChange()) {
            aColumnNamesStrBuffer.append("MAXFOLDCHANGE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.isPValue()) {
            aColumnNamesStrBuffer.append("PVALUE, ");
        }


        //Delete the last two characters
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());

        // Every name is appended with a trailing comma and space, and since METABOLITEID and MBYZ
        // are always appended the buffer always has the two characters removed before returning.
        return aColumnNamesStrBuffer.toString();
    }

    /**
     * Returns the ColumnNames String which has to be used in MSMS Report for HTP
     *
     * @param itsGenerateReportHTPSearchResultsParam the report flags (named as the field, which it stands for here)
     * @return String
     */
    public static String getMSMSHTPReportColumnNames(GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam) {
        // Column list for the MS/MS high-throughput query; METABOLITEID always comes first, so
        // removing the trailing comma and space leaves at least that name.
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");

        aColumnNamesStrBuffer.append("METABOLITEID, ");

        // METABOLITENO is requested whenever abbreviation, matched ions or structure is chosen,
        // because those features look up their data by metabolite number.
        if (itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation() ||
                itsGenerateReportHTPSearchResultsParam.getIsMatchedIons() ||
                itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure()) {
            aColumnNamesStrBuffer.append("METABOLITENO, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }


        if (itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore()) {
            aColumnNamesStrBuffer.append("SCORE, ");
        }

        // pattern scoring columns
        if (itsGenerateReportHTPSearchResultsParam.isMSMSPatternScore()) {
            // Pattern score needs both the fragment-to-score column and FRAGMENT_NO, since the
            // writer shows the score stored under that fragment number.
            aColumnNamesStrBuffer.append("FRAGMENTNO_PATTERN_SCORE, ");
            aColumnNamesStrBuffer.append("FRAGMENT_NO, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSIonization()) {
            aColumnNamesStrBuffer.append("IONIZATION, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSCollisionEnergy()) {
            aColumnNamesStrBuffer.append("COLLISION ENERGY, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSInstrument()) {
            aColumnNamesStrBuffer.append("INSTRUMENT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSInstrumentType()) {
            aColumnNamesStrBuffer.append("INSTRUMENT_TYPE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSKingdom()) {
            aColumnNamesStrBuffer.append("KINGDOM, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSSuperClass()) {
            aColumnNamesStrBuffer.append("SUPERCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSSubClass()) {
            aColumnNamesStrBuffer.append("SUBCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSClass()) {
            aColumnNamesStrBuffer.append("CLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteMass()) {
            aColumnNamesStrBuffer.append("MASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSChargeState()) {
            aColumnNamesStrBuffer.append("CHARGESTATE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSAdduct()) {
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteID()) {
            aColumnNamesStrBuffer.append("METABOLITEID, ");
        }

        //Delete the last two characters
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
        return aColumnNamesStrBuffer.toString();
    }

    /**
     * Create the PrevNextIndex link
     */
    private void createHTPPagePrevNextIndexHeaders(StringBuffer theDoc, boolean thePrevLink,
                                                   boolean theNextLink, int thePageNo,
                                                   int theHTPProcessID, String theFileExtension)
            throws Exception {
        // Builds one navigation row of five cells: a Previous link, the Page No text, the Index
        // link, a closing parenthesis and a Next link; all links are relative ./ file names.
        HTMLHelper aHTMLHelper = new HTMLHelper();

        StringBuffer aInfoTable = aHTMLHelper.
                createFormattedTable(5, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);


        // aCell stays empty when no Previous link is wanted, so an empty string takes that cell's
        // place.
        String aCell = "";
        aInfoTable.append(aHTMLHelper.startRow());

        // prev page to be added
        if (thePrevLink) {
            String aPRef = "";
            // A process id of -1 marks the folder-based report, whose pages are named after
            // itsSelFileName; any other id uses the process folder name plus the id. Page 3 links
            // back to the name with _2.
            if (theHTPProcessID == -1) {

                aPRef = new StringBuilder("./").append(itsSelFileName).append("_").append(thePageNo - 1).
                        append(theFileExtension).toString();
            } else {

                aPRef = new StringBuilder("./").
                        append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                        append(theHTPProcessID).append("_").
                        append(thePageNo - 1).append(theFileExtension).toString();
            }

            String aPrevPageRef = aHTMLHelper.getAnchorTag(MenuBundle.getValue("PREVIOUS"), aPRef, true, "");
            aCell = aHTMLHelper.addCell(aPrevPageRef, true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60);
        }

        aInfoTable.append(aCell);

        // page no
        aCell = aHTMLHelper.addCell(new StringBuilder(String.valueOf(MenuBundle.getValue("PAGE_NO"))).
                append(":- ").append(thePageNo).
                append(" ( ").toString(), true,
                HTMLHelper.ALIGN_TABLE_TO_RIGHT, 0, 320);
        aInfoTable.append(aCell);


        // index page ref

        String aIndexRef = "";
        // The index link follows the same naming rule as the page links, using the INDEX value in
        // place of a page number.
        if (theHTPProcessID == -1) {
            aIndexRef = new StringBuilder("./").
                    append(itsSelFileName).append("_").append(MenuBundle.getValue("INDEX")).append(theFileExtension).toString();
        } else {
            aIndexRef = new StringBuilder("./").
                    append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                    append(theHTPProcessID).append("_").append(MenuBundle.getValue("INDEX")).
                    append(theFileExtension).toString();
        }
        String aIndexPageRef = aHTMLHelper.
                getAnchorTag(MenuBundle.getValue("INDEX_PAGE"), aIndexRef, true, "");
        aCell = aHTMLHelper.addCell(aIndexPageRef, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 75);
        aInfoTable.append(aCell);

        aCell = aHTMLHelper.addCell(" )", true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 0);
        aInfoTable.append(aCell);

        // next link ref
        if (theNextLink) {
            // The Next link targets the page after thePageNo with the same naming rule.
            String aRef = "";
            if (theHTPProcessID == -1) {
                aRef = new StringBuilder("./").
                        append(itsSelFileName).append("_").append(thePageNo + 1).append(theFileExtension).toString();
            } else {
                aRef = new StringBuilder("./").
                        append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                        append(theHTPProcessID).append("_").
                        append(thePageNo + 1).append(theFileExtension).toString();
            }

            String aNextPageRef = aHTMLHelper.
                    getAnchorTag(MenuBundle.getValue("NEXT"), aRef, true, "");
            aCell = aHTMLHelper.addCell(aNextPageRef, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 60);
        } else {
            aCell = "";
        }
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());
        // The finished navigation table is appended to the page buffer passed in.
        theDoc.append(aInfoTable);
        theDoc.append("");
    }

    /**
     * Create the header of the HTML page
     */
    private void createHTPPageHeader(StringBuffer theDoc)
            throws Exception {
        // Writes a one-column centred table holding the results title; the table is ended before
        // it is appended to the page.
        HTMLHelper aHTMLHelper = new HTMLHelper();


        String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"),
                true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

        StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(1,
                HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

        aInfoTable.append(aCell);

        aInfoTable.append(aHTMLHelper.endRow());
        aInfoTable.append(aHTMLHelper.setTableEnd());
        theDoc.append(aInfoTable);
        theDoc.append("");
    }


    /**
     * Writes the index page: the script, the header, an index title and a two-column table with
     * one row per profile name linking to the page it was written on. Links use the DOT_HTML
     * suffix. Any exception is printed and the index file is not written.
     */
    private void writeHTPReportIndexPage(File theIndexFile, int theHTPProcessID, Map thePageNoProfileNamesListMap) {
        try {
            HTMLHelper aHTMLHelper = new HTMLHelper();
            aHTMLHelper.createDocument(theIndexFile.toString());
            StringBuffer aDocument = aHTMLHelper.getDocument();

            // add the export script to the page
            StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();

            aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

            createHTPPageHeader(aDocument);

            String aCell = aHTMLHelper.addCell(MenuBundle.getValue("INDEX_PAGE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

            StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(1, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);


            aInfoTable.append(aCell);

            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.setTableEnd());
            aDocument.append(aInfoTable);
            aDocument.append("");


            aInfoTable.append(aHTMLHelper.startRow());

            // The page-and-name table replaces the title table in the variable; it has two columns
            // and is appended after all rows are added.
            aInfoTable = aHTMLHelper.createTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 60);
            aCell = aHTMLHelper.addCell(MenuBundle.getValue("PAGE_NO"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

            aInfoTable.append(aCell);


            aCell = aHTMLHelper.addCell(MenuBundle.getValue("PROFILE_NAME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            Iterator aPageNoSetIterator = thePageNoProfileNamesListMap.keySet().iterator();


            int aLoopCounter = 0;
            String aPageRef = "";
            Integer aPageNo = null;
            List aProfileNamesList = null;
            // Each profile name gets its own row, so a page with three profiles yields three rows
            // that all repeat the same page link.
            while (aPageNoSetIterator.hasNext()) {
                aPageNo = (Integer) aPageNoSetIterator.next();
                aProfileNamesList = (List) thePageNoProfileNamesListMap.get(aPageNo);
                for (int i = 0; i < aProfileNamesList.size(); i++) {
                    aLoopCounter++;
                    // -1 selects itsSelFileName page names, any other value the process folder
                    // name plus the id.
                    if (theHTPProcessID == -1) {
                        aPageRef = aHTMLHelper.getAnchorTag(aPageNo + "", new StringBuilder("./").append(itsSelFileName)
                                .append("_").append(aPageNo)
                                .append(MenuBundle.getValue("DOT_HTML")).toString(), true, "");
                    } else {
                        aPageRef = aHTMLHelper.getAnchorTag(aPageNo + "", new StringBuilder("./").
                                append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                                append(theHTPProcessID).append("_").
                                append(aPageNo)
                                .append(MenuBundle.getValue("DOT_HTML")).toString(), true, "");
                    }

                    aCell = aHTMLHelper.addCell(aPageRef, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 70);
                    aInfoTable.append(aCell);

                    aCell = aHTMLHelper.addCell(aProfileNamesList.get(i)
                                    .toString(),
                            true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 70);
                    aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                }
            }
            aDocument.append(aInfoTable);

            // The index is closed and written through the same endDocument and writeHTMLFile pair
            // used for the pages.
            String aDestinationFileName = aHTMLHelper.endDocument();
            aDocument = aHTMLHelper.getDocument();
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

	/**
	 * Writes rows theStartVal through theEndVal of itsResultVector for one MS profile into
	 * theDocument. A block shows the file, scan and MS level, then a header row lists the chosen
	 * columns and each result gets one row. Values are read from each row vector in sequence, and
	 * metabolite numbers shown as structure links are queued in itsMSIndexMetaboliteNoMap for
	 * image creation after all pages are written.
	 */
	private void writeMSHTPHTMLImageReport(
			int theStartVal, int theEndVal, File theReportFile,
			int theProfileNo, ProfileData theProfileData, StringBuffer theDocument) {

		boolean aIsDriftTimeAvailable = false;

		boolean aIsMSRetentionTimeChecked = itsGenerateReportHTPSearchResultsParam
				.getMSRetentionTime();
		boolean aIsMSDriftTimeChecked = itsGenerateReportHTPSearchResultsParam
				.getMSDriftTime();
		boolean aIsMSMByZChecked = itsGenerateReportHTPSearchResultsParam
				.getMSMByZ();
		boolean aIsMSIntensityChecked = itsGenerateReportHTPSearchResultsParam
				.getMSIntensity();
		boolean aIsNoOfHitsChecked = itsGenerateReportHTPSearchResultsParam
				.getIsNoOfHits();
		boolean aIsMSIonTypeChecked = itsGenerateReportHTPSearchResultsParam
				.getMSIonType();
		boolean aIsMSAbbreviationChecked = itsGenerateReportHTPSearchResultsParam
				.getMSAbbreviation();
		boolean aIsMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam
				.getMSMetaboliteStructure();
		boolean aIsMSDeltaMassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSDeltaMass(); 
		boolean aIsMSKingdomChecked = itsGenerateReportHTPSearchResultsParam
		.getMSKingdom();
		boolean aIsMSSuperClassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSSuperClass();
		boolean aIsMSSubClassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSSubClass();
		boolean aIsMSClassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSClass();
		boolean aIsMSMassChecked =itsGenerateReportHTPSearchResultsParam
		.getIsMetaboliteMass(); 
		boolean aIsMSChargeStateChecked =itsGenerateReportHTPSearchResultsParam
		.getIsMSChargeState();
		boolean aIsMSMetaboliteIDChecked =itsGenerateReportHTPSearchResultsParam
		.getMSMetaboliteId();
		boolean aIsMSAdductChecked =itsGenerateReportHTPSearchResultsParam
		.getMSAdduct();
		boolean aIsMSNumberOfMSMSChecked =itsGenerateReportHTPSearchResultsParam
		.getMSNumberOFMSMS();
		boolean aIsMSScanNumberForMSMS =itsGenerateReportHTPSearchResultsParam
		.getMSScanNumberForMSMS();
		
		boolean aIsMSMaxFoldValueChecked =itsGenerateReportHTPSearchResultsParam.isMaxFoldChange();
		boolean aIsMSPValueChecked =itsGenerateReportHTPSearchResultsParam.isPValue();
		boolean aIsMSCASRegistryNumChecked = itsGenerateReportHTPSearchResultsParam
		.getMSCAS_Registry_Number();

		// Drift time is available only for profile type 4 with the MSE file type.
		if (theProfileData.getProfile_Type() == 4) {
			if (theProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				aIsDriftTimeAvailable = true;
		}

		if (!(theReportFile.exists())) {
			theReportFile = new File(theReportFile.toString());
		}

		HTMLHelper aHTMLHelper = new HTMLHelper();
		try {
			String aProfileName = theProfileData.getProfileName();
			String aParentName = theProfileData.getParentName();

			int aCounter = 0;
			StringBuffer aInfoTable = null;
			String aCell = "";
			// Creates table

			StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell(
					"", true, false, true, HTMLHelper.ALIGN_TABLE_TO_LEFT,
					0);

			// A null parent name shows the profile name as the file; otherwise the parent is shown
			// as the file and the profile as the scan.
			if (aParentName == null) {
				aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
						.getValue("FILE_NAME")
						+ ": " + aProfileName));
			} else {
				aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
						.getValue("FILE_NAME")
						+ ": " + aParentName));
				aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
						.getValue("SCAN_NAME")
						+ ": " + aProfileName));
			}

			aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
			.getValue("MSLEVEL") + ": " + theProfileData.getMSLevel()));

			aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			aInfoTable.append(aMultiValueCell);
			aInfoTable.append(aHTMLHelper.endRow());
			aInfoTable.append(aHTMLHelper.setTableEnd());
			theDocument.append(aInfoTable);

			// Creates table
			aInfoTable = aHTMLHelper.createTable(21,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			aInfoTable.append(aHTMLHelper.startRow());

			// Header cells use a cyan background, red 0, green 255 and blue 255.
			Color aCellHeaderColor = new Color(0, 255, 255);

			if (aIsMSRetentionTimeChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("RETENTION_TIME"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsDriftTimeAvailable && aIsMSDriftTimeChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"),
						true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSMByZChecked) {
				aCell = aHTMLHelper.addCell(
						MenuBundle.getValue("M_BY_Z"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSIntensityChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("INTENSITY"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsNoOfHitsChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("NO_OF_HITS"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSIonTypeChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CHEMICAL_COMPOSITION"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSAbbreviationChecked) {
				aCell = aHTMLHelper.addCell(
						MenuBundle.getValue("ABBR"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSCASRegistryNumChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CAS_REGISTRY_NO"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSMetaboliteIDChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("METABOLITE_ID"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			// The delta mass header shows the unit from the profile's MS search parameters in
			// parentheses; a unit U gives the label followed by (U), and missing parameters give
			// empty parentheses.
			if (aIsMSDeltaMassChecked) {
				MSDataSearchParameters aMSDataSearchParameters = (itsTopFrame.getMetaboliteManager())
						.getMetaboliteModule().getMSDataSearchParam(theProfileNo,
								4);
				String aErrTolUnit = "";
				if (aMSDataSearchParameters != null)
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("DELTA_MASS_FOR_HTML")
						+ "("
						+ aErrTolUnit
						+ ")", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSMetaboliteStructureChecked) {

				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("VIEW_METABOLITE_STRUCTURE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSKingdomChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("KINGDOM_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSSuperClassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle.getValue("SUPERCLASS_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSSubClassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("SUBCLASS_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			
			if (aIsMSClassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CLASS_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSMassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("METABOLITEMASS"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSChargeStateChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CHARGE_STATE_LBL"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSAdductChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("ADDUCT_LBL"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSNumberOfMSMSChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("NO_OF_MS_BY_MS_HITS_LABEL"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSScanNumberForMSMS) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("MS/MS_SCAN_NO"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSMaxFoldValueChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("MAX_FOLD_CHANGE_CHECK_BOX"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			} 
			if  (aIsMSPValueChecked)
			{
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("P_VALUE_CHECK_BOX"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			aInfoTable.append(aHTMLHelper.endRow());

			
			// The m/z to hit count map is looked up with each row's m/z text when the hit count
			// column is chosen.
			Map aMByZNoOfHitsMap = (itsTopFrame.getMetaboliteManager())
					.getMetaboliteModule().getMByZNoOfHitsMap();

			
			// New structure entries are keyed from the map's current size, so indices keep growing
			// across profiles and pages without reusing a key.
			int aMetaboliteNoMapIndex = -1;
			int aMetaboliteNo = -1;
			if(itsMSIndexMetaboliteNoMap != null)
				aMetaboliteNoMapIndex = itsMSIndexMetaboliteNoMap.size();
			String aExperimentalMZStr = "";
			String aMetaboliteID = "";
			String aIonTypeString = "";
			String aIonTypeTempStr = "", aFileNameStr = "", aImageFolderName = "", aRetentionTimeStr, aDriftTimeStr ;
			Vector aVector = null;

			String aDataCell = "";
			StringReader aIonTypeReader = null;
			String aIonTypeElement = null;
			File aImageFile = null;
			String aStructureLink = "";
			ArrayList aIonTypeList = null;
			
			
			// Each row vector is consumed in order by advancing aVectorIndex from -1: id, m/z,
			// retention, drift, intensity, ion type, abbreviation, CAS, delta mass, metabolite
			// number, kingdom, superclass, subclass, class, mass, charge, adduct, MS/MS count,
			// scan number, max fold and p-value. Each is present only when chosen, while cells are
			// written in header order.
			for (int i = theStartVal; i <= theEndVal; i++) {

				int aVectorIndex = -1;

				aVector = (Vector) itsResultVector.get(i);
				aDataCell = "";
				aVectorIndex++;
				aMetaboliteID = aVector.get(aVectorIndex).toString();
				// m/z is read when either m/z or hit count is shown, since hit counts are looked
				// up by that text.
				if (aIsMSMByZChecked
						|| aIsNoOfHitsChecked) {
					aVectorIndex++;
					aExperimentalMZStr = aVector.get(aVectorIndex).toString();
				}

				if (aIsMSRetentionTimeChecked) {
					aVectorIndex++;
					aRetentionTimeStr = aVector.get(aVectorIndex).toString();

					// A retention time of zero is shown as an empty cell; for example 0.0 gives a
					// blank cell while 12.5 is written as given.
					if (new Double(aRetentionTimeStr).doubleValue() == 0)
						aDataCell = aHTMLHelper.addCell("",
								false, 0, 0, 0);
					else
						aDataCell = aHTMLHelper.addCell(aRetentionTimeStr
								.toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsDriftTimeAvailable && aIsMSDriftTimeChecked) {
					aVectorIndex++;
					aDriftTimeStr = aVector.get(aVectorIndex).toString();

					// A drift time of zero is shown as an empty cell, the same way as retention
					// time.
					if (new Double(aDriftTimeStr).doubleValue() == 0)
						aDataCell = aHTMLHelper.addCell("",
								false, 0, 0, 0);
					else
						aDataCell = aHTMLHelper.addCell(aDriftTimeStr
								.toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSMByZChecked) {
					aDataCell = aHTMLHelper.addCell(aExperimentalMZStr
							.toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSIntensityChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsNoOfHitsChecked) {
					aDataCell = aHTMLHelper.addCell(aMByZNoOfHitsMap
							.get(aExperimentalMZStr).toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				// The ion type cell receives the row's text unchanged; the nested loops leave
				// aIonTypeElement equal to that text.
				if (aIsMSIonTypeChecked) {
					aVectorIndex++;
					aIonTypeString = aVector.get(aVectorIndex).toString();

					aIonTypeTempStr = new String(aIonTypeString);
					aIonTypeReader = new StringReader(aIonTypeTempStr);
					aIonTypeElement = null;
					try {
						aIonTypeList = new ArrayList();
						aIonTypeList.add(aIonTypeTempStr);
						for (int z = 0; z < aIonTypeList.size(); z++) {
							for (int k = 0; k < aIonTypeList.size(); k++) {
								aIonTypeElement = (String) aIonTypeList.get(z);
							}
						}

					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
					if (aIonTypeElement != null)
						aDataCell = aHTMLHelper.addCell(aIonTypeElement,
								false, 0, 0, 0);
					else
						aDataCell = aHTMLHelper.addCell("",
								false, 0, 0, 0);

					aInfoTable.append(aDataCell);
				}

				// The abbreviation cell receives the row's text unchanged, the same way as ion
				// type.
				if (aIsMSAbbreviationChecked) {
					aVectorIndex++;
					String aAbbrString = aVector.get(aVectorIndex).toString();

					String aAbbrTempStr = new String(aAbbrString);
					StringReader aAbbrReader = new StringReader(aAbbrTempStr);
					String aAbbrElement = null;
					try {
						ArrayList aAbbrList = new ArrayList();
						aAbbrList.add(aAbbrTempStr);
						for (int z = 0; z < aAbbrList.size(); z++) {
							for (int k = 0; k < aAbbrList.size(); k++) {
								aAbbrElement = (String) aAbbrList.get(z);
							}
						}

					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
					if (aAbbrElement != null)
						aDataCell = aHTMLHelper.addCell(aAbbrElement, false, 0,
								0, 0);
					else
						aDataCell = "";
				
					aInfoTable.append(aDataCell);
				}
				
				if (aIsMSCASRegistryNumChecked) {

					aVectorIndex++;
					String aCASRegistryNum = aVector.get(aVectorIndex)
					.toString();
					aDataCell = aHTMLHelper.addCell(aCASRegistryNum, false, 0,
							0, 0);
					aInfoTable.append(aDataCell);
				}

				if (aIsMSMetaboliteIDChecked) {

					aDataCell = aHTMLHelper
							.addCell(aMetaboliteID, false, 0, 0, 0);
					aInfoTable.append(aDataCell);

				}
				if (aIsMSDeltaMassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}	
				
				// In the structure column the row element is the metabolite number; 0 means no
				// structure and produces an empty string in place of a cell.
				if (aIsMSMetaboliteStructureChecked) {

					aFileNameStr = "";

					aVectorIndex++;
					aMetaboliteNo = (Integer) aVector.get(aVectorIndex);

					if (aMetaboliteNo != 0) {
						aFileNameStr = itsImgFilePath
								+ System.getProperty("file.separator")
								+ MenuBundle.getValue("METABOLITE")
								+ aMetaboliteNo
								+ MenuBundle.getValue("JPEG_EXT");
						// Print unique structure images in report
						if(!itsMSIndexMetaboliteNoMap.containsValue(aMetaboliteNo)) {
							// Each metabolite number is queued once under the next free index, so
							// a number seen again in any row reuses the image already queued.
							itsMSIndexMetaboliteNoMap.put(new Integer(aMetaboliteNoMapIndex), new Integer(aMetaboliteNo));
							aMetaboliteNoMapIndex ++;
						}
					}
					if(!aFileNameStr.equals("")) {	
						// Link text is the metabolite ID and the target is ./ plus the image
						// folder's last name segment plus the image file name; for example an
						// image folder /out/batch/images gives ./images/ followed by the file
						// name.
						aImageFile = new File(aFileNameStr);
						aImageFolderName = aImageFile.getParentFile().getName();
						aStructureLink = aHTMLHelper.getAnchorTag(
								aMetaboliteID, "./"
								+ aImageFolderName + "/"
								+ MenuBundle.getValue("METABOLITE")
								+ aMetaboliteNo 
								+ MenuBundle.getValue("JPEG_EXT"),
								true, "");
						aDataCell = aHTMLHelper.addCell(aStructureLink, false, 0, 0, 0);
					}
					else
						aDataCell = "";
					aInfoTable.append(aDataCell);
				}
				if (aIsMSKingdomChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSSuperClassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSSubClassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSClassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSMassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSChargeStateChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSAdductChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSNumberOfMSMSChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSScanNumberForMSMS) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSMaxFoldValueChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}	
				if (aIsMSPValueChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				aInfoTable.append(aHTMLHelper.endRow());
			}
			// The results table is ended and appended to the page buffer given by the caller.
			aInfoTable.append(aHTMLHelper.setTableEnd());
			theDocument.append(aInfoTable);
			aInfoTable = aHTMLHelper.createTable(3,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

			aInfoTable.append(aHTMLHelper.endRow());
			// Three line breaks separate this profile's table from whatever the page receives
			// next.
			theDocument.append(aHTMLHelper.addNewLine());
			theDocument.append(aHTMLHelper.addNewLine());
			theDocument.append(aHTMLHelper.addNewLine());

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

	}// end of method writeMSHTPHTMLImageReport

	/**
	 * Appends the header rows (when requested) and one data row for the given profile's
	 * MS/MS search results to itsInfoTable.
	 */
	private void writeMSMSHTPHTMLImageReport(int thisMaxNoOfMetabolitesToExport, File thisReportFile,
			int thisProfileNo, ProfileData thisProfileData, boolean thisIsHeadersToWrite,
			boolean thisIsBlankMSMSRowToWrite, String thisErrTolUnit ,StringBuffer itsDocument, ResultSet thisMSMSDataResultSet , Map theProfileNo_PValueAndMxFoldMap) {

		// List positions in the parent p-value and max fold entries stored by
		// processDataForPreparingHtpReport.
		final int PVALUE_INDEX = 0, MAX_FOLD_CHANGE_INDEX =1;
		List aPValue_MaxFold_List = null;
		// A null map, or no entry for the parent profile, leaves the list null, and the p-value
		// and max fold cells are then empty.
		if(theProfileNo_PValueAndMxFoldMap != null && theProfileNo_PValueAndMxFoldMap.containsKey(thisProfileData.getParent_profileno())){
			aPValue_MaxFold_List = (List) theProfileNo_PValueAndMxFoldMap.get(thisProfileData.getParent_profileno());
		}
		if(!thisReportFile.exists()){
			thisReportFile = new File(thisReportFile.toString());
		}
		HTMLHelper   aHTMLHelper        = new HTMLHelper();
		try {

			String      aProfileName                    = thisProfileData.getProfileName();
			String      aParentName                     = thisProfileData.getParentName();
			// The profile's default parameters supply the MS level, retention time, precursor m/z
			// and precursor intensity cells of the row.
			DefaultParameter  aDefaultParameter         = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(thisProfileNo);

			int			aColumnCounter					= -1;

			String      aCellString                     = "";

			boolean     aIsMSMSRetentionTimeChecked     = itsGenerateReportHTPSearchResultsParam.getMSMSRetentionTime();
			boolean     aIsMSMSExperimentalMByZChecked  = itsGenerateReportHTPSearchResultsParam.getMSMSExperimentalMByZ();
			boolean     aIsMSMSIntensityChecked         = itsGenerateReportHTPSearchResultsParam.getMSMSIntensity();
			boolean		aIsNoOfHitsChecked				= itsGenerateReportHTPSearchResultsParam.getIsMSMSNoOfHits();

			boolean     aIsMSMSChemicalCompositionChecked   = itsGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
			boolean     aIsMSMSAbbreviationChecked          = itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation();
			boolean     aIsMSMSDeltaMassChecked             = itsGenerateReportHTPSearchResultsParam.getMSMSDeltaMass();
			boolean     aIsMSMSMetaboliteScoreChecked       = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
			boolean 	isMSMSPatternScore					= itsGenerateReportHTPSearchResultsParam.isMSMSPatternScore();
			boolean     aIsMatchedIonChecked                = itsGenerateReportHTPSearchResultsParam.getIsMatchedIons();
			boolean     aIsMSMSMetaboliteStructureChecked   = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure();
			boolean     aIsMSMSIonizationChecked            = itsGenerateReportHTPSearchResultsParam.getMSMSIonization();
			boolean     aIsMSMSCollisionEnergyChecked       = itsGenerateReportHTPSearchResultsParam.getMSMSCollisionEnergy();
            boolean     aIsMSMSInstrumentChecked            = itsGenerateReportHTPSearchResultsParam.getMSMSInstrument();
			boolean     aIsMSMSInstrumentTypeChecked        = itsGenerateReportHTPSearchResultsParam.getMSMSInstrumentType();
			boolean     aIsMSMSKingdomChecked               = itsGenerateReportHTPSearchResultsParam.getMSMSKingdom();
			boolean     aIsMSMSSuperClassChecked            = itsGenerateReportHTPSearchResultsParam.getMSMSSuperClass();
            boolean     aIsMSMSSubClassChecked              = itsGenerateReportHTPSearchResultsParam.getMSMSSubClass();
            boolean     aIsMSMSClassChecked                 = itsGenerateReportHTPSearchResultsParam.getMSMSClass();
			boolean     aIsMSMSMassChecked                  = itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteMass();
			boolean     aIsMSMSChargeStateChecked           = itsGenerateReportHTPSearchResultsParam.getMSMSChargeState();
			boolean     aIsMSMSMetaboliteIDChecked          = itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteID();
			boolean     aIsMSMSAdductChecked                = itsGenerateReportHTPSearchResultsParam.getMSMSAdduct();
			boolean     aIsMSMS_MSNumberOfMSMSChecked   	= itsGenerateReportHTPSearchResultsParam.getMSMSNumberOfMSMS();
			boolean     aIsMSMS_MSScanNumberForMSMS   		= itsGenerateReportHTPSearchResultsParam.getMSMSScanNumberForMSMS();
			boolean 	aIsMSMSMaxFoldValueChecked		    = itsGenerateReportHTPSearchResultsParam.isMSMSMaxFoldChange();
			boolean 	aIsMSMSPValueChecked 				= itsGenerateReportHTPSearchResultsParam.isMSMSPValue();
			boolean 	aIsMSMSCASRegistryNumChecked		= itsGenerateReportHTPSearchResultsParam.getMSMSCAS_Registry_Number();

			// Header pass: a new shared itsInfoTable is created with 20 columns per exported
			// metabolite plus 11, for example 71 for 3 metabolites. The table grows across many
			// calls and is appended to a page by the caller at page switches and at the end.
			if (thisIsHeadersToWrite == true) {
				itsRowCounter                   = 1;
				int aNoOfColumnForMetaboliteRank= 0;
				String aCell					= "";
				itsInfoTable                    = aHTMLHelper.createTable((20 * thisMaxNoOfMetabolitesToExport) + 11, HTMLHelper.ALIGN_TABLE_TO_LEFT, 100);

				Color aCellHeaderColor			= new Color(0,255,255);

				// The fixed columns span two header rows so that the rank headers can sit above
				// their own sub-columns.
				aCell							= aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("FILE_NAME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
				itsInfoTable.append(aCell);
				aCell							= aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("SCAN_NAME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
				itsInfoTable.append(aCell);
				aCell							= aHTMLHelper.addCellWithRowSpan( MenuBundle.getValue ("MSLEVEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50,aCellHeaderColor);
				itsInfoTable.append(aCell);

				if (aIsMSMSRetentionTimeChecked == true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("RETENTION_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if (aIsMSMSExperimentalMByZChecked == true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if (aIsMSMSIntensityChecked == true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsNoOfHitsChecked== true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("NO_OF_HITS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMS_MSNumberOfMSMSChecked) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("NO_OF_MS_BY_MS_HITS_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMS_MSScanNumberForMSMS) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("MS/MS_SCAN_NO"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMSPValueChecked) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("P_VALUE_CHECK_BOX"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMSMaxFoldValueChecked) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("MAX_FOLD_CHANGE_CHECK_BOX"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				// The sub-column count per rank is one per chosen metabolite option; for example
				// composition, score and structure give 3, so each rank header spans 3 columns.
				if(aIsMSMSChemicalCompositionChecked) aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSAbbreviationChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSCASRegistryNumChecked) aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSDeltaMassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMetaboliteScoreChecked)aNoOfColumnForMetaboliteRank++;
				if(isMSMSPatternScore)aNoOfColumnForMetaboliteRank++;
				if(aIsMatchedIonChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMetaboliteIDChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSKingdomChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSSuperClassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSSubClassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSClassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSIonizationChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSChargeStateChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSCollisionEnergyChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSInstrumentChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSInstrumentTypeChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSAdductChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMetaboliteStructureChecked)aNoOfColumnForMetaboliteRank++;

				// One header per rank, labelled with the rank label and the numbers 1 to the
				// maximum, each spanning the sub-column count.
				for (int i = 1; i <= thisMaxNoOfMetabolitesToExport; i++) {
					aCell					    = aHTMLHelper.addCell(MenuBundle.getValue ("METABOLITE_RANK_LABEL")+i, true, HTMLHelper.ALIGN_TABLE_TO_CENTER,aNoOfColumnForMetaboliteRank,50,aCellHeaderColor);
					itsInfoTable.append(aCell);
					aColumnCounter += aNoOfColumnForMetaboliteRank -  1;
				}

				aColumnCounter = -1;
				// previous header
				aColumnCounter++;		// for file name
				aColumnCounter++;		// for scan name
				aColumnCounter++;		// for MS level

				if (aIsMSMSRetentionTimeChecked == true) aColumnCounter++;
				if (aIsMSMSExperimentalMByZChecked == true) aColumnCounter++;
				if (aIsMSMSIntensityChecked == true) aColumnCounter++;
				if (aIsNoOfHitsChecked == true) aColumnCounter++;
				if(aIsMSMS_MSNumberOfMSMSChecked) aColumnCounter++;
				if(aIsMSMS_MSScanNumberForMSMS) aColumnCounter++;
				if (aIsMSMSPValueChecked== true) aColumnCounter++;
				if(aIsMSMSMaxFoldValueChecked) aColumnCounter++;

				// Second header row: the sub-column labels repeated for every rank, in the same
				// order the data cells are written below.
				itsInfoTable.append(aHTMLHelper.startRow());

				for (int i = 1; i <= thisMaxNoOfMetabolitesToExport; i++) {
					if (aIsMSMSChemicalCompositionChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSAbbreviationChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("ABBR"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSCASRegistryNumChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CAS_REGISTRY_NO"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					// The delta mass label includes the shared unit when one was found. Without a
					// unit the header gets width 120 and each value carries its own unit instead.
					if (aIsMSMSDeltaMassChecked == true) {
						aCellString             = "";
						if (thisErrTolUnit.length() > 0) {
							aCellString         += MenuBundle.getValue ("DELTA_MASS_FOR_HTML") + "(" + thisErrTolUnit + ")";
						}
						else {
							aCellString         += MenuBundle.getValue ("DELTA_MASS_FOR_HTML");
						}
						if (thisErrTolUnit.length() <= 0) {
							aCell               = aHTMLHelper.addCell(aCellString, true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 120, aCellHeaderColor);
						}
						else	aCell           = aHTMLHelper.addCell(aCellString, true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSMetaboliteScoreChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if(isMSMSPatternScore){
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("PATTERN_SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMatchedIonChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("MATCHED_IONS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

					if (aIsMSMSMassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("METABOLITEMASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

					if (aIsMSMSMetaboliteIDChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("METABOLITE_ID"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSKingdomChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("KINGDOM_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSSuperClassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("SUPERCLASS_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSSubClassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("SUBCLASS_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSClassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CLASS_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSIonizationChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("IONIZATION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

					if (aIsMSMSChargeStateChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CHARGE_STATE_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSCollisionEnergyChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("COLLISION_ENERGY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

				   if (aIsMSMSInstrumentChecked== true) {
					   aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("INSTRUMENT"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
					   itsInfoTable.append(aCell);
				   }
				   if (aIsMSMSInstrumentTypeChecked== true) {
					   aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("INSTRUMENT_TYPE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
					   itsInfoTable.append(aCell);
				   }
					if (aIsMSMSAdductChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("ADDUCT_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSMetaboliteStructureChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("VIEW_METABOLITE_STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
				}
			}

			itsRowCounter++;

			String aDataCell = ""; aColumnCounter = -1; 

			DecimalFormat aDecimalFormat    = new DecimalFormat( "0.0###" );

			itsInfoTable.append(aHTMLHelper.startRow());

			itsRowCounter++;

			aColumnCounter = -1;
			// A null parent name shows the profile name as the file and leaves the scan cell
			// empty; otherwise the parent is the file and the profile the scan.
			if(aParentName==null ){
				aDataCell           = aHTMLHelper.addCell( aProfileName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
				aDataCell           = aHTMLHelper.addCell( ("") , false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );

			} else {
				aDataCell           = aHTMLHelper.addCell(aParentName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
				aDataCell           = aHTMLHelper.addCell(aProfileName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			// The MS level is taken from the default parameters, not from the profile data.
			aDataCell           	= aHTMLHelper.addCell((aDefaultParameter.getMSLevel() + ""), false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
			itsInfoTable.append( aDataCell );


			if (aIsMSMSRetentionTimeChecked == true) {
				// Empty retention time text gives an empty cell; otherwise it is parsed and shown
				// with one to four decimals.
				if (aDefaultParameter.getRetentionTime().length() > 0) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				else                                            aDataCell = aHTMLHelper.addCell( "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append(aDataCell);
			}

			MSMSDataSearchParameters aMSMSDataSearchParameters = null;
			// Precursor m/z appears only when above zero. Without a shared unit the search
			// parameters are also loaded here, so the delta mass cells can append their own unit.
			if (aIsMSMSExperimentalMByZChecked == true) {
				if (thisErrTolUnit.length() > 0) {
					if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					else aDataCell = aHTMLHelper.addCell( "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				}
				else {
					aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
					if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
					else aDataCell= aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
				}
				itsInfoTable.append(aDataCell);
			}

			if (aIsMSMSIntensityChecked == true) {
				if (aDefaultParameter.getPrecursorIntensity() > 0.0f) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
				else aDataCell = aHTMLHelper.addCell( "" , false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
				itsInfoTable.append( aDataCell );
			}

			// The total hit count for this profile comes from getMSMSTotalNoOfHits.
			if(aIsNoOfHitsChecked == true) {
				aDataCell           = aHTMLHelper.addCell((itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSTotalNoOfHits(thisProfileNo)) + "",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			// MS/MS count and scan number columns are always empty in MS/MS rows; they exist so
			// the columns line up with the headers.
			if(aIsMSMS_MSNumberOfMSMSChecked == true){
				aDataCell           = aHTMLHelper.addCell("" ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			if(aIsMSMS_MSScanNumberForMSMS == true) {
					aDataCell           = aHTMLHelper.addCell("" ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}
			// The p-value comes from the parent entry, or stays empty when none was prepared.
			if(aIsMSMSPValueChecked) {
				String aPValue = "";
				if(aPValue_MaxFold_List!= null){
					aPValue = aPValue_MaxFold_List.get(PVALUE_INDEX).toString();
				}
				aDataCell           = aHTMLHelper.addCell(aPValue ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			if(aIsMSMSMaxFoldValueChecked) {
				String aMaxFold = "";
				if(aPValue_MaxFold_List!= null){
					aMaxFold = aPValue_MaxFold_List.get(MAX_FOLD_CHANGE_INDEX).toString();
				}
				aDataCell           = aHTMLHelper.addCell(aMaxFold ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			int aLoopCounter			= 0,
				aMetaboliteNoMapIndex	= -1,
				aMetaboliteNo			= 0,
				aCharge					= 0,
				aCommaIndex				= -1;

			// Structure indices continue from the map's current size, as in the MS writer.
			if(itsMSMSIndexMetaboliteNoMap != null){
				aMetaboliteNoMapIndex = itsMSMSIndexMetaboliteNoMap.size();
			}
			String 	aNewComposition  	= "",
					aComposition     	= "",
					aModestr		 	= "+",
					aAdductStr		 	= "";

			StringReader aIonTypeReader		= null;
			String 		 aIonTypeElement 	= null,
								 aMSMSIonization, aMSMSInstrument, aMSMSInstrumentType, aMSMSKingdom, aMSMSSuperClass,
								 aMSMSSubClass, aMSMSCASRegistryNum, aFileName;
			double       aMSMS_Mass, aMSMSDeltaMass;

			float        aMSMSCollisionEnergy;
			ArrayList 	 aIonTypeList       = null;
			File	     aImageFile;
			String		 aStructureLink, aImageFolderName;
			// Composition needs polarity and charge. Negative polarity changes the sign to - and
			// the adduct to the negative mode value. The charge comes from the precursor ion
			// charge state when database sources exist, otherwise from the experimental one.
			if( itsGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition()){
				if(aMSMSDataSearchParameters == null){
					aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
				}
				if(aMSMSDataSearchParameters != null){
					aModestr="+";
					aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
					if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
						aModestr="-";
						aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
					}
					if( aMSMSDataSearchParameters.getDBSourceList() != null &&  aMSMSDataSearchParameters.getDBSourceList().size() > 0) {
                        aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
                    }
                    else {
                        aCharge = new Integer(aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState()).intValue();
                    }
                }
			}
			int aMIndex = -1;
			StringBuffer aAdductStringBuffer = null;
			// Per-call caches fetch each metabolite's info once. Fragment info is keyed by
			// metabolite number only, so the fragment info fetched for a metabolite's first row is
			// reused for its later rows.
			Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
			Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap<Integer, NISTFragmentInfo>();

			// One iteration per ranked result, appending that rank's sub-columns; the loop stops
			// after the maximum number of metabolites even if the result set has more rows.
			while(thisMSMSDataResultSet.next()) {
				aMSMSIonization				= "" ;
				aMSMSCollisionEnergy		= 0;
				aMSMSInstrument				= "" ;
				aMSMSInstrumentType			= "" ;
				int aMetaboliteNumber		= thisMSMSDataResultSet.getInt("METABOLITENO");
				int aFragmentNumber			= thisMSMSDataResultSet.getInt("FRAGMENT_NO");
				MetaboliteInfo aMetaboliteInfo =  aMetabolite_No_Info_Map.get(aMetaboliteNumber);
				NISTFragmentInfo  aNISTFragmentInfo = aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNumber);
				if(aMetaboliteInfo == null){
					aMetaboliteInfo = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aMetaboliteNumber);
					aMetabolite_No_Info_Map.put(aMetaboliteNumber, aMetaboliteInfo);
				}
				if(aNISTFragmentInfo == null){
					aNISTFragmentInfo = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfo(aMetaboliteNumber, aFragmentNumber);
					aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNumber, aNISTFragmentInfo);
				}

				String aMetaboliteID		= aMetaboliteInfo.getMetaboliteID();
				aMSMS_Mass					= aMetaboliteInfo.getMass();
				aMSMSKingdom				= aMetaboliteInfo.getKingdom();
				aMSMSSuperClass				= aMetaboliteInfo.getSuperClass();
				aMSMSCASRegistryNum 	 	= aMetaboliteInfo.getCasRegistryNumber();
                aMSMSSubClass               = aMetaboliteInfo.getSubClass();
                String   aMSMSClass         = aMetaboliteInfo.getMainClass();
				
				if(aNISTFragmentInfo != null){
					aMSMSIonization = aNISTFragmentInfo.getIonization();
					aMSMSCollisionEnergy =	aNISTFragmentInfo.getCollisionEnergy();
					aMSMSInstrument = aNISTFragmentInfo.getInstrument();
					aMSMSInstrumentType = aNISTFragmentInfo.getInstrumentType() ;
				}
				// aMetaboliteNo is set only when a feature that needs it is chosen; otherwise it
				// keeps its earlier value, starting at 0.
				if(aIsMSMSAbbreviationChecked == true || aIsMatchedIonChecked == true || aIsMSMSMetaboliteStructureChecked == true){
					aMetaboliteNo = aMetaboliteNumber ;
				}
				aCellString                 = "";

				// In composition the adduct's M is replaced by the composition; for example an
				// adduct [M+H] and composition C6H12O6 give [C6H12O6+H]. No M, or an empty adduct,
				// keeps the bare composition. Charge and sign follow as superscript.
				if 	(aIsMSMSChemicalCompositionChecked== true) {
					aNewComposition		= "";	aComposition 	= aMetaboliteInfo.getComposition();
					if(aAdductStr.length() > 0) {
						aMIndex = aAdductStr.indexOf('M');
						if(aMIndex != -1){
							aAdductStringBuffer = new StringBuffer(aAdductStr);
							aNewComposition = aAdductStringBuffer.substring(0, aMIndex) + aComposition +aAdductStringBuffer.substring(aMIndex+1, aAdductStringBuffer.length());
						}
						else {
							aNewComposition =  aComposition;
						}
					}
					else {
						aNewComposition =  aComposition;
					}
					String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge +  aModestr + "</sup></html>";
					aIonTypeReader      = new StringReader( aIonTypeTempStr);
					aIonTypeElement 	= null;

					try {
						aIonTypeList 	= new ArrayList();
						aIonTypeList.add(aIonTypeTempStr);
						for(int z = 0; z < aIonTypeList.size(); z++){
							for(int c = 0; c < aIonTypeList.size(); c++)
								aIonTypeElement = (String)aIonTypeList.get(z);
						}
					}
					catch(Exception theEx){theEx.printStackTrace();}
					if(aIonTypeElement != null){
						aCellString += aIonTypeElement;
					}
					// When the cell text contains a comma, its first and last characters are
					// dropped along with the comma; for example <a,b> becomes ab.
					aCommaIndex = aCellString.indexOf(',');
					if(aCommaIndex !=  -1 ){
						aCellString = aCellString.substring(1,aCommaIndex) + aCellString.substring(aCommaIndex+1,aCellString.length()-1);
					}
					aDataCell               = aHTMLHelper.addCell( aCellString, false,0,0);
					itsInfoTable.append( aDataCell );
				}

				if (aIsMSMSAbbreviationChecked== true) {
					// The abbreviation is looked up in itsMetaboliteNoAbbrMap, which the caller
					// fills for this profile's metabolite list.
					aDataCell               = aHTMLHelper.addCell(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo)).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}
				if (aIsMSMSCASRegistryNumChecked== true) {
					aDataCell               = aHTMLHelper.addCell( aMSMSCASRegistryNum, false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}

				// Delta mass text is the plain number when a shared unit exists, otherwise the
				// number followed by the search parameters' precursor ion unit; for example
				// 1.23456 with unit U gives 1.2346 U.
				if (aIsMSMSDeltaMassChecked== true) {
				 aCellString             = "";
				 if(aIsMSMSDeltaMassChecked== true) {
					aMSMSDeltaMass      = thisMSMSDataResultSet.getDouble("DELTAMASS");
					String aMSMSDeltaMassStr = "";

					if(thisErrTolUnit.length() > 0) {
						aMSMSDeltaMassStr = aDecimalFormat.format(aMSMSDeltaMass);
					}
					else if(aMSMSDataSearchParameters != null) {
						aMSMSDeltaMassStr = aDecimalFormat.format(aMSMSDeltaMass) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					else {
						// Parameters fetched only for this cell are set back to null afterwards.
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
						aMSMSDeltaMassStr = aDecimalFormat.format(aMSMSDeltaMass) + " " +  aMSMSDataSearchParameters.getPrecursorIonUnit();
						aMSMSDataSearchParameters = null;
					}
					if(aMSMSDeltaMassStr.length() > 0){
						aCellString += aMSMSDeltaMassStr ;
					}
				 }
				 aDataCell               = aHTMLHelper.addCell(aCellString,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				 // Without a shared unit the cell is rebuilt with width 120 to match its header.
				 if(thisErrTolUnit.length() <= 0) aDataCell = aHTMLHelper.addCell(aCellString,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,120);
				 itsInfoTable.append( aDataCell );
				}

				if(aIsMSMSMetaboliteScoreChecked == true) {
					aDataCell           = aHTMLHelper.addCell( aDecimalFormat.format( thisMSMSDataResultSet.getDouble("SCORE")),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}
				// The pattern score cell reads the fragment-to-score map from
				// FRAGMENTNO_PATTERN_SCORE and shows the score for the row's FRAGMENT_NO; a
				// missing map or key leaves it empty.
				if(isMSMSPatternScore) {
					aCellString            = "";
					Map<Integer, Double> aFragmentNoAndScoreMap =(Map) thisMSMSDataResultSet.getObject("FRAGMENTNO_PATTERN_SCORE");
					int aMaxValueFragmentNo = thisMSMSDataResultSet.getInt("FRAGMENT_NO");
					if(aFragmentNoAndScoreMap!= null && aFragmentNoAndScoreMap.size() > 0 &&
							aFragmentNoAndScoreMap.containsKey(aMaxValueFragmentNo)){
						aCellString     = aDecimalFormat.format(aFragmentNoAndScoreMap.get(aMaxValueFragmentNo));
					}
					aDataCell               = aHTMLHelper.addCell(aCellString,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}

				// Matched ions: intensity type 1 reformats the stored m/z and intensity string
				// through parseMatchedIonMZIntensityString, and every other type shows the string
				// unchanged.
				if (aIsMatchedIonChecked== true) {

					  if (itsGenerateReportHTPSearchResultsParam.getIntensityType() == 1)   aDataCell          = aHTMLHelper.addCell(itsTopFrame.getMetaboliteManager().getMetaboliteModule().parseMatchedIonMZIntensityString((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo))),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					  else 																										aDataCell          = aHTMLHelper.addCell((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo)),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);

					  itsInfoTable.append( aDataCell );
				}

				if(aIsMSMSMassChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMS_Mass+"", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}

				if(aIsMSMSMetaboliteIDChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMetaboliteID,false,HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSKingdomChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSKingdom +"",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSSuperClassChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSSuperClass,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

                if(aIsMSMSSubClassChecked == true) {
                    aDataCell               = aHTMLHelper.addCell(aMSMSSubClass,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
                    itsInfoTable.append(aDataCell);
                }
                if(aIsMSMSClassChecked == true) {
                    aDataCell               = aHTMLHelper.addCell(aMSMSClass,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
                    itsInfoTable.append(aDataCell);
                }
				if(aIsMSMSIonizationChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSIonization,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				// Charge state loads the search parameters when needed and recomputes the charge
				// with the same rule as composition; without parameters it shows the last charge,
				// starting at 0.
				if(aIsMSMSChargeStateChecked == true) {
					if(aMSMSDataSearchParameters == null)
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
					if(aMSMSDataSearchParameters != null){
						if( aMSMSDataSearchParameters.getDBSourceList() != null &&  aMSMSDataSearchParameters.getDBSourceList().size() > 0) {
							aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
						}
						else {
							aCharge = new Integer(aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState()).intValue();
						}
					}
					aDataCell               = aHTMLHelper.addCell(aCharge +"",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSCollisionEnergyChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSCollisionEnergy +"",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if (aIsMSMSInstrumentChecked== true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSInstrument,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if (aIsMSMSInstrumentTypeChecked== true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSInstrumentType,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				// The adduct follows polarity: the positive mode value unless the polarity is
				// NEGATIVE, which gives the negative mode value.
				if (aIsMSMSAdductChecked== true) {
					if(aMSMSDataSearchParameters == null)
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
					if(aMSMSDataSearchParameters != null){
						aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
						if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
							aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
						}
					}
					aDataCell               = aHTMLHelper.addCell(aAdductStr,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				// Structure: metabolite 0 gives an empty string rather than a cell; otherwise the
				// link is built as in the MS writer and the number is queued once for image
				// creation.
				if (aIsMSMSMetaboliteStructureChecked== true) {
					aFileName       = "";
					
					if(aMetaboliteNo != 0) {
						aFileName              = itsImgFilePath + System.getProperty("file.separator") +  MenuBundle.getValue("METABOLITE") + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
						if(!itsMSMSIndexMetaboliteNoMap.containsValue(aMetaboliteNo)){
							itsMSMSIndexMetaboliteNoMap.put(new Integer(aMetaboliteNoMapIndex), new Integer(aMetaboliteNo));
							aMetaboliteNoMapIndex++;
						}

					}

					aImageFile         = new File(aFileName);

					if(!aFileName.equals(""))  	{
						aImageFolderName = aImageFile.getParentFile().getName();
						aStructureLink = aHTMLHelper.getAnchorTag(aMetaboliteID,"./"+aImageFolderName+"/"+MenuBundle.getValue("METABOLITE") + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT"),true,"");
						aDataCell           = aHTMLHelper.addCell(aStructureLink,false,0,0,0);

					}
					else {
						aDataCell       = "";

					}
					itsInfoTable.append(aDataCell);
				   }
				// Counts the ranks written; reaching the maximum ends the loop before another row
				// is read.
				if((++aLoopCounter) == thisMaxNoOfMetabolitesToExport) break;

			}

			// Fewer results than the maximum are padded with empty cells so every row has the same
			// column count; for example a maximum of 3 with 1 result pads 2 ranks.
			if (aLoopCounter < thisMaxNoOfMetabolitesToExport) {
				for(int k = 0; k < (thisMaxNoOfMetabolitesToExport - aLoopCounter); k++) {
					if (aIsMSMSChemicalCompositionChecked== true) {
						aDataCell           = aHTMLHelper.addCell( "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSAbbreviationChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSCASRegistryNumChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSDeltaMassChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(aIsMSMSMetaboliteScoreChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMatchedIonChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSMetaboliteStructureChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(isMSMSPatternScore){
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(aIsMSMSMassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(aIsMSMSMetaboliteIDChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSKingdomChecked == true) {
						aDataCell           = aHTMLHelper.addCell("", false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSSuperClassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSSubClassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSClassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSIonizationChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSChargeStateChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSCollisionEnergyChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if (aIsMSMSInstrumentChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if (aIsMSMSInstrumentTypeChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if (aIsMSMSAdductChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
				}
			}

		} catch (Exception theEx) {
			// A failure is printed and leaves itsInfoTable holding whatever was appended before
			// it.
			theEx.printStackTrace();
		}
	}

	/**
	 * Generates the HTML report of the MS/MS data search results for the rows selected by the user.
	 */
	
	public void generateMSMSDataSearchResultsReport(){
		//getting profile number of selected dataset
		int aProfileNumber = -1;
		// The profile number comes from whichever node type is selected: profile, LCMS analysis or
		// differential analysis; any other node keeps -1.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode){
			aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
		}
		else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode){
			aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		}
		else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode){
			aProfileNumber = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
		}
		
		// The progress dialog is shown without a stop button while the worker loads the results
		// and builds the dialog.
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		GenerateReportMSMSDataResultsThread aGenerateReportMSMSDataResultsThread = new GenerateReportMSMSDataResultsThread(aSMProgressBarDlg, aProfileNumber);
		Thread aProcessThread = new Thread(aGenerateReportMSMSDataResultsThread);
		aProcessThread.start();
		aSMProgressBarDlg.showSMProgressBarDlg();
		GenerateReportMSMSDataResultsDlg aGenerateReportMSMSDataResultsDlg = aGenerateReportMSMSDataResultsThread.getGenerateReportMSMSDataResultsDlg();
		// 0 is the value of JOptionPane.OK_OPTION; any other choice writes nothing.
		int aOption = aGenerateReportMSMSDataResultsDlg.showDlg();
		File aReportFile = null;
		if(aOption == 0){
			// The suffix is added when missing, and the image folder is the name without its
			// extension.
			itsSelFileName = aGenerateReportMSMSDataResultsDlg.getReportFilePath();
			if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))) {
				itsSelFileName += MenuBundle.getValue("DOT_HTML");
			}
			if (itsSelFileName.contains(".")) {
				itsImgFilePath = itsSelFileName.substring(0,
						itsSelFileName.lastIndexOf("."));
			} else {
				itsImgFilePath = itsSelFileName;
			}
			//Getting the checked rows of the results table from the dialog
			itsDataVector = ((PDefaultTableModel)aGenerateReportMSMSDataResultsDlg.getTable().getModel()).getDataVector();
			itsSelRowMap = new LinkedHashMap<Integer, String>();
			Set aMetaboliteNoSet = new HashSet();
			for(int i=0; i < itsDataVector.size();i++) {
				Vector aRowDataVector = (Vector)itsDataVector.get(i);
				if(((Boolean)aRowDataVector.get(0)).booleanValue()){
					itsSelRowMap.put(new Integer(i), aRowDataVector.get(4));
					aMetaboliteNoSet.add(aRowDataVector.get(4));
				}
			}
			itsGenerateReportMSMSDataParameters = aGenerateReportMSMSDataResultsDlg.getGenerateReportMSMSDataParam();
			// The structure and fragment flags choose which images ReportMSMSAnnotation makes and
			// which tables the writer adds.
			boolean aIsMetaboliteStructureToBeCreated = itsGenerateReportMSMSDataParameters.getIsMetaboliteStructure();
			boolean aIsFragmentsToBeCreated = itsGenerateReportMSMSDataParameters.getIsMetaboliteFragment();
			double aAdductMass = 0;
			double aHydrogenMass =0;
			double aMethylMass = 0;
			String aIonMode ="";
			String aAdductName ="";
			FragmentParamXMLParser aFragmentParamXMLParser = null;
			// Fragment reports need masses: the metabolite params XML in the data folder supplies
			// ion masses and element masses.
			if(aIsFragmentsToBeCreated){
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				String aMetaboliteParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("METABOLITE_PARAMS_FILE");
				MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
				aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
				Map aIONMassMap = aMetaboliteParamXMLParser.getIonMassMap();
				Map aElementNameMassMap = aMetaboliteParamXMLParser.getSupportedElementsNameMassMap();
				// adding each ion name also in the form enclosed in []
				Map aNewIONMassMap = new HashMap();
				// Each ion name is also stored in bracketed form, so an ion named X also becomes
				// [X], letting an adduct name written either way find the same mass.
				Set aIonNameSet = aIONMassMap.keySet();
				String aIonName = "";
				Iterator aIt = aIonNameSet.iterator();
				while (aIt.hasNext()){
					aIonName = (String)aIt.next();
					String aIonMass = (String)aIONMassMap.get(aIonName);					
					String aNewIonName = "[" + aIonName + "]";
					aNewIONMassMap.put(aNewIonName,aIonMass);
				}
				aIONMassMap.putAll(aNewIONMassMap);
				//Getting polarity from the MS/MS data search parameters
				aIonMode = aMSMSDataSearchParameters.getPolarity();
				// Polarity chooses the adduct name: POSITIVE uses the positive mode value, any
				// other polarity the negative one.
				if(aIonMode.equals(MenuBundle.getValue("POSITIVE"))){
					aAdductName = aMSMSDataSearchParameters.getPositiveModeValue();
				}
				else{
					aAdductName = aMSMSDataSearchParameters.getNegativeModeValue(); 
				}
				aFragmentParamXMLParser = new FragmentParamXMLParser();
				// An empty adduct name leaves the adduct mass at 0.
				if (!(aAdductName).equals("")) 	{
					aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
				}
				// The hydrogen mass comes from the element table, and the methyl fragment mass
				// from the ion table as an absolute value.
				aHydrogenMass = Double.parseDouble(aElementNameMassMap.get(MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION")).toString());
				aMethylMass =	Math.abs(new Double(aIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
			}

			// Creates structure and fragment images for the selected metabolites in
			// itsImgFilePath, with the report annotation flag on and the profile number passed
			// along.
			ReportMSMSAnnotation aReportMSMSMetabolites = new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame, aMetaboliteNoSet, itsSelRowMap, aIsMetaboliteStructureToBeCreated, aIsFragmentsToBeCreated, true, aProfileNumber);
			boolean isReportToBeGenerated = aReportMSMSMetabolites.generateReport();
				try{
					if(isReportToBeGenerated){
						aReportFile = new File(itsSelFileName);
						// The writer reads itsSelRowMap and itsResultVector, the latter filled by
						// the worker's execute().
						writeMSMSHTMLImageReport(aReportFile,aAdductName,aAdductMass,aHydrogenMass,aMethylMass,aIonMode,aFragmentParamXMLParser);
						// The MS/MS options are saved so the next report dialog starts from them.
						writeObjectToFile(itsGenerateReportMSMSDataParameters, getMSMSDataFilePath());
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
					}
					System.gc();
				}
				catch(Exception theEx){
					theEx.printStackTrace();
				}
			}
		}


    /**
    * This method gets the selected metabolite rows and writes the metabolite
    * search results with images to a HTML file
    * @param theReportFile File represents html report file
    * @param theIsRetentionDriftTimeAvailable boolean telling whether the retention
    * and drift time columns may be written
    * @param theDataVector Vector represents metabolite search results data
    * @param theSelectedRowNoMetaboliteNoMap Map of the selected row numbers to
    * their metabolite numbers
    * @param theGenerateReportParam GenerateReportParam retrieve the checkbox values of report components
    */
    private void writeMSHTMLImageReport(File theReportFile, boolean theIsRetentionDriftTimeAvailable, Vector theDataVector,
            Map theSelectedRowNoMetaboliteNoMap, GenerateReportParam theGenerateReportParam) {
        if (!theReportFile.exists()) {
            theReportFile = new File(theReportFile.toString());
        }
        // The folder named like the report without its extension, for example /out/r from
        // /out/r.html, is created when missing.
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(String.valueOf(theReportFile));
        StringBuffer aDocument = aHTMLHelper.getDocument();
        try {
            //Create the folder if it does not exist
            File aHTMLFolder = new File(aHTMLFolderPath);
            if (!aHTMLFolder.exists()) {
                aHTMLFolder.mkdirs();
            }
            /**
            	*To add the export script to the document.
            */
            StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
            aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
            try {
                // A null map skips every table, so the file then holds only the script.
                if (theSelectedRowNoMetaboliteNoMap != null) {
                    //To determine  the selected node in ProjectTreePanel.
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                            .getSelectedNode();
                    // The selected node's parent and grandparent decide the header; a grandparent
                    // equal to the root means a top-level file, which gets no scan line.
                    DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();
                    int aCounter = 0;
                    Iterator aSelRowIterator = theSelectedRowNoMetaboliteNoMap.keySet().iterator();

                    /**
                                        	*To display page heading.
                                        */
                    String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
                            HTMLHelper.ALIGN_TABLE_TO_CENTER, 2, 100);
                    StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true,
                            HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                    StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    aInfoTable.append(aHTMLHelper.startRow());
                    aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());
                    aDocument.append(aInfoTable);
                    /**
                                        	*To display the input file name and,
                                        	*below the second tree level, the scan number.
                                        */
                    aCell = "";
                    if (aSecParent.equals(aRootNode)) {
                        aMultiValueCell.append(aHTMLHelper.addToParagraph(
                                MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode));
                    } else {
                        aMultiValueCell.append(aHTMLHelper.addToParagraph(
                                MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode));
                        aMultiValueCell.append(aHTMLHelper.addToParagraph(
                                MenuBundle.getValue("SCAN_NO") + aSelectedNode));
                    }
                    aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    aInfoTable.append(aMultiValueCell);
                    aDocument.append(aInfoTable);
                    // The results table has 14 columns, and only the chosen headers are added.
                    aInfoTable = aHTMLHelper.createTable(14, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    Color aCellHeaderColor = new Color(0, 255, 255);
                    if(theGenerateReportParam.getMBYZ())
                    {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getIntensity()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                80, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                            80, aCellHeaderColor);
                    aInfoTable.append(aCell);

                    // Retention and drift columns appear only for profiles with drift time data.
                    if (aIsRetentionDriftTimeAvailable) {
                        if (theGenerateReportParam.getRetentionTime()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER,
                                    0, 110, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (theGenerateReportParam.getDriftTime()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                    110, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                    }
                    if (theGenerateReportParam.getIonType()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    // The delta mass unit comes from the MS search parameters of the selected LCMS
                    // node's profile, or of the active profile node.
                    if (theGenerateReportParam.getDeltaMass()) {
                        int aProfileNumber = 0;
                        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                            aProfileNumber = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
                                    .getProfileNumber();
                        } else {
                            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                        }
                        MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);

                        String aErrTolUnit = "";
                        if (aMSDataSearchParameters != null) {
                            aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                        }

                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")", true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getAbbreviation()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
                                aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getKingdom()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getSuperClass()) {
                        aCell = aHTMLHelper.addCell(MenuBundle
                                .getValue("METABOLITEINFO_SUPER_CLASS"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getMetaboliteClass()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getSubClass()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getCarbonDoubleBond()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
                                aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getMetaboliteStructure()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
                                aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    aInfoTable.append(aHTMLHelper.endRow());
                    // One row per selected index. The data columns are 1 ID, 2 abbreviation, 3
                    // m/z, 4 ion type, 6 intensity, 7 delta mass, then 8 kingdom, 9 superclass, 10
                    // class and 11 subclass, with 12 and 13 for retention and drift and 14 and 15
                    // for carbon and double bond counts.
                    while (aSelRowIterator.hasNext()) {
                        aCounter++;
                        Integer aInt = (Integer) aSelRowIterator.next();
                        Integer aMetaboliteNo = (Integer) theSelectedRowNoMetaboliteNoMap.get(aInt);
                        int aSelRowNo = aInt.intValue();
                        Vector aVector = (Vector) theDataVector.get(aSelRowNo);

                        String aDataCell = "";
                        if(theGenerateReportParam.getMBYZ())
                        {
                            aDataCell = aHTMLHelper.addCell((String)aVector.get(3),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getIntensity()) {
                            aDataCell = aHTMLHelper.addCell((String)aVector.get(6),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        aDataCell = aHTMLHelper.addCell((String) aVector.get(1),false,0,0);
                        aInfoTable.append(aDataCell);

                        if (aIsRetentionDriftTimeAvailable) {
                            if (theGenerateReportParam.getRetentionTime()) {
                                // A retention or drift time of zero is shown as an empty cell.
                                if(new Double(aVector.get(12).toString()).doubleValue() == 0) {
                                    aDataCell = aHTMLHelper.addCell("",false,0,0);
                                } else {
                                    aDataCell = aHTMLHelper.addCell((String) aVector.get(12),false,0,0);
                                }
                                aInfoTable.append(aDataCell);
                            }
                            if (theGenerateReportParam.getDriftTime()) {
                                if(new Double(aVector.get(13).toString()).doubleValue() == 0) {
                                    aDataCell = aHTMLHelper.addCell("",false,0,0);
                                } else {
                                    aDataCell = aHTMLHelper.addCell((String) aVector.get(13),false,0,0);
                                }
                                aInfoTable.append(aDataCell);
                            }
                        }
                        if (theGenerateReportParam.getIonType()) {
                            String aString = aVector.get(4).toString();
                            String aTempStr = new String(aString);
                            new StringReader(aTempStr);
                            String aEl = null;

                            try {
                                ArrayList list = new ArrayList();
                                list.add(aTempStr);
                                int z, i;
                                for (z = 0; z < list.size(); z++) {
                                    for (i = 0; i < list.size(); i++) {
                                        aEl = (String) list.get(z);
                                    }
                                }
                            } catch (Exception theEx) {
                                theEx.printStackTrace();
                            }
                            if (aEl != null) {
                                aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            }
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getDeltaMass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(7),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getAbbreviation()) {
                            String aCommonNameString = aVector.get(2).toString();
                            String aCommonNameTempStr = new String(aCommonNameString);
                            new StringReader(aCommonNameTempStr);
                            String aaCommonNameStrReaderEl = null;

                            try {
                                ArrayList list = new ArrayList();
                                list.add(aCommonNameTempStr);
                                int z;
                                for (z = 0; z < list.size(); z++) {
                                    aaCommonNameStrReaderEl = list.get(z) + "";
                                }
                            } catch (Exception theEx) {
                                theEx.printStackTrace();
                            }
                            if (aaCommonNameStrReaderEl != null) {
                                aDataCell = aHTMLHelper.addCell(aaCommonNameStrReaderEl, false, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0);
                            }
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getKingdom()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(8),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getSuperClass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(9),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getMetaboliteClass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(10),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getSubClass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(11),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        // Carbon and double bond counts from columns 14 and 15 are each shown only
                        // when above -1; for example 18 and 2 give 18:2, 18 and -1 give 18:, and
                        // both -1 give an empty cell.
                        if (theGenerateReportParam.getCarbonDoubleBond()) {
                            String aCarbonDoubleBondStr = "";
                            if((((Integer)aVector.get(14)).intValue() > -1) || (((Integer)aVector.get(15)).intValue() > -1))
                            {
                                if(((Integer)aVector.get(14)).intValue() > -1)
                                    aCarbonDoubleBondStr += aVector.get(14).toString();
                                aCarbonDoubleBondStr += ":";
                                if(((Integer)aVector.get(15)).intValue() > -1)
                                    aCarbonDoubleBondStr +=  aVector.get(15).toString();
                            }
                           aDataCell = aHTMLHelper.addCell(aCarbonDoubleBondStr,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getMetaboliteStructure()) {
                            BufferedImage aImage = null;
                            String aFileName = "";
                            // The image path is built from itsImgFilePath and the metabolite
                            // number; a null image from ImageIO.read gives an empty cell.
                            if (!aMetaboliteNo.equals(new Integer(0))) {
                                aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE")
                                        + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
                            }
                            if (!aFileName.equals("")) {
                                aImage = ImageIO.read(new File(aFileName.toString()));
                            }
                            if (aImage != null) {
                                aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER,
                                        aImage.getWidth(), aImage.getHeight(), "");
                            } else {
                                aDataCell = aHTMLHelper.addCell("",false,0,0);
                            }
                            aInfoTable.append(aHTMLHelper.addCell(aDataCell, false,HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));
                        }
                        aInfoTable.append(aHTMLHelper.endRow());
                    }
                    aInfoTable.append(aHTMLHelper.setTableEnd());
                    aDocument.append(aInfoTable);
                    aInfoTable = aHTMLHelper.createFormattedTableForHTP(3, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    // The mass spectrum image SPECTRUM_IMAGE_NAME is read from the image folder
                    // and placed under its own heading.
                    if (theGenerateReportParam.getMassSpectrum()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("MASS_SPECTRUM"), true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                        aInfoTable.append(aCell);
                        aInfoTable.append(aHTMLHelper.endRow());
                        String aFileName = itsImgFilePath + System.getProperty("file.separator")
                                + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + MenuBundle.getValue("JPEG_EXT");
                        BufferedImage aImage = ImageIO.read(new File(aFileName.toString()));
                        if (aImage != null) {
                            aCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER,
                                    aImage.getWidth(), aImage.getHeight(), "");
                        }
                        aInfoTable.append(aHTMLHelper.startRow());
                        aInfoTable.append(aHTMLHelper.addCell(aCell, false, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0));
                        aInfoTable.append(aHTMLHelper.endRow());
                        aInfoTable.append(aHTMLHelper.setTableEnd());

                    }
                    aDocument.append(aInfoTable);
                }
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
            // The document is closed and written even after a table failure, because the inner
            // catch only prints.
            String aDestinationFileName = aHTMLHelper.endDocument();
            aDocument = aHTMLHelper.getDocument();
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

	/**
	 * Writes the highlighted MS results from itsSelRowMap and itsResultVector with the columns
	 * chosen in itsExportMSDataHighlightedResultsParam. Column positions are one less than in
	 * writeMSHTMLImageReport: ID at 0, abbreviation 1, m/z 2, ion type 3, intensity 5, delta mass
	 * 6, kingdom through subclass 7 to 10, retention 11 and drift 12.
	 */
	private void writeMSHighlightedResultsHTMLImageReport(final File theReportFile,
			final boolean theIsRetentionDriftTimeAvailable) {
		System.out.println(
				" ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^GenerateReportManager.writeMSHighlightedResultsHTMLImageReport()");

		File aReportFile = theReportFile;

		if (!theReportFile.exists()) {
			// Converts to a string for passing as argument
			aReportFile = new File(theReportFile.toString());

		}

		// Gets the path without the file extension
		final String aHTMLFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));

		final boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;

		final HTMLHelper aHTMLHelper = new HTMLHelper();

		// Creates a document with the report file name
		aHTMLHelper.createDocument(aReportFile.toString());

		// Gets the document
		StringBuffer aDocument = aHTMLHelper.getDocument();
		String aCell = null;

		try {

			final File aHTMLFolder = new File(aHTMLFolderPath);

			if (!aHTMLFolder.exists()) {
				aHTMLFolder.mkdirs();
			}
			// Adds the export script to the HTML
			final StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();

			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
			try {
				// A null row map skips every table.
				if (itsSelRowMap != null) {
					final DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode();
					// gets input file name
					final DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();

					String aSelectedNodeFileName = null;

					int aCounter = 0;
					final Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					// Sets the heading

					aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);
					StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true,
							HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);

					// creates a new table
					StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							100);
					// adds cell
					aInfoTable.append(aCell);
					// appends table in document
					aDocument.append(aInfoTable);

					// For LCMS and differential analysis nodes the grandparent's text names the
					// input file; for other nodes the parent's text does.
					if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
						aSelectedNodeFileName = aSelectedNodeParent.getParent().toString();

						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("INPUT_FILE_NAME")))
										.append(aSelectedNodeFileName).toString()));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_NO")))
										.append(aSelectedNode).toString()));

					} else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {

						aSelectedNodeFileName = aSelectedNodeParent.getParent().toString();

						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("INPUT_FILE_NAME")))
										.append(aSelectedNodeFileName).toString()));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_NO")))
										.append(aSelectedNode).toString()));

					} else {

						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("INPUT_FILE_NAME")))
										.append(aSelectedNodeParent).toString()));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_NO")))
										.append(aSelectedNode).toString()));
					}

					// creates a new table for directly above the results table
					aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

					aInfoTable.append(aMultiValueCell);

					// ends row
					aInfoTable.append(aHTMLHelper.endRow());

					aDocument.append(aInfoTable);
					// The results table has 13 columns, and only the chosen headers are added.
					aInfoTable = aHTMLHelper.createTable(13, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

					final Color aCellHeaderColor = new Color(0, 255, 255);

					if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
						// Adds M/Z
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}
					if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
						// Adds Intensity
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}
					// Adds Metabolite identification
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					aInfoTable.append(aCell);

					// adds retention time and drift time if available
					if (aIsRetentionDriftTimeAvailable) {
						if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
							// Adds to document retentiontime if it is available
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
						if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
							// Adds to document drift time if it is available
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
					}

					if (itsExportMSDataHighlightedResultsParam.getIonType()) {
						// Adds ionType
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("ION_TYPE"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}
					if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
						// Adds Delta-mass
						int aProfileNumber = 0;

						// The profile number comes from the LCMS or differential node that is
						// selected, otherwise from the active profile node, and selects the MS
						// search parameters for the unit.
						if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
							aProfileNumber = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel().getSelectedNode()).getProfileNumber();
						} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							aProfileNumber = ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel().getSelectedNode()).getProfileNumber();
						} else {
							aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();

						}
						final MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager()
								.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);

						String aErrTolUnit = "";
						if (aMSDataSearchParameters != null) {
							aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
						}

						aCell = aHTMLHelper.addCell(
								new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append("(")
										.append(aErrTolUnit).append(")").toString(),
								true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
						// Adds Abbreviation
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getKingdom()) {
						// Adds Kingdom
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getSuperClass()) {
						// Adds Super Class
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);

					}

					if (itsExportMSDataHighlightedResultsParam.getMetaboliteClass()) {
						// Adds Class
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
						// Adds Sub-Class
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getMetaboliteStructure()) {
						// Adds Metabolite Structures
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					// ends row
					aInfoTable.append(aHTMLHelper.endRow());

					while (aSelRowIterator.hasNext()) {
						aCounter++;
						final Integer aInt = (Integer) aSelRowIterator.next();

						final Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);
						final int aSelRowNo = aInt.intValue();

						// The map key is a row index into itsResultVector.
						final Vector aVector = (Vector) itsResultVector.get(aSelRowNo);
						String aDataCell = "";

						if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
							// Adds M/Z
							aDataCell = aHTMLHelper.addCell((String) aVector.get(2), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
							// adds Intensity
							aDataCell = aHTMLHelper.addCell((String) aVector.get(5), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						// Adds Metabolite identification
						aDataCell = aHTMLHelper.addCell((String) aVector.get(0), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 0);
						aInfoTable.append(aDataCell);

						// adds retention time and drift time if available
						if (aIsRetentionDriftTimeAvailable) {
							if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
								// Adds retentiontime
								if (new Double(aVector.get(11).toString()).doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								} else {

									aDataCell = aHTMLHelper.addCell(aVector.get(11).toString(), false,
											HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								}
								aInfoTable.append(aDataCell);
							}
							if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
								// Adds driftime
								if (new Double(aVector.get(12).toString()).doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								} else {

									aDataCell = aHTMLHelper.addCell(aVector.get(12).toString(), false,
											HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								}
								aInfoTable.append(aDataCell);
							}
						}

						if (itsExportMSDataHighlightedResultsParam.getIonType()) {

							final String aString = aVector.get(3).toString();
							String aEl = null;
							final String aTempStr = new String(aString);
							final StringReader aStringReader = new StringReader(aTempStr);

							try {
								final ArrayList list = new ArrayList();
								list.add(aTempStr);
								for (int z = 0; z < list.size(); z++) {
									aEl = list.get(z).toString();
								}
							} catch (final Exception theEx) {
								theEx.printStackTrace();
							}
							// Adds ionType
							if (aEl != null) {
								aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
							} else {

								aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);

							}
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
							// Adds Delta-mass
							aDataCell = aHTMLHelper.addCell((String) aVector.get(6), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
							// Adds Abbreviation
							String aEl = null;
							final String aString = aVector.get(1).toString();
							final String aTempStr = new String(aString);
							final StringReader aStringReader = new StringReader(aTempStr);
							try {
								final ArrayList list = new ArrayList();
								list.add(aTempStr);
								for (int z = 0; z < list.size(); z++) {
									aEl = list.get(z).toString();
								}
							} catch (final Exception theEx) {
								theEx.printStackTrace();
							}

							if (aEl != null) {
								aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
							} else {
								aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);

							}

							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getKingdom()) {
							// Adds Kingdom
							aDataCell = aHTMLHelper.addCell((String) aVector.get(7), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getSuperClass()) {
							// Adds Super Class
							aDataCell = aHTMLHelper.addCell((String) aVector.get(8), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getMetaboliteClass()) {
							// Adds Class
							aDataCell = aHTMLHelper.addCell((String) aVector.get(9), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
							// Adds subClass
							aDataCell = aHTMLHelper.addCell((String) aVector.get(10), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}
						if (itsExportMSDataHighlightedResultsParam.getMetaboliteStructure()) {
							BufferedImage aImage = null;
							String aFileName = "";

							// Metabolite 0 gives no file name and so an empty cell.
							if (!aMetaboliteNo.equals(new Integer(0))) {
								aFileName = new StringBuilder(String.valueOf(itsImgFilePath))
										.append(System.getProperty("file.separator"))
										.append(MenuBundle.getValue("METABOLITE")).append(aMetaboliteNo)
										.append(MenuBundle.getValue("JPEG_EXT")).toString();
							}

							// Reads image
							if (!aFileName.equals("")) {
								aImage = ImageIO.read(new File(aFileName.toString()));
							}

							if (aImage != null) {
								aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(),
										HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
							} else {
								aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							}

							aDataCell = aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

							aInfoTable.append(aDataCell);

						}
						// Ends row
						aInfoTable.append(aHTMLHelper.endRow());

					}
					aDocument.append(aInfoTable);

					// An empty three-column table is appended after the results.
					aInfoTable = aHTMLHelper.createTable(3, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
					aDocument.append(aInfoTable);

				}

			} catch (final Exception theEx) {
				theEx.printStackTrace();
			}
			final String aDestinationFileName = aHTMLHelper.endDocument();

			aDocument = aHTMLHelper.getDocument();

			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

		} catch (final Exception theEx) {
			theEx.printStackTrace();
		}
	}


    /**
     * @param theReportFile Creates the HTML File for the Selected Rows on to the given filename
     */
    private void writeMSMSHTMLImageReport(File theReportFile, String theAdductName, double theAdductMass, double theHydrogenMass, double theMethylMass, String theIonMode, FragmentParamXMLParser theFragmentParamXMLParser) {
        if (!theReportFile.exists()) {
            theReportFile = new File(theReportFile.toString());
        }

        //Creating directory under HTML Folder
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf(46));
        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(theReportFile.toString());
        java.lang.StringBuffer aDocument = aHTMLHelper.getDocument();

        try {
            // The folder path is the report path cut at its last '.', char code 46, and is created
            // when missing.
            File aHTMLFolder = new File(aHTMLFolderPath);
            if (!aHTMLFolder.exists()) {
                aHTMLFolder.mkdirs();
            }

            StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
            aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

            try {
                if (itsSelRowMap != null) {
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                         DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();
                                         DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                                         DefaultMutableTreeNode aRootNode=(DefaultMutableTreeNode)aSelectedNode.getRoot();
                                         Iterator aSelRowIterator =itsSelRowMap.keySet().iterator();
                                         String aCell = "";
                                         StringBuffer aMultiValueCell = null;
                                         StringBuffer aInfoTable = null;


                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"),
                            true , HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);
                    aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true , HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                    aInfoTable = aHTMLHelper.createFormattedTable(2 ,  HTMLHelper.ALIGN_TABLE_TO_CENTER , 100 );
                    aInfoTable.append(aHTMLHelper.startRow());
                        aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                     // A grandparent equal to the root shows the selected node as the file;
                     // otherwise the parent is the file and the node the scan.
                     if (aSecParent.equals(aRootNode)) {

                       aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode));
                       }
                       else {
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent));
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("SCAN_NO") + aSelectedNode));

                    }

                    aInfoTable.append( aMultiValueCell );
                    aInfoTable.append(aHTMLHelper.endRow());

                    aDocument.append(aInfoTable);


                    // The profile number resolves the same way as in
                    // generateMSMSDataSearchResultsReport.
                    int aProfileNumber = -1;
                    if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    } else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                    } else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
                    }

                    // Search parameters are loaded here only for the delta mass unit; the fragment
                    // branch loads them later if still null.
                    MSMSDataSearchParameters aMSMSDataSearchParameters = null;
                    if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                        aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
                    }
                    // Without fragments or structures, all selected rows go into one table;
                    // otherwise each row gets its own table followed by its structure and fragment
                    // tables.
                    if (!itsGenerateReportMSMSDataParameters.getIsMetaboliteFragment() && !itsGenerateReportMSMSDataParameters.getIsMetaboliteStructure()) {
                        int aCounter = 0;
                        aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                        aInfoTable = aHTMLHelper.createTable(12, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                        aInfoTable.append(aHTMLHelper.startRow());
                        Color aCellHeaderColor = new Color(0, 255, 255);
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 90, aCellHeaderColor);
                        aInfoTable.append(aCell);

                        if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("THEORETICAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                            String aErrTolUnit = "";
                            if (aMSMSDataSearchParameters != null) {
                                aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                            }
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_RANK_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_SCORE_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 100, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if(itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                         aCell = aHTMLHelper.addCell(MenuBundle.getValue("PATTERN_SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                         aInfoTable.append(aCell);
                        }
                        aInfoTable.append(aHTMLHelper.endRow());

                        // Result columns: 0 rank, 1 ID, 2 composition, 3 experimental m/z, 4
                        // theoretical m/z, 5 delta mass, 6 score, 8 to 11 kingdom, superclass,
                        // class and subclass, and 12 pattern score.
                        while (aSelRowIterator.hasNext()) {
                            aCounter++;
                            Integer aInt = (Integer) aSelRowIterator.next();
                            Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);
                            int aSelRowNo = aInt.intValue();
                            Vector aVector = (Vector) itsResultVector.get(aSelRowNo);
                            String aDataCell = "";

                            aDataCell = aHTMLHelper.addCell((String) aVector.get(1), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                            aInfoTable.append(aDataCell);
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(3), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(4), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(5), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(0), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(6), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(8), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(9), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(10), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(11), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                                String aTempStr = new String((String) aVector.get(2));
                                StringReader aSR = new StringReader(aTempStr);
                                 String aEl=null;
                                try {
                                   ArrayList list = new ArrayList();
                                   list.add(aTempStr);
                                   for (int z = 0; z < list.size(); z++) {
                                        for (int i = 0; i < list.size(); i++) {
                                            aEl = (String) list.get(z);
                                        }
                                    }
                                 }
                                 catch (Exception theEx) {
                                    theEx.printStackTrace();
                                 }
                                 if (aEl != null) {
                                     aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
                                 }
                                 else {
                                     aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                                 }
                                aInfoTable.append(aDataCell);

                            }
                            if (itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                                aDataCell = aHTMLHelper.addCell(((String) aVector.get(12)), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }

                            aInfoTable.append(aHTMLHelper.endRow());
                        }
                        aDocument.append(aInfoTable);

                    } else {
                        // To give at most 4 digits after decimal
                        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                        // For each selected row: a header and data table, then optional structure
                        // and fragment tables, then three line breaks.
                        while (aSelRowIterator.hasNext()) {
                            int aCounter = 0;
                            aInfoTable = aHTMLHelper.createTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                            aInfoTable = aHTMLHelper.createTable(12, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

                            Color aCellHeaderColor = new Color(0, 255, 255);
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 70, aCellHeaderColor);
                            aInfoTable.append(aCell);

                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("THEORETICAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                                String aErrTolUnit = "";
                                if (aMSMSDataSearchParameters != null) {
                                    aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                                }
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_RANK_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_SCORE_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 100, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if(itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                               aCell = aHTMLHelper.addCell(MenuBundle.getValue("PATTERN_SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                               aInfoTable.append(aCell);
                            }
                            aInfoTable.append(aHTMLHelper.endRow());

                            aCounter++;
                            Integer aInt = (Integer) aSelRowIterator.next();
                            Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);
                            int aSelRowNo = aInt.intValue();
                            Vector aVector = (Vector) itsResultVector.get(aSelRowNo);
                            String aDataCell = "";
                            // The fragment count bounds the loop over getFragmentsNoNameList
                            // results in the calculated branch.
                            int aNoOfFragmnets = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCount(aMetaboliteNo);
                            String aMetaboliteID = (String) aVector.get(1);

                            aDataCell = aHTMLHelper.addCell(aMetaboliteID, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                            aInfoTable.append(aDataCell);
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(3), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(4), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(5), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(0), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(6), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(8), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(9), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(10), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(11), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                                String aTempStr = new String((String) aVector.get(2));
                                StringReader aSR = new StringReader(aTempStr);
                                 String aEl=null;
                                try {
                                    ArrayList list = new ArrayList();
                                    list.add(aTempStr);
                                    for (int z = 0; z < list.size(); z++) {
                                        for (int i = 0; i < list.size(); i++) {
                                            aEl = (String) list.get(z);
                                        }
                                    }
                                }
                                catch (Exception theEx) {
                                    theEx.printStackTrace();
                                }
                                 if (aEl != null) {
                                     aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
                                 }
                                 else {
                                     aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                                 }
                                aInfoTable.append(aDataCell);

                            }
                            if(itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                                aDataCell = aHTMLHelper.addCell(((String) aVector.get(12)), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            aInfoTable.append(aHTMLHelper.endRow());
                            aInfoTable.append(aHTMLHelper.setTableEnd());
                            aDocument.append(aInfoTable);
                            aDocument.append(aHTMLHelper.addNewLine());


                            // The structure table holds one image, or an empty cell when the image
                            // is null.
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteStructure()) {
                                StringBuffer aMetaboliteStructureTable = aHTMLHelper.createTable(1, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aMetaboliteStructureTable.append(aCell);
                                aMetaboliteStructureTable.append(aHTMLHelper.endRow());

                                BufferedImage aImage = null;
                                String aFileName = "";
                                if (!aMetaboliteNo.equals(new Integer(0))) {
                                    aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
                                }
                                if (!aFileName.equals("")) {
                                    aImage = ImageIO.read(new File(aFileName.toString()));
                                }
                                if (aImage != null) {
                                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
                                } else {
                                    aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                }
                                aMetaboliteStructureTable.append(aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));
                                aMetaboliteStructureTable.append(aHTMLHelper.endRow());
                                aMetaboliteStructureTable.append(aHTMLHelper.setTableEnd());
                                aDocument.append(aMetaboliteStructureTable);
                                aDocument.append(aHTMLHelper.addNewLine());
                            }

                            // The fragment table has four columns: name, m/z, mass and structure
                            // image.
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteFragment()) {
                                StringBuffer aFragmentInfoTable = aHTMLHelper.createTable(4, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aCounter = 0;
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEMASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aFragmentInfoTable.append(aHTMLHelper.endRow());
                                aFragmentInfoTable.append(aHTMLHelper.startRow());

                                String aFragmentName = "";
                                String aHydrogenMoleculeNotation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");
                                int aMolecule1 = 0;
                                int aMolecule2 = 0;
                                int aFragmentType = 0;
                                int XkINDEX = 2;
                                int XiINDEX = 0;
                                // Parameters are loaded now if the delta mass step did not, since
                                // polarity is needed.
                                if (aMSMSDataSearchParameters == null) {
                                    aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
                                }
                                String aSystematicName = "";
                                int aOxygenNegativeCount = 0;
                                int aNitrogenPositiveCount = 0;
                                int aSulphurPositiveCount = 0;
                                int aOxygenIncludedCount = 0;
                                boolean isPositiveHydrogenAdduct = false;
                                boolean isPositiveAmmoniumAdduct = false;

                                boolean aIsPositiveIonMode = false;
                                boolean isNegativeHydrogenAdduct = false;
                                double aFAAdductMass = 0.0d;


                                // A trimmed polarity equal to POSITIVE marks positive mode;
                                // aFAAdductMass is then plus the hydrogen mass, otherwise minus
                                // it.
                                if (aMSMSDataSearchParameters.getPolarity().trim().equals(MenuBundle.getValue("POSITIVE"))) {
                                    aIsPositiveIonMode = true;
                                    aFAAdductMass = theHydrogenMass;
                                } else {
                                    aIsPositiveIonMode = false;
                                    aFAAdductMass = -theHydrogenMass;
                                }

                                // The adduct name is classified as positive hydrogen, positive
                                // ammonium or negative hydrogen, each accepted with or without
                                // brackets.
                                if ((theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) || (theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))) {
                                    isPositiveHydrogenAdduct = true;
                                } else if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))) {
                                    isPositiveAmmoniumAdduct = true;
                                } else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                                    isNegativeHydrogenAdduct = true;

                                }

                                boolean aIsAdditionOfHydrogenRequired = false;
                                boolean aIsSubtractionOfHydrogenRequired = false;

                                // Fragment numbers with pattern scores for this profile and
                                // metabolite select which stored fragments are listed.
                                Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(aProfileNumber, aMetaboliteNo);

                                double aMetaboliteMass = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteMass(aMetaboliteNo);

                                Vector aDataVector = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfoVector(aMetaboliteNo, aMSMSFragNoAndPatternScoreMap.keySet(), aMetaboliteMass);

                                // When stored fragment info exists, each entry gives the name at
                                // 1, the precursor m/z at 2 and the fragment number at 4; the mass
                                // column shows the metabolite mass on every row.
                                if (aDataVector.size() > 0) {
                                    for (int aIndex = 0; aIndex < aDataVector.size(); aIndex++) {
                                        Vector aSubDataVector = (Vector) aDataVector.get(aIndex);
                                        aFragmentName = aSubDataVector.get(1).toString();

                                        double aPrecursorMZValue = Double.parseDouble(aSubDataVector.get(2).toString());
                                         int aFragmentNo = Integer.parseInt(aSubDataVector.get(4).toString());

                                        aCounter++;
                                        aDataCell = aHTMLHelper.addCell(aFragmentName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                        aFragmentInfoTable.append(aDataCell);
                                        aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aPrecursorMZValue), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                        aFragmentInfoTable.append(aDataCell);
                                        aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aMetaboliteMass), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                        aFragmentInfoTable.append(aDataCell);

                                BufferedImage aImage = null;
                                String aFileName = "";
                                if (!aMetaboliteNo.equals(new Integer(0))) {
                                    // The fragment image is named METABOLITE plus the number, _
                                    // and the fragment number; for example metabolite 12 fragment
                                    // 3 gives the name with 12_3 before the extension.
                                    aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + "_"+aFragmentNo+ MenuBundle.getValue("JPEG_EXT");
                                }
                                if (!aFileName.equals("")) {
                                    aImage = ImageIO.read(new File(aFileName.toString()));
                                }
                                if (aImage != null) {
                                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
                                } else {
                                    aDataCell = "";
                                }
                                aFragmentInfoTable.append(aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));
                                        aFragmentInfoTable.append(aHTMLHelper.endRow());
                                    }
                                } else {
                                    // Otherwise fragments come from getFragmentsNoNameList, and
                                    // their m/z is derived from masses.
                                    List aFragmentsInfoList = null;
                                    aFragmentsInfoList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList(aMetaboliteNo, aMetaboliteID, false, aIsPositiveIonMode, isPositiveHydrogenAdduct);
                                    FragmentsInfo aFragmentInfoObj = null;
                                    double aFragmentMByZ = 0.0d;
                                    double aMFragmentMZ = 0.0d;

                                    double aFragmentMass = 0.0d;
                                    String aMassAbbreviation = MenuBundle.getValue("MASS_ABBREVIATION");
                                    String aPlusSign = MenuBundle.getValue("PLUS_SIGN");
                                    String aAmmoniumNotation = MenuBundle.getValue("NH4_NOTATION");
                                    String aDoubleWaterLossNotation = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");


                                    // i runs up to the fragment count, so the list must hold at
                                    // least that many entries.
                                    for (int i = 0; i < aNoOfFragmnets; i++) {
                                        aFragmentInfoObj = (FragmentsInfo) aFragmentsInfoList.get(i);
                                        aFragmentName = aFragmentInfoObj.getFragmentName();
                                        aFragmentMByZ = 0.0d;

                                        aFragmentMass = aFragmentInfoObj.getFragmentMass();
                                        aOxygenNegativeCount = aFragmentInfoObj.getOxygenNegativeCount();
                                        aNitrogenPositiveCount = aFragmentInfoObj.getNitrogenPositiveCount();
                                        aSulphurPositiveCount = aFragmentInfoObj.getSulphurPositiveCount();
                                        aOxygenIncludedCount = aFragmentInfoObj.getOxygenIncludedCount();
                                        aMolecule1 = aFragmentInfoObj.getMolecule1();
                                        aMolecule2 = aFragmentInfoObj.getMolecule2();

                                        // Factors deciding whether the adduct mass is added and a hydrogen mass removed
                                        int aD1 = 1;
                                        int aD2 = 0;
                                        int aD3 = 0;
                                        // aD1 drops the adduct mass for a positive hydrogen adduct
                                        // when the fragment has positive nitrogen or sulphur; aD2
                                        // subtracts one hydrogen for an ammonium adduct with
                                        // negative oxygen.
                                        if (isPositiveHydrogenAdduct) {
                                            if (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0) {
                                                aD1 = 0;
                                            }
                                        }
                                        if (isPositiveAmmoniumAdduct) {
                                            if (aOxygenNegativeCount > 0) {
                                                aD2 = 1;
                                            }
                                        }
                                        if (aOxygenNegativeCount > 0) {
                                            aD3 = 1;
                                        }
                                        // m/z is the fragment mass plus hydrogen times the
                                        // negative and included oxygen counts, plus aD1 times the
                                        // adduct mass, minus aD2 times hydrogen. For example mass
                                        // 100 with one negative oxygen, hydrogen 1, adduct 1, aD1
                                        // 1 and aD2 0 gives 102.
                                        aFragmentMByZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) + (aD1 * theAdductMass) - (aD2 * theHydrogenMass);

                                        if (aIsAdditionOfHydrogenRequired) {
                                            aFragmentMByZ += theHydrogenMass;
                                        } else if (aIsSubtractionOfHydrogenRequired) {
                                            aFragmentMByZ -= theHydrogenMass;
                                        }
                                        boolean isFragmentToBeAdded = false;
                                        isFragmentToBeAdded=true;

                                        if (isFragmentToBeAdded) {
                                            aCounter++;

                                            aDataCell = aHTMLHelper.addCell(aFragmentName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                            aFragmentInfoTable.append(aDataCell);
                                            aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aFragmentMByZ), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                            aFragmentInfoTable.append(aDataCell);

                                            aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aFragmentInfoObj.getFragmentMass()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                            aFragmentInfoTable.append(aDataCell);

                                BufferedImage aImage = null;
                                String aFileName = "";
                                if (!aMetaboliteNo.equals(new Integer(0))) {
                                    aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + "_"+aFragmentInfoObj.getFragmentNo()+ MenuBundle.getValue("JPEG_EXT");
                                }
                                if (!aFileName.equals("")) {
                                    aImage = ImageIO.read(new File(aFileName.toString()));
                                }
                                if (aImage != null) {
                                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
                                } else {
                                    aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                }
                                aFragmentInfoTable.append(aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));


                                        }

                                        aFragmentInfoTable.append(aHTMLHelper.endRow());

                                    }
                                }
                                // The fragment table is appended after its rows.
                                aDocument.append(aFragmentInfoTable);
                            }
                            aDocument.append(aHTMLHelper.addNewLine());
                            aDocument.append(aHTMLHelper.addNewLine());
                            aDocument.append(aHTMLHelper.addNewLine());
                        }
                    }
                }
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }

            // The report is closed and written even after an inner failure.
            String aDestinationFileName = aHTMLHelper.endDocument();

            aDocument = aHTMLHelper.getDocument();
            System.out.println("---44444444----");
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * The MS settings path is user.dir, the data folder, then GENERATE_REPORT_DIALOG_FILE; it is
     * read to prefill the dialog and written after each MS report.
     */
    private String getMSDataFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_REPORT_DIALOG_FILE");
        return aDataFilePath;
    }

    /**
     * The MS/MS settings path, read by the MS/MS worker and written after each MS/MS report.
     */
    private String getMSMSDataFilePath() {
        String aHomeDirPath = System.getProperty("user.dir");
        String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("GENERATE_MSMS_DATA_REPORT_FILE");
        return aDataFilePath;
    }

    /**
     * Serializes the object to the path, replacing any existing file; failures are only printed.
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
     * Returns the deserialized object, or null when the file is missing or unreadable, and callers
     * pass that on as having no saved settings.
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

    /**
     * Empty hooks that the manager must provide; this manager does no work in them.
     */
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
     * Writes a peak list search report. When structures are chosen, the image folder named like
     * the report without its extension is emptied, then refilled by ReportMSAnnotation.
     * writePeakListSearchResultsHTMLImageReport writes the table, and its result is returned. The
     * local names shadow the fields, which stay unchanged.
     */
    public boolean generateLCMSPeakListHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, Map theSelSNoMetaboliteNoMap, Set theMetaboliteNoSet, Vector theDataVector, Map theProfileNoMZIntensityStrMap, Map theMetaboliteNoCarbonDoubleStrMap, Vector[] theHeaderRowColNamesVec, int theMetaboliteOptionsColumnCount, int thePeakListOptionsColumnCount, Vector theCustomizedDataVector, PeakList thePeakListObj, int theSampleOptionsColumnCount, int thePeakListCount, int theSampleCount) {
        boolean itsIsReportGenerated = true;

        String itsSelFileName = theSelFileName;
        // The report file is made from the name as given, before the suffix is added; the suffix
        // only helps derive the image folder.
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
            // Existing files in the image folder are deleted first, so images from an earlier
            // report do not remain.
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
        // If image generation reports failure, the structure option is cleared and the report
        // still proceeds.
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
     * Same steps as generateLCMSPeakListHTMLImageReport with the same arguments and result.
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
     * Worker for generateMSDataSearchResultsReport: execute() loads the results and builds the
     * dialog, then run() marks the progress dialog completed unless it was cancelled.
     */
    private class GenerateReportMSDataResultsThread implements Runnable {

        public void run() {
            execute();
            // Cancel leaves the progress dialog as it is; otherwise it shows COMPLETED and, with
            // its check box selected, is disposed and the status bar set to READY.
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
        private boolean itsIsRetentionDriftTimeAvailable;
        private GenerateReportMSDataResultsDlg itsGenerateReportMSDataResultsDlg;

        private GenerateReportMSDataResultsThread(SMProgressBarDlg theSMProgressBarDlg, int theProfileNumber, boolean theIsRetentionDriftTimeAvailable) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        }

        private void execute() {
            // The file type is element 1 of the profile type info list, trimmed, and selects the
            // export data; saved settings may be null.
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
     * Worker for generateMSMSDataSearchResultsReport, with the same completion handling.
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

        private void execute() {
            // read previous state of the generate report msms data parameters
            itsGenerateReportMSMSDataParameters = (GenerateReportMSMSDataParameters) readObjectFromFile(getMSMSDataFilePath());
            // get the data vector to generate report
            itsResultVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVectorToGenerateHTMLReport(itsProfileNumber);
            // execute() also fills the outer itsGenerateReportMSMSDataParameters and
            // itsResultVector, which the MS/MS writer later reads by row index.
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

  //Generate HTML report for PCA Image Report Start
  private void writePCA_HTMLImageReport(File theReportFile,ExportPCAPlotAndDataParam theExportPCAPlotAndDataParam,
      Vector theScoreDataVector, Vector theLoadingDataVector, Map thePlottedPeaklist_ID_And_Type_Map,
      Map thePlottedMByZ_RowIndex_And_Type_Map,boolean theIsScorePlotEllipseIsAvailable,boolean theIsLoadingPlotEllipseIsAvailable){
    System.out.println("GenerateReportManager.writePCA_HTMLImageReport() For HTML PCAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
    // The selected node's text names the PCA node in the heading, or stays empty.
    DefaultMutableTreeNode aSelectedNode=itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
    String aPCANodeName="";
    if(aSelectedNode!=null){
      aPCANodeName = aSelectedNode.toString();
    }
    boolean isToIncludeScorePlotData = false;
    boolean isToIncludeLoadingPlotData = false;
    String aScorePlotDataType = "";
    String aLoadingPlotDataType = "";

    // Automatic export includes score and loading data by their check boxes and keeps the chosen
    // type for the no-data message; manual selection includes one of them by radio button.
    if( theExportPCAPlotAndDataParam.isExportPeaklistAutomatically() ){
      if( theExportPCAPlotAndDataParam.isScorePlotCheckBoxState() ){
        isToIncludeScorePlotData = true;
        aScorePlotDataType = theExportPCAPlotAndDataParam.getScorePlotComboBoxSelectedItem();
      }
      if( theExportPCAPlotAndDataParam.isLoadingPlotCheckBoxState() ){
        isToIncludeLoadingPlotData = true;
        aLoadingPlotDataType = theExportPCAPlotAndDataParam.getLoadingPlotComboBoxSelectedItem();
      }
    }else if( theExportPCAPlotAndDataParam.isManuallySelectedPeaks() ){
      if( theExportPCAPlotAndDataParam.isScorePlotRBtnState() ){
        isToIncludeScorePlotData = true;
      }else if( theExportPCAPlotAndDataParam.isLoadingPlotRBtnState() ){
        isToIncludeLoadingPlotData = true;
      }
    }
    boolean isToIncludeScorePlot = theExportPCAPlotAndDataParam.isExportScorePlotState();
    boolean isToIncludeScorePlotResonseCurve = theExportPCAPlotAndDataParam.isExportResponseScorePlotState();
    boolean isToIncludeLoadingPlot = theExportPCAPlotAndDataParam.isExportLoadingPlotState();
    boolean isToIncludeLoadingPlotResonseCurve = theExportPCAPlotAndDataParam.isExportResponseLoadingPlotState();

    if( ! theReportFile.exists() ){
      theReportFile=new File(theReportFile.toString());
    }
    // The folder is the report path without its extension, created when missing.
    String aHTMLFolderPath=theReportFile.getPath().substring(0,theReportFile.getPath().lastIndexOf('.'));

    HTMLHelper aHTMLHelper=new HTMLHelper();
    aHTMLHelper.createDocument(theReportFile.toString());
    StringBuffer aDocument=aHTMLHelper.getDocument();

    try{
      File aHTMLFolder=new File(aHTMLFolderPath);
      if( ! aHTMLFolder.exists() ){
        aHTMLFolder.mkdirs();
      }
      StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
      aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

      try{
        String aCell=aHTMLHelper.addCell(PApplication.APP_TITLE,true,HTMLHelper.ALIGN_TABLE_TO_CENTER,2);
        StringBuffer  aInfoTable = aHTMLHelper.createFormattedTable(2,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
        aInfoTable.append(aHTMLHelper.startRow());
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());

        aCell=aHTMLHelper.addCell(MenuBundle.getValue("PCA_NODE_NAME")+": "+aPCANodeName,true,HTMLHelper.ALIGN_TABLE_TO_CENTER,2);
        aInfoTable.append(aHTMLHelper.startRow());
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());
        aInfoTable.append(aHTMLHelper.setTableEnd());
        aDocument.append(aInfoTable);

        Color aCellHeaderColor = new Color(0,255,255);
        if( isToIncludeScorePlotData ){
          aCell="";
          StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("SCORE_PLOT_DATA_HEADING_HTML_REPORT"),true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
          aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());
          aInfoTable.append(aMultiValueCell);
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);

          int aColumnCount;
          // The score table has 7 columns, plus a position column when an ellipse exists.
          if( theIsScorePlotEllipseIsAvailable ){ aColumnCount = 8; } else{ aColumnCount = 7; }
          aInfoTable=aHTMLHelper.createTable(aColumnCount,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_SAMPLE_NAME_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PEAKLIST_NAME_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC1_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC2_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC3_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC4_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          if( theIsScorePlotEllipseIsAvailable ){
            aCell = aHTMLHelper.addCell(MenuBundle.getValue("POSITION_TABLE_COLUMN"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
            aInfoTable.append(aCell);
          }
          aInfoTable.append(aHTMLHelper.endRow());

          Vector aVector;
          int aScoreTableRowCounter = 0;
          // Score rows are written only for peak list IDs in column 10 that are both plotted and
          // selected; columns 0 to 2 and 4 to 7 are shown, and the position comes from the plotted
          // map.
          if( thePlottedPeaklist_ID_And_Type_Map!=null && thePlottedPeaklist_ID_And_Type_Map.size() > 0 ){
            for (int i = 0; i < theScoreDataVector.size(); i++) {
              aVector = (Vector)theScoreDataVector.get(i);
              int aPeaklistID = new Integer(aVector.get(10).toString());
              if( thePlottedPeaklist_ID_And_Type_Map.containsKey(aPeaklistID) && theExportPCAPlotAndDataParam.getSelectedPeaklistIDSet().contains(aPeaklistID) ){
                String aDataCell;
                aInfoTable.append(aHTMLHelper.startRow());
                aScoreTableRowCounter++;
                aDataCell = "";
                aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(2).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);

                aDataCell = aHTMLHelper.addCell(aVector.get(4).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(6).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(7).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                if( theIsScorePlotEllipseIsAvailable ){
                  aDataCell = aHTMLHelper.addCell(thePlottedPeaklist_ID_And_Type_Map.get(aPeaklistID).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                  aInfoTable.append(aDataCell);
                }
                aInfoTable.append(aHTMLHelper.endRow());
              }
            }
          }

          // With no matching rows, one cell spans the table; it holds a message only for automatic
          // export with an ellipse, otherwise it is empty.
          if( aScoreTableRowCounter == 0 ){
            String aDataCell = "";
            String aMsg = "";
            if( theExportPCAPlotAndDataParam.isExportPeaklistAutomatically() && theIsScorePlotEllipseIsAvailable ){
              aMsg = MenuBundle.getValue("NO_DATA_AVAILABLE_TO_EXPORT")+"\""+aScorePlotDataType+"\"";
            }
            aDataCell = aHTMLHelper.addCell(aMsg,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,aColumnCount);
            aInfoTable.append(aDataCell);
          }
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }

        if(isToIncludeScorePlot || isToIncludeScorePlotResonseCurve){
          aInfoTable=aHTMLHelper.createTable(1,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());
          if(isToIncludeScorePlot){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("SCORE_PLOT_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());

            // Plot images are read from itsImgFilePath under fixed bundle names; an unreadable one
            // uses IMAGE_NOT_AVAILABLE as its image source.
            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("SCORE_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
            aInfoTable.append(aHTMLHelper.endRow());
          }
          if(isToIncludeScorePlotResonseCurve){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("RESPONSE_CURVE_SCORE_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aHTMLHelper.startRow());
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());

            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("RESPONSE_CURVE_FOR_SCORE_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
          }
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }

        // An empty full-width row separates the score and loading sections.
        aCell=aHTMLHelper.addCell("",true,HTMLHelper.ALIGN_TABLE_TO_LEFT,2,0,aCellHeaderColor);
        aInfoTable = aHTMLHelper.createFormattedTable(2,HTMLHelper.ALIGN_TABLE_TO_LEFT,100);
        aInfoTable.append(aHTMLHelper.startRow());
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());
        aInfoTable.append(aHTMLHelper.setTableEnd());
        aDocument.append(aInfoTable);

        if( isToIncludeLoadingPlotData ){
          aCell="";
          StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("LOADING_PLOT_DATA_HEADING_HTML_REPORT"),true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
          aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());
          aInfoTable.append(aMultiValueCell);
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);

          int aColumnCount;
          // The loading table has 7 columns, or 9 with the outer and inner ellipse position
          // columns.
          if( theIsLoadingPlotEllipseIsAvailable ){ aColumnCount = 9; } else{ aColumnCount = 7; }
          aInfoTable=aHTMLHelper.createTable(aColumnCount,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_SERIAL_NO_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_RT_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_MZ_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_CHEM_COMP_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_CLASS_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_SUB_CLASS_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_ADDUCT_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          if( theIsLoadingPlotEllipseIsAvailable ){
            aCell = aHTMLHelper.addCell(MenuBundle.getValue("POSITION_WRT_OUTER_ELLIPSE_TABLE_COLUMN"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
            aInfoTable.append(aCell);

            aCell = aHTMLHelper.addCell(MenuBundle.getValue("POSITION_WRT_INNER_ELLIPSE_TABLE_COLUMN"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
            aInfoTable.append(aCell);
          }
          aInfoTable.append(aHTMLHelper.endRow());

          Vector aVector;
          int aLoadingTableRowCounter = 0;
          // Rows are keyed by the m/z row index in column 13 and kept when both plotted and
          // selected.
          if( thePlottedMByZ_RowIndex_And_Type_Map!=null && thePlottedMByZ_RowIndex_And_Type_Map.size() > 0 ){
            for (int i = 0; i < theLoadingDataVector.size(); i++) {
              aVector = (Vector)theLoadingDataVector.get(i);
              int aMByZRowIndex = new Integer(aVector.get(13).toString());
              if( thePlottedMByZ_RowIndex_And_Type_Map.containsKey(aMByZRowIndex) && theExportPCAPlotAndDataParam.getSelectedMByZRowIndexSet().contains(aMByZRowIndex) ){
                String aDataCell;
                aLoadingTableRowCounter++;
                aDataCell = "";
                aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aHTMLHelper.startRow());
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(2).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);

                // Chemical composition cell: the raw text of column 3 is taken as is
                String aString = aVector.get(3).toString();
                String aTempStr = new String(aString);
                new StringReader(aTempStr);
                String aEl = null;
                try {
                  ArrayList list = new ArrayList();
                  list.add(aTempStr);
                  for (int z = 0; z < list.size(); z++) {
                    for (int j = 0; j < list.size(); j++) {
                      aEl = (String) list.get(z);
                    }
                  }
                } catch (Exception theEx) {
                  theEx.printStackTrace();
                }
                if (aEl != null) {
                  aDataCell = aHTMLHelper.addCell(aEl, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                } else {
                  aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                }

                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(6).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(7).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                if( theIsLoadingPlotEllipseIsAvailable ){
                  // Position map per row: key 0 fills the outer cell with column 0 and key 1 the
                  // inner cell with column 1; a missing key gives a blank cell.
                  Map aPositionMap = (HashMap)thePlottedMByZ_RowIndex_And_Type_Map.get(aMByZRowIndex);
                  if( aPositionMap != null && aPositionMap.containsKey(0) ){
                    aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }else{
                    aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }
                  aInfoTable.append(aDataCell);

                  if( aPositionMap != null && aPositionMap.containsKey(1) ){
                    aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }else{
                    aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }
                  aInfoTable.append(aDataCell);
                }
              }
            }
          }
          if( aLoadingTableRowCounter == 0 ){
            String aDataCell = "";
            String aMsg = "";
            if( theExportPCAPlotAndDataParam.isExportPeaklistAutomatically() && theIsLoadingPlotEllipseIsAvailable ){
              aMsg = MenuBundle.getValue("NO_DATA_AVAILABLE_TO_EXPORT")+"\""+aLoadingPlotDataType+"\"";
            }
            aDataCell = aHTMLHelper.addCell(aMsg,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,aColumnCount);
            aInfoTable.append(aDataCell);
          }
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }

        if(isToIncludeLoadingPlot || isToIncludeLoadingPlotResonseCurve){
          // Loading and response images go into a three-column table.
          aInfoTable=aHTMLHelper.createTable(3,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          if(isToIncludeLoadingPlot){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("LOADING_PLOT_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aHTMLHelper.startRow());
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());
            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LOADING_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
            aInfoTable.append(aHTMLHelper.endRow());
          }
          if(isToIncludeLoadingPlotResonseCurve){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("RESPONSE_CURVE_LOADING_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());
            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("RESPONSE_CURVE_FOR_LOADING_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
          }
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }
      }catch(Exception theEx){
        theEx.printStackTrace();
      }

      // The report is closed and written even after an inner failure.
      String aDestinationFileName = aHTMLHelper.endDocument();
      aDocument=aHTMLHelper.getDocument();
      aHTMLHelper.writeHTMLFile(aDocument,aDestinationFileName);
    }catch(Exception theEx){
      theEx.printStackTrace();
    }
  }
    
    public void exportPCAPlotAndData()
    {
        try
        {
            // The ellipse states and plotted maps are read from the active PCA score and loading
            // panels.
            PCAScorePlotAndResponseCurvePanel aPCAScorePlotAndResponseCurvePanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel().getPCAScorePlotAndResponseCurvePanel();
            PCALoadingPlotAndResponseCurvePanel aPCALoadingPlotAndResponseCurvePanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel().getPCALoadingPlotAndResponseCurvePanel();
            
            boolean isScorePlotEllipseIsAvailable = aPCAScorePlotAndResponseCurvePanel.isHotellingEllipseIsCreated();
            Map aPlottedPeaklist_ID_And_Type_Map = aPCAScorePlotAndResponseCurvePanel.getPlottedPeaklist_ID_And_Type_Map();
            boolean isLoadingPlotEllipseIsAvailable = aPCALoadingPlotAndResponseCurvePanel.isCorrelationEllipseIsCreated();
            Map aPlottedMByZ_RowIndex_And_Type_Map = aPCALoadingPlotAndResponseCurvePanel.getPlottedMByZ_RowIndex_And_Type_Map();
            
            
            String aPCADataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") +
                                        MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
                                        FileBundle.getValue("EXPORT_PCA_PLOT_AND_DATA_FILE");
            
            // Saved settings have their selections reset to what is plotted now; null, meaning no
            // saved file, is passed to the dialog unchanged.
            ExportPCAPlotAndDataParam aExportPCAPlotAndDataParam = (ExportPCAPlotAndDataParam) readObjectFromFile(aPCADataFilePath);
            
            if(aExportPCAPlotAndDataParam != null)
            {
                /*Updating selections done in Plots only, 
                 * if used has added some profile or deleted them 
                 * and read object has the older selections*/
                
                //Updating Peaklist Selection
                Set aSelectedPeaklistIDSet = new HashSet();                
                aSelectedPeaklistIDSet.addAll(aPlottedPeaklist_ID_And_Type_Map.keySet());
                aExportPCAPlotAndDataParam.setSelectedPeaklistIDSet(aSelectedPeaklistIDSet);
                
                //Updating variable selection
                Set aSelectedMByZRowIndexSet = new HashSet();                
                aSelectedMByZRowIndexSet.addAll(aPlottedMByZ_RowIndex_And_Type_Map.keySet());
                aExportPCAPlotAndDataParam.setSelectedMByZRowIndexSet(aSelectedMByZRowIndexSet);
            }
            
            ////Creating and Displaying the Export PC Analysis Data Dlg
            PCAPlotAndDataExportDlg aExportPCAPlotAndDataDlg = new PCAPlotAndDataExportDlg(itsTopFrame,
                                                                                    aExportPCAPlotAndDataParam,
                                                                                    isScorePlotEllipseIsAvailable,
                                                                                    aPlottedPeaklist_ID_And_Type_Map,
                                                                                    aPlottedMByZ_RowIndex_And_Type_Map,
                                                                                    isLoadingPlotEllipseIsAvailable);
            // On OK, 0, the parameters are saved, the folders made, chosen plot images exported
            // and the HTML written on a worker thread.
            int aOption = aExportPCAPlotAndDataDlg.showDlg();
            
            if(aOption == 0)
            {
                aExportPCAPlotAndDataParam = aExportPCAPlotAndDataDlg.getExportPCAPlotAndDataParam();
                writeObjectToFile(aExportPCAPlotAndDataParam, aPCADataFilePath);
                
                String aExportFilePath = aExportPCAPlotAndDataParam.getFilePath();
                // The export folder is the path up to and including its last separator.
                String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
                File aExportFolder = new File(aExportFolderPath);
                File aReportFile = new File(aExportFilePath);
                if(!aExportFolder.exists())
                {
                    aExportFolder.mkdirs();
                }
                
                // The images folder is the report path without its extension, the same path the
                // worker sets in itsImgFilePath.
                String aImagesFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));
                File aImagesFolder = new File(aImagesFolderPath);
                
                if (!aImagesFolder.exists())
                {
                    aImagesFolder.mkdirs();
                }
                
                //Export Loading Plot
                if(aExportPCAPlotAndDataParam.isExportLoadingPlotState())
                {
                    aPCALoadingPlotAndResponseCurvePanel.exportLoadingPlotChartImage(aImagesFolderPath);
                }
                
                //Export Response Loading Plot
                if(aExportPCAPlotAndDataParam.isExportResponseLoadingPlotState())
                {
                    aPCALoadingPlotAndResponseCurvePanel.exportResponseCurveChartImage(aImagesFolderPath);
                }
                
                //Export Score Plot
                if(aExportPCAPlotAndDataParam.isExportScorePlotState())
                {
                    aPCAScorePlotAndResponseCurvePanel.exportScorePlotChartImage(aImagesFolderPath);
                }
                
                //Export Response Score Plot
                if(aExportPCAPlotAndDataParam.isExportResponseScorePlotState())
                {
                    aPCAScorePlotAndResponseCurvePanel.exportResponseCurveChartImage(aImagesFolderPath);
                }
                
                SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
                GeneratePCADataHTMLReportPrgBarClass aGeneratePCADataHTMLReportPrgBarClass = new GeneratePCADataHTMLReportPrgBarClass(aSMPrgBarDlg, aReportFile, 
                                                                                aExportPCAPlotAndDataParam, 
                                                                                aPlottedPeaklist_ID_And_Type_Map, 
                                                                                aPlottedMByZ_RowIndex_And_Type_Map, 
                                                                                isScorePlotEllipseIsAvailable, isLoadingPlotEllipseIsAvailable); 
                // The thread starts before the progress dialog is shown, and the worker finishes
                // that dialog when done.
                Thread aProcessThread = new Thread(aGeneratePCADataHTMLReportPrgBarClass);
                aProcessThread.start();
                aSMPrgBarDlg.disableStopOrCloseButton();
                aSMPrgBarDlg.showSMProgressBarDlg();
            }
        }
        catch (Exception theEx)
        {
                theEx.printStackTrace();
        }
    }
    
    /**
     * Asks for a file, then writes the response table of the active differential analysis peak
     * list on a worker thread. browseFile stores the name without its extension, so the suffix is
     * added back here; a chosen r becomes r followed by the suffix.
     */
    public void exportNormalizationResults()
    {
        ////Opens a dialog to select the location where the file is to be exported
        if(this.browseFile() == -1)
        {
            //Cancel is pressed
            return;
        }
        if(!this.itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
        {
            this.itsSelFileName = this.itsSelFileName + MenuBundle.getValue("DOT_HTML");
        }
        // The differential node's parent profile number selects the PCA parameters, read with 17.
        int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
        
        LCMSTable aPeakListTable = (LCMSTable)TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable();
        LCMSTableModel aPeakListTableModel = ((LCMSTableModel)aPeakListTable.getModel());
        PeakList aPeakList = aPeakListTableModel.getPeakList();
        
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = this.itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
        
        File aReportFile = new File(this.itsSelFileName);
        
        SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"), MSGBundle.getValue("EXPORTING_MSG"));
        GenerateResponseTableHTMLReportPrgBarClass aGenerateResponseTableHTMLReportPrgBarClass = new GenerateResponseTableHTMLReportPrgBarClass(aSMPrgBarDlg, aReportFile, aPeakList, aDifferentialAnalysisPCAParameter); 
        Thread aProcessThread = new Thread(aGenerateResponseTableHTMLReportPrgBarClass);
        aProcessThread.start();
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();
    }
    
    /**
     * Provides File Chooser to browse a location where user wants to export a summary
     * file.
     * @return return 1 if Yes pressed and -1 for cancel
     */
    private int browseFile()
    {
        String aPath = "";
        // The chooser starts in user.dir followed by the output folder name twice.
        aPath = System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        PFileChooser aNewFileChooser = new PFileChooser();
        // The chooser returned by createFileChooser replaces the one just constructed.
        aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);

        int aOption = aNewFileChooser.showSaveDialog(itsTopFrame);
        if(aOption == JFileChooser.APPROVE_OPTION)
        {
            String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
            if(!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML")))
            {
                aFileChooserStr = aFileChooserStr + MenuBundle.getValue("DOT_HTML");
            }
            if(aFileChooserStr.contains("."))
            {
                // The name is stored without its extension, and callers add the suffix back.
                this.itsSelFileName = aFileChooserStr.substring(0, aFileChooserStr.lastIndexOf("."));
            }
            else
            {
                this.itsSelFileName = aFileChooserStr;
            }
            return 1;
        }
        else
        {
            //Cancel is pressed
            return -1;
        }
   }
    
    /**
     * Fills the two header rows and returns the column count per raw data file. Row one has RT,
     * m/z and one name per file; row two repeats per-file labels. Techniques 102 to 104 give 3,
     * ratio response 2, and 101 gives 3 per internal standard plus 3, so 2 standards give 9. Other
     * cases return 0.
     */
    private int getResponseTableColNames(Vector[] theHeaderRowColNames, PeakList thePeakList, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
    {
        int aPeakListWiseColumnCount = 0;
        
        int aNormalizationTechnique = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique();
        
        Vector<String>  aFirstRowColNames = new Vector<String>();
        Vector<String>  aSecondRowColNames = new Vector<String>();
        
        aFirstRowColNames.add(MenuBundle.getValue("RESPONSE_TBL_RT_COL"));
        aFirstRowColNames.add(MenuBundle.getValue("RESPONSE_TBL_MZ_COL"));
        
        for (int i = 0; i < thePeakList.getNumberOfRawDataFiles(); i++)
        {
            LCMSRawDataFile dataFile = thePeakList.getRawDataFile(i);
            
            aFirstRowColNames.add(dataFile.getName());
        }
        
        Vector aVariableColNameVector = new Vector();
        
        if(aNormalizationTechnique == 102 || aNormalizationTechnique == 103 || aNormalizationTechnique == 104)
        {
            aVariableColNameVector.add("Observed Response");
            aVariableColNameVector.add("Normalized Response");
            aVariableColNameVector.add("Log2(RE)");
            aPeakListWiseColumnCount = aVariableColNameVector.size();

            for (int i = 0; i < thePeakList.getNumberOfRawDataFiles(); i++)
            {
                aSecondRowColNames.addAll(aVariableColNameVector);
            }
        }
        else if(theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isRatioResponse())
        {
            aVariableColNameVector.add("Observed Response");
            aVariableColNameVector.add("Ratio Response");
            aPeakListWiseColumnCount = aVariableColNameVector.size();

            for (int i = 0; i < thePeakList.getNumberOfRawDataFiles(); i++)
            {
                aSecondRowColNames.addAll(aVariableColNameVector);
            }
        }
        else if(aNormalizationTechnique == 101)
        {
            // The internal standard count and IDs come from the differential analysis manager, and
            // the ID array must hold at least that many entries.
            int aNumberOfInternalStandardCount = itsTopFrame.getDifferentialAnalysisManager().getInternalStandardCount(thePeakList);
            
            aVariableColNameVector.add("Observed Response");
            String[] aISIDArr = itsTopFrame.getDifferentialAnalysisManager().getInternalStandardIDArr(theDifferentialAnalysisPCAParameter);
            for(int aISIndex = 0; aISIndex < aNumberOfInternalStandardCount; aISIndex++)
            {
                aVariableColNameVector.add("C.R.( " + aISIDArr[aISIndex] + ")");
                aVariableColNameVector.add("Log2(RE " + aISIDArr[aISIndex] + ")");
                aVariableColNameVector.add("Predicted Amount of analyte(From calibration curve " + aISIDArr[aISIndex] + ")");
            }
            aVariableColNameVector.add("Ratio Response To IS");
            aVariableColNameVector.add("Avg Log2(CR)");
            aPeakListWiseColumnCount = aVariableColNameVector.size();

            for (int i = 0; i < thePeakList.getNumberOfRawDataFiles(); i++)
            {
                aSecondRowColNames.addAll(aVariableColNameVector);
            }
        }

        theHeaderRowColNames[0] = aFirstRowColNames;
        theHeaderRowColNames[1] = aSecondRowColNames;
        
        return aPeakListWiseColumnCount;
    }
    
    /**
     * Writes the response table of the normalized peak list as an HTML table: the two header rows of
     * getResponseTableColNames, then per peak list row its RT, m/z and, per raw data file, the values
     * of that file's column block (empty cells where the file has no peak).
     */
    private void writeResponseTableHTMLReport(File theReportFile, PeakList thePeakList, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) throws FileNotFoundException
    {
        // getResponseTableColNames fills the header rows and returns the block size, which sets
        // both the table width and the value cells per file.
        Vector[] aHeaderRowColNames = new Vector[2];
        int aBlockSize = getResponseTableColNames(aHeaderRowColNames, thePeakList, theDifferentialAnalysisPCAParameter);
        int aNormalizationTechnique = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique();
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(theReportFile.getAbsolutePath());
        StringBuffer aDocument = aHTMLHelper.getDocument();
        // The width is 2 plus block size times the file count; for example a block of 3 with four
        // files gives 14 columns.
        aDocument.append(aHTMLHelper.createTable(2 + aBlockSize * thePeakList.getNumberOfRawDataFiles(), HTMLHelper.ALIGN_TABLE_TO_CENTER, 100));
        aDocument.append(aHTMLHelper.startRow());
        // RT and m/z headers span one column each, and each file name spans its block.
        for (int i = 0; i < aHeaderRowColNames[0].size(); i++)
            aDocument.append(aHTMLHelper.addCell(aHeaderRowColNames[0].get(i).toString(), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, i < 2 ? 1 : aBlockSize));
        aDocument.append(aHTMLHelper.endRow());
        aDocument.append(aHTMLHelper.startRow());
        // The second header row starts with a blank cell spanning the RT and m/z columns.
        aDocument.append(aHTMLHelper.addCell("", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 2));
        for (Object aColName : aHeaderRowColNames[1])
            aDocument.append(aHTMLHelper.addCell(aColName.toString(), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 1));
        aDocument.append(aHTMLHelper.endRow());
        for (int aRowIndex = 0; aRowIndex < thePeakList.getNumberOfRows(); aRowIndex++)
        {
            PeakListRow aPeakListRow = thePeakList.getRow(aRowIndex);
            aDocument.append(aHTMLHelper.startRow());
            aDocument.append(aHTMLHelper.addCell(aDecimalFormat.format(aPeakListRow.getAverageRT()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 1));
            aDocument.append(aHTMLHelper.addCell(aDecimalFormat.format(aPeakListRow.getAverageMZ()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 1));
            for (int i = 0; i < thePeakList.getNumberOfRawDataFiles(); i++)
            {
                // A file without a peak in this row, or a peak without normalization info, gets a
                // block of empty cells.
                ChromatographicPeak aPeak = aPeakListRow.getPeak(thePeakList.getRawDataFile(i));
                NormalizationResultInfo aInfo = aPeak == null ? null : aPeak.getNormalizationResultInfo();
                List<Double> aValues = new ArrayList<Double>();
                if (aInfo != null)
                {
                    // Values are collected in the same order as the second-row labels.
                    aValues.add(aInfo.getObservedResponse());
                    if (aNormalizationTechnique == 102 || aNormalizationTechnique == 103 || aNormalizationTechnique == 104)
                    {
                        aValues.add(aInfo.getNormalizedResponse());
                        aValues.add(aInfo.getLogNormalizedResponse());
                    }
                    else if (theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isRatioResponse())
                        aValues.add(aInfo.getNormalizedResponse());
                    else if (aNormalizationTechnique == 101)
                    {
                        // Per internal standard: corrected response, log2 RE and predicted amount;
                        // then the ratio to the internal standard and the average log2 RE.
                        if (aInfo.getPCANormalizationInternalStandardResultDataArr() != null)
                            for (PCANormalizationInternalStandardResultData aISData : aInfo.getPCANormalizationInternalStandardResultDataArr())
                            {
                                aValues.add(aISData.getCorrectedResponse());
                                aValues.add(aISData.getLog2RE());
                                aValues.add(aISData.getPredictedAmount());
                            }
                        aValues.add(aInfo.getRatioResponseToInternalStandard());
                        aValues.add(aInfo.getISAverageLog2RE());
                    }
                }
                // Each file gets exactly the block size in cells: extra values are dropped and
                // missing ones left blank.
                for (int j = 0; j < aBlockSize; j++)
                    aDocument.append(aHTMLHelper.addCell(j < aValues.size() ? aDecimalFormat.format(aValues.get(j)) : "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 1));
            }
            aDocument.append(aHTMLHelper.endRow());
        }
        aDocument.append(aHTMLHelper.setTableEnd());
        // endDocument closes the markup, then PrintWriter writes the buffer; PrintWriter throws
        // FileNotFoundException when the file cannot be opened, which the worker reports as
        // FILE_IS_OPEN.
        aHTMLHelper.endDocument();
        java.io.PrintWriter aWriter = new java.io.PrintWriter(theReportFile);
        aWriter.write(aDocument.toString());
        aWriter.close();
    }

    /**
     * Worker for exportNormalizationResults: writes the table, finishes the progress dialog, shows
     * the success message and opens the report.
     */
    private class GenerateResponseTableHTMLReportPrgBarClass implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private File itsReportFile;
        private PeakList itsPeakList;
        private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
        
        public GenerateResponseTableHTMLReportPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, File theReportFile, PeakList thePeakList, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
        {
            this.itsSMProgressBarDlg = theSMProgressBarDlg;
            this.itsReportFile = theReportFile;
            this.itsPeakList = thePeakList;
            this.itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
        }
        
        @Override
        public void run()
        {
            try
            {
                writeResponseTableHTMLReport(itsReportFile, itsPeakList, itsDifferentialAnalysisPCAParameter);
                this.setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
                SiteLauncher.displaySite(itsReportFile.getAbsolutePath());
                System.gc();
            }
            catch(FileNotFoundException theEx)
            {
                this.setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
                theEx.printStackTrace();
            }
        }
        
        private void setProgressBarProperties()
        {
            this.itsSMProgressBarDlg.setProgressBarFinite();
            this.itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            this.itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if(this.itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                this.itsSMProgressBarDlg.dispose();
            }
        }
    }
	
	/**
	 * Writes the peak list search results as an HTML report with a header table and one row per metabolite.
	 */
	private boolean writePeakListSearchResultsHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam,
			File theHTMLReportFile, Vector[] theHeaderRowColNamesVec, int theMetaboliteOptionsColumnCount,
			int thePeakListOptionsColumnCount, Vector theCustomizedDataVector, PeakList thePeakListObj, 
			int theSampleOptionsColumnCount, int thePeakListCount, int theSampleCount) {
		
		if (!theHTMLReportFile.exists())
			theHTMLReportFile = new File(theHTMLReportFile.toString());

		// The image folder is the report path without its extension and is created only when
		// structures are chosen.
		String aHTMLFolderPath = theHTMLReportFile.getPath().substring(0, theHTMLReportFile.getPath().lastIndexOf('.'));
		int aPeakListProfileNo = -1;

		HTMLHelper aHTMLHelper = new HTMLHelper();

		aHTMLHelper.createDocument(theHTMLReportFile.toString());

		StringBuffer aDocument = aHTMLHelper.getDocument();

		try {
			File aHTMLFolder = new File(aHTMLFolderPath);
			
			if (theGenerateReportPeakListParam.getMetaboliteStructure() && !aHTMLFolder.exists()) {				
				aHTMLFolder.mkdirs();
			}
			
			StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
			String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);

			StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			StringBuffer aFileNameHeaderTbl = null;
			
			aInfoTable.append(aCell);
			aInfoTable.append(aHTMLHelper.endRow());
			aInfoTable.append(aHTMLHelper.setTableEnd());
			aDocument.append(aInfoTable);

			
			Color aCellHeaderColor = new Color(0, 255, 255);
			
			// Table width is the metabolite option columns, plus the option columns per peak list,
			// plus the option columns per sample.
			aInfoTable = aHTMLHelper.createTable(theMetaboliteOptionsColumnCount
																+ (thePeakListCount * thePeakListOptionsColumnCount)
																+ (theSampleCount * theSampleOptionsColumnCount),
																HTMLHelper.ALIGN_TABLE_TO_CENTER, 
																100);
			aInfoTable.append(aHTMLHelper.startRow());

			// In the first header row metabolite columns span two rows, peak list names span the
			// peak list option count and sample names the sample option count; later header rows
			// hold the sub-labels.
			for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
				Vector aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];

				aFileNameHeaderTbl = aHTMLHelper.createTable(1,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

				if (aHeaderRowIndex == 0) {
					for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {

						if ((aColIndex >= theMetaboliteOptionsColumnCount)
								&& (aColIndex < theMetaboliteOptionsColumnCount + thePeakListCount)) {

							aCell = aHTMLHelper.addCell((String) aHeaderRow.get(aColIndex), true, 
									HTMLHelper.ALIGN_TABLE_TO_CENTER,
									thePeakListOptionsColumnCount, 80, aCellHeaderColor);
						} else if (aColIndex >= theMetaboliteOptionsColumnCount + thePeakListCount) {
							
							aCell = aHTMLHelper.addCell((String) aHeaderRow.get(aColIndex), true, 
									HTMLHelper.ALIGN_TABLE_TO_CENTER,
									theSampleOptionsColumnCount, 100, aCellHeaderColor);
						} else {
							aCell = aHTMLHelper.addCellWithRowSpan((String) aHeaderRow.get(aColIndex), true, 
									HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0, 2, 80, aCellHeaderColor);
						}
						aInfoTable.append(aCell);
					}

					aInfoTable.append(aHTMLHelper.endRow());
				} else {
					aInfoTable.append(aHTMLHelper.startRow());

					for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
						
						aCell = aHTMLHelper.addCell((String) aHeaderRow.get(aColIndex), true, 
								HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					aInfoTable.append(aHTMLHelper.endRow());
				}
			}

			aInfoTable.append(aHTMLHelper.startRow());
			int aRowCount = 0;
			// One row per entry; metabolite fields sit at fixed positions 0 to 19, and later
			// positions depend on the peak list type.
			for (int i = 0; i < theCustomizedDataVector.size(); i++) {
				aRowCount++;
				Vector aVector = (Vector) theCustomizedDataVector.get(i);	
				
				if(theGenerateReportPeakListParam.getCorrectedRT()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getAverageMBYZ()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getChargeState()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(2).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getIsotopeLable()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(3).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getAdduct()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(4).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				// Column 5 is written whether or not structures are chosen.
				if(theGenerateReportPeakListParam.getMetaboliteStructure()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}else{
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getChemicalComposition()){
			
					String aDataCell = "";
					if(aVector.get(6)!=null){
					aDataCell = aHTMLHelper.addCell(aVector.get(6)+"", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					}else{
						aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0,aCellHeaderColor);
					}
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getDeltaMass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(7).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getScore()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(8).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getMetaboliteClass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(9).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getAbbreviation()){
					String aDataCell = "";
					
					String aCommonNameString=aVector.get(10).toString();
					String aCommonNameTempStr=new String(aCommonNameString);//10
					StringReader aCommonNameStrReader=new StringReader(aCommonNameTempStr);
					String aaCommonNameStrReaderEl=null;
					try{
					ArrayList <String> list = new ArrayList <String>();
					list.add(aCommonNameTempStr);
					for (int z = 0; z < list.size(); z++) {
						aDataCell = aHTMLHelper.addCell(list.get(z)+"", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0,aCellHeaderColor);
					}
					}
					catch(Exception theEx){
						theEx.printStackTrace();
					}
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isPatternScore()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(11).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isKingdom()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(12).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isSuperClass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(13).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isSubClass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(14).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isInstrument()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(15).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isInstrumentType()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(16).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isIonization()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(17).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.isCollisionEnergy()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(18).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getCAS_Registry_Number()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(19).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getMatchedIons()){
					String aDataCell = "";
					// PeakListType rows hold the p-value at 20, the max fold at 21 and matched
					// ions at 22; other types hold matched ions at 20.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
						aDataCell = aHTMLHelper.addCell(aVector.get(22).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					}else{
						aDataCell = aHTMLHelper.addCell(aVector.get(20).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0,aCellHeaderColor);
					}
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				{
				if(theGenerateReportPeakListParam.isMaxFoldChange()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(21).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
								
				if(theGenerateReportPeakListParam.isPValue()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(20).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				}
				
				int aDifference=0;
				
				for(int k=0 ;k<thePeakListObj.getNumberOfRawDataFiles(); k++)
				{
					aDifference=0;
					// Each raw data file occupies 9 columns for the peak list type, otherwise 8
					if(k>0){
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
					aDifference=9*k;
					}
					else{
						aDifference=8*k;
					}
					}			
					LCMSRawDataFile dataFile = thePeakListObj.getRawDataFile(k);
					// Only files named in the selected peak list names are written. Their fields
					// start at 23 for PeakListType, otherwise 21, plus the block offset; for
					// example the third file, k 2, starts at 41 or 37.
					if(theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())){
						
						if(theGenerateReportPeakListParam.getCompoundID()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(23+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(21+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getObservedRT()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(24+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(22+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getObservedMBYZ()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								aDataCell = aHTMLHelper.addCell(aVector.get(25+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
										0,aCellHeaderColor);
								}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(23+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
								}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getIntensity()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(26+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(24+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getArea()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(27+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(25+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getNoOfHits()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(28+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(26+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getNoOfMSMSDataFiles()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(29+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(27+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getMSMSScanNumber()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(30+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(28+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
						{
							if(theGenerateReportPeakListParam.isNormalizedResponse()){									
								String aDataCell = "";
								aDataCell = aHTMLHelper.addCell(aVector.get(31+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
										0,aCellHeaderColor);
								aInfoTable.append(aDataCell);						
							}
						}
					}
				}
		
				if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				{
					if(theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() || theGenerateReportPeakListParam.isAvgResponseOfSample()){
						// Sample columns start after the metabolite columns and 9 columns per raw data file
						int ax=22;
						// Sample columns start at 22 plus 9 per raw data file plus 1, and each
						// later sample adds the option count; for example 2 files and 2 options
						// give 41 and then 43.
						int noOfColsOfFiles=	ax+(thePeakListObj.getRawDataFiles().length*9)+1;
						for(int sampleNo=0;sampleNo<theSampleCount;sampleNo++){
							String aDataCell = "";
							if(sampleNo>0){
								noOfColsOfFiles+=theSampleOptionsColumnCount;
							}
							for(int sampleDetailNo=0;sampleDetailNo<theSampleOptionsColumnCount;sampleDetailNo++){
								aDataCell = aHTMLHelper.addCell(aVector.get(noOfColsOfFiles+sampleDetailNo).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
										0,aCellHeaderColor);
										aInfoTable.append(aDataCell);			
							}
						}	
					}
				}

				aInfoTable.append(aHTMLHelper.endRow());
			}

			aDocument.append(aInfoTable);

			aDocument.append("");

			// The footer shows the number of data rows written.
			aCell = aHTMLHelper.addCell(
					MenuBundle.getValue("TOTAL_REPORTED_METABOLITES_GENERATE_REPORT_LABEL") + aRowCount, true,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);
			
			aInfoTable = aHTMLHelper.createFormattedTable(2,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			aInfoTable.append(aCell);
			aDocument.append(aInfoTable);

			String aDestinationFileName = "";

			aDestinationFileName = aHTMLHelper.endDocument();

			aDocument = aHTMLHelper.getDocument();

			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
			// Returns true once the file is written, or false when any exception occurred.
			return true;

		} catch (Exception theException) {
			theException.printStackTrace();
			return false;
		}
	}

}
