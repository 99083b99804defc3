package com.braderen.simmet.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A Swing tree node whose label comes from toString, which returns the node name. The data lives
 * in the fields here; neither constructor sets the inherited user object.
 */
public class LCMSDataAnalysisTreeNode extends DefaultMutableTreeNode
{
    private int itsLCMSDataAnalysisNodeNumber = 0;
	private String itsLCMSDataAnalysisNodeName = null;

	private String itsParentName = null;

	/**
	 * Starts at 1, not the byte default 0, so a fresh node already reports status 1.
	 */
	private byte itsPValueStatus = 1;

	private String itsFileType = null;

	/**
	 * The parent name and parent profile number are plain fields. They are not read from, or kept
	 * in step with, the Swing parent set by add or insert.
	 */
	private int itsParentProfileNo = 0;

	private int itsProfileNumber = 0;

	private DefaultParameter itsDefaultParamObj = null;

	//Search type of the node, -1 is the default
	private int itsSearchType = -1;

	/**
	 * Leaves the name null, so toString returns null until setLCMSDataAnalysisNodeName is called.
	 */
	public LCMSDataAnalysisTreeNode() {
		super();
	}

	/**
	 * Constructor 
	 * @param theLCMSDataAnalysisNumber 
	 * @param theLCMSDataAnalysisName 
	 */
	public LCMSDataAnalysisTreeNode( int theLCMSDataAnalysisNumber, String theLCMSDataAnalysisName )
	{
		super();
		this.itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
		this.itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
		
	}
	
	/**
	 * @param theLCMSDataAnalysisName The LCMSDataAnalysisNodeName to set.
	 */
	public void setLCMSDataAnalysisNodeName( String theLCMSDataAnalysisName )
	{
		this.itsLCMSDataAnalysisNodeName = theLCMSDataAnalysisName;
	}
	
	/**
	 * @param theLCMSDataAnalysisNumber The LCMSDataAnalysisNodeNumber to set.
	 */
	public void setLCMSDataAnalysisNodeNumber( int theLCMSDataAnalysisNumber )
	{
		this.itsLCMSDataAnalysisNodeNumber = theLCMSDataAnalysisNumber;
	}
	
	/**
	 * @return Returns the LCMSDataAnalysisNodeName.
	 */
	public String getLCMSDataAnalysisNodeName()
	{
		return this.itsLCMSDataAnalysisNodeName;
	}
	
	/**
	 * @return Returns the LCMSDataAnalysisNodeNumber.
	 */
	public int getLCMSDataAnalysisNodeNumber()
	{
		return this.itsLCMSDataAnalysisNodeNumber;
	}

	/**
	 *This method sets the parent name.
	 *@param theParentName 
	 **/
	public void setParentName (String theParentName)
	{
		this.itsParentName = theParentName;
	}
	
	/**
	 *This method returns the parent name.
	 *@return - parent name.
	 **/
	public String getParentName()
	{
		return this.itsParentName;
	}
	
	/**
	 *This method sets the parent profile no.
	 *@param theParentProfileNo 
	 **/
	public void setParentProfileNo (int theParentProfileNo)
	{
		this.itsParentProfileNo = theParentProfileNo;
	}
	
	/**
	 *This method returns the parent profile no.
	 *@return - parent profile no.
	 **/
	public int getParentProfileNo ()
	{
		return this.itsParentProfileNo;
	}

	/**
	 *This method sets the Default Parameter object.
	 *@param theDefaultParamObj
	 **/
	public void setDefaultParamObj(DefaultParameter theDefaultParamObj)
	{
		this.itsDefaultParamObj = theDefaultParamObj;
	}
	
	/**
	 *This method gets the Default Parameter object.
	 *@return - Default Parameter object
	 **/
	public DefaultParameter getDefaultParamObj()
	{
		return this.itsDefaultParamObj ;
	}

	public int getProfileNumber()
    {
        return itsProfileNumber;
    }

    public void setProfileNumber(int theProfileNumber)
    {
        itsProfileNumber = theProfileNumber;
    }

    /**
     * JTree builds node labels from toString, so renaming a node changes its displayed text. A
     * null name shows as an empty label.
     */
    public String toString() {
		return itsLCMSDataAnalysisNodeName;
	}
	
	/**
	 * This method returns the search type
	 * @return - search type
	 */	
	
	public int getSearchType()
	{
		return itsSearchType;
	}
	
	/**
	 * This method sets the search type
	 * @param theSearchType
	 */	
	
	public void setSearchType(int theSearchType)
	{
		this.itsSearchType = theSearchType;
	}
		
	public void setPValueStatus(byte theStatus)
	{
	    itsPValueStatus = theStatus;
	}
	
	public byte getPValueStatus()
	{
	    return itsPValueStatus;
	}

	public String getFileType() 
    {
       return itsFileType;
    }

    public void setFileType(String theFileType) 
    {
       this.itsFileType = theFileType;
    }

}
