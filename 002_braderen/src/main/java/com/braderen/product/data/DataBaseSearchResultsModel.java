/*
 * Table model for database search results whose only addition is a header-click sort that
 * preserves the user's row selection.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

/**
 * Table model of the database (Find Metabolites) search results table. theDataVector may be null; the rows then come in later through
 * the inherited setDataVector/setModel.
 */
@SuppressWarnings("all")
public class DataBaseSearchResultsModel extends PDefaultTableModel {

    public DataBaseSearchResultsModel(Vector theDataVector, Vector theColVector) {
        super(theDataVector, theColVector);
    }

    /**
     * Sorts on a header click and keeps the selected row selected: the selected row
     * vector is found again by equality after the sort.
     */
    public int sortColumn(int theCol) {
        itsHeaderRenderer.setPressedColumn(theCol);
        itsHeaderRenderer.setSelectedColumn(theCol);
        itsTableHeader.repaint();

        // The table's selected row index is used directly as an index into the data vector; -1
        // means nothing is selected.
        int aSelIndex = getTableHeader().getTable().getSelectedRow();
        Vector aSelRow = aSelIndex >= 0 ? (Vector) getDataVector().get(aSelIndex) : null;
        sort(theCol);
        // indexOf matches by equals, so when rows are duplicated the first equal one is
        // reselected.
        aSelIndex = aSelRow != null ? getDataVector().indexOf(aSelRow) : -1;

        // A -1 index clears the stored selection and skips the table reselection.
        setSelIndex(aSelIndex);
        if (aSelIndex >= 0) {
            getTableHeader().getTable().setRowSelectionInterval(aSelIndex, aSelIndex);
        }
        return theCol;
    }
}
