package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfileInfo;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class LCMSDataAnalysisManager implements Runnable {

	protected TopFrame itsTopFrame;

	private class AveragePeakListPrgBarClass implements Runnable {

		private String aParentName;
		private String aProfileRetentionTimeUnit;
		private String aAveragedRT = "";
		private List aFinalMZList;
		private List aFinalAverageItensityList;
		private List aFinalAverageChargeStateList;
		private List aFinalNoOfHitsList;
		private AverageProfileDetails aAverageProfileDetails;
		private AverageProfilesParameters aAverageProfilesParameters;
		private boolean aNoResultFoundForIntersection = false;
		private boolean aNoResultFoundForThresholdIntensity = false;
		private double aIntensity;
		private double aTIC = 0;
		private double aBPI = 0;
		/**
		 * These are positions in the per-profile lists passed in the CID MS/MS map.
		 */
		private int PROFILE_NAME_INDEX = 2;
		private int SPECTRUM_ID_INDEX = 3;
		private int RETENTION_TIME_INDEX = 4;
		private int MS_LEVEL_INDEX = 5;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private Vector averageScans(List theSelectedProfileNoList,
				Map<Integer, List> theCidMSMSMap) {

			List aSelectedProfileNoList = new ArrayList();
			List aAverageProfileInfoList = new ArrayList();
			aSelectedProfileNoList.addAll(theSelectedProfileNoList);
			int aMSMSScanNo = -1;
			int aMSLevel = -1;
			double aMinRT = 0;
			double aMaxRT = 0;
			double aTotalRT = 0;
			int aMinScanNo = 0;
			int aMaxScanNo = 0;
			int aScanNo = 0;
			int aRTCount = 0;
			List<Double> aMZList;
			Map aMZTotalIntensityMap = new TreeMap();
			Map aMZTotalChargeStateMap = new TreeMap();
			ProfileDetails aProfileDetails = null;

			List<List> aListofSortedMZLists = new ArrayList<List>();
			List<List> aListofSortedIntensityLists = new ArrayList<List>();
			List<List> aListofSortedCSLists = new ArrayList<List>();
			List<List> aListofRemainingMZLists = new ArrayList<List>();
			List<List> aListofRemainingIntensityLists = new ArrayList<List>();
			List<List> aListofRemainingCSLists = new ArrayList<List>();
			List<Double> aSortedIntensityList = new ArrayList<Double>();
			Object aTempObj;
			Double aTempvalue;
			int aProfilesCountWithNonZeroIntensities = 0;
			int aNextMinCS = 0;
			int aMinCS = 0;
			int aNoOfMZInGroupForAScan = 0;
			int aCounter = 0;
			int aIntensityOption = aAverageProfilesParameters
					.getIntensityOption();
			int aProfilesCount = 0;
			// These match the case values of the intensity option switch below.
			int aHighestIntensity = 3;
			int aAverageIntensity = 2;

			boolean isIntensityZeroForAScan = false;
			boolean aIsIntersection = aAverageProfilesParameters
					.getIsPeaksFromAllSamplesChacked();
			boolean isFirstTimeProcessing = true;
			boolean isThresholdRelativeIntensity = aAverageProfilesParameters
					.getIsThresholdRelativeIntensity();

			Double aMaxIntensity = 0.0;
			Double aIntensityOccured = 0.0;
			Double aMZOfMaxIntensity = 0.0;
			Double aMZOfNextMaxIntensity = 0.0;
			Double aThresholdIntensity = 0.0;
			Double aTotalOfAllScansIntensity = 0.0;
			Double aSumOfIntensityForScan = 0.0;
			Double aMaxIntensityForScan = 0.0;
			Double aThresholdTextFieldValue = new Double(
					aAverageProfilesParameters.getThresholdValue());
			double aTolerance = aAverageProfilesParameters
					.getMSMSErrorTolValue();

			if (aThresholdTextFieldValue > 0) {
				aThresholdIntensity = aThresholdTextFieldValue;
			}
			for (int aIndex = 0; aIndex < aSelectedProfileNoList.size(); aIndex++) {
				DefaultParameter aDefaultParameter;
				int aProfileNo = (int) aSelectedProfileNoList.get(aIndex);
				aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager()
						.getProfileModule())
						.getProfileDetailsObject(aProfileNo);
				String aProfileName, aRTString;
				// A profile with an entry in the map takes its name, spectrum id, retention time
				// and MS level from that entry, by fixed position, instead of from its stored
				// default parameters.
				if (theCidMSMSMap.containsKey(aProfileNo)) {

					List aMSMSFilteredDefaultParamList = theCidMSMSMap
							.get(aProfileNo);
					aProfileName = (String) aMSMSFilteredDefaultParamList
							.get(PROFILE_NAME_INDEX);
					aScanNo = Integer
							.parseInt(aMSMSFilteredDefaultParamList.get(
									SPECTRUM_ID_INDEX).toString());
					aRTString = (String) aMSMSFilteredDefaultParamList
							.get(RETENTION_TIME_INDEX);
					aMSLevel = Integer
							.parseInt(aMSMSFilteredDefaultParamList.get(
									MS_LEVEL_INDEX).toString());

				} else {
					aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule())
							.getDefaultParameters((Integer) aSelectedProfileNoList
									.get(aIndex));
					aProfileName = aDefaultParameter.getProfileName();
					aScanNo = aDefaultParameter.getSpectrumId();
					aRTString = aDefaultParameter.getRetentionTime();
					aMSLevel = aDefaultParameter.getMSLevel();

				}

				AverageProfileInfo aAverageProfileInfo = new AverageProfileInfo();
				aAverageProfileInfo.setScanName(aProfileName);
				if (aScanNo > 0) {
					aAverageProfileInfo.setScanNo(aScanNo);
					if (aScanNo < aMinScanNo || aIndex == 1) {
						aMinScanNo = aScanNo;
					}
					if (aScanNo >= aMaxScanNo) {
						aMaxScanNo = aScanNo;
					}
				}

				aAverageProfileInfo.setScanNo(aMSMSScanNo);

				// An empty retention time string is left out of the minimum, maximum and average.
				if (aRTString.length() > 0) {
					double aRT = new Double(aRTString);
					if (aRT < aMinRT || aIndex == 1) {
						aMinRT = aRT;
					}
					if (aRT >= aMaxRT) {
						aMaxRT = aRT;
					}

					aRTCount++;
					aTotalRT += aRT;
				}
				aAverageProfileInfo.setRetentionTime(aRTString);
				aAverageProfileInfoList.add(aAverageProfileInfo);

				// The average is recomputed after each profile. For example, 10.0 and 12.0 give
				// "11.0".
				if (aTotalRT > 0) {
					aAveragedRT = new StringBuilder().append(
							(aTotalRT / aRTCount)).toString();
				}
				aAverageProfileDetails = new AverageProfileDetails();
				aAverageProfileDetails
						.setAverageProfileInfoList(aAverageProfileInfoList);
				aAverageProfileDetails.setMSLevel(aMSLevel);
				aAverageProfileDetails.setProfileName(aParentName);
				aAverageProfileDetails
						.setProfileRetentionTimeUnit(aProfileRetentionTimeUnit);

				List<Double> aSortedMZList = aProfileDetails.getMByZList();
				aSortedIntensityList = aProfileDetails.getIntensityList();
				List aSortedCSList = aProfileDetails.getChargeList();
				/*
				 * sorting by Intensity in descending order
				 */
				for (int i = 0; i < aSortedIntensityList.size() - 1; i++) {
					for (int j = 1; j < (aSortedIntensityList.size() - i); j++) {
						if (aSortedIntensityList.get(j - 1) < (aSortedIntensityList
								.get(j))) {
							aTempvalue = aSortedIntensityList.get(j - 1);
							aSortedIntensityList.set(j - 1,
									aSortedIntensityList.get(j));
							aSortedIntensityList.set(j, aTempvalue);
							aTempvalue = aSortedMZList.get(j - 1);
							aSortedMZList
									.set(j - 1, aSortedMZList.get(j));
							aSortedMZList.set(j, aTempvalue);
							aTempObj = aSortedCSList.get(j - 1);
							aSortedCSList.set(j - 1,
									aSortedCSList.get(j));
							aSortedCSList.set(j, aTempObj);
						}
					}
				}

				// Needs at least one peak per profile; an empty intensity list throws here. The
				// strongest peak over all profiles becomes the m/z of the first group.
				Double aScanMaxIntensity = aSortedIntensityList.get(0);
				if (aScanMaxIntensity > aMaxIntensity) {
					aMaxIntensity = aScanMaxIntensity;
					aMZOfMaxIntensity = (Double) aSortedMZList.get(0);
					try {
						// Each charge entry is itself a list, and its smallest value is used as
						// the charge. Anything that cannot be read falls back to charge 1.
						aMinCS = Integer.parseInt(Collections.min(
								(List) aSortedCSList.get(0)).toString());
					} catch (Exception theException) {
						aMinCS = 1;
					}
				}

				aListofSortedMZLists.add(aSortedMZList);
				aListofSortedIntensityLists.add(aSortedIntensityList);
				aListofSortedCSLists.add(aSortedCSList);

				aSortedIntensityList = null;
				aSortedMZList = null;
				aSortedCSList = null;
			}

			// Each round builds one group around the anchor m/z. The group is made of every peak
			// within the tolerance of the anchor, in every profile. Peaks outside it go into the
			// remaining lists, and the strongest of those becomes the next anchor. The loop ends
			// when no peaks are left.
			while (true) {
				if (aListofSortedMZLists.size() > 0) {
					aMaxIntensity = 0.0;
					aProfilesCount = aListofSortedMZLists.size();

					aListofRemainingMZLists = new ArrayList<List>();
					aListofRemainingIntensityLists = new ArrayList<List>();
					aListofRemainingCSLists = new ArrayList<List>();

					// The intensity threshold is applied only in the first round. Peaks at or
					// below it are never copied into the remaining lists, so later rounds do not
					// see them.
					if (isFirstTimeProcessing) {
						isFirstTimeProcessing = false;

						for (int j = 0; j < aListofSortedMZLists.size(); j++) {

							aMZList = aListofSortedMZLists.get(j);
							List<Double> aIntensityList = (List) aListofSortedIntensityLists
									.get(j);
							List aCSList = aListofSortedCSLists.get(j);

							if (isThresholdRelativeIntensity) {
								// A relative threshold is a percentage of this profile's strongest
								// peak. For example, 5 with a top peak of 20000 gives 1000.
								aThresholdIntensity = (aThresholdTextFieldValue / 100)
										* aIntensityList.get(0);
							}

							aSortedIntensityList = new ArrayList<Double>();
							List<Double> aSortedMZList = new ArrayList<Double>();
							List aSortedCSList = new ArrayList();
							aSumOfIntensityForScan = 0.0;
							aMaxIntensityForScan = 0.0;
							aCounter = 0;

							for (int i = 0; i < aMZList.size(); i++) {

								aIntensityOccured = aIntensityList.get(i);
								if (aThresholdIntensity < aIntensityOccured) {

									// A peak whose distance from the anchor equals the tolerance
									// joins the group. With anchor 500.00 and tolerance 0.02,
									// 500.015 is grouped and 500.03 stays for a later round.
									if ((Math.abs(aMZList.get(i)
											- aMZOfMaxIntensity) > aTolerance)) {
										aSortedIntensityList
												.add(aIntensityOccured);
										aSortedMZList
												.add(aMZList.get(i));
										aSortedCSList.add(aCSList
												.get(i));
									} else {
										aCounter++;
										aSumOfIntensityForScan += aIntensityOccured;
										aNoOfMZInGroupForAScan += 1;
										// The lists are sorted in descending order, so the first
										// grouped peak is the highest one in this profile.
										if (aCounter == 1) {
											aMaxIntensityForScan = aIntensityOccured;
										}
									}
								}
							}

							if (aSumOfIntensityForScan > 0) {
								aProfilesCountWithNonZeroIntensities += 1;
								// Option 2 averages the grouped peaks and option 3 keeps the
								// highest. Any other option keeps the sum.
								switch (aIntensityOption) {
								case 2:
									aSumOfIntensityForScan /= aNoOfMZInGroupForAScan;
									aNoOfMZInGroupForAScan = 0;
									break;
								case 3:
									aSumOfIntensityForScan = aMaxIntensityForScan;
									break;
								}

							} else {
								// Marks that some profile had no peak in this group; the
								// intersection check then excludes the group.
								isIntensityZeroForAScan = true;
							}
							aTotalOfAllScansIntensity += aSumOfIntensityForScan;

							if (aSortedMZList.size() > 0) {
								aListofRemainingMZLists.add(aSortedMZList);
								aListofRemainingIntensityLists
										.add(aSortedIntensityList);
								aListofRemainingCSLists.add(aSortedCSList);

								Double aScanMaxIntensity = aSortedIntensityList.get(0);
								if (aScanMaxIntensity > aMaxIntensity) {
									aMaxIntensity = aScanMaxIntensity;
									aMZOfNextMaxIntensity = aSortedMZList
											.get(0);
									try {
										aNextMinCS = Integer.parseInt(Collections
												.min((List) aSortedCSList
														.get(0)).toString());

									} catch (Exception theException) {
										aMinCS = 1;
									}
								}
							}
						}

						// Flags the case where a positive threshold removed every peak and nothing
						// was summed.
						if (!(aThresholdTextFieldValue > 0.0)
								|| !(aListofRemainingMZLists.size() == 0)
								|| !(aTotalOfAllScansIntensity == 0.0)) {
						} else {
							aNoResultFoundForThresholdIntensity = true;

						}
					} else {
						for (int j = 0; j < aListofSortedMZLists.size(); j++) {

							aMZList = aListofSortedMZLists.get(j);
							List<Double> aIntensityList = (List) aListofSortedIntensityLists
									.get(j);
							List aCSList = aListofSortedCSLists.get(j);

							aSortedIntensityList = new ArrayList<Double>();
							List<Double> aSortedMZList = new ArrayList<Double>();
							List aSortedCSList = new ArrayList();
							aSumOfIntensityForScan = 0.0;
							aMaxIntensityForScan = 0.0;
							aCounter = 0;

							for (int i = 0; i < aMZList.size(); i++) {
								if ((Math.abs(aMZList.get(i)
										- aMZOfMaxIntensity) > aTolerance)) {
									aSortedIntensityList.add(aIntensityList
											.get(i));
									aSortedMZList
											.add(aMZList.get(i));
									aSortedCSList
											.add(aCSList.get(i));
								} else {
									aCounter++;
									aSumOfIntensityForScan += (aIntensityList
											.get(i));
									aNoOfMZInGroupForAScan += 1;
									if (aCounter == 1) {
										aMaxIntensityForScan = aIntensityList
												.get(i);
									}
								}
							}

							if (aSumOfIntensityForScan > 0) {
								aProfilesCountWithNonZeroIntensities += 1;

								switch (aIntensityOption) {
								case 2:
									aSumOfIntensityForScan /= aNoOfMZInGroupForAScan;
									aNoOfMZInGroupForAScan = 0;
									break;
								case 3:
									aSumOfIntensityForScan = aMaxIntensityForScan;
									break;
								}
							} else {
								isIntensityZeroForAScan = true;
							}
							aTotalOfAllScansIntensity += aSumOfIntensityForScan;

							if (aSortedMZList.size() > 0) {
								aListofRemainingMZLists.add(aSortedMZList);
								aListofRemainingIntensityLists
										.add(aSortedIntensityList);
								aListofRemainingCSLists.add(aSortedCSList);

								Double aScanMaxIntensity = aSortedIntensityList.get(0);
								if (aScanMaxIntensity > aMaxIntensity) {
									aMaxIntensity = aScanMaxIntensity;
									aMZOfNextMaxIntensity = aSortedMZList
											.get(0);
									try {
										aNextMinCS = Integer.parseInt(Collections
												.min((List) aSortedCSList
														.get(0)).toString());
									} catch (Exception theException) {
										aMinCS = 1;
									}
								}
							}
						}
					}

					if (aListofRemainingMZLists.size() > 0) {

						// Under intersection, a group is kept only if every selected profile still
						// had peaks this round and none of them contributed zero.
						if ((aIsIntersection
								&& !isIntensityZeroForAScan
								&& aSelectedProfileNoList.size() == aProfilesCount)
								|| !aIsIntersection) {
							// The average is taken over profiles with a non-zero group intensity
							// only. For example, 300, 0 and 600 give 900 / 2 = 450.
							aMZTotalIntensityMap
									.put(aMZOfMaxIntensity,
											aTotalOfAllScansIntensity
													/ aProfilesCountWithNonZeroIntensities);
							aMZTotalChargeStateMap.put(aMZOfMaxIntensity,
									new Integer(aMinCS));

						}
						aListofSortedMZLists = null;
						aListofSortedIntensityLists = null;
						aListofSortedCSLists = null;

						aListofSortedMZLists = new ArrayList<List>(
								aListofRemainingMZLists);
						aListofSortedIntensityLists = new ArrayList<List>(
								aListofRemainingIntensityLists);
						aListofSortedCSLists = new ArrayList<List>(
								aListofRemainingCSLists);
						// The next round is anchored on the strongest peak left over from this
						// round.
						aMZOfMaxIntensity = aMZOfNextMaxIntensity;
						aMinCS = aNextMinCS;

					} else {
						// This is the final group, because no peaks remain. It is recorded only if
						// it has a positive total, and the empty list then ends the loop.
						if (((aIsIntersection && !isIntensityZeroForAScan && aSelectedProfileNoList
								.size() == aProfilesCount) || !aIsIntersection)
								&& (aTotalOfAllScansIntensity > 0)) {
							aMZTotalIntensityMap
									.put(aMZOfMaxIntensity,
											aTotalOfAllScansIntensity
													/ aProfilesCountWithNonZeroIntensities);
							aMZTotalChargeStateMap.put(aMZOfMaxIntensity,
									new Integer(aMinCS));
						}
						aListofSortedIntensityLists = null;
						aListofSortedCSLists = null;
						aMZOfMaxIntensity = 0.0;
						aMinCS = 0;
						aListofSortedMZLists = new ArrayList<List>();
					}

				} else {
					break;
				}
				// Clears the per-round accumulators so that one group's totals do not carry into
				// the next group.
				isIntensityZeroForAScan = false;
				aMZOfNextMaxIntensity = 0.0;
				aNextMinCS = 0;
				aTotalOfAllScansIntensity = 0.0;
				aListofRemainingMZLists = null;
				aListofRemainingIntensityLists = null;
				aProfilesCountWithNonZeroIntensities = 0;

			}
			// An empty map under intersection means no m/z was present in all selected profiles.
			if (aIsIntersection && (aMZTotalIntensityMap.size() == 0)) {
				aNoResultFoundForIntersection = true;
			}
			System.gc();
			aFinalMZList = new ArrayList();
			aFinalAverageItensityList = new ArrayList();
			aFinalAverageChargeStateList = new ArrayList();
			aFinalNoOfHitsList = new ArrayList();

			int aProfileNoSize = aSelectedProfileNoList.size();
			Integer aNoOfHitsInOne;
			Double aMZValue = 0.0;
			Integer aTempChargeState;
			int aSNo = 1;

			Iterator aMZIterator = aMZTotalIntensityMap.keySet().iterator();
			// This format shows at least one and at most four decimals. For example, 500 prints as
			// "500.0" and 500.123456 prints as "500.1235".
			DecimalFormat aProfileDecimalFormat = new DecimalFormat("0.0###");
			Vector aDataVector = new Vector();
			Vector aRowVector = null;
			// The keys come from a TreeMap, so rows are numbered in ascending m/z order. The loop
			// also accumulates the TIC as the sum of intensities and the BPI as the highest
			// intensity.
			while (aMZIterator.hasNext()) {
				aMZValue = (Double) aMZIterator.next();
				aFinalMZList.add(aMZValue);
				Double aIntensity = (Double) aMZTotalIntensityMap.get(aMZValue);
				if (aIntensity > aBPI) {
					aBPI = aIntensity;
				}
				aTIC += aIntensity;
				aFinalAverageItensityList.add(aIntensity);
				List aTempChargeStateList = new ArrayList();
				aTempChargeState = (Integer) aMZTotalChargeStateMap
						.get(aMZValue);
				// A charge below 1 is reported as 1.
				if (aTempChargeState >= 1) {
					aTempChargeStateList.add(aTempChargeState);
				} else {
					aTempChargeState = new Integer(1);
					aTempChargeStateList.add(aTempChargeState);
				}
				aFinalAverageChargeStateList.add(aTempChargeStateList);
				aNoOfHitsInOne = new Integer(0);
				aFinalNoOfHitsList.add(aNoOfHitsInOne);
				aRowVector = new Vector();
				aRowVector.add(new StringBuilder().append(aSNo++).toString());
				aRowVector.add(aProfileDecimalFormat.format(aMZValue));
				aRowVector
						.add(aProfileDecimalFormat.format((Double) aMZTotalIntensityMap
								.get(aMZValue)));
				aRowVector.add(new StringBuilder().append(aTempChargeState)
						.toString());
				aRowVector.add("0");
				aDataVector.add(aRowVector);

			}
			aMZTotalIntensityMap = null;
			System.gc();
			return aDataVector;

		}

	}

	/**
	 * Method for removing the peaks according to the compound detection range
	 * value
	 * 
	 * @param thePeakList
	 *            to which the compound detection range has been applied
	 * 
	 * @return Filtered PeakList
	 */
	private PeakList removePeaksWithCompoundDetectionRange(
			PeakList thePeakList, int theCompoundDetectionRange) {
		PeakList aFilteredAlignedPeakList = new LCMSPeakList(new StringBuilder()
				.append(thePeakList).toString(), thePeakList.getRawDataFiles());
		short aLocalMaxFound = 1;
		int aPeakID = 1;
		double aMaxHeight = 0d;
		// The first pass finds the highest peak over all rows. This peak is the reference for the
		// range test.
		for (PeakListRow aRow : thePeakList.getRows()) {
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			for (ChromatographicPeak aPeak : aRow.getPeaks()) {
				if (aPeak.getHeight() > aMaxHeight) {
					aMaxHeight = aPeak.getHeight();
				}
			}
		}
		for (PeakListRow aRow : thePeakList.getRows()) {
			PeakListRow aNewRow = new LCMSPeakListRow(aPeakID++);
			for (ChromatographicPeak aPeak : aRow.getPeaks()) {
				LCMSRawDataFile aDataFile = (LCMSRawDataFile) aPeak.getDataFile();
				// Keeps peaks that are within theCompoundDetectionRange orders of magnitude of the
				// highest peak. With a maximum of 1e6 and a range of 3, a height of 2000 gives
				// log10(500) ≈ 2.7 and is kept. A height of 1000 gives exactly 3 and is dropped. A
				// zero height gives infinity and is dropped.
				if (Math.log10(aMaxHeight / aPeak.getHeight()) < theCompoundDetectionRange) {

					aNewRow.addPeak(aDataFile, aPeak);

				}
			}
			// Rows that lose every peak are left out of the result.
			if (aNewRow.getPeaks().length > 0) {
				aFilteredAlignedPeakList.addRow(aNewRow);
			}
		}
		return aFilteredAlignedPeakList;
	}

}
