package com.braderen.simmet.data;

/**
 * <code> MetaboliteChargeInfo.java </code> includes metabolite no , molecule no and charge value
 */
public class MetaboliteChargeInfo {
    
    /**
     * All three values default to 0 until set, so a charge of 0 reads the same as an unset charge.
     */
    private int itsMetaboliteNo;
    private int itsMoleculeNo;
    private int itsChargeValue;
    
    
    /**
     * set metabolite no
     * @param theMetaboliteNo metabolite no
     */
    public void setMetaboliteNo(int theMetaboliteNo) {
        itsMetaboliteNo = theMetaboliteNo;
    }
     
    
    /**
     * get metabolite no
     * @return the metabolite no
     */
    public int getMetaboliteNo() {
        return itsMetaboliteNo;
    }
    
    
    /**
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
     * set charge value
     * @param theChargeValue
     */
    public void setChargeValue(int theChargeValue) {
        itsChargeValue = theChargeValue;
    }
     
    
    /**
     * get charge value
     * @return
     */
    public int getChargeValue() {
        return itsChargeValue;
    }
    
    
    /**
     * printable form
     */
    @Override
    public String toString() {
        // Covers all three fields, each labelled with its field name.
        return " itsMetaboliteNo " + itsMetaboliteNo + " itsMoleculeNo " + itsMoleculeNo + 
        " itsChargeValue " + itsChargeValue;
    }
    
    
}
