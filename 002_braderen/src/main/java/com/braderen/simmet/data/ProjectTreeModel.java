/*
 * Validates and applies in-place renames of project tree nodes; the tree calls valueForPathChanged
 * on this model when an edit completes. The trimmed text passes three checks in order: uniqueness
 * through the attached ProjectTreePanel, a ban on reserved section labels and the project name,
 * and a length limit. A rejected name restores the selected node's label from the panel and shows
 * an error dialog. An accepted name is written to the node and passed to the panel's update
 * methods, the frame title and, for differential analysis nodes, the PCA records; nodeChanged then
 * refreshes the view. The panel must be attached through setProjectTreePanel before the first
 * edit.
 */
package com.braderen.simmet.data;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ProjectTreePanel;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProjectTreeModel extends DefaultTreeModel {

    /**
     * Null until setProjectTreePanel is called; every rename dereferences it with no check, so it
     * must be attached before the tree allows editing.
     */
    private ProjectTreePanel itsProjectTreePanel = null;

    /**
     * Only hands the root to DefaultTreeModel; the panel is attached separately.
     */
    public ProjectTreeModel(TreeNode newRoot) {
        super(newRoot);
    }

    public void setProjectTreePanel(ProjectTreePanel theProjectTreePanel) {
        itsProjectTreePanel = theProjectTreePanel;
    }

    /**
     * this method will be called after an in-place edit has completed.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object theNewValue) {
        // The editor's value must be a String. Trimming means " A " and "A" count as the same name
        // in every check below.
        String aNewValue = ((String) theNewValue).trim();

        // On a name clash the ProfileTreeNode, DifferentialAnalysisTreeNode and final else
        // branches always return. They return silently when the text equals the node's own stored
        // name and after the duplicate-name dialog otherwise.
        if (!(itsProjectTreePanel.isNameUnique(aNewValue))) {
            if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode) {
                ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                // The label is reset to the stored name before the comparison, so the tree shows
                // the stored name again whether the edit is ignored or rejected; toString of
                // ProfileTreeNode returns the profile name. Example: renaming "Run A" to "Run A"
                // finds the stored name equal and returns with no dialog.
                aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));

                if (itsProjectTreePanel.getProfileName(aNode.getProfileNumber()).equals(aNewValue)) {
                    return;
                } else {
                    JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle.getValue("DUPLICATE_NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                // Same restore-then-compare as for profile nodes, keyed on this node's profile
                // number.
                DifferentialAnalysisTreeNode aNode = (DifferentialAnalysisTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setDifferentialAnalysisNodeName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));

                if (itsProjectTreePanel.getProfileName(aNode.getProfileNumber()).equals(aNewValue)) {
                    return;
                } else {
                    JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle.getValue("DUPLICATE_NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DefaultMutableTreeNode) {

                // ProfileTreeNode is itself a DefaultMutableTreeNode, so it has to be tested
                // before this branch. Only a node whose parent label equals the differential
                // analysis label and whose first child is a DifferentialAnalysisTreeNode is
                // handled here. Any other plain node continues to the reserved-name and length
                // checks.
                DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)itsProjectTreePanel.getSelectedNode();
                if(aNode.getParent()!=null)
                {
                    String aSelNodeParentName = aNode.getParent().toString();

                    if(aSelNodeParentName.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS")) && aNode.getFirstChild() instanceof DifferentialAnalysisTreeNode)
                    {
                        DifferentialAnalysisTreeNode aChildNode = (DifferentialAnalysisTreeNode)aNode.getFirstChild();
                        // A plain group node has no profile number of its own, so its name is
                        // compared with the parent profile name the panel gives for its first
                        // child.
                        String aParentName = itsProjectTreePanel.getParentProfileName(aChildNode.getProfileNumber());

                        if(aParentName.equals(aNewValue))
                            return;
                        else
                        {
                            JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(),MSGBundle.getValue("DUPLICATE_NAME_NOT_ALLOWED"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                    }
                }
            } else {
                // For any other node type the label text itself is compared, so re-entering the
                // current label is silently ignored.
                if (itsProjectTreePanel.getSelectedNode().toString().equals(aNewValue)) {
                    return;
                } else {
                    JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle.getValue("DUPLICATE_NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }


        // Names containing '@' are checked on the part before it, or after it for average files
        int aSpecialCharIndex = aNewValue.lastIndexOf('@');

        if (aSpecialCharIndex != -1) {
            String aSpecialNodeName = "";
            String aFileType = "";
            // A file type is looked up by profile number only for profile and differential
            // analysis nodes. For every other node type it stays empty, so the part before '@' is
            // checked.
            if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode) {
                aFileType = ((MSProfileModule) itsProjectTreePanel.getTopFrame().getProfileManager().getProfileModule()).getFileType(((ProfileTreeNode) itsProjectTreePanel.getSelectedNode()).getProfileNumber());
            }
            if (itsProjectTreePanel.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                aFileType = ((MSProfileModule) itsProjectTreePanel.getTopFrame().getProfileManager().getProfileModule()).getFileType(((DifferentialAnalysisTreeNode) itsProjectTreePanel.getSelectedNode()).getProfileNumber());

            }
            // Example: "Run1@Sample" is checked as "Run1" for most files and as "Sample" for an
            // average-files profile. Because lastIndexOf finds the last '@', "a@b@c" is checked as
            // "a@b" or as "c".
            if (aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                aSpecialNodeName = aNewValue.substring(aSpecialCharIndex + 1, aNewValue.length());
            } else {
                aSpecialNodeName = aNewValue.substring(0, aSpecialCharIndex);
            }

            // Matching ignores case, so a section label in any letter case, or the current project
            // name, is rejected.
            if (aSpecialNodeName.equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE"))
                    || aSpecialNodeName.equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE"))
                    || aSpecialNodeName.equalsIgnoreCase(MenuBundle.getValue("METABOLITE_QUANTITATION"))
                    || aSpecialNodeName.equalsIgnoreCase(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))
                    || aSpecialNodeName.equalsIgnoreCase(itsProjectTreePanel.getTopFrame().getProjectManager().getProjectInfo().getProjectName())) {
                // Restores the stored name on whichever known node type is selected before the
                // dialog is shown. Each type reads its name and number through its own accessors.
                if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode) {
                    ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                    aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));
                } else if (itsProjectTreePanel.getSelectedNode() instanceof DataBaseSearchTreeNode) {
                    DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) itsProjectTreePanel.getSelectedNode();
                    aNode.setDataBaseSearchName(itsProjectTreePanel.getProfileName(aNode.getDataBaseSearchNumber()));
                } else if (itsProjectTreePanel.getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
                    MetaboliteQuantitationTreeNode aNode = (MetaboliteQuantitationTreeNode) itsProjectTreePanel.getSelectedNode();
                    aNode.setMetaboliteQuantitationNodeName(itsProjectTreePanel.getProfileName(aNode.getMetaboliteQuantitationNodeNumber()));
                } else if (itsProjectTreePanel.getSelectedNode() instanceof ProcessedDataProfileTreeNode) {
                    ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                    aNode.setProcessedDataProfileName(itsProjectTreePanel.getProfileName(aNode.getProcessedDataProfileNumber()));
                } else if (itsProjectTreePanel.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                    DifferentialAnalysisTreeNode aNode = (DifferentialAnalysisTreeNode) itsProjectTreePanel.getSelectedNode();
                    aNode.setDifferentialAnalysisNodeName(itsProjectTreePanel.getProfileName(aNode.getDifferentialAnalysisNodeNumber()));
                }

                JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle.getValue("NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

        } else if (aNewValue.equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE"))
                || aNewValue.equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE"))
                || aNewValue.equalsIgnoreCase(MenuBundle.getValue("METABOLITE_QUANTITATION"))
                || aNewValue.equalsIgnoreCase(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))
                || aNewValue.equalsIgnoreCase(itsProjectTreePanel.getTopFrame().getProjectManager().getProjectInfo().getProjectName())) {
            // Without '@' the whole trimmed name is compared against the same labels and project
            // name, with the same restore-and-reject handling.
            if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode) {
                ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DataBaseSearchTreeNode) {
                DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setDataBaseSearchName(itsProjectTreePanel.getProfileName(aNode.getDataBaseSearchNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
                MetaboliteQuantitationTreeNode aNode = (MetaboliteQuantitationTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setMetaboliteQuantitationNodeName(itsProjectTreePanel.getProfileName(aNode.getMetaboliteQuantitationNodeNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof ProcessedDataProfileTreeNode) {
                ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setProcessedDataProfileName(itsProjectTreePanel.getProfileName(aNode.getProcessedDataProfileNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                DifferentialAnalysisTreeNode aNode = (DifferentialAnalysisTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setDifferentialAnalysisNodeName(itsProjectTreePanel.getProfileName(aNode.getDifferentialAnalysisNodeNumber()));
            }

            JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle.getValue("NAME_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }


        // Accepted lengths are 1 to 299 characters after trimming. An empty name matches neither
        // branch, so the edit is dropped with no dialog and no change to the node. Example: a
        // 299-character name is applied, and a 300-character one brings up the length dialog.
        if (aNewValue.length() > 0 && aNewValue.length() < 300) {
            // From here the node comes from the edited path, not from the panel selection used by
            // the checks above. Each branch writes the new name to the node, passes it to the
            // panel and sets the active frame title.
            if (path.getLastPathComponent() instanceof ProfileTreeNode) {
                ProfileTreeNode aNode = (ProfileTreeNode) path.getLastPathComponent();
                try {
                    aNode.setProfileName(aNewValue);
                    itsProjectTreePanel.updateProfileName(aNewValue);

                    int aProfileNo = aNode.getProfileNumber();
                    DefaultParameter aDefaultParameterObj = aNode.getDefaultParamObj();
                    // The node's default parameter object also holds a profile name, so it is
                    // renamed and handed back to the panel with the profile number to keep the two
                    // in step.
                    aDefaultParameterObj.setProfileName(aNewValue);
                    itsProjectTreePanel.updateDefaultParamObj(aProfileNo, aDefaultParameterObj);

                    TopFrame.ACTIVE_FRAME.setTitle(aNewValue);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // nodeChanged sits outside the try, so listeners are told to redraw the node even
                // when a step inside throws and the exception is only printed.
                nodeChanged(aNode);
            } else if (path.getLastPathComponent() instanceof DataBaseSearchTreeNode) {
                DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) path.getLastPathComponent();
                try {
                    aNode.setDataBaseSearchName(aNewValue);
                    itsProjectTreePanel.updateProfileName(aNewValue);
                    TopFrame.ACTIVE_FRAME.setTitle(aNewValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nodeChanged(aNode);
            } else if (path.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode) {
                MetaboliteQuantitationTreeNode aNode = (MetaboliteQuantitationTreeNode) path.getLastPathComponent();
                aNode.setMetaboliteQuantitationNodeName(aNewValue);

                // The old name has to be read from the panel before updateProfileName runs, so
                // that updateParentName receives both the old and the new name.
                String aOldParentName = itsProjectTreePanel.getProfileName(aNode.getMetaboliteQuantitationNodeNumber());
                itsProjectTreePanel.updateParentName(aOldParentName, aNewValue);
                itsProjectTreePanel.updateProfileName(aNewValue);
                TopFrame.ACTIVE_FRAME.setTitle(aNewValue);

                nodeChanged(aNode);
            } else if (path.getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
                ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) path.getLastPathComponent();
                aNode.setProcessedDataProfileName(aNewValue);
                itsProjectTreePanel.updateProfileName(aNewValue);

                TopFrame.ACTIVE_FRAME.setTitle(aNewValue);

                nodeChanged(aNode);
            } else if (path.getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
                DifferentialAnalysisTreeNode aNode = (DifferentialAnalysisTreeNode) path.getLastPathComponent();
                try {
                    aNode.setDifferentialAnalysisNodeName(aNewValue);
                    itsProjectTreePanel.updateProfileName(aNewValue);

                    int aProfileNo = aNode.getProfileNumber();
                    // The PCA id is looked up from the profile number, so the new name reaches the
                    // differential analysis table entry for that PCA as well as the PCA node name
                    // keyed by profile number.
                    int aPCAID = itsProjectTreePanel.getTopFrame().getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aProfileNo);
                    String aPCANodeName = aNode.getDifferentialAnalysisNodeName();
                    itsProjectTreePanel.updatePCANodeName(aProfileNo, aPCANodeName);

                    itsProjectTreePanel.updatePCANodeNameInDifferentialAnalysisTable(aPCAID, aPCANodeName);
                    TopFrame.ACTIVE_FRAME.setTitle(aNewValue);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                nodeChanged(aNode);
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DefaultMutableTreeNode) {

                DefaultMutableTreeNode aNode = (DefaultMutableTreeNode)itsProjectTreePanel.getSelectedNode();
                if(aNode.getParent()!=null)
                {
                    String aSelNodeParentName = aNode.getParent().toString();

                    if(aSelNodeParentName.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS")) && aNode.getFirstChild() instanceof DifferentialAnalysisTreeNode)
                    {
                        DifferentialAnalysisTreeNode aChildNode = (DifferentialAnalysisTreeNode)aNode.getFirstChild();
                        // A differential analysis group node is renamed through its first child's
                        // parent profile number. The PCA node name, the PCA parent name and the
                        // table entry all receive the new name.
                        int aProfileNo = aChildNode.getParentProfileNo();

                        itsProjectTreePanel.updatePCANodeName(aProfileNo, aNewValue);
                        itsProjectTreePanel.updatePCANodeParentName(aProfileNo,aNewValue);

                        int aPCAID = itsProjectTreePanel.getTopFrame().getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aProfileNo);

                        itsProjectTreePanel.updatePCANodeNameInDifferentialAnalysisTable(aPCAID, aNewValue);
                        // A plain node's label comes from its user object, so replacing the object
                        // with the new string is what changes the displayed name before
                        // nodeChanged fires.
                        aNode.setUserObject(aNewValue);

                        nodeChanged(aNode);
                    }

                }
            }

        } else if (aNewValue.length() > 299) {
            // A name longer than 299 characters restores the stored name on the selected node and
            // shows the limit dialog, with 300 appended to the message text.
            if (itsProjectTreePanel.getSelectedNode() instanceof ProfileTreeNode) {
                ProfileTreeNode aNode = (ProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setProfileName(itsProjectTreePanel.getProfileName(aNode.getProfileNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DataBaseSearchTreeNode) {
                DataBaseSearchTreeNode aNode = (DataBaseSearchTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setDataBaseSearchName(itsProjectTreePanel.getProfileName(aNode.getDataBaseSearchNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
                MetaboliteQuantitationTreeNode aNode = (MetaboliteQuantitationTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setMetaboliteQuantitationNodeName(itsProjectTreePanel.getProfileName(aNode.getMetaboliteQuantitationNodeNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof ProcessedDataProfileTreeNode) {
                ProcessedDataProfileTreeNode aNode = (ProcessedDataProfileTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setProcessedDataProfileName(itsProjectTreePanel.getProfileName(aNode.getProcessedDataProfileNumber()));
            } else if (itsProjectTreePanel.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                DifferentialAnalysisTreeNode aNode = (DifferentialAnalysisTreeNode) itsProjectTreePanel.getSelectedNode();
                aNode.setDifferentialAnalysisNodeName(itsProjectTreePanel.getProfileName(aNode.getDifferentialAnalysisNodeNumber()));
            }
            JOptionPane.showMessageDialog(itsProjectTreePanel.getTopFrame(), MSGBundle.getValue("RENAME_LENGTH_NOT_ALLOWED") + 300, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }
}
