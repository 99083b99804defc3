package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.ChromatogramChartParameters;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

// Class acts as the internal frame
public class SeqInternalFrame extends JInternalFrame{

	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private JSplitPane itsSplitPane;
	
	private JSplitPane itsPeakListSplitPane;
	private TopFrame itsTopFrame;
	private MetaboliteInfoPanel itsMetaboliteInfoPanel;
	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;
	//processed data profile
	private ProcessedDataProfilePanel itsProcessedDataProfilePanel;
	private PDefaultTableModel itsProcessedDataProfileModel;
	//LCMS Analysis
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
	private PDefaultTableModel itsLCMSDataAnalysisProfileModel;
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	
	private JButton itsShowMetaboliteStructureButton;
	private JButton itsShowMetaboliteFragmentsButton;
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
	private ChromatogramChartParameters itsChromatogramChartParameters = null;
	private JButton itsGenerateReportButton;
	private PeakList itsPeakList = null;
	private JButton itsViewTICButton;
	/**
	 * Starts true. It is set false when the search results table is clicked and true when the peak
	 * list table is clicked.
	 */
	private boolean isSelectedPeakListTable = true;
	/**
	 * Set only in the peak-list layout; it stays "" otherwise.
	 */
	public String peakListParentType="";
	
	
	
	
	/**
	 * Builds the processed-data profile table in a new vertical split pane. Selection mode 0 is
	 * single-row selection. The first row is preselected only when the table has rows, because
	 * selecting row 0 of an empty table throws.
	 */
	public void addProcessedDataProfilePanelToSplitPane()
	{
		Vector aDataRowVector = this.getProcessedDataProfileDataRowVector();
		Vector aColNameVector = this.getProcessedDataProfileColNameVector();
		itsProcessedDataProfileModel = new PDefaultTableModel(aDataRowVector,aColNameVector);
		itsProcessedDataProfilePanel = new ProcessedDataProfilePanel(itsProcessedDataProfileModel,itsTopFrame);
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		itsSplitPane.add(itsProcessedDataProfilePanel.getProcessedDataProfilePanelScrollPane());
		itsSplitPane.setOneTouchExpandable(false);
		itsProcessedDataProfilePanel.getTable().setSelectionMode(0);
		if(itsProcessedDataProfilePanel.getTable().getRowCount()>0)
			itsProcessedDataProfilePanel.getTable().setRowSelectionInterval(0,0);
		
	}
	
	/**
	 * Builds the split-pane layout for the current analysis node. A parent profile number of 0
	 * gives the peak-list layout and returns early; any other number gives the profile layout
	 * below.
	 */
	public void addLCMSDataAnalysisSearchPanelToSplitPane()
	{

		
		// Stays -1 when there is no tree node, and that value is still passed to the parent
		// lookup.
		int aLCMSSearchNodeNo = -1;
		if(itsLCMSDataAnalysisTreeNode != null)
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
		
		int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo);
		
		if(aParentProfileNo == 0)
		{
			// peak list is parent
			//get peak list id
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);
			//get peak list parent type
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
			peakListParentType = aPeakListParentType;
			//get peak list object
			PeakList aPeakList = null;
			// A peak list already held by this frame is reused instead of being loaded again for
			// the parent peak list ID.
			if(itsPeakList == null)
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			else
				aPeakList = itsPeakList;
			
			// Must run before the chart panel is built further down, because that panel is
			// constructed from itsChromatogramChartParameters.
			initializePeakListChromatogramChartData(aPeakList);
			
			//get pvalueStatus
			byte aPValueStatus = 0; // default value
			
			// The status is fixed at 0 here, so the p-value action always starts disabled.
			boolean isToEnablePvalueAction = true;
			//update pvalue status			
			if(aPValueStatus == 0)
				isToEnablePvalueAction = false;
			
			itsLCMSDataAnalysisTreeNode.setPValueStatus(aPValueStatus);
			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel(itsTopFrame, aPeakList, aPeakListParentType, isToEnablePvalueAction);
			// The mouse listeners on the two tables record which one was clicked last, in
			// isSelectedPeakListTable.
			itsLCMSDataAnalysisPeakListPanel.getTable().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					isSelectedPeakListTable = true;
				}
			});
			// Row 0 is selected before the shared selection listener is attached below, so this
			// first selection does not reach that listener.
			if(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);
			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null, getLCMSDataAnalysisSearchResultsColNameVector());
			itsLCMSDataAnalysisSearchResultsPanel= new LCMSDataAnalysisSearchResultsPanel(itsLCMSDataAnalysisSearchResultsModel,itsTopFrame);
			itsLCMSDataAnalysisSearchResultsPanel.getTable().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					isSelectedPeakListTable = false;
				}
			});
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));			
			
			
			// One listener instance serves both tables, so a selection change in either table goes
			// to the same handler.
			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();
			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			
				
			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);
			
			JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			aTopSplitPane.setDividerSize(7);
			JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			aBottomSplitPane.setDividerSize(7);
			itsSplitPane.add(aTopSplitPane);
			itsSplitPane.add(aBottomSplitPane);
			itsPeakListSearchResultsTabbedPane = new JTabbedPane();
			itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"),itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());
			
			itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("PEAKLIST_ANNOTATION"),null);
			
			aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);
			aTopSplitPane.add(new JPanel());
			
			// Both dividers are placed relative to the project panel's width. For a width of 1000
			// the top divider sits at 500, and the bottom one at 300 (30%).
			aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth()/2);
			aTopSplitPane.setOneTouchExpandable(true);
			
			int aSelectedMetaboliteNo = 0 ;
			int aMaxMetaboliteInfoColWidth = 0;
			// Column 9 of the first result row must hold an Integer metabolite number; any other
			// type makes the cast throw. The value 0 means no metabolite is selected.
			if(itsLCMSDataAnalysisSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisSearchResultsModel.getDataVector().size() != 0)
				aSelectedMetaboliteNo  = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(0,9);
			int aLen;
		    //for all the metabolite info rows
			if(aSelectedMetaboliteNo != 0)
			{
				// The widest trimmed property length sets the info panel's column width. For
				// example, lengths of 4, 12 and 7 give 12.
				Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
				for(int i=0;i<aSelectedProperties.size();i++)
				{
					aLen = aSelectedProperties.get(i).toString().trim().length();
					if(aLen >aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}	
				
				aSelectedProperties = null;
			}
			
			// Two unnamed columns; each row pairs a caption with an empty value to be filled in
			// later.
			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel= new SelectedMetaboliteInfoModel(new Vector(),aColVec);
			Vector aCaptionVector = this.getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow = null;
			}
			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0)
			{
				itsTopFrame.getGenerateReportAction().setEnabled(true);
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
			}
			else
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
				itsTopFrame.getGenerateReportAction().setEnabled(true);
			}
			itsTopFrame.updateExportActions();
			
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			itsViewTICButton = new JButton(MenuBundle.getValue("VIEW_TIC"));
			itsViewTICButton.setMnemonic(KeyEvent.VK_T);
			itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());
			itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
			itsGenerateReportButton.setMnemonic(KeyEvent.VK_G);
			aBottomSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
			
			itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame,itsChromatogramChartParameters);
			
			aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
			
			aBottomSplitPane.setDividerLocation((int)(itsTopFrame.getProjectGUIPanel().getWidth() * 0.3f));			
			aBottomSplitPane.setOneTouchExpandable(true);
			
			itsSplitPane.setOneTouchExpandable(true);
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(0);
			// The report action was enabled in both branches above. It is disabled here when there
			// are no search results, so it ends enabled only when hits exist.
			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			else
				itsTopFrame.getGenerateReportAction().setEnabled(false);
			aPeakList=null;
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()+MSGBundle.getValue("HITS")+itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
			itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			showLCMSPeakListSearchResults(false);
			Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
			if(aRowDataVector.size()>0)
			{
				// Column 14 of the first result row is parsed as the retention time and marked on
				// the chart. A non-numeric value throws NumberFormatException.
				double aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(0)).get(14).toString());
				itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
				itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
				
			}
			// Stops here so the profile layout below is not also built.
			return;
		}
		
		String aParentName = "";
		String aParentType = "";
		// The parent name is looked up only for a positive node number. The parent type is looked
		// up only for a non-empty name, and otherwise stays "" when the column names are built.
		if(aLCMSSearchNodeNo > 0)
		{
			aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aParentProfileNo);
		}
		
		if(aParentName.length() >0)
			aParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(aParentName);
		
		Vector aDataRowVector = this.getLCMSDataAnalysisMSProfileDataRowVector();
		Vector aColNameVector = this.getLCMSDataAnalysisMSProfileColNameVector(aParentType);
		itsLCMSDataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector,aColNameVector);
		itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel(itsLCMSDataAnalysisProfileModel,itsTopFrame,true,aParentType);
		
		itsLCMSDataAnalysisMSSearchResultsModel = new LCMSDataAnalysisMSSearchResultsModel(null, getLCMSDataAnalysisMSSearchResultsColNameVector(""));
		itsLCMSDataAnalysisMSSearchResultsPanel= new LCMSDataAnalysisMSSearchResultsPanel(itsLCMSDataAnalysisMSSearchResultsModel,itsTopFrame);
		
		// The same listener watches the profile table and the search results table.
		LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();
		itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
		itsLCMSDataAnalysisProfilePanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			
			
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		// In this layout the search results fill the top of the split and the metabolite info
		// panel fills the bottom.
		itsSplitPane.add(itsLCMSDataAnalysisMSSearchResultsPanel);
		
		int aSelectedMetaboliteNo = 0 ;
		int aMaxMetaboliteInfoColWidth = 0;
		if(itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisMSSearchResultsModel.getDataVector().size() != 0)
			aSelectedMetaboliteNo  = (Integer)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0,9);
		int aLen;
	    //for all the metabolite info rows
		if(aSelectedMetaboliteNo != 0)
		{
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
			for(int i=0;i<aSelectedProperties.size();i++)
			{
				aLen = aSelectedProperties.get(i).toString().trim().length();
				if(aLen >aMaxMetaboliteInfoColWidth)
					aMaxMetaboliteInfoColWidth = aLen;
			}	
			
			aSelectedProperties = null;
		}
		
		Vector aColVec = new Vector();
		aColVec.add("");
		aColVec.add("");
		itsSelectedMetaboliteInfoModel= new SelectedMetaboliteInfoModel(new Vector(),aColVec);
		Vector aCaptionVector = this.getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;
		}
		if(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0)
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		else
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		itsTopFrame.updateExportActions();
		
		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
		itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
		itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
		itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);
		
		itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setSelectionMode(0);
		// The listener was attached above, so this initial selection of row 0 does reach it.
		if(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount()>0)
			itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
	}
}
