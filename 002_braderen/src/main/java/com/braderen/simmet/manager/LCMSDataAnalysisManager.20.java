package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AverageMSMSScanDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Runs LC-MS MS/MS scan averaging in two stages. Each stage runs on its own thread behind a
 * progress dialog: first collecting candidate peak lists, then averaging the ones chosen.
 */
public class LCMSDataAnalysisManager implements Runnable
{
    /* protected members and variables */
    protected TopFrame itsTopFrame;


    /* private members and variables */
    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;/* LC-MS Data Analysis parameter */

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
        private int PRECURSOR_MZ_INDEX = 1;
        private int PROFILE_NAME_INDEX = 2;
        private int SPECTRUM_ID_INDEX = 3;
        private int RETENTION_TIME_INDEX = 4;
        private int MS_LEVEL_INDEX = 5;
        private int CHARGE_STATE_INDEX = 6;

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
    }
}
