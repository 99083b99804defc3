/*
 * Shows MS annotation results in a sortable Swing table with a check-box column, and keeps a
 * record of which rows the user has checked. A constructor picks the column layout and table
 * index, then init builds the table, its listeners and the buttons, and setLayout places them.
 * Clicks on the check column and the select/clear-all button both update the shared count, row
 * list and intensity list, and getSelRowList hands that row list out. Every column index used
 * (intensity 2 or 5, check 6 or 9, colour flag 7 or 10) depends on itsIsAlignPeaklist, so that
 * flag must be set before the columns are built.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * it encapsulates the MS Annotation Table and corresponding 
 * operations on it which are done by user.
 */

public class MSAnnotationPanel extends JPanel {	

    /**
     * The same table is passed through setTable and later wrapped in the scroll pane, so every
     * configuration step applies to this single instance.
     */
    private JTable itsTable;
    private JScrollPane itsScrollPane;   
    
    private PDefaultTableModel itsTableModel;
    
    private TopFrame itsTopFrame;              
    
    private JButton itsPlotSpectrumBtn;
    private JButton itsExportMSAnnotationBtn;
    private JButton itsViewMetaboliteBtn;
    private JButton itsSelUnselBtn;
    private JButton itsChartFreqTableBtn;

    
    /**
     * Number of rows currently recorded as checked; it is kept in step with the two lists below by
     * the mouse listener and updateSelection.
     */
    private int itsSelectedCount = 0;
    /**
     * Holds Integer row indices of checked rows, in the order they were checked.
     */
    private List itsSelRowList = new ArrayList();
    /**
     * Holds the Double intensity of each checked row, read from the intensity column of that row.
     */
    private List itsSelIntensityList = new ArrayList();
    
    /**
     * Only stored and returned by the accessors below; the table model never reads it.
     */
    private Vector itsDataVector = null;
    
    /**
     * Must be set before getMSAnnotColNameVector and init run, because both use it to pick column
     * counts and indices.
     */
    private boolean itsIsAlignPeaklist = false;
    
    /**
     * Set in init to 6 for the plain table or 9 for the Align Peaklist table; these are the
     * positions of the manual-selection column.
     */
    int itsSelectColumn = -1;
    
    /**
     * Stays -1 when the one-argument constructor is used, which passes 30 directly instead.
     */
    int itsAnnotationtableIndex = -1;
    
    
    /****************************************************************************
     * @param theTopFrame It is a reference of TopFrame,
     * use to access different component of GUI
     *****************************************************************************
     */
    public MSAnnotationPanel(TopFrame theTopFrame) {
        
	// itsIsAlignPeaklist keeps its default false here, so the plain seven-column layout and table
	// index 30 are used.
	itsTopFrame = theTopFrame;
        
        Vector aDataVector = new Vector();
        Vector aColNameVector = getMSAnnotColNameVector();
        // Seeds the model with one empty row vector before any results are loaded.
        aDataVector.add(new Vector());
        // 30 is the table index of the MS Annotation table
        itsTableModel = new PDefaultTableModel(aDataVector,aColNameVector, 30);
        itsTableModel.getRowComparator().setSelectedTableIndex(30);
        init();
	setLayout();
    }
    
    /****************************************************************************
     * @param theTopFrame It is a reference of TopFrame,
     * use to access different component of GUI
     * 
     * @param theAlignPeaklist if true MS Annotation Tab is used for Align Peaklist 
     * 
     ****************************************************************************
     */
    public MSAnnotationPanel(TopFrame theTopFrame, boolean theAlignPeaklist) {
        itsTopFrame = theTopFrame;
        // Assigned before getMSAnnotColNameVector is called below, so the extra Align Peaklist
        // columns are included in the column names.
        itsIsAlignPeaklist = theAlignPeaklist;
        
        // table index: 31 for the Align Peaklist annotation table, 30 otherwise
        if(itsIsAlignPeaklist) {
            itsAnnotationtableIndex = 31;	    
        } else {
            itsAnnotationtableIndex = 30;
        }
        
        Vector aDataVector = new Vector();
        Vector aColNameVector = getMSAnnotColNameVector();
        aDataVector.add(new Vector());
        itsTableModel = new PDefaultTableModel(aDataVector,aColNameVector, itsAnnotationtableIndex);
        itsTableModel.getRowComparator().setSelectedTableIndex(itsAnnotationtableIndex);
        init();
	setLayout();
    }
    
    /** This method initialized all Buttons, Scrollpane and JTable    
     *  and add all listener to these components
     */
    private void init(){
        
        
        // BorderLayout is needed because setLayout adds components with the "Center" and "South"
        // constraints.
        setLayout(new BorderLayout());
               
        itsTable = new JTable(itsTableModel);
        
	if(itsIsAlignPeaklist) {
            itsSelectColumn = 9;
	} else {
            itsSelectColumn = 6;
        }
        
        
        ////to give tool tip to the header of the table
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            
            @Override
            public void mouseMoved(MouseEvent me) {
                
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
            }
        });
        
	itsTable.addMouseListener(new MouseAdapter(){
            
            @Override
            public void mouseReleased(MouseEvent me){
            
                // Reads the cell value after the click has been released: a checked cell is
                // recorded, an unchecked one is removed from the record.
                int aEditingRow = itsTable.getSelectedRow();
                int aEditingCol = itsTable.getSelectedColumn();
                Double aIntensity = -1.0;
                
                // Only clicks in the selection column count; column reordering is disabled, so the
                // view index compared here matches the model column.
                if (aEditingRow > -1 && aEditingCol == itsSelectColumn){
                   
		    if(itsIsAlignPeaklist){
                        // Column 5 holds the intensity in the ten-column Align Peaklist layout;
                        // the value is turned into a Double through its string form.
                        aIntensity = new Double("" + ((Vector)itsTableModel.getDataVector().get(aEditingRow)).get(5));
                    }else{
			// Column 2 holds the intensity in the seven-column layout: serial number, m/z,
			// intensity, and so on.
			aIntensity = new Double("" + ((Vector)itsTableModel.getDataVector().get(aEditingRow)).get(2));
                    }
                    
                    if((Boolean)itsTable.getValueAt(aEditingRow,aEditingCol) == Boolean.TRUE){
                        itsSelectedCount++;
                        itsSelIntensityList.add(aIntensity);
			itsSelRowList.add(new Integer(aEditingRow));
                        
                    }else{
                        // The guard keeps the count from going below zero when nothing is
                        // recorded.
                        if(itsSelectedCount > 0){
                            --itsSelectedCount;
                            // remove(Object) drops the first equal Double, so with two checked
                            // rows of equal intensity either entry may go.
                            itsSelIntensityList.remove(aIntensity);
			    // Boxing the index makes this remove the value, not the element at that position,
			    // as remove(int) would.
			    itsSelRowList.remove(new Integer(aEditingRow));
                        }
                    }
                }
            }
        });
        
        // Column positions are hard-coded throughout, so letting users drag columns would break
        // the selection-column test and the renderers.
        itsTable.getTableHeader().setReorderingAllowed(false);                                
        
        
        
        
        // Each of these buttons takes its label and behaviour from an action supplied by the top
        // frame.
        itsPlotSpectrumBtn = new JButton(itsTopFrame.getAnnotationPlotSpectrumAction());
        itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);
        itsPlotSpectrumBtn.setPreferredSize(new Dimension(135, 27));
        
        itsExportMSAnnotationBtn = new JButton(itsTopFrame.getExportMSAnnotationAction());
        itsExportMSAnnotationBtn.setMnemonic(KeyEvent.VK_A);
        itsExportMSAnnotationBtn.setPreferredSize(new Dimension(145, 27));
        
        itsViewMetaboliteBtn = new JButton(itsTopFrame.getMSAnnotViewMetaboliteStructAction());
        itsViewMetaboliteBtn.setMnemonic(KeyEvent.VK_L);        
        
        // The button text doubles as its state: it reads SELECT_ALL_LBL when the next press checks
        // everything and CLEAR_ALL_LBL otherwise.
        itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
        itsSelUnselBtn.setPreferredSize(new Dimension(80,27));        
        
        itsSelUnselBtn.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent theEvent){
                // Taken before the loops so updateSelection and the model updates work over the
                // same row count.
                Vector aRowDataVector = itsTableModel.getRowDataVector();
                
                if(itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
                    itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);
                    // The lists are rebuilt first; the loop below then ticks every cell in the
                    // model. For three rows the lists become rows 0, 1, 2 and the count 3.
                    updateSelection(aRowDataVector, true);
                    
                    if(aRowDataVector != null) {                    
                        if(!itsIsAlignPeaklist) {
                            for(int i=0;i<aRowDataVector.size();i++){
                                // Column 6 is the selection column in the plain layout.
                                itsTableModel.setValueAt(new Boolean(true),i,6);
                            }
                            return;
                        }else {
                            for(int i=0;i<aRowDataVector.size();i++){
                                itsTableModel.setValueAt(new Boolean(true),i,9);
                            }
                            return;
                        }
                    }
                } else {                    
                    itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
                    // Clearing empties both lists and resets the count to 0 before every check box
                    // is unticked.
                    updateSelection(aRowDataVector, false);
                    
                    // When the row vector is null the label still flips, but the model and the
                    // record are left unchanged.
                    if(aRowDataVector != null) {
                        if(!itsIsAlignPeaklist) {
                            for(int i=0;i< aRowDataVector.size();i++){
                                itsTableModel.setValueAt(new Boolean(false),i,6);
                            }
                            return;
                        }else {
                            for(int i=0;i<aRowDataVector.size();i++){
                                itsTableModel.setValueAt(new Boolean(false),i,9);
                            }
                            return;
                        }                                   
                    }
                }                
            }
        });
        
	// Must run after the JTable is built from the model, because it installs the check-box
	// renderer on an existing column.
	setTable(itsTable);
	itsTableModel.addHeaderListener(itsTable.getTableHeader());
        // Installs the sort header renderer that addHeaderListener above registers with the
        // header.
        setHeaderImages();
        itsTable.setModel(itsTableModel);
        
        // No preferred size is set, so this button takes its natural size.
        itsChartFreqTableBtn = new JButton(itsTopFrame.getChartAndFreqAction());    
	itsChartFreqTableBtn.setMnemonic(KeyEvent.VK_T);
        
    }
    
    /** This method add all components to the GUI    
     *  Container 'this' have ScrollPane on Center 
     *  and 5 Buttons on South Panel
     */
    private void setLayout(){
        
	// This no-argument method overloads JPanel's setLayout(LayoutManager) and only adds the
	// components prepared in init.
	itsScrollPane = new JScrollPane(itsTable);
        add(itsScrollPane, "Center");
        
        // Buttons are right-aligned in this order: select/clear, chart, view structure, plot
        // spectrum, export.
        JPanel aTempBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel aLowerPnl = new JPanel(new BorderLayout());
        aTempBtnPanel.add(itsSelUnselBtn);        
        aTempBtnPanel.add(itsChartFreqTableBtn);
        aTempBtnPanel.add(itsViewMetaboliteBtn);
        aTempBtnPanel.add(itsPlotSpectrumBtn);
        aTempBtnPanel.add(itsExportMSAnnotationBtn);            
        aLowerPnl.add(aTempBtnPanel, "South");	
        add(aLowerPnl, "South");
        
    }
    
    /** To return JTable's 'itsTableModel' object
     *
     */
    public PDefaultTableModel getTableModel(){
        return itsTableModel;
    }
    
    /** To return JTable's 'itsTable' object
     *
     */
    public JTable getTable(){
        return itsTable;
    }
    
    /** Sets the check box renderer and editable column, row height,
     *  selection mode and default cell renderer of the table
     *
     * @param theTable
     */
    private void setTable(JTable theTable) {
        itsTable = theTable;
        
        if(itsIsAlignPeaklist) {
            // The Align Peaklist layout has ten columns, so the check box sits at index 9.
            itsTable.getColumnModel().getColumn(9).
            setCellRenderer(new CheckBoxColumnRenderer());
            // Registers the check column as the model's editing column.
            int[] aEditingCols = {9};
            ((PDefaultTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);
        }else {
            itsTable.getColumnModel().getColumn(6).
            setCellRenderer(new CheckBoxColumnRenderer());
            int[] aEditingCols = {6};
            ((PDefaultTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);
        }
        
        // A 20-pixel row height fits the check box.
        itsTable.setRowHeight(20);
        itsTable.getTableHeader().setReorderingAllowed(false);        
        // Single selection lets the mouse listener rely on getSelectedRow for the one row just
        // clicked.
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Set as the default for Object columns, so every column without its own renderer gets the
        // row colouring below.
        TableCellRenderer renderer = new TableRenderer();
        
        try {            
            itsTable.setDefaultRenderer(Object.class, renderer);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /** Renders the selection column as a check box
     *
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
        /** Centers the check box in the cell
         *
         */
        public CheckBoxColumnRenderer() {
            super();
            this.setHorizontalAlignment(SwingConstants.CENTER);

        }
        
        /** This method sets the background color of the JTable cells
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         * @return Component
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
            Vector aRowVector;
            // Reads the whole row from the model by row index, because the colour flag lies past
            // the visible columns.
            aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
            
            if(itsIsAlignPeaklist){
                // Index 10 is one past the last named column in the Align Peaklist layout, so each
                // row vector must carry that extra Integer.
                if(((Integer)aRowVector.get(10)).intValue() == 0){
                    // A flag of 0 gives a pink background; any other value gives light cyan.
                    this.setBackground(new Color(255, 240, 250));
                } else {
                    this.setBackground(new Color(234, 255, 255));
                }                                
            } else {
                if(((Integer)aRowVector.get(7)).intValue()==0) {
                    this.setBackground(new Color(255, 240, 250));
                } else {
                    this.setBackground(new Color(234, 255, 255));
                }
            }
            
            setForeground(Color.black);
            // Selection overrides the flag colour with grey and white text.
            if(isSelected) {
                this.setForeground(Color.white);
                this.setBackground(new Color(178, 180, 191));
            }
            
            // Parses the cell value's text, so "true" checks the box and any other text leaves it
            // clear.
            this.setSelected(Boolean.valueOf(value.toString()));            
            
            return this;
        }
    }

    /**This method sets the TableRenderer to render the table cells
     *
     */
    private class TableRenderer extends DefaultTableCellRenderer {
        
        /** This method sets the background color of the JTable cells
         *
         * @param table JTable
         * @param value Object
         * @param isSelected boolean
         * @param hasFocus boolean
         * @param row int
         * @param column int
         * @return Component
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
	Object value, boolean isSelected, boolean hasFocus, int row,
	int column) {
            // DefaultTableCellRenderer returns itself here, so cell and this are the same
            // component and both branches colour it.
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Vector aRowVector;
            aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
            
            if(itsIsAlignPeaklist){
                if(((Integer)aRowVector.get(10)).intValue() == 0){
                    this.setBackground(new Color(255, 240, 250));
                } else {
                    this.setBackground(new Color(234, 255, 255));
                }                                
            } else {
                // Index 7 follows the seven named columns of the plain layout, so row vectors need
                // this hidden flag too.
                if(((Integer)aRowVector.get(7)).intValue()==0) {
                    cell.setBackground(new Color(255, 240, 250));
                } else {
                    cell.setBackground(new Color(234, 255, 255));
                }
            }
            
            cell.setForeground(Color.black);
            if(isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191));
            }
            
            return cell;            
        }
    }
    
    /**
     *
     * @return aSelRowList List
     */
    public List getSelRowList(){
        // Returns the live list, so callers see later changes made by clicks and select/clear-all.
        return itsSelRowList;
    }
    
    /** Rebuilds the selected-row list, intensity list and count after all rows are checked or unchecked
     *
     * @param theRowDataVector Vector
     * @param theSelected boolean
     */
    private void updateSelection(Vector theRowDataVector, boolean theSelected) {
        // A null vector leaves the existing record untouched.
        if(theRowDataVector == null) {
            return;
        }
        itsSelRowList.clear();
        itsSelIntensityList.clear();
        itsSelectedCount = 0;
        if(theSelected) {
            int aIntensityCol = itsIsAlignPeaklist ? 5 : 2;
            for(int i=0;i<theRowDataVector.size();i++){
                // Each row's intensity is read from the model's data vector at the layout's
                // intensity column, giving one list entry per row.
                itsSelIntensityList.add(new Double("" + ((Vector)itsTableModel.getDataVector().get(i)).get(aIntensityCol)));
                itsSelRowList.add(new Integer(i));
                itsSelectedCount++;
            }
        }
    }
    
    /**
     *
     * @return aNameVector Vector
     */
    private Vector getMSAnnotColNameVector(){
	// Plain layout: serial number, m/z, intensity, isotope level, abbreviation, ion type, manual
	// selection; Align Peaklist adds observed RT, delta mass and peaklist name.
	Vector aNameVector = new Vector();
	aNameVector.add(MenuBundle.getValue("SERIAL_NO"));
	if(itsIsAlignPeaklist){
            aNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
        }
	aNameVector.add(MenuBundle.getValue("M_BY_Z"));
	if(itsIsAlignPeaklist){
            aNameVector.add(MenuBundle.getValue("DELTA_MASS"));
            aNameVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
        }
	aNameVector.add(MenuBundle.getValue("INTENSITY"));
	aNameVector.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
	aNameVector.add(MenuBundle.getValue("ABBR"));
	aNameVector.add(MenuBundle.getValue("ION_TYPE"));
	aNameVector.add(MenuBundle.getValue("MANUAL_SELECTION"));
	return aNameVector;
    }
    
    /** Sets the sort header renderer and its arrow images on every column
     */
    private void setHeaderImages() {
        
        // One shared header renderer serves every column; its arrow images are registered per
        // column index.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif","");
        }
    }
    
    /**
     *
     * @param theDataVector Vector
     */
    public void setDataVector(Vector theDataVector){
        // Only stores the vector; the table model is not updated from it.
        itsDataVector = theDataVector;
    }
    
    /**
     *
     * @return DataVector Vector
     */
    public Vector getDataVector(){
        return itsDataVector;
    }
    
    /**
     * 
     * @return boolean true if MS Annotation Tab is used for Align Peaklist else false
     */
    public boolean getIsAlignPeaklist(){
        return itsIsAlignPeaklist;
    }
    
    /**
     * Changing this after construction alters which indices the listeners and renderers read, but
     * the column names, itsSelectColumn and the editing column stay as built.
     */
    public void setIsAlignPeaklist(boolean theIsAlignPeaklist) {
        itsIsAlignPeaklist = theIsAlignPeaklist;
    }
}
