package org.jfree.braderen.data;

import java.awt.Color;
import java.util.Arrays;

/**
 * Values of one peak list for a PCA response curve. The m/z, area, intensity and RT arrays are
 * stored as given, and nothing checks that their lengths match.
 */
public class PCAResponseCurveData {

	private int itsPeaklistID;
	private double[] itsMByZ;
	private double[] itsArea;
	private double[] itsIntensity;
	private double[] itsRT;
	private String itsPeaklistName;
	private String itsSampleName;
	private String itsDescription;
	private double itsAmountOfSample;
	private Color itsAssignedColor;
	private int itsAssignedShapeIndex;

	/**
	 * Parameter order differs from field order: theRT comes after theAmountOfSample, not next to
	 * the other arrays. Swapping it with another double[] still compiles.
	 */
	public PCAResponseCurveData(final int thePeaklistID, final double[] theMByZ, final double[] theArea,
			final double[] theIntensity, final String thePeaklistName, final String theSampleName,
			final String theDescription, final double theAmountOfSample, final double[] theRT,
			final Color theAssignedColor, final int theAssignedShapeIndex) {
		itsPeaklistID = thePeaklistID;
		// Arrays are kept by reference, and the getters return the same arrays, so a write through
		// either side changes this object.
		itsMByZ = theMByZ;
		itsArea = theArea;
		itsIntensity = theIntensity;
		itsPeaklistName = thePeaklistName;
		itsSampleName = theSampleName;
		itsDescription = theDescription;
		itsAmountOfSample = theAmountOfSample;
		itsRT = theRT;
		itsAssignedColor = theAssignedColor;
		itsAssignedShapeIndex = theAssignedShapeIndex;
	}

	/**
	 * @return the itsPeaklistID
	 */
	public int getPeaklistID() {
		return itsPeaklistID;
	}

	/**
	 * @param thePeaklistID
	 *            the itsPeaklistID to set
	 */
	public void setPeaklistID(final int thePeaklistID) {
		this.itsPeaklistID = thePeaklistID;
	}

	/**
	 * @return the itsMByZ
	 */
	public double[] getMByZ() {
		return itsMByZ;
	}

	/**
	 * @param theMByZ
	 *            the itsMByZ to set
	 */
	public void setMByZ(final double[] theMByZ) {
		this.itsMByZ = theMByZ;
	}

	/**
	 * @return the itsArea
	 */
	public double[] getArea() {
		return itsArea;
	}

	/**
	 * @param theArea
	 *            the itsArea to set
	 */
	public void setArea(final double[] theArea) {
		this.itsArea = theArea;
	}

	/**
	 * @return the itsIntensity
	 */
	public double[] getIntensity() {
		return itsIntensity;
	}

	/**
	 * @param theIntensity
	 *            the itsIntensity to set
	 */
	public void setIntensity(final double[] theIntensity) {
		this.itsIntensity = theIntensity;
	}

	/**
	 * @return the itsPeaklistName
	 */
	public String getPeaklistName() {
		return itsPeaklistName;
	}

	/**
	 * @param thePeaklistName
	 *            the itsPeaklistName to set
	 */
	public void setPeaklistName(final String thePeaklistName) {
		this.itsPeaklistName = thePeaklistName;
	}

	/**
	 * @return the itsSampleName
	 */
	public String getSampleName() {
		return itsSampleName;
	}

	/**
	 * @param theSampleName
	 *            the itsSampleName to set
	 */
	public void setSampleName(final String theSampleName) {
		this.itsSampleName = theSampleName;
	}

	/**
	 * @return the itsDescription
	 */
	public String getDescription() {
		return itsDescription;
	}

	/**
	 * @param theDescription
	 *            the itsDescription to set
	 */
	public void setDescription(final String theDescription) {
		this.itsDescription = theDescription;
	}

	/**
	 * @return the itsAmountOfSample
	 */
	public double getAmountOfSample() {
		return itsAmountOfSample;
	}

	/**
	 * @param theAmountOfSample
	 *            the itsAmountOfSample to set
	 */
	public void setAmountOfSample(final double theAmountOfSample) {
		this.itsAmountOfSample = theAmountOfSample;
	}

	/**
	 * @return the itsRT
	 */
	public double[] getRT() {
		return itsRT;
	}

	/**
	 * @param theRT
	 *            the itsRT to set
	 */
	public void setRT(final double[] theRT) {
		this.itsRT = theRT;
	}

	/**
	 * @return the itsAssignedColor
	 */
	public Color getAssignedColor() {
		return itsAssignedColor;
	}

	/**
	 * @param theAssignedColor
	 *            the itsAssignedColor to set
	 */
	public void setAssignedColor(final Color theAssignedColor) {
		this.itsAssignedColor = theAssignedColor;
	}

	/**
	 * @return the itsAssignedShapeIndex
	 */
	public int getAssignedShape() {
		// Returns the index exactly as supplied; there is no range check on it.
		return itsAssignedShapeIndex;
	}

	/**
	 * @param theAssignedShape
	 *            the itsAssignedShapeIndex to set
	 */
	public void setAssignedShape(final int theAssignedShape) {
		this.itsAssignedShapeIndex = theAssignedShape;
	}

	@Override
	public String toString() {
		// Arrays.toString prints each array's values, or "null" for a null array. RT and amount of
		// sample are left out of this text.
		return "\n[itsPeaklistID=" + itsPeaklistID + "\n" + "itsMByZ=" + Arrays.toString(itsMByZ) + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "itsArea=" + Arrays.toString(itsArea) + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "itsIntensity=" + Arrays.toString(itsIntensity) + "\n" + "itsPeaklistName=" + itsPeaklistName + "\n" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "itsSampleName=" + itsSampleName //$NON-NLS-1$
				+ "\n" //$NON-NLS-1$
				+ "itsAssignedColor=" + itsAssignedColor + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "itsAssignedShapeIndex=" + itsAssignedShapeIndex + "\n" //$NON-NLS-1$ //$NON-NLS-2$
				+ "itsDescription=" + itsDescription + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
