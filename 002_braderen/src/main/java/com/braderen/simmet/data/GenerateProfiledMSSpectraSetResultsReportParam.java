package com.braderen.simmet.data;

import java.util.List;

/**
 * Class which contains the parameters to generate Profiled MS Spectra Results
 * Report.
 */
public class GenerateProfiledMSSpectraSetResultsReportParam extends
        GenerateReportParam {

    /**
     * A raw List, so the element type is not checked. It stays null until
     * setSelectedSetsDataObjectList is called.
     */
    private List itsSelectedSetsDataObjectList;

    /**
     * The option strings default to "" rather than null, so reading them before they are set gives
     * an empty value.
     */
    private String itsSortByOption = "";

    private String itsThenByOption = "";

    private String itsOrderByOption = "";

    private String itsFileExtensionType = "";

    /**
     * The four output flags all default to false. Nothing in this class makes them mutually
     * exclusive, so several can be true together.
     */
    private boolean itsIsAllMZ = false;

    private boolean itsIsDistinctMZ = false;

    private boolean itsIsDistinctMolecularFormula = false;

    private boolean itsIsDifferentialMetabolites = false;

    /**
     * Gets the Selected sets Data Object list
     * 
     * @return Selected Profile Sets Data Object list
     */
    public List getSelectedSetsDataObjectList() {

        return itsSelectedSetsDataObjectList;
    }

    /**
     * Sets the Selected sets Data Object list
     * 
     * @param theSelectedSetsDataObjectList
     *            Set Data Objects list
     */
    public void setSelectedSetsDataObjectList(List theSelectedSetsDataObjectList) {
        // Keeps the caller's list reference, not a copy. Later changes to that list are seen here.
        itsSelectedSetsDataObjectList = theSelectedSetsDataObjectList;
    }

    /**
     * Returns the selected sort by option
     * 
     * @return The selected sort by option
     */
    public String getSortByOption() {

        return itsSortByOption;
    }

    /**
     * Sets the selected sort by option
     * 
     * @param theSortByOption
     *            The selected sort by option
     */
    public void setSortByOption(String theSortByOption) {

        this.itsSortByOption = theSortByOption;
    }

    /**
     * Returns the then by option
     * 
     * @return The then by option
     */
    public String getThenByOption() {

        return itsThenByOption;
    }

    /**
     * Sets the then by option
     * 
     * @param theThenByOption
     *            The then by option
     */
    public void setThenByOption(String theThenByOption) {

        this.itsThenByOption = theThenByOption;
    }

    /**
     * Returns the order by option
     * 
     * @return The order by option
     */
    public String getOrderByOption() {
        return itsOrderByOption;
    }

    /**
     * Sets the order by option
     * 
     * @param theOrderByOption
     *            The order by option
     */
    public void setOrderByOption(String theOrderByOption) {
        this.itsOrderByOption = theOrderByOption;
    }

    /**
     * Returns The file extension type
     * 
     * @return The file extension type
     */
    public String getFileExtensionType() {
        return itsFileExtensionType;
    }

    /**
     * Sets the file extension type
     * 
     * @param theFileExtensionType
     *            The file extension type
     */
    public void setFileExtensionType(String theFileExtensionType) {
        this.itsFileExtensionType = theFileExtensionType;
    }

    /**
     * Is set if all m/z peaks has to be printed
     * 
     * @return Is set if all m/z peaks has to be printed
     */
    public boolean getIsAllMZ() {
        return itsIsAllMZ;
    }

    /**
     * Sets if all m/z peaks has to be printed
     * 
     * @param theIsAllMZ
     *            if all m/z peaks has to be printed
     */
    public void setIsAllMZ(boolean theIsAllMZ) {
        this.itsIsAllMZ = theIsAllMZ;
    }

    /**
     * Is set if all m/z peaks with Distinct MZ
     * 
     * @return Is set if all m/z peaks with Distinct MZ
     */
    public boolean getIsDistinctMZ() {

        return itsIsDistinctMZ;
    }

    /**
     * Sets the Distinct m/z thats needs to be printed or not
     * 
     * @param theIsDistinctMZ
     *            if all m/z peaks with distinct MZ
     */
    public void setIsDistinctMZ(boolean theIsDistinctMZ) {
        this.itsIsDistinctMZ = theIsDistinctMZ;
    }

    /**
     * Is set if Distinct Molecular Formula is to be printed
     * 
     * @return true if Distinct Molecular Formula is to be printed
     */
    public boolean getIsDistinctMolecularFormula() {

        return itsIsDistinctMolecularFormula;
    }

    /**
     * Sets the Distinct molecular formula to printed or not
     * 
     * @param theIsDistinctMolecularFormula
     *            True if Distinct Molecular Formula is to be printed
     */
    public void setIsDistinctMolecularFormula(
            boolean theIsDistinctMolecularFormula) {
        this.itsIsDistinctMolecularFormula = theIsDistinctMolecularFormula;
    }

    /**
     * Is set if Differential Metabolites are to be applied
     * 
     * @return true if Differential Metabolites are to be applied
     */
    public boolean getIsDifferentialMetabolites() {

        return itsIsDifferentialMetabolites;
    }

    /**
     * Sets if Differential Metabolites are to be applied
     * 
     * @param theIsDifferentialMetabolites
     *            if Differential Metabolites are to be applied
     */
    public void setIsDifferentialMetabolites(
            boolean theIsDifferentialMetabolites) {

        this.itsIsDifferentialMetabolites = theIsDifferentialMetabolites;
    }

    @Override
    public String toString() {

        // Builds on the parent's text, adding one line per field. The list prints through its own
        // toString, or as "null" if it was never set.
        String aStr = super.toString() + "\n" + "File Extension Type: "
                + itsFileExtensionType + "\n" + "Selected Profiles Set List: "
                + itsSelectedSetsDataObjectList + "\n" + "Sort By Option: "
                + itsSortByOption + "\n" + "Then By Option: " + itsThenByOption
                + "\n" + "Order By Option: " + itsOrderByOption + "\n"
                + "All m/z: " + itsIsAllMZ + "\n" + "Distinct m/z: "
                + itsIsDistinctMZ + "\n" + "Distinct Molecular Formula: "
                + itsIsDistinctMolecularFormula + "\n"
                + "Is Differential Metabolites: " + itsIsDifferentialMetabolites;

        return aStr;
    }

}
