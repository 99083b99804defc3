package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.DeleteProfilesDialog;
import com.braderen.simmet.gui.LoadBrukerFidScanDialog;
import com.braderen.simmet.gui.LoadBrukerScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SortProfilesDialog;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager {

	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
	/**
	 * May hold the same file name more than once; showMultipleWiffFileMsgLog removes the repeats.
	 */
	private List itsMSGLogFileList = new ArrayList();

	/**
	 * 
	 * @exclude Loading the selected Bruker Scans from all the selected Files in
	 *          background thread
	 */
	private class BrukerParseAndLoadSelScanClass implements Runnable {
		private LoadBrukerScanDialog itsLoadScanDlgObj;
		private LoadBrukerFidScanDialog itsFidLoadScanDlgObj;
		private Map itsErrorScanMap = null;
		private Map itsScanNoListForInvalidDataParentPrecursorMap = null;
		private int itsFileFormat;
		private SMProgressBarDlg aSMPrgBarDlg;
		private boolean itsIsToParsePeakList = false;
		private boolean itsIsFidFile = false;

		/**
		 * 
		 * @exclude Constructor for Progress Bar Class for scan num parsing and
		 *          selection
		 * @param int theFileFormat
		 * @param LoadBrukerScanDialog
		 *            theLoadScanDlg
		 */
		BrukerParseAndLoadSelScanClass(int theFileFormat,
				LoadBrukerScanDialog theLoadScanDlg,
				SMProgressBarDlg theSMPrgBarDlg, boolean theIsToParsePeakList) {
			// Sets only the Bruker scan dialog; the fid dialog field stays null.
			itsFileFormat = theFileFormat;
			itsLoadScanDlgObj = theLoadScanDlg;
			aSMPrgBarDlg = theSMPrgBarDlg;
			this.itsIsToParsePeakList = theIsToParsePeakList;
			this.itsIsFidFile = false;
		}

		/**
		 * This constructor sets the fid dialog and itsIsFidFile; the Bruker dialog field stays
		 * null, so run() must branch on itsIsFidFile before using either dialog.
		 */
		BrukerParseAndLoadSelScanClass(int theFileFormat,
				LoadBrukerFidScanDialog theLoadScanDlg,
				SMProgressBarDlg theSMPrgBarDlg, boolean theIsToParsePeakList) {
			itsFileFormat = theFileFormat;
			itsFidLoadScanDlgObj = theLoadScanDlg;
			aSMPrgBarDlg = theSMPrgBarDlg;
			this.itsIsToParsePeakList = theIsToParsePeakList;
			this.itsIsFidFile = true;
		}

		/**
		 * 
		 * @exclude
		 */
		public void run() {
			try {
				List aToBeAddedInTreeProfileNoListsList = null;

				// called when fid file is to be loaded.
				if (this.itsIsFidFile) {
					// called when peak list option is not selected.
					if (!this.itsIsToParsePeakList) {
						itsErrorScanMap = itsFidLoadScanDlgObj
								.getSelectedFileNameErrorScanNoListMapForFid(aSMPrgBarDlg);
					}
					// Called when peak list option is selected
					// In peak list option scan num list is not selected theta
					// we have to load all the scan data from the peak list
					// file.
					else
						itsErrorScanMap = itsFidLoadScanDlgObj
								.getSelectedFileNameErrorScanNoListMapForPeakList(aSMPrgBarDlg);
				} else {
					// called when peak list option is not selected.
					if (!this.itsIsToParsePeakList) {
						itsErrorScanMap = itsLoadScanDlgObj
								.getMultiFileSelScanDataMap(aSMPrgBarDlg);
						// set the list of scan num for which precursor is 0 and
						// is corrected manually.
						itsScanNoListForInvalidDataParentPrecursorMap = itsLoadScanDlgObj
								.getScanNoListForInvalidDataParentPrecursorMap();
					}
					// Called when peak list option is selected
					// In peak list option scan num list is not selected theta
					// we have to load all the scan data from the peak list
					// file.
					else
						itsErrorScanMap = itsLoadScanDlgObj
								.getMultiFileSelScanDataMapForFidFile(aSMPrgBarDlg);

					aToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj
							.getToBeAddedInTreeProfileNoListsList();
				}

				// sets the progress dialog box message.
				aSMPrgBarDlg.disableStopOrCloseButton();
				aSMPrgBarDlg
						.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

				// if profile no list is not null.
				if (aToBeAddedInTreeProfileNoListsList != null) {
					// calls only the project tree panel method to add nodes to
					// tree only.
					itsTopFrame
							.getProjectGUIPanel()
							.getProjectTreePanel()
							.addMZXMLMZDataProfilesInTree(
									aToBeAddedInTreeProfileNoListsList);
					aSMPrgBarDlg.enableStopOrCloseButton();
				}
				// if no profile no list found
				else {
					try {
						// loads nodes in the tree for profile nos which are
						// succesfully added to tree.
						int aLastProfileNo = ((MSProfileModule) getProfileModule())
								.lastProfileNo();
						String aParentName = ((MSProfileModule) getProfileModule())
								.getParentName(aLastProfileNo);
						String aFileType = ((MSProfileModule) getProfileModule())
								.getFileType(aLastProfileNo);
						List aProfileTreeNodeList = ((MSProfileModule) getProfileModule())
								.getLoadProfileTreeNodeList();
						// calls only the project tree panel method to add nodes
						// to tree only.
						itsTopFrame
								.getProjectGUIPanel()
								.getProjectTreePanel()
								.loadMSAndMSMSDataAnalysisNodes(
										aProfileTreeNodeList, aParentName,
										aFileType, aLastProfileNo, null, true,
										false);
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				}
			}
			// If exception is generated due to scan not found
			// then add only those scans that are succesfully loaded.
			catch (Exception theException) {
				theException.printStackTrace();
				List aToBeAddedInTreeProfileNoListsList = null;
				if (this.itsIsFidFile) {
					// The stop case is recognised only by this exact message text together with
					// the dialog's stopped flag; any other exception goes straight on to the tree
					// update.
					if (itsFidLoadScanDlgObj.getIsParsingStopped()
							&& theException
									.getMessage()
									.equals(
											"Stopped by user - While Parsing MZ/Intensity values...")) {
						Map aProfileNameSelectedScanDataObjListMap = itsFidLoadScanDlgObj
								.getProfileNameSelectedScanDataObjListMap();
						Iterator aProfileNameIt = aProfileNameSelectedScanDataObjListMap
								.keySet().iterator();
						while (aProfileNameIt.hasNext()) {
							aProfileNameIt.next();
						}
					}
				} else {
					if (itsLoadScanDlgObj.getIsParsingStopped()
							&& theException
									.getMessage()
									.equals(
											"Stopped by user - While Parsing MZ/Intensity values...")) {
						// After a user stop, each selected raw file's Output/<name>.txt and the
						// shared Bruker scan-no file are deleted. Both live under user.dir/Output.
						File aScanNosFile = null;
						String aScanNosFileName = "";
						for (int i = 0; i < itsLoadScanDlgObj
								.getSelectedScanDataObjList().size(); i++) {
							Map aMap = (Map) itsLoadScanDlgObj
									.getSelectedScanDataObjList().get(i);
							if (aMap.keySet().iterator().hasNext()) {
								File aRawFile = new File(aMap.keySet()
										.iterator().next().toString());
								String aOutputLocation = System
										.getProperty("user.dir")
										+ System.getProperty("file.separator")
										+ "Output"
										+ System.getProperty("file.separator");
								String aRawFileName = aRawFile.getName();
								// Expects the raw file name to have an extension; the text after
								// the last dot is removed, so "run1.baf" gives "run1.txt".
								String aFileName = aRawFileName.substring(0,
										aRawFileName.lastIndexOf("."));
								File aOutputFile = new File(aOutputLocation
										+ aFileName + ".txt");
								if (aOutputFile.exists())
									aOutputFile.delete();

								aScanNosFileName = aOutputLocation
										+ FileBundle
												.getValue("BRUKER_SCAN_NO_FILE");
								aScanNosFile = new File(aScanNosFileName);
								if (aScanNosFile.exists())
									aScanNosFile.delete();
							}
						}
					}
					// Scans parsed before the failure are still added to the tree, using the same
					// two paths as the normal flow.
					aToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj
							.getToBeAddedInTreeProfileNoListsList();
				}
				// if profile no list is not null.
				if (aToBeAddedInTreeProfileNoListsList != null) {
					// calls only the project tree panel method to add nodes to
					// tree only.
					itsTopFrame
							.getProjectGUIPanel()
							.getProjectTreePanel()
							.addMZXMLMZDataProfilesInTree(
									aToBeAddedInTreeProfileNoListsList);
					aSMPrgBarDlg.enableStopOrCloseButton();
				}
				// if no profile no list found
				else {
					try {
						// loads nodes in the tree for profile noc which are
						// succesfully added to tree.
						int aLastProfileNo = ((MSProfileModule) getProfileModule())
								.lastProfileNo();
						String aParentName = ((MSProfileModule) getProfileModule())
								.getParentName(aLastProfileNo);
						String aFileType = ((MSProfileModule) getProfileModule())
								.getFileType(aLastProfileNo);
						List aProfileTreeNodeList = ((MSProfileModule) getProfileModule())
								.getLoadProfileTreeNodeList();
						// calls only the project tree panel method to add nodes
						// to tree only.
						itsTopFrame
								.getProjectGUIPanel()
								.getProjectTreePanel()
								.loadMSAndMSMSDataAnalysisNodes(
										aProfileTreeNodeList, aParentName,
										aFileType, aLastProfileNo, null, true,
										false);
					} catch (Exception theExc) {
						theExc.printStackTrace();
					}
				}
			}
			// Runs after both the normal and the exception path. The error flag is cleared and the
			// dialog closes by itself only when its check box is selected.
			itsTopFrame.setErrorFlag(false);
			aSMPrgBarDlg.setProgressBarFinite();
			aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if (aSMPrgBarDlg.getIsCheckBoxSelected())
				aSMPrgBarDlg.dispose();
			else
				aSMPrgBarDlg.enableStopOrCloseButton();
		}

		public Map getErrorScanMap() {
			return itsErrorScanMap;
		}

		public Map getScanNoListForInvalidDataParentPrecursorMap() {
			return itsScanNoListForInvalidDataParentPrecursorMap;
		}
	}

	private void showMultipleWiffFileMsgLog() {
		// show the log of all those wiff files which could not be loaded
		StringBuffer aProfileListStr = new StringBuffer();
		// The TreeSet drops repeated file names and sorts them. The singular or plural message
		// depends on the count of distinct names.
		Set aSetOFMSGLogFiles = new TreeSet();
		if (itsMSGLogFileList != null)
			aSetOFMSGLogFiles.addAll(itsMSGLogFileList);
		List aMSGLogFiles = new ArrayList(aSetOFMSGLogFiles);
		for (int i = 0; i < aSetOFMSGLogFiles.size(); i++) {
			// Each name is prefixed by a space, and names are joined by newlines with none after
			// the last.
			aProfileListStr.append(" ").append(
					(String) aMSGLogFiles.get(i));
			if (i != aSetOFMSGLogFiles.size() - 1)
				aProfileListStr.append("\n");
		}

		ViewLog aVLObj = new ViewLog(itsTopFrame);
		// The shared message document is cleared first so the log shows only this message.
		PApplication.itsMessageDoc.clear();
		String aMSG = "";
		if (aSetOFMSGLogFiles.size() > 1)
			aMSG = MSGBundle.getValue(("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED"));
		else
			aMSG = MSGBundle.getValue(("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED"));
		aMSG += aProfileListStr;
		aMSG += "\n" + MSGBundle.getValue("WIFF_NOT_LOADING_REASONS");
		PApplication.itsMessageDoc.insertNormalMsg(aMSG);
		aVLObj.showLog(false);
	}

	/**
	 * 
	 * @exclude Sorting Profiles
	 */
	public void sortProfiles(String theFileType) {
		// Show a progress bar dialog in thread.
		SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
				MSGBundle.getValue("LAUNCHING_SORT_PEAK_LISTS_DLG_MSG"));
		// Call the thread for Loading Sort Profiles Dialog.
		SortProfilesDialogThread aSortProfilesDialogThread = new SortProfilesDialogThread(aSMPrgBarDlg, theFileType);
		Thread aProcessThread = new Thread(aSortProfilesDialogThread);
		aProcessThread.start();
		aSMPrgBarDlg.disableStopOrCloseButton();
		// Show Modeless Dialog, i.e., a modeless SMProgressBarDlg for time
		// taken to load Sort Profiles Dialog in the thread.
		aSMPrgBarDlg.showSMProgressBarDlg();
		// Read after the progress dialog returns. Null means there were no peak lists to sort, and
		// the method ends without rearranging.
		SortProfilesDialog aSortProfilesDialog = aSortProfilesDialogThread
				.getSortProfilesDialog();
		if (aSortProfilesDialog == null) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_PEAKLIST_FOR_SORTING"),
					PApplication.APP_TITLE, JOptionPane.OK_OPTION);
			return;
		}
		// Displays the instance of Sort Profiles Dialog shown behind the Modeless
		// SMProgressBarDlg.
		else if (aSortProfilesDialog.showDlg() == 0) {
			// Show a progress bar dialog in thread for rearranging the
			// profiles.
			aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("SORT_PEAK_LISTS"), MenuBundle.getValue("REARRANGE_PROFILES"));
			// Call the thread for rearranging the profiles on the basis of
			// selected criteria.
			RearrangeProfilesThread aRearrangeProfilesThread = new RearrangeProfilesThread(
					aSMPrgBarDlg, aSortProfilesDialog, theFileType);
			// Rearranging runs only when the sort dialog returns 0.
			aProcessThread = new Thread(aRearrangeProfilesThread);
			aProcessThread.start();
			aSMPrgBarDlg.disableStopOrCloseButton();
			// Show Modeless Dialog, i.e., a modeless SMProgressBarDlg for time
			// taken to rearrange the profiles in the thread.
			aSMPrgBarDlg.showSMProgressBarDlg();
		}
	}

	/**
	 * 
	 * @exclude
	 * 
	 *          To delete all profiles selected from the Delete Profiles Dialog.
	 * @param theFileType
	 *            file type of the profiles to be deleted.
	 */
	public void deleteProfiles(String theFileType) {
		Set aParentNameSet = null;
		// Filled only on the XLS branch by getTxtXlsParentNameSet with profiles that have no
		// parent; on every other branch it reaches the dialog empty.
		List aNoParentProfileNosList = new ArrayList();
		if (theFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) || theFileType.equals(MenuBundle.getValue("MZXML"))
				|| theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
				|| theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))
				|| theFileType.equals(MenuBundle.getValue("WIFF_FILES"))
				|| theFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES"))
				|| theFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))
				|| theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
				|| theFileType.equals(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"))) {
			aParentNameSet = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getParentNameSet(theFileType);
		} else if (theFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
			aParentNameSet = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getTxtXlsParentNameSet(theFileType, aNoParentProfileNosList);
		} else if (theFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
			// A file type that matches no branch leaves aParentNameSet null when it is passed to
			// the dialog.
			aParentNameSet = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getT2DProfileNameSet();
		}

		// Call the Delete Profiles Dialog passing the parent name set as argument
		DeleteProfilesDialog aDeleteProfilesDialog = new DeleteProfilesDialog(
				itsTopFrame, theFileType, aParentNameSet,
				FileBundle
						.getValue("AVERAGE_PROFILES_DIALOG_HELP_FILE"), aNoParentProfileNosList);
		if (aDeleteProfilesDialog.showDlg() == 0) {
			// Obtain the profile no. list of profiles selected from the Delete
			// Profiles Dialog.
			List aSelectedProfileNoList = aDeleteProfilesDialog
					.getSelectedProfileNoList();
			// Profile nos are sorted ascending before they are handed to the delete thread.
			Collections.sort(aSelectedProfileNoList);

			SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
					itsTopFrame, "Deleting Profiles",
					MenuBundle.getValue("DELETING_PROFILES"));
			aSMProgressBarDlg.disableStopOrCloseButton();
			// Call the DeleteMultipleScanPrgBarClass and pass as parameters the
			// profile no. list and progress bar obj.
			DeleteMultipleScanPrgBarClass aDeleteMultipleScanPrgBarClass = new DeleteMultipleScanPrgBarClass(
					aSelectedProfileNoList, aSMProgressBarDlg,
					aDeleteProfilesDialog.getCEFSelectedParentNamesSet(), theFileType);
			Thread aSearched = new Thread(aDeleteMultipleScanPrgBarClass);
			itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("DELETING_PROFILE"));
			aSearched.start();
			// Show modeless progress bar dialog for Deleting selected profile
			// from the thread
			aSMProgressBarDlg.showSMProgressBarDlg();
			// Runs once the progress dialog's show call returns, resetting the status bar and
			// cursor whatever the outcome.
			itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Stop the delete thread if the progress dialog was stopped.
			if (aSMProgressBarDlg.getOption() == 2)
				aSearched.stop();
		}
	}

	private List getAlreadyLoadedScanNoList(String theFileName,
			int theProfileType) {
		List aAlreadySelectedScanNoList = new ArrayList();
		// If the lookup throws, an empty list is returned instead, so callers get a list even on
		// failure.
		try {
			aAlreadySelectedScanNoList = itsProfileModule
					.getAlreadyLoadedScanNoList(theFileName, theProfileType);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aAlreadySelectedScanNoList;
	}

	private List getAlreadyLoadedScanNoList(String theFileName,
			int theProfileType, String theParameters) {
		List aAlreadySelectedScanNoList = new ArrayList();
		// Same as the two-argument form, with theParameters also passed to the lookup.
		try {
			aAlreadySelectedScanNoList = itsProfileModule
					.getAlreadyLoadedScanNoList(theFileName, theProfileType,
							theParameters);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aAlreadySelectedScanNoList;
	}

	private Map createBrukerProfileMap(Map theMap) {
		Map aTempMap = new LinkedHashMap();
		// Vector containing values for ScanData object
		Vector aVector = null;
		int aMSLevel = 0, aScanNo = 0;
		String aRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
		// An empty input map gives an empty LinkedHashMap, not null.
		if (theMap.size() > 0) {
			// Loop through the map of scan vectors keyed by their 1-based index
			for (int i = 0; i < theMap.size(); i++) {
				// Keys must be the strings "1" up to the map size with none missing; a missing key
				// gives a null vector and the vector access below fails. Vector slots: 1 scan no,
				// 2 MS level, 3 precursor m/z, 4 charge-state list, 5 retention time, 6 polarity.
				aVector = (Vector) theMap.get(new StringBuilder(String
						.valueOf(i + 1)).toString());
				ScanData aScanData = new ScanData();
				aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));
				aMSLevel = Integer.parseInt(aVector.get(2).toString());

				// aScanNo carries the scan no of the latest MS level 1 or 0 scan, so input order
				// matters. With levels 1,2,2,1,2 and scan nos 10,11,12,13,14, the MSn scans get
				// parents 10,10,13. An MSn scan before any survey scan gets parent 0.
				if (aMSLevel == 1 || aMSLevel == 0)
					aScanNo = Integer.parseInt(aVector.get(1).toString());

				aScanData.setMSLevel(aMSLevel);

				if (aMSLevel != 1 && aMSLevel != 0)
					aScanData.setParentSpecID(aScanNo);

				aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3)
						.toString()));
				aScanData.setChargeStateList((List) aVector.get(4));
				List aList = (List) aVector.get(4);
				// The first charge state in the list becomes the default; an empty list leaves the
				// default unset.
				if (aList.size() > 0)
					aScanData.setDefaultChargeState(Integer.parseInt(aList.get(
							0).toString()));
				aScanData.setRetentionTime(aVector.get(5).toString());
				aScanData.setRetentionTimeUnit(aRetentionTimeUnit);
				aScanData
						.setPolarity(Integer.parseInt(aVector.get(6).toString()));
				// Keyed by scan no in input order; a repeated scan no replaces the earlier entry
				// but keeps its original position.
				aTempMap.put(aScanData.getScanNo(), aScanData);
			}
			return aTempMap;
		} else {
			return aTempMap;
		}
	}

}
