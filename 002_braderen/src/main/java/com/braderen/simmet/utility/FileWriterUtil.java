/*
 * Holds an output folder path and prints a matrix to standard output for debugging.
 */
package com.braderen.simmet.utility;

import java.io.File;

/**
 * Output folder of the PCA test runs and a debug print of a matrix.
 */
public class FileWriterUtil
{
	/**
	 * Built once from the working directory when the class loads. It ends with a separator, so
	 * file names can be appended directly.
	 */
	public static String TEMP_OUTPUT_TESTING_PCA_ANALYSIS = System.getProperty("user.dir") + File.separator + "Output" + File.separator;

	public static void printMatrix(double[][] theMatrix, String theLabel)
	{
		System.out.println(theLabel);
		for (int i = 0; i < theMatrix.length; i++)
		{
			StringBuilder aLine = new StringBuilder();
			for (int j = 0; j < theMatrix[i].length; j++)
			{
				// Tabs go only between values, so no row ends in a tab, and rows of different
				// lengths print as they are.
				if (j > 0)
					aLine.append('\t');
				aLine.append(theMatrix[i][j]);
			}
			System.out.println(aLine);
		}
	}
}
