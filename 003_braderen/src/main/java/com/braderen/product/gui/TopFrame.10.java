package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.gui.DeleteDropDownButton;
import com.braderen.simmet.gui.HTPSearchDropDownButton;
import com.braderen.simmet.gui.ProjectGUIPanel;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopFrame extends JFrame {

    /**
     * Shared by every TopFrame. Null means no sequence frame is active, and then the
     * annotation-tab checks are skipped and searches are enabled by MS level alone.
     */
    public static SeqInternalFrame ACTIVE_FRAME;

    private PApplication itsApp;
    private PMenu itsEditMenu;
    private Action itsOpenMZXMLFileAction;
    private Action itsOpenMZDataFileAction;
    private Action itsOpenTxtXlsFileAction;
    private Action itsOpenPKLFilesAction;
    private Action itsOpenBrukersBafYepFileAction;
    private Action itsOpenBrukersFidFileAction;
    private Action itsOpenABSciexFilesAction;
    private Action itsOpenThermoRAWFileAction;
    private Action itsOpenAgilentCEFFileAction;
    private Action itsOpenAgilentCEFFileBatchModeAction;
    private Action itsDeleteSelectedNodeAction;
    private Action itsDeleteMultipleProfilesAction;
    private Action itsRenameAction;
    private Action itsAnnotationPlotSpectrumAction;
    private Action itsMSDataSearchAction;
    private Action itsMSMSSearchAction;
    private Action itsHTPWatersFileSearchAction;
    private Action itsHTPOthersFileSearchAction;
    private Action itsHTPAgilentCEFFileSearchAction;
    private Action itsLCMSHTPSearchAction;
    private Action itsDataBaseSearchAction;
    private Action itsOpenAllFileAction;
    private Action itsMSAnnotationExportAction;
    private Action itsOpenWatersFilesAction;
    private ProjectGUIPanel itsProjectGUI = null;
    private ProfileManager itsProfileManager = null;
    private HTPSearchDropDownButton itsHTPSearchDropDownButton;
    private DeleteDropDownButton itsDeleteDropDownButton;
    /**
     * True while Edit menu slot 0 holds the Delete submenu with its two items, and false while it
     * holds a single delete item. Every branch that swaps slot 0 must also flip this flag, or the
     * next swap removes the wrong entry.
     */
    private boolean isEditDeleteSubMenuItemTobeUpdated = false;
    protected Action openShimadzuQtofFileAction;

    /**
     * Export and spectrum plotting are offered only for profiles and for analysis nodes with a
     * nonzero parent profile number. Every other selection, including none, disables both.
     */
    public void updateAnnoActions() {
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
            itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsMSAnnotationExportAction.setEnabled(true);
            itsAnnotationPlotSpectrumAction.setEnabled(true);
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // annotation is only available for analysis nodes that belong to a profile
            if (((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() != 0) {
                itsMSAnnotationExportAction.setEnabled(true);
                itsAnnotationPlotSpectrumAction.setEnabled(true);
            } else {
                itsMSAnnotationExportAction.setEnabled(false);
                itsAnnotationPlotSpectrumAction.setEnabled(false);
            }
        } else {
            itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        }
    }

    /**
     * Rebuilds Edit menu slot 0 and sets the enabled state of the delete and search actions from
     * the current tree selection. A selection that matches no branch leaves everything unchanged.
     */
    public void updateSearchActions() {
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                // Slot 0 is removed before the new entry is added at 0, so the rename and sort
                // items stay at indexes 1 and 2 and can be relabelled below.
                itsEditMenu.remove(0);
                PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                //delete selected node
                PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                setMenuItemProps(aDeleteSelectedNodeMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
                //delete multiple profiles
                PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsDeleteMultipleProfilesAction);
                aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(aDeleteMultipleProfilesMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
                itsEditMenu.add(aDeleteFileMenu, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }
            DefaultParameter aDefaultParameter = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj();
            int aMSLevel = 1;
            if (aDefaultParameter != null) {
                aMSLevel = aDefaultParameter.getMSLevel();
            }
            // A missing parameter object counts as level 1, and levels 0 and 1 both count as MS
            // data. Any other level counts as MS/MS. Exactly one of the two search actions ends up
            // enabled.
            if (aMSLevel == 1 || aMSLevel == 0) {
                if (ACTIVE_FRAME != null) {
                    // MS search is turned off while the active frame already shows the MS
                    // annotation tab. The tab title is matched case-insensitively against the
                    // bundle text.
                    if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) {
                        itsMSDataSearchAction.setEnabled(false);
                    } else {
                        itsMSDataSearchAction.setEnabled(true);
                    }
                } else {
                    itsMSDataSearchAction.setEnabled(true);
                }
                itsMSMSSearchAction.setEnabled(false);
            } else {
                if (ACTIVE_FRAME != null) {
                    if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) {
                        itsMSMSSearchAction.setEnabled(false);
                    } else {
                        itsMSMSSearchAction.setEnabled(true);
                    }
                } else {
                    itsMSMSSearchAction.setEnabled(true);
                }
                itsMSDataSearchAction.setEnabled(false);
            }
            // HTP search state is settled by its own helper. Database search is then always
            // disabled for a profile.
            setEnableDisableHTPSearchAction();

            itsDataBaseSearchAction.setEnabled(false);
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SRCH_RESULT"));
            // Rebuilds slot 0 only when the submenu is showing. Repeated selections of the same
            // kind of node leave the menu alone.
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }

        } else if ((Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }

        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() != null
                   && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null
                   && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
                   && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().toString()
                                   .equals(MenuBundle.getValue("RAWDATA_NODE"))) {
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                // Unlike the profile branch, the delete label is set only when the menu is
                // switched.
                itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
                itsEditMenu.remove(0);
                PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                //delete selected node
                PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                setMenuItemProps(aDeleteSelectedNodeMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
                //delete multiple profiles
                PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsDeleteMultipleProfilesAction);
                aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(aDeleteMultipleProfilesMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
                itsEditMenu.add(aDeleteFileMenu, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }

            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
            // A nonzero parent profile number means the analysis belongs to a profile. Deleting is
            // blocked and searches follow that profile's MS level. Zero means a standalone
            // analysis that may be deleted.
            if (aLCMSDataAnalysisTreeNode.getParentProfileNo() != 0) {
                itsDeleteSelectedNodeAction.setEnabled(false);
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(false);

                DefaultParameter aDefaultParameter = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
                int aMSLevel = 1;
                if (aDefaultParameter != null) {
                    aMSLevel = aDefaultParameter.getMSLevel();
                }
                if (aMSLevel == 1 || aMSLevel == 0) {
                    if (ACTIVE_FRAME != null) {
                        // The compound ID node also disables MS search, even when no annotation
                        // tab is showing.
                        if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) ||
                            aLCMSDataAnalysisTreeNode.toString().equalsIgnoreCase(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE"))) {
                            itsMSDataSearchAction.setEnabled(false);
                        } else {
                            itsMSDataSearchAction.setEnabled(true);
                        }
                    } else {
                        itsMSDataSearchAction.setEnabled(true);
                    }
                    itsMSMSSearchAction.setEnabled(false);
                } else {
                    if (ACTIVE_FRAME != null) {
                        if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) {
                            itsMSMSSearchAction.setEnabled(false);
                        } else {
                            itsMSMSSearchAction.setEnabled(true);
                        }
                    } else {
                        itsMSMSSearchAction.setEnabled(true);
                    }
                    itsMSDataSearchAction.setEnabled(false);
                }
                itsHTPSearchDropDownButton.setEnabled(false);
                itsHTPAgilentCEFFileSearchAction.setEnabled(false);
                itsHTPOthersFileSearchAction.setEnabled(false);

                // Of the HTP searches only the LCMS one stays available for analysis nodes.
                itsLCMSHTPSearchAction.setEnabled(true);

                itsHTPWatersFileSearchAction.setEnabled(false);
                itsDataBaseSearchAction.setEnabled(false);
            } else {
                itsDeleteSelectedNodeAction.setEnabled(true);
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(true);
            }
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
            itsHTPSearchDropDownButton.setEnabled(false);
            itsDataBaseSearchAction.setEnabled(false);
            // Single-node delete is off here, but the drop-down stays enabled and leaves its other
            // entries to their own state.
            itsDeleteSelectedNodeAction.setEnabled(false);
            itsDeleteDropDownButton.setEnabled(true);
            itsDeleteMultipleProfilesAction.setEnabled(false);
        }

    }
       /**
        * Enables or disables every open-file action together. A new file format's action needs
        * adding here, and each field must be set before this runs.
        */
       private void setEnableOpenFileAction(boolean theFlag) {
        itsOpenTxtXlsFileAction.setEnabled(theFlag);
        itsOpenAllFileAction.setEnabled(theFlag);
        itsOpenPKLFilesAction.setEnabled(theFlag);
        itsOpenWatersFilesAction.setEnabled(theFlag);
        itsOpenMZDataFileAction.setEnabled(theFlag);
        itsOpenMZXMLFileAction.setEnabled(theFlag);

        itsOpenBrukersBafYepFileAction.setEnabled(theFlag);
        itsOpenBrukersFidFileAction.setEnabled(theFlag);
        itsOpenABSciexFilesAction.setEnabled(theFlag);
        itsOpenThermoRAWFileAction.setEnabled(theFlag);
        itsOpenAgilentCEFFileAction.setEnabled(theFlag);
        itsOpenAgilentCEFFileBatchModeAction.setEnabled(theFlag);
        openShimadzuQtofFileAction.setEnabled(theFlag);
    }

        /**
         * Runs only in an activated application; otherwise the demo message is shown and no action
         * changes.
         */
        private void callActionOnOpenFile() {
        if (itsApp.isActivated()) {
            // Profiles are loaded before counting them. With no profiles loaded, no action state
            // changes.
            itsProfileManager.load();
            if (itsProfileManager.getAllProfilesVctrSize() >= 1) {
                if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
                    // Without a parameter object, delete and rename are still enabled, but the MS
                    // and MS/MS search actions keep their previous state.
                    if (((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj() != null) {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);

                        int aMSLevel = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
                        // Same level rule as elsewhere: levels 0 and 1 enable MS search, any other
                        // level enables MS/MS search.
                        if (aMSLevel == 1 || aMSLevel == 0) {
                            itsMSDataSearchAction.setEnabled(true);
                            itsMSMSSearchAction.setEnabled(false);
                        } else {
                            itsMSMSSearchAction.setEnabled(true);
                            itsMSDataSearchAction.setEnabled(false);
                        }
                    } else {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);
                    }
                    // Sort actions depend on which profile is selected, so they are recomputed for
                    // its number.
                    int aProfileNumber = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
                    setEnableDisableSortFileActions(aProfileNumber);

                    setEnableDisableHTPSearchAction();


                } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))
                           || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) { //setting lcms data analysis
                    setEnableDisableLCMSPeakDataAnalysisActions();
                } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))
                           || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                    setEnableDisableDifferentialAnalysisActions();
                } else {
                    // Any other selection, such as a group node, allows no delete or rename.
                    itsDeleteSelectedNodeAction.setEnabled(false);
                    itsDeleteMultipleProfilesAction.setEnabled(false);
                    itsRenameAction.setEnabled(false);
                }
            }
        } else { //demo version
            displayDemoMessage();
        }
    }

}
