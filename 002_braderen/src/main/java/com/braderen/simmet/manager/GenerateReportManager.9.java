package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.ExportMSDataHighlightedResultsParam;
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

public class GenerateReportManager extends AbstractManager {
	private TopFrame itsTopFrame;

	private Vector itsResultVector;
	private Map itsSelRowMap;
	private String itsImgFilePath;
	private ExportMSDataHighlightedResultsParam itsExportMSDataHighlightedResultsParam;

	/**
	 * Writes the highlighted MS results as an HTML report, with one table row for each key of
	 * itsSelRowMap. Each key is a row index into itsResultVector, and its value is the metabolite
	 * number whose structure image is shown. A metabolite number of 0 means no image.
	 */
	private void writeMSHighlightedResultsHTMLImageReport(final File theReportFile,
			final boolean theIsRetentionDriftTimeAvailable) {
		System.out.println(
				" ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^GenerateReportManager.writeMSHighlightedResultsHTMLImageReport()");

		File aReportFile = theReportFile;

		if (!theReportFile.exists()) {
			// Converts to a string for passing as argument
			aReportFile = new File(theReportFile.toString());

		}

		// Gets the path without the file extension
		final String aHTMLFolderPath = aReportFile.getPath().substring(0, aReportFile.getPath().lastIndexOf('.'));

		final boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;

		final HTMLHelper aHTMLHelper = new HTMLHelper();

		// Creates a document with the report file name
		aHTMLHelper.createDocument(aReportFile.toString());

		// Gets the document
		StringBuffer aDocument = aHTMLHelper.getDocument();
		String aCell = null;

		try {

			final File aHTMLFolder = new File(aHTMLFolderPath);

			if (!aHTMLFolder.exists()) {
				// Creates a folder named after the report without its extension.
				aHTMLFolder.mkdirs();
			}
			// Adds the export script to the HTML
			final StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();

			// The export script goes in before any table, so it precedes the report content.
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
			// Any failure while building the tables is printed here. The document is then still
			// ended and written with whatever had been appended, so rows after a failing one are
			// missing.
			try {
				// With no selected rows, only the script and the document start and end are
				// written.
				if (itsSelRowMap != null) {
					final DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode();
					// gets input file name
					final DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode.getParent();

					String aSelectedNodeFileName = null;

					int aCounter = 0;
					final Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					// Sets the heading

					aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);
					// Collects the input file and scan paragraphs that go into the table directly
					// above the results.
					StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false, true,
							HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);

					// creates a new table
					StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							100);
					// adds cell
					aInfoTable.append(aCell);
					// appends table in document
					aDocument.append(aInfoTable);

					// For analysis nodes the input file is the grandparent node; for any other
					// node it is the parent. The scan number is the selected node's text.
					if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
						aSelectedNodeFileName = aSelectedNodeParent.getParent().toString();

						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("INPUT_FILE_NAME")))
										.append(aSelectedNodeFileName).toString()));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_NO")))
										.append(aSelectedNode).toString()));

					} else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {

						aSelectedNodeFileName = aSelectedNodeParent.getParent().toString();

						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("INPUT_FILE_NAME")))
										.append(aSelectedNodeFileName).toString()));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_NO")))
										.append(aSelectedNode).toString()));

					} else {

						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("INPUT_FILE_NAME")))
										.append(aSelectedNodeParent).toString()));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(
								new StringBuilder(String.valueOf(MenuBundle.getValue("SCAN_NO")))
										.append(aSelectedNode).toString()));
					}

					// creates a new table for directly above the results table
					aInfoTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

					aInfoTable.append(aMultiValueCell);

					// ends row
					aInfoTable.append(aHTMLHelper.endRow());

					aDocument.append(aInfoTable);
					// Header cells below and data cells in the row loop test the same flags in the
					// same order: m/z, intensity, metabolite id, retention, drift, ion type, delta
					// mass, abbreviation, kingdom, super class, class, sub class, structure.
					// Reordering one sequence without the other shifts values under the wrong
					// headings. 13 is the column count when every flag is set.
					aInfoTable = aHTMLHelper.createTable(13, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

					final Color aCellHeaderColor = new Color(0, 255, 255);

					if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
						// Adds M/Z
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}
					if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
						// Adds Intensity
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}
					// Adds Metabolite identification
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_ID_LBL"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					aInfoTable.append(aCell);

					// adds retention time and drift time if available
					if (aIsRetentionDriftTimeAvailable) {
						if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
							// Adds to document retentiontime if it is available
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
						if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
							// Adds to document drift time if it is available
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
					}

					if (itsExportMSDataHighlightedResultsParam.getIonType()) {
						// Adds ionType
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("ION_TYPE"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}
					if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
						// Adds Delta-mass
						int aProfileNumber = 0;

						// The profile number picks which search parameters supply the error
						// tolerance unit. It falls back to the active frame's profile node when
						// the selection is neither analysis node type.
						if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
							aProfileNumber = ((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel().getSelectedNode()).getProfileNumber();
						} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							aProfileNumber = ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel().getSelectedNode()).getProfileNumber();
						} else {
							aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();

						}
						final MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager()
								.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);

						String aErrTolUnit = "";
						// Without search parameters the unit is empty and the heading ends in
						// "()".
						if (aMSDataSearchParameters != null) {
							aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
						}

						aCell = aHTMLHelper.addCell(
								new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append("(")
										.append(aErrTolUnit).append(")").toString(),
								true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
						// Adds Abbreviation
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getKingdom()) {
						// Adds Kingdom
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITE_KINGDOM"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getSuperClass()) {
						// Adds Super Class
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);

					}

					if (itsExportMSDataHighlightedResultsParam.getMetaboliteClass()) {
						// Adds Class
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_CLASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
						// Adds Sub-Class
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					if (itsExportMSDataHighlightedResultsParam.getMetaboliteStructure()) {
						// Adds Metabolite Structures
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					// ends row
					aInfoTable.append(aHTMLHelper.endRow());

					// Rows come out in the key order of itsSelRowMap, not sorted by row index
					// unless the map itself keeps that order.
					while (aSelRowIterator.hasNext()) {
						aCounter++;
						final Integer aInt = (Integer) aSelRowIterator.next();

						final Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);
						final int aSelRowNo = aInt.intValue();

						// Indices used in each result row: 0 metabolite id, 1 abbreviation, 2 m/z,
						// 3 ion type, 5 intensity, 6 delta mass, 7 to 10 kingdom to sub class, 11
						// retention time, 12 drift time.
						final Vector aVector = (Vector) itsResultVector.get(aSelRowNo);
						String aDataCell = "";

						if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
							// Adds M/Z
							aDataCell = aHTMLHelper.addCell((String) aVector.get(2), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
							// adds Intensity
							aDataCell = aHTMLHelper.addCell((String) aVector.get(5), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						// Adds Metabolite identification
						aDataCell = aHTMLHelper.addCell((String) aVector.get(0), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 0);
						aInfoTable.append(aDataCell);

						// adds retention time and drift time if available
						if (aIsRetentionDriftTimeAvailable) {
							if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
								// Adds retentiontime
								if (new Double(aVector.get(11).toString()).doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								} else {

									aDataCell = aHTMLHelper.addCell(aVector.get(11).toString(), false,
											HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								}
								aInfoTable.append(aDataCell);
							}
							if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
								// Adds driftime
								if (new Double(aVector.get(12).toString()).doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								} else {

									aDataCell = aHTMLHelper.addCell(aVector.get(12).toString(), false,
											HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
								}
								aInfoTable.append(aDataCell);
							}
						}

						if (itsExportMSDataHighlightedResultsParam.getIonType()) {

							// The ion type cell shows the text of column 3 and is aligned with 0
							// rather than the centre constant used by other data cells.
							final String aString = aVector.get(3).toString();
							String aEl = null;
							final String aTempStr = new String(aString);
							final StringReader aStringReader = new StringReader(aTempStr);

							try {
								final ArrayList list = new ArrayList();
								list.add(aTempStr);
								for (int z = 0; z < list.size(); z++) {
									aEl = list.get(z).toString();
								}
							} catch (final Exception theEx) {
								theEx.printStackTrace();
							}
							// Adds ionType
							if (aEl != null) {
								aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
							} else {

								aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);

							}
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
							// Adds Delta-mass
							aDataCell = aHTMLHelper.addCell((String) aVector.get(6), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
							// Adds Abbreviation
							String aEl = null;
							final String aString = aVector.get(1).toString();
							final String aTempStr = new String(aString);
							final StringReader aStringReader = new StringReader(aTempStr);
							try {
								final ArrayList list = new ArrayList();
								list.add(aTempStr);
								for (int z = 0; z < list.size(); z++) {
									aEl = list.get(z).toString();
								}
							} catch (final Exception theEx) {
								theEx.printStackTrace();
							}

							if (aEl != null) {
								aDataCell = aHTMLHelper.addCell(aEl, false, 0, 0, 0);
							} else {
								aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);

							}

							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getKingdom()) {
							// Adds Kingdom
							aDataCell = aHTMLHelper.addCell((String) aVector.get(7), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getSuperClass()) {
							// Adds Super Class
							aDataCell = aHTMLHelper.addCell((String) aVector.get(8), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getMetaboliteClass()) {
							// Adds Class
							aDataCell = aHTMLHelper.addCell((String) aVector.get(9), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}

						if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
							// Adds subClass
							aDataCell = aHTMLHelper.addCell((String) aVector.get(10), false,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							aInfoTable.append(aDataCell);
						}
						if (itsExportMSDataHighlightedResultsParam.getMetaboliteStructure()) {
							BufferedImage aImage = null;
							String aFileName = "";

							// File name is itsImgFilePath, the separator, the METABOLITE label,
							// the number and the JPEG_EXT label. For metabolite 17 that is the
							// image folder, then "METABOLITE" text, then "17", then the extension
							// text.
							if (!aMetaboliteNo.equals(new Integer(0))) {
								aFileName = new StringBuilder(String.valueOf(itsImgFilePath))
										.append(System.getProperty("file.separator"))
										.append(MenuBundle.getValue("METABOLITE")).append(aMetaboliteNo)
										.append(MenuBundle.getValue("JPEG_EXT")).toString();
							}

							// Reads image
							if (!aFileName.equals("")) {
								// ImageIO.read throws when the file cannot be read, which ends the
								// row loop. It returns null when no reader can decode the file,
								// which leaves the cell empty.
								aImage = ImageIO.read(new File(aFileName.toString()));
							}

							if (aImage != null) {
								// The image is placed at its own pixel width and height.
								aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(),
										HTMLHelper.ALIGN_TABLE_TO_CENTER, aImage.getWidth(), aImage.getHeight(), "");
							} else {
								aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0);
							}

							// Wrapping keeps the structure as one cell, so the row keeps the same
							// column count as the header.
							aDataCell = aHTMLHelper.addCell(aDataCell, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);

							aInfoTable.append(aDataCell);

						}
						// Ends row
						aInfoTable.append(aHTMLHelper.endRow());

					}
					aDocument.append(aInfoTable);

					// A trailing three-column table follows the results table.
					aInfoTable = aHTMLHelper.createTable(3, HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
					aDocument.append(aInfoTable);

				}

			} catch (final Exception theEx) {
				theEx.printStackTrace();
			}
			final String aDestinationFileName = aHTMLHelper.endDocument();

			// The buffer is fetched again after endDocument, so the file gets the helper's buffer
			// as it is at that point.
			aDocument = aHTMLHelper.getDocument();

			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);

		} catch (final Exception theEx) {
			theEx.printStackTrace();
		}
	}

}
