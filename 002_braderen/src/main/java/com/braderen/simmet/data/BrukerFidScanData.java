/*
 * Adds a fid file path, empty by default, to the fields inherited from ScanData.
 */
package com.braderen.simmet.data;

public class BrukerFidScanData extends ScanData 
{
	private String itsFidFilePath = "";
	
	public String getFidFilePath()
	{
		return this.itsFidFilePath;
	}

	public void setFidFilePath(final String theFidFilePath)
	{
		this.itsFidFilePath = theFidFilePath;
	}
}
