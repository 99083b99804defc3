/*
 * STAND-IN for SimMetAligner.exe, the program maker's own LC/MS peak-list aligner, which can't be
 * had. Not that program: a plain replacement that does the alignment itself.
 *
 * Command line (as LCMSDataAnalysisManager builds it; quoted paths may arrive with their quotes):
 *   SimMetAligner.exe -R <RT tolerance, seconds> -M <m/z tolerance> -i "<input folder>" -C 75 -l -c -o "<output folder>"
 * Input: every *.txt of the input folder, one peak a line: m/z, charge, intensity (% of max), RT
 * (seconds), tab separated. Output: <output folder>/result_MTS.txt, one aligned peak (cluster) a
 * line: for each member "CID, file name, row index (0-based), m/z, intensity", all tab separated.
 */
package com.braderen.stubs.converter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PeakListAligner
{
	/** A peak of an input list. */
	public static class Peak
	{
		public String file;
		public int row;
		public double mz;
		public double intensity;
		public double rt;
		public boolean used;
	}

	public static void main(String[] theArgs) throws Exception
	{
		Map<String, String> aOptions = VendorConverter.getOptions(theArgs, 0);
		double aRTTolerance = Double.parseDouble(aOptions.get("-R"));
		double aMZTolerance = Double.parseDouble(aOptions.get("-M"));
		File aInput = new File(aOptions.get("-i"));
		File aOutput = new File(aOptions.get("-o"));
		List<List<Peak>> aPeakLists = new ArrayList<List<Peak>>();
		File[] aFiles = aInput.listFiles();
		if (aFiles != null)
		{
			Arrays.sort(aFiles);
			for (File aFile : aFiles)
				if (aFile.getName().toLowerCase().endsWith(".txt"))
					aPeakLists.add(readPeakList(aFile));
		}
		List<List<Peak>> aClusters = align(aPeakLists, aMZTolerance, aRTTolerance);
		aOutput.mkdirs();
		PrintWriter aOut = new PrintWriter(new File(aOutput, "result_MTS.txt"), "UTF-8");
		try
		{
			for (int i = 0; i < aClusters.size(); i++)
			{
				StringBuilder aLine = new StringBuilder();
				for (Peak aPeak : aClusters.get(i))
					aLine.append(aLine.length() > 0 ? "\t" : "").append(i + 1).append("\t").append(aPeak.file).append("\t").append(aPeak.row)
							.append("\t").append(aPeak.mz).append("\t").append(aPeak.intensity);
				aOut.print(aLine + "\n");
			}
		}
		finally
		{
			aOut.close();
		}
		System.out.println(aClusters.size() + " aligned peaks from " + aPeakLists.size() + " peak lists");
	}

	static List<Peak> readPeakList(File theFile) throws IOException
	{
		List<Peak> aPeaks = new ArrayList<Peak>();
		BufferedReader aReader = new BufferedReader(new FileReader(theFile));
		try
		{
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				String[] aFields = aLine.trim().split("\t");
				if (aFields.length < 4 || aFields[0].trim().length() == 0)
					continue;
				Peak aPeak = new Peak();
				aPeak.file = theFile.getName();
				aPeak.row = aPeaks.size();
				aPeak.mz = Double.parseDouble(aFields[0].trim());
				aPeak.intensity = Double.parseDouble(aFields[2].trim());
				aPeak.rt = Double.parseDouble(aFields[3].trim());
				aPeaks.add(aPeak);
			}
		}
		finally
		{
			aReader.close();
		}
		return aPeaks;
	}

	/**
	 * Aligns the lists: peaks are taken by falling intensity; each not yet aligned peak starts a
	 * cluster and takes from every other list the not yet aligned peak within both the m/z and the
	 * RT tolerance that is nearest (m/z and RT distances each scaled by their tolerance). Clusters
	 * come out by rising RT of their first peak; a peak no other list matches is a cluster alone.
	 */
	public static List<List<Peak>> align(List<List<Peak>> thePeakLists, double theMZTolerance, double theRTTolerance)
	{
		List<Peak> aAll = new ArrayList<Peak>();
		for (List<Peak> aList : thePeakLists)
			aAll.addAll(aList);
		Collections.sort(aAll, new Comparator<Peak>()
		{
			public int compare(Peak theFirst, Peak theSecond)
			{
				return Double.compare(theSecond.intensity, theFirst.intensity);
			}
		});
		List<List<Peak>> aClusters = new ArrayList<List<Peak>>();
		for (Peak aSeed : aAll)
		{
			if (aSeed.used)
				continue;
			aSeed.used = true;
			List<Peak> aCluster = new ArrayList<Peak>();
			aCluster.add(aSeed);
			for (List<Peak> aList : thePeakLists)
			{
				if (aList.isEmpty() || aList.get(0).file.equals(aSeed.file))
					continue;
				Peak aBest = null;
				double aBestDistance = Double.MAX_VALUE;
				for (Peak aPeak : aList)
				{
					double aMZDiff = Math.abs(aPeak.mz - aSeed.mz);
					double aRTDiff = Math.abs(aPeak.rt - aSeed.rt);
					if (aPeak.used || aMZDiff > theMZTolerance || aRTDiff > theRTTolerance)
						continue;
					double aDistance = (theMZTolerance > 0 ? aMZDiff / theMZTolerance : 0) + (theRTTolerance > 0 ? aRTDiff / theRTTolerance : 0);
					if (aDistance < aBestDistance)
					{
						aBestDistance = aDistance;
						aBest = aPeak;
					}
				}
				if (aBest != null)
				{
					aBest.used = true;
					aCluster.add(aBest);
				}
			}
			aClusters.add(aCluster);
		}
		Collections.sort(aClusters, new Comparator<List<Peak>>()
		{
			public int compare(List<Peak> theFirst, List<Peak> theSecond)
			{
				return Double.compare(theFirst.get(0).rt, theSecond.get(0).rt);
			}
		});
		return aClusters;
	}
}
