/*
 * Table model that never reorders rows, since sortColumn just returns the column index, and that
 * reports the class of column 8 from the value in row 0.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class MetaboliteQuantitationMSAndMSMSSearchResultsModel extends PDefaultTableModel{

    public MetaboliteQuantitationMSAndMSMSSearchResultsModel(Vector theRowDataVector, Vector theColVector) {
        super(theRowDataVector, theColVector);  
    }
    
    public int sortColumn(int theCol) {        
        return theCol;
    } 
    
    public Class getColumnClass(int theCol) {          	     
              
        if(theCol == 8){
            Object o = this.getValueAt(0, theCol);
            if (o != null) {
                return o.getClass();
            }
            // A null first cell gives Object.class, so JTable uses its Object renderer for this
            // column.
            return Object.class;
        }
        else{
            return super.getColumnClass(theCol);
        }            
    }
    
    
}
