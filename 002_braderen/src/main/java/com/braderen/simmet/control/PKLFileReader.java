/*
 * Splits the file into blocks on blank lines and turns each block into one PKLFileData. The first
 * line of a block sets the precursor values and creates the empty peak lists; each later line
 * appends one peak. A block is stored only if it holds at least one peak and the profile limit is
 * not yet reached. Keys count stored blocks from 1. getIsAnyProfileRemaining reports whether the
 * limit cut the read short, and that flag is reset on every call.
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

import com.braderen.simmet.data.PKLFileData;

/**
 * Reads a PKL peak list file: blocks separated by blank lines, each a precursor line then peak
 * lines. The precursor line is "m/z intensity charge" (the published PKL layout) or
 * "m/z intensity retentionTime driftTime charge" (the Waters MSE text export). A peak line is
 * "m/z intensity" and may carry its own "retentionTime driftTime charge"; otherwise the block's
 * values are used. Returns keys "1".."n" in file order, each a Vector of the PKLFileData and the
 * profile name (the file name before its first dot); null when nothing can be read.
 */
public class PKLFileReader extends Parser
{
	/**
	 * Maximum number of blocks stored per parse; the default puts no practical limit.
	 */
	private int itsNoOfProfilesCanBeLoaded = Integer.MAX_VALUE;

	private boolean itsIsAnyProfileRemaining = false;

	public void setNoOfProfilesCanBeLoaded(int theNoOfProfilesCanBeLoaded)
	{
		itsNoOfProfilesCanBeLoaded = theNoOfProfilesCanBeLoaded;
	}

	/** True when the file holds more spectra than could be loaded. */
	public boolean getIsAnyProfileRemaining()
	{
		return itsIsAnyProfileRemaining;
	}

	public Object parse(File theFile)
	{
		Map aProfileMap = new TreeMap();
		itsIsAnyProfileRemaining = false;
		String aFileName = theFile.getName();
		// Keeps the name before the first dot, e.g. sample.run.pkl gives sample. A name without a
		// dot, or one starting with a dot, is used whole.
		String aProfileName = aFileName.indexOf('.') > 0 ? aFileName.substring(0, aFileName.indexOf('.')) : aFileName;
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFile));
			String aLine;
			PKLFileData aData = null;
			int aCount = 0;
			// At end of file the loop body runs once more with aLine null, so the last block is
			// stored the same way as one ended by a blank line.
			while (true)
			{
				aLine = aReader.readLine();
				if (aLine == null || aLine.trim().length() == 0)
				{
					// A precursor line with no peak lines is dropped and does not use up a count.
					if (aData != null && !aData.getMbyZList().isEmpty())
					{
						// The limit is checked before counting. With a limit of 2, the third block
						// that has peaks sets the flag and stops reading, leaving two stored.
						if (aCount == itsNoOfProfilesCanBeLoaded)
						{
							itsIsAnyProfileRemaining = true;
							break;
						}
						aCount++;
						Vector aVector = new Vector();
						aVector.add(aData);
						aVector.add(aProfileName);
						aProfileMap.put(String.valueOf(aCount), aVector);
					}
					// Resetting here makes the next non-blank line start a new block as its
					// precursor line.
					aData = null;
					if (aLine == null)
						break;
					continue;
				}
				double[] aValues = getValues(aLine);
				if (aData == null)
				{
					aData = new PKLFileData();
					aData.setPrecursorMZ(aValues[0]);
					aData.setIntensity(aValues[1]);
					// Five or more values mean the long precursor layout. Three or four use the
					// third value as charge. Two values leave retention time, drift time and
					// charge unset by this code.
					if (aValues.length >= 5)
					{
						aData.setRetentionTime(aValues[2]);
						aData.setDriftTime(aValues[3]);
						// Charge is rounded to the nearest int, e.g. 2.0 gives 2.
						aData.setChargeState((int) Math.round(aValues[4]));
					}
					else if (aValues.length >= 3)
						aData.setChargeState((int) Math.round(aValues[2]));
					aData.setMbyZList(new ArrayList());
					aData.setIntensityList(new ArrayList());
					aData.setRetentionTimeList(new ArrayList());
					aData.setDriftTimeList(new ArrayList());
					aData.setChargeStateList(new ArrayList());
				}
				else
				{
					aData.getMbyZList().add(new Double(aValues[0]));
					aData.getIntensityList().add(new Double(aValues[1]));
					// A peak line with three or four values is handled like a two-value line: its
					// extra values are ignored and the block's values are copied.
					boolean aHasOwn = aValues.length >= 5;
					aData.getRetentionTimeList().add(new Double(aHasOwn ? aValues[2] : aData.getRetentionTime()));
					aData.getDriftTimeList().add(new Double(aHasOwn ? aValues[3] : aData.getDriftTime()));
					aData.getChargeStateList().add(new Integer(aHasOwn ? (int) Math.round(aValues[4]) : aData.getChargeState()));
				}
			}
			aReader.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// One unparsable line discards every block read so far.
			return null;
		}
		// A readable file with no block holding peaks also gives null.
		return aProfileMap.isEmpty() ? null : aProfileMap;
	}

	private double[] getValues(String theLine)
	{
		StringTokenizer aTokenizer = new StringTokenizer(theLine);
		List aList = new ArrayList();
		while (aTokenizer.hasMoreTokens())
			aList.add(aTokenizer.nextToken());
		if (aList.size() < 2)
			throw new NumberFormatException("Too few values: " + theLine);
		// Values beyond the fifth are ignored. Every kept token must parse as a number, or the
		// line throws.
		double[] aValues = new double[aList.size() >= 5 ? 5 : aList.size()];
		for (int i = 0; i < aValues.length; i++)
			aValues[i] = Double.parseDouble((String) aList.get(i));
		return aValues;
	}
}
