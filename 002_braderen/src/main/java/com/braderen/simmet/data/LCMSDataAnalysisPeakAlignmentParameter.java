/*
 * Holds the settings for aligning several peak lists: which lists to use, retention-time
 * correction, the RANSAC choices, filters on how often a peak is seen in samples, replicates,
 * blanks and QC samples, a p-value range, and nested PCA settings. LCMSDataAnalysisParameter
 * creates one of these when it is constructed for alignment. Accessors store and return references
 * directly, so lists and maps are shared with callers. Three reference fields start non-null: the
 * sample type map, the PCA parameters and the CID info map. The other lists and maps and the
 * aligned peak list name stay null until their setters run.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisPeakAlignmentParameter implements Serializable {

	/**
	 * The fixed serialVersionUID keeps stored instances readable across compatible changes.
	 * Default serialization also writes the nested PCA parameters and every map and list held
	 * here.
	 */
	static final long serialVersionUID = -7492795545882493866L;
	
	private boolean itsIsRANSACWithGapFilling;
	private List itsSelectedPeakListNames;
	private double itsRetentionTimeBeforeCorrection;
	private double itsRetentionTimeAfterCorrection;
	/**
	 * RANSAC is selected by default; every other boolean flag in this class starts false.
	 */
	private boolean itsIsRansacAlgorithm = true;
	private boolean itsIsAllUnalignedPeak;
	private boolean itsIsObseredSamples;
	private boolean itsIsObservedReplicatesOfSamples;
	/**
	 * Stored as a double, while the replicate count on the next line is an int. Each value is kept
	 * exactly as its setter receives it.
	 */
	private double itsIsObseredSamplesValue;
	private int itsIsObservedReplicatesOfSamplesValue;
	private String itsAlignedPeaklistName;
	/**
	 * Starts empty so that reads work before any setter is called. Its setter takes a raw Map and
	 * replaces this instance, so key and value types are not checked when a map is supplied.
	 */
	private Map<String, String> itsPeakListNameAndSampleTypeMap = new HashMap<String, String>();
	private boolean isPeakObservedInBlank;
	private boolean isPeakNotObservedInQCSample;
	private int itsPeakNotObservedInQCSampleValue;
	private boolean isRemoveRowsWithSameMBYZAndRT;
	private boolean isAlignByAdductRetainingCompounds;
	private boolean isPValueRangeSelected;
	private float itsPValueRangeFromValue;
	private float itsPValueRangeToValue;
	/**
	 * A fresh PCA parameter object is created for each instance, so the getter returns non-null
	 * unless a caller sets null.
	 */
	private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter = new DifferentialAnalysisPCAParameter();
	private Map itsDataFileAndPeaksAddedIntoCIDInfoMap;
	private List itsBlankTypePeakListNameList;
	private Map itsAddedSampleNameAmountNumberMap;

	
	/**
	 * Installs an empty HashMap through the setter, so a new object never returns null for the CID
	 * info map.
	 */
	public LCMSDataAnalysisPeakAlignmentParameter(){
		setDataFileAndPeaksAddedIntoCIDInfoMap(new HashMap());
	}

	
	/**
	 * @return the itsIsRANSACWithGapFilling
	 */
	public boolean isRANSACWithGapFilling() {
		return itsIsRANSACWithGapFilling;
	}
	/**
	 * @param theIsRANSACWithGapFilling the itsIsRANSACWithGapFilling to set
	 */
	public void setIsRANSACWithGapFilling(boolean theIsRANSACWithGapFilling) {
		this.itsIsRANSACWithGapFilling = theIsRANSACWithGapFilling;
	}
	public List getSelectedPeakListNames() {
		return itsSelectedPeakListNames;
	}
	/**
	 * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setSelectedPeakListNames(List theMsProfileNoList) {
		this.itsSelectedPeakListNames = theMsProfileNoList;
	}
	public double getRetentionTimeBeforeCorrection() {
		return itsRetentionTimeBeforeCorrection;
	}
	public void setRetentionTimeBeforeCorrection(double theRetentionTimeBeforeCorrection) {
		this.itsRetentionTimeBeforeCorrection = theRetentionTimeBeforeCorrection;
	}
	public double getRetentionTimeAfterCorrection() {
		return itsRetentionTimeAfterCorrection;
	}
	public void setRetentionTimeAfterCorrection(double theRetentionTimeAfterCorrection) {
		this.itsRetentionTimeAfterCorrection = theRetentionTimeAfterCorrection;
	}
	public boolean isRansacAlgorithm() {
		return itsIsRansacAlgorithm;
	}
	public void setIsRansacAlgorithm(boolean isRansacAlgorithm) {
		this.itsIsRansacAlgorithm = isRansacAlgorithm;
	}
	public boolean isAllUnalignedPeak() {
		return itsIsAllUnalignedPeak;
	}
	public void setIsAllUnalignedPeak(boolean isAllUnalignedPeak) {
		this.itsIsAllUnalignedPeak = isAllUnalignedPeak;
	}
	public boolean isObseredSamples() {
		return itsIsObseredSamples;
	}
	/**
	 * The flag and its threshold are set separately, and nothing here checks one against the
	 * other.
	 */
	public void setIsObseredSamples(boolean itsIsObseredSamples) {
		this.itsIsObseredSamples = itsIsObseredSamples;
	}
	public boolean isObservedReplicatesOfSamples() {
		return itsIsObservedReplicatesOfSamples;
	}
	public void setIsObservedReplicatesOfSamples(boolean itsIsObservedReplicatesOfSamples) {
		this.itsIsObservedReplicatesOfSamples = itsIsObservedReplicatesOfSamples;
	}
	public double getObseredSamplesValue() {
		return itsIsObseredSamplesValue;
	}
	public void setIsObseredSamplesValue(double theObseredSamplesValue) {
		this.itsIsObseredSamplesValue = theObseredSamplesValue;
	}
	/**
	 * Despite the is prefix, returns the int count stored by
	 * setIsObservedReplicatesOfSamplesValue.
	 */
	public int isObservedReplicatesOfSamplesValue() {
		return itsIsObservedReplicatesOfSamplesValue;
	}
	public void setIsObservedReplicatesOfSamplesValue(int theIsObservedReplicatesOfSamplesValue) {
		this.itsIsObservedReplicatesOfSamplesValue = theIsObservedReplicatesOfSamplesValue;
	}
	public String getAlignedPeaklistName() {
		return itsAlignedPeaklistName;
	}
	public void setAlignedPeaklistName(String itsAlignedPeaklistName) {
		this.itsAlignedPeaklistName = itsAlignedPeaklistName;
	}
	public Map getPeakListNameAndSampleTypeMap() {
		return itsPeakListNameAndSampleTypeMap;
	}
	public void setPeakListNameAndSampleTypeMap(Map thePeakListNaneAndSampleTypeMap) {
		// The raw Map is assigned to a field declared as Map<String, String>. Entries of other
		// types would only fail later, when a reader casts them.
		this.itsPeakListNameAndSampleTypeMap = thePeakListNaneAndSampleTypeMap;
	}
	public boolean isPeakObservedInBlank() {
		return isPeakObservedInBlank;
	}
	public void setPeakObservedInBlank(boolean isPeakObservedInSamplesBlank) {
		this.isPeakObservedInBlank = isPeakObservedInSamplesBlank;
	}
	public boolean isPeakNotObservedInQCSample() {
		return isPeakNotObservedInQCSample;
	}
	public void setPeakNotObservedInQCSample(boolean isPeakObservedInQCSample) {
		// The argument is stored unchanged in the "not observed" flag, with no negation, whatever
		// its parameter name suggests.
		this.isPeakNotObservedInQCSample = isPeakObservedInQCSample;
	}
	public int getPeakNotObservedInQCSampleValue() {
		return itsPeakNotObservedInQCSampleValue;
	}
	public void setPeakNotObservedInQCSampleValue(int itsPeakObservedInQCSampleValue) {
		// The value is stored as given into the "not observed" count.
		this.itsPeakNotObservedInQCSampleValue = itsPeakObservedInQCSampleValue;
	}
	
	public boolean isRemoveRowsWithSameMBYZAndRT() {
		return isRemoveRowsWithSameMBYZAndRT;
	}
	public void setRemoveRowsWithSameMBYZAndRT(boolean isRemoveRowsWithSameMBYZAndRT) {
		this.isRemoveRowsWithSameMBYZAndRT = isRemoveRowsWithSameMBYZAndRT;
	}
	public boolean isAlignByAdductRetainingCompounds() {
		return isAlignByAdductRetainingCompounds;
	}
	public void setAlignByAdductRetainingCompounds(
			boolean isAlignByAdductRetainingCompounds) {
		this.isAlignByAdductRetainingCompounds = isAlignByAdductRetainingCompounds;
	}
	
	public boolean isPValueRangeSelected() {
		return isPValueRangeSelected;
	}

	public void setPValueRangeSelected(boolean isPValueRangeSelected) {
		this.isPValueRangeSelected = isPValueRangeSelected;
	}

	public float getPValueRangeFromValue() {
		return itsPValueRangeFromValue;
	}

	public void setPValueRangeFromValue(float itsPValueRangeFromValue) {
		// The from and to values are stored independently, and nothing here checks their order.
		this.itsPValueRangeFromValue = itsPValueRangeFromValue;
	}

	public float getPValueRangeToValue() {
		return itsPValueRangeToValue;
	}

	public void setPValueRangeToValue(float itsPValueRangeToValue) {
		this.itsPValueRangeToValue = itsPValueRangeToValue;
	}

	public DifferentialAnalysisPCAParameter getDifferentialAnalysisPCAParameter() {
		return itsDifferentialAnalysisPCAParameter;
	}

	public void setDifferentialAnalysisPCAParameter(
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {
		this.itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
	}

	/**
	 * Non-null by default because the constructor installs an empty map; a caller can still
	 * replace it with null.
	 */
	public Map getDataFileAndPeaksAddedIntoCIDInfoMap() {
		return itsDataFileAndPeaksAddedIntoCIDInfoMap;
	}

	public void setDataFileAndPeaksAddedIntoCIDInfoMap(
			Map itsDataFileAndPeaksAddedIntoCIDInfoMap) {
		this.itsDataFileAndPeaksAddedIntoCIDInfoMap = itsDataFileAndPeaksAddedIntoCIDInfoMap;
	}

	public List getBlankTypePeakListNameList() {
		return itsBlankTypePeakListNameList;
	}

	public void setBlankTypePeakListNameList(List itsBlankTypePeakListNameList) {
		this.itsBlankTypePeakListNameList = itsBlankTypePeakListNameList;
	}

	public Map getAddedSampleNameAmountNumberMap() {
		return itsAddedSampleNameAmountNumberMap;
	}

	public void setAddedSampleNameAmountNumberMap(
			Map itsAddedSampleNameAmountNumberMap) {
		this.itsAddedSampleNameAmountNumberMap = itsAddedSampleNameAmountNumberMap;
	}

	/**
	 * Lists most fields but leaves out the aligned peak list name and the p-value range settings.
	 * The nested PCA parameters and the maps appear through their own toString.
	 */
	@Override
	public String toString() {
		return "itsIsRANSACWithGapFilling : " + itsIsRANSACWithGapFilling + "\n " +
				"itsSelectedPeakListNames : " + itsSelectedPeakListNames + "\n" +
				"itsRetentionTimeBeforeCorrection : " + itsRetentionTimeBeforeCorrection  + "\n" +
				"itsRetentionTimeAfterCorrection : " + itsRetentionTimeAfterCorrection + "\n" +
				"itsIsRansacAlgorithm : " + itsIsRansacAlgorithm + "\n" +
				"itsIsAllUnalignedPeak : " + itsIsAllUnalignedPeak + "\n" +
				"itsIsObseredSamples : " + itsIsObseredSamples + "\n" +
				"itsIsObservedReplicatesOfSamples : " + itsIsObservedReplicatesOfSamples + "\n" +
				"itsIsObseredSamplesValue : " + itsIsObseredSamplesValue + "\n" +
				"isPeakObservedInBlank : " + isPeakObservedInBlank + "\n" +
				"isPeakNotObservedInQCSample : " + isPeakNotObservedInQCSample + "\n" +
				"itsPeakNotObservedInQCSampleValue : " + itsPeakNotObservedInQCSampleValue + "\n" +
				"isRemoveRowsWithSameMBYZAndRT : " + isRemoveRowsWithSameMBYZAndRT + "\n" +
				"isAlignByAdductRetainingCompounds : " + isAlignByAdductRetainingCompounds +
				"itsIsObservedReplicatesOfSamplesValue : " + itsIsObservedReplicatesOfSamplesValue + "\n" +
				"itsPeakListNaneAndSampleTypeMap : " + itsPeakListNameAndSampleTypeMap + "\n" +
				", itsDataFileAndPeaksAddedIntoCIDInfoMap=" + itsDataFileAndPeaksAddedIntoCIDInfoMap + "\n" +
				", itsBlankTypePeakListNameList=" + itsBlankTypePeakListNameList + "\n" +
				", itsAddedSampleNameAmountNumberMap=" + itsAddedSampleNameAmountNumberMap + "\n" +
				", itsDifferentialAnalysisPCAParameter=" + itsDifferentialAnalysisPCAParameter + "\n";

	}
	
}
