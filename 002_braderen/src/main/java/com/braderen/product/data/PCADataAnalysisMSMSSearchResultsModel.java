/*
 * Sorts the rows by the clicked column with comparator index 35, marks that column in the header
 * renderer and then selects the row that was selected before the sort. The lookup reads
 * itsDataVector, which setSearchResultModelRowDataVector may replace, so the index found refers to
 * whichever vector was set last.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class PCADataAnalysisMSMSSearchResultsModel extends PDefaultTableModel{
    private Vector itsDataVector;

    public PCADataAnalysisMSMSSearchResultsModel(Vector theDataVector, Vector theColVector) {             

        super(theDataVector, theColVector);        
        itsDataVector = theDataVector;
    }

   
    public int sortColumn(int theCol) {
        
        getRowComparator().setSelectedTableIndex(35);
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
            // The row is found again by equality, so duplicates resolve to the first copy. With no
            // selection the empty placeholder matches only an empty row.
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
