package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.GenerateReportMSMSDataParameters;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds HTML reports for the rows selected from the MS/MS result table. It uses the project tree
 * selection for the file and scan labels, and the flags in itsGenerateReportMSMSDataParameters to
 * choose the report's columns and sections.
 */
public class GenerateReportManager extends AbstractManager {

    /**
     * @param theReportFile Creates the HTML File for the Selected Rows on to the given filename
     */
    private void writeMSMSHTMLImageReport(File theReportFile, String theAdductName, double theAdductMass, double theHydrogenMass, double theMethylMass, String theIonMode, FragmentParamXMLParser theFragmentParamXMLParser) {
        // theAdductName, theAdductMass and theHydrogenMass feed only the computed fragment m/z. A
        // folder named after the report path without its extension is created beside the report.
        if (!theReportFile.exists()) {
            theReportFile = new File(theReportFile.toString());
        }

        //Creating directory under HTML Folder
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf(46));
        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(theReportFile.toString());
        java.lang.StringBuffer aDocument = aHTMLHelper.getDocument();

        // The outer catch covers folder creation, the export script and file writing. Errors are
        // only printed, so the caller gets no sign of failure.
        try {
            File aHTMLFolder = new File(aHTMLFolderPath);
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // here does not stop the report.
            if (!aHTMLFolder.exists()) {
                aHTMLFolder.mkdirs();
            }

            // The exported script goes in ahead of every table.
            StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
            aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

            // Failures while building tables are printed and swallowed. The document is still
            // ended and written below, holding whatever was appended before the failure.
            try {
                // With no selected rows recorded, the report holds only the script.
                if (itsSelRowMap != null) {
                    // A node below the root must be selected. A root selection gives a null parent
                    // and the next line throws; the inner catch swallows this, so the written file
                    // holds only the script.
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                                         DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();
                                         DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                                         DefaultMutableTreeNode aRootNode=(DefaultMutableTreeNode)aSelectedNode.getRoot();
                                         // One iterator serves whichever branch runs below. It is
                                         // consumed there and not reset, and rows come out in the
                                         // iteration order of the map's key set.
                                         Iterator aSelRowIterator =itsSelRowMap.keySet().iterator();
                                         String aCell = "";
                                         StringBuffer aMultiValueCell = null;
                                         StringBuffer aInfoTable = null;


                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"),
                            true , HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);
                    aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true , HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                    aInfoTable = aHTMLHelper.createFormattedTable(2 ,  HTMLHelper.ALIGN_TABLE_TO_CENTER , 100 );
                    aInfoTable.append(aHTMLHelper.startRow());
                        aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                     // Node equality here is identity. When the selected node sits two levels
                     // below the root, it is the input file itself. When it sits deeper, its
                     // parent is the input file and the node is the scan number.
                     if (aSecParent.equals(aRootNode)) {

                       aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode));
                       }
                       else {
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent));
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("SCAN_NO") + aSelectedNode));

                    }

                    aInfoTable.append( aMultiValueCell );
                    aInfoTable.append(aHTMLHelper.endRow());

                    aDocument.append(aInfoTable);


                    // aProfileNumber stays -1 when the selected node is none of the three types,
                    // and -1 is then passed to the lookups below. The type test uses itsTopFrame's
                    // selection, while the number comes from TopFrame.ACTIVE_FRAME.
                    int aProfileNumber = -1;
                    if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    } else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
                    } else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                        aProfileNumber = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
                    }

                    // The search parameters supply the unit in the delta-mass header. A null
                    // result leaves the unit empty, giving empty parentheses after the label.
                    MSMSDataSearchParameters aMSMSDataSearchParameters = null;
                    if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                        aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
                    }
                    // Without fragments or structures, all selected metabolites share one table
                    // with one row each. With either flag on, the else branch gives every
                    // metabolite its own one-row table, followed by its structure and fragment
                    // tables.
                    if (!itsGenerateReportMSMSDataParameters.getIsMetaboliteFragment() && !itsGenerateReportMSMSDataParameters.getIsMetaboliteStructure()) {
                        int aCounter = 0;
                        aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                        aInfoTable = aHTMLHelper.createTable(12, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                        aInfoTable.append(aHTMLHelper.startRow());
                        Color aCellHeaderColor = new Color(0, 255, 255);
                        // Header cells use cyan (0, 255, 255). They must be added in the same
                        // order and under the same flags as the data cells in the loop below, or
                        // values land under the wrong column.
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 90, aCellHeaderColor);
                        aInfoTable.append(aCell);

                        if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("THEORETICAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                            String aErrTolUnit = "";
                            if (aMSMSDataSearchParameters != null) {
                                aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                            }
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_RANK_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_SCORE_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 100, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if(itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                         aCell = aHTMLHelper.addCell(MenuBundle.getValue("PATTERN_SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                         aInfoTable.append(aCell);
                        }
                        aInfoTable.append(aHTMLHelper.endRow());

                        while (aSelRowIterator.hasNext()) {
                            aCounter++;
                            Integer aInt = (Integer) aSelRowIterator.next();
                            Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);
                            int aSelRowNo = aInt.intValue();
                            // The key of itsSelRowMap is the row index into itsResultVector, and
                            // the value is the metabolite number. Each row is a Vector of Strings:
                            // 0 rank, 1 ID, 2 composition, 3 experimental m/z, 4 theoretical m/z,
                            // 5 delta mass, 6 score, 8 kingdom, 9 super class, 10 class, 11 sub
                            // class, 12 pattern score. Index 7 is not read.
                            Vector aVector = (Vector) itsResultVector.get(aSelRowNo);
                            String aDataCell = "";

                            aDataCell = aHTMLHelper.addCell((String) aVector.get(1), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                            aInfoTable.append(aDataCell);
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(3), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(4), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(5), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(0), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(6), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(8), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(9), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(10), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(11), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                                // Building a String from a null composition throws
                                // NullPointerException outside the inner try, so the exception
                                // goes to the outer catch. The list loops leave aEl equal to
                                // aTempStr, so the cell shows the composition text unchanged.
                                String aTempStr = new String((String) aVector.get(2));
                                StringReader aSR = new StringReader(aTempStr);
                                 String aEl=null;
                                try {
                                   ArrayList list = new ArrayList();
                                   list.add(aTempStr);
                                   for (int z = 0; z < list.size(); z++) {
                                        for (int i = 0; i < list.size(); i++) {
                                            aEl = (String) list.get(z);
                                        }
                                    }
                                 }
                                 catch (Exception theEx) {
                                    theEx.printStackTrace();
                                 }
                                 if (aEl != null) {
                                     aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
                                 }
                                 else {
                                     aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                                 }
                                aInfoTable.append(aDataCell);

                            }
                            if (itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                                aDataCell = aHTMLHelper.addCell(((String) aVector.get(12)), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aInfoTable.append(aDataCell);
                            }

                            aInfoTable.append(aHTMLHelper.endRow());
                        }
                        aDocument.append(aInfoTable);

                    } else {
                        // To give at most 4 digits after decimal
                        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                        // One pass per selected metabolite. The header is rebuilt every time, so
                        // each metabolite's table stands alone.
                        while (aSelRowIterator.hasNext()) {
                            int aCounter = 0;
                            aInfoTable = aHTMLHelper.createTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                            aInfoTable = aHTMLHelper.createTable(12, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

                            Color aCellHeaderColor = new Color(0, 255, 255);
                            // Same column order and flags as the combined table; only some header
                            // sizes differ.
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 70, aCellHeaderColor);
                            aInfoTable.append(aCell);

                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("THEORETICAL_MBYZ"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                                String aErrTolUnit = "";
                                if (aMSMSDataSearchParameters != null) {
                                    aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
                                }
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")", true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_RANK_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_SCORE_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 100, aCellHeaderColor);
                                aInfoTable.append(aCell);
                            }
                            if(itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                               aCell = aHTMLHelper.addCell(MenuBundle.getValue("PATTERN_SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 60, aCellHeaderColor);
                               aInfoTable.append(aCell);
                            }
                            aInfoTable.append(aHTMLHelper.endRow());

                            aCounter++;
                            Integer aInt = (Integer) aSelRowIterator.next();
                            Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);
                            int aSelRowNo = aInt.intValue();
                            Vector aVector = (Vector) itsResultVector.get(aSelRowNo);
                            String aDataCell = "";
                            // This count bounds the computed-fragment loop further down.
                            int aNoOfFragmnets = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCount(aMetaboliteNo);
                            String aMetaboliteID = (String) aVector.get(1);

                            aDataCell = aHTMLHelper.addCell(aMetaboliteID, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                            // Data cells follow the header order above under the same flags, so
                            // each value stays under its own column.
                            aInfoTable.append(aDataCell);
                            if (itsGenerateReportMSMSDataParameters.getIsExperimentalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(3), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsTheoreticalMz()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(4), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsDeltaMass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(5), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsRank()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(0), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsScore()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(6), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsKingdom()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(8), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSuperClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(9), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(10), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsSubClass()) {
                                aDataCell = aHTMLHelper.addCell((String) aVector.get(11), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            if (itsGenerateReportMSMSDataParameters.getIsChemicalComposition()) {
                                String aTempStr = new String((String) aVector.get(2));
                                StringReader aSR = new StringReader(aTempStr);
                                 String aEl=null;
                                try {
                                    ArrayList list = new ArrayList();
                                    list.add(aTempStr);
                                    for (int z = 0; z < list.size(); z++) {
                                        for (int i = 0; i < list.size(); i++) {
                                            aEl = (String) list.get(z);
                                        }
                                    }
                                }
                                catch (Exception theEx) {
                                    theEx.printStackTrace();
                                }
                                 if (aEl != null) {
                                     aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
                                 }
                                 else {
                                     aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                                 }
                                aInfoTable.append(aDataCell);

                            }
                            if(itsGenerateReportMSMSDataParameters.isMSMSPatternScore()) {
                                aDataCell = aHTMLHelper.addCell(((String) aVector.get(12)), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                aInfoTable.append(aDataCell);
                            }
                            aInfoTable.append(aHTMLHelper.endRow());
                            aInfoTable.append(aHTMLHelper.setTableEnd());
                            // This table is closed before the structure and fragment tables for
                            // the same metabolite follow.
                            aDocument.append(aInfoTable);
                            aDocument.append(aHTMLHelper.addNewLine());


                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteStructure()) {
                                StringBuffer aMetaboliteStructureTable = aHTMLHelper.createTable(1, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                                aMetaboliteStructureTable.append(aCell);
                                aMetaboliteStructureTable.append(aHTMLHelper.endRow());

                                BufferedImage aImage = null;
                                String aFileName = "";
                                if (!aMetaboliteNo.equals(new Integer(0))) {
                                    // The structure image path is itsImgFilePath, the platform
                                    // separator, the METABOLITE bundle text, the metabolite number
                                    // and the JPEG_EXT bundle text. Metabolite number 0 leaves the
                                    // name empty, so no image is read and the cell stays empty.
                                    aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
                                }
                                if (!aFileName.equals("")) {
                                    // ImageIO.read returns null when no installed reader can
                                    // decode the file, and that leaves an empty cell. A file that
                                    // does not exist makes it throw an IOException instead. That
                                    // ends the report body at the catch near the end; the document
                                    // is still closed and written with what was appended so far.
                                    aImage = ImageIO.read(new File(aFileName.toString()));
                                }
                                if (aImage != null) {
                                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
                                } else {
                                    aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                }
                                // aDataCell already holds a cell or an image paragraph, and it is
                                // wrapped in one more cell here.
                                aMetaboliteStructureTable.append(aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));
                                aMetaboliteStructureTable.append(aHTMLHelper.endRow());
                                aMetaboliteStructureTable.append(aHTMLHelper.setTableEnd());
                                aDocument.append(aMetaboliteStructureTable);
                                aDocument.append(aHTMLHelper.addNewLine());
                            }

                            if (itsGenerateReportMSMSDataParameters.getIsMetaboliteFragment()) {
                                // Four columns: fragment name, m/z, mass and structure image. Each
                                // fragment row below must append exactly four cells before its
                                // endRow.
                                StringBuffer aFragmentInfoTable = aHTMLHelper.createTable(4, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                aCounter = 0;
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEMASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                                aFragmentInfoTable.append(aCell);
                                aFragmentInfoTable.append(aHTMLHelper.endRow());
                                aFragmentInfoTable.append(aHTMLHelper.startRow());

                                String aFragmentName = "";
                                String aHydrogenMoleculeNotation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");
                                int aMolecule1 = 0;
                                int aMolecule2 = 0;
                                int aFragmentType = 0;
                                int XkINDEX = 2;
                                int XiINDEX = 0;
                                // Above, the search parameters are fetched only when the
                                // delta-mass column is on, so the fragment section fetches them
                                // here when they are still missing.
                                if (aMSMSDataSearchParameters == null) {
                                    aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
                                }
                                String aSystematicName = "";
                                int aOxygenNegativeCount = 0;
                                int aNitrogenPositiveCount = 0;
                                int aSulphurPositiveCount = 0;
                                int aOxygenIncludedCount = 0;
                                boolean isPositiveHydrogenAdduct = false;
                                boolean isPositiveAmmoniumAdduct = false;

                                boolean aIsPositiveIonMode = false;
                                boolean isNegativeHydrogenAdduct = false;
                                double aFAAdductMass = 0.0d;


                                // A polarity equal to the POSITIVE bundle text after trimming
                                // means positive mode; any other text counts as negative.
                                // aMSMSDataSearchParameters must be non-null here, because
                                // getPolarity is called on it directly.
                                if (aMSMSDataSearchParameters.getPolarity().trim().equals(MenuBundle.getValue("POSITIVE"))) {
                                    aIsPositiveIonMode = true;
                                    aFAAdductMass = theHydrogenMass;
                                } else {
                                    aIsPositiveIonMode = false;
                                    aFAAdductMass = -theHydrogenMass;
                                }

                                // The adduct name is compared with the bundle texts in both plain
                                // and bracketed form. At most one flag is set, and a name that
                                // matches none leaves all three false.
                                if ((theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) || (theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))) {
                                    isPositiveHydrogenAdduct = true;
                                } else if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))) {
                                    isPositiveAmmoniumAdduct = true;
                                } else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                                    isNegativeHydrogenAdduct = true;

                                }

                                boolean aIsAdditionOfHydrogenRequired = false;
                                boolean aIsSubtractionOfHydrogenRequired = false;

                                Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(aProfileNumber, aMetaboliteNo);

                                double aMetaboliteMass = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteMass(aMetaboliteNo);

                                // When this returns rows, they are listed as they are and the
                                // computed fragments below are skipped. Only an empty result falls
                                // back to the fragment list and the mass formula. The lookup is
                                // limited to the key set of the pattern-score map.
                                Vector aDataVector = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfoVector(aMetaboliteNo, aMSMSFragNoAndPatternScoreMap.keySet(), aMetaboliteMass);

                                if (aDataVector.size() > 0) {
                                    for (int aIndex = 0; aIndex < aDataVector.size(); aIndex++) {
                                        Vector aSubDataVector = (Vector) aDataVector.get(aIndex);
                                        // Each row needs the name at index 1, a precursor m/z at 2
                                        // and a fragment number at 4. Indexes 2 and 4 are parsed
                                        // from their text, so a non-numeric value throws
                                        // NumberFormatException and stops the report body.
                                        aFragmentName = aSubDataVector.get(1).toString();

                                        double aPrecursorMZValue = Double.parseDouble(aSubDataVector.get(2).toString());
                                         int aFragmentNo = Integer.parseInt(aSubDataVector.get(4).toString());

                                        aCounter++;
                                        aDataCell = aHTMLHelper.addCell(aFragmentName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                        aFragmentInfoTable.append(aDataCell);
                                        aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aPrecursorMZValue), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                        aFragmentInfoTable.append(aDataCell);
                                        // This column repeats the metabolite mass on every row,
                                        // whereas the computed branch shows each fragment's own
                                        // mass.
                                        aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aMetaboliteMass), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                        aFragmentInfoTable.append(aDataCell);

                                BufferedImage aImage = null;
                                String aFileName = "";
                                if (!aMetaboliteNo.equals(new Integer(0))) {
                                    // Fragment images are named like the structure image, with "_"
                                    // and the fragment number added before the extension. For
                                    // example, metabolite 12 and fragment 3 give
                                    // <METABOLITE>12_3<JPEG_EXT> under itsImgFilePath.
                                    aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + "_"+aFragmentNo+ MenuBundle.getValue("JPEG_EXT");
                                }
                                if (!aFileName.equals("")) {
                                    // Same rule as for the structure image: a null image gives an
                                    // empty cell, and a missing file throws and stops the report
                                    // body.
                                    aImage = ImageIO.read(new File(aFileName.toString()));
                                }
                                if (aImage != null) {
                                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
                                } else {
                                    aDataCell = "";
                                }
                                aFragmentInfoTable.append(aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));
                                        aFragmentInfoTable.append(aHTMLHelper.endRow());
                                    }
                                } else {
                                    List aFragmentsInfoList = null;
                                    // aIsPositiveIonMode and isPositiveHydrogenAdduct are passed
                                    // on here, so both must be decided before this call.
                                    aFragmentsInfoList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsNoNameList(aMetaboliteNo, aMetaboliteID, false, aIsPositiveIonMode, isPositiveHydrogenAdduct);
                                    FragmentsInfo aFragmentInfoObj = null;
                                    double aFragmentMByZ = 0.0d;
                                    double aMFragmentMZ = 0.0d;

                                    double aFragmentMass = 0.0d;
                                    String aMassAbbreviation = MenuBundle.getValue("MASS_ABBREVIATION");
                                    String aPlusSign = MenuBundle.getValue("PLUS_SIGN");
                                    String aAmmoniumNotation = MenuBundle.getValue("NH4_NOTATION");
                                    String aDoubleWaterLossNotation = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");


                                    // The loop runs getFragmentCount times, not over the list
                                    // size. The list must hold at least that many entries, or
                                    // get(i) throws IndexOutOfBoundsException and stops the report
                                    // body.
                                    for (int i = 0; i < aNoOfFragmnets; i++) {
                                        aFragmentInfoObj = (FragmentsInfo) aFragmentsInfoList.get(i);
                                        aFragmentName = aFragmentInfoObj.getFragmentName();
                                        aFragmentMByZ = 0.0d;

                                        aFragmentMass = aFragmentInfoObj.getFragmentMass();
                                        aOxygenNegativeCount = aFragmentInfoObj.getOxygenNegativeCount();
                                        aNitrogenPositiveCount = aFragmentInfoObj.getNitrogenPositiveCount();
                                        aSulphurPositiveCount = aFragmentInfoObj.getSulphurPositiveCount();
                                        aOxygenIncludedCount = aFragmentInfoObj.getOxygenIncludedCount();
                                        aMolecule1 = aFragmentInfoObj.getMolecule1();
                                        aMolecule2 = aFragmentInfoObj.getMolecule2();

                                        // Factors deciding whether the adduct mass is added and a hydrogen mass removed
                                        int aD1 = 1;
                                        int aD2 = 0;
                                        int aD3 = 0;
                                        // With a positive hydrogen adduct, a fragment with any
                                        // positive nitrogen or sulphur count does not get the
                                        // adduct mass added. With the numbers used in the formula
                                        // below, such a fragment comes to 120.5 + 1.0 + 2.0 =
                                        // 123.5.
                                        if (isPositiveHydrogenAdduct) {
                                            if (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0) {
                                                aD1 = 0;
                                            }
                                        }
                                        // Only an ammonium adduct together with a negative oxygen
                                        // count takes one hydrogen mass off. An adduct name that
                                        // matched none of the flags keeps aD1 at 1 and aD2 at 0,
                                        // so the adduct mass is then always added.
                                        if (isPositiveAmmoniumAdduct) {
                                            if (aOxygenNegativeCount > 0) {
                                                aD2 = 1;
                                            }
                                        }
                                        if (aOxygenNegativeCount > 0) {
                                            aD3 = 1;
                                        }
                                        // The m/z adds one hydrogen mass per negative-oxygen count
                                        // and per included-oxygen count. It adds the adduct mass
                                        // when aD1 is 1 and takes one hydrogen mass off when aD2
                                        // is 1. For example, take fragment mass 120.5, counts 1
                                        // and 2, hydrogen mass 1.0, adduct mass 18.0 and an
                                        // ammonium adduct: 120.5 + 1.0 + 2.0 + 18.0 - 1.0 = 140.5,
                                        // printed as "140.5".
                                        aFragmentMByZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass) + (aD1 * theAdductMass) - (aD2 * theHydrogenMass);

                                        if (aIsAdditionOfHydrogenRequired) {
                                            aFragmentMByZ += theHydrogenMass;
                                        } else if (aIsSubtractionOfHydrogenRequired) {
                                            aFragmentMByZ -= theHydrogenMass;
                                        }
                                        boolean isFragmentToBeAdded = false;
                                        isFragmentToBeAdded=true;

                                        if (isFragmentToBeAdded) {
                                            aCounter++;

                                            aDataCell = aHTMLHelper.addCell(aFragmentName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                            aFragmentInfoTable.append(aDataCell);
                                            aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aFragmentMByZ), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                            aFragmentInfoTable.append(aDataCell);

                                            // The third column shows the fragment's own mass,
                                            // while the column before it shows the computed m/z.
                                            aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aFragmentInfoObj.getFragmentMass()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                                            aFragmentInfoTable.append(aDataCell);

                                BufferedImage aImage = null;
                                String aFileName = "";
                                if (!aMetaboliteNo.equals(new Integer(0))) {
                                    aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + "_"+aFragmentInfoObj.getFragmentNo()+ MenuBundle.getValue("JPEG_EXT");
                                }
                                if (!aFileName.equals("")) {
                                    // Same rule as for the structure image: a null image gives an
                                    // empty cell, and a missing file throws and stops the report
                                    // body.
                                    aImage = ImageIO.read(new File(aFileName.toString()));
                                }
                                if (aImage != null) {
                                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
                                } else {
                                    aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
                                }
                                aFragmentInfoTable.append(aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));


                                        }

                                        aFragmentInfoTable.append(aHTMLHelper.endRow());

                                    }
                                }
                                aDocument.append(aFragmentInfoTable);
                            }
                            // Three line breaks separate one metabolite's block from the next.
                            aDocument.append(aHTMLHelper.addNewLine());
                            aDocument.append(aHTMLHelper.addNewLine());
                            aDocument.append(aHTMLHelper.addNewLine());
                        }
                    }
                }
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }

            // endDocument returns the file name to write to. The buffer is fetched again after it,
            // so the text written is the helper's document as it stands after endDocument.
            String aDestinationFileName = aHTMLHelper.endDocument();

            aDocument = aHTMLHelper.getDocument();
            System.out.println("---44444444----");
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }
    /**
     * Gives access to the project tree selection, the export script and the metabolite and
     * fragment modules.
     */
    private TopFrame itsTopFrame;
    /**
     * Result rows, indexed by the keys of itsSelRowMap. Each entry is a Vector of Strings laid out
     * as read in the report loops.
     */
    private Vector itsResultVector;
    // Used to store the selected rows from the table result.
    private Map itsSelRowMap;
    // Path of the folder where image files are stored.
    private String itsImgFilePath;
    /**
     * Flags choosing which columns, structure images and fragment tables the report includes.
     */
    private GenerateReportMSMSDataParameters itsGenerateReportMSMSDataParameters;
}
