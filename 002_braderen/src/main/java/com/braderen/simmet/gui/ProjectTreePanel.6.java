package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel holding the project JTree, the root node of each mode, and the currently selected node of
 * each kind.
 */
public class ProjectTreePanel extends JPanel
{			
	/**
     * Reference to the top frame, used to call methods in other classes
     **/
    private TopFrame itsTopFrame = null;
	
	/* This component is used to display the data in a hierarchial manner. The data is displayed in the form of a  tree showing all the parents and its child's, and also the hierarchy of the folders. */
    private JTree itsProjectTree;
	
	/* This member holds the model of the project tree */
	 private ProjectTreeModel itsTreeModel;
	
	/* This member is used to hold the root node of RAWData mode */
	private DefaultMutableTreeNode itsRAWDataRootNode = null;
	
	/**
	 * Top root of the tree, set back on the model when new PCA nodes are selected.
	 */
	private DefaultMutableTreeNode itsRootNode = null;
	/* This member is used to hold the root node of db search mode */
	private DefaultMutableTreeNode	itsDatabaseSearchRootNode = null;	
	/* This member is used to hold the root node of metabolite quantitation mode */
	private DefaultMutableTreeNode	itsMetaboliteQuantitationRootNode = null;	
	/* This member is used to hold the root node of LCMS data analysis mode */
	private DefaultMutableTreeNode	itsLCMSDataAnalysisRootNode = null;	
	private ProfileTreeNode selectedNode ;
	private DataBaseSearchTreeNode		 itsSelectedDataBaseSearchNode ;	
	/* This member is used for holding the selected processed data search node */
	private ProcessedDataProfileTreeNode		 itsSelectedProcessedDataProfileTreeNode;	
	private MetaboliteQuantitationTreeNode		 itsSelectedMetaboliteQuantitationTreeNode;
	private DifferentialAnalysisTreeNode		 itsSelectedDiffAnalysisTreeNode ;	
			
	/**
	 * Loads the PCA nodes without selecting an LCMS node or its parent. Does nothing when the
	 * profile module returns no LCMS data analysis node list. theRSet is not read.
	 */
	public void loadPCADataAnalysisNodes(ResultSet theRSet, int theSelectedPCAProfileNo)
	 {
		List aLCMSDataAnalysisTreeNodeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeList();			
		if(aLCMSDataAnalysisTreeNodeList !=null)
		{
			boolean isLCMSNodeToSelect = false;
			boolean isToloadSelectedParent = false;			
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadLCMSDataAnalysisNodes(aLCMSDataAnalysisTreeNodeList, isLCMSNodeToSelect, isToloadSelectedParent, null, null,theSelectedPCAProfileNo, true, null);
		}
     }
	
	/*
		 This method is used to load the PCA Data Analysis nodes on the Project tree.
	  */
		 public DefaultMutableTreeNode loadPCADataAnalysisNodes(List<DifferentialAnalysisTreeNode> theDifferentialAnalysisTreeNodeList, int theSelectedPCAProfileNo, LCMSDataAnalysisTreeNode theParentLCMSDataAnalysisTreeNode, boolean isToExpandSelectedNode, String theParentNodeNameToExpand, List<DefaultMutableTreeNode> theDefaultMutableTreeNodesList)
		 {
			// In the expand branch this stays null, so that branch always returns null.
			DefaultMutableTreeNode aSelectedNode = null;			
			if (theParentLCMSDataAnalysisTreeNode == null)
				return aSelectedNode;	
			
			if(isToExpandSelectedNode)
			{
				if(theDefaultMutableTreeNodesList !=null)
				{
					for(DefaultMutableTreeNode aDefaultMutableTreeNode : theDefaultMutableTreeNodesList)
					{				
						if(aDefaultMutableTreeNode.getChildCount() > 0)
						{						
							for(int aChildIndex = 0; aChildIndex <aDefaultMutableTreeNode.getChildCount(); aChildIndex++)
							{
								if((aDefaultMutableTreeNode.getChildAt(aChildIndex) instanceof DifferentialAnalysisTreeNode) && ((DifferentialAnalysisTreeNode) aDefaultMutableTreeNode.getChildAt(aChildIndex)).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
								{
									DifferentialAnalysisTreeNode aPCAPeakListNode = (DifferentialAnalysisTreeNode) aDefaultMutableTreeNode.getChildAt(aChildIndex);
									DifferentialAnalysisTreeNode aCompoundIdNode = (DifferentialAnalysisTreeNode) aPCAPeakListNode.getFirstChild(); 
			    		    		
				    					    					
									// Matches by node names, not identity. The compound id child
									// must have the requested name, and the grandparent LCMS node
									// must have the same name as the given parent.
									if(aCompoundIdNode.toString().equals(theParentNodeNameToExpand) && ((LCMSDataAnalysisTreeNode)aPCAPeakListNode.getParent().getParent()).getLCMSDataAnalysisNodeName().equals(theParentLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName()))
									{
																	
										int aParentProfileNo = aPCAPeakListNode.getParentProfileNo();
										DifferentialAnalysisPCAParameter aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aParentProfileNo, 17);					
														
										/*
										 * Below code is written to get the selected PCData nodes of CompoundId
										 */
			    		    			Set<Integer> aPCDataCIDProfileNumberSet =  aPCAParameter.getSelectedPCDataCIDProfileNoSet();
										// Passes the node number of the first child of the given
										// LCMS node, so that node must have at least one child.
										loadPCAMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aCompoundIdNode, aCompoundIdNode.getDifferentialAnalysisNodeNumber(), theParentLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), aPCDataCIDProfileNumberSet, ((LCMSDataAnalysisTreeNode)theParentLCMSDataAnalysisTreeNode.getFirstChild()).getLCMSDataAnalysisNodeNumber(), aParentProfileNo);
										// The children were rebuilt directly on the node, so the
										// model is reloaded from it for the tree to show them.
										itsTreeModel.reload(aCompoundIdNode);
									}
								}
							}
						}
					}
				}	
				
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
						aParentProfileNo = aResultSetDifferentialAnalysisTreeNode.getParentProfileNo();
						int aPCADataParentProfileNumber = aParentProfileNo;
						
						// Works out the profile number the entry is compared against at 146. A
						// peak list entry uses its own parent. Other types climb one level. A
						// compound id entry climbs two levels, and its aParentProfileNo also moves
						// up one, which changes the parameter lookup at 171.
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
						
						// Entries whose resolved profile is not this LCMS data analysis node
						// belong to another branch and are skipped.
						if(aPCADataParentProfileNumber !=theParentLCMSDataAnalysisTreeNode.getProfileNumber())
							continue;
							 
						aProfileNo = aResultSetDifferentialAnalysisTreeNode.getDifferentialAnalysisNodeNumber();
						
						
						
						/*
						 * Following code is written to add the PCA peak list parent node.
						 */
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")) && aResultSetDifferentialAnalysisTreeNode.getProfileType() == 18)
						{
							aParentNode = new DefaultMutableTreeNode(aResultSetDifferentialAnalysisTreeNode.getParentName());
							theParentLCMSDataAnalysisTreeNode.add((MutableTreeNode) aParentNode);
							// && binds tighter than ||, so this reads (selected != -1 &&
							// aProfileNo == selected) || selected == -1. With -1 every peak list
							// parent becomes the candidate, and the last one added is selected.
							// With a real number, only the matching peak list is selected.
							if(theSelectedPCAProfileNo !=-1 && aProfileNo == theSelectedPCAProfileNo || theSelectedPCAProfileNo == -1)
							aLastPeakListNodeAdded = aParentNode;
						}
						
						DifferentialAnalysisPCAParameter aPCAParameter = null;	
						
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")) && aResultSetDifferentialAnalysisTreeNode.getProfileType() == 18)
						{
							aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aProfileNo, 17);
						}
						else
							aPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aParentProfileNo, 17);
						
						int aSelAlignedPeaklistId = aPCAParameter.getSelectedPeaklistID();
						
						aDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aProfileNo, (String)aResultSetDifferentialAnalysisTreeNode.getDifferentialAnalysisNodeName());
						aDifferentialAnalysisTreeNode.setParentName(aResultSetDifferentialAnalysisTreeNode.getParentName());
						aDifferentialAnalysisTreeNode.setParentProfileNo(aParentProfileNo);
						aDifferentialAnalysisTreeNode.setProfileNumber(aProfileNo);
						aDifferentialAnalysisTreeNode.setSelAlignedPeaklistId(aSelAlignedPeaklistId);	
						aDifferentialAnalysisTreeNode.setDefaultParamObj(aResultSetDifferentialAnalysisTreeNode.getDefaultParamObj());
						aDifferentialAnalysisTreeNode.setFileType((String)aResultSetDifferentialAnalysisTreeNode.getFileType());		
						aDifferentialAnalysisTreeNode.setSearchType((int)aResultSetDifferentialAnalysisTreeNode.getSearchType());		
						
						
						// A loading score or plots node with the selected profile number takes
						// over as the selection target from any earlier match. The last match in
						// list order wins.
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE")) && theSelectedPCAProfileNo == aProfileNo)
							aLastPeakListNodeAdded = aDifferentialAnalysisTreeNode;
						
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PLOTS")) && theSelectedPCAProfileNo == aProfileNo)
							aLastPeakListNodeAdded = aDifferentialAnalysisTreeNode;
			
						
						if(aResultSetDifferentialAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
						{									        
							/*
							 * Below code is written to get the selected PCData nodes of CompoundID.
							 */
							Set<Integer> aPCDataCIDProfileNumberSet = aPCAParameter.getSelectedPCDataCIDProfileNoSet();						
							// The set is only tested for emptiness here. When nothing is selected,
							// no children are built under the data peak list node.
							if(!aPCDataCIDProfileNumberSet.isEmpty())
							{							
								/*
								 * Following code is written to add the PCData Analysis Nodes in the tree.
								*/
								String aChildProfileName;
								Map aChildProfileNoProfileNameMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFirstChildProfileNoProfileNameMap(aProfileNo, 18);
								
							
								if(aChildProfileNoProfileNameMap.keySet().size() >0)
								{
									List aChildInformationList;
									int aChildProfileNo;
									Iterator iter = aChildProfileNoProfileNameMap.keySet().iterator();		
									// Only the first key the map iterator yields is used. Which
									// child is used therefore depends on the map's iteration
									// order.
									aChildProfileNo = (Integer)iter.next();
									aChildInformationList = (List)aChildProfileNoProfileNameMap.get(aChildProfileNo);
									aChildProfileName = aChildInformationList.get(0).toString();
									DifferentialAnalysisTreeNode aCompoundIDPCAPeakListDataAnalysisTreeNode = new DifferentialAnalysisTreeNode(aChildProfileNo, aChildProfileName);
									aCompoundIDPCAPeakListDataAnalysisTreeNode.setParentName(aDifferentialAnalysisTreeNode.getDifferentialAnalysisNodeName());
									aCompoundIDPCAPeakListDataAnalysisTreeNode.setParentProfileNo(aProfileNo);
									aCompoundIDPCAPeakListDataAnalysisTreeNode.setProfileNumber(aChildProfileNo);	
									
									// Climbs one more level from aParentProfileNo to reach the
									// aligned peak list profile, whose compound id node supplies
									// the CID child.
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
										// The child information list holds the name at index 0 and
										// a DefaultParameter at index 1.
										aCIDDifferentialAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aCIDInformationList.get(1));
										aCompoundIDPCAPeakListDataAnalysisTreeNode.add((MutableTreeNode) aCIDDifferentialAnalysisTreeNode);			 
									}									
									aDifferentialAnalysisTreeNode.add((MutableTreeNode) aCompoundIDPCAPeakListDataAnalysisTreeNode);
								}
							}
						}
						
						// Each result node hangs under the most recent peak list parent, which
						// carries over between iterations. So the list must give each peak list
						// entry before its own entries. Entries that come before any peak list
						// entry are not added at all. The peak list entry itself is never added as
						// a child; only its plain name node at 158 is.
						if(aParentNode !=null && !aResultSetDifferentialAnalysisTreeNode.getFileType().equals(MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")))
						aParentNode.add((MutableTreeNode) aDifferentialAnalysisTreeNode);	
						
						aDifferentialAnalysisTreeNode = null;						
					}
								
					if(aLastPeakListNodeAdded !=null)
					{						
						((DefaultTreeModel)itsProjectTree.getModel()).setRoot(itsRootNode);
						// Clears any selection of the LCMS data analysis root so only the new node
						// stays selected.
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
					// Any exception leaves the nodes added so far in place. The method then
					// returns null unless the selection step had already finished.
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
			return selectedNode ;
		}
		
			/**
			 * @return selected database search node
			 */
		public DataBaseSearchTreeNode getSelDataBaseSearchTreeNode()
		{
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
		 * Removes the selected node and selects its previous sibling, else its next sibling, else
		 * its parent.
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
					// The path is captured while the target node is still attached, before
					// anything is removed.
					TreeNode[] nodes = itsTreeModel.getPathToRoot(aToBeSelNode);    			
					itsTreeModel.removeNodeFromParent((DefaultMutableTreeNode)aSelNode);
					
					// For these profile types, ancestors left empty are removed as well. Removal
					// stops at a mode root node (raw data, metabolite quantitation, LCMS data
					// analysis) or at a ProfileTreeNode.
					if(TopFrame.ProfileType == 2 || TopFrame.ProfileType == 4 || TopFrame.ProfileType == 5 || TopFrame.ProfileType == 12  ||  TopFrame.ProfileType == 13 ||  TopFrame.ProfileType == 14 ||  TopFrame.ProfileType == 15  )
					{
						// Remove the parent nodes left empty, up to the root node of the mode
							do{
							
							if(aSelNodeParent !=null && !aSelNodeParent.toString().equals(MenuBundle.getValue("RAWDATA_NODE")) && !aSelNodeParent.toString().equals(MenuBundle.getValue("METABOLITE_QUANTITATION"))&& !(aSelNodeParent instanceof ProfileTreeNode) && !aSelNodeParent.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")))
							{
								MutableTreeNode aTempParent = (MutableTreeNode)aSelNodeParent.getParent();
									// A parent is removed only once it has no children left. The
									// loop keeps climbing while the new parent is also empty.
									if(aSelNodeParent.getChildCount() == 0)
									{
										itsTreeModel.removeNodeFromParent(aSelNodeParent);
									}
								aSelNodeParent = aTempParent;
								// Reloads the whole model after each step so the tree matches the
								// shrinking structure.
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
    		// The previous sibling is preferred; the next sibling is used only when there is none.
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
	}
