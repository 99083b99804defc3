package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel showing the project JTree, whose root holds the raw data, database search and metabolite
 * quantitation branches, and keeping the number of the selected node in itsSelectedTreeNodeNumber.
 */
public class ProjectTreePanel extends JPanel {

    private TopFrame itsTopFrame = null;
    private JTree itsProjectTree;
    private ProjectTreeModel itsTreeModel;
	
    private ProjectInfo itsCurrentProject;

    private DefaultMutableTreeNode itsRAWDataRootNode = null;
    private DefaultMutableTreeNode itsRootNode = null;
    private DefaultMutableTreeNode itsDatabaseSearchRootNode = null;
    private DefaultMutableTreeNode itsMetaboliteQuantitationRootNode = null;
    private int itsSelectedTreeNodeNumber;

    private ProfileTreeNode selectedNode;
    private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;
    private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;

    private boolean itsIsProjectTreeLoadedForFirstTime = true;

    // Rebuilds the raw data nodes from the profile rows of theResultSet, grouped by parent name and sheet.
    // theSelectedProfileNo of -1 selects the last file profile, otherwise the profile with that number.
    // Returns true if any raw data node was loaded.
    public boolean loadMSAndMSMSDataAnalysisNodes(ResultSet theResultSet, Vector theAverageProfileVector, int theSelectedProfileNo) {
        boolean isAnyMSAndMSMSNodeExists = false;

        TreePath aNewlyAddedProfileNodePath = null;
        ProfileTreeNode aProfile = null;
        // Count taken before clearing; non-zero means raw nodes existed before this reload, which
        // changes the default selection below.
        int aCount=itsRAWDataRootNode.getChildCount();
        itsRAWDataRootNode.removeAllChildren();
        if (itsRAWDataRootNode != null) {
            String aPrevSheetName = "";
            String aPrevParentName = "";
            DefaultMutableTreeNode aParentNameNode = null;
            DefaultMutableTreeNode aSheetNameNode = null;
            Map aParentNameMap = new HashMap();
            int aLastProfileNo = -1;

            try {
                MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
                aLastProfileNo = aMSProfileModule.getLastFileProfileNo();
                if (theResultSet != null) {
                    while (theResultSet.next()) {
                        aProfile = new ProfileTreeNode(theResultSet.getInt(1), theResultSet.getString(2), theResultSet.getInt(3), theResultSet.getInt(4), theResultSet.getInt(5));
                        aProfile.setDefaultParamObj(aMSProfileModule.getDefaultParameters(theResultSet.getInt(1)));
                        aProfile.setParentName(theResultSet.getString("PARENT_NAME"));
                        aProfile.setSheetName(theResultSet.getString("SHEET_SCAN"));

                        if(aProfile.getParentName() != null && !aProfile.getParentName().equals("")) {
                            // Only consecutive rows with the same parent name share a parent node,
                            // so rows must arrive ordered by parent name; a name that comes back
                            // after another one gets a second parent node.
                            if(aPrevParentName != null && aPrevParentName.equals(aProfile.getParentName())) {
                                // Types other than 2, 5 and 14 start a new sheet group whenever
                                // the sheet name changes.
                                if(aProfile.getProfileType() != 2 && aProfile.getProfileType() != 5 && aProfile.getProfileType() != 14) {
                                    if(!aPrevSheetName.equals(aProfile.getSheetName())) {	
                                        aSheetNameNode = null;
                                    }
                                }
                                else {
                                    // Types 2, 5 and 14 find their group through the parent
                                    // profile number instead; 0 means the row starts a new group.
                                    if(aProfile.getParentProfileNo() == 0)
                                        aSheetNameNode = null;
                                    else
                                        aSheetNameNode = (ProfileTreeNode) aParentNameMap.get(new Integer(aProfile.getParentProfileNo()));
                                }
                            }
                            else {
                                aParentNameNode = null;
                                aSheetNameNode = null;
                            }

                            if(aParentNameNode == null) {
                                aParentNameNode = new DefaultMutableTreeNode(aProfile.getParentName());
                                itsRAWDataRootNode.add(aParentNameNode);
                            }

                            boolean aIsProfileAdded = false;
                            if(aSheetNameNode == null){
                                // A type 2 or 5 profile with no open group becomes the group
                                // itself, stored under its own profile number so later rows naming
                                // it as parent profile land under it.
                                if(aProfile.getProfileType() == 2 || aProfile.getProfileType() == 5) {
                                    aSheetNameNode = aProfile;
                                    aParentNameMap.put(new Integer(aProfile.getProfileNumber()), aSheetNameNode);
                                    aIsProfileAdded = true;	
                                }
                                else
                                    aSheetNameNode = new DefaultMutableTreeNode(aProfile.getSheetName());
                            }
                            else {
                                aSheetNameNode.add(aProfile);
                                aIsProfileAdded = true;
                            }

                            // Only rows with parent profile number 0 hang a group on the parent
                            // name node; child rows were already added under a group attached
                            // earlier.
                            if(aProfile.getParentProfileNo() == 0) {
                                // These types sit directly under the parent name node, and
                                // clearing the sheet node makes the next row open a fresh group.
                                if(aProfile.getProfileType() == 4 || aProfile.getProfileType() == 12 || aProfile.getProfileType() == 13 || aProfile.getProfileType() == 14 || aProfile.getProfileType() == 15) {
                                    if(!aIsProfileAdded) {
                                        aParentNameNode.add(aProfile);
                                    }
                                    aSheetNameNode = null;
                                }
                                else {
                                    if(!aIsProfileAdded) {
                                        aSheetNameNode.add(aProfile);
                                    }	
								
                                    // DefaultMutableTreeNode.add first detaches the child, so
                                    // adding the same sheet node again moves it to the end instead
                                    // of duplicating it.
                                    aParentNameNode.add(aSheetNameNode);
                                }
                            }
                        }
                        else {
                            // Profiles with a null or empty parent name go straight under the raw
                            // data root.
                            itsRAWDataRootNode.add(aProfile);
                        }							

                        aPrevParentName = aProfile.getParentName();
                        aPrevSheetName = aProfile.getSheetName();

                        // With -1 the last file profile is the target, otherwise the given number;
                        // if several rows match, the last one wins.
                        if (theSelectedProfileNo == -1) {
                            if (aProfile.getProfileNumber() == aLastProfileNo) {
                                aNewlyAddedProfileNodePath = new TreePath(aProfile.getPath());
                                selectedNode = aProfile;
                            }
                        }
                        else {
                            if (aProfile.getProfileNumber() == theSelectedProfileNo) {
                                aNewlyAddedProfileNodePath = new TreePath(aProfile.getPath());
                                selectedNode = aProfile;
                            }
                        }
                    }
                    theResultSet.close();
                }
            }
            catch (Exception theException) {
                // Any exception is printed and the tree is still shown with the nodes built so
                // far.
                theException.printStackTrace();
            }

            ((DefaultTreeModel) itsProjectTree.getModel()).setRoot(itsRootNode);

            // With no raw data the selection falls back to database search, then metabolite
            // quantitation, then the empty raw data root.
            if (itsRAWDataRootNode.getChildCount() == 0) {

                if(itsDatabaseSearchRootNode.getChildCount() != 0){
                    itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()));
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
                    // After remove(0) the tabs shift, so remove(1) takes what was originally the
                    // third tab.
                    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2) {
                        TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
                        TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
                        System.gc();
                    }
                    itsSelectedTreeNodeNumber=itsSelectedDataBaseSearchNode.getDataBaseSearchNumber();
                    TopFrame.ACTIVE_FRAME.setVisible(true);
                }
                else if(itsMetaboliteQuantitationRootNode.getChildCount() != 0 && itsMetaboliteQuantitationRootNode.getFirstChild() instanceof MetaboliteQuantitationTreeNode){
                    itsSelectedTreeNodeNumber=itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
                    itsProjectTree.setSelectionPath(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedMetaboliteQuantitationTreeNode);
                    itsProjectTree.scrollPathToVisible(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
                    TopFrame.ACTIVE_FRAME.setVisible(true);
                }
                else {
                    itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                }
                // This selection replaces the one set above; the database search node wins over
                // the metabolite quantitation node whenever it is set.
                if(itsSelectedDataBaseSearchNode != null && itsSelectedDataBaseSearchNode.toString() != null) {
                    itsProjectTree.setSelectionPath(new TreePath(itsSelectedDataBaseSearchNode.getPath()));
                }
                else if(itsSelectedMetaboliteQuantitationTreeNode != null && itsSelectedMetaboliteQuantitationTreeNode.toString() != null) {
                    itsProjectTree.setSelectionPath(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
                }
                else {
                    itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                }
                itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);

                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
            }
            else {
                isAnyMSAndMSMSNodeExists = true;
                itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                // By default the first leaf of the raw data branch is selected.
                ProfileTreeNode aTreeNode = (ProfileTreeNode) itsRAWDataRootNode.getFirstLeaf();
                // On a reload whose second leaf is not the database search node, the default moves
                // to the last top-level entry instead.
                if(!(aTreeNode.getNextLeaf().toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))&&aCount!=0){
                    aCount=itsRAWDataRootNode.getChildCount()-1;
                    // The last entry is either a profile itself, a parent name node whose first
                    // child is a leaf profile, or one whose first child is a sheet group holding
                    // the profile.
                    if(itsRAWDataRootNode.getChildAt(aCount) instanceof ProfileTreeNode)
                        aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount);
                    else if(itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildCount()==0)
                        aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0);
                    else aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildAt(0);
                }
                // A matched profile is selected only on reloads after the first; the first load
                // always uses the default node.
                if (aNewlyAddedProfileNodePath != null && !itsIsProjectTreeLoadedForFirstTime) {
                    itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
                }
                else {
                    itsProjectTree.setSelectionPath(new TreePath(aTreeNode.getPath()));
                    // selectedNode is left unchanged when the chosen node's label is the project
                    // name.
                    if(!new TreePath(aTreeNode.getPath()).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {
                        selectedNode = (ProfileTreeNode) new TreePath(aTreeNode.getPath()).getLastPathComponent();
                    }
                }

                itsProjectTree.grabFocus();

                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                // The average profile vector is passed on only when one was given.
                if (theAverageProfileVector != null) {
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode, theAverageProfileVector);
                }
                else {
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
                }
                itsSelectedTreeNodeNumber=selectedNode.getProfileNumber();
                if (!selectedNode.isRoot()) {
                    if(selectedNode.getFileNo() == 0 &&(selectedNode.getFileNo() != 0 || selectedNode.getParentProfileNo() == 0)) {
                        TopFrame.ProfileType = 0;
                    }
                    else {
                        TopFrame.ProfileType = selectedNode.getProfileType();
                    }
                    itsSelectedTreeNodeNumber=selectedNode.getProfileNumber();
                }

                TopFrame.ACTIVE_FRAME.setVisible(true);
            }
            aParentNameNode = null;
            aSheetNameNode = null;
            aParentNameMap = null;
        }
        // From here on, later calls select the matched profile rather than the default node.
        itsIsProjectTreeLoadedForFirstTime = false;
        aNewlyAddedProfileNodePath = null;
        aProfile = null;

        return isAnyMSAndMSMSNodeExists;
    }

    // load the database search tree nodes from a Vector of database search results
    public void loadDataBaseSearchResults(Vector theDatabaseVector, int theFlag) {
        int j;
        DataBaseSearchTreeNode aDataBaseSearchTreeNode = null;

        if (itsDatabaseSearchRootNode != null) {
            for (j = 0; j < theDatabaseVector.size(); j++) {
                aDataBaseSearchTreeNode = (DataBaseSearchTreeNode)theDatabaseVector.get(j);
                itsDatabaseSearchRootNode.add(aDataBaseSearchTreeNode);
            }
            ((DefaultTreeModel) itsProjectTree.getModel()).setRoot(itsRootNode);
            // An empty branch leaves its root selected.
            if (itsDatabaseSearchRootNode.getChildCount() == 0) {
                itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
            }
            else {
                itsProjectTree.removeSelectionPath(new TreePath(itsDatabaseSearchRootNode.getPath()));
                // The tree always selects the last leaf, even when theFlag is not 1.
                itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getLastLeaf().getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());

                // This fresh node stays selected when the first leaf's label is the project name.
                itsSelectedDataBaseSearchNode = new DataBaseSearchTreeNode();
                if(!new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {
                    // theFlag 1 tracks the last leaf and opens it in the sequence window; any
                    // other value tracks the first leaf and opens nothing.
                    if(theFlag == 1) {
                        itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode) new TreePath(itsDatabaseSearchRootNode.getLastLeaf().getPath()).getLastPathComponent();
                    }
                    else {
                        itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode) new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()).getLastPathComponent();
                    }
                    // The number is looked up again by node name rather than taken from the node.
                    itsSelectedDataBaseSearchNode.setDataBaseSearchNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedDataBaseSearchNode.getDataBaseSearchName(), 1));
                }

                if(theFlag == 1) {
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);

                    itsSelectedTreeNodeNumber=itsSelectedDataBaseSearchNode.getDataBaseSearchNumber();
                    TopFrame.ACTIVE_FRAME.setVisible(true);
                }
            }
        }
        aDataBaseSearchTreeNode = null;
    }

    /**
     * Rebuilds the metabolite quantitation branch from parent and child node vectors, then selects
     * and opens the last parent.
     */
    public void loadMetaboliteQuantitationNodes(Vector theParentNodeVector, Vector theChildNodeVector) {
        int j;
        MetaboliteQuantitationTreeNode aMetaboliteQuantitationTreeNode = null;
        ProcessedDataProfileTreeNode aProceProfileTreeNode = null;

        Map aMetaboliteQuantitationNodeNoNameMap = new TreeMap();
        Map aParentRootNodeMap = new HashMap();

        if (itsMetaboliteQuantitationRootNode != null) {
            // Both models are reloaded so the tree drops the removed nodes before the new ones are
            // added.
            itsMetaboliteQuantitationRootNode.removeAllChildren(); //remove all the existing 'metabolite quantitation' nodes
            itsTreeModel.reload();
            ((DefaultTreeModel) itsProjectTree.getModel()).reload();

            for (j = 0; j < theParentNodeVector.size(); j++) {
                aMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode)theParentNodeVector.get(j);
                // Parents with an empty name are skipped; the TreeMap orders parents by ascending
                // number, and a repeated number keeps the last node given.
                if(!aMetaboliteQuantitationTreeNode.toString().equals("")) {
                    aMetaboliteQuantitationNodeNoNameMap.put(new Integer(aMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber()),aMetaboliteQuantitationTreeNode);
                }
            }

            Iterator aMetaboliteQuantitationNodeIterator = aMetaboliteQuantitationNodeNoNameMap.keySet().iterator();
            while (aMetaboliteQuantitationNodeIterator.hasNext()) {
                int aParentNumber = ((Integer)aMetaboliteQuantitationNodeIterator.next()).intValue();
                String aParentName = aMetaboliteQuantitationNodeNoNameMap.get(new Integer(aParentNumber)).toString();

                // New parent nodes are built from the name, number and search type of each given
                // node.
                MetaboliteQuantitationTreeNode aNode=new MetaboliteQuantitationTreeNode();
                aNode.setMetaboliteQuantitationNodeName(aParentName);
                aNode.setMetaboliteQuantitationNodeNumber(aParentNumber);
                aNode.setSearchType(((MetaboliteQuantitationTreeNode)aMetaboliteQuantitationNodeNoNameMap.
                                get(new Integer(aParentNumber))).getSearchType());
                // Keyed by name, so when two parents share a name, children attach to the one
                // added later.
                aParentRootNodeMap.put(aParentName, aNode);
                itsMetaboliteQuantitationRootNode.add(aNode);
            }

            // attach each child node to the parent node of the same name
            for (j = 0; j < theChildNodeVector.size(); j++) {
                aProceProfileTreeNode = (ProcessedDataProfileTreeNode)theChildNodeVector.get(j);

                MetaboliteQuantitationTreeNode aParentNode = (MetaboliteQuantitationTreeNode)aParentRootNodeMap.get(aProceProfileTreeNode.getParentName());
                // Children whose parent name matches no parent are dropped.
                if(aParentNode != null)
                    aParentNode.add(aProceProfileTreeNode);
            }

            if(itsMetaboliteQuantitationRootNode.getChildCount() > 0) {
                itsSelectedMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode();
                // The last parent, which has the highest number, is selected unless its label is
                // the project name.
                if(!itsMetaboliteQuantitationRootNode.getLastChild().toString().equals(itsCurrentProject.getProjectName())){
                    if(itsMetaboliteQuantitationRootNode.getLastChild() instanceof MetaboliteQuantitationTreeNode)
                        itsSelectedMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) itsMetaboliteQuantitationRootNode.getLastChild();
                }
                // The number is looked up again by name, replacing the one from the vector.
                itsSelectedMetaboliteQuantitationTreeNode.setMetaboliteQuantitationNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeName(), 10));
                itsSelectedTreeNodeNumber=itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
            }

            // If no parent was loaded in this call, a node selected by an earlier call is still
            // used here.
            if (itsSelectedMetaboliteQuantitationTreeNode != null) {
                itsSelectedTreeNodeNumber=itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
                itsProjectTree.removeSelectionPath(new TreePath(itsMetaboliteQuantitationRootNode.getPath()));
                itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedMetaboliteQuantitationTreeNode);
                itsProjectTree.setSelectionPath(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
                itsProjectTree.scrollPathToVisible(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                TopFrame.ACTIVE_FRAME.setVisible(true);
            }
        }
        aProceProfileTreeNode = null;
        aMetaboliteQuantitationTreeNode = null;
        aMetaboliteQuantitationNodeNoNameMap = null;
        aParentRootNodeMap = null;
    }

}
