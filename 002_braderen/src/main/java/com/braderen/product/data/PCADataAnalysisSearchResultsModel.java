/*
 * Sorts the rows by the clicked column using comparator index 13 and selects again the row chosen
 * before the sort by looking it up in itsDataVector. That vector is updated by the setter and by
 * setDataVector, so the lookup follows the rows the model holds after its data is replaced.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class PCADataAnalysisSearchResultsModel extends PDefaultTableModel {

	private Vector itsDataVector;

	public PCADataAnalysisSearchResultsModel(Vector theDataVector, Vector theColVector) {             

		super(theDataVector, theColVector);        
		itsDataVector = theDataVector;
	}

	public int sortColumn(int theCol) {

		//Update the header sort indicator, sort the rows and keep the
		//previously selected row selected.

		getRowComparator().setSelectedTableIndex(13);
		itsHeaderRenderer.setPressedColumn(theCol);

		itsHeaderRenderer.setSelectedColumn(theCol);
		itsTableHeader.repaint();

		int aSelIndex = getTableHeader().getTable().getSelectedRow();

		if (itsDataVector != null) {
			Vector aVector = new Vector();

			if (aSelIndex >= 0) {
				aVector = (Vector) itsDataVector.get(aSelIndex);
			}

			sort(theCol);
			// The row is matched by equality: the first equal row is selected again, and a missing
			// row gives -1, which skips the selection below.
			aSelIndex = itsDataVector.indexOf(aVector);
		}

		setSelIndex(aSelIndex);

		if (aSelIndex >= 0) {
			getTableHeader().getTable().setRowSelectionInterval(aSelIndex, aSelIndex);
		}
		itsSelIndex = aSelIndex;

		return theCol;
	}

	public void setSearchResultModelRowDataVector(Vector theDataVector) {
		itsDataVector = theDataVector;
	}

	public void setDataVector(Vector theDataVector) {
		super.setDataVector(theDataVector);        
		//Keep the local search result vector in sync with the model data
		itsDataVector = theDataVector;
	}
}
