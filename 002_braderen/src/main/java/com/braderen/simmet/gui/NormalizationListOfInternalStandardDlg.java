/*
 * Shows a dialog listing internal standards in a table, either all of them or only the ones named
 * by a template picked from a combo box. The constructor builds the components, lays them out and
 * packs the dialog. fillTable runs once at start and again on each combo change: it asks the
 * differential analysis manager for standard data and rebuilds the rows. Column 6 shows a button
 * in every row; its editor opens a chemical taxonomy dialog for the selected row's standard, found
 * through the number kept in model column 11, which is removed from the view. OK stops any open
 * edit and closes the dialog.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Class to view list of internal standards for selected template.
 */
public class NormalizationListOfInternalStandardDlg extends PAbstractDlg {
	/**
     * As string for Help Index
     */
    private String itsHelpIndex = "";
    
    /**
     * <CODE>JTable</CODE> to show IS details.
     */
    JTable itsISDetailsTable;

    /**
     * Row data given to the table model at construction; fillTable appends one 12-element Vector
     * per internal standard here, in the same order as the column headers.
     */
    private Vector itsRowVector;

    /**
     * Column headers; index 6 is the button column and index 11 the IS number, kept in the model
     * but removed from the view.
     */
    private Vector itsColumnVector;

    private PDefaultTableModel itsISDetailsTableModel;

    /**
     * <CODE>JScrollPane</CODE> references the Scroll pane used for 
     * itsISDetailsTable.
     */
    private JScrollPane itsISDetailsTableScrollPane;
    
    /**
     * Holds the same list object the caller passed in, not a copy, so the select-all entry
     * inserted at index 0 also appears in the caller's list.
     */
    private ArrayList itsTemplateNameList = new ArrayList();
    
    PComboBox itsTemplateNameCombo;
    
    JLabel itsTemplateNameLbl;
    
	private DifferentialAnalysisPCAParameter itsDiffAnalysisPCAParameter;
	
    /**
     * Constructor
     * 
     * @param theTopFrame Top frame
     * @param theTemplateNameList Template names shown in the template combo
     */
    public NormalizationListOfInternalStandardDlg(TopFrame theTopFrame,List theTemplateNameList) {
        super(theTopFrame,MenuBundle.getValue("NORMALIZATION_LIST_OF_INTERNAL_STANDARD"));

        itsParentFrame = theTopFrame;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        itsTemplateNameList = (ArrayList) theTemplateNameList;

        // Initialize the components.
        initializeComponents();

        // Set the proper layout for each component.
        setLayout();
 
        // Sizes the dialog properly based on the layouts of its components.
        pack();
    }
    
    /**
     * Initializes the components of this dialog.
     * It creates the
     * components, add them to the panel, add listeners etc.
     */
    @Override
	protected void initializeComponents() {
        super.initializeComponents();

        try {
			itsRowVector = new Vector();
			itsColumnVector = new Vector();		
			
			// Twelve headers; their order must match the values fillTable adds per row and the
			// fixed indices 6 and 11 used below and in ButtonEditor.
			itsColumnVector.add(MenuBundle.getValue("ID"));
			itsColumnVector.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
			itsColumnVector.add(MenuBundle.getValue("METABOLITE_KINGDOM"));
			itsColumnVector.add(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"));
			itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_CLASS_HEADER"));
			itsColumnVector.add(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"));
			itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_CALIBRATION_CLASSES_HEADER"));
			itsColumnVector.add(MenuBundle.getValue("RETENTION_TIME"));
			itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_MASS_HEADER"));
			itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_ADDUCT_HEADER"));
			itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_MBYZ_HEADER"));
			itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_ISNO_HEADER"));
			
			itsISDetailsTableModel = new PDefaultTableModel(itsRowVector,itsColumnVector,20);
			itsISDetailsTableModel.getRowComparator().setSelectedTableIndex(20);

           
            // Index 0 becomes the select-all entry; fillTable treats selected index 0 as showing
            // every standard and any index above 0 as a template name.
            itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ALL_LBL"));

            Object aTemplateName[] = itsTemplateNameList.toArray();

            itsTemplateNameLbl = new JLabel(MenuBundle.getValue("TEMPLATE_NAME"));
            itsTemplateNameCombo = new PComboBox(aTemplateName);
            itsTemplateNameCombo.setPreferredSize(new Dimension(80, 20));
            itsTemplateNameCombo.setName(MenuBundle.getValue("TEMPLATE_NAME"));
            itsTemplateNameLbl.setLabelFor(itsTemplateNameCombo);
            
			// The listener is added after the combo is built with its items, so every later
			// selection, not construction, reloads the rows.
			itsTemplateNameCombo.addActionListener(new ActionListener() {				
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					fillTable();					
				}
			});
			
			itsISDetailsTable = new JTable(itsISDetailsTableModel);
			itsISDetailsTableModel.addHeaderListener(itsISDetailsTable.getTableHeader());
			// Runs while all 12 model columns are still in the column model, so each one gets the
			// sort header renderer before column 11 is removed.
			setHeaderImages();
			itsISDetailsTable.setFocusable(false);
			itsISDetailsTable.getTableHeader().setReorderingAllowed(false);
			// The header tooltip follows the column under the mouse pointer and shows that
			// column's name.
			itsISDetailsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
				@Override
				public void mouseMoved(MouseEvent theMouseevent) {
					itsISDetailsTable.getTableHeader().setToolTipText(itsISDetailsTable.getColumnName(
						    itsISDetailsTable.getTableHeader().columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));
				}
			});

        	
			itsISDetailsTableScrollPane = new JScrollPane(itsISDetailsTable);
			
			itsISDetailsTableScrollPane.setPreferredSize(new Dimension(900,140));

			TableCellRenderer aTableRenderer = new ISDetailsTableRenderer();
           try {
              itsISDetailsTable.setDefaultRenderer(Object.class, aTableRenderer);
           }
           catch (Exception e) {
              e.printStackTrace();
           }
           
           // Column 6 carries no data, since fillTable puts an empty string there; its renderer
           // and editor show a view button in its place.
           itsISDetailsTable.getColumnModel().getColumn(6).setPreferredWidth(90);
           itsISDetailsTable.getColumnModel().getColumn(6).setCellEditor(new ButtonEditor());          
           itsISDetailsTable.getColumnModel().getColumn(6).setCellRenderer(new ButtonRenderer());
           
           // Hide internal standard No. column
           itsISDetailsTable.removeColumn(itsISDetailsTable.getColumnModel().getColumn(11));
           // The first fill runs with index 0, the select-all entry, selected, so all standards
           // are loaded.
           fillTable();

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Set the layout manager for this dialog.
     * A BoxLayout is used.
     */
	protected void setLayout() {
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
        aContentPane.add(createTopPanel());
        aContentPane.add(createButtonPanel());
    }

    /**
     * This shows the dialog.
     * It first queries whether the application is activated.
     * Then, the dialog is shown.
     *
     * @return An integer value to determine the user's action - OK,
     * Cancel etc.
     */
    @Override
	public int showDlg() {

        // The result of isActivated is not used; the dialog is shown in any case.
        itsParentFrame.getApp().isActivated();

        this.setVisible(true);

        // This class sets itsOption only on the OK path in actions.
        return itsOption;
    }
    
    /**
     * Default renderer for every cell: centred text, black on alternating row tints, white on grey
     * when selected. For example, row 0 gets (255,240,250) and row 1 gets (234,255,255).
     */
    private class ISDetailsTableRenderer extends DefaultTableCellRenderer {
	       public ISDetailsTableRenderer() {
	    	   setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
	       }
	       @Override
		public Component getTableCellRendererComponent(JTable table,Object value,
	                                                                boolean isSelected, boolean hasFocus,int row, int column)
	       {
	             Component aCell=null;
	             aCell = super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
	             // Colours are reset on every call because the superclass returns the same
	             // component for every cell, so earlier colours would otherwise carry over.
	             aCell.setForeground(Color.black);
	             if(isSelected)
	             {
	                aCell.setForeground(Color.white);
	                aCell.setBackground(new Color(178,180,191));
	             }
	   		  else if(row%2==0)
	   		  {
	   		     aCell.setBackground(new Color(255,240,250));
	   		  } else
	   		  {
	   		     aCell.setBackground(new Color(234,255,255));
	   		  } 
	             return aCell;
	       }
    }
    
    /**
     * Returns the same button for every cell of column 6, so each row shows the same labelled
     * button whatever the cell value.
     */
    private class ButtonRenderer extends DefaultTableCellRenderer
    {
       JButton aButton;
       public ButtonRenderer()
       {
    	   aButton = new JButton(MenuBundle.getValue("NORMALIZE_IS_TEMPLATE_DEFINE_IS_TBL_VIEW_BTN_LABEL"));
    	   setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
       }
     
       @Override
	public Component getTableCellRendererComponent(JTable table,Object value,
                                                                boolean isSelected, boolean hasFocus,int row, int column)
       {

             Component cell = super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
             cell.setBackground(Color.WHITE);
             cell.setForeground(Color.black);
             if(isSelected)
             {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178,180,191));
             }
       
             return aButton;
       }
    }	
    /**
     * While a column 6 cell is being edited, the shared button is the live component, so a click
     * reaches actionPerformed.
     */
    private class ButtonEditor extends AbstractCellEditor implements TableCellEditor,ActionListener
    {  	
       JButton aButton;
       public ButtonEditor()
       {
	       aButton = new JButton(MenuBundle.getValue("NORMALIZE_IS_TEMPLATE_DEFINE_IS_TBL_VIEW_BTN_LABEL"));
	       aButton.addActionListener(this);	      
       }
       @Override
	public Component getTableCellEditorComponent(JTable table,Object value,
                                                                 boolean isSelected,int row,  int column)
       {        	
          return aButton;
       }
       
       @Override
	public Object getCellEditorValue()
       {
          // The editor returns no value, and nothing in this class stops editing after a click, so
          // the edit stays open until setValues or the table ends it.
          return null;
       }
       @Override
	public void actionPerformed(ActionEvent theEvent)
       {
          // Relies on the table's selected row being the row whose button was clicked; with no row
          // selected there is no standard number to look up.
          if(itsISDetailsTable.getSelectedRow()==-1)
             return;
          // Reads model column 11, which holds the int IS number added by fillTable; going through
          // toString turns the stored value back into an int.
          int aIS_No = new Integer(itsISDetailsTableModel.getValueAt(itsISDetailsTable.getSelectedRow(),11).toString());
          PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = itsParentFrame.getDifferentialAnalysisManager().
        		  getPCANormalizationInternalStandardData(aIS_No);
          boolean isEditable = false;
    	  Map aChemicalTaxonomyMapForCalibration = null;
    	  Map aChemicalTaxonomyMapForIS = new HashMap();
    	  // When the manager has no data for the number, the dialog still opens, with an empty IS
    	  // map and a null calibration map.
    	  if(aPCAInternalStandardNormalizationData != null ){
    		  aChemicalTaxonomyMapForCalibration = aPCAInternalStandardNormalizationData.getChemicalTaxonomyMapForCalibration();
    		  aChemicalTaxonomyMapForIS = aPCAInternalStandardNormalizationData.getChemicalTaxonomyMapForIS();
    	  }          
          // The taxonomy dialog is given isEditable as false, along with the IS and calibration
          // maps found above.
          DiffAnalysisSelectChemicalTaxonomyDlg aDiffAnalysisSelectChemicalTaxonomyDlg = new DiffAnalysisSelectChemicalTaxonomyDlg(itsParentFrame,
        		  MenuBundle.getValue("SELECT_CHEMICAL_TAXONOMY_DIALOG_TITLE"),aChemicalTaxonomyMapForIS,aChemicalTaxonomyMapForCalibration,isEditable);
          aDiffAnalysisSelectChemicalTaxonomyDlg.showDlg();
       }    
    }    

    /**
     * Handles button actions and calls the appropriate private
     * functions.
     * The private functions handle most of the data manipulation.
     *
     * @param theEvent Info about the action event.
     */
	protected void actions(ActionEvent theEvent) {

        // Only OK is handled here; setValues always returns true, so OK always sets option 0 and
        // disposes the dialog.
        if (itsOkBtn == theEvent.getSource() ) {
        	if(setValues()) {
        		itsOption = 0;
        		this.dispose();
        	}
        }
    }
    
    /**
     * Stops any running cell edit and refreshes the table data.
     *
     * @return true if values set in the data, else false.
     */
    private boolean setValues() {

        try {
        	// Ends an open button edit first, so the table has no active editor when the
        	// data-changed event is fired.
        	if(itsISDetailsTable.isEditing())
        		itsISDetailsTable.getCellEditor().stopCellEditing();
        	itsISDetailsTableModel.fireTableDataChanged();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }

        return true;
    }
    
    /**
     * Uses components built in initializeComponents, so it must run after that, as the constructor
     * does. The combo row sits north and the table south, inside a titled border with a 5-pixel
     * outer margin.
     */
    private JPanel createTopPanel() {
        JPanel aISDetailsPanel = new JPanel(new BorderLayout());

         aISDetailsPanel.setBorder(BorderFactory.createCompoundBorder(
        		 BorderFactory.createEmptyBorder(5,5,5,5),
        		 BorderFactory.createTitledBorder(MSGBundle.getValue("NORMALIZATION_INTERNAL_STANDARDS"))));
        
        JPanel aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        aTemplateNameComboPanel.add(itsTemplateNameLbl);
        aTemplateNameComboPanel.add(itsTemplateNameCombo);

        aISDetailsPanel.add(aTemplateNameComboPanel, BorderLayout.NORTH);
        aISDetailsPanel.add(itsISDetailsTableScrollPane, BorderLayout.SOUTH);
               
        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
                
        aTopPanel.add(aISDetailsPanel);
        return aTopPanel;
   }
    
    /**
     * Puts OK and Cancel on the right; itsOkBtn, itsCancelBtn and itsHelpBtn are inherited from
     * PAbstractDlg.
     */
    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        TKFldMouseListener aMouseListener = new TKFldMouseListener();
        itsHelpBtn.addMouseListener(aMouseListener);
        return aButtonPanel;
    }
    
    /**
     * Deserializes the first object in the file and returns it, or null on any exception, such as
     * a missing file or an unknown class.
     */
    private Object readObjectFromFile(String theFilePath){
    	try{
    		ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
    		Object aReadObject = aIn.readObject();
    		aIn.close();
    		return aReadObject;
    	}catch(Exception theEx){
    		return null;
    	}
    }

    /**
     * The model supplies one shared sort header renderer; each model column index gets down and up
     * arrow images registered on it.
     */
    private void setHeaderImages() {
  	     SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsISDetailsTable.getModel()).getHeaderRenderer();

  	     for (int i = 0; i < itsISDetailsTable.getModel().getColumnCount(); i++) {
  	    	 itsISDetailsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
  	         aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif","");
  	     }
     }
    
    /**
     * Rebuilds the rows from the manager's data. With a template selected, the manager reads that
     * template's file as a Set of IS numbers and isAllRequired is false. With the select-all
     * entry, the number list stays empty and isAllRequired is true.
     */
    private void fillTable(){
    	boolean isAllRequired = true;
    	List<Integer> aInternalStandardNoList = new ArrayList<Integer>();
    	 if (itsTemplateNameCombo.getSelectedIndex() > 0) {	            
             
             // For a template named T, the path is the working directory, then TEMPLATES_FOLDER,
             // then TEMPLATE_IS_FOLDER, then T followed by the DAT_EXTENTION value, joined with
             // the platform file separator.
             String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator")
     	                + FileBundle.getValue("TEMPLATES_FOLDER");
     	
     	    String aMSSearchFolderPath = aTemplateFolderPath + System.getProperty("file.separator")
     	                + FileBundle.getValue("TEMPLATE_IS_FOLDER");
     	    
     	    File aMSSearchFile = new File(aMSSearchFolderPath);
     	    
     	    String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + System.getProperty("file.separator")
     	                  + (String) itsTemplateNameCombo.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION");
     	    
     	    Set<Integer> aInternalStandardNoSet = (Set<Integer>)itsParentFrame.getDifferentialAnalysisManager().readObjectFromFile(aTemplateFilePath);
    		 aInternalStandardNoList.addAll(aInternalStandardNoSet);
    		 isAllRequired = false;
    	 } 
    	 // The following setRowCount(0) clears the old rows before new ones are appended, so
    	 // switching templates replaces the rows instead of adding to them.
    	 List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = itsParentFrame.getDifferentialAnalysisManager().
    			 getPCANormalizationInternalStandardDataList(aInternalStandardNoList,isAllRequired);
    	 ((PDefaultTableModel)itsISDetailsTable.getModel()).setRowCount(0);
    	 PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = null;
    	 
    	 for(int aIndex=0;aIndex < aPCAInternalStandardNormalizationDataList.size(); aIndex++){    	
    		 aPCAInternalStandardNormalizationData = aPCAInternalStandardNormalizationDataList.get(aIndex);
    		 String aIS_ID = aPCAInternalStandardNormalizationData.getInternalStandardID();
    		 String aChemicalFormula = aPCAInternalStandardNormalizationData.getChemicalFormula();
    		 String aKingdom = aPCAInternalStandardNormalizationData.getMetaboliteKingdom();
    		 String aSuperClass = aPCAInternalStandardNormalizationData.getMetaboliteSuperClass();
    		 String aClass = aPCAInternalStandardNormalizationData.getMetaboliteClass();    		 
    		 String aSubClass = aPCAInternalStandardNormalizationData.getMetaboliteSubClass();
    		 double aRetentionTime = aPCAInternalStandardNormalizationData.getRetentionTime();
    		 double aMass = aPCAInternalStandardNormalizationData.getMass();
    		 String aSelectedAdduct = aPCAInternalStandardNormalizationData.getSelectedAdduct();
    		 double aMZValue = aPCAInternalStandardNormalizationData.getInternalStandardMZValue();
    		 int aISNO = aPCAInternalStandardNormalizationData.getInternalStandardNo();
    		 Vector aISDetailsVector = new Vector();
    		 aISDetailsVector.add(aIS_ID);
    		 aISDetailsVector.add(aChemicalFormula);
    		 aISDetailsVector.add(aKingdom);
    		 aISDetailsVector.add(aSuperClass);
    		 aISDetailsVector.add(aClass);
    		 aISDetailsVector.add(aSubClass);
    		 // Placeholder for column 6, which the button renderer draws over.
    		 aISDetailsVector.add("");
    		 aISDetailsVector.add(aRetentionTime);
    		 aISDetailsVector.add(aMass);
    		 aISDetailsVector.add(aSelectedAdduct);
    		 aISDetailsVector.add(aMZValue);
    		 // The IS number goes last, into model column 11, hidden from view but read by
    		 // ButtonEditor.
    		 aISDetailsVector.add(aISNO);
    		 // Rows are appended to itsRowVector directly, with no event per row; the single
    		 // fireTableDataChanged below tells the table to read them again.
    		 itsRowVector.add(aISDetailsVector);
    	 }    	
    	 itsISDetailsTableModel.fireTableDataChanged();
    	 // Selecting the first row gives ButtonEditor a selected row to read; an empty result
    	 // leaves nothing selected.
    	 if(itsISDetailsTable.getRowCount()>0)
			 itsISDetailsTable.setRowSelectionInterval(0, 0);
    }
}
