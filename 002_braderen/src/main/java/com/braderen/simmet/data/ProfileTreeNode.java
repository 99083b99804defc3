package com.braderen.simmet.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  This class holds profile details for the profile tree in Project Panel TreePanel.
 */
public class ProfileTreeNode extends DefaultMutableTreeNode {

    /**
     * The variable stores profile number related to the selected Profile
     */
    private int itsProfileNumber;

    /**
     * The variable stores Parent Profile number.
     */
    private int itsParentProfileNo = 0;

    /**
     * The variable stores File number .
     */
    private int itsFileNo = 0;

    /**
     * The variable stores Profile Type .
     */
    private int itsProfileType;


    /**
     * The variable stores Profile Name.
     */
    private String itsProfileName = "";

    /**
     * The variable stores Sheet Name.
     */
    private String itsSheetName = "";

    /**
     * The variable stores Parent Name.
     */
    private String itsParentName = "";

    /**
     * The variable stores The default parameter object.
     */
    private DefaultParameter itsDefaultParamObj;


    /**
     * The variable stores search Type
     */
    private int itsSearchType = -1;

    /**
     * The constructor initializes the variables with default values.
     */
    public ProfileTreeNode() {
        // Profile number and type are 0, both names and the sheet name are empty strings, the
        // default parameter object is null and search type is -1.
        super();
    }

    /**
     * The constructor sets profile name and number
     */
    public ProfileTreeNode(int theProfileNumber, String theProfileName) {
        // Parent profile number, file number and profile type stay 0, and search type stays -1.
        itsProfileNumber = theProfileNumber;
        itsProfileName = theProfileName;
    }

    /**
     * The constructor sets profile details
     */
    public ProfileTreeNode(int theProfileNumber, String theProfileName, int theParentProfileNo, int theFileNo, int theProfileType) {
        itsProfileNumber = theProfileNumber;
        itsProfileName = theProfileName;
        itsParentProfileNo = theParentProfileNo;
        itsFileNo = theFileNo;
        itsProfileType = theProfileType;
    }

    /**
     * The constructor sets profile details
     *
     * @param theProfileNumber The profile number
     * @param theProfileName   Name of the profile
     * @param theParentProfileNo The parent profile number
     * @param theFileNo The file number
     * @param theProfileType The profile type
     * @param theSearchStatus search Type
     */
    public ProfileTreeNode(int theProfileNumber, String theProfileName, int theParentProfileNo, int theFileNo, int theProfileType, int theSearchStatus) {
        this(theProfileNumber, theProfileName, theParentProfileNo, theFileNo, theProfileType);
        // Search type stays -1 unless this constructor or setSearchType sets it.
        itsSearchType = theSearchStatus;
    }

    /**
     * Sets the name of the profile
     */
    public void setProfileName(String theProfileName) {
        // ProjectTreeModel also calls this to put the stored name back when a rename is refused,
        // so the label goes back to the saved name.
        itsProfileName = theProfileName;
    }

    /**
     * Gets name of the profile
     */
    public String getProfileName() {
        return itsProfileName;
    }

    /**
     * Sets the profile number
     */
    public void setProfileNumber(int theProfileNumber) {
        itsProfileNumber = theProfileNumber;
    }

    /**
     * Gets profile number
     */
    public int getProfileNumber() {
        return itsProfileNumber;
    }

    /**
     * Sets parent profile number
     */
    public void setParentProfileNo(int theParentProfileNo) {
        itsParentProfileNo = theParentProfileNo;
    }

    /**
     * Gets parent profile number
     */
    public int getParentProfileNo() {
        return itsParentProfileNo;
    }

    /**
     * Sets file number
     */
    public void setFileNo(int theFileNo) {
        itsFileNo = theFileNo;
    }

    /**
     * Gets file number
     */
    public int getFileNo() {
        return itsFileNo;
    }

    /**
     * Sets default parameter object
     */
    public void setDefaultParamObj(DefaultParameter theDefaultParamObj) {
        // Null until set. ProjectTreeModel writes a renamed profile's new name into this object
        // too, then stores it again under the profile number.
        itsDefaultParamObj = theDefaultParamObj;
    }

    /**
     * Gets default parameter object
     */
    public DefaultParameter getDefaultParamObj() {
        return itsDefaultParamObj;
    }

    /**
     * Sets name of the sheet
     */
    public void setSheetName(String theSheetName) {
        itsSheetName = theSheetName;
    }

    /**
     * Gets sheet name
     */
    public String getSheetName() {
        return itsSheetName;
    }

    /**
     * Sets parent name of profile
     */
    public void setParentName(String theParentName) {
        itsParentName = theParentName;
    }

    /**
     * Gets parent name of the profile
     */
    public String getParentName() {
        return itsParentName;
    }

    /**
     * Sets profile type
     */
    public void setProfileType(int theProfileType) {
        itsProfileType = theProfileType;
    }

    /**
     * Gets profile type
     */
    public int getProfileType() {
        return itsProfileType;
    }

    /**
     * Returns the profile name
     */
    @Override
    public String toString() {
        // JTree draws a node with its toString, and no constructor here sets a user object, so the
        // label shown and edited is the profile name. A null name is shown as empty text.
        return itsProfileName;
    }

    /**
     * Gets search type
     */
    public int getSearchType() {
        return itsSearchType;
    }

    /**
     * Sets search type
     */
    public void setSearchType(int theSearchType) {
        itsSearchType = theSearchType;
    }
}
