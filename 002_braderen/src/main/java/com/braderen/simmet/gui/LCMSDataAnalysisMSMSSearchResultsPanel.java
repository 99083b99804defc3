/*
 * Shows MS/MS search results in a table where the user checks one row through a radio-button
 * column, and writes that choice into the peak list in the database. The constructor and
 * setModel() bind the table, header sort renderers, column widths and hidden column 9. The
 * button's action opens a progress dialog and starts a worker thread whose execute() walks the
 * checked rows. For each one it clears earlier selections for the CID profile's child profiles,
 * stores the chosen rank and metabolite, and rebuilds the parent profile's peak-list search
 * results. The table, its model and the top frame are shared between the Swing code and that
 * worker.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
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
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * CLASS DESCRIPTION: JPanel for Searched Results.
 */
public class LCMSDataAnalysisMSMSSearchResultsPanel extends JPanel {

    /**
     * Table showing the current results; execute() reads its column 0 as the checked flag of each
     * row.
     */
    private JTable itsTable;
    private JScrollPane itsScrollPane;
    /**
     * Model behind the table; setModel() replaces it, and execute() reads whole row vectors from
     * its data vector, including hidden column 9.
     */
    private PDefaultTableModel itsTableModel;
    /**
     * Gateway to the project tree, the profile, metabolite and LCMS managers, and the status bar
     * that the worker uses.
     */
    private TopFrame itsTopFrame;
    private JButton itsAddResultToPeaklistButton;

    /**
     * Construct A SearchedResults Panel.
     *
     * @param theTabelModel PDefaultTableModel.
     * @param theTopFrame   TopFrame.
     */
    public LCMSDataAnalysisMSMSSearchResultsPanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame) {

        // The renderer, listeners, header images and widths below all act on the table built from
        // theTabelModel.
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            // Any exception from installing the renderer is only printed, so construction carries
            // on with the default renderer.
            itsTable.setDefaultRenderer(Object.class, renderer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        itsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent me) {

                // Makes column 0 behave like one radio group: releasing the mouse on a cell in
                // column 0 unchecks every row and checks only the clicked one. Clicks in other
                // columns leave the flags as they are.
                int aEditingRow = itsTable.getSelectedRow();
                int aEditingCol = itsTable.getSelectedColumn();
                Double aModifiedValue = -1.0;
                if (aEditingRow > -1 && aEditingCol == 0) {

                    // With 4 rows and a click on row 2, rows 0 to 3 are set to false and then row
                    // 2 alone is set to true.
                    for (int i = 0; i < itsTable.getRowCount(); i++) {
                        itsTable.setValueAt(false, i, 0);
                    }
                    itsTable.setValueAt(true, aEditingRow, aEditingCol);
                }
            }
        });

        // Column reordering is off because the renderers, the mouse listener and execute() all
        // address columns by fixed view index, with column 0 as the check column.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);

        // Lets the model react to header clicks, which pairs with the sort arrow images set next.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();

        // Widths are set while all model columns are still in the view; column 9 is removed after
        // that, so the indices 1 to 8 stay the same.
        setColumnsWidth();
        //Removing hidden Columns.
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(9)); //Net metabolite serial no.

        // Set Tool tip text on Table header
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                // The header tooltip shows the full name of the column under the pointer, which
                // helps when narrow columns cut off their titles.
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
            }
        });

        // The button starts disabled; callers reach it through
        // getAddSelectedMSMSResultToPeaklistButton() to enable it. Alt+P is its mnemonic.
        itsAddResultToPeaklistButton = new JButton(MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST"));
        itsAddResultToPeaklistButton.setMnemonic(KeyEvent.VK_P);
        itsAddResultToPeaklistButton.addActionListener(new AddSelectedMSMSResultsAction());
        itsAddResultToPeaklistButton.setEnabled(false);
        setLayout();
    }

    // * Set the Layout of panel.

    public void setLayout() {

        // This overload must run after the scroll pane and button exist, because it adds both: the
        // table fills the centre and the right-aligned button sits along the bottom.
        setLayout(new BorderLayout());

        JPanel aADDResultPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        aADDResultPanel.add(itsAddResultToPeaklistButton);


        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

        aButtonPanel.add(aADDResultPanel);

        add(itsScrollPane, BorderLayout.CENTER);
        add(aButtonPanel, BorderLayout.SOUTH);
    }

    /*
    * Request for scrollable panel of results
    * @return JScrollPane.
    */
    public JScrollPane getSearchedResultsScrollPane() {

        return itsScrollPane;
    }

    //* Set header Image.
    private void setHeaderImages() {

        // Every column shares one header renderer, which holds an up and a down arrow image for
        // each column index. This runs before column 9 is hidden; if it ran after, getColumn(i)
        // would fail for the last model column.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();

        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {

            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);

            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    /*
    * Set the model of the table
    * @param theModel LCMSDataAnalysisMSMSSearchResultsModel.
    */
    public void setModel(LCMSDataAnalysisMSMSSearchResultsModel theModel) {

        // Records the model's current row data through its own setter before binding it.
        // JTable.setModel() then rebuilds the view columns from the new model, so hidden column 9
        // is back and must be hidden again.
        theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
        itsTableModel = null;
        itsTableModel = theModel;
        itsTable.setModel(theModel);

//		calling setHeaderImages to get Index and corresponding name sorted
        setHeaderImages();
        // Column 9 is removed only when exactly ten view columns are present, so a column is never
        // dropped twice. Column 0 then gets the radio renderer, and single row selection fits the
        // one-choice behaviour.
        setColumnsWidth();
        //Removing hidden Columns.
        if (itsTable.getColumnCount() == 10) //Net metabolite serial no.
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));

        itsTable.getColumnModel().getColumn(0).setCellRenderer(new RadioButtonColumnRenderer());
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Request for Add Selected Result To Peaklist Button
     *
     * @return JButton.
     */
    public JButton getAddSelectedMSMSResultToPeaklistButton() {

        return itsAddResultToPeaklistButton;
    }

    public JTable getTable() {
        return itsTable;
    }

    //* SetColumnsWidth
    private void setColumnsWidth() {
        // Preferred widths for view columns 1 to 5, 7 and 8. Columns 0 and 6 keep the width the
        // table gives them.
        itsTable.getColumnModel().getColumn(1).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        itsTable.getColumnModel().getColumn(3).setPreferredWidth(85);
        itsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(5).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(7).setPreferredWidth(30);
        itsTable.getColumnModel().getColumn(8).setPreferredWidth(30);
    }

    //Render JTable Row, SetBackground Color
    private class RadioButtonColumnRenderer extends JRadioButton implements TableCellRenderer {
        /**
         * A single radio-button instance is reused as the stamp for every cell in column 0.
         */
        public RadioButtonColumnRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        /**
         * Foreground is reset to black on each call because the same component paints every row.
         * Selected rows get a white foreground and the selection background; other rows alternate
         * backgrounds, with row 0 taking the even-row colour.
         */
        public Component getTableCellRendererComponent(JTable thetable, Object thevalue, boolean isSelected, boolean hasFocus, int therow, int thecolumn) {

            setForeground(Color.black);

            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            } else if (therow % 2 == 0) {
                setBackground(new Color(255, 240, 250));
            } else {
                setBackground(new Color(234, 255, 255));
            }

            // The cell value is read through toString(), so Boolean true or the text "true" in any
            // case shows as checked and any other text as unchecked.
            setSelected(Boolean.valueOf(thevalue.toString()));

            return this;
        }

    }


    //Render JTable Row, SetBackground Color
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Default renderer for all Object cells, giving the same selection and alternating-row
         * colouring as the radio column.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = null;
            // The superclass call resets the label to the table's font each time, so only view
            // column 3 ends up with the smaller 10-point font.
            cell = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            if (column == 3) {
                cell.setFont(new Font("Arial", Font.PLAIN, 10));
            }

            // Colours are set on every call, since a reused label would otherwise carry over the
            // previous cell's colours.
            cell.setForeground(Color.black);

            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else if (row % 2 == 0) {
                cell.setBackground(new Color(255, 240, 250));
            } else {
                cell.setBackground(new Color(234, 255, 255));
            }
            return cell;

        }
    }


    private class AddSelectedMSMSResultsAction implements ActionListener {

        //	Action performed.
        public void actionPerformed(ActionEvent theActionEvent) {

            //Invoke a progress bar dialog
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("ADDING_SELECTED_RESULTS_TITLE"), MenuBundle.getValue("PROCESSING_LBL"));

            // The worker gets the dialog so it can update or dispose it, plus the event's action
            // command.
            AddSelectedMSMSResultPrgBarClass aShowSelectedResultsPrgBarClass = new AddSelectedMSMSResultPrgBarClass(aSMProgressBarDlg, theActionEvent.getActionCommand());

            Thread aShowResultsThread = new Thread(aShowSelectedResultsPrgBarClass);
            // The worker thread is started before the dialog is shown, so processing runs while
            // the dialog is on screen.
            aShowResultsThread.start();

            //  Disable stop/close button of dialog.
            aSMProgressBarDlg.disableStopOrCloseButton();
            // The stop/close button is disabled before the dialog appears, so the user cannot
            // interrupt the database updates.
            aSMProgressBarDlg.showSMProgressBarDlg();
        }

    }

    private class AddSelectedMSMSResultPrgBarClass implements Runnable {

        /**
         * Dialog owned by this run; execute() disposes it on an error or when no row is checked.
         */
        private SMProgressBarDlg aSMProgressBarDlg;
        private String aActionCommandName = "";
        /**
         * Set only by the SQLException handler in execute(); run() reads it to skip the completion
         * message.
         */
        private boolean isFailed = false;


        private AddSelectedMSMSResultPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, String theActionCommandName) {

            aSMProgressBarDlg = theSMProgressBarDlg;
            aActionCommandName = theActionCommandName;

        }

        /**
         * If an object is passed to Thread, start() will execute in a separate thread with the code inside the run method.
         */
        public void run() {

            // The status bar returns to its ready text only when the dialog closes itself through
            // its checkbox.
            execute();
            // If execute() failed or the dialog reports CANCEL_OPTION, it is left as it is.
            // Otherwise it shows completion and closes itself when its checkbox is selected.
            if (isFailed || aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            } else {
                aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
                aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
                if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
                    aSMProgressBarDlg.dispose();
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
                }
            }

        }

        public void execute() {

            try {
                // Counts unchecked rows; when it equals the row count, nothing was chosen.
                int aCounter = 0;
                for (int i = 0; i < itsTable.getRowCount(); i++) {
                    // Row i is used both for the table's check flag and for entry i of the model's
                    // data vector, so the two must refer to the same row.
                    if ((Boolean) itsTable.getValueAt(i, 0)) {

                        boolean isSelectedResult = true;
                        boolean isDefaultValue = false;
                        // Get required data from selected node.
                        LCMSDataAnalysisTreeNode aSelectedMSNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

                        // The row vector still holds hidden column 9, which execute() reads below
                        // as the metabolite number.
                        Vector aRowVector = (Vector) ((Vector) itsTableModel.getDataVector()).get(i);

                        // The profile numbers come from the tree around the selected node: its own
                        // number, the CID profile number from its parent, and the parent profile
                        // number stored on its grandparent.
                        int aProfileNo = aSelectedMSNode.getProfileNumber();
                        int aParentProfileNo = ((LCMSDataAnalysisTreeNode) aSelectedMSNode.getParent().getParent()).getParentProfileNo();

                        // Rank comes from column 1 of the row as text; a value that is not an
                        // integer throws NumberFormatException, which is not caught here.
                        int aRank = new Integer(aRowVector.get(1).toString());

                        int aCIDProfileNo = ((LCMSDataAnalysisTreeNode) aSelectedMSNode.getParent()).getProfileNumber();
                        int aMetabliteNo = new Integer(aRowVector.get(9).toString());

                        // Child profiles of the CID profile; every earlier selection among them is
                        // cleared before the new one is stored.
                        List aCIDMsmsProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aCIDProfileNo);

                        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aParentProfileNo);
                        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

                        // For each child profile that already has a selected result, all of its
                        // search results are reset to the default, unselected value.
                        for (int j = 0; j < aCIDMsmsProfileNoList.size(); j++) {
                            int aChildProfileNo = (Integer) aCIDMsmsProfileNoList.get(j);
//					update all false  if true for true value of  MSMSSearchResults== true
                            ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch(aChildProfileNo, isSelectedResult);
                            if (aRs.next()) {

                                itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateAllToDefaultMSMSSearchResult(aChildProfileNo, isDefaultValue,
                                        isSelectedResult);
                            }
                            aRs.close();
                        }


                        // Set selected result for perticular child
                        itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateSelectedMSMSSearchResult(aProfileNo,
                                aRank, aMetabliteNo, isSelectedResult);


                        // Builds the peak-list row for the selected result; its hidden entries 16
                        // and 17 hold the row index and base file name used in the duplicate check
                        // below.
                        Vector aDataVector = (Vector) itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorForSelectedMSMSResult(aProfileNo, aParentProfileNo, aCIDProfileNo,
                                MenuBundle.getValue("LCMS_PEAK_LIST"));

                        // firstly check whether this peak already taken or not
                        final int aROW_INDEX_HIDDEN_COL = 16;
                        final int aFILE_NAME_HIDDEN_COL = 17;

                        int arowIndex = new Integer(aDataVector.get(aROW_INDEX_HIDDEN_COL).toString());
                        String aTestBaseFileName = (String) aDataVector.get(aFILE_NAME_HIDDEN_COL);

                        // A null result set means there is nothing to check, and the loop is
                        // skipped.
                        ResultSet isIfUniqueResultExistSet = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkIfUniqueResultAlreadyExist(aParentProfileNo,
                                arowIndex, aTestBaseFileName);


                        if (isIfUniqueResultExistSet != null) {
                            while (isIfUniqueResultExistSet.next()) {
                                // Matching rows that are not flagged as MS/MS search results are
                                // marked unselected under the CID profile, using their
                                // INDEX_VALUE.
                                if (!isIfUniqueResultExistSet.getBoolean("IS_MSMS_SEARCH_RESULT")) {
                                    System.out.println("FROM AddSelectedMSMSResultPrgBarClass LINE NO 380");
                                    itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateIsSelectedSearchResult(aCIDProfileNo,
                                            isIfUniqueResultExistSet.getInt("INDEX_VALUE"), isDefaultValue);
                                }
                            }
                            isIfUniqueResultExistSet.close();
                        }

                        // The parent profile's search results are deleted and then rebuilt from a
                        // freshly prepared vector, so the stored list always reflects the new
                        // selection.
                        itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
                        Vector aResultsDataVector = (Vector) itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(aParentProfileNo, MenuBundle.getValue("LCMS_PEAK_LIST"));
                        // The rebuilt results are added only when the prepared selected-result
                        // vector is non-empty.
                        if (aDataVector.size() > 0) {
                            itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aParentProfileNo, aResultsDataVector);
                        }

                    } else
                        aCounter++;

                }
                // When no row is checked, the dialog closes and an error asks for a new selection.
                // For 5 unchecked rows the counter reaches 5 and matches; an empty table also
                // matches, with 0 and 0.
                if (aCounter == itsTable.getRowCount()) {
                    aSMProgressBarDlg.dispose();
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_NEW_RESULT"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                }
            } catch (SQLException theException) {
                // An SQLException skips the remaining rows, closes the dialog and shows the error;
                // run() then does not report completion.
                theException.printStackTrace();
                // Only SQLException is caught here; other runtime exceptions from the casts or
                // number parsing propagate out of run().
                isFailed = true;
                aSMProgressBarDlg.dispose();
                JOptionPane.showMessageDialog(itsTopFrame, theException.getMessage(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }


    }
}
