package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.PeakListToProfileConverter;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds filtered peak lists from a parent aligned peak list, saves them with their data points
 * and adds them as profiles to the project tree.
 */
public class LCMSDataAnalysisManager implements Runnable {

	protected TopFrame itsTopFrame;
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;
	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	private List itsErrorProfileOrPeakList = new ArrayList();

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

}
