package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Builds result exports. Each entry of itsResultVector is one report row, held as a Vector.
 */
public class ExportResultsManager {
	private TopFrame itsTopFrame;
	private Vector itsResultVector;
	/**
	 * Worker that writes the MS and MS/MS data results as a tab-separated report.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable {

		/**
		 * Writes the report to the params' file path. Returns true once the file is written and
		 * closed, and false if any exception is raised on the way.
		 */
		private boolean writeMSAndMSMSDataResultsCSVXLSReport(
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
				String theFileType) {
			BufferedWriter aFileWriter;

			File aReportFile = null;

			String aTabSeparator = new String("\t");

			String aExportFilePath = theExportMSAndMSMSDataResultsParams
					.getFilePath();
			try {
				// Keeps the path up to and including the last separator, so "C:\out\r.xls" gives
				// "C:\out\". That folder is created when missing, before the file is opened.
				String aExportFolderPath = aExportFilePath.substring(0,
						aExportFilePath.lastIndexOf(System
								.getProperty("file.separator")) + 1);
				File aExportFolder = new File(aExportFolderPath);

				// Creates the folder if not exists
				if (!aExportFolder.exists()) {
					aExportFolder.mkdirs();
				}
				aReportFile = new File(aExportFilePath);

				// Report file writing
				aFileWriter = new BufferedWriter(new FileWriter(aReportFile));

				// The first header row groups the columns. PRECURSORS_MS is followed by one tab
				// per selected precursor column, plus one more tab for the total-hits column. This
				// puts PRODUCT_IONS_MSMS above the profile name column. With three precursor
				// columns, PRODUCT_IONS_MSMS lands in column 4 (0-based).
				aFileWriter.write(MenuBundle.getValue("PRECURSORS_MS"));

				// precursor ms fields

				if (theExportMSAndMSMSDataResultsParams.getMSMByZ()) {
					aFileWriter.write(aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getMSIntensity()) {
					aFileWriter.write(aTabSeparator);
				}
				if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
					aFileWriter.write(aTabSeparator);
				}

				// retention/drift time columns only if the file type is mse
				if (theFileType.equals(MenuBundle
						.getValue("MSE_FILE_FILTER_NAME"))) {
					if (theExportMSAndMSMSDataResultsParams
							.getMSRetentionTime()) {
						aFileWriter.write(aTabSeparator);
					}
					if (theExportMSAndMSMSDataResultsParams.getMSDriftTime()) {
						aFileWriter.write(aTabSeparator);
					}
				}

				// msms fields
				aFileWriter.write(aTabSeparator);

				// PRODUCT IONS (MS/MS)
				aFileWriter.write(MenuBundle.getValue("PRODUCT_IONS_MSMS")
						+ aTabSeparator);

				// The second header row must list the columns in exactly the order the data rows
				// consume row elements below.
				aFileWriter.newLine();

				// precursor ms column header field names

				// M/Z
				if (theExportMSAndMSMSDataResultsParams.getMSMByZ()) {
					aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")
							+ aTabSeparator);
				}
				// intensity
				if (theExportMSAndMSMSDataResultsParams.getMSIntensity()) {
					aFileWriter.write(MenuBundle.getValue("INTENSITY")
							+ aTabSeparator);
				}
				// charge state
				if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
					aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL")
							+ aTabSeparator);
				}

				// retention/drift time only if file type is mse

				if (theFileType.equals(MenuBundle
						.getValue("MSE_FILE_FILTER_NAME"))) {
					// Retention time
					if (theExportMSAndMSMSDataResultsParams
							.getMSRetentionTime()) {
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME")
								+ aTabSeparator);
					}
					// drift time
					if (theExportMSAndMSMSDataResultsParams.getMSDriftTime()) {
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME")
								+ aTabSeparator);
					}
				}

				// Total number of Hits
				aFileWriter.write(MenuBundle.getValue("TOTAL_NO_OF_HITS")
						+ aTabSeparator);

				// profile name
				aFileWriter.write(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME")
						+ aTabSeparator);

				// metabolite rank
				if (theExportMSAndMSMSDataResultsParams
						.getMSMSMetaboliteRank()) {
					aFileWriter.write(MenuBundle
							.getValue("METABOLITE_RANK_LABEL") + aTabSeparator);
				}
				// metabolite score
				if (theExportMSAndMSMSDataResultsParams
						.getMSMSMetaboliteScore()) {
					aFileWriter.write(MenuBundle
							.getValue("METABOLITE_SCORE_LABEL")
							+ aTabSeparator);
				}

				// metabolite id
				aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL")
						+ aTabSeparator);

				// theoretical m/z
				if (theExportMSAndMSMSDataResultsParams.getMSMSTheoreticalMByZ()) {
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")
							+ aTabSeparator);
				}

				// kingdom
				if (theExportMSAndMSMSDataResultsParams.getMSMSKingdom()) {
					aFileWriter.write(MenuBundle
							.getValue("METABOLITE_KINGDOM")
							+ aTabSeparator);
				}

				// superclass
				if (theExportMSAndMSMSDataResultsParams.getMSMSSuperClass()) {
					aFileWriter.write(MenuBundle
							.getValue("METABOLITEINFO_SUPER_CLASS")
							+ aTabSeparator);
				}

				// class
				if (theExportMSAndMSMSDataResultsParams.getMSMSClass()) {
					aFileWriter.write(MenuBundle
							.getValue("METABOLITEINFO_CLASS")
							+ aTabSeparator);
				}

				// sub class
				if (theExportMSAndMSMSDataResultsParams.getMSMSSubClass()) {
					aFileWriter.write(MenuBundle
							.getValue("METABOLITEINFO_SUB_CLASS")
							+ aTabSeparator);
				}

				// abbr
				if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
					aFileWriter.write(MenuBundle.getValue("ABBR")
							+ aTabSeparator);
				}

				// chemical composition
				if (theExportMSAndMSMSDataResultsParams
						.getMSMSChemicalComposition()) {
					aFileWriter.write(MenuBundle
							.getValue("CHEMICAL_COMPOSITION")
							+ aTabSeparator);
				}

				// Double Bond
				if (theExportMSAndMSMSDataResultsParams
						.getMSMSCarbonDoubleBond()) {
					// No of Carbon
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")
							+ aTabSeparator);
					// No of Double Bond
					aFileWriter.write(MenuBundle
							.getValue("NUMBER_OF_DOUBLE_BOND")
							+ aTabSeparator);
				}

				aFileWriter.newLine();

				// aPreviousMByZ is never compared for the first row, because every use is guarded
				// by i != 0.
				double aMByZ = 0.0;
				double aPreviousMByZ = 0.0;
				int aVectorElementCounter = 0;
				int aCount;
				Vector aVector;
				String aString;
				// Maps each m/z (as a Double) to its number of hits. Every m/z in the result rows
				// needs an entry, or unboxing its count fails and the whole export returns false.
				Map aMByZNoOfHitsMap = itsTopFrame.getMetaboliteManager()
						.getMetaboliteModule().getMSAndMSMSDataMByZNoOfHitsMap();
				if (itsResultVector.size() != 0) {

					// Element 0 of a row is always the m/z. The other elements follow in column
					// order, but only for the options that are selected. aVectorElementCounter
					// must advance exactly once per element that is present.
					for (int i = 0; i < itsResultVector.size(); i++) {
						aVectorElementCounter = 0;

						aVector = (Vector) itsResultVector.get(i);

						aMByZ = ((Double) aVector.get(aVectorElementCounter++))
								.doubleValue();

						// Rows whose m/z equals the previous one by exact double comparison form a
						// group. A blank line separates groups. Rows that share an m/z must
						// therefore be adjacent, or the group splits.
						if (i != 0 && aMByZ != aPreviousMByZ) {
							// leaving a line when mbyz differs
							aFileWriter.newLine();
						}

						// M/Z
						if (theExportMSAndMSMSDataResultsParams.getMSMByZ()) {
							aFileWriter.write(aMByZ + aTabSeparator);
						}
						// intensity
						if (theExportMSAndMSMSDataResultsParams.getMSIntensity()) {
							aFileWriter.write(aVector
									.get(aVectorElementCounter++)
									+ aTabSeparator);
						}
						// charge state
						if (theExportMSAndMSMSDataResultsParams
								.getMSChargeState()) {
							aFileWriter.write(aVector
									.get(aVectorElementCounter++)
									+ aTabSeparator);
						}

						// ret/drift time only if file type is mse

						if (theFileType.equals(MenuBundle
								.getValue("MSE_FILE_FILTER_NAME"))) {
							// Retention time
							if (theExportMSAndMSMSDataResultsParams
									.getMSRetentionTime()) {
								aFileWriter
										.write(aVector
												.get(aVectorElementCounter++)
												+ aTabSeparator);
							}
							// drift time
							if (theExportMSAndMSMSDataResultsParams
									.getMSDriftTime()) {
								aFileWriter
										.write(aVector
												.get(aVectorElementCounter++)
												+ aTabSeparator);
							}
						}

						// total no of hits
						// written only for the first row of an m/z,
						// following rows with the same m/z leave it empty
						if ((i != 0 && aMByZ == aPreviousMByZ)) {
							aFileWriter.write(aTabSeparator);
						} else {
							aFileWriter.write(aMByZNoOfHitsMap
									.get(new Double(aMByZ))
									+ aTabSeparator);
							aPreviousMByZ = aMByZ;
						}

						// Profile, rank, score, id and the metabolite info columns are read only
						// when the m/z has at least one hit. Rows for m/z values with no hits must
						// not carry those elements.
						if (((Integer) aMByZNoOfHitsMap.get(new Double(aMByZ)))
								.intValue() > 0) {

							// Profile name
							aFileWriter.write(aVector
									.get(aVectorElementCounter++)
									+ aTabSeparator);

							// metabolite rank

							if (theExportMSAndMSMSDataResultsParams
									.getMSMSMetaboliteRank()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// metabolite score
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSMetaboliteScore()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// metabolite id
							aFileWriter.write(aVector
									.get(aVectorElementCounter++)
									+ aTabSeparator);

							// theoretical m/z
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSTheoreticalMByZ()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// kingdom
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSKingdom()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// superclass
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSSuperClass()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// class
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSClass()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// sub class
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSSubClass()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// abbreviation
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSAbbreviation()) {
								aFileWriter.write(aVector
										.get(aVectorElementCounter++)
										+ aTabSeparator);
							}

							// chemical composition
							if (theExportMSAndMSMSDataResultsParams
									.getMSMSChemicalComposition()) {
								aString = aVector.get(aVectorElementCounter++)
										.toString();
								new StringReader(aString);

								StringBuffer aStrBuffer = new StringBuffer("");

								try {
									ArrayList list = new ArrayList();
									list.add(aString);

									for (int z = 0; z < list.size(); z++) {
										for (int k = 0; k < ((List) list
												.get(z)).size(); k++) {
											aStrBuffer.append(((List) list
													.get(z)).get(k));
										}
									}

								} catch (Exception theEx) {
									theEx.printStackTrace();
								}

								aFileWriter.write(aStrBuffer + aTabSeparator);
							}

						}
						// Double Bond
						if (theExportMSAndMSMSDataResultsParams
								.getMSMSCarbonDoubleBond()) {
							// No of Carbon
							aCount = ((Integer) aVector
									.get(aVectorElementCounter++)).intValue();
							// A negative count is written as an empty cell, and 0 or more is
							// written as the number.
							if (aCount > -1) {
								aFileWriter.write(aCount + aTabSeparator);
							} else {
								aFileWriter.write(aTabSeparator);
							}

							// No of Double Bond
							aCount = ((Integer) aVector
									.get(aVectorElementCounter++)).intValue();
							if (aCount > -1) {
								aFileWriter.write(aCount + aTabSeparator);
							} else {
								aFileWriter.write(aTabSeparator);
							}
						}

						aFileWriter.newLine();
					}
				} else {
					// With no result rows, the file holds the two header rows, a blank line and
					// the no-match message.
					aFileWriter.newLine();
					aFileWriter.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}

				aFileWriter.flush();
				aFileWriter.close();

				return true;
			} catch (Exception theEx) {
				return false;
			}

		}

	}
	/**
	 * saves the serialized object to the file
	 * @param theObject
	 * @param theFilePath
	 */
	private void writeObjectToFile(Object theObject, String theFilePath) {
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	
	/**
	 * returns the object read from the serialized file
	 * @param theFilePath
	 * @return the read object, or null if the file does not exist or cannot be read
	 */
	private Object readObjectFromFile(String theFilePath) {
		// Returns null both when the file is missing and when it cannot be read.
		Object aReadObject = null;
		File aObjectFile = new File(theFilePath);
		if (aObjectFile.exists()) {
			try {
				ObjectInputStream aIn = new ObjectInputStream(
						new FileInputStream(theFilePath));
				aReadObject = aIn.readObject();
			} catch (Exception theEx) {
			}
			return aReadObject;
		} else
			return null;
	}

	/**
	 * Export the MS and MS/MS multiple data set results
	 */
	public void exportMSAndMSMSSetsResults() {
		// The same path is given to the dialog thread and later receives the saved export
		// parameters.
		String aDataFilePath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("EXPORT_MS_MSMS_SET_RESULTS_FILE");

		// Creates the progress bar
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle
						.getValue("LAUNCHING_COMPARE_MULTIPLE_DATA_SET_RESULTS_DLG_MSG"));

		// Disables the stop/close button
		aSMProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSSetsResultsDialogThread aExportMSAndMSMSSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(
				aSMProgressBarDlg, aDataFilePath);
		Thread aProcessThread = new Thread(
				aExportMSAndMSMSSetsResultsDialogThread);
		aProcessThread.start();

		// Displays the progress bar
		aSMProgressBarDlg.showSMProgressBarDlg();

		ExportMSAndMSMSSetResultsDlg aExportMSAndMSMSSetResultsDlg = aExportMSAndMSMSSetsResultsDialogThread
				.getExportMSAndMSMSSetResultsDlg();

		// returns if no search results found
		if (aExportMSAndMSMSSetResultsDlg == null) {
			JOptionPane.showMessageDialog(itsTopFrame,
					MSGBundle.getValue("NO_SEARCH_RESULTS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}

		int aUserAction = aExportMSAndMSMSSetResultsDlg.showDlg();
		// Only an action value of 0 continues to the export. Any other value returns without
		// writing a report.
		if (aUserAction == 0) {
			try {

				// Gets the report parameters
				ExportSearchResultsParam aExportSearchResultsParam = aExportMSAndMSMSSetResultsDlg
						.getExportMSAndMSMSSetResultsParameter();

				// Creates report file object
				File aReportFile = new File(aExportSearchResultsParam
						.getFilePath());

				// Creates the progress bar
				aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
						MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));

				ExportMSAndMSMSSetResultsThread aExportMSAndMSMSSetResultsThread = new ExportMSAndMSMSSetResultsThread(
						aSMProgressBarDlg, aExportSearchResultsParam,
						aReportFile, aExportMSAndMSMSSetResultsDlg
								.getSelectedSetsDataObjectList());

				// The first thread variable is reused for the report-writing thread.
				aProcessThread = new Thread(aExportMSAndMSMSSetResultsThread);
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				aProcessThread.start();

				// Disables the stop/close button
				aSMProgressBarDlg.disableStopOrCloseButton();

				aSMProgressBarDlg.showSMProgressBarDlg();

				// Checks if the file is open OR not
				if ((!aExportSearchResultsParam.getFileExtensionType().equals(
						MenuBundle.getValue("MICROSOFT_EXCEL")))
						&& (!aExportSearchResultsParam.getFileExtensionType()
								.equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
						|| aExportMSAndMSMSSetResultsThread
								.getIsReportGenerated()) {

					// Gets the messages for the sets without matching results
					String aNoResultsMatchedString = aExportMSAndMSMSSetResultsThread
							.getNoResultsMatchedString().trim();
					// If no set matched, only the log of unmatched sets is shown. The report is
					// not opened and the parameters are not saved.
					if (aExportMSAndMSMSSetResultsThread.getIsResultsMatched()) {
						// Other formats get the GENERATE_REPORT_EXPORTED message, while Excel and
						// CSV get RESULTS_EXPORTED.
						if ((!aExportSearchResultsParam.getFileExtensionType()
								.equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
								&& (!aExportSearchResultsParam
										.getFileExtensionType().equals(
												MenuBundle
														.getValue("CSV_FILE_FORMAT")))) {
							JOptionPane
									.showMessageDialog(
											itsTopFrame,
											MSGBundle
													.getValue("GENERATE_REPORT_EXPORTED"),
											PApplication.APP_TITLE,
											JOptionPane.INFORMATION_MESSAGE);

						} else {
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("RESULTS_EXPORTED"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);

						}
						if (aNoResultsMatchedString.length() > 0) {
							ViewLog aViewLog = new ViewLog(itsTopFrame);
							// Clearing the shared message document first makes the log show only
							// this export's unmatched sets.
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
									+ "\n" + aNoResultsMatchedString); //! dont remove "\n"
							aViewLog.showLog(false);

						}

						// launch the file only if results present otherwise not
						// required
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());

						// Parameters are saved only after an export with matched results. A write
						// failure is just printed and does not affect the report.
						writeObjectToFile(aExportSearchResultsParam,
								aDataFilePath);
					} else {
						if (aNoResultsMatchedString.length() > 0) {
							// mess log
							ViewLog aViewLog = new ViewLog(itsTopFrame);
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
									+ "\n" + aNoResultsMatchedString); //! dont remove "\n"
							aViewLog.showLog(false);

						}
					}
				} else {
					// file is open
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
							.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
	}

}
