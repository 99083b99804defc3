/*
 * Seeds per-file chart state from a ChromatogramChartInfo as soon as it is built. The constructor
 * walks the info's file map in order and fills two maps with the same keys: the current m/z and
 * retention-time bounds for each file, and whether that file starts selected. Both are
 * LinkedHashMaps, so they keep the info map's file order. The three int settings all start at 1.
 */
package com.braderen.simmet.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Used To store the initialization parameters for chromatogram chart panel.
 * Initialization of the Start-End Values for M/Z and R/T values will be stored
 * in this class.
 */
public class ChromatogramChartParameters {

	private int itsChromatogramType = 1;

	private int itsChromatogramDataType = 1;

	private int itsScanMSLevel = 1;

	/**
	 * Each value is a four-slot array: [0] m/z start, [1] m/z end, [2] RT start, [3] RT end.
	 */
	private Map<String, double[]> itsFileName_CurrentMZAndRT_Map = new LinkedHashMap<String, double[]>();

	private Map<String, Boolean> itsFileName_CurrentSelectionStatus_Map = new LinkedHashMap<String, Boolean>();

	private ChromatogramChartInfo itsChromatogramChartInfo;

	public ChromatogramChartParameters(ChromatogramChartInfo theChromatogramChartInfo) {
		itsChromatogramChartInfo = theChromatogramChartInfo;

		// init must run here because both maps are empty until it does; nothing else fills them.
		init();
	}

	private void init() {

		Map<String, ChromatogramChartData> aFileName_ChartData_Map = itsChromatogramChartInfo
				.getFileName_ChartData_Map();
		Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator();

		// The counter is raised before the check, so it counts from 1; with 250 files, files 1 to
		// 200 get true and files 201 to 250 get false.
		int aFileCounter = 0;
		while (aFileNameItr.hasNext()) {
			aFileCounter++;
			String aFileName = aFileNameItr.next();
			ChromatogramChartData aChromatogramChartData = itsChromatogramChartInfo.getFileName_ChartData_Map().get(aFileName);

			// A fresh array per file means that editing one file's current bounds changes neither
			// another file nor the source ChromatogramChartData.
			double[] aCurrentRTAnddMZArr = new double[4];
			aCurrentRTAnddMZArr[0] = aChromatogramChartData.getMZStartValue();
			aCurrentRTAnddMZArr[1] = aChromatogramChartData.getMZEndValue();
			aCurrentRTAnddMZArr[2] = aChromatogramChartData.getRTStartValue();
			aCurrentRTAnddMZArr[3] = aChromatogramChartData.getRTEndValue();

			itsFileName_CurrentMZAndRT_Map.put(aFileName, aCurrentRTAnddMZArr);

			// only the first 200 files start out selected
			if (aFileCounter <= 200) {
				itsFileName_CurrentSelectionStatus_Map.put(aFileName, true);
			} else {
				itsFileName_CurrentSelectionStatus_Map.put(aFileName, false);
			}
		}
	}

	public Map<String, double[]> getFileName_CurrentMZAndRT_Map() {
		return itsFileName_CurrentMZAndRT_Map;
	}

	public void setItsFileName_CurrentMZAndRT_Map(Map<String, double[]> theFileName_CurrentMZAndRT_Map) {
		this.itsFileName_CurrentMZAndRT_Map = theFileName_CurrentMZAndRT_Map;
	}

	public ChromatogramChartInfo getChromatogramChartInfo() {
		return itsChromatogramChartInfo;
	}

	/**
	 * Replacing the info here does not run init again, so the two maps still describe the files of
	 * the previous info.
	 */
	public void setItsChromatogramChartInfo(ChromatogramChartInfo itsChromatogramChartInfo) {
		this.itsChromatogramChartInfo = itsChromatogramChartInfo;
	}

	public int getScanMSLevel() {
		return itsScanMSLevel;
	}

	public void setScanMSLevel(int theScanMSLevel) {
		this.itsScanMSLevel = theScanMSLevel;
	}

	public int getChromatogramType() {
		return itsChromatogramType;
	}

	public void setChromatogramType(int theChromatogramType) {
		this.itsChromatogramType = theChromatogramType;
	}

	public int getChromatogramDataType() {
		return itsChromatogramDataType;
	}

	public void setChromatogramDataType(int theChromatogramDataType) {
		this.itsChromatogramDataType = theChromatogramDataType;
	}

	/**
	 * @return the itsFileName_CurrentSelectionStatus_Map
	 */
	public Map<String, Boolean> getFileName_CurrentSelectionStatus_Map() {
		return itsFileName_CurrentSelectionStatus_Map;
	}

	/**
	 * @param theFileName_CurrentSelectionStatus_Map
	 *            the itsFileName_CurrentSelectionStatus_Map to set
	 */
	public void setItsFileName_CurrentSelectionStatus_Map(Map<String, Boolean> theFileName_CurrentSelectionStatus_Map) {
		itsFileName_CurrentSelectionStatus_Map = theFileName_CurrentSelectionStatus_Map;
	}
}
