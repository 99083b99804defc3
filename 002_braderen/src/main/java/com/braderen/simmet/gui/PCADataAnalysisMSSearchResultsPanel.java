/*
 * Shows the MS database search results for a differential-analysis profile in a table and lets the
 * user act on one of them. Column 0 is a one-at-a-time check column, and model columns 9 to 11
 * carry per-row data that is kept out of the view. Both renderers write a highlight flag into
 * model column 10 whenever a row's m/z equals itsHighlightedMByZ. Three radio buttons reload the
 * rows with an all, distinct-formula or distinct-m/z query, and two actions either find the
 * matching MS/MS profile in the project tree and start an MS/MS search, or mark the checked result
 * as selected and rebuild the parent peak list's stored results. Slow work runs on a new thread
 * behind an SMProgressBarDlg, and column 0 gets its radio renderer and single-row selection only
 * in setModel.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Holds the table, its controls and the state they share; the inner Runnable and listener classes
 * read and write these fields directly, so a change to a field's meaning affects all of them.
 */
public class PCADataAnalysisMSSearchResultsPanel extends JPanel  {
    /**
     * The view shows model columns 0 to 8 only; columns 9 to 11 are removed from the column model
     * but stay in the table model, where code below reads them by model index.
     */
    private JTable itsTable;

    private JScrollPane itsScrollPane;

    /**
     * Same object as the table's model; the renderers and the reload and add actions read and
     * write it directly, and setModel replaces it together with the table's model.
     */
    private PDefaultTableModel itsTableModel;

    private TopFrame itsTopFrame;

    private JButton itsMSMSSearchButton;

    private JButton itsExportSelectedResultsButton;

    private JButton itsAddResultToPeaklistButton;

    private JRadioButton itsShowAllRadioBtn;

    private JRadioButton itsShowDistinctMBYZRadioBtn;

    private JRadioButton itsShowDistinctChemicalFormulaRadioBtn;

    /**
     * The m/z of interest, set through setHighlightedMByZ. It is compared by exact float equality
     * with column 1 of each row and with each MS/MS precursor m/z after rounding to four decimals,
     * and it is the value passed to triggerMSMSSearch.
     */
    private float itsHighlightedMByZ;

    /**
     * Paired with itsProfileNo; both are passed unchanged to each query the radio buttons run.
     */
    private String itsFileType = "";

    private int itsProfileNo = 0;

    /**
     * Result slot of the recursive setSelectedProfileNode search; it must be null before a search
     * starts, because the search stops looking at further children as soon as it is non-null.
     */
    private ProfileTreeNode itsMSMSNodeToBeSelected;

    /**
     * Builds the table over the given model and wires the listeners and controls. Header images
     * and column widths are set before model columns 11, 10 and 9 are removed from the view,
     * because both index the column model by model position and setHeaderImages walks up to the
     * model's full column count. Every button and radio button starts disabled; outside code
     * enables them through the getters and setRadioButtonEnable.
     */
    public PCADataAnalysisMSSearchResultsPanel(PDefaultTableModel theTabelModel,
            TopFrame theTopFrame) {
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;

        // The profile number and file type are captured once, from the node selected at
        // construction time; with any other kind of node the later reload queries run with 0 and
        // an empty file type.
        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                .getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
            itsProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame
                    .getProjectGUIPanel().getProjectTreePanel()
                    .getSelectedNode()).getProfileNumber();

            itsFileType = MenuBundle.getValue("PCA_PEAK_LIST");
        }

        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            // Installed for columns whose class resolves to Object; column 0 is given
            // RadioButtonColumnRenderer later, in setModel.
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception theException) {
            theException.printStackTrace();
        }

        // Keeps at most one row checked in column 0. On release, if a row is selected and the
        // selected column is 0, every row's column 0 is set false and the selected row's set true;
        // for example, with row 2 checked, clicking column 0 of row 4 leaves only row 4 checked.
        // Releases in any other column change nothing. It uses the table's selected cell, not the
        // mouse position.
        itsTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent me) {
                int aEditingRow = itsTable.getSelectedRow();
                int aEditingCol = itsTable.getSelectedColumn();
                Double aSelRt = new Double(-1);
                if (aEditingRow > -1 && (aEditingCol) == 0) {
                    for (int i = 0; i < itsTable.getRowCount(); i++) {
                        itsTable.setValueAt(false, i, 0);
                    }
                    itsTable.setValueAt(true, aEditingRow, aEditingCol);
                } else {
                    return;
                }
            }
        });

        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        setColumnsWidth();
        // remove Highlighted Col
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));

        // The header tooltip is set to the name of whichever column is under the pointer,
        // recomputed on every mouse move.
        itsTable.getTableHeader().addMouseMotionListener(
                new MouseMotionAdapter() {
                    public void mouseMoved(MouseEvent me) {
                        itsTable
                                .getTableHeader()
                                .setToolTipText(
                                        itsTable.getColumnName(itsTable
                                                .getTableHeader()
                                                .columnAtPoint(
                                                        new Point(me.getX(), me
                                                                .getY()))));
                    }
                });

        // Created disabled and not placed in this panel's layout; other code reaches it through
        // getMSMSSearchButton.
        itsMSMSSearchButton = new JButton(MenuBundle.getValue("MSMSSEARCH"));
        itsMSMSSearchButton.setMnemonic(KeyEvent.VK_M);
        itsMSMSSearchButton.addActionListener(new TriggerMSMSSearchAction());
        itsMSMSSearchButton.setEnabled(false);

        itsAddResultToPeaklistButton = new JButton(
                MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST"));
        itsAddResultToPeaklistButton.setMnemonic(KeyEvent.VK_P);
        itsAddResultToPeaklistButton
                .addActionListener(new AddSelectedResultsAction());
        itsAddResultToPeaklistButton.setEnabled(false);

        // Takes its label and click handling from the top frame's export action; it starts
        // disabled.
        itsExportSelectedResultsButton = new JButton(theTopFrame
                .getExportMSDataHighlightedResultsAction());
        itsExportSelectedResultsButton.setMnemonic(KeyEvent.VK_S);
        itsExportSelectedResultsButton.setEnabled(false);

        // Each radio button's action command is its label text, and ShowResultsPrgBarClass
        // compares the command with the same bundle values to choose the query, so label and
        // command must stay equal.
        itsShowAllRadioBtn = new JRadioButton(MenuBundle
                .getValue("SHOW_ALL_LBL"));
        itsShowAllRadioBtn.setActionCommand(MenuBundle
                .getValue("SHOW_ALL_LBL"));
        itsShowAllRadioBtn.setMnemonic(KeyEvent.VK_A);
        itsShowAllRadioBtn.addActionListener(new RadioButtonActionListener());
        itsShowAllRadioBtn.setSelected(true);
        itsShowAllRadioBtn.setEnabled(false);

        itsShowDistinctChemicalFormulaRadioBtn = new JRadioButton(MenuBundle
                .getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION"));
        itsShowDistinctChemicalFormulaRadioBtn.setActionCommand(MenuBundle
                .getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION"));
        itsShowDistinctChemicalFormulaRadioBtn.setMnemonic(KeyEvent.VK_C);
        itsShowDistinctChemicalFormulaRadioBtn
                .addActionListener(new RadioButtonActionListener());
        itsShowDistinctChemicalFormulaRadioBtn.setEnabled(false);

        itsShowDistinctMBYZRadioBtn = new JRadioButton(MenuBundle
                .getValue("SHOW_DISTINCT_MBYZ"));
        itsShowDistinctMBYZRadioBtn.setActionCommand(MenuBundle
                .getValue("SHOW_DISTINCT_MBYZ"));
        itsShowDistinctMBYZRadioBtn.setMnemonic(KeyEvent.VK_X);
        itsShowDistinctMBYZRadioBtn
                .addActionListener(new RadioButtonActionListener());
        itsShowDistinctMBYZRadioBtn.setEnabled(false);

        // The group keeps the three views exclusive, with Show All selected at start.
        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(itsShowAllRadioBtn);
        aButtonGroup.add(itsShowDistinctChemicalFormulaRadioBtn);
        aButtonGroup.add(itsShowDistinctMBYZRadioBtn);
        setLayout();
    }

    /**
     * This no-argument overload is separate from Container.setLayout(LayoutManager), which it
     * calls first. The table sits in the centre, and one horizontal row below holds the radio
     * buttons on the left and the add and export buttons on the right.
     */
    public void setLayout() {
        setLayout(new BorderLayout());

        JPanel aRadioButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aRadioButtonsPanel.add(itsShowDistinctChemicalFormulaRadioBtn);
        aRadioButtonsPanel.add(itsShowDistinctMBYZRadioBtn);
        aRadioButtonsPanel.add(itsShowAllRadioBtn);

        JPanel aTriggerMSMSButtonPanel = new JPanel(new FlowLayout(
                FlowLayout.RIGHT));

        aTriggerMSMSButtonPanel.add(itsAddResultToPeaklistButton);
        aTriggerMSMSButtonPanel.add(itsExportSelectedResultsButton);

        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        aButtonPanel.add(aRadioButtonsPanel);
        aButtonPanel.add(aTriggerMSMSButtonPanel);

        add(itsScrollPane, BorderLayout.CENTER);

        add(aButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * Gives every column the model's single SortButtonRenderer and the down and up arrow images
     * for its index. The loop runs to the model's column count and looks up view columns by the
     * same index, so it must run while the view still has all model columns.
     */
    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable
                .getModel()).getHeaderRenderer();

        // setting header images
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
                    aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    /**
     * Replaces the table's model and redoes the column setup. The model first receives its own
     * current data vector as its search-result row vector. With JTable's default auto-creation the
     * view columns are rebuilt from the new model, so header images and widths apply to the full
     * set. Columns 11, 10 and 9 are then hidden only when present: a 12-column model ends with 9
     * view columns, and an 11-column one loses 10 and 9. Column 0 then gets the radio-button
     * renderer, and the table allows one selected row.
     */
    public void setModel(PCADataAnalysisMSSearchResultsModel theModel) {

        ((PCADataAnalysisMSSearchResultsModel) theModel)
                .setSearchResultModelRowDataVector(((PCADataAnalysisMSSearchResultsModel) theModel)
                        .getDataVector());
        itsTableModel = null;
        itsTableModel = theModel;
        itsTable.setModel(theModel);
        setHeaderImages();
        setColumnsWidth();
        if (itsTable.getColumnCount() == 12) {
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
        }
        if (itsTable.getColumnCount() == 11) {
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        }
        if (itsTable.getColumnCount() == 10) {
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
        }

        itsTable.getColumnModel().getColumn(0).setCellRenderer(
                new RadioButtonColumnRenderer());
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    }

    public JTable getTable() {
        return itsTable;
    }

    /**
     * Widths apply to view columns 1 to 5, 7 and 8, while columns 0 and 6 keep the default; it
     * needs at least nine view columns and is called before the hidden columns are removed.
     */
    private void setColumnsWidth() {
        itsTable.getColumnModel().getColumn(1).setPreferredWidth(45);
        itsTable.getColumnModel().getColumn(2).setPreferredWidth(45);
        itsTable.getColumnModel().getColumn(3).setPreferredWidth(70);
        itsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(5).setPreferredWidth(60);
        itsTable.getColumnModel().getColumn(7).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(8).setPreferredWidth(40);
    }

    public void setHighlightedMByZ(float theHighlightedMByZ) {
        itsHighlightedMByZ = theHighlightedMByZ;
    }

    public float getHighlightedMByZ() {
        return itsHighlightedMByZ;
    }

    /**
     * Brings the profile with the given number into the project tree's selection. If the target
     * has a parent name and the current selection is not a ProfileTreeNode with the same parent
     * name and file type, the MS and MS/MS nodes are reloaded from the profile module's list and
     * handed the target's details. Otherwise the existing tree is searched, starting at the first
     * non-profile ancestor of the current selection, or at the profile root when the target has no
     * parent name.
     */
    private void setNodeSelection(int theToBeSelectedNodeProfileNo) {
        String aToBeSelNodeParentName = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getParentName(theToBeSelectedNodeProfileNo);

        String aToBeSelNodeFileType = ((MSProfileModule) itsTopFrame
                .getProfileManager().getProfileModule())
                .getFileType(theToBeSelectedNodeProfileNo);

        boolean aIsWholeTreeToLoad = true;
        DefaultMutableTreeNode aSelectedNode = itsTopFrame
                .getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

        // A target without a parent name never causes a reload; it is searched for from the
        // profile root below.
        if (aToBeSelNodeParentName == null) {
            aIsWholeTreeToLoad = false;
        }
        // Climbs past every ProfileTreeNode ancestor, so a later search starts above the whole
        // profile branch that holds the current selection.
        DefaultMutableTreeNode aSelNodeParent = (DefaultMutableTreeNode) aSelectedNode
                .getParent();
        while (aSelNodeParent instanceof ProfileTreeNode) {
            aSelNodeParent = (DefaultMutableTreeNode) aSelNodeParent
                    .getParent();
        }

        if (aToBeSelNodeParentName != null
                && aSelectedNode instanceof ProfileTreeNode) {
            String aSelNodeParentName = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getParentName(((ProfileTreeNode) aSelectedNode)
                            .getProfileNumber());

            String aSelNodeFileType = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getFileType(((ProfileTreeNode) aSelectedNode)
                            .getProfileNumber());

            // Both must match: the same parent name with a different file type still forces a
            // whole reload.
            if (aToBeSelNodeParentName.equals(aSelNodeParentName)
                    && aToBeSelNodeFileType.equals(aSelNodeFileType)) {
                aIsWholeTreeToLoad = false;
            }
        }

        if (aIsWholeTreeToLoad) {
            List aProfileTreeNodeList = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getLoadProfileTreeNodeList();
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                    .loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,
                            aToBeSelNodeParentName, aToBeSelNodeFileType,
                            theToBeSelectedNodeProfileNo, null, false, false);
        }

        else {
            JTree aProjectTree = itsTopFrame.getProjectGUIPanel()
                    .getProjectTreePanel().getProjectTree();
            TreeModel aTreeModel = aProjectTree.getModel();

            if (aToBeSelNodeParentName == null) {
                aSelNodeParent = itsTopFrame.getProjectGUIPanel()
                        .getProjectTreePanel().getProfileRootNode();
            }
            if (aTreeModel != null) {
                // Cleared first because setSelectedProfileNode stops at the first non-null result
                // and would otherwise keep a node found by an earlier call.
                itsMSMSNodeToBeSelected = null;
                setSelectedProfileNode(aTreeModel, aSelNodeParent,
                        theToBeSelectedNodeProfileNo);

                if (itsMSMSNodeToBeSelected != null) {
                    aProjectTree.grabFocus();
                    aProjectTree.setSelectionPath(new TreePath(
                            itsMSMSNodeToBeSelected.getPath()));
                    aProjectTree.scrollPathToVisible(aProjectTree
                            .getSelectionPath());
                    aProjectTree.getSelectionModel().setSelectionPath(
                            aProjectTree.getSelectionPath());
                    // Only a found node is selected, scrolled into view and added to the sequence
                    // window; when none matches, the tree selection is left as it was.
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin(
                            itsMSMSNodeToBeSelected);
                }
            }
        }
    }

    /**
     * Depth-first, pre-order search of the tree model below aParentNode for a ProfileTreeNode with
     * the wanted profile number; leaves and inner nodes both count. The first match in that order
     * is stored in itsMSMSNodeToBeSelected, and the loop condition then stops the scan of further
     * siblings at every level. Example: with children A (profile 3, holding leaf B with profile 5)
     * and leaf C (profile 5), a search for 5 finds B and never looks at C. A matched inner node is
     * still descended into, but the child loop exits at once.
     */
    private void setSelectedProfileNode(TreeModel theTreeModel,
            DefaultMutableTreeNode aParentNode, int theToBeSelectedNodeProfileNo) {
        int aChildCount = theTreeModel.getChildCount(aParentNode);
        DefaultMutableTreeNode aChildNode = null;
        for (int i = 0; i < aChildCount && itsMSMSNodeToBeSelected == null; i++) {
            aChildNode = (DefaultMutableTreeNode) theTreeModel.getChild(
                    aParentNode, i);
            if (theTreeModel.isLeaf(aChildNode)) {
                if (aChildNode instanceof ProfileTreeNode) {
                    if (((ProfileTreeNode) aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo) {
                        itsMSMSNodeToBeSelected = (ProfileTreeNode) aChildNode;

                    }
                }

            } else {
                if (aChildNode instanceof ProfileTreeNode) {
                    if (((ProfileTreeNode) aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo) {
                        itsMSMSNodeToBeSelected = (ProfileTreeNode) aChildNode;
                    }
                }
                setSelectedProfileNode(theTreeModel, aChildNode,
                        theToBeSelectedNodeProfileNo);
            }
        }
    }

    public JScrollPane getSearchedResultsScrollPane() {
        return itsScrollPane;
    }

    public JButton getMSMSSearchButton() {
        return itsMSMSSearchButton;
    }

    public JButton getExportSelectedResultsButton() {
        return itsExportSelectedResultsButton;
    }

    public JButton getAddSelectedMSResultToPeaklistButton() {
        return itsAddResultToPeaklistButton;
    }

    public void setRadioButtonEnable(boolean theIsEnable) {
        itsShowAllRadioBtn.setEnabled(theIsEnable);
        itsShowDistinctChemicalFormulaRadioBtn.setEnabled(theIsEnable);
        itsShowDistinctMBYZRadioBtn.setEnabled(theIsEnable);
    }

    public JRadioButton getShowAllRadioBtn() {
        return itsShowAllRadioBtn;
    }

    /**
     * Used for every column except column 0 once setModel has run. When painting column 1 it
     * writes 1 into model column 10 if the cell's text parses to exactly itsHighlightedMByZ, else
     * 0, and each cell of the row reads that flag for its colour. Column 1 values must therefore
     * be Strings that parse as floats.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * A model column index, fixed at 10 by the constructor; it is used with itsTableModel
         * directly, so it stays valid after column 10 is hidden from the view.
         */
        int itsHighlightColNo = -1;

        public CustomTableCellRenderer() {
            itsHighlightColNo = 10;
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (column == 1) {
                if (itsHighlightedMByZ == Float.parseFloat((String) value)) {
                    itsTableModel.setValueAt(new Integer(1), row,
                            itsHighlightColNo);
                } else {
                    itsTableModel.setValueAt(new Integer(0), row,
                            itsHighlightColNo);
                }
            }
            Component aCell = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            // Column 8 is drawn in a 10-point font instead of the table's 12-point one; the
            // superclass call above sets the table's font again for the next cell.
            if (column == 8) {
                aCell.setFont(new Font("Arial", Font.PLAIN, 10));
            }
            // Foreground and background are set on every call because one renderer component is
            // reused for all cells. Precedence: a selected row in white on grey, then a flagged
            // row in its highlight colour, then alternating colours for even and odd rows.
            aCell.setForeground(Color.black);
            if (isSelected) {
                aCell.setForeground(Color.white);
                aCell.setBackground(new Color(178, 180, 191));
            } else if (((Integer) itsTableModel.getValueAt(row,
                    itsHighlightColNo)).intValue() == 1) {

                aCell.setBackground(new Color(204, 187, 192));
            } else if (row % 2 == 0) {
                aCell.setBackground(new Color(255, 240, 250));

            } else {
                aCell.setBackground(new Color(234, 255, 255));
            }
            return aCell;
        }
    }

    /**
     * Starts an MS/MS search for the highlighted m/z. It needs a selected row in the active
     * frame's MS profile table and a ProfileTreeNode selected in the project tree; otherwise
     * nothing happens. The file type is element 1 of the profile's type information, trimmed.
     * ShowPrgBarClass runs on its own thread behind the progress dialog, which it marks modal, and
     * once showSMProgressBarDlg returns, its result decides between searching at once and offering
     * the selection dialog.
     */
    private class TriggerMSMSSearchAction implements ActionListener {
        private JTable itsMSProfileTable;

        public void actionPerformed(ActionEvent theActionEvent) {
            itsMSProfileTable = TopFrame.ACTIVE_FRAME.getMSProfilePanel()
                    .getTable();

            if (itsMSProfileTable.getSelectedRow() > -1
                    && itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
                            .getSelectedNode() instanceof ProfileTreeNode) {
                ProfileTreeNode aSelectedMSNode = (ProfileTreeNode) itsTopFrame
                        .getProjectGUIPanel().getProjectTreePanel()
                        .getSelectedNode();

                List aProfileTypeInfoList = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getProfileTypeInfoList(aSelectedMSNode
                                .getProfileNumber());

                String aFileType = aProfileTypeInfoList.get(1).toString()
                        .trim();
                SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
                        itsTopFrame, MenuBundle.getValue("MSMSSEARCH"),
                        MenuBundle.getValue(""));

                ShowPrgBarClass aShowPrgBarClass = new ShowPrgBarClass(
                        aSMPrgBarDlg, itsMSProfileTable, aFileType,
                        aSelectedMSNode);
                Thread aProcessThread = new Thread(aShowPrgBarClass);
                aProcessThread.start();
                aSMPrgBarDlg.disableStopOrCloseButton();
                aSMPrgBarDlg.showSMProgressBarDlg();

                // True only when exactly one matching MS/MS profile was found and already selected
                // in the tree; otherwise the collected candidates are offered to the user.
                if (aShowPrgBarClass.getIsTriggerMSMS()) {
                    itsTopFrame.triggerMSMSSearch(itsHighlightedMByZ);
                } else {
                    aShowPrgBarClass.launchProfileSelDlg(aShowPrgBarClass
                            .getMSMSProfileNoDefaultParameterMap(), aFileType,
                            aSelectedMSNode);
                }
            }
        }

    }

    /**
     * Marks the checked result as selected through AddSelectedResultPrgBarClass, run on a new
     * thread while the progress dialog is shown.
     */
    private class AddSelectedResultsAction implements ActionListener {
        public void actionPerformed(ActionEvent theActionEvent) {
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
                    itsTopFrame, MenuBundle
                            .getValue("ADDING_SELECTED_RESULTS_TITLE"),
                    MenuBundle.getValue("PROCESSING_LBL"));
            AddSelectedResultPrgBarClass aShowSelectedResultsPrgBarClass = new AddSelectedResultPrgBarClass(
                    aSMProgressBarDlg, theActionEvent.getActionCommand());
            Thread aShowResultsThread = new Thread(
                    aShowSelectedResultsPrgBarClass);
            aShowResultsThread.start();
            aSMProgressBarDlg.disableStopOrCloseButton();
            aSMProgressBarDlg.showSMProgressBarDlg();
        }
    }

    /**
     * Finds the MS/MS profile that matches the selected MS row, off the event thread. The branch
     * depends on the file type. MSE and Agilent CEF look for a precursor m/z and retention-time
     * match among profiles under the node's parent name, while the MZDATA, MZXML and BRUKER types
     * look among the node's child profiles by precursor m/z and intensity. WIFF and Thermo raw
     * types list every profile of the parent and type, T2D lists all profiles of that type, and
     * any other type lists getAllTxtXlsManualProfileNoList. A single match is selected and flagged
     * for an immediate search; otherwise a candidate map is kept for the selection dialog.
     */
    private class ShowPrgBarClass implements Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;

        private JTable itsMSProfilesTable;

        private String itsProfileType = "";

        private ProfileTreeNode itsSelectedMSNode = null;

        private boolean itsIsTriggerMSMS = false;

        private Map itsMSMSProfileNoDefaultParameterMap = null;

        public ShowPrgBarClass(SMProgressBarDlg theSMPrgBarDlg, JTable theTable,
                String theFileType, ProfileTreeNode theSelectedNode) {

            itsSMProgressBarDlg = theSMPrgBarDlg;
            itsMSProfilesTable = theTable;
            itsProfileType = theFileType;
            itsSMProgressBarDlg.setModal(true);
            itsSelectedMSNode = theSelectedNode;
        }

        /**
         * Unless the dialog was cancelled, the bar is switched to finite with a completed message
         * and a Close button; the dialog is disposed here only when its check box is selected,
         * otherwise the user closes it.
         */
        public void run() {
            execute();
            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            itsSMProgressBarDlg.setProgressBarFinite();

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }
        }

        private void execute() {
            if (itsProfileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(
                        itsSelectedMSNode.getParentName(), MenuBundle
                                .getValue("MSE_FILE_FILTER_NAME"));
                // Exactly one match is taken as the target. Zero or several, such as two profiles
                // sharing the precursor m/z and retention time, fall back to every MS/MS profile
                // under the same parent name and type, for the user to choose from.
                if (aMatchProfileNoDefaultParameterMap.size() == 1) {
                    int aToBeSelMSMSNodeProfileNo = ((Integer) aMatchProfileNoDefaultParameterMap
                            .keySet().iterator().next()).intValue();
                    setNodeSelection(aToBeSelMSMSNodeProfileNo);
                    itsIsTriggerMSMS = true;
                } else {
                    itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule) itsTopFrame
                            .getProfileManager().getProfileModule())
                            .getMSMSProfileNoDefaultParamMap(itsSelectedMSNode
                                    .getParentName(), MenuBundle
                                    .getValue("MSE_FILE_FILTER_NAME"));
                    itsIsTriggerMSMS = false;
                }
                aMatchProfileNoDefaultParameterMap = null;
            }

            else if (itsProfileType.equals(MenuBundle
                    .getValue("MZDATA_FILE_TYPE"))
                    || itsProfileType.equals(MenuBundle.getValue("MZXML"))
                    || (itsProfileType.equals(MenuBundle
                            .getValue("BRUKER_FILE_TYPE_BAF")))
                    || (itsProfileType.equals(MenuBundle
                            .getValue("BRUKER_FILE_TYPE_YEP")))
                    || (itsProfileType.equals(MenuBundle
                            .getValue("BRUKER_FILE_TYPE_FID")))) {

                // An empty child list skips matching and goes straight to listing every profile of
                // the parent and type.
                List aChildProfileNoList = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getChildProfileNoList(itsSelectedMSNode
                                .getProfileNumber());
                // for MZDATA and MZXML data set first check parent childs
                if (aChildProfileNoList.size() != 0)
                {
                    // The false flag makes the match compare precursor intensity with column 5 of
                    // the selected MS row, instead of retention time in column 2.
                    Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(
                            aChildProfileNoList, false);
                    if (aMatchProfileNoDefaultParameterMap.size() == 1) {
                        int aToBeSelMSMSNodeProfileNo = ((Integer) aMatchProfileNoDefaultParameterMap
                                .keySet().iterator().next()).intValue();
                        setNodeSelection(aToBeSelMSMSNodeProfileNo);
                        itsIsTriggerMSMS = true;
                    }
                    // show model to select profile
                    else {
                        setProfileNoDefParamMap(itsSelectedMSNode,
                                itsProfileType);

                    }
                    aMatchProfileNoDefaultParameterMap = null;
                }
                else {
                    setProfileNoDefParamMap(itsSelectedMSNode, itsProfileType);
                }
            }// Binary files are dealt in the same data file that is child, so
            // select all profiles and
            // show model to select a profile
            else if (itsProfileType.equals(MenuBundle.getValue("WIFF_FILES"))
                    || itsProfileType.equals(MenuBundle
                            .getValue("THERMO_RAW_FILES"))) {

                setProfileNoDefParamMap(itsSelectedMSNode, itsProfileType);
            } else if (itsProfileType.equals(MenuBundle
                    .getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
                // Same handling as the MSE branch, with the Agilent CEF type.
                Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(
                        itsSelectedMSNode.getParentName(), MenuBundle
                                .getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));

                if (aMatchProfileNoDefaultParameterMap.size() == 1) {
                    int aToBeSelMSMSNodeProfileNo = ((Integer) aMatchProfileNoDefaultParameterMap
                            .keySet().iterator().next()).intValue();
                    setNodeSelection(aToBeSelMSMSNodeProfileNo);
                    itsIsTriggerMSMS = true;
                }
                // show model to select profile
                else {
                    itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule) itsTopFrame
                            .getProfileManager().getProfileModule())
                            .getMSMSProfileNoDefaultParamMap(itsSelectedMSNode
                                    .getParentName(), MenuBundle
                                    .getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                    itsIsTriggerMSMS = false;

                }
                aMatchProfileNoDefaultParameterMap = null;
            } else if (itsProfileType.equals(MenuBundle.getValue("T2D_FILES"))) {
                // T2D profiles are listed by file type alone, without the parent name.
                List aProfileNoList = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getAllProfileNoList(itsProfileType);

                itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getMSMSProfileNoDefaultParameterMap(aProfileNoList);

                itsIsTriggerMSMS = false;
            } else {
                List aProfileNoList = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getAllTxtXlsManualProfileNoList();

                itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getMSMSProfileNoDefaultParameterMap(aProfileNoList);

                itsIsTriggerMSMS = false;
            }
        }

        /**
         * Returns the profiles from aProfileNoList whose precursor m/z, rounded to at most four
         * decimals, equals itsHighlightedMByZ exactly and whose second value matches the selected
         * MS table row, in the source map's iteration order. With theIsPKL that value is the
         * retention time, rounded the same way and 0 when blank, checked against column 2;
         * otherwise it is the rounded precursor intensity, checked against column 5. Example: a
         * precursor of 301.123456 formats as "301.1235" and becomes 301.1235f. A selected MS row
         * is required, which the calling action checked.
         */
        private Map getMatchedProfileNoDefParamMap(List aProfileNoList,
                boolean theIsPKL) {
            int aSelectedRow = itsMSProfilesTable.getSelectedRow();
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
            Map aProfileNoDefaultParameterMap = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getMSMSProfileNoDefaultParameterMap(aProfileNoList);

            Iterator aKeySetIterator = aProfileNoDefaultParameterMap.keySet()
                    .iterator();

            float aPrecursorIntensity = 0.0f;
            double aRetentionTime = 0;
            DefaultParameter aObject = null;
            while (aKeySetIterator.hasNext()) {
                int aProfileNo = ((Integer) aKeySetIterator.next()).intValue();
                aObject = (DefaultParameter) aProfileNoDefaultParameterMap
                        .get(aProfileNo);

                // Both are reset for each profile so that a value from the previous profile never
                // carries over when this one's is blank or not read.
                aRetentionTime = 0;
                aPrecursorIntensity = 0.0f;
                float aPrecursorMZ = new Float(aDecimalFormat.format(aObject
                        .getPrecursorMbyZ())).floatValue();

                if (theIsPKL) {
                    if (aObject.getRetentionTime().trim().length() > 0) {
                        aRetentionTime = new Double(aDecimalFormat
                                .format(new Double(aObject.getRetentionTime())))
                                .doubleValue();

                    }
                } else {
                    aPrecursorIntensity = new Float(aDecimalFormat
                            .format(aObject.getPrecursorIntensity()))
                            .floatValue();

                }

                if (itsHighlightedMByZ == aPrecursorMZ) {
                    if (theIsPKL) {
                        if (aRetentionTime == new Double(itsMSProfilesTable
                                .getValueAt(aSelectedRow, 2).toString())
                                .doubleValue()) {
                            aMatchProfileNoDefaultParameterMap.put(aProfileNo,
                                    aObject);
                        }
                    } else {
                        if (aPrecursorIntensity == new Double(itsMSProfilesTable
                                .getValueAt(aSelectedRow, 5).toString())
                                .doubleValue()) {
                            aMatchProfileNoDefaultParameterMap.put(aProfileNo,
                                    aObject);
                        }
                    }
                }
            }
            return aMatchProfileNoDefaultParameterMap;
        }

        /**
         * Matches MS/MS profiles read from a result set whose column 1 is the profile number and
         * column 2 the DefaultParameter. Only the Agilent CEF and MSE types are scanned, and any
         * other type or a null result set gives an empty map. A profile matches when its rounded
         * precursor m/z equals itsHighlightedMByZ and its rounded retention time, 0 when blank,
         * equals column 2 of the selected MS row. On an exception the trace is printed and the
         * entries gathered so far are returned.
         */
        private Map getMatchedProfileNoDefParamMap(String theParentName,
                String theFileType) {
            Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
            try {
                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                ResultSet aResultSet = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getMSMSProfileNoDefaultParamResultSet(theParentName,
                                theFileType);

                double aProfileRetentionTime = 0.0;
                DefaultParameter aObject = null;
                if (aResultSet != null) {
                    if (theFileType
                            .equals(MenuBundle
                                    .getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
                            || theFileType
                                    .equals(MenuBundle
                                            .getValue("MSE_FILE_FILTER_NAME"))) {
                        while (aResultSet.next()) {
                            aObject = (DefaultParameter) aResultSet
                                    .getObject(2);
                            aProfileRetentionTime = 0;
                            float aPrecursorMZ = new Float(aDecimalFormat
                                    .format(aObject.getPrecursorMbyZ()))
                                    .floatValue();
                            if (aObject.getRetentionTime().trim().length() > 0) {
                                aProfileRetentionTime = new Double(
                                        aDecimalFormat.format(new Double(
                                                aObject.getRetentionTime())))
                                        .doubleValue();

                            }
                            String aMZRetentionTimeValue = itsMSProfilesTable
                                    .getValueAt(itsMSProfilesTable.getSelectedRow(),
                                            2).toString();
                            // A blank retention-time cell is excluded before it reaches new
                            // Double, which throws on an empty string.
                            if (itsHighlightedMByZ == aPrecursorMZ && 
                            		!aMZRetentionTimeValue.equals(""))
                            { 
                            				
                            				if(aProfileRetentionTime == new Double(aMZRetentionTimeValue).doubleValue()) {
                            				aMatchProfileNoDefaultParameterMap.put(
                            						aResultSet.getInt(1), aObject);
                            				}
                            }
                        }
                        return aMatchProfileNoDefaultParameterMap;
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
            return aMatchProfileNoDefaultParameterMap;
        }

        /**
         * Lists every profile under the node's parent name with the given file type, keeps their
         * default parameters as the candidates and clears the trigger flag.
         */
        private void setProfileNoDefParamMap(
                ProfileTreeNode theSelectedNode, String theFileType) {
            String aParentName = theSelectedNode.getParentName();
            List aProfileNoList = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule()).getProfileNoList(
                            aParentName, theFileType);

            itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getMSMSProfileNoDefaultParameterMap(aProfileNoList);
            itsIsTriggerMSMS = false;
        }

        /**
         * Runs on the calling thread after the worker's dialog has returned. With no candidates it
         * reports an error, selects row 0 of this panel's table and stops. Otherwise it shows the
         * selection dialog and, on OK, selects and searches the chosen profile on a new thread
         * behind another progress dialog.
         */
        private void launchProfileSelDlg(Map theProfileNoDefParamMap,
                String theFileType, ProfileTreeNode theSelectedMSNode) {
            if (theProfileNoDefParamMap.size() == 0) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("NO_PROFILE_FOR_MSMS_SEARCH"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                PCADataAnalysisMSSearchResultsPanel.this.itsTable  
                    .setRowSelectionInterval(0, 0);
                return;
            }

            SelectMSMSProfileDlg aSelectMSMSProfileDlg = new SelectMSMSProfileDlg(
                    itsTopFrame, MenuBundle.getValue("SELET_MSMS_PROFILE"),
                    theProfileNoDefParamMap, theFileType, theSelectedMSNode);
            if (aSelectMSMSProfileDlg.showDlg() == JOptionPane.OK_OPTION) {
                SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
                        itsTopFrame, MenuBundle.getValue("MSMSSEARCH"),
                        MenuBundle.getValue(""));

                ShowMSMSSearchDlgPrgBarClass aShowPrgBarClass = new ShowMSMSSearchDlgPrgBarClass(
                        aSMPrgBarDlg, aSelectMSMSProfileDlg
                                .getSelectedProfileNo());
                Thread aProcessThread = new Thread(aShowPrgBarClass);
                aProcessThread.start();
                aSMPrgBarDlg.disableStopOrCloseButton();
                aSMPrgBarDlg.showSMProgressBarDlg();
            }
        }

        private boolean getIsTriggerMSMS() {
            return itsIsTriggerMSMS;
        }

        private Map getMSMSProfileNoDefaultParameterMap() {
            return itsMSMSProfileNoDefaultParameterMap;
        }
    }

    /**
     * Selects the chosen profile in the tree and then starts the MS/MS search for the highlighted
     * m/z, on a worker thread; run then finishes the dialog the same way ShowPrgBarClass does.
     */
    private class ShowMSMSSearchDlgPrgBarClass implements Runnable {
        private SMProgressBarDlg itsProgressBarDlg;

        private int itsSelectedProfileNo;

        private ShowMSMSSearchDlgPrgBarClass(
                SMProgressBarDlg theProgressBarDlg, int theSelectedProfileNo) {
            itsProgressBarDlg = theProgressBarDlg;
            itsSelectedProfileNo = theSelectedProfileNo;
        }

        public void run() {
            execute();
            if (itsProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            itsProgressBarDlg.setProgressBarFinite();
            itsProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsProgressBarDlg.getIsCheckBoxSelected()) {
                itsProgressBarDlg.dispose();
            }
        }

        private void execute() {
            setNodeSelection(itsSelectedProfileNo);
            itsTopFrame.triggerMSMSSearch(itsHighlightedMByZ);
        }
    }

    /**
     * Reloads the table for the chosen radio button, but only while a differential-analysis node
     * is selected; otherwise the radio selection changes and the rows stay as they are. The
     * event's action command, equal to the button's label, is handed to the worker to pick the
     * query.
     */
    private class RadioButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent theActionEvent) {
            if (PCADataAnalysisMSSearchResultsPanel.this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

                SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
                                MenuBundle    .getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
                      MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));

                ShowResultsPrgBarClass aShowResultsPrgBarClass = new ShowResultsPrgBarClass(aSMProgressBarDlg, theActionEvent.getActionCommand());
                Thread aShowResultsThread = new Thread(aShowResultsPrgBarClass);
                aShowResultsThread.start();
                aSMProgressBarDlg.disableStopOrCloseButton();
                aSMProgressBarDlg.showSMProgressBarDlg();
            
            }
        }
    }

    /**
     * Runs the reload chosen by the action command on a worker thread; unless the dialog was
     * cancelled, it then disposes the dialog and sets the status bar back to ready.
     */
    private class ShowResultsPrgBarClass implements Runnable {
        private SMProgressBarDlg aSMProgressBarDlg;

        private String aActionCommandName = "";

        private ShowResultsPrgBarClass(SMProgressBarDlg theSMProgressBarDlg,
                String theActionCommandName) {
            aSMProgressBarDlg = theSMProgressBarDlg;
            aActionCommandName = theActionCommandName;
        }

        public void run() {
            execute();
            if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            aSMProgressBarDlg.dispose();
            itsTopFrame.getStatusBar().setStatusBarLbl(
                    MSGBundle.getValue("READY"));
        }

        public void execute() {
            // The action command equals the radio button's label, which picks the query. The
            // model's current vector is emptied in place and replaced on the event dispatch thread.
            Vector aDataVector = null;
            if (aActionCommandName
                    .equals(MenuBundle.getValue("SHOW_ALL_LBL"))) {
                aDataVector = itsTopFrame
                        .getMetaboliteManager()
                        .getMetaboliteModule()
                        .getMSDataSearchResultDataVector(itsProfileNo,
                                itsFileType);
            } else if (aActionCommandName.equals(MenuBundle
                    .getValue("SHOW_DISTINCT_CHEMICAL_COMPOSITION"))) {
                aDataVector = itsTopFrame
                        .getMetaboliteManager()
                        .getMetaboliteModule()
                        .getDistinctChemicalFoumulaMSDataSearchResultDataVector(
                                itsProfileNo, itsFileType);
            } else if (aActionCommandName.equals(MenuBundle
                    .getValue("SHOW_DISTINCT_MBYZ"))) {
                aDataVector = itsTopFrame
                        .getMetaboliteManager()
                        .getMetaboliteModule()
                        .getDistinctMZMSDataSearchResultDataVector(itsProfileNo,
                                itsFileType);
            }

            // A final copy is needed so the anonymous Runnable can capture the vector.
            final Vector aNewDataVector = aDataVector;
            try {
            // invokeAndWait holds the worker until the model is swapped and the hit count shown,
            // so run marks the dialog completed only after the table has its new rows.
            SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            itsTableModel.getDataVector().removeAllElements();
            itsTableModel.setDataVector(aNewDataVector);
            itsTableModel.fireTableDataChanged();
            itsTableModel.setSelIndex(0);

            try {
                // Row 0 is selected and the view scrolled to the top only when rows exist, since
                // setRowSelectionInterval(0, 0) throws on an empty table.
                if (itsTable.getRowCount() > 0) {
                    itsTable.setRowSelectionInterval(0, 0);
                    if (itsScrollPane != null
                            && itsScrollPane.getVerticalScrollBar() != null) {
                        itsScrollPane.getVerticalScrollBar().setValue(0);
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            // The hit count goes into the first component of the status bar's second child; the
            // casts require that child to be a JPanel whose first child is a JLabel.
            String aLblString = MSGBundle.getValue("NUMBER_OF_HITS")
                    + itsTable.getRowCount();
            ((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
                    .getComponent(0)).setText(aLblString);
            }
            });
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }

    /**
     * Marks the checked search result as the selected one for its profile and rebuilds the parent
     * peak list's stored search results; run then finishes the dialog like ShowResultsPrgBarClass.
     */
    private class AddSelectedResultPrgBarClass implements Runnable {
        private SMProgressBarDlg aSMProgressBarDlg;

        private AddSelectedResultPrgBarClass(
                SMProgressBarDlg theSMProgressBarDlg, String theActionCommandName) {
            aSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run() {
            execute();
            if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            aSMProgressBarDlg.dispose();
            itsTopFrame.getStatusBar().setStatusBarLbl(
                    MSGBundle.getValue("READY"));
        }

        /**
         * Handles each row whose column 0 is true, at most one when checks are made through the
         * mouse listener, and counts the other rows. When every row is unchecked the dialog is
         * closed and the user is told to select a result. Any exception is printed, closes the
         * dialog and is shown as a message.
         */
        public void execute() {

            try {
                int aCounter = 0;
            for (int i = 0; i < itsTable.getRowCount(); i++) {
                    if ((Boolean) itsTable.getValueAt(i, 0)) {
                        boolean isSelectedResult = true;
                        boolean isselectedRadio = true;
                        boolean isMSMSSerachResult = false;
                        DifferentialAnalysisTreeNode aSelectedMSNode = (DifferentialAnalysisTreeNode) itsTopFrame
                                .getProjectGUIPanel().getProjectTreePanel()
                                .getSelectedNode();
                        final String aProfileName = aSelectedMSNode
                                .getDifferentialAnalysisNodeName();
                        // The CID number is the text between the first CID_LBL-length characters
                        // of the node name and its first '@'; for a 4-character label, a name
                        // whose fifth and sixth characters are 12 followed by '@' gives 12. A name
                        // without '@' makes substring throw, which the catch below reports.
                        int aCIDNo = Integer.parseInt(aProfileName.substring(
                                MenuBundle.getValue("CID_LBL").length(),
                                aProfileName.indexOf("@")));

                        List aRowDataList = (List) itsTableModel
                                .getDataVector().get(i);

                        final int aProfileNo = aSelectedMSNode
                                .getProfileNumber();

                        // Two steps up: the node's parent profile number, then that profile's
                        // parent from the profile module, which is the profile whose peak list
                        // results are rebuilt below.
                        int aCompoundIDNodeProfileNo = aSelectedMSNode
                                .getParentProfileNo();
                        int aParentProfileNo = ((MSProfileModule) itsTopFrame
                                .getProfileManager().getProfileModule())
                                .getParentProfileNo(aCompoundIDNodeProfileNo);
                        // Model column 11, hidden from the view, holds the search index that
                        // identifies this result in the stored search data; column 1 gives the m/z
                        // and column 4 the intensity.
                        int theSearchIndexValue = ((Integer) aRowDataList
                                .get(11)).intValue();
                        double aExperimetalMz = new Double(aRowDataList.get(1)
                                .toString()).doubleValue();
                        double aIntensity = new Double(aRowDataList.get(4)
                                .toString()).doubleValue();
                        MSDataSearchParameters aMsDataSearchParam = itsTopFrame
                                .getMetaboliteManager().getMetaboliteModule()
                                .getMSDataSearchParam(
                                        aSelectedMSNode.getProfileNumber(), 4);
                        int aParentPeakListID = itsTopFrame
                                .getLCMSDataAnalysisManager().getLCMSModule()
                                .getPeakListForProfileID(aParentProfileNo);
                        String aPeakListParentType = itsTopFrame
                                .getLCMSDataAnalysisManager().getLCMSModule()
                                .getPeakListType(aParentPeakListID);
                        int aUpdated = 0;
                        List aCIDMsmsProfileNoList = ((MSProfileModule) itsTopFrame
                                .getProfileManager().getProfileModule())
                                .getChildProfileNoList(aProfileNo);
                        int aChildProfileNo = -1;

                        boolean isDefaultValue = false;

                        boolean isSelected = true;

                        // get the row index position in the peeklist
                        int aROW_INDEX_HIDDEN_COL = 16;
                        int aFILE_NAME_HIDDEN_COL = 17;

                        Vector aRowVector = new Vector();
                        List aRowIndexList = new ArrayList();
                        List aMZList = new ArrayList();
                        List aIntensityList = new ArrayList();
                        String aTestBaseFileName = "";
                        int arowIndex = -1;

                        // PeakList Type item List
                        ResultSet aSetResultSet = itsTopFrame
                                .getMetaboliteManager().getMetaboliteModule()
                                .getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(
                                        aProfileNo, theSearchIndexValue);
                        // Scans the stored result blocks for the profile. Each row's OFFSET and
                        // TOTALBYTES locate a block read by Utility.readMSDataSearchResults, and
                        // element 3 of what is read is its list of index values. The first block
                        // containing the search index supplies the peak list name and replaces the
                        // table's m/z and intensity; with no such block the table values are kept
                        // and the name stays empty.
                        while (aSetResultSet.next()) {
                            int aOffSet = aSetResultSet.getInt("OFFSET");
                            int aTotalBytes = aSetResultSet
                                    .getInt("TOTALBYTES");
                            List aResultList = Utility
                                    .readMSDataSearchResults(aProfileNo,
                                            aOffSet, aTotalBytes, 3);
                            List aIndexValueList = (List) aResultList.get(3);

                            if (aIndexValueList
                                    .contains(theSearchIndexValue)) {

                                aTestBaseFileName = aSetResultSet
                                        .getString("PEAKLIST_NAME");
                                aExperimetalMz = aSetResultSet
                                        .getDouble("MBYZ");
                                aIntensity = aSetResultSet
                                        .getDouble("INTENSITY");
                                break;
                            }
                        }

                        ProfileDetails aProfileDetails = ((MSProfileModule) itsTopFrame
                                .getProfileManager().getProfileModule())
                                .getProfileDetailsObject(aProfileNo);
                        aRowIndexList = aProfileDetails.getRowIndexList();
                        // get Mz value list.
                        aMZList = aProfileDetails.getMByZList();
                        aIntensityList = aProfileDetails.getIntensityList();
                        int index = -1;

                        List aCountList = new ArrayList();
                        // Finds the peak in the profile's lists: index ends at the last position
                        // whose m/z equals the experimental m/z exactly, and when more than one
                        // position matches, the intensity's position in the intensity list is used
                        // instead. Example: m/z [100.1, 200.2, 100.1], intensities [5, 7, 9], m/z
                        // 100.1 and intensity 9 give two matches, so index is 2 and the row index
                        // comes from position 2. With no match index stays -1.
                        for (int k = 0; k < aMZList.size(); k++) {

                            if (new Double(aMZList.get(k).toString())
                                    .doubleValue() == aExperimetalMz) {

                                aCountList.add(new Integer(k));
                                index = k;
                            }
                        }

                        if (aCountList.size() > 1) {
                            index = aIntensityList.indexOf(aIntensity);
                        }

                        arowIndex = ((Integer) aRowIndexList.get(index))
                                .intValue();

                        ResultSet aRs = itsTopFrame.getMetaboliteManager()
                                .getMetaboliteModule().togetSelectedResult(
                                        aProfileNo, isSelectedResult);

                        // Clears the previous selection: every row from togetSelectedResult whose
                        // IS_SELECTED_RESULT is not -1 is set back to unselected.
                        while (aRs.next()) {
                            int aSelectedIndex = aRs
                                    .getInt("IS_SELECTED_RESULT");
                            if (aSelectedIndex == -1) {
                                continue;
                            }
                            isSelectedResult = false;
                            itsTopFrame
                                    .getMetaboliteManager()
                                    .getMetaboliteModule()
                                    .updateIsSelectedSearchResult(
                                            aProfileNo,
                                            aSelectedIndex,
                                            isSelectedResult);
                        }
                        // Child MS/MS profiles are reset only when the parent peak list's type is
                        // not the literal "PeakListType" and the search parameters ask for
                        // monoisotopic peaks only; then each child that has a selected result gets
                        // all its MS/MS results reset to default, and a child without one is
                        // skipped.
                        if (!aPeakListParentType
                                .equals(("PeakListType"))) {
                            if (aMsDataSearchParam
                                    .getIsSearchMonoIsotopicPeakOnly()) {
                                for (int j = 0; j < aCIDMsmsProfileNoList
                                        .size(); j++) {
                                    aChildProfileNo = ((Integer) aCIDMsmsProfileNoList
                                            .get(j)).intValue();
                                    aRs = itsTopFrame
                                            .getMetaboliteManager()
                                            .getMetaboliteModule()
                                            .togetSelectedResultFromMSMSSearch(
                                                    aChildProfileNo,
                                                    isSelected);
                                    if (!aRs.next()) {
                                        continue;
                                    }
                                    // Set default selection for the child MSMS search results
                                    itsTopFrame
                                            .getMetaboliteManager()
                                            .getMetaboliteModule()
                                            .updateAllToDefaultMSMSSearchResult(
                                                    aChildProfileNo,
                                                    isDefaultValue,
                                                    isSelected);
                                }
                            }
                        }

                        // Marks this row's search index as the selected result, after the earlier
                        // selections were cleared above.
                        itsTopFrame
                                .getMetaboliteManager()
                                .getMetaboliteModule()
                                .updateIsSelectedSearchResult(aProfileNo,
                                        theSearchIndexValue, isselectedRadio);
                        // check if Unique result already exist. if yes
                        // unSelecet that result
                        isSelectedResult = false;

                        // If the parent peak list already has a unique result at the same row
                        // index and peak list name, that result is unselected, in the MS/MS or the
                        // MS search results depending on IS_MSMS_SEARCH_RESULT.
                        ResultSet isIfUniqueResultExistSet = itsTopFrame
                                .getLCMSDataAnalysisManager().getLCMSModule()
                                .checkIfUniqueResultAlreadyExist(
                                        aParentProfileNo, arowIndex,
                                        aTestBaseFileName);
                        if (isIfUniqueResultExistSet != null) {
                            if (isIfUniqueResultExistSet.next()) {
                                if (isIfUniqueResultExistSet
                                        .getBoolean("IS_MSMS_SEARCH_RESULT")) {
                                    itsTopFrame
                                            .getMetaboliteManager()
                                            .getMetaboliteModule()
                                            .updateMSMSSearchResultSelection(
                                                    isIfUniqueResultExistSet
                                                            .getInt("INDEX_VALUE"),
                                                    isSelectedResult);
                                } else {
                                    itsTopFrame
                                            .getMetaboliteManager()
                                            .getMetaboliteModule()
                                            .updateIsSelectedSearchResult(
                                                    aProfileNo,
                                                    isIfUniqueResultExistSet
                                                            .getInt("INDEX_VALUE"),
                                                    isSelectedResult);
                                }
                            }
                            isIfUniqueResultExistSet.close();
                        }

                        // The parent's stored peak list results are deleted and rebuilt from the
                        // current LCMS search results, and written back only if the rebuilt vector
                        // has rows.
                        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                                .deletePeakListSearchResults(aParentProfileNo);
                        // saveResults for current Peaklist
                        Vector aDataVector = itsTopFrame
                                .getLCMSDataAnalysisManager()
                                .prepareDataVectorOfLCMSSearchResults(
                                        aParentProfileNo,
                                        MenuBundle.getValue("LCMS_PEAK_LIST"));

                        if (aDataVector.size() > 0) {
                            itsTopFrame.getLCMSDataAnalysisManager()
                                    .getLCMSModule()
                                    .addLCMSPeakListSearchResults(
                                            aParentProfileNo, aDataVector);
                        }

                    } else {
                        aCounter++;
                    }
                }
                if (aCounter == itsTable.getRowCount()) {
                    aSMProgressBarDlg.dispose();
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                            .getValue("SELECT_NEW_RESULT"), 
                            PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception theException) {
                theException.printStackTrace();
                aSMProgressBarDlg.dispose();
                JOptionPane.showMessageDialog(itsTopFrame,
                        String.valueOf(theException), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Draws column 0 as a centred radio button. Like CustomTableCellRenderer it writes the
     * highlight flag into model column 10, but it takes the m/z from element 1 of the model's row
     * data vector at the rendered row rather than from the cell. The button is checked when the
     * cell value's text is "true" in any letter case.
     */
    private class RadioButtonColumnRenderer extends JRadioButton implements
            TableCellRenderer {
        int itsHighlightColNo = -1;

        public RadioButtonColumnRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
            itsHighlightColNo = 10;

        }

        public Component getTableCellRendererComponent(JTable thetable,
                Object thevalue, boolean isSelected, boolean hasFocus,
                int therow, int thecolumn) {
            Vector aRowVector = (Vector) itsTableModel.getRowDataVector().get(
                    therow);

            if (itsHighlightedMByZ == Float.parseFloat((String) aRowVector
                    .get(1))) {
                itsTableModel.setValueAt(new Integer(1), therow,
                        itsHighlightColNo);
            } else {
                itsTableModel.setValueAt(new Integer(0), therow,
                        itsHighlightColNo);
            }
            if (((Integer) aRowVector.get(9)).intValue() == 0) {
                setBackground(new Color(255, 240, 250));
            } else {
                setBackground(new Color(234, 255, 255));
            }
            // set foreground color
            this.setForeground(Color.black);
            // Same colour precedence as CustomTableCellRenderer: selected first, then a row
            // flagged in column 10, then alternating colours by row parity.
            if (isSelected) {
                this.setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            } else if (((Integer) itsTableModel.getValueAt(therow, 10))
                    .intValue() == 1) {

                setBackground(new Color(204, 187, 192));
            } else if (therow % 2 == 0) {
                setBackground(new Color(255, 240, 250));

            } else {
                setBackground(new Color(234, 255, 255));
            }

            setSelected((boolean) (Boolean.valueOf(thevalue.toString()))
                    .booleanValue());
            return this;
        }
    }

}
