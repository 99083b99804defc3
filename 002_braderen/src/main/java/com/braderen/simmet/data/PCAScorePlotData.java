package com.braderen.simmet.data;

import java.awt.Color;
import java.util.Arrays;

/**
 * This class encapsulates the data for the PCA Score data
 * 
 */
public class PCAScorePlotData 
{
	/**
	 * Nothing here checks that the ID and name refer to the same peak list.
	 */
	private int itsPeaklistID;
	private String itsPeaklistName;
	private String itsAssignedSampleName;
	private String itsDescription;
	private Color itsAssignedColor;
	/**
	 * The shape is kept as an int index, not a Shape. getAssignedShape and setAssignedShape read
	 * and write this index despite their names.
	 */
	private int itsAssignedShapeIndex;
	private double itsAmountOfSample;
	private double [] itsPC_Array;

	/**
	 * theAmountOfSample is the last argument, after thePC_Array, and not in field order. The array
	 * is kept by reference.
	 */
	public PCAScorePlotData(int thePeaklistID, String thePeaklistName, String theAssignedSampleName, 
			String theDescription, Color theAssignedColor, 
			int theAssignedShapeIndex, double [] thePC_Array, 
			double theAmountOfSample)
	{ 
		itsPeaklistID = thePeaklistID;
		itsPeaklistName = thePeaklistName;
		itsAssignedSampleName = theAssignedSampleName;
		itsDescription = theDescription;
		itsAssignedColor = theAssignedColor;
		itsAssignedShapeIndex = theAssignedShapeIndex;
		itsPC_Array = thePC_Array;
		itsAmountOfSample = theAmountOfSample;
	}

	/**
	 * @return the itsPeaklistID
	 */
	public int getPeaklistID() 
	{
		return itsPeaklistID;
	}

	/**
	 * @param thePeaklistID the itsPeaklistID to set
	 */
	public void setPeaklistID(int thePeaklistID) 
	{
		itsPeaklistID = thePeaklistID;
	}

	/**
	 * @return the itsPeaklistName
	 */
	public String getPeaklistName() 
	{
		return itsPeaklistName;
	}

	/**
	 * @param thePeaklistName the itsPeaklistName to set
	 */
	public void setPeaklistName(String thePeaklistName) 
	{
		itsPeaklistName = thePeaklistName;
	}

	/**
	 * @return the itsAssignedSampleName
	 */
	public String getAssignedSampleName() 
	{
		return itsAssignedSampleName;		
	}

	/**
	 * @param theAssignedSampleName the itsAssignedSampleName to set
	 */
	public void setAssignedSampleName(String theAssignedSampleName) 
	{
		itsAssignedSampleName = theAssignedSampleName;
	}

	/**
	 * @return the itsDescription
	 */
	public String getDescription() 
	{
		return itsDescription;
	}

	/**
	 * @param theDescription the itsDescription to set
	 */
	public void setDescription(String theDescription) 
	{
		itsDescription = theDescription;
	}

	/**
	 * @return the itsAssignedColor
	 */
	public Color getAssignedColor() 
	{
		return itsAssignedColor;
	}

	/**
	 * @param theAssignedColor the itsAssignedColor to set
	 */
	public void setAssignedColor(Color theAssignedColor) 
	{
		itsAssignedColor = theAssignedColor;
	}

	/**
	 * @return the itsAssignedShapeIndex
	 */
	public int getAssignedShape() 
	{
		// This returns the index, not a Shape object.
		return itsAssignedShapeIndex;
	}

	/**
	 * @param theAssignedShape the itsAssignedShapeIndex to set
	 */
	public void setAssignedShape(int theAssignedShape) 
	{
		itsAssignedShapeIndex = theAssignedShape;
	}

	/**
	 * @return the itsPC_Array
	 */
	public double[] getPC_Array() 
	{
		return itsPC_Array;
	}

	/**
	 * @param thePC_Array the itsPC_Array to set
	 */
	public void setPC_Array(double[] thePC_Array) 
	{
		itsPC_Array = thePC_Array;
	}
	
	/**
	 * @return the itsAmountOfSample
	 */
	public double getAmountOfSample()
	{
		return itsAmountOfSample;
	}
	
	/**
	 * @param theAmountOfSample the itsAmountOfSample to set
	 */
	public void setAmountOfSample(double theAmountOfSample)
	{
		itsAmountOfSample = theAmountOfSample;
	}

	@Override
	public String toString() 
	{
		// One field per line inside brackets. The amount of sample is not part of the output.
		StringBuilder builder = new StringBuilder();
		builder.append("\n[itsPeaklistID=").append(itsPeaklistID).append("\n");
		builder.append("itsPeaklistName=").append(itsPeaklistName).append("\n");
		builder.append("itsAssignedSampleName=").append(itsAssignedSampleName).append("\n");
		builder.append("itsDescription=").append(itsDescription).append("\n");
		builder.append("itsAssignedColor=").append(itsAssignedColor).append("\n");
		builder.append("itsAssignedShapeIndex=").append(itsAssignedShapeIndex).append("\n");
		// Arrays.toString prints "null" for a null array instead of throwing.
		builder.append("itsPC_Array=").append(Arrays.toString(itsPC_Array)).append("]");
		
		return builder.toString();
	}	
}
