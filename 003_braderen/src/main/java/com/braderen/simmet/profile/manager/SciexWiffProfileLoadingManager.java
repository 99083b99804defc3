package com.braderen.simmet.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.data.Cycle;
import com.braderen.simmet.data.Experiment;
import com.braderen.simmet.data.Sample;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadWiffScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.LoadWiffFileUtil;
import com.braderen.simmet.utility.ParserFactory;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * This class is responsible for loading the Sciex wiff profiles. The header information of every sample of the
 * selected wiff files is read with an external tool and parsed.
 * <p>
 * After that the user is allowed to select the samples in a dialog, the selected samples are loaded and the new
 * profiles are added to the project tree.
 */
public class SciexWiffProfileLoadingManager {
	
	/**
	 * The variable <code>topFrame</code> is a reference to the top level window of the application. It is used as the parent
	 * of the dialogs and error messages.
	 */
	private TopFrame topFrame;
	
	/**
	 * The variable <code>multipleFileArray</code> holds the pointers to the input wiff files that needs to be loaded in the application.
	 */
	private File[] multipleFileArray;
	
	/**
	 * The variable <code>folderLocation</code> is the folder location used for profile loading.
	 */
	private String folderLocation;
	
	/**
	 * The variable <code>msgLogFileList</code> holds the list of all wiff files that could not be loaded by the application.
	 */
	private List msgLogFileList = new ArrayList();
	
	/**
	 * The variable <code>smProgressBarDlg</code> holds a reference to the <code>SMProgressBarDlg</code>.
	 */
	private SMProgressBarDlg smProgressBarDlg;
	
	/**
	 * The variable <code>fileNameNotAllowedList</code> is a reference to the <code>List</code> interface that holds the
	 * wiff file names that are not allowed. If it is not empty, a message is shown after loading.
	 */
	private List fileNameNotAllowedList;
	
	/**
	 * The variable <code>alreadyLoadedScanNoListMap</code> is a reference to the <code>Map</code> interface that holds the list of 
	 * scan numbers of a file that are already loaded.
	 */
	private Map alreadyLoadedScanNoListMap = new HashMap();
	
	/**
	 * The variable <code>wiffErrorFileList</code> is a reference to the <code>List</code> interface that holds list of all wiff files 
	 * that are not loadable due to some error. This list is used to show an error message after the scan selection process.
	 */
	private List wiffErrorFileList = new ArrayList();
	
	/**
	 * The variable <code>profileModule</code> is a reference to the <code>ProfileModule</code> interface. It is used to find the
	 * last loaded profile.
	 */
	private ProfileModule profileModule;
	
	/**
	 * Constructor of Sciex Wiff Profile Loading Manager class . 
	 */
	public SciexWiffProfileLoadingManager(){}
	
	/**
	 * Starts processing for loading the input wiff files into application.
	 * @param fileFormat Specifies the profile file type.
	 * @param topFrame Reference to the top level frame.
	 * @param multipleFileArray File pointers to the input wiff files.
	 * @param tempPath Path of the selected file.
	 * @param folderLocation Folder location used for profile loading
	 * @param fileNameNotAllowedList Reference to the list of names of all wiff files whose names are not allowed.
	 * @return An empty <code>List</code> if the loading went ahead, <code>null</code> if it was cancelled or nothing could be loaded.
	 */
	public List<Object> loadProfile(int fileFormat,TopFrame topFrame, File[] multipleFileArray, 
			String tempPath, String folderLocation, List fileNameNotAllowedList){
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		this.folderLocation = folderLocation;
		this.fileNameNotAllowedList = fileNameNotAllowedList;
		// A new profile module is created for each call, and the loading thread reads it
		// afterwards.
		profileModule = new MSProfileModule(topFrame);
		
		SMProgressBarDlg progressBarDlg = new SMProgressBarDlg(topFrame, MenuBundle.getValue("LOAD_MZXML_MZDATA"), MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		List<Object> scanDataMaps = openLoadScanProgressBar(progressBarDlg);
		/*******************************************************************************************************************************************
		 * Note : If user had clicked on the cancel button, <code>scanDataMaps</code> will get the return value as <code>null</code>. So
		 * in this case the processing is aborted.
		 ******************************************************************************************************************************************/
		if(scanDataMaps == null){
			clear();
			return null;
		}
		
		// By this point both maps have been filled by the header thread.
		List<Object> result = showAndLoadScanData((Map)scanDataMaps.get(0), (Map)scanDataMaps.get(1), tempPath, fileFormat);
		clear();
		return result;
	}
	
	/**
	 * This method removes the files without samples, displays the dialog for selecting the samples of the wiff files
	 * and deletes the temporary header files afterwards.
	 * @param sampleVectorMap Reference to the Map that holds the information of all WiffSamples of the wiff files.
	 * @param cycleExpVectorMap Reference to the map that holds information of all cycles and expreiments of a sample.
	 * @param tempPath Path of the selected file.
	 * @param fileFormat Specifies the profile file type.
	 * @return An empty <code>List</code>, or <code>null</code> if nothing could be loaded or the selection was not confirmed.
	 */
	private List showAndLoadScanData(Map sampleVectorMap, Map cycleExpVectorMap, String tempPath, int fileFormat){
		File tempFile = new File(tempPath);
		String baseFileName = tempFile.getName();
		// The selected file name must contain a dot. The base name is cut at the first one, so
		// "run.01.wiff" gives "run".
		baseFileName = baseFileName.substring(0, baseFileName.indexOf('.'));
		
		int scanFileType = 1;
		int dialogResult = -1;
		// The error list is reset for each call. Empty files found below are added first, and the
		// dialog's errors are added later.
		wiffErrorFileList = new ArrayList();
		
		Iterator sampleNameIterator = sampleVectorMap.keySet().iterator();
		while(sampleNameIterator.hasNext()){
			String sampleName = sampleNameIterator.next().toString();
			if(((ArrayList)sampleVectorMap.get(sampleName)).size() == 0){
				wiffErrorFileList.add(sampleName);
			}
		}
		
		// Empty files are collected first and removed afterwards. Removing them inside the key
		// iteration would throw ConcurrentModificationException. Both maps lose the same keys, so
		// they stay aligned.
		sampleVectorMap.keySet().removeAll(wiffErrorFileList);
		cycleExpVectorMap.keySet().removeAll(wiffErrorFileList);
		
		// If no file has any samples, only the selected file's name is reported and null is
		// returned.
		if(sampleVectorMap.keySet().size() == 0){
			msgLogFileList = new ArrayList();
			msgLogFileList.add(tempFile.getName());
			showMultipleWiffFileMsgLog();
			topFrame.setCursor(Cursor.DEFAULT_CURSOR);
			return null;
		}

		String helpFileName = FileBundle.getValue("LOAD_PROFILES_HELP_FILE");
		dialogResult = showWiffSampleDialog(sampleVectorMap, topFrame.getOutputFolder(), scanFileType, helpFileName, fileFormat, cycleExpVectorMap);
		
		// -1 means no sample data. Any error file takes this branch too, and the header text files
		// of the error files are deleted.
		if(dialogResult == -1 || !wiffErrorFileList.isEmpty()){
			
			// This list is wiffErrorFileList here. The generic message with the selected file name
			// is added only when there are no error files, which means the dialog found no sample
			// data.
			if(msgLogFileList.isEmpty()){
				msgLogFileList.add(tempFile.getName());
				showMultipleWiffFileMsgLog();
			}
			
			for(int i = 0; i < wiffErrorFileList.size(); i++){
				new File(topFrame.getOutputFolder() + wiffErrorFileList.get(i) + ".txt").delete();
			}
			
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		} else if(dialogResult == 1 || dialogResult == -2){
			File fileToBeDeleted = new File(topFrame.getOutputFolder() + baseFileName + ".txt");	
			fileToBeDeleted.delete();
			
		} else if(dialogResult == 0){
			File fileToBeDeleted = new File(topFrame.getOutputFolder() + baseFileName + ".txt");
			fileToBeDeleted.delete();
			return null;
		}

		File fileToBeDeleted;
		for(int i = 0; i < multipleFileArray.length; i++){
			String fileName = multipleFileArray[i].getName();
			// This cuts at the last dot, so "run.01.wiff" gives "run.01". Files already deleted
			// during parsing are skipped by the exists check.
			fileName = fileName.substring(0,fileName.lastIndexOf('.'));
			fileToBeDeleted = new File(topFrame.getOutputFolder() + fileName + ".txt");
			if(fileToBeDeleted.exists()){
				fileToBeDeleted.delete();
			}
		}
			
		// fileNameNotAllowedList must not be null here. clear() nulls it only after this method
		// returns.
		if(fileNameNotAllowedList.size() > 0){
			JOptionPane.showMessageDialog(topFrame,MSGBundle.getValue("NAME_NOT_ALLOWED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		}
		return new ArrayList();
	}
	
	/**
	 * This method creates and shows the wiff sample dialog and, if the selection is confirmed, loads the selected samples
	 * while a progress bar is shown.
	 * @param sampleVectorMap Reference to the Map that holds the information of all WiffSamples of the wiff files.
	 * @param scanFilePath File path of wiff scan files within which the algorithm needs to parse and find the scan information.
	 * @param scanFileType Specifies the scan file type.
	 * @param helpFileName The name of the help file that can be used for showing the information of scan file related dialogs.
	 * @param fileFormat Specifies the profile file type.
	 * @param cycleExpVectorMap Reference to the map that holds information of all cycles and expreiments of a sample.
	 * @return <code>-1</code> if there is no sample data, <code>1</code> if the selected samples were loaded and
	 * 	<code>0</code> if the selection was not confirmed.
	 */
	private int showWiffSampleDialog(Map sampleVectorMap, String scanFilePath, int scanFileType, String helpFileName, int fileFormat, Map cycleExpVectorMap){
		
		// These casts need HashMap instances. The maps built in MultipleLoadScanProgressBar are
		// LinkedHashMap, a HashMap subclass, so the casts hold and keep their insertion order.
		HashMap cycleExpHashMap = (HashMap)cycleExpVectorMap;
		HashMap sampleHashMap = (HashMap)sampleVectorMap;
		String scanPath = scanFilePath;
		int scanType = scanFileType;
		int formatType = fileFormat;
		boolean proceedToParse = true;
		// This becomes the return value. It is 1 once loading has started and 0 when the selection
		// is not confirmed.
		int isSpectrumDlgShown = 0;
		
		LoadWiffFileUtil loadWiffFileUtil = new LoadWiffFileUtil(topFrame, sampleHashMap, cycleExpHashMap, scanPath, scanType, folderLocation);
		LoadWiffScanDialog loadWiffScanDialog = loadWiffFileUtil.createWiffScanDilaog();
		
		long dataVectorMapSize = loadWiffScanDialog.getDataVectorSizeFromMap();
		
		wiffErrorFileList.addAll(loadWiffScanDialog.getWiffErrorList());
		// From here on msgLogFileList and wiffErrorFileList are the same list object. A later add
		// or clear on either one shows in both, and the isEmpty check in showAndLoadScanData sees
		// the error files.
		msgLogFileList = wiffErrorFileList;
		if(wiffErrorFileList.size() > 0){
			showMultipleWiffFileMsgLog();
		}
		
		// With no sample data, -1 is returned before the selection dialog is ever shown.
		if(dataVectorMapSize < 1){
			loadWiffScanDialog = null;
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return -1;
		}
		
		// Selected sample indexes of every file
		Map selectedSampleArrayMap = loadWiffScanDialog.getSelSampleArrayMap();
		Set fileNameSet = selectedSampleArrayMap.keySet();
		
		Iterator iterator = selectedSampleArrayMap.keySet().iterator();
		while(iterator.hasNext()){
			String fileName = (String)iterator.next();
			int[] selectedSampleArray = (int[]) selectedSampleArrayMap.get(fileName);
			List scanNumbers = new ArrayList();
			Map sampleMap = (Map)loadWiffFileUtil.getSampleMap().get(fileName);
			
			for(int i = 0; i < selectedSampleArray.length; i++){
				// Sample maps are keyed by 1-based sample number, while the dialog's selection
				// indexes start at 0. Index 0 is therefore looked up as 1.
				Sample selectedSample = (Sample)sampleMap.get(new Integer(selectedSampleArray[i]+1));
				
				int experimentNo = -1;
				double retentionTime = 0.0D;
				List cycleList = selectedSample.getCycleList();
				if(cycleList.size() == 1){
					Cycle cycle = (Cycle)cycleList.get(0);
					List experimentList = cycle.getExperimentList();
					if(experimentList.size()==1){
						retentionTime = ((Experiment)experimentList.get(0)).getRetentionTime();
						experimentNo = ((Experiment)experimentList.get(0)).getExperimentNo();
						// The key format is sample_cycle_experiment_retentionTime. For example,
						// index 0, cycle 1, experiment 2 and retention time 3.5 give "1_1_2_3.5".
						scanNumbers.add((selectedSampleArray[i]+1)+"_"+cycle.getCycleNo()+"_"+experimentNo+"_"+retentionTime);
					}else{
						// The scan on this file stops at the first sample whose only cycle has
						// more than one experiment.
						break;
					}
				}else if(cycleList.size() > 1){
					// It also stops at the first sample with more than one cycle. A sample with no
					// cycles is skipped.
					break;
				}
			}
		}
		
		// A result of 0 from showDlg means the selection was confirmed.
		if(loadWiffScanDialog.showDlg() == 0){
			proceedToParse = true;
		} else {
			proceedToParse = false;
		}

		if(proceedToParse){
			try {	
				isSpectrumDlgShown = 1;
				SelWiffMultipleSamplePrgBarClass prgBarTask = new SelWiffMultipleSamplePrgBarClass(loadWiffScanDialog, loadWiffFileUtil, fileNameSet, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"), MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				// Loading runs on its own thread while the progress dialog is shown from this
				// thread.
				Thread t = new Thread(prgBarTask);
				t.start();
				topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SAMPLE_NO_VALUE"));
				smProgressBarDlg.showSMProgressBarDlg();
				topFrame.getStatusBar().setStatusBarLbl("Ready");
				prgBarTask.getSelectedSampleMap();
				
				if(loadWiffScanDialog.geFileNameSampleScanNoMap().size() > 0){
					showMultipleFilScanErrorMsgLog(loadWiffScanDialog.geFileNameSampleScanNoMap());
				}
			} catch(Exception e){
				e.printStackTrace();
			}	
		} else {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return isSpectrumDlgShown;
	}
	
	/**
	 * This method displays the scan numbers of every file and sample that could not be loaded.
	 * @param scanErrorMap Map of file names to maps of sample names and their scan numbers.
	 */
	private void showMultipleFilScanErrorMsgLog(Map scanErrorMap){
		String fileName = "";
		String sampleString = "";
		StringBuffer scanDetailString = new StringBuffer();
		Iterator<String> iterator = scanErrorMap.keySet().iterator();
		Map sampleScanMap = null;
		
		while(iterator.hasNext()){
			fileName = iterator.next();
			scanDetailString.append("\n").append(fileName);
			sampleScanMap = (Map)scanErrorMap.get(fileName);
			Iterator<String> sampleIterator = sampleScanMap.keySet().iterator();
			while(sampleIterator.hasNext()){
				sampleString = sampleIterator.next();
				// The scan numbers are shown without the surrounding brackets
				scanDetailString.append("\n").append(sampleString).append(" - ").append(" Scan Numbers : ")
						.append(sampleScanMap.get(sampleString).toString().substring(1, sampleScanMap.get(sampleString).toString().lastIndexOf("]")));
			}
			scanDetailString.append("\n");
		}
		
		ViewLog viewLog = new ViewLog(topFrame);
		// The message document is shared, so it is cleared first and only this report is shown.
		PApplication.itsMessageDoc.clear();
		String message = "";
		message = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n";
		message = message + scanDetailString;
		message = message + "\n" + MSGBundle.getValue("WIFF_SCAN_NOT_LOADING_REASONS");
		
		PApplication.itsMessageDoc.insertNormalMsg(message);
		viewLog.showLog(false);
	}
	
	/**
	 * This class loads the selected samples in the background and adds the new profiles to the project tree.
	 */
	private class SelWiffMultipleSamplePrgBarClass implements Runnable{
		
		private Map selectedScanDataMap = null;
		private LoadWiffFileUtil loadWiffFileUtil;
		private LoadWiffScanDialog loadWiffScanDialog;
		private Set fileNameSet;
		
		public SelWiffMultipleSamplePrgBarClass(LoadWiffScanDialog loadWiffScanDialog, LoadWiffFileUtil loadWiffFileUtil, Set fileNameSet, String title, String messageLabel){
			this.loadWiffFileUtil = loadWiffFileUtil;
			this.loadWiffScanDialog = loadWiffScanDialog;
			this.fileNameSet = fileNameSet;
			// This replaces the outer smProgressBarDlg field. showWiffSampleDialog shows that
			// field, so this task has to be constructed before the dialog is shown.
			smProgressBarDlg = new SMProgressBarDlg(topFrame, title , messageLabel);
		}
		
		public void run(){
			try{
				smProgressBarDlg.hideStopButton(false);
				Iterator iterator = fileNameSet.iterator();
				while(iterator.hasNext()){
					loadWiffFileUtil.generateWiffFileData((String)iterator.next(), loadWiffScanDialog.getSelectedScanCount());
				}
				
				selectedScanDataMap = loadWiffScanDialog.getSelectedScanDataMap(smProgressBarDlg);
				
				List profileNosToAdd = new ArrayList();
				List newProfileNos = null;
				boolean isAnyNewProfileLoaded = false;
				List profileTreeNodes = null;
				
				newProfileNos = loadWiffScanDialog.getProfileNoListTobeAdded();
				if(newProfileNos.size() > 0){
					isAnyNewProfileLoaded = true;
					profileNosToAdd.addAll(newProfileNos);
				}
				
				// If any selected file was loaded before, the collected profile numbers are
				// dropped. The tree is then refreshed from the last loaded profile, but only when
				// new profiles were loaded.
				if(loadWiffScanDialog.isAnySelectedWiffFileAlreadyLoaded()){
					profileNosToAdd = new ArrayList();
				}
				
				smProgressBarDlg.disableStopOrCloseButton();
				smProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				if(null != profileNosToAdd && profileNosToAdd.size() > 0){
					topFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(profileNosToAdd);
					smProgressBarDlg.enableStopOrCloseButton();
				} else if(isAnyNewProfileLoaded){
					try{
						// This uses the profileModule created in loadProfile.
						int lastProfileNo = ((MSProfileModule)profileModule).lastProfileNo();
						String parentName = ((MSProfileModule)profileModule).getParentName(lastProfileNo);
						String fileType = ((MSProfileModule)profileModule).getFileType(lastProfileNo);
						profileTreeNodes = ((MSProfileModule)profileModule).getLoadProfileTreeNodeList();
						topFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(profileTreeNodes,parentName,fileType,lastProfileNo,null,true,true);
					} catch(Exception e){
						// If the tree cannot be built from the last profile, the first leaf under
						// the profile root is selected instead.
						topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(new TreePath(topFrame.getProjectGUIPanel().getProjectTreePanel().getProfileRootNode().getFirstLeaf().getPath()));
					}
				}
			} catch(Exception e){
				e.printStackTrace();	
				// After a failure, getSelectedSampleMap returns null.
				selectedScanDataMap = null;
			}
			smProgressBarDlg.setProgressBarFinite();
			
			// A ticked check box closes the dialog at once. Otherwise the user closes it with the
			// button.
			if(smProgressBarDlg.getIsCheckBoxSelected()){
				smProgressBarDlg.dispose();
			} else{
				smProgressBarDlg.enableStopOrCloseButton();
			}
		}
		
		public Map getSelectedSampleMap(){
			return selectedScanDataMap;
		}
	}
	
	/**
	 * This method is used for displaying all the wiff file names that have unknown errors while duing profile loading.
	 */
	private void showMultipleWiffFileMsgLog(){
		StringBuffer profileList = new StringBuffer();
		Set messageLogFileSet = new TreeSet();
		int i=0;
		
		if(msgLogFileList != null){
			messageLogFileSet.addAll(msgLogFileList);
		}
		
		Iterator fileIterator = messageLogFileSet.iterator();
		// The TreeSet sorts the names and drops duplicates. Entries are separated by newlines with
		// none after the last, so {"a","b"} gives " a\n b".
		while(i < messageLogFileSet.size()){
			profileList.append(" ").append((String)fileIterator.next());
			if(i != (messageLogFileSet.size()-1)){
				profileList.append("\n");
			}
			i++;
		}
		
		ViewLog viewLog = new ViewLog(topFrame);
		PApplication.itsMessageDoc.clear();
		String message="";
		// The plural message is chosen by the count of distinct names, not by the list size.
		if(messageLogFileSet.size()>1){
			message = MSGBundle.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED");
		}else{
			message = MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED");
		}
		
		message = message + profileList;
		message =  message + "\n" + MSGBundle.getValue("WIFF_NOT_LOADING_REASONS");
		
		PApplication.itsMessageDoc.insertNormalMsg(message);
		viewLog.showLog(false);
	}
	
	/**
	 * This method shows the wiff information message if needed and then reads the header information of all input files
	 * while a progress bar is shown.
	 * @param smProgressBarDlg Reference to the <code>SMProgressBarDlg</code> which performs the main task of progress bar creation.
	 * @return A list holding the sample map and the cycle and experiment map of the files. If the user cancelled,
	 * 	<code>null</code> will be returned.
	 */
	private List<Object> openLoadScanProgressBar(SMProgressBarDlg smProgressBarDlg)
	{	
		File aFile = new File(System.getProperty("user.dir") + System.getProperty("file.separator")
				+ FileBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("WIFF_LAUNCH"));
		
		boolean fileExists = aFile.exists();
		
		if(fileExists){
			ViewLog viewLog = new ViewLog(topFrame, PApplication.APP_TITLE);
			PApplication.itsMessageDoc.clear();
			String message = MenuBundle.getValue("WIFF_INFORMATION_MSG");
			PApplication.itsMessageDoc.insertNormalMsg(message);
			viewLog.setCheckBoxMessage(MenuBundle.getValue("WIFF_CHECKBOX_MSG_FOR_LOG"));
			viewLog.removeCancelButton();
			viewLog.setActionAndShowHelpButton(FileBundle.getValue("ABSCIEX_HELP_FILE"));
			// The log is shrunk by 100 pixels and then centred on topFrame. For example, a frame
			// 1200 wide and a log 400 wide give x = 600 - 200 = 400.
			viewLog.setSize(viewLog.getSize().width, viewLog.getSize().height-100);
			int horizontalLocation = (topFrame.getWidth()/2)-(viewLog.getSize().width/2);
			int verticalLocation = (topFrame.getHeight()/2)-(viewLog.getSize().height/2);
			viewLog.setLocation(horizontalLocation, verticalLocation);
			// A ticked check box deletes the marker file. Because the message is shown only while
			// that file exists, it will not appear again.
			if(viewLog.showWithCheckBox(true)){
				aFile.delete();
			}
		}
		
		List<Object> scanDataMaps = null;
		smProgressBarDlg.hideStopButton(false);
		
		MultipleLoadScanProgressBar loadScanTask = new MultipleLoadScanProgressBar(smProgressBarDlg,  MenuBundle.getValue("LOAD_WIFF"), MenuBundle.getValue("LOADING_SELECTED_WIFF_FILE"));
		Thread loadScanThread = new Thread(loadScanTask);
		loadScanThread.start();
		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_WIFF_FILE"));
		smProgressBarDlg.showSMProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");
		
		// Option 2 is the cancel state also checked between files. The partly filled maps are
		// discarded and null is returned.
		if((smProgressBarDlg.getOption() == 2)){
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return scanDataMaps;
		}
		
		scanDataMaps = new ArrayList();
		// Index 0 holds the sample map and index 1 the cycle and experiment map.
		// showAndLoadScanData reads them in that order.
		scanDataMaps.add(loadScanTask.getSampleVectorMap());
		scanDataMaps.add(loadScanTask.getCycleExpMap());
		
		return scanDataMaps;
	}
	
	/**
	 * This class is responsible for displaying the progress bar dialog and getting the header information of all the scan files.
	 */
	private class MultipleLoadScanProgressBar implements Runnable{
		
		private Map sampleVectorMap = null;
		private Map cycleExpVectorMap   = null;
		private SMProgressBarDlg smProgressBarDlg;
		
		MultipleLoadScanProgressBar(SMProgressBarDlg smProgressBarDlg, String title, String messageLabel){
			this.smProgressBarDlg = smProgressBarDlg;
			this.smProgressBarDlg.setTitle(title);
			this.smProgressBarDlg.setMessage(messageLabel);
		}
		
		public void run(){
			try{
				smProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				// Insertion order follows multipleFileArray, so files keep the order in which they
				// were selected.
				sampleVectorMap = new LinkedHashMap();
				cycleExpVectorMap = new LinkedHashMap();
				
				Collections.synchronizedMap(sampleVectorMap);
				Collections.synchronizedMap(cycleExpVectorMap);
				
				boolean isSuccess = getHeaderInformation(sampleVectorMap, cycleExpVectorMap, smProgressBarDlg);
				if(!isSuccess){
					return;
				}
				
			} catch(Exception e){
				e.printStackTrace();
			}
			smProgressBarDlg.setProgressBarFinite();
			
			smProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			smProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			if(smProgressBarDlg.getIsCheckBoxSelected()){
				smProgressBarDlg.dispose();
			} else{
				smProgressBarDlg.enableStopOrCloseButton();
			}
		}
		
		public Map getSampleVectorMap(){
			return sampleVectorMap;
		}
		
		public Map getCycleExpMap(){
			return cycleExpVectorMap;
		}
	}
	
	/**
	 * Reads the header information of every input file. Returns <code>false</code> if the user cancelled.
	 */
	private boolean getHeaderInformation(Map sampleVectorMap, Map cycleExpVectorMap, SMProgressBarDlg smProgressBarDlg){

		for(int i = 0; i < multipleFileArray.length; i++){
				
			// Cancel is checked only between files, so a file whose tool run has already started
			// is finished first.
			if(smProgressBarDlg.getOption() == 2){
				return false;
			}
				
			File file = multipleFileArray[i];
			String selectedFileName = file.getName();

			if(selectedFileName.indexOf(".") != -1){
				// The base name ends at the first dot, so "run.01.wiff" gives "run". This name is
				// the key in both maps and in alreadyLoadedScanNoListMap, and it names the tool's
				// output file.
				selectedFileName = selectedFileName.substring(0,selectedFileName.indexOf('.'));
			}
			
			alreadyLoadedScanNoListMap.put(selectedFileName, topFrame.getProfileManager().getProfileModule().getAlreadyLoadedScanNoList(selectedFileName, 12));
			
			ParseWiffClass parseTask = new ParseWiffClass(smProgressBarDlg, file, selectedFileName, sampleVectorMap, cycleExpVectorMap);
			parseTask.execute();
			
		}
		
		return true;
	}
	
	/**
	 * This class is responsible for running the header tool on an input scan file, parsing the created output file
	 * and passing the header information of samples and cycles.
	 */
	private class ParseWiffClass{

		private File defaultPathFile;
		private Parser parser;
		private String selectedFileName;
		private SMProgressBarDlg smProgressBarDlg;
		private Map sampleVectorDataMap;
		private Map cycleExpVectorDataMap;

		private ParseWiffClass(SMProgressBarDlg smProgressBarDlg, File defaultPathFile, 
				String selectedFileName, Map sampleVectorDataMap, Map cycleExpVectorDataMap){
			this.defaultPathFile = defaultPathFile;
			this.selectedFileName = selectedFileName;
			this.smProgressBarDlg = smProgressBarDlg;
			this.sampleVectorDataMap = sampleVectorDataMap;
			this.cycleExpVectorDataMap = cycleExpVectorDataMap;
		}

		private void execute(){

			try{
				String fileSeparator = System.getProperty("file.separator");
				String userDirectory = System.getProperty("user.dir");
				String outputFileName;
				Map wiffHeaderInfoMap;


				// The parser below reads selectedFileName + ".txt". TXT_EXTENTION must resolve to
				// ".txt" or the tool's output file is not the one that gets parsed.
				outputFileName = topFrame.getOutputFolder() + selectedFileName + MenuBundle.getValue("TXT_EXTENTION");
				String wiffExeName = userDirectory  + fileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + fileSeparator 
						+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparator +  MenuBundle.getValue("WIFF_EXE_NAME");
				String command = wiffExeName + " -getScansHeaders " + "\"" + defaultPathFile.getAbsolutePath() + "\"" + " -o " +  "\"" + outputFileName + "\"";
				Process process = Runtime.getRuntime().exec(command);
				// The tool's standard output is read to the end. This keeps the tool from stalling
				// on a full pipe buffer and returns only after the tool closes its output.
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = "";
				// Wait until the tool has finished writing its output
				while(( line = reader.readLine()) != null)
				{

				}
				parser = ParserFactory.getParser(14);
				String scansListTxtFile = topFrame.getOutputFolder() + selectedFileName + ".txt";
				Map headerInfoMap = (Map) parser.parse(new File(scansListTxtFile));
				wiffHeaderInfoMap = createWiffHeaderInfoDataMaps(headerInfoMap);
				sampleVectorDataMap.put(selectedFileName, wiffHeaderInfoMap.get(1));
				cycleExpVectorDataMap.put(selectedFileName, wiffHeaderInfoMap.get(2));

				// On option 2 or 1 the progress bar is not advanced and the header text file is
				// left in place. The cleanup loop in showAndLoadScanData deletes any leftovers.
				if((smProgressBarDlg.getOption() == 2) ||
						smProgressBarDlg.getOption() == 1){
					return;
				}
				// The bar advances once per parsed file. When it reaches multipleFileArray.length,
				// the dialog is switched to its finished state below.
				smProgressBarDlg.setProgressBarValue(smProgressBarDlg.getProgressBarValue()+1);

				File fileToBeDeleted = new File(scansListTxtFile);
				if(fileToBeDeleted.exists()){
					fileToBeDeleted.delete();
				}

			} catch(Exception e){
				e.printStackTrace();
			}
			
			if(smProgressBarDlg.getProgressBarValue() == multipleFileArray.length){
				smProgressBarDlg.setProgressBarFinite();
				smProgressBarDlg.setMessage("Completed");
				smProgressBarDlg.setButtonTitle("Close");

				if(smProgressBarDlg.getIsCheckBoxSelected()){
					smProgressBarDlg.dispose();
				} else{
					smProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}
	
	/**
	 * This method returns a map holding the list of sample names under the key 1 and the list of cycle and experiment
	 * maps of the samples under the key 2.
	 * @param headerInfoMap Reference to the map of the header information.
	 * @return Map holding the sample name list and the cycle and experiment map list.
	 */
	private Map createWiffHeaderInfoDataMaps(Map headerInfoMap){
		Iterator iterator = headerInfoMap.keySet().iterator();
		List sampleNames = new ArrayList();
		List cycleExpList = new ArrayList();
		while(iterator.hasNext()){
			String sampleName = iterator.next().toString().trim();
			sampleNames.add(sampleName);
			
			Vector cycleExpVector = (Vector) headerInfoMap.get(sampleName);
			
			Map cycleExpMap = new HashMap();
			// Each sample gets a single-entry map. The key is the string form of element 0 and the
			// value is element 1, and the list order matches sampleNames.
			cycleExpMap.put(new StringBuilder().append((cycleExpVector.get(0))).toString(), cycleExpVector.get(1));
			cycleExpList.add(cycleExpMap);
		}
		
		Map resultMap = new LinkedHashMap();
		// Integer keys 1 and 2 are read back by autoboxed get(1) and get(2) in
		// ParseWiffClass.execute.
		resultMap.put(1, sampleNames);
		resultMap.put(2, cycleExpList);
		
		return resultMap;	
	}
	
	/**
	 * De-allocates list and map interfaces and assigns their values to null.
	 */
	private void clear(){
		if(msgLogFileList != null){
			msgLogFileList.clear();
			msgLogFileList = null;
		}
		
		if(alreadyLoadedScanNoListMap != null){
			alreadyLoadedScanNoListMap.clear();
			// This map is left null. Each instance therefore serves a single loadProfile call.
			alreadyLoadedScanNoListMap = null;
		}
		
		// This list belongs to the caller, so clearing it here also empties the caller's copy.
		if(fileNameNotAllowedList != null){
			fileNameNotAllowedList.clear();
			fileNameNotAllowedList = null;
		}
		
		// After showWiffSampleDialog this is the list already cleared through msgLogFileList.
		if(wiffErrorFileList != null){
			wiffErrorFileList.clear();
			wiffErrorFileList = null;
		}
	}
}
