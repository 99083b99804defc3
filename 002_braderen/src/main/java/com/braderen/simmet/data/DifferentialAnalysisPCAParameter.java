package com.braderen.simmet.data;

import com.braderen.ms.lcms.data.PeakList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * All containers, restrictions, and parameters used in principal component
 * analysis
 */
public class DifferentialAnalysisPCAParameter implements Serializable {

	/**
	 * Changing this value makes previously written instances unreadable. itsNormalizedPeakList and
	 * itsLCMSSearchResultsDataVector are transient, so they are not written. After reading back,
	 * both are null, because the Vector initializer does not run on deserialization. Every other
	 * field is written, including the contents of its maps, lists and sets. Anything put in them
	 * must be serializable, or writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = 8060810675416616907L;

	/**
	 * @uml.property name="itsPeakListNoSampleNameMap"
	 */
	private Map itsPeakListNoSampleNameMap;

	/**
	 * @uml.property name="itsSelectedPeaklistName"
	 */
	String itsSelectedPeaklistName = "";

	/**
	 * @uml.property name="itsSelectedPeaklistID"
	 */
	int itsSelectedPeaklistID;

	/**
	 * @uml.property name="itsSelectedPeakListIndexList"
	 * @uml.associationEnd multiplicity="(0 -1)" elementType="java.lang.Integer"
	 */
	List<Integer> itsSelectedPeakListIndexList;

	/**
	 * @uml.property name="itsSelectedMBYZIndexList"
	 * @uml.associationEnd multiplicity="(0 -1)" elementType="java.lang.Integer"
	 */
	List<Integer> itsSelectedMBYZIndexList;

	/**
	 * List containing all the m by z indices.
	 * 
	 * @uml.property name="itsAllMByZIndexList"
	 * @uml.associationEnd multiplicity="(0 -1)" elementType="java.lang.Integer"
	 */
	List<Integer> itsAllMByZIndexList;

	/**
	 * This map stores for every average mz of the aligned peaks list
	 * corresponding will be the best adduct.
	 * 
	 * @uml.property name="itsAdductMapPerAvgMZ"
	 */
	private Map itsAdductMapPerAvgMZ;

	/**
	 * Only peak list indices for which PCA was performed
	 */
	private Set itsPCAPeakListMByZIndexSet;

	/**
	 * @uml.property name="itsNormalizationAlgorithmParameter"
	 * @uml.associationEnd
	 */
	NormalizationAlgorithmParameter itsNormalizationAlgorithmParameter;

	/**
	 * @uml.property name="itsResponseType"
	 */
	/*
	 * This field stores the response to be used in processing.
	 */
	private int itsResponseType = 2;

	/**
	 * After normalization the peak list is modified, these are the new values
	 * stored here.
	 * 
	 * @uml.property name="itsNormalizedPeakList"
	 * @uml.associationEnd
	 */

	private transient PeakList itsNormalizedPeakList = null;
	/*
	 * LCMS search results data; not serialized.
	 */
	private transient Vector itsLCMSSearchResultsDataVector = new Vector<>();

	/**
	 * @uml.property name="itsSampleNameAndPeakListNamesMap"
	 */
	Map<String, List<String>> itsSampleNameAndPeakListNamesMap;

	/*
	 * True, if only normalization is to be performed.
	 */
	/**
	 * @uml.property name="isOnlyNormalizationPerformed"
	 */
	private boolean isOnlyNormalizationPerformed = false;

	/**
	 * @uml.property name="itsSelectedPCsIndexArray"
	 */
	/*
	 * The PCs selected by user. The indices are index of this array, not the
	 * values themselves.
	 */
	private int[] itsSelectedPCsIndexArray;

	/**
	 * Whether the correlation loading ellipse is visible
	 * 
	 * @uml.property name="itsIsCorrelationLoadingEllipseVisible"
	 */
	private boolean itsIsCorrelationLoadingEllipseVisible = false;

	/**
	 * This map -> (file name, amount of sample)
	 * 
	 * @uml.property name="itsFileNameAndAmountOfSampleMap"
	 */
	Map<String, Double> itsFileNameAndAmountOfSampleMap;

	/**
	 * 
	 * @uml.property name="itsRedundantPeaklistNameList"
	 */
	private List<String> itsRedundantPeaklistNameList;

	/**
	 * 
	 * @uml.property name="itsSelectedPeaklistFileNameList"
	 */
	private List<String> itsSelectedPeaklistFileNameList;

	/**
	 * No initializer and not set in the constructor, so it is null until
	 * setBasePeakListNameNumberMap is called.
	 */
	private Map<String, String> itsBasePeakListNameNumberMap;

	/**
	 * This list contains peak list IDs of the editable peak lists.
	 */
	private List<Integer> itsEditablePeaklistIDList;

	/**
	 * @uml.property name="isMeanCentredOptionSelected"
	 */
	private boolean isMeanCentredOptionSelected = true;
	/**
	 * @uml.property name="itsIsRANSACWithGapFilling"
	 */
	private boolean itsIsRANSACWithGapFilling;

	/*
	 * CID profile numbers of the peak lists selected for PC data.
	 */
	/**
	 * @uml.property name="itsSelectedPCDataPeaklistCIDProfileNoSet"
	 */
	private Set<Integer> itsSelectedPCDataPeaklistCIDProfileNoSet;

	/**
	 * @uml.property name="itsAdductAndIsotopeLevelForMaxIntensityArray"
	 */
	private byte[] itsAdductAndIsotopeLevelForMaxIntensityArray;
	/**
	 * Created as a plain HashMap, so iteration order is not insertion order, unlike the
	 * LinkedHashMap fields.
	 */
	private Map itsSampleNameDescriptionMap;

	/**
	 * Gives every container a non-null, empty instance, except for four fields that stay null
	 * until their setters run: itsPeakListNoSampleNameMap, itsBasePeakListNameNumberMap,
	 * itsSelectedPCsIndexArray and itsAdductAndIsotopeLevelForMaxIntensityArray. itsResponseType
	 * keeps its initializer value 2, and isMeanCentredOptionSelected stays true.
	 */
	public DifferentialAnalysisPCAParameter() {
		itsSelectedPeaklistID = 0;
		itsSelectedPeakListIndexList = new ArrayList<Integer>();
		itsSelectedMBYZIndexList = new ArrayList<Integer>();
		itsAllMByZIndexList = new ArrayList<Integer>();
		// LinkedHashMap keeps samples and file names in insertion order, so iteration follows the
		// order entries were added.
		itsSampleNameAndPeakListNamesMap = new LinkedHashMap<String, List<String>>();
		itsFileNameAndAmountOfSampleMap = new LinkedHashMap<String, Double>();
		// TreeSet keeps indices in ascending order with no duplicates: adding 7, 2, 7 iterates as
		// [2, 7]. It rejects null with NullPointerException. Because the field is a raw Set,
		// adding a non-Integer throws ClassCastException when it is compared.
		// setPCAPeakListMByZIndexSet can replace it with any Set, which drops the ordering.
		itsPCAPeakListMByZIndexSet = new TreeSet<Integer>();
		isOnlyNormalizationPerformed = false;
		// Keys are Double, so a lookup with a Float or Integer never matches. Also, 445.1 and
		// 445.10000000000002 are separate keys.
		itsAdductMapPerAvgMZ = new LinkedHashMap<Double, String>();
		itsSelectedPCsIndexArray = null;
		itsIsCorrelationLoadingEllipseVisible = false;
		itsNormalizationAlgorithmParameter = new NormalizationAlgorithmParameter();
		itsRedundantPeaklistNameList = new ArrayList<String>();
		itsSelectedPeaklistFileNameList = new ArrayList<String>();
		itsEditablePeaklistIDList = new ArrayList<Integer>();
		// LinkedHashSet keeps first-insertion order and ignores repeated profile numbers.
		itsSelectedPCDataPeaklistCIDProfileNoSet = new LinkedHashSet<Integer>();
		itsSampleNameDescriptionMap = new HashMap();
	}

	/**
	 * @return
	 * @uml.property name="itsPeakListNoSampleNameMap"
	 */
	public Map getPeakListNoSampleNameMap() {
		// Null until setPeakListNoSampleNameMap is called; the constructor leaves it unset.
		return itsPeakListNoSampleNameMap;
	}

	/**
	 * @param thePeakListNoSampleNameMap
	 * @uml.property name="itsPeakListNoSampleNameMap"
	 */
	public void setPeakListNoSampleNameMap(Map thePeakListNoSampleNameMap) {
		itsPeakListNoSampleNameMap = thePeakListNoSampleNameMap;
	}

	/**
	 * @return
	 * @uml.property name="itsSelectedPeaklistName"
	 */
	public String getSelectedPeaklistName() {
		return itsSelectedPeaklistName;
	}

	/**
	 * @param theSelectedPeaklistName
	 * @uml.property name="itsSelectedPeaklistName"
	 */
	public void setSelectedPeaklistName(String theSelectedPeaklistName) {
		itsSelectedPeaklistName = theSelectedPeaklistName;
	}

	/**
	 * @return
	 * @uml.property name="itsSelectedPeaklistID"
	 */
	public int getSelectedPeaklistID() {
		return itsSelectedPeaklistID;
	}

	/**
	 * @param theSelectedPeaklistID
	 * @uml.property name="itsSelectedPeaklistID"
	 */
	public void setSelectedPeaklistID(int theSelectedPeaklistID) {
		itsSelectedPeaklistID = theSelectedPeaklistID;
	}

	/**
	 * @return
	 * @uml.property name="itsSelectedPeakListIndexList"
	 */
	public List<Integer> getSelectedPeaklistIndexList() {
		return itsSelectedPeakListIndexList;
	}

	/**
	 * @param theSelectedPeakListIndexList
	 * @uml.property name="itsSelectedPeakListIndexList"
	 */
	public void setSelectedPeaklistIndexList(List<Integer> theSelectedPeakListIndexList) {
		// Setters in this class store the caller's object itself, not a copy, so later changes by
		// the caller show through the getters. Null is accepted.
		itsSelectedPeakListIndexList = theSelectedPeakListIndexList;
	}

	/**
	 * @return
	 * @uml.property name="itsSelectedMBYZIndexList"
	 */
	public List<Integer> getSelectedMBYZIndexList() {
		return itsSelectedMBYZIndexList;
	}

	/**
	 * @param theSelectedMBYZIndexList
	 * @uml.property name="itsSelectedMBYZIndexList"
	 */
	public void setSelectedMBYZIndexList(List<Integer> theSelectedMBYZIndexList) {
		itsSelectedMBYZIndexList = theSelectedMBYZIndexList;
	}

	/**
	 * @return
	 * @uml.property name="itsAllMByZIndexList"
	 */
	public List<Integer> getAllMByZIndexList() {
		return itsAllMByZIndexList;
	}

	/**
	 * @param theAllMByZIndexList
	 * @uml.property name="itsAllMByZIndexList"
	 */
	public void setAllMByZIndexList(List<Integer> theAllMByZIndexList) {
		itsAllMByZIndexList = theAllMByZIndexList;
	}

	/**
	 * @return
	 * @uml.property name="itsNormalizationAlgorithmParameter"
	 */
	public NormalizationAlgorithmParameter getNormalizationAlgorithmParameter() {
		return itsNormalizationAlgorithmParameter;
	}

	/**
	 * @param theNormalizationAlgorithmParameter
	 * @uml.property name="itsNormalizationAlgorithmParameter"
	 */
	public void setNormalizationAlgorithmParameter(NormalizationAlgorithmParameter theNormalizationAlgorithmParameter) {
		itsNormalizationAlgorithmParameter = theNormalizationAlgorithmParameter;
	}

	/**
	 * @return
	 * @uml.property name="itsResponseType"
	 */
	public int getResponseType() {
		// Defaults to 2 from the field initializer, not 0.
		return itsResponseType;
	}

	/**
	 * @param theResponseType
	 * @uml.property name="itsResponseType"
	 */
	public void setResponseType(int theResponseType) {
		itsResponseType = theResponseType;
	}

	/**
	 * @return
	 * @uml.property name="itsNormalizedPeakList"
	 */
	public PeakList getNormalizedPeakList() {
		// Null until set, and null again after deserialization, since the field is transient.
		return itsNormalizedPeakList;
	}

	/**
	 * @param theNormalizedPeakList
	 * @uml.property name="itsNormalizedPeakList"
	 */
	public void setNormalizedPeakList(PeakList theNormalizedPeakList) {
		itsNormalizedPeakList = theNormalizedPeakList;
	}

	/**
	 * @param thePCAPeakListMByZIndexSet
	 * @uml.property name="itsPCAPeakListMByZIndexSet"
	 */
	public void setPCAPeakListMByZIndexSet(Set thePCAPeakListMByZIndexSet) {
		itsPCAPeakListMByZIndexSet = thePCAPeakListMByZIndexSet;
	}

	/**
	 * @return
	 * @uml.property name="itsPCAPeakListMByZIndexSet"
	 */
	public Set getPCAPeakListMByZIndexSet() {
		return itsPCAPeakListMByZIndexSet;
	}

	/**
	 * @return the itsSampleNameAndPeakListNamesMap
	 * @uml.property name="itsSampleNameAndPeakListNamesMap"
	 */
	public Map<String, List<String>> getSampleNameAndPeakListNamesMap() {
		return itsSampleNameAndPeakListNamesMap;
	}

	/**
	 * @param theSampleNameAndPeakListNamesMap the itsSampleNameAndPeakListNamesMap to
	 *                                         set
	 * @uml.property name="itsSampleNameAndPeakListNamesMap"
	 */
	public void setSampleNameAndPeakListNamesMap(Map<String, List<String>> theSampleNameAndPeakListNamesMap) {
		itsSampleNameAndPeakListNamesMap = theSampleNameAndPeakListNamesMap;
	}

	/**
	 * @return the itsFileNameAndAmountOfSampleMap
	 * @uml.property name="itsFileNameAndAmountOfSampleMap"
	 */
	public Map<String, Double> getFileNameAndAmountOfSampleMap() {
		return itsFileNameAndAmountOfSampleMap;
	}

	/**
	 * @param theFileNameAndAmountOfSampleMap the itsFileNameAndAmountOfSampleMap to
	 *                                        set
	 * @uml.property name="itsFileNameAndAmountOfSampleMap"
	 */
	public void setFileNameAndAmountOfSampleMap(Map<String, Double> theFileNameAndAmountOfSampleMap) {
		itsFileNameAndAmountOfSampleMap = theFileNameAndAmountOfSampleMap;
	}

	/**
	 * @return the isOnlyNormalizationPerformed
	 * @uml.property name="isOnlyNormalizationPerformed"
	 */
	public boolean isOnlyNormalizationPerformed() {
		return isOnlyNormalizationPerformed;
	}

	/**
	 * @param theOnlyNormalizationPerformed the isOnlyNormalizationPerformed to set
	 * @uml.property name="isOnlyNormalizationPerformed"
	 */
	public void setOnlyNormalizationPerformed(boolean theOnlyNormalizationPerformed) {
		isOnlyNormalizationPerformed = theOnlyNormalizationPerformed;
	}

	/**
	 * @return the itsAdductMapPerAvgMZ
	 * @uml.property name="itsAdductMapPerAvgMZ"
	 */
	public Map getAdductMapPerAvgMZ() {
		return itsAdductMapPerAvgMZ;
	}

	/**
	 * @param theAdductMapPerAvgMZ the itsAdductMapPerAvgMZ to set
	 * @uml.property name="itsAdductMapPerAvgMZ"
	 */
	public void setAdductMapPerAvgMZ(Map theAdductMapPerAvgMZ) {
		itsAdductMapPerAvgMZ = theAdductMapPerAvgMZ;
	}

	/**
	 * @return the itsSelectedPCsIndexArray
	 * @uml.property name="itsSelectedPCsIndexArray"
	 */
	public int[] getSelectedPCsIndexArray() {
		// Null until setSelectedPCsIndexArray is called. The array returned is the stored one, so
		// writing into it changes this object.
		return itsSelectedPCsIndexArray;
	}

	/**
	 * @param theSelectedPCsIndexArray the itsSelectedPCsIndexArray to set
	 * @uml.property name="itsSelectedPCsIndexArray"
	 */
	public void setSelectedPCsIndexArray(int[] theSelectedPCsIndexArray) {
		itsSelectedPCsIndexArray = theSelectedPCsIndexArray;
	}

	/**
	 * @return the itsLCMSSearchResultsDataVector
	 * @uml.property name="itsLCMSSearchResultsDataVector"
	 */
	public Vector getLCMSSearchResultsDataVector() {
		// Null after deserialization, even though a new instance starts with an empty Vector;
		// check before use.
		return itsLCMSSearchResultsDataVector;
	}

	/**
	 * @param theLCMSSearchResultsDataVector the itsLCMSSearchResultsDataVector to
	 *                                       set
	 * @uml.property name="itsLCMSSearchResultsDataVector"
	 */
	public void setLCMSSearchResultsDataVector(Vector theLCMSSearchResultsDataVector) {
		itsLCMSSearchResultsDataVector = theLCMSSearchResultsDataVector;
	}

	/**
	 * Whether the correlation loading ellipse is visible
	 * 
	 * @return
	 * @uml.property name="itsIsCorrelationLoadingEllipseVisible"
	 */

	public boolean getCorrelationLoadingEllipseVisible() {
		return itsIsCorrelationLoadingEllipseVisible;
	}

	/**
	 * @param theCorrelationLoadingEllipseVisible
	 * @uml.property name="itsIsCorrelationLoadingEllipseVisible"
	 */
	public void setCorrelationLoadingEllipseVisible(boolean theCorrelationLoadingEllipseVisible) {
		itsIsCorrelationLoadingEllipseVisible = theCorrelationLoadingEllipseVisible;
	}

	/**
	 * @param theRedundantPeaklistNameList
	 * @uml.property name="itsRedundantPeaklistNameList"
	 */
	public void setRedundantPeaklistNameList(List<String> theRedundantPeaklistNameList) {
		itsRedundantPeaklistNameList = theRedundantPeaklistNameList;
	}

	/**
	 * @return
	 * @uml.property name="itsRedundantPeaklistNameList"
	 */
	public List<String> getRedundantPeaklistNameList() {
		return itsRedundantPeaklistNameList;
	}

	/**
	 * @param theSelectedPeaklistFileNameList
	 * @uml.property name="itsSelectedPeaklistFileNameList"
	 */
	public void setSelectedPeaklistFileNameList(List<String> theSelectedPeaklistFileNameList) {
		itsSelectedPeaklistFileNameList = theSelectedPeaklistFileNameList;
	}

	/**
	 * @return
	 * @uml.property name="itsSelectedPeaklistFileNameList"
	 */
	public List<String> getSelectedPeaklistFileNameList() {
		return itsSelectedPeaklistFileNameList;
	}

	public void setBasePeakListNameNumberMap(Map<String, String> theBasePeakListNameNumberMap) {
		itsBasePeakListNameNumberMap = theBasePeakListNameNumberMap;
	}

	public Map<String, String> getBasePeakListNameNumberMap() {
		return itsBasePeakListNameNumberMap;
	}

	/**
	 * @param theEditablePeaklistIDList
	 * @uml.property name="itsEditablePeaklistIDList"
	 */
	public void setEditablePeaklistIDList(List<Integer> theEditablePeaklistIDList) {
		itsEditablePeaklistIDList = theEditablePeaklistIDList;
	}

	/**
	 * @return
	 * @uml.property name="itsEditablePeaklistIDList"
	 */
	public List<Integer> getEditablePeaklistIDList() {
		return itsEditablePeaklistIDList;
	}

	/**
	 * @param theMeanCentredOptionSelected
	 * @uml.property name="isMeanCentredOptionSelected"
	 */
	public void setMeanCentredOptionSelected(boolean theMeanCentredOptionSelected) {
		isMeanCentredOptionSelected = theMeanCentredOptionSelected;
	}

	/**
	 * @return
	 * @uml.property name="isMeanCentredOptionSelected"
	 */
	public boolean getMeanCentredOptionSelected() {
		// Defaults to true.
		return isMeanCentredOptionSelected;
	}

	/**
	 * @return
	 * @uml.property name="itsIsRANSACWithGapFilling"
	 */
	public boolean isRANSACWithGapFilling() {
		return itsIsRANSACWithGapFilling;
	}

	/**
	 * @param theIsRANSACWithGapFilling
	 * @uml.property name="itsIsRANSACWithGapFilling"
	 */
	public void setIsRANSACWithGapFilling(boolean theIsRANSACWithGapFilling) {
		itsIsRANSACWithGapFilling = theIsRANSACWithGapFilling;
	}

	/**
	 * @return the itsSelectedPCDataPeaklistCIDProfileNoSet
	 * @uml.property name="itsSelectedPCDataPeaklistCIDProfileNoSet"
	 */
	public Set<Integer> getSelectedPCDataCIDProfileNoSet() {
		// No setter exists for this set; it is filled by changing the returned set in place.
		return itsSelectedPCDataPeaklistCIDProfileNoSet;
	}

	/**
	 * Setter for adduct and isotope information
	 * 
	 * @param theAdductAndIsotopeLevelForMaxIntensityArray
	 * @uml.property name="itsAdductAndIsotopeLevelForMaxIntensityArray"
	 */
	public void setAdductAndIsotopeLevelByteArray(byte[] theAdductAndIsotopeLevelForMaxIntensityArray) {
		// Stores the caller's array itself, so later writes to that array change what the getter
		// returns. Null until set.
		itsAdductAndIsotopeLevelForMaxIntensityArray = theAdductAndIsotopeLevelForMaxIntensityArray;
	}

	/**
	 * Getter for adduct and isotope information
	 * 
	 * @return
	 * @uml.property name="itsAdductAndIsotopeLevelForMaxIntensityArray"
	 */
	public byte[] getAdductAndIsotopeLevelByteArray() {
		return itsAdductAndIsotopeLevelForMaxIntensityArray;
	}

	public Map getSampleNameDescriptionMap() {
		return itsSampleNameDescriptionMap;
	}

	/**
	 * The parameter name matches the field, so this. is required for the assignment to reach the
	 * field.
	 */
	public void setSampleNameDescriptionMap(Map itsSampleNameDescriptionMap) {
		this.itsSampleNameDescriptionMap = itsSampleNameDescriptionMap;
	}

	/**
	 * Prints only a subset of fields. The transient search results vector is included and prints
	 * as "null" after deserialization. Nested objects appear through their own toString.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("DifferentialAnalysisPCAParameter [");

		sb.append("itsPeakListNoSampleNameMap=");
		sb.append(itsPeakListNoSampleNameMap).append(", ");
		sb.append("itsSelectedPeaklistName=");
		sb.append(itsSelectedPeaklistName).append(", ");
		sb.append("itsSelectedPeaklistID=");
		sb.append(itsSelectedPeaklistID).append(", ");
		sb.append("itsSelectedPeakListIndexList=");
		sb.append(itsSelectedPeakListIndexList).append(", ");
		sb.append("itsSelectedMBYZIndexList=");
		sb.append(itsSelectedMBYZIndexList).append(", ");
		sb.append("itsAllMByZIndexList=");
		sb.append(itsAllMByZIndexList).append(", ");
		sb.append("itsNormalizationAlgorithmParameter=");
		sb.append(itsNormalizationAlgorithmParameter).append(", ");
		sb.append("itsLCMSSearchResultsDataVector=");
		sb.append(itsLCMSSearchResultsDataVector).append(", ");
		sb.append("itsResponseType=");
		sb.append(itsResponseType);
		sb.append("itsSampleNameDescriptionMap = ");
		sb.append(itsSampleNameDescriptionMap).append(", ");
		sb.append("isMeanCentredOptionSelected=");
		sb.append(isMeanCentredOptionSelected);

		sb.append("]");

		return sb.toString();
	}

}
