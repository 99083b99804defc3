/*
 * STAND-IN for the outside vendor converters ParseWiffFile (SCIEX .wiff), ParseShimadzuFile
 * (Shimadzu .lcd), ParseBrukerDataFiles (Bruker baf/yep, fid) and ParseThermoFile (Thermo .raw),
 * which wrap the instrument makers' libraries and can't be had. Not those programs: it reads the
 * stand-in's own plain text rendering of a vendor file instead of the vendor format.
 *
 * Plain text rendering (one file in place of the vendor file; for Bruker the analysis.baf,
 * Analysis.yep or fid file inside the folder): '#' lines are comments; a line
 * "SCAN no=1 ms=1 rt=0.52 precursor=0 charge=2,3 polarity=+ ..." starts a scan, and the
 * lines after it are its peaks "m/z intensity". Optional scan keys: sample (WIFF sample name),
 * cycle, experiment (WIFF), segment, event, eventname, scantype, instrument, centroid (y/n)
 * (Shimadzu), analyzer (Thermo), line / profile (Bruker data flags, 0/1).
 *
 * Command lines (as the program builds them; quoted paths may arrive split and with their quotes):
 *   <exe> -getScansHeaders "<input>" -o "<output .txt>" [-isFIDFile y|n] [isQTOF y|n]
 *   <exe> -getScansData "<input>" -scanNos "<file of scan numbers, one a line>" -o "<output .txt>" [-isFIDFile y|n -isLineData y|n] [-isQTOF y|n]
 *   <exe> -getScansData "<wiff>" -o "<output .txt>" [-scanCount n] | [-samples n1,n2,... [-precursorIonMzOnly]]
 * The header text is written in the layout of the program's parser for the vendor
 * (BrukerFileParser, ThermoHeaderFileParser, WiffHeaderFileParser, LcdHeaderFileParser). The scan
 * data is one scan a line, tab separated, m/z and intensity lists comma separated, as the scan
 * dialogs read it: scan no, m/z list, intensity list (WIFF: sample no, cycle, experiment, MS level,
 * RT, precursor m/z, charge, polarity, m/z list, intensity list).
 */
package com.braderen.stubs.converter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class VendorConverter
{
	/** A scan of the rendering: its header keys and peaks. */
	public static class Scan
	{
		public Map<String, String> keys = new LinkedHashMap<String, String>();
		public List<double[]> peaks = new ArrayList<double[]>();

		String get(String theKey, String theDefault)
		{
			String aValue = keys.get(theKey);
			return aValue == null || aValue.length() == 0 ? theDefault : aValue;
		}

		int getInt(String theKey, int theDefault)
		{
			return Integer.parseInt(get(theKey, String.valueOf(theDefault)));
		}

		double getTIC()
		{
			double aSum = 0;
			for (double[] aPeak : peaks)
				aSum += aPeak[1];
			return aSum;
		}

		double getBasePeak()
		{
			double aMax = 0;
			for (double[] aPeak : peaks)
				aMax = Math.max(aMax, aPeak[1]);
			return aMax;
		}

		boolean isNegative()
		{
			String aPolarity = get("polarity", "+").toLowerCase(Locale.ROOT);
			return aPolarity.startsWith("-") || aPolarity.startsWith("neg") || aPolarity.equals("1");
		}
	}

	public static void main(String[] theArgs) throws Exception
	{
		String aVendor = theArgs[0];
		Map<String, String> aOptions = getOptions(theArgs, 1);
		String aInput = aOptions.containsKey("-getScansHeaders") ? aOptions.get("-getScansHeaders") : aOptions.get("-getScansData");
		File aInputFile = getRenderingFile(new File(aInput), aVendor);
		List<Scan> aScans = readRendering(aInputFile);
		fillDefaults(aVendor, aScans);
		File aOutput = new File(aOptions.get("-o"));
		if (aOutput.getParentFile() != null)
			aOutput.getParentFile().mkdirs();
		PrintWriter aOut = new PrintWriter(aOutput, "UTF-8");
		try
		{
			if (aOptions.containsKey("-getScansHeaders"))
				writeHeaders(aVendor, aScans, aOut);
			else
				writePeaks(aVendor, aScans, aOptions, aOut);
		}
		finally
		{
			aOut.close();
		}
		System.out.println(aScans.size() + " scans of " + aInputFile + " written to " + aOutput);
	}

	/**
	 * Options of the command line. Runtime.exec splits a quoted path at its blanks and keeps the
	 * quotes: an argument opening a quote is joined with the ones after it up to the closing
	 * quote, and the quotes are dropped. Arguments given whole (ProcessBuilder) stay as they are.
	 */
	static Map<String, String> getOptions(String[] theArgs, int theFirst)
	{
		List<String> aTokens = new ArrayList<String>();
		for (int i = theFirst; i < theArgs.length; i++)
		{
			String aToken = theArgs[i];
			if (aToken.startsWith("\"") && (aToken.length() == 1 || !aToken.endsWith("\"")))
				while (i + 1 < theArgs.length && !aToken.endsWith("\""))
					aToken = aToken + " " + theArgs[++i];
			aTokens.add(aToken.replace("\"", ""));
		}
		Map<String, String> aOptions = new LinkedHashMap<String, String>();
		for (int i = 0; i < aTokens.size(); i++)
		{
			String aName = aTokens.get(i);
			boolean aHasValue = i + 1 < aTokens.size() && !aTokens.get(i + 1).startsWith("-");
			aOptions.put(aName, aHasValue ? aTokens.get(++i) : "");
		}
		return aOptions;
	}

	/** The rendering file: the input itself, or for a Bruker folder its analysis.baf / Analysis.yep / fid. */
	static File getRenderingFile(File theInput, String theVendor)
	{
		if (!theInput.isDirectory())
			return theInput;
		File[] aFiles = theInput.listFiles();
		for (String aName : new String[] { "analysis.baf", "analysis.yep", "fid" })
			for (File aFile : aFiles)
				if (aFile.getName().equalsIgnoreCase(aName))
					return aFile;
		return new File(theInput, "analysis.baf");
	}

	public static List<Scan> readRendering(File theFile) throws IOException
	{
		List<Scan> aScans = new ArrayList<Scan>();
		BufferedReader aReader = new BufferedReader(new FileReader(theFile));
		try
		{
			Scan aScan = null;
			String aLine;
			while ((aLine = aReader.readLine()) != null)
			{
				aLine = aLine.trim();
				if (aLine.length() == 0 || aLine.startsWith("#"))
					continue;
				if (aLine.startsWith("SCAN"))
				{
					aScan = new Scan();
					for (String aPair : aLine.substring(4).trim().split("\\s+"))
						if (aPair.indexOf('=') > 0)
							aScan.keys.put(aPair.substring(0, aPair.indexOf('=')).toLowerCase(Locale.ROOT), aPair.substring(aPair.indexOf('=') + 1));
					if (!aScan.keys.containsKey("no"))
						aScan.keys.put("no", String.valueOf(aScans.size() + 1));
					aScans.add(aScan);
				}
				else if (aScan != null)
				{
					String[] aFields = aLine.split("[\\s,;]+");
					aScan.peaks.add(new double[] { Double.parseDouble(aFields[0]), Double.parseDouble(aFields[1]) });
				}
			}
		}
		finally
		{
			aReader.close();
		}
		return aScans;
	}

	/**
	 * Numbers the rendering leaves out: a WIFF scan without cycle is cycle 1 and without experiment
	 * the next experiment of its sample and cycle; a Shimadzu scan without event shares the event
	 * of the scans with its MS level and precursor.
	 */
	static void fillDefaults(String theVendor, List<Scan> theScans)
	{
		Map<String, Integer> aCounts = new LinkedHashMap<String, Integer>();
		for (Scan aScan : theScans)
		{
			if (theVendor.equals("wiff"))
			{
				if (!aScan.keys.containsKey("cycle"))
					aScan.keys.put("cycle", "1");
				String aGroup = aScan.get("sample", "Sample1") + "\t" + aScan.get("cycle", "1");
				Integer aCount = aCounts.get(aGroup);
				aCounts.put(aGroup, aCount == null ? 1 : aCount.intValue() + 1);
				if (!aScan.keys.containsKey("experiment"))
					aScan.keys.put("experiment", String.valueOf(aCounts.get(aGroup)));
			}
			else if (theVendor.equals("lcd") && !aScan.keys.containsKey("event"))
			{
				String aGroup = aScan.get("ms", "1") + "\t" + aScan.get("precursor", "0");
				if (!aCounts.containsKey(aGroup))
					aCounts.put(aGroup, aCounts.size() + 1);
				aScan.keys.put("event", String.valueOf(aCounts.get(aGroup)));
			}
		}
	}

	static void writeHeaders(String theVendor, List<Scan> theScans, PrintWriter theOut)
	{
		if (theVendor.equals("wiff"))
		{
			writeWiffHeaders(theScans, theOut);
			return;
		}
		for (Scan aScan : theScans)
		{
			String aNo = aScan.get("no", "1");
			String aMS = aScan.get("ms", "1");
			String aPrecursor = aScan.get("precursor", "0");
			String aCharge = aScan.get("charge", "");
			String aRT = aScan.get("rt", "0");
			if (theVendor.equals("bruker"))
				theOut.print(aNo + "\t" + aMS + "\t" + aPrecursor + "\t" + aCharge + "\t" + aRT + "\t" + (aScan.isNegative() ? 1 : 0) + "\t"
						+ aScan.get("line", "1") + "\t" + aScan.get("profile", "0") + "\n");
			else if (theVendor.equals("thermo"))
				theOut.print(aNo + "\t" + aMS + "\t" + aPrecursor + "\t" + aCharge + "\t" + aScan.get("analyzer", "FTMS") + "\t" + aRT + "\t"
						+ aScan.getBasePeak() + "\t" + aScan.getTIC() + "\n");
			else
				theOut.print(aScan.get("segment", "1") + "\t" + aScan.get("event", "1") + "\t" + aScan.get("eventname", "Event" + aScan.get("event", "1"))
						+ "\t" + aNo + "\t" + aMS + "\t" + aRT + "\t" + aPrecursor + "\t" + firstCharge(aCharge) + "\t" + (aScan.isNegative() ? "-" : "+")
						+ "\t" + aScan.get("instrument", "QTOF") + "\t" + aScan.get("centroid", "y") + "\t"
						+ aScan.get("scantype", "1".equals(aMS) ? "Q3Scan" : "ProductIonScan") + "\n");
		}
	}

	/** WIFF: one line per experiment of a sample: sample name, cycle count, experiment, MS level, RT, precursor, charge, scan type. */
	static void writeWiffHeaders(List<Scan> theScans, PrintWriter theOut)
	{
		Map<String, Integer> aCycleCounts = new LinkedHashMap<String, Integer>();
		for (Scan aScan : theScans)
		{
			String aSample = aScan.get("sample", "Sample1");
			Integer aOld = aCycleCounts.get(aSample);
			aCycleCounts.put(aSample, Math.max(aOld == null ? 0 : aOld.intValue(), aScan.getInt("cycle", 1)));
		}
		Set<String> aDone = new HashSet<String>();
		for (Scan aScan : theScans)
		{
			String aSample = aScan.get("sample", "Sample1");
			String aExperiment = aScan.get("experiment", "1");
			if (!aDone.add(aSample + "\t" + aExperiment))
				continue;
			theOut.print(aSample + "\t" + aCycleCounts.get(aSample) + "\t" + aExperiment + "\t" + aScan.get("ms", "1") + "\t" + aScan.get("rt", "0")
					+ "\t" + aScan.get("precursor", "0") + "\t" + firstCharge(aScan.get("charge", "")) + "\t"
					+ aScan.get("scantype", "1".equals(aScan.get("ms", "1")) ? "TOF MS" : "Product Ion") + "\n");
		}
	}

	private static String firstCharge(String theCharges)
	{
		String aFirst = theCharges.split(",")[0].trim();
		return aFirst.length() == 0 ? "0" : aFirst;
	}

	private static String readText(File theFile)
	{
		try
		{
			return new String(java.nio.file.Files.readAllBytes(theFile.toPath()), "UTF-8");
		}
		catch (IOException theException)
		{
			return "";
		}
	}

	/** Peaks of the scans (or WIFF samples, numbered from 1 in file order) asked for; all when none is named. */
	static void writePeaks(String theVendor, List<Scan> theScans, Map<String, String> theOptions, PrintWriter theOut)
	{
		boolean aWiff = theVendor.equals("wiff");
		Set<String> aWanted = new HashSet<String>();
		String aList = aWiff ? theOptions.get("-samples") : theOptions.get("-scanNos");
		// the WIFF sample list, or the file of scan numbers (Output/SelectedScanNos.txt), one a line
		if (aList != null && new File(aList).isFile())
			aList = readText(new File(aList));
		if (aList != null)
			for (String aNo : aList.split("[,\\s]+"))
				if (aNo.trim().length() > 0)
					aWanted.add(aNo.trim());
		boolean aPrecursorOnly = theOptions.containsKey("-precursorIonMzOnly");
		List<String> aSamples = new ArrayList<String>();
		for (Scan aScan : theScans)
		{
			String aSample = aScan.get("sample", "Sample1");
			if (!aSamples.contains(aSample))
				aSamples.add(aSample);
			String aKey = aWiff ? String.valueOf(aSamples.indexOf(aSample) + 1) : aScan.get("no", "1");
			if (!aWanted.isEmpty() && !aWanted.contains(aKey))
				continue;
			if (aPrecursorOnly && "1".equals(aScan.get("ms", "1")))
				continue;
			StringBuilder aMZs = new StringBuilder();
			StringBuilder aIntensities = new StringBuilder();
			for (double[] aPeak : aScan.peaks)
			{
				aMZs.append(aMZs.length() > 0 ? "," : "").append(aPeak[0]);
				aIntensities.append(aIntensities.length() > 0 ? "," : "").append(aPeak[1]);
			}
			String aPrefix = !aWiff ? aKey
					: aKey + "\t" + aScan.get("cycle", "1") + "\t" + aScan.get("experiment", "1") + "\t" + aScan.get("ms", "1") + "\t"
							+ aScan.get("rt", "0") + "\t" + aScan.get("precursor", "0") + "\t" + firstCharge(aScan.get("charge", "")) + "\t"
							+ (aScan.isNegative() ? "-" : "+");
			theOut.print(aPrefix + "\t" + aMZs + "\t" + aIntensities + "\n");
		}
	}
}
