/*
 * Adds nothing beyond its own serialVersionUID: rows, raw data files and the name all behave
 * exactly as in LCMSPeakList.
 */
package com.braderen.ms.lcms.data;

import com.braderen.ms.lcms.control.LCMSRawDataFile;

/**
 * Lightweight copy of a peak list for the tables, holding DisplaySimplePeakListRow rows. It is
 * saved as the display object of a peak list.
 */
public class DisplaySimplePeakList extends LCMSPeakList {

	static final long serialVersionUID = 1L;

	public DisplaySimplePeakList(String theName, LCMSRawDataFile[] theDataFiles) {
		super(theName, theDataFiles);
	}
}
