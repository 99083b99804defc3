package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.product.data.FileBundle;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.gui.AgilentCEFSpecifyRangeDlg;
import com.braderen.simmet.gui.LoadAgilentCEFScanDialog;
import com.braderen.simmet.gui.LoadBrukerFidScanDialog;
import com.braderen.simmet.gui.LoadBrukerScanDialog;
import com.braderen.simmet.gui.LoadProfilesDialog;
import com.braderen.simmet.gui.LoadScanDialog;
import com.braderen.simmet.gui.LoadThermoRAWScanDialog;
import com.braderen.simmet.utility.ParserFactory;
import com.braderen.toolkit300.utility.PFileChooser;
import java.util.Iterator;
import javax.swing.JFileChooser;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import com.braderen.simmet.data.Cycle;
import com.braderen.simmet.data.Experiment;
import com.braderen.simmet.data.Sample;
import com.braderen.simmet.gui.LoadWiffScanDialog;
import com.braderen.simmet.utility.LoadWiffFileUtil;
import java.sql.SQLException;
import java.util.Set;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.BrukerFidPeakListParser;
import com.braderen.simmet.control.BrukerFileParser;
import com.braderen.simmet.control.MZXMLFileParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import javax.swing.tree.TreePath;
import com.braderen.simmet.control.PKLFileReader;
import com.braderen.simmet.control.T2DFileParser;
import com.braderen.simmet.control.XlsFileReader;
import com.braderen.simmet.data.XlsData;
import com.braderen.simmet.gui.LoadPKLProfilesDialog;
import com.braderen.simmet.gui.XlsProfileChooser;
import com.braderen.simmet.control.MZDataFileParser;
import com.braderen.glycomics.utility.ParseWiffFile;
import com.braderen.simmet.profile.manager.ShimadzuProfileLoadingManager;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.PKLFileData;
import java.sql.ResultSet;
import java.util.TreeMap;
import com.braderen.simmet.control.TxtFileReader;
import com.braderen.simmet.gui.DeleteProfilesDialog;
import com.braderen.simmet.gui.SortProfilesDialog;
import java.util.TreeSet;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfileInfo;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.gui.AveragePeakListsDlg;
import com.braderen.simmet.gui.AverageProfileDetailsDlg;
import com.braderen.simmet.utility.ServerInfo;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import javax.net.ssl.HttpsURLConnection;
import com.braderen.simmet.control.AgilentCEFFileParser;
import com.braderen.simmet.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simmet.data.AgilentFileData;
import com.braderen.simmet.database.HTPModule;
import com.braderen.simmet.database.MetaboliteModule;
import java.util.LinkedHashSet;
import java.io.FileReader;

/**
 * Manages profiles: deleting selected tree nodes, with their confirmation
 * and progress handling, and starting a profile load.
 */
public class ProfileManager extends AbstractManager {

	/**
	 * TopFrame Object Reference
	 */
	private TopFrame itsTopFrame;

	private String itsWiffFileName;

	private String itsFolderLocation = "";

	private String itsActualFidFileName = "";


    /**
     * This must be an MSProfileModule for averageScans, which casts it before loading each
     * profile.
     */
    private ProfileModule itsProfileModule;

	private SMProgressBarDlg itsSMProgressBarDlg;

	private int itsSelScanSize = 0;

	private int itsAddedInDB = 1;
   /**
    * Holds the files picked for loading. It stays null until set, and
    * convertWiffProfiledataFileToMzXML replaces it with the converter's output files.
    */
   private File[] itsMultipleFileArray = null;

    // Data Members
    private List itsAlreadyExistProfileList = null;
	/**
	 * May hold the same file name more than once; showMultipleWiffFileMsgLog removes the repeats.
	 */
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
	 * Maps a file or profile key to the list of scan numbers already loaded for it. Filled here
	 * and read by the parsers.
	 */
	private Map itsAlreadyLoadedScanNoListMap = new HashMap();

	private Map itsPKLProfileMap;

	private Map itsFileErrorParentPrecursorMap = new LinkedHashMap();

	/** Relative intensity. */
	private float itsRelIntensity = 0.0f;
	
	/**
	 * Rows for the profile table. Each add*RowVector call appends to it.
	 */
	private Vector itsProfileRowsVector = new Vector();

	private boolean isOpen = false;

	private boolean itsIsPKLSuccess;

	private boolean itsIsAnyPKLProfileRemaining;

	private boolean isToUseCompassXtractForBrukerFiles = false;

	public ProfileManager(TopFrame theTopFrame, boolean theOpenPrjPrgBar) {
		super(theTopFrame);
		itsTopFrame = theTopFrame;
		itsProfileModule = new com.braderen.simmet.database.MSProfileModule(
				itsTopFrame);
	}

	public void clearResults() {

	}

	public void delete() {

	}

	public void deleteAll() {

	}

	/**
	 * Deletes the selected tree node after a Yes/No confirmation and returns that confirmation's
	 * result. The node's class picks both the prompt and the worker that runs the delete. Each
	 * worker runs on its own thread while the progress dialog is shown.
	 */
	public int delete(DefaultMutableTreeNode theSelectedNode) {

		String aMessage = "";
		if (theSelectedNode instanceof DataBaseSearchTreeNode) {
			aMessage = MSGBundle.getValue("DELETE_DATABASE_SEARCH_RESULT");
			int aConfirmationStatus = JOptionPane.showConfirmDialog(
					itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
						itsTopFrame, "Deleting Database Search",
						MenuBundle.getValue("DELETING_SRCH_RESULT"));
				// The status bar and cursor are reset only after showSMProgressBarDlg returns, so
				// that call has to stay between start() and these resets.
				aSMProgressBarDlg.hideStopButton(false);
				SLDelFolderProgressBarClass aResults = new SLDelFolderProgressBarClass(
						aSMProgressBarDlg, theSelectedNode);
				Thread aSearched = new Thread(aResults);
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("DELETING_PROFILE"));
				aSearched.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// stop the deleting thread when the progress dialog was cancelled
				if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
					aSearched.stop();
					return aConfirmationStatus;
				}

			}
			return aConfirmationStatus;
		} else if (theSelectedNode instanceof ProfileTreeNode) {
			// The profile number is taken before the prompt because the prompt text depends on
			// that profile's stored type.
			int aSelectedNodeNumber = ((ProfileTreeNode) theSelectedNode)
					.getProfileNumber();
			MSProfileModule aMSProfileModule = (MSProfileModule) getProfileModule();
			List aProfileTypeInfoList = aMSProfileModule
					.getProfileTypeInfoList(aSelectedNodeNumber);
			// The info list must hold at least two entries: an Integer type code at index 0 and a
			// String file type at index 1. Other types there throw ClassCastException.
			String aFileType = (String) aProfileTypeInfoList.get(1);
			// The Bruker prompt is shown only when the code is 5 and the file type is one of the
			// three Bruker bundle values. The inner parentheses keep the three equals checks
			// together under the single code test.
			if ((((Integer) (aProfileTypeInfoList.get(0))).intValue() == 5)
					&& (aFileType
							.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
							|| aFileType.equals(MenuBundle
									.getValue("BRUKER_FILE_TYPE_YEP")) || aFileType
								.equals(MenuBundle
										.getValue("BRUKER_FILE_TYPE_FID")))) {
				aMessage = MSGBundle.getValue("DELETE_BRUKERS_PROFILE");
			} else {
				aMessage = MSGBundle.getValue("DELETE_MS_SEARCH_RESULT");
			}
			int aConfirmationStatus = JOptionPane.showConfirmDialog(
					itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
						itsTopFrame, "Deleting Profile",
						MenuBundle.getValue("DELETING_PROFILE"));
				aSMProgressBarDlg.hideStopButton(false);
				SLDelProgressBarClass aResults = new SLDelProgressBarClass(
						aSMProgressBarDlg, aSelectedNodeNumber,
						(ProfileTreeNode) theSelectedNode, aFileType);
				Thread aSearched = new Thread(aResults);
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("DELETING_PROFILE"));
				aSearched.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
					aSearched.stop();
					return aConfirmationStatus;
				}

			}
			return aConfirmationStatus;
		} else if (theSelectedNode instanceof MetaboliteQuantitationTreeNode) {
			aMessage = MSGBundle
					.getValue("DELETE_PROCESSED_DATA_SEARCH_RESULT");
			int aConfirmationStatus = JOptionPane.showConfirmDialog(
					itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
						itsTopFrame, "Deleting Processed Data Results",
						MenuBundle.getValue("DELETING_PROFILE"));
				aSMProgressBarDlg.hideStopButton(false);
				SLDelFolderProgressBarClass aResults = new SLDelFolderProgressBarClass(
						aSMProgressBarDlg, theSelectedNode);
				Thread aSearched = new Thread(aResults);
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("DELETING_PROFILE"));
				aSearched.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
					aSearched.stop();
					return aConfirmationStatus;
				}

			}
			return aConfirmationStatus;
		} else if (theSelectedNode instanceof LCMSDataAnalysisTreeNode) {
			// Unlike the other branches, the progress handling for this node lives in
			// deleteLCMSNodeDetails. That lets other callers run it with their own fill-gap flag
			// and profile list.
			aMessage = MSGBundle.getValue("DELETE_LCMS_DATA_SEARCH_RESULT");
			int aConfirmationStatus = JOptionPane.showConfirmDialog(
					itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				return deleteLCMSNodeDetails(aConfirmationStatus,
						(LCMSDataAnalysisTreeNode) theSelectedNode, false, null);
			} else {
				// After No, the LCMS peak analysis actions are refreshed. The PCA branch below
				// does no such refresh.
				itsTopFrame.setEnableDisableLCMSPeakDataAnalysisActions();
			}
			return aConfirmationStatus;
		} else if (theSelectedNode instanceof DifferentialAnalysisTreeNode) {
			aMessage = MSGBundle.getValue("DELETE_PCA_DATA_SEARCH_RESULT");
			int aConfirmationStatus = JOptionPane.showConfirmDialog(
					itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				return deletePCANodeDetails(aConfirmationStatus,
						(DifferentialAnalysisTreeNode) theSelectedNode, false);
			}
			return aConfirmationStatus;
		} else {
			// Stays -1 when the node has no children or its last leaf is not a ProfileTreeNode. In
			// that case only the generic prompt is used.
			int aProfileNo = -1;
			if (theSelectedNode.getChildCount() > 0
					&& theSelectedNode.getLastLeaf() instanceof ProfileTreeNode) {
				ProfileTreeNode aChildNode = (ProfileTreeNode) theSelectedNode
						.getLastLeaf();
				aProfileNo = aChildNode.getProfileNumber();
			}
			// The last leaf alone stands for the whole group when choosing the Bruker or generic
			// prompt. Other leaves under the node are not checked.
			if (aProfileNo > 0) {
				MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule();
				List aProfileTypeInfoList = aMSProfileModule
						.getProfileTypeInfoList(aProfileNo);
				if ((((Integer) (aProfileTypeInfoList.get(0))).intValue() == 5)
						&& (aProfileTypeInfoList
								.get(1)
								.equals(MenuBundle
										.getValue("BRUKER_FILE_TYPE_BAF"))
								|| aProfileTypeInfoList.get(1).equals(
										MenuBundle
												.getValue("BRUKER_FILE_TYPE_YEP")) || aProfileTypeInfoList
								.get(1).equals(
										MenuBundle
												.getValue("BRUKER_FILE_TYPE_FID")))) {
					aMessage = MSGBundle.getValue("DELETE_BRUKERS_PROFILE");
				} else {
					aMessage = MSGBundle.getValue("DELETE_MS_SEARCH_RESULT");
				}
			} else {
				aMessage = MSGBundle.getValue("DELETE_MS_SEARCH_RESULT");
			}

			int aConfirmationStatus = JOptionPane.showConfirmDialog(
					itsTopFrame, aMessage, PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aConfirmationStatus == JOptionPane.YES_OPTION) {
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
						itsTopFrame, "Deleting Profile",
						MenuBundle.getValue("DELETING_PROFILE"));
				aSMProgressBarDlg.hideStopButton(false);
				SLDelFolderProgressBarClass aResults = new SLDelFolderProgressBarClass(
						aSMProgressBarDlg, theSelectedNode);
				Thread aSearched = new Thread(aResults);
				itsTopFrame.getStatusBar().setStatusBarLbl(
						MenuBundle.getValue("DELETING_PROFILE"));
				aSearched.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
				itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
					aSearched.stop();
					return aConfirmationStatus;
				}

			}
			return aConfirmationStatus;
		}

	}

	/**
	 * Shows no prompt of its own; the caller must already have confirmed. The status passed in is
	 * returned unchanged, whether or not the dialog was cancelled.
	 */
	public int deleteLCMSNodeDetails(
			int aConfirmationStatus,
			LCMSDataAnalysisTreeNode theLCMSDataAnalysisTreeNode,
			boolean isFillGap, List<Integer> theMSMSProfileNoListToBeDeleted) {
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				"Deleting Profile", MenuBundle.getValue("DELETING_PROFILE"));
		aSMProgressBarDlg.hideStopButton(false);
		SLDelLCMSDataAnalysisNodeProgressBarClass aResults = new SLDelLCMSDataAnalysisNodeProgressBarClass(
				aSMProgressBarDlg, theLCMSDataAnalysisTreeNode, isFillGap,
				theMSMSProfileNoListToBeDeleted);
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(
				MenuBundle.getValue("DELETING_PROFILE"));
		aSearched.start();
		aSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
		itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
			aSearched.stop();
			return aConfirmationStatus;
		}
		return aConfirmationStatus;
	}

	/**
	 * Like deleteLCMSNodeDetails, this expects confirmation to be done by the caller and returns
	 * the status it was given.
	 */
	public int deletePCANodeDetails(int aConfirmationStatus,
			DifferentialAnalysisTreeNode theDifferentialAnalysisTreeNode,
			boolean isFillGap) {
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				"Deleting Principal Component Analysis Results",
				MenuBundle
						.getValue("DELETING_PRINCIPAL_COMPONENT_ANALYSIS_RESULTS"));
		aSMProgressBarDlg.hideStopButton(false);
		SMDelDiffAnalysisNodeProgressBarClass aResults = new SMDelDiffAnalysisNodeProgressBarClass(
				aSMProgressBarDlg, theDifferentialAnalysisTreeNode, isFillGap);
		Thread aSearched = new Thread(aResults);
		itsTopFrame
				.getStatusBar()
				.setStatusBarLbl(
						MenuBundle
								.getValue("DELETING_PRINCIPAL_COMPONENT_ANALYSIS_RESULTS"));
		aSearched.start();
		aSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
		itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
			aSearched.stop();
			return aConfirmationStatus;
		}
		return aConfirmationStatus;
	}

	public void export() {

	}

	/**
	 * Refuses to load once the highest stored profile number reaches
	 * TopFrame.MAX_PROFILES_LOAD_COUNT. For example, with a limit of 50 and a maximum of 50, the
	 * user only sees the limit message.
	 */
	public void load() {
		boolean aIsMaxProfileAlreadyLoaded = false;
		int aAlreadyLoadedProfilesCount = -1;
		try {
			// The highest profile number is used as the count of loaded profiles.
			aAlreadyLoadedProfilesCount = itsProfileModule.getMaxProfileNumber();
			if (aAlreadyLoadedProfilesCount >= TopFrame.MAX_PROFILES_LOAD_COUNT) {
				aIsMaxProfileAlreadyLoaded = true;
			} else
				aIsMaxProfileAlreadyLoaded = false;
		} catch (Exception theException) {
			theException.printStackTrace();
			// If the count cannot be read, it is treated as the limit being reached, so nothing is
			// loaded on a failed lookup.
			aIsMaxProfileAlreadyLoaded = true;
		}

		if (aIsMaxProfileAlreadyLoaded) {
			// The message is built from two bundle parts with the numeric limit between them.
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
					.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1")
					+ TopFrame.MAX_PROFILES_LOAD_COUNT
					+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only reached below the limit. The count passed here is the value just read, never the -1
		// default, because a failed read returns above.
		loadMultipleFiles(aAlreadyLoadedProfilesCount);
	}
	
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
			} else if ((aTypeOfFile.indexOf(MenuBundle.getValue("SHIMADZU_LCD_FILE_FORMAT"))) != -1) {
				aFileFormat = 15;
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
			// The folder is the first file's path up to its last file separator.
			itsFolderLocation = aTempStr.substring(0, aTempStr.lastIndexOf(File.separatorChar));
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
			
			if (aFileFormat == 15) {
				new ShimadzuProfileLoadingManager().loadProfile(aFileFormat, itsTopFrame, itsMultipleFileArray, itsMultipleFileArray[0].getAbsolutePath(), itsFolderLocation, itsFileNameNotAllowedList);
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return;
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

    /**
     * Writes object data in a file.
     * @param theObject Object which has to be written in the file.
     * @param theFilePath String File path where supplied object data has to be written.
     */
    private void writeObjectToFile(Object theObject, String theFilePath)
    {
        try
        {
            // Use an ObjectOutputStream to send object data to the
            // OutputStream. This class is responsible for writing
            // objects to the stream
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
        }
        catch (Exception theEx)
        {
            theEx.printStackTrace();
        }
    }

    /**
     * Reads object data from a specific file.
     * @param theFilePath String path of a file from where object data has to be read.
     * @return Object Returns object data read from the file.
     */
    public Object readObjectFromFile(String theFilePath)
    {
        // Deserialize the object
        Object aReadObject = null;
        File aObjectFile = new File(theFilePath);
        if (aObjectFile.exists())
        {
            // Use an ObjectInputStream to get objects from a FileInputStream.
            // ObjectInputStream reconstructs the original object.
            try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath)))
            {
                aReadObject = aIn.readObject();
            }
            catch (Exception theEx)
            {
                theEx.printStackTrace();
            }

            return aReadObject;
        }
        else
            return null;
    }

    /**
     * This method prepares list of profiles not loaded and viewed into
     * viewlog if more than one profile is given for loading.
     */
    private void showMultipleFileTxtT2DMsgLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + ((String) itsMSGLogFileList.get(i));
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_PROFILES_POSSIBLE_REASONS"));
        aVLObj.showLog(false);
    }

    /**
     * This method prepares list of profiles not loaded and viewed into
     * viewlog if more than one profile is given for loading.
     */
    private void showMultipleFileMsgLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + ((String) itsMSGLogFileList.get(i));
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n\nIncompatible file format.");
        aVLObj.showLog(false);
    }

    /**
     * This method prepares list of scans not loaded per file and sample and
     * views it into viewlog.
     * @param theScanErrorMap Map of file name to a map of sample name and its scan numbers.
     */
    private void showMultipleFilScanErrorMsgLog(Map theScanErrorMap)
    {
        String aFileName = "";
        String aStr = "";
        StringBuffer aScanDetailStr = new StringBuffer();
        Iterator<String> aIterator = theScanErrorMap.keySet().iterator();
        Map aSampleScanMap = null;
        while (aIterator.hasNext())
        {
            aFileName = aIterator.next();
            aScanDetailStr.append("\n" + aFileName);
            aSampleScanMap = (Map) theScanErrorMap.get(aFileName);
            Iterator<String> aSampleIterator = aSampleScanMap.keySet().iterator();
            while (aSampleIterator.hasNext())
            {
                aStr = (String) aSampleIterator.next();
                aScanDetailStr.append("\n" + aStr + " - " + " Scan Numbers : " + ((aSampleScanMap.get(aStr).toString())).substring(1, ((aSampleScanMap.get(aStr).toString())).lastIndexOf("]")));
            }
            aScanDetailStr.append("\n");
        }
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        String aMSG = "";
        aMSG = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n";
        aMSG += aScanDetailStr;
        aMSG += "\n" + MSGBundle.getValue("WIFF_SCAN_NOT_LOADING_REASONS");
        PApplication.itsMessageDoc.insertNormalMsg(aMSG);
        aVLObj.showLog(false);
    }

    /**
     * This method prepares list of profiles not loaded and viewed into ViewLog
     * when more than one profile is given for loading.
     */
    private void showAgilentMultipleFileMsgLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + ((String) itsMSGLogFileList.get(i));
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
        aVLObj.showLog(false);
    }

    /**
     * This method shows the given message in the viewlog.
     */
    private void showMZXML_MZDataErrorLog(String theMSGStr)
    {
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(theMSGStr);
        aVLObj.showLog(false);
    }

    /**
     * This method prepares the message listing the sheets or scans of the
     * files that could not be loaded.
     */
    private String showErrorSheetLog(boolean theIsXLS)
    {
        String aProfileListStr = new String("Sheet(s): ");

        if (!theIsXLS)
        {
            aProfileListStr = new String("");
        }

        Iterator aIt = itsFileErrorSheetMap.keySet().iterator();
        // For .XLS files
        if (theIsXLS)
        {
            while (aIt.hasNext())
            {
                String aErrorFileName = (String) aIt.next();
                List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
                for (int i = 0; i < aErrorSheetList.size(); i++)
                {
                    aProfileListStr = aProfileListStr + " " + (aErrorSheetList.get(i)).toString();
                    if (i != (aErrorSheetList.size() - 1))
                    {
                        aProfileListStr = aProfileListStr + ",";
                    }
                }
                aProfileListStr = aProfileListStr + " of File: " + aErrorFileName + "\n";
            }
            aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 1);
            aProfileListStr = aProfileListStr + ".";
            aProfileListStr.trim();
            aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n" + aProfileListStr + "\nIncompatible file format.";
            return aProfileListStr;
        }
        else
        {
            if (itsFileErrorSheetMap.size() > 0)
            {
                while (aIt.hasNext())
                {
                    String aErrorFileName = (String) aIt.next();
                    List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
                    aProfileListStr = aProfileListStr + "\nFile: " + aErrorFileName + "  Scans:";
                    for (int i = 0; i < aErrorSheetList.size(); i++)
                    {
                        aProfileListStr = aProfileListStr + " " + aErrorSheetList.get(i).toString();
                        if (i != (aErrorSheetList.size() - 1))
                        {
                            aProfileListStr = aProfileListStr + ",";
                        }
                    }
                }
                aProfileListStr = aProfileListStr + ".";
                aProfileListStr.trim();
                aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n" + aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_POSSIBLE_REASONS");
            }
            if (itsFileErrorParentPrecursorMap.size() > 0)
            {
                Iterator aParentPrecursorIt = itsFileErrorParentPrecursorMap.keySet().iterator();

                StringBuffer aScanNoBuffer = new StringBuffer();
                while (aParentPrecursorIt.hasNext())
                {
                    String aProfileName = aParentPrecursorIt.next().toString();

                    ArrayList aScanNoListForInvalidData = (ArrayList) itsFileErrorParentPrecursorMap.get(aProfileName);
                    aScanNoBuffer.append("\n" + aProfileName + ":\n");

                    if (aScanNoListForInvalidData.size() > 0)
                    {
                        for (int j = 0; j < aScanNoListForInvalidData.size(); j++)
                        {
                            aScanNoBuffer.append(aScanNoListForInvalidData.get(j) + "\n");
                        }
                    }
                }
                if (itsFileErrorSheetMap.size() > 0)
                {
                    aProfileListStr = aProfileListStr + "\n-------------------------------------------------------------------------------------------------------\n";
                }
                aProfileListStr = aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_1") + "\n" + aScanNoBuffer + "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_2");
            }

            return aProfileListStr;
        }
    }

    /**
     * This method prepares the message listing the files having sheet names
     * that are not allowed.
     */
    private String showErrorSheetNameLog()
    {
        String aProfileListStr = new String("");
        Iterator aIt = itsErrorSheetNameMap.keySet().iterator();
        while (aIt.hasNext())
        {
            String aErrorFileName = (String) aIt.next();
            aProfileListStr = " " + aProfileListStr + aErrorFileName + " has sheet(s) with name(s) :";
            List aErrorSheetList = (ArrayList) itsErrorSheetNameMap.get(aErrorFileName);
            for (int i = 0; i < aErrorSheetList.size(); i++)
            {
                aProfileListStr = aProfileListStr + " " + (String) aErrorSheetList.get(i);
                if (i != (aErrorSheetList.size() - 1))
                {
                    aProfileListStr = aProfileListStr + ",";
                }
            }
            aProfileListStr = aProfileListStr + " ,";
        }
        aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 2);
        aProfileListStr = aProfileListStr + " which is not allowed.";
        aProfileListStr.trim();
        return aProfileListStr;
    }

    /**
     * This method shows the message log for all errors in one .xls file
     * in a single message log
     */
    private void showXlsErrorLog()
    {
        String aProfileListStr = "";
        if (itsAlreadyExistProfileList.size() > 0)
        {
            aProfileListStr = aProfileListStr + showMessageLog();
        }
        if (itsFileErrorSheetMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetLog(true);
        }
        if (itsErrorSheetNameMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = "\n" + aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetNameLog();
        }
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr);
        aVLObj.showLog(false);
    }

    /**
     * This method shows the message log for all errors in one .pkl file
     * in a single message log
     * @param theLoadedPKLProfileNamesStr String
     */
    private void showPKLErrorLog(String theLoadedPKLProfileNamesStr)
    {
        String aProfileListStr = "";
        if (itsAlreadyExistProfileList.size() > 0)
        {
            aProfileListStr = aProfileListStr + showMessageLog();
        }
        if (itsFileErrorSheetMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetLog(true);
        }
        if (itsErrorSheetNameMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = "\n" + aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetNameLog();
        }
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        if (aProfileListStr.length() > 0)
        {
            PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr + "\n\n");
        }

        aVLObj.showLog(false);
    }
    
    /**
     * Show Message Log 
     */
    private void showBrukerFileErrorLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + " " + (String) itsMSGLogFileList.get(i);
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n" + MSGBundle.getValue("POSSIBLE_BRUKER_PROFIL_LOADING_ERRORS"));
        aVLObj.showLog(false);
    }

    /**
     * This method takes map of data collected during loading and return map which have all
     * data to be written for each scan.
     * @param theMap
     * @return Map
     */
    private Map createThermoScanDataMap(Map theMap)
    {
        Map aTempMap = new LinkedHashMap();
        if (theMap.size() > 0)
        {
            Vector aVector = null;
            List aList = null;
            String aRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
            for (int i = 0; i < theMap.size(); i++)
            {
                aVector = (Vector) theMap.get((i + 1) + "");
                ScanData aScanData = new ScanData();
                aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));
                aScanData.setMSLevel(Integer.parseInt(aVector.get(2).toString()));
                aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3).toString()));
                aScanData.setChargeStateList((List) aVector.get(4));
                aList = (List) aVector.get(4);
                if (aList.size() > 0)
                {
                    aScanData.setDefaultChargeState(Integer.parseInt(aList.get(0).toString()));
                }
                aScanData.setThermoMassAnalyzerType(aVector.get(5).toString());
                aScanData.setRetentionTime(((Double) aVector.get(6)).toString());
                aScanData.setRetentionTimeUnit(aRetentionTimeUnit);
                aScanData.setBasePeakIntensity(Double.parseDouble(aVector.get(7).toString()));
                aScanData.setTotalIonCurrent(Double.parseDouble(aVector.get(8).toString()));
                aTempMap.put(aScanData.getScanNo(), aScanData);
            }
            return aTempMap;
        }
        else
        {
            return aTempMap;
        }
    }

    /**
     * This method prepares list of profiles not loaded because they exists and viewed into
     * viewlog if more than one profile is given for loading.
     * @return String returns list of the messages.
     */
    private String showMessageLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsAlreadyExistProfileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + " " + (String) itsAlreadyExistProfileList.get(i);
            if (i != itsAlreadyExistProfileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + ",";
            }
        }
        aProfileListStr = aProfileListStr.trim();
        aProfileListStr = MSGBundle.getValue("FOLLOWING_PROFILES_EXISTS") + "\n" + aProfileListStr;
        return aProfileListStr;
    }

    /**
     * Loads Profile Details into database and adds the profile details in tree.
     * @param theProfileDetails ProfileDetails.
     * @param theDefaultParameter DefaultParameter.
     */
    public void loadEditorProfile(ProfileDetails theProfileDetails, DefaultParameter theDefaultParameter)
    {
        try
        {
            int aProfileNo = ((MSProfileModule) itsProfileModule).add(theProfileDetails, theDefaultParameter);
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addEditorProfileInTree(aProfileNo);
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }
	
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
	
	// Loads the selected files of a multiple selection in the background, by file format,
	// and reports the progress on a progress bar dialog.
	private class MultipleLoadScanProgressBar implements Runnable {
		private String itsFileName;


        /**
         * itsFidFilesPathList and itsBafYepFilesPathList must be non-null before the add methods
         * run, since they append to them.
         */
        private List itsFileNameList;
		private List itsFidFilesPathList;
		private List itsBafYepFilesPathList;
		private int itsFileFormat;
		
		/**
		 * Passed on to the WIFF and Thermo parsers along with each file's index.
		 */
		private int itsAlreadyLoadedProfilesCount;

        /**
         * The scan data Map which should be loaded in tree table.
         */
        private Map itsScanDataMap = null;
		private Map itsSampleVectorMap = null;
		private Map itsCycleExpVectorMap = null;
		
		/**
		 * Per Bruker profile: the data-available list returned by the text parser.
		 */
		private Map itsSelFileIsDataAvailableListMapForBruker = null;
		
		/**
		 * Per Bruker profile: the scan number to profile line data map returned by the text
		 * parser.
		 */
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
        /**
         * Default file type value
         */
        private String itsBrukerFileType = "";

        /**
         * Only ever set to true in the searches here, never cleared.
         */
        private boolean itsIsPeakListAvailableForAnyProfileForFid = false;
		private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid = false;
		private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid = false;
		
		/**
		 * One row vector per FID scan, collected across all profiles.
		 */
		private Vector itsRowVectorForFid;

        /** Map of profile name to .fid file path */
        private Map itsProfileNameFidFilePathMapForFid = null;

        /** Map of profile name to .baf/.yep file path */
        private Map itsProfileNameBafYepFilePathMap = null;

        /** Error List of .fid files */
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

		/**
		 * Dispatches on itsFileFormat. For codes other than 5, 6, 8, 11, 12 and 13, nothing is
		 * loaded and the dialog is left as it is.
		 */
		public void run()
		{		
			boolean aIsBruker = false;
			try
			{			
				Parser aParser = null;
				itsScanDataMap = new LinkedHashMap();				
				itsFileNameList = new ArrayList();
				// Initial bar maximum is the number of selected files. The Bruker branches reset
				// it to the number of profiles found.
				aSMPrgBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length);
				
				if(itsFileFormat == 6)
				{
					File aDefaultPath = null;
					String aSelFileName = "";
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					final int MZDATA_MZXML = 2;
					String MZDATA_FILE_TYPE = MenuBundle.getValue("MZDATA_FILE_TYPE");
					
					for(int i=0; i<itsMultipleFileArray.length; i++)
					{
						// Stops taking new files once the dialog reports option 2. Files already
						// handed to threads keep parsing.
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						aDefaultPath = itsMultipleFileArray[i];
						aSelFileName = aDefaultPath.getName();
						// Cuts the name at its first dot, so "run1.a.mzXML" becomes "run1". Files
						// that share a base name overwrite each other's map entries.
						if(aSelFileName.indexOf(".") != -1)
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						if(isOpen)
							itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML, MZDATA_FILE_TYPE));
						// Each file is parsed on its own thread, and all of them write into the
						// same scan map and file list. run() returns without waiting for these
						// threads.
						aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSMPrgBarDlg,aDefaultPath,itsFileFormat, aSelFileName,itsScanDataMap,itsFileNameList);
						aThread = new Thread(aParseMZDataMZXMLClass);	
						aThread.start();				
					}
					aThread = null;
					aParseMZDataMZXMLClass = null;
					aDefaultPath = null;
				}
				else if(itsFileFormat == 5)
				{
					String aFileType = MenuBundle.getValue("MZXML");
					final int MZDATA_MZXML = 2;
					 String MZXML = aFileType;
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					aParser = ParserFactory.getParser(5);
					((MZXMLFileParser)aParser).setSGProgressBar(aSMPrgBarDlg);
					String aSelFileName = null;
					boolean aIsActualFidFileNameBlank = false;
					// When no actual FID name is set, each file is keyed by its own base name.
					// Otherwise every file is keyed by the stored FID name.
					if(itsActualFidFileName.equals(""))
						aIsActualFidFileNameBlank = true;					
						for(int i=0; i<itsMultipleFileArray.length; i++)
						{
							if(aSMPrgBarDlg.getOption() == 2)
								return;							
							itsFileName = itsMultipleFileArray[i].toString();							
							aSelFileName = new File(itsFileName).getName();
							if(aSelFileName.indexOf(".") != -1)
								aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
							if(isOpen)
							{
								if(aIsActualFidFileNameBlank)
									itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML, MZXML));								
								else
									itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName, getAlreadyLoadedScanNoList(itsActualFidFileName,MZDATA_MZXML, MZXML));
							}
							if(aIsBruker)
							{
								itsFileNameList.add(itsFileName);
								itsScanDataMap.put(aSelFileName, (Map)aParser.parse(new File(itsFileName)));
							}
							else
							{
								aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSMPrgBarDlg,new File(itsFileName),itsFileFormat, aSelFileName,itsScanDataMap,itsFileNameList);
								aThread = new Thread(aParseMZDataMZXMLClass);	
								aThread.start();
							}
						}
				
				}
				else if(itsFileFormat == 8)
				{
					itsSampleVectorMap = new LinkedHashMap();
					itsCycleExpVectorMap = new LinkedHashMap();
					Collections.synchronizedMap(itsSampleVectorMap);
					Collections.synchronizedMap(itsCycleExpVectorMap);
					
					for(int i=0; i<itsMultipleFileArray.length; i++)
					{
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						File aDefaultPathFile = itsMultipleFileArray[i];
						String aSelFileName = aDefaultPathFile.getName();
						if(aSelFileName.indexOf(".") != -1)
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						
						final int WIFF_FILE_TYPE = 12;
						itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,WIFF_FILE_TYPE));
						
						// Unlike the other formats, already-loaded scan numbers are fetched for
						// every file without checking isOpen.
						ParseWiffClass aParseWiffClass = new ParseWiffClass(aSMPrgBarDlg,aDefaultPathFile,itsFileFormat, i,itsAlreadyLoadedProfilesCount,aSelFileName,itsSampleVectorMap,itsCycleExpVectorMap);
						aParseWiffClass.execute();
					}				
				}else if(itsFileFormat == 11){
					String aFileSep = System.getProperty("file.separator");
					String aUserDir = System.getProperty("user.dir");					
					String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
				
					// BAF and YEP types take this branch. A type string containing the FID type
					// goes to the FID branch below.
					if(itsBrukerFileType.indexOf(aBrukerFileTypeFID) == -1){
						itsProfileNameBafYepFilePathMap = new LinkedHashMap();
						itsSelFileProfileLineDataMapForBruker = new LinkedHashMap();
						itsSelFileIsDataAvailableListMapForBruker = new LinkedHashMap();
						final int aBrukerFileInt = 5;
						boolean isFidPeakListXMLExists = false;
						String aBrukerFileTypeBAF = MenuBundle.getValue("BRUKER_FILE_TYPE_BAF");
						String aBrukerFileTypeYEP = MenuBundle.getValue("BRUKER_FILE_TYPE_YEP");
						String aNoParameter = MenuBundle.getValue("NO_PARAMETER");
						
						for(int i=0; i<itsMultipleFileArray.length; i++)
						{
							if(aSMPrgBarDlg.getOption() == 2)
								return;
							itsFileName = itsMultipleFileArray[i].toString();
							String aSelFileName = "";
							String aTempStr = "";
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID))
								aSelFileName = new File(itsFileName).getParentFile().getParentFile().getName();
							else
								aSelFileName = new File(itsFileName).getParentFile().getName();
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)
									&& !isToUseCompassXtractForBrukerFiles){
								aIsBruker = true;
								itsActualFidFileName = new File(itsFileName).getParentFile().getParentFile().getName();
							}
							String aFileType = "";
							if(itsBrukerFileType.indexOf(aBrukerFileTypeBAF)!=-1)
								aFileType = aBrukerFileTypeBAF;	
							else if(itsBrukerFileType.indexOf(aBrukerFileTypeYEP)!=-1)
								aFileType = aBrukerFileTypeYEP;
							// Keyed by the stored FID name, which may still be the empty string at
							// this point.
							if(!itsActualFidFileName.equals("") || !isToUseCompassXtractForBrukerFiles)
								itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName, getAlreadyLoadedScanNoList(itsActualFidFileName,aBrukerFileInt,aFileType));				
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
								// Takes the folder of the first selected file, up to and including
								// its last backslash. For example, "C:\run\fid" gives "C:\run\",
								// and appending yields "C:\run\pdata\1". Only backslash paths
								// split this way.
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf(File.separatorChar)+1);
								aFidFilePath = (aFidFilePath+"pdata/1");
								String aFidFileXMLFileName = (aFidFilePath+"/"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME"));
								File aXMLFile = new File(aFidFileXMLFileName);
								if (aXMLFile.exists()){
									isFidPeakListXMLExists = true;
								}else{
									isFidPeakListXMLExists = false;
								}
							}else {
								isFidPeakListXMLExists = false;
							}							
														
							if(aIsBruker && isFidPeakListXMLExists){
								
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf(File.separatorChar)+1);
								aFidFilePath = (aFidFilePath+"pdata/1");
								Map aScanDataMap;
								if(new File(aFidFilePath).exists()){
									String aFidFileXMLFileName = (aFidFilePath+"/"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME"));
									BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aFidFileXMLFileName);
									List aDataList = aFidPeakListXMLParser.parse();
									// Raised while a peak list is parsed and cleared below when
									// the pdata folder is missing.
									itsTopFrame.setErrorFlag(true);
									aScanDataMap = new LinkedHashMap();
									ScanData aScanData = new ScanData();
									
									aScanData.setScanNo(1);
									// Entry 2 of the peak list data is the precursor m/z, entry 3 the default charge state
									double aPrecursorIonMZ = Utility.getDoubleFromString(aDataList.get(2).toString());
									// A non-positive m/z is stored as -1.
									if(aPrecursorIonMZ > 0)
										aScanData.setPrecursorMZ(aPrecursorIonMZ);
									else
										aScanData.setPrecursorMZ(-1);
									final int aDefChargeState = Utility.getIntFromString(aDataList.get(3).toString());
									if(aDefChargeState > 0)
									{
										if(aScanData.getChargeStateList() == null)
										{
											List aDefChargeStateList= new ArrayList();
											aDefChargeStateList.add(aDefChargeState+"");
											aScanData.setChargeStateList(aDefChargeStateList);
											aScanData.setDefaultChargeState(aDefChargeState);
										}
										else if(!aScanData.getChargeStateList().contains(aDefChargeState+""))
										{
											aScanData.getChargeStateList().add(aDefChargeState+"");
											Collections.sort(aScanData.getChargeStateList());
										}										
									}
									
									// A peak-list load yields a single scan stored under key 1.
									aScanDataMap.put(new Integer(1), aScanData);							
								}else{
									itsTopFrame.setErrorFlag(false);
									aScanDataMap = null;
								}
								itsScanDataMap.put(aSelFileName, aScanDataMap);							
							}
							else
							{
								// Counts BAF/YEP files whose parent folder name is already mapped.
								// The first path found for a folder name wins, so two runs named
								// "A" in different places load only the first.
								int aDuplicateBafYepFolderCount = 0;								
								if(itsMultipleFileArray.length > 1)
								{
									for(int aFileArrayIndex = 0; aFileArrayIndex < itsMultipleFileArray.length; aFileArrayIndex++)
									{						
										// With several selections, every selected folder is
										// scanned again in each pass of the outer loop. The
										// duplicate check keeps the map the same, and the break at
										// the end of the outer loop stops the repeats once there
										// is one profile per selection. listFiles() returns null
										// for a path that is not a readable directory, and the
										// exception then ends the load through the outer catch.
										File[] aFiles = new File(itsMultipleFileArray[aFileArrayIndex].toString()).listFiles();									
										for(int j=0; j<aFiles.length; j++)
										{
											// Recreated for each directory entry, so only the
											// files found under this entry are mapped in the loop
											// below.
											itsBafYepFilesPathList = new ArrayList();
											if(aFiles[j].isDirectory())
												addBrukerBafYepFilesRecursively(aFiles[j], aFileType);									
											else
											{
												if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
												{
													if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME")))
														itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
												}
												else if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
												{
													if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME")))
														itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
												}
											}
											if(itsBafYepFilesPathList.size() > 0)
											{
												for(int k=0; k<itsBafYepFilesPathList.size(); k++)
												{
													String aBafYepFilePath = itsBafYepFilesPathList.get(k).toString();
													String aParentFolderName = new File(aBafYepFilePath).getParentFile().getName();									
													if(itsProfileNameBafYepFilePathMap.containsKey(aParentFolderName))
														aDuplicateBafYepFolderCount++;
													else
														itsProfileNameBafYepFilePathMap.put(aParentFolderName, aBafYepFilePath);									
												}
											}
										}												
									}			
								}
								else
								{
									File aSelectedFolder = new File(itsFileName);
									File[] aFiles = aSelectedFolder.listFiles();
									for(int j=0; j<aFiles.length; j++)
									{
										itsBafYepFilesPathList = new ArrayList();
										if(aFiles[j].isDirectory())
											addBrukerBafYepFilesRecursively(aFiles[j], aFileType);									
										else
										{
											if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
											{
												if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME")))
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
											else if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
											{
												if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME")))
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
										}
										if(itsBafYepFilesPathList.size() > 0)
										{
											for(int k=0; k<itsBafYepFilesPathList.size(); k++)
											{
												String aBafYepFilePath = itsBafYepFilesPathList.get(k).toString();
												String aParentFolderName = new File(aBafYepFilePath).getParentFile().getName();									
												if(itsProfileNameBafYepFilePathMap.containsKey(aParentFolderName))
													aDuplicateBafYepFolderCount++;
												else
													itsProfileNameBafYepFilePathMap.put(aParentFolderName, aBafYepFilePath);									
											}
										}																			
									}								
								}
								
								
								if(itsProfileNameBafYepFilePathMap.size() != 0){
									// Resets the bar maximum from the selection count to the
									// number of BAF/YEP profiles found.
									aSMPrgBarDlg.setProgressBarMaxValue(itsProfileNameBafYepFilePathMap.size());
									String aCompassXtractExeName = new StringBuilder(aUserDir).append(aFileSep)
																		.append(MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(itsTopFrame.getBrukerCompassXtractFileName())
																		.toString();
									
									String aDataFolderFidFilePath = new StringBuilder(System.getProperty("user.dir"))
														.append(System.getProperty("file.separator"))
														.append(MenuBundle.getValue("DATA_FILES_FOLDER"))
														.append(System.getProperty("file.separator"))
														.append(FileBundle.getValue("LOAD_FID_FILENAME")).toString();
									Iterator aBafYepFileIterator = itsProfileNameBafYepFilePathMap.keySet().iterator();
									while(aBafYepFileIterator.hasNext())
									{
										String aFileFolderName = aBafYepFileIterator.next().toString();
										itsAlreadyLoadedScanNoListMap.put(aFileFolderName, getAlreadyLoadedScanNoList(aFileFolderName,aBrukerFileInt,aFileType));								
										String aFidFileParameter = aNoParameter;
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID))
											aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
										
										String aOutputFileName = new StringBuilder(aUserDir).append(aFileSep)
																	.append(MenuBundle.getValue("OUTPUT_FOLDER_NAME"))
																	.append(aFileSep)
																	.append(aFileFolderName)
																	.append(MenuBundle.getValue("TXT_EXTENTION"))
																	.toString();
										String aInputFolderPath = new File(itsProfileNameBafYepFilePathMap.get(aFileFolderName).toString()).getParent();
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
											if(new File(aDataFolderFidFilePath).exists()){
												aFidFileParameter = aNoParameter;
											}
										}
										
										// Let CompassXtract write the scan headers of the folder to a text file
										String aCommand = new StringBuilder(aCompassXtractExeName).append(" -getScansHeaders ")
															.append("\"").append(aInputFolderPath).append("\"")
															.append(" -o ")
															.append("\"").append(aOutputFileName).append("\"")
															.append(" -isFIDFile ").append(aFidFileParameter)
															.toString();
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";								
										while((aStr = aBufferedReader.readLine()) != null);
										aBufferedReader.close();
										
										//-----Parsing A File-----										
										try{								
											final int BRUKER_TEXT_FILE = 11;
											Parser aFidFileParser = ParserFactory.getParser(BRUKER_TEXT_FILE);
											// The parser reads from getOutputFolder(), while
											// CompassXtract was told to write aOutputFileName.
											// Both must name the same file, or parse() throws and
											// the folder is skipped by the catch below.
											String aScansListTxtFile = itsTopFrame.getOutputFolder() + aFileFolderName + ".txt";									
											Map aScanDataMap = createBrukerProfileMap((Map)aFidFileParser.parse(new File(aScansListTxtFile)));
											// Checked after the slow parse but before anything is
											// stored, so a folder parsed during cancellation
											// leaves no entry.
											if(aSMPrgBarDlg.getOption() == 2)
												return;
											itsScanDataMap.put(aFileFolderName, aScanDataMap);									
											itsSelFileProfileLineDataMapForBruker.put(aFileFolderName, ((BrukerFileParser)aFidFileParser).getScanNoAndProfileLineDataListMap());
											itsSelFileIsDataAvailableListMapForBruker.put(aFileFolderName, ((BrukerFileParser)aFidFileParser).getIsDataAvailableList());
											itsFileNameList.add(itsProfileNameBafYepFilePathMap.get(aFileFolderName));																		
											// Only folders that parse without an exception advance
											// the bar. After any failure the completion check
											// below does not match, and the dialog is left open.
											aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);								
											File aFileToBeDeleted = new File(aScansListTxtFile);
											if(aFileToBeDeleted.exists())
												aFileToBeDeleted.delete();								
										}
										catch(Exception theException){
											theException.printStackTrace();
										}					
										//-----Ended Parsing a File-----								
									}
									// The dialog completes only when every profile advanced the
									// bar.
									if(aSMPrgBarDlg.getProgressBarValue() == itsProfileNameBafYepFilePathMap.size())
									{
										aSMPrgBarDlg.setProgressBarFinite();
										aSMPrgBarDlg.setMessage("Completed");
										aSMPrgBarDlg.setButtonTitle("Close");
										
										if(aSMPrgBarDlg.getIsCheckBoxSelected())
											aSMPrgBarDlg.dispose();
										else
											aSMPrgBarDlg.enableStopOrCloseButton();									
									}
								}
								else
								{
									aSMPrgBarDlg.setProgressBarFinite();
									aSMPrgBarDlg.setMessage("Completed");
									aSMPrgBarDlg.setButtonTitle("Close");
									
									if(aSMPrgBarDlg.getIsCheckBoxSelected())
										aSMPrgBarDlg.dispose();
									else
										aSMPrgBarDlg.enableStopOrCloseButton();
								}
							}
							// For several selections, stops the outer loop once there is one
							// profile per selected entry.
							if(itsMultipleFileArray.length > 1){
								if(itsMultipleFileArray.length == itsProfileNameBafYepFilePathMap.size())
									break;
							}
						}
					}
					else{//BRUKER_FILE_TYPE_FID
						itsProfileNameFidFilePathMapForFid = new LinkedHashMap();
						itsRowVectorForFid = new Vector();
						itsErrorFidFilePathList = new ArrayList();
						// Values placed in the three line-data flag columns of each FID row.
						final int aBrukerProfileLineDataNotAvailable = 0;
						final int aBrukerProfileLineDataAvailable = 1;
						for(int i=0; i<itsMultipleFileArray.length; i++){
							if(aSMPrgBarDlg.getOption() == 2)
								return;
							
							itsFileName = itsMultipleFileArray[i].toString();							
							String aName = new File(itsFileName).getAbsolutePath();
							
							if(itsMultipleFileArray.length > 1){
								for(int aFileArrayIndex = 0; aFileArrayIndex < itsMultipleFileArray.length; aFileArrayIndex++){
									File[] aFiles = new File(itsMultipleFileArray[aFileArrayIndex].toString()).listFiles();
									String aFidFilePathName = new File(itsMultipleFileArray[aFileArrayIndex].toString()).getAbsolutePath();
									for(int j=0; j<aFiles.length; j++){
										String aSubFolderName = aFiles[j].getName(); 								
										itsFidFilesPathList = new ArrayList();
										if(aFiles[j].isDirectory()){
											addBrukerFidFilesRecursively(new File(aFidFilePathName+aFileSep+aFiles[j].getName()));
										}
										else if(aFiles[j].getName().equalsIgnoreCase(aBrukerFileTypeFID)){									
											itsFidFilesPathList.add(aFiles[j].getPath().trim());
											if(new File(aFiles[j].getParent()+"/pdata/1/"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
												itsIsPeakListAvailableForAnyProfileForFid = true;											
											}
										}									
										if(itsFidFilesPathList.size() > 0){
											int aNoOfFidFile = 1;
											for(int k=0; k<itsFidFilesPathList.size(); k++){
												String aFidFilePath = itsFidFilesPathList.get(k).toString();
												// Profile name is subfolder, fid parent folder and a
												// running counter. For example, subfolder "S1" and
												// parent "0_A1" give "S1_0_A1_1". The counter
												// restarts for each directory entry, and a repeated
												// name replaces the earlier path but keeps its first
												// position.
												String aProfileName = (aSubFolderName +"_"+new File(aFidFilePath).getParentFile().getName() +"_"+ aNoOfFidFile);
												itsProfileNameFidFilePathMapForFid.put(aProfileName, aFidFilePath);
												aNoOfFidFile++;
											}
										}								
									}
								}								
							}else{							
								File[] aFiles = new File(itsFileName).listFiles();	
								for(int j=0; j<aFiles.length; j++){
									String aSubFolderName = aFiles[j].getName();								
									itsFidFilesPathList = new ArrayList();
									if(aFiles[j].isDirectory()){
										addBrukerFidFilesRecursively(new File(aName+aFileSep+aFiles[j].getName()));
									}
									else if(aFiles[j].getName().equalsIgnoreCase(aBrukerFileTypeFID)){									
										itsFidFilesPathList.add(aFiles[j].getPath().trim());
										if(new File(aFiles[j].getParent()+"/pdata/1/"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
											itsIsPeakListAvailableForAnyProfileForFid = true;											
										}
									}									
									if(itsFidFilesPathList.size() > 0){
										int aNoOfFidFile = 1;
										for(int k=0; k<itsFidFilesPathList.size(); k++){
											String aFidFilePath = itsFidFilesPathList.get(k).toString();
											String aProfileName = (aSubFolderName +"_"+new File(aFidFilePath).getParentFile().getName() +"_"+ aNoOfFidFile);
											itsProfileNameFidFilePathMapForFid.put(aProfileName, aFidFilePath);
											aNoOfFidFile++;
										}
									}								
								}
							}
							
							if(itsProfileNameFidFilePathMapForFid.size() == 0){
								aSMPrgBarDlg.setProgressBarFinite();
								aSMPrgBarDlg.setMessage("Completed");
								aSMPrgBarDlg.setButtonTitle("Close");							
								if(aSMPrgBarDlg.getIsCheckBoxSelected())
									aSMPrgBarDlg.dispose();
								else
									aSMPrgBarDlg.enableStopOrCloseButton();							
							}
							else{
								// Without CompassXtract, FID rows can only be built from peak
								// lists. If no profile has one, the dialog simply completes.
								if(itsTopFrame.isBrukerDaltonicsInstalled()){
									String aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
									String aCompassXtractExeName = new StringBuilder(aUserDir).append(aFileSep)
																		.append(MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(itsTopFrame.getBrukerCompassXtractFileName())
																		.toString();
									String aDataFolderFidFilePath = new StringBuilder(System.getProperty("user.dir"))
														.append(System.getProperty("file.separator"))
														.append(MenuBundle.getValue("DATA_FILES_FOLDER"))
														.append(System.getProperty("file.separator"))
														.append(FileBundle.getValue("LOAD_FID_FILENAME")).toString();
									// A random fraction is appended to the folder name so each
									// load writes its header files into a fresh folder under the
									// output folder.
									String aFidFileFolderPath = new StringBuilder(aUserDir).append(aFileSep)
														.append(MenuBundle.getValue("OUTPUT_FOLDER_NAME"))
														.append(aFileSep)
														.append(aBrukerFileTypeFID).append(Math.random()).toString();
									File aFidFileFolder = new File(aFidFileFolderPath);
									if(!aFidFileFolder.exists())
										aFidFileFolder.mkdirs();									
									aSMPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());
									Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();
									while(aProfileNameIt.hasNext()){
										String aProfileName = aProfileNameIt.next().toString();
										String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
										String aInputFolderPath = new File(aFidFilePath).getParent();
										String aOutputFilePath = new StringBuilder(aFidFileFolderPath).append(aFileSep)
																	.append(aProfileName)
																	.append(MenuBundle.getValue("TXT_EXTENTION"))
																	.toString();
										String aCommand = new StringBuilder(aCompassXtractExeName).append(" -getScansHeaders ")
															.append("\"").append(aInputFolderPath).append("\"")
															.append(" -o ")
															.append("\"").append(aOutputFilePath).append("\"")
															.append(" -isFIDFile ").append(aFidFileParameter)
															.toString();
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";								
										while((aStr = aBufferedReader.readLine()) != null);
										aBufferedReader.close();
									}									
									if(aFidFileFolder.exists()){
										final int BRUKER_TEXT_FILE = 11;
										Parser aFidFileParser = ParserFactory.getParser(BRUKER_TEXT_FILE);
										// Looked up by the name of the last selected file. A
										// profile with no stored selection gets null, which is
										// passed on to the parser.
										Map aProfileNameAlreadySelectedScanNoListMap = 
											((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);								
								
										aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();
										while(aProfileNameIt.hasNext())
										{
											String aProfileName = aProfileNameIt.next().toString();
											String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											List aAlreadySelectedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
											File aTxtFile = new File(new StringBuilder(aFidFileFolderPath).append(aFileSep).append(aProfileName).append(MenuBundle.getValue("TXT_EXTENTION")).toString());
											
											if(aTxtFile.exists())
											{												
												int aPeakListAvailable = 0;
												// Tells parseFID whether a peak list exists for this
												// FID: 1 if it does, 0 otherwise.
												if(new File(new File(aFidFilePath).getParent()+"/pdata/1/"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
													aPeakListAvailable = 1;
												}
												
												// An empty row vector means the header file gave no
												// usable scan. Its FID path is kept in the error
												// list instead.
												Vector aRowDataVector = (Vector)((BrukerFileParser)aFidFileParser).parseFID(aTxtFile,aPeakListAvailable,aAlreadySelectedScanNoList);
												if(aRowDataVector.size() > 0)
												{
													itsRowVectorForFid.addAll(aRowDataVector);
													if(((BrukerFileParser)aFidFileParser).getIsLineDataAvailableForAnyScanForFid())
														itsIsLineDataAvailableForAnyScanOfProfileForFid = true;
													if(((BrukerFileParser)aFidFileParser).getIsProfileDataAvailableForAnyScanForFid())
														itsIsProfileDataAvailableForAnyScanOfProfileForFid = true;
												}
												else
												{
													itsErrorFidFilePathList.add(aFidFilePath);
												}											
												aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);											
												// Removed after parsing so that the temporary folder
												// can be deleted once it is empty.
												aTxtFile.delete();									
											}
											else
											{
												aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);
											}
										}									
										// File.delete() removes only an empty directory. The
										// folder goes away only if every header file above was
										// found and deleted.
										aFidFileFolder.delete();									
									}
									if(aSMPrgBarDlg.getProgressBarValue() == itsProfileNameFidFilePathMapForFid.size()){
										aSMPrgBarDlg.setProgressBarFinite();
										aSMPrgBarDlg.setMessage("Completed");
										aSMPrgBarDlg.setButtonTitle("Close");							
										if(aSMPrgBarDlg.getIsCheckBoxSelected())
											aSMPrgBarDlg.dispose();
										else
											aSMPrgBarDlg.enableStopOrCloseButton();
									}								
								}// End of if(itsTopFrame.isBrukerDaltonicsInstalled()){
								else{
									if(itsIsPeakListAvailableForAnyProfileForFid){
										aSMPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());							
										Map aProfileNameAlreadySelectedScanNoListMap = 
												((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);								
										String aProfileName = "";
										String aPeakListPath = "";									
										String aFidFilePath = "";
										// Never incremented. Each FID profile yields exactly one
										// row with scan number 1.
										int aScanNo = 1;
										Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();
										while(aProfileNameIt.hasNext()){
											aProfileName = aProfileNameIt.next().toString();										
											aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											aPeakListPath = new File(aFidFilePath).getParent()+"/pdata/1/"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
											// Both branches must build the same 16 columns in the
											// same order: name_scan, two blanks, m/z, charge, a
											// blank, already-loaded flag, m/z, charge, charge
											// list, three 0/1 line-data flags, profile name, scan
											// number, and already-loaded flag again. Without a
											// peak list, the m/z and charge cells stay blank and
											// all three flags are 0.
											Vector aRowDataVector = new Vector();
											List aChargeStateList = new ArrayList();								
											List aAlreadyLoadedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
												if(new File(aPeakListPath).exists()){
													BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aPeakListPath);
													List aDataList = aFidPeakListXMLParser.parse();
													itsTopFrame.setErrorFlag(true);
													aRowDataVector.add(aProfileName +"_"+aScanNo);
													aRowDataVector.add("");
													aRowDataVector.add("");
													String aPrecursorIonMZStr = aDataList.get(2).toString().trim();
													aRowDataVector.add(aPrecursorIonMZStr);
													String aDefaultChargeStateStr = aDataList.get(3).toString().trim();
													aRowDataVector.add(aDefaultChargeStateStr);
													aRowDataVector.add("");
													if(aAlreadyLoadedScanNoList != null){
														// contains() boxes aScanNo to Integer 1, so a match
														// needs Integer entries in the list. A String "1"
														// would not count as already loaded.
														if(aAlreadyLoadedScanNoList.contains(aScanNo))
															aRowDataVector.add(true);
														else
															aRowDataVector.add(false);											
													}else
														aRowDataVector.add(false);
													aRowDataVector.add(aPrecursorIonMZStr);
													aRowDataVector.add(aDefaultChargeStateStr);
													if(aDefaultChargeStateStr.length() > 0)
														aChargeStateList.add(aDefaultChargeStateStr);
													// Holds the default charge only when the peak list
													// gave a non-empty value.
													aRowDataVector.add(aChargeStateList); 
													aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
													aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
													aRowDataVector.add(aBrukerProfileLineDataAvailable);
													aRowDataVector.add(aProfileName);
													aRowDataVector.add(aScanNo);
													if(aAlreadyLoadedScanNoList != null){
														if(aAlreadyLoadedScanNoList.contains(aScanNo))
															aRowDataVector.add(true);
														else
															aRowDataVector.add(false);											
													}else
														aRowDataVector.add(false);
											}else{														
												aRowDataVector.add(aProfileName +"_"+aScanNo);
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												if(aAlreadyLoadedScanNoList != null){
													if(aAlreadyLoadedScanNoList.contains(aScanNo))
														aRowDataVector.add(true);
													else
														aRowDataVector.add(false);											
												}else
													aRowDataVector.add(false);						
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add(aChargeStateList); 
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);											
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aProfileName);
												aRowDataVector.add(aScanNo);
												if(aAlreadyLoadedScanNoList != null){
													if(aAlreadyLoadedScanNoList.contains(aScanNo))
														aRowDataVector.add(true);
													else
														aRowDataVector.add(false);											
												}else
													aRowDataVector.add(false);
												}								
												itsRowVectorForFid.add(aRowDataVector);								
												aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);										
										}								
											if(aSMPrgBarDlg.getProgressBarValue() == itsProfileNameFidFilePathMapForFid.size()){								
											aSMPrgBarDlg.setProgressBarFinite();
											aSMPrgBarDlg.setMessage("Completed");
											aSMPrgBarDlg.setButtonTitle("Close");							
											if(aSMPrgBarDlg.getIsCheckBoxSelected())
												aSMPrgBarDlg.dispose();
											else
												aSMPrgBarDlg.enableStopOrCloseButton();									
										}
									} // end of if(itsIsPeakListAvailableForAnyProfileForFid){
									else{
										aSMPrgBarDlg.setProgressBarFinite();
										aSMPrgBarDlg.setMessage("Completed");
										aSMPrgBarDlg.setButtonTitle("Close");							
										if(aSMPrgBarDlg.getIsCheckBoxSelected())
											aSMPrgBarDlg.dispose();
										else
											aSMPrgBarDlg.enableStopOrCloseButton();
									}
								}
							}
							// Same early stop as the BAF/YEP branch, with one FID profile per
							// selected entry.
							if(itsMultipleFileArray.length > 1){
								if(itsMultipleFileArray.length == itsProfileNameFidFilePathMapForFid.size())
									break;
							}						
						}// End of :- for(int i=0; i<itsMultipleFileArray.length; i++){
					}
				}
				else if(itsFileFormat == 12){
					Collections.synchronizedMap(itsScanDataMap);
					String aSelFileName = "";
					ParseThermoClass aParseThermoFile = null;
					
					for(int i=0; i<itsMultipleFileArray.length; i++){
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						itsFileName = itsMultipleFileArray[i].toString();
						aSelFileName = new File(itsFileName).getName();
						if(aSelFileName.indexOf(".") != -1){
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						}
						if(isOpen){
							itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,13,MenuBundle.getValue("THERMO_RAW_FILES")));
						}
						aParseThermoFile = new ParseThermoClass(aSMPrgBarDlg,new File(itsFileName),itsFileFormat, i,itsAlreadyLoadedProfilesCount,aSelFileName,itsScanDataMap,itsFileNameList);
						Thread aThread = new Thread(aParseThermoFile);
						aThread.start();
					}
				}else if(itsFileFormat == 13){
					File aFilePath = null;							
					String aSelFileName = "";
					List aAlreadyLoadedScanNoList = null;
					aParser = ParserFactory.getParser(13);
					
					for(int i=0; i<itsMultipleFileArray.length; i++){
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						aFilePath = itsMultipleFileArray[i];
						itsFileName = aFilePath.toString();						
						aSelFileName = new File(itsFileName).getName();							
						if(aSelFileName.indexOf(".") != -1){
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						}
						
						aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName,15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
						// The parser receives the already-loaded scan numbers. A null result only
						// records the base name in the log list, and nothing else is stored for
						// that file.
						Map aScanDataMap = aParser.parse(aFilePath,aAlreadyLoadedScanNoList);
						if(aScanDataMap == null)
							itsMSGLogFileList.add(aSelFileName);
						else
						{
							itsAlreadyLoadedScanNoListMap.put(aSelFileName, aAlreadyLoadedScanNoList);
							// The parser's map is keyed by the file's base name. Only that entry
							// is kept under the same key.
							itsScanDataMap.put(aSelFileName,aScanDataMap.get(aSelFileName));
							itsFileNameList.add(aFilePath.toString());
						}
						
						aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);
						// The dialog completes only when the counter reaches the number of
						// selected files, one step per file whether or not it parsed.
						if(aSMPrgBarDlg.getProgressBarValue() == itsMultipleFileArray.length){							
							aSMPrgBarDlg.setProgressBarFinite();
							aSMPrgBarDlg.setMessage("Completed");
							aSMPrgBarDlg.setButtonTitle("Close");							
							if(aSMPrgBarDlg.getIsCheckBoxSelected())
								aSMPrgBarDlg.dispose();
							else
								aSMPrgBarDlg.enableStopOrCloseButton();
						}
					}
				}
			}
			catch(Exception theEx)
			{
				// Result maps are set to null so that a failed load leaves no partial scan data.
				// The file name list is not cleared.
				theEx.printStackTrace();
				itsScanDataMap = null;
				itsSelFileProfileLineDataMapForBruker = null;
				itsSelFileIsDataAvailableListMapForBruker = null;
			}
			
			// aIsBruker is set only in the Bruker loop. For those loads and for format 8, the
			// dialog is completed here after the work is done.
			if(aIsBruker || itsFileFormat == 8)
			{			
				aSMPrgBarDlg.setProgressBarFinite();
				aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(aSMPrgBarDlg.getIsCheckBoxSelected())
					aSMPrgBarDlg.dispose();
				else
					aSMPrgBarDlg.enableStopOrCloseButton();
			}
		}// End of :- public void run()			

        /**
         * Returns the scan data map
         * 
         * @return Map - scan data map
         */
        public Map getScanDataMap() {
            return itsScanDataMap;
        }

        /**
         * Returns itsSelFileProfileLineDataMapForBruker
         * 
         * @return itsSelFileProfileLineDataMapForBruker
         */
        public Map getSelFileProfileLineDataMapForBruker() {
            return itsSelFileProfileLineDataMapForBruker;
        }

        /**
         * Returns itsSelFileIsDataAvailableListMapForBruker
         * 
         * @return itsSelFileIsDataAvailableListMapForBruker
         */
        public Map getSelFileIsDataAvailableListMapForBruker() {
            return itsSelFileIsDataAvailableListMapForBruker;
        }

        /**
         * Returns the sample vector map
         * 
         * @return Map - sample vector map
         */
        public Map getSampleVectorMap() {
            return itsSampleVectorMap;
        }

        /**
         * Returns the cycle exp vector map
         * 
         * @return Map - cycle exp map
         */
        public Map getCycleExpMap() {
            return itsCycleExpVectorMap;
        }

        /**
         * Returns the list of file name
         * 
         * @return List - file name list
         */
        public List getFileNameList() {
            return itsFileNameList;
        }

        /**
         * set the Bruker file type
         * 
         * @param theBrukerFileType
         *            file type
         */
        public void setBrukerFileType(String theBrukerFileType) {
            itsBrukerFileType = theBrukerFileType;

        }

        // for .fid file only*********************************
        /**
         * return itsRowVectorForFid
         * 
         * @return itsRowVectorForFid
         */
        public Vector getRowDataVectorForFid() {
            return itsRowVectorForFid;
        }

        /**
         * Returns the error fid file list path
         * 
         * @return List
         */
        public List getErrorFidFilePathList() {
            return itsErrorFidFilePathList;
        }

        /**
         * return itsIsPeakListAvailableForAnyProfileForFid
         * 
         * @return itsIsPeakListAvailableForAnyProfileForFid
         */
        public boolean getIsPeakListAvailableForAnyProfileForFid() {
            return itsIsPeakListAvailableForAnyProfileForFid;
        }

        /**
         * return itsIsProfileDataAvailableForAnyScanOfProfileForFid
         * 
         * @return itsIsProfileDataAvailableForAnyScanOfProfileForFid
         */
        public boolean getIsProfileDataAvailableForAnyScanOfProfileForFid() {
            return itsIsProfileDataAvailableForAnyScanOfProfileForFid;
        }

        /**
         * return itsIsLineDataAvailableForAnyScanOfProfileForFid
         * 
         * @return itsIsLineDataAvailableForAnyScanOfProfileForFid
         */
        public boolean getIsLineDataAvailableForAnyScanOfProfileForFid() {
            return itsIsLineDataAvailableForAnyScanOfProfileForFid;
        }

        /**
         * return Map ProfileNameFidFilePathMapForFid
         * 
         * @return Map ProfileNameFidFilePathMapForFid
         */
        public Map getProfileNameFidFilePathMapForFid() {
            return itsProfileNameFidFilePathMapForFid;
        }

        /**
         * return Map ProfileNameBafYepFilePathMap
         * 
         * @return Map ProfileNameBafYepFilePathMap
         */
        public Map getProfileNameBafYepFilePathMap() {
            return itsProfileNameBafYepFilePathMap;
        }

        /**
         * this method adds FID file to itsFidFilesPathList
         * 
         * @param theFile
         */
        private void addBrukerFidFilesRecursively(File theFile) {
            // A path that is not a directory adds nothing.
            if (theFile.isDirectory()) {
                File[] aChildFile = theFile.listFiles();
                // listFiles returns null when the folder cannot be listed; such a folder adds
                // nothing.
                if (aChildFile == null) {
                    return;
                }
                for (int i = 0; i < aChildFile.length; i++) {
                    File aChildFile1 = new File(theFile.toString() + System.getProperty("file.separator")
                            + aChildFile[i].getName());
                    if (aChildFile1.isDirectory()) {
                        addBrukerFidFilesRecursively(aChildFile1);
                    } else {
                        // A file counts only when its name equals the BRUKER_FILE_TYPE_FID value,
                        // ignoring case; every subdirectory at any depth is searched.
                        if (aChildFile1.getName().equalsIgnoreCase(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))) {
                            itsFidFilesPathList.add(aChildFile1.getPath().trim());

                            // The peak list is looked for under pdata\1 beside the matched fid
                            // file, with backslash separators.
                            String aPeakListFilePath = aChildFile1.getParent() + "/pdata/1/"
                                    + FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
                            boolean aIsFileExists = new File(aPeakListFilePath).exists();
                            if (aIsFileExists) { // if any of the fid has peakList
                                // Once set, this flag stays true for the rest of the search, so
                                // one fid folder with a peak list is enough.
                                itsIsPeakListAvailableForAnyProfileForFid = true;
                            }

                        }
                    }
                }

            } else {

                return;
            }

        }

        /**
         * this method adds BAF or YEP files to itsBafYepFilesPathList
         * 
         * @param theFile
         *            file path
         * @param theFileType
         *            scan types [baf or yep]
         */
        private void addBrukerBafYepFilesRecursively(File theFile, String theFileType) {
            // Only the direct children of theFile are examined; subdirectories are skipped, not
            // descended into.
            if (theFile.isDirectory()) {
                File[] aChildFile = theFile.listFiles();
                if (aChildFile == null) {
                    return;
                }
                for (int i = 0; i < aChildFile.length; i++) {
                    File aChildFile1 = new File(theFile.toString() + System.getProperty("file.separator")
                            + aChildFile[i].getName());
                    if (aChildFile1.isDirectory()) {
                        continue;
                    } else {
                        // A file type matching neither the BAF nor the YEP value adds no paths.
                        if (theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))) {

                            if (aChildFile1.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME"))) {
                                itsBafYepFilesPathList.add(aChildFile1.getPath().trim());

                            }
                        } else if (theFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))) {
                            if (aChildFile1.getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME"))) {
                                itsBafYepFilesPathList.add(aChildFile1.getPath().trim());
                            }

                        }
                    }
                }

            } else {

                return;
            }

        }
	}
	
	public ProfileModule getProfileModule() {
		return itsProfileModule;
	}
	
	/**
	 * Profile name with its parent name in brackets, e.g. "P1 (S)". Without a profile name,
	 * only the parent name is returned.
	 */
	public String getFormattedProfileNameWithBracket(int theProfileNo) {
		String aProfileName = ((MSProfileModule)itsProfileModule).getProfileName(theProfileNo);
		String aParentName = ((MSProfileModule)itsProfileModule).getParentName(theProfileNo);
		if(aProfileName == null || aProfileName.equals("")) {
			return aParentName;
		}
		return aProfileName + " (" + aParentName + ")";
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

    /**
     * ParseWiff reads the scan headers of a selected Wiff file into the sample
     * and cycle-exp maps.
     */
    private class ParseWiffClass {
        private File aDefaultPathFile;

        private Parser aParser;

        private int aFileFormat;

        private int aFileIndex = -1;

        private int aMaxProfileNo = -1;

        private String aSelFileName;

        private SMProgressBarDlg aSMProgressBarDlg;

        private Map aSampleVectorDataMap;

        private Map aCycleExpVectorDataMap;

        private ParseWiffClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPathFile, int theFileFormat,
                int theFileIndex, int theMaxProfileNo, String theSelFileName, Map theSampleVectorDataMap,
                Map theCycleExpVectorDataMap) {
            aDefaultPathFile = theDefaultPathFile;
            aFileFormat = theFileFormat;
            aFileIndex = theFileIndex;
            aMaxProfileNo = theMaxProfileNo;
            aSelFileName = theSelFileName;
            aSMProgressBarDlg = theSMProgressBarDlg;
            aSampleVectorDataMap = theSampleVectorDataMap;
            aCycleExpVectorDataMap = theCycleExpVectorDataMap;
        }

        private void execute() {
            try {
                String aFileSep = System.getProperty("file.separator");
                String aUserDir = System.getProperty("user.dir");
                // The output folder is joined to the file name with no separator in between, so
                // getOutputFolder must already end with one.
                String aOutputFileName = itsTopFrame.getOutputFolder() + aSelFileName + MenuBundle.getValue("TXT_EXTENTION");

                // The executable is resolved under the working directory, as user.dir/native lib
                // folder/Bruker exe folder/Wiff exe name.
                String aWiffExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep
                        + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + MenuBundle.getValue("WIFF_EXE_NAME");

                // The command line has the form exe -getScansHeaders "<wiff path>" -o "<output
                // txt>"; both paths are wrapped in double quotes.
                String aCommand = aWiffExeName + " -getScansHeaders " + "\"" + aDefaultPathFile.getAbsolutePath() + "\""
                        + " -o " + "\"" + aOutputFileName + "\"";

                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));

                // drain the process output until it finishes
                String aStr = "";
                // The child's output must be read until it closes, both so that the process cannot
                // stall on a full pipe and so that the header file exists before the parser opens
                // it.
                while ((aStr = aBufferedReader.readLine()) != null) {
                }

                aParser = ParserFactory.getParser(14);
                // Must name the same file that was passed to the executable with -o; the parse
                // reads whatever the executable wrote there.
                String aScansListTxtFile = itsTopFrame.getOutputFolder() + aSelFileName + ".txt";

                Map aHeaderInfoMap = (Map) aParser.parse(new File(aScansListTxtFile));
                aHeaderInfoMap = createWiffHeaderInfoDataMaps(aHeaderInfoMap);

                // Key 1 of the converted header map holds the sample data and key 2 the cycle-exp
                // data, both stored under the selected file name; a repeated file name replaces
                // the earlier entry.
                aSampleVectorDataMap.put(aSelFileName, aHeaderInfoMap.get(1));
                aCycleExpVectorDataMap.put(aSelFileName, aHeaderInfoMap.get(2));

                // When the dialog's option is 1 or 2 this returns from execute itself, so the
                // progress count is not advanced, the temporary header file is kept, and the
                // completion block below is never reached for this file.
                if (aSMProgressBarDlg.getOption() == 2
                        || aSMProgressBarDlg.getOption() == 1)
                    return;
                aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);

                // The header text file is removed only after a successful parse and progress
                // update; when parsing throws, it stays in the output folder.
                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists())
                    aFileToBeDeleted.delete();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each file that finishes parsing adds one to the progress value, so the dialog is
            // completed only when that count equals the number of files in itsMultipleFileArray;
            // with three files, the third successful call closes it out.
            if (aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                aSMProgressBarDlg.setProgressBarFinite();
                aSMProgressBarDlg.setMessage("Completed");
                aSMProgressBarDlg.setButtonTitle("Close");

                // When the check box is selected the dialog closes itself; otherwise the button is
                // re-enabled so the user can close it.
                if (aSMProgressBarDlg.getIsCheckBoxSelected())
                    aSMProgressBarDlg.dispose();
                else
                    aSMProgressBarDlg.enableStopOrCloseButton();
            }

        }
    }

    /**
     * This class manages the display of progress bar when multiple load scans
     * of Mzxml and Mzdata is performed
     **/
    private class MultiFileSelMZXmlMZDataLoadScanPrgBarClass implements Runnable {

        private LoadScanDialog itsLoadScanDlgObj;

        private Map itsErrorScanMap = null;

        private int itsFileFormat;

        private SMProgressBarDlg aSMPrgBarDlg;

        /**
         * The constructor.
         * 
         * @param theFileFormat
         *            format of file
         * @param theLoadScanDlg
         *            instance of LoadScanDialog
         * @param theSMPrgBarDlg
         *            the progress dialog
         */
        MultiFileSelMZXmlMZDataLoadScanPrgBarClass(int theFileFormat, LoadScanDialog theLoadScanDlg,
                SMProgressBarDlg theSMPrgBarDlg) {

            super();
            itsFileFormat = theFileFormat;
            itsLoadScanDlgObj = theLoadScanDlg;
            aSMPrgBarDlg = theSMPrgBarDlg;

        }

        /**
         * Reads all the selected scans of a Mzxml and Mzdata File
         */
        @Override
        public void run() {

            try {
                // The returned map holds the scans that failed to load and is exposed through
                // getErrorScanMap.
                itsErrorScanMap = itsLoadScanDlgObj.getMultiFileSelScanDataMap(aSMPrgBarDlg);

                // The stop or close button stays disabled while profiles are added to the tree,
                // and is re-enabled afterwards.
                aSMPrgBarDlg.disableStopOrCloseButton();

                aSMPrgBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

                List aToBeAddedInTreeProfileNoListsList = itsLoadScanDlgObj.getToBeAddedInTreeProfileNoListsList();

                // A non-null list means these profile numbers are added to the tree; null falls
                // back to loading the analysis nodes of the last profile in the profile module.
                if (aToBeAddedInTreeProfileNoListsList != null) {
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addMZXMLMZDataProfilesInTree(
                            aToBeAddedInTreeProfileNoListsList);

                    aSMPrgBarDlg.enableStopOrCloseButton();

                } else {
                	
                	int aLastProfileNo = -1;
                	String aProfileName = "";
                	String aFileName  = "";
                	List aProfileTreeNodeList = new ArrayList();
                	
                	
                    try {
                    	
                        // The last profile number has to be read first, because the parent name
                        // and file type are looked up by it.
                        aLastProfileNo = ((MSProfileModule) getProfileModule()).lastProfileNo();
                        aProfileName = ((MSProfileModule) getProfileModule()).getParentName(aLastProfileNo);
                        aFileName = ((MSProfileModule) getProfileModule()).getFileType(aLastProfileNo);
                        aProfileTreeNodeList = ((MSProfileModule) getProfileModule()).getLoadProfileTreeNodeList();

                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
                                aProfileTreeNodeList, aProfileName, aFileName, aLastProfileNo, null, true, false);

                    } catch (Exception theException) {
                        theException.printStackTrace();

                    }

                }

            } catch (Exception theException) {
                theException.printStackTrace();
            }

            // Reached whether or not loading threw, since both try blocks catch Exception; the
            // dialog is always marked completed.
            aSMPrgBarDlg.setProgressBarFinite();
            aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (aSMPrgBarDlg.getIsCheckBoxSelected())
                aSMPrgBarDlg.dispose();
            else
            	aSMPrgBarDlg.enableStopOrCloseButton();

        }

        /**
         * Returns the error scan map
         * 
         * @return Map - error scan map
         */
        public Map getErrorScanMap() {

            return itsErrorScanMap;

        }

    }

    /**
     * This class manages the display of progress bar when multiple samples of
     * WIFF data files are selected
     */

    private class SelWiffMultipleSamplePrgBarClass implements Runnable {
        private Map itsSelectedScanDataMap = null;

        private int itsFileFormat;

        private LoadWiffFileUtil itsLoadWiffFileUtil;

        private LoadWiffScanDialog itsLoadWiffScanDialog;

        private Set itsSelFileNameSet;

        private int itsErrorVal = 0;

        /**
         * The constructor.
         * 
         * @param theFileFormat
         *            format of file
         * @param theLoadWiffScanDialog
         *            instance of LoadWiffScanDialog
         * @param theLoadWiffFileUtil
         *            instance of LoadWiffFileUtil
         */
        public SelWiffMultipleSamplePrgBarClass(int theFileFormat, LoadWiffScanDialog theLoadWiffScanDialog,
                LoadWiffFileUtil theLoadWiffFileUtil, Set theFileNameSet, String theTitle, String theMessageLabel) {
            itsFileFormat = theFileFormat;
            itsLoadWiffFileUtil = theLoadWiffFileUtil;
            itsLoadWiffScanDialog = theLoadWiffScanDialog;
            itsSelFileNameSet = theFileNameSet;

            // The new dialog is stored in the outer itsSMProgressBarDlg, not in this instance, and
            // run reads it from there, so that field always holds the dialog of the most recently
            // constructed runner.
            itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, theTitle, theMessageLabel);

        }

        /**
         * Display progress bar for the selected Wiff Files and loads the
         * selected WiffFiles in tree.
         */
        @Override
        public void run() {

            try {

                itsSMProgressBarDlg.hideStopButton(false);

                // Data is generated for every selected file before the selected scans are
                // collected, because getSelectedScanDataMap reads what this loop produced.
                for (Iterator aIt = itsSelFileNameSet.iterator(); aIt.hasNext();) {
                    itsLoadWiffFileUtil.generateWiffFileData((String) aIt.next(), itsLoadWiffScanDialog
                            .getSelectedScanCount());
                }

                itsSelectedScanDataMap = itsLoadWiffScanDialog.getSelectedScanDataMap(itsSMProgressBarDlg);

                List aToBeAddedInTreeWiffProfileNoListsList = new ArrayList();
                List aWiffProfileNoList = null;
                List aTempProfileNoList = null;
                int aCounter = 1;
                boolean aIsAnyNewWiffProfileLoaded = false;

                aTempProfileNoList = itsLoadWiffScanDialog.getProfileNoListTobeAdded();

                // getProfileNoListTobeAdded must not return null, since its size is read directly.
                if (aTempProfileNoList.size() > 0) {
                    aIsAnyNewWiffProfileLoaded = true;
                    aToBeAddedInTreeWiffProfileNoListsList.addAll(aTempProfileNoList);
                }

                // If any selected file was loaded before, the add list is emptied, so
                // addProfilesInTree is skipped and only the last profile's nodes are loaded in the
                // branch below.
                if (itsLoadWiffScanDialog.isAnySelectedWiffFileAlreadyLoaded()) {
                    aToBeAddedInTreeWiffProfileNoListsList = new ArrayList();
                }

                itsSMProgressBarDlg.disableStopOrCloseButton();

                itsSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

                if (aToBeAddedInTreeWiffProfileNoListsList != null && aToBeAddedInTreeWiffProfileNoListsList.size() > 0) {
                    itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(
                            aToBeAddedInTreeWiffProfileNoListsList);

                    itsSMProgressBarDlg.enableStopOrCloseButton();

                } else if (aIsAnyNewWiffProfileLoaded) {

                	int aLastProfileNo = -1;
                	String aProfileName = "";
                	String aFileName  = "";
                	List aProfileTreeNodeList = new ArrayList();
                	
                    try {
                        aLastProfileNo = ((MSProfileModule) itsProfileModule).lastProfileNo();
                        aProfileName = ((MSProfileModule) itsProfileModule).getParentName(aLastProfileNo);
                        aFileName = ((MSProfileModule) itsProfileModule).getFileType(aLastProfileNo);
                        aProfileTreeNodeList = ((MSProfileModule) itsProfileModule).getLoadProfileTreeNodeList();

                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(
                                aProfileTreeNodeList, aProfileName, aFileName, aLastProfileNo, null, true, true);

                    } catch (Exception theException) {

                        // A failure while loading the analysis nodes is not rethrown; the first
                        // leaf under the profile root is selected instead, so the tree keeps a
                        // selection.
                        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().setSelectionPath(
                                new TreePath(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProfileRootNode()
                                        .getFirstLeaf().getPath()));

                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
                // After any failure the selected sample map is null, so getSelectedSampleMap
                // callers must handle null.
                itsSelectedScanDataMap = null;
            }

            // This runs whether loading succeeded or threw, so the dialog is always finished.
            itsSMProgressBarDlg.setProgressBarFinite();

            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
                itsSMProgressBarDlg.dispose();
            else
                itsSMProgressBarDlg.enableStopOrCloseButton();

        }

        /**
         * Returns the selected sample map
         * 
         * @return Map - selected sample map
         */
        public Map getSelectedSampleMap() {
            return itsSelectedScanDataMap;
        }
    }

  /**
   * Runs a batch from itsMultipleFileArray. Each file is handed to its own ParserClass, and all of
   * them share one progress dialog.
   */
  private class SLMultipleFileProgressBarClass implements Runnable {
    private SMProgressBarDlg aSMProgressBarDlg;
    private File aDefaultPath;
    private Parser aParser;
    private int aFileFormat;
    private Vector aLoadedPKLFilesNameVector = new Vector();

    public SLMultipleFileProgressBarClass(SMProgressBarDlg theSMProgressBarDlg,
                                          File theDefaultPath, Parser theParser, int theFileFormat) {
      aSMProgressBarDlg = theSMProgressBarDlg;
      aParser = theParser;
      aFileFormat = theFileFormat;
    }

    public void run() {
      execute();
    }

    private void execute() {
      try {

        itsAlreadyExistProfileList = new ArrayList();
        aSMProgressBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length);
        // Numbering continues after whichever is larger, the last profile number or the last sort
        // profile number, so new profiles do not reuse either.
        int aMaxProfileNo = itsProfileModule.lastProfileNo();
        int aLastSortProfileNo = ((MSProfileModule) itsProfileModule).getLastSortProfileNo();
        if (aLastSortProfileNo > aMaxProfileNo)
          aMaxProfileNo = aLastSortProfileNo;


        Vector aAlreadyLoadedXLSFileNames = new Vector();

        // With isOpen set, the profiles in all Excel files are counted before any parsing. If the
        // limit would be exceeded, the whole batch is refused.
        if (isOpen && aFileFormat == 3) {

          XlsFileReader aXlsFileReader = new XlsFileReader();
          int aTotalProfilesLoaded = aXlsFileReader.getNoOfProfiles(itsMultipleFileArray);
          if (checkProfileLoaded(aTotalProfilesLoaded)) {
            int aCount = getTotalProfilesLoaded();
            aSMProgressBarDlg.dispose();
            JOptionPane.showMessageDialog(itsTopFrame, "In a project, you can load up to " +
                TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + aCount +
                " profiles are already loaded. You can load " +
                (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) + " more.\nThe file contains " +
                aTotalProfilesLoaded + " profiles.",
                PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            return;
          }
        }


        // The "Loading n out of m" counter restarts for each batch.
        itsAddedInDB = 1;

        int aFileCount = itsMultipleFileArray.length;

        ParserClass aParserClass = null;
        Thread aTh = null;

        itsIsAnyPKLProfileRemaining = false;
        List aToBeAddedInTreePKLProfileNoListsList = null;
        List aPKLProfileNoList = null;
        boolean aIsPKLFileParser = false;
        if (aFileFormat == 9) {
          aToBeAddedInTreePKLProfileNoListsList = new ArrayList();
          aIsPKLFileParser = true;
        }

        for (int i = 0; i < aFileCount; i++) {
          int STOP_OPTION = 2;

          if (aSMProgressBarDlg.getOption() == STOP_OPTION)
            break;

          aDefaultPath = itsMultipleFileArray[i];

          //getting profile name from filename
          String aSelFileName = aDefaultPath.getName();
          // The profile name is the file name up to the first dot, so "run.1.xls" becomes "run".
          if (aSelFileName.indexOf(".") != -1)
            aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));

          //checking if file is already exists in db
          if (isOpen && itsProfileModule.checkIfFileExists(aSelFileName)) {

            //adding this file in itsAlreadyExistProfileList, later some message will be displayed for this list
            itsAlreadyExistProfileList.add(aSelFileName);
            aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);

            if (aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {

              if (aIsPKLFileParser && aToBeAddedInTreePKLProfileNoListsList.size() > 0) {
                aSMProgressBarDlg.disableStopOrCloseButton();
                aSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreePKLProfileNoListsList);
                aSMProgressBarDlg.enableStopOrCloseButton();
              }

              aSMProgressBarDlg.setProgressBarFinite();
              aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
              aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
              if (aSMProgressBarDlg.getIsCheckBoxSelected())
                aSMProgressBarDlg.dispose();
              else
                aSMProgressBarDlg.enableStopOrCloseButton();
            }

            continue;
          }
          if (aIsPKLFileParser) {
            // PKL files may fill the project only up to one below the maximum. The loop also stops
            // once a PKL file could not load all its profiles.
            int TOTAL_PKL_COUNT_CAN_BE_LOADED_IN_A_PROJECT = TopFrame.MAX_PROFILES_LOAD_COUNT - 1;
            if (itsIsAnyPKLProfileRemaining || getTotalProfilesLoaded() >= TOTAL_PKL_COUNT_CAN_BE_LOADED_IN_A_PROJECT) {
              aSMProgressBarDlg.setProgressBarFinite();
              aSMProgressBarDlg.setMessage("Completed");
              aSMProgressBarDlg.setButtonTitle("Close");
              aSMProgressBarDlg.dispose();
              break;
            }

            aParserClass = new ParserClass(aSMProgressBarDlg, aDefaultPath, aFileFormat, i, aMaxProfileNo, aSelFileName, aToBeAddedInTreePKLProfileNoListsList);
            aParserClass.execute();
            aPKLProfileNoList = (List) aParserClass.getPKLProfileNoList();

            // Only PKL files whose profiles all loaded are recorded as loaded.
            if (!itsIsAnyPKLProfileRemaining)
              aLoadedPKLFilesNameVector.add(aSelFileName);
          }
          else {
            aParserClass = new ParserClass(aSMProgressBarDlg, aDefaultPath, aFileFormat, i, aMaxProfileNo, aSelFileName);
            aParserClass.execute();
          }
        }
      } catch (Exception theException) {
        theException.printStackTrace();
      }
    }

    private Vector getLoadedPKLFilesNameVector() {
      return aLoadedPKLFilesNameVector;
    }
  }

  /**
   * Parses one file, saves its profiles and advances the shared progress dialog by one.
   */
  private class ParserClass {

    private File aDefaultPath;
    private Parser aParser;
    private int aFileFormat;
    private int aFileIndex = -1;
    private int aMaxProfileNo = -1;
    private String aSelFileName;
    private SMProgressBarDlg aSMProgressBarDlg;
    private List itsPKLProfileNoList;
    private List itsToBeAddedInTreePKLProfileNoListsList;


    public ParserClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNo, String theSelFileName) {
      aDefaultPath = theDefaultPath;
      aFileFormat = theFileFormat;
      aFileIndex = theFileIndex;
      aMaxProfileNo = theMaxProfileNo;
      aSelFileName = theSelFileName;
      aSMProgressBarDlg = theSMProgressBarDlg;
    }

    public ParserClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNo,
                       String theSelFileName, List theToBeAddedInTreePKLProfileNoListsList) {
      aDefaultPath = theDefaultPath;
      aFileFormat = theFileFormat;
      aFileIndex = theFileIndex;
      aMaxProfileNo = theMaxProfileNo;
      aSelFileName = theSelFileName;
      aSMProgressBarDlg = theSMProgressBarDlg;
      itsToBeAddedInTreePKLProfileNoListsList = theToBeAddedInTreePKLProfileNoListsList;
    }


    private void execute() {
      try {

        boolean isSuccess = true;
        if (aFileFormat == 3)
          aParser = ParserFactory.getParser(3);
        else if (aFileFormat == 4)
          aParser = ParserFactory.getParser(4);
        else if (aFileFormat == 7)
          aParser = ParserFactory.getParser(7);
        else if (aFileFormat == 10)
          aParser = ParserFactory.getParser(10);
        else if (aFileFormat == 9) {
          aParser = ParserFactory.getParser(9);
          ((PKLFileReader) aParser).setNoOfProfilesCanBeLoaded(TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded());
        }
        else if (aFileFormat == 12)
          aParser = ParserFactory.getParser(12);
        else if (aFileFormat == 13)
          aParser = ParserFactory.getParser(13);

        //Cancel Button Clicked
        if (aSMProgressBarDlg.getOption() == 2)
          return;

        Map aMsProfileMap = null;
        // Format 4 is not parsed here. The entry under key "1" holds empty mass and intensity
        // lists, the file name and, in slot 3, the File itself.
        if (aFileFormat == 4) {
          aMsProfileMap = new HashMap();

          Vector aMassToChargeAndIntensityVctr = new Vector();
          aMassToChargeAndIntensityVctr.add(new ArrayList()); // 0 - Contains mass values.
          aMassToChargeAndIntensityVctr.add(new ArrayList()); // 1 - Contains Intensity values.
          aMassToChargeAndIntensityVctr.add(aDefaultPath.getName()); // 2 - Contains profile file name.
          aMassToChargeAndIntensityVctr.add(aDefaultPath); // 3- Contains File object.
          aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);

        }
        else if (aFileFormat == 7) {
          double aPrecursorMZ = ((Double) ((T2DFileParser) aParser).parsePrecursorMZ(aDefaultPath)).doubleValue();
          // A negative precursor m/z leaves the map null, and the file is logged as failed below.
          if (aPrecursorMZ >= 0) {
            aMsProfileMap = new HashMap();

            Vector aMassToChargeAndIntensityVctr = new Vector();
            aMassToChargeAndIntensityVctr.add(new ArrayList()); // 0 - Contains mass values.
            aMassToChargeAndIntensityVctr.add(new ArrayList()); // 1 - Contains Intensity values.
            aMassToChargeAndIntensityVctr.add(aDefaultPath.getName()); // 2 - Contains profile file name.
            // For format 7, slot 3 holds the precursor m/z instead of the File.
            aMassToChargeAndIntensityVctr.add(new Double(aPrecursorMZ)); // 3 - Contains precursor m/z.
            aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);
          }

        }
        else
          aMsProfileMap = (Map) aParser.parse(aDefaultPath);

        // The PKL map and the remaining flag are stored on the outer class so the file loop can
        // see them.
        if (aFileFormat == 9) {
          itsPKLProfileMap = aMsProfileMap;
          itsIsAnyPKLProfileRemaining = ((PKLFileReader) aParser).getIsAnyProfileRemaining();
        }


        List aAllXlsDataList = new ArrayList();
        // With isOpen false, an Excel file yields only one profile. Keys are Integer parent
        // numbers and values are lists of XlsData. The chooser's index points into
        // aAllXlsDataList, which is filled in the same order as aProfileNameList.
        if (!isOpen && aMsProfileMap != null && aFileFormat == 3 && aMsProfileMap.keySet().size() >= 1) {
          ArrayList aProfileNameList = new ArrayList();
          Iterator aIt = aMsProfileMap.keySet().iterator();
          List aXlsDataList = null;
          Integer aParentNo;
          while (aIt.hasNext()) {
            aParentNo = (Integer) aIt.next();
            aXlsDataList = (ArrayList) aMsProfileMap.get(aParentNo);
            for (int i = 0; i < aXlsDataList.size(); i++) {
              aProfileNameList.add(((XlsData) aXlsDataList.get(i)).getProfileName());
            }
            aAllXlsDataList.addAll(aXlsDataList);
          }
          XlsProfileChooser aXlsProfileChooser = new XlsProfileChooser(itsTopFrame, aProfileNameList.toArray());
          aXlsProfileChooser.show();
          int aSelectedProfileNo = aXlsProfileChooser.getChoseProfile();
          // If the chooser returns -1, the method returns before the progress bar is advanced or
          // the dialog is finished.
          if (aSelectedProfileNo == -1) {
            aXlsProfileChooser.dispose();
            return;
          }
          XlsData aXlsData = (XlsData) aAllXlsDataList.get(aSelectedProfileNo);

          // The map is reduced to a single entry, keyed by the chosen profile's own parent number,
          // so addToDatabase sees only that profile.
          aMsProfileMap.clear();
          List aList = new ArrayList(1);
          aList.add(aXlsData);
          aMsProfileMap.put(new Integer(aXlsData.getParentNo()), aList);
          aSMProgressBarDlg.setVisible(true);
        }


        //No profiles found
        if (aMsProfileMap == null && aFileFormat == 3) {
          isSuccess = false;
          itsMSGLogFileList.add(aSelFileName);
        }

        if (aFileFormat == 3 && !((XlsFileReader) aParser).getErrorSheetList().isEmpty()) {

          // Sheet errors are kept only when isOpen is set or nothing loaded. Errors from a file
          // where a profile was chosen are dropped.
          if (isOpen || aMsProfileMap.size() <= 0)
            itsFileErrorSheetMap.put(aSelFileName, ((XlsFileReader) aParser).getErrorSheetList());

        }

        if (aFileFormat == 3 && !((XlsFileReader) aParser).getSheetNameNotAllowedList().isEmpty()) {
          if (isOpen || aMsProfileMap.size() <= 0)
            itsErrorSheetNameMap.put(aSelFileName, ((XlsFileReader) aParser).getSheetNameNotAllowedList());
        }

        if (aMsProfileMap == null && (aFileFormat == 4 || aFileFormat == 7)) {
          isSuccess = false;
          itsMSGLogFileList.add(aDefaultPath.toString());
        }
        if (aMsProfileMap == null && (aFileFormat == 10)) {
          isSuccess = false;
          itsMSGLogFileList.add(aDefaultPath.toString());
        }
        if (aMsProfileMap == null && aFileFormat == 9) {
          itsIsPKLSuccess = false;
          isSuccess = false;
          itsMSGLogFileList.add(aDefaultPath.toString());
        }

        //profile No for the file
        int aProfileNo = aMaxProfileNo+aFileIndex;


        if (aSMProgressBarDlg.getOption() == 2)
          return;


        //save these profile to db

        if (isSuccess) {
          if (aFileFormat == 3) {
            addToDatabase(aMsProfileMap, aFileFormat, !isOpen, aSelFileName, aProfileNo);
          }
          else if (aFileFormat == 9) {
            // A PKL file is saved only if every profile fit. itsProfileRowsVector is filled by
            // addPKLFileToDatabase and replaced afterwards so the next file starts empty.
            if (!itsIsAnyPKLProfileRemaining) {
              addPKLFileToDatabase(itsPKLProfileMap, aFileFormat);//This method fills itsProfileRowsVector with eligible profiles
              if (!itsProfileRowsVector.isEmpty()) {
                /*
                Open dialog to display profiles(from itsProfileRowsVector) to user for loading
               */
                LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(itsTopFrame, itsProfileRowsVector);
                itsPKLProfileNoList = savePKLProfilesToDatabase((PDefaultTableModel) aDlg.getProfileTable().getModel(), aFileFormat);
                // Only non-empty number lists are queued. The tree is updated once, with all of
                // them, when loading finishes.
                if (itsPKLProfileNoList.size() > 0)
                  itsToBeAddedInTreePKLProfileNoListsList.add(itsPKLProfileNoList);
                itsProfileRowsVector = new Vector();
              }
            }
          }
          else if (aFileFormat == 7) {
            updateT2DMSProfileMap(aMsProfileMap, (aDefaultPath.getName()), aProfileNo);
          }
          else
            addToDatabase(aMsProfileMap, aFileFormat, false, "", aProfileNo);

          if (aFileIndex < itsMultipleFileArray.length) {
            // itsAddedInDB counts only successful files, so this count can fall behind the
            // progress bar.
            aSMProgressBarDlg.setMessage("Loading " + itsAddedInDB++ + " out of " + itsMultipleFileArray.length + " files...");
          }
        }

        aMsProfileMap = null;
        aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);
      }
      catch (Exception theException) {
        theException.printStackTrace();
      }
      // Loading finishes when every file has been counted, or once a PKL file had profiles left
      // over.
      if (aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length || itsIsAnyPKLProfileRemaining) {
        if (aFileFormat == 9 && itsToBeAddedInTreePKLProfileNoListsList.size() > 0) {
          aSMProgressBarDlg.disableStopOrCloseButton();
          aSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
          itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(itsToBeAddedInTreePKLProfileNoListsList);
          aSMProgressBarDlg.enableStopOrCloseButton();
        }

        aSMProgressBarDlg.setProgressBarFinite();
        aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
        // The dialog closes automatically only when the check box is selected. Otherwise it waits
        // for the Close button.
        if (aSMProgressBarDlg.getIsCheckBoxSelected())
          aSMProgressBarDlg.dispose();
        else
          aSMProgressBarDlg.enableStopOrCloseButton();
      }
    }

    private List getPKLProfileNoList() {
      return itsPKLProfileNoList;
    }
  }
	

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
	        	synchronized (aSMProgressBarDlg) {
	        	itsScanDataMap.put(aSelFileName, aScanDataMap);
	        	itsFileNameList.add(aDefaultPath.toString());
				aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);	
	        	}
	        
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
	        	synchronized (aSMProgressBarDlg) {
	        	itsScanDataMap.put(aSelFileName, aScanDataMap);	        	
	        	itsFileNameList.add(aDefaultPath.toString());
	        	aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);	
	        	}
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

		/**
		 * SMProgressBarDlg is used to do progress action.
		 */
		private SMProgressBarDlg aSMProgressBarDlg;

		/**
		 * LCMSDataAnalysisTreeNode is used to hold reference of LCMSDataAnalysisTreeNode.
		 */
		private LCMSDataAnalysisTreeNode aSelectedNode;
		/**
		 * False means the whole subtree is deleted and the tree node removed. True keeps the
		 * selected and shared profiles and defers the MS/MS deletions.
		 */
		private boolean isFillGapOptionSelected = false;
		/**
		 * In gap-fill mode MS/MS profile numbers are added here instead of being deleted.
		 * deleteOldMSMSProfileForGapFilling takes a list of the same kind.
		 */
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

		/**
		 * All the work is in execute(), which runs on whatever thread starts this Runnable.
		 */
		public void run()
		{
			execute();
		}

		private void execute()
		{
			try
			{
				// A node with no children skips straight to deleting its own profile, search
				// parameters and peak list data.
				if(aSelectedNode.getChildCount() > 0)
				{
					LCMSDataAnalysisTreeNode aCompoundIDsTreeNode = null;
					// This branch covers a selected node whose only child is a compound IDs node.
					// The loop at the matching else handles several children.
					if((aSelectedNode.getChildCount() == 1) && (aSelectedNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode))
					{
						aCompoundIDsTreeNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(0);
						if((aCompoundIDsTreeNode.getChildCount() == 1) && (aCompoundIDsTreeNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode))
						{
							LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(0);
							List  aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aCompoundIDsTreeNode.getParentProfileNo());
							// Index 1 of the profile type info list is read as the file type, so
							// the list must have at least two entries.
							String aFileType = aProfileTypeFileTypeList.get(1).toString();
							
							List aToDelChildProfileNoList = null;
							if(!isFillGapOptionSelected)
							{
								// Without gap filling, the profiles to delete are found by the
								// parent name and file type. With it, they are the children of
								// this node's analysis number.
								aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aCompoundIDsTreeNode.getParentName(),aFileType);
							}
							else
							{
								aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aCompoundIDsTreeNode.getLCMSDataAnalysisNodeNumber());//***  Fill Gap	
							}								
							
							int aProfileNoToDel;
							for(int i=0;i<aToDelChildProfileNoList.size();i++)
							{
								// Each entry must be an Integer. A null entry fails on unboxing,
								// and the exception ends the whole run.
								aProfileNoToDel = (Integer)aToDelChildProfileNoList.get(i);
								
								if(isFillGapOptionSelected)
								{		
									List<Integer> aToDelMSMSProfileNoList =  ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aProfileNoToDel);//***  Fill Gap
									itsMSMSProfileNoListToBeDeleted.addAll(aToDelMSMSProfileNoList);
									
									// In gap-fill mode the selected node's own profile is kept.
									// Its MS/MS children are still queued above, so the skip comes
									// after that step.
									if(aSelectedNode.getProfileNumber() == aProfileNoToDel)
										continue;
								}
								
								((MSProfileModule)itsProfileModule).delete(aProfileNoToDel);
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
								// Every removed profile is also cleared from the MS and MS/MS
								// search results and from both HTP tables, so that no rows keep
								// its number.
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aProfileNoToDel);
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aProfileNoToDel);
								itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
								itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
								((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
							}
						}
						else
						{
							for(int i=0;i<aCompoundIDsTreeNode.getChildCount();i++)
							{
								if(aCompoundIDsTreeNode.getChildAt(i) instanceof LCMSDataAnalysisTreeNode)
								{
									LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(i);
									if(aCIDNode.getChildCount() > 0)
									{
										for(int j=0;j < aCIDNode.getChildCount();j++)
										{
											// Children of a CID node are cast without a type
											// check. Any other node type throws here and stops the
											// run.
											LCMSDataAnalysisTreeNode aMSMSNode = (LCMSDataAnalysisTreeNode)aCIDNode.getChildAt(j);
											
											if(!isFillGapOptionSelected)
											{
												((MSProfileModule)itsProfileModule).delete(aMSMSNode.getProfileNumber());
												((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode.getProfileNumber());
												itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aMSMSNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode.getProfileNumber());
												((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aMSMSNode.getProfileNumber());
												// The open frame is closed only when its title
												// equals the node's text, so that no view is left
												// showing a deleted profile.
												if((TopFrame.ACTIVE_FRAME!=null)&&(TopFrame.ACTIVE_FRAME.getTitle().equals(aMSMSNode.toString())))
														itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
											}
											else
											{
												itsMSMSProfileNoListToBeDeleted.add(aMSMSNode.getProfileNumber());												
											}
										}
									}
									// In gap-fill mode a CID node with the same profile number as
									// its compound IDs node is kept. Otherwise every CID profile
									// is deleted.
									if( (!isFillGapOptionSelected) || ((isFillGapOptionSelected) && (aCompoundIDsTreeNode.getProfileNumber() != aCIDNode.getProfileNumber())))
									{	
										((MSProfileModule)itsProfileModule).delete(aCIDNode.getProfileNumber());
										((MSProfileModule)itsProfileModule).deleteSearchParameters(aCIDNode.getProfileNumber());
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aCIDNode.getProfileNumber());
										itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aCIDNode.getProfileNumber());
										itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aCIDNode.getProfileNumber());
										// Frames are never closed in gap-fill mode, because the
										// profiles are being replaced rather than removed from the
										// tree.
										if(((!isFillGapOptionSelected) && (TopFrame.ACTIVE_FRAME!=null)) && TopFrame.ACTIVE_FRAME.getTitle().equals(aCIDNode.toString()))
											itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
									}
								}
								
							}
						}
						
					}
					else
					{
						// The LCMSDataAnalysisTreeNode test comes first, so the PCA branch below
						// only sees other node types.
						for(int aCount = 0;aCount < aSelectedNode.getChildCount();aCount++)
						{
							if(aSelectedNode.getChildAt(aCount) instanceof LCMSDataAnalysisTreeNode)
							{	
								aCompoundIDsTreeNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(aCount);
								if((aCompoundIDsTreeNode.getChildCount() == 1) && (aCompoundIDsTreeNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode))
								{
									LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(0);
									List  aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aCompoundIDsTreeNode.getParentProfileNo());
									String aFileType = aProfileTypeFileTypeList.get(1).toString();
									
									List aToDelChildProfileNoList = null;
									if(!isFillGapOptionSelected)
									{
										aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aCompoundIDsTreeNode.getParentName(),aFileType);
									}
									else
									{
										aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aCompoundIDsTreeNode.getLCMSDataAnalysisNodeNumber());//***  Fill Gap	
									}								
									
									int aProfileNoToDel;
									for(int i=0;i<aToDelChildProfileNoList.size();i++)
									{
										aProfileNoToDel = (Integer)aToDelChildProfileNoList.get(i);
										
										if(isFillGapOptionSelected)
										{		
											List<Integer> aToDelMSMSProfileNoList =  ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aProfileNoToDel);//***  Fill Gap
											itsMSMSProfileNoListToBeDeleted.addAll(aToDelMSMSProfileNoList);
											
											// Same rule as the single-child branch: the selected
											// node's profile survives gap filling, but its MS/MS
											// children are still queued.
											if(aSelectedNode.getProfileNumber() == aProfileNoToDel)
												continue;
										}
										
										((MSProfileModule)itsProfileModule).delete(aProfileNoToDel);
										((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aProfileNoToDel);
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aProfileNoToDel);
										itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
										itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
										((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
									}
								}
								else 
								{
									for(int i=0;i<aCompoundIDsTreeNode.getChildCount();i++)
									{
										if(aCompoundIDsTreeNode.getChildAt(i) instanceof LCMSDataAnalysisTreeNode)
										{
											LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(i);
											if(aCIDNode.getChildCount() > 0)
											{
												for(int j=0;j < aCIDNode.getChildCount();j++)
												{
													LCMSDataAnalysisTreeNode aMSMSNode = (LCMSDataAnalysisTreeNode)aCIDNode.getChildAt(j);
													if(!isFillGapOptionSelected)
													{
														((MSProfileModule)itsProfileModule).delete(aMSMSNode.getProfileNumber());
														((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode.getProfileNumber());
														itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aMSMSNode.getProfileNumber());
														itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode.getProfileNumber());
														itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode.getProfileNumber());
														((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aMSMSNode.getProfileNumber());
														if((TopFrame.ACTIVE_FRAME!=null)&&(TopFrame.ACTIVE_FRAME.getTitle().equals(aMSMSNode.toString())))
																itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
													}
													else
														itsMSMSProfileNoListToBeDeleted.add(aMSMSNode.getProfileNumber());	
												}
											}
											if( (!isFillGapOptionSelected) || ((isFillGapOptionSelected) && (aCompoundIDsTreeNode.getProfileNumber() != aCIDNode.getProfileNumber())))
											{	
												((MSProfileModule)itsProfileModule).delete(aCIDNode.getProfileNumber());
												((MSProfileModule)itsProfileModule).deleteSearchParameters(aCIDNode.getProfileNumber());
												itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aCIDNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aCIDNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aCIDNode.getProfileNumber());
												if(((!isFillGapOptionSelected) && (TopFrame.ACTIVE_FRAME!=null)) && (TopFrame.ACTIVE_FRAME.getTitle().equals(aCIDNode.toString())))
													itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
											}
										}
										
									}
								}
							}
							else if(aSelectedNode.getChildAt(aCount) instanceof DefaultMutableTreeNode) // PCA node below the peak list
							{
								// PCA nodes and their data are left untouched in gap-fill mode.
								if(!isFillGapOptionSelected)
								{
									DefaultMutableTreeNode aPCAAlignedPeakListTreeNode = (DefaultMutableTreeNode)aSelectedNode.getChildAt(aCount);
									String aPCAName = aPCAAlignedPeakListTreeNode.toString(); 
									int aPCAAlignedPeakListProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileNameForPCA(aPCAName,18);
									ArrayList<Integer> aAllProfileNoOfSelectedPCAList = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAllProfileNoOfSelectedPCANode(aPCAName);
									
									 // Every profile tied to this PCA name is removed from the
									 // profile and search-parameter tables before the PCA records
									 // themselves.
									 for(int aIndex=0;aIndex<aAllProfileNoOfSelectedPCAList.size();aIndex++)
									 {
										 int aProfileNo = aAllProfileNoOfSelectedPCAList.get(aIndex);										 
										 ((MSProfileModule)itsProfileModule).delete(aProfileNo);
										 ((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo);
									 }
									 
									 int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAAlignedPeakListProfileNo);
									 boolean isDataPointFileToDelete = false;
									 int aDataPointFileID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDataPointFileID(aPCAID);
									 itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().isDataPointFileExistInLCMS(aDataPointFileID);
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().isPCAIDExistForLCMSPeaklist(aDataPointFileID,aPCAID);
									 
									 //*****Delete PCA Related info
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().delete(aPCAID,isDataPointFileToDelete,isFillGapOptionSelected);									 
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePCALoadingAndScoreResultData(aPCAID);
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePeakListForPCANormalizationResultData(aPCAID);
									 // The PCA parameter file is keyed by the selected peak list's
									 // profile number, but the alignment data is keyed by the PCA
									 // ID.
									 Utility.deletePCAParamFile(new StringBuilder(String.valueOf(aSelectedNode.getProfileNumber())).toString());
									 Utility.deletePCAAlignmentData(new StringBuilder(String.valueOf(aPCAID)).toString());
								}
							}
						}
					}
					
					// Here aCompoundIDsTreeNode is the only child, or, after the loop above, the
					// last LCMSDataAnalysisTreeNode child visited.
					if(!isFillGapOptionSelected)
					{
						((MSProfileModule)itsProfileModule).delete(aCompoundIDsTreeNode.getProfileNumber());
					}
				}
				
				// The selected profile row is kept in gap-fill mode, but its search parameters are
				// deleted in both modes.
				if(!isFillGapOptionSelected)
				{
					((MSProfileModule)itsProfileModule).delete(aSelectedNode.getProfileNumber());
				}
				((MSProfileModule)itsProfileModule).deleteSearchParameters(aSelectedNode.getProfileNumber());		
				
				int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aSelectedNode.getProfileNumber());		
					
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aPeakListID);	
					
				boolean isDataPointFileRealtedToOtherPeakList = false;	
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointIDForPeakListID(aPeakListID);
						
				// ***** Delete Peak List Table Related Info
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().delete(aPeakListID,isDataPointFileRealtedToOtherPeakList,isFillGapOptionSelected);
				
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aSelectedNode.getProfileNumber());				
			
				// The tree node is removed only after all database deletions, and only outside
				// gap-fill mode, where the node stays visible.
				if(!isFillGapOptionSelected)
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
			}catch(Exception aExce){ aExce.printStackTrace(); }

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");

			// A ticked check box closes the dialog on its own. Otherwise the user closes it with
			// the button now titled "Close".
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
			}else
				aSMProgressBarDlg.enableStopOrCloseButton();
		}
	}
	
	/**
	 * Deletes each listed MS/MS profile with its search parameters, MS/MS search results and both
	 * HTP tables. Average profile details are not touched here. An empty list does nothing.
	 */
	public void deleteOldMSMSProfileForGapFilling(List<Integer> theMSMSProfileList)
	{
		for(int j=0;j < theMSMSProfileList.size();j++)
		{
			int aMSMSNode = theMSMSProfileList.get(j);			
			((MSProfileModule)itsProfileModule).delete(aMSMSNode);
			((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode);
			itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aMSMSNode);
			itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode);
			itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode);
		}
	}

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

	/**
	 * The Class LoadProfilesThread.
	 */
	private class LoadProfilesThread implements Runnable
	{

		/** The its profiles count. */
		private int itsProfilesCount = 0;

		/** The its sel file format. */
		private int itsSelFileFormat = 0;

		/** The its SM progress bar dlg. */
		private SMProgressBarDlg itsSMProgressBarDlg;

		/** The its table model. */
		private PDefaultTableModel itsTableModel = null;
		
		/** The its successfully added PKL profile no list. */
		private List itsSuccessfullyAddedPKLProfileNoList;
		
		/** The its load scans specify range params. */
		private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

		/**
		 * Instantiates a new load profiles thread.
		 * 
		 * @param theTableModel
		 *            the the table model
		 * @param theFileFormat
		 *            the the file format
		 * @param theSMProgressBarDlg
		 *            the the SM progress bar dlg
		 * @param theLoadScansSpecifyRangeParams
		 *            the the load scans specify range params
		 */
		public LoadProfilesThread( PDefaultTableModel theTableModel, int theFileFormat, SMProgressBarDlg theSMProgressBarDlg, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams )
		{
			// The row count is fixed here, so rows added to the model later are not loaded.
			itsProfilesCount = theTableModel.getRowCount();
			itsSelFileFormat = theFileFormat;
			itsSMProgressBarDlg = theSMProgressBarDlg;
			// Closing stays disabled until a branch in run() finishes; for any other format
			// nothing re-enables it before dispose.
			itsSMProgressBarDlg.disableStopOrCloseButton();
			itsTableModel = theTableModel;
			itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		}

		@Override
		public void run()
		{
			int aCount = 1;

			// format 4: text files
			if ( itsSelFileFormat == 4 )
			{
				List aSuccessfullyAddedProfileNoList = new ArrayList();

				itsSMProgressBarDlg.setProgressBarMaxValue( itsProfilesCount );

				Map aNewProfileMap = null;
				int aProfileNo = 0;				
				String aPIMZ = "";
				String aChargeStateStr = "";
				Vector aMByZIntensityVctr = null;
				
				try 
				{
					// If the query fails, numbering starts from 0.
					aProfileNo = itsProfileModule.lastProfileNo();

				}
				catch ( SQLException theException ) 
				{
					theException.printStackTrace();
				}
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				for ( int i = 0 ; i < itsProfilesCount ; i++ )
				{
					// Column 7 holds this row's map of vectors keyed "1", "2", … up to its size,
					// and column 3 must hold a non-null Boolean, or unboxing it throws
					// NullPointerException.
					aNewProfileMap = ( Map ) itsTableModel.getValueAt( i, 7 );
					int aMSLevel = (Boolean)itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_CHECK_BOX_COL ) ? MSLEVEL_TWO : MSLEVEL_ONE;
					if ( aNewProfileMap != null )
					{
						aPIMZ = ( String ) itsTableModel.getValueAt( i, 1 );
						aChargeStateStr = ( String ) itsTableModel.getValueAt( i, 2 );

						int aChargeState = 1;
						ProfileDetails aProfileDetails = null;
						for ( int aI = 0 ; aI < aNewProfileMap.size() ; aI++ )
						{
							aMByZIntensityVctr = ( Vector ) aNewProfileMap.get( ( aI + 1 ) + "" );
							// Index 3 is read as the File before the size > 3 branch below
							// overwrites that same index with the precursor m/z, so this read must
							// stay first.
							File aFileToBeParsed = ( File ) aMByZIntensityVctr.get( 3 );
							TxtFileReader aTextFileParser = new TxtFileReader(itsLoadScansSpecifyRangeParams, aMSLevel );
							// A blank charge keeps the previous value, starting at 1; a
							// non-numeric one throws NumberFormatException out of run().
							if ( aChargeStateStr != null && !( ( "" ).equals( aChargeStateStr.trim() ) ) )
							{
								aChargeState = Integer.parseInt( aChargeStateStr );
							}
							aProfileDetails = aTextFileParser.parse( aFileToBeParsed, aChargeState );

							if ( aProfileDetails != null )
							{
								// After a successful parse the data travels in aProfileDetails, so
								// indexes 0 and 1 only get empty lists.
								aMByZIntensityVctr.set( 0, new ArrayList() );
								aMByZIntensityVctr.set( 1, new ArrayList() );
							}
							else
							{
								itsMSGLogFileList.add( aFileToBeParsed.toString() );
							}

							if ( aMByZIntensityVctr.size() == 3 )
							{

								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									// new Double(String) throws NumberFormatException for
									// non-numeric text; blank text stores 0.
									aMByZIntensityVctr.add( new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.add( new Double( 0 ) );
								}
								if ( aChargeStateStr != null && !( ( "" ).equals( aChargeStateStr.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeStateStr );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							else if ( aMByZIntensityVctr.size() > 3 )
							{
								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									aMByZIntensityVctr.set( 3, new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.set( 3, new Double( 0 ) );
								}
								if ( aChargeStateStr != null && !( ( "" ).equals( aChargeStateStr.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeStateStr );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							// These variables are not reset per file, so from the second file on,
							// the charge parse above and positions 3 and 4 also come from columns
							// 4 and 5.
							aPIMZ = ( String ) itsTableModel.getValueAt( i, 4 );;
							aChargeStateStr = ( String ) itsTableModel.getValueAt( i, 5 );;
							if ( aPIMZ != null && !( "" ).equals( aPIMZ.trim() ) )
							{
								aMByZIntensityVctr.add( new Double( aPIMZ ) );
							}
							else
							{
								aMByZIntensityVctr.add( new Double( 0 ) );
							}
							if ( aChargeStateStr != null && !( "" ).equals( aChargeStateStr.trim() ) )
							{
								aMByZIntensityVctr.add( aChargeStateStr );
							}
							else
							{
								aMByZIntensityVctr.add( "0" );
							}
							
							// Each vector ends with the MS level, appended after the two
							// precursor/charge pairs.
							aMByZIntensityVctr.add( aMSLevel );
						}

						// Only the result of parsing the last file decides whether the row is
						// stored, and addText receives only the vector under key "1".
						if ( aProfileDetails != null )
						{
							int aSuccessfullyAddedProfileNo = ( ( MSProfileModule ) itsProfileModule ).addText( ( Vector ) aNewProfileMap.get( "1" ), aProfileNo, aProfileDetails );
							if ( aSuccessfullyAddedProfileNo > -1 )
							{
								aSuccessfullyAddedProfileNoList.add( new Integer( aSuccessfullyAddedProfileNo ) );
								// Each stored profile number becomes the base passed for the next
								// row; a result of -1 leaves the base unchanged.
								aProfileNo = aSuccessfullyAddedProfileNo;
							}
						}
					}
					// The bar shows rows done and the message the next row, e.g. with 3 rows: bar
					// 1, "Loading 2 out of 3". The last message is replaced at the tree-loading
					// step.
					if ( itsProfilesCount > 1 )
					{
						itsSMProgressBarDlg.setProgressBarValue( aCount );
						itsSMProgressBarDlg.setMessage( "Loading " + ( ++aCount ) + " out of " + itsProfilesCount + " profiles..." );
					}
					else
					{
						itsSMProgressBarDlg.setProgressBarValue( ++aCount );
					}
				}
				// Numbers are sorted ascending before the tree is filled.
				Collections.sort( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.enableStopOrCloseButton();
			}
			// format 7: T2D files
			else if ( itsSelFileFormat == 7 )
			{
				List aSuccessfullyAddedProfileNoList = new ArrayList();

				itsSMProgressBarDlg.setProgressBarMaxValue( itsProfilesCount );

				Map aNewProfileMap = null;
				Map aProfileMap = null;
				int aProfileNo = 0;
				String aPIMZ = "";
				String aChargeState = "";
				String aT2DFileNameToBeLoaded = "";
				String aFileSep = System.getProperty( "file.separator" ); //$NON-NLS-1$
				String aFilePath = "";
				String aFileDirectoryAddress = "";
				String aFileExtension = "";
				Vector aMByZIntensityVctr = null;
				Vector aNewMByZIntensityVctr = null;

				// Every T2D row is resolved in the directory of the first chosen file and logged
				// with its extension, e.g. "/data/a.t2d" gives "/data" and ".t2d". A path with no
				// separator or dot makes substring throw.
				if ( itsMultipleFileArray.length > 0 )
				{
					aFilePath = itsMultipleFileArray[0].toString();
					aFileDirectoryAddress = aFilePath.substring( 0, aFilePath.lastIndexOf( aFileSep ) );
					aFileExtension = aFilePath.substring( aFilePath.lastIndexOf( "." ) );
				}

				try 
				{
					aProfileNo = itsProfileModule.lastProfileNo();

				}
				catch ( SQLException theException ) 
				{
					theException.printStackTrace();
				}

				String aProfileName = "";
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;
				
				T2DFileParser aT2DFileParser = null;
				
				for ( int i = 0 ; i < itsProfilesCount ; i++ )
				{
					aT2DFileParser = new T2DFileParser();
					// The file to parse is named by hidden column 8, not by the row's visible
					// name.
					aNewProfileMap = ( Map ) aT2DFileParser.parse( new File( aFileDirectoryAddress + aFileSep + ( String ) itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL ) ) );
					aProfileMap = ( Map ) itsTableModel.getValueAt( i, 7 );
					boolean aIsFileParsedSuccessfully = false;
					int aMSLevel = (Boolean)itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_CHECK_BOX_COL ) ? MSLEVEL_TWO : MSLEVEL_ONE;
					if ( aProfileMap != null && aNewProfileMap != null )
					{
						aProfileName = ( String ) itsTableModel.getValueAt( i, 0 );
						aPIMZ = ( String ) itsTableModel.getValueAt( i, 1 );
						aChargeState = ( String ) itsTableModel.getValueAt( i, 2 );
						for ( int aI = 0 ; aI < aProfileMap.size() ; aI++ )
						{
							aMByZIntensityVctr = ( Vector ) aProfileMap.get( ( aI + 1 ) + "" );
							aNewMByZIntensityVctr = ( Vector ) aNewProfileMap.get( ( aI + 1 ) + "" );
							// Only indexes 0 and 1 come from the freshly parsed file;
							// aNewProfileMap must hold every key of aProfileMap or get() returns
							// null and this throws.
							aMByZIntensityVctr.set( 0, aNewMByZIntensityVctr.get( 0 ) );
							aMByZIntensityVctr.set( 1, aNewMByZIntensityVctr.get( 1 ) );
							aT2DFileNameToBeLoaded = aMByZIntensityVctr.get( 2 ).toString();
							aIsFileParsedSuccessfully = true;
							if ( aMByZIntensityVctr.size() == 3 )
							{

								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									aMByZIntensityVctr.add( new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.add( new Double( 0 ) );
								}
								if ( aChargeState!= null && !( ( "" ).equals( aChargeState.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeState );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							else if ( aMByZIntensityVctr.size() > 3 )
							{
								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									aMByZIntensityVctr.set( 3, new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.set( 3, new Double( 0 ) );
								}
								if ( aChargeState != null && !( ( "" ).equals( aChargeState.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeState );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							aPIMZ = ( String ) itsTableModel.getValueAt( i, 4 );;
							aChargeState = ( String ) itsTableModel.getValueAt( i, 5 );;
							if ( aPIMZ != null && !( "" ).equals( aPIMZ.trim() ) )
							{
								aMByZIntensityVctr.add( new Double( aPIMZ ) );
							}
							else
							{
								aMByZIntensityVctr.add( new Double( 0 ) );
							}
							if ( aChargeState != null && !( "" ).equals( aChargeState.trim() ) )
							{
								aMByZIntensityVctr.add( aChargeState );
							}
							else
							{
								aMByZIntensityVctr.add( "0" );
							}
							aMByZIntensityVctr.add( aMSLevel );
						}
						if ( aIsFileParsedSuccessfully )
						{
							int aSuccessfullyAddedProfileNo = ( ( MSProfileModule ) itsProfileModule ).addT2D( aProfileMap, aProfileNo, itsSelFileFormat, itsLoadScansSpecifyRangeParams );
							if ( aSuccessfullyAddedProfileNo == -1 )
							{
								// The logged name uses index 2 of the last vector processed plus
								// the first file's extension.
								itsMSGLogFileList.add( aFileDirectoryAddress + aFileSep + aT2DFileNameToBeLoaded + aFileExtension );
							}
							if ( aSuccessfullyAddedProfileNo > -1 )
							{
								aSuccessfullyAddedProfileNoList.add( new Integer( aSuccessfullyAddedProfileNo ) );
								aProfileNo = aSuccessfullyAddedProfileNo;
							}

						}
					}
					else
					{
						// A row whose stored or parsed map is null is logged and skipped.
						itsMSGLogFileList.add( aFileDirectoryAddress + aFileSep + ( String ) itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL ) );
					}
					if ( itsProfilesCount > 1 )
					{
						itsSMProgressBarDlg.setProgressBarValue( aCount );
						itsSMProgressBarDlg.setMessage( "Loading " + ( ++aCount ) + " out of " + itsProfilesCount + " profiles..." );
					}
					else
					{
						itsSMProgressBarDlg.setProgressBarValue( ++aCount );
					}
					// References are dropped each row so the parsed maps can be collected while
					// the loop continues.
					aNewProfileMap = null;
					aProfileMap = null;
					aMByZIntensityVctr = null;
					aNewMByZIntensityVctr = null;
					aT2DFileParser = null;
				}
				Collections.sort( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.enableStopOrCloseButton();
			}
			// format 3: xls files
			else if ( itsSelFileFormat == 3 )
			{
				// A TreeMap sorts files by name, so they are stored in that order; several rows
				// naming the same file keep only the last row's map.
				Map aSetOfSelFiles = new TreeMap();
				Map aNewProfileMap = null;
				XlsData aChildXlsDataObj = null;
				String aSelFile = "";
				String aPrecursorIon = "";
				String aChargeState = "";
				List aList = null;

				for ( int i = 0 ; i < itsProfilesCount ; i++ )
				{
					aNewProfileMap = ( Map ) itsTableModel.getValueAt( i, 6 );
					aChildXlsDataObj = ( XlsData ) itsTableModel.getValueAt( i, 7 );
					aSelFile = aChildXlsDataObj.getFileName();
					aPrecursorIon = ( String ) itsTableModel.getValueAt( i, 1 );
					if ( aPrecursorIon != null && !( "" ).equals( aPrecursorIon ) )
					{
						aChildXlsDataObj.setPrecursorMbyZ( Float.parseFloat( aPrecursorIon ) );
					}
					aChargeState = ( String ) itsTableModel.getValueAt( i, 2 );;
					aList = new ArrayList();
					if ( aChargeState != null && !( ( "" ).equals( aChargeState.trim() ) ) )
					{
						aList.add( new Integer( aChargeState ) );
					}
					else
					{
						aList.add( new Integer( 0 ) );
					}
					aChildXlsDataObj.setChargeList( aList );

					// An unchecked box leaves the XlsData's own MS level unchanged.
					if (((Boolean)itsTableModel.getValueAt(i, 3)).booleanValue()) {
						aChildXlsDataObj.setMSLevel( 2 );
					}
					
					if ( aSetOfSelFiles.containsKey( aSelFile ) )
					{
						aSetOfSelFiles.remove( aSelFile );
						aSetOfSelFiles.put( aSelFile, aNewProfileMap );
					}
					else
					{
						aSetOfSelFiles.put( aSelFile, aNewProfileMap );
					}
				}

				Iterator aIt = aSetOfSelFiles.keySet().iterator();
				itsSMProgressBarDlg.setProgressBarMaxValue( aSetOfSelFiles.size() );
				List aSuccessfullyAddedProfileNoListsList = new ArrayList();
				List aTempProfileNoList = null;
				while ( aIt.hasNext() )
				{
					aSelFile = ( String ) aIt.next();
					// The message uses the count before increment and the bar the count after,
					// e.g. 2 files: "Loading 1 out of 2", bar 2.
					itsSMProgressBarDlg.setMessage( "Loading " + ( aCount++ ) + " out of " + aSetOfSelFiles.size() + " files..." );
					aTempProfileNoList = ( ( MSProfileModule ) itsProfileModule ).addXls( ( Map ) aSetOfSelFiles.get( aSelFile ), aSelFile );
					aSuccessfullyAddedProfileNoListsList.add( aTempProfileNoList );
					itsSMProgressBarDlg.setProgressBarValue( aCount );
				}
				itsSMProgressBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree( aSuccessfullyAddedProfileNoListsList );
				itsSMProgressBarDlg.enableStopOrCloseButton();
			}
			// Runs for every format, including unrecognised ones, so the dialog always closes.
			itsSMProgressBarDlg.dispose();
		}

		/**
		 * Gets the successfully added PKL profile no list.
		 *
		 * @return the successfully added PKL profile no list
		 */
		private List getSuccessfullyAddedPKLProfileNoList()
		{
			return itsSuccessfullyAddedPKLProfileNoList;
		}
	}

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

    public void averagePeakLists(int theProfileNo){
    	// Stays -1 when the response has no lines.
    	int aMaxProfilesCount=-1;
	    try{
	    	//Informatics Web Service code Starts Here
			URL aMaxProfilesCountURL =new URL(parseServerConfigFile()+MSGBundle.getValue("GET_AVERAGE_PROFILES_MAXPROFILES_COUNT_SERVLET_PATH"));
			HttpURLConnection aConnection=null;
			if(ServerInfo.SECURE_CONNECTION){
				aConnection=(HttpsURLConnection)aMaxProfilesCountURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			}
			else{
				aConnection=(HttpURLConnection)aMaxProfilesCountURL.openConnection();
			}			
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
	        String anInputLine = null;
	        while ((anInputLine = aBufferedReader.readLine()) != null){
	        	// Each line read overwrites the count, so the last line wins. A non-numeric line
	        	// throws and lands in the catch below.
	        	aMaxProfilesCount=Integer.parseInt(anInputLine);
	        }//while
	        aBufferedReader.close();
	        if(aConnection!=null){
	        	aConnection.disconnect();//Forcibly closing the Connection
	        }
			//Informatics Web Service code Ends Here
	    }//try
		catch(Exception theEx){
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
			// Any connection, read or parse failure ends here, before the parent name is looked up
			// or any dialog is built.
			return;
		}		
    	
    	//to find the name of the parent Profile
    	String aParentName = ((MSProfileModule)getProfileModule()).getParentName(theProfileNo);
    	SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));
		ShowAveragePeakListsDlgPrgBarClass aShowAvgPeakListsDlgPrgBarClass = new ShowAveragePeakListsDlgPrgBarClass(aSMPrgBarDlg,theProfileNo,aMaxProfilesCount,aParentName);
		Thread aProcessThread = new Thread(aShowAvgPeakListsDlgPrgBarClass);
		aProcessThread.start();
		// The close button stays disabled while the launch thread prepares the dialog.
		aSMPrgBarDlg.disableStopOrCloseButton();
		aSMPrgBarDlg.showSMProgressBarDlg();
		
	    // Read only after the progress dialog's show call returns. A null result leads to the
	    // NO_DATA_AVAILABLE message instead of the averaging dialog.
	    AveragePeakListsDlg aAveragePeakListDlg=aShowAvgPeakListsDlgPrgBarClass.getAveragePeakListsDlg();
		if(aAveragePeakListDlg!=null){
			if(aAveragePeakListDlg.showDlg()==JOptionPane.OK_OPTION){
				try{
					// Level 1 unless the selected radio button's text equals the MSMS_DATA label,
					// which gives level 2.
					int aMSLevel=1;
					if(aAveragePeakListDlg.getSelectedRadioButtonText().equals(MenuBundle.getValue("MSMS_DATA"))){
						aMSLevel=2;
					}
					// A null parent name marks a new profile, so the name chosen in the dialog is
					// used instead.
					if(aParentName==null){//means it is a New Profile
						aParentName=aAveragePeakListDlg.getParentNodeName();
					}
					
					SMProgressBarDlg aSMProgressBarDlg=new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"),  MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(aSMProgressBarDlg,aParentName,aMSLevel,aAveragePeakListDlg.getAveragePeakListTableModelDataVector(),aShowAvgPeakListsDlgPrgBarClass.getRetentionTimeUnit(),aAveragePeakListDlg.getAverageProfilesParameters(),aShowAvgPeakListsDlgPrgBarClass.getFileType());
					Thread aSelProgBarThread=new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					aSMProgressBarDlg.showSMProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}//try
				catch(Exception theEx){
					theEx.printStackTrace();
				}//catch
			}//if
		}
		else{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"),  PApplication.APP_TITLE, JOptionPane.OK_OPTION);
		}
    }//averagePeakLists    

	

	public void showAverageProfileDetails(int theProfileNo){
		AverageProfileDetails aAverageProfileDetailsObj=((MSProfileModule)itsProfileModule).getAverageProfileDetails(theProfileNo);
		if(aAverageProfileDetailsObj!=null){
			List aAverageProfileInfoList=aAverageProfileDetailsObj.getAverageProfileInfoList();
			// A null details object or an empty info list shows no dialog at all.
			if(aAverageProfileInfoList.size()>0){
				Vector aDataVector=new Vector();
				Vector aTempDataVector=null;
				AverageProfileInfo aAverageProfileInfo=null;
				// Shows one to four decimals. For example, 3.14159 becomes "3.1416" and 2 becomes
				// "2.0".
				DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
				for(int i=0;i<aAverageProfileInfoList.size();i++){
					aAverageProfileInfo=(AverageProfileInfo)aAverageProfileInfoList.get(i);
					aTempDataVector=new Vector();
					aTempDataVector.add(aAverageProfileInfo.getScanName());
					// A scan number of -1 is shown as an empty cell.
					if(aAverageProfileInfo.getScanNo()==-1){
						aTempDataVector.add("");
					}
					else{
						aTempDataVector.add(aAverageProfileInfo.getScanNo()+"");
					}
					// An empty retention time is passed through unchanged; any other value must
					// parse as a double or the exception leaves this method.
					if(aAverageProfileInfo.getRetentionTime().length()>0){
						aTempDataVector.add(aDecimalFormat.format(Double.parseDouble(aAverageProfileInfo.getRetentionTime())));
					}
					else{
						aTempDataVector.add(aAverageProfileInfo.getRetentionTime());
					}					
					aDataVector.add(aTempDataVector);
				}//for
				AverageProfileDetailsDlg aAverageProfileDetailsDlg=new AverageProfileDetailsDlg(itsTopFrame,aAverageProfileDetailsObj.getProfileName(),aAverageProfileDetailsObj.getMSLevel(),aDataVector,aAverageProfileDetailsObj.getProfileRetentionTimeUnit());
				aAverageProfileDetailsDlg.showDlg();
			}//if
		}//if
	}
	
	private String parseServerConfigFile() {
		try{
			return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
		}//try
		catch(Exception theEx){
			// Resets both cursors on failure, and the null return is then used as the start of the
			// URL.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
			return null;
		}//catch
	}
	
	public void UpdateWiffErrorFileList(List theWiffErrorFileList){
		itsWiffErrorFileList.addAll(theWiffErrorFileList);
		
	}
	
	public List getMSGLogFileList(){
		return itsMSGLogFileList;
	}
	
	public void setAlreadyExistProfileList(List theAlreadyExistProfileList){
		itsAlreadyExistProfileList=theAlreadyExistProfileList;
	}

    /**
     * Holds the inputs and results of averaging the profiles selected in a peak list table.
     * averageScans fills aAverageProfileDetails and the four aFinal lists, and returns the rows
     * for the averaged table.
     */
    private class AveragePeakListPrgBarClass implements Runnable{

        private SMProgressBarDlg aSMPrgBarDlg;
        private String aParentName;
        private String aProfileRetentionTimeUnit;
        private String aFileType;
        private List aFinalMZList;
        private List aFinalAverageItensityList;
        private List aFinalAverageChargeStateList;
        private List aFinalNoOfHitsList;
        private AverageProfileDetails aAverageProfileDetails;
        /**
         * Table rows hold the scan name in column 0, the scan number in 1, the retention time in
         * 5, a Boolean selection flag in 6 and the profile number in 7.
         */
        private Vector aAveragePeakListTableModelDataVector;
	    private int aMSLevel;
	    private AverageProfilesParameters aAverageProfilesParameters;

        AveragePeakListPrgBarClass(SMProgressBarDlg theSMPrgBarDlg,String theParentName,int theMSLevel,Vector theAveragePeakListTableModelDataVector,String theProfileRetentionTimeUnit,AverageProfilesParameters theAverageProfilesParameters,String theFileType){
            aAveragePeakListTableModelDataVector=theAveragePeakListTableModelDataVector;
            aSMPrgBarDlg=theSMPrgBarDlg;
            aParentName=theParentName;
            aMSLevel=theMSLevel;
            aProfileRetentionTimeUnit=theProfileRetentionTimeUnit;
            aAverageProfilesParameters=theAverageProfilesParameters;
            aFileType=theFileType;
        }

        public void run(){
        	boolean isProfilesAveraged=false;
        	try{
        		int aLastProfileNo=itsProfileModule.lastProfileNo();
    			int aLastSortProfileNo=((MSProfileModule)itsProfileModule).getLastSortProfileNo();
    			
    			if(aLastSortProfileNo>aLastProfileNo)
    				aLastProfileNo=aLastSortProfileNo;
    			
    			// The new profile number is one past the larger of the two counters. For example,
    			// 12 and 15 give 16.
    			aLastProfileNo=aLastProfileNo+1;

        		Vector aProfileDataVector=averageScans();
        		
        		// If averageScans leaves aFinalMZList null, this throws, the outer catch runs, and
        		// NO_RESULTS_FOUND is shown. An empty list also saves nothing and shows that
        		// message.
        		if(aFinalMZList.size()>0){
        		    // Set before saving, so a failure while storing still suppresses the
        		    // NO_RESULTS_FOUND message.
        		    isProfilesAveraged=true;        		    
        		    DefaultParameter aDefaultParam=new DefaultParameter();
        		    aDefaultParam.setMSLevel(aMSLevel);
        		    ((MSProfileModule)itsProfileModule).addAveragePeakListData(aFinalMZList,aFinalAverageItensityList,aFinalAverageChargeStateList,aFinalNoOfHitsList,aDefaultParam,aParentName,aLastProfileNo);
            		((MSProfileModule)itsProfileModule).addAverageProfileDetails(aLastProfileNo,aAverageProfileDetails);

            		// The lists are already stored, so the references are dropped here.
            		aFinalMZList=null;
            		aFinalAverageItensityList=null;
            		aFinalAverageChargeStateList=null;
            		aFinalNoOfHitsList=null;
            		
//            		Start:Update the Project Tree Nodes with the added Profile
                    try{
                		// Parent name and file type are read back from the database for the new
                		// profile number, shadowing the fields of the same name.
                		String aParentName=((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
            			String aFileType=((MSProfileModule)getProfileModule()).getFileType(aLastProfileNo);
            			List aProfileTreeNodeList=((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
                    	itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,aProfileDataVector,true,false);
                    }//try
                    catch(Exception theException){
                        theException.printStackTrace();
                    }//catch                    
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }//if
        	}//try
        	catch(Exception theException){
        		theException.printStackTrace();
        	}//catch
            // Runs whether or not averaging succeeded, so the progress dialog is always finished.
            itsTopFrame.setErrorFlag(false);
            aSMPrgBarDlg.setProgressBarFinite();
            aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // With the checkbox selected the dialog closes itself; otherwise the user closes it
            // with the re-enabled button.
            if(aSMPrgBarDlg.getIsCheckBoxSelected()){
                aSMPrgBarDlg.dispose();
            }//if
            else{
                aSMPrgBarDlg.enableStopOrCloseButton();
            }//else
            if(!isProfilesAveraged){
            	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULTS_FOUND"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            }
        }//run

        /**
         * This method Average the profile data and create the vector containing the 
         * averaged info to be set to the average peak list table 
         */
        private Vector averageScans() {
            // Each profile's peaks are grouped in two stages. First, adjacent peaks with the same
            // integer M/Z form a group, averaged into one point. Then groups whose mean M/Z rounds
            // to the same key are merged into one bin. Bins are summed across profiles by key, and
            // the sums are divided by the number of selected profiles at the end.
            List aSelectedProfileNoList = new ArrayList();
            List aAverageProfileInfoList = new ArrayList();
            AverageProfileInfo aAverageProfileInfo = null;
            //Getting the profile no of selected profiles and updating the avergae profile info for creating the AverageProfileDetails object.
            for (int i = 0; i < aAveragePeakListTableModelDataVector.size(); i++) {
                // Column 6 must hold a Boolean; it is unboxed, so null throws. Column 7 holds the
                // profile number as text.
                if (((Boolean) (((Vector) aAveragePeakListTableModelDataVector.get(i)).get(6)))) {
                    aSelectedProfileNoList.add(new Integer(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(7).toString()));
                    aAverageProfileInfo = new AverageProfileInfo();
                    aAverageProfileInfo.setScanName(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(0).toString());
                    // A blank scan number gets -1, and so does every row when the file type is the
                    // XLS export type. Otherwise column 1 must parse as an int.
                    if (((Vector) aAveragePeakListTableModelDataVector.get(i)).get(1).toString().trim().length() > 0) {
                        if (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
                            aAverageProfileInfo.setScanNo(-1);
                        } else {
                            aAverageProfileInfo.setScanNo(Integer.parseInt(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(1).toString()));
                        }
                    } else {
                        aAverageProfileInfo.setScanNo(-1);
                    }
                    // The retention time is taken from column 5 as trimmed text.
                    aAverageProfileInfo.setRetentionTime(((Vector) aAveragePeakListTableModelDataVector.get(i)).get(5).toString().trim());
                    aAverageProfileInfoList.add(aAverageProfileInfo);
                }
            }
            // The details describe only the selected rows, in table order, and are built before
            // any peak data is read.
            aAverageProfileDetails = new AverageProfileDetails();
            aAverageProfileDetails.setAverageProfileInfoList(aAverageProfileInfoList);
            aAverageProfileDetails.setMSLevel(aMSLevel);
            aAverageProfileDetails.setProfileName(aParentName);
            aAverageProfileDetails.setProfileRetentionTimeUnit(aProfileRetentionTimeUnit);
            // The pattern is "0." followed by one '#' per decimal of M/Z precision, so precision 2
            // gives "0.##" and keys keep at most two decimals. DecimalFormat rounds half-even by
            // default: with one decimal, 500.25 becomes 500.2.
            StringBuffer aStringBuffer = new StringBuffer("0.");
            //Getting the MzDigit value to be used for rounding off the profile M/Z values for comparission.
            for (int m = 0; m < aAverageProfilesParameters.getMZPrecisionUptoDecimalPoints(); m++) {
                aStringBuffer.append("#");
            }
            // Keys are parsed back with new Double, which reads only '.' as the decimal point. The
            // pattern has no grouping separator, so values of 1000 and above format without
            // separators; the keys rely on the default locale formatting with '.'.
            DecimalFormat aDecimalFormat = new DecimalFormat(aStringBuffer.toString());
            float aThresholdValue = 0;
            double aThresholdIntensity = 0;
            float aMaxIntensityValueOfProfile = 0;
            aThresholdValue = aAverageProfilesParameters.getThresholdValue();
            Map aMZTotalChargeStateMap = new TreeMap();//Storing the charge state and intensity values for the rounded off M/Z as keys.
            Map aMZTotalIntensityMap = new TreeMap();
            Map aIntersectionMZTotalChargeStateMap = null;//This map will retain the common M/Z values between the selected profiles and the corrsponding intensity and charge values as a sum.
            Map aIntersectionMZTotalIntensityMap = null;
            Double aDataBaseInstensity = null;
            Double aCurrentRoundedMZValue = null;
            Double aPreviousRoundedMZValue = null;
            Double aCurrentMZToBeSet = null;
            Double aPreviousMZToBeSet = null;
            Double aCurrentIntensityToBeSet = null;
            Double aPreviousIntensityToBeSet = null;
            Integer aTempChargeState = null;
            int aCurrentChargeState = 0;
            int aMinimumChargeState = 0;
            double aAvgMZBeforePreprocessing = 0;
            double aAvgIntensityBeforePreprocessing = 0;
            int aMZCount = 0;
            double aAvgIntensity = 0;
            int aRepeatedMZCount = 0;
            List aDataBaseMZValueList = null;
            List aDataBaseIntensityList = null;
            ProfileDetails aProfileDetails = null;
            List aDataBaseChargeList = null;
            List aChargeStateListBeforePreprocessing = null;
            // When set, intensities of groups sharing a rounded M/Z are averaged; otherwise the
            // largest is kept.
            boolean aIsAverageIntensity = aAverageProfilesParameters.getIsAverageIntensity();//Is Average Intensity Checked.
            // When set, only rounded M/Z values committed by every selected profile reach the
            // result.
            boolean aIsIntersection = aAverageProfilesParameters.getIsPeaksFromAllSamplesChacked();//Is For intersection of the M/Z Values between the profiles
            // The intersection maps exist only in intersection mode, and every use of them is
            // guarded by aIsIntersection.
            if (aIsIntersection) {
                aIntersectionMZTotalChargeStateMap = new TreeMap();
                aIntersectionMZTotalIntensityMap = new TreeMap();
            }
            //Checcking if threshold is apecified for intensity values
            boolean aIsFirstMZOfProfile = true;
            // A threshold of zero or less takes the later branch. That branch applies no cut-off
            // and also tolerates a missing profile or an empty M/Z list.
            if (aThresholdValue > 0) {
                aChargeStateListBeforePreprocessing = new ArrayList();
                for (int i = 0; i < aSelectedProfileNoList.size(); i++) {
                    // itsProfileModule must be an MSProfileModule here, or the cast throws.
                    // Profiles are loaded one at a time in table order.
                    aProfileDetails = ((MSProfileModule) itsProfileModule).getProfileDetailsObject((Integer) aSelectedProfileNoList.get(i));
                    aDataBaseMZValueList = aProfileDetails.getMByZList();
                    aDataBaseIntensityList = aProfileDetails.getIntensityList();
                    aDataBaseChargeList = aProfileDetails.getChargeList();
                    aThresholdIntensity = 0;
                    // The first kept group of each profile opens a pending bin instead of
                    // committing one.
                    aIsFirstMZOfProfile = true;
                    // Collections.max needs a non-empty list of mutually comparable values. In
                    // this branch every selected profile must therefore exist and have at least
                    // one intensity.
                    aMaxIntensityValueOfProfile = Float.parseFloat(Collections.max(aDataBaseIntensityList).toString());
                    if (aAverageProfilesParameters.getIsThresholdRelativeIntensity()) {
                        // A relative threshold is a percentage of this profile's highest
                        // intensity. A threshold of 5 with a maximum of 20000 gives 1000, so each
                        // profile gets its own cut-off.
                        aThresholdIntensity = (aThresholdValue / 100.0) * aMaxIntensityValueOfProfile;
                    } else {
                        aThresholdIntensity = aThresholdValue;
                    }

                    //Mapping the intensity values and the lowest charge states to the rounded off M/Z values
                    if (aMaxIntensityValueOfProfile > aThresholdIntensity) {
                        // These values are reset per profile, so no pending bin or open group
                        // carries over from the previous profile.
                        aDataBaseInstensity = null;
                        aCurrentRoundedMZValue = null;
                        aPreviousRoundedMZValue = null;
                        aCurrentMZToBeSet = null;
                        aPreviousMZToBeSet = null;
                        aPreviousIntensityToBeSet = null;
                        aCurrentIntensityToBeSet = null;
                        aAvgIntensityBeforePreprocessing = 0;
                        aAvgMZBeforePreprocessing = 0;
                        aMZCount = 0;
                        //Checking if the intensties are to be averaged if there are multiple intensities for the same M/Z value
                        if (!aIsAverageIntensity) {
                            // The M/Z and charge lists must be at least as long as the intensity
                            // list, because all three are read with the same index.
                            if (aDataBaseIntensityList.size() != 1) {
                                aMZCount = 1;
                                aPreviousMZToBeSet = aCurrentMZToBeSet;
                                aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(0);
                                aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(0);
                                // Each peak's charge entry is itself a list, and only its first
                                // element is used. The group's charge is the smallest of these.
                                aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(0)).get(0));
                                for (int j = 1; j < aDataBaseIntensityList.size(); j++) {
                                    aPreviousMZToBeSet = aCurrentMZToBeSet;
                                    aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(j);
                                    //Checking if the M/Z values are equal and if equal getting the average intensity and M/Z before pre processing
                                    if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                        aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                        aMZCount++;
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    } //If not true setting the current M/Z and intensity for the nex comparission
                                    else {//Setting the rounded off M/Z value and checking whether the threshold value is in the scope of the curretn M/Z value and if true proceed the proecss.           
                                        // Groups whose mean intensity is below the cut-off are
                                        // dropped. The mean counts every peak of the group, so one
                                        // strong peak among weak ones can still fail: 1200 and 200
                                        // average 700, below a cut-off of 1000.
                                        if (aAvgIntensityBeforePreprocessing / aMZCount >= aThresholdIntensity) {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            // The group's mean M/Z is rounded through
                                            // aDecimalFormat and parsed back to give the map key.
                                            // With 2 decimals, points 500.104 and 500.118 average
                                            // to 500.111 and become key 500.11. Groups whose means
                                            // round to the same text share one key.
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            // The elements must be mutually comparable and print
                                            // as integers for parseInt. Charges 3, 2 and 2 give 2.
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                aMinimumChargeState = aCurrentChargeState;
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        // In intersection mode only the first profile may
                                                        // create keys. A bin from a later profile whose
                                                        // rounded M/Z is not already in the running maps is
                                                        // dropped, because it can no longer be common to
                                                        // every profile.
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            // A later profile adds each key to the intersection
                                                            // maps at most once. If the same rounded M/Z is
                                                            // committed twice in this profile, the first value
                                                            // wins. The entry is the running sum plus this
                                                            // profile's value, so a stored charge of 2 plus a
                                                            // charge of 3 gives 5.
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Without intersection, a key's charge and intensity
                                                    // are summed across all profiles and across repeats
                                                    // within one profile.
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                // The group just built becomes the pending bin, with
                                                // its own charge and intensity.
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                // Same rounded M/Z as the pending bin: without
                                                // intensity averaging, the bin keeps the larger
                                                // intensity and the smaller charge.
                                                if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                                    aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                }
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }
                                            }
                                        }
                                        // A new group starts at peak j whether or not the finished
                                        // group passed the cut-off. A dropped group does not close
                                        // the pending bin, so a later group with the same key can
                                        // still merge into it.
                                        aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                        aMZCount = 1;
                                        aChargeStateListBeforePreprocessing = null;
                                        aChargeStateListBeforePreprocessing = new ArrayList();
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    }
                                }
                                // The last group is still open after the loop, so it goes through
                                // the same cut-off and commit steps.
                                if (aAvgIntensityBeforePreprocessing / aMZCount >= aThresholdIntensity) {
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                            aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        }
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                }
                                // The pending bin is never committed inside the loop, so it is
                                // flushed here. The key is null only when no group of this profile
                                // reached the cut-off.
                                if (aCurrentRoundedMZValue != null) {
                                    if (aIsIntersection) {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                }
                                            }
                                        }
                                    } else {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                        } else {
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                        }
                                    }
                                }
                            } else {
                                // A profile with a single peak bypasses grouping. Its peak is kept
                                // when it reaches the cut-off and is committed at once with its
                                // own charge.
                                aDataBaseInstensity = (Double) aDataBaseIntensityList.get(0);
                                if (aDataBaseInstensity >= aThresholdIntensity) {
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format(((Double) aDataBaseMZValueList.get(0)).doubleValue()));
                                    aCurrentChargeState = Integer.parseInt(((List) aDataBaseChargeList.get(0)).get(0).toString());
                                    aMinimumChargeState = aCurrentChargeState;
                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                    if (aIsIntersection) {
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                                }
                                            }
                                        }
                                    } else {
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                        } else {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                        }
                                    }
                                }
                            }
                        } else {
                            //Getting the averaged intensity for equal rounded M/Z values and the smaller charge state value to set corrspondig to that value.
                            aRepeatedMZCount = 0;
                            // aAvgIntensity sums the group intensities of the pending bin and
                            // aRepeatedMZCount counts them, so the bin's intensity is their mean.
                            // Groups of 100 and 300 on one key give 200.
                            aAvgIntensity = 0;
                            aCurrentRoundedMZValue = null;
                            if (aDataBaseIntensityList.size() != 1) {
                                aMZCount = 1;
                                aPreviousMZToBeSet = aCurrentMZToBeSet;
                                aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(0);
                                aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(0);
                                aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(0)).get(0));
                                for (int j = 1; j < aDataBaseIntensityList.size(); j++) {
                                    aPreviousMZToBeSet = aCurrentMZToBeSet;
                                    aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(j);
                                    //Checking if the M/Z values are equal and if equal getting the average intensity and M/Z before pre processing
                                    if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                        aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                        aMZCount++;
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    } //If not true setting the current M/Z and intensity for the nex comparission
                                    else {
                                        //Setting the rounded off M/Z value and checking whether the threshold value is in the scope of the curretn M/Z value and if true proceed the proecss.           
                                        if ((aAvgIntensityBeforePreprocessing / aMZCount) >= aThresholdIntensity) {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                // The first kept group opens the pending bin with a
                                                // count of one and its own intensity as the sum.
                                                aRepeatedMZCount = 1;
                                                aAvgIntensity = aDataBaseInstensity;
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } //checking if the rounded M/Z for the current and previous changes and if changes proceeds to store the intensity and charge in the map.
                                            else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                // The pending bin's mean is taken before the sum and
                                                // count are reset to the new group. Swapping these
                                                // steps would commit the new group's intensity under
                                                // the old key.
                                                aPreviousIntensityToBeSet = null;
                                                aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                aAvgIntensity = aDataBaseInstensity;
                                                aRepeatedMZCount = 1;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                //Getting the sum of Intensity values
                                                aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                                // The running mean is kept in
                                                // aCurrentIntensityToBeSet, so the final flush
                                                // commits the mean rather than the last group's
                                                // intensity.
                                                aRepeatedMZCount++;
                                                aCurrentIntensityToBeSet = null;
                                                aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }

                                            }
                                        }
                                        aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(j);
                                        aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                        aMZCount = 1;
                                        aChargeStateListBeforePreprocessing = null;
                                        aChargeStateListBeforePreprocessing = new ArrayList();
                                        aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(j)).get(0));
                                    }
                                }
                                // The last open group is handled as inside the loop, with the
                                // intensity averaged per key.
                                if ((aAvgIntensityBeforePreprocessing / aMZCount) >= aThresholdIntensity) {
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aRepeatedMZCount = 1;
                                        aAvgIntensity = aDataBaseInstensity;
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = null;
                                        aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        aAvgIntensity = aDataBaseInstensity;
                                        aRepeatedMZCount = 1;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                        aRepeatedMZCount++;
                                        aCurrentIntensityToBeSet = null;
                                        aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                }
                                // The pending averaged bin is flushed here. The key is null only
                                // when no group reached the cut-off.
                                if (aCurrentRoundedMZValue != null) {
                                    if (aIsIntersection) {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                }
                                            }
                                        }
                                    } else {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                        } else {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                        }
                                    }
                                }
                            } else {
                                aDataBaseInstensity = (Double) aDataBaseIntensityList.get(0);
                                if (aDataBaseInstensity >= aThresholdIntensity) {
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format(((Double) aDataBaseMZValueList.get(0)).doubleValue()));
                                    aCurrentChargeState = Integer.parseInt(((List) aDataBaseChargeList.get(0)).get(0).toString());
                                    // A single peak in average mode is its own mean and is
                                    // committed at once when it reaches the cut-off.
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    }
                                    if (aIsIntersection) {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            if (i == 0) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                            }
                                        } else {
                                            if (i > 0) {
                                                if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                    aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                    aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                                }
                                            }
                                        }
                                    } else {
                                        aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                        if (aTempChargeState == null) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                        } else {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // After each later profile the intersection maps replace the running maps, so
                    // a key survives only if every profile so far committed it. If one profile
                    // contributes nothing, for example because all its peaks fall below the
                    // cut-off, the running maps end up empty and the result has no rows.
                    if (aIsIntersection && i > 0) {
                        aMZTotalChargeStateMap.clear();
                        aMZTotalChargeStateMap.putAll(aIntersectionMZTotalChargeStateMap);
                        aIntersectionMZTotalChargeStateMap.clear();
                        aMZTotalIntensityMap.clear();
                        aMZTotalIntensityMap.putAll(aIntersectionMZTotalIntensityMap);
                        aIntersectionMZTotalIntensityMap.clear();
                    }
                    // These references are dropped before the next profile, which reassigns them.
                    aProfileDetails = null;
                    aDataBaseIntensityList = null;
                    aDataBaseChargeList = null;
                    aDataBaseMZValueList = null;

                }
            } //If threshold is not specified for intensity values.
            else {
                aChargeStateListBeforePreprocessing = new ArrayList();
                // Same grouping and commit rules as the threshold branch, but without a cut-off,
                // so every group is kept.
                for (int i = 0; i < aSelectedProfileNoList.size(); i++) {
                    int aProfileNo = (Integer) aSelectedProfileNoList.get(i);
                    aProfileDetails = ((MSProfileModule) itsProfileModule).getProfileDetailsObject(aProfileNo);
                    aRepeatedMZCount = 0;
                    aCurrentRoundedMZValue = null;
                    aPreviousRoundedMZValue = null;
                    aCurrentMZToBeSet = null;
                    aPreviousIntensityToBeSet = null;
                    aCurrentIntensityToBeSet = null;
                    aIsFirstMZOfProfile = true;
                    // A missing profile, or one without M/Z values, adds nothing. In intersection
                    // mode a later such profile still triggers the map swap below, which empties
                    // the result.
                    if (aProfileDetails != null) {
                        aDataBaseMZValueList = aProfileDetails.getMByZList();
                        if (aDataBaseMZValueList != null && aDataBaseMZValueList.size() > 0) {
                            aDataBaseIntensityList = aProfileDetails.getIntensityList();
                            aDataBaseChargeList = aProfileDetails.getChargeList();
                            // The first peak seeds the first group, and the charge list is rebuilt
                            // here for each profile.
                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                            aPreviousMZToBeSet = aCurrentMZToBeSet;
                            aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(0);
                            aDataBaseInstensity = (Double) aDataBaseIntensityList.get(0);
                            aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                            aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(0);
                            aMZCount = 1;
                            aChargeStateListBeforePreprocessing = null;
                            aChargeStateListBeforePreprocessing = new ArrayList();
                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(0)).get(0));
                            // With a single peak the loop is skipped and the peak is committed
                            // directly below.
                            if (aDataBaseIntensityList.size() != 1) {
                                if (!aIsAverageIntensity) {
                                    // The loop runs over the M/Z list and reads intensities and
                                    // charges with the same index, so those lists must be at least
                                    // as long.
                                    for (int m = 1; m < aDataBaseMZValueList.size(); m++) {
                                        aPreviousMZToBeSet = aCurrentMZToBeSet;
                                        aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(m);
                                        if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                            aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(m);
                                            aMZCount++;
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        } else {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                aMinimumChargeState = aCurrentChargeState;
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                                    aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                }
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }
                                            }
                                            aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(m);
                                            aMZCount = 1;
                                            aChargeStateListBeforePreprocessing = null;
                                            aChargeStateListBeforePreprocessing = new ArrayList();
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        }
                                    }
                                    // After the loop, the last group is closed the same way as
                                    // inside it.
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;
                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        aIsFirstMZOfProfile = false;
                                    } else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = aCurrentIntensityToBeSet;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        if (aDataBaseInstensity > aCurrentIntensityToBeSet) {
                                            aCurrentIntensityToBeSet = aDataBaseInstensity;
                                        }
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                    // The pending bin is flushed here, using the same commit rules
                                    // as inside the loop.
                                    if (aCurrentRoundedMZValue != null) {
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                            }
                                        }
                                    }
                                } else {
                                    // aAvgIntensity and aRepeatedMZCount hold these values only
                                    // until the first group sets them.
                                    aAvgIntensity = 0;
                                    aRepeatedMZCount = 1;

                                    for (int m = 1; m < aDataBaseMZValueList.size(); m++) {
                                        aPreviousMZToBeSet = aCurrentMZToBeSet;
                                        aCurrentMZToBeSet = (Double) aDataBaseMZValueList.get(m);
                                        if (aCurrentMZToBeSet.intValue() == aPreviousMZToBeSet.intValue()) {
                                            aAvgMZBeforePreprocessing += aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing += (Double) aDataBaseIntensityList.get(m);
                                            aMZCount++;
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        } else {
                                            aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                            aCurrentRoundedMZValue = null;
                                            aDataBaseInstensity = null;
                                            aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                            aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                            aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                            if (aIsFirstMZOfProfile) {
                                                aRepeatedMZCount = 1;
                                                aAvgIntensity = aDataBaseInstensity;
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                                aIsFirstMZOfProfile = false;
                                            } //checking if the rounded M/Z for the current and previous changes and if changes proceeds to store the intensity and charge in the map.
                                            else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                                aPreviousIntensityToBeSet = null;
                                                aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                aAvgIntensity = aDataBaseInstensity;
                                                aRepeatedMZCount = 1;
                                                if (aIsIntersection) {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        if (i == 0) {
                                                            aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                            aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                        }
                                                    } else {
                                                        if (i > 0) {
                                                            if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                                aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                                aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                                    if (aTempChargeState == null) {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                    } else {
                                                        aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                                aMinimumChargeState = aCurrentChargeState;
                                                aCurrentIntensityToBeSet = aDataBaseInstensity;
                                            } else {
                                                //Getting the sum of intensity values.
                                                aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                                aRepeatedMZCount++;
                                                // Within the loop the merged mean is stored only at
                                                // the last index. Otherwise it is computed from
                                                // aAvgIntensity / aRepeatedMZCount when the bin is
                                                // committed.
                                                if (m == aDataBaseIntensityList.size() - 1) {
                                                    aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                                }
                                                if (aCurrentChargeState < aMinimumChargeState) {
                                                    aMinimumChargeState = aCurrentChargeState;
                                                }
                                            }
                                            aAvgMZBeforePreprocessing = aCurrentMZToBeSet;
                                            aAvgIntensityBeforePreprocessing = (Double) aDataBaseIntensityList.get(m);
                                            aMZCount = 1;
                                            aChargeStateListBeforePreprocessing = null;
                                            aChargeStateListBeforePreprocessing = new ArrayList();
                                            aChargeStateListBeforePreprocessing.add(((List) aDataBaseChargeList.get(m)).get(0));
                                        }
                                    }
                                    // The last group is closed after the loop. A change of key
                                    // commits the pending mean, and an equal key folds this group
                                    // into it.
                                    aPreviousRoundedMZValue = aCurrentRoundedMZValue;
                                    aCurrentRoundedMZValue = null;
                                    aDataBaseInstensity = null;

                                    aCurrentRoundedMZValue = new Double(aDecimalFormat.format((aAvgMZBeforePreprocessing / aMZCount)));
                                    aDataBaseInstensity = new Double(aAvgIntensityBeforePreprocessing / aMZCount);
                                    aCurrentChargeState = Integer.parseInt(Collections.min(aChargeStateListBeforePreprocessing).toString());
                                    if (aIsFirstMZOfProfile) {
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;

                                    } //checking if the rounded M/Z for the current and previous changes and if changes proceeds to store the intensity and charge in the map.
                                    else if (!(aCurrentRoundedMZValue.equals(aPreviousRoundedMZValue))) {
                                        aPreviousIntensityToBeSet = null;
                                        aPreviousIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        aAvgIntensity = aDataBaseInstensity;
                                        aRepeatedMZCount = 1;
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                    aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aPreviousRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aPreviousRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, aPreviousIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aPreviousRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aPreviousRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aPreviousRoundedMZValue) + aPreviousIntensityToBeSet));
                                            }
                                        }
                                        aMinimumChargeState = aCurrentChargeState;
                                        aCurrentIntensityToBeSet = aDataBaseInstensity;
                                    } else {
                                        //Getting the sum of intensity values.
                                        aAvgIntensity = aAvgIntensity + aDataBaseInstensity;
                                        aRepeatedMZCount++;
                                        aCurrentIntensityToBeSet = null;
                                        aCurrentIntensityToBeSet = new Double(aAvgIntensity / aRepeatedMZCount);
                                        if (aCurrentChargeState < aMinimumChargeState) {
                                            aMinimumChargeState = aCurrentChargeState;
                                        }
                                    }
                                    // The pending bin is flushed here. In average mode its
                                    // intensity is the mean held in aCurrentIntensityToBeSet.
                                    if (aCurrentRoundedMZValue != null) {
                                        if (aIsIntersection) {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                if (i == 0) {
                                                    aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aCurrentChargeState));
                                                    aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                                }
                                            } else {
                                                if (i > 0) {
                                                    if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                        aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                        aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                                    }
                                                }
                                            }
                                        } else {
                                            aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                            if (aTempChargeState == null) {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aCurrentIntensityToBeSet);
                                            } else {
                                                aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aCurrentIntensityToBeSet));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A single-peak profile uses its charge, its intensity read above
                                // and its rounded M/Z directly, with no cut-off.
                                aCurrentChargeState = Integer.parseInt(((List) aDataBaseChargeList.get(0)).get(0).toString());

                                aMinimumChargeState = aCurrentChargeState;
                                aCurrentRoundedMZValue = new Double(aDecimalFormat.format(aCurrentMZToBeSet.doubleValue()));
                                if (aIsIntersection) {
                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                    if (aTempChargeState == null) {
                                        if (i == 0) {
                                            aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                            aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                        }
                                    } else {
                                        if (i > 0) {
                                            if (aIntersectionMZTotalChargeStateMap.get(aCurrentRoundedMZValue) == null) {
                                                aIntersectionMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                                aIntersectionMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                            }
                                        }
                                    }
                                } else {
                                    aTempChargeState = (Integer) aMZTotalChargeStateMap.get(aCurrentRoundedMZValue);
                                    if (aTempChargeState == null) {
                                        aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, new Integer(aMinimumChargeState));
                                        aMZTotalIntensityMap.put(aCurrentRoundedMZValue, aDataBaseInstensity);
                                    } else {
                                        aMZTotalChargeStateMap.put(aCurrentRoundedMZValue, (new Integer(aTempChargeState.intValue() + (new Integer(aMinimumChargeState)).intValue())));
                                        aMZTotalIntensityMap.put(aCurrentRoundedMZValue, ((Double) aMZTotalIntensityMap.get(aCurrentRoundedMZValue) + aDataBaseInstensity));
                                    }
                                }
                            }
                        }
                    }
                    // This is the same swap as in the threshold branch: keys this profile did not
                    // commit drop out of the running maps.
                    if (aIsIntersection && i > 0) {
                        aMZTotalChargeStateMap.clear();
                        aMZTotalChargeStateMap.putAll(aIntersectionMZTotalChargeStateMap);
                        aIntersectionMZTotalChargeStateMap.clear();
                        aMZTotalIntensityMap.clear();
                        aMZTotalIntensityMap.putAll(aIntersectionMZTotalIntensityMap);
                        aIntersectionMZTotalIntensityMap.clear();
                    }
                    aProfileDetails = null;
                    aDataBaseIntensityList = null;
                    aDataBaseChargeList = null;
                    aDataBaseMZValueList = null;
                }
            }
            // System.gc only asks the JVM to collect; the results do not depend on it.
            System.gc();
            //calucate the avergae
            aFinalMZList = new ArrayList();
            aFinalAverageItensityList = new ArrayList();
            aFinalAverageChargeStateList = new ArrayList();
            aFinalNoOfHitsList = new ArrayList();
            //Getting the final results the average M/Z intensity includes the common values if intersection or the average avlues forr all the profiles if not selected for intersection.
            int aFinalProfileListSize = aSelectedProfileNoList.size();
            // TreeMap keys iterate in ascending numeric order, so rows come out sorted by rounded
            // M/Z. The charge map holds the same keys, because every put writes both maps
            // together.
            Iterator aMZIterator = aMZTotalIntensityMap.keySet().iterator();
            Double aMZValue = null;
            DecimalFormat aProfileDecimalFormat = new DecimalFormat("0.0###");//This decimal format is user for getting the M/Z values as four digits alone after point.
            Vector aDataVector = new Vector();//Vector store the rows for the final average peak list table.
            Vector aRowVector = null;
            int i = 1;
            while (aMZIterator.hasNext()) {
                aMZValue = (Double) aMZIterator.next();
                // The four final lists stay index-aligned: entry k of each describes row k + 1 of
                // the table.
                aFinalMZList.add(aMZValue);
                // Summed intensity 900 over 3 selected profiles gives 300. No division by zero can
                // occur: with no selected profiles the map is empty and the loop does not run.
                aFinalAverageItensityList.add(((Double) aMZTotalIntensityMap.get(aMZValue)).doubleValue() / aFinalProfileListSize);
                List aTempChargeStateList = new ArrayList();
                // Integer division truncates the summed charge: 2 + 3 + 3 = 8 over 3 profiles
                // gives 2. A result below 1, such as 2 over 3, is raised to 1.
                aTempChargeState = ((Integer) aMZTotalChargeStateMap.get(aMZValue)).intValue() / aFinalProfileListSize;
                if (aTempChargeState >= 1) {
                    aTempChargeStateList.add(aTempChargeState);
                } else {
                    aTempChargeState = new Integer(1);
                    aTempChargeStateList.add(aTempChargeState);
                }
                aFinalAverageChargeStateList.add(aTempChargeStateList);
                // The number of hits is always 0 in this result, both in the list and in the last
                // table column.
                aFinalNoOfHitsList.add(new Integer(0));
                aRowVector = new Vector();
                // Row layout: 1-based row number, M/Z, average intensity, charge, hits.
                aRowVector.add((i++) + "");
                // "0.0###" prints one to four decimals, so 500 becomes "500.0" and 500.123456
                // becomes "500.1235".
                aRowVector.add(aProfileDecimalFormat.format(aMZValue.doubleValue()));
                // The intensity is formatted to at most four decimals, parsed back to a Double and
                // printed with Double.toString, so 1234.56789 shows as 1234.5679.
                aRowVector.add(new Double(aProfileDecimalFormat.format(((Double) aMZTotalIntensityMap.get(aMZValue)).doubleValue() / aFinalProfileListSize)).toString());
                aRowVector.add(aTempChargeState + "");
                aRowVector.add("0");
                aDataVector.add(aRowVector);
            }
            //Calling the garbage collector explicityl to release those standing object references allocated in the method.
            aMZTotalChargeStateMap = null;
            aMZTotalIntensityMap = null;
            aIntersectionMZTotalIntensityMap = null;
            aIntersectionMZTotalChargeStateMap = null;
            System.gc();
            return aDataVector;
        }
    }//inner class AveragePeakListPrgBarClass

	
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
   
   

   
   
   /**
    * This is a generic class to load pkl file profiles.
    */   
   
   private class LoadPKLProfilePrgBarClass implements Runnable
   {
      private SMProgressBarDlg itsSMProgressBarDlg;     
      private int itsFileFormat;
      
      LoadPKLProfilePrgBarClass(SMProgressBarDlg theSMPrgBarDlg, int theFileFormat)
      { 
         itsSMProgressBarDlg = theSMPrgBarDlg;
         // The progress dialog is made modal here, in the constructor, before run() starts.
         itsSMProgressBarDlg.setModal(true);
         itsFileFormat = theFileFormat;
      }
      
      public void run()
      {
         // The cancel check runs only after execute() has returned, so a cancel does not stop the
         // work itself. It only skips the completion updates.
         execute();
         
         //If progrss bar is cancelled then simply return.
         if(itsSMProgressBarDlg.getOption() == 2) return;
         
         itsSMProgressBarDlg.setProgressBarFinite();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
         if(itsSMProgressBarDlg.getIsCheckBoxSelected())
             itsSMProgressBarDlg.dispose();
         else
             itsSMProgressBarDlg.enableStopOrCloseButton();         
      }
      
                  
      private void execute()
      {          
         // The table model is read right after the dialog is constructed. The rows come from
         // itsProfileRowsVector, so that vector must be filled first.
         LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(itsTopFrame,
                                                                 itsProfileRowsVector);
         
      
         //this will hold the lists of PKL profile no's. which are to be
         //added in the tree.
         List aToBeAddedInTreePKLProfileNoListsList = new ArrayList();        
                                    
         // This holds the profile numbers that were saved. When it is empty, nothing is added to
         // the tree.
         List aPKLProfileNoList = savePKLProfilesToDatabase((PDefaultTableModel)aDlg.getProfileTable().getModel(),
                                                            itsFileFormat);
                                                             
         // The button stays disabled while the tree is being loaded. It is re-enabled below only
         // when profiles were added.
         itsSMProgressBarDlg.disableStopOrCloseButton();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
         if(aPKLProfileNoList.size() > 0)
            aToBeAddedInTreePKLProfileNoListsList.add(aPKLProfileNoList);                            
            
         
         
         //If aToBeAddedInTreePKLProfileNoListsList contains values then add the profiles at
         //corresponding tree nodes.
         if(aToBeAddedInTreePKLProfileNoListsList.size() > 0)
         {  
            itsTopFrame.getProjectGUIPanel().
            getProjectTreePanel().addProfilesInTree(aToBeAddedInTreePKLProfileNoListsList);                  
            // When nothing was added, the button is left disabled until run() either re-enables it
            // or disposes the dialog.
            itsSMProgressBarDlg.enableStopOrCloseButton();
          }                                               
      }
      
                            
   }
   
   
   /**
    * This class will be used to show th SortProfilesDialog in thread.
    *
    */
   
   private class SortProfilesDialogThread implements Runnable
   {
      private String itsFileType;
      private SMProgressBarDlg itsSMProgressBarDlg;
      private SortProfilesDialog itsSortProfilesDialog;
      
      
      private SortProfilesDialogThread(SMProgressBarDlg theSMProgressBarDlg,
                                       String theFileType)
      {
         itsSMProgressBarDlg = theSMProgressBarDlg;
         itsFileType = theFileType;
      }
      
      public void run()
      {
         execute();
         
         //if itsSMProgressBarDlg's cancelled option is selected then simply return.
         if(itsSMProgressBarDlg.getOption() == 2) return;
         
         itsSMProgressBarDlg.setProgressBarFinite();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
         if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            itsSMProgressBarDlg.dispose();
      }
      
      private void execute()
      {
         //this map will hold the parent name and its children's profile no list
         Map aParentNameProfileNoListMap = null;
         
         // File types are matched against bundle values, so the caller must pass the string from
         // the same MenuBundle key.
         if(               itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))
                        || itsFileType.equals(MenuBundle.getValue("MZXML"))
                        || itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))
                        || itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
                        || itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))  
                        || itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))
                        || itsFileType.equals(MenuBundle.getValue("WIFF_FILES"))
                        || itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES"))
                        || itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))        
         )
         {
            // The map stays null when the file type matches none of these branches, and
            // SortProfilesDialog then receives null. The MSE check below dereferences the map, but
            // MSE is always handled in this first branch.
            aParentNameProfileNoListMap  = ((MSProfileModule)itsTopFrame.getProfileManager().
                                                           getProfileModule()).getParentNameProfilesNoListMap(itsFileType);
         }   
           
         else if(itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
         {
            aParentNameProfileNoListMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                              getParentNameProfilesNoListTxtXlsMap(itsFileType); 
         }
         else if(itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
         {
            aParentNameProfileNoListMap = ((MSProfileModule)itsTopFrame.getProfileManager().
                                              getProfileModule()).getParentNameProfilesNoListT2DMap();
         }                                                                                      
         
         //This is because we can have profiles which are only precursors of PKL entries.
         
         if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
         {
            boolean isOnlyPrecursorProfilesExist = false;
            
            // The dialog is skipped only when every parent holds a single PKL precursor profile.
            // Any parent with several profiles, or with one non-precursor profile, breaks out and
            // the dialog is shown. An empty map shows the dialog.
            Iterator aIterator = aParentNameProfileNoListMap.keySet().iterator();
            
            while(aIterator.hasNext())
            {
               String aParentName = (String)aIterator.next();               
               List aProfileNoList = (List)aParentNameProfileNoListMap.get(aParentName);
               
               //if map contains only one name, i.e. MSE parent name. Then
               //if profile no. size()== 1 means only precursors are loaded
               //no profiles are loaded. Then return.     
               if(aParentNameProfileNoListMap.size() == 1 && aProfileNoList.size() == 1)
               {
                  List aParentProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                                                           getProfileModule()).getPKLPrecursorProfileNoList();
                  if(aParentProfileNoList.contains((Integer)aProfileNoList.get(0)))
                  {
                     // Returning here leaves itsSortProfilesDialog null, so getSortProfilesDialog
                     // also returns null.
                     return;
                  }                        
               }                  
               else if(aParentNameProfileNoListMap.size() > 1)
               {
                  //this means either only prcursor profiles exist or preprocessed profiles.
                  //So check is profile no. is found many or only one.
                  //if one then check if it a pecursor profile
                  //in this case if none of the profile is preprocessed profile
                  //then return.
                  if(aProfileNoList.size() == 1)
                  {
                     List aParentProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                                              getProfileModule()).getPKLPrecursorProfileNoList();
                     if(aParentProfileNoList.contains((Integer)aProfileNoList.get(0)))
                     {
                        isOnlyPrecursorProfilesExist = true;
                     }
                     else
                     {
                           isOnlyPrecursorProfilesExist = false;
                           break;
                     }
                  }
                  //if many profiles are found then, it means that we have
                  //preprocessed profiles.
                  else
                  {
                        isOnlyPrecursorProfilesExist = false;                        
                        break;
                  }
               }                              
            }
            
            if(isOnlyPrecursorProfilesExist)
            {
               return;
            }
         }
         
         itsSortProfilesDialog = new SortProfilesDialog(itsTopFrame,
                                                        itsFileType,
                                                        aParentNameProfileNoListMap,
                                                        FileBundle.getValue("SORT_PROFILES_DIALOG_HELP_FILE")); 
         
      }
      
      /**
       * This is null until execute has built the dialog, and stays null when the MSE check
       * returned early.
       */
      private SortProfilesDialog getSortProfilesDialog()
      {
         return itsSortProfilesDialog;
      }
      
   }
   
   
   
   /**
    * This class will be used on ok/apply button of sort profiles dialog.
    *
    */
   
   private class RearrangeProfilesThread implements Runnable
   {
      private String itsFileType;
      private SMProgressBarDlg itsSMProgressBarDlg;
      private SortProfilesDialog itsSortProfilesDialog;
      
      private RearrangeProfilesThread(SMProgressBarDlg theSMProgressBarDlg,
                                      SortProfilesDialog theSortProfilesDialog,
                                      String theFileType)
      {
         itsFileType = theFileType;
         itsSMProgressBarDlg = theSMProgressBarDlg;
         itsSortProfilesDialog = theSortProfilesDialog;
      }
      
      public void run()
      {
         execute();
         
         //if itsSMProgressBarDlg's cancelled option is selected then simply return.
         if(itsSMProgressBarDlg.getOption() == 2) return;
         
         itsSMProgressBarDlg.setProgressBarFinite();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
         if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            itsSMProgressBarDlg.dispose();
      }
      
      private void execute()
      {
         //get the sorted profile no map from sort dialog.
         Map aOriginalSortedProfileNoMap = itsSortProfilesDialog.getOriginalSortedProfileNoMap();
         
         // Only XLS and T2D sorting asks for the whole tree to be reloaded. The other types reload
         // with this flag false.
         boolean aIsWholeTreeToLoadAfterSorting = false;
         
         // File types that match neither branch update no sort numbers, but the tree is still
         // reloaded.
         if(itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")) || itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
         {
            ((MSProfileModule)itsProfileModule).
            updateTxtXLSSortFileNoAndSortProfileNO(aOriginalSortedProfileNoMap);
            // The sorted peak lists, now without parent, share the lowest sort file no, so the tree lists them by sort profile no.
            List aSortedProfileNoList = new ArrayList(aOriginalSortedProfileNoMap.values());
            ((MSProfileModule)itsProfileModule).updateTXTXLSSortFileNo(aSortedProfileNoList, ((MSProfileModule)itsProfileModule).getMinimunSortFileNo(aSortedProfileNoList));
            aIsWholeTreeToLoadAfterSorting = true;
         }
         
         else if(itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) || itsFileType.equals(MenuBundle.getValue("MZXML")) ||        
                 itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
                 itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                 itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||  
                 itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
                 itsFileType.equals(MenuBundle.getValue("WIFF_FILES")) ||
                 itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) ||
                 itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
                        
         )
         {                
            ((MSProfileModule)itsProfileModule).updateSortFileNoAndSortProfileNO(aOriginalSortedProfileNoMap);
         }
         
         
         // Any failure while reloading the tree is printed and swallowed. run() still marks the
         // progress dialog completed.
         try
         {
            // This is the profile to select once the tree has been reloaded. Its parent name and
            // file type are looked up from it.
            int aProfileNoToSel = itsSortProfilesDialog.getToBeSelectedNodeProfileNo();
            String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aProfileNoToSel);
            String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aProfileNoToSel);
            List aProfileTreeNodeList = null;
            
            //load tree        
            aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,
                                                                                                  aParentName,
                                                                                                  aFileType,
                                                                                                  aProfileNoToSel,
                                                                                                  null,
                                                                                                  aIsWholeTreeToLoadAfterSorting,
                                                                                                  false);
                  
         }
         catch(Exception theException)
         {
            theException.printStackTrace();
         }
      }
   }
   
   
   
   private String getWiffProfileDataExecutablefilePath()
   {
      // Any failure, and an empty file, both give "" as the path.
      String aPath = "";
      try
      {
         String anInputLine = null;
         String aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") +                         
                                     MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +             
                                         FileBundle.getValue("WIFF_PROFILE_DATA_EXE_PATH_LOCATION");
         File aFile = new File(aFilePath);
   
         BufferedReader aBufferedReader = new BufferedReader(new FileReader(aFilePath));
      
         //the last line of the file holds the executable path.
         while((anInputLine = aBufferedReader.readLine()) != null)
         {
            aPath = anInputLine;
         }
         return aPath;
         
      }
      catch(Exception e)
      {
         aPath = "";
      }
      return aPath; 
         
   }
   
   
   private void convertWiffProfiledataFileToMzXML()
   {
      List<File> aMultipleFileList = new ArrayList<File>();
      
      for(int i = 0; i < itsMultipleFileArray.length; i++)
      {
         try
         {
            File aDefaultPathFile = itsMultipleFileArray[i];
            String aSelFileName = aDefaultPathFile.getName();
            
            //this will be used to make folder.
            //These fies will be created in this folder.
            if(aSelFileName.indexOf(".") != -1)
               aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
               
            // The output folder path is a plain concatenation, with no separator added between the
            // two parts.
            String aOutputFolderName = itsTopFrame.getOutputFolder() + aSelFileName;
            File aOutputFolder = new File(aOutputFolderName);
            
            if(aOutputFolder.exists())
               aOutputFolder.delete();
               
            String aProteoWizardExeName = getWiffProfileDataExecutablefilePath();
            String aCommand = aProteoWizardExeName + " --mzXML --32 " + "\"" + aDefaultPathFile.getAbsolutePath() + "\"" + " -o " + "\"" + aOutputFolderName + "\"";            
            Process aProcess =  Runtime.getRuntime().exec(aCommand);
            
            BufferedReader aBufferedReader = null;
            aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            String aStr = "";
            // Reading the converter's output to the end waits until the process closes its stream,
            // so the output folder is listed only after conversion has finished. Draining the
            // stream also keeps the process from stalling on a full output pipe.
            while ((aStr = aBufferedReader.readLine()) != null)
            {
               //read the converter's output until it finishes.
            }
            // If the output folder was never created, listFiles gives null and the loop below
            // throws. The catch then skips this file and the remaining files are still converted.
            File[] aOutputFolderFiles = aOutputFolder.listFiles();
            
            for(int j =0; j < aOutputFolderFiles.length ; j++)
            {
               //this will create multiple files entries.
               aMultipleFileList.add(aOutputFolderFiles[j]);   
            }
         }
         catch(Exception e)
         {
            e.printStackTrace();            
         }               
      }
      // From here on, the array lists only the converted files, not the original WIFF files. A
      // file whose conversion failed adds nothing, so the array can end up empty.
      itsMultipleFileArray = aMultipleFileList.toArray(new File[aMultipleFileList.size()]);
      
   }

   //deletes any temorarily created files and folder.
   private void deleteTemporaryCreatedFiles(File[] theSelectedFiles)
   {    
      // Pass the originally selected files here, not the converted ones. The folder names are
      // derived from the original names, the same way as during conversion.
      File[] aSelectedFiles = theSelectedFiles;
      for(int i = 0; i < aSelectedFiles.length; i++)
      {
         File aDefaultPathFile = aSelectedFiles[i];
         String aSelFileName = aDefaultPathFile.getName();
         
         //this will be used to make folder.
         //These fies will be created in this folder.
         if(aSelFileName.indexOf(".") != -1)
            aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
            
         String aOutputFolderName = itsTopFrame.getOutputFolder() + aSelFileName;
         File aOutputFolder = new File(aOutputFolderName);
         
         if(aOutputFolder.exists())
         {
            try
            {
               // A failed delete is printed and the loop moves on to the next file.
               Utility.delete(aOutputFolder);
            }
            catch(Exception theEx)
            {
               theEx.printStackTrace();
            }
         }   
      }    
   }

}
