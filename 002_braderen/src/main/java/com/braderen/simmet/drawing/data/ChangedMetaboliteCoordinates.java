/*
 * Immutable holder of one molecule's number, abbreviation and scaled drawing position. All values
 * are set once in the constructor and are only read afterwards.
 */
package com.braderen.simmet.drawing.data;

/**
 * This class holds the scaled drawing coordinates of one molecule of a metabolite structure.
 */
public class ChangedMetaboliteCoordinates
{
	/** Number of the molecule in the structure. */
	private int itsMoleculeNo;

	/** Abbreviation of the molecule. */
	private String itsMoleculeAbbr;

	/** Scaled x coordinate. */
	private int itsChangedX;

	/** Scaled y coordinate. */
	private int itsChangedY;

	/**
	 * @param theMoleculeNo the molecule number.
	 * @param theMoleculeAbbr the molecule abbreviation.
	 * @param theX the scaled x coordinate.
	 * @param theY the scaled y coordinate.
	 */
	public ChangedMetaboliteCoordinates(int theMoleculeNo, String theMoleculeAbbr, int theX, int theY)
	{
		itsMoleculeNo = theMoleculeNo;
		itsMoleculeAbbr = theMoleculeAbbr;
		itsChangedX = theX;
		itsChangedY = theY;
	}

	public int getMoleculeNo()
	{
		return itsMoleculeNo;
	}

	public String getMoleculeAbbr()
	{
		return itsMoleculeAbbr;
	}

	/**
	 * Coordinates are whole numbers, so any fractional part of a scaled position is lost before it
	 * is stored here.
	 */
	public int getChangedX()
	{
		return itsChangedX;
	}

	public int getChangedY()
	{
		return itsChangedY;
	}
}
