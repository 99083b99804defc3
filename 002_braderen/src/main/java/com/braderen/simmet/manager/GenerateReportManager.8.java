package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportParam;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds HTML reports of the selected metabolite search results, with structure and spectrum
 * images read from itsImgFilePath.
 */
public class GenerateReportManager extends AbstractManager {
    /**
    * top frame
    */
    private TopFrame itsTopFrame;
    /**
     * Folder holding the structure and spectrum JPEG files; the report refers to each image by its
     * path under this folder.
     */
    private String itsImgFilePath;


    /**
    * This method gets the selected metabolite rows and writes the metabolite
    * search results with images to a HTML file
    * @param theReportFile File represents html report file
    * @param theIsRetentionDriftTimeAvailable boolean telling whether the retention
    * and drift time columns may be written
    * @param theDataVector Vector represents metabolite search results data
    * @param theSelectedRowNoMetaboliteNoMap Map of the selected row numbers to
    * their metabolite numbers
    * @param theGenerateReportParam GenerateReportParam retrieve the checkbox values of report components
    */
    private void writeMSHTMLImageReport(File theReportFile, boolean theIsRetentionDriftTimeAvailable, Vector theDataVector,
            Map theSelectedRowNoMetaboliteNoMap, GenerateReportParam theGenerateReportParam) {
        if (!theReportFile.exists()) {
            theReportFile = new File(theReportFile.toString());
        }
        // The image folder path is the report path with its last extension cut off, so
        // "out/report.html" gives "out/report". A path with no '.' makes lastIndexOf return -1 and
        // substring throw; this happens outside the try, so the exception reaches the caller and
        // nothing is written.
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));
        boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(String.valueOf(theReportFile));
        StringBuffer aDocument = aHTMLHelper.getDocument();
        try {
            //Create the folder if it does not exist
            File aHTMLFolder = new File(aHTMLFolderPath);
            if (!aHTMLFolder.exists()) {
                aHTMLFolder.mkdirs();
            }
            /**
            	*To add the export script to the document.
            */
            StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
            aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
            try {
                // With no selection map, only the export script goes into the document before it
                // is closed and written.
                if (theSelectedRowNoMetaboliteNoMap != null) {
                    //To determine  the selected node in ProjectTreePanel.
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                            .getSelectedNode();
                    // The selected node needs a parent and a grandparent. At the root the next
                    // line throws, and one level below the root the root check further down
                    // throws; either way the catch below skips the rest of the body.
                    DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();
                    DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent.getParent();
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();
                    int aCounter = 0;
                    Iterator aSelRowIterator = theSelectedRowNoMetaboliteNoMap.keySet().iterator();

                    /**
                                        	*To display page heading.
                                        */
                    String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
                            HTMLHelper.ALIGN_TABLE_TO_CENTER, 2, 100);
                    StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true,
                            HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                    StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    aInfoTable.append(aHTMLHelper.startRow());
                    aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());
                    aDocument.append(aInfoTable);
                    /**
                                        	*To display the input file name and,
                                        	*below the second tree level, the scan number.
                                        */
                    aCell = "";
                    // When the selected node's grandparent is the root, only the input file name
                    // is written. For deeper nodes a scan-number line follows. Both lines print
                    // the selected node's text.
                    if (aSecParent.equals(aRootNode)) {
                        aMultiValueCell.append(aHTMLHelper.addToParagraph(
                                MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode));
                    } else {
                        aMultiValueCell.append(aHTMLHelper.addToParagraph(
                                MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode));
                        aMultiValueCell.append(aHTMLHelper.addToParagraph(
                                MenuBundle.getValue("SCAN_NO") + aSelectedNode));
                    }
                    aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    aInfoTable.append(aMultiValueCell);
                    aDocument.append(aInfoTable);
                    aInfoTable = aHTMLHelper.createTable(14, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    Color aCellHeaderColor = new Color(0, 255, 255);
                    // Header cells here and data cells in the row loop are added in the same order
                    // under the same flags. Any column added, removed or moved has to change in
                    // both places, or values end up under the wrong headings.
                    if(theGenerateReportParam.getMBYZ())
                    {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getIntensity()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                80, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                            80, aCellHeaderColor);
                    aInfoTable.append(aCell);

                    // Retention and drift columns need both the availability flag and their own
                    // checkbox. The data loop checks the same pair.
                    if (aIsRetentionDriftTimeAvailable) {
                        if (theGenerateReportParam.getRetentionTime()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER,
                                    0, 110, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                        if (theGenerateReportParam.getDriftTime()) {
                            aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                    110, aCellHeaderColor);
                            aInfoTable.append(aCell);
                        }
                    }
                    if (theGenerateReportParam.getIonType()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getDeltaMass()) {
                        int aProfileNumber = 0;
                        // The delta-mass unit comes from the search parameters of the selected
                        // node's profile. When the selected node is not an
                        // LCMSDataAnalysisTreeNode, the active frame's profile node supplies the
                        // profile number.
                        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                            aProfileNumber = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
                                    .getProfileNumber();
                        } else {
                            aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                        }
                        MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);

                        String aErrTolUnit = "";
                        // Without stored parameters the unit stays empty and the header ends in
                        // "()".
                        if (aMSDataSearchParameters != null) {
                            aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                        }

                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")", true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getAbbreviation()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80,
                                aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getKingdom()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,
                                110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getSuperClass()) {
                        aCell = aHTMLHelper.addCell(MenuBundle
                                .getValue("METABOLITEINFO_SUPER_CLASS"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getMetaboliteClass()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getSubClass()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true,
                                HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getCarbonDoubleBond()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
                                aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    if (theGenerateReportParam.getMetaboliteStructure()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0,
                                aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }
                    aInfoTable.append(aHTMLHelper.endRow());
                    // Rows come out in the map's key order, so they appear in row-number order
                    // only when the map keeps its keys sorted. An empty map gives a table with the
                    // header row alone.
                    while (aSelRowIterator.hasNext()) {
                        aCounter++;
                        // Keys must be Integer row indexes into theDataVector and values Integer
                        // metabolite numbers. A wrong type or an out-of-range index throws, and
                        // because the results table is only added to the document after this loop,
                        // one bad row drops the whole table while the heading and file-name tables
                        // stay.
                        Integer aInt = (Integer) aSelRowIterator.next();
                        Integer aMetaboliteNo = (Integer) theSelectedRowNoMetaboliteNoMap.get(aInt);
                        int aSelRowNo = aInt.intValue();
                        // Each row is a Vector read by fixed position: 1 metabolite id, 2
                        // abbreviation, 3 m/z, 4 ion type, 6 intensity, 7 delta mass, 8 to 11
                        // kingdom, super class, class and sub class, 12 retention time, 13 drift
                        // time, 14 and 15 the carbon and double-bond counts.
                        Vector aVector = (Vector) theDataVector.get(aSelRowNo);

                        String aDataCell = "";
                        if(theGenerateReportParam.getMBYZ())
                        {
                            aDataCell = aHTMLHelper.addCell((String)aVector.get(3),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getIntensity()) {
                            aDataCell = aHTMLHelper.addCell((String)aVector.get(6),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        aDataCell = aHTMLHelper.addCell((String) aVector.get(1),false,0,0);
                        aInfoTable.append(aDataCell);

                        if (aIsRetentionDriftTimeAvailable) {
                            if (theGenerateReportParam.getRetentionTime()) {
                                // A time of exactly 0 is shown as an empty cell. The entry must
                                // parse as a double, and the non-zero branch casts it to String,
                                // so it has to be stored as a String.
                                if(new Double(aVector.get(12).toString()).doubleValue() == 0) {
                                    aDataCell = aHTMLHelper.addCell("",false,0,0);
                                } else {
                                    aDataCell = aHTMLHelper.addCell((String) aVector.get(12),false,0,0);
                                }
                                aInfoTable.append(aDataCell);
                            }
                            if (theGenerateReportParam.getDriftTime()) {
                                if(new Double(aVector.get(13).toString()).doubleValue() == 0) {
                                    aDataCell = aHTMLHelper.addCell("",false,0,0);
                                } else {
                                    aDataCell = aHTMLHelper.addCell((String) aVector.get(13),false,0,0);
                                }
                                aInfoTable.append(aDataCell);
                            }
                        }
                        if (theGenerateReportParam.getIonType()) {
                            // The ion type and abbreviation entries are read with toString rather
                            // than a cast, so they need not be Strings, though a null entry still
                            // throws.
                            String aString = aVector.get(4).toString();
                            String aTempStr = new String(aString);
                            new StringReader(aTempStr);
                            String aEl = null;

                            try {
                                ArrayList list = new ArrayList();
                                list.add(aTempStr);
                                int z, i;
                                for (z = 0; z < list.size(); z++) {
                                    for (i = 0; i < list.size(); i++) {
                                        aEl = (String) list.get(z);
                                    }
                                }
                            } catch (Exception theEx) {
                                theEx.printStackTrace();
                            }
                            if (aEl != null) {
                                aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            }
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getDeltaMass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(7),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getAbbreviation()) {
                            String aCommonNameString = aVector.get(2).toString();
                            String aCommonNameTempStr = new String(aCommonNameString);
                            new StringReader(aCommonNameTempStr);
                            String aaCommonNameStrReaderEl = null;

                            try {
                                ArrayList list = new ArrayList();
                                list.add(aCommonNameTempStr);
                                int z;
                                for (z = 0; z < list.size(); z++) {
                                    aaCommonNameStrReaderEl = list.get(z) + "";
                                }
                            } catch (Exception theEx) {
                                theEx.printStackTrace();
                            }
                            if (aaCommonNameStrReaderEl != null) {
                                aDataCell = aHTMLHelper.addCell(aaCommonNameStrReaderEl, false, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0);
                            }
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getKingdom()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(8),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getSuperClass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(9),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getMetaboliteClass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(10),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getSubClass()) {
                            aDataCell = aHTMLHelper.addCell((String) aVector.get(11),false,0,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getCarbonDoubleBond()) {
                            String aCarbonDoubleBondStr = "";
                            // -1 marks a missing count. With 18 and 2 the cell shows "18:2", with
                            // 18 and -1 "18:", with -1 and 2 ":2", and with both -1 the cell is
                            // empty. Both entries must be Integer objects or the cast throws.
                            if((((Integer)aVector.get(14)).intValue() > -1) || (((Integer)aVector.get(15)).intValue() > -1))
                            {
                                if(((Integer)aVector.get(14)).intValue() > -1)
                                    aCarbonDoubleBondStr += aVector.get(14).toString();
                                aCarbonDoubleBondStr += ":";
                                if(((Integer)aVector.get(15)).intValue() > -1)
                                    aCarbonDoubleBondStr +=  aVector.get(15).toString();
                            }
                           aDataCell = aHTMLHelper.addCell(aCarbonDoubleBondStr,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                            aInfoTable.append(aDataCell);
                        }
                        if (theGenerateReportParam.getMetaboliteStructure()) {
                            BufferedImage aImage = null;
                            String aFileName = "";
                            // Metabolite number 0 means no structure, so no file is looked up and
                            // the cell stays blank. Otherwise the name is the METABOLITE label,
                            // the number and the JPEG extension under itsImgFilePath, so number 42
                            // gives label + "42" + extension.
                            if (!aMetaboliteNo.equals(new Integer(0))) {
                                aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE")
                                        + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
                            }
                            if (!aFileName.equals("")) {
                                // ImageIO.read returns null when no reader handles the file, which
                                // leaves a blank cell, but throws when the file cannot be read,
                                // which ends the row loop and drops the results table.
                                aImage = ImageIO.read(new File(aFileName.toString()));
                            }
                            if (aImage != null) {
                                aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER,
                                        aImage.getWidth(), aImage.getHeight(), "");
                            } else {
                                aDataCell = aHTMLHelper.addCell("",false,0,0);
                            }
                            // The image paragraph or blank cell is itself wrapped in a centred
                            // cell.
                            aInfoTable.append(aHTMLHelper.addCell(aDataCell, false,HTMLHelper.ALIGN_TABLE_TO_CENTER, 0));
                        }
                        aInfoTable.append(aHTMLHelper.endRow());
                    }
                    aInfoTable.append(aHTMLHelper.setTableEnd());
                    aDocument.append(aInfoTable);
                    aInfoTable = aHTMLHelper.createFormattedTableForHTP(3, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    if (theGenerateReportParam.getMassSpectrum()) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("MASS_SPECTRUM"), true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                        aInfoTable.append(aCell);
                        aInfoTable.append(aHTMLHelper.endRow());
                        String aFileName = itsImgFilePath + System.getProperty("file.separator")
                                + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + MenuBundle.getValue("JPEG_EXT");
                        // If the spectrum file cannot be read, ImageIO.read throws and the
                        // spectrum table is not added to the document.
                        BufferedImage aImage = ImageIO.read(new File(aFileName.toString()));
                        if (aImage != null) {
                            aCell = aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER,
                                    aImage.getWidth(), aImage.getHeight(), "");
                        }
                        aInfoTable.append(aHTMLHelper.startRow());
                        aInfoTable.append(aHTMLHelper.addCell(aCell, false, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0));
                        aInfoTable.append(aHTMLHelper.endRow());
                        aInfoTable.append(aHTMLHelper.setTableEnd());

                    }
                    aDocument.append(aInfoTable);
                }
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
            // Ending and writing the document sits outside the inner try, so the file is still
            // written when building the body fails, holding whatever was appended before the
            // failure.
            String aDestinationFileName = aHTMLHelper.endDocument();
            aDocument = aHTMLHelper.getDocument();
            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }
}
