package com.braderen.simmet.gui;

import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationMSAndMSMSModel;
import com.braderen.product.data.MetaboliteQuantitationMSMSPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationMSPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationModel;
import com.braderen.product.data.MetaboliteQuantitationPeakListModel;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Internal frame that shows search results for the selected project tree node. It keeps the
 * metabolite info table and the export and plot actions in step with the selection.
 */
public class SeqInternalFrame extends JInternalFrame {

	private TopFrame itsTopFrame;
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    private MetaboliteInfoPanel itsMetaboliteInfoPanel;
    private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;
    private MetaboliteQuantitationPeakListModel itsMetaboliteQuantitationPeakListModel;
    private MetaboliteQuantitationMSPeakListModel itsMetaboliteQuantitationMSPeakListModel;
    private MetaboliteQuantitationMSMSPeakListModel itsMetaboliteQuantitationMSMSPeakListModel;
    private MetaboliteQuantitationModel itsMetaboliteQuantitationModel;
    private MetaboliteQuantitationMSAndMSMSModel itsMetaboliteQuantitationMSAndMSMSModel;
    
    /**
     * A set, so a fragment number appears at most once. It is passed to the MS/MS property lookup
     * on every LCMS search selection.
     */
    private  Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<Integer>();
    
    /**
     * The MS/MS peak list model is cleared separately by
     * clearMetaboliteQuantitationMSMSPeakListModel. Models that have not been created yet are
     * skipped.
     */
    public void clearMetaboliteQuantitationModels() {
    	if (itsMetaboliteQuantitationPeakListModel !=  null) {
    		itsMetaboliteQuantitationPeakListModel.getDataVector().removeAllElements();
    	}
    	if (itsMetaboliteQuantitationMSPeakListModel != null) {
    		itsMetaboliteQuantitationMSPeakListModel.getDataVector().removeAllElements();
    	}
    	if (itsMetaboliteQuantitationModel != null) {
    		itsMetaboliteQuantitationModel.getDataVector().removeAllElements();
    	}
    	if (itsMetaboliteQuantitationMSAndMSMSModel != null) {
    		itsMetaboliteQuantitationMSAndMSMSModel.getDataVector().removeAllElements();
    	}
    }
    
    public void clearMetaboliteQuantitationMSMSPeakListModel() {
    	if (itsMetaboliteQuantitationMSMSPeakListModel != null) {
    		itsMetaboliteQuantitationMSMSPeakListModel.getDataVector().removeAllElements();
    	}
    }
    
    /**
     * Height follows the project tree panel's preferred height and width is this frame's own
     * preferred width. itsTopFrame must be set before this is called.
     */
    @Override
    public void pack() {
		int aHeight = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getPreferredSize().height;
		setSize(getPreferredSize().width,aHeight);
	}
    
   	private ProfileTreeNode itsProfileTreeNode=null;
   	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
   	private JSplitPane itsSplitPane;
   	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
    private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
    private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
    private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
    private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
    private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	private JTabbedPane itsTabbedPane=new JTabbedPane();
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
    private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
    

	
	/*
	 * Enables or disables the annotation plot action and the MS and MS/MS annotation
	 * export actions for the current tree selection and tab.
	 */
	private void setExportAndViewActions() {
		// Only the first non-null tree node is used, in this order: profile, LCMS, diff analysis.
		if (itsProfileTreeNode!=null) {
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode();
			if (aSelectedNode != null) {
				int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();
				// Tab 2 is the annotation view. The root, raw data and database search nodes never
				// enable these actions.
				if (itsTabbedPane.getSelectedIndex() == 2
						&& !(aSelectedNode.equals(aRootNode))
						&& !(aSelectedNode.toString().equals(MenuBundle
								.getValue("RAWDATA_NODE")))
						&& !(aSelectedNode.toString().equals(MenuBundle
								.getValue("DATABASESEARCH_NODE")))) {
					// Any MS level other than 0 or 1 counts as MS/MS. The plot is then enabled
					// only if some fragment matched.
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
								getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					} else {
						itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
					}
				} else {
					// Only the export action for the current MS level is disabled; the other
					// export action keeps its state.
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								false);
					} else {
						itsTopFrame.getExportMSAnnotationAction().setEnabled(false);
					}
				}
			}
		} else if(itsLCMSDataAnalysisTreeNode!=null) {
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			if (aSelectedNode != null) {
				int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj()
						.getMSLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode
						.getRoot();
				// For LCMS and diff analysis nodes, sub-tab 1 of the peak list search results pane
				// also counts as the annotation view. It is checked only when that pane has been
				// created.
				if (! ( 
						((itsTabbedPane.getSelectedIndex() == 2) ||
								((itsPeakListSearchResultsTabbedPane != null) && (itsPeakListSearchResultsTabbedPane.getSelectedIndex() == 1)))
							&& !(aSelectedNode.equals(aRootNode))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("RAWDATA_NODE")))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("DATABASESEARCH_NODE"))))) {
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								false);
					}
					else if (((LCMSDataAnalysisTreeNode)aSelectedNode).getParentProfileNo() == 0) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									false);
						} else {
							itsTopFrame.getExportMSAnnotationAction().setEnabled(false);
						}
				} else {
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					}
					else if (((LCMSDataAnalysisTreeNode)aSelectedNode).getParentProfileNo() == 0) {
						// Column 11 of the selected row decides between MS/MS and MS handling.
						// Boolean.parseBoolean is true only for "true" in any case, so any other
						// text takes the MS path.
						if(Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable()
								.getSelectedRow(), 11).toString())) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
						} else {
							itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
						}
					} else {
							itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
						}

				}
			}
		} else if(itsDiffAnalysisTreeNode!=null) {
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			if (aSelectedNode != null) {
				int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj()
						.getMSLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode
						.getRoot();
				if (! ( 
						((itsTabbedPane.getSelectedIndex() == 2) ||
								((itsPeakListSearchResultsTabbedPane != null) && (itsPeakListSearchResultsTabbedPane.getSelectedIndex() == 1)))
							&& !(aSelectedNode.equals(aRootNode))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("RAWDATA_NODE")))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("DATABASESEARCH_NODE"))))) {
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								false);
					}
					else  {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									false);
						}
				} else {
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
							
					}
					else if ((itsDiffAnalysisTreeNode.getProfileType() == 18)
							&& ((itsPCADataAnalysisSearchResultsPanel!=null? Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable()
							.getSelectedRow(), 11).toString()):false) || ((itsDiffAnalysisPCDataSearchResulsPanel != null) 
								? Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable()
										.getSelectedRow(), 11).toString()) : false))) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								true);
						// When the PC data panel exists, the plot action follows that tab's
						// annotation panel rather than the main MS/MS one.
						if(itsDiffAnalysisPCDataSearchResulsPanel != null)
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
								getPCDataTabMSMSAnnotationPanel().getIsAnyFragmentMatch());
						else
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					} else {
						itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
					}

				}
			}
		}

	}
	
	/*
	   * Refills the metabolite property table for the MS data search result selected.
	   */
		private void changePropertiesTableForMSDataSearch(int theMetaboliteNo)
		{
		    
		
			int aSelRow=itsMSDataSearchResultsPanel.getTable().getSelectedRow();
			String aAdduct="";
			List aProfileTypeInfoList=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber());
			if(aSelRow>-1){
				// For MSE profiles the adduct is in column 9; otherwise it is in column 7. With no
				// row selected the adduct stays "".
				if(aProfileTypeInfoList.get(1).toString().trim().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
		    		aAdduct=(String)itsMSDataSearchResultsModel.getValueAt(aSelRow,9);
		    	}else{
		    		aAdduct=(String)itsMSDataSearchResultsModel.getValueAt(aSelRow,7);
		    	} 
			}
			Vector aSelectedProperties;
			aSelectedProperties=itsTopFrame.getMetaboliteManager().getMetaboliteModule().
					getMetabolitePropertiesForMSDataSearch(theMetaboliteNo,aAdduct);
			// Rows are cleared before refilling. The property vector must hold at least one entry
			// per caption.
			itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
			Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			for(int i=0;i<aCaptionVector.size();i++){
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("<HTML>"+aSelectedProperties.get(i)+"</HTML>");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}
			// Width is the longest trimmed value in characters, without the HTML wrapper, taken
			// over all properties. For example, "ab " and "xyz1" give 4.
			int aMaxMetaboliteInfoColWidth=0;
			for(int i=0;i<aSelectedProperties.size();i++){
				int aLen=aSelectedProperties.get(i).toString().trim().length();
				if(aLen>aMaxMetaboliteInfoColWidth){
					aMaxMetaboliteInfoColWidth=aLen;
				}
			}
			// A new panel is built on every call and replaces the previous bottom component.
			itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
			itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		  	itsSplitPane.setOneTouchExpandable(true);
		  	// Puts the divider 250 pixels above the project panel's height. For example, a height
		  	// of 900 gives 650.
		  	setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-250);
		}
		
private void changePropertiesTableForLCMSDataAnalysisMSSearch(int theMetaboliteNo)
		{
		
			int aSelRow=itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
			String aAdduct="";
			if(aSelRow>-1){
		    		// Here the adduct is in column 8.
		    		aAdduct=(String)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow,8);
		    	
			}
			Vector aSelectedProperties;
			aSelectedProperties=itsTopFrame.getMetaboliteManager().getMetaboliteModule().
					getMetabolitePropertiesForMSDataSearch(theMetaboliteNo,aAdduct);
			itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
			Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			for(int i=0;i<aCaptionVector.size();i++){
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("<HTML>"+aSelectedProperties.get(i)+"</HTML>");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}
			int aMaxMetaboliteInfoColWidth=0;
			for(int i=0;i<aSelectedProperties.size();i++){
				int aLen=aSelectedProperties.get(i).toString().trim().length();
				if(aLen>aMaxMetaboliteInfoColWidth){
					aMaxMetaboliteInfoColWidth=aLen;
				}
			}
			itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
			itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		  	itsSplitPane.setOneTouchExpandable(true);
		  	setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-250);
		}
/*
	   * Refills the metabolite property table for the LCMS data search result selected;
	   * without a metabolite number the values come from the stored peak list search results.
	   */
	private void changePropertiesTableForLCMSDataAnalysisSearch(int theMetaboliteNo)
	{
		
	// This stays -1 when no row is selected.
	int aProfileNumber=-1;
		
	// A metabolite number of -1 means the values come from the stored peak list search results
	// instead of the metabolite module.
	if(theMetaboliteNo!=-1)
	{
		
		int aSelRow=itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
		
		int aMaxMetaboliteInfoColWidth=0;
        String aComposition = "";
		if(aSelRow>-1){
			aComposition=(String)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelRow,3);
			// Column 10 must hold an integer, or parseInt throws.
			aProfileNumber=Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelRow,10).toString());
	    }
		Vector aSelectedProperties;
		aSelectedProperties=itsTopFrame.getMetaboliteManager().getMetaboliteModule().
				getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo,aComposition,aProfileNumber,itsFragmentNoListSearchedForMetaboliteNo);
		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow=null;
		for(int i=0;i<aCaptionVector.size();i++){
			aRow=new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>"+aSelectedProperties.get(i)+"</HTML>");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow=null;
		}
		
		for(int i=0;i<aSelectedProperties.size();i++){
			int aLen=aSelectedProperties.get(i).toString().trim().length();
			if(aLen>aMaxMetaboliteInfoColWidth){
				aMaxMetaboliteInfoColWidth=aLen;
			}
		}
		itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
		// This path needs the bottom component to be a split pane already, and only its left side
		// is replaced. The MS data search methods instead replace the whole bottom component.
		JSplitPane aBottomSplitPane = (JSplitPane)itsSplitPane.getBottomComponent();
		aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		aBottomSplitPane.setOneTouchExpandable(true);
		// The info table gets 32% of the project panel width. For example, a width of 1000 gives
		// 320.
		aBottomSplitPane.setDividerLocation((int)(0.32f*itsTopFrame.getProjectGUIPanel().getWidth()));
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());

	} else {
		int aAlignedPeakListProfileNo=itsLCMSDataAnalysisTreeNode.getProfileNumber();

		// Columns 12 and 13 of the selected row give the row index and file name for the stored
		// results. A row must already be selected here, because these reads come before the
		// aSelRow check below.
		int aRowIndex=new Integer(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable()
				.getSelectedRow(), 12).toString());
		String aFileName = (String)itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable()
				.getSelectedRow(), 13);
        Vector aResultsDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                .getLCMSPeakListSearchResults(aAlignedPeakListProfileNo,aRowIndex,aFileName);
        int aSelRow=itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
		
		int aMaxMetaboliteInfoColWidth=0;
		Vector aDataVector = new Vector();
		String aString="";
		if(aSelRow>-1){
			
			// The entries are copied in caption order: result indices 12, 9, 10 and 3, a blank at
			// position 4, then indices 5 to 8, then eight blanks, for 17 entries in all. The
			// caption vector must not be longer than 17, or the loop below reads past the end.
			aString = (String)aResultsDataVector.get(12);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(9);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(10);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(3);
			aDataVector.add(aString);
			aDataVector.add(" ");//skip this entry
			aString = (String)aResultsDataVector.get(5);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(6);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(7);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(8);
			aDataVector.add(aString);
			// the remaining entries are left blank
			for (int i=0;i<8;i++) {
				aDataVector.add(" ");
			}
			
		}
		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow=null;
		for(int i=0;i<aCaptionVector.size();i++){
			aRow=new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>"+aDataVector.get(i)+"</HTML>");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow=null;
		}
		
		for(int i=0;i<aDataVector.size();i++){
			int aLen=aDataVector.get(i).toString().trim().length();
			if(aLen>aMaxMetaboliteInfoColWidth){
				aMaxMetaboliteInfoColWidth=aLen;
			}
		}
		itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
		JSplitPane aBottomSplitPane = (JSplitPane)itsSplitPane.getBottomComponent();
		aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		aBottomSplitPane.setOneTouchExpandable(true);
		aBottomSplitPane.setDividerLocation((int)(0.32f*itsTopFrame.getProjectGUIPanel().getWidth()));
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());

	}
}
}
