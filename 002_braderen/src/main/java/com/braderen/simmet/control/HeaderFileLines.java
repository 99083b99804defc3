/*
 * Splits the header text files of the vendor converters into trimmed tab-separated records, and
 * parses the comma-separated charge field of such a record into integers.
 */
package com.braderen.simmet.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the scan header text files written by the vendor converters: one record a line, fields
 * separated by tabs; empty lines and lines starting with '#' (column titles) are skipped.
 */
class HeaderFileLines
{
	static List<String[]> read(File theFile) throws IOException
	{
		List<String[]> aRecordList = new ArrayList<String[]>();
		BufferedReader aReader = new BufferedReader(new FileReader(theFile));
		try
		{
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				// A line counts as blank or as a comment after leading whitespace is trimmed, so "
				// # title" is skipped too.
				if (aLine.trim().length() == 0 || aLine.trim().startsWith("#"))
					continue;
				// The limit -1 keeps trailing empty fields, so fixed field indices still hold;
				// e.g. "5\t1\t0\t" gives four fields, the last empty, where the plain split would
				// give three.
				String[] aFields = aLine.split("\t", -1);
				for (int i = 0; i < aFields.length; i++)
					aFields[i] = aFields[i].trim();
				aRecordList.add(aFields);
			}
		}
		finally
		{
			// The reader is closed even when a read fails; the IOException still reaches the
			// caller.
			aReader.close();
		}
		return aRecordList;
	}

	/** Charge states written as "2" or "2,3"; empty text gives an empty list. */
	static List<Integer> getChargeList(String theText)
	{
		List<Integer> aChargeList = new ArrayList<Integer>();
		// Splitting "" gives one empty token, which the length check drops; " 2, ,3" gives [2, 3],
		// while a non-numeric token throws NumberFormatException to the caller.
		for (String aCharge : theText.split(","))
			if (aCharge.trim().length() > 0)
				aChargeList.add(Integer.valueOf(aCharge.trim()));
		return aChargeList;
	}
}
