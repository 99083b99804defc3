/*
 * Serializable holder that pairs a path string with a raw map, which starts as an empty TreeMap,
 * so keys stay sorted by natural order until a setter swaps in another map.
 */
package com.braderen.simmet.data;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class AgilentFileData implements Serializable
{
	static final long  serialVersionUID = -3123874541709170725L;

	private String itsPath   					  		= "";
	private Map    itsCompoundNoScanNosListMap  = new TreeMap();
	

	public void setPath(final String thePath)
	{
		this.itsPath = thePath;
	}

	public String getPath()
	{
		return this.itsPath;
	}

	/**
	 * Stores the caller's map itself rather than a copy, so later edits through either reference
	 * show in both.
	 */
	public void setCompoundNoScanNosListMap(final Map theCompoundNoScanNosListMap)
	{
		this.itsCompoundNoScanNosListMap = theCompoundNoScanNosListMap;
	}

	public Map getCompoundNoScanNosListMap()
	{
		return this.itsCompoundNoScanNosListMap;
	}

	public String toString()
	{
		StringBuilder aStrBuilder = new StringBuilder();
		aStrBuilder.append("path:  ").append(this.itsPath);
		return aStrBuilder.toString();
	}

}
