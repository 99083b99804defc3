/*
 * Finds the peak list file that belongs to a Bruker fid spectrum, reads it through
 * BrukerFidPeakListParser and returns its peaks sorted by ascending m/z. The result is four
 * parallel lists of equal length, with an empty charge list and a hit count of 0 added for each
 * peak.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the peaks of a Bruker fid spectrum from its peak list, pdata/1/peaklist.xml next to the
 * fid file (see BrukerFidPeakListParser), sorted by m/z.
 */
public class FidPeakListParser
{
	private String itsFidFilePath;

	public FidPeakListParser(String theFidFilePath)
	{
		itsFidFilePath = theFidFilePath;
	}

	/**
	 * @return [0] m/z Doubles, [1] intensity Doubles, [2] per peak an empty charge state List,
	 *         [3] per peak the hit count 0
	 */
	public List parse()
	{
		File aFidFile = new File(itsFidFilePath);
		// Accepts either the spectrum folder itself or a file inside it.
		File aFolder = aFidFile.isDirectory() ? aFidFile : aFidFile.getParentFile();
		// Example: "/data/run1/fid" resolves to "/data/run1/pdata/1/peaklist.xml".
		File aPeakListFile = new File(new File(new File(aFolder, "pdata"), "1"), "peaklist.xml");
		List aPeakList = new BrukerFidPeakListParser(aPeakListFile.getPath()).parse();
		// An unreadable peak list gives empty lists here, so the result is four empty lists.
		final List aMByZList = (List) aPeakList.get(0);
		final List aIntensityList = (List) aPeakList.get(1);
		// Sorting a list of indices, not the values, keeps each m/z paired with its intensity when
		// both are reordered below.
		List<Integer> aOrder = new ArrayList<Integer>();
		for (int i = 0; i < aMByZList.size(); i++)
			aOrder.add(i);
		// List.sort is stable, so peaks with equal m/z keep their file order.
		aOrder.sort((a, b) -> Double.compare((Double) aMByZList.get(a), (Double) aMByZList.get(b)));
		List aSortedMByZList = new ArrayList();
		List aSortedIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		for (Integer aIndex : aOrder)
		{
			aSortedMByZList.add(aMByZList.get(aIndex));
			aSortedIntensityList.add(aIntensityList.get(aIndex));
			// A new list per peak, so later changes to one peak's charge states do not affect
			// another.
			aChargeList.add(new ArrayList());
			aNoOfHitsList.add(new Integer(0));
		}
		List aDataList = new ArrayList();
		aDataList.add(aSortedMByZList);
		aDataList.add(aSortedIntensityList);
		aDataList.add(aChargeList);
		aDataList.add(aNoOfHitsList);
		return aDataList;
	}
}
