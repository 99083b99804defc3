package com.braderen.simmet.data;

/**
 * <code> MetaboliteAbbrClassInfo.java </code> includes metabolite abbr + metabolites classes
 */
public class MetaboliteAbbrClassInfo {
    
    /**
     * Text fields start as empty strings, so getters return "" rather than null until set. A
     * setter given null stores null.
     */
    private String itsAbbreviation = "";
    private String itsMetaboliteClass = "";
    private String itsKingdom = "";
    private String itsSuperClass = "";
    private String itsSubClass = "";
    private String itsMetaboliteID = "";
    private String itsComposition = "";
    
    /**
     * Mass and metabolite number default to 0.0 and 0 until set.
     */
    private double itsMass;
    private int itsMetaboliteNo; 
    /**
     * This field lacks the its prefix used elsewhere. Its accessors are getCASRegistryNum and
     * setCASRegistryNum.
     */
    private String CASRegistryNum = "";
    
    /**
     * set metabolite abbr
     * @param theAbbreviation metabolite abbr value
     */
    public void setAbbreviation(String theAbbreviation) {
       itsAbbreviation = theAbbreviation;        
    }
    
    /**
     * get metabolite abbr
     * @return metabolite abbr value
     */
    public String getAbbreviation() {
       return itsAbbreviation;        
    }
    
    /**
     * set metabolite class value
     * @param theMetaboliteClass metabolite class value
     */
    public void setMetaboliteClass(String theMetaboliteClass) {
        itsMetaboliteClass = theMetaboliteClass;        
     }
     
     /**
      * get metabolite class value
      * @return metabolite class value
      */
     public String getMetaboliteClass() {
        return itsMetaboliteClass;        
     }

     
     /**
      * set kingdom value
      * @param theKingdom kingdom value
      */
    public void setKingdom(String theKingdom) {
        itsKingdom = theKingdom;        
     }
     
    /**
      * get kingdom value
      * @return kingdom value
      */
    public String getKingdom() {
        return itsKingdom;        
     }
    
    
    /**
     * set super class value
     * @param theSuperClass super class value
     */
    public void setSuperClass(String theSuperClass) {
        itsSuperClass = theSuperClass;        
     }
     
    /**
      * get super class value
      * @return super class value
      */
    public String getSuperClass() {
        return itsSuperClass;        
     }
    
    
    /**
     * set sub class value
     * @param theSubClass sub class value
     */
    public void setSubClass(String theSubClass) {
        itsSubClass = theSubClass;        
     }
     
    /**
      * get sub class value
      * @return sub class value
      */
    public String getSubClass() {
        return itsSubClass;        
     }
    
    /**
     * set composition value
     * @param theComposition composition value
     */
    public void setComposition(String theComposition) {
        itsComposition = theComposition;        
     }
     
    /**
      * get composition value
      * @return composition value
      */
    public String getComposition() {
        return itsComposition;        
     }
    
    /**set metabolite id
     * @param theMetaboliteID the metabolite id to set
     */
     public void setMetaboliteID(String theMetaboliteID) {
         itsMetaboliteID = theMetaboliteID;
     }
     
     /**
     *get metabolite id
     * @return the metabolite id
     */
     public String getMetaboliteID() {
         return itsMetaboliteID;
     }
    
    /**
     * @return the itsMass
     */
    public double getMass() {
        return itsMass;
    }
    
    
    /**
     * @param itsMass the itsMass to set
     */
    public void setMass(double itsMass) {
        // The parameter has the field's name, so this. is needed. Without it the assignment would
        // only set the parameter.
        this.itsMass = itsMass;
    }
    
    /**
     * @return the itsMetaboliteNo
     */
    public int getMetaboliteNo() {
        return itsMetaboliteNo;
    }
    
    
    /**
     * @param itsMetaboliteNo the itsMetaboliteNo to set
     */
    public void setMetaboliteNo(int itsMetaboliteNo) {
        // Same shadowing as in setMass, so this. is required here too.
        this.itsMetaboliteNo = itsMetaboliteNo;
    }
    
    
    /**
     * @return the cASRegistryNum
     */
    public String getCASRegistryNum() {
        return CASRegistryNum;
    }
    
    
    /**
     * @param cASRegistryNum the cASRegistryNum to set
     */
    public void setCASRegistryNum(String cASRegistryNum) {
        // No this. is needed because the parameter name differs from the field in the case of its
        // first letter.
        CASRegistryNum = cASRegistryNum;
    }
    
   
    /**
     * Shows only abbreviation and class, so records differing in other fields print alike.
     */
    @Override
    public String toString(){
        return "Abbr " + itsAbbreviation+ " Class " + itsMetaboliteClass;
    }
    
    
}
