/*
 * Table model that reports the class of column 7 from the value in its first row and falls back to
 * Object.class when that value is null; all other columns use the superclass answer.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class MSMSAnnotationTableModel extends PDefaultTableModel{

    public MSMSAnnotationTableModel(Vector theDataVector, Vector theColumnNameVector) {
        super(theDataVector, theColumnNameVector);
        
    }
    
     public Class getColumnClass(int theCol) {          	     
              
        if(theCol == 7){
            Object o = this.getValueAt(0, theCol);
            if (o != null) {
                return o.getClass();
            }
            return Object.class;
        }
        else{
            return super.getColumnClass(theCol);
        }            
    }

}
