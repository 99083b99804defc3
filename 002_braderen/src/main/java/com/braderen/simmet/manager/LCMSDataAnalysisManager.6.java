package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.PeakListToProfileConverter;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Keeps state between calls, namely the last created node number and the pending MS/MS copy lists.
 * These lists are cleared once they are consumed.
 */
public class LCMSDataAnalysisManager implements Runnable {

	protected TopFrame itsTopFrame;

	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

	private LCMSModule itsLCMSModule;

	private int itsPeakListMZIndex = 0;

	/**
	 * Keyed by peak list name; each inner list is a pair of source and target profile numbers.
	 */
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;

	private List<List<Integer>> itsMSMSProfileNoList = null;

	/**
	 * Stays -1 until the first child node is created.
	 */
	private int itsMaxNodeValue = -1;

	private List<Integer> itsMSMSProfileNoListToBeDeleted = null;

	/**
	 * Maps a source profile number to a list holding its ProfileDetails and its byte count. This
	 * map is only read in fill-gap mode.
	 */
	private Map itsMSMSProfileDetailMap = null;

	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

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
}
