package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel holding the project JTree, with the raw data, database search, metabolite quantitation and
 * LC-MS analysis branches, plus the node selected in each.
 */
public class ProjectTreePanel extends JPanel 
{

	private TopFrame itsTopFrame = null;
	
	private JTree itsProjectTree;

	private ProjectTreeModel itsTreeModel;
	
	private ProjectInfo itsCurrentProject;
	
    private DefaultMutableTreeNode itsRAWDataRootNode = null;

	private DefaultMutableTreeNode itsRootNode = null; 
	
	private DefaultMutableTreeNode itsDatabaseSearchRootNode = null; 
	
	private DefaultMutableTreeNode itsMetaboliteQuantitationRootNode = null; 
	
	private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode = null; 

	private int itsSelectedTreeNodeNumber;
    
	private ProfileTreeNode selectedNode;

	private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;

	private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;
	
	private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;
	
	/**
	 * Starts true and is set false only in this class, just before each collapsePath call that the
	 * code makes itself.
	 */
	private boolean isNodeToCollapseManually = true;
 	
	
	/**
	 * Rebuilds or refreshes the raw data branch and picks a selection. Returns true only when the
	 * raw data root has children afterwards. A partial refresh reloads only the group named
	 * theParentNodeNameToExpand and collapses the other expanded groups.
	 */
	public boolean loadMSAndMSMSDataAnalysisNodes(List theProfileTreeNodeList,String theParentNodeNameToExpand,
			   					   String theFileType,int theSelectedProfileNo,Vector theAverageProfileVector,
			   					   boolean theIsWholeTreeToReload,boolean theISCalledFromOpenProjectORDeleteMultipleProfile)
	{
		boolean isAnyMSAndMSMSNodeExists = false;
		TreePath aNewlyAddedProfileNodePath = null;
	  if(itsRAWDataRootNode != null)
		{
		  
		  	// Child count taken before any rebuild. It is tested again at line 281, so it reflects
		  	// whether the raw data root had children on entry.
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
						
						if(aParentNode.toString().equals(theParentNodeNameToExpand) && !(aParentNode instanceof com.braderen.simmet.data.ProfileTreeNode))
				   			{
							
								// The group's last leaf stands in for the whole group when the
								// file type is worked out, so it must be a ProfileTreeNode or the
								// cast throws.
								aProfileTreeNode = (ProfileTreeNode)aParentNode.getLastLeaf();
								
								int aProfileType = aProfileTreeNode.getProfileType();
					   		
								String aFileType = "";
								
								// A profile number of -1 takes the file type from the sheet name
								// instead of looking it up in the profile module.
								if(aProfileTreeNode.getProfileNumber() == -1)
								{
									aFileType = ((ProfileTreeNode)aProfileTreeNode).getSheetName();
								}
								else
								{
									  aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(((ProfileTreeNode)aProfileTreeNode).getProfileNumber());
								}
								 	
								if(aFileType.equals(theFileType))
								{
									// The child loader clears the children again itself. Its
									// selectedNode is read on the next line, so selectedNode must
									// not be null here.
									aParentNode.removeAllChildren();
									loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aParentNode,theSelectedProfileNo,aFileType,aProfileType);
									aNewlyAddedProfileNodePath = new TreePath(selectedNode.getPath());
									itsTreeModel.reload(aParentNode);
									itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath);
									itsProjectTree.grabFocus();
									itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
								    itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
								}
								else if(itsProjectTree.isExpanded(new TreePath(aParentNode.getPath())))
								{
									isNodeToCollapseManually=false;
									itsProjectTree.collapsePath(new TreePath(aParentNode.getPath()));
								}
								
							}
						else if(itsProjectTree.isExpanded(new TreePath(aParentNode.getPath())))
						{
							isNodeToCollapseManually=false;
							itsProjectTree.collapsePath(new TreePath(aParentNode.getPath()));
						}
					}
					
				}
				else
				{
					// Full reload: each list entry with a parent name gets a new group node of its
					// own, so two entries with the same parent name give two group nodes.
					itsRAWDataRootNode.removeAllChildren();
					
				      for(int i = 0 ; i < theProfileTreeNodeList.size() ; i++)
				      {
				    	   aProfileTreeNode = (ProfileTreeNode)theProfileTreeNodeList.get(i);
				    	 
				    	   if(   aProfileTreeNode.getParentName() != null 
				    		  && !aProfileTreeNode.getParentName().equals(""))
				    	   {
				    		    	aParentNameNode = new DefaultMutableTreeNode(aProfileTreeNode.getParentName());
				    		    	itsRAWDataRootNode.add(aParentNameNode);	
					    		    	
				    		    	if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
						    		{
							    		// Only the first group matching theParentNodeNameToExpand,
							    		// and only outside open-project or multi-delete, has its
							    		// children loaded from the database. Other groups just
							    		// take the list node.
							    		if(   !aIsSelectedNodeFound
							    		    && aProfileTreeNode.getParentName() != null
							    		    && aProfileTreeNode.getParentName().equals(theParentNodeNameToExpand)
							    		   )
							    		{
							    			int aProfileNo = aProfileTreeNode.getProfileNumber();
							    			
							    			if(aProfileNo == -1)
							    			{
							    				int aProfileType = aProfileTreeNode.getProfileType();
								    		   		
								    			    String aFileType = ((ProfileTreeNode)aProfileTreeNode).getSheetName();
								    			    
								    			    if(aFileType.equals(theFileType))
								    			   {
								    				    loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(aParentNameNode,theSelectedProfileNo,aFileType,aProfileType);
									    		   		
								    			    	// For WIFF with no selected node, the selection
								    			    	// falls back to the first leaf under the raw data
								    			    	// root.
								    			    	if(theFileType.equals(MenuBundle.getValue("WIFF")) && selectedNode == null)
									    		   		   aNewlyAddedProfileNodePath = new TreePath(((DefaultMutableTreeNode)itsRAWDataRootNode.getFirstLeaf()).getPath());
								    			    	else	
								    			    	   aNewlyAddedProfileNodePath = new TreePath(selectedNode.getPath());
								    			    	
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
				    		    		aNewlyAddedProfileNodePath = new TreePath(itsRAWDataRootNode.getPath());
				    		    		aParentNameNode.add(aProfileTreeNode);
				    		    	}
				    	   }
				    	   else
				    	   {
				    		   itsRAWDataRootNode.add(aProfileTreeNode);				    		   
				    		   
				    		   // Ungrouped profiles: the first one whose number equals
				    		   // theSelectedProfileNo becomes selectedNode.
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
	    		

				
			   // setRoot runs only on a full reload, so the tree sees a whole-structure change. A
			   // partial refresh relies on reload(aParentNode) instead.
			   if(theIsWholeTreeToReload)
				   ((DefaultTreeModel)itsProjectTree.getModel()).setRoot(itsRootNode);
			   
	    		  // Empty raw data branch: fall back, in order, to database search, then
	    		  // metabolite quantitation, then LC-MS analysis. The first non-empty branch wins.
	    		  if(itsRAWDataRootNode.getChildCount() == 0)
	    		  {
	    			  
					  if(itsDatabaseSearchRootNode.getChildCount() != 0)
						{
						  		  if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
								  {
					    			  itsProjectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)itsDatabaseSearchRootNode.getFirstLeaf()).getPath()));
					    			  itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedDataBaseSearchNode);
					    				  
									  // remove(0) shifts the later tabs left, so remove(1) drops
									  // what was tab 2. With tabs A, B, C only B is left.
									  if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2)
							    	   {
							    		  TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
							    		  TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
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
					    	  
					    	  itsSelectedTreeNodeNumber = itsSelectedMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
					    	  itsProjectTree.setSelectionPath(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
							  itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsSelectedMetaboliteQuantitationTreeNode);
							  itsProjectTree.scrollPathToVisible(new TreePath(itsSelectedMetaboliteQuantitationTreeNode.getPath()));
							  TopFrame.ACTIVE_FRAME.setVisible(true); 
						}
						else if(itsLCMSDataAnalysisRootNode.getChildCount() != 0)
					    {
					    	  
					    	  
					    	  // A blank node is used when the first child carries the project name
					    	  // or is not an LCMSDataAnalysisTreeNode. In both cases the number is
					    	  // re-read by node name on line 251.
					    	  itsSelectedLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode();
					    	  if(!itsLCMSDataAnalysisRootNode.getFirstChild().toString().equals(itsCurrentProject.getProjectName()))
					    	  {
					    		  if(itsLCMSDataAnalysisRootNode.getFirstChild() instanceof LCMSDataAnalysisTreeNode)
					    		  itsSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)(itsLCMSDataAnalysisRootNode.getFirstChild()); 
					    	  }
					    	  itsSelectedLCMSDataAnalysisTreeNode.setLCMSDataAnalysisNodeNumber(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getProfileNo(itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName(), 17));
					    	  itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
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
					 itsProjectTree.setSelectionPath(new TreePath(itsRAWDataRootNode.getPath())); 
	    		  }
				  itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
				
				  itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
				  itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
	    		  }
	    		  else
	    		  {
	    				isAnyMSAndMSMSNodeExists = true;
	    			  
	    			  itsProjectTree.removeSelectionPath(new TreePath(itsRAWDataRootNode.getPath()));
	    			  
	    			   // The first leaf must be a ProfileTreeNode; the cast throws otherwise.
	    			   ProfileTreeNode aTreeNode = ((ProfileTreeNode)itsRAWDataRootNode.getFirstLeaf()); 
						
		    		   // Unless the next leaf is the database search node, the last raw data child
		    		   // is used instead. That is either the child itself, its first child when
		    		   // that is a leaf, or one level deeper.
		    		   if(!aTreeNode.getNextLeaf().toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")) && aCount != 0)
		    		   {
			    		   aCount = itsRAWDataRootNode.getChildCount() - 1;
			    		   
			    		   if(itsRAWDataRootNode.getChildAt(aCount) instanceof ProfileTreeNode)
			    			   aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount);
			    		   else if(itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildCount() == 0)
			    			   aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0);
			    		   else
			    			   aTreeNode = (ProfileTreeNode)itsRAWDataRootNode.getChildAt(aCount).getChildAt(0).getChildAt(0);
			    		}
		    		   
					   if(theIsWholeTreeToReload)
					   {
					   	   if(aNewlyAddedProfileNodePath != null)
					       {
					   		   itsProjectTree.setSelectionPath(aNewlyAddedProfileNodePath  );
					       }
					       else
					       {
					    	   itsProjectTree.setSelectionPath(new TreePath(aTreeNode.getPath()));
					    	   
					    	   // selectedNode is changed only when the leaf is not labelled with
					    	   // the project name.
					    	   if(!new TreePath(aTreeNode.getPath()).getLastPathComponent().toString().equals(itsCurrentProject.getProjectName()))
					    			selectedNode = (ProfileTreeNode)new TreePath(aTreeNode.getPath()).getLastPathComponent();
					       }
							  itsProjectTree.grabFocus();
					   		  itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
	    		    		  itsProjectTree.getSelectionModel().setSelectionPath(itsProjectTree.getSelectionPath());
					   }
					   // An average profile vector is always passed on, even during open-project
					   // or multi-delete. Without one, the sequence window is updated only outside
					   // those calls.
					   if( theAverageProfileVector != null)
	    		    		  itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode, theAverageProfileVector);
					   else if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
						     itsTopFrame.getProjectGUIPanel().addToSequenceWin(selectedNode);
	    				
					   if(!theISCalledFromOpenProjectORDeleteMultipleProfile)
					   {
						    itsSelectedTreeNodeNumber = selectedNode.getProfileNumber();
						      
						    if(!selectedNode.isRoot())
							{
								// Reduces to "file number 0 and parent profile number 0". Only
								// that case resets ProfileType to 0; otherwise it takes the node's
								// type.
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
		
		// For WIFF, the selection is forced back under the raw data node if its path text does not
		// contain the raw data label.
		if(theFileType.equals(MenuBundle.getValue("WIFF")))
		{
			if(!itsProjectTree.getSelectionPath().toString().contains(MenuBundle.getValue("RAWDATA_NODE")))
				itsProjectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode)itsRAWDataRootNode.getFirstLeaf()).getPath()));
		}
		
		return isAnyMSAndMSMSNodeExists;
	}
	
	
	/**
	 * Rebuilds a group's children from database rows. Types 2 and 5 act as their own container and
	 * are stored by profile number. Child rows of types 2, 5, 14 and 17 find their container
	 * through that map, so a container row must come before its children.
	 */
	public void loadMSAndMSMSDataAnalysisChildNodesOnParentExpansion(DefaultMutableTreeNode theParentTreeNode,int theToBeSelectedProfileNo,String theFileType,int theProfileType)
	{
		ProfileTreeNode aProfileTreeNode = null;
		String aPrevSheetName = "";
		String aPrevParentName = "";
		
		DefaultMutableTreeNode aSheetNameNode = null;
		theParentTreeNode.removeAllChildren();
		Map aParentNameMap = new HashMap();
			
			try
			{
				ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNodesInfoResultSetList(theParentTreeNode.toString(),theFileType,theProfileType);
					
		    if(aResultSet != null)
	    	{									
			   while(aResultSet.next())
			   {
		    		  aProfileTreeNode = new ProfileTreeNode(aResultSet.getInt(1),aResultSet.getString(2),aResultSet.getInt(3),aResultSet.getInt(4),aResultSet.getInt(5),aResultSet.getInt("SEARCH_TYPE"));
		    		  aProfileTreeNode.setDefaultParamObj((DefaultParameter)aResultSet.getObject("DEFAULTPARAM"));
		    		  aProfileTreeNode.setParentName(aResultSet.getString("PARENT_NAME"));
		    		  aProfileTreeNode.setSheetName(aResultSet.getString("SHEET_SCAN"));	    		  
		    		  
		    		  // -1 means the first row returned becomes the one to select.
		    		  if(theToBeSelectedProfileNo == -1)
		    		  theToBeSelectedProfileNo = aProfileTreeNode.getProfileNumber();
		    		  
		    		  // Only the immediately previous row is compared. Rows with the same sheet
		    		  // that are not adjacent get separate sheet nodes.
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
		    		  
		    		  // Only rows with parent profile number 0 are attached to the group directly.
		    		  // Other rows reach the tree only through a container or sheet node.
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
		    		    	
			    		    // A shared sheet node may be added again for each row. add() first
			    		    // detaches it from its current parent, so it is moved to the end, not
			    		    // duplicated.
			    		    theParentTreeNode.add(aSheetNameNode);
		    		     }
		    		  }
		    		  
		    		  aPrevParentName = aProfileTreeNode.getParentName();
		    		  aPrevSheetName = aProfileTreeNode.getSheetName();
		    		  
		    		  // If no row matches, selectedNode keeps whatever it held before this call.
		    		  if(aProfileTreeNode.getProfileNumber() == theToBeSelectedProfileNo)
		    			  selectedNode = aProfileTreeNode;
			    		
		    }
				// Closed only when the loop finishes. An exception skips the close.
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
	 * Builds the LC-MS analysis children for theParentName from database rows. Rows with parent
	 * profile number 0 are skipped.
	 */
	public void loadLCMSMSAndMSMSDataAnalysisChildNodesOnParentExpansion(LCMSDataAnalysisTreeNode theParentTreeNode,int theToBeSelectedProfileNo,String theFileType,int theProfileType,String theParentName)
	{
		LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
		String aPrevSheetName = "";
		String aPrevParentName = "";
		
		DefaultMutableTreeNode aSheetNameNode = null;
		theParentTreeNode.removeAllChildren();
		Map aParentNameMap = new HashMap();
		Map aProfileNoParentLCMSDataAnalysisTreeNodeMap = new LinkedHashMap();
		LCMSDataAnalysisTreeNode aParentNode = null;
			
			try
			{
				ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeResultSetForProfile(theParentName);
					
		    if(aResultSet != null)
	    	{									
			   while(aResultSet.next())
			   {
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
			    	  	  
			    	  	  // Direct children of this node are attached and recorded by profile
			    	  	  // number. Only these are recorded, so only their own children can find a
			    	  	  // parent.
			    	  	  if(theParentTreeNode.getLCMSDataAnalysisNodeNumber() == aParentProfileNo)
			    	  	  {
			    	  		theParentTreeNode.add(aLCMSDataAnalysisTreeNode);
			    	  		aProfileNoParentLCMSDataAnalysisTreeNodeMap.put(aProfileNo, aLCMSDataAnalysisTreeNode);
			    	  	  }
			    	  	  else
			    	  	  {
			    	  		  // A row whose parent is not recorded, or comes later in the rows, is
			    	  		  // dropped.
			    	  		  aParentNode = (LCMSDataAnalysisTreeNode)(aProfileNoParentLCMSDataAnalysisTreeNodeMap.get(aLCMSDataAnalysisTreeNode.getParentProfileNo()));
			    	  		  if(aParentNode != null)
			    	  		    aParentNode.add(aLCMSDataAnalysisTreeNode);
			    	  	  }
				  }
				    		  
		    }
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
	
	
	
}
