/*
 * Maps each raw data file name to its chart data. The LinkedHashMap keeps insertion order, which
 * decides which files ChromatogramChartParameters marks as selected at the start.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChromatogramChartInfo implements Serializable {
	
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1311296736993952586L;

	private Map<String, ChromatogramChartData> itsFileName_ChartData_Map = new LinkedHashMap<String, ChromatogramChartData>();

	public Map<String, ChromatogramChartData> getFileName_ChartData_Map() {
		return itsFileName_ChartData_Map;
	}

	public void setFileName_ChartData_Map(Map<String, ChromatogramChartData> theFileName_ChartData_Map) {
		this.itsFileName_ChartData_Map = theFileName_ChartData_Map;
	}
}
