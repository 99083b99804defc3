/*
 * Labels the peaks of an existing peak list in place and hands back that same list: the
 * constructor only stores the settings and the list, performAdductSearch does all the work, and
 * getFinalPeakList returns the list it was given. The search reads the adduct selection and
 * tolerances from the detection parameters and pairs the monoisotopic peaks of the first raw data
 * file. When the list is an LCMSPeakList, it also stores an RT group map built from the list's own
 * row order.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.data.SimplePeakIdentity;
import com.braderen.ms.lcms.peakpicking.data.AdductType;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adduct search over the M+0 peaks of the list's first raw data file. Two peaks co-eluting within
 * the adduct RT tolerance whose m/z differ by the mass difference of a selected adduct and the
 * protonated (positive mode) or deprotonated (negative mode) ion are labelled: the lower one
 * "[M+H]" / "[M-H]", the other with the adduct's name. The adduct row records the index of its
 * parent row in the rows sorted by m/z and then by RT. The search also groups the rows, in list
 * order, into RT groups that the later cluster labelling walks.
 */
public class AdductSearch {

	private LCMSDataAnalysisParameter itsParameter;
	private PeakList itsPeakList;

	public AdductSearch(LCMSDataAnalysisParameter theParameter, PeakList thePeakList) {
		itsParameter = theParameter;
		itsPeakList = thePeakList;
	}

	/**
	 * Must run before getFinalPeakList for the labels to be there; when no detection parameters
	 * are set, detectionParameters supplies default ones.
	 */
	public void performAdductSearch() {
		PeakDetectionAndPickingParameters aParameters = ChromatogramBuilder.detectionParameters(itsParameter);
		LCMSRawDataFile aFile = itsPeakList.getRawDataFile(0);
		List<AdductType> aAdducts = getAdducts(aParameters, aFile.getName());
		// Votes on the ion mode: each adduct with a negative mass difference adds one and every
		// other adduct subtracts one. Adducts of -a, -b and +c give 1, so the parent becomes
		// "M-H"; a tie or an empty adduct list gives "M+H".
		int aNegativeCount = 0;
		for (AdductType aAdduct : aAdducts)
			aNegativeCount += aAdduct.getMassDifference() < 0 ? 1 : -1;
		AdductType aParent = AdductType.forName(aNegativeCount > 0 ? "M-H" : "M+H");

		// A PPM value goes into the second MZTolerance argument and an absolute value into the
		// first. mDa is divided by 1000, so 5 mDa becomes 0.005, and any other unit is used as it
		// stands.
		MZTolerance aMzTolerance = MenuBundle.getValue("PPM").equals(aParameters.getAdductMZToleranceUnit())
				? new MZTolerance(0, aParameters.getAdductMZTolerance())
				: MenuBundle.getValue("MDA").equals(aParameters.getAdductMZToleranceUnit())
						? new MZTolerance(aParameters.getAdductMZTolerance() / 1000, 0)
						: new MZTolerance(aParameters.getAdductMZTolerance(), 0);
		RTTolerance aRTTolerance = new RTTolerance(aParameters.isAdductRetentionAbsoluteValue(),
				aParameters.getAdductRetentionTol());

		// Sorting a clone leaves the array from getRows in its order, which getRTGroups later
		// walks. Arrays.sort on objects is stable, so after the second sort the rows are in RT
		// order with equal RTs left in m/z order; i indexes this order.
		PeakListRow[] aSorted = itsPeakList.getRows().clone();
		Arrays.sort(aSorted, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
		Arrays.sort(aSorted, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
		for (int i = 0; i < aSorted.length; i++) {
			ChromatographicPeak aLow = monoisotopicPeak(aSorted[i], aFile);
			if (aLow == null)
				continue;
			// Every row is tried as the heavier partner of every other row, not only of later
			// ones. Rows that already carry an identity are skipped, so each peak is labelled as
			// an adduct at most once, and the first low peak in sorted order that matches wins.
			for (int j = 0; j < aSorted.length; j++) {
				ChromatographicPeak aHigh = monoisotopicPeak(aSorted[j], aFile);
				if (j == i || aHigh == null || aHigh.getPeakIdentity() != null
						|| !aRTTolerance.checkWithinTolerance(aLow.getRT(), aHigh.getRT()))
					continue;
				for (AdductType aAdduct : aAdducts) {
					// Only a heavier partner is accepted: after the parent's difference is
					// subtracted, an adduct whose difference is equal to or below the parent's
					// gives zero or less and never matches.
					double aDifference = aAdduct.getMassDifference() - aParent.getMassDifference();
					if (aDifference > 0 && aMzTolerance.checkWithinTolerance(aLow.getMZ() + aDifference, aHigh.getMZ())) {
						aHigh.setPeakIdentity(new SimplePeakIdentity(aAdduct.getName()));
						// A low peak that already has a label, for example an adduct name from an
						// earlier pair, keeps it.
						if (aLow.getPeakIdentity() == null)
							aLow.setPeakIdentity(new SimplePeakIdentity(aParent.getName()));
						if (aSorted[j] instanceof LCMSPeakListRow)
							((LCMSPeakListRow) aSorted[j]).setParentRowIndexForAdductAfterRTSort(i);
						// Stops at the first adduct in list order that fits, so one pair gets one
						// label.
						break;
					}
				}
			}
		}
		if (itsPeakList instanceof LCMSPeakList)
			((LCMSPeakList) itsPeakList).setRTGroupRangeMap(getRTGroups(aRTTolerance));
	}

	/**
	 * Returns null for a missing row, a row with no peak in the file, or a peak whose isotope
	 * level is other than "M+0"; a peak with no isotope level set counts as monoisotopic.
	 */
	private static ChromatographicPeak monoisotopicPeak(PeakListRow theRow, LCMSRawDataFile theFile) {
		ChromatographicPeak aPeak = theRow == null ? null : theRow.getPeak(theFile);
		if (aPeak == null || (aPeak.getIsotopeLevel() != null && !aPeak.getIsotopeLevel().equals("M+0")))
			return null;
		return aPeak;
	}

	/**
	 * The adducts chosen for this raw data file: the elements of the lists in its entry of the
	 * adduct map, as AdductType or as names of common adducts.
	 */
	private static List<AdductType> getAdducts(PeakDetectionAndPickingParameters theParameters, String theFileName) {
		List<AdductType> aAdducts = new ArrayList<AdductType>();
		// No adduct map, or no entry for the file name, gives an empty list; the search then
		// labels nothing, but the RT groups are still built.
		Map aMap = theParameters.getAdductListMap() == null ? null : (Map) theParameters.getAdductListMap().get(theFileName);
		if (aMap == null)
			return aAdducts;
		for (Object aList : aMap.values())
			if (aList instanceof List)
				for (Object aElement : (List) aList) {
					// Elements that are not AdductType are looked up by their text; elements that
					// are null, or for which forName returns null, are dropped.
					AdductType aAdduct = aElement instanceof AdductType ? (AdductType) aElement
							: aElement == null ? null : AdductType.forName(aElement.toString());
					if (aAdduct != null)
						aAdducts.add(aAdduct);
				}
		return aAdducts;
	}

	/**
	 * Consecutive rows (list order) whose RT stays within the tolerance of the group's first row
	 * form a group: index -> [first row (1-based), last row (inclusive)].
	 */
	private Map getRTGroups(RTTolerance theRTTolerance) {
		Map<Integer, ArrayList<Integer>> aGroups = new LinkedHashMap<Integer, ArrayList<Integer>>();
		int aStart = 0;
		// i runs one past the last row so that the final group is always closed; an empty list
		// gives an empty map, and a single row gives {1=[1, 1]}.
		for (int i = 1; i <= itsPeakList.getNumberOfRows(); i++) {
			if (i == itsPeakList.getNumberOfRows()
					|| !theRTTolerance.checkWithinTolerance(itsPeakList.getRow(aStart).getAverageRT(), itsPeakList.getRow(i).getAverageRT())) {
				// Example: if rows 0 and 1 are within tolerance of row 0 and row 2 is not, the map
				// gets 1 -> [1, 2] and row 2 opens the next group. Here i is both the exclusive
				// 0-based end and the 1-based last row.
				aGroups.put(aGroups.size() + 1, new ArrayList<Integer>(Arrays.asList(aStart + 1, i)));
				aStart = i;
			}
		}
		return aGroups;
	}

	public PeakList getFinalPeakList() {
		return itsPeakList;
	}
}
