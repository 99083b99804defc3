/*
 * Reads the same text file in two independent passes, each opening and closing the file itself.
 * parsePrecursorMZ takes only the first number of the first non-blank line. parse skips that line
 * and collects the first two numbers of every later non-blank line.
 */
package com.braderen.simmet.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Reads a SCIEX t2d spectrum exported as text: the first non-empty line holds the precursor m/z
 * (0 for an MS spectrum), every further line a peak "m/z intensity" separated by blanks or tabs.
 */
public class T2DFileParser extends Parser
{
	public T2DFileParser()
	{
	}

	/**
	 * @return the precursor m/z as a Double; -1 when the file cannot be read
	 */
	public Object parsePrecursorMZ(File theFile)
	{
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFile));
			try
			{
				String aLine;
				while ((aLine = aReader.readLine()) != null)
				{
					if (aLine.trim().length() > 0)
						return new Double(Double.parseDouble(new StringTokenizer(aLine).nextToken()));
				}
			}
			finally
			{
				aReader.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// Also reached for an empty or all-blank file, so -1 alone does not tell a read error from
		// an empty file.
		return new Double(-1);
	}

	/**
	 * @return key "1" mapped to a Vector of the m/z list, the intensity list and the file name;
	 *         null when the file cannot be read
	 */
	public Object parse(File theFile)
	{
		List aMByZList = new ArrayList();
		List aIntensityList = new ArrayList();
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFile));
			try
			{
				String aLine;
				boolean aIsPrecursorLine = true;
				while ((aLine = aReader.readLine()) != null)
				{
					if (aLine.trim().length() == 0)
						continue;
					// The first non-blank line is always skipped. If the file holds only that
					// line, both lists stay empty and the map is still returned.
					if (aIsPrecursorLine)
					{
						aIsPrecursorLine = false;
						continue;
					}
					StringTokenizer aTokenizer = new StringTokenizer(aLine);
					// A line with only one token makes nextToken throw, so the whole parse returns
					// null; tokens after the second are ignored.
					aMByZList.add(new Double(aTokenizer.nextToken()));
					aIntensityList.add(new Double(aTokenizer.nextToken()));
				}
			}
			finally
			{
				aReader.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			return null;
		}
		Vector aVector = new Vector();
		aVector.add(aMByZList);
		aVector.add(aIntensityList);
		aVector.add(theFile.getName());
		Map aMap = new TreeMap();
		aMap.put("1", aVector);
		return aMap;
	}
}
