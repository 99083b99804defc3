/*
 * Turns the tab-separated scan header lines from HeaderFileLines into scan tables: parse builds a
 * map of scan Vectors for a whole analysis, and parseFID builds display rows for one FID profile.
 * Both pass every line through addDataFlags, which records per scan its line and profile data
 * flags in a map keyed by scan number and appends an availability Boolean to a list in file order.
 * Callers read that state through the getters after a parse call; parse clears the map and list
 * first, while parseFID only clears the two FID booleans, so repeated parseFID calls keep adding
 * entries.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the scan headers of a Bruker analysis (BAF/YEP folder or FID) as written by the
 * converter (-getScansHeaders): one scan a line, tab separated: scan no, MS level, precursor m/z,
 * charge states ("2" or "2,3" or empty), retention time (minutes), polarity (int), line (centroid)
 * data available (0/1), profile data available (0/1).
 */
public class BrukerFileParser extends Parser
{
	/** scan no -> List [line data flag, profile data flag] */
	private Map itsScanNoAndProfileLineDataListMap = new LinkedHashMap();

	/** per scan in file order: true when line or profile data is available */
	private List itsIsDataAvailableList = new ArrayList();

	/**
	 * Set by parseFID when any scan of the last parsed profile has line data; reset at the start
	 * of each parseFID call.
	 */
	private boolean itsIsLineDataAvailableForAnyScanForFid = false;

	private boolean itsIsProfileDataAvailableForAnyScanForFid = false;

	/**
	 * @return keys "1".."n" in file order, each a Vector: [0] the key, [1] scan no, [2] MS level,
	 *         [3] precursor m/z, [4] List of charge states, [5] retention time, [6] polarity;
	 *         null when the file cannot be read
	 */
	public Object parse(File theFile)
	{
		Map aScanMap = new LinkedHashMap();
		// Starts the flag map and list afresh so the getters describe only the file read by this
		// call.
		itsScanNoAndProfileLineDataListMap = new LinkedHashMap();
		itsIsDataAvailableList = new ArrayList();
		try
		{
			for (String[] aFields : HeaderFileLines.read(theFile))
			{
				// The key is a 1-based running count, not the scan number, so it stays unique even
				// when a scan number repeats; e.g. the third line gets "3".
				String aKey = String.valueOf(aScanMap.size() + 1);
				Vector aVector = new Vector();
				aVector.add(aKey);
				// Field indices follow the header line layout: 0 scan no, 1 MS level, 2 precursor
				// m/z, 3 charges, 4 retention time kept as text, 5 polarity.
				aVector.add(Integer.valueOf(aFields[0]));
				aVector.add(Integer.valueOf(aFields[1]));
				aVector.add(Double.valueOf(aFields[2]));
				aVector.add(HeaderFileLines.getChargeList(aFields[3]));
				aVector.add(aFields[4]);
				aVector.add(Integer.valueOf(aFields[5]));
				aScanMap.put(aKey, aVector);
				// A repeated scan number replaces the earlier entry in the flag map, but the
				// availability list still gains one entry per line.
				addDataFlags(Integer.valueOf(aFields[0]), aFields);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// Any malformed line ends the whole read with null; flags stored for earlier lines
			// stay in the map and list.
			return null;
		}
		return aScanMap;
	}

	/**
	 * Reads the flags from fields 6 and 7, so a line with fewer than eight fields throws and ends
	 * the caller's loop.
	 */
	private List addDataFlags(Integer theScanNo, String[] theFields)
	{
		List aFlagList = new ArrayList();
		aFlagList.add(Integer.valueOf(theFields[6]));
		aFlagList.add(Integer.valueOf(theFields[7]));
		itsScanNoAndProfileLineDataListMap.put(theScanNo, aFlagList);
		// A scan counts as having data when either flag is the text "1"; e.g. fields "0" and "1"
		// give true, "0" and "0" give false.
		itsIsDataAvailableList.add(Boolean.valueOf("1".equals(theFields[6]) || "1".equals(theFields[7])));
		return aFlagList;
	}

	/**
	 * Reads the header file of one FID profile (the file is named after the profile) into the
	 * rows of the FID scan table: name_scan, "", "", precursor m/z, default charge, "",
	 * already loaded, precursor m/z, default charge, List of charges, line data flag, profile data
	 * flag, peak list flag, profile name, scan no, already loaded.
	 * @return Vector of row Vectors; empty when the file holds no scan
	 */
	public Object parseFID(File theHeaderFile, int thePeakListAvailable, List theAlreadySelectedScanNoList)
	{
		Vector aRowVector = new Vector();
		// Cleared here so the two flags describe only this profile's scans.
		itsIsLineDataAvailableForAnyScanForFid = false;
		itsIsProfileDataAvailableForAnyScanForFid = false;
		String aProfileName = theHeaderFile.getName();
		// Strips the last extension only when the dot is not the first character, e.g.
		// "sample.txt" becomes "sample" while ".hdr" is kept whole.
		if (aProfileName.lastIndexOf('.') > 0)
			aProfileName = aProfileName.substring(0, aProfileName.lastIndexOf('.'));
		try
		{
			for (String[] aFields : HeaderFileLines.read(theHeaderFile))
			{
				Integer aScanNo = Integer.valueOf(aFields[0]);
				double aPrecursorMZ = Double.parseDouble(aFields[2]);
				List aChargeList = new ArrayList();
				for (Integer aCharge : HeaderFileLines.getChargeList(aFields[3]))
					aChargeList.add(aCharge.toString());
				// A precursor m/z of zero or less shows as empty text; a positive one keeps its
				// text as written in the file rather than a reformatted number.
				String aPrecursorMZStr = aPrecursorMZ > 0 ? aFields[2] : "";
				// The first listed charge is the default, e.g. "2,3" gives "2"; no charges give
				// "".
				String aDefaultChargeStr = aChargeList.isEmpty() ? "" : aChargeList.get(0).toString();
				// A null selection list means nothing has been loaded yet, so every row gets
				// false.
				Boolean aIsAlreadyLoaded = Boolean.valueOf(theAlreadySelectedScanNoList != null && theAlreadySelectedScanNoList.contains(aScanNo));
				List aFlagList = addDataFlags(aScanNo, aFields);
				if (((Integer) aFlagList.get(0)).intValue() == 1)
					itsIsLineDataAvailableForAnyScanForFid = true;
				if (((Integer) aFlagList.get(1)).intValue() == 1)
					itsIsProfileDataAvailableForAnyScanForFid = true;
				Vector aRow = new Vector();
				// Each row name joins profile name and scan number, e.g. profile "sample" and scan
				// 12 give "sample_12".
				aRow.add(aProfileName + "_" + aScanNo);
				aRow.add("");
				aRow.add("");
				aRow.add(aPrecursorMZStr);
				aRow.add(aDefaultChargeStr);
				aRow.add("");
				aRow.add(aIsAlreadyLoaded);
				aRow.add(aPrecursorMZStr);
				aRow.add(aDefaultChargeStr);
				aRow.add(aChargeList);
				aRow.add(aFlagList.get(0));
				aRow.add(aFlagList.get(1));
				// The peak list flag is the caller's value and is the same for every row of the
				// profile.
				aRow.add(new Integer(thePeakListAvailable));
				aRow.add(aProfileName);
				aRow.add(aScanNo);
				aRow.add(aIsAlreadyLoaded);
				aRowVector.add(aRow);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// A failure drops all rows built so far, though flags already set by earlier lines
			// stay set.
			return new Vector();
		}
		return aRowVector;
	}

	public Map getScanNoAndProfileLineDataListMap()
	{
		return itsScanNoAndProfileLineDataListMap;
	}

	public List getIsDataAvailableList()
	{
		return itsIsDataAvailableList;
	}

	public boolean getIsLineDataAvailableForAnyScanForFid()
	{
		return itsIsLineDataAvailableForAnyScanForFid;
	}

	public boolean getIsProfileDataAvailableForAnyScanForFid()
	{
		return itsIsProfileDataAvailableForAnyScanForFid;
	}
}
