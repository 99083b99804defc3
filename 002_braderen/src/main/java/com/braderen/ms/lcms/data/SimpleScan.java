/*
 * Keeps one spectrum in memory with its precursor details, fragment scans and an optional mass
 * list. setDataPoints is the only way points enter, from the constructor too; it sorts them by m/z
 * and clears the charge cache. getChargeState fills that cache lazily, and hasPointNear relies on
 * the sorting to stop early. removeDataPoints empties the points but keeps the mass list.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

import java.util.Arrays;

/**
 * A scan held in memory.
 */
public class SimpleScan implements Scan {

	static final long serialVersionUID = 1L;

	/** m/z distance of neighbouring isotope peaks of a singly charged ion. */
	private static final double ISOTOPE_DISTANCE = 1.0033;
	/**
	 * Half-width in m/z of the window in which an isotope neighbour counts as found.
	 */
	private static final double CHARGE_MZ_TOLERANCE = 0.01;
	private static final int MAX_CHARGE = 4;

	/**
	 * Transient, so a deserialized scan has no data file.
	 */
	private transient LCMSRawDataFile itsDataFile;
	private int itsScanNumber;
	private int itsMSLevel;
	private double itsRetentionTime;
	private int itsParentScan;
	private double itsPrecursorMZ;
	private int itsPrecursorCharge;
	private int[] itsFragmentScans;
	private DataPoint[] itsDataPoints;
	private boolean itsIsCentroided;
	private boolean itsIsProfileData;
	private int[] itsChargeStates;
	private SimpleMassList itsMassList;

	public SimpleScan(LCMSRawDataFile theDataFile, int theScanNumber, int theMSLevel,
			double theRetentionTime, int theParentScan, double thePrecursorMZ,
			int thePrecursorCharge, int[] theFragmentScans, DataPoint[] theDataPoints,
			boolean theIsCentroided) {
		itsDataFile = theDataFile;
		itsScanNumber = theScanNumber;
		itsMSLevel = theMSLevel;
		itsRetentionTime = theRetentionTime;
		itsParentScan = theParentScan;
		itsPrecursorMZ = thePrecursorMZ;
		itsPrecursorCharge = thePrecursorCharge;
		itsFragmentScans = theFragmentScans;
		itsIsCentroided = theIsCentroided;
		setDataPoints(theDataPoints);
	}

	public int getScanNumber() {
		return itsScanNumber;
	}

	public int getMSLevel() {
		return itsMSLevel;
	}

	public double getRetentionTime() {
		return itsRetentionTime;
	}

	public void setPrecursorMZ(double thePrecursorMZ) {
		itsPrecursorMZ = thePrecursorMZ;
	}

	public int getPrecursorCharge() {
		return itsPrecursorCharge;
	}

	public void setPrecursorCharge(int thePrecursorCharge) {
		itsPrecursorCharge = thePrecursorCharge;
	}

	public void setCentroided(boolean theIsCentroided) {
		itsIsCentroided = theIsCentroided;
	}

	public boolean isProfileData() {
		return itsIsProfileData;
	}

	public void setIsProfileData(boolean theIsProfileData) {
		itsIsProfileData = theIsProfileData;
	}

	public DataPoint[] getDataPoints() {
		return itsDataPoints;
	}

	/**
	 * Stores the points in ascending m/z order.
	 */
	public void setDataPoints(DataPoint[] theDataPoints) {
		// Copies the array before sorting, so the caller's array keeps its order, and turns null
		// into an empty array. Points with equal m/z keep their input order, because Arrays.sort
		// on objects is stable.
		itsDataPoints = theDataPoints == null ? new DataPoint[0] : theDataPoints.clone();
		Arrays.sort(itsDataPoints, (a, b) -> Double.compare(a.getMZ(), b.getMZ()));
		itsChargeStates = null;
	}

	public DataPoint getBasePeak() {
		DataPoint aBasePeak = null;
		// On equal intensities the first point, the one with the lower m/z, stays the base peak.
		for (DataPoint aPoint : itsDataPoints)
			if (aBasePeak == null || aPoint.getIntensity() > aBasePeak.getIntensity())
				aBasePeak = aPoint;
		return aBasePeak;
	}

	/**
	 * Charge of each point, found from its isotope neighbour: charge z when a point lies
	 * 1.0033/z above it (highest z tried first), 0 when none does.
	 */
	public int[] getChargeState() {
		// Example: for points at 500.00 and 500.50, z = 4 looks near 500.2508 and z = 3 near
		// 500.3344, both too far; z = 2 looks near 500.5017, which is 0.0017 away, so the first
		// point gets charge 2. The last point has no neighbour above it and stays 0.
		if (itsChargeStates == null) {
			itsChargeStates = new int[itsDataPoints.length];
			for (int i = 0; i < itsDataPoints.length; i++)
				for (int z = MAX_CHARGE; z >= 1 && itsChargeStates[i] == 0; z--)
					if (hasPointNear(i, itsDataPoints[i].getMZ() + ISOTOPE_DISTANCE / z))
						itsChargeStates[i] = z;
		}
		// Returns the cached array itself, which stays in use until setDataPoints or
		// removeDataPoints resets the cache.
		return itsChargeStates;
	}

	private boolean hasPointNear(int theFrom, double theMz) {
		for (int j = theFrom + 1; j < itsDataPoints.length; j++) {
			double aDiff = itsDataPoints[j].getMZ() - theMz;
			// Points are in ascending m/z, so once one lies above the window no later point can
			// fall inside it.
			if (aDiff > CHARGE_MZ_TOLERANCE)
				return false;
			// Points with zero intensity inside the window are passed over.
			if (aDiff >= -CHARGE_MZ_TOLERANCE && itsDataPoints[j].getIntensity() > 0)
				return true;
		}
		return false;
	}

	public void addMassList(SimpleMassList theMassList) {
		itsMassList = theMassList;
	}

	public SimpleMassList getMassList() {
		return itsMassList;
	}

	/**
	 * Drops the raw points and keeps the mass list, to make the scan small.
	 */
	public void removeDataPoints() {
		itsDataPoints = new DataPoint[0];
		itsChargeStates = null;
	}

	public String toString() {
		return "Scan #" + itsScanNumber + " RT " + itsRetentionTime;
	}
}
