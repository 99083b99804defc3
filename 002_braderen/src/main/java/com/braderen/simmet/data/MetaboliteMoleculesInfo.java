package com.braderen.simmet.data;

/**
 * <code> MetaboliteMoleculesInfo.java </code> includes information like MetaboliteNo , MoleculeNo, XCoord, YCoord and
 * abbreviation of molecule
 */
public class MetaboliteMoleculesInfo {
    
    /**
     * Numbers default to 0 and coordinates to 0.0 until set, so an unset position reads as (0.0,
     * 0.0).
     */
    private int itsMetaboliteNo;
    private double itsXCoord;
    private double itsYCoord;
    /**
     * The abbreviation starts as an empty string. A setter given null stores null, and toString
     * then prints null.
     */
    private String itsMoleculeAbbr = "";
    private int itsMoleculeNo;
    
    /**
     * set metabolite no
     * @param theMetaboliteNo
     */
    public void setMetaboliteNo(int theMetaboliteNo) {
        itsMetaboliteNo = theMetaboliteNo;
    }
    
    
    /**
     * get metabolite no
     * @return
     */
    public int getMetaboliteNo() {
        return itsMetaboliteNo;
    }
    
    
    /**
     * set xcoord
     * @param theXCoord
     */
    public void setXCoord(double theXCoord) {
        itsXCoord = theXCoord;
    }
     
    
    /**
     * get xcoord
     * @return
     */
    public double getXCoord() {
        return itsXCoord;
    }
    
    
    /**
     * set y coord
     * @param theYCoord
     */
    public void setYCoord(double theYCoord) {
        itsYCoord = theYCoord;
    }
     
    
    /**
     * get y coord
     * @return
     */
    public double getYCoord() {
        return itsYCoord;
    }
    
    
    /**
     * set molecule abbreviation
     * @param theMoleculeAbbr
     */
    public void setMoleculeAbbr(String theMoleculeAbbr) {
        itsMoleculeAbbr = theMoleculeAbbr;
    }
   
    
    /**
     * get molecule abbreviation
     * @return
     */
    public String getMoleculeAbbr() {
        return itsMoleculeAbbr;
    }
    
    
    /***
     * set molecule no
     * @param theMoleculeNo
     */
    public void setMoleculeNo(int theMoleculeNo) {
        itsMoleculeNo = theMoleculeNo;
    }
    
    
    /**
     * get molecule no
     * @return
     */
    public int getMoleculeNo() {
        return itsMoleculeNo;
    }
    
    /**
     * Prints every field, with coordinates in Java's default double text form.
     */
    @Override
    public String toString() {
        return " MetaboliteNo " + itsMetaboliteNo + " MoleculeNo " + itsMoleculeNo + 
        " XCoord " + itsXCoord + " YCoord " + itsYCoord + " MoleculeAbbr " + itsMoleculeAbbr;
       
    }
    
}
