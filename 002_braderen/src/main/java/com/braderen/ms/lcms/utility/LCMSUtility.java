/*
 * A single formatting helper that turns a peak into one summary line.
 */
package com.braderen.ms.lcms.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;

import java.text.DecimalFormat;

/**
 * Text helpers for LC/MS objects.
 */
public class LCMSUtility {

	/**
	 * Text form of a peak: data file, m/z, retention time and height.
	 */
	public static String convertPeakDataToString(ChromatographicPeak thePeak) {
		// '0.0###' shows one to four decimals: 445.0 prints as '445.0' and 123.456789 as
		// '123.4568'. Heights go to scientific form, so 123456 prints as '1.23E5'.
		DecimalFormat aFormat = new DecimalFormat("0.0###");
		return thePeak.getDataFile() + ": m/z " + aFormat.format(thePeak.getMZ()) + " @ RT "
				+ aFormat.format(thePeak.getRT()) + ", height "
				+ new DecimalFormat("0.00E0").format(thePeak.getHeight());
	}
}
