package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.data.ProfileTreeNode;
import java.util.List;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Internal frame that, among other things, looks up MS/MS search parameters for a
 * selected row, matches precursor types to fragments, copies normalization results
 * onto an aligned peak list, and moves focus to the table of the currently shown panel.
 */
public class SeqInternalFrame extends JInternalFrame
	 {
	private ProfileTreeNode				itsProfileTreeNode						= null;
	private LCMSDataAnalysisTreeNode    itsLCMSDataAnalysisTreeNode;
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	private TopFrame					itsTopFrame;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
	private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;


	

	/**
	 * @param theSearchType
	 * @param theSelectedRow 
	 * @return MSMSDataSearchParameters object for the selected row
	 */
	public MSMSDataSearchParameters getMSMSDataSearchParameter(int theSearchType, int theSelectedRow) {
		int aProfileNumber = 0;
		MSMSDataSearchParameters aMSMSDataSearchParam = null;
		
		// Search type 6 reads the LCMS analysis node, type 7 the differential analysis node, and
		// any other type the profile node. The 6 and 7 branches return null when their node is
		// unset.
		if(theSearchType == 6) 
		{
			if( itsLCMSDataAnalysisTreeNode != null )
			{
				if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
					// With no parent profile, the profile number comes from column 10 of the
					// selected result row, which must hold integer text or parsing throws
					// NumberFormatException.
					aProfileNumber = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
				} else {
					aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
				}
				aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
			}
		} else if(theSearchType == 7) {
			
			if(itsDiffAnalysisTreeNode != null) {
				// Only profile types 18 and 19 yield parameters. Any other differential profile
				// type returns null.
				if(itsDiffAnalysisTreeNode.getProfileType() == 18) {
					
					// The results model is chosen by the file type of the node selected in the
					// project tree, not by itsDiffAnalysisTreeNode. Both models read the profile
					// number from column 10.
					if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
						aProfileNumber = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
					} else {
						aProfileNumber = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
					}
					
					aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					
				} else if(itsDiffAnalysisTreeNode.getProfileType() == 19) {
					aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
					aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				}
			}			
		} else {
			// This branch requires itsProfileTreeNode to be set. It starts as null.
			aProfileNumber = itsProfileTreeNode.getProfileNumber(); 
			aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
		}
		return aMSMSDataSearchParam;
	}
	
	/**
	 * @param theFragmentNo
	 * @param theNistFragmentInfoList
	 * @param thePrecursorMz
	 * @param theFragmentMZ
	 * @param theErrorToleranace
	 * @return PrecursorType as string for the matching fragment
	 */
	public String getPrecursorTypeForPrecursorMz(int theFragmentNo, List<NISTFragmentInfo> theNistFragmentInfoList, double thePrecursorMz, double theFragmentMZ, double theErrorToleranace) {
		String aPresursorType = "";
		
		// If several entries share the fragment number, the last one wins. An empty string means
		// no entry matched or the m/z difference was out of tolerance.
		for (int aListIndex = 0; aListIndex < theNistFragmentInfoList.size(); aListIndex++) {
			if(theFragmentNo == theNistFragmentInfoList.get(aListIndex).getFragmentNo()) {
				// This test does not depend on the list entry. The bound is inclusive: precursor
				// 300.10 with fragment 300.05 and tolerance 0.05 matches.
				if(Math.abs(thePrecursorMz - theFragmentMZ) <= theErrorToleranace) {
					aPresursorType = theNistFragmentInfoList.get(aListIndex).getPrecursorType();
				}
			}
		}
		
		return aPresursorType;
	}
	
	/**
	 * @param theAlignedPeakList
	 * @param thePCAID
	 */
	public void updatedNormalizedResultsForPCAPeakList(PeakList theAlignedPeakList, int thePCAID) {		
		PeakList aPCANormalizedResultDataPeakList = Utility.readPeakListForPCANormalizationResultsData( thePCAID + "" );
				
		// Rows are paired by position, so the normalization peak list needs at least as many rows
		// as the aligned list. A row is updated only when the CID values at the same index agree.
		for(int aRowIndex = 0; aRowIndex < theAlignedPeakList.getNumberOfRows(); aRowIndex++) {
			PeakListRow aAlignedPeakListRow = theAlignedPeakList.getRow(aRowIndex);
			PeakListRow aNormalizedPeakListRow = aPCANormalizedResultDataPeakList.getRow(aRowIndex);
			
			if(aAlignedPeakListRow.getCIDValue() == aNormalizedPeakListRow.getCIDValue()) {
				aAlignedPeakListRow.setMaxFoldChangeValue(aNormalizedPeakListRow.getMaxFoldChangeValue());
				aAlignedPeakListRow.setPValue(aNormalizedPeakListRow.getPValue());
				aAlignedPeakListRow.setEmptyPeaksNormalizedResponseMap(aNormalizedPeakListRow.getEmptyPeaksNormalizedResponseMap());
				
				// Peaks are paired by raw data file index in each list. A peak is skipped when it
				// is absent on either side or its CID differs.
				for(int aPeakIndex = 0;aPeakIndex<aAlignedPeakListRow.getPeaks().length;aPeakIndex++) {
					ChromatographicPeak aPeak = aAlignedPeakListRow.getPeak(theAlignedPeakList.getRawDataFile(aPeakIndex));
					ChromatographicPeak aNormalizedPeak = aNormalizedPeakListRow.getPeak(aPCANormalizedResultDataPeakList.getRawDataFiles()[aPeakIndex]);
					if(aPeak != null && aNormalizedPeak != null && aPeak.getCIDValue()==aNormalizedPeak.getCIDValue())
						aPeak.setNormalizationResultInfo(aNormalizedPeak.getNormalizationResultInfo());
				}
				
			}
		}
	}

	/**
	 * @param thePanel
	 */
	private void requestFocusForSelectedTable(JPanel thePanel) {
		int aSelectedColumnIndex = 0;
		// The argument only picks the branch. The panel actually used is the matching field, so
		// that field must be the one passed in.
		if(thePanel instanceof LCMSDataAnalysisSearchResultsPanel) 
		{
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionAllowed(true);
			// Needs a selected row: getSelectedRow returns -1 when none is selected, and JTable
			// rejects that index. Any multi-row selection shrinks to its first row.
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow());
			itsLCMSDataAnalysisSearchResultsPanel.getTable().requestFocusInWindow();
		} else if(thePanel instanceof LCMSDataAnalysisPeakListPanel) 
		{
			itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionAllowed(true);
			itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(itsLCMSDataAnalysisPeakListPanel.getTable().getSelectedRow(), itsLCMSDataAnalysisPeakListPanel.getTable().getSelectedRow());
			itsLCMSDataAnalysisPeakListPanel.getTable().requestFocusInWindow();
		} else if(thePanel instanceof DiffAnalysisPCDataSearchResulsPanel) {
			itsDiffAnalysisPCDataSearchResulsPanel.getTable().setRowSelectionAllowed(true);
			itsDiffAnalysisPCDataSearchResulsPanel.getTable().setRowSelectionInterval(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow());
			itsDiffAnalysisPCDataSearchResulsPanel.getTable().requestFocusInWindow();
		} else if(thePanel instanceof DiffAnalysisPCDataPCAPeaklistPanel) {
			itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionAllowed(true);
			itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionInterval(itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getSelectedRow(), itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getSelectedRow());
			itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().requestFocusInWindow();
		}
	
	}

	 }
