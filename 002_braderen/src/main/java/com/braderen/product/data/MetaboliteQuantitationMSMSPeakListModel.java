/*
 * Table model whose sortColumn returns the clicked column without sorting rows or touching the
 * header.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class MetaboliteQuantitationMSMSPeakListModel extends PDefaultTableModel{

    public MetaboliteQuantitationMSMSPeakListModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector, theColVector);
    }
    
    public int sortColumn(int theCol) {        
        return theCol;
    } 
    
}
