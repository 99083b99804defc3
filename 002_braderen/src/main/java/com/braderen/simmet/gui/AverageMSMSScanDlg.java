/*
 * Collects the options for averaging MS/MS scans across the peak lists checked in a table, and
 * stores them in an AverageProfilesParameters object and in a map of peak list names to profile
 * numbers. The constructor fills the table from the passed row vector, builds every control in
 * initializeComponents and then arranges them in setLayout; that order is required because the
 * layout adds the components the first step creates. The table's mouse and key listeners and the
 * header check box listener keep a running count of checked rows, and actions refuses to go on
 * while that count is zero. When an Average Scans click passes every validation step, setValues
 * copies the controls into the parameters, the dialog closes with OK, and the checked rows are
 * collected into the map. The unit radio buttons switch each tolerance field's range and shown
 * value between Da and ppm.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The Average Scans button is wired to the inherited itsBtnListener, and actions recognises it by
 * comparing the event's command with the bundle's AVERAGE_SCANS_LBL text. A JButton's default
 * action command is its label, so the button text and that comparison must use the same bundle
 * value.
 */
public class AverageMSMSScanDlg extends PAbstractDlg
{   /** Scroll pane containing the table of peak lists */
    private JScrollPane itsPeaklistTableScrollPane;    
    
    /** Table listing the peak lists and their number of MS/MS scans */
    private JTable itsPeaklistMSMSScanTable;
    
    /** Table model for the peak list table */
    private PDefaultTableModel itsPeaklistMSMSScanTableModel;
    
    /** Retention time field from */
    private DoubleField itsRetentionTimeFromValField;
    /**
     * Upper end of the retention time range. actions rejects a range whose From value is greater
     * than this one.
     */
    private DoubleField itsRetentionTimeToValField;
    
    /** Field for the threshold intensity value */
    private DoubleField itsThresholdIntensityTextField;
    
    /** CheckBox for retention time not available for avrg scan */
    private JCheckBox itsRTPrecursorMZNotAvailabeCheckBox;
    
    /** CheckBox for the m/z union/intersection option */
    private JCheckBox itsUnionInterseCheckBox;
    
    /** CheckBox to select check precursor m/z for average scan */
    private JCheckBox itsAvgPrecursorMZCheckBox;
    /**
     * Toggling it enables or disables both retention time fields together. The range is validated
     * and copied into the parameters only while this box is selected.
     */
    private JCheckBox itsAvgRetentionTimeCheckBox;
    
    /** Radio button for average intensity */
    private JRadioButton itsAvrgIntensityRadioButton;

    /** Radio button for Highest intensity */
    private JRadioButton itsHighestIntensityRadioButton;

    /** Radio button for sum intensity */
    private JRadioButton itsSumIntensityRadioButton;

    /** Radio button for selecting the intensity threshold as relative */
    private JRadioButton itsRelativeRadioButton;
    /** Radio button for selecting the intensity threshold as value */
    private JRadioButton itsValueRadioButton;
    /**
     * Da choice for the precursor ion error tolerance. It shares a button group with
     * itsPrecursorIonPPMRadioBtn, which starts selected.
     */
    private JRadioButton itsPrecursorIonDARadioBtn;
    private JRadioButton itsPrecursorIonPPMRadioBtn;
    /**
     * Da choice for the MS/MS error tolerance, selected at start. Both MS/MS unit buttons share
     * one listener, which tells them apart by their text.
     */
    private JRadioButton itsMSMSErrTolDARadioBtn;
    private JRadioButton itsMSMSErrTolPPMRadioBtn;
    
    /**
     * Row data passed to the constructor and used as the table model's data. Each row needs five
     * entries in the order of getColNameVector: a Boolean at index 3 and an Integer profile number
     * at index 4, because both are cast to those types when read.
     */
    private Vector itsDataVector;

    private boolean isForLCMSAvgScan = false;

    private boolean itsIsMousePressed = true;

    /**
     * Its range is set at creation from the unit stored in the parameters, and the precursor unit
     * radio buttons reset it later.
     */
    private DoubleField itsPrecursorIonErrTolTxtFld;
    /**
     * MS/MS error tolerance field. It is handled like the precursor field, but by the MS/MS unit
     * buttons and with the MS/MS bounds.
     */
    private DoubleField itsErrorToleranceTextField;
    /**
     * Precursor m/z range fields. They stay disabled until itsAvgPrecursorMZCheckBox is selected.
     */
    private DoubleField itsPrecursorMZFromValField;
    private DoubleField itsPrecursorMZToValField;
    
    private JLabel itsErrorToleranceLabel;
    private JLabel itsPrecursorIonErrTolLabel;
    private JLabel itsRetentionTimeToLabel;
    private JLabel itsPrecursorMZToLabel;
    private JLabel itsIntensitySelectionLabel;
    private JLabel itsThresholdIntensityLabel;
    private JLabel itsPercentageSignLabel;
    /**
     * Preferred width and height, in pixels, of both error tolerance fields.
     */
    private final int  TXT_BOX_WIDTH = 100;
    private final int  TXT_BOX_HEIGHT = 20;    
    
    private TopFrame itsTopFrame;
    /**
     * Renderer of the check box column's header. Its item events go to HeaderCheckBoxItemListener,
     * which checks or clears every row at once.
     */
    private CheckBoxHeader itsCheckBoxHeader;
    
    /**
     * Created fresh in the constructor, so the field defaults and ranges come from its initial
     * values. setValues writes the confirmed choices back into it, and
     * getAverageProfilesParameters exposes it.
     */
    private AverageProfilesParameters itsAverageProfilesParameters;
    
    /**
     * Default button of the dialog, so pressing Enter runs the same validation in actions as a
     * click.
     */
    private JButton itsAverageScansButton;
    
    /** Counts number of peak list selected by the user(For average Peak List Table Model)  */
    private int itsSelectedPeaklistCount = 0;
    
    /** Map contains peaklist name and corresponding profile no. for selected peak lists*/
    private Map/*<String peaklistName, Integer profileNo>*/ itsSelectedPeakistName_NoMap;
    
    /**
     * The fields that initializeComponents reads are assigned first. The data vector becomes the
     * table model's data, and the parameters supply the threshold and tolerance defaults. If these
     * assignments moved after that call, building the threshold field would fail when it asks the
     * parameters for its default.
     */
    public AverageMSMSScanDlg(TopFrame theTopFrame, String theTitle, Vector theDataVector)
    {   super(theTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"));
    	
        itsTopFrame = theTopFrame;
        
        itsDataVector = theDataVector; 
        // Starts empty and is filled only by actions, after an Average Scans click passes
        // validation.
        itsSelectedPeakistName_NoMap = new HashMap();
        
        itsAverageProfilesParameters = new AverageProfilesParameters();
        
        initializeComponents();
        setLayout();
        // pack sizes the dialog from the preferred sizes given to the scroll pane and the fields.
        this.pack();        
             
    }

    /**
     * Builds every control and wires its listeners. The base class version runs first, and
     * setLayout adds the components created here, so setLayout must run after this method.
     */
    protected void initializeComponents()
    {   super.initializeComponents();
    	
        /*Table Model Object for the peak list table */
    	itsPeaklistMSMSScanTableModel = new PDefaultTableModel(itsDataVector, getColNameVector());
    	
        // The anonymous JTable reports Boolean for column 3, so Swing draws and edits that column
        // as check boxes. Other columns keep whatever class the model reports.
        itsPeaklistMSMSScanTable = new JTable(itsPeaklistMSMSScanTableModel)
        {
            /**
             * Set the class of data going into this column
             */
            public Class getColumnClass(int col)
            {
                // col is a view index. Only the last column, the profile number, is removed from
                // the view, so view column 3 is still model column 3.
                if (col == 3)
                    return Boolean.class;
                else
                    return super.getColumnClass(col);
            }
        };
        
        /* Hide the profile number column */
       itsPeaklistMSMSScanTable.removeColumn(itsPeaklistMSMSScanTable.getColumnModel().getColumn(4));
        
        /*Set the renderer for rendering table cell data at run time */
       itsPeaklistMSMSScanTable.setDefaultRenderer(Object.class, new AverageTabelCellRenderer());
        
        /* Set reordering=false for table header */
       itsPeaklistMSMSScanTable.getTableHeader().setReorderingAllowed(false);
        
        /* Set single selection mode */
       itsPeaklistMSMSScanTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
        /* Set auto creation of row sorter */
       itsPeaklistMSMSScanTable.setAutoCreateRowSorter(true);
        
        /* Added mouse motion listener to display tooltips on the table header */
       itsPeaklistMSMSScanTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
        {
            // Updates the header tool tip on every mouse move. The check box column, whose header
            // text is blank, gets the SELECT text; every other column shows its own name.
            public void mouseMoved(MouseEvent theMouseEvent)
            {
                if(itsPeaklistMSMSScanTable.columnAtPoint(theMouseEvent.getPoint()) == 3)
                {
                    itsPeaklistMSMSScanTable.getTableHeader().setToolTipText(MenuBundle.getValue("SELECT"));
                }
                else
                {
                    itsPeaklistMSMSScanTable.getTableHeader().setToolTipText(itsPeaklistMSMSScanTable.getColumnName(itsPeaklistMSMSScanTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
                }
            }
        });
        
        /* Added mouse listener to the table to count the peak lists checked by the user. */
       itsPeaklistMSMSScanTable.addMouseListener(new MouseAdapter()
        {
            // The value is read after the mouse release. A true value counts as a newly checked
            // row and false as a cleared one, so the count assumes the click has already toggled
            // the cell.
            public void mouseReleased(MouseEvent theMouseEvent)
            {                
                // selected column number	  
                int aSelectedCol = itsPeaklistMSMSScanTable.getSelectedColumn();
                
                // Only clicks in the check box column change the count. getSelectedColumn gives a
                // view index, which matches model column 3 here.
                if(aSelectedCol == 3)
                {
                	int aSelectedRowNumber = itsPeaklistMSMSScanTable.getSelectedRow();
                	
                	// JTable.getValueAt takes view indices, so this reads the clicked row
                	// correctly even after the user sorts the table.
                	Boolean isSelected = (Boolean)itsPeaklistMSMSScanTable.getValueAt(aSelectedRowNumber, 3);
                	
                	if(isSelected.booleanValue())
                	{
                		// Increments the no.of selected peaklists. This value will be used to verify whether peaklist is checked or not 
                		itsSelectedPeaklistCount++;
                	}
                	else // If checkbox has been unchecked then decrement the counter.
                	{
                		itsSelectedPeaklistCount--; 
                		
                		// Clamps the count at zero, so a decrement when the count is already 0
                		// leaves it at 0 and actions still reports that nothing is selected.
                		if(itsSelectedPeaklistCount < 0)
                			itsSelectedPeaklistCount = 0;
                	}
                }
            }
        });
                
       itsPeaklistMSMSScanTable.addKeyListener(new KeyAdapter()
        {
            // Key listeners run before the table's key bindings act on the space key, so the value
            // read here is the state before the toggle. That is the opposite of the mouse
            // listener: false means the row is about to become checked.
            public void keyPressed(KeyEvent theKeyEvent)
            {
               	// If space bar is pressed on the check box column then update the selected peak list count
               	if(theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
            	{
               		// As in the mouse listener, only the check box column affects the count.
               		int aSelectedCol = itsPeaklistMSMSScanTable.getSelectedColumn();
	            	
	            	if(aSelectedCol == 3)
	            	{
	            		int aSelectedRowNumber = itsPeaklistMSMSScanTable.getSelectedRow();
	                 	
	                 	Boolean isSelected = (Boolean)itsPeaklistMSMSScanTable.getValueAt(aSelectedRowNumber, 3);
	                 	
                 		if(!isSelected.booleanValue())
                 		{
                 			itsSelectedPeaklistCount++;
                 		}
                 		else // If checkbox is checked and space unchecks it then decrement the counter.
	                 	{
                 			itsSelectedPeaklistCount--;
	                 	}
	            	}
            	}
            }
        });
        
        // Column 3, the check box column, is passed to the model as its only editing column.
        int[] aEditingCols = {3};
       itsPeaklistMSMSScanTableModel.setEditingColumns(aEditingCols);
        
        // The header check box's item listener checks or clears every row and sets
        // itsSelectedPeaklistCount to match.
        HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
        
        // Column 3 of the view's column model. With the profile number column already removed,
        // view indexes 0 to 3 remain.
        TableColumn aColumn = itsPeaklistMSMSScanTable.getColumnModel().getColumn(3);
        
       itsCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
        
        /* set header renderer for this checkbox header */
        aColumn.setHeaderRenderer(itsCheckBoxHeader);
        
        /* Set the widths of the check box and serial number columns */
        itsPeaklistMSMSScanTable.getColumnModel().getColumn(3).setPreferredWidth(25);
        // The check box column is capped at 25 pixels, so when the dialog is widened the extra
        // space goes to the other columns.
        itsPeaklistMSMSScanTable.getColumnModel().getColumn(3).setMaxWidth(25);
        // The serial number column, column 0, gets the same 25 pixel preferred and maximum width.
        itsPeaklistMSMSScanTable.getColumnModel().getColumn(0).setPreferredWidth(25);
       itsPeaklistMSMSScanTable.getColumnModel().getColumn(0).setMaxWidth(25);
       
        // Constructor creating scrollpane for the peak list table        
       itsPeaklistTableScrollPane = new JScrollPane(itsPeaklistMSMSScanTable);
       // The scroll pane's preferred size of 501 by 100 pixels sets how much of the table pack
       // makes room for; further rows scroll.
       itsPeaklistTableScrollPane.setPreferredSize(new Dimension(501, 100)); 
        
            // If a constructor in this block throws, the exception is only printed, and every
            // field assigned after the failing call stays null.
            try
            {                
                // Creates a field for entering the from retention time value used for filtering
               itsRetentionTimeFromValField = new DoubleField(0.0, 99999999.0, 8);
               // The retention time fields start disabled; itsAvgRetentionTimeCheckBox's listener
               // enables and disables them together.
               itsRetentionTimeFromValField.setEnabled(false);
                //Creates a field for entering the to retention time value
               itsRetentionTimeToValField = new DoubleField(0.0, 99999999.0, 8);
               itsRetentionTimeToValField.setEnabled(false);
               
               // The precursor m/z fields also start disabled and are turned on by
               // itsAvgPrecursorMZCheckBox.
               itsPrecursorMZFromValField = new DoubleField();
               itsPrecursorMZFromValField.setEnabled(false);
               itsPrecursorMZFromValField.setMaximumAllowed(8);
               
               itsPrecursorMZToValField = new DoubleField();
               itsPrecursorMZToValField.setEnabled(false);
               itsPrecursorMZToValField.setMaximumAllowed(8);               
                
            }
            catch(Exception theException)
            {
                theException.printStackTrace();
            }
            
           // All four range fields share a preferred size of 50 by 20 pixels, so the From and To
           // fields in the two filter rows match.
           itsRetentionTimeFromValField.setPreferredSize(new Dimension(50, 20));
           itsRetentionTimeToValField.setPreferredSize(new Dimension(50, 20));
           itsPrecursorMZFromValField.setPreferredSize(new Dimension(50, 20));
           itsPrecursorMZToValField.setPreferredSize(new Dimension(50, 20));
           
           // Two separate To labels are needed because a Swing component can have only one parent,
           // and each range row shows its own.
           itsRetentionTimeToLabel = new JLabel(MenuBundle.getValue("TO_LBL"));
           itsPrecursorMZToLabel = new JLabel(MenuBundle.getValue("TO_LBL"));
           
           //Creates the checkbox for the m/z union/intersection option
           itsUnionInterseCheckBox = new JCheckBox(MenuBundle.getValue("M/Z_UNION_INTERSECTION_LABEL"));
           itsUnionInterseCheckBox.setMnemonic(KeyEvent.VK_C);
           
           //Creates the label for intensity selection in avg peak selction table 
           itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
           
           //Creates the label for the text field for threshold intensity
           itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
           itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
           
           //Creates the radio button for average intensity option
           itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
           itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_I);
           
           //Creates the radio button for highest intensity option
           itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
           itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_N);
           
            //Creates the radio button for sum intensity option
           itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM_INTENSITY"));
           itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_S);
           // Sum intensity is the initial choice. setValues maps sum, average and highest to
           // intensity options 1, 2 and 3.
           itsSumIntensityRadioButton.setSelected(true);
            
            // Create a button group
            ButtonGroup aRadioButtonGroup = new ButtonGroup();
            aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
            aRadioButtonGroup.add(itsHighestIntensityRadioButton);
            aRadioButtonGroup.add(itsSumIntensityRadioButton);
            
            //Creates the radio button for Relative intensity threshold option
           itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
           itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
           // Relative is the initial threshold mode, so the percent sign label starts enabled to
           // match.
           itsRelativeRadioButton.setSelected(true);
            
            //Creates the radio button for value of intensity threshold option
           itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
           itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
            
            // Create a button group for relative/value options
            ButtonGroup aButtonGroup = new ButtonGroup();
            aButtonGroup.add(itsRelativeRadioButton);
            aButtonGroup.add(itsValueRadioButton);
            
            // Create a percentage sign label
           itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
            
            // Text field for entering the threshold intensity
            try
            {
               // The threshold field takes its initial value, bounds and default from the
               // parameters. actions later replaces its maximum according to relative or value
               // mode.
               itsThresholdIntensityTextField =  new DoubleField(itsAverageProfilesParameters.getThresholdValueDefault(), 
                										itsAverageProfilesParameters.getThresholdValueMin(), 
                										itsAverageProfilesParameters.getThresholdValueMax(),
                                                        itsAverageProfilesParameters.getThresholdValueDefault(), 10);                
            }
            catch(TKOutOfRangeException theOutOfRangeException)
            {
                theOutOfRangeException.printStackTrace();
            }
           itsThresholdIntensityTextField.setPreferredSize(new Dimension(80, 20));
           // Linking the label to the field lets the label's T mnemonic move focus to the
           // threshold field.
           itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
            
            //action listener for relative intensity radio button
           itsRelativeRadioButton.addActionListener(new ActionListener()
            {
                // Selecting relative mode enables the percent sign and focuses the threshold
                // field. The matching maximum is applied only when actions runs.
                public void actionPerformed(ActionEvent theActionEvent)
                {
                    if(itsRelativeRadioButton.isSelected()) 
                    {                        
                       itsPercentageSignLabel.setEnabled(true);
                       itsThresholdIntensityTextField.grabFocus();
                    }
                }
            });     
            
            //action listener for Value radio button
           itsValueRadioButton.addActionListener(new ActionListener()
            {
                // Value mode greys out the percent sign next to the threshold field and focuses
                // that field.
                public void actionPerformed(ActionEvent theActionEvent)
                {
                    if(itsValueRadioButton.isSelected()) 
                    {                        
                       itsPercentageSignLabel.setEnabled(false);
                       itsThresholdIntensityTextField.grabFocus();
                    }
                }
            });
            
            // Average Scans Button instantiation
           itsAverageScansButton = new JButton(MenuBundle.getValue("AVERAGE_SCANS_LBL"));
           itsAverageScansButton.setMnemonic(KeyEvent.VK_A);
           // The button's action command is its text, which actions compares with the same bundle
           // value to recognise the click.
           itsAverageScansButton.addActionListener(itsBtnListener);            
            
            // Set the "Average Scans" button as the default button
            getRootPane().setDefaultButton(itsAverageScansButton);
            
            
           itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
           itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
            
            // The field's range comes from the unit stored in the parameters, compared with the
            // bundle's DA text. Any other unit string falls through to the ppm bounds.
            try
            {
               if(itsAverageProfilesParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
                {
                   itsErrorToleranceTextField = new DoubleField(itsAverageProfilesParameters.getMSMSErrorToleranceDefaultDA(), 
                											itsAverageProfilesParameters.getMSMSErrorToleranceMinDA(), 
                											itsAverageProfilesParameters.getMSMSErrorToleranceMaxDA(),
                											itsAverageProfilesParameters.getMSMSErrorToleranceDefaultDA(), 7);
                }
                else
                {
                   itsErrorToleranceTextField = new DoubleField(itsAverageProfilesParameters.getMSMSErrorToleranceDefaultPPM(), 
                											itsAverageProfilesParameters.getMSMSErrorToleranceMinPPM(), 
                											itsAverageProfilesParameters.getMSMSErrorToleranceMaxPPM(),
                											itsAverageProfilesParameters.getMSMSErrorToleranceDefaultPPM(), 7);
                }
               itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
                
               // The precursor field follows the same rule with its own Da and ppm bounds and
               // defaults.
               if(itsAverageProfilesParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
                {
                   itsPrecursorIonErrTolTxtFld = new DoubleField(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 
                											itsAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
                											itsAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), 
                											itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 7);
                }
                else
                {
                   itsPrecursorIonErrTolTxtFld = new DoubleField(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM(), 
                											itsAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM(), 
                											itsAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM(), 
                											itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM(), 7);
                }
            }
            catch(Exception theException)
            {
                // A failure is only printed, and a field that was not built stays null.
                theException.printStackTrace();
            }
            
           itsAvgRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
           itsAvgRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
           // Keeps both retention time fields' enabled state equal to the check box, and moves
           // focus to the From field when the box is turned on.
           itsAvgRetentionTimeCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent theActionEvent)
                {
                    if(itsAvgRetentionTimeCheckBox.isSelected())
                    {
                        // Enable the retention time from and To text field on selection of the retention time checkbox
                       itsRetentionTimeFromValField.setEnabled(true);
                       itsRetentionTimeFromValField.grabFocus();
                       itsRetentionTimeToValField.setEnabled(true);                    
                    }
                    else
                    {
                        // Disable the retention time from and To text field deselection of the retention time checkbox
                       itsRetentionTimeFromValField.setEnabled(false);
                       itsRetentionTimeToValField.setEnabled(false);
                    }
               }
                
            });
            
           itsAvgPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
           itsAvgPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_U);
           // Does the same for the precursor m/z From and To fields, moving focus to From when the
           // box is turned on.
           itsAvgPrecursorMZCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent theActionEvent)
                {
                    if(itsAvgPrecursorMZCheckBox.isSelected())
                    {                        
                        //Enable the precursor mz from and to text field on selection of the precursor MZ checkbox
                       itsPrecursorMZFromValField.setEnabled(true);
                       itsPrecursorMZFromValField.grabFocus();
                       itsPrecursorMZToValField.setEnabled(true);                    
                    }
                    else
                    {
                        // Disable the precursor mz from and to text field deselection of the precursor MZ checkbox
                       itsPrecursorMZFromValField.setEnabled(false);
                       itsPrecursorMZToValField.setEnabled(false);
                    }
               }
                
            });
            
           // The precursor field's size is set here, after the field exists; the MS/MS field got
           // its size inside the try block.
           itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
        
        // Create the check box to signify that Retention Time Or Precursor MZ values are not available/unknown
       itsRTPrecursorMZNotAvailabeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
       itsRTPrecursorMZNotAvailabeCheckBox.setMnemonic(KeyEvent.VK_G);
       // Created disabled and shown in the last row of the filter panel.
       itsRTPrecursorMZNotAvailabeCheckBox.setEnabled(false);
        
        // One listener instance serves both precursor unit buttons and another serves both MS/MS
        // unit buttons. Each listener tells its buttons apart by comparing their text with the
        // bundle's DA and PPM values.
        ActionListener aPrecursorIonErrorToleranceRadioButtonActionListener = new PrecursorIonErrorToleranceRadioButtonActionListener();
        ActionListener aMSMSErrorToleranceRadioButtonActionListener = new MSMSErrorToleranceRadioButtonActionListener();
        
        //Create the radio button for the precursor ion error tolerance unit selection
       itsPrecursorIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
       itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
       itsPrecursorIonDARadioBtn.addActionListener(aPrecursorIonErrorToleranceRadioButtonActionListener);
        
       itsPrecursorIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
       // Precursor tolerance starts in ppm, while MS/MS tolerance starts in Da.
       itsPrecursorIonPPMRadioBtn.setSelected(true);
       itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
       itsPrecursorIonPPMRadioBtn.addActionListener(aPrecursorIonErrorToleranceRadioButtonActionListener);
        
        // Create a button group for precursor ion error tolerance unit selection
        ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
        aPrecursorButtonGroup.add(itsPrecursorIonDARadioBtn);
        aPrecursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);
        
        //Create the radio button for the Error tolerance unit selection
       itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
       itsMSMSErrTolDARadioBtn.setSelected(true);
       itsMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
       itsMSMSErrTolDARadioBtn.addActionListener(aMSMSErrorToleranceRadioButtonActionListener);
        
       itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
       itsMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
       itsMSMSErrTolPPMRadioBtn.addActionListener(aMSMSErrorToleranceRadioButtonActionListener);
        
        // Create a button group
        aButtonGroup = new ButtonGroup();
        // The aButtonGroup variable now refers to a new group. The relative and value buttons
        // remain in the first group, which still holds them.
        aButtonGroup.add(itsMSMSErrTolDARadioBtn);
        aButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
        
        // Average Scans Button instantiation
       itsAverageScansButton = new JButton(MenuBundle.getValue("AVERAGE_SCANS_LBL"));
       // This assignment replaces the button created earlier. The instance made here is the one
       // setLayout adds and the root pane uses as its default button.
       itsAverageScansButton.setMnemonic(KeyEvent.VK_A);
       itsAverageScansButton.addActionListener(itsBtnListener);            
        
        // Set the "Average Scans" button as the default button
        getRootPane().setDefaultButton(itsAverageScansButton);
        
    }
    
    /**
     * This method fires when ever any action is performed
     * @param theActionEvent
     */
    protected void actions(ActionEvent theActionEvent)
    {   if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("AVERAGE_SCANS_LBL")))           
        {	
    		// If any peaklist is not selected, then display the error message on screen. 
    		if(itsSelectedPeaklistCount == 0)
    		{
    			// The stored count is checked rather than the table, so the listeners that
    			// maintain it must see every change to column 3.
    			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_SCAN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
    		}
			 try
	            {	// If threshold is relative set the maximum value from the parameters.
	            	// The maximum is set before validateText runs, so the check uses the bound for
	            	// the mode selected at click time.
	            	if(itsRelativeRadioButton.isSelected())
	            		itsThresholdIntensityTextField.setMaximumValue(itsAverageProfilesParameters.getThresholdValueMax());
            		// An absolute threshold value may go up to Integer.MAX_VALUE
            		else
            			itsThresholdIntensityTextField.setMaximumValue(Integer.MAX_VALUE);
	            }
	            catch (TKBadRangeException theBadRangeException)
	            {		
	            	theBadRangeException.printStackTrace();
	            }
			// A threshold intensity must be entered
            if(itsThresholdIntensityTextField.getText().trim().equals(""))
            {                
                // Empty or whitespace-only threshold text is caught here, with its own message,
                // before validateText runs.
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_THRESHOLD_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsThresholdIntensityTextField.grabFocus();
                return;
            }
            
            // On false the method returns, and the dialog stays open.
            if(itsThresholdIntensityTextField.validateText() == false)
                return;
            
            // The retention time range and the precursor m/z range are each validated when their
            // filter is selected.
            if(itsAvgRetentionTimeCheckBox.isEnabled() && itsAvgRetentionTimeCheckBox.isSelected())
            {
                //Confirm whether the entered retention time value is valid
                if(itsRetentionTimeFromValField.getText().trim().equals("") || (itsRetentionTimeFromValField.getText().trim().equals(MenuBundle.getValue("DOT"))))
                {                
                    // Empty From text, or text equal to the bundle's DOT value, gets this message
                    // and the focus before any range check is made.
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                   itsRetentionTimeFromValField.grabFocus();
                    return;
                }
                
                if(itsRetentionTimeFromValField.validateText() == false)
                    return;
                
                if(itsRetentionTimeToValField.getText().trim().equals("") || itsRetentionTimeToValField.getText().trim().equals(MenuBundle.getValue("DOT")))
                {                
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                   itsRetentionTimeToValField.grabFocus();
                    return;
                }               
                
                if(itsRetentionTimeToValField.validateText() == false)
                    return;
                
                // Both ends are parsed as float only for the order check. setValues later stores
                // getValue from the fields themselves.
                float aFromValue = Float.parseFloat(itsRetentionTimeFromValField.getText());
                float aToValue = Float.parseFloat(itsRetentionTimeToValField.getText());
                
                // Equal ends pass, so 12.5 to 12.5 is accepted, while 15.0 to 12.5 is rejected
                // with focus on From.
                if(aFromValue > aToValue)
                {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_VALID_RETENTION_TIME_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                   itsRetentionTimeFromValField.grabFocus();
                    return;
                }
            }
            // The precursor m/z range goes through the same steps as the retention time range, but
            // its ends are parsed as double.
            if(itsAvgPrecursorMZCheckBox.isEnabled() && itsAvgPrecursorMZCheckBox.isSelected())
            {
                if(itsPrecursorMZFromValField.getText().trim().equals("") || itsPrecursorMZFromValField.getText().trim().equals(MenuBundle.getValue("DOT")))
                {                
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                   itsPrecursorMZFromValField.grabFocus();
                    return;
                }
                
                if(itsPrecursorMZFromValField.validateText() == false)
                    return;
                
                if(itsPrecursorMZToValField.getText().trim().equals("") || itsPrecursorMZToValField.getText().trim().equals(MenuBundle.getValue("DOT")))
                {                
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                   itsPrecursorMZToValField.grabFocus();
                    return;
                }               
                
                if(itsPrecursorMZToValField.validateText() == false)
                    return;
                
                double aFromValue = Double.parseDouble(itsPrecursorMZFromValField.getText());
                double aToValue = Double.parseDouble(itsPrecursorMZToValField.getText());
                
                // For example, From 500.2 and To 450.0 fails here, while From 450.0 and To 500.2
                // passes.
                if(aFromValue > aToValue)
                {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_VALID_PRECURSOR_MZ_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                   itsPrecursorMZFromValField.grabFocus();
                    return;
                }
            }
                                            
            // Both tolerance fields are checked on every click, whatever filters are selected:
            // precursor first, then MS/MS.
            if(itsPrecursorIonErrTolTxtFld.getText().trim().equals("") || itsPrecursorIonErrTolTxtFld.getText().trim().equals(MenuBundle.getValue("DOT")))
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               itsPrecursorIonErrTolTxtFld.grabFocus();
                return;
            }
            
            if(itsPrecursorIonErrTolTxtFld.validateText() == false)
                return;
            
            if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals(MenuBundle.getValue("DOT")))
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               itsErrorToleranceTextField.grabFocus();
                return;
            }
            
            if(itsErrorToleranceTextField.validateText() == false)
                return;
			
			// setValues returns true on every path, including after a caught exception, so this
			// branch runs once validation has passed.
			if(setValues() == true)
            {
                itsOption = JOptionPane.OK_OPTION;
                // dispose hides the dialog but does not end this method, so the loop below still
                // fills the map after the dialog closes.
                dispose();
            }
            
          // Store only the selected(checked) peak list names into the map which contains peak list name and profile no.
            //Iterate the peaklist table for checking selected peak list for generating average msms scan
            for(int i = 0; i < itsPeaklistMSMSScanTable.getRowCount(); i++)
            {
            	// If selected then store the name into the map, skipping names already present.
            	if(((Boolean)itsPeaklistMSMSScanTable.getValueAt(i, 3)).booleanValue())
            	{
            		// The table may be sorted, so read the model with the model row index
            		int aModelRow = itsPeaklistMSMSScanTable.convertRowIndexToModel(i);
            		// The name comes from model column 1 and the profile number from model column
            		// 4. Column 4 is hidden from the view, so it can only be read from the model.
            		String aParentName = (String)itsPeaklistMSMSScanTableModel.getValueAt(aModelRow, 1);
    				int aPeaklistProfileNo =(Integer) itsPeaklistMSMSScanTableModel.getValueAt(aModelRow, 4);
    				
    				// The profile module's type list for this profile number is fetched, and its
    				// first entry is compared with 18.
    				List aProfile_FileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aPeaklistProfileNo);
    				
    				int aProfileType = (Integer)aProfile_FileTypeList.get(0);
    				
    				// For profile type 18, the row's own name is replaced by the name of the
    				// aligned peak list that the differential analysis module links to this
    				// profile. The profile number put in the map is still the row's own.
    				if(aProfileType == 18)
    				{
    					 // get the PCA aligned peak list ID for profile ID
                        int aAlignPeaklistID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAlignedPeakListIDForPCAProfileID(aPeaklistProfileNo);
                        
                        // get the peak list name
                        aParentName = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListName(aAlignPeaklistID);
    				}
            		
    				// Only the first checked row for each name is kept. If two rows resolve to the
    				// same name, for example through the type 18 lookup, the profile number of the
    				// earlier view row stays in the map.
    				if(!itsSelectedPeakistName_NoMap.containsKey(aParentName))
    					itsSelectedPeakistName_NoMap.put(aParentName, aPeaklistProfileNo);
            	}
            }
            
        }
    }
    
	/**
	 * Copies the dialog settings into the average profiles parameters
	 * @return true
	 */
	private boolean setValues() 
	{
		// Any exception is printed and the rest of the copying is skipped, but the method still
		// returns true.
		try
		{
           // The union or intersection check box is stored through
           // setIsPeaksFromAllSamplesChacked.
           itsAverageProfilesParameters.setIsPeaksFromAllSamplesChacked(itsUnionInterseCheckBox.isSelected());
            
           // Sum, average and highest intensity become options 1, 2 and 3. The button group keeps
           // exactly one of them selected, so one branch always applies.
           if(itsSumIntensityRadioButton.isSelected())
           itsAverageProfilesParameters.setIntensityOption(1);
           else if(itsAvrgIntensityRadioButton.isSelected())
           itsAverageProfilesParameters.setIntensityOption(2);
           else if(itsHighestIntensityRadioButton.isSelected())
           itsAverageProfilesParameters.setIntensityOption(3);           
           
           itsAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
            
            // The threshold text is parsed as a float. Empty text, which actions already refuses,
            // would store 0.0.
            if(itsThresholdIntensityTextField.getText().length() > 0)
            {
               itsAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
            }
            else
            	itsAverageProfilesParameters.setThresholdValue(0.0f);
           
               // The selection flag is always stored, but the range values are copied only when
               // the box is on. An unselected filter therefore leaves the parameters' earlier From
               // and To values in place.
               itsAverageProfilesParameters.setRetentionTimeSelected(itsAvgRetentionTimeCheckBox.isSelected());
                
                if(itsAvgRetentionTimeCheckBox.isSelected())
                {
                   itsAverageProfilesParameters.setRetentionTimeFromValue(itsRetentionTimeFromValField.getValue());
                   itsAverageProfilesParameters.setRetentionTimeToValue(itsRetentionTimeToValField.getValue());
                }
                
               itsAverageProfilesParameters.setPrecursorMZSelected(itsAvgPrecursorMZCheckBox.isSelected());
                
                if(itsAvgPrecursorMZCheckBox.isSelected())
                {
                   itsAverageProfilesParameters.setPrecursorMZFromValue(itsPrecursorMZFromValField.getValue());
                   itsAverageProfilesParameters.setPrecursorMzToValue(itsPrecursorMZToValField.getValue());
                }
           
            // Units are stored as the bundle's DA or PPM text. The unit listeners compare against
            // the same strings to decide whether the stored tolerance value belongs to the clicked
            // unit.
            if(itsPrecursorIonDARadioBtn.isSelected())
            {
               itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
            }
            else
            {
               itsAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
            }
            
            if(itsMSMSErrTolDARadioBtn.isSelected())
            	itsAverageProfilesParameters.setMSMSErrTolUnit(MenuBundle.getValue("DA"));
            else
            	itsAverageProfilesParameters.setMSMSErrTolUnit(MenuBundle.getValue("PPM"));
           
           // Both tolerance values are stored in the units just recorded, which the unit listeners
           // rely on when restoring them.
           itsAverageProfilesParameters.setPrecursorErrorTolValue(itsPrecursorIonErrTolTxtFld.getValue());
           itsAverageProfilesParameters.setMSMSErrorTolValue(itsErrorToleranceTextField.getValue());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
        return true;
	}
	
    
	/**
	 * Creates filter options panel
	 * @return aFilterOptionsPanel JPanel
	 */
    private JPanel getFilterOptionPanel()
	{
    	// Builds the titled filter panel as three stacked rows: the precursor m/z range, the
    	// retention time range, and the not-available check box.
    	JPanel aFilterOptionsPanel = new JPanel();
        
    	aFilterOptionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_MSMS_SCANS")));
    	aFilterOptionsPanel.setLayout(new javax.swing.BoxLayout(aFilterOptionsPanel, javax.swing.BoxLayout.Y_AXIS));
    	
    	JPanel aPrecursorMZPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecursorMZPanel.add(itsAvgPrecursorMZCheckBox);
		aPrecursorMZPanel.add(Box.createHorizontalStrut(10));
		aPrecursorMZPanel.add(itsPrecursorMZFromValField);
		aPrecursorMZPanel.add(Box.createHorizontalStrut(10));
		aPrecursorMZPanel.add(itsPrecursorMZToLabel);
		aPrecursorMZPanel.add(Box.createHorizontalStrut(10));
		aPrecursorMZPanel.add(itsPrecursorMZToValField);
		
    	// The retention time row uses a 7 pixel gap after its check box, where the m/z row uses
    	// 10.
    	JPanel aRetentionTimePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRetentionTimePanel.add(itsAvgRetentionTimeCheckBox);
		aRetentionTimePanel.add(Box.createHorizontalStrut(7));
		aRetentionTimePanel.add(itsRetentionTimeFromValField);
		aRetentionTimePanel.add(Box.createHorizontalStrut(10));
		aRetentionTimePanel.add(itsRetentionTimeToLabel);
		aRetentionTimePanel.add(Box.createHorizontalStrut(10));
		aRetentionTimePanel.add(itsRetentionTimeToValField);
		
		// Each row uses a left-aligned FlowLayout, so its controls keep their preferred sizes.
		JPanel aRTChkBxAndFilterDefaultBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRTChkBxAndFilterDefaultBtnPanel.add(itsRTPrecursorMZNotAvailabeCheckBox);
    	
		aFilterOptionsPanel.add(aPrecursorMZPanel);
		
		aFilterOptionsPanel.add(aRetentionTimePanel);
		aFilterOptionsPanel.add(aRTChkBxAndFilterDefaultBtnPanel);
		 	
		return aFilterOptionsPanel;
	}	
    
    protected void setLayout()
    {		
    	// The peak list table and the filter panel sit side by side in a horizontal box at the top
    	// of the dialog.
    	JPanel aPeaklistTablePanel = new JPanel();
    	aPeaklistTablePanel.setLayout(new BoxLayout(aPeaklistTablePanel, BoxLayout.X_AXIS));
    	aPeaklistTablePanel.add(itsPeaklistTableScrollPane);
    	
    	aPeaklistTablePanel.add(getFilterOptionPanel());
    	
		 // The preprocessing panel stacks the tolerance rows and the union check box above the
		 // intensity options.
		 JPanel aAvgOptionsPanel = new JPanel();
		 aAvgOptionsPanel.setLayout(new BoxLayout(aAvgOptionsPanel, BoxLayout.Y_AXIS));
		 aAvgOptionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_PREPROCESSING_TITLE")));
		
		 JPanel aPrecursorIonErrTolRadioBtnTxtFieldPanel = new JPanel();
		 aPrecursorIonErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aPrecursorIonErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
		
		 JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsPrecursorIonErrTolLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsPrecursorIonDARadioBtn);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsPrecursorIonPPMRadioBtn);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsPrecursorIonErrTolTxtFld);		
		aPrecursorIonErrTolRadioBtnTxtFieldPanel.add(aPanel);
	
		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel();
	    aErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
	    
	    aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsErrorToleranceLabel);
		aPanel.add(Box.createHorizontalStrut(45));
		aPanel.add(itsMSMSErrTolDARadioBtn);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsMSMSErrTolPPMRadioBtn);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsErrorToleranceTextField);
		// Adding a component that is already in this panel first removes it, so the MS/MS field
		// still appears only once.
		aPanel.add(itsErrorToleranceTextField);
	    aErrTolRadioBtnTxtFieldPanel.add(aPanel);

	    JPanel aMZSelectionPanelForAvgScanPanel = new JPanel();
	    // GridLayout(3,1) gives the precursor row, the MS/MS row and the union check box equal
	    // heights.
	    aMZSelectionPanelForAvgScanPanel.setLayout(new GridLayout(3,1));
	    aMZSelectionPanelForAvgScanPanel.add(aPrecursorIonErrTolRadioBtnTxtFieldPanel);
	    aMZSelectionPanelForAvgScanPanel.add(aErrTolRadioBtnTxtFieldPanel);		
		aMZSelectionPanelForAvgScanPanel.add(itsUnionInterseCheckBox);
		
		JPanel aIntensitySelectionPanel = new JPanel();
		aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
		aIntensitySelectionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
		
		// The intensity choice goes in the bottom row and the threshold in the top row; the top
		// row is added first below.
		JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensitySelectionBottomPanel.add(itsIntensitySelectionLabel);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(5));
		aIntensitySelectionBottomPanel.add(itsSumIntensityRadioButton);
		aIntensitySelectionBottomPanel.add(itsAvrgIntensityRadioButton);
		aIntensitySelectionBottomPanel.add(itsHighestIntensityRadioButton);
		
		JPanel aIntensitySelectionTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensitySelectionTopPanel.add(itsThresholdIntensityLabel);
		// A 155 pixel gap separates the threshold label from its mode buttons.
		aIntensitySelectionTopPanel.add(Box.createHorizontalStrut(155));	
		aIntensitySelectionTopPanel.add(itsRelativeRadioButton);
		aIntensitySelectionTopPanel.add(itsValueRadioButton);
		aIntensitySelectionTopPanel.add(itsThresholdIntensityTextField);
        aIntensitySelectionTopPanel.add(itsPercentageSignLabel);
        
		aIntensitySelectionPanel.add(aIntensitySelectionTopPanel);
		aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
		
		aAvgOptionsPanel.add(aMZSelectionPanelForAvgScanPanel);
		aAvgOptionsPanel.add(aIntensitySelectionPanel);                
        
        JPanel aAverageScansButtonPanel = new JPanel();
        aAverageScansButtonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        aAverageScansButtonPanel.add(itsAverageScansButton);
        // itsCancelBtn and itsHelpBtn come from the base dialog and sit to the right of Average
        // Scans.
        aAverageScansButtonPanel.add(itsCancelBtn);
        aAverageScansButtonPanel.add(itsHelpBtn);
            
            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
            
            aMainPanel.add(aPeaklistTablePanel);
            
            aMainPanel.add(aAvgOptionsPanel);            
            
            // This call takes a layout manager, so it is the container's own method and not this
            // no-argument override. It puts the options in the center and the buttons along the
            // bottom.
            this.setLayout(new BorderLayout());
            aMainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_PEAK_LISTS")));
            this.add(aMainPanel, BorderLayout.CENTER);
            this.add(aAverageScansButtonPanel, BorderLayout.SOUTH);
               
    }
	
    /**
     * Adds Heading to the columns
     * @return the column names of the peak list table
     */
    private Vector getColNameVector()
	{		
		// Five headers in model order: serial number, peak list name and MS/MS scan count, then
		// two blank headers. The blanks are for check box column 3 and profile number column 4,
		// which initializeComponents removes from the view.
		Vector aColNameVector = new Vector(); 
		
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		aColNameVector.add(MenuBundle.getValue("NO_OF_MSMS_SCANS"));
		aColNameVector.add("");
		aColNameVector.add("");
		
		return aColNameVector;
	}        
    
    public JTable getPeaklistMSMSScanTable() 
    {
        // Returns the live table, so callers see the current check box state and any sort order.
        return itsPeaklistMSMSScanTable;
    }
    
   	public PDefaultTableModel getPeaklistMSMSScanTableModel()
   	{
   		return itsPeaklistMSMSScanTableModel;
   	}
       
   	public Vector getAveragePeakListTableModelDataVector() 
   	{
        // Returns the model's data vector, which includes the profile number column hidden from
        // the view.
        return itsPeaklistMSMSScanTableModel.getDataVector();
    }
   	
   	public Map getSelectedPeakistName_NoMap()
   	{
   		// Filled only after an Average Scans click passes validation. Keys are peak list names and
   		// values are Integer profile numbers.
   		return itsSelectedPeakistName_NoMap;
   	}
   	
   	public AverageProfilesParameters getAverageProfilesParameters()
   	{
   		// Holds the confirmed settings once setValues has run; before that it carries the
   		// constructor's initial values.
   		return itsAverageProfilesParameters;
   	}
   	
   	/**
   	 * Applies the header check box to every row and sets the count directly, so the count is
   	 * correct however many rows were checked one by one before.
   	 */
   	private class HeaderCheckBoxItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent theItemEvent)
        {
            boolean checked = theItemEvent.getStateChange() == ItemEvent.SELECTED;
            
            System.out.println("checked: " + checked);
            
            if(checked)
            {
            	// Row i is passed straight to the model. Every row gets the same value, so the
            	// order of view and model rows does not matter.
            	for(int i = 0; i < itsPeaklistMSMSScanTable.getRowCount(); i++)
                {	
                	itsPeaklistMSMSScanTable.setEditingRow(i);
                	itsPeaklistMSMSScanTableModel.setValueAt(new Boolean(true), i, 3);
                }
            	// Every row is now checked
            	itsSelectedPeaklistCount = itsPeaklistMSMSScanTable.getRowCount();
            }
            else
            {
            	for(int i = 0; i < itsPeaklistMSMSScanTable.getRowCount(); i++)
                {	
                	itsPeaklistMSMSScanTable.setEditingRow(i);
                	itsPeaklistMSMSScanTableModel.setValueAt(new Boolean(false), i, 3);
                }
            	// No row is checked any more
            	itsSelectedPeaklistCount = 0;
            }
        }
    }
    
   	/**
   	 * Switches the precursor tolerance field between the Da and ppm bounds when a unit button is
   	 * clicked, then picks the value to show.
   	 */
   	private class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			
			try
			{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					// The bounds are set before the value, so the value goes into a field that
					// already has the new unit's range. An out-of-range failure is caught and
					// printed.
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
					
					// If the unit stored in the parameters is Da, the stored tolerance value is
					// shown; otherwise the Da default is shown. For example, with stored unit PPM,
					// clicking Da shows the Da default.
					if(itsAverageProfilesParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorErrorTolValue());
					} 
					else
						itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
				}
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
					
					// Example: with stored unit Da and a ppm default of 3, clicking PPM sets the
					// field to 5.0. With any other ppm default, that default is shown.
					if(itsAverageProfilesParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorErrorTolValue());
					} 
					else
					{
						// A default of 3 ppm is shown as 5 ppm
						if(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM() == 3)
							itsPrecursorIonErrTolTxtFld.setValue(5.0);
						else
							itsPrecursorIonErrTolTxtFld.setValue(itsAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
					}
				}
									
				// Focus moves to the field so the value for the new unit can be typed at once.
				itsPrecursorIonErrTolTxtFld.grabFocus();
			}
			catch(TKOutOfRangeException toolkitOutofRangeException)
			{
				toolkitOutofRangeException.printStackTrace();
			}
			catch (TKBadRangeException theBadRangeExp)
			{
				theBadRangeExp.printStackTrace();
			}
			
		}
	
	}
	
	/**
	 * Does the same switching as the precursor listener, applied to the MS/MS tolerance field with
	 * the MS/MS bounds, defaults and stored unit.
	 */
	private class MSMSErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent) 
		{
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			
			try
			{			
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getMSMSErrorToleranceMinDA());
					itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getMSMSErrorToleranceMaxDA());							
					
                    if(itsAverageProfilesParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
						itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getMSMSErrorTolValue());
					else
						itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getMSMSErrorToleranceDefaultDA());
					
				}
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getMSMSErrorToleranceMinPPM());
					itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getMSMSErrorToleranceMaxPPM());
					
					if(itsAverageProfilesParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("PPM")))
						itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getMSMSErrorTolValue());
					else
					{
						// As for the precursor field, a ppm default of 3 is shown as 5.0, and any
						// other default is shown as it is.
						if(itsAverageProfilesParameters.getMSMSErrorToleranceDefaultPPM() == 3)
							itsErrorToleranceTextField.setValue(5.0);
						else
							itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getMSMSErrorToleranceDefaultPPM());	
					}
				}
				
				itsErrorToleranceTextField.grabFocus();
			}
			catch (TKOutOfRangeException theOutOfRangeExp)
			{
				theOutOfRangeExp.printStackTrace();
			}
			catch (TKBadRangeException theBadRangeExp) 
			{
				theBadRangeExp.printStackTrace();
			}
			
		}
	
	}
   	
    /**
	 * Inner class. Cell renderer with selection colors and alternating row background colors.
	 *
	 */
	private class AverageTabelCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
	{
		/**
		 * Registered for Object, so it serves any column without a more specific default renderer.
		 * The Boolean check box column keeps JTable's own check box renderer.
		 */
		public Component getTableCellRendererComponent(JTable table,
	    									   Object value,
	                                           boolean isSelected,
	                                           boolean hasFocus,
	                                           int row,
	                                           int column)
	    {
	        Component aComponent = null;
	        
	        aComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	                
	        // The renderer component is reused for every cell, so the foreground is reset to black
	        // on each call before a selection may change it.
	        aComponent.setForeground(Color.black);
	        
			// Selected rows get white text on a grey-blue background. Other rows alternate by view
			// row, so the stripes follow the sorted order: rows 0 and 2 get a pink tint and row 1
			// a pale cyan.
			if(isSelected)
			{
				aComponent.setForeground(Color.white);
				aComponent.setBackground(new Color(178, 180, 191));
			}
	        else if(row % 2 == 0)            
	        {
	        	aComponent.setBackground(new Color(255, 240, 250));
	        }
	        else
	        {
	        	aComponent.setBackground(new Color(234, 255, 255));
	        }
	        
	        return aComponent;
	    }

	}
}
