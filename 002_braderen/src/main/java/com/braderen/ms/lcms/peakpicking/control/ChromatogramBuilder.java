/*
 * Turns one raw data file into a new peak list of chromatograms, and holds helpers shared by the
 * other peak picking steps: detectionParameters, createPeak, retentionTimes and copyLabels are
 * called from the deconvolution, adduct search and gap filling code. Call
 * performChromatogramBuilding once after construction; getFinalPeakList returns null before that.
 * Traces exist only inside that method: each scan matches its masses against the traces still
 * open, and a trace moves to the closed list in the first scan that gives it no mass.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.peakpicking.data.Chromatogram;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Builds extracted ion chromatograms from the mass lists of the MS1 scans: scan by scan, each mass
 * (most intense first) extends the open trace with the closest m/z inside the tolerance, or opens
 * a new trace. A trace that gets no mass in a scan is closed. Traces shorter than the minimum time
 * span or lower than the minimum height are dropped; each other trace becomes one row.
 */
public class ChromatogramBuilder {

	private LCMSRawDataFile itsDataFile;
	private LCMSDataAnalysisParameter itsParameter;
	/**
	 * Resolved once in the constructor from the analysis settings; the tolerance passed in is used
	 * only when the settings give no unit.
	 */
	private MZTolerance itsMzTolerance;
	private PeakList itsFinalPeakList;

	public ChromatogramBuilder(LCMSRawDataFile theDataFile, LCMSDataAnalysisParameter theParameter,
			MZTolerance theMzTolerance) {
		itsDataFile = theDataFile;
		itsParameter = theParameter;
		itsMzTolerance = toleranceFor(theParameter, theMzTolerance);
	}

	/**
	 * The m/z tolerance of the analysis settings in their unit (ppm, mDa or Da).
	 */
	static MZTolerance toleranceFor(LCMSDataAnalysisParameter theParameter, MZTolerance theDefault) {
		String aUnit = theParameter.getMzToleranceUnit();
		if (MenuBundle.getValue("PPM").equals(aUnit))
			return new MZTolerance(0, theParameter.getMzTolerance());
		if (MenuBundle.getValue("MDA").equals(aUnit))
			return new MZTolerance(theParameter.getMzTolerance() / 1000, 0);
		// A null unit with a given default returns the default; any other unit, or a null unit
		// with no default, reads the setting as Da.
		return aUnit == null && theDefault != null ? theDefault : new MZTolerance(theParameter.getMzTolerance(), 0);
	}

	/**
	 * Never returns null, so callers read settings without a check; missing settings mean default
	 * values.
	 */
	static PeakDetectionAndPickingParameters detectionParameters(LCMSDataAnalysisParameter theParameter) {
		PeakDetectionAndPickingParameters aParameters = theParameter.getPeakDetectionAndPickingParameters();
		return aParameters != null ? aParameters : new PeakDetectionAndPickingParameters();
	}

	private static class Trace {
		List<Integer> itsScans = new ArrayList<Integer>();
		List<DataPoint> itsPoints = new ArrayList<DataPoint>();
		List<Double> itsRTs = new ArrayList<Double>();
		/**
		 * The m/z of the newest point. The next scan is matched against this value, not against a
		 * mean, so a trace can drift by up to one tolerance per scan.
		 */
		double itsLastMz;

		void add(int theScan, DataPoint thePoint, double theRT) {
			itsScans.add(theScan);
			itsPoints.add(thePoint);
			itsRTs.add(theRT);
			itsLastMz = thePoint.getMZ();
		}
	}

	public void performChromatogramBuilding() {
		PeakDetectionAndPickingParameters aParameters = detectionParameters(itsParameter);
		List<Trace> aOpen = new ArrayList<Trace>();
		List<Trace> aClosed = new ArrayList<Trace>();
		for (int aScanNumber : itsDataFile.getScanNumbers(1)) {
			Scan aScan = itsDataFile.getScan(aScanNumber);
			// The mass list is used when the scan has one, otherwise the raw points; the clone
			// lets the sort below reorder the points without changing the scan's array.
			DataPoint[] aMasses = (aScan.getMassList() != null ? aScan.getMassList().getDataPoints()
					: aScan.getDataPoints()).clone();
			// The most intense masses go first, so when two masses fall in one trace's window, the
			// stronger one takes the trace and the weaker one starts a new trace.
			Arrays.sort(aMasses, (a, b) -> Double.compare(b.getIntensity(), a.getIntensity()));
			Trace[] aCandidates = aOpen.toArray(new Trace[aOpen.size()]);
			// Sorting the open traces by last m/z lets a binary search find the first candidate at
			// or above the window's lower end. A negative result, -(insertion point) - 1, is
			// turned back into that insertion point.
			Arrays.sort(aCandidates, Comparator.comparingDouble(t -> t.itsLastMz));
			double[] aCandidateMz = new double[aCandidates.length];
			for (int i = 0; i < aCandidates.length; i++)
				aCandidateMz[i] = aCandidates[i].itsLastMz;
			// Marks the traces already extended in this scan, so a trace takes at most one point
			// per scan.
			boolean[] aUsed = new boolean[aCandidates.length];
			List<Trace> aNextOpen = new ArrayList<Trace>();
			for (DataPoint aMass : aMasses) {
				if (aMass.getIntensity() <= 0)
					continue;
				Range aWindow = itsMzTolerance.getToleranceRange(aMass.getMZ());
				int aBest = -1;
				int aFrom = Arrays.binarySearch(aCandidateMz, aWindow.getMin());
				// Among the unused candidates inside the window, the closest m/z wins and ties go
				// to the lower m/z. Example: for a mass at 300.500 with a window of 300.490 to
				// 300.510, candidates at 300.495 and 300.507 give 300.495.
				for (int i = aFrom < 0 ? -aFrom - 1 : aFrom; i < aCandidates.length && aCandidateMz[i] <= aWindow.getMax(); i++)
					if (!aUsed[i] && (aBest < 0 || Math.abs(aCandidateMz[i] - aMass.getMZ()) < Math.abs(aCandidateMz[aBest] - aMass.getMZ())))
						aBest = i;
				Trace aTrace;
				if (aBest >= 0) {
					aUsed[aBest] = true;
					aTrace = aCandidates[aBest];
				} else {
					aTrace = new Trace();
				}
				aTrace.add(aScanNumber, aMass, aScan.getRetentionTime());
				aNextOpen.add(aTrace);
			}
			// Candidates that no mass claimed are closed for good: a trace that misses a single
			// scan ends there, and later signal at its m/z starts a new trace.
			for (int i = 0; i < aCandidates.length; i++)
				if (!aUsed[i])
					aClosed.add(aCandidates[i]);
			aOpen = aNextOpen;
		}
		// Traces still open after the last scan are kept as well.
		aClosed.addAll(aOpen);

		List<ChromatographicPeak> aChromatograms = new ArrayList<ChromatographicPeak>();
		for (Trace aTrace : aClosed) {
			int aCount = aTrace.itsScans.size();
			// A one-point trace has a span of 0 and survives only when the minimum time span is 0
			// or less.
			double aTimeSpan = aTrace.itsRTs.get(aCount - 1) - aTrace.itsRTs.get(0);
			if (aTimeSpan < aParameters.getMinTimeSpan())
				continue;
			int[] aScans = new int[aCount];
			double[] aRTs = new double[aCount];
			for (int i = 0; i < aCount; i++) {
				aScans[i] = aTrace.itsScans.get(i);
				aRTs[i] = aTrace.itsRTs.get(i);
			}
			ChromatographicPeak aChromatogram = createPeak(itsDataFile, aScans,
					aTrace.itsPoints.toArray(new DataPoint[aCount]), aRTs, true);
			// The height is the intensity of the trace's most intense point, as set by createPeak.
			if (aChromatogram.getHeight() >= aParameters.getMinimumHeight())
				aChromatograms.add(aChromatogram);
		}
		// Rows are ordered by ascending m/z and numbered from 1 in that order.
		aChromatograms.sort(Comparator.comparingDouble(ChromatographicPeak::getMZ));
		// The list name uses the raw data file's toString.
		LCMSPeakList aPeakList = new LCMSPeakList(itsDataFile + " chromatograms", itsDataFile);
		int aID = 1;
		for (ChromatographicPeak aChromatogram : aChromatograms) {
			LCMSPeakListRow aRow = new LCMSPeakListRow(aID++);
			aRow.addPeak(itsDataFile, aChromatogram);
			aPeakList.addRow(aRow);
		}
		itsFinalPeakList = aPeakList;
	}

	public PeakList getFinalPeakList() {
		return itsFinalPeakList;
	}

	/**
	 * Builds a peak from its points, one per scan: the height and RT are those of the most intense
	 * point, the m/z is the intensity-weighted mean, the area is the trapezoid integral over RT.
	 */
	static SimpleChromatographicPeak createPeak(LCMSRawDataFile theDataFile, int[] theScans,
			DataPoint[] thePoints, double[] theRTs, boolean theIsChromatogram) {
		// Requires at least one point and arrays of equal length. aTop moves only on a strictly
		// higher intensity, so the earliest of equal maxima gives the RT and the scan.
		int aTop = 0;
		double aArea = 0, aIntensitySum = 0, aWeightedMz = 0;
		Range aMzRange = new Range(thePoints[0].getMZ());
		Range aIntensityRange = new Range(thePoints[0].getIntensity());
		for (int i = 0; i < thePoints.length; i++) {
			if (thePoints[i].getIntensity() > thePoints[aTop].getIntensity())
				aTop = i;
			if (i > 0)
				aArea += (theRTs[i] - theRTs[i - 1]) * (thePoints[i].getIntensity() + thePoints[i - 1].getIntensity()) / 2;
			aIntensitySum += thePoints[i].getIntensity();
			aWeightedMz += thePoints[i].getMZ() * thePoints[i].getIntensity();
			aMzRange.extendRange(thePoints[i].getMZ());
			aIntensityRange.extendRange(thePoints[i].getIntensity());
		}
		// With all intensities at zero the weighted mean is undefined, so the m/z of the top point
		// is used instead.
		double aMz = aIntensitySum > 0 ? aWeightedMz / aIntensitySum : thePoints[aTop].getMZ();
		Range aRTRange = new Range(theRTs[0], theRTs[theRTs.length - 1]);
		// Only the chromatogram builder asks for a Chromatogram; deconvolution and gap filling get
		// a SimpleChromatographicPeak.
		if (theIsChromatogram)
			return new Chromatogram(theDataFile, aMz, theRTs[aTop], thePoints[aTop].getIntensity(), aArea,
					theScans, thePoints, theScans[aTop], aRTRange, aMzRange, aIntensityRange);
		return new SimpleChromatographicPeak(theDataFile, aMz, theRTs[aTop], thePoints[aTop].getIntensity(),
				aArea, theScans, thePoints, theScans[aTop], -1, aRTRange, aMzRange, aIntensityRange);
	}

	/**
	 * Retention time of each scan of a peak, read from its raw data file. Scans the file no longer
	 * holds are spread evenly over the peak's RT range.
	 */
	static double[] retentionTimes(ChromatographicPeak thePeak, int[] theScans) {
		double[] aRTs = new double[theScans.length];
		Range aRange = thePeak.getRawDataPointsRTRange() != null ? thePeak.getRawDataPointsRTRange() : new Range(thePeak.getRT());
		for (int i = 0; i < theScans.length; i++) {
			Scan aScan = thePeak.getDataFile() == null ? null : thePeak.getDataFile().getScan(theScans[i]);
			// Example: with an RT range of 2.0 to 2.4 over 5 scans, a missing scan at index 1 gets
			// 2.0 + 0.4 × 1 / 4 = 2.1. With one scan a missing scan gets the range start, and with
			// no RT range every missing scan gets the peak RT.
			aRTs[i] = aScan != null ? aScan.getRetentionTime()
					: aRange.getMin() + (theScans.length > 1 ? aRange.getSize() * i / (theScans.length - 1) : 0);
		}
		return aRTs;
	}

	/**
	 * Copies the labels set by the processing steps (CID, isotope level, charge, identity ...).
	 */
	static void copyLabels(ChromatographicPeak theFrom, ChromatographicPeak theTo) {
		// Called after a peak is rebuilt so that the new peak keeps what earlier steps assigned;
		// RT, m/z, height and area are not transferred.
		theTo.setCIDValue(theFrom.getCIDValue());
		theTo.setIsotopeLevel(theFrom.getIsotopeLevel());
		theTo.setCharge(theFrom.getCharge());
		theTo.setPeakIdentity(theFrom.getPeakIdentity());
		theTo.setBaseMzForMSMSPrecursor(theFrom.getBaseMzForMSMSPrecursor());
		theTo.setBaseFileName(theFrom.getBaseFileName());
		theTo.setNoOfHits(theFrom.getNoOfHits());
		theTo.setMatchedMSMSDataFileCount(theFrom.getMatchedMSMSDataFileCount());
		theTo.setChildProfileNoList(theFrom.getChildProfileNoList());
		theTo.setExternalMSMSProfileNoList(theFrom.getExternalMSMSProfileNoList());
	}
}
