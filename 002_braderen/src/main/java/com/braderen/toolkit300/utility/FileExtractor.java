/*
 * Copies the matching entries of one jar in the start folder into a destination folder through an
 * 8 KB buffer, creating parent folders as needed.
 */
package com.braderen.toolkit300.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Unpacks files shipped in jars in the start folder (user.dir).
 */
public class FileExtractor
{
	public FileExtractor()
	{
	}

	/**
	 * Extracts every file entry of user.dir/theJarName whose name starts with thePrefix into
	 * theDestDir, keeping the entry's path and overwriting existing files. Nothing happens when
	 * the jar is not there. Errors are printed.
	 */
	public void extractFile(String theJarName, String theDestDir, String thePrefix)
	{
		File aJar = new File(System.getProperty("user.dir"), theJarName);
		if (!aJar.isFile())
			return;

		JarFile aJarFile = null;
		try
		{
			aJarFile = new JarFile(aJar);
			Enumeration aEntries = aJarFile.entries();
			byte[] aBuf = new byte[8192];
			while (aEntries.hasMoreElements())
			{
				JarEntry aEntry = (JarEntry) aEntries.nextElement();
				// Directory entries are skipped because mkdirs below creates each file's folders.
				// The prefix test is a plain startsWith on the entry path, so prefix "help/"
				// matches "help/a.html".
				if (aEntry.isDirectory() || !aEntry.getName().startsWith(thePrefix))
					continue;

				File aOutFile = new File(theDestDir, aEntry.getName());
				aOutFile.getParentFile().mkdirs();
				InputStream aIn = aJarFile.getInputStream(aEntry);
				OutputStream aOut = new FileOutputStream(aOutFile);
				int aRead;
				// read returns -1 at the end of the entry, and each pass writes only the aRead
				// bytes just filled.
				while ((aRead = aIn.read(aBuf)) != -1)
					aOut.write(aBuf, 0, aRead);
				aOut.close();
				aIn.close();
			}
		}
		catch (IOException theExcp)
		{
			theExcp.printStackTrace();
		}
		finally
		{
			try
			{
				// Closing in finally releases the jar whether the loop finished or an IOException
				// ended it.
				if (aJarFile != null)
					aJarFile.close();
			}
			catch (IOException theExcp)
			{
				theExcp.printStackTrace();
			}
		}
	}
}
