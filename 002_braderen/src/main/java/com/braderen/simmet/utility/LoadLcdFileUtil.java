/*
 * Carries the LCD event map and two folder paths into the scan selection dialog, which receives
 * this object and reads them back through the getters. The values are stored as given and never
 * changed here.
 */
package com.braderen.simmet.utility;

import java.util.Map;

import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.LoadLcdScanDialog;

/**
 * Holds the scan events read from the headers of the selected Shimadzu LCD files (file name ->
 * LinkedHashMap of event no to LcdFileEventInfo) for the scan selection dialog.
 */
public class LoadLcdFileUtil
{
	private TopFrame itsTopFrame;

	private Map itsEventMap;

	private String itsScanFilePath;

	private String itsFolderLocation;

	public LoadLcdFileUtil(TopFrame theTopFrame, Map theEventMap, String theScanFilePath, String theFolderLocation)
	{
		itsTopFrame = theTopFrame;
		itsEventMap = theEventMap;
		itsScanFilePath = theScanFilePath;
		itsFolderLocation = theFolderLocation;
	}

	public LoadLcdScanDialog createLcdScanDilaog()
	{
		// Each call builds a new dialog over the same stored map.
		return new LoadLcdScanDialog(itsTopFrame, this);
	}

	public Map getEventMap()
	{
		return itsEventMap;
	}

	/** Output folder the converter writes the scan files to. */
	public String getScanFilePath()
	{
		return itsScanFilePath;
	}

	/** Folder holding the selected LCD files. */
	public String getFolderLocation()
	{
		return itsFolderLocation;
	}
}
