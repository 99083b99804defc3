package com.braderen.simmet.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that carries its own number and name. The constructors never pass a user object to the
 * superclass, so getUserObject() returns null.
 */
public class MetaboliteQuantitationTreeNode extends DefaultMutableTreeNode
{

	private int itsMetaboliteQuantitationNodeNumber;
	private String itsMetaboliteQuantitationNodeName;
	private String itsParentName = null;
	/**
	 * Stays -1 until setSearchType is called.
	 */
	private int itsSearchType = -1;


	//Constructors
	public MetaboliteQuantitationTreeNode()
	{
		itsMetaboliteQuantitationNodeNumber = 0;
		// With a null name, toString returns null and JTree shows an empty label.
		itsMetaboliteQuantitationNodeName = null;
	}


	public MetaboliteQuantitationTreeNode(int theMetaboliteQuantitationNumber, String theMetaboliteQuantitationName)
	{
		this.itsMetaboliteQuantitationNodeNumber = theMetaboliteQuantitationNumber;
		this.itsMetaboliteQuantitationNodeName = theMetaboliteQuantitationName;
	}


	// method to set quantitation node name
	public void setMetaboliteQuantitationNodeName(String theMetaboliteQuantitationName)
	{
		this.itsMetaboliteQuantitationNodeName = theMetaboliteQuantitationName;
	}


	// method to set quantitation node number
	public void setMetaboliteQuantitationNodeNumber(int theMetaboliteQuantitationNumber)
	{
		this.itsMetaboliteQuantitationNodeNumber = theMetaboliteQuantitationNumber;
	}


	// method to get quantitation node name
	public String getMetaboliteQuantitationNodeName()
	{
		return itsMetaboliteQuantitationNodeName;
	}


	// method to get quantitation node number
	public int getMetaboliteQuantitationNodeNumber()
	{
		return itsMetaboliteQuantitationNodeNumber;
	}


	// ********** methods for parent name **********
	// method to set parent name
	public void setParentName(String theParentName)
	{
		this.itsParentName = theParentName;
	}


	// method to get parent name
	public String getParentName()
	{
		return itsParentName;
	}


	// method to override the toString() method
	public String toString()
	{
		// JTree labels nodes with toString, so this name is what the tree displays.
		return itsMetaboliteQuantitationNodeName;
	}


	public int getSearchType()
	{
		return itsSearchType;
	}


	public void setSearchType(int theSearchType)
	{
		this.itsSearchType = theSearchType;
	}
}
