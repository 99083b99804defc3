/*
 * Supplies English display strings for mass-spectrum chart titles, axis names, search-type legends
 * and a file chooser type, using the same pattern as the general chart bundle: a static bundle for
 * this class's base name, loaded once and read through static accessors.
 */
package org.jfree.braderen.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SMChartMenuBundle extends ListResourceBundle {
	
	private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("org.jfree.braderen.data.SMChartMenuBundle");
	
	public static ResourceBundle getRBInstance() {
		return itsResourceBundle;
	}
	
	/**
	 * Throws MissingResourceException for keys absent from the table below; for example "M_BY_Z"
	 * yields "m/z".
	 */
	public static String getValue(String theKey) {
		return itsResourceBundle.getString(theKey);
	}
	
	@Override
	public Object[][] getContents() {
		return itsGenralContents;
	}
	
	/**
	 * Static, so every instance's getContents returns this one shared table.
	 */
	static final Object[][] itsGenralContents = {
			{"HTML_START_TAG", "<html>"},
			{"HTML_END_TAG", "</html>"},
			{"MASS_SPECTRUM", "Mass Spectrum"},
			{"M_BY_Z", "m/z"},
			{"INTENSITY", "Intensity"},
			
			
			{"MByZ_MS_SEARCH_TYPE", "m/z(MS Search)"},
			{"MByZ_MSMS_SEARCH_TYPE", "m/z(MS/MS Search)"},
			{"MByZ_NO_RESULT_TYPE", "m/z(No Result)"},
			{"MByZ_OF_INTEREST_TYPE", "m/z of interest"},
			
			{"AGILENT_CEF_FILE_CHOOSER_TYPE", "Agilent CEF Files"},
			
			{"NOMATCH_TITLE", "No Match"},
			{"UNMATCHED_TITLE", "Unmatched"},
			{"STANDARD_SPECTRUM_TITLE", "Standard Spectrum"}
	};
}
