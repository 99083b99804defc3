/*
 * Drives the export and report features for MS and MS/MS search results. Each public entry method
 * shows a progress dialog while a Runnable builds the option dialog on a background thread. It
 * then shows that dialog and starts a second Runnable that writes tab-separated or HTML output,
 * and finally reports the outcome with a message box, the log view or by opening the file or
 * folder. The inner Runnables reach the profile, metabolite, fragment and status-bar services
 * through the shared top frame. The single-profile MS and MS/MS export also shares itsResultVector
 * between its query step and its writer. Entry methods read a Runnable's results only after
 * showSMProgressBarDlg returns, so they rely on that call returning once the background work has
 * ended.
 */
package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.report.ReportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.gui.ExportMSAndMSMSSetResultsDlg;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import com.braderen.simmet.data.ExportRTAlignmentMSMSSearchResultsParams;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simmet.gui.ExportRTAlignmentMSMSSetResultsDlg;
import com.braderen.simmet.gui.SelectCEFProfilesDlg;
import java.awt.Cursor;
import java.io.FilenameFilter;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.gui.GenerateReportHTPSelectParentsDlg;
import com.braderen.simmet.gui.GenerateReportHTPSelectProfilesDlg;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import com.braderen.simmet.data.MSDataSearchParameters;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import com.braderen.simmet.data.ExportMSAndMSMSSetData;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.FetchFragmentsXMLParser;
import com.braderen.simmet.control.FetchMetaboliteDataTxtFileBuilder;
import com.braderen.simmet.control.FetchMetabolitesXMLParser;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ScreenImage;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import javax.net.ssl.HttpsURLConnection;
import org.jfree.braderen.data.SMChartBundle;
import com.braderen.simmet.data.FragmentsInfo;
import java.util.TreeMap;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.ExportCEFMetaboliteData;
import com.braderen.simmet.data.ExportMetaboliteData;
import java.util.LinkedHashMap;

// Exports MS and MS/MS search results.
public class ExportResultsManager {

	/**
	 * this contains the reference to the top frame where this action was
	 * initiated.
	 */

	private TopFrame itsTopFrame;
	/**
	 * Rows for the single-profile MS and MS/MS export. ExportMSAndMSMSDataResultsThread.execute
	 * fills it before writeMSAndMSMSDataResultsCSVXLSReport reads it, so the query must run before
	 * the writer. Each element is a Vector whose first item is the experimental m/z as a Double,
	 * followed by the selected columns in order.
	 */
	private Vector itsResultVector;
	
	/**
	 * The frame owns every dialog created here and is the only route to the profile, metabolite,
	 * fragment, report and status-bar services, so it must be fully built before any export method
	 * is called.
	 */
	public ExportResultsManager(TopFrame theTopFrame){
		itsTopFrame = theTopFrame;
	}
	
	/**
	 * Exports the combined MS and MS/MS results of the profile selected in the project tree. It
	 * builds the option dialog in the background, shows it, runs the query and writer on a second
	 * thread, then reports the result, opens the file and saves the chosen options for the next
	 * run.
	 */
	public void exportMSAndMSMSDataResults(){		
		// The tree selection is cast to ProfileTreeNode, so a profile node must be selected when
		// this runs; any other node type makes the cast throw.
		ProfileTreeNode aSelectedNode = (ProfileTreeNode) 
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
        int aProfileNo = aSelectedNode.getProfileNumber();
        String aProfileParentName = aSelectedNode.getParentName();
		// The profile type info list is read once here and its type string is passed to both
		// threads, so the column choice stays the same for dialog, query and writer.
		List aProfileTypeInfoList = 
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
		// Index 1 of the profile type info holds the file type. Only the MSE type later adds
		// retention time and drift time columns.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		// Path of the serialized options from the last successful export: user directory, data
		// folder, then the options file name. The dialog thread reads it to prefill the dialog,
		// and this method rewrites it after a successful export.
		String aDataFilePath = 
			System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") 
			+ System.getProperty("file.separator") + FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE");
		SMProgressBarDlg aSMProgressBarDlg;
		aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		// The progress dialog cannot be stopped while the option dialog is being built, because
		// the code below expects the dialog thread to have finished.
		aSMProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread aExportMSAndMSMSDataResultsDialogThread = 
			new ExportMSAndMSMSDataResultsDialogThread(aSMProgressBarDlg, aSelectedNode, aProfileNo, 
					aProfileParentName, aFileType, aDataFilePath);
		// prepares the export dialog in the background while the progress dialog is shown
		Thread aProcessThread = new Thread(aExportMSAndMSMSDataResultsDialogThread);
		aProcessThread.start();
		// After this returns, the map and dialog are taken from the thread object. If the thread
		// has not set them, both are still null and the no-results error is shown.
		aSMProgressBarDlg.showSMProgressBarDlg();
		Map aMSMSProfileNoProfileNameMZListMap =
			aExportMSAndMSMSDataResultsDialogThread.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg aExportMSAndMSMSDataResultsDlg = 
			aExportMSAndMSMSDataResultsDialogThread.getExportMSAndMSMSDataResultsDlg();
		// A null dialog means the selected profile had no linked MS/MS searched profiles, so
		// nothing can be exported and the error message below is shown.
		if(aExportMSAndMSMSDataResultsDlg != null){
			int aUserAction = aExportMSAndMSMSDataResultsDlg.showDlg();
			// 0 is the OK choice of the dialog; any other value leaves the method without
			// exporting or saving options.
			if(aUserAction == 0){
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = aExportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				// The m/z to profile number map chosen in the dialog is handed to the query
				// unchanged, together with the linked-profile map gathered by the dialog thread.
				Map aMBYZProfileNoMap = aExportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				String aSelFilePath = aExportMSAndMSMSDataResultsParams.getFilePath();
				File aReportFile = new File(aSelFilePath);
				// A fresh progress dialog is made for the export, because the first one served
				// only the dialog-building step.
				aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSDataResultsThread aExportMSAndMSMSDataResultsThread = 
					new ExportMSAndMSMSDataResultsThread(aSMProgressBarDlg, aExportMSAndMSMSDataResultsParams, aProfileNo,
							aReportFile, aFileType, aMBYZProfileNoMap, aMSMSProfileNoProfileNameMZListMap);
				aProcessThread = new Thread(aExportMSAndMSMSDataResultsThread);			
				// The status bar shows the retrieving message until the worker's run resets it,
				// which happens only when the progress dialog's check box is selected.
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				aProcessThread.start();
				// The stop/close button is disabled before showing, so the export cannot be
				// interrupted part way through writing the file.
				aSMProgressBarDlg.disableStopOrCloseButton();
				aSMProgressBarDlg.showSMProgressBarDlg();
				try{
					// The flag starts as true and is set to false when a report is not written,
					// including an HTML export with the structure option off.
					if(aExportMSAndMSMSDataResultsThread.getIsReportGenerated()) {
						// Excel and CSV share the tab-separated writer and get the
						// results-exported message; every other format is the HTML annotation
						// report and gets the report-exported message.
						if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), 
									PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						else
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), 
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						// The report is opened with the system handler only on success. The
						// options are then saved, so a failed run keeps the previous choices for
						// the next dialog.
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
						writeObjectToFile(aExportMSAndMSMSDataResultsParams, aDataFilePath);
						System.gc();
					}
					else {
						// For Excel or CSV a false flag means the writer threw, and this is
						// reported as the target file being open. An HTML run without structures
						// gives no message at all.
						if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}catch (Exception theEx){
					// Errors from opening the file or saving options are printed only; the export
					// file itself is already written by then.
					theEx.printStackTrace();
				}
			}
		}else{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"), 
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}	
		
	}
	/**
	 * Runnable that builds the column lists, runs the combined query into itsResultVector and
	 * writes either the tab-separated table or the HTML annotation report. aIsReportGenerated
	 * tells the caller which outcome to report.
	 */
	private class ExportMSAndMSMSDataResultsThread implements Runnable{
		
		int aProfileNo;
		File aReportFile;
		String aFileType;
		/**
		 * Starts true, so only the failure paths have to clear it: a writer exception, or an HTML
		 * export with structures turned off.
		 */
		boolean aIsReportGenerated = true;
		SMProgressBarDlg aSMProgressBarDlg;
		Map aMBYZProfileNoMap;
		Map aMSMSProfileNoProfileNameMZListMap;
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams;
		
		public ExportMSAndMSMSDataResultsThread(SMProgressBarDlg theDownLoadPrgDlg, 
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theProfileNo,
				File theReportFile, String theFileType, Map theMBYZProfileNoMap, Map theMSMSProfileNoProfileNameMZListMap){
			aSMProgressBarDlg = theDownLoadPrgDlg;
			// Made modal before the caller shows it; the caller reads getIsReportGenerated right
			// after the show call returns.
			aSMProgressBarDlg.setModal(true);
			aFileType = theFileType;
			aProfileNo = theProfileNo;
			aReportFile = theReportFile;
			aMBYZProfileNoMap = theMBYZProfileNoMap;
			aExportMSAndMSMSDataResultsParams = theExportMSAndMSMSDataResultsParams;
			aMSMSProfileNoProfileNameMZListMap = theMSMSProfileNoProfileNameMZListMap;
		}

		@Override
		public void run(){
			// The whole export runs first. Option 2 means the progress dialog was stopped or
			// closed, and in that case it is left as it is.
			execute();
			if(aSMProgressBarDlg.getOption() == 2){
				return;
			}
			// The dialog switches to a finished state with the Close button. It disposes itself
			// and resets the status bar only when its check box is selected; otherwise the user
			// closes it.
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}		
	
		/**
		 * Runs the query, then picks a writer by format. HTML output comes from
		 * ReportMSMSAnnotation; Excel and CSV output comes from the tab-separated writer below.
		 */
		private void execute() {
			// The column lists are built first because the module query takes them as
			// comma-separated text.
			String aMSColumnNames = getMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams, aFileType);
			String aMSMSColumnNames = getMSMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams);
			// The rows go into the shared itsResultVector, which the CSV/XLS writer reads later.
			// The module also records hits per m/z and the export metabolite numbers as part of
			// this call.
			itsResultVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAndMSMSDataSearchResultsDataVector(
					aExportMSAndMSMSDataResultsParams, aProfileNo, aMSMSProfileNoProfileNameMZListMap, 
					aMSColumnNames, aMSMSColumnNames, aMBYZProfileNoMap, aFileType);
			// Any format other than Excel or CSV is treated as the HTML annotation report.
			if(!aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					&& !aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
				// The metabolite number set and the row-index map are read from the module after
				// the query above, so they describe the rows just fetched.
				Set aMetaboliteNoSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getExportMetaboliteNoSet();
				Map aExportSelRowIndexMetaboliteNoMap = 
					itsTopFrame.getMetaboliteManager().getMetaboliteModule().getExportSelRowIndexMetaboliteNoMap();
				
				//export to MSMS annotation report
				String aSelFilePath = aReportFile.toString();
				// The HTML extension is added only when missing, so a chosen path that already
				// ends with it is kept unchanged.
				if(!aSelFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) 
					aSelFilePath = aSelFilePath + MenuBundle.getValue("DOT_HTML");
				// The image base path is the report path without its extension. For example,
				// '...\\res.html' gives '...\\res', which the report class receives as its base
				// path.
				String aImgFilePath = aSelFilePath.substring(0, aSelFilePath.lastIndexOf("."));
				// An HTML report is produced only with structures selected. Otherwise the flag
				// becomes false, and the caller shows no message for HTML.
				if(aExportMSAndMSMSDataResultsParams.getMSMSMetaboliteStructure()) {		
					ReportMSMSAnnotation aReportMetabolites = new ReportMSMSAnnotation(aImgFilePath, 
							itsTopFrame, aMetaboliteNoSet, aExportSelRowIndexMetaboliteNoMap, 
						aExportMSAndMSMSDataResultsParams.getMSMSMetaboliteStructure(), false, false, -1);
					// The flag takes whatever the report generator returns, so a failed HTML
					// report is reported like any other failure.
					aIsReportGenerated = aReportMetabolites.generateReport();
				} else {
					aIsReportGenerated = false;
				}
			}
			else{
				// Excel and CSV both use this writer; the file extension chosen in the dialog only
				// changes the file name.
				aIsReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(aExportMSAndMSMSDataResultsParams, aFileType);
			}
		}
		
		/**
		 * Builds the MS column list for the query. MBYZ is always first, so there is always a
		 * trailing ', ' to remove. For example, intensity on, charge state off and a non-MSE type
		 * gives 'MBYZ, INTENSITY'.
		 */
		private String getMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
				String theFileType){
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			aMSColumnNamesStrBuffer.append("MBYZ, ");
			if(theExportMSAndMSMSDataResultsParams.getMSIntensity())
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
				aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
			// Retention and drift time are requested only for the MSE file type, so the writer
			// must apply the same test when it reads the vectors.
			if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				if(theExportMSAndMSMSDataResultsParams.getMSRetentionTime())
					aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
				if(theExportMSAndMSMSDataResultsParams.getMSDriftTime())
					aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
			}
			// Removes the final ', '. Because MBYZ is always appended, the buffer always holds at
			// least that many characters.
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length()-2, aMSColumnNamesStrBuffer.length());
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * Builds the MS/MS column list. METABOLITEID, COMPOSITION and METABOLITENO are always
		 * present, and METABOLITENO closes the list without a separator. For example, rank alone
		 * gives 'RANK, METABOLITEID, COMPOSITION, METABOLITENO'.
		 */
		private String getMSMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams){
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");
			if(theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRank())
				aMSMSColumnNamesStrBuffer.append("RANK, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteScore())
				aMSMSColumnNamesStrBuffer.append("SCORE, ");
			aMSMSColumnNamesStrBuffer.append("METABOLITEID, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSTheoreticalMByZ())
				aMSMSColumnNamesStrBuffer.append("THEORETICALMBYZ, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSKingdom())
				aMSMSColumnNamesStrBuffer.append("KINGDOM, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSSuperClass())
				aMSMSColumnNamesStrBuffer.append("SUPER_CLASS, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSClass())
				aMSMSColumnNamesStrBuffer.append("MAIN_CLASS, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSSubClass())
				aMSMSColumnNamesStrBuffer.append("SUB_CLASS, ");
			if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
				aMSMSColumnNamesStrBuffer.append("ABBREVIATION, ");
			// Carbon and double bond counts are a pair and always occupy two columns together.
			if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
				aMSMSColumnNamesStrBuffer.append("CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("COMPOSITION, ");
			aMSMSColumnNamesStrBuffer.append("METABOLITENO");
			return aMSMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * Read by the caller after the progress dialog closes.
		 */
		private boolean getIsReportGenerated(){
			return aIsReportGenerated;
		}


		/**
		 * Writes itsResultVector as tab-separated text: a group line, a column title line, then
		 * one line per row, with a blank line between m/z groups. Any exception makes it return
		 * false, and the caller reports that as the file being open.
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
				// The folder part is everything up to and including the last separator, so
				// 'C:\\out\\r.xls' gives 'C:\\out\\'. Missing folders are created before the file
				// is opened for writing.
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

				// First line: the precursor label, then one tab per selected MS column and one
				// more, so the product-ion label lands above the first MS/MS column.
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

				// Ends the group line; the column title line follows.
				aFileWriter.newLine();

				// precursor ms column header field names

				// M/Z
				if (theExportMSAndMSMSDataResultsParams.getMSMByZ()) {
					// The title line lists the columns in the same order the row loop writes them,
					// so any change must be made in both places.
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

				// Ends the title line; data rows follow.
				aFileWriter.newLine();

				// aPreviousMByZ holds the m/z of the current group. Grouping uses exact double
				// equality, so rows of one m/z must carry the same stored value.
				double aMByZ = 0.0;
				double aPreviousMByZ = 0.0;
				int aVectorElementCounter = 0;
				int aCount;
				Vector aVector;
				String aString;
				// Map from m/z (as Double) to number of hits, filled by the module during the
				// query that produced the rows.
				Map aMByZNoOfHitsMap = itsTopFrame.getMetaboliteManager()
						.getMetaboliteModule().getMSAndMSMSDataMByZNoOfHitsMap();
				// An empty result writes a blank line and the no-match message instead of rows,
				// and still counts as success.
				if (itsResultVector.size() != 0) {

					for (int i = 0; i < itsResultVector.size(); i++) {
						// The element index restarts at 0 for every row and advances once per
						// column read, in the same order as the query columns.
						aVectorElementCounter = 0;

						// Each element of the result vector is itself a Vector holding one output
						// row.
						aVector = (Vector) itsResultVector.get(i);

						// The first element is always read as the m/z Double, even when the m/z
						// column is not exported, so the following reads stay aligned.
						aMByZ = ((Double) aVector.get(aVectorElementCounter++))
								.doubleValue();

						// For example, m/z values 100.1, 100.1 and 200.2 produce two lines, a
						// blank line, then the third line.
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
							// The lookup key is a new Double equal to the row m/z; Double equality
							// compares values, so it finds the map entry.
							aFileWriter.write(aMByZNoOfHitsMap
									.get(new Double(aMByZ))
									+ aTabSeparator);
							// The group changes only here, so the blank-line test and the hits
							// test both compare against the first row of the group.
							aPreviousMByZ = aMByZ;
						}

						// Rows whose m/z has zero hits stop after the MS columns, apart from the
						// carbon and double bond pair below. Their profile and MS/MS fields are
						// neither read nor written.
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
								// The stored composition carries display markup, and the tags are
								// removed. For example, '<html>C2H4<sup>1+</sup></html>' becomes
								// 'C2H41+'.
								aString = aVector.get(aVectorElementCounter++)
										.toString();
								new StringReader(aString);

								StringBuffer aStrBuffer = new StringBuffer("");

								// The one-item list loop only appends the cleaned string, so the
								// buffer ends up holding exactly that string.
								try {
									aString = aString.replaceAll("<html>", "").replaceAll("<sup>", "").replaceAll("</sup></html>", "");
									ArrayList list = new ArrayList();
									list.add(aString);

									for (int z = 0; z < list.size(); z++) {
										aStrBuffer.append(list.get(z));
									}

								} catch (Exception theEx) {
									theEx.printStackTrace();
								}

								// The cleaned composition is written as a single cell.
								aFileWriter.write(aStrBuffer + aTabSeparator);
							}

						}
						// Double Bond
						if (theExportMSAndMSMSDataResultsParams
								.getMSMSCarbonDoubleBond()) {
							// No of Carbon
							aCount = ((Integer) aVector
									.get(aVectorElementCounter++)).intValue();
							// A count of -1 or lower is written as an empty cell. For example, -1
							// gives just a tab and 18 gives '18' and a tab.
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

						// One output line per result vector.
						aFileWriter.newLine();
					}
				} else {
					// Writes a blank line before the message so it sits below the title line.
					aFileWriter.newLine();
					aFileWriter.write(MSGBundle.getValue("NO_MATCH_FOUND"));
				}

				// The writer is flushed and closed only on success. An exception skips both, and
				// the method returns false.
				aFileWriter.flush();
				aFileWriter.close();

				return true;
			} catch (Exception theEx) {
				// Any exception, including a file locked by another program, gives false and no
				// message here.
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
		// Saves the options by Java serialization, overwriting any previous file. Failures are
		// printed and ignored, because the export itself is already done.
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
		Object aReadObject = null;
		File aObjectFile = new File(theFilePath);
		// A missing file returns null without trying to read it.
		if (aObjectFile.exists()) {
			try {
				// Any read or class error leaves aReadObject null, so callers fall back to default
				// parameters.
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
		// The options for the set export are kept in a separate file from those of the
		// single-profile export, so each dialog restores its own choices.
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
		// The dialog thread reads the saved options and the searched profile details in the
		// background.
		ExportMSAndMSMSSetsResultsDialogThread aExportMSAndMSMSSetsResultsDialogThread = new ExportMSAndMSMSSetsResultsDialogThread(
				aSMProgressBarDlg, aDataFilePath);
		Thread aProcessThread = new Thread(
				aExportMSAndMSMSSetsResultsDialogThread);
		aProcessThread.start();

		// Displays the progress bar
		aSMProgressBarDlg.showSMProgressBarDlg();

		// The thread leaves this null when neither detail list has entries.
		ExportMSAndMSMSSetResultsDlg aExportMSAndMSMSSetResultsDlg = aExportMSAndMSMSSetsResultsDialogThread
				.getExportMSAndMSMSSetResultsDlg();

		// returns if no search results found
		if (aExportMSAndMSMSSetResultsDlg == null) {
			JOptionPane.showMessageDialog(itsTopFrame,
					MSGBundle.getValue("NO_SEARCH_RESULTS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Only the OK choice (0) continues; any other choice returns without exporting.
		int aUserAction = aExportMSAndMSMSSetResultsDlg.showDlg();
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

				// The set pairs chosen in the dialog are handed to the worker together with the
				// parameters and the report file.
				ExportMSAndMSMSSetResultsThread aExportMSAndMSMSSetResultsThread = new ExportMSAndMSMSSetResultsThread(
						aSMProgressBarDlg, aExportSearchResultsParam,
						aReportFile, aExportMSAndMSMSSetResultsDlg
								.getSelectedSetsDataObjectList());

				// A new thread is needed because the first one has already finished.
				aProcessThread = new Thread(aExportMSAndMSMSSetResultsThread);
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				aProcessThread.start();

				// Disables the stop/close button
				aSMProgressBarDlg.disableStopOrCloseButton();

				// The flags read below are taken only after this call returns.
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
					// When results matched, it shows the success message for the format, lists
					// unmatched sets in the log if there are any, opens the file and saves the
					// options.
					if (aExportMSAndMSMSSetResultsThread.getIsResultsMatched()) {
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
						// The shared message document is cleared first so the log shows only this
						// export's unmatched sets.
						if (aNoResultsMatchedString.length() > 0) {
							ViewLog aViewLog = new ViewLog(itsTopFrame);
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")
									+ "\n" + aNoResultsMatchedString); //! dont remove "\n"
							aViewLog.showLog(false);

						}

						// launch the file only if results present otherwise not
						// required
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());

						// Options are saved only after matched results, so runs without matches
						// keep the earlier choices.
						writeObjectToFile(aExportSearchResultsParam,
								aDataFilePath);
					} else {
						// With no set matched, only the log of unmatched sets is shown. Nothing is
						// opened or saved.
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
					// Returns after the file-open error without saving options.
					return;
				}
			} catch (Exception theEx) {
				// Any failure while reporting is printed only.
				theEx.printStackTrace();
			}
		}
	}

  	/**
	* This method launches the export profiled MS spectra sets dialog and exports the 
	* results of the selected profiled MS spectra sets.
	*/
	public void exportProfiledMSSpectraSetResults() {
		// The first progress dialog covers building the option dialog in the background.
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
				(TopFrame) itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_COMPARE_PROFILED_MS_SPECTRA_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();

		ExportProfiledMSSpectraDialogThread aExportProfiledMSSpectraDialogThread = new ExportProfiledMSSpectraDialogThread(
				aSMProgressBarDlg);
		Thread aProcessThread = new Thread(
				aExportProfiledMSSpectraDialogThread);
		aProcessThread.start();
		aSMProgressBarDlg.showSMProgressBarDlg();

		ExportProfiledMSSpectraSetResultsDlg aExportProfiledMSSpectraSetResultsDlg =
			aExportProfiledMSSpectraDialogThread.getExportProfiledMSSpectraDlg();

		// A null dialog means there were no MS-searched profiles, so the error is shown and
		// nothing is exported.
		if (aExportProfiledMSSpectraSetResultsDlg == null) {
			JOptionPane.showMessageDialog(
					(TopFrame) itsTopFrame, MSGBundle.getValue("NO_MS_SEARCH_RESULTS"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		} else {
			// OK continues; any other choice returns without exporting.
			if (aExportProfiledMSSpectraSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
				GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam = aExportProfiledMSSpectraSetResultsDlg
						.getGenerateProfiledMSSpectraSetResultsReportParam();

				// The chosen path is the base folder; a results folder and a numbered report
				// folder are added below it.
				String aReportFolderPath = aGenerateProfiledMSSpectraSetResultsReportParam
						.getFilePath();

				// A path ending in a backslash gets the results folder name added directly;
				// otherwise a separator is added first. For example, 'C:\\' gives 'C:\\' plus the
				// name, and 'C:\\out' gives 'C:\\out\\' plus the name.
				if (aReportFolderPath.charAt(aReportFolderPath.length() - 1) == '\\') {
					aReportFolderPath += FileBundle
							.getValue("SIMMET_RESULTS_FOLDER");
				} else {
					aReportFolderPath += (File.separator + FileBundle
							.getValue("SIMMET_RESULTS_FOLDER"));
				}

				File aSimMetaboliteResultsFolder = new File(aReportFolderPath);

				// Inside an existing results folder, the new report folder number is one above the
				// highest numeric suffix among entries named with the report prefix.
				if (aSimMetaboliteResultsFolder.exists()) {
					String[] aDirNames;
					// Accepts entries whose names start with the report-folder prefix read from
					// the bundle.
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

					// For example, with prefix P and entries P1, P3 and Pold, the suffixes 1 and 3
					// are parsed, 'old' fails to parse and is skipped, and the new folder is P4.
					for (int i = 0; i < aDirNames.length; i++) {
						String aReportFolderLastIndex = aDirNames[i]
								.substring(FileBundle.getValue(
										"REPORT_FOLDER").length());

						try {
							if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
								aReportIndex = Integer
										.parseInt(aReportFolderLastIndex);
							}

						} catch (Exception e) {
							continue;
						}
					}

					// The pre-increment gives the next free number; for example, a highest suffix
					// of 3 gives folder 4.
					aReportFolderPath += (File.separator
							+ FileBundle.getValue("REPORT_FOLDER") + ++aReportIndex);
				} else {
					// When the results folder does not exist yet, the first report folder gets
					// suffix 1.
					aReportFolderPath += (File.separator
							+ FileBundle.getValue("REPORT_FOLDER") + 1);
				}

				// A new progress dialog covers the export itself.
				aSMProgressBarDlg = new SMProgressBarDlg((TopFrame) itsTopFrame,
						MSGBundle.getValue("GENERATE_REPORT"), MenuBundle
								.getValue("GENERATING_REPORT"));

				// The finished folder path is computed here on the calling thread and passed to
				// the worker unchanged.
				ExportProfiledMSSpectraThread aExportProfiledMSSpectraThread = 
					new ExportProfiledMSSpectraThread(
						aSMProgressBarDlg, aGenerateProfiledMSSpectraSetResultsReportParam, aReportFolderPath);
				aProcessThread = new Thread(aExportProfiledMSSpectraThread);

				((TopFrame) itsTopFrame).getStatusBar().setStatusBarLbl(
						MSGBundle
								.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				// The status bar shows the retrieving message until the worker's run resets it.
				aProcessThread.start();
				aSMProgressBarDlg.disableStopOrCloseButton();

				aSMProgressBarDlg.showSMProgressBarDlg();

				try {
					// The flag starts true in the worker and turns false only when one of its data
					// writers throws.
					boolean aIsReportGeneratedSuccessfully = aExportProfiledMSSpectraThread
							.isReportGeneratedSuccessfully();

					// On success it shows the message for the format and then opens the report
					// folder.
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

						// Runs explorer.exe with the folder path, which opens the folder in the
						// Windows file explorer.
						Runtime.getRuntime().exec("explorer.exe "+ aReportFolderPath);
					} else {
						// On failure, only Excel and CSV get the file-is-open message; other
						// formats get no message.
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

					// Asks the JVM for a garbage collection after the export, whatever the
					// outcome.
					System.gc();
				} catch (Exception theException) {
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
		// The launch dialog covers loading the aligned parent names in the background.
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
				(TopFrame) itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
					MSGBundle.getValue("LAUNCHING_COMPARE_ALIGN_RETENTION_TIME_DLG_MSG"));
		// The file type of the given profile decides which aligned parent names the dialog lists,
		// and it is passed on to the writer.
		String aFileType = ((MSProfileModule) ((TopFrame)
				itsTopFrame).getProfileManager().getProfileModule()).
				getFileType(theProfileNo);
		// The worker fills in both the dialog and the list of profiles without a parent.
		ShowRTAlignmentMSMSResultExportDlgPrgBarClass aShowRTAlignmentMSMSResultExportDlgPrgBarClass = 
				new ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
					aSMProgressBarDlg, aFileType);
		Thread aThread = new Thread(aShowRTAlignmentMSMSResultExportDlgPrgBarClass);
		aThread.start();
		aSMProgressBarDlg.disableStopOrCloseButton();
		aSMProgressBarDlg.showSMProgressBarDlg();
		// Null when no aligned parent names exist; the else branch below then explains in the log
		// why export cannot run.
		ExportRTAlignmentMSMSSetResultsDlg aExportRTAlignmentMSMSSetResultsDlg =
			aShowRTAlignmentMSMSResultExportDlgPrgBarClass.getExportRTAlignmentMSMSSetResultsDlg();

		if (aExportRTAlignmentMSMSSetResultsDlg != null) {
			// OK continues; any other choice skips the export but still resets the status bar.
			if (aExportRTAlignmentMSMSSetResultsDlg.showDlg() == JOptionPane.OK_OPTION) {
				ExportRTAlignmentMSMSSearchResultsParams aExportRTAlignmentParams =
					aExportRTAlignmentMSMSSetResultsDlg.getExportRTAlignmentMSMSSearchResultParams();
				File aReportFile = new File(aExportRTAlignmentParams.getFilePath());
				// The server is checked first when the export needs data from it: an HTML report
				// with structures, or matched fragments in any format, because && binds tighter
				// than ||.
				if(aExportRTAlignmentParams.getFileExtensionType().equals(
				MenuBundle.getValue("HTML_LABEL")) && aExportRTAlignmentParams.getMSMSMetaboliteStructure()||
				aExportRTAlignmentParams.getIsMatchedFragments()){
					// The server URL plus the fetch servlet path; parseServerConfigFile returns
					// null when the URL cannot be read.
					String aURLStr = parseServerConfigFile()+ MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");
				
					// Without a connection the cursor is reset, an error is shown and the method
					// returns before the status-bar reset at its end.
					if(!ConnectionManager.verifyConnection(aURLStr, (TopFrame) itsTopFrame)){
						((TopFrame) itsTopFrame).setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
						JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("NO_CONNECTION"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				SMProgressBarDlg aSMProgBarDlg = new SMProgressBarDlg(
					(TopFrame) itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), 
						MenuBundle.getValue("GENERATING_REPORT"));
				// The list of profiles without a parent lets the writer label those profiles by
				// file name alone instead of 'file@profile'.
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
				// For Excel or CSV a false report flag is shown as the file being open and ends
				// the method, skipping the status-bar reset below.
				if ((aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					|| aExportRTAlignmentParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) 
						&& !aExportRTAlignedMSMSSearchResultsThread.getIsReportGenerated()) {
					JOptionPane.showMessageDialog(itsTopFrame,
												  MSGBundle.getValue("FILE_IS_OPEN"),
												  PApplication.APP_TITLE,
												  JOptionPane.ERROR_MESSAGE);
				return;				
				}
				// Names of profiles whose pair had no aligned results, gathered by the worker for
				// the log.
				String aNoResultsMatchedString = aExportRTAlignedMSMSSearchResultsThread.getNoResultsMatchedString().trim();
				try {
					// The match flag, not the report flag, chooses between the success path and
					// the log-only path.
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
						// Unmatched profiles are listed in the log after the success message when
						// there are any.
						if(aNoResultsMatchedString.length() > 0){
							ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
							PApplication.itsMessageDoc.clear();
							PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
									.getValue("EXPORT_COMBINED_MSANDMSMS_NO_RESULTS_MATCH")+"\n"+aNoResultsMatchedString);
							aViewLog.showLog(false);
						}
						// The report file is opened only when some results matched.
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());	
					} else if (!aIsReportGeneratedSuccessfully){
						// Without matches, only the log of unmatched profiles is shown and nothing
						// is opened.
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
			// No dialog was built because no aligned parents were found, so the log shows the two
			// cannot-export messages on separate lines.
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
			String aSimMetaboliteServerURL = null;
			try {
				// The URL comes from the server info object held by the frame; no file is read
				// here despite the method name.
				aSimMetaboliteServerURL = ((TopFrame) itsTopFrame)
						.getServerInfoObj()
						.getSimMetaboliteServerURL();
			} catch (Exception theEx) {
				((TopFrame) itsTopFrame).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				(TopFrame.ACTIVE_FRAME).getTabbedPane().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
				// On failure the cursors are reset and null is returned, so the caller's URL text
				// starts with 'null'.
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
		
		// Parent names of CEF-type profiles. An empty vector means nothing can be exported, and
		// the else branch shows the log.
		Vector aDataVector = aMSProfileModule.getCEFParentNamesVector();

		if (aDataVector.size() > 0) {		
			SelectCEFProfilesDlg aSelectCEFProfilesDlg = new SelectCEFProfilesDlg((TopFrame) itsTopFrame, aDataVector, 25);

			// OK continues; cancelling leaves without exporting or showing anything.
			if (aSelectCEFProfilesDlg.showDlg() == JOptionPane.OK_OPTION) {
				// The vector is not used after the dialog closes, so the reference is dropped.
				aDataVector = null;
				List aSelectedFileNamesList = aSelectCEFProfilesDlg.getSelectedProfileNamesList();
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
					(TopFrame) itsTopFrame, MSGBundle.getValue("EXPORT_RESULTS"),
					MenuBundle.getValue("EXPORT_RESULTS"));

				// The worker gets the chosen names, the profile module, its progress dialog and
				// the export folder chosen in the dialog.
				GetAndWriteResultsInCEFFilePrgBarClass aGetAndWriteResultsInCEFFilePrgBarClass = 
					new GetAndWriteResultsInCEFFilePrgBarClass(
						aSelectedFileNamesList, aMSProfileModule,
							aSMProgressBarDlg, aSelectCEFProfilesDlg.getExportFolderPath());
				Thread aProcessThread = new Thread(aGetAndWriteResultsInCEFFilePrgBarClass);
				aProcessThread.start();
				// After this returns, option 2 tells whether the user stopped the export from the
				// progress dialog.
				aSMProgressBarDlg.showSMProgressBarDlg();
				// option 2: the export was stopped from the progress bar dialog
				if (aSMProgressBarDlg.getOption() == 2) {
					// A stopped export halts the worker thread and removes the output file it was
					// writing.
					aProcessThread.stop();
					aGetAndWriteResultsInCEFFilePrgBarClass.deleteFile();
				}

				List aResultsNotWriteInFilePathList = aGetAndWriteResultsInCEFFilePrgBarClass
						.getResultsNotWriteInFilePathList();
				
				// Each path that could not be written gets its own line in the log, followed by
				// the reasons text from the bundle.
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
					// The success message is skipped when the user stopped the export.
					if (aSMProgressBarDlg.getOption() != 2) {
						JOptionPane.showMessageDialog((TopFrame) itsTopFrame,
								MSGBundle.getValue("RESULTS_EXPORTED"),
								PApplication.APP_TITLE,
								JOptionPane.INFORMATION_MESSAGE);
					}
				}

				// The folder is opened whenever at least one file was exported, even after a stop
				// or when some files failed.
				if (aGetAndWriteResultsInCEFFilePrgBarClass
						.getIsResultExportedForAtLeastOneFile()) {
					try {
						// Runs explorer.exe with the export folder, which opens it in the Windows
						// file explorer.
						Runtime.getRuntime().exec("explorer.exe "+
								aSelectCEFProfilesDlg.getExportFolderPath());
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				}
				// Drops the list reference once it has been reported.
				aResultsNotWriteInFilePathList = null;
			}
		}else {
		// No CEF profiles were found, so the log shows the error message instead of a dialog.
		ViewLog aViewLog = new ViewLog((TopFrame) itsTopFrame);
		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle
				.getValue("WRITE_CEF_FILE_ERROR_MSG"));
		aViewLog.showLog(false);
		}
	}


    /**
     * Runs the three-step high-throughput report: choose parent names, choose profiles and
     * options, then write the report into a new numbered folder and open it. Report type 2 takes
     * its parent names from the LC-MS variant of the profile module query; every other value uses
     * the general one.
     */
    public void generateHighThroughputSearchResultsReport(int theReportType) {
        Vector aNewVector = null;
        // Stays null and is passed unchanged to the profile-selection thread.
        String aParentType = null;
        int aPeakListID = 0;
        Vector aSearchedParentNamesVector;
        if (theReportType == 2) {
            aSearchedParentNamesVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesParentNamesVectorForLCMS();
        } else {
            aSearchedParentNamesVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesParentNamesVector();
        }
        // An empty parent list shows the no-results error without opening any dialog.
        if (aSearchedParentNamesVector.size() > 0) {
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
            aSMProgressBarDlg.disableStopOrCloseButton();
            // The worker only constructs the dialog, so it is always set once the progress dialog
            // returns.
            GenerateReportHTPSelectParentsDlgThread aGenerateReportSelectParentNameThread = new GenerateReportHTPSelectParentsDlgThread(aSMProgressBarDlg, aSearchedParentNamesVector, theReportType);
            Thread aProcessThread = new Thread(aGenerateReportSelectParentNameThread);
            aProcessThread.start();
            aSMProgressBarDlg.showSMProgressBarDlg();
            // Used without a null check because the worker's execute always constructs it.
            GenerateReportHTPSelectParentsDlg aSelectProfilesParentNameDlg = aGenerateReportSelectParentNameThread.getGenerateReportHTPSelectParentsDlg();
            // 0 is OK; cancelling at any step ends the flow silently.
            if (aSelectProfilesParentNameDlg.showDlg() == 0) {
                aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
                // The map from serial number to parent profile info, chosen in the parent dialog,
                // decides which profiles the next dialog lists.
                GenerateReportHTPSelectProfilesDlgThread aGenerateReportHTPSelectProfilesDlgThread = new GenerateReportHTPSelectProfilesDlgThread(aSMProgressBarDlg, aSelectProfilesParentNameDlg.getSerialNoParentProfileInfoObjectMap(), theReportType, aParentType);
                aSMProgressBarDlg.disableStopOrCloseButton();
                aProcessThread = new Thread(aGenerateReportHTPSelectProfilesDlgThread);
                aProcessThread.start();
                aSMProgressBarDlg.showSMProgressBarDlg();
                GenerateReportHTPSelectProfilesDlg aSelectProfilesDlg = aGenerateReportHTPSelectProfilesDlgThread.getGenerateReportHTPSelectProfilesDlg();
                if (aSelectProfilesDlg.showDlg() == 0) {
                    // The chosen profile numbers mapped to their MS level, which tells the writers
                    // which results to export.
                    Map aSelProfileNoMSLevelMap = aSelectProfilesDlg.getSelectedProfileNoMSLevelMap();
                    GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = aSelectProfilesDlg.getGenerateReportHTPSearchResultsParam();
                    // Maps the chosen format to its file extension. An unrecognised format leaves
                    // the extension empty.
                    String aFileExtension = "";
                    String aFileFormat = aGenerateReportHTPSearchResultsParam.getFileExtensionType();
                    if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                        aFileExtension = MenuBundle.getValue("DOT_HTML");
                    } else if (aFileFormat.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                        aFileExtension = MenuBundle.getValue("DOT_CSV");
                    } else if (aFileFormat.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                        aFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                    }

                    aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), MenuBundle.getValue("GENERATING_REPORT"));
                    // The worker creates the numbered folder itself and exposes it through
                    // getReportFolderPath.
                    GenerateReportHTPSelectProfilesThread aGenerateReportAllSelectProfilesThread = new GenerateReportHTPSelectProfilesThread(aSMProgressBarDlg, aSelProfileNoMSLevelMap, aGenerateReportHTPSearchResultsParam, aFileFormat, aFileExtension);
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    aProcessThread = new Thread(aGenerateReportAllSelectProfilesThread);
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    try {
                        // The folder path is set by the worker during its run, so it is read only
                        // after the progress dialog closes.
                        String aReportFolderPath = aGenerateReportAllSelectProfilesThread.getReportFolderPath();
                        if (aFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            // HTML reports are split into pages, and the first page is named after
                            // the folder with '_1' before the extension. For example, folder
                            // '...\\P4' gives '...\\P4\\P4_1' plus the extension.
                            String aExportedFileFirstPage = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1) + "_" + 1 + aFileExtension;
                            SiteLauncher.displaySite(aExportedFileFirstPage);
                        } else {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

                            // Excel and CSV output is one file named after its folder, for example
                            // '...\\P4\\P4' plus the extension.
                            String aToLaunchFilePath = aReportFolderPath + File.separator + aReportFolderPath.substring(aReportFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1) + aFileExtension;
                            SiteLauncher.displaySite(aToLaunchFilePath);
                        }
                    } catch (Exception theException) {
                        theException.printStackTrace();
                    }
                }
            }
        } else {
            // There are no searched profiles for this report type.
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SEARCH_RESULTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Runnable that creates the next numbered report folder under the chosen path. It then hands
     * the export to the report manager for HTML, or to the export manager for CSV and Excel.
     * getReportFolderPath gives the caller the folder that was used.
     */
    private class GenerateReportHTPSelectProfilesThread implements Runnable {
        private Map itsSelProfileNoMSLevelMap;
        /**
         * Set by execute and read by the caller after the run.
         */
        private String itsReportFolderPath;
        private String itsFileFormat;
        private String itsFileExtension;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;

        private GenerateReportHTPSelectProfilesThread(SMProgressBarDlg theSMProgressBarDlg,
                Map theSelProfileNoMSLevelMap,
                GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
                String theFileFormat,
                String theFileExtension) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSelProfileNoMSLevelMap = theSelProfileNoMSLevelMap;
            itsGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
            itsFileFormat = theFileFormat;
            itsFileExtension = theFileExtension;
        }

        /**
         * Runs the export, then marks the progress dialog complete unless it was stopped (option
         * 2).
         */
        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            itsReportFolderPath = itsGenerateReportHTPSearchResultsParam.getFilePath();

            // Strips one trailing backslash so the separator added below is not doubled. For
            // example, 'C:\\out\\' becomes 'C:\\out'.
            if (itsReportFolderPath.charAt(itsReportFolderPath.length() - 1) == '\\') {
                itsReportFolderPath = itsReportFolderPath.substring(0, itsReportFolderPath.length() - 1);
            }
            File aSimMetaboliteResultsFolder = new File(itsReportFolderPath);
            // 1 is the suffix used when the base folder does not exist yet.
            int aReportIndex = 1;
            if (aSimMetaboliteResultsFolder.exists()) {
                FilenameFilter aFileFilter = new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        if (dir.isDirectory() && name.startsWith(FileBundle.getValue("REPORT_FOLDER"))) {
                            return true;
                        }
                        return false;
                    }
                };

                // Lists entries whose names start with the report-folder prefix.
                String[] aDirNames = aSimMetaboliteResultsFolder.list(aFileFilter);

                // Next report folder gets the highest existing numeric suffix plus one
                aReportIndex = 0;
                // For example, entries P2 and P7 give 7, so the new folder is P8. An existing
                // folder with no matching entries gives P1. Suffixes that are not numbers are
                // ignored.
                for (int i = 0; i < aDirNames.length; i++) {
                    String aReportFolderLastIndex = aDirNames[i].substring(FileBundle.getValue("REPORT_FOLDER").length());
                    try {
                        if (Integer.parseInt(aReportFolderLastIndex) > aReportIndex) {
                            aReportIndex = Integer.parseInt(aReportFolderLastIndex);
                        }
                    } catch (Exception e) {
                    }
                }
                itsReportFolderPath += File.separator + FileBundle.getValue("REPORT_FOLDER") + ++aReportIndex;
            } else {
                itsReportFolderPath += File.separator +
                        FileBundle.getValue("REPORT_FOLDER") + aReportIndex;
            }
            // The folder is created here so that both report writers can put files in it directly.
            if (!(new File(itsReportFolderPath)).exists()) {
                (new File(itsReportFolderPath)).mkdirs();
            }
            // Writer failures are only printed. The caller still shows the success message and
            // tries to open the expected file.
            try {
                if (itsFileFormat.equals(MenuBundle.getValue("HTML_LABEL"))) {
                    itsTopFrame.getGenerateReportManager().generateHighThroughputReport(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
                } else {
                    itsTopFrame.getExportManager().exportHighThroughputResults(itsGenerateReportHTPSearchResultsParam, itsSelProfileNoMSLevelMap, itsReportFolderPath, itsFileExtension);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }

        /**
         * Valid only after execute has run.
         */
        private String getReportFolderPath() {
            return itsReportFolderPath;
        }
    }

    /**
     * Runnable that builds the parent-selection dialog for the high-throughput report away from
     * the calling code, which waits on the progress dialog.
     */
    private class GenerateReportHTPSelectParentsDlgThread implements Runnable {
        private Vector itsSearchedParentNamesVector;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportHTPSelectParentsDlg itsGenerateReportHTPSelectParentsDlg;
        private int itsReportType;
        /**
         * Keeps its default false; the dialog is built with that value.
         */
        private boolean isPeaklistType;

        private GenerateReportHTPSelectParentsDlgThread(SMProgressBarDlg theSMProgressBarDlg,
                Vector theSearchedParentNamesVector,
                int theReportType) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSearchedParentNamesVector = theSearchedParentNamesVector;
            itsReportType = theReportType;
        }

        /**
         * Builds the dialog, then marks the progress dialog complete unless it was stopped.
         */
        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            itsGenerateReportHTPSelectParentsDlg = new GenerateReportHTPSelectParentsDlg(itsTopFrame, itsSearchedParentNamesVector, itsReportType, isPeaklistType);
        }

        private GenerateReportHTPSelectParentsDlg getGenerateReportHTPSelectParentsDlg() {
            return itsGenerateReportHTPSelectParentsDlg;
        }
    }

    /**
     * Runnable that reads the high-throughput export limit from its config file and gathers the
     * details of the searched profiles under the chosen parents. It then builds the
     * profile-selection dialog with those details.
     */
    private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportHTPSelectProfilesDlg itsSelectProfilesDlg;
        private Map itsSerialNoParentProfileInfoObjectMap;
        private int itsReportType;
        private String itsParentType;

        private GenerateReportHTPSelectProfilesDlgThread(SMProgressBarDlg theSMProgressBarDlg,
                Map theSerialNoParentProfileInfoObjectMap,
                int theReportType, String theParentType) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSerialNoParentProfileInfoObjectMap = theSerialNoParentProfileInfoObjectMap;
            itsReportType = theReportType;
            itsParentType = theParentType;
        }

        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == 2) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute() {
            int aPeakListID=0;
            // Fallback limit used when the config file cannot be read or lacks the key.
            int aMaxExportResultNumber = 1000;
            // The config file sits in the data folder under the user directory, next to the saved
            // export options.
            String aSMConfigFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("MAX_EXPORT_RESULTS_FILE");
            File aSMConfigFile = new File(aSMConfigFilePath);
            // Create the config file with a default limit when it is missing
            if (!aSMConfigFile.exists()) {
                // A missing file is created with a limit of 3000. A write failure is ignored; the
                // read below then fails and the fallback of 1000 applies.
                try {
                    BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aSMConfigFile));
                    aBufferedWriter.write("MAX_HTP_EXPORT_RESULTS=3000");
                    aBufferedWriter.close();
                } catch (IOException e) {
                }
            }
            try {
                // Reads lines until one contains the key and takes the text after '='. For
                // example, 'MAX_HTP_EXPORT_RESULTS=3000' gives 3000. A line without '=' or with a
                // non-number throws, and the limit is reset to 1000.
                BufferedReader aBufferedReader = new BufferedReader(new FileReader(aSMConfigFile));
                String aLineString = aBufferedReader.readLine();

                while (aLineString != null) {
                    if (aLineString.contains("MAX_HTP_EXPORT_RESULTS")) {
                        String[] parts = aLineString.split("=");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        aMaxExportResultNumber = Integer.parseInt(part2);
                        break;
                    }
                    aLineString = aBufferedReader.readLine();
                }
                // When the key is never found the loop ends at the end of the file and the limit
                // stays 1000.
                aBufferedReader.close();
            } catch (Exception theEx) {
                aMaxExportResultNumber = 1000;
            }
            Vector aSearchedProfileInfoVector;
            boolean isPeaklistType=false;
            // For report type 2, the dialog is told whether any listed profile's peak list has the
            // type 'PeakListType'; the loop stops at the first one found.
            if (itsReportType == 2) {
                aSearchedProfileInfoVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesDetailsVectorforLCMS(itsSerialNoParentProfileInfoObjectMap);
                for(int i=0;i< aSearchedProfileInfoVector.size(); i++)
                {
                    Vector aNewVector=(Vector) aSearchedProfileInfoVector.get(i);
                    // Element 1 of each details row is the text used to look up the peak list id.
                    aPeakListID=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aNewVector.get(1).toString());
                    String aParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
                    if(aParentType.equals("PeakListType"))
                    {
                        isPeaklistType=true;
                        break;
                    }
                }
            } else {
                aSearchedProfileInfoVector = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getSearchedProfilesDetailsVector(itsSerialNoParentProfileInfoObjectMap);
            }


            // The dialog receives the profile details, the export limit, the report type and the
            // peak-list flag.
            itsSelectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(itsTopFrame, aSearchedProfileInfoVector, aMaxExportResultNumber, itsReportType, isPeaklistType);

        }

        private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {
            return itsSelectProfilesDlg;
        }
    }

    /**
     * Holds the options of the profiled MS spectra export as flags. It provides column lists, an
     * ORDER BY string and tab-separated writers for combined-profile tables. run only finishes the
     * progress dialog; aIsReportGenerated turns false when a data writer throws.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {
        private String aReportFolderPath;
        private String aImgFilePath;
        private int aColumnCounter = 0;


        /**
         * Starts true; either data writer sets it false on an exception, and
         * isReportGeneratedSuccessfully returns it.
         */
        private boolean aIsReportGenerated = true;

		//Instance Data
		private boolean isMByZChecked;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
		/* Tentative Metabolite Columns */
		private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isStructureChecked;
        private boolean isMassSpectrumChecked;
		/**
		 * The distinct m/z and distinct formula options bring in the m/z or composition column
		 * even when those columns are not checked.
		 */
		private boolean isDistinctMByZ;
        private boolean isDistinctChemicalFormula;
        private boolean isCarbonDoubleBondChecked;
        private boolean isKingdomChecked;
        private boolean isSuperClassChecked;
        private boolean isMetaboliteClassChecked;
        private boolean isSubClassChecked;

        private SMProgressBarDlg aSMProgressBarDlg;
        private GenerateProfiledMSSpectraSetResultsReportParam aGenerateProfiledMSSpectraSetResultsReportParam;

        /**
         * Copies each option into a flag once, so the builders and writers do not need the
         * parameter object.
         */
        public ExportProfiledMSSpectraThread(SMProgressBarDlg theSMPrgDlg, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam, String theReportFolderPath) {
            aSMProgressBarDlg = theSMPrgDlg;
            aSMProgressBarDlg.setModal(true);
            aGenerateProfiledMSSpectraSetResultsReportParam = theGenerateProfiledMSSpectraSetResultsReportParam;
            aReportFolderPath = theReportFolderPath;

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMBYZ()) {
                isMByZChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIntensity()) {
                isIntensityChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getRetentionTime()) {
                isRetentionTimeChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getDriftTime()) {
                isDriftTimeChecked = true;
            }
            // The ion-type option sets the composition flag, which adds the composition, adduct
            // and charge state columns.
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIonType()) {
                isCompositionChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getDeltaMass()) {
                isDeltaMassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getAbbreviation()) {
                isAbbreviationChecked = true;
            }

            if (aGenerateProfiledMSSpectraSetResultsReportParam.getKingdom()) {
                isKingdomChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getSuperClass()) {
                isSuperClassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMetaboliteClass()) {
                isMetaboliteClassChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getSubClass()) {
                isSubClassChecked = true;
            }


            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMetaboliteStructure()) {
                isStructureChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getMassSpectrum()) {
                isMassSpectrumChecked = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMZ()) {
                isDistinctMByZ = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
                isDistinctChemicalFormula = true;
            }
            if (aGenerateProfiledMSSpectraSetResultsReportParam.getCarbonDoubleBond()) {
                isCarbonDoubleBondChecked = true;
            }
        }
		
		/**
		 * This method completes the export progress.
		 */
		public void run()   {
			//Checks the dialog option
			if (aSMProgressBarDlg.getOption() == 2)
				return;
			
			//Sets the progress bar component
			aSMProgressBarDlg.setProgressBarFinite();
			//Sets the message
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			//Sets the progress bar button title
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			//Checks if the check box is selected
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				//Disposes the progress bar dialog box
				aSMProgressBarDlg.dispose();
				//Sets the status bar
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		/**
		 * This method gets the columns names for Export Profiled MS Spectra Set Results report
		 * @return java.lang.String
		 */
		private String getExportProfiledMSSpectraSetResultsColNames() {
			//Local Data
			StringBuffer aMSColumnNamesStrBuffer;
			
			//Gets the column names
			aMSColumnNamesStrBuffer = new StringBuffer("");
			
			//Checks the conditions
			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer.append("MBYZ, ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
			// A distinct formula alone adds only composition; ion type also adds adduct and charge
			// state, which the data writer needs to build the ion text.
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("COMPOSITION, ");
				//Checks the condition
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("ADDUCT, ");
					aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
				}
			}
			if (isDeltaMassChecked)
				aMSColumnNamesStrBuffer.append("DELTAMASS, ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer.append("ABBREVIATION, ");
			if (isKingdomChecked)
				aMSColumnNamesStrBuffer.append("KINGDOM, ");
			if (isSuperClassChecked)
				aMSColumnNamesStrBuffer.append("SUPER_CLASS, ");
			if (isMetaboliteClassChecked)
				aMSColumnNamesStrBuffer.append("METABOLITE_CLASS, ");
			// A structure needs both the id and the number of each metabolite.
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("METABOLITEID, ");
				aMSColumnNamesStrBuffer.append("METABOLITENO, ");
			}
			
			//Deletes last two charcters
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());
			
			// For example, only intensity and delta mass checked gives 'INTENSITY, DELTAMASS'.
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * This method gets the columns names for Export Profiled MS Spectra Set Results report with carbon double bond
		 * @return java.lang.String
		 */
		private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
			//Local Data
			StringBuffer aMSColumnNamesStrBuffer;
			
			//Gets the column names
			aMSColumnNamesStrBuffer = new StringBuffer("");
			
			//Checks the conditions
			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer.append("M.MBYZ, ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer.append("M.INTENSITY, ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer.append("M.RETENTION_TIME, ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer.append("M.DRIFT_TIME, ");
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
				//Checks the condition
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("M.ADDUCT, ");
					aMSColumnNamesStrBuffer.append("M.CHARGE_STATE, ");
				}
			}
			if ( isDeltaMassChecked)
				aMSColumnNamesStrBuffer.append("M.DELTAMASS, ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer.append("M.ABBREVIATION, ");
			if (isKingdomChecked)
				aMSColumnNamesStrBuffer.append("M.KINGDOM, ");
			if (isSuperClassChecked)
				aMSColumnNamesStrBuffer.append("M.SUPER_CLASS, ");
			if (isMetaboliteClassChecked)
				aMSColumnNamesStrBuffer.append("M.METABOLITE_CLASS, ");
			// Sub class and the carbon and double bond counts come from the L alias; every other
			// field uses the M alias of the joined query.
			if (isSubClassChecked)
				aMSColumnNamesStrBuffer.append("L.SUB_CLASS, ");
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("METABOLITEID, ");
				aMSColumnNamesStrBuffer.append("METABOLITENO, ");
			}
			
			//Checks the condition
			if (isCarbonDoubleBondChecked) {
				aMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
				
			//Deletes last two charcters
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());
			
			// For example, m/z with carbon and double bond counts gives 'M.MBYZ, L.CARBON_COUNT,
			// L.DOUBLEBOND_COUNT'.
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * This method gets the "Order By" string for Export Profiled MS Spectra Set Results report
		 * @param theGenerateProfiledMSSpectraReportParam data
		 * @return java.lang.String
		 */
		private String getExportProfiledMSSpectraSetResultsOrderByString(GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraReportParam) {
			//Local Data
			String aSortByOption;
			// Builds the ORDER BY text from the sort and then-by choices, prefixing 'M.' when the
			// carbon and double bond join is used. One direction applies to both keys, and a
			// then-by equal to the sort key is left out.
			String aThenByOption;
			String aOrderByString;
			
			//Local initialization
			aSortByOption = theGenerateProfiledMSSpectraReportParam.getSortByOption();
			aThenByOption = theGenerateProfiledMSSpectraReportParam.getThenByOption();
			aOrderByString = "";
				
			//Checks the condition
			if ( isCarbonDoubleBondChecked)
				aOrderByString = "M.";
			
			//Generates the order by statement based on the "Sort by" value
			if ( aSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				aOrderByString += "MBYZ";
			else if ( aSortByOption.equals(MenuBundle.getValue("INTENSITY")))
				aOrderByString += "INTENSITY";
			else if ( aSortByOption.equals(MenuBundle.getValue("DELTA_MASS")))
				aOrderByString += "DELTAMASS";
			else if ( aSortByOption.equals(MenuBundle.getValue("METABOLITE_KINGDOM")))
				aOrderByString += "KINGDOM";
			else if ( aSortByOption.equals(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS")))
				aOrderByString += "SUPER_CLASS";
			else if ( aSortByOption.equals(MenuBundle.getValue("METABOLITEINFO_CLASS")))
				aOrderByString += "METABOLITE_CLASS";
			
			//Checks the condition
			if ( theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
				aOrderByString += " DESC";
			
			//Checks the condition
			if ( !aThenByOption.equals(MenuBundle.getValue("SELECT_ANY")) &&	!aSortByOption.equals(aThenByOption)) {
				//Checks the condition
				if ( isCarbonDoubleBondChecked)
					aOrderByString += ", M.";
				else 
					aOrderByString += ", ";
				
				//Generates the order by statement based on the "Then by" value
				if ( aThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					aOrderByString += "MBYZ";
				else if ( aThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					aOrderByString += "INTENSITY";
				else if ( aThenByOption.equals(MenuBundle.getValue("DELTA_MASS")))
					aOrderByString += "DELTAMASS";
				else if ( aThenByOption.equals(MenuBundle.getValue("METABOLITE_KINGDOM")))
					aOrderByString += "KINGDOM";
				else if ( aThenByOption.equals(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS")))
					aOrderByString += "SUPER_CLASS";
				else if ( aThenByOption.equals(MenuBundle.getValue("METABOLITEINFO_CLASS")))
					aOrderByString += "METABOLITE_CLASS";
					
				//Checks the condition
				if ( theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
					aOrderByString += " DESC";
			}				
			
			// A lone ascending m/z sort becomes the empty string. For example, m/z ascending with
			// no then-by gives 'MBYZ' and is cleared, while 'INTENSITY DESC, MBYZ DESC' is kept.
			if ( aOrderByString.equals("MBYZ") || aOrderByString.equals("M.MBYZ"))
				aOrderByString = "";
			
			return aOrderByString;
		}

		/**
		 * To write the first and second header of the combined profiles 
		 * @param theFileWriter
		 * @param theSelectedProfileNoList
		 * @param aIsWatersMSEProfileArray
		 */
		private void writeCombinedProfilesReportCSVXLSHeaders(BufferedWriter theFileWriter, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {

			// Writes two header rows for side-by-side profile blocks. The first row puts the
			// profile label in the first cell of each block and tabs in the rest; the second row
			// names each column. The MSE flag array is indexed like theSelectedProfileNoList.
			try {
				//Local Data
				String aHeaderString = "";
				String aTabSeperator = "\t";
				String aProfileName = "";
				String aParentName = "";
				String aFileName = "";
				int aProfileNo;
				// Tracks whether the current block's label has been written, so exactly one cell
				// per block carries it.
				boolean aIsFileNameWritten = false;
				
				// First row: one block per selected profile, in list order.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					aProfileNo = ((Integer)theSelectedProfileNoList.get(i)).intValue();
					aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
					// The label is 'profile(parent)' when a parent exists. For example, 'S1' with
					// parent 'F' gives 'S1(F)'.
					aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
					
					//Checks the condition
					if (aParentName == null) 
						aFileName = aProfileName;
					else 
						aFileName = aProfileName+"("+aParentName+")";
					
					// Reset for every profile so each block gets its own label.
					aIsFileNameWritten = false;
					
					//Checks the condition
					if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						// The retention and drift cell is the first cell of an MSE block when
						// either time is checked.
						theFileWriter.write(aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}
					
					//Checks the condition
					if (isAbbreviationChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isKingdomChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isSuperClassChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isMetaboliteClassChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isSubClassChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isCarbonDoubleBondChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							// Carbon and double bond take two cells, so a second tab always
							// follows the label or the first tab.
							theFileWriter.write( aFileName + aTabSeperator);
							theFileWriter.write(aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (!aIsFileNameWritten) {
						// The label goes into the composition cell when no earlier column took it.
						theFileWriter.write( aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}
					else {
						theFileWriter.write(aTabSeperator);
					}
					
					// A second trailing cell is kept for the intensity column.
					theFileWriter.write(aTabSeperator);
					
				}
				//Creates the new line
				theFileWriter.newLine();
				
				// Second row: the column headings for each block, in the same order as the first
				// row.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					//Checks the condition
					if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						aHeaderString = "";
						//Checks the condition
						if (isRetentionTimeChecked)
							aHeaderString += MenuBundle.getValue("RETENTION_TIME");
						//Checks the condition
						if (isDriftTimeChecked) {
							//Checks the condition
							if (aHeaderString.length() > 0)
								aHeaderString += " / ";
							aHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isAbbreviationChecked) { 
						aHeaderString = MenuBundle.getValue("ABBR");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isKingdomChecked) { 
						aHeaderString = MenuBundle.getValue("METABOLITE_KINGDOM");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isSuperClassChecked) { 
						aHeaderString = MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isMetaboliteClassChecked) {  
						aHeaderString = MenuBundle.getValue("METABOLITEINFO_CLASS");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isSubClassChecked) { 
						aHeaderString = MenuBundle.getValue("METABOLITEINFO_SUB_CLASS");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isCarbonDoubleBondChecked) {
						theFileWriter.write( MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeperator);
						theFileWriter.write( MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeperator);
					}
					
					//Checks the condition
					if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
						aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
						//Checks the condition
						if (isMByZChecked)
							aHeaderString += " / " + MenuBundle.getValue("M_BY_Z");
						//Checks the condition
						if (isDeltaMassChecked) {
							// The delta mass heading shows the error tolerance unit from the
							// profile's MS search parameters, or empty brackets when none are
							// stored.
							MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam((Integer)theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							//Checks the condition
							if (aMSDataSearchParameters != null)
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							aHeaderString += " / " + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					// The intensity heading is written for every block.
					theFileWriter.write( MenuBundle.getValue("INTENSITY") + aTabSeperator);
				}
				//Creates the new line
				theFileWriter.newLine();
			}
			catch (Exception theException) {
				theException.printStackTrace();
			}
				
		}
		
		/**
		 * Combined MS Profiles Report
		 * 
		 * @param theFileWriter write to a file
		 * @param theResultSet result set from datastore
		 * @param theCurrentProfileNo profile number
		 * @param theIsWatersMSEProfile check the Waters MSE profile
		 * @param theDecimalFormat decimal format for floating point number 
		 */
		private void writeCombinedProfilesReportCSVXLSData(BufferedWriter theFileWriter, 
				ResultSet theResultSet, int theCurrentProfileNo, boolean theIsWatersMSEProfile,
				DecimalFormat theDecimalFormat) {
			// Writes one profile's cells for one row. The column order matches the header writer,
			// so the two must be changed together.
			String aDataString = "";
			String aTabSeperator = "\t"; 
			String aNewComposition = "";
			String aComposition = "";
			String aAdductStr = "";
			String aModestr = "";
			
			try {
				// A null result set means the profile has no row here; the else branch writes
				// blank cells to keep the block width.
				if(theResultSet != null) {
					/* Write retention time and/or drift time for Waters MSE otherwise don't show*/
					if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
						aDataString = "";
						if(isRetentionTimeChecked){
							// A zero retention time leaves its part empty and a zero drift time
							// becomes one space. With both checked and values 2.5 and 0, the cell
							// is '2.5 /  '.
							if(new Double(theResultSet.getString("RETENTION_TIME").toString()) == 0) {
								aDataString = aDataString + "";
							} else {
								aDataString = aDataString + theResultSet.getString("RETENTION_TIME");
							}
						}
						if(isDriftTimeChecked) {
							if(aDataString.length() > 0) {
								aDataString = aDataString + " / ";
							}
							if(new Double(theResultSet.getString("DRIFT_TIME").toString()) == 0){
								aDataString = aDataString + " ";
							} else {
								aDataString = aDataString + theResultSet.getString("DRIFT_TIME");
							}
						}
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Abbreviation*/
					if(isAbbreviationChecked) {
						aDataString = theResultSet.getString("ABBREVIATION");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Kingdom*/
					if(isKingdomChecked) {
						aDataString = theResultSet.getString("KINGDOM");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Super Class*/
					if(isSuperClassChecked) {
						aDataString = theResultSet.getString("SUPER_CLASS");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Metabolite Class*/
					if(isMetaboliteClassChecked) {
						aDataString = theResultSet.getString("METABOLITE_CLASS");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Sub Class*/
					if(isSubClassChecked) {
						aDataString = theResultSet.getString("SUB_CLASS");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Number of Carbon and Double Bond */
					if(isCarbonDoubleBondChecked) {
						// Counts of -1 or lower are written as empty cells.
						if(theResultSet.getInt("CARBON_COUNT") > -1){
							theFileWriter.write(theResultSet.getInt("CARBON_COUNT")
									+ aTabSeperator);
						} else {
							theFileWriter.write(aTabSeperator);							
						}
						if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1){
							theFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT")
									+ aTabSeperator);							
						} else {
							theFileWriter.write(aTabSeperator);						
						}
					}
					
					/* M by Z, Chemical Composition, Delta Mass */
					if(isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
						aDataString = "";	
		
						/* Chemical Composition */
						if(isCompositionChecked) {		
							// The first 'M' of the adduct is replaced by the composition, then the
							// charge and polarity sign are appended. For example, adduct '[M+H]',
							// composition 'C6H12O6', charge 1, positive gives '[C6H12O6+H]1+'.
							aNewComposition="";
			
							aComposition = theResultSet.getString("COMPOSITION");
							aAdductStr = theResultSet.getString("ADDUCT");	
							int aCharge = theResultSet.getInt("CHARGE_STATE");
							aModestr="+";				
							MSDataSearchParameters aMSDataSearchParameters =
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(theCurrentProfileNo,
										4);
							// Negative polarity in the profile's MS search parameters switches the
							// sign to '-'.
							if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
								aModestr="-";				
							}

							// An empty adduct, or one without 'M', leaves the composition
							// unchanged before the charge and sign are added.
							if(aAdductStr.length() > 0){
								int aMIndex = aAdductStr.indexOf('M');
								if(aMIndex!=-1){
									StringBuffer aAdduct= new StringBuffer(aAdductStr);
									aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex+1,aAdduct.length());
								}else{
									aNewComposition=aComposition;
								}
							}else{
								aNewComposition=aComposition;
							}
							aDataString = aNewComposition +aCharge + aModestr;
						}
			
						/* M by Z */
						if(isMByZChecked) {
							if(aDataString.length() > 0) {
								aDataString = aDataString + " / ";
							}
							// m/z and delta mass are added after ' / ', and theDecimalFormat sets
							// their number of decimals.
							aDataString = aDataString + theDecimalFormat.format(
									theResultSet.getDouble("MBYZ"));
						}

						/* Delta Mass */
						if(isDeltaMassChecked) {
							if(aDataString.length() > 0) {
								aDataString = aDataString + " / ";
							}
							aDataString = aDataString + theDecimalFormat.format(
									theResultSet.getDouble("DELTAMASS"));						
						}
						theFileWriter.write(aDataString + aTabSeperator);			
					}
					
					/* Intensity */
					if(isIntensityChecked) {
						// Intensity gets its own cell, formatted like the masses.
						theFileWriter.write(theDecimalFormat.format(
								theResultSet.getDouble("INTENSITY")) + aTabSeperator);				
					}

				} else {
					// No row: blank cells for every selected column, in header order.
					if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
						theFileWriter.write(aTabSeperator);
					}
					
					if(isAbbreviationChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					if(isKingdomChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Super Class*/
					if(isSuperClassChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Metabolite Class*/
					if(isMetaboliteClassChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Sub Class*/
					if(isSubClassChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Number of Carbon and Double Bond */
					if(isCarbonDoubleBondChecked) {
						theFileWriter.write(aTabSeperator);
						theFileWriter.write(aTabSeperator);				
					}

					// The two final cells stand for the composition group and intensity.
					theFileWriter.write(aTabSeperator);				
					theFileWriter.write(aTabSeperator);				
				}		
			} catch (Exception theException) {
				theException.printStackTrace();
				// A failure marks the whole report as not generated, but writing continues with
				// the next cell.
				aIsReportGenerated = false;
			}		
		}

		/**
		 * Header writer for the table keyed by m/z. The first row starts with an empty cell and
		 * the second with the m/z heading; then each profile block follows as in the other header
		 * writer, except that the composition heading has no m/z part.
		 */
		private void writeCombinedMZProfilesReportCSVXLSHeaders(
				BufferedWriter theFileWriter, List theSelectedProfileNoList, 
				boolean[] aIsWatersMSEProfileArray) {
			String aHeaderString = "";
			String aTabSeperator = "\t";
			String aProfileName = "";
			String aParentName = "";
			String aFileName = "";
			boolean aIsFileNameWritten = false;
			MSDataSearchParameters aMSDataSearchParameters = null;
			
			try {
				// An empty cell above the leading m/z column.
				theFileWriter.write(aTabSeperator);
				
				for(int i=0; i < theSelectedProfileNoList.size(); i++) {
					int aProfileNo = (Integer)theSelectedProfileNoList.get(i);
					aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
					aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
					if(aParentName == null){
						aFileName = aProfileName;
					}else{
						aFileName = aProfileName+"("+aParentName+")";
					}
					// Reset for every profile so each block gets its own label.
					aIsFileNameWritten = false;
				
					/*If Waters MSE retention time and drift time are selected */
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						theFileWriter.write(aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}

					/*Abbreviation*/
					if(isAbbreviationChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);							
						}
					}

					/*Kingdom*/
					if(isKingdomChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}

					/*Super Class*/
					if(isSuperClassChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}

					/*Metabolite Class*/
					if(isMetaboliteClassChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}

					/*Sub Class*/
					if(isSubClassChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}
					
					/*Number of Carbon and Double Bond */
					if(isCarbonDoubleBondChecked) {
						// Carbon and double bond take two cells.
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							theFileWriter.write(aTabSeperator);				
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);							
							theFileWriter.write(aTabSeperator);				
						}
					}

					/* Composition and Intensity */
					if(!aIsFileNameWritten) {
						theFileWriter.write(aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}else{
						theFileWriter.write(aTabSeperator);
					}
					theFileWriter.write(aTabSeperator);
				}			

				/* Traverse through profiles and write headers */
				theFileWriter.newLine();
				// The m/z heading heads the first column, which the data writer fills on every
				// line.
				theFileWriter.write(MenuBundle.getValue("M_BY_Z")
						+ aTabSeperator); 
				for(int i=0; i < theSelectedProfileNoList.size(); i++) {
					/*If Waters MSE retention time and drift time are selected */
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						aHeaderString = "";
						if (isRetentionTimeChecked) {
							aHeaderString = aHeaderString
									+ MenuBundle.getValue("RETENTION_TIME");
						}
						if (isDriftTimeChecked) {
							if(aHeaderString.length() > 0) {
								aHeaderString = aHeaderString + " / ";
							}
							aHeaderString = aHeaderString
									+MenuBundle.getValue("DRIFT_TIME");
						}

						theFileWriter.write(aHeaderString + aTabSeperator);
					}
					
					/*Abbreviation*/
					if(isAbbreviationChecked) {
						theFileWriter.write(MenuBundle.getValue("ABBR")
								+ aTabSeperator); 
					}
					
					if(isKingdomChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITE_KINGDOM")
								+ aTabSeperator); 
					}
					
					/*META INFO FIELDS*/
					
					if(isSuperClassChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS")
								+ aTabSeperator); 
					}
					
					if(isMetaboliteClassChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITEINFO_CLASS")
								+ aTabSeperator); 
					}
					
					if(isSubClassChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS")
								+ aTabSeperator); 
					}
					
					/*Display separate header fields for Number of Carbon and Double Bond 
					 */ 
					if(isCarbonDoubleBondChecked) {					
						theFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")
								+ aTabSeperator); 				
						theFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
								+ aTabSeperator); 					
					}
					
					if(isCompositionChecked
							|| isDeltaMassChecked
							) { 
						aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
						if(isDeltaMassChecked ) {
							// The delta mass heading carries the tolerance unit from the profile's
							// MS search parameters, or empty brackets when none are stored.
							aMSDataSearchParameters = 
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(
										(Integer)theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							if(aMSDataSearchParameters != null) {
								aErrTolUnit = 
									aMSDataSearchParameters.getErrorToleranceUnit();
							}
							aHeaderString = aHeaderString + " / " 
								+ MenuBundle.getValue("DELTA_MASS") 
									+ "(" + aErrTolUnit + ")";
						}
						theFileWriter.write(aHeaderString + aTabSeperator);
					}
					// The intensity heading is written for every block.
					theFileWriter.write(MenuBundle.getValue("INTENSITY")
							+ aTabSeperator);				
				}
				theFileWriter.newLine();
			} catch (Exception theException) {
				theException.printStackTrace();
			}			
		}

        /**
         * Writes theMaxSize lines for one m/z. Line i holds the m/z, then for each profile j the
         * i-th row of that profile's list, or blank cells when the list is null or shorter than
         * i+1. Values come from fixed positions: 0 and 1 times, 2 to 6 abbreviation through sub
         * class, 7 and 8 counts, 9 composition, 11 delta mass, 14 intensity.
         */
        private void writeCombinedMZProfilesReportCSVXLSData(BufferedWriter theFileWriter, Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray) {
            String aDataString = "", aTabSeperator = "\t";
            // '0.0###' keeps one to four decimals, so 123.45678 gives '123.4568' and 5 gives
            // '5.0'.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            try {
                for (int i = 0; i < theMaxSize; i++) {
                    theFileWriter.write(aDecimalFormat.format(theMZ) + aTabSeperator);
                    for (int j = 0; j < theRowDataVectorsList.size(); j++) {
                        Vector aVectorOfVector = (Vector) theRowDataVectorsList.get(j);
                        // A null entry means the profile has no rows at this m/z, so the whole
                        // block is blank.
                        if (aVectorOfVector == null) {
                            if (theIsWatersMSEProfileArray[j]) {
                                if (isRetentionTimeChecked || isDriftTimeChecked) {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                            }

                            if (isAbbreviationChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isKingdomChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSuperClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isMetaboliteClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSubClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked) {
                                theFileWriter.write("" + aTabSeperator);
                                theFileWriter.write("" + aTabSeperator);
                            }

                            theFileWriter.write("" + aTabSeperator);
                            theFileWriter.write("" + aTabSeperator);
                        } // if
                        else if (aVectorOfVector.size() > i) {
                            // Row i of this profile's rows at this m/z.
                            Vector aRowVector = (Vector) aVectorOfVector.get(i);

                            if (theIsWatersMSEProfileArray[j]){
                                if (isRetentionTimeChecked || isDriftTimeChecked) {
                                    aDataString = "";
                                    if (isRetentionTimeChecked) {
                                        // An empty or zero retention time gives an empty part, and
                                        // a zero drift time gives a space, the same as the
                                        // result-set writer.
                                        if (aRowVector.get(0).toString().length() > 0) {
                                            if (new Double(aRowVector.get(0).toString()).doubleValue() == 0.0) {
                                                aDataString = aDataString + "";
                                            } else {
                                                aDataString = aDataString + aRowVector.get(0).toString();
                                            }
                                        } else {
                                            aDataString = aDataString + "";
                                        }
                                    }
                                    if (isDriftTimeChecked) {
                                        if (aDataString.length() > 0) {
                                            aDataString = aDataString + " / ";
                                        }

                                        if (aRowVector.get(1).toString().length() > 0) {
                                            if (new Double(aRowVector.get(1).toString()).doubleValue() == 0.0) {
                                                aDataString = aDataString + " ";
                                            } else {
                                                aDataString = aDataString + aRowVector.get(1).toString();
                                            }
                                        } else {
                                            aDataString = aDataString + "";
                                        }
                                    }
                                    theFileWriter.write(aDataString + aTabSeperator);
                                } // if
                            }

                            if (isAbbreviationChecked) {
                                aDataString = aRowVector.get(2).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isKingdomChecked) {
                                aDataString = aRowVector.get(3).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isSuperClassChecked) {
                                aDataString = aRowVector.get(4).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isMetaboliteClassChecked) {
                                aDataString = aRowVector.get(5).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isSubClassChecked) {
                                aDataString = aRowVector.get(6).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked) {
                                // Counts are stored as strings and parsed here; values of -1 or
                                // less are written empty.
                                if (Integer.parseInt((String) aRowVector.get(7)) > -1) {
                                    theFileWriter.write(aRowVector.get(7).toString() + aTabSeperator);
                                } else {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                                if (Integer.parseInt((String) aRowVector.get(8)) > -1) {
                                    theFileWriter.write(aRowVector.get(8).toString() + aTabSeperator);
                                } else {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                            }

                            // Composition and delta mass share one cell, joined by ' / '.
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aDataString = "";
                                if (isCompositionChecked) {
                                    aDataString = aRowVector.get(9).toString();
                                }

                                if (isDeltaMassChecked) {
                                    if (aDataString.length() > 0) {
                                        aDataString = aDataString + " / ";
                                    }

                                    aDataString = aDataString + aRowVector.get(11).toString();
                                }
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isIntensityChecked) {
                                // Intensity is written as stored, without reformatting.
                                theFileWriter.write(aRowVector.get(14).toString() + aTabSeperator);
                            }
                            
                        } // else if
                        else {
                            // This profile has fewer rows than theMaxSize at this m/z, so the line
                            // is padded with blank cells.
                            if (theIsWatersMSEProfileArray[j]){
                                if (isRetentionTimeChecked || isDriftTimeChecked) {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                            }

                            if (isAbbreviationChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isKingdomChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSuperClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isMetaboliteClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSubClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked) {
                                theFileWriter.write("" + aTabSeperator);
                                theFileWriter.write("" + aTabSeperator);
                            }

                            theFileWriter.write("" + aTabSeperator);
                            theFileWriter.write("" + aTabSeperator);
                        } // else
                    } // for

                    // One line per row index across all profiles.
                    theFileWriter.newLine();
                } // for
            } // try
            catch (Exception theException) {
                theException.printStackTrace();
                // A failure marks the report as not generated.
                aIsReportGenerated = false;
            } // catch
        }

        public boolean isReportGeneratedSuccessfully() {
            return aIsReportGenerated;
        }

    }

	/**
	 * This class is used to export lipid and metabolite sets results. It
	 * exports the lipids and metabolites results in set format.
	 */
	private class ExportMSAndMSMSSetResultsThread implements Runnable {

        /**
         * Made modal in the constructor before the caller shows it.
         */
        SMProgressBarDlg aSMProgressBarDlg;
        ExportSearchResultsParam aExportSearchResultsParam;
        File aReportFile;
        /**
         * Names of sets without matches for the log; starts empty.
         */
        StringBuffer aNoResultsMatchedStrBuffer;
        /**
         * Starts false; the caller uses it to choose between the success path and the log-only
         * path.
         */
        boolean aIsResultsMatched;
        List aExportMSAndMSMSSetsDataObjectList;
        /**
         * Starts true; for Excel or CSV the caller treats false as the file being open.
         */
        boolean aIsReportGenerated = true;

        public ExportMSAndMSMSSetResultsThread(SMProgressBarDlg theDownLoadPrgDlg,
                ExportSearchResultsParam theExportSearchResultsParam,
                File theReportFile, List theExportMSAndMSMSSetsDataObjectList) {
            aSMProgressBarDlg = theDownLoadPrgDlg;
            aSMProgressBarDlg.setModal(true);
            aExportSearchResultsParam = theExportSearchResultsParam;
            aReportFile = theReportFile;
            aIsResultsMatched = false;
            aNoResultsMatchedStrBuffer = new StringBuffer("");
            aExportMSAndMSMSSetsDataObjectList = theExportMSAndMSMSSetsDataObjectList;
        }

        /* Marks the progress dialog as completed and closes it if its check box is selected */
        @Override
        public void run() {
            // Only finishes the progress dialog; when it was stopped (option 2) the dialog is left
            // untouched.
            if (aSMProgressBarDlg.getOption() == 2) {
                return;
            }
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }               
        }

        // end of run
        /**
         * This method returns <code>true</code> if the report was generated
         * successfully otherwise it returns <code>false</code>.
         * @returns A <code>boolean</code> object.
         */
        private boolean getIsReportGenerated() {
            return aIsReportGenerated;
        }

        private boolean getIsResultsMatched() {
            return aIsResultsMatched;
        }

        private String getNoResultsMatchedString() {
            return aNoResultsMatchedStrBuffer.toString();
        }

        /**
         * Builds the MS column list for a query that joins two profiles' results as M1 and M2,
         * with M3 supplying sub class and counts. Each per-profile field is listed once per alias.
         * For example, only m/z gives 'M1.MBYZ, M2.MBYZ, METABOLITEID, COMPOSITION, METABOLITENO'.
         */
        private String getMSColNamesExportMSAndMSMSSetResults(ExportSearchResultsParam theExportSearchResultsParam) {
            StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
            if (theExportSearchResultsParam.getMSMByZ()) {
                aMSColumnNamesStrBuffer.append("M1.MBYZ, ");
                aMSColumnNamesStrBuffer.append("M2.MBYZ, ");
            }

            if (theExportSearchResultsParam.getMSDeltaMass()) {
                aMSColumnNamesStrBuffer.append("M1.DELTAMASS, ");
                aMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }

            if (theExportSearchResultsParam.getMSIntensity()) {
                aMSColumnNamesStrBuffer.append("M1.INTENSITY, ");
                aMSColumnNamesStrBuffer.append("M2.INTENSITY, ");
            }

            // Ion type needs both the charge state and the adduct of each profile.
            if (theExportSearchResultsParam.getMSIonType()) {
                aMSColumnNamesStrBuffer.append("M1.CHARGE_STATE, ");
                aMSColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");
                aMSColumnNamesStrBuffer.append("M1.ADDUCT, ");
                aMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
            }

            if (theExportSearchResultsParam.getMSRetentionTime()) {
                aMSColumnNamesStrBuffer.append("M1.RETENTION_TIME, ");
                aMSColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
            }

            if (theExportSearchResultsParam.getMSDriftTime()) {
                aMSColumnNamesStrBuffer.append("M1.DRIFT_TIME, ");
                aMSColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
            }

            aMSColumnNamesStrBuffer.append("METABOLITEID, ");
            aMSColumnNamesStrBuffer.append("COMPOSITION, ");

            if (theExportSearchResultsParam.getMSAbbreviation()) {
                aMSColumnNamesStrBuffer.append("ABBREVIATION, ");
            }
            if (theExportSearchResultsParam.getMSKingdom()) {
                aMSColumnNamesStrBuffer.append("KINGDOM, ");
            }
            if (theExportSearchResultsParam.getMSSuperClass()) {
                aMSColumnNamesStrBuffer.append("SUPER_CLASS, ");
            }
            if (theExportSearchResultsParam.getMSClass()) {
                aMSColumnNamesStrBuffer.append("METABOLITE_CLASS, ");
            }
            if (theExportSearchResultsParam.getMSSubClass()) {
                aMSColumnNamesStrBuffer.append("M3.SUB_CLASS, ");
            }
            if (theExportSearchResultsParam.getMSCarbonAndDoubleBond()) {
                aMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                aMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }

            // METABOLITENO always ends the list, so no trailing separator has to be removed.
            aMSColumnNamesStrBuffer.append("METABOLITENO");
            return aMSColumnNamesStrBuffer.toString();
        }

        /**
         * Builds the MS/MS column list in the same two-alias pattern. For example, rank and score
         * give 'M1.RANK, M2.RANK, M1.SCORE, M2.SCORE, METABOLITEID, COMPOSITION, METABOLITENO'.
         */
        private String getMSMSColNamesExportMSAndMSMSSetResults(ExportSearchResultsParam theExportSearchResultsParam) {
            StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");

            // Get the column names for the theoretical M/Z
            if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
                aMSMSColumnNamesStrBuffer.append("M1.THEORETICALMBYZ, ");
                aMSMSColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
            }

            if (theExportSearchResultsParam.getMSMSDeltaMass()) {
                aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS, ");
                aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }

            if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
                aMSMSColumnNamesStrBuffer.append("M1.RANK, ");
                aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
            }

            if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
                aMSMSColumnNamesStrBuffer.append("M1.SCORE, ");
                aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
            }

            aMSMSColumnNamesStrBuffer.append("METABOLITEID, ");
            aMSMSColumnNamesStrBuffer.append("COMPOSITION, ");
            if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
                aMSMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                aMSMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }
            aMSMSColumnNamesStrBuffer.append("METABOLITENO");
            return aMSMSColumnNamesStrBuffer.toString();
        }



		/**
		 * This function is responsible to write the MS and MS/MS set results
		 * in CSV/XLS file format.
		 * 
		 * @param theResultSet
		 * @param theExportSearchResultsParam
		 * @param aFileWriter
		 * @param theExportMSAndMSMSSetDataObj
		 */
		private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet theResultSet, ExportSearchResultsParam theExportSearchResultsParam, BufferedWriter aFileWriter, ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {

			String aTabSeparator = new String("\t");

			// '0.####' rounds to at most four decimals, and the text is parsed back to a double
			// before writing. So 12.3456789 is written as 12.3457, and 5.0 is written as 5.0.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

			try {

				/**
				 * This flag is set only if profile one file is MSE else it is false
				 */
				boolean isProfileOneMSE = false;

				/**
				 * This flag is set only if profile two file is MSE else it is false
				 */
				boolean isProfileTwoMSE = false;

				/**
				 *get the file type information of profile no one
				 */
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());

				/**
				 * get the file type
				 */
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();

				/**
				 * if the file type is MSE
				 */
				if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) //$NON-NLS-1$

					/**
					 * As the profile file type is MSE update the flag
					 */
					isProfileOneMSE = true;

				/**
				 *get the file type information of profile no two
				 */
				aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());

				/**
				 * get the file type
				 */
				aFileType = aProfileTypeInfoList.get(1).toString().trim();

				/**
				 * if the file type is MSE
				 */
				if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) //$NON-NLS-1$

					/**
					 * As the profile file type is MSE update the flag
					 */
					isProfileTwoMSE = true;

				/**
				 * 1.First construct the condition to check for export profile name
				 */
				boolean aTabConditionFlag = false;

				/**
				 * a)First check for MZ, Delta mass, Intensity or Ion type
				 */
				boolean aGeneralColFlag =  (theExportSearchResultsParam.getMSMByZ()) || (theExportSearchResultsParam.getMSDeltaMass()) || (theExportSearchResultsParam.getMSIntensity()) || (theExportSearchResultsParam.getMSIonType());

				// Profile one's label is written only if at least one of its columns will appear.
				// For an MSE profile with none of m/z, delta mass, intensity or ion type,
				// retention or drift time must be checked.
				if( isProfileOneMSE && ! aGeneralColFlag)

					aTabConditionFlag = theExportSearchResultsParam.getMSRetentionTime() ||	 theExportSearchResultsParam.getMSDriftTime();

				else

					aTabConditionFlag = aGeneralColFlag;

				/**
				 * 2.if the condition holds write the first profile name and leave a tab for each of its columns
				 */
				if (aTabConditionFlag)
				{
					// The label takes the first cell, and one tab per selected column moves the
					// header to the metabolite block.
					aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName()); //1
					if (theExportSearchResultsParam.getMSMByZ()) //2
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSDeltaMass()) //3
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSIntensity()) //4
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSIonType()) //5
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if(isProfileOneMSE)
					{
						if (theExportSearchResultsParam.getMSRetentionTime()) //6
						{
							/**
							 * set the TAB separator
							 */
							aFileWriter.write(aTabSeparator);
						}
						if (theExportSearchResultsParam.getMSDriftTime()) //7
						{
							/**
							 * set the TAB separator
							 */
							aFileWriter.write(aTabSeparator);
						}
					}
				}
				/** 
				 * 3.Write the Identified Metabolite profile name
				 */
				aFileWriter.write(MenuBundle.getValue("IDENTIFIED_METABOLITES"));// 8 //$NON-NLS-1$
				// The metabolite label spans the id and composition cells.
				aFileWriter.write(aTabSeparator);                                 // 9               

				/**
				 * 5.set the second TAB separator
				 */
				aFileWriter.write(aTabSeparator);// 10

				if (theExportSearchResultsParam.getMSAbbreviation()) //11
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSKingdom()) //12
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSSuperClass()) //13
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSClass()) //14
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSSubClass()) //15
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);

				/**
				 * 6.set the third tab
				 */
				aFileWriter.write(aTabSeparator);// 16

				if (theExportSearchResultsParam.getMSCarbonAndDoubleBond()) //17 //18
				{
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
					aFileWriter.write(aTabSeparator);
				}

				// The same rule decides whether profile two's label is written.
				if( isProfileTwoMSE && ! aGeneralColFlag)

					aTabConditionFlag = theExportSearchResultsParam.getMSRetentionTime() ||	 theExportSearchResultsParam.getMSDriftTime();

				else

					aTabConditionFlag = aGeneralColFlag;

				/** 
				 * 7.Write the Second Profile name followed by the TAB separator
				 */
				if (aTabConditionFlag) aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);//19 //20

				/**
				 * Move to the next row
				 */
				aFileWriter.newLine();

				/**
				 * Search Parameters of profile one
				 */
				MSDataSearchParameters aFirstMSDataSearchParameters = null;

				/**
				 * Search Parameters of profile two
				 */
				MSDataSearchParameters aSecondMSDataSearchParameters = null;

				String aFirstModestr = "+";
				String aSecondModestr = "+";

				// Search parameters are fetched only when a column needs them. The polarity of
				// each profile sets the sign used in the ion-type text.
				if(theExportSearchResultsParam.getMSDeltaMass() || theExportSearchResultsParam.getMSIonType())
				{
					/*
					 * get the model search parameters of file one
					 */
					aFirstMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(),4);

					/**
					 * get the model search parameters of file two
					 */
					aSecondMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(),4);

					if(theExportSearchResultsParam.getMSIonType())
					{

						// With ion type checked, both profiles' search parameters are used without
						// a null check.
						if(aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
							aFirstModestr = "-";

						if(aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
							aSecondModestr = "-";
					}

				}

				/**
				 * 5.Now write the column titles in the report ie results file 
				 */
				if (theExportSearchResultsParam.getMSMByZ())
				{
					// Column titles for profile one, the metabolite block, then profile two, in
					// the order the row loop writes them.
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);   //1
				}           
				if (theExportSearchResultsParam.getMSDeltaMass())
				{
					/**
					 * MZ With Error Tolerance Unit
					 */
					String aErrTolUnit = ""; // Error Tolerance Unit

					/**
					 * If aFirstMSDataSearchParameters is Not null 
					 */
					if(aFirstMSDataSearchParameters != null)

						/**
						 * get the Error tolerance unit
						 */
						aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();

					/**
					 * write delta mass with error tolerance unit
					 */
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+ aTabSeparator);           //2
				}
				if (theExportSearchResultsParam.getMSIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator); //3
				}
				if (theExportSearchResultsParam.getMSIonType())
				{
					aFileWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);    //4
				}

				if(isProfileOneMSE)
				{
					if (theExportSearchResultsParam.getMSRetentionTime())
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);  //5
					}           
					if (theExportSearchResultsParam.getMSDriftTime())
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator); // 6
					}
				}


				/**
				 * 6.Write MetaboliteID,Chemical COmposition,Abbreviation
				 */
				aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);//7
				aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);//8
				if (theExportSearchResultsParam.getMSAbbreviation())
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);                 //9
				}
				if (theExportSearchResultsParam.getMSKingdom())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITE_KINGDOM")+ aTabSeparator);    //10
				}
				if (theExportSearchResultsParam.getMSSuperClass())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS") + aTabSeparator); //11
				}
				if (theExportSearchResultsParam.getMSClass())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_CLASS") + aTabSeparator);       //12
				}
				if (theExportSearchResultsParam.getMSSubClass())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS") + aTabSeparator);   // 13
				}           
				// The metabolite mass column is always present.
				aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);//14

				if (theExportSearchResultsParam.getMSCarbonAndDoubleBond())
				{
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);        //15     
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);   //16     
				}

				if (theExportSearchResultsParam.getMSMByZ())
				{
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);                  //20    
				}
				if (theExportSearchResultsParam.getMSDeltaMass())
				{
					/**
					 * MZ With Error Tolerance Unit
					 */
					String aErrTolUnit = ""; // Error Tolerance Unit

					/**
					 * If aSecondMSDataSearchParameters is Not null 
					 */
					if(aSecondMSDataSearchParameters != null)

						/**
						 * get the Error tolerance unit
						 */
						aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();

					/**
					 * write delta mass with error tolerance unit
					 */
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+ aTabSeparator);  // 21
				}
				if (theExportSearchResultsParam.getMSIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);        //22     
				}
				if (theExportSearchResultsParam.getMSIonType())
				{
					aFileWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);         //23               
				}

				if(isProfileTwoMSE)
				{
					if (theExportSearchResultsParam.getMSRetentionTime())
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);  //24     
					}           
					if (theExportSearchResultsParam.getMSDriftTime())
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);  // 25   
					}
				}

				/**
				 * Move to the next row
				 */
				aFileWriter.newLine();

				/**
				 * 7.Write the Data in the record
				 */
				int aCounter = 1;
				// The first pass writes the row the cursor already stands on, so the caller must
				// have moved the result set to its first row. Later passes advance the cursor
				// until no rows remain.
				while(aCounter == 1 || theResultSet.next()){

					aCounter++;

					if (theExportSearchResultsParam.getMSMByZ())
					{
						// Columns ending in 1 hold profile one's values; the same names without a
						// suffix hold profile two's values.
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1")))+ aTabSeparator);       // 1          
					}           
					if (theExportSearchResultsParam.getMSDeltaMass())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))+ aTabSeparator);   // 2   
					}
					if (theExportSearchResultsParam.getMSIntensity())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY1")))+ aTabSeparator);  // 3          
					}
					if (theExportSearchResultsParam.getMSIonType())
					{
						/**
						 * Create html String
						 */
						String aString = "<html>"+ theResultSet.getString("ADDUCT1") + "<sup> " + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup>"+"</html>";

						/**
						 * instantiate string reader 
						 */
						StringReader aStrReader = new StringReader(aString);
						// The ion-type cell gets whatever this buffer holds, followed by a tab, so
						// the column count stays the same.
						StringBuffer aStrBuffer = new StringBuffer("");
						try{
							ArrayList list = new ArrayList();

							/**
							 * Add html string to array list
							 */
							list.add(aString);

							/**
							 * run the loop till array lest size
							 */
							for(int z =0; z<list.size(); z++){

								/**
								 * get the string
								 */
								for(int k =0; k<((List)list.get(z)).size();k++){

									/**
									 * append html string to buffer
									 */
									aStrBuffer.append(((List)list.get(z)).get(k));
								}

							}
						}
						catch(Exception theEx){ theEx.printStackTrace();}

						/**
						 * Write string buffer 
						 */
						aFileWriter.write(aStrBuffer+ aTabSeparator); //4

					}
					// Retention and drift time are written only for an MSE profile, matching the
					// title row.
					if(isProfileOneMSE)
					{
						if (theExportSearchResultsParam.getMSRetentionTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1")))+ aTabSeparator); //5     
						}           
						if (theExportSearchResultsParam.getMSDriftTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1")))+ aTabSeparator); // 6   
						}

					}
					aFileWriter.write(theResultSet.getString("METABOLITEID")+ aTabSeparator);
					aFileWriter.write(theResultSet.getString("COMPOSITION")+ aTabSeparator); // 9

					if (theExportSearchResultsParam.getMSAbbreviation())
					{
						aFileWriter.write(theResultSet.getString("ABBREVIATION")+ aTabSeparator);    //10 
					}
					if (theExportSearchResultsParam.getMSKingdom())
					{
						aFileWriter.write(theResultSet.getString("KINGDOM")+ aTabSeparator);       //11     
					}
					if (theExportSearchResultsParam.getMSSuperClass())
					{
						aFileWriter.write(theResultSet.getString("SUPER_CLASS")+ aTabSeparator);   //12     
					}
					if (theExportSearchResultsParam.getMSClass())
					{
						aFileWriter.write(theResultSet.getString("METABOLITE_CLASS")+ aTabSeparator);  //13        
					}
					if (theExportSearchResultsParam.getMSSubClass())
					{
						aFileWriter.write(theResultSet.getString("SUB_CLASS")+ aTabSeparator);      //14 

					}           

					// The metabolite mass is always written, rounded like the other numbers.
					aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS")))+ aTabSeparator); // 15

					if (theExportSearchResultsParam.getMSCarbonAndDoubleBond())
					{
						// Counts of -1 or lower are written as empty cells.
						if (theResultSet.getInt("CARBON_COUNT") > -1)                     
							aFileWriter.write(theResultSet.getInt("CARBON_COUNT")+ aTabSeparator); // 16  
						else
							aFileWriter.write(aTabSeparator);//16 

						if (theResultSet.getInt("DOUBLEBOND_COUNT")> -1)
							aFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT")+ aTabSeparator); // 17 
						else
							aFileWriter.write(aTabSeparator);//17

					}

					if (theExportSearchResultsParam.getMSMByZ())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ")))+ aTabSeparator);    // 18        
					}           
					if (theExportSearchResultsParam.getMSDeltaMass())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))+ aTabSeparator); // 19   
					}
					if (theExportSearchResultsParam.getMSIntensity())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")))+ aTabSeparator);  // 20       
					}
					if (theExportSearchResultsParam.getMSIonType())
					{
						/**
						 * Create html String
						 */
						String aString = "<html>"+theResultSet.getString("ADDUCT") + "<sup> " + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup>"+"</html>";

						/**
						 * instantiate string reader 
						 */
						StringReader aStrReader = new StringReader(aString);
						StringBuffer aStrBuffer = new StringBuffer("");
						try{
							ArrayList list = new ArrayList();

							/**
							 * Add html string to array list
							 */
							list.add(aString);

							/**
							 * run the loop till array lest size
							 */
							for(int z =0; z<list.size(); z++){

								/**
								 * get the string
								 */
								for(int k =0; k<((List)list.get(z)).size();k++){

									/**
									 * append html string to buffer
									 */
									aStrBuffer.append(((List)list.get(z)).get(k));
								}

							}
						}
						catch(Exception theEx){ theEx.printStackTrace();}

						/**
						 * Write string buffer 
						 */
						aFileWriter.write(aStrBuffer+ aTabSeparator); //21

					}
					if(isProfileTwoMSE)
					{
						if (theExportSearchResultsParam.getMSRetentionTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME")))+ aTabSeparator);     //22
						}           
						if (theExportSearchResultsParam.getMSDriftTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME")))+ aTabSeparator); //23
						}

					}

					/**
					 * Move to New Line
					 */
					aFileWriter.newLine();

				}

				/**
				 * Write two lines 
				 */
				aFileWriter.newLine();
				// Two empty lines separate this set from the next set in the same file.
				aFileWriter.newLine();                                
			}
			catch (Exception theEx) {

			}
		}

		/**
		 * This method is used to write the lipids or metabolite set results to
		 * report file. This is a CSV or XLS format.
		 */
		private void writeMSAndMSMSSetMSMSResultsCSVXLSReport(ResultSet theResultSet,
				ExportSearchResultsParam theExportSearchResultsParam, BufferedWriter aFileWriter,
				ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {
			// Drives the first-pass rule of the row loop below.
			int aCounter = 1;
			DecimalFormat aDecimalFormat = null;
			String aTabSeparator = null;
			try {
				aDecimalFormat = new DecimalFormat("0.####");
				aTabSeparator = new String("\t");

				// Writing profile names
				aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName());
				// One tab per selected per-profile column after profile one's name moves the
				// metabolite label to its block.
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
				// The metabolite block spans id, composition and mass, so the label is followed by
				// three tabs.
				aFileWriter.write(MenuBundle.getValue("IDENTIFIED_METABOLITES"));
				aFileWriter.write(aTabSeparator);
				aFileWriter.write(aTabSeparator);
				aFileWriter.write(aTabSeparator);

				if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
					aFileWriter.write(aTabSeparator);
					aFileWriter.write(aTabSeparator);
				}
				// Profile two's name heads its block after the optional counts.
				aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName());
				aFileWriter.newLine();

				// The experimental m/z comes from each profile's search parameters, not from the
				// rows, so the same value appears on every line.
				float aFirstExperimentalMByZ = 0, aSecondExperimentalMByZ = 0;
				MSMSDataSearchParameters aFirstMSMSDataSearchParameters = null, aSecondMSMSDataSearchParameters = null;
				if (theExportSearchResultsParam.getMSMSExperimentalMByZ()
						|| theExportSearchResultsParam.getMSMSDeltaMass()) {
					aFirstMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule()
							.getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(),
									8);
					aSecondMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule()
							.getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(),
									8);
					if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
						// Rounded through '0.####' and parsed as a float; for example, 301.123456
						// becomes 301.1235.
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
					aCounter++;

					// for first profile
					if (theExportSearchResultsParam.getMSMSExperimentalMByZ()) {
						// The precomputed experimental m/z of profile one is repeated on every
						// row.
						aFileWriter.write(aFirstExperimentalMByZ + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1"))) + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSDeltaMass()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
						// Rank is written as an integer; the other numbers are rounded to four
						// decimals.
						aFileWriter.write(theResultSet.getInt("RANK1") + aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))) + aTabSeparator);
					}
					aFileWriter.write(theResultSet.getString("METABOLITEID") + aTabSeparator);
					aFileWriter.write(theResultSet.getString("COMPOSITION") + aTabSeparator);
					aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + aTabSeparator);

					if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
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
				// Two empty lines separate this set from the next one.
				aFileWriter.newLine();
				aFileWriter.newLine();
			} catch (Exception anExcep) {
			}
		}

    } // ExportMSAndMSMSSetResultsThread

	/**
	 * This class is used to call the progress bar class to get the file names.
	 * Based on the file type it will write it in the export lipids and
	 * metabolites sets dialog.
	 */
	private class ShowRTAlignmentMSMSResultExportDlgPrgBarClass implements
			Runnable {
		// Private members initialization
		SMProgressBarDlg itsSMProgressBarDlg;
		/**
		 * File type of the profile, used to pick the aligned parent names.
		 */
		String itsFileType = "";
		/**
		 * Stays null when no aligned parent names exist; the caller then shows the cannot-export
		 * log.
		 */
		ExportRTAlignmentMSMSSetResultsDlg itsExportRTAlignmentMSMSSetResultsDlg = null;
		/**
		 * Filled during run by the profile module call and handed to both the dialog and the
		 * writer.
		 */
		List itsNoParentProfileNameList = null;

		ShowRTAlignmentMSMSResultExportDlgPrgBarClass(
				SMProgressBarDlg theSMProgressBarDlg, String theFileType) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsFileType = theFileType;
		}

		@Override
		public void run() {
			// The list is passed in so the module can fill it alongside the returned names.
			List aFileNamesList = null;
			itsNoParentProfileNameList = new ArrayList();
			aFileNamesList = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getRetentionTimeAlignmentParentNamesList(itsFileType,
							8,
							itsNoParentProfileNameList);
			// The dialog is built only when there are names to list.
			if (aFileNamesList.size() > 0) {
				itsExportRTAlignmentMSMSSetResultsDlg = new ExportRTAlignmentMSMSSetResultsDlg(
						itsTopFrame, FileBundle
								.getValue("EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE"),
						aFileNamesList, itsFileType, itsNoParentProfileNameList);
			}
			// Option 2 means the progress dialog was stopped, so it is left as it is.
			if (itsSMProgressBarDlg.getOption() == 2) {
				return;
			}
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// Unlike the other threads here, the status bar is not reset;
			// exportRTAlignmentMSMSSetResults resets it at its end.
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
			// Null when no aligned parents were found.
			return itsExportRTAlignmentMSMSSetResultsDlg;
		}

		/**
		 * This method is used to get the non-aligned profile names list.
		 * 
		 * @return List object.
		 * 
		 */
		public List getNoParentProfileNameList() {
			// Read by the caller and passed to the writer thread.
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


		/**
		 * Folder checked for existing metabolite images before drawing.
		 */
		File itsImageOutputFolder;
		StringBuffer itsNoResultsMatchedStrBuffer;
		boolean itsIsResultsMatched;
		boolean itsIsReportGenerated = true;
		/**
		 * Column flags that decide which columns the header and data rows include; they start
		 * false.
		 */
		boolean itsIsMetaboliteMass, itsIsChemicalComposition, itsIsMByZ,
				itsIsIntensity, itsIsDeltaMass, itsIsMetaboliteRank,
				itsIsMetaboliteScore, itsIsCarbonDoubleBondCount,
				itsIsMetaboliteStructure, itsIsMatchedFragments;
		/**
		 * File names used in the profile labels of each pair block.
		 */
		String itsFileOneName = "";
		String itsFileTwoName = "";
		/**
		 * Base path under which drawn metabolite images are saved.
		 */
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
			// Made modal before the caller shows it.
			itsSMProgressBarDlg = theDownLoadPrgDlg;
			itsSMProgressBarDlg.setModal(true);
			itsExportRTAlignmentMSMSSearchResultsParams = theRTAlignmentMSMSSearchResultsParams;
			itsReportFile = theReportFile;
			itsNoParentProfileNameList = theNoParentProfileNameList;
			itsIsResultsMatched = false;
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
			// Only finishes the progress dialog; when it was stopped (option 2) the dialog is left
			// untouched.
			if (itsSMProgressBarDlg.getOption() == 2) {
				return;
			}

			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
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
			// Read by the caller for Excel and CSV to detect a file it could not write.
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
			// Read by the caller to choose between opening the report and showing only the log.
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
			// Builds the aliased column list for the aligned MS/MS query. For example, rank alone
			// with no structure or fragments gives 'M1.RANK, M2.RANK, L1.METABOLITEID, L1.MASS'.
			StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer(
					"");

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

			// Without structures or fragments, the text up to the last comma is kept, which drops
			// the ', ' after L1.MASS.
			if (!itsIsMetaboliteStructure && !itsIsMatchedFragments) {
				return aMSMSColumnNamesStrBuffer.substring(0,
						aMSMSColumnNamesStrBuffer.lastIndexOf(","));
			}
			// Adding metabolite number for structures and matched fragments
			aMSMSColumnNamesStrBuffer.append("L1.METABOLITENO");
			return aMSMSColumnNamesStrBuffer.toString();
		}

    /**
     * Writes one aligned pair block: two label lines, a header row spanning both profiles, a title
     * row, then one line per result row. Each line holds the shared retention time, the metabolite
     * fields, profile one's values, profile two's retention time and values, and matched fragments
     * per profile when chosen. The block ends with two blank lines.
     */
    private void writeRTAlignedMSMSSearchResultsCSVXLSReport(ResultSet theResultSet, Float theRetentionTime, DefaultParameter theProfileOneDefaultParameter, DefaultParameter theProfileTwoDefaultParameter, BufferedWriter theFileWriter, MSMSDataSearchParameters theProfileOneMSMSDataSearchParams, MSMSDataSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo, int theProfileTwoProfileNo, Map theIONMassMap, double theHydrogenMass, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsMZXMLProfile)
    {
      String aProfileOneAdductName = "";
      String aProfileTwoAdductName = "";
      String aProfileOneMSMSErrorErrorToleranceUnit = "";
      String aProfileTwoMSMSErrorErrorToleranceUnit = "";

      boolean aIsProfileOnePositiveIonMode = false;
      boolean aIsProfileTwoPositiveIonMode = false;
      boolean aIsProfileOnePositiveHydrogenAdduct = false;
      boolean aIsProfileOnePositiveAmmoniumAdduct = false;
      boolean aIsProfileTwoPositiveHydrogenAdduct = false;
      boolean aIsProfileTwoPositiveAmmoniumAdduct = false;
      boolean aIsProfileOneNegativeHydrogenAdduct = false;
      boolean aIsProfileTwoNegativeHydrogenAdduct = false;

      float aProfileOneMSMSErrorTolerance = 0.0F;
      float aProfileTwoMSMSErrorTolerance = 0.0F;

      double aProfileOneAdductMass = 0.0D;
      double aProfileTwoAdductMass = 0.0D;
      double aMethylMass = 0.0D;

      int aProfileOneChargeState = -1;
      int aProfileTwoChargeState = -1;

      // Fragment matching needs each profile's polarity, adduct name and mass, charge state and
      // MS/MS tolerance and unit; they are read once here instead of once per row.
      if (this.itsIsMatchedFragments)
      {
        aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMSMSErrTolValue();

        if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        {
          aIsProfileOnePositiveIonMode = true;
          aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
        }
        else
        {
          aIsProfileOnePositiveIonMode = false;
          aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
        }

        // The adduct mass is looked up by adduct name in the ion mass map and parsed from its
        // text.
        aProfileOneAdductMass = Double.parseDouble(theIONMassMap.get(aProfileOneAdductName).toString());

        // The precursor charge state limits how many charge states are tried when matching.
        aProfileOneChargeState = Integer.parseInt(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState());

        aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMSMSErrTolUnit();

        // Recognises positive hydrogen, positive ammonium and negative hydrogen adducts, with or
        // without brackets, for the fragment m/z formula.
        if ((aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) || (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileOnePositiveHydrogenAdduct = true;
        }
        else if ((aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))) || (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileOnePositiveAmmoniumAdduct = true;
        }
        else if ((aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))) || (aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileOneNegativeHydrogenAdduct = true;
        }

        // The same values are read for profile two.
        aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMSMSErrTolValue();

        if (theProfileTwoMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        {
          aIsProfileTwoPositiveIonMode = true;
          aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
        }
        else
        {
          aIsProfileTwoPositiveIonMode = false;
          aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
        }

        aProfileTwoAdductMass = Double.parseDouble(theIONMassMap.get(aProfileTwoAdductName).toString());

        aProfileTwoChargeState = Integer.parseInt(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState());

        aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMSMSErrTolUnit();

        if ((aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) || (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileTwoPositiveHydrogenAdduct = true;
        }
        else if ((aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))) || (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileTwoPositiveAmmoniumAdduct = true;
        }
        else if ((aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))) || (aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileTwoNegativeHydrogenAdduct = true;
        }

        // The methyl mass is taken as its absolute value from the ion mass map.
        aMethylMass = Math.abs(new Double(theIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
      }

      try
      {
        String aTabSeparator = new String("\t");

        String aProfileOneName = "";
        String aProfileTwoName = "";

        // '0.0###' keeps one to four decimals, so 12.34567 gives '12.3457'.
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        boolean aIsFileNameWritten = false;

        // Profiles in the no-parent list are labelled by file name alone; others get
        // 'file@profile', for example 'run1@P2'.
        if ((this.itsNoParentProfileNameList.size() > 0) && (this.itsNoParentProfileNameList.contains(this.itsFileOneName)))
        {
          aProfileOneName = this.itsFileOneName;
        }
        else
        {
          aProfileOneName = new StringBuilder(String.valueOf(this.itsFileOneName)).append("@").append(theProfileOneDefaultParameter.getProfileName()).toString();
        }
        if ((this.itsNoParentProfileNameList.size() > 0) && (this.itsNoParentProfileNameList.contains(this.itsFileTwoName)))
        {
          aProfileTwoName = this.itsFileTwoName;
        }
        else
        {
          aProfileTwoName = new StringBuilder(String.valueOf(this.itsFileTwoName)).append("@").append(theProfileTwoDefaultParameter.getProfileName()).toString();
        }

        // Two label lines name profile one and profile two before the table.
        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PROFILE_ONE"))).append(" : ").append(aTabSeparator).toString());
        theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());
        theFileWriter.newLine();

        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PROFILE_TWO"))).append(" : ").append(aTabSeparator).toString());
        theFileWriter.write(new StringBuilder(String.valueOf(aProfileTwoName)).append(aTabSeparator).toString());
        theFileWriter.newLine();

        // Header row: empty cells above retention time, id, mass and counts, then profile one's
        // label above its first selected column, then profile two's label above its retention time
        // column.
        theFileWriter.write(aTabSeparator);

        theFileWriter.write(aTabSeparator);

        if (this.itsIsMetaboliteMass)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsCarbonDoubleBondCount)
        {
          theFileWriter.write(aTabSeparator);

          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

          aIsFileNameWritten = true;
        }

        if (this.itsIsMByZ)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsIntensity)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsDeltaMass)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsMetaboliteRank)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsMetaboliteScore)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsMatchedFragments)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        // Profile two's label sits above its retention time cell, followed by one tab per selected
        // column.
        theFileWriter.write(new StringBuilder(String.valueOf(aProfileTwoName)).append(aTabSeparator).toString());

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMByZ)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsIntensity)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsDeltaMass)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMetaboliteRank)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMetaboliteScore)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMatchedFragments)
        {
          theFileWriter.write(aTabSeparator);
        }

        theFileWriter.newLine();

        // Title row in the same order as the data row below.
        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RETENTION_TIME"))).append(aTabSeparator).toString());

        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("METABOLITE_ID_LBL"))).append(aTabSeparator).toString());

        if (this.itsIsMetaboliteMass)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("METABOLITEMASS"))).append(aTabSeparator).toString());
        }

        if (this.itsIsCarbonDoubleBondCount)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_CARBON"))).append(aTabSeparator).toString());

          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"))).append(aTabSeparator).toString());
        }

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_COMPOSITION"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMByZ)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("EXPERIMENTAL_MBYZ"))).append(aTabSeparator).toString());
        }

        if (this.itsIsIntensity)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("INTENSITY"))).append(aTabSeparator).toString());
        }

        if (this.itsIsDeltaMass)
        {
          // The delta mass title shows the precursor unit when search parameters exist.
          if (theProfileOneMSMSDataSearchParams != null)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append("(").append(theProfileOneMSMSDataSearchParams.getPrecursorIonUnit()).append(")").append(aTabSeparator).toString());
          }
          else
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append(aTabSeparator).toString());
          }
        }

        if (this.itsIsMetaboliteRank)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RANK"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMetaboliteScore)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SCORE"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMatchedFragments)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"))).append(aTabSeparator).toString());
        }

        // Profile two's block starts with its own retention time column.
        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RETENTION_TIME"))).append(aTabSeparator).toString());

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_COMPOSITION"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMByZ)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("EXPERIMENTAL_MBYZ"))).append(aTabSeparator).toString());
        }

        if (this.itsIsIntensity)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("INTENSITY"))).append(aTabSeparator).toString());
        }

        if (this.itsIsDeltaMass)
        {
          if (theProfileTwoMSMSDataSearchParams != null)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append("(").append(theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit()).append(")").append(aTabSeparator).toString());
          }
          else
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append(aTabSeparator).toString());
          }
        }

        if (this.itsIsMetaboliteRank)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RANK"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMetaboliteScore)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SCORE"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMatchedFragments)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"))).append(aTabSeparator).toString());
        }

        theFileWriter.newLine();

        // Drives the first-pass rule of the row loop below.
        int aCounter = 1;
        int aMIndex = -1;
        String aModestr = "";
        String aAdductStr = "";
        String aTempString = "";
        String aComposition = "";
        StringBuffer aStringBuffer = null;

        // The first row is written from the current position without advancing the result set.
        while ((aCounter == 1) || (theResultSet.next()))
        {
          aCounter++;

          // The retention time of the aligned pair is the same on every line of the block.
          theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())))).append(aTabSeparator).toString());

          theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getString("METABOLITEID"))).append(aTabSeparator).toString());

          if (this.itsIsMetaboliteMass)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))))).append(aTabSeparator).toString());
          }

          if (this.itsIsCarbonDoubleBondCount)
          {
            if (theResultSet.getInt("CARBON_COUNT") > -1)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getInt("CARBON_COUNT"))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(aTabSeparator);
            }

            if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getInt("DOUBLEBOND_COUNT"))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(aTabSeparator);
            }
          }

          if (this.itsIsChemicalComposition)
          {
            // COMPOSITION1 is profile one's composition. The first 'M' of the adduct is replaced
            // by it, then a space, the charge and the sign follow. For example, '[M+H]' with
            // 'C5H10', charge '1', positive gives '[C5H10+H] 1+'.
            aComposition = theResultSet.getString("COMPOSITION1");

            if (theProfileOneMSMSDataSearchParams != null)
            {
              if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
              {
                aModestr = "+";

                aAdductStr = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
              }
              else
              {
                aModestr = "-";

                aAdductStr = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
              }

              if (aAdductStr.length() > 0)
              {
                aMIndex = aAdductStr.indexOf('M');

                if (aMIndex != -1)
                {
                  aStringBuffer = new StringBuffer(aAdductStr);
                  aTempString = new StringBuilder(String.valueOf(aStringBuffer.substring(0, aMIndex))).append(aComposition).append(aStringBuffer.substring(aMIndex + 1, aStringBuffer.length())).toString();
                }
                else
                {
                  aTempString = aComposition;
                }
              }
              else
              {
                aTempString = aComposition;
              }

              aComposition = new StringBuilder(String.valueOf(aTempString)).append(" ").append(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState()).append(aModestr).toString();
            }

            theFileWriter.write(new StringBuilder(String.valueOf(aComposition)).append(aTabSeparator).toString());
          }

          if (this.itsIsMByZ)
          {
            // A precursor m/z or intensity of zero or less leaves an empty cell.
            if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsIntensity)
          {
            if (theProfileOneDefaultParameter.getPrecursorIntensity() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsDeltaMass)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteRank)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getInt("RANK1"))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteScore)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("SCORE1")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMatchedFragments)
          {
            // Fragments are matched against profile one's spectrum for this row's metabolite.
            theFileWriter.write(new StringBuilder(String.valueOf(matchFragments(theProfileOneProfileNo, theResultSet.getInt("METABOLITENO"), theResultSet.getString("METABOLITEID"), theProfileOneMSMSDataSearchParams, aProfileOneAdductName, aProfileOneMSMSErrorTolerance, aProfileOneAdductMass, aMethylMass, theHydrogenMass, aIsProfileOnePositiveIonMode, aIsProfileOnePositiveHydrogenAdduct, aIsProfileOnePositiveAmmoniumAdduct, aProfileOneChargeState, aProfileOneMSMSErrorErrorToleranceUnit, aDecimalFormat, theFragmentParamXMLParser, aIsProfileOneNegativeHydrogenAdduct))).append(aTabSeparator).toString());
          }

          // Profile two's retention time comes from its default parameter; an empty string leaves
          // the cell empty.
          if (theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())))).append(aTabSeparator).toString());
          }
          else
          {
            theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
          }

          if (this.itsIsChemicalComposition)
          {
            // Profile two's composition is built the same way from its own adduct, charge and
            // polarity.
            aComposition = theResultSet.getString("COMPOSITION");

            if (theProfileTwoMSMSDataSearchParams != null)
            {
              if (theProfileTwoMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
              {
                aModestr = "+";

                aAdductStr = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
              }
              else
              {
                aModestr = "-";

                aAdductStr = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
              }

              if (aAdductStr.length() > 0)
              {
                aMIndex = aAdductStr.indexOf('M');

                if (aMIndex != -1)
                {
                  aStringBuffer = new StringBuffer(aAdductStr);
                  aTempString = new StringBuilder(String.valueOf(aStringBuffer.substring(0, aMIndex))).append(aComposition).append(aStringBuffer.substring(aMIndex + 1, aStringBuffer.length())).toString();
                }
                else
                {
                  aTempString = aComposition;
                }
              }
              else
              {
                aTempString = aComposition;
              }

              aComposition = new StringBuilder(String.valueOf(aTempString)).append(" ").append(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState()).append(aModestr).toString();
            }

            theFileWriter.write(new StringBuilder(String.valueOf(aComposition)).append(aTabSeparator).toString());
          }

          if (this.itsIsMByZ)
          {
            if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsIntensity)
          {
            if (theProfileTwoDefaultParameter.getPrecursorIntensity() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsDeltaMass)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteRank)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getDouble("RANK"))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteScore)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("SCORE")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMatchedFragments)
          {
            // Fragments are matched against profile two's spectrum with profile two's adduct and
            // tolerance.
            theFileWriter.write(new StringBuilder(String.valueOf(matchFragments(theProfileTwoProfileNo, theResultSet.getInt("METABOLITENO"), theResultSet.getString("METABOLITEID"), theProfileTwoMSMSDataSearchParams, aProfileTwoAdductName, aProfileTwoMSMSErrorTolerance, aProfileTwoAdductMass, aMethylMass, theHydrogenMass, aIsProfileTwoPositiveIonMode, aIsProfileTwoPositiveHydrogenAdduct, aIsProfileTwoPositiveAmmoniumAdduct, aProfileTwoChargeState, aProfileTwoMSMSErrorErrorToleranceUnit, aDecimalFormat, theFragmentParamXMLParser, aIsProfileTwoNegativeHydrogenAdduct))).append(aTabSeparator).toString());
          }

          // One line per result row.
          theFileWriter.newLine();
        }

        theFileWriter.newLine();
        theFileWriter.newLine();
      }
      catch (Exception theException)
      {
        theException.printStackTrace();
      }
    }
	
	
		/**
		 * Makes sure structure data for the given metabolites is stored locally, then draws an
		 * image per metabolite. The numbers reported by the module's filter are posted to the
		 * server as a gzipped request file over HTTP or HTTPS. The XML answer is parsed into
		 * molecules, bonds and charges. Then each non-zero number gets a JPEG unless a file of
		 * that name is already listed.
		 */
		private void fetchMetabolitesAndDrawImage(Set theCommonMetaboliteNoSet){

			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;

			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;	

			try {
				
				MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
				
				// The filter call receives a copy, so it never changes the caller's set.
				Set aMetaboliteNoSet = new HashSet(theCommonMetaboliteNoSet);
				
				Set aFilteredMetaboliteNoSetForMetabolites = aMetaboliteModule.getFilteredMetaboliteNoSet(aMetaboliteNoSet);
				
				String aUserDir = System.getProperty("user.dir"); 
				String aFileSep = System.getProperty("file.separator"); 

				// The output folder holds the temporary request and answer files.
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}

				// A null or empty filtered set skips the server round trip and goes straight to
				// drawing.
				if(aFilteredMetaboliteNoSetForMetabolites!=null && aFilteredMetaboliteNoSetForMetabolites.size()>0){
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");
					
					String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
													+ aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME");
					
					String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
													+ aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME");
					
					FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
					// Request text file, then gzip file, then the bytes posted as the request
					// body.
					aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aFilteredMetaboliteNoSetForMetabolites, aTextFilePath);

					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

					byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);

					URL aURL = new URL(aURLStr);

					// Secure connections use HTTPS with the application's hostname verifier.
					if(ServerInfo.SECURE_CONNECTION){
						aConnection = (HttpsURLConnection) aURL.openConnection();
						((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else{
						aConnection = (HttpURLConnection) aURL.openConnection();
					}

					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type","text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");

					// The request body must be written and closed before the response stream is
					// opened.
					aOutputStream = aConnection.getOutputStream();

					aOutputStream.write(aFileBytes);
					aOutputStream.flush();
					aOutputStream.close();
					// These flags record what is already closed, so the catch block closes only
					// the rest.
					isOutputStreamClosed = true;

					String aMetaboliteOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
														+ aFileSep + FileBundle.getValue("FETCHMETABOLITES_OUTPUT_FILE");
					
					aInputStream = aConnection.getInputStream();

					URLZipFileCreater aZipper = new URLZipFileCreater();
					// Saves the response stream to the answer file that the XML parser reads.
					aZipper.getFileFromStream(aInputStream, aMetaboliteOutputFilePath);

					if(aInputStream!=null){
						aInputStream.close();	
					}
					isInputStreamClosed = true;

					if(aConnection!=null){
						aConnection.disconnect();	
					}
					isConnectionClosed = true;

					// The temporary request files are deleted once the answer is saved.
					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();

					File aMetaboliteOutputFile = new File(aMetaboliteOutputFilePath);
					FetchMetabolitesXMLParser aFetchMetabolitesXMLParser = new FetchMetabolitesXMLParser();
					aFetchMetabolitesXMLParser.parseXML(aMetaboliteOutputFile);

					List aMoleculesList = aFetchMetabolitesXMLParser.getMoleculesList();
					
					// Stores molecules, then bonds, then charges for the drawing step below.
					for(int i=0;i<aMoleculesList.size();i++){
						aMetaboliteModule.addMoleculeInfo((List)aMoleculesList.get(i));
					}

					List aBondsList = aFetchMetabolitesXMLParser.getBondsList();
					for(int i=0;i<aBondsList.size();i++){
						aMetaboliteModule.addBondInfo((List)aBondsList.get(i));
					}

					List aChargeList = aFetchMetabolitesXMLParser.getChargeList();
					for(int i=0;i<aChargeList.size();i++){
						aMetaboliteModule.addChargeInfo((List)aChargeList.get(i));
					}
					
					// The answer file is deleted after parsing.
					if(aMetaboliteOutputFile!=null){
						aMetaboliteOutputFile.delete();
					}

					aZipper = null;
					aInputStream = null;
					aFileCompresser = null;
					aFetchMetaboliteDataTxtFileBuilder = null;
					aFetchMetabolitesXMLParser = null;
				}
				
				int aMetaboliteNo = 0;
				Vector aMoleculeVector = null;
				Map aChargeInfoMap = null;
				Map aMoleculeNoConnectedMoleculesNoListMap = null;
				List aBondInfoList = null;
				MetaboliteInfo aMetaboliteInfo = null;
				
				// Draws for every number of the original set, including numbers that were not
				// fetched just now.
				Iterator aMetaboliteNoIterator = theCommonMetaboliteNoSet.iterator();
				while(aMetaboliteNoIterator.hasNext()){
					
					aMetaboliteNo = ((Integer) aMetaboliteNoIterator.next()).intValue();
					
					// The number 0 is skipped.
					if(aMetaboliteNo!=0){
						
						aMoleculeVector = aMetaboliteModule.getMoleculeInfoVector(aMetaboliteNo);
						aChargeInfoMap = aMetaboliteModule.getChargeInfoMap(aMetaboliteNo);
						aBondInfoList = aMetaboliteModule.getBondsInfoList(aMetaboliteNo);
						aMetaboliteInfo = aMetaboliteModule.getMetaboliteInfo(aMetaboliteNo);

						// Links the molecule, bond and charge data before the panel is built.
						Utility.interpretMolecules(aMoleculeVector, aBondInfoList, aChargeInfoMap);

						aMoleculeNoConnectedMoleculesNoListMap = aMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(aMetaboliteNo);
						
	                    MetaboliteDrawingPanel aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(aMoleculeVector,
	                    																					aBondInfoList, 
	                    																					aMetaboliteInfo.getAbbreviation(),
	                    																					aMetaboliteInfo.getMetaboliteID(), 
	                    																					aMoleculeNoConnectedMoleculesNoListMap);

	                    // Sizes the panel from the frame size before it is rendered to an image.
	                    Utility.updateMetaboliteDrawingPanel(aMetaboliteDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
	                    
	                    try{
		            		if(!itsImageOutputFolder.exists()) {
		            			itsImageOutputFolder.mkdirs();
		            		}
		            		
		        			// The image name is the metabolite label, the number and the JPEG
		        			// extension.
		        			String aImageName = MenuBundle.getValue("METABOLITE") + aMetaboliteNo + SMChartBundle.getValue("JPEG_EXT");		        			
		        			String aFileName = itsImgFilePath + System.getProperty("file.separator") + aImageName;
		        			
		        			List aFilesList = Arrays.asList(itsImageOutputFolder.list());
		        			
		        			// An image already listed in the output folder is not drawn again.
		        			if(!aFilesList.contains(aImageName)){
		        				// The height gets 25 extra pixels beyond the panel's preferred
		        				// height.
		        				ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, 
		        						(int)aMetaboliteDrawingPanel.getPreferredSize().getWidth(),
		        						(int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25);
		        			}
	        			
	            		} catch(Exception theEx){
	            			theEx.printStackTrace();
	            		}
	                    
					}
				}
				
			} catch (Exception theException) {
				// Closes whatever the flags mark as still open.
				theException.printStackTrace();
				try{
					if(aOutputStream!=null && !isOutputStreamClosed){
						aOutputStream.close();	
					}
					if(aInputStream!=null && !isInputStreamClosed){
						aInputStream.close();	
					}
					if(aConnection!=null && !isConnectionClosed){
						aConnection.disconnect();	
					}
				}
				catch(Exception theExc){
					theExc.printStackTrace();
				}
			}
		}

		
		/**
		 * Same request flow as the structure fetch, but for fragment data. The numbers reported by
		 * the fragment module's filter are posted, the XML answer is parsed, and the fragments are
		 * stored per metabolite number. It ends with a garbage-collection request.
		 */
		private void fetchFragments(Set theCommonMetaboliteNoSet){

			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;

			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;	

			try {
				
				Set aFragmentMetaboliteNoSet = new HashSet(theCommonMetaboliteNoSet);
				// The filter call receives a copy of the caller's set.
				Set aFilteredMetaboliteNoSetForFragments = itsTopFrame.getFragmentManager().getFragmentModule().getFilteredMetaboliteNoSet(aFragmentMetaboliteNoSet);
				
				String aUserDir = System.getProperty("user.dir"); 
				String aFileSep = System.getProperty("file.separator"); 

				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}

				// A null or empty filtered set sends no request.
				if(aFilteredMetaboliteNoSetForFragments!=null && aFilteredMetaboliteNoSetForFragments.size()>0){
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITE_FRAGMENTS_SERVLET_PATH");

					String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
					+ aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");

					String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
					+ aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");

					FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
					aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aFilteredMetaboliteNoSetForFragments, aTextFilePath);

					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

					byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);

					URL aURL = new URL(aURLStr);

					if(ServerInfo.SECURE_CONNECTION){
						aConnection = (HttpsURLConnection) aURL.openConnection();
						((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else{
						aConnection = (HttpURLConnection) aURL.openConnection();
					}

					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type","text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");

					aOutputStream = aConnection.getOutputStream();

					aOutputStream.write(aFileBytes);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;

					String aFragmentsOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
					+ aFileSep + FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");

					aInputStream = aConnection.getInputStream();

					URLZipFileCreater aZipper = new URLZipFileCreater();
					aZipper.getFileFromStream(aInputStream, aFragmentsOutputFilePath);

					if(aInputStream!=null){
						aInputStream.close();	
					}
					isInputStreamClosed = true;

					if(aConnection!=null){
						aConnection.disconnect();	
					}
					isConnectionClosed = true;

					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();

					File aFragmentOutputFile = new File(aFragmentsOutputFilePath);
					FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(aFragmentOutputFile);

					// Parses the saved answer file before the map is read.
					aFetchFragmentsXMLParser.parseXML();

					// Map from metabolite number to its list of fragments.
					Map aMetaboliteNoFragmentInfoMap = aFetchFragmentsXMLParser.getMetaboliteNoFragmentMap();

					Object[] aMetaboliteNoObjectArray = aMetaboliteNoFragmentInfoMap.keySet().toArray();

					int aMetaboliteNo = 0;
					for(int i=0; i<aMetaboliteNoObjectArray.length; i++){
						aMetaboliteNo = ((Integer)aMetaboliteNoObjectArray[i]).intValue();
						// get with an int autoboxes to Integer, matching the map keys cast above.
						List aFragmentsInfoList = (List) aMetaboliteNoFragmentInfoMap.get(aMetaboliteNo);
						itsTopFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(aFragmentsInfoList, aMetaboliteNo);
					}

					
					if(aFragmentOutputFile!=null){
						// The answer file is deleted after its fragments are stored.
						aFragmentOutputFile.delete();
					}

					aZipper = null;
					aInputStream = null;
					aFileCompresser = null;
					aFetchMetaboliteDataTxtFileBuilder = null;
					aFetchFragmentsXMLParser = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				try{
					if(aOutputStream!=null && !isOutputStreamClosed){
						aOutputStream.close();	
					}
					if(aInputStream!=null && !isInputStreamClosed){
						aInputStream.close();	
					}
					if(aConnection!=null && !isConnectionClosed){
						aConnection.disconnect();	
					}
				}
				catch(Exception theExc){
					theExc.printStackTrace();
				}
			}
			// Asks the JVM for a garbage collection after the fetch, whatever the outcome.
			System.gc();
		}

        /**
         * This method matches Fragments with Profile Module Contents.
         * @param theProfileNo Profile No.
         * @param theMetaboliteNo metaboliteNo
         * @param theMetaboliteID metaboliteID
         * @param theMSMSDataSearchParam MSMSDataSearchParam
         * @param theAdductName Adduct
         * @param theMSMSErrorTolerance MSMSErrorTolerance
         * @param theAdductMass AdductMass
         * @param theMethylMass methyl mass.
         * @param theHydrogenMass hydrogen mass.
         * @param theIsPositiveIonMode positive ion mode or not
         * @param theIsPositiveHydrogenAdduct positive hydrogen adduct
         * @param theIsPositiveAmmoniumAdduct positive ammonium adduct
         * @param theChargeState ChargeState 
         * @param theMSMSErrorErrorToleranceUnit error tolerance unit
         * @param theDecimalFormat Decimal format
         * @param theFragmentParamXMLParser FragmentParamXMLParser
         * @param theIsNegativeHydrogenAdduct negative hydrogen adduct
         * @return String matched fragment list.
         */
        private String matchFragments(final int theProfileNo, final int theMetaboliteNo, final String theMetaboliteID, MSMSDataSearchParameters theMSMSDataSearchParam, final String theAdductName,
                final float theMSMSErrorTolerance, final double theAdductMass, final double theMethylMass, final double theHydrogenMass, final boolean theIsPositiveIonMode, 
                final boolean theIsPositiveHydrogenAdduct, final boolean theIsPositiveAmmoniumAdduct, final int theChargeState, final String theMSMSErrorErrorToleranceUnit,
                final DecimalFormat theDecimalFormat, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsNegativeHydrogenAdduct)
        {
            // For every peak of the profile spectrum and every stored fragment of the metabolite,
            // computes the fragment m/z at charge states 1 to theChargeState. Each hit within
            // tolerance is recorded as 'name:m/z:intensity', and the hits are joined by ', '. No
            // peaks or no fragments give an empty string.
            String aMatchedFragmentString = "", aFragmentName; //NOI18N
            double aSM, aPPMSM, aPPMDeltaMass, aFragmentMass;
            boolean isFragmentMatch, aIsAnyFragmentMatch = false, aIsPositiveAmmoniumAdduct = false, aIsNegativeHydrogenAdduct = false;
            FragmentsInfo aFragmentsInfo = null;
            double aMBYZValue, aMDaErrorTol, aFragmentMBYZ;
            int aOxygenNegativeCount, aNitrogenPositiveCount, aSulphurPositiveCount, aOxygenIncludedCount, aD1, aD2, aD3;
            int i, s;
            boolean aIsPositivePolarity = false;
            List aFragmentList = null;
            List aMSProfileDataList;
            List aProfileMBYZList, aProfileIntensityList;
            int aDelta;
            boolean isFragmentToBeAdded;
            int aMolecule1 = 0, aMolecule2 = 0;
            String aHydrogenAbbreviation, aMassAbbreviationWithDoubleWaterLoss, aMassAbbreviation, aNH4, aPlusSign;
            double aMFragmentMZ;
            int XkINDEX, XiINDEX;
            double aFAAdductMass;
            
            // Polarity and adduct type are read from the parameters and names passed in.
            if (theMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
            {
                aIsPositivePolarity = true;
            }
            
            if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
            {
                aIsPositiveAmmoniumAdduct = true;
            }
            else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
            {
                aIsNegativeHydrogenAdduct = true;
            }
            
            // The fragments stored for this metabolite, such as those added by fetchFragments.
            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(theMetaboliteNo); 
            
            String aNewAdductNameForGLOrGP = ""; //NOI18N
            boolean aIsAdditionOfHydrogenRequired = false;
            boolean aIsSubtractionOfHydrogenRequired = false;
            String aSystematicName = ""; //NOI18N
            List aSystematicNameMainClassList;
            boolean aIsPCMainClassMetabolite = false;
            
            // A two-item list gives the systematic name and main class.
            aSystematicNameMainClassList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteSystematicNameMainClassList(theMetaboliteNo);
            if (aSystematicNameMainClassList.size() == 2)
            {
                aSystematicName = (String)aSystematicNameMainClassList.get(0);
                if (aSystematicNameMainClassList.get(1).equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
                    aIsPCMainClassMetabolite = true;
            }

            // Higher charge states step away from the singly charged m/z by the adduct mass in the
            // adduct's sign: delta is 1 for a positive adduct mass, otherwise -1.
            aDelta = -1;
                
            if (theAdductMass > 0)
            {
                aDelta = 1;
            }
            
            
            //Get the Profile details.
            aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileNo);
            // Element 0 of the profile info is the m/z list and element 1 the intensity list; both
            // share the same index.
            aProfileMBYZList = (List)aMSProfileDataList.get(0);
            aProfileIntensityList = (List)aMSProfileDataList.get(1);
            aMSProfileDataList = null;
            
            aMolecule1 = 0;
            aMolecule2 = 0;
            aOxygenNegativeCount = 0;
            aNitrogenPositiveCount = 0;
            aSulphurPositiveCount = 0;
            aOxygenIncludedCount = 0;
            isFragmentToBeAdded = false;

            aFragmentMass = 0;
            aFragmentMBYZ = 0;
            aFragmentName = ""; //NOI18N
            aHydrogenAbbreviation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");

            aMassAbbreviation = MenuBundle.getValue("MASS_ABBREVIATION");
            aNH4 = MenuBundle.getValue("NH4_NOTATION");
            aPlusSign = MenuBundle.getValue("PLUS_SIGN");
            aMassAbbreviationWithDoubleWaterLoss = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");

            XkINDEX = 2;
            XiINDEX = 0;
            aMBYZValue = 0;
            aMFragmentMZ = 0;
            isFragmentMatch = false;
            
            aFAAdductMass = 0;
                   
            // The hydrogen mass is negated for negative polarity.
            if (theMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                aFAAdductMass = (-1) * theHydrogenMass;
            else 
                aFAAdductMass = theHydrogenMass;
                   
            
            Iterator aFragmentListIterator = null;

            // Outer loop over the peaks; the inner loop tries every fragment against this peak.
            for (i = 0; i < aProfileMBYZList.size(); i++)
            {
                aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                aFragmentListIterator = aFragmentList.iterator();
                aFragmentsInfo = null;
                isFragmentToBeAdded = false;
                
                while (aFragmentListIterator.hasNext())
                {
                    aFragmentsInfo = (FragmentsInfo)aFragmentListIterator.next();
                    isFragmentToBeAdded = false;
                    
                    // Fragment m/z values are computed on the first profile entry and reused afterwards.
                    if (i == 0)
                    {
                        // The computed m/z and flag are stored on the FragmentsInfo objects, so
                        // later peaks read the stored values instead of recomputing them.
                        aOxygenNegativeCount = aFragmentsInfo.getOxygenNegativeCount();
                        aNitrogenPositiveCount = aFragmentsInfo.getNitrogenPositiveCount();
                        aSulphurPositiveCount = aFragmentsInfo.getSulphurPositiveCount();
                        aOxygenIncludedCount = aFragmentsInfo.getOxygenIncludedCount();

                        aFragmentMass = aFragmentsInfo.getFragmentMass();
                        aFragmentName = aFragmentsInfo.getFragmentName();

                        aMolecule1 = aFragmentsInfo.getMolecule1();
                        aMolecule2 = aFragmentsInfo.getMolecule2();
                        aD1 = 1;
                        aD2 = 0;
                        aD3 = 0;

                        // d1 drops the adduct mass for a positive hydrogen adduct when the
                        // fragment has positive nitrogen or sulphur. d2 removes one hydrogen for a
                        // positive ammonium adduct when the fragment has negative oxygen.
                        if (theIsPositiveHydrogenAdduct)
                        {
                            if ((aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0))
                            {
                                aD1 = 0;
                            }
                        }

                        if (theIsPositiveAmmoniumAdduct)
                        {
                            if (aOxygenNegativeCount > 0)
                            {
                                aD2 = 1;
                            }
                        }

                        if (aOxygenNegativeCount > 0)
                        {
                            aD3 = 1;
                        }

                        // m/z = fragment mass + (negative oxygen + included oxygen) × hydrogen
                        // mass + d1 × adduct mass − d2 × hydrogen mass. For example, mass 183.066
                        // with one negative oxygen, hydrogen 1.0073 and a hydrogen adduct of
                        // 1.0073 gives 183.066 + 1.0073 + 1.0073 = 185.0806.
                        aFragmentMBYZ = (aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + ((aOxygenIncludedCount) * theHydrogenMass) + (aD1 * theAdductMass)) - (aD2 * theHydrogenMass);
                        if (aIsAdditionOfHydrogenRequired)
                        {
                            aFragmentMBYZ += theHydrogenMass;
                        }
                        else if (aIsSubtractionOfHydrogenRequired)
                        {
                            aFragmentMBYZ -= theHydrogenMass;
                        }

                        isFragmentToBeAdded = true;
                        aFragmentsInfo.setFragmentName(aFragmentName);
                        aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
                        aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);
                    }//i==0
                    else
                    {
                            aFragmentName = aFragmentsInfo.getFragmentName();
                            // Later peaks reuse the m/z and flag stored on the first peak.
                            aFragmentMBYZ = aFragmentsInfo.getFragmentMZ();
                            isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
                    }
                        
                    aSM = 0;
                    aPPMSM = 0;
                    aPPMDeltaMass = 0;
                    aMDaErrorTol = 0;
                    isFragmentMatch = false;

                    // For example, with fragment m/z 185.08, adduct mass 1.0073 and charge state
                    // 2: s=1 gives 185.08, and s=2 gives (185.08 + 1.0073) / 2 = 93.04365.
                    for (s = 1; s <= theChargeState; s++)
                    {
                        //m/z of the fragment at charge state s
                        aSM = (aFragmentMBYZ + (s - 1) * aDelta * theAdductMass) / s;

                        isFragmentMatch = false;

                        // Da: the absolute difference must be within the tolerance. For example,
                        // tolerance 0.01, computed 93.0437 and peak 93.05 differ by 0.0063, which
                        // is a match.
                        if (theMSMSErrorErrorToleranceUnit.equals(MenuBundle.getValue("DA"))) //Da
                        {
                            if (Math.abs(aSM - aMBYZValue) <= theMSMSErrorTolerance)
                            {
                                isFragmentMatch = true;
                            }
                        }
                        else if (theMSMSErrorErrorToleranceUnit.equals(MenuBundle.getValue("PPM"))) //PPM
                        {
                            // PPM: the ratio of peak to computed m/z must lie within 1 ±
                            // tolerance/10^6. For example, at 10 ppm, computed 185.08 and peak
                            // 185.0818 give about 1 + 9.7e-6, which is inside 1 ± 1e-5.
                            aPPMSM = aMBYZValue / aSM;
                            aPPMDeltaMass = (theMSMSErrorTolerance / 1E06F);
                            if (aPPMSM <= (1 + aPPMDeltaMass) && aPPMSM >= (1 - aPPMDeltaMass))
                            {
                                isFragmentMatch = true;
                            }
                        }
                        else //mDa
                        {
                            // Any other unit is taken as mDa and divided by 1000, so 5 mDa allows
                            // a difference of 0.005.
                            aMDaErrorTol = (theMSMSErrorTolerance / 1000.0F);
                            if (Math.abs(aSM - aMBYZValue) <= aMDaErrorTol)
                            {
                                isFragmentMatch = true;
                            }
                        }

                        if (isFragmentMatch && isFragmentToBeAdded)
                        {
                            // Each hit appends the fragment name, peak m/z and peak intensity with
                            // the bundle's separator. A fragment is listed again for every further
                            // peak or charge state it matches.
                            aMatchedFragmentString += aFragmentName + MenuBundle.getValue("COLON_LBL") + theDecimalFormat.format(aMBYZValue) + MenuBundle.getValue("COLON_LBL") + theDecimalFormat.format(aProfileIntensityList.get(i)) + ", ";
                            if (!aIsAnyFragmentMatch)
                            {
                                aIsAnyFragmentMatch = true;
                            }
                        }
                    }//s
                }//while fragments
            }//i

            aMatchedFragmentString = aMatchedFragmentString.trim();

            //Drop the trailing comma.
            if (aMatchedFragmentString.length() > 0)
            {
                // trim removes the trailing space and the substring drops the comma, so 'a:1:2,
                // b:3:4, ' becomes 'a:1:2, b:3:4'.
                aMatchedFragmentString = aMatchedFragmentString.trim().substring(0, aMatchedFragmentString.length() - 1);
            }

            return aMatchedFragmentString;
        }
	}

    /**
     * Runnable that gathers the MS/MS-searched profiles linked to the selected profile. When there
     * are any, it builds the export dialog with the saved or default options and the profile's MS
     * results.
     */
    private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
    {
        private int itsProfileNumber;
        private ProfileTreeNode itsSelectedNode;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private String itsProfileParentName, itsFileType, itsDataFilePath;
        private Map itsMSMSProfileNoProfileNameMZListMap;
        private ExportMSAndMSMSDataResultsDlg itsExportMSAndMSMSDataResultsDlg;

        private ExportMSAndMSMSDataResultsDialogThread(SMProgressBarDlg theSMProgressBarDlg, final ProfileTreeNode theSelectedNode, final int theProfileNumber, final String theProfileParentName, final String theFileType, final String theDataFilePath)
        {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsSelectedNode = theSelectedNode;
            itsProfileParentName = theProfileParentName;
            itsFileType = theFileType;
            itsDataFilePath = theDataFilePath;
        }

        public void run()
        {
            execute();

            if (itsSMProgressBarDlg.getOption() == 2)//Cancel
                return;

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
            // Map of the linked MS/MS profile numbers to their names and m/z lists; the caller
            // reads it again for the query.
            itsMSMSProfileNoProfileNameMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMSMSSearchedProfileNosProfileNameMap(itsProfileNumber, itsProfileParentName, itsFileType, true);
            // An empty map leaves the dialog null, which the caller reports as no MS/MS results.
            if (itsMSMSProfileNoProfileNameMZListMap.size() > 0)
            {
                Vector aMSDataSearchResultsVector = null;

                // Options from the last successful export; a missing or unreadable file gives the
                // defaults.
                ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = (ExportMSAndMSMSDataResultsParams) readObjectFromFile(itsDataFilePath);
                if (aExportMSAndMSMSDataResultsParams == null)
                {
                    aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
                }

                // For the MSE type, the linked-profile map is also passed to the results query.
                if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                {
                    aMSDataSearchResultsVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber, itsMSMSProfileNoProfileNameMZListMap);
                }
                else
                {
                    aMSDataSearchResultsVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber);
                }

                //Get Map of MZ and Profile No from the Metabolite Module
                TreeMap aMZProfileNoMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAndMSMSDataMZProfileNoMap();

                // The dialog gets the results, options, both maps, the profile and parent names,
                // the help file and the file type.
                itsExportMSAndMSMSDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(itsTopFrame, aMSDataSearchResultsVector, aExportMSAndMSMSDataResultsParams, itsMSMSProfileNoProfileNameMZListMap, aMZProfileNoMap, itsSelectedNode.getProfileName(), itsProfileParentName, FileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"), itsFileType);
            }
        }

        private Map getMSMSProfileNoProfileNameMZListMap()
        {
            return itsMSMSProfileNoProfileNameMZListMap;
        }

        private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg()
        {
            return itsExportMSAndMSMSDataResultsDlg;
        }
    }

    /**
     * Runnable that loads the two searched-profile detail lists and builds the set export dialog,
     * prefilled from the saved options.
     */
    private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable
    {
        private String itsDataFilePath;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportMSAndMSMSSetResultsDlg itsExportMSAndMSMSSetResultsDlg;

        private ExportMSAndMSMSSetsResultsDialogThread(SMProgressBarDlg theSMProgressBarDlg, final String theDataFilePath)
        {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsDataFilePath = theDataFilePath;
        }

        public void run()
        {
            execute();

            if (itsSMProgressBarDlg.getOption() == 2)//Cancel
                return;

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
            // Detail lists for arguments 1 and 2. If both are empty, execute ends without a
            // dialog, and the caller shows the no-results error.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
            List aSearchedMSMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(2);

            if (aSearchedMSProfilesDetailsList.size() == 0 && aSearchedMSMSProfilesDetailsList.size() == 0)
            {
                return;
            }

             // Options from the last successful set export, or defaults when none can be read.
             ExportSearchResultsParam aExportSearchResultsParam = (ExportSearchResultsParam) readObjectFromFile(itsDataFilePath);
             if (aExportSearchResultsParam == null)
             {
                 aExportSearchResultsParam = new ExportSearchResultsParam ();
             }

             itsExportMSAndMSMSSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList, aSearchedMSMSProfilesDetailsList,FileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"), aExportSearchResultsParam);
        }

        private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg()
        {
            return itsExportMSAndMSMSSetResultsDlg;
        }
    }

    /**
     * Runnable that builds the profiled MS spectra export dialog once searched profiles exist.
     */
    private class ExportProfiledMSSpectraDialogThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportProfiledMSSpectraSetResultsDlg itsExportProfiledMSSpectraSetResultsDlg;

        private ExportProfiledMSSpectraDialogThread(SMProgressBarDlg theSMProgressBarDlg)
        {
            itsSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run()
        {
            execute();

            if (itsSMProgressBarDlg.getOption() == 2)//Cancel
                return;

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
            // An empty detail list leaves the dialog null, which the caller reports as no MS
            // results.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);

            if (aSearchedMSProfilesDetailsList.size() == 0)
            {
                return;
            }

            // Always starts from default parameters, because no options are saved for this export.
            itsExportProfiledMSSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    FileBundle.getValue("GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"), new GenerateProfiledMSSpectraSetResultsReportParam());
        }

        private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg()
        {
            return itsExportProfiledMSSpectraSetResultsDlg;
        }
    }



    /**
     * Runnable behind the CEF export. execute walks the selected file names, updating the progress
     * title and message and stopping when the dialog is stopped. The caller reads the list of
     * unwritten paths and the at-least-one flag, and deleteFile closes the streams and removes the
     * current output file after a stop.
     */
    private class GetAndWriteResultsInCEFFilePrgBarClass implements Runnable{

        private SMProgressBarDlg        aSMProgressBarDlg;
        private MSProfileModule         aMSProfileModule;
        private List                    aSelectedFileNamesList;
        /**
         * Paths that could not be written; it starts empty, so the caller shows the success
         * message unless paths are added.
         */
        private List aResultsNotWriteInFilePathList;
        private String                  aOutputFolderPath;
        /**
         * Tells the caller whether to open the export folder.
         */
        private boolean                 isResultExportedForAtLeastOneFile=false;
        /**
         * The current output file and streams, which deleteFile closes and removes.
         */
        private File                    aOutputFile=null;
        private BufferedReader          aBufferedReader=null;
        private BufferedWriter          aBufferedWriter=null;

        public GetAndWriteResultsInCEFFilePrgBarClass(List theSelectedFileNamesList,MSProfileModule theMSProfileModule,SMProgressBarDlg theSMProgressBarDlg,String theOutputFolderPath) {

            aSMProgressBarDlg=theSMProgressBarDlg;
            aMSProfileModule=theMSProfileModule;
            aSelectedFileNamesList=theSelectedFileNamesList;
            aOutputFolderPath=theOutputFolderPath;
            aResultsNotWriteInFilePathList=new ArrayList();

        }


        @Override
        public void run() {
            // Runs the export, then marks the progress dialog complete unless it was stopped.
            execute();
            // option 2 means the user cancelled
            if (aSMProgressBarDlg.getOption() == 2) {
                return;
            }
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (aSMProgressBarDlg.getIsCheckBoxSelected()){
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }


        public void execute() {
            List                    aScanNoListOfList         =null;
            Set 					aMSScanNoSet   						     =null;
            Set                     aMSMSScanNoSet   						 =null;
            Iterator 				aScanNoIterator                          =null;
            Map                     aScanNoExportMetaboliteObjMap            =null;
            Map aMetaboliteIDExportCEFMetaboliteDataObjectMap=null;
            ExportMetaboliteData 	aExportMetaboliteData                    =null;
            ExportMetaboliteData    aExportMetaboliteDataToBeUsedForWriting  =null;
            String oSFile		             = System.getProperty("file.separator");
            String                 aSheetScanName             				= "";
            String                  aLine                                   = "";
            String                  aTempLine                               = "";
            String                  aAbbreviation                           = "";
            String                  aNameAttributeToSet                     = "";
            String                  aBlankSpace                             = "";
            String                  aDoubleSpace                            = "  ";
            String 			        aFileName                               = "";
            String                  aBufferedString                         = "";
            // The output folder is created if missing before any file is handled.
            File                    aOutPutFolder                           = new File(aOutputFolderPath);
            if(aOutPutFolder.exists()==false){
                aOutPutFolder.mkdirs();
            }
            boolean 				isMSMSResultToWrite                      = false;
            boolean 				isMoleculeTagPresent                     = false;
            boolean 				isDataBaseStartTagPrsent                 = false;
            boolean 				isDataBaseEndTagPrsent                   = false;
            boolean 				isEmptyDataBaseTagPrsent                 = false;
            boolean 				isMatchScoreTagPresent                   = false;
            boolean                 isLineToWriteInFile                      = false;
            boolean                 isFirstMatchTag                          = true;
            String 					CEF_TAG                                  = "<CEF";
            String 					RESULT_START_TAG                         = "<Results";
            String 					SPECTRUM_START_TAG      				= "<Spectrum";
            String 					LOCATION_START_TAG      				= "<Location";
            String 					MOLECULE_START_TAG      				= "<Molecule";
            String 					DATABASE_START_TAG      				= "<Database";
            String 					ACCESSION_START_TAG      				= "<Accession";
            String 					FORMULA_ATTRIBUTE      					= "formula";
            String 					NAME_ATTRIBUTE                           = "name";
            String                  DB_ATTRIBUTE                             = "db";
            String                  ID_ATTRIBUTE                             = "id";
            String                  FILE_CHOOSER_TYPE                        = MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE");
            String 					DATABASE_END_TAG                         = "</Database";
            String                  DATABASE_EMPTY_TAG                       = "Database />";
            String                  MOLECULE_END_TAG                         = "</Molecule";
            String                  RESULT_START_TAG_FOR_WRITING             = "<Results>";
            String                  RESULT_END_TAG_FOR_WRITING               = "</Results>";
            String                  DATABASE_START_TAG_FOR_WRITING           = "<Database>";
            String                  DATABASE_END_TAG_FOR_WRITING 			 = "</Database>";
            String                  ACCESSION_TAG1_FOR_WRITING               = "<Accession db=\"Metabolite ID\" id=\"";
            String                  END_TAG_FOR_WRITING                      = "\" />";
            String                  MOLECULE_END_TAG_FOR_WRITING             = "</Molecule>";
            String 					MATCHSCORES_START_TAG  					= "<MatchScores";
            String 					MATCHSCORES_END_TAG  					= "</MatchScores";
            String 					MATCH_START_TAG 						= "<Match ";
            String 					ALGO_ATTRIBUTE 							= "algo";
            String 					SCORE_ATTRIBUTE 						= "score";
            String 		            SIMMETABOLITE_DB_SEARCH                 = "SimMetabolite DB Search";
            String                  MATCHSCORES_START_TAG_FOR_WRITING       = "<MatchScores>";
            String                  MATCHSCORES_END_TAG_FOR_WRITING         = "</MatchScores>";
            String                  KEGG_ID_VALUE                            =  "KEGG ID";
            String 		            PUBCHEM_ID_VALUE                         =  "PubChem ID";
            String 		            CHEBI_ID_VALUE                           =  "ChEBI ID";
            String 					COMPOUND_START_TAG                       = "<Compound";
            String                  COMPOUND_END_TAG                         = "</Compound";
            String 					COMPOUNDLIST_START_TAG                   = "<CompoundList";

            int                     MSPROFILEINFO_MS_SEARCH_TYPE			 = 1;
            int 					aIndex                                   = -1;
            int                     aTotalFileCount                          = aSelectedFileNamesList.size();
            int                     aCompoundCounter                         = 0;

            PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO",                   "GET_SCAN_INFO_QRY");
            PAppDataBase.getQueryManager().getQuery("MSDATASEARCHRESULTS",             "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            PAppDataBase.getQueryManager().getQuery("MSMSDATASEARCHRESULTS",           "GET_EXPORT_CEF_SEARCH_RESULTS_QRY");
            PAppDataBase.getQueryManager().getQuery("METABOLITEINFO",  "GET_EXPORT_CEF_METABOLITE_DATA_INFO_FOR_METABOLITE_NO_QRY");
            PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO",                "GET_AGILENTFILEDATA_OBJECT_QRY");

            ExportCEFMetaboliteData aExportInCEFMetaboliteData = null;

            DecimalFormat 			scoreFormatter                           = new DecimalFormat("0.0###");
            // For each selected file: new per-file maps, a stop check, then progress text such as
            // 'Exporting 2 out of 5 files' and 'Exporting results to file name.cef'.
            for(int i=0;i<aSelectedFileNamesList.size();i++){
                aScanNoExportMetaboliteObjMap     = new LinkedHashMap();
                aScanNoListOfList                     = new ArrayList();
                // A stop from the dialog (option 2) ends the loop before the next file.
                if (aSMProgressBarDlg.getOption() == 2) {
                    break;
                }
                aFileName = aSelectedFileNamesList.get(i).toString();

                aSMProgressBarDlg.setTitle("Exporting "+(i+1)+" out of "+aTotalFileCount+" files");
                aSMProgressBarDlg.setMessage("Exporting results to file "+aFileName+".cef");
            }
        }



        /**
         * Read by the caller after the progress dialog closes.
         */
        public List getResultsNotWriteInFilePathList(){
            return aResultsNotWriteInFilePathList;
        }
        public boolean getIsResultExportedForAtLeastOneFile(){
            return isResultExportedForAtLeastOneFile;
        }

        /**
         * The streams are closed only when both exist; then the output file is deleted if present.
         * Errors are printed and ignored.
         */
        public void deleteFile() { 	/*Delete the Output File if not needed*/
            try {
                if ((aBufferedReader != null)&&(aBufferedWriter != null)) {
                    aBufferedReader.close();
                    aBufferedWriter.close();
                }
                if(aOutputFile!= null){
                    if (aOutputFile.exists()) {
                        aOutputFile.delete();
                    }
                }
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }
        }

    }//end of class

}
