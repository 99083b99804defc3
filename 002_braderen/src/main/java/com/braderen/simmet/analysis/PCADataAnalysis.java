package com.braderen.simmet.analysis;

import com.braderen.simmet.data.FCriticalData;
import com.braderen.simmet.utility.MatrixUtil;
import com.braderen.simmet.utility.StatisticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extracts components one at a time: a score vector T and a unit-length loading vector P, then
 * removes T·P from the data before the next one. Results are kept in fields, so call analysis
 * before the getters.
 */
public class PCADataAnalysis {
	private double[][] itsScoreData2DArray;
	private double[][] itsLoadingsData2DArray;
	private double[][] itsHotellingTSquareData2DArray;
	private double[] itsPercentOfeValueArray;
	private double[] itsAxisOfEllipseArray;

	// TODO : Make it adaptable
	private int MAXIMUM_PC_COUNT = 4;

	// TODO : Make it adaptable
	private int PEAKLIST_COUNT = 2;

	/**
	 * A method to perform PCA statistical data analysis
	 * 
	 * @param theIntensity2DArray
	 * @param isMeanCenterData
	 * @return
	 */
	public double[][] performPCAStatisticalDataAnalysis(
			double[][] theIntensity2DArray, boolean isMeanCenterData) {
		// (1) Standardized Peak intensity-mean center for normaliztaion of
		// the data (mean = 0, standard deviation = 1)
		Map<Integer, double[]> aStandardizedDataLinkedHashMap = new LinkedHashMap<Integer, double[]>();
		int aColIndex = 0;
		for (int i = 0; i < theIntensity2DArray.length; i++) {
			double[] aIntensity1DArray = theIntensity2DArray[i];
			double[] aStandardizedData = getPCAStandardizedDataArray(
					aIntensity1DArray, isMeanCenterData);
			// Central tendency and dispersion
			aStandardizedDataLinkedHashMap.put(aColIndex, aStandardizedData);
			aColIndex++;
		}
		// Each input row is standardized on its own, then transposed: r rows of length c come back
		// as c rows by r columns. An empty input fails at get(0).
		double[][] aStandardizedData2DArray = new double[aStandardizedDataLinkedHashMap
				.get(0).length][aStandardizedDataLinkedHashMap.size()];
		for (int b = 0; b < aStandardizedDataLinkedHashMap.get(0).length; b++) {
			for (int a = 0; a < aStandardizedDataLinkedHashMap.size(); a++) {
				aStandardizedData2DArray[b][a] = aStandardizedDataLinkedHashMap
						.get(a)[b];
			}
		}
		return aStandardizedData2DArray;
	}

	/**
	 * Method to get mean centered data of the given data
	 * 
	 * @param theData
	 * @param isMeanCenterData
	 * @return
	 */
	private double[] getPCAStandardizedDataArray(double[] theData,
			boolean isMeanCenterData) {
		double[] aStandardizedData = new double[theData.length];
		// Measure of central tendency
		double aAverage = StatisticsUtil.getMean(theData);
		// Measures of dispersion/variability
		double aStdDev = 1;
		// With isMeanCenterData true only the mean is subtracted and the divisor stays 1.
		// Otherwise values are scaled to unit standard deviation, and a constant row then gives
		// 0/0 = NaN.
		if (!isMeanCenterData) {
			aStdDev = StatisticsUtil.getStdDev(theData);
		}
		for (int i = 0; i < theData.length; i++) {
			aStandardizedData[i] = ((theData[i] - aAverage) / aStdDev);
		}
		return aStandardizedData;
	}

	/**
	 * A method to perform PCA anaylsis
	 * 
	 * @param theStandardizedData2DArray
	 * @param theOrderOfColumnsList
	 * @param theNoOfIterationsList
	 * @param isDebug
	 */
	public void analysis(double[][] theStandardizedData2DArray,
			List<Integer> theOrderOfColumnsList,
			List<Integer> theNoOfIterationsList, boolean isDebug) {

		// (2) Determining how many principal components should be computed:
		// Min (Number of observations, Number of variables)
		int aNoOAlienedPeaklists = theStandardizedData2DArray.length;
		int aNoOFMZs = theStandardizedData2DArray[0].length;
		int aMaxCount = 0;
		// The number of components computed is min(rows, columns), e.g. 6 peak lists by 3 m/z
		// values gives 3.
		if (aNoOFMZs > aNoOAlienedPeaklists) {
			aMaxCount = aNoOAlienedPeaklists;
		} else {
			aMaxCount = aNoOFMZs;
		}

		// MAXIMUM_PC_COUNT is a field, so lowering it here persists into later calls on the same
		// instance.
		if (aMaxCount < 4) {
			MAXIMUM_PC_COUNT = aMaxCount;
		}

		final int MAX_ITERATION = 100;
		final double MAX_DIFFERENCE = 0.0001;

		// (2) PCA Algorithms
		double[][] aSpecificCol2DArray = new double[theStandardizedData2DArray.length][1];
		// Sized by the column count, but only the first aMaxCount slots are filled; the rest stay
		// null.
		double[][] aFinalTransposedMatrixOfScores = new double[theStandardizedData2DArray[0].length][];
		double[][] aFinalTransposedMatrixOfLoadings = new double[theStandardizedData2DArray[0].length][];
		double[] aeValueArray = new double[theStandardizedData2DArray[0].length];
		double aSumOfeValue = 0.0;
		double aMinEValue = 0.0;
		int aCount = 0;
		int aComputedCount = 0;
		for (int aColIndex = 0; aColIndex < aMaxCount; aColIndex++) {
			// (5) Find the vector in D with the maximum sum of squares.
			int aIndexOfMaxSumOfSquare = getIndexOfMaxSumOfSquares(theStandardizedData2DArray);

			// Transferring maximum sum of squares column to separate 2D array
			for (int i = 0; i < theStandardizedData2DArray.length; i++) {
				// In debug mode the starting column and the iteration count come from the caller's
				// lists, one entry per component. Once the lists run out, the score vector keeps
				// its previous contents.
				if (isDebug) {
					if (aCount < theOrderOfColumnsList.size()) {
						aSpecificCol2DArray[i][0] = theStandardizedData2DArray[i][theOrderOfColumnsList
								.get(aCount)];
					}
				} else {
					aSpecificCol2DArray[i][0] = theStandardizedData2DArray[i][aIndexOfMaxSumOfSquare];
				}
			}

			double[][] aFinalMultiplicationMatrix = null;
			double[][] aFinalLoadingMatrix = null;
			double[][] aFinalScoreMatrix = null;
			double aDifference = 0.0;

			// (6) Taking vector as score vector(i.e. T vector)
			for (int aIndex = 0; aIndex < MAX_ITERATION; aIndex++) {
				// (7) Compute P = matrix of loading vectors for each of the
				// factors in the overall factorial system.
				double[][] aTransposedArray = MatrixUtil
						.transposeMatrix(aSpecificCol2DArray);
				double[][] aMultipliedArray = MatrixUtil.multiplyMatrices(
						aTransposedArray, aSpecificCol2DArray);
				double[][] aMultTransAndStandardizedDataArray = MatrixUtil
						.multiplyMatrices(aTransposedArray,
								theStandardizedData2DArray);
				double[][] aInversedMatrix = MatrixUtil
						.inverseSingleValuedMatrix(aMultipliedArray);
				// Loading-sample vector (P Vector)
				double[][] aLoadingVector = MatrixUtil.multiplyMatrices(
						aInversedMatrix, aMultTransAndStandardizedDataArray);

				// (8) Normalizing the result (scaling P to unit length)
				double aOldMultipleValue = aMultipliedArray[0][0];

				// (9) Computing row sum of squares of P
				double aValue = 0.0;
				for (int i = 0; i < aLoadingVector[0].length; i++) {
					aValue = aValue + aLoadingVector[0][i]
							* aLoadingVector[0][i];
				}
				// (10) Computing (row sum of squares of P)1/2, which is the
				// normalizing value
				aValue = Math.sqrt(aValue);

				// (11) Normalizing P
				double[][] aNormalizedLoadingVector = new double[aLoadingVector.length][aLoadingVector[0].length];
				for (int i = 0; i < aLoadingVector[0].length; i++) {
					aNormalizedLoadingVector[0][i] = (aLoadingVector[0][i] / aValue);
				}

				// (12) Rescaling S
				// S Vector => XtP, where t = old score vector
				double[][] aTransposedNormalizedLoadingVector = MatrixUtil
						.transposeMatrix(aNormalizedLoadingVector);
				double[][] aMultOfNormAndTransposedNormLoadingVector = MatrixUtil
						.multiplyMatrices(aNormalizedLoadingVector,
								aTransposedNormalizedLoadingVector);
				// P was just scaled to unit length, so P·Pᵀ is 1 up to rounding and this division
				// barely changes the scores.
				double aMultipliedValue = aMultOfNormAndTransposedNormLoadingVector[0][0];

				// (13) X*P
				double[][] aNewSpecificCol2DArray = MatrixUtil
						.multiplyMatrices(theStandardizedData2DArray,
								aTransposedNormalizedLoadingVector);
				for (int i = 0; i < aNewSpecificCol2DArray.length; i++) {
					aNewSpecificCol2DArray[i][0] = (aNewSpecificCol2DArray[i][0] / aMultipliedValue);
				}

				// (14) Test for convergence
				double[][] aNewTransposedSpecificCol2DArray = MatrixUtil
						.transposeMatrix(aNewSpecificCol2DArray);
				double[][] aNewMultipliedArray = MatrixUtil.multiplyMatrices(
						aNewTransposedSpecificCol2DArray,
						aNewSpecificCol2DArray);
				double aNewMultipliedValue = aNewMultipliedArray[0][0];

				// (15) New score vector
				aSpecificCol2DArray = aNewSpecificCol2DArray;

				// (19) Storing P ann T vectors
				double[][] aFinalMultiplication = MatrixUtil.multiplyMatrices(
						aSpecificCol2DArray, aNormalizedLoadingVector);
				aFinalMultiplicationMatrix = aFinalMultiplication;
				aFinalLoadingMatrix = aNormalizedLoadingVector;
				aFinalScoreMatrix = aSpecificCol2DArray;
				// Change in TᵀT between the previous and the new score vector.
				aDifference = aOldMultipleValue - aNewMultipliedValue;
				if (isDebug) {
					if (aCount < theOrderOfColumnsList.size()) {
						if (aIndex == (theNoOfIterationsList.get(aCount) - 1)) {
							break;
						}
					}
				}
				if (aDifference > MAX_DIFFERENCE) {
					break;
				}
			}

			if (isDebug) {
				aCount++;
			}

			// (16) Compute Residual or error matrix D1
			double[][] aResidualMatrix = MatrixUtil.substractMatrices(
					theStandardizedData2DArray, aFinalMultiplicationMatrix);

			// (17) Storing maximum sum of squares value (i.e. eigen value)
			double[][] aTransposedLoadingMatrix = MatrixUtil
					.transposeMatrix(aFinalLoadingMatrix);
			// Because P has unit length, this product reduces to TᵀT, the sum of squares of the
			// scores, which is stored as the eigenvalue.
			double[][] aMultiplicationofLoadingMatrixWithTranspose = MatrixUtil
					.multiplyMatrices(aFinalLoadingMatrix,
							aTransposedLoadingMatrix);
			double[][] aTransposedScoreMatrix = MatrixUtil
					.transposeMatrix(aFinalScoreMatrix);
			double[][] aMultiplicationofScoreMatrixWithTranspose = MatrixUtil
					.multiplyMatrices(aTransposedScoreMatrix, aFinalScoreMatrix);

			double[][] aProductOfScoreAndLoadingMatrices = MatrixUtil
					.multiplyMatrices(aMultiplicationofLoadingMatrixWithTranspose,
							aMultiplicationofScoreMatrixWithTranspose);

			// A NaN eigenvalue is recorded as 0, so it adds nothing to the sum used for the
			// percentages.
			if (!Double.isNaN(aProductOfScoreAndLoadingMatrices[0][0])) {
				aeValueArray[aColIndex] = aProductOfScoreAndLoadingMatrices[0][0];
			} else {
				aeValueArray[aColIndex] = aMinEValue;
			}
			aSumOfeValue = aSumOfeValue + aeValueArray[aColIndex];

			// (18) Latest Residual is considered as data for the next
			// component
			theStandardizedData2DArray = aResidualMatrix;

			// (20) Transforming final Transposed Score and Loading Matrix to 1D
			// Matrix for further processing
			double[] aTransposedScore1DMatrix = new double[aTransposedScoreMatrix[0].length];
			for (int i = 0; i < aTransposedScoreMatrix[0].length; i++) {
				aTransposedScore1DMatrix[i] = aTransposedScoreMatrix[0][i];
			}
			aFinalTransposedMatrixOfScores[aColIndex] = aTransposedScore1DMatrix;

			double[] aTransposedLoadings1DMatrix = new double[aFinalLoadingMatrix[0].length];
			for (int i = 0; i < aFinalLoadingMatrix[0].length; i++) {
				aTransposedLoadings1DMatrix[i] = aFinalLoadingMatrix[0][i];
			}
			aFinalTransposedMatrixOfLoadings[aColIndex] = aTransposedLoadings1DMatrix;
			aComputedCount++;
			// In debug mode extraction stops after as many components as theOrderOfColumnsList has
			// entries.
			if (isDebug && aColIndex == theOrderOfColumnsList.size() - 1) {
				break;
			}
		}

		// (21) Taking minimum(MAXIMUM_PC_COUNT,MN)) PCs with highest % of
		// Seigen values extracted
		int aSelectedMByZCount = aComputedCount;
		int aNoOfPCs = MAXIMUM_PC_COUNT;
		if (aSelectedMByZCount < MAXIMUM_PC_COUNT) {
			aNoOfPCs = aSelectedMByZCount;
		}
		double[][] aFinalTransposedScoreForSelectedNoOfPCS = new double[aNoOfPCs][];
		double[][] aFinalTransposedLoadingForSelectedNoOfPCS = new double[aNoOfPCs][];
		for (int i = 0; i < aNoOfPCs; i++) {
			aFinalTransposedScoreForSelectedNoOfPCS[i] = aFinalTransposedMatrixOfScores[i];
			aFinalTransposedLoadingForSelectedNoOfPCS[i] = aFinalTransposedMatrixOfLoadings[i];
		}

		int aNoOfPeakLists = aFinalTransposedScoreForSelectedNoOfPCS[0].length;
		// Hotelling T² needs more than PEAKLIST_COUNT peak lists, since its F-table row is n - 3.
		// Otherwise the field keeps its earlier value, which is null on a first call.
		if (aNoOfPeakLists > PEAKLIST_COUNT) {
			itsHotellingTSquareData2DArray = analysisHotellingTSquare(aFinalTransposedScoreForSelectedNoOfPCS);
		}

		// (22) Score Matrix (in its mean centered form / 2D Array)
		itsScoreData2DArray = MatrixUtil
				.transposeMatrix(aFinalTransposedScoreForSelectedNoOfPCS);

		// (23) Loading Matrix (2D Array)
		itsLoadingsData2DArray = MatrixUtil
				.transposeMatrix(aFinalTransposedLoadingForSelectedNoOfPCS);

		// (24) Percent of eValue for each of the MAXIMUM_PC_COUNT
		itsPercentOfeValueArray = new double[aNoOfPCs];
		double aPercentValue = 0.0;
		for (int i = 0; i < aNoOfPCs; i++) {
			// Percentages are taken over all computed components, not only the kept ones:
			// eigenvalues 6, 3, 1 with 2 kept give 60 and 30.
			if (aSumOfeValue > 0.0) {
				aPercentValue = (aeValueArray[i] / aSumOfeValue) * 100.0;
			} else {
				aPercentValue = aMinEValue;
			}
			itsPercentOfeValueArray[i] = aPercentValue;
		}
	}

	/**
	 * Method to get index of maximum sum of square value
	 * 
	 * @param theStandardizedArray
	 * @return
	 */
	private int getIndexOfMaxSumOfSquares(double[][] theStandardizedArray) {
		List<Double> aSumOfSquaresList = new ArrayList<Double>();
		for (int j = 0; j < theStandardizedArray[0].length; j++) {
			double aSumOfSquares = 0.0;
			for (int i = 0; i < theStandardizedArray.length; i++) {
				aSumOfSquares = aSumOfSquares
						+ theStandardizedArray[i][j]
						* theStandardizedArray[i][j];
			}
			aSumOfSquaresList.add(aSumOfSquares);
		}

		List<Double> aSortedSumOfSquaresList = new ArrayList<Double>();
		aSortedSumOfSquaresList.addAll(aSumOfSquaresList);
		Collections.sort(aSortedSumOfSquaresList);
		// indexOf returns the first column on ties. Collections.sort places NaN last, so a column
		// whose sum is NaN is the one chosen.
		int aIndexOfMaxSumOfSquares = aSumOfSquaresList
				.indexOf(aSortedSumOfSquaresList.get(aSortedSumOfSquaresList
						.size() - 1));
		return aIndexOfMaxSumOfSquares;
	}

	/**
	 * Analysis of Hotelling T-Square values from the score data
	 * 
	 * @param theScore2DArray
	 * @return
	 */
	private double[][] analysisHotellingTSquare(double[][] theScore2DArray) {
		double[][] aHotellingTSqaure2DArray = new double[theScore2DArray.length][theScore2DArray[0].length];
		// Number of Peak lists.
		int aNoOfPeakLists = theScore2DArray[0].length;
		// Two Dimensions for the current version
		int aColumnIndex = 1;
		// Reads row n - 3 and column 1 of the F table; 5 peak lists read row 2.
		int aResultantNvalue = aNoOfPeakLists - 2;
		int aRowIndex = aResultantNvalue - 1;
		double aFCriticalValue = FCriticalData.FCRITICAL_DATA_2D_ARRAY[aRowIndex][aColumnIndex];
		itsAxisOfEllipseArray = new double[theScore2DArray.length];
		for (int i = 0; i < theScore2DArray.length; i++) {
			double[] theScore1DArray = theScore2DArray[i];
			double[] aHotellingTSqaure1DArray = new double[theScore1DArray.length];
			// To Find Hotelling T Square
			// Central tendency
			double aAverage = StatisticsUtil.getMean(theScore1DArray);
			// Measures of dispersion/variability
			double aVariance = StatisticsUtil.getVariance(theScore1DArray);
			// Hotelling T square
			for (int j = 0; j < theScore1DArray.length; j++) {
				// For each component, a peak list's squared deviation from the mean divided by the
				// variance; zero variance gives NaN or Infinity.
				aHotellingTSqaure1DArray[j] = ((theScore1DArray[j] - aAverage)
						* (theScore1DArray[j] - aAverage) / aVariance);
			}
			aHotellingTSqaure2DArray[i] = aHotellingTSqaure1DArray;

			// Critical region of Hotelling T square statistic
			// TODO: Algorithm to be checked
			double aVal = (2.0 * ((aNoOfPeakLists * aNoOfPeakLists) - 1))
					/ (aNoOfPeakLists * (aNoOfPeakLists - 2));
			itsAxisOfEllipseArray[i] = Math.sqrt(aVariance * aFCriticalValue
					* aVal);
		}

		// TODO:To display the T2 plot, the values should be transposed to
		// particular Z axis
		aHotellingTSqaure2DArray = MatrixUtil
				.transposeMatrix(aHotellingTSqaure2DArray);

		// Returned transposed, so rows are peak lists and columns are components.
		return aHotellingTSqaure2DArray;
	}

	/**
	 * @return the itsScoreData2DArray
	 */
	public double[][] getScoreData2DArray() {
		return itsScoreData2DArray;
	}

	/**
	 * @return the itsLoadingsData2DArray
	 */
	public double[][] getLoadingData2DArray() {
		return itsLoadingsData2DArray;
	}

	/**
	 * @return PercentOfeValueArray
	 */
	public double[] getPercentOfeValueArray() {
		return itsPercentOfeValueArray;
	}

	/**
	 * @return HotellingTSquareData2DArray
	 */
	public double[][] getHotellingTSquareData2DArray() {
		return itsHotellingTSquareData2DArray;
	}

	/**
	 * @return AxisOfEllipseArray
	 */
	public double[] getAxisOfEllipseArray() {
		return itsAxisOfEllipseArray;
	}

}
