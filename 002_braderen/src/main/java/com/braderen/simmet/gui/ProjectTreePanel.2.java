package com.braderen.simmet.gui;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel around the project tree. Input profiles go under the raw-data root node and LC/MS analysis
 * results under the LC/MS data-analysis root node. Both roots must be set before any add or search
 * method runs.
 */
public class ProjectTreePanel extends JPanel {
    private TopFrame itsTopFrame = null;
    private JTree itsProjectTree;
    private ProjectTreeModel itsTreeModel;
    private DefaultMutableTreeNode itsRAWDataRootNode = null;
    private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode = null;
    private int itsSelectedTreeNodeNumber;
    private ProfileTreeNode selectedNode;
    private boolean isNodeToCollapseManually = true;

    /**
     * Add ASCII text formated T2D input profiles to the project tree.
     * 
     * @param theProfileNoList
     *            List of input profiles.
     */
    public void addTextT2DProfilesInTree(List theProfileNoList) {

        try {

            ProfileTreeNode aProfileTreeNode = null;
            List aResultSetList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .getProfileDataResultSet(theProfileNoList);
            ResultSet aRS = null;
            for (int i = 0; i < aResultSetList.size(); i++) {
                aRS = (ResultSet) aResultSetList.get(i);
                if (aRS != null) {
                    while (aRS.next()) {

                        aProfileTreeNode = new ProfileTreeNode(aRS.getInt(1), aRS.getString(2), aRS.getInt(3), aRS
                                .getInt(4), aRS.getInt(5));
                        aProfileTreeNode.setDefaultParamObj((DefaultParameter) aRS.getObject("DEFAULTPARAM"));
                        aProfileTreeNode.setParentName(aRS.getString("PARENT_NAME"));
                        aProfileTreeNode.setSheetName(aRS.getString("SHEET_SCAN"));
                        // The profile nodes has to be added in Raw Data root
                        // node
                        itsRAWDataRootNode.add(aProfileTreeNode);
                        // add has already appended the node, so getChildCount() - 1 is its own
                        // slot. insertNodeInto leaves it last and passes the insertion on to the
                        // tree model.
                        itsTreeModel.insertNodeInto(aProfileTreeNode, itsRAWDataRootNode, itsRAWDataRootNode
                                .getChildCount() - 1);
                    }
                    aRS.close();
                }
            }
        }

        catch (Exception theException) {
            // Any failure is printed and swallowed. Nodes added before it stay in the tree, and
            // the caller is not told.
            theException.printStackTrace();
        }
    }

    /**
     * Add ASCII text formated input profiles to the project tree.
     * 
     * @param theProfileNoListsList
     *            List of profile number lists, one parent node per list.
     */
    public void addProfilesInTree(List theProfileNoListsList) {
        try {
            ResultSet aRS = null;
            ProfileTreeNode aProfileTreeNode = null;
            DefaultMutableTreeNode aParentNameNode = null;
            List aProfileNoList = null;
            List aResultSetList = null;
            for (int index = 0; index < theProfileNoListsList.size(); index++) {
                aProfileNoList = (List) theProfileNoListsList.get(index);
                aResultSetList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileDataResultSet(aProfileNoList);
                aParentNameNode = null;
                for (int i = 0; i < aResultSetList.size(); i++) {
                    aRS = (ResultSet) aResultSetList.get(i);
                    if (aRS != null) {
                        while (aRS.next()) {
                            // Rows grouped under a parent-name node get -1 as the first
                            // constructor value instead of column 1.
                            aProfileTreeNode = new ProfileTreeNode(-1, aRS.getString(2), aRS.getInt(3), aRS.getInt(4),
                                    aRS.getInt(5));
                            aProfileTreeNode.setDefaultParamObj((DefaultParameter) aRS.getObject("DEFAULTPARAM"));
                            aProfileTreeNode.setParentName(aRS.getString("PARENT_NAME"));
                            // The sheet name comes from FILE_TYPE here, not from SHEET_SCAN as in
                            // the T2D and editor paths.
                            aProfileTreeNode.setSheetName(aRS.getString("FILE_TYPE"));

                            // The parent-name node is created from the first row of each list and
                            // labelled with that row's parent name. Every later row of the same
                            // list goes under it, whatever its own parent name. A list that yields
                            // no rows adds no node.
                            if (aParentNameNode == null) {
                                aParentNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getParentName());
                                itsRAWDataRootNode.add(aParentNameNode);
                                itsTreeModel.insertNodeInto(aParentNameNode, itsRAWDataRootNode, itsRAWDataRootNode
                                        .getChildCount() - 1);
                            }

                            aParentNameNode.add(aProfileTreeNode);
                            itsTreeModel.insertNodeInto(aProfileTreeNode, aParentNameNode, aParentNameNode
                                    .getChildCount() - 1);
                        }
                        aRS.close();
                    }
                }
            }
        }

        catch (Exception theException) {
            theException.printStackTrace();
        }
    }

    /**
     * Add MZXML\MZDATA input profiles to the project tree.
     * 
     * @param theProfileNoListsList
     *            List of profile number lists, one parent node per list.
     */
    public void addMZXMLMZDataProfilesInTree(List theProfileNoListsList) {
        try {
            ResultSet aRS = null;
            String aPrevParentName = "";
            Map aParentNameMap = new HashMap();
            ProfileTreeNode aProfileTreeNode = null;
            List aProfileNoList = null;
            List aResultSetList = null;
            DefaultMutableTreeNode aParentNameNode = null;
            DefaultMutableTreeNode aSheetNameNode = null;
            for (int index = 0; index < theProfileNoListsList.size(); index++) {
                aProfileNoList = (List) theProfileNoListsList.get(index);
                aResultSetList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                        .getProfileDataResultSet(aProfileNoList);
                // Each list gets its own parent-name node, even when its first row has the same
                // parent name as the last row of the previous list.
                aParentNameNode = null;
                for (int i = 0; i < aResultSetList.size(); i++) {
                    aRS = (ResultSet) aResultSetList.get(i);
                    if (aRS != null) {
                        while (aRS.next()) {
                            aProfileTreeNode = new ProfileTreeNode(-1, aRS.getString(2), aRS.getInt(3), aRS.getInt(4),
                                    aRS.getInt(5));
                            aProfileTreeNode.setDefaultParamObj((DefaultParameter) aRS.getObject("DEFAULTPARAM"));
                            aProfileTreeNode.setParentName(aRS.getString("PARENT_NAME"));
                            aProfileTreeNode.setSheetName(aRS.getString("FILE_TYPE"));

                            // If the parent name differs from the previous row's, or the previous
                            // name is null, a new parent-name node is started and the current
                            // sheet node is dropped. The previous name carries over from one list
                            // to the next.
                            if (aPrevParentName == null || !aPrevParentName.equals(aProfileTreeNode.getParentName())) {
                                aParentNameNode = null;
                                aSheetNameNode = null;
                            } else {
                                // Under an unchanged parent name, a row with getParentProfileNo()
                                // 0 is top-level. Any other row is nested under the sheet node
                                // registered for that number.
                                if (aProfileTreeNode.getParentProfileNo() == 0)
                                    aSheetNameNode = null;
                                else
                                    aSheetNameNode = (ProfileTreeNode) aParentNameMap.get(new Integer(
                                            aProfileTreeNode.getParentProfileNo()));

                            }
                            if (aParentNameNode == null) {
                                aParentNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getParentName());
                                itsRAWDataRootNode.add(aParentNameNode);
                                itsTreeModel.insertNodeInto(aParentNameNode, itsRAWDataRootNode, itsRAWDataRootNode
                                        .getChildCount() - 1);
                            }
                            if (aSheetNameNode == null) {
                                aSheetNameNode = aProfileTreeNode;
                                // Only rows whose getParentProfileNo() is 0 become sheet nodes.
                                // Each one is registered here under its own profile number, so
                                // that later rows naming it as their parent nest beneath it. The
                                // map lives for the whole call, across all lists, but a lookup
                                // only happens while the parent name stays the same. A child row
                                // must therefore follow its parent row and carry the same parent
                                // name.
                                aParentNameMap.put(new Integer(aProfileTreeNode.getProfileNumber()), aSheetNameNode);
                            } else {
                                aSheetNameNode.add(aProfileTreeNode);
                                itsTreeModel.insertNodeInto(aProfileTreeNode, aSheetNameNode, aSheetNameNode
                                        .getChildCount() - 1);
                            }
                            // A top-level row has just become its own sheet node above, so the
                            // node attached under the parent-name node here is this row itself.
                            if (aProfileTreeNode.getParentProfileNo() == 0) {
                                aParentNameNode.add(aSheetNameNode);
                                itsTreeModel.insertNodeInto(aSheetNameNode, aParentNameNode, aParentNameNode
                                        .getChildCount() - 1);
                            }
                            aPrevParentName = aProfileTreeNode.getParentName();
                        }
                        aRS.close();
                    }
                }
            }
        }

        catch (Exception theException) {
            theException.printStackTrace();
        }

    }

    /**
     * Add a profile which is modified in the Editor to the project tree.
     * 
     * @param theProfileNo
     *            profile number of the profile in the editor.
     */
    public void addEditorProfileInTree(int theProfileNo) {

        try {
            ResultSet aRS = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .getProfileDataResultSet(theProfileNo);
            if (aRS != null) {
                // Only the first row is used; any further rows are ignored.
                if (aRS.next()) {
                    ProfileTreeNode aProfile = new ProfileTreeNode(aRS.getInt(1), aRS.getString(2), aRS.getInt(3), aRS
                            .getInt(4), aRS.getInt(5));
                    aProfile.setDefaultParamObj((DefaultParameter) aRS.getObject("DEFAULTPARAM"));
                    aProfile.setParentName(aRS.getString("PARENT_NAME"));
                    aProfile.setSheetName(aRS.getString("SHEET_SCAN"));
                    itsRAWDataRootNode.add(aProfile);
                    // selectedNode is set before insertion and later supplies both the sequence
                    // window entry and itsSelectedTreeNodeNumber.
                    selectedNode = aProfile;
                    itsTreeModel.insertNodeInto(aProfile, itsRAWDataRootNode, itsRAWDataRootNode.getChildCount() - 1);

                    TreePath aNewlyAddedProfileNodePath = new TreePath(aProfile.getPath());
                    itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                    itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
                    itsProjectTree.grabFocus();

                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());

                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());

                    // add to sequence view
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
                    itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
                    // ACTIVE_FRAME is a static field of TopFrame, so this shows whatever frame
                    // that field holds, which need not be itsTopFrame.
                    TopFrame.ACTIVE_FRAME.setVisible(true);
                }
                aRS.close();
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }

    }

    /**
     * Finds a direct child of the LC/MS data analysis root node by its name.
     * 
     * @param theNodeStr
     *            name of the node to find
     * @return the matching node, or null if none matches
     */
    public DefaultMutableTreeNode searchNodeForPeaklist(String theNodeStr) {
        DefaultMutableTreeNode aCIDProfileTreeNode = null;
        DefaultMutableTreeNode aPeaklistNode = null;
        // Only direct children are compared, by toString(), and the first match wins. A null
        // theNodeStr never matches here.
        if (!itsLCMSDataAnalysisRootNode.isLeaf() && itsLCMSDataAnalysisRootNode.getChildCount() >= 0) {

            for (Enumeration e = itsLCMSDataAnalysisRootNode.children(); e.hasMoreElements();) {
                aCIDProfileTreeNode = (DefaultMutableTreeNode) e.nextElement();
                if (aCIDProfileTreeNode.toString().equals(theNodeStr)) {
                    aPeaklistNode = aCIDProfileTreeNode;
                    break;
                }
            }
        }
        return aPeaklistNode;

    }

    /**
     * Finds a direct child of the given node by its name.
     * 
     * @param theNodeStr
     *            name of the node to find
     * @param theParentNodeOnSerachDone
     *            node whose children are searched
     * @return the matching node, or null if none matches
     */
    public DefaultMutableTreeNode searchNodeForProfile(String theNodeStr,
            DefaultMutableTreeNode theParentNodeOnSerachDone) {
        DefaultMutableTreeNode aCIDProfileTreeNode = null;
        DefaultMutableTreeNode aChildProfileTreeNode = null;
        // theNodeStr must not be null. A child whose toString() is null never matches. The first
        // match wins.
        if (!theParentNodeOnSerachDone.isLeaf() && theParentNodeOnSerachDone.getChildCount() >= 0) {

            for (Enumeration e = theParentNodeOnSerachDone.children(); e.hasMoreElements();) {
                aCIDProfileTreeNode = (DefaultMutableTreeNode) e.nextElement();
                if (theNodeStr.equals(aCIDProfileTreeNode.toString())) {
                    aChildProfileTreeNode = aCIDProfileTreeNode;
                    break;
                }
            }
        }
        return aChildProfileTreeNode;

    }

    /**
     * Adds an averaged MS/MS scan analysis node below the CID profile node
     * of the given peaklist node.
     */
    public void loadAverageMSMSScanDataAnlaysNodes(String theFileType, int theSelectedProfileNo,
            Vector theAverageProfileVector, int aCIDProfileNo, int theMaxScanProfileNoofGroup, String theProfileType,
            String theCIDProfileName, String theNewProfileName, DefaultMutableTreeNode thePeaklistNode,
            DefaultParameter theDefaultParameter) {
        TreePath aNewlyAddedProfileNodePath = null;
        LCMSDataAnalysisTreeNode aParentNode = null;
        LCMSDataAnalysisTreeNode aNewTreeNodetoBeAdded = null;
        LCMSDataAnalysisTreeNode aLastPeakListNodeAdded = null;

        String aNodeName = "";

        DefaultMutableTreeNode aCIDNode = searchNodeForProfile(theCIDProfileName, thePeaklistNode);
        // If no direct child of thePeaklistNode carries theCIDProfileName, nothing is added or
        // selected.
        if (aCIDNode != null) { // CID profile node found under the peaklist node
            aNewTreeNodetoBeAdded = new LCMSDataAnalysisTreeNode(theSelectedProfileNo, theNewProfileName);
            aNewTreeNodetoBeAdded.setDefaultParamObj(theDefaultParameter);
            aNewTreeNodetoBeAdded.setParentName(theCIDProfileName);
            aNewTreeNodetoBeAdded.setProfileNumber(theSelectedProfileNo);
            aNewTreeNodetoBeAdded.setParentProfileNo(aCIDProfileNo);
            aNewTreeNodetoBeAdded.setSearchType(3);
            aCIDNode.insert(aNewTreeNodetoBeAdded, aCIDNode.getChildCount());
            aNewlyAddedProfileNodePath = new TreePath(aNewTreeNodetoBeAdded.getPath());
            itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
            itsProjectTree.grabFocus();
            itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
            itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
            // The flag is cleared before collapsePath because tree-collapse listeners run inside
            // that call, so anything reading it during the collapse sees false.
            if (itsProjectTree.isExpanded(new TreePath(aNewTreeNodetoBeAdded.getPath()))) {
                isNodeToCollapseManually = false;
                itsProjectTree.collapsePath(new TreePath(aNewTreeNodetoBeAdded.getPath()));
            }

        }

    }
}
