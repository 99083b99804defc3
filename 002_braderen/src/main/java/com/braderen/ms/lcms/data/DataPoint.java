/*
 * Extends Serializable, so implementations can be written out with the objects that hold them.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * One (m/z, intensity) pair of a spectrum.
 */
public interface DataPoint extends Serializable {

	double getMZ();

	double getIntensity();
}
