/*
 * A Swing tree node for a processed data profile. The profile number is fixed at construction and
 * has no setter. The names can change later.
 */
package com.braderen.simmet.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of a processed data profile (quantitation result) in the project tree. Its parent
 * name is the key of the MetaboliteQuantitationTreeNode it hangs under.
 */
public class ProcessedDataProfileTreeNode extends DefaultMutableTreeNode
{
	private int itsProcessedDataProfileNumber;

	/**
	 * All names start empty rather than null, so a node from the no-argument constructor draws as
	 * a blank label with number 0.
	 */
	private String itsProcessedDataProfileName = "";

	private String itsParentName = "";

	private String itsSampleName = "";

	public ProcessedDataProfileTreeNode()
	{
	}

	public ProcessedDataProfileTreeNode(int theProcessedDataProfileNumber, String theProcessedDataProfileName)
	{
		itsProcessedDataProfileNumber = theProcessedDataProfileNumber;
		itsProcessedDataProfileName = theProcessedDataProfileName;
	}

	public int getProcessedDataProfileNumber()
	{
		return itsProcessedDataProfileNumber;
	}

	public String getProcessedDataProfileName()
	{
		return itsProcessedDataProfileName;
	}

	/**
	 * Changing the name changes what the tree shows, but a JTree only redraws when its model is
	 * told of the change.
	 */
	public void setProcessedDataProfileName(String theProcessedDataProfileName)
	{
		itsProcessedDataProfileName = theProcessedDataProfileName;
	}

	public String getParentName()
	{
		return itsParentName;
	}

	public void setParentName(String theParentName)
	{
		itsParentName = theParentName;
	}

	public String getSampleName()
	{
		return itsSampleName;
	}

	public void setSampleName(String theSampleName)
	{
		itsSampleName = theSampleName;
	}

	public String toString()
	{
		// JTree draws the node with its toString: the profile name.
		return itsProcessedDataProfileName;
	}
}
