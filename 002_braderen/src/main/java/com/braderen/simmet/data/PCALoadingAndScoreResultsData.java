/*
 * A serializable result holder. The constructor takes the six PCA result arrays and keeps them by
 * reference, so later changes by the caller show here. The average m/z and retention time arrays
 * are not part of the constructor; they stay null until their setters are called.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Results of one principal component analysis: scores, loadings, Hotelling T square values,
 * explained variance per component, ellipse axes, correlation loadings, and the average m/z and
 * retention time of each variable.
 */
public class PCALoadingAndScoreResultsData implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Scores, one row per sample, as produced by the caller; the shape is not checked.
	 */
	private double[][] itsScoreData2DArray;

	private double[][] itsLoadingsData2DArray;

	private double[][] itsHotellingTSquareData2DArray;

	/**
	 * Explained variance per component, in whatever unit the caller computed it.
	 */
	private double[] itsPercentOfeValueArray;

	private double[] itsAxisOfEllipseArray;

	private double[][] itsCorrelationLoadingsData2DArray;

	private double[] itsAvgMByZArray;

	private double[] itsAvgRTArray;

	/**
	 * No array is copied or checked for length, so the arrays must already agree with each other
	 * when passed in.
	 */
	public PCALoadingAndScoreResultsData(double[][] theScoreData2DArray, double[][] theLoadingsData2DArray, double[][] theHotellingTSquareData2DArray, double[] thePercentOfeValueArray, double[] theAxisOfEllipseArray, double[][] theCorrelationLoadingsData2DArray)
	{
		itsScoreData2DArray = theScoreData2DArray;
		itsLoadingsData2DArray = theLoadingsData2DArray;
		itsHotellingTSquareData2DArray = theHotellingTSquareData2DArray;
		itsPercentOfeValueArray = thePercentOfeValueArray;
		itsAxisOfEllipseArray = theAxisOfEllipseArray;
		itsCorrelationLoadingsData2DArray = theCorrelationLoadingsData2DArray;
	}

	public double[][] getScoreData2DArray()
	{
		return itsScoreData2DArray;
	}

	public double[][] getLoadingsData2DArray()
	{
		return itsLoadingsData2DArray;
	}

	public double[][] getHotellingTSquareData2DArray()
	{
		return itsHotellingTSquareData2DArray;
	}

	public double[] getPercentOfeValueArray()
	{
		return itsPercentOfeValueArray;
	}

	public double[] getAxisOfEllipseArray()
	{
		return itsAxisOfEllipseArray;
	}

	public double[][] getCorrelationLoadingsData2DArray()
	{
		return itsCorrelationLoadingsData2DArray;
	}

	public double[] getAvgMByZArray()
	{
		return itsAvgMByZArray;
	}

	public void setAvgMByZArray(double[] theAvgMByZArray)
	{
		itsAvgMByZArray = theAvgMByZArray;
	}

	public double[] getAvgRTArray()
	{
		return itsAvgRTArray;
	}

	public void setAvgRTArray(double[] theAvgRTArray)
	{
		itsAvgRTArray = theAvgRTArray;
	}
}
