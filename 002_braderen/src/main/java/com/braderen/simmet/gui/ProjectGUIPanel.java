/*
 * Builds the main work area as a horizontal split pane, with the project tree on the left and one
 * SeqInternalFrame for the opened tree node on the right. Each addToSequenceWin overload builds a
 * new frame for its node type and installs it as the right component. It then takes the previous
 * frame from the static TopFrame.ACTIVE_FRAME, removes it and registers the new one through
 * setActiveFrame. The LCMS and differential overloads have one exception: for a compound-ID node
 * they open nothing and clear the right side instead. closeSelectedFrame replaces the active frame
 * with a blank grey panel and resets ACTIVE_FRAME to null.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * It is a panel which contains the project tree panel and
 * Sequence internal frames(windows).
 *
 */
public class ProjectGUIPanel extends JPanel {
    /**
     * Parent frame, used to register the active frame and to reach the status bar and the tree's
     * selected node.
     */
    private TopFrame itsTopFrame;
    private ProjectTreePanel itsProjectTreePanel;
    private JSplitPane itsSplitPane;

    public ProjectGUIPanel(TopFrame theParentTopFrame) {
        itsTopFrame = null;
        itsTopFrame = theParentTopFrame;

        setLayout(new BorderLayout());
        itsProjectTreePanel = new ProjectTreePanel(theParentTopFrame);
        setBackground(Color.lightGray);

        // The right side starts as an empty placeholder panel until a node is opened.
        itsSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                      itsProjectTreePanel,
                                      new JPanel());

        // The cast applies to the screen width before the integer arithmetic, so a 1920-wide
        // screen gives 1920/4 = 480, minus 65 = 415, and a 1366-wide one gives 341 - 65 = 276.
        itsSplitPane.setDividerLocation((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() * 1 / 4 - 65);
        itsSplitPane.setOneTouchExpandable(true);
        // Widens the divider by a quarter, truncated to int, so a width of 10 becomes 12.
        itsSplitPane.setDividerSize( (int) ( (itsSplitPane.getDividerSize()) * 1.25));

        add(itsSplitPane, BorderLayout.CENTER);
    }

    /**
     * Reloads the tree's node set, with the tree panel taken out of the split pane while it is
     * rebuilt.
     */
    public void load() {
        itsSplitPane.remove(itsProjectTreePanel);
        itsProjectTreePanel.loadMSAndMSMSDataAnalysisNodes(new ArrayList(),
            "",
            "",
            -1,
            null,
            true,false);
        // With no constraint, JSplitPane puts the component in its first empty slot, which is the
        // left one that remove just emptied.
        itsSplitPane.add(itsProjectTreePanel);

    }

    /**
     * Opens a profile node and always returns true. The new frame is installed before the old one
     * is closed, so the right side never shows an empty gap.
     */
    public boolean addToSequenceWin(ProfileTreeNode theProfileTreeeNode) {

        SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theProfileTreeeNode, itsTopFrame);
        // Sized to the full panel width and the tree's height before it is installed.
        aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

        itsSplitPane.setRightComponent(aSeqInternalFrame);

        // Re-applies the current divider location so that the divider stays where it was after the
        // right component is replaced.
        itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());

        // Read before setActiveFrame below, so it still names the frame shown before this call, or
        // null on the first open.
        SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
        if (aSeqFrameToBeClosed != null) {
            itsSplitPane.remove(aSeqFrameToBeClosed);
            aSeqFrameToBeClosed.dispose();
            aSeqFrameToBeClosed = null;
            System.gc();
        }

        itsTopFrame.setActiveFrame(aSeqInternalFrame);

        // Among these overloads, only this one refreshes the export actions after the swap.
        itsTopFrame.updateExportActions();

        aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
        // Puts the frame's inner divider 250 px above the panel bottom: a panel 900 high gives
        // 650, and a panel under 250 high gives a negative value.
        int aSize = getHeight() - 250;
        aSeqInternalFrame.setDividerLocation(aSize);
        try {
            // A failure to select is printed and the method still returns true.
            aSeqInternalFrame.setSelected(true);
        }
        catch (Exception theException) {
            theException.printStackTrace();
        }

        return true;
    }

    /**
     * This variant passes a profile data vector to the frame. It removes the old frame without
     * calling dispose on it and calls updateModel on the new frame.
     */
    public boolean addToSequenceWin(ProfileTreeNode theProfileTreeeNode,Vector theProfileDataVector) {

        SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theProfileTreeeNode, itsTopFrame,theProfileDataVector);
        aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

        itsSplitPane.setRightComponent(aSeqInternalFrame);

        itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());

        SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
        if (aSeqFrameToBeClosed != null) {
            itsSplitPane.remove(aSeqFrameToBeClosed);
            aSeqFrameToBeClosed = null;
            System.gc();
        }

        itsTopFrame.setActiveFrame(aSeqInternalFrame);



        // Runs after setActiveFrame, so the new frame is already registered as active while its
        // model updates.
        aSeqInternalFrame.updateModel();
        aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
        int aSize = getHeight() - 250;
        aSeqInternalFrame.setDividerLocation(aSize);
        try {
            aSeqInternalFrame.setSelected(true);
        }
        catch (Exception theException) {
            theException.printStackTrace();
        }

        return true;
    }

    /**
     * Follows the profile-node overload except that it makes no export-action refresh.
     */
    public boolean addToSequenceWin(DataBaseSearchTreeNode theSequenceTreeNode) {

        SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theSequenceTreeNode, itsTopFrame);
        aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

        itsSplitPane.setRightComponent(aSeqInternalFrame);
        itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());

        SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
        if (aSeqFrameToBeClosed != null) {

            itsSplitPane.remove(aSeqFrameToBeClosed);
            aSeqFrameToBeClosed.dispose();
            aSeqFrameToBeClosed = null;
            System.gc();
        }

        itsTopFrame.setActiveFrame(aSeqInternalFrame);

        aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
        int aSize = getHeight() - 250;
        aSeqInternalFrame.setDividerLocation(aSize);
        try {
            aSeqInternalFrame.setSelected(true);
        }
        catch (Exception theException) {
            theException.printStackTrace();
        }

        return true;
    }

    /**
     * Follows the data-vector variant: the old frame is removed without dispose, and updateModel
     * runs after activation.
     */
    public boolean addToSequenceWin(MetaboliteQuantitationTreeNode theIsotopicRatioDistTreeNode) {

        SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theIsotopicRatioDistTreeNode, itsTopFrame);

        aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

        itsSplitPane.setRightComponent(aSeqInternalFrame);

        itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());

        SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
        if (aSeqFrameToBeClosed != null) {
            itsSplitPane.remove(aSeqFrameToBeClosed);
            aSeqFrameToBeClosed = null;
            System.gc();
        }

        itsTopFrame.setActiveFrame(aSeqInternalFrame);
        aSeqInternalFrame.updateModel();

        aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
        int aSize = getHeight() - 250;
        aSeqInternalFrame.setDividerLocation(aSize);
        try {
            aSeqInternalFrame.setSelected(true);
        }
        catch (Exception theException) {
            theException.printStackTrace();
        }

        return true;
    }

    /**
     * Same sequence as the metabolite-quantitation overload, applied to a processed-data profile
     * node.
     */
    public boolean addToSequenceWin(ProcessedDataProfileTreeNode theProcessedDataProfileTreeNode) {

        SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theProcessedDataProfileTreeNode, itsTopFrame);

        aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

        itsSplitPane.setRightComponent(aSeqInternalFrame);

        itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());

        SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
        if (aSeqFrameToBeClosed != null) {
            itsSplitPane.remove(aSeqFrameToBeClosed);
            aSeqFrameToBeClosed = null;
            System.gc();
        }

        itsTopFrame.setActiveFrame(aSeqInternalFrame);
        aSeqInternalFrame.updateModel();

        aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);
        int aSize = getHeight() - 250;
        aSeqInternalFrame.setDividerLocation(aSize);
        try {
            aSeqInternalFrame.setSelected(true);
        }
        catch (Exception theException) {
            theException.printStackTrace();
        }

        return true;
    }


    /**
     * Opens an LCMS analysis node with a given peak list. Unlike the overloads above, it calls no
     * System.gc and does not subtract 250 when placing the divider.
     */
    public boolean addToSequenceWin(LCMSDataAnalysisTreeNode theDataAnalysisTreeNode,PeakList thePeakList) {

        SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theDataAnalysisTreeNode,itsTopFrame,thePeakList);

        aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

        itsSplitPane.setRightComponent(aSeqInternalFrame);

        itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());



        SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
        if (aSeqFrameToBeClosed != null) {
            itsSplitPane.remove(aSeqFrameToBeClosed);
            aSeqFrameToBeClosed = null;
        }

        itsTopFrame.setActiveFrame(aSeqInternalFrame);


        aSeqInternalFrame.setVisible(true);
		aSeqInternalFrame.setEnabled(true);

        // The inner divider goes to the full panel height, so a height of 900 puts it at 900, the
        // bottom edge.
        int aSize = getHeight();
        aSeqInternalFrame.setDividerLocation(aSize);

        try {
            aSeqInternalFrame.setSelected(true);
        }
        catch (Exception theException) {
            theException.printStackTrace();
        }


        return true;
    }

    /**
     * The branch depends on the node's display text matching the localized compound-ID label from
     * MenuBundle. A matching node opens no frame; it only closes the active one.
     */
    public boolean addToSequenceWin(LCMSDataAnalysisTreeNode theDataAnalysisTreeNode) {
        SeqInternalFrame aSeqInternalFrame = null;
        if (!(theDataAnalysisTreeNode.toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE")))) {

            // The explicit null peak list selects the three-argument constructor with no peak
            // list.
            aSeqInternalFrame = new SeqInternalFrame(theDataAnalysisTreeNode,itsTopFrame, null);

            aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

            itsSplitPane.setRightComponent(aSeqInternalFrame);

            itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());


            SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
            if (aSeqFrameToBeClosed != null) {
                itsSplitPane.remove(aSeqFrameToBeClosed);

                // The old frame is disposed only if it holds an LCMS node; other frames are only
                // removed.
                if (aSeqFrameToBeClosed.getLCMSDataAnalysisTreeNode() != null) {

                    // For a parent profile number of 0, the peak-list references and both table
                    // models are cleared before dispose. Each getter is read before its matching
                    // ToNull call, so these four calls must stay in this order.
                    if (aSeqFrameToBeClosed.getLCMSDataAnalysisTreeNode().getParentProfileNo() == 0) {

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().getPeakListTableModel().
                                setPeakListObjectToNull();

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().
                                setPeaklistTableModelToNull();

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().
                                getPeakListTableColumnModel().setPeakListObjectToNull();

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().
                                setPeaklistTableColumnModelToNull();



                    }

                    aSeqFrameToBeClosed.dispose();

                }
                aSeqFrameToBeClosed = null;

                System.gc();
            }
            itsTopFrame.setActiveFrame(aSeqInternalFrame);


            aSeqInternalFrame.setVisible(true);
			aSeqInternalFrame.setEnabled(true);
            int aSize = getHeight();

            // With parent profile 0 the divider goes to the full height; otherwise it sits 321 px
            // higher, so a height of 900 gives 579.
            if (theDataAnalysisTreeNode.getParentProfileNo() == 0) {
                aSeqInternalFrame.setDividerLocation(aSize);
            }
            else {
                aSeqInternalFrame.setDividerLocation(aSize - 321);
            }
            try {
                aSeqInternalFrame.setSelected(true);
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }
        }
        else {
            // Compound-ID case: shows an empty panel and closes the old frame as above. It then
            // clears the label found as the first child of the status bar's second component; the
            // casts assume that layout. ACTIVE_FRAME is not reset here.
            SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
            if (aSeqFrameToBeClosed != null) {
                itsSplitPane.remove(aSeqFrameToBeClosed);
                itsSplitPane.setRightComponent(new JPanel());

                if (aSeqFrameToBeClosed.getLCMSDataAnalysisTreeNode() != null) {

                    if (aSeqFrameToBeClosed.getLCMSDataAnalysisTreeNode().getParentProfileNo() == 0) {

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().getPeakListTableModel().
                                setPeakListObjectToNull();

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().
                                setPeaklistTableModelToNull();

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().
                                getPeakListTableColumnModel().setPeakListObjectToNull();

                        aSeqFrameToBeClosed.getLCMSDataAnalysisPeakListPanel().getPeakListTable().
                                setPeaklistTableColumnModelToNull();


                    }

                    aSeqFrameToBeClosed.dispose();

                }

                ( (JLabel) ( (JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
                aSeqFrameToBeClosed = null;
                System.gc();
            }
        }

        return true;
    }



    /**
     * Opens a differential-analysis node and always returns true. The PCA compound-ID label plays
     * the same role as the LCMS one in the overload above.
     */
    public boolean addToSequenceWin(DifferentialAnalysisTreeNode theDataAnalysisTreeNode) {

        if (!(theDataAnalysisTreeNode.toString().equals(MenuBundle.getValue("PCA_DATA_ANALYSIS_COMPOUND_ID_NODE")))) {

            SeqInternalFrame aSeqInternalFrame = new SeqInternalFrame(theDataAnalysisTreeNode, itsTopFrame);

            aSeqInternalFrame.setSize(getWidth(), itsProjectTreePanel.getHeight());

            itsSplitPane.setRightComponent(aSeqInternalFrame);

            itsSplitPane.setDividerLocation(itsSplitPane.getDividerLocation());


            SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
            if (aSeqFrameToBeClosed != null) {
                itsSplitPane.remove(aSeqFrameToBeClosed);
                // Here the old frame is disposed whatever node it holds. The status-bar text check
                // below casts the tree's selected node, so that node must be a
                // DifferentialAnalysisTreeNode.
                aSeqFrameToBeClosed.dispose();
                // The status bar text is kept for the peak list and for profile type 19
                if( theDataAnalysisTreeNode.toString().equals(MenuBundle.getValue("PCA_PEAK_LIST")) ||
                    ( ( (DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 19 ) ) {

                }
                else {
                    ( (JLabel) ( (JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
                }

                aSeqFrameToBeClosed = null;
                System.gc();
            }
            itsTopFrame.setActiveFrame(aSeqInternalFrame);


            aSeqInternalFrame.setVisible(true);
			aSeqInternalFrame.setEnabled(true);
            int aSize = getHeight();
            // The inner divider moves only when the file type matches the aligned-peak-list name,
            // ignoring case. The search-results tab divider is set to the full height in every
            // case.
            if(theDataAnalysisTreeNode.getFileType().equalsIgnoreCase( MenuBundle.getValue("PCA_PROFILE_NAME_ALIGNED_PEAKLIST") )){
              aSeqInternalFrame.setDividerLocation(aSize);
            }
            aSeqInternalFrame.setPCDataSearchResultsTabSplitPaneDividerLoc(aSize);

            try {
                aSeqInternalFrame.setSelected(true);
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }
        }
        else {
            // Compound-ID case, the same as the LCMS one but using the PCA peak-list panel and the
            // differential node's parent profile number.
            SeqInternalFrame aSeqFrameToBeClosed = TopFrame.ACTIVE_FRAME;
            if (aSeqFrameToBeClosed != null) {
                itsSplitPane.remove(aSeqFrameToBeClosed);
                itsSplitPane.setRightComponent(new JPanel());


                if (aSeqFrameToBeClosed.getDifferentialAnalysisTreeNode() != null) {

                    if (aSeqFrameToBeClosed.getDifferentialAnalysisTreeNode().getParentProfileNo() == 0) {

                        aSeqFrameToBeClosed.getPCADataAnalysisPeakListPanel().getPeakListTable().getPeakListTableModel().
                                setPeakListObjectToNull();

                        aSeqFrameToBeClosed.getPCADataAnalysisPeakListPanel().getPeakListTable().
                                setPeaklistTableModelToNull();

                        aSeqFrameToBeClosed.getPCADataAnalysisPeakListPanel().getPeakListTable().
                                getPeakListTableColumnModel().setPeakListObjectToNull();

                        aSeqFrameToBeClosed.getPCADataAnalysisPeakListPanel().getPeakListTable().
                                setPeaklistTableColumnModelToNull();


                    }

                    aSeqFrameToBeClosed.dispose();

                }

                ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
                aSeqFrameToBeClosed = null;

                System.gc();
            }
        }

        return true;
    }

    /**
     * Does nothing when no frame is active. The frame is removed without dispose, and ACTIVE_FRAME
     * is cleared so that the next addToSequenceWin finds no frame to close.
     */
    public void closeSelectedFrame() {

        SeqInternalFrame aSeqFrame = TopFrame.ACTIVE_FRAME;
        if (itsSplitPane != null && aSeqFrame != null) {
            itsSplitPane.remove(aSeqFrame);
            JPanel aBlankPanel = new JPanel();
            aBlankPanel.setBackground(Color.lightGray);
            itsSplitPane.setRightComponent(aBlankPanel);

            TopFrame.ACTIVE_FRAME = null;
            System.gc();
        }
    }

    public ProjectTreePanel getProjectTreePanel() {
        return itsProjectTreePanel;
    }

}
