package com.braderen.simmet.data;

/**
 * <code> MetaboliteBondsInfo.java </code> includes MetaboliteNo, Molecule1, Molecule2, NoOfBonds and Bond ID
 *
 */
public class MetaboliteBondsInfo {
    
    /**
     * All ids and counts default to 0 until set. Values are stored as given, without checks.
     */
    private int itsMetaboliteNo;
    private int itsMolecule1;
    private int itsMolecule2;
    private int itsNoOfBonds;
    private int itsBondID;
    
    /**
     * set metabolite number
     * @param theMetaboliteNo metabolite number
     */
    public void setMetaboliteNo(int theMetaboliteNo) {
        itsMetaboliteNo = theMetaboliteNo;
    }
    
    
    /**
     * get metabolite number
     * @return metabolite number
     */
    public int getMetaboliteNo() {
        return itsMetaboliteNo;
    }
     
    
    /**
     * set molecule 1
     * @param theMolecule1
     */
    public void setMolecule1(int theMolecule1) {
        itsMolecule1 = theMolecule1;
    }
    
    
    /**
     * get molecule 1
     * @return
     */
    public int getMolecule1() {
        return itsMolecule1;
    }
    
    
    /**
     * set molecule 2
     * @param theMolecule2
     */
    public void setMolecule2(int theMolecule2) {
        itsMolecule2 = theMolecule2;
    }
    
    
    
    /**
     * get molecule 2
     * @return
     */
    public int getMolecule2() {
        return itsMolecule2;
    }
    
    
    
    /**
     * set no of bonds
     * @param theNoOfBonds
     */
    public void setNoOfBondsValue(int theNoOfBonds) {
        // The accessors carry a Value suffix that the field lacks. Callers use setNoOfBondsValue
        // and getNoOfBondsValue.
        itsNoOfBonds = theNoOfBonds;
    }
    
    
    
    /**
     * get no of bonds
     * @return
     */
    public int getNoOfBondsValue() {
        return itsNoOfBonds;
    }
    
    
    
    /**
     * set bond id
     * @param theBondID
     */
    public void setBondID(int theBondID) {
        itsBondID = theBondID;
    }
    
    
    /**
     * get bond id
     * @return
     */
    public int getBondID() {
        return itsBondID;
    }
    
    
    /**
     * Bond ID is left out of this text, so two records differing only in bond ID print alike.
     */
    @Override
    public String toString() {
        return " itsMetaboliteNo " + itsMetaboliteNo + " itsMolecule1 " + itsMolecule1 +
                " itsMolecule2 " + itsMolecule2 + " itsNoOfBonds " + itsNoOfBonds;
    }
    
    
}
