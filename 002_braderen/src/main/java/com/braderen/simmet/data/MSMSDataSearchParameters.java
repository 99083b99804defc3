/*
 * Collects the settings of an MSMS data search into one serializable object that a search screen
 * can fill and a search can read back. Only the template name and the selected-database string are
 * stored here. Each other accessor forwards to one of two holder objects. One holder keeps the
 * source-based values: precursor m/z, tolerances, polarity, charge, taxonomy, intensity threshold,
 * database list and mark-all flags. The other keeps the experiment values: voltage and collision
 * ranges, instruments, ionization, adducts, pattern matching and report options. No setter here
 * checks a value against the min, default and max getters, which only report bounds kept by the
 * holders.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Data object hold all parameter related to MSMSData search.
 * 
 */
public class MSMSDataSearchParameters implements Serializable {

	/**
	 * Starts as an empty string rather than null, so getTemplateName returns a non-null value
	 * until setTemplateName is called. That setter has no null check, so null can be stored
	 * afterwards.
	 */
	private String itsTemplateName = "";
	/**
	 * One of only two values this class keeps itself. It is independent of the list held by
	 * getDBSourceList, so changing one through this class leaves the other as it was.
	 */
	private String itsSelectedDataBase;
	/**
	 * Backs the precursor, MSMS tolerance, polarity, charge, taxonomy, threshold, database-list,
	 * mark-all and mono-isotopic accessors. It is assigned only in the constructor and has no
	 * setter, so all of those methods share this one instance for the object's lifetime.
	 */
	private MSMSSourceBasedParameters itsMSMSSourceBasedParameters;
	/**
	 * Backs every accessor whose name contains Experimental, including the misspelled
	 * getExperimetalMSMSDatabaseList. It also backs the range default and bound getters and the
	 * pattern-matching flag. Like the other holder, it is assigned only in the constructor.
	 */
	private MSMSExperimentBasedParameters itsMSMSExperimentBasedParameters;

	/**
	 * Builds a ready-to-use parameter set: a default database choice plus two fresh holders. Every
	 * delegating method below depends on both holders existing.
	 */
	public MSMSDataSearchParameters() {
		// The default choice is the bundle text stored under the key SELECT_BOTH_DB. Its content
		// therefore depends on that bundle and not on a literal in this class.
		itsSelectedDataBase = MenuBundle.getValue("SELECT_BOTH_DB");
		// Both holders are created before any accessor can run, and no other method assigns them,
		// which is why none of the delegating methods checks for null.
		itsMSMSSourceBasedParameters = new MSMSSourceBasedParameters();
		itsMSMSExperimentBasedParameters = new MSMSExperimentBasedParameters();
	}

	/**
	 * @param thePrecursorIonMzValue
	 *            - precursor ion m/z overlay-tab
	 */
	public void setPrecursorIonMzValue(float thePrecursorIonMzValue) {
		// Passed straight to the source-based holder. No check against getPrecursorIonMzMinValue
		// or getPrecursorIonMzMaxValue happens in this method.
		itsMSMSSourceBasedParameters
				.setPrecursorIonMzValue(thePrecursorIonMzValue);
	}

	public float getPrecursorIonMzValue() {
		return itsMSMSSourceBasedParameters.getPrecursorIonMzValue();

	}

	/**
	 * This bound, and the default and max getters below it, has no setter in this class. The m/z
	 * limits can only change inside the holder.
	 */
	public float getPrecursorIonMzMinValue() {
		return itsMSMSSourceBasedParameters.getPrecursorIonMzMinValue();
	}

	public float getPrecursorIonMzDefaultValue() {
		return itsMSMSSourceBasedParameters.getPrecursorIonMzDefaultValue();
	}

	public float getPrecursorIonMzMaxValue() {
		return itsMSMSSourceBasedParameters.getPrecursorIonMzMaxValue();
	}

	/**
	 * @param thePrecursorIonErrTolValue
	 *            - the MSMSDB search parameter : precursor ion error tolerance value.
	 */
	public void setPrecursorIonErrTolValue(float thePrecursorIonErrTolValue) {
		// Forwarded as a bare float. The unit the number is meant in is not part of this call and
		// is kept in a separate string value.
		itsMSMSSourceBasedParameters
				.setPrecursorIonErrTolValue(thePrecursorIonErrTolValue);
	}

	public float getPrecursorIonErrTolValue() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolValue();
	}
	
	/**
	 * Bounds for the precursor tolerance come in DA, PPM and MDA variants. The stored value
	 * carries no unit, so a caller checking a value must pick the variant that matches the unit in
	 * use.
	 */
	public float getPrecursorIonErrTolMinValueDA() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolMinValueDA();
	}

	public float getPrecursorIonErrTolMinValuePPM() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolMinValuePPM();
	}

	public float getPrecursorIonErrTolDefaultValueDA() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolDefaultValueDA();
	}

	public float getPrecursorIonErrTolDefaultValuePPM() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolDefaultValuePPM();
	}
	
	/**
	 * Of the three unit defaults for the precursor tolerance, only PPM and MDA can be overridden
	 * through this class. The DA default has a getter only.
	 */
	public void setPrecursorIonErrTolDefaultValuePPM(float thePrecursorIonErrTolValue_Default_PPM) {
		itsMSMSSourceBasedParameters.setPrecursorIonErrTolDefaultValuePPM(thePrecursorIonErrTolValue_Default_PPM);
	}

	public float getPrecursorIonErrTolMaxValueDA() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolMaxValueDA();
	}

	public float getPrecursorIonErrTolMaxValuePPM() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolMaxValuePPM();
	}
	
	/**
	 * The MDA min, default and max follow the same pattern as the DA and PPM ones above but were
	 * added as separate methods. A new unit would need its own triple in this way.
	 */
	public float getPrecursorIonErrTolMinValueMDA() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolMinValueMDA();
	}
	
	public float getPrecursorIonErrTolDefaultValueMDA() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolDefaultValueMDA();
	}
	
	/**
	 * Replaces only the MDA default. The MDA min and max stay read-only here.
	 */
	public void setPrecursorIonErrTolDefaultValueMDA(float thePrecursorIonErrTolValue_Default_MDA) {
		itsMSMSSourceBasedParameters.setPrecursorIonErrTolDefaultValueMDA(thePrecursorIonErrTolValue_Default_MDA);
	}
	
	public float getPrecursorIonErrTolMaxValueMDA() {
		return itsMSMSSourceBasedParameters.getPrecursorIonErrTolMaxValueMDA();
	}
	
	/**
	 * @return MSMSDB search parameter : MSMS error tolerance value
	 */
	public float getMSMSErrTolValue() {
		// This tolerance is separate from the precursor tolerance above. It has its own value, its
		// own unit string (getMSMSErrTolUnit) and its own bound getters.
		return itsMSMSSourceBasedParameters.getMSMSErrTolValue();
	}
	
	public void setMSMSErrTolValue(float theMSMSErrTolValue) {
		itsMSMSSourceBasedParameters.setMSMSErrTolValue(theMSMSErrTolValue);
	}
	
	/**
	 * As with the precursor tolerance, defaults exist for DA, MDA and PPM. Only the MDA and PPM
	 * defaults have setters in this class.
	 */
	public float getMSMSErrorToleranceDefaultDA() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceDefaultDA();
	}

	public float getMSMSErrorToleranceDefaultMDA() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceDefaultMDA();
	}
	
	public void setMSMSErrorToleranceDefaultMDA(float theMSMSErrorTolerance_Default_MDA) {
		itsMSMSSourceBasedParameters.setMSMSErrorToleranceDefaultMDA(theMSMSErrorTolerance_Default_MDA);
	}
	
	public float getMSMSErrorToleranceDefaultPPM() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceDefaultPPM();
	}
	
	public void setMSMSErrorToleranceDefaultPPM(float theMSMSErrorTolerance_Default_PPM) {
		itsMSMSSourceBasedParameters.setMSMSErrorToleranceDefaultPPM(theMSMSErrorTolerance_Default_PPM);
	}
	
	/**
	 * The MSMS tolerance minimums and maximums for all three unit variants are read-only through
	 * this class.
	 */
	public float getMSMSErrorToleranceMinDA() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceMinDA();
	}

	public float getMSMSErrorToleranceMinMDA() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceMinMDA();
	}
	
	public float getMSMSErrorToleranceMinPPM() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceMinPPM();
	}

	public float getMSMSErrorToleranceMaxDA() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceMaxDA();
	}
	
	public float getMSMSErrorToleranceMaxMDA() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceMaxMDA();
	}
	
	public float getMSMSErrorToleranceMaxPPM() {
		return itsMSMSSourceBasedParameters.getMSMSErrorToleranceMaxPPM();
	}

	/**
	 * @return the msms overlay tab search parameter : Polarity (positive mode or
	 *         nagative mode)
	 */
	public String getPolarity() {
		// Polarity is a plain string. The holder also keeps the positive-mode and negative-mode
		// strings returned by getPositiveModeValue and getNegativeModeValue, which a caller can
		// compare it with.
		return itsMSMSSourceBasedParameters.getPolarity();
	}

	public void setPolarity(String thePolarity) {
		itsMSMSSourceBasedParameters.setPolarity(thePolarity);
	}

	/**
	 * @return the MSMS tab search parameter : Prcursor ion unit
	 */
	public String getPrecursorIonUnit() {
		// A free string. Nothing in this class ties it to the numeric tolerance or bound getters,
		// so a caller must keep the unit and value consistent.
		return itsMSMSSourceBasedParameters.getPrecursorIonUnit();
	}

	public void setPrecursorIonUnit(String thePrecursorIonUnit) {
		itsMSMSSourceBasedParameters.setPrecursorIonUnit(thePrecursorIonUnit);
	}

	/**
	 * @return the MSMS tab search parameter : MSMS error tolerance unit
	 */
	public String getMSMSErrTolUnit() {
		// The MSMS tolerance unit is stored apart from the precursor unit, so the two tolerances
		// can be set in different units.
		return itsMSMSSourceBasedParameters.getMSMSErrTolUnit();
	}
	
	public void setMSMSErrTolUnit(String theMSMSErrTolUnit) {
		itsMSMSSourceBasedParameters.setMSMSErrTolUnit(theMSMSErrTolUnit);
	}

	/**
	 * @return the MSMS tab search parameter : Polarity (string value of
	 *         Polarity)
	 */
	public String getPositiveModeValue() {
		// Despite the comment above, this returns the holder's positive-mode string. That value is
		// separate from whatever getPolarity currently returns.
		return itsMSMSSourceBasedParameters.getPositiveModeValue();
	}

	public void setPositiveModeValue(String thePositiveModeValue) {
		itsMSMSSourceBasedParameters
				.setPositiveModeValue(thePositiveModeValue);
	}

	/**
	 * @return the MSMS tab search parameter : Polarity (string value of
	 *         polarity)
	 */
	public String getNegativeModeValue() {
		// Returns the holder's negative-mode string, the counterpart of getPositiveModeValue. It
		// is also separate from the polarity choice.
		return itsMSMSSourceBasedParameters.getNegativeModeValue();
	}

	public void setNegativeModeValue(String theNegativeModeValue) {
		itsMSMSSourceBasedParameters
				.setNegativeModeValue(theNegativeModeValue);
	}

	/**
	 * @return the MSMS tab search parameter : precursor ion charge state
	 */
	public String getPrecursorIonChargeState() {
		// The charge state is a String here, while the experimental charge state further down is
		// an int. This class does no conversion between them.
		return itsMSMSSourceBasedParameters.getPrecursorIonChargeState();
	}

	public void setPrecursorIonChargeState(String thePrecursorIonChargeState) {
		itsMSMSSourceBasedParameters
				.setPrecursorIonChargeState(thePrecursorIonChargeState);
	}

	/**
	 * @param theKingdomAndClassesMap
	 *            - the chemTaxonomy selected by the user using tree.
	 */
	public void setChemicalTaxonomyMap(Map theKingdomAndClassesMap) {
		// Raw Map with no declared key or value types. This method hands the reference on as-is,
		// so the expected contents are set by the holder and its callers, not checked here.
		itsMSMSSourceBasedParameters
				.setChemicalTaxonomyMap(theKingdomAndClassesMap);
	}

	public Map getChemicalTaxonomyMap() {
		return itsMSMSSourceBasedParameters.getChemicalTaxonomyMap();
	}

	/**
	 * @param theIsMzLessThanEqual - flag to indicate whether to search precursor m/z < selected m/z or <= selected m/z.
	 */
	public void setIsMZLessThanEqualToPrecursorMz(boolean theIsMzLessThanEqual) {
		// Only the flag travels through this class. The comparison it selects is not performed
		// anywhere in this class.
		itsMSMSSourceBasedParameters.setIsMZLessThanEqualToPrecursorMz(theIsMzLessThanEqual);
	}

	public boolean getIsMZLessThanEqualToPrecursorMz() {
		return itsMSMSSourceBasedParameters.getIsMZLessThanEqualToPrecursorMz();
	}

	/**
	 * @return the MSMS overlay search parameters Template Name.
	 */
	public String getTemplateName() {
		// Read from this object's own field, not from either holder. It is the only accessor pair
		// besides the selected database that works this way.
		return itsTemplateName;
	}
	
	public void setTemplateName(String theTemplateName) {
		itsTemplateName = theTemplateName;
	}

	/**
	 * @return true : if search is to be done with specified selected precursor
	 *         ion as by hypen separated string else (peak list search) return
	 *         false.
	 */
	public boolean getIsCEFSpecifiedIonBasedSearch() {
		// One flag chooses between the two search styles named in the comment above. Nothing in
		// this class checks it against the other source-based values.
		return itsMSMSSourceBasedParameters.getIsCEFSpecifiedIonBasedSearch();
	}

	public void setIsCEFSpecifiedIonBasedSearch(
			boolean theIsCEFSpecifiedIonBasedSearch) {
		itsMSMSSourceBasedParameters.setIsCEFSpecifiedIonBasedSearch(theIsCEFSpecifiedIonBasedSearch);
	}

	/**
	 * @param theThresholdIntensityValue
	 *            the theThresholdIntensityValue to set
	 */
	public void setThresholdIntensityValue(double theThresholdIntensityValue) {
		// The threshold is a double, unlike the float tolerances. It is stored apart from the
		// relative-intensity flag, and setting one does not change the other.
		itsMSMSSourceBasedParameters
				.setThresholdIntensityValue(theThresholdIntensityValue);
	}

	public double getThresholdIntensityValue() {
		return itsMSMSSourceBasedParameters.getThresholdIntensityValue();
	}

	/**
	 * Threshold bounds are doubles like the value itself. No threshold bound has a setter in this
	 * class.
	 */
	public double getThresholdIntensityValueMin() {
		return itsMSMSSourceBasedParameters.getThresholdIntensityValueMin();
	}

	public double getThresholdIntensityValueDefault() {
		return itsMSMSSourceBasedParameters.getThresholdIntensityValueDefault();
	}

	public double getThresholdIntensityValueMax() {
		return itsMSMSSourceBasedParameters.getThresholdIntensityValueMax();
	}

	/**
	 * Decides whether the threshold value is read as relative or not. The number stored by
	 * setThresholdIntensityValue is not altered when this flag changes.
	 */
	public void setIsThresholdRelativeIntensity(
			boolean theIsThresholdRelativeIntensity) {
		itsMSMSSourceBasedParameters
				.setIsThresholdRelativeIntensity(theIsThresholdRelativeIntensity);
	}

	public boolean getIsThresholdRelativeIntensity() {
		return itsMSMSSourceBasedParameters.getIsThresholdRelativeIntensity();
	}

	/**
	 * @return List of db name from user selected for search .
	 */
	public List getDBSourceList() {
		// Raw List. The reference is returned as the holder gives it, so changes a caller makes to
		// the list affect whatever the holder holds.
		return itsMSMSSourceBasedParameters.getDBSourceList();
	}

	public void setDBSourceList(List theDBSourceList) {
		itsMSMSSourceBasedParameters.setDBSourceList(theDBSourceList);
	}

	/**
	 * @param theKingdomMarkAllOption - to indicate if kingdom(category) option has been selected
	 * by mark-all option.
	 */
	public void setKingdomMarkAllOption(boolean theKingdomMarkAllOption) {
		// The kingdom, super class, metabolite class and sub class mark-all flags are four
		// independent booleans. Setting any of them updates neither the others nor the map from
		// getChemicalTaxonomyMap.
		itsMSMSSourceBasedParameters.setKingdomMarkAllOption(theKingdomMarkAllOption);

	}

	public boolean getKingdomMarkAllOption() {
		return itsMSMSSourceBasedParameters.getKingdomMarkAllOption();
	}

	/**
	 * @param theSuperClassMarkAllOption - to indicate if superClass option has been selected
	 * by mark-all option.
	 */
	public void setSuperClassMarkAllOption(boolean theSuperClassMarkAllOption) {
		itsMSMSSourceBasedParameters.setSuperClassMarkAllOption(theSuperClassMarkAllOption);
	}

	public boolean getSuperClassMarkAllOption() {
		return itsMSMSSourceBasedParameters.getSuperClassMarkAllOption();
	}

	/**
	 * @param theMetaboliteClassMarkAllOption - to indicate if metaboliteClass option has been selected
	 * by mark-all option.
	 */
	public void setMetaboliteClassMarkAllOption(
			boolean theMetaboliteClassMarkAllOption) {
		itsMSMSSourceBasedParameters.setMetaboliteClassMarkAllOption(theMetaboliteClassMarkAllOption);
	}

	public boolean getMetaboliteClassMarkAllOption() {
		return itsMSMSSourceBasedParameters.getMetaboliteClassMarkAllOption();
	}

	/**
	 * @param theSubClassMarkAllOption- to indicate if subClass option has been selected
	 * by mark-all option.
	 */
	public void setSubClassMarkAllOption(boolean theSubClassMarkAllOption) {
		itsMSMSSourceBasedParameters.setSubClassMarkAllOption(theSubClassMarkAllOption);
	}

	public boolean getSubClassMarkAllOption() {
		return itsMSMSSourceBasedParameters.getSubClassMarkAllOption();
	}

	/**
	 * @return if In-Source Voltage Range was selected in experimental tab during search.
	 */
	public boolean isExperimentalInSourceVoltageRangeSelected() {
		// Whether the in-source range applies is a flag kept apart from its From and To values.
		// Turning the flag off leaves those values stored.
		return itsMSMSExperimentBasedParameters.isExperimentalInSourceVoltageRangeSelected();
	}

	public void setExperimentalInSourceVoltageRangeSelected(
			boolean theisExperimentalInSourceVoltageRangeSelected) {
		itsMSMSExperimentBasedParameters
				.setExperimentalInSourceVoltageRangeSelected(theisExperimentalInSourceVoltageRangeSelected);
	}

	/**
	 * @return true if collision energy range selected.
	 */
	public boolean isExperimentalCollisionEnergyRangeSelected() {
		// The collision-energy range flag works the same way: the From and To values remain in the
		// holder whatever this returns.
		return itsMSMSExperimentBasedParameters.isExperimentalCollisionEnergyRangeSelected();
	}

	public void setExperimentalCollisionEnergyRangeSelected(
			boolean theisExperimentalCollisionEnergyRangeSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalCollisionEnergyRangeSelected(theisExperimentalCollisionEnergyRangeSelected);
	}

	/**
	 * @return Adduct Check box selected status in experimental search.
	 */
	public boolean isExperimentalAdductCheckBoxSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalAdductCheckBoxSelected();
	}

	public void setExperimentalAdductCheckBoxSelected(
			boolean theisExperimentalAdductCheckBoxSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalAdductCheckBoxSelected(theisExperimentalAdductCheckBoxSelected);
	}

	/**
	 * @return the Adduct type option selected during experimental search.
	 */
	public int getExperimentalAdductSelectedOption() {
		// An int option code. The meaning of each number is not defined in this class, and the
		// value is stored without any range check.
		return itsMSMSExperimentBasedParameters.getExperimentalAdductSelectedOption();
	}

	public void setExperimentalAdductSelectedOption(
			int theExperimentalAdductSelectedOption) {
		itsMSMSExperimentBasedParameters.setExperimentalAdductSelectedOption(theExperimentalAdductSelectedOption);
	}

	/**
	 * @return the select-all option status during experimental search.
	 */
	public boolean isExperimentalInstrumentSelectAllChkBxSelected() {
		// The select-all flags for instrument, instrument type and ionization are stored apart
		// from the matching selected lists. Setting a flag neither fills nor clears its list.
		return itsMSMSExperimentBasedParameters.isExperimentalInstrumentSelectAllChkBxSelected();
	}

	public void setExperimentalInstrumentSelectAllChkBxSelected(
			boolean theisExperimentalInstrumentSelectAllChkBxSelected) {
		itsMSMSExperimentBasedParameters
				.setExperimentalInstrumentSelectAllChkBxSelected(theisExperimentalInstrumentSelectAllChkBxSelected);
	}

	/**
	 * @return the select-all option status during experimental search.
	 */
	public boolean isExperimentalInstrumentTypeSelectAllChkBxSelected() {
		// The comment above is the same as on the neighbouring select-all getters. This one reads
		// the instrument-type flag specifically.
		return itsMSMSExperimentBasedParameters.isExperimentalInstrumentTypeSelectAllChkBxSelected();

	}

	public void setExperimentalInstrumentTypeSelectAllChkBxSelected(
			boolean theisExperimentalInstrumentTypeSelectAllChkBxSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalInstrumentTypeSelectAllChkBxSelected(theisExperimentalInstrumentTypeSelectAllChkBxSelected);
	}

	/**
	 * @return the select-all option status during experimental search.
	 */
	public boolean isExperimentalIonizationSelectAllChkBxSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalIonizationSelectAllChkBxSelected();
	}

	public void setExperimentalIonizationSelectAllChkBxSelected(
			boolean theisExperimentalIonizationSelectAllChkBxSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalIonizationSelectAllChkBxSelected(theisExperimentalIonizationSelectAllChkBxSelected);
	}

	/**
	 * In-source range endpoints are ints. Nothing here checks that From is not above To or that
	 * either lies within getInSourceVoltageRangeMinValue and getInSourceVoltageRangeMaxValue.
	 */
	public int getExperimentalInSource_From_Value() {
		return itsMSMSExperimentBasedParameters.getExperimentalInSource_From_Value();
	}

	public void setExperimentalInSource_From_Value(
			int theExperimentalInSource_From_Value) {
		itsMSMSExperimentBasedParameters.setExperimentalInSource_From_Value(theExperimentalInSource_From_Value);
	}

	public int getExperimentalInSource_To_Value() {
		return itsMSMSExperimentBasedParameters.getExperimentalInSource_To_Value();
	}

	public void setExperimentalInSource_To_Value(
			int theExperimentalInSource_To_Value) {
		itsMSMSExperimentBasedParameters.setExperimentalInSource_To_Value(theExperimentalInSource_To_Value);
	}

	/**
	 * Collision range endpoints are floats, unlike the int in-source endpoints. They are likewise
	 * stored without ordering or bound checks.
	 */
	public float getExperimentalCollisionRange_FROM_Value() {
		return itsMSMSExperimentBasedParameters.getExperimentalCollisionRange_FROM_Value();
	}

	public void setExperimentalCollisionRange_FROM_Value(
			float theExperimentalCollisionRange_FROM_Value) {
		itsMSMSExperimentBasedParameters
				.setExperimentalCollisionRange_FROM_Value(theExperimentalCollisionRange_FROM_Value);
	}

	public float getExperimentalCollisionRange_To_Value() {
		return itsMSMSExperimentBasedParameters.getExperimentalCollisionRange_To_Value();
	}

	public void setExperimentalCollisionRange_To_Value(
			float theExperimentalCollisionRange_To_Value) {
		itsMSMSExperimentBasedParameters.setExperimentalCollisionRange_To_Value(theExperimentalCollisionRange_To_Value);
	}

	/**
	 * Raw List, returned as the holder gives it. Its relation to the instrument select-all flag is
	 * not maintained here.
	 */
	public List getExperimentalSelectedInstrumentList() {
		return itsMSMSExperimentBasedParameters.getExperimentalSelectedInstrumentList();
	}

	public void setExperimentalSelectedInstrumentList(
			List theExperimentalSelectedInstrumentList) {
		itsMSMSExperimentBasedParameters.setExperimentalSelectedInstrumentList(theExperimentalSelectedInstrumentList);
	}

	public List getExperimentalSelectedInstrumentTypeList() {
		return itsMSMSExperimentBasedParameters.getExperimentalSelectedInstrumentTypeList();
	}

	public void setExperimentalSelectedInstrumentTypeList(
			List theExperimentalSelectedInstrumentTypeList) {
		itsMSMSExperimentBasedParameters.setExperimentalSelectedInstrumentTypeList(theExperimentalSelectedInstrumentTypeList);
	}

	public List getExperimentalSelectedIonizationList() {
		return itsMSMSExperimentBasedParameters.getExperimentalSelectedIonizationList();
	}

	public void setExperimentalSelectedIonizationList(
			List theExperimentalSelectedIonizationList) {
		itsMSMSExperimentBasedParameters.setExperimentalSelectedIonizationList(theExperimentalSelectedIonizationList);
	}

	/**
	 * Raw Map, forwarded unchanged. It is independent of the adduct checkbox flag and the adduct
	 * option code above.
	 */
	public void setExperimentalSelectedAdductMap(
			Map theExperimentalSelectedAdductMap) {
		itsMSMSExperimentBasedParameters.setExperimentalSelectedAdductMap(theExperimentalSelectedAdductMap);
	}

	public Map getExperimentalSelectedAdductMap() {
		return itsMSMSExperimentBasedParameters.getExperimentalSelectedAdductMap();
	}

	/**
	 * The setter name is spelled Experimental and the getter below Experimetal. Anyone renaming or
	 * searching must use both spellings.
	 */
	public void setExperimentalMSMSDatabaseList(
			List theExperimetalMSMSDatabaseList) {
		itsMSMSExperimentBasedParameters.setExperimentalMSMSDatabaseList(theExperimetalMSMSDatabaseList);
	}

	public List getExperimetalMSMSDatabaseList() {
		return itsMSMSExperimentBasedParameters.getExperimetalMSMSDatabaseList();
	}

	/**
	 * The experimental precursor m/z lives in the experiment holder. Setting it does not change
	 * getPrecursorIonMzValue, which reads the source-based holder.
	 */
	public void setExperimentalPrecursorIonMzValue(
			float theExperimentalPrecursorIonMzValue) {
		itsMSMSExperimentBasedParameters.setExperimentalPrecursorIonMzValue(theExperimentalPrecursorIonMzValue);
	}

	public float getExperimentalPrecursorIonMzValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonMzValue();
	}

	/**
	 * Likewise separate from the source-based precursor tolerance. Both can hold different numbers
	 * at the same time.
	 */
	public void setExperimentalPrecursorIonErrTolValue(
			float theExperimentalPrecursorIonErrTolValue) {
		itsMSMSExperimentBasedParameters
				.setExperimentalPrecursorIonErrTolValue(theExperimentalPrecursorIonErrTolValue);
	}

	public float getExperimentalPrecursorIonErrTolValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolValue();
	}

	/**
	 * The experimental MSMS tolerance value has a setter just below. Its bounds and defaults are
	 * further down.
	 */
	public float getExperimentalMSMSErrTolValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrTolValue();
	}

	/**
	 * @param theExperimentalMSMSErrTolValue the theExperimentalMSMSErrTolValue to set
	 */
	public void setExperimentalMSMSErrTolValue(float theExperimentalMSMSErrTolValue) {
		itsMSMSExperimentBasedParameters.setExperimentalMSMSErrTolValue(theExperimentalMSMSErrTolValue);
	}

	/**
	 * @return the ExperimentalPrecursorIonUnit
	 */
	public String getExperimentalPrecursorIonUnit() {
		// Unit strings for the experimental search are separate from getPrecursorIonUnit and
		// getMSMSErrTolUnit, so the two searches can use different units.
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonUnit();
	}

	/**
	 * @param theExperimentalPrecursorIonUnit the theExperimentalPrecursorIonUnit to set
	 */
	public void setExperimentalPrecursorIonUnit(String theExperimentalPrecursorIonUnit) {
		itsMSMSExperimentBasedParameters.setExperimentalPrecursorIonUnit(theExperimentalPrecursorIonUnit);
	}
	
	/**
	 * @return the ExperimentalMSMSErrTolUnit
	 */
	public String getExperimentalMSMSErrTolUnit() {
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrTolUnit();
	}

	/**
	 * @param theExperimentalMSMSErrTolUnit the theExperimentalMSMSErrTolUnit to set
	 */
	public void setExperimentalMSMSErrTolUnit(String theExperimentalMSMSErrTolUnit) {
		itsMSMSExperimentBasedParameters.setExperimentalMSMSErrTolUnit(theExperimentalMSMSErrTolUnit);
	}
	
	/**
	 * The experimental precursor tolerance bounds mirror the source-based ones but are read from
	 * the experiment holder. They are distinct values, not shared with the source-based holder.
	 */
	public float getExperimentalPrecursorIonErrTolMinValueDA() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolMinValueDA();
	}

	/**
	 * @return the ExperimentalPrecursorIonErrTolMinValuePPM
	 */
	public float getExperimentalPrecursorIonErrTolMinValuePPM() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolMinValuePPM();
	}

	/**
	 * @return the ExperimentalPrecursorIonErrTolDefaultValueDA
	 */
	public float getExperimentalPrecursorIonErrTolDefaultValueDA() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolDefaultValueDA();
	}

	/**
	 * @return the ExperimentalPrecursorIonErrTolDefaultValuePPM
	 */
	public float getExperimentalPrecursorIonErrTolDefaultValuePPM() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolDefaultValuePPM();
	}
	
	/**
	 * As on the source-based side, only the PPM and MDA experimental precursor defaults can be
	 * replaced. The DA default is read-only here.
	 */
	public void setExperimentalPrecursorIonErrTolDefaultValuePPM(float thePrecursorIonErrTolValue_Default_PPM) {
		itsMSMSExperimentBasedParameters.setExperimentalPrecursorIonErrTolDefaultValuePPM(thePrecursorIonErrTolValue_Default_PPM);
	}

	/**
	 * @return the ExperimentalPrecursorIonErrTolMaxValueDA
	 */
	public float getExperimentalPrecursorIonErrTolMaxValueDA() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolMaxValueDA();
	}
	
	/**
	 * @return the ExperimentalPrecursorIonErrTolMaxValuePPM
	 */
	public float getExperimentalPrecursorIonErrTolMaxValuePPM() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolMaxValuePPM();
	}
	
	/**
	 * @return the ExperimentalPrecursorIonErrTolMinValueMDA
	 */
	public float getExperimentalPrecursorIonErrTolMinValueMDA(){
		// The MDA min, default and max for the experimental precursor tolerance. Only the default
		// has a setter.
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolMinValueMDA();
	}
	
	/**
	 * @return the ExperimentalPrecursorIonErrTolDefaultValueMDA
	 */
	public float getExperimentalPrecursorIonErrTolDefaultValueMDA(){
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolDefaultValueMDA();
	}
	
	public void setExperimentalPrecursorIonErrTolDefaultValueMDA(float thePrecursorIonErrTolValue_Default_MDA){
		itsMSMSExperimentBasedParameters.setExperimentalPrecursorIonErrTolDefaultValueMDA(thePrecursorIonErrTolValue_Default_MDA);
	}
	
	/**
	 * @return the ExperimentalPrecursorIonErrTolMaxValueMDA
	 */
	public float getExperimentalPrecursorIonErrTolMaxValueMDA(){
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonErrTolMaxValueMDA();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceDefaultDA
	 */
	public float getExperimentalMSMSErrorToleranceDefaultDA(){
		// Experimental MSMS tolerance defaults exist for DA, MDA and PPM. Setters exist for MDA
		// and PPM only.
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceDefaultDA();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceDefaultMDA
	 */
	public float getExperimentalMSMSErrorToleranceDefaultMDA(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceDefaultMDA();
	}
	
	public void setExperimentalMSMSErrorToleranceDefaultMDA(float theExperimentalMSMSErrorTolerance_Default_MDA){
		itsMSMSExperimentBasedParameters.setExperimentalMSMSErrorToleranceDefaultMDA(theExperimentalMSMSErrorTolerance_Default_MDA);
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceDefaultPPM
	 */
	public float getExperimentalMSMSErrorToleranceDefaultPPM(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceDefaultPPM();
	}
	
	public void setExperimentalMSMSErrorToleranceDefaultPPM(float theExperimentalMSMSErrorTolerance_Default_PPM){
		itsMSMSExperimentBasedParameters.setExperimentalMSMSErrorToleranceDefaultPPM(theExperimentalMSMSErrorTolerance_Default_PPM);
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceMinDA
	 */
	public float getExperimentalMSMSErrorToleranceMinDA(){
		// The experimental MSMS tolerance min and max getters for all three units are read-only
		// through this class.
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceMinDA();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceMinMDA
	 */
	public float getExperimentalMSMSErrorToleranceMinMDA(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceMinMDA();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceMinPPM
	 */
	public float getExperimentalMSMSErrorToleranceMinPPM(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceMinPPM();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceMaxDA
	 */
	public float getExperimentalMSMSErrorToleranceMaxDA(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceMaxDA();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceMaxMDA
	 */
	public float getExperimentalMSMSErrorToleranceMaxMDA(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceMaxMDA();
	}
	
	/**
	 * @return the ExperimentalMSMSErrorToleranceMaxPPM
	 */
	public float getExperimentalMSMSErrorToleranceMaxPPM(){
		return itsMSMSExperimentBasedParameters.getExperimentalMSMSErrorToleranceMaxPPM();
	}
	
	/**
	 * The experimental m/z bounds come from the experiment holder and are separate from
	 * getPrecursorIonMzMinValue and its siblings.
	 */
	public float getExperimentalPrecursorIonMzMinValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonMzMinValue();
	}

	public float getExperimentalPrecursorIonMzDefaultValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonMzDefaultValue();
	}

	public float getExperimentalPrecursorIonMzMaxValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonMzMaxValue();
	}

	/**
	 * Bounds for the metabolite report score. No check against them happens in
	 * setExperimentalReportMetaboliteScoreValue.
	 */
	public float getExperimentalMetaboliteScoreDefaultValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalMetaboliteScoreDefaultValue();
	}

	public float getExperimentalMetaboliteScoreMaximumValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalMetaboliteScoreMaximumValue();
	}

	public float getExperimentalMetaboliteScoreMinimumValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalMetaboliteScoreMinimumValue();
	}

	/**
	 * The report flag and the score value are stored separately. Clearing the flag does not reset
	 * the score.
	 */
	public boolean isExperimentalReportMetaboliteSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalReportMetaboliteSelected();
	}

	public void setExperimentalReportMetaboliteSelected(
			boolean theisReportMetaboliteSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalReportMetaboliteSelected(theisReportMetaboliteSelected);
	}

	/**
	 * Takes a boxed Float while the getter returns a primitive float. This method passes the
	 * object on unchanged, so handling of a null is left to the holder.
	 */
	public void setExperimentalReportMetaboliteScoreValue(
			Float theReportMetaboliteScore) {
		itsMSMSExperimentBasedParameters.setExperimentalReportMetaboliteScoreValue(theReportMetaboliteScore);
	}

	public float getExperimentalReportMetaboliteScoreValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalReportMetaboliteScoreValue();
	}
	
	/**
	 * Default endpoints for the two ranges. The in-source defaults are ints and the collision
	 * defaults floats, matching the types of the value setters above.
	 */
	public int getInSourceRangeFromDefaultValue(){
		return itsMSMSExperimentBasedParameters.getInSourceRangeFromDefaultValue();
	}
	
	public int getInSourceRangeToDefault_Value(){
		return itsMSMSExperimentBasedParameters.getInSourceRangeToDefault_Value();
	}
	
	public float getCollisionEnergyRangeFromDefault_Value(){
		return itsMSMSExperimentBasedParameters.getCollisionEnergyRangeFromDefault_Value();
	}
	
	public float getCollisionEnergyRangeToDefault_Value(){
		return itsMSMSExperimentBasedParameters.getCollisionEnergyRangeToDefault_Value();
	}
	
	/**
	 * Outer limits for the in-source and collision ranges. No setter for them exists in this
	 * class.
	 */
	public int getInSourceVoltageRangeMinValue(){
		return itsMSMSExperimentBasedParameters.getInSourceVoltageRangeMinValue();
	}
	
	public int getInSourceVoltageRangeMaxValue(){
		return itsMSMSExperimentBasedParameters.getInSourceVoltageRangeMaxValue();
	}
	
	public float getCollisionEnergyRangeMinValue(){
		return itsMSMSExperimentBasedParameters.getCollisionEnergyRangeMinValue();
	}
	
	public float getCollisionEnergyRangeMaxValue(){
		return itsMSMSExperimentBasedParameters.getCollisionEnergyRangeMaxValue();
	}
	
	/**
	 * @param theIsMSMIdentificationSelected true, if MS2 identification is selected in Experimental tab
	 */
	public void setIsExperimentalMSMIdentificationSelected(boolean theIsMSMIdentificationSelected){
		// The matching getter below begins with a capital I, so it does not follow the usual
		// is-prefix naming. Callers must use the name as written.
		itsMSMSExperimentBasedParameters.setIsExperimentalMSMIdentificationSelected(theIsMSMIdentificationSelected);
	}
	
	/**
	 * @return true, if MS2 identification is selected in Experimental tab
	 */
	public boolean IsExperimentalMSMIdentificationSelected(){
		return itsMSMSExperimentBasedParameters.IsExperimentalMSMIdentificationSelected();
	}
	
	/**
	 * @return the isNotPattenMatchingSelected
	 */
	public boolean isNotPattenMatchingSelected() {
		// Forwards to the experiment holder even though its name lacks Experimental.
		return itsMSMSExperimentBasedParameters.isNotPattenMatchingSelected();
	}

	/**
	 * @param theIsNotPattenMatchingSelected the isNotPattenMatchingSelected to set
	 */
	public void setNotPattenMatchingSelected(boolean theIsNotPattenMatchingSelected) {
		itsMSMSExperimentBasedParameters.setNotPattenMatchingSelected(theIsNotPattenMatchingSelected);
	}

	public String getSelectedDataBase() {
		return itsSelectedDataBase;
	}

	/**
	 * Stored on this object, with no null check. It is not derived from or synced with
	 * getDBSourceList.
	 */
	public void setSelectedDataBase(String theSelectedDataBase) {
		itsSelectedDataBase = theSelectedDataBase;
	}

	/**
	 * @return the itsIsSearchMonoIsotopicPeakOnly
	 */
	public boolean getIsSearchMonoIsotopicPeakOnly() {
		// The mono-isotopic flag belongs to the source-based holder, like the other precursor
		// options.
		return itsMSMSSourceBasedParameters.getIsSearchMonoIsotopicPeakOnly();
	}

	/**
	 * @param theIsSearchMonoIsotopicPeakOnly the itsIsSearchMonoIsotopicPeakOnly to set
	 */
	public void setIsSearchMonoIsotopicPeakOnly(boolean theIsSearchMonoIsotopicPeakOnly) {
		itsMSMSSourceBasedParameters.setIsSearchMonoIsotopicPeakOnly(theIsSearchMonoIsotopicPeakOnly);
	}
	
	
	/**
	 * @return the itsExperimetalDefaultIonChargeState
	 */
	public int getExperimentalPrecursorIonChargeState() {
		// The getter ends in ChargeState, while the setter below ends in ChargeValue. Both reach
		// the same holder property through setExperimentalPrecursorIonChargeState.
		return itsMSMSExperimentBasedParameters.getExperimentalPrecursorIonChargeState();
	}

	/**
	 * @param theExperimetalDefaultIonChargeState the itsExperimetalDefaultIonChargeState to set
	 */
	public void setExperimentalPrecursorIonChargeValue(int theExperimetalDefaultIonChargeState) {
		itsMSMSExperimentBasedParameters.setExperimentalPrecursorIonChargeState(theExperimetalDefaultIonChargeState);
	}

	/**
	 * The collision energy unit is a free string, kept apart from the numeric range endpoints and
	 * their defaults.
	 */
	public String getExperimentalCollisionEnergyUnit() {
		return itsMSMSExperimentBasedParameters.getExperimentalCollisionEnergyUnit();
	}

	public void setExperimentalCollisionEnergyUnit(String theExperimentalcollisionEnergyUnit) {
		itsMSMSExperimentBasedParameters.setExperimentalCollisionEnergyUnit(theExperimentalcollisionEnergyUnit);
	}

	/**
	 * These three flags each enable a value read further down. The flags and values are stored
	 * independently in the experiment holder.
	 */
	public boolean isExperimentalConsiderForAdductTableMassSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalConsiderForAdductTableMassSelected();
	}

	public boolean isExperimentalSpectralPatternMatchingRITolSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalSpectralPatternMatchingRITolSelected();
	}

	public boolean isExperimentalRemovePeakFromUniqueMassTableSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalRemovePeakFromUniqueMassTableSelected();
	}

	/**
	 * The value, default, min and max of the RI tolerance all come from the experiment holder.
	 * Only the value has a setter here.
	 */
	public float getExperimentalSpectralPatternMatchingRITolValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalSpectralPatternMatchingRITolValue();
	}

	public float getExperimentalSpectralPatternMatchingRITolDefaultValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalSpectralPatternMatchingRITolDefaultValue();
	}

	public float getExperimentalSpectralPatternMatchingRITolMinValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalSpectralPatternMatchingRITolMinValue();
	}
	
	public float getExperimentalSpectralPatternMatchingRITolMaxValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalSpectralPatternMatchingRITolMaxValue();
	}

	/**
	 * Value for the remove-peak option. Its default and bounds follow below and are read-only.
	 */
	public float getExperimentalRemovePeakFromUniqueMassTableValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalRemovePeakFromUniqueMassTableValue();
	}
	
	public void setExperimentalConsiderForAdductTableMassSelected(boolean theExperimentalConsiderForAdductTableMassSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalConsiderForAdductTableMassSelected(theExperimentalConsiderForAdductTableMassSelected);
	}

	public void setExperimentalSpectralPatternMatchingRITolSelected(boolean theExperimentalSpectralPatternMatchingRITolSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalSpectralPatternMatchingRITolSelected(theExperimentalSpectralPatternMatchingRITolSelected);
	}

	public void setExperimentalRemovePeakFromUniqueMassTableSelected(boolean theExperimentalRemovePeakFromUniqueMassTableSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalRemovePeakFromUniqueMassTableSelected(theExperimentalRemovePeakFromUniqueMassTableSelected);
	}

	/**
	 * Forwards to a holder method prefixed setIts, unlike the holder's getter names. Tracing this
	 * property in the holder means searching for that name.
	 */
	public void setExperimentalSpectralPatternMatchingRITolValue(float theExperimentalSpectralPatternMatchingRITolValue) {
		itsMSMSExperimentBasedParameters.setItsExperimentalSpectralPatternMatchingRITolValue(theExperimentalSpectralPatternMatchingRITolValue);
	}

	/**
	 * Also forwards to a setIts-prefixed holder method. No check against the bounds getters below
	 * is made.
	 */
	public void setExperimentalRemovePeakFromUniqueMassTableValue(float theExperimentalRemovePeakFromUniqueMassTableValue) {
		itsMSMSExperimentBasedParameters.setItsExperimentalRemovePeakFromUniqueMassTableValue(theExperimentalRemovePeakFromUniqueMassTableValue);
	}
	
	/**
	 * Bounds and default for the remove-peak value are floats. None has a setter in this class.
	 */
	public float getExperimentalRemovePeakFromUniqueMassTableDefaultValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalRemovePeakFromUniqueMassTableDefaultValue();
	}

	public float getExperimentalRemovePeakFromUniqueMassTableMinValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalRemovePeakFromUniqueMassTableMinValue();
	}

	public float getExperimentalRemovePeakFromUniqueMassTableMaxValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalRemovePeakFromUniqueMassTableMaxValue();
	}
	
	public boolean isExperimentalReportFragmentsSelected() {
		return itsMSMSExperimentBasedParameters.isExperimentalReportFragmentsSelected();
	}

	public void setExperimentalReportFragmentsSelected(boolean theExperimentalReportFragmentsSelected) {
		itsMSMSExperimentBasedParameters.setExperimentalReportFragmentsSelected(theExperimentalReportFragmentsSelected);
	}

	/**
	 * The report-fragments count is an int. Its setter below forwards to the holder's
	 * setExperimentalReportFragments rather than a Value-suffixed name.
	 */
	public int getExperimentalReportFragmentsValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalReportFragmentsValue();
	}

	public void setExperimentalReportFragmentsValue(int theExperimentalReportFragmentsValue) {
		itsMSMSExperimentBasedParameters.setExperimentalReportFragments(theExperimentalReportFragmentsValue);
	}
	
	/**
	 * Int bounds for the fragment count. They are not applied by
	 * setExperimentalReportFragmentsValue.
	 */
	public int getExperimentalReportFragmentsMinValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalReportFragmentsMinValue();
	}
	
	public int getExperimentalReportFragmentsMaxValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalReportFragmentsMaxValue();
	}
	
	public int getExperimentalReportFragmentsDefaultValue() {
		return itsMSMSExperimentBasedParameters.getExperimentalReportFragmentsDefaultValue();
	}

	@Override
	public String toString() {
		System.out.println("itsMSMSExperimentBasedParameters \n "+itsMSMSExperimentBasedParameters);
		System.out.println("itsMSMSSourceBasedParameters: "+itsMSMSSourceBasedParameters);
		return super.toString();
	}
}
