package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.File;
import java.io.IOException;
import javax.swing.JOptionPane;

/**
 * Drives the Save As export of the current view to an XLS or CSV file. The exporter is chosen from
 * the title of the selected tab in TopFrame.ACTIVE_FRAME and from the type of the node selected in
 * the project tree.
 */
public class ExportManager extends AbstractManager {
	
	private TopFrame itsTopFrame;
	
	/**
	 * Shows the save chooser, appends the extension the chosen filter requires, and asks before
	 * replacing an existing file. It then starts the matching export on its own thread while a
	 * progress dialog is shown. Refusing the overwrite reopens the chooser through a recursive
	 * call.
	 */
	public void doSaveAs(final TopFrame theTopFrame) throws IOException {
		String aPath = "";
		// The same OUTPUT_FOLDER_NAME value is joined twice, giving a path one level below the
		// output folder in the home directory.
		aPath = getHomeDir() + System.getProperty("file.separator")
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + System.getProperty("file.separator")
				+ MenuBundle.getValue("OUTPUT_FOLDER_NAME");
		PFileChooser aNewFileChooser = new PFileChooser();
		aNewFileChooser = itsTopFrame.createFileChooser(1007, aPath);
		PCustomFileFilter filter = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"),
				MenuBundle.getValue("XLS_EXTENSION"));
		aNewFileChooser.addChoosableFileFilter(filter);
		filter = new PCustomFileFilter(MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("DOT_CSV"));
		aNewFileChooser.addChoosableFileFilter(filter);
		// Only a return of 0 goes on to export. Any other result of the dialog leaves without
		// writing anything.
		final int i = aNewFileChooser.showSaveDialog(itsTopFrame);
		if (i == 0) {
			String filename = aNewFileChooser.getSelectedFile().getPath();

			// The format comes from the description of the selected filter, not from the extension
			// the user typed.
			final String selectedOpt = aNewFileChooser.getFileFilter().getDescription();

			// When extension enforcement is off, neither branch runs and nothing is exported.
			if (this.isEnforceFileExtensions()) {
				// The description must equal this built string exactly. If the bundle values or
				// the filter's description format change, the XLS branch stops matching without
				// any error.
				if (selectedOpt.equals("." + MenuBundle.getValue("XLS_FILE_FORMAT") + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")")) {
					// If the entered file name doesnt has the .xls extension
					// then .xls is added by this method itself.
					if (!filename.endsWith(MenuBundle.getValue("XLS_EXTENSION"))) {
						// endsWith is case sensitive, so a name ending in the extension with
						// different letter case gets the extension appended again.
						filename += MenuBundle.getValue("XLS_EXTENSION");
					}
					// If the file with the same name already exists, and the
					// action to take is Save As, then overwrite message should
					// be
					// displayed.
					if (new File(filename).exists()) {
						final String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
						int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
								aMessage, PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);

						if (aOption == JOptionPane.YES_OPTION) {
							// The old file is removed before any export branch is chosen. If none
							// of the tab and node conditions below match, the file is gone and
							// nothing replaces it.
							new File(filename).delete();
							// Branch order matters: the peak list tab is tested first, and tab
							// titles are compared ignoring case. This branch casts the selected
							// node to LCMSDataAnalysisTreeNode without an instanceof check, so
							// that tab must only be active with such a node selected.
							if (TopFrame.ACTIVE_FRAME.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle.getValue("PEAK_LIST"))) {

								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								// The peak list export is keyed by the analysis node number of the
								// LCMS node.
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aLCMSDataAnalysisTreeNode
												.getLCMSDataAnalysisNodeNumber(),
										filename, aSMPrgBarDlg);
								// The worker thread starts before the dialog is shown, so the
								// export runs while the dialog is up. The stop or close button is
								// disabled, so the export cannot be interrupted from the dialog.
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							} else if (TopFrame.ACTIVE_FRAME
									.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle
													.getValue("ALIGNED_PEAK_LIST_NODE"))
									|| (itsTopFrame.getProjectGUIPanel()
											.getProjectTreePanel()
											.getSelectedNode() instanceof DifferentialAnalysisTreeNode
											&& (((DifferentialAnalysisTreeNode) itsTopFrame
													.getProjectGUIPanel()
													.getProjectTreePanel()
													.getSelectedNode())
													.getFileType()
													.equalsIgnoreCase(
															MenuBundle
																	.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
											.getTabbedPane()
											.getTitleAt(
													TopFrame.ACTIVE_FRAME
															.getTabbedPane()
															.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_PEAKLIST_TAB"))))) {
								// Reached for the aligned peak list tab, or for a differential
								// analysis node whose file type is the PCA peaklist type or whose
								// tab is the PCA peaklist tab. The aligned peak list alternative
								// has no instanceof check, so the cast below assumes that tab only
								// appears with a DifferentialAnalysisTreeNode selected.
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								// Uses the same exporter as the peak list, but keyed by the parent
								// profile number of the differential node.
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aDifferentialAnalysisTreeNode
												.getParentProfileNo(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							} else if (itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel()
									.getSelectedNode() instanceof DifferentialAnalysisTreeNode
									&& TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_NORMALIZED_DATA_TAB"))) {
								// The PCA normalized data tab exports the response table. Only the
								// file name and dialog are passed to that exporter.
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportResponseTablePrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

							}
						} else {
							// Answering No reopens the chooser. The return keeps this call from
							// also reaching the CSV check below. Each refusal adds one more nested
							// call.
							this.doSaveAs(itsTopFrame);
							return;
						}
					} else {
						// There is no existing file, so the same three exports are chosen without
						// a prompt.
						if (TopFrame.ACTIVE_FRAME.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle.getValue("PEAK_LIST"))) {

							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
									aLCMSDataAnalysisTreeNode
											.getLCMSDataAnalysisNodeNumber(),
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportPeaklistandPCAPeaklistPrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						} else if (TopFrame.ACTIVE_FRAME
								.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle
												.getValue("ALIGNED_PEAK_LIST_NODE"))
								|| (itsTopFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode
										&& (((DifferentialAnalysisTreeNode) itsTopFrame
												.getProjectGUIPanel()
												.getProjectTreePanel()
												.getSelectedNode()).getFileType()
												.equalsIgnoreCase(
														MenuBundle
																.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_PEAKLIST_TAB"))))) {
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
									aDifferentialAnalysisTreeNode
											.getParentProfileNo(),
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportPeaklistandPCAPeaklistPrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						} else if (itsTopFrame.getProjectGUIPanel()
								.getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode
								&& TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_NORMALIZED_DATA_TAB"))) {
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportResponseTablePrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						}
					}
				}
				// This check is independent of the XLS branch, not an else. Its leading part uses
				// the CSV key, while the pattern part uses CSV_FILE_FORMAT.
				if (selectedOpt.equals("." + MenuBundle.getValue("CSV") + " (*." + MenuBundle.getValue("CSV_FILE_FORMAT") + ")")) {
					// If the entered file name doesnt has the .csv extension
					// then .csv is added by this method itself.
					if (!filename.endsWith(MenuBundle.getValue("DOT_CSV"))) {
						filename += MenuBundle.getValue("DOT_CSV");
					}
					// If the file with the same name already exists, and the
					// action to take is Save As, then overwrite message should
					// be
					// displayed.
					if (new File(filename).exists()) {
						// The overwrite handling mirrors the XLS branch, with DOT_CSV as the
						// extension.
						final String aMessage = filename + MenuBundle.getValue("FILE_ALREADY_EXIST_MSG");
						int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
								aMessage, PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);
						if (aOption == JOptionPane.YES_OPTION) {
							// As in the XLS branch, the existing file is removed before the export
							// branch is chosen.
							new File(filename).delete();
							if (TopFrame.ACTIVE_FRAME.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle.getValue("PEAK_LIST"))) {
								// In the CSV peak list path, an exception while setting up the
								// export, such as a failed cast, is printed and swallowed. In the
								// other paths such exceptions propagate out of doSaveAs.
								try {
									final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
											itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
											MSGBundle.getValue("EXPORTING_MSG"));

									final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
											.getProjectGUIPanel()
											.getProjectTreePanel()
											.getSelectedNode();
									final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
											aLCMSDataAnalysisTreeNode
													.getLCMSDataAnalysisNodeNumber(),
											filename, aSMPrgBarDlg);
									final Thread aProcessThread = new Thread(
											aExportPeaklistandPCAPeaklistPrgBarClass);
									aProcessThread.start();
									aSMPrgBarDlg.disableStopOrCloseButton();
									aSMPrgBarDlg.showSMProgressBarDlg();
								} catch (final Exception theEx) {
									theEx.printStackTrace();
								}

							} else if (TopFrame.ACTIVE_FRAME
									.getTabbedPane()
									.getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
									.equalsIgnoreCase(
											MenuBundle
													.getValue("ALIGNED_PEAK_LIST_NODE"))
									|| (itsTopFrame.getProjectGUIPanel()
											.getProjectTreePanel()
											.getSelectedNode() instanceof DifferentialAnalysisTreeNode
											&& (((DifferentialAnalysisTreeNode) itsTopFrame
													.getProjectGUIPanel()
													.getProjectTreePanel()
													.getSelectedNode())
													.getFileType()
													.equalsIgnoreCase(
															MenuBundle
																	.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
											.getTabbedPane()
											.getTitleAt(
													TopFrame.ACTIVE_FRAME
															.getTabbedPane()
															.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_PEAKLIST_TAB"))))) {
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aDifferentialAnalysisTreeNode
												.getParentProfileNo(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							} else if (itsTopFrame.getProjectGUIPanel()
									.getProjectTreePanel()
									.getSelectedNode() instanceof DifferentialAnalysisTreeNode
									&& TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
											TopFrame.ACTIVE_FRAME.getTabbedPane()
													.getSelectedIndex())
											.equalsIgnoreCase(
													MenuBundle
															.getValue("PCA_NORMALIZED_DATA_TAB"))) {
								
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportResponseTablePrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

							}
						} else {
							// Refusing the overwrite reopens the chooser, and the return ends this
							// call.
							this.doSaveAs(itsTopFrame);
							return;
						}
					} else {
						if (TopFrame.ACTIVE_FRAME.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle.getValue("PEAK_LIST"))) {
							// Failures here are printed and swallowed, as in the overwrite path
							// above.
							try {
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
										itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
										MSGBundle.getValue("EXPORTING_MSG"));

								final LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsTopFrame
										.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode();
								final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
										aLCMSDataAnalysisTreeNode
												.getLCMSDataAnalysisNodeNumber(),
										filename, aSMPrgBarDlg);
								final Thread aProcessThread = new Thread(
										aExportPeaklistandPCAPeaklistPrgBarClass);
								aProcessThread.start();
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

							} catch (final Exception theEx) {
								theEx.printStackTrace();
							}

						} else if (TopFrame.ACTIVE_FRAME
								.getTabbedPane()
								.getTitleAt(
										TopFrame.ACTIVE_FRAME.getTabbedPane()
												.getSelectedIndex())
								.equalsIgnoreCase(
										MenuBundle
												.getValue("ALIGNED_PEAK_LIST_NODE"))
								|| (itsTopFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode
										&& (((DifferentialAnalysisTreeNode) itsTopFrame
												.getProjectGUIPanel()
												.getProjectTreePanel()
												.getSelectedNode()).getFileType()
												.equalsIgnoreCase(
														MenuBundle
																.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) || TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_PEAKLIST_TAB"))))) {
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportPeaklistandPCAPeaklistPrgBarClass aExportPeaklistandPCAPeaklistPrgBarClass = new ExportPeaklistandPCAPeaklistPrgBarClass(
									aDifferentialAnalysisTreeNode
											.getParentProfileNo(),
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportPeaklistandPCAPeaklistPrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						} else if (itsTopFrame.getProjectGUIPanel()
								.getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode
								&& TopFrame.ACTIVE_FRAME
										.getTabbedPane()
										.getTitleAt(
												TopFrame.ACTIVE_FRAME.getTabbedPane()
														.getSelectedIndex())
										.equalsIgnoreCase(
												MenuBundle
														.getValue("PCA_NORMALIZED_DATA_TAB"))) {
							
							final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
									itsTopFrame, MSGBundle.getValue("EXPORT_TITLE"),
									MSGBundle.getValue("EXPORTING_MSG"));

							final DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsTopFrame
									.getProjectGUIPanel().getProjectTreePanel()
									.getSelectedNode();
							final ExportResponseTablePrgBarClass aExportResponseTablePrgBarClass = new ExportResponseTablePrgBarClass(
									filename, aSMPrgBarDlg);
							final Thread aProcessThread = new Thread(
									aExportResponseTablePrgBarClass);
							aProcessThread.start();
							aSMPrgBarDlg.disableStopOrCloseButton();
							aSMPrgBarDlg.showSMProgressBarDlg();

						}
					}
				}
			}
		}
	}
}
