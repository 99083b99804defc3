/*
 * Orders table rows, each a Vector of cell values, by a single column, for use as a row sorter.
 * compare takes the cell at itsNewColIndex from each row and hands the pair to stdCompare. For
 * String cells, stdCompare uses the selected table index and the column to choose between
 * case-insensitive text, integer or double comparison. Other cells are compared as colours,
 * numbers, dates, booleans or Comparables. The result is negated when the new and last column
 * indexes match, which reverses the order. A failure while comparing two rows makes compare return
 * 0, so the pair counts as equal.
 */
package com.braderen.product.utility;

import java.awt.Color;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

/**
 * Implements the raw Comparator interface, so rows arrive as Object and are cast to Vector in
 * compare. Every call reads the same mutable fields, so changing an index or the table while a
 * sort runs mixes two orderings in one pass.
 */
public class RowComparator implements Comparator {

	/**
	 * Index of the cell each row is sorted by. Together with the table index, it also decides how
	 * String cells are parsed.
	 */
	protected int itsNewColIndex;

	/**
	 * Checked against itsNewColIndex at the end of stdCompare; when the two are equal the sign of
	 * the result is flipped.
	 */
	protected int itsLastColIndex;

	protected Vector itsDataVector = null;

	protected Map itsMasterSeqDataRefMap = null;

	private int itsParentIndex = 0;

	private boolean isFromScanDlg = false;

	/**
	 * Selects which column rules apply to String cells. The default -1 matches no table branch, so
	 * text falls to the generic rule: columns 3 and 9 as text, every other column parsed as a
	 * double.
	 */
	private int itsSelectedTableIndex = -1;

	/**
	 * Both indexes start at -1, so until a column is set, compare asks each row for element -1.
	 * That throws and is caught, so every pair passed to compare comes out equal.
	 */
	public RowComparator() {
		itsNewColIndex = -1;
		itsLastColIndex = -1;
	}

	/**
	 * Sets only the two column indexes; the table index stays at -1, so String cells follow the
	 * generic rule until setSelectedTableIndex is called.
	 */
	public RowComparator( int theNewColIndex, int theLastColIndex) {
		itsNewColIndex = theNewColIndex;
		itsLastColIndex = theLastColIndex;
	}

	/**
	 * Leaves the table index untouched, so a sort that depends on one table's column rules still
	 * needs setSelectedTableIndex.
	 */
	public void initComparator( int theNewColIndex, int theLastColIndex, Vector theDataVector) {
		itsNewColIndex = theNewColIndex;
		itsLastColIndex = theLastColIndex;
		itsDataVector = theDataVector;
	}

	/**
	 * Row-level entry point for a sort. Each argument must be a Vector holding at least
	 * itsNewColIndex+1 cells. A ClassCastException, an index out of range, a null cell or text
	 * that fails to parse is caught, its stack trace printed and 0 returned, so the sort goes on
	 * with the two rows treated as equal.
	 */
	public int compare( Object thisInst, Object thatInst) {
		int aCompVal = 0;
		Object aObj1 = null;
		Object aObj2 = null;

		try {
			// The first row's cell becomes thisInst, so the type tests in stdCompare follow that
			// cell alone.
			aObj1 = ( (Vector)thisInst).get( itsNewColIndex);
			aObj2 = ( (Vector)thatInst).get( itsNewColIndex);
			aCompVal = stdCompare( aObj1, aObj2);

		} catch ( Exception theNPExcep) {
			theNPExcep.printStackTrace();
		}

		return aCompVal;
	}

	public int stdCompare( Object thisInst, Object thatInst) {
		int aCompVal = 0;
		// Read before any type test, so a null first cell throws NullPointerException here;
		// reached through compare, that becomes a result of 0.
		Class type = thisInst.getClass();
		Double aDblObj1 = null;
		Double aDblObj2 = null;
		Integer aIntObj1 = null;
		Integer aIntObj2 = null;

		// Only the first cell's type is tested, and the second is cast the same way, so a column
		// that mixes types throws and, through compare, yields 0.
		if ( thisInst instanceof String) {
			// per table, the listed columns hold text and sort alphabetically; the others are parsed as numbers
			if( itsSelectedTableIndex==1)
			{
				if( itsNewColIndex==3 || itsNewColIndex==5)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					// Empty text counts as 0, so with cells "", "7" and "-2" the order is -2,
					// blank, 7. Text that is not a number throws NumberFormatException.
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					// Resolves to compare(Number, Number), not the row-level compare, because
					// Double matches Number more closely than Object; the double path there
					// returns -1, 0 or 1.
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==11 || itsSelectedTableIndex==32)
			{
				if( itsNewColIndex==3 || itsNewColIndex==4
						|| itsNewColIndex==9 || itsNewColIndex==6)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==2)
			{
				if( itsNewColIndex==4 || itsNewColIndex==5
						|| itsNewColIndex==6 || itsNewColIndex==7
						|| itsNewColIndex==8 || itsNewColIndex==9)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==5)
			{
				if( itsNewColIndex==1 || itsNewColIndex==2)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else if( itsNewColIndex==0)
				{
					// Integer columns reject decimals: "3.5" throws NumberFormatException and,
					// through compare, makes the pair equal, whereas the double branches accept
					// it.
					aIntObj1 = new Integer( 0);
					aIntObj2 = new Integer( 0);
					if(thisInst.toString().length()>0){
						aIntObj1 = new Integer( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aIntObj2 = new Integer( thatInst.toString());
					}
					aCompVal = compare( aIntObj1, aIntObj2);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( thatInst.toString());
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==35)
			{
				if( itsNewColIndex==2 || itsNewColIndex==3)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else if( itsNewColIndex==1)
				{
					aIntObj1 = new Integer( 0);
					aIntObj2 = new Integer( 0);
					if(thisInst.toString().length()>0){
						aIntObj1 = new Integer( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aIntObj2 = new Integer( thatInst.toString());
					}
					aCompVal = compare( aIntObj1, aIntObj2);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( thatInst.toString());
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==3)
			{
				if( itsNewColIndex==3 || itsNewColIndex==4)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==30)
			{
				if( itsNewColIndex==3 || itsNewColIndex==4 || itsNewColIndex==5)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==31)
			{
				if( itsNewColIndex==6 || itsNewColIndex==7
						|| itsNewColIndex==8 || itsNewColIndex==4)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==6)
			{
				if( itsNewColIndex==5 || itsNewColIndex==6 || itsNewColIndex==4)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( thatInst.toString());
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==7)
			{
				// Here the usual split is inverted: column 0 is numeric and every other column of
				// this table is text.
				if( itsNewColIndex==0)
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( thatInst.toString());
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
				else
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
			}
			else if( itsSelectedTableIndex==8)
			{
				if( itsNewColIndex==5)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==9)
			{
				if( itsNewColIndex==1 || itsNewColIndex==2 || itsNewColIndex==5)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else if( itsNewColIndex==0 || itsNewColIndex==3 || itsNewColIndex==8)
				{
					aIntObj1 = new Integer( 0);
					aIntObj2 = new Integer( 0);
					if(thisInst.toString().length()>0){
						aIntObj1 = new Integer( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aIntObj2 = new Integer( thatInst.toString());
					}
					aCompVal = compare( aIntObj1, aIntObj2);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==10)
			{
				if( itsNewColIndex==1 || itsNewColIndex==2)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else if( itsNewColIndex==0 || itsNewColIndex==3 || itsNewColIndex==7)
				{
					aIntObj1 = new Integer( 0);
					aIntObj2 = new Integer( 0);
					if(thisInst.toString().length()>0){
						aIntObj1 = new Integer( thisInst.toString());
					}
					if(thatInst.toString().length()>0){
						aIntObj2 = new Integer( thatInst.toString());
					}
					aCompVal = compare( aIntObj1, aIntObj2);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==12 || itsSelectedTableIndex==13)
			{
				if( itsNewColIndex==3 || itsNewColIndex==7
						|| itsNewColIndex==1 || itsNewColIndex==2)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==14)
			{
				if( itsNewColIndex==0 || itsNewColIndex==1 || itsNewColIndex==2)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==15)
			{
				if( itsNewColIndex==3 || itsNewColIndex==5
						|| itsNewColIndex==6 || itsNewColIndex==7)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==16)
			{
				if( itsNewColIndex==1 || itsNewColIndex==2
						|| itsNewColIndex==3 || itsNewColIndex==8)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==17)
			{
				if( itsNewColIndex==4 || itsNewColIndex==5
						|| itsNewColIndex==6 || itsNewColIndex==7
						|| itsNewColIndex==8 || itsNewColIndex==9)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==20)
			{
				if( itsNewColIndex==0 || itsNewColIndex==1
						|| itsNewColIndex==2 || itsNewColIndex==3
						|| itsNewColIndex==4 || itsNewColIndex==6
						|| itsNewColIndex==9)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==18)
			{
				if( itsNewColIndex==4 || itsNewColIndex==5)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==23)
			{
				// Every column of this table is compared as text, whatever it holds.
				aCompVal = stringCompare( thisInst, thatInst);
			}
			else if( itsSelectedTableIndex==22)
			{
				if( itsNewColIndex==0 || itsNewColIndex==1)
					aCompVal = stringCompare( thisInst, thatInst);
				else
					aCompVal = compare( (Boolean)thisInst, (Boolean)thatInst);
			}
			else if( itsSelectedTableIndex==25)
			{
				if( itsNewColIndex==1 || itsNewColIndex==2 || itsNewColIndex==3)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==26)
			{
				// Only column 1 is compared. For any other column the result stays 0, so those
				// rows compare equal and keep their relative order under a stable sort.
				if( itsNewColIndex==1)
					aCompVal = stringCompare( thisInst, thatInst);
			}
			else if( itsSelectedTableIndex==28 || itsSelectedTableIndex==27)
			{
				// Columns other than 0, 5 and 6 leave the result at 0, so rows compare equal on
				// them.
				if( itsNewColIndex==0 || itsNewColIndex==5 || itsNewColIndex==6)
					aCompVal = stringCompare( thisInst, thatInst);
			}
			else if( itsSelectedTableIndex==29)
			{
				if( itsNewColIndex==1 || itsNewColIndex==2 || itsNewColIndex==3)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsSelectedTableIndex==33 || itsSelectedTableIndex==34)
			{
				// Table 34 column 5 is tested before the column-0 text rule; table 33 has no such
				// case, so its column 5 is parsed as a double.
				if( itsSelectedTableIndex==34 && itsNewColIndex==5)
				{
					aCompVal = compare( (Boolean)thisInst, (Boolean)thatInst);
				}
				else if( itsNewColIndex==0)
				{
					aCompVal = stringCompare( thisInst, thatInst);
				}
				else
				{
					aDblObj1 = new Double( 0);
					aDblObj2 = new Double( 0);
					if(thisInst.toString().length()>0){
						aDblObj1 = new Double( ( (String)thisInst));
					}
					if(thatInst.toString().length()>0){
						aDblObj2 = new Double( ( (String)thatInst));
					}
					aCompVal = compare( aDblObj1, aDblObj2);
				}
			}
			else if( itsNewColIndex==3 || itsNewColIndex==9)
			{
				aCompVal = stringCompare( thisInst, thatInst);
			}
			else if( itsSelectedTableIndex==35)
			{
				if( itsNewColIndex==2)
					aCompVal = stringCompare( thisInst, thatInst);
			}
			else {
				// Any remaining column of an unlisted table is parsed as a double, with empty text
				// read as 0.
				aDblObj1 = new Double( 0);
				aDblObj2 = new Double( 0);
				if(thisInst.toString().length()>0){
					aDblObj1 = new Double( ( (String)thisInst));
				}
				if(thatInst.toString().length()>0){
					aDblObj2 = new Double( ( (String)thatInst));
				}
				aCompVal = compare( aDblObj1, aDblObj2);
			}

		} else if ( thisInst instanceof Color)
		{
			// Colours are ordered by the packed ARGB int from getRGB. Alpha sits in the top byte,
			// so an opaque colour is negative and sorts before a transparent one; opaque black
			// (-16777216) precedes opaque white (-1).
			int aInt1 = ((Color)thisInst).getRGB();
			int aInt2 = ((Color)thatInst).getRGB();
			aCompVal = compare( new Integer( aInt1), new Integer( aInt2));
		} else {
			// getSuperclass looks at the direct parent only. Integer and Double extend Number
			// directly and match here.
			if ( type.getSuperclass() == Number.class) {
				aCompVal = compare( (Number)thisInst, (Number)thatInst);
			} else if ( type.getSuperclass() == java.util.Date.class) {
				aCompVal = compare( (Date)thisInst, (Date)thatInst);
			} else if ( type.getSuperclass() == Boolean.class) {
				aCompVal = compare( (Boolean)thisInst, (Boolean)thatInst);
			} else if ( thisInst instanceof Comparable) {
				aCompVal = ( (Comparable)thisInst).compareTo( thatInst);
			}
		}
		// Applied after every type branch, so text, numbers, colours and dates all reverse alike:
		// 3 against 7 gives -1, and 1 once the new and last column indexes are equal.
		if ( itsNewColIndex == itsLastColIndex) {
			aCompVal *= -1;
		}
		return aCompVal;
	}

	/**
	 * Builds a new StringComparator on each call and casts both values to String.
	 * compareToIgnoreCase puts "apple" before "Banana", which plain compareTo would reverse
	 * because uppercase letters come first.
	 */
	public int stringCompare( Object thisInst, Object thatInst) {
		int aCompVal = 0;
		RowComparator.StringComparator aStringComparator = new RowComparator.StringComparator();

		aCompVal = aStringComparator.compare( (String)thisInst, (String)thatInst);

		return aCompVal;
	}

	/**
	 * The type of o1 picks the path. If o1 is an Integer, o2 is also cut to intValue, so Integer 2
	 * against Double 2.9 gives 0. Otherwise both are widened to double; NaN fails both tests and
	 * so compares equal to any value.
	 */
	public int compare( Number o1, Number o2) {
		if ( o1 instanceof Integer) {
			int n1 = o1.intValue();
			int n2 = o2.intValue();
			return ( (n1 < n2) ? -1 : ( (n1 > n2) ? 1 : 0));
		} else {
			double n1 = o1.doubleValue();
			double n2 = o2.doubleValue();
			return ( (n1 < n2) ? -1 : ( (n1 > n2) ? 1 : 0));
		}
	}

	/**
	 * Compares epoch milliseconds, so the order matches time order, with results limited to -1, 0
	 * or 1.
	 */
	public int compare( Date o1, Date o2) {
		long n1 = o1.getTime();
		long n2 = o2.getTime();
		return ( (n1 < n2) ? -1 : ( (n1 > n2) ? 1 : 0));
	}

	/**
	 * false orders before true: false against true gives -1, and equal values give 0.
	 */
	public int compare( Boolean o1, Boolean o2) {
		boolean b1 = o1.booleanValue();
		boolean b2 = o2.booleanValue();
		if ( b1 == b2) {
			return 0;
		} else {
			return b1 ? 1 : -1;
		}
	}

	/**
	 * Setting this to the current itsLastColIndex makes the next sort run in reverse.
	 */
	public void setNewColIndex( int theNewColIndex) {
		itsNewColIndex = theNewColIndex;
	}

	public void setLastColIndex( int theLastColIndex) {
		itsLastColIndex = theLastColIndex;
	}

	public int getNewColIndex() {
		return itsNewColIndex;
	}

	public int getLastColIndex() {
		return itsLastColIndex;
	}

	public void setDataVector( Vector theDataVector) {
		itsDataVector = theDataVector;
	}

	public int getParentIndex() {
		return itsParentIndex;
	}

	public void setParentIndex( int theParentIndex) {
		itsParentIndex = theParentIndex;
	}

	public void setFromScanDlg( boolean isFromScanDlg) {
		this.isFromScanDlg = isFromScanDlg;
	}

	public boolean isFromScanDlg() {
		return this.isFromScanDlg;
	}

	/**
	 * Changes only how String cells are read, starting with the next comparison.
	 */
	public void setSelectedTableIndex( int theTableIndex) {
		itsSelectedTableIndex = theTableIndex;
	}

	/**
	 * Case-insensitive text order used by stringCompare. Both arguments are cast to String, so any
	 * other type throws ClassCastException.
	 */
	class StringComparator implements Comparator {
		public int compare( Object theObject1, Object theObject2) {
			return ( (String)theObject1).compareToIgnoreCase( (String)theObject2);
		}
	}

}
