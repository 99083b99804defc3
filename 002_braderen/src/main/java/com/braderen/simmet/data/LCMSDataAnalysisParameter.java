/*
 * Holds the settings for one LC-MS analysis run as a serializable bean: MS level, m/z and ppm
 * tolerances, deconvolution thresholds, ion mode, adduct grouping, isotope charge, smoothing width
 * and error-tolerance settings. The constructor decides which of two nested parameter objects
 * exists, the peak-alignment settings or the peak detection and picking settings. Callers must
 * know which flag they passed before using either getter. Every accessor reads or writes one field
 * directly, with no validation or copying, so lists, maps and nested objects handed in stay shared
 * with the caller. The error-tolerance bounds are fixed, while the current tolerance, its unit and
 * the ppm and MDA defaults can be changed.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisParameter implements Serializable {

	/**
	 * The fixed serialVersionUID lets saved instances be read back after compatible field changes.
	 * Default serialization writes every non-transient field along with the object, including the
	 * nested parameter objects and the maps.
	 */
	static final long serialVersionUID = -1981198418190239648L;
	
	private int itsMsLevel;
	private String itsMassListName;
	
	private double itsMzTolerance;
	private double itsPpmTolerance;

	private String itsSuffix;
	private String itsDeconvoluteAlgo;
	private double itsDeconvoluteMinimumHeight;
	private double itsDeconvoluteMinPeak;
	private double itsDeconvoluteMaxPeak;
	private double itsDeconvoluteBaseLineLevel;

	private boolean itsIsPeakAlignment;
	private String itsFTMSSuffix;
	
	private boolean itsIsPeakListSelected;
	private boolean itsIsDeisotopePeaks;
	
	private String itsSampleName;
	/**
	 * 255 is the ion mode a new instance reports until setIonMode is called.
	 */
	private int itsIonMode = 255;
	//ここにMAPを作って、adduct情報（List）を格納する。Listは次のとおり。
	//archaic						0
	//constantNeutralLoss			1
	//検出したミクロスペクトルのindex	2から
	private Map<String, Map<String, List>> itsAdductListMap;
	private Map itsProfileNoSampleNameMap;
	
	private double itsAdductRetentionTol;
	private boolean itsIsAdductRetentionAbsoluteValue;
	
	private int itsIsotopeCharge;
	
	// Mass Error Tolerance
	public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
	/**
	 * These bounds are instance fields rather than static ones, and they are only exposed through
	 * getters. No setter in this class checks a tolerance against them; setErrorTolerance and the
	 * default setters store any float unchanged.
	 */
	public final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
	public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
	public final float ERROR_TOLERANCE_MAX_PPM = 200.0f;
	/**
	 * Each MDA constant is its DA counterpart times 1000: 0.1 against 0.0001, 500 against 0.5, and
	 * 2000 against 2.0.
	 */
	public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;
	public final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;

	/**
	 * Starts at the DA default of 0.5, which matches the unit set below. Switching the unit with
	 * setErrorToleranceUnit leaves this number unconverted, so a caller that changes one must
	 * update the other.
	 */
	private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;
	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
	/**
	 * The label is looked up from MenuBundle with the key "DA" when each instance is created,
	 * before the constructor body runs. The stored text is whatever the bundle returned at that
	 * moment.
	 */
	private String itsErrorToleranceUnit = MenuBundle.getValue("DA");
	
	private int itsSmoothFilterWidth;

	private PeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
	/**
	 * Stays null unless the constructor is given true or setLCMSAnalysisPeakAlignmentParameter is
	 * called.
	 */
	private LCMSDataAnalysisPeakAlignmentParameter itsLCMSDataAnalysisPeakAlignmentParameter = null;
	
	/**
	 * すべての高次同位体を含める
	 */
	private boolean isAllHigherIsotopes;
	/**
	 * すべてのアダクトを含める
	 */
	private boolean isAllAdduct;

	
	/**
	 * Passing true creates only the alignment parameters and leaves the peak detection and picking
	 * parameters null; passing false does the reverse. For example, new
	 * LCMSDataAnalysisParameter(false).getLCMSAnalysisPeakAlignmentParameter() returns null.
	 */
	public LCMSDataAnalysisParameter(boolean theIsPeakListForAlignment){
		if( theIsPeakListForAlignment ){
			itsLCMSDataAnalysisPeakAlignmentParameter = new LCMSDataAnalysisPeakAlignmentParameter();
		}else{
			itsPeakDetectionAndPickingParameters = new PeakDetectionAndPickingParameters();
		}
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
		// The parameter has the same name as the field, so the this qualifier is what makes the
		// assignment reach the field rather than the parameter itself.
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
	public void setAdductRetentionAbsoluteValue(boolean theIsAdductRetentionAbsoluteValue) {
		this.itsIsAdductRetentionAbsoluteValue = theIsAdductRetentionAbsoluteValue;
	}
	
	public int getIsotopeCharge() {
		return itsIsotopeCharge;
	}

	public void setIsotopeCharge(int theIsotopeCharge) {
		this.itsIsotopeCharge = theIsotopeCharge;
	}
	
	public void setIonMode(int theIonMode) {
		this.itsIonMode = theIonMode;
	}

	public int getIonMode() {
		return itsIonMode;
	}

	public float getErrorTolerance() {
		return itsErrorTolerance;
	}

	public void setErrorTolerance(float theErrorTolerance) {
		this.itsErrorTolerance = theErrorTolerance;
	}

	/**
	 * Returns the constant directly, unlike the ppm and MDA defaults, which come from fields with
	 * setters. The DA default therefore cannot be changed per instance.
	 */
	public float getErrorToleranceDefault_DA() {
		return ERROR_TOLERANCE_DEFAULT_DA;
	}

	public float getErrorToleranceDefault_PPM() {
		return itsErrorTolerance_Default_PPM;
	}

	public void setErrorToleranceDefault_PPM(float theErrorTolerance_Default_PPM) {
		this.itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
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
		this.itsErrorTolerance_Default_MDA = theErrorTolerance_Default_MDA;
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

	/**
	 * Returns the stored map itself, so edits made through it change this object's adduct data.
	 * The inner List is a raw type, so nothing checks its elements against the index layout
	 * described at the field.
	 */
	public Map<String, Map<String, List>> getAdductListMap() {
		return itsAdductListMap;
	}

	public void setAdductListMap(Map<String, Map<String, List>> theAdductListMap) {
		this.itsAdductListMap = theAdductListMap;
	}

	/**
	 * Null for an instance built for alignment, unless a caller has set it since.
	 */
	public PeakDetectionAndPickingParameters getPeakDetectionAndPickingParameters() {
		return itsPeakDetectionAndPickingParameters;
	}

	public void setPeakDetectionAndPickingParameters(
			PeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters) {
		this.itsPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
	}

	/**
	 * Null for an instance built with false, unless a caller has set it since.
	 */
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

	/**
	 * Prints only part of the state. The mass list name, the m/z and ppm tolerances, the
	 * error-tolerance settings, the adduct map, the isotope charge and the peak detection
	 * parameters are left out. The nested alignment parameter is printed through its own toString,
	 * or as "null".
	 */
	@Override
	public String toString() {
		return "itsMsLevel : " + itsMsLevel + "\n" +
				"itsDeconvoluteAlgo : " + itsDeconvoluteAlgo + "\n" +
				"itsDeconvoluteMinimumHeight : " + itsDeconvoluteMinimumHeight + "\n" +
				"itsDeconvoluteMinPeak : " + itsDeconvoluteMinPeak + "\n" +
				"itsDeconvoluteMaxPeak : " + itsDeconvoluteMaxPeak + "\n" +
				"\n" +
				"itsSampleName : " + itsSampleName + "\n" +
				"itsIonMode : " + itsIonMode + "\n" +
				"itsSmoothFilterWidth:" + itsSmoothFilterWidth + "\n" +
				"itsProfileNoSampleNameMap : " + itsProfileNoSampleNameMap + "\n" +
				"isAllHigherIsotopes : " + isAllHigherIsotopes + "\n" +
				"isAllAdduct : " + isAllAdduct + "\n" +
				"itsLCMSDataAnalysisPeakAlignmentParameter : " + itsLCMSDataAnalysisPeakAlignmentParameter + "\n";
	}
	
}
