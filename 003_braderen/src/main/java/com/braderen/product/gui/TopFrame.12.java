package com.braderen.product.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.drawing.manager.MetaboliteDrawingManager;
import com.braderen.simmet.gui.DeleteDropDownButton;
import com.braderen.simmet.gui.GenerateReportDropDownButton;
import com.braderen.simmet.gui.HTPFetchResultsButton;
import com.braderen.simmet.gui.HTPSearchDropDownButton;
import com.braderen.simmet.gui.LCMSDropDownButton;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.UtilityToolkit;
import java.io.File;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopFrame extends JFrame {

	private PMenu itsFetchHTPResultsMenu;
	
	private Action itsExportAction;
	private Action itsExportMSAndMSMSDataResultsAction;
	private Action itsExportMSAndMSMSSetsResultAction;
	private Action itsExportProfiledMSSpectraAction;
	private Action itsExportRTAlignmentMSMSSpectraAction;
	
	private Action itsGenerateReportAction;
	
	private Action itsOpenAgilentCEFFileAction;
	private Action itsOpenAgilentCEFFileBatchModeAction;
	
	private Action itsHTPWatersFileSearchAction;
	private Action itsHTPOthersFileSearchAction;
	private Action itsHTPAgilentCEFFileSearchAction;
	private Action itsLCMSHTPSearchAction;
	private Action itsAveragePeakListsAction;
	private Action itsExportProfileDataAction;
	private Action itsAverageProfileDetailsAction;
	
	private Action itsExportPCAScoreResultsAction;
	private Action itsExportPCALoadingResultsAction;
	
	private Action itsMetaboliteQuantitationMSMSSearchAction;
	private Action itsMetaboliteQuantitationShowOtherMSMSMetabolitesAction;
	private Action itsQuantitationPlotSpectrumAction;
	
	private Action itsWriteCEFFilesAction;
	private Action itsHighThroughputGenerateReportAction;
	private Action itsFetchHTPSearchStatusAction;
	
	private Action itsNormalizationAlgorithmAction;
	
	private Action itsViewCalibrationCurveAction;
	
	private ProfileManager itsProfileManager = null;
	private MetaboliteDrawingManager itsMetaboliteDrawingManager;
	
	private HTPSearchDropDownButton itsHTPSearchDropDownButton;
	private GenerateReportDropDownButton itsGenerateReportDropDownButton;
	private DeleteDropDownButton itsDeleteDropDownButton;
	private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
	
	private boolean isBrukerDaltonicsInstalled = false;
	private boolean isABSciexAnalystInstalled = false;
	private boolean isThermoMSFileReaderInstalled = false;
	
	private boolean isAgilentCEFFileLoadInBatchMode = false;
	
	private String itsThermoExeName = "";
	
	private LCMSDropDownButton itsLCMSDropDownButton;
	
	private Action itsUpdatePCADataAnalysisAction;
	
	
	
	/** Check for Thermo MSFileReader installation */
	private void checkInstallationofThermoMSFileReader()
	{
		try
		{
			//look for the Thermo MSFileReader libraries under Program Files and Program Files (x86)
			String aProgramFiles_Location = Utility.getWindows_Default_ProgramFiles_Location();
			
			// Strip any "(x86)" suffix so the base is always the plain Program Files folder. For
			// example, "C:\Program Files (x86)" becomes "C:\Program Files", and line 99 rebuilds
			// "C:\Program Files (x86)" from it. Both folders are then probed whichever one the
			// helper returned.
			if(aProgramFiles_Location.indexOf("(x86)") != -1)
				aProgramFiles_Location = aProgramFiles_Location.substring(0,aProgramFiles_Location.indexOf("(x86)")).trim();
			
			String aProgramFiles_Location_x86 =  aProgramFiles_Location + " (x86)";
			
			String aFileSeparator = System.getProperty("file.separator");
			String aThermoInstallationFolder32bit = aProgramFiles_Location + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2.dll";
			
			String aThermoInstallationFolder64bit =  aProgramFiles_Location + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2_x64.dll";
			
			String aThermoInstallationFolder32bit_x86 = aProgramFiles_Location_x86 + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2.dll";
			String aThermoInstallationFolder64bit_x86 =  aProgramFiles_Location_x86 + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2_x64.dll";
			
			boolean isThermoMSFileReader_32bit = false;
			boolean isThermoMSFileReader_64bit = false;
			
			File aThermoXRawFile32bit = new File(aThermoInstallationFolder32bit);
			File aThermoXRawFile32bit_x86 = new File(aThermoInstallationFolder32bit_x86);
			
			File aThermoXRawFile64bit = new File(aThermoInstallationFolder64bit);
			File aThermoXRawFile64bit_x86 = new File(aThermoInstallationFolder64bit_x86);
			
			// On a 64-bit OS a reader DLL of either bitness may sit in either Program Files
			// folder, so all four paths are checked. On a 32-bit OS only the 32-bit DLL under the
			// plain folder is looked for, so the 64-bit flag stays false there.
			if(UtilityToolkit.is64bitOperatingSystem())
			{
				if(aThermoXRawFile32bit.exists() || aThermoXRawFile32bit_x86.exists())
					isThermoMSFileReader_32bit = true;
				
				if(aThermoXRawFile64bit.exists() || aThermoXRawFile64bit_x86.exists())
					isThermoMSFileReader_64bit = true;
			}
			else
			{
				if(aThermoXRawFile32bit.exists())
					isThermoMSFileReader_32bit = true;
			}
			
			// When both DLLs exist, the executable is picked to match the bitness of the running
			// VM. When only one exists, its executable is used regardless of the VM.
			if(isThermoMSFileReader_32bit && isThermoMSFileReader_64bit)
			{
				if(UtilityToolkit.is64BitVM())
					itsThermoExeName = MenuBundle.getValue("THERMO_64BIT_EXE_NAME");
				else
					itsThermoExeName = MenuBundle.getValue("THERMO_32BIT_EXE_NAME");
			}
			else if(isThermoMSFileReader_32bit && !isThermoMSFileReader_64bit)
			{
				itsThermoExeName = MenuBundle.getValue("THERMO_32BIT_EXE_NAME");
			}
			else if(!isThermoMSFileReader_32bit && isThermoMSFileReader_64bit)
			{
				itsThermoExeName = MenuBundle.getValue("THERMO_64BIT_EXE_NAME");
			}
			
			// If neither DLL is found, the installed flag stays false and the executable name is
			// not touched.
			if(isThermoMSFileReader_32bit || isThermoMSFileReader_64bit)
			{
				isThermoMSFileReaderInstalled = true;
				System.out.println("Thermo MSFileReader is installed.");
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			// Any failure while probing the paths is treated as no reader installed.
			isThermoMSFileReaderInstalled = false;
		}
	}
	
	/**
	 * Starts as an empty string and is set only when a reader DLL was found, so callers should
	 * check isThermoMSFileReaderInstalled first.
	 */
	public String getThermoMSFileReaderExeName()
	{
		return itsThermoExeName;
	}
	
	public void createApplicationNotInstalledMsgDialog(String theMsg , String theHelpFileName , String theHelpFileNameIndex)
	{
		Object[] aButtonCaptions = {MenuBundle.getValue("DIALOG_BUTTON_OK"),MenuBundle.getValue("HELP")};
		int aOptionSelected = JOptionPane.showOptionDialog(TopFrame.this,theMsg,PApplication.APP_TITLE,JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null,aButtonCaptions,aButtonCaptions[0]);
		// The returned value is the index of the chosen caption: 0 for OK and 1 for Help, which
		// equals NO_OPTION. Closing the dialog returns CLOSED_OPTION and is handled like OK.
		if(aOptionSelected==JOptionPane.NO_OPTION)
		{
			//Help button: show the help
			HelpDialog aHelpDialog = new HelpDialog(TopFrame.this,theHelpFileName,theHelpFileNameIndex);
			aHelpDialog.showHelp();
		}
	}
	
	/**
	 * Sets the high-throughput search actions from the file types of the loaded profiles. Waters
	 * search is enabled whenever any Waters profile is loaded, even when the application is not
	 * activated. Agilent CEF search needs at least one Agilent profile. "Others" search needs at
	 * least one profile that is neither Waters nor Agilent. Both of these also require activation.
	 * Requires itsProfileManager to be set and its module to be an MSProfileModule.
	 */
	public void setEnableDisableHTPSearchAction()
	{
		int aTotalProfilesLoaded = ((MSProfileModule) itsProfileManager.getProfileModule()).getTotalProfilesLoaded();
		if(aTotalProfilesLoaded>0)
		{
			int aWatersProfileCount = ((MSProfileModule) itsProfileManager.getProfileModule()).getFileTypeProfilesCount(MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
			if(aWatersProfileCount==0)
			{
				itsHTPWatersFileSearchAction.setEnabled(false);
				
				int aAgilentProfileCount = ((MSProfileModule) itsProfileManager.getProfileModule()).getFileTypeProfilesCount(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
				if(aAgilentProfileCount>0)
				{
					// Every profile is Agilent, so "Others" search has nothing to run on.
					if(aAgilentProfileCount==aTotalProfilesLoaded)
					{
						itsHTPOthersFileSearchAction.setEnabled(false);
						if(getApp().isActivated())
						{
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							itsHTPSearchDropDownButton.setEnabled(true);
						}
						else
						{
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsHTPSearchDropDownButton.setEnabled(false);
						}
					}
					else
					{
						if(getApp().isActivated())
						{
							itsHTPOthersFileSearchAction.setEnabled(true);
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							itsHTPSearchDropDownButton.setEnabled(true);
						}
						else
						{
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsHTPSearchDropDownButton.setEnabled(false);
						}
					}
				}
				else
				{
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
					if(getApp().isActivated())
					{
						itsHTPOthersFileSearchAction.setEnabled(true);
						itsHTPSearchDropDownButton.setEnabled(true);
					}
					else
					{
						itsHTPOthersFileSearchAction.setEnabled(false);
						itsHTPSearchDropDownButton.setEnabled(false);
					}
				}
			}
			else
			{
				itsHTPWatersFileSearchAction.setEnabled(true);
				
				// When every loaded profile is Waters, the other two searches stay off whatever
				// the activation state.
				if(aWatersProfileCount==aTotalProfilesLoaded)
				{
					itsHTPOthersFileSearchAction.setEnabled(false);
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
				}
				else
				{
					int aAgilentProfileCount = ((MSProfileModule) itsProfileManager.getProfileModule()).getFileTypeProfilesCount(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
					if(aAgilentProfileCount>0)
					{
						// Example: 5 profiles loaded, 3 Waters and 2 Agilent. Nothing else is
						// left, so "Others" search is disabled.
						if((aWatersProfileCount+aAgilentProfileCount)==aTotalProfilesLoaded)
						{
							itsHTPOthersFileSearchAction.setEnabled(false);
							if(getApp().isActivated())
								itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							else
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
						}
						else
						{
							if(getApp().isActivated())
							{
								itsHTPOthersFileSearchAction.setEnabled(true);
								itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							}
							else
							{
								itsHTPOthersFileSearchAction.setEnabled(false);
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							}
						}
					}
					else
					{
						itsHTPAgilentCEFFileSearchAction.setEnabled(false);
						if(getApp().isActivated())
							itsHTPOthersFileSearchAction.setEnabled(true);
						else
							itsHTPOthersFileSearchAction.setEnabled(false);
					}
				}
				// With any Waters profile present, the drop-down button stays enabled so the
				// Waters search remains reachable. In the branch without Waters profiles, the
				// button follows activation instead.
				itsHTPSearchDropDownButton.setEnabled(true);
			}
		}
		else
		{
			// With no profiles loaded, every search and the drop-down button are disabled.
			itsHTPWatersFileSearchAction.setEnabled(false);
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);
		}
	}
	
	public boolean isBrukerDaltonicsInstalled()
	{
		return isBrukerDaltonicsInstalled;
	}
	
	public boolean isABSciexAnalystInstalled()
	{
		return isABSciexAnalystInstalled;
	}

	public boolean isThermoMSFileReaderInstalled()
	{
		return isThermoMSFileReaderInstalled;
	}
	
	public MetaboliteDrawingManager getMetaboliteDrawingManager()
	{
		return itsMetaboliteDrawingManager;
	}
	
	public Action getHTPWatersFileSearchAction()
	{
		return itsHTPWatersFileSearchAction;
	}
	
	public Action getHTPOthersFileSearchAction()
	{
		return itsHTPOthersFileSearchAction;
	}
	
	public Action getHTPAgilentCEFFileSearchAction()
	{
		return itsHTPAgilentCEFFileSearchAction;
	}	

	public Action getLCMSHTPSearchAction()
	{
		return itsLCMSHTPSearchAction;
	}	

	public JButton getHTPDropDownButton()
	{
		return itsHTPSearchDropDownButton;
	}
	
	public Action getQuantitationPlotSpectrumAction()
	{
		return itsQuantitationPlotSpectrumAction;
	}
	
	public Action getExportProfileDataAction()
	{
		return itsExportProfileDataAction;
	}
	
	public Action getExportPCAScoreResultsAction()
	{
		return itsExportPCAScoreResultsAction;
	}
	
	public Action getExportPCALoadingResultsAction()
	{
		return itsExportPCALoadingResultsAction;
	}
	
	public Action getMetaboliteQuantitationMSMSSearchAction()
	{
		return itsMetaboliteQuantitationMSMSSearchAction;
	}
	
	public Action getAveragePeakListsAction()
	{
		return itsAveragePeakListsAction;
	}
	
	public Action getMetaboliteQuantitationShowOtherMetabolitesAction()
	{
		return itsMetaboliteQuantitationShowOtherMSMSMetabolitesAction;
	}
	
	public Action getAverageProfileDetailsAction()
	{
		return itsAverageProfileDetailsAction;
	}
	
	public Action getExportProfiledMSSpectraAction()
	{
		return itsExportProfiledMSSpectraAction;
	}
	
	public Action getExportRTAlignmentMSMSSpectraAction()
	{
		return itsExportRTAlignmentMSMSSpectraAction;
	}

	public JButton getGenerateReportDropDownButton()
	{
		return itsGenerateReportDropDownButton;
	}
	
	public Action getOpenAgilentCEFFileAction()
	{
		return itsOpenAgilentCEFFileAction;
	}
	
	public Action getOpenAgilentCEFFileBatchModeAction()
	{
		return itsOpenAgilentCEFFileBatchModeAction;
	}
	
	public boolean getIsAgilentCEFFileLoadInBatchMode()
	{
		return isAgilentCEFFileLoadInBatchMode;
	}
	
	public Action getWriteCEFFilesAction()
	{
		return itsWriteCEFFilesAction;
	}
	
	public Action getHTPGenerateReportAction()
	{
		return itsHighThroughputGenerateReportAction;
	}	
	
		public Action getUpdatePCADataAnalysisAction() {
			return itsUpdatePCADataAnalysisAction;
		}

		public Action getNormalizationAlgorithmAction() {
			return itsNormalizationAlgorithmAction;
		}
		
		public Action getViewCalibrationCurveAction() {
			return itsViewCalibrationCurveAction;
		}


		/**
		 * Disables the menu and toolbar items listed here in one call. Items not named here keep
		 * their current state.
		 */
		public void disableAllMenuAndToolBarActions() {

			disableDelSrchOpenCloseSaveAsActions();
			setEnableSortActions(false);
			disableAnnotationActions();
			disableMSAndMSMSDataAnalysisTemplateActions();
			disableMetaboliteQuantitationTemplateActions();
			disableMetaboliteQuantitationActions();
			disableLCMSDataAnalysisTemplateActions();

			itsHTPWatersFileSearchAction.setEnabled(false);
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsLCMSHTPSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);

			itsFetchHTPResultsMenu.setEnabled(false);
			itsFetchHTPResultsDropDownBtn.setEnabled(false);

			itsGenerateReportAction.setEnabled(false);

			itsExportAction.setEnabled(false);
			itsExportMSAndMSMSDataResultsAction.setEnabled(false);
			itsExportMSAndMSMSSetsResultAction.setEnabled(false);
			itsAveragePeakListsAction.setEnabled(false);
			itsExportProfiledMSSpectraAction.setEnabled(false);
			
			itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			itsDeleteDropDownButton.setEnabled(false);
			itsWriteCEFFilesAction.setEnabled(false);
			itsHighThroughputGenerateReportAction.setEnabled(false);

			itsFetchHTPSearchStatusAction.setEnabled(false);
			itsLCMSDropDownButton.setEnabled(false);

		}

		/**
		 * Enables or disables the average peak lists action based on the node
		 * selected in the project tree.
		 */
		public void setEnableDisableAveragePeakListsAction() {

			DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();

			// A non-profile node with leaves is judged by its last leaf. That way, selecting a
			// parent of profiles uses the file type of its last profile. A leaf counts itself, so
			// a non-profile leaf stays as it is.
			if (!(aSelectedTreeNode instanceof ProfileTreeNode)
					&& aSelectedTreeNode.getLeafCount() > 0)
				aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode
						.getLastLeaf();
		
			if (aSelectedTreeNode instanceof ProfileTreeNode) {
				
				String aFileType = "";
				// profile number -1: the file type is taken from the sheet name
				if (((ProfileTreeNode) aSelectedTreeNode).getProfileNumber() == -1) {
					aFileType = ((ProfileTreeNode) aSelectedTreeNode)
							.getSheetName();
				} else {
					// For a real profile number, the file type comes from the profile module
					// rather than from the node.
					aFileType = ((MSProfileModule) itsProfileManager.getProfileModule())
							.getFileType(
									((ProfileTreeNode) aSelectedTreeNode)
											.getProfileNumber());
				}

				// Profiles of text, T2D or averaged file types keep the action disabled; any other
				// file type enables it.
				if (aFileType.equals(MenuBundle.getValue("TXT_FILES"))
						|| aFileType.equals(MenuBundle.getValue("T2D_FILES"))
						|| aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
					itsAveragePeakListsAction.setEnabled(false);
				else
					itsAveragePeakListsAction.setEnabled(true);
			} else if (aSelectedTreeNode instanceof LCMSDataAnalysisTreeNode) {

				if (aSelectedTreeNode.getLeafCount() > 0)
					itsAveragePeakListsAction.setEnabled(true);

			}else if(aSelectedTreeNode instanceof DifferentialAnalysisTreeNode)
			{
				if (aSelectedTreeNode.getLeafCount() > 0)
					itsAveragePeakListsAction.setEnabled(true);
			}
			else
				itsAveragePeakListsAction.setEnabled(false);
		}
		
}
