/*
 * Holds every setting of a mass-spectrometry data search in one serializable object that is handed
 * around as a unit. Most accessors forward to one of two holders made in the constructor: one for
 * source-based settings such as error tolerance, polarity, threshold and m/z range, and one for
 * experiment-based settings such as voltage and energy ranges, instrument, ionization and adduct
 * selections. A few values live directly on this class: the template name, the mono-isotopic flag,
 * the selected database label and two adduct lists. The holders are never replaced after
 * construction, so values set through one accessor are read back by its paired getter.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This is the component containing ms data search parameters 
 */
public class MSDataSearchParameters implements Serializable
{
	/**
	 * Created once in the constructor and never reassigned, so every source-based getter and
	 * setter below reaches the same instance. Serializing this object also writes this holder, so
	 * its class must itself be serializable.
	 */
	private MSSourceBasedParameters itsMSSourceBasedParameters;
	/**
	 * Created once in the constructor and never reassigned, so every experiment-based accessor
	 * below reaches the same instance. Like the other holder, it is written along with this object
	 * when it is serialized.
	 */
	private MSExperimentBasedParameters itsMSExperimentBasedParameters;
	
	/**
	 * Changing this value makes previously serialized instances fail to read back with an
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -2829130418190236848L;
	
	
	/**
	 * Starts empty rather than null, so callers can read a template name before one is set.
	 */
	private String itsTemplateName = "";					// Template Name for Source MS Data Search Parameter Template
	/**
	 * Stored on this class, not in either holder, and false until set.
	 */
	private boolean itsIsSearchMonoIsotopicPeakOnly;
	
	private int itsSelectedSearchResultIndex = -1;					// Selected Search Result Index
	
	/**
	 * Null until the setter is called; the list handed in is stored as is, so later changes by the
	 * caller show through here.
	 */
	private List<String> itsExperimentalSelectedAdductListForHTPOnly;
	
	/**
	 * Raw list with no element type; it is null until set and stores the caller's reference
	 * without copying it.
	 */
	private List itsAdductList;
	
	/**
	 * Looked up from the menu bundle once, when each instance is built, so a change to the bundle
	 * afterwards does not alter existing objects.
	 */
	private String itsSelectedDataBase = MenuBundle.getValue("SELECT_BOTH_DB");
	
	
	/**
	 * Builds both holders before any accessor can run; every delegating method dereferences them,
	 * so this step must come first.
	 */
	public MSDataSearchParameters() 
	{
		itsMSSourceBasedParameters = new MSSourceBasedParameters();
		itsMSExperimentBasedParameters = new MSExperimentBasedParameters();
	} 
	
	/**
	 * The tolerance value is kept apart from its unit, read through getErrorToleranceUnit, so
	 * callers need both to make sense of the number.
	 */
	public float getErrorTolerance() 
	{
		return itsMSSourceBasedParameters.getErrorTolerance();
	}

	public void setErrorTolerance(float theErrorTolerance) 
	{
		itsMSSourceBasedParameters.setErrorTolerance(theErrorTolerance);
	}
	
	/**
	 * Tolerance limits come in three units, DA, MDA and PPM, each with a minimum, a default and a
	 * maximum; all of them are read from the source-based holder.
	 */
	public float getErrorToleranceDefault_DA()
	{
		return itsMSSourceBasedParameters.getErrorToleranceDefault_DA();
	}

	public float getErrorToleranceDefault_PPM()
	{
		return itsMSSourceBasedParameters.getErrorToleranceDefault_PPM();
	}

	/**
	 * Among the tolerance limits, only the PPM and MDA defaults can be changed through this class;
	 * the DA default and every minimum and maximum are read-only here.
	 */
	public void setErrorToleranceDefault_PPM(float theErrorTolerance_Default_PPM)
	{
		itsMSSourceBasedParameters.setErrorToleranceDefault_PPM(theErrorTolerance_Default_PPM);
	}
	
	/**
	 * Minimum and maximum values are read-only through this class and come straight from the
	 * source-based holder.
	 */
	public float getErrorToleranceMin_DA()
	{
		return itsMSSourceBasedParameters.getErrorToleranceMin_DA();
	}

	public float getErrorToleranceMin_PPM()
	{
		return itsMSSourceBasedParameters.getErrorToleranceMin_PPM();
	}

	public float getErrorToleranceMax_DA()
	{
		return itsMSSourceBasedParameters.getErrorToleranceMax_DA();
	}

	public float getErrorToleranceMax_PPM()
	{
		return itsMSSourceBasedParameters.getErrorToleranceMax_PPM();
	}
	
	public float getErrorToleranceMin_MDA()
	{
		return itsMSSourceBasedParameters.getErrorToleranceMin_MDA();
	}

	public float getErrorToleranceDefault_MDA()
	{
		return itsMSSourceBasedParameters.getErrorToleranceDefault_MDA();
	}
	
	public void setErrorToleranceDefault_MDA(float theErrorTolerance_Default_MDA)
	{
		itsMSSourceBasedParameters.setErrorToleranceDefault_MDA(theErrorTolerance_Default_MDA);
	}

	public float getErrorToleranceMax_MDA()
	{
		return itsMSSourceBasedParameters.getErrorToleranceMax_MDA();
	}
	
	/**
	 * Polarity is a free string passed through unchanged; this class does not check it against any
	 * set of values.
	 */
	public String getPolarity() 
	{
		return itsMSSourceBasedParameters.getPolarity();
	}
	
	public void setPolarity(String thePolarity) 
	{
		itsMSSourceBasedParameters.setPolarity(thePolarity);
	}
	
	/**
	 * Only the threshold value itself is writable here; its minimum, default and maximum are
	 * read-only below.
	 */
	public void setThresholdValue(float theThresholdValue) 
	{
		itsMSSourceBasedParameters.setThresholdValue(theThresholdValue);
	}
	
	public float getThresholdValue() 
	{
		return itsMSSourceBasedParameters.getThresholdValue();
	}
	
	/**
	 * Together with getThresholdValueDefault and getThresholdValueMax, this gives the bounds a
	 * caller can use to limit input before calling setThresholdValue.
	 */
	public float getThresholdValueMin() 
	{
		return itsMSSourceBasedParameters.getThresholdValueMin();
	}
	
	public float getThresholdValueDefault() 
	{
		return itsMSSourceBasedParameters.getThresholdValueDefault();
	}
	
	public float getThresholdValueMax() 
	{
		return itsMSSourceBasedParameters.getThresholdValueMax();
	}
	
	/**
	 * Raw map passed through to the source-based holder; this class neither checks nor copies it.
	 */
	public void setChemicalTaxonomyMap(Map theChemicalTaxonomyMap) 
	{
		itsMSSourceBasedParameters.setChemicalTaxonomyMap(theChemicalTaxonomyMap);
	}
	
	public Map getChemicalTaxonomyMap() 
	{
		return itsMSSourceBasedParameters.getChemicalTaxonomyMap();
	}
	
	/**
	 * The unit string goes with the value from getErrorTolerance; changing one through these
	 * setters leaves the other as it was.
	 */
	public String getErrorToleranceUnit() 
	{
		return itsMSSourceBasedParameters.getErrorToleranceUnit();
	}
	
	public void setErrorToleranceUnit(String theErrorToleranceUnit) 
	{
		itsMSSourceBasedParameters.setErrorToleranceUnit(theErrorToleranceUnit);
	}
	
	/**
	 * Flag kept in the source-based holder alongside the threshold value it qualifies.
	 */
	public boolean getIsThresholdRelativeIntensity() 
	{
		return itsMSSourceBasedParameters.getIsThresholdRelativeIntensity();
	}
	
	public void setIsThresholdRelativeIntensity(boolean theIsThresholdRelativeIntensity) 
	{
		itsMSSourceBasedParameters.setIsThresholdRelativeIntensity(theIsThresholdRelativeIntensity);
	}
	
	/**
	 * @return the template name
	 */
	public String getTemplateName() {
		return itsTemplateName;
	}

	/**
	 * @param theTemplateName the template name to set
	 */
	public void setTemplateName(String theTemplateName) 
	{
		this.itsTemplateName = theTemplateName;
	}
	
	
	/**
	 * Source-based flag passed straight through with no other effect in this class.
	 */
	public boolean getIsCEFSpecifiedIonBasedSearch()
	{
		return itsMSSourceBasedParameters.getIsCEFSpecifiedIonBasedSearch();
	}
	
	public void setIsCEFSpecifiedIonBasedSearch(boolean theIsCEFSpecifiedIonBasedSearch)
	{
		itsMSSourceBasedParameters.setIsCEFSpecifiedIonBasedSearch(theIsCEFSpecifiedIonBasedSearch);
	}
	

	/**
	 * @return the theIsMZRangeToBeCheck
	 */
	public boolean getIsMZRangeToBeCheck() 
	{
		// The flag and the minimum and maximum below are separate values in the source-based
		// holder; setting one does not change the others.
		return itsMSSourceBasedParameters.getIsMZRangeToBeCheck();
	}
	
	/**
	 * @param theIsMZRangeChecked the theIsMZRangeToBeCheck to set
	 */
	public void setIsMZRangeToBeCheck(boolean theIsMZRangeChecked) 
	{
		itsMSSourceBasedParameters.setIsMZRangeToBeCheck(theIsMZRangeChecked);
	}

	/**
	 * @param theMinimumMZValue the theMinimumMZRangeValue to set
	 */
	public void setMinimumMZRangeValue(double theMinimumMZValue) 
	{
		// Stored as given; this class does not check that the minimum is below the maximum.
		itsMSSourceBasedParameters.setMinimumMZRangeValue(theMinimumMZValue);
	}

	/**
	 * @return the theMinimumMZRangeValue
	 */
	public double getMinimumMZRangeValue() 
	{
		return itsMSSourceBasedParameters.getMinimumMZRangeValue();
	}

	/**
	 * @param theMaximumMZValue the theMaximumMZRangeValue to set
	 */
	public void setMaximumMZRangeValue(double theMaximumMZValue) 
	{
		itsMSSourceBasedParameters.setMaximumMZRangeValue(theMaximumMZValue);
	}
	
	/**
	 * The database source list is kept in the source-based holder, apart from the
	 * selected-database label stored on this class.
	 */
	public List getDBSourceList() 
	{
		return itsMSSourceBasedParameters.getDBSourceList();
	}
	
	public void setDBSourceList(List theDBSourceList) 
	{
		itsMSSourceBasedParameters.setDBSourceList(theDBSourceList);
	}

	/**
	 * @return the theMaximumMZRangeValue
	 */
	public double getMaximumMZRangeValue() 
	{
		return itsMSSourceBasedParameters.getMaximumMZRangeValue();
	}
	
	/**
	 * Read from this class's own field, not from either holder.
	 */
	public boolean getIsSearchMonoIsotopicPeakOnly() 
	{
		return itsIsSearchMonoIsotopicPeakOnly;
	}
	
	public void setIsSearchMonoIsotopicPeakOnly(boolean theIsSearchMonoIsotopicPeakOnly) 
	{
		this.itsIsSearchMonoIsotopicPeakOnly = theIsSearchMonoIsotopicPeakOnly;
	}
	
	

	

	//************** START: Methods related to MS Data Search from MS Data Search Result *******************
	

	public boolean isExperimentalInSourceVoltageRangeSelected() 
	{
		// Everything from here on forwards to the experiment-based holder, unless it touches a
		// field of this class.
		return itsMSExperimentBasedParameters.isExperimentalInSourceVoltageRangeSelected();
	}



	/**
	 * @param theisExperimentalInSourceVoltageRangeSelected the theisExperimentalInSourceVoltageRangeSelected to set
	 */
	public void setExperimentalInSourceVoltageRangeSelected(
			boolean theisExperimentalInSourceVoltageRangeSelected) 
	{
		itsMSExperimentBasedParameters.setExperimentalInSourceVoltageRangeSelected(theisExperimentalInSourceVoltageRangeSelected);
	}



	/**
	 * Selection flag for the collision energy range; the range bounds themselves are read and
	 * written through the From and To accessors below.
	 */
	public boolean isExperimentalCollisionEnergyRangeSelected() 
	{
		return itsMSExperimentBasedParameters.isExperimentalCollisionEnergyRangeSelected();
	}



	/**
	 * @param theisExperimentalCollisionEnergyRangeSelected the theisExperimentalCollisionEnergyRangeSelected to set
	 */
	public void setExperimentalCollisionEnergyRangeSelected(
			boolean theisExperimentalCollisionEnergyRangeSelected) 
	{	
		itsMSExperimentBasedParameters.setExperimentalCollisionEnergyRangeSelected(theisExperimentalCollisionEnergyRangeSelected);
	}

	/**
	 * Select-all flag for adducts; the selected adducts are kept separately in the map set through
	 * setExperimentalSelectedAdductMap.
	 */
	public boolean isExperimentalAdductSelectAllSelected() 
	{
		return itsMSExperimentBasedParameters.isExperimentalAdductSelectAllSelected();
	}



	/**
	 * @param theisExperimentalAdductSelectAllSelected the theisExperimentalAdductSelectAllSelected to set
	 */
	public void setExperimentalAdductSelectAllSelected(
			boolean theisExperimentalAdductSelectAllSelected) 
	{
		itsMSExperimentBasedParameters.setExperimentalAdductSelectAllSelected(theisExperimentalAdductSelectAllSelected);
	}



	/**
	 * Each select-all flag here is stored on its own; setting it does not fill or clear the
	 * matching selected list.
	 */
	public boolean isExperimentalInstrumentSelectAllChkBxSelected() 
	{
		return itsMSExperimentBasedParameters.isExperimentalInstrumentSelectAllChkBxSelected();
	}



	/**
	 * @param theisExperimentalInstrumentSelectAllChkBxSelected the theisExperimentalInstrumentSelectAllChkBxSelected to set
	 */
	public void setExperimentalInstrumentSelectAllChkBxSelected(
			boolean theisExperimentalInstrumentSelectAllChkBxSelected) 
	{	
		itsMSExperimentBasedParameters.setExperimentalInstrumentSelectAllChkBxSelected(theisExperimentalInstrumentSelectAllChkBxSelected);
	}



	public boolean isExperimentalInstrumentTypeSelectAllChkBxSelected() 
	{
		return itsMSExperimentBasedParameters.isExperimentalInstrumentTypeSelectAllChkBxSelected();
	}



	/**
	 * @param theisExperimentalInstrumentTypeSelectAllChkBxSelected the theisExperimentalInstrumentTypeSelectAllChkBxSelected to set
	 */
	public void setExperimentalInstrumentTypeSelectAllChkBxSelected(
			boolean theisExperimentalInstrumentTypeSelectAllChkBxSelected) 
	{
		itsMSExperimentBasedParameters.setExperimentalInstrumentTypeSelectAllChkBxSelected(theisExperimentalInstrumentTypeSelectAllChkBxSelected);
	}



	public boolean isExperimentalIonizationSelectAllChkBxSelected()
	{
		return itsMSExperimentBasedParameters.isExperimentalIonizationSelectAllChkBxSelected();
	}



	/**
	 * @param theisExperimentalIonizationSelectAllChkBxSelected the theisExperimentalIonizationSelectAllChkBxSelected to set
	 */
	public void setExperimentalIonizationSelectAllChkBxSelected(
			boolean theisExperimentalIonizationSelectAllChkBxSelected)
	{
		itsMSExperimentBasedParameters.setExperimentalIonizationSelectAllChkBxSelected(theisExperimentalIonizationSelectAllChkBxSelected);
	}



	/**
	 * In-source range bounds are plain ints held in the experiment-based holder; this class does
	 * not keep the From value at or below the To value.
	 */
	public int getExperimentalInSource_From_Value() 
	{
		return itsMSExperimentBasedParameters.getExperimentalInSource_From_Value();
	}



	/**
	 * @param theExperimentalInSource_From_Value the theExperimentalInSource_From_Value to set
	 */
	public void setExperimentalInSource_From_Value(
			int theExperimentalInSource_From_Value) 
	{
		itsMSExperimentBasedParameters.setExperimentalInSource_From_Value(theExperimentalInSource_From_Value);
	}



	public int getExperimentalInSource_To_Value() 
	{
		return itsMSExperimentBasedParameters.getExperimentalInSource_To_Value();
	}


	/**
	 * @param theExperimentalInSource_To_Value the theExperimentalInSource_To_Value to set
	 */
	public void setExperimentalInSource_To_Value(
			int theExperimentalInSource_To_Value) 
	{
		itsMSExperimentBasedParameters.setExperimentalInSource_To_Value(theExperimentalInSource_To_Value);
	}



	/**
	 * Collision range bounds are stored as given; their limits and defaults come from the getters
	 * near the end of this class.
	 */
	public int getExperimentalCollisionRange_FROM_Value() 
	{
		return itsMSExperimentBasedParameters.getExperimentalCollisionRange_FROM_Value();
	}



	/**
	 * @param theExperimentalCollisionRange_FROM_Value the theExperimentalCollisionRange_FROM_Value to set
	 */
	public void setExperimentalCollisionRange_FROM_Value(
			int theExperimentalCollisionRange_FROM_Value) 
	{
		itsMSExperimentBasedParameters.setExperimentalCollisionRange_FROM_Value(theExperimentalCollisionRange_FROM_Value);
	}



	public int getExperimentalCollisionRange_To_Value() 
	{
		return itsMSExperimentBasedParameters.getExperimentalCollisionRange_To_Value();
	}



	/**
	 * @param theExperimentalCollisionRange_To_Value the theExperimentalCollisionRange_To_Value to set
	 */
	public void setExperimentalCollisionRange_To_Value(
			int theExperimentalCollisionRange_To_Value)
	{	
		itsMSExperimentBasedParameters.setExperimentalCollisionRange_To_Value(theExperimentalCollisionRange_To_Value);
	}



	/**
	 * Raw list passed through unchanged; whether the holder copies it is decided by that class.
	 */
	public List getExperimentalSelectedInstrumentList() 
	{
		return itsMSExperimentBasedParameters.getExperimentalSelectedInstrumentList();
	}



	/**
	 * @param theExperimentalSelectedInstrumentList the theExperimentalSelectedInstrumentList to set
	 */
	public void setExperimentalSelectedInstrumentList(
			List theExperimentalSelectedInstrumentList)
	{	
		itsMSExperimentBasedParameters.setExperimentalSelectedInstrumentList(theExperimentalSelectedInstrumentList);
	}



	public List getExperimentalSelectedInstrumentTypeList()
	{
		return itsMSExperimentBasedParameters.getExperimentalSelectedInstrumentTypeList();
	}



	/**
	 * @param theExperimentalSelectedInstrumentTypeList the theExperimentalSelectedInstrumentTypeList to set
	 */
	public void setExperimentalSelectedInstrumentTypeList(
			List theExperimentalSelectedInstrumentTypeList)
	{		
		itsMSExperimentBasedParameters.setExperimentalSelectedInstrumentTypeList(theExperimentalSelectedInstrumentTypeList);
	}



	public List getExperimentalSelectedIonizationList() 
	{
		return itsMSExperimentBasedParameters.getExperimentalSelectedIonizationList();
	}



	/**
	 * @param theExperimentalSelectedIonizationList the theExperimentalSelectedIonizationList to set
	 */
	public void setExperimentalSelectedIonizationList(
			List theExperimentalSelectedIonizationList) 
	{
		itsMSExperimentBasedParameters.setExperimentalSelectedIonizationList(theExperimentalSelectedIonizationList);
	}



	/**
	 * @param theExperimentalSelectedAdductMap the theExperimentalSelectedAdductMap to set
	 */
	public void setExperimentalSelectedAdductMap(Map theExperimentalSelectedAdductMap) 
	{
		// Raw map passed through to the experiment-based holder without checks.
		itsMSExperimentBasedParameters.setExperimentalSelectedAdductMap(theExperimentalSelectedAdductMap);
	}



	/**
	 * @return the theExperimetalSelectedAdductMap
	 */
	public Map getExperimentalSelectedAdductMap() 
	{	
		return itsMSExperimentBasedParameters.getExperimentalSelectedAdductMap();
	}

	/**
	 * @param theExperimetalMSDatabaseList the theExperimetalSelectedMSDatabaseList to set
	 */
	public void setExperimentalMSDatabaseList(List theExperimetalMSDatabaseList) 
	{
		// The setter and getter for this list have different spellings but reach the same value in
		// the holder.
		itsMSExperimentBasedParameters.setExperimentalMSDatabaseList(theExperimetalMSDatabaseList);
	}



	/**
	 * @return the theExperimetalSelectedMSDatabaseList
	 */
	public List getExperimetalMSDatabaseList() 
	{
		return itsMSExperimentBasedParameters.getExperimetalMSDatabaseList();
	}



	/**
	 * @return the theExperimentalMSErrTolValue
	 */
	public float getExperimentalMSErrTolValue() 
	{
		// The experiment-based tolerance has its own value, unit and limits, separate from the
		// source-based tolerance read by getErrorTolerance.
		return itsMSExperimentBasedParameters.getExperimentalMSErrTolValue();
	}



	/**
	 * @param theExperimentalMSErrTolValue the theExperimentalMSErrTolValue to set
	 */
	public void setExperimentalMSErrTolValue(float theExperimentalMSErrTolValue)
	{	
		itsMSExperimentBasedParameters.setExperimentalMSErrTolValue(theExperimentalMSErrTolValue);
	}



	/**
	 * @return the theExperimentalMSErrTolUnit
	 */
	public String getExperimentalMSErrTolUnit() 
	{
		return itsMSExperimentBasedParameters.getExperimentalMSErrTolUnit();
	}



	/**
	 * @param theExperimentalMSErrTolUnit the theExperimentalMSErrTolUnit to set
	 */
	public void setExperimentalMSErrTolUnit(String theExperimentalMSErrTolUnit) 
	{
		itsMSExperimentBasedParameters.setExperimentalMSErrTolUnit(theExperimentalMSErrTolUnit);
	}
	
	/**
	 * The experiment-based tolerance limits mirror the source-based ones: DA, MDA and PPM each
	 * have a minimum, a default and a maximum, and only the MDA and PPM defaults can be set.
	 */
	public float getExperimentalMSErrorToleranceDefaultDA()
	{
		return itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceDefaultDA();
	}
	
	
	public float getExperimentalMSErrorToleranceDefaultMDA()
	{
		return itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceDefaultMDA();
	}
	
	public void setExperimentalMSErrorToleranceDefaultMDA(float theExperimentalMSErrorTolerance_Default_MDA)
	{
		itsMSExperimentBasedParameters.setExperimentalMSErrorToleranceDefaultMDA(theExperimentalMSErrorTolerance_Default_MDA);
	}
	
	public float getExperimentalMSErrorToleranceDefaultPPM()
	{
		return itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceDefaultPPM();
	}

	public void setExperimentalMSErrorToleranceDefaultPPM(float theExperimentalMSErrorTolerance_Default_PPM)
	{
		itsMSExperimentBasedParameters.setExperimentalMSErrorToleranceDefaultPPM(theExperimentalMSErrorTolerance_Default_PPM);
	}

	/**
	 * Minimum and maximum tolerance getters are read-only and forward to the experiment-based
	 * holder.
	 */
	public float getExperimentalMSErrorToleranceMinDA()
	{
		return itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceMinDA();
	}

	
	public float getExperimentalMSErrorToleranceMinMDA()
	{
		return  itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceMinMDA();
	}
	
	public float getExperimentalMSErrorToleranceMinPPM()
	{
		return  itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceMinPPM();
	}
	
	public float getExperimentalMSErrorToleranceMaxPPM()
	{
		return  itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceMaxPPM();
	}

	

	public float getExperimentalMSErrorToleranceMaxDA()
	{
		return  itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceMaxDA();
	}

	public float getExperimentalMSErrorToleranceMaxMDA()
	{
		return itsMSExperimentBasedParameters.getExperimentalMSErrorToleranceMaxMDA();
	}
	
	/**
	 * Default, maximum and minimum metabolite scores are read-only and give the bounds for
	 * setExperimentalReportMetaboliteScoreValue.
	 */
	public float getExperimentalMetaboliteScoreDefaultValue()
	{
		return itsMSExperimentBasedParameters.getExperimentalMetaboliteScoreDefaultValue();
	}
	
	public float getExperimentalMetaboliteScoreMaximumValue()
	{
		return itsMSExperimentBasedParameters.getExperimentalMetaboliteScoreMaximumValue();
	}
	
	public float getExperimentalMetaboliteScoreMinimumValue()
	{
		return itsMSExperimentBasedParameters.getExperimentalMetaboliteScoreMinimumValue();
	}
	
	/**
	 * Report flag and score value are stored separately; setting the score does not select
	 * reporting.
	 */
	public boolean isExperimentalReportMetaboliteSelected()
	{
		return itsMSExperimentBasedParameters.isExperimentalReportMetaboliteSelected();
	}
	
	public void setExperimentalReportMetaboliteSelected(boolean theisReportMetaboliteSelected) 
	{
		itsMSExperimentBasedParameters.setExperimentalReportMetaboliteSelected(theisReportMetaboliteSelected);
	}
	
	/**
	 * Takes a boxed Float and hands it on as is, while the getter below returns a primitive float.
	 */
	public void setExperimentalReportMetaboliteScoreValue(Float theReportMetaboliteScore)
	{
		itsMSExperimentBasedParameters.setExperimentalReportMetaboliteScoreValue(theReportMetaboliteScore);
	}
	
	public float getExperimentalReportMetaboliteScoreValue() {
		return itsMSExperimentBasedParameters.getExperimentalReportMetaboliteScoreValue();
	}
	
	/**
	 * The experiment-based m/z range check and its bounds are separate from the source-based ones
	 * read by getIsMZRangeToBeCheck.
	 */
	public boolean isExperimentalMZRangeToBeCheck() {
		return itsMSExperimentBasedParameters.isExperimentalMZRangeToBeCheck();
	}
	
	public double getExperimentalMinimumMZRangeValue() {
		return itsMSExperimentBasedParameters.getExperimentalMinimumMZRangeValue();
	}
	
	public double getExperimentalMaximumMZRangeValue() {
		return itsMSExperimentBasedParameters.getExperimentalMaximumMZRangeValue();
	}
	
	
	
	/**
	 * Sets only the flag; the range bounds stay as they were.
	 */
	public void setIsExperimentalMZRangeToBeCheck(boolean theIsExperimentalMZRangeChecked)
	{
		itsMSExperimentBasedParameters.setIsExperimentalMZRangeToBeCheck(theIsExperimentalMZRangeChecked);
	}


	/**
	 * @param theExperimentalMinimumMZRangeValue the theExperimentalMinimumMZRangeValue to set
	 */
	public void setExperimentalMinimumMZRangeValue(double theExperimentalMinimumMZRangeValue) 
	{
		itsMSExperimentBasedParameters.setExperimentalMinimumMZRangeValue(theExperimentalMinimumMZRangeValue);
	}
	
	/**
	 * @param theExperimentalMaximumMZRangeValue the theExperimentalMaximumMZRangeValue to set
	 */
	public void setExperimentalMaximumMZRangeValue(double theExperimentalMaximumMZRangeValue)
	{
		itsMSExperimentBasedParameters.setExperimentalMaximumMZRangeValue(theExperimentalMaximumMZRangeValue);
	}
	
	/**
	 * These defaults are read-only and give the starting values for the in-source and collision
	 * energy From and To fields.
	 */
	public int getInSourceRangeFromDefaultValue()
	{
		return itsMSExperimentBasedParameters.getInSourceRangeFromDefaultValue();
	}
	
	public int getInSourceRangeToDefault_Value()
	{
		return itsMSExperimentBasedParameters.getInSourceRangeToDefault_Value();
	}
			
	public int getCollisionEnergyRangeFromDefault_Value()
	{
		return itsMSExperimentBasedParameters.getCollisionEnergyRangeFromDefault_Value();
	}
	
	public int getCollisionEnergyRangeToDefault_Value()
	{
		return itsMSExperimentBasedParameters.getCollisionEnergyRangeToDefault_Value();
	}
	

	/**
	 * The range minimum and maximum are read-only limits; the From and To setters do not enforce
	 * them in this class.
	 */
	public int getInSourceVoltageRangeMinValue()
	{
		return itsMSExperimentBasedParameters.getInSourceVoltageRangeMinValue();
	}
	
	public int getInSourceVoltageRangeMaxValue()
	{
		return itsMSExperimentBasedParameters.getInSourceVoltageRangeMaxValue();
	}
	
	public int getCollisionEnergyRangeMinValue()
	{
		return itsMSExperimentBasedParameters.getCollisionEnergyRangeMinValue();
	}


	public int getCollisionEnergyRangeMaxValue()
	{
		return itsMSExperimentBasedParameters.getCollisionEnergyRangeMaxValue();
	}


	/**
	 * Flag passed straight through to the experiment-based holder.
	 */
	public boolean isNotPattenMatchingSelected()
	{
		return itsMSExperimentBasedParameters.isNotPattenMatchingSelected();
	}


	public void setNotPattenMatchingSelected(boolean theisNotPattenMatchingSelected) 
	{
		itsMSExperimentBasedParameters.setNotPattenMatchingSelected(theisNotPattenMatchingSelected);
	}	
	
	/**
	 * Holds the label looked up from the menu bundle at construction until a caller sets another
	 * one.
	 */
	public String getSelectedDataBase()
	{
		return itsSelectedDataBase;
	}
	
	public void setSelectedDataBase(String theSelectedDataBase) 
	{
		itsSelectedDataBase = theSelectedDataBase;
	}
	
	/**
	 * Returns the stored reference itself, or null if the setter has never been called.
	 */
	public List<String> getExperimentalSelectedAdductListForHTPOnly() 
	{
		return itsExperimentalSelectedAdductListForHTPOnly;
	}
	
	public void setExperimentalSelectedAdductListForHTPOnly(
			List<String> itsExperimentalSelectedAdductListForHTPOnly)
	{
		// The parameter has the same name as the field, so the this. prefix is what makes the
		// assignment reach the field; without it the field would stay null.
		this.itsExperimentalSelectedAdductListForHTPOnly = itsExperimentalSelectedAdductListForHTPOnly;
	}


	public List getAdductList() 
	{
		return itsAdductList;
	}


	/**
	 * As in the setter above, the parameter has the field's name, so the this. prefix is needed
	 * for the field to be written.
	 */
	public void setAdductList(List itsAdductList) 
	{
		this.itsAdductList = itsAdductList;
	}
	
	/**
	 * Reads the experiment-based holder's positive-mode flag, whose name lacks SelectAll; renaming
	 * either side does not rename the other.
	 */
	public boolean isPositiveModeSelectAllCheckBoxSelected() 
	{
		return itsMSExperimentBasedParameters.isPositiveModeCheckBoxSelected();
	}

	public void setPositiveModeSelectAllCheckBoxSelected(
			boolean theIsPositiveModeSelectAllCheckBoxSelected)
	{
		itsMSExperimentBasedParameters.setPositiveModeCheckBoxSelected(theIsPositiveModeSelectAllCheckBoxSelected);
	}

	
	/**
	 * Reads the experiment-based holder's negative-mode flag; the setter below writes the same
	 * flag.
	 */
	public boolean isNegativeModeSelectAllCheckBoxSelected() 
	{
		return itsMSExperimentBasedParameters.isNegativeModeCheckBoxSelected();
	}

	public void setNegativeModeSelectAllCheckBoxSelected(
			boolean theisNegativeModeCheckBoxSelected) 
	{
		itsMSExperimentBasedParameters.setNegativeModeCheckBoxSelected(theisNegativeModeCheckBoxSelected);
	}



	
}
