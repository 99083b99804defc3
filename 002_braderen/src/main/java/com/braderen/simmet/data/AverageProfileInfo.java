/*
 * Serializable record of one scan's name, number and retention time, with empty strings and 0 as
 * defaults.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

public class AverageProfileInfo implements Serializable
{
	static final long  serialVersionUID = -1234384928256786559L;

	private String itsScanName   					= "";
	private int    itsScanNo              = 0;
	/**
	 * Retention time is kept as text, so no number format is checked or parsed here and any
	 * string, including an empty one, is accepted.
	 */
	private String itsRetentionTime        = "";

	public void setScanName(final String theScanName)
	{
		this.itsScanName = theScanName;
	}

	public String getScanName()
	{
		return this.itsScanName;
	}
	
	public void setScanNo(final int theScanNo)
	{
		this.itsScanNo = theScanNo;
	}

	public int getScanNo()
	{
		return this.itsScanNo;
	}
	
	public void setRetentionTime(final String theRetentionTime)
	{
		this.itsRetentionTime = theRetentionTime;
	}

	public String getRetentionTime()
	{
		return this.itsRetentionTime;
	}

	/**
	 * Builds three label: value lines joined by newlines, with no trailing newline after the last.
	 */
	public String toString()
	{
		StringBuilder aStrBuilder = new StringBuilder();
		aStrBuilder.append("Profile Name: ").append(this.itsScanName).append("\n");
		aStrBuilder.append("Scan No: ").append(this.itsScanNo).append("\n");
		aStrBuilder.append("Retention Time: ").append(this.itsRetentionTime);
		
		return aStrBuilder.toString();
	}

}
