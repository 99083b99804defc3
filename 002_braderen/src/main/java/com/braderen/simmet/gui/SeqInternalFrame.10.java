package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.HeaderUnitModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Internal frame that shows LC-MS analysis results. It pairs a results table with a metabolite
 * info panel in a vertical split pane and builds header vectors for the related tables.
 */
public class SeqInternalFrame extends JInternalFrame {

	private MetaboliteQuantitationTreeNode itsMetaboliteQuantitationTreeNode;

	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;

	private JSplitPane itsSplitPane;

	private TopFrame itsTopFrame;

	private MetaboliteInfoPanel itsMetaboliteInfoPanel;

	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;

	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;

	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;

	private PDefaultTableModel itsLCMSDataAnalysisProfileModel;

	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
	
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
	
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;

	private JButton itsShowMetaboliteStructureButton;
	private JButton itsShowMetaboliteFragmentsButton;

	// Fragment numbers used by the MS/MS search
	private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<Integer>();

	/**
	 * Builds the split pane with the MS or MS/MS search results and the metabolite info panel.
	 */
	public void addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane()
	{
		Vector aRow;
		int aSelectedMetaboliteNo = 0;
		int aMaxMetaboliteInfoColWidth = 0;

		// When there is no tree node, -1 is passed on unchanged as the search node number.
		int aLCMSSearchNodeNo = -1;

		if(itsLCMSDataAnalysisTreeNode!=null) 
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();

		int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo);

		// A parent profile number of 0 selects the MS peak-list view. Any other value selects the
		// MS/MS profile view. The two branches build different split panes.
		if(aParentProfileNo==0)
		{
			int aParentPeakListID =itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);

			String aPeakListParentType =itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

			PeakList aPeakList =	itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel(itsTopFrame,
					aPeakList,aPeakListParentType,false);

			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
					+itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount());

			// Single selection keeps the listener working on exactly one peak-list row.
			itsLCMSDataAnalysisPeakListPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);
			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null,getLCMSDataAnalysisSearchResultsColNameVector());
			itsLCMSDataAnalysisSearchResultsPanel = new LCMSDataAnalysisSearchResultsPanel(itsLCMSDataAnalysisSearchResultsModel,itsTopFrame);
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));

			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();

			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			// One listener instance serves both tables, so a selection change in either the peak
			// list or the search results runs the same handler.
			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);

			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.add(itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());

			Vector aSelectedProperties= null;

			// Column 9 of the first row must hold a non-null Integer; a null cell throws on
			// unboxing to int. With no rows, the number stays 0 and no properties are loaded.
			if(itsLCMSDataAnalysisSearchResultsModel.getDataVector()!=null && itsLCMSDataAnalysisSearchResultsModel.getDataVector().size() !=0 )
				aSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(0, 9);


			if(aSelectedMetaboliteNo != 0)
			{
				aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);

				// The info column width is the longest trimmed property text. For example,
				// "Glucose" (7) and "  Hexose phosphate " (15 after trim) give a width of 15. It
				// stays 0 when no metabolite is found.
				for(int i=0; i < aSelectedProperties.size(); i++)
				{	

					int aLen = (aSelectedProperties.get(i)).toString().trim().length();

					if(aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}

				aSelectedProperties = null;
			}

			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");

			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();

			aRow = null;

			// Captions only; the values are filled in when a row gets selected
			for(int i=0; i < aCaptionVector.size(); i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");

				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow = null;
			}

			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount()>0)
			{
				// The structure action is enabled only when the search produced at least one row.
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
			}
			else
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			// Buttons built from an Action follow that action's enabled state, so enabling the
			// shared structure action above also enables this button and any other button bound to
			// it.
			itsShowMetaboliteStructureButton= new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton= new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);

			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));

			itsSplitPane.setOneTouchExpandable(true);

			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			aPeakList = null;

		}
		else
		{
			Vector aDataRowVector= getLCMSDataAnalysisMSMSProfileDataRowVector();

			Vector aColNameVector = getLCMSDataAnalysisMSMSProfileColNameVector();

			itsLCMSDataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector,aColNameVector);
			itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel(itsLCMSDataAnalysisProfileModel,itsTopFrame,false,"");

			itsLCMSDataAnalysisMSMSSearchResultsModel= new LCMSDataAnalysisMSMSSearchResultsModel(null,getLCMSDataAnalysisMSMSSearchResultsColNameVector(""));

			itsLCMSDataAnalysisMSMSSearchResultsPanel = new LCMSDataAnalysisMSMSSearchResultsPanel(itsLCMSDataAnalysisMSMSSearchResultsModel,itsTopFrame);

			LCMSDataAnalysisMSMSSearchResultsTableSelectionListener aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener = new LCMSDataAnalysisMSMSSearchResultsTableSelectionListener();

			itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener);

			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

			// The divider width is set only in the MS/MS layout; the MS layout keeps the default.
			itsSplitPane.setDividerSize(7);

			itsSplitPane.add(itsLCMSDataAnalysisMSMSSearchResultsPanel);

			Vector aSelectedProperties= null;

			if(itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector()!=null && itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() !=0 )
				aSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0, 9);

			if(aSelectedMetaboliteNo != 0)
			{
				String aComposition = "";

				// This method selects row 0 only at the end, so the composition stays "" unless
				// the panel already had a row selected.
				int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();

				if(aSelRow > -1)
					aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow , 3);


				int aProfileNumber =-1;
				if(itsLCMSDataAnalysisTreeNode != null)
				{
					aProfileNumber =	itsLCMSDataAnalysisTreeNode.getProfileNumber();
				}

				aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo,aComposition,aProfileNumber,itsFragmentNoListSearchedForMetaboliteNo);

				for(int i=0; i < aSelectedProperties.size(); i++)
				{	

					int aLen = (aSelectedProperties.get(i)).toString().trim().length();

					if(aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}

				aSelectedProperties = null;
			}

			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");

			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();

			aRow = null;

			// Captions only; the values are filled in when a row gets selected
			for(int i=0; i < aCaptionVector.size(); i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");

				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow = null;
			}

			if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount()>0)
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
			}
			else
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			itsShowMetaboliteStructureButton= new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton= new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);

			if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount()==0)
				itsShowMetaboliteFragmentsButton.setEnabled(false);

			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));

			itsSplitPane.setOneTouchExpandable(true);

			itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		}
	}

	/**
	 * There are two fixed columns, then one header per processed profile. Null profile entries add
	 * no column, so 3 profiles with one null give 4 columns.
	 */
	private Vector getMetaboliteQuantitationProfilePnlColNameVector()
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(new HeaderUnitModel(MenuBundle.getValue("SAMPLE_NAME"),MenuBundle.getValue("PROFILE_PER_SCAN_NAME")));
		aColNameVector.add(new HeaderUnitModel(" ",MenuBundle.getValue("M_BY_Z")));
		
		DefaultMutableTreeNode aSelectedNode = itsMetaboliteQuantitationTreeNode;
		
		// itsMetaboliteQuantitationTreeNode must not be null here, since toString() on it throws
		// before the null test in the loop below is reached.
		Vector aProfileVector= ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProcessedDataProfileInfo(aSelectedNode.toString());
		
		for(int i=0;i<aProfileVector.size();i++)
		{
			ProcessedDataProfileTreeNode aProfileNode = (ProcessedDataProfileTreeNode)aProfileVector.get(i);
			if(aProfileNode!=null && aSelectedNode!=null)
				aColNameVector.add(new HeaderUnitModel(aProfileNode.getSampleName(),aProfileNode.toString()));				
		}
		
		return aColNameVector;
	}
	
	private Vector getMSAndMSMSMetaboliteQuantitationProfilePnlColNameVector()
	{
		Vector aColNameVector = new Vector();
		
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		
		return aColNameVector;
	}
	
	/**
	 * The column count depends on the flags. There are 11 base columns, 2 more for neutral-loss
	 * formulas and 1 more for peak correction, so up to 14. Columns after ABBR and after
	 * AMOUNT_OF_IS shift with these flags, so positional lookups must use the same flags.
	 */
	private Vector getMetaboliteQuantitationColNameVector(boolean theIsPeakCorrectionPerformed,boolean theIsNeutralLossFragmentFormula)
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SCAN_NAME"));
		aColNameVector.add(MenuBundle.getValue("SAMPLE_NAME"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		if(theIsNeutralLossFragmentFormula)
		{
			aColNameVector.add(MenuBundle.getValue("PARENT_ION"));
			aColNameVector.add(MenuBundle.getValue("PRODUCT_ION"));
		}

		aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));

		if(theIsPeakCorrectionPerformed)
			aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));

		aColNameVector.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
		aColNameVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		aColNameVector.add("");

		return aColNameVector;
	}

	/**
	 * There are 10 columns, or 11 with peak correction. The neutral-loss flag adds no columns
	 * here. The last two headers are blank.
	 */
	private Vector getMetaboliteQuantitationMSAndMSMSColNameVector(boolean theIsPeakCorrectionPerformed,boolean theIsNeutralLossFragmentFormula)
	{
		Vector aColNameVector = new Vector();
	
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		
			aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));

		if(theIsPeakCorrectionPerformed)
			aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));

		aColNameVector.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
		aColNameVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		aColNameVector.add("");
		aColNameVector.add("");

		return aColNameVector;
	}
	private Vector getProcessedDataProfileColNameVector()
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));

		return aColNameVector;
	}
	
	/**
	 * There are always 11 columns, whatever the parent type, and the last header is blank.
	 */
	private Vector getLCMSDataAnalysisMSProfileColNameVector(String theParentType)
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
		
		// theParentType must not be null. "ProfileType" gives a file-name column at index 3, and
		// any other value gives a peak-list-name column.
		if(theParentType.equals("ProfileType"))
			aColNameVector.add(MenuBundle.getValue("FILE_NAME"));
		else
			aColNameVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		
		aColNameVector.add(MenuBundle.getValue("ADDUCT_LBL"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
		aColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
		aColNameVector.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
		aColNameVector.add("");
		
		return aColNameVector;
	}

		private Vector getLCMSDataAnalysisMSMSProfileColNameVector()
		{
			Vector aColNameVector = new Vector();
			aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
			aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
			aColNameVector.add(MenuBundle.getValue("INTENSITY"));
			aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));

			return aColNameVector;
		}
}
