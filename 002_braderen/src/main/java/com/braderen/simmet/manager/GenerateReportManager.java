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

/**
 * This manager writes the HTML reports for MS search results, highlighted results and PCA data,
 * and prepares the per-profile data for HTP reports. The report file name and image base path are
 * kept in fields that are overwritten by each report, including from the PCA worker thread.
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

        // The -1 is always overwritten by one of the two branches below.
        int aProfileNumber = -1;

        // The node type is checked on itsTopFrame's project tree, but the profile number is read
        // from TopFrame.ACTIVE_FRAME in both branches.
        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
        }
        else
        {
            aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
        }

        boolean isRetentionDriftTimeAvailable = false;

        List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager()
                .getProfileModule()).getProfileTypeInfoList(aProfileNumber);

        // Retention drift time columns are used only when the first profile type entry is 4 and
        // the second equals the MSE file filter name.
        if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4
                && aProfileTypeInfoList.get(1).equals(
                        MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
        {
            isRetentionDriftTimeAvailable = true;
        }

        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle
                        .getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
        aSMProgressBarDlg.disableStopOrCloseButton();

        GenerateReportMSDataResultsThread aGenerateReportMSDataResultsThread = new GenerateReportMSDataResultsThread(
                aSMProgressBarDlg, aProfileNumber, isRetentionDriftTimeAvailable);

        // The worker is started before the progress dialog is shown, so the report dialog is
        // prepared while the progress dialog is up. Its stop/close button is disabled, so this
        // step cannot be cancelled.
        Thread aProcessThread = new Thread(aGenerateReportMSDataResultsThread);
        aProcessThread.start();

        aSMProgressBarDlg.showSMProgressBarDlg();

        // The results dialog is taken from the worker only after showSMProgressBarDlg returns.
        GenerateReportMSDataResultsDlg aGenerateReportMSDataResultsDlg = aGenerateReportMSDataResultsThread
                .getGenerateReportMSDataResultsDlg();

        int aOption = aGenerateReportMSDataResultsDlg.showDlg();
        File aReportFile = null;

        if (aOption == JOptionPane.OK_OPTION)
        {
            itsSelFileName = aGenerateReportMSDataResultsDlg.getReportFilePath();

            // The suffix is added only when missing, so "my.report" becomes "my.report.html".
            if (!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
            {
                itsSelFileName = itsSelFileName + MenuBundle.getValue("DOT_HTML");
            }

            if (itsSelFileName.contains("."))
            {
                // The base path drops only the last extension: "my.report.html" gives "my.report",
                // and the report images are named from it.
                itsImgFilePath = itsSelFileName.substring(0, itsSelFileName.lastIndexOf("."));
            }
            else
            {
                itsImgFilePath = itsSelFileName;
            }

            GenerateReportParam aGenerateReportParam = aGenerateReportMSDataResultsDlg
                    .getGenerateReportParam();

            boolean aIsImageToBeCreated = aGenerateReportParam.getMetaboliteStructure();

            boolean aIsSpectrumToBeCreated = aGenerateReportParam.getMassSpectrum();

            // generating the report .
            ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath,
                    itsTopFrame, aGenerateReportMSDataResultsDlg.getSelectedMetaboliteNoSet(),
                    aGenerateReportMSDataResultsDlg.getSelectedRowNoMetaboliteNoMap(),
                    aIsImageToBeCreated, aIsSpectrumToBeCreated, true);

            // When generateReport returns false, no HTML or parameter file is written and no
            // message is shown.
            boolean isReoprtToBeGenerated = aReportMetabolites.generateReport();

            try
            {
                if (isReoprtToBeGenerated)
                {
                    // creating the file object for the html report.
                    aReportFile = new File(itsSelFileName);

                    // The same selected row map is passed here as to ReportMSAnnotation, so the
                    // row numbers in the HTML match the generated annotations.
                    writeMSHTMLImageReport(aReportFile, isRetentionDriftTimeAvailable,
                            aGenerateReportMSDataResultsDlg.getTableModel().getDataVector(),
                            aGenerateReportMSDataResultsDlg.getSelectedRowNoMetaboliteNoMap(),
                            aGenerateReportParam);

                    // The parameters are saved only after the HTML is written. An exception while
                    // writing skips saving them and the success message.
                    writeObjectToFile(aGenerateReportParam, getMSDataFilePath());

                    JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                    SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                }
                System.gc();

            } catch (Exception theEx)
            {
                // Failures after OK are only printed, and the user gets no message.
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
                // Score rows are sorted on column 11 and loading rows on column 13 before writing,
                // so the report tables follow that order.
                Vector aScoreTableDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME
                        .getScoreDataVector(), 11);

                boolean isToPrepareDataForExportPCAPeaklist = false;
                Vector aLoadingTableDataVector = Utility.sortRowDataVector(
                        TopFrame.ACTIVE_FRAME
                                .getLoadingDataVector(isToPrepareDataForExportPCAPeaklist), 13);

                // This worker thread writes the outer fields itsSelFileName and itsImgFilePath.
                // The suffixed name only feeds itsImgFilePath, while the report itself is written
                // to itsReportFile as given.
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

                writePCA_HTMLImageReport(itsReportFile, itsExportPCAPlotAndDataParam,
                        aScoreTableDataVector, aLoadingTableDataVector, itsPlottedPeaklist_ID_And_Type_Map,
                        itsPlottedMByZ_RowIndex_And_Type_Map, itsIsScorePlotEllipseIsAvailable,
                        itsIsLoadingPlotEllipseIsAvailable);

                // The progress dialog is switched to its completed state before the success
                // message, and also when the file cannot be opened.
                setProgressBarProperties();

                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE,
                        JOptionPane.INFORMATION_MESSAGE);

                SiteLauncher.displaySite(itsReportFile.getAbsolutePath());

                System.gc();

            } catch (FileNotFoundException theEx)
            {
                // A FileNotFoundException is reported to the user as the file being open.
                setProgressBarProperties();

                JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } catch (Exception theEx)
            {
                // Other exceptions are only printed, and the progress dialog is left in its
                // running state.
                theEx.printStackTrace();
            }
        }

        /**
         * Setting the property of the progress bar
         */
        private void setProgressBarProperties()
        {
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

        itsResultVector = theResultVector;

        itsDataVector = theDataVector;

        itsSelRowMap = new LinkedHashMap();

        Set aMetaboliteNoSet = new HashSet();

        // The loop runs over the size of theResultVector but reads rows from theDataVector, so the
        // data vector must hold at least that many rows. Column 0 of each row must be a Boolean
        // check flag, and column 5 holds the metabolite number.
        int aSize = theResultVector.size();

        for (int i = 0; i < aSize; i++)
        {
            Vector aRowDataVector = (Vector) itsDataVector.get(i);

            if (((Boolean) aRowDataVector.get(0)).booleanValue())
            {
                // The map keys are row indexes, kept in row order by the LinkedHashMap. The set
                // drops repeats, so checked rows 0 and 2 that both carry metabolite 17 give the
                // map {0=17, 2=17} and the set {17}.
                itsSelRowMap.put(new Integer(i), aRowDataVector.get(5));
                aMetaboliteNoSet.add(aRowDataVector.get(5));
            }

        }

        itsExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;

        boolean aIsImageToBeCreated = itsExportMSDataHighlightedResultsParam
                .getMetaboliteStructure();

        // Spectra are never created for the highlighted results report.
        boolean aIsSpectrumToBeCreated = false;

        // generating the report .

        ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath, itsTopFrame,
                aMetaboliteNoSet, itsSelRowMap, aIsImageToBeCreated, aIsSpectrumToBeCreated, true);
        // true - for passing flag for report annotation

        boolean isReoprtToBeGenerated = aReportMetabolites.generateReport();

        try
        {
            // When generateReport returns false, neither the HTML nor the parameter file is
            // written.
            if (isReoprtToBeGenerated)
            {
                // creating the file object for the html report.
                File aReportFile = new File(itsSelFileName);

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

        PeakList aPeakList = null;
        String aPeakListFolderName = "";
        // With this pattern, 0.000123 formats as "0.0001", 2.5 as "2.5" and 3 as "3.0".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        // This block runs once per parent name. It caches a three-element list of [PeakList, type
        // string, folder name] and merges that peak list's MSMS scan map into
        // theAllMSMSScanNoAndProfileNOMap, so later calls for the same parent skip both lookups.
        if (thePeaklist_Type_FolderNameList == null)
        {

            int aPeaklistId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListId(theProfileData.getParentName());

            String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getPeakListType(aPeaklistId);

            thePeaklist_Type_FolderNameList = new ArrayList();

            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getLCMSPeakListObjectForSearchNode(aPeaklistId);

            // The folder name is the profile number found for the trimmed peak list name with type
            // 17, turned into a String.
            aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager()
                    .getProfileModule()).getProfileNoByProfileName(aPeakList.getName().trim(),
                            17)
                    + "";
            thePeaklist_Type_FolderNameList.add(aPeakList);
            thePeaklist_Type_FolderNameList.add(aPeakListParentType);
            thePeaklist_Type_FolderNameList.add(aPeakListFolderName);
            thePeakListProfileNo_PeakList_Map.put(theProfileData.getParentName(),
                    thePeaklist_Type_FolderNameList);

            theAllMSMSScanNoAndProfileNOMap.putAll(itsTopFrame.getMetaboliteManager()
                    .getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(aPeakList.getName()));

        }

        int aMsLevel = theProfileData.getMSLevel();

        // pvalue and max fold of the parent profile, collected once per parent profile number
        if (aMsLevel != 0 && aMsLevel != 1
                && !theProfileNo_PValueAndMxFoldMap.containsKey(theProfileData
                        .getParent_profileno()))
        {
            // This lookup never returns null, because the block above has already stored an entry
            // for this parent name.
            List aTempPeaklist_Type_FolderNameList = (List) thePeakListProfileNo_PeakList_Map
                    .get(theProfileData.getParentName());

            String aPeaklistParentType = (String) aTempPeaklist_Type_FolderNameList.get(1);

            // Only parents of type "PeakListType" get a p-value entry. For other parents nothing
            // is stored, so this check repeats on every call for them.
            if (aPeaklistParentType.equals("PeakListType"))
            {
                PeakList aTempPeakList = (PeakList) aTempPeaklist_Type_FolderNameList.get(0);

                String aTempPeakListFolderName = (String) aTempPeaklist_Type_FolderNameList.get(2);

                ProfileDetails profileDtails = Utility.readLCMSProfileDetails(theProfileData
                        .getParent_profileno(), aTempPeakListFolderName);

                // Both values come from the peak list row at the first row index of the parent
                // profile, so that row index list must not be empty.
                double aPValue = aTempPeakList.getRow(
                        (Integer) profileDtails.getRowIndexList().get(0)).getPValue();

                String aMaxFoldValue = aTempPeakList.getRow(
                        (Integer) profileDtails.getRowIndexList().get(0))
                        .getMaxFoldChangeValue();

                List aList = new ArrayList();

                // A p-value of -1.0 stands for no value and becomes an empty string.
                if (aPValue != -1.0)
                {
                    aList.add(aDecimalFormat.format(new Double(aPValue)).toString());

                }
                else
                {
                    aList.add("");
                }

                // An empty max fold value stays empty. Any other value must parse as a Double
                // before it is reformatted.
                if (!aMaxFoldValue.equals(""))
                {

                    aMaxFoldValue = aDecimalFormat.format(new Double(aMaxFoldValue)).toString();
                }
                aList.add(aMaxFoldValue);
                // The stored list is always [p-value text, max fold text].
                theProfileNo_PValueAndMxFoldMap.put(theProfileData.getParent_profileno(), aList);
            }
        }
        // This returns the cached list for the parent name, not the list the caller passed in.
        return thePeaklist_Type_FolderNameList;
    }

}
