/*
 * Turns a plain text file into an ordered map from metabolite ID to scale, skipping header and
 * malformed lines; parseFile is the only entry point.
 */
package com.braderen.product.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the metabolite drawing scales: one "metabolite ID, scale" pair a line, separated by a
 * tab, blanks or a comma.
 */
public class MetaboliteIDParser
{
	public MetaboliteIDParser()
	{
	}

	/**
	 * @return metabolite ID (String) -> scale (Float), in file order; lines without a usable
	 *         pair are skipped, and a file that cannot be read gives the pairs read so far
	 */
	public Map parseFile(String theFilePath)
	{
		Map aIDScaleMap = new LinkedHashMap();
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFilePath));
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				// Separators may be mixed and repeated: "  M1 ,\t0.5" splits into "M1" and "0.5";
				// a blank line gives one empty part and is skipped; columns after the second are
				// ignored.
				String[] aParts = aLine.trim().split("[\\t ,]+");
				if (aParts.length < 2)
					continue;
				try
				{
					// A repeated ID replaces the earlier scale but keeps its earlier position in
					// the map.
					aIDScaleMap.put(aParts[0], Float.valueOf(aParts[1]));
				}
				catch (NumberFormatException theExcp)
				{
					// not an ID and scale pair (e.g. a header line)
				}
			}
			aReader.close();
		}
		catch (Exception theExcp)
		{
			theExcp.printStackTrace();
		}
		return aIDScaleMap;
	}
}
