/*
 * Loads Sciex T2D text profiles in two background passes that share this manager's fields. First,
 * a scan thread walks the selected files, skips names already in the database, and reads each
 * file's precursor m/z. For each new file it adds one table row to profileRowsVector. The rows are
 * shown in a dialog, and if the user confirms, a second thread re-parses each listed file, merges
 * its peaks with the edited row values, stores it through MSProfileModule.addT2D and adds the
 * stored profile numbers to the project tree. loadProfile must set topFrame, multipleFileArray and
 * profileModule before either thread starts, because both threads read them; paths that fail in
 * either pass are gathered in msgLogFileList and shown in one log.
 */
package com.braderen.simmet.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.control.T2DFileParser;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadProfilesDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.ParserFactory;

import java.awt.Cursor;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * This <code>SciexT2dProfileLoadingManager</code> is used to load profiles of the Sciex T2D format
 *     *         
 */

public class SciexT2dProfileLoadingManager {
	
	/**
	 * Frame that owns the dialogs and status bar; set on each loadProfile call and read by both
	 * worker threads.
	 */
	private TopFrame	topFrame;
	/**
	 * Files chosen by the user; the scan pass iterates them and the save pass takes its directory
	 * and extension from the first one.
	 */
	private File		multipleFileArray[];
	/**
	 * One row per new file, filled by addToT2DRowVector during the scan and handed to
	 * LoadProfilesDialog; nine cells in the order the save pass reads by column index.
	 */
	private Vector		profileRowsVector = new Vector();
	private ProfileModule profileModule;
	/**
	 * Next number shown in the scan's "Loading n out of m files" message; reset to 1 at the start
	 * of each scan.
	 */
	private int			addedInDb = 1;
	/**
	 * Collects base names found to exist already, either by the file check in the scan or by the
	 * name uniqueness check.
	 */
	private List		alreadyExistProfileList = null;  
	/**
	 * Full paths of files that could not be parsed or stored, filled from both worker threads and
	 * listed by showMultipleFileT2DMsgLog.
	 */
	private List 		msgLogFileList = new ArrayList();
	
	public SciexT2dProfileLoadingManager() {
		
	}

	/**
	 * loadProfile
	 * @param selectedFileFormat
	 * @param topFrame
	 * @param multipleFileArray
	 * @return null
	 */
	
	public List<Object> loadProfile(int selectedFileFormat, TopFrame topFrame, File multipleFileArray[]) {
				
		// These fields must be assigned before the scan thread starts, because it reads them
		// directly.
		this.topFrame 		= topFrame;
		this.multipleFileArray = multipleFileArray;
		
		
		// A new module per call; both worker classes cast it to MSProfileModule for the
		// T2D-specific queries.
		profileModule 		= new MSProfileModule(topFrame);
	
		// The dialog starts with "Loading 1 out of N files..."; ParserClass updates the text as
		// files succeed.
		SMProgressBarDlg progressBar = new SMProgressBarDlg(topFrame, "Loading Profile", "Loading 1 out of "+multipleFileArray.length+" files...");
		SLMultipleFileProgressBarClass lproi = new SLMultipleFileProgressBarClass(progressBar);
		// The scan runs on its own thread so this thread can show the progress dialog.
		Thread searchThread=new Thread(lproi);
		topFrame.getStatusBar().setStatusBarLbl( MenuBundle.getValue("LOADING_PROFILE") );
		searchThread.start();
		// The statements below treat the scan as finished or stopped: they read the dialog's
		// chosen option and the rows collected in profileRowsVector.
		progressBar.showSMProgressBarDlg();
	
		topFrame.getStatusBar().setStatusBarLbl( "Ready" );
	
	
		topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// 2 is the stop option of the progress dialog
		if (progressBar.getOption() == 2) {
			searchThread.stop();
		}
		// With no new rows, for example when every file already exists or failed, the review
		// dialog is skipped and only the failure log may appear.
		if(!profileRowsVector.isEmpty()){
			LoadProfilesDialog loadProfilesDialog = new LoadProfilesDialog(topFrame, profileRowsVector, selectedFileFormat);
			int option = loadProfilesDialog.showDlg();
			// Option 0 is the confirm choice; any other result discards the scanned rows without
			// storing them.
			if( option == 0 ) {
				// The dialog's table model carries the rows as the user edited them, so precursor,
				// charge and the MS level check box come from the table rather than from the scan.
				saveProfilesToDatabase( (PDefaultTableModel)loadProfilesDialog.getProfileTable().getModel(), selectedFileFormat, loadProfilesDialog.getLoadScansSpecifyRangeParams() );
				if( msgLogFileList.size() > 0 ){
					showMultipleFileT2DMsgLog();
					profileRowsVector = new Vector();
				}
			}
			// Clearing the rows here lets the next loadProfile call start from an empty table.
			profileRowsVector = new Vector();
		}else{
			if( msgLogFileList.size() > 0 ){
				showMultipleFileT2DMsgLog();
				profileRowsVector = new Vector();
			}
		}
		
		// Always returns null; results reach the database, the project tree and the log instead of
		// the caller.
		return null;
	}
	
	/**
	 * Runs LoadProfilesThread on a separate thread while this thread shows a progress dialog sized
	 * to the table's row count, then resets the status bar.
	 */
	private void saveProfilesToDatabase(PDefaultTableModel tableModel, int selectedFileFormat, LoadScansSpecifyRangeParams loadScansSpecifyRangeParams) {
		SMProgressBarDlg progressBar = new SMProgressBarDlg(topFrame, MenuBundle.getValue("LOADING_PROFILES_DLG_TITLE"), "Loading 1 out of "+tableModel.getRowCount()+" profiles...");
		LoadProfilesThread loadProfilesThread = new LoadProfilesThread(tableModel, selectedFileFormat, progressBar, loadScansSpecifyRangeParams);
		Thread progressBarThread = new Thread(loadProfilesThread);
		progressBarThread.start();
		topFrame.getStatusBar().setStatusBarLbl( MenuBundle.getValue("LOADING_PROFILES_STATUS") );
		progressBar.showSMProgressBarDlg();
		topFrame.getStatusBar().setStatusBarLbl( "Ready" );
	}
	
	/**
	 * Save pass: for each table row it re-parses the file, merges the row's edited values into the
	 * profile map, and stores it.
	 */
	private class LoadProfilesThread implements java.lang.Runnable {
		private int profilesCount = 0;
		private int selectedFileFormat = 0;
		private SMProgressBarDlg smProgressBarDlg;
		private PDefaultTableModel tableModel = null;
		private LoadScansSpecifyRangeParams loadScansSpecifyRangeParams;
		
		/**
		 * The stop/close button is disabled so the save cannot be interrupted part way; run
		 * re-enables it only in the T2D branch, just before disposing the dialog.
		 */
		public LoadProfilesThread(PDefaultTableModel tableModel, int selectedFileFormat, SMProgressBarDlg smProgressBarDlg, LoadScansSpecifyRangeParams loadScansSpecifyRangeParams) {
			this.profilesCount 		= tableModel.getRowCount();
			this.selectedFileFormat = selectedFileFormat;
			this.smProgressBarDlg 	= smProgressBarDlg;
			this.smProgressBarDlg.disableStopOrCloseButton();
			this.tableModel 		= tableModel;
			this.loadScansSpecifyRangeParams = loadScansSpecifyRangeParams;
		}
		
		/**
		 * For any format other than 7 nothing is stored and the dialog is disposed straight away.
		 */
		public void run(){
			int count = 1;
			// 7 is the text T2D format
			if( selectedFileFormat == 7 ) {
				List successfullyAddedProfileNoList = new ArrayList();
				smProgressBarDlg.setProgressBarMaxValue(profilesCount);
				Map newProfileMap = null;
				Map profileMap = null;
				int profileNo = 0;
				String precursorMz = "";
				String chargeState = "";
				String t2dFileNameToBeLoaded = "";
				// Directory, separator and extension rebuild the full paths of the files named in
				// the table's hidden column.
				String fileSeparator = System.getProperty("file.separator");
				String fileDirectoryAddress = "";
				String fileExtension = "";
				// directory and extension are taken from the first selected file
				if( multipleFileArray.length > 0 ) {
					// For example "/data/run/a.t2d" gives directory "/data/run" and extension
					// ".t2d"; every row is assumed to share them.
					String filePath = multipleFileArray[0].toString();
					fileDirectoryAddress = filePath.substring(0, filePath.lastIndexOf(fileSeparator));
					fileExtension = filePath.substring(filePath.lastIndexOf("."));
				}
				Vector mzIntensityVector = null;
				Vector newMzIntensityVector = null;
				try {
					// Numbering continues from the last stored profile; if the query fails the
					// error is printed and numbering starts from 0.
					profileNo = profileModule.lastProfileNo();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				String profileName = "";
				// Column indexes of the rows built by addToT2DRowVector: 3 holds the MS level
				// check box and 8 the file name with its extension.
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;
				T2DFileParser t2dFileParser = null;
				for( int i = 0; i < profilesCount; i++ ) {
					t2dFileParser = new T2DFileParser();
					// The file is parsed again in full here; the scan only read the precursor m/z
					// and left empty placeholder lists.
					newProfileMap = (Map) t2dFileParser.parse(new File(fileDirectoryAddress + fileSeparator + (String) tableModel.getValueAt(i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL)));
					// Column 7 holds the map built during the scan, keyed "1", "2", ... to vectors
					// of [m/z list, intensity list, name, precursor, ...].
					profileMap = (Map) tableModel.getValueAt(i, 7);
					boolean isFileParsedSuccessfully = false;
					int msLevel;
					// A checked box means MS level 2, otherwise level 1; the box starts checked
					// when the scanned precursor m/z was above zero.
					if( (Boolean) tableModel.getValueAt(i, LOAD_PROFILES_DLG_CHECK_BOX_COL) ) {
						msLevel = MSLEVEL_TWO;
					} else {
						msLevel = MSLEVEL_ONE;
					}
					// A null from either the scan or the new parse sends the file path to the
					// failure log instead of the database.
					if( profileMap != null && newProfileMap != null ) {
						profileName = (String) tableModel.getValueAt(i, 0);
						precursorMz = (String) tableModel.getValueAt(i, 1);
						chargeState = (String) tableModel.getValueAt(i, 2);
						// Entries are matched by the same key in both maps, so the parsed map must
						// have every key the scanned map has.
						for( int j = 0; j < profileMap.size(); j++ ) {
							mzIntensityVector = (Vector) profileMap.get( (j+1)+"" );
							newMzIntensityVector = (Vector) newProfileMap.get( (j+1)+"" );
							// The parsed m/z and intensity lists replace the scan's empty
							// placeholders at indexes 0 and 1.
							mzIntensityVector.set(0, newMzIntensityVector.get(0));
							mzIntensityVector.set(1, newMzIntensityVector.get(1));
							// Index 2 holds the base name without extension; it is kept to rebuild
							// the path if storing fails.
							t2dFileNameToBeLoaded = mzIntensityVector.get(2).toString();
							isFileParsedSuccessfully = true;
							// A three-element vector has no precursor yet, so precursor and charge
							// from columns 1 and 2 are appended; a scanned vector already has the
							// precursor at index 3, which is overwritten, and only the charge is
							// appended.
							if( mzIntensityVector.size() == 3 ) {
								if( precursorMz != null && !"".equals(precursorMz.trim()) ) {
									mzIntensityVector.add(new Double(precursorMz));
								} else {
									mzIntensityVector.add(new Double(0.0));
								}
								if( chargeState != null && !"".equals(chargeState.trim()) ) {
									mzIntensityVector.add(chargeState);
								} else {
									mzIntensityVector.add("0");
								}
							} else if( mzIntensityVector.size() > 3 ) {
								if( precursorMz != null && !"".equals(precursorMz.trim()) ) {
									mzIntensityVector.set(3, new Double(precursorMz));
								} else {
									mzIntensityVector.set(3, new Double(0.0));
								}
								if( chargeState != null && !"".equals(chargeState.trim()) ) {
									mzIntensityVector.add(chargeState);
								} else {
									mzIntensityVector.add("0");
								}
							}
							// Columns 4 and 5 are appended after, so a scanned vector ends as
							// [m/z, intensity, name, precursor, charge, precursor, charge, MS
							// level]; empty cells become 0.0 and "0".
							precursorMz = (String) tableModel.getValueAt(i, 4);
							chargeState = (String) tableModel.getValueAt(i, 5);
							if( precursorMz != null && !"".equals(precursorMz.trim()) ) {
								mzIntensityVector.add(new Double(precursorMz));
							} else {
								mzIntensityVector.add(new Double(0.0));
							}
							if( chargeState != null && !"".equals(chargeState.trim()) ) {
								mzIntensityVector.add(chargeState);
							} else {
								mzIntensityVector.add("0");
							}
							mzIntensityVector.add(Integer.valueOf(msLevel));
						}
						if( isFileParsedSuccessfully ) {
							// The last used profile number is passed in, and the number that
							// addT2D returns becomes the base for the next row.
							int successfullyAddedProfileNo = ((MSProfileModule) profileModule).addT2D(profileMap, profileNo, selectedFileFormat, loadScansSpecifyRangeParams);
							// A return of -1 marks a failed store; the path is rebuilt from
							// directory, base name and the first file's extension.
							if( successfullyAddedProfileNo == -1 ) {
								msgLogFileList.add(fileDirectoryAddress + fileSeparator + t2dFileNameToBeLoaded + fileExtension);
							}
							if( successfullyAddedProfileNo > -1 ) {
								successfullyAddedProfileNoList.add(new Integer(successfullyAddedProfileNo));
								profileNo = successfullyAddedProfileNo;
							}
						}
					} else {
						// Here the hidden column already holds the name with its extension, so
						// none is added.
						msgLogFileList.add(fileDirectoryAddress + fileSeparator + (String) tableModel.getValueAt(i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL));
					}
					// For several rows, after row 0 the bar shows 1 and the message reads "Loading
					// 2 out of N"; a single row jumps straight to value 2.
					if( profilesCount > 1 ) {
						smProgressBarDlg.setProgressBarValue(count);
						smProgressBarDlg.setMessage("Loading " + (++count) + " out of " + profilesCount + " profiles...");
					} else {
						smProgressBarDlg.setProgressBarValue(++count);
					}
					newProfileMap = null;
					profileMap = null;
					mzIntensityVector = null;
					newMzIntensityVector = null;
					t2dFileParser = null;
				}
				// Sorted ascending so the tree receives the new profiles in number order.
				Collections.sort(successfullyAddedProfileNoList);
				smProgressBarDlg.setMessage( MSGBundle.getValue("LOADING_PROFILES_IN_TREE") );
				topFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree(successfullyAddedProfileNoList);
				// Re-enabled only after the tree update, so the dialog cannot be closed while
				// profiles are still being added.
				smProgressBarDlg.enableStopOrCloseButton();
			}
			smProgressBarDlg.dispose();
		}
	}
	
	/**
	 * Scan pass run on its own thread: it checks each selected file against the database and hands
	 * new ones to ParserClass.
	 */
	private class SLMultipleFileProgressBarClass implements java.lang.Runnable {
		private SMProgressBarDlg smProgressBarDlg;
		private File defaultPath;
		
		public SLMultipleFileProgressBarClass(SMProgressBarDlg smProgressBarDlg) {
			this.smProgressBarDlg = smProgressBarDlg;
		}
		
		public void run(){	
			execute();		
		}
				
		private void execute(){
			try {
				
				// A fresh list for each scan, so names from an earlier call are dropped.
				alreadyExistProfileList = new ArrayList();
				smProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
				// New profile numbers start from the larger of the last profile number and the
				// last sort profile number, e.g. 40 and 45 give 45.
				int maxProfileNo = profileModule.lastProfileNo();
				int lastSortProfileNo =  ((MSProfileModule)profileModule).getLastSortProfileNo();
				// use the larger of the last profile number and the last sort profile number
				if( lastSortProfileNo > maxProfileNo ){
					maxProfileNo = lastSortProfileNo;
				}
				addedInDb = 1;
				ParserClass obj = null;
				int STOP_OPTION = 2;
				for(int i = 0; i < multipleFileArray.length; i++) {
					// Checked before each file, so a stop takes effect between files and leaves
					// the rows built so far.
					if(smProgressBarDlg.getOption() == STOP_OPTION) {						
						break;
					}
					defaultPath = multipleFileArray[i];
					String f_name = defaultPath.getName();
					// The base name ends at the first dot: "sample.run.t2d" gives "sample".
					if(f_name.indexOf(".") != -1) {
						f_name = f_name.substring(0,f_name.indexOf('.'));						
					}
					// An existing file is not parsed but still advances the bar; if it is the last
					// file, the dialog is switched to its finished state.
					if( profileModule.checkIfFileExists(f_name) == true ) {
						alreadyExistProfileList.add(f_name);
						smProgressBarDlg.setProgressBarValue(smProgressBarDlg.getProgressBarValue() + 1);
						if(smProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
							smProgressBarDlg.setProgressBarFinite();
							smProgressBarDlg.setMessage( MSGBundle.getValue("COMPLETED") );
							smProgressBarDlg.setButtonTitle( MenuBundle.getValue("CLOSE") );
							// If the dialog's check box is selected, it closes itself when done;
							// otherwise the user closes it with the re-titled button.
							if(smProgressBarDlg.getIsCheckBoxSelected() == true) {
								smProgressBarDlg.dispose();
							} else {
								smProgressBarDlg.enableStopOrCloseButton();
							}
						}
					}else{
						// Each new file gets its own parser object carrying its index, which fixes
						// its profile number.
						obj = new ParserClass(smProgressBarDlg, defaultPath, i, maxProfileNo);
						obj.execute();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads one file's precursor m/z and turns it into a single-entry profile map that
	 * updateT2DMSProfileMap converts into a table row.
	 */
	private class ParserClass {
		private File defaultPath;
		private Parser parser;
		private int fileIndex = -1;
		private int maxProfileNo=-1;
		private SMProgressBarDlg smProgressBarDlg;
		
		public ParserClass(SMProgressBarDlg smProgressBarDlg, File defaultPath, int fileIndex, int maxProfileNo) {
			this.defaultPath 	= defaultPath;
			this.fileIndex 		= fileIndex;
			this.maxProfileNo	= maxProfileNo;
			this.smProgressBarDlg=smProgressBarDlg;
		}
		
		private void execute(){
			try {
				boolean isParseSuccessfull = true;
				// 7 is the text T2D format
				parser = ParserFactory.getParser(7);
				
				// 2 is the stop option of the progress dialog
				if(smProgressBarDlg.getOption() == 2) {
					// Returning on stop skips the progress update at the end of the method.
					return;
				}
				
				Map 	msProfileMap = null;
				// Only the precursor m/z is read here; peaks are left for the save pass. A
				// negative value counts as a failed parse.
				double precursorIonMz =  ( (Double) ((T2DFileParser) parser).parsePrecursorMZ(defaultPath) ).doubleValue();
				
				if (precursorIonMz >= 0) {
					// The map has one key "1" with [empty m/z list, empty intensity list, file
					// name, precursor], the layout updateT2DMSProfileMap and the save pass expect.
					msProfileMap = new HashMap();
					Vector massToChargeAndIntensityVector = new Vector();
					massToChargeAndIntensityVector.add( new ArrayList() );
					massToChargeAndIntensityVector.add( new ArrayList() );
					massToChargeAndIntensityVector.add( defaultPath.getName() );
					massToChargeAndIntensityVector.add( precursorIonMz );
					msProfileMap.put( "1", massToChargeAndIntensityVector );
				}
				
				// A failed file is logged by its full path and produces no row.
				if( msProfileMap == null ) {
					isParseSuccessfull = false;
					msgLogFileList.add( defaultPath.toString() );
				}
				
				// The file's index is added to the starting number: with 45 and index 2 this gives
				// 47, and index 0 gets 45 itself.
				int aProfileNo = maxProfileNo + fileIndex;
				
				if(smProgressBarDlg.getOption() == 2) {					
					return;
				}
				
				if (isParseSuccessfull == true) {
					// The return value is not used; duplicate names are removed inside the call.
					updateT2DMSProfileMap(msProfileMap, defaultPath.getName(), aProfileNo);
					if( fileIndex < multipleFileArray.length ){
						// addedInDb counts only files that parsed, so the message number can trail
						// the bar when files fail or already exist.
						smProgressBarDlg.setMessage("Loading "+addedInDb++ +" out of "+multipleFileArray.length+" files...");
					}
				}
				msProfileMap=null;
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Runs after both success and caught exceptions, so every file that reaches here
			// advances the bar exactly once.
			smProgressBarDlg.setProgressBarValue( (smProgressBarDlg.getProgressBarValue()+1));
			// When the bar reaches the file count, the dialog switches to finished mode and its
			// Stop button becomes Close.
			if(smProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
				//After completing the progress bar, change it from indefinite to finite and change the 'Stop' to 'Close'
				
				smProgressBarDlg.setProgressBarFinite();
				smProgressBarDlg.setMessage( MSGBundle.getValue("COMPLETED") );
				smProgressBarDlg.setButtonTitle( MenuBundle.getValue("CLOSE") );
				if(smProgressBarDlg.getIsCheckBoxSelected() == true) {
					smProgressBarDlg.dispose();
				} else {
					smProgressBarDlg.enableStopOrCloseButton();
				}
			}
		}
	}
	
	
	
	
	/**
	 * Adds the profiles with unique names to the row vector.
	 * 
	 * @return 1 if profiles were added, -2 if all profiles already exist, 0 otherwise
	 */
	private synchronized int updateT2DMSProfileMap(Map msProfileMap, String seletedFileName, int profileNo) {
		// Synchronized on the manager, so calls from different threads do not interleave the name
		// checks and row additions.
		Map 	aNewProfileMap;		
		Vector	massToChargeAndIntensityVector;
		
		// Profile names longer than 300 characters are truncated to that length.
		int MAX_RENAME_LEN = 300;
		aNewProfileMap = new LinkedHashMap();
		// Guards callers that reach here before a scan has created the list.
		if(msProfileMap.size() > 0 && alreadyExistProfileList == null) {
			alreadyExistProfileList = new ArrayList();
		}
		
		boolean isProfileAlreadyExists = false;
		int newMsCount = msProfileMap.size();			
		massToChargeAndIntensityVector=null;
		String profileName = "";
		// Entries are read by keys "1" to n, so the map must have consecutive keys from "1".
		for (int i = 0; i < newMsCount; i++) {
			massToChargeAndIntensityVector = (Vector)msProfileMap.get( (i+1)+"" );			
			profileName = massToChargeAndIntensityVector.get(2).toString();
			// Removes the extension after the last dot: "a.b.t2d" gives "a.b"; a name with no dot
			// makes substring throw.
			profileName = profileName.substring(0, profileName.lastIndexOf( '.' ) );
			if(profileName.length() > MAX_RENAME_LEN) {
				profileName = profileName.substring(0, MAX_RENAME_LEN);
			}			
			// The trimmed name is written back so later steps and the save pass see the name
			// without its extension.
			massToChargeAndIntensityVector.set( 2, profileName );
			// A name already in use is recorded and its entry dropped; it gets no row.
			if( ((MSProfileModule)profileModule).isT2DProfileNameUnique(profileName) == false) {				
				alreadyExistProfileList.add(profileName);
				isProfileAlreadyExists = true;
				msProfileMap.remove((i+1)+"");
			} else {
				// Unique entries are renumbered from "1" in insertion order, so gaps left by
				// dropped duplicates close.
				aNewProfileMap.put( (aNewProfileMap.size() + 1) + "", massToChargeAndIntensityVector );
			}
		}
		// Returns 1 if any entry survived, -2 if all were duplicates, and 0 for an empty input
		// map.
		if(msProfileMap.size() > 0) {			
			addToT2DRowVector(aNewProfileMap, profileNo, seletedFileName);
			return 1;
		} else if(isProfileAlreadyExists == true) {
			return -2;
		}
		
		return 0;
	}
	
	/**
	 * For each map entry it appends nine cells matching the save pass's columns: name, precursor,
	 * charge, MS level flag, precursor, charge, profile number, the map, and the file name.
	 * ParserClass supplies one entry, so each row has nine cells.
	 */
	private void addToT2DRowVector(Map newProfileMap, int profileNo, String selectedFileName){		
		
		Vector rowVector = new Vector();
		Vector massToChargeAndIntensityVector = null;
		String profileName = "";		
		double precursorIonMz = 0.0;
		for( int j = 0; j < newProfileMap.size(); j++ ){
			massToChargeAndIntensityVector = (Vector)newProfileMap.get((j+1)+"");			
			precursorIonMz = 0.0;
			profileName = massToChargeAndIntensityVector.get(2).toString();
			// Only vectors longer than three carry a precursor; otherwise it stays 0.0.
			if(massToChargeAndIntensityVector.size() > 3) {
				precursorIonMz = ((Double) massToChargeAndIntensityVector.get( 3 )).doubleValue();
			}
			
			rowVector.add(profileName);
			// A zero precursor leaves the cell empty rather than showing "0.0", e.g. 512.3 shows
			// "512.3" and 0.0 shows "".
			if(precursorIonMz != 0) {
				rowVector.add( precursorIonMz + "" );
			} else {
				rowVector.add("");
			}
			// The charge starts empty; the user can fill it in the dialog and the save pass reads
			// it from column 2.
			rowVector.add("");
			// A positive precursor pre-checks the box, which the save pass maps to MS level 2.
			if(precursorIonMz > 0) {
				rowVector.add(new Boolean(true));
			} else {
				rowVector.add(new Boolean(false));
			}
			// Columns 4 and 5 repeat precursor and an empty charge as a second editable pair that
			// the save pass also stores.
			if(precursorIonMz != 0) {
				rowVector.add( precursorIonMz + "" );
			} else {
				rowVector.add("");
			}
			rowVector.add("");		
			rowVector.add(new Integer(profileNo));		
			// The map itself is kept in column 7 so the save pass can merge parsed peaks into the
			// same vectors.
			rowVector.add(newProfileMap);
			// The file name with its extension goes in column 8, the hidden column the save pass
			// uses to reopen the file.
			rowVector.add(selectedFileName);
			profileRowsVector.add(rowVector);
		}
	}
	
	/**
	**
	**This method shows the message log for multiple file 
	**based on no of files not getting imported successfully
	**/
	private void showMultipleFileT2DMsgLog(){
		String profileListString=new String();
		// Paths are joined with newlines and no newline follows the last one.
		for(int i=0;i<msgLogFileList.size();i++){
			profileListString=profileListString + (String)msgLogFileList.get(i);
			if(i!=msgLogFileList.size()-1){
				profileListString=profileListString+ "\n";
			}
		}
		profileListString.trim();
		ViewLog viewLog = new ViewLog(topFrame);
		// The shared message document is cleared first so the log shows only this load's failures,
		// between the error header and the list of possible reasons.
		PApplication.itsMessageDoc.clear();
		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES")+"\n\n"+ profileListString + "\n"+MSGBundle.getValue("ERROR_LOADING_PROFILES_POSSIBLE_REASONS"));
		viewLog.showLog(false);
	}
}
