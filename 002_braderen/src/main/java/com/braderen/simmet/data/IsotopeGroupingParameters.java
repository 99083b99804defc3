/*
 * A plain settings holder: every field starts at 0, false or null until its setter is called, and
 * nothing checks the values or ties them together.
 */
package com.braderen.simmet.data;

/**
 * Settings of the isotope cluster search: precursor m/z tolerance, MS1 accuracy, how many isotope
 * peaks to look for, the isotope charge and whether charge states are read from the raw data.
 */
public class IsotopeGroupingParameters
{

	/**
	 * The tolerance is stored as a bare number; its meaning depends on the unit string held
	 * separately in the next field.
	 */
	private double itsPrecursorMzToleranceValue;

	/**
	 * Free text read back unchanged; no unit name is checked here.
	 */
	private String itsPrecursorMzToleranceUnit;

	private double itsMsOneDataAccuracy;

	/**
	 * Unit of the MS1 accuracy, kept apart from the number the same way as the precursor tolerance
	 * unit.
	 */
	private String itsMsOneDataAccuracyUnit;

	/**
	 * Count of isotope peaks to look for, separate from the comparison peak count below; nothing
	 * here keeps one below the other.
	 */
	private int itsMaximumIsotopicPeakValue;

	/**
	 * Charge used for the isotope spacing; it defaults to 0 until set.
	 */
	private int itsIsotopeCharge;

	private int itsMaximumIsotopicComparisonPeakValue;

	/**
	 * Both charge state flags default to false, so charge states are not read from the raw data
	 * unless a caller turns them on.
	 */
	private boolean itsIsToBeReadProductIonChargeStateFromRawData;

	private boolean itsIsToBeReadPrecursorIonChargeStateFromRawData;

	public IsotopeGroupingParameters()
	{
	}

	public double getPrecursorMzToleranceValue()
	{
		return itsPrecursorMzToleranceValue;
	}

	public void setPrecursorMzToleranceValue(double thePrecursorMzToleranceValue)
	{
		itsPrecursorMzToleranceValue = thePrecursorMzToleranceValue;
	}

	public String getPrecursorMzToleranceUnit()
	{
		return itsPrecursorMzToleranceUnit;
	}

	public void setPrecursorMzToleranceUnit(String thePrecursorMzToleranceUnit)
	{
		itsPrecursorMzToleranceUnit = thePrecursorMzToleranceUnit;
	}

	public double getMsOneDataAccuracy()
	{
		return itsMsOneDataAccuracy;
	}

	public void setMsOneDataAccuracy(double theMsOneDataAccuracy)
	{
		itsMsOneDataAccuracy = theMsOneDataAccuracy;
	}

	public String getMsOneDataAccuracyUnit()
	{
		return itsMsOneDataAccuracyUnit;
	}

	public void setMsOneDataAccuracyUnit(String theMsOneDataAccuracyUnit)
	{
		itsMsOneDataAccuracyUnit = theMsOneDataAccuracyUnit;
	}

	public int getMaximumIsotopicPeakValue()
	{
		return itsMaximumIsotopicPeakValue;
	}

	public void setMaximumIsotopicPeakValue(int theMaximumIsotopicPeakValue)
	{
		itsMaximumIsotopicPeakValue = theMaximumIsotopicPeakValue;
	}

	public int getIsotopeCharge()
	{
		return itsIsotopeCharge;
	}

	public void setIsotopeCharge(int theIsotopeCharge)
	{
		itsIsotopeCharge = theIsotopeCharge;
	}

	public int getMaximumIsotopicComparisonPeakValue()
	{
		return itsMaximumIsotopicComparisonPeakValue;
	}

	public void setMaximumIsotopicComparisonPeakValue(int theMaximumIsotopicComparisonPeakValue)
	{
		itsMaximumIsotopicComparisonPeakValue = theMaximumIsotopicComparisonPeakValue;
	}

	public boolean getIsToBeReadProductIonChargeStateFromRawData()
	{
		return itsIsToBeReadProductIonChargeStateFromRawData;
	}

	public void setIsToBeReadProductIonChargeStateFromRawData(boolean theIsToBeReadProductIonChargeStateFromRawData)
	{
		itsIsToBeReadProductIonChargeStateFromRawData = theIsToBeReadProductIonChargeStateFromRawData;
	}

	public boolean getIsToBeReadPrecursorIonChargeStateFromRawData()
	{
		return itsIsToBeReadPrecursorIonChargeStateFromRawData;
	}

	public void setIsToBeReadPrecursorIonChargeStateFromRawData(boolean theIsToBeReadPrecursorIonChargeStateFromRawData)
	{
		itsIsToBeReadPrecursorIonChargeStateFromRawData = theIsToBeReadPrecursorIonChargeStateFromRawData;
	}
}
