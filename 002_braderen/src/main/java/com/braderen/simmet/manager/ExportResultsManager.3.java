package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simmet.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SelectCEFProfilesDlg;
import com.braderen.toolkit300.SiteLauncher;

import java.awt.Cursor;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Runs each export as a sequence: a progress dialog is shown while a worker thread does the work,
 * then the outcome is reported through a message box or the message log.
 */
public class ExportResultsManager {

	/**
	 * this contains the reference to the top frame where this action was
	 * initiated.
	 */

	private TopFrame itsTopFrame;

  	/**
	* This method launches the export profiled MS spectra sets dialog and exports the 
	* results of the selected profiled MS spectra sets.
	*/
	public void exportProfiledMSSpectraSetResults() {
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
				(TopFrame) itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();

		ExportProfiledMSSpectraDialogThread aExportProfiledMSSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(
				aSMProgressBarDlg);
		Thread aProcessThread = new Thread(
				aExportProfiledMSSpectraDialogThread);
		aProcessThread.start();
		// The worker's dialog is read only after this call returns, so this order relies on the
		// call waiting until the worker has finished.
		aSMProgressBarDlg.showSMProgressBarDlg();

		ExportProfiledMSSpectraSetResultsDlg aExportProfiledMSSpectraSetResultsDlg =
			aExportProfiledMSSpectraDialogThread.getExportProfiledMSSpectraDlg();

		// A null dialog from the worker is treated as there being no search results to export.
		if (aExportProfiledMSSpectraSetResultsDlg == null) {
			JOptionPane.showMessageDialog(
					(TopFrame) itsTopFrame, MSGBundle.getValue("NO_MS_SEARCH_RESULTS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			if (aExportProfiledMSSpectraSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
				GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam = aExportProfiledMSSpectraSetResultsDlg
						.getGenerateProfiledMSSpectraSetResultsReportParam();

				String aReportFolderPath = aGenerateProfiledMSSpectraSetResultsReportParam
						.getFilePath();

				// The path must be non-empty, or charAt(-1) throws. Only a trailing backslash
				// counts as a separator, so "C:\R\" gets the folder name appended directly while
				// "C:\R" gets File.separator first.
				if (aReportFolderPath.charAt(aReportFolderPath.length() - 1) == '\\') {
					aReportFolderPath += FileBundle
							.getValue("SIMMET_RESULTS_FOLDER");
				} else {
					aReportFolderPath += (File.separator + FileBundle
							.getValue("SIMMET_RESULTS_FOLDER"));
				}

				File aSimMetaboliteResultsFolder = new File(aReportFolderPath);

				if (aSimMetaboliteResultsFolder.exists()) {
					String[] aDirNames;
					// Here dir is the results folder itself, not the entry, so any entry whose
					// name starts with the report prefix passes, files included.
					FilenameFilter aFileFilter = new FilenameFilter() {
						public boolean accept(File dir, String name) {
							String aHistoryFolderName = FileBundle
									.getValue("REPORT_FOLDER");

							if ((dir.isDirectory())
									&& (name.startsWith(aHistoryFolderName))) return true;
							return false;
						}

					};

					aDirNames = aSimMetaboliteResultsFolder
							.list(aFileFilter);

					// new folder to save the report files
					int aReportIndex = 0;

					// The new report folder number is one more than the highest numeric suffix
					// found. For example, suffixes 3 and 7 give 8. Gaps are never reused, and an
					// empty match list gives 1, the same as a missing results folder.
					for (int i = 0; i < aDirNames.length; i++) {
						String aReportFolderLastIndex = aDirNames[i]
								.substring(FileBundle.getValue(
										"REPORT_FOLDER").length());

						try {
							// Suffixes that are non-numeric or too large for an int throw and are
							// skipped. Negative suffixes never beat the starting 0.
							if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
								aReportIndex = Integer
										.parseInt(aReportFolderLastIndex);
							}

						} catch (Exception e) {
							continue;
						}
					}

					aReportFolderPath += (File.separator
							+ FileBundle.getValue("REPORT_FOLDER") + ++aReportIndex);
				} else {
					aReportFolderPath += (File.separator
							+ FileBundle.getValue("REPORT_FOLDER") + 1);
				}

				aSMProgressBarDlg = new SMProgressBarDlg((TopFrame) itsTopFrame,
						MSGBundle.getValue("GENERATE_REPORT"), MenuBundle
								.getValue("GENERATING_REPORT"));

				ExportProfiledMSSpectraThread aExportProfiledMSSpectraThread = 
					new ExportProfiledMSSpectraThread(
						aSMProgressBarDlg, aGenerateProfiledMSSpectraSetResultsReportParam, aReportFolderPath);
				aProcessThread = new Thread(aExportProfiledMSSpectraThread);

				((TopFrame) itsTopFrame).getStatusBar().setStatusBarLbl(
						MSGBundle
								.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				// The status text is set before the worker starts, so it is already visible when
				// the progress dialog opens.
				aProcessThread.start();
				aSMProgressBarDlg.disableStopOrCloseButton();

				aSMProgressBarDlg.showSMProgressBarDlg();

				try {
					boolean aIsReportGeneratedSuccessfully = aExportProfiledMSSpectraThread
							.isReportGeneratedSuccessfully();

					if (aIsReportGeneratedSuccessfully) {
						if ((aGenerateProfiledMSSpectraSetResultsReportParam
								.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
							|| aGenerateProfiledMSSpectraSetResultsReportParam
								.getFileExtensionType().equals(
									MenuBundle.getValue("CSV_FILE_FORMAT"))) {
							JOptionPane
									.showMessageDialog(
											(TopFrame) itsTopFrame,
											MSGBundle
													.getValue("RESULTS_EXPORTED"),
											PApplication.APP_TITLE,
											JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane
									.showMessageDialog(
											(TopFrame) itsTopFrame,
											MSGBundle
													.getValue("GENERATE_REPORT_EXPORTED"),
											PApplication.APP_TITLE,
											JOptionPane.INFORMATION_MESSAGE);
						}

						// exec(String) splits its command on whitespace, so a folder path
						// containing spaces reaches explorer.exe as several arguments.
						Runtime.getRuntime().exec("explorer.exe "+ aReportFolderPath);
					} else {
						// On failure only Excel and CSV exports show the "file is open" message.
						// Other formats fail without a message.
						if ((aGenerateProfiledMSSpectraSetResultsReportParam
								.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aGenerateProfiledMSSpectraSetResultsReportParam
										.getFileExtensionType().equals(
												MenuBundle
														.getValue("CSV_FILE_FORMAT"))) {
							JOptionPane.showMessageDialog((TopFrame) itsTopFrame,
									MSGBundle.getValue("FILE_IS_OPEN"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
						}
					}

					System.gc();
				} catch (Exception theException) {
					// Failures here, including from launching Explorer, are only printed and are
					// not shown to the user.
					theException.printStackTrace();
				}
			}
		}
	}

	/**
	 * This method launches the show rt alignment MSMS search results dialog and exports the 
	 * results in the selected report file.
	 */
	public void exportRTAlignmentMSMSSetResults(int theProfileNo) {
		// theProfileNo is used only to look up the file type, which is passed to both worker
		// threads.
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
				(TopFrame) itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
					MSGBundle.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));
		String aFileType = ((MSProfileModule) ((TopFrame)
				itsTopFrame).getProfileManager().getProfileModule()).
				getFileType(theProfileNo);
		ShowRTAlignmentMSMSResultExportDlgPrgBarClass aShowRTAlignmentMSMSResultExportDlgPrgBarClass = 
				new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
					aSMProgressBarDlg, aFileType);
		Thread aThread = new Thread(aShowRTAlignmentMSMSResultExportDlgPrgBarClass);
		aThread.start();
		aSMProgressBarDlg.disableStopOrCloseButton();
		aSMProgressBarDlg.showSMProgressBarDlg();
		ExportRTAlignmentMSMSSetResultsDlg aExportRTAlignmentMSMSSetResultsDlg =
			aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getExportRTAlignmentMSMSSetResultsDlg();

		if (aExportRTAlignmentMSMSSetResultsDlg != null) {
			if (aExportRTAlignmentMSMSSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
				ExportRTAlignmentMSMSSearchResultsParams aExportRTAlignmentParams =
					aExportRTAlignmentMSMSSetResultsDlg.getExportRTAlignmentMSMSSearchResultParams();
				File aReportFile = new File(aExportRTAlignmentParams.getFilePath());
				// && binds tighter than ||, so the server check runs for an HTML report with
				// structures, or for any format when matched fragments are requested.
				if(aExportRTAlignmentParams.getFileExtensionType().equals(
				MenuBundle.getValue("HTML_LABEL")) && aExportRTAlignmentParams.getMSMSMetaboliteStructure()||
				aExportRTAlignmentParams.getIsMatchedFragments()){
					// If the server URL cannot be read, the null becomes the text "null" in front
					// of the servlet path.
					String aURLStr = parseServerConfigFile()+ MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");
				
					if(!ConnectionManager.verifyConnection(aURLStr, (TopFrame) itsTopFrame)){
						((TopFrame) itsTopFrame).setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("NO_CONNECTION"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						// This return, and the one below, skip the final reset of the status bar
						// to READY.
						return;
					}
				}
				SMProgressBarDlg aSMProgBarDlg = new SMProgressBarDlg(
					(TopFrame) itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), 
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportRTAlignedMSMSSearchResultsThread aExportRTAlignedMSMSSearchResultsThread = 
					new ExportRTAlignedMSMSSearchResultsThread(
						aSMProgBarDlg, aExportRTAlignmentParams, aReportFile, 
							aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getNoParentProfileNameList(), aFileType);
				Thread aProcessThread = new Thread(aExportRTAlignedMSMSSearchResultsThread);			
				((TopFrame) itsTopFrame).getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				aProcessThread.start();
				aSMProgBarDlg.disableStopOrCloseButton();
				aSMProgBarDlg.showSMProgressBarDlg();
				// An Excel or CSV report that was not written stops here, before any
				// unmatched-results log is shown.
				if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					|| aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) 
						&& !aExportRTAlignedMSMSSearchResultsThread.getIsReportGenerated()) {
					JOptionPane.showMessageDialog(itsTopFrame,
												  MSGBundle.getValue("FILE_IS_OPEN"),
												  PApplication.APP_TITLE,
												  JOptionPane.ERROR_MESSAGE);
				return;				
				}
				String aNoResultsMatchedString = aExportRTAlignedMSMSSearchResultsThread.getNoResultsMatchedString().trim();
				try {
					// Success here means results were matched. The report is opened only in that
					// case, but the unmatched list is logged in both branches.
					boolean aIsReportGeneratedSuccessfully = 
						aExportRTAlignedMSMSSearchResultsThread.getIsResultsMatched();
					if (aIsReportGeneratedSuccessfully) {
						if ((aExportRTAlignmentParams.getFileExtensionType()).equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
							|| aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
							JOptionPane.showMessageDialog((TopFrame) itsTopFrame,
														  MSGBundle.getValue("RESULTS_EXPORTED"),
														  PApplication.APP_TITLE,
														  JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog((TopFrame) itsTopFrame,
														  MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
														  PApplication.APP_TITLE,
														  JOptionPane.INFORMATION_MESSAGE);
						}
						if(aNoResultsMatchedString.length() > 0){
							ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
							// The message document is shared and static, so it is cleared first to
							// show only this export's messages.
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")+"\n"+aNoResultsMatchedString);
							aViewLog.showLog(false);
						}
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());	
					} else if (!aIsReportGeneratedSuccessfully){
						if(aNoResultsMatchedString.length() > 0){
							ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")+"\n"+aNoResultsMatchedString);
							aViewLog.showLog(false);
						}
					}
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}
		} else {
			// A null dialog means the export cannot be performed for this profile, which is
			// reported in the log rather than in a message box.
			ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
			PApplication.itsMessageDoc.clear();
			PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
					.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG1")+"\n"+MSGBundle.getValue("EXPORT_CANNOT_BE_PERFORMED_MSG2"));
			aViewLog.showLog(false);
		}
		((TopFrame) itsTopFrame).getStatusBar().setStatusBarLbl(
		MSGBundle.getValue("READY"));
	}

	/**
	 * This method retrieves the sim metabolite server url from the server
	 * information object of the top frame.
	 * @return sim metabolite server url, or null if it could not be retrieved
	 */
	private String parseServerConfigFile() {
			// Returns null when the URL cannot be read. The cursors are reset so the frame and its
			// tab pane do not stay busy.
			String aSimMetaboliteServerURL = null;
			try {
				aSimMetaboliteServerURL = ((TopFrame) itsTopFrame)
						.getServerInfoObj()
						.getSimMetaboliteServerURL();
			} catch (Exception theEx) {
				((TopFrame) itsTopFrame).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				(TopFrame.ACTIVE_FRAME).getTabbedPane().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
				theEx.printStackTrace();
			}
			return aSimMetaboliteServerURL;
		}
	/**
	* This method retrieves the files from database for the export results in CEFFile and writes those into desired
	* folder depending on user selection.
	*/
	public void exportResultsInCEFFile() {
		MSProfileModule aMSProfileModule = (MSProfileModule) ((TopFrame) itsTopFrame).getProfileManager().getProfileModule();
		
		Vector aDataVector = aMSProfileModule.getCEFParentNamesVector();

		// With no CEF parent names there is nothing to choose from, so an error is logged instead
		// of opening the dialog.
		if (aDataVector.size() > 0) {		
			SelectCEFProfilesDlg aSelectCEFProfilesDlg = new SelectCEFProfilesDlg((TopFrame) itsTopFrame, aDataVector, 25);

			if (aSelectCEFProfilesDlg.showDlg() == JOptionPane.OK_OPTION) {
				aDataVector = null;
				List aSelectedFileNamesList = aSelectCEFProfilesDlg.getSelectedProfileNamesList();
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
					(TopFrame) itsTopFrame, MSGBundle.getValue("EXPORT_RESULTS"),
					MenuBundle.getValue("EXPORT_RESULTS"));

				GetAndWriteResultsInCEFFilePrgBarClass aGetAndWriteResultsInCEFFilePrgBarClass = 
					new GetAndWriteResultsInCEFFilePrgBarClass(
						aSelectedFileNamesList, aMSProfileModule,
							aSMProgressBarDlg, aSelectCEFProfilesDlg.getExportFolderPath());
				Thread aProcessThread = new Thread(aGetAndWriteResultsInCEFFilePrgBarClass);
				aProcessThread.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
				// option 2: the export was stopped from the progress bar dialog
				if (aSMProgressBarDlg.getOption() == 2) {
					// The worker is halted mid-run, and deleteFile is called only in this stopped
					// case.
					aProcessThread.stop();
					aGetAndWriteResultsInCEFFilePrgBarClass.deleteFile();
				}

				List aResultsNotWriteInFilePathList = aGetAndWriteResultsInCEFFilePrgBarClass
						.getResultsNotWriteInFilePathList();
				
				// The failed paths are listed one per line, followed by the possible reasons.
				if (aResultsNotWriteInFilePathList.size() > 0) {
					StringBuilder aStringBuilder = new StringBuilder("");
					for (int i = 0; i < aResultsNotWriteInFilePathList.size(); i++) {
						aStringBuilder.append(aResultsNotWriteInFilePathList.get(i) +
								"\n");
					}
					ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
					PApplication.itsMessageDoc.clear();
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
							.getValue("FOLLOW_CEF_FILES_COULD_NOT_BE_WRITE")+"\n"+aStringBuilder.toString()+MSGBundle.getValue("CEF_NOT_WRITING_REASONS"));
					aViewLog.showLog(false);
					
					aStringBuilder = null;
				} else {
					// Even with no failures, no success message is shown if the user stopped the
					// export.
					if (aSMProgressBarDlg.getOption() != 2) {
						JOptionPane.showMessageDialog((TopFrame) itsTopFrame,
								MSGBundle.getValue("RESULTS_EXPORTED"),
								PApplication.APP_TITLE,
								JOptionPane.INFORMATION_MESSAGE);
					}
				}

				// Explorer is opened whenever at least one file was exported, even if the export
				// was stopped or some files failed.
				if (aGetAndWriteResultsInCEFFilePrgBarClass
						.getIsResultExportedForAtLeastOneFile()) {
					try {
						Runtime.getRuntime().exec("explorer.exe "+
								aSelectCEFProfilesDlg.getExportFolderPath());
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				}
				aResultsNotWriteInFilePathList = null;
			}
		}else {
		ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
				.getValue("WRITE_CEF_FILE_ERROR_MSG"));
		aViewLog.showLog(false);
		}
	}
}
