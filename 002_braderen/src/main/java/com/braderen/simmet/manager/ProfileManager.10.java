package com.braderen.simmet.manager;

import com.braderen.glycomics.utility.ParseWiffFile;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.PKLFileData;
import com.braderen.simmet.data.XlsData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class ProfileManager extends AbstractManager {

	private TopFrame itsTopFrame = null;
	private String itsWiffFileName;

	private ProfileModule itsProfileModule;
	
	private File[] itsMultipleFileArray = null;

	/** Relative intensity. */
	private float itsRelIntensity = 0;
	
	/**
	 * Rows for the profile table. Each add*RowVector call appends to it.
	 */
	private Vector itsProfileRowsVector = new Vector();

	public void setMultipleFileArray(File[] theMultipleFileArray) {

		this.itsMultipleFileArray = theMultipleFileArray;
	}

	public void setWiffFileName(String theWiffFileName) {

		itsWiffFileName = theWiffFileName;
	}

	public String getWiffFileName() {

		return itsWiffFileName;
	}

	public void generateFinalOutput(String theWiffFileLocation,
			TreeMap theSelSampleMap, int[] theSampleNoArr, boolean theIsLoadWithPrecIonMzOnly) {

		File aTempFile = new File(theWiffFileLocation);
		String aFileName = aTempFile.getName();
		// The base name is the text before the first dot, so "s1.a.wiff" gives "s1". The name must
		// contain a dot.
		aFileName = aFileName.substring(0, aFileName.indexOf('.'));

		String aOutputFile = itsTopFrame.getOutputFolder() + aFileName
				+ MenuBundle.getValue("TXT_EXTENTION");

		ParseWiffFile aParseWiffFile = new ParseWiffFile(theWiffFileLocation
				, aOutputFile
				, theIsLoadWithPrecIonMzOnly);
		aParseWiffFile.setSampleMap(theSelSampleMap);

		aParseWiffFile.generateFinalTextFile(theSampleNoArr);
	}

	private void setRelIntensity(float theRelIntensity) {
		
		this.itsRelIntensity = theRelIntensity;
	}
	
	/**
	 * Deletes a differential analysis node on a worker thread and then switches the given progress
	 * dialog to its finished state.
	 */
	private class SMDelDiffAnalysisNodeProgressBarClass implements Runnable {

		private SMProgressBarDlg aSMProgressBarDlg;
		private DifferentialAnalysisTreeNode aSelectedNode;		
		private boolean isFillGapOptionSelected = false;

		/**
		 * @param theSMProgressBarDlg
		 * @param theSelectedNode
		 * @param isFillGapOtion 
		 */
		public SMDelDiffAnalysisNodeProgressBarClass(
				SMProgressBarDlg theSMProgressBarDlg, DifferentialAnalysisTreeNode theSelectedNode, boolean isFillGapOtion) {

			this.aSMProgressBarDlg = theSMProgressBarDlg;
			this.aSelectedNode = theSelectedNode;
			this.isFillGapOptionSelected = isFillGapOtion;
		}

		public void run() {

			execute();
		}

		/**
		 * Deletes the selected differential analysis node with its profiles,
		 * search results and PCA data, then finishes the progress dialog.
		 */
		private void execute() {

			try {

				String aPCAName = this.aSelectedNode.getParentName();
				
				//Deletes the search results of the PCA peak list child profiles.
				ResultSet aPCAPeaklistChildResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCAResultSetByParentProfileNameAndProfileType(aPCAName, 19);
				if(aPCAPeaklistChildResultSet!= null){ 
					while (aPCAPeaklistChildResultSet.next()) {
						
						int aProfileNumber = aPCAPeaklistChildResultSet.getInt(1);
						DefaultParameter aDefaultParameter = (DefaultParameter)aPCAPeaklistChildResultSet.getObject(2);
						int aMSLevel = aDefaultParameter.getMSLevel();
						
						// MS level 0 or 1 uses the MS search results and any level above 1 uses
						// the MS/MS ones. A negative level deletes nothing.
						if(aMSLevel == 1 || aMSLevel == 0){
							itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aProfileNumber);
							
							// With the fill-gap option, the child profiles of MS level 0 or 1 are
							// deleted here. Without it, the profiles of the node are deleted in
							// the loop below instead, so each case deletes them in exactly one
							// place.
							if(isFillGapOptionSelected){
								((MSProfileModule)itsProfileModule).delete(aProfileNumber);
							}
						}else if(aMSLevel > 1){
							itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aProfileNumber);
						}
					}								
					
					aPCAPeaklistChildResultSet.close();
				}
				
				//Deletes the profiles and search parameters of the selected PCA node.
				ArrayList<Integer> aAllProfileNoOfSelectedPCAList= itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAllProfileNoOfSelectedPCANode(aPCAName);
				for(int aIndex = 0; aIndex < aAllProfileNoOfSelectedPCAList.size(); aIndex ++){
					int aProfileNo = aAllProfileNoOfSelectedPCAList.get(aIndex);
					
					// This pairs with the fill-gap branch above. Search parameters are deleted in
					// both cases.
					if(!isFillGapOptionSelected){
						((MSProfileModule)itsProfileModule).delete(aProfileNo);
					}
					
					((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo);
				}							
				
				//Gets the PCA id for the selected node.
				int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aSelectedNode.getParentProfileNo());
				
				boolean isDataPointFileToDelete = false;
				int aDataPointFileID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDataPointFileID(aPCAID);
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().isDataPointFileExistInLCMS(aDataPointFileID);
				itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().isPCAIDExistForLCMSPeaklist(aDataPointFileID, aPCAID);
				
				//Deletes the PCA id and its nodes.
				itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().delete(aPCAID, isDataPointFileToDelete, isFillGapOptionSelected);
				
				//Deletes the peak list search results.
				itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePeakListSearchResults(aSelectedNode.getParentProfileNo());
				
				//Deletes PCA loading and score result data.
				itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePCALoadingAndScoreResultData(aPCAID);
				
				//Delete PCA Normalization data
				itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePeakListForPCANormalizationResultData(aPCAID);

				//Deletes the PCA parameter file and alignment data.
				Utility.deletePCAParamFile(this.aSelectedNode.getParentProfileNo()+"");
				Utility.deletePCAAlignmentData(aPCAID+"");
				
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
							.removeSelectedNode();
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			// This runs after the try/catch, so the dialog is finished and closable even when a
			// deletion step throws.
			this.aSMProgressBarDlg.setProgressBarFinite();
			this.aSMProgressBarDlg.setMessage("Completed");
			this.aSMProgressBarDlg.setButtonTitle("Close");

			// if checkbox is selected, dispose the dialog.
			// isCheckBoxSelected is a flag, which provides information
			// whether checkbox is selected in the dialog or not.
			if (this.aSMProgressBarDlg.getIsCheckBoxSelected()) {

				this.aSMProgressBarDlg.dispose();
			} else {

				this.aSMProgressBarDlg.enableStopOrCloseButton();
			}
		}
	}

	/**
	 * Checks whether the maximum profile number plus the given count is
	 * greater than MAX_PROFILES_LOAD_COUNT.
	 * 
	 * @param theCount
	 *            the the count
	 * 
	 * @return true is profiles >MAX_PROFILES_LOAD_COUNT or on error
	 */
	public boolean checkProfileLoaded(int theCount) {

		try {

			int aMaxProfileNumber = itsProfileModule.getMaxProfileNumber();

			int aCount = aMaxProfileNumber + theCount;

			// For example, a maximum profile number of 90 and theCount 10 give 100, which is
			// rejected only when the limit is below 100.
			if (aCount > TopFrame.MAX_PROFILES_LOAD_COUNT) {

				return true;
			}

		} catch (Exception theException) {
			theException.printStackTrace();
			// A failed lookup counts as over the limit, so loading is refused rather than allowed.
			return true;
		}
		return false;
	}

	public int getTotalProfilesLoaded() {

		int aMaxProfileNumber = 0;

		try {

			// On failure 0 is returned, the same value as an empty store.
			aMaxProfileNumber = itsProfileModule.getMaxProfileNumber();

		} catch (Exception theException) {
			theException.printStackTrace();
		}

		return aMaxProfileNumber;
	}

	private void addToRowVector(Map theNewProfileMap, int theProfileNo, int theFileFormat) {

		Vector aRowVector = new Vector();

		Vector aMByZIntensityVctr = null;
		String aProfileName = "";
		double aPrecursorIonMZ = 0;

		for (int i = 0; i < theNewProfileMap.size(); i++) {

			// Keys are the strings "1" to "n" matching the map size. A gap in the numbering makes
			// get return null here.
			aMByZIntensityVctr = (Vector) theNewProfileMap.get(i + 1 + "");
			aPrecursorIonMZ = 0;
			aProfileName = aMByZIntensityVctr.get(2).toString();

			// Entry 2 holds the profile name and entry 3, when present, the precursor m/z as a
			// Double. Format 4 ignores entry 3.
			if (theFileFormat != 4 && aMByZIntensityVctr.size() > 3) {

				aPrecursorIonMZ = (Double)aMByZIntensityVctr.get(3);
			}
			
			aRowVector.add(aProfileName);

			if (aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");

			aRowVector.add("");

			// Only format 7 sets the MS/MS flag, and only when a positive precursor m/z is
			// present.
			if (theFileFormat == 7) {

				if (aPrecursorIonMZ > 0) {

					aRowVector.add(new Boolean(true));
				} else {

					aRowVector.add(new Boolean(false));
				}
			} else {

				aRowVector.add(new Boolean(false));
			}

			if (aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");

			aRowVector.add("");

			aRowVector.add(theProfileNo);
			aRowVector.add(theNewProfileMap);
			itsProfileRowsVector.add(aRowVector);
		}
	}

	private void addToT2DRowVector(Map theNewProfileMap, int theProfileNo,
			String theSelFileName) {

		Vector aRowVector = new Vector();

		Vector aMByZIntensityVctr = null;
		String aProfileName = "";
		double aPrecursorIonMZ = 0;

		for (int i = 0; i < theNewProfileMap.size(); i++) {

			aMByZIntensityVctr = (Vector) theNewProfileMap.get(i + 1 + "");
			aPrecursorIonMZ = 0;
			aProfileName = aMByZIntensityVctr.get(2).toString();

			if (aMByZIntensityVctr.size() > 3)
				aPrecursorIonMZ = (Double) aMByZIntensityVctr.get(3);

			aRowVector.add(aProfileName);

			if (aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");

			aRowVector.add("");
			if (aPrecursorIonMZ > 0) {

				aRowVector.add(new Boolean(true));
			} else {

				aRowVector.add(new Boolean(false));
			}
			if (aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");

			aRowVector.add("");

			aRowVector.add(theProfileNo);
			aRowVector.add(theNewProfileMap);
			aRowVector.add(theSelFileName);
			itsProfileRowsVector.add(aRowVector);
		}
	}

	private void addPKLDataToRowVector(Map theNewProfileMap) {

		Vector aRowVector = null;
		Vector aPKLFileDataAndNameVector = null;
		String aProfileName = "";
		PKLFileData aPKLFileData = new PKLFileData();
		double aPrecursorIonMZ = 0;
		int aChargeState = 0;

		for (int i = 0; i < theNewProfileMap.size(); i++) {
			aRowVector = new Vector();
			aPKLFileDataAndNameVector = (Vector) theNewProfileMap.get(i + 1 + "");
			aPrecursorIonMZ = 0;
			aChargeState = 0;
			// Each row gets its own one-entry map under the original key, so saving a row stores
			// just that spectrum. For i = 2 the key is "3".
			Map aNewProfileMap = new TreeMap();
			aNewProfileMap.put(i + 1 + "", aPKLFileDataAndNameVector);
			
			aPKLFileData = (PKLFileData) aPKLFileDataAndNameVector.get(0);
			aProfileName = aPKLFileDataAndNameVector.get(1).toString();
			aPrecursorIonMZ = aPKLFileData.getPrecursorMZ();
			aChargeState = aPKLFileData.getChargeState();
			
			aRowVector.add(aProfileName);

			if (aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");

			if (aChargeState != 0)
				aRowVector.add(aChargeState + "");
			else
				aRowVector.add("");

			// The first entry of the file is marked false (MS level 1) and every later one true
			// (MS/MS). savePKLProfilesToDatabase reads this flag from column 3.
			if (i == 0) {

				aRowVector.add(new Boolean(false));
			} else {

				aRowVector.add(new Boolean(true));
			}

			if (aPrecursorIonMZ != 0)
				aRowVector.add(aPrecursorIonMZ + "");
			else
				aRowVector.add("");

			if (aChargeState != 0)
				aRowVector.add(aChargeState + "");
			else
				aRowVector.add("");

			// The map lands in column 6, where savePKLProfilesToDatabase reads it.
			aRowVector.add(aNewProfileMap);
			itsProfileRowsVector.add(aRowVector);
		}
	}

	@SuppressWarnings("unchecked")
	private void addXlsRowVector(Map theProfileMap, String theSelFileName) {

		try {

			List aSheetNoList = new ArrayList(theProfileMap.keySet());

			ArrayList aChildXlsDataObjList = null;
			XlsData aChildXlsDataObj = null;

			Vector aRowVector = null;
			for (int i = 0; i < aSheetNoList.size(); i++) {

				Integer aParentSheetNo = (Integer) aSheetNoList.get(i);
				
				if(i >= aSheetNoList.size()) {
					break;
				}
				
				aChildXlsDataObjList = (ArrayList) theProfileMap.get(aParentSheetNo);
				
				for (int aCount = 0; aCount < aChildXlsDataObjList.size(); aCount++) {
					
					aChildXlsDataObj = (XlsData) aChildXlsDataObjList.get(aCount);
					
					aRowVector = new Vector();
					
					// The name is prefixed with the file name, so file "run" and profile "A" give
					// "run_A".
					aRowVector.add(theSelFileName + "_" + aChildXlsDataObj.getProfileName());
					aRowVector.add("");
					aRowVector.add("");
					aRowVector.add(new Boolean(false));
					aRowVector.add("");
					aRowVector.add("");
					
					aRowVector.add(theProfileMap);
					aRowVector.add(aChildXlsDataObj);

					itsProfileRowsVector.add(aRowVector);
				}
				
			}

		} catch (Exception theException) {
			
			theException.printStackTrace();
		}
	}

	
	private void saveProfilesToDatabase(PDefaultTableModel theTableModel, int theFileFormat, 
			LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams) {

		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
				 itsTopFrame
				,MenuBundle.getValue("LOADING_PROFILES_DLG_TITLE")
				,"Loading 1 out of " +  theTableModel.getRowCount() + " profiles...");
		
		LoadProfilesThread aSLSProgBarObj = 
			new LoadProfilesThread(theTableModel, theFileFormat, aSMProgressBarDlg,
									theLoadScansSpecifyRangeParams);

		// The worker thread starts before the dialog is shown. The dialog's initial text already
		// counts the first profile as "1 out of N".
		Thread aSelProgBarThread = new Thread(aSLSProgBarObj);
		aSelProgBarThread.start();
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PROFILES_STATUS"));
		aSMProgressBarDlg.showSMProgressBarDlg();
		// The status bar is reset once showSMProgressBarDlg returns.
		itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
	}
	
	private List savePKLProfilesToDatabase(PDefaultTableModel theTableModel, int theFileFormat) {

		List aSuccessfullyAddedPKLProfileNoList = new ArrayList();

		try {

			int aLastProfileNo = ((MSProfileModule) itsProfileModule)
					.lastProfileNo();

			int aLastSortProfileNo = ((MSProfileModule) itsProfileModule)
					.getLastSortProfileNo();

			int aProfilesCount = theTableModel.getRowCount();

			int aMSLevel = 1;
			
			int aSuccessfullyAddedProfileNo = 0;

			// Numbering continues from whichever is larger, the last profile number or the last
			// sort number. For example, last 12 and sort 15 start from 15.
			if (aLastSortProfileNo > aLastProfileNo) {

				aLastProfileNo = aLastSortProfileNo;
			}

			// -1 is raised to 0 before it is passed to addPKLData.
			if (aLastProfileNo == -1) {

				aLastProfileNo++;
			}

			Map aNewProfileMap = null;
			Set aNewProfileMapKeySet = null;
			Iterator aNewProfileMapKeyIterator = null;

			boolean aIsMSMSLevel = false;

			List aRejectedPrecursorMByZList = new ArrayList();

			for (int i = 0; i < aProfilesCount; i++) {

				aNewProfileMap = (Map)theTableModel.getValueAt(i, 6);
				aNewProfileMapKeySet = aNewProfileMap.keySet();
				aNewProfileMapKeyIterator = aNewProfileMapKeySet.iterator();
				aIsMSMSLevel = (Boolean)theTableModel.getValueAt(i, 3);
				
				if (aIsMSMSLevel) {
					
					aMSLevel = 2;
				}else{
					
					aMSLevel = 1;
				}

				if (aNewProfileMap != null) {
					
					String aPrecursorIonMz = (String)theTableModel.getValueAt(i, 1);
	 				
					String aChargeState = (String)theTableModel.getValueAt(i, 2);
					
					// Entry 0 of the vector is the PKLFileData and entry 1 is the name. The next
					// five adds append precursor m/z, charge, precursor m/z, charge and MS level
					// in that order, and addPKLData receives them in that layout.
					Vector aPKLFileDataAndNameVector = (Vector) aNewProfileMap.get(aNewProfileMapKeyIterator.next());
					
	 				if (aPrecursorIonMz == null || "".equals(aPrecursorIonMz.trim()) ) {

	 					// A blank cell is stored as 0.0. A non-numeric one throws
	 					// NumberFormatException, which ends the loop through the outer catch and
	 					// returns the numbers collected so far.
	 					aPKLFileDataAndNameVector.add(new Double(0));
	 				}else{
	 					
	 					aPKLFileDataAndNameVector.add(new Double(aPrecursorIonMz));
	 				}
	 				if(aChargeState == null || "".equals(aChargeState.trim())) {
	 					
	 					aPKLFileDataAndNameVector.add("0");
	 				}else{
	 					
	 					aPKLFileDataAndNameVector.add(aChargeState);
	 				}

					aPrecursorIonMz = (String)theTableModel.getValueAt(i, 4);
	 				
					aChargeState = (String)theTableModel.getValueAt(i, 5);
					
	 				if (aPrecursorIonMz == null || "".equals(aPrecursorIonMz.trim()) ) {

	 					aPKLFileDataAndNameVector.add(new Double(0));
	 				}else{
	 					
	 					aPKLFileDataAndNameVector.add(new Double(aPrecursorIonMz));
	 				}
	 				if(aChargeState == null || "".equals(aChargeState.trim())) {
	 					
	 					aPKLFileDataAndNameVector.add("0");
	 				}else{
	 					
	 					aPKLFileDataAndNameVector.add(aChargeState);
	 				}
	 				
	 			aPKLFileDataAndNameVector.add(aMSLevel);
					
					if (!aIsMSMSLevel) {
							
							aSuccessfullyAddedProfileNo = ((MSProfileModule) itsProfileModule)
									.addPKLData(aNewProfileMap, theFileFormat, true,
											aLastProfileNo, aRejectedPrecursorMByZList);
					} else {

						aSuccessfullyAddedProfileNo = ((MSProfileModule) itsProfileModule)
								.addPKLData(aNewProfileMap, theFileFormat, false,
										aLastProfileNo, aRejectedPrecursorMByZList);
					}
					
					// addPKLData returns -1 when nothing was added. The running number then stays
					// unchanged so the next row reuses it.
					if (aSuccessfullyAddedProfileNo != -1)
						aLastProfileNo = aSuccessfullyAddedProfileNo;

					// Only the first successfully added profile number is recorded, so the list
					// holds at most one element.
					if (aSuccessfullyAddedPKLProfileNoList.isEmpty()
							&& aSuccessfullyAddedProfileNo > -1) {

						aSuccessfullyAddedPKLProfileNoList
								.add(new Integer(aSuccessfullyAddedProfileNo));
					}
				}
			}

			return aSuccessfullyAddedPKLProfileNoList;

		} catch (Exception e) {

		}
		return aSuccessfullyAddedPKLProfileNoList;
	}
}
