/*
 * Checks the Bruker, Thermo, Wiff and LCD scan-header parsers and the Bruker peak-list XML parser
 * against fixtures found through PeakListReadersTest.resource. The parsers return raw maps and
 * vectors, so each assertion fixes the index or key where a field sits. The Bruker parser also
 * keeps per-scan state from parse, and its FID pass and getters read from that state.
 */
package com.braderen.simmet.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import com.braderen.simmet.data.Experiment;
import com.braderen.simmet.data.LcdFileEventInfo;

public class ScanHeaderParsersTest
{
	private static File resource(String theName) throws Exception
	{
		return PeakListReadersTest.resource(theName);
	}

	@Test
	public void brukerHeadersAndFidRows() throws Exception
	{
		BrukerFileParser aParser = new BrukerFileParser();
		// Scans are keyed by scan number as a String. The Vector for scan 2 holds boxed numbers at
		// indexes 1, 2, 3 and 6 and a charge list at index 4.
		Vector aScan = (Vector) ((Map) aParser.parse(resource("bruker.txt"))).get("2");
		assertEquals(2, aScan.get(1));
		assertEquals(2, aScan.get(2));
		assertEquals(445.12, aScan.get(3));
		assertEquals(Arrays.asList(2, 3), aScan.get(4));
		assertEquals(1, aScan.get(6));
		// This map is filled during parse; for scan 2 it holds [0, 1].
		assertEquals(Arrays.asList(0, 1), aParser.getScanNoAndProfileLineDataListMap().get(2));

		// parseFID takes the file, 1 and the scan list [2], and returns row Vectors of 16 columns:
		// the name bruker_2, precursor and charge as Strings, and a Boolean at index 6. The two
		// availability flags are set by this pass.
		Vector aRows = (Vector) aParser.parseFID(resource("bruker.txt"), 1, Arrays.asList(2));
		Vector aRow = (Vector) aRows.get(1);
		assertEquals(16, aRow.size());
		assertEquals("bruker_2", aRow.get(0));
		assertEquals("445.12", aRow.get(3));
		assertEquals("2", aRow.get(4));
		assertEquals(Boolean.TRUE, aRow.get(6));
		assertTrue(aParser.getIsLineDataAvailableForAnyScanForFid());
		assertTrue(aParser.getIsProfileDataAvailableForAnyScanForFid());
	}

	@Test
	public void thermoWiffAndLcdHeaders() throws Exception
	{
		// Indexes 5, 6 and 8 of the Vector hold a String and two Doubles.
		Vector aThermo = (Vector) ((Map) new ThermoHeaderFileParser().parse(resource("thermo.txt"))).get("2");
		assertEquals("ITMS", aThermo.get(5));
		assertEquals(0.3, aThermo.get(6));
		assertEquals(900.0, aThermo.get(8));

		Map aWiff = (Map) new WiffHeaderFileParser().parse(resource("wiff.txt"));
		// The sample map keeps the samples in file order, as the keySet comparison checks.
		assertEquals(Arrays.asList("Sample A", "Sample B"), Arrays.asList(aWiff.keySet().toArray()));
		Vector aSample = (Vector) aWiff.get("Sample A");
		// Each sample Vector holds an int at index 0 and a list of Experiment objects at index 1;
		// the second experiment is MS level 2 with precursor 300.1.
		assertEquals(10, aSample.get(0));
		Experiment aExperiment = (Experiment) ((List) aSample.get(1)).get(1);
		assertEquals(2, aExperiment.getMSLevel());
		assertEquals(300.1, aExperiment.getPrecursorIonMZ(), 0);

		LinkedHashMap aLcd = (LinkedHashMap) new LcdHeaderFileParser().parse(resource("lcd.txt"));
		// Events are keyed by Integer. A missing file gives an empty map rather than null or an
		// exception.
		assertEquals(2, aLcd.size());
		LcdFileEventInfo aEvent = (LcdFileEventInfo) aLcd.get(2);
		assertEquals(300.1, aEvent.getPrecursorMz(), 0);
		assertEquals(1, aEvent.getScanList().size());
		assertEquals(0, ((Map) new LcdHeaderFileParser().parse(new File("missing.txt"))).size());
	}

	@Test
	public void brukerPeakListXml() throws Exception
	{
		// The parser takes its path in the constructor. parse returns a list of four values: the
		// m/z list, the intensity list and then two Strings.
		List aData = new BrukerFidPeakListParser(resource("peaklist.xml").getPath()).parse();
		assertEquals(Arrays.asList(300.2, 120.1), aData.get(0));
		assertEquals(Arrays.asList(1500.5, 800.0), aData.get(1));
		assertEquals("1046.54", aData.get(2));
		assertEquals("1", aData.get(3));
	}
}
