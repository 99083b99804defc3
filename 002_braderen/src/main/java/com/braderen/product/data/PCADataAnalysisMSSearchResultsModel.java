/*
 * Sorts the rows by the clicked column with comparator index 2, repaints the header with that
 * column marked and selects again the row that was selected before sorting. Both setSelIndex and
 * itsSelIndex receive the index found after the sort, which is -1 when the row cannot be found.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class PCADataAnalysisMSSearchResultsModel extends PDefaultTableModel{
    private Vector itsDataVector;

    public PCADataAnalysisMSSearchResultsModel(Vector theDataVector, Vector theColVector) {  
        super(theDataVector, theColVector,2);              
        itsDataVector = theDataVector;
    }

    @Override
    public int sortColumn(int theCol) {        
        
        getRowComparator().setSelectedTableIndex(2);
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
            // With duplicates the first equal row wins. With no selection the empty placeholder
            // gives -1 unless some row is empty, and then no row is selected.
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

}
