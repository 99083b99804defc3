package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.report.ReportMSAnnotation;
import com.braderen.simmet.report.ReportMSMSAnnotation;
import com.braderen.simmet.utility.HTMLHelper;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Writes high-throughput search results as numbered HTML pages with an index page, plus optional
 * metabolite structure reports in the process folder.
 */
public class GenerateReportManager extends AbstractManager {

    private TopFrame itsTopFrame;
    private Vector itsResultVector;
    private Map itsMetaboliteNoMZIntensityDetailsMap;
    private Map itsMetaboliteNoAbbrMap;
    private Map itsMSIndexMetaboliteNoMap;
    private Map itsMSMSIndexMetaboliteNoMap;
    private String itsImgFilePath;
    private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;
    StringBuffer itsInfoTable;

    // Generate report for High Throughput search results.
    public void generateHTPSearchResultsReport(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam, List theProfileNoList,
            String theProjectNameFolderPath, int theHTPProcessID, String theFileExtension, Map theProfileNoMSLevelMap) {

        itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;

        // Output folder name is concatenated with the Process ID.
        String aProcessIDFolderPath = theProjectNameFolderPath + File.separator +
                MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + theHTPProcessID;
        File aProcessIDFolder = new File(aProcessIDFolderPath);
        if (!aProcessIDFolder.exists()) {
            aProcessIDFolder.mkdirs();
        }

        itsImgFilePath = aProcessIDFolderPath;
        File aReportFile = new File(theProjectNameFolderPath + File.separator + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")
                 + "_" + theHTPProcessID + theFileExtension);
        
        boolean aIsMSProfilePresent = false;
        boolean aIsMSMSProfilePresent = false;
        boolean aIsMatchedIonChecked = itsGenerateReportHTPSearchResultsParam.getIsMatchedIons();
        boolean isMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure();
        boolean isMSMSMetaboliteStructureChecked = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure();
        // This value caps the number of metabolites exported per MSMS profile.
        int aMaxNoOfMetabolitesToExport = itsGenerateReportHTPSearchResultsParam.getPredictedStructureValue();
        List aProfileNoList = new ArrayList();
        List aMSMSProfileNoList = new ArrayList();
        MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();

        for (int i=0; i<theProfileNoList.size(); i++) {
            int aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
            // Every profile number needs an Integer entry in theProfileNoMSLevelMap. A missing
            // entry throws NullPointerException on unboxing, outside the try block. Levels 0 and 1
            // are MS and any other level is MSMS.
            int aMSLevel = ((Integer)theProfileNoMSLevelMap.get(aProfileNo)).intValue();
            if (aMSLevel == 0 || aMSLevel == 1) {
                aProfileNoList.add(new Integer(aProfileNo));
            } else {
                aMSMSProfileNoList.add(new Integer(aProfileNo));
            }
        }

        if (aProfileNoList.size() > 0) {
            aIsMSProfilePresent = true;
        }

        String aErrTolUnit = "";
        if (aMSMSProfileNoList.size() > 0) {
            aIsMSMSProfilePresent = true;
            // Get the MSMS metabolite data search parameters for the first MSMS profile.
            MSMSDataSearchParameters aMSMSDataSearchParameters = aMetaboliteModule.getMSMSDataSearchParam
                    ((Integer)aMSMSProfileNoList.get(0), 8);
            if (aMSMSDataSearchParameters != null) {
                aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
            }
        }

        // MS and MSMS profile nos are merged in one list, MS profiles first,
        // so that the same loop handles both.
        aProfileNoList.addAll(aMSMSProfileNoList);
        aMSMSProfileNoList = null;

        StringBuffer aDocument = null;
        int aPageNo = 1;
        // Page files insert "_" and the page number before the extension. With extension ".html"
        // and process ID 7, page 1 of the report named "..._7.html" is "..._7_1.html".
        String aReportFileToBeExported = aReportFile.toString().substring(0, aReportFile.toString().
                lastIndexOf(".")) + "_" + aPageNo + theFileExtension;
        int aMaxResultsPerPage = 200;
        // This applies to the whole report. When any MSMS profile is present with matched ions, MS
        // pages are also limited to 20 rows.
        if (aIsMSMSProfilePresent && aIsMatchedIonChecked) {
            aMaxResultsPerPage = 20;
        }

        try {
            HTMLHelper aHTMLHelper = new HTMLHelper();
            aHTMLHelper.createDocument(aReportFileToBeExported);
            aDocument = aHTMLHelper.getDocument();
            createHTPPageHeader(aDocument);

            // The TreeMap keeps the index page ordered by page number.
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
            int aStartVal = 0;
            int aEndVal = 0;
            ProfileData aProfileData = null;

            if (aIsMSProfilePresent && isMSMetaboliteStructureChecked) {
                // The structure maps are created only when the matching option is set and such
                // profiles are present. The structure reports below test the same conditions, so
                // they never read a null map.
                itsMSIndexMetaboliteNoMap = new LinkedHashMap();
            }
            if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked) {
                itsMSMSIndexMetaboliteNoMap = new LinkedHashMap();
            }

            ResultSet aMSMSDataResultSet = null;

            //------------------------------
            // Generate report page for all the profile nos in the given list.
            //------------------------------

            for (int i=0; i<aProfileNoList.size(); i++) {
                int aProfileNo = ((Integer)aProfileNoList.get(i)).intValue();
                aProfileData = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).
                getProfileData(aProfileNo);
                aProfileName = aProfileData.getProfileName();
                aParentName = aProfileData.getParentName();
                aFileType = aProfileData.getFileType();
                aFileName = "";
                if (aParentName != null && aParentName.length() > 0) {
                    aFileName = aProfileName + "(" + aParentName + ")";
                } else {
                    aFileName = aProfileName;
                }
                aProfileNamesList.add(aFileName);

                // Get is drift time available setting.
                boolean aIsDriftTimeAvailable = false;
                // Drift time is used only for profile type 4 loaded from an MSE file. It changes
                // the set of MS columns.
                if (aProfileData.getProfile_Type() == 4 &&
                        aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                    aIsDriftTimeAvailable = true;
                }

                // Get MS/MSMS report data from DB as vector/resultset.
                int aMSLevel = aProfileData.getMSLevel();
                if (aMSLevel == 0 || aMSLevel == 1) {
                    itsResultVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
                            getMSHTPReportColumnNames(aIsDriftTimeAvailable), theFileExtension,
                            aIsDriftTimeAvailable, itsGenerateReportHTPSearchResultsParam, "", null, null);
                } else {
                    List aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList
                            (aProfileNo, aMaxNoOfMetabolitesToExport);

                    if (aIsMatchedIonChecked) {
                        itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule.
                                getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aMetaboliteNoList);
                    }

                    itsMetaboliteNoAbbrMap = null;
                    if (itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation()) {
                        itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
                    }

                    aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport
                            (aProfileNo, aMetaboliteNoList, aMaxNoOfMetabolitesToExport, getMSMSHTPReportColumnNames());
                    // No blank separator row is written before the first MSMS block of a page.
                    // None is written either when this profile has the same non-empty parent and
                    // file type as the previous MSMS profile. Otherwise a blank row separates the
                    // groups. Parent and type are tracked across MSMS profiles only.
                    if (aIsHeadersToWrite || (aParentName != null && !aParentName.isEmpty() &&
                        aParentName.equals(aPreviousProfileParentName) && aFileType.equals(aPreviousFileType))) {
                        aIsBlankMSMSRowToWrite = false;
                    } else {
                        aIsBlankMSMSRowToWrite = true;
                    }
                    aPreviousProfileParentName = aParentName;
                    aPreviousFileType = aFileType;
                }

                // Get number of rows to write for the profile.
                if (aMSLevel == 0 || aMSLevel == 1) {
                    // An MSMS profile counts as a single row however many metabolites it reports.
                    // The page limit therefore counts MS result rows plus MSMS profiles.
                    aNoOfRowsToWrite = itsResultVector.size();
                } else {
                    aNoOfRowsToWrite = 1;
                }

                //------------------------------
                // Write report to file, depends on number of rows to write.
                //------------------------------

                if (aNoOfRowsWritten + aNoOfRowsToWrite <= aMaxResultsPerPage) {

                    if (!aProfileNamesList.contains(aFileName)) {
                        aProfileNamesList.add(aFileName);
                    }

                    // The first profile opens the navigation for page 1. There is no previous
                    // link, and there is a next link only when more profiles follow.
                    if (i == 0) {
                        if (i == aProfileNoList.size() - 1) {
                            createHTPPagePrevNextIndexHeaders(aDocument, false, false,
                                    aPageNo, theHTPProcessID, theFileExtension);
                        } else {
                            createHTPPagePrevNextIndexHeaders(aDocument, false, true,
                                    aPageNo, theHTPProcessID, theFileExtension);
                        }
                    }

                    aStartVal = 0;
                    aEndVal = aNoOfRowsToWrite - 1;
                    if (aMSLevel == 0 || aMSLevel == 1) {
                        writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported),
                                aProfileNo, aProfileData, aDocument);
                    } else {
                        writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
                                aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
                                aDocument, aMSMSDataResultSet, null);
                        aIsHeadersToWrite = false;
                    }
                    aNoOfRowsWritten = aNoOfRowsWritten + aEndVal - aStartVal + 1;

                    // A page that is exactly full is recorded here, but its file stays open. The
                    // next file is started only when another profile arrives, so a last profile
                    // that exactly fills a page leaves no empty page behind it.
                    if (i == aProfileNoList.size() - 1 || aNoOfRowsWritten == aMaxResultsPerPage) {
                        aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
                        aProfileNamesList = new ArrayList();
                    }
                } else {
                    // Reached when the profile does not fit in the rows left. If the current page
                    // is only partly full, no new page is started here. Instead the loop below
                    // splits the profile and puts its first rows on the current page.
                    if (i == 0) {
                        // The first profile overflows page 1, so page 1 always gets a next link.
                        createHTPPagePrevNextIndexHeaders(aDocument, false, true,
                                aPageNo, theHTPProcessID, theFileExtension);
                    } else if (aNoOfRowsWritten == aMaxResultsPerPage) {
                        // Current page is full, start the next page before writing.
                        aPageNo++;
                        aReportFileToBeExported = aReportFile.toString().substring(0,
                                aReportFile.toString().lastIndexOf(".")) + "_" + aPageNo + theFileExtension;
                        aNoOfRowsWritten = 0;

                        if (!(aMSLevel == 0 || aMSLevel == 1)) {
                            // The info table is appended and headers are rewritten only when the
                            // profile that forces the break is an MSMS one.
                            aDocument.append(itsInfoTable);
                            aIsHeadersToWrite = true;
                            aIsBlankMSMSRowToWrite = false;
                        }

                        // Update the current file. Close the html file, write it to the folder,
                        // start a new html file and prepare it for next writing.
                        String aDestinationFileName = aHTMLHelper.endDocument();
                        aDocument = aHTMLHelper.getDocument();
                        aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

                        // Initialize the new HTML file.
                        aHTMLHelper.createDocument(aReportFileToBeExported);
                        aDocument = aHTMLHelper.getDocument();

                        // Append the export script to the new doc.
                        StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
                        // Each new page gets the export script and page header before its
                        // navigation links.
                        aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
                        createHTPPageHeader(aDocument);

                        // The next link is left out only for the last profile, and only when all
                        // of its rows fit on this fresh page.
                        if (i == aProfileNoList.size() - 1 && aNoOfRowsToWrite <= aMaxResultsPerPage) {
                            createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo,
                                    theHTPProcessID, theFileExtension);
                        } else {
                            createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo,
                                    theHTPProcessID, theFileExtension);
                        }
                    }

                    aStartVal = 0;
                    aEndVal = 0;
                    while (aEndVal < aNoOfRowsToWrite) {
                        // Each chunk fills only what is left of the page. With 200 rows per page,
                        // 150 rows already written and a 300-row profile, the chunks are rows
                        // 0-49, 50-249 and 250-299, with a new page started before the second and
                        // third chunks.
                        aEndVal = aStartVal + aMaxResultsPerPage - 1 - aNoOfRowsWritten;
                        if (aEndVal >= aNoOfRowsToWrite) {
                            aEndVal = aNoOfRowsToWrite - 1;
                        }

                        if (aMSLevel == 0 || aMSLevel == 1) {
                            writeMSHTPHTMLImageReport(aStartVal, aEndVal, new File(aReportFileToBeExported),
                                    aProfileNo, aProfileData, aDocument);
                        } else {
                            writeMSMSHTPHTMLImageReport(aMaxNoOfMetabolitesToExport, new File(aReportFileToBeExported),
                                    aProfileNo, aProfileData, aIsHeadersToWrite, aIsBlankMSMSRowToWrite, aErrTolUnit,
                                    aDocument, aMSMSDataResultSet, null);
                            aIsHeadersToWrite = false;
                        }
                        aNoOfRowsWritten = aNoOfRowsWritten + aEndVal - aStartVal + 1;

                        if (!aProfileNamesList.contains(aFileName)) {
                            aProfileNamesList.add(aFileName);
                        }                        
                        if (aNoOfRowsWritten == aMaxResultsPerPage) {
                            aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
                            aProfileNamesList = new ArrayList();
                            if (aEndVal < aNoOfRowsToWrite - 1) {
                                aPageNo++;
                                aReportFileToBeExported = aReportFile.toString().substring(0,
                                        aReportFile.toString().lastIndexOf(".")) + "_" + aPageNo + theFileExtension;
                                aNoOfRowsWritten = 0;

                                if (!(aMSLevel == 0 || aMSLevel == 1)) {
                                    aDocument.append(itsInfoTable);
                                    aIsHeadersToWrite = true;
                                    aIsBlankMSMSRowToWrite = false;
                                }

                                // Update the current file. Close the html file, write it to the folder,
                                // start a new html file and prepare it for next writing.
                                String aDestinationFileName = aHTMLHelper.endDocument();
                                aDocument = aHTMLHelper.getDocument();
                                aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

                                // Initialize the new HTML file.
                                aHTMLHelper.createDocument(aReportFileToBeExported);
                                aDocument = aHTMLHelper.getDocument();

                                // Append the export script to the new doc.
                                StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
                                aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
                                createHTPPageHeader(aDocument);

                                // The same rule applies while splitting. The next chunk covers
                                // rows aEndVal+1 to aEndVal+aMaxResultsPerPage, so there is no
                                // next link when that range reaches the profile's last row.
                                if (i == aProfileNoList.size() - 1 &&
                                        aEndVal + aMaxResultsPerPage >=  aNoOfRowsToWrite - 1) {
                                    createHTPPagePrevNextIndexHeaders(aDocument, true, false, aPageNo,
                                            theHTPProcessID, theFileExtension);
                                } else {
                                    createHTPPagePrevNextIndexHeaders(aDocument, true, true, aPageNo,
                                            theHTPProcessID, theFileExtension);
                                }
                            }
                        }
                        // The pre-increment moves aEndVal one past the last written row, which is
                        // what ends the while loop once the profile's final row has been written.
                        aStartVal = ++aEndVal;
                    }
                }

                // Close reader for MSMS profile.
                if (aMSMSDataResultSet != null) {
                    // Each MSMS profile opens its own result set, so it is closed before the next
                    // profile.
                    aMSMSDataResultSet.close();
                }
                System.gc();
            }

            if (aIsMSMSProfilePresent) {
                aDocument.append(itsInfoTable);
            }

            // The last page is recorded here, unless it was already stored when it filled up
            // exactly.
            if (!aPageNoProfileNamesListMap.containsKey(new Integer(aPageNo))) {
                aPageNoProfileNamesListMap.put(new Integer(aPageNo), aProfileNamesList);
            }

            // Close the current html file and write it to the folder.
            String aDestinationFileName = aHTMLHelper.endDocument();
            aDocument = aHTMLHelper.getDocument();
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

            // Write the index page for the generated report files.
            String aIndexPage = aReportFile.toString().substring(0, aReportFile.toString().
                    lastIndexOf(".")) + "_" + MenuBundle.getValue("INDEX") + theFileExtension;
            writeHTPReportIndexPage(new File(aIndexPage), theHTPProcessID, aPageNoProfileNamesListMap);

            //------------------------------
            // Generate metabolite structure reports in the process ID folder.
            //------------------------------
            if (aIsMSProfilePresent && isMSMetaboliteStructureChecked) {
                // The HashSet drops repeated metabolite numbers, so each structure is reported
                // once.
                Set aMSMetaboliteNoSet = new HashSet(itsMSIndexMetaboliteNoMap.values());
                ReportMSAnnotation aReportMetabolites = new ReportMSAnnotation(itsImgFilePath,
                        itsTopFrame, aMSMetaboliteNoSet, itsMSIndexMetaboliteNoMap,
                        isMSMetaboliteStructureChecked, false, false);
                aReportMetabolites.generateReport();
            }
            if (aIsMSMSProfilePresent && isMSMSMetaboliteStructureChecked) {
                Set aMSMSMetaboliteNoSet = new HashSet(itsMSMSIndexMetaboliteNoMap.values());
                ReportMSMSAnnotation aReportMSMSMetabolites = new ReportMSMSAnnotation(itsImgFilePath,
                        itsTopFrame, aMSMSMetaboliteNoSet, itsMSMSIndexMetaboliteNoMap,
                        isMSMSMetaboliteStructureChecked, false, false, -1);
                aReportMSMSMetabolites.generateReport();
            }

            itsMSIndexMetaboliteNoMap = null;
            itsMSMSIndexMetaboliteNoMap = null;

            // Remove the output folder if nothing was written to it.
            String aOutputImageFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));
            File aOutputImageFolder = new File(aOutputImageFolderPath);
            if (aOutputImageFolder.exists() && aOutputImageFolder.list().length == 0) {
                aOutputImageFolder.delete();
            }
        } catch (Exception theEx) {
            // Errors are only printed. The caller gets no signal, and pages already written stay
            // on disk.
            theEx.printStackTrace();
        }
    }

}
