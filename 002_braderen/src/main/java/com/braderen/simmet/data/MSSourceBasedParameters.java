/*
 * Holds the chemical taxonomy map for an MS search, overriding the inherited taxonomy accessors so
 * the map lives in this class's own field.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.Map;

/**
 * <code> MSSourceBasedParameters.java </code> includes MS search with additional
 * parameters such as classes
 */
public class MSSourceBasedParameters extends MSCommonSearchParameters implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long serialVersionUID = -2829130418190236848L;
    
    private Map itsChemicalTaxonomyMap;
    
    @Override
    public void setChemicalTaxonomyMap(Map theChemicalTaxonomyMap) {
        itsChemicalTaxonomyMap = theChemicalTaxonomyMap;        
    }
    
    @Override
    public Map getChemicalTaxonomyMap() {
        return itsChemicalTaxonomyMap;
    }
}
