/*
 * Peak list table model that does not sort rows and makes exactly one column editable. That column
 * is chosen by two flags given to the constructor, which the setters can change. Each call to
 * isCellEditable reads the current flags, so a setter takes effect on the next check.
 */
package com.braderen.product.data;

import com.braderen.product.utility.PDefaultTableModel;

import java.util.Vector;

@SuppressWarnings("all")
public class MetaboliteQuantitationMSPeakListModel extends PDefaultTableModel{

    boolean itsIsPeakCorrectionPerformed;
    boolean itsIsNeutralLossFragmentFormula;
    
    public MetaboliteQuantitationMSPeakListModel(Vector theRowDataVector, 
                                                 Vector theColVector, 
                                                 boolean theIsPeakCorrectionPerformed, 
                                                 boolean theIsNeutralLossFragmentFormula) {
        super(theRowDataVector, theColVector);
        itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
        itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
    }
    
    public int sortColumn(int theCol) {        
        return theCol;
    } 
    
    public boolean isCellEditable(int theRow, int theColumn) {
        // The row is ignored. With correction done and the neutral loss flag set only column 9 is
        // editable, with correction done and the flag clear only column 8, and without correction
        // only column 7, whatever the neutral loss flag says.
        if(itsIsPeakCorrectionPerformed){
            if(itsIsNeutralLossFragmentFormula){
                if(theColumn == 9){
                    return true;
                }
            }else{
                if(theColumn == 8){
                    return true;
                }
            }
        } else{
           if(theColumn == 7){
               return true;
           } 
        }
        return false;
    }
    
    public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed) {
        itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
    }

    public void setIsNeutralLossFragmentFormula(boolean theIsNeutralLossFragmentFormula) {
       itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
    }
}
