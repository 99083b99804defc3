package com.braderen.simmet.gui;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;

/**
 * Frame that shows search results above a metabolite-properties table and rebuilds that table
 * whenever the selected metabolite changes.
 */
public class SeqInternalFrame extends JInternalFrame
{
	/* Profile tree node */
	private ProfileTreeNode itsProfileTreeNode = null;
	/**
	 * Read only when the metabolite number is -1, so it must be set before a peak-list row can be
	 * shown.
	 */
	private DifferentialAnalysisTreeNode 	itsDiffAnalysisTreeNode;
	
	/* Split pane */
	private JSplitPane itsSplitPane;
	
	/* Top frame */
	private TopFrame itsTopFrame;
	
	/* MSMS data search */
	private MSMSDataSearchResultsPanel 					itsMSMSDataSearchResultsPanel;
	private MSMSDataSearchResultsModel 					itsMSMSDataSearchResultsModel;
	private MetaboliteInfoPanel 						itsMetaboliteInfoPanel;
	/**
	 * Shared by the MS, MS/MS, database and PCA search views; each refresh empties and refills it
	 * rather than replacing it.
	 */
	private SelectedMetaboliteInfoModel					itsSelectedMetaboliteInfoModel;
	
	/* PC Data Analysis */
	private PCADataAnalysisSearchResultsPanel			itsPCADataAnalysisSearchResultsPanel;
	private PCADataAnalysisSearchResultsModel			itsPCADataAnalysisSearchResultsModel;
	private PCADataAnalysisMSSearchResultsModel			itsPCADataAnalysisMSSearchResultsModel;
	private PCADataAnalysisMSSearchResultsPanel			itsPCADataAnalysisMSSearchResultsPanel;
	
	/* Differential analysis */
	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
	private DiffAnalysisPCDataSearchResultsModel 		itsDiffAnalysisPCDataSearchResultsModel;
	private MetaboliteInfoPanel 						itsPCDataTabMetaboliteInfoPanel;
	/**
	 * Separate model for the peak-list tab, so refreshing it leaves the PCA search tab's rows
	 * untouched.
	 */
	private SelectedMetaboliteInfoModel					itsPCDataTabSelectedMetaboliteInfoModel;
	
	/**
	 * Starts empty and is never replaced, so the property lookups always receive a non-null set.
	 */
	private Set<Integer>			itsFragmentNoListSearchedForMetaboliteNo						= new HashSet<Integer>();

	/**
	 * Change properties table when the metabolite name changes for PCA data analysis (MS data search)
	 * @param theMetaboliteNo
	 */
	private void changePropertiesTableForPCADataAnalysisMSSearch(int theMetaboliteNo)
	{
		// getSelectedRow returns -1 with no selection; the adduct then stays empty and the lookup
		// still runs.
		int 	aSelRow					= itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
		String 	aAdduct					= "";
		
		if (aSelRow > -1)
			aAdduct = (String) itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 8);

		Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
							getMetabolitePropertiesForMSDataSearch(theMetaboliteNo, aAdduct);

		// Clear first, or the previous metabolite's rows would stay above the new ones.
		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		
		Vector 	aRow = null;
		
		// The captions decide the row count, so the property vector needs at least as many entries
		// or get(i) throws.
		for (int i = 0; i < aCaptionVector.size(); i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			// The wrapper makes the Swing table renderer draw the value as HTML.
			aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
			
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			
			aRow = null;
		}
		
		int aMaxMetaboliteInfoColWidth	= 0;
		
		// Width is the longest trimmed value in characters, without the HTML wrapper; for values
		// "C6H12O6" and " 180.06 " it is 7.
		for (int i = 0; i < aSelectedProperties.size(); i++)
		{
			// An element that is null throws here, while the caption loop would have shown it as
			// "null".
			int		aLen	= aSelectedProperties.get(i).toString().trim().length();
			
			if (aLen > aMaxMetaboliteInfoColWidth)
				aMaxMetaboliteInfoColWidth = aLen;
		}
		

		itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);
		// Leaves 321 pixels for the properties table; with a panel height of 900 the divider sits
		// at 579.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
	}
	
	/**
	 * Change properties table when the Metabolite name changes for PCA data analysis
	 * @param theMetaboliteNo
	 * @param isPCAPeakListSearchTab
	 */
	private void changePropertiesTableForPCADataAnalysisSearch(int theMetaboliteNo, boolean isPCAPeakListSearchTab)
	{
		// Stays -1 when no result row is selected.
		int aProfileNumber = -1;
		
		// A metabolite number of -1 means the row comes from a peak-list search, so its values are
		// read from the LC-MS results instead of the metabolite module.
		if (theMetaboliteNo != -1)
		{
			if (! isPCAPeakListSearchTab)
			{
				int aSelRow				= itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
			    String aComposition = "";
			    
				if (aSelRow > -1)
				{
					aComposition	= (String) itsPCADataAnalysisSearchResultsModel.getValueAt(aSelRow, 3);
					// Column 10 must hold a whole number, or parseInt throws
					// NumberFormatException.
					aProfileNumber 	= Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(aSelRow, 10).toString());
				}
				
				Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
									getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
		
				itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
					
					itsSelectedMetaboliteInfoModel.addRow(aRow);
					itsSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aSelectedProperties.size(); i++)
				{
					int		aLen	= aSelectedProperties.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				// This layout requires the bottom component to be a JSplitPane; the properties
				// table goes in its left half, or the cast fails.
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				// The left half gets 32% of the panel width; with a width of 1000 the divider is
				// at 320.
				aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.32f));
				
				// Setting the divider to the full height pushes it to the bottom of the frame.
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}
			else
			{
				int aSelRow				= itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
			    String aComposition = "";
			    
				if (aSelRow > -1)
				{
					aComposition	= (String) itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelRow, 3);
					aProfileNumber 	= Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelRow, 10).toString());
				}
				
				Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
									getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
		
				itsPCDataTabSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
					
					itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
					itsPCDataTabSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aSelectedProperties.size(); i++)
				{
					int		aLen	= aSelectedProperties.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsPCDataTabMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsPCDataTabSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsPCDataTabMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.32f));
				
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}	
		}
		else
		{
			if (! isPCAPeakListSearchTab)
			{
				// Columns 12 and 13 of the selected row give the row index and file name used to
				// find the peak-list entry.
				int 	aParentProfileNumber		= itsDiffAnalysisTreeNode.getParentProfileNo(); // parent profile number of the differential analysis node
				int		aRowIndex					= new Integer(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().
																									getSelectedRow(), 12).toString());
				String	aFileName					= (String) itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().
																									getSelectedRow(), 13);
				
				Vector	aResultsDataVector			= itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
																		getLCMSPeakListSearchResults(aParentProfileNumber, aRowIndex, aFileName);
																					
				int aSelRow						= itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
				Vector aDataVector				= new Vector();
				String aString					= "";
				
				// The peak-list columns are reordered to match the caption order; each " " fills a
				// caption row that has no peak-list value, giving ten entries in all.
				if (aSelRow > -1)
				{
					aString	 = (String) aResultsDataVector.get(12);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(9);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(10);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(3);
					aDataVector.add(aString);
					aDataVector.add(" ");
					aString	 = (String) aResultsDataVector.get(5);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(6);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(7);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(8);
					aDataVector.add(aString);
					aDataVector.add(" ");
				}
						
				itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aDataVector.get(i) + "</HTML>");
					
					itsSelectedMetaboliteInfoModel.addRow(aRow);
					itsSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aDataVector.size(); i++)
				{
					int		aLen	= aDataVector.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				// Here the split is a third of the width; with a width of 1000 the divider is at
				// 333.
				aBottomSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 3);
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}
			else
			{
				int 	aParentProfileNumber		= itsDiffAnalysisTreeNode.getParentProfileNo();
				// The peak-list tab goes one profile further up than the PCA tab, looking up the
				// parent of the node's parent profile.
				int 	aAlignedPeakListProfileNo	= ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentProfileNo(aParentProfileNumber);
				int		aRowIndex					= new Integer(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().
																									getSelectedRow(), 12).toString());
				String	aFileName					= (String) itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().
																									getSelectedRow(), 13);
				
				Vector	aResultsDataVector			= itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
																		getLCMSPeakListSearchResults(aAlignedPeakListProfileNo, aRowIndex, aFileName);
																					
				int aSelRow						= itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
				Vector aDataVector				= new Vector();
				String aString					= "";
				
				if (aSelRow > -1)
				{
					aString	 = (String) aResultsDataVector.get(12);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(9);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(10);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(3);
					aDataVector.add(aString);
					aDataVector.add(" ");
					aString	 = (String) aResultsDataVector.get(5);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(6);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(7);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(8);
					aDataVector.add(aString);
					// Eight more placeholders than the PCA tab, for eighteen entries, so captions
					// beyond the first ten still get a value.
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
				}
						
				itsPCDataTabSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aDataVector.get(i) + "</HTML>");
					
					itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
					itsPCDataTabSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aDataVector.size(); i++)
				{
					int		aLen	= aDataVector.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsPCDataTabMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsPCDataTabSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsPCDataTabMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				aBottomSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 3);
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}
		}		
	}
	
	/**
	 * Change properties table when the Metabolite name changes
	 * @param theMetaboliteNo
	 */
	private void changePropertiesTableForDataBaseSearch(int theMetaboliteNo)
	{
		Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											getMetabolitePropertiesForDataBaseSearch(theMetaboliteNo);

		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		// Uses the database caption list, so the property vector must match its length rather than
		// the MS caption list.
		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForDataBaseSearch();
		
		Vector 	aRow = null;
		
		for (int i = 0; i < aCaptionVector.size(); i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
			
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			
			aRow = null;
		}
		
		int aMaxMetaboliteInfoColWidth	= 0;
		
		for (int i = 0; i < aSelectedProperties.size(); i++)
		{
			int		aLen	= aSelectedProperties.get(i).toString().trim().length();
			
			if (aLen > aMaxMetaboliteInfoColWidth)
				aMaxMetaboliteInfoColWidth = aLen;
		}
		

		itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);
		// Leaves 250 pixels for the properties table; with a panel height of 900 the divider sits
		// at 650.
		int aDividerLocation	= itsTopFrame.getProjectGUIPanel().getHeight() - 250;
		setDividerLocation(aDividerLocation);
		
	}
	
	/**
	 * Change properties table when the Metabolite name changes
	 * @param theMetaboliteNo
	 */
	private void changePropertiesTableForMSMSDataSearch(int theMetaboliteNo)
	{
		// Stays -1 when no profile node is set; the lookup is still made with that value.
		int aProfileNumber = -1;
		
		if (itsProfileTreeNode != null)
			aProfileNumber 	= itsProfileTreeNode.getProfileNumber();
		
		int aSelRow					= itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
	    int aMaxMetaboliteInfoColWidth  = 0;
	    String aComposition = "";
	    
		if (aSelRow > -1)
			aComposition	= (String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
		
		Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);

		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		
		Vector 	aRow = null;
		
		for (int i = 0; i < aCaptionVector.size(); i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
			
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			
			aRow = null;
		}
		
		for (int i = 0; i < aSelectedProperties.size(); i++)
		{
			int		aLen	= aSelectedProperties.get(i).toString().trim().length();
			
			if (aLen > aMaxMetaboliteInfoColWidth)
				aMaxMetaboliteInfoColWidth = aLen;
		}
		

		itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
	}
}
