package com.braderen.simmet.manager;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.drawing.gui.ViewChromatogramDlg;
import com.braderen.simmet.gui.AddAdductInfoLCMSDataAnalysisDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Runs peak detection and picking or peak alignment behind a progress dialog, then handles a stop
 * or close and shows any collected errors.
 */
public class LCMSDataAnalysisManager implements Runnable{
	//Variable Declaration
	/**
	 * reference object for TopFrame
	 */
	protected TopFrame itsTopFrame;
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	private SMProgressBarDlg itsSMProgressBarDlg;

	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	/**
	 * Type 1 selects the peak detection and picking title. Any other value selects the alignment
	 * title.
	 */
	private int itsLCMSDataAnalysisType;
	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	private boolean itsAlignmentProcessStop = false;
	private boolean itsRansacAlignmentProcessSaving;
	/**
	 * Entries are read back as Strings. A non-empty list triggers the error log.
	 */
	private List itsErrorProfileOrPeakList = new ArrayList();

	private int itsResultLoadedProfileCount = 0;
	private long itsTotalScanCount = 0;
	private long itsOffset = 0;
	private Process itsProcess;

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
}
