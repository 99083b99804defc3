package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleMassList;
import com.braderen.ms.lcms.peakpicking.control.ChromatogramBuilder;
import com.braderen.ms.lcms.peakpicking.control.ExactMassGenerator;
import com.braderen.ms.lcms.peakpicking.control.LocalMaxMassGenerator;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Runs LC-MS analysis on a worker thread; the fields hold state of the current run that the
 * progress dialog and tree loading rely on.
 */
public class LCMSDataAnalysisManager implements Runnable {

	private int itsResultLoadedProfileCount = 0;

	protected TopFrame itsTopFrame;

	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

	private LCMSModule itsLCMSModule;
	
	private boolean itsIsTreeLoadingRequiredAfterStop = false;

	private boolean itsAlignmentProcessStop = false;

	private boolean itsRansacAlignmentProcessSaving;

	private List itsErrorProfileOrPeakList = new ArrayList();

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


}
