/*
 * Table model whose sortColumn returns the clicked column without sorting rows or updating the
 * header. The constructor also keeps a reference to the row vector it was given.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class MetaboliteQuantitationMSAndMSMSModel extends PDefaultTableModel{
    private Vector itsDataVector;

    public MetaboliteQuantitationMSAndMSMSModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector, theColVector);
        itsDataVector = theRowDataVector;
        
    }
    
    public int sortColumn(int theCol) {
        return theCol;
    } 
    
   
    
}
