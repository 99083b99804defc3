package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * Builds HTML report sections for MSHTP search results; the column flags come from
 * itsGenerateReportHTPSearchResultsParam and each result row is a Vector in itsResultVector.
 */
public class GenerateReportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	/**
	 * Contains MSHTP Search Results Data
	 */
	private Vector itsResultVector;

	/**
	 * This is map for metabolite numbers which are having structure image
	 */
	private Map itsMSIndexMetaboliteNoMap;

	private String itsImgFilePath;

	/**
	 * This contains MSHTP Search Results Parameters
	 */
	private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;

	/**
	 * Appends to theDocument a file-information table for one profile and then a results table for
	 * rows theStartVal through theEndVal, both ends included. On any exception the trace is
	 * printed and the results table is not appended, though the information table may already have
	 * been.
	 */
	private void writeMSHTPHTMLImageReport(
			int theStartVal, int theEndVal, File theReportFile,
			int theProfileNo, ProfileData theProfileData, StringBuffer theDocument) {

		boolean aIsDriftTimeAvailable = false;

		boolean aIsMSRetentionTimeChecked = itsGenerateReportHTPSearchResultsParam
				.getMSRetentionTime();
		boolean aIsMSDriftTimeChecked = itsGenerateReportHTPSearchResultsParam
				.getMSDriftTime();
		boolean aIsMSMByZChecked = itsGenerateReportHTPSearchResultsParam
				.getMSMByZ();
		boolean aIsMSIntensityChecked = itsGenerateReportHTPSearchResultsParam
				.getMSIntensity();
		boolean aIsNoOfHitsChecked = itsGenerateReportHTPSearchResultsParam
				.getIsNoOfHits();
		boolean aIsMSIonTypeChecked = itsGenerateReportHTPSearchResultsParam
				.getMSIonType();
		boolean aIsMSAbbreviationChecked = itsGenerateReportHTPSearchResultsParam
				.getMSAbbreviation();
		boolean aIsMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam
				.getMSMetaboliteStructure();
		boolean aIsMSDeltaMassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSDeltaMass(); 
		boolean aIsMSKingdomChecked = itsGenerateReportHTPSearchResultsParam
		.getMSKingdom();
		boolean aIsMSSuperClassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSSuperClass();
		boolean aIsMSSubClassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSSubClass();
		boolean aIsMSClassChecked =itsGenerateReportHTPSearchResultsParam
		.getMSClass();
		boolean aIsMSMassChecked =itsGenerateReportHTPSearchResultsParam
		.getIsMetaboliteMass(); 
		boolean aIsMSChargeStateChecked =itsGenerateReportHTPSearchResultsParam
		.getIsMSChargeState();
		boolean aIsMSMetaboliteIDChecked =itsGenerateReportHTPSearchResultsParam
		.getMSMetaboliteId();
		boolean aIsMSAdductChecked =itsGenerateReportHTPSearchResultsParam
		.getMSAdduct();
		boolean aIsMSNumberOfMSMSChecked =itsGenerateReportHTPSearchResultsParam
		.getMSNumberOFMSMS();
		boolean aIsMSScanNumberForMSMS =itsGenerateReportHTPSearchResultsParam
		.getMSScanNumberForMSMS();
		
		boolean aIsMSMaxFoldValueChecked =itsGenerateReportHTPSearchResultsParam.isMaxFoldChange();
		boolean aIsMSPValueChecked =itsGenerateReportHTPSearchResultsParam.isPValue();
		boolean aIsMSCASRegistryNumChecked = itsGenerateReportHTPSearchResultsParam
		.getMSCAS_Registry_Number();

		// Drift time can only be shown for profile type 4 whose file type matches the MSE file
		// filter name; otherwise the drift time column is left out even when checked.
		if (theProfileData.getProfile_Type() == 4) {
			if (theProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
				aIsDriftTimeAvailable = true;
		}

		if (!(theReportFile.exists())) {
			theReportFile = new File(theReportFile.toString());
		}

		HTMLHelper aHTMLHelper = new HTMLHelper();
		try {
			String aProfileName = theProfileData.getProfileName();
			String aParentName = theProfileData.getParentName();

			int aCounter = 0;
			StringBuffer aInfoTable = null;
			String aCell = "";
			// Creates table

			StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell(
					"", true, false, true, HTMLHelper.ALIGN_TABLE_TO_LEFT,
					0);

			// With no parent name the profile is itself the file; otherwise the parent is shown as
			// the file and the profile as the scan within it.
			if (aParentName == null) {
				aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
						.getValue("FILE_NAME")
						+ ": " + aProfileName));
			} else {
				aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
						.getValue("FILE_NAME")
						+ ": " + aParentName));
				aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
						.getValue("SCAN_NAME")
						+ ": " + aProfileName));
			}

			aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
			.getValue("MSLEVEL") + ": " + theProfileData.getMSLevel()));

			aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			aInfoTable.append(aMultiValueCell);
			aInfoTable.append(aHTMLHelper.endRow());
			aInfoTable.append(aHTMLHelper.setTableEnd());
			theDocument.append(aInfoTable);

			// Creates table
			aInfoTable = aHTMLHelper.createTable(21,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			aInfoTable.append(aHTMLHelper.startRow());

			Color aCellHeaderColor = new Color(0, 255, 255);

			if (aIsMSRetentionTimeChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("RETENTION_TIME"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsDriftTimeAvailable && aIsMSDriftTimeChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"),
						true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSMByZChecked) {
				aCell = aHTMLHelper.addCell(
						MenuBundle.getValue("M_BY_Z"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSIntensityChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("INTENSITY"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsNoOfHitsChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("NO_OF_HITS"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSIonTypeChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CHEMICAL_COMPOSITION"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSAbbreviationChecked) {
				aCell = aHTMLHelper.addCell(
						MenuBundle.getValue("ABBR"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSCASRegistryNumChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CAS_REGISTRY_NO"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSMetaboliteIDChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("METABOLITE_ID"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSDeltaMassChecked) {
				// The error tolerance unit comes from the search parameters for this profile; when
				// there are none the header ends in "()" with no unit.
				MSDataSearchParameters aMSDataSearchParameters = (itsTopFrame.getMetaboliteManager())
						.getMetaboliteModule().getMSDataSearchParam(theProfileNo,
								4);
				String aErrTolUnit = "";
				if (aMSDataSearchParameters != null)
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("DELTA_MASS_FOR_HTML")
						+ "("
						+ aErrTolUnit
						+ ")", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSMetaboliteStructureChecked) {

				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("VIEW_METABOLITE_STRUCTURE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			if (aIsMSKingdomChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("KINGDOM_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSSuperClassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle.getValue("SUPERCLASS_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSSubClassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("SUBCLASS_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			
			if (aIsMSClassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CLASS_TITLE"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSMassChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("METABOLITEMASS"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSChargeStateChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("CHARGE_STATE_LBL"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSAdductChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("ADDUCT_LBL"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSNumberOfMSMSChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("NO_OF_MS_BY_MS_HITS_LABEL"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSScanNumberForMSMS) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("MS/MS_SCAN_NO"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}
			if (aIsMSMaxFoldValueChecked) {
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("MAX_FOLD_CHANGE_CHECK_BOX"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			} 
			if  (aIsMSPValueChecked)
			{
				aCell = aHTMLHelper.addCell(MenuBundle
						.getValue("P_VALUE_CHECK_BOX"), true,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
						aCellHeaderColor);
				aInfoTable.append(aCell);
			}

			aInfoTable.append(aHTMLHelper.endRow());

			
			// Number of hits is looked up per row by the experimental m/z string, so every row's
			// m/z text must be a key of this map when that column is on; a missing key throws and
			// drops the whole results table.
			Map aMByZNoOfHitsMap = (itsTopFrame.getMetaboliteManager())
					.getMetaboliteModule().getMByZNoOfHitsMap();

			
			// New structure entries are keyed by consecutive integers starting at the map's
			// current size. For example, a map holding 3 entries gets keys 3, 4, and so on.
			int aMetaboliteNoMapIndex = -1;
			int aMetaboliteNo = -1;
			if(itsMSIndexMetaboliteNoMap != null)
				aMetaboliteNoMapIndex = itsMSIndexMetaboliteNoMap.size();
			String aExperimentalMZStr = "";
			String aMetaboliteID = "";
			String aIonTypeString = "";
			String aIonTypeTempStr = "", aFileNameStr = "", aImageFolderName = "", aRetentionTimeStr, aDriftTimeStr ;
			Vector aVector = null;

			String aDataCell = "";
			StringReader aIonTypeReader = null;
			String aIonTypeElement = null;
			File aImageFile = null;
			String aStructureLink = "";
			ArrayList aIonTypeList = null;
			
			
			// Each row Vector holds the metabolite ID at index 0. After that, each checked column
			// takes the next index in this fixed order: m/z, retention time, drift time,
			// intensity, ion type, abbreviation, CAS number, delta mass, metabolite number,
			// kingdom, superclass, subclass, class, mass, charge state, adduct, number of MS/MS,
			// MS/MS scan number, max fold change, p-value. The rows must be built with exactly the
			// same flags, or values land in the wrong columns.
			for (int i = theStartVal; i <= theEndVal; i++) {

				int aVectorIndex = -1;

				aVector = (Vector) itsResultVector.get(i);
				aDataCell = "";
				aVectorIndex++;
				aMetaboliteID = aVector.get(aVectorIndex).toString();
				// The m/z value takes one slot when either m/z or number of hits is checked, since
				// the hits lookup needs it even when m/z itself is not shown.
				if (aIsMSMByZChecked
						|| aIsNoOfHitsChecked) {
					aVectorIndex++;
					aExperimentalMZStr = aVector.get(aVectorIndex).toString();
				}

				if (aIsMSRetentionTimeChecked) {
					aVectorIndex++;
					aRetentionTimeStr = aVector.get(aVectorIndex).toString();

					// A retention time of zero is written as an empty cell. A value that is not
					// numeric throws and ends the report section.
					if (new Double(aRetentionTimeStr).doubleValue() == 0)
						aDataCell = aHTMLHelper.addCell("",
								false, 0, 0, 0);
					else
						aDataCell = aHTMLHelper.addCell(aRetentionTimeStr
								.toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsDriftTimeAvailable && aIsMSDriftTimeChecked) {
					aVectorIndex++;
					aDriftTimeStr = aVector.get(aVectorIndex).toString();

					if (new Double(aDriftTimeStr).doubleValue() == 0)
						aDataCell = "";
					else
						aDataCell = aHTMLHelper.addCell(aDriftTimeStr
								.toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				// m/z and metabolite ID do not advance the index; they reuse values already read
				// from the row.
				if (aIsMSMByZChecked) {
					aDataCell = aHTMLHelper.addCell(aExperimentalMZStr
							.toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSIntensityChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsNoOfHitsChecked) {
					aDataCell = aHTMLHelper.addCell(aMByZNoOfHitsMap
							.get(aExperimentalMZStr).toString(), false, 0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSIonTypeChecked) {
					aVectorIndex++;
					aIonTypeString = aVector.get(aVectorIndex).toString();

					aIonTypeTempStr = new String(aIonTypeString);
					aIonTypeReader = new StringReader(aIonTypeTempStr);
					aIonTypeElement = null;
					try {
						aIonTypeList = new ArrayList();
						aIonTypeList.add(aIonTypeTempStr);
						for (int z = 0; z < aIonTypeList.size(); z++) {
							for (int k = 0; k < aIonTypeList.size(); k++) {
								aIonTypeElement = (String) aIonTypeList.get(z);
							}
						}

					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
					if (aIonTypeElement != null)
						aDataCell = aHTMLHelper.addCell(aIonTypeElement,
								false, 0, 0, 0);
					else
						aDataCell = aHTMLHelper.addCell("",
								false, 0, 0, 0);

					aInfoTable.append(aDataCell);
				}

				if (aIsMSAbbreviationChecked) {
					aVectorIndex++;
					String aAbbrString = aVector.get(aVectorIndex).toString();

					String aAbbrTempStr = new String(aAbbrString);
					StringReader aAbbrReader = new StringReader(aAbbrTempStr);
					String aAbbrElement = null;
					try {
						ArrayList aAbbrList = new ArrayList();
						aAbbrList.add(aAbbrTempStr);
						for (int z = 0; z < aAbbrList.size(); z++) {
							for (int k = 0; k < aAbbrList.size(); k++) {
								aAbbrElement = (String) aAbbrList.get(z);
							}
						}

					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
					if (aAbbrElement != null)
						aDataCell = aHTMLHelper.addCell(aAbbrElement, false, 0,
								0, 0);
					else
						aDataCell = "";
				
					aInfoTable.append(aDataCell);
				}
				
				if (aIsMSCASRegistryNumChecked) {

					aVectorIndex++;
					String aCASRegistryNum = aVector.get(aVectorIndex)
					.toString();
					aDataCell = aHTMLHelper.addCell(aCASRegistryNum, false, 0,
							0, 0);
					aInfoTable.append(aDataCell);
				}

				// The metabolite ID was read from index 0 at the start of the row; this only
				// places it in its header position.
				if (aIsMSMetaboliteIDChecked) {

					aDataCell = aHTMLHelper
							.addCell(aMetaboliteID, false, 0, 0, 0);
					aInfoTable.append(aDataCell);

				}
				if (aIsMSDeltaMassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}	
				
				if (aIsMSMetaboliteStructureChecked) {

					aFileNameStr = "";

					aVectorIndex++;
					// This slot must hold an Integer, or the cast throws. A value of 0 means the
					// metabolite has no structure image, and no link is made.
					aMetaboliteNo = (Integer) aVector.get(aVectorIndex);

					if (aMetaboliteNo != 0) {
						aFileNameStr = itsImgFilePath
								+ System.getProperty("file.separator")
								+ MenuBundle.getValue("METABOLITE")
								+ aMetaboliteNo
								+ MenuBundle.getValue("JPEG_EXT");
						// Print unique structure images in report
						if(!itsMSIndexMetaboliteNoMap.containsValue(aMetaboliteNo)) {
							// Each metabolite number is recorded only once, however many rows
							// refer to it. This requires itsMSIndexMetaboliteNoMap to be set
							// whenever the structure column is on.
							itsMSIndexMetaboliteNoMap.put(new Integer(aMetaboliteNoMapIndex), new Integer(aMetaboliteNo));
							aMetaboliteNoMapIndex ++;
						}
					}
					if(!aFileNameStr.equals("")) {	
						aImageFile = new File(aFileNameStr);
						// The link is relative: "./" plus the image folder's own name plus the
						// file name. It resolves only when that folder sits in the same directory
						// as the report file.
						aImageFolderName = aImageFile.getParentFile().getName();
						aStructureLink = aHTMLHelper.getAnchorTag(
								aMetaboliteID, "./"
								+ aImageFolderName + "/"
								+ MenuBundle.getValue("METABOLITE")
								+ aMetaboliteNo 
								+ MenuBundle.getValue("JPEG_EXT"),
								true, "");
						aDataCell = aHTMLHelper.addCell(aStructureLink, false, 0, 0, 0);
					}
					else
						aDataCell = "";
					aInfoTable.append(aDataCell);
				}
				if (aIsMSKingdomChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSSuperClassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSSubClassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSClassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSMassChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSChargeStateChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSAdductChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSNumberOfMSMSChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSScanNumberForMSMS) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				if (aIsMSMaxFoldValueChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}	
				if (aIsMSPValueChecked) {
					aVectorIndex++;
					aDataCell = aHTMLHelper.addCell(aVector
							.get(aVectorIndex).toString(), false,
							0, 0, 0);
					aInfoTable.append(aDataCell);
				}
				aInfoTable.append(aHTMLHelper.endRow());
			}
			aInfoTable.append(aHTMLHelper.setTableEnd());
			theDocument.append(aInfoTable);
			aInfoTable = aHTMLHelper.createTable(3,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

			aInfoTable.append(aHTMLHelper.endRow());
			theDocument.append(aHTMLHelper.addNewLine());
			theDocument.append(aHTMLHelper.addNewLine());
			theDocument.append(aHTMLHelper.addNewLine());

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

	}// end of method writeMSHTPHTMLImageReport

}// end class
