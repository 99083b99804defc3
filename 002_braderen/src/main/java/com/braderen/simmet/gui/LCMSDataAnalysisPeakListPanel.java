/*
 * Shows a peak list as a sortable Swing table with a button bar, in one of two set-ups. One
 * constructor wraps a PDefaultTableModel in a plain JTable and gives its header sort renderers.
 * The other builds an LCMSTable from a PeakList and adds a checkbox column 0, buttons bound to
 * TopFrame actions, and two buttons of its own that rewrite column 0 through the LCMSTableModel.
 * The parent type string given to that constructor is kept in a field, and the checkbox renderer
 * reads it on every paint to choose row colours.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.ms.lcms.gui.PeakListColumnVector;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LCMSDataAnalysisPeakListPanel extends JPanel {

    private JTable itsTable;
    private JScrollPane itsScrollPane;
    private PDefaultTableModel itsTableModel;
    private TopFrame itsTopFrame;
    private LCMSTable itsPeakListTable;
    private JButton itsViewChromatogramButton;
    private JButton itsCreateFilterPeakListButton;
    ButtonGroup itsButtonGroup;
    /**
     * Stays empty unless the peak-list constructor sets it. CheckBoxColumnRenderer compares it
     * with "ProfileType" and "PeakListType" to choose a background.
     */
    String itsPeakListParentType = "";
    private JButton itsSelectUnSelectAllButton;
    private JButton itsSelectHighlightedRegionButton;

    public LCMSDataAnalysisPeakListPanel(PDefaultTableModel theTabelModel,
            TopFrame theTopFrame) {
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        // The model's row comparator is given table index 7 here; the profile panel passes 11 for
        // its tables.
        itsTableModel.getRowComparator().setSelectedTableIndex(7);

        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            // If installing the renderer fails, the stack trace is printed and the table keeps its
            // default renderer.
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Column reordering is off, so view column i stays model column i. setHeaderImages relies
        // on that when it registers images by index.
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);

        // The header is handed to the model before setHeaderImages puts the model's sort renderer
        // on each column.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();

        // Set tool tips for table header
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent me) {
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
                        itsTable.getTableHeader().columnAtPoint(
                        new Point(me.getX(), me.getY()))));
            }
        });
    }

    /**
     * thePeakListParentType chooses the column set and the checkbox colouring. isToEnablePValue
     * only switches the TopFrame p-value action on or off.
     */
    public LCMSDataAnalysisPeakListPanel(TopFrame theTopFrame,
            PeakList peakList, String thePeakListParentType, boolean isToEnablePValue) {
        PeakListColumnVector aColumns =
                new PeakListColumnVector(thePeakListParentType, 0);
        itsPeakListParentType = thePeakListParentType;
        itsPeakListTable = new LCMSTable(aColumns, peakList, thePeakListParentType, 0);
        itsTable = itsPeakListTable;
        itsTopFrame = theTopFrame;


        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Column 0 holds each row's Boolean check flag, which the select buttons below rewrite.
        // Here it is drawn as a centred JCheckBox.
        TableColumn aCheckboxColumn = itsTable.getColumnModel().getColumn(0);
        aCheckboxColumn.setCellRenderer(new CheckBoxColumnRenderer());
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);

        // set tool tips for table header
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent me) {
                // This tooltip uses the column's header value, cast to String, not getColumnName.
                itsTable.getTableHeader().setToolTipText((String) itsTable.getColumnModel().getColumn(
                        itsTable.getTableHeader().columnAtPoint(
                        new Point(me.getX(), me.getY()))).getHeaderValue());
            }
        });

        JButton aButton = new JButton(itsTopFrame.getLCMSPeakListHitsUpdateAction());
        aButton.setMnemonic(KeyEvent.VK_U);

        JButton aExportPeaklistButton = new JButton(itsTopFrame.getExportAlignedPeakListAction());
        aExportPeaklistButton.setMnemonic(KeyEvent.VK_P);

        itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);



        JPanel aActionPanel = new JPanel();
        aActionPanel.setLayout(new BorderLayout());

        // The export and view-chromatogram buttons sit on the right of the bar, and the selection
        // buttons sit on the left.
        JPanel aTriggerMSMSButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        aTriggerMSMSButtonPanel.add(aExportPeaklistButton);
        aTriggerMSMSButtonPanel.add(itsViewChromatogramButton);

        itsCreateFilterPeakListButton = new JButton(itsTopFrame.getCreateFilterPeakListAction());
        itsCreateFilterPeakListButton.setMnemonic(KeyEvent.VK_N);

        JPanel aCreateFilterPeakListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));


        JRadioButton aIncludedPeakButton = new JRadioButton(MenuBundle.getValue("INCLUDED_PEAK"));
        JRadioButton aExcludedPeakButton = new JRadioButton(MenuBundle.getValue("EXCLUDED_PEAK"));

        aIncludedPeakButton.setSelected(true);

        // The group makes the included and excluded radio buttons exclusive, and the included
        // button starts selected.
        itsButtonGroup = new ButtonGroup();
        itsButtonGroup.add(aIncludedPeakButton);
        itsButtonGroup.add(aExcludedPeakButton);

        itsSelectUnSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);
        itsSelectUnSelectAllButton.setPreferredSize(new Dimension(80, 23));

        itsSelectUnSelectAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent theEvent) {

                // The button's text is its state. While it reads the select-all label, a click
                // checks every row and relabels it to clear all. Otherwise a click unchecks every
                // row and relabels it back.
                if (itsSelectUnSelectAllButton.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
                    itsSelectUnSelectAllButton.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                    itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_C);

                    // Every row gets the same value, so it does not matter whether i is read as a
                    // view index or a model index.
                    for (int i = 0; i < itsPeakListTable.getRowCount(); i++) {
                        ((LCMSTableModel) itsPeakListTable.getModel()).setValueAt(new Boolean(true), i, 0);
                    }

                    // The highlighted row is saved first because fireTableDataChanged makes JTable
                    // clear its selection. It is restored afterwards.
                    int aSelectedRow = itsPeakListTable.getSelectedRow();
                    ((LCMSTableModel) itsPeakListTable.getModel()).fireTableDataChanged();
                    if (aSelectedRow >= 0) {
                        itsPeakListTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
                    }
                } else {
                    itsSelectUnSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                    itsSelectUnSelectAllButton.setMnemonic(KeyEvent.VK_S);

                    for (int i = 0; i < itsPeakListTable.getRowCount(); i++) {
                        ((LCMSTableModel) itsPeakListTable.getModel()).setValueAt(new Boolean(false), i, 0);
                    }

                    int aSelectedRow = itsPeakListTable.getSelectedRow();
                    ((LCMSTableModel) itsPeakListTable.getModel()).fireTableDataChanged();
                    if (aSelectedRow >= 0) {
                        itsPeakListTable.setRowSelectionInterval(aSelectedRow, aSelectedRow);
                    }
                }


            }
        });

        // This button checks the rows that the highlighted rows point to through their parent row
        // index. It then highlights the whole span those checked rows cover.
        itsSelectHighlightedRegionButton = new JButton(MenuBundle.getValue("SELECT_HIGHLIGHETD_REGOIN_BUTTON"));
        itsSelectHighlightedRegionButton.setMnemonic(KeyEvent.VK_H);

        itsSelectHighlightedRegionButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent theAEv) {
                int aNewRow = 0;
                List aSelectedRowsList = new ArrayList();

                List aOriginalRowSelectedList = new ArrayList();

                // Each highlighted view row is converted to a model index, which fetches its
                // PeakListRow. That row's parent row index is collected.
                for (int aSelRowIndex = 0; aSelRowIndex < itsPeakListTable.getSelectedRows().length; aSelRowIndex++) {

                    aOriginalRowSelectedList.add(itsTable.getSelectedRows()[aSelRowIndex]);


                    aNewRow = itsPeakListTable.convertRowIndexToModel(itsTable.getSelectedRows()[aSelRowIndex]);

                    PeakListRow aPeakListRow =
                            ((LCMSTableModel) itsPeakListTable.getModel()).getPeakList().getRow(aNewRow);
                    int aMZRowIndex = new Integer(((LCMSPeakListRow) aPeakListRow).getParentRowIndex());
                    aSelectedRowsList.add(aMZRowIndex);
                }

                // A row is checked exactly when its index is among the collected parent indexes,
                // and every other row is unchecked. For example, if the highlighted rows have
                // parent indexes 4 and 9, only rows 4 and 9 end up checked.
                for (int aRowIndex = 0; aRowIndex < itsPeakListTable.getRowCount(); aRowIndex++) {
                    if (aSelectedRowsList.contains(aRowIndex)) {


                        ((LCMSTableModel) itsPeakListTable.getModel()).setValueAt(new Boolean(true), aRowIndex, 0);

                    } else {

                        ((LCMSTableModel) itsPeakListTable.getModel()).setValueAt(new Boolean(false), aRowIndex, 0);

                    }
                }

                ((LCMSTableModel) itsPeakListTable.getModel()).fireTableDataChanged();


                List aListToBeSelected = new ArrayList();

                // Each checked model row is converted back to its current view index, because the
                // selection below works in view order.
                for (int aRowIndex = 0; aRowIndex < itsPeakListTable.getRowCount(); aRowIndex++) {
                    if ((Boolean) ((LCMSTableModel) itsPeakListTable.getModel()).getValueAt(aRowIndex, 0)) {

                        aNewRow = itsPeakListTable.convertRowIndexToView(aRowIndex);
                        aListToBeSelected.add(aNewRow);

                    }
                }

                // nothing checked, so there is no region to select
                if (aListToBeSelected.isEmpty()) {
                    return;
                }

                // After sorting, one interval runs from the lowest view index to the highest. For
                // example, checked rows at view 3 and 7 highlight rows 3 through 7, including the
                // unchecked rows between them.
                Collections.sort(aListToBeSelected);

                itsPeakListTable.setRowSelectionInterval((Integer) aListToBeSelected.get(0),
                        (Integer) aListToBeSelected.get(aListToBeSelected.size() - 1));


            }
        });

        aButton = new JButton(itsTopFrame.getCalculatePValueAction());
        // The caller's flag decides whether the TopFrame p-value action is enabled.
        itsTopFrame.setEnableDisablePValueAction(isToEnablePValue);



        aCreateFilterPeakListPanel.add(itsSelectUnSelectAllButton);
        aCreateFilterPeakListPanel.add(itsSelectHighlightedRegionButton);
        aCreateFilterPeakListPanel.add(itsCreateFilterPeakListButton);



        aActionPanel.add(aCreateFilterPeakListPanel, BorderLayout.WEST);
        aActionPanel.add(aTriggerMSMSButtonPanel, BorderLayout.EAST);




        // add components to the panel
        setLayout(new BorderLayout());
        // The table scrolls in the centre and the button bar sits along the bottom.
        add(itsScrollPane, BorderLayout.CENTER);
        add(aActionPanel, BorderLayout.SOUTH);


    }

    public JScrollPane getSearchedResultsScrollPane() {
        return itsScrollPane;
    }

    /**
     * This method sets sort images to the table header columns.
     * 
     */
    private void setHeaderImages() {
        // A single SortButtonRenderer from the model serves every header. The down and up images
        // are registered for each column index from 0 to the model's column count.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif",
                    "");
        }
    }

    public JTable getTable() {
        return itsTable;
    }

    public JButton getViewChromatogramButton() {
        return itsViewChromatogramButton;
    }

    /**
     * The class <code>CustomTableCellRenderer</code> paints table cells with alternating row
     * colours and a distinct colour for selected rows.
     * 
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Swing reuses this one component for every cell, so each call first resets the foreground
         * to black. Selected rows get white text on grey. Other rows alternate two backgrounds by
         * view row parity: even rows get the first colour and odd rows the second.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Component cell = null;

            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(Color.black);


            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            } else {

                if (row % 2 == 0) {
                    cell.setBackground(new Color(255, 240, 250));
                } else {

                    cell.setBackground(new Color(234, 255, 255));
                }
            }

            return (cell);
        }
    } // End of CustomTableCellRenderer class.

    public LCMSTable getPeakListTable() {
        return itsPeakListTable;
    }

    /**
     * Only this field changes. The button listeners and the checkbox renderer read it on each use,
     * so they act on the new table, while itsTable and the scroll pane keep the old one.
     */
    public void setPeakListTable(LCMSTable thePeakListTable) {
        this.itsPeakListTable = thePeakListTable;
    }

    /**
     * Paints column 0 as a checkbox. The background depends on itsPeakListParentType, and
     * selection overrides it.
     */
    private class CheckBoxColumnRenderer extends JCheckBox
            implements TableCellRenderer {

        public CheckBoxColumnRenderer() {
            setHorizontalAlignment(JButton.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            setForeground(Color.black);

            // For "ProfileType" the rows alternate with the same two colours as
            // CustomTableCellRenderer. Any type other than the two named ones sets no background
            // here.
            if (itsPeakListParentType.equals("ProfileType")) {
                if (row % 2 == 0) {
                    setBackground(new Color(255, 240, 250));

                } else {
                    setBackground(new Color(234, 255, 255));
                }
            } else if (itsPeakListParentType.equals("PeakListType")) {
                // The colour code is read from model column getColumnCount() + 1, which lies past
                // the counted columns, so the model must answer for that index. The view row is
                // converted to a model row first, so sorting keeps each code with its own row.
                int aRowHighlightColor = (Integer) itsPeakListTable.getPeakListTableModel().getValueAt(
                        itsPeakListTable.convertRowIndexToModel(row),
                        itsPeakListTable.getPeakListTableModel().getColumnCount() + 1);

                // Codes 1 to 4 each choose a colour. Any other code leaves whatever background the
                // previous paint set, since the component is shared.
                if (aRowHighlightColor == 1) {

                    setBackground(new Color(176, 236, 255));

                } else if (aRowHighlightColor == 3) {

                    setBackground(new Color(255, 250, 205));

                } else if (aRowHighlightColor == 2) {


                    setBackground(new Color(193, 247, 179));

                } else if (aRowHighlightColor == 4) {


                    setBackground(new Color(255, 203, 164));

                }
            }

            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191));
            }


            // The checked state comes from the value's string form, so "true" in any letter case
            // checks the box and anything else unchecks it.
            setSelected(Boolean.valueOf(value.toString()));
            return this;
        }
    }
}
