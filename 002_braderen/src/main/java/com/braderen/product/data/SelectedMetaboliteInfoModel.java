/*
 * Table model with an empty constructor and one that takes row and column vectors. Its
 * three-argument getValueAt returns the value it is given unchanged, whether or not that value is
 * a Swing component, and ignores the row and column.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

import javax.swing.JComponent;

@SuppressWarnings("all")
public class SelectedMetaboliteInfoModel extends PDefaultTableModel {
    
    private Vector itsData;
    
    public SelectedMetaboliteInfoModel() {
    }

    public SelectedMetaboliteInfoModel(Vector theRowData, Vector theColVector) {        
        super(theRowData, theColVector);
        itsData = theRowData;
    }
    
    public Object getValueAt(Object theValue, int theRow, int theCol) {
        if (theValue instanceof JComponent) {
            return theValue;
        }
        else {            
            return theValue;
        }
    }  
}
