package org.jfree.braderen.data;

/**
 * definition of PCAResponsePlotAnnotationData class
 */
public class PCAResponsePlotAnnotationData {

	/**
	 * Flags and strings are stored as given. Nothing checks that at least one flag is set or that
	 * the flags agree with each other.
	 */
	private boolean itsIsRT;
	private boolean itsIsIntensity;
	private boolean itsIsArea;
	private boolean itsIsCustomLabel;
	/**
	 * Kept even while itsIsCustomLabel is false, so setting the flag again shows the earlier text.
	 */
	private String itsCustomLabelStr;
	private boolean itsIsMByZ;
	private boolean itsIsAbbreviation;
	private boolean itsIsChemicalComposition;
	// Signify the plot on which annotation is done
	// values are "Response Plots", "Loadings Plots", "Scores Plots"
	private String itsPlotType;

	/**
	 * Constructor
	 *
	 * @param theIsRT
	 * @param theIsIntensity
	 * @param theIsArea
	 * @param theIsCustomLabel
	 * @param theCustomLabelStr
	 * @param theIsMByZ
	 * @param theIsAbbreviation
	 * @param theIsChemicalComposition
	 * @param thePlotType
	 */
	public PCAResponsePlotAnnotationData(final boolean theIsRT, final boolean theIsIntensity, final boolean theIsArea,
			final boolean theIsCustomLabel, final String theCustomLabelStr, final boolean theIsMByZ,
			final boolean theIsAbbreviation, final boolean theIsChemicalComposition, final String thePlotType) {
		// Calls Object's constructor and has no effect beyond the implicit call.
		super();
		itsIsRT = theIsRT;
		itsIsIntensity = theIsIntensity;
		itsIsArea = theIsArea;
		itsIsCustomLabel = theIsCustomLabel;
		itsCustomLabelStr = theCustomLabelStr;
		itsIsMByZ = theIsMByZ;
		itsIsAbbreviation = theIsAbbreviation;
		itsIsChemicalComposition = theIsChemicalComposition;
		// The plot type is not checked against the three names in the field comment; an unknown
		// value or null is stored as is.
		itsPlotType = thePlotType;
	}

	/**
	 * getter for itsIsRT
	 *
	 * @return
	 */

	public boolean isRT() {
		return itsIsRT;
	}

	/**
	 * setter for itsIsRT
	 *
	 * @param theIsRT
	 */
	public void setIsRT(final boolean theIsRT) {
		itsIsRT = theIsRT;
	}

	/**
	 * getter for isIntensity
	 *
	 * @return
	 */
	public boolean isIntensity() {
		return itsIsIntensity;
	}

	/**
	 * setter for itsIsIntensity
	 *
	 * @param theIsIntensity
	 */
	public void setIsIntensity(final boolean theIsIntensity) {
		itsIsIntensity = theIsIntensity;
	}

	/**
	 * getter for isArea
	 *
	 * @return
	 */
	public boolean isArea() {
		return itsIsArea;
	}

	/**
	 * setter for itsIsArea
	 *
	 * @param theIsArea
	 */
	public void setIsArea(final boolean theIsArea) {
		itsIsArea = theIsArea;
	}

	/**
	 * getter for isCustomLabel
	 *
	 * @return
	 */
	public boolean isCustomLabel() {
		return itsIsCustomLabel;
	}

	/**
	 * setter for itsIsCustomLabel
	 *
	 * @param theIsCustomLabel
	 */
	public void setIsCustomLabel(final boolean theIsCustomLabel) {
		itsIsCustomLabel = theIsCustomLabel;
	}

	/**
	 * getter for itsCustomLabelStr
	 *
	 * @return
	 */
	public String getCustomLabelStr() {
		return itsCustomLabelStr;
	}

	/**
	 * setter for itsCustomLabelStr
	 */
	public void setCustomLabelStr(final String theCustomLabelStr) {
		itsCustomLabelStr = theCustomLabelStr;
	}

	/**
	 * getter for isMByZ
	 *
	 * @return
	 */
	public boolean isMByZ() {
		return itsIsMByZ;
	}

	/**
	 * setter for itsIsMByZ
	 *
	 * @param theIsMByZ
	 */
	public void setIsMByZ(final boolean theIsMByZ) {
		itsIsMByZ = theIsMByZ;
	}

	/**
	 * getter for isAbbreviation
	 *
	 * @return
	 */
	public boolean isAbbreviation() {
		return itsIsAbbreviation;
	}

	/**
	 * setter for itsIsAbbreviation
	 *
	 * @param theIsAbbreviation
	 */
	public void setIsAbbreviation(final boolean theIsAbbreviation) {
		itsIsAbbreviation = theIsAbbreviation;
	}

	/**
	 * getter for isChemicalComposition
	 *
	 * @return
	 */
	public boolean isChemicalComposition() {
		return itsIsChemicalComposition;
	}

	/**
	 * setter for itsIsChemicalComposition
	 *
	 * @param theIsChemicalComposition
	 */
	public void setIsChemicalComposition(final boolean theIsChemicalComposition) {
		itsIsChemicalComposition = theIsChemicalComposition;
	}

	/**
	 * Independent of the plot type in PCAAnnotationData. The two are set separately, so they can
	 * differ.
	 */
	public String getPlotType() {
		return itsPlotType;
	}

	public void setPlotType(final String thePlotType) {
		this.itsPlotType = thePlotType;
	}

	@Override
	public String toString() {
		// Every field appears; the custom label string shows as "null" when unset.
		return "PCAResponsePlotAnnotationData [itsIsRT=" + itsIsRT + ", itsIsIntensity=" + itsIsIntensity //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ", itsIsArea=" + itsIsArea + ", itsIsCustomLabel=" + itsIsCustomLabel + ", itsCustomLabelStr=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ itsCustomLabelStr + ", itsIsMByZ=" + itsIsMByZ + ", itsIsAbbreviation=" + itsIsAbbreviation //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ", itsIsChemicalComposition=" + itsIsChemicalComposition + ", itsPlotType=" + itsPlotType + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
