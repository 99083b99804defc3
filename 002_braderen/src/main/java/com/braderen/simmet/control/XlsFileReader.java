/*
 * Parse opens the workbook and walks its sheets in order. It hands each sheet, with its 1-based
 * position, to readSheet, then names the result and files it under its parent number. The two name
 * lists are instance state that every parse call replaces, so read them right after the parse they
 * describe. getNoOfProfiles runs parse once per file, so afterwards they hold only the last file's
 * names. Any failure to open or read the workbook makes parse return null.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.XlsData;

/**
 * Reads an Excel peak list workbook: one profile per sheet, named after the sheet.
 * In a sheet, a row whose first cell is a text label and second cell a value sets a profile
 * property: "Precursor m/z", "Charge" (one or comma separated charge states), "MS Level",
 * "Parent" (sheet number of the parent profile) and Waters' "Func" (function label, e.g.
 * "Parents" or "Neutral Loss"). Every row whose first two cells are numbers is a peak: m/z,
 * intensity. A sheet without peaks is listed in getErrorSheetList; a sheet whose name holds the
 * "@" that separates profile name and precursor is refused and listed in getSheetNameNotAllowedList.
 * The result maps the parent number (the sheet's own 1-based number when no parent is given) to
 * the list of XlsData profiles under it.
 */
public class XlsFileReader extends Parser
{
	private List itsErrorSheetList = new ArrayList();

	private List itsSheetNameNotAllowedList = new ArrayList();

	public XlsFileReader()
	{
	}

	public Object parse(File theFile)
	{
		itsErrorSheetList = new ArrayList();
		itsSheetNameNotAllowedList = new ArrayList();
		// A TreeMap keeps parent numbers ascending, so groups come out in parent order and, within
		// a group, in sheet order.
		Map aProfileMap = new TreeMap();
		try
		{
			Workbook aWorkbook = WorkbookFactory.create(theFile);
			try
			{
			for (int i = 0; i < aWorkbook.getNumberOfSheets(); i++)
			{
				String aSheetName = aWorkbook.getSheetName(i);
				// The name test comes before reading, so a refused sheet is dropped even when it
				// holds peaks; it still uses up its number, because i + 1 follows the workbook
				// position.
				if (aSheetName.contains(MenuBundle.getValue("AT_THE_RATE_LBL")))
				{
					itsSheetNameNotAllowedList.add(aSheetName);
					continue;
				}
				XlsData aXlsData;
				// A label value that is not a number, or a cell whose type the getter cannot read,
				// rejects the whole sheet the same way as a sheet without peaks.
				try
				{
					aXlsData = readSheet(aWorkbook.getSheetAt(i), i + 1);
				}
				catch (NumberFormatException | IllegalStateException theSheetException)
				{
					aXlsData = null;
				}
				if (aXlsData == null)
				{
					itsErrorSheetList.add(aSheetName);
					continue;
				}
				aXlsData.setProfileName(aSheetName);
				aXlsData.setSheetName(aSheetName);
				aXlsData.setFileName(theFile.getName());
				// Example: sheets 1, 2 and 3 where sheets 2 and 3 have Parent 1 give key 1 mapped
				// to all three profiles in sheet order.
				Integer aParentNo = new Integer(aXlsData.getParentNo());
				List aList = (List) aProfileMap.get(aParentNo);
				if (aList == null)
				{
					aList = new ArrayList();
					aProfileMap.put(aParentNo, aList);
				}
				aList.add(aXlsData);
			}
			}
			finally
			{
				aWorkbook.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			return null;
		}
		// Null both on failure and when no sheet produced a profile; in the second case the two
		// lists tell why.
		return aProfileMap.isEmpty() ? null : aProfileMap;
	}

	/**
	 * Number of profiles (sheets with peaks) in all the files; unreadable files count 0.
	 */
	public int getNoOfProfiles(File[] theFiles)
	{
		int aCount = 0;
		for (int i = 0; i < theFiles.length; i++)
		{
			// Each file is fully parsed just to be counted. Example: a file giving {1=[a, b],
			// 3=[c]} adds 3.
			Map aMap = (Map) parse(theFiles[i]);
			if (aMap == null)
				continue;
			for (Object aList : aMap.values())
				aCount += ((List) aList).size();
		}
		return aCount;
	}

	private XlsData readSheet(Sheet theSheet, int theSheetNo)
	{
		XlsData aXlsData = new XlsData();
		// The default parent is the sheet's own number; a Parent row anywhere in the sheet
		// overrides it.
		aXlsData.setParentNo(theSheetNo);
		List aMbyZList = new ArrayList();
		List aIntensityList = new ArrayList();
		for (Row aRow : theSheet)
		{
			Cell aFirstCell = aRow.getCell(0);
			Cell aSecondCell = aRow.getCell(1);
			if (aFirstCell == null || aSecondCell == null)
				continue;
			if (aFirstCell.getCellTypeEnum() == CellType.NUMERIC && aSecondCell.getCellTypeEnum() == CellType.NUMERIC)
			{
				aMbyZList.add(new Double(aFirstCell.getNumericCellValue()));
				aIntensityList.add(new Double(aSecondCell.getNumericCellValue()));
			}
			else if (aFirstCell.getCellTypeEnum() == CellType.STRING)
			{
				// Labels are trimmed and matched ignoring case; unknown labels are skipped and a
				// repeated label keeps its last value.
				String aLabel = aFirstCell.getStringCellValue().trim();
				// The value is read for every label row, known or not, so an unreadable second
				// cell rejects the sheet even beside an unknown label.
				String aValue = getText(aSecondCell);
				if (aLabel.equalsIgnoreCase("Precursor m/z"))
					aXlsData.setPrecursorMbyZ(Float.parseFloat(aValue));
				else if (aLabel.equalsIgnoreCase("Charge"))
				{
					List aChargeList = new ArrayList();
					// Example: "2, 3,,4" gives the strings "2", "3" and "4"; empty pieces are
					// dropped and charges stay text.
					for (String aCharge : aValue.split(","))
						if (aCharge.trim().length() > 0)
							aChargeList.add(aCharge.trim());
					aXlsData.setChargeList(aChargeList);
				}
				else if (aLabel.equalsIgnoreCase("MS Level"))
					aXlsData.setMSLevel(Integer.parseInt(aValue));
				else if (aLabel.equalsIgnoreCase("Parent"))
					aXlsData.setParentNo(Integer.parseInt(aValue));
				else if (aLabel.equalsIgnoreCase(MenuBundle.getValue("WATERS_XLS_FUNC1")))
					aXlsData.setFuncValue(aValue);
			}
		}
		if (aMbyZList.isEmpty())
			return null;
		aXlsData.setMbyZList(aMbyZList);
		aXlsData.setIntensityList(aIntensityList);
		return aXlsData;
	}

	/** Text of a label's value cell; whole numbers are written without ".0". */
	private String getText(Cell theCell)
	{
		if (theCell.getCellTypeEnum() == CellType.NUMERIC)
		{
			double aValue = theCell.getNumericCellValue();
			// Example: 2.0 becomes "2", so Integer.parseInt can read a numeric MS Level cell; 2.5
			// stays "2.5".
			return aValue == Math.rint(aValue) ? String.valueOf((long) aValue) : String.valueOf(aValue);
		}
		return theCell.getStringCellValue().trim();
	}

	public List getErrorSheetList()
	{
		return itsErrorSheetList;
	}

	public List getSheetNameNotAllowedList()
	{
		return itsSheetNameNotAllowedList;
	}
}
