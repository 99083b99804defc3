/*
 * Holds the inputs of one database search: the search type and value, a mass with its tolerance, a
 * mass search type, and from/to ranges for carbon and double-bond counts. Fixed minimum, default
 * and maximum limits are exposed through getters for callers to use. The setters store values
 * exactly as given and do not check them against those limits. It is serializable so it can be
 * stored with other data.
 */
package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

/**
 * Domain Entity class DataBaseSearchParameters
 */
public class DataBaseSearchParameters implements Serializable {

	/**
	 * Serial Version UID.
	 */
	static final long serialVersionUID = -1981198418190236848L;

	private String itsSearchType = "";

	private String itsSearchValue = "";

	private float itsMass;

	/**
	 * The tolerance may run from 0 to 2 and defaults to 0.1; the mass may run from 0 to 9,999,999
	 * and defaults to 0.
	 */
	private final float MASS_TOLERANCE_MIN = 0E0f;

	private final float MASS_TOLERANCE_DEFAULT = 1E-1f;

	private final float MASS_TOLERANCE_MAX = 2E0f;

	private final float MASS_MIN = 0E0f;

	private final float MASS_DEFAULT = 0E0f;

	private final float MASS_MAX = 9999999E0f;

	/**
	 * The tolerance starts at its default of 0.1, while itsMass starts at the float default of 0,
	 * which equals MASS_DEFAULT.
	 */
	private float itsMassTolerance = MASS_TOLERANCE_DEFAULT;

	private String itsMassSearchType = "";

	/**
	 * Carbons range from 1 to 999 and double bonds from 0 to 999, and both default to 1.
	 */
	private final int TOTAL_NO_OF_CARBONS_MIN = 1;

	private final int TOTAL_NO_OF_CARBONS_DEFAULT = 1;

	private final int TOTAL_NO_OF_CARBONS_MAX = 999;

	private final int TOTAL_NO_OF_DOUBLE_BONDS_MIN = 0;

	private final int TOTAL_NO_OF_DOUBLE_BONDS_DEFAULT = 1;

	private final int TOTAL_NO_OF_DOUBLE_BONDS_MAX = 999;

	/**
	 * The four from/to counts start at 0 and are not filled from the defaults above, so they stay
	 * 0 until a setter runs.
	 */
	private int itsTotalNoOfFromCarbons;

	private int itsTotalNoOfToCarbons;

	private int itsTotalNoOfFromDoubleBonds;

	private int itsTotalNoOfToDoubleBonds;

	/**
	 * Constructor of an object.
	 */
	public DataBaseSearchParameters() {
		// The starting search type is the text MenuBundle returns for this key, so it follows that
		// bundle rather than a fixed string.
		itsSearchType = MenuBundle.getValue("METABOLITE_ABBR_LBL");
		itsSearchValue = "";
	}

	public String getSearchType() {
		return itsSearchType;
	}

	public String getSearchValue() {
		return itsSearchValue;
	}

	public float getMass() {
		return itsMass;
	}

	public float getMassTolerance() {
		return itsMassTolerance;
	}

	public String getMassSearchType() {
		return itsMassSearchType;
	}

	public float getMassToleranceMin() {
		return MASS_TOLERANCE_MIN;
	}

	public float getMassToleranceDefault() {
		return MASS_TOLERANCE_DEFAULT;
	}

	public float getMassToleranceMax() {
		return MASS_TOLERANCE_MAX;
	}

	public float getMassValueMin() {
		return MASS_MIN;
	}

	public float getMassValueDefault() {
		return MASS_DEFAULT;
	}

	public float getMassValueMax() {
		return MASS_MAX;
	}

	public void setSearchType(String theSearchType) {
		itsSearchType = theSearchType;
	}

	public void setSearchValue(String theSearchValue) {
		itsSearchValue = theSearchValue;
	}

	public void setMass(float theMass) {
		itsMass = theMass;
	}

	public void setMassTolerance(float theMassTolerance) {
		itsMassTolerance = theMassTolerance;
	}

	public void setMassSearchType(String theMassSearchType) {
		itsMassSearchType = theMassSearchType;
	}

	public int getTotalNoOfCarbonsMin() {
		return TOTAL_NO_OF_CARBONS_MIN;
	}

	public int getTotalNoOfCarbonsDefault() {
		return TOTAL_NO_OF_CARBONS_DEFAULT;
	}

	public int getTotalNoOfCarbonsMax() {
		return TOTAL_NO_OF_CARBONS_MAX;
	}

	public int getTotalNoOfDoubleBondsMin() {
		return TOTAL_NO_OF_DOUBLE_BONDS_MIN;
	}

	public int getTotalNoOfDoubleBondsDefault() {
		return TOTAL_NO_OF_DOUBLE_BONDS_DEFAULT;
	}

	public int getTotalNoOfDoubleBondsMax() {
		return TOTAL_NO_OF_DOUBLE_BONDS_MAX;
	}

	public void setTotalNoOfFromCarbons(int theTotalNoOfFromCarbons) {
		itsTotalNoOfFromCarbons = theTotalNoOfFromCarbons;
	}

	public void setTotalNoOfToCarbons(int theTotalNoOfToCarbons) {
		itsTotalNoOfToCarbons = theTotalNoOfToCarbons;
	}

	public void setTotalNoOfFromDoubleBonds(int theTotalNoOfFromDoubleBonds) {
		itsTotalNoOfFromDoubleBonds = theTotalNoOfFromDoubleBonds;
	}

	public void setTotalNoOfToDoubleBonds(int theTotalNoOfToDoubleBonds) {
		itsTotalNoOfToDoubleBonds = theTotalNoOfToDoubleBonds;
	}

	public int getTotalNoOfFromCarbons() {
		return itsTotalNoOfFromCarbons;
	}

	public int getTotalNoOfToCarbons() {
		return itsTotalNoOfToCarbons;
	}

	public int getTotalNoOfFromDoubleBonds() {
		return itsTotalNoOfFromDoubleBonds;
	}

	public int getTotalNoOfToDoubleBonds() {
		return itsTotalNoOfToDoubleBonds;
	}

	/**
	 * The text lists the search, mass and tolerance fields; the carbon and double-bond ranges are
	 * left out.
	 */
	public String toString() {
		String aStr = new StringBuilder("Search Type: ").append(itsSearchType)
				.append("\n").append("Search Value: ").append(itsSearchValue)
				.append("\n").append("Mass: ").append(itsMass).append("\n")
				.append("Mass Tolerance: ").append(itsMassTolerance)
				.append("\n").append("Mass Search Type: ")
				.append(itsMassSearchType).append("\n").toString();

		return aStr;
	}
}
