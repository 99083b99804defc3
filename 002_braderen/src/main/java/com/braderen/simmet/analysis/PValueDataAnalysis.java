/*
 * Assigns a p-value to each row of a peak list by comparing the normalized responses of its peaks
 * across sample groups. For each row, the responses are grouped by sample name through the map of
 * sample names to raw data file names. The row is skipped unless there are at least two groups
 * with at least two values each. If every value is identical the p-value is 1.0; otherwise three
 * or more groups use a one-way ANOVA and two groups use a t-test whose two-tailed result is
 * halved. The method returns true only if some row received a value and no exception was thrown.
 */
package com.braderen.simmet.analysis;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.simmet.utility.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.math3.stat.inference.OneWayAnova;
import org.apache.commons.math3.stat.inference.TTest;

/**
 * This class will be used to perform various steps related to the PValue data analysis.
 * 
 * 
 */
public class PValueDataAnalysis {
	
	/**
	 * Used in place of any NaN or infinite test result.
	 */
	private double P_VALUE_FOR_ZERO_VARIANCE_DATA = 0.000001;
	/**
	 * Used when every replicate in every group has the same value, where the tests have no spread
	 * to work with.
	 */
	private double P_VALUE_FOR_SAME_DATA_IN_ALL_REPLICATES = 1.0;

	/**
	 * This routine will be used to perform p value data analysis.
	 * 
	 * @param thePeaklist
	 * @param theSampleNameAndPeaklistNameMap
	 * @return
	 */
	public boolean performPValueDataAnalysis(PeakList thePeaklist,Map<String, List<String>> theSampleNameAndPeaklistNameMap) {
		
		PeakListRow[] aPeakListRows = thePeaklist.getRows();
		OneWayAnova aOneWayAnova = new OneWayAnova();
		TTest aTTest = new TTest();
		boolean isPValueCalculatedSuccessfully = false;
		try {
			for (int aRowIndex = 0; aRowIndex < aPeakListRows.length; aRowIndex++) {
				// The -1 is always overwritten for rows that pass the check, since that check
				// admits only two or more groups.
				double aPValue = -1;
				List<double[]> aSampleWiseGroupedResponseDataList = prepareDataForPValueAnalysis(aRowIndex,thePeaklist,theSampleNameAndPeaklistNameMap);
				int aNumberOfSamples = aSampleWiseGroupedResponseDataList.size();
				if(isToPerformPValueCalculation(aSampleWiseGroupedResponseDataList)){
					// One distinct value across all groups, e.g. {5,5} and {5,5}, gives a set of
					// size 1 and skips the tests.
					if(checkSampleDataSizeForPValueCalculation(aSampleWiseGroupedResponseDataList) == 1) {
						aPValue = P_VALUE_FOR_SAME_DATA_IN_ALL_REPLICATES;
					}else {
						if (aNumberOfSamples > 2) {
							aPValue = aOneWayAnova.anovaPValue(aSampleWiseGroupedResponseDataList);
						} else if (aNumberOfSamples == 2) {
							double[] aFirstSampleArray = aSampleWiseGroupedResponseDataList.get(0);
							double[] aSecondSampleArray = aSampleWiseGroupedResponseDataList.get(1);
							boolean isVarianceSame = isVarianceSameForTwoSamples(aFirstSampleArray, aSecondSampleArray);
							if (isVarianceSame) {
								double aTwoTailPValue = aTTest.homoscedasticTTest(aFirstSampleArray, aSecondSampleArray);
								// Halving gives a one-tailed value, e.g. a two-tailed 0.08 becomes
								// 0.04; the equal-variance branch uses the pooled test and the
								// other uses the unequal-variance test.
								aPValue = aTwoTailPValue / 2;
							} else {
								double aTwoTailPValue = aTTest.tTest(aFirstSampleArray, aSecondSampleArray);
								aPValue = aTwoTailPValue / 2;
							}
						}
					}
					// Groups that are each constant but differ, such as {1,1} and {2,2}, have zero
					// pooled variance and can give a non-finite result.
					if(Double.isInfinite(aPValue) || Double.isNaN(aPValue)){
						aPValue = P_VALUE_FOR_ZERO_VARIANCE_DATA;
					}
					aPeakListRows[aRowIndex].setPValue(aPValue);
					// Set once and never reset, so one computed row is enough for a true result
					// even when later rows are skipped.
					isPValueCalculatedSuccessfully = true;
				}
			}
		} catch (Exception theException) {
			// An exception stops the loop; rows already processed keep their new p-values although
			// false is returned.
			theException.printStackTrace();
			isPValueCalculatedSuccessfully = false;
		}
		return isPValueCalculatedSuccessfully;
	}

	/**
	 * This routine will be used to check whether two samples have same variance.
	 * 
	 * @param theFirstSampleArray
	 * @param theSecondSampleArray
	 * @return
	 */
	private boolean isVarianceSameForTwoSamples(double[] theFirstSampleArray,double[] theSecondSampleArray) {
		boolean isVarianceSame = false;
		// Exact double equality, so the pooled test runs only when both variances match bit for
		// bit, e.g. {1,2} and {3,4}.
		if (StatisticsUtil.getVariance(theFirstSampleArray) == StatisticsUtil.getVariance(theSecondSampleArray)) {
			isVarianceSame = true;
		}
		return isVarianceSame;
	}

	/**
	 * This routine will be used to prepare data for the PValue analysis.
	 * 
	 * @param theRowIndex
	 * @param thePeaklist
	 * @return
	 */
	private List<double[]> prepareDataForPValueAnalysis(int theRowIndex,PeakList thePeaklist, Map<String, List<String>> theSampleNameAndPeaklistNameMap) {
		
		List<double[]> aSampleWiseGroupedResponseDataList = new ArrayList<double[]>();
		PeakListRow aPeakListRow = thePeaklist.getRows()[theRowIndex];
		// Insertion order keeps groups in the order their samples are first met while walking the
		// raw data files.
		Map<String, List<Double>> aSampleNameAndNormalizeDataMap = new LinkedHashMap<String, List<Double>>();
		for (int k = 0; k < thePeaklist.getRawDataFiles().length; k++) {
			ChromatographicPeak aPeak = aPeakListRow.getPeak(thePeaklist.getRawDataFiles()[k]);
			for (Map.Entry<String, List<String>> entry : theSampleNameAndPeaklistNameMap.entrySet()) {
				// A file with no peak in this row still adds a 0, so each group's size equals the
				// number of its files.
				double aNormalizedResponse = 0;
				if (aPeak != null) {
					aNormalizedResponse = aPeak.getNormalizationResultInfo().getNormalizedResponse();
				}
				// A file named under several samples adds its response to each of them; samples
				// with no matching file produce no group.
				if (entry.getValue().contains(thePeaklist.getRawDataFiles()[k].getName())) {
					if (aSampleNameAndNormalizeDataMap.containsKey(entry.getKey())) {
						aSampleNameAndNormalizeDataMap.get(entry.getKey()).add(aNormalizedResponse);
					} else {
						List<Double> aNormalizedDataList = new ArrayList<Double>();
						aNormalizedDataList.add(aNormalizedResponse);
						aSampleNameAndNormalizeDataMap.put(entry.getKey(),aNormalizedDataList);
					}
				}
			}
		}
		// Unboxes each sample's list into a double array, the form the ANOVA and t-test calls
		// take.
		for (Map.Entry<String, List<Double>> entry : aSampleNameAndNormalizeDataMap.entrySet()) {
			double[] aNormalizedResponseArray = new double[entry.getValue().size()];
			for (int i = 0; i < entry.getValue().size(); i++) {
				aNormalizedResponseArray[i] = entry.getValue().get(i);
			}
			aSampleWiseGroupedResponseDataList.add(aNormalizedResponseArray);
		}
		return aSampleWiseGroupedResponseDataList;
	}

	/**
	 * This routine will be used to check if it is required to perform the PValueDataAnalysis.
	 * 
	 * @param theSampleWiseGroupedResponseDataList
	 * @return
	 */
	private boolean isToPerformPValueCalculation(List<double[]> theSampleWiseGroupedResponseDataList) {
		
		boolean isToPerformPValueCalculation = true;
		int aNumberOfSamples = theSampleWiseGroupedResponseDataList.size();
		// With three or more groups, one group holding a single value is enough to skip the row.
		if(aNumberOfSamples > 2){
			for(int i=0; i< theSampleWiseGroupedResponseDataList.size(); i++){
				if(theSampleWiseGroupedResponseDataList.get(i).length < 2){
					isToPerformPValueCalculation = false;
					break;
				}
			}			
		}else if(aNumberOfSamples == 2){
			double[] aFirstSampleArray = theSampleWiseGroupedResponseDataList.get(0);
			double[] aSecondSampleArray = theSampleWiseGroupedResponseDataList.get(1);
			if(aFirstSampleArray.length < 2 || aSecondSampleArray.length < 2 ){
				isToPerformPValueCalculation = false;
			}
		} else {
			// Zero or one group cannot be compared, so the row keeps whatever p-value it had.
			isToPerformPValueCalculation = false;
		}
		return isToPerformPValueCalculation;
	}
	
	/**
	 * This method will be used to get number of unique values which are present in all sample data. If there is only one unique value,
	 * then it indicates that there is same data in all replicates.
	 * 
	 * @param theSampleWiseGroupedResponseDataList
	 * @return
	 */
	private int checkSampleDataSizeForPValueCalculation(List<double[]> theSampleWiseGroupedResponseDataList){
		// Set membership follows Double.equals, so 0.0 and -0.0 count as two values.
		Set<Double> aResponseDataSet = new HashSet<Double>(); 
		for(int i=0; i< theSampleWiseGroupedResponseDataList.size(); i++){
			double[] aReplicateWiseResponseDataArray = theSampleWiseGroupedResponseDataList.get(i);
			for(int j = 0; j< aReplicateWiseResponseDataArray.length; j++){
				aResponseDataSet.add(aReplicateWiseResponseDataArray[j]);
			}
		}
		return aResponseDataSet.size();
	}

	@SuppressWarnings("unused")
	private void printData(List<double[]> theSampleWiseGroupedResponseDataList) {
		for (int j = 0; j < theSampleWiseGroupedResponseDataList.size(); j++) {
			for (int k = 0; k < theSampleWiseGroupedResponseDataList.get(j).length; k++) {
				System.out.println("  "+ theSampleWiseGroupedResponseDataList.get(j)[k]);
			}
			System.out.println("---------------------------------------------");
		}
	}
}
