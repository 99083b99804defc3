/*
 * Reads a text file of numbers into a jagged double matrix, one row per line, skipping blank lines
 * and any line holding a token that is not a number.
 */
package com.braderen.simmet.control;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a matrix of numbers: one row a line, values separated by commas (blanks, tabs or
 * semicolons also work). Lines that are not all numbers (column titles) are skipped.
 */
public class CSVFileReader
{
	public CSVFileReader()
	{
	}

	/** @return the rows of the file; empty when it cannot be read */
	public double[][] parseCSVFile(String theFilePath)
	{
		List<double[]> aRowList = new ArrayList<double[]>();
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFilePath));
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				// A run of commas, semicolons and whitespace counts as one separator, so "1,,3"
				// gives two values, not three with an empty one between.
				String[] aTokens = aLine.trim().split("[,;\\s]+");
				// Blank lines are skipped; splitting them first is harmless since their tokens are
				// never used.
				if (aLine.trim().length() == 0)
					continue;
				// Each row is as long as its line's value count, so rows of one file may differ in
				// length.
				double[] aRow = new double[aTokens.length];
				try
				{
					for (int i = 0; i < aTokens.length; i++)
						aRow[i] = Double.parseDouble(aTokens[i]);
				}
				catch (NumberFormatException theException)
				{
					// One non-numeric token drops the whole line, e.g. a header such as
					// "mz,intensity" or a row like "1,abc,3".
					continue;
				}
				aRowList.add(aRow);
			}
			aReader.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aRowList.toArray(new double[aRowList.size()][]);
	}
}
