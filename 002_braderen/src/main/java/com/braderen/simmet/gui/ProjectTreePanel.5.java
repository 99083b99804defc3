package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel holding the project JTree. The load methods rebuild its metabolite quantitation and LCMS
 * data analysis branches and keep the chosen node's profile number in itsSelectedTreeNodeNumber.
 */
public class ProjectTreePanel extends JPanel {

    private TopFrame itsTopFrame = null;
    private JTree itsProjectTree;
    private ProjectTreeModel itsTreeModel;
    private ProjectInfo itsCurrentProject;

    private DefaultMutableTreeNode itsRootNode = null;
    private DefaultMutableTreeNode itsMetaboliteQuantitationRootNode = null;
    private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode = null;

    private int itsSelectedTreeNodeNumber;
    private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;
    private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;

    /**
     * Load the Metabolite Quantitation Nodes & their Processed Data Nodes
     *
     * @param theMetaboliteQuantitationNodeProcessedDataNodesMap
     */


    public void loadMetaboliteQuantitationProcessedDataNodes(Map theMetaboliteQuantitationNodeProcessedDataNodesMap) {

        MetaboliteQuantitationTreeNode aMetaboliteQuantitationTreeNode = null;

        // Nothing happens until the quantitation root exists.
        if (itsMetaboliteQuantitationRootNode != null) {
            itsMetaboliteQuantitationRootNode.removeAllChildren();
            // Both reloads show the emptied branch. Nodes added after this point fire no model
            // events.
            itsTreeModel.reload();
            (((DefaultTreeModel) itsProjectTree.getModel())).reload();

            Iterator aMetaboliteQuantitationNodeIterator = theMetaboliteQuantitationNodeProcessedDataNodesMap.keySet().iterator();

            while (aMetaboliteQuantitationNodeIterator.hasNext()) {

                // Child order follows the map's iteration order. Every key must be a
                // MetaboliteQuantitationTreeNode and every value an ArrayList of
                // ProcessedDataProfileTreeNode. A null value fails at size().
                aMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) aMetaboliteQuantitationNodeIterator.next();
                itsMetaboliteQuantitationRootNode.add(aMetaboliteQuantitationTreeNode);

                ArrayList aChildNodesList = (ArrayList) theMetaboliteQuantitationNodeProcessedDataNodesMap.get(aMetaboliteQuantitationTreeNode);

                for (int i = 0; i < aChildNodesList.size(); i++) {
                    aMetaboliteQuantitationTreeNode.add((ProcessedDataProfileTreeNode) aChildNodesList.get(i));
                }

            }


            if (itsMetaboliteQuantitationRootNode.getChildCount() > 0) {
                itsSelectedMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode();

                // A first child named like the project, or of another type, leaves the selection
                // as a new empty node.
                if (!itsMetaboliteQuantitationRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()) && itsMetaboliteQuantitationRootNode.getFirstChild() instanceof MetaboliteQuantitationTreeNode) {
                    itsSelectedMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) itsMetaboliteQuantitationRootNode.getFirstChild();
                }

                // The number is looked up again by name with profile type 10, replacing whatever
                // number the node carried.
                itsSelectedMetaboliteQuantitationTreeNode.setMetaboliteQuantitationNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeName(), 10));
                itsSelectedTreeNodeNumber = itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
            }

        }

        aMetaboliteQuantitationTreeNode = null;

    }

    /**
     * Load the LCMS Data Analysis Tree Nodes from the result set
     *
     * @param theRSet
     * @param theParentProfileNoList
     * @param isLCMSNodeToSelect
     */
    public void loadLCMSDataAnalysisNodes(ResultSet theRSet, List theParentProfileNoList, boolean isLCMSNodeToSelect) {


        if (itsLCMSDataAnalysisRootNode != null) {
            itsLCMSDataAnalysisRootNode.removeAllChildren();
            itsTreeModel.reload();
            (((DefaultTreeModel) itsProjectTree.getModel())).reload();

            Map aProfileNoParentLCMSDataAnalysisTreeNodeMap = new LinkedHashMap();
            Map aProfileNoTreeNodeMap = new LinkedHashMap();


            LCMSDataAnalysisTreeNode aParentNode = null;
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
            LCMSDataAnalysisTreeNode aLastPeakListNodeAdded = null;

            int aProfileNo = 0;

            try {
                // A null result set leaves the branch empty, so the LCMS root itself is selected
                // below.
                if (theRSet != null) {
                    while (theRSet.next()) {

                        // Column layout: 1 is the profile number, 2 the name, 3 the parent name, 4
                        // the parent profile number and 5 a DefaultParameter object. SEARCH_TYPE
                        // is read by label.
                        aProfileNo = theRSet.getInt(1);
                        aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo, theRSet.getString(2));
                        aLCMSDataAnalysisTreeNode.setParentName(theRSet.getString(3));
                        aLCMSDataAnalysisTreeNode.setParentProfileNo(theRSet.getInt(4));

                        aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo);

                        aLCMSDataAnalysisTreeNode.setDefaultParamObj(
                                (DefaultParameter) theRSet.getObject(5));

                        aLCMSDataAnalysisTreeNode.setSearchType(theRSet.getInt("SEARCH_TYPE"));


                        if (theParentProfileNoList.contains(aProfileNo)) {
                            // The node is registered before it is placed, so a deferred node can
                            // still collect its own children. Only profiles in
                            // theParentProfileNoList can ever become parents, and contains matches
                            // only if the list holds Integer values.
                            aProfileNoParentLCMSDataAnalysisTreeNodeMap.put(aProfileNo, aLCMSDataAnalysisTreeNode);
                        }

                        if (aLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
                            itsLCMSDataAnalysisRootNode.add(aLCMSDataAnalysisTreeNode);
                            // Top-level nodes arrive in result-set order, so the last row with
                            // parent profile number 0 becomes the selected node below.
                            aLastPeakListNodeAdded = aLCMSDataAnalysisTreeNode;
                        } else {
                            // A child is attached at once only if its parent row came earlier and
                            // that parent is listed in theParentProfileNoList. Otherwise it waits
                            // in aProfileNoTreeNodeMap, keyed by its own profile number, for the
                            // second pass.
                            aParentNode = (LCMSDataAnalysisTreeNode) aProfileNoParentLCMSDataAnalysisTreeNodeMap.get(aLCMSDataAnalysisTreeNode.getParentProfileNo());


                            if (aParentNode != null) {
                                aParentNode.add(aLCMSDataAnalysisTreeNode);
                            } else {
                                aProfileNoTreeNodeMap.put(aLCMSDataAnalysisTreeNode.getProfileNumber(), aLCMSDataAnalysisTreeNode);
                            }
                            aLCMSDataAnalysisTreeNode = null;

                        }

                    }

                    theRSet.close();

                    aParentNode = null;
                    aLCMSDataAnalysisTreeNode = null;

                    // The second pass attaches deferred nodes whose parent row appeared later in
                    // the result set. A deferred node whose parent profile was never registered is
                    // left out of the tree. A later row with the same profile number replaces the
                    // earlier one in both maps.
                    Iterator aProfileNoIterator = aProfileNoTreeNodeMap.keySet().iterator();

                    while (aProfileNoIterator.hasNext()) {
                        aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aProfileNoTreeNodeMap.get((Integer) aProfileNoIterator.next());
                        aParentNode = (LCMSDataAnalysisTreeNode) aProfileNoParentLCMSDataAnalysisTreeNodeMap.get(aLCMSDataAnalysisTreeNode.getParentProfileNo());

                        if (aParentNode != null) {
                            aParentNode.add(aLCMSDataAnalysisTreeNode);
                        }
                        aLCMSDataAnalysisTreeNode = null;
                        aParentNode = null;


                    }

                    aProfileNoTreeNodeMap = null;
                    aProfileNoParentLCMSDataAnalysisTreeNodeMap = null;

                }
            } catch (Exception theException) {
                // A failure is only printed, and the selection step below still runs on whatever
                // part of the branch was built.
                theException.printStackTrace();
            }


            if (itsLCMSDataAnalysisRootNode.getChildCount() > 0) {

                itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                if (!itsLCMSDataAnalysisRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()) && itsLCMSDataAnalysisRootNode.getFirstChild() instanceof LCMSDataAnalysisTreeNode) {
                    itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsLCMSDataAnalysisRootNode.getFirstChild();
                }

                // The number is looked up again by name with profile type 17, the same value the
                // compound-id branch names aProfileType.
                itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));

                itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
            }

            (((DefaultTreeModel) itsProjectTree.getModel())).setRoot(itsRootNode);

            if (itsLCMSDataAnalysisRootNode.getChildCount() == 0) {
                itsProjectTree.setSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());

            } else {

                itsProjectTree.removeSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                itsProjectTree.setSelectionPath(new TreePath(aLastPeakListNodeAdded.getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                // The first leaf is tested, but the node taken is the last top-level node. If that
                // leaf carries the project name, the selection stays an empty placeholder node.
                if (!(new TreePath(itsLCMSDataAnalysisRootNode.getFirstLeaf().getPath())).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {

                    itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) (new TreePath(aLastPeakListNodeAdded.getPath())).getLastPathComponent();

                    itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));
                }

                // The sequence window receives the selected node only on request, and the active
                // frame is then shown.
                if (isLCMSNodeToSelect) {
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedLCMSDataAnalysisTreeNode);
                    TopFrame.ACTIVE_FRAME.setVisible(true);

                }

                itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();


            }


        }
    }

    /**
     * Load the LCMS Data Analysis Tree Nodes from the given list, or only reload the
     * children of the expanded compound id node when isToloadSelectedParent is set.
     *
     * @param theList
     * @param isLCMSNodeToSelect
     * @param isToloadSelectedParent
     * @param theParentNodeNameToExpand
     * @param thePeakList
     * @param theSelectedProfileNo
     * @param isToSelectPCANode
     * @param theParentOfExpandedNode
     */
    @SuppressWarnings("unchecked")
    public void loadLCMSDataAnalysisNodes(List theList, boolean isLCMSNodeToSelect, boolean isToloadSelectedParent,
                                          String theParentNodeNameToExpand, PeakList thePeakList, int theSelectedProfileNo,
                                          boolean isToSelectPCANode, LCMSDataAnalysisTreeNode theParentOfExpandedNode) {

        if (itsLCMSDataAnalysisRootNode != null) {

            if (isToloadSelectedParent) {


                for (int i = 0; i < itsLCMSDataAnalysisRootNode.getChildCount(); i++) {
                    LCMSDataAnalysisTreeNode aParentNode = (LCMSDataAnalysisTreeNode) itsLCMSDataAnalysisRootNode.getChildAt(i);
                    // getFirstChild throws NoSuchElementException on a childless node, so every
                    // top-level node must already have a child here.
                    LCMSDataAnalysisTreeNode aCompoundIdNode = (LCMSDataAnalysisTreeNode) aParentNode.getFirstChild();

                    // Only the compound-id node under the parent named by theParentOfExpandedNode
                    // is refreshed. A null theParentOfExpandedNode refreshes nothing.
                    if (aCompoundIdNode.toString().equals(theParentNodeNameToExpand) && theParentOfExpandedNode != null && theParentOfExpandedNode.getLCMSDataAnalysisNodeName().equals(aParentNode.getLCMSDataAnalysisNodeName())) {

                        int aProfileType = 17;
                        String aFileType = MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE");

                        loadLCMSMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aCompoundIdNode,
                                aCompoundIdNode.getLCMSDataAnalysisNodeNumber(), aFileType, aProfileType, aParentNode.toString());

                        // Reloading only this subtree leaves expansion elsewhere intact, unlike
                        // the full reload in the rebuild branch.
                        itsTreeModel.reload(aCompoundIdNode);

                    }

                }
            } else {


                itsLCMSDataAnalysisRootNode.removeAllChildren();
                itsTreeModel.reload();
                (((DefaultTreeModel) itsProjectTree.getModel())).reload();

                LCMSDataAnalysisTreeNode aParentNode = null;
                LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
                LCMSDataAnalysisTreeNode aLastPeakListNodeAdded = null;

                int aProfileNo = 0;

                List<DifferentialAnalysisTreeNode> aDifferentialAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultList();
                DefaultMutableTreeNode aLastDifferentialAnalysisNodeAdded = null;

                try {
                    for (int aListIndex = 0; aListIndex < theList.size(); aListIndex++) {
                        aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) theList.get(aListIndex);
                        aProfileNo = aLCMSDataAnalysisTreeNode.getProfileNumber();

                        // Entries of theList with a non-zero parent profile number are skipped.
                        // Deeper levels come from the profile module lookups below instead.
                        if (aLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {

                            itsLCMSDataAnalysisRootNode.add(aLCMSDataAnalysisTreeNode);

                            // A value of -1 means any profile, so the last top-level node wins.
                            // Otherwise only the matching node is kept, and aLastPeakListNodeAdded
                            // stays null when no top-level entry matches.
                            if ((theSelectedProfileNo != -1 && aProfileNo == theSelectedProfileNo) || theSelectedProfileNo == -1) {
                                aLastPeakListNodeAdded = aLCMSDataAnalysisTreeNode;
                            }

                            Map aChildProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFirstChildProfileNoProfileNameMap(aProfileNo, 17);

                            if (aChildProfileNoProfileNameMap.keySet().size() > 0) {

                                Iterator iter = aChildProfileNoProfileNameMap.keySet().iterator();

                                // Only the first map entry is used, so each top-level node gets at
                                // most one compound-id child, and that child gets at most one
                                // child. Each value is a list with the name at index 0 and, at the
                                // second level, a DefaultParameter at index 1.
                                int aChildProfileNo = (Integer) iter.next();

                                List aChildInformationList = (List) aChildProfileNoProfileNameMap.get(aChildProfileNo);
                                String aChildProfileName = aChildInformationList.get(0).toString();

                                LCMSDataAnalysisTreeNode aCompoundIDLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aChildProfileNo, aChildProfileName);
                                aCompoundIDLCMSDataAnalysisTreeNode.setParentName(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName());
                                aCompoundIDLCMSDataAnalysisTreeNode.setParentProfileNo(aProfileNo);
                                aCompoundIDLCMSDataAnalysisTreeNode.setProfileNumber(aChildProfileNo);

                                Map aCIDProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFirstChildProfileNoProfileNameMap(aChildProfileNo, 17);

                                if (aCIDProfileNoProfileNameMap.keySet().size() > 0) {

                                    Iterator iterator = aCIDProfileNoProfileNameMap.keySet().iterator();

                                    int aCIDProfileNo = (Integer) iterator.next();

                                    List aCIDInformationList = (List) aCIDProfileNoProfileNameMap.get(aCIDProfileNo);
                                    String aCIDProfileName = aCIDInformationList.get(0).toString();

                                    LCMSDataAnalysisTreeNode aCIDLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aCIDProfileNo, aCIDProfileName);
                                    aCIDLCMSDataAnalysisTreeNode.setParentName(aCompoundIDLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName());
                                    aCIDLCMSDataAnalysisTreeNode.setParentProfileNo(aChildProfileNo);
                                    aCIDLCMSDataAnalysisTreeNode.setProfileNumber(aCIDProfileNo);
                                    aCIDLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter) aCIDInformationList.get(1));

                                    aCompoundIDLCMSDataAnalysisTreeNode.add(aCIDLCMSDataAnalysisTreeNode);
                                }

                                aLCMSDataAnalysisTreeNode.add(aCompoundIDLCMSDataAnalysisTreeNode);

                                // PCA nodes are loaded only for top-level nodes that have a child
                                // profile. The last non-null result is the node selected when
                                // isToSelectPCANode is set.
                                if (!aDifferentialAnalysisTreeNodeList.isEmpty()) {

                                    boolean isToExpandSelectedNode = false;

                                    DefaultMutableTreeNode aDefaultMutableTreeNode = loadPCADataAnalysisNodes(aDifferentialAnalysisTreeNodeList, theSelectedProfileNo, aLCMSDataAnalysisTreeNode, isToExpandSelectedNode, null, null);

                                    if (aDefaultMutableTreeNode != null) {
                                        aLastDifferentialAnalysisNodeAdded = aDefaultMutableTreeNode;
                                    }

                                }
                            }


                        }
                    }

                    aParentNode = null;
                    aLCMSDataAnalysisTreeNode = null;

                } catch (Exception theException) {
                    theException.printStackTrace();
                }

                // Selecting a PCA node skips the update of itsSelectedLCMSDataAnalysisTreeNode and
                // itsSelectedTreeNodeNumber and skips the sequence-window call, so both fields
                // keep their earlier values.
                if (aLastDifferentialAnalysisNodeAdded != null && isToSelectPCANode) {

                    (((DefaultTreeModel) itsProjectTree.getModel())).setRoot(itsRootNode);
                    itsProjectTree.removeSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                    itsProjectTree.setSelectionPath(new TreePath(aLastDifferentialAnalysisNodeAdded.getPath()));
                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());


                } else {

                    if (itsLCMSDataAnalysisRootNode.getChildCount() > 0) {

                        itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                        if (!itsLCMSDataAnalysisRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()) && itsLCMSDataAnalysisRootNode.getFirstChild() instanceof LCMSDataAnalysisTreeNode) {
                            itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsLCMSDataAnalysisRootNode.getFirstChild();
                        }

                        itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));

                        itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
                    }

                    (((DefaultTreeModel) itsProjectTree.getModel())).setRoot(itsRootNode);

                    if (itsLCMSDataAnalysisRootNode.getChildCount() == 0) {
                        itsProjectTree.setSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                        itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                        itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                    } else {

                        itsProjectTree.removeSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                        itsProjectTree.setSelectionPath(new TreePath(aLastPeakListNodeAdded.getPath()));
                        itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                        itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                        itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                        // Each top-level node here has a compound-id child, so the first leaf is a
                        // descendant, never the top-level node itself.
                        if (!(new TreePath(itsLCMSDataAnalysisRootNode.getFirstLeaf().getPath())).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {

                            itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) (new TreePath(aLastPeakListNodeAdded.getPath())).getLastPathComponent();

                            itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));
                        }

                        // The peak list goes to the sequence window along with the selected node.
                        if (isLCMSNodeToSelect) {
                            itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedLCMSDataAnalysisTreeNode, thePeakList);
                            TopFrame.ACTIVE_FRAME.setVisible(true);

                        }

                        itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();


                    }


                }
            }

        }
    }


}
