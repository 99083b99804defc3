package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Internal frame for a differential analysis node. It stacks the MS or MS/MS search results above
 * a metabolite information panel in a vertical split pane, with a profile table alongside.
 */
public class SeqInternalFrame extends JInternalFrame {
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	private JSplitPane itsSplitPane;
	private TopFrame itsTopFrame;

	private MetaboliteInfoPanel itsMetaboliteInfoPanel;
	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;
	private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;
	private PDefaultTableModel itsPCADataAnalysisProfileModel;

	private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
	private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel;
	private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
	private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;

	private JButton itsShowMetaboliteStructureButton;
	private JButton itsShowMetaboliteFragmentsButton;

	/**
	 * Fragment numbers handed to the MS/MS metabolite property lookup.
	 */
	private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<Integer>();

	/**
	 * Builds one table row per m/z value of the node's profile. Returns an empty vector when m/z
	 * or intensity data is absent.
	 */
	private Vector getPCADataAnalysisMSProfileDataRowVector() {
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;

		int aProfileNo = itsDiffAnalysisTreeNode.getProfileNumber();
		ProfileDetails aProfileDetails = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getProfileDetailsObject(aProfileNo);

		List aMByZList = aProfileDetails.getMByZList();
		List aIntensityList = aProfileDetails.getIntensityList();
		List aChargeStateList = aProfileDetails.getChargeList();
		List aRowIndexList = aProfileDetails.getRowIndexList();

		// Without m/z or intensity values, the profile table gets no rows.
		if ((aMByZList == null) || (aIntensityList == null)) {
			return aDataRowVector;
		}

		List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
		List aNoOfHitsList = aProfileDetails.getNoOfHitsList();

		List aIonTypeList = aProfileDetails.getIonTypeList();
		List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();

		List aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
		List aBaseFileNameList = aProfileDetails.getBaseFileNameList();

		String aIonType = "";
		boolean aIsIonTypeAvailable = false;

		// An optional column is filled only when its list has exactly one entry per m/z value.
		// Otherwise every row gets "" in that cell, so all rows keep the same column count.
		if ((aIonTypeList != null) && (aIonTypeList.size() == aMByZList.size())) {
			aIsIonTypeAvailable = true;
		}

		boolean aIsRTAvailable = false;
		boolean aIsMatchedMSMSDataFileCountAvailable = false;
		boolean aIsIsotopeLabelAvailable = false;
		boolean aIsBaseFileNameAvailable = false;

		if ((aRetentionTimeList != null) && (aRetentionTimeList.size() == aMByZList.size())) {
			aIsRTAvailable = true;
		}

		if ((aMatchedMSMSDataFileCountList != null) && (aMatchedMSMSDataFileCountList.size() == aMByZList.size())) {
			aIsMatchedMSMSDataFileCountAvailable = true;
		}

		if ((aIsotopeLabelList != null) && (aIsotopeLabelList.size() == aMByZList.size())) {
			aIsIsotopeLabelAvailable = true;
		}

		if ((aBaseFileNameList != null) && (aBaseFileNameList.size() == aMByZList.size())) {
			aIsBaseFileNameAvailable = true;
		}

		// Keeps at least one and at most four decimals, so 5 becomes "5.0" and 123.456789 becomes
		// "123.4568".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		// Each row has 11 cells in a fixed order: row number, m/z, retention time, base file name,
		// ion type, intensity, charge states, hits, matched MS/MS file count, isotope label and
		// row index. This order must match the column names built for the same table.
		for (int i = 0; i < aMByZList.size(); i++) {
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i + 1));// row no

			aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i))); //$NON-NLS-1$// m/z

			if (aIsRTAvailable) {
				aTempDataVector.add(aDecimalFormat.format(aRetentionTimeList.get(i))); //$NON-NLS-1$// retention time (min)
			}
			else {
				aTempDataVector.add(""); //retention time (min) //$NON-NLS-1$
			}

			if (aIsBaseFileNameAvailable) {
				aTempDataVector.add(aBaseFileNameList.get(i)); //basefile name  //$NON-NLS-1$
			}
			else {
				aTempDataVector.add(""); //basefile name //$NON-NLS-1$
			}

			if (aIsIonTypeAvailable) {
				aIonType = (String) (aIonTypeList.get(i));

				// An ion type equal to the localized not-available text is shown as a blank cell.
				if (aIonType.equals(MenuBundle.getValue("NOT_AVAILABLE"))) //$NON-NLS-1$
				{
					aTempDataVector.add(""); //ion type //$NON-NLS-1$
				}
				else {
					aTempDataVector.add(aIonType);// ion type
				}
			}
			else {
				aTempDataVector.add(""); //ion type //$NON-NLS-1$
			}

			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i))); // intensity

			// The charge, hits and row index lists have no availability check, so each must hold
			// at least as many entries as the m/z list.
			ArrayList aList = (ArrayList) aChargeStateList.get(i);
			String aChargeStr = "";

			for (int j = 0; j < aList.size(); j++) {
				aChargeStr += (aList.get(j) + ", "); //$NON-NLS-1$
			}

			// For charges [1, 2] the loop builds "1, 2, ", trim gives "1, 2," and the comma is
			// dropped, leaving "1, 2". An empty charge list gives "".
			aChargeStr = aChargeStr.trim();
			// drop the trailing comma, if any
			if (aChargeStr.endsWith(",")) {
				aChargeStr = aChargeStr.substring(0, aChargeStr.length() - 1);
			}
			aTempDataVector.add(aChargeStr);//charge state
			aTempDataVector.add(aNoOfHitsList.get(i));// hits

			if (aIsMatchedMSMSDataFileCountAvailable) {
				aTempDataVector.add(aMatchedMSMSDataFileCountList.get(i));
			}
			else {
				aTempDataVector.add("");
			}

			if (aIsIsotopeLabelAvailable) {
				aTempDataVector.add(aIsotopeLabelList.get(i));
			}
			else {
				aTempDataVector.add("");
			}

			aTempDataVector.add(aRowIndexList.get(i)); // row index

			aDataRowVector.add(aTempDataVector);
		}

		aTempDataVector = null;
		aMByZList = null;
		aRetentionTimeList = null;
		aIntensityList = null;
		aChargeStateList = null;
		aNoOfHitsList = null;
		aIonTypeList = null;
		aMatchedMSMSDataFileCountList = null;
		aIsotopeLabelList = null;

		return aDataRowVector;
	}

	private void addPCADataAnalysisSearchPanelToSplitPane() {
		int aPCASearchNodeNo = -1;

		if (itsDiffAnalysisTreeNode != null) {
			aPCASearchNodeNo = itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber();
		}

		String aParentName = "";
		String aParentType = "";

		// A parent is looked up only for a positive node number. With no tree node, the parent
		// type stays "" for the column names.
		if (aPCASearchNodeNo > 0) {
			aParentName = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentName(aPCASearchNodeNo);
		}

		if (aParentName.length() > 0) {
			aParentType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getParentTypeForProfileNo(aParentName);
		}

		Vector aDataRowVector = getPCADataAnalysisMSProfileDataRowVector(); //Feature set details
		Vector aColNameVector = getLCMSDataAnalysisMSProfileColNameVector(aParentType); //Feature set details
		itsPCADataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector, aColNameVector);
		itsPCADataAnalysisProfilePanel = new PCADataAnalysisProfilePanel(itsPCADataAnalysisProfileModel, itsTopFrame, true);

		itsPCADataAnalysisMSSearchResultsModel = new PCADataAnalysisMSSearchResultsModel(null, getLCMSDataAnalysisMSSearchResultsColNameVector(""));
		itsPCADataAnalysisMSSearchResultsPanel = new PCADataAnalysisMSSearchResultsPanel(itsPCADataAnalysisMSSearchResultsModel, itsTopFrame); //Metabolite Results After Database Search

		// The same listener instance serves both the search results table and the profile table,
		// so a selection change in either one reaches it.
		PCADataAnalysisChildSearchTableSelectionListener aPCADataAnalysisMSSearchTableSelectionListener = new PCADataAnalysisChildSearchTableSelectionListener();
		itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);
		itsPCADataAnalysisProfilePanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		itsSplitPane.add(itsPCADataAnalysisMSSearchResultsPanel); //Adding MS Search Results Panel

		int aSelectedMetaboliteNo = 0;
		int aMaxMetaboliteInfoColWidth = 0;
		int aLen = 0;

		if ((itsPCADataAnalysisMSSearchResultsModel.getDataVector() != null) && (itsPCADataAnalysisMSSearchResultsModel.getDataVector().size() != 0)) {
			// Column 9 of the first result row is read as the metabolite number. A value of 0
			// skips the width calculation.
			aSelectedMetaboliteNo = (Integer) itsPCADataAnalysisMSSearchResultsModel.getValueAt(0, 9);

		}

		// The width passed to the info panel is the length of the longest trimmed property text.
		// It stays 0 when there are no results.
		if (aSelectedMetaboliteNo != 0) {
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);

			for (int i = 0; i < aSelectedProperties.size(); i++) {
				aLen = aSelectedProperties.get(i).toString().trim().length();

				if (aLen > aMaxMetaboliteInfoColWidth) {
					aMaxMetaboliteInfoColWidth = aLen;
				}
			}

			aSelectedProperties = null;
		}

		//Creating Metabolite Information table
		Vector aColVec = new Vector();
		// Two untitled columns hold each caption and its value. Every value starts blank.
		aColVec.add("");
		aColVec.add("");
		itsSelectedMetaboliteInfoModel = new SelectedMetaboliteInfoModel(new Vector(), aColVec);

		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;

		for (int i = 0; i < aCaptionVector.size(); i++) {
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;
		}

		// This is the top frame's shared action, so its enabled state follows whether this results
		// table has any rows.
		if (itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		}
		else {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		}

		// Runs after the action state is set, so the export actions see the current result count.
		itsTopFrame.updateExportActions();

		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
		itsShowMetaboliteStructureButton.setMnemonic('L');
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic('D');

		// The fragments button is only ever disabled here, never enabled.
		if (itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() == 0)
		{
			itsShowMetaboliteFragmentsButton.setEnabled(false);
		}

		itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);

		// The listeners are registered first, so selecting the first row here already fires them
		// for the initial display.
		itsPCADataAnalysisMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if (itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsPCADataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}

	}

	/**
	 * MS/MS counterpart of the MS layout. The profile panel is built with false, and the
	 * metabolite lookup also uses the selected composition and the profile number.
	 */
	private void addPCADataAnalysisMSMSSearchResultsPanelsToSplitPane() {
		int aPCASearchNodeNo = -1;

		if (itsDiffAnalysisTreeNode != null) {
			aPCASearchNodeNo = itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber();
		}

		Vector aDataRowVector = getPCADataAnalysisMSMSProfileDataRowVector();
		Vector aColNameVector = getLCMSDataAnalysisMSMSProfileColNameVector();
		itsPCADataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector, aColNameVector);
		itsPCADataAnalysisProfilePanel = new PCADataAnalysisProfilePanel(itsPCADataAnalysisProfileModel, itsTopFrame, false);

		itsPCADataAnalysisMSMSSearchResultsModel = new PCADataAnalysisMSMSSearchResultsModel(null, getLCMSDataAnalysisMSMSSearchResultsColNameVector(""));
		itsPCADataAnalysisMSMSSearchResultsPanel = new PCADataAnalysisMSMSSearchResultsPanel(itsPCADataAnalysisMSMSSearchResultsModel, itsTopFrame);

		PCADataAnalysisMSMSSearchResultsTableSelectionListener aPCADataAnalysisMSMSSearchResultsTableSelectionListener = new PCADataAnalysisMSMSSearchResultsTableSelectionListener();
		itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSMSSearchResultsTableSelectionListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		itsSplitPane.add(itsPCADataAnalysisMSMSSearchResultsPanel);

		int aSelectedMetaboliteNo = 0;
		int aMaxMetaboliteInfoColWidth = 0;
		int aLen = 0;

		if ((itsPCADataAnalysisMSMSSearchResultsModel.getDataVector() != null) && (itsPCADataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0)) {
			aSelectedMetaboliteNo = (Integer) itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(0, 9);
		}

		if (aSelectedMetaboliteNo != 0) {
			// If no row is selected yet, the composition stays empty for the property lookup.
			int aSelRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
			String aComposition = "";

			if (aSelRow > -1) {
				aComposition = (String) itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
			}

			int aProfileNumber = -1;

			if (itsDiffAnalysisTreeNode != null) {
				aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
			}

			// The frame's own fragment number set is passed here, not a copy.
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);

			for (int i = 0; i < aSelectedProperties.size(); i++) {
				aLen = aSelectedProperties.get(i).toString().trim().length();

				if (aLen > aMaxMetaboliteInfoColWidth) {
					aMaxMetaboliteInfoColWidth = aLen;
				}
			}

			aSelectedProperties = null;
		}

		//Creating Metabolite Information table
		Vector aColVec = new Vector();
		aColVec.add("");
		aColVec.add("");
		itsSelectedMetaboliteInfoModel = new SelectedMetaboliteInfoModel(new Vector(), aColVec);

		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;

		for (int i = 0; i < aCaptionVector.size(); i++) {
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;
		}

		if (itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		}
		else {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		}

		itsTopFrame.updateExportActions();

		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
		itsShowMetaboliteStructureButton.setMnemonic('L');
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic('D');

		if (itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() == 0) {
			itsShowMetaboliteFragmentsButton.setEnabled(false);
		}

		itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);

		itsPCADataAnalysisMSMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Only the results table gets a listener in the MS/MS layout, so the profile table's
		// selection is not tracked here.
		if (itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsPCADataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}
	}

	// adds every CID profile number of the map, and the MS/MS profile numbers of each, to the selected PC data set
	private void prepareSelectedPCDataCIDProfileNoSet(DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, HashMap<Integer, Integer> theCID_ProfileNo_Map) {
		// The TreeSet drops duplicate profile numbers among the map values and visits them in
		// ascending order. The map keys are not used.
		Set<Integer> aProfileNumberSet = new TreeSet<Integer>();
		aProfileNumberSet.addAll(theCID_ProfileNo_Map.values());

		List aMSMSProfileNoList = null;
		Iterator<Integer> aItr = aProfileNumberSet.iterator();
		int aCIDProfileNo = 0;

		while (aItr.hasNext()) {
			aCIDProfileNo = ((Integer) (aItr.next())).intValue();
			theDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().add(aCIDProfileNo);
			aMSMSProfileNoList = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getMSMSProfileNumberForCIDProfile(aCIDProfileNo);

			// The MS/MS lookup must return a non-null list. An empty list adds nothing.
			if (aMSMSProfileNoList.size() > 0) {
				theDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().addAll(aMSMSProfileNoList);
			}
		}
	}

	/**
	 * Same as calling the overload with true.
	 */
	private void showLCMSPeakListSearchResults() {
		showLCMSPeakListSearchResults(true);
	}

}
