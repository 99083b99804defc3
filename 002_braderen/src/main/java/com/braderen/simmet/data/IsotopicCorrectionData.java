/*
 * Describes one entry used in isotopic correction: its MByZ value, composition and product
 * composition, adduct, abbreviation, run, charge state, analyte and internal-standard flags, and
 * metabolite class, number, carbon count and double-bond count. All fields are set and read
 * separately, and no method checks a value or derives one from another. toString turns the whole
 * record into one line per field.
 */
package com.braderen.simmet.data;

public class IsotopicCorrectionData 
{
    /**
     * Starts at 0.0 because Java gives double fields that default; only SetMByZValue changes it.
     */
    private double itsMByZ;
    private String itsComposition = "";
    private String itsAdduct = "";
    private String itsAbbreviation = "";
    /**
     * Run starts at 1, not 0, and the setter accepts any int.
     */
    private int itsRun = 1;
    private boolean itsAnalyte = false;
    /**
     * Charge state starts at 0 and takes any int, since SetChargeState does no check.
     */
    private int itsChargeState;
    
    private String itsProductComposition="";
    private boolean itsIsInternalStandard = false;
    
    private String itsMetaboliteClass="";
    /**
     * These three start at -1, a value no real count takes, while the other ints start at 0 or 1.
     */
    private int itsMetaboliteNo =-1;
    private int itsCarbonCount=-1;
    private int itsDoubleBondCount=-1;
    
    public double getMByZValue()
    {
        return itsMByZ;
    }
    
    /**
     * The name begins with a capital S, so callers must use this exact spelling; JavaBeans
     * introspection looks for a lowercase set prefix and does not list it as a setter.
     */
    public void SetMByZValue(double theMByZ)
    {
        itsMByZ = theMByZ;
    }
  
    public String getComposition()
    {
        return itsComposition;
    }
    
    public void setComposition(String theComposition)
    {
        itsComposition = theComposition;
    }
    
    public String getAdduct()
    {
        return itsAdduct;
    }
    
    public void setAdduct(String theAdduct)
    {
        itsAdduct = theAdduct;
    }
    
    public int getRun()
    {
        return itsRun;
    }
    
    public void setRun(int theRun)
    {
        itsRun = theRun;
    }
    
    public boolean getAnalyte()
    {
        return itsAnalyte;
    }
    
    public void setAnalyte(boolean theAnalyte)
    {
        itsAnalyte = theAnalyte;
    }
    
    public int getChargeState()
    {
        return itsChargeState;
    }
    
    /**
     * Also spelled with a capital S, like SetMByZValue.
     */
    public void SetChargeState(int theChargeState)
    {
        itsChargeState = theChargeState;
    }
    
    public String getAbbreviation()
    {
        return itsAbbreviation;
    }
    
    public void setAbbreviation(String theAbbreviation)
    {
        itsAbbreviation = theAbbreviation;
    }

    public String getProductComposition()
    {
        return itsProductComposition;
    }
    
    public void setProductComposition(String theProductComposition)
    {
        itsProductComposition = theProductComposition;
    }
    /**
     * The internal-standard flag and the analyte flag are stored separately, so both can be true
     * at once.
     */
    public boolean getIsInternalStandard()
    {
        return itsIsInternalStandard;
    }
    
    public void setIsInternalStandard(boolean theIsInternalStandard)
    {
        itsIsInternalStandard = theIsInternalStandard;
    }    
    public String getMetaboliteClass()
    {
        return itsMetaboliteClass;
    }
    
    public void setMetaboliteClass(String theMetaboliteClass)
    {
        itsMetaboliteClass = theMetaboliteClass;
    }  

    public int getMetaboliteNo()
    {
        return itsMetaboliteNo;
    }
    
    public void setMetaboliteNo(int theMetaboliteNo)
    {
        itsMetaboliteNo = theMetaboliteNo;
    }   

    public int getCarbonCount()
    {
        return itsCarbonCount;
    }
    
    public void setCarbonCount(int theCarbonCount)
    {
        itsCarbonCount = theCarbonCount;
    }      
    
    public int getDoubleBondCount()
    {
        return itsDoubleBondCount;
    }
    
    public void setDoubleBondCount(int theDoubleBondCount)
    {
        itsDoubleBondCount = theDoubleBondCount;
    }      
    /**
     * Returns thirteen label-and-value lines, starting with MByZ. A new object prints "MByZ: 0.0",
     * "Run: 1", and -1 for metabolite number, carbon count and double-bond count.
     */
    public String toString()
    {
        return "MByZ: " + itsMByZ + "\n" +
               "Composition: " + itsComposition + "\n" +
               "Adduct: " + itsAdduct + "\n" +
               "ChargeState: " + itsChargeState + "\n" +
               "Run: " + itsRun + "\n" +
               "Analyte: " + itsAnalyte + "\n" +
               "Abbreviation: " +itsAbbreviation + "\n" +
               "Product Composition: " + itsProductComposition + "\n" +
               "Is InternalStandard: " + itsIsInternalStandard+ "\n" +
               "Metabolite Class: " + itsMetaboliteClass+ "\n" +
               "Metabolite No: " + itsMetaboliteNo+ "\n" +
               "CarbonCount: " + itsCarbonCount + "\n" +
               "DoubleBondCount: " + itsDoubleBondCount ;
    }
}
