/*
 * Carries no settings of its own. The fixed serialVersionUID keeps saved instances readable as
 * long as the class stays as it is.
 */
package com.braderen.ms.lcms.data;

import java.io.Serializable;

/**
 * Settings bean for the preferred m/z list of LC/MS peak detection. It is saved with the peak
 * detection settings, so it is serializable.
 */
public class LcmsPreferredMzListParameters implements Serializable {

	static final long serialVersionUID = 1L;

	public LcmsPreferredMzListParameters() {
	}
}
