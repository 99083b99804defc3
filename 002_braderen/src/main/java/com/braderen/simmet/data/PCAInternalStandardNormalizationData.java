/*
 * A serializable description of one internal standard. Its setters fill identity, m/z, retention
 * time, amount, formula and adduct, and its taxonomy fields are filled the same way. Every field
 * starts at 0 or null until set. Ordering uses only the metabolite class and sub class, so the
 * other fields, kingdom and super class included, never affect sorting or equality under
 * compareTo.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.Map;
import java.util.Vector;

/**
 * One internal standard of the PCA internal standard normalization: identity, m/z, retention
 * time, amount, formula, adduct and the chemical taxonomy it stands for. Two internal standards
 * compare equal (0) when they have the same class and sub class, which the dialogs refuse.
 */
public class PCAInternalStandardNormalizationData implements Serializable, Comparable<PCAInternalStandardNormalizationData>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Number of the standard, separate from its string ID below; nothing keeps the two in step.
	 */
	private int itsInternalStandardNo;

	private String itsInternalStandardID;

	private String itsInternalStandardSymbol;

	private String itsChemicalFormula;

	private String itsSelectedAdduct;

	private Vector itsElementsVector;

	/**
	 * Two taxonomy maps are kept: one for the internal standard role and one for calibration; both
	 * stay null until set.
	 */
	private Map itsChemicalTaxonomyMapForIS;

	private Map itsChemicalTaxonomyMapForCalibration;

	private double itsInternalStandardMZValue;

	private double itsRetentionTime;

	private double itsInternalStandardAmount;

	/**
	 * Mass is stored apart from the m/z value, and neither is computed from the formula here.
	 */
	private double itsMass;

	private String itsMetaboliteKingdom;

	private String itsMetaboliteSuperClass;

	private String itsMetaboliteClass;

	private String itsMetaboliteSubClass;

	public PCAInternalStandardNormalizationData()
	{
	}

	public int getInternalStandardNo()
	{
		return itsInternalStandardNo;
	}

	public void setInternalStandardNo(int theInternalStandardNo)
	{
		itsInternalStandardNo = theInternalStandardNo;
	}

	public String getInternalStandardID()
	{
		return itsInternalStandardID;
	}

	public void setInternalStandardID(String theInternalStandardID)
	{
		itsInternalStandardID = theInternalStandardID;
	}

	public String getInternalStandardSymbol()
	{
		return itsInternalStandardSymbol;
	}

	public void setInternalStandardSymbol(String theInternalStandardSymbol)
	{
		itsInternalStandardSymbol = theInternalStandardSymbol;
	}

	public String getChemicalFormula()
	{
		return itsChemicalFormula;
	}

	public void setChemicalFormula(String theChemicalFormula)
	{
		itsChemicalFormula = theChemicalFormula;
	}

	public String getSelectedAdduct()
	{
		return itsSelectedAdduct;
	}

	public void setSelectedAdduct(String theSelectedAdduct)
	{
		itsSelectedAdduct = theSelectedAdduct;
	}

	public Vector getElementsVector()
	{
		return itsElementsVector;
	}

	public void setElementsVector(Vector theElementsVector)
	{
		itsElementsVector = theElementsVector;
	}

	public Map getChemicalTaxonomyMapForIS()
	{
		return itsChemicalTaxonomyMapForIS;
	}

	public void setChemicalTaxonomyMapForIS(Map theChemicalTaxonomyMapForIS)
	{
		itsChemicalTaxonomyMapForIS = theChemicalTaxonomyMapForIS;
	}

	public Map getChemicalTaxonomyMapForCalibration()
	{
		return itsChemicalTaxonomyMapForCalibration;
	}

	public void setChemicalTaxonomyMapForCalibration(Map theChemicalTaxonomyMapForCalibration)
	{
		itsChemicalTaxonomyMapForCalibration = theChemicalTaxonomyMapForCalibration;
	}

	public double getInternalStandardMZValue()
	{
		return itsInternalStandardMZValue;
	}

	public void setInternalStandardMZValue(double theInternalStandardMZValue)
	{
		itsInternalStandardMZValue = theInternalStandardMZValue;
	}

	public double getRetentionTime()
	{
		return itsRetentionTime;
	}

	public void setRetentionTime(double theRetentionTime)
	{
		itsRetentionTime = theRetentionTime;
	}

	public double getInternalStandardAmount()
	{
		return itsInternalStandardAmount;
	}

	public void setInternalStandardAmount(double theInternalStandardAmount)
	{
		itsInternalStandardAmount = theInternalStandardAmount;
	}

	public double getMass()
	{
		return itsMass;
	}

	public void setMass(double theMass)
	{
		itsMass = theMass;
	}

	public String getMetaboliteKingdom()
	{
		return itsMetaboliteKingdom;
	}

	public void setMetaboliteKingdom(String theMetaboliteKingdom)
	{
		itsMetaboliteKingdom = theMetaboliteKingdom;
	}

	public String getMetaboliteSuperClass()
	{
		return itsMetaboliteSuperClass;
	}

	public void setMetaboliteSuperClass(String theMetaboliteSuperClass)
	{
		itsMetaboliteSuperClass = theMetaboliteSuperClass;
	}

	public String getMetaboliteClass()
	{
		return itsMetaboliteClass;
	}

	public void setMetaboliteClass(String theMetaboliteClass)
	{
		itsMetaboliteClass = theMetaboliteClass;
	}

	public String getMetaboliteSubClass()
	{
		return itsMetaboliteSubClass;
	}

	public void setMetaboliteSubClass(String theMetaboliteSubClass)
	{
		itsMetaboliteSubClass = theMetaboliteSubClass;
	}

	/**
	 * Compares the class first and the sub class only on a tie. Example: "Lipids"/"A" against
	 * "Lipids"/"B" is negative. The comparison is case sensitive, so "amines" sorts after "Zeta".
	 * Since equals is not overridden, two different objects with the same class and sub class give
	 * 0, and a sorted set or map keeps only one of them.
	 */
	public int compareTo(PCAInternalStandardNormalizationData theOther)
	{
		// String.valueOf turns a null class into the text "null", so a missing class sorts as that
		// word instead of throwing.
		int aResult = String.valueOf(itsMetaboliteClass).compareTo(String.valueOf(theOther.getMetaboliteClass()));
		if (aResult == 0)
			aResult = String.valueOf(itsMetaboliteSubClass).compareTo(String.valueOf(theOther.getMetaboliteSubClass()));
		return aResult;
	}
}
