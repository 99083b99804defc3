package org.jfree.braderen;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.jfree.braderen.data.AnnotationData;
import org.jfree.braderen.data.PCAAnnotationData;
import org.jfree.braderen.data.PCAResponsePlotAnnotationData;
import org.jfree.braderen.data.SMChartMenuBundle;

/**
 *
 * Holds an HashMap which stores all the Annotation data.
 */

public class AnnotationHandler {

	/**
	 * This hash map stores all the PCAAnnotation data provided by the user.
	 */
	private HashMap itsPCAAnnotationMap;

	/**
	 * This hash map stores all the Annotation Data provided by the User.
	 */
	private HashMap itsAnnotationMap = new HashMap();

	/**
	 *
	 * Constructor for AnnotationHandler.
	 */
	AnnotationHandler() {

		// The constructor is package-private, so instances come from within this package, such as
		// the one AnnotationUtility creates on first use.
		itsPCAAnnotationMap = new HashMap();
	}

	/**
	 * Returns the PCA Annotation map.
	 *
	 * @return
	 */
	public Map getPCAAnnotationMap() {
		// Returns the live map, not a copy. Changes made through it change what the lookups below
		// find.
		return itsPCAAnnotationMap;
	}

	/**
	 * This method returns the PCAAnnotationData specified by the Chart
	 * ID(ChartType.i.e barChartL1).
	 *
	 * @param theKey
	 *            The ChartID.
	 * @return The PCAAnnotation data corresponding to the ChartID.
	 */
	public PCAAnnotationData getPCAAnnotationData(String theKey) {

		// Returns null when no entry exists for theKey. PCA keys are stored and looked up as
		// given, with no tag stripping.
		if (itsPCAAnnotationMap.keySet().contains(theKey)) {
			return (PCAAnnotationData) itsPCAAnnotationMap.get(theKey);
		}
		return null;
	}

	/**
	 * @param theToolTip
	 * @param theCaptionOrLabel
	 * @param theChartType
	 */
	public void setPCAAnnotationData(final String theToolTip, final String theCaptionOrLabel,
			final String theChartType) {

		// An existing entry is updated in place, so fields set by the other overloads, such as the
		// highlight color, are kept. A key mapped to null counts as absent and gets a new entry.
		if (itsPCAAnnotationMap.get(theToolTip) != null) {

			final PCAAnnotationData aData = (PCAAnnotationData) itsPCAAnnotationMap.get(theToolTip);
			aData.setCaption(theCaptionOrLabel);
			aData.setAnnotationDataPlotType(theChartType);

		} else {

			final PCAAnnotationData aData = new PCAAnnotationData();
			aData.setCaption(theCaptionOrLabel);
			aData.setAnnotationDataPlotType(theChartType);
			itsPCAAnnotationMap.put(theToolTip, aData);
		}
	}

	/**
	 * @param theToolTip
	 * @param theHighliteColor
	 * @param theChartType
	 */
	public void setPCAAnnotationData(final String theToolTip, final Color theHighliteColor, final String theChartType) {
		// Only the color and plot type change. A caption already stored for this tooltip is kept.
		if (itsPCAAnnotationMap.get(theToolTip) != null) {

			final PCAAnnotationData aData = (PCAAnnotationData) itsPCAAnnotationMap.get(theToolTip);
			aData.setHighliteColor(theHighliteColor);
			aData.setAnnotationDataPlotType(theChartType);

		} else {

			final PCAAnnotationData aData = new PCAAnnotationData();
			aData.setHighliteColor(theHighliteColor);
			aData.setAnnotationDataPlotType(theChartType);
			itsPCAAnnotationMap.put(theToolTip, aData);
		}
	}

	/**
	 * Same update-or-create rule as the other overloads. The response plot data reference is
	 * stored as given, not copied.
	 */
	public void setPCAAnnotationData(final String theKey, final String theCaptionOrLabel, final String theChartType,
			final PCAResponsePlotAnnotationData thePCAResponsePlotAnnotationData) {
		if (itsPCAAnnotationMap.get(theKey) != null) {

			final PCAAnnotationData aData = (PCAAnnotationData) itsPCAAnnotationMap.get(theKey);
			aData.setCaption(theCaptionOrLabel);
			aData.setAnnotationDataPlotType(theChartType);
			aData.setPCAResponsePlotAnnotationData(thePCAResponsePlotAnnotationData);

		} else {

			final PCAAnnotationData aData = new PCAAnnotationData();
			aData.setCaption(theCaptionOrLabel);
			aData.setAnnotationDataPlotType(theChartType);
			aData.setPCAResponsePlotAnnotationData(thePCAResponsePlotAnnotationData);
			itsPCAAnnotationMap.put(theKey, aData);
		}
	}

	public void clearPCAAnnotationDataMap() {
		itsPCAAnnotationMap.clear();
	}

	/**
	 * This method returns the AnnotationData corresponding to the ToolTip.
	 *
	 * @param theToolTip
	 *            The toolTip.
	 * @return The AnnotationData mapped to the toolTip.
	 */
	public AnnotationData getAnnotationData(final String theToolTip) {
		String aToolTip = theToolTip;

		// Stripping lets a tooltip wrapped in the bundle's HTML start and end tags match the entry
		// stored under the bare text. The setters do not strip, so entries must be stored under
		// untagged keys. replaceAll reads the bundle value as a regular expression.
		if (aToolTip.contains(SMChartMenuBundle.getValue("HTML_START_TAG"))) {
			aToolTip = aToolTip.replaceAll(SMChartMenuBundle.getValue("HTML_START_TAG"), "");
		}
		if (aToolTip.contains(SMChartMenuBundle.getValue("HTML_END_TAG"))) {
			aToolTip = aToolTip.replaceAll(SMChartMenuBundle.getValue("HTML_END_TAG"), "");
		}

		if (itsAnnotationMap.keySet().contains(aToolTip)) {
			return (AnnotationData) itsAnnotationMap.get(aToolTip);
		}
		return null;
	}

	/**
	 * This will add the AnnotationData in to the Hash Map. If the entry already
	 * exists it overrides it.
	 *
	 * @param theToolTip
	 *            The toolTip.
	 * @param theAnnotationData
	 *            The AnnotationData.
	 */
	public void setAnnotationData(final String theToolTip, final AnnotationData theAnnotationData) {

		// For an existing entry, all five fields are copied into it, so references handed out
		// earlier see the new values. For a new entry, a copy is stored, so later changes to
		// theAnnotationData do not reach the map.
		if (itsAnnotationMap.get(theToolTip) != null) {

			final AnnotationData aData = (AnnotationData) itsAnnotationMap.get(theToolTip);
			aData.setXCoordinate(theAnnotationData.getXCoordinate());
			aData.setYCoordinate(theAnnotationData.getYCoordinate());
			aData.setCaption(theAnnotationData.getCaption());
			aData.setLabel(theAnnotationData.getLabel());
			aData.setHighliteColor(theAnnotationData.getHighliteColor());

		} else {

			final AnnotationData aData = new AnnotationData(theAnnotationData);
			itsAnnotationMap.put(theToolTip, aData);
		}
	}

	/**
	 * This will add the AnnotationData in to the Hash Map. If the entry already
	 * exists it overrides it.
	 *
	 * @param theToolTip
	 *            The toolTip.
	 * @param theCaptionOrLabel
	 *            The Caption or label specified for the tooltip.
	 * @param theFlag
	 *            True if theCaptionOrLabel is Caption else False.
	 */
	public void setAnnotationData(final String theToolTip, final String theCaptionOrLabel, final boolean theFlag) {

		if (itsAnnotationMap.get(theToolTip) != null) {

			final AnnotationData aData = (AnnotationData) itsAnnotationMap.get(theToolTip);
			// Only the chosen field changes. The other keeps its stored value, or "" on a new
			// entry.
			if (theFlag) {
				aData.setCaption(theCaptionOrLabel);
			} else {
				aData.setLabel(theCaptionOrLabel);
			}

		} else {

			final AnnotationData aData = new AnnotationData();

			if (theFlag) {
				aData.setCaption(theCaptionOrLabel);
			} else {
				aData.setLabel(theCaptionOrLabel);
			}
			itsAnnotationMap.put(theToolTip, aData);
		}

	}

	/**
	 * This will add the AnnotationData in to the Hash Map. If the entry already
	 * exists it overrides it.
	 *
	 * @param theToolTip
	 *            The ToolTip.
	 * @param theHighliteColor
	 *            The HighliteColor.
	 */
	public void setAnnotationData(final String theToolTip, final Color theHighliteColor) {

		if (itsAnnotationMap.get(theToolTip) != null) {

			final AnnotationData aData = (AnnotationData) itsAnnotationMap.get(theToolTip);
			aData.setHighliteColor(theHighliteColor);

		} else {

			final AnnotationData aData = new AnnotationData();
			aData.setHighliteColor(theHighliteColor);
			itsAnnotationMap.put(theToolTip, aData);

		}

	}

	/**
	 * Clears All the SpectrumMill's Annotation data.
	 */
	public void clearAnnotationDataMap() {
		itsAnnotationMap.clear();
	}
}
