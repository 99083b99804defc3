package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.utility.HTMLHelper;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GenerateReportManager extends AbstractManager {
    private TopFrame itsTopFrame; //Store the reference of TopFrame
    /**
     * Prefix of the page and index file names when no HTP process ID is given (ID of -1).
     */
    private String itsSelFileName; //Store the selected FileName
    private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam; //Store the Param value

    /**
     * Return the ColumnNames String which has to be used in MS Report for HTP
     *
     * @param theIsDriftTimeAvailable
     * @return String
     */
    private String getMSHTPReportColumnNames(boolean theIsDriftTimeAvailable) {
        // The order of the appends is the order of the report columns, so moving a block reorders
        // the columns.
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");

        aColumnNamesStrBuffer.append("METABOLITEID, ");

        aColumnNamesStrBuffer.append("MBYZ, ");

        if (itsGenerateReportHTPSearchResultsParam.getMSRetentionTime()) {
            aColumnNamesStrBuffer.append("RETENTION_TIME, ");
        }

        // Drift time is added only when the data has it and the user selected it; either one false
        // leaves the column out.
        if (theIsDriftTimeAvailable && itsGenerateReportHTPSearchResultsParam.getMSDriftTime()) {
            aColumnNamesStrBuffer.append("DRIFT_TIME, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSIntensity()) {
            aColumnNamesStrBuffer.append("INTENSITY, ");
        }

        // One ion type option adds three columns together.
        if (itsGenerateReportHTPSearchResultsParam.getMSIonType()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
            aColumnNamesStrBuffer.append("CHARGE_STATE, ");
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSAbbreviation()) {
            aColumnNamesStrBuffer.append("ABBREVIATION, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSCAS_Registry_Number()) {
            aColumnNamesStrBuffer.append(MenuBundle.getValue("CAS_REGISTRY_NO"));
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure()) {
            aColumnNamesStrBuffer.append("METABOLITENO, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSKingdom()) {
            aColumnNamesStrBuffer.append("KINGDOM, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSSuperClass()) {
            aColumnNamesStrBuffer.append("SUPERCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSSubClass()) {
            aColumnNamesStrBuffer.append("SUBCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSClass()) {
            aColumnNamesStrBuffer.append("CLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMetaboliteMass()) {
            aColumnNamesStrBuffer.append("MASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMSChargeState()) {
            aColumnNamesStrBuffer.append("CHARGESTATE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSAdduct()) {
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMetaboliteId()) {
            aColumnNamesStrBuffer.append("METABOLITEID, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSNumberOFMSMS()) {
            aColumnNamesStrBuffer.append("NOOFMSMS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSScanNumberForMSMS()) {
            aColumnNamesStrBuffer.append("MSMS_SCAN_NUMBER, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.isMaxFoldChange()) {
            aColumnNamesStrBuffer.append("MAXFOLDCHANGE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.isPValue()) {
            aColumnNamesStrBuffer.append("PVALUE, ");
        }


        //Delete the last two characters
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());

        return aColumnNamesStrBuffer.toString();
    }

    /**
     * Returns the ColumnNames String which has to be used in MSMS Report for HTP
     *
     * @return String
     */
    private String getMSMSHTPReportColumnNames() {
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");

        aColumnNamesStrBuffer.append("METABOLITEID, ");

        // METABOLITENO is added once if any of the three options needs it, never twice.
        if (itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation() ||
                itsGenerateReportHTPSearchResultsParam.getIsMatchedIons() ||
                itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure()) {
            aColumnNamesStrBuffer.append("METABOLITENO, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition()) {
            aColumnNamesStrBuffer.append("COMPOSITION, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSDeltaMass()) {
            aColumnNamesStrBuffer.append("DELTAMASS, ");
        }


        if (itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore()) {
            aColumnNamesStrBuffer.append("SCORE, ");
        }

        // pattern scoring columns
        if (itsGenerateReportHTPSearchResultsParam.isMSMSPatternScore()) {
            aColumnNamesStrBuffer.append("FRAGMENTNO_PATTERN_SCORE, ");
            aColumnNamesStrBuffer.append("FRAGMENT_NO, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSIonization()) {
            aColumnNamesStrBuffer.append("IONIZATION, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSCollisionEnergy()) {
            aColumnNamesStrBuffer.append("COLLISION ENERGY, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSInstrument()) {
            aColumnNamesStrBuffer.append("INSTRUMENT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSInstrumentType()) {
            aColumnNamesStrBuffer.append("INSTRUMENT_TYPE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSKingdom()) {
            aColumnNamesStrBuffer.append("KINGDOM, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSSuperClass()) {
            aColumnNamesStrBuffer.append("SUPERCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSSubClass()) {
            aColumnNamesStrBuffer.append("SUBCLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSClass()) {
            aColumnNamesStrBuffer.append("CLASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteMass()) {
            aColumnNamesStrBuffer.append("MASS, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSChargeState()) {
            aColumnNamesStrBuffer.append("CHARGESTATE, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getMSMSAdduct()) {
            aColumnNamesStrBuffer.append("ADDUCT, ");
        }

        if (itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteID()) {
            aColumnNamesStrBuffer.append("METABOLITEID, ");
        }

        //Delete the last two characters
        aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
        return aColumnNamesStrBuffer.toString();
    }

    /**
     * Create the PrevNextIndex link
     */
    private void createHTPPagePrevNextIndexHeaders(StringBuffer theDoc, boolean thePrevLink,
                                                   boolean theNextLink, int thePageNo,
                                                   int theHTPProcessID, String theFileExtension)
            throws Exception {
        HTMLHelper aHTMLHelper = new HTMLHelper();

        StringBuffer aInfoTable = aHTMLHelper.
                createFormattedTable(5, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);


        String aCell = "";
        aInfoTable.append(aHTMLHelper.startRow());

        // prev page to be added
        if (thePrevLink) {
            String aPRef = "";
            // An ID of -1 names pages after the selected file; any other ID names them after the
            // report folder name plus the ID. These names must match the files the pages are
            // written to, or the links break. For page 3 the previous link points to "_2" and the
            // next link to "_4".
            if (theHTPProcessID == -1) {

                aPRef = new StringBuilder("./").append(itsSelFileName).append("_").append(thePageNo - 1).
                        append(theFileExtension).toString();
            } else {

                aPRef = new StringBuilder("./").
                        append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                        append(theHTPProcessID).append("_").
                        append(thePageNo - 1).append(theFileExtension).toString();
            }

            String aPrevPageRef = aHTMLHelper.getAnchorTag(MenuBundle.getValue("PREVIOUS"), aPRef, true, "");
            aCell = aHTMLHelper.addCell(aPrevPageRef, true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60);
        }

        // With no previous page aCell is still "", so nothing is appended and the page number
        // moves to the first column.
        aInfoTable.append(aCell);

        // page no
        aCell = aHTMLHelper.addCell(new StringBuilder(String.valueOf(MenuBundle.getValue("PAGE_NO"))).
                append(":- ").append(thePageNo).
                append(" ( ").toString(), true,
                HTMLHelper.ALIGN_TABLE_TO_RIGHT, 0, 320);
        aInfoTable.append(aCell);


        // index page ref

        String aIndexRef = "";
        // The index page uses the same two naming rules as the page links, with the INDEX value in
        // place of a page number.
        if (theHTPProcessID == -1) {
            aIndexRef = new StringBuilder("./").
                    append(itsSelFileName).append("_").append(MenuBundle.getValue("INDEX")).append(theFileExtension).toString();
        } else {
            aIndexRef = new StringBuilder("./").
                    append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                    append(theHTPProcessID).append("_").append(MenuBundle.getValue("INDEX")).
                    append(theFileExtension).toString();
        }
        String aIndexPageRef = aHTMLHelper.
                getAnchorTag(MenuBundle.getValue("INDEX_PAGE"), aIndexRef, true, "");
        aCell = aHTMLHelper.addCell(aIndexPageRef, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 75);
        aInfoTable.append(aCell);

        aCell = aHTMLHelper.addCell(" )", true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 0);
        aInfoTable.append(aCell);

        // next link ref
        if (theNextLink) {
            String aRef = "";
            if (theHTPProcessID == -1) {
                aRef = new StringBuilder("./").
                        append(itsSelFileName).append("_").append(thePageNo + 1).append(theFileExtension).toString();
            } else {
                aRef = new StringBuilder("./").
                        append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                        append(theHTPProcessID).append("_").
                        append(thePageNo + 1).append(theFileExtension).toString();
            }

            String aNextPageRef = aHTMLHelper.
                    getAnchorTag(MenuBundle.getValue("NEXT"), aRef, true, "");
            aCell = aHTMLHelper.addCell(aNextPageRef, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 60);
        } else {
            aCell = "";
        }
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());
        theDoc.append(aInfoTable);
        theDoc.append("");
    }

    /**
     * Create the header of the HTML page
     */
    private void createHTPPageHeader(StringBuffer theDoc)
            throws Exception {
        HTMLHelper aHTMLHelper = new HTMLHelper();


        String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"),
                true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

        StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(1,
                HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

        aInfoTable.append(aCell);

        aInfoTable.append(aHTMLHelper.endRow());
        aInfoTable.append(aHTMLHelper.setTableEnd());
        theDoc.append(aInfoTable);
        theDoc.append("");
    }


    /**
     * Writes the index page. The map keys are Integer page numbers and the values are Lists of
     * profile names; other types fail the casts below. Any exception is printed and not rethrown,
     * so the caller gets no sign that the index was not written.
     */
    private void writeHTPReportIndexPage(File theIndexFile, int theHTPProcessID, Map thePageNoProfileNamesListMap) {
        try {
            HTMLHelper aHTMLHelper = new HTMLHelper();
            aHTMLHelper.createDocument(theIndexFile.toString());
            StringBuffer aDocument = aHTMLHelper.getDocument();

            // add the export script to the page
            StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();

            aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

            createHTPPageHeader(aDocument);

            String aCell = aHTMLHelper.addCell(MenuBundle.getValue("INDEX_PAGE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

            StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(1, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);


            aInfoTable.append(aCell);

            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.setTableEnd());
            aDocument.append(aInfoTable);
            aDocument.append("");


            aInfoTable.append(aHTMLHelper.startRow());

            aInfoTable = aHTMLHelper.createTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 60);
            aCell = aHTMLHelper.addCell(MenuBundle.getValue("PAGE_NO"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

            aInfoTable.append(aCell);


            aCell = aHTMLHelper.addCell(MenuBundle.getValue("PROFILE_NAME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            // Rows follow the key order of the given map, so the index is sorted only if the map
            // keeps its keys sorted.
            Iterator aPageNoSetIterator = thePageNoProfileNamesListMap.keySet().iterator();


            int aLoopCounter = 0;
            String aPageRef = "";
            Integer aPageNo = null;
            List aProfileNamesList = null;
            while (aPageNoSetIterator.hasNext()) {
                aPageNo = (Integer) aPageNoSetIterator.next();
                aProfileNamesList = (List) thePageNoProfileNamesListMap.get(aPageNo);
                // Each profile name gets its own row, and the page link is repeated on every row
                // for that page. A page with an empty list gives no rows.
                for (int i = 0; i < aProfileNamesList.size(); i++) {
                    aLoopCounter++;
                    if (theHTPProcessID == -1) {
                        // Index links always use the DOT_HTML extension, unlike the page headers,
                        // which take the extension as a parameter.
                        aPageRef = aHTMLHelper.getAnchorTag(aPageNo + "", new StringBuilder("./").append(itsSelFileName)
                                .append("_").append(aPageNo)
                                .append(MenuBundle.getValue("DOT_HTML")).toString(), true, "");
                    } else {
                        aPageRef = aHTMLHelper.getAnchorTag(aPageNo + "", new StringBuilder("./").
                                append(MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME")).append("_").
                                append(theHTPProcessID).append("_").
                                append(aPageNo)
                                .append(MenuBundle.getValue("DOT_HTML")).toString(), true, "");
                    }

                    aCell = aHTMLHelper.addCell(aPageRef, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 70);
                    aInfoTable.append(aCell);

                    aCell = aHTMLHelper.addCell(aProfileNamesList.get(i)
                                    .toString(),
                            true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0, 70);
                    aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                }
            }
            aDocument.append(aInfoTable);

            String aDestinationFileName = aHTMLHelper.endDocument();
            // The document is read again after endDocument and that buffer is written to the
            // returned file name.
            aDocument = aHTMLHelper.getDocument();
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }


}
