package com.braderen.simmet.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.database.HTPModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.gui.AveragePeakListsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class ProfileManager extends AbstractManager {

    private TopFrame itsTopFrame;
    private ProfileModule itsProfileModule;
    /**
     * Runnable run behind a modal progress dialog. It loads the average peak list rows of one
     * parent name and file type, split into MS and MS/MS data, and builds the dialog that shows
     * them.
     */
    private class ShowAveragePeakListsDlgPrgBarClass implements Runnable 
    {
        private SMProgressBarDlg aSMProgressBarDlg;
        private int aProfileNo;
        private int aMaxProfilesCount;
        private Vector aMSDataVector = new Vector();
    	private Vector aMSMSDataVector = new Vector();
        private AveragePeakListsDlg aAveragePeakListsDlg;
        private String aParentName;
        private String aFileType;
        private DefaultParameter aDefaultParamObj = null;
        
        ShowAveragePeakListsDlgPrgBarClass (SMProgressBarDlg theSMPrgBarDlg, 
        		                   int theProfileNo, int theMaxProfilesCount, String theParentName)
        {
            aSMProgressBarDlg = theSMPrgBarDlg;
            aSMProgressBarDlg.setModal(true);
            aProfileNo = theProfileNo;
            aMaxProfilesCount = theMaxProfilesCount;
            aParentName = theParentName;
            
        }
        
        public void run ()
        {
            execute();
            
            // When getOption() returns 2, the progress dialog is left as it is and no completion
            // state is shown.
            if(aSMProgressBarDlg.getOption() == 2) return;
            
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));        
            
            // With the checkbox selected, the progress dialog closes by itself once the work is
            // done instead of waiting for the Close button.
            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
            }
        }
        
        private void execute()
        {
            // Element 0 of this list is the profile type and element 1 is the file type. The file
            // type decides whether column two holds the XLS function value or the spectrum id.
            List aProfileTypeFileTypeList = ((MSProfileModule)getProfileModule()).getProfileTypeInfoList(aProfileNo);
            int aProfileType = (Integer)aProfileTypeFileTypeList.get(0); 
            
            int aMSRetentionTimeAvailableCounter = 0;
            int aMSMSRetentionTimeAvailableCounter = 0;
            
            int aMSPrecursorMZAvailableCounter = 0;
            int aMSMSPrecursorMZAvailableCounter = 0;
            int aMSLevel = -1;
            
            aFileType = aProfileTypeFileTypeList.get(1).toString();
            String aRetentionTime = "";
            
            ResultSet aRSet= ((MSProfileModule)getProfileModule()).getAverageProfileNoDefaultParamResultSet(aParentName, aFileType);
            Integer aProfileNo = null;
                        
            boolean isMSScanNoAvailable = false;
            boolean isMSMSScanNoAvailable = false;
            
            boolean isXLSFile = false;
            
            if(aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
        	{
        		isXLSFile = true;
        	}
            
            // At least one decimal is always kept and up to four are shown, e.g. 123.45678 becomes
            // "123.4568" and 5 becomes "5.0".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            
            Set aMSScanTypeValueSet = new LinkedHashSet();
            Set aMSMSScanTypeValueSet = new LinkedHashSet();
            
            if(aRSet != null)
            {
            	/* MS levels 0 and 1 are MS data; any other level is MS/MS data */
            	int aMSLevelZero = 0;
        		int aMSLevelOne = 1;
        		
                try 
                {
                    while(aRSet.next())
                    {
                        aProfileNo = aRSet.getInt("PROFILENO");
                        // Each row's columns, in order: profile name, scan value, precursor m/z,
                        // selected charge state, precursor intensity, retention time, a Boolean
                        // false, and the profile number as a string. The dialog reads them by
                        // position, so any change here must match it.
                        Vector aTempVector = new Vector();
                        // This field keeps the parameters of the last row read. The retention time
                        // unit given to the dialog, and returned by getRetentionTimeUnit(), comes
                        // from that row. The field stays null until a row has been read.
                        aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
                        
                        aMSLevel = aDefaultParamObj.getMSLevel();
                        aTempVector.add(aDefaultParamObj.getProfileName());
                        
                        if(isXLSFile)
                        {
                        	// An empty function value adds a blank cell and is not collected into
                        	// either scan type set.
                        	if(aDefaultParamObj.getWatersXlsFuncValue().trim().equals(""))
                        	{
                        		aTempVector.add("");
                        	}
                        	else
                        	{
                        		aTempVector.add(aDefaultParamObj.getWatersXlsFuncValue());
                        		
                        		if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                        		{
                        			aMSScanTypeValueSet.add(aDefaultParamObj.getWatersXlsFuncValue());
                        		}
                        		else
                        		{
                        			aMSMSScanTypeValueSet.add(aDefaultParamObj.getWatersXlsFuncValue());
                        		}
                        	}
                        }
                        else
                        {
                        	// A spectrum id of 0 or less shows as blank and does not mark scan
                        	// numbers as available.
                        	if(aDefaultParamObj.getSpectrumId() > 0)
                            {
                                aTempVector.add(aDefaultParamObj.getSpectrumId()+"");
                                
                                if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                                {
                                	isMSScanNoAvailable = true;
                                }
                                else
                                {
                                	isMSMSScanNoAvailable = true;
                                }
                            }
                            else
                            {
                                aTempVector.add("");
                            }
                        }
                        
                        // These counters count rows that carry a value. The dialog receives them
                        // separately for MS and MS/MS data.
                        if(aDefaultParamObj.getPrecursorMbyZ() > 0)
                        {
                        	aTempVector.add(aDecimalFormat.format(Double.parseDouble(""+aDefaultParamObj.getPrecursorMbyZ())));
                        	
                            if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                            {
                            	aMSPrecursorMZAvailableCounter++;
                            }
                            else
                            {
                            	aMSMSPrecursorMZAvailableCounter++;
                            }
                        }
                        else
                        {
                            aTempVector.add("");
                        }
                        
                        aTempVector.add(aDefaultParamObj.getSelChargeState()+"");
                        
                        if(aDefaultParamObj.getPrecursorIntensity() > 0)
                        {
                        	aTempVector.add(aDecimalFormat.format(Double.parseDouble(""+aDefaultParamObj.getPrecursorIntensity())));
                        }
                        else
                        {
                        	aTempVector.add("");
                        }         
                        
                        aRetentionTime = aDefaultParamObj.getRetentionTime();
                        
                        if(!aRetentionTime.trim().equals(""))
                        {
                        	// A retention time that is not a number throws here. The catch below
                        	// then stops reading rows, but the rows already added are kept and
                        	// still reach the dialog.
                        	aTempVector.add(aDecimalFormat.format(Double.parseDouble(aRetentionTime)));
                        	
                            if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                            {
                            	aMSRetentionTimeAvailableCounter++;
                            }
                            else
                            {
                            	aMSMSRetentionTimeAvailableCounter++;
                            }
                        }
                        else
                        {
                            aTempVector.add(aRetentionTime);
                        }
                        aTempVector.add(new Boolean(false));
                        
                        aTempVector.add(aProfileNo + "");
                        
                        if(aMSLevel == aMSLevelZero || aMSLevel == aMSLevelOne)
                            aMSDataVector.add(aTempVector);
                        else
                        	aMSMSDataVector.add(aTempVector);
                    }
                }
                catch(Exception theException)
                {
                	theException.printStackTrace();
                }
            }
            
            // Index 0 holds the MS scan type values and index 1 the MS/MS values. LinkedHashSet
            // drops duplicates and keeps the order in which values were first seen.
            List aScanTypeValueList = new ArrayList();
            aScanTypeValueList.add(aMSScanTypeValueSet); 
            aScanTypeValueList.add(aMSMSScanTypeValueSet);            
            
            // The dialog is built only when at least one row was read, so aDefaultParamObj is
            // non-null by the time the retention time unit is taken from it.
            if(aMSDataVector.size() > 0 || aMSMSDataVector.size() > 0)
            {
                aAveragePeakListsDlg = new AveragePeakListsDlg(itsTopFrame,aParentName,aMSDataVector, 
						   aMSMSDataVector,aDefaultParamObj.getRetentionTimeUnit(), 
						   isMSScanNoAvailable, isMSMSScanNoAvailable,
						   aMSRetentionTimeAvailableCounter,aMSMSRetentionTimeAvailableCounter,aMaxProfilesCount, 
						   FileBundle.getValue("AVERAGE_SCANS_DIALOG_HELP_FILE"), aFileType, aScanTypeValueList,
						   aMSPrecursorMZAvailableCounter,aMSMSPrecursorMZAvailableCounter);
                
            }
        }
        
        private AveragePeakListsDlg getAveragePeakListsDlg()
        {
            return aAveragePeakListsDlg;
        }
        
        private String getRetentionTimeUnit()
        {
        	return aDefaultParamObj.getRetentionTimeUnit();
        }
        
        private String getFileType()
        {
            return aFileType;
        }
        
        
    }
    
    /**
     * Runnable that deletes the selected profiles, their children and all related search, HTP and
     * raw data. It then refreshes the project tree.
     */
    private class DeleteMultipleScanPrgBarClass implements Runnable {
        
        private SMProgressBarDlg aSMProgressBarDlg;
        private List aSelectedProfileNoList = null;
        private Set itsCEFSelectedParentNamesSet;
        private String itsFileType;
        
        DeleteMultipleScanPrgBarClass(List theSelectedProfileNoList,
                SMProgressBarDlg theSMProgressBarDlg,Set theCEFSelectedParentNamesSet,String theFileType)
        {
            aSMProgressBarDlg = theSMProgressBarDlg;
            aSelectedProfileNoList = theSelectedProfileNoList;
            itsCEFSelectedParentNamesSet = theCEFSelectedParentNamesSet;
            itsFileType = theFileType;
        }
        
        public void run()
        {
            
            execute();
            
            if(aSMProgressBarDlg.getOption() == 2)return;
            
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            if(aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));   
            } 
        }   
        
        private void execute()
        {  
            try
            {               
                boolean aIsAverageFileType = false;
                
                boolean aIsAgilentFile = false;
                
                // The selection must not be empty. Otherwise this throws and the catch skips the
                // whole deletion and tree refresh, though the HTP popup menu is still updated.
                int aProfileNo = (Integer)aSelectedProfileNoList.get(0);
                
                String aAgilentParentName = "";
                
            
                
                // For average files, the average details of the first profile are removed before
                // its delete info is read. In the loop below this happens only after an info row
                // is found.
                if(itsFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
                {
                    ((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNo);
                    aIsAverageFileType = true;
                }
                else if (itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
                {
                    aIsAgilentFile = true;
                }
                
                
                // This reads search type, HTP process id and MS level. These decide which related
                // records are removed below.
                ResultSet aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aProfileNo);
                
                aResultSet.next();
                int aSearchType = aResultSet.getInt("SEARCH_TYPE");
                int aHTPProcessID = aResultSet.getInt("HTP_PROCESSID");
                int aMSLevel = aResultSet.getInt("MSLEVEL");
                	
                
                int aMSSearchType = 1;
                int aMSMSSearchType = 2;
                int aHTPProcessIDDefaultValue = -1;
                
                int aMSLevelZero = 0;
                int aMSLevelOne = 1;
                
             
                
                MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
                HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule();
                
                // The folder name is read before any row of this profile is deleted, because
                // deleting the raw data needs it.
                String aParentFolderName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aProfileNo);
                
                String aPrevParentName = "";
                aPrevParentName = aParentFolderName;
                
                // Child profiles are deleted before this profile's own records. The returned list
                // lets the loop below skip selected profiles that were already removed as
                // children.
                List aDeletedProfileNoList = deleteAllChild(aProfileNo, aIsAverageFileType,
                		aMetaboliteModule, aHTPModule,aParentFolderName);
                
                // Search type 1 marks MS search results and 2 marks MS/MS search results. Any
                // other value has no search results to remove.
                if(aSearchType == aMSSearchType)
                {
                	aMetaboliteModule.deleteMSDataSearchResults(aProfileNo);
                }
                else if(aSearchType == aMSMSSearchType)
                {
                	aMetaboliteModule.deleteMSMSDataSearchResults(aProfileNo);
                }
                
                // Any HTP process id above -1 means HTP details exist for this profile.
                if(aHTPProcessID > aHTPProcessIDDefaultValue)
                {
                	aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
                }
                
                // Only levels other than 0 and 1 (MS/MS data) have matched m/z intensity data to
                // remove.
                if(aMSLevel != aMSLevelZero && aMSLevel != aMSLevelOne)
                {
                	aHTPModule.deleteMSMSHTPMatchedMZIntensityData(aProfileNo);
                }
                
                ((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo);
                // Search parameters and raw data go before the profile row itself is deleted.
                Utility.deleteRAWDataProfileDetails(aProfileNo,aParentFolderName);                
                ((MSProfileModule)itsProfileModule).delete(aProfileNo);
               
                
                //  ----------------------------- Deleting all other profiles----
                
                for(int i=1; i < aSelectedProfileNoList.size(); i++)
                {                    

                    aProfileNo = (Integer)aSelectedProfileNoList.get(i);                        
                    
                    if(!aDeletedProfileNoList.contains(aProfileNo))
                    {
                        aParentFolderName = ((MSProfileModule)itsProfileModule).fetchParentFolderNameForDeleting(aProfileNo);
                        
                        // The scan details map file is rewritten each time the parent folder
                        // differs from the previous profile's folder, and once more after all
                        // deletions.
                        if(!aParentFolderName.equals(aPrevParentName))
                        {
                            Utility.updateProfileScanDetailsMapFile();
                            aPrevParentName = aParentFolderName;
                        }
                        
                        // The list is replaced on every pass, so only children of the most
                        // recently deleted profile are skipped. A child of an earlier selection
                        // that shows up later is looked up again. Once its info row is gone, the
                        // next() check below skips it.
                        aDeletedProfileNoList = deleteAllChild(aProfileNo, aIsAverageFileType,
                        		 aMetaboliteModule, aHTPModule,aParentFolderName);
                        
                        aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aProfileNo);
                        
                        if(aResultSet != null)
                        {
                        	if(aResultSet.next())
                        	{
                        		aSearchType = aResultSet.getInt("SEARCH_TYPE");
                                aHTPProcessID = aResultSet.getInt("HTP_PROCESSID");
                                aMSLevel = aResultSet.getInt("MSLEVEL");
                                	
                               
                                if(aIsAverageFileType)
                                {
                                    ((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNo);
                                }
                                
                                if(aSearchType == aMSSearchType)
                                {
                                	aMetaboliteModule.deleteMSDataSearchResults(aProfileNo);
                                }
                                else if(aSearchType == aMSMSSearchType)
                                {
                                	aMetaboliteModule.deleteMSMSDataSearchResults(aProfileNo);
                                }
                                
                                if(aHTPProcessID > aHTPProcessIDDefaultValue)
                                {
                                	aHTPModule.deleteHTPProfileDetailsByProfileNo(aProfileNo);
                                }
                                
                                if(aMSLevel != aMSLevelZero && aMSLevel != aMSLevelOne)
                                {
                                	aHTPModule.deleteMSMSHTPMatchedMZIntensityData(aProfileNo);
                                }
                                
                                ((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo);
                                Utility.deleteRAWDataProfileDetails(aProfileNo,aParentFolderName);                
                                ((MSProfileModule)itsProfileModule).delete(aProfileNo);
                        	}                            
                            
                        }
                    }                    
                }
                
                if(aResultSet != null)
                {
                	aResultSet.close(); 
                }
                 
                Utility.updateProfileScanDetailsMapFile();
                aDeletedProfileNoList  = null;
                
                // This runs only after every deletion, so the count reflects the removed profiles.
                // A selected CEF parent with no profiles of this file type left has its file info
                // removed.
                if(aIsAgilentFile)
                {
                    
                    
                    int aCEFParentNameProfilesCount = -1;
                    Iterator aCEFParentNamesIterator = null;
                    
                    if(itsCEFSelectedParentNamesSet != null)
                    {
                        aCEFParentNamesIterator = itsCEFSelectedParentNamesSet.iterator();
                        
                        while(aCEFParentNamesIterator.hasNext())
                        {
                            String aCEFParentName = (String)aCEFParentNamesIterator.next();
                            
                            aCEFParentNameProfilesCount = ((MSProfileModule)itsProfileModule).getParentNameProfilesCount(aCEFParentName,itsFileType);
                            
                            if(aCEFParentNameProfilesCount == 0 )
                            {
                                ((MSProfileModule)itsProfileModule).deleteAgilentFileInfo(aCEFParentName);
                            }
                        }
                    }                    
                }
                
                // The project tree is reloaded around the last file profile that remains after the
                // deletion.
                int aLastProfileNo = ((MSProfileModule)getProfileModule()).getLastFileProfileNo();
                String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
                String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aLastProfileNo);
                
                List aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).
                									getLoadProfileTreeNodeList();
                
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName, 
                		aFileType,aLastProfileNo,
                        null,true,true);
                
            }
            catch(Exception theException)
            {
                theException.printStackTrace();
            }
            
            // This runs even when the deletion failed part way, so the menu matches whatever is
            // left.
            itsTopFrame.updateHTPPopupMenu();          
            
        }
        
        /**
         * Deletes every child of a profile with the same steps used for a selected profile.
         * Children without an info row are skipped. The child list is returned even when a step
         * throws, so the caller can still skip those numbers.
         */
        private List deleteAllChild(int theProfileNo, boolean theIsAverageFileType,
        		MetaboliteModule theMetaboliteModule, HTPModule theHTPModule,
        		String theParentName)
        {
            // The child numbers are fetched before any deletion, so the list does not change while
            // the loop runs.
            List aChildPorfileNoList = ((MSProfileModule)itsProfileModule).getChildProfileNoList(theProfileNo);
            ResultSet aResultSet = null;
            
            try
            {	
            	int aChildProfileNo = -1;
            	 
            	int aMSSearchType = 1;
                int aMSMSSearchType = 2;
                int aHTPProcessIDDefaultValue = -1;
                int aMSLevelZero = 0;
                int aMSLevelOne = 1;
            	
                String aAgilentParentName = "";
                
            	for(int j=0; j < aChildPorfileNoList.size(); j++)
                {                    
                    aChildProfileNo = (Integer)aChildPorfileNoList.get(j); 
                    aResultSet = ((MSProfileModule)itsProfileModule).getProfileToDeleteInfoResultSet(aChildProfileNo);
                    
                    if(aResultSet != null)
                    {
                    	if(aResultSet.next())
                    	{
                    		int aSearchType = aResultSet.getInt("SEARCH_TYPE");
                            int aHTPProcessID = aResultSet.getInt("HTP_PROCESSID");
                            int aMSLevel = aResultSet.getInt("MSLEVEL");
                            	
                            
                            // The flag comes from the file type of the whole selection, so every
                            // child is treated as an average profile or none is.
                            if(theIsAverageFileType)
                            {
                                ((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aChildProfileNo);
                            }
                            
                            if(aSearchType == aMSSearchType)
                            {
                            	theMetaboliteModule.deleteMSDataSearchResults(aChildProfileNo);
                            }
                            else if(aSearchType == aMSMSSearchType)
                            {
                            	theMetaboliteModule.deleteMSMSDataSearchResults(aChildProfileNo);
                            }
                            
                            if(aHTPProcessID > aHTPProcessIDDefaultValue)
                            {
                            	theHTPModule.deleteHTPProfileDetailsByProfileNo(aChildProfileNo);
                            }
                            
                            if(aMSLevel != aMSLevelZero && aMSLevel != aMSLevelOne)
                            {
                            	theHTPModule.deleteMSMSHTPMatchedMZIntensityData(aChildProfileNo);
                            }
                            
                            ((MSProfileModule)itsProfileModule).deleteSearchParameters(aChildProfileNo);
                            Utility.deleteRAWDataProfileDetails(aChildProfileNo,theParentName);                
                            ((MSProfileModule)itsProfileModule).delete(aChildProfileNo);
                    	}                        
                        
                    }
                }
            	
            	if(aResultSet != null)
            	{
            		aResultSet.close();	
            	}
                return aChildPorfileNoList;
            }
            catch(Exception theException)
            {
            	theException.printStackTrace();                
            }
            
            return aChildPorfileNoList;
        }
        
    }

}
