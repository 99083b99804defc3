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

/**
 * A Runnable whose run is started on the search thread group once the PCA input dialog is
 * confirmed.
 */
public class DifferentialAnalysisManager implements Runnable{

	protected TopFrame itsTopFrame;
	
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	
	private SMProgressBarDlg itsSMProgressBarDlg;
	
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	
	private LCMSModule itsLCMSModule;
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;
	
	/** For keeping track of m/z index in peaklist.	 */
	private int itsPeakListMZIndex = 0;
	
	private int itsLCMSDataAnalysisType;
	
	private boolean isShowViewChromatogram; 

	private boolean itsIsTreeLoadingRequiredAfterStop = false;
	
	/**
	 * A list of files that gave errors while trying to parse.
	 */
	private List itsErrorProfileOrPeakList = new ArrayList();	
	
	/** For keeping track of number of successfully loaded profile files. */
	private int itsResultLoadedProfileCount = 0;
	
	private boolean isDialogLaunchedForFirstTime = true;
	
	private DifferentialAnalysisPCAInputDlg itsDiffAnalysisPCADlg;
	
	
	/**
	 * MSMS profile numbers to be deleted.
	 */
	private List<Integer> itsMSMSProfileNoListToBeDeleted= null;

	private FillGapInfo itsFillGapInfo;
	
	/**
	 * Map of file name (profile name or peaklist name) to its profile numbers.
	 */
	private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap=null;

	/**
	 * Map<ProfileFileName,Map<ParentPeakID,List<ProdPeakID>>>
	 */
	private Map itsMSMSProfileDetailMap=null;
	private int itsMaxNodeValue=-1;
	
	private boolean IsAlignPeaklist = true;
	
	/**
	 * Progress bar tracking.
	 */
	private long itsTotalScanCount = 0;
	private long itsOffset=0;
	
	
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
		SMProgressBarDlg aSMPrgBarDlg = null;
		aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_CALCULATE_PCA_DLG_MSG"));
		List aAlignedPeakListDetailsList = null;
		aAlignedPeakListDetailsList = itsTopFrame.getDifferentialAnalysisManager().getLCMSModule().getAllAlignedPeakListDetails();
		ShowDiiferentialAnalysisDlgPrgBarClass aShowDiffAnalysisDlgPrgBarClass = new ShowDiiferentialAnalysisDlgPrgBarClass(aSMPrgBarDlg, aAlignedPeakListDetailsList);
		Thread aThread = new Thread(aShowDiffAnalysisDlgPrgBarClass);
		aThread.start();		
		aSMPrgBarDlg.disableStopOrCloseButton();
		aSMPrgBarDlg.showSMProgressBarDlg();
		// This field is assigned by the worker's run as its first step, before the worker touches
		// the progress dialog. The modal progress dialog holds this call back meanwhile.
		DifferentialAnalysisPCAInputDlg aDifferentialAnalysisPCAInputDlg = aShowDiffAnalysisDlgPrgBarClass.getDifferentialAnalysisDlg();
		itsDiffAnalysisParameter = aDifferentialAnalysisPCAInputDlg.getDifferentialAnalysisParameter();
		// Only a return of 0 starts the analysis. On any other result nothing runs, and the status
		// bar is still reset to ready.
		if(aDifferentialAnalysisPCAInputDlg.showDlg()==0){
			aDifferentialAnalysisPCAInputDlg.dispose();
			
			// Runs this manager in the search thread group. Its run shows the PCA peaklist using
			// itsDiffAnalysisParameter taken above.
			Thread itsSearchThread = new Thread(itsTopFrame.getSearchThreadGroup(), this);
			itsSearchThread.start();
		}
		
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}
	/**
	 * Builds the PCA input dialog on a worker thread while the modal progress dialog is shown.
	 * When finished it switches the button to Close, and disposes the progress dialog itself if
	 * its check box is selected.
	 */
	private class ShowDiiferentialAnalysisDlgPrgBarClass implements Runnable
	{
		private SMProgressBarDlg itsSMProgressBarDlg;
		private List itsPeakListDetailsList;
		public ShowDiiferentialAnalysisDlgPrgBarClass(SMProgressBarDlg theSMPrgBarDlg , List thePeakListDetailsList)
		{
			itsSMProgressBarDlg = theSMPrgBarDlg;
			// Made modal so that showSMProgressBarDlg in the caller blocks until this dialog
			// closes, while run builds the PCA input dialog on its own thread.
			itsSMProgressBarDlg.setModal(true);
			itsPeakListDetailsList = thePeakListDetailsList;
			
		}
		public void run()
		{
			itsDiffAnalysisPCADlg = new DifferentialAnalysisPCAInputDlg(itsTopFrame, itsPeakListDetailsList, FileBundle.getValue("DIFFERENTIAL_ANALYSIS_PCA_DIALOG_HELP_FILE"));
			
			itsSMProgressBarDlg.disableStopOrCloseButton();
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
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
		
		List<Integer> aSelectedPecklistIndexList = theDiffAnalysisParameter.getSelectedPeaklistIndexList();
		List<Integer> aSelectedMByZIndexList = theDiffAnalysisParameter.getSelectedMBYZIndexList();
		int aRepsonseType = theDiffAnalysisParameter.getResponseType();
		LCMSRawDataFile[] aRawDataFile = thePeakList.getRawDataFiles();
		/**
		 * selected raw data files from user form dialog
		 */
		if(!aSelectedPecklistIndexList.isEmpty())
		{
			// Columns follow the order of the selection list, not file order. With five files and
			// selection [3, 0], column 0 is file 3 and column 1 is file 0. Every index must be
			// below the number of raw data files.
			LCMSRawDataFile[] aFilteredRawDataFile = new LCMSRawDataFile[aSelectedPecklistIndexList.size()];			
			for (int i = 0; i < aSelectedPecklistIndexList.size(); i++) 
			{
				aFilteredRawDataFile[i] = aRawDataFile[aSelectedPecklistIndexList.get(i)];
			}
			aRawDataFile = aFilteredRawDataFile;
		}
		// An empty selection keeps all raw data files as columns.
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
			isNormalizationPerformed = true;
		}
		for (int i = 0; i < aNoOfColumns; i++) {

			for (int j = 0; j < thePeakList.getNumberOfRows(); j++) {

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
				
				// With normalization, a peak without a normalization result gives 0. A missing
				// peak falls back to the empty-peak map keyed by raw file name, or 0 when that map
				// has no entry.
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
							if(thePeakList.getRow(j).getEmptyPeaksNormalizedResponseMap().get(aRawDataFile[i].getName())!= null)
								aIntensityValue=(Double)thePeakList.getRow(j).getEmptyPeaksNormalizedResponseMap().get(aRawDataFile[i].getName());						
						}
					}
				} else {

					if (aChromatographicPeakValue != null) {
						// Response type 2 takes peak height and any other value takes area. A
						// missing peak gives 0.
						if (aRepsonseType == 2)
							aIntensityValue = aChromatographicPeakValue
									.getHeight();
						else
							aIntensityValue = aChromatographicPeakValue
									.getArea();
					}
				}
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

			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPCAPeaklistPanel()
					.getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			// Maps the selected view row to its model row so that sorting or filtering the table
			// does not pick a different peak. A row must be selected.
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
		
			int aSelRowIndex = TopFrame.ACTIVE_FRAME.getPCADataAnalysisProfilePanel().getTable().getSelectedRow();
			Vector aRowVector = (Vector) TopFrame.ACTIVE_FRAME.getPCADataAnalysisProfileModel().getRowDataVector()
					.get(aSelRowIndex);
			// Column 10 of the profile row is used directly as the peaklist row index, so no
			// view-to-model conversion is done here as in the other branches.
			aNewRow = (Integer) aRowVector.get(10);
			DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			if (aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode) {
				DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode) aCIDNode.getParent();
				// In this branch the passed profile number is replaced by the parent profile
				// number of the node two levels up, so the argument is not used.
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
			LCMSTable aPeakListTable = (LCMSTable) TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable();
			LCMSTableModel itsPeakListTableModel = (LCMSTableModel) aPeakListTable.getModel();
			aNewRow = aPeakListTable.convertRowIndexToModel(TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel()
					.getTable().getSelectedRow());
			aPeakListRow = itsPeakListTableModel.getPeakList().getRow(aNewRow);
		}
		int aAlignedPeakListProfileID = -1;
		PeakList aPCAAlignedPeakList = null;
		// aPCAID is still -1 unless the compound ID branch set it, and only then is the aligned
		// peaklist loaded here. The compound ID branch therefore passes a null aligned peaklist to
		// the dialog.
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

		String aPCAParentType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
				.getPCAParentType(aPCAID);
		ViewChromatogramDlg aPCAViewChromatogramDlg = new ViewChromatogramDlg(MenuBundle
				.getValue("LCMS_CHROMATOGRAM_VIEW_DLG_TITLE"), itsTopFrame, aPeakListRow, aPCAParentType,
				aAlignedPeaklsitID, false, null, false, aNewRow, aPCAAlignedPeakList);
		int aTopFrameWidth = itsTopFrame.getSize().width;
		int aTopFrameHeight = itsTopFrame.getSize().height;
		// The dialog is 400 narrower and 125 shorter than the frame, e.g. a 1600 x 900 frame gives
		// 1200 x 775.
		aPCAViewChromatogramDlg.setSize(new Dimension(aTopFrameWidth - 400, aTopFrameHeight - 125));
		aPCAViewChromatogramDlg.showDlg();
	}

	/**
	 * Opens Edit Sample Name Desc Dialog and applies the edited values to the given dialog.
	 */
	public void OpenEditSampleNameAndDescDlg(DifferentialAnalysisPCAInputDlg theDlg, ArrayList theSampleNameList,
			ArrayList theDescList, Map theAddedSampleNameAmountNumberMap,
			Map<String, Integer> theSampleNameDescriptionIndexMap) {
		EditSampleNameAndDescPCADlg aEditSampleNameAndDescDlg = new EditSampleNameAndDescPCADlg(itsTopFrame,
				theSampleNameList, theDescList, theAddedSampleNameAmountNumberMap, theSampleNameDescriptionIndexMap);

		int aOption = aEditSampleNameAndDescDlg.showDlg();
		// Edits are applied only on OK; any other choice leaves theDlg unchanged.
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
			theDlg.getSampleNameComboOfPnl().setSelectedIndex(theDlg.getSelSNameIndexOfPnlCombo());
			theDlg.setSampleNameDescriptionMap(aEditSampleNameAndDescDlg.getSampleNameDescriptionMap());
			// setting amount of sample namecombo
			String aSName = theDlg.getSampleNameComboOfPnl().getSelectedItem().toString();
			// A sample name with no amount entry gets 1.0.
			float aAmount = 1.0F;
			// The key list is built after the amount map above was replaced, so lookups use the
			// edited amounts.
			List<String> aSampleNameKeysList = new ArrayList<String>(theDlg.getAddedSampleNameAmountNumberMap().keySet());
			if (aSampleNameKeysList.contains(aSName))
				aAmount = Float.parseFloat(theDlg.getAddedSampleNameAmountNumberMap().get(aSName).toString());
			theDlg.getAmountOfSampleTxtField().setText(aAmount + "");

			/* setting values in peaklist table */
			JTable aTempTable = theDlg.getSelectedPeakListTable();
			int aTableTotalRows = aTempTable.getRowCount();
			int aSelectedIndex = 0;
			// aSelectedIndex always equals aIndex, so both current-index lists need at least one
			// entry per table row. Columns 2, 3 and 4 hold sample name, description and amount.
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
				theDlg.getPeakListDefaultTableModel().fireTableDataChanged();
				theDlg.setColsEditorAndRendrer(theDlg.getSelectedPeakListTable());
				aSelectedIndex++;
			}
			// Set center alignment for amount of sample
			DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment(JLabel.CENTER);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setCellRenderer(aCenterRenderer);
			theDlg.getSelectedPeakListTable().getColumnModel().getColumn(4).setPreferredWidth(60);

			// When the sample name combo is disabled, the amount field and add button are disabled
			// with it.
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
		 showDiffAnalysisPCAPeakList();
	}
}
