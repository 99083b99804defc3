/*
 * Walks a peak list once and appends one entry per row to eleven parallel lists, so index k of
 * every list describes row k. During the walk it also tracks the retention-time range and a
 * running byte count for the variable-length fields. convertPeakListToProfile must run before the
 * getters; otherwise they return empty lists and zero values.
 */
package com.braderen.simmet.utility;

import java.util.ArrayList;
import java.util.List;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakListRow;

/**
 * Turns a peak list into the parallel lists of a profile, one entry per row: average m/z,
 * average intensity, charge states, hits, ion type, CEF adduct, retention time, matched MS/MS
 * file count, isotope label, base file name(s) and row index.
 */
public class PeakListToProfileConverter
{
	private PeakList itsPeakList;

	private List itsFinalMZList = new ArrayList();

	private List itsFinalAverageItensityList = new ArrayList();

	private List itsFinalAverageChargeStateList = new ArrayList();

	private List itsFinalNoOfHitsList = new ArrayList();

	private List itsIonTypeList = new ArrayList();

	private List itsCEFAdductList = new ArrayList();

	private List itsRetentionTimeList = new ArrayList();

	private List itsMatchedMSMSDataFileCountList = new ArrayList();

	private List itsIsotopeLabelList = new ArrayList();

	private List itsBaseFileNameList = new ArrayList();

	private List itsRowIndexList = new ArrayList();

	/**
	 * One byte plus, for each row, the number of charge states and the character lengths of the
	 * ion type, isotope label and base file names.
	 */
	private int itsExtraBytesCount;

	private double itsMinRT;

	private double itsMaxRT;

	public PeakListToProfileConverter(PeakList thePeakList)
	{
		itsPeakList = thePeakList;
	}

	/**
	 * @param isPeakAlignment the rows hold aligned peaks of several files: the retention time is
	 *        the row's corrected one and the base file names of all its peaks are listed
	 * @param isNormalizedResponse the intensity is the average normalized response of the row's
	 *        peaks where the peaks carry one, else the average height
	 */
	public void convertPeakListToProfile(boolean isPeakAlignment, boolean isNormalizedResponse)
	{
		// The layout byte of the profile details record.
		itsExtraBytesCount = 1;
		// Starting the minimum at Double.MAX_VALUE lets the first row set it; the maximum starts
		// at 0.
		itsMinRT = Double.MAX_VALUE;
		itsMaxRT = 0;
		for (int i = 0; i < itsPeakList.getNumberOfRows(); i++)
		{
			PeakListRow aRow = itsPeakList.getRow(i);
			// The corrected time is used only for aligned rows that have one above 0. For example,
			// an aligned row with corrected RT 0 and average RT 4.2 records 4.2.
			double aRT = isPeakAlignment && aRow.getCorrectedRT() > 0 ? aRow.getCorrectedRT() : aRow.getAverageRT();
			itsMinRT = Math.min(itsMinRT, aRT);
			itsMaxRT = Math.max(itsMaxRT, aRT);
			itsFinalMZList.add(new Double(aRow.getAverageMZ()));
			itsFinalAverageItensityList.add(new Double(getIntensity(aRow, isNormalizedResponse)));
			ArrayList<Integer> aChargeList = new ArrayList<Integer>();
			// A charge of 0 or less gives an empty list, which adds nothing to the byte count.
			if (aRow.getChargeState() > 0)
				aChargeList.add(new Integer(aRow.getChargeState()));
			itsFinalAverageChargeStateList.add(aChargeList);
			itsFinalNoOfHitsList.add(new Integer(aRow.getNoOfHits()));
			String aIonType = aRow.getAdduct() == null ? "" : aRow.getAdduct().getName();
			itsIonTypeList.add(aIonType);
			// The CEF adduct is always blank for peak-list rows.
			itsCEFAdductList.add("");
			itsRetentionTimeList.add(new Double(aRT));
			itsMatchedMSMSDataFileCountList.add(new Integer(aRow.getNoOfMSMS()));
			itsIsotopeLabelList.add(aRow.getIsotopeLabel());
			String aBaseFileName = getBaseFileNames(aRow, isPeakAlignment);
			itsBaseFileNameList.add(aBaseFileName);
			// the row's index in the peak list it was taken from (the overlay, the search results and the MS/MS matching read it there)
			itsRowIndexList.add(new Integer(aRow instanceof LCMSPeakListRow ? ((LCMSPeakListRow) aRow).getParentRowIndex() : i));
			// Example: charge 2, ion type M+H, no isotope label and base file name a.raw add 1 + 3
			// + 0 + 5 = 9 bytes to the count.
			itsExtraBytesCount += aChargeList.size() + aIonType.length()
					+ (aRow.getIsotopeLabel() == null ? 0 : aRow.getIsotopeLabel().length())
					+ (aBaseFileName == null ? 0 : aBaseFileName.length());
		}
		// With no rows the minimum would stay at Double.MAX_VALUE, so it is reset to 0 to match
		// the maximum.
		if (itsFinalMZList.isEmpty())
			itsMinRT = 0;
	}

	private double getIntensity(PeakListRow theRow, boolean isNormalizedResponse)
	{
		// Peaks that are null or lack normalization info are skipped. Example: responses 2 and 4
		// plus one peak without info average to 3.
		if (isNormalizedResponse)
		{
			double aSum = 0;
			int aCount = 0;
			for (ChromatographicPeak aPeak : theRow.getPeaks())
			{
				if (aPeak != null && aPeak.getNormalizationResultInfo() != null)
				{
					aSum += aPeak.getNormalizationResultInfo().getNormalizedResponse();
					aCount++;
				}
			}
			if (aCount > 0)
				return aSum / aCount;
		}
		// Used when normalization is off or when no peak carries a normalized response.
		return theRow.getAverageHeight();
	}

	/** Base file name of the row's peak; for aligned rows the names of all its peaks, comma separated. */
	private String getBaseFileNames(PeakListRow theRow, boolean isPeakAlignment)
	{
		StringBuilder aNames = new StringBuilder();
		for (ChromatographicPeak aPeak : theRow.getPeaks())
		{
			// Peaks without a base file name are skipped in both modes.
			if (aPeak == null || aPeak.getBaseFileName() == null)
				continue;
			// Outside alignment the first named peak wins; when no peak has a name, the result is
			// an empty string.
			if (!isPeakAlignment)
				return aPeak.getBaseFileName();
			if (aNames.length() > 0)
				aNames.append(',');
			aNames.append(aPeak.getBaseFileName());
		}
		return aNames.toString();
	}

	public List getFinalMZList()
	{
		return itsFinalMZList;
	}

	public List getFinalAverageItensityList()
	{
		return itsFinalAverageItensityList;
	}

	public List getFinalAverageChargeStateList()
	{
		return itsFinalAverageChargeStateList;
	}

	public List getFinalNoOfHitsList()
	{
		return itsFinalNoOfHitsList;
	}

	public List getIonTypeList()
	{
		return itsIonTypeList;
	}

	public List getCEFAdductList()
	{
		return itsCEFAdductList;
	}

	public List getRetentionTimeList()
	{
		return itsRetentionTimeList;
	}

	public List getMatchedMSMSDataFileCountList()
	{
		return itsMatchedMSMSDataFileCountList;
	}

	public List getIsotopeLabelList()
	{
		return itsIsotopeLabelList;
	}

	public List getBaseFileNameList()
	{
		return itsBaseFileNameList;
	}

	public List getRowIndexList()
	{
		return itsRowIndexList;
	}

	public int getExtraBytesCount()
	{
		return itsExtraBytesCount;
	}

	public double getMinRT()
	{
		return itsMinRT;
	}

	public double getMaxRT()
	{
		return itsMaxRT;
	}
}
