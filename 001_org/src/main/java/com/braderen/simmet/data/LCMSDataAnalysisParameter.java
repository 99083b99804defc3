/*
 * Holds the settings for one LC-MS analysis run as a serializable bean. It covers MS level, m/z
 * and error tolerances with their units, deconvolution thresholds, adduct and isotope options, ion
 * mode and smoothing width. The constructor decides which nested parameter object exists: either a
 * peak-alignment parameter or a peak detection and picking parameter, never both. The getter for
 * the other one returns null until its setter is called. Error tolerance comes with fixed minimum,
 * default and maximum bounds for three units, exposed through getters. The stored tolerance and
 * its unit are independent fields that callers must keep consistent.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisParameter implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable across compatible field changes; altering
	 * it makes previously written streams fail to deserialize with InvalidClassException.
	 */
	static final long serialVersionUID = -1981198418190239648L;
	private int itsMsLevel;
	private String itsMassListName;
	/**
	 * The default m/z tolerance of 10 pairs with the unit looked up under the PPM key on the next
	 * line, so changing one without the other changes what the number means.
	 */
	private double itsMzTolerance=10;
	/**
	 * MenuBundle lookups in field initializers run when an instance is constructed; a deserialized
	 * instance keeps the unit string that was stored instead.
	 */
	private String mzToleranceUnit=MenuBundle.getValue("PPM");
	private double itsPpmTolerance;
	private String itsSuffix;
	private String itsDeconvoluteAlgo;
	private double itsDeconvoluteMinimumHeight;
	private double itsDeconvoluteMinPeak ;
	private double itsDeconvoluteMaxPeak ;
	private double itsDeconvoluteBaseLineLevel ;
	private boolean itsIsPeakAlignment ;
	private String itsFTMSSuffix;
	private boolean itsIsPeakListSelected;
	private boolean itsIsDeisotopePeaks;
	private String itsSampleName;
	/**
	 * Starts at 255 unless setIonMode is called.
	 */
	private int itsIonMode=255;
	/**
	 * A two-level map from an outer string key to an inner string key to a raw List. The getter
	 * and setter share this reference, so mutating the returned map changes this object's state.
	 * Serializing the object needs the map and its contents to be serializable.
	 */
	private Map<String, Map<String, List>> itsAdductListMap;
	private Map itsProfileNoSampleNameMap;
	private double itsAdductRetentionTol;
	private boolean itsIsAdductRetentionAbsoluteValue;
	private int itsIsotopeCharge;
	/**
	 * These bounds are public final instance fields rather than static ones, so each instance
	 * carries and serializes its own copy. Within each unit they run min < default < max: for
	 * example, Da goes from 0.0001 to 2.0 with a default of 0.5, and PPM goes from 0.1 to 200 with
	 * a default of 5.
	 */
	public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
	public final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA=0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM= 5.0f;
	public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
	public final float ERROR_TOLERANCE_MAX_PPM = 200.0f;

	/**
	 * The MDA bounds equal the Da bounds multiplied by 1000: 0.0001 becomes 0.1, 0.5 becomes 500
	 * and 2.0 becomes 2000.
	 */
	public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_MDA= 500.0f;
	public final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;

	/**
	 * Starts at the Da default so that it agrees with the unit initialized below.
	 * setErrorTolerance stores any value as given; it does not check against the min/max getters
	 * or convert when the unit changes.
	 */
	private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;

	/**
	 * The Da default is returned straight from its constant, but the PPM and MDA defaults are
	 * per-instance copies that their setters can override.
	 */
	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;


	private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
	private int itsSmoothFilterWidth = 9;
	private PeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
	/**
	 * Null unless the constructor was called with true, or unless
	 * setLCMSAnalysisPeakAlignmentParameter assigns one later.
	 */
	private LCMSDataAnalysisPeakAlignmentParameter itsLCMSDataAnalysisPeakAlignmentParameter = null;
	private boolean isAllHigherIsotopes;
    private boolean isAllAdduct;
		
		
	/**
	 * Creates exactly one nested parameter object. Passing true builds the alignment parameter and
	 * leaves peak detection null; passing false does the opposite. Callers must use the matching
	 * getter or check for null.
	 */
	public LCMSDataAnalysisParameter(boolean theIsPeakListForAlignment){

			if (theIsPeakListForAlignment)
				itsLCMSDataAnalysisPeakAlignmentParameter = new LCMSDataAnalysisPeakAlignmentParameter();
			else
				itsPeakDetectionAndPickingParameters= new PeakDetectionAndPickingParameters();
		}		

	public int getMsLevel() {
		return itsMsLevel;
	}

	public void setMsLevel(int theMsLevel) {
		this.itsMsLevel = theMsLevel;
	}

	public String getMassListName() {
		return itsMassListName;
	}

	public void setMassListName(String theMassListName) {
		this.itsMassListName = theMassListName;
	}

	public double getMzTolerance() {
		return itsMzTolerance;
	}

	public void setMzTolerance(double theMzTolerance) {
		this.itsMzTolerance = theMzTolerance;
	}

	public double getPpmTolerance() {
		return itsPpmTolerance;
	}

	public void setPpmTolerance(double thePpmTolerance) {
		this.itsPpmTolerance = thePpmTolerance;
	}

	public String getDeconvoluteAlgo() {
		return itsDeconvoluteAlgo;
	}

	public void setDeconvoluteAlgo(String theDeconvoluteAlgo) {
		this.itsDeconvoluteAlgo = theDeconvoluteAlgo;
	}

	public double getDeconvoluteMinimumHeight() {
		return itsDeconvoluteMinimumHeight;
	}

	public void setDeconvoluteMinimumHeight(double theDeconvoluteMinimumHeight) {
		this.itsDeconvoluteMinimumHeight = theDeconvoluteMinimumHeight;
	}

	public double getDeconvoluteMinPeak() {
		return itsDeconvoluteMinPeak;
	}

	public void setDeconvoluteMinPeak(double theDeconvoluteMinPeak) {
		this.itsDeconvoluteMinPeak = theDeconvoluteMinPeak;
	}

	public double getDeconvoluteMaxPeak() {
		return itsDeconvoluteMaxPeak;
	}

	public void setDeconvoluteMaxPeak(double theDeconvoluteMaxPeak) {
		this.itsDeconvoluteMaxPeak = theDeconvoluteMaxPeak;
	}

	public double getDeconvoluteBaseLineLevel() {
		return itsDeconvoluteBaseLineLevel;
	}

	public void setDeconvoluteBaseLineLevel(double theDeconvoluteBaseLineLevel) {
		this.itsDeconvoluteBaseLineLevel = theDeconvoluteBaseLineLevel;
	}

	public boolean isPeakAlignment() {
		return itsIsPeakAlignment;
	}

	public void setIsPeakAlignment(boolean theIsPeakAlignment) {
		this.itsIsPeakAlignment = theIsPeakAlignment;
	}

	public boolean isPeakListSelected() {
		return itsIsPeakListSelected;
	}

	public void setIsPeakListSelected(boolean itsIsPeakListSelected) {
		this.itsIsPeakListSelected = itsIsPeakListSelected;
	}

	public boolean isDeisotopePeaks() {
		return itsIsDeisotopePeaks;
	}

	public void setIsDeisotopePeaks(boolean theIsDeisotopePeaks) {
		this.itsIsDeisotopePeaks = theIsDeisotopePeaks;
	}

	public String getSampleName() {
		return itsSampleName;
	}

	public void setSampleName(String theSampleName) {
		this.itsSampleName = theSampleName;
	}

	public double getAdductRetentionTol() {
		return itsAdductRetentionTol;
	}

	public void setAdductRetentionTol(double theAdductRetentionTol) {
		this.itsAdductRetentionTol = theAdductRetentionTol;
	}

	public boolean isAdductRetentionAbsoluteValue() {
		return itsIsAdductRetentionAbsoluteValue;
	}

	public void setAdductRetentionAbsoluteValue(
			boolean theIsAdductRetentionAbsoluteValue) {
		this.itsIsAdductRetentionAbsoluteValue = theIsAdductRetentionAbsoluteValue;
	}

	public int getIsotopeCharge() {
		return itsIsotopeCharge;
	}

	public void setIsotopeCharge(int theIsotopeCharge) {
		this.itsIsotopeCharge = theIsotopeCharge;
	}

	public void setIonMode(int theIonMode) {
		itsIonMode = theIonMode;
	}
	public int getIonMode(){
		return itsIonMode;
	}
	public float getErrorTolerance() {
		
		return itsErrorTolerance;
	}

	public void setErrorTolerance(float theErrorTolerance) {
		itsErrorTolerance = theErrorTolerance;
	}

	public float getErrorToleranceDefault_DA() {
		return ERROR_TOLERANCE_DEFAULT_DA;
	}
	
	/**
	 * Returns the per-instance PPM default, which is 5.0 unless setErrorToleranceDefault_PPM
	 * changed it.
	 */
	public float getErrorToleranceDefault_PPM() {
		
		return itsErrorTolerance_Default_PPM;
	}
	public void setErrorToleranceDefault_PPM(float theErrorTolerance_Default_PPM) {
		
		itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
	}
	
	public float getErrorToleranceMin_DA() {
		return ERROR_TOLERANCE_MIN_DA;
	}
	
	public float getErrorToleranceMin_PPM() {
		return ERROR_TOLERANCE_MIN_PPM;
	}

	public float getErrorToleranceMax_DA() {
		return ERROR_TOLERANCE_MAX_DA;
	}

	public float getErrorToleranceMax_PPM() {
		return ERROR_TOLERANCE_MAX_PPM;
	}
	
	public float getErrorToleranceMin_MDA() {
		
		return ERROR_TOLERANCE_MIN_MDA;
	}

	public float getErrorToleranceDefault_MDA() {
		
		return itsErrorTolerance_Default_MDA;
	}
	public void setErrorToleranceDefault_MDA(float theErrorTolerance_Default_MDA) {
		
		itsErrorTolerance_Default_MDA = theErrorTolerance_Default_MDA;
	}
	public float getErrorToleranceMax_MDA() {
		
		return ERROR_TOLERANCE_MAX_MDA;
	}

	public String getErrorToleranceUnit() {
		return itsErrorToleranceUnit;
	}
	public void setErrorToleranceUnit(String theErrorToleranceUnit) {
		this.itsErrorToleranceUnit = theErrorToleranceUnit;
	}
	public Map<String, Map<String, List>> getAdductListMap() {
		return itsAdductListMap;
	}
	public void setAdductListMap(Map<String,Map<String,List>>  theAdductListMap) {
		this.itsAdductListMap = theAdductListMap;
	}

	/**
	 * Returns null for an instance built for alignment, unless the setter below has assigned a
	 * value.
	 */
	public PeakDetectionAndPickingParameters getPeakDetectionAndPickingParameters() {
		return itsPeakDetectionAndPickingParameters;
	}

	public void setPeakDetectionAndPickingParameters(
			PeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters) {
		this.itsPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
	}

	public LCMSDataAnalysisPeakAlignmentParameter getLCMSAnalysisPeakAlignmentParameter() {
		return itsLCMSDataAnalysisPeakAlignmentParameter;
	}

	public void setLCMSAnalysisPeakAlignmentParameter(LCMSDataAnalysisPeakAlignmentParameter itsLCMSAnalysisPeakAlignmentParameter) {
		this.itsLCMSDataAnalysisPeakAlignmentParameter = itsLCMSAnalysisPeakAlignmentParameter;
	}

	public boolean isAllHigherIsotopes() {
		return isAllHigherIsotopes;
	}

	public void setAllHigherIsotopes(boolean isAllHigherIsotopes) {
		this.isAllHigherIsotopes = isAllHigherIsotopes;
	}

	public boolean isAllAdduct() {
		return isAllAdduct;
	}

	public void setAllAdduct(boolean isAllAdduct) {
		this.isAllAdduct = isAllAdduct;
	}

	public int getSmoothFilterWidth() {
		return itsSmoothFilterWidth;
	}

	public void setSmoothFilterWidth(int theSmoothFilterWidth) {
		this.itsSmoothFilterWidth = theSmoothFilterWidth;
	}

	public String getMzToleranceUnit() {
		return mzToleranceUnit;
	}

	public void setMzToleranceUnit(String mzToleranceUnit) {
		this.mzToleranceUnit = mzToleranceUnit;
	}
				
	/**
	 * Builds a multi-line dump with one field per line for logging. The nested peak-detection
	 * parameters are appended through their own toString and print as null for alignment
	 * instances. The alignment parameter, the error tolerance settings and the adduct map are not
	 * included.
	 */
	@Override
	public String toString() {
		return "LCMSDataAnalysisParameter " +
				"\n itsMsLevel: " + itsMsLevel +
				"\nitsMzTolerance: " + itsMzTolerance +
				"\nmzToleranceUnit: " + mzToleranceUnit +
				"\nitsPpmTolerance: " + itsPpmTolerance +
				"\nitsDeconvoluteAlgo: " + itsDeconvoluteAlgo +
				"\nitsDeconvoluteMinimumHeight: " + itsDeconvoluteMinimumHeight +
				"\nitsDeconvoluteMinPeak: " + itsDeconvoluteMinPeak +
				"\nitsDeconvoluteMaxPeak: " + itsDeconvoluteMaxPeak +
				"\nitsDeconvoluteBaseLineLevel: " + itsDeconvoluteBaseLineLevel +
				"\nitsIsPeakAlignment: " + itsIsPeakAlignment +
				"\nitsFTMSSuffix: " + itsFTMSSuffix +
				"\nitsIsPeakListSelected: " + itsIsPeakListSelected +
				"\nitsIsDeisotopePeaks: " + itsIsDeisotopePeaks +
				"\nitsSampleName: " + itsSampleName +
				"\nitsIonMode: " + itsIonMode +
				"\nitsProfileNoSampleNameMap: " + itsProfileNoSampleNameMap +
				"\nitsAdductRetentionTol: " + itsAdductRetentionTol +
				"\nitsIsAdductRetentionAbsoluteValue: " + itsIsAdductRetentionAbsoluteValue +
				"\nitsIsotopeCharge: " + itsIsotopeCharge +
				"\nitsSmoothFilterWidth: " + itsSmoothFilterWidth +
				"\nitsPeakDetectionAndPickingParameters: " + itsPeakDetectionAndPickingParameters;
	}
}
