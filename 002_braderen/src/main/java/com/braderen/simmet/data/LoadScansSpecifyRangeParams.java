package com.braderen.simmet.data;

/**
 * Criteria for choosing which scans to load. Each itsIs flag switches one criterion on, and its
 * From/To or threshold values are stored whether or not the flag is set. No setter checks that
 * From is not greater than To, or that values are non-negative.
 */
public class LoadScansSpecifyRangeParams 
{
	private boolean itsIsRetentionTime;
	private boolean itsIsScanNo;
	private boolean itsIsPrecursorMByZ;
	/**
	 * The MS and MS/MS m/z range flags are separate, so each level can be limited on its own.
	 */
	private boolean itsIsMSMByZRange;
	private boolean itsIsMSMSMByZRange;
	private boolean itsIsMSIntensity;
	private boolean itsIsMSMSIntensity;
	/**
	 * Has its own setter; nothing here ties it to the retention time or precursor m/z flags.
	 */
	private boolean itsIsIgnoreRTPrecusorMByZ;
	private int itsScanNoFromValue;
	private int itsScanNoToValue;
	private int itsMSLevelToBeLoaded;
	/**
	 * Retention time and precursor m/z ranges are float, while the MS and MS/MS m/z ranges are
	 * double. A double narrowed to fit these fields loses precision.
	 */
	private float itsRetentionTimeFromValue;
	private float itsRetentionTimeToValue;
	private float itsPrecursorMByZFromValue;
	private float itsPrecursorMByZToValue;
	private double itsMSMByZFromValue;
	private double itsMSMByZToValue;
	private double itsMSMSMByZFromValue;
	private double itsMSMSMByZToValue;
	/**
	 * The 0.01 thresholds are active as soon as an instance is made, because the constructor turns
	 * both intensity flags on.
	 */
	private double itsMSIntensityValue=0.01;
	private double itsMSMSIntensityValue=0.01;

	/**
	 * All other flags start false, all ranges at 0 and the MS level at 0. A fresh instance
	 * therefore filters on intensity only.
	 */
	public LoadScansSpecifyRangeParams() 
	{		itsIsMSIntensity = true;
	itsIsMSMSIntensity = true;
	}

	/**
	 * @return Returns the itsIsRetentionTime.
	 */
	public boolean getIsRetentionTime()
	{
		return itsIsRetentionTime;
	}
	/**
	 * @param theIsRetentionTime The itsIsRetentionTime to set.
	 */
	public void setIsRetentionTime(boolean theIsRetentionTime) 
	{
		this.itsIsRetentionTime = theIsRetentionTime;
	}
	/**
	 * @return Returns the itsIsScanNo.
	 */
	public boolean getIsScanNo() 
	{
		return itsIsScanNo;
	}
	/**
	 * @param theIsScanNo The itsIsScanNo to set.
	 */
	public void setIsScanNo(boolean theIsScanNo)
	{
		this.itsIsScanNo = theIsScanNo;
	}
	/**
	 * @return Returns the itsIsPrecursorMByZ.
	 */
	public boolean getIsPrecursorMByZ() 
	{
		return itsIsPrecursorMByZ;
	}
	/**
	 * @param theIsPrecursorMByZ The itsIsPrecursorMByZ to set.
	 */
	public void setIsPrecursorMByZ(boolean theIsPrecursorMByZ) 
	{
		this.itsIsPrecursorMByZ = theIsPrecursorMByZ;
	}


	public boolean getIsMSMByZRange() 
	{
		return itsIsMSMByZRange;
	}

	public void setIsMSMByZRange(boolean theIsMSMByZRange) 
	{
		this.itsIsMSMByZRange = theIsMSMByZRange;
	}

	public boolean getIsMSMSMByZRange() 
	{
		return itsIsMSMSMByZRange;
	}

	public void setIsMSMSMByZRange(boolean theIsMSMSMByZRange) 
	{
		this.itsIsMSMSMByZRange = theIsMSMSMByZRange;
	}

	public boolean getIsMSIntensity() 
	{
		return itsIsMSIntensity;
	}

	public void setIsMSIntensity(boolean theIsMSIntensity) 
	{
		this.itsIsMSIntensity = theIsMSIntensity;
	}

	public boolean getIsMSMSIntensity() 
	{
		return itsIsMSMSIntensity;
	}

	public void setIsMSMSIntensity(boolean theIsMSMSIntensity) 
	{
		this.itsIsMSMSIntensity = theIsMSMSIntensity;
	}


	/**
	 * @return Returns the itsIsIgnoreRTPrecusorMByZ.
	 */
	public boolean getIsIgnoreRTPrecusorMByZ() 
	{
		return itsIsIgnoreRTPrecusorMByZ;
	}
	/**
	 * @param theIsIgnoreRTPrecusorMByZ The itsIsIgnoreRTPrecusorMByZ to set.
	 */
	public void setIsIgnoreRTPrecusorMByZ(boolean theIsIgnoreRTPrecusorMByZ) 
	{
		this.itsIsIgnoreRTPrecusorMByZ = theIsIgnoreRTPrecusorMByZ;
	}
	/**
	 * @return Returns the itsRetentionTimeFromValue.
	 */
	public float getRetentionTimeFromValue()
	{
		return itsRetentionTimeFromValue;
	}
	/**
	 * @param theRetentionTimeFromValue The itsRetentionTimeFromValue to set.
	 */
	public void setRetentionTimeFromValue(float theRetentionTimeFromValue)
	{
		this.itsRetentionTimeFromValue = theRetentionTimeFromValue;
	}
	/**
	 * @return Returns the itsRetentionTimeToValue.
	 */
	public float getRetentionTimeToValue() 
	{
		return itsRetentionTimeToValue;
	}
	/**
	 * @param theRetentionTimeToValue The itsRetentionTimeToValue to set.
	 */
	public void setRetentionTimeToValue(float theRetentionTimeToValue) 
	{
		this.itsRetentionTimeToValue = theRetentionTimeToValue;
	}
	/**
	 * @return Returns the itsPrecursorMByZFromValue.
	 */
	public float getPrecursorMByZFromValue() 
	{
		return itsPrecursorMByZFromValue;
	}
	/**
	 * @param thePrecursorMByZFromValue The itsPrecursorMByZFromValue to set.
	 */
	public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue)
	{
		this.itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
	}
	/**
	 * @return Returns the itsPrecursorMByZToValue.
	 */
	public float getPrecursorMByZToValue() 
	{
		return itsPrecursorMByZToValue;
	}
	/**
	 * @param thePrecursorMByZToValue The itsPrecursorMByZToValue to set.
	 */
	public void setPrecursorMByZToValue(float thePrecursorMByZToValue) 
	{
		this.itsPrecursorMByZToValue = thePrecursorMByZToValue;
	}
	/**
	 * @return Returns the itsScanNoFromValue.
	 */
	public int getScanNoFromValue() 
	{
		return itsScanNoFromValue;
	}
	/**
	 * @param theScanNoFromValue The itsScanNoFromValue to set.
	 */
	public void setScanNoFromValue(int theScanNoFromValue) 
	{
		this.itsScanNoFromValue = theScanNoFromValue;
	}
	/**
	 * @return Returns the itsScanNoToValue.
	 */
	public int getScanNoToValue() 
	{
		return itsScanNoToValue;
	}
	/**
	 * @param theScanNoToValue The itsScanNoToValue to set.
	 */
	public void setScanNoToValue(int theScanNoToValue) 
	{
		this.itsScanNoToValue = theScanNoToValue;
	}

	/**
	 * @return Returns the itsMSIntensityValue.
	 */
	public double getMSIntensityValue() 
	{
		return itsMSIntensityValue;
	}
	/**
	 * @param theMSIntensityValue The itsMSIntensityValue to set.
	 */
	public void setMSIntensityValue(double theMSIntensityValue) 
	{
		this.itsMSIntensityValue = theMSIntensityValue;
	}
	/**
	 * @return Returns the itsMSMSIntensityValue.
	 */
	public double getMSMSIntensityValue() 
	{
		return itsMSMSIntensityValue;
	}
	/**
	 * @param theMSMSIntensityValue The itsMSMSIntensityValue to set.
	 */
	public void setMSMSIntensityValue(double theMSMSIntensityValue) 
	{
		this.itsMSMSIntensityValue = theMSMSIntensityValue;
	}
	/**
	 * @return Returns the itsMSLevelToBeLoaded.
	 */
	public int getMSLevelToBeLoaded() 
	{
		return itsMSLevelToBeLoaded;
	}
	/**
	 * @param theMSLevelToBeLoaded The itsMSLevelToBeLoaded to set.
	 */
	public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded) 
	{
		this.itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
	}
	/**
	 * @return Returns the itsMSMByZFromValue.
	 */
	public double getMSMByZFromValue() 
	{
		return itsMSMByZFromValue;
	}

	/**
	 * @param theMSMByZFromValue The itsMSMByZFromValue to set.
	 */
	public void setMSMByZFromValue(double theMSMByZFromValue) 
	{
		this.itsMSMByZFromValue = theMSMByZFromValue;
	}

	/**
	 * @return Returns the itsMSMByZToValue.
	 */
	public double getMSMByZToValue() 
	{
		return itsMSMByZToValue;
	}

	/**
	 * @param theMSMByZToValue The itsMSMByZToValue to set.
	 */
	public void setMSMByZToValue(double theMSMByZToValue) 
	{
		this.itsMSMByZToValue = theMSMByZToValue;
	}

	/**
	 * @return Returns the itsMSMSMByZFromValue.
	 */
	public double getMSMSMByZFromValue() 
	{
		return itsMSMSMByZFromValue;
	}

	/**
	 * @param theMSMSMByZFromValue The itsMSMSMByZFromValue to set.
	 */
	public void setMSMSMByZFromValue(double theMSMSMByZFromValue) 
	{
		this.itsMSMSMByZFromValue = theMSMSMByZFromValue;
	}

	/**
	 * @return Returns the itsMSMSMByZToValue.
	 */
	public double getMSMSMByZToValue() 
	{
		return itsMSMSMByZToValue;
	}

	/**
	 * @param theMSMSMByZToValue The itsMSMSMByZToValue to set.
	 */
	public void setMSMSMByZToValue(double theMSMSMByZToValue) 
	{
		this.itsMSMSMByZToValue = theMSMSMByZToValue;
	}
	/**
	 * Writes one "name: value" pair per line, grouped by criterion rather than in declaration
	 * order. The last line has no trailing newline.
	 */
	public String toString()
	{
		return "itsMSLevelToBeLoaded: "+this.itsMSLevelToBeLoaded+"\n"+
		"IsRetentionTime: "+this.itsIsRetentionTime+"\n"+
		"itsRetentionTimeFromValue: "+this.itsRetentionTimeFromValue+"\n"+
		"itsRetentionTimeToValue: "+this.itsRetentionTimeToValue+"\n"+
		"IsScanNo: "+this.itsIsScanNo+"\n"+
		"itsScanNoFromValue: "+this.itsScanNoFromValue+"\n"+
		"itsScanNoToValue: "+this.itsScanNoToValue+"\n"+
		"IsPrecursorMByZ: "+this.itsIsPrecursorMByZ+"\n"+
		"itsPrecursorMByZFromValue: "+this.itsPrecursorMByZFromValue+"\n"+

		"itsPrecursorMByZToValue: "+this.itsPrecursorMByZToValue+"\n"+
		"itsIsIgnoreRTPrecusorMByZ: "+this.itsIsIgnoreRTPrecusorMByZ+"\n"+
		"itsIsMSMByZRange: "+this.itsIsMSMByZRange+"\n"+
		"itsMSMByZFromValue: "+this.itsMSMByZFromValue+"\n"+
		"itsMSMByZToValue: "+this.itsMSMByZToValue+"\n"+
		"itsIsMSIntensity: "+this.itsIsMSIntensity+"\n"+
		"itsMSIntensityValue: "+this.itsMSIntensityValue+"\n"+
		"itsIsMSMSMByZRange: "+this.itsIsMSMSMByZRange+"\n"+
		"itsMSMSMByZFromValue: "+this.itsMSMSMByZFromValue+"\n"+
		"itsMSMSMByZToValue: "+this.itsMSMSMByZToValue+"\n"+
		"itsIsMSMSIntensity: "+this.itsIsMSMSIntensity+"\n"+
		"itsMSMSIntensityValue: "+this.itsMSMSIntensityValue;
	}
	
}
