/*
 * Builds the Swing project tree for one project and keeps it in step with profile rows read
 * through MSProfileModule: raw data profiles grouped by parent name and sheet, database search
 * results, metabolite quantitation runs, LC/MS peak lists and the PCA nodes under them. Loader
 * methods add or rebuild the nodes of one category, and most of them then install the project root
 * on the model, pick a selection and pass it to the sequence window through addToSequenceWin.
 * Listeners share the per-kind selected-node fields, isNodeToCollapseManually and the static
 * TopFrame.ProfileType. Groups can start with placeholder leaves numbered -1, and expanding such a
 * group loads its real children, often on a background thread behind a progress dialog.
 */
package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.toolkit300.utility.StringField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import com.braderen.simmet.data.DefaultParameter;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import java.util.LinkedHashMap;
import javax.swing.tree.DefaultTreeModel;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import java.util.Iterator;
import java.util.TreeMap;
import com.braderen.ms.lcms.data.PeakList;
import java.util.ArrayList;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import java.util.Set;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.utility.Utility;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import javax.swing.JLabel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import java.text.DecimalFormat;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeCellEditor;

public class ProjectTreePanel extends JPanel 
{			
	/**
     * Reference to the top frame, used to call methods in other classes
     **/
    private TopFrame itsTopFrame=null;
	
	/* This component is used to display the data in a hierarchial manner. The data is displayed in the form of a  tree showing all the parents and its child's, and also the hierarchy of the folders. */
    private JTree itsProjectTree;
	
	/* This member holds the model of the project tree */
	 private ProjectTreeModel itsTreeModel;
	/**
	 * Project whose name labels the root node; many handlers compare a node's text with this name
	 * to recognise the project node and leave it out of selection and loading.
	 */
	private ProjectInfo itsCurrentProject;
	
	/* This member is used to hold the root node of RAWData mode */
	private DefaultMutableTreeNode itsRAWDataRootNode=null;
	
	/**
	 * Project root; the constructor gives it the raw data, database search and LC/MS analysis
	 * category nodes as children, and the loaders install it as the model root with setRoot.
	 */
	private DefaultMutableTreeNode itsRootNode=null;
    /**
     * Category node under which loadDataBaseSearchResults appends DataBaseSearchTreeNode results;
     * several handlers use its first leaf as a fallback selection when raw data is empty.
     */
    private DefaultMutableTreeNode itsDatabaseSearchRootNode=null;
	/* This member is used to hold the root node of metabolite quantitation mode */
	private DefaultMutableTreeNode itsMetaboliteQuantitationRootNode=null;
	/* This member is used to hold the root node of LCMS data analysis mode */
	private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode=null;
	
	/**
	 * Loaded once in the constructor and used by ProjectTreeCellRenderer for every node that has a
	 * parent.
	 */
	private Icon itsMSDataSearchIcon;
    /*This variable is used for storing the number of the selected tree node.*/
    private int itsSelectedTreeNodeNumber;

    /* This variable stores the ProfileTreeNode selected by the user.*/
    private ProfileTreeNode selectedNode;	
    /*This varialbe is used for storing the SELECTED LCMSDataAnalysisTreeNode.*/
    private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;
    /*This variable is used for storing the SELECTED DifferentialAnalysisTreeNode.*/
    private DifferentialAnalysisTreeNode itsSelectedDiffAnalysisTreeNode;
	
	/**
	 * True while a collapse comes from the user. Code that collapses a path itself clears it
	 * first, so the placeholder branch of treeCollapsed skips its first selection step; only that
	 * branch sets the flag back to true.
	 */
	private boolean isNodeToCollapseManually=true;
	
	// Constructor Function
	ProjectTreePanel(TopFrame theParentTopFrame)
	{
		// The constructor needs the top frame's project manager to already hold the current
		// project, since the root node is named from it. The icon is found through the class
		// loader, so the image has to be on the classpath under images/.
		itsMSDataSearchIcon= new ImageIcon(getClass().getClassLoader().getResource("images/MSDataSearch.gif"));
		itsTopFrame=theParentTopFrame;
		//Project Manager
		itsCurrentProject = theParentTopFrame.getProjectManager().getProjectInfo();  
		itsProjectTree=new JTree();
		
		// The root is labelled with the project name, and handlers elsewhere recognise it by
		// comparing text with that name rather than by identity.
		itsRootNode=new DefaultMutableTreeNode(itsCurrentProject.getProjectName());
		// Category labels come from MenuBundle, and the listeners later recognise these nodes by
		// comparing with the same bundle strings, so a category node must keep its bundle label
		// for those checks to hold.
		itsRAWDataRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("RAWDATA_NODE"));
		itsDatabaseSearchRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("DATABASESEARCH_NODE"));
		itsMetaboliteQuantitationRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("METABOLITE_QUANTITATION"));
		itsLCMSDataAnalysisRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"));
		
		// The order of these adds fixes the category order under the root: raw data first, then
		// database search, then LC/MS data analysis.
		itsRootNode.add(itsRAWDataRootNode);
		itsRootNode.add(itsDatabaseSearchRootNode);
		itsRootNode.add(itsLCMSDataAnalysisRootNode);
		
		// The model starts rooted at the raw data category; the loaders later call
		// setRoot(itsRootNode) on the tree's model so the full project hierarchy appears.
		itsTreeModel=new ProjectTreeModel(itsRAWDataRootNode);
		// Gives the model a back-reference to this panel.
		itsTreeModel.setProjectTreePanel(this);
		
        // Tree built on the custom model; every listener, the renderer and the editor below are
        // attached to this instance.
        itsProjectTree = new JTree(itsTreeModel);            
        
        itsProjectTree.setShowsRootHandles(true);
        // The angled line style is a client property read by the Metal look and feel.
        itsProjectTree.putClientProperty("JTree.lineStyle", "Angled");
        itsProjectTree.setCellRenderer(new ProjectTreeCellRenderer());        
        
        JScrollPane aProjectTreeScrollPane = new JScrollPane(itsProjectTree);
        // The scroll pane asks for 250 by 600 pixels and fills the centre of this panel's
        // BorderLayout.
        aProjectTreeScrollPane.setPreferredSize(new Dimension(250, 600));
        
        this.setLayout(new BorderLayout());
        this.add(aProjectTreeScrollPane, BorderLayout.CENTER);        
                
        //Listeners
        itsProjectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);        
        // Mouse clicks load the clicked node's data, selection changes decide which TopFrame
        // actions are enabled, and key releases repeat the click behaviour for keyboard
        // navigation; with single selection each handler deals with one node at a time.
        itsProjectTree.addMouseListener(new ProjectTreeMouseListener());
        itsProjectTree.addTreeSelectionListener(new MyTreeSelectionListener());        
        
        itsProjectTree.addKeyListener(new ProjectTreeKeyListener());
        
        // Replaces the renderer set above; this renderer instance is also handed to the cell
        // editor, which uses a DefaultTreeCellRenderer for the icon drawn beside the edit field.
        itsProjectTree.setCellRenderer(new SampleTreeCellRenderer(itsTopFrame));
        
        // The cast relies on SampleTreeCellRenderer being a DefaultTreeCellRenderer, which the
        // DefaultTreeCellEditor constructor takes.
        DefaultTreeCellRenderer aSMProjectTreeCellRenderer = (SampleTreeCellRenderer) itsProjectTree.getCellRenderer();
        
        // The rename text field is a StringField built from the listed character string and the
        // numbers 1 and 310, shown 20 columns wide with a gray line border.
        StringField aStrField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ._~!#$%^&(){}[]=+;'~,", 1,310);
        aStrField.setColumns(20);
        aStrField.setBorder(BorderFactory.createLineBorder(Color.gray));
        // Wrapping the field in a DefaultCellEditor lets the tree editor delegate text entry and
        // the edited value to it.
        DefaultCellEditor aCellEditor = new DefaultCellEditor(aStrField);
        
        SimMetaboliteProjectTreeCellEditor aSimMetaboliteProjectTreeCellEditor = new SimMetaboliteProjectTreeCellEditor(itsProjectTree, aSMProjectTreeCellRenderer , aCellEditor);
        
        // Installing the editor alone does not make nodes editable; JTree editing also needs
        // setEditable(true), and the selection listener sets it back to false on every selection
        // change.
        itsProjectTree.setCellEditor(aSimMetaboliteProjectTreeCellEditor);  
        
        // Lazy loading on expansion: category nodes and quantitation nodes are left alone, and for
        // other nodes the class of the expanded node's last leaf decides between reloading a raw
        // data group, an LC/MS compound id node or a PCA compound id node, or just selecting and
        // showing the node.
        itsProjectTree.addTreeExpansionListener(new TreeExpansionListener()
        {
			public void treeExpanded(TreeExpansionEvent theEvent)
			{
				DefaultMutableTreeNode aExpandedTreeNode = ((DefaultMutableTreeNode)theEvent.getPath().getLastPathComponent());
				
				// These checks keep the category nodes and quantitation nodes out of the loading
				// below; only groups and analysis nodes reach it.
				if(!(aExpandedTreeNode.equals(itsRootNode))
						&& !(aExpandedTreeNode.equals(itsRAWDataRootNode))
						&& !(aExpandedTreeNode.equals(itsDatabaseSearchRootNode))
						&& !(aExpandedTreeNode.equals(itsMetaboliteQuantitationRootNode)) 
						&& !(aExpandedTreeNode.equals(itsLCMSDataAnalysisRootNode)) 
						&& !(aExpandedTreeNode instanceof MetaboliteQuantitationTreeNode))
				{
					// getLastLeaf follows the last children down to a leaf, so a group whose
					// deepest last node is a ProfileTreeNode is treated as raw data even when it
					// has several levels.
					if(aExpandedTreeNode.getLastLeaf() instanceof ProfileTreeNode)
					{
						ProfileTreeNode aLeafNode=(ProfileTreeNode)aExpandedTreeNode.getLastLeaf();
						
						// A profile number of -1 marks a placeholder leaf whose children are not loaded yet
						int aProfileNo = aLeafNode.getProfileNumber();					
						if(aProfileNo == -1)
						{
								
								// The module's cached profile node list is passed along, but with
								// whole-tree reload off the loader walks the existing raw data
								// groups instead of that list.
								List aProfileTreeNodeList=((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).getLoadProfileTreeNodeList();
								
								// A placeholder keeps its file type in the sheet name, stored from
								// FILE_TYPE when it was created; the loader only rebuilds the
								// group whose file type equals this value.
								String aFileType = aLeafNode.getSheetName();
								// The expanded node's text is the group name to match, and
								// aProfileNo, which is -1 here, tells the child loader to select
								// the first profile it reads.
								loadMSAndMSMSDataAnalysisNodesWithPrgBar(aProfileTreeNodeList, aExpandedTreeNode.toString(), aFileType, aProfileNo, null);
								// Focus goes back to the tree once loading has been started.
								itsProjectTree.grabFocus();
						}
					
					}
					else if(aExpandedTreeNode.getLastLeaf() instanceof LCMSDataAnalysisTreeNode)
					{
						// Only the compound id node, recognised by its bundle label, reloads its
						// children from the database; other LC/MS nodes are selected and shown in
						// the sequence window as a click would.
						if(aExpandedTreeNode.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE")))
						{
							boolean aIsPeakList = false;
							// A parent profile number of 0 sets aIsPeakList, which only chooses
							// the peak list title and message for the progress dialog.
							if(((LCMSDataAnalysisTreeNode)aExpandedTreeNode).getParentProfileNo() == 0)
							{
								aIsPeakList = true;
							}
							// The compound id node's parent is the top-level peak list node; its
							// name is what the reload matches, to find the right compound id node
							// among peak lists whose compound id children share a label.
							loadLCMSDataAnalysisNodeWithPrgBar(((LCMSDataAnalysisTreeNode)aExpandedTreeNode), aIsPeakList, ((LCMSDataAnalysisTreeNode)(aExpandedTreeNode.getParent())));
						}
						else
						{
							// Selecting the expanded node and showing it keeps the sequence window
							// in step with the node the user just opened.
							itsProjectTree.setSelectionPath(new TreePath(((LCMSDataAnalysisTreeNode)aExpandedTreeNode).getPath()));
				    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());			    		
				       		
				    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((LCMSDataAnalysisTreeNode)aExpandedTreeNode));
				    		
				    		// Remembered so rename, key handling and updateProfileName act on this
				    		// node.
				    		itsSelectedLCMSDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode)aExpandedTreeNode);
						}
					} 
					else if(aExpandedTreeNode.getLastLeaf() instanceof DifferentialAnalysisTreeNode)
					{
						// The PCA compound id node, recognised by its bundle label, reloads its
						// children; other differential nodes are selected and shown.
						if(aExpandedTreeNode.toString().equals(MenuBundle.getValue("PCA_DATA_ANALYSIS_COMPOUND_ID_NODE")))
						{
							boolean aIsPeakList = false;
							// Here too a parent profile number of 0 only picks the peak list
							// wording for the progress dialog.
							if(((DifferentialAnalysisTreeNode)aExpandedTreeNode).getParentProfileNo() == 0)
							{
								aIsPeakList = true;
							}
							
							// Three getParent steps climb from the compound id node through its
							// data peak list node and the PCA group node to the LC/MS peak list
							// node, the structure loadPCADataAnalysisNodes builds; the cast fails
							// if the tree has any other shape.
							loadPCAAnalysisNodeWithPrgBar(((DifferentialAnalysisTreeNode)aExpandedTreeNode), aIsPeakList, (LCMSDataAnalysisTreeNode)(aExpandedTreeNode.getParent().getParent().getParent()));
						}
						else
						{
							// The last leaf may be differential while the expanded node is a plain
							// PCA group node, so the node's own class is checked before it is cast
							// and selected.
							if(aExpandedTreeNode instanceof DifferentialAnalysisTreeNode)
							{
								itsProjectTree.setSelectionPath(new TreePath(((DifferentialAnalysisTreeNode)aExpandedTreeNode).getPath()));
					    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());			    		
					       		
					    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((DifferentialAnalysisTreeNode)aExpandedTreeNode));
					    		
					    		itsSelectedDiffAnalysisTreeNode = ((DifferentialAnalysisTreeNode)aExpandedTreeNode);
							}
						}
					}
					
				}
			}
			
			// Two outcomes: when every part of the combined condition holds, loaded children are
			// swapped back to a single placeholder leaf; otherwise a collapsed profile, LC/MS or
			// differential node is selected and shown in the sequence window, and any other node
			// is left as it is.
			public void treeCollapsed(TreeExpansionEvent theEvent)
			{
				DefaultMutableTreeNode aCollapsedTreeNode = (DefaultMutableTreeNode)theEvent.getPath().getLastPathComponent();				
				
				// Every part of this condition must hold for the placeholder branch to run;
				// otherwise the node's class chooses one of the else-if branches that follow.
				if(!(aCollapsedTreeNode.equals(itsRootNode)) 
						&& !(aCollapsedTreeNode.equals(itsRAWDataRootNode))
						&& !(aCollapsedTreeNode.equals(itsDatabaseSearchRootNode))
						&& !(aCollapsedTreeNode.equals(itsMetaboliteQuantitationRootNode)) 
						&& !(aCollapsedTreeNode.equals(itsLCMSDataAnalysisRootNode)) 
						&& !(aCollapsedTreeNode instanceof MetaboliteQuantitationTreeNode)
						&& !(aCollapsedTreeNode instanceof ProfileTreeNode)
						&& aCollapsedTreeNode instanceof LCMSDataAnalysisTreeNode
						&& aCollapsedTreeNode.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE"))
						&& aCollapsedTreeNode instanceof DifferentialAnalysisTreeNode
						&& aCollapsedTreeNode.toString().equals(MenuBundle.getValue("PCA_DATA_ANALYSIS_COMPOUND_ID_NODE")))
				{
					// Collapsing drops the loaded children and keeps a single placeholder leaf (profile number -1)
					if(aCollapsedTreeNode instanceof LCMSDataAnalysisTreeNode)
					{
						// The first leaf is kept as the one child to leave behind, and a profile
						// number of -1 marks it as a placeholder.
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)(aCollapsedTreeNode.getFirstLeaf());
						aLCMSDataAnalysisTreeNode.setProfileNumber(-1);
												
						DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)(aCollapsedTreeNode.getParent());
						// The position is read before removal so the node can be put back at the
						// same index; removing and reinserting through the model fires remove and
						// insert events for the tree.
						int aIndex = (int)itsTreeModel.getIndexOfChild(aCollapsedTreeNode.getParent(), aCollapsedTreeNode);
						itsTreeModel.removeNodeFromParent(aCollapsedTreeNode);

						itsTreeModel.insertNodeInto(aCollapsedTreeNode, aParentNode, aIndex);
						// Children are cleared only after reinsertion, then the kept leaf is added
						// back, so the node ends with exactly that one child.
						aCollapsedTreeNode.removeAllChildren();
						aCollapsedTreeNode.add(aLCMSDataAnalysisTreeNode);
						
						// With one child, childCount-1 is 0; insertNodeInto takes the leaf that
						// add just attached, detaches it and reinserts it at index 0, so the model
						// fires an insertion event the plain add did not.
						itsTreeModel.insertNodeInto(aLCMSDataAnalysisTreeNode, (DefaultMutableTreeNode)aCollapsedTreeNode, ((DefaultMutableTreeNode)aCollapsedTreeNode).getChildCount()-1);
						
						// Only a collapse made by the user selects the node at this point; a
						// programmatic collapse arrives with the flag cleared.
						if(isNodeToCollapseManually)
						{
							itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
				    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
						}
						
				   		// Reset so the next collapse counts as manual again unless a caller clears
				   		// the flag first.
				   		isNodeToCollapseManually = true;
				   		
				   		// The collapsed node is then selected, scrolled into view and shown
				   		// whichever way the collapse began, and becomes the current LC/MS
				   		// selection with its profile number as the selected tree node number.
				   		itsProjectTree.setSelectionPath(new TreePath(((LCMSDataAnalysisTreeNode)aCollapsedTreeNode).getPath()));
			    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
			    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
			    		 
			    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((LCMSDataAnalysisTreeNode)aCollapsedTreeNode)); 
			    		itsSelectedTreeNodeNumber = ((LCMSDataAnalysisTreeNode)aCollapsedTreeNode).getProfileNumber();
			    		itsSelectedLCMSDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode)aCollapsedTreeNode);
			    		itsProjectTree.grabFocus();
						
						// ACTIVE_FRAME is a static frame on TopFrame; it is made visible after the
						// sequence window content is replaced.
						TopFrame.ACTIVE_FRAME.setVisible(true);
					}
					else if(aCollapsedTreeNode instanceof DifferentialAnalysisTreeNode)
					{
						// Same placeholder rebuild for a differential node: its first leaf is kept
						// with profile number -1 and the node is put back at its old index holding
						// only that leaf.
						DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode)(aCollapsedTreeNode.getFirstLeaf());
						aDifferentialAnalysisTreeNode.setProfileNumber(-1);
												
						DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)(aCollapsedTreeNode.getParent());
						int aIndex = (int)itsTreeModel.getIndexOfChild(aCollapsedTreeNode.getParent(), aCollapsedTreeNode);
						itsTreeModel.removeNodeFromParent(aCollapsedTreeNode);

						itsTreeModel.insertNodeInto(aCollapsedTreeNode, aParentNode, aIndex);
						aCollapsedTreeNode.removeAllChildren();
						aCollapsedTreeNode.add(aDifferentialAnalysisTreeNode);
						
						itsTreeModel.insertNodeInto(aDifferentialAnalysisTreeNode, (DefaultMutableTreeNode)aCollapsedTreeNode, ((DefaultMutableTreeNode)aCollapsedTreeNode).getChildCount()-1);
						
						// As in the LC/MS case, only a user collapse selects here before the flag
						// is reset.
						if(isNodeToCollapseManually)
						{
							itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
				    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
						}
						
				   		isNodeToCollapseManually = true;
				   		
				   		// The differential node becomes the current differential selection and is
				   		// shown, whichever way the collapse began.
				   		itsProjectTree.setSelectionPath(new TreePath(((DifferentialAnalysisTreeNode)aCollapsedTreeNode).getPath()));
			    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
			    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
			    		 
			    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((DifferentialAnalysisTreeNode)aCollapsedTreeNode)); 
			    		itsSelectedTreeNodeNumber = ((DifferentialAnalysisTreeNode)aCollapsedTreeNode).getProfileNumber();
			    		itsSelectedDiffAnalysisTreeNode = ((DifferentialAnalysisTreeNode)aCollapsedTreeNode);
			    		itsProjectTree.grabFocus();
						
						TopFrame.ACTIVE_FRAME.setVisible(true);		
						
					}
					else
					{
						// Raw data case: the group's first leaf is cast to ProfileTreeNode, so a
						// raw data group must end in profile nodes.
						ProfileTreeNode aNode = (ProfileTreeNode)(aCollapsedTreeNode.getFirstLeaf());
						
						// A leaf already numbered -1 is already a placeholder, and the group is
						// left unchanged.
						if(aNode.getProfileNumber() != -1)
						{
							
							// The file type is looked up while the leaf still has its real number
							// and saved in the sheet name, where treeExpanded later reads it back
							// as the file type for reloading.
							aNode.setSheetName(((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).getFileType(aNode.getProfileNumber()));
							aNode.setProfileNumber(-1);
																	
							DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)(aCollapsedTreeNode.getParent());
							int aIndex = (int)itsTreeModel.getIndexOfChild(aCollapsedTreeNode.getParent(), aCollapsedTreeNode);
							itsTreeModel.removeNodeFromParent(aCollapsedTreeNode);
	
							itsTreeModel.insertNodeInto(aCollapsedTreeNode, aParentNode, aIndex);
							aCollapsedTreeNode.removeAllChildren();
							aCollapsedTreeNode.add(aNode);						
							
							itsTreeModel.insertNodeInto(aNode, (DefaultMutableTreeNode)aCollapsedTreeNode, ((DefaultMutableTreeNode)aCollapsedTreeNode).getChildCount()-1);
							
							// A user collapse selects the group; a programmatic one leaves the
							// selection where the caller put it.
							if(isNodeToCollapseManually)
							{
								itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
					    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
							}
							
					   		isNodeToCollapseManually = true;
						}
					}
				}	
				else if(aCollapsedTreeNode instanceof ProfileTreeNode)
	   			{
					// A collapsed profile node is handled like a click: selected, focused,
					// scrolled into view and shown, with its profile number recorded.
					itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
					itsProjectTree.grabFocus();
		    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
		    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
		    		
		    		selectedNode = (ProfileTreeNode)aCollapsedTreeNode;
		    		
		    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode); 
		    		itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
		    		TopFrame.ACTIVE_FRAME.setVisible(true);
	   			}
				
				else if(aCollapsedTreeNode instanceof LCMSDataAnalysisTreeNode)
	   			{
					// A collapsed LC/MS node is selected and shown, and becomes the remembered
					// LC/MS selection.
					itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
		    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
		    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
		    		
		    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((LCMSDataAnalysisTreeNode)aCollapsedTreeNode));
		    		itsSelectedTreeNodeNumber = ((LCMSDataAnalysisTreeNode)aCollapsedTreeNode).getProfileNumber();
		    		itsSelectedLCMSDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode)aCollapsedTreeNode);
		    		itsProjectTree.grabFocus();
		    		TopFrame.ACTIVE_FRAME.setVisible(true);		
	   			}
				else if(aCollapsedTreeNode instanceof DifferentialAnalysisTreeNode)
	   			{
					// A collapsed differential node is selected and shown, and becomes the
					// remembered differential selection.
					itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
		    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
		    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
		    		
		    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((DifferentialAnalysisTreeNode)aCollapsedTreeNode));
		    		itsSelectedTreeNodeNumber = ((DifferentialAnalysisTreeNode)aCollapsedTreeNode).getProfileNumber();
		    		itsSelectedDiffAnalysisTreeNode = ((DifferentialAnalysisTreeNode)aCollapsedTreeNode);
		    		itsProjectTree.grabFocus();
		    		TopFrame.ACTIVE_FRAME.setVisible(true);		
	   			}
			}
        });
 	}
    

    
    /**
     * Inner class declaration
     * 
     * Renderer for ProjectTree
     */
    private class ProjectTreeCellRenderer extends DefaultTreeCellRenderer
	{
        /**
         * Constructor
         */
        public ProjectTreeCellRenderer()
	   {
	   	 // No Code
	   }
	  
	   /**
	    * Draws with the default renderer, then sets a 12-point plain font and replaces the icon: a
	    * node with no parent gets the default closed folder icon when it has no children and the
	    * default open icon otherwise, and every other node gets the MS data search icon; the
	    * expanded and leaf flags play no part.
	    */
	   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	   {
	      Component aComponent=super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	      aComponent.setFont(new Font("Arial", Font.PLAIN, 12));
	      
	      DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
			   
		  // isRoot means the node has no parent; the category nodes are children of the project
		  // node from the start, so among the nodes built here only the project node takes a
		  // folder icon.
		  if(node.isRoot() && node.getChildCount() == 0)
	   	  {
			  setIcon(getDefaultClosedIcon());
		  }
		  else if(node.isRoot() && node.getChildCount() != 0)
		  {
			  setIcon(getDefaultOpenIcon());
		  }
		  else
		  {
			  setIcon(itsMSDataSearchIcon);
		  }
	        
	    // Returns the renderer itself, the same component the super call configured.
	    return this;
	   }
	 }

    /**
     * Add ASCII text formated T2D input profiles to the project tree.
     * 
     * @param theProfileNoList
     *            List of input profiles.
     */
    public void addTextT2DProfilesInTree(List theProfileNoList) {

        // Appends profiles straight under the raw data category, one per result row, without
        // grouping and without clearing what is already there.
        try {

            ProfileTreeNode aProfileTreeNode = null;
            // The module returns a list of result sets, and a null entry is skipped; columns 1 to
            // 5 of each row feed the ProfileTreeNode constructor, and DEFAULTPARAM, PARENT_NAME
            // and SHEET_SCAN are read by name.
            List aResultSetList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .getProfileDataResultSet(theProfileNoList);
            ResultSet aRS = null;
            for (int i = 0; i < aResultSetList.size(); i++) {
                aRS = (ResultSet) aResultSetList.get(i);
                if (aRS != null) {
                    while (aRS.next()) {

                        // The number from column 1 is kept here, unlike addProfilesInTree, so
                        // these nodes are not -1 placeholders.
                        aProfileTreeNode = new ProfileTreeNode(aRS.getInt(1), aRS.getString(2), aRS.getInt(3), aRS
                                .getInt(4), aRS.getInt(5));
                        aProfileTreeNode.setDefaultParamObj((DefaultParameter) aRS.getObject("DEFAULTPARAM"));
                        aProfileTreeNode.setParentName(aRS.getString("PARENT_NAME"));
                        // The sheet name comes from SHEET_SCAN here, while the grouped loaders
                        // store FILE_TYPE in the same field, which the expansion handler reads as
                        // a file type.
                        aProfileTreeNode.setSheetName(aRS.getString("SHEET_SCAN"));
                        // The profile nodes has to be added in Raw Data root
                        // node
                        itsRAWDataRootNode.add(aProfileTreeNode);
                        // add already appended the node; insertNodeInto at childCount-1 detaches
                        // it and reinserts it at that same last index, so the model fires the
                        // insertion event the tree needs. With 3 children, add makes 4 and the
                        // insert puts the node back at index 3.
                        itsTreeModel.insertNodeInto(aProfileTreeNode, itsRAWDataRootNode, itsRAWDataRootNode
                                .getChildCount() - 1);
                    }
                    // Each result set is closed after its rows are read.
                    aRS.close();
                }
            }
        }

        catch (Exception theException) {
            // Failures are only printed; nodes added before the failure stay in the tree.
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
        // Each inner list of profile numbers becomes one group node under raw data, named from the
        // PARENT_NAME of its first row and holding every profile of that list, so three lists give
        // three groups even when two share a parent name.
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
                // Reset for every list so each list starts its own group node.
                aParentNameNode = null;
                for (int i = 0; i < aResultSetList.size(); i++) {
                    aRS = (ResultSet) aResultSetList.get(i);
                    if (aRS != null) {
                        while (aRS.next()) {
                            // Profile number -1 makes every node a placeholder; the group's real
                            // children are read from the database when the user expands it.
                            aProfileTreeNode = new ProfileTreeNode(-1, aRS.getString(2), aRS.getInt(3), aRS.getInt(4),
                                    aRS.getInt(5));
                            aProfileTreeNode.setDefaultParamObj((DefaultParameter) aRS.getObject("DEFAULTPARAM"));
                            aProfileTreeNode.setParentName(aRS.getString("PARENT_NAME"));
                            // FILE_TYPE is stored as the sheet name; the expansion handler later
                            // passes it on as the file type for reloading the group.
                            aProfileTreeNode.setSheetName(aRS.getString("FILE_TYPE"));

                            // The group is created on the first row read, so a list whose result
                            // sets hold no rows adds nothing under raw data.
                            if (aParentNameNode == null) {
                                aParentNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getParentName());
                                itsRAWDataRootNode.add(aParentNameNode);
                                itsTreeModel.insertNodeInto(aParentNameNode, itsRAWDataRootNode, itsRAWDataRootNode
                                        .getChildCount() - 1);
                            }

                            aParentNameNode.add(aProfileTreeNode);
                            // Same add-then-insertNodeInto pattern as above: the profile ends last
                            // in its group and the model fires the insertion event.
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
        // Works like addProfilesInTree but nests rows: a row with parent profile number 0 becomes
        // a sheet node under the group, and a later row whose parent number is registered in
        // aParentNameMap is appended under that sheet.
        try {
            ResultSet aRS = null;
            // Parent name of the previous row; a different name starts a new group and sheet even
            // within the same list.
            String aPrevParentName = "";
            // Maps a sheet node's profile number to the node so later child rows can find their
            // sheet.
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

                            // A change of parent name drops both the current group and sheet; with
                            // the same name, a row whose parent number is 0 starts a new sheet,
                            // and any other row takes its sheet from the map.
                            if (aPrevParentName == null || !aPrevParentName.equals(aProfileTreeNode.getParentName())) {
                                aParentNameNode = null;
                                aSheetNameNode = null;
                            } else {
                                if (aProfileTreeNode.getParentProfileNo() == 0)
                                    aSheetNameNode = null;
                                else
                                    aSheetNameNode = (ProfileTreeNode) aParentNameMap.get(new Integer(
                                            aProfileTreeNode.getParentProfileNo()));

                            }
                            // The group node is created lazily, on the first row after a reset.
                            if (aParentNameNode == null) {
                                aParentNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getParentName());
                                itsRAWDataRootNode.add(aParentNameNode);
                                itsTreeModel.insertNodeInto(aParentNameNode, itsRAWDataRootNode, itsRAWDataRootNode
                                        .getChildCount() - 1);
                            }
                            // With no sheet, the row itself becomes the sheet node and is
                            // registered by its profile number; otherwise it is appended under the
                            // sheet through the model so the tree is told.
                            if (aSheetNameNode == null) {
                                aSheetNameNode = aProfileTreeNode;
                                aParentNameMap.put(new Integer(aProfileTreeNode.getProfileNumber()), aSheetNameNode);
                            } else {
                                aSheetNameNode.add(aProfileTreeNode);
                                itsTreeModel.insertNodeInto(aProfileTreeNode, aSheetNameNode, aSheetNameNode
                                        .getChildCount() - 1);
                            }
                            // Only rows with parent number 0 hang their sheet node under the
                            // group; child rows are reached through the sheet they were added to.
                            if (aProfileTreeNode.getParentProfileNo() == 0) {
                                aParentNameNode.add(aSheetNameNode);
                                itsTreeModel.insertNodeInto(aSheetNameNode, aParentNameNode, aParentNameNode
                                        .getChildCount() - 1);
                            }
                            // Remembered for the parent-name comparison on the next row.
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

        // Reads the single profile row for theProfileNo, adds it as the last child of raw data,
        // selects it and loads it into the sequence window; an empty result set changes nothing.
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
                    // SHEET_SCAN is stored as the sheet name, as in addTextT2DProfilesInTree.
                    aProfile.setSheetName(aRS.getString("SHEET_SCAN"));
                    itsRAWDataRootNode.add(aProfile);
                    // selectedNode is set before the insert and selection so the sequence window
                    // and itsSelectedTreeNodeNumber below refer to the new node.
                    selectedNode = aProfile;
                    itsTreeModel.insertNodeInto(aProfile, itsRAWDataRootNode, itsRAWDataRootNode.getChildCount() - 1);

                    TreePath aNewlyAddedProfileNodePath = new TreePath(aProfile.getPath());
                    // Any selection of the raw data category is cleared before the new node is
                    // selected.
                    itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                    itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
                    itsProjectTree.grabFocus();

                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());

                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());

                    // add to sequence view
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
                    // The selected tree node number now tracks this profile for later rename and
                    // key handling.
                    itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
                    TopFrame.ACTIVE_FRAME.setVisible(true);
                }
                // Closed whether or not a row was found.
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
        // Linear scan of the LC/MS root's direct children comparing display text with theNodeStr;
        // the first match wins, so with duplicate names the earliest child is returned, and null
        // comes back when nothing matches.
        DefaultMutableTreeNode aCIDProfileTreeNode = null;
        DefaultMutableTreeNode aPeaklistNode = null;
        // A category with no children is a leaf and returns null without scanning.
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
        // Same scan over the direct children of the given parent; theNodeStr must not be null
        // because equals is called on it, and a childless parent returns null.
        DefaultMutableTreeNode aCIDProfileTreeNode = null;
        DefaultMutableTreeNode aChildProfileTreeNode = null;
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
        // Appends one LC/MS node for a new averaged profile under the CID node found by name among
        // thePeaklistNode's children, selects it and scrolls to it; when no child carries
        // theCIDProfileName nothing is added.
        TreePath aNewlyAddedProfileNodePath = null;
        LCMSDataAnalysisTreeNode aParentNode = null;
        LCMSDataAnalysisTreeNode aNewTreeNodetoBeAdded = null;
        LCMSDataAnalysisTreeNode aLastPeakListNodeAdded = null;

        String aNodeName = "";

        DefaultMutableTreeNode aCIDNode = searchNodeForProfile(theCIDProfileName, thePeaklistNode);
        if (aCIDNode != null) { // CID profile node found under the peaklist node
            // The node takes theSelectedProfileNo as its number and records the CID profile as its
            // parent by name and by number.
            aNewTreeNodetoBeAdded = new LCMSDataAnalysisTreeNode(theSelectedProfileNo, theNewProfileName);
            aNewTreeNodetoBeAdded.setDefaultParamObj(theDefaultParameter);
            aNewTreeNodetoBeAdded.setParentName(theCIDProfileName);
            aNewTreeNodetoBeAdded.setProfileNumber(theSelectedProfileNo);
            aNewTreeNodetoBeAdded.setParentProfileNo(aCIDProfileNo);
            // Search type 3 is stored on the new node as given.
            aNewTreeNodetoBeAdded.setSearchType(3);
            // The node is inserted directly on aCIDNode, not through itsTreeModel, so the model
            // fires no insertion event for it.
            aCIDNode.insert(aNewTreeNodetoBeAdded, aCIDNode.getChildCount());
            aNewlyAddedProfileNodePath = new TreePath(aNewTreeNodetoBeAdded.getPath());
            itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
            itsProjectTree.grabFocus();
            itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
            itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
            // If the new node's path shows as expanded, it is collapsed with the manual flag
            // cleared first, as the other programmatic collapses do.
            if (itsProjectTree.isExpanded(new TreePath(aNewTreeNodetoBeAdded.getPath()))) {
                isNodeToCollapseManually = false;
                itsProjectTree.collapsePath(new TreePath(aNewTreeNodetoBeAdded.getPath()));
            }

        }

    }
    /**
     * Current database search selection, set by clicks, keys and loadDataBaseSearchResults;
     * fallbacks and updateProfileName read its number, so those paths need it non-null.
     */
    private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;
    /*This is used to store selected MetaboliteQuantitationTreeNode.*/
    private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;
 	
	
	/**
	 * Two modes. With theIsWholeTreeToReload false, the existing raw data groups are walked: the
	 * group named theParentNodeNameToExpand is rebuilt if its file type equals theFileType, and
	 * other expanded groups are collapsed. With it true, raw data is rebuilt from
	 * theProfileTreeNodeList. A selection is then chosen and shown unless the last flag marks an
	 * open-project or multiple-delete call, and the result is true when raw data ends with
	 * children.
	 */
	public boolean loadMSAndMSMSDataAnalysisNodes(List theProfileTreeNodeList,String theParentNodeNameToExpand,
			   					   String theFileType,int theSelectedProfileNo,Vector theAverageProfileVector,
			   					   boolean theIsWholeTreeToReload,boolean theISCalledFromOpenProjectORDeleteMultipleProfile)
	{
		boolean isAnyMSAndMSMSNodeExists = false;
		TreePath aNewlyAddedProfileNodePath = null;
	  if(itsRAWDataRootNode != null)
		{
		  
		  	// Child count at entry; zero means raw data was empty before this call, which skips
		  	// the choice of a node from the last raw data child further down.
		  	int aCount = itsRAWDataRootNode.getChildCount();
		  	boolean aIsSelectedNodeFound = false;
		  	
			try
	    	   {	    		
				ProfileTreeNode aProfileTreeNode = null;
				DefaultMutableTreeNode aParentNameNode = null;
				
				if(!theIsWholeTreeToReload)
				{
					for(int i = 0; i < itsRAWDataRootNode.getChildCount() ; i++)
					{	
						
						DefaultMutableTreeNode aParentNode = ((DefaultMutableTreeNode)itsRAWDataRootNode.getChildAt(i));
						
						// Only group nodes can match; a ProfileTreeNode placed directly under raw
						// data is never rebuilt here, though it can still be collapsed below.
						if(aParentNode.toString().equals(theParentNodeNameToExpand) && !(aParentNode instanceof com.braderen.simmet.data.ProfileTreeNode))
				   			{
							
								// A group's last leaf is a ProfileTreeNode, either the -1
								// placeholder or a loaded profile, and supplies the profile type
								// for the reload query.
								aProfileTreeNode = (ProfileTreeNode)aParentNode.getLastLeaf();
								
								int aProfileType = aProfileTreeNode.getProfileType();
					   		
								String aFileType = "";
								
								// A placeholder carries its file type in the sheet name; a loaded
								// profile has its file type read from the module by its number.
								if(aProfileTreeNode.getProfileNumber() == -1)
								{
									aFileType = ((ProfileTreeNode)aProfileTreeNode).getSheetName();
								}
								else
								{
									  aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(((ProfileTreeNode)aProfileTreeNode).getProfileNumber());
								}
								 	
								// For the matching group, the children are rebuilt, selectedNode
								// is set by the child loader, the model is told through
								// reload(aParentNode), and the selection moves to selectedNode.
								if(aFileType.equals(theFileType))
								{
									aParentNode.removeAllChildren();
									loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aParentNode,theSelectedProfileNo,aFileType,aProfileType);
									// selectedNode must be non-null here; it is the profile chosen
									// by the child loader, or the earlier selection if no row
									// matched.
									aNewlyAddedProfileNodePath = new TreePath(selectedNode.getPath());
									itsTreeModel.reload(aParentNode);
									itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
									itsProjectTree.grabFocus();
									itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
								    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
								}
								else if(itsProjectTree.isExpanded(new TreePath(aParentNode.getPath())))
								{
									// A group with the right name but another file type is
									// collapsed programmatically, with the manual flag cleared,
									// when it is open.
									isNodeToCollapseManually=false;
									itsProjectTree.collapsePath(new TreePath(aParentNode.getPath()));
								}
								
							}
						else if(itsProjectTree.isExpanded(new TreePath(aParentNode.getPath())))
						{
							// Every other open group is collapsed the same way, so after a partial
							// reload only the rebuilt group stays open.
							isNodeToCollapseManually=false;
							itsProjectTree.collapsePath(new TreePath(aParentNode.getPath()));
						}
					}
					
				}
				else
				{
					// Full rebuild: raw data is emptied, each list entry with a parent name gets
					// its own new group node, and entries without one go straight under raw data.
					itsRAWDataRootNode.removeAllChildren();
					
				      for(int i = 0 ; i < theProfileTreeNodeList.size() ; i++)
				      {
				    	   aProfileTreeNode = (ProfileTreeNode)theProfileTreeNodeList.get(i);
				    	 
				    	   if(   aProfileTreeNode.getParentName() != null 
				    		  && !aProfileTreeNode.getParentName().equals(""))
				    	   {
				    		    	// A new group node is made for each entry that has a parent
				    		    	// name, so one entry yields one group node.
				    		    	aParentNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getParentName());
				    		    	itsRAWDataRootNode.add(aParentNameNode);	
					    		    	
				    		    	// Normal calls load the children of the first entry named
				    		    	// theParentNodeNameToExpand whose placeholder file type equals
				    		    	// theFileType; every other entry is placed under its group as
				    		    	// it is.
				    		    	if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
						    		{
							    		if(   !aIsSelectedNodeFound
							    		    && aProfileTreeNode.getParentName() != null
							    		    && aProfileTreeNode.getParentName().equals(theParentNodeNameToExpand)
							    		   )
							    		{
							    			int aProfileNo = aProfileTreeNode.getProfileNumber();
							    			
							    			// Only a placeholder entry numbered -1 is expanded; a
							    			// loaded entry with the matching name is not added to
							    			// its group at all.
							    			if(aProfileNo == -1)
							    			{
							    				int aProfileType = aProfileTreeNode.getProfileType();
								    		   		
								    			    String aFileType = ((ProfileTreeNode)aProfileTreeNode).getSheetName();
								    			    
								    			    // A file type mismatch leaves the placeholder in its
								    			    // group without loading its children.
								    			    if(aFileType.equals(theFileType))
								    			   {
								    				    loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aParentNameNode,theSelectedProfileNo,aFileType,aProfileType);
									    		   		
								    			    	// For one particular file type taken from the
								    			    	// bundle, with no selection yet, the first raw data
								    			    	// leaf is chosen; otherwise the path of the node
								    			    	// picked by the child loader.
								    			    	if(theFileType.equals(MenuBundle.getValue("WIFF")) && selectedNode == null)
									    		   		   aNewlyAddedProfileNodePath = new TreePath(((DefaultMutableTreeNode)itsRAWDataRootNode.getFirstLeaf()).getPath());
								    			    	else	
								    			    	   aNewlyAddedProfileNodePath = new TreePath(selectedNode.getPath());
								    			    	
									    		   		// Set so later entries with the same name are placed
									    		   		// as they are.
									    		   		aIsSelectedNodeFound = true;
							    				}
								    			else 
								    			    aParentNameNode.add(aProfileTreeNode);
							    	  
							    			}
							    		}
							    		else
							    		{
							    			aParentNameNode.add(aProfileTreeNode);
							    		}				    				    		
				    		    	}
				    		    	else
				    		    	{
				    		    		// Open-project and multiple-delete calls aim the selection
				    		    		// at the raw data category itself rather than at a
				    		    		// profile.
				    		    		aNewlyAddedProfileNodePath = new TreePath(itsRAWDataRootNode.getPath());
				    		    		aParentNameNode.add(aProfileTreeNode);
				    		    	}
				    	   }
				    	   else
				    	   {
				    		   // Entries without a parent name go directly under raw data; the
				    		   // first whose number equals theSelectedProfileNo becomes
				    		   // selectedNode, with the path to it or, for open and delete calls,
				    		   // to raw data.
				    		   itsRAWDataRootNode.add(aProfileTreeNode);				    		   
				    		   
				    		   if(!aIsSelectedNodeFound && theSelectedProfileNo == aProfileTreeNode.getProfileNumber())
				    		   {
				    			   if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
				    			         aNewlyAddedProfileNodePath = new TreePath(aProfileTreeNode.getPath());
				    			   else
				    				     aNewlyAddedProfileNodePath = new TreePath(itsRAWDataRootNode.getPath());
				    			   
				    			   selectedNode = aProfileTreeNode;
				    			   aIsSelectedNodeFound = true;
				    		   }
				    	   }
				      } 
				}
	    		
			   } catch(Exception theException){theException.printStackTrace();}
	    		

				
			   // Installs the full project root on the tree's model after a full rebuild so every
			   // category shows; a partial reload keeps the current root.
			   if(theIsWholeTreeToReload)
				   ((DefaultTreeModel)itsProjectTree.getModel()).setRoot(itsRootNode);
			   
	    		  // Empty raw data: the selection falls back to the first database search leaf,
	    		  // then the remembered quantitation node, then an LC/MS node, and finally to the
	    		  // raw data category itself.
	    		  if(itsRAWDataRootNode.getChildCount() == 0)
	    		  {
	    			  
					  // The first database search leaf is selected, but the node sent to the
					  // sequence window is itsSelectedDataBaseSearchNode, which must already be
					  // set.
					  if(itsDatabaseSearchRootNode.getChildCount() != 0)
						{
						  		  if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
								  {
					    			  itsProjectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)itsDatabaseSearchRootNode.getFirstLeaf()).getPath()));
					    			  itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
					    				  
									  // Removing index 0 shifts the tabs down, so the second
									  // remove takes the tab that was at index 2 before the first
									  // removal.
									  if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2)
							    	   {
							    		  TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
							    		  TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
							    		  // Requests a garbage collection after the tabs are
							    		  // dropped.
							    		  System.gc();
							    	   }
								  itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode.getDataBaseSearchNumber();
								  TopFrame.ACTIVE_FRAME.setVisible (true); 
								  }
						  		  else
								      itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));	

						  
						}
						else if(itsMetaboliteQuantitationRootNode.getChildCount() != 0 &&  itsMetaboliteQuantitationRootNode.getFirstChild() instanceof MetaboliteQuantitationTreeNode)
					    {
					    	  
					    	  // Uses itsSelectedMetaboliteQuantitationTreeNode, which
					    	  // loadMetaboliteQuantitationNodes sets whenever it adds quantitation
					    	  // nodes; it must be non-null here.
					    	  itsSelectedTreeNodeNumber = itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
					    	  itsProjectTree.setSelectionPath(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
							  itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedMetaboliteQuantitationTreeNode);
							  itsProjectTree.scrollPathToVisible(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
							  TopFrame.ACTIVE_FRAME.setVisible(true); 
						}
						else if(itsLCMSDataAnalysisRootNode.getChildCount() != 0)
					    {
					    	  
					    	  
					    	  // A fresh empty node is the default, replaced by the first LC/MS
					    	  // child when that child is an LCMSDataAnalysisTreeNode not named
					    	  // like the project.
					    	  itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();
					    	  if(!itsLCMSDataAnalysisRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()))
					    	  {
					    		  if(itsLCMSDataAnalysisRootNode.getFirstChild() instanceof LCMSDataAnalysisTreeNode)
					    		  itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)(itsLCMSDataAnalysisRootNode.getFirstChild()); 
					    	  }
					    	  // The node number is looked up by name with 17, the profile type
					    	  // this class sets for LC/MS analysis nodes elsewhere.
					    	  itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));
					    	  itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
					    	  // Open-project and delete calls only select raw data; other calls
					    	  // select and show the LC/MS node.
					    	  if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
					    	  {
						    	  itsProjectTree.setSelectionPath(new TreePath(itsSelectedLCMSDataAnalysisTreeNode.getPath()));
								  itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedLCMSDataAnalysisTreeNode);
								  itsProjectTree.scrollPathToVisible(new TreePath(itsSelectedLCMSDataAnalysisTreeNode.getPath()));
								  TopFrame.ACTIVE_FRAME.setVisible(true);
					    	  }
					    	  else
					    		  itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));

						}
	    		  else
	    		  {
					 // With no other category to fall back on, the raw data category is selected.
					 itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath())); 
	    		  }
				  // The view metabolite structure action is enabled whenever raw data is empty,
				  // whichever fallback was taken.
				  itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
				
				  itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
				  itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
	    		  }
	    		  else
	    		  {
	    				// Raw data has content: the first leaf is the default candidate, replaced
	    				// by a node from the last raw data child when raw data already had
	    				// children at entry and the first leaf's next leaf is not labelled as the
	    				// database search category.
	    				isAnyMSAndMSMSNodeExists = true;
	    			  
	    			  itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
	    			  
	    			   // The cast needs the first leaf under raw data to be a ProfileTreeNode; a
	    			   // childless plain group would itself be that leaf and fail the cast.
	    			   ProfileTreeNode aTreeNode = ((ProfileTreeNode)itsRAWDataRootNode.getFirstLeaf()); 
						
		    		   if(!aTreeNode.getNextLeaf().toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")) && aCount != 0)
		    		   {
			    		   // The last child decides: a profile is taken as is; if its first child
			    		   // has no children, that first child; otherwise the first child's first
			    		   // child. For raw data holding P1 and a group G whose sheet S holds p2
			    		   // and p3, G is last, S has children, so p2 is chosen.
			    		   aCount = itsRAWDataRootNode.getChildCount() - 1;
			    		   
			    		   if(itsRAWDataRootNode.getChildAt(aCount) instanceof ProfileTreeNode)
			    			   aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount);
			    		   else if(itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildCount() == 0)
			    			   aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0);
			    		   else
			    			   aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildAt(0);
			    		}
		    		   
					   // Selection changes only on a full rebuild: the path found while building
					   // wins, otherwise the candidate is selected and, unless it is named like
					   // the project, becomes selectedNode.
					   if(theIsWholeTreeToReload)
					   {
					   	   if(aNewlyAddedProfileNodePath != null)
					       {
					   		   itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath  );
					       }
					       else
					       {
					    	   itsProjectTree.setSelectionPath(new TreePath(aTreeNode.getPath()));
					    	   
					    	   if(!new TreePath(aTreeNode.getPath()).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName()))
					    			selectedNode = (ProfileTreeNode)new TreePath(aTreeNode.getPath()).getLastPathComponent();
					       }
							  itsProjectTree.grabFocus();
					   		  itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
	    		    		  itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
					   }
					   // An averaged-profile vector is shown together with the node; without one,
					   // open-project and delete calls leave the sequence window untouched.
					   if( theAverageProfileVector != null)
	    		    		  itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode, theAverageProfileVector);
					   else if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
						     itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
	    				
					   if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
					   {
						    // selectedNode must be non-null here for normal calls.
						    itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
						      
						    if(!selectedNode.isRoot())
							{
								// The test reduces to "not both file number and parent profile
								// number are 0": file 0 with parent 0 sets ProfileType to 0, while
								// file 0 with parent 5, or file 3 with parent 0, keeps the node's
								// own type.
								if(!(((selectedNode.getFileNo() == 0) && ((selectedNode.getFileNo() != 0) || (selectedNode.getParentProfileNo() == 0)))))
								{
									TopFrame.ProfileType = selectedNode.getProfileType();
								}
								else
								{
									TopFrame.ProfileType = 0;
								}
								
						    	itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
							}
						    TopFrame.ACTIVE_FRAME.setVisible (true);
				    }
	    		  }
		}	
		
		aNewlyAddedProfileNodePath = null;
		
		// For one particular file type taken from the bundle, a selection outside raw data is
		// moved to the first raw data leaf; getSelectionPath must return a path here, or the
		// toString call fails.
		if(theFileType.equals(MenuBundle.getValue("WIFF")))
		{
			// A TreePath's string lists each node's text, so containing the raw data label is read
			// as the selection lying inside that category.
			if(!itsProjectTree.getSelectionPath().toString().contains(MenuBundle.getValue("RAWDATA_NODE")))
				itsProjectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)itsRAWDataRootNode.getFirstLeaf()).getPath()));
		}
		
		return isAnyMSAndMSMSNodeExists;
	}
	
	
	/**
	 * Replaces the children of one raw data group with the profile rows queried by the group's
	 * text, theFileType and theProfileType, arranged into sheet nodes, and sets selectedNode to
	 * the row numbered theToBeSelectedProfileNo, or to the first row when that is -1. Nodes are
	 * changed directly, so callers must reload the model afterwards.
	 */
	public void loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(DefaultMutableTreeNode theParentTreeNode,int theToBeSelectedProfileNo,String theFileType,int theProfileType)
	{
		ProfileTreeNode aProfileTreeNode = null;
		String aPrevSheetName = "";
		String aPrevParentName = "";
		
		DefaultMutableTreeNode aSheetNameNode = null;
		theParentTreeNode.removeAllChildren();
		// Maps a sheet profile's number to its node so later rows whose parent number points at it
		// can be appended below it.
		Map aParentNameMap = new HashMap();
			
			try
			{
				ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNodesInfoResultSetList(theParentTreeNode.toString(),theFileType,theProfileType);
					
		    if(aResultSet != null)
	    	{									
			   while(aResultSet.next())
			   {
		    		  // This constructor also takes the SEARCH_TYPE column, which the loaders that
		    		  // fill raw data from profile lists do not read.
		    		  aProfileTreeNode = new ProfileTreeNode(aResultSet.getInt(1),aResultSet.getString(2),aResultSet.getInt(3),aResultSet.getInt(4),aResultSet.getInt(5),aResultSet.getInt("SEARCH_TYPE"));
		    		  aProfileTreeNode.setDefaultParamObj((DefaultParameter)aResultSet.getObject("DEFAULTPARAM"));
		    		  aProfileTreeNode.setParentName(aResultSet.getString("PARENT_NAME"));
		    		  aProfileTreeNode.setSheetName(aResultSet.getString("SHEET_SCAN"));	    		  
		    		  
		    		  // With -1 the first row's number becomes the target, so the first profile
		    		  // read is selected; a first row numbered 12 makes 12 the target.
		    		  if(theToBeSelectedProfileNo == -1)
		    		  theToBeSelectedProfileNo = aProfileTreeNode.getProfileNumber();
		    		  
		    		  // A row with the same parent name as the previous one continues the sheet:
		    		  // for profile types 2, 5, 14 and 17 a parent number of 0 starts a new sheet
		    		  // and any other number looks the sheet up in the map, while for other types
		    		  // a change of sheet name starts a new sheet.
		    		  if(aPrevParentName!=null && aPrevParentName.equals(aProfileTreeNode.getParentName()))
		    		  {
		    			  if(aProfileTreeNode.getProfileType() == 2 || aProfileTreeNode.getProfileType() == 5 || aProfileTreeNode.getProfileType() == 14 || aProfileTreeNode.getProfileType() == 17)
		    			  {
		    				  if(aProfileTreeNode.getParentProfileNo() == 0)
		    					  aSheetNameNode = null;
		    				  else
		    				  aSheetNameNode = (ProfileTreeNode)(aParentNameMap.get(new Integer(aProfileTreeNode.getParentProfileNo())));
		    			  }
		    			  else
		    			  {
		    				  if(!aPrevSheetName.equals(aProfileTreeNode.getSheetName()))
		    					  aSheetNameNode = null;
		    			  }
		    		  }
		    		  else
		    			  aSheetNameNode = null;		    		  
		    		  
		    		  boolean aIsProfileAdded = false;

		    		  // Types 2 and 5 act as their own sheet node and are registered by number;
		    		  // any other type gets a plain node labelled with the sheet name.
		    		  if(aSheetNameNode == null)
		    		  {
		    			  if(aProfileTreeNode.getProfileType() == 2 || aProfileTreeNode.getProfileType() == 5)
		    			  {
		    				  aSheetNameNode = aProfileTreeNode;
		    				  aParentNameMap.put(new Integer(aProfileTreeNode.getProfileNumber()),aSheetNameNode);
		    				  aIsProfileAdded = true;
		    			  }
		    			  else
			    			  aSheetNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getSheetName());
		    		  }
		    		  else
		    		  {
		    			  aSheetNameNode.add(aProfileTreeNode);
		    			  aIsProfileAdded = true;
		    		  }
		    		  
		    		  // For a top-level row, types 4, 12, 13, 14, 15 and 17 go directly under the
		    		  // group and end the current sheet; other types add themselves to the sheet
		    		  // unless they already are it, and the sheet joins the group. Type 2 rows 7
		    		  // (parent 0) and 8 (parent 7) give the group, then 7, then 8 nested below
		    		  // it.
		    		  if(aProfileTreeNode.getParentProfileNo() == 0)
		    		  {
		    		     if(aProfileTreeNode.getProfileType() == 4 || aProfileTreeNode.getProfileType() == 12 || aProfileTreeNode.getProfileType() == 13 || aProfileTreeNode.getProfileType() == 14 || aProfileTreeNode.getProfileType() == 15 || aProfileTreeNode.getProfileType() == 17)
		    		     {
		    		    	 if(!aIsProfileAdded)
		    		        	 theParentTreeNode.add(aProfileTreeNode);
		    		    	 
		    		    	 aSheetNameNode = null;
		    		     }
		    		     else
		    		     {
		    		    	if(!aIsProfileAdded)
		    		    	   aSheetNameNode.add(aProfileTreeNode);
		    		    	
			    		    // Adding a sheet node that is already a child of the group only moves
			    		    // it to the end, since DefaultMutableTreeNode.add detaches it first.
			    		    theParentTreeNode.add(aSheetNameNode);
		    		     }
		    		  }
		    		  
		    		  // Remembered for the next row's same-parent and same-sheet comparisons.
		    		  aPrevParentName = aProfileTreeNode.getParentName();
		    		  aPrevSheetName = aProfileTreeNode.getSheetName();
		    		  
		    		  // The target row becomes selectedNode; if no row matches, selectedNode keeps
		    		  // its earlier value.
		    		  if(aProfileTreeNode.getProfileNumber() == theToBeSelectedProfileNo)
		    			  selectedNode = aProfileTreeNode;
			    		
		    }
				// Closed once all rows are read.
				aResultSet.close();		    
			  }
			}catch(Exception theException)
			{
				theException.printStackTrace();
			}
			
			theParentTreeNode = null;
			aSheetNameNode = null;
			aParentNameMap = null;
			aProfileTreeNode = null;
			
		}
	
	/**
	 * Rebuilds the children of an LC/MS compound id node from the analysis rows of the peak list
	 * named theParentName. Rows whose parent number equals the node's own number become direct
	 * children and are registered; later rows attach under a registered direct child; rows with
	 * parent 0, or with an unregistered parent, are left out. With node 40 and rows 41 (parent
	 * 40), 42 (parent 41), 43 (parent 42), 41 joins the node, 42 goes under 41, and 43 is left
	 * out.
	 */
	public void loadLCMSMSAndMSMSDataAnalysisChildNodesOnParentExpansion(LCMSDataAnalysisTreeNode theParentTreeNode,int theToBeSelectedProfileNo,String theFileType,int theProfileType,String theParentName)
	{
		LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
		String aPrevSheetName = "";
		String aPrevParentName = "";
		
		DefaultMutableTreeNode aSheetNameNode = null;
		theParentTreeNode.removeAllChildren();
		Map aParentNameMap = new HashMap();
		// Insertion-ordered map from a direct child's profile number to its node; only direct
		// children are entered, which limits nesting to one level below them.
		Map aProfileNoParentLCMSDataAnalysisTreeNodeMap = new LinkedHashMap();
		LCMSDataAnalysisTreeNode aParentNode = null;
			
			try
			{
				ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeResultSetForProfile(theParentName);
					
		    if(aResultSet != null)
	    	{									
			   while(aResultSet.next())
			   {
				   // Rows with parent number 0 are not added here.
				   int aParentProfileNo = aResultSet.getInt("PARENT_PROFILENO");
				   
				  if(aParentProfileNo != 0)
				  {
			    		  int aProfileNo = aResultSet.getInt(1);
			    		  aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo,aResultSet.getString(2)); 
			    		  aLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aResultSet.getObject("DEFAULTPARAM"));
			    		  aLCMSDataAnalysisTreeNode.setParentName(aResultSet.getString("PARENT_NAME"));
			    		  aLCMSDataAnalysisTreeNode.setParentProfileNo(aResultSet.getInt("PARENT_PROFILENO"));
			    	   	  aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo); 
			    	  	  aLCMSDataAnalysisTreeNode.setSearchType(aResultSet.getInt("SEARCH_TYPE"));
			    	  	  
			    	  	  if(theParentTreeNode.getLCMSDataAnalysisNodeNumber() == aParentProfileNo)
			    	  	  {
			    	  		theParentTreeNode.add(aLCMSDataAnalysisTreeNode);
			    	  		aProfileNoParentLCMSDataAnalysisTreeNodeMap.put(aProfileNo, aLCMSDataAnalysisTreeNode);
			    	  	  }
			    	  	  else
			    	  	  {
			    	  		  // The parent row must come before its child in the result set for
			    	  		  // this lookup to find it.
			    	  		  aParentNode = (LCMSDataAnalysisTreeNode)(aProfileNoParentLCMSDataAnalysisTreeNodeMap.get(aLCMSDataAnalysisTreeNode.getParentProfileNo()));
			    	  		  if(aParentNode != null)
			    	  		    aParentNode.add(aLCMSDataAnalysisTreeNode);
			    	  	  }
				  }
				    		  
		    }
				// Closed after all rows are read; exceptions are printed and leave the node with
				// whatever was added.
				aResultSet.close();		    
			  }
			}catch(Exception theException)
			{
				theException.printStackTrace();
			}
			
			theParentTreeNode = null;
			aSheetNameNode = null;
			aParentNameMap = null;
			aLCMSDataAnalysisTreeNode = null;
			
		}	

    /**
     * Lets the result-set loader tell the first load apart: on that call the path found while
     * reading rows is ignored and the default candidate leaf is selected instead.
     */
    private boolean itsIsProjectTreeLoadedForFirstTime = true;

    // Rebuilds the raw data nodes from the profile rows of theResultSet, grouped by parent name and sheet.
    // theSelectedProfileNo of -1 selects the last file profile, otherwise the profile with that number.
    // Returns true if any raw data node was loaded.
    public boolean loadMSAndMSMSDataAnalysisNodes(ResultSet theResultSet, Vector theAverageProfileVector, int theSelectedProfileNo) {
        boolean isAnyMSAndMSMSNodeExists = false;

        TreePath aNewlyAddedProfileNodePath = null;
        ProfileTreeNode aProfile = null;
        // Child count before removal; zero means raw data was empty at entry, which skips the
        // choice of a node from the last child below.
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
                // Number of the last file profile, used to pick the selection when
                // theSelectedProfileNo is -1.
                aLastProfileNo = aMSProfileModule.getLastFileProfileNo();
                if (theResultSet != null) {
                    while (theResultSet.next()) {
                        aProfile = new ProfileTreeNode(theResultSet.getInt(1), theResultSet.getString(2), theResultSet.getInt(3), theResultSet.getInt(4), theResultSet.getInt(5));
                        // Default parameters come from the module by profile number here, where
                        // the other loaders read a DEFAULTPARAM column.
                        aProfile.setDefaultParamObj(aMSProfileModule.getDefaultParameters(theResultSet.getInt(1)));
                        aProfile.setParentName(theResultSet.getString("PARENT_NAME"));
                        aProfile.setSheetName(theResultSet.getString("SHEET_SCAN"));

                        // Rows with a parent name are placed in a group node, and rows without one
                        // directly under raw data.
                        if(aProfile.getParentName() != null && !aProfile.getParentName().equals("")) {
                            if(aPrevParentName != null && aPrevParentName.equals(aProfile.getParentName())) {
                                // Same grouping rules as the expansion child loader, except that
                                // type 17 is left out of both the map-lookup list and the
                                // direct-child list.
                                if(aProfile.getProfileType() != 2 && aProfile.getProfileType() != 5 && aProfile.getProfileType() != 14) {
                                    if(!aPrevSheetName.equals(aProfile.getSheetName())) {	
                                        aSheetNameNode = null;
                                    }
                                }
                                else {
                                    if(aProfile.getParentProfileNo() == 0)
                                        aSheetNameNode = null;
                                    else
                                        aSheetNameNode = (ProfileTreeNode) aParentNameMap.get(new Integer(aProfile.getParentProfileNo()));
                                }
                            }
                            else {
                                // A new parent name drops both group and sheet, so rows sharing a
                                // parent name only share a group when they are consecutive.
                                aParentNameNode = null;
                                aSheetNameNode = null;
                            }

                            if(aParentNameNode == null) {
                                aParentNameNode = new DefaultMutableTreeNode(aProfile.getParentName());
                                itsRAWDataRootNode.add(aParentNameNode);
                            }

                            boolean aIsProfileAdded = false;
                            if(aSheetNameNode == null){
                                // Types 2 and 5 serve as their own sheet node and are registered
                                // for child rows; other types get a plain node named by the sheet.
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

                            // Top-level rows of types 4, 12, 13, 14 and 15 hang directly under the
                            // group; other top-level rows add themselves to the sheet when needed
                            // and attach the sheet to the group.
                            if(aProfile.getParentProfileNo() == 0) {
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
								
                                    aParentNameNode.add(aSheetNameNode);
                                }
                            }
                        }
                        else {
                            itsRAWDataRootNode.add(aProfile);
                        }							

                        aPrevParentName = aProfile.getParentName();
                        aPrevSheetName = aProfile.getSheetName();

                        // Selection target: the row numbered aLastProfileNo when
                        // theSelectedProfileNo is -1, otherwise the row with that number; a later
                        // match overwrites an earlier one.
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
                    // Closed once all rows have been read.
                    theResultSet.close();
                }
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }

            ((DefaultTreeModel) itsProjectTree.getModel()).setRoot(itsRootNode);

            // Empty raw data: a first chain selects the first database search leaf, the remembered
            // quantitation node or raw data, then a second chain sets the selection again to the
            // remembered database search node, the remembered quantitation node, or raw data, in
            // that order.
            if (itsRAWDataRootNode.getChildCount() == 0) {

                if(itsDatabaseSearchRootNode.getChildCount() != 0){
                    itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()));
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
                    if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2) {
                        TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
                        TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
                        System.gc();
                    }
                    // itsSelectedDataBaseSearchNode must be non-null whenever database search has
                    // children.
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
                // These checks use the remembered fields, so a node kept from an earlier load is
                // selected even after its category has changed.
                if(itsSelectedDataBaseSearchNode != null && itsSelectedDataBaseSearchNode.toString() != null) {
                    itsProjectTree.setSelectionPath(new TreePath(itsSelectedDataBaseSearchNode.getPath()));
                }
                else if(itsSelectedMetaboliteQuantitationTreeNode != null && itsSelectedMetaboliteQuantitationTreeNode.toString() != null) {
                    itsProjectTree.setSelectionPath(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
                }
                else {
                    itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                }
                // The view metabolite structure action is enabled whenever raw data is empty.
                itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);

                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
            }
            else {
                // Raw data has content; the candidate leaf is chosen as in the list-based loader:
                // the first leaf, or a node from the last raw data child.
                isAnyMSAndMSMSNodeExists = true;
                itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
                ProfileTreeNode aTreeNode = (ProfileTreeNode) itsRAWDataRootNode.getFirstLeaf();
                if(!(aTreeNode.getNextLeaf().toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))&&aCount!=0){
                    aCount=itsRAWDataRootNode.getChildCount()-1;
                    if(itsRAWDataRootNode.getChildAt(aCount) instanceof ProfileTreeNode)
                        aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount);
                    else if(itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildCount()==0)
                        aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0);
                    else aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildAt(0);
                }
                // On the first load the stored path is ignored and the candidate is selected; on
                // later loads the path found while reading rows wins when there is one.
                if (aNewlyAddedProfileNodePath != null && !itsIsProjectTreeLoadedForFirstTime) {
                    itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
                }
                else {
                    itsProjectTree.setSelectionPath(new TreePath(aTreeNode.getPath()));
                    if(!new TreePath(aTreeNode.getPath()).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {
                        selectedNode = (ProfileTreeNode) new TreePath(aTreeNode.getPath()).getLastPathComponent();
                    }
                }

                itsProjectTree.grabFocus();

                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                // An averaged-profile vector travels with the node to the sequence window when one
                // is given.
                if (theAverageProfileVector != null) {
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode, theAverageProfileVector);
                }
                else {
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
                }
                // selectedNode must be non-null here; it comes from a matching row or from the
                // candidate leaf.
                itsSelectedTreeNodeNumber=selectedNode.getProfileNumber();
                if (!selectedNode.isRoot()) {
                    // ProfileType becomes 0 only when both file number and parent profile number
                    // are 0; any other node keeps its own profile type.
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
        // Cleared after every call, so only the first call uses the candidate-leaf rule.
        itsIsProjectTreeLoadedForFirstTime = false;
        aNewlyAddedProfileNodePath = null;
        aProfile = null;

        return isAnyMSAndMSMSNodeExists;
    }

    // load the database search tree nodes from a Vector of database search results
    public void loadDataBaseSearchResults(Vector theDatabaseVector, int theFlag) {
        // Appends the vector's nodes to the database search category without clearing it, installs
        // the project root and selects the last leaf. With theFlag 1 the last leaf becomes the
        // remembered selection and is shown; any other flag remembers the first leaf and leaves
        // the sequence window unchanged.
        int j;
        DataBaseSearchTreeNode aDataBaseSearchTreeNode = null;

        if (itsDatabaseSearchRootNode != null) {
            for (j = 0; j < theDatabaseVector.size(); j++) {
                aDataBaseSearchTreeNode = (DataBaseSearchTreeNode)theDatabaseVector.get(j);
                // Added directly, not through the model; the setRoot call below makes the tree
                // rebuild its view of the whole hierarchy.
                itsDatabaseSearchRootNode.add(aDataBaseSearchTreeNode);
            }
            ((DefaultTreeModel) itsProjectTree.getModel()).setRoot(itsRootNode);
            // An empty category selects the category node itself.
            if (itsDatabaseSearchRootNode.getChildCount() == 0) {
                itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
            }
            else {
                itsProjectTree.removeSelectionPath(new TreePath(itsDatabaseSearchRootNode.getPath()));
                itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getLastLeaf().getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());

                // A fresh empty node stays the selection when the first leaf is named like the
                // project.
                itsSelectedDataBaseSearchNode = new DataBaseSearchTreeNode();
                if(!new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {
                    if(theFlag == 1) {
                        // The chosen leaf is cast to DataBaseSearchTreeNode, so the category's
                        // leaves must all be search result nodes.
                        itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode) new TreePath(itsDatabaseSearchRootNode.getLastLeaf().getPath()).getLastPathComponent();
                    }
                    else {
                        itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode) new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()).getLastPathComponent();
                    }
                    // The number is looked up by name with type 1, the code this class uses for
                    // database search nodes.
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
     * Rebuilds the quantitation category. Parents with non-empty names are ordered by number
     * through a TreeMap and copied into fresh nodes; each processed data child is attached to the
     * new parent whose name equals its parent name, and the last parent becomes the remembered
     * selection and is shown.
     */
    public void loadMetaboliteQuantitationNodes(Vector theParentNodeVector, Vector theChildNodeVector) {
        int j;
        MetaboliteQuantitationTreeNode aMetaboliteQuantitationTreeNode = null;
        ProcessedDataProfileTreeNode aProceProfileTreeNode = null;

        Map aMetaboliteQuantitationNodeNoNameMap = new TreeMap();
        Map aParentRootNodeMap = new HashMap();

        if (itsMetaboliteQuantitationRootNode != null) {
            // Both reloads tell the tree about the direct removal; itsTreeModel is the tree's own
            // model unless setProjectTreeModel replaced it.
            itsMetaboliteQuantitationRootNode.removeAllChildren(); //remove all the existing 'metabolite quantitation' nodes
            itsTreeModel.reload();
            ((DefaultTreeModel) itsProjectTree.getModel()).reload();

            for (j = 0; j < theParentNodeVector.size(); j++) {
                aMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode)theParentNodeVector.get(j);
                if(!aMetaboliteQuantitationTreeNode.toString().equals("")) {
                    // Keyed by number in a TreeMap, so parents come out in ascending number and
                    // two parents with the same number keep only the later one.
                    aMetaboliteQuantitationNodeNoNameMap.put(new Integer(aMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber()),aMetaboliteQuantitationTreeNode);
                }
            }

            Iterator aMetaboliteQuantitationNodeIterator = aMetaboliteQuantitationNodeNoNameMap.keySet().iterator();
            while (aMetaboliteQuantitationNodeIterator.hasNext()) {
                int aParentNumber = ((Integer)aMetaboliteQuantitationNodeIterator.next()).intValue();
                // toString of the stored node gives its display text, which becomes the new node's
                // name.
                String aParentName = aMetaboliteQuantitationNodeNoNameMap.get(new Integer(aParentNumber)).toString();

                MetaboliteQuantitationTreeNode aNode=new MetaboliteQuantitationTreeNode();
                aNode.setMetaboliteQuantitationNodeName(aParentName);
                aNode.setMetaboliteQuantitationNodeNumber(aParentNumber);
                aNode.setSearchType(((MetaboliteQuantitationTreeNode)aMetaboliteQuantitationNodeNoNameMap.
                                get(new Integer(aParentNumber))).getSearchType());
                // Keyed by name, so when parents share a name only the last created node receives
                // children.
                aParentRootNodeMap.put(aParentName, aNode);
                itsMetaboliteQuantitationRootNode.add(aNode);
            }

            // attach each child node to the parent node of the same name
            for (j = 0; j < theChildNodeVector.size(); j++) {
                aProceProfileTreeNode = (ProcessedDataProfileTreeNode)theChildNodeVector.get(j);

                // A child whose parent name matches no parent is skipped.
                MetaboliteQuantitationTreeNode aParentNode = (MetaboliteQuantitationTreeNode)aParentRootNodeMap.get(aProceProfileTreeNode.getParentName());
                if(aParentNode != null)
                    aParentNode.add(aProceProfileTreeNode);
            }

            // The last parent, the one with the highest number, is chosen unless it is named like
            // the project; its number is then read back by name with 10, the code this class uses
            // for quantitation nodes.
            if(itsMetaboliteQuantitationRootNode.getChildCount() > 0) {
                itsSelectedMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode();
                if(!itsMetaboliteQuantitationRootNode.getLastChild().toString().equals(itsCurrentProject.getProjectName())){
                    if(itsMetaboliteQuantitationRootNode.getLastChild() instanceof MetaboliteQuantitationTreeNode)
                        itsSelectedMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) itsMetaboliteQuantitationRootNode.getLastChild();
                }
                itsSelectedMetaboliteQuantitationTreeNode.setMetaboliteQuantitationNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeName(), 10));
                itsSelectedTreeNodeNumber=itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
            }

            // This checks the field, not the child count, so a node kept from an earlier call is
            // also selected and shown.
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

    /**
     * Load the Metabolite Quantitation Nodes & their Processed Data Nodes
     *
     * @param theMetaboliteQuantitationNodeProcessedDataNodesMap
     */


    public void loadMetaboliteQuantitationProcessedDataNodes(Map theMetaboliteQuantitationNodeProcessedDataNodesMap) {

        // Rebuilds the quantitation category from a map of quantitation node to its list of
        // processed data nodes, in the map's iteration order, and remembers the first quantitation
        // node as the selection without changing the tree's selection or the sequence window.
        MetaboliteQuantitationTreeNode aMetaboliteQuantitationTreeNode = null;

        if (itsMetaboliteQuantitationRootNode != null) {
            itsMetaboliteQuantitationRootNode.removeAllChildren();
            itsTreeModel.reload();
            (((DefaultTreeModel) itsProjectTree.getModel())).reload();

            Iterator aMetaboliteQuantitationNodeIterator = theMetaboliteQuantitationNodeProcessedDataNodesMap.keySet().iterator();

            while (aMetaboliteQuantitationNodeIterator.hasNext()) {

                aMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) aMetaboliteQuantitationNodeIterator.next();
                itsMetaboliteQuantitationRootNode.add(aMetaboliteQuantitationTreeNode);

                // Each map value must be an ArrayList, since it is cast to that class.
                ArrayList aChildNodesList = (ArrayList) theMetaboliteQuantitationNodeProcessedDataNodesMap.get(aMetaboliteQuantitationTreeNode);

                for (int i = 0; i < aChildNodesList.size(); i++) {
                    aMetaboliteQuantitationTreeNode.add((ProcessedDataProfileTreeNode) aChildNodesList.get(i));
                }

            }


            if (itsMetaboliteQuantitationRootNode.getChildCount() > 0) {
                itsSelectedMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode();

                // The first child is taken unless it is named like the project; its number is
                // re-read by name with type 10.
                if (!itsMetaboliteQuantitationRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()) && itsMetaboliteQuantitationRootNode.getFirstChild() instanceof MetaboliteQuantitationTreeNode) {
                    itsSelectedMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) itsMetaboliteQuantitationRootNode.getFirstChild();
                }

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


        // Rebuilds the LC/MS category from result rows whose columns 1 to 5 give number, name,
        // parent name, parent number and parameter object. Rows with parent number 0 become
        // top-level peak list nodes; rows whose number is in theParentProfileNoList are registered
        // as possible parents, and every other row goes under its registered parent, at once or
        // after all rows are read.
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
                if (theRSet != null) {
                    while (theRSet.next()) {

                        aProfileNo = theRSet.getInt(1);
                        aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo, theRSet.getString(2));
                        aLCMSDataAnalysisTreeNode.setParentName(theRSet.getString(3));
                        aLCMSDataAnalysisTreeNode.setParentProfileNo(theRSet.getInt(4));

                        aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo);

                        aLCMSDataAnalysisTreeNode.setDefaultParamObj(
                                (DefaultParameter) theRSet.getObject(5));

                        aLCMSDataAnalysisTreeNode.setSearchType(theRSet.getInt("SEARCH_TYPE"));


                        // contains with an int autoboxes to Integer, so the list must hold Integer
                        // values for the check to match.
                        if (theParentProfileNoList.contains(aProfileNo)) {
                            aProfileNoParentLCMSDataAnalysisTreeNodeMap.put(aProfileNo, aLCMSDataAnalysisTreeNode);
                        }

                        if (aLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
                            itsLCMSDataAnalysisRootNode.add(aLCMSDataAnalysisTreeNode);
                            // The last top-level row read becomes the selection candidate.
                            aLastPeakListNodeAdded = aLCMSDataAnalysisTreeNode;
                        } else {
                            aParentNode = (LCMSDataAnalysisTreeNode) aProfileNoParentLCMSDataAnalysisTreeNodeMap.get(aLCMSDataAnalysisTreeNode.getParentProfileNo());


                            if (aParentNode != null) {
                                aParentNode.add(aLCMSDataAnalysisTreeNode);
                            } else {
                                // A child read before its parent row is parked here and attached
                                // in the second pass.
                                aProfileNoTreeNodeMap.put(aLCMSDataAnalysisTreeNode.getProfileNumber(), aLCMSDataAnalysisTreeNode);
                            }
                            aLCMSDataAnalysisTreeNode = null;

                        }

                    }

                    theRSet.close();

                    aParentNode = null;
                    aLCMSDataAnalysisTreeNode = null;

                    // Second pass: parked children whose parent was registered are attached, the
                    // rest are dropped. With list {10, 11} and rows 10 (parent 0), 12 (parent 11),
                    // 11 (parent 10), 12 is parked, 11 goes under 10, and the second pass puts 12
                    // under 11.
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
                theException.printStackTrace();
            }


            // Picks the first top-level node unless it is named like the project, and reads its
            // number by name with type 17.
            if (itsLCMSDataAnalysisRootNode.getChildCount() > 0) {

                itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                if (!itsLCMSDataAnalysisRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()) && itsLCMSDataAnalysisRootNode.getFirstChild() instanceof LCMSDataAnalysisTreeNode) {
                    itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsLCMSDataAnalysisRootNode.getFirstChild();
                }

                itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));

                itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
            }

            (((DefaultTreeModel) itsProjectTree.getModel())).setRoot(itsRootNode);

            // An empty category selects the category node itself.
            if (itsLCMSDataAnalysisRootNode.getChildCount() == 0) {
                itsProjectTree.setSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());

            } else {

                itsProjectTree.removeSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                // aLastPeakListNodeAdded is non-null whenever the category has children, since
                // only top-level rows are added to the category.
                itsProjectTree.setSelectionPath(new TreePath(aLastPeakListNodeAdded.getPath()));
                itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                // The LC/MS selection is then reset to the last peak list node, replacing the
                // first-child choice made above.
                if (!(new TreePath(itsLCMSDataAnalysisRootNode.getFirstLeaf().getPath())).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {

                    itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) (new TreePath(aLastPeakListNodeAdded.getPath())).getLastPathComponent();

                    itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));
                }

                // The sequence window is updated only when the caller asks for it.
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

        // Two modes. With isToloadSelectedParent, only the compound id child of the top-level node
        // named like theParentOfExpandedNode is reloaded. Otherwise the category is rebuilt from
        // theList: each top-level entry gets its compound id child and that child's CID child from
        // the module, plus its PCA nodes, and then a peak list or PCA node is selected.
        if (itsLCMSDataAnalysisRootNode != null) {

            if (isToloadSelectedParent) {


                for (int i = 0; i < itsLCMSDataAnalysisRootNode.getChildCount(); i++) {
                    // Every top-level child and its first child are cast to
                    // LCMSDataAnalysisTreeNode.
                    LCMSDataAnalysisTreeNode aParentNode = (LCMSDataAnalysisTreeNode) itsLCMSDataAnalysisRootNode.getChildAt(i);
                    // getFirstChild throws NoSuchElementException on a childless node, so
                    // top-level nodes without a child are skipped.
                    if (aParentNode.getChildCount() == 0) {
                        continue;
                    }
                    LCMSDataAnalysisTreeNode aCompoundIdNode = (LCMSDataAnalysisTreeNode) aParentNode.getFirstChild();

                    // Both the compound id label and the owning peak list name must match, since
                    // compound id nodes of different peak lists can share a label.
                    if (aCompoundIdNode.toString().equals(theParentNodeNameToExpand) && theParentOfExpandedNode != null && theParentOfExpandedNode.getLCMSDataAnalysisNodeName().equals(aParentNode.getLCMSDataAnalysisNodeName())) {

                        int aProfileType = 17;
                        String aFileType = MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE");

                        // The peak list node's text selects the result rows, and the compound id
                        // node's own number decides which rows become its direct children.
                        loadLCMSMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aCompoundIdNode,
                                aCompoundIdNode.getLCMSDataAnalysisNodeNumber(), aFileType, aProfileType, aParentNode.toString());

                        // reload tells the tree the node's children were replaced directly.
                        itsTreeModel.reload(aCompoundIdNode);

                    }

                }
            } else {


                // Full rebuild: the category is emptied and both models reload before new nodes
                // are added.
                itsLCMSDataAnalysisRootNode.removeAllChildren();
                itsTreeModel.reload();
                (((DefaultTreeModel) itsProjectTree.getModel())).reload();

                LCMSDataAnalysisTreeNode aParentNode = null;
                LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
                LCMSDataAnalysisTreeNode aLastPeakListNodeAdded = null;

                int aProfileNo = 0;

                // The PCA node list is fetched once and reused for every peak list; an empty list
                // skips PCA building.
                List<DifferentialAnalysisTreeNode> aDifferentialAnalysisTreeNodeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultList();
                DefaultMutableTreeNode aLastDifferentialAnalysisNodeAdded = null;

                try {
                    for (int aListIndex = 0; aListIndex < theList.size(); aListIndex++) {
                        aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) theList.get(aListIndex);
                        aProfileNo = aLCMSDataAnalysisTreeNode.getProfileNumber();

                        // Only top-level entries are used; their children come from the module
                        // rather than from theList.
                        if (aLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {

                            itsLCMSDataAnalysisRootNode.add(aLCMSDataAnalysisTreeNode);

                            // With -1 each top-level node overwrites the candidate, leaving the
                            // last; otherwise only the node numbered theSelectedProfileNo is
                            // taken.
                            if ((theSelectedProfileNo != -1 && aProfileNo == theSelectedProfileNo) || theSelectedProfileNo == -1) {
                                aLastPeakListNodeAdded = aLCMSDataAnalysisTreeNode;
                            }

                            // Only the first key of each child map is used; its value list holds
                            // the name at index 0 and, at the CID level, the DefaultParameter at
                            // index 1.
                            Map aChildProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getFirstChildProfileNoProfileNameMap(aProfileNo, 17);

                            if (aChildProfileNoProfileNameMap.keySet().size() > 0) {

                                Iterator iter = aChildProfileNoProfileNameMap.keySet().iterator();

                                // Which key counts as first follows the iteration order of the map
                                // the module returns.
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

                                // The compound id node is added only when the peak list has a
                                // child in the map, and it carries the CID node only when that
                                // child has one too.
                                aLCMSDataAnalysisTreeNode.add(aCompoundIDLCMSDataAnalysisTreeNode);

                                if (!aDifferentialAnalysisTreeNodeList.isEmpty()) {

                                    boolean isToExpandSelectedNode = false;

                                    // PCA nodes are built under this peak list with the expanding
                                    // mode off; the returned node is the one that loader selected,
                                    // and the last non-null one is kept.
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

                // When PCA selection is requested and a PCA node was found, it is selected and the
                // LC/MS selection fields are left as they were.
                if (aLastDifferentialAnalysisNodeAdded != null && isToSelectPCANode) {

                    (((DefaultTreeModel) itsProjectTree.getModel())).setRoot(itsRootNode);
                    itsProjectTree.removeSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
                    itsProjectTree.setSelectionPath(new TreePath(aLastDifferentialAnalysisNodeAdded.getPath()));
                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());


                } else {

                    if (itsLCMSDataAnalysisRootNode.getChildCount() > 0) {

                        itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                        // The first top-level node, unless named like the project, becomes the
                        // LC/MS selection and its number is read by name with type 17.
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
                        // No top-level node matched theSelectedProfileNo, so the last top-level
                        // node is used.
                        if (aLastPeakListNodeAdded == null) {
                            aLastPeakListNodeAdded = (LCMSDataAnalysisTreeNode) itsLCMSDataAnalysisRootNode.getLastChild();
                        }
                        itsProjectTree.setSelectionPath(new TreePath(aLastPeakListNodeAdded.getPath()));
                        itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                        itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
                        itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();

                        if (!(new TreePath(itsLCMSDataAnalysisRootNode.getFirstLeaf().getPath())).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())) {

                            // The remembered LC/MS selection is reset to the chosen peak list
                            // node.
                            itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) (new TreePath(aLastPeakListNodeAdded.getPath())).getLastPathComponent();

                            itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));
                        }

                        if (isLCMSNodeToSelect) {
                            // The peak list object goes to the sequence window together with the
                            // node.
                            itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedLCMSDataAnalysisTreeNode, thePeakList);
                            TopFrame.ACTIVE_FRAME.setVisible(true);

                        }

                        itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();


                    }


                }
            }

        }
    }
	/* This member is used for holding the selected processed data search node */
	private ProcessedDataProfileTreeNode		 itsSelectedProcessedDataProfileTreeNode;	
			
	/**
	 * Rebuilds the whole LC/MS category from the module's cached node list, asking for the PCA
	 * node numbered theSelectedPCAProfileNo to be selected, without updating the sequence window;
	 * a null list changes nothing.
	 */
	public void loadPCADataAnalysisNodes(ResultSet theRSet, int theSelectedPCAProfileNo)
	 {
		List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();			
		if(aLCMSDataAnalysisTreeNodeList !=null)
		{
			boolean isLCMSNodeToSelect = false;
			boolean isToloadSelectedParent = false;			
			// false for showing the LC/MS node and for parent-only reload, true for selecting the
			// PCA node.
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null,theSelectedPCAProfileNo, true, null);
		}
     }
	
	/*
		 This method is used to load the PCA Data Analysis nodes on the Project tree.
	  */
		 public DefaultMutableTreeNode loadPCADataAnalysisNodes(List<DifferentialAnalysisTreeNode> theDifferentialAnalysisTreeNodeList, int theSelectedPCAProfileNo, LCMSDataAnalysisTreeNode theParentLCMSDataAnalysisTreeNode, boolean isToExpandSelectedNode, String theParentNodeNameToExpand, List<DefaultMutableTreeNode> theDefaultMutableTreeNodesList)
		 {
			// Two modes. With isToExpandSelectedNode, reloads the children of the matching PCA
			// compound id node among the given nodes and returns null. Otherwise adds the PCA
			// group and differential nodes that belong to theParentLCMSDataAnalysisTreeNode from
			// the list, and returns the node it selected, or null. A null LC/MS node returns null
			// at once.
			DefaultMutableTreeNode aSelectedNode = null;			
			if (theParentLCMSDataAnalysisTreeNode == null)
				return aSelectedNode;	
			
			if(isToExpandSelectedNode)
			{
				if(theDefaultMutableTreeNodesList !=null)
				{
					// The given nodes are the LC/MS peak list's children; PCA group nodes among
					// them hold differential children whose file type is the data peak list type.
					for(DefaultMutableTreeNode aDefaultMutableTreeNode : theDefaultMutableTreeNodesList)
					{				
						if(aDefaultMutableTreeNode.getChildCount() > 0)
						{						
							for(int aChildIndex = 0; aChildIndex <aDefaultMutableTreeNode.getChildCount(); aChildIndex++)
							{
								if((aDefaultMutableTreeNode.getChildAt(aChildIndex) instanceof DifferentialAnalysisTreeNode) && ((DifferentialAnalysisTreeNode) aDefaultMutableTreeNode.getChildAt(aChildIndex)).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
								{
									DifferentialAnalysisTreeNode aPCAPeakListNode = (DifferentialAnalysisTreeNode) aDefaultMutableTreeNode.getChildAt(aChildIndex);
									// The data peak list node's first child is its compound id
									// node, as the other mode builds it; getFirstChild throws
									// NoSuchElementException on a node with no children.
									DifferentialAnalysisTreeNode aCompoundIdNode = (DifferentialAnalysisTreeNode) aPCAPeakListNode.getFirstChild(); 
			    		    		
				    					    					
									// Both the compound id label and the LC/MS peak list two
									// levels up must match, since compound id nodes of different
									// groups can share a label.
									if(aCompoundIdNode.toString().equals(theParentNodeNameToExpand) && ((LCMSDataAnalysisTreeNode)aPCAPeakListNode.getParent().getParent()).getLCMSDataAnalysisNodeName().equals(theParentLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName()))
									{
																	
										int aParentProfileNo = aPCAPeakListNode.getParentProfileNo();
										// Search parameters are read by the data peak list node's
										// parent number with 17 and supply the set of CID profile
										// numbers to show.
										DifferentialAnalysisPCAParameter aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aParentProfileNo, 17);					
														
										/*
										 * Below code is written to get the selected PCData nodes of CompoundId
										 */
			    		    			Set<Integer> aPCDataCIDProfileNumberSet =  aPCAParameter.getSelectedPCDataCIDProfileNoSet();
										// The LC/MS peak list's first child is its compound id
										// node; its number marks which rows become direct
										// children.
										loadPCAMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aCompoundIdNode, aCompoundIdNode.getDifferentialAnalysisNodeNumber(), theParentLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), aPCDataCIDProfileNumberSet, ((LCMSDataAnalysisTreeNode)theParentLCMSDataAnalysisTreeNode.getFirstChild()).getLCMSDataAnalysisNodeNumber(), aParentProfileNo);
										// reload tells the tree the node's children were replaced
										// directly.
										itsTreeModel.reload(aCompoundIdNode);
									}
								}
							}
						}
					}
				}	
				
				// The expanding mode always returns null.
				return aSelectedNode;					
			}
			
			else
			{
				DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = null;
				DefaultMutableTreeNode aParentNode = null;	
				DefaultMutableTreeNode aLastPeakListNodeAdded = null;
				
				int aProfileNo = 0;
				int aParentProfileNo = 0;			
				try
				{				
					/*
					 * Following code is written to add the PCA Data Analysis Nodes under the given LCMSDataAnalysisTreeNode.
					*/
					for(DifferentialAnalysisTreeNode aResultSetDifferentialAnalysisTreeNode : theDifferentialAnalysisTreeNodeList) 
					{
						// The owning LC/MS number is found by climbing parent numbers: peak list
						// rows use their parent number, compound id rows climb two levels and also
						// move aParentProfileNo up one, and other rows climb one. For a compound
						// id row with parent 30, where 30's parent is 20 and 20's is 10,
						// aParentProfileNo becomes 20 and the owner 10.
						aParentProfileNo = aResultSetDifferentialAnalysisTreeNode.getParentProfileNo();
						int aPCADataParentProfileNumber = aParentProfileNo;
						
						if(!aResultSetDifferentialAnalysisTreeNode.getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")))
						{
							if(!aResultSetDifferentialAnalysisTreeNode.getFileType().equals(MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE")))
								aPCADataParentProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);			
							else
							{
								aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);
								aPCADataParentProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);
							}
								
						}					
						
						// Rows owned by a different LC/MS node are skipped.
						if(aPCADataParentProfileNumber !=theParentLCMSDataAnalysisTreeNode.getProfileNumber())
							continue;
							 
						aProfileNo = aResultSetDifferentialAnalysisTreeNode.getDifferentialAnalysisNodeNumber();
						
						
						
						/*
						 * Following code is written to add the PCA peak list parent node.
						 */
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")) && aResultSetDifferentialAnalysisTreeNode.getProfileType() == 18)
						{
							// A peak list row of profile type 18 opens a plain group node named by
							// its parent name; later rows attach to the most recent group.
							aParentNode = new DefaultMutableTreeNode(aResultSetDifferentialAnalysisTreeNode.getParentName());
							theParentLCMSDataAnalysisTreeNode.add((MutableTreeNode) aParentNode);
							// && binds before ||, so the group is the candidate when
							// theSelectedPCAProfileNo is -1 or equals this row's number.
							if(theSelectedPCAProfileNo !=-1 && aProfileNo == theSelectedPCAProfileNo || theSelectedPCAProfileNo == -1)
							aLastPeakListNodeAdded = aParentNode;
						}
						
						DifferentialAnalysisPCAParameter aPCAParameter = null;	
						
						// Peak list rows read parameters by their own number, other rows by the
						// possibly adjusted parent number; the result is used at once, so it must
						// not be null.
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")) && aResultSetDifferentialAnalysisTreeNode.getProfileType() == 18)
						{
							aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aProfileNo, 17);
						}
						else
							aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aParentProfileNo, 17);
						
						int aSelAlignedPeaklistId = aPCAParameter.getSelectedPeaklistID();
						
						// A fresh node copies the row's fields and adds the aligned peak list id
						// from the parameters.
						aDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aProfileNo, (String)aResultSetDifferentialAnalysisTreeNode.getDifferentialAnalysisNodeName());
						aDifferentialAnalysisTreeNode.setParentName(aResultSetDifferentialAnalysisTreeNode.getParentName());
						aDifferentialAnalysisTreeNode.setParentProfileNo(aParentProfileNo);
						aDifferentialAnalysisTreeNode.setProfileNumber(aProfileNo);
						aDifferentialAnalysisTreeNode.setSelAlignedPeaklistId(aSelAlignedPeaklistId);	
						aDifferentialAnalysisTreeNode.setDefaultParamObj(aResultSetDifferentialAnalysisTreeNode.getDefaultParamObj());
						aDifferentialAnalysisTreeNode.setFileType((String)aResultSetDifferentialAnalysisTreeNode.getFileType());		
						aDifferentialAnalysisTreeNode.setSearchType((int)aResultSetDifferentialAnalysisTreeNode.getSearchType());		
						
						
						// A loading-score or plots row numbered theSelectedPCAProfileNo becomes
						// the selection, replacing any group chosen earlier.
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE")) && theSelectedPCAProfileNo == aProfileNo)
							aLastPeakListNodeAdded = aDifferentialAnalysisTreeNode;
						
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PLOTS")) && theSelectedPCAProfileNo == aProfileNo)
							aLastPeakListNodeAdded = aDifferentialAnalysisTreeNode;
			
						
						// A data peak list row with a non-empty CID set gets a compound id child
						// and, when the module has one, a CID grandchild.
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
						{									        
							/*
							 * Below code is written to get the selected PCData nodes of CompoundID.
							 */
							Set<Integer> aPCDataCIDProfileNumberSet = aPCAParameter.getSelectedPCDataCIDProfileNoSet();						
							if(!aPCDataCIDProfileNumberSet.isEmpty())
							{							
								/*
								 * Following code is written to add the PCData Analysis Nodes in the tree.
								*/
								String aChildProfileName;
								// Only the first child entry is used, fetched with 18 here and
								// with 17 for the CID level below.
								Map aChildProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFirstChildProfileNoProfileNameMap(aProfileNo, 18);
								
							
								if(aChildProfileNoProfileNameMap.keySet().size() >0)
								{
									List aChildInformationList;
									int aChildProfileNo;
									Iterator iter = aChildProfileNoProfileNameMap.keySet().iterator();		
									aChildProfileNo = (Integer)iter.next();
									aChildInformationList = (List)aChildProfileNoProfileNameMap.get(aChildProfileNo);
									aChildProfileName = aChildInformationList.get(0).toString();
									DifferentialAnalysisTreeNode aCompoundIDPCAPeakListDataAnalysisTreeNode = new DifferentialAnalysisTreeNode(aChildProfileNo, aChildProfileName);
									aCompoundIDPCAPeakListDataAnalysisTreeNode.setParentName(aDifferentialAnalysisTreeNode.getDifferentialAnalysisNodeName());
									aCompoundIDPCAPeakListDataAnalysisTreeNode.setParentProfileNo(aProfileNo);
									aCompoundIDPCAPeakListDataAnalysisTreeNode.setProfileNumber(aChildProfileNo);	
									
									// The CID node comes from the LC/MS side: the parent number
									// climbs one level to the aligned peak list, whose compound id
									// node number is then looked up.
									int aAlignPeaklistProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);
									int aCompoundIDProfileNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aAlignPeaklistProfileNumber);
									Map aCIDProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFirstChildProfileNoProfileNameMap(aCompoundIDProfileNumber, 17);							
									
									if(aCIDProfileNoProfileNameMap.keySet().size() >0)
									{		
										List aCIDInformationList;
										int aCIDProfileNo;
										Iterator iterator = aCIDProfileNoProfileNameMap.keySet().iterator();		
										aCIDProfileNo = (Integer) iterator.next();
										aCIDInformationList = (List)aCIDProfileNoProfileNameMap.get(aCIDProfileNo);
										String aCIDProfileName = aCIDInformationList.get(0).toString();						
										DifferentialAnalysisTreeNode aCIDDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aCIDProfileNo, aCIDProfileName);
										aCIDDifferentialAnalysisTreeNode.setParentName(aCompoundIDPCAPeakListDataAnalysisTreeNode.getDifferentialAnalysisNodeName());
										aCIDDifferentialAnalysisTreeNode.setParentProfileNo(aChildProfileNo);
										aCIDDifferentialAnalysisTreeNode.setProfileNumber(aCIDProfileNo);
										aCIDDifferentialAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aCIDInformationList.get(1));
										aCompoundIDPCAPeakListDataAnalysisTreeNode.add((MutableTreeNode) aCIDDifferentialAnalysisTreeNode);			 
									}									
									aDifferentialAnalysisTreeNode.add((MutableTreeNode) aCompoundIDPCAPeakListDataAnalysisTreeNode);
								}
							}
						}
						
						// Peak list rows are not added as differential nodes; every other row
						// joins the current group, and rows read before any group are dropped.
						if(aParentNode !=null && !aResultSetDifferentialAnalysisTreeNode.getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")))
						aParentNode.add((MutableTreeNode) aDifferentialAnalysisTreeNode);	
						
						aDifferentialAnalysisTreeNode = null;						
					}
								
					// When a candidate was found, the project root is installed, the candidate is
					// selected and it becomes the return value.
					if(aLastPeakListNodeAdded !=null)
					{						
						((DefaultTreeModel)itsProjectTree.getModel()).setRoot(itsRootNode);
						itsProjectTree.removeSelectionPath(new TreePath(itsLCMSDataAnalysisRootNode.getPath()));
						itsProjectTree.setSelectionPath(new TreePath(aLastPeakListNodeAdded.getPath()));
						itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
			    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());						
						aSelectedNode = aLastPeakListNodeAdded;
					}		

				   aParentNode = null;
				   aDifferentialAnalysisTreeNode = null;
				}	    			
				catch(Exception theException)
				{
					theException.printStackTrace();
				}	
			}
			
			return aSelectedNode;			
	    	
			   }
		
		/**
		 * @return selectedNode
		 */
		public ProfileTreeNode getSelProfileTreeNode()
		{
			// May be an empty ProfileTreeNode set by a listener rather than a real selection; such
			// a node has no parent and counts as root.
			return selectedNode ;
		}
		
			/**
			 * @return selected database search node
			 */
		public DataBaseSearchTreeNode getSelDataBaseSearchTreeNode()
		{
			// Same convention: an empty node with no parent means no database search node was
			// picked.
			return itsSelectedDataBaseSearchNode;
		}
		/**
		 * @return selected metabolite quantitation node
		 */
		public MetaboliteQuantitationTreeNode getSelMetaboliteQuantitationTreeNode()
		{
			return itsSelectedMetaboliteQuantitationTreeNode;
		}
		
		/**
		 * @return selected differential analysis node
		 */
		public DifferentialAnalysisTreeNode getSelDifferentialAnalysisTreeNode()
		{
			return itsSelectedDiffAnalysisTreeNode;
		}
		/**
		 * @return selected processed data profile node
		 */
		public ProcessedDataProfileTreeNode getSelProcessedDataProfileTreeNode()
		{
			return itsSelectedProcessedDataProfileTreeNode;
		}
		
		/**
		 * Removes the tree's selected node through the model, then selects its previous sibling,
		 * else its next sibling, else its parent. For the listed TopFrame.ProfileType codes,
		 * parents left empty are also removed, climbing until a category node, a ProfileTreeNode
		 * or a parent with children is reached.
		 */
		public void removeSelectedNode()
		{
			DefaultMutableTreeNode aSelNode = (DefaultMutableTreeNode)itsProjectTree.getLastSelectedPathComponent();
			if(aSelNode !=null)
			{
				MutableTreeNode aSelNodeParent = (MutableTreeNode)aSelNode.getParent();
				
				if(aSelNodeParent !=null)
				{	    				
					MutableTreeNode aToBeSelNode = getSibling(aSelNode);
					if (aToBeSelNode == null )
					{
						aToBeSelNode = aSelNodeParent;
					}    			    						
					// The path to the new selection is captured before removal.
					TreeNode[] nodes = itsTreeModel.getPathToRoot(aToBeSelNode);    			
					itsTreeModel.removeNodeFromParent((DefaultMutableTreeNode)aSelNode);
					
					// TopFrame.ProfileType is read here as the removed node's type.
					if(TopFrame.ProfileType == 2 || TopFrame.ProfileType == 4 || TopFrame.ProfileType == 5 || TopFrame.ProfileType == 12  ||  TopFrame.ProfileType == 13 ||  TopFrame.ProfileType == 14 ||  TopFrame.ProfileType == 15  )
					{
						// Remove the parent nodes left empty, up to the root node of the mode
							do{
							
							// Climb example: removing p, the only child of plain sheet S in group
							// G under raw data, removes S, then G, and stops at the raw data
							// category.
							if(aSelNodeParent !=null && !aSelNodeParent.toString().equals(MenuBundle.getValue("RAWDATA_NODE")) && !aSelNodeParent.toString().equals(MenuBundle.getValue("METABOLITE_QUANTITATION"))&& !(aSelNodeParent instanceof ProfileTreeNode) && !aSelNodeParent.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
							{
								MutableTreeNode aTempParent = (MutableTreeNode)aSelNodeParent.getParent();
									if(aSelNodeParent.getChildCount() == 0)
									{
										itsTreeModel.removeNodeFromParent(aSelNodeParent);
									}
								aSelNodeParent = aTempParent;
								// The whole model reloads after each step of the climb.
								itsTreeModel.reload();
							}
							else
								break;
							
						}while (aSelNodeParent.getChildCount()==0);							
					}
					else
					itsTreeModel.reload(aSelNodeParent);										

					((DefaultTreeModel)itsProjectTree.getModel()).reload(aSelNodeParent);
				    TreePath aPath = new TreePath(nodes);	    				
				    itsProjectTree.scrollPathToVisible(aPath);
				    itsProjectTree.setSelectionPath(aPath);
				}				
			}
		}
		
		
		/***
		 * Returns the DataBaseSearch Root Node as DefaultMutableTreeNode.
		 */
		public DefaultMutableTreeNode getDataBaseSearchRootNode()
		{
			return itsDatabaseSearchRootNode;
		}
		
		/***
		 * Returns the Profile Root Node as DefaultMutableTreeNode.
		 */
		public DefaultMutableTreeNode getProfileRootNode()
		{
			return itsRAWDataRootNode;
		}
		
		
		/***
		 * Returns the Metabolite Quantitation Root Node as DefaultMutableTreeNode.
		 */
		public DefaultMutableTreeNode getMetaboliteQuantitationRootNode()
		{
			return itsMetaboliteQuantitationRootNode;
		}
		
		/**
		 * Update the project treemodel
		 * @param theProjectTreeModel
		 */
		public void setProjectTreeModel(ProjectTreeModel theProjectTreeModel)
		{
			// Replaces only this reference; the JTree keeps the model it was built with.
			itsTreeModel = theProjectTreeModel;
		}
			

		/***
		 * Returns the LCMSDataAnalysisSearch Root Node as DefaultMutableTreeNode.
		 */
		public DefaultMutableTreeNode getLCMSDataAnalysisSearchRootNode()
		{
			return itsLCMSDataAnalysisRootNode;
		}
		

		
		/**
		 * @param selNode
 		 * @return sibling of base node
		 **/
    	private MutableTreeNode getSibling(DefaultMutableTreeNode selNode)
    	{
    		// Previous sibling first, so deleting from the middle selects the node above; null
    		// when the node is an only child.
    		MutableTreeNode sibling = selNode.getPreviousSibling();
    		if( sibling == null )
    			sibling = selNode.getNextSibling();
    		
    		return sibling;
    	}
    	
		/**
		 * To return project tree component.
		 * @return itsProjectTree
		**/
   		public JTree getProjectTree()
   		{
   			return itsProjectTree;
   		}
   		
		public TopFrame getTopFrame()
		{
			return itsTopFrame;
		}

    /**
     * @return Returns the true if the selected node name is unique in database
     * else false.
     * */
    public boolean isNameUnique(String theNewName) {
        // Picks a profile type from the selected node's class (1 database search, 10 quantitation,
        // 11 processed data, 18 differential, TopFrame.ProfileType for profiles) and asks
        // MSProfileModule the matching uniqueness question. The answer starts as true, and any
        // exception is printed and leaves it true.
        boolean aIsNameUnique = true;
        try {
            int aProfileType = -1;
            MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
            // Needs a selection: a null path throws, and the catch then returns true.
            if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof com.braderen.simmet.data.ProfileTreeNode) {
                aProfileType = TopFrame.ProfileType;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DataBaseSearchTreeNode) {
                aProfileType = 1;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof MetaboliteQuantitationTreeNode) {
                aProfileType = 10;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
                aProfileType = 11;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
                aProfileType = 18;
                // Differential nodes are checked for PCA uniqueness under their parent number,
                // then against sorted file names, and return at once.
                aIsNameUnique = aMSProfileModule.isProfileNameUniqueForPCA(theNewName,
                        aProfileType, ((DifferentialAnalysisTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getParentProfileNo());
                if (aIsNameUnique) {
                    aIsNameUnique = aMSProfileModule.isSortedXLSProfileNameUnique(theNewName);
                }
                return aIsNameUnique;
            } else if (itsProjectTree.getSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode) {
                // A plain node whose parent is labelled as the differential analysis node is
                // treated as a PCA group and checked with parent 0; its first child must be a
                // differential node.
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
            // Processed data names are checked under the parent of the node's own profile number.
            if (aProfileType == 11) {
                int aProfileNo = ((ProcessedDataProfileTreeNode) itsProjectTree.getSelectionPath().getLastPathComponent()).getProcessedDataProfileNumber();
                int aParentProfileNo = aMSProfileModule.getParentProfileNo(aProfileNo);
                aIsNameUnique = aMSProfileModule.isProcessedDataNameUnique(theNewName, aProfileType, aParentProfileNo);
            } else if (TopFrame.ProfileType == 5 || TopFrame.ProfileType == 4
                    || TopFrame.ProfileType == 13 || TopFrame.ProfileType == 14
                    || TopFrame.ProfileType == 15) {
                // Types 5, 4, 13, 14 and 15 are checked within the active frame's profile parent
                // name; with no parent name, sorted file names and the general name check follow.
                aIsNameUnique = aMSProfileModule.isProfileNameUnique(theNewName, aProfileType, TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentName());
                if (aIsNameUnique && TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentName() == null) {
                    aIsNameUnique = aMSProfileModule.isSortedXLSProfileNameUnique(theNewName);
                    if (aIsNameUnique) {
                        aIsNameUnique = aMSProfileModule.isNameUnique(theNewName, 0);
                    }
                }
            } else if (TopFrame.ProfileType == 12) {
                // Type 12 decides by the file type at index 1 of the profile type info; a file
                // type other than the two listed leaves the answer true.
                if (getSelectedNode() instanceof ProfileTreeNode) {
                    int aProfileNo = ((ProfileTreeNode) getSelectedNode()).getProfileNumber();
                    List aProfileTypeInfoList = aMSProfileModule.getProfileTypeInfoList(aProfileNo);
                    String aFileType = aProfileTypeInfoList.get(1).toString().trim();
                    if (aFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
                        aIsNameUnique = aMSProfileModule.isT2DProfileNameUnique(theNewName);
                    } else if (aFileType.equals(MenuBundle.getValue("WIFF_FILES"))) {
                        aIsNameUnique = aMSProfileModule.isProfileNameUnique(theNewName, aProfileType, TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentName());
                    }
                }
            } else if (TopFrame.ProfileType == 2) {
                // Type 2 is checked within the active frame profile's parent number and file
                // number.
                aIsNameUnique = aMSProfileModule.isNameUnique(theNewName, TopFrame.ACTIVE_FRAME.getProfileTreeNode().getParentProfileNo(), TopFrame.ACTIVE_FRAME.getProfileTreeNode().getFileNo());
            } else {
                // Every other case uses the general check for aProfileType, then the sorted file
                // name check.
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
        // Saves the new name for the selected node, taking the number from the matching remembered
        // field rather than from the selected node; the type codes are TopFrame.ProfileType for
        // profiles, then 1, 10, 11, and 17 for differential nodes. Other node kinds save nothing.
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
        // Forwards to the module; failures are printed only.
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
            // Renames within the differential analysis module rather than MSProfileModule.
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
        // Passes 11, the code this class uses for processed data nodes.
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
        // Null when nothing is selected; the cast fails if the model holds nodes that are not
        // DefaultMutableTreeNode.
        return (DefaultMutableTreeNode) itsProjectTree.getLastSelectedPathComponent();
    }

    /**
     * @param theProfileTreeNode The selected node to set
     */
    public void setSelectedNode(ProfileTreeNode theProfileTreeNode) {
        // Sets the profile selection that the sequence-window, rename and key code read.
        selectedNode = theProfileTreeNode;
    }

    /* Used to set the selected tree node number.*/
    public void setSelectedTreeNodeNumber(int theSelTreeNodeNumber) {
        // The number's meaning depends on which node kind set it, so it is read together with
        // TopFrame.ProfileType.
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
        // Runs a partial reload of the named group on a new thread while the progress dialog
        // shows; the thread starts before the dialog is displayed.
        final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LOADING_SCANS_TITLE"), MenuBundle.getValue("LOADING_SCANS_STATUS"));
        Thread aThread = new Thread() {

            public void run() {
                try {
                    // false for whole-tree reload and for the open-project flag: only the named
                    // group is rebuilt and the selection is shown.
                    loadMSAndMSMSDataAnalysisNodes(theProfileTreeNodeList, theParentNodeNameToExpand, theFileType, theSelectedProfileNo, theAverageProfileVector, false, false);
                    // On success the dialog switches to a finite bar, reports completion, relabels
                    // its button to close, and closes itself if its check box is selected.
                    aSMPrgBarDlg.setProgressBarFinite();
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
        // Stop or close is disabled while loading; the finishing thread relabels the button.
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();
    }

    /**
     * This method loads the selected node on Project Tree,
     * sets the profile type and enables the metabolite structure
     * action when search results are shown.
     */
    private void loadSelectedNode(int theMSLevel) {
        // A root selectedNode means the empty node set by a listener, so nothing is loaded and the
        // structure view is disabled.
        if (!selectedNode.isRoot()) {
            itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
            itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
            // ProfileType becomes 0 only when file number and parent profile number are both 0.
            if (((selectedNode.getFileNo() == 0) &&
                    ((selectedNode.getFileNo() != 0) ||
                    (selectedNode.getParentProfileNo() == 0)))) {
                TopFrame.ProfileType = 0;
            } else {
                TopFrame.ProfileType = selectedNode.getProfileType();
            }
            // On the search result tab, the structure view is enabled for MS level 0 or 1 when the
            // MS results table has rows, or level 2 when the MS/MS table has rows, and left as it
            // was otherwise; on any other tab it is disabled. A level 2 node with 5 MS/MS rows
            // enables it.
            if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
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
        // Unlike loadSelectedNode, the sequence window is refreshed only when the node differs
        // from the one noted at key press.
        if (!selectedNode.isRoot()) {
            if (((selectedNode.getFileNo() == 0) &&
                    ((selectedNode.getFileNo() != 0) ||
                    (selectedNode.getParentProfileNo() == 0)))) {
                TopFrame.ProfileType = 0;
            } else {
                TopFrame.ProfileType = selectedNode.getProfileType();
            }
            if (selectedNode.getProfileNumber() != theKeyPressedNodeNo) {
                itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
            }
            itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
        } else {
            // For a root-like selection: with raw data collapsed and empty, the first database
            // search leaf is chosen, else raw data; with raw data collapsed and filled, its first
            // leaf; with raw data expanded, the current path is collapsed programmatically.
            if (!itsProjectTree.isExpanded(new TreePath(itsRAWDataRootNode.getPath()))) {
                if (itsRAWDataRootNode.getChildCount() == 0) {
                    if (itsDatabaseSearchRootNode.getChildCount() != 0) {
                        itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()));
                        // itsSelectedDataBaseSearchNode must be non-null here.
                        if (itsSelectedDataBaseSearchNode.getDataBaseSearchNumber() != theKeyPressedNodeNo) {
                            itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
                        }
                        // Removing index 0 first shifts the tabs, so the second call removes the
                        // tab that was originally at index 2.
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
                    // From here on, selecting a path also expands its ancestors.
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
                isNodeToCollapseManually = false;
                itsProjectTree.collapsePath(itsProjectTree.getSelectionPath());
            }
            // Root-like selections disable the structure view.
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
        // Reloads the children of the expanded compound id node on a new thread, then selects it,
        // shows it and remembers it as the LC/MS selection.
        final SMProgressBarDlg aSMPrgBarDlg;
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
                    // A null list with parent-only reload rebuilds just the compound id child of
                    // the peak list named like theParentOfExpandedNode; -1 and false leave PCA
                    // selection out.
                    loadLCMSDataAnalysisNodes(null, isLCMSNodeToSelect, isToloadSelectedParent, theExpandedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), null, -1, false, theParentOfExpandedNode);
                    itsProjectTree.setSelectionPath(new TreePath(theExpandedLCMSDataAnalysisTreeNode.getPath()));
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
	/**
	 * This is a simple progress bar dialog which gets displayed while loading
	 * PCA Data Analysis Node
	 * 
	 * @param theExpandedPCADataAnalysisTreeNode
	 *            -differential analysis node to be loaded
	 * @param theIsPeakListNode
	 *            true is peak list
	 * @param theLCMSAlignedPeakListTreeNode
	 *            -lc ms aligned peak list
	 */
	private void loadPCAAnalysisNodeWithPrgBar(
			final DifferentialAnalysisTreeNode theExpandedPCADataAnalysisTreeNode,
			boolean theIsPeakListNode,
			final LCMSDataAnalysisTreeNode theLCMSAlignedPeakListTreeNode) {
		// Reloads the children of the expanded PCA compound id node on a new thread, searching
		// among the children of the LC/MS peak list, then selects it and remembers it as the
		// differential selection.
		final SMProgressBarDlg aSMPrgBarDlg;
		if (theIsPeakListNode) {
			aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle
					.getValue("LOADING_PEAKLIST_TITLE"), MSGBundle
					.getValue("LOADING_PEAKLIST_MSG"));
		}

		else {
			aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle
					.getValue("LOADING_PROFILES_DLG_TITLE"), MenuBundle
					.getValue("LOADING_PROFILES_STATUS"));
		}

		Thread aThread = new Thread() {
			@Override
			public void run() {
				try {
					// The peak list's children are collected as the nodes in which the PCA group
					// is searched.
					List<DefaultMutableTreeNode> aDefaultMutableTreeNodesList = new ArrayList<DefaultMutableTreeNode>();
					for (int aChildIndex = 0; aChildIndex < theLCMSAlignedPeakListTreeNode
							.getChildCount(); aChildIndex++) {
						if (theLCMSAlignedPeakListTreeNode.getChildAt(aChildIndex) instanceof DefaultMutableTreeNode) {
							aDefaultMutableTreeNodesList
									.add((DefaultMutableTreeNode) theLCMSAlignedPeakListTreeNode
											.getChildAt(aChildIndex));
						}
					}
					boolean isToExpandSelectedNode = true;
					// The expanding mode with a null list and -1 only rebuilds the matching
					// compound id node's children.
					loadPCADataAnalysisNodes(null, -1,
							theLCMSAlignedPeakListTreeNode,
							isToExpandSelectedNode,
							theExpandedPCADataAnalysisTreeNode
									.getDifferentialAnalysisNodeName(),
							aDefaultMutableTreeNodesList);

					itsProjectTree.setSelectionPath(new TreePath(
							theExpandedPCADataAnalysisTreeNode.getPath()));
					itsProjectTree.getSelectionModel().setSelectionPath(
							itsProjectTree.getSelectionPath());
					itsTopFrame
							.getProjectGUIPanel()
							.addToSequenceWin(
									theExpandedPCADataAnalysisTreeNode);
					itsSelectedDiffAnalysisTreeNode = theExpandedPCADataAnalysisTreeNode;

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

	/**
	 * Loads the View of selected Sample
	 */
	private void loadLCMSDataAnalysisKeySelectedNode(int theKeyPressedNodeNo) {
		// An empty LC/MS node counts as root; keyReleased sets the field before this runs.
		if (!itsSelectedLCMSDataAnalysisTreeNode.isRoot()) {
			// 17 is the profile type this class uses for LC/MS analysis nodes.
			TopFrame.ProfileType = 17;
			if (itsSelectedLCMSDataAnalysisTreeNode
					.getLCMSDataAnalysisNodeNumber() != theKeyPressedNodeNo) {
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(
						itsSelectedLCMSDataAnalysisTreeNode);
			}
			itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode
					.getLCMSDataAnalysisNodeNumber();
		} else {
			if (!itsProjectTree.isExpanded(new TreePath(
					itsLCMSDataAnalysisRootNode.getPath()))) {
				// With the category collapsed and filled, its first leaf is selected and the
				// remembered LC/MS node is shown when its number differs from the noted one.
				if (itsLCMSDataAnalysisRootNode.getChildCount() != 0) {
					itsProjectTree.setSelectionPath(new TreePath(
							itsLCMSDataAnalysisRootNode.getFirstLeaf()
									.getPath()));
					if (itsSelectedLCMSDataAnalysisTreeNode
							.getLCMSDataAnalysisNodeNumber() != theKeyPressedNodeNo) {
						itsTopFrame.getProjectGUIPanel().addToSequenceWin(
								itsSelectedLCMSDataAnalysisTreeNode);
					}
					if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2) {
						TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
						TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
					}
					itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode
							.getLCMSDataAnalysisNodeNumber();
					TopFrame.ACTIVE_FRAME.setVisible(true);
				} else {
					itsProjectTree.setShowsRootHandles(true);
					itsProjectTree.setExpandsSelectedPaths(true);
					itsProjectTree.scrollPathToVisible(itsProjectTree
							.getSelectionPath());
					itsProjectTree.getSelectionModel().setSelectionPath(
							itsProjectTree.getSelectionPath());
				}
			} else {
				// An expanded category is collapsed programmatically.
				isNodeToCollapseManually = false;
				itsProjectTree.collapsePath(itsProjectTree.getSelectionPath());
			}
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			itsTopFrame.updateExportActions();
		}

	}

	/**
	 * Loads the View of selected sample in PCA
	 */
	private void loadPCADataAnalysisKeySelectedNode(int theKeyPressedNodeNo) {
		// Type 18 marks a differential selection; a root-like differential selection collapses the
		// current path instead.
		if (!itsSelectedDiffAnalysisTreeNode.isRoot()) {
			TopFrame.ProfileType = 18;
			if (itsSelectedDiffAnalysisTreeNode
					.getDifferentialAnalysisNodeNumber() != theKeyPressedNodeNo) {
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(
						itsSelectedDiffAnalysisTreeNode);
			}
			itsSelectedTreeNodeNumber = itsSelectedDiffAnalysisTreeNode
					.getDifferentialAnalysisNodeNumber();
		} else {
			isNodeToCollapseManually = false;
			itsProjectTree.collapsePath(itsProjectTree.getSelectionPath());

			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			itsTopFrame.updateExportActions();
		}

	}

	/**
	 * extend project tree key adapter to handle project tree. Nodes can be
	 * select by clicking on it and pressing space
	 */
	private class ProjectTreeKeyListener extends KeyAdapter {
		/**
		 * Number of the node selected when the key went down; keyReleased compares it with the
		 * node selected after the key, so the sequence window reloads only when the selection
		 * changed.
		 */
		int aKeyPressedNodeNo = -1;

		@Override
		public void keyPressed(KeyEvent theKeyEvent) {
			// Space is turned into enter on this event object before the selection is read.
			if (theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
				theKeyEvent.setKeyCode(KeyEvent.VK_ENTER);
			}
			Utility.closeDataPointStreamForReadOnly();
			TreePath selPath = ((JTree) theKeyEvent.getSource())
					.getSelectionPath();
			DefaultMutableTreeNode aSelectedNode = new DefaultMutableTreeNode();
			// The project node is skipped; for other nodes the number from the node kind's own
			// numbering is recorded, and a plain node resets it to -1.
			if (selPath != null
					&& !selPath.getLastPathComponent().toString().equals(
							itsCurrentProject.getProjectName())) {
				if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode) {
					aSelectedNode = (ProfileTreeNode) selPath
							.getLastPathComponent();
					aKeyPressedNodeNo = ((ProfileTreeNode) aSelectedNode)
							.getProfileNumber();
				} else if (itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
					aSelectedNode = (DataBaseSearchTreeNode) selPath
							.getLastPathComponent();
					aKeyPressedNodeNo = ((DataBaseSearchTreeNode) aSelectedNode)
							.getDataBaseSearchNumber();
				} else if (itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
					aSelectedNode = (MetaboliteQuantitationTreeNode) selPath
							.getLastPathComponent();
					aKeyPressedNodeNo = ((MetaboliteQuantitationTreeNode) aSelectedNode)
							.getMetaboliteQuantitationNodeNumber();
				} else if (itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode() instanceof ProcessedDataProfileTreeNode) {
					aSelectedNode = (ProcessedDataProfileTreeNode) selPath
							.getLastPathComponent();
					aKeyPressedNodeNo = ((ProcessedDataProfileTreeNode) aSelectedNode)
							.getProcessedDataProfileNumber();
				} else if (itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					aSelectedNode = (LCMSDataAnalysisTreeNode) selPath
							.getLastPathComponent();
					aKeyPressedNodeNo = ((LCMSDataAnalysisTreeNode) aSelectedNode)
							.getLCMSDataAnalysisNodeNumber();
				} else if (itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
					aSelectedNode = (DifferentialAnalysisTreeNode) selPath
							.getLastPathComponent();
					aKeyPressedNodeNo = ((DifferentialAnalysisTreeNode) aSelectedNode)
							.getDifferentialAnalysisNodeNumber();
				} else if (itsTopFrame.getProjectGUIPanel()
						.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {
					aKeyPressedNodeNo = -1;
				}
			}
		}

		/**
		 * 
		 * Default Constructor.
		 * 
		 */
		public ProjectTreeKeyListener()
		{
			// -1 means no node has been noted yet.
			aKeyPressedNodeNo = -1;
		}

		@Override
		public void keyReleased(KeyEvent theKeyEvent)
		{
			// Treat space as enter
			if (theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
			{
				theKeyEvent.setKeyCode(KeyEvent.VK_ENTER);
			}

			// get selected path
			TreePath aSelPath = ((JTree) theKeyEvent.getSource())
					.getSelectionPath();

			// Every per-kind selection field is reset to an empty node first, so only the field
			// matching the new selection holds a real node and the others count as root.
			selectedNode = new ProfileTreeNode();
			itsSelectedDataBaseSearchNode = new DataBaseSearchTreeNode();
			itsSelectedProcessedDataProfileTreeNode = new ProcessedDataProfileTreeNode();
			itsSelectedMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode();
			itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();
			itsSelectedDiffAnalysisTreeNode = new DifferentialAnalysisTreeNode();

			// Update Node Selection
			if (aSelPath != null && !aSelPath.getLastPathComponent().toString()
					.equals(itsCurrentProject.getProjectName()))
			{
				if (aSelPath.getLastPathComponent() instanceof ProfileTreeNode)
				{
					// Get the Selected node as profile node
					selectedNode = (ProfileTreeNode) aSelPath
							.getLastPathComponent();

				}
				else if (aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode)
				{
					// Get the Selected node as Database Search node
					itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode) aSelPath
							.getLastPathComponent();

				}
				else if (aSelPath.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode)
				{
					// Get the Selected node as Metabolite Quantitation node
					itsSelectedMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) aSelPath
							.getLastPathComponent();
				}
				else if (aSelPath.getLastPathComponent() instanceof ProcessedDataProfileTreeNode)
				{
					// Get the Selected node as Processed Data Profile
					// node
					itsSelectedProcessedDataProfileTreeNode = (ProcessedDataProfileTreeNode) aSelPath
							.getLastPathComponent();

				}

				else if (aSelPath.getLastPathComponent() instanceof LCMSDataAnalysisTreeNode) {
					// Get the Selected node as LCMS Analysis node
					itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aSelPath
							.getLastPathComponent();
				}
				else if (aSelPath.getLastPathComponent() instanceof DifferentialAnalysisTreeNode)
				{
					// Get the Selected node as Differential Analysis node
					itsSelectedDiffAnalysisTreeNode = (DifferentialAnalysisTreeNode) aSelPath
							.getLastPathComponent();
				}
				
				else
				{
					// Make sure to display the Project as selected when you
					// expand the project tree root or project node name

					itsProjectTree.scrollPathToVisible(aSelPath);
					// Plain nodes such as categories and groups are scrolled into view and
					// expanded.
					itsProjectTree.expandPath(aSelPath);
				}
			}

			// Set Proper enablement of View Metabolite Based on Root Node or
			// Results displayed
			if (selectedNode.isRoot()
					&& itsSelectedDataBaseSearchNode.isRoot())
			{
				// With neither a profile nor a database search node selected, the structure view
				// is disabled.
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

			}
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof ProfileTreeNode)
			{
				if (TopFrame.ACTIVE_FRAME != null)
				{

					// For a profile, the structure view is enabled on the search result tab only
					// when no database search results model exists; otherwise it is disabled.
					if (TopFrame.ACTIVE_FRAME
							.getTabbedPane()
							.getTitleAt(
									TopFrame.ACTIVE_FRAME.getTabbedPane()
											.getSelectedIndex()).equalsIgnoreCase(
									MenuBundle.getValue("SEARCH_RESULT"))
							&& TopFrame.ACTIVE_FRAME
									.getDatabaseSearchResultsModel() == null)
					{
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(true);
						itsTopFrame.updateExportActions();
					}
					else
					{
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(false);
					}
				}
			}
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode)
			{
				if (TopFrame.ACTIVE_FRAME != null
						&& TopFrame.ACTIVE_FRAME
								.getDatabaseSearchResultsModel() != null)
				{
					// For a database search node, the structure view follows whether its results
					// table has rows.
					if (TopFrame.ACTIVE_FRAME
							.getDatabaseSearchResultsModel().getRowCount() > 0)
					{
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(true);
						itsTopFrame.updateExportActions();
					}
					else
					{
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(false);
					}
				}
			}

			itsTopFrame.updateExportActions();

			if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof ProfileTreeNode)
			{					
					// Only arrow keys, which move the tree selection, trigger loading; other keys
					// just refresh actions and focus.
					if (theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN)
					{
					// Display the ProgressBar Dlg
					final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
							itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle
									.getValue("LOADING_DATA_STATUS_MSG"));

					Thread aThread = new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								// Reads the listener's aKeyPressedNodeNo when the thread runs.
								loadKeySelectedNode(aKeyPressedNodeNo);

								aSMPrgBarDlg.setProgressBarFinite();
								aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
								aSMPrgBarDlg.setButtonTitle(MenuBundle
										.getValue("CLOSE"));
								if (aSMPrgBarDlg.getIsCheckBoxSelected())
								{
									aSMPrgBarDlg.dispose();
								}
							}

							catch (Exception theExcep)
							{
								theExcep.printStackTrace();
							}

						}
					};
					aThread.start();
					aSMPrgBarDlg.disableStopOrCloseButton();
					aSMPrgBarDlg.showSMProgressBarDlg();
				}

				// Focus goes back to the tree after any key on a profile node.
				itsProjectTree.requestFocusInWindow();
			}
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode)
			{
				// A real database search node is shown directly, without a background thread, with
				// type code 1.
				if (!itsSelectedDataBaseSearchNode.isRoot())
				{
					TopFrame.ProfileType = 1;
					if (itsSelectedDataBaseSearchNode
							.getDataBaseSearchNumber() != aKeyPressedNodeNo)
					{
						itsTopFrame.getProjectGUIPanel().addToSequenceWin(
								itsSelectedDataBaseSearchNode);
					}
					// Same tab removal as elsewhere: index 0 and then the tab originally at index
					// 2.
					if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2)
					{
						TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
						TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
					}
					itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode
							.getDataBaseSearchNumber();
				}
				else
				{
					// Do not expand Root if there are children
					if (!itsProjectTree.isExpanded(new TreePath(
							itsDatabaseSearchRootNode.getPath())))
					{
						// A collapsed category with children jumps to its first leaf; an empty one
						// keeps the current path.
						if (itsDatabaseSearchRootNode.getChildCount() != 0)
						{
							// select first node
							itsProjectTree
									.setSelectionPath(new TreePath(
											itsDatabaseSearchRootNode
													.getFirstLeaf().getPath()));
							if (itsSelectedDataBaseSearchNode
									.getDataBaseSearchNumber() != aKeyPressedNodeNo)
							{
								itsTopFrame.getProjectGUIPanel()
										.addToSequenceWin(
												itsSelectedDataBaseSearchNode);
							}
							if (TopFrame.ACTIVE_FRAME.getTabbedPane()
									.getTabCount() > 2)
							{
								TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
								TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
							}
							itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode
									.getDataBaseSearchNumber();

							// Always set Active frame visible
							TopFrame.ACTIVE_FRAME.setVisible(true);
						}
						else
						{
							itsProjectTree.setShowsRootHandles(true);
							itsProjectTree.setExpandsSelectedPaths(true);
							itsProjectTree
									.scrollPathToVisible(itsProjectTree
											.getSelectionPath());
							itsProjectTree
									.getSelectionModel()
									.setSelectionPath(
											itsProjectTree
													.getSelectionPath());

						}
					}

					else
					{	
						// An expanded category is collapsed programmatically.
						isNodeToCollapseManually = false;
						itsProjectTree.collapsePath(itsProjectTree
								.getSelectionPath());
					}

					// Disable View Metabolite Structure
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(
							false);
					itsTopFrame.updateExportActions();

				}
			}
			
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof LCMSDataAnalysisTreeNode) {
				// LC/MS nodes load on a background thread, and only for arrow keys.
				if(theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
						|| theKeyEvent.getKeyCode() == KeyEvent.VK_UP
						|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
						|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
					
					final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
							itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle
									.getValue("LOADING_DATA_STATUS_MSG"));

					Thread aThread = new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								loadLCMSDataAnalysisKeySelectedNode(aKeyPressedNodeNo);								

								aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
								aSMPrgBarDlg.setButtonTitle(MenuBundle
										.getValue("CLOSE"));
								if (aSMPrgBarDlg.getIsCheckBoxSelected())
								{
									aSMPrgBarDlg.dispose();
								}
							}

							catch (Exception theExcep)
							{
								theExcep.printStackTrace();
							}

						}
					};
					aThread.start();
					aSMPrgBarDlg.disableStopOrCloseButton();
					aSMPrgBarDlg.showSMProgressBarDlg();		
				}
				itsProjectTree.requestFocusInWindow();
				
			} else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
				// Differential nodes load the same way.
				if(theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
						|| theKeyEvent.getKeyCode() == KeyEvent.VK_UP
						|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
						|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
					
					final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
							itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle
									.getValue("LOADING_DATA_STATUS_MSG"));

					Thread aThread = new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								loadPCADataAnalysisKeySelectedNode(aKeyPressedNodeNo);								

								aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
								aSMPrgBarDlg.setButtonTitle(MenuBundle
										.getValue("CLOSE"));
								if (aSMPrgBarDlg.getIsCheckBoxSelected())
								{
									aSMPrgBarDlg.dispose();
								}
							}

							catch (Exception theExcep)
							{
								theExcep.printStackTrace();
							}

						}
					};
					aThread.start();
					aSMPrgBarDlg.disableStopOrCloseButton();
					aSMPrgBarDlg.showSMProgressBarDlg();		
				}
				itsProjectTree.requestFocusInWindow();
				
			} 
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof ProcessedDataProfileTreeNode)
			{

				// A real processed data node is shown directly when it differs from the noted
				// node; the structure view is not touched here.
				if (!itsSelectedProcessedDataProfileTreeNode.isRoot())
				{
					if (itsSelectedProcessedDataProfileTreeNode
							.getProcessedDataProfileNumber() != aKeyPressedNodeNo)
					{
						itsTopFrame.getProjectGUIPanel().addToSequenceWin(
								itsSelectedProcessedDataProfileTreeNode);
					}

					itsSelectedTreeNodeNumber = itsSelectedProcessedDataProfileTreeNode
							.getProcessedDataProfileNumber();
				}
				else
				{
					// Do not expand Root if there are children
					if (!itsProjectTree.isExpanded(new TreePath(
							itsSelectedProcessedDataProfileTreeNode.getPath())))
					{
						// A root-like processed data node that is collapsed jumps to its first
						// leaf when it has children.
						if (itsSelectedProcessedDataProfileTreeNode
								.getChildCount() != 0)
						{
							// select first node
							itsProjectTree
									.setSelectionPath(new TreePath(
											itsSelectedProcessedDataProfileTreeNode
													.getFirstLeaf().getPath()));
							if (itsSelectedProcessedDataProfileTreeNode
									.getProcessedDataProfileNumber() != aKeyPressedNodeNo)
							{
								itsTopFrame.getProjectGUIPanel()
										.addToSequenceWin(
												itsSelectedProcessedDataProfileTreeNode);
							}

							itsSelectedTreeNodeNumber = itsSelectedProcessedDataProfileTreeNode
									.getProcessedDataProfileNumber();										

							// Always set Active frame visible
							TopFrame.ACTIVE_FRAME.setVisible(true);
						}
						else
						{
							itsProjectTree.setShowsRootHandles(true);
							itsProjectTree.setExpandsSelectedPaths(true);
							itsProjectTree
									.scrollPathToVisible(itsProjectTree
											.getSelectionPath());
							itsProjectTree
									.getSelectionModel()
									.setSelectionPath(
											itsProjectTree
													.getSelectionPath());

						}

					}
					else
					{
						isNodeToCollapseManually = false;
						itsProjectTree.collapsePath(itsProjectTree
								.getSelectionPath());
					}

				}
			}
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode)
			{
				// Quantitation nodes follow the same rules as processed data nodes.
				if (!itsSelectedMetaboliteQuantitationTreeNode.isRoot())
				{
					if (itsSelectedMetaboliteQuantitationTreeNode
							.getMetaboliteQuantitationNodeNumber() != aKeyPressedNodeNo)
					{
						itsTopFrame
								.getProjectGUIPanel()
								.addToSequenceWin(
										itsSelectedMetaboliteQuantitationTreeNode);

					}

					itsSelectedTreeNodeNumber = itsSelectedMetaboliteQuantitationTreeNode
							.getMetaboliteQuantitationNodeNumber();

					
				}
				else
				{
					// Do not expand Root if there are children
					if (!itsProjectTree.isExpanded(new TreePath(
							itsSelectedMetaboliteQuantitationTreeNode
									.getPath())))
					{
						if (itsSelectedMetaboliteQuantitationTreeNode
								.getChildCount() != 0)
						{
							// select first node
							itsProjectTree
									.setSelectionPath(new TreePath(
											itsSelectedMetaboliteQuantitationTreeNode
													.getFirstLeaf()
													.getPath()));
							if (itsSelectedMetaboliteQuantitationTreeNode
									.getMetaboliteQuantitationNodeNumber() != aKeyPressedNodeNo)
							{
								itsTopFrame
										.getProjectGUIPanel()
										.addToSequenceWin(
												itsSelectedMetaboliteQuantitationTreeNode);

							}

							itsSelectedTreeNodeNumber = itsSelectedMetaboliteQuantitationTreeNode
									.getMetaboliteQuantitationNodeNumber();

							// Always set Active frame visible
							TopFrame.ACTIVE_FRAME.setVisible(true);
						}
						else
						{
							itsProjectTree.setShowsRootHandles(true);
							itsProjectTree.setExpandsSelectedPaths(true);
							itsProjectTree
									.scrollPathToVisible(itsProjectTree
											.getSelectionPath());
							itsProjectTree
									.getSelectionModel()
									.setSelectionPath(
											itsProjectTree
													.getSelectionPath());

						}

					}
					else
					{
						isNodeToCollapseManually = false;
						itsProjectTree.collapsePath(itsProjectTree
								.getSelectionPath());
					}

				}
			}

		}
	}
	
	/**
	 * Handles clicks by node kind: the clicked node is stored in its matching field, profile,
	 * LC/MS and differential nodes load on a background thread only when they differ from the
	 * previous selection, database search, quantitation and processed data nodes are shown
	 * directly, and right clicks can open the popup menu.
	 */
	private class ProjectTreeMouseListener extends MouseInputAdapter
	{
		@Override
		public void mouseClicked(MouseEvent theMouseEvent)
		{
			//Close the Data Point stream...
	        Utility.closeDataPointStreamForReadOnly();

			// Wait cursor while the click is handled; it is set back near the end of the method.
			itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Row and path under the pointer; they are -1 and null when the click misses every
			// node.
			int aSelRow = itsProjectTree.getRowForLocation(theMouseEvent.getX(), theMouseEvent.getY());
			TreePath aSelPath = itsProjectTree.getPathForLocation(theMouseEvent.getX(), theMouseEvent.getY());

			// Previous selections are kept so a click on the same node does not reload it.
			ProfileTreeNode aLastSelectedNode = selectedNode;
			LCMSDataAnalysisTreeNode aLastSelectedTreeNode = itsSelectedLCMSDataAnalysisTreeNode;
			DifferentialAnalysisTreeNode aLastSelectedDiffTreeNode = itsSelectedDiffAnalysisTreeNode;
						
			// Reset so that only the field for the clicked kind ends up holding a real node.
			itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();
			itsSelectedDiffAnalysisTreeNode = new DifferentialAnalysisTreeNode();
			selectedNode = new ProfileTreeNode();
			
			//Variables to determine whether LCMS Data Analysis Or Differential Analysis node is selected
			boolean aIsLCMSDataAnalysisNode = false;
			boolean aIsDiffAnalysisNode = false;
			
			if (aSelPath != null)
			{
				//If the last node is of ProfileTreeNode type 
				if (aSelPath.getLastPathComponent() instanceof ProfileTreeNode)
				{
					selectedNode = new ProfileTreeNode();
					
					// A profile node labelled like the raw data or database search category ends
					// the handler at once.
					if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE")))
					{
						return;
					}
					else
					{
						if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE")))
						{
							return;
						}
						else
						{
							//Take the clicked node unless it is the project node
							if (!(aSelPath.getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())))
							{
								selectedNode = (ProfileTreeNode) aSelPath.getLastPathComponent();
							}
						}
					}
						
					if (aSelRow != -1)
					{
						//Single click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && (SwingUtilities.isLeftMouseButton(theMouseEvent)
								|| SwingUtilities.isRightMouseButton(theMouseEvent)))
						{
							
							// Compared by profile number; a click on the profile already shown
							// only handles the popup.
							if ((aLastSelectedNode == null) || (aLastSelectedNode != null && aLastSelectedNode.getProfileNumber() != ((ProfileTreeNode)aSelPath.getLastPathComponent()).getProfileNumber() ))
							{
								
				                final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_DATA_STATUS_MSG"));						
								Thread aThread = new Thread()
								{
									@Override
									public void run()
									{
										try
										{
											// The MS level comes from the node's default
											// parameters, which must not be null.
											loadSelectedNode(selectedNode.getDefaultParamObj().getMSLevel());
											aSMPrgBarDlg.setProgressBarFinite();
											aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
											aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));												
											//Dispose of the dialog when progress completed if the CheckBox
											//is selected...
											if(aSMPrgBarDlg.getIsCheckBoxSelected())															
											{
												aSMPrgBarDlg.dispose();
											}
										}
										catch(Exception theExcep)
										{
											theExcep.printStackTrace();
										}

									}
								};
								aThread.start();
	
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							}
	
							// The popup follows the load for right clicks.
							if(SwingUtilities.isRightMouseButton(theMouseEvent))
							{
								maybeShowPopup(theMouseEvent);
							}
						}	
					}
				}
				else if (aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode)
				{
					//Set a new DataBaseSearchTreeNode object
					itsSelectedDataBaseSearchNode = new DataBaseSearchTreeNode();
					
					if (aSelPath != null)
					{
						if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE")))
						{
							return;
						}
						else
						{
							if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE")))
							{
								return;
							}
							else
							{
								if (!(aSelPath.getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())))
								{
									itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode) aSelPath.getLastPathComponent();
								}
							}
						}
					}
					
					if (aSelRow != -1)
					{
						//Single click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && (SwingUtilities.isLeftMouseButton(theMouseEvent)
								|| SwingUtilities.isRightMouseButton(theMouseEvent)))
						{
							if(!itsSelectedDataBaseSearchNode.isRoot())
							{
								itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
								
								TopFrame.ProfileType = 1;//Data Base Search Profile

								// Same tab removal: index 0 and then the tab originally at index
								// 2.
								if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2)
								{
									TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
									TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
								}

								itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode.getDataBaseSearchNumber(); 

								// The structure view needs the search result tab and at least one
								// database search row.
								if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsModel().getRowCount() > 0 )
								{
									itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
									itsTopFrame.updateExportActions();
								}
								else
									itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

								itsTopFrame.enableActions();

							}
							else
							{
								itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

							}
		
							if(SwingUtilities.isRightMouseButton(theMouseEvent))
							{
								maybeShowPopup(theMouseEvent);
							}
						}	
					}
				}
				else if (aSelPath.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode)
				{
					//Set a new MetaboliteQuantitationTreeNode object
					itsSelectedMetaboliteQuantitationTreeNode = new MetaboliteQuantitationTreeNode();
					
					if (aSelPath != null)
					{
						if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE")))
						{
							return;
						}
						else
						{
							if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE")))
							{
								return;
							}
							else
							{
								if (!(aSelPath.getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())))
								{
									itsSelectedMetaboliteQuantitationTreeNode = (MetaboliteQuantitationTreeNode) aSelPath.getLastPathComponent();
								}
							}
						}
					}
					
					if (aSelRow != -1)
					{
						//Single-left click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(theMouseEvent))
						{
							if(!itsSelectedMetaboliteQuantitationTreeNode.isRoot())
							{
								itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedMetaboliteQuantitationTreeNode);
								
								TopFrame.ProfileType = 10;//MetaboliteQuantitation Profile
								
								itsSelectedTreeNodeNumber = itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber(); 
								
								itsTopFrame.enableActions();
							}
							else
							{
								itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
								
							}
						}
						else if(theMouseEvent.getClickCount() == 1 && SwingUtilities.isRightMouseButton(theMouseEvent))
						{
							maybeShowPopup(theMouseEvent);
						}
					}
				}
				//If the last node is of LCMSDataAnalysis type 
				else if (aSelPath.getLastPathComponent() instanceof LCMSDataAnalysisTreeNode)
				{
					//Set a new LCMSDataAnalysisTreeNode object
					itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();
					
					if (aSelPath != null)
					{
						if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE")))
						{
							return;
						}
						else
						{
							if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
							{
								return;
							}
							else
							{
								if (!(aSelPath.getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())))
								{
									itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) aSelPath.getLastPathComponent();
								}
							}
						}
					}
					
					if (aSelRow != -1)
					{
						//Single click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && (SwingUtilities.isLeftMouseButton(theMouseEvent)
								|| SwingUtilities.isRightMouseButton(theMouseEvent)))
						{
							// Compared by profile number so a repeated click on the same LC/MS
							// node does nothing.
							if ((aLastSelectedTreeNode == null) || (aLastSelectedTreeNode != null && aLastSelectedTreeNode.getProfileNumber() != ((LCMSDataAnalysisTreeNode)itsSelectedLCMSDataAnalysisTreeNode).getProfileNumber() ))
							{
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_DATA_STATUS_MSG"));						
								Thread aThread = new Thread()
								{
									@Override
									public void run()
									{
										try
										{
											if(!itsSelectedLCMSDataAnalysisTreeNode.isRoot())
											{
												// Inside the thread the node is selected, shown with
												// type 17, actions refreshed and rename disabled.
												itsProjectTree.setSelectionPath(new TreePath(itsSelectedLCMSDataAnalysisTreeNode.getPath()));
								                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
								                
												itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedLCMSDataAnalysisTreeNode);
												TopFrame.ProfileType = 17;
												itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(); 

												itsTopFrame.enableActions();
												itsTopFrame.updateExportActions();
												itsTopFrame.getRenameAction().setEnabled(false);
												
											}
											else
											{
												itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
											}

											aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
											aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));												
											//Dispose of the dialog when progress completed if the CheckBox
											//is selected...
											if(aSMPrgBarDlg.getIsCheckBoxSelected())															
											{
												aSMPrgBarDlg.dispose();
											}
										}
										catch(Exception theException)
										{
											theException.printStackTrace();
										}
									}
								};
								aThread.start();
	
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();

								// The popup is requested only when the LC/MS node changed, and
								// maybeShowPopup builds no menu for LC/MS nodes.
								if(SwingUtilities.isRightMouseButton(theMouseEvent))
								{
									maybeShowPopup(theMouseEvent);
								}
								
							}
						}	
					}
					// Marks an LC/MS click so the raw data check at the end is skipped.
					aIsLCMSDataAnalysisNode = true;
				}
				//If the last node is of DifferentialAnalysisTreeNode type 
				else if (aSelPath.getLastPathComponent() instanceof DifferentialAnalysisTreeNode)
				{
					//Set a new DifferentialAnalysisTreeNode object
					itsSelectedDiffAnalysisTreeNode = new DifferentialAnalysisTreeNode();
					
					if (aSelPath != null)
					{
						if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE")))
						{
							return;
						}
						else
						{
							if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS")))
							{
								return;
							}
							else
							{
								if (!(aSelPath.getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())))
								{
									itsSelectedDiffAnalysisTreeNode = (DifferentialAnalysisTreeNode) aSelPath.getLastPathComponent();
								}
							}
						}
					}
					
					if (aSelRow != -1)
					{
						//Single click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && (SwingUtilities.isLeftMouseButton(theMouseEvent)
								|| SwingUtilities.isRightMouseButton(theMouseEvent)))
						{
							// Compared by profile number so a repeated click on the same
							// differential node does nothing.
							if ((aLastSelectedDiffTreeNode == null) || (aLastSelectedDiffTreeNode != null && aLastSelectedDiffTreeNode.getProfileNumber() != ((DifferentialAnalysisTreeNode)itsSelectedDiffAnalysisTreeNode).getProfileNumber() ))
							{
								final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle.getValue("LOADING_DATA_STATUS_MSG"));						
								Thread aThread = new Thread()
								{
									@Override
									public void run()
									{
										try
										{
											if(!itsSelectedDiffAnalysisTreeNode.isRoot())
											{
												itsProjectTree.setSelectionPath(new TreePath(itsSelectedDiffAnalysisTreeNode.getPath()));
								                itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
								                
												itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDiffAnalysisTreeNode);
												// 18 is the code this class uses for differential
												// nodes.
												TopFrame.ProfileType = 18;
												itsSelectedTreeNodeNumber = itsSelectedDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber(); 

												itsTopFrame.enableActions();
												itsTopFrame.updateExportActions();
												
											}
											else
											{
												itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
											}

											aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
											aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));												
											//Dispose of the dialog when progress completed if the CheckBox
											//is selected...
											if(aSMPrgBarDlg.getIsCheckBoxSelected())															
											{
												aSMPrgBarDlg.dispose();
											}
										}
										catch(Exception theException)
										{
											theException.printStackTrace();
										}
									}
								};
								aThread.start();
	
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
								
							}
						}	
					}
					aIsDiffAnalysisNode = true;
				}
				//If the last node is of ProcessedDataProfileTreeNode type 
				else if (aSelPath.getLastPathComponent() instanceof ProcessedDataProfileTreeNode && (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProcessedDataProfileTreeNode))
				{
					//Set a new ProcessedDataProfileTreeNode object
					itsSelectedProcessedDataProfileTreeNode = new ProcessedDataProfileTreeNode();
					
					if (aSelPath != null)
					{
						if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("RAWDATA_NODE")))
						{
							return;
						}
						else
						{
							if (aSelPath.getLastPathComponent().toString().equalsIgnoreCase(MenuBundle.getValue("DATABASESEARCH_NODE")))
							{
								return;
							}
							else
							{
								if (!(aSelPath.getLastPathComponent().toString().equals(itsCurrentProject.getProjectName())))
								{
									itsSelectedProcessedDataProfileTreeNode = (ProcessedDataProfileTreeNode) aSelPath.getLastPathComponent();
								}
							}
						}
					}
					
					if (aSelRow != -1)
					{
						//Single-left click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(theMouseEvent))
						{
							if(!itsSelectedProcessedDataProfileTreeNode.isRoot())
							{
								itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedProcessedDataProfileTreeNode);
	
								// 11 is the code this class uses for processed data; rename is
								// enabled and both delete actions disabled for it.
								TopFrame.ProfileType = 11;
	
								itsTopFrame.getRenameAction().setEnabled(true);
								
								itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
								itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);

								itsTopFrame.updateSearchActions();
								
							}
							else
							{
								itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
									
							}
						}
						else if(theMouseEvent.getClickCount() == 1 && SwingUtilities.isRightMouseButton(theMouseEvent))
						{
							maybeShowPopup(theMouseEvent);
						}
					}
				}
			}
			
			// After handling, a tree selection that is a profile other than the one before the
			// click becomes selectedNode; otherwise the clicked path is written to the selection
			// model.
			DefaultMutableTreeNode aPreviouslySelectedNode = null;
			if (itsProjectTree.getSelectionPath() != null)
			{
				aPreviouslySelectedNode = (DefaultMutableTreeNode)itsProjectTree.getSelectionPath().getLastPathComponent();
			}
			
			if (aPreviouslySelectedNode != null && aPreviouslySelectedNode instanceof ProfileTreeNode)
			{
				if (aPreviouslySelectedNode instanceof ProfileTreeNode)
				{
					if (!aPreviouslySelectedNode.equals(aLastSelectedNode))
					{
						selectedNode = (ProfileTreeNode)aPreviouslySelectedNode;
						itsProjectTree.getSelectionModel().setSelectionPath(new TreePath(selectedNode.getPath()));
					}
				}
			}
			else
			{
				if (aSelPath != null)
				{
					itsProjectTree.getSelectionModel().setSelectionPath(aSelPath);
				}
			}
			
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Unless an LC/MS node was clicked, empty raw data disables the MS data search
			// actions.
			if(!aIsLCMSDataAnalysisNode)
				if(itsRAWDataRootNode.getChildCount() == 0)
					itsTopFrame.disableMSDataSearchActions();
			
			itsProjectTree.grabFocus();
		}

        /**
         * Selects the path under the pointer first so the menu acts on it, and builds a new menu
         * for profile, database search, quantitation, processed data and differential nodes.
         */
        private void maybeShowPopup(MouseEvent e)
        {
            TreePath aSelPath = itsProjectTree.getPathForLocation(e.getX(), e.getY());
            if(aSelPath != null)
            {
                itsProjectTree.getSelectionModel().setSelectionPath(aSelPath);
                if(aSelPath.getLastPathComponent() instanceof ProfileTreeNode ||
                   aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode ||
                   aSelPath.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode ||
				   aSelPath.getLastPathComponent() instanceof ProcessedDataProfileTreeNode ||
                   aSelPath.getLastPathComponent() instanceof DifferentialAnalysisTreeNode)
                {
                    itsProjectTreePopupMenu = new ProjectTreePopupMenu(itsTopFrame);
                    itsProjectTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
	}
    /**
     * Last popup menu built; a new one replaces it on each qualifying right click.
     */
    private ProjectTreePopupMenu itsProjectTreePopupMenu;

    /**
     * Recomputes which TopFrame actions are enabled for the new selection's kind and sets
     * TopFrame.ProfileType for profiles (their own type), database search (1), LC/MS (17) and
     * differential (18) nodes; any non-null selection ends with tree editing turned off.
     */
    private class MyTreeSelectionListener implements TreeSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // A cleared selection changes nothing.
            if(itsProjectTree.getLastSelectedPathComponent() != null)
            {
                if(itsProjectTree.getLastSelectedPathComponent() instanceof ProfileTreeNode)
                {
                    // Profiles take their own type and enable opening, deleting several profiles
                    // and the MS template actions, while the LC/MS and differential actions are
                    // disabled.
                    TopFrame.ProfileType = ((ProfileTreeNode)itsProjectTree.getLastSelectedPathComponent()).getProfileType();
                    itsTopFrame.updateAnnoActions();
                    itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(true);
                    itsTopFrame.enableOpenAction();
                    itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
                    itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                    itsTopFrame.setEnableSortActions(false);
                    itsTopFrame.setHTPAndSortFileActions();
                    itsTopFrame.setEnableDisableAveragePeakListsAction();
                    itsTopFrame.getDeleteDropDownButton().setEnabled(true);
                    itsTopFrame.getWriteCEFFilesAction().setEnabled(true);
                    itsTopFrame.getHTPGenerateReportAction().setEnabled(true);
                    itsTopFrame.disableLCMSPeakDataAnalysisActions();
                    itsTopFrame.disableDifferentialAnalysisActions();
                }
                else if(itsProjectTree.getLastSelectedPathComponent() instanceof DataBaseSearchTreeNode)
                {
                    DataBaseSearchTreeNode aSelNode = (DataBaseSearchTreeNode)itsProjectTree.getLastSelectedPathComponent();
                    TopFrame.ProfileType=1;
                    itsTopFrame.getDeleteSelectedNodeAction().setEnabled(true);
                    itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                    itsTopFrame.getDeleteDropDownButton().setEnabled(true);
                    itsTopFrame.updateAnnoActions();
                    // Delete is disabled for a database search node directly under the project
                    // node.
                    if(((DataBaseSearchTreeNode)itsProjectTree.getLastSelectedPathComponent()).getParent() != null)
                    {
                    if((((DataBaseSearchTreeNode)itsProjectTree.getLastSelectedPathComponent()).getParent().toString()).equals(itsCurrentProject.getProjectName()))
                    {
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                    }
                    }
                    // The node's label decides the open actions: the category labels and children
                    // of the database search category each get their own settings.
                    if(aSelNode.toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))
                    {
                        itsTopFrame.disableSrchOpenActions();
                    }
                    else if(aSelNode.toString().equals(MenuBundle.getValue("RAWDATA_NODE")))
                    {
                        itsTopFrame.enableOpenAction();
                    }
                    else if(aSelNode.getParent() != null)
                    {
                        if(aSelNode.getParent().toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))
                        {
                            itsTopFrame.disableOpenAction();
                            itsTopFrame.getDataBaseSearchAction().setEnabled(true);
                            itsTopFrame.getMSDataSearchAction().setEnabled(false);
                            itsTopFrame.getMSMSSearchAction().setEnabled(false);
                        }
                        else if(aSelNode.getParent().toString().equals(MenuBundle.getValue("RAWDATA_NODE")))
                        {
                            itsTopFrame.disableOpenAction();
                        }
                    }

                    // Database search selections disable the templates, the high-throughput and
                    // export actions, then refresh the search actions.
                    itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
                    itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                    itsTopFrame.setEnableSortActions(false);
                    itsTopFrame.getHTPDropDownButton().setEnabled(false);
                    itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
                    itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
                    itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
                    itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
                    itsTopFrame.getAveragePeakListsAction().setEnabled(false);
                    itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
                    itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
                    itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
                    itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
                    itsTopFrame.updateSearchActions();
                    itsTopFrame.disableLCMSPeakDataAnalysisActions();
                    itsTopFrame.disableDifferentialAnalysisActions();
                }
                else if(itsProjectTree.getLastSelectedPathComponent() instanceof ProcessedDataProfileTreeNode)
				{
				// Processed data selections allow rename but not deletion or the searches, and
				// enable the isotopic peak correction templates.
				itsTopFrame.updateAnnoActions();
				itsTopFrame.updateExportActions();
				itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                itsTopFrame.getDeleteDropDownButton().setEnabled(false);
				itsTopFrame.getRenameAction().setEnabled(true);
				itsTopFrame.getDataBaseSearchAction().setEnabled(false);
				itsTopFrame.getMSDataSearchAction().setEnabled(false);
				itsTopFrame.getMSMSSearchAction().setEnabled(false);
				itsTopFrame.updateSearchActions();
				itsTopFrame.enableOpenAction();
				itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
				itsTopFrame.enableIsotopicPeakCorrectionTemplateActions();
				itsTopFrame.disableLCMSDataAnalysisTemplateActions();
				itsTopFrame.setEnableSortActions(false);
				itsTopFrame.setEnableDisableHTPSearchAction();
				itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
				itsTopFrame.getHTPDropDownButton().setEnabled(false);
				itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
				itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
				itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
				itsTopFrame.getAveragePeakListsAction().setEnabled(false);
				itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
				itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
				itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
				itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
				itsTopFrame.disableLCMSPeakDataAnalysisActions();
                itsTopFrame.disableDifferentialAnalysisActions();
			}
			else if(itsProjectTree.getLastSelectedPathComponent() instanceof LCMSDataAnalysisTreeNode)
                {
				TopFrame.ProfileType=17;
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode=(LCMSDataAnalysisTreeNode)itsProjectTree.getLastSelectedPathComponent();
				// For a top-level peak list (parent 0), fill missing peaks is enabled only when
				// its parent type string is PeakListType and the alignment parameters have gap
				// filling off; other LC/MS nodes disable it. A parent type other than the two
				// strings leaves it unchanged.
				if(aLCMSDataAnalysisTreeNode.getParentProfileNo()==0)
				{
				itsTopFrame.getMSDataSearchAction().setEnabled(false);
				itsTopFrame.getMSMSSearchAction().setEnabled(false);
				int aPeakListID=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
				String aParentType=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
				if(aParentType.equals("PeakListType"))
				{
				LCMSDataAnalysisParameter aLCMSDataAnalysisParameter=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(),16);
				if(!aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().isRANSACWithGapFilling())
				itsTopFrame.getLCMSFillMissingPeakFromRawAction().setEnabled(true);
				else
				itsTopFrame.getLCMSFillMissingPeakFromRawAction().setEnabled(false);
				}
				else if(aParentType.equals("ProfileType"))
				itsTopFrame.getLCMSFillMissingPeakFromRawAction().setEnabled(false);
				}
				else
				{
				itsTopFrame.getLCMSFillMissingPeakFromRawAction().setEnabled(false);
				}

				// The remaining LC/MS settings enable opening, both template groups and averaging,
				// and disable rename.
				itsTopFrame.updateAnnoActions();
				itsTopFrame.updateExportActions();
				itsTopFrame.enableActions();
                itsTopFrame.enableOpenAction();
                itsTopFrame.getDataBaseSearchAction().setEnabled(false);
				itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
                itsTopFrame.enableLCMSDataAnalysisTemplateActions();
				itsTopFrame.setEnableSortActions(false);
				itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
				itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
				itsTopFrame.getHTPDropDownButton().setEnabled(false);
				itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
				itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
				itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
				itsTopFrame.getAveragePeakListsAction().setEnabled(true);
				itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
				itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
				itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                itsTopFrame.getDeleteDropDownButton().setEnabled(true);
				itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
				itsTopFrame.getHTPGenerateReportAction().setEnabled(true);
				itsTopFrame.setEnableDisableLCMSPeakDataAnalysisActions();
				itsTopFrame.setEnableDisableDifferentialAnalysisActions();
				itsTopFrame.getRenameAction().setEnabled(false);
			}
                else if(itsProjectTree.getLastSelectedPathComponent() instanceof DifferentialAnalysisTreeNode)
                {
						
				// Differential selections use type 18, disable MS searches and fill missing peaks,
				// and refresh the differential analysis actions.
				TopFrame.ProfileType=18;
				DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode=(DifferentialAnalysisTreeNode)itsProjectTree.getLastSelectedPathComponent();
				itsTopFrame.getMSDataSearchAction().setEnabled(false);
				itsTopFrame.getMSMSSearchAction().setEnabled(false);
				itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(false);
				itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
				itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
				itsTopFrame.updateAnnoActions();
                itsTopFrame.updateExportActions();
                itsTopFrame.enableActions();
                itsTopFrame.enableOpenAction();
                itsTopFrame.getDataBaseSearchAction().setEnabled(false);
                itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
                itsTopFrame.setEnableSortActions(false);
                itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
                itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
                itsTopFrame.getHTPDropDownButton().setEnabled(false);
                itsTopFrame.getAveragePeakListsAction().setEnabled(true);
                itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
                itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                itsTopFrame.getDeleteDropDownButton().setEnabled(true);
                itsTopFrame.disableLCMSPeakDataAnalysisActions();
				itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                itsTopFrame.setEnableDisableDifferentialAnalysisActions();
            }
                else if(itsProjectTree.getLastSelectedPathComponent() instanceof DefaultMutableTreeNode)
                {
                    // Plain nodes are told apart by label: database search, raw data, LC/MS and
                    // differential analysis categories, the project node, and otherwise group
                    // nodes.
                    itsTopFrame.updateAnnoActions();
                    DefaultMutableTreeNode aSelNode = (DefaultMutableTreeNode)itsProjectTree.getLastSelectedPathComponent();
                    if(aSelNode.toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))
                    {
                        itsTopFrame.disableSrchOpenActions();
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(false);
                        itsTopFrame.updateExportActions();
                        itsTopFrame.getRenameAction().setEnabled(false);
                        // The database search action follows the application's activation state;
                        // both outcomes disable the MS templates.
                        if(itsTopFrame.getApp().isActivated())
                        {
							itsTopFrame.getDataBaseSearchAction().setEnabled(true);
							itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
						}
						else
                        {
                            itsTopFrame.getDataBaseSearchAction().setEnabled(false);
                            itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
						}
                        itsTopFrame.disableLCMSDataAnalysisTemplateActions();
						itsTopFrame.setEnableSortActions(false);
						itsTopFrame.getHTPDropDownButton().setEnabled(false);
						itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						// Category selections close the selected frame and blank the label at
						// child 0 of status bar component 1, so the status bar must keep a JPanel
						// holding a JLabel there.
						itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                        ((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText("");
                        itsTopFrame.getAveragePeakListsAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
						itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
						itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
						itsTopFrame.disableLCMSPeakDataAnalysisActions();
                        itsTopFrame.disableDifferentialAnalysisActions();
					}
                    else if(aSelNode.toString().equals(MenuBundle.getValue("RAWDATA_NODE")))
                    {
                        // The raw data category enables opening and the MS templates and disables
                        // deletion and rename.
                        itsTopFrame.enableOpenAction();
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(false);
                        itsTopFrame.updateExportActions();
                        itsTopFrame.getRenameAction().setEnabled(false);
                        itsTopFrame.getMSDataSearchAction().setEnabled(false);
						itsTopFrame.getMSMSSearchAction().setEnabled(false);
						itsTopFrame.getDataBaseSearchAction().setEnabled(false);
						itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
						itsTopFrame.disableLCMSDataAnalysisTemplateActions();
						itsTopFrame.setEnableSortActions(false);
						itsTopFrame.setEnableDisableHTPSearchAction();
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                        ((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText("");

                        itsTopFrame.getHTPDropDownButton().setEnabled(false);
						itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
                        itsTopFrame.getAveragePeakListsAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
						itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
						itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
						itsTopFrame.disableLCMSPeakDataAnalysisActions();
                        itsTopFrame.disableDifferentialAnalysisActions();
					}
                    else if(aSelNode.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
                    {
                        // The LC/MS category enables both template groups and disables fill
                        // missing peaks and the LC/MS high-throughput search.
                        itsTopFrame.updateExportActions();
                        itsTopFrame.enableOpenAction();
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(false);
                        itsTopFrame.getRenameAction().setEnabled(false);
                        itsTopFrame.getMSDataSearchAction().setEnabled(false);
						itsTopFrame.getMSMSSearchAction().setEnabled(false);
						itsTopFrame.getDataBaseSearchAction().setEnabled(false);
						itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
						itsTopFrame.enableLCMSDataAnalysisTemplateActions();
						itsTopFrame.setEnableSortActions(false);
						itsTopFrame.setEnableDisableHTPSearchAction();
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                        ((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText("");

                        itsTopFrame.getHTPDropDownButton().setEnabled(false);
						itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
                        itsTopFrame.getAveragePeakListsAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
						itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
						itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
						itsTopFrame.setEnableDisableLCMSPeakDataAnalysisActions();
						itsTopFrame.disableDifferentialAnalysisActions();
						itsTopFrame.getLCMSFillMissingPeakFromRawAction().setEnabled(false);
                        itsTopFrame.getLCMSHTPSearchAction().setEnabled(false);
                        itsTopFrame.setEnableDisableDifferentialAnalysisActions();
                    }
                    else if(aSelNode.toString().equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS")))
                    {
                        // The differential analysis category disables deletion, rename and fill
                        // missing peaks and refreshes the differential analysis actions.
                        itsTopFrame.getMSDataSearchAction().setEnabled(false);
                        itsTopFrame.updateExportActions();
                        itsTopFrame.enableOpenAction();
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                        itsTopFrame.getRenameAction().setEnabled(false);
						itsTopFrame.getDataBaseSearchAction().setEnabled(false);
						itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
                        itsTopFrame.setEnableSortActions(false);
                        itsTopFrame.setEnableDisableHTPSearchAction();
                        itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
                        itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                        ((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText("");

                        itsTopFrame.getHTPDropDownButton().setEnabled(false);
						itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
                        itsTopFrame.getAveragePeakListsAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
						itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
						itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
						itsTopFrame.disableLCMSPeakDataAnalysisActions();
						itsTopFrame.disableLCMSDataAnalysisTemplateActions();
						itsTopFrame.setEnableDisableDifferentialAnalysisActions();
						itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(false);
					}
                    else if(aSelNode.toString().equals(itsCurrentProject.getProjectName()))
                    {
                        // The project node disables opening, deletion, rename and the templates
                        // after refreshing the export actions.
                        itsTopFrame.updateExportActions();
                        itsTopFrame.disableSrchOpenActions();
						itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(false);
                        itsTopFrame.getRenameAction().setEnabled(false);
						itsTopFrame.getDataBaseSearchAction().setEnabled(false);
                        itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
                        itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                        itsTopFrame.setEnableSortActions(false);
                        itsTopFrame.getHTPDropDownButton().setEnabled(false);
						itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
						itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                        ((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText("");

						itsTopFrame.getAveragePeakListsAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						itsTopFrame.getExportRTAlignmentMSMSSpectraAction().setEnabled(false);
						itsTopFrame.getWriteCEFFilesAction().setEnabled(false);
						itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
						itsTopFrame.disableLCMSPeakDataAnalysisActions();
                        itsTopFrame.disableDifferentialAnalysisActions();
					}
                    else
                    {
                        // Any other plain node is a group: deletion and reports are enabled, and
                        // the parent's label chooses the template actions.
                        itsTopFrame.updateExportActions();
                        itsTopFrame.enableOpenAction();
						itsTopFrame.getDeleteSelectedNodeAction().setEnabled(true);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(true);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(true);
                        itsTopFrame.getRenameAction().setEnabled(false);
                        itsTopFrame.getMSDataSearchAction().setEnabled(false);
                        itsTopFrame.getMSMSSearchAction().setEnabled(false);
						itsTopFrame.getDataBaseSearchAction().setEnabled(false);
                        itsTopFrame.disableDifferentialAnalysisActions();
						itsTopFrame.getHTPGenerateReportAction().setEnabled(true);
						itsTopFrame.setEnableDisableHTPSearchAction();
						if(aSelNode != null && aSelNode.getParent() != null)
                        {
                            String aSelNodeParentName=aSelNode.getParent().toString();
                            if(aSelNodeParentName.equals(MenuBundle.getValue("RAWDATA_NODE")) )
                            {
                                itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
                                itsTopFrame.disableLCMSDataAnalysisTemplateActions();

                                if(aSelNode.getChildCount() > 0)
                                {
                                    itsTopFrame.updateSearchActions();
                                }
                            }
                            else if(aSelNodeParentName.equals(MenuBundle.getValue("METABOLITE_QUANTITATION")))
                            {
                                itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
                                itsTopFrame.enableIsotopicPeakCorrectionTemplateActions();
                                itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                            }
                            else if(aSelNodeParentName.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
                            {
                                itsTopFrame.enableMSAndMSMSDataAnalysisTemplateActions();
                                itsTopFrame.enableLCMSDataAnalysisTemplateActions();
                            }
                            else
                            {
                                // A group whose first child is a differential node is a PCA group;
                                // fill missing peaks is enabled only when the gap-filling flag,
                                // read by that child's parent number with 17, is off. The group
                                // must have a child, as getFirstChild throws
                                // NoSuchElementException on an empty node.
                                if(aSelNode.getFirstChild() instanceof DifferentialAnalysisTreeNode)
                                {
									DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode=(DifferentialAnalysisTreeNode)aSelNode.getFirstChild();
									DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter=itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aDifferentialAnalysisTreeNode.getParentProfileNo(),17);
									if(!aDifferentialAnalysisPCAParameter.isRANSACWithGapFilling())
                                    itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(true);
                                    else
                                    itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(false);
                                    itsTopFrame.setEnableDisableDifferentialAnalysisActions();
                                    itsTopFrame.getRenameAction().setEnabled(true);
                                    itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
									itsTopFrame.getHTPWatersFileSearchAction().setEnabled(false);
									itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
									itsTopFrame.getHTPAgilentCEFFileSearchAction().setEnabled(false);
									itsTopFrame.getAveragePeakListsAction().setEnabled(false);
								}
								else
								{
								itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();
								itsTopFrame.disableLCMSDataAnalysisTemplateActions();
                                }
                            }
                        }
						// Group selections end by resetting the sort and averaging actions,
						// enabling file writing, closing the selected frame and blanking the
						// status label.
						itsTopFrame.setEnableSortActions(false);
						itsTopFrame.setEnableDisableSortFileActions(-1);
						itsTopFrame.setEnableDisableAveragePeakListsAction();
						itsTopFrame.getWriteCEFFilesAction().setEnabled(true);
						itsTopFrame.disableLCMSPeakDataAnalysisActions();
						itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                        ((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText("");
                    }
                }
                else
                {
                    // Not a tree node: fall back to the first leaf under the database search root
                    itsTopFrame.updateAnnoActions();
                    // Selects the first database search leaf when there is one and remembers it as
                    // the database search selection.
                    if(itsDatabaseSearchRootNode.getChildCount() != 0)
                    {
                    itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()));
                    }
                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                    if(itsDatabaseSearchRootNode.getChildCount() != 0)
                    {
                    itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode)(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath())).getLastPathComponent();
                    }
                    itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();

                }
                // Editing is switched off after every non-null selection change.
                itsProjectTree.setEditable(false);
            }
        }
    }

    /**
     * Inner class declaration
     * 
     *  ProjectTreeCellEditor to edit the name of the file 
     */ 
    private class SimMetaboliteProjectTreeCellEditor extends DefaultTreeCellEditor {
    	
    	/**
    	 * Node being edited, captured when editing starts and read by getCellEditorValue and
    	 * cancelCellEditing.
    	 */
    	DefaultMutableTreeNode itsDefMutableTreeNode;
        
        /**
         * Component returned by the last getTreeCellEditorComponent call.
         */
        Component itsEditorComponent;
        
        /**
         * Name before editing, restored on cancel.
         */
        String itsOriginalProfileName;

        /**
         * For averaged profiles, the text before the last '@', put back in front when editing
         * ends.
         */
        String itsAverageString;
        
        /**
         * Default constructor
         * 
         * @param tree JTree
         * @param renderer TreeCellRenderer 
         * @param editor TreeCellEditor 
         * 
         */
        private SimMetaboliteProjectTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
            
            // The renderer supplies the icon drawn beside the field and the editor supplies the
            // text field.
            super(tree, renderer, editor);            
        }

        /**
         * Gets the specified editor component
         * 
         * @param tree An <code>JTree</code> in which the label is used
         * @param value An <code>Object</code> value for the current node
         * @param isSelected Selected or deselected
         * @param expanded <code>true</code> if the node is in an expanded state
         * @param leaf <code>true</code> if the node is a leaf
         * @param row An <code>int</code> specifying the display row
         * @return Components
         * 
         */
        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            itsDefMutableTreeNode = (DefaultMutableTreeNode)value;
            
            if(itsDefMutableTreeNode instanceof ProfileTreeNode) {

            	String aProfileName = ((ProfileTreeNode)value).getProfileName().trim();
                itsOriginalProfileName = aProfileName;
                
            	int aSpecialCharIndex = aProfileName.lastIndexOf('@');
            	if(aSpecialCharIndex != -1) {
            	    // The file type is read from the module by the profile's number.
            	    String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(((ProfileTreeNode)itsDefMutableTreeNode).getProfileNumber());
                	if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                		itsAverageString = aProfileName.substring(0, aSpecialCharIndex);
                		aProfileName = aProfileName.substring(aSpecialCharIndex + 1, aProfileName.length());
                	} else {
                		aProfileName = aProfileName.substring(0, aSpecialCharIndex);
                	}
            	    ((ProfileTreeNode)value).setProfileName(aProfileName);                	
            	}
            	
            	itsDefMutableTreeNode = (DefaultMutableTreeNode)value;
                
            } else if(itsDefMutableTreeNode instanceof DataBaseSearchTreeNode) {
                    
            	// Other node kinds only keep their name for restoring on cancel.
            	itsOriginalProfileName = ((DataBaseSearchTreeNode)value).getDataBaseSearchName();

            } else if(itsDefMutableTreeNode instanceof MetaboliteQuantitationTreeNode) {
                
            	itsOriginalProfileName = ((MetaboliteQuantitationTreeNode)value).getMetaboliteQuantitationNodeName();
            	
            } else if(itsDefMutableTreeNode instanceof DifferentialAnalysisTreeNode) {
                
            	String aProfileName = ((DifferentialAnalysisTreeNode)value).getDifferentialAnalysisNodeName();
                itsOriginalProfileName = aProfileName;
            	
            }                            
            
            // The editor component comes from the superclass after the name change.
            itsEditorComponent = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
            return itsEditorComponent;
        }

        /**
         * This method gets cell editor value.
         * 
         * @return Object Cell Editor value.
         */
        @Override
        public Object getCellEditorValue() {
            
            // Trims the entered text and falls back to the node's current name when it is empty,
            // then rebuilds the profile name suffix; the name is stored on the node only when
            // isNameUnique accepts it, but the composed string is returned either way.
            String aProfileName = ((String)super.getCellEditorValue()).trim();
            
            if(itsDefMutableTreeNode instanceof ProfileTreeNode) {
   
            	ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)itsDefMutableTreeNode;
            	
                if(aProfileName.length() < 1) {
                    aProfileName = aProfileTreeNode.getProfileName();
                }
                
                // The suffix needs default parameters; without them the typed name is used as is.
                if(aProfileTreeNode.getDefaultParamObj() != null) {
                	String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(aProfileTreeNode.getProfileNumber());
                	if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                		// An averaged profile gets back its saved prefix joined by the bundle's
                		// at-sign label.
                		aProfileName = itsAverageString + MenuBundle.getValue("AT_THE_RATE_LBL") + aProfileName;
                	} else if(aProfileTreeNode.getDefaultParamObj().getPrecursorMbyZ() > 0) {
	                	DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
	                	aProfileName += MenuBundle.getValue("AT_THE_RATE_LBL") + aDecimalFormat.format(aProfileTreeNode.getDefaultParamObj().getPrecursorMbyZ());
	                	if(aProfileTreeNode.getDefaultParamObj().getChargeList() != null && aProfileTreeNode.getDefaultParamObj().getChargeList().size() > 0 && aProfileTreeNode.getDefaultParamObj().getSelChargeState() > 0) {
		                	aProfileName += "_" + aProfileTreeNode.getDefaultParamObj().getSelChargeState();
	                	}
	                	// For the listed file types a non-zero retention time is appended the same
	                	// way, after an underscore.
	                	if((aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) || 
	                			aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || 
	                			aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) || aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) && 
	                			aProfileTreeNode.getDefaultParamObj().getRetentionTime().trim().length() > 0) {
		                	// parseDouble throws NumberFormatException when the retention time
		                	// text is not a number.
		                	double aRetentionTime = Double.parseDouble(aProfileTreeNode.getDefaultParamObj().getRetentionTime());
		                	if(aRetentionTime != 0) {
		                        aProfileName += "_" + aDecimalFormat.format(aRetentionTime);
		                	}
	                	}
                	}
                }
                // isNameUnique judges by the tree's current selection, not by the node being
                // edited.
                if(isNameUnique(aProfileName)) {
                    aProfileTreeNode.setProfileName(aProfileName);
                }
            } else if(itsDefMutableTreeNode instanceof DataBaseSearchTreeNode) {
                
                DataBaseSearchTreeNode aDataBaseSearchTreeNode = (DataBaseSearchTreeNode)itsDefMutableTreeNode;
                // Database search and quantitation names are stored only when unique; no suffix is
                // added to them.
                if(aProfileName.length() < 1) {
                    aProfileName = aDataBaseSearchTreeNode.getDataBaseSearchName();
                }
                if(isNameUnique(aProfileName)) {
                    ((DataBaseSearchTreeNode)itsDefMutableTreeNode).setDataBaseSearchName(aProfileName);
                }
            } else if(itsDefMutableTreeNode instanceof MetaboliteQuantitationTreeNode) {
                
                MetaboliteQuantitationTreeNode aTreeNode = (MetaboliteQuantitationTreeNode)itsDefMutableTreeNode;
                if(aProfileName.length() < 1) {
                    aProfileName = aTreeNode.getMetaboliteQuantitationNodeName();
                }
                if(isNameUnique(aProfileName)) {
                    ((MetaboliteQuantitationTreeNode)itsDefMutableTreeNode).setMetaboliteQuantitationNodeName(aProfileName);
                }
            }
            
            // The composed name is returned even when it was not unique.
            return aProfileName;
        }
        
        

        /**
         * This is used to cancel the editing of the cell
         */
        @Override
        public void cancelCellEditing() {
            // Puts back the name saved when editing began, including any '@' suffix removed for
            // display, before the superclass ends editing.
            if(itsDefMutableTreeNode instanceof ProfileTreeNode) {
                ((ProfileTreeNode)itsDefMutableTreeNode).setProfileName(itsOriginalProfileName);
            } else if(itsDefMutableTreeNode instanceof DataBaseSearchTreeNode) {
                ((DataBaseSearchTreeNode)itsDefMutableTreeNode).setDataBaseSearchName(itsOriginalProfileName);
            } else if(itsDefMutableTreeNode instanceof MetaboliteQuantitationTreeNode) {
                ((MetaboliteQuantitationTreeNode)itsDefMutableTreeNode).setMetaboliteQuantitationNodeName(itsOriginalProfileName);
            }  else if(itsDefMutableTreeNode instanceof DifferentialAnalysisTreeNode) {
                ((DifferentialAnalysisTreeNode)itsDefMutableTreeNode).setDifferentialAnalysisNodeName(itsOriginalProfileName);
            }
            super.cancelCellEditing();
        }
    }
    
    /**
     * This Method loads the child nodes for the Data AnalysisTree node with Data Search results.
     * 
     * @param theParentTreeNode DifferentialAnalysisTreeNode
     * @param theToBeSelectedProfileNo int
     */
    public void loadPCAMSAndMSMSDataAnalysisChildNodesOnParentExpansion(DifferentialAnalysisTreeNode theParentTreeNode, 
    		int theToBeSelectedProfileNo, String theAlignedPeakListName, Set<Integer> thePCDataCIDProfileNumberSet, int theLCMSCompoundIDsNodeNumber, int thePCAProfileNumber) {
        
                // Rebuilds a PCA compound id node's children from the LC/MS analysis rows of the
                // named aligned peak list, keeping only rows whose number is in
                // thePCDataCIDProfileNumberSet. Rows whose parent number is
                // theLCMSCompoundIDsNodeNumber become direct children and are registered; others
                // join a registered direct child when their parent row came first.
                DifferentialAnalysisTreeNode aCIDDifferentialAnalysisTreeNode = null;
                theParentTreeNode.removeAllChildren();
        		Map<Integer, DifferentialAnalysisTreeNode> aProfileNoParentPCADataAnalysisTreeNodeMap = new LinkedHashMap<Integer, DifferentialAnalysisTreeNode>();
        		DifferentialAnalysisTreeNode aParentNode = null;
                try {
                    ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeResultSetForProfile(theAlignedPeakListName);
                    if(aResultSet != null) {
                        while(aResultSet.next()) {
                        	int aProfileNo = aResultSet.getInt(1);
                        	// contains with an int autoboxes to Integer, so the set is matched by
                        	// value.
                        	if(thePCDataCIDProfileNumberSet.contains(aProfileNo)) {
	                            int aParentProfileNo = aResultSet.getInt("PARENT_PROFILENO");
	                            if(aParentProfileNo != 0) {
	                            	aCIDDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aProfileNo, aResultSet.getString(2));
	                            	aCIDDifferentialAnalysisTreeNode.setDefaultParamObj((DefaultParameter) aResultSet.getObject("DEFAULTPARAM"));
	                            	aCIDDifferentialAnalysisTreeNode.setParentName(aResultSet.getString("PARENT_NAME"));
	                            	aCIDDifferentialAnalysisTreeNode.setParentProfileNo(aResultSet.getInt("PARENT_PROFILENO"));
	                            	aCIDDifferentialAnalysisTreeNode.setProfileNumber(aProfileNo);
	
	                            	// Profile type 3 keeps type 3 with the averaged MS/MS file
	                            	// type; any other type is stored as 19 with the data peak list
	                            	// file type.
	                            	int aProfileType = aResultSet.getInt("PROFILE_TYPE");
	                            	if(aProfileType == 3) {
	                            		aCIDDifferentialAnalysisTreeNode.setFileType(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"));
	                            		aCIDDifferentialAnalysisTreeNode.setProfileType(3);
	                            	} else {
		                            	aCIDDifferentialAnalysisTreeNode.setFileType(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"));
	                            		aCIDDifferentialAnalysisTreeNode.setProfileType(19);
	                            	}
	                            	aCIDDifferentialAnalysisTreeNode.setSearchType(aResultSet.getInt("SEARCH_TYPE"));
	                            	// Each node records the PCA profile number it belongs to.
	                            	aCIDDifferentialAnalysisTreeNode.setPCAProfileNo(thePCAProfileNumber);
	                            	
	                                // Only direct children are registered, so nesting stops one
	                                // level below them, as in the LC/MS child loader.
	                                if(theLCMSCompoundIDsNodeNumber == aParentProfileNo) {
	    	                            //Add it to proper parent
	    	                            theParentTreeNode.add(aCIDDifferentialAnalysisTreeNode);
	    	                            aProfileNoParentPCADataAnalysisTreeNodeMap.put(aProfileNo, aCIDDifferentialAnalysisTreeNode);
	                                } else {
	                                	aParentNode = aProfileNoParentPCADataAnalysisTreeNodeMap.get(aCIDDifferentialAnalysisTreeNode.getParentProfileNo());
	                                	if(aParentNode != null) {
	                                		aParentNode.add(aCIDDifferentialAnalysisTreeNode);
	                                	}
	                                }
	                            }
                        	}
                        }
                        // Closed after reading; exceptions are printed and leave the node with
                        // what was added.
                        aResultSet.close();
                    }
                } catch(Exception theException) {
                	theException.printStackTrace();
                } 
                theParentTreeNode = null;
                aCIDDifferentialAnalysisTreeNode = null;
    }
	
}
