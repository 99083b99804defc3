/*
 * Implementations must be Serializable; getName is the only accessor they provide.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * Identity (adduct or compound label) given to a peak or a peak list row.
 */
public interface PeakIdentity extends Serializable {

	String getName();
}
