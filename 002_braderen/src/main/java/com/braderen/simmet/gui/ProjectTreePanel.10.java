package com.braderen.simmet.gui;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This class ProjectTreePanel holds the Project Tree.
 * 
 *  Key role: Allows users to view the tree structure of the 
 *  various profiles that are stored in the project.
 *
 */
public class ProjectTreePanel extends JPanel {

	private TopFrame itsTopFrame = null;
	private JTree itsProjectTree;
	private ProjectInfo itsCurrentProject;
	private DefaultMutableTreeNode itsRAWDataRootNode = null;
	private int itsSelectedTreeNodeNumber;
	private ProfileTreeNode selectedNode;
	private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;
	private ProcessedDataProfileTreeNode itsSelectedProcessedDataProfileTreeNode;
	private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;
	private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;
	private DifferentialAnalysisTreeNode itsSelectedDiffAnalysisTreeNode;
	
	/**
	 * Handles clicks on the project tree. It loads the clicked profile into the sequence window,
	 * updates TopFrame actions and shows the context popup.
	 */
	private class ProjectTreeMouseListener extends MouseInputAdapter
	{
		@Override
		public void mouseClicked(MouseEvent theMouseEvent)
		{
			//Close the Data Point stream...
	        Utility.closeDataPointStreamForReadOnly();

			// The wait cursor is set first and restored near the end of the handler, after all
			// branches have run.
			itsTopFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			int aSelRow = itsProjectTree.getRowForLocation(theMouseEvent.getX(), theMouseEvent.getY());
			TreePath aSelPath = itsProjectTree.getPathForLocation(theMouseEvent.getX(), theMouseEvent.getY());

			// These keep the selections from before this click. The checks further down compare
			// profile numbers against them, so a click on the profile that is already loaded does
			// not load it again.
			ProfileTreeNode aLastSelectedNode = selectedNode;
			LCMSDataAnalysisTreeNode aLastSelectedTreeNode = itsSelectedLCMSDataAnalysisTreeNode;
			DifferentialAnalysisTreeNode aLastSelectedDiffTreeNode = itsSelectedDiffAnalysisTreeNode;
						
			// Each selection field is reset to an empty node before the clicked type is known, so
			// a click on a different kind of node never leaves an earlier selection in place.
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
					
					// A click on the Raw Data group node returns here, so nothing after this point
					// runs, including the cursor reset and the focus change at the end.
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
								// When the project node is clicked, selectedNode stays the empty
								// placeholder set above.
								selectedNode = (ProfileTreeNode) aSelPath.getLastPathComponent();
							}
						}
					}
						
					// getRowForLocation returns -1 when no row lies under the click.
					if (aSelRow != -1)
					{
						//Single click loads the data profile to the sequence window 
						if(theMouseEvent.getClickCount() == 1 && (SwingUtilities.isLeftMouseButton(theMouseEvent)
								|| SwingUtilities.isRightMouseButton(theMouseEvent)))
						{
							
							// This compares the clicked component itself, not selectedNode. A
							// reload starts only when the previous selection is null or holds a
							// different profile number.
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
											// The worker reads the selectedNode field when it
											// runs, not a value captured at click time. The load
											// uses the MS level from that node's default parameter
											// object.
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
											// A failed load is only printed. The dialog keeps its
											// loading message and its close button title stays
											// unchanged.
											theExcep.printStackTrace();
										}

									}
								};
								aThread.start();
	
								// The stop/close button is disabled before the dialog is shown, so
								// the user cannot close it while the worker is still loading.
								aSMPrgBarDlg.disableStopOrCloseButton();
								aSMPrgBarDlg.showSMProgressBarDlg();
							}
	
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
								
								// ProfileType is a static field on TopFrame, so every frame sees
								// the value set here.
								TopFrame.ProfileType = 1;//Data Base Search Profile

								if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2)
								{
									TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
									// Removing index 0 shifts every later tab down by one, so this
									// call removes the tab that was originally third. With tabs A,
									// B, C, the result is B alone.
									TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
								}

								itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode.getDataBaseSearchNumber(); 

								// View Metabolite Structure is enabled only while the selected tab
								// is the search result tab and that table has at least one row.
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
							// For this node type the group node to skip is the LCMS Data Analysis
							// node, not the Database Search node.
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
							// When the project node was clicked, this compares against the empty
							// placeholder node.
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
												// The node's full path is selected in both the tree
												// and its selection model, so the clicked analysis
												// is shown as highlighted.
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

								// In this branch the popup appears only when the click changed the
								// loaded profile.
								if(SwingUtilities.isRightMouseButton(theMouseEvent))
								{
									maybeShowPopup(theMouseEvent);
								}
								
							}
						}	
					}
					// The flag is set whether or not the click hit a row or started a load.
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
	
								TopFrame.ProfileType = 11;
	
								// For processed profiles, rename is allowed while single and
								// multiple delete are turned off.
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
			
			// After the click is handled, a ProfileTreeNode that is currently selected in the tree
			// but differs from the previous selectedNode becomes the new selectedNode. Any other
			// case falls back to selecting the clicked path.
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
			// When the clicked node was not an LCMS Data Analysis node and the raw data root has
			// no children, MS data search actions are disabled. itsRAWDataRootNode must be
			// non-null by this point.
			if(!aIsLCMSDataAnalysisNode)
				if(itsRAWDataRootNode.getChildCount() == 0)
					itsTopFrame.disableMSDataSearchActions();
			
			// Focus returns to the tree so keyboard navigation continues from the new selection.
			itsProjectTree.grabFocus();
		}
	}

}
