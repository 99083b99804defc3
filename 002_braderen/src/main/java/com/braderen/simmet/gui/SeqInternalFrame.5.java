package com.braderen.simmet.gui;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Internal frame that keeps the MS, LCMS and PCA search-results panels in step with their profile
 * panels. Any of the profile panels may be null.
 */
public class SeqInternalFrame extends JInternalFrame
{
	private TopFrame itsTopFrame;
	private boolean itsIsSearchResultsModelUpdated;
	private boolean itsIsMSSearchResultsModelUpdatedByManager;
	
  	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;    
    private MSProfilePanel itsMSProfilePanel; 
    private JTabbedPane itsPeakListSearchResultsTabbedPane;
    private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;
    private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
  	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
  	private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
	private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel;

	
	/**
	 * Shows search results or annotation for the selected tab, chosen by its title. Tabs whose
	 * titles match none of the listed keys cause no change.
	 */
	private class PeakListResultsTabbedPaneListener implements ChangeListener
	  {
	    public void stateChanged(ChangeEvent theChangeEvent)
	    {
	      // Focus moves to the tabbed pane before the selected tab's view is shown.
	      itsPeakListSearchResultsTabbedPane.grabFocus();
	      
	      // Tabs are identified by their localized title, compared case-insensitively, so the tab
	      // titles must match these bundle values.
	      if(itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) ||
		    		 itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB")))
		      {
		    	  showLCMSPeakListSearchResults();
		      }
		      else if(itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")) ||
		    		 itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")) ||
		    		 itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
		      {  
		    	  showLCMSPeakListSearchResultsAnnotation();
		    	  
		    	  // Report generation and fragment viewing are turned off only for the annotation
		    	  // tabs. Switching back to a search-results tab leaves them as they are.
		    	  itsTopFrame.getGenerateReportAction().setEnabled(false);
		    	  itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
		      }	      
	    }
	  }
	
	public void setIsSearchResultsModelUpdated(boolean theIsSearchResultsModelUpdated)
	  {
		itsIsSearchResultsModelUpdated = theIsSearchResultsModelUpdated;	    
	  }
	
	public void setIsMSSearchResultsModelUpdatedByManager(boolean theIsMSSearchResultsModelUpdatedByManager)
	  {
		itsIsMSSearchResultsModelUpdatedByManager = theIsMSSearchResultsModelUpdatedByManager;	    
	  }
	
	/** Updates the highlighted m/Z of the search results panels using the
	 *  profile panel selection.
	 *  The Search and Export buttons are enabled when the selected row has hits,
	 *  and the first search result row with the selected m/Z is highlighted. */
	 public void updateMSSearchResultsTabActions(String theFileType)
	  {
		 // Each profile panel is handled on its own, so several of the three blocks can run in one
		 // call. A non-null profile panel expects its matching results panel and model to be set.
		 if(itsMSProfilePanel != null)
		  {
	  		int aMSProfilePanelSelRow = itsMSProfilePanel.getTable().getSelectedRow();
	  		float aMSProfileSelectedMByZ = 0;
	  		
	  		if(aMSProfilePanelSelRow > -1)
	  		{
	  			int aNoOfHits = -1; 
	  			// Column 1 of the selected row must parse as a float. Otherwise a
	  			// NumberFormatException escapes and no button state changes.
	  			aMSProfileSelectedMByZ = Float.parseFloat(itsMSProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 1).toString());
	  			
	  			// In case of *.MSE and Agilent CEF files..No Of Hits column index should be '6'
	  			if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) || theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
	  			{
		  			aNoOfHits = Integer.parseInt(itsMSProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 6).toString());	  				
	  			}
	  			else	// Otherwise, '4'
	  			{
		  			aNoOfHits = Integer.parseInt(itsMSProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 4).toString());
	  			}
	  			
				if(aNoOfHits > 0)
				{
					// Averaged files never enable the MS/MS search, even when there are hits.
					// Export still follows the hit count.
					if(theFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
						itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
					else
						itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
					itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
					
					int aFirstRowToBeHighlighted = -1;
					Vector aRowDataVector = itsMSDataSearchResultsModel.getRowDataVector();
					for(int i=0; i < aRowDataVector.size(); i++)
					  {
					  	// The match is exact equality on parsed float values, and only the first
					  	// matching row is used, so later rows with the same m/Z are never selected
					  	// here.
					  	if(Float.parseFloat(((Vector)aRowDataVector.get(i)).get(0).toString()) == aMSProfileSelectedMByZ)
						  {
							 aFirstRowToBeHighlighted = i;
							 break;	
						  }
					  }
					 
					if(aFirstRowToBeHighlighted > -1)
					  {
						// Scrolls so the matched row sits at the top, assuming every row has the
						// same height. For example, a row height of 16 and match index 5 gives a
						// scroll value of 80.
						itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsMSDataSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
					  	itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
					  }	
				}
				else
				{
					itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);					
					itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
				}				
	  		}	
	  		else
	  			{
			  		itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
			  		itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
	  			}
	  		// With no profile row selected, the highlighted m/Z is reset to 0 after both buttons
	  		// are disabled.
	  		itsMSDataSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
	  	  }
		 
	  	  if(itsLCMSDataAnalysisProfilePanel != null)
		   {
	  		int aMSProfilePanelSelRow = itsLCMSDataAnalysisProfilePanel.getTable().getSelectedRow();
	  		float aMSProfileSelectedMByZ = 0;
	  		
	  		if(aMSProfilePanelSelRow > -1)
	  		{
	  			int aNoOfHits = -1; 
	  			aMSProfileSelectedMByZ = Float.parseFloat(itsLCMSDataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 1).toString());
	  			// LCMS profile tables hold the hit count in column 7, whatever the file type.
	  			aNoOfHits = Integer.parseInt(itsLCMSDataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 7).toString());
	  			
	  			// The add-to-peaklist button is enabled whenever the results model has rows,
	  			// whatever the hit count. This method never disables it.
	  			if(itsLCMSDataAnalysisMSSearchResultsModel.getRowDataVector().size() > 0)
					itsLCMSDataAnalysisMSSearchResultsPanel.getAddSelectedMSResultToPeaklistButton().setEnabled(true);
				
	  		    if(aNoOfHits > 0)
				    {
				    	itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
						itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
						
						int aFirstRowToBeHighlighted = -1;
						Vector aRowDataVector = itsLCMSDataAnalysisMSSearchResultsModel.getRowDataVector();
						for(int i=0; i < aRowDataVector.size(); i++)
						  {
						  	// In LCMS results rows the m/Z is at index 1, not index 0 as in the
						  	// plain MS results.
						  	if(Float.parseFloat(((Vector)aRowDataVector.get(i)).get(1).toString()) == aMSProfileSelectedMByZ)
							  {
								 aFirstRowToBeHighlighted = i;
								 break;	
							  }
						  }
						 
						if(aFirstRowToBeHighlighted > -1)
						  {
							itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
						  	itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
						  }	
				    }
				    else
				    {
				    	itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);					
						itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
				    }				
	  		}	
	  		else
	  			{
			  		itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
			  		itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
	  			}
	  		itsLCMSDataAnalysisMSSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
		   }
	  	  
	  	  if(itsPCADataAnalysisProfilePanel != null)
		   {
	  		int aMSProfilePanelSelRow = itsPCADataAnalysisProfilePanel.getTable().getSelectedRow();
	  		float aMSProfileSelectedMByZ = 0;
	  		
	  		if(aMSProfilePanelSelRow > -1)
	  		{
	  			int aNoOfHits = -1; 
	  			aMSProfileSelectedMByZ = Float.parseFloat(itsPCADataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 1).toString());
	  			// PCA profile tables use the same layout as LCMS: m/Z in column 1, hit count in
	  			// column 7.
	  			aNoOfHits = Integer.parseInt(itsPCADataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 7).toString());
	  			
	  			if(itsPCADataAnalysisMSSearchResultsModel.getRowDataVector().size() > 0)
					itsPCADataAnalysisMSSearchResultsPanel.getAddSelectedMSResultToPeaklistButton().setEnabled(true);
				
	  		    if(aNoOfHits > 0)
				    {
				    	itsPCADataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
						itsPCADataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
						
						int aFirstRowToBeHighlighted = -1;
						Vector aRowDataVector = itsPCADataAnalysisMSSearchResultsModel.getRowDataVector();
						for(int i=0; i < aRowDataVector.size(); i++)
						  {
						  	if(Float.parseFloat(((Vector)aRowDataVector.get(i)).get(1).toString()) == aMSProfileSelectedMByZ)
							  {
								 aFirstRowToBeHighlighted = i;
								 break;	
							  }
						  }
						 
						if(aFirstRowToBeHighlighted > -1)
						  {
							itsPCADataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
						  	itsPCADataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
						  }	
				    }
				    else
				    {
				    	itsPCADataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);					
						itsPCADataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
				    }				
	  		}	
	  		else
	  			{
			  		itsPCADataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
			  		itsPCADataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
	  			}
	  		itsPCADataAnalysisMSSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
		   }
	  }
}
