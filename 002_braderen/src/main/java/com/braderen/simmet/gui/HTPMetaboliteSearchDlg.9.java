package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JRadioButton;

public class HTPMetaboliteSearchDlg extends PAbstractDlg {

	// MS and MS/MS search parameters
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
    // MS and MS/MS precursor ion error tolerance
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
    //MS/MS error tolerance
    private FloatField itsMSAndMSMSErrorTolTxtFld;
	
	
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener {
	    
	    /**
	     * Resets the bounds and default value of the precursor ion error tolerance field
	     * for the chosen unit.
	     */
	    @Override
	    public void actionPerformed(ActionEvent theActionEvent) {
	    	// Must only be registered on JRadioButtons; this cast sits outside the try, so any
	    	// other event source throws ClassCastException to the caller.
	    	JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
	    	try {
	    		// The unit is told apart by the button's label matched against the bundle text, so
	    		// labels must use these exact bundle values; any label matching neither DA nor PPM
	    		// is treated as MDA.
	    		if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))  { 		    			
		    		// Minimum and maximum are replaced before the value, so the default is set
		    		// while the new unit's range is in force.
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA());	    		
	    		} else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());	    		
	    		} else { 
	    			// MDA is chosen
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
	    		}
	    		
	    		// Moves focus to the field so the user can edit the new default at once.
	    		itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
	    		
	    	} catch (Exception theException) {
	    		// Failures are only printed; if one happens partway, the field can keep the new
	    		// bounds with the old value.
	    		theException.printStackTrace();
	    	}
	    }
    }
    
    /**
     * Same steps and rules as the precursor listener, applied to the MS/MS tolerance field.
     */
    class MSMSErrorToleranceRadioButtonActionListener implements ActionListener {
	    
	    /**
	     * Resets the bounds and default value of the MS/MS error tolerance field
	     * for the chosen unit.
	     */
	    @Override
	    public void actionPerformed(ActionEvent theActionEvent) {
	    	JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
	    	try {
	    		if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
		    		itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
		    		itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());	    		
	    		} else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
		    		itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
		    		itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());	    		
	    		} else { 
	    			// MDA is chosen
		    		itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
		    		itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
		    		itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());	    				    		
	    		}
	    		itsMSAndMSMSErrorTolTxtFld.grabFocus();
	    	} catch (Exception theException) {
	    		theException.printStackTrace();
	    	}
	    }
    }

}
