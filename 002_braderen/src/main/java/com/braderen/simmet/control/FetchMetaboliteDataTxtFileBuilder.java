/*
 * Writes a request file holding each element of a set on its own line, in the set's iteration
 * order.
 */
package com.braderen.simmet.control;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

/**
 * Writes the request text of the metabolite structure and fragment fetches: one metabolite
 * number a line.
 */
public class FetchMetaboliteDataTxtFileBuilder
{
	public FetchMetaboliteDataTxtFileBuilder()
	{
	}

	public void createRequestTxtFile(Set theMetaboliteNoSet, String theFilePath) throws IOException
	{
		// FileWriter replaces any existing file at the path and uses the platform default
		// encoding.
		BufferedWriter aOut = new BufferedWriter(new FileWriter(theFilePath));
		try
		{
			Iterator aIterator = theMetaboliteNoSet.iterator();
			while (aIterator.hasNext())
				aOut.write(aIterator.next() + "\n");
		}
		finally
		{
			// Closing in finally frees the file even when a write fails; the IOException still
			// reaches the caller.
			aOut.close();
		}
	}
}
