/*
 * Builds a Swing panel holding a single-selection table of PCA loading rows with a checkbox
 * column, serial number, RT, m/z and positions relative to an outer and an inner ellipse, titled
 * from MenuBundle. The constructor seeds a PDefaultTableModel with one empty row, then init wires
 * renderers, editing rules and sortable headers, and setLayout wraps the table in a scroll pane.
 * Both cell renderers tint each row by a marker in the model's row vector and switch to grey when
 * the row is selected. A separate raw data vector is only stored and returned, never shown in the
 * table.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ExportToPCAPeaklistLoadingTblPanel extends JPanel {
   private JTable itsTable;
   private JScrollPane itsScrollPane;
   private PDefaultTableModel itsTableModel;
   private TopFrame itsTopFrame;
   private boolean itsIsLoadingPlotEllipseIsAvailable;
   /**
    * Raw data supplied through setDataVector; stays null until that call.
    */
   private Vector itsDataVector = null;
   
   public ExportToPCAPeaklistLoadingTblPanel(TopFrame theTopFrame, boolean theIsLoadingPlotEllipseIsAvailable) {
      itsTopFrame = theTopFrame;
      itsIsLoadingPlotEllipseIsAvailable = theIsLoadingPlotEllipseIsAvailable;
      
      Vector aDataVector = new Vector();
      Vector aColNameVector = getLoadingTableColNameVector();
      // The model starts with one empty row; its vector has size 0, so hasNegativeMarker returns
      // false and that row renders cyan.
      aDataVector.add(new Vector());
      // The same value 18 goes to the model constructor and to the row comparator's selected table
      // index.
      itsTableModel = new PDefaultTableModel(aDataVector, aColNameVector, 18);
      itsTableModel.getRowComparator().setSelectedTableIndex(18);
      
      init();
      setLayout();
   }
   
   private void init() {
      setLayout(new BorderLayout());
      
      //Create table for PCA loadings
      itsTable = new JTable(itsTableModel);
      itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
         public void mouseMoved(MouseEvent me) 
         {  
            // Updates the header tooltip on every mouse move to the name of the column under the
            // pointer.
            itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
         }
      });
      
      itsTable.getTableHeader().setReorderingAllowed(false);
      // Must run after the JTable exists, because it installs column 0's renderer and marks column
      // 0 editable on this model.
      setTable(itsTable);
      itsTableModel.addHeaderListener(itsTable.getTableHeader());
      // Gives every column the model's shared sort header renderer, so clicks on the header can
      // show the arrow images.
      setHeaderImages();
      itsTable.setModel(itsTableModel);
      
      // Equal min, max and preferred widths pin the serial and select columns at 70 pixels while
      // the other columns share the rest.
      itsTable.getColumnModel().getColumn(1).setMaxWidth(70); // Serial No column
      itsTable.getColumnModel().getColumn(1).setMinWidth(70); // Serial No column
      itsTable.getColumnModel().getColumn(1).setPreferredWidth(70); // Serial No column
      
      itsTable.getColumnModel().getColumn(0).setMaxWidth(70); // Select Column
      itsTable.getColumnModel().getColumn(0).setMinWidth(70); // Select Column
      itsTable.getColumnModel().getColumn(0).setPreferredWidth(70); // Select Column
   }
   
   private void setLayout() {
      itsScrollPane = new JScrollPane(itsTable);
      add(itsScrollPane, BorderLayout.CENTER);
   }
   
   public PDefaultTableModel getTableModel() {
      return itsTableModel;
   }
   
   public JTable getTable() {
      return itsTable;
   }
   
   private void setTable(JTable theTable) {
      itsTable = theTable;
      
      //setting checkbox renderer for selection box column
      itsTable.getColumnModel().getColumn(0).setCellRenderer(new LoadingTblCheckBoxColumnRenderer());

      //setting row height to 20
      itsTable.setRowHeight(20);
      
      //set editing and selection properties of table
      itsTable.getTableHeader().setReorderingAllowed(false);
      itsTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
      // Only the checkbox column is editable; all other cells are read-only in the model.
      int[] aEditingCols = {0}; // index of the editable column
      ((PDefaultTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);
      
      //setting renderer
      TableCellRenderer renderer = new LoadingTableRenderer();
      try {
         // Applies to every column without its own renderer; column 0 keeps the checkbox renderer
         // set above.
         itsTable.setDefaultRenderer(Object.class, renderer);
      }
      catch (Exception e) {
         e.printStackTrace(); 
      }
   }
   
   /**
    * Draws the select column as a centred checkbox with the same row tint as the other cells.
    */
   private class LoadingTblCheckBoxColumnRenderer
   extends JCheckBox
   implements TableCellRenderer {
      public LoadingTblCheckBoxColumnRenderer() {
         setHorizontalAlignment(JLabel.CENTER);
      }
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
         // Both renderers read index 7 of the row vector, past the six visible columns; rows where
         // it holds -1 get the pink tint and all others, including rows without it, the cyan one.
         if (hasNegativeMarker(aRowVector)) {
            setBackground(new Color(255, 240, 250));
         }
         else {
            setBackground(new Color(234, 255, 255));
         }
         
         setForeground(Color.black);
         
         // Selection overrides the row tint: white text on grey.
         if (isSelected) {
            setForeground(Color.white);
            setBackground(new Color(178, 180, 191)) ;
         }
         
         // The value is turned into text and parsed, so only "true" in any letter case ticks the
         // box; null or any other text leaves it clear.
         setSelected((Boolean.valueOf(String.valueOf(value))).booleanValue());
         return this;
      }
   }
   
   /*
    * Special class renderer for PCA loading table
    */
   private class LoadingTableRenderer extends DefaultTableCellRenderer {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
         if (hasNegativeMarker(aRowVector)) {
            cell.setBackground(new Color(255, 240, 250));
         }
         else {
            cell.setBackground(new Color(234, 255, 255));
         }
         
         cell.setForeground(Color.black);
         
         if (isSelected) {
            cell.setForeground(Color.white);
            cell.setBackground(new Color(178, 180, 191)) ;
         }
         
         return cell;
      }
   }
   
   /**
    * True only when the row has more than 7 elements and index 7 is an Integer equal to -1; a
    * 7-element row, or the String "-1" at index 7, gives false.
    */
   private static boolean hasNegativeMarker(Vector theRowVector) {
      return theRowVector.size() > 7 && theRowVector.get(7) instanceof Integer
            && ((Integer)theRowVector.get(7)).intValue() == -1;
   }
   
   /**
    * The order here fixes the column indices that init relies on: 0 select, 1 serial number, 2 RT,
    * 3 m/z, 4 outer ellipse, 5 inner ellipse.
    */
   private Vector getLoadingTableColNameVector() {
      Vector aNameVector = new Vector();
      
      aNameVector.add(MenuBundle.getValue("LOADING_TBL_SELECT_COL"));
      aNameVector.add(MenuBundle.getValue("LOADING_TBL_SERIAL_NO_COL"));
      aNameVector.add(MenuBundle.getValue("LOADING_TBL_RT_COL"));
      aNameVector.add(MenuBundle.getValue("LOADING_TBL_MZ_COL"));

      aNameVector.add(MenuBundle.getValue("POSITION_WRT_OUTER_ELLIPSE_TABLE_COLUMN"));
      aNameVector.add(MenuBundle.getValue("POSITION_WRT_INNER_ELLIPSE_TABLE_COLUMN"));
      return aNameVector;
   }
   
   /**
    * sets the table model header images
    */
   private void setHeaderImages() {
      SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();

      // Loops over the model's column count, six from the name vector.
      for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
         itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
         // Registers the down and up arrow images for column i on the shared header renderer.
         aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
      }
   }
   
  /**
   * Set the raw data vector
   * @param theDataVector
   */
   public void setDataVector(Vector theDataVector) {
      itsDataVector = theDataVector;
   }
   
   public Vector getDataVector() {
      return itsDataVector;
   }
   
   /**
    * Returns the scroll pane created in setLayout that wraps the loading table.
    */
   public JScrollPane getSearchedResultsScrollPane() {
        return itsScrollPane;
   }
}
