package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfileInfo;
import com.braderen.simmet.data.AverageProfilesParameters;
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

/**
 * A manager whose ProfileModule, cast to MSProfileModule, supplies the profile data averaged by
 * the inner class.
 */
public class ProfileManager extends AbstractManager {

    /**
     * This must be an MSProfileModule for averageScans, which casts it before loading each
     * profile.
     */
    private ProfileModule itsProfileModule;

    /**
     * Holds the inputs and results of averaging the profiles selected in a peak list table.
     * averageScans fills aAverageProfileDetails and the four aFinal lists, and returns the rows
     * for the averaged table.
     */
    private class AveragePeakListPrgBarClass implements Runnable {

        private String aParentName;
        private String aProfileRetentionTimeUnit;
        private String aFileType;
        private List aFinalMZList;
        private List aFinalAverageItensityList;
        private List aFinalAverageChargeStateList;
        private List aFinalNoOfHitsList;
        private AverageProfileDetails aAverageProfileDetails;
        /**
         * Table rows hold the scan name in column 0, the scan number in 1, the retention time in
         * 5, a Boolean selection flag in 6 and the profile number in 7.
         */
        private Vector aAveragePeakListTableModelDataVector;
        private int aMSLevel;
        private AverageProfilesParameters aAverageProfilesParameters;

        /**
         * This method Average the profile data and create the vector containing the 
         * averaged info to be set to the average peak list table 
         */
        private Vector averageScans() {
            // Each profile's peaks are grouped in two stages. First, adjacent peaks with the same
            // integer M/Z form a group, averaged into one point. Then groups whose mean M/Z rounds
            // to the same key are merged into one bin. Bins are summed across profiles by key, and
            // the sums are divided by the number of selected profiles at the end.
            List aSelectedProfileNoList = new ArrayList();
            List aAverageProfileInfoList = new ArrayList();
            AverageProfileInfo aAverageProfileInfo = null;
            //Getting the profile no of selected profiles and updating the avergae profile info for creating the AverageProfileDetails object.
            for (int i = 0; i < aAveragePeakListTableModelDataVector.size(); i++) {
                // Column 6 must hold a Boolean; it is unboxed, so null throws. Column 7 holds the
                // profile number as text.
                if (((Boolean) (((Vector) aAveragePeakListTableModelDataVector.get(i)).get(6)))) {
                    aSelectedProfileNoList.add(new Integer(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(7).toString()));
                    aAverageProfileInfo = new AverageProfileInfo();
                    aAverageProfileInfo.setScanName(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(0).toString());
                    // A blank scan number gets -1, and so does every row when the file type is the
                    // XLS export type. Otherwise column 1 must parse as an int.
                    if (((Vector) aAveragePeakListTableModelDataVector.get(i)).get(1).toString().trim().length() > 0) {
                        if (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                            aAverageProfileInfo.setScanNo(-1);
                        } else {
                            aAverageProfileInfo.setScanNo(Integer.parseInt(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(1).toString()));
                        }
                    } else {
                        aAverageProfileInfo.setScanNo(-1);
                    }
                    // The retention time is taken from column 5 as trimmed text.
                    aAverageProfileInfo.setRetentionTime(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(5).toString().trim());
                    aAverageProfileInfoList.add(aAverageProfileInfo);
                }
            }
            // The details describe only the selected rows, in table order, and are built before
            // any peak data is read.
            aAverageProfileDetails = new AverageProfileDetails();
            aAverageProfileDetails.setAverageProfileInfoList(aAverageProfileInfoList);
            aAverageProfileDetails.setMSLevel(aMSLevel);
            aAverageProfileDetails.setProfileName(aParentName);
            aAverageProfileDetails.setProfileRetentionTimeUnit(aProfileRetentionTimeUnit);
            // The pattern is "0." followed by one '#' per decimal of M/Z precision, so precision 2
            // gives "0.##" and keys keep at most two decimals. DecimalFormat rounds half-even by
            // default: with one decimal, 500.25 becomes 500.2.
            StringBuffer aStringBuffer = new StringBuffer("0.");
            //Getting the MzDigit value to be used for rounding off the profile M/Z values for comparission.
            for (int m = 0; m < aAverageProfilesParameters.getMZPrecisionUptoDecimalPoints(); m++) {
                aStringBuffer.append("#");
            }
            // Keys are parsed back with new Double, which reads only '.' as the decimal point. The
            // pattern has no grouping separator, so values of 1000 and above format without
            // separators; the keys rely on the default locale formatting with '.'.
            DecimalFormat aDecimalFormat = new DecimalFormat(aStringBuffer.toString());
            float aThresholdValue = 0;
            double aThresholdIntensity = 0;
            float aMaxIntensityValueOfProfile = 0;
            aThresholdValue = aAverageProfilesParameters.getThresholdValue();
            Map aMZTotalChargeStateMap = new TreeMap();//Storing the charge state and intensity values for the rounded off M/Z as keys.
            Map aMZTotalIntensityMap = new TreeMap();
            Map aIntersectionMZTotalChargeStateMap = null;//This map will retain the common M/Z values between the selected profiles and the corrsponding intensity and charge values as a sum.
            Map aIntersectionMZTotalIntensityMap = null;
            Double aDataBaseInstensity = null;
            Double aCurrentRoundedMZValue = null;
            Double aPreviousRoundedMZValue = null;
            Double aCurrentMZToBeSet = null;
            Double aPreviousMZToBeSet = null;
            Double aCurrentIntensityToBeSet = null;
            Double aPreviousIntensityToBeSet = null;
            Integer aTempChargeState = null;
            int aCurrentChargeState = 0;
            int aMinimumChargeState = 0;
            double aAvgMZBeforePreprocessing = 0;
            double aAvgIntensityBeforePreprocessing = 0;
            int aMZCount = 0;
            double aAvgIntensity = 0;
            int aRepeatedMZCount = 0;
            List aDataBaseMZValueList = null;
            List aDataBaseIntensityList = null;
            ProfileDetails aProfileDetails = null;
            List aDataBaseChargeList = null;
            List aChargeStateListBeforePreprocessing = null;
            // When set, intensities of groups sharing a rounded M/Z are averaged; otherwise the
            // largest is kept.
            boolean aIsAverageIntensity = aAverageProfilesParameters.getIsAverageIntensity();//Is Average Intensity Checked.
            // When set, only rounded M/Z values committed by every selected profile reach the
            // result.
            boolean aIsIntersection = aAverageProfilesParameters.getIsPeaksFromAllSamplesChacked();//Is For intersection of the M/Z Values between the profiles
            // The intersection maps exist only in intersection mode, and every use of them is
            // guarded by aIsIntersection.
            if (aIsIntersection) {
                aIntersectionMZTotalChargeStateMap = new TreeMap();
                aIntersectionMZTotalIntensityMap = new TreeMap();
            }
            //Checcking if threshold is apecified for intensity values
            boolean aIsFirstMZOfProfile = true;
            // A threshold of zero or less takes the later branch. That branch applies no cut-off
            // and also tolerates a missing profile or an empty M/Z list.
            if (aThresholdValue > 0) {
                aChargeStateListBeforePreprocessing = new ArrayList();
                for (int i = 0; i < aSelectedProfileNoList.size(); i++) {
                    // itsProfileModule must be an MSProfileModule here, or the cast throws.
                    // Profiles are loaded one at a time in table order.
                    aProfileDetails = ((MSProfileModule) itsProfileModule).getProfileDetailsObject((Integer) aSelectedProfileNoList.get(i));
                    aDataBaseMZValueList = aProfileDetails.getMByZList();
                    aDataBaseIntensityList = aProfileDetails.getIntensityList();
                    aDataBaseChargeList = aProfileDetails.getChargeList();
                    aThresholdIntensity = 0;
                    // The first kept group of each profile opens a pending bin instead of
                    // committing one.
                    aIsFirstMZOfProfile = true;
                    // Collections.max needs a non-empty list of mutually comparable values. In
                    // this branch every selected profile must therefore exist and have at least
                    // one intensity.
                    aMaxIntensityValueOfProfile = Float.parseFloat(Collections.max(aDataBaseIntensityList).toString());
                    if (aAverageProfilesParameters.getIsThresholdRelativeIntensity()) {
                        // A relative threshold is a percentage of this profile's highest
                        // intensity. A threshold of 5 with a maximum of 20000 gives 1000, so each
                        // profile gets its own cut-off.
                        aThresholdIntensity = (aThresholdValue / 100.0) * aMaxIntensityValueOfProfile;
                    } else {
                        aThresholdIntensity = aThresholdValue;
                    }

                    //Mapping the intensity values and the lowest charge states to the rounded off M/Z values
                    if (aMaxIntensityValueOfProfile > aThresholdIntensity) {
                        // These values are reset per profile, so no pending bin or open group
                        // carries over from the previous profile.
                        aDataBaseInstensity = null;
                        aCurrentRoundedMZValue = null;
                        aPreviousRoundedMZValue = null;
                        aCurrentMZToBeSet = null;
                        aPreviousMZToBeSet = null;
                        aPreviousIntensityToBeSet = null;
                        aCurrentIntensityToBeSet = null;
                        aAvgIntensityBeforePreprocessing = 0;
                        aAvgMZBeforePreprocessing = 0;
                        aMZCount = 0;
                        //Checking if the intensties are to be averaged if there are multiple intensities for the same M/Z value
                        if (!aIsAverageIntensity) {
                            // The M/Z and charge lists must be at least as long as the intensity
                            // list, because all three are read with the same index.
                            if (aDataBaseIntensityList.size() != 1) {
                                aMZCount = 1;
                                aPreviousMZToBeSet = aCurrentMZToBeSet;
                                aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(0);
                                aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(0);
                                // Each peak's charge entry is itself a list, and only its first
                                // element is used. The group's charge is the smallest of these.
                                aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(0)).get(0));
                                for (int j = 1; j < aDataBaseIntensityList.size(); j++) {
                                    aPreviousMZToBeSet = aCurrentMZToBeSet;
                                    aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(j);
                                    //Checking if the M/Z values are equal and if equal getting the average intensity and M/Z before pre processing
                                    if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                        aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                        aMZCount++;
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    } //If not true setting the current M/Z and intensity for the nex comparission
                                    else {//Setting the rounded off M/Z value and checking whether the threshold value is in the scope of the curretn M/Z value and if true proceed the proecss.           
                                        // Groups whose mean intensity is below the cut-off are
                                        // dropped. The mean counts every peak of the group, so one
                                        // strong peak among weak ones can still fail: 1200 and 200
                                        // average 700, below a cut-off of 1000.
                                        if (aAvgIntensityBeforePreprocessing / aMZCount >= aThresholdIntensity) {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            // The group's mean M/Z is rounded through
                                            // aDecimalFormat and parsed back to give the map key.
                                            // With 2 decimals, points 500.104 and 500.118 average
                                            // to 500.111 and become key 500.11. Groups whose means
                                            // round to the same text share one key.
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            // The elements must be mutually comparable and print
                                            // as integers for parseInt. Charges 3, 2 and 2 give 2.
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                aMinimumChargeState = aCurrentChargeState;
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        // In intersection mode only the first profile may
                                                        // create keys. A bin from a later profile whose
                                                        // rounded M/Z is not already in the running maps is
                                                        // dropped, because it can no longer be common to
                                                        // every profile.
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            // A later profile adds each key to the intersection
                                                            // maps at most once. If the same rounded M/Z is
                                                            // committed twice in this profile, the first value
                                                            // wins. The entry is the running sum plus this
                                                            // profile's value, so a stored charge of 2 plus a
                                                            // charge of 3 gives 5.
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Without intersection, a key's charge and intensity
                                                    // are summed across all profiles and across repeats
                                                    // within one profile.
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                // The group just built becomes the pending bin, with
                                                // its own charge and intensity.
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                // Same rounded M/Z as the pending bin: without
                                                // intensity averaging, the bin keeps the larger
                                                // intensity and the smaller charge.
                                                if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                                    aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                }
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }
                                            }
                                        }
                                        // A new group starts at peak j whether or not the finished
                                        // group passed the cut-off. A dropped group does not close
                                        // the pending bin, so a later group with the same key can
                                        // still merge into it.
                                        aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                        aMZCount = 1;
                                        aChargeStateListBeforePreprocessing = null;
                                        aChargeStateListBeforePreprocessing = new ArrayList();
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    }
                                }
                                // The last group is still open after the loop, so it goes through
                                // the same cut-off and commit steps.
                                if (aAvgIntensityBeforePreprocessing / aMZCount >= aThresholdIntensity) {
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                            aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        }
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                }
                                // The pending bin is never committed inside the loop, so it is
                                // flushed here. The key is null only when no group of this profile
                                // reached the cut-off.
                                if (aCurrentRoundedMZValue != null) {
                                    if (aIsIntersection) {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                }
                                            }
                                        }
                                    } else {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                        } else {
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                        }
                                    }
                                }
                            } else {
                                // A profile with a single peak bypasses grouping. Its peak is kept
                                // when it reaches the cut-off and is committed at once with its
                                // own charge.
                                aDataBaseInstensity = (Double) aDataBaseIntensityList.get(0);
                                if (aDataBaseInstensity >= aThresholdIntensity) {
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format(((Double) aDataBaseMZValueList.get(0)).doubleValue()));
                                    aCurrentChargeState = Integer.parseInt(((List) aDataBaseChargeList.get(0)).get(0).toString());
                                    aMinimumChargeState = aCurrentChargeState;
                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                    if (aIsIntersection) {
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                                }
                                            }
                                        }
                                    } else {
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                        } else {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                        }
                                    }
                                }
                            }
                        } else {
                            //Getting the averaged intensity for equal rounded M/Z values and the smaller charge state value to set corrspondig to that value.
                            aRepeatedMZCount = 0;
                            // aAvgIntensity sums the group intensities of the pending bin and
                            // aRepeatedMZCount counts them, so the bin's intensity is their mean.
                            // Groups of 100 and 300 on one key give 200.
                            aAvgIntensity = 0;
                            aCurrentRoundedMZValue = null;
                            if (aDataBaseIntensityList.size() != 1) {
                                aMZCount = 1;
                                aPreviousMZToBeSet = aCurrentMZToBeSet;
                                aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(0);
                                aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(0);
                                aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(0)).get(0));
                                for (int j = 1; j < aDataBaseIntensityList.size(); j++) {
                                    aPreviousMZToBeSet = aCurrentMZToBeSet;
                                    aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(j);
                                    //Checking if the M/Z values are equal and if equal getting the average intensity and M/Z before pre processing
                                    if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                        aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                        aMZCount++;
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    } //If not true setting the current M/Z and intensity for the nex comparission
                                    else {
                                        //Setting the rounded off M/Z value and checking whether the threshold value is in the scope of the curretn M/Z value and if true proceed the proecss.           
                                        if ((aAvgIntensityBeforePreprocessing / aMZCount) >= aThresholdIntensity) {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                // The first kept group opens the pending bin with a
                                                // count of one and its own intensity as the sum.
                                                aRepeatedMZCount = 1;
                                                aAvgIntensity = aDataBaseInstensity;
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } //checking if the rounded M/Z for the current and previous changes and if changes proceeds to store the intensity and charge in the map.
                                            else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                // The pending bin's mean is taken before the sum and
                                                // count are reset to the new group. Swapping these
                                                // steps would commit the new group's intensity under
                                                // the old key.
                                                aPreviousIntensityToBeSet = null;
                                                aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                aAvgIntensity = aDataBaseInstensity;
                                                aRepeatedMZCount = 1;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                //Getting the sum of Intensity values
                                                aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                                // The running mean is kept in
                                                // aCurrentIntensityToBeSet, so the final flush
                                                // commits the mean rather than the last group's
                                                // intensity.
                                                aRepeatedMZCount++;
                                                aCurrentIntensityToBeSet = null;
                                                aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }

                                            }
                                        }
                                        aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                        aMZCount = 1;
                                        aChargeStateListBeforePreprocessing = null;
                                        aChargeStateListBeforePreprocessing = new ArrayList();
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    }
                                }
                                // The last open group is handled as inside the loop, with the
                                // intensity averaged per key.
                                if ((aAvgIntensityBeforePreprocessing / aMZCount) >= aThresholdIntensity) {
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aRepeatedMZCount = 1;
                                        aAvgIntensity = aDataBaseInstensity;
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = null;
                                        aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        aAvgIntensity = aDataBaseInstensity;
                                        aRepeatedMZCount = 1;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                        aRepeatedMZCount++;
                                        aCurrentIntensityToBeSet = null;
                                        aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                }
                                // The pending averaged bin is flushed here. The key is null only
                                // when no group reached the cut-off.
                                if (aCurrentRoundedMZValue != null) {
                                    if (aIsIntersection) {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                }
                                            }
                                        }
                                    } else {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                        } else {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                        }
                                    }
                                }
                            } else {
                                aDataBaseInstensity = (Double) aDataBaseIntensityList.get(0);
                                if (aDataBaseInstensity >= aThresholdIntensity) {
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format(((Double) aDataBaseMZValueList.get(0)).doubleValue()));
                                    aCurrentChargeState = Integer.parseInt(((List) aDataBaseChargeList.get(0)).get(0).toString());
                                    // A single peak in average mode is its own mean and is
                                    // committed at once when it reaches the cut-off.
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    }
                                    if (aIsIntersection) {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                                }
                                            }
                                        }
                                    } else {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                        } else {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // After each later profile the intersection maps replace the running maps, so
                    // a key survives only if every profile so far committed it. If one profile
                    // contributes nothing, for example because all its peaks fall below the
                    // cut-off, the running maps end up empty and the result has no rows.
                    if (aIsIntersection && i > 0) {
                        aMZTotalChargeStateMap.clear();
                        aMZTotalChargeStateMap.putAll(aIntersectionMZTotalChargeStateMap);
                        aIntersectionMZTotalChargeStateMap.clear();
                        aMZTotalIntensityMap.clear();
                        aMZTotalIntensityMap.putAll(aIntersectionMZTotalIntensityMap);
                        aIntersectionMZTotalIntensityMap.clear();
                    }
                    // These references are dropped before the next profile, which reassigns them.
                    aProfileDetails = null;
                    aDataBaseIntensityList = null;
                    aDataBaseChargeList = null;
                    aDataBaseMZValueList = null;

                }
            } //If threshold is not specified for intensity values.
            else {
                aChargeStateListBeforePreprocessing = new ArrayList();
                // Same grouping and commit rules as the threshold branch, but without a cut-off,
                // so every group is kept.
                for (int i = 0; i < aSelectedProfileNoList.size(); i++) {
                    int aProfileNo = (Integer) aSelectedProfileNoList.get(i);
                    aProfileDetails = ((MSProfileModule) itsProfileModule).getProfileDetailsObject(aProfileNo);
                    aRepeatedMZCount = 0;
                    aCurrentRoundedMZValue = null;
                    aPreviousRoundedMZValue = null;
                    aCurrentMZToBeSet = null;
                    aPreviousIntensityToBeSet = null;
                    aCurrentIntensityToBeSet = null;
                    aIsFirstMZOfProfile = true;
                    // A missing profile, or one without M/Z values, adds nothing. In intersection
                    // mode a later such profile still triggers the map swap below, which empties
                    // the result.
                    if (aProfileDetails != null) {
                        aDataBaseMZValueList = aProfileDetails.getMByZList();
                        if (aDataBaseMZValueList != null && aDataBaseMZValueList.size() > 0) {
                            aDataBaseIntensityList = aProfileDetails.getIntensityList();
                            aDataBaseChargeList = aProfileDetails.getChargeList();
                            // The first peak seeds the first group, and the charge list is rebuilt
                            // here for each profile.
                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                            aPreviousMZToBeSet = aCurrentMZToBeSet;
                            aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(0);
                            aDataBaseInstensity = (Double) aDataBaseIntensityList.get(0);
                            aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                            aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(0);
                            aMZCount = 1;
                            aChargeStateListBeforePreprocessing = null;
                            aChargeStateListBeforePreprocessing = new ArrayList();
                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(0)).get(0));
                            // With a single peak the loop is skipped and the peak is committed
                            // directly below.
                            if (aDataBaseIntensityList.size() != 1) {
                                if (!aIsAverageIntensity) {
                                    // The loop runs over the M/Z list and reads intensities and
                                    // charges with the same index, so those lists must be at least
                                    // as long.
                                    for (int m = 1; m < aDataBaseMZValueList.size(); m++) {
                                        aPreviousMZToBeSet = aCurrentMZToBeSet;
                                        aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(m);
                                        if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                            aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(m);
                                            aMZCount++;
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        } else {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                aMinimumChargeState = aCurrentChargeState;
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                                    aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                }
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }
                                            }
                                            aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(m);
                                            aMZCount = 1;
                                            aChargeStateListBeforePreprocessing = null;
                                            aChargeStateListBeforePreprocessing = new ArrayList();
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        }
                                    }
                                    // After the loop, the last group is closed the same way as
                                    // inside it.
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                            aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        }
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                    // The pending bin is flushed here, using the same commit rules
                                    // as inside the loop.
                                    if (aCurrentRoundedMZValue != null) {
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                            }
                                        }
                                    }
                                } else {
                                    // aAvgIntensity and aRepeatedMZCount hold these values only
                                    // until the first group sets them.
                                    aAvgIntensity = 0;
                                    aRepeatedMZCount = 1;

                                    for (int m = 1; m < aDataBaseMZValueList.size(); m++) {
                                        aPreviousMZToBeSet = aCurrentMZToBeSet;
                                        aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(m);
                                        if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                            aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(m);
                                            aMZCount++;
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        } else {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                aRepeatedMZCount = 1;
                                                aAvgIntensity = aDataBaseInstensity;
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } //checking if the rounded M/Z for the current and previous changes and if changes proceeds to store the intensity and charge in the map.
                                            else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                aPreviousIntensityToBeSet = null;
                                                aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                aAvgIntensity = aDataBaseInstensity;
                                                aRepeatedMZCount = 1;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                //Getting the sum of intensity values.
                                                aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                                aRepeatedMZCount++;
                                                // Within the loop the merged mean is stored only at
                                                // the last index. Otherwise it is computed from
                                                // aAvgIntensity / aRepeatedMZCount when the bin is
                                                // committed.
                                                if (m == aDataBaseIntensityList.size() - 1) {
                                                    aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                }
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }
                                            }
                                            aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(m);
                                            aMZCount = 1;
                                            aChargeStateListBeforePreprocessing = null;
                                            aChargeStateListBeforePreprocessing = new ArrayList();
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        }
                                    }
                                    // The last group is closed after the loop. A change of key
                                    // commits the pending mean, and an equal key folds this group
                                    // into it.
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;

                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;

                                    } //checking if the rounded M/Z for the current and previous changes and if changes proceeds to store the intensity and charge in the map.
                                    else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = null;
                                        aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        aAvgIntensity = aDataBaseInstensity;
                                        aRepeatedMZCount = 1;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        //Getting the sum of intensity values.
                                        aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                        aRepeatedMZCount++;
                                        aCurrentIntensityToBeSet = null;
                                        aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                    // The pending bin is flushed here. In average mode its
                                    // intensity is the mean held in aCurrentIntensityToBeSet.
                                    if (aCurrentRoundedMZValue != null) {
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aCurrentChargeState));
                                                    aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A single-peak profile uses its charge, its intensity read above
                                // and its rounded M/Z directly, with no cut-off.
                                aCurrentChargeState = Integer.parseInt(((List) aDataBaseChargeList.get(0)).get(0).toString());

                                aMinimumChargeState = aCurrentChargeState;
                                aCurrentRoundedMZValue = new Double(aDecimalFormat.format(aCurrentMZToBeSet.doubleValue()));
                                if (aIsIntersection) {
                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                    if (aTempChargeState == null) {
                                        if (i == 0) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                        }
                                    } else {
                                        if (i > 0) {
                                            if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                            }
                                        }
                                    }
                                } else {
                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                    if (aTempChargeState == null) {
                                        aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                        aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                    } else {
                                        aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                        aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                    }
                                }
                            }
                        }
                    }
                    // This is the same swap as in the threshold branch: keys this profile did not
                    // commit drop out of the running maps.
                    if (aIsIntersection && i > 0) {
                        aMZTotalChargeStateMap.clear();
                        aMZTotalChargeStateMap.putAll(aIntersectionMZTotalChargeStateMap);
                        aIntersectionMZTotalChargeStateMap.clear();
                        aMZTotalIntensityMap.clear();
                        aMZTotalIntensityMap.putAll(aIntersectionMZTotalIntensityMap);
                        aIntersectionMZTotalIntensityMap.clear();
                    }
                    aProfileDetails = null;
                    aDataBaseIntensityList = null;
                    aDataBaseChargeList = null;
                    aDataBaseMZValueList = null;
                }
            }
            // System.gc only asks the JVM to collect; the results do not depend on it.
            System.gc();
            //calucate the avergae
            aFinalMZList = new ArrayList();
            aFinalAverageItensityList = new ArrayList();
            aFinalAverageChargeStateList = new ArrayList();
            aFinalNoOfHitsList = new ArrayList();
            //Getting the final results the average M/Z intensity includes the common values if intersection or the average avlues forr all the profiles if not selected for intersection.
            int aFinalProfileListSize = aSelectedProfileNoList.size();
            // TreeMap keys iterate in ascending numeric order, so rows come out sorted by rounded
            // M/Z. The charge map holds the same keys, because every put writes both maps
            // together.
            Iterator aMZIterator = aMZTotalIntensityMap.keySet().iterator();
            Double aMZValue = null;
            DecimalFormat aProfileDecimalFormat = new DecimalFormat("0.0###");//This decimal format is user for getting the M/Z values as four digits alone after point.
            Vector aDataVector = new Vector();//Vector store the rows for the final average peak list table.
            Vector aRowVector = null;
            int i = 1;
            while (aMZIterator.hasNext()) {
                aMZValue = (Double) aMZIterator.next();
                // The four final lists stay index-aligned: entry k of each describes row k + 1 of
                // the table.
                aFinalMZList.add(aMZValue);
                // Summed intensity 900 over 3 selected profiles gives 300. No division by zero can
                // occur: with no selected profiles the map is empty and the loop does not run.
                aFinalAverageItensityList.add(((Double) aMZTotalIntensityMap.get(aMZValue)).doubleValue() / aFinalProfileListSize);
                List aTempChargeStateList = new ArrayList();
                // Integer division truncates the summed charge: 2 + 3 + 3 = 8 over 3 profiles
                // gives 2. A result below 1, such as 2 over 3, is raised to 1.
                aTempChargeState = ((Integer) aMZTotalChargeStateMap.get(aMZValue)).intValue() / aFinalProfileListSize;
                if (aTempChargeState >= 1) {
                    aTempChargeStateList.add(aTempChargeState);
                } else {
                    aTempChargeState = new Integer(1);
                    aTempChargeStateList.add(aTempChargeState);
                }
                aFinalAverageChargeStateList.add(aTempChargeStateList);
                // The number of hits is always 0 in this result, both in the list and in the last
                // table column.
                aFinalNoOfHitsList.add(new Integer(0));
                aRowVector = new Vector();
                // Row layout: 1-based row number, M/Z, average intensity, charge, hits.
                aRowVector.add((i++) + "");
                // "0.0###" prints one to four decimals, so 500 becomes "500.0" and 500.123456
                // becomes "500.1235".
                aRowVector.add(aProfileDecimalFormat.format(aMZValue.doubleValue()));
                // The intensity is formatted to at most four decimals, parsed back to a Double and
                // printed with Double.toString, so 1234.56789 shows as 1234.5679.
                aRowVector.add(new Double(aProfileDecimalFormat.format(((Double) aMZTotalIntensityMap.get(aMZValue)).doubleValue() / aFinalProfileListSize)).toString());
                aRowVector.add(aTempChargeState + "");
                aRowVector.add("0");
                aDataVector.add(aRowVector);
            }
            //Calling the garbage collector explicityl to release those standing object references allocated in the method.
            aMZTotalChargeStateMap = null;
            aMZTotalIntensityMap = null;
            aIntersectionMZTotalIntensityMap = null;
            aIntersectionMZTotalChargeStateMap = null;
            System.gc();
            return aDataVector;
        }
    }
}
