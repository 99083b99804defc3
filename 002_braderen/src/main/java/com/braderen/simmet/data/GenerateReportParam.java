/*
 * Holds on/off choices and an output file path for building a report. Callers fill it through
 * setters and read it back through getters. No method reads another field or checks its input, so
 * setters can be called in any order and the last value wins. It is Serializable, and toString
 * gives a multi-line dump of every field.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming members changes that value and stops older serialized copies from reading back.
 */
public class GenerateReportParam implements Serializable
{
	/**
	 * Every boolean flag starts false, so a new instance selects none of them until a setter turns
	 * it on.
	 */
	private boolean itsMBYZ;
	private boolean itsAbbreviation;
	private boolean itsIntensity;
	private boolean itsDeltaMass;
	private boolean itsIonType;
	private boolean itsMetaboliteStructure;
	private boolean itsMassSpectrum;
	private boolean itsRetentionTime;
	private boolean itsDriftTime;
	private boolean itsCarbonDoubleBond;
	
	private boolean itsKingdom;
	private boolean itsSuperClass;
	private boolean itsClass;
	private boolean itsSubClass;
	
	/**
	 * Starts as an empty string rather than null; setFilePath stores whatever it is given, null
	 * included.
	 */
	private String itsFilePath = "";
	
	public boolean getMBYZ()
	{
		return itsMBYZ;
	}

	public void setMBYZ(boolean theMBYZ)
	{
		itsMBYZ = theMBYZ;
	}

	public boolean getAbbreviation()
	{
		return itsAbbreviation;
	}

	public void setAbbreviation(boolean theAbbreviation)
	{
		itsAbbreviation = theAbbreviation;
	}

	public boolean getIntensity()
	{
		return itsIntensity;
	}

	public void setIntensity(boolean theIntensity)
	{
		itsIntensity = theIntensity;
	}

	public boolean getDeltaMass()
	{
		return itsDeltaMass;
	}

	public void setDeltaMass(boolean theDeltaMass)
	{
		itsDeltaMass = theDeltaMass;
	}

	public boolean getIonType()
	{
		return itsIonType;
	}

	public void setIonType(boolean theIonType)
	{
		itsIonType = theIonType;
	}

	public boolean getMetaboliteStructure()
	{
		return itsMetaboliteStructure;
	}

	public void setMetaboliteStructure(boolean theMetaboliteStructure)
	{
		itsMetaboliteStructure = theMetaboliteStructure;
	}

	public boolean getKingdom()
	{
		return itsKingdom;
	}

	public void setKingdom(boolean theKingdom)
	{
		itsKingdom = theKingdom;
	}

	public boolean getSuperClass()
	{
		return itsSuperClass;
	}

	public void setSuperClass(boolean theSuperClass)
	{
		itsSuperClass = theSuperClass;
	}

	/**
	 * The getter and setter are named MetaboliteClass but read and write itsClass, whose toString
	 * label stays itsClass.
	 */
	public boolean getMetaboliteClass()
	{
		return itsClass;
	}

	public void setMetaboliteClass(boolean theClass)
	{
		itsClass = theClass;
	}

	public boolean getSubClass()
	{
		return itsSubClass;
	}

	public void setSubClass(boolean theSubClass)
	{
		itsSubClass = theSubClass;
	}

	public boolean getMassSpectrum()
	{
		return itsMassSpectrum;
	}

	public void setMassSpectrum(boolean theMassSpectrum)
	{
		itsMassSpectrum = theMassSpectrum;
	}

	public void setFilePath(String theValue)
	{
		itsFilePath = theValue;
	}

	public String getFilePath()
	{
		return itsFilePath;
	}

	public boolean getRetentionTime()
	{
		return itsRetentionTime;
	}

	public void setRetentionTime(boolean theRetentionTime)
	{
		itsRetentionTime = theRetentionTime;
	}

	public boolean getDriftTime()
	{
		return itsDriftTime;
	}

	public void setDriftTime(boolean theDriftTime)
	{
		itsDriftTime = theDriftTime;
	}

	public boolean getCarbonDoubleBond()
	{
		return itsCarbonDoubleBond;
	}

	public void setCarbonDoubleBond(boolean theCarbonDoubleBond)
	{
		itsCarbonDoubleBond = theCarbonDoubleBond;
	}

	@Override
	public String toString()
	{
		// Builds one line per field as its name, a colon and the value, joined by newlines with
		// none at the end. itsFilePath sits between itsMassSpectrum and itsRetentionTime, and a
		// null path prints as null.
		String aStr = "itsMBYZ: " + itsMBYZ + "\nitsAbbreviation: " + itsAbbreviation + "\nitsIntensity: " + itsIntensity + "\nitsDeltaMass: " + itsDeltaMass +
			"\nitsIonType: " + itsIonType +"\nitsMetaboliteStructure: " + itsMetaboliteStructure +"\nitsKingdom: " + itsKingdom +
			"\nitsSuperClass: " + itsSuperClass +"\nitsClass: " + itsClass +"\nitsSubClass: " + itsSubClass +
			"\nitsMassSpectrum: "+itsMassSpectrum + "\nitsFilePath: " + itsFilePath+"\nitsRetentionTime: " + itsRetentionTime 
			+ "\nitsDriftTime: " + itsDriftTime + "\nitsCarbonDoubleBond: " + itsCarbonDoubleBond;

		return aStr;
	}
}
