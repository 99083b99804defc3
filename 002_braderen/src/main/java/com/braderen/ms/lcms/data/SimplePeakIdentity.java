/*
 * Wraps a name, and both equality and the hash code depend on that name alone.
 */
package com.braderen.ms.lcms.data;

/**
 * A peak identity that is just a name, such as "[M+H]" or "[M+Na]". The name is what the tables
 * show.
 */
public class SimplePeakIdentity implements PeakIdentity {

	static final long serialVersionUID = 1L;

	private String itsName;

	public SimplePeakIdentity(String theName) {
		itsName = theName;
	}

	public String getName() {
		return itsName;
	}

	/**
	 * Equal to any PeakIdentity with the same name, whatever its class; a null name makes equals
	 * and hashCode throw.
	 */
	public boolean equals(Object theObject) {
		return theObject instanceof PeakIdentity && itsName.equals(((PeakIdentity) theObject).getName());
	}

	public int hashCode() {
		return itsName.hashCode();
	}

	public String toString() {
		return itsName;
	}
}
