/*
 * Reuses LoadScanDialog's scan table and selection for Agilent CEF files, passing no profile
 * module and the TopFrame profile limit. Each entry of the inherited itsSelectedScanDataObjList is
 * read as a map whose first key is a file name and whose value is that file's chosen ScanData
 * list. The three getters walk that list, turn file names into paths through itsFileNamePathMap,
 * and return the shapes the CEF loading code expects.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simmet.data.ScanData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog listing the scans of the chosen Agilent CEF files so that the user picks the scans to
 * load; showDlg() returns OK when scans were chosen. The loading thread then parses the chosen
 * scans of each file.
 */
public class LoadAgilentCEFScanDialog extends LoadScanDialog
{
	/**
	 * @param theTopFrame the parent frame.
	 * @param theFilePathList the CEF file paths.
	 * @param theScanDataMap file base name to a map of scan no to ScanData.
	 * @param theAlreadyLoadedScanNoListMap file base name to the scan numbers already loaded.
	 */
	public LoadAgilentCEFScanDialog(TopFrame theTopFrame, List theFilePathList, Map theScanDataMap,
			Map theAlreadyLoadedScanNoListMap)
	{
		super(theTopFrame, theFilePathList, theScanDataMap, theAlreadyLoadedScanNoListMap, null,
				TopFrame.MAX_PROFILES_LOAD_COUNT);
	}

	/**
	 * @return the number of chosen scans.
	 */
	public int getTotalNoOfScansToBeLoaded()
	{
		// Sums the chosen list sizes, reading only the first value of each map; for example, two
		// files with 3 and 5 chosen scans give 8.
		int aTotal = 0;
		for (int aIndex = 0; aIndex < itsSelectedScanDataObjList.size(); aIndex++)
		{
			Map aSelFileMap = (Map) itsSelectedScanDataObjList.get(aIndex);
			aTotal += ((List) aSelFileMap.values().iterator().next()).size();
		}
		return aTotal;
	}

	/**
	 * @return file path to a map of the chosen scan numbers to their ScanData.
	 */
	public Map getFilePathSelectedScanInfoMap()
	{
		Map aFilePathSelectedScanInfoMap = new LinkedHashMap();
		for (int aIndex = 0; aIndex < itsSelectedScanDataObjList.size(); aIndex++)
		{
			Map aSelFileMap = (Map) itsSelectedScanDataObjList.get(aIndex);
			Object aFileName = aSelFileMap.keySet().iterator().next();
			List aScanDataList = (List) aSelFileMap.get(aFileName);
			// Keyed by scan number so the loader can look up each chosen scan; a repeated scan
			// number keeps the last ScanData.
			Map aScanInfoMap = new LinkedHashMap();
			for (int aScan = 0; aScan < aScanDataList.size(); aScan++)
			{
				ScanData aScanData = (ScanData) aScanDataList.get(aScan);
				aScanInfoMap.put(new Integer(aScanData.getScanNo()), aScanData);
			}
			aFilePathSelectedScanInfoMap.put(itsFileNamePathMap.get(aFileName), aScanInfoMap);
		}
		return aFilePathSelectedScanInfoMap;
	}

	/**
	 * @return file path to the load parameters of the file (no range limits).
	 */
	public Map getFileNameAgilentCEFSpecifyRangeParamsMap()
	{
		Map aRangeParamsMap = new LinkedHashMap();
		for (int aIndex = 0; aIndex < itsSelectedScanDataObjList.size(); aIndex++)
		{
			Object aFileName = ((Map) itsSelectedScanDataObjList.get(aIndex)).keySet().iterator().next();
			// Each file gets its own new AgilentCEFSpecifyRangeParams object, so no two files
			// share one.
			aRangeParamsMap.put(itsFileNamePathMap.get(aFileName), new AgilentCEFSpecifyRangeParams());
		}
		return aRangeParamsMap;
	}
}
