/*
 * Shows a table of base peak lists (sample name, description, peak-list or raw file name,
 * normalization factor) and lets the user edit the factor for rows whose peak-list number is found
 * in the parameter's details map. The constructor takes the PCA parameter. initializeComponents
 * then builds the rows through prepareRowDataVector, seeding factors from any saved map, and puts
 * a FloatField editor on column 3. Reset puts back the saved or default factors. OK commits any
 * open edit, then setValues rebuilds the name-to-factor map from the table and disposes with
 * option 0. showDlg returns itsOption, and getBaseFileNameNormalizationFactorMap exposes the
 * rebuilt map.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NormalizationAlgorithmManualScaleFactorDlg extends PAbstractDlg
{
    private String itsHelpIndex = "";
    /** Normalization Manual Scale Factor Table*/ 
    JTable itsManualScaleFactorTable;
    /**
     * Each element is a Vector of four cells in the order prepareRowDataVector adds them. The
     * inner table model reads this field directly instead of its superclass storage.
     */
    private Vector itsRowVector;
    private Vector itsColumnVector;
    private PDefaultTableModel itsManualScaleFactorTableModel;
    private JScrollPane itsManualScaleFactorTableScrollPane;
    /**
     * Keyed by Integer peak-list number. Each value is a List from which prepareRowDataVector
     * reads position 1 (raw file name), 2 (sample name) and 3 (description).
     */
    Map itsPeakListNoPeakListDetailsMap;
    JButton itsResetBtn;
    //Index positions for list
    private static final int  NORMALIZATION_SELECTED_PEAKLIST_SAMPLE_NAME_INDEX = 0;
    private static final int  NORMALIZATION_SELECTED_PEAKLIST_RAPLICATE_NAME_INDEX = 1;
    private static final int  NORMALIZATION_SELECTED_PEAKLIST_PEAKLIST_NAME_INDEX = 2;
    private static final int  NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX = 3;

    private DifferentialAnalysisPCAParameter itsDiffAnalysisPCAParameter;
    /**
     * Peak-list name to factor. The insertion order of the LinkedHashMap matters: the Reset branch
     * pairs the nth stored value with table row n.
     */
    Map<String, Double> itsBaseFileNameNormalizationFactorMap = new LinkedHashMap();
    private int itsSelectedRow = 0;
    
    FloatField itsNormalizeFactorFloatField;

    /**
     * FloatField settings: initial 1.0, minimum 0.00001, maximum Float.MAX_VALUE, default 1.0, and
     * at most 8 digits.
     */
    private static final float NORMALIZE_FACTOR_VALUE = 1.0f;
    private static final float NORMALIZE_FACTOR_MIN_VALUE = 0.00001f;
    private static final float NORMALIZE_FACTOR_DEFAULT_VALUE = 1.0f;
    private static final int NORMALIZE_FACTOR_MAX_DIGIT_ALLOW = 8;
    /**
     * Row indexes whose peak-list number was found in the details map; only these rows accept
     * edits in the factor column.
     */
    private List<Integer> itsEditableIndexList;
    private boolean isForPeakAlignment;
    /**
     * Set by the cell editor when an edit is rejected; the OK handler reads it, clears it and
     * abandons that click.
     */
    private boolean isToDispose = false;

    public NormalizationAlgorithmManualScaleFactorDlg(TopFrame theTopFrame,
                                                      LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
                                                      boolean theIsForPeakAlignment)
    {
        super(theTopFrame, MenuBundle.getValue("NORMALIZATION_USING_MANUAL_SCALE_FACTOR_OPTION"));
        itsParentFrame = theTopFrame;
        itsDiffAnalysisPCAParameter = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
        itsPeakListNoPeakListDetailsMap = itsDiffAnalysisPCAParameter.getPeakListNoSampleNameMap();
        // If a factor map was saved earlier, the dialog is titled as an edit rather than a new
        // entry.
        if (itsDiffAnalysisPCAParameter.getNormalizationAlgorithmParameter().getBaseFileNameNormalizationFactorMap() != null){
            super.setTitle(MenuBundle.getValue("EDIT_NORMALIZATION_FACTOR"));
        }
        initializeComponents();
        setLayout();
        pack();
    }

    protected void initializeComponents() 
    {
        super.initializeComponents();
        try{

            itsRowVector = new Vector();
            // Uses the saved map when there is one, so that prepareRowDataVector can seed each
            // row's factor from it; otherwise every row starts at 1.0.
            if (itsDiffAnalysisPCAParameter.getNormalizationAlgorithmParameter().getBaseFileNameNormalizationFactorMap() != null){
                itsBaseFileNameNormalizationFactorMap = itsDiffAnalysisPCAParameter.getNormalizationAlgorithmParameter().getBaseFileNameNormalizationFactorMap();
            }else{
                itsBaseFileNameNormalizationFactorMap = new LinkedHashMap();
            }
            // Must run after the map is chosen and before the model is built, because it fills
            // itsRowVector and itsEditableIndexList, which the model and isCellEditable read.
            prepareRowDataVector();
            itsColumnVector = new Vector();
            itsColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
            itsColumnVector.add(MenuBundle.getValue("DESCRIPTION_NAME_COLUMN"));
            itsColumnVector.add(MenuBundle.getValue("PEAK_LIST"));
            itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_FACTOR_COLUMN"));

            itsManualScaleFactorTableModel = new ManualScaleFactorTableModel(itsRowVector, itsColumnVector);
            itsManualScaleFactorTable = new JTable(itsManualScaleFactorTableModel);
            itsManualScaleFactorTable.setFocusable(false);
            itsManualScaleFactorTable.getTableHeader().setReorderingAllowed(false);
            // Sets the header tooltip to the name of whichever column lies under the mouse, so
            // long names cut off by the narrow layout can still be read.
            itsManualScaleFactorTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
                {
                    public void mouseMoved(MouseEvent theMouseevent) 
                    { 
                        itsManualScaleFactorTable.getTableHeader().setToolTipText(itsManualScaleFactorTable.getColumnName
                             (itsManualScaleFactorTable.getTableHeader().columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY())) ));
                    }
                });
            
            itsManualScaleFactorTable.setRowHeight(20);
            itsManualScaleFactorTableScrollPane = new JScrollPane(itsManualScaleFactorTable);
            itsManualScaleFactorTableScrollPane.setPreferredSize(new Dimension(560, 140));
            
            itsResetBtn = new JButton(MenuBundle.getValue("RESET"));
            itsResetBtn.setMnemonic(KeyEvent.VK_R);
            itsResetBtn.addActionListener(itsBtnListener);
            
            TableCellRenderer aTableRenderer = new  ManualScaleFactorTableRenderer();
            try
            {
                // String columns resolve to this Object renderer through JTable's class lookup, so
                // they are centered and use the custom selection colours.
                itsManualScaleFactorTable.setDefaultRenderer(Object.class, aTableRenderer);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // One shared field serves as both the editor component and the object that checkBounds
            // and validateText inspect.
            itsNormalizeFactorFloatField = new FloatField(NORMALIZE_FACTOR_VALUE,NORMALIZE_FACTOR_MIN_VALUE, Float.MAX_VALUE, 
                                                          NORMALIZE_FACTOR_DEFAULT_VALUE,NORMALIZE_FACTOR_MAX_DIGIT_ALLOW);
            itsNormalizeFactorFloatField.setPreferredSize(new Dimension(60,20));
            itsNormalizeFactorFloatField.setName(MenuBundle.getValue("DESCRIPTION_LBL"));

            FloatFieldCellEditor aFloatFieldCellEditor = new FloatFieldCellEditor(itsNormalizeFactorFloatField);
            // A single click starts editing instead of the default double click.
            aFloatFieldCellEditor.setClickCountToStart(1);

            // The factor column gets its own editor and a text-field renderer, which replace the
            // centered default renderer for that column.
            itsManualScaleFactorTable.getColumnModel().getColumn(3).setCellEditor(aFloatFieldCellEditor);
            itsManualScaleFactorTable.getColumnModel().getColumn(3).setCellRenderer(new FloatFieldCellRenderer());

            
            
        }catch(Exception theEx){
            theEx.printStackTrace();
        } 
    }

    /** Sets Layout
    **/
    protected void setLayout() 
    {
        Container aContentPane =getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
        aContentPane.add(createTopPanel());
        aContentPane.add(createButtonPanel());    
    }
    /**
    * show Normalization Manual Scale Factor Dialog
    */
    public int showDlg() 
    {
        // Calls isActivated on the application and discards the result before showing the dialog.
        itsParentFrame.getApp().isActivated();
        setVisible(true);
        return itsOption; 
    }

    class ManualScaleFactorTableModel extends PDefaultTableModel
    {
        /** Constructor */
        public ManualScaleFactorTableModel(Vector theRowData, Vector theColVector)
        {
            super(theRowData,theColVector);   
        }
        /** To return column count */
        public int getColumnCount() 
        {
            return itsColumnVector.size();
        }
        /** To return row count */
        public int getRowCount() 
        {
            return itsRowVector.size();
        }

        public Vector getRowDataVector() 
        {
            return itsRowVector;
        }
        /** To return the name of the column */
        public String getColumnName(int theColumn)
        {
            return itsColumnVector.get(theColumn).toString();
        }

        /** To return value at the cell passing the row and column as argument */
        public Object getValueAt(int theRow, int theColumn)
        {
            Vector aRow = (Vector) itsRowVector.get(theRow);
            return aRow.get(theColumn);
        }

        /** To return the column class of a particular column */
        public Class getColumnClass(int theColumn)
        {
            // Takes the class from row 0's value; for example, column 3 holds a Double when built,
            // so Double.class is returned.
            if(getValueAt(0,theColumn)!=null)
                return getValueAt(0, theColumn).getClass();
            else
                return null;
        }
        /** To return boolean to specify whether a cell is editable or not*/
        public boolean isCellEditable(int theRow,int theCol) 
        {
             // A cell is editable only in the factor column and only on rows listed by
             // prepareRowDataVector. Rows built from an unmatched entry stay read-only.
             if (theCol==NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX && 
                 itsEditableIndexList.contains(theRow) )
                return true;
            else
                return false;
        }

        public void setValueAt(Object theValue, int theRow, int theColumn) 
        {
            // The bounds check looks at the shared FloatField, not at theValue. When it rejects,
            // nothing is stored, and this holds for Reset's programmatic writes too.
            if(!itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsNormalizeFactorFloatField))
                return;
            
            Vector aRow = (Vector) itsRowVector.get(theRow);
            // An edit stores the text field's String, while Reset stores a Double or Float. This
            // is why readers parse column 3 through toString.
            aRow.set(theColumn, theValue);
            // Redraws the whole table rather than a single cell.
            fireTableDataChanged();

        }
    }


    /**
     * FloatFieldCellEditor to edit Float Values
     */
    class FloatFieldCellEditor extends DefaultCellEditor 
    {
        FloatFieldCellEditor(FloatField theFloatField)
        {
            super(theFloatField);
            // To add editor listener to the manual scale factor table.
            super.addCellEditorListener(itsManualScaleFactorTable);
        }
        /** Returns a reference to the editor component*/
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) 
        { 
            // Records which row is being edited before handing the cell to the standard text-field
            // editor.
            itsSelectedRow = theRow;
            return super.getTableCellEditorComponent(theTable, theValue,isSelected,theRow, theColumn);
        }

        /** Tells the editor to stop editing and accept any partially edited value as the value of the editor. */
        public boolean stopCellEditing()
        {
            // Blank text, or a lone decimal point, shows an error, cancels editing and flags
            // isToDispose. super.stopCellEditing still runs afterwards, and its result is
            // returned.
            if (getCellEditorValue().toString().trim().equals("")  ||
                getCellEditorValue().toString().trim().equals(".") )
            {
                JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("PLEASE_ENTER_NORMALIZATION_FACTOR"),
                                              PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                fireEditingCanceled();
                isToDispose = true;
            }
            else
            {
                // For any other text, FloatField's own validation decides. A failure cancels
                // editing and raises the same flag.
                if(!itsNormalizeFactorFloatField.validateText())
                {
                    fireEditingCanceled();
                    isToDispose = true;
                }
            }
            return super.stopCellEditing();

        }
    }


    private class ManualScaleFactorTableRenderer extends DefaultTableCellRenderer 
    {
        public ManualScaleFactorTableRenderer()
        {
            setHorizontalAlignment(SwingConstants.CENTER);
        }
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Unselected cells are black on white; selected cells are white on a grey-blue.
            Component cell  = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setBackground(Color.WHITE);
            cell.setForeground(Color.black);

            if (isSelected)
            {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178,180,191));
            }

            return cell;
        }

    }

    private class FloatFieldCellRenderer extends JPanel implements  TableCellRenderer
    {
        FloatFieldCellRenderer()
        {

        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Builds a new centered JTextField on each call, showing value.toString() and the same
            // selection colours as the main renderer.
            JTextField aText = new JTextField();
            aText.setText(value.toString());
            aText.setBackground(Color.WHITE);
            aText.setHorizontalAlignment(SwingConstants.CENTER);

            if (isSelected)
            {
                aText.setForeground(Color.white);
                aText.setBackground(new Color(178,180,191));
            }
            return aText;
        }
    }

    /**
     * Handles the Reset and OK button actions.
     * @param theEvent ActionEvent
     */
    protected void actions(ActionEvent theEvent) 
    {
        if (itsResetBtn == theEvent.getSource())
        {
            // Reset does nothing if the shared field is out of bounds. An open edit is then
            // stopped so that pending text cannot overwrite the restored values.
            if(!itsParentFrame.getDifferentialAnalysisManager().checkBounds(itsNormalizeFactorFloatField))
                return ;
            if(itsManualScaleFactorTable.isEditing())
            {
                itsManualScaleFactorTable.getCellEditor().stopCellEditing();
                             }
            itsManualScaleFactorTableModel.fireTableDataChanged();
            // With a saved map, its values are walked in insertion order while a row index
            // advances. Row n gets the nth value whenever it differs; for example, saved values
            // [2.0, 1.5] restore rows 0 and 1 to 2.0 and 1.5.
            if(itsBaseFileNameNormalizationFactorMap.size() > 0 && itsBaseFileNameNormalizationFactorMap != null ){
                int aRowIndex =0;
                for(double aLastNormalizeFactor : itsBaseFileNameNormalizationFactorMap.values()){

                    double aCurrentNormalizeFactor = Double.parseDouble(itsManualScaleFactorTable.getValueAt(aRowIndex, 3).toString());
                    if(aLastNormalizeFactor != aCurrentNormalizeFactor){
                        itsManualScaleFactorTable.setValueAt(aLastNormalizeFactor, aRowIndex, 3);
                    }
                    aRowIndex += 1;
                }
            }else{
                // Without a saved map, every row whose factor is not 1.0 is set to the Float 1.0.
                int aTotalRows = itsManualScaleFactorTable.getRowCount();
                for(int aIndex = 0; aIndex < aTotalRows; aIndex++){
                    float aCurrentNormalizeFactor = Float.parseFloat(itsManualScaleFactorTable.getValueAt(aIndex, 3).toString());
                    if( aCurrentNormalizeFactor != NORMALIZE_FACTOR_DEFAULT_VALUE){
                        itsManualScaleFactorTable.setValueAt(NORMALIZE_FACTOR_DEFAULT_VALUE, aIndex, 3); 
                    }
                }
            }
        }
        else if(itsOkBtn == theEvent.getSource())
        {
            
            // OK first commits an open edit. If the editor flagged the text as invalid, the flag
            // is cleared and the dialog stays open.
            if(itsManualScaleFactorTable.isEditing())
            {
                itsManualScaleFactorTable.getCellEditor().stopCellEditing();

                if(isToDispose)
                {
                    isToDispose = false;
                    return;
                }

                // Also stops the factor column's own editor, so its value is in the model before
                // setValues reads the table.
                itsManualScaleFactorTable.getColumnModel().getColumn( NORMALIZATION_SELECTED_PEAKLIST_NORMALIZE_FACTOR_NAME_INDEX).getCellEditor().stopCellEditing();
            }

            itsManualScaleFactorTableModel.fireTableDataChanged();
            // The dialog closes with option 0 only when setValues succeeds; otherwise it stays
            // open.
            if(setValues())
            {
                itsOption = 0;
                dispose();
            }
        }
    }
    
    /**
     * Rebuilds the result map from the table, keyed by column 2 text with the column 3 text parsed
     * as a double. When two rows share a name, the later row wins. Any parse exception is printed
     * and false is returned; by then the field already points to the partly filled new map.
     */
    private boolean setValues()
    {
        boolean isReturn = false; 
        try
        {
            // Assigns a new map instead of clearing the old one, so the map object passed in from
            // the parameter is not changed here.
            itsBaseFileNameNormalizationFactorMap = new LinkedHashMap();  
            for(int aRowIndex = 0; aRowIndex < itsManualScaleFactorTable.getRowCount(); aRowIndex++){
                String aPeaklistName = itsManualScaleFactorTable.getValueAt(aRowIndex, 2).toString();
                double aNormalizeFactor = Double.parseDouble(itsManualScaleFactorTable.getValueAt(aRowIndex, 3).toString());
                itsBaseFileNameNormalizationFactorMap.put(aPeaklistName,aNormalizeFactor);

            }
            isReturn = true;
            return isReturn;
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
            
        }
        return isReturn;
    }
    /** Creates Top Panel*/
    private JPanel createTopPanel()
    {
        // Normalization Manual Scale Table
        JPanel aManualScaleFactorPanel = new JPanel(new BorderLayout());
        aManualScaleFactorPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        aManualScaleFactorPanel.add(itsManualScaleFactorTableScrollPane); 
        
        //Top Panel for holding the Manual Scale Factor table panel
        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
        aTopPanel.add(aManualScaleFactorPanel);
        return aTopPanel;
    }
    /** Creates Button Panel*/
    private JPanel createButtonPanel() 
    {
        // Buttons are right-aligned in the order OK, Reset, Cancel, and the hint sits on the left
        // of the same bottom row.
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsResetBtn);
        aButtonPanel.add(itsCancelBtn);
        
        TKFldMouseListener aMouseListener = new TKFldMouseListener();
        // Attaches the toolkit's field mouse listener to the inherited help button.
        itsHelpBtn.addMouseListener(aMouseListener);


        JPanel aBottomPanel = new JPanel();
        aBottomPanel.setLayout(new BorderLayout());
        aBottomPanel.add(createHintPanel(), BorderLayout.WEST);
        aBottomPanel.add(aButtonPanel, BorderLayout.EAST);

        return aBottomPanel;
    }
    /**
     * Creates Hint Panel
     * @return JPanel
     */
    private JPanel createHintPanel()
    {
        JPanel aHintPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The hint text is wrapped in HTML so the label renders in italics.
        JLabel aHintLbl = new JLabel("<html><i>" + MenuBundle.getValue("NORMALIZATION_MANUAL_FACTOR_CLICK_HINT_LBL") + "</i></html>");
        aHintPanel.add(aHintLbl);
        return aHintPanel;
    }
    /** 
     * To get the peak list name to normalization factor map
     * @return Map
     */
    public Map<String, Double> getBaseFileNameNormalizationFactorMap()
    {
        return itsBaseFileNameNormalizationFactorMap;
    }
    /** 
     * To prepare the row data of the manual scale factor table
     */
    private void prepareRowDataVector() {
        // Walks the base peak-list name-to-number map in its iteration order, which fixes the row
        // order. A number that does not parse as an integer throws out to initializeComponents,
        // whose catch prints it and leaves the table unbuilt.
        Map<String, String> aBasePeakListNameNumberMap = itsDiffAnalysisPCAParameter.getBasePeakListNameNumberMap();
        int aRawFileIndex =0;
        itsEditableIndexList = new ArrayList<>();
        for (Map.Entry<String, String> entry : aBasePeakListNameNumberMap.entrySet()) {
                Vector aPeakListDetailsVector = new Vector();
                String aSampleName = "";
                String aDescription = "";
                String aRawDataFileName = "";
                double aNormalizationFactor = 1.0;
                // When the number has details, the row takes sample name, description and raw file
                // name from the list. Its factor comes from the saved map when keyed by that raw
                // file name, and the row becomes editable.
                if(itsPeakListNoPeakListDetailsMap.containsKey(Integer.parseInt(entry.getValue().trim()))){                        List aPeaklistDetailsList = (List)itsPeakListNoPeakListDetailsMap.get(Integer.parseInt(entry.getValue().trim()));
                        aSampleName = aPeaklistDetailsList.get(2).toString();
                        aDescription = aPeaklistDetailsList.get(3).toString();
                        aRawDataFileName = aPeaklistDetailsList.get(1).toString();
                        if(itsBaseFileNameNormalizationFactorMap.containsKey(aPeaklistDetailsList.get(1))){
                            aNormalizationFactor = itsBaseFileNameNormalizationFactorMap.get(aPeaklistDetailsList.get(1));
                        }
                        itsEditableIndexList.add(aRawFileIndex);
                } else {
                    // An unmatched entry shows only its map key in the name column, with empty
                    // sample and description and the factor left at 1.0.
                    aRawDataFileName = entry.getKey();
                }
                aPeakListDetailsVector.add(aSampleName);
                aPeakListDetailsVector.add(aDescription);
                aPeakListDetailsVector.add(aRawDataFileName);
                aPeakListDetailsVector.add(aNormalizationFactor);
                itsRowVector.add(aPeakListDetailsVector);
                // The counter equals the index of the row just added, which is what
                // itsEditableIndexList records.
                aRawFileIndex +=1;
        }
    }


}
