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

// Exports MS and MS/MS search results.
public class ExportResultsManager {
	
	private TopFrame itsTopFrame;
	private Vector itsResultVector;
	
	public ExportResultsManager(TopFrame theTopFrame){
		itsTopFrame = theTopFrame;
	}
	
	public void exportMSAndMSMSDataResults(){		
		ProfileTreeNode aSelectedNode = (ProfileTreeNode) 
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
        int aProfileNo = aSelectedNode.getProfileNumber();
        String aProfileParentName = aSelectedNode.getParentName();
		List aProfileTypeInfoList = 
			((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
		// The profile type info list must hold at least two entries; entry 1 is the file type. It
		// is trimmed because it is later compared with equals.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		String aDataFilePath = 
			System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") 
			+ System.getProperty("file.separator") + FileBundle.getValue("EXPORT_MS_MSMS_DATA_RESULTS_FILE");
		SMProgressBarDlg aSMProgressBarDlg;
		aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_COMPARE_MS_AND_MSMS_DATA_RESULTS_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		ExportMSAndMSMSDataResultsDialogThread aExportMSAndMSMSDataResultsDialogThread = 
			new ExportMSAndMSMSDataResultsDialogThread(aSMProgressBarDlg, aSelectedNode, aProfileNo, 
					aProfileParentName, aFileType, aDataFilePath);
		// prepares the export dialog in the background while the progress dialog is shown
		Thread aProcessThread = new Thread(aExportMSAndMSMSDataResultsDialogThread);
		aProcessThread.start();
		// The results are read right after this call returns, so it relies on the dialog staying
		// up until the background thread has filled them in.
		aSMProgressBarDlg.showSMProgressBarDlg();
		Map aMSMSProfileNoProfileNameMZListMap =
			aExportMSAndMSMSDataResultsDialogThread.getMSMSProfileNoProfileNameMZListMap();
		ExportMSAndMSMSDataResultsDlg aExportMSAndMSMSDataResultsDlg = 
			aExportMSAndMSMSDataResultsDialogThread.getExportMSAndMSMSDataResultsDlg();
		// A null dialog means the background step found no MS/MS search results, so nothing is
		// exported.
		if(aExportMSAndMSMSDataResultsDlg != null){
			int aUserAction = aExportMSAndMSMSDataResultsDlg.showDlg();
			// Only user action 0 continues. Any other value returns without writing a report or
			// saving the parameters.
			if(aUserAction == 0){
				ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = aExportMSAndMSMSDataResultsDlg.getExportMSAndMSMSDataResultsParameter();
				Map aMBYZProfileNoMap = aExportMSAndMSMSDataResultsDlg.getMBYZProfileNoMap();
				String aSelFilePath = aExportMSAndMSMSDataResultsParams.getFilePath();
				File aReportFile = new File(aSelFilePath);
				aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
						MenuBundle.getValue("GENERATING_REPORT"));
				ExportMSAndMSMSDataResultsThread aExportMSAndMSMSDataResultsThread = 
					new ExportMSAndMSMSDataResultsThread(aSMProgressBarDlg, aExportMSAndMSMSDataResultsParams, aProfileNo,
							aReportFile, aFileType, aMBYZProfileNoMap, aMSMSProfileNoProfileNameMZListMap);
				aProcessThread = new Thread(aExportMSAndMSMSDataResultsThread);			
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
				aProcessThread.start();
				aSMProgressBarDlg.disableStopOrCloseButton();
				// Stop and Close stay disabled while the worker runs, so this modal dialog closes
				// only through the worker's completion path.
				aSMProgressBarDlg.showSMProgressBarDlg();
				try{
					// The flag starts as true and only a report writer sets it to false. If an
					// HTML export has the structure option off, no report is written but the flag
					// still reads true.
					if(aExportMSAndMSMSDataResultsThread.getIsReportGenerated()) {
						if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), 
									PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						else
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), 
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						SiteLauncher.displaySite(aReportFile.getAbsolutePath());
						// The chosen parameters are saved only after a successful export.
						writeObjectToFile(aExportMSAndMSMSDataResultsParams, aDataFilePath);
						System.gc();
					}
					else {
						// A failed HTML report shows no message; only Excel and CSV failures are
						// reported.
						if(aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}catch (Exception theEx){
					theEx.printStackTrace();
				}
			}
		}else{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MSMS_SEARCH_RESULTS"), 
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}	
		
	}
	
	private class ExportMSAndMSMSDataResultsThread implements Runnable{
		
		int aProfileNo;
		File aReportFile;
		String aFileType;
		boolean aIsReportGenerated = true;
		SMProgressBarDlg aSMProgressBarDlg;
		Map aMBYZProfileNoMap;
		Map aMSMSProfileNoProfileNameMZListMap;
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams;
		
		public ExportMSAndMSMSDataResultsThread(SMProgressBarDlg theDownLoadPrgDlg, 
				ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theProfileNo,
				File theReportFile, String theFileType, Map theMBYZProfileNoMap, Map theMSMSProfileNoProfileNameMZListMap){
			aSMProgressBarDlg = theDownLoadPrgDlg;
			// The dialog is made modal before it is shown at the caller, so getIsReportGenerated
			// is read only after the dialog closes.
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
			execute();
			// When the dialog option is 2, the completion message, Close title and status reset
			// are all skipped.
			if(aSMProgressBarDlg.getOption() == 2){
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// With the check box selected the dialog closes itself. Otherwise it stays open with a
			// Close button.
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}		
	
		private void execute() {
			String aMSColumnNames = getMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams, aFileType);
			String aMSMSColumnNames = getMSMSColNamesExportMSAndMSMSResults(aExportMSAndMSMSDataResultsParams);
			// This result is stored on the outer manager, not on this worker, so each export
			// overwrites it.
			itsResultVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAndMSMSDataSearchResultsDataVector(
					aExportMSAndMSMSDataResultsParams, aProfileNo, aMSMSProfileNoProfileNameMZListMap, 
					aMSColumnNames, aMSMSColumnNames, aMBYZProfileNoMap, aFileType);
			// Every extension other than Excel or CSV is written as the HTML annotation report.
			if(!aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
					&& !aExportMSAndMSMSDataResultsParams.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
				Set aMetaboliteNoSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getExportMetaboliteNoSet();
				Map aExportSelRowIndexMetaboliteNoMap = 
					itsTopFrame.getMetaboliteManager().getMetaboliteModule().getExportSelRowIndexMetaboliteNoMap();
				
				//export to MSMS annotation report
				String aSelFilePath = aReportFile.toString();
				if(!aSelFilePath.endsWith(MenuBundle.getValue("DOT_HTML"))) 
					aSelFilePath = aSelFilePath + MenuBundle.getValue("DOT_HTML");
				// The image base path is the report path up to its last dot. With a suffix of
				// ".html", "out/res" becomes "out/res.html", and images use "out/res".
				String aImgFilePath = aSelFilePath.substring(0, aSelFilePath.lastIndexOf("."));
				if(aExportMSAndMSMSDataResultsParams.getMSMSMetaboliteStructure()) {		
					ReportMSMSAnnotation aReportMetabolites = new ReportMSMSAnnotation(aImgFilePath, 
							itsTopFrame, aMetaboliteNoSet, aExportSelRowIndexMetaboliteNoMap, 
						aExportMSAndMSMSDataResultsParams.getMSMSMetaboliteStructure(), false, false, -1);
					aIsReportGenerated = aReportMetabolites.generateReport();
				}
			}
			else{
				aIsReportGenerated = writeMSAndMSMSDataResultsCSVXLSReport(aExportMSAndMSMSDataResultsParams, aFileType);
			}
		}
		
		/**
		 * Builds the comma-separated MS column list, which always starts with MBYZ. Retention and
		 * drift time are added only for the MSE file type. With only intensity selected the result
		 * is "MBYZ, INTENSITY".
		 */
		private String getMSColNamesExportMSAndMSMSResults(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams,
				String theFileType){
			StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
			aMSColumnNamesStrBuffer.append("MBYZ, ");
			if(theExportMSAndMSMSDataResultsParams.getMSIntensity())
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
				aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
			if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
				if(theExportMSAndMSMSDataResultsParams.getMSRetentionTime())
					aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
				if(theExportMSAndMSMSDataResultsParams.getMSDriftTime())
					aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
			}
			// This strips the trailing ", ". It cannot underflow because MBYZ is always appended
			// first.
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length()-2, aMSColumnNamesStrBuffer.length());
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * Builds the MS/MS column list. METABOLITEID, COMPOSITION and METABOLITENO are always
		 * present. METABOLITENO is appended last without a separator, so no trimming is needed.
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
			// A single option adds two columns, the carbon count and the double-bond count.
			if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()){
				aMSMSColumnNamesStrBuffer.append("CARBON_COUNT, ");
				aMSMSColumnNamesStrBuffer.append("DOUBLEBOND_COUNT, ");
			}
			aMSMSColumnNamesStrBuffer.append("COMPOSITION, ");
			aMSMSColumnNamesStrBuffer.append("METABOLITENO");
			return aMSMSColumnNamesStrBuffer.toString();
		}
		
		private boolean getIsReportGenerated(){
			return aIsReportGenerated;
		}
	}

}
