/*
 * These are the keys the sorters switch on; each sorter maps keys it does not handle to its own
 * default.
 */
package com.braderen.ms.lcms.utility;

/**
 * Property a data point, peak or peak list row is sorted by. CRT is the corrected retention time
 * of a row, CID its compound ID.
 */
public enum SortingProperty {
	MZ, RT, CRT, Height, Area, Intensity, CID
}
