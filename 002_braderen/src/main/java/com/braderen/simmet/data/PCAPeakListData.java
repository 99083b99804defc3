/*
 * Holds one peak list's display attributes and per-peak arrays for PCA plotting: a name, sample
 * name and description, an AWT colour and shape for drawing, and arrays of m/z, area, intensity
 * and principal-component values. The constructor and setters store each argument as passed, so
 * callers and this object share the same array instances. Unlike PCAScorePlotData, which keeps a
 * shape index, this class holds an actual Shape object.
 */
package com.braderen.simmet.data;

import java.awt.Color;
import java.awt.Shape;

public class PCAPeakListData 
{
	private String itsPeaklistName;
	private String itsAssignedSampleName;
	private String itsDescription;
	private Color itsAssignedColor;
	private Shape itsAssignedShape;
	/**
	 * The PC array comes last in the constructor's parameter list, after intensity, not in the
	 * order the fields are declared here.
	 */
	private double [] itsPC_Array;
	private double [] itsMByZ;
	private double [] itsArea;
	private double [] itsIntensity;
	
	/**
	 * Parameters run name, sample, description, colour, shape, m/z, area, intensity, then PC
	 * values; all four arrays are double[], so swapping two of them still compiles.
	 */
	public PCAPeakListData(String thePeaklistName, String theAssignedSampleName, 
						String theDescription, Color theAssignedColor, 
						Shape theAssignedShape, double [] theMByZ, 						
						double [] theArea, double [] theIntensity, double [] thePC_Array)
	{
		itsPeaklistName = thePeaklistName;
		itsAssignedSampleName = theAssignedSampleName;
		itsDescription = theDescription;
		itsAssignedColor = theAssignedColor;
		itsAssignedShape = theAssignedShape;
		itsMByZ = theMByZ;
		itsArea = theArea;
		itsIntensity = theIntensity;
		itsPC_Array = thePC_Array;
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
	 * @return the itsAssignedShape
	 */
	public Shape getAssignedShape() 
	{
		return itsAssignedShape;
	}

	/**
	 * @param theAssignedShape the itsAssignedShape to set
	 */
	public void setAssignedShape(Shape theAssignedShape) 
	{
		itsAssignedShape = theAssignedShape;
	}

	/**
	 * @return the itsPC_Array
	 */
	public double[] getPC_Array()
	{
		// Returns the stored array itself, so writing into it changes this object's data.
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
	 * The m/z, area and intensity arrays are each set on their own; nothing here keeps their
	 * lengths equal.
	 */
	public double[] getMByZ() 
	{
		return itsMByZ;
	}

	public void setMByZ(double[] theMByZ) 
	{
		this.itsMByZ = theMByZ;
	}

	public double[] getArea() 
	{
		return itsArea;
	}

	public void setArea(double[] theArea) 
	{
		this.itsArea = theArea;
	}

	public double[] getIntensity()
	{
		return itsIntensity;
	}

	public void setIntensity(double[] theIntensity) 
	{
		this.itsIntensity = theIntensity;
	}	
}
