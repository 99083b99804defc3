package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.gui.GapFillingDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Differential-analysis helpers: response averages over chosen peak lists, metabolites unique to
 * one peak list, PCA row and peak list selection, and gap filling run on a worker thread.
 */
public class DifferentialAnalysisManager implements Runnable {

	protected TopFrame itsTopFrame;
	private SMProgressBarDlg itsSMProgressBarDlg;
	private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
	private FillGapInfo itsFillGapInfo;

	/**
	 * Averages the normalized response of the row's peaks whose data file name
	 * is in the given list.
	 * 
	 * @param thePeakListRow
	 * @param thePeakListNamesList
	 */
	private Double getAverageNormalizeResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {
		double aAverageNormalizeResponse = 0d;
		double aTotalNormalizedResponse = 0d;
		int aCounter = 0;

		for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
			final String aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();

			System.out.println("aDataFileName : " + aDataFileName);
			if (thePeakListNamesList.contains(aDataFileName)) {
				ChromatographicPeak aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
				// A missing peak is skipped, not counted as zero, so it does not pull the average
				// down.
				if (aPeak == null)
					continue;
				aTotalNormalizedResponse = aTotalNormalizedResponse + aPeak.getNormalizationResultInfo().getNormalizedResponse();
				aCounter++;
				System.out.println("aTotalNormalizedResponse : " + aTotalNormalizedResponse + "-----------aCounter : " + aCounter);
			}
			// Recomputed on every pass, so the last pass decides. With no raw data files the
			// result stays 0; with files but no counted peak, 0.0 / 0 gives NaN.
			aAverageNormalizeResponse = aTotalNormalizedResponse / aCounter;
		}
		System.out.println("aAverageNormalizeResponse : " + aAverageNormalizeResponse);
		return aAverageNormalizeResponse;
	}

	/**
	 * Averages the observed response of the row's peaks whose data file name
	 * is in the given list.
	 * 
	 * @param thePeakListRow
	 * @param thePeakListNamesList
	 */
	private Double getAverageResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {
		double aAverageResponse = 0d;
		double aTotalResponse = 0d;
		int aCounter = 0;

		for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
			final String aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();

			System.out.println("aDataFileName : " + aDataFileName);
			if (thePeakListNamesList.contains(aDataFileName)) {
				System.out.println("Yes Contains ========================");
				ChromatographicPeak aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
				if (aPeak == null)
					continue;
				aTotalResponse = aTotalResponse + aPeak.getNormalizationResultInfo().getObservedResponse();
				aCounter++;
				System.out.println("aTotalResponse : " + aTotalResponse + "-----------aCounter : " + aCounter);
			}
			// Same rule as the normalized average: no files gives 0, and no counted peak gives
			// NaN.
			aAverageResponse = aTotalResponse / aCounter;
		}
		System.out.println("aAverageResponse : " + aAverageResponse);
		return aAverageResponse;
	}

	/**
	 * Builds, per peak list file name (row column 17), the list of metabolite
	 * IDs (row column 12) that occur in no other peak list.
	 * 
	 * @param theDataVector
	 * @return
	 */
	private Map getUniqueMetabolitesListPerPeaklistMap(Vector theDataVector) {
		// First pass collects every ID per file, duplicates included; LinkedHashMap keeps files in
		// first-seen order.
		Map aAllMetabolitesListPerPeaklistMap = new LinkedHashMap();
		Map aUniqueMetabolitesListPerPeaklistMap = new LinkedHashMap();
		try {

			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(17).toString();
				String aMetaboliteID = aRowVector.get(12).toString();
				List aMetaboliteIDList = null;
				if (aAllMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
					aMetaboliteIDList = (List) aAllMetabolitesListPerPeaklistMap.get(aPeakListFileName);
					aMetaboliteIDList.add(aMetaboliteID);
				} else {
					aMetaboliteIDList = new ArrayList();
					aMetaboliteIDList.add(aMetaboliteID);
					aAllMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
				}
			}

			Iterator aIterator = aAllMetabolitesListPerPeaklistMap.keySet().iterator();
			while (aIterator.hasNext()) {
				String aFileName = (String) aIterator.next().toString();
				List list = (List) aAllMetabolitesListPerPeaklistMap.get(aFileName);

			}

			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(17).toString();
				String aMetaboliteID = aRowVector.get(12).toString();

				// A file gets an entry only once it has a unique ID, so files with no unique IDs
				// are absent from the result. An ID repeated within one file is added once per
				// row.
				if (aUniqueMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
					boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						List aMetaboliteIDList = (List) aUniqueMetabolitesListPerPeaklistMap.get(aPeakListFileName);
						aMetaboliteIDList.add(aMetaboliteID);
					}
				} else {
					List aMetaboliteIDList;
					boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						aMetaboliteIDList = new ArrayList();
						aMetaboliteIDList.add(aMetaboliteID);
						aUniqueMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
					}

				}
			}

			Iterator aSecondIterator = aUniqueMetabolitesListPerPeaklistMap.keySet().iterator();
			while (aSecondIterator.hasNext()) {
				String aFileName = (String) aSecondIterator.next().toString();
				List list = (List) aUniqueMetabolitesListPerPeaklistMap.get(aFileName);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aUniqueMetabolitesListPerPeaklistMap;
	}

	/**
	 * Tells whether the metabolite ID is absent from the lists of all other
	 * peak lists.
	 * 
	 * @param thePeaklistName
	 * @param theMetaboliteID
	 * @param theAllMetabolitesListPerPeaklistMap
	 * @return
	 */
	private boolean isUniqueMetaboliteIDForPeaklist(String thePeaklistName, String theMetaboliteID, Map theAllMetabolitesListPerPeaklistMap) {
		boolean isUnique = true;

		try {
			Iterator aIterator = theAllMetabolitesListPerPeaklistMap.keySet().iterator();

			while (aIterator.hasNext()) {
				String aFileName = (String) aIterator.next().toString();
				// The file's own list is skipped so an ID repeated within one file still counts as
				// unique.
				if (aFileName.equals(thePeaklistName))
					continue;
				else if (theAllMetabolitesListPerPeaklistMap.containsKey(aFileName)) {
					List aMetIDList = (List) theAllMetabolitesListPerPeaklistMap.get(aFileName);
					if (aMetIDList != null) {
						if (aMetIDList.contains(theMetaboliteID)) {
							isUnique = false;
							break;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isUnique;
	}

	/**
	 * This method is used to save selected non-redundant peaklist from
	 * differential analysis tree to PCA parameter object
	 * 
	 * @param theAlignedPeaklist
	 */
	public void saveSelectedNonRedundantPeaklistToParameter(PeakList theAlignedPeaklist,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, boolean isPCAUpdateAction) {

		LCMSRawDataFile[] aRawDataFileArray = theAlignedPeaklist.getRawDataFiles();

		// On update, the stored index list is turned back into file names before redundant names
		// are removed.
		if (isPCAUpdateAction) {
			List<String> aSelectedPeaklistNamesOnUpdateList = new ArrayList<String>();

			for (int i = 0; i < aRawDataFileArray.length; i++) {
				if (theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList().contains(i)) {
					aSelectedPeaklistNamesOnUpdateList.add(aRawDataFileArray[i].getName());
				}
			}

			theDifferentialAnalysisPCAParameter.setSelectedPeaklistFileNameList(aSelectedPeaklistNamesOnUpdateList);

		}

		List<String> aSelectedPeaklistNameList = theDifferentialAnalysisPCAParameter.getSelectedPeaklistFileNameList();
		List<String> aRedundantPeaklistNameList = theDifferentialAnalysisPCAParameter.getRedundantPeaklistNameList();

		// removes redundant peaklist names from selected peak list name list
		aSelectedPeaklistNameList.removeAll(aRedundantPeaklistNameList);

		List<Integer> aSelectAllPeaklistIndexList = new ArrayList<Integer>();
		List<Integer> aSelectedNonRedundantPeakListIndexList = new ArrayList<Integer>();

		for (int i = 0; i < aRawDataFileArray.length; i++) {

			if (theDifferentialAnalysisPCAParameter.getSelectedPeaklistFileNameList().contains(aRawDataFileArray[i].getName())) {
				if (aSelectedPeaklistNameList.contains(aRawDataFileArray[i].getName())) {
					aSelectedNonRedundantPeakListIndexList.add(i);
				}

				aSelectAllPeaklistIndexList.add(i);
			}
		}

		theDifferentialAnalysisPCAParameter.setSelectedPeaklistIndexList(aSelectedNonRedundantPeakListIndexList);

		// What remains are the indexes selected by name but dropped as redundant.
		aSelectAllPeaklistIndexList.removeAll(aSelectedNonRedundantPeakListIndexList);

		PeakListRow[] aPeakListRows = theAlignedPeaklist.getRows();

		int aSelectedPeaklistCount = aSelectedNonRedundantPeakListIndexList.size();
		int aTotalRawDataFileCount = theAlignedPeaklist.getRawDataFiles().length;
		// Example: 10 raw data files with 4 selected non-redundant gives 6.
		int aNotSelctedPeaklistCount = aTotalRawDataFileCount - aSelectedPeaklistCount;

		List<Integer> aSelctedMBYZIndexList = new ArrayList<Integer>();
		if (!isPCAUpdateAction) {
			boolean isNormalizationPerformed = false;

			// Any of normalization, centering/scaling or transformation switches the test to
			// normalized responses.
			if (theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter() != null
					&& (theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isNormalization()
							|| theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isCenteringOrScaling()
							|| theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isTransformation())) {
				isNormalizationPerformed = true;
			}

			// keep rows having a non-zero response in at least one selected non-redundant peak list
			for (int i = 0; i < aPeakListRows.length; i++) {
				PeakListRow peakListRow = aPeakListRows[i];
				int aNumberOfPeaks = peakListRow.getNumberOfPeaks();
				// A row with exactly this many peaks, all found in the redundant indexes, is
				// dropped without looking at its responses.
				if (aNumberOfPeaks == aNotSelctedPeaklistCount) {
					int aCount = 0;
					for (int j = 0; j < aSelectAllPeaklistIndexList.size(); j++) {
						ChromatographicPeak aPeak = peakListRow.getPeak(theAlignedPeaklist.getRawDataFiles()[aSelectAllPeaklistIndexList.get(j)]);
						if (aPeak != null) {
							aCount++;
						}
					}
					if (aCount != aNotSelctedPeaklistCount) {
						boolean isNonZeroResponseExistsInRow = false;
						for (int x = 0; x < aSelectedNonRedundantPeakListIndexList.size(); x++) {
							ChromatographicPeak aPeak = peakListRow
									.getPeak(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)]);
							double aIntensityValue = 0.0;
							if (isNormalizationPerformed) {
								if (aPeak != null) {
									if (aPeak.getNormalizationResultInfo() != null) {
										aIntensityValue = aPeak.getNormalizationResultInfo().getNormalizedResponse();
									}
								} else {
									// A missing peak falls back to the row's per-file map of
									// normalized responses, keyed by raw data file name.
									if (peakListRow.getEmptyPeaksNormalizedResponseMap() != null) {
										if (peakListRow.getEmptyPeaksNormalizedResponseMap()
												.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName()) != null) {
											aIntensityValue = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
													.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName());
										}
									}

								}

							} else {
								if (aPeak != null) {
									// Response type 2 means height; any other value means area.
									if (theDifferentialAnalysisPCAParameter.getResponseType() == 2) {
										aIntensityValue = aPeak.getHeight();
									} else {
										aIntensityValue = aPeak.getArea();
									}
								}

							}
							// Any non-zero value keeps the row, negative ones included, since
							// normalized values can be below zero.
							if (aIntensityValue != 0) {
								isNonZeroResponseExistsInRow = true;
								break;
							}

						}
						if (isNonZeroResponseExistsInRow) {
							// Stores the row's position in getRows(), not an ID, so the index
							// lists depend on row order staying the same.
							aSelctedMBYZIndexList.add(i);
						}
					}
				} else {

					boolean isNonZeroResponseExistsInRow = false;
					for (int x = 0; x < aSelectedNonRedundantPeakListIndexList.size(); x++) {
						ChromatographicPeak aPeak = peakListRow.getPeak(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)]);
						double aIntensityValue = 0.0;
						if (isNormalizationPerformed) {
							if (aPeak != null) {
								if (aPeak.getNormalizationResultInfo() != null) {
									aIntensityValue = aPeak.getNormalizationResultInfo().getNormalizedResponse();
								}
							} else {
								if (peakListRow.getEmptyPeaksNormalizedResponseMap() != null) {
									if (peakListRow.getEmptyPeaksNormalizedResponseMap()
											.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName()) != null) {
										aIntensityValue = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
												.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName());
									}
								}

							}

						} else {
							if (aPeak != null) {
								if (theDifferentialAnalysisPCAParameter.getResponseType() == 2) {
									aIntensityValue = aPeak.getHeight();
								} else {
									aIntensityValue = aPeak.getArea();
								}
							}

						}
						if (aIntensityValue != 0) {
							isNonZeroResponseExistsInRow = true;
							break;
						}

					}
					if (isNonZeroResponseExistsInRow) {
						aSelctedMBYZIndexList.add(i);
					}
				}
			}
		} else {
			// On update the earlier row selection is reused and not recomputed.
			aSelctedMBYZIndexList = theDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
		}

        List<Integer> aEditablePeaklistIDList= new ArrayList<Integer>();
        // Every peak list number in the sample name map becomes editable.
        aEditablePeaklistIDList.addAll(theDifferentialAnalysisPCAParameter.getPeakListNoSampleNameMap().keySet());
        theDifferentialAnalysisPCAParameter.setEditablePeaklistIDList(aEditablePeaklistIDList);

		// The full row list is set only on a fresh run, so updates keep the first computed set.
		if (!isPCAUpdateAction) {
			theDifferentialAnalysisPCAParameter.setAllMByZIndexList(aSelctedMBYZIndexList);
		}

		theDifferentialAnalysisPCAParameter.setSelectedMBYZIndexList(aSelctedMBYZIndexList);
	}

	/**
	 * The arrays run parallel to the rows: entry i holds the average m/z and corrected RT of row
	 * i.
	 */
	private void setAvgMByZAndAvgRTArrayToResultObject(PeakListRow[] thePeaklistRow,PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData) {
		double[] itsAvgMByZArray = new double[thePeaklistRow.length];
		double[] itsAvgRTArray = new double[thePeaklistRow.length];
		for (int i = 0; i < thePeaklistRow.length; i++) {
			itsAvgMByZArray[i] = thePeaklistRow[i].getAverageMZ();
			itsAvgRTArray[i] = thePeaklistRow[i].getCorrectedRT();

		}

		thePCALoadingAndScoreResultsData.setAvgMByZArray(itsAvgMByZArray);
		thePCALoadingAndScoreResultsData.setAvgRTArray(itsAvgRTArray);
	}


	public void showFillMissingPeakFromRawDlg(DifferentialAnalysisTreeNode theSelectedNode) {
		GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, null);
		int aUserChoice = aGapFillingDialog.showDlg();
		// Only choice 0 goes on to gap filling; other choices skip to the status bar reset.
		if (aUserChoice == 0) {

			itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
			// A new list per run, so profile numbers from an earlier run are not carried over.
			itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
			aGapFillingDialog.dispose();
			itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
			FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(itsSMProgressBarDlg, theSelectedNode);

			// Filling runs off the calling thread; the progress dialog gets the same
			// SMProgressBarDlg so the worker can report to it.
			Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
			aProcessThread.start();
			// The stop/close button is disabled before showing, so the dialog cannot be closed
			// while filling runs.
			itsSMProgressBarDlg.disableStopOrCloseButton();
			itsSMProgressBarDlg.showSMProgressBarDlg();

		}
		// Runs on every path, including when the dialog is cancelled.
		itsTopFrame.getStatusBar().setStatusBarLbl((MSGBundle.getValue("READY")));
	}

}
