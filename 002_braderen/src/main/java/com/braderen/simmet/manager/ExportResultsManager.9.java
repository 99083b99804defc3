package com.braderen.simmet.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSAndMSMSSetData;
import com.braderen.simmet.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.BufferedWriter;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports search results to report files.
 */
public class ExportResultsManager {

	// Instance members
	private TopFrame itsTopFrame;

	/**
	 * This class is used to export lipid and metabolite sets results. It
	 * exports the lipids and metabolites results in set format.
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable {
		/**
		 * This method is used to write the lipids or metabolite set results to
		 * report file. This is a CSV or XLS format.
		 */
		private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(ResultSet theResultSet,
				ExportSearchResultsParam theExportSearchResultsParam, BufferedWriter aFileWriter,
				ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {
			int aCounter = 1;
			DecimalFormat aDecimalFormat = null;
			String aTabSeparator = null;
			try {
				aDecimalFormat = new DecimalFormat("0.####");
				aTabSeparator = new String("\t");

				// Writing profile names
				aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName());
				// The tabs pad the profile-name row so that the labels line up over their column
				// blocks. With all five optional columns and carbon/double bond on, the first name
				// sits in column 0, IDENTIFIED_METABOLITES in column 5 over the metabolite ID, and
				// the second name in column 10, where the second profile's block starts.
				if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
					aFileWriter.write(aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
					aFileWriter.write(aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSDeltaMass()) {
					aFileWriter.write(aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
					aFileWriter.write(aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
					aFileWriter.write(aTabSeparator);
				}
				aFileWriter.write(MenuBundle.getValue("IDENTIFIED_METABOLITES"));
				aFileWriter.write(aTabSeparator);
				aFileWriter.write(aTabSeparator);
				aFileWriter.write(aTabSeparator);

				// These two tabs match the two carbon and double bond columns in the first block.
				// Without them the second profile name would sit over the wrong column.
				if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
					aFileWriter.write(aTabSeparator);
					aFileWriter.write(aTabSeparator);
				}
				aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName());
				aFileWriter.newLine();

				float aFirstExperimentalMByZ = 0, aSecondExperimentalMByZ = 0;
				MSMSDataSearchParameters aFirstMSMSDataSearchParameters = null, aSecondMSMSDataSearchParameters = null;
				// Search parameters are read once per profile, and only when experimental m/z or
				// delta mass is selected. Delta mass needs them for the unit in its header.
				if (theExportSearchResultsParam.getMSMSExperimentalMByZ()
						|| theExportSearchResultsParam.getMSMSDeltaMass()) {
					aFirstMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule()
							.getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(),
									8);
					aSecondMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule()
							.getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(),
									8);
					if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
						// The precursor m/z is rounded to at most four decimals and parsed back.
						// For example, 524.371236 becomes 524.3712. The same value is written on
						// every row of that profile.
						aFirstExperimentalMByZ = Float
								.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
						aSecondExperimentalMByZ = Float
								.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
					}

				}

				// for first profile
				if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
					aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ")
							+ aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ")
							+ aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSDeltaMass()) {
					String aErrTolUnit = "";
					// If no parameters were returned, the header shows empty parentheses instead
					// of a unit.
					if (aFirstMSMSDataSearchParameters != null) {
						aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS")
							+ "(" + aErrTolUnit + ")" + aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
					aFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
					aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
				}
				aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
				aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);

				if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);
				}

				// for Second profile
				if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
					aFileWriter.write(MenuBundle.getValue("EXPERIMENTAL_MBYZ") + aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
					aFileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSDeltaMass()) {
					String aErrTolUnit = "";
					if (aSecondMSMSDataSearchParameters != null) {
						aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS")
							+ "(" + aErrTolUnit + ")" + aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
					aFileWriter.write(MenuBundle.getValue("RANK") + aTabSeparator);
				}
				if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
					aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
				}
				aFileWriter.newLine();
				// The first row is written from the current cursor position before advancing
				while (aCounter == 1 || theResultSet.next()) {
					// The counter is only a first-pass flag: on the first pass next() is not
					// called, so the caller must already have the cursor on the first row. Every
					// later pass advances, and the loop ends when next() returns false.
					aCounter++;

					// for first profile
					if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
						aFileWriter.write(aFirstExperimentalMByZ + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
						// Each double is rounded the same way as the precursor m/z, with trailing
						// zeros dropped. For example, 301.12 stays 301.12 and 2.50000 prints as
						// 2.5.
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1"))) + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSDeltaMass()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
						aFileWriter.write(theResultSet.getInt("RANK1") + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))) + aTabSeparator);
					}
					aFileWriter.write(theResultSet.getString("METABOLITEID") + aTabSeparator);
					aFileWriter.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
					aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);

					if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
						// A negative count leaves an empty cell instead of a number, so the
						// columns after it do not shift left.
						if (theResultSet.getInt("CARBON_COUNT") > -1) {
							aFileWriter.write(theResultSet.getInt("CARBON_COUNT") + aTabSeparator);
						} else {
							aFileWriter.write(aTabSeparator);
						}

						if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1) {
							aFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT") + aTabSeparator);
						} else {
							aFileWriter.write(aTabSeparator);
						}
					}
					// for second profile
					if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
						aFileWriter.write(aSecondExperimentalMByZ + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ"))) + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSDeltaMass()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
						aFileWriter.write(theResultSet.getInt("RANK") + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))) + aTabSeparator);
					}
					aFileWriter.newLine();
				}
				// Two blank lines separate this set from whatever is written next to the same
				// writer.
				aFileWriter.newLine();
				aFileWriter.newLine();
			} catch (Exception anExcep) {
			}
		}
	}

	/**
	 * This class is used to call the progress bar class to get the file names.
	 * Based on the file type it will write it in the export lipids and
	 * metabolites sets dialog.
	 */
	private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements
			Runnable {
		// Private members initialization
		SMProgressBarDlg itsSMProgressBarDlg;
		String itsFileType = "";
		ExportRTAlignmentMSMSSetResultsDlg itsExportRTAlignmentMSMSSetResultsDlg = null;
		List itsNoParentProfileNameList = null;

		ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
				SMProgressBarDlg theSMProgressBarDlg, String theFileType) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsFileType = theFileType;
		}

		@Override
		public void run() {
			List aFileNamesList = null;
			// A new list is created on every run and handed to the module call. It is read
			// afterwards through getNoParentProfileNameList.
			itsNoParentProfileNameList = new ArrayList();
			aFileNamesList = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getRetentionTimeAlignmentParentNamesList(itsFileType,
							8,
							itsNoParentProfileNameList);
			// The dialog is built only when at least one name was returned. Otherwise
			// getExportRTAlignmentMSMSSetResultsDlg returns null and callers must check for it.
			if (aFileNamesList.size() > 0) {
				itsExportRTAlignmentMSMSSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(
						itsTopFrame, FileBundle
								.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE"),
						aFileNamesList, itsFileType, itsNoParentProfileNameList);
			}
			// When the progress dialog option is 2, the completion message and Close button are
			// skipped and the dialog is left as it is.
			if (itsSMProgressBarDlg.getOption() == 2) {
				return;
			}
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The dialog closes itself only when its check box is selected. Otherwise it stays
			// open with a Close button.
			if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				itsSMProgressBarDlg.dispose();
			}
		}

		/**
		 * This method is used to get the RT alignment MS/MS set results export
		 * dialog object.
		 * 
		 * @return ExportRTAlignmentMSMSSetResultsDlg object.
		 * 
		 */
		public ExportRTAlignmentMSMSSetResultsDlg getExportRTAlignmentMSMSSetResultsDlg() {
			return itsExportRTAlignmentMSMSSetResultsDlg;
		}

		/**
		 * This method is used to get the non-aligned profile names list.
		 * 
		 * @return List object.
		 * 
		 */
		public List getNoParentProfileNameList() {
			return itsNoParentProfileNameList;
		}
	}

	/**
	 * This class is used for the RT Aligned MS/MS search results export.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable {

		// Private members initialization
		SMProgressBarDlg itsSMProgressBarDlg;
		ExportRTAlignmentMSMSSearchResultsParams itsExportRTAlignmentMSMSSearchResultsParams;
		File itsReportFile;
		File itsImageOutputFolder;
		StringBuffer itsNoResultsMatchedStrBuffer;
		boolean itsIsResultsMatched;
		/**
		 * The report counts as generated until something sets this flag to false.
		 */
		boolean itsIsReportGenerated = true;
		boolean itsIsMetaboliteMass, itsIsChemicalComposition, itsIsMByZ,
				itsIsIntensity, itsIsDeltaMass, itsIsMetaboliteRank,
				itsIsMetaboliteScore, itsIsCarbonDoubleBondCount,
				itsIsMetaboliteStructure, itsIsMatchedFragments;
		String itsFileOneName = "";
		String itsFileTwoName = "";
		String itsImgFilePath = "";
		String itsFileType = "";
		List itsNoParentProfileNameList;

		/**
		 * This is a constructor used to get and assign values to their
		 * respective members.
		 * 
		 * @param theDownLoadPrgDlg
		 *            This is used for closing the progress bar dialog.
		 * @param theRTAlignmentMSMSSearchResultsParams
		 *            holds the MS/MS search results export parameter details.
		 * @param theReportFile
		 *            holds the report file.
		 * @param theNoParentProfileNameList
		 *            holds the non-aligned profile names list.
		 * @param theFileType
		 *            holds the RT Aligned file type.
		 * 
		 */
		public ExportRTAlignedMSMSSearchResultsThread(
				SMProgressBarDlg theDownLoadPrgDlg,
				ExportRTAlignmentMSMSSearchResultsParams theRTAlignmentMSMSSearchResultsParams,
				File theReportFile, List theNoParentProfileNameList,
				String theFileType) {
			itsSMProgressBarDlg = theDownLoadPrgDlg;
			// The dialog is made modal before it is shown, so it blocks the frame while the export
			// runs.
			itsSMProgressBarDlg.setModal(true);
			itsExportRTAlignmentMSMSSearchResultsParams = theRTAlignmentMSMSSearchResultsParams;
			itsReportFile = theReportFile;
			itsNoParentProfileNameList = theNoParentProfileNameList;
			itsIsResultsMatched = false;
			// This starts empty, so getNoResultsMatchedString returns an empty string until
			// profile names are added.
			itsNoResultsMatchedStrBuffer = new StringBuffer("");
			itsFileType = theFileType;
		}

		/**
		 * This method is used to start the thread. This is a call back method.
		 * It completes the progress dialog and resets the status bar.
		 * 
		 */
		@Override
		public void run() {
			// With option 2 the dialog and the status bar are left untouched.
			if (itsSMProgressBarDlg.getOption() == 2) {
				return;
			}

			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				// The status bar is reset to ready only when the dialog is closed here.
				itsSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * This method is used to check whether report and image files are
		 * generated or not.
		 * 
		 * @returns boolean type object.
		 */
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}

		/**
		 * This method is used to check whether results obtained or not for MS
		 * /MS search results parameters. If the parameter didn't match any
		 * aligned results then returns false.
		 * 
		 * @Returns boolean type object.
		 */
		private boolean getIsResultsMatched() {
			return itsIsResultsMatched;
		}

		/**
		 * This method is used to get the no. of profiles which is not contains
		 * any aligned results.
		 * 
		 * @returns String type object which contains no. of profiles which is
		 *          not contains any aligned results.
		 */
		private String getNoResultsMatchedString() {
			return itsNoResultsMatchedStrBuffer.toString();
		}

		/**
		 * This method is used to get the column names which is selected in MS/MS
		 * search results export dialog. Without metabolite structure and
		 * matched fragments it deletes the last comma from string before
		 * returns; otherwise it appends the metabolite number column.
		 * 
		 * @returns String type object which contains the selected MS/MS search
		 *          result column names.
		 */
		private String getExportRTAlignedMSMSSrchResultsColNames() {
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer(
					"");

			// Each selected field adds an M1 and an M2 column, one per profile. The L1, M1 and M2
			// prefixes must match the aliases of the query that uses this list.
			if (itsIsChemicalComposition) {
				aMSMSColumnNamesStrBuffer.append("M1.COMPOSITION, ");
				aMSMSColumnNamesStrBuffer.append("M2.COMPOSITION, ");
			}
			if (itsIsDeltaMass) {
				aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS, ");
				aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
			}
			if (itsIsMetaboliteRank) {
				aMSMSColumnNamesStrBuffer.append("M1.RANK, ");
				aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
			}
			if (itsIsMetaboliteScore) {
				aMSMSColumnNamesStrBuffer.append("M1.SCORE, ");
				aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
			}
			if (itsIsCarbonDoubleBondCount) {
				aMSMSColumnNamesStrBuffer.append("L1.CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("L1.DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("L1.METABOLITEID, ");
			aMSMSColumnNamesStrBuffer.append("L1.MASS, ");

			// The list always ends with "L1.MASS, ", so a comma is always found. For example, with
			// only composition selected the result is "M1.COMPOSITION, M2.COMPOSITION,
			// L1.METABOLITEID, L1.MASS".
			if (!itsIsMetaboliteStructure && !itsIsMatchedFragments) {
				return aMSMSColumnNamesStrBuffer.substring(0,
						aMSMSColumnNamesStrBuffer.lastIndexOf(","));
			}
			// Adding metabolite number for structures and matched fragments
			aMSMSColumnNamesStrBuffer.append("L1.METABOLITENO");
			return aMSMSColumnNamesStrBuffer.toString();
		}
	}
}
