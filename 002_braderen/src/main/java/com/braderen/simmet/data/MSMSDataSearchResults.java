package com.braderen.simmet.data;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represent common Molecule details that can be used for different dialogs.
 *
 */

public class MSMSDataSearchResults {

	/** Metabolite No Value. */
	private int itsMetaboliteNo;

	/** Metabolite Rank Value. */
	private int itsMetaboliteRank;

	/** Metabolite Score Value. */
	private double itsMetaboliteScore;

	/** Metabolite ID Value. */
	private String itsMetaboliteID = "";

	/** Metabolite Chemical Composition Value(HMDB Database). */
	private String itsChemicalComposition = "";

	/** Metabolite Mass Value (HMDB Database). */
	private double itsMetaboliteMass;

	/** Theoretical mass by Charge Value. */
	private double itsTheoreticalMByZ;

	/** Delta Value. */
	private double itsDeltaMass;

	/** Flag to keep Rule Set Selection. */
	private boolean isSelectedResult = false;

	/** New Attribute to Store Fragment No and Pattern Score in Map. */
	private Map<Integer, Double> itsFragmentNoAndPattrenScoreMap = new HashMap<Integer, Double>();

	/** Fragment No for the max score or energy. */
	private int itsFragmentNoForMaxScoreOrEnergy;

	/** New Attribute to Store unique m/z and relative intensity Value in Map. */
	private Map<Double, Double> itsUniqueMZAndRIValueMap = new TreeMap<Double, Double>();

	/**
	 * set Metabolite No.
	 *
	 * @param theMetaboliteNo
	 */
	public void setMetaboliteNo(int theMetaboliteNo) {
		itsMetaboliteNo = theMetaboliteNo;
	}

	/**
	 * get Metabolite No.
	 *
	 * @return the itsMetaboliteNo
	 */
	public int getMetaboliteNo() {
		return itsMetaboliteNo;
	}

	/**
	 * set Metabolite Rank.
	 *
	 * @param theMetaboliteRank
	 */
	public void setMetaboliteRank(int theMetaboliteRank) {
		itsMetaboliteRank = theMetaboliteRank;
	}

	/**
	 * get Metabolite Rank.
	 *
	 * @return the itsMetaboliteRank
	 */
	public int getMetaboliteRank() {
		return itsMetaboliteRank;
	}

	/**
	 * set Metabolite Score.
	 *
	 * @param theMetaboliteScore
	 */
	public void setMetaboliteScore(double theMetaboliteScore) {
		itsMetaboliteScore = theMetaboliteScore;
	}

	/**
	 * get Metabolite Score.
	 *
	 * @return the itsMetaboliteScore
	 */
	public double getMetaboliteScore() {
		return itsMetaboliteScore;
	}

	/**
	 * set Metabolite ID.
	 *
	 * @param theMetaboliteID
	 */
	public void setMetaboliteID(String theMetaboliteID) {
		itsMetaboliteID = theMetaboliteID;
	}

	/**
	 * get Metabolite ID.
	 *
	 * @return the itsMetaboliteID
	 */
	public String getMetaboliteID() {
		return itsMetaboliteID;
	}

	/**
	 * set Metabolite Chemical Composition Value(HMDB Database).
	 *
	 * @param theChemicalComposition
	 */
	public void setChemicalComposition(String theChemicalComposition) {
		itsChemicalComposition = theChemicalComposition;
	}

	/**
	 * get Metabolite Chemical Composition Value(HMDB Database).
	 *
	 * @return the itsChemicalComposition
	 */
	public String getChemicalComposition() {
		return itsChemicalComposition;
	}

	/**
	 * set theoretical mass by charge Value.
	 *
	 * @param theTheoreticalMByZ
	 */
	public void setTheoreticalMByZ(double theTheoreticalMByZ) {
		itsTheoreticalMByZ = theTheoreticalMByZ;
	}

	/**
	 * get theoretical mass by charge Value.
	 *
	 * @return the itsTheoreticalMByZ
	 */
	public double getTheoreticalMByZ() {
		return itsTheoreticalMByZ;
	}

	/**
	 * set Metabolite Mass Value.(HMDB Database)
	 *
	 * @param theMetaboliteMass
	 */
	public void setMetaboliteMass(double theMetaboliteMass) {
		itsMetaboliteMass = theMetaboliteMass;
	}

	/**
	 * get Metabolite Mass Value.(HMDB Database)
	 *
	 * @return the itsMetaboliteMass
	 */
	public double getMetaboliteMass() {
		return itsMetaboliteMass;
	}

	/**
	 * set Delta Mass.
	 *
	 * @param theDeltaMass
	 */
	public void setDeltaMass(double theDeltaMass) {
		itsDeltaMass = theDeltaMass;
	}

	/**
	 * get Delta Mass.
	 *
	 * @return the itsDeltaMass
	 */
	public double getDeltaMass() {
		return itsDeltaMass;
	}

	/**
	 * set Rule Set Selection.
	 *
	 * @param theSelectedResult
	 */
	public void setSelctedResult(boolean theSelectedResult) {
		isSelectedResult = theSelectedResult;
	}

	/**
	 * get Rule Set Selection.
	 *
	 * @return the isSelectedResult
	 */
	public boolean isSelectedResult() {
		return isSelectedResult;
	}

	/**
	 * get Fragment No and Pattern Score in Map.
	 *
	 * @return the itsFragmentNoAndPattrenScoreMap
	 */
	public Map<Integer, Double> getFragmentNoAndPattrenScoreMap() {
		// Returns the live HashMap, not a copy, so callers that put into it change this result.
		// Iteration order over fragment numbers is not defined. A second score for the same
		// fragment number replaces the first.
		return itsFragmentNoAndPattrenScoreMap;
	}

	/**
	 * set Fragment No and Pattern Score in Map.
	 *
	 * @param itsFragmentNoAndPattrenScoreMap the itsFragmentNoAndPattrenScoreMap
	 *                                        to set
	 */
	public void setFragmentNoAndPattrenScoreMap(Map<Integer, Double> itsFragmentNoAndPattrenScoreMap) {
		// Stores the given map itself in place of the default empty HashMap. Null is accepted,
		// after which the getter returns null.
		this.itsFragmentNoAndPattrenScoreMap = itsFragmentNoAndPattrenScoreMap;
	}

	/**
	 * get unique mass and relative intensity value in map.
	 *
	 * @return the itsUniqueMZAndRIValueMap
	 */
	public Map<Double, Double> getUniqueMZAndRIValueMap() {
		// Returns the live TreeMap, iterated in ascending m/z order. A repeated m/z replaces the
		// earlier intensity, and a null key throws NullPointerException.
		return itsUniqueMZAndRIValueMap;
	}

	/**
	 * set unique mass and relative intensity value in map.
	 *
	 * @param itsUniqueMZAndRIValueMap the itsUniqueMZAndRIValueMap to set
	 */
	public void setUniqueMZAndRIValueMap(Map<Double, Double> itsUniqueMZAndRIValueMap) {
		// Any Map is accepted and kept without copying. After this call, ascending m/z order holds
		// only if the caller passes a sorted map.
		this.itsUniqueMZAndRIValueMap = itsUniqueMZAndRIValueMap;
	}

	/**
	 * gets Fragment No for MaxScore.
	 *
	 * @return the itsFragmentNoForMaxScoreOrEnergy
	 */
	public int getFragmentNoForMaxScoreOrEnergy() {
		return itsFragmentNoForMaxScoreOrEnergy;
	}

	/**
	 * sets Fragment No for MaxScore.
	 *
	 * @param itsFragmentNoForMaxScoreOrEnergy the itsFragmentNoForMaxScoreOrEnergy
	 *                                         to set
	 */
	public void setFragmentNoForMaxScoreOrEnergy(int itsFragmentNoForMaxScoreOrEnergy) {
		this.itsFragmentNoForMaxScoreOrEnergy = itsFragmentNoForMaxScoreOrEnergy;
	}

	/**
	 * toString.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// Both maps are printed in full, so a result with many peaks or fragments gives a long
		// string.
		return "MSMSDataSearchResults [itsMetaboliteNo=" + itsMetaboliteNo + ", itsMetaboliteRank=" + itsMetaboliteRank
				+ ", itsMetaboliteScore=" + itsMetaboliteScore + ", itsMetaboliteID=" + itsMetaboliteID
				+ ", itsChemicalComposition=" + itsChemicalComposition + ", itsMetaboliteMass=" + itsMetaboliteMass
				+ ", itsTheoreticalMByZ=" + itsTheoreticalMByZ + ", itsUniqueMZAndRIValueMap="
				+ itsUniqueMZAndRIValueMap + ", itsDeltaMass=" + itsDeltaMass + ", isSelectedResult=" + isSelectedResult
				+ ", itsFragmentNoAndPattrenScoreMap=" + itsFragmentNoAndPattrenScoreMap + "]";
	}
}
