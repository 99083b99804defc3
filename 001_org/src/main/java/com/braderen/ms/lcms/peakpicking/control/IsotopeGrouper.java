/*
 * Turns a picked LC-MS peak list into a deisotoped peak list whose peaks carry cluster IDs (CID),
 * and performGrouping picks one of two paths. Without peak alignment, rows from the first raw data
 * file are taken in descending intensity. For each seed, the monoisotope correction utility gets
 * m/z, intensity and charge data gathered from the seed's scans. Each m/z it returns is filled as
 * an M+z row, either from remaining rows within m/z and RT tolerance (which are then removed from
 * the input list) or from raw scans, gap-filled and smoothed. With alignment, rows pass through as
 * they are, get a highlight color and are numbered by RT order; a scan data point cache is shared
 * by cluster building and gap filling.
 */
package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.peakpicking.data.Chromatogram;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.IsotopeGroupingParameters;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LoadScanMZIntensityData;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IsotopeGrouper {

	private static final double ISOTOPE_DISTANCE = 1.0033;
	/**
	 * Input list; the unaligned path removes rows from it as they are absorbed into a cluster, so
	 * callers see it shrink.
	 */
	private PeakList peakList;
	/**
	 * Output list, created by whichever path performGrouping takes; null before that.
	 */
	private PeakList deisotopedPeakList;
	private int totalPeaks;
	private String suffix;
	/**
	 * Supplies only the value of the window used to match isotope m/z against remaining rows; the
	 * unit comes from the adduct m/z tolerance unit of the peak detection parameters.
	 */
	private MZTolerance mzTolerance;
	/**
	 * Compared against the seed peak's RT when matching isotope rows.
	 */
	private RTTolerance rtTolerance;
	private boolean isAfterRTAlignment;
	/**
	 * Holds the color of the last row handled; 1 means the row has a peak in every sample.
	 */
	private int highlightColor = 1;
	/**
	 * Cluster ID counter of the unaligned path; reset at the start of performIsotopeGrouping, its
	 * final value becomes the list's maximum CID.
	 */
	private int finalCIDValue = 0;
	private static final double MILLION = 1E6;
	private LCMSDataAnalysisParameter lcmsDataAnalysisParameter;

	public IsotopeGrouper(PeakList peakList, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
			boolean theIsAfterGapFilling, MZTolerance theMzTolerance) {

		this.peakList = peakList;
		lcmsDataAnalysisParameter = theLCMSDataAnalysisParameter;
		suffix = "deisotoped";
		mzTolerance = theMzTolerance;
		System.out.println("mzTolerance " + mzTolerance.toString());
		// Aligned runs use the top-level adduct retention tolerance, unaligned runs the one from
		// the peak detection parameters; the same flag picks the grouping path in performGrouping.
		if(theLCMSDataAnalysisParameter.isPeakAlignment()){
			rtTolerance = new RTTolerance(theLCMSDataAnalysisParameter.isAdductRetentionAbsoluteValue(), theLCMSDataAnalysisParameter.getAdductRetentionTol());
		}else{
			rtTolerance =  new RTTolerance(theLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().isAdductRetentionAbsoluteValue(), theLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductRetentionTol());
		}
		isAfterRTAlignment = theLCMSDataAnalysisParameter.isPeakAlignment();
	}
	
	/**
	 * Dispatches on the alignment flag: unaligned runs are grouped into isotope clusters and each
	 * row then gets its RT rank, while aligned runs keep their rows and get a CID from RT rank.
	 */
	private void getDeisotopePeakList_Iterative_RT_Single_Aligned(){
		
		if(!isAfterRTAlignment){
			performIsotopeGrouping();
			
			PeakListRow[] sortedPeaksL = deisotopedPeakList.getRows();
			Arrays.sort(sortedPeaksL, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
			
			totalPeaks = sortedPeaksL.length;
		    // Records each row's 0-based position in RT order, e.g. rows at RT 5.2, 3.1 and 4.0
		    // get 2, 0 and 1; the cast holds because performIsotopeGrouping always creates
		    // LCMSPeakListRow rows.
		    for (int i = 0; i < totalPeaks; i++) {
		    	PeakListRow peakListRowL = sortedPeaksL[i];
		    	((LCMSPeakListRow)peakListRowL).setRowIndexAfterRTSort(i);
		    }
		    Arrays.sort(sortedPeaksL, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));
			// The highest CID is the counter's final value, which also counts seed positions
			// skipped for lacking a peak in the first file.
			deisotopedPeakList.setMaxCIDNumber(finalCIDValue);
			
		}else{
			getDeisotopePeakList_Single_PeakList();
			
			LCMSRawDataFile dataFile =  peakList.getRawDataFile(0);
			// These are the same row objects that were added to deisotopedPeakList, so the CIDs
			// set below land on the output list too.
			PeakListRow[] sortedPeaks = peakList.getRows();
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

			totalPeaks = sortedPeaks.length;
			for(int ind = 0; ind<totalPeaks; ind++){
				PeakListRow aPeakListRow = sortedPeaks[ind];
				if(aPeakListRow==null)continue;
				for(int i = 0; i<peakList.getRawDataFiles().length; i++){
					ChromatographicPeak peak = aPeakListRow.getPeak(peakList.getRawDataFiles()[i]);
					if(peak==null){
						continue;
					}
					// CID is the 1-based RT rank, shared by every sample's peak in the row; a null
					// row still uses up its rank, which leaves a gap in the numbering.
					peak.setCIDValue(ind+1);
				}
			}
			deisotopedPeakList.setMaxCIDNumber(peakList.getNumberOfRows());
		}
	}
	
	/**
	 * Puts the input row objects into a new list in ascending RT order, gives missing isotope
	 * labels the default M+0 with charge 1, and colors each row by how many samples have a peak in
	 * it.
	 */
	private void getDeisotopePeakList_Single_PeakList(){
		
		LCMSRawDataFile dataFile =  peakList.getRawDataFile(0);
		deisotopedPeakList = new LCMSPeakList(peakList +" "+suffix, peakList.getRawDataFiles());
		
		PeakListRow[] sortedPeaksL = peakList.getRows();
		Arrays.sort(sortedPeaksL, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
		
		totalPeaks = sortedPeaksL.length;
		int peakIdL =1;
		int indexL =0;
		for (PeakListRow peakL : sortedPeaksL) {
			indexL++;
			int peakCountL=0;
			if(peakL==null)continue;
			PeakListRow newRowL = new LCMSPeakListRow(peakIdL++);
			// The row added is the input row object itself, so labels and colors set below also
			// change the input list.
			newRowL = peakL;
			// Always true here, since the only caller is the aligned branch.
			if(isAfterRTAlignment){
				for(int i = 0; i<peakList.getRawDataFiles().length; i++){
					ChromatographicPeak chromatographicPeakL = newRowL.getPeak(peakList.getRawDataFiles()[i]);
					if(chromatographicPeakL==null){
						continue;
					}
					peakCountL++;
					if(chromatographicPeakL.getIsotopeLevel()==null){
						chromatographicPeakL.setIsotopeLevel("M+0");
						chromatographicPeakL.setCharge(1);
					}
				}
				// highlight by how many samples contain a peak for this row
				if(peakCountL == peakList.getRawDataFiles().length){
					highlightColor = 1;
				}else if(peakCountL==1 && peakList.getRawDataFiles().length > 2){
					highlightColor=3;
				}
				else{
					highlightColor=2;
				}
				// With 3 samples, a row with peaks in all 3 gets 1, in exactly 1 gets 3, and in 2
				// gets 2; with 2 samples a single-sample row gets 2, because color 3 needs more
				// than two samples.
				newRowL.setHightlightColor(highlightColor);
			}
			deisotopedPeakList.addRow(newRowL);
		}
	}

	/**
	 * Must run before getFinalPeakList; on the unaligned path it removes rows from the input peak
	 * list.
	 */
	public void performGrouping() {
		
		getDeisotopePeakList_Iterative_RT_Single_Aligned();
	}
	
	/**
	 * Returns null until performGrouping has run.
	 */
	public PeakList getFinalPeakList() {
		return deisotopedPeakList;
	}
	

	/**
	 * Greedy clustering from the most intense row down: each remaining row becomes a seed, and
	 * rows matched as its isotopes are removed so they never seed a cluster of their own. All
	 * peaks of one cluster share the current CID; each output row is new and holds a copy of one
	 * peak for the first raw file only.
	 */
	private void performIsotopeGrouping(){
		MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = null;
		LCMSRawDataFile dataFile =  peakList.getRawDataFile(0);
		PeakListRow[] sortedPeaksL = peakList.getRows();
		// Descending intensity makes the strongest peaks seed clusters first.
		Arrays.sort(sortedPeaksL, new PeakListRowSorter(SortingProperty.Intensity, SortingDirection.Descending));
		
		PeakListRow lPeakListRow1 = null; PeakListRow lPeakListRow2 = null;
		ChromatographicPeak lChromatographicPeak1 = null; ChromatographicPeak lChromatographicPeak2 = null;
		
		finalCIDValue =0;
		// Create a new, empty feature list
		deisotopedPeakList = new LCMSPeakList(peakList +" "+suffix, peakList.getRawDataFiles());
		int peakIdL =1;
		double lRT1 = 0.0;
		double lMZTol = mzTolerance.getMzTolerance();
		
		PeakListRow newRowL = null;
		ChromatographicPeak newChromatographicPeakL = null;
		int peakCountL = 0;
		boolean isRemovalOfRow = false;
		String mzToleranceUnitTypeL = lcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters().getAdductMZToleranceUnit();
		boolean isToPerformGapFilling = true;
		double mbyZ = 0.0;
		double deisotopedMbyZ = 0.0;
		// Maps scan number to data points; prepareInputsForIsotopeCluster and
		// performGapFillingAndSmoothing fill it lazily, so a scan's points read once are reused
		// for later seeds.
		HashMap<Integer,DataPoint[]> devolutedMassListMap = new HashMap<Integer,DataPoint[]>();
		// sortedPeaksL is replaced whenever a row is removed, so the bound is re-read against the
		// shrinking list.
		while (peakCountL < sortedPeaksL.length) {
			
			isRemovalOfRow = false;
			// The CID advances for every seed position, including ones skipped just below for
			// lacking a peak in the first file.
			finalCIDValue++;
			
			lPeakListRow1 = sortedPeaksL[peakCountL];
			lChromatographicPeak1 = lPeakListRow1.getPeak(dataFile);
			if(lChromatographicPeak1 == null){
				peakCountL++;
				continue;
			}
			lRT1 = lChromatographicPeak1.getRT();
			
			// check whether the peak belongs to an isotope cluster
			monoisotopeCorrectionInfo = prepareInputsForIsotopeCluster(lChromatographicPeak1, dataFile, devolutedMassListMap);
			
			int[] scanNumbers;
			// Exact-class test: only a Chromatogram itself takes its scans from
			// getScanNumbersOfPeak; any other type, subclasses included, uses getScanNumbers.
			if(lChromatographicPeak1.getClass().equals(Chromatogram.class)){
				scanNumbers = ((Chromatogram)lChromatographicPeak1).getScanNumbersOfPeak();
			}else{
				scanNumbers = lChromatographicPeak1.getScanNumbers();
			}
			
			// No cluster: the seed is copied into a row of its own as a singly charged M+0, with
			// its own m/z as MS/MS precursor base.
			if(monoisotopeCorrectionInfo==null){
				newRowL = new LCMSPeakListRow(peakIdL++);
				newChromatographicPeakL = new SimpleChromatographicPeak(dataFile, lChromatographicPeak1.getMZ(), lChromatographicPeak1.getRT(), lChromatographicPeak1.getHeight(), lChromatographicPeak1.getArea(), scanNumbers, lChromatographicPeak1.getDataPointsPerScan(), lChromatographicPeak1.getRepresentativeScanNumber(),lChromatographicPeak1.getMostIntenseFragmentScanNumber(),
						new Range(lChromatographicPeak1.getRawDataPointsRTRange()), new Range(lChromatographicPeak1.getRawDataPointsMZRange()), new Range(lChromatographicPeak1.getRawDataPointsIntensityRange()));
				
				newChromatographicPeakL.setCIDValue(finalCIDValue);
				newChromatographicPeakL.setBaseMzForMSMSPrecursor(lChromatographicPeak1.getMZ());
				newChromatographicPeakL.setIsotopeLevel("M+0");
				newChromatographicPeakL.setCharge(1);
				newRowL.addPeak(dataFile, newChromatographicPeakL);
				deisotopedPeakList.addRow(newRowL);
				
				peakCountL++;
				continue;
			}
			
			// Set from whichever peak fills M+0 and reused by the later isotopes; it stays 0.0 if
			// no M+0 peak was placed.
			double baseMzForMsmsPrecursor = 0.0;
			// Entry z of the returned m/z list is labelled M+z.
			List<Double> mbyZList = monoisotopeCorrectionInfo.getMzList();
			int chargeStateL = monoisotopeCorrectionInfo.getChargeState();
			deisotopedMbyZ = monoisotopeCorrectionInfo.getTargetMz();
			int monoisotopeCorrectionMzSize = mbyZList.size(); 
			
			for (int z = 0; z < monoisotopeCorrectionMzSize; z++) {
				mbyZ = mbyZList.get(z);
				isToPerformGapFilling = true;
				// Exact double equality: only the entry identical to the target m/z is filled by
				// the seed itself; such an entry is never gap-filled, but other rows within
				// tolerance of it are still absorbed below.
				if(mbyZ == deisotopedMbyZ){
					isToPerformGapFilling = false;
					if(lChromatographicPeak1.getClass().equals(Chromatogram.class)){
						scanNumbers = ((Chromatogram)lChromatographicPeak1).getScanNumbersOfPeak();
					}else{
						scanNumbers = lChromatographicPeak1.getScanNumbers();
					}
													
					newChromatographicPeakL = new SimpleChromatographicPeak(dataFile, lChromatographicPeak1.getMZ(), lChromatographicPeak1.getRT(), lChromatographicPeak1.getHeight(), lChromatographicPeak1.getArea(), scanNumbers, lChromatographicPeak1.getDataPointsPerScan(), lChromatographicPeak1.getRepresentativeScanNumber(),lChromatographicPeak1.getMostIntenseFragmentScanNumber(),
							new Range(lChromatographicPeak1.getRawDataPointsRTRange()), new Range(lChromatographicPeak1.getRawDataPointsMZRange()), new Range(lChromatographicPeak1.getRawDataPointsIntensityRange()));
					
					newChromatographicPeakL.setCIDValue(finalCIDValue);
					newChromatographicPeakL.setIsotopeLevel("M+"+z);
					if(z==0){
						baseMzForMsmsPrecursor = lChromatographicPeak1.getMZ();
					}
					newChromatographicPeakL.setBaseMzForMSMSPrecursor(baseMzForMsmsPrecursor);
					newChromatographicPeakL.setCharge(chargeStateL);
					
					newRowL = new LCMSPeakListRow(peakIdL++);
					newRowL.addPeak(dataFile, newChromatographicPeakL);
					deisotopedPeakList.addRow(newRowL);
				}
				
				// look for the isotope peak among the remaining rows
				int rowCounterL = peakCountL+1;
				double[] mzRangeL = Utility.getMzToleranceRange(mbyZ, mzToleranceUnitTypeL, lMZTol);
				double minValueL=mzRangeL[0]; double maxValueL=mzRangeL[1];
				do {
					// Reaching the end of the rows ends the search for this m/z; raw-scan gap
					// filling runs only when neither the seed nor any row filled it.
					if(rowCounterL>=sortedPeaksL.length){
						// no matching row found: build the isotope peak from the raw scans
						if(isToPerformGapFilling){
							// Gap filling uses the general m/z tolerance and unit, not the adduct
							// window used for row matching.
							double[] mzValuesRangeL = Utility.getMzToleranceRange(mbyZ, lcmsDataAnalysisParameter.getMzToleranceUnit(), lcmsDataAnalysisParameter.getMzTolerance());
							newChromatographicPeakL = performGapFillingAndSmoothing(lChromatographicPeak1, dataFile, mbyZ, devolutedMassListMap, mzValuesRangeL[0], mzValuesRangeL[1]);
							if(newChromatographicPeakL != null){
								// Smoothing may return null, in which case nothing is added for
								// this m/z.
								newChromatographicPeakL = getSmoothedXic(dataFile, newChromatographicPeakL);
							}
							if(newChromatographicPeakL != null){
								newChromatographicPeakL.setCIDValue(finalCIDValue);
								newChromatographicPeakL.setIsotopeLevel("M+"+z);
								newChromatographicPeakL.setCharge(chargeStateL);
								if(z==0){
									baseMzForMsmsPrecursor = newChromatographicPeakL.getMZ();
								}
								newChromatographicPeakL.setBaseMzForMSMSPrecursor(baseMzForMsmsPrecursor);
								
								newRowL = new LCMSPeakListRow(peakIdL++);
								newRowL.addPeak(dataFile, newChromatographicPeakL);
								deisotopedPeakList.addRow(newRowL);
							}
						}						
						break;
					}
					isRemovalOfRow = false;
					
					lPeakListRow2 = sortedPeaksL[rowCounterL];
					lChromatographicPeak2 = lPeakListRow2.getPeak(dataFile);
					if(lChromatographicPeak2 == null){
						rowCounterL++;
						continue;
					}
					
					if(lChromatographicPeak2.getClass().equals(Chromatogram.class)){
						scanNumbers = ((Chromatogram)lChromatographicPeak2).getScanNumbersOfPeak();
					}else{
						scanNumbers = lChromatographicPeak2.getScanNumbers();
					}
					
					// A row matches when its m/z lies inside the window (bounds inclusive) and its
					// RT is within rtTolerance of the seed's RT; other rows just advance the
					// counter.
					if((lChromatographicPeak2.getMZ() < minValueL) || (lChromatographicPeak2.getMZ() > maxValueL)
							|| (!rtTolerance.checkWithinTolerance(lRT1, lChromatographicPeak2.getRT()))){
								
					}else{
							
						// The search does not stop at the first match, so every row in the window
						// is taken and several peaks can share one M+z label.
						newChromatographicPeakL = new SimpleChromatographicPeak(dataFile, lChromatographicPeak2.getMZ(), lChromatographicPeak2.getRT(), lChromatographicPeak2.getHeight(), lChromatographicPeak2.getArea(), scanNumbers, lChromatographicPeak2.getDataPointsPerScan(), lChromatographicPeak2.getRepresentativeScanNumber(), lChromatographicPeak2.getMostIntenseFragmentScanNumber(),
								new Range(lChromatographicPeak2.getRawDataPointsRTRange()), new Range(lChromatographicPeak2.getRawDataPointsMZRange()), new Range(lChromatographicPeak2.getRawDataPointsIntensityRange()));
						
						newChromatographicPeakL.setCIDValue(finalCIDValue);
						newChromatographicPeakL.setIsotopeLevel("M+"+z);
						newChromatographicPeakL.setCharge(chargeStateL);
						if(z==0){
							baseMzForMsmsPrecursor = lChromatographicPeak2.getMZ();
						}
						newChromatographicPeakL.setBaseMzForMSMSPrecursor(baseMzForMsmsPrecursor);
						
						newRowL = new LCMSPeakListRow(peakIdL++);
						newRowL.addPeak(dataFile, newChromatographicPeakL);
						deisotopedPeakList.addRow(newRowL);
						
						// the matched row is consumed, so refresh the sorted rows
						peakList.removeRow(lPeakListRow2);
						// After the removal the next row moves into the removed row's slot, which
						// is why rowCounterL is not advanced when a row was removed.
						sortedPeaksL = peakList.getRows();
						Arrays.sort(sortedPeaksL, new PeakListRowSorter(SortingProperty.Intensity, SortingDirection.Descending));
						
						isRemovalOfRow = true;
						isToPerformGapFilling = false;
					}
					if(!isRemovalOfRow){
						rowCounterL++;
					}
				} while (true);
			}
			// Advancing by one reaches the next unclaimed row, since rows absorbed by this seed
			// were removed.
			peakCountL++;
		}
		
		// The scan cache lives only for this run.
		if(devolutedMassListMap!=null){
			devolutedMassListMap.clear();
			devolutedMassListMap = null;
		}
	}
	
	/**
	 * Gathers m/z, intensity and per-point charge from one or more scans of the peak, chosen by
	 * the isotope cluster option, then asks Utility for a monoisotope correction; a null result
	 * means no cluster.
	 */
	private MonoisotopeCorrectionInfo prepareInputsForIsotopeCluster(ChromatographicPeak chromatographicPeak, LCMSRawDataFile dataFile, Map<Integer,DataPoint[]> scanDataPointMap) {

		PeakDetectionAndPickingParameters peakDetectionAndPickingParameters =  lcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters();
		// 1 takes the representative scan only; 2 takes scans whose point in the peak reaches a
		// percentage of its height; 3 takes up to N in-range scans on each side of the
		// representative scan; any other value leaves the lists empty.
		int isotopeClusterOption = peakDetectionAndPickingParameters.getIsotopeClusterOption();
		int representativeScanNumber = chromatographicPeak.getRepresentativeScanNumber();
		Scan scan = dataFile.getScan(representativeScanNumber);
		List<Double> mbyZList = new ArrayList<Double>();
		List<Double> intensityList = new ArrayList<Double>();
		List<List<Integer>> chargeStateList = new ArrayList<List<Integer>>();
		List<Integer> chargeList = new ArrayList<Integer>();
		DataPoint[] dataPointsArrayL = null;
		DataPoint lDataPoint = null;
		int[] chargeStates = null;
		MonoisotopeCorrectionInfo monoisotopeCorrectionInfo = null;
		int scanNumberIndexL;
		int scanNumberCounter;
		int scanNumber = 0;
		Range  retentionTimeRangeL;

		if(isotopeClusterOption == 1) {

			/**
			 * Most Intense Scan
			 */
			representativeScanNumber = chromatographicPeak.getRepresentativeScanNumber();
			scan = dataFile.getScan(representativeScanNumber);
			// Charge states are read by data point index, so a scan's charge array must be at
			// least as long as its data points.
			chargeStates = scan.getChargeState();
			
			dataPointsArrayL = scanDataPointMap.get(representativeScanNumber);
			if(dataPointsArrayL == null) {
				dataPointsArrayL = scan.getDataPoints();
				scanDataPointMap.put(representativeScanNumber, dataPointsArrayL);
			}
			
			for(int dataPointsCounterL1 = 0; dataPointsCounterL1 < dataPointsArrayL.length; dataPointsCounterL1++) {
				lDataPoint = dataPointsArrayL[dataPointsCounterL1];
				mbyZList.add(lDataPoint.getMZ());
				intensityList.add(lDataPoint.getIntensity());
				
				chargeList = new ArrayList<Integer>();
				chargeList.add(chargeStates[dataPointsCounterL1]);
				
				chargeStateList.add(chargeList);
			}

		}else if(isotopeClusterOption == 2) {

			/**
			 * Top X% of XIC profile
			 */
			int collateScansPercentageOfXicValue = lcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters().getCollateScansPercentageOfXicValue();

			double targetIntensity = chromatographicPeak.getHeight();
			double lScanIntensity;
			int[] scanNumbers = chromatographicPeak.getScanNumbers();	
			
			for(int scanNumberCounterL = 0; scanNumberCounterL < scanNumbers.length; scanNumberCounterL++) {
	
				scanNumber = scanNumbers[scanNumberCounterL];

				lDataPoint = chromatographicPeak.getDataPoint(scanNumber);
				if(lDataPoint == null){
					continue;
				}
				lScanIntensity = lDataPoint.getIntensity();
				// With height 1000 and a 50% setting, a scan whose point has intensity 600 gives
				// 60 and is kept, while one with 400 gives 40 and is skipped.
				if((((100 * lScanIntensity) / targetIntensity) < collateScansPercentageOfXicValue)) {
					continue;
				}
				scan = dataFile.getScan(scanNumber);
				chargeStates = scan.getChargeState();
				
				dataPointsArrayL = scanDataPointMap.get(scanNumber);
				if(dataPointsArrayL == null) {
					dataPointsArrayL = scan.getDataPoints();
					scanDataPointMap.put(scanNumber, dataPointsArrayL);
				}

				for(int dataPointsCounterL1 = 0; dataPointsCounterL1 < dataPointsArrayL.length; dataPointsCounterL1++) {
					lDataPoint = dataPointsArrayL[dataPointsCounterL1];
					mbyZList.add(lDataPoint.getMZ());
					intensityList.add(lDataPoint.getIntensity());

					chargeList = new ArrayList<Integer>();
					chargeList.add(chargeStates[dataPointsCounterL1]);
					
					chargeStateList.add(chargeList);
				}
			}

		}else if(isotopeClusterOption == 3) {

			/**
			 * X Neighbouring Scans from Most Intense Scan
			 */
			int collateNeighbouringScansOfXicValue = lcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters().getCollateNeighboringScansOfXicValue();

			scanNumberCounter = 0;
			double lRT=0;
			retentionTimeRangeL = chromatographicPeak.getRawDataPointsRTRange();
			int[] scanNumbers = chromatographicPeak.getScanNumbers();
			// The representative scan must be among the peak's scan numbers; with the index left
			// at -1 the representative lookup below throws.
			scanNumberIndexL = -1;
			for(int scanNumberCounterL = 0; scanNumberCounterL < scanNumbers.length; scanNumberCounterL++) {
				if(scanNumbers[scanNumberCounterL] == chromatographicPeak.getRepresentativeScanNumber()) {
					scanNumberIndexL = scanNumberCounterL;
					break;
				}
			}

			//Capturing previous scan Numbers
			scanNumberCounter = 0;
			// Walks backward from the scan before the representative one; only scans inside the
			// peak's raw RT range are collected and counted, and the walk stops once the count
			// reaches N.
			for(int scanNumberCounterL = scanNumberIndexL-1; scanNumberCounterL >= 0; scanNumberCounterL--) {

				scanNumber = scanNumbers[scanNumberCounterL];
				scan = dataFile.getScan(scanNumber);
				chargeStates = scan.getChargeState();
				lRT = scan.getRetentionTime();
				if((lRT >= retentionTimeRangeL.getMin()) && (lRT <= retentionTimeRangeL.getMax())){
					dataPointsArrayL = scanDataPointMap.get(scanNumber);
					if(dataPointsArrayL == null) {
						dataPointsArrayL = scan.getDataPoints();
						scanDataPointMap.put(scanNumber, dataPointsArrayL);
					}

					for(int dataPointsCounterL1 = 0; dataPointsCounterL1 < dataPointsArrayL.length; dataPointsCounterL1++) {
						lDataPoint = dataPointsArrayL[dataPointsCounterL1];
						mbyZList.add(lDataPoint.getMZ());
						intensityList.add(lDataPoint.getIntensity());

						chargeList = new ArrayList<Integer>();
						chargeList.add(chargeStates[dataPointsCounterL1]);
						
						chargeStateList.add(chargeList);
					}
					scanNumberCounter++;
				}
				
				// For example, N = 2 with representative scan 15 among scans 10 to 20 collects 14
				// and 13, then 15, then 16 and 17, when all lie in the RT range.
				if(scanNumberCounter == collateNeighbouringScansOfXicValue) {
					break;
				}
			}

			//Capturing Representative Scan
			scan = dataFile.getScan(scanNumbers[scanNumberIndexL]);
			chargeStates = scan.getChargeState();
			lRT = scan.getRetentionTime();
			// The representative scan is included only if its RT also falls within the raw RT
			// range.
			if((lRT >= retentionTimeRangeL.getMin()) && (lRT <= retentionTimeRangeL.getMax())){
				dataPointsArrayL = scanDataPointMap.get(scanNumbers[scanNumberIndexL]);
				if(dataPointsArrayL == null) {
					dataPointsArrayL = scan.getDataPoints();
					scanDataPointMap.put(scanNumbers[scanNumberIndexL], dataPointsArrayL);
				}

				for(int dataPointsCounterL1 = 0; dataPointsCounterL1 < dataPointsArrayL.length; dataPointsCounterL1++) {
					lDataPoint = dataPointsArrayL[dataPointsCounterL1];
					mbyZList.add(lDataPoint.getMZ());
					intensityList.add(lDataPoint.getIntensity());

					chargeList = new ArrayList<Integer>();
					chargeList.add(chargeStates[dataPointsCounterL1]);
					
					chargeStateList.add(chargeList);
				}
			}
			
			//Capturing Next scans
			scanNumberCounter = 0;
			// Forward walk with its own count, following the same RT range and limit rules as the
			// backward one.
			for(int scanNumberCounterL = scanNumberIndexL + 1; scanNumberCounterL < scanNumbers.length; scanNumberCounterL++) {

				scanNumber = scanNumbers[scanNumberCounterL];
				scan = dataFile.getScan(scanNumber);
				chargeStates = scan.getChargeState();
				lRT = scan.getRetentionTime();
				if((lRT >= retentionTimeRangeL.getMin()) && (lRT <= retentionTimeRangeL.getMax())){
					dataPointsArrayL = scanDataPointMap.get(scanNumber);
					if(dataPointsArrayL == null) {
						dataPointsArrayL = scan.getDataPoints();
						scanDataPointMap.put(scanNumber, dataPointsArrayL);
					}

					for(int dataPointsCounterL1 = 0; dataPointsCounterL1 < dataPointsArrayL.length; dataPointsCounterL1++) {
						lDataPoint = dataPointsArrayL[dataPointsCounterL1];
						mbyZList.add(lDataPoint.getMZ());
						intensityList.add(lDataPoint.getIntensity());

						chargeList = new ArrayList<Integer>();
						chargeList.add(chargeStates[dataPointsCounterL1]);
						
						chargeStateList.add(chargeList);
					}
					scanNumberCounter++;
				}
				
				if(scanNumberCounter == collateNeighbouringScansOfXicValue) {
					break;
				}
			}
		} 
		
		// Points from all collected scans are pooled into one record keyed by the representative
		// scan, so the map holds a single entry however many scans were read.
		LoadScanMZIntensityData parentLoadScanMzIntensityData = new LoadScanMZIntensityData();
		parentLoadScanMzIntensityData.setMbyZList(mbyZList);
		parentLoadScanMzIntensityData.setIntensityList(intensityList);
		parentLoadScanMzIntensityData.setChargeStateList(chargeStateList);
		
		Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMap = new LinkedHashMap<Integer, LoadScanMZIntensityData>();
		parentScanNoDataObjectMap.put(chromatographicPeak.getRepresentativeScanNumber(), parentLoadScanMzIntensityData);
		
		List<Integer> scanNoList = new ArrayList<Integer>();
		scanNoList.add(chromatographicPeak.getRepresentativeScanNumber());
		
		boolean isRawDataIsotopeGrouping = false;
		
		IsotopeGroupingParameters isotopeGroupingParameter = createIsotopeGroupingParameters(peakDetectionAndPickingParameters);
		
		double targetMz = chromatographicPeak.getMZ();
		// The target charge is the precursor charge recorded on the representative scan.
		int targetChargeState = dataFile.getScan(chromatographicPeak.getRepresentativeScanNumber()).getPrecursorCharge();
		
		// Runs with the raw-data grouping flag off; performIsotopeGrouping treats a null result as
		// no cluster.
		monoisotopeCorrectionInfo = Utility.getMonoisotopeCorrectionInfoObject(scanNoList, parentScanNoDataObjectMap, isotopeGroupingParameter, 
	    		targetMz, targetChargeState, isRawDataIsotopeGrouping);
		
		return monoisotopeCorrectionInfo;
	}

	/**
	 * The isotope grouping parameters of the monoisotope correction, from the peak detection parameters
	 * (also used by the raw data scan loads).
	 */
	public static IsotopeGroupingParameters createIsotopeGroupingParameters(PeakDetectionAndPickingParameters peakDetectionAndPickingParameters) {
		IsotopeGroupingParameters isotopeGroupingParameter = new IsotopeGroupingParameters();
		isotopeGroupingParameter.setPrecursorMzToleranceValue(peakDetectionAndPickingParameters.getAdductMZTolerance());
		isotopeGroupingParameter.setPrecursorMzToleranceUnit(peakDetectionAndPickingParameters.getAdductMZToleranceUnit());
		// MS1 accuracy reuses the adduct m/z tolerance and unit, the same values as the precursor
		// tolerance.
		isotopeGroupingParameter.setMsOneDataAccuracy(peakDetectionAndPickingParameters.getAdductMZTolerance());
		isotopeGroupingParameter.setMsOneDataAccuracyUnit(peakDetectionAndPickingParameters.getAdductMZToleranceUnit());
		isotopeGroupingParameter.setMaximumIsotopicPeakValue(peakDetectionAndPickingParameters.getMaximumIsotopicPeakValue());
		isotopeGroupingParameter.setIsotopeCharge(peakDetectionAndPickingParameters.getIsotopeCharge());
		isotopeGroupingParameter.setMaximumIsotopicComparisonPeakValue(peakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakValue());
		isotopeGroupingParameter.setIsToBeReadProductIonChargeStateFromRawData(peakDetectionAndPickingParameters.getIsReadProductIonChargeStateFromRawData());
		// Precursor charge is always read from raw data; only the product-ion setting comes from
		// the parameters.
		isotopeGroupingParameter.setIsToBeReadPrecursorIonChargeStateFromRawData(true);
		return isotopeGroupingParameter;
	}

	/**
	 * Rebuilds an isotope peak from raw scans by taking, in each scan of the seed peak, the
	 * strongest point within the range, and returns null when no scan had one. The result keeps
	 * the seed's RT and its RT and m/z ranges, takes m/z and height from the overall strongest
	 * point, and sums intensities for area; e.g. 100, 300 and 200 give height 300, area 600 and
	 * intensity range 100 to 300.
	 */
	private ChromatographicPeak performGapFillingAndSmoothing(ChromatographicPeak chromatographicPeak, LCMSRawDataFile dataFile, double peak, Map<Integer, DataPoint[]> scanDataPointMap, double minValueRange, double maxValueRange) {

		List<Integer> updatedScanNumber = new ArrayList<Integer>();
		List<DataPoint> dataPointPerScan = new ArrayList<DataPoint>();
		
		DataPoint targetDataPoint = null;

		// Uses getScanNumbers even when the seed is a Chromatogram, unlike the seed copy in
		// performIsotopeGrouping.
		int[] scanNumberArray = chromatographicPeak.getScanNumbers();
		DataPoint bestDataPoint = null;
		double xicIntensity = 0;
		double lIntensity = 0;
		double m_Area = 0;
		int m_RepresentativeScan = 0;
		Scan scan = null;
		Range lRange = null;
		int scanArraySize = scanNumberArray.length;
		DataPoint[] dataPointsArrayL;
		for(int lScanCounter = 0; lScanCounter < scanArraySize; lScanCounter++){
			int lScanNumberIndex = scanNumberArray[lScanCounter];
			scan = dataFile.getScan(lScanNumberIndex);
			dataPointsArrayL = scanDataPointMap.get(lScanNumberIndex);
			if(dataPointsArrayL == null) {
				dataPointsArrayL = scan.getDataPoints();
				scanDataPointMap.put(lScanNumberIndex, dataPointsArrayL);
			}
			
			if(dataPointsArrayL.length == 0) {
				continue;
			}
			
			targetDataPoint = getDataPoint(dataPointsArrayL, minValueRange, maxValueRange);
			if(targetDataPoint == null) {
				continue;
			}
			
			updatedScanNumber.add(lScanNumberIndex);
			dataPointPerScan.add(targetDataPoint);
			lIntensity = targetDataPoint.getIntensity();
			// Strictly greater: on ties the earlier scan stays representative.
			if(lIntensity > xicIntensity){
				xicIntensity = lIntensity;
				m_RepresentativeScan = lScanNumberIndex;
				bestDataPoint = targetDataPoint;
			}
			m_Area += lIntensity;
			if(lRange == null){
				lRange = new Range(lIntensity);
			}else{
				lRange.extendRange(lIntensity);
			}
		}
		
		// Scan numbers and data points stay parallel, with one entry per scan that had a point in
		// range.
		int[] scanNumbersArray = Arrays.stream(updatedScanNumber.toArray(new Integer[updatedScanNumber.size()])).mapToInt(Integer::intValue).toArray();
		ChromatographicPeak peakL = null;
		
		if(bestDataPoint != null){
			peakL = new SimpleChromatographicPeak(dataFile, bestDataPoint.getMZ(), chromatographicPeak.getRT(), xicIntensity, m_Area , scanNumbersArray, dataPointPerScan.toArray(new DataPoint[dataPointPerScan.size()]), m_RepresentativeScan, 
					chromatographicPeak.getMostIntenseFragmentScanNumber(),  new Range(chromatographicPeak.getRawDataPointsRTRange()), new Range(chromatographicPeak.getRawDataPointsMZRange()), lRange);
		}
		return peakL;
	}
	
	/**
	 * Returns the most intense data point whose m/z lies within the given range, or null if none.
	 */
	private DataPoint getDataPoint(DataPoint[] dataPointsArray, double minValue, double maxValue){

		double xic =0.0;
		double mbyz =0.0;
		double intensity =0.0;
		DataPoint targetDataPoint = null;
		
		double scanMzValue = 0.0;
		int mzListSize = dataPointsArray.length;
		DataPoint lDataPoint1 = null;
		DataPoint lDataPoint = null;
		// Relies on points sorted by ascending m/z: it skips to the first point at or above
		// minValue and scans forward until one exceeds maxValue; e.g. (100.0, 5), (100.5, 9),
		// (101.0, 3) with range 100.4 to 100.9 gives (100.5, 9).
		for(int lDPCounter1 = 0; lDPCounter1 < mzListSize; lDPCounter1++){
			lDataPoint1 = dataPointsArray[lDPCounter1];

			scanMzValue = lDataPoint1.getMZ();
			if(scanMzValue < minValue){
				continue;
			}
			
			for(int lDPCounter = lDPCounter1; lDPCounter < mzListSize; lDPCounter++){
				lDataPoint = dataPointsArray[lDPCounter];
				
				scanMzValue = lDataPoint.getMZ();
				if(scanMzValue > maxValue){
					break;// no need to search further
				}
				
				intensity = lDataPoint.getIntensity();
				if(intensity > xic){
					xic = intensity;// getting maximum xic peak within the range
					mbyz = scanMzValue;
				}
			}
			// Only the first start position is used; the outer loop never goes past it.
			break;
		}
		
		// Zero m/z or zero intensity counts as no match, so a range holding only zero-intensity
		// points returns null.
		if((mbyz != 0) && (xic != 0)) {
			targetDataPoint = new SimpleDataPoint(mbyz, xic);
		}
		
		return targetDataPoint;
	}
	
	/**
	 * Runs the smoothing utility on a temporary one-row list holding the peak, and returns the
	 * first smoothed peak, or null if the utility returns no rows.
	 */
	private ChromatographicPeak getSmoothedXic(LCMSRawDataFile dataFile, ChromatographicPeak peak) {

		ChromatographicPeak chromatographicPeak = null;

		PeakList newPeakList = new LCMSPeakList(""+dataFile, dataFile);
		int newPeakId = 1;
		PeakListRow newRow = new LCMSPeakListRow(newPeakId);
		newRow.addPeak(dataFile, peak);
		newPeakList.addRow(newRow);
		
		// The width is 7 unless smoothing is enabled in the peak detection parameters, in which
		// case the configured width applies.
		int smoothFilterWidth = 7;//default value
		if(lcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters().getIsToSmooth()){
			smoothFilterWidth =  lcmsDataAnalysisParameter.getSmoothFilterWidth();
		}
		newPeakList = Utility.getSmoothedPeakList(newPeakList, smoothFilterWidth);
		
		if(newPeakList.getRows().length > 0){
			PeakListRow simplePeakListRow = newPeakList.getRow(0);
			chromatographicPeak = simplePeakListRow.getPeaks()[0];
		}
		return chromatographicPeak;
	}
}
