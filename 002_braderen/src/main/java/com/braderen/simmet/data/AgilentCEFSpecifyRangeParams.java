/*
 * Holds range and filter settings as a plain mutable bean with no constructor and no checks. Each
 * flag, such as itsIsRetentionTime or itsIsScanNo, sits beside the from/to or single values it
 * goes with, but nothing here links them. A value keeps whatever was last set even while its flag
 * is false. Every field starts at its Java default (0, 0.0 or false) until a setter runs. Callers
 * set fields one at a time, read them back through the matching getters, and toString dumps them
 * all as label: value text.
 */
package com.braderen.simmet.data;

public class AgilentCEFSpecifyRangeParams 
{
    /**
     * Scan number bounds are plain ints and nothing checks that the from value is at most the to
     * value, so from 50 and to 10 are stored exactly as given.
     */
    private int itsScanNoFromValue;
    private int itsScanNoToValue;
    /**
     * Stored as any int; no range of levels is enforced here, so 0 (the default) and negative
     * values are kept unchanged.
     */
    private int itsMSLevelToBeLoaded;
    /**
     * Int value read alongside itsIsPrecursorMZPrecision; it starts at 0 and a negative value is
     * stored unchanged.
     */
    private int itsPrecursorMZPrecisionValue;

    /**
     * Each flag defaults to false, so a freshly created instance has every range and filter
     * switched off until its setter is called with true.
     */
    private boolean itsIsRetentionTime;
    private boolean itsIsScanNo;
    private boolean itsIsPrecursorMByZ;
    private boolean itsIsMSMByZRange;
    private boolean itsIsMSMSMByZRange;
    private boolean itsIsMSIntensity;
    private boolean itsIsMSMSIntensity;
    /**
     * The name is spelled itsIsIgnoreRTPrecusorMByZ here and in its getter and setter, so a rename
     * has to touch all three together.
     */
    private boolean itsIsIgnoreRTPrecusorMByZ;
    private boolean itsIsPrecursorMZPrecision;

    /**
     * Float fields hold about seven significant digits, so a caller passing a double must cast it
     * and may lose precision, e.g. 12.3456789 is kept as roughly 12.345679.
     */
    private float itsRetentionTimeFromValue;
    private float itsRetentionTimeToValue;
    private float itsPrecursorMByZFromValue;
    private float itsPrecursorMByZToValue;

    /**
     * These double fields keep full double precision, unlike the float retention time and
     * PrecursorMByZ bounds above; mixing them in comparisons widens the floats to double.
     */
    private double itsMSMByZFromValue;
    private double itsMSMByZToValue;
    private double itsMSMSMByZFromValue;
    private double itsMSMSMByZToValue;
    private double itsMSIntensityValue;
    private double itsMSMSIntensityValue;
    /**
     * A single tolerance number with no unit field beside it in this class; only the number is
     * stored.
     */
    private double itsErrorToleranceValue;

	public boolean getIsRetentionTime() 
	{
		return itsIsRetentionTime;
	}

	/**
	 * Assigns straight to the field with no validation; every setter in this class works the same
	 * way, so range and order checks belong to the caller.
	 */
	public void setIsRetentionTime(boolean theIsRetentionTime)
	{
		this.itsIsRetentionTime = theIsRetentionTime;
	}

	public boolean getIsScanNo() 
	{
		return itsIsScanNo;
	}

	public void setIsScanNo(boolean theIsScanNo)
	{
		this.itsIsScanNo = theIsScanNo;
	}

	public boolean getIsPrecursorMByZ() 
	{
		return itsIsPrecursorMByZ;
	}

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

	public boolean getIsIgnoreRTPrecusorMByZ() 
	{
		return itsIsIgnoreRTPrecusorMByZ;
	}

	public void setIsIgnoreRTPrecusorMByZ(boolean isIgnoreRTPrecusorMByZ) 
	{
		this.itsIsIgnoreRTPrecusorMByZ = isIgnoreRTPrecusorMByZ;
	}
	
	public float getRetentionTimeFromValue() 
	{
		return itsRetentionTimeFromValue;
	}

	public void setRetentionTimeFromValue(float theRetentionTimeFromValue)
	{
		this.itsRetentionTimeFromValue = theRetentionTimeFromValue;
	}

	public float getRetentionTimeToValue() 
	{
		return itsRetentionTimeToValue;
	}

	public void setRetentionTimeToValue(float theRetentionTimeToValue)
	{
		this.itsRetentionTimeToValue = theRetentionTimeToValue;
	}

	public float getPrecursorMByZFromValue() 
	{
		return itsPrecursorMByZFromValue;
	}

	public void setPrecursorMByZFromValue(float thePrecursorMByZFromValue)
	{
		this.itsPrecursorMByZFromValue = thePrecursorMByZFromValue;
	}

	public float getPrecursorMByZToValue() 
	{
		return itsPrecursorMByZToValue;
	}

	public void setPrecursorMByZToValue(float thePrecursorMByZToValue)
	{
		this.itsPrecursorMByZToValue = thePrecursorMByZToValue;
	}

	public int getScanNoFromValue() 
	{
		return itsScanNoFromValue;
	}

	public void setScanNoFromValue(int theScanNoFromValue)
	{
		this.itsScanNoFromValue = theScanNoFromValue;
	}

	public int getScanNoToValue() 
	{
		return itsScanNoToValue;
	}

	public void setScanNoToValue(int theScanNoToValue)
	{
		this.itsScanNoToValue = theScanNoToValue;
	}

	public double getMSIntensityValue() 
	{
		return itsMSIntensityValue;
	}

	public void setMSIntensityValue(double theMSIntensityValue)
	{
		this.itsMSIntensityValue = theMSIntensityValue;
	}

	public double getMSMSIntensityValue() 
	{
		return itsMSMSIntensityValue;
	}

	public void setMSMSIntensityValue(double theMSMSIntensityValue) 
	{
		this.itsMSMSIntensityValue = theMSMSIntensityValue;
	}

	public int getMSLevelToBeLoaded() 
	{
		return itsMSLevelToBeLoaded;
	}

	public void setMSLevelToBeLoaded(int theMSLevelToBeLoaded)
	{
		this.itsMSLevelToBeLoaded = theMSLevelToBeLoaded;
	}

	public double getMSMByZFromValue() 
	{
		return itsMSMByZFromValue;
	}

	public void setMSMByZFromValue(double theMSMByZFromValue) 
	{
		this.itsMSMByZFromValue = theMSMByZFromValue;
	}

	public double getMSMByZToValue() 
	{
		return itsMSMByZToValue;
	}

	public void setMSMByZToValue(double theMSMByZToValue) 
	{
		this.itsMSMByZToValue = theMSMByZToValue;
	}

	public double getMSMSMByZFromValue() 
	{
		return itsMSMSMByZFromValue;
	}

	public void setMSMSMByZFromValue(double theMSMSMByZFromValue) 
	{
		this.itsMSMSMByZFromValue = theMSMSMByZFromValue;
	}

	public double getMSMSMByZToValue() 
	{
		return itsMSMSMByZToValue;
	}

	public void setMSMSMByZToValue(double theMSMSMByZToValue) 
	{
		this.itsMSMSMByZToValue = theMSMSMByZToValue;
	}

	public boolean getIsPrecursorMZPrecision() 
	{
		return itsIsPrecursorMZPrecision;
	}

	public void setIsPrecursorMZPrecision(boolean theIsPrecursorMZPrecision)
	{
		this.itsIsPrecursorMZPrecision = theIsPrecursorMZPrecision;
	}

	public int getPrecursorMZPrecisionValue() 
	{
		return itsPrecursorMZPrecisionValue;
	}

	public void setPrecursorMZPrecisionValue(int thePrecursorMZPrecisionValue) 
	{
		this.itsPrecursorMZPrecisionValue = thePrecursorMZPrecisionValue;
	}

	public double getErrorToleranceValue() 
	{
		return itsErrorToleranceValue;
	}

	public void setErrorToleranceValue(double theErrorToleranceValue) 
	{
		this.itsErrorToleranceValue = theErrorToleranceValue;
	}
	
	/**
	 * Appends the fields in a fixed order that groups each flag with its values rather than
	 * following declaration order; float fields print through Float.toString, so 1.5f shows as
	 * 1.5.
	 */
	public String toString()
	{
		StringBuilder aStrBuilder = new StringBuilder();
		// StringBuilder.append converts each primitive to its decimal text, so booleans print as
		// true or false and ints as plain digits.
		aStrBuilder.append("itsMSLevelToBeLoaded: ").append(itsMSLevelToBeLoaded).append("\n");
		aStrBuilder.append("IsRetentionTime: ").append(itsIsRetentionTime).append("\n");
		aStrBuilder.append("itsRetentionTimeFromValue: ").append(itsRetentionTimeFromValue).append("\n");
		aStrBuilder.append("itsRetentionTimeToValue: ").append(itsRetentionTimeToValue).append("\n");
		aStrBuilder.append("IsScanNo: ").append(itsIsScanNo).append("\n");
		aStrBuilder.append("itsScanNoFromValue: ").append(itsScanNoFromValue).append("\n");
		aStrBuilder.append("itsScanNoToValue: ").append(itsScanNoToValue).append("\n");
		aStrBuilder.append("IsPrecursorMByZ: ").append(itsIsPrecursorMByZ).append("\n");
		aStrBuilder.append("itsPrecursorMByZFromValue: ").append(itsPrecursorMByZFromValue).append("\n");
		aStrBuilder.append("itsPrecursorMByZToValue: ").append(itsPrecursorMByZToValue).append("\n");
		aStrBuilder.append("itsIsIgnoreRTPrecusorMByZ: ").append(itsIsIgnoreRTPrecusorMByZ).append("\n");
		aStrBuilder.append("itsIsMSMByZRange: ").append(itsIsMSMByZRange).append("\n");
		aStrBuilder.append("itsMSMByZFromValue: ").append(itsMSMByZFromValue).append("\n");
		aStrBuilder.append("itsMSMByZToValue: ").append(itsMSMByZToValue).append("\n");
		aStrBuilder.append("itsIsMSIntensity: ").append(itsIsMSIntensity).append("\n");
		aStrBuilder.append("itsMSIntensityValue: ").append(itsMSIntensityValue).append("\n");
		aStrBuilder.append("itsIsMSMSMByZRange: ").append(itsIsMSMSMByZRange).append("\n");
		aStrBuilder.append("itsMSMSMByZFromValue: ").append(itsMSMSMByZFromValue).append("\n");
		aStrBuilder.append("itsMSMSMByZToValue: ").append(itsMSMSMByZToValue).append("\n");
		aStrBuilder.append("itsIsMSMSIntensity: ").append(itsIsMSMSIntensity).append("\n");
		aStrBuilder.append("itsMSMSIntensityValue: ").append(itsMSMSIntensityValue);
		aStrBuilder.append("itsIsPrecursorMZPrecision: ").append(itsIsPrecursorMZPrecision);
		aStrBuilder.append("itsPrecursorMZPrecisionValue: ").append(itsPrecursorMZPrecisionValue);
		aStrBuilder.append("itsErrorToleranceValue: ").append(itsErrorToleranceValue);
		
		// The builder is local to this call, so repeated calls share no state and each returns a
		// new String.
		return aStrBuilder.toString() ;
	}
}
