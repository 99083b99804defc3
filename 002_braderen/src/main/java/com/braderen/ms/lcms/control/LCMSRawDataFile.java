/*
 * Scans are added through addScan and read back by number or by MS level. removeDataPoints and
 * close both shrink what the file holds: the first keeps every scan, the second drops them all.
 */
package com.braderen.ms.lcms.control;

import com.braderen.ms.lcms.data.Scan;
import com.braderen.ms.lcms.data.SimpleScan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The scans of one profile, held in memory and keyed by scan number. Peak lists hold their raw
 * data files and are written to files, so this class is serializable. The object itself is the
 * identity of a file in peak list rows (equals is not overridden), because the name can change.
 */
public class LCMSRawDataFile implements Serializable {

	static final long serialVersionUID = 1L;

	private String itsName;
	private TreeMap<Integer, Scan> itsScans = new TreeMap<Integer, Scan>();

	public LCMSRawDataFile(String theName) {
		itsName = theName;
	}

	public String getName() {
		return itsName;
	}

	public void setName(String theName) {
		itsName = theName;
	}

	public void addScan(Scan theScan) {
		// A scan whose number is already used replaces the earlier scan.
		itsScans.put(theScan.getScanNumber(), theScan);
	}

	/**
	 * Ends the building of the file; the file is then ready to be read.
	 */
	public LCMSRawDataFile finishWriting() {
		// Returns the same object unchanged, so the call can end a chain.
		return this;
	}

	/**
	 * Scan numbers of the given MS level, in ascending order.
	 */
	public int[] getScanNumbers(int theMsLevel) {
		List<Integer> aNumbers = new ArrayList<Integer>();
		// The TreeMap yields scans by ascending number, which gives the ascending result. No
		// matching scan gives an empty array.
		for (Scan aScan : itsScans.values())
			if (aScan.getMSLevel() == theMsLevel)
				aNumbers.add(aScan.getScanNumber());
		int[] aResult = new int[aNumbers.size()];
		for (int i = 0; i < aResult.length; i++)
			aResult[i] = aNumbers.get(i);
		return aResult;
	}

	/**
	 * The scan with this number, or null.
	 */
	public Scan getScan(int theScanNumber) {
		return itsScans.get(theScanNumber);
	}

	/**
	 * Drops the raw points of every scan before the file is saved with a peak list; the scans keep
	 * their retention times and mass lists.
	 */
	public void removeDataPoints() {
		// Only SimpleScan instances shed their points; other Scan types are left as they are.
		for (Scan aScan : itsScans.values())
			if (aScan instanceof SimpleScan)
				((SimpleScan) aScan).removeDataPoints();
	}

	/**
	 * Releases the scans once the file is processed.
	 */
	public void close() {
		// A new map replaces the old one, so afterwards getScan returns null and getScanNumbers
		// returns an empty array.
		itsScans = new TreeMap<Integer, Scan>();
	}

	public String toString() {
		return itsName;
	}
}
