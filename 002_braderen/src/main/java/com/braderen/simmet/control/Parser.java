/*
 * Common type of the profile file readers. Subclasses must implement the single-file parse. The
 * two overloads return null unless a subclass overrides them, so calling either one on another
 * reader gives null.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Base of the profile file readers handed out by ParserFactory.
 */
public abstract class Parser
{
	/**
	 * Reads the file; the result is a Map whose layout depends on the format, or null when the
	 * file cannot be read.
	 */
	public abstract Object parse(File theFile);

	/**
	 * Reads the file and writes output under the given path; no reader here needs it.
	 */
	public Object parse(File theFile, String theOutputPath)
	{
		return null;
	}

	/**
	 * Reads the file skipping the scans already loaded; only the Agilent CEF reader does this.
	 */
	public Map parse(File theFile, List theAlreadyLoadedScanNoList)
	{
		return null;
	}
}
