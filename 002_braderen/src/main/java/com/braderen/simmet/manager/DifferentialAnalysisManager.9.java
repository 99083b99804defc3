package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.analysis.PCANormalizationDataAnalysis;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AddTemplatePCANormalizationDefineISDlg;
import com.braderen.simmet.gui.CalibrationCurveChartDialog;
import com.braderen.simmet.gui.EditReferenceSampleDlg;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.simmet.gui.NormalizationAlgorithmManualScaleFactorDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Coordinates the differential analysis PCA normalization dialogs, saves their parameters and peak
 * lists, and refreshes the PCA response table.
 */
public class DifferentialAnalysisManager implements Runnable {
	protected TopFrame itsTopFrame;
	/** itsDiffAnalysisParameter : Holds PCA normalization parameter. */
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	/**
	 * Template folders are built from user.dir, so their location depends on the directory the
	 * application was started from.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	/**
	 * The value of the system property <code>user.dir</code> is the path of
	 * the user's current working directory.
	 */
	private final String USER_DIR = System.getProperty("user.dir");
	private LCMSModule itsLCMSModule;
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;
	/** isDialogLaunchedForFirstTime : Checks if normalization algorithm dialog is launched for the first time or not. */
	private boolean isDialogLaunchedForFirstTime = true;
	/**
	 * shows normalization algorithm dialog.
	 * @param isToUpdatePCA
	 */
	public boolean showNormalizationAlgorithmDlg(boolean isToUpdatePCA) {
		boolean isNormalizationDone = false;
		int aParentProfileNo = -1;
		// In update mode the parameters come from the parent profile's LCMS parameter file and
		// replace itsDiffAnalysisParameter. Otherwise itsDiffAnalysisParameter must already be set
		// by the caller, since it is dereferenced right after.
		if (isToUpdatePCA) {
			// Requires the selected tree node to be a DifferentialAnalysisTreeNode; any other node
			// type throws ClassCastException.
			int aDifferentialAnalysisTreeNodeNumber = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getDifferentialAnalysisNodeNumber();
			aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aDifferentialAnalysisTreeNodeNumber);
			LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = (LCMSDataAnalysisParameter)Utility.readLCMSParamFile(aParentProfileNo + "");
			itsDiffAnalysisParameter = aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
		}
		int aAlignedPeakListID = itsDiffAnalysisParameter.getSelectedPeaklistID();
		int aProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeakListID);
		if (isToUpdatePCA) {
//			PCA ID
			int aPCAID = this.itsDifferentialAnalysisModule.getPCAIdForProfileID(aParentProfileNo);
			int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
			int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			PeakList aPeakList = null;
			// If reading fails, updatedNormalizedResultsForPCAPeakList is skipped and a null peak
			// list is stored on the parameters.
			try {
				aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, "" + aAlignedPeakListProfileID);
				TopFrame.ACTIVE_FRAME.updatedNormalizedResultsForPCAPeakList(aPeakList, aPCAID);
			} catch (IOException theEx) {
				theEx.printStackTrace();
			}
			itsDiffAnalysisParameter.setNormalizedPeakList(aPeakList);
		} else {
			PeakList aPeakList = itsLCMSModule.getLCMSPeakListObjectForPCA(aAlignedPeakListID);
			itsDiffAnalysisParameter.setNormalizedPeakList(aPeakList);
		}
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileID, 16);
		aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setDifferentialAnalysisPCAParameter(itsDiffAnalysisParameter);
		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(itsTopFrame, aLCMSDataAnalysisParameter, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_DIFFERENTIAL_ANALYSIS_HELP_FILE"), false, isDialogLaunchedForFirstTime);
		// A result of 0 counts as confirmation. Only then is the first-launch flag cleared, so
		// cancelling keeps the next launch in first-time mode.
		if (aNormalizationAlgorithmDlg.showDlg() == 0) {
			isNormalizationDone = true;
			isDialogLaunchedForFirstTime = false;
			int aNormalizeTechnique = -1;
			NormalizationAlgorithmParameter aNormalizationAlgorithmParameter = aNormalizationAlgorithmDlg.getNormalizationAlgorithmParameter();
			itsDiffAnalysisParameter.setNormalizationAlgorithmParameter(aNormalizationAlgorithmParameter);
			aNormalizationAlgorithmDlg.dispose();
			
		} else {
			isNormalizationDone = false;
			itsDiffAnalysisParameter.setNormalizationAlgorithmParameter(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter());
		}
		// The status bar is reset on both the confirm and cancel paths.
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		return isNormalizationDone;
	}
	/**
	 * Check bounds of JTextField i.e. validation class PJTextField
	 * @param theComponent
	 * @return
	 */
	public boolean checkBounds(Component theComponent)
	{
		boolean aCheck = true;
		// instanceof operator is used to check if an instance belong to a particular class or not
		Component aComp = theComponent;
		if(aComp instanceof com.braderen.toolkit300.utility.PJTextField){
			aCheck =  ((PJTextField)aComp).validateText();
			try {
				if(!aCheck)
				{
					if(aComp instanceof com.braderen.toolkit300.utility.IntegerField)
					{
						((IntegerField)aComp).getValue();
					}
					if(aComp instanceof com.braderen.toolkit300.utility.FloatField)
					{
						((FloatField)aComp).getValue();
					}
				}
			} catch (TKOutOfRangeException theTKExcep) {
				theTKExcep.printStackTrace();
			}
		}
		
		return aCheck;
	}
	/**
	 * Performs export operation for score and loading plots.
	 * @param theSelectedTabIndex
	 */
	public void exportPCAScoreOrLoadingTableData(int theSelectedTabIndex) {
		// Tab 0 exports scores and tab 1 exports loadings; any other index does nothing.
		if (theSelectedTabIndex == 0) {
			itsTopFrame.getExportManager().exportPCASocreResults();
		} else if (theSelectedTabIndex == 1) {
			itsTopFrame.getExportManager().exportPCALoadingResults();
		}
	}
	/**
	 * Updates normalization results.
	 */
	public void updatePCANormalizationResults() {
		int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
//		PCA ID
		int aPCAID = this.itsDifferentialAnalysisModule.getPCAIdForProfileID(aPCAProfileNo);
		int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
		int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
		PeakList aPeakList = null;
		// On a read failure aPeakList stays null and is still handed to the worker if the user
		// confirms.
		try {
			aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, "" + aAlignedPeakListProfileID);
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
//		PCA parameters
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = this.itsDifferentialAnalysisModule.getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
		NormalizationAlgorithmParameter aNormalizationAlgorithmParameter = aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
		boolean isToProceedForNormalization = false;
		// Technique 104 opens the manual scale factor dialog; every other technique opens the
		// reference sample dialog. Cancelling either dialog leaves the parameters untouched and
		// starts no normalization.
		if (aNormalizationAlgorithmParameter.getNormalizationTechnique() == 104) {
			int aAlignedPeakListID = aDifferentialAnalysisPCAParameter.getSelectedPeaklistID();
			int aProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeakListID);
			LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileID, 16);
			aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setDifferentialAnalysisPCAParameter(aDifferentialAnalysisPCAParameter);
			NormalizationAlgorithmManualScaleFactorDlg aNormalizationAlgorithmManualScaleFactorDlg = new NormalizationAlgorithmManualScaleFactorDlg(itsTopFrame, aLCMSDataAnalysisParameter, false);
			if (aNormalizationAlgorithmManualScaleFactorDlg.showDlg() == 0) {
				aNormalizationAlgorithmParameter.setBaseFileNameNormalizationFactorMap(aNormalizationAlgorithmManualScaleFactorDlg.getBaseFileNameNormalizationFactorMap());
				isToProceedForNormalization = true;
			}
		} else {
			EditReferenceSampleDlg aEditReferenceSampleDlg = new EditReferenceSampleDlg(itsTopFrame, aDifferentialAnalysisPCAParameter);
			if (aEditReferenceSampleDlg.showDlg() == 0) {
				aNormalizationAlgorithmParameter.setSelectedReferenceSampleName(aEditReferenceSampleDlg.getSelectedReferenceSampleName());
				isToProceedForNormalization = true;
			}
		}
		if (isToProceedForNormalization) {
			SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, PApplication.APP_TITLE, MSGBundle.getValue("PROCESSING_PROFILES"));
			UpdatePCANormalizationResultsPrgBarClass aGenerateResponseTableHTMLReportPrgBarClass = new UpdatePCANormalizationResultsPrgBarClass(aSMPrgBarDlg, aPCAProfileNo, aPCAID,aPeakList, aDifferentialAnalysisPCAParameter, aAlignedPeaklsitID);
		    // The worker is started before the progress dialog is shown, so processing is already
		    // under way while the dialog is up. Its stop and close control is disabled so it
		    // cannot be dismissed before the worker reports completion.
		    Thread aProcessThread = new Thread(aGenerateResponseTableHTMLReportPrgBarClass);
		    aProcessThread.start();
		    aSMPrgBarDlg.disableStopOrCloseButton();
		    aSMPrgBarDlg.showSMProgressBarDlg();
		}
		// This only drops the local reference; the worker keeps its own.
		aPeakList = null;
	}
	/**
	 * <code>UpdatePCANormalizationResultsPrgBarClass</code> : class for updating
	 * PCA normalization results
	 *
	 */
	private class UpdatePCANormalizationResultsPrgBarClass implements Runnable {
		private SMProgressBarDlg itsSMProgressBarDlg;
		private PeakList itsPeakList;
		private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
		private int itsPCAProfileNo, itsPCAID,itsAlignedPeakListID;
		public UpdatePCANormalizationResultsPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, int thePCAProfileNo, int thePCAID,
				PeakList thePeakList, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,int theAlignedPeaklsitID) {
			this.itsSMProgressBarDlg = theSMProgressBarDlg;
			this.itsPCAProfileNo = thePCAProfileNo;
			this.itsPCAID = thePCAID;
			this.itsPeakList = thePeakList;
			this.itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
			this.itsAlignedPeakListID=theAlignedPeaklsitID;
		}

		@Override
		public void run() {
			// Order matters: normalize, store the parameters, persist the peak list, rebuild the
			// response table, then mark the progress dialog complete. Any exception is printed and
			// the remaining steps are skipped, so the dialog is never switched to its completed
			// state.
			try {
				// The profile number is read from the tree node selected when the worker runs, not
				// from itsPCAProfileNo, so the selection must still be a
				// DifferentialAnalysisTreeNode or the cast throws and the run stops in the catch
				// below.
				int aProfileNumber = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo();
				LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = (LCMSDataAnalysisParameter)Utility.readLCMSParamFile(aProfileNumber + "");
				PCANormalizationDataAnalysis aNormalizationDataAnalysis = new PCANormalizationDataAnalysis(itsDifferentialAnalysisPCAParameter.getResponseType(), DifferentialAnalysisManager.this.itsTopFrame);
				NormalizationAlgorithmParameter aNormalizationAlgorithmParameter = itsDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
				aNormalizationDataAnalysis.performNormalization(itsPeakList, aNormalizationAlgorithmParameter, aLCMSDataAnalysisParameter);
				// The same parameter object passed to performNormalization is set back before
				// addPCAProfileSearchParam saves it, so the saved copy carries whatever the
				// normalization stored in it.
				itsDifferentialAnalysisPCAParameter.setNormalizationAlgorithmParameter(aNormalizationAlgorithmParameter);
				addPCAProfileSearchParam(this.itsPCAProfileNo, this.itsDifferentialAnalysisPCAParameter);
				//updated peakList object in the file
				itsLCMSModule.updatePeakListObj(this.itsAlignedPeakListID, this.itsPeakList);
				
				// update response table model
				Vector aResponseTableDataVector = DifferentialAnalysisManager.this.itsTopFrame.getDifferentialAnalysisManager().getPCAReponseTable(this.itsPeakList, aNormalizationAlgorithmParameter);
				TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTableModel().setModel(aResponseTableDataVector);
				
				TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().setDataVector(aResponseTableDataVector);
				TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTableModel().fireTableDataChanged();
				setProgressBarProperties();
				System.gc();
			} catch (Exception theEx) {
				theEx.printStackTrace();
			}
		}
		/**
		 * Sets some properties for progress bar
		 */
		private void setProgressBarProperties() {
			this.itsSMProgressBarDlg.setProgressBarFinite();
			this.itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			this.itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The dialog closes itself only when its check box is selected; otherwise it stays
			// open with a Close button.
			if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				this.itsSMProgressBarDlg.dispose();
			}
		}
	}
	/**
	 * Walks through the peaks of every row of the peak list.
	 */
	public static void display(PeakList thePeakList){
		for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
			PeakListRow row = thePeakList.getRow(i);
			for( ChromatographicPeak aPeak : row.getPeaks())
			{
			}
		}
	}
	/**
	 * Internal standard count
	 */
	public int getInternalStandardCount(PeakList thePeakList){
		int aInternalStandardCount=0;
		for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
			PeakListRow row = thePeakList.getRow(i);
			
			for( ChromatographicPeak aPeak : row.getPeaks())
			{
				if(aPeak!=null){
					
					if(aPeak!=null && aPeak.getNormalizationResultInfo()!=null&& aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()!=null){
							return aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr().length;
					}
				}
			}
		}
		return aInternalStandardCount;
	}
	/**
	 * Create calibration curve
	 */
	public void createCalibrationCurve(){
		int aTotalNoOfIS=3;	
		double[] aAmountOFSampleArray = new double[]{1.0,1,1,5.0,5.0,5.0,16.0,16.0,16.0};
		double[] aTempResponseOfISArray1 = new double[]{64.22,1579.59,1399.49,134.7,184,911.5,191.7,132.8,160.3};
		double[] aTempResponseOfISArray2 = new double[]{65.22,1579.59,139.49,134.7,884,911.5,91.7,132.8,160.3};
		double[] aTempResponseOfISArray3 = new double[]{645.22,1579.59,1199.49,134.7,1884,911.5,11.7,132.8,160.3};
		
		double[][] aResponseOfISArray=new double[3][aTempResponseOfISArray1.length];
		aResponseOfISArray[0]=aTempResponseOfISArray1;
		aResponseOfISArray[1]=aTempResponseOfISArray2;
		aResponseOfISArray[2]=aTempResponseOfISArray3;
		
		int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = this.itsDifferentialAnalysisModule.getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
		Map aCalibrationCurveDataMap = aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().getCalibrationCurveDataMap();
		CalibrationCurveChartDialog aCalibrationCurveChartDialog =  new CalibrationCurveChartDialog(itsTopFrame, MenuBundle.getValue("CALIBRATION_CURVE_TITLE"),aCalibrationCurveDataMap);
		aCalibrationCurveChartDialog.showDialog();
	}
	/**
	 * <code>addPCANormalizationInternalStandardTemplate</code>:Used to select internal standards and save them as a template.
	 */
	public void addPCANormalizationInternalStandardTemplate() { 
		// Path is user.dir, TEMPLATES_FOLDER and TEMPLATE_IS_FOLDER joined with the platform
		// separator. For example, on a platform whose separator is "/", that gives
		// "<user.dir>/<templates>/<IS folder>".
		String aISFolderPath = USER_DIR + FILE_SEPARATOR + 
					FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR +
		 			FileBundle.getValue("TEMPLATE_IS_FOLDER");
		File aInternalStandardDataFile = new File(aISFolderPath);
		
		List aTemplateNamesList = Utility.getFileNamesList(aInternalStandardDataFile);
		AddTemplatePCANormalizationDefineISDlg aAddTemplatePCANormalizationDefineISDlg = new AddTemplatePCANormalizationDefineISDlg(this.itsTopFrame, aTemplateNamesList, 
				FileBundle.getValue("ADD_INTERNAL_STANDARD_TEMPLATE_HELP_FILE"));
		
		if(aAddTemplatePCANormalizationDefineISDlg.showDlg() == 0) {
			Map<String, Set<Integer>> aTemplateNameAndISNOMap = aAddTemplatePCANormalizationDefineISDlg.getISTemplateNameAndISNoMap();
			boolean aIsSuccess = false;
			// The folder is created only after the user confirms, so cancelling never creates it.
			if(!aInternalStandardDataFile.exists()) {
					aInternalStandardDataFile.mkdirs();
			}
			for (Map.Entry<String, Set<Integer>> entry : aTemplateNameAndISNOMap.entrySet()) {
				String aTemplateName =  entry.getKey();
				String aTemplateFilePath = aInternalStandardDataFile.getAbsolutePath() + FILE_SEPARATOR + aTemplateName + MenuBundle.getValue("DAT_EXTENTION");
				File aTemplateFile = new File(aTemplateFilePath);
				// An existing template with the same name is deleted first, so the file holds only
				// the newly chosen internal standard numbers.
				if(aTemplateFile.exists()) {
					aTemplateFile.delete();
				}
				aIsSuccess = this.writeObjectToFile(entry.getValue(), aTemplateFilePath);
			}	
			// aIsSuccess reflects only the last entry written. With an empty map no file is
			// written and no message is shown.
			if(aIsSuccess) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
