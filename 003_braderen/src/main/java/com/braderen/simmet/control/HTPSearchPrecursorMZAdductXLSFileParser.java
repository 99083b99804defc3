package com.braderen.simmet.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.HTPSearchPrecursorMZAdductInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * This class read precursor-M/Z Adduct XLS file for HTP search
 */
public class HTPSearchPrecursorMZAdductXLSFileParser  
{
	/**
	 * These fields hold the state of the sheet being parsed. Each call of parse overwrites them.
	 */
	private HSSFSheet itsHSSFSheet;
	private String itsSheetName; // field to store the the name of the Sheet inside workbook
	private int itsNextMYZRow; // index of the row to start search for RT, MZ and ion species tags
	private int itsNextMYZCol; // index of the column to start search for RT, MZ and ion species tags
	private List itsErrorSheetList;

	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;

	public HTPSearchPrecursorMZAdductXLSFileParser(MetaboliteParamXMLParser theMetaboliteParamXMLParser) {
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
	}

	/**
	 * Return a TreeMap as < HTPSearchPrecursorMZAdductInfo objects > information
	 * <pre>
	 *      <li>precursor-MbyZ </li>
	 * 	    <li>ion species </li>
	 *    	<li>Retention times</li>
	 * </pre> 
	 * Returns null if unable to read the file. 
	 */
	public Map parse(File theFile)
	{
		Map aPrecursorMZObjectInfoMap = new TreeMap();
		int aNoOfSheets = 0;
		HSSFWorkbook aWorkbook = null;

		// Open the excel
		try {
			aWorkbook = new HSSFWorkbook(new FileInputStream(theFile.getAbsolutePath()));
			aNoOfSheets = aWorkbook.getNumberOfSheets();
		} catch (Exception theException) {
			theException.printStackTrace();
			// An unreadable file returns null and leaves the error list from any earlier parse in
			// place.
			return null;
		}

		// The list is rebuilt on each successful parse. Before the first parse, getErrorSheetsList
		// returns null.
		itsErrorSheetList = new ArrayList(); // contains the list of sheets from which no data was read
		Map aTempPrecursorMZObjectInfoMap = new TreeMap();

		String aOpenBracket = MenuBundle.getValue("OPENING_BRKT");
		String aCloseBracket = MenuBundle.getValue("CLOSING_BRKT");
		
		// Positive and Negative Adducts
		List aAdductsList = new ArrayList(); // List of all adduct strings, with and without brackets
		List aModeList = null; 
		aModeList = itsMetaboliteParamXMLParser.getPositiveIonList(); // positive adduct list
		aAdductsList.addAll(aModeList);
		// Add the brackets to each positive ion
		for(int i=0;i<aModeList.size();i++) {
			aAdductsList.add(aOpenBracket+ (String) aModeList.get(i) + aCloseBracket);
		}
		aModeList = itsMetaboliteParamXMLParser.getNegativeIonList(); // negative adduct list
		aAdductsList.addAll(aModeList);
		// Add the brackets to each negative ion
		for(int i=0;i<aModeList.size();i++) {
			aAdductsList.add(aOpenBracket+ (String) aModeList.get(i) + aCloseBracket);
		}	

		// Read the file
		for(int i=0;i<aNoOfSheets;i++) {
			itsHSSFSheet = aWorkbook.getSheetAt(i);
			itsSheetName = aWorkbook.getSheetName(i);

			// readFile reads these fields, so they must be set for each sheet before it is called.
			itsNextMYZRow = getFirstRow();
			itsNextMYZCol = getFirstColumn(itsNextMYZRow);

			aTempPrecursorMZObjectInfoMap = readFile(aAdductsList);
			if(!aTempPrecursorMZObjectInfoMap.isEmpty())
				aPrecursorMZObjectInfoMap.putAll(aTempPrecursorMZObjectInfoMap);
			else {
				// A sheet is recorded when it has no header row or none of its rows is accepted.
				if(!itsErrorSheetList.contains(itsSheetName)) {
					itsErrorSheetList.add(itsSheetName);
				}
			}
		}
		return aPrecursorMZObjectInfoMap;
	}

	/**
	 * Search for the index of the first row from which data is to be read. Returns the index of the first existing row.
	 */
	private int getFirstRow()
	{
		int aTotalRows = itsHSSFSheet.getLastRowNum();
		int aFirstRowNum = 0;

		for(aFirstRowNum=0;aFirstRowNum <= aTotalRows; aFirstRowNum++) {
			HSSFRow aRow = itsHSSFSheet.getRow(aFirstRowNum);
			if(aRow != null)
				break;
		}
		// If the sheet has no row, this returns lastRowNum + 1, so the read loop in readFile does
		// not run.
		return aFirstRowNum;
	}

	/**
	 * Search for the index of the first column from which data is to be read. Returns -1 if the given row does not exist.
	 */
	private int getFirstColumn(int theRowNum)
	{
		HSSFRow aRow = itsHSSFSheet.getRow(theRowNum);

		if(aRow == null) {
			return -1;
		}

		int aFirstCellNum = aRow.getFirstCellNum();

		return aFirstCellNum;
	}

	/**
	 * Read the Precursor-MbyZ Adduct file
	 */
	private Map readFile(List theAdductsList)
	{
		Map aSheetMap = new TreeMap(); // For each point a structure is added to map

		int aTotalRows = itsHSSFSheet.getLastRowNum();
		int aStartRow = itsNextMYZRow; 

		int aColumnNo = -1;
		int aColNum = -1;
		int aNumericCellType = HSSFCell.CELL_TYPE_NUMERIC; // Rt and MYZ Data Values
		int aStringCellType = HSSFCell.CELL_TYPE_STRING;

		float aPrecursorMByZ = 0;
		HTPSearchPrecursorMZAdductInfo aHTPSearchPrecursorMZAdductInfo = null;

		// Used to add the opening and closing brackets to adduct
		String aOpenBracket = MenuBundle.getValue("OPENING_BRKT");
		String aCloseBracket = MenuBundle.getValue("CLOSING_BRKT");

		String aAdductValue = "";

		// For each sheet, each row below a row containing Column titles (Retention Time | Precursor-M/Z | Ion Species)
		// each Point has MZ, adducts and RT values
		// Read all three values for each Row

		// Read from the first cell containing the Retention Time value
		String aRetentionTimeString = MenuBundle.getValue("RETENTION_TIME");
		String aPrecursorMZString = MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ");
		String aMZString = MenuBundle.getValue("M_BY_Z");
		String aIonSpeciesString = MenuBundle.getValue("ION_SPECIES_LBL");
		for(int i=aStartRow;i<=aTotalRows;i++) { // For each row
			HSSFRow aCurrentRow = itsHSSFSheet.getRow(i);
			if(aCurrentRow != null) {
				if(aCurrentRow != null) {
					// Search for the columns of RT and MZ	
					int aFirstCellNum = aCurrentRow.getFirstCellNum();
					int aLastCellNum = aCurrentRow.getLastCellNum();
					aColNum = itsNextMYZCol;
					// Only the first existing row starts at the column found by getFirstColumn.
					// Every other row starts at its own first cell.
					if(itsNextMYZRow != i)
						aColNum = aFirstCellNum; // start search from the first cell of the row
					// A retention-time title in the last cell is never checked, because the m/z
					// title must follow it.
					for(;aColNum < aLastCellNum-1; aColNum++) { // Read for each cell
						HSSFCell aCell = aCurrentRow.getCell(aColNum);
						if(aCell != null) { // Check For RT Title
							if(aCell != null && aCell.getCellType() == aStringCellType) {
								if(aCell.getStringCellValue().trim().equalsIgnoreCase(aRetentionTimeString)) {
									aCell = aCurrentRow.getCell(aColNum+1); // check for MZ Column
									if(aCell != null && aCell.getCellType() == aStringCellType ) {
										String aColTitle = aCell.getStringCellValue().trim();
										// The m/z title may be either the precursor-m/z label or
										// the plain m/z label, compared ignoring case.
										if(aColTitle.equalsIgnoreCase(aPrecursorMZString) || aColTitle.equalsIgnoreCase(aMZString) 
												&& aCell.getCellType() == aStringCellType) {
											aCell = aCurrentRow.getCell(aColNum+2); // check for Ion Species
											if(aCell != null && aCell.getCellType() == aStringCellType 
													&& aCell.getStringCellValue().trim().equalsIgnoreCase(aIonSpeciesString)) {
												aColumnNo = aColNum;

												// Read the data rows below the header row
												HSSFRow aTempHSSFRow;
												HSSFCell aHSSFCell;
												// Once a header is found, every row down to the last
												// row of the sheet is read as data. Blank rows or a
												// second header do not stop it.
												for(int j=i+1;j<=aTotalRows;j++) {
													try {
														aColumnNo = aColNum; // store the column number
														aTempHSSFRow = itsHSSFSheet.getRow(j);
														if(aTempHSSFRow != null) {
															HSSFCell aTempHSSFCell = aTempHSSFRow.getCell(aColumnNo);
															if(aTempHSSFCell != null) {
																aHSSFCell = aTempHSSFCell;
																// A row whose retention-time cell exists but is not
																// numeric is skipped. Only a missing retention-time
																// cell falls through to the branch below.
																if(aHSSFCell.getCellType() == aNumericCellType) {
																	aHTPSearchPrecursorMZAdductInfo = new HTPSearchPrecursorMZAdductInfo();
																	// The cell's double is narrowed to float before it
																	// is turned into text. For example, 3.25 is stored
																	// as "3.25".
																	aHTPSearchPrecursorMZAdductInfo.setRetentionTime(new Float(aHSSFCell.getNumericCellValue()).toString());
																	aTempHSSFRow = itsHSSFSheet.getRow(j);
																	aTempHSSFCell = aTempHSSFRow.getCell(aColumnNo+1);
																	if(aTempHSSFCell != null) {
																		aHSSFCell = aTempHSSFCell;
																		// A non-numeric cell here throws. The catch below
																		// then drops the whole row.
																		aPrecursorMByZ = new Float(aHSSFCell.getNumericCellValue());
																		aHTPSearchPrecursorMZAdductInfo.setPrecursorMbyZ(aPrecursorMByZ);
																		aTempHSSFCell = aTempHSSFRow.getCell(aColumnNo+2);
																		if(aTempHSSFCell != null) {
																			// Check whether the Adduct string contains open and Close Brackets
																			aHSSFCell = aTempHSSFCell;
																			// A numeric ion-species cell throws here, and the
																			// row is dropped.
																			aAdductValue = aHSSFCell.getStringCellValue().trim();
																			// Brackets are added only where missing. With open
																			// bracket O and close bracket C, "M+H" becomes O +
																			// "M+H" + C. A bracket anywhere in the string counts
																			// as present.
																			if(aAdductValue.indexOf(aOpenBracket) == -1)
																				aAdductValue = aOpenBracket+ aAdductValue;
																			if(aAdductValue.indexOf(aCloseBracket) == -1)
																				aAdductValue = aAdductValue + aCloseBracket;
																			// The match is exact and case-sensitive. An ion
																			// species not in the configured positive or negative
																			// lists drops the row.
																			if(theAdductsList.contains(aAdductValue)) {
																				aHTPSearchPrecursorMZAdductInfo.setMSMSIonSpecies(aAdductValue);

																				// The map is keyed by the float m/z, so a later row
																				// with the same m/z replaces the earlier one in this
																				// sheet.
																				aSheetMap.put(aPrecursorMByZ, aHTPSearchPrecursorMZAdductInfo);
																			}
																		}else {
																			aHTPSearchPrecursorMZAdductInfo = null;
																		}

																	}
																}
															}else { // no Retention Time value in this row
																// The row is kept without a retention time when its
																// precursor m/z is numeric and its ion species is
																// known.
																aTempHSSFCell = aTempHSSFRow.getCell(aColumnNo+1);
																if(aTempHSSFCell != null) {
																	aHSSFCell = aTempHSSFCell;
																	if(aHSSFCell.getCellType() == aNumericCellType) {
																		aHTPSearchPrecursorMZAdductInfo = new HTPSearchPrecursorMZAdductInfo();
																		aPrecursorMByZ = new Float(aHSSFCell.getNumericCellValue());
																		aHTPSearchPrecursorMZAdductInfo.setPrecursorMbyZ(aPrecursorMByZ);
																		aTempHSSFCell = aTempHSSFRow.getCell(aColumnNo+2);
																		if(aTempHSSFCell != null) {
																			// Check whether the Adduct string contains open and Close Brackets
																			aHSSFCell = aTempHSSFCell;
																			aAdductValue = aHSSFCell.getStringCellValue().trim();
																			if(aAdductValue.indexOf(aOpenBracket) == -1)
																				aAdductValue = aOpenBracket+ aAdductValue;
																			if(aAdductValue.indexOf(aCloseBracket) == -1)
																				aAdductValue = aAdductValue + aCloseBracket;
																			if(theAdductsList.contains(aAdductValue)) {
																				aHTPSearchPrecursorMZAdductInfo.setMSMSIonSpecies(aAdductValue);

																				aSheetMap.put(aPrecursorMByZ, aHTPSearchPrecursorMZAdductInfo);
																			}
																		}else {
																			aHTPSearchPrecursorMZAdductInfo = null;
																		}
																	}
																}
															}
														}
													}catch(Exception theException) {
														// rows that cannot be read are skipped
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return aSheetMap;
	}

	/**
	 * Returns the list of all error sheets
	 */
	public List getErrorSheetsList()
	{
		return itsErrorSheetList;
	}
}
