/*
 * Copies a stream to a file in 8 KB chunks, first peeking at two bytes to decide whether to wrap
 * it in a gzip decoder. Both streams are closed when done.
 */
package com.braderen.simmet.utility;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Writes a server reply to a file: gunzipped when it starts with the gzip magic bytes 1F 8B,
 * copied as it is otherwise.
 */
public class URLZipFileCreater
{
	public void getFileFromStream(InputStream theInputStream, String theOutputPath) throws IOException
	{
		InputStream aIn = new BufferedInputStream(theInputStream);
		// The buffer keeps the two peeked bytes, so reset() puts them back and neither the decoder
		// nor the plain copy loses them. A stream shorter than two bytes reads -1 and is copied as
		// it is.
		aIn.mark(2);
		int aFirst = aIn.read();
		int aSecond = aIn.read();
		aIn.reset();
		if (aFirst == 0x1F && aSecond == 0x8B)
			aIn = new GZIPInputStream(aIn);
		OutputStream aOut = new FileOutputStream(theOutputPath);
		try
		{
			byte[] aBuffer = new byte[8192];
			int aRead;
			while ((aRead = aIn.read(aBuffer)) > 0)
				aOut.write(aBuffer, 0, aRead);
		}
		finally
		{
			aOut.close();
			aIn.close();
		}
	}
}
