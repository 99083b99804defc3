package com.braderen.simmet.data;

import java.util.List;

public class PKLFileData 
{
	/**
	 * The single values and the lists below are set separately. Nothing here ties them together or
	 * keeps the lists the same length.
	 */
	private double itsPrecursorMZ;
	private double itsIntensity;
	private double itsRetentionTime;
	private double itsDriftTime;
	/**
	 * Charge state starts at 1. The doubles start at 0.0 and the lists at null until set.
	 */
	private int itsChargeState = 1;
		
	/**
	 * These are raw List types, so element types are unchecked and readers must cast. The setters
	 * keep the caller's list itself, not a copy.
	 */
	private List itsMbyZList;
	private List itsIntensityList;
	private List itsRetentionTimeList;
	private List itsDriftTimeList;
	private List itsChargeStateList;
	
	/**
	 * get precursor m/z
	 * @return Returns the precursorMZ.
	 */
	public double getPrecursorMZ() 
	{
		return itsPrecursorMZ;
	}
	/**
	 * set precursor m/z
	 * @param thePrecursorMZ The precursorMZ to set.
	 */
	public void setPrecursorMZ(double thePrecursorMZ) 
	{
		this.itsPrecursorMZ = thePrecursorMZ;
	}
	
	/**
	 * get intensity
	 * @return Returns the intensity.
	 */
	public double getIntensity() 
	{
		return itsIntensity;
	}
	/**
	 * set intensity
	 * @param theIntensity The intensity to set.
	 */
	public void setIntensity(double theIntensity) 
	{
		this.itsIntensity = theIntensity;
	}
	
	/**
	 * get retention time
	 * @return The retentionTime.
	 */
	public double getRetentionTime() 
	{
		return itsRetentionTime;
	}
	/**
	 * set retention time
	 * @param theRetentionTime The retentionTime to set.
	 */
	public void setRetentionTime(double theRetentionTime) 
	{
		this.itsRetentionTime = theRetentionTime;
	}
		
	public double getDriftTime() {
		return itsDriftTime;
	}
	public void setDriftTime(double theDriftTime) {
		this.itsDriftTime = theDriftTime;
	}
	/**
	 * get charge state
	 * @return Returns the chargeState.
	 */
	public int getChargeState() 
	{
		return itsChargeState;
	}
	/**
	 * set charge state
	 * @param theChargeState The chargeState to set.
	 */
	public void setChargeState(int theChargeState) 
	{
		this.itsChargeState = theChargeState;
	}
	/**
	 * get m by z list
	 * @return Returns the mbyzList.
	 */
	public List getMbyZList() 
	{
		return itsMbyZList;
	}
	/**
	 * set m by z list
	 * @param theMbyzList The mbyzList to set.
	 */
	public void setMbyZList(List theMbyzList) 
	{
		this.itsMbyZList = theMbyzList;
	}
	/**
	 * get Intensity list
	 * @return Returns the intensityList.
	 */
	public List getIntensityList() 
	{
		return itsIntensityList;
	}
	/**
	 * set Intensity list
	 * @param theIntensityList The intensityList to set.
	 */
	public void setIntensityList(List theIntensityList) 
	{
		this.itsIntensityList = theIntensityList;
	}
	/**
	 * get Retention Time list
	 * @return Returns the retentionTimeList.
	 */
	public List getRetentionTimeList() 
	{
		return itsRetentionTimeList;
	}
	/**
	 * set Retention Time list
	 * @param theRetentionTimeList The retentionTimeList to set.
	 */
	public void setRetentionTimeList(List theRetentionTimeList) 
	{
		this.itsRetentionTimeList = theRetentionTimeList;
	}
	
	public List getDriftTimeList() {
		return itsDriftTimeList;
	}
	public void setDriftTimeList(List theDriftTimeList) {
		this.itsDriftTimeList = theDriftTimeList;
	}
	public List getChargeStateList() {
		return itsChargeStateList;
	}
	public void setChargeStateList(List theChargeStateList) {
		this.itsChargeStateList = theChargeStateList;
	}
}
