package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.PCADataAnalysis;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSMSDataSearchResults;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.MatrixUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * 
 * DifferentialAnalysisManager class controls the creation of PCA Profiles and PCA Profile
 * node in Project Tree.
 * 
 * This class also controls the creation of various profile and peaklist object.(e.g.
 * createProfileWithPeakList(), savePeakListForPCANormalizationResultData()). 
 */

public class DifferentialAnalysisManager implements Runnable {
	protected TopFrame itsTopFrame;
	
	/**
	 * DiffAnalysisPCAParameter class is the java bean class for handling input parameter for creating PCA Profile. 
	 */
	
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	
	/**
	 * 	SMProgressBarDlg class is used to control the work of progress bar.
	 *	Mainly used for the multithreading operation where a thread is called for
	 * 	the purpose of calculation of data and for displaying the status 
	 *	of that calculation.
	 */
	
	private SMProgressBarDlg itsSMProgressBarDlg;
	
	/**
	 * 	LCMSModule class variable object is used to call all method of LCMSModule class.
	 */
	
	private LCMSModule itsLCMSModule;
	
	/**
	 * 	DifferentialAnalysisModule class variable object is used to call all method of DifferentialAnalysisModule class.
	 */
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;

		
	/**
	 * 	Whether the PCA nodes of the Project Tree have to be loaded after the processing was stopped.
	 */
	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	
	/**
	 * 	It hold list of Profiles that is to processed and which has error
	 */
	private List itsErrorProfileOrPeakList = new ArrayList();
	
	private int itsResultLoadedProfileCount=0;
	
	public void showDiffAnalysisPCAPeakList(){
		try {
			
			itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"),MenuBundle.getValue("PROCESSING_LBL"));

			PCADataProcessingProgressBarClass aPCADataProcessingProgressBarClass = new PCADataProcessingProgressBarClass(itsSMProgressBarDlg);
			Thread aSearched = new Thread(aPCADataProcessingProgressBarClass);
			
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROCESSING_LBL"));
			
			aSearched.start();
			
			itsSMProgressBarDlg.showSMProgressBarDlg();
				
				// An option of 2 or 1 after the dialog returns stops the processing thread. The
				// tree is reloaded in a second dialog only when itsIsTreeLoadingRequiredAfterStop
				// is set.
				if(itsSMProgressBarDlg.getOption() == 2 ||itsSMProgressBarDlg.getOption() == 1){
					aSearched.stop();
					if(itsIsTreeLoadingRequiredAfterStop){
						SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"),MenuBundle.getValue("PROCESSING_LBL"));
						SMLodingPCADataProcessingProgressBarClass aSMLodingPCADataProcessingProgressBarClass = new SMLodingPCADataProcessingProgressBarClass(aSMProgressBarDlg);
						Thread aSearchedLoading =new Thread(aSMLodingPCADataProcessingProgressBarClass);
						aSearchedLoading.start();
						
						aSMProgressBarDlg.showSMProgressBarDlg();
						if(itsErrorProfileOrPeakList.size() > 0) {
							showErrorLog();
						}
					}
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
				
			// On the other paths the error log is shown here, but only when the tree-reload branch
			// has not shown it already.
			if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop) {
				showErrorLog();
			}
		} catch(Exception e) {
		}
	}

	private void showErrorLog() {
		
		
	}
	
	/**
	 * PCA Data Processing related class
	 *
	 */
	private class PCADataProcessingProgressBarClass implements Runnable{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg="";
		public PCADataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run() {
			execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			aErrorMsg = peakListPCADataProcessing(aSMProgressBarDlg);
			
			// Option 2 returns at once, so the dialog never gets the completion message or the
			// Close title.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// With the checkbox selected the dialog closes itself and the status returns to ready.
			// Otherwise the button is re-enabled so the user can close it.
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}
	
	/**
	 * PCA Tree loading related class
	 *
	 */
	private class SMLodingPCADataProcessingProgressBarClass implements Runnable{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg="";
		public SMLodingPCADataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run() {
			execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.disableStopOrCloseButton();		
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			ResultSet aRSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultSet();
			if (aRSet != null) {
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, -1);
			}
			
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} 
		}

	}
	
	/**
	 * This method is used for handling the PCADataAnalysis procedure. It creates a new
	 * thread to achieve the desired activity and starts a progress
	 * bar dialog to display the status of threaded operation.
	 * @param theSelectedTab
	 */
	public void updatePCADataAnalysisAndLoadResults(String theSelectedTab){
		List<Integer> aSelectedIndexList = TopFrame.ACTIVE_FRAME.getSelectedIndexListFromPCData(theSelectedTab);
		
		// The score tab needs at least two selected peak lists and the loading tab needs at least
		// one m/z. Any other tab name skips the check.
		if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB"))){
			if (aSelectedIndexList.size() < 2) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_TWO_PEAKLISTS_TO_UPDATE_PCA_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}else if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB"))){
			if (aSelectedIndexList.size() < 1) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MBYZ_TO_UPDATE_PCA_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));

		// The update runs with false for the parameter flag, on the parent profile number of the
		// active differential-analysis node.
		UpdatePCADataProcessingProgressBarClass aUpdatePCADataProcessingProgressBarClass = new UpdatePCADataProcessingProgressBarClass(itsSMProgressBarDlg, false, TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo());
		Thread aSearched = new Thread(aUpdatePCADataProcessingProgressBarClass);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROCESSING_LBL"));
		aSearched.start();
		
		itsSMProgressBarDlg.showSMProgressBarDlg();
	}
	
	/**
	 * Update PCA Data related class
	 *
	 */
	private class UpdatePCADataProcessingProgressBarClass implements Runnable{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg="";
		boolean isToUseParameters = false;
		int itsPCAProfileNo;
		public UpdatePCADataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg, boolean theToUseParameters, int thePCAProfileNo){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.isToUseParameters = theToUseParameters;
			this.itsPCAProfileNo = thePCAProfileNo;
		}
		
		public void run() {
			execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.disableStopOrCloseButton();		
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			aErrorMsg = updatePCADataAnalysis(aSMProgressBarDlg, isToUseParameters, itsPCAProfileNo);
			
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
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}
	
	/**
	 * This method is used to process the data for generating a PeakList object which can further be used along with Scoring 
	 * and Loading PCA Plots.
	 * 
	 * @param theSMProgressBarDlg
	 * @return an empty string
	 */
	private String peakListPCADataProcessing(SMProgressBarDlg theSMProgressBarDlg){
		boolean aIsProcessSuccessful = false;
		// Per-run state is reset here so flags, counts and errors from an earlier run do not carry
		// over into this one.
		itsIsTreeLoadingRequiredAfterStop =false;
		String aErrorMsg="";
		itsResultLoadedProfileCount = 0;
		itsErrorProfileOrPeakList = new ArrayList();
		try {
			PeakList aAlignedPeakList = null;
			itsDiffAnalysisParameter.getPeakListNoSampleNameMap();
			Set aKeySet = itsDiffAnalysisParameter.getBasePeakListNameNumberMap().keySet();
			List<String> aBasePeakNameList = new ArrayList(aKeySet);
			int aAlignedPeakListID = itsDiffAnalysisParameter.getSelectedPeaklistID();
			
			aAlignedPeakList = itsDiffAnalysisParameter.getNormalizedPeakList();
			
			// For normalization technique 100 the normalized peak list is dropped, so the aligned
			// peak list stored under the selected ID is loaded instead.
			if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique() == 100){
				aAlignedPeakList = null;	
			}
			if (aAlignedPeakList == null) {
				aAlignedPeakList = itsLCMSModule.getLCMSPeakListObjectForPCA(aAlignedPeakListID);
			} 
			
			// The LCMS profile that owns the aligned peak list supplies both the search results
			// and the alignment parameters.
			int aProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeakListID); 
			Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileID);
			LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileID, 16);
			// The gap-filling flag is copied from that profile's peak alignment parameters into
			// the PCA parameters.
			itsDiffAnalysisParameter.setIsRANSACWithGapFilling(aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling());
			
			int aSearchResultsDataVectorSize = -1;	
			int aPCANode = -1;
			// A null list shows the no-peak-list message. A list with zero rows skips every step
			// without a message.
			if (aAlignedPeakList != null) {
				if (aAlignedPeakList.getNumberOfRows() > 0) {
						try {
							//Saving Peak list 
							theSMProgressBarDlg.disableStopOrCloseButton();		
							theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
							prepareAndSetAdductMapPerAvgMZInSearchParam(aProfileID);
							// The row count is taken before the remapping below nulls the vector.
							aSearchResultsDataVectorSize = aDataVector.size();
							// The returned PCA node number is the key for every later save and for
							// the peak table update.
							aPCANode = savePCAProcessedData(aAlignedPeakList,aBasePeakNameList, "", aAlignedPeakListID);
							
							int aRelatedProfileNode = createProfileWithPeakList(aAlignedPeakList,aPCANode, aSearchResultsDataVectorSize, false, -1, aProfileID);
							// The module's map is copied into a LinkedHashMap, which keeps the
							// source order and is not affected by later changes inside the module.
							Map<Integer, Integer> aLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer, Integer>(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSChildProfileNoWithNewPCAChildProfileNoMap());
							if(!aLCMSChildProfileNoWithNewPCAChildProfileNoMap.isEmpty()){
								updateChildProfileNoList(aAlignedPeakList, aLCMSChildProfileNoWithNewPCAChildProfileNoMap);	
							}
							// The aligned peak list, with the child profile numbers updated above,
							// is written back under its original ID.
							itsLCMSModule.updatePeakListObj(aAlignedPeakListID, aAlignedPeakList);
							
							savePeakListForPCANormalizationResultData(aPCANode, getPCAPeakListNormalizationResultDataObject(aAlignedPeakList), false);
							itsDifferentialAnalysisModule.updatePCADataAnalysisPeakTableForProfileInformation(aPCANode, aRelatedProfileNode);
							
							// The MSMS copy and the row remapping run only when the LCMS profile
							// has search results.
							if(aDataVector.size() > 0){
								getDifferentialAnalysisModule().addLCMSDataAnalysisMSSearchResultsToPCA(aLCMSChildProfileNoWithNewPCAChildProfileNoMap, aPCANode, itsTopFrame.getMetaboliteManager().getMetaboliteModule());
								if(!aLCMSChildProfileNoWithNewPCAChildProfileNoMap.isEmpty())	{
									//Copy the MSMS search results of each LCMS child profile to its new PCA child profile
									Set aLCMSandPCAProfileSet = aLCMSChildProfileNoWithNewPCAChildProfileNoMap.entrySet();
									Iterator aIte =aLCMSandPCAProfileSet.iterator();
									while(aIte.hasNext()){
										Map.Entry aMapEntry = (Map.Entry)aIte.next();
										int aLCMSProfileNo = (Integer)aMapEntry.getKey();
										int aPCAProfileNo = (Integer)aMapEntry.getValue();
										List<MSMSDataSearchResults> aMSMSDataSearchResultsList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResults(aLCMSProfileNo);
										if(!aMSMSDataSearchResultsList.isEmpty()){
											itsTopFrame.getMetaboliteManager().getMetaboliteModule().addMSMSDataSearchResults(aPCAProfileNo, aMSMSDataSearchResultsList);
										}
									}
								}
								
								long aStartTime = System.currentTimeMillis();
								
									ArrayList<Integer> aLCMSChildProfileNoList = new ArrayList<Integer>();
									ArrayList<Integer> aNewPCAChildProfileNoList = new ArrayList<Integer>();
									//Point the search result rows of each LCMS child profile to its new PCA child profile
									for(Integer aLCMSProfileNo : aLCMSChildProfileNoWithNewPCAChildProfileNoMap.keySet()){
										Integer aNewPCAChildProfileNo  = aLCMSChildProfileNoWithNewPCAChildProfileNoMap.get(aLCMSProfileNo);
										for(int aRowIndex=0;aRowIndex<aDataVector.size();aRowIndex++){
											Vector aSingleRowVectorData = (Vector)aDataVector.get(aRowIndex);
											// Column 14 of each search-result row holds the LCMS
											// child profile number as text. A non-numeric value
											// makes parseInt throw, and the inner catch then ends
											// the save with the tree not reloaded.
											int aLCMSChildProfileNo = Integer.parseInt(aSingleRowVectorData.get(14).toString());
											if(aLCMSChildProfileNo == aLCMSProfileNo){
												// Each LCMS child profile is recorded once even when
												// many rows belong to it, so the two lists stay
												// index-aligned as profile pairs.
												if(!aLCMSChildProfileNoList.contains(aLCMSChildProfileNo)){
													aLCMSChildProfileNoList.add(aLCMSChildProfileNo);
													aNewPCAChildProfileNoList.add(aNewPCAChildProfileNo);
												}
												
												// Column 15 is read with Boolean's string rule, so
												// only "true" in any case selects MSMS. Any other
												// text counts as false.
												boolean isMSMSSelected = new Boolean(aSingleRowVectorData.get(15).toString());
												if(isMSMSSelected){
													int aMetaboliteNumber = new Integer(aSingleRowVectorData.get(13).toString());
													ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedIndexValueFromMSMSSearch(aNewPCAChildProfileNo, true, aMetaboliteNumber);
															// If the query returns several rows, the last
															// INDEX_VALUE read is the one left in column 18.
															while (aRs.next()) {
																int aIndexValue = aRs.getInt("INDEX_VALUE");
																aSingleRowVectorData.set(18, aIndexValue);
															}
												}
												// The row is repointed to the new PCA child profile
												// only after the MSMS lookup, which already uses the
												// new number.
												aSingleRowVectorData.set(14, aNewPCAChildProfileNo);
												aDataVector.set(aRowIndex, aSingleRowVectorData);
											}
										}
									}
									long aStopTime = System.currentTimeMillis();
									long aTimeTaken = aStopTime - aStartTime;
									aDataVector=null;
							}
							
							// When only normalization was requested, no PCA is computed, but the
							// tree is still reloaded below.
							boolean aOnlyNormalizationPerformed = itsDiffAnalysisParameter.isOnlyNormalizationPerformed();
							if(!aOnlyNormalizationPerformed){
								int aPCAID = aPCANode;
							PeakList aAlignedPCAPeakList = aAlignedPeakList;
							double[][] aResponse2DArray = prepareResponse2DArrayData(aAlignedPCAPeakList, itsDiffAnalysisParameter);
							// All-zero rows are removed first. If every row is zero the array is
							// empty and the PCA step is skipped.
							aResponse2DArray = MatrixUtil.removeZeroValuedRows(aResponse2DArray);
							
							if (aResponse2DArray.length != 0) {
								PCADataAnalysis aPCADataAnalysis = new PCADataAnalysis();
								// PCA runs on the transpose of the response matrix, and the
								// correlation loading pairs the scores with that same transposed
								// matrix.
								double[][] aStandardizedData2DArray = MatrixUtil.transposeMatrix(aResponse2DArray);
								aPCADataAnalysis.analysis(aStandardizedData2DArray, new ArrayList(), new ArrayList(), false);
								double aCorrelationLoadingData2DArray[][] = getCorrelationLoading2DArray(aPCADataAnalysis.getScoreData2DArray(), aStandardizedData2DArray);
								PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = new PCALoadingAndScoreResultsData(aPCADataAnalysis.getScoreData2DArray(), aPCADataAnalysis.getLoadingData2DArray(), aPCADataAnalysis.getHotellingTSquareData2DArray(), aPCADataAnalysis.getPercentOfeValueArray(), aPCADataAnalysis.getAxisOfEllipseArray(), aCorrelationLoadingData2DArray);
								this.setAvgMByZAndAvgRTArrayToResultObject(aAlignedPCAPeakList.getRows(), aPCALoadingAndScoreResultsData);
								savePCALoadingAndScoreResultData(aPCAID, aPCALoadingAndScoreResultsData, false);
								aAlignedPCAPeakList = null;
								aAlignedPeakList = null;
								aPCADataAnalysis = null;
								aResponse2DArray = null;
								aStandardizedData2DArray = null;
								aPCALoadingAndScoreResultsData = null;	
								aCorrelationLoadingData2DArray = null;
								// The large matrices and lists are released and a collection is
								// requested before the tree is loaded.
								System.gc();
							
							// The IS class replacement runs only for technique 101 with the
							// replace flag set, and only after the PCA results are saved.
							if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique() == 101){
									if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().isReplacePCASearchResultsWithISResults()){
										saveISClassTOPCASearchResults(aRelatedProfileNode);
									}
								 }
							 }
							}	
							// The tree is reloaded with the related profile node passed in, while
							// the stop path reloads it with -1.
							ResultSet aRSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultSet();
							if (aRSet != null) {
								itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, aRelatedProfileNode);
							}
							aRSet = null;
							aIsProcessSuccessful = true;
						} catch (Exception e) {
							e.printStackTrace();
						}

				} 
			} else {
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_PEAKLIST_GENERATED") + itsErrorProfileOrPeakList.toString(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			
		} catch (Exception e) {
			aIsProcessSuccessful = false;
			e.printStackTrace();
		}
		// This always returns an empty string, so aErrorMsg in the runnables stays empty. Failures
		// show only as stack traces.
		return "";
	}
	
	
}
