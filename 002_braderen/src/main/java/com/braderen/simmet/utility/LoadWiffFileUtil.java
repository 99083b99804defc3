/*
 * Turns per-file header data into Sample and Cycle objects once, in the constructor, and keeps
 * them in itsSampleMap for the scan selection dialog, which receives this object. For a chosen
 * file, generateWiffFileData runs an external converter and blocks until it ends.
 * getWiffDataFilePath gives the place the output is expected, so the two share one naming rule.
 */
package com.braderen.simmet.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.Cycle;
import com.braderen.simmet.data.Sample;
import com.braderen.simmet.gui.LoadWiffScanDialog;

/**
 * Builds the samples of the selected WIFF files from their headers (sample names, and per
 * sample the cycle count with its experiments) for the scan selection dialog, and has the
 * converter write the scan data of a file: ParseWiffFile -getScansData "<wiff>" -o
 * "<output folder><file>_data.txt" -scanCount <selected scans>.
 */
public class LoadWiffFileUtil
{
	private TopFrame itsTopFrame;

	private String itsScanFilePath;

	private String itsFolderLocation;

	/** file name -> Map of Integer sample no (from 1) to Sample */
	private Map itsSampleMap = new LinkedHashMap();

	/**
	 * Both maps must hold the same file names. For each file, the cycle-experiment list needs at
	 * least as many entries as there are sample names. theScanFileType is not read here.
	 */
	public LoadWiffFileUtil(TopFrame theTopFrame, HashMap theSampleVectorMap, HashMap theCycleExpVectorMap, String theScanFilePath,
			int theScanFileType, String theFolderLocation)
	{
		itsTopFrame = theTopFrame;
		itsScanFilePath = theScanFilePath;
		itsFolderLocation = theFolderLocation;
		Iterator aIterator = theSampleVectorMap.keySet().iterator();
		while (aIterator.hasNext())
		{
			Object aFileName = aIterator.next();
			List aSampleNameList = (List) theSampleVectorMap.get(aFileName);
			List aCycleExpList = (List) theCycleExpVectorMap.get(aFileName);
			Map aSamples = new LinkedHashMap();
			// Sample numbers count from 1 in list order, so the second name becomes sample 2.
			for (int i = 0; i < aSampleNameList.size(); i++)
			{
				Sample aSample = new Sample();
				aSample.setSampleNo(i + 1);
				aSample.setSampleName(aSampleNameList.get(i).toString());
				List aCycleList = new ArrayList();
				Map aCycleExpMap = (Map) aCycleExpList.get(i);
				// Only the first entry of each cycle-experiment map is read: its key is the cycle
				// count as text and its value is the experiment list. For example, {3 -> exps}
				// gives cycles 1, 2 and 3. A non-numeric key throws NumberFormatException out of
				// the constructor.
				Map.Entry aEntry = (Map.Entry) aCycleExpMap.entrySet().iterator().next();
				int aCycleCount = Integer.parseInt(aEntry.getKey().toString());
				for (int c = 1; c <= aCycleCount; c++)
				{
					Cycle aCycle = new Cycle();
					aCycle.setCycleNo(c);
					// Every cycle of a sample gets the same experiment list object.
					aCycle.setExperimentList((List) aEntry.getValue());
					aCycleList.add(aCycle);
				}
				aSample.setCycleList(aCycleList);
				aSamples.put(new Integer(i + 1), aSample);
			}
			itsSampleMap.put(aFileName, aSamples);
		}
	}

	public LoadWiffScanDialog createWiffScanDilaog()
	{
		return new LoadWiffScanDialog(itsTopFrame, this);
	}

	public Map getSampleMap()
	{
		return itsSampleMap;
	}

	/** Where generateWiffFileData has the converter write the scan data of the file. */
	public String getWiffDataFilePath(String theFileName)
	{
		// The scan path is joined without a separator, so it must already end with one.
		return itsScanFilePath + theFileName + "_data" + MenuBundle.getValue("TXT_EXTENTION");
	}

	/** Runs the converter to write the scan data of the file (waits for it to end). */
	public void generateWiffFileData(String theFileName, int theSelectedScanCount)
	{
		try
		{
			String aSep = System.getProperty("file.separator");
			String aExe = System.getProperty("user.dir") + aSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aSep
					+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aSep + MenuBundle.getValue("WIFF_EXE_NAME");
			String aWiffPath = itsFolderLocation + aSep + theFileName + ".wiff";
			Process aProcess = Runtime.getRuntime().exec(new String[] { aExe, "-getScansData", aWiffPath, "-o", getWiffDataFilePath(theFileName),
					"-scanCount", String.valueOf(theSelectedScanCount) });
			BufferedReader aReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			// Drains the converter's standard output so that it does not stall on a full pipe; the
			// text itself is discarded.
			while (aReader.readLine() != null)
				;
			aReader.close();
			aProcess.waitFor();
		}
		catch (Exception theException)
		{
			// Any exception, including an interrupted wait, is printed and not rethrown.
			theException.printStackTrace();
		}
	}
}
