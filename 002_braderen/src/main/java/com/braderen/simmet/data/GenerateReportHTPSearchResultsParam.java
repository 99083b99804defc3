/*
 * Holds the options for a high-throughput search-result report. It adds to the inherited export
 * options a set of per-column on/off flags, two numeric choices with fixed bounds, and two text
 * selections. Callers fill the object through setters and later read it back; no method here acts
 * on the values, so it is plain state passed between whoever builds it and whoever produces the
 * report. Almost every flag starts true, so a fresh instance asks for nearly every column, while
 * the Waters-profiles flag starts false. The bounds on the numeric choices can be read but not
 * changed, and the setters never enforce them.
 */
package com.braderen.simmet.data;

public class GenerateReportHTPSearchResultsParam extends ExportSearchResultsParam{

	/**
	 * Java serialization compares this id against the stream when reading an instance back, so
	 * changing it rejects instances written under the old id.
	 */
	static final long serialVersionUID = -1981198418190236848L;
	
	/**
	 * Bounds and default for the matched-metabolites number: 1 to 999999, starting at 1. These are
	 * final instance fields, copied below into the its* fields that the getters return.
	 */
	private final int MATCHED_METABOLITES_MIN_VAL = 1;
	private final int MATCHED_METABOLITES_DEFAULT_VAL = 1;
	private final int MATCHED_METABOLITES_MAX_VAL = 999999;
	
	/**
	 * A separate upper bound of 5 for matched metabolites, returned by
	 * getWatersMatchedMetabolitesMaxVal; nothing in this class chooses between it and the general
	 * maximum of 999999, even when isWatersProfilesHTP is true.
	 */
	private final int WATERS_MATCHED_METABOLITES_MAX_VAL = 5;
	
	/**
	 * Bounds and default for the predicted-structure number: 1 to 5, starting at 1.
	 */
	private final int PREDICTED_STRUCTURE_MIN_VAL = 1;
	private final int PREDICTED_STRUCTURE_DEFAULT_VAL = 1;
	private final int PREDICTED_STRUCTURE_MAX_VAL = 5;
	
	/**
	 * Copies of the constants above that the getters hand out; no method writes them, so they keep
	 * the constant values for the object's whole life.
	 */
	private int itsMatchedMetabolitesMinVal = MATCHED_METABOLITES_MIN_VAL;
	private int itsMatchedMetabolitesDefaultVal = MATCHED_METABOLITES_DEFAULT_VAL;
	private int itsMatchedMetabolitesMaxVal = MATCHED_METABOLITES_MAX_VAL;
	
	private int itsWatersMatchedMetabolitesMaxVal = WATERS_MATCHED_METABOLITES_MAX_VAL;
		
	private int itsPredictedStructureMinVal = PREDICTED_STRUCTURE_MIN_VAL;
	private int itsPredictedStructureDefaultVal = PREDICTED_STRUCTURE_DEFAULT_VAL;
	private int itsPredictedStructureMaxVal =  PREDICTED_STRUCTURE_MAX_VAL;
	
	/**
	 * Current matched-metabolites choice, starting at the default of 1.
	 */
	private int itsMatchedMetabolitesValue = MATCHED_METABOLITES_DEFAULT_VAL;
	
	private int itsPredictedStructureValue = PREDICTED_STRUCTURE_DEFAULT_VAL;
	
	
	/**
	 * Boolean flags from here on start true, except isWatersProfilesHTP, so a new instance
	 * includes each of those columns until a setter clears it.
	 */
	private boolean isNoOfHits = true;
	
	private boolean isMatchedIons = true;
		
	private boolean itsMSMSRetentionTime = true;
	
	private boolean itsMSMSAbbreviation = true;
		
	private boolean itsMSMSIntensity = true;
	
	private boolean isMSMSNoOfHits = true;
	
	/**
	 * The only flag that starts false; written through setIsWatersProfilesHTP.
	 */
	private boolean isWatersProfilesHTP = false;
	
	private boolean isMSMSPatternScore = true;
	
	private boolean itsIsMetaboliteMass = true;
		
	private boolean itsIsMSChargeState = true;
	
	private boolean itsIsMSMetaboliteId = true;
	
	private boolean itsIsMSAdduct = true;
	
	private boolean itsIsMS_NumberOFMSMS = true;
	
	private boolean itsIsMS_MSMSScanNumber = true;
	
	private boolean itsIsMSMaxFold = true;
	
	private boolean itsIsMSPVAlue = true;
	
	/**
	 * Peaklist type as free text; null until setSelectedPeaklistType is called, and left out of
	 * toString.
	 */
	private String itsSelectedPeaklistType;
	
	private boolean isMaxFoldChange=true;
	
	private boolean isPValue=true;
	
	
	/**
	 * Distinct from itsIsMSMSScanNoForMSMS and itsIsMS_MSMSScanNumber: setMSMSScanNumber writes
	 * only this one, and toString does not print it.
	 */
	private boolean itsMSMSScanNumber=true;
	
	/**
	 * Read and written through getSelectedParentType and setSelectedParentType; null until set,
	 * and not printed by toString.
	 */
	private String itsParentType;
	
	private boolean itsIsMSMSMetaboliteMass = true;
	
	private boolean itsIsMSMSMetaboliteID = true;
	
	private boolean itsIsMSMSKingdom = true;
	
	private boolean itsIsMSMSSuperClass = true;
	
	private boolean itsMSMSCAS_Registry_Number = true;
	
	private boolean itsIsMSMSSubClass = true;
	
	private boolean itsIsMSMSMainClass = true;
	
	private boolean itsIsMSMSIonization = true;
	
	private boolean itsIsMSMSChargeState = true;
	
	private boolean itsIsMSMSCollisionEnergy = true;
	
	private boolean itsIsMSMSInstrument = true;
	
	private boolean itsIsMSMSInstrumentType = true;
	
	private boolean itsIsMSMSAdduct = true;
	
	private boolean itsIsMSMSNumberOfMSMS = true;
	
	private boolean itsIsMSMSScanNoForMSMS = true;
	
	private boolean itsIsMSMSPValue = true;
	
	private boolean itsIsMSMSMaxFoldChange = true;
	
	/**
	 * Intensity choice as a bare int, starting at 1; setIntensityType stores any int without
	 * checking it.
	 */
	private int itsIntensityType = 1;
	
	/**
	 * super() runs before the field initializers above, so the declared starting values are in
	 * place once construction ends.
	 */
	public GenerateReportHTPSearchResultsParam()
	{
		super();
	}

	public int getMatchedMetabolitesValue() {
		return itsMatchedMetabolitesValue;
	}

	/**
	 * Stores the value as given, without clamping it to getMatchedMetabolitesMinVal and
	 * getMatchedMetabolitesMaxVal, so keeping it in range is up to the caller; passing 0 or
	 * 1000000 keeps exactly that number.
	 */
	public void setMatchedMetabolitesValue(int theMatchedMetabolitesValue) {
		itsMatchedMetabolitesValue = theMatchedMetabolitesValue;
	}
	
	public int getPredictedStructureValue()
	{
		return itsPredictedStructureValue;
	}
	
	/**
	 * Like the matched-metabolites setter, it does not clamp to 1..5, so passing 7 stores 7.
	 */
	public void setPredictedStructureValue(int thePredictedStructureValue)
	{
		itsPredictedStructureValue = thePredictedStructureValue;
	}

	/**
	 * The min, default and max getters return the fixed copies 1, 1 and 999999, so callers can
	 * bound their input with them.
	 */
	public int getMatchedMetabolitesMinVal() {
		return itsMatchedMetabolitesMinVal;
	}

	public int getMatchedMetabolitesDefaultVal() {
		return itsMatchedMetabolitesDefaultVal;
	}

	public int getMatchedMetabolitesMaxVal() {
		return itsMatchedMetabolitesMaxVal;
	}
	
	/**
	 * These three return 1, 1 and 5 for the predicted-structure choice.
	 */
	public int getPredictedStructureMinVal()
	{
		return itsPredictedStructureMinVal;
	}
	
	public int getPredictedStructureDefaultVal()
	{
		return itsPredictedStructureDefaultVal;
	}
	
	public int getPredictedStructureMaxVal()
	{
		return itsPredictedStructureMaxVal;
	}
	
	
	/**
	 * Accessor names mix the get, getIs and is prefixes from flag to flag, so match each getter
	 * and setter by its exact name.
	 */
	public boolean getIsMSMSNoOfHits() {
		return isMSMSNoOfHits;
	}

	public void setIsMSMSNoOfHits(boolean theisMSMSNoOfHits) {
		isMSMSNoOfHits = theisMSMSNoOfHits;
	}

	public boolean getIsNoOfHits() {
		return isNoOfHits;
	}

	public void setIsNoOfHits(boolean theIsNoOfHits) {
		isNoOfHits = theIsNoOfHits;
	}

	public boolean getIsMatchedIons() {
		return isMatchedIons;
	}

	public void setIsMatchedIons(boolean theIsMatchedIons) {
		isMatchedIons = theIsMatchedIons;
	}
	
	/**
	 * Returns 5 whatever getIsWatersProfilesHTP says; combining the two is left to the caller.
	 */
	public int getWatersMatchedMetabolitesMaxVal() {
		return itsWatersMatchedMetabolitesMaxVal;
	}
	
	public void setIsWatersProfilesHTP(boolean theWatersProfilesHTP) {
		isWatersProfilesHTP = theWatersProfilesHTP;
	}
	
	public boolean getIsWatersProfilesHTP() {
		return isWatersProfilesHTP;
	}

	public boolean getMSMSIntensity() {
		return itsMSMSIntensity;
	}

	public void setMSMSIntensity(boolean theMSMSIntensity) {
		itsMSMSIntensity = theMSMSIntensity;
	}
	
	public boolean getMSMSRetentionTime() {
		return itsMSMSRetentionTime;
	}

	public void setMSMSRetentionTime(boolean theMSMSRetentionTime) {
		itsMSMSRetentionTime = theMSMSRetentionTime;
	}

	public boolean getMSMSAbbreviation() {
		return itsMSMSAbbreviation;
	}

	public void setMSMSAbbreviation(boolean theMSMSAbbreviation) {
		itsMSMSAbbreviation = theMSMSAbbreviation;
	}
	
	
	public boolean isMSMSPatternScore() {
		return isMSMSPatternScore;
	}

	public void setMSMSPatternScore(boolean isMSMSPatternScore) {
		this.isMSMSPatternScore = isMSMSPatternScore;
	}
	

	public void setIsMetaboliteMass(boolean theIsMetaboliteMass) {
		this.itsIsMetaboliteMass = theIsMetaboliteMass;
	}

	public boolean getIsMetaboliteMass() {
		return itsIsMetaboliteMass;
	}
	
	public void setIsMSChargeState(boolean theIsChargeState) {
		this.itsIsMSChargeState = theIsChargeState;
	}

	public boolean getIsMSChargeState() {
		return itsIsMSChargeState;
	}
	
	/**
	 * Backs onto itsIsMSAdduct, the MS-level flag, not itsIsMSMSAdduct, which setMSMSAdduct
	 * writes.
	 */
	public void setMSAdduct(boolean theMSAdduct) {
		this.itsIsMSAdduct = theMSAdduct;
	}

	public boolean getMSAdduct() {
		return itsIsMSAdduct;
	}
	
	public void setMSMetaboliteId(boolean theMSMetaboliteId) {
		this.itsIsMSMetaboliteId = theMSMetaboliteId;
	}

	public boolean getMSMetaboliteId() {
		return itsIsMSMetaboliteId;
	}
	
	public void setMSNumberOFMSMS(boolean theMSNumberOFMSMS) {
		this.itsIsMS_NumberOFMSMS = theMSNumberOFMSMS;
	}

	public boolean getMSNumberOFMSMS() {
		return itsIsMS_NumberOFMSMS;
	}
	
	/**
	 * Backs onto itsIsMS_MSMSScanNumber; setMSMSScanNumberForMSMS and setMSMSScanNumber each write
	 * a different field.
	 */
	public void setMSScanNumberForMSMS(boolean theMSScanNumber) {
		this.itsIsMS_MSMSScanNumber = theMSScanNumber;
	}

	public boolean getMSScanNumberForMSMS() {
		return itsIsMS_MSMSScanNumber;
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
	 * These are the top-level max-fold-change and p-value flags; the MS/MS ones are reached
	 * through isMSMSMaxFoldChange and isMSMSPValue.
	 */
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
	

	public void setMSMSScanNumber(boolean theMSMSScanNumber) {
		this.itsMSMSScanNumber = theMSMSScanNumber;
	}

	public boolean getMSMSScanNumber() {
		return itsMSMSScanNumber;
	}
	
	public void setSelectedParentType(String theParentType)
	{
		itsParentType = theParentType;
	}
	
	public String getSelectedParentType()
	{
		return itsParentType;
	}
	
	/**
	 * Writes itsIsMSMSScanNoForMSMS, which is not the flag behind setMSMSScanNumber or
	 * setMSScanNumberForMSMS despite the similar names.
	 */
	public void setMSMSScanNumberForMSMS(boolean theMSMSScanNoForMSMS) {
		this.itsIsMSMSScanNoForMSMS = theMSMSScanNoForMSMS;
	}

	public boolean getMSMSScanNumberForMSMS() {
		return itsIsMSMSScanNoForMSMS;
	}
	
	public void setMSMSNumberOfMSMS(boolean theMSMSNumberOfMSMS) {
		this.itsIsMSMSNumberOfMSMS = theMSMSNumberOfMSMS;
	}

	public boolean getMSMSNumberOfMSMS() {
		return itsIsMSMSNumberOfMSMS;
	}
	
	public void setMSMSAdduct(boolean theMSMSAdduct) {
		this.itsIsMSMSAdduct = theMSMSAdduct;
	}

	public boolean getMSMSAdduct() {
		return itsIsMSMSAdduct;
	}

	public boolean isMSMSMaxFoldChange() {
		return itsIsMSMSMaxFoldChange;
	}

	public void setMSMSMaxFoldChange(boolean itsIsMSMSMaxFoldChange) {
		this.itsIsMSMSMaxFoldChange = itsIsMSMSMaxFoldChange;
	}

	public boolean isMSMSPValue() {
		return itsIsMSMSPValue;
	}

	public void setMSMSPValue(boolean itsIsMSMSPValue) {
		this.itsIsMSMSPValue = itsIsMSMSPValue;
	}
	
	public void setIsMSMSMetaboliteMass(boolean theIsMSMSMetaboliteMass) {
		this.itsIsMSMSMetaboliteMass = theIsMSMSMetaboliteMass;
	}

	public boolean getIsMSMSMetaboliteMass() {
		return itsIsMSMSMetaboliteMass;
	}
	
	public void setIsMSMSMetaboliteID(boolean theIsMSMSMetaboliteID) {
		this.itsIsMSMSMetaboliteID = theIsMSMSMetaboliteID;
	}

	public boolean getIsMSMSMetaboliteID() {
		return itsIsMSMSMetaboliteID;
	}
	
	public boolean getMSMSKingdom() {
		return itsIsMSMSKingdom;
	}

	public void setMSMSKingdom(boolean theMSMSKingdom) {
		this.itsIsMSMSKingdom = theMSMSKingdom;
	}

	public boolean getMSMSSuperClass() {
		return itsIsMSMSSuperClass;
	}

	public void setMSMSSuperClass(boolean theMSMSSuperClass) {
		this.itsIsMSMSSuperClass = theMSMSSuperClass;
	}
	
	
	public boolean getMSMSCAS_Registry_Number() {
		return itsMSMSCAS_Registry_Number;
	}

	public void setMSMSCAS_Registry_Number(boolean theMSMSCAS_Registry_Number) {
		this.itsMSMSCAS_Registry_Number = theMSMSCAS_Registry_Number;
	}
	
	/**
	 * The getter and setter named Class read and write itsIsMSMSMainClass.
	 */
	public boolean getMSMSClass() {
		return itsIsMSMSMainClass;
	}

	public void setMSMSClass(boolean theMSMSClass) {
		this.itsIsMSMSMainClass = theMSMSClass;
	}
	
	public boolean getMSMSSubClass() {
		return itsIsMSMSSubClass;
	}

	public void setMSMSSubClass(boolean theMSMSSubClass) {
		this.itsIsMSMSSubClass = theMSMSSubClass;
	}
	
	public boolean getMSMSIonization() {
		return itsIsMSMSIonization;
	}

	public void setMSMSIonization(boolean theMSMSIonization) {
		this.itsIsMSMSIonization = theMSMSIonization;
	}
	
	public boolean getMSMSChargeState() {
		return itsIsMSMSChargeState;
	}

	public void setMSMSChargeState(boolean theMSMSChargeState) {
		this.itsIsMSMSChargeState = theMSMSChargeState;
	}
	
	public boolean getMSMSCollisionEnergy() {
		return itsIsMSMSCollisionEnergy;
	}

	public void setMSMSCollisionEnergy(boolean theMSMSCollisionEnergy) {
		this.itsIsMSMSCollisionEnergy = theMSMSCollisionEnergy;
	}
	
	public boolean getMSMSInstrument() {
		return itsIsMSMSInstrument;
	}

	public void setMSMSInstrument(boolean theMSMSInstrument) {
		this.itsIsMSMSInstrument = theMSMSInstrument;
	}
	
	public boolean getMSMSInstrumentType() {
		return itsIsMSMSInstrumentType;
	}

	public void setMSMSInstrumentType(boolean theMSMSInstrumentType) {
		this.itsIsMSMSInstrumentType = theMSMSInstrumentType;
	}
	
	public void setIntensityType(int theIntensityType) {
		this.itsIntensityType = theIntensityType;
	}

	public int getIntensityType() {
		return itsIntensityType;
	}
	
	/**
	 * Builds a multi-line dump: the parent's text, a newline, then one name-and-value line per
	 * listed field. The last line has no trailing newline. The bounds, peaklist type, parent type,
	 * itsMSMSScanNumber and itsIsMSMSScanNoForMSMS are not included.
	 */
	@Override
	public String toString() {
		String aStr = super.toString() + "\n" +
				"itsMatchedMetabolitesValue: " + itsMatchedMetabolitesValue + "\n" +
				"itsPredictedStructureValue: " + itsPredictedStructureValue + "\n" +
				"isNoOfHits: " + isNoOfHits + "\n" +
				"isMatchedIons: " + isMatchedIons + "\n" +
				"isWatersProfilesHTP: " + isWatersProfilesHTP + "\n" +
				"itsMSMSRetentionTime: " + itsMSMSRetentionTime + "\n" +
				"itsMSMSIntensity: " + itsMSMSIntensity + "\n" +
				"itsMSMSAbbreviation: " + itsMSMSAbbreviation + "\n" +
				"isMSMSNoOfHits: " + isMSMSNoOfHits + "\n" +
				" isMSMSPatternScore : " + isMSMSPatternScore + "\n" +
				" itsIsMetaboliteMass : " + itsIsMetaboliteMass + "\n" +
				" itsIsMSChargeState : " + itsIsMSChargeState + "\n" +
				" itsIsMSMetaboliteId : " + itsIsMSMetaboliteId + "\n" +
				" itsIsMSAdduct : " + itsIsMSAdduct  + "\n" +
				" itsIsMS_NumberOFMSMS : " + itsIsMS_NumberOFMSMS  + "\n" +
				" itsIsMS_MSMSScanNumber : " + itsIsMS_MSMSScanNumber  + "\n" +
				" isMaxFoldChange : " + isMaxFoldChange + "\n" +
				" isPValue : " + isPValue  + "\n" +
				" itsIsMSMSMetaboliteMass : " + itsIsMSMSMetaboliteMass  + "\n" +
				" itsIsMSMSMetaboliteID : " + itsIsMSMSMetaboliteID  + "\n" +
				" itsIsMSMSKingdom : " + itsIsMSMSKingdom  + "\n" +
				" itsIsMSMSSuperClass : " + itsIsMSMSSuperClass  + "\n" +
				" itsIsMSMSSubClass : " + itsIsMSMSSubClass  + "\n" +
				" itsIsMSMSMainClass : " + itsIsMSMSMainClass  + "\n" +
				" itsIsMSMSIonization : " + itsIsMSMSIonization  + "\n" +
				" itsIsMSMSChargeState : " + itsIsMSMSChargeState  + "\n" +
				" itsIsMSMSCollisionEnergy : " + itsIsMSMSCollisionEnergy  + "\n" +
				" itsIsMSMSInstrument : " + itsIsMSMSInstrument  + "\n" +
				" itsIsMSMSInstrumentType : " + itsIsMSMSInstrumentType  + "\n" +
				" itsIsMSMSAdduct : " + itsIsMSMSAdduct  + "\n" +
				" itsIsMSMSNumberOfMSMS : " + itsIsMSMSNumberOfMSMS  + "\n" +
				" itsIsMSMSPValue : " + itsIsMSMSPValue  + "\n" +
				" itsIsMSMSMaxFoldChange : " + itsIsMSMSMaxFoldChange  + "\n" +
				" itsIntensityType : " + itsIntensityType  + "\n" +
				"itsMSMSCAS_Registry_Number: " +itsMSMSCAS_Registry_Number;
		
		return aStr;
	}

}
