package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.drawing.gui.ViewChromatogramDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisDlg;
import com.braderen.simmet.gui.LCMSDataAnalysisPeakAlignmentDlg;
import com.braderen.simmet.gui.LCMSPeakDetectionAndPickingDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.ServerInfo;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;
import javax.swing.table.TableRowSorter;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.gui.AddAdductInfoLCMSDataAnalysisDlg;
import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleMassList;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.ExactMassGenerator;
import com.braderen.ms.lcms.peakpicking.control.LocalMaxMassGenerator;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import com.braderen.simmet.data.DefaultParameter;
import java.awt.Cursor;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.simmet.data.ProfileScanDetails;
import java.util.HashMap;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.simmet.utility.PeakListToProfileConverter;
import java.util.Set;
import java.util.TreeMap;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.data.SimpleScan;
import com.braderen.ms.lcms.utility.ScanUtils;
import java.text.DecimalFormat;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.peakalignment.control.RansacAlignment;
import com.braderen.ms.lcms.peakpicking.control.AdductSearch;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.ms.lcms.peakpicking.control.MinimumSearchPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SameRangeProcess;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.gui.AddTemplatePeakDetectionAndPickingDialog;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreProcessingDlg;
import com.braderen.simmet.gui.GenerateReportPeakListDlg;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MSSearchResultsRowData;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.utility.HTMLHelper;
import java.io.StringReader;
import java.util.Collections;
import com.braderen.ms.lcms.utility.PeakSorter;
import com.braderen.simmet.data.MTSData;
import com.braderen.simmet.gui.GapFillingDialog;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import com.braderen.simmet.analysis.PValueDataAnalysis;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.gui.AverageMSMSScanDlg;
import com.braderen.simmet.data.ProjectTreeModel;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simmet.data.AverageProfileInfo;

/**
 * Runs a peak-detection (type 1) or peak-alignment (type 2) analysis. Instances serve as the
 * Runnable for the worker thread started in the search thread group.
 */
public class LCMSDataAnalysisManager implements Runnable{
	/**
	 * Every module used below is reached through this frame, so it must be set before
	 * prepareDataVectorOfLCMSSearchResults runs.
	 */
	protected TopFrame itsTopFrame;


    /* private members and variables */
    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
    
    private SMProgressBarDlg itsSMProgressBarDlg;

    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final String USER_DIR = System.getProperty("user.dir");
 
    /**
     * Instance of lcms module.
     */
    private LCMSModule itsLCMSModule;

    /**
     * Incremented each time matchMSMSProfiles fails with an exception.
     */
    private int itsPeakListMZIndex = 0;
	/**
	 * Type 1 selects the peak detection and picking title. Any other value selects the alignment
	 * title.
	 */
	private int itsLCMSDataAnalysisType;

    private boolean isShowViewChromatogram;

    private boolean itsIsTreeLoadingRequiredAfterStop = false;

    private boolean itsAlignmentProcessStop = false;
    
    
    /**
     * Set to true when a gap-filled peak list is being saved.
     */
    private boolean itsRansacAlignmentProcessSaving;
	/**
	 * Entries are read back as Strings. A non-empty list triggers the error log.
	 */
	private List itsErrorProfileOrPeakList = new ArrayList();

    private int itsResultLoadedProfileCount = 0;
		
	/**
	 * key is Peaklist name and value will be profileNoList of MSMS.
	 */
	private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	
	/**
	 * profileNoList of MSMS.
	 */
	private List<List<Integer>> itsMSMSProfileNoList = null;
	
	/**
	 * store max node value from peaktable
	 */
	private int itsMaxNodeValue = -1;
    
    private long itsTotalScanCount = 0;
	
	//offset of the current peak in the data point file
	private long itsOffset = 0;
    
    private Process itsProcess;
    
   
    
    /**
     * Starts as null and is passed unchanged to deleteLCMSNodeDetails when a gap-filled list is
     * saved.
     */
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
    
    /**
     * Must be set before the gap-filling task runs. Its m/z tolerance sets the matching window for
     * gap filling and de-isotoping.
     */
    private FillGapInfo itsFillGapInfo;

	/**
	 * Maps a source profile number to a list holding its ProfileDetails and its byte count. This
	 * map is only read in fill-gap mode.
	 */
	private Map itsMSMSProfileDetailMap = null;
	
	/*
	 * index for getting name for the peaklist
	 */
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
    
    private boolean isSmoothingPerformedOnRow = false;
    
    private boolean isDialogLaunchedForFirstTime = true;

    public LCMSDataAnalysisManager() {
    }

    public LCMSDataAnalysisManager(TopFrame theTopFrame) {
        itsTopFrame = theTopFrame;
        itsLCMSModule = new LCMSModule();
    }

    /**
     * Type 1 opens peak detection and type 2 opens peak alignment. Any other value only shows the
     * loading dialog and opens neither.
     */
    public void showLCMSDataAnalysisDlg(int theLCMSDataAnalysisType) {
        itsLCMSDataAnalysisType = theLCMSDataAnalysisType;
        SMProgressBarDlg aSMPrgBarDlg = null;
        if (itsLCMSDataAnalysisType == 1) {
            aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle
                    .getValue("LAUNCHING_TITLE"), MSGBundle
                    .getValue("LAUNCHING_LCMS_PEAK_DETECTION_DLG_MSG"));
        } else {
            aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle
                    .getValue("LAUNCHING_TITLE"), MSGBundle
                    .getValue("LAUNCHING_LCMS_PEAK_ALIGNMENT_DLG_MSG"));
        }

        // Peak detection needs mzXML, mzData or Thermo profiles already loaded. Without them it
        // stops before any dialog or thread is created.
        if (theLCMSDataAnalysisType == 1 &&
            !((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).isMZXmlMZDataThermoProfilesLoaded()) {
            JOptionPane.showMessageDialog(itsTopFrame,
                                            MSGBundle.getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"),
                                            PApplication.APP_TITLE,
                                            JOptionPane.ERROR_MESSAGE);
            return;
        }
        Map aProfileNameNumberMap = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule()).getLCMSParentNameProfileNoMap();
        List aPeakListDetailsList = null;
        if ( theLCMSDataAnalysisType == 1){
            if(aProfileNameNumberMap.size() == 0){
                JOptionPane.showMessageDialog(itsTopFrame,
                                            MSGBundle.getValue("NO_MZXML_MZDATA_THERMO_AVAILABLE"),
                                            PApplication.APP_TITLE,
                                            JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            aPeakListDetailsList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getAllPeakListDetails();
            // Alignment needs at least one stored peak list.
            if(aPeakListDetailsList.size() == 0){
                JOptionPane.showMessageDialog(itsTopFrame,
                                              MSGBundle.getValue("PEAK_LIST_NOT_AVAILABLE_MSG"),
                                              PApplication.APP_TITLE,
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

        }
        // The loader thread is started before the progress dialog is shown. The loader is made
        // modal in its constructor, so this call can hold the caller until the loader closes.
        ShowLCMSDataAnalysisDlgPrgBarClass aShowSelectMSProfileDlgPrgBarClass = 
                            new ShowLCMSDataAnalysisDlgPrgBarClass(aSMPrgBarDlg,
                                                                   aProfileNameNumberMap,
                                                                   aPeakListDetailsList);
        Thread aThread = new Thread(aShowSelectMSProfileDlgPrgBarClass);
        aThread.start();
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();
        LCMSDataAnalysisDlg aLCMSDataAnalysisDlg = null;
        LCMSDataAnalysisPeakAlignmentDlg aLCMSDataAnalysisPeakAlignmentDlg = null;
        if (theLCMSDataAnalysisType == 1) {
            // This is null unless the loader's run reached the peak-detection dialog constructor.
            LCMSPeakDetectionAndPickingDialog aLCMSPeakDetectiondialog = aShowSelectMSProfileDlgPrgBarClass.getPeakDetectionDialog();
            // Only a return of 0 starts the analysis. Any other result starts no worker thread.
            if (aLCMSPeakDetectiondialog.showDlg() == 0) {
                int aMaxNodeNo = -1;
                try {
                    // A failure here is only printed. aMaxNodeNo stays -1 and the analysis still
                    // starts.
                    aMaxNodeNo = itsLCMSModule.lastPeakListNo();

                } catch (Exception theException) {
                    theException.printStackTrace();
                }
                // The parameter is stored before start(), so the new thread sees it. Writes made
                // before Thread.start are visible to the started thread.
                itsLCMSDataAnalysisParameter = aLCMSPeakDetectiondialog.getLCMSDataAnalysisParameter();
                aLCMSPeakDetectiondialog.dispose();
                Thread itsSearchThread = new Thread(itsTopFrame
                        .getSearchThreadGroup(), this);
                itsSearchThread.start();
            }

        } else if (itsLCMSDataAnalysisType == 2) {
            aLCMSDataAnalysisPeakAlignmentDlg = aShowSelectMSProfileDlgPrgBarClass.getLCMSDataAnalysisPeakAlignmentDlg();

            itsLCMSDataAnalysisParameter = aLCMSDataAnalysisPeakAlignmentDlg.getLCMSDataAnalysisParameter();
            if (aLCMSDataAnalysisPeakAlignmentDlg.showDlg() == 0) {
                int aMaxNodeNo = -1;
                try {
                    aMaxNodeNo = itsLCMSModule.lastPeakListNo();

                } catch (Exception theException) {
                    theException.printStackTrace();
                }
                // Read again after showDlg, so the values chosen in the dialog replace the ones
                // read before it opened.
                itsLCMSDataAnalysisParameter = aLCMSDataAnalysisPeakAlignmentDlg.getLCMSDataAnalysisParameter();
                aLCMSDataAnalysisPeakAlignmentDlg.dispose();
                Thread itsSearchThread = new Thread(itsTopFrame
                        .getSearchThreadGroup(), this);
                itsSearchThread.start();
            }
        }
        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        aProfileNameNumberMap.clear();
        aPeakListDetailsList=null;
    }

    /**
     * Lists the template folder, asks the server for the largest allowed selection, and then
     * builds the dialog for the chosen analysis type. This runs off the calling thread while the
     * progress dialog is up.
     */
    private class ShowLCMSDataAnalysisDlgPrgBarClass implements Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;

        private LCMSPeakDetectionAndPickingDialog itsLCMSPeakDetectionAndPickingDialog;
        
        private LCMSDataAnalysisPeakAlignmentDlg itsLCMSDataAnalysisPeakAlignmentDlg;

        private Map itsProfileNameNumberMap;
        
        private List itsPeakListDetailsList;
       
        public ShowLCMSDataAnalysisDlgPrgBarClass(SMProgressBarDlg theSMPrgBarDlg, Map theProfileNameNumberMap,
                                            List thePeakListDetailsList) {
            itsSMProgressBarDlg = theSMPrgBarDlg;
            itsSMProgressBarDlg.setModal(true);
            itsProfileNameNumberMap = theProfileNameNumberMap;
            itsPeakListDetailsList = thePeakListDetailsList;
            
        }

        public void run() {

            String aLCMSPeakFolderPath = "";
            int aMaxProfilesOrPeaklistSelectionAllowedCount = -1;
            if (itsLCMSDataAnalysisType == 1) {
                // The templates come from
                // user.dir/TEMPLATES_FOLDER/LCMS_SEARCH_FOLDER/PEAK_DETECTION_PICKING. The folder
                // names are taken from FileBundle.
                aLCMSPeakFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(
                        FILE_SEPARATOR).append(
                        FileBundle.getValue("TEMPLATES_FOLDER")).append(
                        FILE_SEPARATOR).append(
                        FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(
                        FILE_SEPARATOR).append(
                        FileBundle.getValue("PEAK_DETECTION_PICKING")).toString();
           } else {
                aLCMSPeakFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(
                                                        FILE_SEPARATOR).append(
                                                        FileBundle.getValue("TEMPLATES_FOLDER")).append(
                                                        FILE_SEPARATOR).append(
                                                        FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(
                                                        FILE_SEPARATOR).append(
                                                        FileBundle.getValue("PEAK_ALIGNMENT")).toString();
            }
            try{
                URL aMaxProfilesOrPeaklistCountURL = null;
                if (itsLCMSDataAnalysisType == 1) {
                    // 200 is the default limit, kept if the server does not answer with a number.
                    aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                    aMaxProfilesOrPeaklistCountURL = new URL(new StringBuilder(String.valueOf(parseServerConfigFile())).append(
                                                             MSGBundle.getValue("GET_MAX_PROFILES_LCMS_PEAK_DETECTION_COUNT_SERVLET_PATH")).toString());
                }else{
                    aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                    aMaxProfilesOrPeaklistCountURL = new URL(new StringBuilder(String.valueOf(parseServerConfigFile())).append(
                                                             MSGBundle.getValue("GET_MAX_PEAKLISTS_PEAK_ALIGNMENT_COUNT_SERVLET_PATH")).toString());
                }
                HttpURLConnection aConnection = null;
                   
                   // The cast succeeds only if the URL from the server config uses https.
                   // Otherwise the ClassCastException is caught below and the default limit
                   // applies.
                   if(ServerInfo.SECURE_CONNECTION){
                       aConnection = (HttpsURLConnection) aMaxProfilesOrPeaklistCountURL.openConnection();
                       ((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
                   }else{
                      aConnection = (HttpURLConnection) aMaxProfilesOrPeaklistCountURL.openConnection(); 
                   }

                   BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
                   String anInputLine = null;
                   while ((anInputLine = aBufferedReader.readLine()) != null) {
                       // Every line is parsed as a whole integer, and the last line read sets the
                       // limit. For a reply of "150" the user may select up to 150 items. A
                       // non-numeric line throws into the catch below, which puts the limit back
                       // to 200.
                       aMaxProfilesOrPeaklistSelectionAllowedCount = Integer.parseInt(anInputLine);
                   }
                   aBufferedReader.close();
                   if (aConnection != null) {
                       aConnection.disconnect();
                   }  
           }catch (Exception theException) {
                if (itsLCMSDataAnalysisType == 1) {
                    aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                }else{
                    aMaxProfilesOrPeaklistSelectionAllowedCount = 200;
                }
                   theException.printStackTrace();
           }
            List aTemplateNamesList = Utility.getFileNamesList(new File(aLCMSPeakFolderPath));
            if (itsLCMSDataAnalysisType == 1) {
                itsLCMSPeakDetectionAndPickingDialog = new LCMSPeakDetectionAndPickingDialog(
                        itsTopFrame, itsProfileNameNumberMap , itsPeakListDetailsList,
                        aTemplateNamesList, FileBundle.getValue("LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME"),
                                aMaxProfilesOrPeaklistSelectionAllowedCount);
            }else if(itsLCMSDataAnalysisType == 2){
                itsLCMSDataAnalysisPeakAlignmentDlg = new LCMSDataAnalysisPeakAlignmentDlg(itsTopFrame,itsProfileNameNumberMap ,
                                                                      itsLCMSDataAnalysisType ,itsPeakListDetailsList, 
                                                                      aTemplateNamesList, FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE"),
                                                                      aMaxProfilesOrPeaklistSelectionAllowedCount);
            }

           itsSMProgressBarDlg.disableStopOrCloseButton();
           itsSMProgressBarDlg.setProgressBarFinite();
           itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
           itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
           // The progress dialog closes by itself only if its check box is ticked. Otherwise it
           // stays open showing Close until the user dismisses it.
           if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
               itsSMProgressBarDlg.dispose();
           }
            // Only this loader's reference is dropped. The caller still holds the progress dialog
            // it created.
            itsSMProgressBarDlg = null;
        }

        private LCMSPeakDetectionAndPickingDialog getPeakDetectionDialog() {
            return itsLCMSPeakDetectionAndPickingDialog;
        }

        private LCMSDataAnalysisPeakAlignmentDlg getLCMSDataAnalysisPeakAlignmentDlg() {
            return itsLCMSDataAnalysisPeakAlignmentDlg;
        }

    }
        
    /**
     * A parent profile number of 0 means the row comes from the peak list panel. Any other value
     * means the selected row of the profile panel, whose parent peak list is looked up from this
     * number.
     */
    public void showLCMSViewChromatogramDlg(int theParentProfileNumber, int theProfileNumber) {
                     // Cleared so that a value left from an earlier call cannot trigger the
                     // refresh below.
                     isSmoothingPerformedOnRow = false;
                     PeakList aPeakList = null;
                     PeakListRow aPeakListRow = null;
                     int aPeaklistID = -1;
                     int aNewRow = 0;
                     if (theParentProfileNumber == 0) {
                          LCMSTable aPeakListTable = (LCMSTable)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
                          LCMSTableModel itsPeakListTableModel = (LCMSTableModel)aPeakListTable.getModel();
                          // fetching row no.
                          aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
                                     .getLCMSDataAnalysisPeakListPanel().getTable().getSelectedRow());
                          aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
                          // fetching the peak list id
                          aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                                        getPeakListId(itsPeakListTableModel.getPeakList().getName());
                          // fetching the Peak list object
                          aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistID);
                          
                     } else {
                          // get Parent PeakList and selected row from LCMSProile Panel
                          int aSelRowIndex = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel()
                                  .getTable().getSelectedRow();
                          Vector aRowVector = (Vector)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().
                                              getRowDataVector().get(aSelRowIndex);
                          // Column 10 of the profile row holds the row index within the parent
                          // peak list and must be an Integer.
                          aNewRow = ((Integer) aRowVector.get(10)).intValue();
                          int aParentPeakListID =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
                          //PeakList Object
                          aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
                          // Row from Profile panel
                          aPeakListRow = aPeakList.getRow(aNewRow);
                          aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
                     }
                     String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);
                     ViewChromatogramDlg aLCMSViewChromatogramDlg = new ViewChromatogramDlg(MenuBundle
                                                                                    .getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"),
                                                                                    itsTopFrame, aPeakListRow, aPeakListParentType, aPeaklistID,true,
                                                                                    null, false, aNewRow, aPeakList);

                     int aTopFrameWidth =itsTopFrame.getSize().width;
                     int aTopFrameHeight =itsTopFrame.getSize().height;
                     // The dialog is 400 pixels narrower and 125 shorter than the frame. A
                     // 1600x900 frame gives 1200x775.
                     aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400,aTopFrameHeight - 125));
                     
                     // The table is rebuilt only when the dialog returns 1 and smoothing was done
                     // on the row during it.
                     if(aLCMSViewChromatogramDlg.showDlg() == 1 && isSmoothingPerformedOnRow){
                            if (theParentProfileNumber == 0) {
                                 
                                 SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
                                 UpdatePeakListTableModelThread aUpdatePeakListTableModelThread = new UpdatePeakListTableModelThread(
                                                                                                   aSMPrgBarDlg, aPeaklistID, aNewRow);
                                 Thread aProcessThread = new Thread(aUpdatePeakListTableModelThread);
                                 aProcessThread.start();
                                 aSMPrgBarDlg.disableStopOrCloseButton();
                                 aSMPrgBarDlg.showSMProgressBarDlg();

                            } else {
                                 
                                 // The profile number is passed on so the profile panel row can be
                                 // refreshed for that profile.
                                 SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
                                 UpdateLCMSDataAnalysisProfileModelThread aUpdateLCMSDataAnalysisProfileModelThread = new UpdateLCMSDataAnalysisProfileModelThread(
                                                                                                                       aSMPrgBarDlg, aPeaklistID, aNewRow, theProfileNumber);
                                 Thread aProcessThread = new Thread(aUpdateLCMSDataAnalysisProfileModelThread);
                                 aProcessThread.start();
                                 aSMPrgBarDlg.disableStopOrCloseButton();
                                 aSMPrgBarDlg.showSMProgressBarDlg(); 
                            }
                       
                     }
                     
      }  
    
    /**
     * Reloads the peak list after smoothing, installs a new model and sorter on the peak list
     * table, and restores the selected row. It runs on its own thread while a progress dialog is
     * shown.
     */
    private class UpdatePeakListTableModelThread implements Runnable{
         
         private SMProgressBarDlg itsSMProgressBarDlg;
         private int itsPeakListID;
         private int itsSelectedRowIndex;
          
         public UpdatePeakListTableModelThread(SMProgressBarDlg theSMProgressBarDlg, int thePeakListID,
                                               int theSelectedRowIndex ) {
              itsSMProgressBarDlg = theSMProgressBarDlg;
              itsPeakListID = thePeakListID;
              itsSelectedRowIndex = theSelectedRowIndex;
         }
          
         public void run(){
              execute();
          }
          
         private void  execute(){
            // reload the peak list and rebuild the table model
               PeakList aUpdatedPeakListObject = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                                       getLCMSPeakListObjectForSearchNode(itsPeakListID); 
               LCMSTableModel aPeaklistTableModel = new LCMSTableModel(aUpdatedPeakListObject,0);
               //set Peaklist in Tablemodel
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
               // A new sorter is made for the new model. A sorter built for the previous model
               // would not index this one.
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter(aPeaklistTableModel));
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setModel(aPeaklistTableModel);
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().setUpdatedPeakList(aUpdatedPeakListObject);
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().setPeakListTable(
                                            TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable());
               // Fired after the model is installed on both tables, so both redraw from the
               // reloaded data.
               aPeaklistTableModel.fireTableDataChanged();
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().repaint();
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getPeakListTable().revalidate();
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().repaint();
               //setting the selection
               TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().setRowSelectionInterval(itsSelectedRowIndex, itsSelectedRowIndex);
               itsSMProgressBarDlg.setProgressBarFinite();
               itsSMProgressBarDlg.setMessage("Completed");
               itsSMProgressBarDlg.setButtonTitle("Close");
               if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                   itsSMProgressBarDlg.dispose();
               }
          }
     }

	private class UpdateLCMSDataAnalysisProfileModelThread implements Runnable
	{
		private SMProgressBarDlg itsSMProgressBarDlg;
		private int itsPeakListID, itsSelectedRowIndex, itsProfileNumber;
		public UpdateLCMSDataAnalysisProfileModelThread(SMProgressBarDlg theSMProgressBarDlg, int thePeakListID, int theSelectedRowIndex, int theProfileNumber)
		{
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsPeakListID = thePeakListID;
			itsSelectedRowIndex = theSelectedRowIndex;
			itsProfileNumber = theProfileNumber;
		}

		@Override
		public void run() {
			execute();
		}

		private void execute()
		{
			List aUpdatedIntensityList = new ArrayList();
			PeakList aUpdatedPeakListObject = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(itsPeakListID);
			PeakListRow aPeakListRow = aUpdatedPeakListObject.getRow(itsSelectedRowIndex);
			// Null peaks are skipped, so the list can be shorter than the row's peaks. Table row i
			// then takes the i-th non-null height, not the peak at position i.
			for(ChromatographicPeak aPeaks : aPeakListRow.getPeaks())
				if(aPeaks!=null)
					aUpdatedIntensityList.add(aPeaks.getHeight());

			// set the updated intensity List in ProfileDetails object and update the ProfileDetails object in the profile module.
			ProfileDetails aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(itsProfileNumber);
			aProfileDetails.setIntensityList(aUpdatedIntensityList);
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).updateProfileDetailsObject(itsProfileNumber, aProfileDetails);

			// update the profile panels table model.
			for(int i=0; i<aUpdatedIntensityList.size(); i++)
				TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getModel().setValueAt(new Double(aUpdatedIntensityList.get(i).toString()), i, 5);
			itsSMProgressBarDlg.setProgressBarFinite();			
			itsSMProgressBarDlg.setMessage("Completed");
			itsSMProgressBarDlg.setButtonTitle("Close");
			// The dialog closes itself only when the checkbox is selected. Otherwise it stays open
			// with a Close button.
			if(itsSMProgressBarDlg.getIsCheckBoxSelected())
				itsSMProgressBarDlg.dispose();
		}

	}

	public void showLCMSViewOverlayDlg(int theParentProfileNumber, int theProfileNumber)
	{
		int aNewRow = 0;
		PeakListRow aPeakListRow = null;
		ChromatographicPeak [] aPeaks = null;		
		int aPeaklistID = -1;
		String aPeakListParentType = null;
		ViewChromatogramDlg aLCMSViewChromatogramDlg = null;
		boolean isToDrawOverlayChromatogram = true;

		// Profile number 0 means there is no parent, and nothing is shown.
		if(theParentProfileNumber != 0)
		{
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNumber);
			PeakList aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);					
			
			int aRowCount = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfilePanel().getTable().getRowCount();
			aPeaks = new ChromatographicPeak[aRowCount];

			aPeaklistID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aPeakList.getName());
			aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistID);

			// After the loop, aPeakListRow and aNewRow hold the last table row's values, and those
			// are what the dialog receives.
			for(int aRowIndex = 0;aRowIndex < aRowCount; aRowIndex++)
			{
				Vector aRowVector = (Vector)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisProfileModel().getRowDataVector().get(aRowIndex);
				// Column 10 of the row vector holds the peak list row index and must be an
				// Integer.
				aNewRow = (Integer)aRowVector.get(10);
				aPeakListRow = aPeakList.getRow(aNewRow);
				// Only the peak from the first raw data file of the parent peak list is used.
				aPeaks[aRowIndex] = aPeakListRow.getPeak(aPeakList.getRawDataFile(0));
			}

			// Create the ViewChromatogramDlg.
			aLCMSViewChromatogramDlg = new ViewChromatogramDlg(MenuBundle.getValue("LCMS_OVERLAY_VIEW_DLG_TITLE"), itsTopFrame, aPeakListRow, aPeakListParentType, aPeaklistID, true, aPeaks, isToDrawOverlayChromatogram, aNewRow, aPeakList);
			int aTopFrameWidth = itsTopFrame.getSize().width;
			int aTopFrameHeight = itsTopFrame.getSize().height;
			// The dialog is 400 px narrower and 125 px shorter than the frame. For example, a
			// 1600x900 frame gives a 1200x775 dialog.
			aLCMSViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth-400, aTopFrameHeight-125));
			aLCMSViewChromatogramDlg.showDlg();
		}
	}

	/**
	 * display the Add adduct information dialog.
	 * @param theLCMSDataAnalysisParameter reference object to LCMSDataAnalysisParameter
	 * @param thePeakDetectionAndPickingParameters reference object to PeakDetectionAndPickingParameters
	 * @param theIsLaunchedFromLCMSDataAnalysisDlg is launched from LCMS Data analysis dialog flag
	 * @param theSampleName Sample name
	 * @param thePolarity Polarity
	 * @param theAdductListMap adduct list map
	 * @return PeakDetectionAndPickingParameters reference object to PeakDetectionAndPickingParameters
	 */
	public PeakDetectionAndPickingParameters addAdductInfoLCMSDataAnalysis(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, PeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters, boolean theIsLaunchedFromLCMSDataAnalysisDlg, String theSampleName, String thePolarity, Map theAdductListMap)
	{
		// Launching from the LCMS data analysis dialog leaves the help file name empty.
		String aHelpFileName = "";
		if(!theIsLaunchedFromLCMSDataAnalysisDlg)
			aHelpFileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE");		

		MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
		// The path is the working directory, then the data files folder, then the metabolite
		// parameters file.
		String aMetaboliteParamFileName = USER_DIR+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR+
		FileBundle.getValue("METABOLITE_PARAMS_FILE");
		aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
		
		AddAdductInfoLCMSDataAnalysisDlg aAddAdductInfoLCMSDataAnalysisDlg = new AddAdductInfoLCMSDataAnalysisDlg(itsTopFrame, aHelpFileName, aMetaboliteParamXMLParser, theLCMSDataAnalysisParameter, thePeakDetectionAndPickingParameters, theIsLaunchedFromLCMSDataAnalysisDlg, theSampleName, thePolarity, theAdductListMap);
		int aOption = aAddAdductInfoLCMSDataAnalysisDlg.showDlg();
		// Option 0 takes the parameters edited in the dialog. Option 1 clears the adduct list on
		// the object passed in, so the caller's object changes too. Any other option returns it
		// unchanged.
		if(aOption == 0)
		{
			aAddAdductInfoLCMSDataAnalysisDlg.dispose();
			thePeakDetectionAndPickingParameters = aAddAdductInfoLCMSDataAnalysisDlg.getSearchParams();
		}		
		if(aOption == 1)
			thePeakDetectionAndPickingParameters.setAdductList(null);
		return thePeakDetectionAndPickingParameters;
	}

	@Override
	public void run()
	{
		showLCMSDataAnalysisPeakList();			
	}


	/**
	 * Runs peak detection or alignment with a progress dialog and handles a stop or close.
	 */
	public void showLCMSDataAnalysisPeakList()
	{
		try{
			if(itsLCMSDataAnalysisType == 1)
				itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			else
				itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			itsSMProgressBarDlg.setSize(itsSMProgressBarDlg.getPreferredSize().width+100, itsSMProgressBarDlg.getPreferredSize().height);
			SMPeakListDetectionDataProcessingProgressBarClass aSMPeakListDetectionDataProcessingProgressBarClass = new SMPeakListDetectionDataProcessingProgressBarClass(itsSMProgressBarDlg);
			Thread aSearched = new Thread(aSMPeakListDetectionDataProcessingProgressBarClass);
			if(itsLCMSDataAnalysisType == 1)
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
			else
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
			// The worker starts before the dialog is shown. The option is read only after
			// showSMProgressBarDlg returns.
			aSearched.start();
			itsSMProgressBarDlg.showSMProgressBarDlg();

			// Options 1 and 2 are both handled as stop or close. The scan counters are reset so
			// the next run starts from zero, and the worker thread is stopped.
			if( itsSMProgressBarDlg.getOption() == 2 || itsSMProgressBarDlg.getOption() == 1)
			{
				itsOffset = 0;
				itsTotalScanCount = 0;
				System.gc();
				aSearched.stop();

				// The external process is destroyed only when the alignment stop flag is set.
				if(itsAlignmentProcessStop)
					itsProcess.destroy();

				// The peak data point file for the highest peak list id is removed unless the
				// alignment result is being saved.
				if(!itsRansacAlignmentProcessSaving)
					Utility.deletePeakDataPointFile(getMaxPeaklistIDNo(false)+"");

				// When the tree must be reloaded, the error log is shown after that reload. The
				// check after this block skips that case so the log appears only once.
				if(itsIsTreeLoadingRequiredAfterStop)
				{
					SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));				
					SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
					Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
					aSearchedLoading.start();
					aSMProgressBarDlg.showSMProgressBarDlg();
					
					if(itsErrorProfileOrPeakList.size() > 0)
						showErrorLog();
				}

				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			// Reached after a normal finish as well as after a stop, so errors recorded by the
			// worker are still reported.
			if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop)
				showErrorLog();
		}catch(Exception e){}
	}

	private void showErrorLog()
	{
		// Peak detection lists each profile that failed. Alignment shows a single error message
		// instead.
		if(!itsLCMSDataAnalysisParameter.isPeakAlignment())
		{
			Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getProfileNoSampleNameMap();
			List aSelectedProfileNoList = new ArrayList(aProfileNoSampleNameProfileNameMap.keySet());

			// Compares loaded profiles with the selected profiles in the map, e.g. "3 out of 5".
			String aErrorMsg =MSGBundle.getValue("RESULTS_LOADED")+" "+itsResultLoadedProfileCount+" "+
			MSGBundle.getValue("OUT_OF")+" "+aSelectedProfileNoList.size()+" "+
			MenuBundle.getValue("SELECT_RAW_FILES_LABEL")+")";			
			aErrorMsg+="\n\n";

			StringBuffer aNoResultsFoundProfileStrngBfr = new StringBuffer();
			for(int i=0; i<itsErrorProfileOrPeakList.size(); i++)
				aNoResultsFoundProfileStrngBfr.append("\n"+(i+1)+". "+(String)itsErrorProfileOrPeakList.get(i));
			aErrorMsg += MSGBundle.getValue("NO_PEAKLIST_FOUND_FOR_PROFILES")+":\n"+(aNoResultsFoundProfileStrngBfr.toString());
			ViewLog aViewLog = new ViewLog(itsTopFrame);
			// The shared message document is cleared first, so the log shows only this run's
			// errors.
			PApplication.itsMessageDoc.clear();
			PApplication.itsMessageDoc.insertNormalMsg(aErrorMsg);
			aViewLog.showLog(false);
			}
		else
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_GENERATED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * calls execute method to initiate the Peak List Data Processing
	 */
	private class SMPeakListDetectionDataProcessingProgressBarClass implements Runnable
	{
		/**
		 * reference of the SMProgressBarDlg 
		 */
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		/**
		 * Constructor
		 * @param theSMProgressBarDlg reference of SMProgressBarDlg
		 */
		public SMPeakListDetectionDataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg)
		{			 
			aSMProgressBarDlg = theSMProgressBarDlg;
		}
		/**
		 * Starting the main thread
		 */
		@Override
		public void run()
		{
			execute();
		}
		/**
		 * Processing Peak list Data
		 */	
		private void execute()
		{
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			long aStartTime = System.currentTimeMillis();

			aErrorMsg = peakListDetectionDataProcessing(aSMProgressBarDlg);

			long aEndTime = System.currentTimeMillis();
			long aTimeTaken = aEndTime - aStartTime;
			// Option 2 means the run was stopped. The stopping thread does the cleanup, so this
			// thread leaves the dialog as it is.
			if(aSMProgressBarDlg.getOption() == 2)
			{
				System.err.println("Process Stop in middle");
				return;

			}
			aSMProgressBarDlg.setProgressBarFinite();			
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));			
			// The result is matched by its bundle text. A "no peak list generated" result is
			// recorded for the error log and closes the dialog whatever the checkbox says.
			if(aErrorMsg.equals(MSGBundle.getValue("NO_PEAKLIST_GENERATED")))
			{
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			else if(aSMProgressBarDlg.getIsCheckBoxSelected())
			{
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			else
				aSMProgressBarDlg.enableStopOrCloseButton();
			// Drops the dialog reference once this worker is done with it.
			aSMProgressBarDlg = null;
			System.gc();
			}
		public String getErrorString()
		{
			return aErrorMsg;
		}
	}
	/**
	 * Reloads the LCMS data analysis tree nodes after a stop, behind its own progress dialog.
	 */
	private class SLLodingPeakListDataProcessingProgressBarClass implements Runnable
	{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		/**
		 * Constructor
		 * @param theSMProgressBarDlg reference of SMProgressBarDlg
		 */
		public SLLodingPeakListDataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg)
		{			 
			aSMProgressBarDlg = theSMProgressBarDlg;
		}
		/**
		 * Starting the main thread
		 */
		@Override
		public void run()
		{
			execute();
		}
		/**
		 * Loading the LCMS data analysis tree nodes
		 */	
		private void execute()
		{
			// The button is disabled first, so the tree load cannot be stopped from the dialog.
			aSMProgressBarDlg.disableStopOrCloseButton();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));

			List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
			// A null node list skips the load but still marks the dialog completed.
			if(aLCMSDataAnalysisTreeNodeList != null)
			{
				boolean isLCMSNodeToSelect = true;
				boolean isToloadSelectedParent = false;
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1, false, null);
			}
			if(aSMProgressBarDlg.getOption() == 2)
				return;

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));			
			if(aSMProgressBarDlg.getIsCheckBoxSelected())
			{
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
	}

	/**
	 * This method is used to do chromatogram processing
	 */
	private String peakListDetectionDataProcessing(
			SMProgressBarDlg theSMProgressBarDlg) {
		// Per-run state is reset first so a repeated run does not carry over counts, stop flags or
		// failed names.
		boolean aIsProcessSuccessful = false;
		itsIsTreeLoadingRequiredAfterStop = false;
		itsAlignmentProcessStop = false;
		itsRansacAlignmentProcessSaving = false;
		String aErrorMsg = "";
		itsResultLoadedProfileCount = 0;
		itsErrorProfileOrPeakList = new ArrayList();
		try {
			// Without selected peak lists each profile is detected, built and saved on its own;
			// with them, the lists are aligned into one result saved once.
			boolean isPeakListSelected = itsLCMSDataAnalysisParameter
					.isPeakListSelected();

			MZTolerance aMzTolerance = new MZTolerance(
					itsLCMSDataAnalysisParameter.getMzTolerance(),
					itsLCMSDataAnalysisParameter.getPpmTolerance());
			PeakList aProcessedPeakList = null;
			if (!isPeakListSelected) {
				Map aProfileNoSampleNameProfileNameMap = itsLCMSDataAnalysisParameter
						.getPeakDetectionAndPickingParameters()
						.getProfileNoSampleNameMap();
				List aSelectedProfileNoList = new ArrayList(
						aProfileNoSampleNameProfileNameMap.keySet());

				for (int k = 0; k < aSelectedProfileNoList.size(); k++) {
					theSMProgressBarDlg.setMessage(new StringBuilder(
							"Processing ").append(k + 1).append(" out of ")
							.append(aSelectedProfileNoList.size()).append(
									" profiles...").toString());
					List aSampleNameProfileNameList = (List) aProfileNoSampleNameProfileNameMap
							.get(aSelectedProfileNoList.get(k));
					// Each entry holds the sample name at index 0 and the profile name at index 1.
					String aSelectedProfileName = aSampleNameProfileNameList
							.get(1).toString();
					String aSampleName = aSampleNameProfileNameList.get(0)
							.toString();
					LCMSRawDataFile aFinalRawDataFile = createRawDataFile((Integer) aSelectedProfileNoList
							.get(k));

					// Perform the chromatographic steps in order
					// 1. mass detection
					LocalMaxMassGenerator aLocalMaxMassDetector = new LocalMaxMassGenerator();
					ExactMassGenerator aExactMassDetector = new ExactMassGenerator();
					int[] scanNumbers = aFinalRawDataFile.getScanNumbers(1);
					int totalScans = scanNumbers.length;
					Scan scan = null;
					for (int i = 0; i < totalScans; i++) {
						scan = aFinalRawDataFile.getScan(scanNumbers[i]);
						DataPoint mzPeaks[] = null;

						// Profile data go through the chosen mass detector and centroid data are
						// used as they are; a detector setting matching neither menu value leaves
						// mzPeaks null, and the sort below throws, ending the whole run.
						if (scan.isProfileData()) {
							if (itsLCMSDataAnalysisParameter
									.getPeakDetectionAndPickingParameters()
									.getMassDetector()
									.equalsIgnoreCase(
											MenuBundle
													.getValue("MASS_DETECTOR_LOCAL_MAXIMA"))) {
								mzPeaks = aLocalMaxMassDetector
										.getLocalMaxMassValues(scan
												.getDataPoints(), 0.0);
							} else if (itsLCMSDataAnalysisParameter
									.getPeakDetectionAndPickingParameters()
									.getMassDetector()
									.equalsIgnoreCase(
											MenuBundle
													.getValue("MASS_DETECTOR_EXACT_MASS"))) {
								mzPeaks = aExactMassDetector.getExactMassValues(
										scan.getDataPoints(), 0.0);
							}
						} else {
							mzPeaks = scan.getDataPoints();
						}

						// Sorting by descending intensity lets the loop below stop at the first
						// point under the noise level, since every later point is weaker.
						Arrays.sort(mzPeaks, new DataPointSorter(
								SortingProperty.Intensity,
								SortingDirection.Descending));

						// add potential mass candidates for the mass list
						TreeSet<DataPoint> aDataPointList = new TreeSet<DataPoint>(
								new DataPointSorter(SortingProperty.MZ,
										SortingDirection.Ascending));
						// The set is ordered by ascending m/z, and a point whose m/z compares
						// equal to one already added is dropped, so the more intense point wins.
						for (int j = 0; j < mzPeaks.length; j++) {
							DataPoint aDataPoint = mzPeaks[j];

							// The threshold is a percentage of the scan's base peak; with noise
							// level 5 and a base peak of 2000, a point of 80 gives 80 * 100 / 2000
							// = 4 and ends the loop.
							if (((aDataPoint.getIntensity() * 100) / scan
									.getBasePeak().getIntensity()) < itsLCMSDataAnalysisParameter
									.getPeakDetectionAndPickingParameters()
									.getNoiseLevel())
								break;
							aDataPointList.add(aDataPoint);
						}
						mzPeaks = aDataPointList.toArray(new DataPoint[0]);

						SimpleMassList aNewMassList = new SimpleMassList(
								itsLCMSDataAnalysisParameter
										.getPeakDetectionAndPickingParameters()
										.getMassListName(), aFinalRawDataFile
										.getScan(i), mzPeaks);

						scan.addMassList(aNewMassList);
					}

					// 2. chromatogram building
					ChromatogramBuilder aChromatogramBuildingActivity = new ChromatogramBuilder(
							aFinalRawDataFile, itsLCMSDataAnalysisParameter,
							aMzTolerance);
					aChromatogramBuildingActivity.performChromatogramBuilding();
					aProcessedPeakList = aChromatogramBuildingActivity
							.getFinalPeakList();
					// Further processing runs only when the chromatogram builder produced rows.
					if (aProcessedPeakList.getNumberOfRows() > 0) {
						aProcessedPeakList = getProcessedPeakList(
								aChromatogramBuildingActivity.getFinalPeakList());
					}

					// With peak alignment requested, nothing is saved per profile and each profile
					// name goes to the failed list.
					if (!itsLCMSDataAnalysisParameter.isPeakAlignment()
							&& aProcessedPeakList != null) {
						if (aProcessedPeakList.getNumberOfRows() > 0) {
							// A failure while saving one profile is printed and the loop moves to
							// the next one, without adding this profile to the failed list.
							try {
								/* removing data points from the peaklist */
								for (int i = 0; i < aProcessedPeakList
										.getRawDataFiles().length; i++)
									aProcessedPeakList.getRawDataFiles()[i]
											.removeDataPoints();

								itsResultLoadedProfileCount++;

								// Stop stays disabled while a profile is written, so a stop can
								// only fall between profiles; it is not re-enabled after the last
								// profile.
								theSMProgressBarDlg.disableStopOrCloseButton();

								theSMProgressBarDlg
										.setMessage(new StringBuilder(
												"Saving ").append(k + 1)
												.append(" out of ").append(
														aSelectedProfileNoList
																.size())
												.append(" profiles...")
												.toString());

								/* creating peak list */
								int aMaxDataPointFileNo = getMaxDataPointFileNo();
								int aPeakListNode = saveLCMSProcessedData(
										aProcessedPeakList,
										aSelectedProfileNoList.get(k)
												.toString(), aSampleName,
										aSelectedProfileNoList.get(k)
												.toString(), aMaxDataPointFileNo,
										false);
								itsLCMSModule
										.getDataPointIDForPeakListID(aPeakListNode);
								createDataPointFile(aPeakListNode,
										aProcessedPeakList);

								/* creating profile */
								createProfileWithPeakList(theSMProgressBarDlg,
										aProcessedPeakList,
										aSelectedProfileNoList.get(k)
												.toString(), aPeakListNode,
										false, -1, -1, null, false, -1);
								aIsProcessSuccessful = true;

								// Set after each saved profile and cleared once the tree is
								// loaded, so a stop after some saves leaves it set.
								itsIsTreeLoadingRequiredAfterStop = true;
								if (k != (aSelectedProfileNoList.size() - 1)) {
									theSMProgressBarDlg
											.enableStopOrCloseButton();
									theSMProgressBarDlg
											.enableCloseOnEndCheckBox(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							itsErrorProfileOrPeakList.add(aSelectedProfileName);
						}
					} else {
						itsErrorProfileOrPeakList.add(aSelectedProfileName);
					}

					aSampleNameProfileNameList = null;
					// The raw data file and temporary files are released before the next profile
					// is read.
					aFinalRawDataFile.close();
					Utility.removeOldTemporaryFiles();
				}

				// Equal sizes mean every profile was listed as failed, and the tree is not
				// reloaded.
				if (itsErrorProfileOrPeakList.size() != aSelectedProfileNoList
						.size()) {
					theSMProgressBarDlg.setMessage(MSGBundle
							.getValue("LOADING_PROFILES_IN_TREE"));

					/* loading the profiles in the tree */
					List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getLCMSDataAnalysisTreeNodeList();
					if (aLCMSDataAnalysisTreeNodeList != null) {
						boolean isLCMSNodeToSelect = true;
						boolean isToloadSelectedParent = false;

					itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
							.loadLCMSDataAnalysisNodes(
									aLCMSDataAnalysisTreeNodeList,
									isLCMSNodeToSelect, isToloadSelectedParent,
									null, aProcessedPeakList, -1, false, null);

						itsIsTreeLoadingRequiredAfterStop = false;
					}
				}
				aProcessedPeakList = null;
				aSelectedProfileNoList = null;
			}
			/* Peaklist selected */
			else {
				// The alignment output folder is cleared so the file written and parsed below
				// holds only this run's result.
				if (!itsLCMSDataAnalysisParameter
						.getLCMSAnalysisPeakAlignmentParameter()
						.isRansacAlgorithm()) {
					/* to delete previous aligned files */
					String aDirectoryPath = new StringBuilder(String.valueOf(System
							.getProperty("user.dir"))).append(
							System.getProperty("file.separator")).append(
							MenuBundle.getValue("OUTPUT_FOLDER_NAME"))
							.append(System.getProperty("file.separator"))
							.append(
									MenuBundle
											.getValue("PEAKLIST_ALIGNEMNT"))
							.append(System.getProperty("file.separator"))
							.toString();

					Utility.deleteProfileDetailsFolder(aDirectoryPath);
				}
				
				// preparing PeakList object
				Map aPeakListNoSampleNamePeakListNameMap = itsLCMSDataAnalysisParameter
						.getLCMSAnalysisPeakAlignmentParameter()
						.getDifferentialAnalysisPCAParameter()
						.getPeakListNoSampleNameMap();

				List aSelectedPeakListNoList = new ArrayList(
						aPeakListNoSampleNamePeakListNameMap.keySet());

				List aSelectedPeakListNames = itsLCMSDataAnalysisParameter
						.getLCMSAnalysisPeakAlignmentParameter()
						.getSelectedPeakListNames();

				// Slot k follows the k-th key of the peak list map, so the map must not hold more
				// entries than the selected names; slots for missing or empty peak lists stay
				// null.
				PeakList[] aAllProcessedPeakListsForRansacAligner = new PeakList[aSelectedPeakListNames
						.size()];

				LinkedHashMap aPeaklistMap = new LinkedHashMap();
				for (int k = 0; k < aSelectedPeakListNoList.size(); k++) {
					List aSampleNamePeakListNameList = (List) aPeakListNoSampleNamePeakListNameMap
							.get(aSelectedPeakListNoList.get(k));
					aSampleNamePeakListNameList.get(1).toString();

					aSampleNamePeakListNameList.get(0).toString();
			
					int aPeakListID = (Integer) aSelectedPeakListNoList.get(k);

					PeakList aPeakList = itsLCMSModule
							.getLCMSPeakListObjectForSearchNode(aPeakListID);

					aProcessedPeakList = aPeakList;

					if ((aProcessedPeakList != null)
							&& (aProcessedPeakList.getNumberOfRows() > 0)) {
						/* Getting the sampleTypes */
						Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.getPeakListNameAndSampleTypeMap();
						
						Iterator aSampleMapIterator = aPeakListNameSampleTypeMap
							.keySet().iterator();

						// A peak list whose name is not in the sample type map keeps type 0, which
						// the blank list built below counts as blank.
						byte aSampleType = 0;
						while (aSampleMapIterator.hasNext()) {
							String aPeakListName = (String) aSampleMapIterator
									.next();

							if (aPeakListName.equals(aPeakList.getName()))
								aSampleType = (Byte) aPeakListNameSampleTypeMap
										.get(aPeakListName);
						}
						// Any stream left open is closed before this peak list's data point file
						// is opened, named by the peak list ID followed by the file suffix.
						Utility.closeDataPointStreamForReadOnly();
						itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

						Utility
								.openDataPointStreamInReadMode(new StringBuilder(
										String.valueOf(aPeakListID)).append(
										FileBundle
												.getValue("PEAK_DATA_POINT_FILE"))
										.toString(), true);

						/* Setting the datapoints of the peaks */
						ChromatographicPeak[] aChromatographicPeaks = aProcessedPeakList
								.getPeaks(aProcessedPeakList.getRawDataFiles()[0]);
						// Only peaks of the first raw data file are filled; each read uses the
						// peak's scan count and offset and must happen while the stream is open.
						for (int j = 0; j < aChromatographicPeaks.length; j++) {
							ChromatographicPeak aPeak = aChromatographicPeaks[j];
							Map aScanDataPointMap = Utility
									.readScanDataPointMap(aPeak.getScanCount(),
											aPeak.getOffset());
							aPeak.setDataPoint(aScanDataPointMap);
							aPeak.setSampleType(aSampleType);

						}
						if (itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.isRansacAlgorithm()) {
							aAllProcessedPeakListsForRansacAligner[k] = aProcessedPeakList;
						} else {
							PeakList aSortedPeaklist = exportSimplePeaklistForAlignment(aProcessedPeakList); 
							aPeaklistMap.put(aProcessedPeakList.getName(),
									aSortedPeaklist);
						}
						// Reached only for a non-empty peak list, matching the open above.
						Utility.closeDataPointStreamForReadOnly();		
					}

					aPeakList = null;
					aProcessedPeakList = null;
				}
				
				// updating the blank file name in the parameter
				Map aPeakListNameSampleTypeMap = itsLCMSDataAnalysisParameter
				.getLCMSAnalysisPeakAlignmentParameter()
				.getPeakListNameAndSampleTypeMap();
		
				// The blank list is rebuilt from every entry of the sample type map, including
				// peak lists skipped as empty.
				Iterator aMapIterator = aPeakListNameSampleTypeMap
					.keySet().iterator();
				List aBlankTypePeakListNameList = new ArrayList();
				while (aMapIterator.hasNext()) {
					String aPeaklistName = (String) aMapIterator.next();
						byte aSampleType = (Byte) aPeakListNameSampleTypeMap
								.get(aPeaklistName);
						if (aSampleType == 0)
							aBlankTypePeakListNameList.add(aPeaklistName);
				}
				itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter()
							.setBlankTypePeakListNameList(aBlankTypePeakListNameList);
					
				LinkedHashMap aParsedAlignedMap = null;
				if (!itsLCMSDataAnalysisParameter
						.getLCMSAnalysisPeakAlignmentParameter()
						.isRansacAlgorithm()) {

					// Alignment runs through a file: it is written, parsed back, then turned into
					// a peak list using the sorted peak lists by name.
					createAlignedPeakListFile(itsLCMSDataAnalysisParameter
							.getMzTolerance(),
							itsLCMSDataAnalysisParameter
									.getLCMSAnalysisPeakAlignmentParameter()
									.getRetentionTimeBeforeCorrection());

					aParsedAlignedMap = parseAlignedPeaklistFile();
					aProcessedPeakList = createAlignedPeakListObject(aParsedAlignedMap,
							aPeaklistMap);
					if(itsLCMSDataAnalysisParameter
							.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling()){
							aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList,
							aMzTolerance,-1,false,itsLCMSDataAnalysisParameter
							.getLCMSAnalysisPeakAlignmentParameter()
							.getBlankTypePeakListNameList());
							createDataPointFile(getMaxPeaklistIDNo(false), aProcessedPeakList);
					}else{
						// Without gap filling, the data points are written under the highest peak
						// list ID.
						getMaxDataPointFileNo();
						int aMaxPeakListID = getMaxPeaklistIDNo(false);
						createDataPointFile(aMaxPeakListID,aProcessedPeakList);
					}
				} else {
					if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter()
							.isAlignByAdductRetainingCompounds()){
						// Adduct filtering may replace the array passed to the RANSAC aligner.
						aAllProcessedPeakListsForRansacAligner =getFilteredAdductRetainingCompoundsPeakList(
								aAllProcessedPeakListsForRansacAligner,
								itsLCMSDataAnalysisParameter);
					}
					aProcessedPeakList = getPeaklistAfterRANSACAlignment(
							aAllProcessedPeakListsForRansacAligner,
							aMzTolerance, itsLCMSDataAnalysisParameter
							.getLCMSAnalysisPeakAlignmentParameter()
							.getBlankTypePeakListNameList());
				}

				// Alignment must return a peak list here; a null throws into the outer catch, and
				// the null check further down is then not reached.
				if (aProcessedPeakList.getNumberOfRows() > 0) {
					aProcessedPeakList = getDeIsotopicPeaks(aProcessedPeakList,
							aMzTolerance, itsLCMSDataAnalysisParameter);
				}

				// CREATING THE FRESHLY ALIGNED PEAK LIST
				if ((itsLCMSDataAnalysisParameter.isAllAdduct())
						|| (itsLCMSDataAnalysisParameter
								.isAllHigherIsotopes())
						|| (itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.isAllUnalignedPeak())
						|| (itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.isObservedReplicatesOfSamples())
						|| (itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.isPeakObservedInBlank())
						|| (itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.isPeakNotObservedInQCSample())
						|| (itsLCMSDataAnalysisParameter
								.getLCMSAnalysisPeakAlignmentParameter()
								.isRemoveRowsWithSameMBYZAndRT())) {
					// The filter runs when any one of these options is set.
					aProcessedPeakList = getFilteredPeakListOjectForFreshAlignedPeaklist(aProcessedPeakList);
				}
				
				// Normalization uses its own progress dialog, which is disposed before saving.
				if ((aProcessedPeakList != null)
						&& (aProcessedPeakList.getNumberOfRows() > 0)) {
				
				/* calculating normalized intensities */
		SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle
				.getValue("NORMALIZATION_TITLE"), MenuBundle
				.getValue("PROCESSING_LBL"));
		UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
				aSMPrgBarDlg, itsLCMSDataAnalysisParameter, itsTopFrame, aProcessedPeakList, true);	
		aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.updateNormalizedLogIntensity();
		
		aSMPrgBarDlg.disableStopOrCloseButton();
		aSMPrgBarDlg.dispose();
		aSMPrgBarDlg = null;
		
		System.gc();
			}

				// This is the only path that returns a message.
				if(aProcessedPeakList == null)
					return MSGBundle.getValue("NO_PEAKLIST_GENERATED");
				
				if (aProcessedPeakList.getNumberOfRows() > 0) {
					try {
						theSMProgressBarDlg.disableStopOrCloseButton();
						theSMProgressBarDlg.setMessage(MSGBundle
								.getValue("SAVING_PEAKLIST"));
						// Set once saving starts, for either alignment method.
						itsRansacAlignmentProcessSaving = true;
						
						// saving peak list object
						int aMaxDataPointFileNo = getMaxDataPointFileNo();
						// The key list's text is used as both name and ID string; keys 3 and 7
						// give "[3, 7]".
						int aPeakListNode = saveLCMSProcessedData(
								aProcessedPeakList,
								aSelectedPeakListNoList.toString(), "",
								aSelectedPeakListNoList.toString(),
								aMaxDataPointFileNo, false);
						
						// create and save profile
						createProfileWithPeakList(theSMProgressBarDlg,
								aProcessedPeakList,
								aSelectedPeakListNoList.toString(),
								aPeakListNode, false, -1, -1, null, false, -1);

						theSMProgressBarDlg.setMessage(MSGBundle
								.getValue("LOADING_PROFILES_IN_TREE"));

						/* loading the profiles in the tree */
						List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame
								.getProfileManager().getProfileModule())
								.getLCMSDataAnalysisTreeNodeList();
						if (aLCMSDataAnalysisTreeNodeList != null) {
							boolean isLCMSNodeToSelect = true;
							boolean isToloadCompleteTree = false;

							itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
									.loadLCMSDataAnalysisNodes(
											aLCMSDataAnalysisTreeNodeList,
											isLCMSNodeToSelect,
											isToloadCompleteTree, null,
											aProcessedPeakList, -1, false, null);
						}

						aIsProcessSuccessful = true;

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			aProcessedPeakList = null;
			theSMProgressBarDlg = null;
			System.gc();

		} catch (Exception e) {
			aIsProcessSuccessful = false;
			e.printStackTrace();
		}

		// Exceptions caught above still return an empty message.
		return aErrorMsg;
	}
	
	/*
	 * Create Data point Files
	 */
	public void createDataPointFile(int theDataPointFile, PeakList theProcessedPeakList){
		// Counters start from zero for each file, and scans from every raw data file in the peak
		// list are written to the same stream.
		itsOffset = 0;
		itsTotalScanCount = 0;
		Utility.closeDataPointStreamForReadOnly();//close any already opened stream
		Utility.openDataPointStream(theDataPointFile+FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		for(int k = 0; k < theProcessedPeakList.getRawDataFiles().length; k++) {
			ChromatographicPeak[] aChromatographicPeaks = theProcessedPeakList.getPeaks(theProcessedPeakList.getRawDataFiles()[k]);
			for(int j = 0; j < aChromatographicPeaks.length; j++){
                ChromatographicPeak aPeak = aChromatographicPeaks[j];				
                // Null peaks write nothing and get no offset, so they do not move the offsets of
                // the peaks after them.
                if(aPeak == null)
					continue;
              
                //Got number of scan for current peak
				itsTotalScanCount += aPeak.getScanNumbers().length;
				//set scan count in peak
				aPeak.setScanCount(aPeak.getScanNumbers().length);
				for(int i = 0; i < aPeak.getScanNumbers().length; i++){					
					List aMzIntensityList = new ArrayList();					
					DataPoint dp = aPeak.getDataPoint(aPeak.getScanNumbers()[i]);
					
					//Store mz and intensity, or -1 for both when there is no data point
					if(dp == null){
						// A missing data point still writes one record with -1 for mz and
						// intensity, which keeps one record per scan so the offset arithmetic
						// below stays correct.
						aMzIntensityList.add(-1.0);
						aMzIntensityList.add(-1.0);
					}else{
						aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getMZ());
						aMzIntensityList.add(aPeak.getDataPoint(aPeak.getScanNumbers()[i]).getIntensity());
					}
					Utility.writeDataPointStream(aPeak.getScanNumbers()[i], aMzIntensityList);
				}
				
				//save offset value
				aPeak.setOffset(itsOffset);
				// Each scan is taken to occupy 20 bytes in the data point file, so a peak with 5
				// scans spans 100 bytes and the next peak's offset starts 100 bytes later. The
				// offset is stored on the peak before this advance, so it marks where the peak's
				// first scan begins.
				itsOffset += (aPeak.getScanNumbers().length * 20);
				
				//Now remove from peak
				aPeak.removeScanMzIntensityPair();
			}
		}
		// Both the read-only stream and the write stream are closed, and the counters are reset,
		// so nothing carries over to the next call.
		Utility.closeDataPointStreamForReadOnly();
		Utility.closeDataPointStream();
		itsOffset = 0;
		itsTotalScanCount = 0;
	}
	
	
	//Function to get ion mode of selected rawdata in peaklist
	public int getIonModeForPeaklist(String theRawDataFileName){		
		Map aAdductmap = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductListMap();
		// 255 is returned when the raw file has no entry in the adduct map.
		int aIonMode = 255;
		if(aAdductmap.containsKey(theRawDataFileName)){
			Map aSubMap = (Map)aAdductmap.get(theRawDataFileName);
			// The ion mode is the first key of the raw file's adduct sub-map, so that sub-map must
			// hold at least one key.
			aIonMode = (Integer)aSubMap.keySet().toArray()[0];
		}else{
			aIonMode = 255;
		}
		return aIonMode;
	}
	
	
	/**
	 * function to add Main peaklist node and required child nodes along with peak list in peak table
	 *  e.g. Main peaklist node->Compound ID
	 * @param theSMProgressBarDlg
	 * @param thePeakList
	 * @param theParentPeakListOrProfileNumber
	 * @param thePeakListNodeNo
	 * @param isForFilterPeakList
	 * @param theParentProfileNumber
	 * @param theParentPeakListNodeNumber
	 * @param theRelatedRowIndexMap
	 * @param isFillGapOptionSelected
	 * @param theSelectedProfileNo
	 */
		
	public int createProfileWithPeakList(SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, 
										  boolean isForFilterPeakList, int theParentProfileNumber, int theParentPeakListNodeNumber, 
										  Map theRelatedRowIndexMap, boolean isFillGapOptionSelected, int theSelectedProfileNo) {
		
		//peaklist name if root node will peaklist, if child node, it will be child node name
		String aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
		thePeakList.setName(aPeakListName);//Set Name
		int aProfileNodeNo = -1;
		int aCompoundIDNodeNo = -1;

		try{

			// With peak alignment the MSMS profile numbers are kept per peak list name, otherwise
			// in a single list. Both are cleared once saving finishes.
			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
			}else{
				itsMSMSProfileNoList = new ArrayList<List<Integer>>();
			}			

			DefaultParameter aDefaultParam = new DefaultParameter();
			aDefaultParam.setMSLevel(1);//MS1 Since peaklist

			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
			}else{
				int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName());
				aDefaultParam.setIonMode(aionMode);
			}
			itsMaxNodeValue = -1;

			//Add peak list child node for normal peak list extraction only
			if(!isFillGapOptionSelected){
				// The profile node is created first because its number is the parent of the
				// compound ID node.
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName, aDefaultParam, 0, true, aPeakListName,
						MenuBundle.getValue("LCMS_PEAK_LIST"), itsMaxNodeValue);//0 as parent for the root node

				//Compound ID Node No
				aCompoundIDNodeNo = getNewProfileSearchNodeNo(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE"), aDefaultParam, aProfileNodeNo,
						false, aPeakListName, MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE"), itsMaxNodeValue);

				//Update profile node no and peak table
				itsLCMSModule.updateLCMSDataAnalysisPeakTableForProfileInformation(thePeakListNodeNo, aProfileNodeNo);
			}else{				
				// Fill gap reuses the selected profile and its existing compound ID node, so no
				// new nodes are added.
				aProfileNodeNo = theSelectedProfileNo;
				//Getting Compound id Node for existing profile.
				aCompoundIDNodeNo = ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule()))
						.getLCMSDataAnalysisCompoundIdNodeNumber(aProfileNodeNo);
			}
			//map is used for searching the profile no with relational node and index values
			Map aFilterProfileDetailMap = null;
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
			if(isForFilterPeakList){
				aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList,theParentPeakListNodeNumber, aCompoundIDNodeNo, aPeakListParentType, theRelatedRowIndexMap);
			}

			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				//set PCA Parameter selected PeakListID
				itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setSelectedPeaklistID(thePeakListNodeNo);
			}


			//Now add LCMSDataAnalysisParameter in peaklistSearch Parmeter table
			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo, itsLCMSDataAnalysisParameter);
			//Profile Details stream opening
			Utility.openLCMSProfileDetailsStream(String.valueOf(aProfileNodeNo),itsLCMSDataAnalysisParameter.isPeakAlignment());

			// The cursor is reset here because the saves below report progress through the dialog.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // restore the default cursor
			long startTime = System.currentTimeMillis();

			if(!isForFilterPeakList){
				
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg,thePeakList, aCompoundIDNodeNo, aPeakListName, theParentPeakListOrProfileNumber, thePeakListNodeNo, isFillGapOptionSelected);
			}else{
				saveChildRTNodeForFilterPeakList(thePeakList, aFilterProfileDetailMap, aCompoundIDNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo, theParentProfileNumber, theParentPeakListNodeNumber);
			}			
				
			itsPeakListNameMSMSProfileNoListMap = null;			
			itsMSMSProfileNoList = null;
		}catch(Exception ex){
			// Exceptions are only printed, and the streams are still closed below. The result
			// stays -1 if the failure happens before a profile node is assigned.
			ex.printStackTrace();
		}
	
		//Close LCMS Profile Stream
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter.isPeakAlignment());	
		Utility.closeAllStreams();

		return aProfileNodeNo;
		
	}

	@SuppressWarnings("unchecked")
	private Map getFilterProfileDetailMap(PeakList theFilterAlignedPeakList, int theParentPeakListNodeNumber, int thProfileNodeNo, String thePeakListParentType, Map theRelatedRowIndexMap)
	{
		PeakList aParentPeakList;
		int aParentProfile = 0;
		PeakListRow aParentPeakListRow;
		PeakListRow aFilteredPeakListRow;
		List aFinalMzListToAdd;
		List aFinalAverageItensityListToAdd;
		List aFinalAverageChargeStateListToAdd;
		List FinalNoOfHitsListToAdd;
		List RowIndexListToAdd;
		List IonTypeListToAdd;
		List CEFAdductListToAdd;
		List RetentionTimeListToAdd;
		List MatchedMSMSDataFileCountListToAdd;
		List IsotopeLabelListToAdd;
		List BaseFileNameListToAdd;
		Map aFilterProfileDetailMap = new LinkedHashMap();
		try 
		{
			int aParentPeakListID =	itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
			String aParentPeakListName = itsLCMSModule.getPeakListName(aParentPeakListID);
			aParentPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			// The folder name is the profile number found for the trimmed parent peak list name,
			// as a string. Every profile read below uses it.
			String aPeakListFolderName = ""+((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aParentPeakListName.trim(),17); 
			Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap;

			List aProfileNoList = new ArrayList();
			HashMap<Integer,List> aCID_MSMS_Map = new HashMap<Integer,List>();
			List<Integer> aCIDNOList = new ArrayList<Integer>();
			// Gathers CID values and their child profile numbers. For "PeakListType" every raw
			// data file is checked; otherwise only the first one. The CID list may contain
			// repeats.
			for(int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++)
			{
				PeakListRow peakListRow = theFilterAlignedPeakList.getRow(i);
				if(thePeakListParentType.equals("PeakListType"))
				{
					for(int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++)
					{
						ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak != null)
						{
							aCIDNOList.add(peak.getCIDValue());
							List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCIDValue()); 
							if(aChildProfileNoList == null)
									aChildProfileNoList = new ArrayList<Integer>();
							// A CID is put in the map only when it has children, so a lookup gives
							// null for CIDs without MS/MS children.
							if(peak.getChildAndExternalChildProfileNoList() != null && peak.getChildAndExternalChildProfileNoList().size() > 0)
							{
								aChildProfileNoList.addAll(peak.getChildAndExternalChildProfileNoList());
								aCID_MSMS_Map.put(peak.getCIDValue(), aChildProfileNoList);
							}
						}
					}
				}
				else
				{
					ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak != null)
					{
						aCIDNOList.add(peak.getCIDValue());
						List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCIDValue()); 
						if(aChildProfileNoList == null)
								aChildProfileNoList = new ArrayList<Integer>();
						if(peak.getMatchedMSMSDataFileCount() > 0)
						{
							aChildProfileNoList.addAll(peak.getChildProfileNoList());
							aCID_MSMS_Map.put(peak.getCIDValue(), aChildProfileNoList);
						}
					}
				}
			}
			int aCompoundIDNodeNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(theParentPeakListNodeNumber);
			HashMap<Integer,Integer> aCID_ProfileNo_Map = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoForCID(aCompoundIDNodeNumber, aCIDNOList);  
			System.out.println("aCID_ProfileNo_Map.size() "+aCID_ProfileNo_Map.size());
			List<Integer> aTempProfileNoList = new ArrayList<Integer>();
			for(Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();aItr.hasNext();)
				aTempProfileNoList.add(aItr.next());
			aTempProfileNoList.clear();
			aTempProfileNoList = null;

			// Maps each CID to the parent row's raw data file names that the filtered row lacks. A
			// later parent row with the same CID overwrites the earlier entry.
			aCIDNoAndBaseFileNotToAddedNameListMap = new HashMap<Integer, List>();
			for(int i = 0; i < aParentPeakList.getNumberOfRows(); i++)
			{
				aParentPeakListRow = aParentPeakList.getRow(i);
				int aParentPeakIndex = ((LCMSPeakListRow)aParentPeakListRow).getParentRowIndex();
				if(thePeakListParentType.equals("PeakListType"))
				{
					for(int aIndex = 0;aIndex < theFilterAlignedPeakList.getNumberOfRows();aIndex++)
					{
						aFilteredPeakListRow = theFilterAlignedPeakList.getRow(aIndex);
						if(((LCMSPeakListRow)aFilteredPeakListRow).getCIDValue() == ((LCMSPeakListRow)aParentPeakListRow).getCIDValue())
						{
							List aBaseFileNameList = new ArrayList();
							List aBaseFileNotToBeAdded = new ArrayList();
							for(LCMSRawDataFile aBaseFile : aFilteredPeakListRow.getRawDataFiles())
								aBaseFileNameList.add(aBaseFile.getName());

							for(int j = 0; j < aParentPeakListRow.getRawDataFiles().length; j++)
							{	
								if(!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j].getName()))
									aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getName());	
							}
							aCIDNoAndBaseFileNotToAddedNameListMap.put(((LCMSPeakListRow)aFilteredPeakListRow).getCIDValue(), aBaseFileNotToBeAdded);
						}
					}
				}
			}

			for(int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++)
			{
				PeakListRow peakListRow = theFilterAlignedPeakList.getRow(i);
				int aParentRowIndex = ((LCMSPeakListRow)peakListRow).getParentRowIndex();
				if(thePeakListParentType.equals("PeakListType"))
				{
					// only the first existing peak of the row is taken
					for(int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++)
					{
						ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak == null) continue;
						// Unboxing throws if a CID has no profile number in aCID_ProfileNo_Map.
						// The outer catch then ends the whole method and returns only the entries
						// built so far.
						int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCIDValue());
						List aProfileDetailSacnDetailList = new ArrayList();
						List aCIDProfileDetailSacnDetailList;
						ProfileDetails aCIDProfileDetailts;
						List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCIDValue());
						aCIDProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aCIDProfileNo, aPeakListFolderName, aParentRowIndex, false);
						// getProfileDetailSacnDetailList returns an empty list when either read
						// fails, so get(0) throws here and processing stops the same way.
						aCIDProfileDetailts = (ProfileDetails)aCIDProfileDetailSacnDetailList.get(0);						
						aFinalMzListToAdd = new ArrayList();
						aFinalAverageItensityListToAdd = new ArrayList();
						aFinalAverageChargeStateListToAdd = new ArrayList();
						FinalNoOfHitsListToAdd = new ArrayList();
						IonTypeListToAdd = new ArrayList();
						CEFAdductListToAdd = new ArrayList();
						RetentionTimeListToAdd = new ArrayList();
						MatchedMSMSDataFileCountListToAdd = new ArrayList();
						IsotopeLabelListToAdd = new ArrayList();
						BaseFileNameListToAdd = new ArrayList();
						RowIndexListToAdd = new ArrayList();
						for(int aIndex = 0;aIndex <aCIDProfileDetailts.getMByZList().size();aIndex++)
						{
							// All the detail lists are read at the same index, so they must be of
							// equal length. Only entries whose base file is not excluded are
							// copied.
							if(aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0)
							{
								List aBaseFileNameList =aCIDProfileDetailts.getBaseFileNameList(); 
								if(!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex)))
								{
									aFinalMzListToAdd.add(aCIDProfileDetailts.getMByZList().get(aIndex));
									aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList().get(aIndex));
									aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList().get(aIndex));
									FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNoOfHitsList().get(aIndex));
									IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
									CEFAdductListToAdd.add(aCIDProfileDetailts.getCEFAdductList().get(aIndex));
									RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
									MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMSMSDataFileCountList().get(aIndex));
									IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
									BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
									RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
								}
							}
						}
						if(aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0)
						{
							ProfileDetails aProfileDetails = new ProfileDetails();
							aProfileDetails.setMByZList(aFinalMzListToAdd);
							aProfileDetails.setIntensityList(aFinalAverageItensityListToAdd);
							aProfileDetails.setChargeList(aFinalAverageChargeStateListToAdd);
							aProfileDetails.setNoOfHitsList(FinalNoOfHitsListToAdd);
							aProfileDetails.setIonTypeList(IonTypeListToAdd);
							aProfileDetails.setCEFAdductList(CEFAdductListToAdd);
							aProfileDetails.setRetentionTimeList(RetentionTimeListToAdd);
							aProfileDetails.setMatchedMSMSDataFileCountList(MatchedMSMSDataFileCountListToAdd);
							aProfileDetails.setIsotopeLabelList(IsotopeLabelListToAdd);
							aProfileDetails.setBaseFileNameList(BaseFileNameListToAdd);
							aProfileDetails.setRowIndexList(RowIndexListToAdd);
							aProfileDetailSacnDetailList.add(aProfileDetails);
							// Slot 1 keeps the bytes-to-read value from the unfiltered read, even
							// when entries were filtered out.
							aProfileDetailSacnDetailList.add(aCIDProfileDetailSacnDetailList.get(1));
						}
						else
						{
							// With no exclusions the unfiltered list is used as it is, and the
							// child map is appended to it directly.
							aProfileDetailSacnDetailList  = aCIDProfileDetailSacnDetailList;
						}
						if(aProfileDetailSacnDetailList != null)
						{
							List aChildList = aCID_MSMS_Map.get(peak.getCIDValue());
							if(aChildList != null && aChildList.size() > 0)
							{
								Map aFilterChildProfileDetailMap = new LinkedHashMap();
			
								for(int k = 0; k < aChildList.size(); k++)
								{
									int aChildProfileNo = (Integer)aChildList.get(k);
									List aChildProfileDetailSacnDetailList;
									aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo, aPeakListFolderName, aParentRowIndex, false);
									aFilterChildProfileDetailMap.put(aChildProfileNo,aChildProfileDetailSacnDetailList);
								}
								aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
							}
							else
								aProfileDetailSacnDetailList.add(new HashMap());
			
							// If another row maps to the same CID profile, this put replaces the
							// earlier value but keeps its original insertion position.
							aFilterProfileDetailMap.put(aCIDProfileNo,aProfileDetailSacnDetailList);
						}
						break;
					}
				}
				else
				{
					ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak != null)
					{
						int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCIDValue());
						// aProfileNoList ensures each CID profile is handled only once. It is also
						// used for children, so a child shared by two CIDs is attached only to the
						// first.
						if(!aProfileNoList.contains(aCIDProfileNo))
						{
							aProfileNoList.add(aCIDProfileNo);
							List aCIDProfileDetailSacnDetailList = null;
							aCIDProfileDetailSacnDetailList = getFilteredCIDPeakListObject(aCIDProfileNo, theFilterAlignedPeakList, peak.getCIDValue(),theRelatedRowIndexMap,thePeakListParentType);
							
							// Children are attached only when the isotope labels include "M+0";
							// otherwise slot 2 gets an empty map.
							boolean aIsBaseIndexExist = ((ProfileDetails)aCIDProfileDetailSacnDetailList.get(0)).getIsotopeLabelList().contains("M+0");
							if(aCIDProfileDetailSacnDetailList != null)
							{
								List aChildList = aCID_MSMS_Map.get(peak.getCIDValue());
								if(aChildList != null && aChildList.size() > 0 && aIsBaseIndexExist)
								{
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
			
									for(int k = 0; k < aChildList.size(); k++)
									{
										int aChildProfileNo = (Integer)aChildList.get(k);
										if(!aProfileNoList.contains(aChildProfileNo))
										{
											aProfileNoList.add(aChildProfileNo);
											List aChildProfileDetailSacnDetailList;
											aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo, aPeakListFolderName, aParentRowIndex, false);
											aFilterChildProfileDetailMap.put(aChildProfileNo,aChildProfileDetailSacnDetailList);
										}
									}
									aCIDProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
								}
								else
									aCIDProfileDetailSacnDetailList.add(new HashMap());
								aFilterProfileDetailMap.put(aCIDProfileNo,aCIDProfileDetailSacnDetailList);
							}
						}
					}
				}
			}
		}catch(Exception e)
		{
			// Any failure stops the loop, and the map built so far is returned.
			e.printStackTrace();
		}
		return aFilterProfileDetailMap;
	}
	
	private List getProfileDetailSacnDetailList(int theProfileNo, String aPeakListFolderName, int theParentRowIndex, boolean isForGapFillingProcess)
	{
		ProfileScanDetails aProfileScanDetails = null;
		ProfileDetails aProfileDetails = null;
		List aProfileDetailSacnDetailList = new ArrayList();

		try
		{
			// Sets the static Utility flag before reading. This flag is global and shared by every
			// caller of Utility.
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
			aProfileDetails =  Utility.readLCMSProfileDetails(theProfileNo,aPeakListFolderName+"");
			aProfileScanDetails = Utility.getProfileScanDetailsObj(theProfileNo,itsLCMSDataAnalysisParameter.isPeakAlignment(), true);
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
			if(aProfileDetails != null && aProfileScanDetails != null)
			{
				List aParentRowIndex = new ArrayList();
				// Outside gap filling, the stored row indices are replaced by one copy of the
				// parent row index per m/z value. For example, three m/z values and parent row 7
				// give [7, 7, 7].
				if(!isForGapFillingProcess)
				{
					for(int i = 0; i < aProfileDetails.getMByZList().size(); i++)
						aParentRowIndex.add(theParentRowIndex);
					aProfileDetails.setRowIndexList(aParentRowIndex);
				}
				// Result is [ProfileDetails, bytes-to-read], or an empty list when either read
				// returned null.
				aProfileDetailSacnDetailList.add(aProfileDetails);
				aProfileDetailSacnDetailList.add(aProfileScanDetails.getProfileDetailsBytesToRead());
			}
			aProfileScanDetails = null;
			aProfileDetails = null;
		}
		catch(Exception e)
		{e.printStackTrace();}
		return aProfileDetailSacnDetailList;
	}


	@SuppressWarnings("unchecked")
	private void saveChildRTNodeForFilterPeakList(PeakList thePeakList, Map theFilterProfileDetailMap, int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, int theParentProfileNumber, int theParentPeakListNodeNumber)
	{
		ProfileDetails aProfileDetails = null;
		int aChildMSMProfileNo = 0;
		String aPeakListName = "";
		try
		{
			aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
			Map aProfileNumberFromAndToMap = new HashMap();
			Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
			int aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			while(aFilterProfileDetailMapIterator.hasNext())
			{
				// New profile numbers are handed out in sequence after lastProfileNo(). Each CID
				// takes the next number and its children the ones after it. For example, if the
				// last profile is 100 and CID A has two children, then A is 101, its children are
				// 102 and 103, and the next CID is 104.
				aMaxNodeNo++;
				int aCIDProfileNo = (Integer) aFilterProfileDetailMapIterator.next();
				List aProfileDetailSacnDetailList = (List) theFilterProfileDetailMap.get(aCIDProfileNo);
				// Keeps the CID's new number so its children are copied under it.
				int aParentCIDProfileNo = aMaxNodeNo;
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo,aMaxNodeNo,theParent_Profile_PeakNode,aPeakListName,17,MenuBundle.getValue("LCMS_PEAK_LIST"));
					Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
					aProfileDetails = (ProfileDetails)aProfileDetailSacnDetailList.get(0);
					int aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);
					Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,1,aProfileDetailsBytesToRead);
					Map aMSMSChildMap = (Map)aProfileDetailSacnDetailList.get(2);
					if(aMSMSChildMap != null && aMSMSChildMap.size() > 0)
					{
						Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
						while(aFilterChildProfileDetailMapIterator.hasNext())
						{
							aChildMSMProfileNo = (Integer) aFilterChildProfileDetailMapIterator.next();
							List aChildProfileDetailSacnDetailList = (List) aMSMSChildMap.get(aChildMSMProfileNo);
							aMaxNodeNo++;
							// Only child numbers are recorded from old to new. The peak remapping
							// below depends on this map, so a CID number is never rewritten there.
							aProfileNumberFromAndToMap.put(aChildMSMProfileNo , aMaxNodeNo);
							((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo,aMaxNodeNo,aParentCIDProfileNo,aPeakListName,17,MenuBundle.getValue("LCMS_PEAK_LIST"));
							Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
							aProfileDetails = (ProfileDetails)aChildProfileDetailSacnDetailList.get(0);
							aProfileDetailsBytesToRead = (Integer)aChildProfileDetailSacnDetailList.get(1);
							Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,2,aProfileDetailsBytesToRead);
						}
					}
			}

			// Empties the caller's map. The entries are no longer needed once everything is
			// written.
			theFilterProfileDetailMap.clear();
			for(int i = 0; i < thePeakList.getNumberOfRows();i++)
			{
				PeakListRow aPeakListRow = thePeakList.getRow(i);
				int aTotalMSMSCount =0;

				for(ChromatographicPeak aPeak : aPeakListRow.getPeaks())
					if(aPeak != null)
					{
						List aChildProfileList = aPeak.getChildProfileNoList();
						List aUpdatedChildProfileList = new ArrayList();
						if(aChildProfileList != null && aChildProfileList.size() > 0)
						{
							// Children that were not copied are dropped from the peak's list
							// rather than kept under their old numbers.
							for(int j = 0; j < aChildProfileList.size(); j++)
								if(aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j)))
									aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
							aPeak.setChildProfileNoList(aUpdatedChildProfileList);
						}
						List<Integer> aExternalMSMSProfileNoList = aPeak.getExternalMSMSProfileNoList();
						List<Integer> aUpdatedExternalMSMSProfileNoList = new ArrayList<Integer>();
						if(aExternalMSMSProfileNoList!= null && aExternalMSMSProfileNoList.size() > 0)
						{
							for(int j = 0; j < aExternalMSMSProfileNoList.size(); j++)
								if(aProfileNumberFromAndToMap.containsKey(aExternalMSMSProfileNoList.get(j)))
									aUpdatedExternalMSMSProfileNoList.add(Integer.parseInt(aProfileNumberFromAndToMap.get(aExternalMSMSProfileNoList.get(j)).toString()));
							aPeak.setExternalMSMSProfileNoList(aUpdatedExternalMSMSProfileNoList);
						}	
						// Counts after remapping, so dropped children are not included in the
						// row's MS/MS total.
						if(aPeak.getChildAndExternalChildProfileNoList() != null)
						aTotalMSMSCount += aPeak.getChildAndExternalChildProfileNoList().size();
						
			}
			// A zero total leaves the row's existing MS/MS count unchanged.
			if(aTotalMSMSCount != 0)
			aPeakListRow.setNoOfMSMS(aTotalMSMSCount);
			
			}
			// Stores the peak list, with its remapped child numbers, under the given node number.
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo,thePeakList);
			return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Splits the peak list into CID groups, saves each group as a child profile
	 * and copies the matched MS/MS profile details.
	 */
	private void saveChildRTNode_With_Iterative_RT(SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList, int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isFillGapOptionSelected) {
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;

		String theMessage = theSMProgressBarDlg.getMessage();
		// Nothing is created or saved unless the peak list has at least one CID.
		if (thePeakList.getMaxCIDNumber() > 0) {

			itsPeakListMZIndex = 0;

			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
			PeakList aFinalPeakList = null;
			int aFinalPeakId = 1;
			try {
				aFinalPeakList = new LCMSPeakList("" + thePeakList, thePeakList.getRawDataFiles());
				String aFileName = "";

				if (!itsLCMSDataAnalysisParameter.isPeakAlignment()) {
					aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer.parseInt(theParentPeakListOrProfileNumber));
				}
			} catch (Exception theException) {
				// Falls back to an empty map so that matchMSMSProfiles still gets a non-null map
				// when the lookup fails.
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<Double, ArrayList>();
				theException.printStackTrace();
			}

			String aParentName = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentName(theParent_Profile_PeakNode);
			PeakListRow[] sortedPeaks = thePeakList.getRows();
			// CID merging and deisotoping only read each row's peak in the first raw data file.
			LCMSRawDataFile dataFile = thePeakList.getRawDataFile(0);
			List aCIDValueRemovedList = new ArrayList();//STORES THE CID VALUES THAT WERE MERGED INTO ANOTHER CID GROUP
			if (!itsLCMSDataAnalysisParameter.isPeakAlignment()) {
				Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
				List aDuplicateCIDValue = new ArrayList();

				Set<Integer> aDuplicateCIDSet = new TreeSet<Integer>();

				/*TO BE SORTED IN ASCENDING ORDER*/
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// Arrays.sort on objects is stable, so sorting by MZ and then by RT leaves rows in
				// RT order with ascending MZ among equal RTs.
				// getParentRowIndexForAdductAfterRTSort indexes into this exact order, so both
				// sorts must run and in this sequence.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

				Map aAdductListmap = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductListMap();
				// Adduct grouping and deisotoping only happen when the first raw data file's name
				// has an entry in the adduct map.
				if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName())) {
					/*Map each CID value to the CID value of its adduct parent row*/
					for (int m = 1; m <= thePeakList.getMaxCIDNumber(); m++) {
						/*Iterating over the sorted peaks*/
						for (int k = 0; k < sortedPeaks.length; k++) {
							PeakListRow peakListRow = sortedPeaks[k];
							if (peakListRow == null) {
								continue;
							}
							int i = 0;
							for (i = 0; i < thePeakList.getRawDataFiles().length; i++) {
								ChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

								if (peak != null && peak.getCIDValue() == m) {
									//ONLY ROWS THAT HAVE AN ADDUCT PARENT ROW
									if (((LCMSPeakListRow) peakListRow).getParentRowIndexForAdductAfterRTSort() >= 0) {
										PeakListRow peakListRow_NEW = null;
										// Ignores a parent index that is past the end of the array
										// for this data file. The loop then continues with the
										// next file.
										if (((LCMSPeakListRow) peakListRow).getParentRowIndexForAdductAfterRTSort() >= sortedPeaks.length) {
											continue;
										}
										peakListRow_NEW = sortedPeaks[((LCMSPeakListRow) peakListRow).getParentRowIndexForAdductAfterRTSort()];
										// The first adduct parent found for a CID wins. Any later
										// mapping for the same CID is only added to
										// aDuplicateCIDValue.
										if (aSameGroupCIDValueMap.containsKey(peak.getCIDValue())) {
											aDuplicateCIDValue.add(peak.getCIDValue());
										} else {
											aSameGroupCIDValueMap.put(peak.getCIDValue(), peakListRow_NEW.getPeak(thePeakList.getRawDataFiles()[i]).getCIDValue());
										}
									}
								}
							}
						}
					}

				}
				/* Find the parent cid of the chain */
				Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
				Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
				Integer aChild = null;
				while (iter.hasNext()) {
					aChild = (Integer) iter.next();
					// Reassigning an existing key of a LinkedHashMap does not change its
					// structure, so this loop can overwrite values while it iterates the key set.
					// Each child ends up mapped to the root of its chain.
					int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
					aSameGroupCIDValueMap.put(aChild, aParent);
				}
				if (aSameGroupCIDValueMap.size() > 0) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRow peakListRow = sortedPeaks[k];
						if (peakListRow != null && aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCIDValue())) {
							// Records the CID value before it is overwritten. The CID loop needs
							// this to tell merged values apart.
							aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCIDValue());
							//ASSIGN THE MAPPED CID VALUES TO THE ADDUCT PEAKS
							sortedPeaks[k].setCIDValue(aSameGroupCIDValueMap.get(peakListRow.getCIDValue()));
							sortedPeaks[k].getPeak(dataFile).setCIDValue(aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCIDValue()));
						}
					}
				}

				/*TO BE SORTED IN ASCENDING ORDER*/
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// The CID changes above do not touch MZ or RT, so this re-sort puts the rows back
				// in the RT order that the adduct parent indices below rely on.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

				int aIndex = -1;
				int aPeakId = 1;
				PeakList deisotopedPeakList = new LCMSPeakList("" + thePeakList, thePeakList.getRawDataFiles());
				if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName())) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRow peakListRow = sortedPeaks[k];
						if (peakListRow == null) {
							continue;
						}
						// When deisotoping is on, every row that is not M+0 is dropped. If the
						// dropped row carried a non-empty identity and its adduct parent is M+0,
						// the parent's identity is cleared.
						if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isDeisotopePeaks()) {
							if (peakListRow != null &&
									peakListRow.getPeak(dataFile).getPeakIdentity() != null &&
									peakListRow.getPeak(dataFile).getPeakIdentity().getName().equals("") == false &&
									((LCMSPeakListRow) peakListRow).getParentRowIndexForAdductAfterRTSort() != -1 &&
									sortedPeaks[((LCMSPeakListRow) peakListRow).getParentRowIndexForAdductAfterRTSort()].getPeak(dataFile).getIsotopeLevel().equals("M+0")) {
								sortedPeaks[((LCMSPeakListRow) peakListRow).getParentRowIndexForAdductAfterRTSort()].getPeak(dataFile).setPeakIdentity(null);
							}
							sortedPeaks[k] = null;
						}
						if (sortedPeaks[k] != null) {
							PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
							newRow = peakListRow;
							deisotopedPeakList.addRow(newRow);
						}
					}
				} else {
					// Without adduct data, the input list is used as it is and no peaks are
					// removed.
					deisotopedPeakList = thePeakList;
				}

				sortedPeaks = deisotopedPeakList.getRows();
				/*TO BE SORTED IN ASCENDING ORDER*/
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// Rows end up grouped by ascending CID, with ascending MZ inside each group. The
				// CID loop depends on this order, because it resumes at aCurrentIndex and stops at
				// the first peak with a larger CID.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
			}

			// Stays empty in peak alignment mode.
			Set aFinalCIDList = new TreeSet();// USED FOR CID VALUES AFTER GROUP MERGING
			for (int k = 0; k < sortedPeaks.length; k++) {
				((LCMSPeakListRow) sortedPeaks[k]).setParentRowIndex(k);
				if (!itsLCMSDataAnalysisParameter.isPeakAlignment()) {
					aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCIDValue());
				}
			}

			int aCIDIndex = 0;
			int aCurrentIndex = 0;
			long aCIDStartTime = System.currentTimeMillis();
			for (int j = 1; j <= thePeakList.getMaxCIDNumber(); j++) {
				int aChargeStateOfCID = 1;

				// Skips a CID only if all of its rows were merged into another group. If some rows
				// still carry the value, it gets its own group. For example, with max CID 4 and
				// CID 3 fully merged into 1, groups CID1, CID2 and CID3 are made from the original
				// CIDs 1, 2 and 4.
				if (aCIDValueRemovedList.contains(j) && !(aFinalCIDList.contains(j))) {
					continue;// SKIP CID VALUES THAT WERE MERGED INTO ANOTHER GROUP
				}
				String aRT_PeakListName = "CID" + (++aCIDIndex) + "@";

				PeakList aFinalCombinedPeakList = new LCMSPeakList("" + thePeakList, thePeakList.getRawDataFiles());
				int aPeakId = 1;
				aPeakId = 1;
				boolean isCIDValueChanged = false;
				/*Iterating over the sorted peaks*/
				for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {
					PeakListRow peakListRow = sortedPeaks[k];
					if (peakListRow == null) {
						continue;
					}
					for (ChromatographicPeak peak : peakListRow.getPeaks()) {
						if (peak != null) {
							if (peak.getCIDValue() == j) {
								peak.setBaseFileName(peak.getDataFile().getName());
								// Renumbering in place is safe because aCIDIndex never exceeds j.
								// A relabelled row can therefore never match a later, larger j.
								peakListRow.setCIDValue(aCIDIndex);
								peak.setCIDValue(aCIDIndex);
								// The group takes the charge of its last matching peak.
								aChargeStateOfCID = peak.getCharge();

								/*
								 * Add the added peak to a new list
								 */
								PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
								newRow.addPeak(peak.getDataFile(), peak);
								((LCMSPeakListRow) newRow).setParentRowIndex(((LCMSPeakListRow) sortedPeaks[k]).getParentRowIndex());

								aFinalCombinedPeakList.addRow(newRow);
								if (itsLCMSDataAnalysisParameter.isPeakAlignment()) {
									addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList, aPeakId, peak.getDataFile(), ((LCMSPeakListRow) sortedPeaks[k]).getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
								}
								if (!itsLCMSDataAnalysisParameter.isPeakAlignment()) {
									PeakListRow aFinalRow = new LCMSPeakListRow(aFinalPeakId++);
									aFinalRow.addPeak(peak.getDataFile(), peak);
									((LCMSPeakListRow) aFinalRow).setParentRowIndex(((LCMSPeakListRow) sortedPeaks[k]).getParentRowIndex());
									aFinalPeakList.addRow(aFinalRow);
								}

							} else if (peak.getCIDValue() > j) {
								// PREVENT UNNECESSARY LOOP
								isCIDValueChanged = true;
								// Row k belongs to a later CID, so the next group starts its scan
								// at this row.
								aCurrentIndex = k;
								break;
							}
						}
					}
					if (isCIDValueChanged) {
						break;
					}
				}
				PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
				aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.isPeakAlignment(), false);
				try {
					DefaultParameter aDefaultParam = new DefaultParameter();
					aDefaultParam.setMSLevel(1);
					if (itsLCMSDataAnalysisParameter.isPeakAlignment()) {
						aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
					} else {
						int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName());
						aDefaultParam.setIonMode(aionMode);
					}
					List aListOfCharge = new ArrayList();
					aDefaultParam.setSelChargeState(aChargeStateOfCID);
					aDefaultParam.setChargeList(aListOfCharge);
					theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
					aRT_PeakListName = aRT_PeakListName + "st_" + aPeakListToProfileConverter.getMinRT() + "_end_" + aPeakListToProfileConverter.getMaxRT();

					aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName,
							aDefaultParam, theParent_Profile_PeakNode, false, aParentName,
							MenuBundle.getValue("LCMS_PEAK_LIST"), itsMaxNodeValue);
					// Each new node number is passed to the next getNewProfileSearchNodeNo call.
					itsMaxNodeValue = aRTProfileNodeNo;

					List aMZList = aPeakListToProfileConverter.getFinalMZList();

					List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
					List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
					List aMatchedMSMSDataFileCountList;
					if (itsLCMSDataAnalysisParameter.isPeakAlignment()) {
						aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
						matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList(), aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
					} else {
						aMatchedMSMSDataFileCountList = new ArrayList();
						matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList, aMSMSRetentionTimeAndProfileNoPreMZListMap, aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), aPeakListToProfileConverter.getRowIndexList());
					}
					// This static flag is read elsewhere, so it must match the mode before the
					// details are added.
					Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
					((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).addLCMSProfileDetails(aRTProfileNodeNo, aMZList, aPeakListToProfileConverter.getFinalAverageItensityList(), aPeakListToProfileConverter.getFinalAverageChargeStateList(), aPeakListToProfileConverter.getFinalNoOfHitsList(), aPeakListToProfileConverter.getIonTypeList(), aPeakListToProfileConverter.getCEFAdductList(), aRetentionTimeList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getIsotopeLabelList(), aBaseFileNameList, aPeakListToProfileConverter.getRowIndexList(), 1, aPeakListToProfileConverter.getExtraBytesCount());

					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					aPeakListToProfileConverter = null;
					aFinalCombinedPeakList = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			long aCIDEndTime = System.currentTimeMillis();
			long aTimeTaken = aCIDEndTime - aCIDStartTime;

			long aMSMSStartTime = System.currentTimeMillis();
			/*
			 * COPY THE MSMS PROFILE DETAILS TO THE NEWLY MATCHED PROFILES
			 */

			try {
				Iterator<String> aPeakListNameIt = null;
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				String aPeakListName = "";
				String aPeakListFolderName = "";
				List<List<Integer>> aMSMSProfileNoList = null;
				List<Integer> aProfileNoList = null;
				ProfileDetails aProfileDetails = null;
				ProfileScanDetails aProfileScanDetails = null;
				int aProfileNoToBeAdded = 0;
				int aProfileNoToBeAddedFrom = 0;
				// Each inner list holds a pair: element 0 is the source MS/MS profile number and
				// element 1 is the target profile number.
				if (itsLCMSDataAnalysisParameter.isPeakAlignment() && (itsPeakListNameMSMSProfileNoListMap != null) && !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
					while (aPeakListNameIt.hasNext()) {
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();

						aPeakListFolderName = "" + ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getProfileNoByProfileName(aPeakListName.trim(), 17);

						while (aMSMSProfileNoListIt.hasNext()) {
							aProfileNoList = aMSMSProfileNoListIt.next();
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							// The flag is cleared while the source is read and restored to the
							// alignment setting before writing.
							Utility.itsIsPeaklistAlignment = false;
							if (!isFillGapOptionSelected) {
								aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom, "" + aPeakListFolderName);
								aProfileScanDetails = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter.isPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();

								if (aProfileDetails == null || aProfileScanDetails == null) {
									continue;
								}
								Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2, aProfileScanDetails.getProfileDetailsBytesToRead());
							} else {
								// In fill-gap mode the details come from the cache, where a byte
								// count of -1 means nothing was cached.
								List aProfileDetailSacnDetailList = (List) itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetails) aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
								if (aProfileDetails == null || aProfileDetailsBytesToRead == -1) {
									continue;
								}
								Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2, aProfileDetailsBytesToRead);
							}
						}
					}
					// The pending copies are cleared so that a later call does not write them
					// again.
					itsPeakListNameMSMSProfileNoListMap.clear();
					if (isFillGapOptionSelected) {
						itsMSMSProfileDetailMap.clear();
					}
				} else if ((itsMSMSProfileNoList != null) && !itsMSMSProfileNoList.isEmpty()) {
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					// All pairs are read from the folder of the first pair's source profile.
					aPeakListFolderName = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0).intValue());
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, -1);
						aProfileScanDetails = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter.isPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();

						if (aProfileDetails == null || aProfileScanDetails == null) {
							continue;
						}
						Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2, aProfileScanDetails.getProfileDetailsBytesToRead());
					}
					itsMSMSProfileNoList.clear();
				}
				aProfileDetails = null;
				aProfileScanDetails = null;

				if (isFillGapOptionSelected) {
					List aAverageProfileNoList = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getProfileNoListForAverageMSMSScan(aParentName);
					/*
					 * DELETE THE AVERAGE PROFILES ALSO.
					 */

					((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).deleteAverageProfileDetails(aAverageProfileNoList);

					/*
					 * ADD THE AVERAGE PROFILE NO. LIST TO THE LIST OF PROFILE NO TO BE
					 * DELETED
					 */

					itsMSMSProfileNoListToBeDeleted.addAll(aAverageProfileNoList);

					/*
					 * DELETE THE PROFILES WHICH ARE TO BE DELETED
					 */
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
					// The list is released after use, so a later fill-gap run needs a new list
					// assigned first.
					itsMSMSProfileNoListToBeDeleted = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			long aMSMSEndTime = System.currentTimeMillis();
			long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;

			theSMProgressBarDlg.setMessage(theMessage + "\t" + MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));

			// Without alignment, the regrouped final list is stored. With alignment, the input
			// list is stored, whose peaks were renumbered in place.
			if (!itsLCMSDataAnalysisParameter.isPeakAlignment()) {
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
			} else {
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
		}
	}

    /**
     * Follows child-to-parent links until it reaches a number that is not itself a key, and
     * returns that number. theChildRowNumber must be a key, or unboxing the missing value throws
     * NullPointerException. A cycle in the map recurses until the stack overflows.
     */
    private int getRootParentRecursively(Integer theChildRowNumber,Map<Integer,Integer> theSameGroupCIDValueMap){
        int aParentNumber = -1;
        aParentNumber =  theSameGroupCIDValueMap.get(theChildRowNumber);
            if(theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
                aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
                if(!theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
                    return aParentNumber;
                }  
            }
        return aParentNumber;
        
    }
    
    /**
     * For each m/z in theMZList, matches against the peak of the row at the same index in
     * theRowIndexList. theAdductList and theRowIndexList are read by that index and must be at
     * least as long as theMZList. An MSMS profile is copied as a child of theParentProfileNo when
     * its retention time lies in the peak's raw RT range and its precursor fits the m/z tolerance.
     * Each source/copy pair is appended to itsMSMSProfileNoList, which must be non-null.
     */
    private void matchMSMSProfiles(int theParentProfileNo, String theParentName, PeakList theParentPeakList, Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList, List theMatchedMSMSFileDataCountList, List theAdductList,List theRowIndexList) {
        try {
            // With an empty map nothing is appended to theMatchedMSMSFileDataCountList, not even
            // zeros.
            if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
                int aCurrentProfileNumber = -1;
                // Not reset per m/z entry, so the consecutive-profile rule compares against the
                // last match of any earlier entry too. Stays -1 before any match.
                int aLastProfileNumber = -1;
                Iterator aRetentionTimeIterator = null;
                int aLastProfileNoAdded = theParentProfileNo;
                int aMatchedMSMSDataFileCount = 0;
                double aMZ = 0;
                double aPrecursorMZ = 0;
                double aMinRT = 0;
                double aMaxRT = 0;
                double aRetentionTime = 0;
                double[] aMZRange = null;
                String aAdduct = "";
                List aChildProfileNoList = null;
                List aProfileNoPrecurserMZList = null;
                PeakListRow aPeakListRow = null;
                ChromatographicPeak aPeak = null;
                List<Integer>  aProfileNosList = null; 
                for (int i = 0; i < theMZList.size(); i++) {
                    aPeakListRow = null;
                    aPeak = null;
                    aChildProfileNoList = new ArrayList();
                    aMatchedMSMSDataFileCount = 0;
                    aMZ = (Double) theMZList.get(i);
                    aMZRange = Utility.getMzToleranceRange(aMZ, itsLCMSDataAnalysisParameter.getMzToleranceUnit(), itsLCMSDataAnalysisParameter.getMzTolerance());
                    // The NOT_AVAILABLE label is passed on as an empty adduct.
                    if(((String)theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))){
                        aAdduct="";
                    } else{
                        aAdduct=((String)theAdductList.get(i)).trim();
                    }
                    aPeakListRow = theParentPeakList.getRow((Integer)theRowIndexList.get(i));
                    if(aPeakListRow != null){
                        // Only the peak of the row's first raw data file is matched.
                        aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
                    }
                    if(aPeak != null){
                        aMinRT = aPeak.getRawDataPointsRTRange().getMin();
                        aMaxRT = aPeak.getRawDataPointsRTRange().getMax();
                        aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
                        while(aRetentionTimeIterator.hasNext()){
                            aRetentionTime = (Double) aRetentionTimeIterator.next();
                            if(aRetentionTime>=aMinRT && aRetentionTime<=aMaxRT){
                                // Each value list holds the source MSMS profile number at index 0
                                // as an Integer and the precursor m/z at index 1 as a Float. Other
                                // types fail the casts.
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float)aProfileNoPrecurserMZList.get(1);
                                // The tolerance window, in the parameter's unit, is open at both ends.
                                // Example: m/z 500.25 with tolerance 0.01 Da accepts a precursor
                                // strictly between 500.24 and 500.26.
                                if (aMZRange[0] < aPrecursorMZ && aMZRange[1] > aPrecursorMZ) {
                                aMatchedMSMSDataFileCount++;
                                // Copy numbers count up from theParentProfileNo and are not reset
                                // per m/z entry. Every child of this parent gets a distinct
                                // number: parent+1, parent+2 and so on.
                                aLastProfileNoAdded++;
                                itsMaxNodeValue=aLastProfileNoAdded;
                                aLastProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                //Copying Profile for Peaklist Row from MSMS Profile
                                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0),aLastProfileNoAdded,theParentProfileNo,theParentName,getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getName()),aAdduct,false,aPeak.getBaseMzForMSMSPrecursor(),aPeakListRow.getRawDataFiles()[0].getName(),17,MenuBundle.getValue("LCMS_PEAK_LIST"),aPeak.getCharge());
                                aChildProfileNoList.add(aLastProfileNoAdded);
                                aProfileNosList = new ArrayList();
                                aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                aProfileNosList.add(aLastProfileNoAdded);
                                itsMSMSProfileNoList.add(aProfileNosList); 
                                }
                                aProfileNoPrecurserMZList = null;
                            } else if(aRetentionTime>aMaxRT){
                                //Beyond the peak's RT range only consecutive MSMS profiles are matched
                                aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap.get(aRetentionTime);
                                aPrecursorMZ = (Float)aProfileNoPrecurserMZList.get(1);
                                aCurrentProfileNumber = (Integer) aProfileNoPrecurserMZList.get(0);
                                // Beyond the range, aLastProfileNumber moves only on a match. A
                                // consecutive profile whose precursor misses does not end the run
                                // at once; the next profile then breaks it. Example: last matched
                                // 40, profile 41 misses, 42 differs by 2 and breaks.
                                if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
                                    if ((aMZRange[0] < aPrecursorMZ) && (aMZRange[1] > aPrecursorMZ)) {
                                        aMatchedMSMSDataFileCount++;
                                        aLastProfileNoAdded++;
                                        itsMaxNodeValue=aLastProfileNoAdded;
                                        aLastProfileNumber = aCurrentProfileNumber;
                                        //Copying Profile for Peaklist Row from MSMS Profile
                                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis((Integer) aProfileNoPrecurserMZList.get(0), aLastProfileNoAdded,theParentProfileNo,theParentName,getIonModeForPeaklist(theParentPeakList.getRawDataFile(0).getName()),aAdduct,false,aPeak.getBaseMzForMSMSPrecursor(),aPeakListRow.getRawDataFiles()[0].getName(),17,MenuBundle.getValue("LCMS_PEAK_LIST"),aPeak.getCharge());
                                        aChildProfileNoList.add(aLastProfileNoAdded);
                                        aProfileNosList = new ArrayList();
                                        aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
                                        aProfileNosList.add(aLastProfileNoAdded);
                                        itsMSMSProfileNoList.add(aProfileNosList); 
                                    }
                                } else {
                                    break;
                                }
                                aProfileNoPrecurserMZList = null;
                            }
                        }
                    if(aMatchedMSMSDataFileCount > 0){
                        aPeak.setMatchedMSMSDataFileCount(aMatchedMSMSDataFileCount);
                        aPeakListRow.setNoOfMSMS(aMatchedMSMSDataFileCount);
                        aPeak.setChildProfileNoList(aChildProfileNoList);
                        }
                    }
                    // One count is added per m/z entry, zero included, so the list stays
                    // index-aligned with theMZList unless an exception ends the loop early.
                    theMatchedMSMSFileDataCountList.add(aMatchedMSMSDataFileCount);
                    aChildProfileNoList = null;
                }
            }
        } catch (Exception theException) {
            // An exception stops the whole loop, so later m/z entries get no count and no copies.
            itsPeakListMZIndex++;
            theException.printStackTrace();
        }
    }
    
    /**
     * Copies again the child profiles found on the first peak of each combined-list row, numbered
     * from theParentProfileNo + 1. Source/copy pairs are recorded per base file name in
     * itsPeakListNameMSMSProfileNoListMap, which must be non-null. aRowIndex indexes both the
     * combined list and theRowIndexList, so theRowIndexList needs at least as many entries as the
     * combined list has rows.
     */
    private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName, PeakList thePeakList,List theMatchedMSMSDataFileCountList,List theRowIndexList, List theBaseFileNameList, boolean isFillGapOptionSelected,PeakList theCombinedPeakList){
        try{
            int aMatchedMSMSDataFileCount = 0;
            int aMSMSProfileNo = 0;
            int aLastProfileNoAdded = theParentProfileNo;
            List aPreviousChildProfileNoList = null;
            List<List<Integer>> aMSMSProfileNoList = null;
            List<Integer> aProfileNosList = null; 
            String aBaseFileName = "";
            Map<String,List<Integer>> aBaseFileAndMSMSProfileNoListMap = new LinkedHashMap();
            LCMSRawDataFile aRawDataFile = null;
            ChromatographicPeak aPeak = null;
            if(theMatchedMSMSDataFileCountList.size() > 0){
                List<Integer> aExternalMSMSProfileNoList = new ArrayList<Integer>() ;
                Map<String,List<Integer>> aBaseFileAndExternalMSMSProfileNoListMap = new HashMap<String,List<Integer>>() ; 
                for(int aRowIndex = 0; aRowIndex < theCombinedPeakList.getNumberOfRows(); aRowIndex++){
                    ChromatographicPeak aSinglePeakformRow = theCombinedPeakList.getRow(aRowIndex).getPeaks()[0];
                    aBaseFileName = theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0].getName();
                    aPeak = thePeakList.getPeak((Integer)theRowIndexList.get(aRowIndex),theCombinedPeakList.getRow(aRowIndex).getRawDataFiles()[0]);
                    if (aSinglePeakformRow != null) {
                        int aMSMSCount = aSinglePeakformRow.getMatchedMSMSDataFileCount();
                        if (aMSMSCount > 0) {
                            aPreviousChildProfileNoList = aSinglePeakformRow.getChildProfileNoList();
                            if (aPreviousChildProfileNoList != null) {
                                List aChildProfileNoList = new ArrayList();
                                for (int j = 0; j < aPreviousChildProfileNoList.size(); j++) {
                                    aMSMSProfileNo = (Integer) aPreviousChildProfileNoList.get(j);
                                    aLastProfileNoAdded++;
                                    itsMaxNodeValue = aLastProfileNoAdded;
                                    //Copying Profile for Peaklist Row from MSMS Profile
                                    ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo, aLastProfileNoAdded,theParentProfileNo,theParentName, 255,"",true,0,"",17,MenuBundle.getValue("LCMS_PEAK_LIST"),aSinglePeakformRow.getCharge());
                                    aChildProfileNoList.add(aLastProfileNoAdded);
                                    aProfileNosList = new ArrayList();
                                    aMSMSProfileNoList = (List<List<Integer>>) itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);  
                                    if(aMSMSProfileNoList  == null){
                                        aMSMSProfileNoList = new ArrayList();
                                    }
                                    aProfileNosList.add(aMSMSProfileNo);
                                    aProfileNosList.add(aLastProfileNoAdded);
                                    aMSMSProfileNoList.add(aProfileNosList); 
                                    itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName,aMSMSProfileNoList) ;
                                    // Details are cached only when both reads return non-null, so
                                    // a failed read is tried again for a later copy of the same
                                    // profile. A null itsMSMSProfileDetailMap turns caching off.
                                    if (isFillGapOptionSelected && itsMSMSProfileDetailMap != null && !itsMSMSProfileDetailMap.containsKey(aMSMSProfileNo)) {
                                        List aProfileDetailList = new ArrayList();
                                        String aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aBaseFileName.trim(), 17) + "";
                                        ProfileDetails aProfileDetails = Utility.readLCMSProfileDetails(aMSMSProfileNo, aPeakListFolderName + "");
                                        ProfileScanDetails aProfileScanDetails = Utility.getProfileScanDetailsObj(aMSMSProfileNo, itsLCMSDataAnalysisParameter.isPeakAlignment(), false);
                                        if (aProfileDetails != null && aProfileScanDetails != null) {
                                            aProfileDetailList.add(aProfileDetails);
                                            aProfileDetailList.add(aProfileScanDetails.getProfileDetailsBytesToRead());
                                            itsMSMSProfileDetailMap.put(aMSMSProfileNo, aProfileDetailList);
                                        }
                                    }
                                }
                                //For Peak Alignment 
                                if(aChildProfileNoList.size() > 0){
                                    // The aligned peak takes the copies only when m/z and RT are
                                    // exactly equal and the base file matches. Any other case
                                    // files them as external profiles of that base file.
                                    if(aPeak!=null && (aPeak.getMZ()== aSinglePeakformRow.getMZ() && aPeak.getRT()== aSinglePeakformRow.getRT() && aPeak.getBaseFileName().equals(aSinglePeakformRow.getBaseFileName()))){
                                      aPeak.setChildProfileNoList(aChildProfileNoList);
                                    }else if(!aBaseFileAndExternalMSMSProfileNoListMap.containsKey(aBaseFileName)){
                                        aExternalMSMSProfileNoList = new ArrayList();
                                        aExternalMSMSProfileNoList.addAll(aChildProfileNoList);
                                        aBaseFileAndExternalMSMSProfileNoListMap.put(aBaseFileName, aExternalMSMSProfileNoList);
                                    }else{
                                        //Append to the external list already kept for this base file
                                        aExternalMSMSProfileNoList = aBaseFileAndExternalMSMSProfileNoListMap.get(aBaseFileName);
                                        aExternalMSMSProfileNoList.addAll(aChildProfileNoList);
                                    
                                    }
                                } 
                            }
                        }
                    }
                }
                Iterator<String> aMapKeySetIterator = aBaseFileAndExternalMSMSProfileNoListMap.keySet().iterator() ;
                while(aMapKeySetIterator.hasNext()){
                    String aBasefileName = aMapKeySetIterator.next() ;
                    aExternalMSMSProfileNoList = aBaseFileAndExternalMSMSProfileNoListMap.get(aBasefileName) ;
                    int aTotalMSMSCount = 0;
                    // Only the row at the first entry of theRowIndexList gets external lists and
                    // the MSMS total.
                    for(int aPeakIndex = 0; aPeakIndex < thePeakList.getRow(Integer.parseInt(theRowIndexList.get(0).toString())).getPeaks().length; aPeakIndex++){
                       aPeak  = thePeakList.getRow(Integer.parseInt(theRowIndexList.get(0).toString())).getPeaks()[aPeakIndex];
                       if(aPeak!=null){
                           if(aPeak.getBaseFileName().equals(aBasefileName)){
                                aPeak.setExternalMSMSProfileNoList(aExternalMSMSProfileNoList);
                           }
                           // The total is recounted over all peaks for each base file, so the last
                           // pass covers every external list set so far.
                           if(aPeak.getChildAndExternalChildProfileNoList() != null){
                              aTotalMSMSCount = aTotalMSMSCount + aPeak.getChildAndExternalChildProfileNoList().size();
                           }
                       }
                    }
                    // A zero total leaves the row's earlier MSMS count unchanged.
                    if(aTotalMSMSCount != 0 ){
                        thePeakList.getRow(Integer.parseInt(theRowIndexList.get(0).toString())).setNoOfMSMS(aTotalMSMSCount); 
                    }  
                }
                aBaseFileAndExternalMSMSProfileNoListMap = null ;
                aExternalMSMSProfileNoList = null ;
            }
        }catch(Exception Ex){
            Ex.printStackTrace();
        }
    }

    /**
     * Builds a raw data file from every scan profile under the selected profile's parent name,
     * keeping only scans at the configured MS level. Returns null if anything outside the per-scan
     * handling fails.
     */
    public LCMSRawDataFile createRawDataFile(int theSelectedProfileNo) {
        LCMSRawDataFile aFinalRawDataFile = null;
        DecimalFormat aFormat = new DecimalFormat("0.####");
        try {
            String aProfileName=((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theSelectedProfileNo);
            LCMSRawDataFile aRawDataFileImpl=new LCMSRawDataFile(aProfileName);
            List aScanNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNo(aProfileName);
            for (int i = 0; i < aScanNoList.size(); i++) {
                DefaultParameter aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer) aScanNoList.get(i));
                List aScanAndParentScanForProfile = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanAndParentScanForProfile((Integer) aScanNoList.get(i));
                List aProfileInfo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMzIntensityProfileInfo((Integer) aScanNoList.get(i));
                List aMBYZList = (List) aProfileInfo.get(0);
                List aIntensityList = (List) aProfileInfo.get(1);
                try {
                    int aScanNumber = (Integer) aScanAndParentScanForProfile.get(0);
                    int aMSLevel = aDefaultParameter.getMSLevel();
                    if (aMSLevel == itsLCMSDataAnalysisParameter.getMsLevel()) {
                        double aRetentionTime = Double.parseDouble(aDefaultParameter.getRetentionTime().trim());
                        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFileType(aScanNumber);
                        // Rounds to at most four decimals, e.g. 12.345678 becomes 12.3457.
                        aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                        int aParentScan = (Integer) aScanAndParentScanForProfile.get(1);
                        SimpleScan buildingScan = new SimpleScan(null, aScanNumber, aMSLevel, aRetentionTime, aParentScan, 0d, 0, null, new DataPoint[0], false);
                        buildingScan.setPrecursorMZ(aDefaultParameter.getPrecursorMbyZ());
                        buildingScan.setPrecursorCharge(aDefaultParameter.getSelChargeState());
                        DataPoint completeDataPoints[] = new DataPoint[aMBYZList.size()];
                        for (int j = 0; j < aMBYZList.size(); j++) {
                            // The m/z and intensity lists are read by the same index, so the
                            // intensity list must be at least as long.
                            completeDataPoints[j] = new SimpleDataPoint((Double) aMBYZList.get(j), (Double) aIntensityList.get(j));
                        }
                        boolean centroided = ScanUtils.isCentroided(completeDataPoints);
                        buildingScan.setCentroided(centroided);
                        // Zero-intensity points are dropped only after the centroid check, which
                        // sees the full spectrum.
                        DataPoint[] optimizedDataPoints = ScanUtils.removeZeroDataPoints(completeDataPoints, centroided);
                        buildingScan.setDataPoints(optimizedDataPoints);
                        // Spectrum type 1 marks profile data; every other value is treated as not
                        // profile.
                        if (aDefaultParameter.getSpectrumType() == 1) {
                            buildingScan.setIsProfileData(true);
                        } else {
                            buildingScan.setIsProfileData(false);
                        }
                        aRawDataFileImpl.addScan(buildingScan);
                        aScanAndParentScanForProfile = null;
                        aMBYZList = null;
                        aIntensityList = null;
                        buildingScan = null;
                        completeDataPoints = null;
                        optimizedDataPoints = null;
                        aDefaultParameter = null;
                        aProfileInfo = null;
                    }
                } catch (Exception Ex) {
                    // A failure in one scan skips only that scan; the rest are still added.
                    continue;
                }
            }
            aFinalRawDataFile = aRawDataFileImpl.finishWriting();
            aRawDataFileImpl = null;
            aScanNoList = null;
        } catch (Exception Ex) {
        }
        return aFinalRawDataFile;
    }
	
	
	//method to peak detection, peak picking, remove peaks with baseline, local maxima
	public PeakList getProcessedPeakList(PeakList thePeakList){
		// Each enabled step replaces aPeakList with its output, so later steps work on earlier
		// results. If any step throws, the exception is swallowed and the list from the last
		// completed step is returned.
		PeakList aPeakList =thePeakList;
		PeakList[] peakLists = new PeakList[1];
		PeakResolver aPeakResolver = null;
		try {

			// m/z tolerance used for isotope grouping
			MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter
					.getMzTolerance(), itsLCMSDataAnalysisParameter
					.getPpmTolerance());

			
			//smoothing, if selected and peak alignment is not selected
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getIsToSmooth() && !itsLCMSDataAnalysisParameter.isPeakAlignment()){
				Smoothing aSmoothingActivity = new Smoothing(aPeakList, itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
				aSmoothingActivity.performSmoothing();
				aPeakList = aSmoothingActivity.getFinalPeakList();
			}
			//peak picking
			if(!(itsLCMSDataAnalysisParameter.isPeakListSelected()) && itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getDeconvoluteIsomersTypeSeleted()){
				if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("SAVITZKY_GOLAY"))){
					aPeakResolver = new SavitzkyGolayPeakDetector();
					boolean isReplaceOriginalPeakList = true;
			        Deconvolution aDeconvolutionActivity= new Deconvolution(aPeakList, itsLCMSDataAnalysisParameter,isReplaceOriginalPeakList, aPeakResolver);
			        aDeconvolutionActivity.performDeconvolution();
			        aPeakList=aDeconvolutionActivity.getFinalPeakList();
				}else if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getDeconvoluteIsomersType().equalsIgnoreCase(MenuBundle.getValue("LOCAL_MINIMA"))){
					aPeakResolver =  new MinimumSearchPeakDetector();
					boolean isReplaceOriginalPeakList = true;
			        Deconvolution aDeconvolutionActivity= new Deconvolution(aPeakList, itsLCMSDataAnalysisParameter,isReplaceOriginalPeakList, aPeakResolver);
			        aDeconvolutionActivity.performDeconvolution();
			        aPeakList=aDeconvolutionActivity.getFinalPeakList();
				}
			}// if ends
			
			//remove peaks with local maxima
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isRemovePeakWithLocalMaximaChecked()){
				// The filters run in a fixed order: local maxima, then baseline, then fold
				// difference. Each one sees only the rows kept by the one before.
				aPeakList=removePeaksWithLocalMaxima(aPeakList, itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getRemovePeakWithLocalMaximaValue());
			}
			//remove peaks with baseline
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isRemovePeakWithBaseLineChecked()){
				aPeakList=removePeaksWithBaseline(aPeakList, itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getRemovePeakWithBaseLineValue());
			}
			
			//remove peaks within compound detection range
			if(itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isMaxFoldDiffChecked( )){
				aPeakList = removePeaksWithCompoundDetectionRange(aPeakList, itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getMaximumFoldDiffOfHighAndLowPeak());
				
			}
			
			//de-isotope when peak alignment is not selected
		      if (!itsLCMSDataAnalysisParameter.isPeakAlignment() && aPeakList.getNumberOfRows() > 0) {
		        aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance,itsLCMSDataAnalysisParameter);
		      }  // if ends
		      
		      
		      // Adduct search reads this slot, so it must hold the list after de-isotoping.
		      peakLists[0] = aPeakList;

		      itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isChrmatogramWithAdductSearch();
		      Map aAdductListmap = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductListMap();
		      // The lookup key is the name of the first raw data file of the original input list,
		      // not of the processed one. Adduct search runs only when that name is in the map. A
		      // null map throws here, and the de-isotoped list is returned without adduct search.
		      if(aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getName())){
		    	  //call for Adduct search
		    	  AdductSearch aAdductSearchActivity = new AdductSearch(itsLCMSDataAnalysisParameter, peakLists[0]);
		    	  aAdductSearchActivity.performAdductSearch();
		    	  aPeakList = aAdductSearchActivity.getFinalPeakList();
		      }
		      

		      peakLists = null;
		      aPeakResolver = null;
		}catch(Exception ex){
		}
		return aPeakList;
	}//end getProcessedPeakList
	
	//method to give all rows of an isotope cluster the peak identity found in that cluster
	private PeakList assignSameAdductToCluster(PeakList thePeakList){
		PeakList aPeakList = thePeakList;
		 Iterator aKeyIterator=aPeakList.getRTGroupRangeMap().keySet().iterator();
		 int aGroupStartIndex = 0;
         int aGroupEndIndex = 0;
         int aRTGroupIndex = 0;
         ArrayList<Integer> aRTRangeList = null;
		if(aPeakList.getRTGroupRangeMap() != null && aPeakList.getRTGroupRangeMap().size() > 0){
				List aClusterRowIndexList = new ArrayList();
				PeakIdentity aPeakIdentity = null;
				 while (aKeyIterator.hasNext()) {  
					 aRTGroupIndex = (int)aKeyIterator.next();
					 aRTRangeList = (ArrayList<Integer>)aPeakList.getRTGroupRangeMap().get(aRTGroupIndex);
					 // Range start is 1-based and the end is inclusive. For example, [3, 5] visits
					 // rows 2, 3 and 4.
					 aGroupStartIndex = (int) aRTRangeList.get(0);
			         aGroupEndIndex =  (int) aRTRangeList.get(1);
			        
			         
			         for (int k = aGroupStartIndex-1; k < aGroupEndIndex; k++) {
				          PeakListRow aPeakListRow = aPeakList.getRow(k);
				          for (ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
				        	  if(aPeak != null){
					            	String aIsotope = aPeak.getIsotopeLevel();
					        		// An "M+0" peak closes the cluster collected so far and starts
					        		// a new one at this row. Cluster state is not reset between RT
					        		// groups.
					        		if(aIsotope.equals("M+0")){
					        			// The collected identity is written back only when the
					        			// cluster spans more than one row and an identity was
					        			// found.
					        			if(aClusterRowIndexList.size() > 1 && aPeakIdentity != null){
					        				for(int clusterIndex = 0; clusterIndex < aClusterRowIndexList.size(); clusterIndex++){
						        				PeakListRow aRow = aPeakList.getRow((int) aClusterRowIndexList.get(clusterIndex));
						        				for (ChromatographicPeak aChromatographicPeak : aRow.getPeaks()) {
						        					if(aChromatographicPeak != null){
						        						//set as Peak Identity
								        				aChromatographicPeak.setPeakIdentity(aPeakIdentity);
						        					}
						        				}
						        			}
					        				aPeakIdentity = null;
					        			}
					        					
					        			else{
					        				aPeakIdentity = null;
					        			}
					        			//check the M+0 peak has identity
					        			if(aPeak.getPeakIdentity() != null && aPeakIdentity == null){
				        					aPeakIdentity =aPeak.getPeakIdentity();
					        			}
					        			aClusterRowIndexList = new ArrayList();
					        			aClusterRowIndexList.add(k);
					        		}else{
					        			// The first identity seen in a cluster wins, whether it
					        			// comes from the M+0 peak or from a later isotope.
					        			if(aPeak.getPeakIdentity() != null && aPeakIdentity == null){
				        					aPeakIdentity =aPeak.getPeakIdentity();
					        			}
					        			aClusterRowIndexList.add(k);
					        		}
				        	  }
				        		
				           }
			         }
				 }
			
		}
		return aPeakList;
	}
	
	//method to do Ransac alignment
	private PeakList getPeaklistAfterRANSACAlignment(PeakList[] theAllProcessedPeakListsForRansacAligner, MZTolerance theMzTolerance,List theBlankTypePeakListNameList){
		RansacAlignment aRansacAlignmentActivity = null;
		PeakList aProcessedPeakList = null;
		try{
		      MZTolerance aMzTolerance = new MZTolerance(itsLCMSDataAnalysisParameter
						.getMzTolerance(), itsLCMSDataAnalysisParameter
						.getPpmTolerance());
		  
			int aMaxDataPointFileNo = getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(false);
			
		      
			aRansacAlignmentActivity= new RansacAlignment(theAllProcessedPeakListsForRansacAligner,itsLCMSDataAnalysisParameter,itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling(),aMaxPeakListNo);
			aRansacAlignmentActivity.performAlignment();
			aProcessedPeakList = aRansacAlignmentActivity.getFinalPeakList();	
			// Clear unrelated data
	        for (int i = 0; i < theAllProcessedPeakListsForRansacAligner.length; i++) {
	        	theAllProcessedPeakListsForRansacAligner[i] = null;
	        }
	        theAllProcessedPeakListsForRansacAligner = null;
			  //if gap filling selected
	        if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling()){
	        	aProcessedPeakList = getGapFillingPeakList(aProcessedPeakList, theMzTolerance, -1, false, theBlankTypePeakListNameList);
	        }
	        // the aligned list's data points go to the file of the peak list id it is saved under (as the aligner program branch does)
	        createDataPointFile(aMaxPeakListNo, aProcessedPeakList);
	        
	        
	        
		}catch(Exception e){
			// Returns null if alignment fails. If gap filling fails, it also returns null, because
			// the null result replaces the aligned list.
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}//end  getPeaklistAfterRANSACAlignment
	
	//method to do Gap filling after Ransac alignment
	public PeakList getGapFillingPeakList(PeakList theProcessedPeakList, MZTolerance theMzTolerance,int theDataPointFile, boolean theIsCalledThroghtExternalGapFilling, List theBlankTypePeakListNameList){
		SameRangeProcess aSameRangeProcess = null;
		PeakList aProcessedPeakList = null;
		try{
			MZTolerance aMzTolerance = theMzTolerance;
			int aMaxDataPointFileNo = getMaxDataPointFileNo();
			int aMaxPeakListNo = getMaxPeaklistIDNo(theIsCalledThroghtExternalGapFilling);
			aSameRangeProcess = new SameRangeProcess(theProcessedPeakList, itsTopFrame,  aMaxPeakListNo,theDataPointFile,theBlankTypePeakListNameList, aMzTolerance);
			aSameRangeProcess.performSameRangeProcess();
			aProcessedPeakList=aSameRangeProcess.getFinalPeakList();
			// Clear unrelated data
			theProcessedPeakList = null;
	        
	        
	        
		}catch(Exception e){
			e.printStackTrace();
		}
		return aProcessedPeakList;
	}//end   getGapFillingPeakList
	
	/**
	 * The gap-filling flag is honoured only when alignment is selected; otherwise false is passed.
	 * Returns null on failure.
	 */
	private PeakList getDeIsotopicPeaks(final PeakList thePeakList, MZTolerance theMzTolerance,
		      LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
			
		IsotopeGrouper aIsotopeGroupingActivity = null;
		PeakList aProcessedPeakList = null;
		try {
				// group isotope peaks of the peak list
		       
		        if (theLCMSDataAnalysisParameter.isPeakAlignment()) {
		        	aIsotopeGroupingActivity = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter, theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling(),theMzTolerance);
		        } else {
		        	aIsotopeGroupingActivity = new IsotopeGrouper(thePeakList, theLCMSDataAnalysisParameter,false,theMzTolerance);
		        }
		        aIsotopeGroupingActivity.performGrouping();
		        aProcessedPeakList = aIsotopeGroupingActivity.getFinalPeakList();
		      
		}catch(Exception e){
			e.printStackTrace();
		}
		      
		return aProcessedPeakList;
	}
	
	//method to save the LCMS node of a processed peak list and name the peak list after it
	private int saveLCMSProcessedData(PeakList thePeakList,String theParentPeakListOrProfileName,String theSampleName, String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList){
		int aNodeNo = -1;
		try{
			String aParentType ="";
			String aListOfPeaklistID ="";
			String aListOfProfileID ="";
			if(itsLCMSDataAnalysisParameter.isPeakListSelected()){
				aParentType = "PeakListType";
				aListOfPeaklistID = theParentPeakListOrProfileName;
			}else{
				aParentType = "ProfileType";
				aListOfProfileID = theParentPeakListOrProfileName;
			}
			aNodeNo = getNewLCMSSearchNodeNo(aParentType, aListOfPeaklistID, aListOfProfileID, theSampleName, theParentPeakListOrProfileNumber, theParentPeakListID, theIsCreatePeakList);
			String aPeakListName=itsLCMSModule.getPeakListName(aNodeNo);
			thePeakList.setName(aPeakListName);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return aNodeNo;
	}//endsaveLCMSProcessedData
	//method getNewLCMSSearchNodeNo to save LCMS Search Node
	private int getNewLCMSSearchNodeNo(String theParentType,String theListOfPeaklistID,String theListOfProfileID,String theSampleName,String theParentPeakListOrProfileNumber, int theParentPeakListID, boolean theIsCreatePeakList){
		int aMaxLCMSSearchNo=0;
		int aMaxNodeNo = -1;
		try {
			// The new node number is the last stored peak list number plus one; for example, 41
			// gives 42.
			aMaxNodeNo =  itsLCMSModule.lastPeakListNo();
		      aMaxNodeNo++;
			
			//get parent name
			String aParentName = "";
			// The profile number must parse as an int. A NumberFormatException is caught, and the
			// incremented number is still returned although no node was added.
			if(!itsLCMSDataAnalysisParameter.isPeakAlignment()){
				aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(Integer.parseInt(theParentPeakListOrProfileNumber));
			}
			
			
			String aLCMSSrchNodeName = "";
			//node name for Peak Alignment
			if(itsLCMSDataAnalysisParameter.isPeakAlignment()){
				// A newly created aligned list gets the menu label plus the node number. Otherwise
				// the user-entered aligned name is used.
				if(theIsCreatePeakList){
					aLCMSSrchNodeName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;
				}else{
					aLCMSSrchNodeName =itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getAlignedPeaklistName();
				}
			}else{
				
				 // Falls back to the selected tree node's name up to its last "_"; for example,
				 // "Sample1_LC3" gives "Sample1". A name without "_", or no selected node, leaves
				 // no usable parent. In the first case the substring throws and nothing is stored.
				 if(aParentName.equals("")){
				 		LCMSDataAnalysisTreeNode aSelectedNode = (LCMSDataAnalysisTreeNode) itsTopFrame
						      									.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				 		   
				 		  if(aSelectedNode != null ){
				 			  String aPeakListName =aSelectedNode.getLCMSDataAnalysisNodeName();
				 			   aParentName =aPeakListName.substring(0,aPeakListName.lastIndexOf("_"));
				 		  }
				 	}
				 
				 aLCMSSrchNodeName = aParentName + "_" + MenuBundle.getValue("LCMS_CHILDRENNODE_NAME_INITIALS") + aMaxNodeNo;
			}//if ends
			
			
			itsLCMSModule.addLCMSDataAnalysisPeakNodeDetails(aMaxNodeNo,aLCMSSrchNodeName,theParentType,theListOfPeaklistID,theListOfProfileID,theSampleName, theParentPeakListID);
		  }catch (Exception theSQLEx){
		    theSQLEx.printStackTrace();
		    
		  }
		return aMaxNodeNo;
	}//end getNewLCMSSearchNodeNo
	
	//method to get ProfileSearchNodeNo and add ProfileSearchDetails
 	private int getNewProfileSearchNodeNo(String thePeakListName,DefaultParameter theDefaultParameter, int theParent_ProfileNo, boolean isParent, String theParentName, String theFileType, int theMaxNode) {
   
		int aMaxNodeNo = -1;
		try {
	      
			 // -1 means read the last profile number from the database; any other value is taken
			 // as the last number. For example, 7 gives 8, so a caller can number several profiles
			 // in a row without re-querying.
			 if(theMaxNode == -1){
				 aMaxNodeNo =  ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).lastProfileNo();
			 }else{
				 aMaxNodeNo = theMaxNode;
			 }
	       
	      aMaxNodeNo++;
	      
	      
	      itsTopFrame.getProfileManager().getProfileModule().addLCMSProfileSearchDetails(aMaxNodeNo, theParent_ProfileNo,
	                                                       thePeakListName,
	                                                       theDefaultParameter,
	                                                       isParent,
	                                                       theParentName,theFileType);
	    }
	    catch (Exception theSQLEx) {
	      theSQLEx.printStackTrace();
	    }
	    return aMaxNodeNo;
	}//end
 	
 	public LCMSModule getLCMSModule() {
 		return itsLCMSModule;
 	}
 	
 	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram) {
 		isShowViewChromatogram = theIsShowViewChromatogram;
 	}
	
	//Method to Save LCMS Peak Detection and Picking Template
	public boolean addLCMSPeakDetectionPickingTemplate(){
		 boolean aIsSuccess = false;
		//get Template Name List 
	    String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER");
	    String aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath+FILE_SEPARATOR+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR+ FileBundle.getValue("PEAK_DETECTION_PICKING");

	    File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
	    List aTemplateNamesList =  Utility.getFileNamesList(aLCMSDataFile);
	    
	    LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(false);
	    AddTemplatePeakDetectionAndPickingDialog aDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,true, false,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
	    int aOption = aDataPreProcessingDlg.showDlg();
	    
	    
	    if(aOption == JOptionPane.OK_OPTION){
	    	if (!aLCMSDataFile.exists()){
	    		aLCMSDataFile.mkdirs();
	    	}
	    	   
	    	aDataPreProcessingDlg.dispose();
	    
		    String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName()+ MenuBundle.getValue("DAT_EXTENTION");
		    //Check whether file is already exist or not
		    File aTemplateFile = new File(aTemplateFilePath);
		    // A template with the same name is deleted first, so saving under an existing name
		    // replaces it.
		    if (aTemplateFile.exists()) {
		    	aTemplateFile.delete();
		    }
		    aIsSuccess =  writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
		    if(aIsSuccess) {
		    	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
	                      PApplication.APP_TITLE,
	                      JOptionPane.INFORMATION_MESSAGE);
		    }
		    
	    }
		 return aIsSuccess;
	}//end addLCMSPeakDetectionPickingTemplate
	/**
	 * Method to add LCMS Peak Alignment template.
	 */
	public boolean addLCMSPeakAlignmentTemplate(){
		boolean aIsSuccess = false;
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
											+ FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSPeakAlignmentFolderPath = aTemplateFolderPath + FILE_SEPARATOR
												+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("PEAK_ALIGNMENT");
		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		// The names are read before the folder is created, so the folder may not exist yet.
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(true);
		AddTemplateLCMSDataPreProcessingDlg aDataPreProcessingDlg = 
			new AddTemplateLCMSDataPreProcessingDlg(itsTopFrame, 2, aTemplateNamesList, true,
						aLCMSDataAnalysisParameter, MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		// The folder is created only after OK, so cancelling the dialog leaves the disk unchanged.
		if(aOption == JOptionPane.OK_OPTION) {
			if (!aLCMSDataFile.exists()){
				aLCMSDataFile.mkdirs();
		    }
			aDataPreProcessingDlg.dispose();
			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName()
										+ MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);
			// An existing template with the same name is deleted first, so saving under an
			// existing name replaces it.
			if(aTemplateFile.exists()) {
				aTemplateFile.delete();
			}
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			if(aIsSuccess){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE,
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// True only when the user confirmed and the serialized template was written.
		return aIsSuccess;
	}
	/**
	 * Method to remove and edit LCMS peak detection and picking template.
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate(){
		String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME");
		String aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR 
												+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("PEAK_DETECTION_PICKING");
		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, 
										aLCMSDataSearchFolder, 7, null);
		aRemoveAndEditTemplateDlg.showDlg();
		// Returns how many template files remain after the dialog closes, so the caller can tell
		// whether any are left.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	/**
	 * Method to remove and edit LCMS peak Alignment template.
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate(){
		String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");
		String aLCMSPeakAlignmentFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("PEAK_ALIGNMENT");
		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, aLCMSDataSearchFolder, 
													8, null);
		aRemoveAndEditTemplateDlg.showDlg();
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	/**
	 * Method to write an object into a file.
	 * @param theObject
	 * @param theFilePath
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath){
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/** Method to generate report of peak list search results.
	 */
	public void generateLCMSPeakListSearchResultsReport(String theSelectedPeaklistType){
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				  									MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = 
			new GenerateReportLCMSPeakListDialogThread(aSMProgressBarDlg, theSelectedPeaklistType);
		Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
		aProcessThread.start();
		
		// getGenerateReportPeakListDlg() stays null until the worker's execute() has built the
		// dialog, so it is fetched only after the launching progress dialog has returned.
		aSMProgressBarDlg.showSMProgressBarDlg();
		
		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		int aOption = aGenerateReportPeakListDlg.showDlg();
		if (aOption == JOptionPane.OK_OPTION) {
			try {
				GenerateReportPeakListParam aGenerateReportPeakListParam = 
					aGenerateReportPeakListDlg.getGenerateReportPeakListParam(); 
				String aSelFileName = aGenerateReportPeakListParam.getFilePath();
				int aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = null;
				// The analysis parameter is fetched only when the profile has no parent (parent
				// number 0); otherwise null is passed to the report thread.
				if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getParentProfileNo() == 0) {
					aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileNo, 16); 
				}
				// With no search results the method returns without a report, without any message,
				// and without saving the parameters.
				if (aDataVector.size() <= 0){
					return;
				}
				// A new progress dialog replaces the launching one for the report run itself.
				aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
					  	MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));

				GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = 
								new GenerateReportLCMSPeakListThread(aSMProgressBarDlg, aDataVector, 
										aGenerateReportPeakListParam, aSelFileName, aLCMSDataAnalysisParameter);
				Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
				aThread.start();				
				
				aSMProgressBarDlg.disableStopOrCloseButton();
				aSMProgressBarDlg.showSMProgressBarDlg(); // Progress Bar Dialog
				// The flag is read only after the progress dialog has returned, so the worker has
				// finished or been stopped by then.
				if (aGenerateReportLCMSPeakListThread.getIsReportGenerated()) {
					if (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
												PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else { 
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
												PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					File aReportFile = new File(aSelFileName);
					//-------SAVING GENERATE REPORT PARAMETER FOR FUTURE TIME USE
					writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath());					
		  				    		
		    		SiteLauncher.displaySite(aReportFile.getAbsolutePath());
		    		System.gc();
		    	} else {
		    		// A failed Excel or CSV export is reported as the file being open; a failure
		    		// with any other type shows no message.
		    		if (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
		    				|| aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
		    			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
		    					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		    		}
		    	}
		   }catch (Exception theException) {
			   theException.printStackTrace();
		   }
	  }
  }
	
	 /**
	  * Builds the report dialog on a separate thread while the launching progress dialog is shown.
	  */
	 private class GenerateReportLCMSPeakListDialogThread implements Runnable {
		 
		 private SMProgressBarDlg itsSMProgressBarDlg;
		 private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		 private String itsSelectedPeaklistType;
		 				
		 private GenerateReportLCMSPeakListDialogThread(SMProgressBarDlg theSMProgressBarDlg, String theSelectedPeaklistType) {
			   itsSMProgressBarDlg 	= theSMProgressBarDlg;
			   itsSelectedPeaklistType = theSelectedPeaklistType;
		 }
		 
		 public void run() {
			 execute();
			 // When the user cancelled the progress dialog, it is left as it is.
			 if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				 return ;
			 }
			 itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			 itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			 // The progress dialog closes by itself only when its check box is selected; otherwise
			 // it stays open with a Close button.
			 if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				 itsSMProgressBarDlg.dispose();
				 itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			 }
		
	}
	  
	  private void execute() {
		  // A missing or unreadable saved-parameter file gives null, and fresh default parameters
		  // are used instead.
		  GenerateReportPeakListParam aGenerateReportPeakListParam 
			  = (GenerateReportPeakListParam)readObjectFromFile(getLCMSPeakListDataFilePath());
		  if (aGenerateReportPeakListParam==null) {
			  aGenerateReportPeakListParam = new GenerateReportPeakListParam();
		  }
		  itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam,
		    		   FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);
}
	 
	  
	  private GenerateReportPeakListDlg getGenerateReportPeakListDlg(){
		return itsGenerateReportPeakListDlg;
	  }
  }
	  
	  
	 
	  /**
	   * Returns null when the file is missing, cannot be deserialized, or names a class that
	   * cannot be found.
	   */
	  private Object readObjectFromFile(String theFilePath){
			 Object aReadObject;
			 try {
				 ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
				 try {
					aReadObject = aIn.readObject();
					return aReadObject;
				} catch (ClassNotFoundException e) {
					return null;
				}
			} catch (Exception theEx) {
				return null;
			}
			 
		 }
	 /**
	  * Resolves to user.dir/DATA_FILES_FOLDER/GENERATE_LCMS_PEAK_LIST_REPORT_FILE; the same path
	  * is both written after a report and read when the report dialog is built.
	  */
	 private String getLCMSPeakListDataFilePath(){
		 return System.getProperty("user.dir") + System.getProperty("file.separator")
		 		+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
		 		+ FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
	 }
	
	 /**
	   * Method to get the server URL from the server information.
		* @return the server URL, or null if it cannot be read
		*/
	   private String parseServerConfigFile(){
		   try{
			   // On failure the default cursor is restored on both the frame and the tabbed pane
			   // before null is returned.
			   return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
		   }catch(Exception se){
			   itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    	   TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			   se.printStackTrace();
			   return null;
		   }		   
	   }
		/***
	     * Method to parse matched ion string and express each intensity as a percentage of the maximum intensity. 
	     * @param String
	     * @return String
	     */
	    public String parseMatchedIonMZIntensityString(String theMatchedIonString){
	    	
	    	StringBuffer aMZIntensityBuffer = new StringBuffer();
	    	DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
	    	List aMZIntensityList = null; //List to store the MZ and Intensities
	 
	    	if (theMatchedIonString.contains(",")) { // If there are comma in String, there are more than one MZ and Intensities
	    		aMZIntensityList = new ArrayList();
	    		String[] aTempIonStringArray = theMatchedIonString.split(",");
	    		for (int aTemp=0; aTemp<aTempIonStringArray.length; aTemp++) {
	    			String aTempString = aTempIonStringArray[aTemp];
	    			double aMZIntensity = new Double(aTempString.substring(aTempString.indexOf("(")+1, aTempString.length()-1));  
	    			aMZIntensityList.add(aMZIntensity);
	    		}
	    		double aMaxIntensity = 0.0;
	    		System.out.println("check 1:: "+aMZIntensityList);
	    		System.out.println(" size");
	    		if (TopFrame.ACTIVE_FRAME != null){
	    		 aMaxIntensity = TopFrame.ACTIVE_FRAME.getMaximumIntensity(aMZIntensityList);
	    		}
	    		System.out.println("check 2:: "+aMaxIntensity);
	    		// Values are parsed a second time here, so the order of the output entries always
	    		// matches the input.
	    		for (int aTemp=0; aTemp<aTempIonStringArray.length; aTemp++) {
	    			String aTempString = aTempIonStringArray[aTemp];
	    			double aMZIntensity = new Double(aTempString.substring(aTempString.indexOf("(")+1, aTempString.length()-1));  
	    			aMZIntensityBuffer.append(aTempString.substring(0, aTempString.indexOf("(") + 1)
	    									+ aDecimalFormat.format((aMZIntensity*100)/aMaxIntensity) + "), ");
	    		}
	    	} else { // If no comma occurs, then there is only one MZ and Intensity
	    		// With no comma the list holds only this one value, so it is its own maximum.
	    		aMZIntensityList = new ArrayList();
	    		double aMZIntensity = new Double(theMatchedIonString.substring(theMatchedIonString.indexOf("(")+
	        			1, theMatchedIonString.length()-1));
	    		aMZIntensityList.add(aMZIntensity);
	    		System.out.println("aMZIntensityList aMZIntensityList "+aMZIntensityList);
	    		double aMaxIntensity = 0.0;
	    		if (TopFrame.ACTIVE_FRAME != null){
	    			aMaxIntensity = TopFrame.ACTIVE_FRAME.getMaximumIntensity(aMZIntensityList);
	    		}
	    		aMZIntensityBuffer.append(theMatchedIonString.substring(0, theMatchedIonString.indexOf("(") + 1)
	    									+ aDecimalFormat.format((aMZIntensity*100)/aMaxIntensity) + ")");
	    	}
	    	String aMatchedIonString = aMZIntensityBuffer.toString().trim();
	    	return aMatchedIonString;
	    }	
	  
	  /**
	   * Writes the peak-list report on a separate thread; itsIsReportGenerated starts true.
	   */
	  private class GenerateReportLCMSPeakListThread implements Runnable{
		  
		  private SMProgressBarDlg itsSMProgressBarDlg;
		  private GenerateReportPeakListParam itsGenerateReportPeakListParam;		 
		  private Vector itsDataVector;
		  private String itsSelFileName;

		/**
		 * This starts true and is overwritten by the writer's result, or set false by the catch.
		 */
		private boolean itsIsReportGenerated = true;
		  
		  private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
		  
		  
		  private GenerateReportLCMSPeakListThread(SMProgressBarDlg theSMProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
			  itsSMProgressBarDlg = theSMProgressBarDlg;
			  itsDataVector = theDataVector;
			  itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
			  itsSelFileName = theSelFileName; 
			  itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		  }	
		  
		  public void run() {
			  execute();
			  if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
					 return ;
				 }
			  itsSMProgressBarDlg.setProgressBarFinite();
			  itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			  itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			  if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				  itsSMProgressBarDlg.dispose(); 
				  itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			  }
		  }

		/**
		 * Builds the report header rows and data and writes the peak list report.
		 */
		private void execute() {
			try {


				Map aSelSNoMetaboliteNoMap=null;
				Map aMetaboliteNoCarbonDoubleBondStrMap=null;
				Map aProfileNoMZIntensityStrMap=null;
				Map aScanNumberMap=null;
				Set aMetaboliteNoSet=null;
				List aMetaboliteNoList=null;

				int aScanNo=-1;

				boolean aIsMetaboliteStructure=itsGenerateReportPeakListParam.getMetaboliteStructure();
				boolean aIsCarbonDoubleBond=false;
				boolean aIsXLSCSVFileFormat=false;

				boolean aIsMatchedIon=itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsMSMSScanNumber=itsGenerateReportPeakListParam.getMSMSScanNumber();

				// XLS/CSV is detected by comparing the extension type to the localized bundle
				// labels, so both must come from the same bundle.
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
				   itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsXLSCSVFileFormat=true;
				}


				// The row scan runs only when some option needs per-row lookups, and each map is
				// created only for its option. Maps for unselected options stay null and are
				// passed on as null.
				if(aIsMetaboliteStructure || aIsMatchedIon || aIsCarbonDoubleBond || aIsMSMSScanNumber) {


					Vector aRowDataVector=null;
					
					int aMetaboliteNo=0;
					int aSerialNo=0;
					int aProfileNo=0;



					if(aIsMatchedIon) {
						aProfileNoMZIntensityStrMap=new LinkedHashMap();
					}


					if(aIsMetaboliteStructure) {
						aSelSNoMetaboliteNoMap=new TreeMap();
						aMetaboliteNoSet=new HashSet();
					}

					if(aIsCarbonDoubleBond) {
						aMetaboliteNoList=new ArrayList();					
					}

					if(aIsMSMSScanNumber) {
						aScanNumberMap=new LinkedHashMap();
					}
					// Each row is a Vector: index 13 is unboxed as the metabolite number, 14 as
					// the profile number and 15 as a Boolean. A null or wrong type there throws,
					// which lands in the catch and marks the report as not generated.
					for(int i=0;i<itsDataVector.size();i++) {
						aRowDataVector=(Vector)itsDataVector.get(i);							
						aMetaboliteNo=(Integer)aRowDataVector.get(13);
						if((Boolean)aRowDataVector.get(15) && aIsMatchedIon) {

							aProfileNo=(Integer)aRowDataVector.get(14);

							// Intensity type 1 stores the parsed matched-ion string; any other
							// type stores the raw string as returned.
							if(itsGenerateReportPeakListParam.getIntensityType()==1) {
								String aMatchedIonString=itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo); 
								aProfileNoMZIntensityStrMap.put(aProfileNo,itsTopFrame.getMetaboliteManager().getMetaboliteModule().parseMatchedIonMZIntensityString(aMatchedIonString));
							} else {
								aProfileNoMZIntensityStrMap.put(aProfileNo,itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo));
							}


						}
						// Serial numbers start at 1 and are assigned in first-seen order, and the
						// set skips repeats. Metabolite numbers 7, 3, 7 give {1=7, 2=3}.
						if(aIsMetaboliteStructure)
							if(!aMetaboliteNoSet.contains(aMetaboliteNo)){
								aSerialNo++;
								aSelSNoMetaboliteNoMap.put(aSerialNo,aMetaboliteNo);
								aMetaboliteNoSet.add(aMetaboliteNo);
							}
						if(aIsCarbonDoubleBond && !aMetaboliteNoList.contains(aMetaboliteNo)) {
							aMetaboliteNoList.add(aMetaboliteNo);

						}


						if(aIsMSMSScanNumber) {
							aProfileNo=(Integer)aRowDataVector.get(14);
							aScanNo=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aProfileNo);
							// A scan number of -1 means none, so that profile is left out of the
							// map rather than stored as -1.
							if(aScanNo!=-1) {
								aScanNumberMap.put(aProfileNo,aScanNo);
							}
						}
					}


					if(aIsCarbonDoubleBond) {

						aMetaboliteNoCarbonDoubleBondStrMap=itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoCarbonDoubleBondStrMap(aMetaboliteNoList,aIsXLSCSVFileFormat);
						aMetaboliteNoList=null; // no longer needed		

					}


				}


				// The profile comes from the active frame's tree node, not from this thread's
				// fields.
				int aPeakListProfileNo= TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();

				int aPeakListID=itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);


				PeakList aPeakListObj=itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);

				// Index 0 holds the top header row and index 1 holds the sub-column row beneath
				// it.
				Vector[] aHeaderRowColNamesVec= new Vector[2];


				int aMetaboliteOptionsColumnCount=0;
				int aPeakListOptionsColumnCount=0;
				int aSampleOptionsColumnCount=0;

				int aSampleCount= 0;
				int aPeakListCount= 0;


				Vector<String> aFirstRowColNames= new Vector<String>();

				Vector<String> aSecondRowColNames= new Vector<String>();

				if(itsGenerateReportPeakListParam.getCorrectedRT())
					aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));

				if(itsGenerateReportPeakListParam.getAverageMBYZ())
					aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));

				if(itsGenerateReportPeakListParam.getChargeState())
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
				if(itsGenerateReportPeakListParam.getIsotopeLable())
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));

				if(itsGenerateReportPeakListParam.getAdduct())
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));

				if(itsGenerateReportPeakListParam.getMetaboliteStructure())
					aFirstRowColNames.add(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"));

				else
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL"));



				if(itsGenerateReportPeakListParam.getChemicalComposition())
					aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

				if(itsGenerateReportPeakListParam.getDeltaMass())
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));

				if(itsGenerateReportPeakListParam.getScore())
					aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));

				if(itsGenerateReportPeakListParam.getMetaboliteClass())
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));

				if(itsGenerateReportPeakListParam.getAbbreviation())
					aFirstRowColNames.add(MenuBundle.getValue("ABBR"));

				if(itsGenerateReportPeakListParam.isPatternScore())
					aFirstRowColNames.add(MenuBundle.getValue("PATTERN_SCORE"));

				if(itsGenerateReportPeakListParam.isKingdom())
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_KINGDOM"));

				if(itsGenerateReportPeakListParam.isSuperClass())
					aFirstRowColNames.add(MenuBundle.getValue("SUPERCLASS_TITLE"));

				if(itsGenerateReportPeakListParam.isSubClass())
					aFirstRowColNames.add(MenuBundle.getValue("SUBCLASS_TITLE"));

				if(itsGenerateReportPeakListParam.isInstrument())
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT"));

				if(itsGenerateReportPeakListParam.isInstrumentType())
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT_TYPE"));

				if(itsGenerateReportPeakListParam.isIonization())
					aFirstRowColNames.add(MenuBundle.getValue("IONIZATION"));

				if(itsGenerateReportPeakListParam.isCollisionEnergy())
					aFirstRowColNames.add(MenuBundle.getValue("COLLISION_ENERGY"));



				if(itsGenerateReportPeakListParam.getCAS_Registry_Number())
					aFirstRowColNames.add(MenuBundle.getValue("CAS_REGISTRY_NO"));


				if(itsGenerateReportPeakListParam.getMatchedIons())
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS_RELATIVE_ABSOLUTE_COL_NAME"));


				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					if(itsGenerateReportPeakListParam.isMaxFoldChange()) {
						aFirstRowColNames.add(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX"));
					}
					if(itsGenerateReportPeakListParam.isPValue()) {
						aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_CHECK_BOX"));
					}					
				}

				// This count is taken before raw-data file names are appended, so it covers only
				// the fixed metabolite columns. It is at least 1, because either the structure or
				// the metabolite ID column is always added.
				aMetaboliteOptionsColumnCount=aFirstRowColNames.size();



				// One first-row column per raw data file whose name is in the selected list. For
				// ProfileType with exactly one raw file, a non-blank peak list name replaces the
				// file name.
				for(int i=0;i<aPeakListObj.getNumberOfRawDataFiles();i++){


					String aPeaklistNameForTableHeader=null;

					if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType") &&
							aPeakListObj.getNumberOfRawDataFiles()==1) {
						aPeaklistNameForTableHeader=aPeakListObj.getName();
					}

					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);

					if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())){
						if(aPeaklistNameForTableHeader!=null && aPeaklistNameForTableHeader.trim().length()>0) {
							aFirstRowColNames.add(aPeaklistNameForTableHeader);
						}
						else {
							aFirstRowColNames.add(dataFile.getName());
						}
						aPeakListCount++;

					}


				}


				Vector aVariableColNameVector=new Vector();


				if(itsGenerateReportPeakListParam.getCompoundID())
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL"));

				if(itsGenerateReportPeakListParam.getObservedRT())
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));

				if(itsGenerateReportPeakListParam.getObservedMBYZ())
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));

				if(itsGenerateReportPeakListParam.getIntensity())
					aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));

				if(itsGenerateReportPeakListParam.getArea())
					aVariableColNameVector.add(MenuBundle.getValue("AREA"));

				if(itsGenerateReportPeakListParam.getNoOfHits())
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));

				if(itsGenerateReportPeakListParam.getNoOfMSMSDataFiles())
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));

				if(itsGenerateReportPeakListParam.getMSMSScanNumber())
					aVariableColNameVector.add(MenuBundle.getValue("MS/MS_SCAN_NO"));

				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					if(itsGenerateReportPeakListParam.isNormalizedResponse()) {
						aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONSE_CHECK_BOX"));
					}						
				}


				aPeakListOptionsColumnCount=aVariableColNameVector.size();


				// This uses the same file filter as the first header loop, so each selected file
				// gets one first-row name over one group of variable columns. For example, 2
				// selected files and 3 options give 6 second-row names.
				for(int i=0;i<aPeakListObj.getNumberOfRawDataFiles();i++){


					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);

					if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())){
						aSecondRowColNames.addAll(aVariableColNameVector);
					}


				}								



				// Sample columns exist only for PeakListType. A sample name goes into the first
				// row only if an average option is on, while the second row gets the chosen
				// average labels for every sample.
				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					Vector<String> aSampleColVector=new Vector<String>();


					Map<String, ?> aSampleNameAndPeakListNamesMap = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().
							getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap();
					Iterator<String> aSampleAndPeakListNameMapIterator=null;

					aSampleAndPeakListNameMapIterator=aSampleNameAndPeakListNamesMap.keySet().iterator();
					String aSampleName=null;

					Vector<String> aNormalizationResponseAndAverageResponseVector=new Vector<String>();

					if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample()) {
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_NORMALIZATON_RESPONSE"));
					}

					if(itsGenerateReportPeakListParam.isAvgResponseOfSample()) {
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_RESPONSE"));
					}

					aSampleOptionsColumnCount=aNormalizationResponseAndAverageResponseVector.size();

					while(aSampleAndPeakListNameMapIterator.hasNext()){				

						aSampleName= aSampleAndPeakListNameMapIterator.next();								
						aSampleColVector.add(aSampleName);

						aSampleCount++;
						if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() || itsGenerateReportPeakListParam.isAvgResponseOfSample()) {
							aFirstRowColNames.add(aSampleName);
						}
						aSecondRowColNames.addAll(aNormalizationResponseAndAverageResponseVector);


						// Each sample name is followed by size-1 blank headers so it can be merged
						// and centred over its sub-columns. With both averages on, that is the
						// name plus one blank over two second-row cells.
						if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() && aIsXLSCSVFileFormat) {

							//Adding blank entry for merging and center across selection.

							for(int i=1;i<aNormalizationResponseAndAverageResponseVector.size();i++) {
								aFirstRowColNames.add("");
							}



						}

					} 

				}



				aHeaderRowColNamesVec[0]=aFirstRowColNames;
				aHeaderRowColNamesVec[1]=aSecondRowColNames;

				List aAverageScansList=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameListForAverageMSMSScan(aPeakListObj.getName());



				Map aUniqueMetabolitesListPerPeaklistMap=null;

				// The map of metabolites unique to each peak list is built only for PeakListType
				// with that option set; otherwise null is passed on.
				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") &&
						itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {

					aUniqueMetabolitesListPerPeaklistMap=getUniqueMetabolitesListPerPeaklistMap(itsDataVector);

				}





				// The XLS/CSV branch passes no HTML folder, false and no metabolite set, and
				// returns right after writing. Only the HTML branch uses the serial and structure
				// maps.
				if(aIsXLSCSVFileFormat) {
					Vector aCustomizedDataVector=LCMSDataAnalysisManager.this.getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj,null, false, itsGenerateReportPeakListParam,
							aUniqueMetabolitesListPerPeaklistMap,null,aScanNumberMap,aProfileNoMZIntensityStrMap,aAverageScansList,itsLCMSDataAnalysisParameter);

					itsIsReportGenerated=itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam, aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector,aPeakListObj,aPeakListCount, aSampleCount, aSampleOptionsColumnCount);

					return;

				} else { 

					// The HTML folder is the report path without its extension, so
					// "out/report.html" gives "out/report". A path with no dot leaves it empty.
					String aHTMLFolderPath="";
					File aReportFile=new File(itsSelFileName);
					if(aReportFile.getPath().lastIndexOf('.')!=-1) {
						aHTMLFolderPath=aReportFile.getPath().substring(0,aReportFile.getPath().lastIndexOf('.'));
					}




					Vector aCustomizedDataVector=LCMSDataAnalysisManager.this.getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj,aHTMLFolderPath, true, itsGenerateReportPeakListParam,
							aUniqueMetabolitesListPerPeaklistMap,aMetaboliteNoSet,aScanNumberMap,aProfileNoMZIntensityStrMap,aAverageScansList,itsLCMSDataAnalysisParameter);


					// The serial map is rebuilt here from the metabolite set's iteration order,
					// numbering 1..n. The serials built during the row scan (first-seen order) are
					// discarded, so the HTML report follows the set's order.
					if(aMetaboliteNoSet!=null && (!aMetaboliteNoSet.isEmpty()) && aSelSNoMetaboliteNoMap!=null) {
						aSelSNoMetaboliteNoMap.clear();
						Iterator aIterator=aMetaboliteNoSet.iterator();
						int aCount=0;
						int aMetNo;
						while(aIterator.hasNext()) {
							aCount++;
							aMetNo=(Integer)aIterator.next();
							aSelSNoMetaboliteNoMap.put(aCount, aMetNo);
						}

					}




					itsIsReportGenerated=itsTopFrame.getGenerateReportManager().generateLCMSPeakListHTMLImageReport(itsGenerateReportPeakListParam,itsSelFileName,aSelSNoMetaboliteNoMap,aMetaboliteNoSet,itsDataVector,
							aProfileNoMZIntensityStrMap,aMetaboliteNoCarbonDoubleBondStrMap,aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector,aPeakListObj,aSampleOptionsColumnCount, aPeakListCount, aSampleCount);


					return;
				}





			} catch (Exception theException) {

				itsIsReportGenerated = false;

				theException.printStackTrace();
			}
		}


		/**
		 * @return the isReportGenerated
		 */
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}
		  
		  
		  
	  }

    /**
     * Returns one 20-column row per selected MS search result of the profile. On an SQL failure it
     * returns the rows built so far.
     */
    public Vector prepareDataVectorofLcmsForSelectedMSSearchResults(
            int theParentProfileNo, int theProfileNo, String theFileType) {
        Vector aDataVector = new Vector();
        int aVector_RT_Index = 0;
        int aVector_METABLITEID_Index = 1;
        int aVector_MZ_Index = 2;
        int aParentProfileNo = 0;

        List aBaseFileNameList = new ArrayList();
        List aRowIndexList = new ArrayList();
        List aMZList = new ArrayList();
        List aIntensityList = new ArrayList();

        boolean isMSMSSearchResults = false;
        boolean isSelected = true;
        // The format gives at least one and at most four decimals: 5 becomes "5.0" and 1.234567
        // becomes "1.2346".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        Map aMetaboliteNoAbbrClassMap = PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP;

        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
        PeakList aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LCMSRawDataFile aRawDataFile = null;
        // Raw data files are keyed by name. A duplicate name keeps the later file.
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
            aRawDataFile = null;
        }

        ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theProfileNo);
        aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        aRowIndexList = aProfileDetails.getRowIndexList();
        aMZList = aProfileDetails.getMByZList();
        aIntensityList = aProfileDetails.getIntensityList();

        int aCID = -1;
        int aMetaboliteNo = -1;
        int achargeState = 0;
        String aNewComposition = "";
        String aComposition = "";
        String aAdductStr = "";
        ResultSet aResultSet = null;
        StringBuffer aAdduct = null;
        double aMbYz = 0.0;
        double aDeltaMass = 0.0;
        double aRetentiontime = 0.0;
        String aMetaboliteId = "";
        String aTestBaseFileName = "";
        int aSearchIndex = -1;
        int arowIndex = -1;

        try {

            aResultSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResult(theProfileNo, isSelected);

            Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
            while (aResultSet.next()) {

                int aSelectedIndex = aResultSet.getInt("IS_SELECTED_RESULT");
                // Results marked -1 have no selection and produce no row.
                if (aSelectedIndex == -1) {
                    continue;
                }
                int aOffSet = aResultSet.getInt("OFFSET");
                int aTotalBytes = aResultSet.getInt("TOTALBYTES");

                List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 0);

                List aMETABOLITENO_LIST = (List) aResultList.get(0);
                List aTHEORETICALMBYZ_LIST = (List) aResultList.get(1);
                List aDELTAMASS_LIST = (List) aResultList.get(2);
                List aINDEX_VALUE_LIST = (List) aResultList.get(3);

                // The stored selection is an index value, which becomes a list position when it
                // appears in INDEX_VALUE_LIST; otherwise it is used as a position directly. The
                // position must be within range for the metabolite and delta-mass lists.
                if (aINDEX_VALUE_LIST.contains(aSelectedIndex)) {
                    aSelectedIndex = aINDEX_VALUE_LIST.indexOf(aSelectedIndex);
                }

                aMetaboliteNo = new Integer(aMETABOLITENO_LIST.get(aSelectedIndex).toString());
                // Caches metabolite info per call, so repeated metabolites are looked up once.
                MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
                if (aMetaboliteInfo == null) {
                    aMetaboliteInfo = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aMetaboliteNo);
                    aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
                }

                Vector aRowVector = new Vector();


                aAdductStr = aResultSet.getString("ADDUCT");
                achargeState = aResultSet.getInt("CHARGE_STATE");
                aComposition = aMetaboliteInfo.getComposition();

                aTestBaseFileName = aResultSet.getString("PEAKLIST_NAME");
                achargeState = aResultSet.getInt("CHARGE_STATE");
                aRetentiontime = aResultSet.getDouble("RETENTION_TIME");
                aMbYz = aResultSet.getDouble("MBYZ");
                aDeltaMass = new Double(aDELTAMASS_LIST.get(aSelectedIndex).toString());
                aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
                aSearchIndex = aSelectedIndex;
                // The first occurrence of the adduct marker is replaced by the composition, and
                // only one character after it is dropped. So the marker must be a single
                // character. With marker M, "[M+H]+" and "C6H12O6" give "[C6H12O6+H]+".
                if (aAdductStr.length() > 0) {
                    int aMIndex = aAdductStr.indexOf(MenuBundle.getValue(
                            "ADUUCT_M_CHARACTER"));
                    if (aMIndex != -1) {
                        aAdduct = new StringBuffer(aAdductStr);
                        aNewComposition = aAdduct.substring(0, aMIndex)
                                + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
                        aAdduct = null;

                    } else {
                        aNewComposition = aComposition;
                    }

                } else {
                    aNewComposition = aComposition;
                }

                Iterator aBaseFileNameListIterator = aBaseFileNameList.iterator();
                int aselectedindexCount = -1;
                List aCountList = new ArrayList();

                int aindex = 0;
                // The match uses exact double equality. aindex ends at the last matching position
                // and stays 0 when nothing matches.
                for (int k = 0; k < aMZList.size(); k++) {
                    if (new Double(aMZList.get(k).toString()).doubleValue() == aMbYz) {
                        aCountList.add(k);
                        aindex = k;
                    }
                }

                // several peaks share this m/z: pick the one matching the intensity
                if (aCountList.size() > 1) {
                    // The intensity is searched across the whole intensity list, not just the
                    // matched positions. It must equal the stored value exactly.
                    aindex = aIntensityList.indexOf(aResultSet.getDouble("INTENSITY"));
                }
                // The row-index, m/z and intensity lists are parallel, so one position addresses
                // all three.
                arowIndex = (Integer) aRowIndexList.get(aindex);

                // PEAKLIST_NAME must equal a raw data file name from the parent peak list.
                aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get(aTestBaseFileName);
                ChromatographicPeak aPeak = aPeakList.getRow(arowIndex).getPeak(aRawDataFile);
                MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo) aMetaboliteNoAbbrClassMap.get(aMetaboliteNo);
                // Column order is fixed at 20 entries and matches the MS/MS layout. Column 16 is
                // false here, and columns 12 and 20 are blank placeholders.
                aRowVector.add(aPeak.getCIDValue());
                aRowVector.add(aDecimalFormat.format(aPeakList.getRow(arowIndex).getCorrectedRT()));
                aRowVector.add(aDecimalFormat.format(aRetentiontime));
                aRowVector.add(aDecimalFormat.format(aMbYz));

                aRowVector.add(aDecimalFormat.format(aDeltaMass));
                aRowVector.add(aMetaboliteAbbrClassInfo.getKingdom());
                aRowVector.add(aMetaboliteAbbrClassInfo.getSuperClass());
                aRowVector.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
                aRowVector.add(aMetaboliteAbbrClassInfo.getSubClass());
                aRowVector.add(aMetaboliteAbbrClassInfo.getAbbreviation());

                // The charge state is shown as a superscript in an HTML table cell.
                aRowVector.add("<html>" + aNewComposition + "<sup> " + achargeState + "</sup></html>");
                aRowVector.add("");

                aRowVector.add(aMetaboliteId);
                aRowVector.add(aMetaboliteNo);
                aRowVector.add(theProfileNo);
                aRowVector.add(isMSMSSearchResults);
                aRowVector.add(arowIndex);
                aRowVector.add(aTestBaseFileName);

                aRowVector.add(aSearchIndex);
                aRowVector.add("");

                if (!aRowVector.isEmpty()) {
                    aDataVector.add(aRowVector);
                }
            }
            aResultSet.close();
            return aDataVector;
        } catch (SQLException theException) {
            // Rows already added are still returned.
            theException.printStackTrace();
        }

        return aDataVector;
    }

    /**
     * Returns a flat vector of 20 fields per peak whose child profiles include the given MS/MS
     * profile.
     */
    public Vector prepareDataVectorForSelectedMSMSResult(int theMSMSProfileNo, int theParentProfileNo, int theMSMSCidProfNo, String theFileType) {

        int aPeakListRowIndex = -1;
        int aRowIndex = -1;

        int aMIndex = -1;
        Vector aDataVector = new Vector();
        String aAdductStr = "";
        String aStartStr = "";
        String aEndStr = "";
        StringBuffer aAdduct = null;
        Map aFileNameRawDataFileObjMap = new LinkedHashMap();
        LCMSRawDataFile aRawDataFile = null;
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        int aParentPeakListID = 0;
        PeakList aPeakList = null;
        // An LCMS peak list comes from the parent profile. Otherwise the parent is a PCA profile,
        // and its aligned peak list is read from file.
        if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentProfileNo);
            aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
        } else {

            int aPCAProfileNo = theParentProfileNo;

            aParentPeakListID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
            int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aParentPeakListID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            try {
                aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID + "");
            } catch (IOException theEx) {
                // On a read failure the peak list stays null.
                theEx.printStackTrace();
            }

        }
        Map aMetaboliteNoAbbrClassMap = PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP;

        boolean isSelected = true;
        for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
            aRawDataFile = aPeakList.getRawDataFiles()[i];
            aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
            aRawDataFile = null;
        }

        ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(theMSMSCidProfNo);
        ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAverageMSMSChildProfileNoForCIDList(theMSMSCidProfNo);

        List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
        List aRowIndexList = aProfileDetails.getRowIndexList();
        List aMByZList = aProfileDetails.getMByZList();
        List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();
        List aRetentionTimeList = aProfileDetails.getRetentionTimeList();


        Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

        int aCount = 0;
        //populate the peak list table data
        for (int i = 0; i < aMByZList.size(); i++) {
            // The MS/MS profile lists are parallel by i. Only entries with at least one matched
            // MS/MS data file are considered.
            int aMatchedMSMSDataFileCount = (Integer) aMatchedMSMSDataFileCountList.get(i);

            if (aMatchedMSMSDataFileCount > 0) {

                String aBaseFileName = (String) aBaseFileNameList.get(i);

                aRowIndex = (Integer) aRowIndexList.get(i);


                LCMSRawDataFile aRawDataFile1 = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get(aBaseFileName);
                ChromatographicPeak aPeak = aPeakList.getRow(aRowIndex).getPeak(aRawDataFile1);
                List aParticularMZChildList = aPeak.getChildAndExternalChildProfileNoList();

                List aAveregeSearchedMSMSProfileForCidList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAverageMSMSChildProfileNoForCIDList(theMSMSCidProfNo);
                // only the first matched peak also gets the averaged MS/MS child profiles
                if (aCount == 0) {
                    System.out.println("aAveregeSearchedMSMSProfileForCidList : " + aAveregeSearchedMSMSProfileForCidList);
                    if (aAveregeSearchedMSMSProfileForCidList.size() > 0) {
                        if (aParticularMZChildList == null) {
                            aParticularMZChildList = new ArrayList();
                        }
                        aParticularMZChildList.addAll(aAveregeSearchedMSMSProfileForCidList);
                    }
                }

                aCount++;
                System.out.println("count =0   aAveregeSearchedMSMSProfileForCidList : " + aAveregeSearchedMSMSProfileForCidList);
                if (aParticularMZChildList != null && aParticularMZChildList.size() > 0) {
                    for (int j = 0; j < aParticularMZChildList.size(); j++) {
                        int aMSMSProfileNo = (Integer) aParticularMZChildList.get(j);
                        if (aMSMSProfileNo == theMSMSProfileNo) {

                            try {
                                // Only the first selected search row is used.
                                ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch(theMSMSProfileNo, isSelected);
                                if (aRs.next()) {

                                    int aMetaboliteNo = aRs.getInt("METABOLITENO");
                                    MetaboliteInfo aMetaboliteInfoObj = aMetabolite_No_Info_Map.get(aMetaboliteNo);
                                    if (aMetaboliteInfoObj == null) {
                                        aMetaboliteInfoObj = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aMetaboliteNo);
                                        aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfoObj);
                                    }

                                    // Each match appends 20 fields to this flat vector, in the
                                    // same column order as the MS search rows. Readers must step
                                    // through it in blocks of 20.
                                    aDataVector.add(aPeak.getCIDValue());
                                    aDataVector.add(aDecimalFormat.format(aPeakList.getRow(aRowIndex).getCorrectedRT()));
                                    aDataVector.add(aDecimalFormat.format((Double) aRetentionTimeList.get(i)));

                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("THEORETICALMBYZ")));
                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("DELTAMASS")));

                                    String aComosition = aMetaboliteInfoObj.getComposition();
                                    MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo) aMetaboliteNoAbbrClassMap.get(aMetaboliteNo);
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getKingdom());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getSuperClass());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getSubClass());
                                    aDataVector.add(aMetaboliteAbbrClassInfo.getAbbreviation());
                                    aDataVector.add(aComosition);

                                    aDataVector.add(aDecimalFormat.format(aRs.getDouble("SCORE")));

                                    aDataVector.add(aMetaboliteInfoObj.getMetaboliteID());
                                    aDataVector.add(aMetaboliteNo);

                                    aDataVector.add(theMSMSProfileNo);
                                    // Marks the row as an MS/MS result, unlike the false flag in
                                    // MS rows.
                                    aDataVector.add(true);
                                    aDataVector.add(aRowIndex);
                                    aDataVector.add(aBaseFileName);
                                    aDataVector.add(aRs.getInt("INDEX_VALUE"));
                                    // Fragment pattern scores are keyed by fragment number. The
                                    // score of the best fragment is shown, blank when it is
                                    // missing or zero.
                                    Map<Integer, Double> aFragmentNoScoreMap = (Map<Integer, Double>) aRs.getObject("FRAGMENTNO_PATTERN_SCORE");
                                    int aFragmentNoForMaxValue = aRs.getInt("FRAGMENT_NO");
                                    if (aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() && aFragmentNoScoreMap.containsKey(aFragmentNoForMaxValue)) {
                                        if (aFragmentNoScoreMap.get(aFragmentNoForMaxValue) == 0.0D) {
                                            aDataVector.add("");
                                        } else {
                                            aDataVector.add(aDecimalFormat.format(aFragmentNoScoreMap.get(aFragmentNoForMaxValue)));
                                        }
                                    } else {
                                        aDataVector.add("");
                                    }

                                    // The result set is closed only when a row was read.
                                    aRs.close();
                                }
                            } catch (Exception theException) {
                                // A failure for this child profile is printed, and the loop moves
                                // on to the remaining children.
                                theException.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return aDataVector;
    }

	/*
	 * Builds the data vector of LCMS search results for a profile, gathering rows from
	 * searched child profiles and their MS/MS results.
	 */
	public Vector	prepareDataVectorOfLCMSSearchResults( int theProfileNo, String theFileType )
	{
		// Each row built below has 20 cells: 0 CID value, 1 corrected RT, 2 RT, 3 m/z, 4 delta
		// mass, 5 to 9 kingdom, superclass, class, subclass and abbreviation, 10 composition, 11
		// score, 12 metabolite ID, 13 metabolite number, 14 profile number, 15 true for MS/MS rows
		// and false for MS rows, 16 peak list row index, 17 file name, 18 result index, 19
		// fragment score. Rows are collected per group and flattened before return. The
		// hidden-column numbers used further down rely on this order.
		Vector aDataVector = new Vector();

		List aMZList=new ArrayList();
		List aIntensityList=new ArrayList();

		Vector aRowDataVector = null;

		int aGroupId = -1, aPreviousGroupId = -1, aIndex = 0, aCount = 0, aRowIndex = -1, aMetaboliteNo = -1,aParentPeakListID=0;
		int aMSProfileNo = 0, aMSMSProfileNo = 0;
		StringBuffer aAdduct = null;

		List<MSSearchResultsRowData> aMSSeachResultsRowDataList = null;
		MSSearchResultsRowData aMSSearchResultsRowData = null;
		ProfileDetails aProfileDetails = null;
		ChromatographicPeak     aPeak = null;
		PeakList aPeakList = null;

		String aBaseFileName = "", aStartStr = "", aEndStr = "", aProfileName = "", aPeakListParentType = "";
		boolean aIsResultsExists = false, isSelectedResult = true;

		Iterator aMSProfileNoIterator = null;
		ResultSet aResult = null, aIsSelectedRs = null;

		MSMSDataSearchParameters   aMSMSDataSearchParameters = null;

		// Keeps at least one and at most four decimals: 5 prints as "5.0" and 0.123456 as
		// "0.1235".
		DecimalFormat aDecimalFormat = new DecimalFormat( "0.0###" );

		// The profile name and peak list are assigned only here, so the loop over raw data files
		// below needs theFileType to be one of these two values.
		if( theFileType.equals( MenuBundle.getValue( "LCMS_PEAK_LIST" ) ) ||
				theFileType.equals( MenuBundle.getValue( "AVERAGE_MSMS_SCAN_FILES" ) ) )
		{
			aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName( theProfileNo );
			aParentPeakListID=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theProfileNo);
			aPeakList=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		}
		// Search rows carry only a file name, and this map turns it back into the raw data file
		// needed to find a peak. If two files share a name, the later one wins.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		LCMSRawDataFile aRawDataFile = null;

		for( int i = 0; i < aPeakList.getRawDataFiles().length; i++ )
		{
			aRawDataFile = aPeakList.getRawDataFiles()[i];
			aFileNameRawDataFileObjMap.put( aRawDataFile.getName(), aRawDataFile );
			aRawDataFile = null;
		}

		// Both collections start empty, so only the call below can fill them. They are read later
		// as the set of searched profile numbers and, per MS profile, a map from averaged MS/MS
		// profile numbers to file names.
		List aSearchedProfileNoList = new ArrayList();
		Map aAveregeSearchedMSMSProfileForCidMap=new HashMap();
		Map aParentMSProfileNoChildMSMSProfileNoListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap( aProfileName, theFileType, aSearchedProfileNoList,aAveregeSearchedMSMSProfileForCidMap );
		// Keys are MS profile numbers. Each value lists that profile's child MS/MS profile
		// numbers, and only its size is read here.
		aMSProfileNoIterator = aParentMSProfileNoChildMSMSProfileNoListMap.keySet().iterator();

		List aChildMSMSProfileIDForChildListNodeList = null;
		List aParticularMZList = null;

		int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 11;
		Map aMetaboliteNoAbbrClassMap = PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP;
		MetaboliteAbbrClassInfo     aMetaboliteAbbrClassInfo = null;
		List aMatchedMSMSDataFileCountList = null;
		ResultSet aMSMSRSet = null;

		List				 aMBYZList = null, aRetentionTimeList = null;

		List   aBaseFileNameList = null;

		List aRowIndexList = null;
		boolean isResultPresent=true;

		// Within one MS profile, entry k of the matched-count, base file name, row index, m/z,
		// intensity and RT lists all describe the same peak.
		while( aMSProfileNoIterator.hasNext() )
		{
			aMSProfileNo = (Integer) aMSProfileNoIterator.next();
			aChildMSMSProfileIDForChildListNodeList = (List) aParentMSProfileNoChildMSMSProfileNoListMap.get( aMSProfileNo );

			aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject( aMSProfileNo );
			aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();
			aBaseFileNameList = aProfileDetails.getBaseFileNameList();
			aRowIndexList = aProfileDetails.getRowIndexList();
			aMZList=aProfileDetails.getMByZList();
			aIntensityList=aProfileDetails.getIntensityList();

			aIsSelectedRs=null;
			// isResultPresent goes false once this profile's stored selections have been emitted.
			// Later groups of the same profile then skip them and add an empty row vector, which
			// contributes no rows when flattened at the end.
			isResultPresent=true;

			//Checking whether MS search was done...
			if( aSearchedProfileNoList.contains( aMSProfileNo ) )
			{
				// An exception stops the rest of this profile's search rows. Rows already in
				// aDataVector stay.
				try
				{
					aMSSeachResultsRowDataList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getLCMSPeakListPanelMSDataSearchResultSet( aMSProfileNo );
					if( aMSSeachResultsRowDataList != null )
					{
						// aIndex advances once per LCMS group through the profile detail lists.
						// Search rows must therefore arrive grouped by group ID, in the same order
						// as those lists. For example, group IDs 5, 5, 7 give aIndex 0, 0, 1.
						aIndex = -1;
						aPreviousGroupId = -1;
						aGroupId = -1;
						aCount = 0;

						for(int aMSSearchResultIndex = 0; aMSSearchResultIndex < aMSSeachResultsRowDataList.size(); aMSSearchResultIndex++)
						{
							aMSSearchResultsRowData = aMSSeachResultsRowDataList.get( aMSSearchResultIndex );
							int aMetaboliteNumber=aMSSearchResultsRowData.getMetaboliteNo();
							aRowDataVector = null;
							aPreviousGroupId = aGroupId;
							aGroupId = aMSSearchResultsRowData.getLCMSGroupID();

							// Only the first row of a group looks up MS/MS results for its peak.
							// Later rows of the same group take the else branch, where
							// aIsResultsExists still holds the group's outcome.
							if( aPreviousGroupId != aGroupId )
							{
								aIndex++;
								aBaseFileName =(String) aBaseFileNameList.get(aIndex) ;
								aRowIndex = (Integer) aRowIndexList.get( aIndex );
								aIsResultsExists = false;
								if( aChildMSMSProfileIDForChildListNodeList.size() > 0 )
								{
									int aMatchedMSMSDataFileCount=(Integer)aMatchedMSMSDataFileCountList.get(aIndex);
									if(aMatchedMSMSDataFileCount>0)
									{
										aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName );
										aPeak = aPeakList.getRow( aRowIndex ).getPeak( aRawDataFile );
										aParticularMZList = aPeak.getChildAndExternalChildProfileNoList();
										Map aAverageMSMSListMap = null;

										// aCount counts groups with matched MS/MS files in this
										// profile. The averaged MS/MS profiles are therefore added
										// to a peak's list only for the first such group.
										if( aCount == 0 && aAveregeSearchedMSMSProfileForCidMap.containsKey(aMSProfileNo) )
										{
											aAverageMSMSListMap = (Map)aAveregeSearchedMSMSProfileForCidMap.get(aMSProfileNo);
											if(aAverageMSMSListMap.size() > 0)
											{
												if(aParticularMZList==null)
												{
													aParticularMZList = new ArrayList();
												}
												aParticularMZList.addAll( aAverageMSMSListMap.keySet() );
											}
										}
										aCount++;
										if( aParticularMZList != null && aParticularMZList.size()>0 )
										{
											for( int i = 0; i < aParticularMZList.size(); i++ )
											{
												aMSMSProfileNo = (Integer) aParticularMZList.get( i );
												// Child profiles without search results are skipped.
												// Any searched one marks the group as having
												// results, even when no row comes back.
												if( aSearchedProfileNoList.contains( aMSMSProfileNo ) )
												{
													aIsResultsExists = true;

													aResult = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch( aMSMSProfileNo, isSelectedResult );

													// Only the first returned selected MS/MS result is
													// read.
													if( aResult.next() )
													{
														aRowDataVector = new Vector();
														Vector aSubVectr = new Vector();
														aMetaboliteNo =aResult.getInt( "METABOLITENO" );
														aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );

														aSubVectr.add( aPeak.getCIDValue() );
														aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( aRowIndex ).getCorrectedRT() ) );
														aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getRetentionTime() ) );
														aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "THEORETICALMBYZ" ) ) );
														aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "DELTAMASS" ) ) );
														String aComosition=aMetaboliteAbbrClassInfo.getComposition();
														aSubVectr.add(aMetaboliteAbbrClassInfo.getKingdom());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getSuperClass());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getSubClass());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getAbbreviation());
														aSubVectr.add( aComosition );
														aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "SCORE" ) ) );
														aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteID());
														aSubVectr.add(aMetaboliteNo);
														aSubVectr.add(aMSMSProfileNo);
														aSubVectr.add(true);
														aSubVectr.add(aRowIndex);
														// An averaged MS/MS result carries its own file
														// name, which replaces the peak's file name in cell
														// 17.
														if(aAverageMSMSListMap!=null && aAverageMSMSListMap.containsKey(aMSMSProfileNo))
														{
															aBaseFileName= (String)aAverageMSMSListMap.get(aMSMSProfileNo);
														}
														aSubVectr.add( aBaseFileName );
														aSubVectr.add( aResult.getInt( "INDEX_VALUE" ) );
														Map<Integer, Double> aFragmentNoScoreMap = (Map<Integer, Double>) aResult.getObject( "FRAGMENTNO_PATTERN_SCORE" );
														int aFragmentNoForMaxValue = aResult.getInt( "FRAGMENT_NO" );
														// Cell 19 stays blank when the score map is missing,
														// lacks FRAGMENT_NO, or holds exactly 0 for it.
														if( aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() &&
																aFragmentNoScoreMap.containsKey( aFragmentNoForMaxValue ) )
														{
															if( aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) == (double) 0 )
															{
																aSubVectr.add( "" );
															}
															else
															{
																aSubVectr.add(  aDecimalFormat.format(aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) ));
															}
														}
														else
														{
															aSubVectr.add( "" );
														}
														aRowDataVector.add(aSubVectr);
													}
													aResult.close();
												}
											}

											// An MS/MS row takes over from MS rows for the same
											// peak. For each MS/MS row, two things happen. The
											// stored MS selection with the same peak list name and
											// row index is marked unselected, because false is
											// passed. Any row already collected with the same file
											// name and row index is also marked unselected and
											// removed from aDataVector.
											if(aRowDataVector!=null)
											{
												for(int k=0;k<aRowDataVector.size();k++)
												{
													Vector aVector=(Vector)aRowDataVector.get(k);
													int aROW_INDEX_HIDDEN_COL = 16;
													int aFILE_NAME_HIDDEN_COL = 17;
													int aPROFILE_NO_Col = 14;
													int aSelectedRowIndex=new Integer(aVector.get(aROW_INDEX_HIDDEN_COL).toString());
													int aSearchIndexValue=18;
													String aFileName=(String)aVector.get(aFILE_NAME_HIDDEN_COL);
													ResultSet aResult2 = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResult( aMSProfileNo, isSelectedResult );

													while( aResult2.next() )
													{
														int aSelIndex = aResult2.getInt( "IS_SELECTED_RESULT" );
														// -1 in IS_SELECTED_RESULT means no selection, so
														// the entry is skipped.
														if( aSelIndex == -1 ) continue;

														List aCountList=new ArrayList();
														int index=-1;
														// The same m/z can occur for several peaks. When any
														// entry matches, the position of the stored
														// intensity in aIntensityList picks the entry of
														// aRowIndexList.
														for( int j = 0; j < aMZList.size(); j++ )
														{
															if( new Double(aMZList.get(j).toString())==aResult2.getDouble("MBYZ") )
															{
																aCountList.add(j);
																index=j;
															}
														}

														if(aCountList.size()>0)
														{
															index=aIntensityList.indexOf((double)aResult2.getDouble("INTENSITY"));
														}
														int anewRowIndex=new Integer(aRowIndexList.get(index).toString());

														if(aFileName.equals(aResult2.getString("PEAKLIST_NAME")) && aSelectedRowIndex==anewRowIndex)
														{
															int aSelectedIndex=aResult2.getInt( "IS_SELECTED_RESULT" );
															int aIndexValue=aSelectedIndex;
															itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateIsSelectedSearchResult( aMSProfileNo, aIndexValue, !isSelectedResult );
														}
													}
													for(int i=0;i<aDataVector.size();i++)
													{
														Vector aCheckVector=(Vector)aDataVector.get(i);
														for(int j=0;j<aCheckVector.size();j++)
														{
															Vector aNewVector=(Vector)aCheckVector.get(j);
															if(aFileName.equals((String)aNewVector.get(aFILE_NAME_HIDDEN_COL)) && aSelectedRowIndex==new Integer(aNewVector.get(aROW_INDEX_HIDDEN_COL).toString()))
															{
																int aIndexValue=new Integer(aNewVector.get(aSearchIndexValue).toString());
																int aProfileNo=new Integer(aNewVector.get(aPROFILE_NO_Col).toString());
																itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateIsSelectedSearchResult( aProfileNo, aIndexValue, !isSelectedResult );
																aCheckVector.remove(j);
															}
														}
													}
												}
											}
											else
											{
												aIsResultsExists = false;
											}
										}

										aParticularMZList = null;
										aPeak = null;

										// Second pass over the group's MS/MS rows. A row is kept
										// only when search parameters exist for its profile in
										// cell 14; cell 3 then becomes the precursor m/z and cell
										// 10 the composition inside the adduct. For example,
										// adduct "[M+H]+", composition "C6H12O6" and charge 1 give
										// "<html>[C6H12O6+H]+<sup> 1</sup></html>". Only the first
										// 'M' is replaced, and an adduct without 'M' leaves the
										// composition bare.
										if( aIsResultsExists && aRowDataVector != null )
										{
											Vector aCheckVector=new Vector();
											aCheckVector = aRowDataVector;
											aRowDataVector = new Vector();
											{
												for( int i = 0; i < aCheckVector.size(); i++ )
												{
													Vector aVector = (Vector) aCheckVector.get(i);
													aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam( (Integer)aVector.get(14), 8);

													if(aMSMSDataSearchParameters!=null)
													{
														aVector.set(3, aDecimalFormat.format(  aMSMSDataSearchParameters.getPrecursorIonMzValue() ) );
														String aAdductStr=aMSMSDataSearchParameters.getPositiveModeValue();
														// Negative polarity takes the negative-mode adduct.
														// Any other polarity keeps the positive-mode one.
														if(aMSMSDataSearchParameters.getPolarity().equals( MenuBundle.getValue( "NEGATIVE" ) ))
														{
															aAdductStr=aMSMSDataSearchParameters.getNegativeModeValue();
														}
														aStartStr = "";
														aEndStr = "";
														if( aAdductStr.length() > 0 )
														{
															int	aMIndex = aAdductStr.indexOf( 'M' );
															if( aMIndex != -1 )
															{
																aAdduct = new StringBuffer( aAdductStr );
																aStartStr=aAdduct.substring( 0, aMIndex );
																aEndStr=aAdduct.substring(  aMIndex + 1, aAdduct.length() );
															}
														}
														// The composition is taken out of cell 10 and put
														// back at the same position, so every other cell
														// keeps its index.
														String aNewComposition=(String)aVector.remove( 10 );
														aVector.add( 10, "<html>" + aStartStr + aNewComposition.trim() + aEndStr + "<sup> " + aMSMSDataSearchParameters.getPrecursorIonChargeState()+ "</sup></html>" );
														aRowDataVector.add( aVector );
													}
												}
											}
										}
									}
								}
								// With no MS/MS rows for the group and a matched metabolite, the
								// group falls back to MS results. Stored selections come first;
								// failing those, the search row itself is used.
								if(!aIsResultsExists && aMetaboliteNumber > 0)
								{
									aIsSelectedRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											togetSelectedResult( aMSProfileNo, isSelectedResult );
									aRowDataVector = new Vector();
									aIsResultsExists = true;
									if(isResultPresent)
									{
										while( aIsSelectedRs.next() )
										{
											int aSelIndex = aIsSelectedRs.getInt( "IS_SELECTED_RESULT" );
											if( aSelIndex == -1 ) continue;

											// OFFSET and TOTALBYTES locate this profile's stored
											// results. In the returned list, entry 0 holds
											// metabolite numbers, 2 delta masses and 3 index
											// values.
											int aOffSet = aIsSelectedRs.getInt( "OFFSET" );
											int aTotalBytes = aIsSelectedRs.getInt( "TOTALBYTES" );
											List aResultList = Utility.readMSDataSearchResults( aMSProfileNo, aOffSet, aTotalBytes, 0 );

											List aMetaNoList =(List) aResultList.get( 0 );
											List aDeltaMassList =(List) aResultList.get( 2 );
											List aIndexList =(List) aResultList.get( 3 );
											int aAlreadySelectedIndex=aSelIndex;
											// The stored selection is an index value. When it
											// appears in list 3 it becomes a list position: index
											// values [4, 9, 12] and selection 9 give position 1.
											// Otherwise the value itself is used as the position.
											// Cell 18 keeps the original value.
											if(aIndexList.contains(aSelIndex))
											{
												aSelIndex=aIndexList.indexOf(aSelIndex);
											}
											int aMetaboliteNum =new Integer(aMetaNoList.get(aSelIndex).toString());

											List aCountList=new ArrayList();
											int index=-1;
											for( int j = 0; j < aMZList.size(); j++ )
											{
												if( new Double(aMZList.get(j).toString())==aIsSelectedRs.getDouble("MBYZ") )
												{
													aCountList.add(j);
													index=j;
												}
											}
											if(aCountList.size()>0)
											{
												index=aIntensityList.indexOf((double)aIsSelectedRs.getDouble("INTENSITY"));
											}
											int anewRowIndex=new Integer(aRowIndexList.get(index).toString());
											isResultPresent=false;
											String aAdductStr=aIsSelectedRs.getString("ADDUCT");
											aBaseFileName = aIsSelectedRs.getString("PEAKLIST_NAME");
											aMetaboliteNo=aMetaboliteNum;
											aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );
											String aComposition=aMetaboliteAbbrClassInfo.getComposition();
											String aNewComposition;
											// The adduct is split at the ADUUCT_M_CHARACTER value,
											// and the composition takes its place. An empty
											// adduct, or one without that value, leaves the
											// composition unchanged.
											if(aAdductStr.length() > 0)
											{
												int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
												if(aMIndex!=-1)
												{
													aAdduct = new StringBuffer(aAdductStr);
													aNewComposition=aAdduct.substring(0 ,aMIndex)+aComposition+aAdduct.substring( aMIndex+1, aAdduct.length() );
													aAdduct=null;
												}
												else
												{
													aNewComposition=aComposition;
												}
											}
											else
											{
												aNewComposition=aComposition;
											}
											Vector aSubVectr = new Vector();
											aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
											aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("RETENTION_TIME") ) );

											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("MBYZ") ) );
											aSubVectr.add( aDecimalFormat.format( aDeltaMassList.get(aSelIndex)) );

											aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
											aSubVectr.add("<html>"+aNewComposition+"<sup> "+aIsSelectedRs.getInt("CHARGE_STATE")+"</sup></html>");
											// MS rows have no score, and cell 15 false marks them
											// as MS rows.
											aSubVectr.add("");
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
											aSubVectr.add( aMetaboliteNo);
											aSubVectr.add(aMSProfileNo);
											aSubVectr.add(false);
											aSubVectr.add(anewRowIndex);
											aSubVectr.add(aBaseFileName);
											aSubVectr.add(aAlreadySelectedIndex);
											aSubVectr.add("");
											aRowDataVector.add(aSubVectr);
										}
									}
									// Reached only when no usable stored selection was found for
									// this profile. The row is then built from the search row
									// itself, with the experimental m/z in cell 3.
									if(isResultPresent)
									{
										aIsResultsExists = true;
										aRowDataVector = new Vector();
										Vector aSubVectr = new Vector();
										List aCountList=new ArrayList();
										int index=-1;
										for( int j = 0; j < aMZList.size(); j++ )
										{
											if( new Double(aMZList.get(j).toString())==aMSSearchResultsRowData.getExperimentalMZ() )
											{
												aCountList.add(j);
												index=j;
											}
										}
										if(aCountList.size()>0)
										{
											index=aIntensityList.indexOf((double)aMSSearchResultsRowData.getIntensity());
										}
										int anewRowIndex=new Integer(aRowIndexList.get(index).toString());
										int aCharge=aMSSearchResultsRowData.getChargeState();
										String aAdductStr=aMSSearchResultsRowData.getAdduct();
										aBaseFileName=aMSSearchResultsRowData.getPeakListName();
										String aNewComposition="";
										aMetaboliteNo=aMetaboliteNumber;
										aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );

										if(aAdductStr.length() > 0)
										{
											int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
											if(aMIndex!=-1)
											{
												aAdduct = new StringBuffer(aAdductStr);
												aNewComposition=aAdduct.substring(0 ,aMIndex)+aMetaboliteAbbrClassInfo.getComposition()+aAdduct.substring( aMIndex+1, aAdduct.length() );
												aAdduct=null;
											}
											else
											{
												aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
											}
										}
										else
										{
											aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
										}
										aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
										aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getRetentionTime() ) );

										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getExperimentalMZ() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getDeltaMass()) );

										aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
										aSubVectr.add("<html>"+aNewComposition+"<sup> "+aCharge+"</sup></html>");
										aSubVectr.add("");
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
										aSubVectr.add( aMetaboliteNo);
										aSubVectr.add(aMSProfileNo);
										aSubVectr.add(false);
										aSubVectr.add(anewRowIndex);
										aSubVectr.add(aBaseFileName);
										aSubVectr.add(aMSSearchResultsRowData.getIndexValue());
										aSubVectr.add("");

										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}
								// A group vector is added even when empty. Empty groups contribute
								// no rows when flattened at the end.
								if( aIsResultsExists && aRowDataVector != null )
								{
									aDataVector.add( aRowDataVector );
								}
							}
							else
							{
								// Later rows of the same group add nothing unless the group has no
								// results yet and this row has a metabolite.
								if(!aIsResultsExists && aMetaboliteNumber > 0)
								{
									aIsSelectedRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											togetSelectedResult( aMSProfileNo, isSelectedResult );
									aIsResultsExists = true;
									aRowDataVector = new Vector();
									if(isResultPresent)
									{
										while( aIsSelectedRs.next() )
										{
											int aSelIndex = aIsSelectedRs.getInt( "IS_SELECTED_RESULT" );
											if( aSelIndex == -1 ) continue;

											int aOffSet = aIsSelectedRs.getInt( "OFFSET" );
											int aTotalBytes = aIsSelectedRs.getInt( "TOTALBYTES" );
											List aResultList = Utility.readMSDataSearchResults( aMSProfileNo, aOffSet, aTotalBytes, 0 );

											List aMetaNoList =(List) aResultList.get( 0 );
											List aDeltaMassList =(List) aResultList.get( 2 );
											List aIndexList =(List) aResultList.get( 3 );
											int aAlreadySelectedIndex=aSelIndex;
											if(aIndexList.contains(aSelIndex))
											{
												aSelIndex=aIndexList.indexOf(aSelIndex);
											}
											int aMetaboliteNum =new Integer(aMetaNoList.get(aSelIndex).toString());

											List aCountList=new ArrayList();
											int index=-1;
											for( int j = 0; j < aMZList.size(); j++ )
											{
												if( new Double(aMZList.get(j).toString())==aIsSelectedRs.getDouble("MBYZ") )
												{
													aCountList.add(j);
													index=j;
												}
											}
											if(aCountList.size()>0)
											{
												index=aIntensityList.indexOf((double)aIsSelectedRs.getDouble("INTENSITY"));
											}
											int anewRowIndex=new Integer(aRowIndexList.get(index).toString());

											String aAdductStr=aIsSelectedRs.getString("ADDUCT");
											aBaseFileName = aIsSelectedRs.getString("PEAKLIST_NAME");
											aMetaboliteNo=aMetaboliteNum;
											aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );
											String aComposition=aMetaboliteAbbrClassInfo.getComposition();
											String aNewComposition;
											if(aAdductStr.length() > 0)
											{
												int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
												if(aMIndex!=-1)
												{
													aAdduct = new StringBuffer(aAdductStr);
													aNewComposition=aAdduct.substring(0 ,aMIndex)+aComposition+aAdduct.substring( aMIndex+1, aAdduct.length() );
													aAdduct=null;
												}
												else
												{
													aNewComposition=aComposition;
												}
											}
											else
											{
												aNewComposition=aComposition;
											}
											Vector aSubVectr = new Vector();
											aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
											aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("RETENTION_TIME") ) );

											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("MBYZ") ) );
											aSubVectr.add( aDecimalFormat.format( aDeltaMassList.get(aSelIndex)) );

											aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
											aSubVectr.add("<html>"+aNewComposition+"<sup> "+aIsSelectedRs.getInt("CHARGE_STATE")+"</sup></html>");
											aSubVectr.add("");
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
											aSubVectr.add( aMetaboliteNo);
											aSubVectr.add(aMSProfileNo);
											aSubVectr.add(false);
											aSubVectr.add(anewRowIndex);
											aSubVectr.add(aBaseFileName);
											aSubVectr.add(aAlreadySelectedIndex);
											aSubVectr.add("");
											aRowDataVector.add(aSubVectr);
											// Set after the row is added, with the same effect as
											// in the first-row branch: later groups of this
											// profile skip the stored selections.
											isResultPresent=false;
										}
									}
									if(isResultPresent)
									{
										aIsResultsExists = true;

										List aCountList=new ArrayList();
										int index=-1;
										for( int j = 0; j < aMZList.size(); j++ )
										{
											if( new Double(aMZList.get(j).toString())==aMSSearchResultsRowData.getExperimentalMZ() )
											{
												aCountList.add(j);
												index=j;
											}
										}
										if(aCountList.size()>0)
										{
											index=aIntensityList.indexOf((double)aMSSearchResultsRowData.getIntensity());
										}
										int anewRowIndex=new Integer(aRowIndexList.get(index).toString());

										aRowDataVector = new Vector();
										Vector aSubVectr = new Vector();
										int aCharge=aMSSearchResultsRowData.getChargeState();
										String aAdductStr=aMSSearchResultsRowData.getAdduct();
										aBaseFileName=aMSSearchResultsRowData.getPeakListName();
										String aNewComposition="";
										aMetaboliteNo=aMetaboliteNumber;
										aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );

										if(aAdductStr.length() > 0)
										{
											int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
											if(aMIndex!=-1)
											{
												aAdduct = new StringBuffer(aAdductStr);
												aNewComposition=aAdduct.substring(0 ,aMIndex)+aMetaboliteAbbrClassInfo.getComposition()+aAdduct.substring( aMIndex+1, aAdduct.length() );
												aAdduct=null;
											}
											else
											{
												aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
											}
										}
										else
										{
											aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
										}
										aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
										aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getRetentionTime() ) );

										// Unlike the first-row branch, this path puts the
										// theoretical m/z in cell 3.
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getTheoreticalMZ() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getDeltaMass()) );

										aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
										aSubVectr.add("<html>"+aNewComposition+"<sup> "+aCharge+"</sup></html>");
										aSubVectr.add("");
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
										aSubVectr.add( aMetaboliteNo);
										aSubVectr.add(aMSProfileNo);
										aSubVectr.add(false);
										aSubVectr.add(anewRowIndex);
										aSubVectr.add(aBaseFileName);
										aSubVectr.add(aMSSearchResultsRowData.getIndexValue());
										aSubVectr.add("");

										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}
								if( aIsResultsExists && aRowDataVector != null )
								{
									aDataVector.add( aRowDataVector );
								}
							}
							aMSSearchResultsRowData = null;
						}
						aMSSeachResultsRowDataList = null;
					}
				}
				catch( Exception theException )
				{
					theException.printStackTrace();
				}
			}
			else
			{
				// For a profile without MS search, every peak is checked for searched child MS/MS
				// profiles, giving one row vector per peak.
				if( aChildMSMSProfileIDForChildListNodeList.size() > 0 )
				{
					aMBYZList = aProfileDetails.getMByZList();
					aRetentionTimeList = aProfileDetails.getRetentionTimeList();
					aCount = 0;
					for( int i = 0; i < aMBYZList.size(); i++ )
					{
						aRowDataVector = null;
						aIsResultsExists = false;
						// Peaks without matched MS/MS files add nothing.
						int aMatchedMSMSDataFileCount=(Integer)aMatchedMSMSDataFileCountList.get(i);
						if(aMatchedMSMSDataFileCount>0)
						{
							aBaseFileName =(String) aBaseFileNameList.get(i) ;
							aRowIndex = (Integer) aRowIndexList.get(i);
							aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName );
							aPeak = aPeakList.getRow( aRowIndex ).getPeak( aRawDataFile );

							aParticularMZList = aPeak.getChildAndExternalChildProfileNoList();
							Map aAverageMSMSListMap = null;

							if( aCount == 0 && aAveregeSearchedMSMSProfileForCidMap.containsKey(aMSProfileNo) )
							{
								aAverageMSMSListMap = (Map)aAveregeSearchedMSMSProfileForCidMap.get(aMSProfileNo);
								if(aAverageMSMSListMap.size() > 0)
								{
									if(aParticularMZList==null)
									{
										aParticularMZList = new ArrayList();
									}

									aParticularMZList.addAll( aAverageMSMSListMap.keySet() );
								}
							}
							aCount++;

							try
							{
								//If Child MS/MS Profiles exist...
								if( aParticularMZList != null && aParticularMZList.size()> 0 )
								{
									for( int j = 0; j < aParticularMZList.size(); j++ )
									{
										aMSMSProfileNo = (Integer)aParticularMZList.get( j );
										if( aSearchedProfileNoList.contains( aMSMSProfileNo ) )
										{
											aIsResultsExists = true;
											aResult = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch( aMSMSProfileNo, isSelectedResult );
											if( aResult.next() )
											{
												aRowDataVector = new Vector();
												Vector aSubVectr = new Vector();
												aSubVectr.add( aPeakList.getRow(	aRowIndex ).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
												aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( aRowIndex).getCorrectedRT() ) );
												// RT comes from the profile's retention time list at
												// the same position i.
												aSubVectr.add( aDecimalFormat.format(  (Double) aRetentionTimeList.get(  i ) ) );

												aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "THEORETICALMBYZ" ) ) );
												aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "DELTAMASS" ) ) );
												aMetaboliteNo =aResult.getInt( "METABOLITENO" );
												aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );
												String aComosition=aMetaboliteAbbrClassInfo.getComposition();
												aSubVectr.add(aMetaboliteAbbrClassInfo.getKingdom());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getSuperClass());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getSubClass());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getAbbreviation());

												aSubVectr.add( aComosition );
												aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "SCORE" ) ) );
												aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteID());
												aSubVectr.add(aMetaboliteNo);
												aSubVectr.add(aMSMSProfileNo);
												aSubVectr.add(true);
												aSubVectr.add(aRowIndex);
												if(aAverageMSMSListMap!=null && aAverageMSMSListMap.containsKey(aMSMSProfileNo))
												{
													aBaseFileName= (String)aAverageMSMSListMap.get(aMSMSProfileNo);
												}
												aSubVectr.add( aBaseFileName );
												aSubVectr.add( aResult.getInt( "INDEX_VALUE" ) );
												Map<Integer, Double> aFragmentNoScoreMap = (Map<Integer, Double>) aResult.getObject( "FRAGMENTNO_PATTERN_SCORE" );
												int aFragmentNoForMaxValue = aResult.getInt( "FRAGMENT_NO" );

												if( aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() &&
														aFragmentNoScoreMap.containsKey( aFragmentNoForMaxValue ) )
												{
													if( aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) == (double) 0 )
													{
														aSubVectr.add( "" );
													}
													else
													{
														aSubVectr.add(  aDecimalFormat.format(aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) ));
													}
												}
												else
												{
													aSubVectr.add( "" );
												}
												aRowDataVector.add(aSubVectr);
											}
											aResult.close();
										}
									}
								}
							}
							catch( Exception theException)
							{
								theException.printStackTrace();
								// A failure drops all rows of this peak.
								aRowDataVector = null;
							}

							aParticularMZList = null;

							aPeak = null;

							// Same parameter pass as for searched profiles: rows without
							// parameters are dropped, and cells 3 and 10 are rewritten.
							if( aIsResultsExists && aRowDataVector != null )
							{
								Vector aVector=new Vector();
								aVector = aRowDataVector;
								aRowDataVector = new Vector();

								for( int j = 0; j < aVector.size(); j++ )
								{
									Vector aCheckVector = (Vector) aVector.get(j);
									aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam( (Integer)aCheckVector.get(14), 8);
									if( aMSMSDataSearchParameters != null )
									{
										aCheckVector.set(3, aDecimalFormat.format(  aMSMSDataSearchParameters.getPrecursorIonMzValue() ) );
										String aAdductStr=aMSMSDataSearchParameters.getPositiveModeValue();
										if(aMSMSDataSearchParameters.getPolarity().equals( MenuBundle.getValue( "NEGATIVE" ) ))
										{
											aAdductStr=aMSMSDataSearchParameters.getNegativeModeValue();
										}
										aStartStr = "";
										aEndStr = "";
										if( aAdductStr.length() > 0 )
										{
											int	aMIndex = aAdductStr.indexOf( 'M' );
											if( aMIndex != -1 )
											{
												aAdduct = new StringBuffer( aAdductStr );
												aStartStr=aAdduct.substring( 0, aMIndex );
												aEndStr=aAdduct.substring(  aMIndex + 1, aAdduct.length() );
											}
										}
										String aNewComposition=(String)aCheckVector.remove( 10 );
										aCheckVector.add( 10, "<html>" + aStartStr + aNewComposition.trim() + aEndStr + "<sup> " + aMSMSDataSearchParameters.getPrecursorIonChargeState()+ "</sup></html>" );
										aRowDataVector.add( aCheckVector );
									}
								}
							}
						}
						if( aIsResultsExists && aRowDataVector != null )
						{
							aDataVector.add( aRowDataVector );
						}
					}
				}
			}

			aChildMSMSProfileIDForChildListNodeList = null;
			aProfileDetails = null;
			aMatchedMSMSDataFileCountList=null;
			aBaseFileNameList = null;
			aRowIndexList =null;
			aMBYZList = null;
			aResult = null;
		}
		aPeakList = null;
		aFileNameRawDataFileObjMap = null;
		aParentMSProfileNoChildMSMSProfileNoListMap = null;
		aSearchedProfileNoList = null;
		aRawDataFile = null;

		// aParentPeakListID stays 0 when theFileType matched neither type at the top.
		aPeakListParentType=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
		Vector aCopyDataVector=aDataVector;
		aDataVector=new Vector();

		// Each group's non-empty rows are copied in order into one list, so the result holds rows
		// rather than groups.
		for(int i=0;i<aCopyDataVector.size();i++)
		{
			Vector aVector=(Vector)aCopyDataVector.get(i);
			for(int j=0;j<aVector.size();j++)
			{
				if(((Vector)aVector.get(j)).size()>0)
				{
					aDataVector.add((Vector)aVector.get(j));
				}
			}
		}

		// Matches the exact string "PeakListType" only.
		if(aPeakListParentType.equals("PeakListType")){
			aDataVector =  updateDataVectorForAlignedPeaklist(aDataVector);
		}

		// Runs on the final flattened row list, after any aligned-peaklist update.
		itsTopFrame.getMetaboliteManager().getMetaboliteModule().getDefaultSelectionForLCMSMSSearch(aDataVector);

		return aDataVector;
	}
	
	/**
	 * This method generates the customized data vector for the export table based on the searched
	 * metabolite data.
	 *
	 * @param theDataVector it is the vector which contains all values related to export table components in form of rows.
	 * @param thePeakList it is the peaklist object which contains all information related to it.
	 * @param theHTMLFolderPath it is the string object which contains the path of the html folder.
	 * @param isToGenerateHTMLFormatReport if it is set to true then HTML format report is generated.
	 * @param theGenerateReportPeakListParam it is the parameter verctor containing all parameters related to selected peaklist.
	 * @param theUniqueMetabolitesListPerPeaklistMap it contains the set of unique metabolites present in single peaklist.
	 * @param theMetaboliteNoSet it contains metabolite no corresponding to search criteria.
	 * @param theScanNumberMap contains the scan numbers corresponding to particular metabolite.
	 * @param theProfileNoMZIntensityStrMap contain the string representation of profile no which is displayed in report generation file.
	 * @param theAverageScansList contains the list of files from which average z scans are selected.
	 * @param theLCMSDataAnalysisParameter it is the parameter containing all peak list related parameter informations.
	 *
	 * @return returns the vector which contains the customized data vector.
	 */
	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakList thePeakList, String theHTMLFolderPath, 
			boolean	isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam, 
			Map theUniqueMetabolitesListPerPeaklistMap, Set theMetaboliteNoSet,
			Map theScanNumberMap, Map theProfileNoMZIntensityStrMap, List theAverageScansList, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter){
		
		/***********************************************************************************************************************/
		//Step 1: Declaration of variables and pojo classes.
		
		//Object created for Vector class to include data values.
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector	 = null;
		String aElement				 = null;
		String aFileNameStr    		 = "";
		String aImageFolderName      = "";
		File aImageFile = null;
		String aAnchor =""; //contains the string object for anchor tag.
		HTMLHelper aHTMLHelper = new HTMLHelper();
		
		/*************************************************************************************************************************/
		//Step 2: Intialization of variables and objects.
		
		//Used to store metaboite number.
		Integer aMetaboliteNo = null;
		//Used to store profile no.
		Integer aProfileNo = null;
		//Var created for ArrayList clas to include data values.
		ArrayList aCompositionList = null;
		//PeakListRow is created.
		PeakListRow aPeakListRow = null;
		//It contains the peak object related to searched data.
		ChromatographicPeak aPeak = null;
		//it is used to format the peak related parameters.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		//It stores the MSMS scan numbers by profile no.
		Map aAllMSMSScanNoAndProfileNOMap = new HashMap();
		//it contains the rawdatafile with file names.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		//create a object for MetaboliteAbbrClassInfo.
		MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = null;
		/**
		 * Step 3: If thePeakList is not null. Store the file name corresponding to raw data file name as key and aAllMSMSScanNoAndProfileNOMap is 
		 * initialized for it.
		 */
		if(thePeakList != null){
			// Raw data files are keyed by name so that a search row's file name (column 17) can
			// find its peak. If two files share a name, the later one wins.
			for(int i=0; i<thePeakList.getRawDataFiles().length; i++){
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getName(), thePeakList.getRawDataFiles()[i]);
			}
			// Replaces the empty default with the module's MSMS scan map, keyed by profile number.
			// With a null peak list the map stays empty, so every row gets blank MSMS and scan
			// cells.
			aAllMSMSScanNoAndProfileNOMap = itsTopFrame.getMetaboliteManager().
												getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(thePeakList.getName());
		}
		
		/**
		 * Step 4: From the searched data vector. Find the metabolite number corresponding for the searched data and extract the metabolite pojo 
		 * object for the same.
		 */
		for(int i=0; i<theDataVector.size(); i++){
			
			//Create object of vector which stores the each row.
			Vector aCustomizedRowVector = new Vector();
			//From the searched result get the single row data vector.
			aSingleRowDataVector   = (Vector)theDataVector.get(i);
			// Input row layout relied on throughout: 17 is the peak list file name, 12 the
			// metabolite ID, 13 the metabolite number, 14 the profile number and 16 the peak list
			// row id. Non-numeric text in 13 or 14 throws NumberFormatException out of the method,
			// because no catch covers these lines.
			String aPeaklistFileName = aSingleRowDataVector.get(17).toString();
			String aMetaboliteID = aSingleRowDataVector.get(12).toString();
			aMetaboliteNo = new Integer(aSingleRowDataVector.get(13).toString());
			aProfileNo = new Integer(aSingleRowDataVector.get(14).toString());
			//get the metabolite abbrclass object for this metabolite no.
			aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.get(aMetaboliteNo);
			// Stays false when the row is filtered out. Its metabolite number is then removed from
			// theMetaboliteNoSet, even if another row for the same metabolite was added.
			boolean isAdded = false;
			// A row is kept only when its file is a selected peak list or one of the average scan
			// lists.
			if(theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName) 
					|| theAverageScansList.contains(aPeaklistFileName)){
				boolean isToReportThisMetobolite = true;
				// The "only if not in another peak list" filter applies only when the option is on
				// and the unique map is non-empty. A file missing from the map excludes every one
				// of its metabolites.
				if(theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist() &&
						theUniqueMetabolitesListPerPeaklistMap != null && !theUniqueMetabolitesListPerPeaklistMap.isEmpty()){
					if(theUniqueMetabolitesListPerPeaklistMap.containsKey(aPeaklistFileName)){
						List aUniqueMetaboliteList = (List)theUniqueMetabolitesListPerPeaklistMap.get(aPeaklistFileName);
						if(aUniqueMetaboliteList!=null && aUniqueMetaboliteList.contains(aMetaboliteID)){
							isToReportThisMetobolite = true;
						}else{
							isToReportThisMetobolite = false;
						}
					}else{
						isToReportThisMetobolite = false;
					}
				}
				if(isToReportThisMetobolite){
					aPeakListRow = null;
					aPeak = null;
					try{
						// Any failure here, including a null peak list, leaves both row and peak
						// null. The later cells then fall back to blanks.
						aPeakListRow = thePeakList.getRow((Integer)aSingleRowDataVector.get(16));
						if(aPeakListRow != null){
							aPeak  = aPeakListRow.getPeak((LCMSRawDataFile)aFileNameRawDataFileObjMap.get(aPeaklistFileName));
						}
					}catch(Exception theException){
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}
					// The map is created fresh for each row, so the info always starts as null.
					// The loop keeps the info of the first fragment key whose lookup is non-null
					// and skips the remaining keys.
					Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap<Integer, NISTFragmentInfo>();
					NISTFragmentInfo aNISTFragmentInfo = aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNo);
					Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().
														  	getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(aProfileNo, aMetaboliteNo);
					if(aMSMSFragNoAndPatternScoreMap != null && aMSMSFragNoAndPatternScoreMap.size()>0){
						Iterator aMapIterator = aMSMSFragNoAndPatternScoreMap.keySet().iterator();
						while(aMapIterator.hasNext()){
							int aFragmentNoKey = Integer.parseInt(aMapIterator.next().toString());
							if(aNISTFragmentInfo==null){
								aNISTFragmentInfo = itsTopFrame.getFragmentManager().
		  						getFragmentModule().getNistFragmentInfo(aMetaboliteNo, aFragmentNoKey);
								aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNo, aNISTFragmentInfo);
							}
						}
					}
					// Column 1 is shown only when it parses to a value above zero; zero or
					// negative gives an empty cell. Text that is not a number throws.
					if(new Double(aSingleRowDataVector.get(1).toString()) > 0){
						aCustomizedRowVector.add(aSingleRowDataVector.get(1).toString());
					}else{
						aCustomizedRowVector.add("");
					}
					// Each branch adds exactly four cells: average m/z, charge, isotope and
					// identity name. Column positions used for sorting depend on this count.
					if(aPeak != null){
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getAverageMZ()));
						aCustomizedRowVector.add(aPeak.getCharge());
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
						if(aPeak.getPeakIdentity()!=null){
							aCustomizedRowVector.add(aPeak.getPeakIdentity().getName());
						}else{
							aCustomizedRowVector.add("");
						}
					}else if(theAverageScansList.contains(aPeaklistFileName)){
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getAverageMZ()));
						aCustomizedRowVector.add(aPeakListRow.getChargeState());
						aCustomizedRowVector.add(aPeakListRow.getIsotopeLabel());
						if(aPeakListRow.getPreferredPeakIdentity()!=null){
							aCustomizedRowVector.add(aPeakListRow.getPreferredPeakIdentity().getName());
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					//Add the metabolite name; for HTML reports with structures it links to the structure image.
					if(isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getMetaboliteStructure()){
						// This path is built only to read its parent folder name. The anchor then
						// links "./folder/METABOLITE<no><ext>", which resolves relative to the
						// HTML report.
						aFileNameStr    = theHTMLFolderPath+System.getProperty("file.separator")+
		                MenuBundle.getValue("METABOLITE")+aMetaboliteNo+MenuBundle.getValue("JPEG_EXT");
						aImageFile = new File(aFileNameStr);
						
						aImageFolderName = aImageFile.getParentFile().getName();
						//Generate the anchor tag for metabolito name.
						aAnchor = aHTMLHelper.getAnchorTag(aSingleRowDataVector.get(12).toString(), "./"+aImageFolderName+"/"+MenuBundle.getValue("METABOLITE")+
								aMetaboliteNo+MenuBundle.getValue("JPEG_EXT"), true, "");
						//Generate the anchor tag for the metabolite and add it to table.
						aCustomizedRowVector.add(aAnchor);
					}else{
						aCustomizedRowVector.add(aSingleRowDataVector.get(12).toString());
					}
					/*store the appropriate values at each column of row vector. In case html file we read all the composition string as HTML string and display it*/
					//if file to be saved is of HTML format.
					if(isToGenerateHTMLFormatReport){
						try{
							StringReader theReader = new StringReader(aSingleRowDataVector.get(10).toString());
							aCompositionList = new ArrayList();
							//Store the composition string.
							aCompositionList.add(aSingleRowDataVector.get(10).toString());
							// The list holds one element, so these loops just leave aElement equal
							// to the column 10 text.
							for(int z=0; z<aCompositionList.size(); z++){
								for(int c=0; c<aCompositionList.size(); c++){
									aElement  = (String)aCompositionList.get(z);
								}
							}
						}catch(Exception theException){
							theException.printStackTrace();
						}
						
						//add the composition information to the report.
						if(aElement!= null){
							aCustomizedRowVector.add(aElement);
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						//store the string corresponding to composition in StringBuffer.
						String aString = aSingleRowDataVector.get(10).toString();
						String aTempStr = new String(aString);
						StringReader theReader = new StringReader(aTempStr);
						StringBuffer aStrBuffer = new StringBuffer("");
						try{
							// Strips the HTML wrapper for plain-text output. For example,
							// "<html>C<sup>13</sup></html>" becomes "C13". A "</sup>" is removed
							// only when it is followed directly by "</html>".
							aTempStr =  aTempStr.replaceAll("<html>", "");
							aTempStr =  aTempStr.replaceAll("<sup>", "");
							aTempStr =  aTempStr.replaceAll("</sup></html>", "");
							List aList = new ArrayList();
							aList.add(aTempStr);
							// The single-element list means the buffer receives the stripped text
							// exactly once.
							for(int z=0; z<aList.size(); z++){
								for(int c=0; c<aList.size(); c++){
									aStrBuffer.append(aList.get(c));
								}
							}
						}catch(Exception theEx){
							theEx.printStackTrace();
						}
						//add the composition information to the report.
						aCustomizedRowVector.add(aStrBuffer);
					}
					//add delta mass information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
					//add probability score information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(11).toString());
					//add the molecular mass information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(7).toString());
					//if file to be saved is of HTML format.
					if(isToGenerateHTMLFormatReport){
						try{
							StringReader theReader = new StringReader(aSingleRowDataVector.get(9).toString());
							ArrayList aCommonNameList = new ArrayList();
							aCommonNameList.add(aSingleRowDataVector.get(9));
							// As with the composition, this leaves aElement equal to the column 9
							// text.
							for(int z=0; z<aCommonNameList.size(); z++){
								for(int c=0; c<aCommonNameList.size(); c++){
									aElement  = (String)aCommonNameList.get(z);
								}
							}
						}catch(Exception theException){
							theException.printStackTrace();
						}
						//add the common name information to the report.
						if(aElement != null){
							aCustomizedRowVector.add(aElement);
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						String aAbbrString = aSingleRowDataVector.get(9).toString();
						String aAbbrTempStr = new String(aAbbrString);
						StringReader theReader = new StringReader(aAbbrTempStr);
						StringBuffer aAbbrStrBuffer = new StringBuffer("");
						try{
							List aAbbrList = new ArrayList();
							aAbbrList.add(aAbbrTempStr);
							for(int z=0; z<aAbbrList.size(); z++){
								for(int k=0; k<aAbbrList.size(); k++){
									aAbbrStrBuffer.append(aAbbrList.get(k));
								}
							}
						}catch(Exception theEx){
							theEx.printStackTrace();
						}
						aCustomizedRowVector.add(aAbbrStrBuffer);
					}
					//add the metabolite formula.
					aCustomizedRowVector.add(aSingleRowDataVector.get(19).toString());
					//add pathway information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(5).toString());
					//add KEGG ID information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(6).toString());
					//add KEGG Compound information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(8).toString());
					// Instrument, type, ionization and collision energy always take four cells,
					// blank when no NIST info was found.
					if(aNISTFragmentInfo != null){
						//add insturment information to the report.
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrument());
						//add insturment type information to the report.
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrumentType());
						//add ionization information to the report.
						aCustomizedRowVector.add(aNISTFragmentInfo.getIonization());
						//add collision energy information to the report
						aCustomizedRowVector.add(aNISTFragmentInfo.getCollisionEnergy());
					}else{
						//add insturment information to the report.
						aCustomizedRowVector.add("");
						//add insturment type information to the report.
						aCustomizedRowVector.add("");
						//add ionization information to the report.
						aCustomizedRowVector.add("");
						//add collision energy information to the report
						aCustomizedRowVector.add("");
					}
					//Add the Cas Registry number.
					aCustomizedRowVector.add(aMetaboliteAbbrClassInfo.getCASRegistryNum());
					//For the "PeakListType" peaklist type add p-value and FC values
					// to the formatted output file.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
						if(aPeakListRow!=null){
							// A p-value of -1 is written as an empty cell.
							if(aPeakListRow.getPValue() == -1){
								aCustomizedRowVector.add("");
							}else{
								aCustomizedRowVector.add(aDecimalFormat.format(new Double(aPeakListRow.getPValue())).toString());
							}
						}else{
							aCustomizedRowVector.add("");
						}
						//add fold change value if present for this row.
						if(aPeakListRow!=null){
							aCustomizedRowVector.add(aDecimalFormat.format(new Double(aPeakListRow.getMaxFoldChangeValue())).toString());
						}else{
							aCustomizedRowVector.add("");
						}
					}
					//add profile no and its mz intensity values to the report.
					if(theProfileNoMZIntensityStrMap!=null){
						if(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14))!=null){
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14)));
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						aCustomizedRowVector.add("");
					}
					//Get the MSMS scan numbers of this profile from the Map.
					Map aMSMSScanNoForCidMap = (Map)aAllMSMSScanNoAndProfileNOMap.get(aProfileNo);
					//generate the no.of hits and no.of msms and scans reference values.
					for(int k=0; k<thePeakList.getRawDataFiles().length; k++){
						// One block of cells is written per raw data file. Only the row's own file
						// is filled, except for average scan lists, where every file's block is
						// filled. Both branches write eight cells, plus a normalized response for
						// "PeakListType", so the blocks stay the same width.
						if(!thePeakList.getRawDataFiles()[k].getName().equals(aPeaklistFileName) && 
								!theAverageScansList.contains(aPeaklistFileName)){
							//empty cells for a file other than the selected one.
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							//raw peak intesnity
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								ChromatographicPeak atempPeak  = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
								if(atempPeak != null){
									aCustomizedRowVector.add(atempPeak.getHeight());
								}else{
									aCustomizedRowVector.add("");
								}
							}else{
								aCustomizedRowVector.add("");
							}
							//area
							aCustomizedRowVector.add("");
							//no.of hits
							aCustomizedRowVector.add("");
							//no.of msms
							aCustomizedRowVector.add("");
							//scans reference
							aCustomizedRowVector.add("");
							//normalized response
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								ChromatographicPeak atempPeak  = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
								if(atempPeak != null){
									aCustomizedRowVector.add(atempPeak.getNormalizationResultInfo().getNormalizedResponse());
								}else{
									aCustomizedRowVector.add("");
								}
							}
						}else{
							//add all values corresponding to this peaklist.
							aCustomizedRowVector.add(aSingleRowDataVector.get(0).toString());
							if(new Double(aSingleRowDataVector.get(2).toString()) > 0){
								aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());
							}else{
								aCustomizedRowVector.add("");
							}
							
							aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString());
							// For an average scan list, each file's own peak replaces the row's
							// peak before height and area are read.
							if(theAverageScansList.contains(aPeaklistFileName)){
								aPeak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
							}
							if(aPeak != null){
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));
							}else{
								aCustomizedRowVector.add("");
							}
							if(aPeak != null){
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));
							}else{
								aCustomizedRowVector.add("");
							}
							if(aPeak != null){
								aCustomizedRowVector.add(aPeakListRow.getNoOfHits()+"");
							}else{
								aCustomizedRowVector.add("");
							}
							// The MSMS count is shown only when a peak exists and this profile has
							// scan numbers.
							if(aPeak != null && aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size()>0){
								aCustomizedRowVector.add(aPeakListRow.getNoOfMSMS()+"");
							}else{
								aCustomizedRowVector.add("");
							}
							if(aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size()>0){
								if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
									// Joins every scan number of the profile. HTML output uses ","
									// and adds a line break after each fourth entry; other formats
									// use ", ". For example, 11 to 15 gives "11,12,13,14,\n15" in
									// HTML and "11, 12, 13, 14, 15" otherwise.
									StringBuffer aScanNos = new StringBuffer();
									Iterator aMSMSValuesIterator = aMSMSScanNoForCidMap.values().iterator();
									String aComma = ",";
									int aCount = 1;
									while(aMSMSValuesIterator.hasNext()){
										aScanNos.append(aMSMSValuesIterator.next());
										if(aCount<aMSMSScanNoForCidMap.values().size()){
											if(theGenerateReportPeakListParam.getFileExtensionType().
													equals(MenuBundle.getValue("HTML_LABEL"))){
												//comma is added
												aScanNos.append(aComma);
											}else{
												//comma is added
												aScanNos.append(aComma+" ");
											}
										}
										// if we are generating the report in HTML format then for each 4th element
										// new line is added
										if(theGenerateReportPeakListParam.getFileExtensionType().
												equals(MenuBundle.getValue("HTML_LABEL"))){
											if(aCount%4==0){
												// add new line.
												aScanNos.append("\n");
											}
										}
										//increment the count.
										aCount++;
									}
									aCustomizedRowVector.add(aScanNos.toString());
								}else{
									// Other types list only the scans of the peak's child profiles
									// that appear in the scan map. The counter advances only for
									// those.
									StringBuffer aScanNos = new StringBuffer();
									if(aPeak!=null && aPeak.getChildProfileNoList()!=null){
										Iterator aMSMSProfileNoIterator = aPeak.getChildProfileNoList().iterator();
										String aComma = ",";
										int aCount = 1;
										while(aMSMSProfileNoIterator.hasNext()){
											//Get the MSMS profile no.
											int aMSMSProfileNo = (Integer)aMSMSProfileNoIterator.next();
											//Get the MSMSScanNo and append it in string.
											if(aMSMSScanNoForCidMap.containsKey(aMSMSProfileNo)){
												aScanNos.append(aMSMSScanNoForCidMap.get(aMSMSProfileNo));
												if(aCount<aPeak.getChildProfileNoList().size()){
													if(theGenerateReportPeakListParam.getFileExtensionType().
															equals(MenuBundle.getValue("HTML_LABEL"))){
														//comma is added
														aScanNos.append(aComma);
													}else{
														//comma is added
														aScanNos.append(aComma+" ");
													}
												}
												// if we are generating the report in HTML format then for each 4th element
												// new line is added
												if(theGenerateReportPeakListParam.getFileExtensionType().
														equals(MenuBundle.getValue("HTML_LABEL"))){
													if(aCount%4==0){
														// add new line.
														aScanNos.append("\n");
													}
												}
												//increment the count.
												aCount++;
											}
										}
										aCustomizedRowVector.add(aScanNos.toString());
									}else{
										aCustomizedRowVector.add("");
									}
								}
							}else{
								aCustomizedRowVector.add("");
							}
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								if(aPeak != null){
									aCustomizedRowVector.add(aPeak.getNormalizationResultInfo().getNormalizedResponse());
								}else{
									aCustomizedRowVector.add("");
								}
							}
						}
					}
					//For the "PeakListType" peaklist type add the average responses of each sample.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
						//get the sample name and peak list name map.
						Map<String, List<String>> aSampleNameAndPeakListNameMap = theLCMSDataAnalysisParameter
						.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap();
						//get the set of keys.
						Iterator<String> aMapIterator = aSampleNameAndPeakListNameMap.keySet().iterator();
						// For each sample, the normalized average cell comes first and the plain
						// average cell second, each only when its option is set. An average that
						// is NaN becomes an empty cell.
						while(aMapIterator.hasNext()){
							String aSampleNameKey = (String)aMapIterator.next();
							//get the list of peakliest name contianing this sample.
							List<String> aPeaklistNamesList = aSampleNameAndPeakListNameMap.get(aSampleNameKey);
							//is to calculate the avg normailzed esponse for the sample.
							if(theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample()){
								double avgNormailzedResponbseL = this.getAverageNormalizeResponse(aPeakListRow, aPeaklistNamesList);
								if(Double.isNaN(avgNormailzedResponbseL)){
									aCustomizedRowVector.add("");
								}else{
									aCustomizedRowVector.add(avgNormailzedResponbseL+"");
								}
							}
							if(theGenerateReportPeakListParam.isAvgResponseOfSample()){
								double avgResponse = this.getAverageResponse(aPeakListRow, aPeaklistNamesList);
								if(Double.isNaN(avgResponse)){
									aCustomizedRowVector.add("");
								}else{
									aCustomizedRowVector.add(avgResponse+"");
								}
							}
						}
					}
					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}
			if(!isAdded){
				if(theMetaboliteNoSet!=null){
					theMetaboliteNoSet.remove(aMetaboliteNo);
				}
			}
		}
		
		// Sort indices refer to output columns: 0 is the column 1 value, 1 is average m/z, 7 is
		// delta mass and 8 is probability score. Indices 24 to 26 are the height, area and hit
		// cells of the first per-file block in the layout without the two "PeakListType" columns.
		if(theGenerateReportPeakListParam.getIsToSortResults()){
			try{
				int aFirstSortColumnIndex  = -1;
				int aSecondSortColumnIndex  = -1;
				String aSortByStr = theGenerateReportPeakListParam.getSortByStr();
				String aThenByStr = theGenerateReportPeakListParam.getThenByStr();
				// A label matching none of the known ones leaves the index at -1, and then no sort
				// happens.
				if(aSortByStr != null && aSortByStr.trim().length() >0){
					if(aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))){
						aFirstSortColumnIndex = 1;
					}else if(aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))){
						aFirstSortColumnIndex = 0;
					}else if(aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))){
						aFirstSortColumnIndex = 7;
					}else if(aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))){
						aFirstSortColumnIndex = 8;
					}else if(aSortByStr.equals(MenuBundle.getValue("INTENSITY"))){
						aFirstSortColumnIndex = 24;
					}else if(aSortByStr.equals(MenuBundle.getValue("AREA"))){
						aFirstSortColumnIndex = 25;
					}else if(aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))){
						aFirstSortColumnIndex = 26;
					}
				}
				// The second key is ignored when it equals the first key or is the "select any"
				// label. It then stays -1.
				if(aThenByStr != null && aThenByStr.trim().length() >0 && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) 
					&& !aThenByStr.equals(aSortByStr)){
					if(aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))){
						aSecondSortColumnIndex = 1;
					}else if(aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))){
						aSecondSortColumnIndex = 0;
					}else if(aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))){
						aSecondSortColumnIndex = 7;
					}else if(aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))){
						aSecondSortColumnIndex = 8;
					}else if(aThenByStr.equals(MenuBundle.getValue("INTENSITY"))){
						aSecondSortColumnIndex = 24;
					}else if(aThenByStr.equals(MenuBundle.getValue("AREA"))){
						aSecondSortColumnIndex = 25;
					}else if(aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))){
						aSecondSortColumnIndex = 26;
					}
				}
				// if valid column is selected for sorting then sort it.
				if(aFirstSortColumnIndex!=-1){
					aCustomizedDataVector = Utility.
						sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, 
								theGenerateReportPeakListParam.getOrderTypeStr());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		} 
		
		//return the customized data vector.
		return aCustomizedDataVector;
	}

    private Double getAverageNormalizeResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {

        double aAverageNormalizeResponse = 0.0;
        int aCounter = 0;
        double aTotalNormalizedResponse = 0.0;
        String aDataFileName = null;
        ChromatographicPeak aPeak = null;
        for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
            aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();
            // Only files named in the list count. Listed files without a peak are skipped and do
            // not add to the divisor.
            if (thePeakListNamesList.contains(aDataFileName)) {
                aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
                if (aPeak == null) {
                    continue;
                } else {
                    aTotalNormalizedResponse += aPeak.getNormalizationResultInfo().getNormalizedResponse();
                    aCounter++;
                }
            }
            // The division runs on every pass, so the value returned is the one after the last
            // file. The int counter widens to double, so if no listed file has a peak this gives
            // 0.0 / 0 = NaN. With no raw data files the loop never runs and 0.0 is returned.
            // Example: listed peaks of 2.0 and 4.0 give 3.0.
            aAverageNormalizeResponse = aTotalNormalizedResponse / aCounter;
        }
        return aAverageNormalizeResponse;
    }

    private Double getAverageResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {

        double aAverageResponse = 0.0;
        int aCounter = 0;
        double aTotalResponse = 0.0;
        String aDataFileName = null;
        ChromatographicPeak aPeak = null;
        for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
            aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();
            if (thePeakListNamesList.contains(aDataFileName)) {
                System.out.println("Yes Contains ========================");
                aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
                if (aPeak == null) {
                    continue;
                } else {
                    aTotalResponse += aPeak.getNormalizationResultInfo().getObservedResponse();
                    aCounter++;
                    System.out.println("aTotalResponse : " + aTotalResponse + "-----------" + "aCounter : " + aCounter);
                }
            }
            // Same rule as the normalized average: the value after the last file is returned, NaN
            // when no listed file has a peak, and 0.0 when the row has no raw data files.
            aAverageResponse = aTotalResponse / aCounter;
        }
        System.out.println("aAverageResponse : " + aAverageResponse);
        return aAverageResponse;
    }

    /**
     * Column 17 holds the peak list file name and column 12 the metabolite ID. A metabolite is
     * kept for a peak list only if no other peak list has it. Example: A has m1 and m2, B has m2,
     * giving A -> [m1] with no entry for B. Repeats within one peak list are added once per row,
     * and peak lists with no unique metabolite get no key. On an exception the map built so far is
     * returned.
     */
    private Map getUniqueMetabolitesListPerPeaklistMap(Vector theDataVector) {
        Map aAllMetabolitesListPerPeaklistMap = new LinkedHashMap();
        Map aUniqueMetabolitesListPerPeaklistMap = new LinkedHashMap();
        try {

            //Iterate all data vector and collect Metabolites for each peaklist
            for (int i = 0; i < theDataVector.size(); i++) {

                Vector aRowVector = (Vector) theDataVector.get(i);
                String aPeakListFileName = aRowVector.get(17).toString();

                String aMetaboliteID = aRowVector.get(12).toString();

                if (aAllMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    List aMetaboliteIDList = (List) aAllMetabolitesListPerPeaklistMap.get(aPeakListFileName);
                    aMetaboliteIDList.add(aMetaboliteID);
                } else {
                    List aMetaboliteIDList = new ArrayList();
                    aMetaboliteIDList.add(aMetaboliteID);
                    aAllMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
                }

            }

            //Iterate map of metabolites per peaklist
            Iterator aIterator = aAllMetabolitesListPerPeaklistMap.keySet().iterator();
            while (aIterator.hasNext()) {
                String aFileName = aIterator.next().toString();
                List list = (List) aAllMetabolitesListPerPeaklistMap.get(aFileName);
            }


            //create list of Unique Metabolites per peaklist
            for (int i = 0; i < theDataVector.size(); i++) {

                Vector aRowVector = (Vector) theDataVector.get(i);
                String aPeakListFileName = aRowVector.get(17).toString();
                String aMetaboliteID = aRowVector.get(12).toString();

                if (aUniqueMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
                    boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aMetaboliteIDList = (List) aUniqueMetabolitesListPerPeaklistMap.get(aPeakListFileName);
                        aMetaboliteIDList.add(aMetaboliteID);
                    }
                } else {
                    boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
                    if (isUniqueForThisPeaklist) {
                        List aMetaboliteIDList = new ArrayList();
                        aMetaboliteIDList.add(aMetaboliteID);
                        aUniqueMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
                    }
                }
            }

            //Iterate map of unique metabolites per peaklist
            Iterator aSecondIterator = aUniqueMetabolitesListPerPeaklistMap.keySet().iterator();
            while (aSecondIterator.hasNext()) {
                String aFileName = aSecondIterator.next().toString();
                List list = (List) aUniqueMetabolitesListPerPeaklistMap.get(aFileName);
            }
            return aUniqueMetabolitesListPerPeaklistMap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return aUniqueMetabolitesListPerPeaklistMap;
    }

    /**
     * Returns true when no peak list other than thePeaklistName holds the ID. On an exception the
     * value reached so far is returned.
     */
    private boolean isUniqueMetaboliteIDForPeaklist(String thePeaklistName, String theMetaboliteID, Map theAllMetabolitesListPerPeaklistMap) {
        boolean isUnique = true;
        try {

            Iterator aIterator = theAllMetabolitesListPerPeaklistMap.keySet().iterator();
            while (aIterator.hasNext()) {
                String aFileName = aIterator.next().toString();
                if (aFileName.equals(thePeaklistName)) {
                    continue;
                }
                if (theAllMetabolitesListPerPeaklistMap.containsKey(aFileName)) {
                    List aMetIDList = (List) theAllMetabolitesListPerPeaklistMap.get(aFileName);
                    if (aMetIDList == null) {
                        continue;
                    }
                    if (aMetIDList.contains(theMetaboliteID)) {
                        isUnique = false;
                        break;
                    }
                }
            }
            return isUnique;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUnique;
    }

    /**
     * Copies hit counts from every searched child profile onto the peaks and rows of the parent
     * peak list, then saves the list and updates the MS search column. Returns without change when
     * the peak list is not found.
     */
    public void updateNoOfHitsOnPeakListPanel(int theCompoundIDsProfileNo, int theProfileNo) {
        try {
            //Get searched child profile numbers
            List aCIDProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getAllMSSearchedChildProfileNoList(theCompoundIDsProfileNo);
            int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theProfileNo);
            PeakList aPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
            String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
            if (aPeakList != null) {
                Map aFileNameRawDataFileObjMap = new LinkedHashMap();
                LCMSRawDataFile aRawDataFile = null;
                //Map file names to raw data files
                for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
                    aRawDataFile = aPeakList.getRawDataFiles()[i];
                    aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
                }
                int aCIDProfileNo = 0;
                String aBaseFileName = "";
                ProfileDetails aProfileDetails = null;
                aRawDataFile = null;
                ChromatographicPeak aPeak = null;
                for (int i = 0; i < aCIDProfileNoList.size(); i++) {
                    aCIDProfileNo = (Integer) aCIDProfileNoList.get(i);
                    aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aCIDProfileNo);
                    List aRowIndexList = aProfileDetails.getRowIndexList();
                    List aNoOfHitsList = aProfileDetails.getNoOfHitsList();
                    List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
                    // The row index, hit count and base file name lists are read in parallel by
                    // position j.
                    for (int j = 0; j < aRowIndexList.size(); j++) {
                        aBaseFileName = (String) aBaseFileNameList.get(j);
                        aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get(aBaseFileName);
                        aPeak = aPeakList.getRow((Integer) aRowIndexList.get(j)).getPeak(aRawDataFile);
                        if (aPeak != null) {
                            aPeak.setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                        // For a profile-type parent each entry sets its row count directly, so
                        // when two entries share a row the later entry wins.
                        if (aPeakListParentType.equals("ProfileType")) {
                            aPeakList.getRow((Integer) aRowIndexList.get(j)).setNoOfHits((Integer) aNoOfHitsList.get(j));
                        }
                    }
                    // For a peak-list-type parent only the row at the first index is set, to the
                    // largest hit count. An empty hit list makes Collections.max throw, and the
                    // outer catch then skips the save below.
                    if (aPeakListParentType.equals("PeakListType")) {
                        aPeakList.getRow((Integer) aRowIndexList.get(0)).setNoOfHits((Integer) Collections.max(aNoOfHitsList));
                    }
                }
                itsLCMSModule.updatePeakListObj(aParentPeakListID, aPeakList);
                itsLCMSModule.updateNewMSSearchColumn(theProfileNo, false);
                aPeakList = null;
            } else {
                return;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Keeps one row per compound ID and search status: the highest probability score for
     * searched rows, otherwise the lowest delta mass.
     */
    private Vector updateDataVectorForAlignedPeaklist(Vector theDataVector) {
        Vector aFinalDataVector = null;
        int aCIDCloumnIndex = 0;
        int aDeltaMassColumndIndex = 4;
        int aProbablityScoreColumndIndex = 11;
        int aMSMSMSearchStatusColumndIndex = 15;
        //Sort data vector on the CID column
        Vector aSortedOnCIDVector = Utility.sortRowDataVector(theDataVector, aCIDCloumnIndex);
        aFinalDataVector = new Vector();
        int aFinalRowToPickIndex;
        Vector aFinalRowToPick;
        int aCurrentRowCID;
        int aFinalRowToPickCID;
        boolean aCurrentRowMSMSMSearchStatus, aFinalRowToPickMSMSMSearchStatus;
        boolean isToAddedData = true;
        int tempCID = -1;
        String fileName = "";
        int rowIndex = -1;
        for (int i = 0; i < aSortedOnCIDVector.size(); i++) {
            aFinalRowToPickIndex = i;
            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
            int j = 0;
            // Rows stay in one run only while both compound ID and search status match the current
            // pick; the sort is on the compound ID column only, so these runs rest on that sort
            // keeping equal IDs adjacent.
            for (j = i + 1; j < aSortedOnCIDVector.size(); j++) {
                Vector aCurrentRow = (Vector) aSortedOnCIDVector.get(j);
                aCurrentRowCID = (Integer) aCurrentRow.get(aCIDCloumnIndex);
                aFinalRowToPickCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                aCurrentRowMSMSMSearchStatus = (Boolean) aCurrentRow.get(aMSMSMSearchStatusColumndIndex);
                aFinalRowToPickMSMSMSearchStatus = (Boolean) aFinalRowToPick.get(aMSMSMSearchStatusColumndIndex);
                if (aCurrentRowCID != aFinalRowToPickCID || aCurrentRowMSMSMSearchStatus != aFinalRowToPickMSMSMSearchStatus) {
                    break;
                } else {
                    if (aCurrentRow.get(aMSMSMSearchStatusColumndIndex).toString().equalsIgnoreCase("true")) {
                        //                  if probablity score of currentRow is greater then FinalRowToPick
                        if (Double.parseDouble(aCurrentRow.get(aProbablityScoreColumndIndex).toString()) > Double.parseDouble(aFinalRowToPick.get(aProbablityScoreColumndIndex).toString())) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    } else {
                        double aCurrentRowDeltaMass = Double.parseDouble(aCurrentRow.get(aDeltaMassColumndIndex).toString());
                        double aFinalRowToPickDeltaMass = Double.parseDouble(aFinalRowToPick.get(aDeltaMassColumndIndex).toString());
                        // Compared as signed values, so a negative delta mass counts as lower than
                        // a small positive one. Ties keep the earlier row.
                        if (aCurrentRowDeltaMass < aFinalRowToPickDeltaMass) {
                            aFinalRowToPickIndex = j;
                            aFinalRowToPick = (Vector) aSortedOnCIDVector.get(aFinalRowToPickIndex);
                        }
                    }
                }
            }
            // The inner loop leaves j at the first row of the next run (or at the size), so
            // setting i to j - 1 makes the outer i++ start there and each run is visited once.
            i = j - 1;
            // A run with a new compound ID is always kept. A further run with the same ID is
            // dropped only when its pick has the same peak list file name (column 17) and row
            // index (column 16) as the first pick kept for that ID.
            if (tempCID != (Integer) aFinalRowToPick.get(aCIDCloumnIndex)) {
                tempCID = (Integer) aFinalRowToPick.get(aCIDCloumnIndex);
                isToAddedData = true;
                fileName = (String) aFinalRowToPick.get(17);
                rowIndex = Integer.parseInt(aFinalRowToPick.get(16).toString());
            } else if (fileName.equals((String) aFinalRowToPick.get(17)) && rowIndex == Integer.parseInt(aFinalRowToPick.get(16).toString())) {
                isToAddedData = false;
            } else {
                isToAddedData = true;
            }
            if (isToAddedData) {
                aFinalDataVector.add(aFinalRowToPick);
            }
        }
        return aFinalDataVector;
    }

    public void createFilterAlignedLCMSDataAnalysisPeakList(int theParentProfileNumber, int thePeakListNodeNumber, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, String theSelectedOption, String theParentPeaklistType, boolean theIsRemovePeaklistWithNoPeak) {
        try {
            int aNewRow = 0;
            PeakListRow aPeakListRow = null;

            Set aPeakListSelectedRowIndexSet = new TreeSet();
            Set aPeakListExcludedRowIndexSet = new TreeSet();
            Set aFilteredPeakListRowIndexSet = new TreeSet();

            Set aAlignedPeakListPerXICRowIndexSet = new TreeSet();
            Set aComponentDataPerXICRowIndexSet = new TreeSet();

            Set aFinalFilterRowIndexSet = new TreeSet();

            List aRowIndexList = new ArrayList();
            List aNoOfHitsList = new ArrayList();

            // Only a top-level call (profile number 0) reads the table. Otherwise the filter set
            // stays empty and is passed on as is.
            if (theParentProfileNumber == 0) {
                LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable();
                LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();

                for (int aRowIndex = 0; aRowIndex < itsPeakListTableModel.getRowCount(); aRowIndex++) {
                    // Column 0 is the check column. Parent row indexes are stored rather than
                    // table rows, and the TreeSet keeps them sorted without duplicates.
                    if (((Boolean) itsPeakListTableModel.getValueAt(aRowIndex, 0))) {
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aRowIndex);
                        aPeakListSelectedRowIndexSet.add(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
                    }
                }
                //if selected option is excluded peak
                if (!MenuBundle.getValue("INCLUDED_PEAK").equals(theSelectedOption)) {
                    for (int aIndex = 0; aIndex < TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().getRowCount(); aIndex++) {
                        aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aIndex);
                        if (!aPeakListSelectedRowIndexSet.contains(((LCMSPeakListRow) aPeakListRow).getParentRowIndex())) {
                            aPeakListExcludedRowIndexSet.add(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
                        }
                    }

                    // Each empty set shows a message and returns before any progress dialog or
                    // worker thread is created.
                    if (aPeakListExcludedRowIndexSet.size() == 0) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    aFilteredPeakListRowIndexSet = aPeakListExcludedRowIndexSet;
                } else {
                    if (aPeakListSelectedRowIndexSet.size() == 0) {
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    aFilteredPeakListRowIndexSet = aPeakListSelectedRowIndexSet;
                }




                aFinalFilterRowIndexSet = getPeakListFilteredIndexes(aFilteredPeakListRowIndexSet, itsPeakListTableModel.getPeakList(), theLCMSDataAnalysisParameter, theParentPeaklistType, true);



                if (aFinalFilterRowIndexSet.size() == 0) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }



            // Type 1 selects the detection and picking titles, and every other type the alignment
            // title.
            if (itsLCMSDataAnalysisType == 1) {
                itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            }

            SMCreateFilterPeakListProgressBarClass aSMCreateFilterPeakListProgressBarClass = new SMCreateFilterPeakListProgressBarClass(itsSMProgressBarDlg, theParentProfileNumber, thePeakListNodeNumber, aFinalFilterRowIndexSet, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);
            Thread aSearched = new Thread(aSMCreateFilterPeakListProgressBarClass);

            if (itsLCMSDataAnalysisType == 1) {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
            } else {
                itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
            }


            // The worker is started before the dialog is shown, and the dialog option is read only
            // after showSMProgressBarDlg returns.
            aSearched.start();
            itsSMProgressBarDlg.showSMProgressBarDlg();
            // Options 1 and 2 end the worker with Thread.stop, then reload the tree when the flag
            // is set.
            if (itsSMProgressBarDlg.getOption() == 2 || itsSMProgressBarDlg.getOption() == 1) {
                System.gc();
                aSearched.stop();
                if (itsIsTreeLoadingRequiredAfterStop) {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"), MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
                    SLLodingPeakListDataProcessingProgressBarClass aSLLodingPeakListDataProcessingProgressBarClass = new SLLodingPeakListDataProcessingProgressBarClass(aSMProgressBarDlg);
                    Thread aSearchedLoading = new Thread(aSLLodingPeakListDataProcessingProgressBarClass);
                    aSearchedLoading.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    // The error log is shown here after a reload, and the check below skips it in
                    // that case so it is not shown twice.
                    if (itsErrorProfileOrPeakList.size() > 0) {
                        showErrorLog();
                    }
                }
                     itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
            if (itsErrorProfileOrPeakList.size() > 0) {
                if (!itsIsTreeLoadingRequiredAfterStop) {
                    showErrorLog();
                }
            }

        } catch (Exception e) {
        }
    }

	/**
	 * Runs the filter on a progress dialog, then either closes the dialog or leaves it for the
	 * user to close.
	 */
	private class SMCreateFilterPeakListProgressBarClass implements Runnable {

		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		int aParentProfileNumber;
		int aPeakListNodeNumber;
		Set aFilteredPeakListRowIndexSet;
		boolean isRemovePeaklistWithNoPeak;

		public SMCreateFilterPeakListProgressBarClass(SMProgressBarDlg theSMProgressBarDlg,
				int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet,
				LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			aParentProfileNumber = theParentProfileNumber;
			aPeakListNodeNumber = thePeakListNodeNumber;
			aFilteredPeakListRowIndexSet = theFilteredPeakListRowIndexSet;
			// There is no field of this name in the inner class, so this sets the enclosing
			// manager's parameter, which generatePeakList and the filter methods later read.
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
			isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		}

		public void run() {
			execute();
		}

		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			aErrorMsg = LCMSDataAnalysisManager.this.createFilterPeakList(aSMProgressBarDlg, aParentProfileNumber, aPeakListNodeNumber, aFilteredPeakListRowIndexSet, itsLCMSDataAnalysisParameter, isRemovePeaklistWithNoPeak);

			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}

			// An empty result is recorded and the dialog is closed whether or not the check box is
			// selected.
			if (aErrorMsg.equals(MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"))) {
				itsErrorProfileOrPeakList.add(aErrorMsg);
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}

			// Runs after every branch above, so the dialog always ends disposed.
			aSMProgressBarDlg.dispose();
			aSMProgressBarDlg = null;
			System.gc();
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}

	public String createFilterPeakList(SMProgressBarDlg theSMProgressBarDlg, int theParentProfileNumber, int thePeakListNodeNumber, Set theFilteredPeakListRowIndexSet, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		// The error list is replaced on each call, so it holds only this run's error.
		itsErrorProfileOrPeakList = new ArrayList();

		// Only parent profile number 0 is processed; any other number returns the empty string.
		if (theParentProfileNumber == 0) 
		{
			PeakList aFilterAlignedPeakList = null;

			aFilterAlignedPeakList = generatePeakList(theSMProgressBarDlg, theFilteredPeakListRowIndexSet, theParentProfileNumber, thePeakListNodeNumber, theLCMSDataAnalysisParameter, theIsRemovePeaklistWithNoPeak);

			if (aFilterAlignedPeakList.getNumberOfRows() != 0) {
				List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();
				if (aLCMSDataAnalysisTreeNodeList != null) {
					boolean isLCMSNodeToSelect = true;
					boolean isToloadSelectedParent = false;
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null, -1, false, null);
					// The tree was just reloaded, so no reload is needed after a stop.
					itsIsTreeLoadingRequiredAfterStop = false;
				}
			} else {
				// execute matches this exact bundle text to detect the empty result.
				return MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST");
			}
		}
		return "";
	}

	private PeakList generatePeakList(SMProgressBarDlg theSMProgressBarDlg, Set thePeakListSelectedRowIndexSet, int theParentProfileNumber, int theParentPeakListNodeNumber,
			LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, boolean theIsRemovePeaklistWithNoPeak) {
		boolean isRemovePeaklistWithNoPeak = theIsRemovePeaklistWithNoPeak;
		int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
		PeakList aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		PeakList aFilterAlignedPeakList = null;
		String aBasePeakListIDList = "";
		Map aRelatedRowIndexMap = new HashMap();
		if (thePeakListSelectedRowIndexSet != null && !thePeakListSelectedRowIndexSet.isEmpty()) {
			// With a null or empty selection no filtering runs and the list stays null.
			aFilterAlignedPeakList = getFilteredAlignedPeakListObject(aAlignedPeakList, thePeakListSelectedRowIndexSet, isRemovePeaklistWithNoPeak, aPeakListParentType, aRelatedRowIndexMap, theLCMSDataAnalysisParameter);
		}
		// For "PeakListType" parents with empty files removed, base ids are rebuilt from the
		// remaining file names and formatted by List.toString, e.g. "[3, 7]".
		if (aPeakListParentType.equals("PeakListType")) {
			if (isRemovePeaklistWithNoPeak) {
				List aBaseList = new ArrayList();
				for (int i = 0; i < aFilterAlignedPeakList.getRawDataFiles().length; i++) {
					String aRawFileName = aFilterAlignedPeakList.getRawDataFiles()[i].getName();
					int aBasePeakId = itsLCMSModule.getPeakListId(aRawFileName);
					aBaseList.add(aBasePeakId);
				}
				aBasePeakListIDList = (aBaseList.toString());
			} else {
				aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList(aParentPeakListID);
			}

		} else {
			aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID(aParentPeakListID);
		}
		/*
		 * Normalize Log-Intensity
		 */
		if (theLCMSDataAnalysisParameter.isPeakAlignment()) {
			if (aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows() > 0) {
				final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("NORMALIZATION_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));
				final UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(aSMPrgBarDlg, theLCMSDataAnalysisParameter, itsTopFrame,
						aFilterAlignedPeakList, true);
				// This thread is started but never joined, so normalization runs while the save
				// below proceeds; it disposes its own dialog when done.
				final Thread newAlignPeakThread = new Thread() {
					public void run() {
						aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.updateNormalizedLogIntensity();
						aSMPrgBarDlg.disableStopOrCloseButton();
						aSMPrgBarDlg.dispose();
					};
				};
				newAlignPeakThread.start();
			}
		}

		if (aFilterAlignedPeakList != null && aFilterAlignedPeakList.getNumberOfRows() > 0) {
			try {
				// Stop is disabled for the rest of the save.
				theSMProgressBarDlg.disableStopOrCloseButton();
				theSMProgressBarDlg.setMessage("Saving PeakList");
				// The shared parameter is reloaded here, after filtering; the filters above used
				// the value held before this point.
				itsLCMSDataAnalysisParameter = itsLCMSModule.getLCMSDataAnalysisParameter(theParentPeakListNodeNumber, 16);
				int aMaxNodeNo = getLCMSModule().lastPeakListNo();
				// The new node number follows the highest existing one: last 4 gives the name
				// suffix " 5".
				aMaxNodeNo++;
				String aNewAlignedPeakListName = MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE") + " " + aMaxNodeNo;

				if (itsLCMSDataAnalysisParameter.isPeakAlignment()) {
					itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setSelectedPeaklistName(aNewAlignedPeakListName);
					itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setAlignedPeaklistName(aNewAlignedPeakListName);
				}
				int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(aParentPeakListID);

				int aFilePeakListID = saveLCMSProcessedData(aFilterAlignedPeakList, aBasePeakListIDList.toString(), "", aBasePeakListIDList.toString(), aDataPointIDForPeakListID, true);
				/**
				 * read scan data point from data point object file 
				 */
				Utility.closeDataPointStreamForReadOnly();
				
				// Peaks are read from the parent's data point file, named from the parent id plus
				// the bundle suffix, by each peak's scan count and offset. This has to happen
				// before createDataPointFile writes the file for the new id.
				Utility.openDataPointStreamInReadMode(aParentPeakListID + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
				
				for(int i = 0; i < aFilterAlignedPeakList.getRawDataFiles().length; i++){
					ChromatographicPeak aChromatographicPeaks[] = aFilterAlignedPeakList.getPeaks(aFilterAlignedPeakList.getRawDataFiles()[i]);
					for (int j = 0; j < aChromatographicPeaks.length; j++) {
						ChromatographicPeak aPeak = aChromatographicPeaks[j];
						Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
						aPeak.setDataPoint(aScanDataPointMap);						
					}
				}
				/*
				 * Create data point file for data point object
				 */
				createDataPointFile(aFilePeakListID, aFilterAlignedPeakList);
				Utility.closeDataPointStreamForReadOnly();
				
				createProfileWithPeakList(theSMProgressBarDlg, aFilterAlignedPeakList, "", aFilePeakListID, true, theParentProfileNumber, theParentPeakListNodeNumber, aRelatedRowIndexMap, false, -1);
				theSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				// Set so a stop after this point still reloads the tree; createFilterPeakList
				// clears it once the tree is loaded.
				itsIsTreeLoadingRequiredAfterStop = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return aFilterAlignedPeakList;
	}

	public PeakList getFilteredAlignedPeakListObject(PeakList thePeakList, Set thePeakListSelectedIndexSet, boolean isRemovePeaklistWithNoPeak, String thePeakListParentType, Map theRelatedRowIndexMap, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		Set aRowIndexSet = new HashSet();

		PeakList aFilterAlignedPeakList;
		int aCount = -1;
		LCMSRawDataFile aRawDataFile[] = null;
		boolean isMassFilter;
		boolean isAllAdductSelected;
		isMassFilter = theLCMSDataAnalysisParameter.isAllHigherIsotopes();
		isAllAdductSelected = theLCMSDataAnalysisParameter.isAllAdduct();

		// Keeps only raw files holding a peak in at least one selected row. The map is keyed by
		// file, so each file appears once, and the sorted indices keep the parent's file order;
		// peaks in files 2 and 0 give [0, 2].
		if (isRemovePeaklistWithNoPeak) {
			Iterator aIterator = thePeakListSelectedIndexSet.iterator();
			Map aRawFileNameAndIndexMap = new LinkedHashMap();
			while (aIterator.hasNext()) {
				// The index is parsed from toString, so the set may hold Integer values or numeric
				// strings.
				int aMByZRowIndex = (new Integer(aIterator.next().toString())).intValue();
				PeakListRow peakListRow = thePeakList.getRow(aMByZRowIndex);
				int aPeakCount = 0;
				for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
					ChromatographicPeak peak = (ChromatographicPeak) peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
					if (peak != null) {
						aRawFileNameAndIndexMap.put(thePeakList.getRawDataFiles()[i], i);
					}
				}
			}
			List aRawFilePeakList = new ArrayList();
			List aRawDataFileIndexList = new ArrayList(aRawFileNameAndIndexMap.values());
			Collections.sort(aRawDataFileIndexList);
			for (int aListIndex = 0; aListIndex < aRawDataFileIndexList.size(); aListIndex++) {
				aRawFilePeakList.add(thePeakList.getRawDataFiles()[((Integer) aRawDataFileIndexList.get(aListIndex)).intValue()]);
			}
			LCMSRawDataFile aRawDataFiles[] = new LCMSRawDataFile[aRawFilePeakList.size()];
			aRawFilePeakList.toArray(aRawDataFiles);
			aRawDataFile = aRawDataFiles;
		} else {
			aRawDataFile = thePeakList.getRawDataFiles();
		}
		aFilterAlignedPeakList = new LCMSPeakList(thePeakList + "", aRawDataFile);

		aFilterAlignedPeakList = getFilteredPeakListObject(theLCMSDataAnalysisParameter, aFilterAlignedPeakList, theRelatedRowIndexMap, thePeakListParentType, true, thePeakListSelectedIndexSet, thePeakList);

		// The extra filters apply only to "PeakListType" parents, in this order, each on the
		// previous result, and they read the shared parameter field rather than the argument.
		if (thePeakListParentType.equals("PeakListType")) {
			if (itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isPValueRangeSelected()) {
				aFilterAlignedPeakList = getFilteredPValues(itsLCMSDataAnalysisParameter, aFilterAlignedPeakList);
			}
			if (itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRemoveRowsWithSameMBYZAndRT()) {
				aFilterAlignedPeakList = getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilterAlignedPeakList);
			}

			if (itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isObservedReplicatesOfSamples()) {
				aFilterAlignedPeakList = getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilterAlignedPeakList);
			}
		}
		return aFilterAlignedPeakList;
	}

	/**
	 * Builds a one-peak-per-row list of the peaks whose CID value equals theCIDProfile and
	 * converts it to profile details.
	 */
	public List getFilteredCIDPeakListObject(int theCIDProfileNo, PeakList thePeakList, int theCIDProfile, Map theRelatedRowIndexMap, String thePeakListParentType) {
		PeakList aFilterAlignedPeakList;
		Set aRowIndexSet = new HashSet();
		int aCount = -1;

		aFilterAlignedPeakList = new LCMSPeakList(thePeakList + "", thePeakList.getRawDataFiles());

		for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
			PeakListRow aPeakListRow = thePeakList.getRow(i);
			int aPeakCount = 0;
			if (thePeakListParentType.equals("PeakListType")) {
				for (int aRawDataFileIndex = 0; aRawDataFileIndex < aFilterAlignedPeakList.getRawDataFiles().length; aRawDataFileIndex++) {
					ChromatographicPeak peak = (ChromatographicPeak) aPeakListRow.getPeak(aFilterAlignedPeakList.getRawDataFiles()[aRawDataFileIndex]);
					if (peak != null) {
						// A peak with a higher CID value ends the scan of this row's remaining
						// files; rows are still visited.
						if (peak.getCIDValue() > theCIDProfile) {
							break;
						}
						if (peak.getCIDValue() == theCIDProfile) {
							aPeakCount++;
							// Row ids restart for each source row, so several new rows can share
							// id 1; in the profile branch the id is always 1.
							PeakListRow newRow = new LCMSPeakListRow(aPeakCount);
							// The hit count is reset and the base file name recorded before the
							// peak is placed alone in a new row.
							peak.setNoOfHits(0);
							peak.setBaseFileName(aFilterAlignedPeakList.getRawDataFiles()[aRawDataFileIndex].getName());
							newRow.addPeak(aFilterAlignedPeakList.getRawDataFiles()[aRawDataFileIndex], peak);
							((LCMSPeakListRow) newRow).setParentRowIndex(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
							aFilterAlignedPeakList.addRow(newRow);

						}
					}
				}
			} else if (thePeakListParentType.equals("ProfileType")) {
				// Profile-type lists are read through their first raw file only.
				ChromatographicPeak peak = (ChromatographicPeak) aPeakListRow.getPeak(aFilterAlignedPeakList.getRawDataFiles()[0]);
				if (peak != null) {
					if (peak.getCIDValue() > theCIDProfile) {
						// Unlike the per-file break above, this break leaves the row loop, so no
						// row after the first higher CID value is examined.
						break;
					}
					if (peak.getCIDValue() == theCIDProfile) {
						aPeakCount++;
						PeakListRow newRow = new LCMSPeakListRow(aPeakCount);
						peak.setNoOfHits(0);
						peak.setBaseFileName(aFilterAlignedPeakList.getRawDataFiles()[0].getName());
						newRow.addPeak(aFilterAlignedPeakList.getRawDataFiles()[0], peak);
						((LCMSPeakListRow) newRow).setParentRowIndex(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
						aFilterAlignedPeakList.addRow(newRow);
					}
				}
			}
		}

		PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFilterAlignedPeakList);
		aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.isPeakAlignment(), false);
		List aProfileDetailSacnDetailList = new ArrayList();
		ProfileDetails aProfileDetails = new ProfileDetails();
		aProfileDetails.setMByZList(aPeakListToProfileConverter.getFinalMZList());
		aProfileDetails.setIntensityList(aPeakListToProfileConverter.getFinalAverageItensityList());
		aProfileDetails.setChargeList(aPeakListToProfileConverter.getFinalAverageChargeStateList());
		aProfileDetails.setNoOfHitsList(aPeakListToProfileConverter.getFinalNoOfHitsList());
		aProfileDetails.setIonTypeList(aPeakListToProfileConverter.getIonTypeList());
		aProfileDetails.setCEFAdductList(aPeakListToProfileConverter.getCEFAdductList());
		aProfileDetails.setRetentionTimeList(aPeakListToProfileConverter.getRetentionTimeList());
		aProfileDetails.setMatchedMSMSDataFileCountList(aPeakListToProfileConverter.getMatchedMSMSDataFileCountList());
		aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());
		aProfileDetails.setBaseFileNameList(aPeakListToProfileConverter.getBaseFileNameList());
		aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());
		// Callers read this list by position: index 0 is the ProfileDetails, index 1 the extra
		// bytes count.
		aProfileDetailSacnDetailList.add(aProfileDetails);
		aProfileDetailSacnDetailList.add(aPeakListToProfileConverter.getExtraBytesCount());

		aPeakListToProfileConverter = null;

		return aProfileDetailSacnDetailList;
	}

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

            String aCommand = aSIMAExeName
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
    
    /**
     * Fills missing gaps in the peak list of a selected LC-MS data analysis profile and saves the peak list again under the same profile.
     */
    private class FillMissingGapOnPeakListPrgBarClass implements Runnable
    {
        /**
         * ProgressBar object to represents the progress of task.
         */
        private SMProgressBarDlg itsSMProgressBarDlg;
        
        /**
         * Selected LCMSDataAnalysis tree node for which missing value gap filling will be executed on same peaklist.
         */
        private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        private int itsSelectedProfileNo;
        
        /**
         * Constructor used to initialize the tree node with dialog object
         * 
         * @param theSMProgressBarDlg
         * @param theSelectedProfile
         */
        public FillMissingGapOnPeakListPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedProfile)
        {
            this.itsSMProgressBarDlg = theSMProgressBarDlg;
            itsLCMSDataAnalysisTreeNode = theSelectedProfile;
            // The node number is read once here and is used to look up the peak list and derived
            // profiles. The profile number is read separately when saving.
            itsSelectedProfileNo = theSelectedProfile.getLCMSDataAnalysisNodeNumber();
            
        }
        
        /**
         * This will execute the process and will update the progressBar to do more operation.
         *  prepared and designed for gap filling
         */
        public void run()
        {
            // The dialog is switched to completed even when update() failed. It closes by itself
            // only if its check box is selected; otherwise it waits for the Close button.
            update();
            this.itsSMProgressBarDlg.setProgressBarFinite();
            this.itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            this.itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (this.itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                this.itsSMProgressBarDlg.dispose();
            }
        }
        
        /**
         * Peak List of selected LCMSDataAnalysis node will be operated changed with fill gap detail and finally saved under same profile again
         */
        private void update()
        {
            try
            {
            	// A fresh map is created on every gap-filling run, so details from a previous run
            	// never carry over.
            	itsMSMSProfileDetailMap = new HashMap();
            	
                int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsSelectedProfileNo);
                PeakList aPeakList  = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);
                
                if(aPeakList != null)
                {
                    for (int i = 0; i < aPeakList.getNumberOfRows(); i++)
                    {
                       PeakListRow aPeakListRow = aPeakList.getRow(i);

                        for (int j = 0; j < aPeakList.getRawDataFiles().length; j++)
                        {
                           ChromatographicPeak peak = (ChromatographicPeak)aPeakListRow.getPeak(aPeakList.getRawDataFiles()[j]);
                           
                           if (peak == null || peak.getChildAndExternalChildProfileNoList() == null || peak.getChildAndExternalChildProfileNoList().size() <= 0)
                                continue;
                           
                           List aMSMSChildList = peak.getChildAndExternalChildProfileNoList();
                           
                           for (int k = 0; k < aMSMSChildList.size(); k++)
                           {
                               // Several peaks can share a child profile number. A later put then
                               // replaces the earlier detail list for that key.
                               List aProfileDetailList = getProfileDetailSacnDetailList((Integer)aMSMSChildList.get(k) , String.valueOf(itsLCMSDataAnalysisTreeNode.getProfileNumber()), -1, true);
                               itsMSMSProfileDetailMap.put((Integer)aMSMSChildList.get(k), aProfileDetailList);
                           }
                        }
                    } 
                   
                    // Each peak gets its scan data point map from the peak list's data point file.
                    // The stream is closed first so that only the stream for this peak list is
                    // open, and closed again after reading.
                    if(aPeakList.getNumberOfRows() > 0)
                    {
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                        Utility.openDataPointStreamInReadMode(aPeakListID+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                        LCMSRawDataFile[] columns = aPeakList.getRawDataFiles();
                        for (LCMSRawDataFile column : columns)
                        {
                            ChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++ )
                            {
                                ChromatographicPeak aPeak = aChromatographicPeaks [j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();
                    }
                }

                
                // PCA profiles derived from this profile keep m/z row index selections. Those
                // indices point into the peak list that is replaced below, so they are cleared and
                // the parameters are stored back.
                List<Integer> aPCAProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoListForParentProfileNoAndFileType(itsSelectedProfileNo);
                if(aPCAProfileNoList.size() > 0)
                {
                        
                        for (int aListIndex = 0; aListIndex < aPCAProfileNoList.size(); aListIndex++)
                        {
                            DifferentialAnalysisPCAParameter aPCAParameters = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNoList.get(aListIndex), 17);
                            
                            aPCAParameters.getPCAPeakListMByZIndexSet().clear();
                            aPCAParameters.getSelectedPCDataCIDProfileNoSet().clear();
                            aPCAParameters.setCorrelationLoadingEllipseVisible(false);

                            itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aPCAProfileNoList.get(aListIndex), aPCAParameters);
                        }
                }
                MZTolerance aMzTolerance = new MZTolerance(itsFillGapInfo.getMzTolerance(),0.1);
                // This flag stays set on the shared alignment parameter after this run.
                itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setIsRANSACWithGapFilling(true);
                aPeakList = getGapFillingPeakList(aPeakList, aMzTolerance, -1, true, itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getBlankTypePeakListNameList());
                if(aPeakList.getNumberOfRows() > 0)
                {
                    aPeakList = getDeIsotopicPeaks(aPeakList, aMzTolerance , itsLCMSDataAnalysisParameter);
                }
                if(aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    for(PeakListRow aPeakListRow : aPeakList.getRows())
                    {
                        // After gap filling and de-isotoping, every row starts again with zero
                        // hits.
                        aPeakListRow.setNoOfHits(0);
                    }
                }
                
                if(aPeakList != null && aPeakList.getNumberOfRows() > 0)
                {
                    // Normalized log intensities are computed on this thread before saving. The
                    // separate dialog is only a vehicle for that call and is disposed straight
                    // away.
                    SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("NORMALIZATION_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));
                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass =new  UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(aSMPrgBarDlg, itsLCMSDataAnalysisParameter, itsTopFrame, aPeakList, true);
                    aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass.updateNormalizedLogIntensity();
                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.dispose();
                    aSMPrgBarDlg = null;
                }
                
               
                if(aPeakList != null &&  aPeakList.getNumberOfRows() > 0)
                {
                    try
                    {
                        // This local is the same dialog object as the field.
                        SMProgressBarDlg itsSMProgressBarDlg = this.itsSMProgressBarDlg;
                        itsSMProgressBarDlg.disableStopOrCloseButton();
                        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
                       
                        // The data points must be read into memory here, while the existing data
                        // point file is still in place. The node details are deleted next, and
                        // createDataPointFile rewrites the file from these in-memory maps.
                        Utility.closeDataPointStreamForReadOnly();
                        itsLCMSModule.getDataPointIDForPeakListID(aPeakListID);

                        Utility.openDataPointStreamInReadMode(aPeakListID+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);

                        LCMSRawDataFile[] columns = aPeakList.getRawDataFiles();
                        for (LCMSRawDataFile column : columns)
                        {
                            ChromatographicPeak[] aChromatographicPeaks = aPeakList.getPeaks(column);
                            for (int j = 0; j < aChromatographicPeaks.length; j++ )
                            {
                                ChromatographicPeak aPeak = aChromatographicPeaks [j];
                                Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak.getScanCount(), aPeak.getOffset());
                                aPeak.setDataPoint(aScanDataPointMap);
                            }
                        }
                        Utility.closeDataPointStreamForReadOnly();


                        itsTopFrame.getProfileManager().deleteLCMSNodeDetails(0, itsLCMSDataAnalysisTreeNode, true, itsMSMSProfileNoListToBeDeleted);
                        Utility.closeAllStreams();
                        Utility.deleteNoOFHitsFile(String.valueOf(itsLCMSDataAnalysisTreeNode.getProfileNumber()));
                        // The flag is set before the profile is saved and is not reset in this
                        // method.
                        itsRansacAlignmentProcessSaving = true;
                        // The highest data point file number is taken before the new file is
                        // created. It is then stored against this peak list ID once the profile
                        // has been saved.
                        int aMaxDataPointFileNo =  getMaxDataPointFileNo();
                        // The refilled list keeps the stored name of the peak list it replaces.
                        String aPeakListName = itsLCMSModule.getPeakListName(aPeakListID);
                        aPeakList.setName(aPeakListName);
                        createDataPointFile(aPeakListID, aPeakList);

                        // The new peak list is saved under the existing profile number, so the
                        // tree node keeps its identity.
                        createProfileWithPeakList(itsSMProgressBarDlg, aPeakList, "", aPeakListID, false, -1, -1, null, true, itsLCMSDataAnalysisTreeNode.getProfileNumber());
                        itsLCMSModule.updateDataPointFileID(aPeakListID, aMaxDataPointFileNo);
                        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                        
                        List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();

                        if (aLCMSDataAnalysisTreeNodeList != null)
                        {
                            boolean isLCMSNodeToSelect = true;
                            boolean isToloadCompleteTree = false;
                            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadCompleteTree, null, aPeakList, itsSelectedProfileNo, false, null);
                        }
                       
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                     
                }
           }
            catch(Exception theException)
            {
                theException.printStackTrace();
                
            }
        }
    }

    /**
     * This method is used to filter the PeakListIndexSet on the basis of isFilterAllHigherIsotopes and isFilterAllAdduct. 
     * @param thePeakListSelectedIndexSet
     * @param thePeakList
     * @param theLCMSDataAnalysisParameter
     * @param theParentPeaklistType
     * @param isCalledFromCreatePeakList
     * @return
     */
    public Set getPeakListFilteredIndexes(Set thePeakListSelectedIndexSet, PeakList thePeakList, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, String theParentPeaklistType, boolean isCalledFromCreatePeakList)
    {
        int aNewRow = 0;
        PeakListRow aPeakListRow = null;
        Set aFilterAllUnAlignedRowIndexSet = new TreeSet();
        Set aFinalFilterRowIndexSet = new TreeSet();
        List aAllHigherIsotopeList = new ArrayList();

        // Any type other than these two leaves the result empty. It then either returns an empty
        // set or, with the higher-isotope filter on, null.
        if (theParentPeaklistType.equals("PeakListType"))
        {
            if (theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isAllUnalignedPeak())
            {
                Iterator aSelectedRowIndexSetIterator = thePeakListSelectedIndexSet.iterator();
                while (aSelectedRowIndexSetIterator.hasNext())
                {
                    aNewRow = (Integer)aSelectedRowIndexSetIterator.next();
                    aPeakListRow = thePeakList.getRow(aNewRow);
                    // Rows with a single peak are unaligned and are dropped. Rows kept from the
                    // create-peak-list path are recorded by their parent row index rather than
                    // their index in this list.
                    if (aPeakListRow.getNumberOfPeaks() > 1)
                    {
                        if (isCalledFromCreatePeakList)
                            aFilterAllUnAlignedRowIndexSet.add(((LCMSPeakListRow)aPeakListRow).getParentRowIndex());
                        else
                            aFilterAllUnAlignedRowIndexSet.add(aNewRow);
                    }
                }

                aFinalFilterRowIndexSet.addAll(aFilterAllUnAlignedRowIndexSet);
            }
            else aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
        }
        else if (theParentPeaklistType.equals("ProfileType"))
        {
            // The caller's set itself is returned, not a copy. Later changes to either set affect
            // both.
            aFinalFilterRowIndexSet = thePeakListSelectedIndexSet;
        }

        if (theLCMSDataAnalysisParameter.isAllAdduct() || theLCMSDataAnalysisParameter.isAllHigherIsotopes())
        {
            Iterator aSelectedRowIndexSetIterator = aFinalFilterRowIndexSet.iterator();
            while (aSelectedRowIndexSetIterator.hasNext())
            {
                aNewRow = (Integer)aSelectedRowIndexSetIterator.next();
                aPeakListRow = thePeakList.getRow(aNewRow);

                for (int i = 0; i < thePeakList.getRawDataFiles().length; i++ )
                {
                    ChromatographicPeak peak = (ChromatographicPeak)aPeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
                    if (peak != null)
                    {
                        if (theLCMSDataAnalysisParameter.isAllHigherIsotopes() && peak.getIsotopeLevel() != null)
                            aAllHigherIsotopeList.add(peak.getIsotopeLevel());
                    }
                }
            }
            // A null result means the higher-isotope filter left no "M+0" peak among the selected
            // rows. The error dialog is shown only for the create-peak-list path; the adduct
            // filter alone never empties the result here.
            if (theLCMSDataAnalysisParameter.isAllHigherIsotopes() && (aAllHigherIsotopeList.size() == 0 || (!aAllHigherIsotopeList.contains("M+0"))))
            {
                if (isCalledFromCreatePeakList)
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAK_AVAILABLE_FOR_PEAKLIST"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);

                return null;
            }
            else return aFinalFilterRowIndexSet;
        }
        else return aFinalFilterRowIndexSet;
    }
    
    /**
     * This method is used to filter out the PeakList on the basis of given filter row index set. 
     * @param theLCMSDataAnalysisParameter
     * @param thePeakList
     * @param theRelatedRowIndexMap
     * @param thePeakListParentType
     * @param isCalledFromCreatePeakList
     * @param thePeakListSelectedIndexSet
     * @param theParentPeakList
     * @return
     */
    public PeakList getFilteredPeakListObject(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, PeakList thePeakList, Map theRelatedRowIndexMap, String thePeakListParentType,boolean isCalledFromCreatePeakList, Set thePeakListSelectedIndexSet, PeakList theParentPeakList )
    {
        boolean isFilterAllHigherIsotopes = theLCMSDataAnalysisParameter.isAllHigherIsotopes();
        boolean isFilterAllAdduct = theLCMSDataAnalysisParameter.isAllAdduct();
        
        //Index of the new row; theRelatedRowIndexMap maps it to the parent row index of the source row
        int aCount = -1;
        Iterator aIterator = thePeakListSelectedIndexSet.iterator();
        while(aIterator.hasNext())
        {
            // Elements are parsed through toString(), so any element whose text is an integer row
            // index is accepted.
            int aMByZRowIndex = new Integer(aIterator.next().toString()).intValue();
            PeakListRow peakListRow = theParentPeakList.getRow(aMByZRowIndex);
            int aParentRowIndex = ((LCMSPeakListRow)peakListRow).getParentRowIndex();
            // The new row is created with the source row index, while its parent row index is set
            // to the new consecutive index.
            PeakListRow newRow = new LCMSPeakListRow(aMByZRowIndex);
            int isHighlightColor = 0;
            int aPeakCount = 0;

            // Peaks are looked up with the raw data files of the target list. Files without a peak
            // in the source row are skipped.
            for (int i = 0; i < thePeakList.getRawDataFiles().length; i++)
            {
                // peak belonging to the raw file
                ChromatographicPeak peak = (ChromatographicPeak) peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);

                if (peak != null)
                {
                    // These setters change the parent list's peak objects themselves. The same
                    // objects are then added to the new row.
                    peak.setNoOfHits(0);
                    peak.setBaseFileName(thePeakList.getRawDataFiles()[i].getName());
                    
                    if (!isFilterAllHigherIsotopes && !isFilterAllAdduct)
                    {
                        aPeakCount++;
                        newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                    }
                    else
                    {
                        PeakIdentity aIdentity = peak.getPeakIdentity();
                        if (aIdentity != null)
                        {
                            // Both Isotopes and adduct checkbox are checked.
                            if (isFilterAllHigherIsotopes && isFilterAllAdduct)
                            {
                                // Both filters apply: the peak must be at isotope level "M+0" and
                                // its trimmed identity name must be exactly "[M+H]" or "[M-H]".
                                if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]"))))
                                {
                                    newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                    aPeakCount++;
                                }
                            }
                            
                            // Only one of Isotopes and adduct checkbox is checked.
                            else if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || (isFilterAllAdduct && (aIdentity.getName().trim().equals("[M+H]") || aIdentity.getName().trim().equals("[M-H]"))))
                            {
                                newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                aPeakCount++;
                            }
                        }
                        else
                        {
                            // Both Isotopes and adduct checkbox are checked.
                            if (isFilterAllHigherIsotopes && isFilterAllAdduct)
                            {
                                // With no identity, the adduct test counts as passed. When both
                                // filters are on, only the "M+0" isotope level decides.
                                if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) && isFilterAllAdduct)
                                {
                                    newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                    aPeakCount++;
                                }
                            }

                            // Only one of Isotopes and adduct checkbox is checked.
                            else if ((isFilterAllHigherIsotopes && peak.getIsotopeLevel().equals("M+0")) || isFilterAllAdduct)
                            {
                                newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
                                aPeakCount++;
                            }
                        }
                    }
                }
            }

            // For both parent types the row is added only if at least one peak passed the filters.
            // Any other type adds no rows.
            if (thePeakListParentType.equals("PeakListType"))
            {
                if (newRow.getNumberOfPeaks() != 0)
                {
                    ((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
                    // New rows are numbered 0, 1, 2... in the iteration order of the selected set,
                    // skipping rows that end up empty. The map records which parent row each new
                    // index came from.
                    theRelatedRowIndexMap.put(aCount, aParentRowIndex);
                    // Example with 4 raw files: 4 peaks gives colour 1, 1 peak gives 3, and 2 or 3
                    // peaks give 2. With 2 files, a single peak gives 2, not 3.
                    if (aPeakCount == thePeakList.getRawDataFiles().length)
                        isHighlightColor = 1;
                    else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
                        isHighlightColor = 3;
                    else
                        isHighlightColor = 2;
                    newRow.setHightlightColor(isHighlightColor);
                    newRow.setPValue(peakListRow.getPValue());
                    thePeakList.addRow(newRow);
                }
            }
            else if (thePeakListParentType.equals("ProfileType"))
            {
                if (newRow.getNumberOfPeaks() != 0)
                {
                    ((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
                    theRelatedRowIndexMap.put(aCount, aParentRowIndex);
                    if (aPeakCount == thePeakList.getRawDataFiles().length)
                        isHighlightColor = 1;
                    else if (aPeakCount == 1 && thePeakList.getRawDataFiles().length > 2)
                        isHighlightColor = 3;
                    else
                        isHighlightColor = 2;
                    newRow.setPValue(peakListRow.getPValue());
                    newRow.setHightlightColor(isHighlightColor);
                    thePeakList.addRow(newRow);
                }
            }
        }
        return thePeakList;
    }
    
    /**
     * This will prepare  the index set as row ids of all PeakListRow.
     * 
     * @param thePeakList
     * @return
     */
    public Set prepareRowIndexSetForPeakList(PeakList thePeakList)
    {
        // Indices run from 0 to the row count minus one. A list with no rows gives an empty set.
        Set aRowIndexSet = new TreeSet();
        for(int aIndex = 0; aIndex < thePeakList.getNumberOfRows(); aIndex++)
        {
            aRowIndexSet.add(aIndex);
        }   
        return aRowIndexSet;
    }
	 
	 /**
	     * 
	     * This method filters the fresh aligned peaklist for the filters selected
	     * 
	     * @param theProcessedPeakList the peaklist for which filters are to be applied
	     * 
	     * @return PeakList an object of type PeakList containing the filtered data rows
	     * 
	     */
	 public PeakList getFilteredPeakListOjectForFreshAlignedPeaklist(PeakList theProcessedPeakList){
		 
			// Filters run in a fixed order, each working on the result of the previous one. Null
			// is returned, never an empty list, when the index filter yields nothing or no row
			// survives the later filters.
			Set aPeakListRowsSet=prepareRowIndexSetForPeakList(theProcessedPeakList);
			String aParentPeaklistType="PeakListType";
			
			Set aFilteredRowIndexSet=getPeakListFilteredIndexes(aPeakListRowsSet, theProcessedPeakList, itsLCMSDataAnalysisParameter, aParentPeaklistType,false);
			if(aFilteredRowIndexSet==null||                          //-------Case I
					aFilteredRowIndexSet.size()<=0){
				
				return null;
			}
			
			
			else{
				
				LCMSRawDataFile[] aRawDataFile= theProcessedPeakList.getRawDataFiles();
			    // The same map is later handed to the blank filter, which adds entries from its
			    // new row index to the row's previous parent index.
			    Map aRelatedRowIndexMap=new HashMap();
			    PeakList aFilteredAlignedPeakList=new LCMSPeakList(theProcessedPeakList +"", aRawDataFile);
			    
			    aFilteredAlignedPeakList=getFilteredPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap,aParentPeaklistType,true,aFilteredRowIndexSet, theProcessedPeakList);
			    
			    //removing rows with same mz and RT
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRemoveRowsWithSameMBYZAndRT()==true){
			    	aFilteredAlignedPeakList=getFilteredRowsWithSameMZAndRT(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			          
			    }
			    
			    
			    //for observed in blank
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isPeakObservedInBlank()==true){
			    	
			    	//checking if peaklists of sample type sample exist
			    	
			    	Map aPeakListNameSampleTypeMap=itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPeakListNameAndSampleTypeMap();
					
					// Values in this map must be Byte, since they are unboxed by cast. Code 1
					// marks a sample peak list and 2 a QC one. The blank filter runs only when at
					// least one sample-type list exists.
					Iterator aMapIterator=aPeakListNameSampleTypeMap.keySet().iterator();
					
					List aSampleSampleTypePeakListNameList=new ArrayList();
						
					while (aMapIterator.hasNext()){
						
						String aPeaklistName=(String)aMapIterator.next();
				        byte aSampleType=(Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
				        
				        //this means that there is sample
						if(aSampleType==1) {
						
							aSampleSampleTypePeakListNameList.add(aPeaklistName);
						}
					}
			    	
					if(aSampleSampleTypePeakListNameList.size()>0){
					
				    	aFilteredAlignedPeakList=getFilteredBlankPeaksAlignedPeakListObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList, aRelatedRowIndexMap);
					}
			    }
			    
			    //this is for minimum number of same peak after alignment
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isObservedReplicatesOfSamples()==true){
			    	
			    	aFilteredAlignedPeakList=getFilteredObservedNoOfPeaksObject(itsLCMSDataAnalysisParameter, aFilteredAlignedPeakList);
			    	
			    }
			    
			    //Peak not observed in QC
			    /* 
				    Condition1: the number of QC samples is at least the peak not observed in QC value, so that value is used for filtering.
				    Condition2: the peak not observed in QC value is greater than the number of QC samples, so the number of QC samples is used instead.
			    */
			    if(itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isPeakNotObservedInQCSample()==true){
			    	int aNotObservedQCPeaks=itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPeakNotObservedInQCSampleValue();
					int aQCSampleCount=0;
					
			    	Map aPeakListNameSampleTypeMap=itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPeakListNameAndSampleTypeMap();
					
					Iterator aMapIterator=aPeakListNameSampleTypeMap.keySet().iterator();
					
					while (aMapIterator.hasNext()){
						
						String aPeaklistName=(String)aMapIterator.next();
				        byte aSampleType=(Byte)aPeakListNameSampleTypeMap.get(aPeaklistName);
				        
				        //this means that there is QC
						if(aSampleType==2) {
							
							aQCSampleCount++;
						}
					}
					// Both branches need at least one QC list; with none, the QC filter is
					// skipped. Together they filter with the smaller of the setting and the QC
					// count: 3 QC lists and a setting of 5 filter with 3.
					if(aQCSampleCount>0 &&                        //-------Condition1: 
							aQCSampleCount>=aNotObservedQCPeaks)
					
					     aFilteredAlignedPeakList=getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
					else if(aQCSampleCount!=0 &&
							aNotObservedQCPeaks>aQCSampleCount){                                  //-------Condition2:
						aNotObservedQCPeaks=aQCSampleCount;
						aFilteredAlignedPeakList=getFilteredQCPeaksAlignedPeakListObject(aFilteredAlignedPeakList, aNotObservedQCPeaks);
					}
			    }
			    
			    
			    if(aFilteredAlignedPeakList!=null)
			    {
			    	if(aFilteredAlignedPeakList.getNumberOfRows()>0){
			    		// CIDs are assigned after every filter so they match final positions. The
			    		// row at index 0 gets CID 1, and with 4 rows left the maximum CID is 4.
			    		// Every non-null peak in a row shares that row's CID.
			    		for(int aRowIndex=0;aRowIndex<aFilteredAlignedPeakList.getNumberOfRows();aRowIndex++){
						           
							PeakListRow aPeakListRow=aFilteredAlignedPeakList.getRow(aRowIndex);
							
							if(aPeakListRow!=null){
								for(int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length;i++){
									
									ChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
								    if(peak != null){
										peak.setCIDValue(aRowIndex+1);
									}
								}
							}
			
							
						}//End of for(int aRowIndex.........)
			    		
			    		aFilteredAlignedPeakList.setMaxCIDNumber(aFilteredAlignedPeakList.getNumberOfRows());
			    		
			    		return aFilteredAlignedPeakList;
					    
			    	}
			    	
			    	else{
			    		
			    		return null;
			    	}
			    }
			    else{
			    	
			    	return null;
			    }
			}
	 }
	 
	 /**
	     * This function displays the Normalization Algorithm Dialog
	     */
	    public void showNormalizationAlgorithmDlg() {

	    	// The flag is cleared only after OK, so the dialog receives true until the user
	    	// confirms once.
	    	NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(
					itsTopFrame, itsLCMSDataAnalysisParameter,
					FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE"),
					true,isDialogLaunchedForFirstTime);
			int aOption = aNormalizationAlgorithmDlg.showDlg();
			
		
			if (aOption == JOptionPane.OK_OPTION) {

				isDialogLaunchedForFirstTime = false;
				int aNormalizeTechnique = -1;
				
			    NormalizationAlgorithmParameter aNormalizationAlgorithmParameter=aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
					
				itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setNormalizationAlgorithmParameter(aNormalizationAlgorithmParameter);
					
				aNormalizationAlgorithmDlg.dispose();
			}
			// The status bar is reset on every exit, whether or not OK was pressed.
			itsTopFrame.getStatusBar().setStatusBarLbl(
					MSGBundle.getValue("READY"));
			
		}
	    
	    
	    /**
	     * This function checks for bound for TextFields
	     */
		public boolean checkBounds(Component theComponent){
			// Anything other than a PJTextField passes, and the result is the validateText outcome
			// alone.
			boolean aCheck = true;
			Component aComp = theComponent;
			if (aComp instanceof PJTextField) {
				aCheck = ((PJTextField) aComp).validateText();
				try {

					if (!aCheck) {
						// The getValue result is discarded; a TKOutOfRangeException it throws is
						// printed and does not change the returned value.
						if (aComp instanceof IntegerField)
						((IntegerField) aComp).getValue();
						if (aComp instanceof FloatField)
						((FloatField) aComp).getValue();
					
					}

				} catch (TKOutOfRangeException theTKExcep) {
					theTKExcep.printStackTrace();
				}

			}
			
			return aCheck;
		}
		
		/**
	     * This function displays the EditSampleNameAndDescDlg Dialog
	     * 
	     * @param theDlg  LCMSDataAnalysisPeakAlignmentDlg Object         
	     */
		public void OpenEditSampleNameAndDescDlg(
				final LCMSDataAnalysisPeakAlignmentDlg theDlg, ArrayList theSampleNameList, ArrayList theDescList, 
				 Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap){
			
			// Nothing in theDlg changes unless the user presses OK.
			EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(
					itsTopFrame, theSampleNameList, theDescList, 
					theAddedSampleNameAmountNumberMap, theSampleNameDescriptionMap);
			int aOption = aEditSampleNameAndDescDlg.showDlg();

			if (aOption == JOptionPane.OK_OPTION) {
				theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
				theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
				theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
				theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
				  
				// for filling sampel name combo box again after adding sampel name in edit sample name and desc dialog
				theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
				theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
				theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
				// Assumes the stored index is valid for the refilled combo and leaves an item
				// selected, since toString is called on it next.
				theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());
				// update 1st pnl with first sral sample name value if it is changed
				String aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
				 
				 // The amount defaults to 1.000 when the selected name has no entry. Map values
				 // must be text that Float.parseFloat accepts.
				 float aAmount = 1.000f;
				 // The key snapshot is taken once, after the map was replaced, and reused for
				 // every table row.
				 List<String> aSampleNameKeysList = new ArrayList<String>(theDlg.getAddedSampleNameAmountNumberMap().keySet());
				 if (aSampleNameKeysList.contains(aSName)) {
					 aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			    }

				theDlg.getAmountOfSampleTxtField().setText(aAmount+"");
				JTable aTempTable = theDlg.getSelectedPeakListTable();
				int aTableTotalRows = aTempTable.getRowCount();
				
				int aSelectedIndex = 0;
				// aSelectedIndex always equals aIndex, so both index lists need at least as many
				// entries as the table has rows. Columns 2, 3 and 4 hold name, description and
				// amount.
				for (int aIndex=0;aIndex<aTableTotalRows;aIndex++) {
					int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex).toString());
					int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex).toString());
					String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
					String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();

					theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
					theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);
					
					if (aSampleNameKeysList.contains(aSampleName)) {
						float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName).toString());
						theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample, aIndex, 4);
					}
					else {
						theDlg.getSelectedPeakListTable().setValueAt(1.000f, aIndex, 4);
					}
					
					theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
					theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
					aSelectedIndex++;
				
				}
				
				DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();  
				aCenterRenderer.setHorizontalAlignment(SwingConstants.CENTER);
				theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
				theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);
				// A disabled combo also disables the amount field and the add button.
				if(! theDlg.getSampleNameComboOfPnl().isEnabled()) {
					theDlg.getAmountOfSampleTxtField().setEnabled(false);
					theDlg.getPeakListAddButton().setEnabled(false);
				}
				aEditSampleNameAndDescDlg.dispose();

			}
		}
	    
		
	    /**
	     * This method filters the peaklist rows having peaks observed in blank.
	     * 
	     * @param theLCMSDataAnalysisParameter LCMSDataAnalysisParameter Object.
	     * 
	     * 
	     * @param theProcessedFilteredPeaklist peaklistobject for which the filter is applied
	     * 
	     * @param   theRelatedRowIndexMap map of CID number and corresponding index of aligned peak rows  after removal
	     * @return PeakList an object of type PeakList with the filtered rows.
	     * 
	     */
	    public PeakList getFilteredBlankPeaksAlignedPeakListObject(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
				                                                   PeakList theProcessedFilteredPeaklist, Map theRelatedRowIndexMap) {
			
	        PeakList aFilteredAlignedPeakList=new LCMSPeakList(
					            theProcessedFilteredPeaklist +"", theProcessedFilteredPeaklist.getRawDataFiles());
	
			int aCount=-1;
			for(int aPeakListRowIndex=0;aPeakListRowIndex<theProcessedFilteredPeaklist.getNumberOfRows();aPeakListRowIndex++){
	
				PeakListRow peakListRow =theProcessedFilteredPeaklist.getRow(aPeakListRowIndex);
				
				// The new row takes the input index as its id, while the earlier parent index is
				// kept for the map.
				int aParentRowIndex=((LCMSPeakListRow)peakListRow).getParentRowIndex();
			    
				PeakListRow newRow = new LCMSPeakListRow(aPeakListRowIndex);
				
				int isHighlightColor=0;
				int aPeakCount=0;
				double aBlankIntensityValue = 0.0d;
				List aSampleTypeSampleIntensityList = new ArrayList();
				boolean isToRemoveRow = true;
	
				for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {  //FIrst loop for  getting blank and sample peak
					ChromatographicPeak peak = peakListRow
							.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
					if (peak == null) {
						continue;
					}
	
					// With several type 0 (blank) files, the last one in raw-file order sets the
					// blank height; with none it stays 0.
					if (peak.getSampleType() == 0) {
						
						aBlankIntensityValue = peak.getHeight();
					} 
					
					if (peak.getSampleType() == 1) {
						
						aSampleTypeSampleIntensityList.add(Double.valueOf(peak.getHeight()));
						
					} 
				}
				
				// A row is kept when any sample (type 1) peak is strictly above the blank height.
				// Example: blank 500 with samples 300 and 700 keeps it, while samples 300 and 500
				// drop it. A row with no sample peak is always dropped.
				for(int aListIndex = 0; aListIndex<aSampleTypeSampleIntensityList.size(); aListIndex++) {
					if(!(aBlankIntensityValue >= (Double)aSampleTypeSampleIntensityList.get(aListIndex))) {
						isToRemoveRow = false;
					}
					
				}
				
				for (int i = 0; i < aFilteredAlignedPeakList.getRawDataFiles().length; i++) {  //Second loop for creating row after filtering 
					if(isToRemoveRow==false) {
						
						
						// The rebuilt row holds only sample and QC (type 2) peaks; blank peaks and
						// any other type are left out.
						ChromatographicPeak peak = peakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
						if (peak != null) {
								
							if (peak.getSampleType() == 1) {
								
								
									aPeakCount++;
									newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);
								}
							
							else if (peak.getSampleType() == 2) {

								aPeakCount++;
								newRow.addPeak(aFilteredAlignedPeakList.getRawDataFiles()[i], peak);

							}
						}
					}
					else {
						continue;
					}
				}
				
	//ONLY SAMPLE AND QC TYPE ARE IN PEAKLIST
				
				if(newRow.getNumberOfPeaks() != 0){
					((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
					// Key is the new parent index 0, 1, 2..., value the row's previous parent
					// index.
					theRelatedRowIndexMap.put(aCount, aParentRowIndex);
	
	//SETTING THE ROW COLOR
					if(aPeakCount==aFilteredAlignedPeakList.getRawDataFiles().length){                  //means the row has peaks for all the samples
						
						// Blank peaks are not counted but all raw files are, so color 1 needs a
						// sample or QC peak in every file. Color 3 means a single peak among more
						// than two files; with two files a single peak gets color 2.
						isHighlightColor=1;
						
					}else if(aPeakCount==1 && aFilteredAlignedPeakList.getRawDataFiles().length >2 ) //only one sample has a peak in the row
					{
						isHighlightColor=3;
						
					}else{                                       //some samples do not have peaks in the row
						
						isHighlightColor=2;
						
					}
					
					newRow.setHightlightColor(isHighlightColor);
					
					aFilteredAlignedPeakList.addRow(newRow);
				}
			}
			return aFilteredAlignedPeakList;
	    }
	    
	    /**
	     * This method filters the aligned rows having peaks equal to QC peak Not  Observed in QC.
	    
	     * 
	     * @param   theProcessedFilteredPeaklist peaklist for which the filter is applied
	     * @param   theNotObservedQCPeaks value of peak not observed in QC
	     * @return PeakList an object of type PeakList with the filtered rows.
	     * 
	     */
	    public PeakList getFilteredQCPeaksAlignedPeakListObject(PeakList theProcessedFilteredPeaklist, int theNotObservedQCPeaks) {
			
			// A row is kept when it holds more peaks than the threshold and at least that many QC
			// (type 2) peaks. Example with threshold 2: 2 QC plus 1 sample peak is kept, while
			// only 2 QC peaks is dropped since 2 is not above 2. Threshold 0 keeps any row with a
			// peak.
			PeakList aFilteredAlignedPeakList=new LCMSPeakList(theProcessedFilteredPeaklist +"", theProcessedFilteredPeaklist.getRawDataFiles());
			int aCount=-1;
	
			for(int aIndex=0;aIndex<theProcessedFilteredPeaklist.getNumberOfRows();aIndex++)
			{
				int aQCPeaksCount=0;
				
	
				PeakListRow aPeakListRow=theProcessedFilteredPeaklist.getRow(aIndex);
				
				
				for(int i=0;i<aFilteredAlignedPeakList.getRawDataFiles().length;i++){
					
					ChromatographicPeak peak = aPeakListRow.getPeak(aFilteredAlignedPeakList.getRawDataFiles()[i]);
					if(peak!=null){
						if( peak.getSampleType()==2)
							aQCPeaksCount++;
					}
				}
				
				if(aPeakListRow.getNumberOfPeaks()>theNotObservedQCPeaks){
					
					 if(aQCPeaksCount>=theNotObservedQCPeaks){
					               ((LCMSPeakListRow)aPeakListRow).setParentRowIndex(++aCount);
		                           // Kept rows are the input objects, with their parent index
		                           // renumbered from 0.
		                           aFilteredAlignedPeakList.addRow(aPeakListRow);
						
					 }
				}
				
		}
			
			return aFilteredAlignedPeakList;
	
	    }
	    
	    /**
	     * This method filters the aligned rows having same mz and RT
	    
	     * 
	     * @param   theLCMSDataAnalysisParameter LCMSDataAnalysisParameter Object
	     * @param   theProcessedFilteredPeakList peaklistobject for which the filter is applied
	     * 
	     * @return PeakList an object of type PeakList with the filtered rows.
	     * 
	     */
	 public PeakList getFilteredRowsWithSameMZAndRT(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, PeakList theProcessedFilteredPeakList){
			
			double aComparedMZValue=theLCMSDataAnalysisParameter.getMzTolerance();
			double aComparedRTValue=theLCMSDataAnalysisParameter.getAdductRetentionTol();
			 
			PeakListRow aSortedRows[] = theProcessedFilteredPeakList.getRows();	
			// Rows are grouped greedily. Each pass takes the first remaining row and gathers every
			// later row whose m/z and corrected RT both lie within tolerance of that first row
			// only. It keeps the group member with the largest summed peak height and drops the
			// rest. A row close to the second member but not to the first stays for a later pass.
			// Example: with tolerances 0.01 Da and 0.2, rows A (m/z 200.000, RT 5.0, heights
			// 10+20=30) and B (m/z 200.005, RT 5.1, height 50) form one group, and only B is kept.
			Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CRT, SortingDirection.Ascending));
	
			
			PeakList aFilteredAlignedPeakList=new LCMSPeakList(theProcessedFilteredPeakList +"", theProcessedFilteredPeakList.getRawDataFiles());
			int aCount=-1;
			
			for(int aFirstIndex=0;aFirstIndex<theProcessedFilteredPeakList.getNumberOfRows();aFirstIndex++){
				
				
				
				PeakListRow aFirstPeakListRow=theProcessedFilteredPeakList.getRow(aFirstIndex);
	
				double aFirstMZ=aFirstPeakListRow.getAverageMZ();
				double aFirstCorrectedRT=aFirstPeakListRow.getCorrectedRT();
				double[] aMZRange=Utility.getMzToleranceRange(aFirstMZ, theLCMSDataAnalysisParameter.getMzToleranceUnit(), aComparedMZValue);
				List aIndexUnderRangeList= new ArrayList();
				// The list always holds the first row, so the size check below is always true.
				// Every pass therefore removes at least one row, which ends the restarting loop.
				aIndexUnderRangeList.add(aFirstIndex);
				for(int aSecondIndex=aFirstIndex+1;aSecondIndex<theProcessedFilteredPeakList.getNumberOfRows();aSecondIndex++){
					PeakListRow aSecondPeakListRow=theProcessedFilteredPeakList.getRow(aSecondIndex);
					
					double aSecondMZ=aSecondPeakListRow.getAverageMZ();
					double aSecondCorrectedRT=aSecondPeakListRow.getCorrectedRT();
					
					if( aSecondMZ>=aMZRange[0] && aSecondMZ<=aMZRange[1]                     //checking for mz range
							&& Math.abs(aFirstCorrectedRT-aSecondCorrectedRT)<=  aComparedRTValue ){
						aIndexUnderRangeList.add(aSecondIndex);
	
						
					}
					
				}
				
				//Code for calculating max of total intensity
		
				double aMaxOfTotalIntensity=0.0d;
				double aTempTotalIntensity=0.0d;;
				PeakListRow aPeakListRowAtIndex=null;
				int aIndexTobeAdded=-1;
				
				
				if(aIndexUnderRangeList.size()>0){
					for(int aListIndex=0;aListIndex<aIndexUnderRangeList.size();aListIndex++){
	
						aPeakListRowAtIndex=theProcessedFilteredPeakList.getRow((Integer)aIndexUnderRangeList.get(aListIndex));
						double aTotalIntensity=0;
						for(int aRowDataFileIndex=0;aRowDataFileIndex<theProcessedFilteredPeakList.getRawDataFiles().length;aRowDataFileIndex++){
							
							ChromatographicPeak aPeak = aPeakListRowAtIndex.getPeak(theProcessedFilteredPeakList.getRawDataFiles()[aRowDataFileIndex]);
							if(aPeak!=null){
								aTotalIntensity=aTotalIntensity+aPeak.getHeight();
									
							} 
							
						}
						aTempTotalIntensity=aTotalIntensity;
							
						// The comparison is strict, so on equal totals the earlier group member
						// wins. If every member sums to zero height, none is kept, yet the whole
						// group is still removed below.
						if( aTempTotalIntensity>aMaxOfTotalIntensity){
							aMaxOfTotalIntensity=aTempTotalIntensity;
							aIndexTobeAdded=(Integer)aIndexUnderRangeList.get(aListIndex);
	
						}
	
					}
					
					if(aIndexTobeAdded!=-1){
						
						
						((LCMSPeakListRow)theProcessedFilteredPeakList.getRow(aIndexTobeAdded)).setParentRowIndex(++aCount);
						aFilteredAlignedPeakList.addRow(theProcessedFilteredPeakList.getRow(aIndexTobeAdded));
					}
					PeakList aTempPeakList=new LCMSPeakList(theProcessedFilteredPeakList +"", theProcessedFilteredPeakList.getRawDataFiles());
					
					for(int aRowIndex=0;aRowIndex<theProcessedFilteredPeakList.getNumberOfRows();aRowIndex++){
						
						// The list holds boxed Integer indices, so contains matches the autoboxed
						// row index.
						if(! aIndexUnderRangeList.contains(aRowIndex))
							aTempPeakList.addRow(theProcessedFilteredPeakList.getRow(aRowIndex));
					}
					theProcessedFilteredPeakList=aTempPeakList;
					// the handled rows are removed, so the scan restarts at the first remaining row
					aFirstIndex=-1;
					
				
				}	
							
			}
			
			// Code for getting the row index from CID
			aSortedRows = aFilteredAlignedPeakList.getRows();	
			Arrays.sort(aSortedRows, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
			return aFilteredAlignedPeakList;
			
	    }
	
	/*
	 * Returns PeakList based on Observed No. of Peaks after peak alignment
	 */
	public PeakList getFilteredObservedNoOfPeaksObject(final LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, final PeakList theProcessedFilteredPeakList) 
	{
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(theProcessedFilteredPeakList+"", theProcessedFilteredPeakList.getRawDataFiles());

		final int OvservedNoOfPeaks = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isObservedReplicatesOfSamplesValue();
		
	    int aParentRowIndex = -1;
	    
		for(int aIndex = 0; aIndex < theProcessedFilteredPeakList.getNumberOfRows(); aIndex++)
		{
			final PeakListRow aPeakListRow = theProcessedFilteredPeakList.getRow(aIndex);

			if(aPeakListRow.getNumberOfPeaks() >= OvservedNoOfPeaks)
			{
				((LCMSPeakListRow)aPeakListRow).setParentRowIndex(++aParentRowIndex);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}

		}
		return aFilteredAlignedPeakList;
	}
	
	public PeakList getFilteredPValues(final LCMSDataAnalysisParameter theLCMSDataAnalysisParameter, final PeakList theProcessedFilteredPeakList) 
	{
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(theProcessedFilteredPeakList+"", theProcessedFilteredPeakList.getRawDataFiles());
		
		final double aMinumumRangeValue = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPValueRangeFromValue();
		final double aMaxiumnRangeValue = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getPValueRangeToValue();

	    int aCount = -1;

		for(int aRowIndex = 0; aRowIndex < theProcessedFilteredPeakList.getNumberOfRows(); aRowIndex++)
		{			
			final PeakListRow aPeakListRow = theProcessedFilteredPeakList.getRow(aRowIndex);
			
			final double aPValueOfPeakListRow = aPeakListRow.getPValue();
			
			// Both bounds are exclusive. With a range of 0 to 0.05, a p-value of exactly 0.05 is
			// dropped.
			if(aPValueOfPeakListRow > aMinumumRangeValue && aPValueOfPeakListRow < aMaxiumnRangeValue)
			{
				((LCMSPeakListRow)aPeakListRow).setParentRowIndex(++aCount);
				aFilteredAlignedPeakList.addRow(aPeakListRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	/**
	 * Keeps a peak only if its apex is at least as high as the first and last nonzero edge
	 * intensities, and the lower edge is below theBaselinePercentValue percent of the apex.
	 * Example: height 1000, edges 30 and 80 give 3%, kept at a 5% limit. With no nonzero points
	 * both edges are 0, so the peak is kept when its height is above 0.
	 */
	private PeakList removePeaksWithBaseline(final PeakList thePeaklist, final double theBaselinePercentValue)
	{
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(thePeaklist+"", thePeaklist.getRawDataFiles());
		
		int aPeakID = 1;
		
		for (final PeakListRow aRow : thePeaklist.getRows()) 
		{
			// Create a new peak list row
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			// Check if the peak should be included by checking the filter
			for (final ChromatographicPeak aPeak : aRow.getPeaks()) 
			{
				// Get intensity values
				int[] aScanNumbers = aPeak.getScanNumbers();								
				final int aNumScans = aScanNumbers.length;

				final double[] aIntensities = new double[aNumScans];
				final LCMSRawDataFile aDataFile = aPeak.getDataFile();

				// Get the intensity on the left side of the apex
				double aFirstIntensity = 0;
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) 
				{
					final DataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aFirstIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aFirstIntensity > 0) 
					{
						break;
					}
				}

				// Get the intensity on the right side of the apex
				double aLastIntensity = 0;
				for (int scanIndex = aNumScans - 1; scanIndex >= 0; scanIndex--) 
				{
					final DataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aLastIntensity = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
					if (aLastIntensity > 0) 
					{
						break;
					}
				}

				final double aPeakIntensity = aPeak.getHeight();

				if ((aPeakIntensity >= aFirstIntensity) && (aPeakIntensity >= aLastIntensity)) 
				{
					final double aFilterValue = Math.min(aFirstIntensity, aLastIntensity);

					// A zero height makes this 0/0 = NaN, the comparison is false, and the peak is
					// dropped.
					if (((100 * aFilterValue) / aPeakIntensity) < theBaselinePercentValue) 
					{
						aNewRow.addPeak(aDataFile, aPeak);
					}
				}
			}

			// Check if the result list has peaks
			if (aNewRow.getPeaks().length > 0) 
			{
				aFilteredAlignedPeakList.addRow(aNewRow);			
			}
		}
		return aFilteredAlignedPeakList;
	}


	/**
	 * Counts strict local maxima. The first and last scan count when they are higher than their
	 * one neighbour. A peak is kept when the count is below theLocalMaximaValue. Example:
	 * 1,5,2,6,3 has maxima 5 and 6, so the count is 2. Equal neighbours do not count.
	 */
	private PeakList removePeaksWithLocalMaxima(final PeakList thePeaklist, final int theLocalMaximaValue) 
	{
		
		final PeakList aFilteredAlignedPeakList = new LCMSPeakList(thePeaklist+"", thePeaklist.getRawDataFiles());

		short aLocalMaxFound = 1;
		int aPeakID = 1;
		
		for (final PeakListRow aRow : thePeaklist.getRows()) 
		{
			// Create a new peak list row
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			// Check if the peak should be included by checking the filter
			for (final ChromatographicPeak aPeak : aRow.getPeaks()) 
			{
				// Get intensity values
				int[] aScanNumbers = aPeak.getScanNumbers();

				final int aNumScans = aScanNumbers.length;
				final double[] aIntensityArray = new double[aNumScans];
				final LCMSRawDataFile aDataFile = aPeak.getDataFile();

				// Get all intensities
				for (int scanIndex = 0; scanIndex < aNumScans; scanIndex++) 
				{
					final DataPoint aDataPoint = aPeak.getDataPoint(aScanNumbers[scanIndex]);
					aIntensityArray[scanIndex] = (aDataPoint == null) ? 0 : aDataPoint.getIntensity();
				}

				int aSumOfLocalMaxima = 0;
				for (int j = 0; j < aNumScans; j++) 
				{
					if (j == 0) 
					{
						if (aIntensityArray[j] > aIntensityArray[j + 1]) 
						{
							aSumOfLocalMaxima++;
						}
					} else if (j == aNumScans - 1) 
					{
						if (aIntensityArray[j] > aIntensityArray[j - 1]) 
						{
							aSumOfLocalMaxima++;
						}
					} else if (aIntensityArray[j] > aIntensityArray[j - 1]
							&& aIntensityArray[j] > aIntensityArray[j + 1]) 
					{
						aSumOfLocalMaxima++;
					}
				}

				if (aSumOfLocalMaxima < theLocalMaximaValue) 
				{
					aNewRow.addPeak(aDataFile, aPeak);
				}

			}

			// Check if the result list has peaks
			if (aNewRow.getPeaks().length > 0) 
			{
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
	}
	
	public void setSmoothingPerformedOnRow(final boolean theSmoothingPerformedOnRow) 
	{
		this.isSmoothingPerformedOnRow = theSmoothingPerformedOnRow;		
	}
	
	/**
	 * The worker thread starts before the dialog is shown, so progress messages reach a dialog
	 * that is already open.
	 */
	public void calculatePValue(PeakList thePeakList,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		// Initializing the progress bar dialog
		itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("P_VALUE"), MSGBundle.getValue("PROCESSING_PROFILES"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		SMCalculatePValueProgressBarClass aCalPValueProgBarClass = new SMCalculatePValueProgressBarClass(itsSMProgressBarDlg,thePeakList,theLCMSDataAnalysisParameter);
		final Thread aSearched = new Thread(aCalPValueProgBarClass);
		aSearched.start();
		itsSMProgressBarDlg.showSMProgressBarDlg();
		
		// Checking if the user has terminated the process
		if ((itsSMProgressBarDlg.getOption() == 2)
				|| (itsSMProgressBarDlg.getOption() == 1)) 
		{
			System.gc();
			aSearched.stop();
			itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		itsSMProgressBarDlg.dispose();
		itsSMProgressBarDlg = null;
	}
	/**
	 * Does nothing for a null peak list. The message changes only when the analysis reports
	 * success. Always returns an empty string, so getErrorString yields "".
	 */
	public String calculatePValue(SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		PeakList aPeakList;
		if (thePeakList!= null) {
			aPeakList = thePeakList;

			Map<String, List<String>> aSampleNameAndPeaklistNameMap = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap();

			PValueDataAnalysis aPValueDataAnalysis = new PValueDataAnalysis();

			boolean isPValueCalculatedSuccessfully = aPValueDataAnalysis.performPValueDataAnalysis(aPeakList,aSampleNameAndPeaklistNameMap);
			if(isPValueCalculatedSuccessfully){
				theSMProgressBarDlg.setMessage(MSGBundle
						.getValue("SAVING_PEAKLIST"));
			}
		}
		return "";
	}
	private class SMCalculatePValueProgressBarClass implements Runnable {
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg = "";
		PeakList itsPeakList;
		LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

		public SMCalculatePValueProgressBarClass(
				SMProgressBarDlg theSMProgressBarDlg, PeakList thePeakList,
				LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
			aSMProgressBarDlg = theSMProgressBarDlg;
			itsPeakList = thePeakList;
			itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		}

		public void run() {
			execute();
		}

		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle
					.getValue("PROCESSING_PROFILES"));
			aErrorMsg = calculatePValue(aSMProgressBarDlg, itsPeakList,
					itsLCMSDataAnalysisParameter);

			// Option 2 ends the worker here, and cleanup is left to the caller of the dialog.
			if (aSMProgressBarDlg.getOption() == 2)
				return;

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}

			aSMProgressBarDlg.dispose();
			aSMProgressBarDlg = null;
			System.gc();
		}

		/**
		 * @return the aErrorMsg
		 */
		public String getErrorString() {
			return aErrorMsg;
		}
	}
	/**
	 * True only with more than one sample group and at least one of normalization, centering or
	 * scaling, transformation or ratio response turned on.
	 */
	public boolean isToCalculatePvalue(LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		boolean isToCalculatePvalue = false;
		DifferentialAnalysisPCAParameter aDiffPCAParam = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
		Map<String, List<String>> aSampleNameAndFileNameMap = aDiffPCAParam.getSampleNameAndPeakListNamesMap();
		boolean isPerfomNormalization = aDiffPCAParam.getNormalizationAlgorithmParameter().isNormalization();
		boolean isDataCentering = aDiffPCAParam.getNormalizationAlgorithmParameter().isCenteringOrScaling();
		boolean isTransform = aDiffPCAParam.getNormalizationAlgorithmParameter().isTransformation();
		boolean isRatioResponse = aDiffPCAParam.getNormalizationAlgorithmParameter().isRatioResponse();

		if (aSampleNameAndFileNameMap.size()>1 && (isPerfomNormalization || isDataCentering || isTransform ||isRatioResponse)) {
			isToCalculatePvalue = true;
		}
		return isToCalculatePvalue;
	}
	
	/**
	 * Returns one filtered list per input list, in the same order and at the same index. Each
	 * filter call also records its collected peaks in the parameter object, keyed by list name.
	 */
	public PeakList[] getFilteredAdductRetainingCompoundsPeakList(PeakList[] theProcessedPeakLists,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter ) 
	{
		PeakList[] aAllProcessedPeakListsForRansacAligner = new PeakList[theProcessedPeakLists.length];
		
		Map<LCMSRawDataFile,Map> aDataFileAndPeaksInfoMap=new HashMap<>();
		
		int aPeakListIndex=0;
		for (PeakList aPeakList : theProcessedPeakLists) {
			
			Map<Integer,Integer> aRelatedRowIndexMap=new HashMap<>();
			
			PeakList aFilteredPeakList = new LCMSPeakList(aPeakList+"", aPeakList.getRawDataFiles());
			
			aFilteredPeakList = getFilteredAddctsAndIsotpesPeakList(aFilteredPeakList,aRelatedRowIndexMap,aPeakList,aDataFileAndPeaksInfoMap,theLCMSDataAnalysisParameter);
			
			aAllProcessedPeakListsForRansacAligner[aPeakListIndex]=(aFilteredPeakList);

			aPeakListIndex++;
		}
				
		return aAllProcessedPeakListsForRansacAligner;
	}

	public PeakList getFilteredAddctsAndIsotpesPeakList(PeakList thePeakList,Map theRelatedRowIndexMap, PeakList theProcessedPeakList,Map theDataFileAndPeaksInfoMap,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter){
		
		ChromatographicPeak peak;
		PeakListRow newRow,aRow;
		int aParentRowIndex;
		Map<ChromatographicPeak,List> aInputPeakAndOthersPeaksInfoMap=new LinkedHashMap<>();
		int aCount=-1;
		List aCIDList= new ArrayList();
		List<PeakListRow> aPeakRowsList = new ArrayList<PeakListRow>();
		boolean isPeakAdded=false;
		List<ChromatographicPeak> aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
		Map<Integer, Integer> aCIDAndRowIndexMap = new HashMap<>();
		double aTempIntensity =0.0;
		double aMaxIntensity=0.0;
		// For each CID, find the row of the most intense M+0 peak
		for(int aRowIndex=0;aRowIndex<theProcessedPeakList.getNumberOfRows();aRowIndex++){
		peak = theProcessedPeakList.getRow(aRowIndex).getPeak(theProcessedPeakList.getRawDataFiles()[0]);
		if (peak.getIsotopeLevel().equals("M+0")) {
				aTempIntensity = peak.getHeight();
				if(!aCIDList.contains(peak.getCIDValue())){
					aCIDList.add(peak.getCIDValue());
					aMaxIntensity=0.0;
				}
					if(aTempIntensity>aMaxIntensity){
						aMaxIntensity=aTempIntensity;
						aCIDAndRowIndexMap.put(peak.getCIDValue(),aRowIndex);
					}
			}
		}
		// Second pass reuses the CID list to mark which CIDs already have a collecting list.
		aCIDList=new ArrayList();
		
		for(int aRowIndex=0;aRowIndex<theProcessedPeakList.getNumberOfRows();aRowIndex++){
			aRow = theProcessedPeakList.getRow(aRowIndex);	
			aParentRowIndex = ((LCMSPeakListRow)aRow).getParentRowIndex();
			
			newRow = new LCMSPeakListRow(aRowIndex);
			int isHighlightColor=0;
			int aPeakCount=0;
				peak = aRow.getPeak(theProcessedPeakList.getRawDataFiles()[0]);
				PeakIdentity aPeakIdentity = peak.getPeakIdentity();
				// This changes the shared peak object, not a copy, so the base file name is also
				// seen through theProcessedPeakList.
				peak.setBaseFileName(theProcessedPeakList.getName());
				if (peak.getIsotopeLevel().equals("M+0")) {
					 // Only the chosen M+0 row gets a row in the output. Every other peak of the
					 // CID goes into the current collecting list. A new list starts only when a
					 // CID is met for the first time, so the chosen peak's entry keeps receiving
					 // peaks from later rows.
					 int aPeakRowIndexToBeAdded = aCIDAndRowIndexMap.get(peak.getCIDValue());
					if(aPeakRowIndexToBeAdded== aRowIndex){
						newRow.addPeak(thePeakList.getRawDataFiles()[0], peak);
						aPeakCount++;
						
						if(!aCIDList.contains(peak.getCIDValue())){
							aCIDList.add(peak.getCIDValue());
							aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
						}
						aInputPeakAndOthersPeaksInfoMap.put(peak,aPeaksToBeAddedIntoCIDList);						
					}else{
						if(!aCIDList.contains(peak.getCIDValue())){
							aCIDList.add(peak.getCIDValue());
							aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
						}
						aPeaksToBeAddedIntoCIDList.add(peak);
					}
				}
				else{
					if(!aCIDList.contains(peak.getCIDValue())){
						aCIDList.add(peak.getCIDValue());
						aPeaksToBeAddedIntoCIDList = new ArrayList<ChromatographicPeak>();
					}
				aPeaksToBeAddedIntoCIDList.add(peak);
				}
			
			// Kept rows are renumbered from 0. theRelatedRowIndexMap maps each new parent index
			// back to the parent index the row had in theProcessedPeakList.
			if (newRow.getNumberOfPeaks() != 0) {
				((LCMSPeakListRow)newRow).setParentRowIndex(++aCount);
				theRelatedRowIndexMap.put(aCount, aParentRowIndex);
				thePeakList.addRow(newRow);
			}
		}
		// Stored under the peak list name. addOtherAdductsAndHigherIsotopesPeaksToCIDRow looks it
		// up by raw data file name, so the two names must match for the collected peaks to be
		// found again.
		theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDataFileAndPeaksAddedIntoCIDInfoMap().put(thePeakList.getName(),aInputPeakAndOthersPeaksInfoMap);
		aCIDAndRowIndexMap=null;
		return thePeakList;
		
	}
	/**
	 * Puts back the peaks collected for theInputpeak, one new row per peak. Each row takes the
	 * input peak's CID and theParentRowIndex. IDs count up from thePeakID, but the caller's value
	 * is not changed. A peak is added only when some raw data file in theFinalPeakList has the
	 * same name as the peak's file.
	 */
	public void addOtherAdductsAndHigherIsotopesPeaksToCIDRow(PeakList theFinalPeakList,int thePeakID, LCMSRawDataFile theRawDataFile, int theParentRowIndex, ChromatographicPeak theInputpeak,LCMSDataAnalysisParameter theLCMSDataAnalysisParameter){
		PeakListRow newRow;
		Map aDataFileAndPeaksAddedIntoCIDInfoMap = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDataFileAndPeaksAddedIntoCIDInfoMap();
		
		if(aDataFileAndPeaksAddedIntoCIDInfoMap!=null && aDataFileAndPeaksAddedIntoCIDInfoMap.size()!=0){
			Map aOthersPeaksToAddInfoMap = (Map) aDataFileAndPeaksAddedIntoCIDInfoMap.get(theRawDataFile.getName());

			List aPeaksToAddList;
			ChromatographicPeak aExternalPeak;
			
			if(aOthersPeaksToAddInfoMap!=null && aOthersPeaksToAddInfoMap.containsKey(theInputpeak)){
				aPeaksToAddList= (List) aOthersPeaksToAddInfoMap.get(theInputpeak);
				for(int aListIndex=0;aListIndex<aPeaksToAddList.size();aListIndex++){
					
					newRow = new LCMSPeakListRow(thePeakID++);
					aExternalPeak = (ChromatographicPeak) aPeaksToAddList.get(aListIndex);
					aExternalPeak.setCIDValue(theInputpeak.getCIDValue());
					for(int aDataFileIndex=0;aDataFileIndex<theFinalPeakList.getRawDataFiles().length;aDataFileIndex++){
					if(theFinalPeakList.getRawDataFile(aDataFileIndex).getName().equals(((ChromatographicPeak)aPeaksToAddList.get(aListIndex)).getDataFile().getName())){
							newRow.addPeak(theFinalPeakList.getRawDataFile(aDataFileIndex), aExternalPeak);
							((LCMSPeakListRow)newRow).setParentRowIndex(theParentRowIndex);
							theFinalPeakList.addRow(newRow);
				}
					}
				}
			}
		}
	}

    /**
     * This method initiate the Show Average Peak List Progress Bar Dialog and initiate the average of peaks in the peaklist
     */
    public void processAverageMSMSScans()
    {
        /* Create a new progress bar dialog */
        SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));
        /* Start a new thread to generate the average peak list names(ShowAverageMSMSScansDlgPrgBarClass class)*/
        ShowAverageMSMSScansDlgPrgBarClass aShowAvgPeakListsDlgPrgBarClass = new ShowAverageMSMSScansDlgPrgBarClass(aSMPrgBarDlg);//Create a instance of Average Peak List ProgressBar
        // The worker is started before the dialog is shown. Otherwise a modal dialog would block
        // this thread before the work began.
        Thread aProcessThread = new Thread(aShowAvgPeakListsDlgPrgBarClass);
        aProcessThread.start();
        /* Disable the Stop/Close Button */
        aSMPrgBarDlg.disableStopOrCloseButton();
        // The first dialog is made modal in ShowAverageMSMSScansDlgPrgBarClass, so this call holds
        // the caller until the dialog closes. Only after that is getAverageMSMSScanDlg read, which
        // lets the worker finish building the row data before it is used.
        aSMPrgBarDlg.showSMProgressBarDlg();

        /* Get the Average Peak List Dialog from ShowAverageMSMSScansDlgPrgBarClass class */
        AverageMSMSScanDlg aAverageMSMSScanDlg = aShowAvgPeakListsDlgPrgBarClass.getAverageMSMSScanDlg();
        // This is null when no aligned or PCA peak list has any scans, because execute only builds
        // the dialog when at least one row exists.
        if(aAverageMSMSScanDlg != null)
        {
            /* Display the Average Peak List Dialog on the screen and get control option */
            if(aAverageMSMSScanDlg.showDlg() == 0)
            {
                try
                {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"),
                            MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));//Create a new progress bar dialog
                    /* Start a new thread to average the selected peak lists(AveragePeakListPrgBarClass class)*/
                    AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(aSMProgressBarDlg,aAverageMSMSScanDlg.getAveragePeakListTableModelDataVector(),aAverageMSMSScanDlg.getAverageProfilesParameters(),aAverageMSMSScanDlg.getSelectedPeakistName_NoMap());//Create the average peak list task
                    // The second stage follows the same pattern: start the averaging thread, then
                    // show its progress dialog.
                    Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
                    aSelProgBarThread.start();
                    /* Set Message on Status Bar */
                    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
                    /* Show the Progress Bar Dialog*/
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    // This runs once showSMProgressBarDlg returns, resetting the status bar set
                    // just above.
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

                }
                catch (Exception theEx)
                {
                    // A failure while setting up the second stage is only printed, and no message
                    // dialog is shown.
                    theEx.printStackTrace();
                }
            }
        }
        else
        {
            /* Show display message */
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"),
                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Sets the details for analysis
     *
     * @param theLcmsDataAnalysisParameter set the parameter for LC-MS
     */
    public void setParameter(LCMSDataAnalysisParameter theLcmsDataAnalysisParameter)
    {
        itsLCMSDataAnalysisParameter = theLcmsDataAnalysisParameter;
    }

    /**
     * This class generates the average scans list for profiles, which are further Average by the user selection
     */
    private class ShowAverageMSMSScansDlgPrgBarClass implements Runnable
    {
        /* Private members and Variables */
        private SMProgressBarDlg aSMProgressBarDlg;
        private Vector aDataVector = new Vector();//data for the AverageMSMSScanDLG Table model
        private AverageMSMSScanDlg aAverageMSMSScanDlg = null;
        
        /**
         * Constructor to initialize the Progress BarDialog box
         *
         * @param theSMPrgBarDlg - Result Dialog Progress Bar Dialog
         */
        ShowAverageMSMSScansDlgPrgBarClass(SMProgressBarDlg theSMPrgBarDlg)
        {
            aSMProgressBarDlg = theSMPrgBarDlg;//Result Dialog Progress Bar
            // Modal, so the caller in processAverageMSMSScans waits while it is shown.
            aSMProgressBarDlg.setModal(true);
        }
        
        /**
         * This Method used to generate the Details for Average MSMS Scan List Dialog.
         */
        public void run()
        {
            /* Execution of Code for finding the Average MSMS Scan Details */
            execute();//Get the average trace details.
            // On cancel, the dialog is not switched to its completed state or closed here.
            if(aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When the checkbox is selected, the dialog is closed without waiting for the user.
            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            //checking the "Don't show message again" checkbox selected.
            {
                aSMProgressBarDlg.dispose();
            }
        }
        
        /**
         * Private method to generate Table model data for Average MSMS Scan Details
         */
        private void execute()
        {
            Map aProfileNameNumberMap = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getAllPeaklistAlignPeaklistMap();
            Iterator aIterator = aProfileNameNumberMap.keySet().iterator();
            // The serial counter is shared by both loops, so PCA rows continue the numbering. For
            // example, 3 aligned rows are numbered 1 to 3, and the first PCA row gets 4.
            int aSno = 0;
            while (aIterator.hasNext())
            {
                String aPeaklistName = (String)aIterator.next();
                /*Get the count of central spectra that will be averaged against thr peaklist*/
                int aScanCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForAverageScansLCMS(aPeaklistName);
                // Peak lists with a scan count of 0 or less get no row and use no serial number.
                if(aScanCount > 0)
                {
                    // The map value is unboxed straight to int, so every value must be a non-null
                    // Integer.
                    int aProfileNo = (Integer) aProfileNameNumberMap.get(aPeaklistName);
                    // The row layout is [serial, peak list name, scan count, false, profile
                    // number]. The PCA loop builds its rows in the same order, and both go into
                    // aDataVector.
                    Vector aVector = new Vector();
                    aSno = aSno+1;
                    aVector.add(aSno);
                    aVector.add(aPeaklistName);
                    aVector.add(aScanCount);
                    aVector.add(false);
                    aVector.add(aProfileNo);
                    aDataVector.add(aVector);
                }
            }

            // PCA peak lists are listed after the aligned ones, in the map's key order.
            Map aPCAProfileNameNumberMap = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAllPCAPeaklistMap();
            aIterator = aPCAProfileNameNumberMap.keySet().iterator();
            while (aIterator.hasNext())
            {
                String aPeaklistName = (String)aIterator.next();
                int aProfileNo = (Integer) aPCAProfileNameNumberMap.get(aPeaklistName);

                // A PCA profile's scans are counted under the name of its aligned peak list. Its
                // row still shows the PCA peak list name and PCA profile number.
                int aPeaklistId = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAlignedPeakListIDForPCAProfileID(aProfileNo);
                String aAlignPeaklistName = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListName(aPeaklistId);
                /*Get the count of central spectra that will be averaged against thr peaklist*/
                int aScanCount = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentNameProfileCountVectorForAverageScansLCMS(aAlignPeaklistName);
                if(aScanCount > 0)
                {
                    Vector aVector = new Vector();
                    aSno = aSno+1;
                    aVector.add(aSno);
                    aVector.add(aPeaklistName);
                    aVector.add(aScanCount);
                    aVector.add(false);
                    aVector.add(aProfileNo);
                    aDataVector.add(aVector);
                }
            }

            /*Create Average Scan dialog only if any profile present in profileList*/
            if(aDataVector.size() > 0 || aDataVector.size() > 0)
            {
                aAverageMSMSScanDlg = new AverageMSMSScanDlg(itsTopFrame,MenuBundle.getValue("AVERAGE_PEAK_LISTS"),aDataVector);
            }
        }
        
        /**
         * function to get AverageMSMScanDlg
         *
         * @return aAverageMSScanDlg
         */
        private AverageMSMSScanDlg getAverageMSMSScanDlg()
        {
            return aAverageMSMSScanDlg;
        }

    }

    /**
     * This Class is used to generate the progress Bar dialog and result for the request.
     */
    private class AveragePeakListPrgBarClass implements Runnable
    {
        /* Private members and Variables */
        private SMProgressBarDlg aSMPrgBarDlg;
        private String aParentName;
        private String aProfileRetentionTimeUnit;
        private String aFileType;
        private String aAveragedRT = "";       
        private List aFinalMZList;
        private List aFinalAverageItensityList;
        private List aFinalAverageChargeStateList;
        private List aFinalNoOfHitsList;
        private AverageProfileDetails aAverageProfileDetails;
        private Vector aAveragePeakListTableModelDataVector;//Vector having the required details of the profiles
        private AverageProfilesParameters aAverageProfilesParameters;
        private Map aSelectedPeakistName_NoMap; //Map containing selected profile name and id
        private boolean aNoResultFoundForIntersection = false; /*flag to check no result found*/
        private boolean aNoResultFoundForThresholdIntensity = false; /*flag to check no result with required threshold intensity*/
        private double aIntensity;
        private double aTIC = 0.0;
        private double aBPI = 0.0;

        private int TIC_VALUE_INDEX = 0;

    /**
     * These are positions within each scan's parameter list.
     */
    private int PRECURSOR_MZ_INDEX = 1;
		/**
		 * These are positions in the per-profile lists passed in the CID MS/MS map.
		 */
		private int PROFILE_NAME_INDEX = 2;
        private int SPECTRUM_ID_INDEX = 3;
        private int RETENTION_TIME_INDEX = 4;
        private int MS_LEVEL_INDEX = 5;
        private int CHARGE_STATE_INDEX = 6;

    /**
     * Set once any group has produced a non-empty average.
     */
    boolean isProfilesAveraged = false;
        /**
         * Constructor for task's input.
         *
         * @param theSMPrgBarDlg                 - the Progress Bar Dialog
         * @param theAveragePeakListTableModelDataVector - Vector for the Average Peak List Table
         * @param theAverageProfilesParameters           - average peak list parameters
         * @param theSelectedPeakistName_NoMap           - selected profile name map
         */
        AveragePeakListPrgBarClass(SMProgressBarDlg theSMPrgBarDlg, Vector theAveragePeakListTableModelDataVector, AverageProfilesParameters theAverageProfilesParameters, Map theSelectedPeakistName_NoMap)
        {
            aAveragePeakListTableModelDataVector = theAveragePeakListTableModelDataVector;
            aSMPrgBarDlg = theSMPrgBarDlg;
            aSelectedPeakistName_NoMap = theSelectedPeakistName_NoMap;
            aAverageProfilesParameters = theAverageProfilesParameters;
        }

        /**
         * This Method averages the MS/MS scans of the selected peak lists and reports the result.
         */
        public void run()
        {
            // Any exception from fetching or averaging scans is only printed. The completion steps
            // below still run, so the dialog always reaches its completed state.
            try
            {
                Map aCidListForPeaklistMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getCIDListForPeakist(aSelectedPeakistName_NoMap,aAverageProfilesParameters);
                getProcessedScanAfterSorting(aCidListForPeaklistMap,aAverageProfilesParameters);
            }
            catch(Exception theException)
            {
                theException.printStackTrace();
            }

            // The error flag is cleared after every run, whether or not averaging succeeded.
            itsTopFrame.setErrorFlag(false);
            aSMPrgBarDlg.setProgressBarFinite();
            aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The dialog is either disposed at once or its Close button is enabled, so it can
            // always be dismissed.
            if(aSMPrgBarDlg.getIsCheckBoxSelected())
            //checking the "Don't show message again" checkbox selected.
            {
                aSMPrgBarDlg.dispose();
            }
            else
            //Enable the close button.
            {
                aSMPrgBarDlg.enableStopOrCloseButton();
            }
            /*if no profiles are averaged display a error dialog*/
            if(!isProfilesAveraged)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULTS_FOUND"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("AVERAGE_MSMS_SCANS_LOADED"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
            }
        }

    /**
     * For each peak list and each of its CID profiles, this groups MS/MS scans by precursor m/z
     * and averages each group into a new profile. It then saves that profile and adds a tree node
     * for it. Map levels are peak list name → CID profile number → MS/MS profile number → scan
     * parameter list.
     */
    public void getProcessedScanAfterSorting(
        Map<String, Map<Integer, Map<Integer, List>>> theSortedMSMSScanMap,
        AverageProfilesParameters aAverageProfilesParameters)
    {
      DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
      Map<Integer, Map<Integer, List>> aSortedCidMSMSScanforPeaklist = null;
      String aPeaklistName = null;
      int aCidProfileNo;
      String aCIDProfileName = null;
      Map<Integer, List> aCidMSMSMap;
      List aMSMSFilteredDefaultParamList = null;
      Iterator aPeaklistIterator = theSortedMSMSScanMap.keySet().iterator();
      float aPrecursorMzOfMaxTicScan = 0;
      double aPrecursorMZofOtherScan = 0;
      double aDeltaPPM_DaltonValue = 0;
      List<Integer> aGroupMSMSProfileNoList;
      List<Integer> aTempMSMSProfileNoList;
      List aGroupProfileNoList;
      int aGroupNo = 0;
      Map<Integer, List> aGroupNoAndProfileNosMap;
      List aSelectedProfileNoListInGroup;
      int aPeaklistId;
      int aProfileNoOfPeaklist;
      String aPrecursorErrorUnit = aAverageProfilesParameters.getPrecursorIonUnit();
      double aPrecursorErrorTol =
          aAverageProfilesParameters.getPrecursorErrorTolValue();
      aAverageProfilesParameters.getMSMSErrTolUnit();
      aAverageProfilesParameters.getMSMSErrorTolValue();
      String aProfileType = null;
      int aMaxScanProfileNoForGroup;
      Vector aProfileDataVector;
      int aLastProfileNo;
      int aLastSortProfileNo;
      String aNewAverageProfileName;
      DefaultMutableTreeNode aPeaklistNode = null;
      boolean IsRANSANAligner = false;
      List aAverageScansProfileNoList;
      while (aPeaklistIterator.hasNext()) {
        aPeaklistName = (String) aPeaklistIterator.next();
        aPeaklistId = itsLCMSModule.getPeakListId(aPeaklistName);
        aProfileNoOfPeaklist =
            itsLCMSModule.getCorrespondingProfileIDForPeakList(aPeaklistId);
        aProfileType = itsLCMSModule.getPeakListType(aPeaklistId);
        aAverageScansProfileNoList = new ArrayList();
        aSortedCidMSMSScanforPeaklist = theSortedMSMSScanMap.get(aPeaklistName);
        aPeaklistNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
            .searchNodeForPeaklist(aPeaklistName);
        if (aProfileType.equals("PeakListType")) {
          IsRANSANAligner = true;
        } else {
          IsRANSANAligner = false;
        }
        Iterator aScansIterator = aSortedCidMSMSScanforPeaklist.keySet().iterator();
        // Opened once per peak list and closed only after all its CID profiles and the PCA update
        // are done.
        Utility.openLCMSProfileDetailsStream("" + aProfileNoOfPeaklist, IsRANSANAligner);
        while (aScansIterator.hasNext()) {
          aCidProfileNo = (Integer) aScansIterator.next();
          aCIDProfileName =
              ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                  .getProfileName(aCidProfileNo);
          aCidMSMSMap = aSortedCidMSMSScanforPeaklist.get(aCidProfileNo);
          aMSMSFilteredDefaultParamList = new ArrayList();
          aPrecursorMzOfMaxTicScan = 0;
          aPrecursorMZofOtherScan = 0;
          aDeltaPPM_DaltonValue = 0;
          aGroupMSMSProfileNoList = new ArrayList<Integer>();
          aGroupMSMSProfileNoList.addAll(aCidMSMSMap.keySet());
          aGroupNo = 0;
          aGroupNoAndProfileNosMap = new LinkedHashMap<Integer, List>();
          int aMSMSProfileno = 0;
          // Each group takes the first remaining scan and every scan whose precursor m/z
          // lies within the precursor tolerance of it.
          while (aGroupMSMSProfileNoList.size() > 0) {
            aGroupProfileNoList = new ArrayList<Integer>();
            aTempMSMSProfileNoList = new ArrayList<Integer>();
            aTempMSMSProfileNoList.addAll(aGroupMSMSProfileNoList);
            // This walks a snapshot so that removing grouped scans from the working list does not
            // shift the indices. Each pass removes at least the first scan, so the outer loop
            // always ends.
            for (int i = 0; i < aTempMSMSProfileNoList.size(); i++) {
              if (i == 0) {
                aMSMSProfileno = aTempMSMSProfileNoList.get(0);
                aMSMSFilteredDefaultParamList = aCidMSMSMap.get(aMSMSProfileno);
                aPrecursorMzOfMaxTicScan =
                    Float.parseFloat(aMSMSFilteredDefaultParamList.get(PRECURSOR_MZ_INDEX)
                        .toString());
                aGroupProfileNoList.add(aMSMSProfileno);
                // remove(Object) is needed to drop the profile number by value; remove(int) would
                // treat the number as a list position.
                aGroupMSMSProfileNoList.remove(new Integer(aMSMSProfileno));
              } else {
                aMSMSProfileno = aTempMSMSProfileNoList.get(i);
                aMSMSFilteredDefaultParamList = aCidMSMSMap.get(aMSMSProfileno);
                aPrecursorMZofOtherScan =
                    Float.parseFloat(aMSMSFilteredDefaultParamList.get(PRECURSOR_MZ_INDEX)
                        .toString());
                if (aPrecursorErrorUnit.equals(MenuBundle.getValue("PPM"))) {
                  // PPM is taken relative to the other scan's m/z. For example, 500.0 against
                  // 500.005 gives 0.005 / 500.005 × 10^6 ≈ 10 ppm. A zero m/z here gives Infinity
                  // or NaN, which never passes the check below.
                  aDeltaPPM_DaltonValue =
                      Math.pow(10, 6)
                          * (Math.abs(aPrecursorMzOfMaxTicScan
                              - aPrecursorMZofOtherScan) / aPrecursorMZofOtherScan);
                } else {
                  aDeltaPPM_DaltonValue =
                      Math.abs(aPrecursorMzOfMaxTicScan - aPrecursorMZofOtherScan);
                }
                // The bound is inclusive. Scans are compared only with the group's first scan, so
                // grouping is not transitive: a scan close to another member but outside tolerance
                // of the first one starts a later group.
                if (aDeltaPPM_DaltonValue <= aPrecursorErrorTol) {
                  aGroupProfileNoList.add(aMSMSProfileno);
                  aGroupMSMSProfileNoList.remove(new Integer(aMSMSProfileno));
                }
              }
            }
            // Group numbers start at 1, and LinkedHashMap keeps the groups in creation order for
            // saving.
            aGroupNo++;
            aGroupNoAndProfileNosMap.put(aGroupNo, aGroupProfileNoList);
          }
          try {
            Iterator aIterator = aGroupNoAndProfileNosMap.keySet().iterator();
            while (aIterator.hasNext()) {
              int aGroupCount = (Integer) aIterator.next();
              aSelectedProfileNoListInGroup = aGroupNoAndProfileNosMap.get(aGroupCount);

              // The first profile of each group is its reference scan. Its parameters supply the
              // averaged profile's MS level, precursor m/z, retention time and charge.
              aMaxScanProfileNoForGroup = (Integer) aSelectedProfileNoListInGroup.get(0);
              aMSMSFilteredDefaultParamList = aCidMSMSMap.get(aMaxScanProfileNoForGroup);
              aProfileDataVector =
                  averageScans(aSelectedProfileNoListInGroup, aCidMSMSMap);
              aLastProfileNo =
                  itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
              aLastSortProfileNo =
                  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                      .getLastSortProfileNo();
              // The new number is one past the larger of the two counters, so it clashes with
              // neither sequence.
              if (aLastSortProfileNo > aLastProfileNo) {
                aLastProfileNo = aLastSortProfileNo;
              }

              aLastProfileNo++;
              aSMPrgBarDlg.disableStopOrCloseButton();
              // These lists are set to null after each save, so a later group passes this check
              // only if they have been assigned again by then. A null list throws, and the outer
              // catch then drops the remaining groups of this CID profile.
              if (aFinalMZList.size() > 0) {
                isProfilesAveraged = true;
                DefaultParameter aDefaultParam = new DefaultParameter();
                aDefaultParam.setRetentionTime(aAveragedRT);
                aDefaultParam.setMSLevel(Integer.parseInt(aMSMSFilteredDefaultParamList
                    .get(MS_LEVEL_INDEX).toString()));
                aDefaultParam.setTotalIonCurrent(aTIC);
                aDefaultParam.setBasePeakIntensity(aBPI);
                aDefaultParam.setRetentionTime(aAveragedRT);
                aDefaultParam.setPrecursorMbyZ(aMSMSFilteredDefaultParamList
                    .get(PRECURSOR_MZ_INDEX).toString());
                // Rounds to at most four decimals and drops trailing zeros before the value goes
                // into the profile name. For example, 523.276891 becomes 523.2769 and 12.50
                // becomes 12.5.
                double aPrecursorIonMz =
                    new Double(aDecimalFormat.format(Double
                        .parseDouble(aMSMSFilteredDefaultParamList.get(
                            PRECURSOR_MZ_INDEX).toString())));
                double aRetentionTime =
                    new Double(aDecimalFormat.format(Double
                        .parseDouble(aMSMSFilteredDefaultParamList.get(
                            RETENTION_TIME_INDEX).toString())));
                int aChargeState =
                    Integer.parseInt(aMSMSFilteredDefaultParamList.get(
                        CHARGE_STATE_INDEX).toString());
                int aMSLevel =
                    Integer.parseInt(aMSMSFilteredDefaultParamList.get(MS_LEVEL_INDEX)
                        .toString());
                // Parses the text between the CID label prefix and the first "@" of the profile
                // name. A name lacking either one throws, which ends this CID profile's groups
                // through the outer catch.
                int aCID =
                    Integer.parseInt(aCIDProfileName.substring(MenuBundle
                        .getValue("CID_LBL").length(), aCIDProfileName.indexOf("@")));
                aNewAverageProfileName =
                    MenuBundle.getValue("CID_LBL") + aCID
                        + MenuBundle.getValue("UNDERSCORE_LBL")
                        + MenuBundle.getValue("AVERAGE_MSMS_SCAN_NODE_LABEL")
                        + MenuBundle.getValue("UNDERSCORE_LBL")
                        + aPrecursorIonMz + MenuBundle.getValue("UNDERSCORE_LBL")
                        + aRetentionTime + MenuBundle.getValue("UNDERSCORE_LBL")
                        + aChargeState;
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .addAverageMSMSScansPeakListData(aFinalMZList,
                        aFinalAverageItensityList, aFinalAverageChargeStateList,
                        aFinalNoOfHitsList, aDefaultParam, aPeaklistName,
                        aLastProfileNo, aMSLevel, aNewAverageProfileName,
                        aCidProfileNo);
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .addAverageProfileDetails(aLastProfileNo, aAverageProfileDetails);
                aFinalMZList = null;
                aFinalAverageItensityList = null;
                aFinalAverageChargeStateList = null;
                aFinalNoOfHitsList = null;
                try {
                  ((MSProfileModule) itsTopFrame.getProfileManager()
                      .getProfileModule()).getParentName(aLastProfileNo);
                  String aFileType =
                      ((MSProfileModule) itsTopFrame.getProfileManager()
                          .getProfileModule()).getFileType(aLastProfileNo);
                  itsTopFrame
                      .getProjectGUIPanel()
                      .getProjectTreePanel()
                      .loadAverageMSMSScanDataAnlaysNodes(aFileType, aLastProfileNo,
                          aProfileDataVector, aCidProfileNo,
                        aMaxScanProfileNoForGroup, aProfileType,
                          aCIDProfileName, aNewAverageProfileName, aPeaklistNode,
                          aDefaultParam);
                  // Only profiles whose tree node loaded are recorded here. A profile that was
                  // saved but failed to load its node is left out of the PCA update below.
                  aAverageScansProfileNoList.add(aLastProfileNo);
                } catch (Exception theException) {
                  theException.printStackTrace();
                }
                itsTopFrame.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
              }
            }
          } catch (Exception theException) {
            theException.printStackTrace();
          }
        }
        // For this peak list type, the new averaged profile numbers are added to every PCA
        // parameter set under the peak list's profile, and each set is then registered again.
        if (IsRANSANAligner) {
          List<Integer> aPCAProfileNoList =
              ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                  .getProfileNoListForParentProfileNoAndFileType(aProfileNoOfPeaklist);
          if (aPCAProfileNoList.size() > 0) {
            for (int aListIndex = 0; aListIndex < aPCAProfileNoList.size(); aListIndex++) {

              DifferentialAnalysisPCAParameter aPCAParameters =
                  itsTopFrame
                      .getDifferentialAnalysisManager()
                      .getDifferentialAnalysisModule()
                      .getDiffAnalysisDataSearchParam(
                          aPCAProfileNoList.get(aListIndex),
                          17);
              aPCAParameters.getSelectedPCDataCIDProfileNoSet().addAll(
                  aAverageScansProfileNoList);
              itsTopFrame
                  .getDifferentialAnalysisManager()
                  .addPCAProfileSearchParam(aPCAProfileNoList.get(aListIndex),
                      aPCAParameters);
            }
          }
        }
        Utility.closeLCMSProfileDetailsStream(IsRANSANAligner);
      }
      theSortedMSMSScanMap = null;
      // aPeaklistNode holds only the last peak list's node, so only that node is reloaded. If the
      // node was not found, or the map was empty, the whole tree is reloaded instead.
      if (aPeaklistNode != null) {
        ((ProjectTreeModel) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
            .getProjectTree().getModel()).reload(aPeaklistNode);
      } else {
        ((ProjectTreeModel) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
            .getProjectTree().getModel()).reload();
      }
    }

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private Vector averageScans(List theSelectedProfileNoList,
				Map<Integer, List> theCidMSMSMap) {

			List aSelectedProfileNoList = new ArrayList();
			List aAverageProfileInfoList = new ArrayList();
			aSelectedProfileNoList.addAll(theSelectedProfileNoList);
			int aMSMSScanNo = -1;
			int aMSLevel = -1;
			double aMinRT = 0;
			double aMaxRT = 0;
			double aTotalRT = 0;
			int aMinScanNo = 0;
			int aMaxScanNo = 0;
			int aScanNo = 0;
			int aRTCount = 0;
			List<Double> aMZList;
			Map aMZTotalIntensityMap = new TreeMap();
			Map aMZTotalChargeStateMap = new TreeMap();
			ProfileDetails aProfileDetails = null;

			List<List> aListofSortedMZLists = new ArrayList<List>();
			List<List> aListofSortedIntensityLists = new ArrayList<List>();
			List<List> aListofSortedCSLists = new ArrayList<List>();
			List<List> aListofRemainingMZLists = new ArrayList<List>();
			List<List> aListofRemainingIntensityLists = new ArrayList<List>();
			List<List> aListofRemainingCSLists = new ArrayList<List>();
			List<Double> aSortedIntensityList = new ArrayList<Double>();
			Object aTempObj;
			Double aTempvalue;
			int aProfilesCountWithNonZeroIntensities = 0;
			int aNextMinCS = 0;
			int aMinCS = 0;
			int aNoOfMZInGroupForAScan = 0;
			int aCounter = 0;
			int aIntensityOption = aAverageProfilesParameters
					.getIntensityOption();
			int aProfilesCount = 0;
			// These match the case values of the intensity option switch below.
			int aHighestIntensity = 3;
			int aAverageIntensity = 2;

			boolean isIntensityZeroForAScan = false;
			boolean aIsIntersection = aAverageProfilesParameters
					.getIsPeaksFromAllSamplesChacked();
			boolean isFirstTimeProcessing = true;
			boolean isThresholdRelativeIntensity = aAverageProfilesParameters
					.getIsThresholdRelativeIntensity();

			Double aMaxIntensity = 0.0;
			Double aIntensityOccured = 0.0;
			Double aMZOfMaxIntensity = 0.0;
			Double aMZOfNextMaxIntensity = 0.0;
			Double aThresholdIntensity = 0.0;
			Double aTotalOfAllScansIntensity = 0.0;
			Double aSumOfIntensityForScan = 0.0;
			Double aMaxIntensityForScan = 0.0;
			Double aThresholdTextFieldValue = new Double(
					aAverageProfilesParameters.getThresholdValue());
			double aTolerance = aAverageProfilesParameters
					.getMSMSErrorTolValue();

			if (aThresholdTextFieldValue > 0) {
				aThresholdIntensity = aThresholdTextFieldValue;
			}
			for (int aIndex = 0; aIndex < aSelectedProfileNoList.size(); aIndex++) {
				DefaultParameter aDefaultParameter;
				int aProfileNo = (int) aSelectedProfileNoList.get(aIndex);
				aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager()
						.getProfileModule())
						.getProfileDetailsObject(aProfileNo);
				String aProfileName, aRTString;
				// A profile with an entry in the map takes its name, spectrum id, retention time
				// and MS level from that entry, by fixed position, instead of from its stored
				// default parameters.
				if (theCidMSMSMap.containsKey(aProfileNo)) {

					List aMSMSFilteredDefaultParamList = theCidMSMSMap
							.get(aProfileNo);
					aProfileName = (String) aMSMSFilteredDefaultParamList
							.get(PROFILE_NAME_INDEX);
					aScanNo = Integer
							.parseInt(aMSMSFilteredDefaultParamList.get(
									SPECTRUM_ID_INDEX).toString());
					aRTString = (String) aMSMSFilteredDefaultParamList
							.get(RETENTION_TIME_INDEX);
					aMSLevel = Integer
							.parseInt(aMSMSFilteredDefaultParamList.get(
									MS_LEVEL_INDEX).toString());

				} else {
					aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule())
							.getDefaultParameters((Integer) aSelectedProfileNoList
									.get(aIndex));
					aProfileName = aDefaultParameter.getProfileName();
					aScanNo = aDefaultParameter.getSpectrumId();
					aRTString = aDefaultParameter.getRetentionTime();
					aMSLevel = aDefaultParameter.getMSLevel();

				}

				AverageProfileInfo aAverageProfileInfo = new AverageProfileInfo();
				aAverageProfileInfo.setScanName(aProfileName);
				if (aScanNo > 0) {
					aAverageProfileInfo.setScanNo(aScanNo);
					if (aScanNo < aMinScanNo || aIndex == 1) {
						aMinScanNo = aScanNo;
					}
					if (aScanNo >= aMaxScanNo) {
						aMaxScanNo = aScanNo;
					}
				}

				aAverageProfileInfo.setScanNo(aMSMSScanNo);

				// An empty retention time string is left out of the minimum, maximum and average.
				if (aRTString.length() > 0) {
					double aRT = new Double(aRTString);
					if (aRT < aMinRT || aIndex == 1) {
						aMinRT = aRT;
					}
					if (aRT >= aMaxRT) {
						aMaxRT = aRT;
					}

					aRTCount++;
					aTotalRT += aRT;
				}
				aAverageProfileInfo.setRetentionTime(aRTString);
				aAverageProfileInfoList.add(aAverageProfileInfo);

				// The average is recomputed after each profile. For example, 10.0 and 12.0 give
				// "11.0".
				if (aTotalRT > 0) {
					aAveragedRT = new StringBuilder().append(
							(aTotalRT / aRTCount)).toString();
				}
				aAverageProfileDetails = new AverageProfileDetails();
				aAverageProfileDetails
						.setAverageProfileInfoList(aAverageProfileInfoList);
				aAverageProfileDetails.setMSLevel(aMSLevel);
				aAverageProfileDetails.setProfileName(aParentName);
				aAverageProfileDetails
						.setProfileRetentionTimeUnit(aProfileRetentionTimeUnit);

				List<Double> aSortedMZList = aProfileDetails.getMByZList();
				aSortedIntensityList = aProfileDetails.getIntensityList();
				List aSortedCSList = aProfileDetails.getChargeList();
				/*
				 * sorting by Intensity in descending order
				 */
				for (int i = 0; i < aSortedIntensityList.size() - 1; i++) {
					for (int j = 1; j < (aSortedIntensityList.size() - i); j++) {
						if (aSortedIntensityList.get(j - 1) < (aSortedIntensityList
								.get(j))) {
							aTempvalue = aSortedIntensityList.get(j - 1);
							aSortedIntensityList.set(j - 1,
									aSortedIntensityList.get(j));
							aSortedIntensityList.set(j, aTempvalue);
							aTempvalue = aSortedMZList.get(j - 1);
							aSortedMZList
									.set(j - 1, aSortedMZList.get(j));
							aSortedMZList.set(j, aTempvalue);
							aTempObj = aSortedCSList.get(j - 1);
							aSortedCSList.set(j - 1,
									aSortedCSList.get(j));
							aSortedCSList.set(j, aTempObj);
						}
					}
				}

				// Needs at least one peak per profile; an empty intensity list throws here. The
				// strongest peak over all profiles becomes the m/z of the first group.
				Double aScanMaxIntensity = aSortedIntensityList.get(0);
				if (aScanMaxIntensity > aMaxIntensity) {
					aMaxIntensity = aScanMaxIntensity;
					aMZOfMaxIntensity = (Double) aSortedMZList.get(0);
					try {
						// Each charge entry is itself a list, and its smallest value is used as
						// the charge. Anything that cannot be read falls back to charge 1.
						aMinCS = Integer.parseInt(Collections.min(
								(List) aSortedCSList.get(0)).toString());
					} catch (Exception theException) {
						aMinCS = 1;
					}
				}

				aListofSortedMZLists.add(aSortedMZList);
				aListofSortedIntensityLists.add(aSortedIntensityList);
				aListofSortedCSLists.add(aSortedCSList);

				aSortedIntensityList = null;
				aSortedMZList = null;
				aSortedCSList = null;
			}

			// Each round builds one group around the anchor m/z. The group is made of every peak
			// within the tolerance of the anchor, in every profile. Peaks outside it go into the
			// remaining lists, and the strongest of those becomes the next anchor. The loop ends
			// when no peaks are left.
			while (true) {
				if (aListofSortedMZLists.size() > 0) {
					aMaxIntensity = 0.0;
					aProfilesCount = aListofSortedMZLists.size();

					aListofRemainingMZLists = new ArrayList<List>();
					aListofRemainingIntensityLists = new ArrayList<List>();
					aListofRemainingCSLists = new ArrayList<List>();

					// The intensity threshold is applied only in the first round. Peaks at or
					// below it are never copied into the remaining lists, so later rounds do not
					// see them.
					if (isFirstTimeProcessing) {
						isFirstTimeProcessing = false;

						for (int j = 0; j < aListofSortedMZLists.size(); j++) {

							aMZList = aListofSortedMZLists.get(j);
							List<Double> aIntensityList = (List) aListofSortedIntensityLists
									.get(j);
							List aCSList = aListofSortedCSLists.get(j);

							if (isThresholdRelativeIntensity) {
								// A relative threshold is a percentage of this profile's strongest
								// peak. For example, 5 with a top peak of 20000 gives 1000.
								aThresholdIntensity = (aThresholdTextFieldValue / 100)
										* aIntensityList.get(0);
							}

							aSortedIntensityList = new ArrayList<Double>();
							List<Double> aSortedMZList = new ArrayList<Double>();
							List aSortedCSList = new ArrayList();
							aSumOfIntensityForScan = 0.0;
							aMaxIntensityForScan = 0.0;
							aCounter = 0;

							for (int i = 0; i < aMZList.size(); i++) {

								aIntensityOccured = aIntensityList.get(i);
								if (aThresholdIntensity < aIntensityOccured) {

									// A peak whose distance from the anchor equals the tolerance
									// joins the group. With anchor 500.00 and tolerance 0.02,
									// 500.015 is grouped and 500.03 stays for a later round.
									if ((Math.abs(aMZList.get(i)
											- aMZOfMaxIntensity) > aTolerance)) {
										aSortedIntensityList
												.add(aIntensityOccured);
										aSortedMZList
												.add(aMZList.get(i));
										aSortedCSList.add(aCSList
												.get(i));
									} else {
										aCounter++;
										aSumOfIntensityForScan += aIntensityOccured;
										aNoOfMZInGroupForAScan += 1;
										// The lists are sorted in descending order, so the first
										// grouped peak is the highest one in this profile.
										if (aCounter == 1) {
											aMaxIntensityForScan = aIntensityOccured;
										}
									}
								}
							}

							if (aSumOfIntensityForScan > 0) {
								aProfilesCountWithNonZeroIntensities += 1;
								// Option 2 averages the grouped peaks and option 3 keeps the
								// highest. Any other option keeps the sum.
								switch (aIntensityOption) {
								case 2:
									aSumOfIntensityForScan /= aNoOfMZInGroupForAScan;
									aNoOfMZInGroupForAScan = 0;
									break;
								case 3:
									aSumOfIntensityForScan = aMaxIntensityForScan;
									break;
								}

							} else {
								// Marks that some profile had no peak in this group; the
								// intersection check then excludes the group.
								isIntensityZeroForAScan = true;
							}
							aTotalOfAllScansIntensity += aSumOfIntensityForScan;

							if (aSortedMZList.size() > 0) {
								aListofRemainingMZLists.add(aSortedMZList);
								aListofRemainingIntensityLists
										.add(aSortedIntensityList);
								aListofRemainingCSLists.add(aSortedCSList);

								Double aScanMaxIntensity = aSortedIntensityList.get(0);
								if (aScanMaxIntensity > aMaxIntensity) {
									aMaxIntensity = aScanMaxIntensity;
									aMZOfNextMaxIntensity = aSortedMZList
											.get(0);
									try {
										aNextMinCS = Integer.parseInt(Collections
												.min((List) aSortedCSList
														.get(0)).toString());

									} catch (Exception theException) {
										aMinCS = 1;
									}
								}
							}
						}

						// Flags the case where a positive threshold removed every peak and nothing
						// was summed.
						if (!(aThresholdTextFieldValue > 0.0)
								|| !(aListofRemainingMZLists.size() == 0)
								|| !(aTotalOfAllScansIntensity == 0.0)) {
						} else {
							aNoResultFoundForThresholdIntensity = true;

						}
					} else {
						for (int j = 0; j < aListofSortedMZLists.size(); j++) {

							aMZList = aListofSortedMZLists.get(j);
							List<Double> aIntensityList = (List) aListofSortedIntensityLists
									.get(j);
							List aCSList = aListofSortedCSLists.get(j);

							aSortedIntensityList = new ArrayList<Double>();
							List<Double> aSortedMZList = new ArrayList<Double>();
							List aSortedCSList = new ArrayList();
							aSumOfIntensityForScan = 0.0;
							aMaxIntensityForScan = 0.0;
							aCounter = 0;

							for (int i = 0; i < aMZList.size(); i++) {
								if ((Math.abs(aMZList.get(i)
										- aMZOfMaxIntensity) > aTolerance)) {
									aSortedIntensityList.add(aIntensityList
											.get(i));
									aSortedMZList
											.add(aMZList.get(i));
									aSortedCSList
											.add(aCSList.get(i));
								} else {
									aCounter++;
									aSumOfIntensityForScan += (aIntensityList
											.get(i));
									aNoOfMZInGroupForAScan += 1;
									if (aCounter == 1) {
										aMaxIntensityForScan = aIntensityList
												.get(i);
									}
								}
							}

							if (aSumOfIntensityForScan > 0) {
								aProfilesCountWithNonZeroIntensities += 1;

								switch (aIntensityOption) {
								case 2:
									aSumOfIntensityForScan /= aNoOfMZInGroupForAScan;
									aNoOfMZInGroupForAScan = 0;
									break;
								case 3:
									aSumOfIntensityForScan = aMaxIntensityForScan;
									break;
								}
							} else {
								isIntensityZeroForAScan = true;
							}
							aTotalOfAllScansIntensity += aSumOfIntensityForScan;

							if (aSortedMZList.size() > 0) {
								aListofRemainingMZLists.add(aSortedMZList);
								aListofRemainingIntensityLists
										.add(aSortedIntensityList);
								aListofRemainingCSLists.add(aSortedCSList);

								Double aScanMaxIntensity = aSortedIntensityList.get(0);
								if (aScanMaxIntensity > aMaxIntensity) {
									aMaxIntensity = aScanMaxIntensity;
									aMZOfNextMaxIntensity = aSortedMZList
											.get(0);
									try {
										aNextMinCS = Integer.parseInt(Collections
												.min((List) aSortedCSList
														.get(0)).toString());
									} catch (Exception theException) {
										aMinCS = 1;
									}
								}
							}
						}
					}

					if (aListofRemainingMZLists.size() > 0) {

						// Under intersection, a group is kept only if every selected profile still
						// had peaks this round and none of them contributed zero.
						if ((aIsIntersection
								&& !isIntensityZeroForAScan
								&& aSelectedProfileNoList.size() == aProfilesCount)
								|| !aIsIntersection) {
							// The average is taken over profiles with a non-zero group intensity
							// only. For example, 300, 0 and 600 give 900 / 2 = 450.
							aMZTotalIntensityMap
									.put(aMZOfMaxIntensity,
											aTotalOfAllScansIntensity
													/ aProfilesCountWithNonZeroIntensities);
							aMZTotalChargeStateMap.put(aMZOfMaxIntensity,
									new Integer(aMinCS));

						}
						aListofSortedMZLists = null;
						aListofSortedIntensityLists = null;
						aListofSortedCSLists = null;

						aListofSortedMZLists = new ArrayList<List>(
								aListofRemainingMZLists);
						aListofSortedIntensityLists = new ArrayList<List>(
								aListofRemainingIntensityLists);
						aListofSortedCSLists = new ArrayList<List>(
								aListofRemainingCSLists);
						// The next round is anchored on the strongest peak left over from this
						// round.
						aMZOfMaxIntensity = aMZOfNextMaxIntensity;
						aMinCS = aNextMinCS;

					} else {
						// This is the final group, because no peaks remain. It is recorded only if
						// it has a positive total, and the empty list then ends the loop.
						if (((aIsIntersection && !isIntensityZeroForAScan && aSelectedProfileNoList
								.size() == aProfilesCount) || !aIsIntersection)
								&& (aTotalOfAllScansIntensity > 0)) {
							aMZTotalIntensityMap
									.put(aMZOfMaxIntensity,
											aTotalOfAllScansIntensity
													/ aProfilesCountWithNonZeroIntensities);
							aMZTotalChargeStateMap.put(aMZOfMaxIntensity,
									new Integer(aMinCS));
						}
						aListofSortedIntensityLists = null;
						aListofSortedCSLists = null;
						aMZOfMaxIntensity = 0.0;
						aMinCS = 0;
						aListofSortedMZLists = new ArrayList<List>();
					}

				} else {
					break;
				}
				// Clears the per-round accumulators so that one group's totals do not carry into
				// the next group.
				isIntensityZeroForAScan = false;
				aMZOfNextMaxIntensity = 0.0;
				aNextMinCS = 0;
				aTotalOfAllScansIntensity = 0.0;
				aListofRemainingMZLists = null;
				aListofRemainingIntensityLists = null;
				aProfilesCountWithNonZeroIntensities = 0;

			}
			// An empty map under intersection means no m/z was present in all selected profiles.
			if (aIsIntersection && (aMZTotalIntensityMap.size() == 0)) {
				aNoResultFoundForIntersection = true;
			}
			System.gc();
			aFinalMZList = new ArrayList();
			aFinalAverageItensityList = new ArrayList();
			aFinalAverageChargeStateList = new ArrayList();
			aFinalNoOfHitsList = new ArrayList();

			int aProfileNoSize = aSelectedProfileNoList.size();
			Integer aNoOfHitsInOne;
			Double aMZValue = 0.0;
			Integer aTempChargeState;
			int aSNo = 1;

			Iterator aMZIterator = aMZTotalIntensityMap.keySet().iterator();
			// This format shows at least one and at most four decimals. For example, 500 prints as
			// "500.0" and 500.123456 prints as "500.1235".
			DecimalFormat aProfileDecimalFormat = new DecimalFormat("0.0###");
			Vector aDataVector = new Vector();
			Vector aRowVector = null;
			// The keys come from a TreeMap, so rows are numbered in ascending m/z order. The loop
			// also accumulates the TIC as the sum of intensities and the BPI as the highest
			// intensity.
			while (aMZIterator.hasNext()) {
				aMZValue = (Double) aMZIterator.next();
				aFinalMZList.add(aMZValue);
				Double aIntensity = (Double) aMZTotalIntensityMap.get(aMZValue);
				if (aIntensity > aBPI) {
					aBPI = aIntensity;
				}
				aTIC += aIntensity;
				aFinalAverageItensityList.add(aIntensity);
				List aTempChargeStateList = new ArrayList();
				aTempChargeState = (Integer) aMZTotalChargeStateMap
						.get(aMZValue);
				// A charge below 1 is reported as 1.
				if (aTempChargeState >= 1) {
					aTempChargeStateList.add(aTempChargeState);
				} else {
					aTempChargeState = new Integer(1);
					aTempChargeStateList.add(aTempChargeState);
				}
				aFinalAverageChargeStateList.add(aTempChargeStateList);
				aNoOfHitsInOne = new Integer(0);
				aFinalNoOfHitsList.add(aNoOfHitsInOne);
				aRowVector = new Vector();
				aRowVector.add(new StringBuilder().append(aSNo++).toString());
				aRowVector.add(aProfileDecimalFormat.format(aMZValue));
				aRowVector
						.add(aProfileDecimalFormat.format((Double) aMZTotalIntensityMap
								.get(aMZValue)));
				aRowVector.add(new StringBuilder().append(aTempChargeState)
						.toString());
				aRowVector.add("0");
				aDataVector.add(aRowVector);

			}
			aMZTotalIntensityMap = null;
			System.gc();
			return aDataVector;

		}
    }

	/**
	 * Method for removing the peaks according to the compound detection range
	 * value
	 * 
	 * @param thePeakList
	 *            to which the compound detection range has been applied
	 * 
	 * @return Filtered PeakList
	 */
	private PeakList removePeaksWithCompoundDetectionRange(
			PeakList thePeakList, int theCompoundDetectionRange) {
		PeakList aFilteredAlignedPeakList = new LCMSPeakList(new StringBuilder()
				.append(thePeakList).toString(), thePeakList.getRawDataFiles());
		short aLocalMaxFound = 1;
		int aPeakID = 1;
		double aMaxHeight = 0d;
		// The first pass finds the highest peak over all rows. This peak is the reference for the
		// range test.
		for (PeakListRow aRow : thePeakList.getRows()) {
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			for (ChromatographicPeak aPeak : aRow.getPeaks()) {
				if (aPeak.getHeight() > aMaxHeight) {
					aMaxHeight = aPeak.getHeight();
				}
			}
		}
		for (PeakListRow aRow : thePeakList.getRows()) {
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			for (ChromatographicPeak aPeak : aRow.getPeaks()) {
				LCMSRawDataFile aDataFile = (LCMSRawDataFile) aPeak.getDataFile();
				// Keeps peaks that are within theCompoundDetectionRange orders of magnitude of the
				// highest peak. With a maximum of 1e6 and a range of 3, a height of 2000 gives
				// log10(500) ≈ 2.7 and is kept. A height of 1000 gives exactly 3 and is dropped. A
				// zero height gives infinity and is dropped.
				if (Math.log10(aMaxHeight / aPeak.getHeight()) < theCompoundDetectionRange) {

					aNewRow.addPeak(aDataFile, aPeak);

				}
			}
			// Rows that lose every peak are left out of the result.
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
	}

}
