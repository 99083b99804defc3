package com.braderen.simmet.data;

import java.util.Arrays;

/**
 * This class encapsulates the data for the PCA Loading data
 * 
 */
public class PCALoadingPlotData 
{
	/**
	 * The constructor takes theRT near the end, after theMByZType, and not in field order.
	 * Positional calls must follow the parameter order.
	 */
	private double itsRT;	
	private double itsMByZ;
	private double [] itsPC_Array;
	private String itsSubClass;
	private String itsFormula;	
	private String itsAbbreviation;
	private String itsMetaboliteClass;
	private String itsCustomLabel;
	private int itsMByZType;
	private String itsPeakListName;

	public PCALoadingPlotData(double theMByZ, double [] thePC_Array, String theSubClass, 
			String theFormula, String theAbbreviation, 
			String theMetaboliteClass, String theCustomLabel, 
			int theMByZType, double theRT, 
			String thePeaklistName)
	{
		itsMByZ = theMByZ;
		// This keeps the caller's array itself, not a copy. Later writes from either side are
		// shared.
		itsPC_Array = thePC_Array;
		itsSubClass = theSubClass;
		itsFormula = theFormula;
		itsAbbreviation = theAbbreviation;
		itsMetaboliteClass = theMetaboliteClass;
		itsCustomLabel = theCustomLabel;
		itsMByZType = theMByZType;
		itsRT = theRT;
		itsPeakListName = thePeaklistName;
	}

	/**
	 * @return the itsRT
	 */
	public double getRT() 
	{
		return itsRT;
	}

	/**
	 * @param theRT the itsRT to set
	 */
	public void setRT(double theRT) 
	{
		this.itsRT = theRT;
	}

	/**
	 * @return the itsMByZ
	 */
	public double getMByZ() 
	{
		return itsMByZ;
	}

	/**
	 * @param theMByZ the itsMByZ to set
	 */
	public void setMByZ(double theMByZ) 
	{
		this.itsMByZ = theMByZ;
	}

	/**
	 * @return the itsPC_Array
	 */
	public double[] getPC_Array() 
	{
		// This returns the stored array, not a copy, so writing to it changes this object.
		return itsPC_Array;
	}

	/**
	 * @param theArray the itsPC_Array to set
	 */
	public void setPC_Array(double [] theArray) 
	{
		itsPC_Array = theArray;
	}

	/**
	 * @return the itsSubClass
	 */
	public String getSubClass() 
	{
		return itsSubClass;
	}

	/**
	 * @param theSubClass the itsSubClass to set
	 */
	public void setSubClass(String theSubClass) 
	{
		this.itsSubClass = theSubClass;
	}

	/**
	 * @return the itsFormula
	 */
	public String getFormula() 
	{
		return itsFormula;
	}

	/**
	 * @param theFormula the itsFormula to set
	 */
	public void setFormula(String theFormula) 
	{
		this.itsFormula = theFormula;
	}

	/**
	 * @return the itsAbbreviation
	 */
	public String getAbbreviation() 
	{
		return itsAbbreviation;
	}

	/**
	 * @param theAbbreviation the itsAbbreviation to set
	 */
	public void setAbbreviation(String theAbbreviation) 
	{
		this.itsAbbreviation = theAbbreviation;
	}

	/**
	 * @return the itsMetaboliteClass
	 */
	public String getMetaboliteClass() 
	{
		return itsMetaboliteClass;
	}

	/**
	 * @param theMetaboliteClass the itsMetaboliteClass to set
	 */
	public void setMetaboliteClass(String theMetaboliteClass) 
	{
		this.itsMetaboliteClass = theMetaboliteClass;
	}

	/**
	 * @return the itsCustomLabel
	 */
	public String getCustomLabel() 
	{
		return itsCustomLabel;
	}

	/**
	 * @param theCustomLabel the itsCustomLabel to set
	 */
	public void setCustomLabel(String theCustomLabel) 
	{
		this.itsCustomLabel = theCustomLabel;
	}

	/**
	 * @return the itsMByZType
	 */
	public int getMByZType() 
	{
		return itsMByZType;
	}

	/**
	 * @param theMByZType the itsMByZType to set
	 */
	public void setMByZType(int theMByZType) 
	{
		this.itsMByZType = theMByZType;
	}

	/**
	 * @return the itsPeakListName
	 */
	public String getPeakListName()
	{
		return itsPeakListName;
	}

	/**
	 * @param thePeakListName the itsPeakListName to set
	 */
	public void setPeakListName(String thePeakListName) 
	{
		itsPeakListName = thePeakListName;
	}

	@Override
	public String toString() 
	{
		// The output starts with a newline and puts one field per line inside brackets. RT and
		// peak list name are not part of it.
		StringBuilder builder = new StringBuilder();
		builder.append("\n[itsMByZ=").append(itsMByZ).append("\n");
		// Arrays.toString prints "null" for a null array instead of throwing.
		builder.append("itsPC_Array=").append(Arrays.toString(itsPC_Array)).append("\n");
		builder.append("itsSubClass=").append(itsSubClass).append("\n");
		builder.append("itsFormula=").append(itsFormula).append("\n");
		builder.append("itsAbbreviation=").append(itsAbbreviation).append("\n");
		builder.append("itsMetaboliteClass=").append(itsMetaboliteClass).append("\n");
		builder.append("itsCustomLabel=").append(itsCustomLabel).append("\n");
		builder.append("itsMByZType=").append(itsMByZType).append("]");
		
		return builder.toString();
	}	
}
