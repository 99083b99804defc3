/*
 * Keeps a short, most-recent-first list of project paths for a recent-files menu, with
 * move-to-front on reopen and a fixed cap.
 */
package com.braderen.product.data;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The most recently opened project files, newest first, at most MAX_ENTRIES of them.
 */
public class History implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int MAX_ENTRIES = 4;

	private String itsAppExtension;
	/**
	 * Raw list of path strings. add and remove match paths by equals, so differently written paths
	 * to one file become separate entries.
	 */
	private List itsFileList = new ArrayList();

	public History(String theAppExtension)
	{
		itsAppExtension = theAppExtension;
	}

	/**
	 * Puts the path first. A path already listed moves to the front; the oldest entry drops off
	 * when more than MAX_ENTRIES would be kept.
	 */
	public void add(String theFilePath)
	{
		// Removing first avoids a duplicate. With [A, B, C, D], adding C gives [C, A, B, D];
		// adding E then gives [E, C, A, B] after D is dropped.
		itsFileList.remove(theFilePath);
		itsFileList.add(0, theFilePath);
		while (itsFileList.size() > MAX_ENTRIES)
			itsFileList.remove(itsFileList.size() - 1);
	}

	public void remove(String theFilePath)
	{
		itsFileList.remove(theFilePath);
	}

	/**
	 * Throws IndexOutOfBoundsException for an index not listed, e.g. 0 on an empty history.
	 */
	public Object get(int theIndex)
	{
		return itsFileList.get(theIndex);
	}

	public int size()
	{
		return itsFileList.size();
	}

	/**
	 * Menu text of an entry: its position from 1 and the file name without the project
	 * extension, e.g. "1 DemoProject".
	 */
	public String getFileNameForDisplay(int theIndex)
	{
		String aName = new File((String) itsFileList.get(theIndex)).getName();
		// The extension test is case sensitive; a name without the project extension is shown
		// whole.
		if (aName.endsWith("." + itsAppExtension))
			aName = aName.substring(0, aName.length() - itsAppExtension.length() - 1);
		return (theIndex + 1) + " " + aName;
	}
}
