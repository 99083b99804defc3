/*
 * Describes an adduct by its bracketed name and mass shift, and resolves the common adducts by
 * name from a fixed table.
 */
package com.braderen.ms.lcms.peakpicking.data;

import java.io.Serializable;

/**
 * An adduct ion kind: its name, like "[M+Na]", and the mass the adduct adds to the neutral
 * molecule M (negative for losses, like [M-H]).
 */
public class AdductType implements Serializable {

	static final long serialVersionUID = 1L;

	/** Monoisotopic ion masses of the common adducts (proton, sodium, ammonium ...). */
	private static final Object[][] COMMON_ADDUCTS = { { "M+H", 1.007276 }, { "M+Na", 22.989218 },
			{ "M+K", 38.963158 }, { "M+NH4", 18.033823 }, { "M-H", -1.007276 },
			{ "M+Cl", 34.969402 }, { "M+FA-H", 44.998201 }, { "M+HCOO", 44.998201 },
			{ "M+CH3COO", 59.013851 }, { "M-H2O+H", -17.003289 } };

	private String itsName;
	private double itsMassDifference;

	public AdductType(String theName, double theMassDifference) {
		itsName = theName;
		itsMassDifference = theMassDifference;
	}

	public String getName() {
		return itsName;
	}

	public double getMassDifference() {
		return itsMassDifference;
	}

	/**
	 * The common adduct named like "M+Na", "[M+Na]" or "[M+Na]+", or null if it is not known.
	 */
	public static AdductType forName(String theName) {
		// The pattern strips a leading '[' and a trailing ']' with an optional charge count and
		// sign, so '[M+H]2+' and 'M+H' both become 'M+H'. The key must then match a table name
		// exactly, case and spacing included. theName must not be null.
		String aKey = theName.trim().replaceAll("^\\[|\\][0-9]*[+-]?$", "");
		for (Object[] aAdduct : COMMON_ADDUCTS)
			if (aAdduct[0].equals(aKey))
				return new AdductType("[" + aKey + "]", (Double) aAdduct[1]);
		return null;
	}

	public String toString() {
		return itsName;
	}
}
