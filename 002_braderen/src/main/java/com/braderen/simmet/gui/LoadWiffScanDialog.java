/*
 * Lets the user choose samples of WIFF files and then loads their scans as profiles. Each row
 * shows a sample with its cycle and experiment counts, and their product gives the scan count for
 * the progress bar. getSelectedScanDataMap turns the chosen rows into sample sets, one per file,
 * and asks the module which scans are already loaded. It then passes each file to storeFileScans,
 * which streams the converter's output line by line. Along the way it sets the already-loaded
 * flag, records failed scans with addErrorScan and registers each sample's first new profile with
 * addProfileNoTobeAdded.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.Cycle;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.Sample;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.LoadWiffFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Dialog listing the samples of the chosen AB SCIEX WIFF files (all chosen at first) so that the
 * user picks the samples to load. After the converter has written the scan data of each file
 * (one scan a line, TAB separated: sample no, cycle no, experiment no, MS level, retention time,
 * precursor m/z, charge, polarity +/-, m/z list, intensity list; lists comma separated),
 * getSelectedScanDataMap stores the scans of the chosen samples as profiles. Scans are numbered
 * from 1 per sample in file order; the parent of a sample's profiles is file name + "_Sample" + no.
 */
public class LoadWiffScanDialog extends AbstractLoadVendorScanDialog
{
	/**
	 * With getItemColumnNames, sample no is column 2 and the cycle and experiment counts fall in
	 * columns 4 and 5, which getSelectedScanCount reads.
	 */
	private static final int SAMPLE_NO_COL = 2;
	private LoadWiffFileUtil itsLoadWiffFileUtil;
	/**
	 * Set when any chosen sample already has loaded scans; nothing in this class resets it.
	 */
	private boolean isAnySelectedWiffFileAlreadyLoaded = false;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theLoadWiffFileUtil the samples of the chosen files and the converter.
	 */
	public LoadWiffScanDialog(TopFrame theTopFrame, LoadWiffFileUtil theLoadWiffFileUtil)
	{
		super(theTopFrame, theLoadWiffFileUtil.getSampleMap());
		itsLoadWiffFileUtil = theLoadWiffFileUtil;
	}

	protected String[] getItemColumnNames()
	{
		return new String[] {MenuBundle.getValue("SAMPLE"), MenuBundle.getValue("SAMPLE_NAME"),
				MenuBundle.getValue("CYCLE"), MenuBundle.getValue("EXPERIMENT")};
	}

	/**
	 * The first cycle's experiment count stands for every cycle; a sample with no cycles shows 0
	 * and so counts no scans.
	 */
	protected void addItemColumns(Vector theRow, Object theItem)
	{
		Sample aSample = (Sample) theItem;
		List aCycleList = aSample.getCycleList();
		int aExperimentCount = aCycleList.isEmpty() ? 0 : ((Cycle) aCycleList.get(0)).getExperimentList().size();
		theRow.add(new Integer(aSample.getSampleNo()));
		theRow.add(aSample.getSampleName());
		theRow.add(new Integer(aCycleList.size()));
		theRow.add(new Integer(aExperimentCount));
	}

	/**
	 * Rows can be ticked and still give false here when their samples have no cycles or
	 * experiments.
	 */
	protected boolean isAnyScanSelected()
	{
		return getSelectedScanCount() != 0;
	}

	/**
	 * @return the files without samples.
	 */
	public Collection getWiffErrorList()
	{
		return itsErrorList;
	}

	/**
	 * @return file name to the 0-based indexes of its chosen samples.
	 */
	public Map getSelSampleArrayMap()
	{
		Map aFileSampleListMap = new LinkedHashMap();
		for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
		{
			Object aFileName = itsTableModel.getValueAt(aRow, FILE_COL);
			if (!aFileSampleListMap.containsKey(aFileName))
			{
				// Every file gets an entry even when none of its samples is ticked;
				// getSelectedScanDataMap skips those with empty arrays.
				aFileSampleListMap.put(aFileName, new ArrayList());
			}
			if (Boolean.TRUE.equals(itsTableModel.getValueAt(aRow, SELECT_COL)))
			{
				((List) aFileSampleListMap.get(aFileName)).add(itsTableModel.getValueAt(aRow, SAMPLE_NO_COL));
			}
		}
		Map aSelSampleArrayMap = new LinkedHashMap();
		for (Iterator aIterator = aFileSampleListMap.keySet().iterator(); aIterator.hasNext();)
		{
			Object aFileName = aIterator.next();
			List aSampleNoList = (List) aFileSampleListMap.get(aFileName);
			int[] aIndexes = new int[aSampleNoList.size()];
			for (int aIndex = 0; aIndex < aIndexes.length; aIndex++)
			{
				// Sample numbers are 1-based and the array is 0-based, so sample 3 becomes index
				// 2.
				aIndexes[aIndex] = ((Integer) aSampleNoList.get(aIndex)).intValue() - 1;
			}
			aSelSampleArrayMap.put(aFileName, aIndexes);
		}
		return aSelSampleArrayMap;
	}

	/**
	 * @return the number of scans (cycles x experiments) of the chosen samples.
	 */
	public int getSelectedScanCount()
	{
		int aCount = 0;
		for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
		{
			if (Boolean.TRUE.equals(itsTableModel.getValueAt(aRow, SELECT_COL)))
			{
				// Columns 4 and 5 are cycles and experiments; 10 cycles of 3 experiments count as
				// 30 scans.
				aCount += ((Integer) itsTableModel.getValueAt(aRow, 4)).intValue()
						* ((Integer) itsTableModel.getValueAt(aRow, 5)).intValue();
			}
		}
		return aCount;
	}

	/**
	 * Reads the scan data the converter wrote for each file and stores the scans of the chosen
	 * samples that are not loaded yet.
	 * 
	 * @return file name to (sample no to the scan numbers stored).
	 */
	public Map getSelectedScanDataMap(SMProgressBarDlg theSMProgressBarDlg)
	{
		Map aSelectedScanDataMap = new LinkedHashMap();
		MSProfileModule aModule = (MSProfileModule) itsParentFrame.getProfileManager().getProfileModule();
		Map aSelSampleArrayMap = getSelSampleArrayMap();
		// The floor of 1 keeps the maximum above zero when the chosen samples count no scans.
		theSMProgressBarDlg.setProgressBarMaxValue(Math.max(1, getSelectedScanCount()));
		theSMProgressBarDlg.setProgressBarValue(0);
		for (Iterator aIterator = aSelSampleArrayMap.keySet().iterator(); aIterator.hasNext();)
		{
			String aFileName = aIterator.next().toString();
			int[] aIndexes = (int[]) aSelSampleArrayMap.get(aFileName);
			Set aSampleNoSet = new HashSet();
			for (int aIndex = 0; aIndex < aIndexes.length; aIndex++)
			{
				// Adding 1 back gives the sample numbers that the converter writes as the first
				// field of each line.
				aSampleNoSet.add(new Integer(aIndexes[aIndex] + 1));
			}
			if (aSampleNoSet.isEmpty())
			{
				continue;
			}
			// The returned map is keyed by sample no, and each value lists the scan numbers
			// already loaded; storeFileScans skips those.
			Map aLoadedScanMap = aModule.getAlreadyLoadedScansForWiff(aFileName, aSampleNoSet);
			for (Iterator aLoaded = aLoadedScanMap.values().iterator(); aLoaded.hasNext();)
			{
				if (!((List) aLoaded.next()).isEmpty())
				{
					isAnySelectedWiffFileAlreadyLoaded = true;
				}
			}
			Map aStoredMap = storeFileScans(aFileName, aSampleNoSet, aLoadedScanMap, aModule, theSMProgressBarDlg);
			aSelectedScanDataMap.put(aFileName, aStoredMap);
			// Cancelling stops after the current file, whose partial result has already been put
			// in the map.
			if (theSMProgressBarDlg.getOption() == 2)
			{
				break;
			}
		}
		return aSelectedScanDataMap;
	}

	private Map storeFileScans(String theFileName, Set theSampleNoSet, Map theLoadedScanMap, MSProfileModule theModule,
			SMProgressBarDlg theSMProgressBarDlg)
	{
		Map aStoredMap = new LinkedHashMap();
		Map aSamples = (Map) itsLoadWiffFileUtil.getSampleMap().get(theFileName);
		Map aScanCounterMap = new LinkedHashMap();
		String aCurrentParent = null;
		try
		{
			int aLastProfileNo = Math.max(theModule.lastProfileNo(), theModule.getLastSortProfileNo());
			BufferedReader aReader = new BufferedReader(new FileReader(new File(itsLoadWiffFileUtil.getWiffDataFilePath(theFileName))));
			String aLine;
			// Option 2 on the progress dialog stops reading; scans stored so far stay in the
			// result.
			while ((aLine = aReader.readLine()) != null && theSMProgressBarDlg.getOption() != 2)
			{
				// The limit -1 keeps trailing empty fields, so a line with an empty intensity list
				// still has 10 tokens and reaches createProfileDetails.
				String[] aTokens = aLine.split("\t", -1);
				if (aTokens.length < 10 || aLine.startsWith("#"))
				{
					continue;
				}
				// A non-numeric first field throws, which ends this file in the catch below.
				Integer aSampleNo = Integer.valueOf(aTokens[0].trim());
				if (!theSampleNoSet.contains(aSampleNo))
				{
					continue;
				}
				// The counter moves on for every line of the sample, including lines skipped as
				// loaded or failed, so a scan number always matches its place in the file; the
				// third line of sample 2 is scan 3 even when scan 2 was already loaded.
				int aScanNo = aScanCounterMap.containsKey(aSampleNo) ? ((Integer) aScanCounterMap.get(aSampleNo)).intValue() + 1 : 1;
				aScanCounterMap.put(aSampleNo, new Integer(aScanNo));
				List aLoadedList = (List) theLoadedScanMap.get(aSampleNo);
				if (aLoadedList != null && aLoadedList.contains(new Integer(aScanNo)))
				{
					continue;
				}
				Sample aSample = (Sample) aSamples.get(aSampleNo);
				String aParentName = theFileName + MenuBundle.getValue("UNDERSCORE_SAMPLE") + aSampleNo;
				// Only one details stream is open at a time; it is switched whenever the sample
				// differs from that of the previous line that got this far.
				if (!aParentName.equals(aCurrentParent))
				{
					if (aCurrentParent != null)
					{
						Utility.closeProfileDetailsStream();
					}
					Utility.openProfileDetailsStream(aParentName, 12);
					aCurrentParent = aParentName;
				}
				ProfileDetails aProfileDetails = createProfileDetails(aTokens[8], aTokens[9], parseInt(aTokens[6]));
				if (aProfileDetails == null)
				{
					// A failed scan still moves the progress bar, so the bar can reach the scan
					// count.
					addErrorScan(theFileName, aSample == null ? aParentName : aSample.getSampleName(), new Integer(aScanNo));
					theSMProgressBarDlg.increasePRogressBarValue();
					continue;
				}
				// Each sample has its own file number; -1 gives it the profile number its first
				// stored scan will take.
				int aFileNo = theModule.getFileNo(aParentName, 12, MenuBundle.getValue("WIFF"));
				if (aFileNo == -1)
				{
					aFileNo = aLastProfileNo + 1;
				}
				// addWiff gets the number before this scan, and the details are written under the
				// incremented number that this scan takes; keep both steps in this order.
				theModule.addWiff(createScanVector(aProfileDetails, aTokens, aScanNo, aSample), aParentName, 8, aLastProfileNo,
						aFileNo, theModule.getMaxProfileNodeNo());
				aLastProfileNo++;
				Utility.writeRAWDataProfileDetails(aLastProfileNo, aProfileDetails, 12, aProfileDetails.getMByZList().size());
				// Only the first new profile of each sample is registered with
				// addProfileNoTobeAdded.
				if (!aStoredMap.containsKey(aSampleNo))
				{
					aStoredMap.put(aSampleNo, new ArrayList());
					addProfileNoTobeAdded(aLastProfileNo);
				}
				((List) aStoredMap.get(aSampleNo)).add(new Integer(aScanNo));
				theSMProgressBarDlg.increasePRogressBarValue();
			}
			aReader.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// This also closes the stream when the catch ended reading early.
		if (aCurrentParent != null)
		{
			Utility.closeProfileDetailsStream();
		}
		return aStoredMap;
	}

	/**
	 * The vector addWiff reads: 0 m/z, 1 intensity, 2 name, 4 MS level, 5 precursor m/z,
	 * 6 charge, 7 RT, 8 scan no, 10 cycle, 11 experiment, 12 centroided, 13 polarity,
	 * 14 instrument type, 15 BPC, 16 TIC.
	 */
	private Vector createScanVector(ProfileDetails theProfileDetails, String[] theTokens, int theScanNo, Sample theSample)
	{
		// BPC is the largest intensity and TIC is the sum; intensities 5, 20 and 10 give BPC 20
		// and TIC 35.
		List aIntensityList = theProfileDetails.getIntensityList();
		double aBPC = 0, aTIC = 0;
		for (int aIndex = 0; aIndex < aIntensityList.size(); aIndex++)
		{
			double aIntensity = ((Double) aIntensityList.get(aIndex)).doubleValue();
			aBPC = Math.max(aBPC, aIntensity);
			aTIC += aIntensity;
		}
		Vector aVector = new Vector();
		aVector.add(theProfileDetails.getMByZList());
		aVector.add(aIntensityList);
		// The name is the scan no, cycle and experiment; scan 4 of cycle 2, experiment 1 ends in
		// "4_2_1".
		aVector.add(MenuBundle.getValue("SCAN") + theScanNo + "_" + theTokens[1].trim() + "_" + theTokens[2].trim());
		// Positions 3 and 9 are left empty so that the indexes listed above line up.
		aVector.add("");
		aVector.add(new Integer(parseInt(theTokens[3])));
		aVector.add(new Double(parseDouble(theTokens[5])));
		aVector.add(new Integer(parseInt(theTokens[6])));
		aVector.add(new Double(parseDouble(theTokens[4])));
		aVector.add(new Integer(theScanNo));
		aVector.add("");
		aVector.add(new Integer(parseInt(theTokens[1])));
		aVector.add(new Integer(parseInt(theTokens[2])));
		aVector.add(Boolean.FALSE);
		// Only a field starting with '-' counts as negative; an empty or other value counts as
		// positive.
		aVector.add(theTokens[7].trim().startsWith("-") ? MenuBundle.getValue("NEGATIVE") : MenuBundle.getValue("POSITIVE"));
		aVector.add(theSample == null || theSample.getInstrumentType() == null ? "" : theSample.getInstrumentType());
		aVector.add(new Double(aBPC));
		aVector.add(new Double(aTIC));
		return aVector;
	}

	/**
	 * An unparsable number becomes 0; for a charge, 0 makes createProfileDetails fall back to
	 * charge 1.
	 */
	private static int parseInt(String theValue)
	{
		try
		{
			return Integer.parseInt(theValue.trim());
		}
		catch (NumberFormatException theException)
		{
			return 0;
		}
	}

	private static double parseDouble(String theValue)
	{
		try
		{
			return Double.parseDouble(theValue.trim());
		}
		catch (NumberFormatException theException)
		{
			return 0;
		}
	}

	/**
	 * @return the peaks of the comma separated lists, or null when they are empty or do not match.
	 */
	static ProfileDetails createProfileDetails(String theMzList, String theIntensityList, int theCharge)
	{
		// An empty m/z string still splits into one empty element, so it is caught by the length
		// test below rather than by the split.
		String[] aMzs = theMzList.trim().split(",");
		String[] aIntensities = theIntensityList.trim().split(",");
		if (theMzList.trim().length() == 0 || aMzs.length != aIntensities.length)
		{
			return null;
		}
		List aMzList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		try
		{
			for (int aIndex = 0; aIndex < aMzs.length; aIndex++)
			{
				aMzList.add(Double.valueOf(aMzs[aIndex].trim()));
				aIntensityList.add(Double.valueOf(aIntensities[aIndex].trim()));
				ArrayList<Integer> aPeakCharge = new ArrayList<Integer>();
				// Every peak gets its own one-element charge list, and a charge of zero or below
				// becomes 1.
				aPeakCharge.add(new Integer(theCharge > 0 ? theCharge : 1));
				aChargeList.add(aPeakCharge);
				aNoOfHitsList.add(new Integer(0));
			}
		}
		catch (NumberFormatException theException)
		{
			// One unparsable peak drops the whole scan, and the caller records it as an error.
			return null;
		}
		ProfileDetails aProfileDetails = new ProfileDetails();
		aProfileDetails.setMByZList(aMzList);
		aProfileDetails.setIntensityList(aIntensityList);
		aProfileDetails.setChargeList(aChargeList);
		aProfileDetails.setNoOfHitsList(aNoOfHitsList);
		return aProfileDetails;
	}

	/**
	 * Meaningful only after getSelectedScanDataMap has run.
	 */
	public boolean isAnySelectedWiffFileAlreadyLoaded()
	{
		return isAnySelectedWiffFileAlreadyLoaded;
	}
}
