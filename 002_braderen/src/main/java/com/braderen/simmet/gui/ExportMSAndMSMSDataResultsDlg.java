/*
 * Collects export settings for combined MS and MS/MS search results through a modal dialog. A
 * table lists the experimental MS rows, and each row's last column lets the user link that row to
 * one MS/MS profile. These links are kept in a caller-supplied TreeMap keyed by the row's m/z
 * value. Check boxes on two tabs, a file-type combo and a path field are first filled from a
 * previous parameter object. On OK, the inherited button listener routes to actions, which
 * validates the input and calls setValues to build a fresh parameter object. The caller then reads
 * that object and the m/z-to-profile map through the two public getters.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simmet.utility.PButton;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Dialog subclass whose OK, Cancel and Help buttons, button listener, parent frame and option
 * field come from PAbstractDlg. Button clicks reach this class through the overridden actions
 * method.
 */
public class ExportMSAndMSMSDataResultsDlg extends PAbstractDlg {

  /**
   * Shows one row per element of itsDataVector. Only column 4, the MS/MS profile choice, can be
   * edited.
   */
  private JTable			        itsProfileTable;
  private PButton 			      itsIButton;
  private ExportMSAndMSMSDataResultsParams itsExportMSAndMSMSDataResultsParams;
  /**
   * Each element is a row Vector read by column index: 0 m/z, 1 intensity, 2 charge state, 3
   * retention time, 4 selected profile name.
   */
  private Vector			        itsDataVector;
  private TopFrame 			      itsTopFrame;

  //---------- MS Options Properties
  private JCheckBox			      itsMSMBYZCheckBox;
  private JCheckBox			      itsMSIntensityCheckBox;
  private JCheckBox 			    itsMSDriftTimeCheckBox;
  private JCheckBox 			    itsMSRetentionTimeCheckBox;
  private JCheckBox			      itsMSChargeStateCheckBox;

  //---------- MS/MS Options Properties
  private JCheckBox			      itsMSMSTheoreticalMBYZCheckBox;
  private JCheckBox			      itsMSMSCarbonDoubleBondCheckBox;
  private JCheckBox			      itsMSMSMetaboliteAbbrCheckBox;
  private JCheckBox			      itsMSMSChemicalCompCheckBox;
  private JCheckBox			      itsMSMSMetaboliteRankCheckBox;
  private JCheckBox			      itsMSMSMetaboliteScoreCheckBox;
  private JCheckBox			      itsMSMSMetaboliteStructureCheckBox;
  private JCheckBox			      itsMSMSExportDistinctCompositionCheckBox;
  private JCheckBox			      itsMSMSKingdomChkBox;
  private JCheckBox			      itsMSMSSuperClassChkBox;
  private JCheckBox			      itsMSMSClassChkBox;
  private JCheckBox			      itsMSMSSubClassChkBox;

  private JTabbedPane			    itsTabbedPane;	

  /**
   * Static, so the file last chosen in browseFile is shared by every instance of this dialog, not
   * just the current one.
   */
  private static File                                        itsSelFile;
  
  /**
   * Set to the Excel extension in the constructor, then replaced by the file-type listener.
   * browseFile appends it to chosen paths.
   */
  private String			  itsFileExtension          =   "";
  private String			  itsHelpIndex              =   "";
  private String			  itsProfileName            =   ""; 
  private String			  itsFileType               =   "";
  private String                          itsProfileParentName      =   "";

  private PComboBox                                       itsFileExtensionComboBox;
  private JComboBox                                       itsMetaboliteRankUptoComboBox;
  private JTextField			  itsFileChooserTextField;
  
  private final int			  BUTTON_WIDTH              =   35;
  private final int                       BUTTON_HEIGHT             =   30;
  
  /**
   * Maps each profile number (Integer) to a List whose element 0 is the profile name and element 1
   * is the precursor m/z. Both are read in initializeComponents.
   */
  private Map                             itsProfileNoProfileNameMZListMap;
  
  /**
   * Receives the caller's TreeMap itself, not a copy. Entries the table's combo editor adds or
   * removes are visible to the caller, and entries present on entry count toward the OK check in
   * actions.
   */
  private TreeMap                         itsMBYZProfileNoMap;


  /**
   * Stores every argument before building any component, because initializeComponents reads the
   * data vector, both maps and the file type. A null parameter object is accepted and replaced by
   * a default one there.
   */
  public ExportMSAndMSMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, 
      ExportMSAndMSMSDataResultsParams theExportResultsParams, Map theProfileNoProfileParentNameMap ,
      TreeMap theMZProfileNoMap ,String theProfileName ,
      String theProfileParentName, String theHelpFileName, String theFileType ) { 

    super(theTopFrame,MenuBundle.getValue("EXPORT_COMBINED_MSANDMSMS_SEARCH_RESULTS_DLG_TITLE"));

    itsTopFrame                        	  	      = theTopFrame;
    itsDataVector                      		      = theDataVector;
    itsExportMSAndMSMSDataResultsParams			  = theExportResultsParams;
    itsProfileNoProfileNameMZListMap           = theProfileNoProfileParentNameMap;
    itsMBYZProfileNoMap                        = theMZProfileNoMap;
    itsFileExtension                                = MenuBundle.getValue("XLS_EXTENSION");
    itsProfileName                                  = theProfileName;
    itsProfileParentName                            = theProfileParentName;
    itsHelpIndex                                    = theHelpFileName;
    itsFileType                                     = theFileType;

    //---------- Initializing Components
    initializeComponents();
    // Must follow initializeComponents, because the layout adds the table, check boxes, combos and
    // text field that method creates.
    setLayout();

    // Sizes the dialog to the preferred sizes of the panels that setLayout added.
    pack();
  }


  /*
   * Initialize dialog components.
   */
  protected void initializeComponents() {
	  
    super.initializeComponents();

    itsTabbedPane = new JTabbedPane();

    //------------ Defining info button
    ClassLoader aImageLoader 		    = this.getClass().getClassLoader();
    // Builds the info button from normal, pressed and rollover images loaded through the class
    // loader. Its click handler is attached further down, after the profile name/precursor vector
    // exists.
    itsIButton 		          = new PButton(  new ImageIcon(aImageLoader.getResource( "images/Info.png" ) ),
        new ImageIcon(aImageLoader.getResource( "images/Info_Pressed.png" ) ),
        new ImageIcon(aImageLoader.getResource( "images/Info_Rollover.png" ) ) );
    itsIButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
    
    //------------ Exported items table
    String[] aColumnNameArray                   = { MenuBundle.getValue("EXPERIMENTAL_MBYZ"), 
                                                    MenuBundle.getValue("INTENSITY"), 
                                                    MenuBundle.getValue("CHARGE_STATE_LBL"), 
                                                    MenuBundle.getValue("RETENTION_TIME"), 
                                                    MenuBundle.getValue("SELECT")};
    // The model keeps a reference to itsDataVector, so the rows the dialog shows are the caller's
    // own row Vectors.
    TableModel aTableModel          = new ProfileDataVectorTableModel(aColumnNameArray, itsDataVector);
    itsProfileTable                 = new JTable(aTableModel);
    itsProfileTable.setRowHeight(20);
    // Registered for Object.class, so cells in columns 0 to 3 get the alternating row colours.
    // Column 4 gets its own combo renderer below.
    itsProfileTable.setDefaultRenderer(Object.class, new ExportJComponentCellRenderer());
    itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    itsProfileTable.getTableHeader().setReorderingAllowed(false);

    // Preselects row 0 when rows exist. The profile combo listener works on the table's selected
    // row.
    if(itsProfileTable.getRowCount() > 0){
      itsProfileTable.setRowSelectionInterval(0, 0);
    }
    
    //-- Initializing combo box with profile names.
    Vector aMSMSProfileNamesVector                 = new Vector();
    List aMSMSProfileNosList                  = new ArrayList();
    final Vector aMSMSProfileNamePrecursorMZVector   =  new Vector();  
    // Slot 0 holds the SELECT_ANY placeholder. Each real profile name therefore sits one index
    // above its number in aMSMSProfileNosList, and the listener below relies on that offset.
    aMSMSProfileNamesVector.add(MenuBundle.getValue("SELECT_ANY"));
    Set aProfileNoSet                   =  itsProfileNoProfileNameMZListMap.keySet();
    Iterator aProfileNoSetIterator      =  aProfileNoSet.iterator();
    Vector aTempVector                  = null;
    // Walks the profile map once and fills three parallel structures in the same key order: the
    // names for the combo, the numbers for lookup, and [name, precursor m/z as String] pairs for
    // the info dialog.
    while(aProfileNoSetIterator.hasNext())
    {
      aTempVector           =   new Vector();     
      int aProfileNumber              =   (Integer) aProfileNoSetIterator.next();
      // Assumes each map value is a List with the name at index 0 and the precursor m/z at index
      // 1. A shorter list would throw here.
      String aProfileName             =   (String) ((List) itsProfileNoProfileNameMZListMap.
          get(aProfileNumber)).get(0);
      aTempVector.add(aProfileName);
      aTempVector.add((((List) itsProfileNoProfileNameMZListMap.get(aProfileNumber)).get(1)) +"");
      aMSMSProfileNamePrecursorMZVector.add(aTempVector);
      aMSMSProfileNamesVector.add(aProfileName);
      aMSMSProfileNosList.add(aProfileNumber);      
    }

    //-- Initializing combo box list for combining MS and MS/MS profile.
    String[] aArray = new String[aMSMSProfileNamesVector.size()];
    // Copies the names into a String array for the PComboBox constructor. The Vector itself is
    // still used for indexOf in the listener and by the column renderer.
    for (int i = 0; i < aArray.length;i++) 
    {
      aArray[i] = (String) aMSMSProfileNamesVector.get(i);
    }
    PComboBox aComboBox     = new PComboBox(aArray);
    // Updates itsMBYZProfileNoMap for the selected row, using the row's column 0 m/z as the key.
    // Picking the placeholder removes that key. Any other name adds or replaces the key with that
    // profile's number.
    aComboBox.addActionListener(new ActionListener (){
      /**
       * {@inheritDoc}
       */
      public void actionPerformed(ActionEvent e) {            
        int aSelectedRowNumber = itsProfileTable.getSelectedRow();
        // Compares the value stored in column 4 against the placeholder text. Only that exact text
        // counts as clearing the row's link.
        if(itsProfileTable.getValueAt(aSelectedRowNumber, 4).equals(MenuBundle.getValue("SELECT_ANY")))
        {
          if(itsMBYZProfileNoMap.containsKey(itsProfileTable.getValueAt(aSelectedRowNumber , 
              0)))
          {
            itsMBYZProfileNoMap.remove(itsProfileTable.getValueAt(aSelectedRowNumber , 0));
          }
        }
        else
        {
          // Example: names ["SELECT_ANY", "P1", "P2"] and numbers [7, 9]. Choosing "P2" gives
          // indexOf 2, then get(2 - 1) = 9, so the map stores m/z → 9.
          int aIndex          = aMSMSProfileNamesVector.indexOf(itsProfileTable.getValueAt(aSelectedRowNumber , 4));
          int aProfileNumber  = (Integer)(aMSMSProfileNosList.get(aIndex-1));
          itsMBYZProfileNoMap.put(itsProfileTable.getValueAt(aSelectedRowNumber , 0) , aProfileNumber);
        }
      }
    });

    //------------- Adding Combo box list to corresponding column of the table.
    itsProfileTable.getColumnModel().getColumn(4).setCellRenderer(new ComboBoxColumnRenderer(aMSMSProfileNamesVector));
    // One shared combo serves as the editor for every row of column 4. The renderer above draws
    // the same name list for rows that are not being edited.
    itsProfileTable.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(aComboBox));
    
    // Widths add up to 475 pixels, inside the 575-pixel scroll pane set in setLayout.
    itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(90);
    itsProfileTable.getColumnModel().getColumn(1).setPreferredWidth(85);
    itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(85);
    itsProfileTable.getColumnModel().getColumn(3).setPreferredWidth(85);
    itsProfileTable.getColumnModel().getColumn(4).setPreferredWidth(130);
    //------------ Initializing MS and MS/MS metabolite options
    initializeMSMetaboliteOptions();
    initializeMSMSMetaboliteOptions();

    //-------- File extension
    itsFileChooserTextField             = new JTextField();
    itsFileChooserTextField.setDisabledTextColor(Color.black);
    // Disables the field so the user cannot type a path. Its text changes only through the
    // file-type listener, browseFile and the startup code below. The black disabled colour keeps
    // the path readable.
    itsFileChooserTextField.disable();
    itsFileChooserTextField.setPreferredSize(new Dimension(370,20));
    itsFileChooserTextField.setMinimumSize(new Dimension(370,20));
    itsFileChooserTextField.setMaximumSize(new Dimension(370,20));

    String[] aFileExtensionArray        = new String[] { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("HTML_LABEL")};
    itsFileExtensionComboBox            = new PComboBox(aFileExtensionArray);
    // Runs whenever an item is selected, including the setSelectedItem calls at the end of this
    // method. Excel and CSV disable and clear the structure box. Any other choice, HTML in the
    // given list, enables it but leaves it unticked.
    itsFileExtensionComboBox.addActionListener(new ActionListener (){
      public void actionPerformed(ActionEvent arg0) {

        if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))   
        {  
          itsFileExtension     = MenuBundle.getValue("XLS_EXTENSION");
          itsMSMSMetaboliteStructureCheckBox.setEnabled(false);
          itsMSMSMetaboliteStructureCheckBox.setSelected(false);
        }
        else if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))                                      
        {
          itsFileExtension     = MenuBundle.getValue("DOT_CSV");  
          itsMSMSMetaboliteStructureCheckBox.setEnabled(false);
          itsMSMSMetaboliteStructureCheckBox.setSelected(false);
        }
        else  
        {
          itsFileExtension     = MenuBundle.getValue("DOT_HTML");  
          itsMSMSMetaboliteStructureCheckBox.setEnabled(true);
        }
        // Needs a dot in the path text, because everything from the last dot onward is taken as
        // the old extension. Example: if the path were /out/run1.xls and the new extension .csv,
        // replace would give /out/run1.csv.
        String aFileChooserOldExtension  =   itsFileChooserTextField.getText().substring(itsFileChooserTextField.getText().lastIndexOf("."));
        itsFileChooserTextField.setText(itsFileChooserTextField.getText().replace(aFileChooserOldExtension,itsFileExtension));
      }
    });

    // The handler captures the final name/precursor vector and opens a separate dialog listing the
    // [name, precursor m/z] pairs.
    itsIButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent theActionEvent) {

        ExportMSAndMSMSPrecursorMZDlg aProfileNamePrecursorMZDlg = new ExportMSAndMSMSPrecursorMZDlg(itsTopFrame,aMSMSProfileNamePrecursorMZVector);

        aProfileNamePrecursorMZDlg.showDlg();

      }});

    // Replaces a missing parameter object with a default one, so the setters below and setValues
    // can read previous values without null checks.
    if(itsExportMSAndMSMSDataResultsParams == null)   {
      itsExportMSAndMSMSDataResultsParams    = new ExportMSAndMSMSDataResultsParams();
    }

    //============== Set export setting values 
    //-------- Set metabolite options
    setMSMetaboliteOptionsValues();
    // Runs before the file-type combo is set. The combo's listener then clears the structure box
    // again whenever the restored or default type is Excel or CSV.
    setMSMSMetaboliteOptionsValues();
    //-------- If already exported, then show the previous file path.
    if(itsExportMSAndMSMSDataResultsParams.getFilePath().trim().length() != 0){	   
      itsFileChooserTextField.setText(itsExportMSAndMSMSDataResultsParams.getFilePath());
      // The text must be set before the selection, because selecting an item fires the extension
      // listener, which cuts the extension off the current text at its last dot.
      itsFileExtensionComboBox.setSelectedItem(itsExportMSAndMSMSDataResultsParams.getFileExtensionType());
    }else{
      itsFileChooserTextField.setText(itsTopFrame.getOutputFolder()
          +MenuBundle.getValue("OUTPUT_FOLDER_NAME")+itsFileExtension);
      // The default path is the frame's output folder plus a bundle-supplied name plus the current
      // extension, which the constructor set to the Excel one.
      itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
    }

  }


  /*
   * Layout of the component.
   */
  protected void setLayout() {

    JLabel aProfileNameLabel            ; 
    JLabel aScanNameLabel               ;
    
    // A null parent name means the profile is shown by its own name. Otherwise the parent is shown
    // as the profile and this name as the scan, and the scan label is added only in that case.
    if(itsProfileParentName == null)
    {
      aProfileNameLabel = new JLabel(MenuBundle.
          getValue("PROFILE_NAME")+" : "+itsProfileName);
      
      aScanNameLabel    = new JLabel();
    }
    else
    {
      aProfileNameLabel = new JLabel(MenuBundle.
          getValue("PROFILE_NAME")+" : "+itsProfileParentName);
      
      aScanNameLabel    = new JLabel(MenuBundle.
          getValue("SCAN_NAME")+"   : "+itsProfileName);
      
    }
    
    JButton aFileChooserBttn         = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
    // Browse clicks go to the shared inherited listener, which passes them to actions. There the
    // action command is matched against the browse label.
    aFileChooserBttn.addActionListener(itsBtnListener);
    aFileChooserBttn.setMnemonic(KeyEvent.VK_B);
    aFileChooserBttn.setDefaultCapable(false);

    //-------- MS/MS profile selection panel
    JPanel aSelectMSMSProfilePanel      = new JPanel();
    aSelectMSMSProfilePanel.setLayout(new BoxLayout(aSelectMSMSProfilePanel, BoxLayout.Y_AXIS));
    aSelectMSMSProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELET_MSMS_PROFILE")));

    JPanel aProfileNamePanel            = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aProfileNamePanel.add(aProfileNameLabel);

    //-------- Profile table panel
    JPanel aProfileTablePanel           = new JPanel(new FlowLayout(FlowLayout.LEFT));     
    JScrollPane itsTableScrollPane      = new JScrollPane(itsProfileTable);
    itsTableScrollPane.setMaximumSize(new Dimension(575, 100));
    itsTableScrollPane.setMinimumSize(new Dimension(575, 100));
    itsTableScrollPane.setPreferredSize(new Dimension(575,100));
    aProfileTablePanel.add(itsTableScrollPane);

    aSelectMSMSProfilePanel.add(aProfileNamePanel);

    // Mirrors the branch above. The empty scan label made for a missing parent is never added to a
    // panel.
    if(itsProfileParentName != null)
    {
      JPanel aScanNamePanel            = new JPanel(new FlowLayout(FlowLayout.LEFT));     
      aScanNamePanel.add(aScanNameLabel);
      aSelectMSMSProfilePanel.add(aScanNamePanel);
    }
    
    aSelectMSMSProfilePanel.add(aProfileTablePanel);

    JPanel aIButtonPanel                = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aIButtonPanel.add(itsIButton);
    aSelectMSMSProfilePanel.add(aIButtonPanel);

    //-------- MS-MS metabolite Options panel
    itsTabbedPane.addTab(MenuBundle.getValue("MS_LABEL")            ,       getMSMetaboliteOptionsPanel()        );
    // Adds MS first, so the MS tab is index 0. isAnyOptionChecked relies on this when it switches
    // to index 0, and actions tells the tabs apart by the MS title.
    itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_LABEL")         ,       getMSMSMetaboliteOptionsPanel()      );

    //-------- File Options
    JLabel aFileTypeLabel                 = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
    aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
    aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);        
    JLabel aFileChooserLabel               = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));        
    // Gives the file-type label the width of the export-to label, so the combo and the path field
    // start at the same x position.
    aFileTypeLabel.setPreferredSize(aFileChooserLabel.getPreferredSize());

    JPanel aOutputFileExtensionPanel       = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aOutputFileExtensionPanel.add(aFileTypeLabel);
    aOutputFileExtensionPanel.add(Box.createHorizontalStrut(10));
    aOutputFileExtensionPanel.add(itsFileExtensionComboBox);

    JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
    aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(10));
    aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
    aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(8));
    aOutputOptionsExportToFilePanel.add(aFileChooserBttn);

    TitledBorder aBorder                = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
    JPanel aOutputOptionsPanel         = new JPanel();

    aOutputOptionsPanel.setLayout(new BoxLayout(aOutputOptionsPanel,BoxLayout.Y_AXIS));
    aOutputOptionsPanel.add(aOutputFileExtensionPanel);
    aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel);
    aOutputOptionsPanel.setBorder(aBorder);

    //------------- Main panel, consists of profile name , table, MS / MS metabolite options

    JPanel aExportCombinedResultsMainPanel    = new JPanel();
    aExportCombinedResultsMainPanel.setLayout(new BoxLayout(aExportCombinedResultsMainPanel, BoxLayout.Y_AXIS));

    aExportCombinedResultsMainPanel.add(aSelectMSMSProfilePanel);

    aExportCombinedResultsMainPanel.add(itsTabbedPane);

    aExportCombinedResultsMainPanel.add(aOutputOptionsPanel);
    aExportCombinedResultsMainPanel.add(createButtonPanel());

    // A single vertical box holds, from top to bottom, the profile selection area, the option
    // tabs, the file options and the OK/Cancel/Help row.
    add(aExportCombinedResultsMainPanel);

  } 


  /**
   * Method to initialize MS metabolite option components
   */
  private void initializeMSMetaboliteOptions()
  {
    // Only creates the MS boxes with their labels and mnemonics. Their ticked state comes later
    // from setMSMetaboliteOptionsValues, which also decides whether drift and retention time are
    // enabled.
    itsMSMBYZCheckBox                 = new JCheckBox( MenuBundle.getValue("EXPERIMENTAL_MBYZ") );
    itsMSMBYZCheckBox.setMnemonic(KeyEvent.VK_Z); 

    itsMSIntensityCheckBox            = new JCheckBox( MenuBundle.getValue("INTENSITY"));
    itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);

    itsMSChargeStateCheckBox          = new JCheckBox( MenuBundle.getValue("CHARGE_STATE_LBL"));
    itsMSChargeStateCheckBox.setMnemonic(KeyEvent.VK_C);

    itsMSDriftTimeCheckBox            = new JCheckBox( MenuBundle.getValue("DRIFT_TIME"));
    itsMSDriftTimeCheckBox.setMnemonic(KeyEvent.VK_F);

    itsMSRetentionTimeCheckBox        = new JCheckBox( MenuBundle.getValue("RETENTION_TIME"));
    itsMSRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_N);
  }

  /**
   * Method to initialize MS/MS metabolite option components
   */
  private void initializeMSMSMetaboliteOptions(){

    itsMSMSTheoreticalMBYZCheckBox      = new JCheckBox( MenuBundle.getValue("THEORETICAL_MBYZ"));
    itsMSMSTheoreticalMBYZCheckBox.setMnemonic(KeyEvent.VK_Z);

    itsMSMSKingdomChkBox                = new JCheckBox( MenuBundle.getValue("METABOLITE_KINGDOM"));
    itsMSMSKingdomChkBox.setMnemonic(KeyEvent.VK_K);

    itsMSMSSuperClassChkBox             = new JCheckBox( MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"));
    itsMSMSSuperClassChkBox.setMnemonic(KeyEvent.VK_E);

    itsMSMSClassChkBox                  = new JCheckBox( MenuBundle.getValue("METABOLITEINFO_CLASS"));
    itsMSMSClassChkBox.setMnemonic(KeyEvent.VK_L);

    itsMSMSSubClassChkBox               = new JCheckBox( MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"));
    itsMSMSSubClassChkBox.setMnemonic(KeyEvent.VK_U);

    itsMSMSMetaboliteAbbrCheckBox       = new JCheckBox( MenuBundle.getValue("ABBR"));
    itsMSMSMetaboliteAbbrCheckBox.setMnemonic(KeyEvent.VK_R);

    itsMSMSChemicalCompCheckBox         = new JCheckBox( MenuBundle.getValue("CHEMICAL_COMPOSITION"));
    itsMSMSChemicalCompCheckBox.setMnemonic(KeyEvent.VK_C);
    
    itsMSMSMetaboliteRankCheckBox    = new JCheckBox( MenuBundle.getValue("METABOLITE_RANK_UPTO"));
    itsMSMSMetaboliteRankCheckBox.setMnemonic(KeyEvent.VK_K);
    // Starts ticked and disabled, so the user cannot untick it. setMSMSMetaboliteOptionsValues may
    // still change its state from the saved parameters.
    itsMSMSMetaboliteRankCheckBox.setSelected(true);
    itsMSMSMetaboliteRankCheckBox.setEnabled(false);

    itsMSMSMetaboliteScoreCheckBox      = new JCheckBox( MenuBundle.getValue("METABOLITE_SCORE_LABEL"));
    itsMSMSMetaboliteScoreCheckBox.setMnemonic(KeyEvent.VK_O);

    itsMSMSMetaboliteStructureCheckBox  = new JCheckBox( MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"));
    itsMSMSMetaboliteStructureCheckBox.setMnemonic(KeyEvent.VK_U);
    // Starts disabled. Only the file-type listener enables it, and only for a type other than
    // Excel or CSV.
    itsMSMSMetaboliteStructureCheckBox.setEnabled(false);
    itsMSMSMetaboliteStructureCheckBox.setSelected(false);	

    itsMSMSExportDistinctCompositionCheckBox    = new JCheckBox( MenuBundle.getValue("EXPORT_DISTINCT_COMPOSITION_FOR_SAME_RANK"));
    itsMSMSExportDistinctCompositionCheckBox.setMnemonic(KeyEvent.VK_X);
    
    //------------------Initializing metabolite rank combo box
    
    Vector aMetaboliteRanksUptoVector   =   new Vector();
    
    // Fills the rank combo with Integers 1 to 5. setValues casts the selected item back to
    // Integer.
    for(int i=0; i<5 ; i++)
    {
      aMetaboliteRanksUptoVector.add(new Integer(i+1));
    }
    itsMetaboliteRankUptoComboBox = new JComboBox(aMetaboliteRanksUptoVector);

    itsMetaboliteRankUptoComboBox.setPreferredSize(new Dimension(40,18));

    itsMSMSCarbonDoubleBondCheckBox      = new JCheckBox( MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") );
    itsMSMSCarbonDoubleBondCheckBox.setMnemonic(KeyEvent.VK_A); 

  }

  
  /**
   * SetMethod to set the values to the MS metabolite options
   *
   */
  private void setMSMetaboliteOptionsValues()
  {
    itsMSMBYZCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMByZ());
    itsMSIntensityCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSIntensity());
    itsMSChargeStateCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSChargeState());      

    // Drift and retention time apply only when the file type equals the MSE filter name. For any
    // other type they are cleared and disabled, and the MS panel does not show them.
    if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

      itsMSDriftTimeCheckBox.setEnabled(true);
      itsMSRetentionTimeCheckBox.setEnabled(true);      

      itsMSDriftTimeCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSDriftTime());
      itsMSRetentionTimeCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSRetentionTime());        
    }else{
      itsMSDriftTimeCheckBox.setSelected(false);
      itsMSRetentionTimeCheckBox.setSelected(false);  

      itsMSDriftTimeCheckBox.setEnabled(false);
      itsMSRetentionTimeCheckBox.setEnabled(false);
    }    
  }	

  /**
   * SetMethod to set the values to the MSMS metabolite options
   *
   */
  private void setMSMSMetaboliteOptionsValues()
  {
    itsMSMSTheoreticalMBYZCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSTheoreticalMByZ());
    itsMSMSChemicalCompCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSChemicalComposition());
    itsMSMSMetaboliteRankCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRank());
    itsMSMSMetaboliteScoreCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSMetaboliteScore());
    itsMSMSKingdomChkBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSKingdom());
    itsMSMSSuperClassChkBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSSuperClass());
    itsMSMSClassChkBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSClass());
    itsMSMSSubClassChkBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSSubClass());
    itsMSMSMetaboliteAbbrCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSAbbreviation());
    itsMSMSExportDistinctCompositionCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition());    
    // The saved rank must equal one of the Integers 1 to 5. A value not in the list leaves the
    // current selection unchanged on this non-editable combo.
    itsMetaboliteRankUptoComboBox.setSelectedItem(itsExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRankUpto());    
    itsMSMSMetaboliteStructureCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSMetaboliteStructure());	        
    itsMSMSCarbonDoubleBondCheckBox.setSelected(itsExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond());

  }	
  /**
   * Method to get the metabolite options panel
   *
   * @return metaboliteOptionsPanel  Panel to display metabolite options.
   */
  private JPanel getMSMetaboliteOptionsPanel()
  {
    // The 2x3 grid holds three boxes, or five when the file type is MSE.
    JPanel aMetaboliteOptionsPanel = new JPanel(new GridLayout(2, 3));

    aMetaboliteOptionsPanel.add(itsMSMBYZCheckBox);
    aMetaboliteOptionsPanel.add(itsMSIntensityCheckBox);
    aMetaboliteOptionsPanel.add(itsMSChargeStateCheckBox);

    
    // Must use the same file-type test as setMSMetaboliteOptionsValues and setValues, so hidden
    // boxes are never the ones read for export.
    if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

      aMetaboliteOptionsPanel.add(itsMSRetentionTimeCheckBox);
      aMetaboliteOptionsPanel.add(itsMSDriftTimeCheckBox);
    }

    //--- Initializing MS select /unselect buttons.
    JButton aMSSelectAllbttn     = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    aMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
    aMSSelectAllbttn.setDefaultCapable(false);

    JButton aMSUnSelectAllbttn   = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
    aMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_L);
    aMSUnSelectAllbttn.setDefaultCapable(false);

    // Both tabs' Select All and Clear All buttons share the inherited listener and labels. actions
    // uses the selected tab's title to decide which tab's boxes to change.
    aMSSelectAllbttn.addActionListener(itsBtnListener);
    aMSUnSelectAllbttn.addActionListener(itsBtnListener);

    JPanel aMSSelUnSelPanel      = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aMSSelUnSelPanel.add(aMSSelectAllbttn);
    aMSSelUnSelPanel.add(aMSUnSelectAllbttn);

    TitledBorder aInfoTitle      = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER"));
    JPanel aMSMetaboliteOptionsPanel       = new JPanel();
    aMSMetaboliteOptionsPanel.setLayout(new BoxLayout(aMSMetaboliteOptionsPanel, BoxLayout.Y_AXIS));
    aMSMetaboliteOptionsPanel.setBorder(aInfoTitle);
    aMSMetaboliteOptionsPanel.add(aMetaboliteOptionsPanel);

    // Empty panels act as vertical filler between the option grid and the button row.
    aMSMetaboliteOptionsPanel.add(new JPanel());
    aMSMetaboliteOptionsPanel.add(new JPanel());
    aMSMetaboliteOptionsPanel.add(new JPanel());

    aMSMetaboliteOptionsPanel.add(aMSSelUnSelPanel);

    return aMSMetaboliteOptionsPanel;
  }


  /**
   * Method to get the MS/MS metabolite options panel
   *
   * @return msmsMetaboliteOptionsPanel  Panel to define msms metabolite options.
   */
  private JPanel getMSMSMetaboliteOptionsPanel()
  {
    // The 4x3 grid takes ten boxes. The rank box, rank combo and distinct-composition box go on a
    // separate row below it.
    JPanel aMetaboliteOptionsPanel      = new JPanel(new GridLayout(4, 3));

    aMetaboliteOptionsPanel.add(itsMSMSTheoreticalMBYZCheckBox);
    aMetaboliteOptionsPanel.add(itsMSMSMetaboliteScoreCheckBox);
    aMetaboliteOptionsPanel.add(itsMSMSKingdomChkBox);
    aMetaboliteOptionsPanel.add(itsMSMSSuperClassChkBox);
    aMetaboliteOptionsPanel.add(itsMSMSClassChkBox);
    aMetaboliteOptionsPanel.add(itsMSMSSubClassChkBox);
    aMetaboliteOptionsPanel.add(itsMSMSMetaboliteAbbrCheckBox);
    aMetaboliteOptionsPanel.add(itsMSMSChemicalCompCheckBox);
    aMetaboliteOptionsPanel.add(itsMSMSMetaboliteStructureCheckBox);
    aMetaboliteOptionsPanel.add(itsMSMSCarbonDoubleBondCheckBox);

    FlowLayout aCustomFlowLayoutPanel                  = new FlowLayout(FlowLayout.LEFT);

    aCustomFlowLayoutPanel.setHgap(0);       
    JPanel aMetaboliteRankUptoPanel  = new JPanel(aCustomFlowLayoutPanel);
    // Puts the rank box directly beside its 1 to 5 combo (horizontal gap 0), so the pair reads as
    // one option.
    aMetaboliteRankUptoPanel.add(itsMSMSMetaboliteRankCheckBox);
    aMetaboliteRankUptoPanel.add(itsMetaboliteRankUptoComboBox);
    aMetaboliteRankUptoPanel.add(Box.createHorizontalStrut(15));
    aMetaboliteRankUptoPanel.add(itsMSMSExportDistinctCompositionCheckBox);


    //--- Initializing MSMS select /unselect buttons.
    JButton aMSMSSelectAllbttn            = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    aMSMSSelectAllbttn.setMnemonic(KeyEvent.VK_S);
    aMSMSSelectAllbttn.setDefaultCapable(false);

    JButton aMSMSUnSelectAllbttn          = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
    aMSMSUnSelectAllbttn.setMnemonic(KeyEvent.VK_L);
    aMSMSUnSelectAllbttn.setDefaultCapable(false);

    aMSMSSelectAllbttn.addActionListener(itsBtnListener);
    aMSMSUnSelectAllbttn.addActionListener(itsBtnListener);

    JPanel aMSMSSelUnSelPanel      = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aMSMSSelUnSelPanel.add(aMSMSSelectAllbttn);
    aMSMSSelUnSelPanel.add(aMSMSUnSelectAllbttn);

    // The BorderLayout's EAST slot pushes the Select All and Clear All buttons to the right edge
    // of the MS/MS tab.
    JPanel aCarbonDBAndSelUnSelAllBtnPanel         = new JPanel(new BorderLayout());

    aCarbonDBAndSelUnSelAllBtnPanel.add(aMSMSSelUnSelPanel, BorderLayout.EAST);

    TitledBorder aInfoTitle        = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_METABOLITE_BORDER"));
    JPanel aMSMSMetaboliteOptionsPanel       = new JPanel();
    aMSMSMetaboliteOptionsPanel.setLayout(new BoxLayout(aMSMSMetaboliteOptionsPanel, BoxLayout.Y_AXIS));
    aMSMSMetaboliteOptionsPanel.setBorder(aInfoTitle);
    aMSMSMetaboliteOptionsPanel.add(aMetaboliteOptionsPanel);

    aMSMSMetaboliteOptionsPanel.add(Box.createVerticalStrut(10));

    aMSMSMetaboliteOptionsPanel.add(aMetaboliteRankUptoPanel);

    aMSMSMetaboliteOptionsPanel.add(aCarbonDBAndSelUnSelAllBtnPanel); 


    return aMSMSMetaboliteOptionsPanel;
  }

  /**
   * Method to crete button panel
   *
   * @return buttonPanel        Panel with ok, cancel and help buttons.
   *
   */
  private JPanel createButtonPanel()
  {
    // Reuses the inherited OK, Cancel and Help buttons. Their clicks reach actions through the
    // same inherited listener.
    JPanel aButtonPanel                = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    aButtonPanel.add(itsOkBtn);
    aButtonPanel.add(itsCancelBtn);
    aButtonPanel.add(itsHelpBtn);

    return aButtonPanel;
  }

  /**
   * Method to set the values of the export parameters
   */
  private boolean setValues() {
    
    // Builds a new parameter object from the current controls, replacing the one the dialog
    // started with. Any exception is printed, and the method still returns true.
    try{
	boolean aIsMSDrifTimeSelected  = true;
	boolean aIsMSRetentionTimeSelected = true;
	//	Set already selected values for MS-Drift time and MS-Retention time for non IMSe files.
	if(itsExportMSAndMSMSDataResultsParams != null){
	    aIsMSDrifTimeSelected      = itsExportMSAndMSMSDataResultsParams.getMSDriftTime();
	    aIsMSRetentionTimeSelected = itsExportMSAndMSMSDataResultsParams.getMSRetentionTime();	    
	}
	
    // The earlier drift and retention flags were read before this line, because this assignment
    // drops the previous object.
    itsExportMSAndMSMSDataResultsParams				= new ExportMSAndMSMSDataResultsParams();

    itsExportMSAndMSMSDataResultsParams.setMSMByZ(itsMSMBYZCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSIntensity(itsMSIntensityCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSChargeState(itsMSChargeStateCheckBox.isSelected());

    // For non-MSE files these two boxes were cleared and disabled at startup. The flags saved from
    // the previous object are written back instead, so the user's earlier choice for MSE exports
    // is kept.
    if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
      
    	itsExportMSAndMSMSDataResultsParams.setMSRetentionTime(itsMSRetentionTimeCheckBox.isSelected());

    	itsExportMSAndMSMSDataResultsParams.setMSDriftTime(itsMSDriftTimeCheckBox.isSelected());
    	
    }else{
      
    	itsExportMSAndMSMSDataResultsParams.setMSRetentionTime(aIsMSRetentionTimeSelected);

    	itsExportMSAndMSMSDataResultsParams.setMSDriftTime(aIsMSDrifTimeSelected);
    }
	
    itsExportMSAndMSMSDataResultsParams.setMSMSTheoreticalMByZ(itsMSMSTheoreticalMBYZCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSMetaboliteRank(itsMSMSMetaboliteRankCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSMetaboliteScore(itsMSMSMetaboliteScoreCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSKingdom(itsMSMSKingdomChkBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSSuperClass(itsMSMSSuperClassChkBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSClass(itsMSMSClassChkBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSSubClass(itsMSMSSubClassChkBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSAbbreviation(itsMSMSMetaboliteAbbrCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSChemicalComposition(itsMSMSChemicalCompCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSMetaboliteStructure(itsMSMSMetaboliteStructureCheckBox.isSelected());

    itsExportMSAndMSMSDataResultsParams.setMSMSExportDistinctComposition(itsMSMSExportDistinctCompositionCheckBox.isSelected());
    
    // The cast holds because the rank combo was filled only with Integers.
    itsExportMSAndMSMSDataResultsParams.setMSMSMetaboliteRankUpto
    ((Integer)itsMetaboliteRankUptoComboBox.getSelectedItem());
    
    itsExportMSAndMSMSDataResultsParams.setMSMSCarbonDoubleBond(itsMSMSCarbonDoubleBondCheckBox.isSelected());
    
    // Stores the combo's display label, not the extension. initializeComponents later restores the
    // combo selection from this label.
    itsExportMSAndMSMSDataResultsParams.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());

    itsExportMSAndMSMSDataResultsParams.setFilePath(itsFileChooserTextField.getText());

    }
    catch(Exception theException)
    {
      theException.printStackTrace();
    }
    
    // The return value is fixed, so the OK path in actions continues whenever this method
    // finishes.
    return true;
  }

  /**
   * Method to carry out the appropriate actions for the Export MSMS Results dialog
   *
   * @param theEvent            An action event handled by the dialog
   *
   */
  protected void actions(ActionEvent theEvent) {

    // Dispatches on the action command text. Each branch returns once handled, and any exception
    // is printed instead of passed on.
    try{
      // This case-insensitive compare reads the browse label from MSGBundle.
      if( theEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))){
        browseFile();	
        return;
      }

      if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {


        // OK is checked in this order: at least one m/z-to-profile link, at least one MS option,
        // overwrite confirmation for an existing file, then saving the values. The first failing
        // check returns and leaves the dialog open.
        if(itsMBYZProfileNoMap.size() == 0)
        {
          JOptionPane.showMessageDialog( itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PROFILE_FOR_EXPORT_MSANDMSMS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
          itsProfileTable.grabFocus(); 
          return;
        }

        //		  Returns true if any one metabolite options is checked.
        if(!isAnyOptionChecked()){
          JOptionPane.showMessageDialog( itsTopFrame, MSGBundle.getValue("SELECT_METABOLITE_OPTIONS") ,
              PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );

          // isAnyOptionChecked has already switched to the MS tab when no MS option is set, so
          // this focus step normally lands on the MS m/z box.
          if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))){
            itsMSMBYZCheckBox.grabFocus();
          }else{
            itsMSMSTheoreticalMBYZCheckBox.grabFocus();
          }
          return;
        }

        // Built from the path field text. If that file already exists, the user must confirm with
        // Yes to overwrite it, and No or closing the prompt cancels.
        File aReportFile                = new File(itsFileChooserTextField.getText());

        if(aReportFile.exists()){
          int aOption              = JOptionPane.showConfirmDialog( itsTopFrame, MSGBundle.getValue("FILE_EXISTS") ,
              PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
          if (aOption != JOptionPane.YES_OPTION) {
            return;
          }
        }  

        // Records 0 in the inherited option field before closing. The caller then reads the
        // results through the public getters.
        if(setValues()){	
          itsOption                      = 0; 
          dispose();
        }
        return;
      }

      // Case-insensitive compare against the shared Select All label. The same label is used on
      // both tabs, so the selected tab decides which set of boxes changes.
      if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))){

        if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))){
          selectAllMSMetaboliteOptions();	
        }
        else{
          selectAllMSMSMetaboliteOptions();
        }
        return;
      }

      if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))){

        if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))){
          clearAllMSMetaboliteOptions();	
        }
        else{
          clearAllMSMSMetaboliteOptions();
        }
        return;
      }

      // Opens help on the file name given to the constructor.
      if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
        itsHelpDialog               =   new HelpDialog(itsParentFrame,itsHelpIndex);
        itsHelpDialog.showHelp();
      }
    }
    catch(Exception theException){
      theException.printStackTrace();
    }
  }

  /**
   *
   * This method used to select all the options on MS panel of the Exporting search results dialog.
   *
   */	
  private void selectAllMSMetaboliteOptions() {

    // Ticks the three MS boxes shown for every file type. The drift and retention boxes are ticked
    // only when they are shown, for MSE files.
    itsMSMBYZCheckBox.setSelected(true);
    itsMSIntensityCheckBox.setSelected(true);
    itsMSChargeStateCheckBox.setSelected(true);      

    // For non-MSE files these boxes stay cleared, which keeps them in line with the disabled state
    // set at startup.
    if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

      itsMSRetentionTimeCheckBox.setSelected(true);
      itsMSDriftTimeCheckBox.setSelected(true);
    }          
  }	

  /**
   *
   * This method used to clear all the options on MS panel of the Exporting search results dialog.
   */		
  private void clearAllMSMetaboliteOptions() {

    // Mirrors selectAllMSMetaboliteOptions. The drift and retention boxes are touched only for MSE
    // files, where they are visible.
    itsMSMBYZCheckBox.setSelected(false);
    itsMSIntensityCheckBox.setSelected(false);
    itsMSChargeStateCheckBox.setSelected(false);

    if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

      itsMSRetentionTimeCheckBox.setSelected(false);
      itsMSDriftTimeCheckBox.setSelected(false);
    }          
  }

  /**
   *
   * This method used to select all the options on MSMS panel of the Exporting search results dialog.
   *
   */
  private void selectAllMSMSMetaboliteOptions() {

    // Ticks the MS/MS boxes, except the rank box, which is left as it is.
    itsMSMSMetaboliteScoreCheckBox.setSelected(true);
    itsMSMSTheoreticalMBYZCheckBox.setSelected(true);    
    itsMSMSMetaboliteAbbrCheckBox.setSelected(true);
    itsMSMSKingdomChkBox.setSelected(true);
    itsMSMSSuperClassChkBox.setSelected(true);
    itsMSMSClassChkBox.setSelected(true);
    itsMSMSSubClassChkBox.setSelected(true);
    itsMSMSChemicalCompCheckBox.setSelected(true);
    // Ticks the structure box only while it is enabled, that is, for a file type other than Excel
    // or CSV.
    if(itsMSMSMetaboliteStructureCheckBox.isEnabled()){
      itsMSMSMetaboliteStructureCheckBox.setSelected(true);
    }else{
      itsMSMSMetaboliteStructureCheckBox.setSelected(false);
    }
    itsMSMSExportDistinctCompositionCheckBox.setSelected(true);
    itsMSMSCarbonDoubleBondCheckBox.setSelected(true);
  }	

  /**
   *
   * This method used to clear all the options on MSMS panel of the Exporting search results dialog.
   *
   */	
  private void clearAllMSMSMetaboliteOptions() {

    // Clears every MS/MS box except the rank box, including the disabled structure box.
    itsMSMSMetaboliteScoreCheckBox.setSelected(false);
    itsMSMSTheoreticalMBYZCheckBox.setSelected(false);  
    itsMSMSChemicalCompCheckBox.setSelected(false);    
    itsMSMSMetaboliteAbbrCheckBox.setSelected(false);
    itsMSMSKingdomChkBox.setSelected(false);
    itsMSMSSuperClassChkBox.setSelected(false);
    itsMSMSClassChkBox.setSelected(false);
    itsMSMSSubClassChkBox.setSelected(false);
    itsMSMSMetaboliteStructureCheckBox.setSelected(false);
    itsMSMSExportDistinctCompositionCheckBox.setSelected(false);
    itsMSMSCarbonDoubleBondCheckBox.setSelected(false);
  }

  /**
   * This Method is used to check whether any metabolite option is checked.
   * 
   * @return isAnyOptionChecked     true if any one of the options is selected.
   */
  private boolean isAnyOptionChecked(){	

    // Looks only at the MS tab's boxes. The MS/MS boxes do not affect the result.
    boolean aIsAnyMSOptionChecked      = false;

    if(itsMSMBYZCheckBox.isSelected()
        || itsMSIntensityCheckBox.isSelected() 
        || itsMSChargeStateCheckBox.isSelected()){
      aIsAnyMSOptionChecked     = true;
    }
    // Drift and retention time count only for MSE files, where they are shown and enabled.
    if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){

      if(itsMSRetentionTimeCheckBox.isSelected() 
          || itsMSDriftTimeCheckBox.isSelected()){
        aIsAnyMSOptionChecked   = true;
      }
    }

    // On failure it also switches the tab pane to the MS tab at index 0, which actions relies on
    // when it picks a box to focus.
    if(!aIsAnyMSOptionChecked){
      itsTabbedPane.setSelectedIndex(0);
    }

    return aIsAnyMSOptionChecked;
  }

  /**
   * Method to save the exprted results file.
   * 
   */
  private void browseFile() {

    // Starts the chooser at the current path text, or at the working directory when that text is
    // empty.
    String aPath               = "";

    if(itsFileChooserTextField.getText().equals("")) aPath  = getHomeDir();
    else aPath              = itsFileChooserTextField.getText(); 

    PFileChooser aNewFileChooser         = new PFileChooser();

    // Builds a chooser through the top frame, passing a different numeric code for Excel, CSV and
    // the remaining type.
    if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
    {      
      aNewFileChooser         =  itsTopFrame.createFileChooser(1005, aPath);
    }
    else if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
    {      
      aNewFileChooser         =  itsTopFrame.createFileChooser(1006, aPath);
    }
    else
    {
      aNewFileChooser         =  itsTopFrame.createFileChooser(1003, aPath);
    }

    // Only an approved save dialog changes the path. Cancelling leaves the field and the stored
    // report file as they were.
    if ( aNewFileChooser.showSaveDialog(itsTopFrame)  == JFileChooser.APPROVE_OPTION ) {

      setReportFile( aNewFileChooser.getSelectedFile() );
      // Makes the path end in the current extension. The net result is the chosen path up to its
      // last DOT plus itsFileExtension, with a dot anywhere in the path counting.
      String aFilePath         =  getReportFile().getAbsolutePath();

      //-- Checking whether the file extension has the proper value.
      if( !aFilePath.endsWith(  itsFileExtension ) )   aFilePath  =  aFilePath + itsFileExtension;
      // If selected file has another extension code has to remove that , Eg, if html file is selected , then its automatically add .xls to that.
      if( aFilePath.contains(  MenuBundle.getValue("DOT") ) ) {
        // Example with DOT as "." and extension ".xls": "/a/run" first becomes "/a/run.xls", is
        // cut back to "/a/run", and the next line gives "/a/run.xls". A chosen "/a/run.xls" ends
        // the same way.
        aFilePath  =  aFilePath.substring(0, aFilePath.lastIndexOf( MenuBundle.getValue("DOT")  ));
      }

      itsFileChooserTextField.setText(aFilePath +  itsFileExtension);
    }
  }

  /**Set the file chosen for the export report.
   * 
   */
   private void setReportFile(File theReportFile){
   
     // Writes the static field, so the file stays visible to getReportFile and to any later dialog
     // instance.
     itsSelFile         =   theReportFile;
  }

   /**Get the file chosen for the export report.
    * 
    */  
   private File getReportFile(){
  
     return itsSelFile;
  }
  /**
   * Method to get  file path from the tools dialog box.
   */

  public  String getExportFilePath() {
    // Returns the path field's text as currently shown, whether or not OK was pressed.
    return itsFileChooserTextField.getText();
  }

  /**
   * Method to get the home directory of the file path.  
   * 
   * @return String  Returns the Home directory path.
   */
  private String getHomeDir(){

    // Reads the JVM's user.dir property, the current working directory, not the user's home
    // folder.
    String          aHomeDirPath      = System.getProperty( "user.dir" );

    return aHomeDirPath;
  } 
  
  /**
   * 
   * This method used to get the values specify by the user for the export parameters.
   * 
   * @return exportResults          Object containing export setting parameters.
   */
  public ExportMSAndMSMSDataResultsParams getExportMSAndMSMSDataResultsParameter(){
    
    // Returns the object setValues built on OK. Before OK, or after Cancel, it is the object
    // created or passed in at startup.
    return itsExportMSAndMSMSDataResultsParams;
  }
  
  /**
   * 
   * This method is used to get the map containing key as MBYZ and value as selected Profile no.
   * @return the MBYZ to profile number map
   */
  public Map getMBYZProfileNoMap(){
  
    // Returns the same TreeMap the caller passed in, with the edits made through the table's combo
    // column.
    return itsMBYZProfileNoMap;
  }

  //---- Inner class / table model for the profile data table

  private class ProfileDataVectorTableModel extends AbstractTableModel {

    /**
     * The column titles fix the column count. The data vector supplies rows as Vectors, read by
     * position.
     */
    String[] columnTitles = null;
    Vector aDataVector = new Vector();

    /**
     * Keeps the caller's Vector by reference. Rows added to it later show up once the table is
     * told to refresh.
     */
    public ProfileDataVectorTableModel(final String[] columnTitles, final Vector dataEntries) {
      super();
      this.columnTitles = columnTitles;
      this.aDataVector  = dataEntries;
    }

    public int getRowCount() {
      return aDataVector.size();
    }

    public int getColumnCount() {
      return columnTitles.length;
    }

    /**
     * Each row element must itself be a Vector holding at least as many entries as there are
     * columns.
     */
    public Object getValueAt(int theRow, int theColumn) {
      return ((Vector)aDataVector.get(theRow)).get(theColumn);
    }

    public String getColumnName(int column) {
      return columnTitles[column];
    }

    /**
     * Takes each column's class from row 0, so it needs at least one row at the moment it is
     * called.
     */
    public Class getColumnClass(int column) {
      return getValueAt(0, column).getClass();
    }

    public boolean isCellEditable(int theRow, int theColumn) {

      // Only column 4, the MS/MS profile choice, accepts edits. The other four columns are
      // read-only.
      if(theColumn == 4)
      {
        return true;
      }
      else
      {
        return false;
      }
    }

    /**
     * {@inheritDoc}
     */
    public void setValueAt(final Object value, int theRow, int theColumn) {
     ((Vector)aDataVector.get(theRow)).add(theColumn, value);
    }
  }

  /**
   * Inner class / custom cell renderer to display JComboBox in the table
   */
  private class ComboBoxColumnRenderer extends JComboBox implements TableCellRenderer { 

    /**
     * Takes the same name vector the editor combo was built from, so rendered and edited cells
     * offer the same choices.
     */
    public ComboBoxColumnRenderer(final Vector theComboBoxItems) {
      super(theComboBoxItems); 
    } 

    /**
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(final JTable theTable, Object theValue,
        boolean isSelected, boolean hasFocus,int theRow, int theColumn) {

      //-------- To get alternate color ( pink and light blue )
      if ((theRow % 2) == 0) {
        // Even rows get a pink tint and odd rows a light blue one, the same colours
        // ExportJComponentCellRenderer uses for the other columns.
        setBackground(new Color(255,240,250));
      }
      else     {
        setBackground(new Color(234,255,255));
      }

      //------- Code for selecting background color of the selected cell
      if(isSelected) {
        //-------foreground of the selected cell
        setForeground(Color.white);
        //---------background of the selected cell    
        setBackground(new Color(178,180,191));
      } 

      setForeground(Color.black);
      // Shows the value stored in column 4 as the combo's current item. One renderer instance is
      // reused for every row, so all its state is reset on each call.
      setSelectedItem(theValue);
      //--------- Return as a component object
      return this;
    }

  }

  /**
   * Starts from the default label renderer for each cell in columns 0 to 3, then overrides its
   * colours.
   */
  private class ExportJComponentCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

    /**
     * {@inheritDoc}
     */
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

      Component cell = null;

      cell  = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // Resets the foreground first because the default renderer is reused across cells. Selected
      // cells then switch to white text on grey.
      cell.setForeground(Color.black);

      if (isSelected)
      {
        cell.setForeground(Color.white);
        cell.setBackground(new Color(178,180,191));
      }
      else if ((row % 2) == 0) 
      {
        // Uses the same alternating colours as the combo column, so a row reads as one band across
        // all five columns.
        cell.setBackground(new Color(255,240,250));
      }
      else     
      {
        cell.setBackground(new Color(234,255,255));
      }


      return cell;
    }
  }

}
