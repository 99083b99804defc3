/*
 * Shows profile data in a Swing table with sortable headers, single-row selection and a button bar
 * bound to TopFrame actions. When the MS-profile flag is set, view column 10 is hidden, the header
 * images skip one column, and the chromatogram button is shown, plus the overlay button for
 * "ProfileType". setModel swaps in a new model and hides column 10 again, because JTable rebuilds
 * its columns from the model.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class LCMSDataAnalysisProfilePanel extends JPanel {

    private JTable itsTable;
    private JScrollPane itsScrollPane;
    private PDefaultTableModel itsTableModel;
    private TopFrame itsTopFrame;
    /**
     * Set once in the constructor. It decides whether column 10 is hidden and whether the
     * chromatogram and overlay buttons are shown.
     */
    private boolean itsIsMsProfilePanel;
    private JButton itsViewChromatogramButton;
    private JButton itsViewOverlayButton;
    private String itsParentType;

    public LCMSDataAnalysisProfilePanel(PDefaultTableModel theTabelModel,
            TopFrame theTopFrame, boolean theIsMsProfilePanel,
            String theParentType) {
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        itsIsMsProfilePanel = theIsMsProfilePanel;
        itsParentType = theParentType;
        // The model's row comparator is given table index 11. setModel sets the same index on a
        // replacement model.
        itsTableModel.getRowComparator().setSelectedTableIndex(11);

        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // The first row starts selected, and only if the table has rows, since
        // setRowSelectionInterval(0, 0) on an empty table would fail.
        if (itsTable.getRowCount() > 0) {
            itsTable.setRowSelectionInterval(0, 0);
        }
        
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        if (itsIsMsProfilePanel) {
            // removeColumn takes the column out of the view's column model only, so the model
            // still holds its data.
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        }
        itsScrollPane = new JScrollPane(itsTable);

        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();

        // set tool tips for table header
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent me) {
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
                        itsTable.getTableHeader().columnAtPoint(
                        new Point(me.getX(), me.getY()))));
            }
        });

        itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);

        itsViewOverlayButton = new JButton(itsTopFrame.getViewOverlayAction());
        itsViewOverlayButton.setMnemonic(KeyEvent.VK_W);

        JButton aExportProfileButton = new JButton(itsTopFrame.getExportProfileDataAction());
        aExportProfileButton.setMnemonic(KeyEvent.VK_X);


        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Without the MS-profile flag only the export button is added. With it, "ProfileType" also
        // gets the overlay button ahead of the chromatogram button.
        if (itsIsMsProfilePanel) {

            if (itsParentType.equals("ProfileType")) {
                aButtonPanel.add(itsViewOverlayButton);
            }

            aButtonPanel.add(itsViewChromatogramButton);
            // With "ProfileType", overlay is disabled when the model holds exactly one row: a
            // 1-row model disables it and a 2-row model enables it. For other types it is enabled
            // but never added to the bar.
            if (itsParentType.equals("ProfileType") && itsTableModel.getRowCount() == 1) {
                itsViewOverlayButton.setEnabled(false);
            } else {
                itsViewOverlayButton.setEnabled(true);
            }

        }

        aButtonPanel.add(aExportProfileButton);





        // add components to the panel
        setLayout(new BorderLayout());
        add(itsScrollPane, BorderLayout.CENTER);
        add(aButtonPanel, BorderLayout.SOUTH);
    }

    public JScrollPane getProcessedDataProfilePanelScrollPane() {
        return itsScrollPane;
    }

    /**
     * This method sets sort images to the table header columns.
     * 
     */
    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        int aColCount = itsTable.getModel().getColumnCount();
        // One column has been removed from the view, so the loop is capped at the view's column
        // count. For example, a 12-column model leaves 11 view columns, and i runs from 0 to 10.
        if (itsIsMsProfilePanel) {
            aColCount -= 1;
        }
        for (int i = 0; i < aColCount; i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
                    aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif",
                    "");
        }
    }

    /**
     * JTable.setModel rebuilds the columns from the new model, so the column removed in the
     * constructor is removed again here, and the header renderers set there do not carry over.
     * The header listener stays on the table header.
     */
    public void setModel(PDefaultTableModel theModel) {
        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        itsTableModel = null;
        itsTableModel = theModel;
        // The comparator index must be set on each new model, since it belongs to the model and
        // not to the table.
        itsTableModel.getRowComparator().setSelectedTableIndex(11);

        itsTable.setModel(theModel);
        if (itsIsMsProfilePanel) {
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
        }



    }

    public JTable getTable() {
        return itsTable;
    }

    public JButton getViewChromatogramButton() {
        return itsViewChromatogramButton;
    }

    public JButton getViewOverlayButton() {
        return itsViewOverlayButton;
    }

    /**
     * The class <code>CustomTableCellRenderer</code> paints table cells with alternating row
     * colours and a distinct colour for selected rows.
     * 
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Swing reuses this one component for every cell, so the foreground is reset to black on
         * each call. Selected rows show white on grey. Unselected rows alternate two backgrounds
         * by view row parity, with the first colour on even rows.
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
}
