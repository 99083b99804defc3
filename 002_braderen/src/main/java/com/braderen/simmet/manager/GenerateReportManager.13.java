package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.ExportPCAPlotAndDataParam;
import com.braderen.simmet.gui.PCALoadingPlotAndResponseCurvePanel;
import com.braderen.simmet.gui.PCAPlotAndDataExportDlg;
import com.braderen.simmet.gui.PCAScorePlotAndResponseCurvePanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Builds HTML reports of the differential analysis: the PCA plots and data, and the normalization
 * response table. Both run their work on a separate thread behind an SMProgressBarDlg.
 */
public class GenerateReportManager extends AbstractManager
{
    /**The top frame. */
    private TopFrame itsTopFrame;
    private String itsSelFileName;
    
    /**
     * Opens the PCA export dialog, seeded with the last saved settings. On confirmation it saves
     * the settings again, creates the report and image folders, writes the chosen chart images,
     * then builds the HTML report on a worker thread.
     */
    public void exportPCAPlotAndData()
    {
        try
        {
            PCAScorePlotAndResponseCurvePanel aPCAScorePlotAndResponseCurvePanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel().getPCAScorePlotAndResponseCurvePanel();
            PCALoadingPlotAndResponseCurvePanel aPCALoadingPlotAndResponseCurvePanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPlotsPanel().getPCALoadingPlotAndResponseCurvePanel();
            
            boolean isScorePlotEllipseIsAvailable = aPCAScorePlotAndResponseCurvePanel.isHotellingEllipseIsCreated();
            Map aPlottedPeaklist_ID_And_Type_Map = aPCAScorePlotAndResponseCurvePanel.getPlottedPeaklist_ID_And_Type_Map();
            boolean isLoadingPlotEllipseIsAvailable = aPCALoadingPlotAndResponseCurvePanel.isCorrelationEllipseIsCreated();
            Map aPlottedMByZ_RowIndex_And_Type_Map = aPCALoadingPlotAndResponseCurvePanel.getPlottedMByZ_RowIndex_And_Type_Map();
            
            
            String aPCADataFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") +
                                        MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +
                                        FileBundle.getValue("EXPORT_PCA_PLOT_AND_DATA_FILE");
            
            // The stored parameters may be null, and the null is passed to the dialog as it
            // stands.
            ExportPCAPlotAndDataParam aExportPCAPlotAndDataParam = (ExportPCAPlotAndDataParam) readObjectFromFile(aPCADataFilePath);
            
            if(aExportPCAPlotAndDataParam != null)
            {
                /*Updating selections done in Plots only, 
                 * if used has added some profile or deleted them 
                 * and read object has the older selections*/
                
                //Updating Peaklist Selection
                Set aSelectedPeaklistIDSet = new HashSet();                
                // Stored selections are replaced with the keys of what is plotted now, so profiles
                // added or removed since the last export are reflected.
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
            int aOption = aExportPCAPlotAndDataDlg.showDlg();
            
            // Only option 0 goes on to export; any other result leaves the stored settings
            // untouched.
            if(aOption == 0)
            {
                aExportPCAPlotAndDataParam = aExportPCAPlotAndDataDlg.getExportPCAPlotAndDataParam();
                // Saved before exporting, so the next dialog reopens with these choices even if
                // the export then fails.
                writeObjectToFile(aExportPCAPlotAndDataParam, aPCADataFilePath);
                
                String aExportFilePath = aExportPCAPlotAndDataParam.getFilePath();
                // Keeps the trailing separator, e.g. "/home/u/out/pca.html" gives "/home/u/out/".
                String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
                File aExportFolder = new File(aExportFolderPath);
                File aReportFile = new File(aExportFilePath);
                if(!aExportFolder.exists())
                {
                    aExportFolder.mkdirs();
                }
                
                // Images go in a folder named after the report without its extension, e.g.
                // "/home/u/out/pca". A path with no dot makes substring(0, -1) throw, which the
                // catch below only prints.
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
                // The worker is started before the progress dialog is shown, because it is the
                // worker that switches that dialog to its completed state.
                Thread aProcessThread = new Thread(aGeneratePCADataHTMLReportPrgBarClass);
                aProcessThread.start();
                // The close button is disabled so the dialog cannot be dismissed while the report
                // is being generated.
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
     * Asks for a target file, then generates the normalization response table report for the peak
     * list shown in the PCA data analysis panel. Cancel returns without doing anything.
     */
    public void exportNormalizationResults()
    {
        ////Opens a dialog to select the location where the file is to be exported
        if(this.browseFile() == -1)
        {
            //Cancel is pressed
            return;
        }
        // browseFile strips the extension, so the DOT_HTML suffix is added again here. For
        // example, "report" becomes "report" plus the suffix, and "report.txt" keeps ".txt" in
        // front of it.
        if(!this.itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML")))
        {
            this.itsSelFileName = this.itsSelFileName + MenuBundle.getValue("DOT_HTML");
        }
        int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
        
        LCMSTable aPeakListTable = (LCMSTable)TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable();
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
        // The start path repeats OUTPUT_FOLDER_NAME as both folder and file name, so the chooser
        // opens inside that folder with that name suggested.
        String aPath = "";
        aPath = System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        PFileChooser aNewFileChooser = new PFileChooser();
        aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);

        int aOption = aNewFileChooser.showSaveDialog(itsTopFrame);
        if(aOption == JFileChooser.APPROVE_OPTION)
        {
            String aFileChooserStr = aNewFileChooser.getSelectedFile().toString();
            if(!aFileChooserStr.endsWith(MenuBundle.getValue("DOT_HTML")))
            {
                aFileChooserStr = aFileChooserStr + MenuBundle.getValue("DOT_HTML");
            }
            // The suffix is added first and everything from the last dot is then cut. A chosen
            // "a.b" plus the suffix is cut back to a name ending before the suffix's own dot, if
            // the suffix has one.
            if(aFileChooserStr.contains("."))
            {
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
     * Fills theHeaderRowColNames[0] and [1], so the array needs at least two slots. Row 0 is RT,
     * m/z and one name per raw data file. Row 1 repeats the same block of variable names once per
     * raw data file. Returns the size of that block.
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
        
        // Techniques 102 to 104 are checked before the ratio flag, and the ratio flag before 101.
        // Any other combination leaves row 1 empty and returns 0.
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
            int aNumberOfInternalStandardCount = itsTopFrame.getDifferentialAnalysisManager().getInternalStandardCount(thePeakList);
            
            aVariableColNameVector.add("Observed Response");
            String[] aISIDArr = itsTopFrame.getDifferentialAnalysisManager().getInternalStandardIDArr(theDifferentialAnalysisPCAParameter);
            // aISIDArr must hold at least the internal standard count, or indexing throws. With 2
            // internal standards the block is 1 + 2*3 + 2 = 9 columns, so 3 raw files give 27
            // entries in row 1.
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
     * Worker for exportNormalizationResults. It sets the progress dialog to completed, reports the
     * result and opens the report file through SiteLauncher.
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
            // Any other exception is only printed, so the progress dialog is never set to
            // completed and its close button stays disabled.
            try
            {
                this.setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
                SiteLauncher.displaySite(itsReportFile.getAbsolutePath());
                System.gc();
            }
            catch(FileNotFoundException theEx)
            {
                // A FileNotFoundException still completes the dialog first, then shows the
                // FILE_IS_OPEN error instead of opening the report.
                this.setProgressBarProperties();
                JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception theEx)
            {
                theEx.printStackTrace();
            }
        }
        
        /**
         * Turns the progress bar finite, shows the completed message and relabels the button to
         * close. When the dialog's check box is selected, the dialog is disposed right away.
         */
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
}
