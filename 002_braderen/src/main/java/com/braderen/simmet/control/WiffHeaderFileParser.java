package com.braderen.simmet.control;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the sample headers of a SCIEX WIFF file as written by the converter
 * (ParseWiffFile -getScansHeaders): one sample a line, tab separated: sample name, number of
 * cycles, number of experiments per cycle.
 * Returns sample name (file order) to a Vector [0] cycle count Integer, [1] experiment count
 * Integer. Null when the file cannot be read.
 */
public class WiffHeaderFileParser extends Parser
{
	public Object parse(File theFile)
	{
		Map aSampleMap = new LinkedHashMap();
		try
		{
			List<String[]> aRecordList = HeaderFileLines.read(theFile);
			for (String[] aFields : aRecordList)
			{
				Vector aVector = new Vector();
				aVector.add(Integer.valueOf(aFields[1]));
				aVector.add(Integer.valueOf(aFields[2]));
				aSampleMap.put(aFields[0], aVector);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			return null;
		}
		return aSampleMap;
	}
}
