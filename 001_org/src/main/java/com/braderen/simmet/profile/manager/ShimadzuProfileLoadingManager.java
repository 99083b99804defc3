/*
 * Loads a batch of instrument files as profiles. A one-time notice may be shown first. A worker
 * thread then runs an external tool on each file to dump its scan headers to a text file and
 * parses that file into a map of events keyed by file base name. Files with no events are dropped,
 * and a scan selection dialog is shown. A second worker loads the chosen scans into the project
 * tree, and the temporary text files are deleted. The methods share state through fields that
 * loadProfile sets, so loadProfile must be the entry point; clear() empties the shared lists when
 * it ends.
 */
package com.braderen.simmet.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadLcdScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.LoadLcdFileUtil;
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

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class ShimadzuProfileLoadingManager {
	private TopFrame topFrame;
	/**
	 * Input files in caller order; every later loop walks this array, and its length is the
	 * progress bar maximum.
	 */
	private File[] multipleFileArray;
	private String folderLocation;
	/**
	 * Names shown in the failure log; it is replaced with a new list in showAndLoadScanData or
	 * pointed at lcdErrorFileList in showLcdEventDialog.
	 */
	private List msgLogFileList = new ArrayList();
	private SMProgressBarDlg smProgressBarDlg;
	/**
	 * Keyed by file base name with whatever the profile module returns for that name; a later file
	 * with the same base name overwrites an earlier entry.
	 */
	private Map alreadyLoadedScanNoListMap = new HashMap();
	/**
	 * Base names of files whose header parse produced an empty map, plus any error names reported
	 * by the scan dialog.
	 */
	private List lcdErrorFileList = new ArrayList();
	/**
	 * The caller's own list object, so clear() empties the caller's list as well; here only its
	 * size is read.
	 */
	private List fileNameNotAllowedList;
	
	/**
	 * Returns null when the header step ends with option 2, when every file parsed empty, or when
	 * the scan dialog is closed without proceeding; otherwise it returns an empty ArrayList.
	 */
	public List<Object> loadProfile(int fileFormat, TopFrame topFrame, 
			File[] multipleFileArray, String filePathString, String folderLocation,
			List fileNameNotAllowedList) {
		
		this.topFrame = topFrame;
		this.multipleFileArray = multipleFileArray;
		this.folderLocation = folderLocation;
		this.fileNameNotAllowedList = fileNameNotAllowedList;
		
		// Flag file: while it exists the notice is shown on every load, and once showWithCheckBox
		// returns true it is deleted so later loads skip the notice.
		File lcdCheckFile = new File(System.getProperty("user.dir")
				   + System.getProperty("file.separator")
				   + FileBundle.getValue("DATA_FILES_FOLDER")
				   + System.getProperty("file.separator")
				   + FileBundle.getValue("SHIMADZU_LAUNCH_DOT_NET_FRAMEWORK_COMPATIBILITY_CHECK_DIALOG"));
		
		if(lcdCheckFile.exists()) {

			ViewLog viewLog = new ViewLog(topFrame, PApplication.APP_TITLE);
			PApplication.itsMessageDoc.clear();
			String message = MSGBundle.getValue("SHIMADZU_REQUIRED_FRAMEWORK_MESSAGE");
			PApplication.itsMessageDoc.insertNormalMsg(message);
			viewLog.setCheckBoxMessage(MenuBundle.getValue("WIFF_CHECKBOX_MSG_FOR_LOG"));
			viewLog.removeCancelButton();
			viewLog.setActionAndShowHelpButton(FileBundle.getValue("LOAD_SHIMADZU_PROFILE_HELP_FILE"));
			// Shrinks the log by 100 pixels, then centres it on the frame, e.g. frame 1200 wide
			// and dialog 400 wide gives x = 600 - 200 = 400.
			viewLog.setSize(viewLog.getSize().width, viewLog.getSize().height - 100);
			int horizontalLocation = topFrame.getWidth()/2 - viewLog.getSize().width/2;
			int verticalLocation = topFrame.getHeight()/2 - viewLog.getSize().height/2;
			viewLog.setLocation(horizontalLocation, verticalLocation);
			
			if(viewLog.showWithCheckBox(true)) 
				lcdCheckFile.delete();
		}
		
		// This dialog is local and separate from the smProgressBarDlg field, which is only
		// assigned later by the scan loading task's constructor.
		SMProgressBarDlg progressDlg = new SMProgressBarDlg(
				topFrame, 
				MenuBundle.getValue("LOAD_MZXML_MZDATA"),
				MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		
		Map eventMap = openLoadScanProgressBar(progressDlg);
		
		// Lists are cleared on this early return too, so a reused manager starts empty.
		if(eventMap == null) {
			clear();
			return null;
		}
		
		List<Object> result = showAndLoadScanData(eventMap, filePathString, fileFormat);
		clear();
		
		return result;
	}
	
	
	/**
	 * Starts the header task on its own thread, shows the progress dialog, then reads the task's
	 * map once showSMProgressBarDlg returns; option 2 on the dialog yields null instead of the
	 * map.
	 */
	private Map openLoadScanProgressBar(SMProgressBarDlg smProgressBarDlg) {
		Map eventMap = null;
		smProgressBarDlg.hideStopButton(false);
		String progressBarTitle = MenuBundle.getValue("LOAD_SHIMADZU_QQQ_FILES");
		// Type 2 selects the QTOF title; any other value keeps the QQQ title.
		if(topFrame.getShimadzuLcdFileType() == 2) {
			progressBarTitle = MenuBundle.getValue("LOAD_SHIMADZU_QTOF_FILES");
		}
		
		MultipleLoadScanProgressBar loadScanTask = new MultipleLoadScanProgressBar(
				smProgressBarDlg, 
				progressBarTitle,
				MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
		
		Thread loadScanThread = new Thread(loadScanTask);
		loadScanThread.start();
		
		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
        smProgressBarDlg.showSMProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl("Ready");
        if (smProgressBarDlg.getOption() == 2) {
        	//select defaults cursor
            topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return eventMap;
        }
        eventMap = loadScanTask.getEventMap();
        
        return eventMap;		
	}
	
	
	/**
	 * Worker that fills a LinkedHashMap, so keys keep input file order; getEventMap is meant to be
	 * read after run has finished.
	 */
	private class MultipleLoadScanProgressBar implements Runnable {
		
		private Map eventMap;
		private SMProgressBarDlg smProgressBarDlg;
		
		public MultipleLoadScanProgressBar(
				SMProgressBarDlg smProgressBarDlg,
				String title,
				String messageLabel) {
			
			this.smProgressBarDlg = smProgressBarDlg;
			this.smProgressBarDlg.setTitle(title);
			this.smProgressBarDlg.setMessage(messageLabel);
		}
		
		public void run() {
			
			try {
				// One step per file; ParseLcdClass.execute adds 1 after each successful parse.
				smProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				eventMap = new LinkedHashMap();
				Collections.synchronizedMap(eventMap);
				
				boolean isSuccess = getHeaderInformation(smProgressBarDlg, eventMap);
				// False means option 2 was seen between files, so the dialog is left without the
				// completion steps below.
				if(!isSuccess) return;				
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			
			smProgressBarDlg.setProgressBarFinite();
			smProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			smProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the checkbox ticked the dialog closes itself; otherwise the close button is
			// enabled for the user.
			if (smProgressBarDlg.getIsCheckBoxSelected()) {
				smProgressBarDlg.dispose();
			}
			else {
				smProgressBarDlg.enableStopOrCloseButton();
			}			
		}
		
		public Map getEventMap() {
			return this.eventMap;
		}
	}	
	
	
	/**
	 * Parses the files one after another on the calling thread, checking for option 2 before each
	 * one, so a file that has already started always finishes. Returns true once every file has
	 * been handled.
	 */
	private boolean getHeaderInformation(SMProgressBarDlg smProgressBarDlg, Map eventMap) {
		
		boolean isShimadzuQtofFile = false;
		String fileType = MenuBundle.getValue("LCD_FILES");
		
		if(topFrame.getShimadzuLcdFileType() == 2) {
			isShimadzuQtofFile = true;
			fileType = MenuBundle.getValue("LCD_QTOF_FILES");
		}
		
		// The profile module must be an MSProfileModule; any other type throws ClassCastException,
		// which run() catches.
		MSProfileModule msProfileModule = (MSProfileModule) topFrame.getProfileManager().getProfileModule();
		String selectedFileName;
		for(int i = 0; i < multipleFileArray.length; i++) {
			if(isShimadzuQtofFile) {
				smProgressBarDlg.setMessage("Loading file " + (i+1) + " out of " + multipleFileArray.length + " files...");
            }
            else
            {
            	smProgressBarDlg.setMessage("Loading events of file " + (i+1) + " out of " + multipleFileArray.length + " files...");
        		topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_EVENT"));
            }                        
			if(smProgressBarDlg.getOption() == 2) 
				return false;
			File selectedFile = multipleFileArray[i];
			selectedFileName = selectedFile.getName();
			// Base name runs up to the first dot, e.g. "sample.a.lcd" becomes "sample"; a name
			// without a dot is kept whole.
			if(selectedFileName.indexOf('.') != -1) 
				selectedFileName = selectedFileName.substring(0, selectedFileName.indexOf('.'));
			alreadyLoadedScanNoListMap.put(selectedFileName,
					msProfileModule.getAlreadyLoadedScanNoList(selectedFileName, 20, fileType));
			// Runs synchronously, so eventMap holds this file's entry before the next loop step.
			ParseLcdClass parseTask = new ParseLcdClass(smProgressBarDlg, selectedFile, selectedFileName, eventMap);
			parseTask.execute();			
		}
		
		return true;
	}
	
	
	/**
	 * The path's file name must contain a dot, since indexOf returning -1 makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private List<Object> showAndLoadScanData(Map eventMap, String filePathString, int fileFormat) {
		
		File tempFile = new File(filePathString);
		String fileName = tempFile.getName();
		fileName = fileName.substring(0, fileName.indexOf('.'));
		
		// Collects every file whose parsed map is empty; the parser's result must be a
		// LinkedHashMap for this cast to hold.
		Iterator eventNameIterator = eventMap.keySet().iterator();
		String profileFile;
		while(eventNameIterator.hasNext()){
			profileFile = eventNameIterator.next().toString();
			if((((LinkedHashMap) eventMap.get(profileFile)).size() == 0))
				lcdErrorFileList.add(profileFile); 
		}
		
		// Removes those files so the dialog only sees files with events, e.g. three files with one
		// empty leaves two keys.
		eventMap.keySet().removeAll(lcdErrorFileList);		
		// When no file has events, the log lists all of them and loading stops with null.
		if(eventMap.keySet().size() == 0) {
			msgLogFileList = new ArrayList();
			msgLogFileList.addAll(lcdErrorFileList);
			showMultipleShimadzuFileMessageLog();
			topFrame.setCursor(Cursor.DEFAULT_CURSOR);
			return null;
		}
		
		List tempList = showLcdEventDialog(eventMap, topFrame.getOutputFolder(), fileFormat);
		int lcdScanDlgShown = -1;
		ArrayList<ArrayList> loadedProfileNoList, maxTicList, maxBpiList;
		Map eventNameNotLoadedScanNoMap;
		// An empty list comes back when the dialog was closed with a non-zero result, and this
		// returns null; otherwise the first element is the status (-1 for no scan data, 1 after a
		// selection).
		if(tempList.size() > 0) {
			// The status is stored as an Integer, so it is turned into a string and parsed back.
			lcdScanDlgShown = Integer.parseInt(tempList.get(0) + "");
			// only a completed selection carries the loaded profile details
			if(tempList.size() > 4) {
				loadedProfileNoList = (ArrayList) tempList.get(1);
				maxTicList = (ArrayList) tempList.get(2);
				maxBpiList = (ArrayList) tempList.get(3);
				eventNameNotLoadedScanNoMap = (Map) tempList.get(4);
			}
		}
		else
			return null;
		
		// When the dialog reported errors, msgLogFileList is the same list object as
		// lcdErrorFileList and is non-empty, so the log already shown there is not shown again;
		// only the error files' text dumps are deleted.
		if(lcdScanDlgShown == -1 || (!lcdErrorFileList.isEmpty())) {			
			if(msgLogFileList.isEmpty()) {
				msgLogFileList.addAll(lcdErrorFileList);
				showMultipleShimadzuFileMessageLog();
			}
			for(int i=0; i< lcdErrorFileList.size(); i++){
				// The output folder is joined to the name with no separator, so its string must
				// already end with one.
				File fileToBeDeleted = new File(topFrame.getOutputFolder() + lcdErrorFileList.get(i) + ".txt");
				fileToBeDeleted.delete();
			}				
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		else if(lcdScanDlgShown == 1 || lcdScanDlgShown == -2) {
			// Removes the text dump named after the path passed to loadProfile.
			File fileToBeDeleted = new File(topFrame.getOutputFolder() + fileName + ".txt");
			fileToBeDeleted.delete();
		}
		else if(lcdScanDlgShown == 0) {
			File fileToBeDeleted = new File(topFrame.getOutputFolder() + fileName + ".txt");
			fileToBeDeleted.delete();
			return null;
		}
		
		File fileToBeDeleted;
		String tempFileName;
		// Sweeps every input's dump. The name here is cut at the last dot, e.g. "a.b.lcd" gives
		// "a.b", where the header step cut at the first dot and gave "a".
		for(int i=0; i<multipleFileArray.length; i++){
			tempFileName = multipleFileArray[i].getName();
			tempFileName = tempFileName.substring(0, tempFileName.lastIndexOf('.'));
			fileToBeDeleted = new File(topFrame.getOutputFolder() + tempFileName + ".txt");
			if(fileToBeDeleted.exists())
				fileToBeDeleted.delete();
		}
		
		// One warning for the whole batch if the caller reported any disallowed names.
		if(fileNameNotAllowedList.size() > 0) {
			JOptionPane.showMessageDialog(topFrame,
					MSGBundle.getValue("NAME_NOT_ALLOWED"),
					PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);			
		}
		
		// An empty list tells loadProfile the load went through.
		return new ArrayList();
	}
	
	
	/**
	 * Handles one file: it runs the external tool, parses its text output into eventMap, deletes
	 * the output, and advances the shared progress dialog.
	 */
	private class ParseLcdClass {
		
		private File defaultPathFile;
		private Parser parser;
		private SMProgressBarDlg smProgressBarDlg;
		private String selFileName;
		private Map eventMap;
		
		private ParseLcdClass (SMProgressBarDlg smProgressBarDlg, 
				File defaultPathFile, String selFileName, Map eventMap) {
			this.defaultPathFile = defaultPathFile;
			this.selFileName = selFileName;
			this.smProgressBarDlg = smProgressBarDlg;
			this.eventMap = eventMap;
		}
			
		private void execute() {
			try
			{
				// Passed to the tool as the isQTOF argument; type 2 gives "y".
				String qtofFlag = "n";
				if(topFrame.getShimadzuLcdFileType() == 2) {
				qtofFlag = "y";
				}
				
				String fileSeparator = System.getProperty("file.separator");
				String userDir = System.getProperty("user.dir");
				
				// Built with TXT_EXTENTION while the parse below reads base name plus ".txt", so
				// the two must name the same file.
				String seacliCommandOutputFileName = topFrame.getOutputFolder() + selFileName
									+ MenuBundle.getValue("TXT_EXTENTION");
				
				String lcdExeName = userDir+fileSeparator+
									MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")+
									fileSeparator+
									MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME")+
									fileSeparator+
									MenuBundle.getValue("LCD_EXE_NAME");
					 String command = lcdExeName+" -getScansHeaders "+"\""+defaultPathFile.getAbsolutePath()+"\""+" -o "+"\""+seacliCommandOutputFileName+"\" isQTOF "+qtofFlag;
			    	 Process p =	Runtime.getRuntime().exec(command);
					 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
					 String line = "";
					 // drain the reader output until it exits
					 while ((line = bufferedReader.readLine())!=null)
					 {
					 }
				
				// Parser code 15 comes from the factory; its result is cast to Map and its size is
				// later taken as the file's event count.
				parser = ParserFactory.getParser(15);
				
				String scansListTxtFile = topFrame.getOutputFolder()+
										  selFileName	+
										  ".txt";
				
				// Keyed by base name, so this replaces any earlier entry for the same name.
				eventMap.put(selFileName, (Map)
						parser.parse(new File(scansListTxtFile)));
				
				File fileToBeDeleted = new File(scansListTxtFile);
				if(fileToBeDeleted.exists())
					fileToBeDeleted.delete();	
				
				// On option 1 or 2 the method returns without advancing the bar or finishing the
				// dialog.
				if (smProgressBarDlg.getOption() == 2 ||
					  smProgressBarDlg.getOption() == 1) return;
				
				smProgressBarDlg.setProgressBarValue(smProgressBarDlg.getProgressBarValue() + 1);	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Completion fires only when the count reaches the file total, e.g. the third of three
			// successful parses.
			if(smProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
				smProgressBarDlg.setProgressBarFinite();
				smProgressBarDlg.setMessage("Completed");
				smProgressBarDlg.setButtonTitle("Close");
				
				if (smProgressBarDlg.getIsCheckBoxSelected()) {
					smProgressBarDlg.dispose();
				}
				else {
					smProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}
	
	
	/**
	 * Builds and shows the failure log. The TreeSet removes duplicates and supplies only the
	 * count; names are read from msgLogFileList by index, in list order, one per line with a
	 * leading space, e.g. [b, a] gives " b\n a".
	 */
	private void showMultipleShimadzuFileMessageLog() {
		StringBuffer profileListString = new StringBuffer();
		
		Set messageLogFiles = new TreeSet();
        if (msgLogFileList != null) {
        	messageLogFiles.addAll(msgLogFileList);
        }
		
        for(int i = 0; i < messageLogFiles.size(); i++) {
        	profileListString.append(' ' + (String) msgLogFileList.get(i));
        	if (i != messageLogFiles.size() - 1) profileListString.append('\n');
        }
        
        PApplication.itsMessageDoc.clear();
        
        StringBuffer message = null;
        
        int length = 1;
        
        // More than one distinct name picks the plural message, otherwise the singular one.
        if(messageLogFiles.size() > length) {
        	message = new StringBuffer(MSGBundle.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED"));
        }
        else {
        	message = new StringBuffer(MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED"));
        }                     

        message.append(profileListString.toString());
        // Type 2 appends the QTOF reasons; any other type appends the QQQ reasons.
        if(topFrame.getShimadzuLcdFileType() == 2) {
        	message.append('\n' + MSGBundle.getValue("SHIMADZU_QTOF_NOT_LOADING_REASONS"));
        }
        else {
        	message.append('\n' + MSGBundle.getValue("SHIMADZU_QQQ_NOT_LOADING_REASONS"));
        }
        PApplication.itsMessageDoc.insertNormalMsg(message.toString());
        ViewLog viewLog = new ViewLog(topFrame);
        viewLog.showLog(false);
	}
	
	
	/**
	 * Returns [-1] when the dialog has no scan data, an empty list when the dialog closes with a
	 * non-zero result, and otherwise [1, profile numbers, max TIC, max BPI, file name to sample
	 * scan map].
	 */
	private List showLcdEventDialog(Map eventMap, String scanFilePath, int fileFormat) {
		int format = fileFormat;
		int isSpectrumDlgShown = 0;
		LoadLcdFileUtil loadLcdFileUtil = new LoadLcdFileUtil(topFrame, eventMap, scanFilePath, folderLocation);
		LoadLcdScanDialog loadLcdScanDialog = loadLcdFileUtil.createLcdScanDilaog();
		lcdErrorFileList.addAll(loadLcdScanDialog.getLcdErrorList());
		// From here on both fields refer to one list, so clearing either clears both.
		msgLogFileList = lcdErrorFileList;
		if(lcdErrorFileList.size() > 0)
			showMultipleShimadzuFileMessageLog();
		long dataVectorMapSize = loadLcdScanDialog.getDataVectorSizeFromMap();
		int length = 1;
		
		// A size below 1 means no scan data, so the dialog is discarded without being shown.
		if(dataVectorMapSize < length) {
			loadLcdScanDialog = null;
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			List noDataInfo = new ArrayList();
			noDataInfo.add(-1);
			return noDataInfo;
		}
		
		eventMap.keySet();
		
		boolean isProceedToParse = true;
		// Only a result of 0 goes on to load the selected scans.
		int closeOp = loadLcdScanDialog.showDlg();
		if(closeOp == 0) {
			isProceedToParse = true;
		}
		else {
			isProceedToParse = false;
		}
		
		List infoToBeReturned = new ArrayList();
		
		if(isProceedToParse) {			
			try {
				isSpectrumDlgShown = 1;
				infoToBeReturned.add(isSpectrumDlgShown);
				SelLcdfMultipleSamplePrgBarClass selectedSampleTask = new SelLcdfMultipleSamplePrgBarClass(loadLcdScanDialog,
						loadLcdFileUtil, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),
						MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				
				Thread selectedProgressThread= new Thread(selectedSampleTask);
				selectedProgressThread.start();
				topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				smProgressBarDlg.showSMProgressBarDlg();
				topFrame.getStatusBar().setStatusBarLbl("Ready");
				Map selectedSampleMap = selectedSampleTask.getSelectedSampleMap();
				infoToBeReturned.add(selectedSampleTask.getLoadedProfileNoList());
				infoToBeReturned.add(selectedSampleTask.getMaxTicList());
				infoToBeReturned.add(selectedSampleTask.getMaxBpiList());
				// The method name is kept as it stands.
				infoToBeReturned.add(loadLcdScanDialog.geFileNameSampleScanNoMap());
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		else {
			topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		return infoToBeReturned;
	}
	
	
	/**
	 * Worker that loads the selected scans, then either adds new profile numbers to the tree or
	 * rebuilds the nodes for the last loaded profile.
	 */
	private class SelLcdfMultipleSamplePrgBarClass implements Runnable {
		
		private Map selectedScanDataMap;
		private LoadLcdFileUtil loadLcdFileUtil;
		private LoadLcdScanDialog loadLcdScanDialog;
		private ArrayList<ArrayList> loadedProfileNoList, maxTicList, maxBpiList;
		private List toBeAddedInTreeLcdProfileNoList = new ArrayList();
		
		public SelLcdfMultipleSamplePrgBarClass(LoadLcdScanDialog loadLcdScanDialog, LoadLcdFileUtil loadLcdFileUtil, 
				String progressBarTitle, String messageLabel) {
			
			// Sets the outer field that showLcdEventDialog shows and that run() updates.
			smProgressBarDlg = new SMProgressBarDlg(topFrame, progressBarTitle, messageLabel);
			this.loadLcdFileUtil = loadLcdFileUtil;
			this.loadLcdScanDialog = loadLcdScanDialog;
		}
		
		public void run() {
			
			try {
				selectedScanDataMap = loadLcdScanDialog.getSelectedScanDataMap(smProgressBarDlg, loadLcdFileUtil);
				
				List tempProfileNoList = null;
				
				tempProfileNoList = loadLcdScanDialog.getProfileNoListTobeAdded();
				
				if(tempProfileNoList.size() > 0) {
					toBeAddedInTreeLcdProfileNoList.addAll(tempProfileNoList);
				}
				
				// If any selected file was already loaded, the list is emptied so the else branch
				// below reloads the tree nodes instead.
				if(loadLcdScanDialog.isAnySelectedLcdFileAlreadyLoaded()) {
					toBeAddedInTreeLcdProfileNoList = new ArrayList();
				}
				
				smProgressBarDlg.disableStopOrCloseButton();
				smProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
				loadedProfileNoList = loadLcdScanDialog.getLoadedProfileNoList();
				maxTicList = loadLcdScanDialog.getMaxTICList();
				maxBpiList = loadLcdScanDialog.getMaxBPIList();
			}
			catch(Exception e) {
				e.printStackTrace();
				// A failure leaves the result map null, and the tree update below still runs.
				selectedScanDataMap = null;
			}
			
			// Profile numbers were collected, so they are added straight to the tree.
			if(toBeAddedInTreeLcdProfileNoList != null && toBeAddedInTreeLcdProfileNoList.size() > 0) {
				
				topFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(
					toBeAddedInTreeLcdProfileNoList);
				smProgressBarDlg.enableStopOrCloseButton();
			}
			else {
				try {
					// Rebuilds the analysis nodes under the parent of the profile module's last
					// file profile.
					int lastProfileNo = ((MSProfileModule) topFrame.getProfileManager().
							getProfileModule()).getLastFileProfileNo();
					
					String parentName = ((MSProfileModule) topFrame.getProfileManager().
							getProfileModule()).getParentName(lastProfileNo);
					
					String fileType = ((MSProfileModule) topFrame.getProfileManager().
							getProfileModule()).getFileType(lastProfileNo);
					
					List profileTreeNodeList = ((MSProfileModule) topFrame.getProfileManager().
							getProfileModule()).getLoadProfileTreeNodeList();
					
					topFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
							profileTreeNodeList, parentName, fileType, lastProfileNo, null, true, false);
				}
				catch(Exception e) {
					// If rebuilding fails, the first leaf under the profile root is selected
					// instead.
					topFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(
							new TreePath(topFrame.getProjectGUIPanel().getProjectTreePanel().
									getProfileRootNode().getFirstLeaf().getPath()));
				}
			}

			// Runs on every path, so the dialog can always be closed.
			smProgressBarDlg.setProgressBarFinite();
			smProgressBarDlg.setMessage("Completed");
			smProgressBarDlg.setButtonTitle("Close");
			
			if (smProgressBarDlg.getIsCheckBoxSelected()) {
				smProgressBarDlg.dispose();
			}
			else {
				smProgressBarDlg.enableStopOrCloseButton();
			}
		}
		
		public ArrayList<ArrayList> getMaxBpiList() {
			return maxBpiList;
		}
		
		public ArrayList<ArrayList> getMaxTicList() {
			return maxTicList;
		}
		
		public ArrayList<ArrayList> getLoadedProfileNoList() {
			return loadedProfileNoList;
		}
		
		public List getToBeAddedInTreeProfileNoList() {
			return toBeAddedInTreeLcdProfileNoList;
		}
		
		public Map getSelectedSampleMap() {
			return selectedScanDataMap;
		}		
	}
	
	/**
	 * Empties all three lists in place; because of sharing this also empties the caller's
	 * not-allowed list.
	 */
	private void clear() {
		if(msgLogFileList != null) msgLogFileList.clear();
		if(lcdErrorFileList != null) lcdErrorFileList.clear();
		if(fileNameNotAllowedList != null) fileNameNotAllowedList.clear();
	}
}
