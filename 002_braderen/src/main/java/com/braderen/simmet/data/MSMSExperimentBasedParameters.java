/*
 * Holds the settings for one experiment-based MS/MS search as a serializable bean built on
 * MSMSCommonSearchParameters. The state is mostly flags, from/to ranges, tolerance values, units
 * and selection lists, each with a plain getter and setter. Published minimum, maximum and default
 * values are kept as final instance fields and handed out through getters, so callers can bound
 * and reset their inputs. The "Experimental" precursor m/z, tolerance, unit and database accessors
 * do not keep their own copies; they forward to the superclass, so either name reads and writes
 * the same inherited state. No setter checks its input, and apart from construction no call order
 * is required.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The bounds and defaults are final but not static or transient, so every instance carries them
 * and Java serialization writes them along with the editable settings.
 */
public class MSMSExperimentBasedParameters extends MSMSCommonSearchParameters implements Serializable  {
	/**
	 * Runs after the superclass constructor and after this class's field initializers, so the two
	 * inherited tolerances always start at 0.2 and 0.1, whatever the superclass set. These match
	 * EXPEIMENTAL_PRECURSOR_ION_ERR_TOL_DEFAULT_DA and
	 * EXPERIMENTAL_MSMS_ERROR_TOLERANCE_DEFAULT_DA.
	 */
	public MSMSExperimentBasedParameters(){
		// default values.
		this.itsPrecursorIonErrTolValue = 0.2f;
		this.itsMSMSErrTolValue = 0.1f;
	}

	/**
	 * A fixed stream identifier lets serialized instances still load after compatible edits;
	 * changing it makes objects written earlier fail to deserialize with InvalidClassException.
	 */
	static final long serialVersionUID = -2829280418192936848L;
	
	// for 'report metabolites' text field. 0-1.
	public final float METABOLITE_SCORE_MIN_VALUE = 0.0f;
	public final float METABOLITE_SCORE_MAX_VALUE = 1.0f;
	/**
	 * This default lies inside the 0 to 1 bounds above and seeds
	 * itsExperimentalReportMetaboliteScore; getExperimentalMetaboliteScoreDefaultValue returns
	 * this same value.
	 */
	public final float METABOLITE_SCORE_DEFAULT_VALUE = 0.05f;
	
	/**
	 * These are exposed only through getInSourceRangeFromDefaultValue and
	 * getInSourceRangeToDefault_Value, which makes 0 to 50 the range a caller gets back when it
	 * asks for defaults.
	 */
	private final int IN_SOURCE_RANGE_FROM_DEFAULT_VALUE = 0;
	private final int IN_SOURCE_RANGE_TO_DEFAULT_VALUE = 50;
	
	// for in-source voltage slider.
	private final int IN_SOURCE_VOLTAGE_RANGE_MIN_VALUE = 0;
	/**
	 * Outer limits of the in-source voltage range; the stored from/to values are not clamped to
	 * them.
	 */
	private final int IN_SOURCE_VOLTAGE_RANGE_MAX_VALUE = 50;
	
	// for collision energy slider.
	private final float COLLISION_ENERGY_RANGE_MIN_VALUE = 0.0f;
	/**
	 * Allowed span for collision energy, 0 to 10000. The default from/to pair below covers the
	 * whole span, so by default no energy is excluded.
	 */
	private final float COLLISION_ENERGY_RANGE_MAX_VALUE = 10000.0f;

	private final float COLLISION_ENERGY_RANGE_FROM_DEFAULT_VALUE = 0.0f;
	private final float COLLISION_ENERGY_RANGE_TO_DEFAULT_VALUE = 10000.0f;
	
	// ion charge state
	public final int EXPERIMENTAL_PRECURSOR_ION_DEFAULT_CHARGE_STATE = 1;
	
	// set default values for Exp MSMS parameters.
	public final float EXPEIMENTAL_PRECURSOR_ION_ERR_TOL_DEFAULT_DA = 0.2f;
	public final float EXPERIMENTAL_MSMS_ERROR_TOLERANCE_DEFAULT_DA = 0.1f;
	
	// For Spectral Pattern Matching RI Means
	public final float EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_DEFAULT = 10f;
	/**
	 * Relative-intensity tolerance for spectral pattern matching, default 10 within 0 to 100; it
	 * seeds itsExperimentalSpectralPatternMatchingRITolValue.
	 */
	public final float EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_MIN = 0f;
	public final float EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_MAX = 100f;
	
	// For Remove Peak From Unique Mass Table Reletive Intensity.
	public final float EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_DEFAULT = 2f;
	/**
	 * Relative-intensity cutoff for removing peaks from the unique mass table, default 2 within 0
	 * to 100; it seeds itsExperimentalRemovePeakFromUniqueMassTableValue.
	 */
	public final float EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_MIN = 0f;
	public final float EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_MAX = 100f;
	
	
	/**
	 * Only the collision energy range starts enabled; the in-source voltage range starts switched
	 * off.
	 */
	private boolean isExperimentalInSourceVoltageRangeSelected = false;
	private boolean isExperimentalCollisionEnergyRangeSelected = true;
	
	/**
	 * All three select-all flags start true, while the matching selection lists below start null
	 * until a caller sets them.
	 */
	private boolean isExperimentalInstrumentSelectAllChkBxSelected = true;
	private boolean isExperimentalInstrumentTypeSelectAllChkBxSelected = true;
	private boolean isExperimentalIonizationSelectAllChkBxSelected = true;
	
	/**
	 * Both in-source ends start at 0, not at the 0 to 50 defaults reported by the getters, until a
	 * setter is called.
	 */
	private int itsExperimentalInSource_From_Value = 0;
	private int itsExperimentalInSource_To_Value = 0;
	
	/**
	 * Starts equal to COLLISION_ENERGY_RANGE_FROM_DEFAULT_VALUE and
	 * COLLISION_ENERGY_RANGE_TO_DEFAULT_VALUE, covering 0 to 10000.
	 */
	private float itsExperimentalCollisionRange_FROM_Value = 0.0f;
	private float itsExperimentalCollisionRange_To_Value = 10000.0f;
	
	/**
	 * Raw List and Map types, so element types are not checked here. Getters return the stored
	 * reference itself, so changes a caller makes to the returned collection show up in this
	 * object.
	 */
	private List itsExperimentalSelectedInstrumentList;
	private List itsExperimentalSelectedInstrumentTypeList;
	private List itsExperimentalSelectedIonizationList;
	/**
	 * Null until setExperimentalSelectedAdductMap is called; getExperimentalSelectedAdductMap
	 * returns null before then.
	 */
	private Map itsExperimentalSelectedAdductMap;
	
	private boolean isExperimentalReportMetaboliteSelected = false;
	
	private boolean IsExperimentalMSMIdentificationSelected = true;
	
	/**
	 * Initialized from the constant, so a new instance reports 0.05 until
	 * setExperimentalReportMetaboliteScoreValue is called.
	 */
	private float itsExperimentalReportMetaboliteScore = METABOLITE_SCORE_DEFAULT_VALUE;
	
	/**
	 * Starts at EXPERIMENTAL_PRECURSOR_ION_DEFAULT_CHARGE_STATE, which is 1; any int, including 0
	 * or a negative value, is accepted later.
	 */
	private int itsExperimetalDefaultIonChargeState = EXPERIMENTAL_PRECURSOR_ION_DEFAULT_CHARGE_STATE;
	
	private boolean isNotPattenMatchingSelected = false;
	
	/**
	 * Adduct-table mass, pattern-matching RI tolerance and peak-removal options all start enabled.
	 */
	private boolean isExperimentalConsiderForAdductTableMassSelected = true;
	private boolean isExperimentalSpectralPatternMatchingRITolSelected = true;
	private boolean isExperimentalRemovePeakFromUniqueMassTableSelected = true;
	/**
	 * Value fields start at their defaults, 10 and 2; the paired flags above decide whether they
	 * are switched on.
	 */
	private float itsExperimentalSpectralPatternMatchingRITolValue = this.EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_DEFAULT;
	private float itsExperimentalRemovePeakFromUniqueMassTableValue = this.EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_DEFAULT;
	
	// collosion energy unit can be %, eV, or volt. Here we set default value as volt.
	private String itsExperimentalCollisionEnergyUnit = MenuBundle.getValue("VOLT");
	
	// report fragments value
	private boolean isExperimentalReportFragmentsSelected = true;
	/**
	 * Bounds for the report-fragments count, 1 to 500 with default 1; the field below starts at
	 * the default.
	 */
	public final int EXPERIMENTAL_REPORT_FRAGMENTS_DEFAULT_VALUE = 1;
	public final int EXPERIMENTAL_REPORT_FRAGMENTS_MIN_VALUE = 1; 
	public final int EXPERIMENTAL_REPORT_FRAGMENTS_MAX_VALUE = 500;
	private int itsExperimentalReportFragmentsValue = EXPERIMENTAL_REPORT_FRAGMENTS_DEFAULT_VALUE;
	private boolean isExperimentalAdductCheckBoxSelected = false;
	/**
	 * Adduct option index starting at 0; no range or meaning is enforced here.
	 */
	private int itsExperimentalAdductSelectedOption = 0;
	
	public boolean isExperimentalInSourceVoltageRangeSelected() {
		return isExperimentalInSourceVoltageRangeSelected;
	}
	
	public void setExperimentalInSourceVoltageRangeSelected(boolean theisExperimentalInSourceVoltageRangeSelected) {
		this.isExperimentalInSourceVoltageRangeSelected = theisExperimentalInSourceVoltageRangeSelected;
	}
	
	public boolean isExperimentalCollisionEnergyRangeSelected() {
		return isExperimentalCollisionEnergyRangeSelected;
	}
	
	public void setExperimentalCollisionEnergyRangeSelected(boolean theisExperimentalCollisionEnergyRangeSelected) {
		this.isExperimentalCollisionEnergyRangeSelected = theisExperimentalCollisionEnergyRangeSelected;
	}
	
	public boolean isExperimentalInstrumentSelectAllChkBxSelected() {
		return isExperimentalInstrumentSelectAllChkBxSelected;
	}
	
	public void setExperimentalInstrumentSelectAllChkBxSelected(boolean theisExperimentalInstrumentSelectAllChkBxSelected) {
		this.isExperimentalInstrumentSelectAllChkBxSelected = theisExperimentalInstrumentSelectAllChkBxSelected;
	}

	public boolean isExperimentalInstrumentTypeSelectAllChkBxSelected() {
		return isExperimentalInstrumentTypeSelectAllChkBxSelected;
	}
	
	public void setExperimentalInstrumentTypeSelectAllChkBxSelected(boolean theisExperimentalInstrumentTypeSelectAllChkBxSelected) {
		this.isExperimentalInstrumentTypeSelectAllChkBxSelected = theisExperimentalInstrumentTypeSelectAllChkBxSelected;
	}
	
	public boolean isExperimentalIonizationSelectAllChkBxSelected() {
		return isExperimentalIonizationSelectAllChkBxSelected;
	}
	
	public void setExperimentalIonizationSelectAllChkBxSelected(boolean theisExperimentalIonizationSelectAllChkBxSelected) {
		this.isExperimentalIonizationSelectAllChkBxSelected = theisExperimentalIonizationSelectAllChkBxSelected;
	}
	
	/**
	 * The from/to pairs are stored independently; nothing keeps from at or below to, or inside the
	 * voltage or energy bounds.
	 */
	public int getExperimentalInSource_From_Value() {
		return itsExperimentalInSource_From_Value;
	}
	
	public void setExperimentalInSource_From_Value(int theExperimentalInSource_From_Value) {
		this.itsExperimentalInSource_From_Value = theExperimentalInSource_From_Value;
	}
	
	public int getExperimentalInSource_To_Value() {
		return itsExperimentalInSource_To_Value;
	}
	
	public void setExperimentalInSource_To_Value(int theExperimentalInSource_To_Value) {
		this.itsExperimentalInSource_To_Value = theExperimentalInSource_To_Value;
	}
	
	public float getExperimentalCollisionRange_FROM_Value() {
		return itsExperimentalCollisionRange_FROM_Value;
	}
	
	public void setExperimentalCollisionRange_FROM_Value(float theExperimentalCollisionRange_FROM_Value) {
		this.itsExperimentalCollisionRange_FROM_Value = theExperimentalCollisionRange_FROM_Value;
	}
	
	public float getExperimentalCollisionRange_To_Value() {
		return itsExperimentalCollisionRange_To_Value;
	}
	
	public void setExperimentalCollisionRange_To_Value(float theExperimentalCollisionRange_To_Value) {
		this.itsExperimentalCollisionRange_To_Value = theExperimentalCollisionRange_To_Value;
	}

	/**
	 * Returns the stored list without copying, or null if it was never set.
	 */
	public List getExperimentalSelectedInstrumentList() {
		return itsExperimentalSelectedInstrumentList;
	}

	public void setExperimentalSelectedInstrumentList(
			List theExperimentalSelectedInstrumentList) {
		this.itsExperimentalSelectedInstrumentList = theExperimentalSelectedInstrumentList;
	}

	public List getExperimentalSelectedInstrumentTypeList() {
		return itsExperimentalSelectedInstrumentTypeList;
	}

	public void setExperimentalSelectedInstrumentTypeList(
			List theExperimentalSelectedInstrumentTypeList) {
		this.itsExperimentalSelectedInstrumentTypeList = theExperimentalSelectedInstrumentTypeList;
	}

	public List getExperimentalSelectedIonizationList() {
		return itsExperimentalSelectedIonizationList;
	}

	public void setExperimentalSelectedIonizationList(
			List theExperimentalSelectedIonizationList) {
		this.itsExperimentalSelectedIonizationList = theExperimentalSelectedIonizationList;
	}
	
	/**
	 * Keeps the caller's map by reference; later changes to it by the caller are visible here.
	 */
	public void setExperimentalSelectedAdductMap(Map theExperimentalSelectedAdductMap){
		this.itsExperimentalSelectedAdductMap = theExperimentalSelectedAdductMap;
	}
	
	public Map getExperimentalSelectedAdductMap(){		
		return this.itsExperimentalSelectedAdductMap;
	}
	
	/**
	 * Stores the list as the superclass's DB source list, so getExperimetalMSMSDatabaseList and
	 * getDBSourceList return the same reference.
	 */
	public void setExperimentalMSMSDatabaseList(List
			theExperimetalMSMSDatabaseList) {
		super.  setDBSourceList(theExperimetalMSMSDatabaseList);
	}

	public List  getExperimetalMSMSDatabaseList() {
		return super.getDBSourceList();
	}

	/**
	 * The precursor m/z lives only in the superclass; this pair is an alias over
	 * setPrecursorIonMzValue and getPrecursorIonMzValue.
	 */
	public void setExperimentalPrecursorIonMzValue(float theExperimentalPrecursorIonMzValue) {
		super.setPrecursorIonMzValue(theExperimentalPrecursorIonMzValue);
	}
	
	public float getExperimentalPrecursorIonMzValue() {
		return super.getPrecursorIonMzValue();
	}
	
	/**
	 * Calls setPrecursorIonErrTolValue through normal dispatch rather than super, so an override
	 * in a subclass would take part. With none, it writes the same inherited value the constructor
	 * set to 0.2.
	 */
	public void setExperimentalPrecursorIonErrTolValue(float theExperimentalPrecursorIonErrTolValue) {
		setPrecursorIonErrTolValue(theExperimentalPrecursorIonErrTolValue);
	}

	public float getExperimentalPrecursorIonErrTolValue() {
		return super.getPrecursorIonErrTolValue();
	}
	
	/**
	 * Reads the inherited MSMS tolerance, which the constructor set to 0.1 unless it has been
	 * changed since.
	 */
	public float getExperimentalMSMSErrTolValue(){
		return super.getMSMSErrTolValue();
	}
	
	public void setExperimentalMSMSErrTolValue(float theExperimentalMSMSErrTolValue){
		super.setMSMSErrTolValue(theExperimentalMSMSErrTolValue);
	}
	
	/**
	 * The unit strings are stored in the superclass; nothing here checks them against the
	 * tolerance values, so a caller changing the unit must also convert the value.
	 */
	public String getExperimentalPrecursorIonUnit(){
		return super.getPrecursorIonUnit();
	}
	
	public void setExperimentalPrecursorIonUnit(String theExperimentalPrecursorIonUnit){
		super.setPrecursorIonUnit(theExperimentalPrecursorIonUnit);
	}
	
	public String getExperimentalMSMSErrTolUnit(){
		return super.getMSMSErrTolUnit();
	}
	
	public void setExperimentalMSMSErrTolUnit(String theExperimentalMSMSErrTolUnit){
		super.setMSMSErrTolUnit(theExperimentalMSMSErrTolUnit);
	}
	
//	Functions for PrecursorIonErrTol
	
	public  float getExperimentalPrecursorIonErrTolMinValueDA() {
		return super.getPrecursorIonErrTolMinValueDA();
	}

	public  float getExperimentalPrecursorIonErrTolMinValuePPM() {
		return super.getPrecursorIonErrTolMinValuePPM();
	}

	public  float getExperimentalPrecursorIonErrTolDefaultValueDA() {
		return super.getPrecursorIonErrTolDefaultValueDA();
	}

	public  float getExperimentalPrecursorIonErrTolDefaultValuePPM() {
		return super.getPrecursorIonErrTolDefaultValuePPM();
	}
	
	/**
	 * Changes the superclass's PPM default, so every later call to
	 * getExperimentalPrecursorIonErrTolDefaultValuePPM sees the new value.
	 */
	public  void setExperimentalPrecursorIonErrTolDefaultValuePPM(float thePrecursorIonErrTolValue_Default_PPM) {
		super.setPrecursorIonErrTolDefaultValuePPM(thePrecursorIonErrTolValue_Default_PPM);
	}

	public  float getExperimentalPrecursorIonErrTolMaxValueDA() {
		return super.getPrecursorIonErrTolMaxValueDA();
	}

	public  float getExperimentalPrecursorIonErrTolMaxValuePPM() {
		return super.getPrecursorIonErrTolMaxValuePPM();
	}
	
	public  float getExperimentalPrecursorIonErrTolMinValueMDA() {
		return super.getPrecursorIonErrTolMinValueMDA();
	}
	
	public  float getExperimentalPrecursorIonErrTolDefaultValueMDA() {
		return super.getPrecursorIonErrTolDefaultValueMDA();
	}
	
	public  void setExperimentalPrecursorIonErrTolDefaultValueMDA(float thePrecursorIonErrTolValue_Default_MDA) {
		super.setPrecursorIonErrTolDefaultValueMDA(thePrecursorIonErrTolValue_Default_MDA);
	}
	
	public  float getExperimentalPrecursorIonErrTolMaxValueMDA() {
		// Unlike the DA and PPM maximums, this MDA maximum is the literal 2000 here and is not
		// read from the superclass, so it changes only by editing this method.
		return 2000.0f;
	}
	
	
//	Functions for MSMSErrorTolerance
//	For the MSMS Error Tolerance (Range Error)
	public float getExperimentalMSMSErrorToleranceDefaultDA()
	{
		// Returns this class's constant 0.1, not a superclass value, and so agrees with the
		// constructor's starting MSMS tolerance.
		return EXPERIMENTAL_MSMS_ERROR_TOLERANCE_DEFAULT_DA;
	}
		
	/**
	 * The MDA and PPM defaults and the MDA, PPM and DA limits below are all delegated, so their
	 * values come from the superclass.
	 */
	public float getExperimentalMSMSErrorToleranceDefaultMDA()
	{
		return super.getMSMSErrorToleranceDefaultMDA();
	}
	
	public void setExperimentalMSMSErrorToleranceDefaultMDA(float theExperimentalMSMSErrorTolerance_Default_MDA)
	{
		super.setMSMSErrorToleranceDefaultMDA(theExperimentalMSMSErrorTolerance_Default_MDA);
	}
	
	public float getExperimentalMSMSErrorToleranceDefaultPPM()
	{
		return super.getMSMSErrorToleranceDefaultPPM();
	}
	
	public void setExperimentalMSMSErrorToleranceDefaultPPM(float theExperimentalMSMSErrorTolerance_Default_PPM)
	{
		super.setMSMSErrorToleranceDefaultPPM(theExperimentalMSMSErrorTolerance_Default_PPM);
	}
	
	public float getExperimentalMSMSErrorToleranceMinDA()
	{
		return super.getMSMSErrorToleranceMinDA();
	}
	
	public float getExperimentalMSMSErrorToleranceMinMDA()
	{
		return super.getMSMSErrorToleranceMinMDA();
	}
	
	public float getExperimentalMSMSErrorToleranceMinPPM()
	{
		return super.getMSMSErrorToleranceMinPPM();
	}
	
	public float getExperimentalMSMSErrorToleranceMaxDA()
	{
		return super.getMSMSErrorToleranceMaxDA();
	}
	
	public float getExperimentalMSMSErrorToleranceMaxMDA()
	{
		return super.getMSMSErrorToleranceMaxMDA();
	}
	
	public float getExperimentalMSMSErrorToleranceMaxPPM()
	{
		return super.getMSMSErrorToleranceMaxPPM();
	}

		/**
		 * Bounds and default for precursor m/z are forwarded unchanged; this class adds no limits
		 * of its own.
		 */
		public float getExperimentalPrecursorIonMzMinValue() {
			return super.getPrecursorIonMzMinValue();
		}

		public float getExperimentalPrecursorIonMzDefaultValue() {
			return super.getPrecursorIonMzDefaultValue();
		}

		public float getExperimentalPrecursorIonMzMaxValue() {
			return super.getPrecursorIonMzMaxValue();
		}
	
	/**
	 * The three score getters return the instance constants, giving a 0 to 1 range with 0.05 as
	 * default.
	 */
	public float getExperimentalMetaboliteScoreDefaultValue(){
		return METABOLITE_SCORE_DEFAULT_VALUE;
	}
	
	public float getExperimentalMetaboliteScoreMaximumValue(){
		return METABOLITE_SCORE_MAX_VALUE;
	}
	
	public float getExperimentalMetaboliteScoreMinimumValue(){
		return METABOLITE_SCORE_MIN_VALUE;
	}
	
	public boolean isExperimentalReportMetaboliteSelected() {
		return isExperimentalReportMetaboliteSelected;
	}
	
	public void setExperimentalReportMetaboliteSelected(boolean theisReportMetaboliteSelected) {
		this.isExperimentalReportMetaboliteSelected = theisReportMetaboliteSelected;
	}
	
	/**
	 * The parameter is a boxed Float and is auto-unboxed into a float field, so passing null
	 * throws NullPointerException. Values outside 0 to 1 are stored as given.
	 */
	public void setExperimentalReportMetaboliteScoreValue(Float theReportMetaboliteScore) {
		this.itsExperimentalReportMetaboliteScore = theReportMetaboliteScore;
	}

	public float getExperimentalReportMetaboliteScoreValue() {
		return itsExperimentalReportMetaboliteScore;
	}
	
	public void setIsExperimentalMSMIdentificationSelected(boolean theIsMSMIdentificationSelected){
		this.IsExperimentalMSMIdentificationSelected = theIsMSMIdentificationSelected;
	}

	public boolean IsExperimentalMSMIdentificationSelected() {
		return IsExperimentalMSMIdentificationSelected;
	}
	
	/**
	 * Reset values for the in-source range: 0 and 50.
	 */
	public int getInSourceRangeFromDefaultValue(){
		return IN_SOURCE_RANGE_FROM_DEFAULT_VALUE;
	}
	
	public int getInSourceRangeToDefault_Value(){
		return IN_SOURCE_RANGE_TO_DEFAULT_VALUE;
	}
	
	public float getCollisionEnergyRangeFromDefault_Value(){
		return COLLISION_ENERGY_RANGE_FROM_DEFAULT_VALUE;
	}
	
	public float getCollisionEnergyRangeToDefault_Value(){
		return COLLISION_ENERGY_RANGE_TO_DEFAULT_VALUE;
	}
	
	/**
	 * Slider limits for in-source voltage (0 to 50) and collision energy (0 to 10000); these are
	 * not applied to the stored range values.
	 */
	public int getInSourceVoltageRangeMinValue(){
		return IN_SOURCE_VOLTAGE_RANGE_MIN_VALUE;
	}
	
	public int getInSourceVoltageRangeMaxValue(){
		return IN_SOURCE_VOLTAGE_RANGE_MAX_VALUE;
	}
	
	public float getCollisionEnergyRangeMinValue(){
		return COLLISION_ENERGY_RANGE_MIN_VALUE;
	}
	
	public float getCollisionEnergyRangeMaxValue(){
		return COLLISION_ENERGY_RANGE_MAX_VALUE;
	}
	
	public boolean isNotPattenMatchingSelected() {
		return isNotPattenMatchingSelected;
	}

	public void setNotPattenMatchingSelected(boolean theisNotPattenMatchingSelected) {
		this.isNotPattenMatchingSelected = theisNotPattenMatchingSelected;
	}
	
	/**
	 * The getter and setter for charge state both go to itsExperimetalDefaultIonChargeState; there
	 * is no separate current value apart from that field.
	 */
	public int getExperimentalPrecursorIonChargeState(){
		return itsExperimetalDefaultIonChargeState;
	}
	
	public void setExperimentalPrecursorIonChargeState(int theExperimetalDefaultIonChargeState){
		itsExperimetalDefaultIonChargeState = theExperimetalDefaultIonChargeState;
	}
	
	/**
	 * A new instance gets its unit from MenuBundle's "VOLT" entry; the setter takes any string,
	 * including null.
	 */
	public String getExperimentalCollisionEnergyUnit(){
		return this.itsExperimentalCollisionEnergyUnit;
	}
	
	public void setExperimentalCollisionEnergyUnit(String theExperimentalcollisionEnergyUnit){
		this.itsExperimentalCollisionEnergyUnit =  theExperimentalcollisionEnergyUnit;
	}

	public boolean isExperimentalConsiderForAdductTableMassSelected() {
		return isExperimentalConsiderForAdductTableMassSelected;
	}

	public boolean isExperimentalSpectralPatternMatchingRITolSelected() {
		return isExperimentalSpectralPatternMatchingRITolSelected;
	}

	public boolean isExperimentalRemovePeakFromUniqueMassTableSelected() {
		return isExperimentalRemovePeakFromUniqueMassTableSelected;
	}

	/**
	 * Current, default, minimum and maximum are kept separate, so a caller can reset to the
	 * default or clamp to the bounds. The setter does neither.
	 */
	public float getExperimentalSpectralPatternMatchingRITolValue() {
		return itsExperimentalSpectralPatternMatchingRITolValue;
	}
	
	public float getExperimentalSpectralPatternMatchingRITolDefaultValue() {
		return this.EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_DEFAULT;
	}
	
	public float getExperimentalSpectralPatternMatchingRITolMinValue() {
		return this.EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_MIN;
	}
	
	public float getExperimentalSpectralPatternMatchingRITolMaxValue() {
		return this.EXPERIMENTAL_SPECTRAL_PATTERN_MATCHING_RI_TOL_MAX;
	}

	public float getExperimentalRemovePeakFromUniqueMassTableValue() {
		return itsExperimentalRemovePeakFromUniqueMassTableValue;
	}
	
	public float getExperimentalRemovePeakFromUniqueMassTableDefaultValue() {
		return this.EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_DEFAULT;
	}
	
	public float getExperimentalRemovePeakFromUniqueMassTableMinValue() {
		return this.EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_MIN;
	}
	
	public float getExperimentalRemovePeakFromUniqueMassTableMaxValue() {
		return this.EXPERIMENTAL_REMOVE_PEAK_FROM_UNIQUE_MASS_TABLE_RI_MAX;
	}

	public void setExperimentalConsiderForAdductTableMassSelected(boolean theExperimentalConsiderForAdductTableMassSelected) {
		this.isExperimentalConsiderForAdductTableMassSelected = theExperimentalConsiderForAdductTableMassSelected;
	}

	public void setExperimentalSpectralPatternMatchingRITolSelected(boolean theExperimentalSpectralPatternMatchingRITolSelected) {
		this.isExperimentalSpectralPatternMatchingRITolSelected = theExperimentalSpectralPatternMatchingRITolSelected;
	}

	public void setExperimentalRemovePeakFromUniqueMassTableSelected(boolean theExperimentalRemovePeakFromUniqueMassTableSelected) {
		this.isExperimentalRemovePeakFromUniqueMassTableSelected = theExperimentalRemovePeakFromUniqueMassTableSelected;
	}

	/**
	 * Stores the value as given; 150, for example, is kept even though the maximum is 100.
	 */
	public void setItsExperimentalSpectralPatternMatchingRITolValue(float theExperimentalSpectralPatternMatchingRITolValue) {
		this.itsExperimentalSpectralPatternMatchingRITolValue = theExperimentalSpectralPatternMatchingRITolValue;
	}

	public void setItsExperimentalRemovePeakFromUniqueMassTableValue(float theExperimentalRemovePeakFromUniqueMassTableValue) {
		this.itsExperimentalRemovePeakFromUniqueMassTableValue = theExperimentalRemovePeakFromUniqueMassTableValue;
	}

	public boolean isExperimentalReportFragmentsSelected() {
		return isExperimentalReportFragmentsSelected;
	}

	public void setExperimentalReportFragmentsSelected(boolean theExperimentalReportFragmentsSelected) {
		this.isExperimentalReportFragmentsSelected = theExperimentalReportFragmentsSelected;
	}
	
	public int getExperimentalReportFragmentsValue(){
		return itsExperimentalReportFragmentsValue;
	}
	
	/**
	 * Does not clamp to 1 to 500, so setExperimentalReportFragments(0) stores 0; callers must
	 * compare against the min and max getters.
	 */
	public void setExperimentalReportFragments(int theExperimentalReportFragmentsValue){
		this.itsExperimentalReportFragmentsValue = theExperimentalReportFragmentsValue;
	}
	
	public int getExperimentalReportFragmentsMinValue(){
		return this.EXPERIMENTAL_REPORT_FRAGMENTS_MIN_VALUE;
	}
	
	public int getExperimentalReportFragmentsMaxValue(){
		return this.EXPERIMENTAL_REPORT_FRAGMENTS_MAX_VALUE;
	}
	
	public int getExperimentalReportFragmentsDefaultValue(){
		return this.EXPERIMENTAL_REPORT_FRAGMENTS_DEFAULT_VALUE;
	}

	public boolean isExperimentalAdductCheckBoxSelected() {
		return isExperimentalAdductCheckBoxSelected;
	}

	/**
	 * The parameter has the same name as the field, so the this. qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setExperimentalAdductCheckBoxSelected(boolean isExperimentalAdductCheckBoxSelected) {
		this.isExperimentalAdductCheckBoxSelected = isExperimentalAdductCheckBoxSelected;
	}

	public int getExperimentalAdductSelectedOption() {
		return itsExperimentalAdductSelectedOption;
	}

	/**
	 * Same shadowing as above: this. is what writes the field.
	 */
	public void setExperimentalAdductSelectedOption(
			int itsExperimentalAdductSelectedOption) {
		this.itsExperimentalAdductSelectedOption = itsExperimentalAdductSelectedOption;
	}
	
	/**
	 * The result includes only the two report-fragment fields; no tolerance, range or selection
	 * state appears in it.
	 */
	public String toString(){
		super.toString();
		// For a new instance this yields "isExperimentalReportFragmentsSelected: true", a newline,
		// then "itsExperimentalReportFragmentsValue: 1".
		String strAll = "isExperimentalReportFragmentsSelected: "+ this.isExperimentalReportFragmentsSelected + "\n"
		+"itsExperimentalReportFragmentsValue: "+ this.itsExperimentalReportFragmentsValue;
		return strAll;
	}
}
