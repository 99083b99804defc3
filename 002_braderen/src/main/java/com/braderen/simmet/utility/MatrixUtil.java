package com.braderen.simmet.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is Utility class with matrix related functionality like
 * multiplication, transpose, etc
 * 
 *
 */
public class MatrixUtil {

	/**
	 * Utility method for matrix multiplication
	 * 
	 * @param theFirstMatrix
	 * @param theSecondMatrix
	 * 
	 * @return double[][] Matrix multiplication result
	 */
	public static double [][] multiplyMatrices(double[][] theFirstMatrix, double [][] theSecondMatrix) {
		int aNoOfRowsInFirstMatrix 		  = theFirstMatrix.length;
		// Only row 0's length is read, so every row is taken to be as long as row 0. An empty
		// outer array throws ArrayIndexOutOfBoundsException here.
		int aNoOfColumnsInFirstMatrix 	  = theFirstMatrix[0].length;
		int aNoOfRowsInSecondMatrix		  = theSecondMatrix.length;
		int aNoOfColumnsInSecondMatrix    = theSecondMatrix[0].length;

		double[][] aResultMatrix 		  = new double[aNoOfRowsInFirstMatrix][aNoOfColumnsInSecondMatrix];

		// When the first matrix's column count differs from the second's row count, the result
		// keeps its first-rows by second-columns shape but stays all zeros. E.g. 2x3 times 2x4
		// gives a 2x4 zero matrix.
		if (aNoOfColumnsInFirstMatrix == aNoOfRowsInSecondMatrix) {
			for (int i = 0; i < aNoOfRowsInFirstMatrix; ++i)
				for (int j = 0; j < aNoOfColumnsInSecondMatrix; ++j) {
					aResultMatrix[i][j] = 0;
					for (int k = 0; k < aNoOfColumnsInFirstMatrix; ++k) {
						aResultMatrix[i][j] += theFirstMatrix[i][k] * theSecondMatrix[k][j];
					}
				}
		}

		return aResultMatrix;
	}

	/**
	 * Transpose matrix 
	 * 
	 * @param theMatrix Matrix to be transposed
	 * 
	 * @return double [][] transposed matrix
	 */
	public static double [][] transposeMatrix(double[][] theMatrix) {
		int aNoOfRows    = theMatrix.length;
		int aNoOfColumns = theMatrix[0].length;

		double[][] matrix                   =   new double[aNoOfRows][aNoOfColumns];
		// The input is copied first and then transposed from the copy, so a 2x3 input gives a 3x2
		// result.
		double[][] theTransposedMatrix      =   new double[aNoOfColumns][aNoOfRows];

		for (int i = 0; i < aNoOfRows; ++i)
			for (int j = 0; j < aNoOfColumns; ++j) {
				matrix[i][j] = theMatrix[i][j];
			}

		for (int i = 0; i < aNoOfRows; ++i)
			for (int j = 0; j < aNoOfColumns; ++j) {
				theTransposedMatrix[j][i] = matrix[i][j];
			}

		return theTransposedMatrix;
	}

	/**
	 * Transpose matrix of Double 2D array
	 * 
	 * @param theMatrix Matrix to be transposed
	 * @return double [][] transposed matrix
	 */
	public static double [][] transposeMatrixDouble(Double[][] theMatrix) {
		int aNoOfRows    = theMatrix.length;
		int aNoOfColumns = theMatrix[0].length;

		double[][] matrix                 =   new double[aNoOfRows][aNoOfColumns];
		double[][] theTransposedMatrix    =   new double[aNoOfColumns][aNoOfRows];

		for (int i = 0; i < aNoOfRows; ++i)
			for (int j = 0; j < aNoOfColumns; ++j) {
				// Each Double is unboxed here, so a null element throws NullPointerException.
				matrix[i][j] = theMatrix[i][j];
			}

		for (int i = 0; i < aNoOfRows; ++i)
			for (int j = 0; j < aNoOfColumns; ++j) {
				theTransposedMatrix[j][i] = matrix[i][j];
			}

		return theTransposedMatrix;
	}

	/**
	 * Inverse of single valued matrix
	 * 
	 * @param theMatrix Matrix for inverse operation
	 * 
	 * @return 1x1 matrix with the inverse value
	 */
	public static double [][] inverseSingleValuedMatrix(double[][] theMatrix) {
		double[][] aInverseMatrix = new double[1][1];
		int aNoOfRows    = theMatrix.length;
		int aNoOfCols    = theMatrix[0].length;

		// Any shape other than 1x1 returns [[0.0]]. A zero entry gives Infinity through double
		// division.
		if( aNoOfRows == 1 && aNoOfCols == 1 ){
			aInverseMatrix[0][0] = 1/theMatrix[0][0];
		}

		return aInverseMatrix;
	}

	/**
	 * Substract two matrices Matrix1 - Matrix2
	 * 
	 * @param theFirstMatrix  Matrix 1 in substraction operation
	 * @param theSecondMatrix Matrix 2 in substraction operation
	 * 
	 * @return difference matrix
	 */
	public static double [][] substractMatrices(double[][] theFirstMatrix, double [][] theSecondMatrix){
		// The second matrix must have at least the first one's rows and columns. Any extra entries
		// are ignored.
		double[][] aResultMatrix = new double[theFirstMatrix.length][theFirstMatrix[0].length];
		int aNoOfRows    = theFirstMatrix.length;
		int aNoOfColumns = theFirstMatrix[0].length;

		for (int i = 0; i < aNoOfRows; ++i)
			for (int j = 0; j < aNoOfColumns; ++j) {
				aResultMatrix[i][j] = theFirstMatrix[i][j] - theSecondMatrix[i][j];
			}

		return aResultMatrix;
	}

	/**
	 * Utility method to print maatrix on console
	 * 
	 * @param theMatrix Matrix to be printed
	 */
	public static void printMatrix(double [][] theMatrix){
		int aNoOfRows = theMatrix.length;
		int aNoOfCols = theMatrix[0].length;

		for(int i = 0 ; i < aNoOfRows ; i++){
			for(int j = 0 ; j < aNoOfCols ; j++){
				System.out.print(theMatrix[i][j] + " ");
			}
			System.out.print("\n");
		}
	}

   /**
    * Remove records with all zero entries
    * 
    * @param theResponse2DArray 2D array or responces
    * 
    * @return 2D array with non-zero valued rows
    */
	public static double [][] removeZeroValuedRows(double [][] theResponse2DArray){
		int aNoOfColumns   =  theResponse2DArray[0].length;
		int aNoOfRows      =  theResponse2DArray.length;
		List<Integer> aNonZeroValuedRowIndexList = new ArrayList<Integer>();

		for(int i = 0 ; i < aNoOfRows ; i++){
			boolean isValueExist = false; 
			for(int j = 0; j < aNoOfColumns ; j++){
				// Both 0.0 and -0.0 count as zero here, while NaN counts as a value and keeps its
				// row.
				if(theResponse2DArray[i][j] != 0){
					isValueExist = true;
					break;
				}
			}
			if(isValueExist){
				aNonZeroValuedRowIndexList.add(i);
			}
		}

		// With no all-zero row the same array is returned, not a copy.
		if(aNonZeroValuedRowIndexList.size() == aNoOfRows){
			return theResponse2DArray;
		}

		double [][] aUpdatedResponceArray =   new double[aNonZeroValuedRowIndexList.size()][aNoOfColumns];

		int aRowIndex = 0;
		for(int i = 0 ; i < aNoOfRows ; i++){
			if(aNonZeroValuedRowIndexList.contains(i)){
				// Rows are shared by reference with the input, so a later edit to one shows in the
				// other.
				aUpdatedResponceArray[aRowIndex] = theResponse2DArray[i];
				aRowIndex++;
			}
		}
		return aUpdatedResponceArray;
	}

}
