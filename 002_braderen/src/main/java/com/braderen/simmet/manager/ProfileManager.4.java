package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.Cycle;
import com.braderen.simmet.data.Experiment;
import com.braderen.simmet.data.Sample;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadWiffScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.LoadWiffFileUtil;

import java.awt.Cursor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ProfileManager extends AbstractManager {
	
	private TopFrame itsTopFrame;
	private String itsFolderLocation = "";
	private ProfileModule itsProfileModule;
	private SMProgressBarDlg itsSMProgressBarDlg;
	
	private List itsAlreadyExistProfileList = null;
	private List itsMSGLogFileList = new ArrayList();
	private List itsWiffErrorFileList;
	
	private boolean isOpen = false;
	
	/**
	 * Returns 1 when at least one profile remains to be added, -2 when every profile was dropped
	 * as a duplicate, and 0 when the map was empty. Duplicates are removed from the caller's own
	 * map, because aMsProfileMap is the same object.
	 */
	private synchronized int addToDatabase(Map theMsProfileMap, int theFileFormat, boolean isXlsFileSel, String theSelFile, int theProfileNo) {
		Map aMsProfileMap = theMsProfileMap;
		Map aNewProfileMap = new LinkedHashMap();
		
		// The list is created only on the first call with a non-empty map. Names from earlier
		// calls stay in it, since nothing here clears it.
		if (aMsProfileMap.size() > 0 && itsAlreadyExistProfileList == null) {
			itsAlreadyExistProfileList = new ArrayList();
		}
		// This list is created only for format 8. showWiffSampleDialog adds to it without creating
		// it.
		if (aMsProfileMap.size() > 0 && itsWiffErrorFileList == null && theFileFormat == 8) {
			itsWiffErrorFileList = new ArrayList();
		}
		boolean aIsProfileAlreadyExists = false;
		//Check if the name is unique.
		int aNewMSCount = aMsProfileMap.size();
		int aProfileType = 0;
		
		if (isXlsFileSel) {
			aNewProfileMap = theMsProfileMap;
		} else {
		    if (theFileFormat != 3) {
				final int MAX_RENAME_LEN = 300;
				final int WIFF_FILE_PARSER = 8;
				final int T2D_FILE_PARSER = 7;
				if(theFileFormat == WIFF_FILE_PARSER) {
					aProfileType = 12;
				}
		
				Vector aMByZIntensityVctr = null;
				String aProfileName = "";
				// The loop runs over the count taken before any removal, so removing a duplicate
				// does not shorten it. Input keys must be the strings "1" to "n".
				for(int i = 0; i < aNewMSCount; i++) {
					aMByZIntensityVctr = (Vector)aMsProfileMap.get(((Object)(i+1)).toString());
					aProfileName = aMByZIntensityVctr.get(2).toString();
					// The name in entry 2 must contain a '.'. Everything from the last dot on is
					// dropped, so "run1.wiff" becomes "run1".
					aProfileName  = aProfileName.substring(0, aProfileName.lastIndexOf('.'));
					if(aProfileName.length() > MAX_RENAME_LEN) {
						aProfileName = aProfileName.substring(0, MAX_RENAME_LEN);
					}
		
					// Several profiles from one source get a 1-based suffix, e.g. "run1_2", except
					// for format 8 or 7.
					if(aMsProfileMap.size() > 1 && theFileFormat != WIFF_FILE_PARSER && theFileFormat != T2D_FILE_PARSER) {
						aProfileName += "_" + (i+1);
					}
		
					aMByZIntensityVctr.set(2, aProfileName);
					if(theFileFormat == T2D_FILE_PARSER) {
						if(!((MSProfileModule)itsProfileModule).isT2DProfileNameUnique(aProfileName)) {
							itsAlreadyExistProfileList.add(aProfileName);
							aIsProfileAlreadyExists = true;
							aMsProfileMap.remove(((Object)(i+1)).toString());
						} else {
							// Accepted profiles are renumbered without gaps. If "2" is a
							// duplicate, input "3" is stored under "2".
							aNewProfileMap.put(((Object)(aNewProfileMap.size()+1)).toString(), aMByZIntensityVctr);
						}
					} else {
						//Also checking against the sorted XLS profile names
						if(!((MSProfileModule)itsProfileModule).isNameUnique(aProfileName, aProfileType) || !((MSProfileModule)itsProfileModule).isSortedXLSProfileNameUnique(aProfileName)) {
							itsAlreadyExistProfileList.add(aProfileName);
							aIsProfileAlreadyExists = true;
							aMsProfileMap.remove(((Object)(i+1)).toString());
						} else {
							aNewProfileMap.put(((Object)(aNewProfileMap.size()+1)).toString(), aMByZIntensityVctr);
						}
					}
				}
			} else
				aNewProfileMap = theMsProfileMap;
		}
			
		// For XLS or format 3 the map was not checked, so any non-empty map counts as success.
		if(aMsProfileMap.size() > 0) {
			if(theFileFormat == 3) {
				addXlsRowVector(aNewProfileMap, theSelFile);
			} else {
				addToRowVector(aNewProfileMap, theProfileNo, theFileFormat);
			}
			return 1; // Success
		}
		
		if(aIsProfileAlreadyExists)
			return -2; //Profile Already Exists
		
		return 0; // Failure
	}
	
	/**
	 * This follows the format 7 branch of addToDatabase: the T2D uniqueness check, no "_n" suffix,
	 * and the same return codes.
	 */
	private synchronized int updateT2DMSProfileMap(Map theMsProfileMap, String theSelFileName, int theProfileNo) {
		Map aMsProfileMap = theMsProfileMap;
		Map aNewProfileMap = new LinkedHashMap();
		
		if(aMsProfileMap.size() > 0 && itsAlreadyExistProfileList == null) {
			itsAlreadyExistProfileList = new ArrayList();
		}
		boolean aIsProfileAlreadyExists = false;
		//Check if the name is unique.
		int aNewMSCount = aMsProfileMap.size();
		
		final int MAX_RENAME_LEN = 300;
		Vector aMByZIntensityVctr = null;
		String aProfileName = "";
		for(int i = 0; i < aNewMSCount; i++) {
			aMByZIntensityVctr = (Vector)aMsProfileMap.get(((Object)(i+1)).toString());
			
			aProfileName = aMByZIntensityVctr.get(2).toString();
			aProfileName  = aProfileName.substring(0, aProfileName.lastIndexOf('.'));
			
			if(aProfileName.length() > MAX_RENAME_LEN) {
				aProfileName = aProfileName.substring(0, MAX_RENAME_LEN);
			}

			aMByZIntensityVctr.set(2, aProfileName);
			if(!((MSProfileModule)itsProfileModule).isT2DProfileNameUnique(aProfileName)) {
				itsAlreadyExistProfileList.add(aProfileName);
				aIsProfileAlreadyExists = true;
				aMsProfileMap.remove(((Object)(i+1)).toString());
			} else {
				aNewProfileMap.put(((Object)(aNewProfileMap.size()+1)).toString(), aMByZIntensityVctr);
			}
		}
			
		if(aMsProfileMap.size() > 0) {
			addToT2DRowVector(aNewProfileMap, theProfileNo, theSelFileName);
			return 1; // Success
		}
		
		if(aIsProfileAlreadyExists)
			return -2; //Profile Already Exists
		
		return 0; // Failure
	}
	
	/**
	 * This always returns 1. Data is added only for format 9 with a non-empty map.
	 */
	private synchronized int addPKLFileToDatabase(Map theMsProfileMap, int theFileFormat) {
		if(theMsProfileMap.size() > 0 && theFileFormat == 9) { // It is PKL file.
			addPKLDataToRowVector(theMsProfileMap);
		}
		return 1;
	}
	
	/**
	 * Errors are only printed. An empty vector can mean either no profiles or a failed query.
	 */
	public Vector getAllProfilesVctr() {
		Vector aProfileVctrForTree = new Vector();
		try {
		    aProfileVctrForTree = itsProfileModule.getAllProfileNodesVector();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aProfileVctrForTree;
	}
	
	/**
	 * A failed count query returns 0, the same as an empty project.
	 */
	public int getAllProfilesVctrSize() {
		try {
			return itsProfileModule.getTotalPrjMSProfiles();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return 0;
	}
	
	public Vector getAllDatabaseSearchNodesVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
		    aSeqVctrForTree = itsProfileModule.getDataBaseSearchInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	public Vector getAllProcessedDataProfileTreeVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
		    aSeqVctrForTree = ((MSProfileModule)itsProfileModule).getProcessedDataProfileTreeInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	public Vector getAllMetaboliteQuantitationProfileTreeVector() {
		Vector aSeqVctrForTree = new Vector();
		try {
		    aSeqVctrForTree = ((MSProfileModule)itsProfileModule).getIsotopicRatioDistTreeInfo();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSeqVctrForTree;
	}
	
	
	
	/**
	 * Returns -1 when the dialog holds no data, 0 when the user cancels, and 1 once loading of the
	 * selected samples has started.
	 */
	private int showWiffSampleDialog(Map theSampleVectorMap, String theScanFilePath, int theScanFileType,
										String theHelpFileName, int theFileFormat, Map theCycleExpVectorMap) {
		
		HashMap aCycleExpVectorMap = (HashMap)theCycleExpVectorMap;
		
		HashMap aSampleVectorMap = (HashMap)theSampleVectorMap;
		String aScanFilePath = theScanFilePath;
		int aScanFileType = theScanFileType;
		String aHelpFileName = theHelpFileName;
		int aFileFormat = theFileFormat;
		int aIsSpectrumDlgShown = 0;

		LoadWiffFileUtil aLoadWiffFileUtil = new LoadWiffFileUtil(itsTopFrame, aSampleVectorMap, aCycleExpVectorMap, aScanFilePath, aScanFileType,
																		itsFolderLocation);
		LoadWiffScanDialog aLoadWiffScanDialog = aLoadWiffFileUtil.createWiffScanDilaog();
		long aDataVectorMapSize = aLoadWiffScanDialog.getDataVectorSizeFromMap();
		
		itsWiffErrorFileList.addAll(aLoadWiffScanDialog.getWiffErrorList());
		// Both fields now refer to the same list, so a later change through either field shows in
		// both.
		itsMSGLogFileList = itsWiffErrorFileList;
		if(itsWiffErrorFileList.size() > 0) {
			showMultipleWiffFileMsgLog();
		}

		if(aDataVectorMapSize < 1) {
			aLoadWiffScanDialog = null;
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return -1;
		}
			
		Map aSelSampleArrayMap = aLoadWiffScanDialog.getSelSampleArrayMap();
		Set aFileNameSet = aSelSampleArrayMap.keySet();
		Iterator aIt = aSelSampleArrayMap.keySet().iterator();
		while (aIt.hasNext()) {
			String aFileName = (String)aIt.next();
		
			int[] aSelSampleArray = (int[])aSelSampleArrayMap.get(aFileName);
			boolean aIsSingleExperiment = false;
			List aList = new ArrayList();
			Map aSampleMap = (Map)aLoadWiffFileUtil.getSampleMap().get(aFileName);
			for (int i = 0; i < aSelSampleArray.length; i++) {
				// Sample map keys are 1-based Integers, while the selection array holds 0-based
				// indexes.
				Sample aSelSample = ((Sample)aSampleMap.get((Object)new Integer((aSelSampleArray[i] + 1))));
				int aExperimentNo = -1;
				double aRetentionTime = 0.0;
				List aCycleList = aSelSample.getCycleList();
				// A sample with an empty cycle list matches neither branch and the scan goes on.
				// More than one cycle or experiment stops the scan of this file.
				if (aCycleList.size() == 1) {
					Cycle aCycle = (Cycle) aCycleList.get(0);
					List aExperimentList = aCycle.getExperimentList();
					if (aExperimentList.size() == 1) {
						aRetentionTime = ((Experiment) aExperimentList.get(0)).getRetentionTime();
						aExperimentNo = ((Experiment) aExperimentList.get(0)).getExperimentNo();
						aIsSingleExperiment = true;
						// For example, selected index 0, cycle 1, experiment 2 and retention time
						// 3.5 give "1_1_2_3.5".
						aList.add(new StringBuilder().append(aSelSampleArray[i] + 1).append("_").append(aCycle.getCycleNo()).append("_").
												append(aExperimentNo).append("_").append(aRetentionTime).toString());
					} else {
						aIsSingleExperiment = false;
						break;
					}
				} else {
					if (aCycleList.size() > 1) {
						aIsSingleExperiment = false;
						break;
					}
				}
			}
		}
		boolean aIsProceedToParse = true;
		if(aLoadWiffScanDialog.showDlg() == 0) {
			aIsProceedToParse = true;
		} else {
			aIsProceedToParse = false;
		}

		if(aIsProceedToParse) {
			// Retrieve the data of the selected samples of each file in a background thread
			try {
				// This is set before the thread starts, so the method still returns 1 if a later
				// step throws.
				aIsSpectrumDlgShown = 1;
				SelWiffMultipleSamplePrgBarClass aSLSProgBarObj = new SelWiffMultipleSamplePrgBarClass(aFileFormat, aLoadWiffScanDialog, 
																														aLoadWiffFileUtil, aFileNameSet, 
																														MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),
																														MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
				// The worker starts before the progress dialog is shown. The status bar goes back
				// to "Ready" only after showSMProgressBarDlg returns.
				Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
				aSelProgBarThread.start();
				
				itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_SELECTED_SAMPLE_NO_VALUE"));
				itsSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
								
				aSLSProgBarObj.getSelectedSampleMap();
				
				//If error occurred while loading selected scan no, show error log dialog
				if(aLoadWiffScanDialog.geFileNameSampleScanNoMap().size() > 0) {
					showMultipleFilScanErrorMsgLog(aLoadWiffScanDialog.geFileNameSampleScanNoMap());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return aIsSpectrumDlgShown;
	}

	
	public void search() {
	}
	
	private class MultipleLoadScanProgressBar implements Runnable {
		private String itsFileName;
		private List itsFileNameList;
		private List itsFidFilesPathList;
		private List itsBafYepFilesPathList;
		private int itsFileFormat;
		private int itsAlreadyLoadedProfilesCount;
		private Map itsScanDataMap = null;
		private Map itsSampleVectorMap = null;
		private Map itsCycleExpVectorMap = null;
		private Map itsSelFileIsDataAvailableListMapForBruker = null;
		private Map itsSelFileProfileLineDataMapForBruker = null;
		/**
		 * This field only holds a dialog passed in. Its title and message are set in the
		 * constructor.
		 */
		private SMProgressBarDlg aSMPrgBarDlg;
		
		/**
		 * This field hides the outer class's isOpen, so setOpen never changes the outer flag.
		 */
		boolean isOpen = true;
		private String itsBrukerFileType = "";
		private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
		private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
		private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;
		private Vector itsRowVectorForFid;
		private Map itsProfileNameFidFilePathMapForFid = null;
		private Map itsProfileNameBafYepFilePathMap = null;
		private List itsErrorFidFilePathList = null;
		
		MultipleLoadScanProgressBar(SMProgressBarDlg theSGPrgBarDlg, int theFileFormat, TopFrame theTopFrame, String theTitle,
													String theMessageLabel, int theAlreadyLoadedProfilesCount) {
			itsFileFormat = theFileFormat;
			aSMPrgBarDlg = theSGPrgBarDlg;
			itsAlreadyLoadedProfilesCount = theAlreadyLoadedProfilesCount;
			aSMPrgBarDlg.setTitle(theTitle);
			aSMPrgBarDlg.setMessage(theMessageLabel);
		}
	
		public void setOpen(boolean theIsOpen) {
	    	isOpen = theIsOpen;
	    }
	}
	
	public ProfileModule getProfileModule() {
		return itsProfileModule;
	}
	
	/**
	 * Splits the WiffHeaderInfo values into two lists stored in one Map:
	 * key 1 holds the list of sample names,
	 * key 2 holds the list of CycleExp maps.
	 */
	private Map createWiffHeaderInfoDataMaps(Map theMap) {
		Iterator aMapIterator = theMap.keySet().iterator();
		List aSampleNameList = new ArrayList();
		List aCycleExpList = new ArrayList(); 
		while (aMapIterator.hasNext()) {
			String aSampleName = aMapIterator.next().toString().trim();
			aSampleNameList.add(aSampleName);
			Vector aCycleExpVector = (Vector)theMap.get(aSampleName);
			Map aCycleExpMap = new HashMap();
			// Element 0 of each vector, as a string, becomes the key and element 1 the value, in a
			// one-entry map.
			aCycleExpMap.put(aCycleExpVector.get(0) + "", aCycleExpVector.get(1));
			aCycleExpList.add(aCycleExpMap); 
		}
		Map aListMap = new LinkedHashMap();
		// Keys here are the Integers 1 and 2, not strings. Both lists share the same order, so
		// position k in each comes from the same sample.
		aListMap.put(1, aSampleNameList);
		aListMap.put(2, aCycleExpList);
		
		return aListMap;
	}
}
