package com.braderen.simmet.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

/**
 * <code> MassSpectrumSearchParameters.java </code> contains search mode and parameters for Mass Spectrum Search
 */
public class MassSpectrumSearchParameters implements Serializable {
    
    /**
     * Changing this id stops instances serialized under the old id from being read back.
     */
    static final long serialVersionUID = -1819128418190236848L;
    
    /**
     * The default is looked up from the menu bundle each time an instance is built, so it holds
     * the bundle's text at that moment, not the key.
     */
    private String itsSearchMode = MenuBundle.getValue("BY_MBYZ"); //$NON-NLS-1$
    private boolean itsIsExactlyMatched = false;
    private String itsSearchModeValue = ""; //$NON-NLS-1$
   
    
    
    /**
     * get search mode
     * @return searchmode
     */
    public String getSearchMode() {
        return itsSearchMode;
    }

   
    /**
     * set search mode
     * @param theSearchMode search mode
     */
    public void setSearchMode(String theSearchMode) {
        itsSearchMode = theSearchMode;
    }

    
    /**
     * get exactly match
     * @return itsIsExactlyMatched is exactly match
     */
    public boolean getIsExactlyMatched() {
        return itsIsExactlyMatched;
    }

    
    /**
     * set exactly match
     * @param theIsExactlyMatched is exactly match
     */
    public void setIsExactlyMatched(boolean theIsExactlyMatched) {
        itsIsExactlyMatched = theIsExactlyMatched;
    }

    
    /**
     * get search mode value
     * @return search mode value
     */
    public String getSearchModeValue() {
        return itsSearchModeValue;
    }

   
    /**
     * set search mode value
     * @param theSearchModeValue search mode value
     */
    public void setSearchModeValue(String theSearchModeValue) {
        itsSearchModeValue = theSearchModeValue;
    }
    
    /**
     * Multi-line summary with one "label : value" line per field, each ending in a line break.
     */
    @Override
    public String toString() {
        String aString;
        aString = "Search mode : " + itsSearchMode + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                "Search mode value : " + itsSearchModeValue + "\n" + //$NON-NLS-1$ //$NON-NLS-2$
                "Is exactly match : " +itsIsExactlyMatched + "\n";   //$NON-NLS-1$ //$NON-NLS-2$
        return aString;
    }
}
