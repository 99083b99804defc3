/*
 * Table model whose sortColumn sorts the rows by the clicked column and then selects the same row
 * again by its contents. It keeps its own reference to the row data, refreshed by the constructor,
 * setDataVector and setSearchResultModelRowDataVector, so that sortColumn can read the selected
 * row before sort and find it afterwards.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

public class DiffAnalysisPCDataSearchResultsModel extends PDefaultTableModel {

    private Vector itsDataVector;

    public DiffAnalysisPCDataSearchResultsModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector, theColVector);
        itsDataVector = theDataVector;
    }

    @Override
    public int sortColumn(int theCol) {
        getRowComparator().setSelectedTableIndex(13);
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();

        // keep the selected row selected after sorting
        int aSelIndex = this.getTableHeader().getTable().getSelectedRow();
        if (itsDataVector != null) {
            Vector aVector = new Vector();
            if (aSelIndex >= 0) {
                aVector = (Vector) itsDataVector.get(aSelIndex);
            }
            sort(theCol);
            // Vector.indexOf compares rows with equals, so the row is found by content. With
            // duplicate rows the first match wins, and with no selection the empty Vector normally
            // gives -1, so no row is reselected.
            aSelIndex = itsDataVector.indexOf(aVector);
        }

        setSelIndex(aSelIndex);
        if (aSelIndex >= 0) {
            this.getTableHeader().getTable().setRowSelectionInterval(aSelIndex, aSelIndex);
        }

        itsSelIndex = aSelIndex;
        return theCol;

    }

    public void setSearchResultModelRowDataVector(Vector theDataVector) {

        itsDataVector = theDataVector;
    }

    @Override
    public void setDataVector(Vector theDataVector) {
        super.setDataVector(theDataVector);
        itsDataVector = theDataVector;
    }

}
