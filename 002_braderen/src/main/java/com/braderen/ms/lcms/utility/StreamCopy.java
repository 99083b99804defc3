/*
 * Streams every byte from input to output until the input ends.
 */
package com.braderen.ms.lcms.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies every byte of an input stream to an output stream. The caller closes both streams.
 */
public class StreamCopy {

	public void copy(InputStream theInput, OutputStream theOutput) throws IOException {
		byte[] aBuffer = new byte[65536];
		int aCount;
		// Reads blocks of up to 64 KiB and writes only the count actually read; the output is
		// flushed once at the end.
		while ((aCount = theInput.read(aBuffer)) != -1)
			theOutput.write(aBuffer, 0, aCount);
		theOutput.flush();
	}
}
