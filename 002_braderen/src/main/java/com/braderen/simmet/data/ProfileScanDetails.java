/*
 * A serializable locator, all fields 0 until set. The offset is a long, so positions past 2 GB in
 * a file can be held, while the byte count is an int, which limits one profile's block to below
 * 2^31 bytes.
 */
package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Where the ProfileDetails of one profile stand in a profile details file: the byte offset, the
 * number of bytes to read and the peak count.
 */
public class ProfileScanDetails implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int itsSize;

	private long itsProfileDetailsOffSet;

	private int itsProfileDetailsBytesToRead;

	public ProfileScanDetails()
	{
	}

	public int getSize()
	{
		return itsSize;
	}

	public void setSize(int theSize)
	{
		itsSize = theSize;
	}

	public long getProfileDetailsOffSet()
	{
		return itsProfileDetailsOffSet;
	}

	public void setProfileDetailsOffSet(long theProfileDetailsOffSet)
	{
		itsProfileDetailsOffSet = theProfileDetailsOffSet;
	}

	public int getProfileDetailsBytesToRead()
	{
		return itsProfileDetailsBytesToRead;
	}

	public void setProfileDetailsBytesToRead(int theProfileDetailsBytesToRead)
	{
		itsProfileDetailsBytesToRead = theProfileDetailsBytesToRead;
	}
}
