package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DifferentialAnalysisManager implements Runnable {

	protected TopFrame itsTopFrame;
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	private SMProgressBarDlg itsSMProgressBarDlg;
	private LCMSModule itsLCMSModule;
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;
	private List itsErrorProfileOrPeakList = new ArrayList();
	private FillGapInfo itsFillGapInfo;
	private Map itsMSMSProfileDetailMap = null;

	/*
	 * This class contains implementation for filling the gaps, given that the
	 * similar m/z present in the raw data will be used for filling the missing
	 * intensity values
	 */
	@SuppressWarnings("unused")
	private class FillMissingGapOnPeakListPrgBarClass implements Runnable {

		private SMProgressBarDlg itsSMProgressBarDlg;
		private DifferentialAnalysisTreeNode itsDifferentialAnalysisTreeNode;
		private int itsSelectedProfileNo;

		/*
		 * public constructor for FillMissingGapOnPeakListPrgBarClass
		 */
		public FillMissingGapOnPeakListPrgBarClass(
				SMProgressBarDlg theSMProgressBarDlg,
				DifferentialAnalysisTreeNode theSelectedProfile) {
			this.itsSMProgressBarDlg = theSMProgressBarDlg;
			this.itsDifferentialAnalysisTreeNode = theSelectedProfile;
			this.itsSelectedProfileNo = theSelectedProfile
					.getDifferentialAnalysisNodeNumber();
		}

		/*
		 * This method is called by the interface class Runnable, this is
		 * required as the class is multithreaded, invokes the update method for
		 * filling missing intensity values
		 */
		public void run() {

			this.update();
			// Once update returns, whether it succeeded or not, the bar switches to finite and
			// shows Completed. The dialog closes by itself only when its check box is selected.
			this.itsSMProgressBarDlg.setProgressBarFinite();
			this.itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")); // $NON-NLS-1$
			this.itsSMProgressBarDlg.setButtonTitle(MenuBundle
					.getValue("CLOSE")); // $NON-NLS-1$
			if (this.itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				this.itsSMProgressBarDlg.dispose();
			} // End if
		}// End run()

		/**
		 * This method fills missingIntensity values by using similar peaks
		 * present in the raw data
		 */
		@SuppressWarnings("deprecation")
		private void update() {

			try {
				PeakList aAlignedPeakList = null;
				ChromatographicPeak peak = null;
				// The map is rebuilt on every run, so child details from an earlier run do not
				// carry over.
				itsMSMSProfileDetailMap = new HashMap();

				List aMSMSChildList = null;

				// Get the PCA profile no
				int aPCAProfileNo = itsDifferentialAnalysisTreeNode
						.getParentProfileNo();
				// Get all parameters and peak list related to the profile
				int aPCAID = itsDifferentialAnalysisModule
						.getPCAIdForProfileID(aPCAProfileNo);

				int aAlignedPeaklsitID = itsTopFrame
						.getDifferentialAnalysisManager()
						.getDifferentialAnalysisModule()
						.getAligendPeakListIdForPCAID(aPCAID);

				int aAlignedPeakListProfileID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getCorrespondingProfileIDForPeakList(
								aAlignedPeaklsitID);

				// Get the Aligned peak list
				try {
					aAlignedPeakList = Utility.readPeakListObjectFromFile(
							aAlignedPeaklsitID,
							Integer.toString(aAlignedPeakListProfileID));
				} catch (IOException theEx) {
					theEx.printStackTrace();
				}

				if (aAlignedPeakList != null) {
					// Read the MS/MS child profile details of the aligned peak
					// list & collect them in a map for the PCA profile
					for (int i = 0; i < aAlignedPeakList.getNumberOfRows(); i++) {
						PeakListRow aPeakListRow = aAlignedPeakList.getRow(i);

						for (int j = 0; j < aAlignedPeakList.getRawDataFiles().length; j++) {
							peak = aPeakListRow.getPeak(aAlignedPeakList
									.getRawDataFiles()[j]);
							if (peak != null) {
								if (peak.getMatchedMSMSDataFileCount() > 0) {
									aMSMSChildList = peak.getChildProfileNoList();
									for (int k = 0; k < aMSMSChildList.size(); k++) {
										// -1 and true leave the row index list of the read details
										// untouched.
										List aProfileDetailList = getProfileDetailSacnDetailList(
												(Integer) aMSMSChildList.get(k),
												aPCAProfileNo + "",
												-1, true);
										// The map is keyed by child profile number. A child shared
										// by several peaks is read again and its entry is
										// replaced.
										itsMSMSProfileDetailMap.put(
												(Integer) aMSMSChildList.get(k),
												aProfileDetailList);
									}
								}
							}
						}// end j for loop
					}// end i for loop
				} // end aAlignedPeakList != null

				// Get the data points file number
				int aDataPointFile = itsDifferentialAnalysisModule
						.getDataPointPeakListForProfileID(aPCAID);
				itsDiffAnalysisParameter = itsDifferentialAnalysisModule
						.getDiffAnalysisDataSearchParam(
								aPCAProfileNo,
								17);
				itsDiffAnalysisParameter
						.setNormalizationAlgorithmParameter(new NormalizationAlgorithmParameter());

				// Gap filling runs with RANSAC gap filling switched on and with the previous m/z
				// index and CID profile selections cleared.
				itsDiffAnalysisParameter.setIsRANSACWithGapFilling(true);
				itsDiffAnalysisParameter.getPCAPeakListMByZIndexSet().clear();
				itsDiffAnalysisParameter.getSelectedPCDataCIDProfileNoSet()
						.clear();
				// Get the m/z tolerance
				MZTolerance aMzTolerance = new MZTolerance(
						itsFillGapInfo.getMzTolerance(), 0.1);

				// Create a peak list by filling the missing values
				aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager()
						.getGapFillingPeakList(aAlignedPeakList, aMzTolerance,
								aDataPointFile, true, null);

				// Prepare the final peak list
				aAlignedPeakList = getPeakList(aAlignedPeakList);

				int aPCANode = -1;

				if (aAlignedPeakList != null) {
					// Add the new profile node in the proper place in the
					// project tree
					if (aAlignedPeakList.getNumberOfRows() > 0) {
						try {
							// Stop and Close are disabled before the old node is deleted, so the
							// dialog cannot be closed part way through the save.
							this.itsSMProgressBarDlg.disableStopOrCloseButton();
							this.itsSMProgressBarDlg
									.setMessage(MSGBundle
											.getValue("SAVING_PEAKLIST")); // $NON-NLS-1$

							// delete the old profile with contains the peak
							// list
							itsTopFrame.getProfileManager()
									.deletePCANodeDetails(0,
											this.itsDifferentialAnalysisTreeNode,
											true);

							// The max data point file number is read before the new profile is
							// saved, and that earlier value is what gets stored as the data point
							// file ID.
							int aMaxDataPointFileNo = itsTopFrame
									.getLCMSDataAnalysisManager()
									.getMaxDataPointFileNo();

							// Save the peak list for the new profile
							int aRelatedProfileNode = createProfileWithPeakList(
									aAlignedPeakList, aPCAID, 0, true, aPCAProfileNo,
									0);
							// Update the data point file ID
							
							itsDifferentialAnalysisModule
									.updateDataPointFileID(aPCAID,
											aMaxDataPointFileNo);

							itsDifferentialAnalysisModule
									.updatePCADataAnalysisPeakTableForProfileInformation(
											aPCANode, aRelatedProfileNode);

							// For showing processing data in the PCA Data
							// Analysis project tree plot
							UpdatePCADataProcessingProgressBarClass aUpdatePCADataProcessingProgressBarClass = new UpdatePCADataProcessingProgressBarClass(
									this.itsSMProgressBarDlg, true, aPCAProfileNo);
							// The PCA processing display runs on its own thread while this thread
							// reloads the project tree.
							Thread aSearched = new Thread(
									aUpdatePCADataProcessingProgressBarClass);

							itsTopFrame.getStatusBar().setStatusBarLbl(
									MenuBundle.getValue("PROCESSING_LBL")); // $NON-NLS-1$

							aSearched.start();
							ResultSet aRSet = ((MSProfileModule) itsTopFrame
									.getProfileManager().getProfileModule())
									.getPCADataAnalysisTreeNodeResultSet();
							// Reload the project panel
							if (aRSet != null) {
								itsTopFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.loadPCADataAnalysisNodes(aRSet,
												aPCAProfileNo);
							}
							// set the result set to null
							aRSet = null;

						} catch (Exception e) {
							e.printStackTrace();
						}
					} // end if

				} else {

					// The message lists the profiles or peak lists collected in
					// itsErrorProfileOrPeakList.
					JOptionPane
							.showMessageDialog(
									itsTopFrame,
									MSGBundle.getValue("NO_PEAKLIST_GENERATED") //$NON-NLS-1$
											+ itsErrorProfileOrPeakList
													.toString(),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
				} // end else

			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		/**
		 * Prepares the final peak list: sets the default isotope level and
		 * charge of the peaks, the highlight colour of the rows and their CID
		 * values
		 */
		private PeakList getPeakList(PeakList theAlignedPeakList) {

			PeakList deisotopedPeakList;
			deisotopedPeakList = new LCMSPeakList(
					theAlignedPeakList + " " + "deisotoped",
					theAlignedPeakList.getRawDataFiles());
			int isHighlightColor = 1;
			PeakListRow[] sortedPeaks = theAlignedPeakList.getRows();
			// Sort the peaks according to the RT
			Arrays.sort(sortedPeaks,
					new PeakListRowSorter(SortingProperty.RT,
							SortingDirection.Ascending));
			int totalPeaks = sortedPeaks.length;
			int aPeakId = 1;
			int aIndex = 0;
			PeakListRow aBasePeak = null;

			for (PeakListRow peak : sortedPeaks) {

				aIndex++;

				if (peak != null) {
					int aPeakCount = 0; // Reset the peak count
					PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
					// The new row is immediately replaced by the input row, so the returned list
					// holds the same row objects as the aligned list. Isotope, charge, highlight
					// and CID changes below are therefore visible through both lists. aPeakId
					// still advances once per non-null row.
					newRow = peak;

					for (int rawFileIndex = 0; rawFileIndex < theAlignedPeakList
							.getRawDataFiles().length; rawFileIndex++) {
						ChromatographicPeak aPeak = newRow
								.getPeak(theAlignedPeakList.getRawDataFiles()[rawFileIndex]);
						if (aPeak != null) {
							aPeakCount++;
							// Only peaks with no isotope level get the M+0 and charge 1 defaults,
							// so levels already assigned are kept.
							if (aPeak.getIsotopeLevel() == null) {
								aPeak.setIsotopeLevel("M+0");
								aPeak.setCharge(1);
							}
						}
					}

					// Highlight rule: 1 if every raw file has a peak, 3 if only one file has a
					// peak and there are more than two files, otherwise 2. With 4 files, 1 peak
					// gives 3 and 3 peaks give 2. With 2 files, 1 peak gives 2.
					if (aPeakCount == theAlignedPeakList.getRawDataFiles().length) {
						isHighlightColor = 1; // Found in all profiles
					} else if (aPeakCount == 1
							&& theAlignedPeakList.getRawDataFiles().length > 2) {
						// Found in only one of more than two profiles
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}

					newRow.setHightlightColor(isHighlightColor);
					deisotopedPeakList.addRow(newRow);
				}
			}

			// The aligned list's rows are sorted by RT again, and each gets a CID equal to its RT
			// position plus one. For example, rows at RT 2.1, 5.0 and 7.4 get CIDs 1, 2 and 3.
			// Because the rows are shared, the returned list carries these CIDs too.
			sortedPeaks = theAlignedPeakList.getRows();
			Arrays.sort(sortedPeaks,
					new PeakListRowSorter(SortingProperty.RT,
							SortingDirection.Ascending));
			totalPeaks = sortedPeaks.length;
			int aGroup = 0;
			aBasePeak = sortedPeaks[0];
			int aStartPoint = 0, aEndPoint = 0;

			// Number the rows and their peaks with CID values in RT order
			for (int ind = 0; ind < totalPeaks; ind++) {
				PeakListRow aPeakListRow = sortedPeaks[ind];
				if (aPeakListRow != null) {

					for (int i = 0; i < theAlignedPeakList.getRawDataFiles().length; i++) {
						ChromatographicPeak peak = aPeakListRow
								.getPeak(theAlignedPeakList.getRawDataFiles()[i]);
						if (peak != null) {
							// Every peak in a row gets the same CID as its row.
							peak.setCIDValue(ind + 1);
						}
					}
					aPeakListRow.setCIDValue(ind + 1);
				}
			}

			// The highest CID equals the input row count when no row is null.
			deisotopedPeakList.setMaxCIDNumber(theAlignedPeakList
					.getNumberOfRows());
			return deisotopedPeakList;
		}// End of function

	}// End inner class

	/*
	 * This method fetches the profile detail sacn details
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,
			String aPeakListFolderName, int theParentRowIndex,
			boolean isForGapFillingProcess) {

		ProfileScanDetails aProfileScanDetails = null;
		ProfileDetails aProfileDetails = null;

		// Returns an empty list when either object cannot be read. Otherwise it returns the
		// profile details followed by the bytes to read, in that order.
		List aProfileDetailSacnDetailList = new ArrayList();

		try {

			// Read the peak list details from file
			aProfileScanDetails = Utility.getPCAProfileScanDetailsObj(
					theProfileNo, aPeakListFolderName + ""); // $NON-NLS-1$

			aProfileDetails = Utility.readPCAProfileDetails(theProfileNo,
					aPeakListFolderName + ""); // $NON-NLS-1$

			if (aProfileDetails != null && aProfileScanDetails != null) {

				// Create array list for holding rowIndex again..so that list of
				// parent indexes is there in peak list
				List aParentRowIndex = new ArrayList();
				// Outside gap filling, every m/z entry is tagged with the parent row index. For
				// example, 3 m/z values with index 5 give [5, 5, 5].
				if (!isForGapFillingProcess) {

					for (int i = 0; i < aProfileDetails.getMByZList().size(); i++) {
						aParentRowIndex.add(theParentRowIndex);
					}

					aProfileDetails.setRowIndexList(aParentRowIndex);
				}

				aProfileDetailSacnDetailList.add(aProfileDetails);
				aProfileDetailSacnDetailList.add(aProfileScanDetails
						.getProfileDetailsBytesToRead());

			}
			aProfileScanDetails = null;
			aProfileDetails = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aProfileDetailSacnDetailList;
	}

	/*
	 * Replaces the child profile numbers of every peak by the mapped new PCA
	 * child profile numbers, dropping those without a mapping
	 */
	private void updateChildProfileNoList(PeakList thePeakList,
			Map<Integer, Integer> aLCMSChildProfileNoWithNewPCAChildProfileNoMap) {

		// Child numbers keep their order, and numbers with no mapping are dropped. For example,
		// [10, 11, 12] with {10->40, 12->42} becomes [40, 42]. Peaks with a null or empty child
		// list are left as they are.
		for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
			PeakListRow aPeakListRow = thePeakList.getRow(i);
			for (ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
				if (aPeak != null) {
					List aChildProfileList = aPeak.getChildProfileNoList();
					List aUpdatedChildProfileList = new ArrayList();
					if (aChildProfileList != null && aChildProfileList.size() > 0) {
						for (int j = 0; j < aChildProfileList.size(); j++) {
							if (aLCMSChildProfileNoWithNewPCAChildProfileNoMap
									.containsKey(aChildProfileList.get(j))) {
								aUpdatedChildProfileList
										.add(aLCMSChildProfileNoWithNewPCAChildProfileNoMap
												.get(aChildProfileList.get(j)));
							}
						}
						aPeak.setChildProfileNoList(aUpdatedChildProfileList);
					}
				}
			}
		}
	}

	/**
	 * This method loads LCMS and PCA Analysis params for theAlignedPeakListId
	 */
	@SuppressWarnings("unused")
	public LCMSDataAnalysisParameter updateLCMSandPCAParamForCorrespondingAlignedPeakListId(
			int theAlignedPeakListId) {

		// Besides returning the parameter, this replaces itsDiffAnalysisParameter with the PCA
		// parameter held inside it.
		int aProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
	  			
	  			.getCorrespondingProfileIDForPeakList(theAlignedPeakListId);
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
		 			
		 			.getLCMSDataAnalysisParameter(aProfileID,
		 					16);
		itsDiffAnalysisParameter = aLCMSDataAnalysisParameter
		 					.getLCMSAnalysisPeakAlignmentParameter()
		 					.getDifferentialAnalysisPCAParameter();
		return aLCMSDataAnalysisParameter;
	}

	/*
	 * For performing Data transformation.
	 */
	public void performDataTransformation() {
		 // false marks this as a data transformation rather than a PCA update.
		 updatePCAAndNormalization(false);
	}

	/*
	 * This method is used to add the PCA SearchParameter to the selected
	 * profile for updating the values
	 * 
	 * @param theSelProfileNo -> profile no of true PCA node
	 */
	public void addPCAProfileSearchParam(int theSelProfileNo,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {

		int aAlignedPeakListID = itsDifferentialAnalysisModule
				.getAlignedPeakListIDForPCAProfileID(theSelProfileNo);
		int aAlignedPeakListProfileID = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getCorrespondingProfileIDForPeakList(aAlignedPeakListID);
		// The parameter is loaded from the aligned peak list's profile but written to the folder
		// of theSelProfileNo, so the aligned profile's own file is not changed.
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSDataAnalysisParameter(aAlignedPeakListProfileID,
						16);
		aLCMSDataAnalysisParameter
				.getLCMSAnalysisPeakAlignmentParameter()
				.setDifferentialAnalysisPCAParameter(
						theDifferentialAnalysisPCAParameter);
		// Write the LCMS Data analysis param dto the PCA's profile folder
		Utility.writeLCMSParamFile(aLCMSDataAnalysisParameter, theSelProfileNo
				+ "");
	}

	/**
	 * This method prepares the aligned peak list for updating PCA data by
	 * clearing the empty peaks normalized response map of every row and the
	 * normalization result info of every peak
	 */
	public PeakList getPeakListForUpdatePCA(PeakList thePeakList) {

		// The list is cleared in place and the same object is returned, so the caller's list loses
		// its empty-peak responses and normalization results. This lets them be recomputed on the
		// normalized or autoscaled data.
		int aRowIndex = 0;
		while (aRowIndex < thePeakList.getNumberOfRows()) {
			// get each row from aligned peak list
			PeakListRow aPeakListRow = thePeakList.getRow(aRowIndex);
			// Clearing data map to find peak response again & again on
			// normalized or autoscaled peak list
			aPeakListRow.getEmptyPeaksNormalizedResponseMap().clear();

			int aPeakIndex = 0;
			while (aPeakIndex < thePeakList.getRawDataFiles().length) {
				// Get each peak from peaklist row
				ChromatographicPeak aPeak = aPeakListRow.getPeak(thePeakList
						.getRawDataFile(aPeakIndex));
				if (aPeak != null) {
					// Clear the previous normalization result
					if (aPeak.getNormalizationResultInfo() != null) {
						aPeak.setNormalizationResultInfo(null);
					}
				} // aPeak Null Condition
				aPeakIndex++;
			} // end of while loop for each peak in a peak list row
			aRowIndex++;
		} // end of while loop for each peak list row in a peak list

		return thePeakList;
	}

	/**
	 * This method updates the PCA with new normalization method applied
	 * previously.
	 */

	public void updatePCAAndNormalization(boolean isUpdatePCA) {
		// Show the normalization dlg
		boolean isNormalizationDone = showNormalizationAlgorithmDlg(true);

		// Nothing is saved or run when the normalization dialog is not completed.
		if (!isNormalizationDone) {
			return;
		}

		// Get the normalized peak list
		PeakList aAlignedPCAPeakList = itsDiffAnalysisParameter
				.getNormalizedPeakList();

		// The selected tree node must be a DifferentialAnalysisTreeNode, or the cast throws.
		int aPCAProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame
				.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
				.getParentProfileNo();

		// The nonredundant peak list is saved only when more than normalization was performed.
		if (!itsDiffAnalysisParameter.isOnlyNormalizationPerformed()) {

			// Save the nonredundant updated peak list and LCMSparam file in
			// database and file
			saveSelectedNonRedundantPeaklistToParameter(aAlignedPCAPeakList,
					itsDiffAnalysisParameter, false);

		}
		addPCAProfileSearchParam(aPCAProfileNo, itsDiffAnalysisParameter);

		int aPCAID = itsDifferentialAnalysisModule
				.getPCAIdForProfileID(aPCAProfileNo);

		itsSMProgressBarDlg = new SMProgressBarDlg(
				itsTopFrame,
				MenuBundle.getValue("UPDATING_PCA"), MSGBundle.getValue("PROCESSING_PROFILES")); // $NON-NLS-1$

		// processing PCA And Normalization thread in background
		UpdatePCAAndNormalizationThread aUpdatePCAAndNormalizationThread = new UpdatePCAAndNormalizationThread(
				itsSMProgressBarDlg, aAlignedPCAPeakList, aPCAID);
		Thread aProcessThread = new Thread(aUpdatePCAAndNormalizationThread);
		// invokeLater runs this Runnable's run on the Swing event dispatch thread, not on a new
		// thread.
		SwingUtilities.invokeLater(aProcessThread);

		itsSMProgressBarDlg.disableStopOrCloseButton();
		itsSMProgressBarDlg.showSMProgressBarDlg();

		int aAlignedPeaklsitID = itsTopFrame
				.getDifferentialAnalysisManager()
				.getDifferentialAnalysisModule()
				.getAligendPeakListIdForPCAID(aPCAID);

		// Set the normalized peak list to the Aligned peak list & update it in
		// aligned peaklist profiles file
		// Update the peaklsit obj to DB
		itsLCMSModule.updatePeakListObj(aAlignedPeaklsitID, aAlignedPCAPeakList);
		savePeakListForPCANormalizationResultData(aPCAID,
				getPCAPeakListNormalizationResultDataObject(aAlignedPCAPeakList),
				isUpdatePCA);

		// Updat the table model
		itsSMProgressBarDlg.setMessage(MenuBundle
				.getValue("UPDATE_NORMALIZED_TABLE_DATA")); // $NON-NLS-1$
		// Update the Normalized data table model in background
		UpdateNormalizedDataTableModel aUpdateNormalizedDataTableModel = new UpdateNormalizedDataTableModel(
				itsSMProgressBarDlg, aAlignedPCAPeakList, isUpdatePCA);
		Thread aSecondProcessThread = new Thread(
				aUpdateNormalizedDataTableModel);
		// The table model update runs on a separate thread while the progress dialog is shown
		// again.
		aSecondProcessThread.start();

		// Disable the prg bar
		itsSMProgressBarDlg.disableStopOrCloseButton();
		itsSMProgressBarDlg.showSMProgressBarDlg();
	}// End methods

}
