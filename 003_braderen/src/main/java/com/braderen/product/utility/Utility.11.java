package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.control.IsotopicClusterAlgo;
import com.braderen.simmet.data.AverageDataPoint;
import com.braderen.simmet.data.IsotopeGroupingParameters;
import com.braderen.simmet.data.LoadScanMZIntensityData;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.ScanData;
import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Utility {

	/**
	 * Pools parent-scan points around the precursor, averages them, and groups them into an
	 * isotopic cluster. Returns null when nothing can be grouped.
	 */
	public static MonoisotopeCorrectionInfo getMonoisotopeCorrectionInfoObject(List<Integer> parentScanNoList, Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMap, IsotopeGroupingParameters rawDataIsotopeGroupingParameter, double precursorMz, int defaultChargeState, boolean isRawDataIsotopeGrouping) {
		MonoisotopeCorrectionInfo correctionInfoObjectL = null;
		try {
			final List<AverageDataPoint> averageDataPointListL = new ArrayList<>();
			final double[] mzRangeL = getMzRangeForIsotopeGrouping(precursorMz, defaultChargeState, rawDataIsotopeGroupingParameter.getMaximumIsotopicPeakValue());
			final double startMzL = mzRangeL[0],
					endMzL = mzRangeL[1];
			double targetMzL = 0d,
					targetIntensityL = 0d;
			int targetChargeStateL = defaultChargeState;
			Integer parentScanNoL;
			LoadScanMZIntensityData parentLoadScanMzIntensityDataL;
			List parentMzListL,
					parentIntensityListL,
					parentChargeStateListL;
			double parentMzL,
					parentIntensityL;
			AverageDataPoint scanDataInformationL;
			int chargeStateL;
			List<Integer> chargeStateListL;
			for(int parentScanNumberIndexL = 0; parentScanNumberIndexL < parentScanNoList.size(); parentScanNumberIndexL++) {
				parentScanNoL = parentScanNoList.get(parentScanNumberIndexL);
				parentLoadScanMzIntensityDataL = parentScanNoDataObjectMap.get(parentScanNoL);
				// Scans missing from the map, or a precursor of 0 or less, add no points. With no
				// points at all the method returns null.
				if(parentLoadScanMzIntensityDataL != null && precursorMz > 0d) {
					parentMzListL = parentLoadScanMzIntensityDataL.getMbyZList();
					parentIntensityListL = parentLoadScanMzIntensityDataL.getIntensityList();
					parentChargeStateListL = parentLoadScanMzIntensityDataL.getChargeStateList();
					for(int indexL = 0; indexL < parentMzListL.size(); indexL++) {
						parentMzL = (double)parentMzListL.get(indexL);
						if(parentMzL >= startMzL && parentMzL <= endMzL) {
							parentIntensityL = (double)parentIntensityListL.get(indexL);
							// Only the first charge state listed for each raw point is used.
							chargeStateL = (int)((List)parentChargeStateListL.get(indexL)).get(0);
							chargeStateListL = new ArrayList<>();
							chargeStateListL.add(chargeStateL);
							scanDataInformationL = new AverageDataPoint(parentMzL, parentIntensityL, 1d, chargeStateListL);
							averageDataPointListL.add(scanDataInformationL);
						}
					}
				}
			}
			if(averageDataPointListL.size() > 0) {
				final int intensityOptionL = 1;
				final String toleranceUnitL = rawDataIsotopeGroupingParameter.getPrecursorMzToleranceUnit();
				final double errorToleranceL = rawDataIsotopeGroupingParameter.getPrecursorMzToleranceValue();
				final boolean isAveragingWithChargeStateL = true;
				final AverageScans averageSonarScansL = new AverageScans(averageDataPointListL, intensityOptionL, toleranceUnitL, errorToleranceL, isAveragingWithChargeStateL);
				averageSonarScansL.performAveraging();
				final List<AverageDataPoint> dataPointListAfterAveragingL = averageSonarScansL.getAveragedDataListWithChargeState();
				final double[] mzArrayL = new double[dataPointListAfterAveragingL.size()];
				final double[] intensityArrayL = new double[dataPointListAfterAveragingL.size()];
				final int[] chargeStateArrayL = new int[dataPointListAfterAveragingL.size()];
				AverageDataPoint averageDataPointL;
				double divisorL = 1d;
				if(MenuBundle.getValue("PPM").equals(toleranceUnitL)) {
					// Converts an absolute m/z difference into ppm of the precursor. For example,
					// precursor 500 and difference 0.005 give 0.005 * 2000 = 10 ppm. Any other
					// unit compares the raw difference with the tolerance.
					divisorL = 1000000d / precursorMz;
				}
				final DecimalFormat intensityFormatterL = new DecimalFormat("#.0####");
				boolean isToBeReadChargeStateFromRawDataForProductIonsL = rawDataIsotopeGroupingParameter.getIsToBeReadProductIonChargeStateFromRawData();
				for(int i = 0; i < dataPointListAfterAveragingL.size(); i++) {
					averageDataPointL = dataPointListAfterAveragingL.get(i);
					mzArrayL[i] = averageDataPointL.getMz();
					// Rounds the intensity to at most five decimals by formatting and parsing it
					// again.
					intensityArrayL[i] = Double.parseDouble(intensityFormatterL.format(averageDataPointL.getIntensity()));
					chargeStateListL = averageDataPointL.getChargeState();
					if(isToBeReadChargeStateFromRawDataForProductIonsL) {
						chargeStateArrayL[i] = chargeStateListL.get(0);
					}
					else {
						chargeStateArrayL[i] = 0;
					}
					// The target is the most intense averaged peak within tolerance of the
					// precursor. The strict > keeps the first of equal intensities. If no peak
					// qualifies, the target m/z and intensity stay 0.
					if((Math.abs(mzArrayL[i] - precursorMz) * divisorL) <= errorToleranceL && intensityArrayL[i] > targetIntensityL) {
						targetMzL = mzArrayL[i];
						targetIntensityL = intensityArrayL[i];
						// The charge is taken from the averaged peak only when not grouping raw
						// data. prepareMonoisotopeCorrectionInfoObject always passes true, so the
						// caller's default charge is kept there.
						if(!isRawDataIsotopeGrouping) {
							targetChargeStateL = chargeStateArrayL[i];
						}
					}
				}
				final IsotopicClusterAlgo isotopicClusterAlgoL = new IsotopicClusterAlgo(mzArrayL, intensityArrayL, chargeStateArrayL, targetMzL, targetIntensityL, targetChargeStateL, rawDataIsotopeGroupingParameter);
				final boolean isAvailableGroupedDataL = isotopicClusterAlgoL.isotopeClusterAlgo();
				if(isAvailableGroupedDataL) {
					correctionInfoObjectL = new MonoisotopeCorrectionInfo();
					final List<Double> mzListAfterGroupingL = isotopicClusterAlgoL.getMz_M_PLUS();
					final List<Double> intensityListAfterGroupingL = isotopicClusterAlgoL.getIntensity_M_PLUS();
					final List<Integer> chargeStateListAfterGroupingL = isotopicClusterAlgoL.getChargeState_M_PLUS();
					correctionInfoObjectL.setMzList(mzListAfterGroupingL);
					correctionInfoObjectL.setIntensityList(intensityListAfterGroupingL);
					// The cluster charge comes from the first grouped element only.
					correctionInfoObjectL.setChargeState(chargeStateListAfterGroupingL.get(0));
					correctionInfoObjectL.setTargetMz(targetMzL);
					double totalIntensityOfIsotopicClusterL = 0d;
					for(int i = 0; i < intensityListAfterGroupingL.size(); i++) {
						totalIntensityOfIsotopicClusterL = totalIntensityOfIsotopicClusterL + intensityListAfterGroupingL.get(i);
					}
					correctionInfoObjectL.setTotalIntensityOfIsotopicCluster(totalIntensityOfIsotopicClusterL);
				}
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		return correctionInfoObjectL;
	}

	/**
	 * @param rawDataIsotopeGroupingParameter --> (maximum isotopic peak value, precursor m/z tolerance unit, precursor m/z tolerance, whether to read product ion's charge state from raw data, ...)
	 */
	public static MonoisotopeCorrectionInfo prepareMonoisotopeCorrectionInfoObject(Map<Integer, List<Integer>> childAndParentScanNoListMap, Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMap, IsotopeGroupingParameters rawDataIsotopeGroupingParameter, ScanData scanData, int scanNo) {
		MonoisotopeCorrectionInfo correctionInfoObjectL = null;
		try {
			final List<Integer> parentScanNoListL = childAndParentScanNoListMap.get(scanNo);
			if(parentScanNoListL != null) {
				final boolean isRawDataIsotopeGroupingL = true;
				correctionInfoObjectL = getMonoisotopeCorrectionInfoObject(parentScanNoListL, parentScanNoDataObjectMap, rawDataIsotopeGroupingParameter, scanData.getPrecursorMZ(), scanData.getDefaultChargeState(), isRawDataIsotopeGroupingL);
				// On success the scan's precursor m/z, intensity and charge are overwritten from
				// the first grouped peak.
				if(correctionInfoObjectL != null && correctionInfoObjectL.getMzList().size() > 0) {
					scanData.setPrecursorMZ((Double)correctionInfoObjectL.getMzList().get(0));
					scanData.setPrecursorIntensity((Double)correctionInfoObjectL.getIntensityList().get(0));
					scanData.setDefaultChargeState(correctionInfoObjectL.getChargeState());
				}
				else if(scanData.getDefaultChargeState() == 0) {
					scanData.setDefaultChargeState(1);
				}
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		return correctionInfoObjectL;
	}
	
	/**
	 * 
	 * @param targetMz
	 * @param targetChargeState
	 * @param highestMassIsotopePeak
	 * @return first array element is the start m/z and the other is the end m/z
	 */
	private static double[] getMzRangeForIsotopeGrouping(double targetMz, int targetChargeState, int highestMassIsotopePeak) {
		if(targetChargeState == 0) {
			targetChargeState = 1;
		}
		final double mzRange[] = new double[2];
		final double isotopeDistanceL = 1.0033;
		// Window half-width is maxIsotopePeak * 1.0033 / charge. For example, m/z 500, charge 2
		// and 3 peaks give 1.50495, so the window is 498.49505 to 501.50495. Charge 0 was changed
		// to 1 above to avoid dividing by zero.
		final double startMzL = targetMz - ((highestMassIsotopePeak * isotopeDistanceL ) / targetChargeState);
		final double endMzL = targetMz + ((highestMassIsotopePeak * isotopeDistanceL) / targetChargeState);
		mzRange[0] = startMzL;
		mzRange[1] = endMzL;
		return mzRange;
	}
	
	/**
	 * @param mz --> m/z value
	 * @param toleranceUnit --> PPM/Da/MDa
	 * @param toleranceValue --> tolerance value in double format
	 * @return first array element is lesser m/z value and the other is greater m/z value...
	 */
	public static double[] getMzToleranceRange(double mz, String toleranceUnit, double toleranceValue) {
		final double[] toleranceRangeL = new double[2];
		final double mzToleranceValueL = toleranceValue;
		boolean isPpmToleranceUnitL = false,
				isMdaToleranceUnitL = false;
		if(MenuBundle.getValue("PPM").equals(toleranceUnit)) {
			isPpmToleranceUnitL = true;
		}
		else if(MenuBundle.getValue("MDA").equals(toleranceUnit)) {
			isMdaToleranceUnitL = true;
		}
		double mzComparator1L = 0.0d,
				mzComparator2L = 0.0d;
		double divisorL;
		if(isPpmToleranceUnitL) {
			divisorL = 1000000d;
			// PPM bounds are asymmetric, mz*1e6/(1e6±tol). For example, 1000 at 10 ppm gives about
			// 999.99000 to 1000.01000.
			mzComparator1L = (mz * divisorL) / (divisorL + mzToleranceValueL);
			mzComparator2L = (mz * divisorL) / (divisorL - mzToleranceValueL);
		}
		else if(isMdaToleranceUnitL) {
			divisorL = 1000d;
			// Tolerance is in milli-daltons. For example, 500 at 5 mDa gives 499.995 to 500.005.
			mzComparator1L = ((mz * divisorL) - mzToleranceValueL) / divisorL;
			mzComparator2L = ((mz * divisorL) + mzToleranceValueL) / divisorL;
		}
		else {
			// Any unit other than PPM or MDA is treated as daltons.
			divisorL = 1d;
			mzComparator1L = ((mz * divisorL) - mzToleranceValueL) / divisorL;
			mzComparator2L = ((mz * divisorL) + mzToleranceValueL) / divisorL;
		}
		toleranceRangeL[0] = mzComparator1L;
		toleranceRangeL[1] = mzComparator2L;
		return toleranceRangeL;
	}

	public static void getGC() {
		System.gc();
	}

	/**
	 * @param pattern
	 * @return custom number format object with given pattern
	 */
	public static DecimalFormat getDecimalFormatInstance(final String pattern) {
		DecimalFormat decimalFormatL;
		// US locale keeps '.' as the decimal separator whatever the default locale is.
		decimalFormatL = (DecimalFormat)getNumberFormatInstance();
		decimalFormatL.applyPattern(pattern);
		return decimalFormatL;
	}

	/**
	 * This method returns a number format object which will have US locale.
	 */
	public static NumberFormat getNumberFormatInstance() {
		return NumberFormat.getInstance(Locale.US);
	}

	public static int getNumberOfRowsPerSheetInXlsReport() {
		int noOfRowsL = 500000;
		final String filePathL = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("XLS_PER_SHEET_ROWS_COUNT_FILE_NAME");
		try(BufferedReader bfL = new BufferedReader(new FileReader(filePathL))) {
			// A missing or empty file, or a non-integer first line, keeps the 500000 default.
			noOfRowsL = Integer.parseInt(bfL.readLine().trim());
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		return noOfRowsL;
	}

	/**
	 * @param content
	 * @param fieldDelimiter
	 * @return
	 */
	public static String getXlsTrimmedData(String content, String fieldDelimiter) {
		String trimmedContent = content;
		// 32767 is the character limit of an Excel cell.
		if(content != null && content.length() > 32767) {
			System.err.println("The cell content (text) has more than 32767 characters...\nData: " + content);
			// Cuts back to the last delimiter so no field is split, then caps the length and
			// appends the delimiter again.
			if(fieldDelimiter != null && content.lastIndexOf(fieldDelimiter) > 0) {
				trimmedContent = content.substring(0, content.lastIndexOf(fieldDelimiter));
			}
			trimmedContent = trimmedContent.substring(0, Math.min(trimmedContent.length(), 32767));
			if(fieldDelimiter != null) {
				trimmedContent = trimmedContent + fieldDelimiter;
			}
		}
		return trimmedContent;
	}

}
