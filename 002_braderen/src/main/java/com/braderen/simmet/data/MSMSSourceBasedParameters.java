package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.Map;

/**
 * <code> MSMSSourceBasedParameters.java </code> includes MSMS search with
 * sourced based additional parameters such as classes
 */
public class MSMSSourceBasedParameters extends MSMSCommonSearchParameters implements Serializable {
	
	/**
	 * Fixed stream version id. Changing it makes instances serialized before the change fail to
	 * deserialize.
	 */
	static final long serialVersionUID = -2829280418192936848L;
    
    /**
     * Raw, untyped map that is serialized with the object, so its keys and values must be
     * serializable or writing throws NotSerializableException. It is null until set.
     */
    private Map itsChemicalTaxonomyMap;
   
    /**
     * All four mark-all flags start true, so a new instance has every level marked until a setter
     * clears it.
     */
    private boolean isKingdomMarkAllOption = true;
    private boolean isSuperClassMarkAllOption = true;
    private boolean isMetaboliteClassMarkAllOption = true;
    private boolean isSubClassMarkAllOption = true;
   
    
    /**
     * set chemical taxonomy Map
     * 
     * @param theKingdomAndClassesMap the chemical taxonomy map to set
     */
    public void setChemicalTaxonomyMap(Map theKingdomAndClassesMap) {
        // Keeps the caller's map itself rather than a copy, so later changes to that map show
        // through here and in what the getter returns.
        itsChemicalTaxonomyMap = theKingdomAndClassesMap;
    }
    
    
    /**
     * get chemical taxonomy Map
     */
    public Map getChemicalTaxonomyMap() {
        return itsChemicalTaxonomyMap;
    }
    
    
    /**
     * set kingdom mark all option
     * 
     * @param theKingdomMarkAllOption the kingdom mark all option to set
     */
    public void setKingdomMarkAllOption(boolean theKingdomMarkAllOption) {
        isKingdomMarkAllOption = theKingdomMarkAllOption;
    }
    
    
    /**
     * get kingdom mark all option
     * 
     * @return the kingdom mark all option
     */
    public boolean getKingdomMarkAllOption() {
        return isKingdomMarkAllOption;
    }
    
    
    /**
     * set super class mark all option
     * 
     * @param theSuperClassMarkAllOption the super class mark all option to set
     */
    public void setSuperClassMarkAllOption(boolean theSuperClassMarkAllOption) {
        isSuperClassMarkAllOption = theSuperClassMarkAllOption;
    }
    
    
    /**
     * get super class mark all option
     * 
     * @return the super class mark all option
     */
    public boolean getSuperClassMarkAllOption() {
        return isSuperClassMarkAllOption;
    }
    
    
    /**
     * set metabolite class mark all option
     * 
     * @param theMetaboliteClassMarkAllOption the metabolite class mark all option to set
     */
    public void setMetaboliteClassMarkAllOption(boolean theMetaboliteClassMarkAllOption) {
        isMetaboliteClassMarkAllOption = theMetaboliteClassMarkAllOption;
    }
    
    
    /**
     * get metabolite class mark all option
     * 
     * @return the metabolite class mark all option
     */
    public boolean getMetaboliteClassMarkAllOption() {
        return isMetaboliteClassMarkAllOption;
    }
    
    
    /**
     * set sub class mark all option
     * 
     * @param theSubClassMarkAllOption the sub class mark all option to set
     */
    public void setSubClassMarkAllOption(boolean theSubClassMarkAllOption) {
        isSubClassMarkAllOption = theSubClassMarkAllOption;
    }
    
    
    /**
     * get sub class mark all option
     * 
     * @return the sub class mark all option
     */
    public boolean getSubClassMarkAllOption() {
        return isSubClassMarkAllOption;
    }
    
    
}
