package org.jfree.braderen.data;

import java.awt.Color;

/**
 * This class contains the configuration of the annotations for the components
 * in PCAResponsePlotWizard like Samples, Element Composition, Peak Data and
 * User Defined. It is placed into a Hash Map with key being the ToolTip for the
 * particular item in the Legend. Some items in the Legend may have drawing
 * paint associated with them.
 *
 *
 */
public class PCAAnnotationData {

	/**
	 * The caption related to the annotation.
	 */
	private String itsCaption = ""; //$NON-NLS-1$

	/**
	 * The drawing paint for the bars.
	 */
	private Color itsHighliteColor;

	/**
	 * This string specifies the type of plot on which this annotation is done.
	 * It specifies one of the type from "Response Plots", "Loadings Plots" and
	 * "Scores Plots".
	 */
	private String itsAnnotationDataPlotType = ""; //$NON-NLS-1$

	/**
	 * Null until set. Among the handler methods, only the four-argument setPCAAnnotationData fills
	 * it.
	 */
	private PCAResponsePlotAnnotationData itsPCAResponsePlotAnnotationData;

	/**
	 * Return the Caption related to the bar.
	 *
	 * @return The Caption related to the bar.
	 */

	public String getCaption() {
		return itsCaption;
	}

	/**
	 * Sets the Caption related to the bar.
	 *
	 * @param theCaption
	 *            The Caption related to the bar.
	 */
	public void setCaption(final String theCaption) {
		itsCaption = theCaption;
	}

	/**
	 * Getter for the HighliteColor of the bar.
	 *
	 * @return The HighliteColor of the bar.
	 */

	public Color getHighliteColor() {
		return itsHighliteColor;
	}

	/**
	 * Setter for the HighliteColor of the bar.
	 *
	 * @param theHighliteColor
	 *            The HighliteColor Color of the bar.
	 */

	public void setHighliteColor(final Color theHighliteColor) {
		itsHighliteColor = theHighliteColor;
	}

	/**
	 * Setter for the annotation plot type.
	 *
	 * @param theAnnotationDataPlotType
	 */
	public void setAnnotationDataPlotType(final String theAnnotationDataPlotType) {
		// Not checked against the three plot type names, so any string, including null, is stored.
		itsAnnotationDataPlotType = theAnnotationDataPlotType;
	}

	/**
	 * Getter for the annotation plot type.
	 *
	 * @return itsAnnotationDataPlotType
	 */
	public String getAnnotationDataPlotType() {
		return itsAnnotationDataPlotType;
	}

	/**
	 * getter for itsPCAResponsePlotAnnotationData
	 *
	 * @return
	 */
	public PCAResponsePlotAnnotationData getPCAResponsePlotAnnotationData() {
		return itsPCAResponsePlotAnnotationData;
	}

	/**
	 * setter for itsPCAResponsePlotAnnotationData
	 *
	 * @param thePCAResponsePlotAnnotationData
	 */
	public void setPCAResponsePlotAnnotationData(
			final PCAResponsePlotAnnotationData thePCAResponsePlotAnnotationData) {
		this.itsPCAResponsePlotAnnotationData = thePCAResponsePlotAnnotationData;
	}

	/**
	 * Unset fields print as "null" for the color and response data and as "" for the caption and
	 * plot type. The nested data follows a line break, using its own toString.
	 */
	@Override
	public String toString() {
		return "PCAAnnotationData [itsCaption=" + itsCaption + //$NON-NLS-1$
				", itsHighliteColor=" + itsHighliteColor + //$NON-NLS-1$
				", itsAnnotationDataPlotType=" + itsAnnotationDataPlotType + "]" //$NON-NLS-1$ //$NON-NLS-2$
				+ "\n PCAResponsePlotAnnotationData" + itsPCAResponsePlotAnnotationData; //$NON-NLS-1$
	}
}
