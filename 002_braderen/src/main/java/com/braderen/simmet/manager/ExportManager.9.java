package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;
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

/**
 * Builds export reports from the results shown in the active top frame.
 */
public class ExportManager extends AbstractManager {

	/** TopFrame instance.*/
	private TopFrame itsTopFrame;
	/**
	 * Folder that holds one JPEG structure image per metabolite number.
	 */
	private String itsImgFilePath;
	/**
	 * Result rows, each a Vector read by column index.
	 */
	private Vector itsDataVector;
	/**
	 * Maps a selected row index in itsDataVector to its metabolite number, where 0 means none.
	 */
	private Map itsSelRowMap;

	/**
	 * Writes an HTML report with structure images for the selected peak list rows.
	 * @param theReportFile the report file
	 */
	private void writeHTMLImageReportForPeakList(File theReportFile) {
		// Header labels come from the frame's current selection, so the report reflects whatever
		// node and row are selected when the export runs.
		String aProfileName = "";
		// Column 10 of the search results model holds the profile number. With no selected row or
		// a number of 0, the name stays empty. The differential panel is checked second, so its
		// profile name wins when both panels exist.
		if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null) {
			int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
			int aProfileNo = 0;
			if (aSelRow > -1) {
				aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,
						10)).intValue();
			}
			if (aProfileNo > 0) {
				aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileName(aProfileNo);
			}
		}
		if (TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel() != null) {
			int aSelRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow();
			int aProfileNo = 0;
			if (aSelRow > -1) {
				aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel().getValueAt(
						aSelRow, 10)).intValue();
			}
			if (aProfileNo > 0) {
				aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileName(aProfileNo);
			}
		}
		// Column indices differ between aligned/differential tables and single peak list tables.
		int aMSMbyzColumn = 1;
		int aMSIntensityColumn = 2;
		int aMSCommonNameColumn = 3;
		int aMSIonTypeColumn = 4;
		int aMSRetentionTimeColumn = 8;
		int aMSDriftTimeColumn = 9;
		int aIsotopeLevelColumn = -1;
		int aDeltamassColumn = -1;
		int aPeaklistNameColumn = -1;
		// The default indices apply only when neither an LCMS nor a differential analysis node is
		// active in the frame. Otherwise one of the two layouts below replaces them, and -1 marks
		// a column that layout does not have.
		if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null || TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null) {
			// The aligned layout is used for an aligned LCMS peak list or any differential
			// analysis node. In it, index 1 of a row vector is retention time, 2 is m/z, 3 is
			// delta mass and 4 is the peak list name.
			if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
					.getMSAnnotationPanel().getIsAlignPeaklist())
					|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
				aMSRetentionTimeColumn = 1;
				aMSMbyzColumn = 2;
				aDeltamassColumn = 3;
				aPeaklistNameColumn = 4;
				aMSIntensityColumn = 5;
				aIsotopeLevelColumn = 6;
				aMSCommonNameColumn = 7;
				aMSIonTypeColumn = 8;
				aMSDriftTimeColumn = 12;
			} else {
				aMSMbyzColumn = 1;
				aMSIntensityColumn = 2;
				aMSCommonNameColumn = 4;
				aMSIonTypeColumn = 5;
				aMSRetentionTimeColumn = 9;
				aMSDriftTimeColumn = 10;
				aIsotopeLevelColumn = 3;
			}
		}

		// Retention and drift times are only reported for MSE profiles.
		boolean isRetentionDriftTimeAvailable = false;
		// Retention and drift times are enabled only when the selected node is neither an LCMS nor
		// a differential analysis node. Because the aligned layout needs one of those nodes, drift
		// time never appears there.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			isRetentionDriftTimeAvailable = false;
		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
			isRetentionDriftTimeAvailable = false;
		} else {
			List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
			if (aProfileTypeInfoList.size() > 0) {
				// Type code 4 must be followed by a second entry naming the file filter, so the
				// list needs at least two elements in that case.
				if (((Integer) aProfileTypeInfoList.get(0)).intValue() == 4) {
					if (aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						isRetentionDriftTimeAvailable = true;
					}
				}
			}
		}

		if (!theReportFile.exists()) {
			theReportFile = new File(theReportFile.toString());
		}
		// The image folder is the report path without its extension, for example "out/report.html"
		// gives "out/report". A path without a dot makes lastIndexOf return -1, and substring then
		// throws outside the try block.
		String aHTMLFolderPath = theReportFile.getPath().substring(0,
				theReportFile.getPath().lastIndexOf('.'));
		HTMLHelper aHTMLHelper = new HTMLHelper();
		aHTMLHelper.createDocument(theReportFile.toString());
		StringBuffer aDocument = aHTMLHelper.getDocument();
		try {
			File aHTMLFolder = new File(aHTMLFolderPath);
			if (!aHTMLFolder.exists()) {
				aHTMLFolder.mkdirs();
			}
			// The script goes in before any table so it precedes the report content.
			StringBuffer aStringBuffer = exportScript();
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

			try {
				// Without selected rows, only the script and the document frame are written.
				if (itsSelRowMap != null) {

					DefaultMutableTreeNode aSelectedNode = (DefaultMutableTreeNode) itsTopFrame
							.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
					// The selected node needs a parent. How many levels it sits below the root
					// decides which ancestors name the peak list, profile or input file in the
					// header.
					DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode) aSelectedNode
							.getParent();
					DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode) aSelectedNodeParent
							.getParent();
					DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode
							.getRoot();
					// Keys are row indices into itsDataVector, and values are metabolite numbers.
					// Rows appear in the map's key iteration order.
					Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
					int aTotalFragment = itsSelRowMap.size();
					float aLoopCounter = 0;
					float aPageLimit = 500;
					float aLoop = (aTotalFragment / aPageLimit);
					int aCounter = 0;
					int aPageNo = 0;
					if (aLoop > Math.round(aLoop)) {
						aLoopCounter = (Math.round(aLoop) + 1);
					} else {
						aLoopCounter = (Math.round(aLoop));
					}
					if (aLoopCounter == 0) {
						aLoopCounter = aLoopCounter + 1;
					}
					// The title cell spans both columns of the two-column info table.
					String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 2, 100);

					StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("", true, false,
							true, HTMLHelper.ALIGN_TABLE_TO_LEFT, 0);
					StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
					aInfoTable.append(aHTMLHelper.startRow());
					aInfoTable.append(aCell);
					aInfoTable.append(aHTMLHelper.endRow());
					aDocument.append(aInfoTable);

					aCell = "";

					// A node whose grandparent is the root names itself as the peak list or input
					// file. Deeper LCMS nodes take the peak list name from the grandparent and the
					// profile name from the node.
					if (aSecParent.equals(aRootNode)) {
						if (aSelectedNode instanceof LCMSDataAnalysisTreeNode
								&& aProfileName.length() > 0) {
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("PEAKLIST_NAME")
									+ ": " + aSelectedNode));
							aMultiValueCell.append(MenuBundle.getValue("PROFILE_NAME") + ": "
									+ aProfileName);
						} else {
							aHTMLHelper.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME")
									+ aSelectedNode);
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("INPUT_FILE_NAME")
									+ aSelectedNode));
						}
					} else if (aSelectedNode instanceof LCMSDataAnalysisTreeNode) {
						aSelectedNodeParent.getParent().toString();
						aHTMLHelper
								.addToParagraph(MenuBundle.getValue("PEAKLIST_NAME") + ": " + aSecParent);
						aMultiValueCell
								.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PEAKLIST_NAME")
										+ ": " + aSecParent));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
								.getValue("PROFILE_NAME")
								+ ": " + aSelectedNode));
					} else if (aSelectedNode instanceof DifferentialAnalysisTreeNode) {
						// A PCA peak list node with a known profile takes its peak list name from
						// its parent. Without a profile name, it uses the great-grandparent and
						// the node itself.
						if (((DifferentialAnalysisTreeNode) aSelectedNode).getFileType().equals(
								MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
							if (aProfileName.length() > 0) {
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PEAKLIST_NAME")
										+ ": " + aSelectedNodeParent));
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PROFILE_NAME")
										+ ": " + aProfileName));
							} else {
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PEAKLIST_NAME")
										+ aSecParent.getParent().toString()));
								aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
										.getValue("PROFILE_NAME")
										+ ": " + aSelectedNode.toString()));
							}
						} else {
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("PEAKLIST_NAME")
									+ aSecParent.getParent().toString()));
							aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
									.getValue("PROFILE_NAME")
									+ ": " + aSelectedNode.toString()));
						}
					} else {
						// Any other deeper node is treated as a scan, with its parent as the input
						// file.
						aMultiValueCell.append(aHTMLHelper
								.addToParagraph(MenuBundle.getValue("INPUT_FILE_NAME")
										+ aSelectedNodeParent));
						aMultiValueCell.append(aHTMLHelper.addToParagraph(MenuBundle
								.getValue("SCAN_NO")
								+ aSelectedNode));
					}

					aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
					aInfoTable.append(aHTMLHelper.startRow());
					aInfoTable.append(aMultiValueCell);
					aInfoTable.append(aHTMLHelper.endRow());
					aDocument.append(aInfoTable);

					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable = aHTMLHelper.createTable(8, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						} else {
							aInfoTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable = aHTMLHelper.createTable(8, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						} else {
							aInfoTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									100);
						}
					}

					aInfoTable.append(aHTMLHelper.startRow());
					// All header cells share this cyan background.
					Color aCellHeaderColor = new Color(0, 255, 255);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("OBSERVED_RT"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
						if (isRetentionDriftTimeAvailable) {
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
					}
					// In the single layout, m/z comes before the optional retention and drift time
					// headings. In the aligned layout, it follows retention time.
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						aInfoTable.append(aCell);
						if (isRetentionDriftTimeAvailable) {
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
							aInfoTable.append(aCell);
							aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"), true,
									HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
							aInfoTable.append(aCell);
						}
					}
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						// Delta mass and peak list name exist only in the aligned layout, matching
						// aDeltamassColumn and aPeaklistNameColumn.
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("DELTA_MASS"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
						aCell = aHTMLHelper.addCell(MenuBundle.getValue("PEAKLIST_NAME"), true,
								HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 80, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					// The abbreviation heading sits over the common name cell built from
					// aMSCommonNameColumn in each row.
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 50, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("ION_TYPE"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 110, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"), true,
							HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
					if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
							.getMSAnnotationPanel().getIsAlignPeaklist())
							|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					} else {
						if (isRetentionDriftTimeAvailable) {
							aInfoTable.append(aCell);
						} else {
							aInfoTable.append(aCell);
						}
					}
					aInfoTable.append(aHTMLHelper.endRow());

					// Each row must emit its cells in exactly the header order built above, or
					// values land under the wrong headings. The aligned layout is retention time,
					// m/z, delta mass, peak list name, intensity, isotope level, abbreviation, ion
					// type, structure. The single layout is m/z, optional retention and drift
					// time, then intensity onward.
					while (aSelRowIterator.hasNext()) {
						aCounter = aCounter + 1;

						Integer aInt = (Integer) aSelRowIterator.next();
						Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);

						int aSelRowNo = aInt.intValue();
						String aDataCell = "";
						Vector aRowDataVector = (Vector) itsDataVector.get(aSelRowNo);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							// Retention time leads the aligned row to match the first header cell.
							aDataCell = aHTMLHelper.addCell(aRowDataVector.get(
									aMSRetentionTimeColumn).toString(), false, 0, 0, 0);
							aInfoTable.append(aDataCell);
						}
						aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSMbyzColumn).toString(),
								false, 0, 0, 0);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							aInfoTable.append(aDataCell);
							if (isRetentionDriftTimeAvailable) {
								// Retention and drift times of exactly 0.0 are shown as blank
								// cells. Each value must parse as a double; a parse failure skips
								// the rest of the table, because the table is only appended after
								// the loop.
								if (new Double(aRowDataVector.get(aMSRetentionTimeColumn).toString())
										.doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
								} else {
									aDataCell = aHTMLHelper
											.addCell(aRowDataVector.get(aMSRetentionTimeColumn)
													.toString(), false, 0, 0, 0);
								}
								aInfoTable.append(aDataCell);
								if (new Double(aRowDataVector.get(aMSDriftTimeColumn).toString())
										.doubleValue() == 0.0) {
									aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
								} else {
									aDataCell = aHTMLHelper.addCell(aRowDataVector.get(
											aMSDriftTimeColumn).toString(), false, 0, 0, 0);
								}
								aInfoTable.append(aDataCell);
							}

						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aDeltamassColumn)
									.toString(), false, 0, 0, 0);
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
							aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aPeaklistNameColumn)
									.toString(), false, 0, 0, 0);
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSIntensityColumn)
								.toString(), false, 0, 0, 0);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}
						aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aIsotopeLevelColumn)
								.toString(), false, 0, 0, 0);
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						// The common name column supplies the abbreviation cell.
						String aCommonNameString = aRowDataVector.get(aMSCommonNameColumn).toString();
						String aCommonNameTempStr = new String(aCommonNameString);
						new StringReader(aCommonNameTempStr);
						String aaCommonNameStrReaderEl = null;
						try {
							ArrayList list = new ArrayList();
							list.add(aCommonNameTempStr);
							for (int z = 0; z < list.size(); z++) {
								aDataCell = aHTMLHelper.addCell(list.get(z) + "", false, 0, 0, 0);

							}
						} catch (Exception theEx) {
							theEx.printStackTrace();
						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						// The ion type column supplies the cell under the ion type heading.
						String theString = aRowDataVector.get(aMSIonTypeColumn).toString().toString();
						String aTempStr = new String(theString);
						new StringReader(aTempStr);
						String aEl = null;
						try {
							ArrayList list = new ArrayList();
							list.add(aTempStr);
							for (int z = 0; z < list.size(); z++) {
								aDataCell = aHTMLHelper.addCell(list.get(z) + "", false, 0, 0, 0);

							}
						} catch (Exception theEx) {
							theEx.printStackTrace();
						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						BufferedImage aImage = null;
						String aFileName = "";
						// Metabolite number 0 means no structure, and the cell is left blank.
						// Otherwise the image path is the image folder, the separator, the bundle
						// prefix, the number and ".jpeg". For metabolite 12 that is the folder
						// followed by the prefix and "12.jpeg".
						if (!aMetaboliteNo.equals(new Integer(0))) {
							aFileName = itsImgFilePath + System.getProperty("file.separator")
									+ MenuBundle.getValue("METABOLITE") + aMetaboliteNo + ".jpeg";
						}
						if (!aFileName.equals("")) {
							// ImageIO.read returns null when no reader handles the file, which
							// gives a blank cell. A missing file throws instead and ends the table
							// through the outer catch.
							aImage = ImageIO.read(new File(aFileName.toString()));
						}
						if (aImage != null) {
							// The embedded image keeps the pixel width and height of the stored
							// file.
							aDataCell = aHTMLHelper.addCell(aHTMLHelper.addImageToParagraph(
									aFileName.toString(), HTMLHelper.ALIGN_TABLE_TO_CENTER,
									aImage.getWidth(), aImage.getHeight(), ""), false, 0, 0, 0);
						} else {
							aDataCell = aHTMLHelper.addCell("", false, 0, 0, 0);
						}
						if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && TopFrame.ACTIVE_FRAME
								.getMSAnnotationPanel().getIsAlignPeaklist())
								|| itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						} else {
							if (isRetentionDriftTimeAvailable) {
								aInfoTable.append(aDataCell);
							} else {
								aInfoTable.append(aDataCell);
							}
						}

						// Every data row closes with endRow after the structure cell, matching the
						// header row.
						aInfoTable.append(aHTMLHelper.endRow());
					}
					aDocument.append(aInfoTable);

					if ((aCounter != 0) && (aPageNo != 0)) {
						StringBuffer aFooterTable = createFooterTable(theReportFile.getName()
								.substring(0, theReportFile.getName().length() - 5), aPageNo * -1);
						aDocument.append(aFooterTable.toString());
						aInfoTable.append(aHTMLHelper.setTableEnd());
						aDocument.append(aHTMLHelper.addToParagraph(aInfoTable.toString()));
						aDocument.append(aFooterTable.toString());

					}

				}
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
			// The document is fetched again after endDocument so the closing markup is included.
			// The file is written even when table building failed, leaving a report with whatever
			// was appended before the failure.
			String aDestinationFileName = aHTMLHelper.endDocument();
			aDocument = aHTMLHelper.getDocument();
			System.out.println("---44444444----");
			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}

}
