/*
 * Boolean.getBoolean is true only when the system property debug equals "true", ignoring case.
 */
package com.braderen.toolkit300.utility;

/**
 * Trace output, printed only when the program is started with -Ddebug=true.
 */
public class Debug
{
	public static boolean DEBUG = Boolean.getBoolean("debug");

	public static void println(String theMessage)
	{
		if (DEBUG)
			System.out.println(theMessage);
	}
}
