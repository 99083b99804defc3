/*
 * Lets the user pick one aligned peak list, choose which of its base peak lists go into a PCA, and
 * give each one a sample name, description, amount, plot shape and colour in a table, then lock
 * that table and request the calculation. Selecting an aligned list runs the radio listener, which
 * loads that list's stored PCA parameter and rebuilds the base-list check boxes and the table
 * rows. Add turns checked boxes into rows, and Remove turns ticked rows back into free check
 * boxes. The table model reads the outer itsRowVector and itsColumnVector fields directly, so
 * replacing or appending to them changes what the table shows. Lock validates the rows and copies
 * them into the DifferentialAnalysisPCAParameter through setValues; Calculate then checks for
 * redundant peak lists and closes with OK, and the caller reads the result through
 * getDifferentialAnalysisParameter.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PeakListData;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.simmet.utility.JRadioButtonList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Modal-style input dialog built on PAbstractDlg; button clicks that reach actions() are told
 * apart by the action command strings set in initializeComponents.
 */
public class DifferentialAnalysisPCAInputDlg extends PAbstractDlg {

    /**
     * Holds one radio button per aligned peak list. It is filled only when the constructor
     * receives a non-empty details list, and it is disabled once the table is locked.
     */
    private JRadioButtonList itsAlignedPeaklistRadioButtonList;
    private PeakListNameRadioButtonListener itsPeakListNameRadioBtnListener;
    /**
     * Items behind the table's sample-name editor and renderer. createBasePeaklistNamesVector
     * rebuilds it as "Sample 1" to "Sample n" each time an aligned list is chosen.
     */
    ArrayList itsSampleNameList = new ArrayList();
    /**
     * Items for the panel's sample-name combo. It is rebuilt together with itsSampleNameList and
     * copied into itsSampleNameComboModel by the radio listener.
     */
    ArrayList itsSampleNameListOfPnl = new ArrayList();

    PComboBox itsSampleNameComboBox;
    PComboBox itsSampleNameComboOfPnl;
    /**
     * Model shared by the panel combo; its contents are replaced in place by the radio listener
     * and updateSamapleNameComboModel, so the combo keeps the same model object.
     */
    final DefaultComboBoxModel itsSampleNameComboModel = new DefaultComboBoxModel();
    ArrayList itsDescriptionList = new ArrayList();
    
    PComboBox itsDescriptionComboBox;
    JComboBox itsShapesComboBox;
    protected ClassLoader itsImageLoader;
    /**
     * Base names of the shape images under images/. The position of a name in this array is the
     * shape index stored in table column 5 and in itsSampleNameDescriptionMap.
     */
    String itsShapesName[] = { "PCA_0", "PCA_1", "PCA_2", "PCA_3", "PCA_4", "PCA_5","PCA_6","PCA_7","PCA_8","PCA_9" };
    ImageIcon itsShapesImages[];
    Color itsDefaultColor = Color.blue;
    /**
     * Row currently open in a combo editor. getTableCellEditorComponent records it so
     * stopCellEditing writes the amount back into the same row.
     */
    private int itsSelectedRow = 0;
    private int itsSelectedColumn;
    /**
     * Each element of itsRowVector is one table row, a Vector in column order: checked flag, file
     * name, sample name, description, amount, shape index, colour, peak list ID.
     */
    private Vector itsRowVector,itsColumnVector;
    
    private List itsAlignedPeakListDetailsList=null;
    private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParam;
    private JLabel itsAlignedPeakListLabel;
    private JScrollPane itsPeakListTableScrollPane,itsAlignedPeaklistRButtonListScrollPane,itsBasePeaklistCheckBoxScrollPane;
    private JButton itsPeakListAddButton, itsCalculatePCABtn,itsEditSampleOrDescBtn,itsNormalizationButton;
    private PDefaultTableModel itsPeakListDefaultTableModel;
    private JTable itsSelectedPeakListTable;
    private JPanel itsAllPeakListPanel;
    private String itsHelpFileName ="";
    
    /**
     * Integers 0 to 9, used as the items of every shape combo; each value indexes itsShapesImages.
     */
    Integer[] itsIntArrayImg = null;
    TopFrame itsTopFrame = null;
    private JLabel itsBasePeakListLabel;
    private JLabel itsSampleNameLabel;
    private JLabel itsAmountOfSampleLbl;
    private List itsBasePeakListIDsList = new ArrayList();
    private FloatField itsAmountOfSampleTxtField;
    private JCheckBoxList itsBasePeakListCheckBoxList;
    private Map itsBasePeakListNameNumberMap;
    private int itsSelectedPeakListCounter = 0;
    private int itsMaxProfilesAllowedCount =-1;
    private BasePeakListNameCheckBoxListener itsBasePeakListNameCheckBoxListener;
    private Vector itsBasePeakListNamesCheckBoxVector;
    private JPanel itsSelectPeakListPanel;
    private SampleNameComboBoxListener itsSampleNameComboBoxListener;
    /**
     * Maps a sample name to the amount it was added with. Later rows with the same name take this
     * amount, and the amount field is disabled so it cannot diverge.
     */
    Map itsAddedSampleNameAmountNumberMap;
    /**
     * True while some enabled base check box is checked, meaning Add has something to put in the
     * table; reset to false after each Add.
     */
    boolean isCheckBoxChecked=false;
    List itsCurrentSelSNameIndexList = new  ArrayList();
    List itsCurrentSelDescIndexList = new  ArrayList();
    int itsSelSNameIndexOfPnlCombo=0;
    JButton itsLockTableBtn;
    /**
     * Amount of 1.0 used for any sample name that has no recorded amount yet.
     */
    public static float DEFAULT_AMOUNT_OF_SAMPLE_VALUE=1.000f;
    /**
     * Sample name to the file names in its rows; appended to by setValues and handed to the
     * parameter.
     */
    private Map<String,List<String>> itsSampleNameAndPeakListNamesMap;
    private Map<String,Double> itsFileNameAndAmountOfSampleMap;
    private SortButtonRenderer itsHeaderRenderer;
    /**
     * Sample name to colour, so every row of one sample is drawn in the same colour;
     * updateSampleColorMap moves entries when samples are renamed.
     */
    private Map<String, Color> itsSampleColorMap;
    private JButton itsPeakListRemoveButton;
    
    private PeakList itsSelctedAlignedPeakList;
    private JLabel itsDataTypeLabel;
    /**
     * Aligned peak list name to its ID, in list order; if two aligned lists share a name, only the
     * last ID is kept.
     */
    private Map itsAlignedPeaklist_NameKey_IDValue_Map = new LinkedHashMap();
    /**
     * Last shape index handed to a new sample; getDescriptionIndex advances it and removePeaklist
     * resets it to 0 once the table is empty.
     */
    private int itsDescriptionIndex=0;
    /**
     * Sample name to shape index, taken from the PCA parameter so the shapes chosen for a sample
     * persist with it.
     */
    private Map<String,Integer> itsSampleNameDescriptionMap;

    /**
     * The fields are set before initializeComponents because the components read them (the images
     * loader, the details list, the maps); setLayout needs the built components, and pack sizes
     * the finished dialog.
     */
    public DifferentialAnalysisPCAInputDlg(TopFrame theFrame, List theAlignedPeakListDetailsList,String theHelpFileName) {

        super(theFrame, MenuBundle.getValue("PCA_DATA_ANALYSIS_TITLE"));
        itsTopFrame = theFrame;
        itsAlignedPeakListDetailsList = theAlignedPeakListDetailsList;
        itsDifferentialAnalysisPCAParam = new DifferentialAnalysisPCAParameter();
        itsHelpFileName =theHelpFileName;
        itsImageLoader = this.getClass().getClassLoader();
        itsShapesImages = new ImageIcon[itsShapesName.length];
        itsSampleNameAndPeakListNamesMap = new LinkedHashMap<String,List<String>>();
        itsFileNameAndAmountOfSampleMap = new LinkedHashMap<String,Double>(); 
        itsSampleColorMap = new HashMap<String,Color> ();
        itsSampleNameDescriptionMap = itsDifferentialAnalysisPCAParam.getSampleNameDescriptionMap();
        itsParentFrame.setNormalizationCalledFromPeakAlignmentDialog(false);
        // Building the components also selects the first aligned list, which in turn fills the
        // check boxes and the table before layout.
        initializeComponents();
        setLayout();
        pack();
    }

    @Override
    public void initializeComponents() {
        // The base dialog's setup runs first; several buttons below register the inherited
        // itsBtnListener.
        super.initializeComponents();
        // The whole setup sits in one try block, so any exception is printed and the dialog goes
        // on with whatever components were built up to that point.
        try {
        	itsLockTableBtn = new JButton(MenuBundle.getValue("LOCK_TABLE_LBL"));
        	itsLockTableBtn.setMnemonic(KeyEvent.VK_L);
        	// Each action command set on a button here is the exact string that actions() compares
        	// against to pick its branch.
        	itsLockTableBtn.setActionCommand(MenuBundle.getValue("LOCK_TBL_ACTION_CMD"));
        	itsLockTableBtn.addActionListener(itsBtnListener);
        	
            itsEditSampleOrDescBtn = new JButton(MenuBundle.getValue("EDIT_SAMPLE_INFORMATION_LBL"));
            itsEditSampleOrDescBtn.setMnemonic(KeyEvent.VK_S);
            itsEditSampleOrDescBtn.setActionCommand(MenuBundle.getValue("EDIT_SMPNAME_ACTION_CMD"));
            itsEditSampleOrDescBtn.addActionListener(itsBtnListener);
            itsEditSampleOrDescBtn.setEnabled(true);
            
            itsBasePeakListCheckBoxList = new JCheckBoxList();
            itsBasePeaklistCheckBoxScrollPane = new JScrollPane(itsBasePeakListCheckBoxList);
            itsSampleNameComboOfPnl = new PComboBox(itsSampleNameComboModel);
            itsAmountOfSampleTxtField=new FloatField (0.001f, 10000.000f, 8); 
            itsIntArrayImg = new Integer[itsShapesName.length];
            
            // Loads one icon per shape name from the class path as images/PCA_n.gif and pairs it
            // with the Integer n that the shape combos hold.
            for (int aIndex = 0; aIndex < itsShapesName.length; aIndex++) {
                itsIntArrayImg[aIndex] = new Integer(aIndex);
                itsShapesImages[aIndex] = new ImageIcon(
                	itsImageLoader.getResource("images/" + itsShapesName[aIndex] + ".gif"));
            }
            
            itsAlignedPeakListLabel = new JLabel(MenuBundle.getValue("SELECT_ALIGNED_PEAK_LIST"));
            itsBasePeakListLabel = new JLabel(MenuBundle.getValue("PEAK_LISTS"));
            itsSampleNameLabel = new JLabel(MenuBundle.getValue("SAMPLE_NAME")+":");
            itsSampleNameLabel.setDisplayedMnemonic(KeyEvent.VK_P);
            itsAmountOfSampleLbl = new JLabel(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL")+MenuBundle.getValue("MOL")+":");
            
            itsPeakListAddButton = new JButton(MenuBundle.getValue("ADD"));
            itsPeakListAddButton.setActionCommand(MenuBundle.getValue("PEAKLISTADD"));
            itsPeakListAddButton.addActionListener(itsBtnListener);
            // Add stays disabled until at least one free base check box is checked; Remove stays
            // disabled until a table row is ticked.
            itsPeakListAddButton.setEnabled(false);  
            
            itsPeakListRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
            itsPeakListRemoveButton.setActionCommand(MenuBundle.getValue("PEAKLISTREMOVE"));
            itsPeakListRemoveButton.addActionListener(itsBtnListener);
            itsPeakListRemoveButton.setEnabled(false); 
            
            PeakListData aPeakListData = null;
            int aInitialValue = 0;
            itsRowVector = new Vector();
            itsColumnVector = new Vector();
            // The first column has an empty title because its header is replaced by a check box
            // header below; the last column holds the peak list ID and is later hidden from view.
            itsColumnVector.add("");
            itsColumnVector.add(MenuBundle.getValue("FILE_NAME"));
            itsColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
            itsColumnVector.add(MenuBundle.getValue("DESCRIPTION_LBL"));
            itsColumnVector.add(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL"));
            itsColumnVector.add(MenuBundle.getValue("SHAPE_LBL"));
            itsColumnVector.add(MenuBundle.getValue("COLORCODE_COLUMN_LBL_PEAKLIST_TLB"));
            itsColumnVector.add(MenuBundle.getValue("PEAKLIST_ID"));
            // SelectedPeakListTableModel ignores the vectors it receives and reads the
            // itsRowVector and itsColumnVector fields on every call.
            itsPeakListDefaultTableModel = new SelectedPeakListTableModel(itsRowVector, itsColumnVector);
            itsSelectedPeakListTable = new JTable(itsPeakListDefaultTableModel);
            itsSelectedPeakListTable.getTableHeader().setReorderingAllowed(false);
            itsPeakListDefaultTableModel.setColumnIdentifiers(itsColumnVector);
            // This is a one-element array, so it holds only column index 0.
            int[] aEditingCols = new int[1];
            itsPeakListDefaultTableModel.setEditingColumns(aEditingCols);
            
            HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
            // Column 0 gets a header check box whose listener ticks or unticks every row at once.
            TableColumn aColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
            CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
            aColumn.setHeaderRenderer(aCheckBoxHeader);
            itsSelectedPeakListTable.getColumnModel().getColumn(0).setPreferredWidth(25);
            itsSelectedPeakListTable.getColumnModel().getColumn(0).setMaxWidth(25);
            itsSelectedPeakListTable.getColumnModel().getColumn(0).setPreferredWidth(40);
            itsSelectedPeakListTable.getColumnModel().getColumn(0).setMaxWidth(40);
            itsPeakListDefaultTableModel.getRowComparator().setSelectedTableIndex(25);
            itsSelectedPeakListTable.setFocusable(false);
            // Column 0 is not editable in the model, so ticking a row is done here by hand: a
            // click in that column flips the Boolean and updates the Remove button.
            itsSelectedPeakListTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked( final MouseEvent theMouseEvent ) {
            	int aSelectedCheckCount = 0;
            	if(itsSelectedPeakListTable.getSelectedColumn()==0) {
                // Toggle clicked checkbox
	                if (itsSelectedPeakListTable.getValueAt(itsSelectedPeakListTable.getSelectedRow(), 0).equals(Boolean.TRUE)) {
	                //Is it selected, then Unselect it
	                	itsSelectedPeakListTable.setValueAt(new Boolean(false), itsSelectedPeakListTable.getSelectedRow(), 0);
	                	// After unticking a row, the remaining ticked rows are counted so Remove
	                	// stays enabled only while at least one is left; for example, unticking
	                	// one of three ticked rows leaves a count of 2 and Remove stays on.
	                	for(int aIndex=0;aIndex<itsSelectedPeakListTable.getRowCount();aIndex++){
	                		if((Boolean)itsSelectedPeakListTable.getValueAt(aIndex, 0))
	                			aSelectedCheckCount++;
	                	}
	                	if(aSelectedCheckCount>0){
	                		itsPeakListRemoveButton.setEnabled(true);
	                	} else {
	                		itsPeakListRemoveButton.setEnabled(false);
	                	}
                	}else if(itsSelectedPeakListTable.getValueAt(itsSelectedPeakListTable.getSelectedRow(), 0).equals(Boolean.FALSE)){
	                //Is checkbox unselected then selected
	                	itsSelectedPeakListTable.setValueAt(new Boolean(true), itsSelectedPeakListTable.getSelectedRow(), 0);
	                	// Ticking any row is enough to allow Remove.
	                	itsPeakListRemoveButton.setEnabled(true);
	                }else{
	                    // A value that is neither TRUE nor FALSE is treated as unticked.
	                    itsSelectedPeakListTable.setValueAt(new Boolean(false), itsSelectedPeakListTable.getSelectedRow(), 0);
	                    itsPeakListRemoveButton.setEnabled(false);
	                }
                }
            }
         });
            
            itsSelectedPeakListTable.getTableHeader().setReorderingAllowed(false);
            // The header tooltip shows the full name of the column under the pointer, so narrow
            // columns with clipped titles can still be read.
            itsSelectedPeakListTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent theMouseevent) {
                itsSelectedPeakListTable.getTableHeader().setToolTipText(itsSelectedPeakListTable.getColumnName(itsSelectedPeakListTable.getTableHeader().columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));
            }
           }
            );
            itsSelectedPeakListTable.setRowHeight(30);
            // removeColumn takes column 7 out of the view only; the model still holds the peak
            // list ID there. Because it is the last column, view indices 0 to 6 match model
            // indices 0 to 6, so reads through the table or through the model give the same cell.
            itsSelectedPeakListTable.removeColumn(itsSelectedPeakListTable.getColumnModel().getColumn(7));
            setColsEditorAndRendrer(itsSelectedPeakListTable);
            itsPeakListTableScrollPane = new JScrollPane(itsSelectedPeakListTable);
            itsPeakListNameRadioBtnListener = new PeakListNameRadioButtonListener();
            // One radio button is made per aligned peak list, named after the list, and the
            // name-to-ID map is filled in the same order.
            if (itsAlignedPeakListDetailsList != null && itsAlignedPeakListDetailsList.size() > 0) {
                Object[] aTempPosObjArray = new Object[itsAlignedPeakListDetailsList.size()];
                ButtonGroup aPosGroup = new ButtonGroup();
                for (int i = aInitialValue; i < aTempPosObjArray.length; i++) {

                    aPeakListData = (PeakListData) itsAlignedPeakListDetailsList.get(i);
                    String aPeakListName = aPeakListData.getPeakListName();
                    int aAlignedPaeakListID = aPeakListData.getPeakListID();
                    JRadioButton aJRadioButton = new JRadioButton(aPeakListName);
                    aJRadioButton.setName(aPeakListName);
                    itsAlignedPeaklist_NameKey_IDValue_Map.put(aPeakListName, aAlignedPaeakListID);
                    aTempPosObjArray[i] = aJRadioButton;
                }
                itsAlignedPeaklistRadioButtonList = new JRadioButtonList();
                itsAlignedPeakListLabel.setLabelFor(itsAlignedPeaklistRadioButtonList);
                itsAlignedPeaklistRButtonListScrollPane = new JScrollPane(itsAlignedPeaklistRadioButtonList);
                Dimension aDimension = new Dimension(150, 150);
                itsAlignedPeaklistRButtonListScrollPane.setPreferredSize(aDimension);
                // The buttons are read back from the list model so the exact objects shown are the
                // ones joined into the ButtonGroup and given the radio listener.
                itsAlignedPeaklistRadioButtonList.setListData(aTempPosObjArray);

                //To add the Items to the Groups
                for (int i =0; i<itsAlignedPeakListDetailsList.size(); i++) {
                    JRadioButton aRadioButton = (JRadioButton) itsAlignedPeaklistRadioButtonList.getModel().getElementAt(i);
                    aPosGroup.add(aRadioButton);
                    aRadioButton.addItemListener(itsPeakListNameRadioBtnListener);
                }

            }
            //To make the first list item selected
            JRadioButton aRadioButton = (JRadioButton) itsAlignedPeaklistRadioButtonList.getModel().getElementAt(0);
            aRadioButton.setSelected(true);
            String  aAlignedPeaklistName  = aRadioButton.getText();
            // The ID is found again by the selected button's text, and the stored parameter for
            // that aligned list replaces the one the constructor created, so the description map
            // read next belongs to this list.
            int aSelectedAlignedPeakListID = Integer.parseInt(itsAlignedPeaklist_NameKey_IDValue_Map.get(aAlignedPeaklistName).toString());
            LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getDifferentialAnalysisManager().updateLCMSandPCAParamForCorrespondingAlignedPeakListId(aSelectedAlignedPeakListID);
            itsDifferentialAnalysisPCAParam = aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
            itsSampleNameDescriptionMap = itsDifferentialAnalysisPCAParam.getSampleNameDescriptionMap();
            itsBasePeakListCheckBoxList.setCellRenderer(new BasePeakListCheckBoxListRenderer());
            // The check-box list shows the vector the radio listener just built; index 0 of that
            // vector is the select-all box.
            itsBasePeakListCheckBoxList.setListData(itsBasePeakListNamesCheckBoxVector);
            itsBasePeaklistCheckBoxScrollPane.setMaximumSize(new Dimension(130,150));
            itsBasePeaklistCheckBoxScrollPane.setMinimumSize(new Dimension(130,150));
            itsBasePeaklistCheckBoxScrollPane.setPreferredSize(new Dimension(130,150));
            itsAmountOfSampleTxtField.setPreferredSize(new Dimension(80,20));
            itsBasePeakListLabel.setLabelFor(itsBasePeakListCheckBoxList);
            itsAmountOfSampleLbl.setLabelFor(itsAmountOfSampleTxtField);
            
            itsSampleNameComboBoxListener = new SampleNameComboBoxListener();
            itsSampleNameComboOfPnl.setPreferredSize(new Dimension(80,20));
            itsSampleNameComboOfPnl.setName(MenuBundle.getValue("SAMPLE_NAME"));
            itsSampleNameComboOfPnl.setEnabled(false);
            itsSampleNameComboOfPnl.addActionListener(itsSampleNameComboBoxListener);
            
            // Files already stored in the parameter are shown checked and disabled, so they cannot
            // be added to the table a second time.
            List aAlreadySelectedPeakListFileNameList = itsDifferentialAnalysisPCAParam.getSelectedPeaklistFileNameList();
            if(aAlreadySelectedPeakListFileNameList!=null && aAlreadySelectedPeakListFileNameList.size()>0){
                for (int i =0; i<itsBasePeakListCheckBoxList.getModel().getSize(); i++) {
                    JCheckBox aTempCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i);
                    if(aAlreadySelectedPeakListFileNameList.contains(aTempCheckBox.getText()) && !aTempCheckBox.isSelected()){
                        aTempCheckBox.setSelected(true);
                        aTempCheckBox.setEnabled(false);
                    }
                }
            }

            // The rows are rebuilt from the parameter's stored map; each element in the new Vector
            // follows the table's column order, with the ID last so column 7 stays hidden.
            itsRowVector =new Vector();
            Iterator aMapIterator = itsDifferentialAnalysisPCAParam.getPeakListNoSampleNameMap().keySet().iterator();
            while(aMapIterator.hasNext()){
                int aPeakListID = (Integer)aMapIterator.next();
                List aPeakListDetailsList =(List) itsDifferentialAnalysisPCAParam.getPeakListNoSampleNameMap().get(aPeakListID);
                boolean aCheckBoxValue = (Boolean) aPeakListDetailsList.get(0);
                String aFileName = (String) aPeakListDetailsList.get(1);
                String aSampleName   = (String) aPeakListDetailsList.get(2);
                String aReplicateName = (String) aPeakListDetailsList.get(3);
                double aAmountOfSample =(Double) aPeakListDetailsList.get(4);
                Color aColor = (Color) aPeakListDetailsList.get(5);
                int aShapeIndex = (Integer) aPeakListDetailsList.get(6);
                int aHiddenPeakListID = (Integer) aPeakListDetailsList.get(7);
                Vector aPeakListDetailsVector = new Vector();
                aPeakListDetailsVector.add(aCheckBoxValue);
                aPeakListDetailsVector.add(aFileName);
                aPeakListDetailsVector.add(aSampleName);
                aPeakListDetailsVector.add(aReplicateName);
                aPeakListDetailsVector.add(aAmountOfSample);
                aPeakListDetailsVector.add(aShapeIndex);
                aPeakListDetailsVector.add(aColor);
                aPeakListDetailsVector.add(aHiddenPeakListID);
                itsRowVector.add(aPeakListDetailsVector);
            }
            itsPeakListTableScrollPane.setPreferredSize(new Dimension(650,90));
            itsCalculatePCABtn = new JButton(MenuBundle.getValue("CALCULATE_PCA_LBL"));
            itsCalculatePCABtn.setMnemonic(KeyEvent.VK_C);
            itsCalculatePCABtn.setActionCommand(MenuBundle.getValue("CALCULATE_PCA_ACTION_CMD"));
            itsCalculatePCABtn.addActionListener(itsBtnListener);
            // Calculate and Normalization start disabled and are only enabled by a successful
            // Lock.
            itsCalculatePCABtn.setEnabled(false);
            itsNormalizationButton =new JButton(itsParentFrame.getNormalizationAlgorithmAction());
            itsNormalizationButton.setMnemonic(KeyEvent.VK_N);
            itsNormalizationButton.setEnabled(false);
            itsDataTypeLabel = new JLabel(MenuBundle.getValue("DATA_TYPE"));
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Whenever the panel combo's selection changes, the amount field is refreshed for the chosen
     * sample.
     */
    private class SampleNameComboBoxListener implements ActionListener{
        public void actionPerformed(ActionEvent  theEvent){
            JComboBox aComboBox = (JComboBox)theEvent.getSource();
            setAmountOfSampleValue(aComboBox);
        }
    }
    
    /**
     * Shows the amount the chosen sample name already has and locks the field, or enables the
     * field with the 1.0 default for a new name. With an empty table only the field is enabled and
     * focused, keeping its current value.
     */
    public void setAmountOfSampleValue(JComboBox theComboBox) {
       String aSelSampleNameOfCombo  = (String) theComboBox.getSelectedItem();
       itsAmountOfSampleTxtField.setEnabled(true);
       itsAmountOfSampleTxtField.grabFocus();
       if(itsSelectedPeakListTable!=null && itsSelectedPeakListTable.getRowCount()>0){
           int aTotalPeakList = itsSelectedPeakListTable.getRowCount();
           for(int aIndex=0;aIndex<aTotalPeakList;aIndex++) {
               String aSampleNameOfTbl = itsPeakListDefaultTableModel.getValueAt(aIndex, 2).toString();
               Float aAmountOfSample = Float.parseFloat(itsPeakListDefaultTableModel.getValueAt(aIndex, 4).toString());
               if(aSelSampleNameOfCombo!=null){
                   // If a row already uses this name, that row's amount is shown and Add is
                   // allowed. For example, rows "Sample 1" at 2.5 and "Sample 2" at 3.0 with
                   // "Sample 2" chosen: row 0 does not match, row 1 matches, so 3.0 is shown, the
                   // field is disabled and the method returns.
                   if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl)){
                       try{
                           itsAmountOfSampleTxtField.setValue(aAmountOfSample);
                       }catch(TKOutOfRangeException e){
                           e.printStackTrace();
                       }
                       itsAmountOfSampleTxtField.setEnabled(false);
                       itsPeakListAddButton.setEnabled(true);
                   return;
                       
                   }else{
                       float aAmountOfSampleValue =DEFAULT_AMOUNT_OF_SAMPLE_VALUE;
                       String aSampleNameKey="";
                       List<String> aSampleNameKeysList = new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
                       // A name not found in this row but recorded in
                       // itsAddedSampleNameAmountNumberMap still gets its recorded amount and a
                       // locked field; only names with no recorded amount get an editable field
                       // set to 1.0.
                       if(aSampleNameKeysList.contains(aSelSampleNameOfCombo)){
                           aAmountOfSampleValue = Float.parseFloat(itsAddedSampleNameAmountNumberMap.get(aSelSampleNameOfCombo).toString());
                           try{
                           itsAmountOfSampleTxtField.setValue(aAmountOfSampleValue);
                           }catch(TKOutOfRangeException e){
                               e.printStackTrace();
                           }
                           itsAmountOfSampleTxtField.setEnabled(false);
                           itsPeakListAddButton.setEnabled(true);
                       }else{
                           itsAmountOfSampleTxtField.setEnabled(true);
                           try{
                               itsAmountOfSampleTxtField.setValue(DEFAULT_AMOUNT_OF_SAMPLE_VALUE);
                           }catch(TKOutOfRangeException e){
                            e.printStackTrace();
                           }
                       }
                       
                       // This second check runs for every row whose name differs from the chosen
                       // one; when that row's sample has a recorded amount, the field ends enabled
                       // at 1.0 for this row.
                       if(itsAddedSampleNameAmountNumberMap!=null){
                           List<String> aSampleNameKeysList1 = new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
                               if(aSampleNameKeysList1.contains(aSampleNameOfTbl)){
                                   if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl)){
                                       try{
                                           itsAmountOfSampleTxtField.setValue(aAmountOfSample);
                                       }catch(TKOutOfRangeException e){
                                        e.printStackTrace();
                                       }
                                      
                                     itsAmountOfSampleTxtField.setEnabled(false);
                                   }else{
                                       itsAmountOfSampleTxtField.setEnabled(true);
                                       try{
                                           itsAmountOfSampleTxtField.setValue(DEFAULT_AMOUNT_OF_SAMPLE_VALUE);
                                       }catch(TKOutOfRangeException e){
                                        e.printStackTrace();
                                       }
                                   }
                               }
                       }
                  }
              }
          }
       }
    }
    
    
    /**
     * Draws a shape item as its icon only, centred, in the list's selection or normal colours.
     */
    class ShapeComboBoxImgRenderer extends JLabel implements ListCellRenderer {

        public ShapeComboBoxImgRenderer() {
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }

        /*
         * This method finds the image corresponding
         * to the selected value and returns the label, set up
         * to display the image.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // The value is the Integer shape index, used directly as the position in
            // itsShapesImages.
            int selectedIndex = ((Integer) value);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            ImageIcon icon = itsShapesImages[selectedIndex];
            setIcon(icon);
            return this;
        }
    }
    
    
    /**
     * Function that sets the cellEditor, cellRendrer for table columns
     *
     * @param theTable table instance on which operation need to be performed
     */
    

    public void setColsEditorAndRendrer(JTable theTable) {

        // Installs combo editors and renderers on the sample, description and shape columns and a
        // colour button on column 6. It is called again after rows are added or the columns are
        // rebuilt, because the combos are made from the current item lists each time.
        theTable.setRowHeight(30);
        Dimension aDim = new Dimension(10, 10);
        theTable.setIntercellSpacing(new Dimension(aDim));
        // Column selection lets getSelectedColumn report the clicked column, which the table's
        // mouse listener checks for column 0.
        theTable.setColumnSelectionAllowed(true);
        
        
        //Sample name Combo Box 
        TableColumn aSampleNameComboboxCol = itsSelectedPeakListTable.getColumnModel().getColumn(2);
        // The editor and the renderer of this column are both built from itsSampleNameList as it
        // is at this call.
        itsSampleNameComboBox=new PComboBox(itsSampleNameList);
        itsSampleNameComboBox.setPreferredSize(new Dimension(60,20));
        itsSampleNameComboBox.setName(MenuBundle.getValue("SAMPLE_NAME"));
        aSampleNameComboboxCol.setPreferredWidth(itsSampleNameComboBox.getPreferredSize().width);
        aSampleNameComboboxCol.setCellEditor(new SampleNameComboBoxCellEditor(itsSampleNameComboBox));
        ComboBoxRenderer aComboboxRenderer = new ComboBoxRenderer(itsSampleNameList);
        aSampleNameComboboxCol.setCellRenderer(aComboboxRenderer);
        
        
        //Description Combo Box
        TableColumn aDescriptionComboboxCol = itsSelectedPeakListTable.getColumnModel().getColumn(3);
        itsDescriptionComboBox=new PComboBox(itsDescriptionList);
        itsDescriptionComboBox.setPreferredSize(new Dimension(60,20));
        itsDescriptionComboBox.setName(MenuBundle.getValue("DESCRIPTION_LBL"));
        aDescriptionComboboxCol.setPreferredWidth(itsDescriptionComboBox.getPreferredSize().width);
        // Descriptions use the plain editor, which only records the edited row; the sample-name
        // column uses its own editor because a name change also changes the amount.
        aDescriptionComboboxCol.setCellEditor(new DescOrShapeComboBoxCellEditor(itsDescriptionComboBox));
        ComboBoxRenderer aDescComboboxRenderer = new ComboBoxRenderer(itsDescriptionList);
        aDescriptionComboboxCol.setCellRenderer(aDescComboboxRenderer);
        
        //Shapes Combo Box
        TableColumn aShapesComboboxCol = itsSelectedPeakListTable.getColumnModel().getColumn(5);
        // The shape combo holds the Integers 0 to 9 and draws each one as its image.
        itsShapesComboBox= new JComboBox(itsIntArrayImg);
        ShapeComboBoxImgRenderer aShapeImgrenderer = new ShapeComboBoxImgRenderer();
        itsShapesComboBox.setRenderer(aShapeImgrenderer);
        itsShapesComboBox.setMaximumRowCount(5);
        itsShapesComboBox.setPreferredSize(new Dimension(60,20));
        itsShapesComboBox.setName(MenuBundle.getValue("SHAPE_LBL"));
        aShapesComboboxCol.setPreferredWidth(itsShapesComboBox.getPreferredSize().width);
        aShapesComboboxCol.setCellEditor(new DescOrShapeComboBoxCellEditor(itsShapesComboBox ));
        ShapeComboBoxRenderer aShapesCboxRenderer = new ShapeComboBoxRenderer(itsIntArrayImg);
        aShapesComboboxCol.setCellRenderer(aShapesCboxRenderer);
        
       
        
        //Colour Chooser button for Colour
        TableColumn aColorChooserBtnColumn = itsSelectedPeakListTable.getColumnModel().getColumn(6);
        // Column 6 shows a button painted in the row's colour; clicking it opens a colour chooser.
        aColorChooserBtnColumn.setPreferredWidth(30);
        ColorRenderer aColorRenderer = new ColorRenderer();
        aColorChooserBtnColumn.setCellRenderer(aColorRenderer);
        ColorChooserEditor aColorChooserBtnEditor = new ColorChooserEditor();
        aColorChooserBtnColumn.setCellEditor(aColorChooserBtnEditor);
     }
 
     
    /**
     * Editor for the sample-name column. Besides changing the name it sets the row's amount from
     * the amount already recorded for that name and re-decides whether the amount field and Add
     * are enabled.
     */
    class SampleNameComboBoxCellEditor extends DefaultCellEditor {
        
        SampleNameComboBoxCellEditor(JComboBox theComboBox) {
            super(theComboBox);
            // The table is registered as a listener of this editor at construction.
            super.addCellEditorListener(itsSelectedPeakListTable);
        }
        
        
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) {
            // The edited row is remembered so stopCellEditing can write the amount into it after
            // the edit closes.
            itsSelectedRow = theRow;
            return super.getTableCellEditorComponent(theTable, theValue, isSelected, theRow, theColumn);
        }
        
        
        /**
         * Always returns true, so the edit is never refused.
         */
        public boolean stopCellEditing() {
            // The base class commits the chosen name into the model first; the steps after it then
            // set name and amount together for the remembered row.
            super.stopCellEditing();
            boolean isStopEditing= true;
            String aSelCellValue= (String) getCellEditorValue();
            float aAmountOfSampleValue=DEFAULT_AMOUNT_OF_SAMPLE_VALUE;
            String aSampleNameKey="";
            String aSelSampleNameOfCombo  = (String) itsSampleNameComboOfPnl.getSelectedItem();
            List<String> aSampleNameKeysList = new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
            // A name with a recorded amount takes that amount: with {"Sample 1"=2.0}, choosing
            // "Sample 1" sets the row's amount to 2.0. The amount field stays locked when the
            // panel combo shows that name or any other name with a recorded amount.
            if(aSampleNameKeysList.contains(aSelCellValue)){
                aAmountOfSampleValue = Float.parseFloat(itsAddedSampleNameAmountNumberMap.get(aSelCellValue).toString());
                itsSelectedPeakListTable.setValueAt(aSelCellValue, itsSelectedRow, 2);
                itsSelectedPeakListTable.setValueAt(aAmountOfSampleValue, itsSelectedRow, 4);
                if(aSelSampleNameOfCombo.equals(aSelCellValue)){
                    itsAmountOfSampleTxtField.setEnabled(false);
                }else if(aSampleNameKeysList.contains(aSelSampleNameOfCombo)){
                    itsAmountOfSampleTxtField.setEnabled(false);
                }else{
                    // Otherwise the table is scanned: a row using the panel's name locks the
                    // field; for rows that don't, the field is enabled only while base check boxes
                    // are checked.
                    if(itsSelectedPeakListTable!=null && itsSelectedPeakListTable.getRowCount()>0){
                        int aTotalPeakList = itsSelectedPeakListTable.getRowCount();
                        for(int aIndex=0;aIndex<aTotalPeakList;aIndex++) {
                            String aSampleNameOfTbl = itsPeakListDefaultTableModel.getValueAt(aIndex, 2).toString();
                            Float aAmountOfSample = Float.parseFloat(itsPeakListDefaultTableModel.getValueAt(aIndex, 4).toString());
                            if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl)){
                                itsAmountOfSampleTxtField.setEnabled(false);
                                break;
                            }else{
                                if(isCheckBoxChecked){
                                    itsAmountOfSampleTxtField.setEnabled(true);
                                }else{
                                    itsAmountOfSampleTxtField.setEnabled(false);
                                }
                            }
                        }
                    }
                }
                // Add is allowed only while there are checked boxes waiting to be added.
                if(isCheckBoxChecked){
                    itsPeakListAddButton.setEnabled(true);
                }else{
                    itsPeakListAddButton.setEnabled(false);
                }
                isStopEditing= true;
            }else{
                    // A name with no recorded amount gets the 1.0 default in its row; for example
                    // choosing "Sample 4" when only "Sample 1" is recorded sets the amount to 1.0.
                    itsSelectedPeakListTable.setValueAt(aSelCellValue, itsSelectedRow, 2);
                    itsSelectedPeakListTable.setValueAt(DEFAULT_AMOUNT_OF_SAMPLE_VALUE, itsSelectedRow, 4);
                    isStopEditing= true;
                    if(itsSelectedPeakListTable!=null && itsSelectedPeakListTable.getRowCount()>0){
                       int aTotalPeakList = itsSelectedPeakListTable.getRowCount();
                         for(int aIndex=0;aIndex<aTotalPeakList;aIndex++) {
                             String aSampleNameOfTbl = itsPeakListDefaultTableModel.getValueAt(aIndex, 2).toString();
                             // As soon as a row already uses the panel's sample name, the field is
                             // locked and the method returns, since that amount is fixed by the
                             // existing row.
                             if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl)){
                                 itsAmountOfSampleTxtField.setEnabled(false);
                                 if(isCheckBoxChecked){
                                     itsPeakListAddButton.setEnabled(true);
                                 }else{
                                     itsPeakListAddButton.setEnabled(false);
                                 }
                                 return isStopEditing;
                             }else if(aSampleNameKeysList.contains(aSelSampleNameOfCombo)){
                                 itsAmountOfSampleTxtField.setEnabled(false);
                                 if(isCheckBoxChecked){
                                     itsPeakListAddButton.setEnabled(true);
                                 }else{
                                     itsPeakListAddButton.setEnabled(false);
                                 }
                             }else{
                                    // The panel's name is new to both the table and the map, so
                                    // the field and Add follow whether any base check boxes are
                                    // checked.
                                    if(isCheckBoxChecked){
                                        itsAmountOfSampleTxtField.setEnabled(true);
                                        itsPeakListAddButton.setEnabled(true);
                                    }else{
                                        itsAmountOfSampleTxtField.setEnabled(false);
                                        itsPeakListAddButton.setEnabled(false);
                                    }
                              }
                          }
                    }
           }
              return isStopEditing;
        }
        
        /**
         * Returns the base editor's value unchanged, which is the combo's selected item.
         */
        public Object getCellEditorValue() {
            Object aObj = null;
            aObj = super.getCellEditorValue();
            return aObj;
        }
        
    }
    
    
    /**
     * Plain combo editor for the description and shape columns that only records which row is
     * being edited.
     */
    class DescOrShapeComboBoxCellEditor extends DefaultCellEditor {
        
        DescOrShapeComboBoxCellEditor(JComboBox theComboBox) {
            super(theComboBox);
            super.addCellEditorListener(itsSelectedPeakListTable);
        }
    

        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) {
            itsSelectedRow = theRow;
            return super.getTableCellEditorComponent(theTable, theValue, isSelected, theRow, theColumn);
        }
    }
    
    
    /**
     * One combo per column used to draw every cell of that column: it takes the table's colours
     * and shows the cell's value as its selected item.
     */
    class ComboBoxRenderer extends PComboBox implements TableCellRenderer {
        
        public ComboBoxRenderer(ArrayList theItems) {
            super(theItems);
        }
        
        
        public Component getTableCellRendererComponent(JTable theTable, Object theValue,  boolean isSelected, boolean theHasFocus, int theRrow,  int theColumn) {
            
            if (isSelected) {
                setForeground(theTable.getSelectionForeground());
                super.setBackground(theTable.getSelectionBackground());
            } else {
                setForeground(theTable.getForeground());
                setBackground(theTable.getBackground());
            }
            
            // Select the current value
            setSelectedItem(theValue);
            return this;
        }
    }
     
    
    /**
     * Like ComboBoxRenderer but for shape indices, drawing the selected Integer as its image.
     */
    class ShapeComboBoxRenderer extends JComboBox implements TableCellRenderer {
        
        public ShapeComboBoxRenderer(Integer[] theIntArray) {
            super(theIntArray);
            ShapeComboBoxImgRenderer renderer = new ShapeComboBoxImgRenderer();
            renderer.setPreferredSize(new Dimension(60, 20));
            super.setRenderer(renderer);
            super.setMaximumRowCount(5);
        }
        
        
        public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean theHasFocus, int theRrow, int theColumn) {
            
            if (isSelected) {
                setForeground(theTable.getSelectionForeground());
                super.setBackground(theTable.getSelectionBackground());
            } else {
                setForeground(theTable.getForeground());
                setBackground(theTable.getBackground());
            }
            
            // Select the current value
            setSelectedItem(theValue);
            return this;
        }
    }
    
    
    /**
     * Editor for the colour column: the cell becomes a button in the row's colour, and pressing it
     * opens a colour chooser seeded with that colour.
     */
    class ColorChooserEditor extends AbstractCellEditor implements TableCellEditor {
        private JButton aColorCodeBtn;
        Color aSavedColor;
        public ColorChooserEditor() {
            aColorCodeBtn = new JButton();
            ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // If the chooser is cancelled it returns null, which changeColor ignores, so
                    // the old colour is kept; stopCellEditing then commits aSavedColor either way.
                    Color aSelColor = JColorChooser.showDialog(aColorCodeBtn, "Color Chooser", aSavedColor);
                    changeColor(aSelColor);
                     stopCellEditing();
                }
            };
            aColorCodeBtn.addActionListener(actionListener);
        }
        public Object getCellEditorValue() {
            return aSavedColor;
        }
        private void changeColor(Color theColor) {
            if (theColor != null) {
                aSavedColor = theColor;
                aColorCodeBtn.setBackground(theColor);
            }
        }
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) {
            // Each time editing starts, the button and the saved colour are taken from the cell's
            // current value.
            changeColor((Color)theValue);
            return aColorCodeBtn;
        }
    }
    
    
    /**
     * Renders a colour cell as an opaque button in that colour, with its red, green and blue
     * values as the tooltip.
     */
    public class ColorRenderer extends JButton implements TableCellRenderer {
        public ColorRenderer() {
            setOpaque(true);
        }
        

        public Component getTableCellRendererComponent(JTable theTable, Object theColor, boolean isSelected, boolean hasFocus, int theRow,  int theColumn) {
            
            Color newColor = (Color) theColor;
            super.setBackground(newColor);
            setToolTipText("RGB value: " + newColor.getRed() + ", " + newColor.getGreen() +", " + newColor.getBlue());
            return this;
        }
    }
    
    /**
     * This method is used to show this dialog.
     *
     * @return Returns the option chosen by the user
     */
    
    public int showDlg() {
        // Both branches show the dialog; on OS code 2 the parent's setAction is also called once
        // setVisible returns. The value returned is itsOption, which only the Calculate branch of
        // actions sets to OK_OPTION.
        if (PApplication.itsOS == 2) {
            setVisible(true);
            itsParentFrame.setAction();
        }else {
            setVisible(true);
        }
        return itsOption;
    }

    /**
     * This method lays out the components on the dialog.
     */
    public void setLayout() {
        // The PCA panel sits on top; below it the Normalization button is on the left and Edit,
        // Calculate, Cancel and Help are on the right.
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
        JPanel aFinalPanel=getCalculatePCAPanel();
        JPanel aButtonPnl = new JPanel();
        aButtonPnl.setLayout(new BoxLayout(aButtonPnl, BoxLayout.X_AXIS));
        JPanel aLeftButtonPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLeftButtonPnl.add(itsNormalizationButton);
        JPanel aRightButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aRightButtonPnl.add(itsEditSampleOrDescBtn);
        aRightButtonPnl.add(itsCalculatePCABtn);
        aRightButtonPnl.add(itsCancelBtn);
        aRightButtonPnl.add(itsHelpBtn);
        aButtonPnl.add(aLeftButtonPnl);
        aButtonPnl.add(aRightButtonPnl);
        aContentPane.add(aFinalPanel);
        aContentPane.add(aButtonPnl);
    }

    
    /**
     * This method handles all the actions performed by the user on the dialog,
     * like calculating PCA, locking the table, adding and removing peak lists,
     * editing sample information and showing help.
     *
     * @param theActionEvent The action performed
     */
    protected void actions(ActionEvent theActionEvent) {
        // Calculate: the manager looks for redundant peak lists in the selected aligned list under
        // the current parameter.
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("CALCULATE_PCA_ACTION_CMD"))) {
            try{
            PeakList aAlignedPeakList = itsSelctedAlignedPeakList;
            List<List<String>> aRedundantPeaklistNamesList =itsParentFrame.getDifferentialAnalysisManager().getRedundantPeaklistNamesList(aAlignedPeakList, itsDifferentialAnalysisPCAParam);
            // With no redundancy the dialog closes at once with OK and drops its component
            // references; itsDifferentialAnalysisPCAParam is kept for the caller.
            if(aRedundantPeaklistNamesList.isEmpty()){
                setAllVariableToNull();
                itsSelctedAlignedPeakList = null;
                itsOption =JOptionPane.OK_OPTION;
                dispose();
                System.gc();	
                return;
            }
            // Otherwise the user is shown the redundant groups; any answer other than OK leaves
            // the dialog open.
            int aOption = itsParentFrame.getDifferentialAnalysisManager().displayMessageForRedundantPeaklists(aRedundantPeaklistNamesList,itsDifferentialAnalysisPCAParam,false);
            if(aOption==JOptionPane.OK_OPTION){
                // Each group keeps its first entry and the rest are marked for removal. For groups
                // [[a,b,c],[d,e]] the loops count 5 redundant files and mark b, c and e; the files
                // that remain are selected count minus 5 plus 2.
                int aSelectedPeaklistCount = itsDifferentialAnalysisPCAParam.getSelectedPeaklistIndexList().size();
                int aReduntantFilesCount=0;
                List<String> aToBeRemovedRedundantPeaklistNamesList = new ArrayList<String>();
                for(int i=0;i<aRedundantPeaklistNamesList.size();i++){
                    for(int j=0;j<aRedundantPeaklistNamesList.get(i).size();j++){
                        aReduntantFilesCount++;
                        if(j!=0){
                            aToBeRemovedRedundantPeaklistNamesList.add(aRedundantPeaklistNamesList.get(i).get(j));
                        }
                    }
                }
                boolean isNormalizationPerformed =false;
                
                // Normalization counts as set when any one of normalization, centring or scaling,
                // or transformation is switched on.
                if(itsDifferentialAnalysisPCAParam.getNormalizationAlgorithmParameter()!=null && 
                        (itsDifferentialAnalysisPCAParam.getNormalizationAlgorithmParameter().isNormalization() ||
                        itsDifferentialAnalysisPCAParam.getNormalizationAlgorithmParameter().isCenteringOrScaling() ||
                        itsDifferentialAnalysisPCAParam.getNormalizationAlgorithmParameter().isTransformation() )){
                  isNormalizationPerformed =true;
                }
                itsDifferentialAnalysisPCAParam.setRedundantPeaklistNameList(aToBeRemovedRedundantPeaklistNamesList);
                // If fewer than two files would remain, only normalization is flagged: two
                // selected files forming one group [[a,b]] give 2 - 2 + 1 = 1, which is below 2.
                if(itsDifferentialAnalysisPCAParam.getNormalizationAlgorithmParameter()!=null && 
                        isNormalizationPerformed && ((aSelectedPeaklistCount - aReduntantFilesCount + aRedundantPeaklistNamesList.size()) <2)){
                    itsDifferentialAnalysisPCAParam.setOnlyNormalizationPerformed(true);
                }
                itsOption =JOptionPane.OK_OPTION;
                dispose();
            }
            } catch(Exception theException){
                theException.printStackTrace();
            } 
        }else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOCK_TBL_ACTION_CMD"))){
        	// Lock: at least two rows are needed before the table can be frozen.
        	int aTotalRows = itsSelectedPeakListTable.getRowCount();
        	if(aTotalRows<2){
        		JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("PLEASE_ADD_ATLEAST_TWO_BASE_PEAKLIST_ERR_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        		return;
        	}
        	//each pair of sample name and description must be unique
	        for(int aIndex=0; aIndex<itsSelectedPeakListTable.getRowCount(); aIndex++) {
                // Every later row is compared with this one, so each pair is checked once; two
                // rows both reading "Sample 1" and "Replicate 1" stop the lock with an error.
                String aSampleName = itsSelectedPeakListTable.getValueAt(aIndex, 2).toString();
	            String aDescription = itsSelectedPeakListTable.getValueAt(aIndex, 3).toString();
	            for(int aInnerIndex=aIndex+1; aInnerIndex<itsSelectedPeakListTable.getRowCount(); aInnerIndex++) {
	                  String aNextSampleName = itsSelectedPeakListTable.getValueAt(aInnerIndex, 2).toString();
	                  String aNextDescription = itsSelectedPeakListTable.getValueAt(aInnerIndex, 3).toString();
	                  if(aSampleName.equals(aNextSampleName) && aDescription.equals(aNextDescription)){
	                  	JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("UNIQUE_DESCRIPTION_OF_UNIQUE_SAMPLENAME_OF_LOCK_TABLE_ERR_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
	                  	return;
	                  }
	            }
            }
	        String aConfirmLockInputMsg = MSGBundle.getValue("CONFIRM_LOCK_INPUT_PARAM_PCA_CALCULATION_MSG1")+"\n"+MSGBundle.getValue("CONFIRM_LOCK_INPUT_PARAM_PCA_CALCULATION_MSG2");
	        int aOption = JOptionPane.showConfirmDialog(itsParentFrame, aConfirmLockInputMsg, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
	  		// The table is frozen only after the user answers Yes; setValues has already copied
	  		// the rows into the parameter by the time the controls below are disabled.
	  		if(aOption==JOptionPane.YES_OPTION && setValues()){  			
	  			itsAlignedPeaklistRadioButtonList.setEnabled(false);
	  			itsBasePeakListCheckBoxList.setEnabled(false);
	  			itsSampleNameComboOfPnl.setEditable(false);
	  			itsAmountOfSampleTxtField.setEditable(false);
	  			itsPeakListAddButton.setEnabled(false);
	  			itsSelectedPeakListTable.setEnabled(false);
	  			// Stopping the editors of columns 3, 5 and 6 closes any edit still open before the
	  			// table is disabled.
	  			itsSelectedPeakListTable.getColumnModel().getColumn(3).getCellEditor().stopCellEditing();
	  			itsSelectedPeakListTable.getColumnModel().getColumn(5).getCellEditor().stopCellEditing();
	  			itsSelectedPeakListTable.getColumnModel().getColumn(6).getCellEditor().stopCellEditing();
	  			itsCalculatePCABtn.setEnabled(true);
	  			itsEditSampleOrDescBtn.setEnabled(false);
	  			itsNormalizationButton.setEnabled(true);
	  			itsLockTableBtn.setEnabled(false);
	  			// Every base check box is disabled, so nothing more can be added after the lock.
	  			for (int i =0; i<itsBasePeakListCheckBoxList.getModel().getSize(); i++) {
                    JCheckBox aCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i);
                    if(aCheckBox!=null){
                        aCheckBox.setEnabled(false);
                    }
                }
	  			// Row ticks are cleared and Remove is disabled, since rows cannot be removed from
	  			// a locked table.
	  			for(int aRowIndex=0;aRowIndex<itsSelectedPeakListTable.getRowCount();aRowIndex++) {
					if((Boolean)itsSelectedPeakListTable.getValueAt(aRowIndex, 0)){
						itsSelectedPeakListTable.setValueAt(new Boolean(false), aRowIndex, 0);
						itsPeakListRemoveButton.setEnabled(false);
					}
				}
	  			// The header check box is cleared and disabled as well, then the header is
	  			// repainted to show it.
	  			TableColumn aTableColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
				CheckBoxHeader aCheckBoxHeader = (CheckBoxHeader) aTableColumn.getHeaderRenderer();
				aCheckBoxHeader.setSelected(false);
				aCheckBoxHeader.setEnabled(false);
				itsSelectedPeakListTable.getTableHeader().revalidate();
				itsSelectedPeakListTable.getTableHeader().repaint();
				itsDataTypeLabel.setEnabled(false);
	  		}
        }else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLISTADD"))){
            addSelectedPeakListToTable();
        }else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLISTREMOVE"))){
            removePeaklist();
        }else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_SMPNAME_ACTION_CMD"))){
                // Before the edit dialog opens, the current choices are recorded as positions: the
                // panel combo's name in itsSampleNameListOfPnl, and each row's sample and
                // description in their lists (-1 if a name is not in its list). These are read
                // back through the getters below.
                String aSelSNameOfPnlCombo = itsSampleNameComboOfPnl.getSelectedItem().toString();
                itsSelSNameIndexOfPnlCombo = itsSampleNameListOfPnl.indexOf(aSelSNameOfPnlCombo);
                int aTotalRows = itsSelectedPeakListTable.getRowCount();
                itsCurrentSelSNameIndexList = new ArrayList();
                itsCurrentSelDescIndexList = new ArrayList();
                
                for(int aIndex=0; aIndex<aTotalRows;aIndex++){
                    String aSampleName = itsSelectedPeakListTable.getValueAt(aIndex, 2).toString();
                    int aCurrentSNameIndex = itsSampleNameList.indexOf(aSampleName);
                    itsCurrentSelSNameIndexList.add(aCurrentSNameIndex);
                    String aDescription = itsSelectedPeakListTable.getValueAt(aIndex, 3).toString();
                    int aCurrentDescIndex = itsDescriptionList.indexOf(aDescription);
                    itsCurrentSelDescIndexList.add(aCurrentDescIndex);
                }
                // The manager opens the edit dialog with this dialog, the current name lists and
                // the maps it may change.
                itsParentFrame.getDifferentialAnalysisManager().OpenEditSampleNameAndDescDlg(this,itsSampleNameList,itsDescriptionList,itsAddedSampleNameAmountNumberMap,itsSampleNameDescriptionMap);
        } else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
            // Help shows the help file passed to the constructor.
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
            itsHelpDialog.showHelp();
        }

    }

    /**
     * This stores the peak lists of the table, their sample names, descriptions,
     * amounts of sample, shapes and colours in the PCA parameter.
     */
    public boolean setValues() {
        // Copies every table row into the parameter and returns true.
        int aTotalRows = itsSelectedPeakListTable.getRowCount();
        Map aPeakListNoPeakListDetailsMap = new LinkedHashMap();
        List<Integer> aSelectedPeakListIndexList = new ArrayList<Integer>();
        List<String> aSelectedPeakListFileNameList = new ArrayList<String>();
        // Each row becomes a list in column order 0 to 6 (checked flag to colour), keyed by the
        // hidden peak list ID in model column 7.
        for(int aIndex=0; aIndex<aTotalRows;aIndex++){
            
            boolean isCheckcoxSelected = (Boolean)itsPeakListDefaultTableModel.getValueAt(aIndex, 0);
            String aFileName = itsPeakListDefaultTableModel.getValueAt(aIndex, 1).toString();
            String aSampleName = itsPeakListDefaultTableModel.getValueAt(aIndex, 2).toString();
            String aDescription= itsPeakListDefaultTableModel.getValueAt(aIndex, 3).toString(); 
            double aAmountOfSample =Double.parseDouble (itsPeakListDefaultTableModel.getValueAt(aIndex, 4).toString());
            int aShapeIndex = Integer.parseInt(itsPeakListDefaultTableModel.getValueAt(aIndex, 5).toString());
            Color aColorCode = (Color)itsPeakListDefaultTableModel.getValueAt(aIndex, 6);
           
            List aUsedPeakListDetailsList = new ArrayList();
            aUsedPeakListDetailsList.add(isCheckcoxSelected);
            aUsedPeakListDetailsList.add(aFileName);
            aUsedPeakListDetailsList.add(aSampleName);
            aUsedPeakListDetailsList.add(aDescription);
            aUsedPeakListDetailsList.add(aAmountOfSample);
            aUsedPeakListDetailsList.add(aShapeIndex);
            aUsedPeakListDetailsList.add(aColorCode);
            int aPeakListNo = Integer.parseInt(itsPeakListDefaultTableModel.getValueAt(aIndex, 7).toString());
            aPeakListNoPeakListDetailsMap.put(aPeakListNo, aUsedPeakListDetailsList);
            aSelectedPeakListFileNameList.add(aFileName);
            // File names are grouped under their sample name; the map lives for the whole dialog,
            // so files are appended to any list already there.
            if(itsSampleNameAndPeakListNamesMap.containsKey(aSampleName)){
                itsSampleNameAndPeakListNamesMap.get(aSampleName).add(aFileName);
            }else{
                List<String> aPeakListNamesList = new ArrayList<String>();
                aPeakListNamesList.add(aFileName);
                itsSampleNameAndPeakListNamesMap.put(aSampleName,aPeakListNamesList);
            }
            // A file name that appears in two rows keeps the amount of the later row.
            itsFileNameAndAmountOfSampleMap.put(aFileName,aAmountOfSample);
        }
        
        // The details are re-keyed in the order of the base peak list IDs, keeping only IDs
        // present in the table: base IDs [11,12,13] with rows for 13 and 11 give the order 11, 13.
        Map aNewPeakListNoPeakListDetailsMap = new LinkedHashMap();
        for(int aIndex=0; aIndex<itsBasePeakListIDsList.size();aIndex++){
            int aBasePeaklistNumber = Integer.parseInt(itsBasePeakListIDsList.get(aIndex).toString());
            if(aPeakListNoPeakListDetailsMap.containsKey(aBasePeaklistNumber)){
                List aFinalPeakListDetailsList =(ArrayList) aPeakListNoPeakListDetailsMap.get(aBasePeaklistNumber);
                aNewPeakListNoPeakListDetailsMap.put(aBasePeaklistNumber, aFinalPeakListDetailsList);
            }
        }
        // The selected indices are positions in the aligned list's raw data files whose names
        // appear in the table: files [A,B,C] with rows for C and A give [0,2].
        LCMSRawDataFile[] aRawDataFiles = itsSelctedAlignedPeakList.getRawDataFiles();
        for(int aRawDataIndex=0;aRawDataIndex< aRawDataFiles.length; aRawDataIndex++){
            if(aSelectedPeakListFileNameList.contains(aRawDataFiles[aRawDataIndex].getName())){
                aSelectedPeakListIndexList.add(aRawDataIndex);
            }
        }
        itsDifferentialAnalysisPCAParam.setPeakListNoSampleNameMap(aNewPeakListNoPeakListDetailsMap);
        itsDifferentialAnalysisPCAParam.setSelectedPeaklistIndexList(aSelectedPeakListIndexList);
        itsDifferentialAnalysisPCAParam.setSampleNameAndPeakListNamesMap(itsSampleNameAndPeakListNamesMap);
        itsDifferentialAnalysisPCAParam.setFileNameAndAmountOfSampleMap(itsFileNameAndAmountOfSampleMap);
        itsDifferentialAnalysisPCAParam.setSelectedPeaklistFileNameList(aSelectedPeakListFileNameList);
        itsDifferentialAnalysisPCAParam.setBasePeakListNameNumberMap(itsBasePeakListNameNumberMap);
        return true;
    }
    
    
    /**
     * The caller reads the result here after OK; setAllVariableToNull leaves this field set.
     */
    public DifferentialAnalysisPCAParameter getDifferentialAnalysisParameter() {
        return itsDifferentialAnalysisPCAParam;
    }
    
    
    /**
     * Turns each enabled, checked base check box into a table row with the panel's sample name and
     * amount, then disables that box so it cannot be added twice.
     */
    private void addSelectedPeakListToTable(){
        String aAlignedPeaklistName = itsDifferentialAnalysisPCAParam.getSelectedPeaklistName();
        itsSampleNameDescriptionMap = itsDifferentialAnalysisPCAParam.getSampleNameDescriptionMap();
        String aSelectedSampleName = itsSampleNameComboOfPnl.getSelectedItem().toString();
        // The manager validates the amount field; if it reports a bad value nothing is added.
        if(!itsTopFrame.getDifferentialAnalysisManager().checkBounds(itsAmountOfSampleTxtField)){
            return;
        }
        // The default 1.0 stays in use if reading the field throws.
        float aAmountOfSampleValue = DEFAULT_AMOUNT_OF_SAMPLE_VALUE;
        try{
            aAmountOfSampleValue = itsAmountOfSampleTxtField.getValue();
        }catch(TKOutOfRangeException e){
            e.printStackTrace();
        }
        // Nothing is added while no aligned list is selected, since its name is then empty.
        if(!aAlignedPeaklistName.equals("")){
            int aSelectedPeakListCounter = 0;
            int aDescriptionIndex = 0;
            //the first check box of the list is the "select all" check box
            for(int i=0; i<itsBasePeakListNameNumberMap.size(); i++){
                JCheckBox aCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i+1);
                if(aCheckBox.isEnabled()){
                    if(aCheckBox.isSelected()){
                        Vector aSelectedPeaklistVector = new Vector();
                        aSelectedPeaklistVector.add(new Boolean(false));
                        aSelectedPeaklistVector.add(aCheckBox.getText());
                        aSelectedPeaklistVector.add(aSelectedSampleName);
                        // Descriptions are handed out in the order rows are added in this call:
                        // the first added box gets itsDescriptionList[0], "Replicate 1" by
                        // default, the second gets index 1, whichever boxes they are.
                        aSelectedPeaklistVector.add(itsDescriptionList.get(aDescriptionIndex));
                        aSelectedPeaklistVector.add(aAmountOfSampleValue);
                        int aShapeImageIndex = 0;
                        // A sample keeps the shape it already has; a new sample gets the next
                        // index from getDescriptionIndex, and it is recorded so the sample's other
                        // rows share it.
                        if(itsSampleNameDescriptionMap.containsKey(aSelectedSampleName)){
                            aShapeImageIndex = itsSampleNameDescriptionMap.get(aSelectedSampleName);
                        }else{
                            aShapeImageIndex = getDescriptionIndex();
                            itsSampleNameDescriptionMap.put(aSelectedSampleName, aShapeImageIndex);
                        }
                        aSelectedPeaklistVector.add(itsIntArrayImg[aShapeImageIndex]);
                        Color aColor = null;
                        // Colours are likewise kept per sample; a new sample gets a random colour
                        // not used by any row yet.
                        if(itsSampleColorMap.containsKey(aSelectedSampleName)){
                            aColor = itsSampleColorMap.get(aSelectedSampleName);
                        }else{
                            aColor = getUniqueColorForEachPeaklist();
                            itsSampleColorMap.put(aSelectedSampleName, aColor);
                        }
                        aSelectedPeaklistVector.add(aColor);
                        // The hidden last element is the peak list ID looked up by the check box
                        // text.
                        aSelectedPeaklistVector.add(itsBasePeakListNameNumberMap.get(aCheckBox.getText()));
                        itsRowVector.add(aSelectedPeaklistVector);
                        aCheckBox.setEnabled(false);
                        aSelectedPeakListCounter++;
                        // The row is appended straight to itsRowVector, so the model sees it; the
                        // columns' editors and renderers are rebuilt after each row.
                        itsPeakListDefaultTableModel.fireTableDataChanged();
                        setColsEditorAndRendrer(itsSelectedPeakListTable);
                        aDescriptionIndex++;
                    }
                }else{
                    // Disabled boxes are already in the table and count toward the total too, so a
                    // full count means every base peak list has been added.
                    aSelectedPeakListCounter++;
                }
            }
            // The amount is recorded for the sample name so later rows and edits of that name
            // reuse it.
            itsAddedSampleNameAmountNumberMap.put(itsSampleNameComboOfPnl.getSelectedItem().toString(), aAmountOfSampleValue);
            // For example, with three base lists where one was added before and two are added now,
            // the count is 3, so the select-all box is checked and disabled.
            if(aSelectedPeakListCounter==itsBasePeakListNameNumberMap.size()){
                JCheckBox aSelectAllCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(0);
                aSelectAllCheckBox.setEnabled(false);
                aSelectAllCheckBox.setSelected(true);
            }else{
                JCheckBox aSelectAllCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(0);
                if(aSelectAllCheckBox.isSelected()){
                    aSelectAllCheckBox.setSelected(false);
                }
            }
            itsBasePeakListCheckBoxList.revalidate();
            itsBasePeakListCheckBoxList.repaint();
            // After adding, the field shows the amount used, and the field, the sample combo and
            // Add are locked until boxes are checked again.
            itsAmountOfSampleTxtField.setEnabled(false);
            try{
                itsAmountOfSampleTxtField.setValue(aAmountOfSampleValue);
            }catch(TKOutOfRangeException e){
                e.printStackTrace();
            }
            itsSampleNameComboOfPnl.setEnabled(false);
            itsPeakListAddButton.setEnabled(false);
            DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
            aCenterRenderer.setHorizontalAlignment( SwingConstants.CENTER );
            itsSelectedPeakListTable.getColumnModel().getColumn(4).setCellRenderer( aCenterRenderer );
            itsSelectedPeakListTable.getColumnModel().getColumn(4).setPreferredWidth(60);
        }
        if(!itsEditSampleOrDescBtn.isEnabled()){
            itsEditSampleOrDescBtn.setEnabled(true);
        }
        isCheckBoxChecked=false;
    }
    
    
     /**
      * Reloads the whole dialog for the aligned list whose radio button changed state.
      */
     private class PeakListNameRadioButtonListener implements ItemListener {

        public void itemStateChanged(ItemEvent theItemEvent) {

            JRadioButton aRadioBtn = (JRadioButton) theItemEvent.getSource();
            if (aRadioBtn.isSelected()) {
               //To reset all the elemnts of SelectedPeakListTable
                if(itsSelectedPeakListTable!=null)
                    ((DefaultTableModel)itsSelectedPeakListTable.getModel()).setRowCount(0); //removing all the elements of table
                // The panel combo stays off until a base check box is checked.
                itsSampleNameComboOfPnl.setEnabled(false);    
                itsDifferentialAnalysisPCAParam.setSelectedPeaklistName(aRadioBtn.getText());
	            String aAlignedPeaklistName = aRadioBtn.getText();
	            int aAlignedPeaklistID =0;
	            // The ID is stored and the base check boxes are rebuilt only when the name is
	            // known; otherwise ID 0 is used for the lookup below.
	            if(itsAlignedPeaklist_NameKey_IDValue_Map.containsKey(aAlignedPeaklistName)){
	                aAlignedPeaklistID = Integer.parseInt(itsAlignedPeaklist_NameKey_IDValue_Map.get(aAlignedPeaklistName).toString()) ;
	                itsDifferentialAnalysisPCAParam.setSelectedPeaklistID(aAlignedPeaklistID);  
	                createBasePeaklistNamesVector(aAlignedPeaklistID,aAlignedPeaklistName);
	            }
	            // The stored parameter and the added-amount map for this aligned list replace the
	            // current ones, so the table and check boxes show what was saved for it.
	            LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = itsTopFrame.getDifferentialAnalysisManager().updateLCMSandPCAParamForCorrespondingAlignedPeakListId(aAlignedPeaklistID);
	            itsDifferentialAnalysisPCAParam = aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
	            itsAddedSampleNameAmountNumberMap = aLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getAddedSampleNameAmountNumberMap();
	            itsBasePeakListCheckBoxList.setCellRenderer(new BasePeakListCheckBoxListRenderer());
	            itsBasePeakListCheckBoxList.setListData(itsBasePeakListNamesCheckBoxVector);
	            List aAlreadySelectedPeakListFileNameList = itsDifferentialAnalysisPCAParam.getSelectedPeaklistFileNameList();
	            // Base lists already stored for this aligned list are checked and disabled, so
	            // they cannot be added twice.
	            if(aAlreadySelectedPeakListFileNameList!=null && aAlreadySelectedPeakListFileNameList.size()>0){
	                for (int i =0; i<itsBasePeakListCheckBoxList.getModel().getSize(); i++) {
	                    JCheckBox aTempCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i);
	                    if(aAlreadySelectedPeakListFileNameList.contains(aTempCheckBox.getText()) && !aTempCheckBox.isSelected()){
	                        aTempCheckBox.setSelected(true);
	                        aTempCheckBox.setEnabled(false);
	                    }
	                }
	            }
	            // The rows are rebuilt from the stored map in the same column order as the
	            // constructor uses.
	            itsRowVector =new Vector();
	            Iterator aMapIterator = itsDifferentialAnalysisPCAParam.getPeakListNoSampleNameMap().keySet().iterator();
	            while(aMapIterator.hasNext()){
	                int aPeakListID = (Integer)aMapIterator.next();
	                List aPeakListDetailsList =(List) itsDifferentialAnalysisPCAParam.getPeakListNoSampleNameMap().get(aPeakListID);
	                boolean aCheckBoxValue = (Boolean) aPeakListDetailsList.get(0);
	                String aFileName = (String) aPeakListDetailsList.get(1);
	                String aSampleName   = (String) aPeakListDetailsList.get(2);
	                String aReplicateName = (String) aPeakListDetailsList.get(3);
	                double aAmountOfSample =(Double) aPeakListDetailsList.get(4);
	                Color aColor = (Color) aPeakListDetailsList.get(5);
	                int aShapeIndex = (Integer) aPeakListDetailsList.get(6);
	                int aHiddenPeakListID = (Integer) aPeakListDetailsList.get(7);
	                Vector aPeakListDetailsVector = new Vector();
	                aPeakListDetailsVector.add(aCheckBoxValue);
	                aPeakListDetailsVector.add(aFileName);
	                aPeakListDetailsVector.add(aSampleName);
	                aPeakListDetailsVector.add(aReplicateName);
	                aPeakListDetailsVector.add(aAmountOfSample);
	                aPeakListDetailsVector.add(aShapeIndex);
	                aPeakListDetailsVector.add(aColor);
	                aPeakListDetailsVector.add(aHiddenPeakListID);
	                itsRowVector.add(aPeakListDetailsVector);
	            }
	            
	            // setDataVector makes the table rebuild its columns from the model, which drops
	            // the header renderer, widths, the hidden-column removal and the editors; every
	            // step below re-applies them for that reason.
	            itsPeakListDefaultTableModel.setDataVector(itsRowVector, itsColumnVector);
	            itsSelectedPeakListTable.getTableHeader().setReorderingAllowed(false);
	            itsPeakListDefaultTableModel.setColumnIdentifiers(itsColumnVector);
                int[] aEditingCols = new  int[1];
                itsPeakListDefaultTableModel.setEditingColumns(aEditingCols);
                HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
                TableColumn aColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
                CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
                aColumn.setHeaderRenderer(aCheckBoxHeader);

                itsSelectedPeakListTable.getColumnModel().getColumn(0).setPreferredWidth(25);
                itsSelectedPeakListTable.getColumnModel().getColumn(0).setMaxWidth(25);
                itsSelectedPeakListTable.getColumnModel().getColumn(0).setPreferredWidth(40);
                itsSelectedPeakListTable.getColumnModel().getColumn(0).setMaxWidth(40);
                itsPeakListDefaultTableModel.getRowComparator().setSelectedTableIndex(25);
                itsSelectedPeakListTable.setFocusable(false);
               
                itsSelectedPeakListTable.setRowHeight(30);
                // The ID column is hidden again because the rebuilt column model includes it.
                itsSelectedPeakListTable.removeColumn(itsSelectedPeakListTable.getColumnModel().getColumn(7));
	            setColsEditorAndRendrer(itsSelectedPeakListTable);

                // Column 0 keeps its check-box header; the other headers get sort arrows from
                // setHeaderImages.
                itsPeakListDefaultTableModel.addHeaderListener(itsSelectedPeakListTable.getTableHeader());
                setHeaderImages();
                itsSelectedPeakListTable.setModel(itsPeakListDefaultTableModel);
                // As the model is emptied and refilled, the combo may fire its action listener,
                // which re-runs setAmountOfSampleValue and enables the amount field; the field is
                // set to 1.0 and disabled after the refill for that reason.
                itsSampleNameComboModel.removeAllElements();
                for (int j = 0; j < itsSampleNameListOfPnl.size(); j++) {
                        itsSampleNameComboModel.addElement(itsSampleNameListOfPnl.get(j));
                }
                try {
                        itsAmountOfSampleTxtField.setValue(DEFAULT_AMOUNT_OF_SAMPLE_VALUE);
                } catch (TKOutOfRangeException e) {
                        e.printStackTrace();
                }
                itsAmountOfSampleTxtField.setEnabled(false);
                itsEditSampleOrDescBtn.setEnabled(true);
                itsSampleNameComboOfPnl.setEnabled(false);
                itsPeakListAddButton.setEnabled(false);	
                DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
                aCenterRenderer.setHorizontalAlignment( SwingConstants.CENTER );
                itsSelectedPeakListTable.getColumnModel().getColumn(4).setCellRenderer( aCenterRenderer );
                itsSelectedPeakListTable.getColumnModel().getColumn(4).setPreferredWidth(60);
            }else{
                itsDifferentialAnalysisPCAParam.setSelectedPeaklistName("");
                itsDifferentialAnalysisPCAParam.setSelectedPeaklistID(0); 
                itsPeakListAddButton.setEnabled(false);
                     
            }
        }
     }

      
     /**
      * Table model that reads the outer itsRowVector and itsColumnVector on every call instead of
      * the vectors passed to its constructor.
      */
     class SelectedPeakListTableModel extends PDefaultTableModel {
        public SelectedPeakListTableModel(Vector theRowData,Vector theColVector) {
            super(theRowData, theColVector);
        }
        
       
        public int getColumnCount() {
            return itsColumnVector.size();
        }

      
        public int getRowCount() {
            return itsRowVector.size();
        }
        
        
        public Vector getRowDataVector() {
            return itsRowVector;
        }
        
        
        public String getColumnName(int theColumn) {
            return itsColumnVector.get(theColumn).toString();
        }
        
         
        public Object getValueAt(int theRow, int theColumn) {
            Vector aRow = (Vector) itsRowVector.get(theRow);
            return aRow.get(theColumn);
        }
        
         
        /**
         * The column class comes from the value in row 0, so column 0 holds Booleans, column 6
         * Colors and the rest their stored types.
         */
        public Class getColumnClass(int theColumn) {
            if (getValueAt(0, theColumn) != null)
                return getValueAt(0, theColumn).getClass();
            else
                return null;
        }

     
        /**
         * The tick column, the file name and the amount are not editable through the table; ticks
         * are toggled by the mouse listener and amounts follow the sample name.
         */
        public boolean isCellEditable(int theRow, int theCol) {
            if(theCol==0 || theCol==1 || theCol ==4)
                return false;
            return true;
        }

        //Following Function sets value for the cell
        public void setValueAt(Object theValue, int theRow, int theColumn) {
            // Each change writes into the row Vector shared with itsRowVector and fires a full
            // data-changed event.
            Vector aRow = (Vector) itsRowVector.get(theRow);
            aRow.set(theColumn, theValue);
            fireTableDataChanged();
        }
    }
     
     
     /**
      * Reads one serialized object from the file; if anything fails, such as opening, reading or
      * finding the class, it returns null.
      */
     private Object readObjectFromFile(String theFilePath){

        try{
            ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
            Object aReadObject = aIn.readObject();
            aIn.close();
            return aReadObject;

        }catch (Exception theEx){
            return null;
        }
    }

    /**
     * The edit dialog reads these lists and may replace them through the setters; the editors and
     * renderers pick up a new list the next time setColsEditorAndRendrer runs.
     */
    public ArrayList getSampleNameList() {
        return itsSampleNameList;
    }

    public void setSampleNameList(ArrayList theSampleNameList) {
        itsSampleNameList = theSampleNameList;
    }

    public ArrayList getDescriptionList() {
        return itsDescriptionList;
    }

    public void setDescriptionList(ArrayList theDescriptionList) {
        itsDescriptionList = theDescriptionList;
    }

    

    public PDefaultTableModel getPeakListDefaultTableModel() {
        return itsPeakListDefaultTableModel;
    }

    public void setPeakListDefaultTableModel(PDefaultTableModel thePeakListDefaultTableModel) {
        itsPeakListDefaultTableModel = thePeakListDefaultTableModel;
    }

    public JTable getSelectedPeakListTable() {
        return itsSelectedPeakListTable;
    }

    public void setSelectedPeakListTable(JTable theSelectedPeakListTable) {
        itsSelectedPeakListTable = theSelectedPeakListTable;
    }
    
    /**
     * Builds the base check boxes for an aligned list, with the select-all box at index 0 and one
     * box per base peak list after it. It resets the default sample names and descriptions to one
     * each per base list.
     */
    private void createBasePeaklistNamesVector(int theAlignedPeaklistID, String theAlignedPeaklistName){
        itsBasePeakListNamesCheckBoxVector =  new Vector();
        // The aligned peak list object is kept for setValues and for the Calculate branch.
        itsSelctedAlignedPeakList = itsTopFrame.getDifferentialAnalysisManager().getLCMSModule().getLCMSPeakListObjectForPCA(theAlignedPeaklistID);
        itsBasePeakListIDsList = itsTopFrame.getDifferentialAnalysisManager().getLCMSModule().getListOfPeakListIDs(theAlignedPeaklistName);
        itsBasePeakListNameNumberMap = new LinkedHashMap();
        itsBasePeakListNameCheckBoxListener = new BasePeakListNameCheckBoxListener();
        JCheckBox aBasePeakListNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
        aBasePeakListNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
        aBasePeakListNameCheckBox.addItemListener(itsBasePeakListNameCheckBoxListener);
        itsBasePeakListNamesCheckBoxVector.add(aBasePeakListNameCheckBox);
        
        itsSampleNameListOfPnl = new ArrayList();
        itsSampleNameList = new ArrayList();
        itsDescriptionList =  new ArrayList();
        
        for(int aIndex=0; aIndex<itsBasePeakListIDsList.size();aIndex++){
            int aBasePeaklistID = Integer.parseInt(itsBasePeakListIDsList.get(aIndex).toString());
            // The check box for the base ID at position aIndex is named after the raw data file at
            // the same position in the aligned list.
            String aBasePeaklistName = itsSelctedAlignedPeakList.getRawDataFile(aIndex).getName();
            aBasePeakListNameCheckBox = new JCheckBox(aBasePeaklistName);
            aBasePeakListNameCheckBox.setName(aBasePeaklistName);
            // The map keeps the ID object as stored in the ID list; addSelectedPeakListToTable
            // puts it into the row's hidden column.
            itsBasePeakListNameNumberMap.put(aBasePeaklistName,itsBasePeakListIDsList.get(aIndex) );
            aBasePeakListNameCheckBox.addItemListener(itsBasePeakListNameCheckBoxListener);
            itsBasePeakListNamesCheckBoxVector.add(aBasePeakListNameCheckBox);
            // Defaults are numbered from 1: three base lists give "Sample 1" to "Sample 3" and
            // "Replicate 1" to "Replicate 3".
            itsSampleNameListOfPnl.add("Sample "+(aIndex+1));
            itsSampleNameList.add("Sample "+(aIndex+1));
            itsDescriptionList.add("Replicate "+(aIndex+1));
        }  
    }
    
    
    /**
     * Reacts to any base check box, including select-all, and enables the sample combo, the amount
     * field and Add only while some box waits to be added.
     */
    private class BasePeakListNameCheckBoxListener implements ItemListener{
        public void itemStateChanged (ItemEvent theItemEvent){
            JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
            boolean aIsAnyCheckBoxEnableAndSelected = true;
            // Checking select-all checks every box; each box that changes fires this listener
            // again as an individual box.
            if(aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){
                    if(aCheckBox.isSelected()){
                        for (int i =0; i<itsBasePeakListCheckBoxList.getModel().getSize(); i++) {
                            JCheckBox aTempCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i);
                            if(!aTempCheckBox.isSelected()){
                                aTempCheckBox.setSelected(true);
                            }
                        }
                    }else{
                            // Unchecking select-all clears only enabled boxes from index 1 on, so
                            // boxes already added to the table stay checked and disabled.
                            for (int i =1; i<itsBasePeakListCheckBoxList.getModel().getSize(); i++) {
                            JCheckBox aTempCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i);
                            if(aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()){
                                aTempCheckBox.setSelected(false);
                            }
                            }
                        aIsAnyCheckBoxEnableAndSelected = false;
                    }
            }else{
                    if(aCheckBox.isSelected()){
                        itsSelectedPeakListCounter++;
                    }else{
                        itsSelectedPeakListCounter--;
                    }
                    // For a single box, the decision rests on whether any enabled box is still
                    // checked.
                    aIsAnyCheckBoxEnableAndSelected = isAnyCheckBoxEnableAndSelected();
            }
            // With something to add, the panel combo is enabled and the amount is refreshed for
            // its current name; Add is enabled only if the amount field has text.
            if(aIsAnyCheckBoxEnableAndSelected){
                isCheckBoxChecked=true;
                itsSampleNameComboOfPnl.setEnabled(true); 
                setAmountOfSampleValue(itsSampleNameComboOfPnl);
                if(!itsAmountOfSampleTxtField.getText().equals("")){
                    itsPeakListAddButton.setEnabled(true); 
                }
            }else{
                isCheckBoxChecked=false;
                itsPeakListAddButton.setEnabled(false);  
                itsSampleNameComboOfPnl.setEnabled(false);
                itsAmountOfSampleTxtField.setEnabled(false);
            }
        }
        
        /**
         * Starts at index 1 to skip select-all; an enabled, checked box is one picked but not yet
         * in the table.
         */
        private boolean isAnyCheckBoxEnableAndSelected(){
            for (int i =1; i<itsBasePeakListCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aTempCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(i);
                    if(aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()){
                        return true;
                    }
            }
            return false;
        }
        
    }
    
    
    /**
     * Uses a JList only for its colours and font, and returns the check box from the list's own
     * data as the cell component.
     */
    protected class BasePeakListCheckBoxListRenderer   extends JList implements ListCellRenderer    
    {
          protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

          // This is the only method of ListCellRenderer.
          @Override
        public Component getListCellRendererComponent(    JList list, Object value,int index,boolean isSelected,
                         boolean cellHasFocus)   {
            JCheckBox checkbox     = (JCheckBox) value;
            // The background follows the check box's own state, not the list's selection; the
            // focus border alone follows list selection.
            checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
            checkbox.setEnabled(checkbox.isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorder(isSelected ? UIManager.getBorder(   "List.focusCellHighlightBorder") : noFocusBorder);
            return checkbox;
          }
      }

    /**
     * Stacks the peak list area above the row holding the Lock button, inside a border titled
     * "PCA".
     */
    private JPanel getCalculatePCAPanel() {
        JPanel aCalculatePCAPanel = new JPanel();
        aCalculatePCAPanel.setLayout(new BoxLayout(aCalculatePCAPanel,BoxLayout.Y_AXIS));
        aCalculatePCAPanel.setBorder(BorderFactory.createTitledBorder("PCA"));
        itsAllPeakListPanel = getAllPeakListPanel();
        aCalculatePCAPanel.add(itsAllPeakListPanel);
        aCalculatePCAPanel.add(getResponseAndLockTablePanel());
        itsAllPeakListPanel.setVisible(true);
        return aCalculatePCAPanel;
    }
    
    
    /**
     * Only the Lock button, right-aligned with a small top and right margin, is placed in the
     * returned panel.
     */
    private JPanel getResponseAndLockTablePanel(){
        JPanel aResponseIntensityPanel=new JPanel();
        aResponseIntensityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel aResponseLbl = new JLabel(MenuBundle.getValue("RESPONSE_LBL"));
        
        JPanel aLockButtonPanel=new JPanel();
        aLockButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));
        aLockButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        aLockButtonPanel.add(itsLockTableBtn);
        
        JPanel aResponseAndLockBtnPnl =new JPanel();
        aResponseAndLockBtnPnl.setLayout(new BorderLayout());
        aResponseAndLockBtnPnl.add(aLockButtonPanel,BorderLayout.LINE_END);
        return aResponseAndLockBtnPnl;
    }
    
    /**
     * Arranges the selection panel, the Add and Remove column and the table side by side, with
     * glue between them.
     */
    private JPanel getAllPeakListPanel() {
        JPanel aBasePeakListAddBtnPanel=new JPanel();
        aBasePeakListAddBtnPanel.setLayout(new BoxLayout(aBasePeakListAddBtnPanel, BoxLayout.Y_AXIS));
        aBasePeakListAddBtnPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
        aBasePeakListAddBtnPanel.add(Box.createVerticalStrut(15));
        aBasePeakListAddBtnPanel.add(itsPeakListAddButton);
        aBasePeakListAddBtnPanel.add(Box.createVerticalStrut(15));
        aBasePeakListAddBtnPanel.add(itsPeakListRemoveButton);
        aBasePeakListAddBtnPanel.add(Box.createVerticalStrut(15));
        JPanel aSelectedBasePeakListTblPanel = new JPanel();
        aSelectedBasePeakListTblPanel.setLayout(new BoxLayout(aSelectedBasePeakListTblPanel, BoxLayout.X_AXIS));
        aSelectedBasePeakListTblPanel.add(itsPeakListTableScrollPane);
        itsSelectedPeakListTable.setVisible(true);
        itsSelectPeakListPanel=new JPanel();
        itsSelectPeakListPanel.add(createPeakListSelectionPanel());
        
        
        
        JPanel aPeakListInfoPanel= new JPanel();
        aPeakListInfoPanel.setLayout(new BoxLayout(aPeakListInfoPanel,BoxLayout.X_AXIS));
        aPeakListInfoPanel.add(itsSelectPeakListPanel);
        aPeakListInfoPanel.add(Box.createHorizontalGlue());
        aPeakListInfoPanel.add(aBasePeakListAddBtnPanel);
        aPeakListInfoPanel.add(Box.createHorizontalGlue());
        aPeakListInfoPanel.add(aSelectedBasePeakListTblPanel);
        return aPeakListInfoPanel;
    }

     public int getSelSNameIndexOfPnlCombo() {
        return itsSelSNameIndexOfPnlCombo;
    }

    public List getCurrentSelSNameIndexList() {
        return itsCurrentSelSNameIndexList;
    }

    public List getCurrentSelDescIndexList() {
        return itsCurrentSelDescIndexList;
    }

    public Map getAddedSampleNameAmountNumberMap() {
        return itsAddedSampleNameAmountNumberMap;
    }

    public void setAddedSampleNameAmountNumberMap(Map theAddedSampleNameAmountNumberMap) {
        this.itsAddedSampleNameAmountNumberMap = theAddedSampleNameAmountNumberMap;
    }
    
    public FloatField getAmountOfSampleTxtField() {
        return itsAmountOfSampleTxtField;
    }

    public ArrayList getSampleNameListOfPnl() {
        return itsSampleNameListOfPnl;
    }

    public void setSampleNameListOfPnl(ArrayList theSampleNameListOfPnl) {
        this.itsSampleNameListOfPnl = theSampleNameListOfPnl;
    }

    public PComboBox getSampleNameComboOfPnl() {
        return itsSampleNameComboOfPnl;
    }
    
    
    /**
     * Places three columns left to right: the aligned-list radio buttons, the base-list check
     * boxes, and the sample name combo above the amount field.
     */
    private JPanel createPeakListSelectionPanel(){
        
        JPanel aSelectAlignedPeakPnl = new JPanel();
        aSelectAlignedPeakPnl.setLayout(new BoxLayout(aSelectAlignedPeakPnl,BoxLayout.Y_AXIS));
        JPanel aAlignedPeakListLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aAlignedPeakListLblPnl.add(itsAlignedPeakListLabel);
        aSelectAlignedPeakPnl.add(aAlignedPeakListLblPnl);
        aSelectAlignedPeakPnl.add(Box.createVerticalStrut(5));
        aSelectAlignedPeakPnl.add(itsAlignedPeaklistRButtonListScrollPane);
        
        JPanel aBasePeakListPanel = new JPanel();
        aBasePeakListPanel.setLayout(new BoxLayout(aBasePeakListPanel,BoxLayout.Y_AXIS));
        JPanel aPeakListLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPeakListLblPnl.add(itsBasePeakListLabel);
        aBasePeakListPanel.add(aPeakListLblPnl);
        aBasePeakListPanel.add(Box.createVerticalStrut(5));
        aBasePeakListPanel.add(itsBasePeaklistCheckBoxScrollPane);
        
        JPanel aSmplNameAndAmountPanel = new JPanel();
        aSmplNameAndAmountPanel.setLayout(new BoxLayout(aSmplNameAndAmountPanel,BoxLayout.Y_AXIS));
        JPanel aSampleNameLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aSampleNameLblPnl.add(itsSampleNameLabel);
        aSmplNameAndAmountPanel.add(aSampleNameLblPnl);
        aSmplNameAndAmountPanel.add(Box.createVerticalStrut(5));
        aSmplNameAndAmountPanel.add(itsSampleNameComboOfPnl);
        itsAmountOfSampleLbl.setLabelFor(itsAmountOfSampleTxtField);
        JPanel aAmountOfSampleLblPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aAmountOfSampleLblPnl.add(itsAmountOfSampleLbl);
        aSmplNameAndAmountPanel.add(aAmountOfSampleLblPnl);
        aSmplNameAndAmountPanel.add(itsAmountOfSampleTxtField);
        
        JPanel aOuterPnlOfSamplePanel = new JPanel();
        aOuterPnlOfSamplePanel.setLayout(new BorderLayout());
        aOuterPnlOfSamplePanel.add(aSmplNameAndAmountPanel, BorderLayout.NORTH);
        
        JPanel aPeakListSelectionPanel = new JPanel();
        aPeakListSelectionPanel.setLayout(new BoxLayout(aPeakListSelectionPanel,BoxLayout.LINE_AXIS));
        aPeakListSelectionPanel.add(aSelectAlignedPeakPnl);
        aPeakListSelectionPanel.add(Box.createHorizontalStrut(5));
        aPeakListSelectionPanel.add(aBasePeakListPanel);
        aPeakListSelectionPanel.add(Box.createHorizontalStrut(5));
        aPeakListSelectionPanel.add(aOuterPnlOfSamplePanel);
        return aPeakListSelectionPanel;
    }



    public DefaultComboBoxModel getSampleNameComboModel() {
        return itsSampleNameComboModel;
    }
    
    /**
     * Replaces the panel combo's items with the given names; the combo may fire its action
     * listener as its selection changes during the refill.
     */
    public void updateSamapleNameComboModel (List theSampleNameList){
        itsSampleNameComboModel.removeAllElements();
        for (int j = 0; j < theSampleNameList.size(); j++) {
                itsSampleNameComboModel.addElement(theSampleNameList.get(j));
        }   
    }

    public JButton getPeakListAddButton() {
        return itsPeakListAddButton;
    }
    
    /**
     * Draws random colours until one's red-green-blue key is not used by any row yet; with an
     * empty table the first draw is returned, and on any exception the default blue is used.
     */
    private Color getUniqueColorForEachPeaklist(){
    	try {
	    	if(itsSelectedPeakListTable!=null && itsSelectedPeakListTable.getRowCount()>0) {
	    		Set aSelectedColorStrSet = new HashSet ();
	    		for(int aIndex=0;aIndex<itsSelectedPeakListTable.getRowCount();aIndex++) {
					Color aSelectedColor = (Color) itsPeakListDefaultTableModel.getValueAt(aIndex, 6);
					aSelectedColorStrSet.add(getColorKey(aSelectedColor));
	    		}
	    		boolean aUniqueColorFound=false;
	    		// For example, if the rows use only "10_20_30" and the first draw is (10,20,30),
	    		// it is rejected and another colour is drawn.
	    		Color aUniqueColor = getNextColor();
	    		while(!aUniqueColorFound ){
	    			if(aSelectedColorStrSet.contains(getColorKey(aUniqueColor))){
	    				aUniqueColorFound=false;
	    				aUniqueColor = getNextColor();
	    			} else {
	    				aUniqueColorFound=true;
	    				return aUniqueColor;
	    			}
				}
	    		return aUniqueColor;
	    	} else {
	    		return getNextColor();
	    	}
    	} catch(Exception e) {
    		e.printStackTrace();
    		return itsDefaultColor;
    	}
    }
    
    /**
     * Each channel comes from nextInt(255), so it lies between 0 and 254.
     */
    private Color getNextColor(){
    	int aRedValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		aGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aBlueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		aBlueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
	   Color aColor =new Color(aRedValue,aGreenValue,aBlueValue);
	   return aColor;
    }
    
    /**
     * Key for comparing colours by value, e.g. Color(255,0,128) gives "255_0_128".
     */
    private String getColorKey(Color theColor){
    	String aColorKey =theColor.getRed()+"_"+theColor.getGreen()+"_"+theColor.getBlue();
    	return aColorKey;
    }
    
    /**
     * From column 1 on, every header gets the model's sort renderer with down and up arrow images;
     * column 0 keeps its check-box header.
     */
    private void setHeaderImages() {
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsSelectedPeakListTable.getModel()).getHeaderRenderer();
        for (int i = 1; i < itsSelectedPeakListTable.getColumnModel().getColumnCount(); i++) {
            itsSelectedPeakListTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }
    
    /**
     * Carries colours across a rename by position; call it before itsSampleNameList is replaced,
     * since the old names are read from it. For example, old [Sample 1, Sample 2] and new
     * [Control, Sample 2] move the colour of "Sample 1" to "Control". Lists of different size are
     * ignored.
     */
    public void updateSampleColorMap(List theUpdatedSampleNameList){
    	try {
		    	if(itsSampleNameList!=null && theUpdatedSampleNameList!=null && itsSampleNameList.size()==theUpdatedSampleNameList.size()){
		    		for (int i = 0; i < itsSampleNameList.size(); i++) {
		    			String aOldSampleName = itsSampleNameList.get(i).toString() ;
		    			String aNewSampleName = theUpdatedSampleNameList.get(i).toString();
		    			if(!aNewSampleName.equals(aOldSampleName) && itsSampleColorMap.containsKey(aOldSampleName) ){
		    				Color aAssignedColorOfSample = itsSampleColorMap.get(aOldSampleName);
		    				itsSampleColorMap.put(aNewSampleName, aAssignedColorOfSample);
		    				itsSampleColorMap.remove(aOldSampleName);
		    			}
					}
		    	}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    /**
     * Deletes every ticked row, frees its base check box again and removes its sample's recorded
     * amount.
     */
    private void removePeaklist(){
        if (itsSelectedPeakListTable.getRowCount() > 0) {
            List aToRemoveIndexList = new ArrayList();
            for (int i = 0; i < itsPeakListDefaultTableModel.getRowCount(); i++) {
                // Each row is selected in turn only so that getSelectedRow returns it for the
                // reads below.
                itsSelectedPeakListTable.setRowSelectionInterval(i, i);
                //Is it selected, then delete it
                if ((Boolean) itsSelectedPeakListTable.getModel().getValueAt(itsSelectedPeakListTable.getSelectedRow(),0)) {
                    String aProfileRemovedValue = itsSelectedPeakListTable.getModel().getValueAt(itsSelectedPeakListTable.getSelectedRow(),1).toString();
                    // j runs from 1 to the map size, so select-all at index 0 is skipped;
                    // unchecking a box also fires the base check-box listener.
                    for (int j = 1; j <= itsBasePeakListNameNumberMap.size(); j++) {
                         JCheckBox aCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(j);
                         if (aProfileRemovedValue.equals(aCheckBox.getText())) {
                             aCheckBox.setEnabled(true);
                             aCheckBox.setSelected(false);
                         }
                    }
                    aToRemoveIndexList.add(itsSelectedPeakListTable.getSelectedRow());
                }
            }
            // Rows go from the highest index down, so the lower indices stay valid: ticked rows
            // [1,3] remove row 3, then row 1.
            for (int aIndex = aToRemoveIndexList.size() - 1; aIndex >= 0; aIndex--) {
                itsAddedSampleNameAmountNumberMap.remove(itsSelectedPeakListTable.getValueAt(Integer.parseInt(aToRemoveIndexList.get(aIndex).toString()), 2));
                itsRowVector.remove(Integer.parseInt(aToRemoveIndexList.get(aIndex).toString()));
            }
            itsPeakListDefaultTableModel.fireTableDataChanged();
            // Unchecking select-all fires its listener when its state changes, which clears any
            // waiting checked boxes and disables Add.
            JCheckBox aSelectAllCheckBox = (JCheckBox) itsBasePeakListCheckBoxList.getModel().getElementAt(0);  
            aSelectAllCheckBox.setSelected(false);
            aSelectAllCheckBox.setEnabled(true);
            itsBasePeakListCheckBoxList.revalidate();
            itsBasePeakListCheckBoxList.repaint();
            itsPeakListRemoveButton.setEnabled(false);
        }
        
        // Once the table is empty, the header tick is cleared, Edit is disabled and shapes start
        // again from index 0.
        if(itsSelectedPeakListTable.getRowCount()==0){
         
            TableColumn aTableColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
            CheckBoxHeader aCheckBoxHeader = (CheckBoxHeader) aTableColumn.getHeaderRenderer();
            aCheckBoxHeader.setSelected(false);
            itsSelectedPeakListTable.getTableHeader().revalidate();
            itsSelectedPeakListTable.getTableHeader().repaint();
            itsEditSampleOrDescBtn.setEnabled(false);
            itsDescriptionIndex=0;
        }
    
    }
    
    /**
     * The header check box ticks or unticks every row; Remove follows it only when there is at
     * least one row.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent theItemEvent) {
			boolean isChecked = theItemEvent.getStateChange() == ItemEvent.SELECTED;
			
			if(isChecked){
				for(int i=0; i<itsSelectedPeakListTable.getRowCount();i++){
					itsSelectedPeakListTable.setValueAt(new Boolean(true), i, 0);
					itsPeakListRemoveButton.setEnabled(true);
				}
				
			}else{
				for(int i=0; i<itsSelectedPeakListTable.getRowCount();i++){
					itsSelectedPeakListTable.setValueAt(new Boolean(false), i, 0);
					itsPeakListRemoveButton.setEnabled(false);
				}
			}
		}	
	}
    
    
    /**
     * Returns the shape index for the panel's current sample. With an empty table it returns the
     * current counter; a name not yet in the table advances the counter, and a name already in the
     * table returns the index stored for it.
     */
    private int getDescriptionIndex(){
    	if(itsSelectedPeakListTable!=null && itsSelectedPeakListTable.getRowCount()>0){
    		Set aSelectedSampleNameSet = new TreeSet () ;
    		for(int aIndex=0; aIndex<itsSelectedPeakListTable.getRowCount();aIndex++){
    			String aAlreadyselectedSampleName = (String) itsPeakListDefaultTableModel .getValueAt(aIndex, 2);
				aSelectedSampleNameSet.add(aAlreadyselectedSampleName);
    		}
    		String aCurrentlySelectedSampleName= itsSampleNameComboOfPnl.getSelectedItem().toString();
    		if(!aSelectedSampleNameSet.contains(aCurrentlySelectedSampleName)) {
    			// The counter wraps around the 10 shapes: from 9 it goes to (9 + 1) % 10 = 0.
    			itsDescriptionIndex =  (itsDescriptionIndex + 1) % itsIntArrayImg.length; 
    			return itsDescriptionIndex;
    		}
    		else{
    			return itsSampleNameDescriptionMap.get(aCurrentlySelectedSampleName);
    		}
    		
    	}
    	return itsDescriptionIndex;
    }

	/**
	 * Shared with the edit dialog, which may change the shape assigned to each sample name.
	 */
	public Map<String, Integer> getSampleNameDescriptionMap() {
		return itsSampleNameDescriptionMap;
		
	}

	public void setSampleNameDescriptionMap(Map<String, Integer> theSampleNameDescriptionMap) {
		itsSampleNameDescriptionMap = theSampleNameDescriptionMap;
	}
	
	/**
	 * Drops the dialog's component, list and map references once it closes on the direct OK path;
	 * itsDifferentialAnalysisPCAParam and itsOption are kept for the caller.
	 */
	private void setAllVariableToNull(){
		itsAlignedPeaklistRadioButtonList = null;
		itsPeakListNameRadioBtnListener = null;
	    itsSampleNameList = null;
	    itsSampleNameListOfPnl = null;
	
	    itsSampleNameComboBox = null;
	    itsSampleNameComboOfPnl = null;
	    itsDescriptionList = null;
	  
	    itsDescriptionComboBox = null;
	    itsShapesComboBox = null;
	    itsImageLoader = null;;
	    
	    itsRowVector = null;
	    itsColumnVector = null;
	    
	    itsAlignedPeakListLabel = null;
	    itsPeakListTableScrollPane = null;
	    itsAlignedPeaklistRButtonListScrollPane = null;
	    itsBasePeaklistCheckBoxScrollPane = null;
	    
	    itsPeakListAddButton = null; 
	    itsCalculatePCABtn = null;
	    itsEditSampleOrDescBtn = null;
	    itsNormalizationButton = null;
	
	    itsPeakListDefaultTableModel = null;
	    itsSelectedPeakListTable = null;
	    itsAllPeakListPanel = null;
	
	
	    itsBasePeakListLabel = null;
	    itsSampleNameLabel = null;
	    itsAmountOfSampleLbl = null;
	    itsBasePeakListIDsList = null;
	    itsAmountOfSampleTxtField = null;
	    itsBasePeakListCheckBoxList = null;;
	    itsBasePeakListNameNumberMap = null;
	   
	    itsBasePeakListNameCheckBoxListener = null;
	    itsBasePeakListNamesCheckBoxVector = null;
	    itsSelectPeakListPanel = null;
	  
	    itsSampleNameComboBoxListener = null;
	    itsAddedSampleNameAmountNumberMap = null;;
	    itsCurrentSelSNameIndexList = null; 
	    itsCurrentSelDescIndexList = null;
	    itsSampleNameAndPeakListNamesMap = null;
	    itsFileNameAndAmountOfSampleMap = null;
	   
	    itsHeaderRenderer = null;
	    itsSampleColorMap = null;
	   
	    itsPeakListRemoveButton = null;
	    itsSelctedAlignedPeakList = null;
	    itsDataTypeLabel = null;
	    itsAlignedPeaklist_NameKey_IDValue_Map = null;
	}
}
