/*
 * Builds one ProfileDetails from a text peak list in a single read. Each line is split, its first
 * two tokens are parsed and checked by isInRange, and passing peaks are appended to four parallel
 * lists of equal length. The MS level given at construction decides which of the load settings'
 * ranges apply.
 */
package com.braderen.simmet.control;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.ProfileDetails;

/**
 * Reads a text peak list: one peak a line, m/z then intensity, separated by blanks, tabs or a
 * comma. Lines whose first two fields are not numbers (headers, comments) are skipped. The
 * m/z range and intensity threshold of the load settings for the profile's MS level are applied,
 * and the given charge state is given to every peak.
 */
public class TxtFileReader
{
	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

	private int itsMSLevel;

	public TxtFileReader(LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams, int theMSLevel)
	{
		itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		itsMSLevel = theMSLevel;
	}

	/**
	 * @return the peaks, or null when the file cannot be read or holds no peak
	 */
	public ProfileDetails parse(File theFile, int theChargeState)
	{
		List aMByZList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		try
		{
			BufferedReader aReader = new BufferedReader(new FileReader(theFile));
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				// Semicolons also split fields. Tokens after the second are ignored.
				StringTokenizer aTokenizer = new StringTokenizer(aLine, " \t,;");
				// Blank lines and one-field lines are skipped.
				if (aTokenizer.countTokens() < 2)
					continue;
				double aMByZ, aIntensity;
				try
				{
					aMByZ = Double.parseDouble(aTokenizer.nextToken());
					aIntensity = Double.parseDouble(aTokenizer.nextToken());
				}
				catch (NumberFormatException theException)
				{
					// Only this line is skipped; a bad line here never ends the read.
					continue;
				}
				if (!isInRange(aMByZ, aIntensity))
					continue;
				aMByZList.add(new Double(aMByZ));
				aIntensityList.add(new Double(aIntensity));
				// Each peak gets its own one-element charge list, so no list is shared between
				// peaks.
				ArrayList<Integer> aPeakChargeList = new ArrayList<Integer>();
				aPeakChargeList.add(new Integer(theChargeState));
				aChargeList.add(aPeakChargeList);
				aNoOfHitsList.add(new Integer(0));
			}
			aReader.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			return null;
		}
		// If every line was skipped or filtered out, null is returned, the same as for a read
		// error.
		if (aMByZList.isEmpty())
			return null;
		ProfileDetails aProfileDetails = new ProfileDetails();
		aProfileDetails.setMByZList(aMByZList);
		aProfileDetails.setIntensityList(aIntensityList);
		aProfileDetails.setChargeList(aChargeList);
		aProfileDetails.setNoOfHitsList(aNoOfHitsList);
		return aProfileDetails;
	}

	/**
	 * Null settings accept every peak. Each bound is checked only when its flag is set, and bounds
	 * are inclusive: with a range of 100 to 500, both 100 and 500 are kept and 99.9 is dropped. MS
	 * level above 1 uses the MS/MS settings; 1 or lower uses the MS settings.
	 */
	private boolean isInRange(double theMByZ, double theIntensity)
	{
		LoadScansSpecifyRangeParams aParams = itsLoadScansSpecifyRangeParams;
		if (aParams == null)
			return true;
		if (itsMSLevel > 1)
		{
			if (aParams.getIsMSMSMByZRange() && (theMByZ < aParams.getMSMSMByZFromValue() || theMByZ > aParams.getMSMSMByZToValue()))
				return false;
			if (aParams.getIsMSMSIntensity() && theIntensity < aParams.getMSMSIntensityValue())
				return false;
		}
		else
		{
			if (aParams.getIsMSMByZRange() && (theMByZ < aParams.getMSMByZFromValue() || theMByZ > aParams.getMSMByZToValue()))
				return false;
			if (aParams.getIsMSIntensity() && theIntensity < aParams.getMSIntensityValue())
				return false;
		}
		return true;
	}
}
