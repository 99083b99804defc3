package com.braderen.simmet.gui;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Internal frame showing the results for one tree node, with a tab per view. Each field group
 * below belongs to one node kind, and updateModel acts on whichever node field is non-null.
 */
public class SeqInternalFrame extends JInternalFrame {		
	
	/************************ Used by MS Profile *************************************/
	private ProfileTreeNode itsProfileTreeNode;	
	private MSProfilePanel itsMSProfilePanel;
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	/**
	 * Replaced by a new instance on every updateModel call for profile, database, LCMS and
	 * differential nodes. Processed-data nodes leave it as it is.
	 */
	private MetaboliteInfoPanel itsMetaboliteInfoPanel;	
		
	/***************** Used by Data base search results **************************/
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode;	
	private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;	
	private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;	
	
	/****************** Used by LCMS Data Analysis Profile *******************************/
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;	
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;	
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;	
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
	
	/************************ Used by Processed Data Profile *************************************/
	private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;	
	private ProcessedDataProfilePanel itsProcessedDataProfilePanel;
			
	/************************ Used by Show All Metabolite Fragments *****************************/		
	private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<Integer>();
	
	/************************ Used by Differential Analysis *************************************/
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;	
	private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
	private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel;
	private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
	private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;
		
	private TopFrame itsTopFrame;	
	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;
	private JButton itsShowMetaboliteFragmentsButton;
	/**
	 * The titles of this pane decide the status text and which actions updateModel enables. It
	 * must have a selected tab whenever updateModel runs.
	 */
	private JTabbedPane itsTabbedPane = new JTabbedPane();	
	/**
	 * Read only in updateModel. When true, the first profile row is reselected after MS search
	 * results are reloaded.
	 */
	private boolean itsIsMSSearchResultsModelUpdatedByManager;
	
	/**
	 * Reloads the search results for this frame's node from the metabolite module, resets the
	 * selection to the first row and refreshes the status-bar count. It then enables frame actions
	 * and buttons according to the selected tab title and whether there are hits.
	 */
	public void updateModel ()
	{
		// This runs only when giveOlderVersionWarning() returns false and the pane holds at least
		// two children, so this step never empties the content pane. Component 0 is removed and
		// revalidate() lays out what remains.
		if ((giveOlderVersionWarning()==false) && (getContentPane().getComponentCount()>1))
		{
			getContentPane().remove(getContentPane().getComponent(0));				
			revalidate();
		}

		// Only the first non-null node in this chain is handled, in this order: profile, database
		// search, processed data, LCMS analysis, differential analysis. A frame with none of them
		// set gets only the content-pane step above.
		if(itsProfileTreeNode != null)
		{
			int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();		
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
						
			// The list must hold at least two entries. Index 0 is parsed as the profile type and
			// index 1 is the trimmed file type. Index 0 is not trimmed, so surrounding spaces make
			// parseInt throw NumberFormatException. For example, "14" gives profile type 14, which
			// the export check below tests.
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);
			String aFileType = aProfileTypeInfoList.get(1).toString().trim();
			int aProfileType = Integer.parseInt((aProfileTypeInfoList.get(0)).toString());	
			
			aProfileTypeInfoList = null;
			Vector aDataVector = null;
						
			// Levels 0 and 1 both take the MS path. Every other level, including negative ones,
			// takes the MS/MS path.
			if((aMSLevel == 1)||(aMSLevel == 0))
			{
				// The vector the model returns is emptied in place before the new one is
				// installed. It must not be null, since removeAllElements is called without a
				// check.
				aDataVector = itsMSDataSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();				
				
				aDataVector = null;
				aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNumber, aFileType);
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);								
				String aErrTolUnit = "";
				if(aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				// A null parameter object leaves the unit empty. The column names are still built
				// from it together with the profile number.
				itsMSDataSearchResultsModel.setColumnIdentifiers(getMSDataSearchColNameVector(aErrTolUnit, aProfileNumber));
				itsMSDataSearchResultsModel.setDataVector(aDataVector);
				itsMSDataSearchResultsPanel.setModel(itsMSDataSearchResultsModel);				
				itsMSDataSearchResultsModel.fireTableDataChanged();									
				
				// The status bar must keep a JPanel at index 1 whose first child is a JLabel, or
				// these casts throw ClassCastException. A tab must be selected, because
				// getTitleAt(-1) throws. Titles are compared case-insensitively with bundle
				// values, so each branch depends on those bundle texts.
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{								
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_HITS")+itsMSDataSearchResultsPanel.getTable().getRowCount());	
				}				
				else//show the spectra
				{																		
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_MZ")+itsMSProfilePanel.getTable().getRowCount());
				}
								
				itsMSDataSearchResultsModel.setSelIndex(0);
				int aSelectedMetaboliteNo = 0;
				int aMaxMetaboliteInfoColWidth = 0;
				if((itsMSDataSearchResultsModel.getDataVector() != null)&&(itsMSDataSearchResultsModel.getDataVector().size() != 0))
				{
					if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
					{
						// The metabolite number comes from the first row, not the selected one.
						// MSE files shift the layout by two columns: the number is at 10 and the
						// adduct at 9, against 8 and 7 for other file types. In both layouts the
						// adduct sits just left of the number.
						aSelectedMetaboliteNo = ((Integer)itsMSDataSearchResultsModel.getValueAt(0, 10)).intValue();
					}
					else
					{						
						aSelectedMetaboliteNo = ((Integer)itsMSDataSearchResultsModel.getValueAt(0, 8)).intValue();
					}
				}
				// Zero means no metabolite, so the property lookup is skipped and the width stays
				// 0. An empty or null result vector also leaves it at 0.
				if(aSelectedMetaboliteNo != 0) 
				{				
					Vector aSelectedProperties = new Vector();
					// The selected row is read before row 0 is selected further down, so the
					// adduct can come from a different row than the metabolite number taken from
					// row 0. With nothing selected the adduct stays as initialised.
					int aSelRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if(aSelRow > -1)
					{
						if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
						{
							aAdduct = (String)itsMSDataSearchResultsModel.getValueAt(aSelRow, 9);
						}
						else
						{						
							aAdduct = (String)itsMSDataSearchResultsModel.getValueAt(aSelRow, 7);
						}
					}
					aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSDataSearch(aSelectedMetaboliteNo, aAdduct);
					// The width is the longest trimmed text among the properties. For example,
					// trimmed lengths 5, 12 and 3 give 12. An empty property vector leaves it at
					// 0.
					for(int i=0; i<aSelectedProperties.size(); i++)
					{
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if(aLen > aMaxMetaboliteInfoColWidth)
						{
							aMaxMetaboliteInfoColWidth = aLen;
						}
					}
				}
				if(itsMSDataSearchResultsPanel.getTable().getRowCount() > 0)
				{
					itsMSDataSearchResultsPanel.setRadioButtonEnable(true);
					itsMSDataSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
					// The width form is used only when there are rows. With no rows, the
					// two-argument form below is used instead.
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
					itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);					
					// The row-count test above guarantees that row 0 exists;
					// setRowSelectionInterval throws IllegalArgumentException for a row outside
					// the table. Scrolling to the top first keeps that first row in view.
					itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);	
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
						// The explicit setEnabled calls below run after this one. For the actions
						// they touch, their values are the ones left in place.
						itsTopFrame.updateExportActions();
					}
				}				
				else
				{
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
					// With no hits, the view-structure action is disabled on every tab.
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);												
					itsMSDataSearchResultsPanel.setRadioButtonEnable(false);
				}
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{														
					itsTopFrame.getExportAction().setEnabled(true);
					// Profile type 14 combined with the AVERAGE_FILES file type is the only case
					// where the search tab leaves data-results export disabled.
					if(((aProfileType == 14)&&(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))))
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);	
					}
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);							
					}											
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} 
				else
				{
					itsTopFrame.getExportAction().setEnabled(false);			
					// Off the search tab, general export and report generation always end up
					// disabled. The remaining actions depend on whether the MS profile tab, the
					// averaged MS profile tab or another tab is selected.
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))//show only for MSProfile
					{
						// On the MS profile tab this only ever switches data-results export on.
						// With no hits it keeps whatever state it had before.
						if((itsMSDataSearchResultsPanel != null)&&(itsMSDataSearchResultsPanel.getTable().getRowCount()>0))
						{
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);	
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}
					else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE")))
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}					
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}	
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
								
				// The flag is only read here, never reset. When it is set, the first profile row
				// is selected, and only if the profile table has rows.
				if(itsIsMSSearchResultsModelUpdatedByManager)
				{
					if(itsMSProfilePanel.getTable().getRowCount()>0)
					{					
						itsMSProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}									
			}
			else//for MS/MS level
			{								
					aDataVector = itsMSMSDataSearchResultsModel.getDataVector();					
					aDataVector.removeAllElements();				
					aDataVector = null;
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVector(aProfileNumber, aFileType);
					MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					String aErrTolUnit = "";
					if(aMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					itsMSMSDataSearchResultsModel.setColumnIdentifiers(getMSMSDataSearchColNameVector(aErrTolUnit));
					itsMSMSDataSearchResultsModel.setDataVector(aDataVector);
					itsMSMSDataSearchResultsPanel.setModel(itsMSMSDataSearchResultsModel);
					itsMSMSDataSearchResultsModel.fireTableDataChanged();											
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{								
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_HITS")+itsMSMSDataSearchResultsPanel.getTable().getRowCount());	
					}					
					else//show the spectra
					{																		
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsMSProfilePanel.getTable().getRowCount());
					}
								
					itsMSMSDataSearchResultsModel.setSelIndex(0);
					int aSelectedMetaboliteNo = 0;
					int aMaxMetaboliteInfoColWidth = 0;
					if((itsMSMSDataSearchResultsModel.getDataVector() != null)&&(itsMSMSDataSearchResultsModel.getDataVector().size() != 0))
					{
						// MS/MS rows on this path hold the metabolite number in column 8 and the
						// composition in column 2 for every file type. There is no MSE variant as
						// on the MS path.
						aSelectedMetaboliteNo = ((Integer)itsMSMSDataSearchResultsModel.getValueAt(0, 8)).intValue();
					}
					if(aSelectedMetaboliteNo != 0)
					{				
						Vector aSelectedProperties = new Vector();
						int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
						String aComposition = "";
						if(aSelRow > -1)
						{
							
							aComposition = (String)itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
						}
						// The fragment-number set is passed on every MS/MS lookup and is not
						// cleared here, so its contents carry over from one update to the next.
						aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
						for(int i=0; i<aSelectedProperties.size(); i++)
						{
							int aLen = aSelectedProperties.get(i).toString().trim().length();
							if(aLen > aMaxMetaboliteInfoColWidth)
							{
								aMaxMetaboliteInfoColWidth = aLen;
							}
						}
					}
					if(itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0)
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
						itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
						if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
						{											
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
							itsTopFrame.updateExportActions();
						}
						// The fragments button follows the MS/MS result row count only. The MS
						// path never changes it.
						itsShowMetaboliteFragmentsButton.setEnabled(true);						
					}				
					else
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);			
						itsShowMetaboliteFragmentsButton.setEnabled(false);	
					}										
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getExportAction().setEnabled(false);	
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} 
					else
					{
						itsTopFrame.getExportAction().setEnabled(false);		
						// On this path both the MS/MS and the averaged MS/MS tab titles enable set
						// and spectra export.
						if((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")))
								||(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))))//show only for MS/MS profiles
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
						}
						else
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						}
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
					// At MS/MS level, data-results export ends up disabled whatever tab is
					// selected. This overrides anything set earlier in this branch, including by
					// updateExportActions().
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			// This runs after both the MS and MS/MS paths for profile nodes. Database-search and
			// processed-data nodes skip it.
			itsTopFrame.updateSearchActions();
		}
		else if(itsDataBaseSearchTreeNode != null)
		{
			// Only the data is replaced here; the database result table keeps its existing column
			// identifiers.
			Vector aDataVector = itsDatabaseSearchResultsModel.getDataVector();			
			aDataVector.removeAllElements();					
			
			aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getDataBaseSearchResultsDataVector(itsDataBaseSearchTreeNode.getDataBaseSearchNumber());			
			itsDatabaseSearchResultsModel.setDataVector(aDataVector);
			itsDatabaseSearchResultsPanel.setModel(itsDatabaseSearchResultsModel);	
			itsDatabaseSearchResultsModel.fireTableDataChanged();
			
			// Off the search tab the status text is cleared rather than replaced by a peak count.
			if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
			{								
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
				(MSGBundle.getValue("NUMBER_OF_HITS")+itsDatabaseSearchResultsPanel.getTable().getRowCount());	
			}
			else
			{																		
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
						
			itsDatabaseSearchResultsModel.setSelIndex(0);				
			if(itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0)
			{
				// Unlike the other paths, the info panel is always built without a width here,
				// whether or not rows exist. Export actions other than view-structure are left
				// untouched.
				itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this);								
				itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{						
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
					itsTopFrame.updateExportActions();
				}								
			}						
			else
			{
				itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}
		}
		else if(itsProcessedDataProfileTreeNode != null)
		{
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsProcessedDataProfilePanel.getTable().getRowCount());							
		}
		else if(itsLCMSDataAnalysisTreeNode != null)
		{
			int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();		
			int aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
			Vector aDataVector = null;
			if((aMSLevel == 1)||(aMSLevel == 0))
			{
				aDataVector = itsLCMSDataAnalysisMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();				
				
				aDataVector = null;
				// The MS path uses the fixed LCMS_PEAK_LIST bundle value as the file type. The
				// MS/MS path reads the file type from the profile type info list instead.
				aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNumber, MenuBundle.getValue("LCMS_PEAK_LIST"));
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);								
				String aErrTolUnit = "";
				if(aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				itsLCMSDataAnalysisMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSSearchResultsColNameVector(aErrTolUnit));
				itsLCMSDataAnalysisMSSearchResultsModel.setDataVector(aDataVector);
				itsLCMSDataAnalysisMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSSearchResultsModel);				
				itsLCMSDataAnalysisMSSearchResultsModel.fireTableDataChanged();									
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{								
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_HITS")+itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount());	
				}				
				else//show the spectra
				{																		
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
				}
								
				itsLCMSDataAnalysisMSSearchResultsModel.setSelIndex(0);
				int aSelectedMetaboliteNo = 0;
				int aMaxMetaboliteInfoColWidth = 0;
				if((itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null)&&(itsLCMSDataAnalysisMSSearchResultsModel.getDataVector().size() != 0))
				{
					// LCMS MS rows hold the metabolite number in column 9 and the adduct in column
					// 8, the same for every file type.
					aSelectedMetaboliteNo = ((Integer)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0, 9)).intValue();
				}
				if(aSelectedMetaboliteNo != 0) 
				{				
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if(aSelRow > -1)
					{						
						aAdduct = (String)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 8);
					}
					aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSDataSearch(aSelectedMetaboliteNo, aAdduct);
					for(int i=0; i<aSelectedProperties.size(); i++)
					{
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if(aLen > aMaxMetaboliteInfoColWidth)
						{
							aMaxMetaboliteInfoColWidth = aLen;
						}
					}
				}
				if(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0)
				{
					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(true);
					itsLCMSDataAnalysisMSSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
					itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);					
					itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);	
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
						itsTopFrame.updateExportActions();
					}
				}				
				else
				{
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);												
					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(false);
				}
				
				// There is no profile-type exception here: on the search tab, data-results export
				// is always enabled. No averaged-profile tab is handled, so such a tab falls to
				// the disabling branch.
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{														
					itsTopFrame.getExportAction().setEnabled(true);					
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);																	
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} 
				else
				{
					itsTopFrame.getExportAction().setEnabled(false);			
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))//show only for MSProfile
					{
						if((itsLCMSDataAnalysisMSSearchResultsPanel != null)&&(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount()>0))
						{
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);	
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}						
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}	
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
								
				if(itsIsMSSearchResultsModelUpdatedByManager)
				{
					if(itsLCMSDataAnalysisProfilePanel.getTable().getRowCount()>0)
					{					
						itsLCMSDataAnalysisProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}									
			}
			else//for MS/MS level
			{								
					// Only the MS/MS path reads the profile type info, and it needs index 1 to
					// exist.
					List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
																				getProfileTypeInfoList(aProfileNumber);					
					String aFileType = aProfileTypeInfoList.get(1).toString().trim();
					
					aDataVector = itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector();					
					aDataVector.removeAllElements();				
					aDataVector = null;
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVector(aProfileNumber, aFileType);
					MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					String aErrTolUnit = "";
					if(aMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					itsLCMSDataAnalysisMSMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSMSSearchResultsColNameVector(aErrTolUnit));
					itsLCMSDataAnalysisMSMSSearchResultsModel.setDataVector(aDataVector);
					itsLCMSDataAnalysisMSMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSMSSearchResultsModel);
					itsLCMSDataAnalysisMSMSSearchResultsModel.fireTableDataChanged();											
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{								
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_HITS")+itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());	
					}					
					else//show the spectra
					{																		
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
					}
								
					itsLCMSDataAnalysisMSMSSearchResultsModel.setSelIndex(0);
					int aSelectedMetaboliteNo = 0;
					int aMaxMetaboliteInfoColWidth = 0;
					if((itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector() != null)&&(itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0))
					{
						// LCMS MS/MS rows hold the metabolite number in column 9 and the
						// composition in column 3.
						aSelectedMetaboliteNo = ((Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0, 9)).intValue();
					}
					if(aSelectedMetaboliteNo != 0)
					{				
						Vector aSelectedProperties = new Vector();
						// As on the other paths, the selection is read before row 0 is selected
						// below, so the composition may come from another row than the metabolite
						// number.
						int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						String aComposition = "";
						if(aSelRow > -1)
						{
							
							aComposition = (String)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
						}
						aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
						for(int i=0; i<aSelectedProperties.size(); i++)
						{
							int aLen = aSelectedProperties.get(i).toString().trim().length();
							if(aLen > aMaxMetaboliteInfoColWidth)
							{
								aMaxMetaboliteInfoColWidth = aLen;
							}
						}
					}
					if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0)
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
						itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
						if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
						{											
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
							itsTopFrame.updateExportActions();
						}
						itsShowMetaboliteFragmentsButton.setEnabled(true);		
						// The add-to-peak-list button is enabled exactly when there are MS/MS
						// result rows, in step with the fragments button.
						itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(true);
					}				
					else
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);			
						itsShowMetaboliteFragmentsButton.setEnabled(false);	
						itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(false);
					}										
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getExportAction().setEnabled(false);	
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} 
					else
					{
						itsTopFrame.getExportAction().setEnabled(false);		
						// Unlike the profile path, only the MS/MS profile title enables set and
						// spectra export here. An averaged MS/MS title falls to the disabling
						// branch.
						if((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))))//show only for MS/MS profile
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
						}
						else
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						}
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			itsTopFrame.updateSearchActions();
		}
		else if(itsDiffAnalysisTreeNode != null)
		{
			int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();		
			int aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
						
			Vector aDataVector = null;						
			if((aMSLevel == 1)||(aMSLevel == 0))
			{
				aDataVector = itsPCADataAnalysisMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();				
				
				aDataVector = null;
				// The differential MS path uses the fixed PCA_PEAK_LIST bundle value as the file
				// type.
				aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNumber, MenuBundle.getValue("PCA_PEAK_LIST"));
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);								
				String aErrTolUnit = "";
				if(aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				// The PCA models reuse the LCMS column-name builders, so differential tables share
				// the LCMS layout: metabolite number at 9, adduct at 8.
				itsPCADataAnalysisMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSSearchResultsColNameVector(aErrTolUnit));
				itsPCADataAnalysisMSSearchResultsModel.setDataVector(aDataVector);
				itsPCADataAnalysisMSSearchResultsPanel.setModel(itsPCADataAnalysisMSSearchResultsModel);				
				itsPCADataAnalysisMSSearchResultsModel.fireTableDataChanged();									
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{								
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_HITS")+itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount());	
				}				
				else//show the spectra
				{																		
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_MZ")+itsPCADataAnalysisProfilePanel.getTable().getRowCount());
				}
								
				itsPCADataAnalysisMSSearchResultsModel.setSelIndex(0);
				int aSelectedMetaboliteNo = 0;
				int aMaxMetaboliteInfoColWidth = 0;
				if((itsPCADataAnalysisMSSearchResultsModel.getDataVector() != null)&&(itsPCADataAnalysisMSSearchResultsModel.getDataVector().size() != 0))
				{
					aSelectedMetaboliteNo = ((Integer)itsPCADataAnalysisMSSearchResultsModel.getValueAt(0, 9)).intValue();
				}
				if(aSelectedMetaboliteNo != 0) 
				{				
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if(aSelRow > -1)
					{						
						aAdduct = (String)itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 8);
					}
					aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSDataSearch(aSelectedMetaboliteNo, aAdduct);
					for(int i=0; i<aSelectedProperties.size(); i++)
					{
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if(aLen > aMaxMetaboliteInfoColWidth)
						{
							aMaxMetaboliteInfoColWidth = aLen;
						}
					}
				}
				if(itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0)
				{
					itsPCADataAnalysisMSSearchResultsPanel.setRadioButtonEnable(true);
					itsPCADataAnalysisMSSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
					itsPCADataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);					
					itsPCADataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);	
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
						itsTopFrame.updateExportActions();
					}
				}				
				else
				{
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);												
					itsPCADataAnalysisMSSearchResultsPanel.setRadioButtonEnable(false);
				}
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{														
					itsTopFrame.getExportAction().setEnabled(true);					
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);																	
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} 
				else
				{
					itsTopFrame.getExportAction().setEnabled(false);			
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))//show only for MSProfile
					{
						if((itsPCADataAnalysisMSSearchResultsPanel != null)&&(itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount()>0))
						{
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);	
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}						
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}	
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
								
				if(itsIsMSSearchResultsModelUpdatedByManager)
				{
					if(itsPCADataAnalysisProfilePanel.getTable().getRowCount()>0)
					{					
						itsPCADataAnalysisProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}									
			}
			else//for MS/MS level
			{								
					List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
																				getProfileTypeInfoList(aProfileNumber);					
					String aFileType = aProfileTypeInfoList.get(1).toString().trim();
					
					aDataVector = itsPCADataAnalysisMSMSSearchResultsModel.getDataVector();					
					aDataVector.removeAllElements();				
					aDataVector = null;
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVector(aProfileNumber, aFileType);
					MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					String aErrTolUnit = "";
					if(aMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					itsPCADataAnalysisMSMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSMSSearchResultsColNameVector(aErrTolUnit));
					itsPCADataAnalysisMSMSSearchResultsModel.setDataVector(aDataVector);
					itsPCADataAnalysisMSMSSearchResultsPanel.setModel(itsPCADataAnalysisMSMSSearchResultsModel);
					itsPCADataAnalysisMSMSSearchResultsModel.fireTableDataChanged();											
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{								
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_HITS")+itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());	
					}					
					else//show the spectra
					{																		
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsPCADataAnalysisProfilePanel.getTable().getRowCount());
					}
								
					itsPCADataAnalysisMSMSSearchResultsModel.setSelIndex(0);
					int aSelectedMetaboliteNo = 0;
					int aMaxMetaboliteInfoColWidth = 0;
					if((itsPCADataAnalysisMSMSSearchResultsModel.getDataVector() != null)&&(itsPCADataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0))
					{
						aSelectedMetaboliteNo = ((Integer)itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(0, 9)).intValue();
					}
					if(aSelectedMetaboliteNo != 0)
					{				
						Vector aSelectedProperties = new Vector();
						int aSelRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						String aComposition = "";
						if(aSelRow > -1)
						{
							
							aComposition = (String)itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
						}
						aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
						for(int i=0; i<aSelectedProperties.size(); i++)
						{
							int aLen = aSelectedProperties.get(i).toString().trim().length();
							if(aLen > aMaxMetaboliteInfoColWidth)
							{
								aMaxMetaboliteInfoColWidth = aLen;
							}
						}
					}
					if(itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0)
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
						itsPCADataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
						if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
						{											
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
							itsTopFrame.updateExportActions();
						}
						itsShowMetaboliteFragmentsButton.setEnabled(true);		
						itsPCADataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(true);
					}				
					else
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);			
						itsShowMetaboliteFragmentsButton.setEnabled(false);	
						itsPCADataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(false);
					}										
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getExportAction().setEnabled(false);	
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} 
					else
					{
						itsTopFrame.getExportAction().setEnabled(false);		
						if((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))))//show only for MS/MS profile
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
						}
						else
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						}
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			itsTopFrame.updateSearchActions();
		}		
	}	
}
