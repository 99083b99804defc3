/*
 * Selects whether a sorter keeps or reverses its natural ascending order.
 */
package com.braderen.ms.lcms.utility;

/**
 * Direction of a sort done by the sorters of this package.
 */
public enum SortingDirection {
	Ascending, Descending
}
