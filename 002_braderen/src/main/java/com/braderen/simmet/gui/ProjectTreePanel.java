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

public class ProjectTreePanel extends JPanel 
{	
	private TopFrame itsTopFrame=null;
	private JTree itsProjectTree;
	private ProjectTreeModel itsTreeModel;
	private ProjectInfo itsCurrentProject;
	private DefaultMutableTreeNode itsRAWDataRootNode=null;
	private DefaultMutableTreeNode itsRootNode=null;
	private DefaultMutableTreeNode itsDatabaseSearchRootNode=null;
    private DefaultMutableTreeNode itsMetaboliteQuantitationRootNode=null;
    private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode=null;
	
	private Icon itsMSDataSearchIcon;
	
	private int itsSelectedTreeNodeNumber;
	
	private ProfileTreeNode selectedNode;	
	private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;
	private DifferentialAnalysisTreeNode itsSelectedDiffAnalysisTreeNode;
	
	private boolean isNodeToCollapseManually=true;
	
	// Constructor Function
	ProjectTreePanel(TopFrame theParentTopFrame)
	{
		// getResource returns null when the image is not on the classpath, and ImageIcon cannot
		// take a null URL, so a missing image stops the panel from being built.
		itsMSDataSearchIcon= new ImageIcon(getClass().getClassLoader().getResource("images/MSDataSearch.gif"));
		itsTopFrame=theParentTopFrame;
		//Project Manager
		itsCurrentProject = theParentTopFrame.getProjectManager().getProjectInfo();  
		itsProjectTree=new JTree();
		
		itsRootNode=new DefaultMutableTreeNode(itsCurrentProject.getProjectName());
		itsRAWDataRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("RAWDATA_NODE"));
		itsDatabaseSearchRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("DATABASESEARCH_NODE"));
		itsMetaboliteQuantitationRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("METABOLITE_QUANTITATION"));
		itsLCMSDataAnalysisRootNode=new DefaultMutableTreeNode(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"));
		
		itsRootNode.add(itsRAWDataRootNode);
		itsRootNode.add(itsDatabaseSearchRootNode);
		itsRootNode.add(itsLCMSDataAnalysisRootNode);
		
		// The tree model is rooted at the raw-data node, so the project root and the other group
		// nodes built above are not ancestors of the nodes this tree displays.
		itsTreeModel=new ProjectTreeModel(itsRAWDataRootNode);
		itsTreeModel.setProjectTreePanel(this);
		
        itsProjectTree = new JTree(itsTreeModel);            
        
        itsProjectTree.setShowsRootHandles(true);
        itsProjectTree.putClientProperty("JTree.lineStyle", "Angled");
        itsProjectTree.setCellRenderer(new ProjectTreeCellRenderer());        
        
        JScrollPane aProjectTreeScrollPane = new JScrollPane(itsProjectTree);
        aProjectTreeScrollPane.setPreferredSize(new Dimension(250, 600));
        
        this.setLayout(new BorderLayout());
        this.add(aProjectTreeScrollPane, BorderLayout.CENTER);        
                
        //Listeners
        itsProjectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);        
        itsProjectTree.addMouseListener(new ProjectTreeMouseListener());
        itsProjectTree.addTreeSelectionListener(new MyTreeSelectionListener());        
        
        itsProjectTree.addKeyListener(new ProjectTreeKeyListener());
        
        itsProjectTree.setCellRenderer(new SampleTreeCellRenderer(itsTopFrame));
        
        // This cast works only because SampleTreeCellRenderer was installed on the line above;
        // setting any other renderer before this point throws ClassCastException.
        DefaultTreeCellRenderer aSMProjectTreeCellRenderer = (SampleTreeCellRenderer) itsProjectTree.getCellRenderer();
        
        StringField aStrField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ._~!#$%^&(){}[]=+;'~,", 1,310);
        aStrField.setColumns(20);
        aStrField.setBorder(BorderFactory.createLineBorder(Color.gray));
        DefaultCellEditor aCellEditor = new DefaultCellEditor(aStrField);
        
        SimMetaboliteProjectTreeCellEditor aSimMetaboliteProjectTreeCellEditor = new SimMetaboliteProjectTreeCellEditor(itsProjectTree, aSMProjectTreeCellRenderer , aCellEditor);
        
        itsProjectTree.setCellEditor(aSimMetaboliteProjectTreeCellEditor);  
        
        itsProjectTree.addTreeExpansionListener(new TreeExpansionListener()
        {
			public void treeExpanded(TreeExpansionEvent theEvent)
			{
				DefaultMutableTreeNode aExpandedTreeNode = ((DefaultMutableTreeNode)theEvent.getPath().getLastPathComponent());
				
				// The fixed group nodes and quantitation nodes hold no lazily loaded children, so
				// expanding them does nothing here.
				if(!(aExpandedTreeNode.equals(itsRootNode))
						&& !(aExpandedTreeNode.equals(itsRAWDataRootNode))
						&& !(aExpandedTreeNode.equals(itsDatabaseSearchRootNode))
						&& !(aExpandedTreeNode.equals(itsMetaboliteQuantitationRootNode)) 
						&& !(aExpandedTreeNode.equals(itsLCMSDataAnalysisRootNode)) 
						&& !(aExpandedTreeNode instanceof MetaboliteQuantitationTreeNode))
				{
					// The type of the deepest last leaf decides which kind of branch is being
					// expanded.
					if(aExpandedTreeNode.getLastLeaf() instanceof ProfileTreeNode)
					{
						ProfileTreeNode aLeafNode=(ProfileTreeNode)aExpandedTreeNode.getLastLeaf();
						
						// A profile number of -1 marks a placeholder leaf whose children are not loaded yet
						int aProfileNo = aLeafNode.getProfileNumber();					
						if(aProfileNo == -1)
						{
								
								List aProfileTreeNodeList=((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).getLoadProfileTreeNodeList();
								
								String aFileType = aLeafNode.getSheetName();
								loadMSAndMSMSDataAnalysisNodesWithPrgBar(aProfileTreeNodeList, aExpandedTreeNode.toString(), aFileType, aProfileNo, null);
								itsProjectTree.grabFocus();
						}
					
					}
					else if(aExpandedTreeNode.getLastLeaf() instanceof LCMSDataAnalysisTreeNode)
					{
						// Only the compound ID node loads its children on expansion; any other
						// analysis node is selected and shown in the sequence window instead.
						if(aExpandedTreeNode.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE")))
						{
							boolean aIsPeakList = false;
							// A parent profile number of 0 means the children are loaded as a peak
							// list.
							if(((LCMSDataAnalysisTreeNode)aExpandedTreeNode).getParentProfileNo() == 0)
							{
								aIsPeakList = true;
							}
							// The parent of the compound ID node must be an
							// LCMSDataAnalysisTreeNode, or this cast fails.
							loadLCMSDataAnalysisNodeWithPrgBar(((LCMSDataAnalysisTreeNode)aExpandedTreeNode), aIsPeakList, ((LCMSDataAnalysisTreeNode)(aExpandedTreeNode.getParent())));
						}
						else
						{
							itsProjectTree.setSelectionPath(new TreePath(((LCMSDataAnalysisTreeNode)aExpandedTreeNode).getPath()));
				    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());			    		
				       		
				    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((LCMSDataAnalysisTreeNode)aExpandedTreeNode));
				    		
				    		itsSelectedLCMSDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode)aExpandedTreeNode);
						}
					} 
					else if(aExpandedTreeNode.getLastLeaf() instanceof DifferentialAnalysisTreeNode)
					{
						if(aExpandedTreeNode.toString().equals(MenuBundle.getValue("PCA_DATA_ANALYSIS_COMPOUND_ID_NODE")))
						{
							boolean aIsPeakList = false;
							if(((DifferentialAnalysisTreeNode)aExpandedTreeNode).getParentProfileNo() == 0)
							{
								aIsPeakList = true;
							}
							
							// The node three levels up must be an LCMSDataAnalysisTreeNode, or
							// this cast fails.
							loadPCAAnalysisNodeWithPrgBar(((DifferentialAnalysisTreeNode)aExpandedTreeNode), aIsPeakList, (LCMSDataAnalysisTreeNode)(aExpandedTreeNode.getParent().getParent().getParent()));
						}
						else
						{
							// The leaf type alone does not prove the expanded node is a
							// differential node, so the node itself is checked before the casts.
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
			
			public void treeCollapsed(TreeExpansionEvent theEvent)
			{
				DefaultMutableTreeNode aCollapsedTreeNode = (DefaultMutableTreeNode)theEvent.getPath().getLastPathComponent();				
				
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
						// The first leaf is taken before the children are cleared, so the same
						// node object can be reused as the placeholder.
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)(aCollapsedTreeNode.getFirstLeaf());
						aLCMSDataAnalysisTreeNode.setProfileNumber(-1);
												
						DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)(aCollapsedTreeNode.getParent());
						// The index is read before removal so the node goes back into the same
						// place among its siblings.
						int aIndex = (int)itsTreeModel.getIndexOfChild(aCollapsedTreeNode.getParent(), aCollapsedTreeNode);
						// Removing and reinserting through the model fires events, so the view
						// drops the stale expanded rows under this node.
						itsTreeModel.removeNodeFromParent(aCollapsedTreeNode);

						itsTreeModel.insertNodeInto(aCollapsedTreeNode, aParentNode, aIndex);
						aCollapsedTreeNode.removeAllChildren();
						aCollapsedTreeNode.add(aLCMSDataAnalysisTreeNode);
						
						// After the add above the child count is 1, so the index is 0.
						// insertNodeInto takes the placeholder off its parent and puts it back at
						// 0, firing the insert event that add alone does not.
						itsTreeModel.insertNodeInto(aLCMSDataAnalysisTreeNode, (DefaultMutableTreeNode)aCollapsedTreeNode, ((DefaultMutableTreeNode)aCollapsedTreeNode).getChildCount()-1);
						
						if(isNodeToCollapseManually)
						{
							itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
				    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
						}
						
				   		// The flag is restored to true after each collapse, so a false value
				   		// affects only the next collapse.
				   		isNodeToCollapseManually = true;
				   		
				   		itsProjectTree.setSelectionPath(new TreePath(((LCMSDataAnalysisTreeNode)aCollapsedTreeNode).getPath()));
			    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
			    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
			    		 
			    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(((LCMSDataAnalysisTreeNode)aCollapsedTreeNode)); 
			    		// This is the profile number of the collapsed node itself, not of the
			    		// placeholder just set to -1.
			    		itsSelectedTreeNodeNumber = ((LCMSDataAnalysisTreeNode)aCollapsedTreeNode).getProfileNumber();
			    		itsSelectedLCMSDataAnalysisTreeNode = ((LCMSDataAnalysisTreeNode)aCollapsedTreeNode);
			    		itsProjectTree.grabFocus();
						
						TopFrame.ACTIVE_FRAME.setVisible(true);
					}
					else if(aCollapsedTreeNode instanceof DifferentialAnalysisTreeNode)
					{
						DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode)(aCollapsedTreeNode.getFirstLeaf());
						aDifferentialAnalysisTreeNode.setProfileNumber(-1);
												
						DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)(aCollapsedTreeNode.getParent());
						int aIndex = (int)itsTreeModel.getIndexOfChild(aCollapsedTreeNode.getParent(), aCollapsedTreeNode);
						itsTreeModel.removeNodeFromParent(aCollapsedTreeNode);

						itsTreeModel.insertNodeInto(aCollapsedTreeNode, aParentNode, aIndex);
						aCollapsedTreeNode.removeAllChildren();
						aCollapsedTreeNode.add(aDifferentialAnalysisTreeNode);
						
						itsTreeModel.insertNodeInto(aDifferentialAnalysisTreeNode, (DefaultMutableTreeNode)aCollapsedTreeNode, ((DefaultMutableTreeNode)aCollapsedTreeNode).getChildCount()-1);
						
						if(isNodeToCollapseManually)
						{
							itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
				    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
						}
						
				   		isNodeToCollapseManually = true;
				   		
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
						// A collapsed profile branch reuses its first leaf as the placeholder, so
						// that leaf must be a ProfileTreeNode.
						ProfileTreeNode aNode = (ProfileTreeNode)(aCollapsedTreeNode.getFirstLeaf());
						
						// A leaf already at -1 is a placeholder, so the branch is left as it is.
						if(aNode.getProfileNumber() != -1)
						{
							
							// The file type is read by profile number and must be taken before the
							// number is cleared. Expansion later reads it back from the sheet name
							// to reload the branch.
							aNode.setSheetName(((MSProfileModule)(itsTopFrame.getProfileManager()).getProfileModule()).getFileType(aNode.getProfileNumber()));
							aNode.setProfileNumber(-1);
																	
							DefaultMutableTreeNode aParentNode = (DefaultMutableTreeNode)(aCollapsedTreeNode.getParent());
							int aIndex = (int)itsTreeModel.getIndexOfChild(aCollapsedTreeNode.getParent(), aCollapsedTreeNode);
							itsTreeModel.removeNodeFromParent(aCollapsedTreeNode);
	
							itsTreeModel.insertNodeInto(aCollapsedTreeNode, aParentNode, aIndex);
							aCollapsedTreeNode.removeAllChildren();
							aCollapsedTreeNode.add(aNode);						
							
							itsTreeModel.insertNodeInto(aNode, (DefaultMutableTreeNode)aCollapsedTreeNode, ((DefaultMutableTreeNode)aCollapsedTreeNode).getChildCount()-1);
							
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
					itsProjectTree.setSelectionPath(new TreePath(aCollapsedTreeNode.getPath()));
					itsProjectTree.grabFocus();
		    		itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
		    		itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
		    		
		    		// selectedNode is set before the sequence window call, which reads it.
		    		selectedNode = (ProfileTreeNode)aCollapsedTreeNode;
		    		
		    		itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode); 
		    		itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
		    		TopFrame.ACTIVE_FRAME.setVisible(true);
	   			}
				
				else if(aCollapsedTreeNode instanceof LCMSDataAnalysisTreeNode)
	   			{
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
	
 		
	private class ProjectTreeCellRenderer extends DefaultTreeCellRenderer
	{		
	   public ProjectTreeCellRenderer()
	   {
	   	 // No Code
	   }
	  
	   /**
	    * The root shows the closed folder icon while it has no children and the open folder icon
	    * once it has any; every other node shows the search icon.
	    */
	   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	   {
	      Component aComponent=super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	      // A new font is created on each call because the renderer component is shared and
	      // restyled for every painted row.
	      aComponent.setFont(new Font("Arial", Font.PLAIN, 12));
	      
	      DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
			   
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
	        
	    return this;
	   }
	 }
	
}
