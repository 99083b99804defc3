package com.braderen.simmet.gui;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ChromatogramChartParameters;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

public class SeqInternalFrame extends JInternalFrame {

	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;

	private JSplitPane itsSplitPane;
	private JSplitPane itsPeakListSplitPane;
	private TopFrame itsTopFrame;

	private MetaboliteInfoPanel itsMetaboliteInfoPanel;

	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;

	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;
	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
	private JButton itsShowMetaboliteFragmentsButton;
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
	private ChromatogramChartParameters itsChromatogramChartParameters = null;
	private JButton itsGenerateReportButton;
	private JButton itsViewTICButton;


	/**
	 * Builds the PCA results view: a vertical split with search results over an empty panel on
	 * top, and metabolite information beside the chromatogram below. It also marks the internal
	 * standard rows of the aligned peak list.
	 */
	public void addAlignedPeaklistSearchPanelToSplitPane(int thePCAID ,PeakList theAlignedPeaklist,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {

		int aPCASearchNodeNo = -1;	
		// Search results are fetched by the tree node's parent profile number, not by thePCAID, so
		// the -1 above is always overwritten.
		aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();

		String aPCAParentType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAParentType(thePCAID);

		NormalizationAlgorithmParameter aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
		// A set, so several internal standards sharing one row index give one entry. It stays
		// empty when no internal standard normalization applies, and is passed on to the results
		// panel either way.
		Set aISMByZRowIndexSet = new HashSet();
		//If normalization technique is Internal Standard Normalization		
		if(aNormalizeAlgoParam != null && aNormalizeAlgoParam.getNormalizationTechnique() == 101) {
			// If IS M_BY_Z exist
			Map aInternalStandardIDAndIndexMap = aNormalizeAlgoParam.getInternalStandardIDAndIndexMap();
			if(aInternalStandardIDAndIndexMap != null && !aInternalStandardIDAndIndexMap.isEmpty()) {
				aISMByZRowIndexSet.addAll(aInternalStandardIDAndIndexMap.values());
				//Peak list rows are highlighted for IS M_by_Z
				Iterator aIterator=aISMByZRowIndexSet.iterator();
				while(aIterator.hasNext()){
					// Each map value must print as an integer, or this throws
					// NumberFormatException. Indices with no matching row are skipped.
					PeakListRow aPeakListRow = theAlignedPeaklist.getRow(new Integer(aIterator.next().toString()));						
					if(aPeakListRow != null)
						aPeakListRow.setHightlightColor(4);
				}
			}	
		}

		// Must run before the ChromatogramChartPanel is built further down, which reads
		// itsChromatogramChartParameters.
		initializePeakListChromatogramChartData(theAlignedPeaklist);
		
		itsPCADataAnalysisPeakListPanel = 
			new PCADataAnalysisPeakListPanel(itsTopFrame, theAlignedPeaklist,aPCAParentType);
		itsPCADataAnalysisPeakListPanel.getTable().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		// Swing throws IllegalArgumentException when selecting row 0 of an empty table, hence the
		// row count guard.
		if(itsPCADataAnalysisPeakListPanel.getTable().getRowCount()>0)
			itsPCADataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);

		Vector aDataVector =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
			getPCAPeakListSearchResults(aPCASearchNodeNo);
		aDataVector=filterPCASearchResultsDataVector(aDataVector);
		itsPCADataAnalysisSearchResultsModel = new PCADataAnalysisSearchResultsModel(aDataVector,getPCADataAnalysisSearchResultsColNameVector());
		itsPCADataAnalysisSearchResultsPanel = new PCADataAnalysisSearchResultsPanel(itsPCADataAnalysisSearchResultsModel, itsTopFrame);


		itsPCADataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getNewMSSearchStatus(thePCAID));
		itsPCADataAnalysisSearchResultsPanel.setInternalStandardMByZIndexSet(aISMByZRowIndexSet);
		// Perform Specific selection action on TableRows. 
		PCADataAnalysisMSSearchTableSelectionListener aPCADataAnalysisMSSearchTableSelectionListener = new PCADataAnalysisMSSearchTableSelectionListener();
		//Add List selection Listener to MS search table.
		itsPCADataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);
		// One listener instance serves both the MS search table and the peak list table.
		itsPCADataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// Top row: search results
		JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Bottom row: metabolite information and chromatogram
		JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// In a vertical split the first component added goes on top and the second below.
		itsSplitPane.add(aTopSplitPane);
		itsSplitPane.add(aBottomSplitPane);

		// Search results panel
		itsPeakListSearchResultsTabbedPane = new JTabbedPane();


		itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"),
				itsPCADataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());
		// Spectral Annotation Panel 
		itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB"),
				null); 
		aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);

		// End Search results panel

		// Add empty placeholder panel
		aTopSplitPane.add(new JPanel());

		// Splits the top row in half: a 1200 pixel wide project panel puts the divider at 600.
		aTopSplitPane.setDividerLocation(((int)itsTopFrame.getProjectGUIPanel().getWidth()/2));

		aTopSplitPane.setOneTouchExpandable(true);

		int aSelectedMetaboliteNo = -1;

		int aMaxMetaboliteInfoColWidth = 0;
		if(itsPCADataAnalysisSearchResultsModel.getDataVector() != null && itsPCADataAnalysisSearchResultsModel.getDataVector().size()!= 0) {
			// Column 9 of the first result row holds the metabolite number; a non-numeric value
			// throws NumberFormatException.
			aSelectedMetaboliteNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(0, 9).toString());			
		}


		if(aSelectedMetaboliteNo != -1) {			
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
			for(int i= 0; i< aSelectedProperties.size(); i++) {
				// The longest trimmed property length sizes the metabolite info column. It stays 0
				// when there are no results.
				int aLen = aSelectedProperties.get(i).toString().trim().length();
				if(aLen > aMaxMetaboliteInfoColWidth)
					aMaxMetaboliteInfoColWidth = aLen;
			}
			aSelectedProperties = null;
		}



		Vector				aColVec													= new Vector();
		aColVec.add("");
		aColVec.add("");
		//Create Metabolite Information model
		itsSelectedMetaboliteInfoModel		= new SelectedMetaboliteInfoModel(new Vector(),aColVec);		
		Vector aCaptionVector												= getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector							aRow												= null;

		// One caption row per entry, each with an empty value cell.
		for (int i=0 ; i< aCaptionVector.size(); i++){
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;

		}		

		// The report action is enabled in both branches here. It ends up disabled for an empty
		// result table only through the else branch further down.
		if(itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount() > 0) {	
			//Enable Generate report menu item			
			itsTopFrame.getGenerateReportAction().setEnabled(true);

			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		}
		else {
			// Disable view metabolite structure menu item
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			itsTopFrame.getGenerateReportAction().setEnabled(true);		
		}	
		itsPCADataAnalysisPeakListPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//Select first row of the peak list table
		if(itsPCADataAnalysisPeakListPanel.getTable().getRowCount()>0 )
			itsPCADataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);


		itsTopFrame.updateExportActions();		
		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth );
		
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
		// Fragments cannot be shown without at least one search hit.
		if(itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount() == 0)
			itsShowMetaboliteFragmentsButton.setEnabled(false);
		itsViewTICButton = new JButton(MenuBundle.getValue("VIEW_TIC"));
		itsViewTICButton.setMnemonic(KeyEvent.VK_T);
		itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());	
		itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
		itsGenerateReportButton.setMnemonic(KeyEvent.VK_G);
		// Add metabolite information panel
		aBottomSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		
		//Add chromatogram chart Panel
		itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame,itsChromatogramChartParameters);
		aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
		
		// Gives metabolite info 30% of the width: a 1000 pixel panel puts the divider at 300.
		aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.30f));
		aBottomSplitPane.setOneTouchExpandable(true);

		//main aSplitPane
		itsSplitPane.setOneTouchExpandable(true);
		
		itsPCADataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if(itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount()>0 )
			itsPCADataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		else {			
			//Disable Generate report menu item			
			itsTopFrame.getGenerateReportAction().setEnabled(false);
		}
		
		((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText(
				MSGBundle.getValue("NUMBER_OF_MZ")	
				+itsPCADataAnalysisPeakListPanel.getTable().getRowCount()+MSGBundle.getValue("HITS")+	
				itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount());

		itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		showLCMSPeakListSearchResults(false);

		//set Search exists flag true if rows are there in search result table
		//draw annotation on chromatogram chart for selected first row
		Vector aRowDataVector = itsPCADataAnalysisSearchResultsModel.getRowDataVector();
		if(aRowDataVector.size()>0) {
			// Column 14 of the first result row holds the retention time. The chart draws a line
			// annotation at that position, matching the first row selected above.
			double aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(0)).get(14).toString());
			itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
			itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
		}
	}


	




}
