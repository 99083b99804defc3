/*
 * A Swing tree node that carries a database search number and name. Its toString returns the name,
 * which JTree's default renderer shows as the node label.
 */
package com.braderen.simmet.data;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DataBaseSearchTreeNode class
 */

public class DataBaseSearchTreeNode extends DefaultMutableTreeNode {

	/** This holds the DataBaseSearch no. */
	private int itsDataBaseSearchNumber = 0;

	/** This holds the DataBaseSearch-name. */
	private String itsDataBaseSearchName = null;

	/**
	 * Constructor of an object. Default-Constructor
	 */
	public DataBaseSearchTreeNode() {
	}

	/**
	 * Constructor of an object. Parameter-Constructor
	 */
	public DataBaseSearchTreeNode(int theDataBaseSearchNumber,
			String theDataBaseSearchName) {

		// The implicit super() leaves the node's user object null; only the two fields below are
		// set.
		itsDataBaseSearchNumber = theDataBaseSearchNumber;
		itsDataBaseSearchName = theDataBaseSearchName;
	}

	public void setDataBaseSearchName(String theDataBaseSearchName) {
		itsDataBaseSearchName = theDataBaseSearchName;
	}

	public void setDataBaseSearchNumber(int theDataBaseSearchNumber) {
		itsDataBaseSearchNumber = theDataBaseSearchNumber;
	}

	public String getDataBaseSearchName() {
		return itsDataBaseSearchName;
	}

	public int getDataBaseSearchNumber() {
		return itsDataBaseSearchNumber;
	}

	public String toString() {
		// After the no-arg constructor the name is null, so this returns null until a name is set.
		return itsDataBaseSearchName;
	}
}
