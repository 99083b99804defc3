/*
 * Resolves the name through this class's class loader, so it is relative to the class path root
 * and takes no leading slash.
 */
package com.braderen.simmet.utility;

import java.net.URL;

/**
 * Finds a resource on the class path and gives its location, or null when it is not there.
 */
public class ResourceUtil
{
	public static String getResource(String theResource)
	{
		URL aURL = ResourceUtil.class.getClassLoader().getResource(theResource);
		return aURL == null ? null : aURL.toString();
	}
}
