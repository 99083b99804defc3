package com.braderen.simmet.data;

/**
 * Data Object which contains fragment information such as fragment name, mass
 * etc
 * 
 */
public class FragmentsInfo {
    /* Fragment No in the heirarchy GUI table */
    private int itsFragmentNo;

    // Used for display purposes
    private String itsMoleculeString = "";

    // Used for display purposes
    private String itsFragmentName = "";

    /**
     * Mass and m/z are stored independently. Setting one does not recompute the other.
     */
    private double itsFragmentMass;

    private double itsFragmentMZ;

    /**
     * Both molecule numbers default to 0 until set.
     */
    private int itsMolecule1;

    private int itsMolecule2;

    /**
     * The atom counts default to 0. Their setters accept any int, including negatives.
     */
    private int itsOxygenNegativeCount;

    private int itsNitrogenPositiveCount;

    private int itsSulphurPositiveCount;

    private int itsOxygenIncludedCount;

    /**
     * The type is a plain int defaulting to 0, and setFragmentType does not check it against any
     * set of values.
     */
    private int itsFragmentType;

    private boolean isFragmentToBeAdded = false;

    /**
     * Unlike the molecule string and name, which start as "", this stays null until
     * setBondIDForRingString is called.
     */
    private String itsBondIDsForRingString;

    /**
     * The cleavage type defaults to 0 and has no range check.
     */
    private int itsCleavageType;

    /**
     * Gets the Fragment NO in the heirarchy GUI table
     * 
     * @return int Fragment No
     */
    public int getFragmentNo() {
        return itsFragmentNo;
    }

    /**
     * Sets the Fragment NO in the heirarchy GUI table
     * 
     * @param theFragmentNo
     *            int Fragment No
     */
    public void setFragmentNo(int theFragmentNo) {
        this.itsFragmentNo = theFragmentNo;
    }

    /**
     * Gets the Fragment molecule string
     * 
     * @return Fragment molecule string
     */
    public String getMoleculeString() {
        return itsMoleculeString;
    }

    /**
     * Sets the Fragment molecule string
     * 
     * @param theMoleculeString
     *            Fragment molecule string
     */
    public void setMoleculeString(String theMoleculeString) {
        this.itsMoleculeString = theMoleculeString;
    }

    /**
     * Gets the Fragment Name
     * 
     * @return String
     */
    public String getFragmentName() {
        return itsFragmentName;
    }

    /**
     * Sets the Fragment Name
     * 
     * @param theFragmentName
     *            String
     */
    public void setFragmentName(String theFragmentName) {
        this.itsFragmentName = theFragmentName;
    }

    /**
     * Gets the Fragment mass
     * 
     * @return double fragmentMass
     */
    public double getFragmentMass() {
        return itsFragmentMass;
    }

    /**
     * Sets the Fragment mass
     * 
     * @param theFragmentMass
     *            double fragmentMass
     */
    public void setFragmentMass(double theFragmentMass) {
        this.itsFragmentMass = theFragmentMass;
    }

    /**
     * Gets the Fragment MZ
     * 
     * @return double fragment MZ
     */
    public double getFragmentMZ() {
        return itsFragmentMZ;
    }

    /**
     * Sets the Fragment MZ
     * 
     * @param theFragmentMZ
     *            double fragment MZ
     */
    public void setFragmentMZ(double theFragmentMZ) {
        this.itsFragmentMZ = theFragmentMZ;
    }

    /**
     * Gets the Fragment first molecule no
     * 
     * @return int first molecule number
     */
    public int getMolecule1() {
        return itsMolecule1;
    }

    /**
     * sets the Fragment first molecule no
     * 
     * @param theMolecule1
     *            int first molecule number
     */
    public void setMolecule1(int theMolecule1) {
        this.itsMolecule1 = theMolecule1;
    }

    /**
     * Gets the second molecule
     * 
     * @return int second molecule number
     */
    public int getMolecule2() {
        return itsMolecule2;
    }

    /**
     * Sets the second molecule no
     * 
     * @param theMolecule2
     *            int second molecule number
     */
    public void setMolecule2(int theMolecule2) {
        this.itsMolecule2 = theMolecule2;
    }

    /**
     * Gets the oxygen count with negative charge
     * 
     * @return int
     */
    public int getOxygenNegativeCount() {

        return itsOxygenNegativeCount;
    }

    /**
     * sets the oxygen count with negative charge
     * 
     * @param theOxygenNegativeCount
     *            int
     */
    public void setOxygenNegativeCount(int theOxygenNegativeCount) {

        this.itsOxygenNegativeCount = theOxygenNegativeCount;
    }

    public void setNitrogenPositiveCount(int theNitrogenPositiveCount) {
        this.itsNitrogenPositiveCount = theNitrogenPositiveCount;
    }

    public int getNitrogenPositiveCount() {
        return itsNitrogenPositiveCount;
    }

    public void setSulphurPositiveCount(int theSulphurPositiveCount) {
        this.itsSulphurPositiveCount = theSulphurPositiveCount;
    }

    public int getSulphurPositiveCount() {
        return itsSulphurPositiveCount;
    }

    public int getOxygenIncludedCount() {
        return itsOxygenIncludedCount;
    }

    public void setOxygenIncludedCount(int theOxygenIncludedCount) {
        this.itsOxygenIncludedCount = theOxygenIncludedCount;
    }

    /**
     * Gets the fragment type
     * 
     * @return int
     */
    public int getFragmentType() {
        return itsFragmentType;
    }

    /**
     * Sets the fragment type
     * 
     * @param theFragmentType
     *            int
     */
    public void setFragmentType(int theFragmentType) {

        this.itsFragmentType = theFragmentType;
    }

    /**
     * Returns true if it is to be added to fragment hetrarchy panel
     * <p>
     * False otherwise
     * 
     * @return
     */
    public boolean getIsFragmentToBeAdded() {
        // Named with a get prefix, so JavaBeans introspection reports the property as
        // "isFragmentToBeAdded".
        return isFragmentToBeAdded;
    }

    /**
     * Sets whether it is to be added to fragment hetrarchy panel
     * 
     * @param theFragmentToBeAdded
     */
    public void setIsFragmentToBeAdded(boolean theFragmentToBeAdded) {
        this.isFragmentToBeAdded = theFragmentToBeAdded;
    }

    /**
     * Gets the bond IDs for ring cleavage
     * 
     * @return String
     */
    public String getBondIDForRingString() {
        // Returns null if no bond IDs were ever set.
        return itsBondIDsForRingString;
    }

    /**
     * Sets the bond IDs for ring cleavage
     * 
     * @param thesBondIDsForRingString
     */
    public void setBondIDForRingString(String thesBondIDsForRingString) {
        this.itsBondIDsForRingString = thesBondIDsForRingString;
    }

    public int getCleavageType() {
        return itsCleavageType;
    }

    public void setCleavageType(int theCleavageType) {
        this.itsCleavageType = theCleavageType;
    }

    /**
     * Begins with a newline so each fragment in a printed list starts on its own line. Mass, m/z,
     * ring bond IDs, cleavage type and the to-be-added flag are not included.
     */
    @Override
    public String toString() {
        return "\nitsMoleculeString " + itsMoleculeString + " itsFragmentName "
                + itsFragmentName + " itsFragmentMass " + itsFragmentMass
                + " itsMolecule1 " + itsMolecule1 + " itsMolecule2 "
                + itsMolecule2 + " itsFragmentNo " + itsFragmentNo
                + " itsOxygenNegativeCount " + itsOxygenNegativeCount
                + "itsNitrogenPositiveCount " + itsNitrogenPositiveCount
                + " itsSulphurPositiveCount " + itsSulphurPositiveCount
                + "itsOxygenIncludeCount " + itsOxygenIncludedCount
                + " itsFragmentType " + itsFragmentType;
    }
}
