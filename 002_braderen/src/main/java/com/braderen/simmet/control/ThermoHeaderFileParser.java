/*
 * Turns each header record from HeaderFileLines.read into a fixed-position Vector keyed by its
 * 1-based position, so callers read fields by index. A record with too few fields or a non-numeric
 * field aborts the read and discards all records.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the scan headers of a Thermo RAW file as written by the converter
 * (ParseThermoFile -getScansHeaders): one scan a line, tab separated:
 * scan no, MS level, precursor m/z, charge states ("2" or "2,3" or empty), mass analyzer,
 * retention time (minutes), base peak intensity, total ion current.
 * Returns keys "1".."n" in file order, each a Vector: [0] the key, [1] scan no, [2] MS level,
 * [3] precursor m/z, [4] List of charge states, [5] mass analyzer, [6] retention time Double,
 * [7] base peak intensity, [8] TIC. Empty when the file cannot be read (the
 * callers list such files as errors).
 */
public class ThermoHeaderFileParser extends Parser
{
	public Object parse(File theFile)
	{
		Map aScanMap = new LinkedHashMap();
		try
		{
			List<String[]> aRecordList = HeaderFileLines.read(theFile);
			for (String[] aFields : aRecordList)
			{
				// The key is the number of records stored so far plus one, so the keys follow
				// record order. The same key is also stored as element 0.
				String aKey = String.valueOf(aScanMap.size() + 1);
				Vector aVector = new Vector();
				aVector.add(aKey);
				aVector.add(Integer.valueOf(aFields[0]));
				aVector.add(Integer.valueOf(aFields[1]));
				aVector.add(Double.valueOf(aFields[2]));
				aVector.add(HeaderFileLines.getChargeList(aFields[3]));
				aVector.add(aFields[4]);
				aVector.add(Double.valueOf(aFields[5]));
				aVector.add(Double.valueOf(aFields[6]));
				aVector.add(Double.valueOf(aFields[7]));
				aScanMap.put(aKey, aVector);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// A new empty map is returned, not the partial one, so no scans survive a bad record.
			return new LinkedHashMap();
		}
		return aScanMap;
	}
}
