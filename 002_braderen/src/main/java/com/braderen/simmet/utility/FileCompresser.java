/*
 * Streams a file through GZIP into a new file, and reads a whole file into memory as bytes.
 */
package com.braderen.simmet.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips a request file and reads a file into the byte array that is posted to the server.
 */
public class FileCompresser
{
	public void compressFileToGZip(String theSourcePath, String theGZipPath) throws IOException
	{
		InputStream aIn = new FileInputStream(theSourcePath);
		try
		{
			OutputStream aOut = new GZIPOutputStream(new FileOutputStream(theGZipPath));
			try
			{
				byte[] aBuffer = new byte[8192];
				int aRead;
				// read returns -1 at the end of the stream; the 8 KB buffer bounds memory use
				// whatever the file size.
				while ((aRead = aIn.read(aBuffer)) > 0)
					aOut.write(aBuffer, 0, aRead);
			}
			finally
			{
				// Closing the gzip stream writes its trailer. It is closed before the input, and
				// each close runs even if the copy fails.
				aOut.close();
			}
		}
		finally
		{
			aIn.close();
		}
	}

	public byte[] getFile(String thePath) throws IOException
	{
		return Files.readAllBytes(Paths.get(thePath));
	}
}
