package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.ProfileTreeNode;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.table.TableColumn;

/**
 * An internal frame holding the panels and table models for profile, database search, LCMS data
 * analysis and differential analysis nodes. The PCA methods rebuild score, loading, peak list and
 * normalized-data panels from results held by itsTopFrame's managers.
 */
public class SeqInternalFrame extends JInternalFrame
{

	// profile node
	private ProfileTreeNode itsProfileTreeNode = null;

	// data search node
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;

	// LCMS data analysis node
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

	// Differential analysis node
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;

	// reference to topframe class
	private TopFrame itsTopFrame;

	// ms profile panel (MSProfile)
	private MSProfilePanel itsMSProfilePanel;

	// ms data search results panel (MSProfile)
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;

	// ms data search results model (MSProfile)
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;

	// ms annotation panel (MSProfile)
	private MSAnnotationPanel itsMSAnnotationPanel;

	// MS annotation Profile panel (MSProfile)
	private MSAnnotationProfilePanel itsMSAnnotationProfilePanel;

	// ms/ms data search results panel (MSMSProfile)
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;

	// ms/ms data search results model (MSMSProfile)
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;

	// ms/ms annotation panel (MSMSProfile)
	private MSMSAnnotationPanel itsMSMSAnnotationPanel;

	// metabolite info panel (MSMSProfile)
	private MetaboliteInfoPanel itsMetaboliteInfoPanel;

	// selected metabolite info model (MSMSProfile)
	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;

	// database search results panel (Database search)
	private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;

	// database search results model (Database search)
	private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;

	// LCMS Data Analysis Peak List Panel  
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

	// LCMS Data Analysis Profile Panel 
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;

	// LCMS data Analysis profile table model
	private PDefaultTableModel itsLCMSDataAnalysisProfileModel;

	//	 PCA Data Analysis PeakList Panel
	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;

	//	 PCA Data Analysis search results Panel
	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;

	// PCA data analysis search results model
	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;

	// LCMS Data Analysis MS Search data Panel 
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;

	// LCMS data Analysis MS Search result table model 
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;

	// LCMS Data Analysis MSMS data Panel
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;

	// LCMS data Analysis MSMS Search result table model 
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;

	// LCMS Data Analysis search results Panel
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;

	// LCMS data Analysis search results table model
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;

	//	 PCA Data Analysis Scores panel
	private DiffAnalysisPCDataScoreTblPanel itsDiffAnalysisPCDataScoreTblPanel;

	//	 PCA Data Analysis Loading panel
	private DiffAnalysisPCDataLoadingTblPanel itsDiffAnalysisPCDataLoadingTblPanel;

	//	 PCA Data Analysis plots panel
	private DiffAnalysisPCDataPlotsPanel itsDiffAnalysisPCDataPlotsPanel;

	//	 PCA Data Analysis PCA peak list panel
	private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;

	//	 PCA Data Analysis search results Panel
	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;

	// PCA data analysis search results model
	private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;

	// MS Annotation panel (installed below PCadata Tab 
	private MSAnnotationPanel itsPCDataTabMSAnnotationPanel;

	// MS/MS Annotation panel (installed below PCadata Tab 
	private MSMSAnnotationPanel itsPCDataTabMSMSAnnotationPanel;

	// Metabolite Info panel (installed below PCadata Tab 
	private MetaboliteInfoPanel itsPCDataTabMetaboliteInfoPanel;

	// selected metabolite info model (installed below PCadata Tab) 
	private SelectedMetaboliteInfoModel itsPCDataTabSelectedMetaboliteInfoModel;

	// Normalization algorithm response table panel
	private DiffAnalysisPCDataResponseTblPanel itsDiffAnalysisPCDataResponseTblPanel;

	private Vector itsProfileDataVector = null;

	/**
	 * Score rows for the PCA of this node's parent profile.
	 */
	public Vector getScoreDataVector()
	{
		// Needs itsDiffAnalysisTreeNode. dispose() sets it to null, so calling this after dispose
		// throws a NullPointerException.
		int aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
		// The score and loading getters request the parameter with the same profile number and
		// key, so both tables use the same settings.
		DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsTopFrame
				.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
				.getDiffAnalysisDataSearchParam(aProfileNo, 17);

		// find out PCA ID from profile no
		int aPCA_ID = itsTopFrame.getDifferentialAnalysisManager()
		.getDifferentialAnalysisModule().getPCAIdForProfileID(aProfileNo);

		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCA_ID);

		Vector aScoreDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, aPCA_ID);
		return aScoreDataVector;
	}

	/**
	 * The flag goes unchanged to the manager to choose between the table layout and the export
	 * layout.
	 */
	public Vector getLoadingDataVector(boolean isToPrepareDataForExportPCAPeaklist)
	{
		int aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();

		// find out PCA ID from profile no
		int aPCA_ID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCAIdForProfileID(aProfileNo);

		DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getDiffAnalysisDataSearchParam(aProfileNo, 17);

		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCA_ID);

		// find out aligned peak list ...
		int aAlignedPeaklsitID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getAligendPeakListIdForPCAID(aPCA_ID);

		// find out aligend peak list no from it's ID
		int aAlignedPeakListProfileID = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);

		// Chain: profile number to PCA ID, PCA ID to aligned peak list ID, and that to its profile
		// ID. The last one selects the search results map used for the loading rows.
		Map aSearchResultMap = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(aAlignedPeakListProfileID);

		Vector aLoadingDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCALoadingTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, aSearchResultMap,
				isToPrepareDataForExportPCAPeaklist);
		return aLoadingDataVector;
	}


	// ==================================================================================================
	//	Adding PCA score and loading table panel in to split pane
	// ==================================================================================================
	private void addScoreAndLoadingPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, int theAlignedPeakListProfileNo)
	{
		int aPCASearchNodeNo = thePCASearchNodeNo;
		int aPCAID = thePCAID;
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;

		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = null;

		// Scores 
		itsDiffAnalysisPCDataScoreTblPanel = null;
		// Each call builds fresh score and loading panels, dropping any panels held from an
		// earlier call.
		itsDiffAnalysisPCDataScoreTblPanel = new DiffAnalysisPCDataScoreTblPanel(itsTopFrame);

		// Loading
		itsDiffAnalysisPCDataLoadingTblPanel = null;
		itsDiffAnalysisPCDataLoadingTblPanel = new DiffAnalysisPCDataLoadingTblPanel(itsTopFrame);

		// The result object is used below without a null check, so a result must exist for aPCAID.
		aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);

		Vector aScoreDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDifferentialAnalysisPCAParameter, aPCAID);

		// Percentage of E value
		double[] aPCPercentValue = aPCALoadingAndScoreResultsData.getPercentOfeValueArray();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		// The header loop always runs four times, however many components were computed.
		int aNoOfPCs = 4;

		//        setting model and other data for Score table
		itsDiffAnalysisPCDataScoreTblPanel.getTableModel().setModel(aScoreDataVector);
		// Score rows are editable by peak list ID. The loading table uses the m/z index list for
		// both editing and selection.
		itsDiffAnalysisPCDataScoreTblPanel.getTableModel().setEditableRowsList(
				aDifferentialAnalysisPCAParameter.getEditablePeaklistIDList());
		itsDiffAnalysisPCDataScoreTblPanel.setDataVector(aScoreDataVector);

		// With exactly two selected peak lists, no ellipse axes go to the score panel. Any other
		// count uses the axes from the result data.
		if((aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList()).size()==2)
		{
			itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(null);
		}
		else
		itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(aPCALoadingAndScoreResultsData.getAxisOfEllipseArray());

		itsDiffAnalysisPCDataScoreTblPanel.setPercentageOfEValueArray(aPCALoadingAndScoreResultsData.getPercentOfeValueArray());

		// loading
		Map aSearchResultMap = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(
				theAlignedPeakListProfileNo);

		// false requests the on-screen loading layout. getLoadingDataVector passes its caller's
		// flag instead.
		boolean isToPrepareDataForExportPCAPeaklist = false;
		Vector aLoadingDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCALoadingTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDifferentialAnalysisPCAParameter, aSearchResultMap,
				isToPrepareDataForExportPCAPeaklist);

		// For iniializing the table header
		for (int i = 0; i < aNoOfPCs; i++) {
			// All four PC columns always get a header. The percentage is shown only when that PC
			// exists and its value is not NaN. Through "0.0###", 12.5 becomes "12.5" and 33.33333
			// becomes "33.3333", giving prefix + "1(12.5%)". Otherwise the header is just the
			// prefix and the PC number.
			if (i < aPCPercentValue.length && (!Double.isNaN(aPCPercentValue[i]))) {

				// loading
				TableColumn aTableColumn = itsDiffAnalysisPCDataLoadingTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(8 + i);
				// PC i sits at column 8 + i of the loading table, so PC1..PC4 are columns 8..11.
				// The score table uses 4 + i, which is columns 4..7. Both column models must be at
				// least that wide.
				aTableColumn.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1) + "("
						+ aDecimalFormat.format(aPCPercentValue[i]) + "%)");
				// scores
				TableColumn aTableColumn1 = itsDiffAnalysisPCDataScoreTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(4 + i);
				aTableColumn1.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1) + "("
						+ aDecimalFormat.format(aPCPercentValue[i]) + "%)");
			} else {
				// loading
				TableColumn aTableColumn = itsDiffAnalysisPCDataLoadingTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(8 + i);
				aTableColumn.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1));
				// scores
				TableColumn aTableColumn1 = itsDiffAnalysisPCDataScoreTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(4 + i);
				aTableColumn1.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1));

			}

		}

		// Score table selection is limited to the same peak list IDs that are editable.
		itsDiffAnalysisPCDataScoreTblPanel.setAllSelectableIndexList(
				aDifferentialAnalysisPCAParameter.getEditablePeaklistIDList());

		//        setting DataVector and other data for Loading table
		itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setModel(aLoadingDataVector);

		itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setEditableRowsList(
				aDifferentialAnalysisPCAParameter.getAllMByZIndexList());

		itsDiffAnalysisPCDataLoadingTblPanel.setAllSelectableIndexList(
				aDifferentialAnalysisPCAParameter.getAllMByZIndexList());

		itsDiffAnalysisPCDataLoadingTblPanel.setDataVector(aLoadingDataVector);
	}

	// ==================================================================================================
	//  Adding PCA PeakList search result in to split pane
	// ==================================================================================================
	private void addPCDataPeaklistPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, int theAlignedPeakListID,
			int theAlignedPeakListProfileNo)
	{
		// adding peak list search node panels
		if (itsDiffAnalysisTreeNode.getProfileType()==18)
		{
			// Type 18 reads the aligned peak list from file for this profile number. Type 19 shows
			// search result panels instead. Any other type adds nothing.
			int aPCASearchNodeNo = thePCASearchNodeNo;
			int aPCAID = thePCAID;

			PeakList aPeakList = null;
			try
			{
				// On IOException only the stack trace is printed. aPeakList stays null and is
				// still passed on below.
				aPeakList=Utility.readPeakListObjectFromFile(theAlignedPeakListID,String.valueOf
						(theAlignedPeakListProfileNo));
				// Runs only when the read succeeded, and before the results table is built from
				// the peak list.
				updatedNormalizedResultsForPCAPeakList(aPeakList, aPCAID);
			}
			catch(IOException theEx)
			{
				theEx.printStackTrace();
			}

			DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
			addPCAPeaklistSearchResultsTableToPCDataTab(
					aPCAID, aPeakList, aDifferentialAnalysisPCAParameter,
					theAlignedPeakListProfileNo);

		}
		else if(itsDiffAnalysisTreeNode.getProfileType()==19)
		{
			// MS level defaults to 1 when the node has no default parameter object. Levels 0 and 1
			// show MS search results; any other level shows MS/MS results.
			int aMSLevel = 1;
			if(itsDiffAnalysisTreeNode.getDefaultParamObj()!=null)
				aMSLevel=itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();

			if(aMSLevel!=1 && aMSLevel!=0)
				addPCADataAnalysisMSMSSearchResultsPanelsToSplitPane();
			else
				addPCADataAnalysisSearchPanelToSplitPane(); // adding MS results
		}
	}


	// ==================================================================================================
	private void addAlignedPeaklistPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		int aPCASearchNodeNo = thePCASearchNodeNo;
		int aPCAID = thePCAID;
		// Unlike the other panel builders here, this takes the aligned peak list from the module,
		// not from file.
		PeakList aPeakList = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAAlignedPeakListObjectForSearchNode(aPCAID);

		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
		addAlignedPeaklistSearchPanelToSplitPane(
				aPCAID, aPeakList, aDifferentialAnalysisPCAParameter);
	}

	// ==================================================================================================
	// Adding tab which show the normalized data for a resupective peaklist
	// ==================================================================================================
	private void addNormalizedDataPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		int aPCASearchNodeNo = thePCASearchNodeNo;
		int aPCAID = thePCAID;

		// get the aligned peak list ID ...
		int aAlignedPeaklsitID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getAligendPeakListIdForPCAID(aPCAID);

		// find out aligend peak list no from it's ID
		int aAlignedPeakListProfileID = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);

		{
			// read aligned peak list object from the file systmen
			PeakList aPeakList = null;
			try
			{
				// The aligned peak list ID and its profile ID found above select the file. A
				// failed read leaves aPeakList null, and the response panel is then built with
				// null.
				aPeakList=Utility.readPeakListObjectFromFile(aAlignedPeaklsitID,String.valueOf
						(aAlignedPeakListProfileID));
				updatedNormalizedResultsForPCAPeakList(aPeakList, aPCAID);

			}
			catch(IOException theEx)
			{
				theEx.printStackTrace();
			}

			DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;

			NormalizationAlgorithmParameter aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter
			.getNormalizationAlgorithmParameter();

			// Without a normalization parameter no response panel is created, and
			// itsDiffAnalysisPCDataResponseTblPanel keeps whatever it held before.
			if(aNormalizeAlgoParam != null)
			{
				aNormalizeAlgoParam.getNormalizationTechnique();

				{
					//					 create normalize results panel
					itsDiffAnalysisPCDataResponseTblPanel = new DiffAnalysisPCDataResponseTblPanel(
							itsTopFrame, aPeakList, theDifferentialAnalysisPCAParameter);

					// create a selection
					if (itsDiffAnalysisPCDataResponseTblPanel.getTable()
							.getRowCount() > 0) {
						itsDiffAnalysisPCDataResponseTblPanel.getTable()
						.setRowSelectionInterval(0, 0);
					}

					setEnablingDisablingOfResponseTableButtons(aPCASearchNodeNo);
				}
			}
		}
	}

	/**
	 * Decides whether PCA plots are drawn for the given node number.
	 */
	private boolean isToDrawPlots(int thePCASearchNodeNo)
	{
		boolean isDrawPlots=true;
		// The node number is looked up as a profile ID, the same lookup getScoreDataVector does
		// with the parent profile number.
		int aPCAID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCAIdForProfileID(thePCASearchNodeNo);
		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);
		// Plots need at least two principal components. A null percent-of-e-value array turns
		// drawing off, and so does an array with fewer than two entries; two or more entries leave
		// it true.
		if((aPCALoadingAndScoreResultsData!=null
				&&aPCALoadingAndScoreResultsData.getPercentOfeValueArray()==null)
				||(aPCALoadingAndScoreResultsData.getPercentOfeValueArray()!=null
						&&aPCALoadingAndScoreResultsData.getPercentOfeValueArray().length<2))
			isDrawPlots=false;
		return isDrawPlots;
	}

	/**
	 * Cleanup of internal frames.
	 */
	@Override
	public void dispose() {

		// The frame is disposed first, then every panel, model, node and data reference is
		// dropped. itsTopFrame stays set.
		super.dispose();
		itsDatabaseSearchResultsModel = null;
		itsDatabaseSearchResultsPanel = null;
		itsDataBaseSearchTreeNode = null;
		itsDiffAnalysisPCDataLoadingTblPanel = null;
		itsDiffAnalysisPCDataPCAPeaklistPanel = null;
		itsDiffAnalysisPCDataPlotsPanel = null;
		itsDiffAnalysisPCDataResponseTblPanel = null;
		itsDiffAnalysisPCDataScoreTblPanel = null;
		itsDiffAnalysisPCDataSearchResulsPanel = null;
		itsDiffAnalysisPCDataSearchResultsModel = null;
		itsDiffAnalysisTreeNode = null;
		itsLCMSDataAnalysisMSMSSearchResultsModel = null;
		itsLCMSDataAnalysisMSMSSearchResultsPanel = null;
		itsLCMSDataAnalysisMSSearchResultsModel = null;
		itsLCMSDataAnalysisMSSearchResultsPanel = null;
		itsLCMSDataAnalysisPeakListPanel = null;
		itsLCMSDataAnalysisProfileModel = null;
		itsLCMSDataAnalysisProfilePanel = null;
		itsLCMSDataAnalysisSearchResultsModel = null;
		itsLCMSDataAnalysisSearchResultsPanel = null;
		itsLCMSDataAnalysisSearchResultsPanel = null;
		itsLCMSDataAnalysisTreeNode = null;
		itsMetaboliteInfoPanel = null;
		itsMSAnnotationPanel = null;
		itsMSAnnotationProfilePanel = null;
		itsMSDataSearchResultsModel = null;
		itsMSDataSearchResultsPanel = null;
		itsMSMSAnnotationPanel = null;
		itsMSMSDataSearchResultsModel = null;
		itsMSMSDataSearchResultsPanel = null;
		itsMSProfilePanel = null;
		itsPCADataAnalysisPeakListPanel = null;
		itsPCADataAnalysisSearchResultsModel = null;
		itsPCADataAnalysisSearchResultsPanel = null;
		itsPCDataTabMetaboliteInfoPanel = null;
		itsPCDataTabMSAnnotationPanel = null;
		itsPCDataTabMSMSAnnotationPanel = null;
		itsPCDataTabSelectedMetaboliteInfoModel = null;
		itsProfileDataVector = null;
		itsProfileTreeNode = null;
		itsSelectedMetaboliteInfoModel = null;
	}
}
