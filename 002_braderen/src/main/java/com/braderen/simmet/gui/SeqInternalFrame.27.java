package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Internal frame that keeps a peak-list table and a search-results table in step for one of three
 * analysis kinds: LCMS, PCA or differential analysis. Only the first kind whose search-results
 * panel is non-null is handled.
 */
public class SeqInternalFrame extends JInternalFrame {

	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;

	private JTabbedPane itsTabbedPane = new JTabbedPane();

	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;

	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;

	private boolean itsIsSearchResultsModelUpdated;

	/**
	 * isPeaklistPanelScroll is cleared while the peak-list table drives the selection, so a
	 * results-driven pass in the meantime does not scroll the peak-list pane.
	 * isSearchResultsPanelScroll works the same way in the other direction. Both are set again at
	 * the end of their block.
	 */
	private boolean isPeaklistPanelScroll = false;
	private boolean isSearchResultsPanelScroll = false;

	
	public String peakListParentType = "";

	/**
	 * Stays -1 until a metabolite number has been read from column 9 of a search-results row.
	 */
	private int itsSelectedMetaboliteNo = -1;

	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;

	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;

	private TopFrame itsTopFrame;

	private int itsPreviousSelectedIndex = 0;

	// Differential Analysis Variables
	private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;

	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;

	private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;

	private SelectedMetaboliteInfoModel itsPCDataTabSelectedMetaboliteInfoModel;

	private int itsPCDataTabPreviousSelectedIndex = 0;
	/**
	 * Re-entry guards for the differential analysis branch. Each is cleared only around the
	 * setRowSelectionInterval call that selects a row in the opposite table. A call reaching this
	 * method during that selection skips the block that would select back.
	 */
	private boolean isToUpdateDiffAnalysisPCDataSearchResultsTable = true;

	private boolean isToUpdateDiffAnalysisPCDataPeaklistTable = true;

	/**
	 * CIDs last synced from each side. When they are equal, the results row is not selected again,
	 * which keeps the two tables from re-selecting each other.
	 */
	private int lcmsDataAnalysisSearchResultsCid = -1;
	private int lcmsDataAnalysisPeaklistCid = -1;

	/**
	 * Read by the deferred focus request when it runs, not when it is queued.
	 */
	private boolean isSelectedPeakListTable = true;

	/**
	 * Syncs the selection between the peak-list and search-results tables. When
	 * isPeakListTableSelected is true, the selected peak-list row is mapped to a results row and
	 * its RT is marked on the chromatogram. When it is false, the selected results row is mapped
	 * to a peak-list row and the metabolite structure and properties are shown. It also refreshes
	 * the status-bar counts and the enabled state of the actions.
	 */
	private void showLCMSPeakListSearchResults(boolean isPeakListTableSelected) {
		if (itsLCMSDataAnalysisSearchResultsPanel != null) {
			// While a new MS search is pending after an update, nothing is synced. The user is
			// sent back to the first tab and asked to update hits first.
			if (!itsLCMSDataAnalysisSearchResultsPanel
					.getNewMSSearchAfterUpdationStatus()) {

				if (itsLCMSDataAnalysisSearchResultsModel != null) {

					// Load the search results once while the model is still
					// empty
					if ((itsLCMSDataAnalysisSearchResultsModel.getRowCount() == 0)
							&& !itsIsSearchResultsModelUpdated) {
						SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
								itsTopFrame, MenuBundle
										.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
								MenuBundle
										.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						aSMProgressBarDlg.disableStopOrCloseButton();
						LoadLCMSDataAnalysisSearchResultsThread aLoadLCMSDataAnalysisSearchResultsThread = new LoadLCMSDataAnalysisSearchResultsThread(
								aSMProgressBarDlg, true);
						itsTopFrame
								.getStatusBar()
								.setStatusBarLbl(
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						// run() is called directly, so the load finishes on this thread before the
						// row counts below are read.
						aLoadLCMSDataAnalysisSearchResultsThread.run();
						// Set even when the load produced no rows, so an empty result is not
						// reloaded on every call.
						itsIsSearchResultsModelUpdated = true;
					}

					((JLabel) ((JPanel) itsTopFrame.getStatusBar()
							.getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ")
									+ itsLCMSDataAnalysisPeakListPanel
											.getTable().getRowCount()
									+ MSGBundle.getValue("HITS")
									+ itsLCMSDataAnalysisSearchResultsPanel
											.getTable().getRowCount());
					if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) {
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(true);
						itsTopFrame.getViewMetaboliteFragmentsAction()
								.setEnabled(true);
						itsTopFrame.updateExportActions();
						itsTopFrame.updateAnnoActions();
						itsTopFrame.getGenerateReportAction().setEnabled(true);
					} else {
						itsTopFrame.getViewMetaboliteFragmentsAction()
								.setEnabled(false);
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(false);

					}

					// Results-driven pass: find the peak-list view row whose model index equals
					// column 12 of the selected result.
					if (!isPeakListTableSelected) {
						if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) {
							isSearchResultsPanelScroll = false;
							int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel
									.getTable().getSelectedRow();
							if (aSelectedCIDRow > -1) {
								// Column 0 holds the CID and column 12 the peak-list model row
								// index of a search-results row.
								int aSelectedCIDNo = (Integer) itsLCMSDataAnalysisSearchResultsModel
										.getValueAt(aSelectedCIDRow, 0);
								int aSelectedIndexValue = (Integer) itsLCMSDataAnalysisSearchResultsModel
										.getValueAt(aSelectedCIDRow, 12);
								LCMSTableModel aPeakListTableModel = itsLCMSDataAnalysisPeakListPanel
										.getPeakListTable()
										.getPeakListTableModel();
								if (aPeakListTableModel != null) {
									int aFirstRowToBeHighlighted = -1;
									itsLCMSDataAnalysisSearchResultsModel
											.getRowDataVector();
									// Walks view rows and converts each to its model index, since
									// the view order can differ from the model. The selection is
									// then set on view row i.
									for (int i = 0; i < aPeakListTableModel
											.getRowCount(); i++) {
										int aIndex = itsLCMSDataAnalysisPeakListPanel
												.getTable()
												.convertRowIndexToModel(i);
										int aCID = (Integer) aPeakListTableModel
												.getValueAt(aIndex, 4);

										if (aIndex == aSelectedIndexValue) {
											aFirstRowToBeHighlighted = i;
											break;
										}
									}
									if (aFirstRowToBeHighlighted > -1) {
										if (isPeaklistPanelScroll) {
											// Scrolls so the match sits four rows below the top:
											// row 10 at height 16 gives 160 - 64 = 96. For rows 0
											// to 3 the value is negative, which JScrollBar clamps
											// to its minimum.
											itsLCMSDataAnalysisPeakListPanel
													.getSearchedResultsScrollPane()
													.getVerticalScrollBar()
													.setValue(
															aFirstRowToBeHighlighted
																	* itsLCMSDataAnalysisPeakListPanel
																			.getTable()
																			.getRowHeight()
																	- itsLCMSDataAnalysisPeakListPanel
																			.getTable()
																			.getRowHeight()
																	* 4);
										}
										// Recorded before the peak-list row is selected, so a
										// later peak-list pass with the same CID does not select
										// the results row back.
										lcmsDataAnalysisSearchResultsCid = aSelectedCIDNo;
										itsLCMSDataAnalysisPeakListPanel
												.getTable()
												.setRowSelectionInterval(
														aFirstRowToBeHighlighted,
														aFirstRowToBeHighlighted);
									}
								}
							}
							int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel
									.getTable().getSelectedRow();
							if (aSelectedRow > -1) {
								final int aSelectedRowL = aSelectedRow;
								// The structure and properties views are updated on the event
								// dispatch thread. The row is captured now, but the metabolite
								// number in column 9 is read when the runnable runs.
								Runnable runnableL = new Runnable() {
									public void run() {
										itsSelectedMetaboliteNo = (Integer) itsLCMSDataAnalysisSearchResultsModel
												.getValueAt(aSelectedRowL, 9);
										showPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
										changePropertiesTableForLCMSDataAnalysisSearch(itsSelectedMetaboliteNo);
									}
								};
								// invokeAndWait cannot be called from the event dispatch thread,
								// so a separate thread waits for the update. Only then does it
								// queue the focus request, which therefore runs after the update.
								Thread threadMetaboliteStructureAndPropertiesL = new Thread() {
									public void run() {
										try {
											SwingUtilities
													.invokeAndWait(runnableL);
											// request focus for selected table
											SwingUtilities
													.invokeLater(new Runnable() {
														public void run() {
															// Only the table that is to receive focus is left
															// focusable.
															if (isSelectedPeakListTable) {
																itsLCMSDataAnalysisSearchResultsPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsLCMSDataAnalysisPeakListPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsLCMSDataAnalysisPeakListPanel
																		.getTable()
																		.requestFocusInWindow();
															} else {
																itsLCMSDataAnalysisPeakListPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsLCMSDataAnalysisSearchResultsPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsLCMSDataAnalysisSearchResultsPanel
																		.getTable()
																		.requestFocusInWindow();
															}
														}
													});

										} catch (InvocationTargetException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
								threadMetaboliteStructureAndPropertiesL
										.start();
							}
							if (!isPeaklistPanelScroll)
								requestFocusForSelectedTable(itsLCMSDataAnalysisSearchResultsPanel);
							// With no results row selected, the structure and fragment actions are
							// disabled.
							if (aSelectedRow == -1) {
								itsTopFrame.getViewMetaboliteStructAction()
										.setEnabled(false);
								itsTopFrame.getViewMetaboliteFragmentsAction()
										.setEnabled(false);
							}
						}
					}
					isPeaklistPanelScroll = true;
				}
				if (itsLCMSDataAnalysisSearchResultsModel != null)
					itsLCMSDataAnalysisSearchResultsModel.getRowComparator()
							.setSelectedTableIndex(12);
				// Peak-list-driven pass: find the search-results row whose column 12 equals the
				// selected peak-list model index.
				if (isPeakListTableSelected) {
					isPeaklistPanelScroll = false;
					int aIndex = itsLCMSDataAnalysisPeakListPanel.getTable()
							.getSelectedRow();
					if (aIndex != -1) {
						int aOriginalIndex = itsLCMSDataAnalysisPeakListPanel
								.getTable().convertRowIndexToModel(aIndex);
						if (itsLCMSDataAnalysisSearchResultsModel != null) {
							int aFirstRowToBeHighlighted = -1;
							Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel
									.getRowDataVector();
							double aRTValue = 0;
							for (int i = 0; i < aRowDataVector.size(); i++) {
								String aMZRowIndexStr = ((Vector) aRowDataVector.get(i))
										.get(12).toString();
								// Column 12 is parsed from its string form, so a non-numeric value
								// throws NumberFormatException.
								int aMZRowIndex = new Integer(aMZRowIndexStr);
								if (aMZRowIndex == aOriginalIndex) {
									aFirstRowToBeHighlighted = i;
									// Column 14 holds the RT value that is drawn as a line on the
									// chromatogram.
									aRTValue = Double.parseDouble(((Vector) aRowDataVector
											.get(i)).get(14).toString());
									break;
								}
							}
							if (aFirstRowToBeHighlighted > -1) {
								itsPeakListChromatogramChartPanel
										.addLineAnnotation(aRTValue);
								if (isSearchResultsPanelScroll) {
									itsLCMSDataAnalysisSearchResultsPanel
											.getSearchedResultsScrollPane()
											.getVerticalScrollBar()
											.setValue(
													aFirstRowToBeHighlighted
															* itsLCMSDataAnalysisSearchResultsPanel
																	.getTable()
																	.getRowHeight()
															- itsLCMSDataAnalysisSearchResultsPanel
																	.getTable()
																	.getRowHeight()
															* 4);
								}
								// Only for the "PeakListType" parent is the reselect skipped when
								// the CID in view column 3 equals the last results CID. Otherwise
								// the matching results row is always selected.
								if (peakListParentType
										.equals("PeakListType")) {
									lcmsDataAnalysisPeaklistCid = (Integer) itsLCMSDataAnalysisPeakListPanel
											.getTable()
											.getValueAt(
													itsLCMSDataAnalysisPeakListPanel
															.getTable()
															.getSelectedRow(),
													3);

									if (lcmsDataAnalysisPeaklistCid != lcmsDataAnalysisSearchResultsCid)
										itsLCMSDataAnalysisSearchResultsPanel
												.getTable()
												.setRowSelectionInterval(
														aFirstRowToBeHighlighted,
														aFirstRowToBeHighlighted);
								} else
									itsLCMSDataAnalysisSearchResultsPanel
											.getTable()
											.setRowSelectionInterval(
													aFirstRowToBeHighlighted,
													aFirstRowToBeHighlighted);
							}
							if (!isSearchResultsPanelScroll) {
								requestFocusForSelectedTable(itsLCMSDataAnalysisPeakListPanel);
							}
						}
					}
					isSearchResultsPanelScroll = true;
				}
				// Recorded only after a completed pass, not when the user was sent back to tab 0.
				itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
			} else {
				itsTabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("FIRST_UPDATE_HITS_MSG"),
						PApplication.APP_TITLE, JOptionPane.OK_OPTION);
			}
		} else if (itsPCADataAnalysisSearchResultsPanel != null) {

			int aSelectedRow = itsPCADataAnalysisSearchResultsPanel.getTable()
					.getSelectedRow();
			if (aSelectedRow > -1) {
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
				if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getProjectTree().getSelectionPath() != null) {
					if (itsPCADataAnalysisSearchResultsModel != null) {
						if (itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) {
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(true);
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(true);
							itsTopFrame.updateExportActions();
							itsTopFrame.updateAnnoActions();
							itsTopFrame.getGenerateReportAction().setEnabled(
									true);
						} else {
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(false);
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(false);
						}
						if (!isPeakListTableSelected) {
							if (itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) {
								isSearchResultsPanelScroll = false;
								itsTopFrame.getGenerateReportAction()
										.setEnabled(true);
								int aSelectedCIDRow = itsPCADataAnalysisSearchResultsPanel
										.getTable().getSelectedRow();
								if (aSelectedCIDRow > -1) {
									int aSelectedCIDNo = (Integer) itsPCADataAnalysisSearchResultsModel
											.getValueAt(aSelectedCIDRow, 0);
									LCMSTableModel aPeakListTableModel = itsPCADataAnalysisPeakListPanel
											.getPeakListTable()
											.getPeakListTableModel();
									if (aPeakListTableModel != null) {
										int aFirstRowToBeHighlighted = -1;
										itsPCADataAnalysisSearchResultsModel.getRowDataVector();
										for (int i = 0; i < aPeakListTableModel
												.getRowCount(); i++) {
											int aIndex = itsPCADataAnalysisPeakListPanel
													.getTable()
													.convertRowIndexToModel(i);
											int aCID = (Integer) aPeakListTableModel
													.getValueAt(aIndex, 4);
											// PCA and differential analysis match peak-list rows
											// by CID in model column 4, not by column 12.
											if (aCID == aSelectedCIDNo) {
												aFirstRowToBeHighlighted = i;
												break;
											}
										}
										if (aFirstRowToBeHighlighted > -1) {
											if (isPeaklistPanelScroll) {
												itsPCADataAnalysisPeakListPanel
														.getSearchedResultsScrollPane()
														.getVerticalScrollBar()
														.setValue(
																aFirstRowToBeHighlighted
																		* itsPCADataAnalysisPeakListPanel
																				.getTable()
																				.getRowHeight()
																		- itsPCADataAnalysisPeakListPanel
																				.getTable()
																				.getRowHeight()
																		* 4);
											}
											itsPCADataAnalysisPeakListPanel
													.getTable()
													.setRowSelectionInterval(
															aFirstRowToBeHighlighted,
															aFirstRowToBeHighlighted);
										}
									}
								}

								// Unlike the LCMS and differential analysis branches, structure
								// and properties are updated synchronously here.
								itsSelectedMetaboliteNo = (Integer) itsPCADataAnalysisSearchResultsModel
										.getValueAt(aSelectedRow, 9);
								showPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
								changePropertiesTableForPCADataAnalysisSearch(
										itsSelectedMetaboliteNo, false);
							}
						}
						isPeaklistPanelScroll = true;
					}
					if (itsPCADataAnalysisSearchResultsModel != null)
						itsPCADataAnalysisSearchResultsModel.getRowComparator()
								.setSelectedTableIndex(13);

				}

			} else
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			// The status text is built from the view row counts of both tables. For example, 120
			// peaks and 35 hits give the NUMBER_OF_MZ text, "120", the HITS text, then "35". It
			// assumes the status bar's second child is a JPanel whose first child is a JLabel.
			if (itsPCADataAnalysisSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
						.getComponent(0))
						.setText(MSGBundle.getValue("NUMBER_OF_MZ")
								+ itsPCADataAnalysisPeakListPanel.getTable()
										.getRowCount()
								+ MSGBundle.getValue("HITS")
								+ itsPCADataAnalysisSearchResultsPanel
										.getTable().getRowCount());
			}
			if (isPeakListTableSelected) {
				isPeaklistPanelScroll = false;
				int aIndex = itsPCADataAnalysisPeakListPanel.getTable()
						.getSelectedRow();
				if (aIndex != -1) {
					int aOriginalIndex = itsPCADataAnalysisPeakListPanel
							.getTable().convertRowIndexToModel(aIndex);
					if (itsPCADataAnalysisSearchResultsModel != null) {
						int aFirstRowToBeHighlighted = -1;
						Vector aRowDataVector = itsPCADataAnalysisSearchResultsModel
								.getRowDataVector();
						double aRTValue = 0;
						for (int i = 0; i < aRowDataVector.size(); i++) {
							String aMZRowIndexStr = ((Vector) aRowDataVector.get(i))
									.get(12).toString();
							int aMZRowIndex = new Integer(aMZRowIndexStr);
							if (aMZRowIndex == aOriginalIndex) {
								aFirstRowToBeHighlighted = i;
								aRTValue = Double.parseDouble(((Vector) aRowDataVector
										.get(i)).get(14).toString());
								break;
							}
						}
						if (aFirstRowToBeHighlighted > -1) {
							itsPeakListChromatogramChartPanel
									.addLineAnnotation(aRTValue);
							if (isSearchResultsPanelScroll) {
								itsPCADataAnalysisSearchResultsPanel
										.getSearchedResultsScrollPane()
										.getVerticalScrollBar()
										.setValue(
												aFirstRowToBeHighlighted
														* itsPCADataAnalysisSearchResultsPanel
																.getTable()
																.getRowHeight()
														- itsPCADataAnalysisSearchResultsPanel
																.getTable()
																.getRowHeight()
														* 4);
							}

							itsPCADataAnalysisSearchResultsPanel.getTable()
									.setRowSelectionInterval(
											aFirstRowToBeHighlighted,
											aFirstRowToBeHighlighted);
						}
					}
				}
				isSearchResultsPanelScroll = true;
			}
			itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
		} else if (itsDiffAnalysisPCDataSearchResulsPanel != null) {
			if (itsDiffAnalysisPCDataSearchResulsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
						.getComponent(0))
						.setText(MSGBundle.getValue("NUMBER_OF_MZ")
								+ itsDiffAnalysisPCDataPCAPeaklistPanel
										.getTable().getRowCount()
								+ MSGBundle.getValue("HITS")
								+ itsDiffAnalysisPCDataSearchResulsPanel
										.getTable().getRowCount());
			}

			final int aSelectedRow = itsDiffAnalysisPCDataSearchResulsPanel
					.getTable().getSelectedRow();
			if (aSelectedRow > -1) {
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
				if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getProjectTree().getSelectionPath() != null) {
					if (itsDiffAnalysisPCDataSearchResultsModel != null) {
						if (itsDiffAnalysisPCDataSearchResultsModel.getRowCount() > 0) {
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(true);
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(true);
							itsTopFrame.updateExportActions();
							itsTopFrame.updateAnnoActions();
							itsTopFrame.getGenerateReportAction().setEnabled(
									true);
						} else {
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(false);
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(false);
						}
						// Skipped while the peak-list row is being selected from the results side.
						if (!isPeakListTableSelected
								&& isToUpdateDiffAnalysisPCDataPeaklistTable) {
							if (itsDiffAnalysisPCDataSearchResultsModel
									.getRowCount() > 0) {
								isSearchResultsPanelScroll = false;
								itsTopFrame.getGenerateReportAction()
										.setEnabled(true);
								int aSelectedCIDRow = itsDiffAnalysisPCDataSearchResulsPanel
										.getTable().getSelectedRow();
								if (aSelectedCIDRow > -1) {
									int aSelectedCIDNo = (Integer) itsDiffAnalysisPCDataSearchResultsModel
											.getValueAt(aSelectedCIDRow, 0);
									LCMSTableModel aPeakListTableModel = itsDiffAnalysisPCDataPCAPeaklistPanel
											.getPeakListTable()
											.getPeakListTableModel();
									if (aPeakListTableModel != null) {
										int aFirstRowToBeHighlighted = -1;
										itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
										for (int i = 0; i < aPeakListTableModel.getRowCount(); i++) {
											int aIndex = itsDiffAnalysisPCDataPCAPeaklistPanel
													.getTable()
													.convertRowIndexToModel(i);
											int aCID = (Integer) aPeakListTableModel
													.getValueAt(aIndex, 4);
											if (aCID == aSelectedCIDNo) {
												aFirstRowToBeHighlighted = i;
												break;
											}
										}
										if (aFirstRowToBeHighlighted > -1) {
											if (isPeaklistPanelScroll) {
												itsDiffAnalysisPCDataPCAPeaklistPanel
														.getSearchedResultsScrollPane()
														.getVerticalScrollBar()
														.setValue(
																aFirstRowToBeHighlighted
																		* itsDiffAnalysisPCDataPCAPeaklistPanel
																				.getTable()
																				.getRowHeight()
																		- itsDiffAnalysisPCDataPCAPeaklistPanel
																				.getTable()
																				.getRowHeight()
																		* 4);
											}
											lcmsDataAnalysisSearchResultsCid = aSelectedCIDNo;
											// Cleared only around the selection call, so a
											// results-driven pass re-entering meanwhile is
											// skipped. It is restored right after.
											isToUpdateDiffAnalysisPCDataPeaklistTable = false;
											itsDiffAnalysisPCDataPCAPeaklistPanel
													.getTable()
													.setRowSelectionInterval(
															aFirstRowToBeHighlighted,
															aFirstRowToBeHighlighted);
											isToUpdateDiffAnalysisPCDataPeaklistTable = true;
										}
									}
								}

								itsSelectedMetaboliteNo = (Integer) itsDiffAnalysisPCDataSearchResultsModel
										.getValueAt(aSelectedRow, 9);
								Runnable runnableL = new Runnable() {
									public void run() {
										itsSelectedMetaboliteNo = (Integer) itsDiffAnalysisPCDataSearchResultsModel
												.getValueAt(aSelectedRow, 9);
										showPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
										changePropertiesTableForPCADataAnalysisSearch(
												itsSelectedMetaboliteNo, true);
									}
								};
								Thread threadMetaboliteStructureAndPropertiesL = new Thread() {
									public void run() {
										try {
											SwingUtilities
													.invokeAndWait(runnableL);

											// request focus for selected table
											SwingUtilities
													.invokeLater(new Runnable() {
														public void run() {
															if (isSelectedPeakListTable) {
																itsDiffAnalysisPCDataSearchResulsPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsDiffAnalysisPCDataPCAPeaklistPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsDiffAnalysisPCDataPCAPeaklistPanel
																		.getTable()
																		.requestFocusInWindow();
															} else {
																itsDiffAnalysisPCDataPCAPeaklistPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsDiffAnalysisPCDataSearchResulsPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsDiffAnalysisPCDataSearchResulsPanel
																		.getTable()
																		.requestFocusInWindow();
															}
														}
													});
										} catch (InvocationTargetException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
								threadMetaboliteStructureAndPropertiesL
										.start();
								if (!isPeaklistPanelScroll) {
									requestFocusForSelectedTable(itsDiffAnalysisPCDataSearchResulsPanel);
								}
							}
						}
						isPeaklistPanelScroll = true;
					}
					if (itsDiffAnalysisPCDataSearchResultsModel != null)
						itsDiffAnalysisPCDataSearchResultsModel
								.getRowComparator().setSelectedTableIndex(13);

				}
			} else {
				// With no selection and an empty results table, the info model is reset to one row
				// per caption, each with an empty value.
				if (itsDiffAnalysisPCDataSearchResulsPanel.getTable()
						.getRowCount() == 0) {
					if (itsPCDataTabSelectedMetaboliteInfoModel != null) {
						itsPCDataTabSelectedMetaboliteInfoModel.getDataVector()
								.removeAllElements();
						Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
						Vector aRow = null;
						for (int i = 0; i < aCaptionVector.size(); i++) {
							aRow = new Vector();
							aRow.add(aCaptionVector.get(i));
							aRow.add("");
							itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
							itsPCDataTabSelectedMetaboliteInfoModel
									.fireTableDataChanged();
							aRow = null;
						}
					}
				}
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}

			// Skipped while the results row is being selected from the peak-list side.
			if (isPeakListTableSelected
					&& isToUpdateDiffAnalysisPCDataSearchResultsTable) {
				isPeaklistPanelScroll = false;
				int aIndex = itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
						.getSelectedRow();
				if (aIndex != -1) {
					int aOriginalIndex = itsDiffAnalysisPCDataPCAPeaklistPanel
							.getTable().convertRowIndexToModel(aIndex);
					int aCIDFromPeaklistTable = (Integer) itsDiffAnalysisPCDataPCAPeaklistPanel
							.getPeakListTable().getPeakListTableModel()
							.getValueAt(aOriginalIndex, 4);
					LCMSTableModel aPeakListTableModel = (LCMSTableModel) itsDiffAnalysisPCDataPCAPeaklistPanel
							.getTable().getModel();
					PeakListRow aPeakListRow = aPeakListTableModel
							.getPeakList().getRow(aOriginalIndex);
					// Peak-list rows with ID -1 are not synced to any search result.
					if (aPeakListRow != null && aPeakListRow.getID() != -1) {
						if (itsDiffAnalysisPCDataSearchResultsModel != null) {
							int aFirstRowToBeHighlighted = -1;
							Vector aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel
									.getRowDataVector();
							double aRTValue = 0;
							for (int i = 0; i < aRowDataVector.size(); i++) {
								String aMZRowIndexStr = ((Vector) aRowDataVector.get(i))
										.get(12).toString();
								int aCIDFromRowVector = (Integer) ((Vector) aRowDataVector
										.get(i)).get(0);
								int aMZRowIndex = new Integer(aMZRowIndexStr);
								// Matched by CID: column 0 of the result row against column 4 of
								// the peak-list model row.
								if (aCIDFromRowVector == aCIDFromPeaklistTable) {
									aFirstRowToBeHighlighted = i;
									aRTValue = Double.parseDouble(((Vector) aRowDataVector
											.get(i)).get(14).toString());
									break;
								}
							}
							if (aFirstRowToBeHighlighted > -1) {
								itsPeakListChromatogramChartPanel
										.addLineAnnotation(aRTValue);
								if (isSearchResultsPanelScroll) {
									itsDiffAnalysisPCDataSearchResulsPanel
											.getSearchedResultsScrollPane()
											.getVerticalScrollBar()
											.setValue(
													aFirstRowToBeHighlighted
															* itsDiffAnalysisPCDataSearchResulsPanel
																	.getTable()
																	.getRowHeight()
															- itsDiffAnalysisPCDataSearchResulsPanel
																	.getTable()
																	.getRowHeight()
															* 4);
								}
								lcmsDataAnalysisPeaklistCid = aCIDFromPeaklistTable;
								// Cleared only around the selection call, so a peak-list-driven
								// pass re-entering meanwhile is skipped.
								isToUpdateDiffAnalysisPCDataSearchResultsTable = false;
								// Selection is skipped when both sides already hold the same CID.
								if (lcmsDataAnalysisPeaklistCid != lcmsDataAnalysisSearchResultsCid)
									itsDiffAnalysisPCDataSearchResulsPanel
											.getTable()
											.setRowSelectionInterval(
													aFirstRowToBeHighlighted,
													aFirstRowToBeHighlighted);
								isToUpdateDiffAnalysisPCDataSearchResultsTable = true;
								if (!isSearchResultsPanelScroll) {
									requestFocusForSelectedTable(itsDiffAnalysisPCDataPCAPeaklistPanel);
								}
							}
						}
					}
				}
				isSearchResultsPanelScroll = true;
			}
			// Differential analysis keeps its own previous tab index, separate from
			// itsPreviousSelectedIndex.
			itsPCDataTabPreviousSelectedIndex = itsTabbedPane
					.getSelectedIndex();
		}
		// Runs on every call, whichever branch ran.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
	}

}
