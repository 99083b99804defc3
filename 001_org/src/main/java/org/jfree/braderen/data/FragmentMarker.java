package org.jfree.braderen.data;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.plot.Marker;

/**
 * Marker that carries the fragment data and the label options drawn with it. The list and map
 * setters reject null, but the monomer name list starts null and accepts null.
 */
public class FragmentMarker extends Marker {

	/**
	 * Whether the marker is shown in the cartoon view.
	 */
	boolean isCartoonView = false;

	/**
	 * The list of struSeq to be plot if the protein is selected. The struSeq is
	 * in the following format: "y[8]+++abc[6]++++::x[5]+"
	 */
	List itsStruSeqList;

	/**
	 * IonType list for each series. now only abcxyz is applied in the group xyz
	 * or abc. The elements are presented i Enum format like abc[2].
	 */
	List itsIonTypeList;

	/**
	 * The list of MbyZ to be plot if the protein is selected.
	 */
	List itsMbyZList;

	/**
	 * Specifies the label outline font.
	 */
	Font itsOutlineLabelFont = new Font("SansSerif", Font.PLAIN, 10); //$NON-NLS-1$

	/**
	 * Both label flags start false, so labels stay hidden until enabled.
	 */
	boolean IsMbyZLabelsVisible = false;
	boolean IsIonLabelsVisible = false;

	/** set to hold the ion type for the cartoon view */
	String itsLevelTitle = "";

	/** set to hold the combined ion type and charge state */
	String itsPecarsonIonTitle = "";

	/**
	 * stores the monomer name of all the amino acid in protein. It is mainly
	 * used for modifications and immonium ions.
	 */
	List itsMonomerNameList;

	/**
	 * stores all the charge state of the precursor and fragment ions. key -
	 * "Precursor", value - precursor ion Charge State.
	 */
	Map itsChargeStateMap;

	/**
	 * Constructor for the FragmentMarker
	 */
	public FragmentMarker() {

		// Dashed drawing stroke: width 1, butt cap and miter join (constants 0), miter limit 50
		// and phase 0. The dash array {2} draws 2 units, then skips 2.
		final Stroke aDrawingStroke = new BasicStroke(1.0F, 0, 0, 50.0F, new float[] { 2.0F }, 0.0F);
		setStroke(aDrawingStroke);

		// Same width, cap and join but no dash array, so the outline is solid.
		final Stroke aOutlineStroke = new BasicStroke(1.0F, 0, 0, 50.0F);
		setOutlineStroke(aOutlineStroke);
		// Empty collections rather than null, so the getters can be iterated straight away.
		itsStruSeqList = new ArrayList<String>();
		itsIonTypeList = new ArrayList<String>();
		itsMbyZList = new ArrayList<Double>();
		itsChargeStateMap = new HashMap();
	}

	/**
	 * Constructor for the FragmentMarker
	 *
	 * @param theStruSeqList
	 *            The structure SequenceList to be displayed
	 * @param theIonTypeList
	 *            The ion types list to be displayed
	 * @param theMbyZList
	 *            The MByZList to be displayed
	 * @param thePaint
	 *            The paint
	 */
	public FragmentMarker(final List theStruSeqList, final List theIonTypeList, final List theMbyZList,
			final Paint thePaint) {
		// The three lists are kept by reference, not copied, so the caller's later changes show in
		// the marker.
		super(thePaint);
		itsStruSeqList = theStruSeqList;
		itsIonTypeList = theIonTypeList;
		itsMbyZList = theMbyZList;
		final Stroke aDrawingStroke = new BasicStroke(1.0F, 0, 0, 50.0F, new float[] { 2.0F }, 0.0F);
		setStroke(aDrawingStroke);
	}

	/**
	 * Creates a new marker.
	 *
	 * @param thePaint
	 *            the paint (<code>null</code> not permitted).
	 * @param theStroke
	 *            the drawing stroke (<code>null</code> permitted).
	 * @param theOutlinePaint
	 *            the outline paint (<code>null</code> permitted).
	 * @param theOutlineStroke
	 *            the outline stroke (<code>null</code> permitted).
	 * @param theAlpha
	 *            the alpha transparency.
	 *
	 * @throws IllegalArgumentException
	 *             if <code>paint</code> is <code>null</code>.
	 */
	public FragmentMarker(final Paint thePaint, final Stroke theStroke, final Paint theOutlinePaint,
			final Stroke theOutlineStroke, final float theAlpha) {

		// Paints, alpha and strokes go to Marker first. The drawing stroke is then set to the same
		// dashed pattern as in the no-argument constructor.
		super(thePaint, theStroke, theOutlinePaint, theOutlineStroke, theAlpha);

		final Stroke aDrawingStroke = new BasicStroke(1.0F, 0, 0, 50.0F, new float[] { 2.0F }, 0.0F);
		setStroke(aDrawingStroke);
		itsStruSeqList = new ArrayList<String>();
		itsIonTypeList = new ArrayList<String>();
		itsMbyZList = new ArrayList<Double>();
		itsChargeStateMap = new HashMap();
	}

	/**
	 * Returns the list of struSeqList.
	 *
	 * @return The struSeqList.
	 */
	public List getStruSeqList() {
		return itsStruSeqList;
	}

	/**
	 * Sets the structure sequence list.
	 *
	 * @param theStruSeqList
	 *            the structure sequence list.
	 */
	public void setStruSeqList(final List theStruSeqList) {
		// Rejecting null means getStruSeqList never returns null after a set.
		if (theStruSeqList == null) {
			throw new IllegalArgumentException("Null 'theStruSeqList' argument."); //$NON-NLS-1$
		}
		itsStruSeqList = theStruSeqList;
	}

	/**
	 * @return the isCartoonView
	 */
	public boolean isCartoonView() {
		return isCartoonView;
	}

	/**
	 * @param isCartoonView
	 *            the isCartoonView to set
	 */
	public void setCartoonView(final boolean isCartoonView) {
		this.isCartoonView = isCartoonView;
	}

	/**
	 * @return the itsLevelTitle
	 */
	public String getLevelTitle() {
		return itsLevelTitle;
	}

	/**
	 * @param theLevelTitle
	 *            the itsLevelTitle to set
	 */
	public void setLevelTitle(final String theLevelTitle) {
		this.itsLevelTitle = theLevelTitle;
	}

	/**
	 * @return the itsPecarsonIonTitle
	 */
	public String getPecarsonIonTitle() {
		return itsPecarsonIonTitle;
	}

	/**
	 * @param thePecarsonIonTitle
	 *            the itsPecarsonIonTitle to set
	 */
	public void setPecarsonIonTitle(final String thePecarsonIonTitle) {
		this.itsPecarsonIonTitle = thePecarsonIonTitle;
	}

	/**
	 * Gets the IonTypeList.
	 *
	 * @return The IonTypeList.
	 */
	public List getIonTypeList() {
		return itsIonTypeList;
	}

	/**
	 * Sets the IonTypeList.
	 *
	 * @param theIonTypeList
	 *            The IonTypeList.
	 * @throws IllegalArgumentException
	 *             if <code>IonTypeList</code> is <code>null</code>.
	 */
	public void setIonTypeList(final List theIonTypeList) {

		if (theIonTypeList == null) {
			throw new IllegalArgumentException("Null 'theIonTypeList' argument."); //$NON-NLS-1$
		}
		itsIonTypeList = theIonTypeList;
	}

	/**
	 * Gets the MbyZList.
	 *
	 * @return The MbyZList.
	 */
	public List getMbyZList() {
		return itsMbyZList;
	}

	/**
	 * Sets the MbyZList.
	 *
	 * @param theMbyZList
	 *            The MbyZList.
	 * @throws IllegalArgumentException
	 *             if <code>MbyZList</code> is <code>null</code>.
	 */
	public void setMbyZList(final List theMbyZList) {

		if (theMbyZList == null) {
			throw new IllegalArgumentException("Null 'theMbyZList' argument."); //$NON-NLS-1$
		}
		itsMbyZList = theMbyZList;

	}

	public boolean IsIonLabelsVisible() {

		return IsIonLabelsVisible;
	}

	public void setIonLabelsVisible(final boolean theVisible) {
		IsIonLabelsVisible = theVisible;
	}

	/**
	 * Checks whether the Labels are visible for the MbyZ.
	 *
	 * @return true, if the labels are visible ,otherwise false.
	 */
	public boolean IsMbyZLabelsVisible() {
		return IsMbyZLabelsVisible;
	}

	/**
	 * Sets if the labels are visible for the MbyZ.
	 *
	 * @param theVisible
	 *            Specify true for visible ,false for not visible
	 */
	public void setMbyZLabelsVisible(final boolean theVisible) {
		IsMbyZLabelsVisible = theVisible;
	}

	/**
	 * Getter for the outline label font. This font is specifically for all the
	 * series except selected series.
	 *
	 * @return The label font.
	 */
	public Font getOutlineLabelFont() {
		return itsOutlineLabelFont;
	}

	/**
	 * Setter for the outline label font. This font is specifically for all the
	 * series except selected series.
	 *
	 * @param theOutlineLabelFont
	 *            The label font.
	 */
	public void setOutlineLabelFont(final Font theOutlineLabelFont) {
		itsOutlineLabelFont = theOutlineLabelFont;
	}

	/**
	 * @return the itsMonomerNameList
	 */
	public List getMonomerNameList() {
		return itsMonomerNameList;
	}

	/**
	 * @param theMonomerNameList
	 *            the itsMonomerNameList to set
	 */
	public void setMonomerNameList(final List theMonomerNameList) {
		// Unlike the other list setters, this one has no null check.
		this.itsMonomerNameList = theMonomerNameList;
	}

	/**
	 * @return the itsChargeStateMap
	 */
	public Map getChargeStateMap() {
		return itsChargeStateMap;
	}

	/**
	 * @param theChargeStateMap
	 *            the itsChargeStateMap to set
	 */
	public void setChargeStateMap(final Map theChargeStateMap) {
		// Null is rejected. The no-argument and five-argument constructors start with an empty
		// map.
		if (theChargeStateMap == null) {
			throw new IllegalArgumentException("Null 'theChargeStateMap' argument."); //$NON-NLS-1$
		}
		itsChargeStateMap = theChargeStateMap;
	}

}
