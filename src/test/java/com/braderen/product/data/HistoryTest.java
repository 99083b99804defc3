/*
 * Exercises History as a most-recent-first list. Re-adding a path moves it to the front without a
 * duplicate, and adding MAX_ENTRIES new paths pushes the older ones out. A serialized copy reads
 * back with the same order and display names.
 */
package com.braderen.product.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class HistoryTest
{
	@Test
	public void newestFirstWithoutRepeatsAndLimited() throws Exception
	{
		History aHistory = new History("smp");
		aHistory.add("/p/A.smp");
		aHistory.add("/p/B.smp");
		aHistory.add("/p/A.smp");
		assertEquals(2, aHistory.size());
		assertEquals("/p/A.smp", aHistory.get(0));
		assertEquals("/p/B.smp", aHistory.get(1));

		for (int i = 0; i < History.MAX_ENTRIES; i++)
			aHistory.add("/p/N" + i + ".smp");
		assertEquals(History.MAX_ENTRIES, aHistory.size());
		assertEquals("/p/N" + (History.MAX_ENTRIES - 1) + ".smp", aHistory.get(0));
		// The display name is the one-based position, a space, then the file name without folder
		// or extension.
		assertEquals("1 N" + (History.MAX_ENTRIES - 1), aHistory.getFileNameForDisplay(0));

		// The application keeps the history between runs as a serialized object.
		ByteArrayOutputStream aBytes = new ByteArrayOutputStream();
		ObjectOutputStream aOut = new ObjectOutputStream(aBytes);
		aOut.writeObject(aHistory);
		aOut.close();
		History aRead = (History) new ObjectInputStream(new ByteArrayInputStream(aBytes.toByteArray())).readObject();
		assertEquals(aHistory.get(1), aRead.get(1));
		assertEquals("2 N" + (History.MAX_ENTRIES - 2), aRead.getFileNameForDisplay(1));
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void emptyHistoryHasNoLastProject()
	{
		// An empty history has no entry 0, and get throws rather than returning null.
		new History("smp").get(0);
	}
}
