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

/**
 * Manages profiles: deleting selected tree nodes, with their confirmation
 * and progress handling, and starting a profile load.
 */
public class ProfileManager extends AbstractManager {
	private TopFrame itsTopFrame;

	private String itsWiffFileName;

	private String itsFolderLocation = "";

	private String itsActualFidFileName = "";

	private ProfileModule itsProfileModule;

	private SMProgressBarDlg itsSMProgressBarDlg;

	private int itsSelScanSize = 0;

	private int itsAddedInDB = 1;

	private File[] itsMultipleFileArray = null;

	private List itsAlreadyExistProfileList = null;

	private List itsMSGLogFileList = new ArrayList();

	private List itsWiffErrorFileList;

	private List itsFileNameNotAllowedList;

	private Map itsFileErrorSheetMap = new LinkedHashMap();
	private Map itsErrorSheetNameMap = new LinkedHashMap();

	private Map itsAlreadyLoadedScanNoListMap = new HashMap();

	private Map itsPKLProfileMap;

	private Map itsFileErrorParentPrecursorMap = new LinkedHashMap();

	private float itsRelIntensity = 0.0f;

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

}
