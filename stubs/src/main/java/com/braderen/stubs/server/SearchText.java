/*
 * STAND-IN: part of the stand-in for the remote metabolite database server, which can't be had.
 * Not the real server.
 */
package com.braderen.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the request text the client's request builders write: "key=value" lines, and lists
 * framed by a line "&lt;name&gt;start=" (any case, blanks allowed before "=") and a line
 * "&lt;name&gt;end". Keys and list names are kept in lower case.
 */
public class SearchText
{
	private final Map<String, String> itsValues = new LinkedHashMap<String, String>();

	private final Map<String, List<String>> itsLists = new LinkedHashMap<String, List<String>>();

	public SearchText(String theText)
	{
		String aListName = null;
		List<String> aList = null;
		for (String aRawLine : theText.split("\r?\n"))
		{
			String aLine = aRawLine.trim();
			if (aList != null)
			{
				if (aLine.equalsIgnoreCase(aListName + "end"))
				{
					// the first list of a name is kept (the experimental block repeats the taxonomy lists)
					if (!itsLists.containsKey(aListName))
						itsLists.put(aListName, aList);
					aList = null;
				}
				else if (aLine.length() > 0)
					aList.add(aLine);
				continue;
			}
			int aEquals = aLine.indexOf('=');
			if (aEquals < 0)
				continue;
			String aKey = aLine.substring(0, aEquals).trim().toLowerCase();
			String aValue = aLine.substring(aEquals + 1).trim();
			if (aKey.endsWith("start") && aValue.length() == 0)
			{
				aListName = aKey.substring(0, aKey.length() - "start".length());
				aList = new ArrayList<String>();
			}
			else if (!itsValues.containsKey(aKey))
				itsValues.put(aKey, aValue);
		}
		if (aList != null && !itsLists.containsKey(aListName))
			itsLists.put(aListName, aList);
	}

	public String get(String theKey, String theDefault)
	{
		String aValue = itsValues.get(theKey.toLowerCase());
		return aValue == null || aValue.length() == 0 ? theDefault : aValue;
	}

	public double getDouble(String theKey, double theDefault)
	{
		try
		{
			return Double.parseDouble(get(theKey, String.valueOf(theDefault)));
		}
		catch (NumberFormatException theException)
		{
			return theDefault;
		}
	}

	/** The lines of a list (empty when the request has none). */
	public List<String> getList(String theName)
	{
		List<String> aList = itsLists.get(theName.toLowerCase());
		return aList == null ? new ArrayList<String>() : aList;
	}

	public boolean isTrue(String theKey)
	{
		return "true".equalsIgnoreCase(get(theKey, ""));
	}
}
