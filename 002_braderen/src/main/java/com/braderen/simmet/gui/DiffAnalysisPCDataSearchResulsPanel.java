/*
 * Shows search results in a JTable inside a scroll pane, with arrow-image header renderers on each
 * model column and tooltips that give the column name under the mouse. When the model has 16
 * columns, view columns 9 to 15 are hidden. Rows are painted by selection, by parity, or in a
 * highlight colour when the row's model column 12 value is in a shared index set. The constructor
 * and setModel run the same setup, so a replacement model gets the same renderers and hidden
 * columns. The cell renderer reads itsTableModel and the index set on every paint, so changes show
 * on the next repaint.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DiffAnalysisPCDataSearchResulsPanel extends JPanel{  
    private JTable itsTable;
    private JScrollPane itsScrollPane;
    private PDefaultTableModel itsTableModel;
    private TopFrame itsTopFrame;
    private boolean itsIsNewMSSearchAfterUpdation=false;
    /**
     * Holds the Integer values compared against model column 12; it starts empty, so no row is
     * highlighted until a set is supplied.
     */
    private Set itsInternalStandardMByZIndexSet=new HashSet();
    
    public DiffAnalysisPCDataSearchResulsPanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame){
        itsTable=new JTable(theTabelModel);
        itsTopFrame=theTopFrame;
        itsTableModel=theTabelModel;
        TableCellRenderer renderer=new CustomTableCellRenderer();
        try{
           itsTable.setDefaultRenderer(Object.class, renderer);
        }catch(Exception e){
            e.printStackTrace();
        }
        
        itsTable.getTableHeader().setReorderingAllowed(false);
              
        
        itsTable.setFont(new Font("Arial",Font.PLAIN,12));
        itsScrollPane=new JScrollPane(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        // Header renderers are set before columns are hidden and loop over the model's column
        // count, so all 16 model columns get one.
        setHeaderImages();
        setColumnsWidth();
        
        
        // Removing from 15 down to 9 keeps each index valid, because removing 9 first would shift
        // the rest left and 15 would be out of range; removeColumn only drops view columns, so the
        // model still holds column 12 for the renderer.
        if(itsTable.getColumnCount()==16){
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
         }
        
         itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            /* method to show the column name in the tooltip*/
            @Override
            public void mouseMoved(MouseEvent me){
                // columnAtPoint gives a view index, which getColumnName resolves against the
                // visible columns only.
                itsTable.getTableHeader().setToolTipText(
                itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
            }
        });
        
    }
    
    public JScrollPane getSearchedResultsScrollPane(){
        return itsScrollPane;
    }
      
    private void setHeaderImages(){
        // The cast requires the table's model to be a PDefaultTableModel, which also holds for the
        // model passed to setModel because it is stored in the same field type.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
        for(int i=0; i<itsTable.getModel().getColumnCount(); i++){
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }
    
    
    public void setModel(PCADataAnalysisSearchResultsModel theModel) {
       theModel.setSearchResultModelRowDataVector(theModel.getDataVector()); 
       itsTableModel=null;
       itsTableModel=theModel; 
       // With column auto-creation on, its Swing default, setModel rebuilds the columns from the
       // new model, bringing back hidden columns and dropping header renderers, so the setup below
       // is repeated.
       itsTable.setModel(theModel);
       setHeaderImages();
       setColumnsWidth();
        
        if(itsTable.getColumnCount()==16){
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
            itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
         }
        
    }
    
    public void setNewMSSearchAfterUpdationStatus(boolean theIsNewMSSearchAfterUpdation){
        itsIsNewMSSearchAfterUpdation=theIsNewMSSearchAfterUpdation;
    }
    public boolean getNewMSSearchAfterUpdationStatus(){
        return itsIsNewMSSearchAfterUpdation;
    }
    
    public JTable getTable() {
       return itsTable;
    }
        
    private void setColumnsWidth() {
    }
    
      /**
       * Non-static so each paint can read the panel's current itsTableModel and
       * itsInternalStandardMByZIndexSet.
       */
      public class CustomTableCellRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component cell = null;
            cell = super.getTableCellRendererComponent(
                                        table, value, isSelected, hasFocus, row, column);
                // column is the view index, so this smaller font goes to the fourth visible
                // column.
                if(column==3) cell.setFont(new Font("Arial",Font.PLAIN,10));
                cell.setForeground(Color.black);
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178,180,191));
            }else {
                // The view row is used directly as the model row; the column 12 value must parse
                // as an int, for example "7" gives 7, and the row is highlighted if the set holds
                // Integer 7.
                String aMZRowIndexStr = (itsTableModel.getValueAt(row, 12)).toString();
                int aMZRowIndex = new Integer(aMZRowIndexStr).intValue();
                // aMZRowIndex is autoboxed to Integer, so a set holding Long or String values such
                // as "7" never matches.
                if(itsInternalStandardMByZIndexSet.contains(aMZRowIndex)){
                    cell.setBackground(new Color(255,203,164));
                }
                else if (row % 2 == 0)
                    cell.setBackground(new Color(255,240,250)); 
                else 
                    cell.setBackground(new Color(234,255,255));
            }
            return cell;
        }
    }
      
      /**
       * Keeps the caller's set object itself and does not repaint, so later changes by the caller
       * show only when the table next paints.
       */
      public void setInternalStandardMByZIndexSet(Set theInternalStandardMByZIndexSet){
        itsInternalStandardMByZIndexSet = theInternalStandardMByZIndexSet;
      }
      
      public Set getInternalStandardMByZIndexSet(){
          return itsInternalStandardMByZIndexSet;
      }
}
