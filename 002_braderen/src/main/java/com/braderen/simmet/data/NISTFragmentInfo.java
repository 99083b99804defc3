/*
 * Holds one reference fragment spectrum record. It carries precursor type and precursor MZ values,
 * spectrum and instrument details, ionization and collision settings, ion mode, and the database,
 * metabolite, fragment and NISTID numbers. It also holds the peak MZ and intensity lists, a
 * pattern matching score and a flag for whether the fragment is to be added. Each member stores or
 * returns a field unchanged, and both the flag and the score are set by callers rather than
 * computed here. Lists start as empty ArrayLists and strings as empty text, so an unset record
 * reads as empty rather than null.
 */
package com.braderen.simmet.data;

import java.util.ArrayList;
import java.util.List;

public class NISTFragmentInfo {
	private String itsPrecursorType = "";
	private String itsSpectrumType = "";
	private List<Double> itsPrecursorMZList = new ArrayList<Double>();
	private String itsInstrumentType = "";
	private String itsInstrument = "";
	private String itsSampleInlet = "";
	private String itsIonization = "";
	private String itsInSourceVoltage = "";
	private String itsCollisionGas = "";
	/**
	 * The collision energy is kept twice, as a float here and as text in
	 * itsCollisionEnergyOriginal. The two are set separately, and neither is converted into the
	 * other in this class.
	 */
	private float itsCollisionEnergy;
	private String itsCollisionEnergyOriginal = "";
	private String itsIonMode = "";
	private int itsDBID;
	private int itsMetaboliteNo;
	private int itsFragmentNo;
	/**
	 * The MZ and intensity lists are separate objects, and nothing here keeps them the same
	 * length. Callers that pair them by index must make sure they line up.
	 */
	private List<Double> itsMZValueList = new ArrayList<Double>();
	private List<Double> itsIntensityValueList = new ArrayList<Double>();
	private int itsNISTID;
	private double itsPatternMatchingScore;
	/**
	 * Starts false, so a fragment counts as not to be added until setFragmentToBeAdded(true) is
	 * called.
	 */
	private boolean isFragmentToBeAdded = false;

	public NISTFragmentInfo() {
	}

	public String getPrecursorType() {
		return itsPrecursorType;
	}

	public void setPrecursorType(String thePrecursorType) {
		this.itsPrecursorType = thePrecursorType;
	}

	public String getSpectrumType() {
		return itsSpectrumType;
	}

	public void setSpectrumType(String theSpectrumType) {
		this.itsSpectrumType = theSpectrumType;
	}

	public List getPrecursorMZList() {
		return itsPrecursorMZList;
	}

	public void setPrecursorMZList(List thePrecursorMZList) {
		// Replaces the starting empty list with the caller's list, by reference.
		this.itsPrecursorMZList = thePrecursorMZList;
	}

	public String getInstrumentType() {
		return itsInstrumentType;
	}

	public void setInstrumentType(String theInstrumentType) {
		this.itsInstrumentType = theInstrumentType;
	}

	public String getInstrument() {
		return itsInstrument;
	}

	public void setInstrument(String theInstrument) {
		this.itsInstrument = theInstrument;
	}

	public String getSampleInlet() {
		return itsSampleInlet;
	}

	public void setSampleInlet(String theSampleInlet) {
		this.itsSampleInlet = theSampleInlet;
	}

	public String getIonization() {
		return itsIonization;
	}

	public void setIonization(String theIonization) {
		this.itsIonization = theIonization;
	}

	public String getInSourceVoltage() {
		return itsInSourceVoltage;
	}

	public void setInSourceVoltage(String theInSourceVoltage) {
		this.itsInSourceVoltage = theInSourceVoltage;
	}

	public String getCollisionGas() {
		return itsCollisionGas;
	}

	public void setCollisionGas(String theCollisionGas) {
		this.itsCollisionGas = theCollisionGas;
	}

	public float getCollisionEnergy() {
		return itsCollisionEnergy;
	}

	public void setCollisionEnergy(float theCollisionEnergy) {
		this.itsCollisionEnergy = theCollisionEnergy;
	}

	public String getCollisionEnergyOriginal() {
		return itsCollisionEnergyOriginal;
	}

	public void setCollisionEnergyOriginal(String theCollisionEnergyOriginal) {
		this.itsCollisionEnergyOriginal = theCollisionEnergyOriginal;
	}

	public String getIonMode() {
		return itsIonMode;
	}

	public void setIonMode(String theIonMode) {
		this.itsIonMode = theIonMode;
	}

	public int getDBID() {
		return itsDBID;
	}

	public void setDBID(int theDBID) {
		this.itsDBID = theDBID;
	}

	public int getFragmentNo() {
		return itsFragmentNo;
	}

	public void setFragmentNo(int theFragmentNo) {
		this.itsFragmentNo = theFragmentNo;
	}

	public int getMetaboliteNo() {
		return itsMetaboliteNo;
	}

	public void setMetaboliteNo(int theMetaboliteNo) {
		this.itsMetaboliteNo = theMetaboliteNo;
	}

	public List<Double> getMZValueList() {
		return itsMZValueList;
	}

	public void setMZValueList(List<Double> theMZValueList) {
		// The caller's list replaces the starting empty ArrayList and is stored directly, so later
		// changes the caller makes to it show through getMZValueList.
		this.itsMZValueList = theMZValueList;
	}

	public List<Double> getIntensityValueList() {
		return itsIntensityValueList;
	}

	public void setIntensityValueList(List<Double> theIntensityValueList) {
		this.itsIntensityValueList = theIntensityValueList;
	}

	public int getNISTID() {
		return itsNISTID;
	}

	public void setNISTID(int theNISTID) {
		this.itsNISTID = theNISTID;
	}

	public boolean isFragmentToBeAdded() {
		return isFragmentToBeAdded;
	}

	public void setFragmentToBeAdded(boolean fragmentToBeAdded) {
		isFragmentToBeAdded = fragmentToBeAdded;
	}

	public double getPatternMatchingScore() {
		return itsPatternMatchingScore;
	}

	public void setPatternMatchingScore(double itsPatternMatchingScore) {
		// The parameter has the same name as the field, so "this." is needed to write the field
		// instead of reassigning the parameter.
		this.itsPatternMatchingScore = itsPatternMatchingScore;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, for example [101.5, 203.1], and the score is
		// placed on a new indented line. Only the float collision energy is printed;
		// itsCollisionEnergyOriginal does not appear.
		return "NISTFragmentInfo [itsPrecursorType=" + itsPrecursorType + ", itsSpectrumType=" + itsSpectrumType
				+ ", itsPrecursorMZList=" + itsPrecursorMZList + ", itsInstrumentType=" + itsInstrumentType
				+ ", itsInstrument=" + itsInstrument + ", itsSampleInlet=" + itsSampleInlet + ", itsIonization="
				+ itsIonization + ", itsInSourceVoltage=" + itsInSourceVoltage + ", itsCollisionGas=" + itsCollisionGas
				+ ", itsCollisionEnergy=" + itsCollisionEnergy + ", itsIonMode=" + itsIonMode + ", itsDBID=" + itsDBID
				+ ", itsMetaboliteNo=" + itsMetaboliteNo + ", itsFragmentNo=" + itsFragmentNo + ", itsMZValueList="
				+ itsMZValueList + ", itsIntensityValueList=" + itsIntensityValueList + ", itsNISTID=" + itsNISTID
				+",\n  itsPatternMatchingScore="+itsPatternMatchingScore+"]";
	}

}
