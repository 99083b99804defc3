package com.braderen.simmet.gui;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * Project Tree panel
 * 
 */
public class ProjectTreePanel extends JPanel
{

	/* Data members */
	private TopFrame itsTopFrame = null;

	private JTree itsProjectTree;

	private ProjectInfo itsCurrentProject;

	private DefaultMutableTreeNode itsDatabaseSearchRootNode = null;

	private int itsSelectedTreeNodeNumber;

	private ProfileTreeNode selectedNode;

	private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;

	private ProcessedDataProfileTreeNode itsSelectedProcessedDataProfileTreeNode;

	private MetaboliteQuantitationTreeNode itsSelectedMetaboliteQuantitationTreeNode;

	private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;

	private DifferentialAnalysisTreeNode itsSelectedDiffAnalysisTreeNode;

	/**
	 * Starts true. In this class it is only ever set to false, just before a collapse made by this
	 * listener.
	 */
	private boolean isNodeToCollapseManually = true;

	/**
	 * 
	 * Keyboard listener for project tree.
	 * 
	 */
	private class ProjectTreeKeyListener extends KeyAdapter
	{

		/**
		 * Node numbers are compared with this value, and addToSequenceWin is skipped when they are
		 * equal. It starts at -1.
		 */
		int aKeyPressedNodeNo;

		/**
		 * 
		 * Default Constructor.
		 * 
		 */
		public ProjectTreeKeyListener()
		{
			aKeyPressedNodeNo = -1;
		}

		@Override
		public void keyReleased(KeyEvent theKeyEvent)
		{
			// Treat space as enter
			if (theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
			{
				// The event itself is rewritten, so any code reading the key code afterwards sees
				// Enter. Space therefore never matches the arrow-key tests below.
				theKeyEvent.setKeyCode(KeyEvent.VK_ENTER);
			}

			// get selected path
			TreePath aSelPath = ((JTree) theKeyEvent.getSource())
					.getSelectionPath();

			// Every selection field is replaced with a fresh node on each key release, so only the
			// field matching the selected node's type holds a tree node afterwards. The root
			// checks below see fresh nodes for every other type.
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
					// Any selected node that is not one of the listed types is scrolled into view
					// and expanded.
					itsProjectTree.expandPath(aSelPath);
				}
			}

			// Set Proper enablement of View Metabolite Based on Root Node or
			// Results displayed
			if (selectedNode.isRoot()
					&& itsSelectedDataBaseSearchNode.isRoot())
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

			}
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof ProfileTreeNode)
			{
				if (TopFrame.ACTIVE_FRAME != null)
				{

					// Enabled only when the selected tab's title matches SEARCH_RESULT, ignoring
					// case, and no database search results model exists. If no tab is selected,
					// getSelectedIndex is -1 and getTitleAt throws.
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
					// An empty results model disables the structure view. If no model exists, the
					// enablement is left as it was.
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

			// Runs on every key release, whatever node type is selected and even with no
			// selection.
			itsTopFrame.updateExportActions();

			if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof ProfileTreeNode)
			{					
					// Only arrow keys reload the profile data. Enter and space fall through to the
					// focus request.
					if (theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_UP
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT
							|| theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN)
					{
					// Display the ProgressBar Dlg
					final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
							itsTopFrame, MSGBundle.getValue("LOADING_DATA_TITLE_MSG"), MSGBundle
									.getValue("LOADING_DATA_STATUS_MSG"));

					// The load runs on its own thread, started before the dialog's close button is
					// disabled and before the dialog is shown.
					Thread aThread = new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								loadKeySelectedNode(aKeyPressedNodeNo);

								aSMPrgBarDlg.setProgressBarFinite();
								aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
								aSMPrgBarDlg.setButtonTitle(MenuBundle
										.getValue("CLOSE"));
								// The dialog closes by itself only when its checkbox is selected.
								// Otherwise it stays open showing the completed message and a
								// Close button.
								if (aSMPrgBarDlg.getIsCheckBoxSelected())
								{
									aSMPrgBarDlg.dispose();
								}
							}

							catch (Exception theExcep)
							{
								// A failed load is only printed. The dialog then keeps its loading
								// message.
								theExcep.printStackTrace();
							}

						}
					};
					aThread.start();
					aSMPrgBarDlg.disableStopOrCloseButton();
					aSMPrgBarDlg.showSMProgressBarDlg();
				}

				// Focus goes back to the tree so the next key release reaches this listener.
				itsProjectTree.requestFocusInWindow();
			}
			else if (aSelPath != null
					&& aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode)
			{
				if (!itsSelectedDataBaseSearchNode.isRoot())
				{
					// Set only for non-root database-search nodes. Root handling leaves it
					// unchanged.
					TopFrame.ProfileType = 1;
					// The node is added to the sequence window only when its number differs from
					// aKeyPressedNodeNo.
					if (itsSelectedDataBaseSearchNode
							.getDataBaseSearchNumber() != aKeyPressedNodeNo)
					{
						itsTopFrame.getProjectGUIPanel().addToSequenceWin(
								itsSelectedDataBaseSearchNode);
					}
					if (TopFrame.ACTIVE_FRAME.getTabbedPane().getTabCount() > 2)
					{
						// Removing index 0 shifts the remaining tabs left, so the second call
						// removes what was originally index 2. With tabs A, B, C, D, remove(0)
						// leaves B, C, D and remove(1) leaves B, D. More than two tabs are
						// required so that index 1 still exists after the first removal.
						TopFrame.ACTIVE_FRAME.getTabbedPane().remove(0);
						TopFrame.ACTIVE_FRAME.getTabbedPane().remove(1);
					}
					// Records the number of the last database-search node handled by this
					// listener.
					itsSelectedTreeNodeNumber = itsSelectedDataBaseSearchNode
							.getDataBaseSearchNumber();
				}
				else
				{
					// Do not expand Root if there are children
					if (!itsProjectTree.isExpanded(new TreePath(
							itsDatabaseSearchRootNode.getPath())))
					{
						// With children present, selection moves to the first leaf under the
						// search root, and the same bookkeeping as for a non-root node follows.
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
							// With no children, there is no leaf to select. Root handles are
							// shown, and the current selection is scrolled into view and set
							// again.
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
						// Cleared just before the collapse, so code that reads this flag while the
						// collapse is handled sees false.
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
				// Like the profile branch, LCMS data is reloaded only on arrow keys, on a worker
				// thread behind a progress dialog.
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
				// Differential analysis nodes load through loadPCADataAnalysisKeySelectedNode, and
				// again only on arrow keys.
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

				// Processed-data profiles follow the database-search handling, but they do not
				// touch the tabs or ProfileType.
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
						// An empty root keeps its selection instead of moving to a first leaf.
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
				// Metabolite quantitation nodes follow the processed-data profile handling.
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

}
