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

/**
 * Runs a peak-detection (type 1) or peak-alignment (type 2) analysis. Instances serve as the
 * Runnable for the worker thread started in the search thread group.
 */
public class LCMSDataAnalysisManager implements Runnable{

    protected TopFrame itsTopFrame;

    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
    
    private SMProgressBarDlg itsSMProgressBarDlg;

    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final String USER_DIR = System.getProperty("user.dir");

    private LCMSModule itsLCMSModule;

    private int itsPeakListMZIndex = 0;

    private int itsLCMSDataAnalysisType;

    private boolean isShowViewChromatogram;

    private boolean itsIsTreeLoadingRequiredAfterStop = false;

    private boolean itsAlignmentProcessStop = false;
    
    private boolean itsRansacAlignmentProcessSaving;

    private List itsErrorProfileOrPeakList = new ArrayList();

    private int itsResultLoadedProfileCount = 0;

    private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
    
    private List<List<Integer>> itsMSMSProfileNoList = null;
    
    private int itsMaxNodeValue = -1;
    
    private long itsTotalScanCount = 0;
    
    private long itsOffset = 0;
    
    private Process itsProcess;
    
    private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
    
    private FillGapInfo itsFillGapInfo;
    
    private Map itsMSMSProfileDetailMap = null;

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

}
