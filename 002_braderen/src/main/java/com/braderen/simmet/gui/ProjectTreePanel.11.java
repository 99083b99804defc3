package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Side panel holding the project tree. It keeps the frame's toolbar and menu actions in step with
 * the selected node, and shows a context menu for data nodes.
 */
public class ProjectTreePanel extends JPanel
{
    private JTree itsProjectTree;
    /**
     * Root used as the fallback selection when the selected object is not a tree node. It starts
     * out null, so it must be set before that fallback can run.
     */
    private DefaultMutableTreeNode itsDatabaseSearchRootNode = null;
    private ProjectTreePopupMenu itsProjectTreePopupMenu;
    private TopFrame itsTopFrame = null;
    private ProjectInfo itsCurrentProject;
    /**
     * Assigned only by the fallback branch of the selection listener, to the first leaf under the
     * database search root.
     */
    private DataBaseSearchTreeNode itsSelectedDataBaseSearchNode;

    /**
     * Right-click handling for the tree. The node under the pointer is selected before any menu is
     * shown, so the selection listener updates the actions first.
     */
    private class ProjectTreeMouseListener extends MouseInputAdapter
    {
        private void maybeShowPopup(MouseEvent e)
        {
            // A null path means the click missed every row. The selection is then left unchanged
            // and no menu appears.
            TreePath aSelPath = itsProjectTree.getPathForLocation(e.getX(), e.getY());
            if(aSelPath != null)
            {
                itsProjectTree.getSelectionModel().setSelectionPath(aSelPath);
                // Only these five node types get a context menu. Other nodes, including LCMS
                // analysis nodes and plain tree nodes, are still selected by the click but show
                // nothing.
                if(aSelPath.getLastPathComponent() instanceof ProfileTreeNode ||
                   aSelPath.getLastPathComponent() instanceof DataBaseSearchTreeNode ||
                   aSelPath.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode ||
				   aSelPath.getLastPathComponent() instanceof ProcessedDataProfileTreeNode ||
                   aSelPath.getLastPathComponent() instanceof DifferentialAnalysisTreeNode)
                {
                    // A new menu is built on every click and replaces the one held in the field.
                    itsProjectTreePopupMenu = new ProjectTreePopupMenu(itsTopFrame);
                    itsProjectTreePopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Resets the enabled state of the frame's actions for whatever node was just selected. Each
     * branch sets its own list, so any action a branch does not touch keeps the state left by the
     * previous selection.
     */
    private class MyTreeSelectionListener implements TreeSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            // A cleared selection yields null. In that case nothing is changed, not even the
            // editable flag.
            if(itsProjectTree.getLastSelectedPathComponent() != null)
            {
                // The instanceof tests are tried in order, and the first match wins. Plain tree
                // nodes are handled last and are told apart only by their display text.
                if(itsProjectTree.getLastSelectedPathComponent() instanceof ProfileTreeNode)
                {
                    // Profile nodes supply their own ProfileType. Other branches write a fixed
                    // number, while processed-profile nodes and plain nodes leave the previous
                    // value in place.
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
                    // Deleting is enabled by default here. The project-name check below can switch
                    // it off again, so it must stay after this line.
                    itsTopFrame.getDeleteSelectedNodeAction().setEnabled(true);
                    itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                    itsTopFrame.getDeleteDropDownButton().setEnabled(true);
                    itsTopFrame.updateAnnoActions();
                    // The parent is checked for null before toString is called on it. A search
                    // node placed directly under the project node cannot be deleted. The name
                    // comparison needs itsCurrentProject to be set.
                    if(((DataBaseSearchTreeNode)itsProjectTree.getLastSelectedPathComponent()).getParent() != null)
                    {
                    if((((DataBaseSearchTreeNode)itsProjectTree.getLastSelectedPathComponent()).getParent().toString()).equals(itsCurrentProject.getProjectName()))
                    {
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                    }
                    }
                    // Nodes are matched by their shown text against the localized bundle names. A
                    // node whose own text equals one of these names takes that branch, whatever
                    // its parent is.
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
                        // Children of the database search node get only the database search. The
                        // updateSearchActions call further down runs after these settings.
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
				// A processed profile node can be renamed and opened, but not deleted or searched.
				// Only the isotopic peak correction templates are enabled here.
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
				// Only nodes with parent profile number 0 look up their peak list. Every other
				// LCMS analysis node has the fill-missing-peaks action turned off.
				if(aLCMSDataAnalysisTreeNode.getParentProfileNo()==0)
				{
				itsTopFrame.getMSDataSearchAction().setEnabled(false);
				itsTopFrame.getMSMSSearchAction().setEnabled(false);
				int aPeakListID=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
				// The type string must not be null, because equals is called on it. If it is
				// neither of the two literals, the fill action keeps its earlier state.
				String aParentType=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
				if(aParentType.equals("PeakListType"))
				{
				LCMSDataAnalysisParameter aLCMSDataAnalysisParameter=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSDataAnalysisParameter(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber(),16);
				// Filling missing peaks from raw data is offered only when the alignment step did
				// not already use RANSAC with gap filling.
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

				itsTopFrame.updateAnnoActions();
				itsTopFrame.updateExportActions();
				// Calls after this one set the final state of each action, so individual disables
				// placed before it could be undone by it.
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
				// For LCMS analysis nodes, peak-list averaging and report generation are on, and
				// renaming is off.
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
						
				// Differential analysis nodes never offer the PCA fill action here. That action is
				// enabled only through the plain parent node branch below.
				TopFrame.ProfileType=18;
				DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode=(DifferentialAnalysisTreeNode)itsProjectTree.getLastSelectedPathComponent();
				itsTopFrame.getMSDataSearchAction().setEnabled(false);
				itsTopFrame.getMSMSSearchAction().setEnabled(false);
				itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(false);
				itsTopFrame.getHTPGenerateReportAction().setEnabled(false);
				itsTopFrame.getHTPOthersFileSearchAction().setEnabled(false);
				itsTopFrame.updateAnnoActions();
                itsTopFrame.updateExportActions();
                // As in the LCMS branch, the specific setEnabled calls must follow enableActions
                // for their values to hold.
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
                    itsTopFrame.updateAnnoActions();
                    DefaultMutableTreeNode aSelNode = (DefaultMutableTreeNode)itsProjectTree.getLastSelectedPathComponent();
                    // The database search category node itself: nothing can be opened, deleted or
                    // renamed.
                    if(aSelNode.toString().equals(MenuBundle.getValue("DATABASESEARCH_NODE")))
                    {
                        itsTopFrame.disableSrchOpenActions();
                        itsTopFrame.getDeleteSelectedNodeAction().setEnabled(false);
                        itsTopFrame.getDeleteMultipleProfilesAction().setEnabled(false);
                        itsTopFrame.getDeleteDropDownButton().setEnabled(false);
                        itsTopFrame.updateExportActions();
                        itsTopFrame.getRenameAction().setEnabled(false);
                        // Only the database search action depends on the activation state. The MS
                        // and MS/MS templates are disabled either way.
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
						// Each category branch closes the frame opened for the previous selection
						// and clears the status text. The cast chain needs status bar component 1
						// to be a JPanel whose first child is a JLabel, or it throws.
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
                        // The raw data category allows opening and the MS and MS/MS templates, but
                        // no deleting or renaming.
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
                        // The LCMS category enables both template groups. The fill-missing and
                        // LCMS HTP search actions are forced off after the general LCMS update.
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
                        // The differential analysis category turns off the PCA fill action after
                        // the differential analysis actions are updated.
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
                        // Any other plain node is treated as a deletable data node, and its
                        // parent's text chooses the templates. Some of the defaults set here are
                        // overridden when its first child is a differential analysis node.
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

                                // Search actions are refreshed only for raw data entries that have
                                // children.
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
                                // getFirstChild throws NoSuchElementException on a node with no
                                // children. Plain nodes that reach this else branch must therefore
                                // have at least one child.
                                if(aSelNode.getFirstChild() instanceof DifferentialAnalysisTreeNode)
                                {
									DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode=(DifferentialAnalysisTreeNode)aSelNode.getFirstChild();
									// Search parameters are looked up using the first child's
									// parent profile number.
									DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter=itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aDifferentialAnalysisTreeNode.getParentProfileNo(),17);
									// The PCA fill action is offered only when that analysis did
									// not use RANSAC with gap filling.
									if(!aDifferentialAnalysisPCAParameter.isRANSACWithGapFilling())
                                    itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(true);
                                    else
                                    itsTopFrame.getPCAFillMissingPeakFromRawAction().setEnabled(false);
                                    itsTopFrame.setEnableDisableDifferentialAnalysisActions();
                                    // These override the rename, report and delete-multiple
                                    // defaults set earlier in this branch, so they must stay after
                                    // them.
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
						// These run for every plain data node, whatever its parent, including the
						// differential analysis case above.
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
                    // The selected object is not a tree node here. The root must be non-null, and
                    // an empty root leaves the selection as it is.
                    if(itsDatabaseSearchRootNode.getChildCount() != 0)
                    {
                    // Changing the selection fires this listener again, this time for the first
                    // leaf. So the leaf's action settings are applied before the rest of this
                    // branch finishes.
                    itsProjectTree.setSelectionPath(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath()));
                    }
                    // With an empty root, this scrolls to the current selection, which is
                    // unchanged.
                    itsProjectTree.scrollPathToVisible(itsProjectTree.getSelectionPath());
                    if(itsDatabaseSearchRootNode.getChildCount() != 0)
                    {
                    // The first leaf under the root must be a DataBaseSearchTreeNode, or this cast
                    // throws.
                    itsSelectedDataBaseSearchNode = (DataBaseSearchTreeNode)(new TreePath(itsDatabaseSearchRootNode.getFirstLeaf().getPath())).getLastPathComponent();
                    }
                    itsTopFrame.disableMSAndMSMSDataAnalysisTemplateActions();

                }
                // In-place editing is switched off after every non-null selection. This includes
                // the nested call triggered by the fallback.
                itsProjectTree.setEditable(false);
            }
        }
    }
}
