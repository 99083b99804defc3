package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.report.ReportMSAnnotation;
import com.braderen.simmet.report.ReportMSMSAnnotation;
import com.braderen.simmet.utility.HTMLHelper;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class GenerateReportManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	private Vector itsResultVector;
	private Map itsMetaboliteNoMZIntensityDetailsMap;
	private Map itsMetaboliteNoAbbrMap;
	private Map itsMSIndexMetaboliteNoMap;
	private Map itsMSMSIndexMetaboliteNoMap;
	private String itsSelFileName;
	private String itsImgFilePath;
	private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;
	StringBuffer itsInfoTable;

	/**
	 * Writes the high-throughput report as paged HTML documents with an index page and,
	 * when selected, the MS and MS/MS annotation reports.
	 */
	public void generateHighThroughputReport(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
			Map theSelProfileNoMSLevelMap, String theReportNameFolderPath, String theFileExtension)
	{
		itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		// The text after the last separator is the report folder's own name, which also names the
		// report files.
		itsSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System
				.getProperty("file.separator")) + 1);
		itsImgFilePath = new StringBuilder(String.valueOf(theReportNameFolderPath)).append(File.separator)
				.append(MenuBundle.getValue("IMAGES_FOLDER_NAME")).toString();
		String aHTPFileType = "";
		// Peak list processing below runs only when an LC-MS analysis node is selected; otherwise
		// the type stays empty.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
		{
			aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
		}
		File aImageFolder = new File(itsImgFilePath);
		if (!aImageFolder.exists())
		{
			aImageFolder.mkdirs();
		}
		File aReportFile = new File(new StringBuilder(String.valueOf(theReportNameFolderPath)).append(File.separator)
				.append(itsSelFileName).append(theFileExtension).toString());
		boolean aIsMSProfilePresent = false;
		boolean aIsMSMSProfilePresent = false;
		boolean isMatchedIonChecked = itsGenerateReportHTPSearchResultsParam.getIsMatchedIons();
		boolean isMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure();
		boolean isMSMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure();
		int aMaxNoOfMetabolitesToExport = itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
		itsGenerateReportHTPSearchResultsParam.isMSMSPatternScore();
		// First reorder the profiles
		List aProfileNoList = new ArrayList();
		List aMSMSProfileNoList = new ArrayList();
		MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
		for (Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator(); aProfileNoIterator.hasNext();)
		{
			int aProfileNo = (Integer) aProfileNoIterator.next();
			int aMSLevel = (Integer) theSelProfileNoMSLevelMap.get(new Integer(aProfileNo));
			// MS levels 0 and 1 are MS data, all others MS/MS data
			if (aMSLevel == 0 || aMSLevel == 1)
				aProfileNoList.add(new Integer(aProfileNo));
			else
				aMSMSProfileNoList.add(new Integer(aProfileNo));
		}
		TreeMap<String, List> aPeakListProfileNo_PeakList_Map = new TreeMap<String, List>();
		if (aProfileNoList.size() > 0)
		{
			aIsMSProfilePresent = true;
		}
		String aErrTolUnit = "";
		if (aMSMSProfileNoList.size() > 0)
		{
			aIsMSMSProfilePresent = true;
		}
		// Add ms/ms profiles after ms profiles.
		aProfileNoList.addAll(aMSMSProfileNoList);
		aMSMSProfileNoList = null;
		StringBuffer aDocument = null;
		int aPageNo = 1;
		// Pages are named after the report file without its extension, plus "_" and the page
		// number. For a report folder Run1 and ".html" this gives Run1/Run1_1.html.
		String aReportFileToBeExported = new StringBuilder(String.valueOf(aReportFile.toString().substring(0,
				aReportFile.toString().lastIndexOf("."))))
				.append("_").append(aPageNo).append(theFileExtension).toString();
		int aMaxResultsPerPage = 200;
		// With MS/MS data present and matched ions selected, a page holds 20 rows instead of 200.
		if (aIsMSMSProfilePresent && isMatchedIonChecked)
			aMaxResultsPerPage = 20;
		try
		{
			HTMLHelper aHTMLHelper = new HTMLHelper();
			aHTMLHelper.createDocument(aReportFileToBeExported);
			aDocument = aHTMLHelper.getDocument();
			StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
			createHTPPageHeader(aDocument);
			Map aPageNoProfileNamesListMap = new TreeMap();
			List aProfileNamesList = new ArrayList();
			boolean aIsHeadersToWrite = true;
			boolean aIsBlankMSMSRowToWrite = false;
			String aPreviousProfileParentName = "";
			String aProfileName = "";
			String aParentName = "";
			String aFileName = "";
			String aFileType = "";
			String aPreviousFileType = "";
			int aNoOfRowsToWrite = 1;
			int aNoOfRowsWritten = 0;
			int aStartVal = 0, aEndVal = 0;
			ProfileData aProfileData = null;
			// These maps exist only when structures are requested. They are read after the loop by
			// the annotation reports and cleared at the end.
			if (aIsMSProfilePresent && isMSMetaboliteStructureChecked)
			{
				itsMSIndexMetaboliteNoMap = new LinkedHashMap();
			}
			if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked)
			{
				itsMSMSIndexMetaboliteNoMap = new LinkedHashMap();
			}
			ResultSet aMSMSDataResultSet = null;
			
			// MS-MS
			List aMetaboliteNoList = null;
			Map aAllMSMSScanNoAndProfileNOMap = new HashMap();
			Map aProfileNo_PValueAndMxFoldMap = new HashMap();
			for (int aProfileNoCount = 0; aProfileNoCount < aProfileNoList.size(); aProfileNoCount++)
			{
				int aProfileNo = (Integer) aProfileNoList.get(aProfileNoCount);
				aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileData(aProfileNo);	
				List aPeaklist_Type_FolderNameList = null;
				if (aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					aPeaklist_Type_FolderNameList = processDataForPreparingHtpReport(aPeaklist_Type_FolderNameList,
							aPeakListProfileNo_PeakList_Map, aProfileData, aAllMSMSScanNoAndProfileNOMap,
							aProfileNo_PValueAndMxFoldMap);
				aProfileName = aProfileData.getProfileName();
				aParentName = aProfileData.getParentName();
				aFileType = aProfileData.getFileType();
				aFileName = "";
				if (aParentName == null || aParentName.length() <= 0)
					aFileName = aProfileName;
				else
					aFileName = new StringBuilder(String.valueOf(aProfileName)).append("(").append(aParentName)
							.append(")").toString();
				aProfileNamesList.add(aFileName);
				boolean aIsDriftTimeAvailable = false;
				// Drift time is used only for profile type 4 with the MSE file type.
				if (aProfileData.getProfile_Type() == 4
						&& aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
					aIsDriftTimeAvailable = true;
				int aMSLevel = aProfileData.getMSLevel();
				if (aMSLevel != 0 && aMSLevel != 1)
				{
					aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList(aProfileNo,
							aMaxNoOfMetabolitesToExport);
					if (isMatchedIonChecked)
						itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule
								.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aMetaboliteNoList);
					itsMetaboliteNoAbbrMap = null;
					if (itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation())
						itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
					aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo,
							aMetaboliteNoList, aMaxNoOfMetabolitesToExport, getMSMSHTPReportColumnNames());
					// Since && binds tighter than ||, this reads: headers pending, or (same
					// non-empty parent as the previous MS/MS profile and the same file type). Only
					// then is the blank separator row left out.
					if (aIsHeadersToWrite
							|| (aParentName != null && !aParentName.isEmpty() && aParentName
									.equals(aPreviousProfileParentName)) && aFileType.equals(aPreviousFileType))
					{
						aIsBlankMSMSRowToWrite = false;
					}
					else
					{
						aIsBlankMSMSRowToWrite = true;
					}
					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;
				}
				else
				{
					itsResultVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
							getMSHTPReportColumnNames(aIsDriftTimeAvailable), theFileExtension,
							aIsDriftTimeAvailable, itsGenerateReportHTPSearchResultsParam, aHTPFileType,
							aPeaklist_Type_FolderNameList, aAllMSMSScanNoAndProfileNOMap);
				}
				if (aMSLevel != 0 && aMSLevel != 1)
				{
					// An MS/MS profile counts as one row for paging, however many metabolites it
					// lists.
					aNoOfRowsToWrite = 1;
				}
				else
				{
					aNoOfRowsToWrite = itsResultVector.size();
				}
				if ((aNoOfRowsWritten + aNoOfRowsToWrite) > aMaxResultsPerPage)
				{
					// If the first profile already overflows, page 1 gets only a next link.
					if (aProfileNoCount == 0)
					{
						createHTPPagePrevNextIndexHeaders(aDocument, false, true, aPageNo, (-1), theFileExtension);
					}
					else if (aNoOfRowsWritten == aMaxResultsPerPage)
					{
						// Close the document and create a new document
						aPageNo++;
						// The page is already full, so it is closed and a new one is opened before
						// any row of this profile is written. A profile that starts on a partly
						// filled page is split inside the loop below instead.
						aReportFileToBeExported = new StringBuilder(String.valueOf(aReportFile.toString().substring(0,
								aReportFile.toString()
										.lastIndexOf(".")))).append("_").append(aPageNo).append(theFileExtension)
								.toString();
						aNoOfRowsWritten = 0;
						if (aMSLevel != 0 && aMSLevel != 1)
						{
							// write the information table in the earlier document
							if (itsInfoTable != null)
							{
								aDocument.append(itsInfoTable);
								aIsHeadersToWrite = true;
								aIsBlankMSMSRowToWrite = false;
							}
						}
						String aDestinationFileName = aHTMLHelper.endDocument();
						aDocument = aHTMLHelper.getDocument();
						aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
						aHTMLHelper.createDocument(aReportFileToBeExported);
						aDocument = aHTMLHelper.getDocument();
						aStringBuffer = itsTopFrame.getExportManager().exportScript();
						aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
						createHTPPageHeader(aDocument);
						// No next link when this is the last profile and all its rows fit on the
						// new page.
						if (aProfileNoCount == (aProfileNoList.size() - 1) && aNoOfRowsToWrite <= aMaxResultsPerPage)
							createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo, (-1), theFileExtension);
						else
							createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo, (-1), theFileExtension);
					}
					
					aStartVal = aEndVal = 0;
					while (aEndVal < aNoOfRowsToWrite)
					{
						// The end index is chosen so this chunk fills the current page exactly.
						// With 200 rows per page, 150 already written and 120 to write, the first
						// chunk is rows 0 to 49. After the page change the second chunk is rows 50
						// to 119.
						aEndVal = ((aStartVal + aMaxResultsPerPage) - 1) - aNoOfRowsWritten;
						if (aEndVal >= aNoOfRowsToWrite)
						{
							aEndVal = aNoOfRowsToWrite - 1;
						}
						if (aMSLevel != 0 && aMSLevel != 1)
						{
							writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
									aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
									aDocument, aMSMSDataResultSet, aProfileNo_PValueAndMxFoldMap);
							aIsHeadersToWrite = false;
						}
						else
						{
							writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported), aProfileNo,
									aProfileData, aDocument);
						}
						aNoOfRowsWritten += aEndVal - aStartVal + 1;

						if (!aProfileNamesList.contains(aFileName))
							aProfileNamesList.add(aFileName);

						if (aNoOfRowsWritten == (aMaxResultsPerPage))
						{
							aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
							aProfileNamesList = new ArrayList();

							// Roll over only while rows of this profile remain. A page filled
							// exactly by the last chunk is rolled over when the next profile
							// arrives.
							if (aEndVal < aNoOfRowsToWrite - 1)
							{
								aPageNo++;
								aReportFileToBeExported = new StringBuilder(String.valueOf(aReportFile.toString()
										.substring(0, aReportFile.toString().lastIndexOf(".")))).append("_")
										.append(aPageNo).append(theFileExtension).toString();
								aNoOfRowsWritten = 0;
								// The information table goes into the page being closed, and
								// headers are written again on the next page.
								if (aMSLevel != 0 && aMSLevel != 1)
								{
									// write the information table in the earlier document
									aDocument.append(itsInfoTable);
									aIsHeadersToWrite = true;
									aIsBlankMSMSRowToWrite = false;
								}
								String aDestinationFileName = aHTMLHelper.endDocument();
								aDocument = aHTMLHelper.getDocument();
								aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
								aHTMLHelper.createDocument(aReportFileToBeExported);
								aDocument = aHTMLHelper.getDocument();
								aStringBuffer = itsTopFrame.getExportManager().exportScript();
								aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
								createHTPPageHeader(aDocument);

								// No next link when this is the last profile and its remaining
								// aNoOfRowsToWrite - 1 - aEndVal rows fit on one page.
								if (aProfileNoCount == (aProfileNoList.size() - 1)
										&& (aEndVal + aMaxResultsPerPage) >= (aNoOfRowsToWrite - 1))
									createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo, (-1),
											theFileExtension);
								else
									createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo, (-1),
											theFileExtension);
							}
						}
						aStartVal = (++aEndVal);
					}
				}
				else
				{
					if (!aProfileNamesList.contains(aFileName))
						aProfileNamesList.add(aFileName);

					// The first profile opens page 1, which gets a next link unless it is also the
					// only profile.
					if (aProfileNoCount == 0)
					{
						if (aProfileNoCount == (aProfileNoList.size() - 1))
							createHTPPagePrevNextIndexHeaders(aDocument, false, false, aPageNo, (-1), theFileExtension);
						else
							createHTPPagePrevNextIndexHeaders(aDocument, false, true, aPageNo, (-1), theFileExtension);
					}
					aStartVal = 0;
					aEndVal = aNoOfRowsToWrite - 1;
					if (aMSLevel != 0 && aMSLevel != 1)
					{
						writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
								aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
								aDocument, aMSMSDataResultSet, aProfileNo_PValueAndMxFoldMap);
						aIsHeadersToWrite = false;
					}
					else
					{
						writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported), aProfileNo,
								aProfileData, aDocument);
					}
					aNoOfRowsWritten += aEndVal - aStartVal + 1;
					// Store the page's profile names at the last profile or when the page is full.
					if (aProfileNoCount == aProfileNoList.size() - 1 || aNoOfRowsWritten == aMaxResultsPerPage)
					{
						aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
						aProfileNamesList = new ArrayList();
					}
				}
				// close the resultset which was created for MS-MS
				if (aMSMSDataResultSet != null)
					aMSMSDataResultSet.close();
				System.gc();
			}
			// If ms/ms search data exists, write the information table.
			if (aIsMSMSProfilePresent)
			{
				aDocument.append(itsInfoTable);
				String aDestinationFileName = aHTMLHelper.endDocument();
				aDocument = aHTMLHelper.getDocument();
				aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
			}
			// For putting the last page to the HTML index page.
			if (!aPageNoProfileNamesListMap.containsKey(new Integer(aPageNo)))
				aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
			String aDestinationFileName = aHTMLHelper.endDocument();
			aDocument = aHTMLHelper.getDocument();
			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
			// The index page is named after the report file with "_" and the bundle's INDEX text
			// before the extension.
			String aIndexPage = new StringBuilder(String.valueOf(aReportFile.toString().substring(0,
					aReportFile.toString().lastIndexOf("."))))
					.append("_").append(MenuBundle.getValue("INDEX")).append(theFileExtension).toString();
			writeHTPReportIndexPage(new File(aIndexPage), -1, aPageNoProfileNamesListMap);
			if (aIsMSProfilePresent && isMSMetaboliteStructureChecked)
			{
				// The set holds the distinct metabolite numbers across all index entries.
				Set aMSMetaboliteNoSet = new HashSet(itsMSIndexMetaboliteNoMap.values());
				ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath, itsTopFrame,
						aMSMetaboliteNoSet, itsMSIndexMetaboliteNoMap, isMSMetaboliteStructureChecked, false,
						false);
				aReportMetabolites.generateReport();
			}
			if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked)
			{
				Set aMSMSMetaboliteNoSet = new HashSet(itsMSMSIndexMetaboliteNoMap.values());
				ReportMSMSAnnotation aReportMSMSMetabolites = new ReportMSMSAnnotation(itsImgFilePath, itsTopFrame,
						aMSMSMetaboliteNoSet, itsMSMSIndexMetaboliteNoMap, isMSMSMetaboliteStructureChecked, false,
						false, (-1));
				aReportMSMSMetabolites.generateReport();
			}
			itsMSIndexMetaboliteNoMap = null;
			itsMSMSIndexMetaboliteNoMap = null;
			// If Directory created and no metabolite structures exist for report, delete the folder.
			if (aImageFolder.exists() && aImageFolder.list().length == 0)
			{
				aImageFolder.delete();
			}
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}

}
