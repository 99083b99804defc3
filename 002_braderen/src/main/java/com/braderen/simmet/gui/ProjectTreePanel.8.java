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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Left pane of the Project GUI Panel. Consists of a Project tree panel which
 * displays the samples of the current project
 */

public class ProjectTreePanel extends JPanel {

	private TopFrame itsTopFrame = null;
	private JTree itsProjectTree;

	private ProjectInfo itsCurrentProject;

	private DefaultMutableTreeNode itsLCMSDataAnalysisRootNode = null;

	private int itsSelectedTreeNodeNumber;
	private LCMSDataAnalysisTreeNode itsSelectedLCMSDataAnalysisTreeNode;
	private DifferentialAnalysisTreeNode itsSelectedDiffAnalysisTreeNode;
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

		// The loading runs on this thread, started before the dialog is shown, so the dialog's
		// appearance does not wait for the load to finish.
		Thread aThread = new Thread() {
			@Override
			public void run() {
				try {
					List<DefaultMutableTreeNode> aDefaultMutableTreeNodesList = new ArrayList<DefaultMutableTreeNode>();
					// Only children that are DefaultMutableTreeNode instances are passed on; other
					// child types are skipped.
					for (int aChildIndex = 0; aChildIndex < theLCMSAlignedPeakListTreeNode
							.getChildCount(); aChildIndex++) {
						if (theLCMSAlignedPeakListTreeNode.getChildAt(aChildIndex) instanceof DefaultMutableTreeNode) {
							aDefaultMutableTreeNodesList
									.add((DefaultMutableTreeNode) theLCMSAlignedPeakListTreeNode
											.getChildAt(aChildIndex));
						}
					}
					boolean isToExpandSelectedNode = true;
					// The null and -1 arguments go with a true expand flag and the expanded node's
					// name, so that node is reopened after loading.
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
					// This becomes the node that later key handling in
					// loadPCADataAnalysisKeySelectedNode works on.
					itsSelectedDiffAnalysisTreeNode = theExpandedPCADataAnalysisTreeNode;

					itsProjectTree.grabFocus();

					aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
					aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
					// The dialog closes by itself only when its check box is selected; otherwise
					// it stays open, showing the completion message and a Close button.
					if (aSMPrgBarDlg.getIsCheckBoxSelected()) {
						aSMPrgBarDlg.dispose();
					}

				} catch (Exception theExcep) {
					// On failure the exception is only printed, so the completion message and the
					// Close title are never set.
					theExcep.printStackTrace();
				}
			}
		};
		aThread.start();
		// The stop/close button is disabled before the dialog is shown, so the user cannot stop or
		// dismiss the load from it.
		aSMPrgBarDlg.disableStopOrCloseButton();
		aSMPrgBarDlg.showSMProgressBarDlg();
	}

	/**
	 * Loads the View of selected Sample
	 */
	private void loadLCMSDataAnalysisKeySelectedNode(int theKeyPressedNodeNo) {
		if (!itsSelectedLCMSDataAnalysisTreeNode.isRoot()) {
			TopFrame.ProfileType = 17;
			// The view is re-added only when the selected node differs from the node the key was
			// pressed on, so repeating the key on one node does not add it again.
			if (itsSelectedLCMSDataAnalysisTreeNode
					.getLCMSDataAnalysisNodeNumber() != theKeyPressedNodeNo) {
				itsTopFrame.getProjectGUIPanel().addToSequenceWin(
						itsSelectedLCMSDataAnalysisTreeNode);
			}
			itsSelectedTreeNodeNumber = itsSelectedLCMSDataAnalysisTreeNode
					.getLCMSDataAnalysisNodeNumber();
		} else {
			// On the root: a collapsed root with children selects its first leaf, a collapsed
			// empty root only adjusts the tree, and an expanded root collapses.
			if (!itsProjectTree.isExpanded(new TreePath(
					itsLCMSDataAnalysisRootNode.getPath()))) {
				if (itsLCMSDataAnalysisRootNode.getChildCount() != 0) {
					itsProjectTree.setSelectionPath(new TreePath(
							itsLCMSDataAnalysisRootNode.getFirstLeaf()
									.getPath()));
					if (itsSelectedLCMSDataAnalysisTreeNode
							.getLCMSDataAnalysisNodeNumber() != theKeyPressedNodeNo) {
						itsTopFrame.getProjectGUIPanel().addToSequenceWin(
								itsSelectedLCMSDataAnalysisTreeNode);
					}
					// remove(0) shifts the remaining tabs down, so remove(1) takes the tab that
					// was third. For tabs A, B, C, only B is left.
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
				// The flag is cleared before collapsing, so anything that reads it during the
				// collapse sees false.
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
		 * -1 marks a key press on a node without a number. The value is kept between key presses.
		 */
		int aKeyPressedNodeNo = -1;

		@Override
		public void keyPressed(KeyEvent theKeyEvent) {
			// Space is rewritten to Enter, so later handlers treat both keys the same way.
			if (theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
				theKeyEvent.setKeyCode(KeyEvent.VK_ENTER);
			}
			Utility.closeDataPointStreamForReadOnly();
			TreePath selPath = ((JTree) theKeyEvent.getSource())
					.getSelectionPath();
			DefaultMutableTreeNode aSelectedNode = new DefaultMutableTreeNode();
			// Nothing is read when there is no selection or when the selected node's text equals
			// the project name.
			if (selPath != null
					&& !selPath.getLastPathComponent().toString().equals(
							itsCurrentProject.getProjectName())) {
				// The type is tested on the panel's selected node but the cast is applied to this
				// path's last component, so both must be the same node. The DefaultMutableTreeNode
				// test must stay last, because every node type above is assignable to it.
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
	}

	private boolean isNodeToCollapseManually = true;

}
