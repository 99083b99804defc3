/*
 * Stores the description of one internal standard: its name, two MByZ values, amount, intensity,
 * adduct, metabolite category and class, chemical formula, double-bond and carbon counts, and two
 * masses. Every field has its own getter and setter, and none of them derives one value from
 * another or checks its input. The values set stay as given until toString renders them all.
 */
package com.braderen.simmet.data;

/**
 * POJO for InternalStandard.
 *
 */
public class InternalStandardData 
{    
    /**
     * String fields start empty, so their getters return non-null values unless a setter was given
     * null.
     */
    private String itsName = "";
    /**
     * MByZ, ThMByZ and amount start at 1.0, whereas intensity and both masses start at 0.0.
     */
    private double itsMByZ = 1.0d;
    private double itsThMByZ = 1.0d;
    private double itsAmount = 1.0d;
    private double itsIntensity = 0.0d;
    private String itsAdduct = "";
    private String itsMetaboliteCategory = "";
    private String itsMetaboliteClass = "";
    private String itsChemicalFormula = "";
    /**
     * Counts start at 0 and accept any int, negatives included, since the setters do no checks.
     */
    private int itsNumberOfDoubleBond = 0;
    private int itsCarbonCount = 0;
    /**
     * Both masses are plain stored doubles; no method computes them from the formula or from the
     * MByZ values.
     */
    private double itsDeltaMass = 0.0d;
    private double itsElementMass = 0.0d;
    
    public void setName(String theName)
    {
        itsName = theName;
    }
    
    public String getName()
    {
        return itsName;
    }  
    
    /**
     * Sets only itsMByZ; itsThMByZ is stored apart and stays unchanged.
     */
    public void setMByZ(double theMByZ)
    {
        itsMByZ = theMByZ;
    }
    
    public double getMByZ()
    {
        return itsMByZ;
    } 
    
    public void setAmount(double theAmount)
    {
        itsAmount = theAmount;
    }
    
    public double getAmount()
    {
        return itsAmount;
    }
 
    /**
     * Intensity accepts any double, including negative values and NaN.
     */
    public void setIntensity(double theIntensity)
    {
        itsIntensity = theIntensity;
    }
    
    public double getIntensity()
    {
        return itsIntensity;
    }    
    
    public void setAdduct(String theAdduct)
    {
        itsAdduct = theAdduct;
    }
    
    public String getAdduct()
    {
        return itsAdduct;
    }
    
    public void setMetaboliteCategory(String theMetaboliteCategory)
    {
        itsMetaboliteCategory = theMetaboliteCategory;
    }
    
    public String getMetaboliteCategory()
    {
        return itsMetaboliteCategory;
    }
    
    public void setMetaboliteClass(String theMetaboliteClass)
    {
        itsMetaboliteClass = theMetaboliteClass;
    }
    
    public String getMetaboliteClass()
    {
        return itsMetaboliteClass;
    }
    
    public void setChemicalFormula(String theChemicalFormula)
    {
        itsChemicalFormula = theChemicalFormula;
    }
    
    public String getChemicalFormula()
    {
        return itsChemicalFormula;
    }    
    
    /**
     * No link to the carbon count or formula is enforced, so a double-bond count larger than the
     * carbon count is stored as given.
     */
    public void setNumberOfDoubleBond(int theNumberOfDoubleBond)
    {
        itsNumberOfDoubleBond = theNumberOfDoubleBond;
    }
    
    public int getNumberOfDoubleBond()
    {
        return itsNumberOfDoubleBond;
    }    
    
    public void setCarbonCount(int theCarbonCount)
    {
        itsCarbonCount = theCarbonCount;
    }
    
    public int getCarbonCount()
    {
        return itsCarbonCount;
    }    
    
    public void setDeltaMass(double theDeltaMass)
    {
        itsDeltaMass = theDeltaMass;
    }
    
    public double getDeltaMass()
    {
        return itsDeltaMass;
    }   
    
    public void setElementMass(double theElementMass)
    {
        itsElementMass = theElementMass;
    }
    
    public double getElementMass()
    {
        return itsElementMass;
    }
    
    /**
     * Independent of setMByZ; nothing keeps the two values in step.
     */
    public void setThMByZ(double theThMByZ)
    {
	itsThMByZ = theThMByZ;
    }    
    
    public double getThMByZ()
    {
	return itsThMByZ;
    }

    /**
     * Prints thirteen lines in an order that differs from the field declarations, with MByZ and
     * ThMByZ first and the name fifth under the label itsInternalStandardName. A new object's
     * first line is "itsMByZ: 1.0".
     */
    public String toString()
    {
        String aStr = "itsMByZ: " + itsMByZ + "\n" +
	            "itsThMByZ: " + itsThMByZ + "\n" +
                      "itsAmount: " + itsAmount + "\n" +
                      "itsIntensity: " + itsIntensity + "\n" +
                      "itsInternalStandardName: " + itsName + "\n" +
                      "itsAdduct: " + itsAdduct + "\n" +
                      "itsMetaboliteCategory: " + itsMetaboliteCategory + "\n" +
                      "itsMetaboliteClass: " + itsMetaboliteClass + "\n" +
                      "itsChemicalFormula: " + itsChemicalFormula + "\n" +
                      "itsNumberOfDoubleBond: " + itsNumberOfDoubleBond + "\n" +
                      "itsCarbonCount: " + itsCarbonCount + "\n" + 
                      "itsDeltaMass: " + itsDeltaMass + "\n" +
                      "itsElementMass: " + itsElementMass;
                      
        return aStr;
    }    
}
