package com.braderen.product.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.IsotopeViewDialog;
import com.braderen.simmet.gui.LCMSDataAnalysisCreatePeakListDialog;
import com.braderen.simmet.gui.MSProfileEditorDlg;
import com.braderen.simmet.gui.PeakListTICSettingsDlg;
import com.braderen.simmet.gui.ProjectGUIPanel;
import com.braderen.simmet.gui.ProjectTreePanel;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Main application window. It builds every menu and toolbar Action in instantiateActionObjects and
 * keeps them as fields, so handlers can enable or disable one another.
 */
public class TopFrame extends JFrame {

	/**
	 * Read by the export, report, plot, annotation and PCA handlers as the frame whose tabs and
	 * tables they act on. It is static, so one value is shared across instances. Handlers that do
	 * not test it for null require it to point at the current frame whenever they can fire.
	 */
	public static SeqInternalFrame ACTIVE_FRAME;
	/**
	 * The delete handler compares this with 2 and 5 to decide whether to step into grouped sibling
	 * nodes or into parent and leaf neighbours when choosing the next selection.
	 */
	public static int ProfileType;
	/**
	 * Upper bound on loaded profiles. Opening through the editor is refused once the count reaches
	 * it, while the Waters and PKL openers refuse one profile earlier.
	 */
	public static int MAX_PROFILES_LOAD_COUNT;

	private PApplication itsApp;
	private ClassLoader itsImageLoader;

	/** Tool Bar Menu Item. */
	private PMenuItem itsToolBarChkBox;
	/** Status Bar Menu Item. */
	private PMenuItem itsStatusBarChkBox;
	/** itsToolBar is the main toolbar. */
	private JToolBar itsToolBar;
	/** New project action for the menu and the toolbar. */
	private Action itsNewProjectAction;
	/** Peak list editor action for the menu and the toolbar. */
	private Action itsOpenEditorAction;

	/** Open project action for the menu and the toolbar. */
	private Action itsOpenProjectAction;
	private Action itsOpenMZXMLFileAction;
	private Action itsOpenMZDataFileAction;
	private Action itsOpenTxtXlsFileAction;
	private Action itsOpenPKLFilesAction;

	private Action itsOpenBrukersFidFileAction;
	private Action itsOpenBrukersBafYepFileAction;
	private Action itsOpenABSciexFilesAction;
	private Action itsOpenThermoRAWFileAction;
	/** Close project action for the menu and the toolbar. */
	private Action itsCloseProjectAction;
	/** Save project as action for the menu and the toolbar. */
	private Action itsSaveProjectAsAction;
	/** itsExportAction is the object for the menu and the toolbar. */
	private Action itsExportAction;
	private Action itsExportMSAndMSMSDataResultsAction;
	private Action itsExportMSAndMSMSSetsResultAction;
	private Action itsExportProfiledMSSpectraAction;
	private Action itsExportRTAlignmentMSMSSpectraAction;
	/**
	 * itsGenerateReportAction is the object for the menu and the toolbar.
	 */
	private Action itsGenerateReportAction;
	/** itsExitAction is the object for the menu and the toolbar. */
	private Action itsExitAction;

	private Action itsOpenAgilentCEFFileAction;
	/** Agilent CEF file load action in batch mode. */
	private Action itsOpenAgilentCEFFileBatchModeAction;

	private Action itsDeleteSelectedNodeAction;
	private Action itsDeleteMultipleProfilesAction;
	private Action itsRenameAction;

	// actions for sorting files.
	private Action itsSortMZXMLFileAction, itsSortMZDataFileAction, itsSortTxtXlsFileAction, itsSortWatersFilesAction,
			itsSortBrukersFilesAction, itsSortT2DFilesAction, itsSortWiffFilesAction, itsSortThermoFilesAction,
			itsSortAgilentFilesAction;

	private Action itsAnnotationPlotSpectrumAction;
	private Action itsStatusBarAction;

	private Action itsToolBarAction;

	private Action itsChartAndFreqAction;

	private Action itsMSDataSearchAction;
	private Action itsMSMSSearchAction;
	private Action itsHTPWatersFileSearchAction;
	private Action itsHTPOthersFileSearchAction;
	private Action itsInternetSettingAction; // menu item
	private Action itsHTPAgilentCEFFileSearchAction;
	private Action itsLCMSHTPSearchAction;
	private Action itsPCAHTPSearchAction;
	private Action itsDataBaseSearchAction;

	private Action itsMSDataSearchAddTemplateAction;
	private Action itsMSMSSearchAddTemplateAction;

	private Action itsMSDataSearchRemoveEditTemplateAction;
	private Action itsMSMSSearchRemoveEditTemplateAction;

	private Action itsAveragePeakListsAction;
	private Action itsLCMSPeakDetectionPickingAddTemplateAction;
	private Action itsLCMSPeakAlignmentAddTemplateAction;
	private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
	private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;
	private Action itsPCANormDefineInternalStandardsAddTemplateAction;
	private Action itsLCMSFillMissingPeakFromRawAction;
	private Action itsPCAFillMissingPeakFromRawAction;
	private Action itsOpenAllFileAction;
	private Action itsSortFilesFromToolBarAction;
	private Action itsHelpAction;
	private Action itsExportProfileDataAction;
	private Action itsAverageProfileDetailsAction;
	private Action itsViewMetaboliteStructAction;
	private Action itsMSAnnotViewMetaboliteStructAction;
	private Action itsMSAnnotationExportAction;
	private Action itsExportMSDataHighlightedResultsAction;
	private Action itsExportPCAScoreResultsAction;
	private Action itsExportPCALoadingResultsAction;
	private Action itsViewMetaboliteFragmentsAction;
	private Action itsMSMSAnnotViewFragmentStructAction;
	private Action itsMSMSAnnotationExportAction;
	private Action itsWriteCEFFilesAction;
	private Action itsHighThroughputGenerateReportAction;
	private Action itsFetchHTPSearchStatusAction;
	private Action itsListOfInternalStandardAction;
	private Action itsOpenWatersFilesAction;
	private Action itsNormalizationAlgorithmAction;
	private Action itsViewCalibrationCurveAction;
	private Action itsResponseTabViewStructureAction;
	private Action itsResponseTabEditReferenceSampleAction;
	private Action itsResponseTabEditNormalizationFactorAction;
	private Action itsExportResponseTableAction;
	private Action itsResponseTabViewPCACalculationsAction;

	private ProjectGUIPanel itsProjectGUI = null;
	/** status bar. */
	private StatusBarPanel itsStatusBar;

	/** Project Manager handles New, Open, Save and Close Project menu options. */
	private ProjectManager itsProjectManager;
	/**
	 * It handles adding profiles into Project and adding nodes to Jtree and also
	 * selecting showing profiles in expression panel
	 */
	private ProfileManager itsProfileManager = null;

	/**
	 * Creates every Action. A handler reads other action fields when it is clicked, not when it is
	 * created, so an action may refer to one built later in this method. For example, the
	 * new-project handler disables itsDeleteSelectedNodeAction, which is created further down. All
	 * fields only need to be assigned before the first click. itsImageLoader must be set before
	 * this runs, because every icon is loaded through it.
	 */
	protected void instantiateActionObjects() {
		// Close.gif serves as the blank icon for items without their own image. The status bar and
		// toolbar toggles also use it as the unchecked mark.
		Icon aBlankIcon = new ImageIcon(itsImageLoader.getResource("images/Close.gif"));
		// aIcon is reassigned as the method goes on. Each AbstractAction keeps the Icon it was
		// given, so a later reassignment does not change actions already built. An action created
		// without a fresh load takes the current icon; the delete-multiple action, for instance,
		// reuses Delete.gif.
		Icon aIcon = new ImageIcon(itsImageLoader.getResource("images/New.gif"));

		/*
		 * NewProject Action
		 */
		itsNewProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					// If EVALUATION MODE is not present
					if (Application.MODE != 2) {
						// Checks whether project file is verified or not.
						if (itsApp.isProjectFileVerified()) {
							// newProject returns 1 when the user approves. Any other value leaves
							// action states untouched, although the HTP popup is still refreshed
							// below.
							int aApproveOption = itsProjectManager.newProject();
							if (aApproveOption == 1) {
								// With no profiles in the project, every action that needs a
								// profile is disabled. Otherwise the file-open, editor and close
								// actions are enabled.
								if (itsProfileManager.getAllProfilesVctrSize() < 1) {
									itsDeleteSelectedNodeAction.setEnabled(false);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(false);
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									itsPCAHTPSearchAction.setEnabled(false);
									itsExportMSAndMSMSSetsResultAction.setEnabled(false);
									itsExportProfiledMSSpectraAction.setEnabled(false);
									itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
									setEnableSortActions(false);
									itsAveragePeakListsAction.setEnabled(false);
									itsDeleteDropDownButton.setEnabled(false);
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);

									itsLCMSPeakDetectionPickingAction.setEnabled(false);
									itsLCMSPeakAlignmentAction.setEnabled(false);
									itsPrincipalComponentAnalysisAction.setEnabled(false);
									itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
									itsPCAFillMissingPeakFromRawAction.setEnabled(false);

								} else {
									setEnableOpenFileAction(true);
									itsOpenEditorAction.setEnabled(true);
									itsCloseProjectAction.setEnabled(true);
									// View metabolite structure stays disabled for a new project.
									itsViewMetaboliteStructAction.setEnabled(false);
								}
								// Enabled for any approved new project, whether or not it has
								// profiles.
								itsSaveProjectAsAction.setEnabled(true);
								itsListOfInternalStandardAction.setEnabled(true);
								itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(true);
							}
							// Runs whether or not the new project was approved.
							updateHTPPopupMenu();

						} else {
							displayProjectFileIncompatibleMessage();
						}
					} else {
						displayEvalModeMessage();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/*
		 * OpenProject Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Open.gif"));
		itsOpenProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				if (itsApp.isActivated()) {
					if (Application.MODE != 2) {

						// Uses the same approval convention as newProject, where 1 means a project
						// was opened. This path does not call isProjectFileVerified and does not
						// change save-as or the delete drop-down button.
						int aApproveOption = itsProjectManager.openFileChooser();

						if (aApproveOption == 1) {
							if (itsProfileManager.getAllProfilesVctrSize() < 1) {
								itsDeleteSelectedNodeAction.setEnabled(false);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(false);
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(false);
								itsHTPWatersFileSearchAction.setEnabled(false);
								itsHTPOthersFileSearchAction.setEnabled(false);
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
								itsLCMSHTPSearchAction.setEnabled(false);
								itsPCAHTPSearchAction.setEnabled(false);
								itsExportMSAndMSMSSetsResultAction.setEnabled(false);
								itsExportProfiledMSSpectraAction.setEnabled(false);
								itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
								setEnableSortActions(false);
								itsAveragePeakListsAction.setEnabled(false);
								itsWriteCEFFilesAction.setEnabled(false);
								itsHighThroughputGenerateReportAction.setEnabled(false);

								itsLCMSPeakDetectionPickingAction.setEnabled(false);
								itsLCMSPeakAlignmentAction.setEnabled(false);
								itsPrincipalComponentAnalysisAction.setEnabled(false);
								itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
								itsPCAFillMissingPeakFromRawAction.setEnabled(false);
							} else {
								setEnableOpenFileAction(true);
								itsOpenEditorAction.setEnabled(true);
								itsCloseProjectAction.setEnabled(true);
							}
							itsListOfInternalStandardAction.setEnabled(true);
							itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(true);
						}
					} else {
						displayEvalModeMessage();

					}

				}

				else {
					displayDemoMessage();

				}
			}
		};

		/*
		 * Open MZData Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		itsOpenMZDataFileAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// The numeric code is stored in the field before callActionOnOpenFile, so the
				// value is in place when that call runs. The other open handlers follow the same
				// order.
				itsSelectedOpenFileAction = 6;
				callActionOnOpenFile();
			}
		};

		/*
		 * Open MZXML Action
		 */
		itsOpenMZXMLFileAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				itsSelectedOpenFileAction = 5;
				callActionOnOpenFile();

			}
		};

		/*
		 * Open TXT/XLS Action
		 */
		itsOpenTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 12;
				callActionOnOpenFile();

			}
		};
		
		itsOpenAllFileAction = new AbstractAction(MenuBundle.getValue("ALL_OPEN_FILE"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 15;
				callActionOnOpenFile();

			}
		};

		/*
		 * Open PKL Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		itsOpenPKLFilesAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// The code is stored before the limit check, so it changes even when the dialog
				// below refuses the load.
				itsSelectedOpenFileAction = 16;
				int aAlreadyLoadedProfiles = itsProfileManager.getTotalProfilesLoaded();
				// Refuses one profile before the limit. With MAX_PROFILES_LOAD_COUNT at 10,
				// loading is blocked once 9 profiles are loaded, whereas the editor handler blocks
				// only at 10.
				if (aAlreadyLoadedProfiles >= MAX_PROFILES_LOAD_COUNT - 1) {

					JOptionPane.showMessageDialog(TopFrame.this,
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + MAX_PROFILES_LOAD_COUNT
									+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				} else {
					callActionOnOpenFile();
				}
			}
		};

		/*
		 * Open Waters files Action
		 */
		itsOpenWatersFilesAction = new AbstractAction(MenuBundle.getValue("FILE_OPEN_FROM_WATERS"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 17;
				int aAlreadyLoadedProfiles = itsProfileManager.getTotalProfilesLoaded();
				// Same threshold as the PKL opener: loading is blocked once
				// MAX_PROFILES_LOAD_COUNT - 1 profiles are loaded.
				if (aAlreadyLoadedProfiles >= MAX_PROFILES_LOAD_COUNT - 1) {

					JOptionPane.showMessageDialog(TopFrame.this,
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + MAX_PROFILES_LOAD_COUNT
									+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				} else {
					callActionOnOpenFile();
				}
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Bruker.gif"));
		itsOpenBrukersBafYepFileAction = new AbstractAction(
				MenuBundle.getValue("BRUKER_FILE_TYPE_BAF") + "/" + MenuBundle.getValue("BRUKER_FILE_TYPE_YEP") + "...",
				aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// BAF/YEP and FID share code 10. itsIsFidFile is the only thing that tells them
				// apart, and it must be written on every click because the field keeps its last
				// value.
				itsIsFidFile = false;
				itsSelectedOpenFileAction = 10;
				callActionOnOpenFile();
				// Reset after callActionOnOpenFile returns, so any status text set during the load
				// is replaced.
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		itsOpenBrukersFidFileAction = new AbstractAction(MenuBundle.getValue("BRUKER_FILE_TYPE_FID") + "...", aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsIsFidFile = true;
				itsSelectedOpenFileAction = 10;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		/*
		 * Open AB Sciex Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_SCIEX.png"));
		itsOpenABSciexFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 18;
				callActionOnOpenFile();

			}
		};

		/*
		 * Open ThermoRAW Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_ThermoRAW.gif"));
		itsOpenThermoRAWFileAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// The code is set only when the reader is installed. Otherwise a message with help
				// links is shown and no load starts.
				if (!(isThermoMSFileReaderInstalled)) {
					createApplicationNotInstalledMsgDialog(MSGBundle.getValue("MS_FILE_READER_NOT_INSTALLED"),
							FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),
							FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));

				} else {
					itsSelectedOpenFileAction = 19;
					callActionOnOpenFile();
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_AgilentCEF.gif"));
		itsOpenAgilentCEFFileAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_UPTO_THREE_FILES"),
				aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 20;
				// Both Agilent CEF actions use code 20. The batch flag distinguishes them and is
				// written on each click because it persists between clicks.
				isAgilentCEFFileLoadInBatchMode = false;
				callActionOnOpenFile();
			}
		};
		
		itsOpenAgilentCEFFileBatchModeAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_FILES_IN_BATCH_MODE"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 20;
				isAgilentCEFFileLoadInBatchMode = true;
				callActionOnOpenFile();
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/shimadzu.gif"));
		openShimadzuQtofFileAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 21;
				// shimadzuLcdFileType is set together with the code so both are in place when the
				// load runs.
				shimadzuLcdFileType = 2;
				callActionOnOpenFile();
			}
		};

		viewIsotopesAction = new AbstractAction(MenuBundle.getValue("VIEW_ISOTOPES_LABLE")) {
			public void actionPerformed(ActionEvent event) {
				// Does nothing unless a profile node is selected and its parameters carry
				// monoisotope correction data.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					int profileNoL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
							.getProfileNumber();
					MonoisotopeCorrectionInfo monoisotopeCorrectionInfoL = ((ProfileTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMonoisotopeCorrectionInfo();
					if (monoisotopeCorrectionInfoL != null) {
						String profileNameL = getProfileManager().getFormattedProfileNameWithBracket(profileNoL);
						IsotopeViewDialog isotopViewDialogL = new IsotopeViewDialog(getTopFrame(),
								MenuBundle.getValue("VIEW_ISOTOPES_LABLE"), profileNameL, monoisotopeCorrectionInfoL);
						isotopViewDialogL.setVisible(true);
					}
				}
			}
		};

		sortShimadzuFilesAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU")) {
			public void actionPerformed(ActionEvent actionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("LCD_QTOF_FILES"));
			}
		};

		/*
		 * Open Peak List Editor Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/AddTxSeq.gif"));
		itsOpenEditorAction = new AbstractAction(MenuBundle.getValue("FILE_OPEN_FROM_EDITOR"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					int aLoadedProfilesCount = itsProfileManager.getTotalProfilesLoaded();

					// Blocks at the full limit. With MAX_PROFILES_LOAD_COUNT at 10, the editor
					// opens while 9 or fewer profiles are loaded.
					if ((aLoadedProfilesCount >= MAX_PROFILES_LOAD_COUNT)) {
						JOptionPane.showMessageDialog(TopFrame.this,
								MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + MAX_PROFILES_LOAD_COUNT
										+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

					}
					else {
						MSProfileEditorDlg aMSProfileEditorDlg = new MSProfileEditorDlg(getTopFrame(),
								FileBundle.getValue("CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE"));
						aMSProfileEditorDlg.setVisible(true);
					}

				} else {
					displayDemoMessage();

				}
			}
		};

		/*
		 * Close Project Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/CloseProject.gif"));
		itsCloseProjectAction = new AbstractAction(MenuBundle.getValue("FILE_CLOSEPROJECT"), aBlankIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					// If EVALUATION MODE is not present
					if (Application.MODE != 2) {
						// The confirmation text ends with the project name followed by " ?".
						String aMessage = new StringBuilder()
								.append(MSGBundle.getValue("CLOSE_PROJECT"))
								.append(itsProjectManager.getProjectInfo().getProjectName()).append(" ?").toString();
						// With a null parent, JOptionPane positions the dialog using a shared
						// default frame rather than this window.
						int aConfirmationStatus = JOptionPane.showConfirmDialog(null, aMessage, PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);
						if (aConfirmationStatus == JOptionPane.YES_OPTION) {
							// Only a Yes answer closes the project; No, or dismissing the dialog,
							// leaves it open.
							itsProjectManager.closeProjectAndDisableActions();
						}
					} else {
						displayEvalModeMessage();

					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/*
		 * Save project as Action
		 */
		itsSaveProjectAsAction = new AbstractAction(MenuBundle.getValue("FILE_SAVEPROJECTAS"), aBlankIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					// If EVALUATION MODE is not present
					if (Application.MODE != 2) {
						if (itsApp.isProjectFileVerified()) {
							itsProjectManager.saveAsProject();
						} else {
							displayProjectFileIncompatibleMessage();
						}
					} else {
						displayEvalModeMessage();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/*
		 * Export Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Export_MSSearch.gif"));
		itsExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				// Export runs only for profile, LCMS analysis and differential analysis nodes. Any
				// other selection does nothing.
				if ((itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode)) {
					itsExportManager.exportMSDataSearchResults();

				}

			}
		};

		/*
		 * Generate Report Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		itsGenerateReportAction = new AbstractAction(MenuBundle.getValue("GENERATE_REPORT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				// Stays -1 when the selection is none of the three node types. Since -1 is neither
				// 1 nor 0, such selections fall into the MS/MS report branch.
				int aMSLevel = -1;
				DefaultMutableTreeNode aTreeNode = (DefaultMutableTreeNode) itsProjectGUI.getProjectTreePanel()
						.getSelectedNode();
				if (aTreeNode instanceof ProfileTreeNode) {
					aMSLevel = ((ProfileTreeNode) aTreeNode).getDefaultParamObj().getMSLevel();
				} else if (aTreeNode instanceof LCMSDataAnalysisTreeNode) {
					aMSLevel = ((LCMSDataAnalysisTreeNode) aTreeNode).getDefaultParamObj().getMSLevel();

				} else if (aTreeNode instanceof DifferentialAnalysisTreeNode) {
					aMSLevel = ((DifferentialAnalysisTreeNode) aTreeNode).getDefaultParamObj().getMSLevel();
				}

				// Levels 0 and 1 take the MS report paths below. Any other level, including -1,
				// gets the MS/MS report.
				if (aMSLevel != 1 && aMSLevel != 0) {
					itsGenerateReportManager.generateMSMSDataSearchResultsReport();
				}

				else {
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

						// Only top-level LCMS nodes (parent profile number 0) can produce the
						// peak-list search report. Child LCMS nodes get the generic MS report.
						if (((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getParentProfileNo() == 0) {

							if (ACTIVE_FRAME != null) {

								// The peak-list report is chosen only when the selected tab's
								// title matches the SEARCH_RESULT label, ignoring case.
								if (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
										.getTitleAt(
												ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
										.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

									LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
											.getProjectTreePanel().getSelectedNode();

									int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule()
											.getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
									String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
											.getPeakListType(aPeakListID);

									// The peak-list type string decides which report variant is
									// produced. A type other than these two produces no report.
									if (aParentType.equals("PeakListType")) {
										itsLCMSDataAnalysisManager.generateLCMSPeakListSearchResultsReport("PeakListType");
									} else if (aParentType.equals("ProfileType")) {
										itsLCMSDataAnalysisManager.generateLCMSPeakListSearchResultsReport("ProfileType");
									}
								} else {
									itsGenerateReportManager.generateMSDataSearchResultsReport();
								}
							} else {
								itsGenerateReportManager.generateMSDataSearchResultsReport();
							}
						} else {
							itsGenerateReportManager.generateMSDataSearchResultsReport();
						}

					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						// A report is produced only when a search-result tab is showing in either
						// tabbed pane, or when a data peak-list node shows the PCA search results
						// tab. Otherwise the click does nothing.
						if ((ACTIVE_FRAME != null && ((ACTIVE_FRAME.getTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
								|| (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null
										&& ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
												.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
														.getSelectedIndex())
												.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))))
								|| ((((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
										.getSelectedNode()).getFileType()
												.equalsIgnoreCase(
														MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
										&& ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
												.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
														.getSelectedIndex())
												.equalsIgnoreCase(
														MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))))) {

							itsDifferentialAnalysisManager.generatePCAPeakListSearchResultsReport();
						}
					} else {
						itsGenerateReportManager.generateMSDataSearchResultsReport();
					}
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		itsHighThroughputGenerateReportAction = new AbstractAction(
				MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {

				// Argument 2 is used for LCMS analysis nodes and 1 for every other selection.
				if (getTopFrame().getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					itsExportResultsManager.generateHighThroughputSearchResultsReport(2);
				} else {
					itsExportResultsManager.generateHighThroughputSearchResultsReport(1);
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSData.gif"));
		itsExportMSAndMSMSDataResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_COMBINED_MSANDMSMS_RESULTS"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {

				itsExportResultsManager.exportMSAndMSMSDataResults();
				// The status text returns to READY once the export call returns.
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSSet.gif"));
		itsExportMSAndMSMSSetsResultAction = new AbstractAction(
				MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {

				itsExportResultsManager.exportMSAndMSMSSetsResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// Annotation export requires an active frame; without one the click is ignored.
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSAnnotation();
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSMSAnnotation();
				}

			}
		};

		/*
		 * Exit Action
		 */
		itsExitAction = new AbstractAction(MenuBundle.getValue("FILE_EXIT"), aBlankIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				String aMessage = MSGBundle.getValue("EXIT_PROJECT");
				int aConfirmationStatus = JOptionPane.showConfirmDialog(null, aMessage, PApplication.APP_TITLE,
						JOptionPane.YES_NO_OPTION);
				if (aConfirmationStatus == JOptionPane.YES_OPTION) {
					// Only a Yes answer closes the application.
					itsApp.closeApp();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Delete.gif"));
		itsDeleteSelectedNodeAction = new AbstractAction(MenuBundle.getValue("EDIT_DELETEFILE"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				// When the application is not activated, deleting is refused with the demo
				// message.
				if (itsApp.isActivated() == false) {

					displayDemoMessage();
					return;
				}

				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					ProfileTreeNode aSelectedNode = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode());
					String aFileType = ((MSProfileModule) getProfileManager().getProfileModule())
							.getProfileTypeInfoList(aSelectedNode.getProfileNumber()).get(1).toString();
					if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
						aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");
					}
					ProfileTreeNode aTempProfileTreeNode = null;
					ProfileTreeNode aNextNode = null;

					// The neighbour to select is found before deleting, because once the node is
					// removed it no longer has siblings in the tree.
					if (aSelectedNode.getNextSibling() != null) {

						if (aSelectedNode.getNextSibling() instanceof ProfileTreeNode) {

							aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling();

						} else if ((aSelectedNode.getNextSibling() instanceof DefaultMutableTreeNode)
								&& (ProfileType == 2)) {
							// For grouped profiles (ProfileType 2) the sibling is a group node.
							// Its first child is taken if that child is a leaf; otherwise that
							// child's own first child is taken.
							if (aSelectedNode.getNextSibling().getFirstChild().getChildCount() == 0) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling().getFirstChild();
							} else {
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling().getFirstChild()
										.getChildAt(0);
							}

						}

					}

					else if (aSelectedNode.getPreviousSibling() != null) {

						if (aSelectedNode.getPreviousSibling() instanceof ProfileTreeNode) {

							aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling();

						}

						else if ((aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode)
								&& (ProfileType == 2)) {
							if (aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
							} else {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild()
										.getChildAt(0);
							}

						} else if (aSelectedNode.getPreviousSibling() != null
								&& aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode
								&& aSelectedNode.getPreviousSibling().getChildCount() > 0) {
							// Also reached when the previous sibling is a group with children but
							// ProfileType is not 2. The same first-child rule applies.
							if (aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
							} else {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild()
										.getChildAt(0);
							}

						}
					} else if ((ProfileType == 2) || (ProfileType == 5)) {
						// With no siblings at all, ProfileType 2 or 5 tries three fallbacks in
						// order. First the parent profile, then the next leaf unless it starts
						// with the database search label, then the previous leaf.
						try {
							if (aSelectedNode.getParent() instanceof ProfileTreeNode) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getParent();
							} else if ((aSelectedNode.getNextLeaf() != null) && ((aSelectedNode.getNextNode()).toString()
									.startsWith(MenuBundle.getValue("DATABASESEARCH_NODE")) == false)) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextLeaf();
							} else if (aSelectedNode.getPreviousLeaf() != null) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousLeaf();
							}
						} catch (ClassCastException theException) {
							// A neighbour that is not a ProfileTreeNode makes the cast fail. The
							// handler then continues with no next node instead of abandoning the
							// delete.
							aNextNode = null;
						}
					}
					ProfileTreeNode aChildNode;
					// delete returns 0 on success. Any other value leaves search results and HTP
					// data untouched and ends the handler.
					if (itsProfileManager.delete(aSelectedNode) == 0) {

						// Search results and HTP data are removed for the children and
						// grandchildren of the deleted node as well as for the node itself. Nodes
						// deeper than two levels are not visited, and every child at both levels
						// is cast to ProfileTreeNode.
						if (aSelectedNode.getChildCount() > 0) {
							for (int i = 0; i < (aSelectedNode.getChildCount()); i++) {
								aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);
								if (aChildNode.getChildCount() > 0) {
									for (int j = 0; j < (aChildNode.getChildCount()); j++) {
										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);
										itsMetaboliteManager.getMetaboliteModule().deleteMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsMetaboliteManager.getMetaboliteModule().deleteMSMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule()
												.deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(
												aSubChildNode.getProfileNumber());

									}
								}
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSMSDataSearchResults(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule()
										.deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule()
										.deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());

							}
						}
						itsMetaboliteManager.getMetaboliteModule()
								.deleteMSDataSearchResults(aSelectedNode.getProfileNumber());
						itsMetaboliteManager.getMetaboliteModule()
								.deleteMSMSDataSearchResults(aSelectedNode.getProfileNumber());

						itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSelectedNode.getProfileNumber());
						itsHTPManager.getHTPModule()
								.deleteMSMSHTPMatchedMZIntensityData(aSelectedNode.getProfileNumber());

						itsProjectGUI.getProjectTreePanel();
						JTree aProjectTree = ((JTree) itsProjectGUI.getProjectTreePanel().getProjectTree());
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
								.getModel())).getRoot();

						DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode.getFirstChild());

						// After a profile delete, the selection moves to the first child of the
						// root, not to the neighbour found above.
						aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
						// The path is set both on the tree and on its selection model.
						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						// Sort actions are switched off and then recalculated with -1. The HTP,
						// export and popup states are then refreshed to match the new project
						// contents.
						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);

						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();

					} else {
						return;// to exit safely.
					}

				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {

					DataBaseSearchTreeNode aSelectedNode = (DataBaseSearchTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					DataBaseSearchTreeNode aNextNode = null;

					if (aSelectedNode.getNextSibling() != null) {
						// The next sibling is assumed to be another database search node; the cast
						// fails for any other type.
						aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getNextSibling();
					}

					else if (aSelectedNode.getPreviousSibling() != null) {
						// When there is no next sibling, the previous leaf is taken rather than
						// the previous sibling.
						aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getPreviousLeaf();
					}

					if (itsProfileManager.delete(aSelectedNode) == 0) {

						// The search number is read after a successful delete. The module rows,
						// results and search parameters for that search are then all removed under
						// the same number.
						int aSelectedDataBaseSearchNodeNo = aSelectedNode.getDataBaseSearchNumber();

						itsProfileManager.getProfileModule().deleteDataBaseSearchNode(aSelectedDataBaseSearchNodeNo);

						getMetaboliteManager().getMetaboliteModule()
								.deleteDataBaseSearchResults(aSelectedDataBaseSearchNodeNo);

						((MSProfileModule) itsProfileManager.getProfileModule())
								.deleteSearchParameters(aSelectedDataBaseSearchNodeNo);

						// If a neighbour exists, it is shown in the sequence window and selected.
						// If not, the selection goes to the first child of the root.
						if (aNextNode != null) {

							aSelectedNode = (DataBaseSearchTreeNode) new TreePath(aNextNode.getPath())
									.getLastPathComponent();
							getProjectGUIPanel().addToSequenceWin(aSelectedNode);
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						}

						else {
							// select first node
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
									.getModel())).getRoot();

							DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
									.getFirstChild());

							aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
						}
						updateExportActions();

					} else {
						return;// to exit safely.
					}

				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

					// code to delete LCMS Data Analysis Process
					LCMSDataAnalysisTreeNode aSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					// Only top-level LCMS nodes (parent profile number 0) are deleted here.
					// Selecting a child LCMS node makes the click do nothing.
					if (aSelectedLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
						DefaultMutableTreeNode aNextNode = null;
						if (aSelectedLCMSDataAnalysisTreeNode.getNextSibling() != null) {
							aNextNode = aSelectedLCMSDataAnalysisTreeNode.getNextSibling();
						} else if (aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling() != null) {
							aNextNode = aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling();
						}

						if (itsProfileManager.delete(aSelectedLCMSDataAnalysisTreeNode) == 0) {
							Utility.deleteLCMSProfileDetails(aSelectedLCMSDataAnalysisTreeNode.getProfileNumber());
							if (aNextNode != null) {

								// The neighbour is cast to LCMSDataAnalysisTreeNode, so siblings
								// are expected to be of that type.
								aSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) new TreePath(
										aNextNode.getPath()).getLastPathComponent();
								getProjectGUIPanel().addToSequenceWin(aSelectedLCMSDataAnalysisTreeNode);
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

							} else {
								// select first node
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
										.getModel())).getRoot();

								DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
										.getFirstChild());

								aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
							}

						} else {
							return;// to exit safely.
						}

					}
				} else if (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

					DifferentialAnalysisTreeNode aSelectedDiffAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					// Same rule as for LCMS nodes: only nodes with parent profile number 0 are
					// deleted.
					if (aSelectedDiffAnalysisTreeNode.getParentProfileNo() == 0) {
						DefaultMutableTreeNode aNextNode = null;
						if (aSelectedDiffAnalysisTreeNode.getNextSibling() != null) {
							aNextNode = aSelectedDiffAnalysisTreeNode.getNextSibling();
						} else if (aSelectedDiffAnalysisTreeNode.getPreviousSibling() != null) {
							aNextNode = aSelectedDiffAnalysisTreeNode.getPreviousSibling();
						}

						if (itsProfileManager.delete(aSelectedDiffAnalysisTreeNode) == 0) {
							// PCA details are keyed by the profile number passed as a string.
							Utility.deletePCAProfileDetails(String.valueOf(
									((DifferentialAnalysisTreeNode) (aSelectedDiffAnalysisTreeNode)).getProfileNumber()));
							if (aNextNode != null) {

								aSelectedDiffAnalysisTreeNode = (DifferentialAnalysisTreeNode) new TreePath(
										aNextNode.getPath()).getLastPathComponent();
								getProjectGUIPanel().addToSequenceWin(aSelectedDiffAnalysisTreeNode);
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

							} else {
								// select first node
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
										.getModel())).getRoot();

								DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
										.getFirstChild());
								aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
							}

						} else {
							return;// to exit safely.
						}

					}
				}

				else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
						&& (itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null)
						&& (itsProjectGUI.getProjectTreePanel().getSelectedNode()
								.getParent() instanceof LCMSDataAnalysisTreeNode)
						&& (itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().getParent().toString())
								.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {

					// This branch matches a plain group node whose parent is an LCMS node and
					// whose grandparent carries the LCMS data analysis label. The typed nodes were
					// already handled by the earlier branches.
					DefaultMutableTreeNode aSelectedNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();

					DefaultMutableTreeNode aNextNode = null;

					if (aSelectedNode.getNextSibling() != null) {
						aNextNode = aSelectedNode.getNextSibling();
					} else if (aSelectedNode.getPreviousSibling() != null) {
						aNextNode = aSelectedNode.getPreviousSibling();
					}

					// Only the first child is deleted, and its PCA details are keyed by its parent
					// profile number. A group without children deletes nothing, but the selection
					// still moves.
					if (aSelectedNode.getChildCount() > 0) {
						DifferentialAnalysisTreeNode aChildNode = (DifferentialAnalysisTreeNode) aSelectedNode
								.getFirstChild();
						if (itsProfileManager.delete(aChildNode) == 0) {
							Utility.deletePCAProfileDetails(String.valueOf(
									((DifferentialAnalysisTreeNode) (aChildNode)).getParentProfileNo()));
						} else {
							return;// to exit safely.
						}
					}

					if (aNextNode != null) {

						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

					} else {
						// select first node
						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
								.getModel())).getRoot();

						DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
								.getFirstChild());

						aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
					}

				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {

					// Any remaining tree node, such as a group of profiles, is deleted through the
					// profile manager.
					DefaultMutableTreeNode aSelectedNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();

					DefaultMutableTreeNode aNextNode = null;

					if (aSelectedNode.getNextSibling() != null) {
						aNextNode = aSelectedNode.getNextSibling();
					} else if (aSelectedNode.getPreviousSibling() != null) {
						aNextNode = aSelectedNode.getPreviousSibling();
					}

					if (itsProfileManager.delete(aSelectedNode) == 0) {

						// Child cleanup is skipped when the first child has profile number -1.
						// Otherwise every child and grandchild is cast to ProfileTreeNode.
						if (aSelectedNode.getChildCount() > 0
								&& ((ProfileTreeNode) aSelectedNode.getChildAt(0)).getProfileNumber() != -1) {

							ProfileTreeNode aChildNode;
							for (int i = 0; i < (aSelectedNode.getChildCount()); i++) {
								aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);

								if (aChildNode.getChildCount() > 0) {
									for (int j = 0; j < (aChildNode.getChildCount()); j++) {
										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);
										itsMetaboliteManager.getMetaboliteModule().deleteMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsMetaboliteManager.getMetaboliteModule().deleteMSMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule()
												.deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(
												aSubChildNode.getProfileNumber());

									}
								}
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSMSDataSearchResults(aChildNode.getProfileNumber());

								itsHTPManager.getHTPModule()
										.deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule()
										.deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());
							}

						}

						JTree aProjectTree = ((JTree) itsProjectGUI.getProjectTreePanel().getProjectTree());

						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
								.getModel())).getRoot();

						// With no neighbour, the selection falls back to the first child of the
						// root.
						if (aNextNode == null) {
							aNextNode = (DefaultMutableTreeNode) (aRootNode.getFirstChild());
						}
						DefaultMutableTreeNode aTempTreeNode = (DefaultMutableTreeNode) (new TreePath(
								aNextNode.getPath()).getLastPathComponent());

						// Only profile nodes are loaded into the sequence window; other targets
						// are just selected.
						if (aTempTreeNode instanceof ProfileTreeNode) {

							ProfileTreeNode aSelNode = (ProfileTreeNode) aTempTreeNode;
							getProjectGUIPanel().addToSequenceWin(aSelNode);

						}

						aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						// Deleting the last profile disables every profile-dependent action. The
						// sort, HTP and export states below are refreshed in either case.
						if (itsProfileManager.getAllProfilesVctrSize() < 1) {
							itsDeleteSelectedNodeAction.setEnabled(false);
							itsDeleteMultipleProfilesAction.setEnabled(false);
							itsRenameAction.setEnabled(false);
							itsMSDataSearchAction.setEnabled(false);
							itsMSMSSearchAction.setEnabled(false);
							itsDataBaseSearchAction.setEnabled(false);
							itsHTPWatersFileSearchAction.setEnabled(false);
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsLCMSHTPSearchAction.setEnabled(false);
							itsPCAHTPSearchAction.setEnabled(false);
							itsWriteCEFFilesAction.setEnabled(false);
							itsHighThroughputGenerateReportAction.setEnabled(false);

						}

						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);

						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();

					} else {
						return;// to exit safely.
					}

				}

			}
		};

		// multiple delete of profiles action.
		itsDeleteMultipleProfilesAction = new AbstractAction(MenuBundle.getValue("DELETE_MULTIPLE_FILES_LBL"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsApp.isActivated() == false) {

					displayDemoMessage();
					return;
				}

				DefaultMutableTreeNode aSelectedNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

				// A non-profile selection is resolved to its last leaf, so deleting from a group
				// uses the file type of that group's last profile.
				if (!(aSelectedNode instanceof ProfileTreeNode)) {
					if (aSelectedNode != null && aSelectedNode.getLeafCount() > 0) {
						aSelectedNode = (DefaultMutableTreeNode) aSelectedNode.getLastLeaf();
					}
				}

				if (aSelectedNode instanceof ProfileTreeNode) {
					String aFileType = "";
					// Nodes with profile number -1 carry their file type in the sheet name. Other
					// nodes look it up, where index 1 of the info list holds the file type.
					if (((ProfileTreeNode) aSelectedNode).getProfileNumber() == -1) {
						aFileType = ((ProfileTreeNode) aSelectedNode).getSheetName();
					} else {
						aFileType = ((MSProfileModule) getProfileManager().getProfileModule())
								.getProfileTypeInfoList(((ProfileTreeNode) aSelectedNode).getProfileNumber()).get(1)
								.toString();
					}

					// Text files are deleted under the Excel export label, so text and Excel
					// profiles are treated as one type.
					if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
						aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");
					}

					itsProfileManager.deleteProfiles(aFileType);
				}

			}
		};

		itsRenameAction = new AbstractAction(MenuBundle.getValue("RENAME_MENU")) {
			public void actionPerformed(ActionEvent e) {

				if (itsApp.isActivated() == false) {

					displayDemoMessage();
					return;
				}
				ProjectTreePanel aProjectTreePanel = itsProjectGUI.getProjectTreePanel();
				JTree aProjectTree = aProjectTreePanel.getProjectTree();
				// The tree is made editable before editing starts, because startEditingAtPath does
				// not start an edit on a non-editable JTree.
				aProjectTree.setEditable(true);
				aProjectTree.startEditingAtPath(aProjectTree.getSelectionPath());

				// After the edit starts, the model is reloaded at the selected node. Database
				// search, quantitation, processed data and differential nodes first get a new
				// ProjectTreeModel rooted at the sub-root shown.
				if (((TreePath) (aProjectTree.getSelectionPath())).getLastPathComponent() instanceof ProfileTreeNode) {
					aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelProfileTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof DataBaseSearchTreeNode) {
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getDataBaseSearchRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelDataBaseSearchTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode) {
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getMetaboliteQuantitationRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel()
							.reload(aProjectTreePanel.getSelMetaboliteQuantitationTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getMetaboliteQuantitationRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel()
							.reload(aProjectTreePanel.getSelProcessedDataProfileTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getLCMSDataAnalysisSearchRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel()
							.reload(aProjectTreePanel.getSelDifferentialAnalysisTreeNode());
				}

			}
		};

		itsViewMetaboliteStructAction = new AbstractAction(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {

				// -1 means no metabolite is selected in the active frame, so nothing is drawn.
				if (ACTIVE_FRAME.getSelectedMetaboliteNo() == -1) {
					return;
				}

				// The three flags are reset before the number is set, so settings from an earlier
				// fragment or quantitation drawing do not carry over.
				itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
				itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
				itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
				itsMetaboliteDrawingManager.setMetaboliteNo(ACTIVE_FRAME.getSelectedMetaboliteNo());
				itsMetaboliteDrawingManager.showMetabolite();

			}
		};

		itsExportMSDataHighlightedResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_SELECTED_RESULTS")) {
			public void actionPerformed(ActionEvent theEvent) {
				itsMetaboliteManager.exportMSDataHighlightedSearchResults();

			}
		};

		itsViewMetaboliteFragmentsAction = new AbstractAction(MenuBundle.getValue("VIEW_METABOLITE_FRAGMENTS")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					int aParentProfileNo = aLCMSDataAnalysisTreeNode.getParentProfileNo();
					// The search type depends on the selection. It is 9 for top-level LCMS nodes,
					// 6 for child LCMS nodes, 2 for database search nodes, 10 or 7 for
					// differential nodes, and 3 otherwise.
					if (aParentProfileNo == 0) {
						itsFragmentManager.setSearchType(9);

					} else {
						itsFragmentManager.setSearchType(6);
					}
				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
					itsFragmentManager.setSearchType(2);
				}

				else if (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

					DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();
					int aParentProfileNo = aDifferentialAnalysisTreeNode.getParentProfileNo();

					((MSProfileModule) getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);

					String aFileType = aDifferentialAnalysisTreeNode.getFileType();

					int aProfileType = aDifferentialAnalysisTreeNode.getProfileType();

					// Type 10 is used only for a child data peak-list node of profile type 18.
					// Every other differential node gets 7.
					if ((aParentProfileNo != 0) && (aFileType.equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
							&& (aProfileType == 18)) {

						itsFragmentManager.setSearchType(10);

					} else {
						itsFragmentManager.setSearchType(7);

					}

				}

				else {
					itsFragmentManager.setSearchType(3);
				}

				itsFragmentManager.setMetaboliteNo(ACTIVE_FRAME.getSelectedMetaboliteNo());
				// invokeLater runs the Runnable's run method later on the Swing event dispatch
				// thread. The Thread object is only used as a Runnable and is never started, so
				// the fragment search runs on the event thread after pending events, not in
				// parallel with it.
				Thread aSearchThread = new Thread(itsFragmentManager);
				SwingUtilities.invokeLater(aSearchThread);

			}
		};

		itsMSAnnotViewMetaboliteStructAction = new AbstractAction(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {
				// to view metabolite structure from ms annotation table.
				int aSelRowIndex = 0;

				// The PCA annotation table is used only for a data peak-list node of profile type
				// 18 that is showing the annotated spectrum tab.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getProfileType() == 18)
						&& ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))) {

					// Code to draw metabolite structure from PCA Data
					// MSAnnotation panel

					aSelRowIndex = ACTIVE_FRAME.getPCDataTabMSAnnotationPanel().getTable().getSelectedRow();
					// -1 means no row is selected, so the user is asked to pick an m/z row first.
					if (aSelRowIndex == -1) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getPCDataTabMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					// Column 10 of the PCA annotation table holds the metabolite number, and 0
					// means no match.
					int aMetaboliteNo = (Integer) aRowVector.get(10);
					if (aMetaboliteNo == 0) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.showMetabolite();
				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					// Code to draw metabolite structure from MSSearch
					// PeakList profile MSAnnotation panel
					aSelRowIndex = ACTIVE_FRAME.getMSAnnotationProfilePanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getMSAnnotationProfilePanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					// In the profile annotation table the metabolite number is in column 6, and 0
					// again means no match.
					int aMetaboliteNo = (Integer) aRowVector.get(6);
					if (aMetaboliteNo == 0) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.showMetabolite();
				} else {
					// Code to draw metabolite structure from MSSearch
					// PeakList
					// MSAnnotation panel
					aSelRowIndex = ACTIVE_FRAME.getMSAnnotationPanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					int aMetaboliteNo = 0;
					// TMS MetaboliteNo column is at index 7 and in other
					// cases
					// at index 10
					Vector aRowVector = (Vector) ACTIVE_FRAME.getMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);

					if (!(ACTIVE_FRAME.getMSAnnotationPanel().getIsAlignPeaklist())) { // in case of TMS profile table
						aMetaboliteNo = (Integer) aRowVector.get(7);
					} else {
						aMetaboliteNo = (Integer) aRowVector.get(10);
					}

					if (aMetaboliteNo == 0) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.showMetabolite();
				}

			}
		};

		itsMSMSAnnotViewFragmentStructAction = new AbstractAction(MenuBundle.getValue("FRAGMENT_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {
				// The tabbed pane is tested for null before getTitleAt is called on it. Only a
				// type-18 data peak-list node showing the annotated spectrum tab uses the PCA
				// MS/MS table.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getProfileType() == 18)
						&& (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null)
						&& (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) {

					int aSelRowIndex = 0;

					aSelRowIndex = ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					// Column 8 holds the fragment number, with 0 meaning no match, and column 5
					// holds its name. The metabolite number comes from the panel, not from the
					// row.
					int aFragmentNo = (Integer) aRowVector.get(8);
					if (aFragmentNo == 0) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					int aMetaboliteNo = ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getMetaboliteNo();
					String aFragmentName = aRowVector.get(5).toString();
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);

					itsMetaboliteDrawingManager.setIsFragmentToDraw(true);
					itsMetaboliteDrawingManager.setFragmentNo(aFragmentNo);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.setFragmentNameToShow(aFragmentName);
					// The drawing manager is told this is not a threaded call. The structure is
					// shown only if fetchMetabolite reports success.
					itsMetaboliteDrawingManager.setIsThreadCalled(false);

					if (itsMetaboliteDrawingManager.fetchMetabolite() == true) {
						itsMetaboliteDrawingManager.showMetaboliteWithFragment();
					}
				} else {
					int aSelRowIndex = 0;

					aSelRowIndex = ACTIVE_FRAME.getMSMSAnnotationPanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getMSMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					int aFragmentNo = (Integer) aRowVector.get(8);
					if (aFragmentNo == 0) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					int aMetaboliteNo = ACTIVE_FRAME.getMSMSAnnotationPanel().getMetaboliteNo();
					String aFragmentName = aRowVector.get(5).toString();
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);

					itsMetaboliteDrawingManager.setIsFragmentToDraw(true);
					itsMetaboliteDrawingManager.setFragmentNo(aFragmentNo);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.setFragmentNameToShow(aFragmentName);
					itsMetaboliteDrawingManager.setIsThreadCalled(false);

					if (itsMetaboliteDrawingManager.fetchMetabolite() == true) {
						itsMetaboliteDrawingManager.showMetaboliteWithFragment();
					}
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ChartTable.png"));
		itsChartAndFreqAction = new AbstractAction(MenuBundle.getValue("CHARTS_AND_FREQ_TABLE"), aIcon) {
			public void actionPerformed(ActionEvent e) {
				itsChartManager.prepareChartForChartAndFrequencyTable();

			}
		};

		/*
		 * PlotSpectrum Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/PlotSpectrum.gif"));
		itsAnnotationPlotSpectrumAction = new AbstractAction(MenuBundle.getValue("PLOT_SPECTRUM"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null) {
					// Defaults to MS level 1, so a selection of any other type plots an MS
					// spectrum.
					int aMSLevel = 1;
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aMSLevel = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getDefaultParamObj().getMSLevel();
					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aMSLevel = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getDefaultParamObj().getMSLevel();
					} else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						aMSLevel = ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
								.getSelectedNode()).getDefaultParamObj().getMSLevel();
					}

					// Any level other than 0 or 1 plots an MS/MS spectrum.
					if (aMSLevel != 1 && aMSLevel != 0) {
						itsChartManager.createMSMSMassSpectrum();
					}

					else {

						if ((itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
								&& ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
										.getParentProfileNo() == 0) {

							// Column 11 of the selected results row decides which spectrum is
							// plotted. Boolean.parseBoolean returns true only for "true" in any
							// letter case, so any other text plots an MS spectrum.
							if (Boolean.parseBoolean(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel()
									.getValueAt(
											ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable()
													.getSelectedRow(),
											11)
									.toString()) == true) {

								itsChartManager.createMSMSMassSpectrum();
							}

							else {
								itsChartManager.createMassSpectrum();
							}
						} else if (itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

							if (((((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
									.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
									&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
											.getProfileType() == 18)
									&& (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(
											ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
											.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))))) {

								if (Boolean.parseBoolean(ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel()
										.getValueAt(
												ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable()
														.getSelectedRow(),
												11)
										.toString()) == true) {

									itsChartManager.createMSMSMassSpectrum();
								}

								else {
									itsChartManager.createMassSpectrum();
								}
							} else if (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
									.getProfileType() == 19)

							{
								// Profile type 19 always plots an MS spectrum without consulting
								// the table.
								itsChartManager.createMassSpectrum();
							} else {

								if (Boolean.parseBoolean(ACTIVE_FRAME.getPCADataAnalysisSearchResultsModel()
										.getValueAt(
												ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable()
														.getSelectedRow(),
												11)
										.toString()) == true) {

									itsChartManager.createMSMSMassSpectrum();
								}

								else {
									itsChartManager.createMassSpectrum();
								}
							}

						} else {

							itsChartManager.createMassSpectrum();
						}
					}
				}

			}
		};

		/*
		 * ShowStatus Bar Action
		 */
		itsStatusBarAction = new AbstractAction(MenuBundle.getValue("VIEW_STATUSBAR"),
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {
				// Visibility is toggled first, then the menu icon is set to match the new state:
				// Checked.gif when shown, Close.gif when hidden.
				itsStatusBar.setVisible(!(itsStatusBar.isVisible()));

				// set the icon of Status bar tick box
				if (itsStatusBar.isVisible()) {
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				} else {
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));
				}

			}
		};

		/*
		 * ShowToolbar Action
		 */
		itsToolBarAction = new AbstractAction(MenuBundle.getValue("VIEW_TOOLBAR"),
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			public void actionPerformed(ActionEvent theEvent) {

				itsToolBar.setVisible(!(itsToolBar.isVisible()));
				// set the icon of Toolbar Tick box
				if (itsToolBar.isVisible()) {
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				} else {
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));
				}
			}
		};

		/*
		 * Internet Setting Action
		 */
		itsInternetSettingAction = new AbstractAction(MenuBundle.getValue("ONLINE_INTERNETSETTING"), new ImageIcon("")) {
			public void actionPerformed(ActionEvent theEvent) {
				InternetSettingMng.getISettingMgr().showISettingDlg(TopFrame.this);
			}
		};

		/*
		 * Help Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Help.gif"));
		// The label is empty, so this action is shown by its icon only.
		itsHelpAction = new AbstractAction("", aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				launchHelp();
			}
		};

		/* DataBase Search Action */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DataBaseSearch.gif"));
		itsDataBaseSearchAction = new AbstractAction(MenuBundle.getValue("FIND_METABOLITES_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if ((((itsApp.isActivated() == true) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DefaultMutableTreeNode)))) {
					// Reached when the application is activated or when any tree node is selected,
					// since getSelectedNode returns a DefaultMutableTreeNode whenever it is
					// non-null.
					itsMetaboliteManager.setSearchValue(2);
					itsMetaboliteManager.searchAndLoad();
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Add PCA Normalization Define Internal Standards from Toolbar Action */
		aIcon = new ImageIcon();
		itsPCANormDefineInternalStandardsAddTemplateAction = new AbstractAction(
				MenuBundle.getValue("NORMALIZATION_DEFINE_INTERNAL_STANDARDS_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					itsDifferentialAnalysisManager.addPCANormalizationInternalStandardTemplate();
				} else {
					displayDemoMessage();
				}
			}
		};

		/** MS Search from Toolbar Action */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSDataSearch.gif"));
		itsMSDataSearchAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if ((((itsApp.isActivated() == true) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode)))
						|| (itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode) itsProjectGUI
										.getProjectTreePanel().getSelectedNode()).getDefaultParamObj()
												.getMSLevel() == 1)) {
					// The guard above admits activated use, a profile node, or an LCMS node at MS
					// level 1. Profile nodes use search value 1 with no parent type; LCMS nodes
					// use 5, with the parent type looked up by parent name.
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						itsMetaboliteManager.setSearchValue(1);
						itsMetaboliteManager.setParentPeakListType("");
					}

					else {
						itsMetaboliteManager.setSearchValue(5);

						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(
								aLCMSDataAnalysisTreeNode.getParentName()).trim();

						// The trimmed type is compared exactly. Anything other than PeakListType
						// is treated as ProfileType.
						if (aParentType.equals("PeakListType")) {
							itsMetaboliteManager.setParentPeakListType("PeakListType");
						} else {
							itsMetaboliteManager.setParentPeakListType("ProfileType");
						}
					}

					itsMetaboliteManager.searchAndLoad();
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Principal Component Analysis from Toolbar Action */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/PCA.gif"));
		itsPrincipalComponentAnalysisAction = new AbstractAction(
				MenuBundle.getValue("PRINCIPAL_COMPONENT_ANALYSIS_MENU_ITEM"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if ((((itsApp.isActivated() == true) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode))) == false) {
					displayDemoMessage();
				} else {

					try {
						// The view-chromatogram flag is cleared before the dialog opens; the
						// chromatogram actions set it to true.
						itsDifferentialAnalysisManager.setIsShowViewChromatogram(false);
						itsDifferentialAnalysisManager.showDifferentialAnalysisDlg();
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				}
			}
		};

		/**
		 * MSMS Search from Toolbar Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSMSDataSearch.gif"));
		itsMSMSSearchAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated()) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode)) || (itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode) itsProjectGUI
										.getProjectTreePanel().getSelectedNode()).getDefaultParamObj()
												.getMSLevel() > 1)) {
					// The guard admits activated use, a profile node, or an LCMS node above MS
					// level 1.
					int aProcessNo = 0;
					// The process number is read from the active frame's node, not from the
					// selected node. A selection of any other type leaves it at 0.
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule())
								.getProcessNo(ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
					} else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule()).getProcessNo(
								ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber());
					}

					// Process number 2 stops the search with an error before any search value is
					// set.
					if (aProcessNo == 2) {
						JOptionPane.showMessageDialog(TopFrame.this,
								MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH"), PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						itsMetaboliteManager.setSearchValue(3);
					} else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						itsMetaboliteManager.setSearchValue(6);
					}

					if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(
								aLCMSDataAnalysisTreeNode.getParentName()).trim();

						if (aParentType.equals("PeakListType")) {
							itsMetaboliteManager.setParentPeakListType("PeakListType");
						} else {
							itsMetaboliteManager.setParentPeakListType("ProfileType");
						}

					}

					else {
						itsMetaboliteManager.setParentPeakListType("");
					}

					// The highlighted m/z is reset to 0 before every toolbar-started MS/MS search.
					itsMetaboliteManager.setHighlightedMByZForMSMSSearch(0.0F);
					itsMetaboliteManager.searchAndLoad();
				} else {
					displayDemoMessage();
				}
			}
		};

		/**
		 * HTP Search For Waters From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPWatersFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_WATERS_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// Here the parent peak list type is cleared only after performSearch returns. The
				// LCMS and PCA searches set it before the search.
				itsHTPManager.performSearch(2);
				itsHTPManager.setParentPeakListType("");
				updateHTPPopupMenu();
			}

		};

		/**
		 * HTP Search For Others From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPOthersFileSearchAction = new AbstractAction(MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(3);
				itsHTPManager.setParentPeakListType("");
				updateHTPPopupMenu();
			}
		};

		/**
		 * HTP Search For Agilent From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsHTPAgilentCEFFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_AGILENT_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(1);
				itsHTPManager.setParentPeakListType("");
				updateHTPPopupMenu();
			}
		};

		/**
		 * HTP Search For LCMS From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsLCMSHTPSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_LCMS_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// Assumes an LCMS node is selected; the cast fails for any other selection.
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
						.getProjectTreePanel().getSelectedNode();
				String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
						.getParentTypeForProfileNo(aLCMSDataAnalysisTreeNode.getParentName()).trim();

				// Any trimmed parent type other than PeakListType is sent as ProfileType. The type
				// is set before performSearch runs.
				if (aParentType.equals("PeakListType")) {
					itsHTPManager.setParentPeakListType("PeakListType");
				} else {
					itsHTPManager.setParentPeakListType("ProfileType");
				}
				itsHTPManager.performSearch(4);
				updateHTPPopupMenu();

			}
		};

		/**
		 * HTP Search For PCA From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		itsPCAHTPSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_LCMS_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				System.out.println("Inside actionPerformed of itsPCAHTPSearchAction");
				// PCA searches always use the peak list type.
				itsHTPManager.setParentPeakListType("PeakListType");
				itsHTPManager.performSearch(5);
				updateHTPPopupMenu();

			}
		};

		/**
		 * Fetch HTP search Status From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPStatus.gif"));
		itsFetchHTPSearchStatusAction = new AbstractAction(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.fetchHTPSearchStatus();
			}
		};

		/*
		 * List of Internal Standard used in PCA Normalization for normalizing
		 * peak list data.
		 */
		aIcon = new ImageIcon();
		itsListOfInternalStandardAction = new AbstractAction(MenuBundle.getValue("NORMALIZATION_LIST_OF_INTERNAL_STANDARD")) {

			public void actionPerformed(ActionEvent theActionEvent) {

				itsDifferentialAnalysisManager.showListOfInternalStandardDlg();
			}
		};

		/** Add MS Search Template Action */

		itsMSDataSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					// The remove/edit action is enabled only when a template was actually added.
					if (itsMetaboliteManager.addMSSearchTemplate()) {
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);
					}
				}

				else {
					displayDemoMessage();
				}
			}
		};

		/** Add MSMS Search Template Action */

		itsMSMSSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					if (itsMetaboliteManager.addMSMSSearchTemplate()) {
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Add Peak Detection And Picking Template Action */

		itsLCMSPeakDetectionPickingAddTemplateAction = new AbstractAction(
				MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					if (itsLCMSDataAnalysisManager.addLCMSPeakDetectionPickingTemplate()) {
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(true);
					}
				}

				else {
					displayDemoMessage();
				}
			}
		};

		/** Add Peak Alignment Template Action */

		itsLCMSPeakAlignmentAddTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					if (itsLCMSDataAnalysisManager.addLCMSPeakAlignmentTemplate()) {
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
					}
				}

				else {
					displayDemoMessage();
				}
			}
		};

		/** Remove or edit MS Search Template */
		itsMSDataSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					// The remove/edit action disables itself once no templates remain.
					int aRemainingTemplates = itsMetaboliteManager.removeAndEditMSSearchTemplate();
					if (aRemainingTemplates == 0) {
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(false);
					} // no template is left to work with
				} else {
					displayDemoMessage();
				}

			}
		};

		/** Remove or edit MSMS Search Template */
		itsMSMSSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (itsApp.isActivated()) {
					int aRemainingTemplates = itsMetaboliteManager.removeAndEditMSMSSearchTemplate();
					if (aRemainingTemplates == 0) {
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(false);

					}
				} else {
					displayDemoMessage();
				}

			}
		};

		/** Remove or edit Peak Detection And Picking Template */
		itsLCMSPeakDetectionPickingRemoveEditTemplateAction = new AbstractAction(
				MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					int aRemainingTemplates = itsLCMSDataAnalysisManager
							.removeAndEditLCMSPeakDetectionPickingTemplate();
					if (aRemainingTemplates == 0) {
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Remove or edit Peak Alignment Template */
		itsLCMSPeakAlignmentRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					int aRemainingTemplates = itsLCMSDataAnalysisManager.removeAndEditLCMSPeakAlignmentTemplate();
					if (aRemainingTemplates == 0) {
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/**
		 * MZData Sorting Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		itsSortMZDataFileAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU")) {
			public void actionPerformed(ActionEvent theEvent) {

				// Each sort action passes a fixed file type label from the menu bundle to
				// sortProfiles.
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZDATA_FILE_TYPE"));
			}
		};

		/**
		 * MZXML Sorting Action
		 */
		itsSortMZXMLFileAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZXML"));

			}
		};

		/*
		 * TXT/XLS Sorting Action
		 */
		itsSortTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE")) {
			public void actionPerformed(ActionEvent theEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT"));
			}
		};

		/*
		 * Waters files Sorting Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		itsSortWatersFilesAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
			}

		};

		/*
		 * Bruker Files Sorting Action
		 */
		itsSortBrukersFilesAction = new AbstractAction(MenuBundle.getValue("BRUKER_DALTONICS")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"));
			}

		};

		itsSortT2DFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_T2D")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("T2D_FILES"));
			}

		};

		itsSortWiffFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_WIFF")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("WIFF_FILES"));
			}

		};

		itsSortThermoFilesAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("THERMO_RAW_FILES"));
			}

		};

		itsSortAgilentFilesAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_MENU")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
			}

		};

		/*
		 * Sort Files From Toolbar
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Sorting.gif"));
		itsSortFilesFromToolBarAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {

				DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

				if (!(aSelectedTreeNode instanceof ProfileTreeNode)) {

					if (aSelectedTreeNode.getLeafCount() > 0) {
						aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode.getLastLeaf();
					}
				}

				if (aSelectedTreeNode instanceof ProfileTreeNode) {
					int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();

					// Profile number -1 is resolved to the first profile number matching the
					// parent name, sheet name and profile type.
					if (aProfileNo == -1) {
						aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule())
								.getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
										((ProfileTreeNode) aSelectedTreeNode).getSheetName(),
										((ProfileTreeNode) aSelectedTreeNode).getProfileType())
								.get(0);
					}

					List aProfileTypeFileTypeList = ((MSProfileModule) getProfileManager().getProfileModule())
							.getProfileTypeInfoList(aProfileNo);
					String aFileType = aProfileTypeFileTypeList.get(1).toString();

					// Text and Excel profiles are sorted together under the Excel label. Any other
					// type is sorted under its own file type string.
					if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))
							|| aFileType.equalsIgnoreCase(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
						itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT"));
					} else {
						itsProfileManager.sortProfiles(aFileType);
					}

				}
			}
		};

		itsExportProfileDataAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")) {
			public void actionPerformed(ActionEvent theEvent) {
				int aProfileNo = -1;

				// The profile number comes from the active frame's node of the matching type. A
				// selection that is neither a profile nor a differential node uses the frame's
				// LCMS node.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					aProfileNo = ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
				} else if (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
					aProfileNo = ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
				} else {
					aProfileNo = ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				}

				itsExportManager.exportProfileDataResults(aProfileNo);

			}
		};

		/** Export PCA Score Data Action From Button */
		itsExportPCAScoreResultsAction = new AbstractAction(MenuBundle.getValue("SCORE_TBL_EXPORT_BTN")) {
			public void actionPerformed(ActionEvent theEvent) {
				// Argument 0 validates the score table and 1 the loading table. A null or empty
				// message means the table is valid and the export goes ahead.
				String aErrorMsg = ACTIVE_FRAME.validatePCAScoreAndLoadingTable(0);
				if ((aErrorMsg != null) && (aErrorMsg.length() > 0)) {
					JOptionPane.showMessageDialog(TopFrame.this, aErrorMsg, PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				itsDifferentialAnalysisManager.exportPCAScoreOrLoadingTableData(0);
			}
		};

		/** Export PCA Loading Data Action from Button */
		itsExportPCALoadingResultsAction = new AbstractAction(MenuBundle.getValue("LOADING_TBL_EXPORT_BTN")) {
			public void actionPerformed(ActionEvent theEvent) {
				String aErrorMsg = ACTIVE_FRAME.validatePCAScoreAndLoadingTable(1);
				if ((aErrorMsg != null) && (aErrorMsg.length() > 0)) {
					JOptionPane.showMessageDialog(TopFrame.this, aErrorMsg, PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				itsDifferentialAnalysisManager.exportPCAScoreOrLoadingTableData(1);
			}
		};

		/*
		 * Average Peak Lists Action from ToolBar.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Averaging.gif"));
		itsAveragePeakListsAction = new AbstractAction(MenuBundle.getValue("AVERAGE_PEAK_LISTS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsApp.isActivated()) {
					DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode();
					if (!(aSelectedTreeNode instanceof ProfileTreeNode)) {

						if (aSelectedTreeNode.getLeafCount() > 0) {

							// Averaging resolves a group to its first leaf, while sorting and
							// multi-delete use the last leaf.
							aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode.getFirstLeaf();
						}
					}

					if (aSelectedTreeNode instanceof ProfileTreeNode) {
						int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
						if (aProfileNo == -1) {
							aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule())
									.getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
											((ProfileTreeNode) aSelectedTreeNode).getSheetName(),
											((ProfileTreeNode) aSelectedTreeNode).getProfileType())
									.get(0);
						}
						itsProfileManager.averagePeakLists(aProfileNo);
					} else if (aSelectedTreeNode instanceof LCMSDataAnalysisTreeNode
							|| aSelectedTreeNode instanceof DifferentialAnalysisTreeNode) {
						// LCMS and differential selections average MS/MS scans instead of peak
						// lists.
						itsLCMSDataAnalysisManager.processAverageMSMSScans();
					}
				} else {
					displayDemoMessage();
				}

			}
		};

		/*
		 * AverageProfile Details Action from MS search profiles
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Info.png"));
		itsAverageProfileDetailsAction = new AbstractAction("", aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				if (getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode) {
					itsProfileManager.showAverageProfileDetails(((ProfileTreeNode) getProjectGUIPanel()
							.getProjectTreePanel().getSelectedNode()).getProfileNumber());
				}
			}
		};

		/*
		 * Generate Report For ProfiledMSSpectra
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_ProfiledMSSpectra.gif"));
		itsExportProfiledMSSpectraAction = new AbstractAction(MenuBundle.getValue("PROFILED_MS_SPECTRA"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportProfiledMSSpectraSetResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		};

		/*
		 * Generate Report For Align Retention Time
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_RTAlignment.gif"));
		itsExportRTAlignmentMSMSSpectraAction = new AbstractAction(MenuBundle.getValue("ALIGN_RETENTION_TIME"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// Only a profile node is exported; other selections are ignored.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					itsExportResultsManager.exportRTAlignmentMSMSSetResults(((ProfileTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode()).getProfileNumber());
				}
			}

		};

		/*
		 * Write CEF Files Action From Toolbar
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/WriteCEFResults.gif"));
		itsWriteCEFFilesAction = new AbstractAction(MenuBundle.getValue("EXPORT_CEF_RESULTS"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportResultsInCEFFile();

			}
		};

		// Peak Detection and Picking Actions
		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakDetection.gif"));
		itsLCMSPeakDetectionPickingAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING"),
				aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					// Reached when the application is activated or an LCMS node is selected.
					// Exceptions from the dialog are printed, and the handler returns normally.
					try {

						itsLCMSDataAnalysisManager.setIsShowViewChromatogram(false);
						// This action passes 1; the peak alignment action below passes 2 to the
						// same dialog method.
						itsLCMSDataAnalysisManager.showLCMSDataAnalysisDlg(1);
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// Peak Alignment Actions
		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));
		itsLCMSPeakAlignmentAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {

						itsLCMSDataAnalysisManager.setIsShowViewChromatogram(false);
						itsLCMSDataAnalysisManager.showLCMSDataAnalysisDlg(2);
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// Fill missing peak from raw data Actions
		itsLCMSFillMissingPeakFromRawAction = new AbstractAction(MenuBundle.getValue("FILL_PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {

				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {

						itsLCMSDataAnalysisManager.showFillMissingPeakFromRawDlg(
								(LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode());
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}

			}
		};

		// Fill missing peak from raw data Actions for PCA
		itsPCAFillMissingPeakFromRawAction = new AbstractAction(MenuBundle.getValue("FILL_PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {

				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {
						// The guard tests for an LCMS node, but the node used here is the
						// selection's first child, cast to DifferentialAnalysisTreeNode.
						DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode().getFirstChild();

						getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(
								aDifferentialAnalysisTreeNode.getParentProfileNo(), 17);

						itsDifferentialAnalysisManager.showFillMissingPeakFromRawDlg(aDifferentialAnalysisTreeNode);
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}

			}
		};

		// Export Peak List Action for LCMS Peak Picking/Peak Alignment and PCA
		itsExportAlignedPeakListAction = new AbstractAction(MenuBundle.getValue("EXPORT_PEAKLIST")) {
			public void actionPerformed(ActionEvent theEvent) {

				// Both checks run, but a node has only one type, so at most one export happens.
				// Nothing is exported without an active frame.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode
						&& ACTIVE_FRAME != null) {
					itsExportManager.exportLCMSandPCAPeaklist();
				}

				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& ACTIVE_FRAME != null) {
					itsExportManager.exportLCMSandPCAPeaklist();
				}

			}
		};

		// View Chromatogram View Action
		itsViewChromatogramAction = new AbstractAction(MenuBundle.getValue("VIEW_CHROMATOGRAM")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode))) {

					try {

						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();
						// method to view chromatogram for LCMS data or Peak
						// Alignment

						itsLCMSDataAnalysisManager.setIsShowViewChromatogram(true);
						// A top-level node passes its own parent profile number, which is 0. A
						// child node passes its parent's parent profile number along with its own
						// profile number.
						if (aLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
							itsLCMSDataAnalysisManager.showLCMSViewChromatogramDlg(
									aLCMSDataAnalysisTreeNode.getParentProfileNo(),
									aLCMSDataAnalysisTreeNode.getProfileNumber());

						} else {

							LCMSDataAnalysisTreeNode aLCMSDataAnalysisNewTreeNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisTreeNode
									.getParent();

							itsLCMSDataAnalysisManager.showLCMSViewChromatogramDlg(
									aLCMSDataAnalysisNewTreeNode.getParentProfileNo(),
									aLCMSDataAnalysisTreeNode.getProfileNumber());

						}

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode))) {

					try {

						DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();

						// Method to view chromatogram for PCA data or PCA
						// Search Result
						itsDifferentialAnalysisManager.setIsShowViewChromatogram(true);

						int aProfileNo = -1;

						// Profile type 19 nodes take the parent profile number from their parent
						// node; other nodes take it from themselves.
						if (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
								.getSelectedNode()).getProfileType() == 19) {
							DifferentialAnalysisTreeNode aCIDTreeNode = (DifferentialAnalysisTreeNode) aDifferentialAnalysisTreeNode
									.getParent();
							aProfileNo = aCIDTreeNode.getParentProfileNo();
						} else {

							aProfileNo = aDifferentialAnalysisTreeNode.getParentProfileNo();
						}

						itsDifferentialAnalysisManager.showPCAViewChromatogramDlg(aProfileNo);

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// View Overlay View Action
		itsViewOverlayAction = new AbstractAction(MenuBundle.getValue("VIEW_OVERLAY")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode))) {

					try {

						// Method to view overlay button from LCMS Data
						// Chromatogram
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();

						// Overlay always uses the parent node's parent profile number, so the
						// selected node must sit under another LCMS node.
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisNewTreeNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisTreeNode
								.getParent();

						itsLCMSDataAnalysisManager.showLCMSViewOverlayDlg(
								(aLCMSDataAnalysisNewTreeNode).getParentProfileNo(),
								aLCMSDataAnalysisTreeNode.getProfileNumber());
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// View TIC action button from viewchromatogram dialog
		itsViewTICAction = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if ((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {

					int aLCMSSearchNodeNo = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode()).getLCMSDataAnalysisNodeNumber();

					// handles the case when the profile/peak list was deleted
					// before invoking the TIC dialog.
					int aParentProfileNo = ((MSProfileModule) itsProfileManager.getProfileModule())
							.getParentProfileNo(aLCMSSearchNodeNo);

					PeakListTICSettingsDlg aPeakListTICSettingsDlg = null;
					HashMap aParametersMap = new HashMap();

					// The TIC dialog opens only when the parent profile number is 0; otherwise
					// nothing happens.
					if (aParentProfileNo == 0) {
						int aParentPeakListID = itsLCMSDataAnalysisManager.getLCMSModule()
								.getPeakListForProfileID(aLCMSSearchNodeNo);
						String aPeakListParentType = itsLCMSDataAnalysisManager.getLCMSModule()
								.getPeakListType(aParentPeakListID);
						PeakList aPeakList = null;
						aPeakList = itsLCMSDataAnalysisManager.getLCMSModule()
								.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
						String aHelpfileName = "";

						// The help file follows the peak list type: alignment help for
						// PeakListType, detection help otherwise.
						if (aPeakListParentType.equals("PeakListType")) {
							aHelpfileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE");
						} else {
							aHelpfileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE");
						}

						aPeakListTICSettingsDlg = new PeakListTICSettingsDlg(getTopFrame(), aHelpfileName,
								aPeakList.getName(), aPeakList, aPeakListParentType,
								ACTIVE_FRAME.getChromatogramChartParameters());
						// showDlg returns 0 when the settings are accepted, and only then is the
						// chart redrawn.
						if (aPeakListTICSettingsDlg.showDlg() == 0) {

							ACTIVE_FRAME.updatePeakListChromatogramChart(
									aPeakListTICSettingsDlg.getChromatogramChartParameters());

						}
					}
				}

				// case for PCA Data Analysis search
				if ((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode)) {

					// For PCA nodes, the parent profile number serves as the search node number.
					// It leads to the PCA id, then to the aligned peak list and its profile.
					int aPCASearchNodeNo = ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode()).getParentProfileNo();

					int aParentProfileNo = ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode()).getProfileNumber();

					PeakListTICSettingsDlg aPeakListTICSettingsDlg = null;
					HashMap aParametersMap = new HashMap();

					int aPCAID = itsDifferentialAnalysisManager.getDifferentialAnalysisModule()
							.getPCAIdForProfileID(aPCASearchNodeNo);
					String aPeakListParentType = "PeakListType";
					PeakList aPeakList = null;
					int aAlignedPeaklsitID = itsDifferentialAnalysisManager.getDifferentialAnalysisModule()
							.getAligendPeakListIdForPCAID(aPCAID);
					int aAlignedPeakListProfileID = itsLCMSDataAnalysisManager.getLCMSModule()
							.getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
					// The peak list is read from file by aligned peak list id, with the profile id
					// passed as a string; a read failure is printed.
					try {
						aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID,
								String.valueOf(aAlignedPeakListProfileID));
					} catch (IOException theEx) {
						theEx.printStackTrace();
					}

					aPeakListTICSettingsDlg = new PeakListTICSettingsDlg(getTopFrame(),
							FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), aPeakList.getName(), aPeakList,
							aPeakListParentType, ACTIVE_FRAME.getChromatogramChartParameters());
					if (aPeakListTICSettingsDlg.showDlg() == 0) {

						ACTIVE_FRAME.updatePeakListChromatogramChart(
								aPeakListTICSettingsDlg.getChromatogramChartParameters());

					}

				}

			}
		};

		// Create Filtered Peaklist for LCMS Data and Peak Alignment Action
		itsCreateFilterPeakListAction = new AbstractAction(MenuBundle.getValue("FILTER_PEAKLIST")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode))) {

					try {

						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();

						int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule()
								.getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
								.getPeakListType(aPeakListID);

						LCMSDataAnalysisCreatePeakListDialog aLCMSDataAnalysisCreatePeakListDialog = null;
						// The dialog and the filter both follow the peak list type; any other type
						// shows nothing.
						if (aParentType.equals("PeakListType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(
									getTopFrame(), "PeakListType", aLCMSDataAnalysisTreeNode.getProfileNumber());

							// showDlg returns 0 when the dialog is accepted, and only then is the
							// filtered list created.
							if (aLCMSDataAnalysisCreatePeakListDialog.showDlg() == 0) {

								itsLCMSDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
										aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "PeakListType",
										aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());
							}
						} else if (aParentType.equals("ProfileType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(
									getTopFrame(), "ProfileType", aLCMSDataAnalysisTreeNode.getProfileNumber());

							if (aLCMSDataAnalysisCreatePeakListDialog.showDlg() == 0) {

								itsLCMSDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
										aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "ProfileType",
										aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());
							}
						}

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// PCA Data Analysis Update Action for score and loading table

		itsUpdatePCADataAnalysisAction = new AbstractAction(MenuBundle.getValue("PCA_UPDATE_BTN")) {
			public void actionPerformed(ActionEvent theEvent) {

				// Runs only with an active frame, a loading/score node selected, and the score or
				// loading tab showing.
				if (ACTIVE_FRAME != null && itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getFileType()
								.equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"))
						&& (ACTIVE_FRAME.getPCDataTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB"))
								|| ACTIVE_FRAME.getPCDataTabbedPane()
										.getTitleAt(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex())
										.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))) {

					String aErrorMsg = ACTIVE_FRAME
							.validatePCAScoreAndLoadingTable(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex());

					// Here a null message means nothing changed, and the user is told the table is
					// already up to date; index 0 is the score tab and index 1 the loading tab.
					// Any non-null message, even an empty one, leads to the update below.
					if (aErrorMsg == null) {
						String aInfoMsg = "";
						if (ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex() == 0) {

							aInfoMsg = MSGBundle.getValue("SCORE_TABLE_ALREADY_UPDATED");

						} else if (ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex() == 1) {
							aInfoMsg = MSGBundle.getValue("LOADING_TABLE_ALREADY_UPDATED");
						}
						JOptionPane.showMessageDialog(TopFrame.this, aInfoMsg, PApplication.APP_TITLE,
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsDifferentialAnalysisManager.updatePCADataAnalysisAndLoadResults(ACTIVE_FRAME.getPCDataTabbedPane()
							.getTitleAt(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex()));
				}

			}
		};

		// normalization algorithm
		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));
		itsNormalizationAlgorithmAction = new AbstractAction(MenuBundle.getValue("NORMALIZATION_ALGORITHM"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					try {

						// The LCMS manager's dialog is used only when the selection is an LCMS
						// node or carries the LCMS root label and the call comes from the peak
						// alignment dialog. Every other case is handled by the differential
						// analysis manager.
						if (((!(itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
								&& !(itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
										.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))))
								|| !isNormalizationCalledFromPeakAlignmentDialog())) {
							// An LCMS node outside the peak alignment dialog opens the
							// differential dialog only for PeakListType or ProfileType parents.
							if (((itsProjectGUI.getProjectTreePanel()
									.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
									&& !(isNormalizationCalledFromPeakAlignmentDialog()))) {

								LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
										.getProjectTreePanel().getSelectedNode();
								String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
										.getParentTypeForProfileNo(aLCMSDataAnalysisTreeNode.getParentName()).trim();

								if (aParentType.equals("PeakListType") || aParentType.equals("ProfileType")) {
									itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
								}

							} else if ((!(itsProjectGUI.getProjectTreePanel()
									.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
									&& !(itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
											.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))))) {
								// For call from Differential Analysis Panel
								if (((itsProjectGUI.getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
										|| (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
												.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))))) {
									itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
								} else {
									// A plain group node qualifies when its first child is a
									// differential node. Other selections do nothing.
									if ((itsProjectGUI.getProjectTreePanel()
											.getSelectedNode() instanceof DefaultMutableTreeNode)
											&& ((itsProjectGUI.getProjectTreePanel().getSelectedNode()
													.getFirstChild() instanceof DifferentialAnalysisTreeNode))) {
										itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
									}
								}
							} else {
								// Reached for a node carrying the LCMS root label when the call
								// does not come from the peak alignment dialog.
								itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
							}
						} else {

							itsLCMSDataAnalysisManager.showNormalizationAlgorithmDlg();
						}

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// View CalibrationCurve
		itsViewCalibrationCurveAction = new AbstractAction(MenuBundle.getValue("VIEW_CALIBRATION_CURVE")) {
			public void actionPerformed(ActionEvent theEvent) {
				// The calibration curve is available only from the normalized data tab.
				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsDifferentialAnalysisManager.createCalibrationCurve();

				}

			}
		};

		// ViewStructure from response table
		itsResponseTabViewStructureAction = new AbstractAction(MenuBundle.getValue("VIEW_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

				}

			}
		};

		// Edit reference sample action used in Response tab from context menu of
		// normalization tab
		itsResponseTabEditReferenceSampleAction = new AbstractAction(MenuBundle.getValue("EDIT_REFERENCE_SAMPLE")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsDifferentialAnalysisManager.updatePCANormalizationResults();

				}

			}
		};

		// Edit normalized factor action used in response tab from context menu
		// of normalization tab
		itsResponseTabEditNormalizationFactorAction = new AbstractAction(
				MenuBundle.getValue("EDIT_NORMALIZATION_FACTOR")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsDifferentialAnalysisManager.updatePCANormalizationResults();
				}

			}
		};

		// Export response table action used in response tab
		itsExportResponseTableAction = new AbstractAction(MenuBundle.getValue("EXPORT_BUTTON_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsGenerateReportManager.exportNormalizationResults();
				}

			}
		};

		// Action button used in response tab
		itsResponseTabViewPCACalculationsAction = new AbstractAction(MenuBundle.getValue("VIEW_PCA_CALCULATIONS")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
					// Switches the active frame to tab index 4 when the normalized data tab is
					// showing.
					ACTIVE_FRAME.getTabbedPane().setSelectedIndex(4);
				}

			}
		};

		// P-Value Action from context menu of aligned peak list node
		itsCalculatePValueAction = new AbstractAction(MenuBundle.getValue("CALCULATE_P_VALUE_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {
				if ((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {

					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();
					int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule()
							.getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
					String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
					// The p-value is calculated only for PeakListType peak lists.
					if (aParentType.equals("PeakListType")) {

						itsLCMSDataAnalysisManager.calculatePValue(null, null);
					}
				}

			}
		};

		// Transform Data Action from Align Peak Lists Panel
		itsTransformDataAction = new AbstractAction(MenuBundle.getValue("TRANSFORM_DATA_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {
				// Accepts a differential node or a node labelled as the differential analysis
				// root.
				if ((itsApp.isActivated() == true) && ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
								.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))))) {

					itsDifferentialAnalysisManager.performDataTransformation();

				}

			}
		};

		// Update PCA Action from Align Peak Lists Panel
		itsUpdatePCAAction = new AbstractAction(MenuBundle.getValue("UPDATE_PCA_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {
				if ((itsApp.isActivated() == true) && ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
								.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))))) {

					itsDifferentialAnalysisManager.updatePCAAndNormalization(true);
				}

			}
		};

	}

}
