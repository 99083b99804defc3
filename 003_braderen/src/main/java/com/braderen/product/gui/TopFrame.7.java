package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ProjectGUIPanel;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.manager.MetaboliteManager;
import com.braderen.simmet.manager.ProfileManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The top frame.
 * 
 */
public class TopFrame extends JFrame {

	/** The active frame */
	public static SeqInternalFrame ACTIVE_FRAME;
	
	/** Denotes maximum allowed number of profiles simultaneously loaded in the software */
	public static int MAX_PROFILES_LOAD_COUNT;

	/** The application */
	private PApplication itsApp;

	/** Action defined for closing a current project when the application
	 * is in Project View mode
	 */
	private Action itsCloseProjectAction;

	/** The export action */
	private Action itsExportAction;

	/** The action exporting MS and MS/MS data results */
	private Action itsExportMSAndMSMSDataResultsAction;

	/** The action exporting MS and MS/MS sets results */
	private Action itsExportMSAndMSMSSetsResultAction;

	/** The action exporting profiled MS spectra */
	private Action itsExportProfiledMSSpectraAction;

	/** The action exporting RT alignment MS/MS spectra */
	private Action itsExportRTAlignmentMSMSSpectraAction;

	/** The generate report action */
	private Action itsGenerateReportAction;

	/** The project GUI panel */
	private ProjectGUIPanel itsProjectGUI = null;

	/**
	 * The status bar panel
	 */
	private StatusBarPanel itsStatusBar;

	/** The profile manager */
	private ProfileManager itsProfileManager = null;

	/** The metabolite manager */
	private MetaboliteManager itsMetaboliteManager;

	
	/**
	 * Updates the availability of the export actions. Refreshes action state
	 * according to what's selected in the application window. 
	 * 
	 */
	public void updateExportActions() {
		// Only a positive size goes to the first branch. The final else is reached only when the
		// size is negative.
		if (itsProfileManager.getAllProfilesVctrSize() > 0) {
			boolean isResultsExist = false;
			boolean isLCMSDataAnalysisTreeNode = false;
			boolean isDiffAnalysisTreeNode = false;
			// -1 stays as the profile number when the selected node is none of the checked types.
			int aProfileNumber = -1;
			int aDataBaseSearchNumber = -1;

			/* Calculate the profile number */
			if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
				aProfileNumber = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				if (aMSDataSearchParameters != null || aMSMSDataSearchParameters != null) {
					isResultsExist = true;
				}
			} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
				aDataBaseSearchNumber = ((DataBaseSearchTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDataBaseSearchNumber();
			} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				isLCMSDataAnalysisTreeNode = true;
				aProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				if (aMSDataSearchParameters != null || aMSMSDataSearchParameters != null) {
					isResultsExist = true;
				}
			} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
				isDiffAnalysisTreeNode = true;
				// For profile type 18, results are looked up under the parent profile number
				// rather than the node's own one.
				if (((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileType() == 18) {
					aProfileNumber = ((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo();
				} else {
					aProfileNumber = ((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				}
				MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				if (aMSDataSearchParameters != null || aMSMSDataSearchParameters != null) {
					isResultsExist = true;
				}
			}
			// Results count as present when either stored search parameter is non-null. A
			// DataBaseSearchTreeNode never sets this flag, so it always takes the else branch.
			if (isResultsExist) {
				/* Get the msLevel */
				int aMSLevel = -1;
				// isResultsExist is only set in the three node branches above, so one of these
				// always matches and aMSLevel does not stay -1.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					aMSLevel = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
				} else if (isLCMSDataAnalysisTreeNode) {
					aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
				} else if (isDiffAnalysisTreeNode) {
					aMSLevel = ((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
				}

				/* Get the profileType */
				List aProfileTypeFileTypeList = ((MSProfileModule) (Object) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber);
				// The list must hold at least two entries, with the profile type at index 0 and
				// the file type at index 1. A non-numeric first entry makes parseInt throw out of
				// this method.
				int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());
				String aFileType = aProfileTypeFileTypeList.get(1).toString();
				aProfileTypeFileTypeList = null;

				/* Enabling and disabling actions */
				if ((aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ((ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))) {
					itsGenerateReportAction.setEnabled(true);
					itsExportAction.setEnabled(true);
					// && binds tighter than ||, so this reads as (type 14 and an AVERAGE_FILES
					// file type) or an LCMS node. An LCMS node disables this export whatever the
					// profile type.
					if ((aProfileType == 14) && (aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) || isLCMSDataAnalysisTreeNode) {
						itsExportMSAndMSMSDataResultsAction.setEnabled(false);
					} else
						itsExportMSAndMSMSDataResultsAction.setEnabled(true);
					itsExportProfiledMSSpectraAction.setEnabled(true);
					itsExportRTAlignmentMSMSSpectraAction.setEnabled(true);
				} else {
					// At other MS levels the report can still be generated from a SEARCH_RESULT
					// tab. A null ACTIVE_FRAME leaves the report action as it was.
					if (ACTIVE_FRAME != null) {
						if (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
							itsGenerateReportAction.setEnabled(true);
						else
							itsGenerateReportAction.setEnabled(false);
					}
					itsExportAction.setEnabled(false);
					// Data results export here needs MS level 0 or 1, the MS_PROFILE tab, and a
					// node that is not an LCMS node.
					if ((aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && !isLCMSDataAnalysisTreeNode)) {
						itsExportMSAndMSMSDataResultsAction.setEnabled(true);						
					} else {
						itsExportMSAndMSMSDataResultsAction.setEnabled(false);
					}
				}
				// Search actions are refreshed only on paths where search parameters were found,
				// or where an LCMS node has parent profile number 0.
				updateSearchActions();
			} else {
				itsGenerateReportAction.setEnabled(false);

				// An LCMS node with parent profile number 0 can still enable the report without
				// stored parameters, but only when its LCMS results table has at least one row.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) {
					if (ACTIVE_FRAME != null && ((ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))) {
						if (ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
							itsGenerateReportAction.setEnabled(true);
					}
				}
				// A differential analysis node gets the same treatment using the PCA results
				// table. Here a main tab index of -1 (no tab selected) is skipped before
				// getTitleAt is called.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
					if (ACTIVE_FRAME != null && ((ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) || (ACTIVE_FRAME.getTabbedPane().getSelectedIndex() != -1 && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))))) {
						if (ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
							itsGenerateReportAction.setEnabled(true);
					}
				}
				itsExportAction.setEnabled(false);
				itsExportMSAndMSMSDataResultsAction.setEnabled(false);
			}
			/* Enable the set and spectra exports for a profile node showing a search result or profile tab */
			if (ACTIVE_FRAME != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode && (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE"))) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))))) {
				// This block runs after all the branches above, so it sets the final state of the
				// set and spectra exports in every case. It depends only on a ProfileTreeNode
				// being selected and the tab title being one of the five listed, not on whether
				// results exist.
				itsExportMSAndMSMSSetsResultAction.setEnabled(true);
				itsExportProfiledMSSpectraAction.setEnabled(true);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(true);
			} else {
				itsExportMSAndMSMSSetsResultAction.setEnabled(false);
				itsExportProfiledMSSpectraAction.setEnabled(false);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			}
		} else if (itsProfileManager.getAllProfilesVctrSize() == 0) {
			if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				if (itsCloseProjectAction.isEnabled()) {
					int aProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
					int aParentProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo();
					if (aParentProfileNumber == 0) {
						// A null ACTIVE_FRAME leaves the report action unchanged, while export is
						// still turned off.
						if (ACTIVE_FRAME != null) {
							if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
								if (ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
									itsGenerateReportAction.setEnabled(true);
								else
									itsGenerateReportAction.setEnabled(false);
							} else
								itsGenerateReportAction.setEnabled(false);
						}
						itsExportAction.setEnabled(false);
						updateSearchActions();
					} else {
						// A non-zero parent profile number means the node's own profile number is
						// checked for stored search parameters.
						MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
						MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
						if (aMSDataSearchParameters == null && aMSMSDataSearchParameters == null) {
							itsGenerateReportAction.setEnabled(false);
							itsExportAction.setEnabled(false);
						} else {
							/* Get the msLevel */
							int aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();

							/* Enabling and disabling actions */
							if ((aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ((ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))))) {
								itsGenerateReportAction.setEnabled(true);
								itsExportAction.setEnabled(true);
							} else {
								if (ACTIVE_FRAME != null) {
									if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
										itsGenerateReportAction.setEnabled(true);
									else
										itsGenerateReportAction.setEnabled(false);
								}
								itsExportAction.setEnabled(false);
							}
							updateSearchActions();
						}
					}
				} else {
					itsGenerateReportAction.setEnabled(false);
					itsExportAction.setEnabled(false);
				}
				// With no profiles loaded, the data, set and spectra exports are always disabled,
				// whatever happened above.
				itsExportMSAndMSMSDataResultsAction.setEnabled(false);
				itsExportMSAndMSMSSetsResultAction.setEnabled(false);
				itsExportProfiledMSSpectraAction.setEnabled(false);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			} else {
				// Any other selected node disables every export and the report.
				itsGenerateReportAction.setEnabled(false);
				itsExportAction.setEnabled(false);
				itsExportMSAndMSMSDataResultsAction.setEnabled(false);
				itsExportMSAndMSMSSetsResultAction.setEnabled(false);
				itsExportProfiledMSSpectraAction.setEnabled(false);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			}
		} else {
			itsGenerateReportAction.setEnabled(false);
			itsExportAction.setEnabled(false);
			itsExportMSAndMSMSDataResultsAction.setEnabled(false);
			itsExportMSAndMSMSSetsResultAction.setEnabled(false);
			itsExportProfiledMSSpectraAction.setEnabled(false);
			itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
		}
	}

	/**
	 * Returns the itsCloseProjectAction.
	 * 
	 * @return the Action
	 */
	public Action getCloseProjectAction() {
		return this.itsCloseProjectAction;
	}

	/**
	 * Returns the itsExportAction.
	 * 
	 * @return the itsExportAction
	 */
	public Action getExportAction() {
		return this.itsExportAction;
	}

	/**
	 * Returns the itsGenerateReportAction.
	 * 
	 * @return the itsGenerateReportAction
	 */
	public Action getGenerateReportAction() {
		return this.itsGenerateReportAction;
	}

	/**
	 * Returns the itsExportMSAndMSMSDataResultsAction.
	 * 
	 * @return the itsExportMSAndMSMSDataResultsAction
	 */
	public Action getExportMSAndMSMSDataResultsAction() {
		return this.itsExportMSAndMSMSDataResultsAction;
	}

	/**
	 * Returns the itsExportMSAndMSMSSetsResultAction.
	 * 
	 * @return the itsExportMSAndMSMSSetsResultAction
	 */
	public Action getExportMSAndMSMSSetsResultAction() {
		return this.itsExportMSAndMSMSSetsResultAction;
	}

	/**
	 * Displays (in an OptionPane dialog) an informative message,
	 * indicating that the operation called is not supported.
	 * 
	 */
	public void displayDemoMessage() {
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_DEMO"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Displays (in an OptionPane dialog) an informative message,
	 * indicating that the operation called is not supported.
	 * 
	 */
	public void displayEvalModeMessage() {
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_EVAL"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);	
	}

	/**
	 * Displays (in an OptionPane dialog) an informative message,
	 * indicating that the program's version is not compatitble with the
	 * project file that is trying to be open.
	 * 
	 */
	public void displayProjectFileIncompatibleMessage() {
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("PROJECT_FILE_VERSION_INCOMPATIBLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Returns the itsStatusBar.
	 * 
	 * @return the itsStatusBar
	 */
	public StatusBarPanel getStatusBar() {
		return this.itsStatusBar;
	}

	/**
	 * The window listener
	 */
	private class AppWindowListener extends WindowAdapter {
		/**
		 * Invoked when a window is in the process of being closed.
		 * 
		 * @param thisEvent
		 *            the event
		 */
		@Override
		public void windowClosing(WindowEvent thisEvent) {
			// Closing the window is handed to itsApp.closeApp(). This listener does not dispose
			// the frame itself.
			itsApp.closeApp();
		}
	}

	/**
	 * Deletes the database version file in the data files folder, if one
	 * exists.
	 */
	public final void deleteDBversionFile() {
		String aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("DBVERSION_FILE");
		File aFile = new File(aFilePath);
		// A missing file is simply skipped. The result of delete is not checked.
		if (aFile.exists()) {
			aFile.delete();
		}
	}

	/** Method to set the Maximum number of profiles load */
	public void setMaxProfilesLoadCount() {
		// The default is set before the try block, so it stays in force if the file is missing or
		// unreadable, or if its first line is empty or not a whole number. An empty file makes
		// readLine return null, and parseInt then throws, which also keeps the default.
		MAX_PROFILES_LOAD_COUNT = 500000;
		try {
			// The path is relative to the working directory ("user.dir"), not to the location of
			// the application.
			BufferedReader aBufferedReader = new BufferedReader(new FileReader(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE")));
			/* Read and Store the Maximum number of profiles load in the variable "MAX_PROFILES_LOAD_COUNT" */
			MAX_PROFILES_LOAD_COUNT = Integer.parseInt(aBufferedReader.readLine());
			aBufferedReader.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
}
