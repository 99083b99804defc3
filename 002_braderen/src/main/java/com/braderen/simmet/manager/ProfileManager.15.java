package com.braderen.simmet.manager;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.control.AgilentCEFFileParser;
import com.braderen.simmet.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simmet.data.AgilentFileData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadThermoRAWScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs multi-file scan loading for Agilent CEF and Thermo RAW data on worker threads and adds the
 * loaded profiles to the project tree.
 */
public class ProfileManager extends AbstractManager {

	/**
	 * TopFrame Object Reference
	 */
	private TopFrame itsTopFrame;

	/**
	 * ProfileModule Object Reference
	 */
	private ProfileModule itsProfileModule;

	/**
	 * Files selected for batch loading
	 */
	private File[] itsMultipleFileArray = null;

	/**
	 * Names of files from which no scan was loaded
	 */
	private List itsMSGLogFileList = new ArrayList<>();

	/**
	 * File Name to Already Loaded Scan No List Map
	 */
	private Map itsAlreadyLoadedScanNoListMap = new HashMap<>();

	
	/**
	 *  Thread : MultiFile Selection Data Loader of Agilent CEF data For Multiple Files.
	 */
	private class MultiFileSelLoadAgilentCEFScanPrgBarClass implements Runnable {

		/**
		 * Progress Bar
		 */
		private SMProgressBarDlg itsSMPrgBarDlg;

		/**
		 * File Path Selected Scan Info Map
		 */
		private Map itsFilePathSelectedScanInfoMap;

		private Map itsFileNameAgilentCEFSpecifyRangeParamsMap;
		
		/**
		 * Total No Of Scans To Be Loaded
		 */
		private int itsTotalNoOfScansToBeLoaded;

		private AgilentCEFSpecifyRangeParams itsAgilentCEFSpecifyRangeParams;

		private boolean itsIsBatchMode=false;


		/**
		 * Constructor 
		 */
		MultiFileSelLoadAgilentCEFScanPrgBarClass(SMProgressBarDlg theSMProgressBarDlg
				,Map theFilePathSelectedScanInfoMap
				,int theTotalNoOfScansToBeLoaded
				,Map theFileNameAgilentCEFSpecifyRangeParamsMap) {

			itsSMPrgBarDlg = theSMProgressBarDlg;
			itsFilePathSelectedScanInfoMap = theFilePathSelectedScanInfoMap;
			itsTotalNoOfScansToBeLoaded = theTotalNoOfScansToBeLoaded;
			itsFileNameAgilentCEFSpecifyRangeParamsMap = theFileNameAgilentCEFSpecifyRangeParamsMap;

			itsIsBatchMode = false;

		}

		/**
		 * Constructor
		 */
		MultiFileSelLoadAgilentCEFScanPrgBarClass(SMProgressBarDlg theSMProgressBarDlg
				,AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams) {

			itsSMPrgBarDlg = theSMProgressBarDlg;
			itsAgilentCEFSpecifyRangeParams = theAgilentCEFSpecifyRangeParams;
			itsIsBatchMode = true;

		}

		/**
		 * Parses each selected file, records its data, then updates the project tree and the
		 * progress dialog.
		 */
		public void run()
		{
			AgilentCEFFileParser aAgilentCEFFileParser =
				new AgilentCEFFileParser((MSProfileModule) itsProfileModule);

			List aToBeAddedInTreeProfileNoListsList = null;

			// Flag Initialized to false. 
			// If any profile is already loaded set to true
			boolean isAnyProfileAlreadyLoaded = false;

			// Flag Initialized to false. 
			// If any new scan is loaded set to true. 
			// This flag is used to check if after loading the scans 
			// the tree has to be refreshed.
			boolean isAnyNewScanLoaded = false;   

			boolean aIsWholeTreeToReload = true;

			AgilentFileData aFileDataObj = null;

			// The constructor sets the mode. Batch mode reads the outer itsMultipleFileArray,
			// which must be set before run starts.
			if(itsIsBatchMode){

				boolean isMSDataOnlyToBeLoaded = false;
				boolean isMSMSDataOnlyToBeLoaded = false;
				if(itsAgilentCEFSpecifyRangeParams != null)
				{
					// MS level 1 loads MS data only and level 2 loads MS/MS data only. Any other
					// level, or no params, leaves both flags false.
					if(itsAgilentCEFSpecifyRangeParams.getMSLevelToBeLoaded() == 1)
					{
						isMSDataOnlyToBeLoaded = true;
					}
					else if(itsAgilentCEFSpecifyRangeParams.getMSLevelToBeLoaded() == 2)
					{
						isMSMSDataOnlyToBeLoaded = true;
					}
				}

				File aSelectedFile = null;
				String aSelFileName = "";
				List aAlreadyLoadedScanNoList = null;
				int aTotalNoOfProfileAlreadyLoaded = 0;
				try{
					// If the query fails, the starting profile count stays 0.
					aTotalNoOfProfileAlreadyLoaded = itsProfileModule.getMaxProfileNumber();
				}catch(SQLException theSQLException){
					theSQLException.printStackTrace();
				}
				
				int aTotalNoOfAlreadyLoadedFiles = 0;
				// Checks if any file is already loaded ?
				for(int i = 0; i < itsMultipleFileArray.length; i++)
				{
					aSelectedFile = itsMultipleFileArray[i];

					aSelFileName = new File(aSelectedFile.toString()).getName();

					// Batch mode cuts the name at the first dot, so "run1.a.cef" gives "run1".
					// This is the key used for the already-loaded lookup and for the stored file
					// data.
					if (aSelFileName.indexOf(".") != -1) {
						aSelFileName = aSelFileName.substring(0,
								aSelFileName.indexOf('.'));
					}

					aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(
							aSelFileName,
							15,
							MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));

					if(aAlreadyLoadedScanNoList.size() > 0)
					{
						isAnyProfileAlreadyLoaded = true;
						aTotalNoOfAlreadyLoadedFiles++;
					}

				}

				// When every selected file was already loaded, only part of the tree is reloaded.
				// Otherwise the whole tree is reloaded.
				if(aTotalNoOfAlreadyLoadedFiles ==
					itsMultipleFileArray.length)
					aIsWholeTreeToReload = false;

				// The list of new tree nodes exists only when no selected file was loaded before.
				// Otherwise it stays null, and the tree is refreshed from the last profile number
				// after the loop.
				if(!isAnyProfileAlreadyLoaded)
				{
					aToBeAddedInTreeProfileNoListsList = 
						new ArrayList<List<Integer>>();
				}

				for(int i = 0; i < itsMultipleFileArray.length; i++){

					aSelectedFile = itsMultipleFileArray[i];

					aSelFileName = new File(aSelectedFile.toString()).getName();

					itsSMPrgBarDlg.setMessage(
							"Loading File " +
							aSelFileName);

					if (aSelFileName.indexOf(".") != -1) {
						aSelFileName = aSelFileName.substring(0,
								aSelFileName.indexOf('.'));
					}

					aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(
							aSelFileName,
							15,
							MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
					List aTempToBeAddedInTreeProfileNoList;
					if(aAlreadyLoadedScanNoList.size() > 0)
					{

						// For a file loaded before, the stored data object is reused so its
						// compound-to-scan map is extended, then written back.
						aFileDataObj = ((MSProfileModule) itsProfileModule).getAgilentFileDataObject(aSelFileName);

						aFileDataObj.setPath(aSelectedFile.toString());

						aTempToBeAddedInTreeProfileNoList = aAgilentCEFFileParser.parseFileInBatchMode(
								aSelectedFile.getPath(), 
								(MSProfileModule) itsProfileModule,
								itsSMPrgBarDlg,
								aTotalNoOfProfileAlreadyLoaded,
								itsAgilentCEFSpecifyRangeParams,
								aAlreadyLoadedScanNoList,
								isMSDataOnlyToBeLoaded,
								isMSMSDataOnlyToBeLoaded,
								aFileDataObj.getCompoundNoScanNosListMap());

						((MSProfileModule) itsProfileModule).updateAgilentFileDataObject(
								aSelFileName,aFileDataObj);
					}
					else
					{

						aFileDataObj = new AgilentFileData();

						aFileDataObj.setPath(aSelectedFile.toString());

						aTempToBeAddedInTreeProfileNoList = aAgilentCEFFileParser.parseFileInBatchMode(
								aSelectedFile.getPath(), 
								(MSProfileModule) itsProfileModule,
								itsSMPrgBarDlg,
								aTotalNoOfProfileAlreadyLoaded,
								itsAgilentCEFSpecifyRangeParams,
								aAlreadyLoadedScanNoList,
								isMSDataOnlyToBeLoaded,
								isMSMSDataOnlyToBeLoaded,
								aFileDataObj.getCompoundNoScanNosListMap());

						// A new file is registered only when at least one profile was parsed. A
						// file with no profiles goes to the message log list instead.
						if(aTempToBeAddedInTreeProfileNoList.size()>0){

							((MSProfileModule) itsProfileModule).addAgilentFileInfo(aSelFileName,aFileDataObj);
						}	
					}


					if(aTempToBeAddedInTreeProfileNoList.size() > 0)
					{
						// Setting Flag to true, as scans are loaded.
						isAnyNewScanLoaded = true;

						if(!isAnyProfileAlreadyLoaded)
						{

							// Only the first profile number of each file goes to the tree. subList
							// returns a view backed by the parser's list, not a copy.
							aToBeAddedInTreeProfileNoListsList.add(
									aTempToBeAddedInTreeProfileNoList.subList(0,1));
						}
					}
					else
						itsMSGLogFileList.add(aSelFileName);

					aAlreadyLoadedScanNoList = null;

					// The scan number list of the finished file is dropped and a collection
					// requested before the next file is read.
					System.gc();

					// The running profile count grows by the number of profiles parsed from this
					// file. Example: 40 before plus 12 new gives 52 as the base for the next file.
					aTotalNoOfProfileAlreadyLoaded += aTempToBeAddedInTreeProfileNoList.size();

					// Equality is tested, not >=, so the batch stops only when the count lands
					// exactly on the limit.
					if(aTotalNoOfProfileAlreadyLoaded ==
						TopFrame.MAX_PROFILES_LOAD_COUNT)
					{
						break;
					}

					// Any dialog option other than 1 ends the batch after the current file has
					// been fully parsed and stored.
					if(itsSMPrgBarDlg.getOption() != 1)
						break;
				}

			}else{

				Iterator aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();

				int aTotalNoOfAlreadyLoadedFiles = 0;
				// Checks if any file is already loaded ?
				while(aIt.hasNext())
				{
					String aFilePath = (String) aIt.next();

					// Here the name runs from the last separator to the last dot, so
					// "/data/run1.a.cef" gives "run1.a". A path with no dot after its last
					// separator makes substring throw.
					String aSelFileName = aFilePath.substring(
							aFilePath.lastIndexOf(
									System.getProperty("file.separator")) + 1,
									aFilePath.lastIndexOf("."));

					// Every selected file name needs an entry in itsAlreadyLoadedScanNoListMap. A
					// missing entry gives null here, and size() then throws.
					if(((List) itsAlreadyLoadedScanNoListMap.get(
							aSelFileName)).size() > 0)
					{
						isAnyProfileAlreadyLoaded = true;
						aTotalNoOfAlreadyLoadedFiles++;
					}
				}

				if(aTotalNoOfAlreadyLoadedFiles ==
					itsFilePathSelectedScanInfoMap.size())
					aIsWholeTreeToReload = false;

				if(!isAnyProfileAlreadyLoaded)
				{
					aToBeAddedInTreeProfileNoListsList = 
						new ArrayList<List<Integer>>();
				}

				aIt = itsFilePathSelectedScanInfoMap.keySet().iterator();
				int aMaxProfileNo = -1;
				List aMaxProfileNoList = null;
				while(aIt.hasNext())
				{
					String aFilePath = (String) aIt.next();

					String aSelFileName = aFilePath.substring(
							aFilePath.lastIndexOf(
									System.getProperty("file.separator")) + 1,
									aFilePath.lastIndexOf("."));

					if(((List) itsAlreadyLoadedScanNoListMap.get(
							aSelFileName)).size() > 0)
					{
						aFileDataObj = ((MSProfileModule) itsProfileModule).getAgilentFileDataObject(aSelFileName);

						aFileDataObj.setPath(aFilePath);

						aMaxProfileNo = aAgilentCEFFileParser.parseFile(
								aFilePath, (Map) 
								itsFilePathSelectedScanInfoMap.get(aFilePath), 
								(MSProfileModule) itsProfileModule,
								itsSMPrgBarDlg,
								itsTotalNoOfScansToBeLoaded,
								(AgilentCEFSpecifyRangeParams) itsFileNameAgilentCEFSpecifyRangeParamsMap.get(aFilePath),
								aFileDataObj.getCompoundNoScanNosListMap());

						((MSProfileModule) itsProfileModule).updateAgilentFileDataObject(
								aSelFileName,aFileDataObj);

					}else
					{
						aFileDataObj = new AgilentFileData();

						aFileDataObj.setPath(aFilePath);

						aMaxProfileNo = aAgilentCEFFileParser.parseFile(
								aFilePath, (Map) 
								itsFilePathSelectedScanInfoMap.get(aFilePath), 
								(MSProfileModule) itsProfileModule,
								itsSMPrgBarDlg,
								itsTotalNoOfScansToBeLoaded,
								(AgilentCEFSpecifyRangeParams) itsFileNameAgilentCEFSpecifyRangeParamsMap.get(aFilePath),
								aFileDataObj.getCompoundNoScanNosListMap());

						// parseFile returns the highest profile number it loaded. Zero or less
						// means nothing was loaded from this file.
						if(aMaxProfileNo>0){

							((MSProfileModule) itsProfileModule).addAgilentFileInfo(aSelFileName,aFileDataObj);
						}
					}

					if(aMaxProfileNo > 0)
					{
						// Setting Flag to true, as scans are loaded.
						isAnyNewScanLoaded = true;

						// Only if none of the files is already loaded, create a wrapped list
						// with the max profile no loaded.
						if(!isAnyProfileAlreadyLoaded)
						{
							// A one-element list is used so both branches hand the tree the same
							// shape: one list per file.
							aMaxProfileNoList = new ArrayList();
							aMaxProfileNoList.add(new Integer(aMaxProfileNo));
							aToBeAddedInTreeProfileNoListsList.add(
									aMaxProfileNoList);
						}
					}else{
						itsMSGLogFileList.add(aFilePath.substring(
								aFilePath.lastIndexOf(
										System.getProperty("file.separator")) + 1,
										aFilePath.lastIndexOf(".")));
					}			

				}
			}

			aAgilentCEFFileParser = null;

			// The stop/close button is disabled while the tree is updated and re-enabled, or the
			// dialog disposed, at the end.
			itsSMPrgBarDlg.disableStopOrCloseButton();

			itsSMPrgBarDlg.setMessage(
					MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

			// This aToBeAddedInTreeProfileNoListsList is null when any profile
			// was already loaded.
			if(aToBeAddedInTreeProfileNoListsList != null)
				itsTopFrame.getProjectGUIPanel().
				getProjectTreePanel().addProfilesInTree(
						aToBeAddedInTreeProfileNoListsList);
			else if(isAnyNewScanLoaded)
			{
				try {
					int aLastProfileNo = 
						((MSProfileModule)getProfileModule()).lastProfileNo();

					// Fetch the Parent Name
					String aParentName = 
						((MSProfileModule)getProfileModule()).getParentName(
								aLastProfileNo);

					// Fetch the File Format
					String aFileType = 
						((MSProfileModule)getProfileModule()).getFileType(
								aLastProfileNo);

					List aProfileTreeNodeList = 
						((MSProfileModule)getProfileModule()).
						getLoadProfileTreeNodeList();

					itsTopFrame.getProjectGUIPanel().
					getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
							aProfileTreeNodeList,
							aParentName,
							aFileType,
							aLastProfileNo,
							null,
							aIsWholeTreeToReload,
							false);

				}
				catch (Exception theException) {
					theException.printStackTrace();
				}
			}

			// The error flag, progress bar and button are reset whether or not any scans were
			// loaded.
			itsTopFrame.setErrorFlag(false);

			itsSMPrgBarDlg.setProgressBarFinite();
			itsSMPrgBarDlg.setMessage(
					MSGBundle.getValue("COMPLETED"));

			itsSMPrgBarDlg.setButtonTitle(
					MenuBundle.getValue("CLOSE"));

			// checks if the check-box is selected or not
			if(itsSMPrgBarDlg.getIsCheckBoxSelected()) {

				// close the dialog
				itsSMPrgBarDlg.dispose();
			}else
				itsSMPrgBarDlg.enableStopOrCloseButton();

		}

	}



	/**
	 * Loads Multiple file selection Thermo RAW Scan Data
	 */
	private class MultiFileSelLoadThermoRAWScanPrgBarClass implements Runnable {

		/**
		 * Load Thermo RAW Scan Dialog
		 */
		private LoadThermoRAWScanDialog itsLoadScanDlgObj; 

		/**
		 * Error Scan Map
		 */
		private Map itsErrorScanMap = null; 

		/**
		 * Holds the File Format
		 */
		private int itsFileFormat;

		/**
		 * Progress Bar
		 */
		private SMProgressBarDlg aSMPrgBarDlg;

		/**
		 * Constructor
		 * @param theFileFormat - Holds the File Format.
		 * @param theLoadScanDlg - LoadScanDlg obj
		 * @param theSMPrgBarDlg - Progress Bar
		 */
		MultiFileSelLoadThermoRAWScanPrgBarClass(int theFileFormat, 
				LoadThermoRAWScanDialog theLoadScanDlg,
				SMProgressBarDlg theSMPrgBarDlg) {

			itsFileFormat = theFileFormat;
			itsLoadScanDlgObj = theLoadScanDlg;

			aSMPrgBarDlg = theSMPrgBarDlg; 

		}

		/**
		 * Loads the dialog's selected RAW scans, then updates the tree on both the success and the
		 * failure path.
		 */
		public void run()
		{ 

			try {

				itsErrorScanMap =  
					itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSMPrgBarDlg);

				aSMPrgBarDlg.disableStopOrCloseButton();

				aSMPrgBarDlg.setMessage(
						MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

				List aToBeAddedInTreeProfileNoListsList =
					itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();

				// With no node list from the dialog, the tree is rebuilt from the last profile
				// number with a full reload.
				if(aToBeAddedInTreeProfileNoListsList != null)
				{      
					itsTopFrame.getProjectGUIPanel().
					getProjectTreePanel().addProfilesInTree(
							aToBeAddedInTreeProfileNoListsList);

					aSMPrgBarDlg.enableStopOrCloseButton();
				}else{
					// Load Profiles in Tree
					try {
						int aLastProfileNo = 
							((MSProfileModule)getProfileModule()).lastProfileNo();
						// Fetch the Parent Name
						String aParentName = 
							((MSProfileModule)getProfileModule()).getParentName(
									aLastProfileNo);
						// Fetch the File Format
						String aFileType = 
							((MSProfileModule)getProfileModule()).getFileType(
									aLastProfileNo);
						List aProfileTreeNodeList = 
							((MSProfileModule)getProfileModule()).
							getLoadProfileTreeNodeList();
						itsTopFrame.getProjectGUIPanel().
						getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
										aProfileTreeNodeList,
										aParentName,
										aFileType,
										aLastProfileNo,
										null,
										true,
										false);
					}
					catch (Exception theException) {
						theException.printStackTrace();
					}

				}
			}catch(Exception theException){
				theException.printStackTrace();
				// Delete the partial output files when parsing was stopped by the user
				if (itsLoadScanDlgObj.isParsingStopped && (theException.getMessage()).equals("Stopped by user - While Parsing MZ/Intensity values...")) {
					for (int i = 0; i < itsLoadScanDlgObj.getSelectedScanDataObjList().size(); i++) {
						Map aMap = (Map) itsLoadScanDlgObj.getSelectedScanDataObjList().get(i);
						Iterator iterator = aMap.keySet().iterator();
						if(iterator.hasNext()){
							// Only the first key of each selected-scan map is treated as the RAW
							// file path.
							File aRawFile = new File(iterator.next().toString());
							String aOutputLocation = System.getProperty("user.dir") +
							System.getProperty("file.separator") +
							MenuBundle.getValue("OUTPUT_FOLDER_NAME") +
							System.getProperty("file.separator");
							String aRawFileName = aRawFile.getName();
								String aFileName = aRawFileName.substring(0, aRawFileName.lastIndexOf("."));
								// The output file sits in <user.dir>/<output folder>/ with the RAW
								// extension replaced, so "scan1.raw" maps to "scan1.txt".
								File aOutputFile = new File(aOutputLocation + aFileName + ".txt");
								if (aOutputFile.exists()) {
									aOutputFile.delete();
								}

						}
					}
				}

				// Even after a failure, profiles loaded before it are still added to the tree.
				List aToBeAddedInTreeProfileNoListsList =
					itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();

				if(aToBeAddedInTreeProfileNoListsList != null)
				{      
					itsTopFrame.getProjectGUIPanel().
					getProjectTreePanel().addProfilesInTree(
							aToBeAddedInTreeProfileNoListsList);

					aSMPrgBarDlg.enableStopOrCloseButton();
				}else{
					// Load Profiles in Tree
					try {
						int aLastProfileNo = 
							((MSProfileModule)getProfileModule()).lastProfileNo();
						// Fetch the Parent Name
						String aParentName = 
							((MSProfileModule)getProfileModule()).getParentName(
									aLastProfileNo);
						// Fetch the File Format
						String aFileType = 
							((MSProfileModule)getProfileModule()).getFileType(
									aLastProfileNo);
						List aProfileTreeNodeList = 
							((MSProfileModule)getProfileModule()).
							getLoadProfileTreeNodeList();
						itsTopFrame.getProjectGUIPanel().
						getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
										aProfileTreeNodeList,
										aParentName,
										aFileType,
										aLastProfileNo,
										null,
										true,
										false);
					}
					catch (Exception theEx) {
						theEx.printStackTrace();
					}

				}
			}
			itsTopFrame.setErrorFlag(false);

			aSMPrgBarDlg.setProgressBarFinite();
			aSMPrgBarDlg.setMessage(
					MSGBundle.getValue("COMPLETED"));

			aSMPrgBarDlg.setButtonTitle(
					MenuBundle.getValue("CLOSE"));

			// checks if the check-box is selected or not
			if(aSMPrgBarDlg.getIsCheckBoxSelected()) {

				// close the dialog
				aSMPrgBarDlg.dispose();
			}else
				aSMPrgBarDlg.enableStopOrCloseButton();
		}

		/**
		 * This stays null until run has got the map from the dialog, and remains null if that call
		 * throws.
		 */
		public Map getErrorScanMap()
		{
			return itsErrorScanMap;
		}

	}


}
