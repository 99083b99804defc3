package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreprocessingPeakAlignmentDlg;
import com.braderen.simmet.gui.GenerateReportPeakListDlg;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Adds and removes LCMS peak-alignment and peak-detection templates stored as serialized files
 * under the user directory, and generates peak-list search result reports.
 */
public class LCMSDataAnalysisManager implements Runnable {
	protected TopFrame itsTopFrame;
	
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	private SMProgressBarDlg itsSMProgressBarDlg;
	
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	/**
	 * Method to add LCMS Peak Alignment template.
	 */
	public boolean addLCMSPeakAlignmentTemplate(){
		boolean aIsSuccess = false;
		String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
											+ FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSPeakAlignmentFolderPath = aTemplateFolderPath + FILE_SEPARATOR
												+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("PEAK_ALIGNMENT");
		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		// The names are read before the folder is created, so the folder may not exist yet.
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(true);
		AddTemplateLCMSDataPreprocessingPeakAlignmentDlg aDataPreProcessingDlg = 
			new AddTemplateLCMSDataPreprocessingPeakAlignmentDlg(itsTopFrame, 2, aTemplateNamesList, true,
						aLCMSDataAnalysisParameter, MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		// The folder is created only after OK, so cancelling the dialog leaves the disk unchanged.
		if(aOption == JOptionPane.OK_OPTION) {
			if (!aLCMSDataFile.exists()){
				aLCMSDataFile.mkdirs();
		    }
			aDataPreProcessingDlg.dispose();
			String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + aDataPreProcessingDlg.getTemplateName()
										+ MenuBundle.getValue("DAT_EXTENTION");
			File aTemplateFile = new File(aTemplateFilePath);
			// An existing template with the same name is deleted first, so saving under an
			// existing name replaces it.
			if(aTemplateFile.exists()) {
				aTemplateFile.delete();
			}
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(), aTemplateFilePath);
			if(aIsSuccess){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE,
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// True only when the user confirmed and the serialized template was written.
		return aIsSuccess;
	}
	/**
	 * Method to remove and edit LCMS peak detection and picking template.
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate(){
		String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME");
		String aLCMSPeakDetectionPickingFolderPath = USER_DIR + FILE_SEPARATOR 
												+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("PEAK_DETECTION_PICKING");
		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, 
										aLCMSDataSearchFolder, 7, null);
		aRemoveAndEditTemplateDlg.showDlg();
		// Returns how many template files remain after the dialog closes, so the caller can tell
		// whether any are left.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	/**
	 * Method to remove and edit LCMS peak Alignment template.
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate(){
		String aHelpFileName = FileBundle.getValue("REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME");
		String aLCMSPeakAlignmentFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
												+ FileBundle.getValue("PEAK_ALIGNMENT");
		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame, aHelpFileName, aLCMSDataSearchFolder, 
													8, null);
		aRemoveAndEditTemplateDlg.showDlg();
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	/**
	 * Method to write an object into a file.
	 * @param theObject
	 * @param theFilePath
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath){
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/** Method to generate report of peak list search results.
	 */
	public void generateLCMSPeakListSearchResultsReport(String theSelectedPeaklistType){
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				  									MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		GenerateReportLCMSPeakListDialogThread aGenerateReportLCMSPeakListDialogThread = 
			new GenerateReportLCMSPeakListDialogThread(aSMProgressBarDlg, theSelectedPeaklistType);
		Thread aProcessThread = new Thread(aGenerateReportLCMSPeakListDialogThread);
		aProcessThread.start();
		
		// getGenerateReportPeakListDlg() stays null until the worker's execute() has built the
		// dialog, so it is fetched only after the launching progress dialog has returned.
		aSMProgressBarDlg.showSMProgressBarDlg();
		
		GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportLCMSPeakListDialogThread.getGenerateReportPeakListDlg();
		int aOption = aGenerateReportPeakListDlg.showDlg();
		if (aOption == JOptionPane.OK_OPTION) {
			try {
				GenerateReportPeakListParam aGenerateReportPeakListParam = 
					aGenerateReportPeakListDlg.getGenerateReportPeakListParam(); 
				String aSelFileName = aGenerateReportPeakListParam.getFilePath();
				int aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
				LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = null;
				// The analysis parameter is fetched only when the profile has no parent (parent
				// number 0); otherwise null is passed to the report thread.
				if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getParentProfileNo() == 0) {
					aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileNo, 16); 
				}
				// With no search results the method returns without a report, without any message,
				// and without saving the parameters.
				if (aDataVector.size() <= 0){
					return;
				}
				// A new progress dialog replaces the launching one for the report run itself.
				aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"),
					  	MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));

				GenerateReportLCMSPeakListThread aGenerateReportLCMSPeakListThread = 
								new GenerateReportLCMSPeakListThread(aSMProgressBarDlg, aDataVector, 
										aGenerateReportPeakListParam, aSelFileName, aLCMSDataAnalysisParameter);
				Thread aThread = new Thread(aGenerateReportLCMSPeakListThread);
				aThread.start();				
				
				aSMProgressBarDlg.disableStopOrCloseButton();
				aSMProgressBarDlg.showSMProgressBarDlg(); // Progress Bar Dialog
				// The flag is read only after the progress dialog has returned, so the worker has
				// finished or been stopped by then.
				if (aGenerateReportLCMSPeakListThread.getIsReportGenerated()) {
					if (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
								|| aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"),
												PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					} else { 
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"),
												PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
					File aReportFile = new File(aSelFileName);
					//-------SAVING GENERATE REPORT PARAMETER FOR FUTURE TIME USE
					writeObjectToFile(aGenerateReportPeakListParam, getLCMSPeakListDataFilePath());					
		  				    		
		    		SiteLauncher.displaySite(aReportFile.getAbsolutePath());
		    		System.gc();
		    	} else {
		    		// A failed Excel or CSV export is reported as the file being open; a failure
		    		// with any other type shows no message.
		    		if (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
		    				|| aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
		    			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"),
		    					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		    		}
		    	}
		   }catch (Exception theException) {
			   theException.printStackTrace();
		   }
	  }
  }
	
	 /**
	  * Builds the report dialog on a separate thread while the launching progress dialog is shown.
	  */
	 private class GenerateReportLCMSPeakListDialogThread implements Runnable {
		 
		 private SMProgressBarDlg itsSMProgressBarDlg;
		 private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;
		 private String itsSelectedPeaklistType;
		 				
		 private GenerateReportLCMSPeakListDialogThread(SMProgressBarDlg theSMProgressBarDlg, String theSelectedPeaklistType) {
			   itsSMProgressBarDlg 	= theSMProgressBarDlg;
			   itsSelectedPeaklistType = theSelectedPeaklistType;
		 }
		 
		 public void run() {
			 execute();
			 // When the user cancelled the progress dialog, it is left as it is.
			 if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				 return ;
			 }
			 itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			 itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			 // The progress dialog closes by itself only when its check box is selected; otherwise
			 // it stays open with a Close button.
			 if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				 itsSMProgressBarDlg.dispose();
				 itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			 }
		
	}
	  
	  private void execute() {
		  // A missing or unreadable saved-parameter file gives null, and fresh default parameters
		  // are used instead.
		  GenerateReportPeakListParam aGenerateReportPeakListParam 
			  = (GenerateReportPeakListParam)readObjectFromFile(getLCMSPeakListDataFilePath());
		  if (aGenerateReportPeakListParam==null) {
			  aGenerateReportPeakListParam = new GenerateReportPeakListParam();
		  }
		  itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam,
		    		   FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), itsSelectedPeaklistType, true);
}
	 
	  
	  private GenerateReportPeakListDlg getGenerateReportPeakListDlg(){
		return itsGenerateReportPeakListDlg;
	  }
  }
	  
	  
	 
	  /**
	   * Returns null when the file is missing, cannot be deserialized, or names a class that
	   * cannot be found.
	   */
	  private Object readObjectFromFile(String theFilePath){
			 Object aReadObject;
			 try {
				 ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
				 try {
					aReadObject = aIn.readObject();
					return aReadObject;
				} catch (ClassNotFoundException e) {
					return null;
				}
			} catch (Exception theEx) {
				return null;
			}
			 
		 }
	 /**
	  * Resolves to user.dir/DATA_FILES_FOLDER/GENERATE_LCMS_PEAK_LIST_REPORT_FILE; the same path
	  * is both written after a report and read when the report dialog is built.
	  */
	 private String getLCMSPeakListDataFilePath(){
		 return System.getProperty("user.dir") + System.getProperty("file.separator")
		 		+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
		 		+ FileBundle.getValue("GENERATE_LCMS_PEAK_LIST_REPORT_FILE");
	 }
	
	 /**
	   * Method to get the server URL from the server information.
		* @return the server URL, or null if it cannot be read
		*/
	   private String parseServerConfigFile(){
		   try{
			   // On failure the default cursor is restored on both the frame and the tabbed pane
			   // before null is returned.
			   return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
		   }catch(Exception se){
			   itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    	   TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			   se.printStackTrace();
			   return null;
		   }		   
	   }
		/***
	     * Method to parse matched ion string and express each intensity as a percentage of the maximum intensity. 
	     * @param String
	     * @return String
	     */
	    public String parseMatchedIonMZIntensityString(String theMatchedIonString){
	    	
	    	StringBuffer aMZIntensityBuffer = new StringBuffer();
	    	DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
	    	List aMZIntensityList = null; //List to store the MZ and Intensities
	 
	    	if (theMatchedIonString.contains(",")) { // If there are comma in String, there are more than one MZ and Intensities
	    		aMZIntensityList = new ArrayList();
	    		String[] aTempIonStringArray = theMatchedIonString.split(",");
	    		for (int aTemp=0; aTemp<aTempIonStringArray.length; aTemp++) {
	    			String aTempString = aTempIonStringArray[aTemp];
	    			double aMZIntensity = new Double(aTempString.substring(aTempString.indexOf("(")+1, aTempString.length()-1));  
	    			aMZIntensityList.add(aMZIntensity);
	    		}
	    		double aMaxIntensity = 0.0;
	    		System.out.println("check 1:: "+aMZIntensityList);
	    		System.out.println(" size");
	    		if (TopFrame.ACTIVE_FRAME != null){
	    		 aMaxIntensity = TopFrame.ACTIVE_FRAME.getMaximumIntensity(aMZIntensityList);
	    		}
	    		System.out.println("check 2:: "+aMaxIntensity);
	    		// Values are parsed a second time here, so the order of the output entries always
	    		// matches the input.
	    		for (int aTemp=0; aTemp<aTempIonStringArray.length; aTemp++) {
	    			String aTempString = aTempIonStringArray[aTemp];
	    			double aMZIntensity = new Double(aTempString.substring(aTempString.indexOf("(")+1, aTempString.length()-1));  
	    			aMZIntensityBuffer.append(aTempString.substring(0, aTempString.indexOf("(") + 1)
	    									+ aDecimalFormat.format((aMZIntensity*100)/aMaxIntensity) + "), ");
	    		}
	    	} else { // If no comma occurs, then there is only one MZ and Intensity
	    		// With no comma the list holds only this one value, so it is its own maximum.
	    		aMZIntensityList = new ArrayList();
	    		double aMZIntensity = new Double(theMatchedIonString.substring(theMatchedIonString.indexOf("(")+
	        			1, theMatchedIonString.length()-1));
	    		aMZIntensityList.add(aMZIntensity);
	    		System.out.println("aMZIntensityList aMZIntensityList "+aMZIntensityList);
	    		double aMaxIntensity = 0.0;
	    		if (TopFrame.ACTIVE_FRAME != null){
	    			aMaxIntensity = TopFrame.ACTIVE_FRAME.getMaximumIntensity(aMZIntensityList);
	    		}
	    		aMZIntensityBuffer.append(theMatchedIonString.substring(0, theMatchedIonString.indexOf("(") + 1)
	    									+ aDecimalFormat.format((aMZIntensity*100)/aMaxIntensity) + ")");
	    	}
	    	String aMatchedIonString = aMZIntensityBuffer.toString().trim();
	    	return aMatchedIonString;
	    }	
	  
	  /**
	   * Writes the peak-list report on a separate thread; itsIsReportGenerated starts true.
	   */
	  private class GenerateReportLCMSPeakListThread implements Runnable{
		  
		  private SMProgressBarDlg itsSMProgressBarDlg;
		  private GenerateReportPeakListParam itsGenerateReportPeakListParam;		 
		  private Vector itsDataVector;
		  private String itsSelFileName;
		  private boolean itsIsReportGenerated = true;
		  
		  private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
		  
		  
		  private GenerateReportLCMSPeakListThread(SMProgressBarDlg theSMProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
			  itsSMProgressBarDlg = theSMProgressBarDlg;
			  itsDataVector = theDataVector;
			  itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
			  itsSelFileName = theSelFileName; 
			  itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		  }	
		  
		  public void run() {
			  execute();
			  if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
					 return ;
				 }
			  itsSMProgressBarDlg.setProgressBarFinite();
			  itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			  itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			  if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				  itsSMProgressBarDlg.dispose(); 
				  itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			  }
		  }
		  
		  
		  
	  }
}
