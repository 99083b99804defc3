package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.MSMSAnnotationPanel;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager {

    private TopFrame itsTopFrame;

    private String itsImgFilePath;

    private Vector itsDataVector;

    private MetaboliteModule itsMetaboliteModule;

    private Map itsSelRowMap;

    /**
     * Builds an HTML report of the selected MS/MS annotation rows into theReportFile, with a
     * header block, a fragment table and one structure image per fragment. Errors are printed,
     * never thrown to the caller.
     */
    private void writeHTMLImageReportForMSMSAnnotation(File theReportFile) {
        // write data to a html file
        String aProfileName = "", aParentProfileName = "";
        // Column 10 of the search results model holds the profile number. A value of 0 or less
        // means no profile, and both names stay empty.
        if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
            int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
            int aProfileNo = 0, aParentProfileNo = 0;

            if (aSelRow > -1) {
                aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow, 10)).intValue();
            }
            if (aProfileNo > 0) {
                aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                if (aParentProfileNo > 0) {
                    aParentProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
                }
            }
        }
        // This runs after the LC-MS block, so when both panels exist and this one has a selected
        // row with a profile, its names replace the earlier ones.
        if (TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel() != null) {
            int aSelRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();
            int aProfileNo = 0, aParentProfileNo = 0;
            if (aSelRow > -1) {
                aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel().getValueAt(aSelRow, 10)).intValue();
            }
            if (aProfileNo > 0) {
                aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);
                if (aParentProfileNo > 0) {
                    aParentProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aParentProfileNo);
                }
            }
        }


        boolean isRetentionDriftTimeAvailable = false;

        if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
            // The retention and drift time columns appear only when the first type entry is 4 and
            // the second matches the MSE file filter name.
            List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());

            if (aProfileTypeInfoList.size() > 0 && ((Integer) aProfileTypeInfoList.get(0)).intValue() == 4 && aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                isRetentionDriftTimeAvailable = true;
            }
        }

        if (!theReportFile.exists()) {
            theReportFile = new File(theReportFile.toString());
        }

        // The companion folder is the report path without its extension, e.g. "out/report.html"
        // gives "out/report". The path must contain a '.', otherwise substring throws before
        // anything is written.
        String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));

        HTMLHelper aHTMLHelper = new HTMLHelper();
        aHTMLHelper.createDocument(theReportFile.toString());

        StringBuffer aDocument = aHTMLHelper.getDocument();

        try {
            StringBuffer aScript = null;

            File aHTMLFolder = new File(aHTMLFolderPath);

            // The result of mkdirs is not checked, so a folder that cannot be created goes
            // unnoticed here.
            if (!aHTMLFolder.exists()) {
                aHTMLFolder.mkdirs();
            }

            // The script is appended before any table, so it sits at the top of the document body.
            aScript = exportScript();
            aDocument.append(aHTMLHelper.getScript(aScript.toString()));

            // Failures while building the tables are caught here, so the document is still closed
            // and written, possibly with a partial table.
            try {
                // Without a selection map the report holds only the script.
                if (itsSelRowMap != null) {
                    // The selected node must be at least two levels below the root. Otherwise
                    // aSecParent is null and the header block throws into the inner catch.
                    DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode aSelectedNodeParent = ((DefaultMutableTreeNode) aSelectedNode.getParent());
                    DefaultMutableTreeNode aSecParent = ((DefaultMutableTreeNode) aSelectedNodeParent.getParent());
                    DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();

                    Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
                    MSMSAnnotationPanel aMSMSAnnotationPanel = null;

                    // A peak-list differential node of profile type 18, shown on the
                    // annotated-spectrum tab, reads from the PC-data tab panel. Every other case
                    // uses the main annotation panel.
                    if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
                            && (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType()).equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
                            && (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 18)
                            && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) {
                        aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel();
                    } else {
                        aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
                    }

                    int aTotalFragment = itsSelRowMap.size();
                    float aLoopCounter = 0;
                    float aPageLimit = 500;
                    float aLoop = 0;
                    aLoop = (float) (aTotalFragment / aPageLimit);
                    int aCounter = 0;
                    int aPageNo = 0;
                    if (aLoop > Math.round(aLoop)) {
                        aLoopCounter = Math.round(aLoop) + 1;
                    } else {
                        aLoopCounter = Math.round(aLoop);
                    }

                    if (aLoopCounter == 0) {
                        aLoopCounter = aLoopCounter + 1;
                    }
                    // The title cell spans both columns of the two-column info table.
                    String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);

                    StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);

                    StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

                    aInfoTable.append(aHTMLHelper.startRow());

                    aInfoTable.append(aCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                    aDocument.append(aInfoTable);

                    aHTMLHelper.addToParagraph("");

                    aCell = "";

                    // Nodes whose grandparent is the root are top-level entries. Deeper nodes take
                    // their peak list name from the great-grandparent instead.
                    if (aSecParent.equals(aRootNode)) {
                        if (aSelectedNode instanceof LCMSDataAnalysisTreeNode && aProfileName.length() > 0) {
                            String aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode);

                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNode));

                            // The parent profile, when there is one, is shown in parentheses after
                            // the profile name.
                            if (aParentProfileName.length() > 0) {
                                aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName + " (" + aParentProfileName + ")");
                            } else {
                                aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName);
                            }

                            aMultiValueCell.append(aParagraph);
                        } else {
                            aCell = aHTMLHelper.addCell(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNode), true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
                        }
                    } else {
                        // For deeper LC-MS nodes the selected node is the profile and its parent
                        // is shown in parentheses.
                        if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + aSecParent.getParent().toString()));
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aSelectedNode.toString() + " (" + aSelectedNodeParent + ")"));
                        } else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {
                            if (((DifferentialAnalysisTreeNode) aSelectedNode).getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
                                    && aProfileName.length() > 0) {
                                String aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSelectedNodeParent);

                                aMultiValueCell.append(aParagraph);

                                if (aParentProfileName.length() > 0) {
                                    aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName + " (" + aParentProfileName + ")");
                                } else {
                                    aParagraph = aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aProfileName);
                                }

                                aMultiValueCell.append(aParagraph);
                            } else {
                                aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + aSecParent.getParent().toString()));
                                aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("PROFILE_NAME") + ": " + aSelectedNode.toString() + " (" + aSelectedNodeParent + ")"));
                            }
                        } else {
                            // Any other node type is shown as an input file (the parent) and a
                            // scan number (the node).
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME") + aSelectedNodeParent));
                            aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle.getValue("SCAN_NO") + aSelectedNode));
                        }
                    }

                    aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    aInfoTable.append(aHTMLHelper.startRow());
                    aInfoTable.append(aMultiValueCell);
                    aInfoTable.append(aHTMLHelper.endRow());

                    aDocument.append(aInfoTable);

                    // The column count must match the header cells below: m/z, intensity, fragment
                    // name and structure, plus retention and drift time when available.
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    } else {
                        aInfoTable = aHTMLHelper.createTable(4, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
                    }

                    // Header cells get a cyan background.
                    Color aCellHeaderColor = new Color(0, 255, 255);
                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                    aInfoTable.append(aCell);

                    if (isRetentionDriftTimeAvailable) {
                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                        aInfoTable.append(aCell);

                        aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                        aInfoTable.append(aCell);
                    }

                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable.append(aCell);
                    } else {
                        aInfoTable.append(aCell);
                    }

                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable.append(aCell);
                    } else {
                        aInfoTable.append(aCell);
                    }

                    aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
                    if (isRetentionDriftTimeAvailable) {
                        aInfoTable.append(aCell);
                    } else {
                        aInfoTable.append(aCell);
                    }

                    aInfoTable.append(aHTMLHelper.endRow());

                    // Each key is a row index of the annotation table and its value is the
                    // fragment number. Rows are written in the map's key-set order.
                    while (aSelRowIterator.hasNext()) {
                        aCounter++;

                        Integer aInt = (Integer) aSelRowIterator.next();

                        Integer aFragmentNo = (Integer) itsSelRowMap.get(aInt);

                        int aSelRowNo = aInt.intValue();

                        String aDataCell = "";

                        // Columns 1, 2 and 5 of the annotation table fill the m/z, intensity and
                        // fragment name cells, matching the header order.
                        aDataCell = aHTMLHelper.addCell(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 1).toString(), false, 0, 0, 0);

                        aInfoTable.append(aDataCell);

                        if (isRetentionDriftTimeAvailable) {
                            // itsDataVector must be indexed by the same row numbers as the
                            // annotation table.
                            Vector aRowDataVector = (Vector) itsDataVector.get(aSelRowNo);

                            // Elements 9 and 10 fill the retention and drift time cells. A zero is
                            // shown as a blank cell. A value that does not parse as a double
                            // throws and ends the table.
                            if ((new Double(aRowDataVector.get(9).toString())).doubleValue() == 0) {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell(aRowDataVector.get(9).toString(), false, 0, 0, 0);
                            }

                            aInfoTable.append(aDataCell);

                            if ((new Double(aRowDataVector.get(10).toString())).doubleValue() == 0) {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            } else {
                                aDataCell = aHTMLHelper.addCell(aRowDataVector.get(10).toString(), false, 0, 0, 0);
                            }

                            aInfoTable.append(aDataCell);
                        }

                        aDataCell = aHTMLHelper.addCell(aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 2).toString(), false, 0, 0, 0);

                        if (isRetentionDriftTimeAvailable) {
                            aInfoTable.append(aDataCell);
                        } else {
                            aInfoTable.append(aDataCell);
                        }

                        String aFragmentName = aMSMSAnnotationPanel.getTable().getValueAt(aSelRowNo, 5).toString();

                        String aMetaboliteID = itsMetaboliteModule.getMetaboliteInfo(aMSMSAnnotationPanel.getMetaboliteNo()).getMetaboliteID();
                        if ((aMetaboliteID.startsWith(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CAT_ABBR")) || aMetaboliteID.startsWith(MenuBundle.getValue("GLYCEROLIPIDS_CAT_ABBR")))
                                && aFragmentName.contains("<html>")) {
                            StringReader aReader = new StringReader(aFragmentName);
                            String aElement = null;
                            ArrayList aList = new ArrayList();
                            aList.add(aFragmentName);
                            for (int z = 0; z < aList.size(); z++) {
                                for (int i = 0; i < ((List) aList.get(z)).size(); i++) {
                                    if (aElement != null) {
                                        aDataCell = aHTMLHelper.addCell(new StringBuilder().append(aList.get(z)).toString(), false, 0, 0, 0);
                                    } else {
                                        aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                                    }
                                }
                            }
                        } else {
                            aDataCell = aHTMLHelper.addCell(aFragmentName, false, 0, 0, 0);
                        }

                        if (isRetentionDriftTimeAvailable) {
                            aInfoTable.append(aDataCell);
                        } else {
                            aInfoTable.append(aDataCell);
                        }

                        BufferedImage aImage = null;

                        String aFileName = "";

                        // Fragment number 0 means no image. Otherwise the path is the image
                        // folder, the FRAGMENT label and the number, e.g. fragment 7 ends in that
                        // label followed by "7.jpeg".
                        if (!aFragmentNo.equals(new Integer(0))) {
                            aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";
                        }
                        if (!aFileName.equals("")) {
                            // ImageIO.read throws when the file cannot be read, which ends the
                            // remaining rows through the inner catch. It returns null when no
                            // reader handles the file, which leaves a blank cell.
                            aImage = ImageIO.read(new File(aFileName.toString()));
                        }
                        if (aImage != null) {
                            // The show flag is read for the frame's selected metabolite, not for
                            // the panel's metabolite number used above. A flag of 0 hides the
                            // image even when the file exists.
                            if (itsMetaboliteModule.getMetaboliteInfo(TopFrame.ACTIVE_FRAME.getSelectedMetaboliteNo()).getMSMSFragToShow() == 0) {
                                aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                            } else {
                                // The image is embedded at its own pixel width and height.
                                aDataCell = aHTMLHelper.addCell(aHTMLHelper.addImageToParagraph(aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), ""), false, 0, 0, 0);
                            }
                        } else {
                            aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
                        }

                        if (isRetentionDriftTimeAvailable) {
                            aInfoTable.append(aDataCell);
                        } else {
                            aInfoTable.append(aDataCell);
                        }

                        aInfoTable.append(aHTMLHelper.endRow());
                    }

                    aDocument.append(aInfoTable);

                    if (aCounter != 0 && aPageNo != 0) {
                        StringBuffer aFooterTable = createFooterTable(theReportFile.getName().substring(0, theReportFile.getName().length() - 5), aPageNo * -1);

                        aDocument.append(aFooterTable.toString());
                    }
                }
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }

            // endDocument supplies the file name the document is written to.
            String aDestinationFileName = aHTMLHelper.endDocument();

            aDocument = aHTMLHelper.getDocument();

            System.out.println("---44444444----");

            aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Builds the Previous/Next navigation table for paged reports. A non-negative page number gets
     * a Next link to page+1. Any non-zero number gets a Previous link. A negative number marks the
     * last page, which has no Next. With base "report": page 0 gives only Next "report_1.html",
     * page 2 gives Previous "report_1.html" and Next "report_3.html", and page -3 gives only
     * Previous "report_2.html".
     */
    private StringBuffer createFooterTable(String theFileName, int thePageNo) throws Exception {
        HTMLHelper aHTMLHelper = new HTMLHelper();
        StringBuffer aFooterTable = aHTMLHelper.createTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

        String aTableCell = "";
        String aNextFooterCell = "";
        // The Next cell is built here but appended after Previous, so Previous stays on the left.
        if (thePageNo > -1) {
            String aAnchor = aHTMLHelper.getAnchorTag("Next", theFileName + "_" + (thePageNo + 1) + ".html", true, "");

            aNextFooterCell = aHTMLHelper.addCell(aAnchor, true, HTMLHelper.ALIGN_TABLE_TO_RIGHT, 2);
        }

        if (thePageNo > 0 || thePageNo < 0) {
            String aPRef = "";

            // Page 1 (or -1) links back to the unnumbered first file, not to "_0".
            if (Math.abs(thePageNo) == 1) {
                aPRef = theFileName + ".html";
            } else {
                aPRef = theFileName + "_" + (Math.abs(thePageNo) - 1) + ".html";
            }

            String aAnchor = aHTMLHelper.getAnchorTag("Previous", aPRef, true, "");
            String aPreviousFooterCell = aHTMLHelper.addCell(aAnchor, true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
            aFooterTable.append(aPreviousFooterCell);
        }

        if (thePageNo > -1) {
            aFooterTable.append(aNextFooterCell);
        }

        return aFooterTable;
    }

}
