package com.braderen.simmet.gui;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import java.util.List;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel around the project JTree. It keeps the last selected node of each kind in its own field,
 * and it reads and writes the global TopFrame.ProfileType that the name checks depend on.
 */
public class ProjectTreePanel extends JPanel {
    /* This variable stores the ProfileTreeNode selected by the user.*/
    private ProfileTreeNode selectedNode;
    /*This variable is used for storing selected DataBaseSearchTreeNode selected by user.*/
    private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;
    /*This variable is used for storing selected ProcessedDataProfileTreeNode & its Sub-Node selected by user.*/
    private ProcessedDataProfileTreeNode itsSelectedProcessedDataProfileTreeNode;
    /*This is used to store selected MetaboliteQuantitationTreeNode.*/
    private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;
    /*This varialbe is used for storing the SELECTED LCMSDataAnalysisTreeNode.*/
    private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;
    /*This variable is used for storing the SELECTED DifferentialAnalysisTreeNode.*/
    private DifferentialAnalysisTreeNode itsSelectedDiffAnalysisTreeNode;
    /*This variable is used for storing the number of the selected tree node.*/
    private int itsSelectedTreeNodeNumber;
    /*This Tree is used for showing Data Model for Raw Data, its Sub-Profiles, all searches Result.*/
    private JTree itsProjectTree;
    /*Project Tree Model of the Project Tree.*/
    private ProjectTreeModel itsTreeModel;
    /*This DefaultMutableTreeNode is used to show all Profiles with respect to RAW Data.*/
    private DefaultMutableTreeNode itsRAWDataRootNode = null;
    /*This DefaultMutableTreeNode is used to show all Profiles with respect to Database Search.*/
    private DefaultMutableTreeNode itsDatabaseSearchRootNode = null;
    /*This is reference variable to access TopFrame GUI functionalities*/
    private TopFrame itsTopFrame = null;
    /*This variable is used to decide whether to collapse a node manually.*/
    private boolean isNodeToCollapseManually = true;

    /**
     * @return Returns the true if the selected node name is unique in database
     * else false.
     * */
    public boolean isNameUnique(String theNewName) {
        // Starts true, and any exception is printed and ends the checks. The caller then gets the
        // value reached so far, which is true if no check ran.
        boolean aIsNameUnique = true;
        try {
            int aProfileType = -1;
            MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
            // The DefaultMutableTreeNode branch is kept last, so any node of a more specific kind
            // is matched by its own branch first.
            if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof com.braderen.simmet.data.ProfileTreeNode) {
                // ProfileTreeNode takes its type from the global TopFrame.ProfileType, which
                // loadSelectedNode and loadKeySelectedNode set. That must have happened for the
                // current selection.
                aProfileType = TopFrame.ProfileType;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DataBaseSearchTreeNode) {
                aProfileType = 1;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof MetaboliteQuantitationTreeNode) {
                aProfileType = 10;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
                aProfileType = 11;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
                aProfileType = 18;
                aIsNameUnique = aMSProfileModule.isProfileNameUniqueForPCA(theNewName,
                        aProfileType, ((DifferentialAnalysisTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getParentProfileNo());
                if (aIsNameUnique) {
                    aIsNameUnique = aMSProfileModule.isSortedXLSProfileNameUnique(theNewName);
                }
                // Differential analysis nodes return here and skip all the ProfileType-based
                // checks below.
                return aIsNameUnique;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode) {
                if (((DefaultMutableTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getParent() != null) {
                    String aSelNodeParentName = ((DefaultMutableTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getParent().toString();
                    if (aSelNodeParentName.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))) {
                        System.err.println("IN NAME UNIQUE TEST .............TopFrame.ProfileType............." + TopFrame.ProfileType);
                        aProfileType = 18;
                        int aPCAParentId = ((DifferentialAnalysisTreeNode) ((DefaultMutableTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getFirstChild()).getParentProfileNo();
                        aIsNameUnique = aMSProfileModule.isProfileNameUniqueForPCA(theNewName, aProfileType, 0);
                        return aIsNameUnique;
                    }
                }
            }
            // From here on, only type 11 comes from the node kind. The other branches test the
            // global TopFrame.ProfileType, so a DataBaseSearchTreeNode (type 1) is still routed by
            // whatever type the last profile selection set.
            if (aProfileType == 11) {
                int aProfileNo = ((ProcessedDataProfileTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getProcessedDataProfileNumber();
                int aParentProfileNo = aMSProfileModule.getParentProfileNo(aProfileNo);
                aIsNameUnique = aMSProfileModule.isProcessedDataNameUnique(theNewName, aProfileType, aParentProfileNo);
            } else if (TopFrame.ProfileType == 5 || TopFrame.ProfileType == 4
                    || TopFrame.ProfileType == 13 || TopFrame.ProfileType == 14
                    || TopFrame.ProfileType == 15) {
                // For types 4, 5, 13, 14 and 15 the name is checked within the active profile's
                // parent. A profile without a parent must also be unique among sorted XLS names
                // and then with 0. Each check runs only if the previous one passed.
                aIsNameUnique = aMSProfileModule.isProfileNameUnique(theNewName, aProfileType, TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentName());
                if (aIsNameUnique && TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentName() == null) {
                    aIsNameUnique = aMSProfileModule.isSortedXLSProfileNameUnique(theNewName);
                    if (aIsNameUnique) {
                        aIsNameUnique = aMSProfileModule.isNameUnique(theNewName, 0);
                    }
                }
            } else if (TopFrame.ProfileType == 12) {
                if (getSelectedNode() instanceof ProfileTreeNode) {
                    int aProfileNo = ((ProfileTreeNode) getSelectedNode()).getProfileNumber();
                    List aProfileTypeInfoList = aMSProfileModule.getProfileTypeInfoList(aProfileNo);
                    // The file type is element 1 of the info list. Only T2D and WIFF types are
                    // checked, and any other type leaves the name counted as unique.
                    String aFileType = aProfileTypeInfoList.get(1).toString().trim();
                    if (aFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
                        aIsNameUnique = aMSProfileModule.isT2DProfileNameUnique(theNewName);
                    } else if (aFileType.equals(MenuBundle.getValue("WIFF_FILES"))) {
                        aIsNameUnique = aMSProfileModule.isProfileNameUnique(theNewName, aProfileType, TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentName());
                    }
                }
            } else if (TopFrame.ProfileType == 2) {
                // Type 2 names are checked within the active profile's parent profile number and
                // file number.
                aIsNameUnique = aMSProfileModule.isNameUnique(theNewName, TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentProfileNo(), TopFrame.ACTIVE_FRAME.getProfileTreeNode().getFileNo());
            } else {
                // Fallback check with the local type, which stays -1 when no node kind matched,
                // such as a plain node under another parent. The sorted XLS check runs only if the
                // first passes.
                aIsNameUnique = aMSProfileModule.isNameUnique(theNewName, aProfileType);
                if (aIsNameUnique) {
                    aIsNameUnique = aMSProfileModule.isSortedXLSProfileNameUnique(theNewName);
                }
            }
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
        return aIsNameUnique;
    }

    /**
     * This Method is Used to Update Profile or When Renaming in Tree
     * in Database. */
    public void updateProfileName(String theNewName) {
        // The number comes from the matching itsSelected... field, not from the selected path
        // node, so that field must already describe the current selection. A plain
        // DefaultMutableTreeNode matches no branch and nothing is renamed. Failures are only
        // printed, and the caller is not told.
        try {
            if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof com.braderen.simmet.data.ProfileTreeNode) {
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileName(selectedNode.getProfileNumber(), theNewName, TopFrame.ProfileType);
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DataBaseSearchTreeNode) {
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileName(itsSelectedDataBaseSearchNode.getDataBaseSearchNumber(), theNewName, 1);
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof MetaboliteQuantitationTreeNode) {
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileName(itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber(), theNewName, 10);
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileName(itsSelectedProcessedDataProfileTreeNode.getProcessedDataProfileNumber(), theNewName, 11);
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateProfileName(itsSelectedDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber(), theNewName, 17);
            }
        } catch (Exception theEx) {
            theEx.printStackTrace();

        }
    }

    /** Saves the default parameter object of the given profile in the db. */
    public void updateDefaultParamObj(int theProfileNo, DefaultParameter theDefaultParamObj) {
        try {
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateDefaultParamObj(theProfileNo, theDefaultParamObj);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /** This method is to update the PCA Node Name in db */
    public void updatePCANodeName(int thePorfileNo, String thePCANodeName) {
        try {
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updatePCANodeName(thePorfileNo, thePCANodeName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /** This method is to update the PCA Node Parent Name in db */
    public void updatePCANodeParentName(int thePorfileNo, String thePCANodeName) {
        try {
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updatePCANodeParentName(thePorfileNo, thePCANodeName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /** This method is to update the PCA Node Name in the differential analysis table */
    public void updatePCANodeNameInDifferentialAnalysisTable(int thePCAID, String thePCANodeName) {
        try {
            itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().updatePCANodeName(thePCAID, thePCANodeName);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * This is used to update the Parent Name of the Child Node
     * @param theOldParentName
     * @param theNewParentName
     */
    public void updateParentName(String theOldParentName, String theNewParentName) {
        // Always passes type 11, the type this class uses for ProcessedDataProfileTreeNode.
        try {
            ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).updateParentName(theOldParentName, theNewParentName, 11);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * @return DefaultMutableTreeNode The selected node
     */
    public DefaultMutableTreeNode getSelectedNode() {
        // Returns null when nothing is selected.
        return (DefaultMutableTreeNode) itsProjectTree.getLastSelectedPathComponent();
    }

    /**
     * @param theProfileTreeNode The selected node to set
     */
    public void setSelectedNode(ProfileTreeNode theProfileTreeNode) {
        selectedNode = theProfileTreeNode;
    }

    /* Used to set the selected tree node number.*/
    public void setSelectedTreeNodeNumber(int theSelTreeNodeNumber) {
        itsSelectedTreeNodeNumber = theSelTreeNodeNumber;
    }

    /* Used to return the Tree Model of Project Tree.*/
    public ProjectTreeModel getProjectTreeModel() {
        return itsTreeModel;
    }

    /*This method is used to get the profile name from selected profile number*/
    public String getProfileName(int theProfileNo) {
        return ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(theProfileNo);
    }

    /*This method is used to get the parent profile name from selected profile number*/
    public String getParentProfileName(int theProfileNo) {
        return ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(theProfileNo);
    }

    /*This method loads the MS and MS/MS data analysis nodes while showing a progress bar*/
    private void loadMSAndMSMSDataAnalysisNodesWithPrgBar(final List theProfileTreeNodeList,
            final String theParentNodeNameToExpand, final String theFileType, final int theSelectedProfileNo, final Vector theAverageProfileVector) {
        final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOADING_SCANS_TITLE"), MenuBundle.getValue("LOADING_SCANS_STATUS"));
        Thread aThread = new Thread() {

            public void run() {
                try {
                    loadMSAndMSMSDataAnalysisNodes(theProfileTreeNodeList, theParentNodeNameToExpand, theFileType, theSelectedProfileNo, theAverageProfileVector, false, false);
                    aSMPrgBarDlg.setProgressBarFinite();
                    aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                    aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                    // When the dialog's check box is selected, the dialog closes itself on
                    // completion; otherwise the user closes it with the retitled button.
                    if (aSMPrgBarDlg.getIsCheckBoxSelected()) {
                        aSMPrgBarDlg.dispose();
                    }

                } catch (Exception theExcep) {
                    theExcep.printStackTrace();
                }
            }
        };
        // The load starts before the dialog is shown. The dialog's close button is disabled until
        // the thread reports completion.
        aThread.start();
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();
    }

    /**
     * This method loads the selected node on Project Tree,
     * sets the profile type and enables the metabolite structure
     * action when search results are shown.
     */
    private void loadSelectedNode(int theMSLevel) {
        // A root node only disables the structure action; it is not added to the sequence window
        // and ProfileType is not changed.
        if (!selectedNode.isRoot()) {
            itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
            itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
            // This reduces to fileNo == 0 and parentProfileNo == 0. For example, fileNo 0 with
            // parent 0 gives type 0, while fileNo 0 with parent 7 takes the node's own profile
            // type.
            if (((selectedNode.getFileNo() == 0) &&
                    ((selectedNode.getFileNo() != 0) ||
                    (selectedNode.getParentProfileNo() == 0)))) {
                TopFrame.ProfileType = 0;
            } else {
                TopFrame.ProfileType = selectedNode.getProfileType();
            }
            // The tab title is compared case-insensitively with the localized SEARCH_RESULT label.
            if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
                // The && binds tighter than ||. The action is enabled when the level is 0 or 1 and
                // MS results have rows, or when the level is 2 and MS/MS results have rows. Level
                // 2 with only MS rows enables nothing. With no matching rows the action is left as
                // it was and export actions are not refreshed.
                if ((theMSLevel == 1 || theMSLevel == 0) &&
                        TopFrame.ACTIVE_FRAME.getMSSearchSearchResultsModel().getRowCount() > 0
                        || theMSLevel == 2 &&
                        TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getRowCount() > 0) {
                    itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                    itsTopFrame.updateExportActions();
                }
            } else {
                itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
            }
        } else {
            itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
        }
    }

    /**
     * This method loads the node selected through the keyboard on
     * Project Tree. When a root node is selected, it selects the first
     * leaf below it or collapses the expanded path.
     */
    private void loadKeySelectedNode(int theKeyPressedNodeNo) {
        if (!selectedNode.isRoot()) {
            if (((selectedNode.getFileNo() == 0) &&
                    ((selectedNode.getFileNo() != 0) ||
                    (selectedNode.getParentProfileNo() == 0)))) {
                TopFrame.ProfileType = 0;
            } else {
                TopFrame.ProfileType = selectedNode.getProfileType();
            }
            // The node is added to the sequence window only when it differs from the one the key
            // press started on, so the same profile is not added twice.
            if (selectedNode.getProfileNumber() != theKeyPressedNodeNo) {
                itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
            }
            itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
        } else {
            // A root node is selected while the RAW data root is collapsed. This moves the
            // selection to a first leaf instead of leaving it on a root.
            if (!itsProjectTree.isExpanded(new TreePath(itsRAWDataRootNode.getPath()))) {
                if (itsRAWDataRootNode.getChildCount() == 0) {
                    if (itsDatabaseSearchRootNode.getChildCount() != 0) {
                        // The database search root has children here, so its first leaf is a real
                        // search node and not the root itself.
                        itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()));
                        // itsSelectedDataBaseSearchNode is read right after the selection changes.
                        // The number check and the sequence entry only refer to the new leaf if
                        // that field already points to it.
                        if (itsSelectedDataBaseSearchNode.getDataBaseSearchNumber() != theKeyPressedNodeNo) {
                            itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
                        }
                        // Tab count must exceed 2 so that index 1 still exists after the first
                        // removal. Removing 0 shifts the rest left, so tabs A, B, C become B, C
                        // and then B alone: the first and third tabs go.
                        if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2) {
                            TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
                            TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
                        }
                        itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode.getDataBaseSearchNumber();
                        TopFrame.ACTIVE_FRAME.setVisible(true);

                    } else {
                        itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                        itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                    }
                    itsProjectTree.setExpandsSelectedPaths(true);
                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                } else {
                    itsProjectTree.setShowsRootHandles(true);
                    itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                    itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getFirstLeaf().getPath()));
                    itsProjectTree.setExpandsSelectedPaths(true);
                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                }
            } else {
                // Cleared before collapsing, so this collapse is marked as not done manually. The
                // field starts as true.
                isNodeToCollapseManually = false;
                itsProjectTree.collapsePath(itsProjectTree.getSelectionPath());
            }
            // A root selection always disables the structure action, whichever branch ran.
            itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
            itsTopFrame.updateExportActions();
        }
    }

    /**
     * This method loads the LC-MS data analysis nodes below the expanded node
     * while showing a progress bar, then selects the expanded node.
     */
    private void loadLCMSDataAnalysisNodeWithPrgBar(
            final LCMSDataAnalysisTreeNode theExpandedLCMSDataAnalysisTreeNode, final boolean theIsPeakListNode, final LCMSDataAnalysisTreeNode theParentOfExpandedNode) {
        final SMProgressBarDlg aSMPrgBarDlg;
        // The dialog text depends on whether peak lists or profiles are being loaded.
        if (theIsPeakListNode) {
            aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_PEAKLIST_TITLE"), MSGBundle.getValue("LOADING_PEAKLIST_MSG"));
        } else {
            aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOADING_PROFILES_DLG_TITLE"), MenuBundle.getValue("LOADING_PROFILES_STATUS"));
        }
        Thread aThread = new Thread() {

            public void run() {
                try {
                    boolean isLCMSNodeToSelect = true;
                    boolean isToloadSelectedParent = true;
                    // Loads the children of the expanded node, found by its name. The selection is
                    // set afterwards, so the expanded node ends up selected whatever the load
                    // selected.
                    loadLCMSDataAnalysisNodes(null, isLCMSNodeToSelect, isToloadSelectedParent, theExpandedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), null, -1, false, theParentOfExpandedNode);
                    itsProjectTree.setSelectionPath(new TreePath(theExpandedLCMSDataAnalysisTreeNode.getPath()));
                    // The same path is also set on the selection model, as in loadKeySelectedNode.
                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(theExpandedLCMSDataAnalysisTreeNode);
                    itsSelectedLCMSDataAnalysisTreeNode = theExpandedLCMSDataAnalysisTreeNode;
                    itsProjectTree.grabFocus();
                    aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                    aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                    if (aSMPrgBarDlg.getIsCheckBoxSelected()) {
                        aSMPrgBarDlg.dispose();
                    }

                } catch (Exception theExcep) {
                    theExcep.printStackTrace();
                }
            }
        };
        aThread.start();
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();
    }

}
