package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.MZDataFileParser;
import com.braderen.simmet.control.MZXMLFileParser;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.ParserFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProfileManager extends AbstractManager{
	private TopFrame itsTopFrame;	
	/**
	 * Its length is the count the parse threads compare the progress bar against. It must be set
	 * before any of them finishes.
	 */
	private File[] itsMultipleFileArray = null;
	private ProfileModule itsProfileModule;
	

	/**
	 * This class is used to parse an mzData or mzXML raw data file to get the data in the form of Maps
	 * 
	 */
	private class ParseMZDataMZXMLClass implements Runnable 
	{
		private File aDefaultPath;
		private SMProgressBarDlg aSMProgressBarDlg;
		private Map itsScanDataMap;
		private Parser aParser;
		private int aFileFormat;
		private String aSelFileName;
		private List itsFileNameList;		
		
		/**
		 * Constructs a new ParseMZDataMZXMLClass object.
		 *  
		 * @param theSMProgressBarDlg SMProgressBarDlg Type - Progress Bar dialog for the parsing process
		 * @param theDefaultPath File Type - selected File path 
		 * @param theFileFormat int Type - file format of the selected file
		 * @param theSelFileName String Type - Name of the selected File
		 * @param theScanDataMap Map Type = Scan/Data map
		 * @param theFileNameList FileNames List
		 */
		public ParseMZDataMZXMLClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPath, int theFileFormat, String theSelFileName, Map theScanDataMap, List theFileNameList)
		{
			this.aDefaultPath = theDefaultPath;
			this.aFileFormat = theFileFormat;
			this.aSelFileName = theSelFileName;
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.itsScanDataMap = theScanDataMap;
			this.itsFileNameList =  theFileNameList;
		}
		
		public void run() 
		{
			execute();
		}
		
	    private void execute()
	    {	  
	        try {	 
	        	// format 6 is mzData, everything else is parsed as mzXML
	        	if (aFileFormat == 6) 
				{
					aParser = ParserFactory.getParser(6);
					((MZDataFileParser) aParser).setSMProgressBarDlg(aSMProgressBarDlg);
					((MZDataFileParser) aParser).setIsMultiLoading(true);
				} 
				else 
				{
					aParser = ParserFactory.getParser(5);
					((MZXMLFileParser) aParser).setSGProgressBar(aSMProgressBarDlg);
					((MZXMLFileParser) aParser).setIsMultiLoading(true);
				}
				Map aScanDataMap = (Map) aParser.parse(aDefaultPath);

	        	// If the dialog option is 2, the parsed data is dropped and the method returns. It
	        	// then touches neither the shared map, the file list nor the counter, and skips
	        	// the completion check below.
	        	if(aSMProgressBarDlg.getOption() == 2)
	        	{
	        		return;	        		
	        	}
	        	// The map is keyed by the selected file name, so two files with the same name
	        	// leave only the later result.
	        	itsScanDataMap.put(aSelFileName, aScanDataMap);
	        	itsFileNameList.add(aDefaultPath.toString());
				aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);	
	        
	        } catch (Exception theException) {
	            theException.printStackTrace();
	        }  
	        // The dialog is finished only when the counter equals the number of selected files. A
	        // file that was cancelled or threw never adds to it, and each parse thread makes this
	        // check.
	        if(aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length)
	        {
	            aSMProgressBarDlg.setProgressBarFinite();
	            aSMProgressBarDlg.setMessage("Completed");
	            aSMProgressBarDlg.setButtonTitle("Close");
	            if(aSMProgressBarDlg.getIsCheckBoxSelected())
	            	aSMProgressBarDlg.dispose();
	            else
	            	aSMProgressBarDlg.enableStopOrCloseButton();
	        }
	    }
	}
	
	
	
	/**
	 * This class is used to parse Thermo Raw Data File
	 * 
	 */
	private class ParseThermoClass implements Runnable 
	{
		private File aDefaultPath;
		private SMProgressBarDlg aSMProgressBarDlg;
		private Map itsScanDataMap;
		private Parser aParser;
		private int aFileFormat, aFileIndex = -1;
		private String aSelFileName;		
		private int aMaxProfileNo = -1;
		private List itsFileNameList;
		
		/**
		 * Constructs a new ParseThermoClass object that parses a Thermo Raw Data file
		 * 
		 * @param theSMProgressBarDlg SMProgressBarDlg Type - Progress Bar dialog for the parsing process
		 * @param theDefaultPath File Type - selected File path
		 * @param theFileFormat int type - selected file format
		 * @param theMaxProfileNo int Type - maximum profile number
		 * @param theScanDataMap The Map created for the data points.
		 * @param theFileIndex int type - Index of the multiple file selected	    
		 * @param theSelFileName String Type - Selected File Name
		 * @param theFileNameList FileNames List
		 */
		public ParseThermoClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNo, String theSelFileName, Map theScanDataMap, List theFileNameList)
		{
			this.aDefaultPath = theDefaultPath;
			this.aFileFormat = theFileFormat;
			this.aFileIndex = theFileIndex;
			this.aMaxProfileNo = theMaxProfileNo;
			this.aSelFileName = theSelFileName;
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.itsScanDataMap = theScanDataMap;
			this.itsFileNameList =  theFileNameList;
		} 
		
		public void run() 
		{
			execute();
		}
	    
	    private void execute()
	    {	  
	        try {
	        	String aFileSep = System.getProperty("file.separator");
	    		String aUserDir = System.getProperty("user.dir");		
	    		// The output folder is joined directly to the file name, so its value must already
	    		// end with a separator.
	    		String aOutputFileName = itsTopFrame.getOutputFolder() + aSelFileName + MenuBundle.getValue("TXT_EXTENTION");
	    		String aThermoExeName = aUserDir +  aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + 
	    				aFileSep + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getThermoMSFileReaderExeName(); 
	    		String aCommand = aThermoExeName + " -getScansHeaders " + "\"" + aDefaultPath.getAbsolutePath() + "\" -o " + "\"" + aOutputFileName + "\"";
	    		
	    		Process aProcess = Runtime.getRuntime().exec(aCommand); 
				BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
				String aStr = "";
				// drain the reader's output until it finishes
				while ((aStr = aBufferedReader.readLine()) != null) 
				{
				}
				
				aParser = ParserFactory.getParser(12);
				// This path must name the file the reader wrote. It is built with a literal
				// ".txt", while the output name uses the TXT_EXTENTION bundle value, so the two
				// must agree.
				String aScansListTxtFile = itsTopFrame.getOutputFolder() + aSelFileName + ".txt";
				// The parse must come after the reader's output has been fully drained, or the
				// text file may not yet be complete.
				Map aScanDataMap = createThermoScanDataMap((Map)aParser.parse(new File(aScansListTxtFile)));
	        	if(aSMProgressBarDlg.getOption() == 2)
	        	{
	        		return;	        		
	        	}
	        	itsScanDataMap.put(aSelFileName, aScanDataMap);	        	
	        	itsFileNameList.add(aDefaultPath.toString());
	        	aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);	
	        	// This is reached only after a parse that was not cancelled. A cancelled or failed
	        	// run leaves the text file in the output folder.
	        	File aFileToBeDeleted = new File(aScansListTxtFile);
	        	if(aFileToBeDeleted.exists())
	        		aFileToBeDeleted.delete();	        	
	        } catch (Exception theException) {
	            theException.printStackTrace();
	        }  
	        // The completion test matches the mzData/mzXML parser: the dialog is closed or its
	        // button enabled only once every file in itsMultipleFileArray has added one to the
	        // counter.
	        if(aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length)
	        {
	            aSMProgressBarDlg.setProgressBarFinite();
	            aSMProgressBarDlg.setMessage("Completed");
	            aSMProgressBarDlg.setButtonTitle("Close");
	            if(aSMProgressBarDlg.getIsCheckBoxSelected())
	            	aSMProgressBarDlg.dispose();
	            else
	            	aSMProgressBarDlg.enableStopOrCloseButton();
	        }
	    }
	}
	

	/**
	 * This class is the implementation of Runnable interface to delete a file from the Project Tree
	 * 
	 * 
	 */
	private class SLDelProgressBarClass implements Runnable {
		private SMProgressBarDlg aSMProgressBarDlg;
		private int aSelectedNodeNumber;
		private ProfileTreeNode aSelectedNode;
		private String aFileType;		
		
		/**
		 * Constructs a new SLDelProgressBarClass
		 * 
		 * @param theSMProgressBarDlg SMProgressBarDlg Type	
		 * @param theSelNodeNo int Type - selected nodes profile number
		 * @param theSelectedNode ProfileTreeNode Type - Current Node selected by the user in the project
		 * @param theFileType String Type - file type of the selected node
		 */
		public SLDelProgressBarClass(SMProgressBarDlg theSMProgressBarDlg, int theSelNodeNo, ProfileTreeNode theSelectedNode, String theFileType) {
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.aSelectedNodeNumber = theSelNodeNo;
			this.aSelectedNode = theSelectedNode;
			this.aFileType = theFileType;			
		}
		
		public void run() 
		{
			execute();
		}
		
	    private void execute()
	    {	        
	        try {
	        	// The count is read before anything is deleted. When it is zero, only the tree
	        	// node is removed and the selected profile's records stay.
	        	int aTotalProfiles = itsProfileModule.getTotalPrjMSProfiles();
	        	boolean aIsAverageFile = false ;
	        	boolean aIsAgilentFile = false ;
	        	if( aFileType.equals( MenuBundle.getValue( "AVERAGE_FILES" ) ) )
	            {
	            	aIsAverageFile = true ;
	            }
	            else if( aFileType.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) )
	            {
	            	aIsAgilentFile = true ;
	            }
					    	        	
	        	// The parent folder name is fetched before any record is deleted, and the same
	        	// name is used for the children and the node itself.
	        	String aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aSelectedNode.getProfileNumber());
	        	if (aSelectedNode.getChildCount() > 0)
				{
	        		// Child profiles are deleted before the selected one.
	        		for(int i=0; i<aSelectedNode.getChildCount(); i++)
	        		{
	        			ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(i);
	                    Utility.deleteRAWDataProfileDetails(aChildNode.getProfileNumber(), aParentName);	                    
	            		((MSProfileModule)itsProfileModule).delete(aChildNode.getProfileNumber(), aChildNode.getProfileName());
	            		((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildNode.getProfileNumber());
	        			if( aIsAverageFile )
	        			{
	        				((MSProfileModule)itsProfileModule).deleteAverageProfileDetails( aChildNode.getProfileNumber() );
	        			}
	        			
	        		}        		
				} 
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();        	
	    		if(aTotalProfiles > 0)
	    		{
	    			itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
	    			Utility.deleteRAWDataProfileDetails(aSelectedNodeNumber, aParentName);
	    			((MSProfileModule)itsProfileModule).delete(aSelectedNodeNumber, aSelectedNode.getProfileName());
	    			((MSProfileModule)itsProfileModule).deleteSearchParameters(aSelectedNodeNumber);
	    			if( aIsAverageFile )
        			{
        				((MSProfileModule)itsProfileModule).deleteAverageProfileDetails( aSelectedNodeNumber );
        			}	    			
	    			else if( aIsAgilentFile )
	    			{
	    				// The count is taken after the selected profile was deleted. The file info
	    				// therefore goes only when no other profile of this type is left under the
	    				// same parent name.
	    				int aCEFParentNameProfilesCount = ( (MSProfileModule) itsProfileModule ).getParentNameProfilesCount( aSelectedNode.getParentName(), aFileType );
	    				if( aCEFParentNameProfilesCount == 0 )
	    				{
	    					((MSProfileModule)itsProfileModule).deleteAgilentFileInfo( aSelectedNode.getParentName() );
	    				}
	    			}   
	    		}	        	
	        } catch (SQLException theException) {				
	            theException.printStackTrace();
	        }
        	// This runs even after an SQLException, so the map file is updated and the dialog is
        	// always finished.
        	Utility.updateProfileScanDetailsMapFile();
	        aSMProgressBarDlg.setProgressBarFinite();
	        aSMProgressBarDlg.setMessage("Completed");
	        aSMProgressBarDlg.setButtonTitle("Close");
            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            	aSMProgressBarDlg.dispose();
            else
            	aSMProgressBarDlg.enableStopOrCloseButton();
	    }
	}

	
	/**
	 * This class is the implementation of Runnable interface to delete a Folder from the Project Tree
	 * 
	 * 
	 */
	private class SLDelFolderProgressBarClass implements Runnable {
		private SMProgressBarDlg aSMProgressBarDlg;
		private DefaultMutableTreeNode aSelectedNode;
		
		/**
		 * Constructs a new SLDelFolderProgressBarClass Object
		 * 
		 * @param theSMProgressBarDlg SMProgressBarDlg Type
		 * @param theSelectedNode DefaultMutableTreeNode Type - Current Node selected by the user in the project
		 */
		public SLDelFolderProgressBarClass(SMProgressBarDlg theSMProgressBarDlg, DefaultMutableTreeNode theSelectedNode) {
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.aSelectedNode = theSelectedNode;
		}
		
		public void run() 
		{
			execute();
		}
		
	    private void execute()
	    {	        
	        try {	        	
	 			String aFileType = "";
	 			String aParentName = "";
	 			if( aSelectedNode instanceof DefaultMutableTreeNode )
	 			{
	 				// The file type comes from the last leaf. It stays empty when that leaf is not
	 				// a ProfileTreeNode, and only the placeholder branch below fills it in later.
	 				if( aSelectedNode.getLastLeaf() instanceof ProfileTreeNode )
					{
	 					aFileType = ( (MSProfileModule)itsProfileModule).getFileType(((ProfileTreeNode)aSelectedNode.getLastLeaf()).getProfileNumber());				
					}
	 			}

				if (aSelectedNode.getChildCount() > 0)
				{

					// a single placeholder child (profile number -1) stands for profiles loaded from the database
					if( aSelectedNode.getChildCount() == 1 && aSelectedNode.getChildAt(0) instanceof ProfileTreeNode && ((ProfileTreeNode)aSelectedNode.getChildAt(0)).getProfileNumber() == -1 )
					{

						ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(0);
						List aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aChildNode.getParentName(), aChildNode.getSheetName(), aChildNode.getProfileType());
						// The profile list must be non-empty. An empty list throws here, the catch
						// below handles it, and the folder stays in the tree while the dialog is
						// still finished.
						aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting((Integer)aToDelChildProfileNoList.get(0));
						// This falls back to the first listed profile's type when the last leaf
						// gave none.
						if(aFileType.trim().length() == 0)
							aFileType = ((MSProfileModule)itsProfileModule).getFileType((Integer)aToDelChildProfileNoList.get(0));
						for(int i=0; i<aToDelChildProfileNoList.size(); i++)
						{
							int aProfileNoToDel = (Integer)aToDelChildProfileNoList.get(i);
							// The name is read before the delete. It is needed both by the delete
							// call and for the frame title comparison afterwards.
							String aProfileName = ( (MSProfileModule)itsProfileModule).getProfileName(aProfileNoToDel);
							Utility.deleteRAWDataProfileDetails(aProfileNoToDel, aParentName);
							( (MSProfileModule)itsProfileModule).delete(aProfileNoToDel, aProfileName);
							((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
							if( aFileType.equals( MenuBundle.getValue( "AVERAGE_FILES" ) ) )
		            		{
								((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
		            		}
							// Only this branch also clears metabolite search results and HTP data
							// for each profile.
							itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aProfileNoToDel);
							itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aProfileNoToDel);
							itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
							itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
							// The open frame is closed only when its title equals this profile's
							// name. A frame for another profile stays open.
							if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aProfileName))
							{	
	    		    			itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
	    		    		}
						}
					}
					else
					{
						// The parent folder name comes from the first child only and is used for
						// every child and grandchild. If the first child is not a ProfileTreeNode,
						// the name stays empty.
						if (aSelectedNode.getChildAt(0) instanceof ProfileTreeNode)
						{
							aParentName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(((ProfileTreeNode)aSelectedNode.getChildAt(0)).getProfileNumber());
						}
						for(int i=0; i<aSelectedNode.getChildCount(); i++)
						{
							if (aSelectedNode.getChildAt(i) instanceof ProfileTreeNode)
							{	
								ProfileTreeNode aChildNode = (ProfileTreeNode)aSelectedNode.getChildAt(i);
								if (aChildNode.getChildCount() > 0)
								{
									for(int j=0; j<aChildNode.getChildCount(); j++)
									{
										// Each grandchild is assumed to be a ProfileTreeNode, and
										// the cast fails otherwise.
										ProfileTreeNode aSubChildNode = (ProfileTreeNode)aChildNode.getChildAt(j);
	    								Utility.deleteRAWDataProfileDetails(aSubChildNode.getProfileNumber(), aParentName);
	    								( (MSProfileModule)itsProfileModule ).delete(aSubChildNode.getProfileNumber(), aSubChildNode.getProfileName());
	    								((MSProfileModule)itsProfileModule).deleteSearchParameters(aSubChildNode.getProfileNumber());
	    								if( aFileType.equals( MenuBundle.getValue( "AVERAGE_FILES" ) ) )
					            		{
	    									((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aSubChildNode.getProfileNumber());
					            		}
	    								if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aSubChildNode.getProfileName()))
	    								{	
	    		    		    			itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
	    		    		    		}
									}
								}
								// Grandchildren are deleted before their parent profile.
								Utility.deleteRAWDataProfileDetails(aChildNode.getProfileNumber(), aParentName);
								( (MSProfileModule)itsProfileModule ).delete(aChildNode.getProfileNumber(), aChildNode.getProfileName());
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildNode.getProfileNumber());
								if( aFileType.equals( MenuBundle.getValue( "AVERAGE_FILES" ) ) )
			            		{
									((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aChildNode.getProfileNumber());
			            		} 
								if(TopFrame.ACTIVE_FRAME != null && TopFrame.ACTIVE_FRAME.getTitle().equals(aChildNode.getProfileName()))
								{	
		    		    			itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
		    		    		}
							}
						}
					}					
				} 
				// The Agilent file info is keyed by the folder node's text and removed after all
				// of its profiles.
				if( aFileType.trim().equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) )
				{
					((MSProfileModule)itsProfileModule).deleteAgilentFileInfo( aSelectedNode.toString() );
				}
				// The folder is removed from the tree only after every delete has succeeded. If
				// any step throws, the node stays.
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
	        } catch (Exception E)
	        {
	        	E.printStackTrace();
	        }
	    	// This runs whether or not the deletion threw.
	    	Utility.updateProfileScanDetailsMapFile();
	        aSMProgressBarDlg.setProgressBarFinite();
	        aSMProgressBarDlg.setMessage("Completed");
	        aSMProgressBarDlg.setButtonTitle("Close");
            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            	aSMProgressBarDlg.dispose();
            else
            	aSMProgressBarDlg.enableStopOrCloseButton();
	    }
	}
	
	/**
	 * This class is the implementation of Runnable interface to delete the LCMS Data Analysis node from Project Tree
	 * 
	 * 
	 */
	private class SLDelLCMSDataAnalysisNodeProgressBarClass implements Runnable {
		private SMProgressBarDlg aSMProgressBarDlg;
		private LCMSDataAnalysisTreeNode aSelectedNode;
		private boolean isFillGapOptionSelected = false;
		private List<Integer> itsMSMSProfileNoListToBeDeleted;
		
		/**
		 * Constructs a new SLDelLCMSDataAnalysisNodeProgressBarClass Object
		 * 
		 * @param theSMProgressBarDlg SMProgressBarDlg Type
		 * @param theSelectedNode LCMSDataAnalysisTreeNode Type - Current Node selected by the user in the project
		 * @param isFillGapOtion boolean Type - whether the fill gap option is selected
		 * @param theMSMSProfileNoListToBeDeleted List Type - MS/MS profile numbers to be deleted
		 */
		public SLDelLCMSDataAnalysisNodeProgressBarClass(SMProgressBarDlg theSMProgressBarDlg, LCMSDataAnalysisTreeNode theSelectedNode, boolean isFillGapOtion, List<Integer> theMSMSProfileNoListToBeDeleted)
		{
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.aSelectedNode = theSelectedNode;
			this.isFillGapOptionSelected = isFillGapOtion;
			this.itsMSMSProfileNoListToBeDeleted = theMSMSProfileNoListToBeDeleted;
		}
		
		public void run()
		{
			execute();
		}
	}
}
