package com.braderen.simmet.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Represents differential analysis tree node.
 */
public class DifferentialAnalysisTreeNode extends DefaultMutableTreeNode {

	/**
	 * Differential analysis node number
	 */
	private int itsDifferentialAnalysisNodeNumber = 0;

	/**
	 * Differential analysis node name/ label
	 */
	private String itsDifferentialAnalysisNodeName = null;

	/**
	 * Parent node name
	 */
	private String itsParentName = null;

	/**
	 * Selected aligned peaklist Id
	 */
	private int itsSelAlignedPeaklistId = 0;

	/**
	 * Parent profile no
	 */
	private int itsParentProfileNo = 0;

	/**
	 * Profile no
	 */
	private int itsProfileNumber = 0;

	/**
	 * Default parameter object
	 */
	private DefaultParameter itsDefaultParamObj = null;

	/**
	 * File type
	 */
	private String itsFileType = "";

	/**
	 * Profile Type
	 */
	private int itsProfileType = 18;

	/**
	 * Search Type
	 */
	private int itsSearchType = -1;
	
	/**
	 * PCA Profile No
	 */
	private int itsPCAProfileNo;

	/**
	 * Default Constructor of DifferentialAnalysisTreeNode 
	 */
	public DifferentialAnalysisTreeNode() {

	}

	/**
	 * Overloaded constructor of DifferentialAnalysisTreeNode
	 * @param theDifferentialAnalysisNodeNumber
	 * @param theDifferentialAnalysisNodeName
	 */
	public DifferentialAnalysisTreeNode(int theDifferentialAnalysisNodeNumber,
			String theDifferentialAnalysisNodeName) {
		// Only the number and name are set here. The other fields keep their defaults: profile
		// type 18, search type -1, file type "", numeric ids 0, and parent name and default
		// parameter null.
		this.itsDifferentialAnalysisNodeNumber = theDifferentialAnalysisNodeNumber;
		// The name is held in its own field, not as the superclass user object, so getUserObject()
		// stays null unless set separately.
		this.itsDifferentialAnalysisNodeName = theDifferentialAnalysisNodeName;
	}

	/**
	 * Returns the differential analysis node number
	 * @return int
	 */
	public int getDifferentialAnalysisNodeNumber() {
		return itsDifferentialAnalysisNodeNumber;
	}

	/**
	 * Sets the differential analysis node number
	 * @param theDifferentialAnalysisNodeNumber
	 */
	public void setDifferentialAnalysisNodeNumber(
			int theDifferentialAnalysisNodeNumber) {
		this.itsDifferentialAnalysisNodeNumber = theDifferentialAnalysisNodeNumber;
	}

	/**
	 * Returns the differential analysis node name
	 * @return String
	 */
	public String getDifferentialAnalysisNodeName() {
		return itsDifferentialAnalysisNodeName;
	}

	/**
	 * Sets the differential analysis node name
	 * @param theDifferentialAnalysisNodeName
	 */
	public void setDifferentialAnalysisNodeName(
			String theDifferentialAnalysisNodeName) {
		this.itsDifferentialAnalysisNodeName = theDifferentialAnalysisNodeName;
	}

	/**
	 * Returns the parent name
	 * @return String
	 */
	public String getParentName() {
		return itsParentName;
	}

	/**
	 * Sets the parent name
	 * @param theParentName
	 */
	public void setParentName(String theParentName) {
		this.itsParentName = theParentName;
	}

	/**
	 * @return the parent profile no
	 */
	public int getParentProfileNo() {
		return itsParentProfileNo;
	}

	/**
	 * @param theParentProfileNo
	 */
	public void setParentProfileNo(int theParentProfileNo) {
		this.itsParentProfileNo = theParentProfileNo;
	}

	/**
	 * Returns the default parameter object
	 * @return DefaultParameter
	 */
	public DefaultParameter getDefaultParamObj() {
		return itsDefaultParamObj;
	}

	/**
	 * Sets the default parameter object
	 * @param theDefaultParamObj
	 */
	public void setDefaultParamObj(DefaultParameter theDefaultParamObj) {
		// The reference is stored as given, so later changes the caller makes to that object show
		// through this node.
		this.itsDefaultParamObj = theDefaultParamObj;
	}

	/**
	 * @return the profile no
	 */
	public int getProfileNumber() {
		return itsProfileNumber;
	}

	/**
	 * @param theProfileNumber
	 */
	public void setProfileNumber(int theProfileNumber) {
		this.itsProfileNumber = theProfileNumber;
	}

	/**
	 * @return the selected aligned peaklist id
	 */
	public int getSelAlignedPeaklistId() {
		return itsSelAlignedPeaklistId;
	}

	/**
	 * @param theSelAlignedPeaklistId
	 */
	public void setSelAlignedPeaklistId(int theSelAlignedPeaklistId) {
		this.itsSelAlignedPeaklistId = theSelAlignedPeaklistId;
	}

	/**
	 * Overriding parent class toString method 
	 */
	@Override
	public String toString() {

		// JTree uses toString() for the node label, so this name is what the tree shows. A node
		// built with the no-argument constructor returns null here until a name is set.
		return itsDifferentialAnalysisNodeName;
	}

	/**
	 * Returns the file type
	 * @return String
	 */
	public String getFileType() {
		return itsFileType;
	}

	/**
	 * Sets the file type
	 * @param theFileType
	 */
	public void setFileType(String theFileType) {
		this.itsFileType = theFileType;
	}

	/**
	 * Returns the profile type.
	 * @return int
	 */
	public int getProfileType() {
		return itsProfileType;
	}

	/**
	 * Sets the profile type
	 * @param theProfileType
	 */
	public void setProfileType(int theProfileType) {
		// Until this is called the profile type reads 18, not 0.
		this.itsProfileType = theProfileType;
	}

	/**
	 * Returns the search type
	 * @return int
	 */
	public int getSearchType() {
		return itsSearchType;
	}

	/**
	 * Sets the search type
	 * @param theSearchType
	 */
	public void setSearchType(int theSearchType) {
		// Until this is called the search type reads -1.
		this.itsSearchType = theSearchType;
	}

	/**
	 * Returns the PCA Profile No
	 * @return int
	 */
	public int getPCAProfileNo() {
		return itsPCAProfileNo;
	}

	/**
	 * Sets the PCA Profile No
	 * @param itsPCAProfileNo
	 */
	public void setPCAProfileNo(int itsPCAProfileNo) {
		// The parameter has the same name as the field, so the "this." prefix is required. Without
		// it the value would be assigned to itself and the field would stay unchanged.
		this.itsPCAProfileNo = itsPCAProfileNo;
	}

}
