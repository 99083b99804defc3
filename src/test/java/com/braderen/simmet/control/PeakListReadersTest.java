/*
 * Checks the peak-list readers of the control package against small inputs. One input is an Excel
 * workbook built on the fly in a temporary folder; the others are fixture files loaded by name
 * from the test classpath. Each test builds a reader, parses, then unpacks the raw Map, Vector and
 * List results by key and index, so the assertions fix both the values and the shape each reader
 * hands back. Readers that keep state after a parse (rejected sheet lists, the remaining-profile
 * flag, the load limit) are queried only after the parse call that fills it.
 */
package com.braderen.simmet.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.PKLFileData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.XlsData;

public class PeakListReadersTest
{
	/**
	 * JUnit makes a fresh directory before each test and deletes it afterwards, so the generated
	 * workbook never outlives its test.
	 */
	@Rule
	public TemporaryFolder itsFolder = new TemporaryFolder();

	/**
	 * Resolves a fixture under the /simmet/ classpath root; an absent name makes getResource
	 * return null and the toURI call then fails, so a missing fixture fails the test here and not
	 * inside a reader. It is package-visible and static so the other parser tests share it.
	 */
	static File resource(String theName) throws Exception
	{
		return new File(PeakListReadersTest.class.getResource("/simmet/" + theName).toURI());
	}

	@Test
	public void xlsSheetsBecomeProfilesAndBadSheetsAreListed() throws Exception
	{
		// The workbook has three sheets: S1 with a precursor m/z row, a charge row and one peak
		// row, a sheet with no rows, and a sheet whose name holds an '@'. The assertions show that
		// only S1 becomes a profile and that each of the other two lands in its own rejection
		// list.
		HSSFWorkbook aWorkbook = new HSSFWorkbook();
		Sheet aSheet = aWorkbook.createSheet("S1");
		Row aRow = aSheet.createRow(0);
		aRow.createCell(0).setCellValue("Precursor m/z");
		aRow.createCell(1).setCellValue(523.25);
		aRow = aSheet.createRow(1);
		aRow.createCell(0).setCellValue("Charge");
		// The charge cell is one comma-separated string; the reader splits it into the list ["2",
		// "3"].
		aRow.createCell(1).setCellValue("2,3");
		aRow = aSheet.createRow(2);
		aRow.createCell(0).setCellValue(100.5);
		aRow.createCell(1).setCellValue(20);
		aWorkbook.createSheet("Empty");
		aWorkbook.createSheet("a@b").createRow(0).createCell(0).setCellValue(1.0);
		File aFile = itsFolder.newFile("peaks.xls");
		// The stream is closed before parsing so that the whole workbook is on disk when the
		// reader opens it.
		FileOutputStream aOut = new FileOutputStream(aFile);
		aWorkbook.write(aOut);
		aOut.close();

		XlsFileReader aReader = new XlsFileReader();
		Map aMap = (Map) aReader.parse(aFile);
		// Profiles are keyed by Integer 1 for the first accepted sheet, and each value is a list
		// whose first element is the XlsData.
		XlsData aData = (XlsData) ((List) aMap.get(new Integer(1))).get(0);
		assertEquals("S1", aData.getProfileName());
		assertEquals(523.25f, aData.getPrecursorMbyZ(), 0.001);
		assertEquals(Arrays.asList("2", "3"), aData.getChargeList());
		assertEquals(Arrays.asList(100.5), aData.getMbyZList());
		assertEquals(Arrays.asList(20.0), aData.getIntensityList());
		assertEquals(Arrays.asList("Empty"), aReader.getErrorSheetList());
		assertEquals(Arrays.asList("a@b"), aReader.getSheetNameNotAllowedList());
		// Only S1 is counted; the empty sheet and the sheet with the disallowed name add nothing,
		// so the count for the one file is 1.
		assertEquals(1, aReader.getNoOfProfiles(new File[] { aFile }));
	}

	@Test
	public void textPeakListKeepsTheMSRangeAndGivesEveryPeakTheCharge() throws Exception
	{
		LoadScansSpecifyRangeParams aParams = new LoadScansSpecifyRangeParams();
		// With the MS intensity filter on at 10, the lists expected below are the peaks that pass
		// the reader's settings.
		aParams.setIsMSIntensity(true);
		aParams.setMSIntensityValue(10);
		// The second argument to parse is the charge: every peak gets the one-element charge list
		// [2], as the third assertion shows.
		ProfileDetails aDetails = new TxtFileReader(aParams, 1).parse(resource("peaks.txt"), 2);
		assertEquals(Arrays.asList(100.5, 101.25), aDetails.getMByZList());
		assertEquals(Arrays.asList(200.0, 50.0), aDetails.getIntensityList());
		assertEquals(Arrays.asList(Arrays.asList(2), Arrays.asList(2)), aDetails.getChargeList());
		// A file that does not exist gives null, not an exception.
		assertNull(new TxtFileReader(aParams, 1).parse(new File("missing.txt"), 1));
	}

	@Test
	public void pklBlocksReadBothPrecursorLayoutsAndStopAtTheLimit() throws Exception
	{
		PKLFileReader aReader = new PKLFileReader();
		// Blocks are keyed by their number as a String. Each value is a Vector with the
		// PKLFileData at index 0 and the name "mse" at index 1.
		Map aMap = (Map) aReader.parse(resource("mse.pkl"));
		assertEquals(2, aMap.size());
		PKLFileData aFirst = (PKLFileData) ((Vector) aMap.get("1")).get(0);
		assertEquals("mse", ((Vector) aMap.get("1")).get(1));
		assertEquals(500.25, aFirst.getPrecursorMZ(), 0);
		assertEquals(2, aFirst.getChargeState());
		assertEquals(Arrays.asList(100.1, 200.2), aFirst.getMbyZList());
		PKLFileData aSecond = (PKLFileData) ((Vector) aMap.get("2")).get(0);
		// The second block uses the other precursor layout, which carries retention and drift
		// times, and its charge comes back as a list, not a single value.
		assertEquals(12.5, aSecond.getRetentionTime(), 0);
		assertEquals(3.1, aSecond.getDriftTime(), 0);
		assertEquals(Arrays.asList(2), aSecond.getChargeStateList());
		// Every block was read, so no profile is left over.
		assertFalse(aReader.getIsAnyProfileRemaining());

		// The limit stays set on the reader across parse calls. With a limit of 1 only the first
		// block is returned and the reader flags that more remain.
		aReader.setNoOfProfilesCanBeLoaded(1);
		assertEquals(1, ((Map) aReader.parse(resource("mse.pkl"))).size());
		assertTrue(aReader.getIsAnyProfileRemaining());
	}

	@Test
	public void mseDataSetsCarryTheFileNameAndPrecursorTheLoaderReads() throws Exception
	{
		// Data sets are keyed by String. Index 2 of each Vector holds the file name and index 3
		// holds the precursor as a Double.
		Map aMap = (Map) new MSEFileReader().parse(resource("mse.txt"));
		Vector aVector = (Vector) aMap.get("2");
		assertEquals("mse.txt", aVector.get(2));
		assertEquals(400.4, ((Double) aVector.get(3)).doubleValue(), 0);
	}

	@Test
	public void t2dGivesPrecursorAndPeaks() throws Exception
	{
		T2DFileParser aParser = new T2DFileParser();
		assertEquals(523.25, ((Double) aParser.parsePrecursorMZ(resource("spectrum.t2d"))).doubleValue(), 0);
		// A missing file gives a negative precursor value instead of throwing.
		assertTrue(((Double) aParser.parsePrecursorMZ(new File("missing.t2d"))).doubleValue() < 0);
		// Index 0 of the Vector holds the m/z list, index 1 the intensity list and index 2 the
		// file name.
		Vector aVector = (Vector) ((Map) aParser.parse(resource("spectrum.t2d"))).get("1");
		assertEquals(Arrays.asList(100.5, 200.5), aVector.get(0));
		assertEquals(Arrays.asList(10.0, 20.0), aVector.get(1));
		assertEquals("spectrum.t2d", aVector.get(2));
	}

	@Test
	public void csvMatrixSkipsTheTitleLine() throws Exception
	{
		// The reader takes a path String and skips the title line, so two data rows remain. The
		// matrix is indexed [row][column]: 4.5 is row 1, column 0.
		double[][] aMatrix = new CSVFileReader().parseCSVFile(resource("matrix.csv").getPath());
		assertEquals(2, aMatrix.length);
		assertEquals(4.5, aMatrix[1][0], 0);
		assertEquals(3.0, aMatrix[0][2], 0);
	}

	@Test
	public void mzDataPeakArraysOfTheChosenSpectra() throws Exception
	{
		// A null selection reads every spectrum, keyed by Integer spectrum number, with an [m/z
		// list, intensity list] pair as the value. Passing [2] keeps only spectrum 2, so the map
		// has one entry.
		Map aMap = new MZDataPeakArrayReader().parse(resource("peaks.mzData"), null);
		assertEquals(Arrays.asList(Arrays.asList(100.0, 200.5), Arrays.asList(50.0, 1000.0)), aMap.get(1));
		assertEquals(Arrays.asList(Arrays.asList(150.25), Arrays.asList(7.5)), aMap.get(2));
		assertEquals(1, new MZDataPeakArrayReader().parse(resource("peaks.mzData"), Arrays.asList(2)).size());
	}
}
