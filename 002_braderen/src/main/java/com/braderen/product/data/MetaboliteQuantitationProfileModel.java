/*
 * Table model that holds a reference to its row vector. Its sortColumn hands back the clicked
 * column and leaves the row order and the header state untouched.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class MetaboliteQuantitationProfileModel extends PDefaultTableModel{
    private Vector itsDataVector;

    public MetaboliteQuantitationProfileModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector, theColVector);
        itsDataVector = theRowDataVector;
        
    }
    
    public int sortColumn(int theCol) {
        
        return theCol;
    } 
}
