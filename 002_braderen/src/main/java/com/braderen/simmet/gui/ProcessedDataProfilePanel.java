/*
 * Shows a PDefaultTableModel in a JTable wrapped in a scroll pane, which callers fetch through
 * getProcessedDataProfilePanelScrollPane to place on screen. The constructor and setModel both
 * attach the model's header listener and the per-column sort images to the current header. Cells
 * are drawn by the inner renderer with striped rows. Moving the mouse over the header sets the
 * tooltip to the name of the column under the pointer.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/***************************************************
 * Name              : ProcessedDataProfilePanel Class
 **************************************************/

/**
 *  This class defines the ProcessedDataProfilePanel that displays processed data profile in a sortable table.
 */

public class ProcessedDataProfilePanel extends JPanel {
    /**
     * itsTable refrence to <JTable>
     */
    private JTable itsTable;

    /**
     * itsScrollPane refrence to <JScrollPane>
     */
    private JScrollPane itsScrollPane;

    /**
     * itsTableModel refrence to PDefaultTableModel
     */
    private PDefaultTableModel itsTableModel;

    /**
     * TopFrame to hold the refrence
     */
    private TopFrame itsTopFrame;

    /**
     * This is constructor of the class containing table to display the table model data.
     * @param theTabelModel PDefaultTableModel for table data
     * @param theTopFrame TopFrame refrence
     */
    public ProcessedDataProfilePanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame) {
        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        // Registered for Object.class, so it draws columns whose class resolves to Object; columns
        // reporting a type with its own JTable default renderer, such as Number, keep that
        // renderer.
        TableCellRenderer renderer = new CustomTableCellRenderer();
        try {
            itsTable.setDefaultRenderer(Object.class, renderer);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Preselects the first row only when there is one, because setRowSelectionInterval(0, 0)
        // on an empty table throws IllegalArgumentException.
        if (itsTable.getRowCount() > 0) {
            itsTable.setRowSelectionInterval(0, 0);
        }
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
        itsScrollPane = new JScrollPane(itsTable);
        // The header renderers are installed after the table and header exist, since they are set
        // per column of the current column model.
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();

        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
            }
        });
    }

    public JScrollPane getProcessedDataProfilePanelScrollPane() {
        return itsScrollPane;
    }

    /**
     * This method is used to put images in header of all columns asc and disc for every column to show sorting
     */
    private void setHeaderImages() {
        // A single renderer taken from the model is shared by every column, and its images are
        // keyed by the column index i. The loop runs to the model's column count, so all columns
        // get both arrow images.
        SortButtonRenderer aHeaderRenderer = ( (PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    /**
     * JTable.setModel rebuilds the columns from the new model when auto-creation is on, which
     * drops the header renderers. That is why the header listener and images are attached again
     * here.
     */
    public void setModel(PDefaultTableModel theModel) {
        itsTable.setRowSelectionAllowed(true);
        itsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        itsTableModel = null;
        itsTableModel = theModel;

        itsTable.setModel(theModel);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
    }

    public JTable getTable() {
        return itsTable;
    }


    /**
     * For selected rows it uses white text on grey. Other rows alternate by view row index: rows 0
     * and 2 get the pink tone and rows 1 and 3 the pale cyan. The renderer component is reused for
     * every cell, so each call sets both colours and no colour carries over from the previous
     * cell.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            }
            else {
                if (row % 2 == 0) {
                    cell.setBackground(new Color(255, 240, 250));
                }
                else {
                    cell.setBackground(new Color(234, 255, 255));
                }
            }
            return cell;
        }
    }
}
