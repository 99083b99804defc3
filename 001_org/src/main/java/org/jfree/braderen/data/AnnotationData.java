package org.jfree.braderen.data;

import java.awt.Color;

/**
 * Value holder for one annotation, kept by tooltip in AnnotationHandler. Coordinates start at 0
 * and the highlight color at null until set.
 */
public class AnnotationData {

	/**
	 * The x Coordinate of the annotation.
	 */
	private float itsXCoordinate;

	/**
	 * The y Coordinate of the annotation.
	 */
	private float itsYCoordinate;

	/**
	 * The caption(if any) related to the annotation.
	 */
	private String itsCaption = ""; //$NON-NLS-1$

	/**
	 * The selected label(if any) related to the annotation.
	 */
	private String itsLabel = ""; //$NON-NLS-1$

	/**
	 * The drawing paint for the bars.
	 */
	private Color itsHighliteColor;

	/**
	 *
	 * Constructor for AnnotationData.
	 *
	 * @param theXCoordinate
	 *            The x Coordinate of the annotation.
	 * @param theYCoordinate
	 *            The y Coordinate of the annotation.
	 * @param theCaption
	 *            The caption(if any) related to the annotation.
	 * @param theLabel
	 *            The selected label(if any) related to the annotation.
	 * @param theHighliteColor
	 *            The highlite color for the annotation(if any) or the default
	 *            annotation color.
	 */
	public AnnotationData(final float theXCoordinate, final float theYCoordinate, final String theCaption,
			final String theLabel, final Color theHighliteColor) {
		// Strings are stored as given, so this constructor can leave the caption or label null.
		// The no-argument constructor keeps both as "".
		itsXCoordinate = theXCoordinate;
		itsYCoordinate = theYCoordinate;
		itsCaption = theCaption;
		itsLabel = theLabel;
		itsHighliteColor = theHighliteColor;

	}

	/**
	 * Constructor for the AnnotationData.
	 *
	 * @param theData
	 *            The annotation Data.
	 */
	public AnnotationData(final AnnotationData theData) {
		// Field-by-field copy in which the Color reference is shared, since java.awt.Color is
		// immutable. AnnotationHandler stores such a copy, so the caller's object stays separate
		// from the map entry.
		itsXCoordinate = theData.getXCoordinate();
		itsYCoordinate = theData.getYCoordinate();
		itsCaption = theData.getCaption();
		itsLabel = theData.getLabel();
		itsHighliteColor = theData.getHighliteColor();

	}

	/**
	 *
	 * Constructor for AnnotationData.
	 *
	 */
	public AnnotationData() {
	}

	/**
	 * Getter for X CoOrdinate.
	 *
	 * @return The X coOrdinate.
	 */

	public float getXCoordinate() {
		return itsXCoordinate;
	}

	/**
	 * Setter for x CoOrdinate.
	 *
	 * @param theXCoordinate
	 *            The x CoOrdinate.
	 */
	public void setXCoordinate(final float theXCoordinate) {
		itsXCoordinate = theXCoordinate;
	}

	/**
	 * Getter for the Y CoOrdinate.
	 *
	 * @return The Y CoOrdinate.
	 */

	public float getYCoordinate() {
		return itsYCoordinate;
	}

	/**
	 * Setter for the Y CoOrdinate.
	 *
	 * @param theYCoordinate
	 *            The y CoOrdinate.
	 */

	public void setYCoordinate(final float theYCoordinate) {
		itsYCoordinate = theYCoordinate;
	}

	/**
	 * Getter for the Caption(if any) related to the annotation.
	 *
	 * @return The Caption(if any) related to the annotation.
	 */

	public String getCaption() {
		return itsCaption;
	}

	/**
	 * Setter for the Caption(if any) related to the annotation.
	 *
	 * @param theCaption
	 *            The Caption(if any) related to the annotation.
	 */

	public void setCaption(final String theCaption) {
		itsCaption = theCaption;
	}

	/**
	 * Getter for the Label(if any) related to the annotation.
	 *
	 * @return The Label(if any) related to the annotation.
	 */

	public String getLabel() {
		return itsLabel;
	}

	/**
	 * Setter for the Label(if any) related to the annotation.
	 *
	 * @param theLabel
	 *            The Label(if any) related to the annotation.
	 */

	public void setLabel(final String theLabel) {
		itsLabel = theLabel;
	}

	/**
	 * Getter for the HighliteColor of the annotation.
	 *
	 * @return The HighliteColor of the annotation.
	 */

	public Color getHighliteColor() {
		return itsHighliteColor;
	}

	/**
	 * Setter for the highliteColor of the annotation.
	 *
	 * @param theHighliteColor
	 *            The highliteColor of the annotation.
	 */

	public void setHighliteColor(final Color theHighliteColor) {
		itsHighliteColor = theHighliteColor;
	}

}
