package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AgilentCEFSpecifyRangeDlg;
import com.braderen.simmet.gui.LoadAgilentCEFScanDialog;
import com.braderen.simmet.gui.LoadBrukerFidScanDialog;
import com.braderen.simmet.gui.LoadBrukerScanDialog;
import com.braderen.simmet.gui.LoadProfilesDialog;
import com.braderen.simmet.gui.LoadScanDialog;
import com.braderen.simmet.gui.LoadThermoRAWScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.ParserFactory;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager 
{
	private TopFrame itsTopFrame;
	private String itsFolderLocation = "";

	private String itsActualFidFileName = "";
	private ProfileModule itsProfileModule;
	private SMProgressBarDlg itsSMProgressBarDlg;
	private int itsSelScanSize = 0;
	private File[] itsMultipleFileArray = null;
    private List itsAlreadyExistProfileList = null;
	
	private List itsMSGLogFileList = new ArrayList();
	private List itsWiffErrorFileList;
	private List itsFileNameNotAllowedList;
    /**
     * Starts as a LinkedHashMap so the log keeps the order in which files were added; a load can
     * replace it with the worker's error map.
     */
    private Map itsFileErrorSheetMap = new LinkedHashMap();
    private Map itsErrorSheetNameMap = new LinkedHashMap();
    /**
     * Passed to the scan dialogs and recreated at the start of every load.
     */
    private Map itsAlreadyLoadedScanNoListMap = new HashMap();
    private Map itsPKLProfileMap;
    
    private Map itsFileErrorParentPrecursorMap = new LinkedHashMap();
    
    private float itsRelIntensity = 0.0f;
    private Vector itsProfileRowsVector = new Vector();
    private boolean isOpen = false;
    private boolean itsIsPKLSuccess;
    private boolean itsIsAnyPKLProfileRemaining;
	
	private boolean isToUseCompassXtractForBrukerFiles = false;
	
	/**
	 * Lets the user pick one or more profile files, loads them with the loader that fits
	 * their format and reports the files or scans that could not be loaded.
	 */
	private void loadMultipleFiles(int theAlreadyLoadedProfilesCount) 
	{
        boolean aIsLoadProfilesTxtXlsDlgOK = false;
        boolean aIsPKLProfileAlreadyExist = false;
        boolean aIsError = false;
        boolean aCondition = true;
        String aLoadedPKLProfileNamesStr = "";

        // Logs and error maps are recreated on every call so results of an earlier load do not
        // appear in this one's error logs.
        itsFileNameNotAllowedList = new ArrayList();
		itsMSGLogFileList = new ArrayList();
		
        itsFileErrorSheetMap = new LinkedHashMap();
        itsErrorSheetNameMap = new LinkedHashMap();

        List aSelScanFilePathList = new ArrayList();
        itsAlreadyLoadedScanNoListMap = new HashMap();
        itsActualFidFileName="";
        isOpen = true;

		//Path of the file in the Data Files Folder that holds the last selected profile path
		String aDataFilePath = System.getProperty("user.dir")+System.getProperty("file.separator")+
							   MenuBundle.getValue("DATA_FILES_FOLDER")+
							   System.getProperty("file.separator")+FileBundle.getValue("SAVE_LOAD_PROFILES_PATH_FILE_NAME");
		
        //Declaring the string aSelectedProfilePath for storing the path which is fetched from the binary file when the object is read
        String aSelectedProfilePath = "";
        String aLastVisitedDir = "";
        String aTypeOfFile = "";

        //Checking whether path file exists or not. Object is read if the path file exists.
        if (new File(aDataFilePath).exists()) {

            //Assigning the path to the string variable when the object is read
            aSelectedProfilePath = readObjectFromFile(aDataFilePath).toString();
        }

        // Falls back to the working directory when no path was saved.
        if (aSelectedProfilePath != null && !aSelectedProfilePath.equals("")) {
            aLastVisitedDir = aSelectedProfilePath;
        } else {
            aLastVisitedDir = System.getProperty("user.dir");
        }

        File aDefaultPath = new File(aLastVisitedDir);

        //Creating Directory if it does not exist
        if (!aDefaultPath.exists()) {
            aDefaultPath.mkdir();
        }
		
		//Displaying the default path in fileChooser dialog
		PFileChooser aPFileChooser = itsTopFrame.createMultipleFileChooser(aLastVisitedDir);
		aCondition = (aPFileChooser.showOpenDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION);
      
		//Relative Intensity
        setRelIntensity(aPFileChooser.getRelIntensityFieldValue());
        
		// The format comes from the description of the chosen filter, not from the file names, so
		// files picked under one filter are all read as that format.
		aTypeOfFile = aPFileChooser.getFileFilter().getDescription();

		//file format codes: 3 xls, 4 txt, 5 mzXML, 6 mzData, 7 t2d, 8 wiff, 9 pkl, 10 MSE, 11 Bruker, 12 Thermo RAW, 13 Agilent CEF
		int aFileFormat = -1;

		if (aCondition) {
			if(aPFileChooser != null)
			{
				// The chosen filter and the selected file path are kept so the next chooser opens
				// with them.
				TopFrame.ProfileFileFilter = (PCustomFileFilter) aPFileChooser.getFileFilter();
				writeObjectToFile(aPFileChooser.getSelectedFile().getAbsolutePath(),aDataFilePath);
			}			
			itsMultipleFileArray = aPFileChooser.getSelectedFiles();

			// The limit counts profiles already in the project plus every selected file: for
			// example, with a limit of 50, 45 loaded and 6 picked, 51 is over it and the message
			// offers 5 more.
			if ((theAlreadyLoadedProfilesCount + itsMultipleFileArray.length) > TopFrame.MAX_PROFILES_LOAD_COUNT) {
				JOptionPane.showMessageDialog(itsTopFrame, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + theAlreadyLoadedProfilesCount + " profiles " + "are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT - theAlreadyLoadedProfilesCount) + " more.", PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				return;
			}

			((MSProfileModule)itsProfileModule).setRelIntensity(itsRelIntensity);
			
			itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			
			//Checking the file format for the selected file
			if (aTypeOfFile.equals(MenuBundle.getValue("PKLFILE_DESCRIPTION"))) {
				aFileFormat = 9;
			} else if (aTypeOfFile.equals(MenuBundle.getValue("MSEDATAFILE_DESCRIPTION"))) {
				aFileFormat = 10;
			} else if ((aTypeOfFile.indexOf("txt")) != -1) {
				aFileFormat = 4;
			} else if ((aTypeOfFile.indexOf("xls")) != -1) {
				aFileFormat = 3;
			} else if ((aTypeOfFile.indexOf("wiff")) != -1) {
				aFileFormat = 8;
			} else if ((aTypeOfFile.indexOf("t2d")) != -1) {
				aFileFormat = 7;
			} else if ((aTypeOfFile.indexOf("raw")) != -1) {
					aFileFormat = 12;
			} else if ((aTypeOfFile.indexOf("mzXML")) != -1 || (aTypeOfFile.indexOf("mzxml")) != -1) {
				aFileFormat = 5;
			} else if ((aTypeOfFile.indexOf("mzData")) != -1 || (aTypeOfFile.indexOf("mzdata")) != -1 || (aTypeOfFile.indexOf("xml")) != -1) {
				aFileFormat = 6;
			} else if ((aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))) != -1 || (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) != -1 || (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) != -1) {
				aFileFormat = 11;
			} else if ((aTypeOfFile.indexOf(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT"))) != -1) {
				aFileFormat = 13;
			}

			//this is for mzData, mzxml,raw files to restrict 200 files at a time
			if (itsMultipleFileArray.length > 200 && (aFileFormat == 6 || aFileFormat == 5 || aFileFormat == 12)) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 200 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			//this is for wiff file to restrict only 200 files at a time
			if (itsMultipleFileArray.length > 200 && aFileFormat == 8) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 200 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
			}

			// Agilent CEF allows 100 files in batch mode and 200 otherwise.
			if (aFileFormat == 13) {
				
				if(itsTopFrame.getIsAgilentCEFFileLoadInBatchMode() && itsMultipleFileArray.length > 100)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 100 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}else if(!itsTopFrame.getIsAgilentCEFFileLoadInBatchMode() && itsMultipleFileArray.length > 200)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MAX_FILES_LOAD_LIMIT1") + 200 + MSGBundle.getValue("MAX_FILES_LOAD_LIMIT2"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
			}
			
			if (aFileFormat == 11) {
				
				// Only YEP and BAF need CompassXtract up front; FID checks for it later, and only
				// when no rows could be read.
				if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1 || aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1 )
				{
					if(!itsTopFrame.isBrukerDaltonicsInstalled())
					{
						itsTopFrame.createApplicationNotInstalledMsgDialog(MSGBundle.getValue("COMPASS_XTRACT_NOT_INSTALLED"),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					// Never reset in this method, so once a YEP or BAF load passes this check the
					// flag stays true for later loads.
					isToUseCompassXtractForBrukerFiles = true;
				}					
					
			}

			//this is for wiff file to validate installation of abi sciex analyst
			if (aFileFormat == 8) {
			
				if (aTypeOfFile.indexOf("wiff") != -1) {
					if (!itsTopFrame.isABSciexAnalystInstalled()) {
						itsTopFrame.createApplicationNotInstalledMsgDialog(MSGBundle.getValue("ANALYST_NOT_INSTALLED"),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
				}
			}

			Parser aParser = null;
			
			int aNodeType = 0;
			
			String aTempStr = itsMultipleFileArray[0].toString();
			// The folder is the first file's path up to its last backslash.
			itsFolderLocation = aTempStr.substring(0, aTempStr.lastIndexOf('\\'));
			List aFileNameList = null;

			//For validation for File Name
			String aRAWDATA_NODE = MenuBundle.getValue("RAWDATA_NODE");
			String DATABASESEARCH_NODE = MenuBundle.getValue("DATABASESEARCH_NODE");
			String METABOLITE_QUANTITATION = MenuBundle.getValue("METABOLITE_QUANTITATION");

			String PROJECT_NAME = itsTopFrame.getProjectManager().getProjectInfo().getProjectName();
			for (int i = 0; i < itsMultipleFileArray.length; i++) {
				String aFileNameStr = itsMultipleFileArray[i].getName();
                // The name is compared without its extension, cut at the first dot, so "run.1.txt"
                // is checked as "run".
                if (aFileNameStr.indexOf(".") != -1)
                   aFileNameStr = aFileNameStr.substring(0, aFileNameStr.indexOf('.'));
				  // Names equal, ignoring case, to a fixed tree node name or to the project name
				  // are set aside; only the others go on to the scan list.
				  if (   aFileNameStr.equalsIgnoreCase(aRAWDATA_NODE)
					   || aFileNameStr.equalsIgnoreCase(DATABASESEARCH_NODE)
					   || aFileNameStr.equalsIgnoreCase(METABOLITE_QUANTITATION)
					   || aFileNameStr.equalsIgnoreCase(PROJECT_NAME)
					) {
						itsFileNameNotAllowedList.add(aFileNameStr);
                  } 
                  else {
                  	aSelScanFilePathList.add(aFileNameStr);
	    		}
    		}
			
			Map aScanDataMap = null;
			Map aSampleVectorMap = null;
			Map aCycleExpVectorMap = null;
			
			Map aSelFileIsDataAvailableListMapForBruker = null;
			Map aSelFileProfileLineDataMapForBruker = null;
			
			Map aProfileNameFidFilePathMapForFid = null;
			Map aProfileNameBafYepFilePathMap = null;

			Vector aRowDataVectorForFid = null;
			
			boolean aIsLineDataAvailableForAnyScanOfProfileForFid = false;
			boolean aIsProfileDataAvailableForAnyScanOfProfileForFid = false;
			boolean aIsPeakListAvailableForAnyProfileForFid = false;
			List aErrorFidFilePathList = null;

			// This local hides the field of the same name, so every use of itsSMProgressBarDlg in
			// this method, including the reassignments for text and PKL loads, refers to the local
			// and leaves the field as it was.
			SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));

			if (aFileFormat == 5) {
				aNodeType = 2;

				String aTitle = MenuBundle.getValue("LOAD_MZXML_MZDATA");
				if (aTypeOfFile.indexOf("mzXML") == -1) {

					aTitle = MenuBundle.getValue("LOAD_WIFF");
				}
				 
				// Every loader below runs on its own thread; its results are read only after
				// showSMProgressBarDlg returns, and an option of 2 ends the load.
				MultipleLoadScanProgressBar aMultipleLoadScanProgressBarObj = new MultipleLoadScanProgressBar(itsSMProgressBarDlg,aFileFormat, itsTopFrame, aTitle, MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				
				// Only the mzXML and Thermo RAW loaders get the isOpen flag.
				aMultipleLoadScanProgressBarObj.setOpen(isOpen);
				
				Thread aLoadScanThread = new Thread(aMultipleLoadScanProgressBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				if (itsSMProgressBarDlg.getOption() == 2 ) 
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				
				aScanDataMap = aMultipleLoadScanProgressBarObj.getScanDataMap();
				aFileNameList = aMultipleLoadScanProgressBarObj.getFileNameList(); 
			}else if (aFileFormat == 6) {
				aNodeType = 2;

				MultipleLoadScanProgressBar aSMProgBarObj = new MultipleLoadScanProgressBar(itsSMProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				
				Thread aLoadScanThread = new Thread(aSMProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				if (itsSMProgressBarDlg.getOption() == 2 ) 
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				aScanDataMap =aSMProgBarObj.getScanDataMap();
				aFileNameList = aSMProgBarObj.getFileNameList();
				
			} else if (aFileFormat == 8) {

				// The WIFF notice is shown only while this marker file exists in the data folder;
				// ticking the box deletes it, so the notice is not shown again.
				File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator") + FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("WIFF_LAUNCH"));
				if (isOpen && aFile.exists()) {
					ViewLog aViewLog = new ViewLog(itsTopFrame, PApplication.APP_TITLE);
					PApplication.itsMessageDoc.clear();
					int aHorzLocation;
					int aVertLocation;
					String aMessage = MenuBundle.getValue("WIFF_INFORMATION_MSG");
					PApplication.itsMessageDoc.insertNormalMsg(aMessage);
					aViewLog.setCheckBoxMessage(MenuBundle.getValue("WIFF_CHECKBOX_MSG_FOR_LOG"));
					aViewLog.removeCancelButton();
					aViewLog.setActionAndShowHelpButton();
					aViewLog.setSize(aViewLog.getSize().width, aViewLog.getSize().height - 100);
					aHorzLocation = itsTopFrame.getWidth() / 2 - aViewLog.getSize().width / 2;
					aVertLocation = itsTopFrame.getHeight() / 2 - aViewLog.getSize().height / 2;
					aViewLog.setLocation(aHorzLocation, aVertLocation);

					if (aViewLog.showWithCheckBox(true)) {
						aFile.delete();
					}
				}

				aParser = ParserFactory.getParser(8);
			
				itsSMProgressBarDlg.hideStopButton(false);
				MultipleLoadScanProgressBar aSMProgBarObj = new MultipleLoadScanProgressBar(itsSMProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_WIFF"), MenuBundle.getValue("LOADING_SELECTED_WIFF_FILE"),theAlreadyLoadedProfilesCount);				
				Thread aLoadScanThread = new Thread(aSMProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_WIFF_FILE"));
				
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				if (itsSMProgressBarDlg.getOption() == 2 ) 
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				aSampleVectorMap =aSMProgBarObj.getSampleVectorMap();
				aCycleExpVectorMap = aSMProgBarObj.getCycleExpMap();
			} else if (aFileFormat == 11) {

				String aTitle = MenuBundle.getValue("LOAD_BRUKER");
				String aMessage ="";
				
				aMessage = MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FOLDER"); 
				
				MultipleLoadScanProgressBar aMultipleLoadScanProgressBar = new MultipleLoadScanProgressBar(itsSMProgressBarDlg,aFileFormat, itsTopFrame, aTitle, aMessage,theAlreadyLoadedProfilesCount);
				aMultipleLoadScanProgressBar.setBrukerFileType(aTypeOfFile);
				Thread aLoadScanThread = new Thread(aMultipleLoadScanProgressBar);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(aMessage);
				
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				if (itsSMProgressBarDlg.getOption() == 2 ) 
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				// The same worker fills different results for FID and for YEP or BAF, so only the
				// getters for the chosen type are read.
				if (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) 
				{
					
					aScanDataMap =aMultipleLoadScanProgressBar.getScanDataMap();					
					aFileNameList = aMultipleLoadScanProgressBar.getFileNameList(); 
					aSelFileProfileLineDataMapForBruker = aMultipleLoadScanProgressBar.getSelFileProfileLineDataMapForBruker();
					aSelFileIsDataAvailableListMapForBruker = aMultipleLoadScanProgressBar.getSelFileIsDataAvailableListMapForBruker();
					aProfileNameBafYepFilePathMap = aMultipleLoadScanProgressBar.getProfileNameBafYepFilePathMap();  
					
				}else 
				{
					
					aErrorFidFilePathList = aMultipleLoadScanProgressBar.getErrorFidFilePathList();
					
					aRowDataVectorForFid =aMultipleLoadScanProgressBar.getRowDataVectorForFid();
					aIsLineDataAvailableForAnyScanOfProfileForFid = aMultipleLoadScanProgressBar.getIsLineDataAvailableForAnyScanOfProfileForFid();
					aIsProfileDataAvailableForAnyScanOfProfileForFid = aMultipleLoadScanProgressBar.getIsProfileDataAvailableForAnyScanOfProfileForFid();
					aIsPeakListAvailableForAnyProfileForFid = aMultipleLoadScanProgressBar.getIsPeakListAvailableForAnyProfileForFid();
					aProfileNameFidFilePathMapForFid = aMultipleLoadScanProgressBar.getProfileNameFidFilePathMapForFid();
				}
				
			}
			else if (aFileFormat == 12) {
			
				// aNodeType 2 means mzXML or mzData, 13 Thermo RAW and 15 Agilent CEF; it decides
				// which branch handles the results below.
				aNodeType = 13;
			 
				 
				MultipleLoadScanProgressBar aLoadScanProgBarObj = new MultipleLoadScanProgressBar(itsSMProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_THERMO"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
				
				aLoadScanProgBarObj.setOpen(isOpen);
				
				Thread aLoadScanThread = new Thread(aLoadScanProgBarObj);
				aLoadScanThread.start();
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
				
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				if (itsSMProgressBarDlg.getOption() == 2 ) 
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				
				
				aScanDataMap = aLoadScanProgBarObj.getScanDataMap();
				aFileNameList = aLoadScanProgBarObj.getFileNameList(); 
			}else if (aFileFormat == 13) {
			
				if(!itsTopFrame.getIsAgilentCEFFileLoadInBatchMode())
				{
					aNodeType = 15;
				 
					MultipleLoadScanProgressBar aLoadScanProgBarObj = new MultipleLoadScanProgressBar(itsSMProgressBarDlg,aFileFormat, itsTopFrame, MenuBundle.getValue("LOAD_AGILENT_CEF_FILES"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"),theAlreadyLoadedProfilesCount);
					
					Thread aLoadScanThread = new Thread(aLoadScanProgBarObj);
					aLoadScanThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
					
					itsSMProgressBarDlg.showSMProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					
					if (itsSMProgressBarDlg.getOption() == 2 ) 
					{
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					
					aScanDataMap = aLoadScanProgBarObj.getScanDataMap();
					aFileNameList = aLoadScanProgBarObj.getFileNameList(); 
				}
			}

			// Bruker and WIFF loads, and Agilent CEF in batch mode, leave aNodeType at 0, which is
			// why they are excluded by format here; what is left is xls, txt, t2d and an unmatched
			// filter (-1).
			if (aNodeType == 0 && aFileFormat != 8 && aFileFormat != 10 && aFileFormat != 9 && aFileFormat != 11 && aFileFormat != 12 && aFileFormat != 13) {

				itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, "Loading Profile", "Loading 1 out of " + itsMultipleFileArray.length + " files...");
				 
				
				SLMultipleFileProgressBarClass aResults = new SLMultipleFileProgressBarClass(itsSMProgressBarDlg, null, aParser, aFileFormat);
				Thread aSearched = new Thread(aResults);
				  
				
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE"));
				aSearched.start();
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (itsSMProgressBarDlg.getOption() == 2 ) {
					aSearched.stop();
				}

				// The worker fills itsProfileRowsVector; the rows are saved only when the user
				// confirms the dialog, and the vector is emptied either way so the next load
				// starts empty.
				if (!itsProfileRowsVector.isEmpty()) {
					LoadProfilesDialog aDlg = new LoadProfilesDialog(itsTopFrame, itsProfileRowsVector, aFileFormat);
					if (aDlg.showDlg() == JOptionPane.OK_OPTION) {
						
						saveProfilesToDatabase((PDefaultTableModel) aDlg.getProfileTable().getModel(), aFileFormat, aDlg.getLoadScansSpecifyRangeParams());
	
						// This flag is what lets showXlsErrorLog run further down, so after an
						// xls, txt or t2d load that log appears only when some profiles already
						// existed in the project.
						if (itsAlreadyExistProfileList.size() > 0){							
							aIsLoadProfilesTxtXlsDlgOK = true;	
						}
						if (itsMSGLogFileList.size() > 0) {
							showMultipleFileTxtT2DMsgLog();
							itsProfileRowsVector = new Vector(); //used to  reinitialize after showing the error log 
						}
					}


					itsProfileRowsVector = new Vector();
					
				} else {

					if (itsAlreadyExistProfileList.size() > 0) {
						aIsLoadProfilesTxtXlsDlgOK = true;
					}
					if (itsMSGLogFileList.size() > 0) {
						showMultipleFileTxtT2DMsgLog();
						itsProfileRowsVector = new Vector(); //used to  reinitialize after showing the error log 
					}
				}
				
			} else if (aFileFormat != 10 && aFileFormat != 9) 
			{
				if (aNodeType == 2) {
					if (aFileFormat == 6) {

						Iterator aIt = aScanDataMap.keySet().iterator();
						List aErrorFileList = new ArrayList();
						String aTempName = "";
						Map aTempScanDataMap = null;
						while (aIt.hasNext()) {
							aTempName = (String) aIt.next();
							aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
							// A file whose scan map is null or empty counts as failed, and any
							// failure stops the whole mzData load before a scan dialog opens.
							if ((aTempScanDataMap == null) || aTempScanDataMap.isEmpty()) {
								aErrorFileList.add(aTempName);
							}
						}
						if (!aErrorFileList.isEmpty()) {
							itsMSGLogFileList = aErrorFileList;
							showMultipleFileMsgLog();
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
					}
					
					if (aFileFormat == 5) {
						Iterator aIt = aScanDataMap.keySet().iterator();
						List aErrorFileList = new ArrayList();
						String aTempName = "";
						Map aTempScanDataMap = null;
						while (aIt.hasNext()) {
							aTempName = (String) aIt.next();
							aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
							// Same rule for mzXML: one unreadable file stops the whole batch.
							if ((aTempScanDataMap == null) || aTempScanDataMap.isEmpty()) {
								aErrorFileList.add(aTempName);
							}
						}
						if (!aErrorFileList.isEmpty()) {
							itsMSGLogFileList = aErrorFileList;
							showMultipleFileMsgLog();
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
					}
					int aScanFileType = 0;
					
					if (aFileFormat == 6) {
						// The scan dialog takes type 2 for mzData and 1 for mzXML.
						aScanFileType = 2;
					} else {
						aScanFileType = 1;
					}
					
					if (aFileNameList != null) 
					{
						// The loader's own file list replaces the names gathered in the name check
						// above.
						aSelScanFilePathList.clear();
						aSelScanFilePathList.addAll(aFileNameList);
					}
					
					if (itsSMProgressBarDlg.getOption() == 2 ) 
					{	
						return;
					}
					
					LoadScanDialog aLoadScanDialogObj = new LoadScanDialog(itsTopFrame,aSelScanFilePathList, aScanFileType, aScanDataMap,true, itsAlreadyLoadedScanNoListMap, itsActualFidFileName, (MSProfileModule) itsProfileModule, itsMultipleFileArray[0].getAbsolutePath(),theAlreadyLoadedProfilesCount);
					
					System.gc();
					
					itsSMProgressBarDlg.setProgressBarFinite();
					itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")); 
					
					// With the check box ticked the finished progress dialog closes itself;
					// otherwise its button becomes Close for the user.
					if(itsSMProgressBarDlg.getIsCheckBoxSelected())
						itsSMProgressBarDlg.dispose();
					else
						itsSMProgressBarDlg.enableStopOrCloseButton();
				
					//if aLoadScanDialog boolean value is set to false set the default cursor and return.
					if (!aLoadScanDialogObj.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						itsActualFidFileName = "";
						return;
					}
					int aTotalScans = 0;
					List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
					
					Map aSelFileMap = null;
					String aKeyFileName = "";
					// Each list entry is a map whose first key is a file name and whose value
					// lists that file's chosen scans; for example, 3 scans in one file and 5 in
					// another give 8, shown as "Loading 1 out of 8 scans...".
					for(int aC = 0; aC<aMultiFileSelScanNumberList.size(); aC++) {
						aSelFileMap = (Map)aMultiFileSelScanNumberList.get(aC);
						aKeyFileName = (String)new ArrayList(aSelFileMap.keySet()).get(0);
						aTotalScans += ((ArrayList)aSelFileMap.get(aKeyFileName)).size();
					}
					SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + aTotalScans + " scans...");
					aSMProgressBarDlg.setProgressBarMaxValue(aTotalScans);	
					 
					MultiFileSelMZXmlMZDataLoadScanPrgBarClass  aSLSProgBarObj = new MultiFileSelMZXmlMZDataLoadScanPrgBarClass(aFileFormat,aLoadScanDialogObj, aSMProgressBarDlg);  
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));

					aSMProgressBarDlg.showSMProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready"); 
					
					Map aErrorScanMap =  aSLSProgBarObj.getErrorScanMap();
					aLoadScanDialogObj.dispose();
					
					// The worker's error map replaces itsFileErrorSheetMap and is shown by the
					// error log at the end of the method.
					if(!aIsError && aErrorScanMap!= null && !aErrorScanMap.isEmpty())
					{
						aIsError = true;
						itsFileErrorSheetMap = aErrorScanMap;				
					
					}
				}else if (aFileFormat == 12)
				{
					Iterator aIt = aScanDataMap.keySet().iterator();
					List aErrorFileList = new ArrayList();
					String aTempName = "";
					Map aTempScanDataMap = null;
					while (aIt.hasNext()) {
						aTempName = (String) aIt.next();
						aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
						if ((aTempScanDataMap == null) || aTempScanDataMap.isEmpty()) {
							aErrorFileList.add(aTempName);
						}
					}
					aTempScanDataMap = null;
					if (!aErrorFileList.isEmpty()) {
						itsMSGLogFileList = aErrorFileList;
						showMultipleFileMsgLog();
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					
					if (aFileNameList != null) 
					{
						aSelScanFilePathList.clear();
						aSelScanFilePathList.addAll(aFileNameList);
					}
				
					
					if (itsSMProgressBarDlg.getOption() == 2 ) 
					{
						return;
					}
					
				   
					LoadThermoRAWScanDialog aLoadScanDialogObj = new LoadThermoRAWScanDialog(itsTopFrame,aSelScanFilePathList,aScanDataMap, itsAlreadyLoadedScanNoListMap, (MSProfileModule) itsProfileModule);
					
					 
					System.gc();
					
					itsSMProgressBarDlg.setProgressBarFinite();
					itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")); 
					
					if(itsSMProgressBarDlg.getIsCheckBoxSelected())
						itsSMProgressBarDlg.dispose();
					else
						itsSMProgressBarDlg.enableStopOrCloseButton();
				
					//if aLoadScanDialog boolean value is set to false set the default cursor and return.
					if (!aLoadScanDialogObj.isLoadScan) {
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						itsActualFidFileName = "";
						return;
					}
					int aTotalScans = 0;
					List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
				
					Map aSelFileMap = null;
					
					for(int aCounter = 0;aCounter < aMultiFileSelScanNumberList.size();aCounter++) {
						
						aSelFileMap = (Map)aMultiFileSelScanNumberList.get(aCounter);
						
						// Maps with no file key add nothing to the total.
						if(!aSelFileMap.keySet().iterator().hasNext())
						{
							continue;
						}
						aTotalScans += ((ArrayList)aSelFileMap.get((String)new ArrayList(aSelFileMap.keySet()).get(0))).size();
					}
					
					SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + aTotalScans + " scans...");
					aSMProgressBarDlg.setProgressBarMaxValue(aTotalScans);	
					 
					MultiFileSelLoadThermoRAWScanPrgBarClass  aSLSProgBarObj = new MultiFileSelLoadThermoRAWScanPrgBarClass(aFileFormat,aLoadScanDialogObj, aSMProgressBarDlg);  
					Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					aSMProgressBarDlg.showSMProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready"); 
				
					Map aErrorScanMap =  aSLSProgBarObj.getErrorScanMap();
					aLoadScanDialogObj.dispose();
					
					if(!aIsError && aErrorScanMap!= null && !aErrorScanMap.isEmpty())
					{
						aIsError = true;
						itsFileErrorSheetMap = aErrorScanMap;				
					
					}
				}
				else if (aFileFormat == 8) {

					// The WIFF branch starts its own list of existing profiles before showing the
					// sample dialog.
					itsAlreadyExistProfileList = new ArrayList();
					File aTempFile = new File(aTempStr);
					String aFileName = aTempFile.getName();
					aFileName = aFileName.substring(0, aFileName.indexOf('.'));
					int aScanFileType = 1;
					int aWiffScanDlgShown = -1;
					itsSelScanSize = aSampleVectorMap.size();
					itsWiffErrorFileList = new ArrayList();
						
					Iterator aSampleNameIterator = aSampleVectorMap.keySet().iterator();
					while(aSampleNameIterator.hasNext()){
						String aProfileFile = aSampleNameIterator.next().toString();
						// Samples with no entries are logged and removed from both maps, so the
						// dialog shows only samples with data.
						if(((ArrayList)aSampleVectorMap.get(aProfileFile)).size() == 0){
							itsWiffErrorFileList.add(aProfileFile);
						}
					}
					aSampleVectorMap.keySet().removeAll(itsWiffErrorFileList);
					aCycleExpVectorMap.keySet().removeAll(itsWiffErrorFileList);
					
					// When no sample is left, the log names the first selected file and the load
					// ends.
					if (aSampleVectorMap.keySet().size() == 0)
					{
						itsMSGLogFileList = new ArrayList();
						itsMSGLogFileList.add(aTempFile.getName());
				        showMultipleWiffFileMsgLog();
				        itsTopFrame.setCursor(Cursor.DEFAULT_CURSOR);
						return;
					}
					
					aWiffScanDlgShown = showWiffSampleDialog(aSampleVectorMap, itsTopFrame.getOutputFolder(), aScanFileType, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), aFileFormat, aCycleExpVectorMap);

					// A result of -1 or any empty sample logs the failure once and removes the
					// text files of the empty samples; 0 removes the first file's text file and
					// returns at once.
					if (aWiffScanDlgShown == -1 || !itsWiffErrorFileList.isEmpty()) {
						if(itsMSGLogFileList.isEmpty())
						{
							itsMSGLogFileList.add(aTempFile.getName());
					        showMultipleWiffFileMsgLog();
						}
						for(int i = 0;i<itsWiffErrorFileList.size();i++){
							// The output folder is joined to the name without a separator, so it
							// has to end with one.
							new File(itsTopFrame.getOutputFolder() + itsWiffErrorFileList.get(i) + ".txt").delete();
						}
						itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
					else if ((aWiffScanDlgShown == 1) || (aWiffScanDlgShown == -2)) {
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
						aFileToBeDeleted.delete();
					}else if(aWiffScanDlgShown == 0){
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aFileName + ".txt");
						aFileToBeDeleted.delete();
						return;
					}
					// Here the extension is cut at the last dot, unlike the first-dot cut used for
					// the name check above.
					for (int i= 0; i <itsMultipleFileArray.length; i++) {
						String aTempFileName = itsMultipleFileArray[i].getName();
						aTempFileName = aTempFileName.substring(0,aTempFileName.lastIndexOf('.'));
						File aFileToBeDeleted = new File(itsTopFrame.getOutputFolder() + aTempFileName + ".txt");
						if(aFileToBeDeleted.exists())
							aFileToBeDeleted.delete();
					}
					
					if (itsAlreadyExistProfileList.size() > 0) {
						showXlsErrorLog();
					}
					
					if (itsFileNameNotAllowedList.size() > 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					}
				} else if (aFileFormat == 11) {
					
					if (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) 
					{
					
						// An empty path map means no YEP or BAF file was found in the chosen
						// folders; a null map skips this check.
						if(aProfileNameBafYepFilePathMap!=null && aProfileNameBafYepFilePathMap.size() == 0)
						{
							String aErrorMsg ="";
							if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1)
							{
								aErrorMsg = MSGBundle.getValue("YEP_FILE_NOT_FOUND");
							}else if(aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1)
							{
								aErrorMsg = MSGBundle.getValue("BAF_FILE_NOT_FOUND");
							}
							
							JOptionPane.showMessageDialog(itsTopFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}	
					
				
						Iterator aIt = aScanDataMap.keySet().iterator();
						List aErrorFileList = new ArrayList();
						while (aIt.hasNext()) {
							String aTempName = (String) aIt.next();
							Map aTempScanDataMap = (Map) aScanDataMap.get(aTempName);
							if(aTempScanDataMap==null || aTempScanDataMap.isEmpty())
							{
								aErrorFileList.add(aTempName);
							}
						}
						
						if (!aErrorFileList.isEmpty()) {
							itsMSGLogFileList = aErrorFileList;
							
							
							if((aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) == -1) && (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) == -1) && (aTypeOfFile.indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) == -1))
							{
								showMultipleFileMsgLog();
							}else 
							{
								showBrukerFileErrorLog();
							}
													
							
							// Failed files are dropped from every parallel map and, through their
							// path, from the file list, so the dialog only sees readable files
							// while the rest still load.
							for (int i= 0; i <aErrorFileList.size(); i++) 
							{
								String aErrorFileName = aErrorFileList.get(i).toString().trim();
								aScanDataMap.remove(aErrorFileName);
								aSelFileIsDataAvailableListMapForBruker.remove(aErrorFileName);
								aSelFileProfileLineDataMapForBruker.remove(aErrorFileName);
								aFileNameList.remove(aProfileNameBafYepFilePathMap.get(aErrorFileName));
							}
							
						}
						
						if (aFileNameList != null) 
						{
							aSelScanFilePathList.clear();
							aSelScanFilePathList.addAll(aFileNameList);
						}

						if (itsSMProgressBarDlg.getOption() == 2 ) 
						{
							return;
						}
					
						// Stops when every file failed.
						if(aScanDataMap.size() == 0)
						{
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
					
						LoadBrukerScanDialog aLoadScanDialogObj  = new LoadBrukerScanDialog(itsTopFrame,aSelScanFilePathList,aScanDataMap, itsAlreadyLoadedScanNoListMap, itsActualFidFileName, (MSProfileModule) itsProfileModule, itsMultipleFileArray[0].getAbsolutePath(),aTypeOfFile,false,aSelFileProfileLineDataMapForBruker,aSelFileIsDataAvailableListMapForBruker);
						 
						System.gc();
					
						itsSMProgressBarDlg.setProgressBarFinite();
						itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
						itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
						
					
						if(itsSMProgressBarDlg.getIsCheckBoxSelected())
							itsSMProgressBarDlg.dispose();
						else
							itsSMProgressBarDlg.enableStopOrCloseButton();
					
						//if aLoadScanDialog boolean value is set to false set the default cursor and return.
						if (!aLoadScanDialogObj.isLoadScan) {
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							itsActualFidFileName = "";
							return;
						}
						
						boolean aIsToParsePeakList = aLoadScanDialogObj.getIsToParsePeakList();
						
						int aTotalScans = 0;
						List aMultiFileSelScanNumberList = aLoadScanDialogObj.getSelectedScanDataObjList();
						Map aSelFileMap = null;
						String aKeyFileName = "";
						for(int aC = 0; aC<aMultiFileSelScanNumberList.size(); aC++) {
							
							aSelFileMap =  (Map)aMultiFileSelScanNumberList.get(aC);
						
							if(!aSelFileMap.keySet().iterator().hasNext())
							{
								continue;
							}
						
							aKeyFileName = (String)new ArrayList(aSelFileMap.keySet()).get(0);
						
							aTotalScans += ((ArrayList)aSelFileMap.get(aKeyFileName)).size();
						}
						SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + aTotalScans + " scans...");
						
						aSMProgressBarDlg.setProgressBarMaxValue(aTotalScans);	
						BrukerParseAndLoadSelScanClass  aSLSProgBarObj = new BrukerParseAndLoadSelScanClass(aFileFormat,aLoadScanDialogObj, aSMProgressBarDlg,aIsToParsePeakList);  
						Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
						aSelProgBarThread.start();
						itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					
						aSMProgressBarDlg.showSMProgressBarDlg();
						itsTopFrame.getStatusBar().setStatusBarLbl("Ready"); 
					
						Map aErrorScanMap =  aSLSProgBarObj.getErrorScanMap();
						Map aScanNoListForInvalidDataParentPrecursorMap = aSLSProgBarObj.getScanNoListForInvalidDataParentPrecursorMap();
						aLoadScanDialogObj.dispose();
						
						// Invalid parent precursor data also opens the error log, even when no
						// scan errors were reported.
						if(!aIsError && ((aErrorScanMap!= null && !aErrorScanMap.isEmpty()) || (aScanNoListForInvalidDataParentPrecursorMap !=null && !aScanNoListForInvalidDataParentPrecursorMap.isEmpty())))
						{
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;	
							itsFileErrorParentPrecursorMap = aScanNoListForInvalidDataParentPrecursorMap;
						}
						
						
					}				
						
					else
					{
						// An empty map means no FID file was found in the selection.
						if(aProfileNameFidFilePathMapForFid.size() == 0){
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FID_FILE_NOT_FOUND"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						
						// No rows at all is reported as a missing CompassXtract when it is not
						// installed, and as a list of failed FID paths otherwise.
						if(aRowDataVectorForFid.size()==0)
						{
							if(!itsTopFrame.isBrukerDaltonicsInstalled())
							{
								itsTopFrame.createApplicationNotInstalledMsgDialog(MSGBundle.getValue("COMPASS_XTRACT_NOT_INSTALLED"),FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
							}else 
							{
								itsMSGLogFileList.addAll(aErrorFidFilePathList);
								showBrukerFileErrorLog();
							}						
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						
						// Some failed FID files are logged, but the readable ones still go on to
						// the dialog.
						if(aErrorFidFilePathList.size()>0)
						{
							itsMSGLogFileList.addAll(aErrorFidFilePathList);
							showBrukerFileErrorLog();
						}
						
						LoadBrukerFidScanDialog aLoadBrukerFidScanDialog = new LoadBrukerFidScanDialog(itsTopFrame,(MSProfileModule) itsProfileModule, itsMultipleFileArray[0].getAbsolutePath(),aProfileNameFidFilePathMapForFid,aRowDataVectorForFid,aIsLineDataAvailableForAnyScanOfProfileForFid,aIsProfileDataAvailableForAnyScanOfProfileForFid,aIsPeakListAvailableForAnyProfileForFid);
						
						itsSMProgressBarDlg.setProgressBarFinite();
						itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
						itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
						
						//if CheckBox is selected then close the progress bar dialog otherwise , make Stop button as enabled.
						if(itsSMProgressBarDlg.getIsCheckBoxSelected())
							itsSMProgressBarDlg.dispose();
						else
							itsSMProgressBarDlg.enableStopOrCloseButton();
					
						if (!aLoadBrukerFidScanDialog.isLoadScan) {
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						
						boolean aIsToParsePeakList = aLoadBrukerFidScanDialog.getIsToParsePeakList();
						
						int aTotalScans = 0;
						
						Map aProfileNameSelectedScanDataObjListMap = aLoadBrukerFidScanDialog.getProfileNameSelectedScanDataObjListMap();
						Iterator aProfileNameIt = aProfileNameSelectedScanDataObjListMap.keySet().iterator();
						while(aProfileNameIt.hasNext())
						{
							// The progress maximum is the number of chosen scans summed over all
							// profiles.
							aTotalScans+=((List)aProfileNameSelectedScanDataObjListMap.get(aProfileNameIt.next().toString())).size();
						}
						
						SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + aTotalScans + " scans...");
						
						aSMProgressBarDlg.setProgressBarMaxValue(aTotalScans);	
						BrukerParseAndLoadSelScanClass  aSLSProgBarObj = new BrukerParseAndLoadSelScanClass(aFileFormat,aLoadBrukerFidScanDialog, aSMProgressBarDlg,aIsToParsePeakList);  
						Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
						aSelProgBarThread.start();
						itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
					
						aSMProgressBarDlg.showSMProgressBarDlg();
						itsTopFrame.getStatusBar().setStatusBarLbl("Ready"); 
					
						Map aErrorScanMap =  aSLSProgBarObj.getErrorScanMap();
						aLoadBrukerFidScanDialog.dispose();
						
						if(!aIsError && aErrorScanMap!= null && !aErrorScanMap.isEmpty())
						{
							aIsError = true;
							itsFileErrorSheetMap = aErrorScanMap;				
						
						}
						
					}
				}else if (aFileFormat == 13)
				{
					
					// In batch mode no scan dialog is shown; one range dialog applies its
					// parameters to all selected files.
					if(itsTopFrame.getIsAgilentCEFFileLoadInBatchMode()){
						
						aNodeType = 15;
						
						AgilentCEFSpecifyRangeDlg aAgilentCEFSpecifyRangeDlg = new AgilentCEFSpecifyRangeDlg(itsTopFrame);
						
						int aOption = aAgilentCEFSpecifyRangeDlg.showDlg();
						
						if(aOption == JOptionPane.OK_OPTION)
						{						
							aAgilentCEFSpecifyRangeDlg.getAgilentCEFSpecifyRangeParams();
							
							SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("RETRIEVING_SELECTED_FILES"), "Loading files...");
							MultiFileSelLoadAgilentCEFScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadAgilentCEFScanPrgBarClass(aSMProgressBarDlg,aAgilentCEFSpecifyRangeDlg.getAgilentCEFSpecifyRangeParams());
				            Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
							aSelProgBarThread.start();
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				            
				            aSMProgressBarDlg.showSMProgressBarDlg();
				            itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
										
							itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							
						}
						
					}else if(aScanDataMap.size() > 0)
					{
						LoadAgilentCEFScanDialog aLoadScanDlg = new LoadAgilentCEFScanDialog(itsTopFrame,aFileNameList,aScanDataMap, itsAlreadyLoadedScanNoListMap);
						
						if(aLoadScanDlg.showDlg() == JOptionPane.OK_OPTION)
						{
							SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), "Loading 1 out of " + aLoadScanDlg.getTotalNoOfScansToBeLoaded() + " scans...");
							MultiFileSelLoadAgilentCEFScanPrgBarClass aSLSProgBarObj = new MultiFileSelLoadAgilentCEFScanPrgBarClass(aSMProgressBarDlg,aLoadScanDlg.getFilePathSelectedScanInfoMap(),aLoadScanDlg.getTotalNoOfScansToBeLoaded(),aLoadScanDlg.getFileNameAgilentCEFSpecifyRangeParamsMap());
				            Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
							aSelProgBarThread.start();
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				            
				            aSMProgressBarDlg.showSMProgressBarDlg();
				            itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				            
						}
					}
					
					if(itsMSGLogFileList.size() > 0)
					{
						showAgilentMultipleFileMsgLog();
					}
					
				}
			} else {

				// Starts true for every PKL or MSE load and is read only after the worker has
				// finished.
				itsIsPKLSuccess = true;
				itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, "Loading Profile", "Loading 1 out of " + itsMultipleFileArray.length + " files...");

				SLMultipleFileProgressBarClass aResults = new SLMultipleFileProgressBarClass(itsSMProgressBarDlg, null, aParser, aFileFormat);
				Thread aSearched = new Thread(aResults);
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE"));
				aSearched.start();

				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (itsSMProgressBarDlg.getOption() == 2) {

					aSearched.stop();
				}

				
				if (aFileFormat == 9 && itsIsPKLSuccess) {

					// Counts only the profiles that were new: for example, 3 PKL files picked with
					// 2 already in the project leaves 1, which asks before adding
					// itsPKLProfileMap.
					if ((itsMultipleFileArray.length - itsAlreadyExistProfileList.size()) == 1) {
						if (itsIsAnyPKLProfileRemaining) {
							
							int aOption = JOptionPane.showConfirmDialog(itsTopFrame, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + getTotalProfilesLoaded() + " profiles are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT -  getTotalProfilesLoaded()) + " more.\nDo you want to continue?", PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
							if (aOption == JOptionPane.YES_OPTION) {
								
								addPKLFileToDatabase(itsPKLProfileMap, aFileFormat);
							} 
						}
					} else if(((itsMultipleFileArray.length - itsAlreadyExistProfileList.size()) > 1) && (aResults.getLoadedPKLFilesNameVector().size() == 0)){
						
						JOptionPane.showMessageDialog(itsTopFrame, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + getTotalProfilesLoaded() + " profiles are already loaded. You can load " + (TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded()) + " more.\n", PApplication.APP_TITLE, JOptionPane.NO_OPTION);
					} else if (itsIsAnyPKLProfileRemaining) {
						
						aLoadedPKLProfileNamesStr = aResults.getLoadedPKLFilesNameVector().toString();
						// Vector.toString gives "[a, b]"; dropping the brackets and turning ", "
						// into line breaks gives "a\nb" for the PKL error log.
						aLoadedPKLProfileNamesStr = aLoadedPKLProfileNamesStr.substring(1, aLoadedPKLProfileNamesStr.length() - 1);
						aLoadedPKLProfileNamesStr = aLoadedPKLProfileNamesStr.replaceAll(", ", "\n");
					}
				}
				// Showing the error log empties the row vector, so when any file fails, none of
				// the parsed PKL or MSE rows are loaded by the step below.
				if (itsMSGLogFileList.size() > 0) {
					showMultipleFileMsgLog();
					itsProfileRowsVector = new Vector();
				}

				if (!itsProfileRowsVector.isEmpty()) {
					itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, "Loading Profile", MenuBundle.getValue("LOADING_PROFILE"));
					LoadPKLProfilePrgBarClass aResultsThread = new LoadPKLProfilePrgBarClass(itsSMProgressBarDlg, aFileFormat);
					aSearched = new Thread(aResultsThread);
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILE"));
					aSearched.start();

					itsSMProgressBarDlg.showSMProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (itsSMProgressBarDlg.getOption() == 2) {
						aSearched.stop();
					}

					itsProfileRowsVector = new Vector();

					if (itsAlreadyExistProfileList.size() > 0) {
						
						aIsPKLProfileAlreadyExist = true;
					}
				} else if (itsAlreadyExistProfileList.size() > 0) {
					
					aIsPKLProfileAlreadyExist = true;
				}

			}

			// Formats 3 to 9 and 11 to 13 are all excluded here, so only an MSE load (10) or a
			// filter that matched no format (-1) refreshes the project tree this way; an exception
			// only prints its trace and the rest of the method still runs.
			if ((aFileFormat != 4) && (aFileFormat != 7) && (aFileFormat != 3) && (aFileFormat != 12) && (aFileFormat != 9) && (aFileFormat != 8) && (aFileFormat != 5) && (aFileFormat != 6) && aFileFormat != 11 && aFileFormat != 13) {
				try {

					int aLastProfileNo = ((MSProfileModule)getProfileModule()).getLastFileProfileNo();
					String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
					String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aLastProfileNo);

					List aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName, aFileType, aLastProfileNo, null, true, false);
				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}

			if (aNodeType == 0 && aFileFormat != 8 && aFileFormat != 11 && aFileFormat != 12) {

				// Only the xls, txt and t2d branch sets aIsLoadProfilesTxtXlsDlgOK, so for PKL and
				// MSE this check never opens the log; they use showPKLErrorLog below.
				if ((itsFileErrorSheetMap.size() > 0 || (itsAlreadyExistProfileList.size() > 0) || itsErrorSheetNameMap.size() > 0) && aIsLoadProfilesTxtXlsDlgOK) {
					showXlsErrorLog();
				}
			}
			if ((aFileFormat == 10 || aFileFormat == 9) && aIsPKLProfileAlreadyExist) {
				 
				showPKLErrorLog(aLoadedPKLProfileNamesStr);
			}

			// Only the scan-based branches set aIsError, so this log follows mzXML, mzData, Thermo
			// RAW and Bruker loads.
			if (aIsError) {
				String aMSGStr = showErrorSheetLog(false);
				showMZXML_MZDataErrorLog(aMSGStr);
			}
			aSelScanFilePathList = null;
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			System.gc();
			return;
		}
	}

}
