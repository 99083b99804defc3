/*
 * Carries the choices for a peak-list report: which columns to include, whether and how to sort, a
 * selected peak-list type and name list, and the output file path and extension type. Each field
 * has a plain getter and setter with no validation and no links between fields, so callers may set
 * them in any order and the last write wins. Most column flags start true, which gives a full set
 * of columns by default, while a few start false and must be switched on. The object is
 * Serializable, and toString prints a sectioned text dump.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GenerateReportPeakListParam implements Serializable
{
	/**
	 * A fixed stream identifier: keeping it unchanged lets serialized copies still load after
	 * compatible field changes, and changing it makes older copies fail to read.
	 */
	private static final long serialVersionUID = -2407897214547641893L;
	
	/**
	 * In this group only itsArea, itsNoOfMSMSDataFiles, itsCompoundID, itsObservedRT and
	 * itsObservedMBYZ start false; every other flag here starts true.
	 */
	private boolean itsIntensity = true;
	private boolean itsArea = false;
	private boolean itsNoOfHits = true;
	private boolean itsNoOfMSMSDataFiles = false;
	private boolean itsDeltaMass = true;
	private boolean itsScore = true;
	private boolean itsMetaboliteClass = true;
	private boolean itsAbbreviation = true;
	private boolean itsChemicalComposition = true;
	private boolean itsMetaboliteStructure = true;
	private boolean itsCorrectedRT = true;
	private boolean itsAverageMBYZ = true;
	private boolean itsChargeState = true;
	private boolean itsIsotopeLable = true;
	private boolean itsAdduct = true;
	private boolean itsMetaboliteID = true;
	private boolean itsCompoundID = false;
	private boolean itsObservedRT = false;
	private boolean itsObservedMBYZ = false;
	/**
	 * Both strings start empty, not null; the setters store null or empty values unchanged, and
	 * toString prints them under Output Options.
	 */
	private String itsFilePath = "";
	private String itsFileExtensionType = "";
	
	/**
	 * Left null until setSelectedPeaklistType is called, unlike the empty defaults of the other
	 * strings, so readers of getSelectedPeaklistType must allow for null; toString prints it as
	 * null.
	 */
	private String itsSelectedPeaklistType;
	private boolean itsIsToIncludeMetatabolitePresentIn = false;
	/**
	 * A raw List that starts as an empty LinkedList, with no element type fixed by this class.
	 * Serialization writes its elements too, so they must be serializable for the whole object to
	 * serialize.
	 */
	private List itsSelectedPeaklistNameList = new LinkedList();
	private boolean itsIsToReportOnlyIfNotAvailableInOtherPeaklist = false;
	
	/** Sorting options */
	private boolean itsIsToSortResults = false;
	/**
	 * Sorting is off and all three criteria start empty; the strings are stored as given, and
	 * nothing in this class ties them to itsIsToSortResults.
	 */
	private String itsSortByStr = "";
	private String itsThenByStr = "";
	private String itsOrderTypeStr = "";
	/**
	 * Flags with is-prefixed names, all starting true; their getters use the isX form, while the
	 * its-prefixed flags use getX.
	 */
	private boolean isPatternScore=true;
	private boolean isKingdom=true;
	private boolean isSuperClass=true;
	private boolean isSubClass=true;
	private boolean isInstrument=true;
	private boolean isInstrumentType=true;		
	private boolean isIonization=true;
	private boolean isCollisionEnergy=true;
	private boolean isMaxFoldChange = true;
	private boolean isPValue = true;
	private boolean itsCAS_Registry_Number = true;
	
	/**
	 * Both start true, and neither is printed by toString.
	 */
	private boolean itsMSMSScanNumber = true;
	private boolean itsMatchedIons = true;
	private int itsIntensityType = 1;
		
	/**
	 * isNormalizedResponse and isAvgNormalizeResponseOfSample start true and isAvgResponseOfSample
	 * starts false; setting one leaves the others alone, so any mix of the three is possible.
	 */
	private boolean isNormalizedResponse=true;
	private boolean isAvgNormalizeResponseOfSample=true;
	private boolean isAvgResponseOfSample=false;
	
	
	public boolean getIntensity()
	{
		return itsIntensity;
	}

	public void setIntensity(boolean theIntensity)
	{
		itsIntensity = theIntensity;
	}

	public boolean getArea()
	{
		return itsArea;
	}

	public void setArea(boolean theArea)
	{
		itsArea = theArea;
	}

	public boolean getNoOfHits()
	{
		return itsNoOfHits;
	}

	public void setNoOfHits(boolean theNoOfHits)
	{
		itsNoOfHits = theNoOfHits;
	}

	public boolean getNoOfMSMSDataFiles()
	{
		return itsNoOfMSMSDataFiles;
	}

	public void setNoOfMSMSDataFiles(boolean theNoOfMSMSDataFiles)
	{
		itsNoOfMSMSDataFiles = theNoOfMSMSDataFiles;
	}

	public boolean getDeltaMass()
	{
		return itsDeltaMass;
	}

	public void setDeltaMass(boolean theDeltaMass)
	{
		itsDeltaMass = theDeltaMass;
	}

	public boolean getScore()
	{
		return itsScore;
	}

	public void setScore(boolean theScore)
	{
		itsScore = theScore;
	}

	public boolean getMetaboliteClass()
	{
		return itsMetaboliteClass;
	}

	public void setMetaboliteClass(boolean theMetaboliteClass)
	{
		itsMetaboliteClass = theMetaboliteClass;
	}

	public boolean getAbbreviation()
	{
		return itsAbbreviation;
	}

	public void setAbbreviation(boolean theAbbreviation)
	{
		itsAbbreviation = theAbbreviation;
	}

	public boolean getChemicalComposition()
	{
		return itsChemicalComposition;
	}

	public void setChemicalComposition(boolean theChemicalComposition)
	{
		itsChemicalComposition = theChemicalComposition;
	}

	public boolean getMetaboliteStructure()
	{
		return itsMetaboliteStructure;
	}

	public void setMetaboliteStructure(boolean theMetaboliteStructure)
	{
		itsMetaboliteStructure = theMetaboliteStructure;
	}

	public String getFilePath()
	{
		return itsFilePath;
	}

	public void setFilePath(String theFilePath)
	{
		itsFilePath = theFilePath;
	}

	public String getFileExtensionType()
	{
		return itsFileExtensionType;
	}

	public void setFileExtensionType(String theFileExtensionType)
	{
		itsFileExtensionType = theFileExtensionType;
	}

	public void setCorrectedRT(boolean theCorrectedRT) 
	{
		itsCorrectedRT = theCorrectedRT;
	}

	public boolean getCorrectedRT() 
	{
		return itsCorrectedRT;
	}

	public void setAverageMBYZ(boolean theAverageMBYZ) 
	{
		itsAverageMBYZ = theAverageMBYZ;
	}

	public boolean getAverageMBYZ() 
	{
		return itsAverageMBYZ;
	}

	public void setChargeState(boolean theChargeState) 
	{
		itsChargeState = theChargeState;
	}

	public boolean getChargeState() 
	{
		return itsChargeState;
	}

	public void setIsotopeLable(boolean theIsotopeLable) 
	{
		itsIsotopeLable = theIsotopeLable;
	}

	public boolean getIsotopeLable() 
	{
		return itsIsotopeLable;
	}

	public void setAdduct(boolean theAdduct) 
	{
		itsAdduct = theAdduct;
	}

	public boolean getAdduct() 
	{
		return itsAdduct;
	}

	public void setMetaboliteID(boolean theMetaboliteID) 
	{
		itsMetaboliteID = theMetaboliteID;
	}

	public boolean getMetaboliteID()
	{
		return itsMetaboliteID;
	}

	public void setCompoundID(boolean theCompoundID) 
	{
		itsCompoundID = theCompoundID;
	}

	public boolean getCompoundID() 
	{
		return itsCompoundID;
	}

	public void setObservedRT(boolean theObservedRT) 
	{
		itsObservedRT = theObservedRT;
	}

	public boolean getObservedRT() 
	{
		return itsObservedRT;
	}

	public void setObservedMBYZ(boolean theObservedMBYZ) 
	{
		itsObservedMBYZ = theObservedMBYZ;
	}

	public boolean getObservedMBYZ()
	{
		return itsObservedMBYZ;
	}

	public void setSelectedPeaklistType(String theSelectedPeaklistType) 
	{
		itsSelectedPeaklistType = theSelectedPeaklistType;
	}

	public String getSelectedPeaklistType() 
	{
		return itsSelectedPeaklistType;
	}

	/**
	 * Reports only the flag; the sort strings keep their values whether it is true or false.
	 */
	public boolean getIsToSortResults() 
	{
		return itsIsToSortResults;
	}

	public void setIsToSortResults(boolean isToSortResults) 
	{
		this.itsIsToSortResults = isToSortResults;
	}

	public String getSortByStr() 
	{
		return itsSortByStr;
	}

	public void setSortByStr(String theSortByStr) 
	{
		itsSortByStr = theSortByStr;
	}

	public String getThenByStr() 
	{
		return itsThenByStr;
	}

	public void setThenByStr(String theThenByStr) 
	{
		itsThenByStr = theThenByStr;
	}

	public String getOrderTypeStr() 
	{
		return itsOrderTypeStr;
	}

	public void setOrderTypeStr(String theOrderTypeStr) 
	{
		itsOrderTypeStr = theOrderTypeStr;
	}

	public boolean getIsToIncludeMetatabolitePresentIn() 
	{
		return itsIsToIncludeMetatabolitePresentIn;
	}

	public void setIsToIncludeMetatabolitePresentIn(boolean isToIncludeMetatabolitePresentIn) 
	{
		this.itsIsToIncludeMetatabolitePresentIn = isToIncludeMetatabolitePresentIn;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list alter
	 * this object's state.
	 */
	public List getSelectedPeaklistNameList() 
	{
		return itsSelectedPeaklistNameList;
	}

	/**
	 * Keeps the caller's reference, so later edits by the caller show up here. Passing null
	 * replaces the default empty list with null, which toString then prints as null.
	 */
	public void setSelectedPeaklistNameList(List theSelectedPeaklistNameList) 
	{
		itsSelectedPeaklistNameList = theSelectedPeaklistNameList;
	}

	public boolean getIsToReportOnlyIfNotAvailableInOtherPeaklist() 
	{
		return itsIsToReportOnlyIfNotAvailableInOtherPeaklist;
	}

	/**
	 * Only stores the flag; the selected type and name list are not touched.
	 */
	public void setIsToReportOnlyIfNotAvailableInOtherPeaklist(
			boolean isToReportOnlyIfNotAvailableInOtherPeaklist) 
	{
		this.itsIsToReportOnlyIfNotAvailableInOtherPeaklist = isToReportOnlyIfNotAvailableInOtherPeaklist;
	}

	/**
	 * The method name matches the field name, and setPatternScore's parameter shadows the field,
	 * which is why the setter assigns through this.
	 */
	public boolean isPatternScore() {
		return isPatternScore;
	}

	public void setPatternScore(boolean isPatternScore) {
		this.isPatternScore = isPatternScore;
	}

	public boolean isKingdom() {
		return isKingdom;
	}

	public void setKingdom(boolean isKingdom) {
		this.isKingdom = isKingdom;
	}

	public boolean isSuperClass() {
		return isSuperClass;
	}

	public void setSuperClass(boolean isSuperClass) {
		this.isSuperClass = isSuperClass;
	}

	/**
	 * Uses the getX form although its field starts true like the is-prefixed flags around it.
	 */
	public boolean getCAS_Registry_Number() {
		return itsCAS_Registry_Number;
	}

	public void setCAS_Registry_Number(boolean theCAS_Registry_Number) {
		this.itsCAS_Registry_Number = theCAS_Registry_Number;
	}

	public boolean isSubClass() {
		return isSubClass;
	}

	public void setSubClass(boolean isSubClass) {
		this.isSubClass = isSubClass;
	}

	public boolean isInstrument() {
		return isInstrument;
	}

	public void setInstrument(boolean isInstrument) {
		this.isInstrument = isInstrument;
	}

	public boolean isInstrumentType() {
		return isInstrumentType;
	}

	public void setInstrumentType(boolean isInstrumentType) {
		this.isInstrumentType = isInstrumentType;
	}

	public boolean isIonization() {
		return isIonization;
	}

	public void setIonization(boolean isIonization) {
		this.isIonization = isIonization;
	}

	public boolean isCollisionEnergy() {
		return isCollisionEnergy;
	}

	public void setCollisionEnergy(boolean isCollisionEnergy) {
		this.isCollisionEnergy = isCollisionEnergy;
	}

	public boolean isMaxFoldChange() {
		return isMaxFoldChange;
	}

	public void setMaxFoldChange(boolean isMaxFoldChange) {
		this.isMaxFoldChange = isMaxFoldChange;
	}

	public boolean isPValue() {
		return isPValue;
	}

	public void setPValue(boolean isPValue) {
		this.isPValue = isPValue;
	}
	
	public void setMSMSScanNumber(boolean theMSMSScanNumber)
	{
		itsMSMSScanNumber = theMSMSScanNumber;
	}
	public boolean getMSMSScanNumber()
	{
		return itsMSMSScanNumber;
	}

	public void setMatchedIons(boolean theMatchedIons)
	{
		itsMatchedIons = theMatchedIons;
	}
	public boolean getMatchedIons()
	{
		return itsMatchedIons;
	}

	/**
	 * Stores any int, zero and negatives included, with no range check; the default is 1, and
	 * toString does not print it.
	 */
	public void setIntensityType(int theIntensityType)
	{
		itsIntensityType = theIntensityType;
	}
	public int getIntensityType()
	{
		return itsIntensityType;
	}

	public boolean isAvgNormalizeResponseOfSample() {
		return isAvgNormalizeResponseOfSample;
	}

	public void setAvgNormalizeResponseOfSample(boolean isAvgNormalizeResponseOfSample) {
		this.isAvgNormalizeResponseOfSample = isAvgNormalizeResponseOfSample;
	}

	public boolean isAvgResponseOfSample() {
		return isAvgResponseOfSample;
	}

	public void setAvgResponseOfSample(boolean isAvgResponseOfSample) {
		this.isAvgResponseOfSample = isAvgResponseOfSample;
	}

	public boolean isNormalizedResponse() {
		return isNormalizedResponse;
	}

	public void setNormalizedResponse(boolean isNormalizedResponse) {
		this.isNormalizedResponse = isNormalizedResponse;
	}

	@Override
	public String toString()
	{
		// Builds the dump in headed sections (Metabolite, Peaklist, Sample, Sort Result, Filter
		// Metabolite and Output Options) that end with an END marker, one label and value per line
		// and a leading newline. Some lines use display labels and others use raw field names.
		// itsMatchedIons, itsIntensityType, isMaxFoldChange, isPValue and itsCAS_Registry_Number
		// are not included, so a field shows up here only when a line is added for it.
		String aValue = 
		"\n------Metabolite Options-----------"
		+"\nCorrected RT: "+itsCorrectedRT
		+"\nAverage M/Z: "+itsAverageMBYZ
		+"\nCharge State: "+itsChargeState
		+"\nIsotope Label: "+itsIsotopeLable
		+"\nAdduct: "+itsAdduct
		+"\nMetabolite ID: "+itsMetaboliteID
		+"\nMetabolite Structure: "+itsMetaboliteStructure
		
		+"\nDelta Mass: "+itsDeltaMass
		+"\nProbability Score: "+itsScore
		+"\nMetabolite Class: "+itsMetaboliteClass
		+"\nAbbreviation: "+itsAbbreviation
		+"\nChemical Composition: "+itsChemicalComposition
		+"\n Pattern Score : "+isPatternScore
		+"\n Kingdom : "+isKingdom
		+"\n Super Class : "+isSuperClass
		+"\n Sub Class : "+isSubClass 
		+"\n Instrument : "+isInstrument
		+"\n Instrument Type : "+isInstrumentType
		+"\n Ionization : "+isIonization
		+"\n Collision Energy : "+isCollisionEnergy

		
		+"\n------Peaklist Options-----------"
		+"\nCompound ID: "+itsCompoundID
		+"\nObserved RT: "+itsObservedRT
		+"\nObserved m/z: "+itsObservedMBYZ
		+"\nIntensity: "+itsIntensity
		+"\nArea: "+itsArea
		+"\n# Hits: "+itsNoOfHits
		+"\n# MS/MS Data Files: "+itsNoOfMSMSDataFiles
		+"\n# MS/MS Scan No: "+itsMSMSScanNumber
		+"\n# Normalized Response: "+isNormalizedResponse

		+"\n------Sample Options-----------"
		+"\n# isAvgNormalizeResponseOfSample : "+isAvgNormalizeResponseOfSample
		+"\n# isAvgResponseOfSample : "+isAvgResponseOfSample
		
		+"\n------Sort Result Options-----------"
		+"\nitsIsToSortResults: "+itsIsToSortResults
		+"\nitsSortByStr: "+itsSortByStr 
		+"\nitsThenByStr: "+itsThenByStr 
		+"\nitsOrderTypeStr: "+itsOrderTypeStr
		
		
		+"\n------Filter Metabolite Options-----------"
		+"\nitsSelectedPeaklistType: "+itsSelectedPeaklistType 
		+"\nitsIsToIncludeMetatabolitePresentIn: "+itsIsToIncludeMetatabolitePresentIn 
		+"\nitsSelectedPeaklistNameList: "+itsSelectedPeaklistNameList 
		+"\nitsIsToReportOnlyIfNotAvailableInOtherPeaklist: "+itsIsToReportOnlyIfNotAvailableInOtherPeaklist
			
		+"\n------Output Options-----------"
		+"\nFileExtensionType: "+itsFileExtensionType
		+"\nFilePath: "+itsFilePath
		
		+"\n------END-----------";
			
		return aValue;
	}
}
