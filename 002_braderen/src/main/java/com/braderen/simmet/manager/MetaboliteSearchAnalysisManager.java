/*
 * Runs a metabolite search on a background thread while a progress dialog tracks it. Each
 * constructor stores the frame, server URL, search type and one kind of search parameters, and
 * builds a MetaboliteAnalysis for that kind. performSearch then starts the analysis, picks the
 * dialog label from the search type, and shows the dialog. After the dialog returns, it interrupts
 * the search on cancel, reports when a type 3 search found no usable m/z value, and otherwise sets
 * the status bar back to READY.
 */
package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.MetaboliteAnalysis;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.gui.MetaboliteDownLoadPrgDlg;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class is used to manage the Metabolite Search Analysis between Given Data and Simmet and DataBase.
 */

public class MetaboliteSearchAnalysisManager
{
    private String itsURLStr;
    private TopFrame itsTopFrame;
    private MSDataSearchParameters itsMSDataSearchParameters;
    private MSMSDataSearchParameters itsMSMSDataSearchParameters;
    private DataBaseSearchParameters itsDataBaseSearchParameters;
    private MetaboliteManager itsMetaboliteManager;
    private MetaboliteAnalysis itsMetaboliteAnalysis;
    private MetaboliteDownLoadPrgDlg itsProgressDlg;
    /**
     * Search type code passed to the analysis and read by performSearch: 1, 3, 5 and 6 get the
     * search label and 2 gets the database label.
     */
    private int itsSearchTypeValue;

    /**
     * MS data search: the m/z, charge and adduct lists and the file type go straight into the
     * analysis, while the MS/MS and database parameter fields stay null.
     */
    public MetaboliteSearchAnalysisManager(TopFrame theTopFrame, String theUrlStr, MSDataSearchParameters theMSDataSearchParameters,
                                           List theMBYZList, List theChargeList, MetaboliteManager theMetaboliteManager,
                                           int theSearchValue, List theCEFProfileAdductList, String theFileType)
    {
        itsTopFrame = theTopFrame;
        itsMetaboliteManager = theMetaboliteManager;
        itsURLStr = theUrlStr;
        itsMSDataSearchParameters = theMSDataSearchParameters;
        itsSearchTypeValue = theSearchValue;
        itsMetaboliteAnalysis = new MetaboliteAnalysis(itsTopFrame, itsURLStr, itsMSDataSearchParameters, theMBYZList, theChargeList, itsSearchTypeValue, theCEFProfileAdductList, theFileType);
    }

    /**
     * Database search: only the database parameters and the search type are passed on, so no peak
     * lists are taken.
     */
    public MetaboliteSearchAnalysisManager(TopFrame theTopFrame, String theUrlStr, DataBaseSearchParameters theDataBaseSearchParameters,
                                           MetaboliteManager theMetaboliteManager,int theSearchValue)
    {
        itsTopFrame = theTopFrame;
        itsMetaboliteManager = theMetaboliteManager;
        itsURLStr = theUrlStr;
        itsDataBaseSearchParameters = theDataBaseSearchParameters;
        itsSearchTypeValue = theSearchValue;
        itsMetaboliteAnalysis = new MetaboliteAnalysis(itsTopFrame, itsURLStr, itsDataBaseSearchParameters,itsSearchTypeValue);
    }

    /**
     * MS/MS search: takes m/z and intensity lists plus the parent peak list type instead of charge
     * and adduct lists.
     */
    public MetaboliteSearchAnalysisManager(TopFrame theTopFrame, String theUrlStr, MSMSDataSearchParameters theMSMSDataSearchParameters,
                                           List theMBYZList,List theIntensityList, MetaboliteManager theMetaboliteManager, int theSearchValue,
                                            String theParentPeakListType)
    {
        itsTopFrame = theTopFrame;
        itsMetaboliteManager = theMetaboliteManager;
        itsURLStr = theUrlStr;
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
        itsSearchTypeValue=theSearchValue;
        itsMetaboliteAnalysis = new MetaboliteAnalysis(itsTopFrame, itsURLStr, itsMSMSDataSearchParameters, theMBYZList,theIntensityList,itsSearchTypeValue, theParentPeakListType);
    }

    public void performSearch()
    {
        // The search runs off the calling thread so that the progress dialog can be shown while
        // searchData works.
        Thread aAnalysisThread = new Thread((new Runnable() {
              public void run()
                {
                    itsMetaboliteAnalysis.searchData();
                 }
              }
        ));
        // Priority 4 is one step below Thread.NORM_PRIORITY, which is 5.
        aAnalysisThread.setPriority(4);
        aAnalysisThread.start();

        itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("METABOLITE_SEARCH_BAR_MSG"));

        if (itsSearchTypeValue==1 || itsSearchTypeValue==5)
        {
            itsProgressDlg=new MetaboliteDownLoadPrgDlg(itsTopFrame,MenuBundle.getValue("METABOLITE_PRGBAR_SEARCH_LABEL"),itsMetaboliteAnalysis);
        }
        else if (itsSearchTypeValue==2)
        {
            itsProgressDlg=new MetaboliteDownLoadPrgDlg(itsTopFrame,MenuBundle.getValue("DATABASESEARCH_NODE"),itsMetaboliteAnalysis);
        }
        else if (itsSearchTypeValue==3||itsSearchTypeValue== 6)
        {
            itsProgressDlg=new MetaboliteDownLoadPrgDlg(itsTopFrame,MenuBundle.getValue("METABOLITE_PRGBAR_SEARCH_LABEL"),itsMetaboliteAnalysis);
        }
        // The option is read only once, after this call returns, so a cancel is acted on at that
        // point only.
        itsProgressDlg.showDownLoadPrgDlg();

        // option 2: the search was cancelled in the dialog
        if (itsProgressDlg.getOption()== 2)
        {
           // Interrupting only raises the thread's interrupt flag or wakes a blocking wait; the
           // search stops only if searchData reacts to that.
           aAnalysisThread.interrupt();
        }

        // For type 3, when the analysis found no m/z value valid for searching, the error is shown
        // and the method returns before the status bar is reset to READY.
        if (itsSearchTypeValue==3 && !itsMetaboliteAnalysis.getIsAnyMZValid())
        {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MZ_QUALIFIES_FOR_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        // This drops the local reference only; the thread itself runs until searchData returns.
        aAnalysisThread = null;
  }
}
