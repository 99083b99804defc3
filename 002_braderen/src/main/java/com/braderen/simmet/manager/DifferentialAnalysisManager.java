/*
 * Coordinates the differential analysis (PCA) workflow for an aligned LC-MS peak list. It collects
 * the user's parameters, builds a peaks-by-files response matrix, runs PCA with correlation
 * loadings, stores the results through the LCMS and differential-analysis modules, and creates
 * matching profile nodes in the project tree. Long jobs run on worker threads while a modal
 * SMProgressBarDlg blocks the caller; the worker either marks the dialog completed or disposes it.
 * It also builds score, loading, response and report tables, keeps internal-standard template and
 * data files, and fills peak-list gaps before rebuilding a PCA's profile nodes.
 */
package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.drawing.gui.ViewChromatogramDlg;
import com.braderen.simmet.gui.DifferentialAnalysisPCAInputDlg;
import com.braderen.simmet.gui.EditSampleNameAndDescPCADlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import com.braderen.product.app.PApplication;
import com.braderen.simmet.analysis.PCADataAnalysis;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSMSDataSearchResults;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.MatrixUtil;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.utility.PeakListToProfileConverter;
import java.awt.Cursor;
import java.util.TreeSet;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreProcessingDlg;
import com.braderen.simmet.gui.AddTemplatePeakDetectionAndPickingDialog;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;
import java.io.File;
import java.util.Collections;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.gui.GenerateReportPeakListDlg;
import com.braderen.toolkit300.SiteLauncher;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.TreeMap;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.PCANormalizationInternalStandardResultData;
import java.awt.Color;
import java.text.DecimalFormat;
import com.braderen.simmet.analysis.PCANormalizationDataAnalysis;
import com.braderen.simmet.gui.AddTemplatePCANormalizationDefineISDlg;
import com.braderen.simmet.gui.CalibrationCurveChartDialog;
import com.braderen.simmet.gui.EditReferenceSampleDlg;
import com.braderen.simmet.gui.NormalizationAlgorithmDlg;
import com.braderen.simmet.gui.NormalizationAlgorithmManualScaleFactorDlg;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Component;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.gui.NormalizationListOfInternalStandardDlg;
import java.util.HashMap;
import org.apache.commons.math.stat.correlation.PearsonsCorrelation;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.utility.HTMLHelper;
import java.io.StringReader;
import com.braderen.simmet.gui.GapFillingDialog;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import java.util.Arrays;
import javax.swing.SwingUtilities;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import javax.swing.table.TableRowSorter;

/**
 * Implements Runnable so that showDifferentialAnalysisDlg can run this instance on the frame's
 * search thread group; run() then does the first PCA processing. The private field
 * itsDiffAnalysisParameter is shared state. showDifferentialAnalysisDlg,
 * showNormalizationAlgorithmDlg, updateLCMSandPCAParamForCorrespondingAlignedPeakListId and the
 * gap-filling worker assign it. peakListPCADataProcessing, createProfileWithPeakList,
 * prepareAndSetAdductMapPerAvgMZInSearchParam and saveISClassTOPCASearchResults read it, so one of
 * the assigning paths must run before them.
 */
public class DifferentialAnalysisManager implements Runnable{
	/** 
	 * Top Frame of SIMMET
	 *
	 **/
	protected TopFrame itsTopFrame;

	/** 
	 * Object of DifferentialAnalysisPCAParameter
	 *
	 **/
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	
	/**
	 * 	SMProgressBarDlg class is used to control the work of progress bar.
	 *	Mainly used for the multithreading operation where a thread is called for
	 * 	the purpose of calculation of data and for displaying the status 
	 *	of that calculation.
	 */
	
	private SMProgressBarDlg itsSMProgressBarDlg;

	/** 
	 * String containing File Separator
	 *
	 **/
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/** 
	 * String containing user directory
	 *
	 **/
	private final String USER_DIR = System.getProperty("user.dir");

	/** 
	 * Object of LCMSModule
	 *
	 **/
	private LCMSModule itsLCMSModule;

	/** 
	 * Object of DifferentialAnalysisModule
	 *
	 **/
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;
	
	/** For keeping track of m/z index in peaklist.	 */
	private int itsPeakListMZIndex = 0;
	
	private int itsLCMSDataAnalysisType;

	/** 
	 * Boolean value to Show View Chromatogram
	 *
	 **/
	private boolean isShowViewChromatogram; 

		
	/**
	 * 	Whether the PCA nodes of the Project Tree have to be loaded after the processing was stopped.
	 */
	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	
	/**
	 * A list of files that gave errors while trying to parse.
	 */
	private List itsErrorProfileOrPeakList = new ArrayList();	
	
	/** For keeping track of number of successfully loaded profile files. */
	private int itsResultLoadedProfileCount = 0;
	/** isDialogLaunchedForFirstTime : Checks if normalization algorithm dialog is launched for the first time or not. */
	private boolean isDialogLaunchedForFirstTime = true;
	
	/**
	 * Written by the ShowDiiferentialAnalysisDlgPrgBarClass worker thread. The calling thread
	 * reads it back only after the modal launching progress dialog has returned.
	 */
	private DifferentialAnalysisPCAInputDlg itsDiffAnalysisPCADlg;
	
	
	/**
	 * MSMS profile numbers to be deleted.
	 */
	private List<Integer> itsMSMSProfileNoListToBeDeleted= null;

	/**
	 * Settings returned by GapFillingDialog in showFillMissingPeakFromRawDlg; the gap-filling
	 * worker reads its m/z tolerance from here when it builds the MZTolerance.
	 */
	private FillGapInfo itsFillGapInfo;
	
	/**
	 * Map of file name (profile name or peaklist name) to its profile numbers.
	 */
	private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap=null;

	/**
	 * Map<ProfileFileName,Map<ParentPeakID,List<ProdPeakID>>>
	 */
	private Map itsMSMSProfileDetailMap=null;

    /**
     * Last profile number handed out while RT child nodes and copied MS/MS profiles are created.
     * When it is not -1, getNewProfileSearchNodeNo counts on from it instead of asking the profile
     * module. matchMSMSProfileForRTAlignment advances it for each MS/MS copy, so RT nodes and
     * their copied MS/MS profiles get consecutive numbers. createProfileWithPeakList resets it to
     * -1 before gap filling.
     */
    private int itsMaxNodeValue=-1;
	
	/**
	 * Boolean value to align peak list or not
	 */
	private boolean IsAlignPeaklist = true;
	
	/**
	 * Progress bar tracking.
	 */
	private long itsTotalScanCount = 0;
	private long itsOffset=0;
	
	
	/**
	 * Keeps the frame and creates this manager's own LCMS and differential-analysis modules.
	 * Nothing is loaded here; every dialog and processing method fetches its data when called.
	 */
	public DifferentialAnalysisManager(TopFrame theTopFrame) 
	{
		itsTopFrame = theTopFrame;
		itsLCMSModule = new LCMSModule();
		itsDifferentialAnalysisModule = new DifferentialAnalysisModule();
			
	}
		
	/**
	 * To display the Differential Analysis dialog.
	 * 
	 */
	public void showDifferentialAnalysisDlg() 
	{
		// A launching progress dialog covers the time the PCA input dialog takes to build. The
		// aligned peak list details are fetched on the calling thread and handed to the worker,
		// which only constructs the dialog.
		SMProgressBarDlg aSMPrgBarDlg = null;
		aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_CALCULATE_PCA_DLG_MSG"));
		List aAlignedPeakListDetailsList = null;
		aAlignedPeakListDetailsList = itsTopFrame.getDifferentialAnalysisManager().getLCMSModule().getAllAlignedPeakListDetails();
		ShowDiiferentialAnalysisDlgPrgBarClass aShowDiffAnalysisDlgPrgBarClass = new ShowDiiferentialAnalysisDlgPrgBarClass(aSMPrgBarDlg, aAlignedPeakListDetailsList);
		Thread aThread = new Thread(aShowDiffAnalysisDlgPrgBarClass);
		aThread.start();		
		aSMPrgBarDlg.disableStopOrCloseButton();
		// The worker's constructor has already made this dialog modal, so this call blocks until
		// the worker disposes it or the user closes it. Only then is the built input dialog read
		// back from the shared field.
		aSMPrgBarDlg.showSMProgressBarDlg();
		DifferentialAnalysisPCAInputDlg aDifferentialAnalysisPCAInputDlg = aShowDiffAnalysisDlgPrgBarClass.getDifferentialAnalysisDlg();
		// The parameter reference is taken before showDlg and is not fetched again afterwards.
		// run() therefore works on this same object, including whatever the dialog writes into it
		// while it is open.
		itsDiffAnalysisParameter = aDifferentialAnalysisPCAInputDlg.getDifferentialAnalysisParameter();
		// A showDlg result of 0 starts PCA processing. Any other result only resets the status bar
		// to Ready.
		if(aDifferentialAnalysisPCAInputDlg.showDlg()==0){
			aDifferentialAnalysisPCAInputDlg.dispose();
			
			// This manager is the Runnable. Running it in the frame's search thread group calls
			// run(), which goes to showDiffAnalysisPCAPeakList and its own worker and progress
			// dialog.
			Thread itsSearchThread = new Thread(itsTopFrame.getSearchThreadGroup(), this);
			itsSearchThread.start();
		}
		
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	/**
	 * Worker that builds DifferentialAnalysisPCAInputDlg while the launching progress dialog is
	 * shown, then switches that dialog to its completed state.
	 */
	private class ShowDiiferentialAnalysisDlgPrgBarClass implements Runnable
	{
		private SMProgressBarDlg itsSMProgressBarDlg;
		private List itsPeakListDetailsList;
		public ShowDiiferentialAnalysisDlgPrgBarClass(SMProgressBarDlg theSMPrgBarDlg , List thePeakListDetailsList)
		{
			itsSMProgressBarDlg = theSMPrgBarDlg;
			// Made modal here, before the launcher shows it, so the launcher's show call waits
			// until this dialog is closed.
			itsSMProgressBarDlg.setModal(true);
			itsPeakListDetailsList = thePeakListDetailsList;
			
		}
		public void run()
		{
			// Stores the dialog in the outer field itsDiffAnalysisPCADlg;
			// getDifferentialAnalysisDlg returns that same field.
			itsDiffAnalysisPCADlg = new DifferentialAnalysisPCAInputDlg(itsTopFrame, itsPeakListDetailsList, FileBundle.getValue("DIFFERENTIAL_ANALYSIS_PCA_DIALOG_HELP_FILE"));
			
			itsSMProgressBarDlg.disableStopOrCloseButton();
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			// The progress dialog closes itself only when its check box is selected. Otherwise it
			// stays open showing Completed and a Close button, and the user closes it.
			if (itsSMProgressBarDlg.getIsCheckBoxSelected())
			{
				itsSMProgressBarDlg.dispose();
			}
			
		}
		private DifferentialAnalysisPCAInputDlg getDifferentialAnalysisDlg()
		{
			return itsDiffAnalysisPCADlg;
		}
	}
	
	/**
	 * Builds the response matrix (rows = peaks, columns = raw data files),
	 * using normalized responses when normalization was performed.
	 */
	private double[][] prepareResponse2DArrayData(PeakList thePeakList, DifferentialAnalysisPCAParameter theDiffAnalysisParameter)
	{
		
		// Both index lists work as filters, and an empty list means no filter. With no peak list
		// selection every raw data file becomes a column, and with no m/z selection every row
		// keeps its response.
		List<Integer> aSelectedPecklistIndexList = theDiffAnalysisParameter.getSelectedPeaklistIndexList();
		List<Integer> aSelectedMByZIndexList = theDiffAnalysisParameter.getSelectedMBYZIndexList();
		int aRepsonseType = theDiffAnalysisParameter.getResponseType();
		LCMSRawDataFile[] aRawDataFile = thePeakList.getRawDataFiles();
		/**
		 * selected raw data files from user form dialog
		 */
		if(!aSelectedPecklistIndexList.isEmpty())
		{
			LCMSRawDataFile[] aFilteredRawDataFile = new LCMSRawDataFile[aSelectedPecklistIndexList.size()];			
			for (int i = 0; i < aSelectedPecklistIndexList.size(); i++) 
			{
				// Column i is the file at the i-th selected index. For example, files [A,B,C] with
				// selection [2,0] give the columns C then A. Each stored index must be below the
				// number of raw data files of thePeakList.
				aFilteredRawDataFile[i] = aRawDataFile[aSelectedPecklistIndexList.get(i)];
			}
			aRawDataFile = aFilteredRawDataFile;
		}
		// Rows always cover the whole peak list, so matrix row j stays peak list row j even when
		// rows are filtered. That keeps row numbers aligned with peak list rows for callers that
		// compare against the m/z selection.
		int aNoOfColumns = aRawDataFile.length;
		int aNoOfRows = thePeakList.getNumberOfRows();
		double[][] aResponse2DArray = new double[aNoOfRows][aNoOfColumns];
		boolean isNormalizationPerformed = false;
		/**
		 * NORMALIZATION
		 * check whether normalized data available for current selected peaklist or not
		 */
		if(theDiffAnalysisParameter.getNormalizationAlgorithmParameter()!= null && (theDiffAnalysisParameter.getNormalizationAlgorithmParameter().isNormalization()||
				theDiffAnalysisParameter.getNormalizationAlgorithmParameter().isCenteringOrScaling()||theDiffAnalysisParameter.getNormalizationAlgorithmParameter().isTransformation()))
		{
			// Any one of normalization, centering or scaling, or transformation switches every
			// cell to the normalized response. Without a normalization parameter, or with all
			// three off, the raw height or area is used.
			isNormalizationPerformed = true;
		}
		for (int i = 0; i < aNoOfColumns; i++) {

			for (int j = 0; j < thePeakList.getNumberOfRows(); j++) {

				// Cells start at 0. A missing peak with no stored normalized value, a peak without
				// normalization info, and any row outside a non-empty m/z selection all contribute
				// 0. Unselected rows therefore become all-zero rows, which the callers remove with
				// MatrixUtil.removeZeroValuedRows.
				double aIntensityValue = 0;
				
				/**
				 * Select user selected m/z - RT peak from Spectrogram
				 * if user not selected any than all peaks (m/z=RT) is selected
				 */
				if(!aSelectedMByZIndexList.isEmpty() && !aSelectedMByZIndexList.contains(j)){
					aResponse2DArray[j][i] = aIntensityValue;
					continue;
				}
				ChromatographicPeak aChromatographicPeakValue = thePeakList
						.getPeak(j, aRawDataFile[i]);
				
				if (isNormalizationPerformed) {
					if(aChromatographicPeakValue!= null){
						if (aChromatographicPeakValue
								.getNormalizationResultInfo() != null) {

							aIntensityValue = aChromatographicPeakValue
							.getNormalizationResultInfo().getNormalizedResponse();
							
						}
					}else{
						/**
						 * no peak for this file: take the normalized response kept for empty peaks
						 */
						if(thePeakList.getRow(j).getEmptyPeaksNormalizedResponseMap()!= null)
						{
							// When the file has no peak in this row, the row's empty-peaks map,
							// keyed by raw data file name, may hold a normalized response for the
							// missing peak. That value is used if it is present.
							if(thePeakList.getRow(j).getEmptyPeaksNormalizedResponseMap().get(aRawDataFile[i].getName())!= null)
								aIntensityValue=(Double)thePeakList.getRow(j).getEmptyPeaksNormalizedResponseMap().get(aRawDataFile[i].getName());						
						}
					}
				} else {

					if (aChromatographicPeakValue != null) {
						// Response type 2 selects peak height; any other value selects peak area.
						// getRedundantPeaklistNamesList and
						// saveSelectedNonRedundantPeaklistToParameter use the same rule.
						if (aRepsonseType == 2)
							aIntensityValue = aChromatographicPeakValue
									.getHeight();
						else
							aIntensityValue = aChromatographicPeakValue
									.getArea();
					}
				}
				// The matrix is peaks by files. Callers transpose it so that PCA gets one
				// observation per file and one variable per peak.
				aResponse2DArray[j][i] = aIntensityValue;
			}
		}
		aRawDataFile = null;
		return aResponse2DArray;
	}
	
	/**
	 * Opens the chromatogram view for the selected PCA peaklist row.
	 * 
	 * @param theProfileNumber
	 */
	public void showPCAViewChromatogramDlg(int theProfileNumber) {
		
		// Works out which peak list row the user picked, from the active tab or the selected tree
		// node. It then finds the aligned peak list of that PCA and opens the chromatogram view on
		// the row.
		int aNewRow = 0;
		PeakListRow aPeakListRow = null;
		int aPCAID = -1;
		int aAlignedPeaklsitID = -1;
		/**
		 * Selected Peaklist tab from PCA data
		 */
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof DifferentialAnalysisTreeNode
				&& ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
						.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
				&& TopFrame.ACTIVE_FRAME.getPCDataTabbedPane()
						.getTitleAt(TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB"))) {

			// PCA peaklist tab under a data-peaklist node. The selected view row is converted to a
			// model index because the table may be sorted, and the row is read from the table
			// model's own peak list.
			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPCAPeaklistPanel()
					.getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
					.getDiffAnalysisPCDataPCAPeaklistPanel().getTable().getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
		}
		/**
		 * For Normalized Data Tab
		 */
		else if (TopFrame.ACTIVE_FRAME.getTabbedPane()
				.getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
				.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
			// Normalized data tab: the same lookup on the response table panel's LCMSTableModel.
			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel()
					.getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME
					.getDiffAnalysisPCDataResponseTblPanel().getTable().getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
		}
		/**
		 * Selected the Compound Id from PCA 
		 */
		else if (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
				.getProfileType() == 19) {
		
			// A tree node of profile type 19 uses the selected view row of the profile panel's
			// data vector without model conversion. Element 10 of that row holds the peak list row
			// index.
			int aSelRowIndex = TopFrame.ACTIVE_FRAME.getPCADataAnalysisProfilePanel().getTable().getSelectedRow();
			Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getPCADataAnalysisProfileModel().getRowDataVector()
					.get(aSelRowIndex);
			aNewRow = (Integer) aRowVector.get(10);
			DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			// The PCA profile number comes from the grandparent of the selected node and replaces
			// theProfileNumber. The aligned peak list is read from its file here and aPCAID is
			// set, so the lookup block after the branches is skipped.
			if (aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode) {
				DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode) aCIDNode.getParent();
				theProfileNumber = ((DifferentialAnalysisTreeNode) aCompoundIDPCADataPeakListNode.getParent()).getParentProfileNo();
				aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(
						theProfileNumber);
				aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
						.getAligendPeakListIdForPCAID(aPCAID);
				int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
						.getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
				PeakList aPeakList = null;
				try {
					aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID
							+ "");
				} catch (IOException theEx) {
					theEx.printStackTrace();
				}
				aPeakListRow = aPeakList.getRow(aNewRow);
			}
		} else {
			// Every other case uses the PCA data analysis peak list panel, again with
			// view-to-model row conversion.
			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel()
					.getTable().getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
		}
		int aAlignedPeakListProfileID = -1;
		PeakList aPCAAlignedPeakList = null;
		// Only when no earlier branch resolved the PCA is the profile number mapped to the PCA ID,
		// then to the aligned peak list ID and its profile ID, and the aligned list read. In the
		// type-19 branch aPCAAlignedPeakList stays null when the dialog is built.
		if (aPCAID == -1) {
			aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(
					theProfileNumber);
			aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
					.getAligendPeakListIdForPCAID(aPCAID);
			aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
					.getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			try {
				aPCAAlignedPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID,
						aAlignedPeakListProfileID + "");

			} catch (IOException theEx) {
				theEx.printStackTrace();
			}
		}

		// The PCA's parent type is passed on to ViewChromatogramDlg along with the aligned peak
		// list ID and the row index.
		String aPCAParentType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
				.getPCAParentType(aPCAID);
		ViewChromatogramDlg aPCAViewChromatogramDlg = new ViewChromatogramDlg(MenuBundle
				.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"), itsTopFrame, aPeakListRow, aPCAParentType,
				aAlignedPeaklsitID, false, null, false, aNewRow, aPCAAlignedPeakList);
		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;
		// The dialog is 400 pixels narrower and 125 pixels shorter than the main frame. A 1600 by
		// 1000 frame gives 1200 by 875.
		aPCAViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400, aTopFrameHeight - 125));
		aPCAViewChromatogramDlg.showDlg();
	}

	/**
	 * Opens Edit Sample Name Desc Dialog and applies the edited values to the given dialog.
	 */
	public void OpenEditSampleNameAndDescDlg(DifferentialAnalysisPCAInputDlg theDlg, ArrayList theSampleNameList,
			ArrayList theDescList, Map theAddedSampleNameAmountNumberMap,
			Map<String, Integer> theSampleNameDescriptionIndexMap) {
		// Edits sample names and descriptions in a separate dialog. On OK it copies the results
		// into the PCA input dialog and refreshes its combo box, amount field and selected peak
		// list table.
		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame,
				theSampleNameList, theDescList, theAddedSampleNameAmountNumberMap, theSampleNameDescriptionIndexMap);

		int aOption = aEditSampleNameAndDescDlg.showDlg();
		// Cancelling leaves theDlg unchanged; all updates below happen only for OK_OPTION.
		if (aOption == JOptionPane.OK_OPTION) {
			/* setting sample name list */
			theDlg.updateSampleColorMap(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.setSampleNameList(aEditSampleNameAndDescDlg.getSampleNameList());
			/* setting description list */
			theDlg.setDescriptionList(aEditSampleNameAndDescDlg.getDescList());
			/* setting amount sample name map */
			theDlg.setAddedSampleNameAmountNumberMap(aEditSampleNameAndDescDlg.getAddedSampleNameAmountNumberMap());
			theDlg.setSampleNameListOfPnl(aEditSampleNameAndDescDlg.getSampleNameList());
			theDlg.updateSamapleNameComboModel(theDlg.getSampleNameListOfPnl());
			// The previously selected combo index is restored after the combo model is rebuilt
			// from the new name list.
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
			// setting amount of sample namecombo
			String aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			// The amount defaults to 1.0 and is replaced from the amount map when the selected
			// sample name is a key there. The map value is parsed from its text, so it may be
			// stored as any type whose toString is a float.
			float aAmount = 1.0F;
			List<String> aSampleNameKeysList = new ArrayList<String>(theDlg.getAddedSampleNameAmountNumberMap().keySet());
			if (aSampleNameKeysList.contains(aSName))
				aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			theDlg.getAmountOfSampleTxtField().setText(aAmount + "");

			/* setting values in peaklist table */
			JTable aTempTable = theDlg.getSelectedPeakListTable();
			int aTableTotalRows = aTempTable.getRowCount();
			int aSelectedIndex = 0;
			// Each table row is refilled from the dialog's current sample-name and description
			// index lists: column 2 gets the name, 3 the description and 4 the amount. The amount
			// falls back to 1.0 when the name has no entry. Both index lists need at least as many
			// entries as the table has rows.
			for (int aIndex = 0; aIndex < aTableTotalRows; aIndex++) {
				int aCurrentSNameIndex = Integer.parseInt(theDlg.getCurrentSelSNameIndexList().get(aSelectedIndex)
						.toString());
				int aCurrentDescIndex = Integer.parseInt(theDlg.getCurrentSelDescIndexList().get(aSelectedIndex)
						.toString());
				String aSampleName = theDlg.getSampleNameList().get(aCurrentSNameIndex).toString();
				String aDescription = theDlg.getDescriptionList().get(aCurrentDescIndex).toString();
				theDlg.getSelectedPeakListTable().setValueAt(aSampleName, aIndex, 2);
				theDlg.getSelectedPeakListTable().setValueAt(aDescription, aIndex, 3);
				if (aSampleNameKeysList.contains(aSampleName)) {
					float aAmountOfSample = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSampleName)
							.toString());
					theDlg.getSelectedPeakListTable().setValueAt(aAmountOfSample, aIndex, 4);
				} else {
					theDlg.getSelectedPeakListTable().setValueAt(1.0F, aIndex, 4);
				}
				// The model is refreshed, and editors and renderers reapplied, once for each row
				// inside the loop.
				theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
				theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
				aSelectedIndex++;
			}
			// Set center alignment for amount of sample
			DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(JLabel.CENTER);
			// After the loop, column 4 is centred and given a preferred width of 60.
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);

			// If the sample-name combo is disabled, the amount field and the Add button are
			// disabled as well.
			if (!theDlg.getSampleNameComboOfPnl().isEnabled()) {
				theDlg.getAmountOfSampleTxtField().setEnabled(false);
				theDlg.getPeakListAddButton().setEnabled(false);
			}

			aEditSampleNameAndDescDlg.dispose();
		}

	}
	
	
		

	/**
	 * Runs the differential analysis PCA peaklist display on the search thread.
	 */
	public void run() 
	{
		 // Runs on the search thread started by showDifferentialAnalysisDlg. The work moves on to
		 // another worker while this thread waits on the progress dialog.
		 showDiffAnalysisPCAPeakList();
	}
	
	/**
	 * Runs peakListPCADataProcessing on a worker behind a progress dialog. If the run is stopped,
	 * the worker is stopped and, when needed, the PCA tree nodes are reloaded behind a second
	 * progress dialog.
	 */
	public void showDiffAnalysisPCAPeakList(){
		try {
			
			// Stored in the field so that peakListPCADataProcessing and the other members that
			// read itsSMProgressBarDlg see the dialog of this run.
			itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"),MenuBundle.getValue("PROCESSING_LBL"));

			PCADataProcessingProgressBarClass aPCADataProcessingProgressBarClass = new PCADataProcessingProgressBarClass(itsSMProgressBarDlg);
			Thread aSearched = new Thread(aPCADataProcessingProgressBarClass);
			
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROCESSING_LBL"));
			
			aSearched.start();
			
			// Blocks this thread until the progress dialog is closed or disposed.
			itsSMProgressBarDlg.showSMProgressBarDlg();
				
				// For dialog option 1 or 2 the worker thread is stopped. The PCA tree is then
				// reloaded only if itsIsTreeLoadingRequiredAfterStop was set, and the error log is
				// shown after that reload when errors were collected.
				if(itsSMProgressBarDlg.getOption() == 2 ||itsSMProgressBarDlg.getOption() == 1){
					aSearched.stop();
					if(itsIsTreeLoadingRequiredAfterStop){
						SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"),MenuBundle.getValue("PROCESSING_LBL"));
						SMLodingPCADataProcessingProgressBarClass aSMLodingPCADataProcessingProgressBarClass = new SMLodingPCADataProcessingProgressBarClass(aSMProgressBarDlg);
						Thread aSearchedLoading =new Thread(aSMLodingPCADataProcessingProgressBarClass);
						aSearchedLoading.start();
						
						aSMProgressBarDlg.showSMProgressBarDlg();
						if(itsErrorProfileOrPeakList.size() > 0) {
							showErrorLog();
						}
					}
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
				
			// The error log is shown here only when errors were collected and no reload took
			// place, because the reload path above shows it itself.
			if(itsErrorProfileOrPeakList.size() > 0 && !itsIsTreeLoadingRequiredAfterStop) {
				showErrorLog();
			}
		} catch(Exception e) {
		}
	}

	private void showErrorLog() {
		
		
	}
	
	/**
	 * PCA Data Processing related class
	 *
	 */
	private class PCADataProcessingProgressBarClass implements Runnable{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg="";
		public PCADataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run() {
			execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			// peakListPCADataProcessing returns an empty string on every path, so aErrorMsg stays
			// empty; failures are only printed.
			aErrorMsg = peakListPCADataProcessing(aSMProgressBarDlg);
			
			// With option 2 the dialog is left as it is and the worker simply ends.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// With the check box selected the dialog closes and the status bar reads Ready.
			// Otherwise the Close button is enabled for the user.
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}
	
	/**
	 * PCA Tree loading related class
	 *
	 */
	private class SMLodingPCADataProcessingProgressBarClass implements Runnable{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg="";
		public SMLodingPCADataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run() {
			execute();
		}
		
		private void execute() {
			aSMProgressBarDlg.disableStopOrCloseButton();		
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			// A null result set leaves the tree as it is. -1 is passed as the profile argument
			// here, where the other callers pass the profile number of the PCA.
			ResultSet aRSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultSet();
			if (aRSet != null) {
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, -1);
			}
			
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

	}
	
	/**
	 * This method is used for handling the PCADataAnalysis procedure. It creates a new
	 * thread to achieve the desired activity and starts a progress
	 * bar dialog to display the status of threaded operation.
	 * @param theSelectedTab
	 */
	public void updatePCADataAnalysisAndLoadResults(String theSelectedTab){
		List<Integer> aSelectedIndexList = TopFrame.ACTIVE_FRAME.getSelectedIndexListFromPCData(theSelectedTab);
		
		// The score tab needs at least two selected peak lists and the loading tab at least one
		// selected m/z row. For these cases an error message is shown and nothing runs. Other tab
		// titles pass without a check.
		if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB"))){
			if (aSelectedIndexList.size() < 2) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_TWO_PEAKLISTS_TO_UPDATE_PCA_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}else if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB"))){
			if (aSelectedIndexList.size() < 1) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MBYZ_TO_UPDATE_PCA_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));

		// false makes the worker read the selections from the active tab instead of
		// itsDiffAnalysisParameter. The PCA profile number is the parent profile of the frame's
		// current differential analysis tree node.
		UpdatePCADataProcessingProgressBarClass aUpdatePCADataProcessingProgressBarClass = new UpdatePCADataProcessingProgressBarClass(itsSMProgressBarDlg, false, TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo());
		Thread aSearched = new Thread(aUpdatePCADataProcessingProgressBarClass);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROCESSING_LBL"));
		aSearched.start();
		
		itsSMProgressBarDlg.showSMProgressBarDlg();
	}
	
	/**
	 * Update PCA Data related class
	 *
	 */
	private class UpdatePCADataProcessingProgressBarClass implements Runnable{
		SMProgressBarDlg aSMProgressBarDlg;
		String aErrorMsg="";
		boolean isToUseParameters = false;
		int itsPCAProfileNo;
		public UpdatePCADataProcessingProgressBarClass(SMProgressBarDlg theSMProgressBarDlg, boolean theToUseParameters, int thePCAProfileNo){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.isToUseParameters = theToUseParameters;
			this.itsPCAProfileNo = thePCAProfileNo;
		}
		
		public void run() {
			execute();
		}
		
		private void execute() {
			// Stop and close are disabled while the update runs. updatePCADataAnalysis may dispose
			// this dialog itself before asking about redundant peak lists.
			aSMProgressBarDlg.disableStopOrCloseButton();		
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("PROCESSING_PROFILES"));
			aErrorMsg = updatePCADataAnalysis(aSMProgressBarDlg, isToUseParameters, itsPCAProfileNo);
			
			// With option 2 the dialog is left unchanged; otherwise it gets the completed state,
			// closing itself when its check box is selected.
			if (aSMProgressBarDlg.getOption() == 2) {
				return;
			}
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			} else {
				aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}

		public String getErrorString() {
			return aErrorMsg;
		}
	}
	
	/**
	 * This method is used to process the data for generating a PeakList object which can further be used along with Scoring 
	 * and Loading PCA Plots.
	 * 
	 * @param theSMProgressBarDlg
	 * @return an empty string
	 */
	private String peakListPCADataProcessing(SMProgressBarDlg theSMProgressBarDlg){
		boolean aIsProcessSuccessful = false;
		// Per-run state is reset first so that the stop flag, the loaded-profile count and the
		// error list of an earlier run do not carry over.
		itsIsTreeLoadingRequiredAfterStop =false;
		String aErrorMsg="";
		itsResultLoadedProfileCount = 0;
		itsErrorProfileOrPeakList = new ArrayList();
		try {
			PeakList aAlignedPeakList = null;
			itsDiffAnalysisParameter.getPeakListNoSampleNameMap();
			// Base peak list names are the key set of the name-to-number map, in that map's
			// iteration order. They are stored with the new PCA record.
			Set aKeySet = itsDiffAnalysisParameter.getBasePeakListNameNumberMap().keySet();
			List<String> aBasePeakNameList = new ArrayList(aKeySet);
			int aAlignedPeakListID = itsDiffAnalysisParameter.getSelectedPeaklistID();
			
			// A normalized peak list prepared by the normalization dialog is used, except for
			// technique code 100. In that case, and when no list was prepared, the peak list is
			// loaded fresh from the LCMS module.
			aAlignedPeakList = itsDiffAnalysisParameter.getNormalizedPeakList();
			
			if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique() == 100){
				aAlignedPeakList = null;	
			}
			if (aAlignedPeakList == null) {
				aAlignedPeakList = itsLCMSModule.getLCMSPeakListObjectForPCA(aAlignedPeakListID);
			} 
			
			// The LCMS profile of the aligned peak list supplies both the existing search result
			// rows and the stored analysis parameter (read with code 16). That parameter's RANSAC
			// gap-filling flag is copied into the PCA parameters.
			int aProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeakListID); 
			Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileID);
			LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileID, 16);
			itsDiffAnalysisParameter.setIsRANSACWithGapFilling(aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling());
			
			int aSearchResultsDataVectorSize = -1;	
			int aPCANode = -1;
			// A null peak list shows the no-peak-list error together with the collected error
			// list. A list with no rows does nothing more, and the method still returns normally.
			if (aAlignedPeakList != null) {
				if (aAlignedPeakList.getNumberOfRows() > 0) {
						try {
							//Saving Peak list 
							theSMProgressBarDlg.disableStopOrCloseButton();		
							theSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
							// The per-m/z adduct map and the adduct/isotope bytes are placed in
							// the shared parameter before the profiles are created, because
							// createProfileWithPeakList writes that parameter to the new profile
							// folder.
							prepareAndSetAdductMapPerAvgMZInSearchParam(aProfileID);
							aSearchResultsDataVectorSize = aDataVector.size();
							// Creates the PCA record and returns its number. The same number
							// serves as the PCA ID for every later save in this run.
							aPCANode = savePCAProcessedData(aAlignedPeakList,aBasePeakNameList, "", aAlignedPeakListID);
							
							// Builds the PCA profile nodes under the aligned peak list's LCMS
							// profile and returns the top profile number. The search-result size
							// and gap-fill arguments are the first-run values.
							int aRelatedProfileNode = createProfileWithPeakList(aAlignedPeakList,aPCANode, aSearchResultsDataVectorSize, false, -1, aProfileID);
							// Copied into a new LinkedHashMap so the loop below works on a fixed
							// snapshot. Each key is an LCMS child profile number and each value
							// the PCA child profile number created for it.
							Map<Integer, Integer> aLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer, Integer>(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSChildProfileNoWithNewPCAChildProfileNoMap());
							if(!aLCMSChildProfileNoWithNewPCAChildProfileNoMap.isEmpty()){
								// Child profile numbers stored in the peaks are rewritten to the
								// new PCA profile numbers before the peak list object is written
								// back.
								updateChildProfileNoList(aAlignedPeakList, aLCMSChildProfileNoWithNewPCAChildProfileNoMap);	
							}
							// Saves the aligned peak list with the rewritten child profile numbers
							// under its own ID.
							itsLCMSModule.updatePeakListObj(aAlignedPeakListID, aAlignedPeakList);
							
							// Stores a display copy of the peak list with its normalization
							// results for this PCA (add, not update), then links the PCA record to
							// its top profile node.
							savePeakListForPCANormalizationResultData(aPCANode, getPCAPeakListNormalizationResultDataObject(aAlignedPeakList), false);
							itsDifferentialAnalysisModule.updatePCADataAnalysisPeakTableForProfileInformation(aPCANode, aRelatedProfileNode);
							
							// Search results are copied to the PCA only when the LCMS profile had
							// any rows.
							if(aDataVector.size() > 0){
								getDifferentialAnalysisModule().addLCMSDataAnalysisMSSearchResultsToPCA(aLCMSChildProfileNoWithNewPCAChildProfileNoMap, aPCANode, itsTopFrame.getMetaboliteManager().getMetaboliteModule());
								if(!aLCMSChildProfileNoWithNewPCAChildProfileNoMap.isEmpty())	{
									//Copy the MSMS search results of each LCMS child profile to its new PCA child profile
									Set aLCMSandPCAProfileSet = aLCMSChildProfileNoWithNewPCAChildProfileNoMap.entrySet();
									// MS/MS search results are copied pair by pair from each LCMS
									// child profile to its PCA child, skipping profiles that have
									// none.
									Iterator aIte =aLCMSandPCAProfileSet.iterator();
									while(aIte.hasNext()){
										Map.Entry aMapEntry = (Map.Entry)aIte.next();
										int aLCMSProfileNo = (Integer)aMapEntry.getKey();
										int aPCAProfileNo = (Integer)aMapEntry.getValue();
										List<MSMSDataSearchResults> aMSMSDataSearchResultsList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResults(aLCMSProfileNo);
										if(!aMSMSDataSearchResultsList.isEmpty()){
											itsTopFrame.getMetaboliteManager().getMetaboliteModule().addMSMSDataSearchResults(aPCAProfileNo, aMSMSDataSearchResultsList);
										}
									}
								}
								
								long aStartTime = System.currentTimeMillis();
								
									// Rewrites each in-memory search-result row whose column 14,
									// the LCMS child profile number, matches the current key.
									// Column 14 becomes the new PCA child profile number. The two
									// lists record each LCMS profile once, with its PCA
									// counterpart.
									ArrayList<Integer> aLCMSChildProfileNoList = new ArrayList<Integer>();
									ArrayList<Integer> aNewPCAChildProfileNoList = new ArrayList<Integer>();
									//Point the search result rows of each LCMS child profile to its new PCA child profile
									for(Integer aLCMSProfileNo : aLCMSChildProfileNoWithNewPCAChildProfileNoMap.keySet()){
										Integer aNewPCAChildProfileNo  = aLCMSChildProfileNoWithNewPCAChildProfileNoMap.get(aLCMSProfileNo);
										for(int aRowIndex=0;aRowIndex<aDataVector.size();aRowIndex++){
											Vector aSingleRowVectorData = (Vector)aDataVector.get(aRowIndex);
											int aLCMSChildProfileNo = Integer.parseInt(aSingleRowVectorData.get(14).toString());
											if(aLCMSChildProfileNo == aLCMSProfileNo){
												if(!aLCMSChildProfileNoList.contains(aLCMSChildProfileNo)){
													aLCMSChildProfileNoList.add(aLCMSChildProfileNo);
													aNewPCAChildProfileNoList.add(aNewPCAChildProfileNo);
												}
												
												// Column 15 marks an MS/MS-selected row. For those
												// rows column 13 holds the metabolite number, and
												// column 18 gets the INDEX_VALUE of the last record
												// the query returns for the new profile.
												boolean isMSMSSelected = new Boolean(aSingleRowVectorData.get(15).toString());
												if(isMSMSSelected){
													int aMetaboliteNumber = new Integer(aSingleRowVectorData.get(13).toString());
													ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedIndexValueFromMSMSSearch(aNewPCAChildProfileNo, true, aMetaboliteNumber);
															while (aRs.next()) {
																int aIndexValue = aRs.getInt("INDEX_VALUE");
																aSingleRowVectorData.set(18, aIndexValue);
															}
												}
												aSingleRowVectorData.set(14, aNewPCAChildProfileNo);
												aDataVector.set(aRowIndex, aSingleRowVectorData);
											}
										}
									}
									long aStopTime = System.currentTimeMillis();
									long aTimeTaken = aStopTime - aStartTime;
									aDataVector=null;
							}
							
							// When only normalization was requested, PCA is skipped and the method
							// goes straight to reloading the tree.
							boolean aOnlyNormalizationPerformed = itsDiffAnalysisParameter.isOnlyNormalizationPerformed();
							if(!aOnlyNormalizationPerformed){
								int aPCAID = aPCANode;
							PeakList aAlignedPCAPeakList = aAlignedPeakList;
							// The response matrix is peaks by selected files. Rows that are all
							// zero, including rows outside the m/z selection, are removed before
							// PCA.
							double[][] aResponse2DArray = prepareResponse2DArrayData(aAlignedPCAPeakList, itsDiffAnalysisParameter);
							aResponse2DArray = MatrixUtil.removeZeroValuedRows(aResponse2DArray);
							
							// With no rows left, PCA is skipped and no loading or score data is
							// saved for this PCA.
							if (aResponse2DArray.length != 0) {
								PCADataAnalysis aPCADataAnalysis = new PCADataAnalysis();
								// Transposed so that each row is a file (sample) and each column a
								// peak. PCA runs on this orientation, and the same matrix feeds
								// the correlation loadings.
								double[][] aStandardizedData2DArray = MatrixUtil.transposeMatrix(aResponse2DArray);
								aPCADataAnalysis.analysis(aStandardizedData2DArray, new ArrayList(), new ArrayList(), false);
								// Correlation loadings pair every peak column with every score
								// column; see getCorrelationLoading2DArray.
								double aCorrelationLoadingData2DArray[][] = getCorrelationLoading2DArray(aPCADataAnalysis.getScoreData2DArray(), aStandardizedData2DArray);
								PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = new PCALoadingAndScoreResultsData(aPCADataAnalysis.getScoreData2DArray(), aPCADataAnalysis.getLoadingData2DArray(), aPCADataAnalysis.getHotellingTSquareData2DArray(), aPCADataAnalysis.getPercentOfeValueArray(), aPCADataAnalysis.getAxisOfEllipseArray(), aCorrelationLoadingData2DArray);
								// Average m/z and corrected RT are taken from every peak list row,
								// not only the rows kept in the matrix. The loading table indexes
								// them by peak list row.
								this.setAvgMByZAndAvgRTArrayToResultObject(aAlignedPCAPeakList.getRows(), aPCALoadingAndScoreResultsData);
								// false adds a new loading and score record for this PCA ID
								// instead of updating one.
								savePCALoadingAndScoreResultData(aPCAID, aPCALoadingAndScoreResultsData, false);
								aAlignedPCAPeakList = null;
								aAlignedPeakList = null;
								aPCADataAnalysis = null;
								aResponse2DArray = null;
								aStandardizedData2DArray = null;
								aPCALoadingAndScoreResultsData = null;	
								aCorrelationLoadingData2DArray = null;
								// The large arrays and the peak list were dropped just above, and
								// a garbage collection is requested before the tree reload.
								System.gc();
							
							// For technique 101 with the replace option set, the search results of
							// the PCA profile are replaced by rows built from the internal
							// standard peaks.
							if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique() == 101){
									if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().isReplacePCASearchResultsWithISResults()){
										saveISClassTOPCASearchResults(aRelatedProfileNode);
									}
								 }
							 }
							}	
							// The PCA tree nodes are reloaded and given the new top profile node.
							// This reload happens even when PCA was skipped for lack of responses.
							ResultSet aRSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultSet();
							if (aRSet != null) {
								itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, aRelatedProfileNode);
							}
							aRSet = null;
							aIsProcessSuccessful = true;
						} catch (Exception e) {
							// An exception in any save step is printed and the run ends without
							// the tree reload.
							e.printStackTrace();
						}

				} 
			} else {
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_PEAKLIST_GENERATED") + itsErrorProfileOrPeakList.toString(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			
		} catch (Exception e) {
			aIsProcessSuccessful = false;
			e.printStackTrace();
		}
		// Returns an empty string on every path; failures are only printed to the error stream.
		return "";
	}

   /// Creates the PCA profile nodes for the given aligned peak list, or reuses theProfileNo when filling gaps
   public int createProfileWithPeakList(PeakList theAlignedPeakList, int thePCANodeNo, int theSearchResultsDataVectorSize,boolean isForGapFill, int theProfileNo,int theAlignPeaklistProfileNo) {

            // Gap filling reuses an existing profile node. It resets the node counter and starts a
            // fresh file-name-to-MS/MS-pair map, which saveChildRTNode_With_Iterative_RT fills and
            // consumes and which this method sets to null at the end.
            if(isForGapFill){
             itsMaxNodeValue = -1;
             itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
            }
            // The PCA name labels the top node and is stored as the parent name of every node
            // created here.
            String aPCAName = itsDifferentialAnalysisModule.getPCAName(thePCANodeNo);

            int aProfileNodeNo= -1;
           try { 

               // Every profile node created here carries MS level 1.
               DefaultParameter    aDefaultParam    = new DefaultParameter();
                aDefaultParam.setMSLevel(1);

                if (!isForGapFill) {
                        // Profile type 18 is passed for each node this method creates; the RT
                        // child nodes made later use 19.
                        int aPCAPeakList = 18;
                        // The top node is placed under the aligned peak list's LCMS profile. -1
                        // makes getNewProfileSearchNodeNo take the next number after the profile
                        // module's last one.
                        aProfileNodeNo = getNewProfileSearchNodeNo(aPCAName, aDefaultParam, theAlignPeaklistProfileNo, true, aPCAName, "PCA Peaklist", -1,aPCAPeakList);
                        // Four children hang off the top node: normalized data, loading and score,
                        // plots, and data peak list. The compound ID node is a child of the data
                        // peak list node.
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_NORMALIZED_DATA"), aDefaultParam, aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"),-1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_LOADING_SCORE"), aDefaultParam,  aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"),-1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_PLOTS"), aDefaultParam,  aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"),-1,aPCAPeakList);
                        int aPCAPeakListProfileNo = getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_PROFILE_NAME_DATA_PEAKLIST"), aDefaultParam,  aProfileNodeNo, false, aPCAName, MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"),-1,aPCAPeakList);
                        getNewProfileSearchNodeNo(MenuBundle.getValue("PCA_DATA_ANALYSIS_COMPOUND_ID_NODE"), aDefaultParam, aPCAPeakListProfileNo, false, aPCAName, MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE"),-1,aPCAPeakList);
                }else {
                    // Gap filling creates no nodes; theProfileNo is used as the profile node.
                    aProfileNodeNo = theProfileNo;
                }

                // Narrows the selected peak lists to non-redundant ones and rebuilds the m/z
                // selection, so the parameter written below already reflects them.
                saveSelectedNonRedundantPeaklistToParameter(theAlignedPeakList,itsDiffAnalysisParameter,false);

                itsDifferentialAnalysisModule.updatePCADataAnalysisPeakTableForProfileInformation(thePCANodeNo, aProfileNodeNo);

                // Writes the LCMS analysis parameter, with this PCA parameter inside it, to the
                // top profile's folder.
                addPCAProfileSearchParam(aProfileNodeNo,itsDiffAnalysisParameter);   

                // Opens the PCA profile-details stream for this profile. It is closed after the
                // try block, whether or not an exception was caught.
                Utility.openPCAProfileDetailsStream(Integer.toString(aProfileNodeNo));
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                long startTime = System.currentTimeMillis();
                if(isForGapFill){
                    ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNodeNo);
                    // Only gap filling creates the per-CID RT nodes and copies the MS/MS profiles
                    // here. Afterwards the pair map is released.
                    saveChildRTNode_With_Iterative_RT(theAlignedPeakList, aProfileNodeNo, true);
                    itsPeakListNameMSMSProfileNoListMap = null;

                }

                long stopTime = System.currentTimeMillis();
               long elapsedTime = stopTime - startTime;

            } catch (Exception e) {
                e.printStackTrace();
            }     
           Utility.closePCAProfileDetailsStream();

            // Returns the top profile number, or theProfileNo when gap filling.
            return aProfileNodeNo;    
       }


     /// This method updates the child node details of Used Aligned Peaklist and profile scan , profile of MS Level, profile of MS,MS/MS level of loading score node
     /// for Compound ID node of LCMS
      public void saveChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile(String thePCAName, int theParentProfileNo) {

          // The LCMS profile is found by the selected aligned peak list name with type 17. Its
          // compound ID node supplies the child nodes to copy.
          String aAlignedPeakListName = itsDiffAnalysisParameter.getSelectedPeaklistName();

          int     aLCMSMSLevel=0;
          String aPrevLCMSFolderName="";
           int aTotalBytesToWrite =0;

          int aLCMSParentProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aAlignedPeakListName, 17);
          int aCompoundIDProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aLCMSParentProfileNumber);

          // The child node details of the compound ID node used by this PCA are added under
          // theParentProfileNo. The profile module then holds the LCMS-to-PCA child profile
          // mapping read below.
          Vector  aCNodeDataVectorOfUsedAlignedPeaklist = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getAllChildNodeProfileDetailsOfUsedAlignedPeaklist(aCompoundIDProfileNumber, 17, thePCAName);

          ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).addChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile(aCNodeDataVectorOfUsedAlignedPeaklist,theParentProfileNo,aLCMSParentProfileNumber);

          Map<Integer,Integer> aLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer,Integer>(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSChildProfileNoWithNewPCAChildProfileNoMap());

          // For each copied child, the MS search parameters (code 4) are copied if present,
          // otherwise the MS/MS ones (code 8). A child with neither gets no search parameters.
          for (Integer aLCMSProfileNo : aLCMSChildProfileNoWithNewPCAChildProfileNoMap.keySet()){

               int aNewPCAChildProfileNo = aLCMSChildProfileNoWithNewPCAChildProfileNoMap.get(aLCMSProfileNo);
               // copy the MS search parameters of the LCMS child node, or else its MS/MS search parameters

               MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aLCMSProfileNo, 4);

                if(aMSDataSearchParameters==null){
                     MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aLCMSProfileNo, 8);
                     if(aMSMSDataSearchParameters!=null){
                        itsDifferentialAnalysisModule.addChildMSMSDataSeachParamPCAProfile(aNewPCAChildProfileNo, aMSMSDataSearchParameters);     
                     }
                }else{
                    itsDifferentialAnalysisModule.addChildMSDataSeachParamPCAProfile(aNewPCAChildProfileNo, aMSDataSearchParameters);
                }

                List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aNewPCAChildProfileNo);
                ((Integer)aProfileTypeInfoList.get(0)).intValue();
            // Profile details are fetched for copying along with the MS level, byte count and
            // folder name. The folder name returned here is passed back as the previous folder on
            // the next call.
            List aProfileDetailsInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetailsForPCAForCopying(aLCMSProfileNo, aPrevLCMSFolderName);

            ProfileDetails  aChildProfileDetailsForPCAProfile = (ProfileDetails)aProfileDetailsInfoList.get(0);

                 aLCMSMSLevel    = ((Integer)aProfileDetailsInfoList.get(1));
                 aTotalBytesToWrite = ((Integer)aProfileDetailsInfoList.get(2));
            // Writes the copied details file for the new PCA child profile, with its MS level and
            // byte count.
            Utility.writePCAProfileDetailsFileForCopyingFromLCMS(aNewPCAChildProfileNo,aChildProfileDetailsForPCAProfile, aLCMSMSLevel,aTotalBytesToWrite);
            aPrevLCMSFolderName = (String) aProfileDetailsInfoList.get(3);

          }

    }

    /// Saves one RT child profile per CID value of the peak list, then copies the collected MS/MS profile details
    private void saveChildRTNode_With_Iterative_RT(PeakList thePeakList, int theParent_Profile_PeakNode, boolean isFillGapOptionSelected) { 
        int aRTProfileNodeNo=-1;
        ArrayList<Integer> aRTRangeList = null;
        // Works only when the peak list has CID numbers (a maximum CID above 0). Otherwise neither
        // the RT nodes nor the MS/MS copy step below are done.
        if(thePeakList.getMaxCIDNumber() >0){
            itsPeakListMZIndex=0;
         PeakList aFinalPeakList = null;
         int aFinalPeakId = 1;
         String aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(theParent_Profile_PeakNode);
         PeakListRow[] sortedPeaks = thePeakList.getRows();
         thePeakList.getRawDataFile(0);
         List aCIDValueRemovedList = new ArrayList();
         Set aFinalCIDList = new TreeSet();

        // Every row records its own index as parent row index, so the single-peak rows built below
        // can point back to their row in thePeakList. The rows must be DisplaySimplePeakListRow
        // instances for these casts.
        for (int k = 0; k < sortedPeaks.length; k++) {
            ((DisplaySimplePeakListRow)sortedPeaks[k]).setParentRowIndex( k);
        }

          int aCIDIndex = 0;
          int aCurrentIndex =0;
          long aCIDStartTime = System.currentTimeMillis();
          // One RT profile node per CID value from 1 to the maximum. A CID is skipped only when it
          // is in aCIDValueRemovedList and not in aFinalCIDList.
          for (int j = 1; j <= thePeakList.getMaxCIDNumber(); j++) 
          {

              if(aCIDValueRemovedList.contains(j) && !aFinalCIDList.contains(j)) continue;
              // CIDs are renumbered in order: aCIDIndex counts only the CIDs processed, and the
              // node name starts with CID, that number and @.
              String aRT_PeakListName = "CID"+ (++aCIDIndex)+"@" ;  
              // Each CID gets its own peak list over the same raw data files, with one single-peak
              // row per matching peak.
              PeakList aFinalCombinedPeakList = new LCMSPeakList(thePeakList+"", thePeakList.getRawDataFiles());
              int aPeakId = 1;
              aPeakId = 1;
            boolean isCIDValueChanged =false;
              // rows are ordered by CID value, so stop at the first peak of a higher CID and resume there for the next one
              for (int k= aCurrentIndex; k < sortedPeaks.length; k++) {
                  if(sortedPeaks[k]==null)
                        continue;

                // The scan resumes at aCurrentIndex, where the previous CID stopped. For rows with
                // CIDs 1, 1, 2, the first pass takes rows 0 and 1 and stops at row 2, so the
                // second pass starts there.
                PeakListRow peakListRow = sortedPeaks[k];

                // Each matching peak is stamped with its file name as base file name and
                // relabelled with the new CID index, as is its source row. It is then copied into
                // a new row with the next peak ID and the source row's parent index.
                for (ChromatographicPeak peak : peakListRow.getPeaks()) { 
                    if (peak != null) {
                        if (peak.getCIDValue() == j) {

                            peak.setBaseFileName(peak.getDataFile().getName());

                            peak.setCIDValue(aCIDIndex);
                            peakListRow.setCIDValue(aCIDIndex);
                            PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
                            newRow.addPeak(peak.getDataFile(), peak);
                            newRow.setCIDValue(aCIDIndex);
                            ((DisplaySimplePeakListRow) newRow).setParentRowIndex( ((DisplaySimplePeakListRow) sortedPeaks[k]).getParentRowIndex());
                            aFinalCombinedPeakList.addRow(newRow);

                        }
                        else if(peak.getCIDValue() >j){

                            // A peak with a higher CID ends the scan for this CID and records
                            // where the next CID starts; the row loop then breaks too.
                            aCurrentIndex = k;
                            isCIDValueChanged = true;

                            break;

                        }

                    }

                }

                if(isCIDValueChanged)
                 break;
              }

            // Converts this CID's peak list into profile-style lists (m/z, averaged intensity,
            // charge, hits, RT, ion type and more) plus its RT range.
            PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
            aPeakListToProfileConverter.convertPeakListToProfile(true,true);        

          try {          

                DefaultParameter  aDefaultParam    = new DefaultParameter();                
                aDefaultParam.setMSLevel(1);

                    aRT_PeakListName += ("st_"+aPeakListToProfileConverter.getMinRT()+"_"+"end_"+aPeakListToProfileConverter.getMaxRT());
                   // The node number continues from itsMaxNodeValue with profile type 19. It
                   // becomes the new counter value so the next node follows it.
                   aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam, theParent_Profile_PeakNode, false, aParentName,MenuBundle.getValue("PCA_PEAK_LIST"), itsMaxNodeValue, 19);
                   itsMaxNodeValue = aRTProfileNodeNo;
                     List aMZList = aPeakListToProfileConverter.getFinalMZList();
                     List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
                    List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList(); 
                    List aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();

                    // MS/MS profiles of this CID's peaks are copied under the new RT node first.
                    // That call advances itsMaxNodeValue past the copies and records the copy
                    // pairs for the details step after the loop.
                    matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList() , aBaseFileNameList, isFillGapOptionSelected);                    
                   try {
                       // The RT node's details file is written from the converter's lists with MS
                       // level 1 and the converter's extra byte count.
                       ProfileDetails       aProfileDetails       = new ProfileDetails();   

                       aProfileDetails.setMByZList               (aMZList);
                       aProfileDetails.setIntensityList          (aPeakListToProfileConverter.getFinalAverageItensityList());
                       aProfileDetails.setChargeList             (aPeakListToProfileConverter.getFinalAverageChargeStateList());
                       aProfileDetails.setNoOfHitsList           (aPeakListToProfileConverter.getFinalNoOfHitsList());
                       aProfileDetails.setIonTypeList            (aPeakListToProfileConverter.getIonTypeList());
                       aProfileDetails.setCEFAdductList          (aPeakListToProfileConverter.getCEFAdductList());
                       aProfileDetails.setRetentionTimeList      (aRetentionTimeList); 
                       aProfileDetails.setMatchedMSMSDataFileCountList(aMatchedMSMSDataFileCountList);
                       aProfileDetails.setIsotopeLabelList(aPeakListToProfileConverter.getIsotopeLabelList());
                       aProfileDetails.setBaseFileNameList(aBaseFileNameList);
                       aProfileDetails.setRowIndexList(aPeakListToProfileConverter.getRowIndexList());
                       Utility.writePCAProfileDetailsFileForFillGap(aRTProfileNodeNo, aProfileDetails,1,aPeakListToProfileConverter.getExtraBytesCount());  

                   } catch (Exception theException) {
                       theException.printStackTrace();
                   }     

                         itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  

                        aPeakListToProfileConverter   = null;
                         aFinalCombinedPeakList= null;
         } catch (Exception e) {
             e.printStackTrace();

         }   
         }

                    long aCIDEndTime = System.currentTimeMillis();

                    long aTimeTaken = (aCIDEndTime - aCIDStartTime);
           long aMSMSStartTime = System.currentTimeMillis();
        /// write MSMS MZ profile now

        try{  

            Iterator<String> aPeakListNameIt = null;
            Iterator<List<Integer>> aMSMSProfileNoListIt = null;
            String aPeakListName = "";
            String aPeakListFolderName = "";
            List<List<Integer>> aMSMSProfileNoList = null;
            List<Integer>  aProfileNoList = null;
            ProfileDetails       aProfileDetails = null;  
             ProfileScanDetails  aProfileScanDetails = null; 
            int aProfileNoToBeAdded = 0;
            int aProfileNoToBeAddedFrom = 0;
            // Second phase: for each base file name, every [source, copy] pair writes the source's
            // MS/MS profile details, cached in itsMSMSProfileDetailMap, into the copy's details
            // file at MS level 2.
            if(itsPeakListNameMSMSProfileNoListMap != null && !itsPeakListNameMSMSProfileNoListMap.isEmpty()){
                     aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();

                     while(aPeakListNameIt.hasNext()){  
                           aPeakListName = aPeakListNameIt.next(); 
                           aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
                           aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();                         
                           while(aMSMSProfileNoListIt.hasNext()){
                            aProfileNoList = aMSMSProfileNoListIt.next();  
                            aProfileNoToBeAddedFrom = aProfileNoList.get(0);
                            aProfileNoToBeAdded = aProfileNoList.get(1);
                            List aProfileDetailSacnDetailList = (List)itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
                            aProfileDetails                 = (ProfileDetails)aProfileDetailSacnDetailList.get(0);   
                            int aProfileDetailsBytesToRead=(Integer)aProfileDetailSacnDetailList.get(1);
                            // Pairs whose cached details are missing, or whose byte count is -1,
                            // are skipped.
                            if(aProfileDetails == null || aProfileDetailsBytesToRead==-1) continue;
                             //  Only Details of MSMS addition
                            Utility.writePCAProfileDetailsFileForCopyingFromLCMS(aProfileNoToBeAdded, aProfileDetails,2,aProfileDetailsBytesToRead);

                            }

                     }
                     // The pair map is emptied once written; the cached details map is emptied
                     // only when gap filling.
                     itsPeakListNameMSMSProfileNoListMap.clear();
                     if(isFillGapOptionSelected)
                       itsMSMSProfileDetailMap.clear();
            }
            aProfileDetails = null;
             aProfileScanDetails = null;
              // When gap filling, the original MS/MS profiles that were copied are deleted and the
              // deletion list is released.
              if(isFillGapOptionSelected){
             itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
             itsMSMSProfileNoListToBeDeleted = null;
              }
        }
        catch(Exception theException){  
          theException.printStackTrace();
        }
        long aMSMSEndTime = System.currentTimeMillis();
         long aMSMSTimeTaken = (aMSMSEndTime - aMSMSStartTime);

        thePeakList = null;
       }
  }

	

	/**
	 * Copies the MS/MS child profiles of the matched peaks under the given parent node
	 * and records the old and new profile numbers for each base file name
	 */
	private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName,PeakList thePeakList,
												List theMatchedMSMSDataFileCountList,
			 									List theRowIndexList,List theBaseFileNameList,
			 									boolean isFillGapOptionSelected)
	{
		try
		{
			int aMatchedMSMSDataFileCount = 0;
			int aMSMSProfileNo = 0;

			// New profile numbers continue from the parent RT node. Parent 500 with a peak having
			// two child profiles gives copies 501 and 502, and itsMaxNodeValue follows each one.
			int aLastProfileNoAdded = theParentProfileNo;
			List aPreviousChildProfileNoList = null;

			List<List<Integer>> aMSMSProfileNoList = null;
			List<Integer> aProfileNosList = null;

			String aBaseFileName = "";

			// Raw data files are indexed by name so that each entry's base file name finds its
			// file.
			Map aFileNameRawDataFileObjMap = new LinkedHashMap();
			LCMSRawDataFile aRawDataFile = null;
			
			ChromatographicPeak aPeak = null;
			
			if(theMatchedMSMSDataFileCountList.size() > 0)
			{
				for(int i=0;i<thePeakList.getRawDataFiles().length;i++)
				{
					aRawDataFile = thePeakList.getRawDataFiles()[i];
					aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
				}
				
				// The three lists are parallel: entry i has its MS/MS file count, base file name
				// and row index in thePeakList. Entries with a count of 0 or less are skipped.
				for(int i=0;i<theMatchedMSMSDataFileCountList.size();i++)
				{
					aMatchedMSMSDataFileCount = (int)theMatchedMSMSDataFileCountList.get(i);
					if(aMatchedMSMSDataFileCount > 0)
					{
						aBaseFileName = (String)theBaseFileNameList.get(i);
						aRawDataFile = (LCMSRawDataFile)aFileNameRawDataFileObjMap.get(aBaseFileName);
						// The peak of that row for that file carries the child profile numbers to
						// copy.
						aPeak = thePeakList.getRow((int)theRowIndexList.get(i)).getPeak(aRawDataFile);
						
						if(aPeak != null)
						{
							// Logic for MS/MS Profile Matching
							aPreviousChildProfileNoList = aPeak.getChildProfileNoList();

							if(aPreviousChildProfileNoList != null)
							{
								List aChildProfileNoList = new ArrayList();
								
								for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								{
									// Each child profile is copied under the parent node with
									// profile type 19 and the peak's charge. The pair [old number,
									// new number] is appended to the list kept for the base file
									// name.
									aMSMSProfileNo = (int)aPreviousChildProfileNoList.get(j);
									aLastProfileNoAdded = aLastProfileNoAdded + 1;
									
									itsMaxNodeValue = aLastProfileNoAdded;
									((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo,aLastProfileNoAdded,
																																								theParentProfileNo,	// Parent & Destination node is Compound ID Node
																																								theParentName,
																																								255,
																																								"",
																																								true,
																																								0.0,
																																								"",
																																								19,					// Peak List as Analysis Type
																																								MenuBundle.getValue("PCA_PEAK_LIST"),     // The profile created for the particular aligned peak list
																																								aPeak.getCharge());
									
									// When gap filling, the old profile number is queued for
									// deletion. The list must have been created by
									// showFillMissingPeakFromRawDlg.
									if(isFillGapOptionSelected)
									{
										itsMSMSProfileNoListToBeDeleted.add(Integer.valueOf(aMSMSProfileNo));
									}
									
									aChildProfileNoList.add(Integer.valueOf(aLastProfileNoAdded));
									
									aProfileNosList = new ArrayList();
									aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
									
									if(aMSMSProfileNoList == null)
									{
										aMSMSProfileNoList = new ArrayList();
									}
									
									aProfileNosList.add(aMSMSProfileNo);
									aProfileNosList.add(aLastProfileNoAdded);
									
									aMSMSProfileNoList.add(aProfileNosList);
									
									itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);


								}
								
								// The peak's child list is replaced by the new numbers only when
								// at least one copy was made.
								if(aChildProfileNoList.size() > 0)
								{
									aPeak.setChildProfileNoList(aChildProfileNoList);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Method to Save PCA Search Node
	 * @param theAlignedPeakList
	 * @param theBasePeakNameList
	 * @param theSampleName
	 */
	private int savePCAProcessedData(PeakList theAlignedPeakList, List<String> theBasePeakNameList, String theSampleName,int theAlignedPeakListID)
	{
		int aNodeNo = -1;
		
		try
		{
			String aParentType =  "";
			// Returns the new PCA number, or -1 if it could not be created. The aligned peak list
			// name becomes part of the node name, and theSampleName is stored with it.
			aNodeNo = getNewPCASearchNodeNo(theBasePeakNameList,theSampleName,theAlignedPeakListID,theAlignedPeakList.getName());
		}
		catch(Exception theException)
		{

		}
		
		return aNodeNo;
	}
	
	/**
	 * Method to Save PCA Loading and Score Result Data
	 * @param thePCAID
	 * @param thePCALoadingAndScoreResultsData
	 */
	private void savePCALoadingAndScoreResultData(int thePCAID,PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData,boolean isUpdateResults)
	{
		// true updates the existing loading and score record, used by PCA updates; false adds one,
		// used by first runs and by updatePCAForNormalizedPeakList.
		if(isUpdateResults)
		{
			itsDifferentialAnalysisModule.updatePCALoadingAndScoreResultData(thePCAID,thePCALoadingAndScoreResultsData);
		}
		else
		{
			itsDifferentialAnalysisModule.addPCALoadingAndScoreResultData(thePCAID,thePCALoadingAndScoreResultsData);
		}
	}

	/**
	 * Get New PCA Search Node Number
	 */
	private int getNewPCASearchNodeNo(List<String> theBasePeakNameList, String theSampleName,int theAlignedPeakListID,String theAlignedPeakListName)
	{
		int aMaxNodeNo = -1;
		
		try
		{
			// The next PCA number is one above the module's last. With last 7 and peak list L, the
			// node name is the PCA_SEARCH_NODE label followed by 8_L.
			aMaxNodeNo = itsDifferentialAnalysisModule.lastPCANo();
			aMaxNodeNo++;
			
			String aPCASrchNodeName = new StringBuilder(String.valueOf(MenuBundle.getValue("PCA_SEARCH_NODE"))).append(aMaxNodeNo).append("_").append(theAlignedPeakListName).toString();

			// The data point ID of the aligned peak list is stored with the new PCA record.
			int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(theAlignedPeakListID);

			itsDifferentialAnalysisModule.addDiffAnalysisPCANodeDetails(aMaxNodeNo,aPCASrchNodeName,theBasePeakNameList,theSampleName,theAlignedPeakListID,aDataPointIDForPeakListID);

		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		
		// If lastPCANo throws, -1 is returned. If the insert throws afterwards, the incremented
		// number is still returned.
		return aMaxNodeNo;
	}
	
	/**
	 * Get New Profile Search Node Number
	 */
	private int getNewProfileSearchNodeNo(String thePCAName, DefaultParameter theDefaultParameter, int theParent_ProfileNo, boolean isParent, String theParentName,String theFileType,int theMaxNode,int thePCAPeakListType)
	{
		int aMaxNodeNo = -1;
		
		try
		{
			// theMaxNode of -1 asks the profile module for its last number; any other value is
			// taken as the last number already used. The result is one more, so theMaxNode 510
			// gives 511.
			if(theMaxNode == -1)
			{
				aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			}
			else
			{
				aMaxNodeNo = theMaxNode;
			}
			aMaxNodeNo++;

			// Stores the node with its parent, name, parameters, parent flag, file type and
			// profile type. As in getNewPCASearchNodeNo, a failed insert still returns the number.
			itsTopFrame.getProfileManager().getProfileModule().addPCAProfileSearchDetails(aMaxNodeNo,theParent_ProfileNo,thePCAName,theDefaultParameter,isParent,theParentName,theFileType,thePCAPeakListType);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		
		return aMaxNodeNo;
	}


	/**
	 * Method to prepare Adduct Map for each Avg M/Z and set it to the Search Parameter
	 * @param theLCMSProfileNo
	 */
	private void prepareAndSetAdductMapPerAvgMZInSearchParam(int theLCMSProfileNo)
	{
		// AvgMZ & Adduct Hashmap
		Map aAdduct_MZ_Map = new LinkedHashMap();
		
		try
		{
			/**
			 * 1. Get the compound ID profile number from the LCMS Profile No
			 * Get children of node corresponding to each compound ID
			 */
			int aCompoundIDNodeProfileNumber = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(theLCMSProfileNo);

			List aCIDProfileNoList = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aCompoundIDNodeProfileNumber);

			// One byte per compound ID child profile, in child-list order. Bytes stay 0 when the
			// peak list does not load.
			byte[] aAdductAndIsotopeLevelForMaxIntensityArray = new byte[aCIDProfileNoList.size()];

			int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theLCMSProfileNo);

			/**
			 * 2. Get all the Adducts for each Avg M/Z
			 * Loop through Compound ID Profile No List and find out their corresponding Adducts
			 */
			PeakList aPeakList = itsLCMSModule.getLCMSPeakListObjectForPCA(aParentPeakListID);
			
			// The per-profile data is read only when the peak list loads. The values themselves
			// come from each child profile's details object.
			if(aPeakList != null)
			{
				int aCIDProfileNo = 0;
				ProfileDetails aProfileDetails = null;
				ChromatographicPeak aPeak = null;

				for(int i=0;i<aCIDProfileNoList.size();i++)
				{
					aCIDProfileNo = (int)aCIDProfileNoList.get(i);
					aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aCIDProfileNo);
					
					List aRowIndexList = aProfileDetails.getRowIndexList();
					List aIonTypeList = aProfileDetails.getIonTypeList();
					List aBaseFileNameList = aProfileDetails.getBaseFileNameList();

					List aSortedIntensityList = new ArrayList();
					// The intensity list is copied before sorting so the original order stays
					// intact for the index lookup. The index taken is the first occurrence of the
					// largest value: for [3,9,5] it is 1. An empty list throws and ends the loop
					// through the catch.
					aSortedIntensityList.addAll(aProfileDetails.getIntensityList());
					
					/**
					 * Sort Intensity List
					 */
					Collections.sort(aSortedIntensityList);
					
					int aIndexOfMaxIntensity = aProfileDetails.getIntensityList().indexOf(aSortedIntensityList.get(aSortedIntensityList.size()-1));

					/**
					 * Logic to find out Adduct_Isotope level Labels for Max Intensity M/Z - START
					 */
					boolean isMPlusHForMaxIntensityFound = false;
					boolean isMPlus0ForMaxIntensityFound = false;
					
					// An ion type of not available counts as M+H.
					if(	aIonTypeList.get(aIndexOfMaxIntensity).equals(MenuBundle.getValue("NOT_AVAILABLE")) || 
							aIonTypeList.get(aIndexOfMaxIntensity).equals(MenuBundle.getValue("M_PLUS_H_ADDUCT_LABEL")))
					{
						isMPlusHForMaxIntensityFound = true;
					}
					
					if(aProfileDetails.getIsotopeLabelList().get(aIndexOfMaxIntensity).equals(MenuBundle.getValue("M_PLUS_0_ISOTOPE_LEVEL_LABEL")))
					{
						isMPlus0ForMaxIntensityFound = true;
					}

					byte aFoundValue = 0;
					
					// The byte combines both findings: M+0 adds 1 and M+H adds 2, so both give 3
					// and neither gives 0.
					if(!isMPlusHForMaxIntensityFound && !isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 0;
					}
					else if(!isMPlusHForMaxIntensityFound && isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 1;
					}
					else if(isMPlusHForMaxIntensityFound && !isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 2;
					}
					else if(isMPlusHForMaxIntensityFound && isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 3;
					}
					aAdductAndIsotopeLevelForMaxIntensityArray[i] = aFoundValue;
					
					/**
					 * Logic to find out Adduct_Isotope level Labels for Max Intensity M/Z - END
					 */
					

					for(int j=0;j<aRowIndexList.size();j++)
					{
						// AvgMZ
						int aRowIndex = new Integer(aRowIndexList.get(j).toString());

						// Adduct
						String aAdduct = aIonTypeList.get(j).toString();

						// Not-available adducts are stored as empty strings. Entries for the same
						// row index from different profiles merge into one map, and a later file
						// name key replaces an earlier value.
						if(aAdduct != null && aAdduct.trim().equalsIgnoreCase(MenuBundle.getValue("NOT_AVAILABLE")))
						{
							aAdduct = "";
						}

						if(aAdduct_MZ_Map.containsKey(aRowIndex))
						{
							Map aAdductMap = (LinkedHashMap)aAdduct_MZ_Map.get(aRowIndex);
							aAdductMap.put(aBaseFileNameList.get(j),aAdduct);
						}
						else
						{
							Map aAdductMap = new LinkedHashMap();
							aAdductMap.put(aBaseFileNameList.get(j),aAdduct);
							aAdduct_MZ_Map.put(aRowIndex,aAdductMap);
						}
					}
				}
			}
			
			/**
			 * Set the Adduct and Isotope Level byte array for Search Parameter 
			 */
			itsDiffAnalysisParameter.setAdductAndIsotopeLevelByteArray(aAdductAndIsotopeLevelForMaxIntensityArray);
		}
		catch(Exception theException)
		{
			// An exception skips storing the byte array, but the adduct map collected so far is
			// still stored just below.
			theException.printStackTrace();
		}

		// Set the Adduct Map per Avg M/Z in Search Parameter
		itsDiffAnalysisParameter.setAdductMapPerAvgMZ(aAdduct_MZ_Map);
	}
	
	/**
	 * Method to get LCMS Module Object
	 * @return LCMSModule
	 */
	public LCMSModule getLCMSModule()
	{
		return itsLCMSModule;
	}

	/**
	 * Method to get Differential Analysis Module Object
	 * @return DifferentialAnalysisModule
	 */
	public DifferentialAnalysisModule getDifferentialAnalysisModule()
	{
		return itsDifferentialAnalysisModule;
	}
	
	
	/**
	 * Method to set value in boolean param isShowViewChromatogram
	 * @param theIsShowViewChromatogram
	 */
	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram)
	{
		isShowViewChromatogram = theIsShowViewChromatogram;
	}
	
	/**
	 * Method to add LCMS Peak Detection Picking Template
	 * @return
	 */
	public boolean addLCMSPeakDetectionPickingTemplate()
	{
		// Returns true only when a template file was written. Cancel or a failed write gives
		// false.
		boolean aIsSuccess = false;
		
		/**
		 * Templates Folder path
		 */
		String aTemplateFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).toString();
		
		/**
		 * LCMS Peak Detection Picking folder path
		 */
		String aLCMSPeakDetectionPickingFolderPath = new StringBuilder(String.valueOf(aTemplateFolderPath)).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_DETECTION_PICKING")).toString();
		
		// The folder is <user dir>/<templates>/<LCMS search>/<peak detection picking>, each part
		// read from FileBundle. The names of its existing files are handed to the dialog.
		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
		
		/**
		 * Get Data Files Names
		 */
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		
		/**
		 * Create default LCMS Data Analysis parameter object
		 */
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(!IsAlignPeaklist);
		
		// The dialog starts from a default parameter built with the negation of IsAlignPeaklist.
		AddTemplatePeakDetectionAndPickingDialog aDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,true,false,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if(aOption == JOptionPane.OK_OPTION)
		{
			// The folder is created only after OK, so cancelling leaves the file system untouched.
			if(!aLCMSDataFile.exists())
			{
				aLCMSDataFile.mkdirs();
			}
			
			aDataPreProcessingDlg.dispose();
			
			// The file name is the template name plus the DAT extension from MenuBundle. An
			// existing file of that name is deleted and replaced by the serialized parameter.
			String aTemplateFilePath = new StringBuilder(String.valueOf(aLCMSDataFile.getAbsolutePath())).append(FILE_SEPARATOR).append(aDataPreProcessingDlg.getTemplateName()).append(MenuBundle.getValue("DAT_EXTENTION")).toString();
			
			File aTemplateFile = new File(aTemplateFilePath);
			if(aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(),aTemplateFilePath);
			
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("TEMPLATE_ADDED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
			}
		}
		return aIsSuccess;
	}
	
	
	/**
	 * Method to add LCMS Peak Alignment Template
	 * @return
	 */
	public boolean addLCMSPeakAlignmentTemplate()
	{
		// Same flow as addLCMSPeakDetectionPickingTemplate but in the peak alignment folder, with
		// a default parameter built with true and the preprocessing dialog opened in mode 2.
		boolean aIsSuccess = false;
		
		/**
		 * Templates Folder path
		 */
		String aTemplateFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).toString();
		
		/**
		 * LCMS Peak Alignment folder path
		 */
		String aLCMSPeakAlignmentFolderPath = new StringBuilder(String.valueOf(aTemplateFolderPath)).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_ALIGNMENT")).toString();
		
		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		
		/**
		 * Get Data Files Names
		 */
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		
		/**
		 * Create default LCMS Data Analysis parameter object
		 */
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(true);
		
		AddTemplateLCMSDataPreProcessingDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreProcessingDlg(itsTopFrame,2,aTemplateNamesList,true,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if(aOption == JOptionPane.OK_OPTION)
		{
			if(!aLCMSDataFile.exists())
			{
				aLCMSDataFile.mkdirs();
			}
			
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = new StringBuilder(String.valueOf(aLCMSDataFile.getAbsolutePath())).append(FILE_SEPARATOR).append(aDataPreProcessingDlg.getTemplateName()).append(MenuBundle.getValue("DAT_EXTENTION")).toString();
			
			File aTemplateFile = new File(aTemplateFilePath);
			if(aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(),aTemplateFilePath);
			
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("TEMPLATE_ADDED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
			}
		}
		return aIsSuccess;
	}
	
	
	/**
	 * Method to remove/edit LCMS Peak Detection Picking Templates
	 * @return
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate()
	{
		/**
		 * Help File Name
		 */
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		
		/**
		 * LCMS Peak Detection Picking Folder path
		 */
		String aLCMSPeakDetectionPickingFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_DETECTION_PICKING")).toString();
		
		// The dialog works directly on the files of this folder, opened in mode 7. The returned
		// count is the number of files left after it closes.
		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,aHelpFileName,aLCMSDataSearchFolder,7,null);
		aRemoveAndEditTemplateDlg.showDlg();
		
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	
	
	/**
	 * Method to remove/edit LCMS Peak Alignment Templates
	 * @return
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		/**
		 * Help File Name
		 */
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		
		/**
		 * LCMS Peak Alignment Folder path
		 */
		String aLCMSPeakAlignmentFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_ALIGNMENT")).toString();
		
		// Same as the peak detection variant, for the peak alignment folder and mode 8.
		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
		
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,aHelpFileName,aLCMSDataSearchFolder,8,null);
		aRemoveAndEditTemplateDlg.showDlg();
		
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
    

    /** writes the object to the specified file returns true if the file was
     * written successfully.
     */
    public boolean writeObjectToFile(Object theObject, String theFilePath) {
        // Uses Java serialization, so the whole object graph must be serializable. Any exception,
        // such as a missing folder, is printed and reported as false. An existing file at the path
        // is overwritten.
        try {
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    

    /**
     * This method generate the report for pca peak list.
     */
    public void generatePCAPeakListSearchResultsReport() {
        // Phase one builds the report dialog on a worker behind a launching progress dialog. Phase
        // two, after OK, loads the search-result rows and writes the report on a second worker.
        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_GENERATE_REPORT_DLG_MSG"));
        aSMProgressBarDlg.disableStopOrCloseButton();
        GenerateReportPCAPeakListDialogThread aGenerateReportPCAPeakListDialogThread = new GenerateReportPCAPeakListDialogThread(aSMProgressBarDlg);
        Thread aProcessThread = new Thread(aGenerateReportPCAPeakListDialogThread);
        aProcessThread.start();
        aSMProgressBarDlg.showSMProgressBarDlg();
        GenerateReportPeakListDlg aGenerateReportPeakListDlg = aGenerateReportPCAPeakListDialogThread.getGenerateReportPeakListDlg();
        // Only option 0 goes on; anything else ends without a report.
        int aOption = aGenerateReportPeakListDlg.showDlg();

        if (aOption == 0) {
            try {
                GenerateReportPeakListParam aGenerateReportPeakListParam = aGenerateReportPeakListDlg.getGenerateReportPeakListParam();
                String aSelFileName = aGenerateReportPeakListParam.getFilePath();
                // The PCA profile number is the frame's current tree node parent, or the
                // grandparent's profile for a selected node of profile type 19, as in
                // showPCAViewChromatogramDlg.
                int aPCASearchNodeNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
                if (((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 19) {
                    DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    if (aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode) {
                        DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode) aCIDNode.getParent();
                        aPCASearchNodeNo = ((DifferentialAnalysisTreeNode) aCompoundIDPCADataPeakListNode.getParent()).getParentProfileNo();
                    }
                }
                Vector aDataVector = null;
                int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAlignedPeakListIDForPCAProfileID(aPCASearchNodeNo);
                int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
                // The stored PCA parameters are read with code 17; they carry the m/z index set
                // and the sample-to-peak-list map.
                DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCASearchNodeNo, 17);

                // On the search results tab of a data-peaklist node, only rows for the m/z indices
                // saved in the PCA parameter are loaded, and a null or empty set means no report.
                // Elsewhere all search results of the aligned peak list's profile are loaded.
                if ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) && ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))) {
                    Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                    if (aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()) {
                        aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID, aPCAPeakListMByZIndexSet);
                    }
                } else {
                    aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID);
                }
                // With no rows there is no report and no message.
                if (aDataVector != null && aDataVector.size() > 0) {
                    aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MSGBundle.getValue("PEAKLIST_GENERATING_REPORT"));
                    GenerateReportPCAPeakListThread aGenerateReportPCAPeakListThread = new GenerateReportPCAPeakListThread(aSMProgressBarDlg, aDataVector, aGenerateReportPeakListParam, aSelFileName,aDifferentialAnalysisPCAParameter);
                    Thread aThread = new Thread(aGenerateReportPCAPeakListThread);
                    aThread.start();
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                    // After the second modal dialog closes, success shows an exported message
                    // (different text for Excel or CSV than for HTML), saves the report settings
                    // for next time and opens the report file.
                    if (aGenerateReportPCAPeakListThread.getIsReportGenerated()) {
                        if (!aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        }
                        File aReportFile = new File(aSelFileName);
                        writeObjectToFile(aGenerateReportPeakListParam, getPCAPeakListDataFilePath());
                        SiteLauncher.displaySite(aReportFile.getAbsolutePath());
                        System.gc();
                    } else {
                        // A failure is reported only for Excel or CSV, using the file-is-open
                        // message.
                        if (aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || aGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }


    private String getPCAPeakListDataFilePath() {
        // Path of the saved report settings: <user dir>/<data files folder>/<PCA peak list report
        // file>. The dialog worker reads it and a successful report rewrites it.
        return new StringBuilder().append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).append(MenuBundle.getValue("DATA_FILES_FOLDER")).append(System.getProperty("file.separator")).append(FileBundle.getValue("GENERATE_PCA_PEAK_LIST_REPORT_FILE")).toString();
    }


    /**
     * Worker that loads the last report settings and builds GenerateReportPeakListDlg while the
     * launching progress dialog is shown.
     */
    private class GenerateReportPCAPeakListDialogThread implements Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportPeakListDlg itsGenerateReportPeakListDlg;


        private GenerateReportPCAPeakListDialogThread(SMProgressBarDlg theSMProgressBarDlg) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run() {
            execute();
            // CANCEL_OPTION leaves the progress dialog as it is; otherwise it shows Completed and
            // closes when its check box is selected.
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }


        /** loads the last saved report settings, or defaults, and builds
          * the report dialog from them.
          */
        private void execute() {
            // readObjectFromFile returns null when the file is missing or unreadable, so the first
            // use starts from default settings.
            GenerateReportPeakListParam aGenerateReportPeakListParam = (GenerateReportPeakListParam) readObjectFromFile(getPCAPeakListDataFilePath());
            if (aGenerateReportPeakListParam == null) {
                aGenerateReportPeakListParam = new GenerateReportPeakListParam();
            }

            itsGenerateReportPeakListDlg = new GenerateReportPeakListDlg(itsTopFrame, aGenerateReportPeakListParam, FileBundle.getValue("DIFFERENTIAL_ANALYSIS_PCA_HELP_FILE"), "PeakListType", false);
        }


        private GenerateReportPeakListDlg getGenerateReportPeakListDlg() {
            return itsGenerateReportPeakListDlg;
        }
    }

    /** read an object from the specified file returns a null if the there
     *  is any problem in reading the file.
     */
    public Object readObjectFromFile(String theFilePath) {
        // Any failure, including a missing file or a class that cannot be loaded, returns null
        // instead of throwing.
        try {
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            return aReadObject;
        } catch (Exception theEx) {
            return null;
        }
    }
    
    /**
     * This method returns the URL at which the server is deployed.
     * @return <code>String</code> object representing the server URL, or null on failure.
     */
    private String parseServerConfigFile(){
        try {
            
            return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();

        } catch(Exception se) {
            // On failure the frame and its tabbed pane get the default cursor back before null is
            // returned.
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
        }
        return null;
    }

	/**
	 * Worker that builds the header rows and the customized row data, then hands them to the
	 * export manager for Excel or CSV, or to the report manager for HTML. itsIsReportGenerated
	 * starts true and takes the writer's result, or false on any exception.
	 */
	private class GenerateReportPCAPeakListThread implements Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;
        private GenerateReportPeakListParam itsGenerateReportPeakListParam;
        private Vector itsDataVector;
        private String itsSelFileName;
        private boolean itsIsReportGenerated = true;
        private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;

        private GenerateReportPCAPeakListThread(SMProgressBarDlg theSMProgressBarDlg, Vector theDataVector, GenerateReportPeakListParam theGenerateReportPeakListParam, String theSelFileName, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsDataVector = theDataVector;
            itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
            itsSelFileName = theSelFileName;
            itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
        }


        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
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

		private void execute()
		{
			try
			{
				Map aSelSNoMetaboliteNoMap = null;
				Map aMetaboliteNoCarbonDoubleBondStrMap = null;
				Map aProfileNoMZIntensityStrMap = null;
				Map aScanNumberMap = null;
				Set aMetaboliteNoSet = null;
				List aMetaboliteNoList = null;
				int aScanNo = -1;

				boolean aIsMetaboliteStructure = itsGenerateReportPeakListParam.getMetaboliteStructure();
				boolean aIsCarbonDoubleBond = false;
				boolean aIsXLSCSVFileFormat = false;
				boolean aIsMatchedIon = itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsMSMSScanNumber = itsGenerateReportPeakListParam.getMSMSScanNumber();

				// Excel and CSV share one path; any other extension type is written as HTML.
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
						|| itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
				{
					aIsXLSCSVFileFormat = true;
				}

				// The lookup maps are built in one pass over the rows, and only for the options
				// that need them.
				if(aIsMetaboliteStructure || aIsMatchedIon || aIsCarbonDoubleBond
						|| aIsMSMSScanNumber)
				{
					Vector aRowDataVector = null;
					int aMetaboliteNo = 0;
					int aSerialNo = 0;
					int aProfileNo = 0;

					if(aIsMatchedIon)
					{
						aProfileNoMZIntensityStrMap = new LinkedHashMap();
					}

					if(aIsMetaboliteStructure)
					{
						aSelSNoMetaboliteNoMap = new TreeMap();
						aMetaboliteNoSet = new HashSet();
					}

					if(aIsCarbonDoubleBond)
					{
						aMetaboliteNoList = new ArrayList();
					}

					if(aIsMSMSScanNumber)
					{
						System.out.println(" if(aIsMSMSScanNumber)----------");
						aScanNumberMap = new LinkedHashMap();
					}

					for (int i = 0; i < itsDataVector.size(); i++)
					{
						aRowDataVector = (Vector) itsDataVector.get(i);
						// Each search-result row carries the metabolite number in column 13, an
						// MS/MS flag in column 15 and the profile number in column 14.
						aMetaboliteNo = (Integer) aRowDataVector.get(13);

						// Matched-ion text is fetched per profile for MS/MS rows; intensity type 1
						// parses it before storing. A later row with the same profile number
						// replaces an earlier entry.
						if((Boolean) aRowDataVector.get(15) && aIsMatchedIon) 
						{
							aProfileNo = (Integer) aRowDataVector.get(14);
							if(itsGenerateReportPeakListParam.getIntensityType() == 1) // Intensity type 1: the matched ion string is parsed before export
							{
								String aMatchedIonString = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo);
								aProfileNoMZIntensityStrMap.put(aProfileNo, itsTopFrame.getMetaboliteManager().getMetaboliteModule().parseMatchedIonMZIntensityString(aMatchedIonString));
							}
							else
							{
								aProfileNoMZIntensityStrMap.put(aProfileNo, itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo));
							}
						}

						if(aIsMetaboliteStructure)
						{
							// Serial numbers start at 1 and count distinct metabolites in
							// first-seen order: metabolites 40, 12, 40 give 1→40 and 2→12.
							if(!aMetaboliteNoSet.contains(aMetaboliteNo))
							{
								aSerialNo++;
								aSelSNoMetaboliteNoMap.put(aSerialNo, aMetaboliteNo);
								aMetaboliteNoSet.add(aMetaboliteNo);
							}
						}

						if(aIsCarbonDoubleBond)
						{
							if(!aMetaboliteNoList.contains(aMetaboliteNo)) 
								aMetaboliteNoList.add(aMetaboliteNo);
						}

						if(aIsMSMSScanNumber)
						{		
							aProfileNo = (Integer) aRowDataVector.get(14);
							aScanNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aProfileNo);
							// Profiles whose scan number is -1 are left out of the scan map.
							if(aScanNo != -1)
							{
								aScanNumberMap.put(aProfileNo, aScanNo);
							}
						}
					}

					if(aIsCarbonDoubleBond)
					{
						aMetaboliteNoCarbonDoubleBondStrMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoCarbonDoubleBondStrMap(aMetaboliteNoList, aIsXLSCSVFileFormat);
						aMetaboliteNoList = null;
					}
				}

				// Resolves the PCA the same way as the report launcher, then reads the aligned
				// peak list from its file.
				int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
				int aPCAID = itsDifferentialAnalysisModule.getPCAIdForProfileID(aPCAProfileNo);

				// Selected node of profile type 19: the PCA profile is taken from the node's grandparent
				if(((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 19)
				{

					DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

					if(aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode)
					{
						DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode) aCIDNode.getParent();
						aPCAProfileNo = ((DifferentialAnalysisTreeNode)aCompoundIDPCADataPeakListNode.getParent()).getParentProfileNo();
						aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
					}
				}

				int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
				int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
				PeakList aPeakListObj = null;

				try 
				{
					aPeakListObj = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID+"");
				} 
				catch (IOException theEx)
				{
					theEx.printStackTrace();
				}

				// Headers have two rows. The first holds the metabolite option columns, one column
				// per selected peak list file and, for peak list type, one per sample. The second
				// repeats the per-file option columns under each file and the sample option
				// columns under each sample.
				Vector[] aHeaderRowColNamesVec = new Vector[2];
				int aMetaboliteOptionsColumnCount = 0;
				int aPeakListOptionsColumnCount = 0;
				int aSampleOptionsColumnCount = 0;
				int aSampleCount = 0;
				int aPeakListCount = 0;

				Vector<String> aFirstRowColNames = new Vector<String>();
				Vector<String> aSecondRowColNames = new Vector<String>();

				if (itsGenerateReportPeakListParam.getCorrectedRT())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));// Corrected
				}
				if (itsGenerateReportPeakListParam.getAverageMBYZ())
				{
					aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));// Average
				}
				if (itsGenerateReportPeakListParam.getChargeState())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));// Charge State
				}
				if (itsGenerateReportPeakListParam.getIsotopeLable())
				{
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL")); // Isotope Level
				}
				if (itsGenerateReportPeakListParam.getAdduct())
				{
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL")); // Adduct
				}
				// Structure and metabolite ID share one column slot: exactly one of the two is
				// added.
				if(itsGenerateReportPeakListParam.getMetaboliteStructure())
				{
					aFirstRowColNames.add(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"));
				}
				else
				{
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL")); // Metabolite Search Id
				}
				if (itsGenerateReportPeakListParam.getChemicalComposition())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION")); // Chemical Composition
				}
				if (itsGenerateReportPeakListParam.getDeltaMass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS")); // Delta Mass
				}
				if (itsGenerateReportPeakListParam.getScore())
				{
					aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL")); // Probability Score
				}
				if (itsGenerateReportPeakListParam.getMetaboliteClass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE")); // Class
				}
				if (itsGenerateReportPeakListParam.getAbbreviation())
				{
					aFirstRowColNames.add(MenuBundle.getValue("ABBR")); // Abbr
				}
				if (itsGenerateReportPeakListParam.isPatternScore())
				{
					aFirstRowColNames.add(MenuBundle.getValue("PATTERN_SCORE"));
				}

				if (itsGenerateReportPeakListParam.isKingdom())
				{
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_KINGDOM"));
				}

				if (itsGenerateReportPeakListParam.isSuperClass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("SUPERCLASS_TITLE"));
				}

				if (itsGenerateReportPeakListParam.isSubClass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("SUBCLASS_TITLE"));
				}
				if (itsGenerateReportPeakListParam.isInstrument())
				{
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT")); // instrument
				}
				if (itsGenerateReportPeakListParam.isInstrumentType())
				{
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT_TYPE")); // Instrument Type
				}
				if (itsGenerateReportPeakListParam.isIonization())
				{
					aFirstRowColNames.add(MenuBundle.getValue("IONIZATION")); // ionization
				}
				if (itsGenerateReportPeakListParam.isCollisionEnergy())
				{
					aFirstRowColNames.add(MenuBundle.getValue("COLLISION_ENERGY")); // Collision Energy
				}
				if (itsGenerateReportPeakListParam.getCAS_Registry_Number())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CAS_REGISTRY_NO")); // CAS Registry Number
				}
				if (itsGenerateReportPeakListParam.getMatchedIons())
				{
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS_RELATIVE_ABSOLUTE_COL_NAME"));
				}

				if (itsGenerateReportPeakListParam.isMaxFoldChange())
				{
					aFirstRowColNames.add(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX"));
				}
				if (itsGenerateReportPeakListParam.isPValue())
				{
					aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_CHECK_BOX"));
				}
				// The option column counts let the writers know where each column group starts.
				aMetaboliteOptionsColumnCount = aFirstRowColNames.size();

				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++)
				{
					String aPeaklistNameForTableHeader = null; 

					// For profile type with a single raw data file, the header uses the peak list
					// name instead of the file name.
					if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")
							&& aPeakListObj.getNumberOfRawDataFiles() == 1)
					{
						aPeaklistNameForTableHeader = aPeakListObj.getName();
					}

					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);
					// Only files named in the selected peak list name list get a column, and
					// aPeakListCount counts them.
					if (itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName()))
					{    
						if(aPeaklistNameForTableHeader != null && aPeaklistNameForTableHeader.trim().length() > 0)
						{
							aFirstRowColNames.add(aPeaklistNameForTableHeader);
						}
						else
						{
							aFirstRowColNames.add(dataFile.getName());
						}
						aPeakListCount++;
					}
				}

				Vector aVariableColNameVector = new Vector();
				if (itsGenerateReportPeakListParam.getCompoundID())
				{
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL")); //CID
				}
				if (itsGenerateReportPeakListParam.getObservedRT())
				{
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedMBYZ())
				{
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL")); //Observed m/z
				}
				if (itsGenerateReportPeakListParam.getIntensity())
				{
					aVariableColNameVector.add(MenuBundle.getValue("INTENSITY")); // Intensity
				}
				if (itsGenerateReportPeakListParam.getArea())
				{
					aVariableColNameVector.add(MenuBundle.getValue("AREA")); //Area
				}
				if (itsGenerateReportPeakListParam.getNoOfHits())
				{
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_HITS")); //No_of hits
				}
				if (itsGenerateReportPeakListParam.getNoOfMSMSDataFiles())
				{
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL")); //No_of MS/MS Hits
				}
				if(itsGenerateReportPeakListParam.getMSMSScanNumber())
				{
					aVariableColNameVector.add(MenuBundle.getValue("MS/MS_SCAN_NO")); //MS/MS scan no
				}
				// Normalized response is a per-file column only for peak list type.
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")
						&& itsGenerateReportPeakListParam.isNormalizedResponse())
				{
					aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONSE_CHECK_BOX"));
				}

				aPeakListOptionsColumnCount = aVariableColNameVector.size();
				// Second-row names repeat the per-file option names once per selected file, in raw
				// data file order, matching the first-row file columns.
				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++)
				{
					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);
					if (itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName()))
					{
						aSecondRowColNames.addAll(aVariableColNameVector);
					}
				}

				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				{  
					Vector<String> aSampleColVector = new Vector<String>();
					Iterator<String> aSampleAndPeakListNameMapIterator = itsDifferentialAnalysisPCAParameter.getSampleNameAndPeakListNamesMap().keySet().iterator();

					Vector<String> aNormalizationResponseAndAverageResponseVector = new Vector<String>();
					if (itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample())
					{
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_NORMALIZATON_RESPONSE")); 
					}
					if (itsGenerateReportPeakListParam.isAvgResponseOfSample())
					{
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_RESPONSE"));
					}
					aSampleOptionsColumnCount = aNormalizationResponseAndAverageResponseVector.size();


					while(aSampleAndPeakListNameMapIterator.hasNext())
					{
						String aSampleName = aSampleAndPeakListNameMapIterator.next();
						aSampleColVector.add(aSampleName);
						aSampleCount++;

						// A sample gets a first-row column only when one of the two average
						// options is set. The second-row names are appended for every sample and
						// are empty when neither option is set.
						if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample()
								|| itsGenerateReportPeakListParam.isAvgResponseOfSample())
						{
							aFirstRowColNames.add(aSampleName);
						}

						aSecondRowColNames.addAll(aNormalizationResponseAndAverageResponseVector);

						//-- Blank first-row headers for each sample's response columns except the first, in the CSV/XLS case
						if (itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() && aIsXLSCSVFileFormat)
						{
							// With the averaged normalized response selected in CSV or XLS, the
							// loop adds one blank first-row cell when both averages are chosen, so
							// the sample name spans both of its columns; with a single option it
							// adds none.
							for (int i = 1; i < aNormalizationResponseAndAverageResponseVector.size(); i++)
							{
								aFirstRowColNames.add("");
							}
						}
					}
				}
				aHeaderRowColNamesVec[0] = aFirstRowColNames;
				aHeaderRowColNamesVec[1] = aSecondRowColNames;

				Map aUniqueMetabolitesListPerPeaklistMap = null;

				// Scans list of the average MS/MS scan nodes for the exported report
				List aAverageScansList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameListForAverageMSMSScan(aPeakListObj.getName());
				// Only metabolites not available in other peak lists are to be reported
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist())
				{
					// For peak list type with the unique-only option, rows are then kept only for
					// metabolites found in their own peak list alone; see
					// getUniqueMetabolitesListPerPeaklistMap.
					aUniqueMetabolitesListPerPeaklistMap = getUniqueMetabolitesListPerPeaklistMap(itsDataVector);
				}
				
				if (aIsXLSCSVFileFormat) //means, IF CSV/XLS
				{
					// CSV and XLS rows get no HTML folder and no metabolite set; the export
					// manager writes the file.
					Vector aCustomizedDataVector = getPCAGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, null,
							false, itsGenerateReportPeakListParam, aUniqueMetabolitesListPerPeaklistMap, null, aScanNumberMap, aProfileNoMZIntensityStrMap, aAverageScansList, itsDifferentialAnalysisPCAParameter);
					itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam, aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, 
							aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj,aPeakListCount,aSampleCount, aSampleOptionsColumnCount);
				}
				else// means, if HTML 
				{
					File aReportFile = new File(itsSelFileName);
					String aHTMLFolderPath = "";
					// The HTML image folder is the report path without its extension. A path with
					// no dot leaves the folder name empty.
					if(aReportFile.getPath().lastIndexOf('.') != -1)
					{
						aHTMLFolderPath = aReportFile.getPath().substring(0,aReportFile.getPath().lastIndexOf('.'));
					}
					// This call removes from aMetaboliteNoSet the metabolites of rows it did not
					// report.
					Vector aCustomizedDataVector = getPCAGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, aHTMLFolderPath, true, itsGenerateReportPeakListParam, aUniqueMetabolitesListPerPeaklistMap, aMetaboliteNoSet, aScanNumberMap, aProfileNoMZIntensityStrMap, aAverageScansList, itsDifferentialAnalysisPCAParameter);
					// The metabolite set may have changed; renumber the serial number map from it for the structure images
					if(aMetaboliteNoSet != null && !aMetaboliteNoSet.isEmpty() && aSelSNoMetaboliteNoMap != null)
					{
						// Serial numbers are rebuilt from the remaining set in its own iteration
						// order, which for a HashSet need not match the earlier first-seen order.
						aSelSNoMetaboliteNoMap.clear();
						Iterator aIterator = aMetaboliteNoSet.iterator();
						int aCount=0;
						int aMetNo;
						while(aIterator.hasNext())
						{
							aCount++;
							aMetNo = (Integer)aIterator.next();
							aSelSNoMetaboliteNoMap.put(aCount,aMetNo); 
						}
					}

					itsIsReportGenerated = itsTopFrame.getGenerateReportManager().generatePCAPeakListHTMLImageReport(itsGenerateReportPeakListParam, itsSelFileName
							, aSelSNoMetaboliteNoMap, aMetaboliteNoSet, itsDataVector, aProfileNoMZIntensityStrMap, aMetaboliteNoCarbonDoubleBondStrMap,
							aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj,
							aSampleOptionsColumnCount,aPeakListCount,aSampleCount);
				}
				aPeakListObj= null;
			} 
			catch (Exception theException)
			{
				itsIsReportGenerated = false;
				theException.printStackTrace();
			}
		}
				
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}

    }
			
	/*
	 * It prepares the score table which holds all the values of PC as specified
	 * in the score output of the PCA algorithm.
	 * 
	 */
	public Vector getPCAScoreTableVectorForSearchNode(PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData, 
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, int thePCAID) {
				
		// Builds one row per base peak list, in the name-to-number map's order, with up to four
		// principal component scores. Unselected peak lists get blanks and use no score row.
		Vector aScoreTableVector = new Vector();
						
		List<Integer> aSelectedPecklistIndexList = theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
		
		try {
			
			Map aPeakListPropertiesMap = theDifferentialAnalysisPCAParameter.getPeakListNoSampleNameMap();
			
			int aPeakListPropertiesCount = aPeakListPropertiesMap.size();
												
			double[][] aScore2DArray = thePCALoadingAndScoreResultsData.getScoreData2DArray();	
			
			Map<String,String> aBasePeakListNameNumberMap = theDifferentialAnalysisPCAParameter.getBasePeakListNameNumberMap();
							
			int aNoOfRows = aScore2DArray.length;	        			
			// With no score rows this lookup throws, and the catch returns the empty vector.
			int aNoOfCols = aScore2DArray[0].length;									
						
			// At most four PCs are shown. Missing PCs and NaN scores become empty strings, and
			// scores keep up to sixteen decimals.
			int aNoOfPCs = 4;					
			DecimalFormat aDecimalFormatForScore = new DecimalFormat("0.################");		
			
			int aRowIndex = 0;
			int i = 0;
			
			for (Map.Entry<String, String> entry : aBasePeakListNameNumberMap.entrySet()) {
							
				Vector aRowVector = new Vector();			
				 
				String aPeaklistName = "";
				String aSampleName = "";
				String aDescription = "";	
				int aShapeIndex = -1;
				Color aShapeColor = null;	
				double aAmountOfSample = 0.0;
							
				int aPeaklistID = Integer.parseInt(entry.getValue());
				
				// Property list slots: 1 name, 2 sample name, 3 description, 4 amount, 5 shape
				// index, 6 shape colour. A peak list missing from the map shows its map key as the
				// name, empty sample name and description, shape -1, no colour and amount 0.
				if (aPeakListPropertiesMap.containsKey(aPeaklistID)) {
					List aPeaklistPropertyList = (List) aPeakListPropertiesMap.get(aPeaklistID);
					aPeaklistName = aPeaklistPropertyList.get(1).toString();
					aSampleName = aPeaklistPropertyList.get(2).toString();
					aDescription = aPeaklistPropertyList.get(3).toString();
					aShapeIndex = new Integer(aPeaklistPropertyList.get(5).toString());
					aShapeColor = (Color) aPeaklistPropertyList.get(6);
					aAmountOfSample = new Double(aPeaklistPropertyList.get(4).toString());
				} else {
					aPeaklistName = entry.getKey();
				}				
														
				//Sample Name
				aRowVector.add(aSampleName);
				//Peaklist Name
				aRowVector.add(aPeaklistName);
				//Description
				aRowVector.add(aDescription);	
				
				// i counts every peak list while aRowIndex counts only the included ones, because
				// the score array has rows only for peak lists that went into PCA. With selection
				// [0,2] of three lists, list 1 is blank and list 2 reads score row 1.
				if (aSelectedPecklistIndexList.size() > 0 
						&& !aSelectedPecklistIndexList.contains(i)) {
					//PCA checkbox flag
					aRowVector.add(new Boolean(false));
					for (int j = 0; j < aNoOfPCs; j++) {		
						aRowVector.add("");									
					}
					
				} else {
					//PCA checkbox flag
					aRowVector.add(new Boolean(true));
					for (int j = 0; j < aNoOfPCs; j++) {																		
						if (j < aNoOfCols && !Double.isNaN(aScore2DArray[aRowIndex][j])) {	
							aRowVector.add(aDecimalFormatForScore.format(aScore2DArray[aRowIndex][j]));											//PC Value
						} else {
							aRowVector.add("");	
						}
					}
					
					aRowIndex++;
				}
				
				//Shape index
				aRowVector.add( new Integer(aShapeIndex) );
				// Trailing columns are shape index, colour, peak list ID, position i and amount.
				aRowVector.add(aShapeColor);			//Shape color				
				aRowVector.add(aPeaklistID);			//PeaklistID
				aRowVector.add(i);						//PeaklistIndex
				aRowVector.add(aAmountOfSample);		//Amount 	
							
				aScoreTableVector.add(aRowVector);
				
				i++;
									
			}
							
			return aScoreTableVector;			
										
		} catch (Exception e) {
			e.printStackTrace();
		}				
		return aScoreTableVector;
	}	
	
	
	
	/**
	 * It prepares the data for loading table which holds all the variable values of PC as
	 * specified in the loading output of the PCA algorithm.
	 * 
	 */	
	public Vector getPCALoadingTableVectorForSearchNode(PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData, 
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,
			Map theSearchResultMap, boolean isToPrepareDataForExportPCAPeaklist) {
		
		// RT and m/z show four decimals; loadings keep up to sixteen.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0000");
		DecimalFormat aDecimalFormatForLoading = new DecimalFormat("0.################");
		Vector aLoadingTableVector = new Vector();	
		List<Integer> theSelectedMBYZIndexList = theDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();		
		Map aAdductPerMZMap = theDifferentialAnalysisPCAParameter.getAdductMapPerAvgMZ();
		byte[] aAdductAndIsotopeLevelForMaxIntensityArray = null;
		// The adduct and isotope bytes are used only when preparing the export table, which gets
		// two extra check box columns.
		if (isToPrepareDataForExportPCAPeaklist) {
			aAdductAndIsotopeLevelForMaxIntensityArray = theDifferentialAnalysisPCAParameter.getAdductAndIsotopeLevelByteArray();
		}
		
		int aNoOfPCs = 4;
		
		try {
			
			double[] itsAvgMByZArray = thePCALoadingAndScoreResultsData.getAvgMByZArray();			
			double[] itsAvgRTArray = thePCALoadingAndScoreResultsData.getAvgRTArray();			
			double[][] aLoading2DArray = thePCALoadingAndScoreResultsData.getLoadingsData2DArray();
			double[][] aCorrelationLoading2DArray = thePCALoadingAndScoreResultsData.getCorrelationLoadingsData2DArray();
			
			int aNoOfRows = aLoading2DArray.length;							
			int aNoOfCols = aLoading2DArray[0].length;
									
			int aRowIndex = 0;		
			
			int aCorrelationRowIndex = 0;
								
			// One row per peak list row, keyed by i. Loadings and correlation loadings use their
			// own counters, which advance only for selected rows, matching arrays that hold only
			// the rows that went into PCA.
			for (int i = 0; i < itsAvgMByZArray.length ; i++) {
								
				Vector aRowVector = new Vector();
				
				double aRT = itsAvgRTArray[i];
				double aMByZ = itsAvgMByZArray[i];													
					
				String aChemicalComp = "";
				String aClass = "";			
				String aSubClass = "";
				String aAdduct = "";
				String aAbbreviation = "";
				int aMByZType = -1;
				String aMetaboliteID = "";
				int aMetaboliteNo = -1;
				int aSearchRowIndex = -1;
				String aPeaklistName = null;						
									
				// Search-result columns used: 3 class, 4 abbreviation, 5 chemical composition, 7
				// metabolite ID, 8 number, 10 MS/MS flag, 11 search row index, 12 peak list name,
				// 13 subclass. The type column becomes 1 for MS/MS, 0 for MS, and 2 when the row
				// has no result.
				if (theSearchResultMap.containsKey(i) ) {
					List aResultsList = (List) theSearchResultMap.get(i);
				    Vector aVector = (Vector) aResultsList.get(0);
					aClass = aVector.get(3).toString();
					aAbbreviation = aVector.get(4).toString(); 
					aChemicalComp = aVector.get(5).toString(); 
					boolean isMSMSSearch = (Boolean)aVector.get(10);	
					aMetaboliteID = aVector.get(7).toString();
					aMetaboliteNo = new Integer(aVector.get(8).toString());	
					aSearchRowIndex = new Integer(aVector.get(11).toString());
					if (isMSMSSearch) {
						aMByZType = 1;
					} else {
						aMByZType = 0;
					}		
					aSubClass = aVector.get(13).toString();
					aPeaklistName = aVector.get(12).toString();
				} else {
					aMByZType = 2;
				}				
								
				// The adduct comes from the row's file-to-adduct map: the entry for the result's
				// peak list if present, otherwise the map's first entry.
				if (aAdductPerMZMap != null
					&& aAdductPerMZMap.containsKey(i) ) {
						Map aAdductPerPeaklistMap = (LinkedHashMap) aAdductPerMZMap.get(i);
						if (aAdductPerPeaklistMap != null) {
							if (aPeaklistName != null) {
								if (aAdductPerPeaklistMap.containsKey(aPeaklistName)) {
									aAdduct = aAdductPerPeaklistMap.get(aPeaklistName).toString();
								} else if (aAdductPerPeaklistMap.size() > 0) {
									Iterator aIterator = aAdductPerPeaklistMap.keySet().iterator();
									if (aIterator.hasNext()) {
										aAdduct = aAdductPerPeaklistMap.get(aIterator.next()).toString();
									}
								}								
							} else if (aAdductPerPeaklistMap.size() > 0) {
								Iterator aIterator = aAdductPerPeaklistMap.keySet().iterator();
								if (aIterator.hasNext()) {
									aAdduct = aAdductPerPeaklistMap.get(aIterator.next()).toString();
								}
							}
						}
				}
				
				//Peak ID
				aRowVector.add( new Integer(i+1) );
				//RT				
				aRowVector.add( aDecimalFormat.format(aRT) );	
				//M By Z
				aRowVector.add( aDecimalFormat.format(aMByZ) );
				
				//Metabolite Name
				aRowVector.add( aChemicalComp ); 					
				//Check box
				if (theSelectedMBYZIndexList.size() > 0 
					&& !theSelectedMBYZIndexList.contains(i)) {
					// The check box is true when the row is selected or when no m/z selection
					// exists at all.
					aRowVector.add(new Boolean (false));
				} else {
					aRowVector.add(new Boolean(true));
				}
					
				//Category level 1
				aRowVector.add( aClass );
				//Category level 2
				aRowVector.add( aSubClass );
				//Adduct
				aRowVector.add(aAdduct);
				
				if (theSelectedMBYZIndexList.size() > 0 
					&& !theSelectedMBYZIndexList.contains(i)) {
					for (int j = 0; j < aNoOfPCs; j++) {
						aRowVector.add("");
					}
					
				} else {					
					
					for (int j = 0; j < aNoOfPCs; j++) {
					
						if (j < aNoOfCols && !Double.isNaN(aLoading2DArray[aRowIndex][j])) {
							aRowVector.add(aDecimalFormatForLoading.format( aLoading2DArray[aRowIndex][j] ));	
						} else {
							aRowVector.add("");
						}
					}		
					
					aRowIndex++;
								
				}
				
				// After the four loadings come the type, row index, abbreviation, metabolite ID
				// and number, search row index, four correlation loadings and the peak list name.
				aRowVector.add(aMByZType);
				
				//Peak list row index
				aRowVector.add(i);
				//Abbreviation
				aRowVector.add(aAbbreviation);
				//Metabolite ID
				aRowVector.add(aMetaboliteID);
				//Metabolite No.
				aRowVector.add(new Integer(aMetaboliteNo));
				//Search Result row index
				aRowVector.add(aSearchRowIndex);
				
				if (theSelectedMBYZIndexList.size() > 0 
					&& !theSelectedMBYZIndexList.contains(i)) {
					for (int j = 0; j < aNoOfPCs; j++) {
						aRowVector.add("");
					}
					
				} else {					
					
					for (int j = 0; j < aNoOfPCs; j++) {
					
						if (j < aNoOfCols && !Double.isNaN(aCorrelationLoading2DArray[aCorrelationRowIndex][j])) {
							aRowVector.add( aCorrelationLoading2DArray[aCorrelationRowIndex][j] );	
						} else {
							aRowVector.add("");
						}
					}		
					
					aCorrelationRowIndex++;
								
				}
				
				if (aPeaklistName != null) {
					aRowVector.add(aPeaklistName);
				} else {
					aRowVector.add("");
				}
				
				if (isToPrepareDataForExportPCAPeaklist
						&& aAdductAndIsotopeLevelForMaxIntensityArray != null) {
										
					// Byte 0 clears both boxes, 1 sets only isotope, 2 only adduct and 3 both,
					// following the encoding in prepareAndSetAdductMapPerAvgMZInSearchParam.
					if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 0) {
						
						aRowVector.add( new Boolean(false) );	//Adduct Checkbox
						aRowVector.add( new Boolean(false) );	//Isotope Checkbox						
								
					} else if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 1) {
						
						aRowVector.add( new Boolean(false) );	//Adduct Checkbox
						aRowVector.add( new Boolean(true) );	//Isotope Checkbox
						
					} else if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 2) {
						
						aRowVector.add( new Boolean(true) );	//Adduct Checkbox
						aRowVector.add( new Boolean(false) );	//Isotope Checkbox
						
					} else if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 3) {
						
						aRowVector.add( new Boolean(true) );	//Adduct Checkbox
						aRowVector.add( new Boolean(true) );	//Isotope Checkbox
					} 														
				}
				
				aLoadingTableVector.add(aRowVector);
												
			}		
										
			return aLoadingTableVector;			
										
		} catch (Exception e) {
			e.printStackTrace();
		}				
		return aLoadingTableVector;
	}
	
	/**
	 * It prepares the responses table which holds all the compound abundance values of each 
	 * sample along with additional pieces of information
	 * 	
	 */
	public Vector getPCAReponseTable(PeakList thePeakList, NormalizationAlgorithmParameter theNormalizationAlgorithmParameter) {								
				
		Vector aResponseTableVector = new Vector();
		String aEmptyValue = "";
		// Columns per file depend on the technique: three (observed, normalized, log normalized)
		// for 102 to 104, and two for a ratio response. For 101 there is one observed column,
		// three per internal standard, a ratio and a mean log2. aEmptyDataVector holds that many
		// blanks, so a missing peak or missing info keeps every row the same width.
		int theNormalizationTechnique = theNormalizationAlgorithmParameter.getNormalizationTechnique();
		Vector aEmptyDataVector = new Vector();
		
				
		if (theNormalizationTechnique == 102
				|| theNormalizationTechnique == 103
				|| theNormalizationTechnique == 104) {
			
			aEmptyDataVector.add(aEmptyValue);			
			aEmptyDataVector.add(aEmptyValue);
			aEmptyDataVector.add(aEmptyValue);
			
		} else {
			if (theNormalizationAlgorithmParameter.isRatioResponse()) {
				aEmptyDataVector.add(aEmptyValue);			
				aEmptyDataVector.add(aEmptyValue);
			} else {										
				//Normalization method is Internal Standard
				if (theNormalizationTechnique == 101) {
					
					// The standard count comes from the first peak with internal-standard data.
					// Two standards give 1 + 2×3 + 2 = 9 columns per file.
					int aNumberOfInternalStandardCount = getInternalStandardCount(thePeakList);
					
					//Observed Response
					aEmptyDataVector.add(aEmptyValue);
										
					for (int aISIndex = 0; aISIndex < aNumberOfInternalStandardCount; aISIndex++) {
						aEmptyDataVector.add(aEmptyValue);			
						aEmptyDataVector.add(aEmptyValue);
						aEmptyDataVector.add(aEmptyValue);
					}										
									
					//Ratio response to IS
					aEmptyDataVector.add(aEmptyValue);
					//Mean Log2RE
					aEmptyDataVector.add(aEmptyValue);
				}
			}
		}	
		
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		DecimalFormat aDecimalFormatMZmine = new DecimalFormat("0.0000");
		
		try {
			for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
				Vector aRowVector = new Vector();
				PeakListRow aPeakListRow = thePeakList.getRow(i);
				
				// RT
				aRowVector.add(aDecimalFormatMZmine.format(aPeakListRow.getCorrectedRT()) + aEmptyValue);
				
				// M on Z
				aRowVector.add(aDecimalFormatMZmine.format(aPeakListRow.getAverageMZ()) + aEmptyValue);
				
				// Each row starts with corrected RT and average m/z at four decimals, then the
				// per-file columns in raw data file order.
				for (int j = 0; j < thePeakList.getNumberOfRawDataFiles(); j++) {
					
					ChromatographicPeak aPeak = aPeakListRow.getPeak( thePeakList.getRawDataFile(j) );							
					
					if (aPeak != null) {
											
						if (aPeak.getNormalizationResultInfo() == null) {
							aRowVector.addAll(aEmptyDataVector);								
						} else {
							
							if (theNormalizationTechnique == 102
									|| theNormalizationTechnique == 103
									|| theNormalizationTechnique == 104) {
								// Observed response
								aRowVector.add(aDecimalFormatMZmine.format(aPeak.getNormalizationResultInfo().getObservedResponse()) + aEmptyValue);																	
								// Normalized response
								aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getNormalizedResponse()) + aEmptyValue);
								// Log Normalized Response
								aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getLogNormalizedResponse()) + aEmptyValue);																				
								
							} else {
								
								if (theNormalizationAlgorithmParameter.isRatioResponse()) {
									// Observed response
									aRowVector.add(aDecimalFormatMZmine.format(aPeak.getNormalizationResultInfo().getObservedResponse()) + aEmptyValue);																	
									// Normalized response
									aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getNormalizedResponse()) + aEmptyValue);
									
								} else {
									
									//Normalization method is Internal Standard
									if (theNormalizationTechnique == 101) {
										
										//Observed Response
										aRowVector.add(aDecimalFormatMZmine.format(aPeak.getNormalizationResultInfo().getObservedResponse()) + aEmptyValue);
										
										// For each internal standard: corrected response, log2
										// response and predicted amount.
										for (int aISIndex = 0; aISIndex < aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr().length; aISIndex++) {
											PCANormalizationInternalStandardResultData aResultData = aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()[aISIndex];
											
											//Corrected Response
											aRowVector.add(aDecimalFormat.format(aResultData.getCorrectedResponse()) + aEmptyValue);
											
											//Log2 Response 
											aRowVector.add(aDecimalFormat.format(aResultData.getLog2RE()) + aEmptyValue);
											
											//Predicted Amount
											aRowVector.add(aDecimalFormat.format(aResultData.getPredictedAmount()) + aEmptyValue);
										}
										
										//Ratio response to IS
										aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getRatioResponseToInternalStandard()) + aEmptyValue);
										
										//Mean Log2RE
										aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getISAverageLog2RE()) + aEmptyValue);										
										
									} // end of Internal Standard
								}							
								
								
							}																												
						}
					} else { // Compound abundance is missing for the sample					
						aRowVector.addAll(aEmptyDataVector);										
					}												
				}
				aResponseTableVector.add(aRowVector);
			}
						
			return aResponseTableVector;			
										
		} catch (Exception e) {
			e.printStackTrace();
		}
												
		return aResponseTableVector;		
	}	
	
	public String updatePCADataAnalysis(SMProgressBarDlg theSMProgressBarDlg, boolean theToUseParameters, int thePCAProfileNo)
	{
		// Reruns PCA for an existing PCA profile with a new selection and saves the updated
		// loadings, scores and parameters.
		List<Integer> aSelectedMByZIndexList = new ArrayList<Integer>();
		List<Integer> aSelectedPeaklistIndexList = new ArrayList<Integer>();
		
		int aPCAProfileNo = thePCAProfileNo;
		int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
		
		// The stored parameter (code 17) is the one updated and written back.
		// itsDiffAnalysisParameter only supplies the selections when theToUseParameters is true.
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
		
		String aSelectedTab = "";
		
		if(theToUseParameters)
		{
			aSelectedPeaklistIndexList = itsDiffAnalysisParameter.getSelectedPeaklistIndexList();
			aSelectedMByZIndexList = itsDiffAnalysisParameter.getSelectedMBYZIndexList();
		}
		else
		{
			aSelectedTab = TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex());
			
		// Score tab: the selected peak lists plus every loading-table row. Loading tab: the stored
		// peak list selection plus the selected m/z rows. Other tab titles leave both lists empty,
		// which later means no filter.
		if(aSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
			{
				aSelectedPeaklistIndexList = TopFrame.ACTIVE_FRAME.getSelectedIndexListFromPCData(MenuBundle.getValue("PCA_SCORE_TAB"));
				aSelectedMByZIndexList = TopFrame.ACTIVE_FRAME.getAllIndicesOfTable(MenuBundle.getValue("PCA_LOADING_TAB"));
			}
			else if(aSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
			{
				aSelectedPeaklistIndexList = aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
				aSelectedMByZIndexList = TopFrame.ACTIVE_FRAME.getSelectedIndexListFromPCData(MenuBundle.getValue("PCA_LOADING_TAB"));
			}
		}
		
		aDifferentialAnalysisPCAParameter.setSelectedPeaklistIndexList(aSelectedPeaklistIndexList);
		aDifferentialAnalysisPCAParameter.setSelectedMBYZIndexList(aSelectedMByZIndexList);
		
		int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
		int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
		PeakList aAlignedPCAPeakList = null;
		
		try 
		{
			aAlignedPCAPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, ""+aAlignedPeakListProfileID);
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
		
		// Check for redundant peaklists and accordingly display message.
		List<List<String>> aRedundantPeaklistNamesList = getRedundantPeaklistNamesList(aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter);
		
		List<String> aToBeRemovedRedundantPeaklistNamesList = new ArrayList<String>();
		
		if(!aRedundantPeaklistNamesList.isEmpty())
		{
			// The progress dialog is closed before asking, so the question is not hidden behind
			// it. Any answer other than OK ends the update with nothing saved.
			theSMProgressBarDlg.dispose();
			boolean isUpdate = true;
			int aOption = displayMessageForRedundantPeaklists(aRedundantPeaklistNamesList, aDifferentialAnalysisPCAParameter, isUpdate);
			
			if(aOption != JOptionPane.OK_OPTION)
				return "";
			
			// From each group every name after the first is removed, so one file per group stays.
			// Groups [A,B,C] and [D,E] remove B, C and E.
			for (int i = 0; i < aRedundantPeaklistNamesList.size(); i++)
			{
				for (int j = 0; j < aRedundantPeaklistNamesList.get(i).size(); j++) 
				{
					if(j != 0)
						aToBeRemovedRedundantPeaklistNamesList.add(aRedundantPeaklistNamesList.get(i).get(j));
				}
			}
		}
		
		// The removal list is stored, empty when nothing is redundant, and is applied by
		// saveSelectedNonRedundantPeaklistToParameter.
		aDifferentialAnalysisPCAParameter.setRedundantPeaklistNameList(aToBeRemovedRedundantPeaklistNamesList);
		
		// Remove redundant peaklists from the selected peaklist list for PCA.
		saveSelectedNonRedundantPeaklistToParameter(aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter, true);
		
		// Continue PCA. Make a 2D array of the actual response values (one of peak height or peak area) of each of the aligned peaks across all sample raw data file.
		double[][] aResponse2DArray = prepareResponse2DArrayData(aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter);
		// Keeps only m/z indices whose row responses sum to a nonzero value. This runs before zero
		// rows are dropped, so the indices still match peak list rows.
		aSelectedMByZIndexList.retainAll(getNonZeroValuedRowIndexList(aResponse2DArray));
		
		aResponse2DArray = MatrixUtil.removeZeroValuedRows(aResponse2DArray);
		
		// When no row has any response, the stored loading, score and normalization records of
		// this PCA are deleted, the tree is reloaded and the update ends.
		if(aResponse2DArray.length == 0)
		{
			itsDifferentialAnalysisModule.deletePCALoadingAndScoreResultData(aPCAID);
			itsDifferentialAnalysisModule.deletePeakListForPCANormalizationResultData(aPCAID);
			
			ResultSet aRSet = ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).getPCADataAnalysisTreeNodeResultSet();
			
			if(aRSet != null)
			{
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, aPCAProfileNo);
			}
			
			aAlignedPCAPeakList = null;
			return "";
		}
		
		aDifferentialAnalysisPCAParameter.setSelectedMBYZIndexList(aSelectedMByZIndexList);
		
		if(!theToUseParameters)
		{
			// On the score tab the full m/z list is replaced by the retained selection as well.
			if(aSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
				aDifferentialAnalysisPCAParameter.setAllMByZIndexList(aSelectedMByZIndexList);
		}
		
		PCADataAnalysis aPCADataAnalysis = new PCADataAnalysis();
		
		// Perform PCA on the transposed response data.
		double[][] aStandardizedData2DArray = MatrixUtil.transposeMatrix(aResponse2DArray);
		aPCADataAnalysis.analysis(aStandardizedData2DArray, new ArrayList<>(), new ArrayList<>(), false);

		// Calculate correlation loading plot object.
		double aCorrelation2DArray[][] = getCorrelationLoading2DArray(aPCADataAnalysis.getScoreData2DArray(), aStandardizedData2DArray);
		
		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = new PCALoadingAndScoreResultsData(aPCADataAnalysis.getScoreData2DArray(),
																										 aPCADataAnalysis.getLoadingData2DArray(),
																										 aPCADataAnalysis.getHotellingTSquareData2DArray(),
																										 aPCADataAnalysis.getPercentOfeValueArray(),
																										 aPCADataAnalysis.getAxisOfEllipseArray(),
																										 aCorrelation2DArray);
		
		setAvgMByZAndAvgRTArrayToResultObject(aAlignedPCAPeakList.getRows(), aPCALoadingAndScoreResultsData);
		// true updates the existing loading and score record of this PCA.
		savePCALoadingAndScoreResultData(aPCAID, aPCALoadingAndScoreResultsData, true);
		if(!theToUseParameters)
			TopFrame.ACTIVE_FRAME.updateScoreAndLoadingPCDataTables(aPCALoadingAndScoreResultsData, aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter, aPCAID);

		// The saved m/z set for the search results tab, the selected PCs and the correlation
		// ellipse flag are reset because they refer to the previous result.
		Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
		
		if(aPCAPeakListMByZIndexSet != null)
			aPCAPeakListMByZIndexSet.clear();

		aDifferentialAnalysisPCAParameter.setSelectedPCsIndexArray(null);
		aDifferentialAnalysisPCAParameter.setCorrelationLoadingEllipseVisible(false);

		// Writes the updated parameter to the PCA profile folder.
		addPCAProfileSearchParam(aPCAProfileNo, aDifferentialAnalysisPCAParameter);
		
		if(!theToUseParameters)
		TopFrame.ACTIVE_FRAME.updatePlotsAndPCAPeaklistSearchResultstable();
		
		aAlignedPCAPeakList = null;

		return "";
	}
	
	private List<Integer> getNonZeroValuedRowIndexList(double[][] theResponse2DArray)
	{
		// Returns the indices of rows whose sum is not zero. A row like [2,-2] sums to zero and is
		// left out.
		int aNoOfColumns = theResponse2DArray[0].length;
		int aNoOfRows = theResponse2DArray.length;
		List<Integer> aNonZeroValuedRowIndexList = new ArrayList<Integer>();
		
		for (int i = 0; i < aNoOfRows; i++)
		{
			double aSum = 0.0;
			
			for (int j = 0; j < aNoOfColumns; j++) 
			{
				aSum += theResponse2DArray[i][j];
			}
			
			if(aSum != 0.0)
			{
				aNonZeroValuedRowIndexList.add(i);
			}
		}
		
		return aNonZeroValuedRowIndexList;
	}
	
	/**
	 * This method returns list of redundant peaklist that are "present" in the PeakList that is selected for PCA.
	 * Non-Redundant peaklist are those, that have atleast one aligned row which have different response values (peak area or peak height) across the peaklists.
	 * Only the selected Aligned MbyZ values are considered and only those Raw Data file columns are considered, for which the peak list is selected for the PCA.
	 * @param theAlignedPCAPeakList
	 * @param theDifferentialAnalysisPCAParameter
	 * @return groups of raw data file names whose responses are the same
	 */
	public List<List<String>> getRedundantPeaklistNamesList(PeakList theAlignedPCAPeakList, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		List<List<String>> aRedundantPeaklistNameList = new ArrayList<List<String>>();
		
		List<Integer> aSelectedPecklistIndexList = theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
		List<Integer> aSelectedMByZIndexList = theDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
		
		int aResponseType = theDifferentialAnalysisPCAParameter.getResponseType();
		
		LCMSRawDataFile[] aRawDataFileArray = theAlignedPCAPeakList.getRawDataFiles();
		
		// Columns are limited to the selected files as in prepareResponse2DArrayData; the indices
		// below are positions in this filtered array.
		if(!aSelectedPecklistIndexList.isEmpty())
		{
			LCMSRawDataFile[] aFilteredRawDataFile = new LCMSRawDataFile[aSelectedPecklistIndexList.size()];
			
			for (int i = 0; i < aSelectedPecklistIndexList.size(); i++)
			{
				aFilteredRawDataFile[i] = aRawDataFileArray[aSelectedPecklistIndexList.get(i)];
			}
			
			aRawDataFileArray = aFilteredRawDataFile;
			aFilteredRawDataFile = null;
		}
		
		List<Integer> aRawDataFileIndexList = new ArrayList<Integer>();
		
		for (int aRawDataFileIndex = 0; aRawDataFileIndex < aRawDataFileArray.length; aRawDataFileIndex++) 
		{
			aRawDataFileIndexList.add(aRawDataFileIndex);
		}
		
		// Starts with one candidate group holding all columns. Each selected row splits every
		// group into subgroups of columns with equal responses and drops columns whose value is
		// unique in their group.
		List<List<Integer>> aAllRawDataFilesIndexList = new ArrayList<List<Integer>>();
		aAllRawDataFilesIndexList.add(aRawDataFileIndexList);
		
		List<List<Integer>> aSameRawDataFilesIndexList = aAllRawDataFilesIndexList;
		List<List<Integer>> aSameRawDataFilesIndexSubList = null;
		
		// For all rows (or the totally selected MbyZ values) of the Aligned Peak list, check for each column combinations of selected peaklists subjected for the PCA.
		for (int j = 0; j < theAlignedPCAPeakList.getNumberOfRows(); j++) 
		{
			if(aSelectedMByZIndexList.isEmpty() || aSelectedMByZIndexList.contains(j))
			{
				List<List<Integer>> aSelectedSameRawDataFilesIndexList = new ArrayList<List<Integer>>();
				
				for (int k = 0; k < aSameRawDataFilesIndexList.size(); k++) 
				{
					Double aResponseValue = null;
					int aNoOfColumns = aSameRawDataFilesIndexList.get(k).size();
					
					List<Double> aResponseValueList = new ArrayList<Double>();
					List<Integer> aResponseValueIndexList = new ArrayList<Integer>();
					
					// A missing peak counts as -1.0, so files that all lack the same row match
					// each other.
					double aResponseNotExists = -1.0;
					
					for (int i = 0; i < aNoOfColumns; i++) 
					{
						ChromatographicPeak aChromatographicPeakValue = theAlignedPCAPeakList.getPeak(j, aRawDataFileArray[aSameRawDataFilesIndexList.get(k).get(i)]);
						
						if(aChromatographicPeakValue != null)
						{
							if(aResponseType == 2)
								aResponseValue = aChromatographicPeakValue.getHeight();
							else
								aResponseValue = aChromatographicPeakValue.getArea();
							
							aResponseValueList.add(aResponseValue);
							aResponseValueIndexList.add(aSameRawDataFilesIndexList.get(k).get(i));
						}
						else
						{
							aResponseValueList.add(aResponseNotExists);
							aResponseValueIndexList.add(aSameRawDataFilesIndexList.get(k).get(i));
						}
					}
					
					aSameRawDataFilesIndexSubList = new ArrayList<List<Integer>>();
					List<Integer> aFoundIndexList = new ArrayList<Integer>();
					
					// Groups form by first occurrence. Values [5,7,5,-1,7] give {2,0} and {4,1},
					// and column 3 is dropped. Later indices are added first and the first index
					// last.
					for (int aIndex = 0; aIndex < aResponseValueList.size(); aIndex++) 
					{
						List<Integer> aSameRawDataFilesSubList = new ArrayList<Integer>();
						
						if(!aFoundIndexList.contains(aIndex))
						{
							for (int aSubIndex = aIndex+1; aSubIndex < aResponseValueList.size(); aSubIndex++) 
							{
								if(aResponseValueList.get(aIndex).equals(aResponseValueList.get(aSubIndex)))
								{
									aSameRawDataFilesSubList.add(aResponseValueIndexList.get(aSubIndex));
									aFoundIndexList.add(aSubIndex);
								}
							}
							
							if(!aSameRawDataFilesSubList.isEmpty())
							{
								aSameRawDataFilesSubList.add(aResponseValueIndexList.get(aIndex));
								aSameRawDataFilesIndexSubList.add(aSameRawDataFilesSubList);
							}
						}
					}

					aSelectedSameRawDataFilesIndexList.addAll(aSameRawDataFilesIndexSubList);
				}
				
				// If no group survives a row, no file is redundant and the scan stops early.
				aSameRawDataFilesIndexList = aSelectedSameRawDataFilesIndexList;				
				
				// If there are no common aligned rows where the redundancy occurs, break the iteration.
				if(aSameRawDataFilesIndexList.isEmpty())
					break;
			}
		}
		
		// The remaining groups become lists of file names; each has at least two names.
		for (int i = 0; i < aSameRawDataFilesIndexList.size(); i++) 
		{
			List<String> aSameRawDataFileNameList = new ArrayList<String>();
			
			for (int j = 0; j < aSameRawDataFilesIndexList.get(i).size(); j++) 
			{
				int aIndex = aSameRawDataFilesIndexList.get(i).get(j);
				aSameRawDataFileNameList.add(aRawDataFileArray[aIndex].getName());
			}
			
			aRedundantPeaklistNameList.add(aSameRawDataFileNameList);
		}
		
		aRawDataFileArray = null;
		return aRedundantPeaklistNameList;
	}
	
	
	/**
	 * This method displays appropriate message for the redundant peaklist names, according to their number and other conditions.
	 * 
	 * @param theRedundantPeaklistNameList
	 * @param theDiffAnalysisPCAParam
	 * @param theUpdate
	 * @return the option chosen by the user, or -1 if too few non-redundant peaklists remain
	 */
	public int displayMessageForRedundantPeaklists(List<List<String>> theRedundantPeaklistNameList, DifferentialAnalysisPCAParameter theDiffAnalysisPCAParam, boolean theUpdate)
	{
		// The count is the stored peak list selection. The check below estimates how many distinct
		// files remain after redundancy.
		int aSelectedPeaklistCount = theDiffAnalysisPCAParam.getSelectedPeaklistIndexList().size();
		String aMessage = MSGBundle.getValue("REDUNDANT_RAW_DATA_FILE_ERR_MSG") + "\n" + "\n";
		String aMessage_1 = " are same.\n";
		
		String aSubMessage = " ";
		int aReduntantFilesCount = 0;
		
		// Create the sub dialog message.
		for (int i = 0; i < theRedundantPeaklistNameList.size(); i++)
		{
			// The message numbers each group from 1, separates its names with a comma and line
			// break, and ends each group with are same.
			aSubMessage = aSubMessage+"("+(i+1)+") ";
			
			for (int j = 0; j < theRedundantPeaklistNameList.get(i).size(); j++)
			{
				String aEndToken = "";
				
				if(j != theRedundantPeaklistNameList.get(i).size()-1)
					aEndToken = ",\n";
				
				aSubMessage = aSubMessage + theRedundantPeaklistNameList.get(i).get(j) + aEndToken;
				aReduntantFilesCount++;
			}
			
			aSubMessage = aSubMessage + aMessage_1 + "\n";
		}
		
		aMessage = aMessage+aSubMessage;
		
		int aNormalizeTechnique = -1;
		
		// If not updating and the normalization algorithm parameter is not null then check for normalization, centering and transformation properties.
		if(theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter() != null && !theUpdate)
		{
			// On a first run with normalization settings, the wording depends on whether
			// normalization was performed. Updates and runs without settings use only the branch
			// at the end.
			aNormalizeTechnique = theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().getNormalizationTechnique();
			
			boolean isNormalizationPerformed = false;
			
			// Check if the Normalization, Centering or Scaling or Transformation has been performed.
			if(theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter() !=null && (theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().isNormalization() ||
			   theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().isCenteringOrScaling() ||
			   theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().isTransformation()))
				isNormalizationPerformed = true;
			
			if(!isNormalizationPerformed)
			{
				// The check is selected count minus the names listed plus one per group. For example, 4
				// selected files with one group of 3 names gives 4 - 3 + 1 = 2, which passes.
				if(aSelectedPeaklistCount-aReduntantFilesCount+theRedundantPeaklistNameList.size() < 2)
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_SELECT_ATLEAST_TWO_NONREDUNDUNT_PEAKLISTS_ERR_MSG");
					
					JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					
					return -1;
				}
				else
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_IGNORE_REDUNDUNT_PEAKLISTS_ERR_MSG");
					
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					
					return aOption;
				}
			}
			else
			{
				// With normalization performed, too few distinct files still leads to a yes/no
				// question with an extra line, instead of stopping.
				if(aSelectedPeaklistCount-aReduntantFilesCount+theRedundantPeaklistNameList.size() < 2)
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_SELECT_ATLEAST_TWO_NONREDUNDUNT_PEAKLISTS_ERR_MSG");
					aMessage = aMessage + MSGBundle.getValue("REDUNDANT_PEAKLIST_ONLY_NORMALIZATION_PERFORMED_ERR_MSG") + "\n";
					
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					
					return aOption;
				}
				else
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_IGNORE_REDUNDUNT_PEAKLISTS_ERR_MSG");
					
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					
					return aOption;
				}
			}	
		}
		else
		{
			// Too few distinct files shows an error and returns -1. Otherwise the user is asked
			// whether to ignore the redundant files, and that answer is returned.
			if(aSelectedPeaklistCount-aReduntantFilesCount+theRedundantPeaklistNameList.size() < 2)
			{
				aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_SELECT_ATLEAST_TWO_NONREDUNDUNT_PEAKLISTS_ERR_MSG");
				
				JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				
				return -1;
			}
			else
			{
				aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_IGNORE_REDUNDUNT_PEAKLISTS_ERR_MSG");
				
				int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				
				return aOption;
			}
		}
	}
	/**
	 * shows normalization algorithm dialog.
	 * @param isToUpdatePCA
	 */
	public boolean showNormalizationAlgorithmDlg(boolean isToUpdatePCA) {
		boolean isNormalizationDone = false;
		int aParentProfileNo = -1;
		// For an update, the PCA parameter is read from the LCMS parameter file in the parent
		// profile of the selected node and replaces itsDiffAnalysisParameter.
		if (isToUpdatePCA) {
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
			// For an update, the aligned peak list is read from its file, shown as normalized
			// results for the PCA and stored as the normalized peak list. Otherwise the list is
			// loaded fresh from the LCMS module.
			int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
			int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			PeakList aPeakList = null;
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
		// The LCMS analysis parameter (code 16) gets the current PCA parameter so the dialog edits
		// both together.
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aProfileID, 16);
		aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setDifferentialAnalysisPCAParameter(itsDiffAnalysisParameter);
		NormalizationAlgorithmDlg aNormalizationAlgorithmDlg = new NormalizationAlgorithmDlg(itsTopFrame, aLCMSDataAnalysisParameter, FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_DIFFERENTIAL_ANALYSIS_HELP_FILE"), false, isDialogLaunchedForFirstTime);
		// OK (0) stores the dialog's normalization parameter and clears the first-launch flag.
		// Cancel keeps the current normalization parameter.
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
		// Only PJTextField components are checked; any other component passes. When validation
		// fails, getValue is called on an integer or float field, and a TKOutOfRangeException from
		// it is printed. The result is still the validateText result.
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
		// Tab 0 exports scores and tab 1 loadings; any other index does nothing.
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
		// Loads the aligned peak list and stored PCA parameters of the current PCA node, lets the
		// user edit the normalization input, then re-normalizes on a worker.
		int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
//		PCA ID
		int aPCAID = this.itsDifferentialAnalysisModule.getPCAIdForProfileID(aPCAProfileNo);
		int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
		int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
		PeakList aPeakList = null;
		try {
			aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, "" + aAlignedPeakListProfileID);
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
//		PCA parameters
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = this.itsDifferentialAnalysisModule.getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
		NormalizationAlgorithmParameter aNormalizationAlgorithmParameter = aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
		boolean isToProceedForNormalization = false;
		// Technique 104 edits per-file manual scale factors; every other technique edits the
		// reference sample name.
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
		// Normalization runs only if the edit dialog returned 0.
		if (isToProceedForNormalization) {
			SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, PApplication.APP_TITLE, MSGBundle.getValue("PROCESSING_PROFILES"));
			UpdatePCANormalizationResultsPrgBarClass aGenerateResponseTableHTMLReportPrgBarClass = new UpdatePCANormalizationResultsPrgBarClass(aSMPrgBarDlg, aPCAProfileNo, aPCAID,aPeakList, aDifferentialAnalysisPCAParameter, aAlignedPeaklsitID);
		    Thread aProcessThread = new Thread(aGenerateResponseTableHTMLReportPrgBarClass);
		    aProcessThread.start();
		    aSMPrgBarDlg.disableStopOrCloseButton();
		    aSMPrgBarDlg.showSMProgressBarDlg();
		}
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
			try {
				// The LCMS parameter is read from the parent profile folder of the selected tree
				// node.
				int aProfileNumber = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo();
				LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = (LCMSDataAnalysisParameter)Utility.readLCMSParamFile(aProfileNumber + "");
				PCANormalizationDataAnalysis aNormalizationDataAnalysis = new PCANormalizationDataAnalysis(itsDifferentialAnalysisPCAParameter.getResponseType(), DifferentialAnalysisManager.this.itsTopFrame);
				NormalizationAlgorithmParameter aNormalizationAlgorithmParameter = itsDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
				// performNormalization is given the peak list and the normalization parameter. The
				// parameter is stored back and written to the PCA profile, and the peak list is
				// saved under its aligned ID.
				aNormalizationDataAnalysis.performNormalization(itsPeakList, aNormalizationAlgorithmParameter, aLCMSDataAnalysisParameter);
				itsDifferentialAnalysisPCAParameter.setNormalizationAlgorithmParameter(aNormalizationAlgorithmParameter);
				addPCAProfileSearchParam(this.itsPCAProfileNo, this.itsDifferentialAnalysisPCAParameter);
				//updated peakList object in the file
				itsLCMSModule.updatePeakListObj(this.itsAlignedPeakListID, this.itsPeakList);
				
				// update response table model
				Vector aResponseTableDataVector = DifferentialAnalysisManager.this.itsTopFrame.getDifferentialAnalysisManager().getPCAReponseTable(this.itsPeakList, aNormalizationAlgorithmParameter);
				// The response table is an LC-MS peak list table (as in UpdateNormalizedDataTableModel).
				TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setModel(new LCMSTableModel(this.itsPeakList, 23));
				
				// The response table gets a model of type 23 on this peak list, as in
				// UpdateNormalizedDataTableModel, then the newly built data vector.
				TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().setDataVector(aResponseTableDataVector);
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
		// Returns the length of the first internal-standard array found, scanning rows and then
		// peaks, or 0 when no peak has one.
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
		
		// The chart shows the calibration curve data kept in the current PCA node's normalization
		// parameter.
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
		// Templates live under <user dir>/<templates>/<IS folder>, and the dialog receives the
		// existing names.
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
			if(!aInternalStandardDataFile.exists()) {
					aInternalStandardDataFile.mkdirs();
			}
			// One file per template name, each holding the set of internal standard numbers. The
			// success message depends only on the last write.
			for (Map.Entry<String, Set<Integer>> entry : aTemplateNameAndISNOMap.entrySet()) {
				String aTemplateName =  entry.getKey();
				String aTemplateFilePath = aInternalStandardDataFile.getAbsolutePath() + FILE_SEPARATOR + aTemplateName + MenuBundle.getValue("DAT_EXTENTION");
				File aTemplateFile = new File(aTemplateFilePath);
				if(aTemplateFile.exists()) {
					aTemplateFile.delete();
				}
				aIsSuccess = this.writeObjectToFile(entry.getValue(), aTemplateFilePath);
			}	
			if(aIsSuccess) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	/**
	 * show the list of internal Standard for edit the concentration of internal standard
	 */
	public void showListOfInternalStandardDlg()
	{
		String aISFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
							  + FILE_SEPARATOR + FileBundle.getValue("TEMPLATE_IS_FOLDER");
		
		// Lists the internal standard template names from the folder used by
		// addPCANormalizationInternalStandardTemplate.
		List aTemplateNamesList = Utility.getFileNamesList(new File(aISFolderPath));
		NormalizationListOfInternalStandardDlg aListOfInternalStandardDlg = new NormalizationListOfInternalStandardDlg(itsTopFrame, aTemplateNamesList);
		aListOfInternalStandardDlg.showDlg();
	}
	
	/**
	 * get all the list of Internal Standard from file and return the number of the last Internal standard in it.
	 * @return
	 */
	public int getMaxInternalStandardNo()
	{
		int aMaxISNO = 0;
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		// All internal standards share one serialized list in the data files folder.
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		// Takes the number of the last element rather than the largest, so the list is expected in
		// increasing number order, as appends from addPCANormalizationInternalStandardData give.
		// Returns 0 when the file is missing or empty.
		if(aISObjectList != null && aISObjectList.size() > 0)
		{
			PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aISObjectList.get(aISObjectList.size()-1);
			aMaxISNO = aPCAInternalStandardNormalizationData.getInternalStandardNo();	
		}
		
		return aMaxISNO;
	}

	/**
	 * update the Internal Standard corresponding to the Internal Standard No, by getting the list of Internal Standard Object from the .data file
	 * and replace the old with upcoming new internal standard object.
	 * @param theISNO
	 */
	public void updatePCANormalizationInternalStandardData(int theISNO, PCAInternalStandardNormalizationData thePCAInternalStandardNormalizationData)
	{
		PCAInternalStandardNormalizationData aPCAIStandardNormalizationData = null;
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		// Replaces the first entry with the given number and rewrites the file. If none matches,
		// or the file is absent, nothing is written.
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		if(aISObjectList != null && aISObjectList.size() > 0)
		{
			for(int aISIndex=0; aISIndex<aISObjectList.size(); aISIndex++)
			{
				PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aISObjectList.get(aISIndex);
				
				if(theISNO == aPCAInternalStandardNormalizationData.getInternalStandardNo())
				{
					aISObjectList.set(aISIndex, thePCAInternalStandardNormalizationData );
					writeObjectToFile(aISObjectList, aAllISFilePath);
					return;
				}
			}
		}
	}
	
	/**
	 * add the list of Internal Standard object to the .data file, replacing those with the same Internal Standard No
	 * @param thePCAInternalStandardNormalizationDataList
	 */
	public void addPCANormalizationInternalStandardData(List<PCAInternalStandardNormalizationData> thePCAInternalStandardNormalizationDataList)
	{
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		// Each new entry replaces an existing one with the same number or is appended. Existing
		// [1,2] with new [2,5] gives [1,2',5]. Without a file the new list becomes the whole
		// content, and the file is written in both cases.
		if(aISObjectList != null)
		{
			for (int aNewISIndex = 0; aNewISIndex < thePCAInternalStandardNormalizationDataList.size(); aNewISIndex++) 
			{
				PCAInternalStandardNormalizationData aNewPCAISData = thePCAInternalStandardNormalizationDataList.get(aNewISIndex);
				boolean isAlreadyExisting = false;
				
				for(int aOldISIndex=0; aOldISIndex<aISObjectList.size(); aOldISIndex++)
				{
					PCAInternalStandardNormalizationData aOldPCAISData = aISObjectList.get(aOldISIndex);
					
					if(aNewPCAISData.getInternalStandardNo() == aOldPCAISData.getInternalStandardNo())
					{
						aISObjectList.set(aOldISIndex, aNewPCAISData);
						isAlreadyExisting = true;
						break;
					}
				}
				
				if(!isAlreadyExisting)
					aISObjectList.add(aNewPCAISData);
			}
		}
		else
		{
			aISObjectList = new ArrayList<PCAInternalStandardNormalizationData>();
			aISObjectList.addAll(thePCAInternalStandardNormalizationDataList);
		}
				
		writeObjectToFile(aISObjectList, aAllISFilePath);
	}
	
	/**
	 * get all the list of Internal Standard from file and select those with the given Internal standard Numbers, or all of them.
	 * @param theISNOList
	 * @param isAllRequired
	 * @return
	 */
	public List<PCAInternalStandardNormalizationData> getPCANormalizationInternalStandardDataList(List<Integer> theISNOList, boolean isAllRequired)
	{
		List<PCAInternalStandardNormalizationData> aISDataList = new ArrayList<PCAInternalStandardNormalizationData>();
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		// Returns every entry when isAllRequired is set, otherwise those whose number is in
		// theISNOList, in file order. A missing file gives an empty list.
		if(aISObjectList != null && aISObjectList.size() > 0)
		{
			Iterator<PCAInternalStandardNormalizationData> aItr = aISObjectList.iterator();
			
			while (aItr.hasNext()) 
			{
				PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aItr.next();
				
				if(isAllRequired)
				{
					aISDataList.add(aPCAInternalStandardNormalizationData);
					continue;
				}
				
				if(theISNOList.contains(aPCAInternalStandardNormalizationData.getInternalStandardNo()))
					aISDataList.add(aPCAInternalStandardNormalizationData);
			}
			
			return aISDataList;
		}
		else
		{
			return aISDataList;
		}
	}
	
	/**
	 * get all the list of Internal Standard from file and find the one with the given Internal standard Number.
	 * @return
	 */
	public PCAInternalStandardNormalizationData getPCANormalizationInternalStandardData(int theISNO)
	{
		PCAInternalStandardNormalizationData aPCAIStandardNormalizationData = null;
		List aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List) readObjectFromFile(aAllISFilePath);
		
		try 
		{
			// Returns the first entry with the given number, or null. A missing file makes this
			// call throw, which the catch handles, so null is returned.
			Iterator aItr = aISObjectList.iterator();
			
			while(aItr.hasNext())
			{
				PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = (PCAInternalStandardNormalizationData) aItr.next();
				
				if(theISNO == aPCAInternalStandardNormalizationData.getInternalStandardNo())
				{
					return aPCAInternalStandardNormalizationData;
				}
			}
		}
		catch (Exception e) 
		{
			System.out.println("TODO getPCANormalizationInternalStandardData(int theISNO)");
		}
		
		return aPCAIStandardNormalizationData;
	}
	
	/**
	 * add the peaks of the internal standard rows with their metabolite classes to the PCA search results
	 * @param theRelatedProfileNode
	 */
	private void saveISClassTOPCASearchResults(int theRelatedProfileNode)
	{		
		// Builds search-result rows from the internal standard rows of the normalized peak list,
		// one per non-null peak, and replaces the PCA profile's search results with them.
		PeakList aNormalizedPeakList = itsDiffAnalysisParameter.getNormalizedPeakList();
		Map<String,Integer> aISIDAndRowIndexMap = itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getInternalStandardIDAndIndexMap();
		List<PCAInternalStandardNormalizationData> aISDataList = itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getPCAInternalStandardNormalizationDataList();
		
		Vector aPCAResultsDataVector = new Vector();
				
		// The map key is the internal standard ID and the value its row index in the normalized
		// peak list.
		for(Map.Entry<String,Integer> entry : aISIDAndRowIndexMap.entrySet()) 
		{
			PeakListRow aInternalStandardPeakListRow = aNormalizedPeakList.getRow(entry.getValue());
			
			for (ChromatographicPeak aSelectedPeak : aInternalStandardPeakListRow.getPeaks()) 
			{
				if(aSelectedPeak == null)
					continue;

				double aMByZ = aSelectedPeak.getMZ();
				double aRT = aSelectedPeak.getRT();
				String aFileName = aSelectedPeak.getDataFile().getName();
				int aCIDValue = aSelectedPeak.getCIDValue();
				int aRowIndex = entry.getValue();
				
				String aKingdom = "";
				String aSuperClass = "";
				String aClass = "";
				String aSubClass = "";
				
				// Classification comes from the internal standard data with the same ID, compared
				// case-insensitively; the last match wins.
				for(int i=0;i<aISDataList.size();i++)
				{
					if(aISDataList.get(i).getInternalStandardID().equalsIgnoreCase(entry.getKey()))
					{
						aKingdom = aISDataList.get(i).getMetaboliteKingdom();
						aSuperClass = aISDataList.get(i).getMetaboliteSuperClass();
						aClass = aISDataList.get(i).getMetaboliteClass();
						aSubClass = aISDataList.get(i).getMetaboliteSubClass();
					}
				}
				
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
				
				// Row layout: CID, RT twice, m/z, 0, four class levels, blanks and -1
				// placeholders, a false MS/MS flag, row index, file name, 0 and -1.0.
				Vector aSingleRowDataVector =  new Vector();
				aSingleRowDataVector.add(aCIDValue);
				aSingleRowDataVector.add(aDecimalFormat.format(aRT));
				aSingleRowDataVector.add(aDecimalFormat.format(aRT));
				aSingleRowDataVector.add(aDecimalFormat.format(aMByZ));
				aSingleRowDataVector.add(0);
				
				aSingleRowDataVector.add(aKingdom);
				aSingleRowDataVector.add(aSuperClass);
				aSingleRowDataVector.add(aClass);
				aSingleRowDataVector.add(aSubClass);
				
				aSingleRowDataVector.add("");
				aSingleRowDataVector.add("");
				aSingleRowDataVector.add(-1.0);
				aSingleRowDataVector.add("");
				aSingleRowDataVector.add(-1);
				aSingleRowDataVector.add(-1);
				aSingleRowDataVector.add(new Boolean(false));
				aSingleRowDataVector.add(aRowIndex);
				aSingleRowDataVector.add(aFileName);
				aSingleRowDataVector.add(0);
				aSingleRowDataVector.add(-1.0);
				
				aPCAResultsDataVector.add(aSingleRowDataVector);
			}
		}
		
		getDifferentialAnalysisModule().updatePCAPeakListSearchResults(theRelatedProfileNode, aPCAResultsDataVector);
	}	
	
	/**
	 * calculate the responseArray to the corresponding amountOfSample using simple linear regression model
	 * @param theAmountOFSampleArray
	 * @param theResponseOfISArray
	 * @param theISIDArr
	 * @return
	 */
	public Map createCalibrationCurveDataMap(double[] theAmountOFSampleArray, double[][] theResponseOfISArray, String[] theISIDArr)
	{
		int aTotalNoOfIS = theISIDArr.length;
		Map aCalibrationCurveDataMap = new LinkedHashMap();
		
		// One least-squares line per internal standard, keyed by its index in theISIDArr.
		for (int aIndex = 0; aIndex < aTotalNoOfIS; aIndex++) 
		{
			try 
			{
				Map aParameterCalculatedValueMap = new HashMap();
				
				double aXBar=0.0,aYBar=0.0;
				double aVarX=0.0, aVarY=0.0;
				double aCovXY=0.0;
				double aSlope_b=0.0,aIntercept_a=0.0;
				
				double[] aResponseOfISArray = theResponseOfISArray[aIndex];
				int aNoOfObservations = theAmountOFSampleArray.length;
				
				// Population formulas: slope = cov(x,y)/var(x), both divided by n, and intercept =
				// ȳ − slope·x̄. For x = [1,2,3] and y = [2,4,6]: x̄ = 2, ȳ = 4, cov = 28/3 − 8 =
				// 4/3, var = 2/3, so slope 2 and intercept 0.
				for(int i=0;i<aNoOfObservations;i++)
				{
					aXBar = aXBar + theAmountOFSampleArray[i];
					aYBar = aYBar + aResponseOfISArray[i];
					aCovXY = aCovXY + (theAmountOFSampleArray[i] * aResponseOfISArray[i]);
				}
				
				aXBar = aXBar/aNoOfObservations;
				aYBar = aYBar/aNoOfObservations;
				
				for(int i=0;i<aNoOfObservations;i++)
				{
					aVarX = aVarX + Math.pow((theAmountOFSampleArray[i] - aXBar), 2);
					aVarY = aVarY + Math.pow((aResponseOfISArray[i] - aYBar), 2);
				}
				
				aVarX = aVarX/aNoOfObservations;
				aVarY = aVarY/aNoOfObservations;
				aCovXY = ((aCovXY/aNoOfObservations) - aXBar*aYBar);
				
				// If every amount is the same, var(x) is 0 and the slope becomes infinite or NaN;
				// no exception is thrown.
				aSlope_b = aCovXY/aVarX;
				aIntercept_a = aYBar - (aSlope_b * aXBar);
				
				double aSE_Line= 0.0, aSE_YBar = 0.0;
				
				double[] aLineXCoordinate = new double[aNoOfObservations];
				double[] aLineYCoordinate = new double[aNoOfObservations];
				
				for(int i=0;i<aNoOfObservations;i++)
				{
					aLineXCoordinate[i] = theAmountOFSampleArray[i];
					aLineYCoordinate[i] = aIntercept_a+aSlope_b*aLineXCoordinate[i];
					aSE_Line = aSE_Line + Math.pow((aResponseOfISArray[i] - aLineYCoordinate[i]), 2);
					aSE_YBar = aSE_YBar + Math.pow((aResponseOfISArray[i] - aYBar), 2);
				}
				
				// R² = 1 − residual sum of squares / total sum of squares, so the exact fit above
				// gives 1.
				double aR_Square= 1.0 - (aSE_Line/aSE_YBar);
				
				DecimalFormat aDecimalFormat = new DecimalFormat("0.##");
				// Two-decimal equation text; the example above gives Y=0+(2)X, R² = 1.
				String aLineEquation = "Y="+aDecimalFormat.format(aIntercept_a)+"+("+aDecimalFormat.format(aSlope_b)+")"
												+"X"+", R"+"\u00B2 = "+aDecimalFormat.format(aR_Square);
				
				// Stored for each standard: point and line coordinates, equation text, R², slope,
				// intercept and IS_ID.
				aParameterCalculatedValueMap.put("PointXCoordArray", theAmountOFSampleArray);
				aParameterCalculatedValueMap.put("PointYCoordArray", aResponseOfISArray);
				
				aParameterCalculatedValueMap.put("LineXCoordArray", aLineXCoordinate);
				aParameterCalculatedValueMap.put("LineYCoordArray", aLineYCoordinate);
				aParameterCalculatedValueMap.put("LineEquation", aLineEquation);
				aParameterCalculatedValueMap.put("RSquare", aR_Square);
				aParameterCalculatedValueMap.put("Slope", aSlope_b);
				aParameterCalculatedValueMap.put("Intercept", aIntercept_a);
				aParameterCalculatedValueMap.put("IS_ID", theISIDArr[aIndex]);
				
				aCalibrationCurveDataMap.put(aIndex, aParameterCalculatedValueMap);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return aCalibrationCurveDataMap;
	}
	
	/**
	 * get the Internal Standard ID array from the Parameter object
	 * @param theDifferentialAnalysisPCAParameter
	 * @return
	 */
	public String[] getInternalStandardIDArr(DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		// IDs follow the order of the parameter's internal standard list, which is also the order
		// in which createCalibrationCurveDataMap keys its entries.
		List<PCAInternalStandardNormalizationData> aList = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().getPCAInternalStandardNormalizationDataList();
		
		String[] aISIDArr = new String[aList.size()];
		
		for (int i=0; i<aList.size(); i++) 
		{
			PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aList.get(i);
			aISIDArr[i] = aPCAInternalStandardNormalizationData.getInternalStandardID();
		}
		
		return aISIDArr;
	}
	
	/**
	 * calculate the correlation loading : X Variable is Normalized peak list or input array & T Variable is Score of loading
	 * correlation loading matrix has a size of No.of m/z * No.of PCs
	 * @param theScoreData2DArray
	 * @param theStandardizedData2DArray
	 * @return
	 */
	private double[][] getCorrelationLoading2DArray(double[][] theScoreData2DArray, double[][] theStandardizedData2DArray)
	{
		// Inputs are scores with one row per sample and one column per PC, and the sample-by-peak
		// matrix. The result has one row per peak and one column per PC.
		int aNoOfPeaklist = theScoreData2DArray.length;
		int aNoOfPCs = theScoreData2DArray[0].length;
		int aNoOfMByZ = theStandardizedData2DArray[0].length;
		
		double[][] aCorrelationLoading2DArray = new double[aNoOfMByZ][aNoOfPCs];
		
		try 
		{
			// Transposing turns each score column and each peak column into a plain array for
			// PearsonsCorrelation. A peak whose values rise exactly with the PC1 scores gets 1.
			double[][] aTransposedScoreData2DArray = MatrixUtil.transposeMatrix(theScoreData2DArray);
			double[][] aTransposedStandardizedData2DArray = MatrixUtil.transposeMatrix(theStandardizedData2DArray);
			
			PearsonsCorrelation aCorrelation = new PearsonsCorrelation();
			
			for(int aIndex=0; aIndex<aNoOfMByZ; aIndex++)
			{
				double[] aXArray = aTransposedStandardizedData2DArray[aIndex];
				
				for (int i = 0; i < aNoOfPCs; i++) 
				{
					double[] aTArray = aTransposedScoreData2DArray[i];
					// A peak with constant values has no variance and yields NaN, which the table
					// builders show as a blank. Fewer than two samples makes the library throw,
					// and the catch returns the zero-filled array.
					double aResult = aCorrelation.correlation(aXArray, aTArray);
					
					aCorrelationLoading2DArray[aIndex][i] = aResult;
				}
			}
			
			return aCorrelationLoading2DArray;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return aCorrelationLoading2DArray;
	}
	
    /**
     * Turns search-result rows into report rows. It filters by selected peak lists, average scans
     * and uniqueness, fills the metabolite columns, adds one block per raw data file and, for peak
     * list type, per-sample averages, then sorts if asked.
     */
    private Vector getPCAGenerateReportCustomizedDataVector(Vector theDataVector, PeakList thePeakList, String theHTMLFolderPath, 
			boolean isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam, 
			Map theUniqueMetabolitesListPerPeaklistMap, Set theMetaboliteNoSet, Map theScanNumberMap, 
			Map theProfileNoMZIntensityStrMap, List theAverageScansList, DifferentialAnalysisPCAParameter theDiffAnalysisParameter)
	{
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector = null;
		
		StringReader aStringReader = null;
		
		String aElement = null;
		String aFileNameStr = "";
		String aImageFolderName = "";
		File aImageFile = null;
		String aStructureLink = "";
		HTMLHelper aHTMLHelper = new HTMLHelper();
		Integer aMetaboliteNo = null;
		Integer aProfileNo = null;
		ArrayList aCompositionList = null;
		PeakListRow aPeakListRow = null;
		ChromatographicPeak aPeak = null;
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		Map aAllMSMSScanNoAndProfileNOMap = new HashMap();
		
		// File names map to raw data files for the peak lookup, and the MS/MS scan numbers of the
		// peak list are fetched once, keyed by profile number.
		if (thePeakList != null)
		{
			for (int i=0; i<thePeakList.getRawDataFiles().length; i++)
			{
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getName(), thePeakList.getRawDataFiles()[i]);
			}
			aAllMSMSScanNoAndProfileNOMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(thePeakList.getName());
		}
		
		for (int i=0; i<theDataVector.size(); i++)
		{
			Vector aCustomizedRowVector = new Vector();
			aSingleRowDataVector = (Vector)theDataVector.get(i);
			
			// Column 17 holds the peak list file name, 12 the metabolite ID, 13 the metabolite
			// number, 14 the profile number and 16 the peak list row index.
			String aPeaklistFileName = aSingleRowDataVector.get(17).toString();
			String aMetaboliteID = aSingleRowDataVector.get(12).toString();
			aMetaboliteNo = new Integer(aSingleRowDataVector.get(13).toString());
			aProfileNo = new Integer(aSingleRowDataVector.get(14).toString());
			
			// Class info comes from the application-wide map keyed by metabolite number and
			// supplies the CAS number below.
			MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)(PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.get(aMetaboliteNo));
			
			boolean isAdded = false;
			
			// A row is reported only for a selected peak list or an average-scan entry.
			if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName) 
					|| theAverageScansList.contains(aPeaklistFileName))
			{
				boolean isToReportThisMetobolite = true;
				
				// With the unique-only option and a non-empty map, a row is kept only if its
				// metabolite ID is listed for its own peak list.
				if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist() && 
						theUniqueMetabolitesListPerPeaklistMap != null && !theUniqueMetabolitesListPerPeaklistMap.isEmpty())
				{
					if (theUniqueMetabolitesListPerPeaklistMap.containsKey(aPeaklistFileName))
					{
						List aUniqueMetaboliteList = (List)theUniqueMetabolitesListPerPeaklistMap.get(aPeaklistFileName);
						
						if (aUniqueMetaboliteList != null && aUniqueMetaboliteList.contains(aMetaboliteID))
              	    {
							isToReportThisMetobolite = true;	
              	    }
						else
						{
							isToReportThisMetobolite = false;
						}
					}
					else
					{
						isToReportThisMetobolite = false;
					}
				}
				if (isToReportThisMetobolite)
				{
					aPeakListRow = null;
					aPeak = null;
					// get the row and the peak of this peak list file from the row
					try
					{
						// Any failure finding the row or the peak leaves both null; the row is
						// still reported, with blanks.
						aPeakListRow = (PeakListRow)thePeakList.getRow((Integer)(aSingleRowDataVector.get(16)));
						if (aPeakListRow != null)
						{
							aPeak = (ChromatographicPeak)aPeakListRow.getPeak((LCMSRawDataFile)(aFileNameRawDataFileObjMap.get(aPeaklistFileName)));
						}
					}
					catch (Exception theException)
					{
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}
					// The map is new for each row, so NIST info is fetched for the first fragment
					// key that returns some, and later keys reuse it.
					Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap();
					NISTFragmentInfo aNISTFragmentInfo = (NISTFragmentInfo) aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNo);
					System.out.println(" >>>>>aNISTFragmentInfo>>>> "+aNISTFragmentInfo);
					Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(aProfileNo, aMetaboliteNo);
					if( aMSMSFragNoAndPatternScoreMap != null && aMSMSFragNoAndPatternScoreMap.size() > 0)
					{
						Iterator aMapIterator= aMSMSFragNoAndPatternScoreMap.keySet().iterator();
						int aFragmentNoKey = 0;
						while (aMapIterator.hasNext())
						{
							aFragmentNoKey = Integer.parseInt(aMapIterator.next().toString());
							if (aNISTFragmentInfo == null)
							{
								aNISTFragmentInfo = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfo(aMetaboliteNo, aFragmentNoKey);
								aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNo, aNISTFragmentInfo);
							}
						}
					}
						
					// Add CID
					if (new Double (aSingleRowDataVector.get(1).toString()).doubleValue() > 0.0)
					{
						// The first column shows column 1 only when it is greater than 0.
						aCustomizedRowVector.add(aSingleRowDataVector.get(1).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					// Add Mass/ M By Z 
					if (aPeak != null)
					{
						// Mass block: average m/z, charge, isotope level and identity come from
						// the peak when found, from the row for average-scan entries, and are four
						// blanks otherwise.
						aCustomizedRowVector.add(aDecimalFormat.format(((PeakListRow)aPeakListRow).getAverageMZ()));
						aCustomizedRowVector.add(new Integer(aPeak.getCharge()));
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
						if (aPeak.getPeakIdentity() != null)
						{
							aCustomizedRowVector.add(aPeak.getPeakIdentity().getName());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else if (theAverageScansList.contains(aPeaklistFileName))
					{
						aCustomizedRowVector.add(aDecimalFormat.format(((PeakListRow)aPeakListRow).getAverageMZ()));
						aCustomizedRowVector.add(new Integer(aPeakListRow.getChargeState()));
						aCustomizedRowVector.add(aPeakListRow.getIsotopeLabel());
						if (aPeakListRow.getPreferredPeakIdentity() != null)
						{
							aCustomizedRowVector.add(aPeakListRow.getPreferredPeakIdentity().getName());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					// Add metbolite structure & then Metabolite number if flag is true
					if (isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getMetaboliteStructure())
					{
						// HTML with structures links to the METABOLITE<number> image, relative as
						// ./<folder>/..., where the folder is named after the report file.
						aFileNameStr = theHTMLFolderPath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE")
						+ aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
						
						aImageFile = new File(aFileNameStr);
						aImageFolderName = aImageFile.getParentFile().getName();
						
						aStructureLink = aHTMLHelper.getAnchorTag(aSingleRowDataVector.get(12).toString(), 
								"./"+ aImageFolderName + "/" + MenuBundle.getValue("METABOLITE")
								+ aMetaboliteNo + MenuBundle.getValue("JPEG_EXT"),true,"");
						aCustomizedRowVector.add(aStructureLink);
					}
					else
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(12).toString());
					}
					// HTML keeps the composition text as stored. Other formats strip the <html>,
					// <sup> and closing tags so it reads as plain text.
					if (isToGenerateHTMLFormatReport)
					{
						try
						{
							aStringReader = new StringReader(aSingleRowDataVector.get(10).toString());
							aCompositionList = new ArrayList();
							aCompositionList.add(aSingleRowDataVector.get(10).toString());
							
							for(int z=0; z < aCompositionList.size(); z++)
							{
								for (int c = 0; c< aCompositionList.size(); c++)
								{
									aElement = (String)aCompositionList.get(z);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (aElement != null)
						{
							aCustomizedRowVector.add(aElement);
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{
						String aString = aSingleRowDataVector.get(10).toString();
						String aTempStr = new String(aString);
						aStringReader = new StringReader(aTempStr);
						StringBuffer aStrBuffer = new StringBuffer("");
						try
						{
							aTempStr = aTempStr.replaceAll("<html>", "");
							aTempStr = aTempStr.replaceAll("<sup>", "");
							aTempStr = aTempStr.replaceAll("</sup></html>", "");
							List aList = new ArrayList();
							aList.add(aTempStr);
							
							for(int z=0; z < aList.size(); z++)
							{
								for (int c = 0; c< aList.size(); c++)
								{
									aStrBuffer.append(aList.get(c));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aCustomizedRowVector.add(aStrBuffer);
					}
					// Add Delta mass
					aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
					// rt
					aCustomizedRowVector.add(aSingleRowDataVector.get(11).toString());
					// Add Score
					aCustomizedRowVector.add(aSingleRowDataVector.get(7).toString());
					// Add Metabolite Name
					if (isToGenerateHTMLFormatReport)
					{
						try
						{
							aStringReader = new StringReader(aSingleRowDataVector.get(9).toString());
							List aCommonNameList = new ArrayList();
							aCommonNameList.add(aSingleRowDataVector.get(9).toString());
							
							for(int z=0; z < aCommonNameList.size(); z++)
							{
								for (int c = 0; c< aCommonNameList.size(); c++)
								{
									aElement = (String)aCommonNameList.get(z);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (aElement != null)
						{
							aCustomizedRowVector.add(aElement);
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{
						String aAbbrString = aSingleRowDataVector.get(9).toString();
						String aAbbrTempStr = new String(aAbbrString);
						aStringReader = new StringReader(aAbbrTempStr);
						StringBuffer aAbbrStrBuffer = new StringBuffer("");
						try
						{
							List aAbbrList = new ArrayList();
							aAbbrList.add(aAbbrTempStr);
							
							for(int z=0; z < aAbbrList.size(); z++)
							{
								for (int k = 0; k< aAbbrList.size(); k++)
								{
									aAbbrStrBuffer.append(aAbbrList.get(k));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aCustomizedRowVector.add(aAbbrStrBuffer);
					}
					aCustomizedRowVector.add(aSingleRowDataVector.get(19).toString());	
					aCustomizedRowVector.add(aSingleRowDataVector.get(5).toString());
					aCustomizedRowVector.add(aSingleRowDataVector.get(6).toString());
					aCustomizedRowVector.add(aSingleRowDataVector.get(8).toString());
					
					// Instrument, instrument type, ionization and collision energy from the NIST
					// info, or four blanks.
					if (aNISTFragmentInfo != null)
					{
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrument());
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrumentType());
						aCustomizedRowVector.add(aNISTFragmentInfo.getIonization());
						aCustomizedRowVector.add(aNISTFragmentInfo.getCollisionEnergy());
					}
					else
					{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					System.out.println("in report...aMetaboliteAbbrClassInfo.getCASRegistryNum(): "+aMetaboliteAbbrClassInfo.getCASRegistryNum());
					
					aCustomizedRowVector.add(aMetaboliteAbbrClassInfo.getCASRegistryNum());
					
					//  ----- P-Value
					
					if (aPeakListRow != null)
					{
						// A p-value of -1 is shown as blank.
						if (((PeakListRow)aPeakListRow).getPValue() == -1)
						{
							aCustomizedRowVector.add("");
						}			
						else
						{
							aCustomizedRowVector.add(aDecimalFormat.format(new Double(((PeakListRow)aPeakListRow).getPValue())).toString());
						}
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					
					//  ----- Fold-Change
					
					if (aPeakListRow != null)
					{
						aCustomizedRowVector.add(aDecimalFormat.format(new Double(((PeakListRow)aPeakListRow).getMaxFoldChangeValue())).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					
					
					// Matched-ion text by profile number, blank when absent or not requested.
					if (theProfileNoMZIntensityStrMap != null)
					{
						if (theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14)) != null)
						{
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14)));
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else 
					{
						aCustomizedRowVector.add("");
					}
				    Map aMSMSScanNoForCidMap = (Map)aAllMSMSScanNoAndProfileNOMap.get(aProfileNo);
				    // One block per raw data file. Files other than the row's own get blanks,
				    // except height and normalized response for peak list type. The row's own
				    // file, and every file for average-scan entries, gets the filled block; both
				    // branches add the same number of cells.
				    for (int k=0; k<thePeakList.getRawDataFiles().length; k++)
					{
				    	if (!(thePeakList.getRawDataFiles()[k].getName().equals(aPeaklistFileName)) && !theAverageScansList.contains(aPeaklistFileName))
				    	{
				    		//add empty values.
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				    		{
				    			ChromatographicPeak atempPeak = (aPeakListRow != null) ? aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]) : null;
				    			if (atempPeak != null)
					            {
				    			   aCustomizedRowVector.add(atempPeak.getHeight());
					            }
				    			else
				    			{
				    				aCustomizedRowVector.add("");
				    			}
				    		}
				    		else
				    		{
				    			aCustomizedRowVector.add("");
				    		}
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				    		{
				    			ChromatographicPeak atempPeak = (aPeakListRow != null) ? aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]) : null;
				    			if (atempPeak != null)
				    			{
				    				aCustomizedRowVector.add(atempPeak.getNormalizationResultInfo().getNormalizedResponse());
				    			}
				    			else
				    			{
				    				aCustomizedRowVector.add("");
				    			}
				    		}
				    	} 
				    	else
				    	{
						    if (aPeak != null && aPeak.getCIDValue() != -1)
						    {
							    aCustomizedRowVector.add(aPeak.getCIDValue() + "");
						    }
						    else
						    {
							   aCustomizedRowVector.add("");  
						    }
						 if (new Double (aSingleRowDataVector.get(2).toString()).doubleValue() > 0.0)
						 {
							 aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());
						 }
						 else
						 {
							 aCustomizedRowVector.add("");
						 }
						// Add Area
						aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString());
						// add intensity in heighest row
						if (theAverageScansList.contains(aPeaklistFileName) && aPeakListRow != null)
						{
							aPeak = (ChromatographicPeak)aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
						}
						if (aPeak != null)
						{
							aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// add area in heighest row
						if (aPeak != null)
						{
							aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// add no. of hits in row  
						if (aPeak != null)
						{
							aCustomizedRowVector.add(aPeakListRow.getNoOfHits() + "");
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						if (aPeak != null && aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size() > 0)
						{
							aCustomizedRowVector.add(aPeakListRow.getNoOfMSMS()  + "");
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// Peak list type lists every scan number of the profile, comma separated
						// (with a space outside HTML) and with a line break after every fourth in
						// HTML. Other types list only the scans of the peak's child profiles.
						if (aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size() > 0)
						{
							// a peak list reports all MS/MS scan numbers, otherwise only those of the peak's child profiles
							if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
							{
								StringBuffer aScanNos = new StringBuffer();
								Iterator aMSMSValuesIterator = aMSMSScanNoForCidMap.values().iterator();
								String aComma = ",";
								int aCount = 1;
								while(aMSMSValuesIterator.hasNext())
								{
									aScanNos.append(aMSMSValuesIterator.next());
									if (aCount < aMSMSScanNoForCidMap.values().size())
									{
										if (theGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")))
									    {
									         aScanNos.append(aComma);
									    }
										else
										{
											aScanNos.append(aComma+ " ");
										}
									}
									if (theGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) 
							        		&& aCount%4==0 )
									{
										aScanNos.append("\n");
									}
									aCount++;
								}
								aCustomizedRowVector.add(aScanNos.toString());
							}
							else
							{
								StringBuffer aScanNos = new StringBuffer();
								if (aPeak != null && aPeak.getChildProfileNoList() != null)
								{
									Iterator aMSMSProfileNoIterator = aPeak.getChildProfileNoList().iterator();
									String aComma = ",";
									int aCount = 1;
									while(aMSMSProfileNoIterator.hasNext())
									{
										int aMSMSProfileNo = (Integer)aMSMSProfileNoIterator.next();
										if (aMSMSScanNoForCidMap.containsKey(aMSMSProfileNo))
										{
											aScanNos.append(aMSMSScanNoForCidMap.get(aMSMSProfileNo));
											if (aCount < aPeak.getChildProfileNoList().size())
											{
											     aScanNos.append(aComma);
											}
											if (theGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) 
									        		&& aCount%4==0 )
										    {
									            aScanNos.append("\n");
											}
											aCount++;
										}
									}
									aCustomizedRowVector.add(aScanNos.toString());
								}
								else
								{
									aCustomizedRowVector.add("");
								}
							}	
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
						{
							if (aPeak != null)
							{
								aCustomizedRowVector.add(aPeak.getNormalizationResultInfo().getNormalizedResponse());
							}
							else
							{
								aCustomizedRowVector.add("");
							}
						}
				    	}
					}
					
					// For peak list type, each sample then gets up to two averages, blank when
					// NaN.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
					{
						Map<String, List<String>> aSampleNameAndPeakListNameMap = theDiffAnalysisParameter.getSampleNameAndPeakListNamesMap();
						Iterator<String> aMapIterator= aSampleNameAndPeakListNameMap.keySet().iterator();
						String aSampleNameKey= null;
						
						while (aMapIterator.hasNext())
						{
							aSampleNameKey= aMapIterator.next();
							List<String> aPeaklistNamesList = aSampleNameAndPeakListNameMap.get(aSampleNameKey);
							
							// ------------Normalized Response
							if (theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample())
							{
								double avgNormailzedResponbseL = getAverageNormalizeResponse(aPeakListRow, aPeaklistNamesList);
								if( Double.isNaN(avgNormailzedResponbseL))
								{
									aCustomizedRowVector.add("");
								}
								else
								{
									aCustomizedRowVector.add(avgNormailzedResponbseL +"" );
								}
							}
						    //---------------- Response
							if (theGenerateReportPeakListParam.isAvgResponseOfSample())
							{
								double avgResponse = getAverageResponse(aPeakListRow, aPeaklistNamesList);
								if(Double.isNaN(avgResponse))
								{
									aCustomizedRowVector.add("");
								}
								else
								{
									aCustomizedRowVector.add(avgResponse +"");
								}
							}
						}
					}
					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}
			// Metabolites of rows not added are removed from the caller's set, which the HTML path
			// uses for structure images.
			if (!isAdded && theMetaboliteNoSet != null)
			{
				theMetaboliteNoSet.remove(aMetaboliteNo);
			}
		}
		
		// Sort labels map to fixed positions: AVERAGE_M_BY_Z_LBL 1, CORRECTED_RT_LBL 0, DELTA_MASS
		// 7, PROBABILITY_SCORE_LBL 8, INTENSITY 24, AREA 25, NO_OF_HITS 26. A then-by equal to the
		// sort-by, or Select Any, is ignored, and sorting runs only when a first column was found.
		if (theGenerateReportPeakListParam.getIsToSortResults())
		{
			try
			{
				int aFirstSortColumnIndex = -1;
				int aSecondSortColumnIndex = -1;
				
				String aSortByStr = theGenerateReportPeakListParam.getSortByStr();
				String aThenByStr = theGenerateReportPeakListParam.getThenByStr();
				
				if (aSortByStr != null && aSortByStr.trim().length() > 0)
				{
					if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
					{
						aFirstSortColumnIndex = 1;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
					{
						aFirstSortColumnIndex = 0;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS")))
					{
						aFirstSortColumnIndex = 7;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
					{
						aFirstSortColumnIndex = 8;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY")))
					{
						aFirstSortColumnIndex = 24;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("AREA")))
					{
						aFirstSortColumnIndex = 25;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
					{
						aFirstSortColumnIndex = 26;
					}
				}
				
				if (aThenByStr != null && aThenByStr.trim().length() > 0 &&
						!(aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL"))) && !aThenByStr.equals(aSortByStr))
				{
					if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
					{
						aSecondSortColumnIndex = 1;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
					{
						aSecondSortColumnIndex = 0;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS")))
					{
						aSecondSortColumnIndex = 7;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
					{
						aSecondSortColumnIndex = 8;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY")))
					{
						aSecondSortColumnIndex = 24;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("AREA")))
					{
						aSecondSortColumnIndex = 25;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
					{
						aSecondSortColumnIndex = 26;
					}
				}
				
				//Do all the sorting
				if (aFirstSortColumnIndex != -1)
				{
					aCustomizedDataVector =
						Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeStr());
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		return aCustomizedDataVector;
	}

	/**
	 * Averages the normalized response of the row's peaks whose data file name
	 * is in the given list.
	 * 
	 * @param thePeakListRow
	 * @param thePeakListNamesList
	 */
	private Double getAverageNormalizeResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {
		if (thePeakListRow == null)
			return Double.NaN;
		// Sums the normalized response of each listed file's peak and divides by how many were
		// found; files without a peak are skipped. Responses 4 and 6 give 5. If no listed file has
		// a peak, 0/0 gives NaN, which the caller shows as a blank.
		double aAverageNormalizeResponse = 0d;
		double aTotalNormalizedResponse = 0d;
		int aCounter = 0;

		for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
			final String aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();

			System.out.println("aDataFileName : " + aDataFileName);
			if (thePeakListNamesList.contains(aDataFileName)) {
				ChromatographicPeak aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
				if (aPeak == null)
					continue;
				aTotalNormalizedResponse = aTotalNormalizedResponse + aPeak.getNormalizationResultInfo().getNormalizedResponse();
				aCounter++;
				System.out.println("aTotalNormalizedResponse : " + aTotalNormalizedResponse + "-----------aCounter : " + aCounter);
			}
			aAverageNormalizeResponse = aTotalNormalizedResponse / aCounter;
		}
		System.out.println("aAverageNormalizeResponse : " + aAverageNormalizeResponse);
		return aAverageNormalizeResponse;
	}

	/**
	 * Averages the observed response of the row's peaks whose data file name
	 * is in the given list.
	 * 
	 * @param thePeakListRow
	 * @param thePeakListNamesList
	 */
	private Double getAverageResponse(PeakListRow thePeakListRow, List<String> thePeakListNamesList) {
		if (thePeakListRow == null)
			return Double.NaN;
		// Same as getAverageNormalizeResponse but using each peak's observed response.
		double aAverageResponse = 0d;
		double aTotalResponse = 0d;
		int aCounter = 0;

		for (int aPeakIndex = 0; aPeakIndex < thePeakListRow.getRawDataFiles().length; aPeakIndex++) {
			final String aDataFileName = thePeakListRow.getRawDataFiles()[aPeakIndex].getName();

			System.out.println("aDataFileName : " + aDataFileName);
			if (thePeakListNamesList.contains(aDataFileName)) {
				System.out.println("Yes Contains ========================");
				ChromatographicPeak aPeak = thePeakListRow.getPeak(thePeakListRow.getRawDataFiles()[aPeakIndex]);
				if (aPeak == null)
					continue;
				aTotalResponse = aTotalResponse + aPeak.getNormalizationResultInfo().getObservedResponse();
				aCounter++;
				System.out.println("aTotalResponse : " + aTotalResponse + "-----------aCounter : " + aCounter);
			}
			aAverageResponse = aTotalResponse / aCounter;
		}
		System.out.println("aAverageResponse : " + aAverageResponse);
		return aAverageResponse;
	}

	/**
	 * Builds, per peak list file name (row column 17), the list of metabolite
	 * IDs (row column 12) that occur in no other peak list.
	 * 
	 * @param theDataVector
	 * @return
	 */
	private Map getUniqueMetabolitesListPerPeaklistMap(Vector theDataVector) {
		// First pass groups metabolite IDs by file; second pass keeps, for each file, the IDs
		// found in no other file. If A has m1 and m2 and B has m2, A gets [m1] and B gets no
		// entry, so all of B's rows are later dropped.
		Map aAllMetabolitesListPerPeaklistMap = new LinkedHashMap();
		Map aUniqueMetabolitesListPerPeaklistMap = new LinkedHashMap();
		try {

			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(17).toString();
				String aMetaboliteID = aRowVector.get(12).toString();
				List aMetaboliteIDList = null;
				if (aAllMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
					aMetaboliteIDList = (List) aAllMetabolitesListPerPeaklistMap.get(aPeakListFileName);
					aMetaboliteIDList.add(aMetaboliteID);
				} else {
					aMetaboliteIDList = new ArrayList();
					aMetaboliteIDList.add(aMetaboliteID);
					aAllMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
				}
			}

			Iterator aIterator = aAllMetabolitesListPerPeaklistMap.keySet().iterator();
			while (aIterator.hasNext()) {
				String aFileName = (String) aIterator.next().toString();
				List list = (List) aAllMetabolitesListPerPeaklistMap.get(aFileName);

			}

			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRowVector = (Vector) theDataVector.get(i);
				String aPeakListFileName = aRowVector.get(17).toString();
				String aMetaboliteID = aRowVector.get(12).toString();

				if (aUniqueMetabolitesListPerPeaklistMap.containsKey(aPeakListFileName)) {
					boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						List aMetaboliteIDList = (List) aUniqueMetabolitesListPerPeaklistMap.get(aPeakListFileName);
						aMetaboliteIDList.add(aMetaboliteID);
					}
				} else {
					List aMetaboliteIDList;
					boolean isUniqueForThisPeaklist = isUniqueMetaboliteIDForPeaklist(aPeakListFileName, aMetaboliteID, aAllMetabolitesListPerPeaklistMap);
					if (isUniqueForThisPeaklist) {
						aMetaboliteIDList = new ArrayList();
						aMetaboliteIDList.add(aMetaboliteID);
						aUniqueMetabolitesListPerPeaklistMap.put(aPeakListFileName, aMetaboliteIDList);
					}

				}
			}

			Iterator aSecondIterator = aUniqueMetabolitesListPerPeaklistMap.keySet().iterator();
			while (aSecondIterator.hasNext()) {
				String aFileName = (String) aSecondIterator.next().toString();
				List list = (List) aUniqueMetabolitesListPerPeaklistMap.get(aFileName);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aUniqueMetabolitesListPerPeaklistMap;
	}

	/**
	 * Tells whether the metabolite ID is absent from the lists of all other
	 * peak lists.
	 * 
	 * @param thePeaklistName
	 * @param theMetaboliteID
	 * @param theAllMetabolitesListPerPeaklistMap
	 * @return
	 */
	private boolean isUniqueMetaboliteIDForPeaklist(String thePeaklistName, String theMetaboliteID, Map theAllMetabolitesListPerPeaklistMap) {
		boolean isUnique = true;

		try {
			// Checks every other file's list and stops at the first one that contains the ID.
			Iterator aIterator = theAllMetabolitesListPerPeaklistMap.keySet().iterator();

			while (aIterator.hasNext()) {
				String aFileName = (String) aIterator.next().toString();
				if (aFileName.equals(thePeaklistName))
					continue;
				else if (theAllMetabolitesListPerPeaklistMap.containsKey(aFileName)) {
					List aMetIDList = (List) theAllMetabolitesListPerPeaklistMap.get(aFileName);
					if (aMetIDList != null) {
						if (aMetIDList.contains(theMetaboliteID)) {
							isUnique = false;
							break;
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isUnique;
	}

	/**
	 * This method is used to save selected non-redundant peaklist from
	 * differential analysis tree to PCA parameter object
	 * 
	 * @param theAlignedPeaklist
	 */
	public void saveSelectedNonRedundantPeaklistToParameter(PeakList theAlignedPeaklist,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, boolean isPCAUpdateAction) {

		LCMSRawDataFile[] aRawDataFileArray = theAlignedPeaklist.getRawDataFiles();

		// In an update, the selected file names are rebuilt from the selected index list.
		if (isPCAUpdateAction) {
			List<String> aSelectedPeaklistNamesOnUpdateList = new ArrayList<String>();

			for (int i = 0; i < aRawDataFileArray.length; i++) {
				if (theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList().contains(i)) {
					aSelectedPeaklistNamesOnUpdateList.add(aRawDataFileArray[i].getName());
				}
			}

			theDifferentialAnalysisPCAParameter.setSelectedPeaklistFileNameList(aSelectedPeaklistNamesOnUpdateList);

		}

		List<String> aSelectedPeaklistNameList = theDifferentialAnalysisPCAParameter.getSelectedPeaklistFileNameList();
		List<String> aRedundantPeaklistNameList = theDifferentialAnalysisPCAParameter.getRedundantPeaklistNameList();

		// removes redundant peaklist names from selected peak list name list
		aSelectedPeaklistNameList.removeAll(aRedundantPeaklistNameList);

		// aSelectedNonRedundantPeakListIndexList gets files still in the name list after removing
		// redundant names. aSelectAllPeaklistIndexList gets every file in the stored name list
		// and, after removeAll, keeps only those not in the non-redundant list.
		List<Integer> aSelectAllPeaklistIndexList = new ArrayList<Integer>();
		List<Integer> aSelectedNonRedundantPeakListIndexList = new ArrayList<Integer>();

		for (int i = 0; i < aRawDataFileArray.length; i++) {

			if (theDifferentialAnalysisPCAParameter.getSelectedPeaklistFileNameList().contains(aRawDataFileArray[i].getName())) {
				if (aSelectedPeaklistNameList.contains(aRawDataFileArray[i].getName())) {
					aSelectedNonRedundantPeakListIndexList.add(i);
				}

				aSelectAllPeaklistIndexList.add(i);
			}
		}

		theDifferentialAnalysisPCAParameter.setSelectedPeaklistIndexList(aSelectedNonRedundantPeakListIndexList);

		aSelectAllPeaklistIndexList.removeAll(aSelectedNonRedundantPeakListIndexList);

		PeakListRow[] aPeakListRows = theAlignedPeaklist.getRows();

		// aNotSelctedPeaklistCount counts files outside the non-redundant selection: six files
		// with four selected gives 2.
		int aSelectedPeaklistCount = aSelectedNonRedundantPeakListIndexList.size();
		int aTotalRawDataFileCount = theAlignedPeaklist.getRawDataFiles().length;
		int aNotSelctedPeaklistCount = aTotalRawDataFileCount - aSelectedPeaklistCount;

		List<Integer> aSelctedMBYZIndexList = new ArrayList<Integer>();
		// On a first run the m/z selection is rebuilt from rows with a nonzero response in at
		// least one selected file, using the rule of prepareResponse2DArrayData. A row whose peak
		// count equals the unselected count is dropped when that many of its peaks fall in the
		// excluded index list.
		if (!isPCAUpdateAction) {
			boolean isNormalizationPerformed = false;

			if (theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter() != null
					&& (theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isNormalization()
							|| theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isCenteringOrScaling()
							|| theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isTransformation())) {
				isNormalizationPerformed = true;
			}

			// keep rows having a non-zero response in at least one selected non-redundant peak list
			for (int i = 0; i < aPeakListRows.length; i++) {
				PeakListRow peakListRow = aPeakListRows[i];
				int aNumberOfPeaks = peakListRow.getNumberOfPeaks();
				if (aNumberOfPeaks == aNotSelctedPeaklistCount) {
					int aCount = 0;
					for (int j = 0; j < aSelectAllPeaklistIndexList.size(); j++) {
						ChromatographicPeak aPeak = peakListRow.getPeak(theAlignedPeaklist.getRawDataFiles()[aSelectAllPeaklistIndexList.get(j)]);
						if (aPeak != null) {
							aCount++;
						}
					}
					if (aCount != aNotSelctedPeaklistCount) {
						boolean isNonZeroResponseExistsInRow = false;
						for (int x = 0; x < aSelectedNonRedundantPeakListIndexList.size(); x++) {
							ChromatographicPeak aPeak = peakListRow
									.getPeak(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)]);
							double aIntensityValue = 0.0;
							if (isNormalizationPerformed) {
								if (aPeak != null) {
									if (aPeak.getNormalizationResultInfo() != null) {
										aIntensityValue = aPeak.getNormalizationResultInfo().getNormalizedResponse();
									}
								} else {
									if (peakListRow.getEmptyPeaksNormalizedResponseMap() != null) {
										if (peakListRow.getEmptyPeaksNormalizedResponseMap()
												.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName()) != null) {
											aIntensityValue = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
													.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName());
										}
									}

								}

							} else {
								if (aPeak != null) {
									if (theDifferentialAnalysisPCAParameter.getResponseType() == 2) {
										aIntensityValue = aPeak.getHeight();
									} else {
										aIntensityValue = aPeak.getArea();
									}
								}

							}
							if (aIntensityValue != 0) {
								isNonZeroResponseExistsInRow = true;
								break;
							}

						}
						if (isNonZeroResponseExistsInRow) {
							aSelctedMBYZIndexList.add(i);
						}
					}
				} else {

					boolean isNonZeroResponseExistsInRow = false;
					for (int x = 0; x < aSelectedNonRedundantPeakListIndexList.size(); x++) {
						ChromatographicPeak aPeak = peakListRow.getPeak(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)]);
						double aIntensityValue = 0.0;
						if (isNormalizationPerformed) {
							if (aPeak != null) {
								if (aPeak.getNormalizationResultInfo() != null) {
									aIntensityValue = aPeak.getNormalizationResultInfo().getNormalizedResponse();
								}
							} else {
								if (peakListRow.getEmptyPeaksNormalizedResponseMap() != null) {
									if (peakListRow.getEmptyPeaksNormalizedResponseMap()
											.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName()) != null) {
										aIntensityValue = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
												.get(theAlignedPeaklist.getRawDataFiles()[aSelectedNonRedundantPeakListIndexList.get(x)].getName());
									}
								}

							}

						} else {
							if (aPeak != null) {
								if (theDifferentialAnalysisPCAParameter.getResponseType() == 2) {
									aIntensityValue = aPeak.getHeight();
								} else {
									aIntensityValue = aPeak.getArea();
								}
							}

						}
						if (aIntensityValue != 0) {
							isNonZeroResponseExistsInRow = true;
							break;
						}

					}
					if (isNonZeroResponseExistsInRow) {
						aSelctedMBYZIndexList.add(i);
					}
				}
			}
		} else {
			// In an update the existing m/z selection is kept.
			aSelctedMBYZIndexList = theDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
		}

        // Every peak list ID of the sample map is marked editable.
        List<Integer> aEditablePeaklistIDList= new ArrayList<Integer>();
        aEditablePeaklistIDList.addAll(theDifferentialAnalysisPCAParameter.getPeakListNoSampleNameMap().keySet());
        theDifferentialAnalysisPCAParameter.setEditablePeaklistIDList(aEditablePeaklistIDList);

		// The full m/z list is replaced only on a first run; the selected list is set in both
		// cases.
		if (!isPCAUpdateAction) {
			theDifferentialAnalysisPCAParameter.setAllMByZIndexList(aSelctedMBYZIndexList);
		}

		theDifferentialAnalysisPCAParameter.setSelectedMBYZIndexList(aSelctedMBYZIndexList);
	}

	private void setAvgMByZAndAvgRTArrayToResultObject(PeakListRow[] thePeaklistRow,PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData) {
		// Both arrays are indexed by peak list row, including rows left out of the PCA matrix,
		// which is how the loading table reads them.
		double[] itsAvgMByZArray = new double[thePeaklistRow.length];
		double[] itsAvgRTArray = new double[thePeaklistRow.length];
		for (int i = 0; i < thePeaklistRow.length; i++) {
			itsAvgMByZArray[i] = thePeaklistRow[i].getAverageMZ();
			itsAvgRTArray[i] = thePeaklistRow[i].getCorrectedRT();

		}

		thePCALoadingAndScoreResultsData.setAvgMByZArray(itsAvgMByZArray);
		thePCALoadingAndScoreResultsData.setAvgRTArray(itsAvgRTArray);
	}


	public void showFillMissingPeakFromRawDlg(DifferentialAnalysisTreeNode theSelectedNode) {
		// On OK, stores the gap-fill settings, creates the MS/MS deletion list and runs gap
		// filling on a worker behind a progress dialog. The status bar is reset either way.
		GapFillingDialog aGapFillingDialog = new GapFillingDialog(itsTopFrame, null);
		int aUserChoice = aGapFillingDialog.showDlg();
		if (aUserChoice == 0) {

			itsFillGapInfo = aGapFillingDialog.getFillGapInfo();
			itsMSMSProfileNoListToBeDeleted = new ArrayList<Integer>();
			aGapFillingDialog.dispose();
			itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("UPDATE_BTN"), MenuBundle.getValue("UPDATE_BTN"));
			FillMissingGapOnPeakListPrgBarClass aFillMissingGapOnPeakListPrgBarClass = new FillMissingGapOnPeakListPrgBarClass(itsSMProgressBarDlg, theSelectedNode);

			Thread aProcessThread = new Thread(aFillMissingGapOnPeakListPrgBarClass);
			aProcessThread.start();
			itsSMProgressBarDlg.disableStopOrCloseButton();
			itsSMProgressBarDlg.showSMProgressBarDlg();

		}
		itsTopFrame.getStatusBar().setStatusBarLbl((MSGBundle.getValue("READY")));
	}

	/*
	 * This class contains implementation for filling the gaps, given that the
	 * similar m/z present in the raw data will be used for filling the missing
	 * intensity values
	 */
	@SuppressWarnings("unused")
	private class FillMissingGapOnPeakListPrgBarClass implements Runnable {

		private SMProgressBarDlg itsSMProgressBarDlg;
		private DifferentialAnalysisTreeNode itsDifferentialAnalysisTreeNode;
		private int itsSelectedProfileNo;

		/*
		 * public constructor for FillMissingGapOnPeakListPrgBarClass
		 */
		public FillMissingGapOnPeakListPrgBarClass(
				SMProgressBarDlg theSMProgressBarDlg,
				DifferentialAnalysisTreeNode theSelectedProfile) {
			this.itsSMProgressBarDlg = theSMProgressBarDlg;
			this.itsDifferentialAnalysisTreeNode = theSelectedProfile;
			// The node's own number is recorded; the work itself uses its parent profile number.
			this.itsSelectedProfileNo = theSelectedProfile
					.getDifferentialAnalysisNodeNumber();
		}

		/*
		 * This method is called by the interface class Runnable, this is
		 * required as the class is multithreaded, invokes the update method for
		 * filling missing intensity values
		 */
		public void run() {

			// update catches its own exceptions, so the dialog reaches its completed state even
			// after a failure.
			this.update();
			this.itsSMProgressBarDlg.setProgressBarFinite();
			this.itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")); // $NON-NLS-1$
			this.itsSMProgressBarDlg.setButtonTitle(MenuBundle
					.getValue("CLOSE")); // $NON-NLS-1$
			if (this.itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				this.itsSMProgressBarDlg.dispose();
			} // End if
		}// End run()

		/**
		 * This method fills missingIntensity values by using similar peaks
		 * present in the raw data
		 */
		@SuppressWarnings("deprecation")
		private void update() {

			try {
				PeakList aAlignedPeakList = null;
				ChromatographicPeak peak = null;
				// Gap filling collects the MS/MS details of existing peaks, rebuilds the PCA
				// parameters, fills gaps from raw data and renumbers CIDs. It then deletes the old
				// node details, rebuilds the profile children and reruns PCA.
				itsMSMSProfileDetailMap = new HashMap();

				List aMSMSChildList = null;

				// Get the PCA profile no
				int aPCAProfileNo = itsDifferentialAnalysisTreeNode
						.getParentProfileNo();
				// Get all parameters and peak list related to the profile
				int aPCAID = itsDifferentialAnalysisModule
						.getPCAIdForProfileID(aPCAProfileNo);

				int aAlignedPeaklsitID = itsTopFrame
						.getDifferentialAnalysisManager()
						.getDifferentialAnalysisModule()
						.getAligendPeakListIdForPCAID(aPCAID);

				int aAlignedPeakListProfileID = itsTopFrame
						.getLCMSDataAnalysisManager().getLCMSModule()
						.getCorrespondingProfileIDForPeakList(
								aAlignedPeaklsitID);

				// Get the Aligned peak list
				try {
					aAlignedPeakList = Utility.readPeakListObjectFromFile(
							aAlignedPeaklsitID,
							Integer.toString(aAlignedPeakListProfileID));
				} catch (IOException theEx) {
					theEx.printStackTrace();
				}

				if (aAlignedPeakList != null) {
					// Read the MS/MS child profile details of the aligned peak
					// list & collect them in a map for the PCA profile
					for (int i = 0; i < aAlignedPeakList.getNumberOfRows(); i++) {
						// For each peak with matched MS/MS files, every child profile's details
						// are read from the PCA profile folder and cached by child number. This
						// happens before the old node details are deleted below, so they can still
						// be copied afterwards.
						PeakListRow aPeakListRow = aAlignedPeakList.getRow(i);

						for (int j = 0; j < aAlignedPeakList.getRawDataFiles().length; j++) {
							peak = aPeakListRow.getPeak(aAlignedPeakList
									.getRawDataFiles()[j]);
							if (peak != null) {
								if (peak.getMatchedMSMSDataFileCount() > 0) {
									aMSMSChildList = peak.getChildProfileNoList();
									for (int k = 0; k < aMSMSChildList.size(); k++) {
										List aProfileDetailList = getProfileDetailSacnDetailList(
												(Integer) aMSMSChildList.get(k),
												aPCAProfileNo + "",
												-1, true);
										itsMSMSProfileDetailMap.put(
												(Integer) aMSMSChildList.get(k),
												aProfileDetailList);
									}
								}
							}
						}// end j for loop
					}// end i for loop
				} // end aAlignedPeakList != null

				// Get the data points file number
				int aDataPointFile = itsDifferentialAnalysisModule
						.getDataPointPeakListForProfileID(aPCAID);
				// The stored PCA parameters (code 17) replace the shared field with a fresh
				// normalization parameter and RANSAC gap filling switched on. The saved
				// search-result m/z and CID selections are cleared.
				itsDiffAnalysisParameter = itsDifferentialAnalysisModule
						.getDiffAnalysisDataSearchParam(
								aPCAProfileNo,
								17);
				itsDiffAnalysisParameter
						.setNormalizationAlgorithmParameter(new NormalizationAlgorithmParameter());

				itsDiffAnalysisParameter.setIsRANSACWithGapFilling(true);
				itsDiffAnalysisParameter.getPCAPeakListMByZIndexSet().clear();
				itsDiffAnalysisParameter.getSelectedPCDataCIDProfileNoSet()
						.clear();
				// Get the m/z tolerance
				MZTolerance aMzTolerance = new MZTolerance(
						itsFillGapInfo.getMzTolerance(), 0.1);

				// Create a peak list by filling the missing values
				aAlignedPeakList = itsTopFrame.getLCMSDataAnalysisManager()
						.getGapFillingPeakList(aAlignedPeakList, aMzTolerance,
								aDataPointFile, true, null);

				// Prepare the final peak list
				aAlignedPeakList = getPeakList(aAlignedPeakList);

				int aPCANode = -1;

				// The gap-filled list has passed through getPeakList, so each row has its own CID.
				// A null list shows the no-peak-list error; a list with no rows does nothing.
				if (aAlignedPeakList != null) {
					// Add the new profile node in the proper place in the
					// project tree
					if (aAlignedPeakList.getNumberOfRows() > 0) {
						try {
							this.itsSMProgressBarDlg.disableStopOrCloseButton();
							this.itsSMProgressBarDlg
									.setMessage(MSGBundle
											.getValue("SAVING_PEAKLIST")); // $NON-NLS-1$

							// delete the old profile with contains the peak
							// list
							itsTopFrame.getProfileManager()
									.deletePCANodeDetails(0,
											this.itsDifferentialAnalysisTreeNode,
											true);

							// The data point file number is read after the old node details are
							// deleted. It is stored on the PCA record after
							// createProfileWithPeakList has rebuilt the RT and MS/MS children
							// under the existing profile.
							int aMaxDataPointFileNo = itsTopFrame
									.getLCMSDataAnalysisManager()
									.getMaxDataPointFileNo();

							// Save the peak list for the new profile
							int aRelatedProfileNode = createProfileWithPeakList(
									aAlignedPeakList, aPCAID, 0, true, aPCAProfileNo,
									0);
							// Update the data point file ID
							
							itsDifferentialAnalysisModule
									.updateDataPointFileID(aPCAID,
											aMaxDataPointFileNo);

							itsDifferentialAnalysisModule
									.updatePCADataAnalysisPeakTableForProfileInformation(
											aPCANode, aRelatedProfileNode);

							// For showing processing data in the PCA Data
							// Analysis project tree plot
							UpdatePCADataProcessingProgressBarClass aUpdatePCADataProcessingProgressBarClass = new UpdatePCADataProcessingProgressBarClass(
									this.itsSMProgressBarDlg, true, aPCAProfileNo);
							// PCA is rerun with the stored parameters (true) on another thread
							// that shares this progress dialog, while this thread reloads the tree
							// straight away; the two run side by side.
							Thread aSearched = new Thread(
									aUpdatePCADataProcessingProgressBarClass);

							itsTopFrame.getStatusBar().setStatusBarLbl(
									MenuBundle.getValue("PROCESSING_LBL")); // $NON-NLS-1$

							aSearched.start();
							ResultSet aRSet = ((MSProfileModule) itsTopFrame
									.getProfileManager().getProfileModule())
									.getPCADataAnalysisTreeNodeResultSet();
							// Reload the project panel
							if (aRSet != null) {
								itsTopFrame.getProjectGUIPanel()
										.getProjectTreePanel()
										.loadPCADataAnalysisNodes(aRSet,
												aPCAProfileNo);
							}
							// set the result set to null
							aRSet = null;

						} catch (Exception e) {
							e.printStackTrace();
						}
					} // end if

				} else {

					JOptionPane
							.showMessageDialog(
									itsTopFrame,
									MSGBundle.getValue("NO_PEAKLIST_GENERATED") //$NON-NLS-1$
											+ itsErrorProfileOrPeakList
													.toString(),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
				} // end else

			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		/**
		 * Prepares the final peak list: sets the default isotope level and
		 * charge of the peaks, the highlight colour of the rows and their CID
		 * values
		 */
		private PeakList getPeakList(PeakList theAlignedPeakList) {

			PeakList deisotopedPeakList;
			// Rows are added in RT order. Peaks without an isotope level get M+0 and charge 1. The
			// highlight code is 1 for a row present in every file, 3 for one peak among more than
			// two files, else 2; with four files, one peak gives 3 and three peaks give 2.
			deisotopedPeakList = new LCMSPeakList(
					theAlignedPeakList + " " + "deisotoped",
					theAlignedPeakList.getRawDataFiles());
			int isHighlightColor = 1;
			PeakListRow[] sortedPeaks = theAlignedPeakList.getRows();
			// Sort the peaks according to the RT
			Arrays.sort(sortedPeaks,
					new PeakListRowSorter(SortingProperty.RT,
							SortingDirection.Ascending));
			int totalPeaks = sortedPeaks.length;
			int aPeakId = 1;
			int aIndex = 0;
			PeakListRow aBasePeak = null;

			for (PeakListRow peak : sortedPeaks) {

				aIndex++;

				if (peak != null) {
					int aPeakCount = 0; // Reset the peak count
					PeakListRow newRow = new LCMSPeakListRow(aPeakId++);
					// The original row object is added, so these changes also apply to the rows of
					// theAlignedPeakList.
					newRow = peak;

					for (int rawFileIndex = 0; rawFileIndex < theAlignedPeakList
							.getRawDataFiles().length; rawFileIndex++) {
						ChromatographicPeak aPeak = newRow
								.getPeak(theAlignedPeakList.getRawDataFiles()[rawFileIndex]);
						if (aPeak != null) {
							aPeakCount++;
							if (aPeak.getIsotopeLevel() == null) {
								aPeak.setIsotopeLevel("M+0");
								aPeak.setCharge(1);
							}
						}
					}

					if (aPeakCount == theAlignedPeakList.getRawDataFiles().length) {
						isHighlightColor = 1; // Found in all profiles
					} else if (aPeakCount == 1
							&& theAlignedPeakList.getRawDataFiles().length > 2) {
						// Found in only one of more than two profiles
						isHighlightColor = 3;
					} else {
						isHighlightColor = 2;
					}

					newRow.setHightlightColor(isHighlightColor);
					deisotopedPeakList.addRow(newRow);
				}
			}

			// A second RT-sorted pass numbers each row and its peaks with CID = position + 1.
			// Every row gets its own CID, the maximum CID is the row count, and
			// saveChildRTNode_With_Iterative_RT later makes one RT node per row.
			sortedPeaks = theAlignedPeakList.getRows();
			Arrays.sort(sortedPeaks,
					new PeakListRowSorter(SortingProperty.RT,
							SortingDirection.Ascending));
			totalPeaks = sortedPeaks.length;
			int aGroup = 0;
			aBasePeak = sortedPeaks[0];
			int aStartPoint = 0, aEndPoint = 0;

			// Number the rows and their peaks with CID values in RT order
			for (int ind = 0; ind < totalPeaks; ind++) {
				PeakListRow aPeakListRow = sortedPeaks[ind];
				if (aPeakListRow != null) {

					for (int i = 0; i < theAlignedPeakList.getRawDataFiles().length; i++) {
						ChromatographicPeak peak = aPeakListRow
								.getPeak(theAlignedPeakList.getRawDataFiles()[i]);
						if (peak != null) {
							peak.setCIDValue(ind + 1);
						}
					}
					aPeakListRow.setCIDValue(ind + 1);
				}
			}

			deisotopedPeakList.setMaxCIDNumber(theAlignedPeakList
					.getNumberOfRows());
			return deisotopedPeakList;
		}// End of function

	}// End inner class

	/*
	 * This method fetches the profile detail sacn details
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,
			String aPeakListFolderName, int theParentRowIndex,
			boolean isForGapFillingProcess) {

		// Returns [ProfileDetails, bytes to read] from the PCA folder files, or an empty list when
		// either file could not be read. Outside gap filling, the row index list is replaced by
		// theParentRowIndex repeated once per m/z.
		ProfileScanDetails aProfileScanDetails = null;
		ProfileDetails aProfileDetails = null;

		List aProfileDetailSacnDetailList = new ArrayList();

		try {

			// Read the peak list details from file
			aProfileScanDetails = Utility.getPCAProfileScanDetailsObj(
					theProfileNo, aPeakListFolderName + ""); // $NON-NLS-1$

			aProfileDetails = Utility.readPCAProfileDetails(theProfileNo,
					aPeakListFolderName + ""); // $NON-NLS-1$

			if (aProfileDetails != null && aProfileScanDetails != null) {

				// Create array list for holding rowIndex again..so that list of
				// parent indexes is there in peak list
				List aParentRowIndex = new ArrayList();
				if (!isForGapFillingProcess) {

					for (int i = 0; i < aProfileDetails.getMByZList().size(); i++) {
						aParentRowIndex.add(theParentRowIndex);
					}

					aProfileDetails.setRowIndexList(aParentRowIndex);
				}

				aProfileDetailSacnDetailList.add(aProfileDetails);
				aProfileDetailSacnDetailList.add(aProfileScanDetails
						.getProfileDetailsBytesToRead());

			}
			aProfileScanDetails = null;
			aProfileDetails = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return aProfileDetailSacnDetailList;
	}

	/*
	 * Replaces the child profile numbers of every peak by the mapped new PCA
	 * child profile numbers, dropping those without a mapping
	 */
	private void updateChildProfileNoList(PeakList thePeakList,
			Map<Integer, Integer> aLCMSChildProfileNoWithNewPCAChildProfileNoMap) {

		// Numbers with no mapping are dropped: with the map {11→51}, the list [11,12] becomes
		// [51]. Peaks with no child profiles are left untouched.
		for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
			PeakListRow aPeakListRow = thePeakList.getRow(i);
			for (ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
				if (aPeak != null) {
					List aChildProfileList = aPeak.getChildProfileNoList();
					List aUpdatedChildProfileList = new ArrayList();
					if (aChildProfileList != null && aChildProfileList.size() > 0) {
						for (int j = 0; j < aChildProfileList.size(); j++) {
							if (aLCMSChildProfileNoWithNewPCAChildProfileNoMap
									.containsKey(aChildProfileList.get(j))) {
								aUpdatedChildProfileList
										.add(aLCMSChildProfileNoWithNewPCAChildProfileNoMap
												.get(aChildProfileList.get(j)));
							}
						}
						aPeak.setChildProfileNoList(aUpdatedChildProfileList);
					}
				}
			}
		}
	}

	/**
	 * This method loads LCMS and PCA Analysis params for theAlignedPeakListId
	 */
	@SuppressWarnings("unused")
	public LCMSDataAnalysisParameter updateLCMSandPCAParamForCorrespondingAlignedPeakListId(
			int theAlignedPeakListId) {

		// Loads the LCMS analysis parameter (code 16) of the aligned peak list's profile and makes
		// its embedded PCA parameter the shared itsDiffAnalysisParameter.
		int aProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
	  			
	  			.getCorrespondingProfileIDForPeakList(theAlignedPeakListId);
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
		 			
		 			.getLCMSDataAnalysisParameter(aProfileID,
		 					16);
		itsDiffAnalysisParameter = aLCMSDataAnalysisParameter
		 					.getLCMSAnalysisPeakAlignmentParameter()
		 					.getDifferentialAnalysisPCAParameter();
		return aLCMSDataAnalysisParameter;
	}

	/*
	 * For performing Data transformation.
	 */
	public void performDataTransformation() {
		 // Passing false adds the normalization result data instead of updating it, and refreshes
		 // the PCA peak list panel instead of the normalized response table.
		 updatePCAAndNormalization(false);
	}

	/*
	 * This method is used to add the PCA SearchParameter to the selected
	 * profile for updating the values
	 * 
	 * @param theSelProfileNo -> profile no of true PCA node
	 */
	public void addPCAProfileSearchParam(int theSelProfileNo,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {

		// The PCA parameter travels inside the LCMS analysis parameter of the aligned peak list's
		// profile. It is set there, and the whole object is written to the PCA profile's folder,
		// not the LCMS one.
		int aAlignedPeakListID = itsDifferentialAnalysisModule
				.getAlignedPeakListIDForPCAProfileID(theSelProfileNo);
		int aAlignedPeakListProfileID = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getCorrespondingProfileIDForPeakList(aAlignedPeakListID);
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSDataAnalysisParameter(aAlignedPeakListProfileID,
						16);
		aLCMSDataAnalysisParameter
				.getLCMSAnalysisPeakAlignmentParameter()
				.setDifferentialAnalysisPCAParameter(
						theDifferentialAnalysisPCAParameter);
		// Write the LCMS Data analysis param dto the PCA's profile folder
		Utility.writeLCMSParamFile(aLCMSDataAnalysisParameter, theSelProfileNo
				+ "");
	}

	/**
	 * This method prepares the aligned peak list for updating PCA data by
	 * clearing the empty peaks normalized response map of every row and the
	 * normalization result info of every peak
	 */
	public PeakList getPeakListForUpdatePCA(PeakList thePeakList) {

		// Changes and returns the same peak list. Each row's empty-peaks map must be non-null,
		// because it is cleared, and each peak's normalization result is reset to null.
		int aRowIndex = 0;
		while (aRowIndex < thePeakList.getNumberOfRows()) {
			// get each row from aligned peak list
			PeakListRow aPeakListRow = thePeakList.getRow(aRowIndex);
			// Clearing data map to find peak response again & again on
			// normalized or autoscaled peak list
			aPeakListRow.getEmptyPeaksNormalizedResponseMap().clear();

			int aPeakIndex = 0;
			while (aPeakIndex < thePeakList.getRawDataFiles().length) {
				// Get each peak from peaklist row
				ChromatographicPeak aPeak = aPeakListRow.getPeak(thePeakList
						.getRawDataFile(aPeakIndex));
				if (aPeak != null) {
					// Clear the previous normalization result
					if (aPeak.getNormalizationResultInfo() != null) {
						aPeak.setNormalizationResultInfo(null);
					}
				} // aPeak Null Condition
				aPeakIndex++;
			} // end of while loop for each peak in a peak list row
			aRowIndex++;
		} // end of while loop for each peak list row in a peak list

		return thePeakList;
	}

	/**
	 * This method updates the PCA with new normalization method applied
	 * previously.
	 */

	public void updatePCAAndNormalization(boolean isUpdatePCA) {
		// Show the normalization dlg
		boolean isNormalizationDone = showNormalizationAlgorithmDlg(true);

		// The normalization dialog always runs in update mode here, whatever isUpdatePCA is;
		// cancelling ends the method.
		if (!isNormalizationDone) {
			return;
		}

		// Get the normalized peak list
		PeakList aAlignedPCAPeakList = itsDiffAnalysisParameter
				.getNormalizedPeakList();

		// The normalized peak list prepared by the dialog step is the one reanalysed and saved
		// below.
		int aPCAProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame
				.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
				.getParentProfileNo();

		// Unless only normalization was requested, the non-redundant selection and the m/z list
		// are rebuilt before the parameter is written to the PCA profile.
		if (!itsDiffAnalysisParameter.isOnlyNormalizationPerformed()) {

			// Save the nonredundant updated peak list and LCMSparam file in
			// database and file
			saveSelectedNonRedundantPeaklistToParameter(aAlignedPCAPeakList,
					itsDiffAnalysisParameter, false);

		}
		addPCAProfileSearchParam(aPCAProfileNo, itsDiffAnalysisParameter);

		int aPCAID = itsDifferentialAnalysisModule
				.getPCAIdForProfileID(aPCAProfileNo);

		itsSMProgressBarDlg = new SMProgressBarDlg(
				itsTopFrame,
				MenuBundle.getValue("UPDATING_PCA"), MSGBundle.getValue("PROCESSING_PROFILES")); // $NON-NLS-1$

		// processing PCA And Normalization thread in background
		UpdatePCAAndNormalizationThread aUpdatePCAAndNormalizationThread = new UpdatePCAAndNormalizationThread(
				itsSMProgressBarDlg, aAlignedPCAPeakList, aPCAID);
		// The first worker reruns PCA; the first modal show below blocks until that dialog is
		// closed.
		Thread aProcessThread = new Thread(aUpdatePCAAndNormalizationThread);
		// The worker runs on its own thread while the progress dialog is shown.
		aProcessThread.start();

		itsSMProgressBarDlg.disableStopOrCloseButton();
		itsSMProgressBarDlg.showSMProgressBarDlg();

		int aAlignedPeaklsitID = itsTopFrame
				.getDifferentialAnalysisManager()
				.getDifferentialAnalysisModule()
				.getAligendPeakListIdForPCAID(aPCAID);

		// Set the normalized peak list to the Aligned peak list & update it in
		// aligned peaklist profiles file
		// Update the peaklsit obj to DB
		itsLCMSModule.updatePeakListObj(aAlignedPeaklsitID, aAlignedPCAPeakList);
		// After the PCA step, the peak list and its normalization copy are saved on this thread;
		// isUpdatePCA chooses update versus add.
		savePeakListForPCANormalizationResultData(aPCAID,
				getPCAPeakListNormalizationResultDataObject(aAlignedPCAPeakList),
				isUpdatePCA);

		// Updat the table model
		itsSMProgressBarDlg.setMessage(MenuBundle
				.getValue("UPDATE_NORMALIZED_TABLE_DATA")); // $NON-NLS-1$
		// Update the Normalized data table model in background
		UpdateNormalizedDataTableModel aUpdateNormalizedDataTableModel = new UpdateNormalizedDataTableModel(
				itsSMProgressBarDlg, aAlignedPCAPeakList, isUpdatePCA);
		// The second worker refreshes the table model, and the same dialog object is shown again.
		Thread aSecondProcessThread = new Thread(
				aUpdateNormalizedDataTableModel);
		aSecondProcessThread.start();

		// Disable the prg bar
		itsSMProgressBarDlg.disableStopOrCloseButton();
		itsSMProgressBarDlg.showSMProgressBarDlg();
	}// End methods

    /**
     * Worker that runs updatePCAForNormalizedPeakList and then puts the shared progress dialog in
     * its completed state.
     */
    private class UpdatePCAAndNormalizationThread implements Runnable{
        private SMProgressBarDlg itsSMProgressBarDlg;
        private int itsPCAID;
        private PeakList itsPeakList;

        public UpdatePCAAndNormalizationThread(SMProgressBarDlg theSMProgressBarDlg
                ,PeakList theNormalizedPeakList,int thePCAID){
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsPCAID = thePCAID;
            itsPeakList = theNormalizedPeakList;
        }

        public void run(){
            execute();
        }

        private void execute(){
            updatePCAForNormalizedPeakList(itsPeakList,itsPCAID);
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage("Completed");
            itsSMProgressBarDlg.setButtonTitle("Close");
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()){
                itsSMProgressBarDlg.dispose();
            }
        }

    }


    private void updatePCAForNormalizedPeakList(PeakList theNormalizedPeakList,int thePCAID){
        boolean aOnlyNormalizationPerformed = itsDiffAnalysisParameter.isOnlyNormalizationPerformed();
        // Same PCA steps as peakListPCADataProcessing, adding new results for thePCAID. When no
        // responses remain, the stored results of this PCA are deleted instead.
        if (!aOnlyNormalizationPerformed){
            double [][]aResponse2DArray 	= 	prepareResponse2DArrayData(theNormalizedPeakList,itsDiffAnalysisParameter);
            aResponse2DArray					= 	MatrixUtil.removeZeroValuedRows(aResponse2DArray);
            //If there is no rows in Response data 2d array then pca cannot performed and delete PCALoadingAndScoreResultData and
            // PeakListForPCANormalizationResultData this PCA ID
            if (aResponse2DArray.length!=0){
                PCADataAnalysis aPCADataAnalysis 					= 	new PCADataAnalysis();
                double [][]aStandardizedData2DArray					=	MatrixUtil.transposeMatrix(aResponse2DArray);
                aPCADataAnalysis.analysis(aStandardizedData2DArray,new ArrayList<>(),new ArrayList<>(),false);
                double [][]aCorrelationLoadingData2DArray			=   getCorrelationLoading2DArray(aPCADataAnalysis.getScoreData2DArray(),aStandardizedData2DArray);
                PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = new PCALoadingAndScoreResultsData(aPCADataAnalysis.getScoreData2DArray(),
                        aPCADataAnalysis.getLoadingData2DArray(),aPCADataAnalysis.getHotellingTSquareData2DArray(),aPCADataAnalysis.getPercentOfeValueArray(),
                        aPCADataAnalysis.getAxisOfEllipseArray(),aCorrelationLoadingData2DArray);
                setAvgMByZAndAvgRTArrayToResultObject(theNormalizedPeakList.getRows(), aPCALoadingAndScoreResultsData);
                // false adds a new loading and score record.
                savePCALoadingAndScoreResultData(thePCAID,aPCALoadingAndScoreResultsData,false);
                theNormalizedPeakList							=   null;
                aPCADataAnalysis 								= 	null;
                aResponse2DArray 								= 	null;
                aStandardizedData2DArray						=	null;
                aPCALoadingAndScoreResultsData               	= 	null;
                aCorrelationLoadingData2DArray					=	null;
                System.gc();
                if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique()==101
                        && itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().isReplacePCASearchResultsWithISResults() ){
                    // For technique 101 with replacement set, search results are replaced on the
                    // parent profile of the selected tree node.
                    int aPCAProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame
                            .getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
                            .getParentProfileNo();
                    saveISClassTOPCASearchResults(aPCAProfileNo);
                }
            }else{
                itsDifferentialAnalysisModule.deletePCALoadingAndScoreResultData(thePCAID);
                itsDifferentialAnalysisModule.deletePeakListForPCANormalizationResultData(thePCAID);
            }
        }
    }

    /**
     * Worker that puts a fresh LCMSTableModel on the normalized peak list into one of two panels
     * and selects its first row.
     */
    private class UpdateNormalizedDataTableModel implements Runnable{
        private SMProgressBarDlg itsSMProgressBarDlg;
        private PeakList itsPeakList;
        private boolean isUpdatePCA;

        public UpdateNormalizedDataTableModel(SMProgressBarDlg theSMProgressBarDlg
                ,PeakList theNormalizedPeakList,boolean theUpdatePCA){
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsPeakList 	= theNormalizedPeakList;
            isUpdatePCA = theUpdatePCA;

        }

        public void run(){
            execute();
        }

        private void execute(){
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
            LCMSTableModel aPeaklistTableModel = null;
            // isUpdatePCA targets the normalized response table (model type 23); otherwise the PCA
            // peak list panel (type 1). A row sorter is attached and the model is set again after
            // it.
            if (isUpdatePCA){
                aPeaklistTableModel = new LCMSTableModel(itsPeakList,23);
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setModel(aPeaklistTableModel);
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setRowSorter(new TableRowSorter<LCMSTableModel>(aPeaklistTableModel));
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setModel(aPeaklistTableModel);
            }else{
                aPeaklistTableModel = new LCMSTableModel(itsPeakList,1);
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<LCMSTableModel>(aPeaklistTableModel));
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
            }
            aPeaklistTableModel.fireTableDataChanged();
            if (isUpdatePCA){
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setRowSelectionInterval(0,0);
            }else{
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setRowSelectionInterval(0,0);
            }
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage("Completed");
            itsSMProgressBarDlg.setButtonTitle("Close");
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()){
                itsSMProgressBarDlg.dispose();
            }
        }
    }


    private void savePeakListForPCANormalizationResultData(int thePCAID,PeakList theAlignedPeaklList,boolean isUpdateResults){
        // true updates the stored normalization peak list of this PCA; false adds a new one.
        if (isUpdateResults){
            itsDifferentialAnalysisModule.updatePeakListForPCANormalizationResultData(thePCAID,theAlignedPeaklList);
        }else{
            itsDifferentialAnalysisModule.addPeakListForPCANormalizationResultData(thePCAID,theAlignedPeaklList);
        }

    }

    /**
     * Method for getting the PCAPeakListNormalizationData object by from the given peak list object
     * that contains the complete raw data data.
     * @param theAlignedPeakList
     *            the complete raw data data peak list object
     * @return PeakList PCAPeakListNormalizationData object
     */
    public PeakList getPCAPeakListNormalizationResultDataObject(PeakList theAlignedPeakList){
        // Builds a display copy with the same name and files. Each row keeps its ID, CID, fold
        // change, p-value and empty-peaks map, and each peak becomes a display peak with its CID
        // and normalization info. Rows must be LCMSPeakListRow because of the casts.
        DisplaySimplePeakList aDisplaySimplePeakList = new
                DisplaySimplePeakList(theAlignedPeakList.getName(),theAlignedPeakList.getRawDataFiles());
        PeakListRow[] aPeakListRows = theAlignedPeakList.getRows();
        for(int i = 0; i<aPeakListRows.length;i++){
            PeakListRow peakListRow = aPeakListRows[i];
            DisplaySimplePeakListRow aDisplayPeakListRow = new DisplaySimplePeakListRow(peakListRow.getID());
            aDisplayPeakListRow.setCIDValue(peakListRow.getCIDValue());
            aDisplayPeakListRow.setMaxFoldChangeValue(peakListRow.getMaxFoldChangeValue());
            aDisplayPeakListRow.setPValue(((LCMSPeakListRow)peakListRow).getPValue());
            aDisplayPeakListRow.setEmptyPeaksNormalizedResponseMap(((LCMSPeakListRow)peakListRow).getEmptyPeaksNormalizedResponseMap());
            for(int k = 0;k<theAlignedPeakList.getRawDataFiles().length;k++){
                ChromatographicPeak aPeak = peakListRow.getPeak(theAlignedPeakList.getRawDataFiles()[k]);
                if (aPeak!=null){
                    DisplaySimpleChromatographicPeak aDisplaySimpleChromatographicPeak = new DisplaySimpleChromatographicPeak(aPeak);
                    aDisplaySimpleChromatographicPeak.setCIDValue(aPeak.getCIDValue());
                    aDisplaySimpleChromatographicPeak.setNormalizationResultInfo(aPeak.getNormalizationResultInfo());
                    aDisplayPeakListRow.addPeak(theAlignedPeakList.getRawDataFiles()[k],aDisplaySimpleChromatographicPeak);
                }
            }
            aDisplaySimplePeakList.addRow(aDisplayPeakListRow);
        }
        return aDisplaySimplePeakList;
    }
}
