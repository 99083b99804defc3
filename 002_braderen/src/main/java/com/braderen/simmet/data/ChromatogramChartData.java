/*
 * Holds one raw data file's chromatogram series (profile numbers, MS levels, retention times, TIC
 * and BPC values) together with its m/z and retention-time bounds. It is serializable so it can be
 * stored inside ChromatogramChartInfo. The bounds are read once, when ChromatogramChartParameters
 * is built, and copied into that class's per-file array.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChromatogramChartData implements Serializable {
	
	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = -339145155445966181L;
	private String itsRawDataFileName;
	
	/**
	 * Each list starts empty rather than null, so a caller can read or append to it before any
	 * setter runs; the getters hand back the live list, so changes to it show up in this object.
	 */
	private List<Integer> itsProfileNoList = new ArrayList<Integer>();

	private List<Integer> itsMSLevelList = new ArrayList<Integer>();

	private List<Double> itsRetentionTimeList = new ArrayList<Double>();

	private List<Double> itsTICList = new ArrayList<Double>();

	private List<Double> itsBPCList = new ArrayList<Double>();
	
	/**
	 * All four bounds stay 0.0 until set, and a file whose bounds were never set reaches
	 * ChromatogramChartParameters as the array {0.0, 0.0, 0.0, 0.0}.
	 */
	private double itsMZStartValue = 0.0D;
	
	private double itsMZEndValue = 0.0D;
	
	private double itsRTStartValue = 0.0D;

	private double itsRTEndValue = 0.0D;
	

	public String getItsRawDataFileName() {
		return itsRawDataFileName;
	}

	public void setRawDataFileName(String theRawDataFileName) {
		this.itsRawDataFileName = theRawDataFileName;
	}	

	public List<Integer> getProfileNoList() {
		return itsProfileNoList;
	}

	/**
	 * Setters replace the list reference itself, so a list obtained earlier from the getter no
	 * longer belongs to this object.
	 */
	public void setProfileNoList(List<Integer> theProfileNoList) {
		this.itsProfileNoList = theProfileNoList;
	}

	public List<Integer> getMSLevelList() {
		return itsMSLevelList;
	}

	public void setMSLevelList(List<Integer> theMSLevelList) {
		this.itsMSLevelList = theMSLevelList;
	}

	public List<Double> getRetentionTimeList() {
		return itsRetentionTimeList;
	}

	public void setRetentionTimeList(List<Double> theRetentionTimeList) {
		this.itsRetentionTimeList = theRetentionTimeList;
	}

	public List<Double> getTICList() {
		return itsTICList;
	}

	public void setTICList(List<Double> theTICList) {
		this.itsTICList = theTICList;
	}

	public List<Double> getBPCList() {
		return itsBPCList;
	}

	public void setBPCList(List<Double> theBPCList) {
		this.itsBPCList = theBPCList;
	}

	public double getMZStartValue() {
		return itsMZStartValue;
	}

	public void setMZStartValue(double theMZStartValue) {
		this.itsMZStartValue = theMZStartValue;
	}

	public double getMZEndValue() {
		return itsMZEndValue;
	}

	public void setMZEndValue(double theMZEndValue) {
		this.itsMZEndValue = theMZEndValue;
	}

	public double getRTStartValue() {
		return itsRTStartValue;
	}

	public void setRTStartValue(double theRTStartValue) {
		this.itsRTStartValue = theRTStartValue;
	}

	public double getRTEndValue() {
		return itsRTEndValue;
	}

	public void setRTEndValue(double theRTEndValue) {
		this.itsRTEndValue = theRTEndValue;
	}	
}
