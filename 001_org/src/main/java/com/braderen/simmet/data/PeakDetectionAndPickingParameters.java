/*
 * Stores the settings for one peak detection and picking run as plain fields, each given its
 * default where it is declared, so a freshly built instance already holds a full set of values.
 * Every field is read and replaced through a getter and setter pair that only copies the value,
 * with no checking and no link between fields, so any rule between two values is left to the
 * callers. Three string defaults come from MenuBundle.getValue lookups made as each instance is
 * built. The map, lists, array and nested LcmsPreferredMzListParameters are held by reference and
 * shared with callers. toString prints every field in declaration order, one per line.
 */
package com.braderen.simmet.data;

import com.braderen.ms.lcms.data.LcmsPreferredMzListParameters;
import com.braderen.ms.lcms.peakpicking.data.AdductType;
import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class PeakDetectionAndPickingParameters implements Serializable {

    /**
     * A double threshold with default 0.1; the class attaches no unit or range to it, and
     * setNoiseLevel accepts any value, including zero or negative.
     */
    private double itsNoiseLevel = 0.1;
    /**
     * The default is whatever MenuBundle.getValue returns for the key when the instance is
     * created, not a literal, so it follows that lookup rather than a constant in this class.
     */
    private String itsMassDetector = MenuBundle.getValue("EXACT_MASS");
    /**
     * These three fields have no initializer, so they start as false, 0.0 and null until the
     * matching setter is called.
     */
    private boolean itsFTMSShoulderPeakFilter;
    private double itsFTMSMassResolution;
    private String itsFTMSPeakModel;
    private double itsMaxPeakDuration = 0.7;
    private double itsMinimumHeight = 100;
    private double itsMinimumHeight_WRT_Base_Peak_Of_XIC = 5;
    /**
     * Stored as an int with default 5; the class keeps it even while isMaxFoldDiffChecked is
     * false, because the flag and the value are separate fields.
     */
    private int itsMaximumFoldDiffOfHighAndLowPeak = 5;
    private int itsIsotopeCharge = 1;
    private boolean itsIsAdductRetentionAbsoluteValue = true;
    private double itsAdductRetentionTol = 0.033;
    private double itsAdductMZTolerance = 10;
    /**
     * Filled from MenuBundle the same way as itsMassDetector, so the unit string is taken from the
     * lookup at construction time.
     */
    private String itsAdductMZToleranceUnit = MenuBundle.getValue("PPM");
    private boolean itsIsDeisotopePeaks = false;   
    private boolean itsIsChrmatogramWithAdductSearch = false;
    /**
     * The third MenuBundle lookup made for each new instance; it is paired in name with
     * isDeconvoluteIsomersTypeSeleted below, but this class does not tie them together.
     */
    private String itsDeconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
    private boolean isDeconvoluteIsomersTypeSeleted = true;
    private double itsMinTimeSpan = 0.05;
    private boolean itsIsToSmooth = true;
    /**
     * A raw Map with no initializer, so it is null until setProfileNoSampleNameMap is called; its
     * key and value types are not enforced here.
     */
    private Map itsProfileNoSampleNameMap;
    /**
     * Null by default; toString prints it with Arrays.toString, which also prints "null" when no
     * array has been set.
     */
    private String[] itsSelectedProfileName;
    private String itsProfileName;
    private String itsMassListName;
    private String itsSuffix;
    private String itsFTMSSuffix;
    /**
     * Both adduct collections start null; getAdductListMap and getAdductList return null until a
     * caller sets them, so readers must handle that case.
     */
    private Map<String, Map<AdductType, List>> itsAdductListMap;
    private ArrayList<AdductType> itsAdductList;
    /**
     * Defaults to 255; no constants here give the values a meaning, so the meaning is decided by
     * the code that reads it.
     */
    private int itsIonMode = 255;
    /**
     * Each check flag here is kept apart from its numeric value (the local maxima value defaults
     * to 3 and the baseline value to 50), and clearing a flag leaves its value untouched.
     */
    private boolean isRemovePeakWithLocalMaximaChecked = true;
    private boolean isRemovePeakWithBaseLineChecked = true;
    private int itsRemovePeakWithLocalMaximaValue = 3;
    private double itsRemovePeakWithBaseLineValue = 50;
    private boolean isMaxFoldDiffChecked = true;
    /**
     * Built eagerly, so a default instance never returns null from
     * getLcmsPreferredMzListParameters unless a caller passes null to the setter.
     */
    private LcmsPreferredMzListParameters lcmsPreferredMzListParametersObj = new LcmsPreferredMzListParameters();
    /**
     * A from and to pair with defaults 0.30 and 3.3; nothing here stops the from value being set
     * above the to value.
     */
    private double driftTimePeakWidthFromValue = 0.30;
    private double driftTimePeakWidthToValue = 3.3;
    /**
     * The option defaults to 1 and the mass range to 400 through 1200; the range is stored as two
     * separate ints with no order check between them.
     */
    private int massRangeOption = 1;
    private int massRangeFromValue = 400;
    private int massRangeToValue = 1200;
    private double driftTimeToleranceValue = 0.33;
    private int maximumIsotopicPeakValue = 4;
    private boolean isMaximumIsotopicComparisonPeak = true;
    private int maximumIsotopicComparisonPeakValue = 100;
    private boolean isReadProductIonChargeStateFromRawData = true;
    /**
     * An int option with default 2, like massRangeOption; the class does not limit it to any set
     * of values.
     */
    private int isotopeClusterOption = 2;
    private int collateScansPercentageOfXicValue = 50;
    private int collateNeighboringScansOfXicValue = 5;
    

    /**
     * Does nothing itself; every default is set by the field initializers, which Java runs before
     * this body, including the three MenuBundle lookups.
     */
    public PeakDetectionAndPickingParameters() {
    }

    public double getNoiseLevel() {
        return itsNoiseLevel;
    }

    public String getMassDetector() {
        return itsMassDetector;
    }

    public boolean isFTMSShoulderPeakFilter() {
        return itsFTMSShoulderPeakFilter;
    }

    public double getFTMSMassResolution() {
        return itsFTMSMassResolution;
    }

    public String getFTMSPeakModel() {
        return itsFTMSPeakModel;
    }

    public double getMaxPeakDuration() {
        return itsMaxPeakDuration;
    }

    public double getMinimumHeight() {
        return itsMinimumHeight;
    }

    public double getMinimumHeight_WRT_Base_Peak_Of_XIC() {
        return itsMinimumHeight_WRT_Base_Peak_Of_XIC;
    }

    public int getIsotopeCharge() {
        return itsIsotopeCharge;
    }

    public boolean isAdductRetentionAbsoluteValue() {
        return itsIsAdductRetentionAbsoluteValue;
    }

    public double getAdductRetentionTol() {
        return itsAdductRetentionTol;
    }

    public double getAdductMZTolerance() {
        return itsAdductMZTolerance;
    }

    public void setAdductMZTolerance(double theAdductMZTolerance) {
        this.itsAdductMZTolerance = theAdductMZTolerance;
    }

    public String getAdductMZToleranceUnit() {
        return itsAdductMZToleranceUnit;
    }

    public void setAdductMZToleranceUnit(String theAdductMZToleranceUnit) {
        this.itsAdductMZToleranceUnit = theAdductMZToleranceUnit;
    }

    public boolean isDeisotopePeaks() {
        return itsIsDeisotopePeaks;
    }

    public boolean isChrmatogramWithAdductSearch() {
        return itsIsChrmatogramWithAdductSearch;
    }

    public String getDeconvoluteIsomersType() {
        return itsDeconvoluteIsomersType;
    }
    
    /**
     * A boolean getter named with the get prefix rather than is; it returns
     * isDeconvoluteIsomersTypeSeleted as stored.
     */
    public boolean getDeconvoluteIsomersTypeSeleted() {
        return isDeconvoluteIsomersTypeSeleted;
    }

    public double getMinTimeSpan() {
        return itsMinTimeSpan;
    }

    /**
     * Returns itsIsToSmooth, which defaults to true, so smoothing is on unless a caller turns it
     * off.
     */
    public boolean getIsToSmooth() {
        return itsIsToSmooth;
    }

    public void setDeconvoluteIsomersType(String theDeconvoluteIsomersType) {
        this.itsDeconvoluteIsomersType = theDeconvoluteIsomersType;
    }

    public void setMassDetector(String theMassDetector) {
        this.itsMassDetector = theMassDetector;
    }

    public void setNoiseLevel(double theNoiseLevel) {
        this.itsNoiseLevel = theNoiseLevel;
    }

    public void setMinTimeSpan(double theMinTimeSpan) {
        this.itsMinTimeSpan = theMinTimeSpan;
    }

    public void setMaxPeakDuration(double theMaxPeakDuration) {
        this.itsMaxPeakDuration = theMaxPeakDuration;
    }

    public void setIsotopeCharge(int theIsotopeCharge) {
        this.itsIsotopeCharge = theIsotopeCharge;
    }

    public void setIsToSmooth(boolean theIsToSmooth) {
        this.itsIsToSmooth = theIsToSmooth;
    }

    /**
     * The setter name carries a Set-Is prefix while the getter is isChrmatogramWithAdductSearch,
     * so searching by one accessor name will not find the other.
     */
    public void setIsChrmatogramWithAdductSearch(boolean theIsChrmatogramWithAdductSearch) {
        this.itsIsChrmatogramWithAdductSearch = theIsChrmatogramWithAdductSearch;
        
    }

    public void setAdductRetentionTol(double theAdductRetentionTol) {
        this.itsAdductRetentionTol = theAdductRetentionTol;
    }

    public void setAdductRetentionAbsoluteValue(boolean theIsAdductRetentionAbsoluteValue) {
        this.itsIsAdductRetentionAbsoluteValue = theIsAdductRetentionAbsoluteValue;
    }

    public void setIsDeisotopePeaks(boolean theIsDeisotopePeaks) {
        this.itsIsDeisotopePeaks = theIsDeisotopePeaks;
    }

    public void setFTMSShoulderPeakFilter(boolean theFTMSShoulderPeakFilter) {
        this.itsFTMSShoulderPeakFilter = theFTMSShoulderPeakFilter;
    }

    public void setFTMSMassResolution(double theFTMSMassResolution) {
        this.itsFTMSMassResolution = theFTMSMassResolution;
    }

    public void setFTMSPeakModel(String theFTMSPeakModel) {
        this.itsFTMSPeakModel = theFTMSPeakModel;
    }

    public void setDeconvoluteIsomersTypeSeleted(boolean theDeconvoluteIsomersTypeSeleted) {
        this.isDeconvoluteIsomersTypeSeleted = theDeconvoluteIsomersTypeSeleted;
    }

    public void setMinimumHeight(double theMinimumHeight) {
        this.itsMinimumHeight = theMinimumHeight;
    }

    public void setMinimumHeight_WRT_Base_Peak_Of_XIC(double theMinimumHeight_WRT_Base_Peak_Of_XIC) {
        this.itsMinimumHeight_WRT_Base_Peak_Of_XIC = theMinimumHeight_WRT_Base_Peak_Of_XIC;
    }

    public int getMaximumFoldDiffOfHighAndLowPeak() {
        return itsMaximumFoldDiffOfHighAndLowPeak;
    }

    public void setMaximumFoldDiffOfHighAndLowPeak(int theMaximumFoldDiffOfHighAndLowPeak) {
        this.itsMaximumFoldDiffOfHighAndLowPeak = theMaximumFoldDiffOfHighAndLowPeak;
    }

    /**
     * Returns the stored Map itself, so changes a caller makes through it change the state of this
     * object.
     */
    public Map getProfileNoSampleNameMap() {
        return itsProfileNoSampleNameMap;
    }

    /**
     * Keeps the reference given, without copying; a caller that later changes its map also changes
     * what this object holds.
     */
    public void setProfileNoSampleNameMap(Map theProfileNoSampleNameMap) {
        this.itsProfileNoSampleNameMap = theProfileNoSampleNameMap;
    }

    /**
     * Returns the array itself, so writing into it alters the selection held here.
     */
    public String[] getSelectedProfileName() {
        return itsSelectedProfileName;
    }

    /**
     * Stores the array reference as given; passing null is accepted and shows as "null" in
     * toString.
     */
    public void setSelectedProfileName(String[] theSelectedProfileName) {
        this.itsSelectedProfileName = theSelectedProfileName;
    }

    public String getProfileName() {
        return itsProfileName;
    }

    public void setProfileName(String theProfileName) {
        this.itsProfileName = theProfileName;
    }

    public String getMassListName() {
        return itsMassListName;
    }

    public void setMassListName(String theMassListName) {
        this.itsMassListName = theMassListName;
    }

    public String getSuffix() {
        return itsSuffix;
    }

    public void setSuffix(String theSuffix) {
        this.itsSuffix = theSuffix;
    }

    public String getFTMSSuffix() {
        return itsFTMSSuffix;
    }

    public void setFTMSSuffix(String theFTMSSuffix) {
        this.itsFTMSSuffix = theFTMSSuffix;
    }

    public void setIonMode(int theIonMode) {
        this.itsIonMode = theIonMode;
    }

    public int getIonMode() {
        return itsIonMode;
    }

    /**
     * Returns the ArrayList itself, or null when none has been set.
     */
    public ArrayList<AdductType> getAdductList() {
        return itsAdductList;
    }

    /**
     * Keeps the list reference as given, without copying, so the caller and this object share one
     * list.
     */
    public void setAdductList(ArrayList<AdductType> theAdductList) {
        this.itsAdductList = theAdductList;
    }

    /**
     * The inner List is a raw type, so elements of any type can be stored in it and are not
     * checked here.
     */
    public Map<String, Map<AdductType, List>> getAdductListMap() {
        return itsAdductListMap;
    }

    public void setAdductListMap(Map<String, Map<AdductType, List>> theAdductListMap) {
        this.itsAdductListMap = theAdductListMap;
    }

    public boolean isRemovePeakWithLocalMaximaChecked() {
        return isRemovePeakWithLocalMaximaChecked;
    }

    public void setRemovePeakWithLocalMaximaChecked(boolean theRemovePeakWithLocalMaximaChecked) {
        this.isRemovePeakWithLocalMaximaChecked = theRemovePeakWithLocalMaximaChecked;
    }

    public boolean isRemovePeakWithBaseLineChecked() {
        return isRemovePeakWithBaseLineChecked;
    }

    public void setRemovePeakWithBaseLineChecked(boolean theRemovePeakWithBaseLineChecked) {
        this.isRemovePeakWithBaseLineChecked = theRemovePeakWithBaseLineChecked;
    }

    public int getRemovePeakWithLocalMaximaValue() {
        return itsRemovePeakWithLocalMaximaValue;
    }

    public void setRemovePeakWithLocalMaximaValue(int theRemovePeakWithLocalMaximaValue) {
        this.itsRemovePeakWithLocalMaximaValue = theRemovePeakWithLocalMaximaValue;
    }

    public double getRemovePeakWithBaseLineValue() {
        return itsRemovePeakWithBaseLineValue;
    }

    public void setRemovePeakWithBaseLineValue(double theRemovePeakWithBaseLineValue) {
        this.itsRemovePeakWithBaseLineValue = theRemovePeakWithBaseLineValue;
    }

    public boolean isMaxFoldDiffChecked() {
        return isMaxFoldDiffChecked;
    }

    public void setMaxFoldDiffChecked(boolean theisMaxFoldDiffChecked) {
        this.isMaxFoldDiffChecked = theisMaxFoldDiffChecked;
    }

    /**
     * Returns the nested object itself, so setting values on it changes the settings carried by
     * this instance.
     */
    public LcmsPreferredMzListParameters getLcmsPreferredMzListParameters() {
        return lcmsPreferredMzListParametersObj;
    }

    /**
     * Replaces the nested object outright; passing null is accepted and then comes back from the
     * getter.
     */
    public void setLcmsPreferredMzListParameters(LcmsPreferredMzListParameters lcmsPreferredMzListParametersObj) {
        this.lcmsPreferredMzListParametersObj = lcmsPreferredMzListParametersObj;
    }

    public double getDriftTimePeakWidthFromValue() {
        return driftTimePeakWidthFromValue;
    }

    public void setDriftTimePeakWidthFromValue(double driftTimePeakWidthFromValue) {
        this.driftTimePeakWidthFromValue = driftTimePeakWidthFromValue;
    }

    public double getDriftTimePeakWidthToValue() {
        return driftTimePeakWidthToValue;
    }

    public void setDriftTimePeakWidthToValue(double driftTimePeakWidthToValue) {
        this.driftTimePeakWidthToValue = driftTimePeakWidthToValue;
    }

    public int getMassRangeOption() {
        return massRangeOption;
    }

    public void setMassRangeOption(int massRangeOption) {
        this.massRangeOption = massRangeOption;
    }

    public int getMassRangeFromValue() {
        return massRangeFromValue;
    }

    /**
     * Sets only the lower bound; because the upper bound is a separate field, a caller can leave
     * the from value above the to value, for example from 1300 with to still 1200.
     */
    public void setMassRangeFromValue(int massRangeFromValue) {
        this.massRangeFromValue = massRangeFromValue;
    }

    public int getMassRangeToValue() {
        return massRangeToValue;
    }

    public void setMassRangeToValue(int massRangeToValue) {
        this.massRangeToValue = massRangeToValue;
    }

    public double getDriftTimeToleranceValue() {
        return driftTimeToleranceValue;
    }

    public void setDriftTimeToleranceValue(double driftTimeToleranceValue) {
        this.driftTimeToleranceValue = driftTimeToleranceValue;
    }

    public int getMaximumIsotopicPeakValue() {
        return maximumIsotopicPeakValue;
    }

    public void setMaximumIsotopicPeakValue(int maximumIsotopicPeakValue) {
        this.maximumIsotopicPeakValue = maximumIsotopicPeakValue;
    }

    /**
     * The accessor name ends in Checked while the field isMaximumIsotopicComparisonPeak does not,
     * so searches by field name miss this pair.
     */
    public boolean getIsMaximumIsotopicComparisonPeakChecked() {
        return isMaximumIsotopicComparisonPeak;
    }

    /**
     * Switches the comparison limit on or off; maximumIsotopicComparisonPeakValue keeps its value,
     * default 100, either way.
     */
    public void setIsMaximumIsotopicComparisonPeakChecked(boolean isMaximumIsotopicComparisonPeak) {
        this.isMaximumIsotopicComparisonPeak = isMaximumIsotopicComparisonPeak;
    }

    public int getMaximumIsotopicComparisonPeakValue() {
        return maximumIsotopicComparisonPeakValue;
    }

    public void setMaximumIsotopicComparisonPeakValue(int maximumIsotopicComparisonPeakValue) {
        this.maximumIsotopicComparisonPeakValue = maximumIsotopicComparisonPeakValue;
    }

    public boolean getIsReadProductIonChargeStateFromRawData() {
        return isReadProductIonChargeStateFromRawData;
    }

    public void setIsReadProductIonChargeStateFromRawData(boolean isReadProductIonChargeStateFromRawData) {
        this.isReadProductIonChargeStateFromRawData = isReadProductIonChargeStateFromRawData;
    }

    public int getIsotopeClusterOption() {
        return isotopeClusterOption;
    }

    public void setIsotopeClusterOption(int isotopeClusterOption) {
        this.isotopeClusterOption = isotopeClusterOption;
    }
    
    /**
     * Stored as an int with default 50; the class does not check that it stays between 0 and 100.
     */
    public int getCollateScansPercentageOfXicValue() {
        return collateScansPercentageOfXicValue;
    }

    public void setCollateScansPercentageOfXicValue(int collateScansPercentageOfXicValue) {
        this.collateScansPercentageOfXicValue = collateScansPercentageOfXicValue;
    }

    public int getCollateNeighboringScansOfXicValue() {
        return collateNeighboringScansOfXicValue;
    }

    public void setCollateNeighboringScansOfXicValue(int collateNeighboringScansOfXicValue) {
        this.collateNeighboringScansOfXicValue = collateNeighboringScansOfXicValue;
    }

    
    /**
     * Writes the class name, then each field as name=value on its own line, in declaration order
     * and using field names rather than accessor names; a field added to the class appears here
     * only if it is added to this string.
     */
    @Override
    public String toString() {
        // Maps, lists and the nested parameters object print through their own toString, null
        // fields print as "null", and only the array needs Arrays.toString, since joining an array
        // directly would print its type and identity hash instead of its elements.
        return "PeakDetectionAndPickingParameters \nitsNoiseLevel=" + itsNoiseLevel + "\nitsMassDetector=" + itsMassDetector + "\nitsFTMSShoulderPeakFilter=" + itsFTMSShoulderPeakFilter + "\nitsFTMSMassResolution=" + itsFTMSMassResolution + "\nitsFTMSPeakModel=" + itsFTMSPeakModel + "\nitsMaxPeakDuration=" + itsMaxPeakDuration + "\nitsMinimumHeight=" + itsMinimumHeight + "\nitsMinimumHeight_WRT_Base_Peak_Of_XIC=" + itsMinimumHeight_WRT_Base_Peak_Of_XIC + "\nitsMaximumFoldDiffOfHighAndLowPeak=" + itsMaximumFoldDiffOfHighAndLowPeak + "\nitsIsotopeCharge=" + itsIsotopeCharge + "\nitsIsAdductRetentionAbsoluteValue=" + itsIsAdductRetentionAbsoluteValue + "\nitsAdductRetentionTol=" + itsAdductRetentionTol + "\nitsAdductMZTolerance=" + itsAdductMZTolerance + "\nitsAdductMZToleranceUnit=" + itsAdductMZToleranceUnit + "\nitsIsDeisotopePeaks=" + itsIsDeisotopePeaks + "\nitsIsChrmatogramWithAdductSearch=" + itsIsChrmatogramWithAdductSearch + "\nitsDeconvoluteIsomersType=" + itsDeconvoluteIsomersType + "\nisDeconvoluteIsomersTypeSeleted=" + isDeconvoluteIsomersTypeSeleted + "\nitsMinTimeSpan=" + itsMinTimeSpan + "\nitsIsToSmooth=" + itsIsToSmooth + "\nitsProfileNoSampleNameMap=" + itsProfileNoSampleNameMap + "\nitsSelectedProfileName=" + Arrays.toString(itsSelectedProfileName) + "\nitsProfileName=" + itsProfileName + "\nitsMassListName=" + itsMassListName + "\nitsSuffix=" + itsSuffix + "\nitsFTMSSuffix=" + itsFTMSSuffix + "\nitsAdductListMap=" + itsAdductListMap + "\nitsAdductList=" + itsAdductList + "\nitsIonMode=" + itsIonMode + "\nisRemovePeakWithLocalMaximaChecked=" + isRemovePeakWithLocalMaximaChecked + "\nisRemovePeakWithBaseLineChecked=" + isRemovePeakWithBaseLineChecked + "\nitsRemovePeakWithLocalMaximaValue=" + itsRemovePeakWithLocalMaximaValue + "\nitsRemovePeakWithBaseLineValue=" + itsRemovePeakWithBaseLineValue + "\nisMaxFoldDiffChecked=" + isMaxFoldDiffChecked + "\nlcmsPreferredMzListParametersObj=" + lcmsPreferredMzListParametersObj + "\ndriftTimePeakWidthFromValue=" + driftTimePeakWidthFromValue + "\ndriftTimePeakWidthToValue=" + driftTimePeakWidthToValue + "\nmassRangeOption=" + massRangeOption + "\nmassRangeFromValue=" + massRangeFromValue + "\nmassRangeToValue=" + massRangeToValue + "\ndriftTimeToleranceValue=" + driftTimeToleranceValue + "\nmaximumIsotopicPeakValue=" + maximumIsotopicPeakValue + "\nisMaximumIsotopicComparisonPeak=" + isMaximumIsotopicComparisonPeak + "\nmaximumIsotopicComparisonPeakValue=" + maximumIsotopicComparisonPeakValue + "\nisReadProductIonChargeStateFromRawData=" + isReadProductIonChargeStateFromRawData + "\nisotopeClusterOption=" + isotopeClusterOption + "\ncollateScansPercentageOfXicValue=" + collateScansPercentageOfXicValue + "\ncollateNeighboringScansOfXicValue=" + collateNeighboringScansOfXicValue;
    }
}
