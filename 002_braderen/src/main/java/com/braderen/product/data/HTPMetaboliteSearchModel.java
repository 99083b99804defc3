/*
 * Sorts a metabolite table when a header is clicked and then selects again the row that was
 * selected before. The type set by setHTPSearchType decides which column is the check box column
 * and which comparator index is used. Until the setter is called the type is 0, so the layout for
 * types other than 1 applies.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class HTPMetaboliteSearchModel extends PDefaultTableModel {
	private Vector itsDataVector;
	private int itsHTPSearchType;

	public HTPMetaboliteSearchModel(Vector theDataVector, Vector theColVector) {

		super(theDataVector, theColVector);
		itsDataVector = theDataVector;
	}

	public int sortColumn(int theCol) {
		int aCheckBoxColumn = -1;
		int aHTPMetaboliteSearchTableValue = -1;
		// The check box column and comparator table index depend on the search type
		if (this.itsHTPSearchType == 1) {
			aCheckBoxColumn = 8;
			aHTPMetaboliteSearchTableValue = 10;
		}
		else {
			aCheckBoxColumn = 9;
			aHTPMetaboliteSearchTableValue = 9;
		}

		// A click on the check box column is ignored, e.g. with type 1 a click on column 8 returns
		// 8 with no sort.
		if (theCol != aCheckBoxColumn) {
			getRowComparator().setSelectedTableIndex(aHTPMetaboliteSearchTableValue);
			itsHeaderRenderer.setPressedColumn(theCol);

			itsHeaderRenderer.setSelectedColumn(theCol);
			itsTableHeader.repaint();

			int aSelIndex = getTableHeader().getTable().getSelectedRow();
			setSelIndex(aSelIndex);

			if (itsDataVector != null) {
				Vector aVector = new Vector();
				if (aSelIndex >= 0) {
					aVector = (Vector) itsDataVector.get(aSelIndex);
				}
				sort(theCol);
				// The row is found again by equality, so among duplicate rows the first copy is
				// selected.
				aSelIndex = itsDataVector.indexOf(aVector);
			}

			if (aSelIndex >= 0) {
				getTableHeader().getTable().setRowSelectionInterval(aSelIndex, aSelIndex);
			}
		}

		return theCol;
	}

	public void setHTPSearchType(int theHTPSearchType){
		itsHTPSearchType = theHTPSearchType;
	}
}
