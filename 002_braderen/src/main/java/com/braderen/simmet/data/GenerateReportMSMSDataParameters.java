/*
 * Holds the choices for the MS/MS data part of a report: one on/off flag per column, a
 * pattern-score flag and an output file path. It stands on its own rather than extending the
 * search-results parameter class, and its methods only set and read fields. Every flag starts
 * false, the Java default, so a new instance includes no column until its setter is called, the
 * opposite of the mostly-true defaults in GenerateReportHTPSearchResultsParam.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization; every field here is a
 * boolean or a String.
 */
public class GenerateReportMSMSDataParameters implements Serializable {
	
	/**
	 * No initializers, so each of these flags begins false.
	 */
	private boolean itsIsExperimentalMz;
	private boolean itsIsTheoreticalMz;
	private boolean itsIsMassSpectrum;
	private boolean itsIsMetaboliteFragment;
	private boolean itsIsMetaboliteStructure;
	private boolean itsIsChemicalComposition;
	private boolean itsIsDeltaMass;
	private boolean itsIsRank;
	private boolean itsIsScore;
	private boolean itsIsMetaboliteID;
	private boolean itsIsKingdom;
	private boolean itsIsSuperClass;
	private boolean itsIsMetaboliteClass;
	private boolean itsIsSubClass;
	/**
	 * Starts as an empty string rather than null, so getFilePath returns a non-null value before
	 * setFilePath runs; the setter itself stores whatever it is given, null included.
	 */
	private String itsFilePath = "";
	private boolean isMSMSPatternScore;
	
	public boolean getIsExperimentalMz() {
		return itsIsExperimentalMz;
	}
	public void setIsExperimentalMz(boolean theIsExperimentalMz) {
		itsIsExperimentalMz = theIsExperimentalMz;
	}
	public boolean getIsTheoreticalMz() {
		return itsIsTheoreticalMz;
	}
	public void setIsTheoreticalMz(boolean theIsTheoreticalMz) {
		itsIsTheoreticalMz = theIsTheoreticalMz;
	}
	public boolean getIsDeltaMass() {
		return itsIsDeltaMass;
	}
	public void setIsDeltaMass(boolean theIsDeltaMass) {
		itsIsDeltaMass = theIsDeltaMass;
	}
	public boolean getIsChemicalComposition() {
		return itsIsChemicalComposition;
	}
	public void setIsChemicalComposition(boolean theIsChemicalComposition) {
		itsIsChemicalComposition = theIsChemicalComposition;
	}
	public boolean getIsMetaboliteStructure() {
		return itsIsMetaboliteStructure;
	}
	public void setIsMetaboliteStructure(boolean theIsMetaboliteStructure) {
		itsIsMetaboliteStructure = theIsMetaboliteStructure;
	}
	public boolean getIsRank() {
		return itsIsRank;
	}
	public void setIsRank(boolean theIsRank) {
		itsIsRank = theIsRank;
	}
	public boolean getIsScore() {
		return itsIsScore;
	}
	public void setIsScore(boolean theIsScore) {
		this.itsIsScore = theIsScore;
	}
	public boolean getIsMetaboliteFragment() {
		return itsIsMetaboliteFragment;
	}
	public void setIsMetaboliteFragment(boolean theIsMetaboliteFragment) {
		this.itsIsMetaboliteFragment = theIsMetaboliteFragment;
	}
	public boolean getIsMassSpectrum() {
		return itsIsMassSpectrum;
	}
	public void setIsMassSpectrum(boolean theIsMassSpectrum) {
		this.itsIsMassSpectrum = theIsMassSpectrum;
	}
	
	public boolean getIsMetaboliteID() {
		return itsIsMetaboliteID;
	}
	public void setIsMetaboliteID(boolean theIsMetaboliteID) {
		itsIsMetaboliteID = theIsMetaboliteID;
	}
	

	public boolean getIsKingdom() {
		return itsIsKingdom;
	}
	public void setIsKingdom(boolean theIsKingdom) {
		itsIsKingdom = theIsKingdom;
	}
	
	
	public boolean getIsSuperClass() {
		return itsIsSuperClass;
	}
	public void setIsSuperClass(boolean theIsSuperClass) {
		itsIsSuperClass = theIsSuperClass;
	}
	
	
	public boolean getIsMetaboliteClass() {
		return itsIsMetaboliteClass;
	}
	public void setIsMetaboliteClass(boolean theIsMetaboliteClass) {
		itsIsMetaboliteClass = theIsMetaboliteClass;
	}
	
	
	public boolean getIsSubClass() {
		return itsIsSubClass;
	}
	public void setIsSubClass(boolean theIsSubClass) {
		itsIsSubClass = theIsSubClass;
	}
	
	/**
	 * Stores the path as given, with no check on its form or on whether the location exists.
	 */
	public void setFilePath(String theFilePath)
	{
		itsFilePath = theFilePath;
	}
	
	public String getFilePath()
	{
		return itsFilePath;
	}
	
	
	/**
	 * The only flag here read through an is-prefixed getter; the others use getIs.
	 */
	public boolean isMSMSPatternScore() {
		return isMSMSPatternScore;
	}
	public void setMSMSPatternScore(boolean isMSMSPatternScore) {
		this.isMSMSPatternScore = isMSMSPatternScore;
	}
	
	/**
	 * Prints the flags under readable labels, one per line, each ending in a newline, followed by
	 * the file path. The score, kingdom, super class, metabolite class and sub class flags are not
	 * printed, so they cannot be checked from this text.
	 */
	public String toString()
	{
		String aString =
				"Is Experimental m/z: " + itsIsExperimentalMz + "\n" +
				"Is Theoretical m/z: " + itsIsTheoreticalMz + "\n" +
				"Is Delta Mass: " + itsIsDeltaMass + "\n" +
				"Is Metabolite Fragment: " + itsIsMetaboliteFragment + "\n" +
				"Is Chemical Composition: " + itsIsChemicalComposition + "\n" +
				"Is Metabolite Structure: " + itsIsMetaboliteStructure + "\n" +
				"Is Rank: " + itsIsRank + "\n" +
				"Is Metabolite ID: " + itsIsMetaboliteID + "\n" +
				"Is Mass Spectrum: " + itsIsMassSpectrum + "\n" +
				"Is PatternScore: " + isMSMSPatternScore + "\n" +
				"FilePath: " + itsFilePath + "\n";
		
		return aString;
	}

}
