/*
 * Checks which reader ParserFactory returns for several numbers, then parses a CEF sample file
 * with one scan number excluded and inspects the scans that come back.
 */
package com.braderen.simmet.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.utility.ParserFactory;

public class AgilentCEFFileParserTest
{
	/**
	 * Uses the same resource lookup as PeakListReadersTest.
	 */
	private static java.io.File resource(String theName) throws Exception
	{
		return PeakListReadersTest.resource(theName);
	}

	@Test
	public void factoryNumbersGiveTheirReaders()
	{
		assertTrue(ParserFactory.getParser(3) instanceof XlsFileReader);
		assertTrue(ParserFactory.getParser(9) instanceof PKLFileReader);
		assertTrue(ParserFactory.getParser(10) instanceof MSEFileReader);
		assertTrue(ParserFactory.getParser(12) instanceof ThermoHeaderFileParser);
		assertTrue(ParserFactory.getParser(15) instanceof LcdHeaderFileParser);
		// Number 4 has no reader and gives null.
		assertNull(ParserFactory.getParser(4));
	}

	@Test
	public void agilentCEFScansSkipThoseAlreadyLoaded() throws Exception
	{
		// The result is keyed by the file's base name, "sample"; scan 3 is in the list passed in,
		// and the assertion below shows it is left out.
		Map aResult = ParserFactory.getParser(13).parse(resource("sample.cef"), Arrays.asList(3));
		Map aScans = (Map) aResult.get("sample");
		// Only scans 1 and 2 come back, and the map iterates them in that order.
		assertEquals(Arrays.asList(1, 2), Arrays.asList(aScans.keySet().toArray()));
		ScanData aMS2 = (ScanData) aScans.get(2);
		assertEquals(2, aMS2.getMSLevel());
		// A delta of 0 requires the precursor m/z to be read exactly.
		assertEquals(181.0707, aMS2.getPrecursorMZ(), 0);
		// The retention time is kept as text, not as a number.
		assertEquals("2.5", aMS2.getRetentionTime());
		// Scan 1 carries a charge list holding just 1.
		assertEquals(Arrays.asList(1), ((ScanData) aScans.get(1)).getChargeStateList());
	}
}
