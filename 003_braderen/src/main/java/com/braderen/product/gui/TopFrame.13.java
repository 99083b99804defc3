package com.braderen.product.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.HTPSearchDropDownButton;
import com.braderen.simmet.gui.LCMSDropDownButton;
import com.braderen.simmet.gui.ProjectGUIPanel;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Main application window. It keeps the enabled state and labels of its menu and toolbar actions
 * in line with the project tree selection and the loaded file types.
 */
public class TopFrame extends JFrame {

	/** The currently active internal frame. */
	public static SeqInternalFrame ACTIVE_FRAME;

	/**
	 * Index 0 holds either the delete submenu or a single delete item (see
	 * isEditDeleteSubMenuItemTobeUpdated). Indexes 1 and 2 hold rename and sort.
	 */
	private PMenu itsEditMenu;

	/** The its delete selected node action. */
	private Action itsDeleteSelectedNodeAction;

	/** The its delete multiple profiles action. */
	private Action itsDeleteMultipleProfilesAction;

	private Action itsRenameAction;

	/** The its sort m zxml file action. */
	private Action itsSortMZXMLFileAction;

	/** The its sort m zdata file action. */
	private Action itsSortMZDataFileAction;

	/** The its sort txt xls file action. */
	private Action itsSortTxtXlsFileAction;

	/** The its sort waters files action. */
	private Action itsSortWatersFilesAction;

	/** The its sort brukers files action. */
	private Action itsSortBrukersFilesAction;

	/** The its sort t2d files action. */
	private Action itsSortT2DFilesAction;

	/** The its sort wiff files action. */
	private Action itsSortWiffFilesAction;

	/** The its sort thermo files action. */
	private Action itsSortThermoFilesAction;

	/** The its sort agilent files action. */
	private Action itsSortAgilentFilesAction;

	/** The its ms data search action. */
	private Action itsMSDataSearchAction;

	/** The its msms search action. */
	private Action itsMSMSSearchAction;

	/** The its htp waters file search action. */
	private Action itsHTPWatersFileSearchAction;

	/** The its htp others file search action. */
	private Action itsHTPOthersFileSearchAction;

	/** The its htp agilent cef file search action. */
	private Action itsHTPAgilentCEFFileSearchAction;

	/** The its lcms htp search action. */
	private Action itsLCMSHTPSearchAction;

	/** The its data base search action. */
	private Action itsDataBaseSearchAction;

	/**
	 * Each of the four template actions is switched by
	 * enable/disableLCMSDataAnalysisTemplateActions.
	 */
	private Action itsLCMSPeakDetectionPickingAddTemplateAction;

	private Action itsLCMSPeakAlignmentAddTemplateAction;

	private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;

	private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;

	/** The its sort files from tool bar action. */
	private Action itsSortFilesFromToolBarAction;

	/** The its project gui. */
	private ProjectGUIPanel itsProjectGUI = null;

	/** The its profile manager. */
	private ProfileManager itsProfileManager = null;

	/** The its htp search drop down button. */
	private HTPSearchDropDownButton itsHTPSearchDropDownButton;

	/** The edit delete sub menu item to be updated. */
	private boolean isEditDeleteSubMenuItemTobeUpdated = false;

	private LCMSDropDownButton itsLCMSDropDownButton;

	/**
	 * This is reset and re-enabled with the other sort actions, driven by the LCD QTOF file type.
	 */
	private Action sortShimadzuFilesAction;

	/**
	 * Sets the HTP and sort file actions.
	 */
	public void setHTPAndSortFileActions() {
		// Delete and rename are enabled for every selection. Only the delete label and the menu
		// shape depend on the node type.
		itsDeleteSelectedNodeAction.setEnabled(true);
		itsRenameAction.setEnabled(true);
		List aLoadedFileTypesList = ((MSProfileModule) itsProfileManager
				.getProfileModule()).getLoadedFileTypesList();
		if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			// The delete action is shared by every menu shape, so its NAME is reset on each
			// selection. Inside the submenu the item text is then overridden with the "selected
			// file" label.
			itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
					.getValue("DELETE_SELECTED_FILE_LBL"));
			// Item 0 of the edit menu changes shape with the selection: while this flag is true it
			// is the "delete profiles" submenu (selected file / multiple files), while false it is
			// a single delete item. The flag stops the menu from being rebuilt on every call for
			// the same kind of node.
			if (!isEditDeleteSubMenuItemTobeUpdated) {
				itsEditMenu.remove(0);
				PMenu aDeleteFileMenu = new PMenu(MenuBundle
						.getValue("DELETE_PROFILES"));
				PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(
						itsDeleteSelectedNodeAction);
				aDeleteSelectedNodeMenuItem.setText(MenuBundle
						.getValue("SELECTED_FILE_LBL"));
				setMenuItemProps(aDeleteSelectedNodeMenuItem,
						KeyEvent.VK_D, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, 0));
				aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
				PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(
						itsDeleteMultipleProfilesAction);
				aDeleteMultipleProfilesMenuItem.setText(MenuBundle
						.getValue("MULTIPLE_FILES_LBL"));
				setMenuItemProps(aDeleteMultipleProfilesMenuItem,
						KeyEvent.VK_M, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
				aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
				itsEditMenu.add(aDeleteFileMenu,0);
				// Re-inserting at index 0 leaves the rename and sort items at indexes 1 and 2, so
				// their labels are reapplied after every swap. This relies on the edit menu
				// keeping that order.
				itsEditMenu.getItem(1).setText(MenuBundle
						.getValue("RENAME_MENU"));
				itsEditMenu.getItem(2).setText(MenuBundle
						.getValue("SORT_PEAK_LISTS"));
				isEditDeleteSubMenuItemTobeUpdated = true;
			}
			DefaultParameter aDefaultParameter = ((ProfileTreeNode) itsProjectGUI
					.getProjectTreePanel().getSelectedNode())
					.getDefaultParamObj();
			// With no default parameter the profile is treated as MS level 1. Levels 0 and 1 allow
			// only the MS data search; any other level allows only the MS/MS search.
			int aMSLevel = 1;
			if (aDefaultParameter != null) {
				aMSLevel = aDefaultParameter.getMSLevel();
			}
			if (aMSLevel == 1 || aMSLevel == 0) {
				if(ACTIVE_FRAME!=null){
					// The search is disabled while the active internal frame already shows the
					// matching annotation tab. The tab title is compared, ignoring case, with the
					// bundle text.
					if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))){
						itsMSDataSearchAction.setEnabled(false);
					}else{
						itsMSDataSearchAction.setEnabled(true);
					}
				}else{
					itsMSDataSearchAction.setEnabled(true);
				}
				itsMSMSSearchAction.setEnabled(false);
			} else {
				if(ACTIVE_FRAME!=null){
					if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))){
						itsMSMSSearchAction.setEnabled(false);
					}else{
						itsMSMSSearchAction.setEnabled(true);
					}
				}else{
					itsMSMSSearchAction.setEnabled(true);
				}
				itsMSDataSearchAction.setEnabled(false);
			}
			// All HTP searches start disabled and are re-enabled only from the loaded file types.
			// The LCMS HTP search always stays disabled while a profile node is selected.
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPWatersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsLCMSHTPSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);
			if (getApp().isActivated()) {
				if (aLoadedFileTypesList.contains(MenuBundle
						.getValue("MSE_FILE_FILTER_NAME"))) {
					itsHTPWatersFileSearchAction.setEnabled(true);

				}
				if (aLoadedFileTypesList.contains(MenuBundle
						.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
					itsHTPAgilentCEFFileSearchAction.setEnabled(true);
				}
				if (aLoadedFileTypesList
						.contains(MenuBundle.getValue("TXT_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("XLS_FILES_EXPORT"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("MZDATA_FILE_TYPE"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("MZXML"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("BRUKER_FILE_TYPE_BAF"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("BRUKER_FILE_TYPE_YEP"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("BRUKER_FILE_TYPE_FID"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("T2D_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("WIFF_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("THERMO_RAW_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("LCD_QTOF_FILES"))) {
					itsHTPOthersFileSearchAction.setEnabled(true);
				}
			} else {
				// When the application is not activated, only the Waters MSE search can be
				// enabled.
				if (aLoadedFileTypesList.contains(MenuBundle
						.getValue("MSE_FILE_FILTER_NAME"))) {
					itsHTPWatersFileSearchAction.setEnabled(true);
				}
			}
			// The drop-down button follows its actions and is enabled when at least one HTP search
			// is available.
			if (itsHTPWatersFileSearchAction.isEnabled()
					|| itsHTPAgilentCEFFileSearchAction.isEnabled()
					|| itsHTPOthersFileSearchAction.isEnabled()) {
				itsHTPSearchDropDownButton.setEnabled(true);
			}
			itsDataBaseSearchAction.setEnabled(false);
		} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
			itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
					.getValue("DELETE_SRCH_RESULT"));
			// Swapping back to a single delete item only happens if the submenu is currently in
			// place, so two search-result selections in a row leave the menu untouched.
			if (isEditDeleteSubMenuItemTobeUpdated) {
				itsEditMenu.remove(0);
				PMenuItem aDeleteFileMenuItem = new PMenuItem(
						itsDeleteSelectedNodeAction);
				setMenuItemProps(aDeleteFileMenuItem,
						KeyEvent.VK_D, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, 0));
				itsEditMenu.add(aDeleteFileMenuItem,0);
				itsEditMenu.getItem(1).setText(MenuBundle
						.getValue("RENAME_MENU"));
				itsEditMenu.getItem(2).setText(MenuBundle
						.getValue("SORT_PEAK_LISTS"));
				isEditDeleteSubMenuItemTobeUpdated = false;
			}
		} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
			itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
					.getValue("DELETE_PROCESSED_DATA"));
			if (isEditDeleteSubMenuItemTobeUpdated) {
				itsEditMenu.remove(0);

				PMenuItem aDeleteFileMenuItem = new PMenuItem(
						itsDeleteSelectedNodeAction);
				setMenuItemProps(aDeleteFileMenuItem,
						KeyEvent.VK_D, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, 0));
				itsEditMenu.add(aDeleteFileMenuItem,0);
				itsEditMenu.getItem(1).setText(MenuBundle
						.getValue("RENAME_MENU"));
				itsEditMenu.getItem(2).setText(MenuBundle
						.getValue("SORT_PEAK_LISTS"));
				isEditDeleteSubMenuItemTobeUpdated = false;
			}
		} else {
			// A plain tree node directly under the raw-data node also gets the delete submenu. Its
			// parent label is compared with the bundle text, so a renamed or translated parent
			// label changes this behaviour.
			if (itsProjectGUI.getProjectTreePanel().getSelectedNode()!=null && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent()!=null
				    && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
				 && itsProjectGUI.getProjectTreePanel().getSelectedNode()
					.getParent().toString().equals(MenuBundle.getValue("RAWDATA_NODE"))
					&& !isEditDeleteSubMenuItemTobeUpdated) {
					itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
							.getValue("DELETE_SELECTED_FILE_LBL"));
					itsEditMenu.remove(0);
					PMenu aDeleteFileMenu = new PMenu(MenuBundle
							.getValue("DELETE_PROFILES"));
					PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(
							itsDeleteSelectedNodeAction);
					aDeleteSelectedNodeMenuItem.setText(MenuBundle
							.getValue("SELECTED_FILE_LBL"));
					setMenuItemProps(aDeleteSelectedNodeMenuItem,
							KeyEvent.VK_D, KeyStroke.getKeyStroke(
									KeyEvent.VK_DELETE, 0));
					aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
					PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(
							itsDeleteMultipleProfilesAction);
					aDeleteMultipleProfilesMenuItem.setText(MenuBundle
							.getValue("MULTIPLE_FILES_LBL"));
					setMenuItemProps(aDeleteMultipleProfilesMenuItem,
							KeyEvent.VK_M, KeyStroke.getKeyStroke(
									KeyEvent.VK_DELETE,
									InputEvent.CTRL_MASK));
					aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
					itsEditMenu.add(aDeleteFileMenu,0);
					itsEditMenu
							.getItem(1).setText(MenuBundle
							.getValue("RENAME_MENU"));
					itsEditMenu
							.getItem(2)
							.setText(MenuBundle
									.getValue("SORT_PEAK_LISTS"));
					isEditDeleteSubMenuItemTobeUpdated = true;
			}
		}

		// Sort actions are reset and then enabled from the loaded file types alone, whatever node
		// is selected. Several types can enable one action; for example TXT or XLS both enable the
		// text/spreadsheet sort.
		itsSortTxtXlsFileAction.setEnabled(false);
		itsSortWatersFilesAction.setEnabled(false);
		itsSortMZDataFileAction.setEnabled(false);
		itsSortMZXMLFileAction.setEnabled(false);
		itsSortBrukersFilesAction.setEnabled(false);
		itsSortT2DFilesAction.setEnabled(false);
		itsSortWiffFilesAction.setEnabled(false);
		itsSortThermoFilesAction.setEnabled(false);
		itsSortAgilentFilesAction.setEnabled(false);
		sortShimadzuFilesAction.setEnabled(false);
		if (aLoadedFileTypesList
				.contains(MenuBundle.getValue("TXT_FILES"))
				|| aLoadedFileTypesList
						.contains(MenuBundle
								.getValue("XLS_FILES_EXPORT"))) {
			itsSortTxtXlsFileAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("MSE_FILE_FILTER_NAME"))) {
			itsSortWatersFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("MZDATA_FILE_TYPE"))) {
			itsSortMZDataFileAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("MZXML"))) {
			itsSortMZXMLFileAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("BRUKER_FILE_TYPE_BAF"))
				|| aLoadedFileTypesList.contains(MenuBundle
						.getValue("BRUKER_FILE_TYPE_YEP"))
				|| aLoadedFileTypesList.contains(MenuBundle
						.getValue("BRUKER_FILE_TYPE_FID"))) {
			itsSortBrukersFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("T2D_FILES"))) {
			itsSortT2DFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("WIFF_FILES"))) {
			itsSortWiffFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("THERMO_RAW_FILES"))) {
			itsSortThermoFilesAction.setEnabled(true);
		}
		if(aLoadedFileTypesList.contains(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){
			itsSortAgilentFilesAction.setEnabled(true);
		}
		if(aLoadedFileTypesList.contains(MenuBundle.getValue("LCD_QTOF_FILES"))){
			sortShimadzuFilesAction.setEnabled(true);
		}
		if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			int aProfileNumber = ((ProfileTreeNode) itsProjectGUI
					.getProjectTreePanel().getSelectedNode())
					.getProfileNumber();
			// Entry 0 of the profile type info list must parse as an int, or parseInt throws
			// NumberFormatException. Entry 1 is the file type label.
			int aProfileType = Integer
					.parseInt(((MSProfileModule) itsProfileManager
							.getProfileModule()).getProfileTypeInfoList(
							aProfileNumber).get(0).toString());
			String aFileType = ((MSProfileModule) itsProfileManager
					.getProfileModule()).getProfileTypeInfoList(aProfileNumber)
					.get(1).toString();
			// Profile type 14 combined with the average-files type is the only case that turns off
			// the toolbar sort. Non-profile selections leave that action as it was.
			if(aProfileType == 14 &&  aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))){
				itsSortFilesFromToolBarAction.setEnabled(false);
			}else{
				itsSortFilesFromToolBarAction.setEnabled(true);
			}
		}
	}

	/**
	 * @return the itsLCMSDropDownButton
	 */
	public JButton getLCMSDropDownButton() {
		return itsLCMSDropDownButton;
	}

	/**
	 * The add-template actions are always enabled. Remove/edit is enabled only when its template
	 * folder lists at least one file.
	 */
	public void enableLCMSDataAnalysisTemplateActions() {
		itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(true);
		itsLCMSPeakAlignmentAddTemplateAction.setEnabled(true);
		// The path is built as working directory / templates folder / LCMS search folder / step
		// folder, with one separator between each part.
		String aTemplateFolderPath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSDataFolderPath = aTemplateFolderPath
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("PEAK_DETECTION_PICKING");
		File aLCMSDataFile = new File(aLCMSDataFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		// This method never disables remove/edit, so an action enabled earlier stays enabled even
		// if its folder is now empty.
		if (aTemplateNamesList.size() > 0) {
			itsLCMSPeakDetectionPickingRemoveEditTemplateAction
					.setEnabled(true);
		}
		aLCMSDataFolderPath = aTemplateFolderPath
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("PEAK_ALIGNMENT");
		aLCMSDataFile = new File(aLCMSDataFolderPath);
		aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		if (aTemplateNamesList.size() > 0) {
			itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
		}
	}

	/**
	 * This disables all four template actions together, including the remove/edit actions that the
	 * enable method may leave off.
	 */
	public void disableLCMSDataAnalysisTemplateActions() {
		itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(false);
		itsLCMSPeakAlignmentAddTemplateAction.setEnabled(false);
		itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
		itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
	}

}
