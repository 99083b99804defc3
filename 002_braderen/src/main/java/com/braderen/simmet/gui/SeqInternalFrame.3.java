package com.braderen.simmet.gui;

import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SeqInternalFrame extends JInternalFrame
{
		//server database version
		public static float SERVERDBVERSION=giveServerDBversion();
				
        //To hold profile tree node
		private ProfileTreeNode itsProfileTreeNode= null;

		//To hold data base search tree node
		private DataBaseSearchTreeNode itsDataBaseSearchTreeNode=null;
		
        //To hold metabolite quantitation tree node
		private MetaboliteQuantitationTreeNode itsMetaboliteQuantitationTreeNode;
        
        //To hold LCMS data analysis tree node
		private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
        
        //To hold differential analysis tree node
		private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
        
        //to hold processed data profile tree node
		private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;
		
		//to hold the two panels and the splitter
		private JSplitPane itsSplitPane;

		//store a reference to the top frame
		private TopFrame itsTopFrame;

		//for holding MS profile panel
		private MSProfilePanel itsMSProfilePanel;
		
		//for holding MS metabolite search panels
		private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
		private MSDataSearchResultsModel itsMSDataSearchResultsModel;
		
		//for holding MSMS metabolite search panels
		private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
		private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
		
		//for holding the attributes of the selected metabolite
		private MetaboliteInfoPanel itsMetaboliteInfoPanel;
		private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;

		//for holding database search details
		private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;
		private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;

		//put the buttons
		private JButton itsShowMetaboliteStructureButton;
		private JButton itsShowMetaboliteFragmentsButton;
		
		//Principal Component Data
	    private JTabbedPane itsTabbedPane=new JTabbedPane();
	    
	    //Principal Component Data attributes
	    private  DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
	    private  DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
	   
	    //to hold QuantitationPCData previousSelected index ie integer value of selected TAB
	    private int itsPCDataTabPreviousSelectedIndex=0;
	    
	    //to hold QuantitationData
	    private Vector itsProfileDataVector=null;
	    
	    //to hold fragmentNolist searched for given MS/MS profile
	    private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo=new HashSet<Integer>();
		
		/**
		 * Description: get the MS data search result data table
		 * panel and add it to the split pane
		 * @param 	None
		 * @return 	number of m/z values in the m/z list
		 */
		private int addMSDataSearchPanelsToSplitPane()
		{			
			//First get the profile Number
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
			
			//get the profile data aMSProfileDataList
			List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			
			itsMSDataSearchResultsModel=new MSDataSearchResultsModel(null,getMSDataSearchColNameVector("",aProfileNumber));
		    itsMSDataSearchResultsPanel= new MSDataSearchResultsPanel(itsMSDataSearchResultsModel,itsTopFrame);
	        itsMSProfilePanel= new MSProfilePanel(aMSProfileDataList, aProfileNumber, itsTopFrame,itsProfileDataVector);
			
	        //get no of mz in mz list
	        List aMZList = (ArrayList) aMSProfileDataList.get(0);
	        int aMZListSize= aMZList.size();
	        aMZList =null;
	        
	        //set the table selection listener to set the metabolite info
			MSDataSearchTableSelectionListener aMSProfileListener = new MSDataSearchTableSelectionListener();
			// The profile table and the search results table each get their own instance of the
			// same listener class.
			itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSProfileListener);			
			
			//set the table selection listener to set the metabolite info
			MSDataSearchTableSelectionListener aMSSearchResultsListener = new MSDataSearchTableSelectionListener();
			itsMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSSearchResultsListener);
						
			//create the splitpane
			itsSplitPane		 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);
		    // The first component added to a JSplitPane goes on top and the second goes below, so
		    // this order sets which panel is the upper one.
		    itsSplitPane.add(itsMSDataSearchResultsPanel);
			

			//create the side panel and add that to the bottom panels
		    //get the selected metabolite no and max width of corresponding column tiltes to set height of metaboliteInfoPanel
			int aSelectedMetaboliteNo=0;
			int aMaxMetaboliteInfoColWidth=0;
		    // Covers both a null and an empty data vector; either one leaves the metabolite number
		    // at 0.
		    if(itsMSDataSearchResultsModel.getDataVector()!=null && itsMSDataSearchResultsModel.getDataVector().size()!=0)
		    {
		    	
		    	MSProfileModule aProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
				//get the file type for that profile
				List aProfileTypeInfoList = aProfileModule.getProfileTypeInfoList(aProfileNumber);
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		    	
		    	// For MSE files the metabolite number is in column 10 of the first result row; for
		    	// every other file type it is in column 8. The file type is element 1 of the
		    	// profile type list, trimmed before the compare.
		    	if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		    		aSelectedMetaboliteNo = ( (Integer) (itsMSDataSearchResultsModel.getValueAt(0,10))).intValue() ;
		    	else
		    		aSelectedMetaboliteNo = ( (Integer) (itsMSDataSearchResultsModel.getValueAt(0,8))).intValue() ;
		    }
		    
		    
		    // 0 means the result table had no first row. The width then stays 0, and the panel is
		    // built with that width.
		    if(aSelectedMetaboliteNo!=0)
		    {		    
		    	  //get metabolite info panel selected values
			      Vector aSelectedProperties=  itsTopFrame.getMetaboliteManager().getMetaboliteModule().
			                                     getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
			      
			      //get max width of elements in metabolite info panel
			      for(int i=0;i<aSelectedProperties.size();i++)
			      {
			    	// The longest trimmed property string sets the info panel size. Lengths 5, 12
			    	// and 8 give 12.
			    	int aLen=aSelectedProperties.get(i).toString().trim().length();
			        if(aLen>aMaxMetaboliteInfoColWidth)
			        	aMaxMetaboliteInfoColWidth=aLen;
			      }
				  aSelectedProperties=null;
		    }		   
			  
			// Two blank headers: one column for the caption and one for its value.
			Vector aColVec= new Vector();			
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			
			// One row per caption. Each value stays blank until a table selection fills it in.
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}			
			
			//check whether view metabolite structure should be enabled or not on first table selection
		     if(itsMSDataSearchResultsPanel.getTable().getRowCount()>0)
		    		itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		     else
		      		itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		     
		     
			//check whether export database search action should be enabled or not on first table selection
			itsTopFrame.updateExportActions();
			
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
			// The mnemonics Alt+L and Alt+D are the same in all three views, so the keys behave
			// the same whichever search is shown.
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			
			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
			itsSplitPane.setOneTouchExpandable(true);
			
				    
		    //allow single selection of the table
			itsMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Selecting row 0 only after the listeners are attached fires the listener, so the
			// info panel is filled for the first hit. The row-count guard is needed because
			// setRowSelectionInterval throws on an empty table.
			if(itsMSDataSearchResultsPanel.getTable().getRowCount()>0)
			itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			
			return aMZListSize;
		}
		  
		/**
		 * Description: get the MS/MS data search result data table
		 * panel and add it to the split pane
		 * @param 	None
		 * @return 	number of m/z values in the m/z list
		 */
		public int addMSMSDataSearchPanelsToSplitPane()
		{	
			//First get the profile Number
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
			
			//create the MS/MS search results model and panel
			itsMSMSDataSearchResultsModel=new MSMSDataSearchResultsModel(null,getMSMSDataSearchColNameVector(""));	
			itsMSMSDataSearchResultsPanel= new MSMSDataSearchResultsPanel(itsMSMSDataSearchResultsModel,itsTopFrame);
		

			//get the profile data aMSProfileDataList
			List aMSMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			
			//MSE search for MS profile detail
			if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8)!=null)
				itsMSProfilePanel= new MSProfilePanel(itsTopFrame,aProfileNumber);
		    else
			    itsMSProfilePanel= new MSProfilePanel(aMSMSProfileDataList, aProfileNumber, itsTopFrame,itsProfileDataVector);
			
			//get no of mz in mz list
	        List aMZList = (ArrayList) aMSMSProfileDataList.get(0);
	        int aMZListSize= aMZList.size();
	        aMZList =null;
			
	        //set the table selection listener to set the metabolite info
			MSMSDataSearchTableSelectionListener aMSMSProfileListener = new MSMSDataSearchTableSelectionListener();
			itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSMSProfileListener);
						
			//set the table selection listener to set the metabolite info
			MSMSDataSearchTableSelectionListener aMSMSSearchResultsListener = new MSMSDataSearchTableSelectionListener();
			itsMSMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSMSSearchResultsListener);

			//create the splitpane
			itsSplitPane		 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);
		    itsSplitPane.add(itsMSMSDataSearchResultsPanel.getSearchedResultsScrollPane());
			
		    //create the side panel and add that to the bottom panels
		    //get the selected metabolite no and max width of corresponding column tiltes to set height of metaboliteInfoPanel
			int aSelectedMetaboliteNo=0;
			int aMaxMetaboliteInfoColWidth=0;
			
			if(itsMSMSDataSearchResultsModel.getDataVector()!=null && itsMSMSDataSearchResultsModel.getDataVector().size()!=0)
		    aSelectedMetaboliteNo = ( (Integer) (itsMSMSDataSearchResultsModel.getValueAt(0,8))).intValue() ;
	
		    
		    if(aSelectedMetaboliteNo!=0)
		    {
		    	// This method sets the selection only at its end. Here the row is -1 unless the
		    	// panel was built with a row already selected, and the composition then stays
		    	// empty.
		    	int aSelRow=itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
		    	String aComposition = "";
		    	
		    	if(aSelRow>-1)
		    		aComposition =(String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow,2);
		    	
		    	Vector aSelectedProperties= itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo,aComposition,aProfileNumber,this.itsFragmentNoListSearchedForMetaboliteNo);			      		      			      			      
			      
			      for(int i=0;i<aSelectedProperties.size();i++)
			      {
			    	int aLen=aSelectedProperties.get(i).toString().trim().length();
			        if(aLen>aMaxMetaboliteInfoColWidth)
			        	aMaxMetaboliteInfoColWidth=aLen;
			      }
				  aSelectedProperties=null;
		    }	
		    
		
			
			Vector aColVec= new Vector();			
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}

			//check whether view metabolite
			// structure should be enabled or not on
			// first table selection
			 if(itsMSMSDataSearchResultsPanel.getTable().getRowCount()>0)
		    		itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		     else
		      		itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

			//check whether export database search
			// action should be enabled or not on first
			// table selection
			itsTopFrame.updateExportActions();
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			
		   //Add MetaboliteStructureButton into MetaboliteInfoPanel
			itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			//Check whether ShowMetaboliteFragmentsButton should be enabled or not
			if(itsMSMSDataSearchResultsPanel.getTable().getRowCount()==0)
				itsShowMetaboliteFragmentsButton.setEnabled(false);
			
			
			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
			itsSplitPane.setOneTouchExpandable(true);

			//allow single selection of the table
			itsMSMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(itsMSMSDataSearchResultsPanel.getTable().getRowCount()>0)
			itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			
			return aMZListSize;
		}
		  
		  
		/**
		 * Description: get metabolite Database search result data table panel and add it to split pane
		 * @param 	none
		 * @return 	none
		 */
	   public void addDataBaseSearchPanelToSplitPane()
	    {			
			//get the database search result data

			//get databasesearchNodeno
			int aDataBaseSearchNodeNo=-1;
			// With no database search node, -1 is passed to the lookup unchanged.
			if(itsDataBaseSearchTreeNode!=null)
				aDataBaseSearchNodeNo = itsDataBaseSearchTreeNode.getDataBaseSearchNumber();

			//get resuls data from the database
			Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getDataBaseSearchResultsDataVector(aDataBaseSearchNodeNo);

			itsDatabaseSearchResultsModel = new DataBaseSearchResultsModel(aDataVector,getDataBaseSearchColNameVector());

			itsDatabaseSearchResultsPanel = new DataBaseSearchResultsPanel(itsDatabaseSearchResultsModel,itsTopFrame);
			
		    //set the table selection listener to set the metabolite info
			DataBaseSearchTableSelectionListener aDataBaseSearchListener = new DataBaseSearchTableSelectionListener(itsDatabaseSearchResultsPanel.getTable());
			itsDatabaseSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aDataBaseSearchListener);

			itsSplitPane	= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		    itsSplitPane.add(itsDatabaseSearchResultsPanel.getSearchedResultsScrollPane());
				
			//Set total no of hits into status bar label
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsDatabaseSearchResultsPanel.getTable().getRowCount());
			
			//create the side panel and add that to the bottom panels
			Vector aColVec= new Vector();			
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForDataBaseSearch();
			Vector aRow=null;
			
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}
			//check whether export database search
			// action should be enabled or not on first
			// table selection
			itsTopFrame.updateExportActions();

			//check whether view metabolite
			// structure should be enabled or not on
			// first table selection
			 if(itsDatabaseSearchResultsPanel.getTable().getRowCount()>0)
		    		itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		     else
		      		itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

			// Unlike the MS and MS/MS views, no column width is passed here.
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);

			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			//Check whether ShowMetaboliteFragmentsButton should be enabled or not
			if(itsDatabaseSearchResultsPanel.getTable().getRowCount()==0)
				itsShowMetaboliteFragmentsButton.setEnabled(false);
			
			itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			
			//add the metabolite info panel to the split pane
			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
			itsSplitPane.setOneTouchExpandable(true);

			//allow single selection of the table
			itsDatabaseSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(itsDatabaseSearchResultsPanel.getTable().getRowCount()>0)
			itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		}
	
	   
	    /**
		 * Description: To check whether data base version is matched with
		 * server database version or not
		 * Returns true if DB version of the source differs from the
		 * server side DB version, or else false
		*/
		private boolean giveOlderVersionWarning()
		{

			// The first non-null node in this chain decides which number is looked up. If none is
			// set, the lookup uses 0. A processed data profile node never gets a warning.
			int aNodeNumber=0;

			if(itsProfileTreeNode!=null)
			aNodeNumber = itsProfileTreeNode.getProfileNumber();
			else if(itsDataBaseSearchTreeNode!=null)
			aNodeNumber = itsDataBaseSearchTreeNode.getDataBaseSearchNumber();
			else if(itsMetaboliteQuantitationTreeNode!=null)
			aNodeNumber = itsMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
			else if(itsProcessedDataProfileTreeNode!=null)
			return false;
			else if(itsLCMSDataAnalysisTreeNode!=null)
			aNodeNumber = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
			else if(itsDiffAnalysisTreeNode!=null)
			aNodeNumber = itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber();

			MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			float sourceDBVersion = aMSProfileModule.getDBVersion(aNodeNumber);

			 // Exact float equality. Both values are floats, so a source version of 2.5 matches
			 // only a server value of exactly 2.5. Any difference, including a server value left
			 // at 0 by a failed read, counts as an older version.
			 if(sourceDBVersion == SERVERDBVERSION) //progressing to next level
			return false;

			else										   //signals an older version
			return true;
		}

	    /*
		 * Description: Reading DB version from File
		 * @parameters- none
		 * @return value- float
		 */
		 private static float giveServerDBversion()
	   	{
	   		BufferedReader aBufferedReader = null;
	   		float aServerDBVersion=0;

	   		try
	   		{
	   		// The path is the working directory, then the data folder, then the version file, so
	   		// it depends on the directory the program was started from.
	   		aBufferedReader = new BufferedReader(new FileReader(new StringBuilder(String.valueOf(System.getProperty("user.dir")))
	   		.append(System.getProperty("file.separator"))
	   		.append(MenuBundle.getValue("DATA_FILES_FOLDER"))
	   		.append(System.getProperty("file.separator"))
	   		.append(FileBundle.getValue("DBVERSION_FILE")).toString()));
	   		// Appending "f" gives a float literal that Float.parseFloat accepts, so a line "2.5"
	   		// parses as "2.5f" to 2.5. An empty file makes readLine return null, which becomes
	   		// "nullf" and throws; the catch below then leaves the version at 0.
	   		aServerDBVersion = Float.parseFloat(aBufferedReader.readLine()+"f");
	   		aBufferedReader.close();
	   		}
	   		catch(Exception theException)
	   		{
	   		theException.printStackTrace();
	   		}

	   		return aServerDBVersion;
	   	}
		
		/**
	     * To add listener to tabbed pane of principal component data
	     *
	     */
	   private class PCDataTabbedPaneListener implements ChangeListener{
		@Override
		public void stateChanged(ChangeEvent theChangeEvent) {
			// Tabs are told apart by title, compared without case against the bundle strings.
			// Renaming a tab in the bundle changes which branch runs.
			if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB")))
			{
				// The previous index is recorded only when the PCA peaklist tab is chosen. Until
				// then it keeps its starting value of 0.
				itsPCDataTabPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				
	             // The peaklist panel may not be built yet, so the status text is only set when it
	             // exists.
	             if(itsDiffAnalysisPCDataPCAPeaklistPanel!=null)
				 ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getRowCount());	
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB")))
			{
			   if(itsDiffAnalysisPCDataSearchResulsPanel!=null)
			   {
			   }
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
			{
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
			{
                                ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
			{
                               ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			
			// Runs after every tab change, whichever tab was chosen.
			setEnableDisablePCDataTabActions();
			
		}
	}
}
