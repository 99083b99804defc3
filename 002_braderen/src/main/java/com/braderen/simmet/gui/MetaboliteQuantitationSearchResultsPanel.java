/*
 * Displays metabolite search results in a table with a checkbox column, and keeps the user's
 * selection in five lists held by the panel: experimental m/z values, compositions, serial
 * numbers, internal-standard m/z values and main classes. The lists come in through setters and
 * must be set before any selection event, because the panel only reads and changes them. Checkbox
 * clicks and space presses go through addSelectedValuesToList, which refuses a row whose m/z or
 * composition is already selected. The Select All/Clear All button and
 * selectOddSMAndEvenPCMByZRows change many rows at once. Column positions come from the
 * processed-data type, and two renderers colour every row from a hidden colour-code column.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.control.MetaboliteParamXMLParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Swing panel with the table in a scroll pane at the centre and a control panel at the bottom;
 * several buttons take their actions from the TopFrame, so the work they trigger happens outside
 * this class.
 */
public class MetaboliteQuantitationSearchResultsPanel extends JPanel 	 
{
	private TopFrame itsTopFrame;
	private JTable itsTable;
	private JScrollPane itsScrollPane;           
	private PDefaultTableModel itsTableModel;
	private JButton itsMarkUnmarkInternalStandardButton;
	private JButton itsCalculateIsoButton;
	private JButton itsShowMetaboliteStructureButton;
	private JButton itsSelUnselBtn;
	private JRadioButton itsShowAllRadioBtn;
	private JRadioButton itsShowDistinctMBYZRadioBtn;
	private JRadioButton itsShowDistinctChemicalFormulaRadioBtn;
	private JCheckBox itsOddSMAndEvenPCMByZCheckBox;
	private JCheckBox itsPeakCorrectionCheckBox;
	
	/**
	 * Selection state. The m/z, composition and serial-number lists are appended together, so the
	 * same index in each refers to the same row, and selectOddSMAndEvenPCMByZRows relies on that
	 * when it removes by index. The internal-standard list holds only m/z values of rows whose
	 * colour code is 3, and the main-class list is appended along with the first three in the
	 * click and Select All paths.
	 */
	private List itsMetaboliteSelectionList;
	private List itsCompositionSelectionList;
	private List itsSelectedSNOList;
	private List itsSelectedInternalStandardMZList;
	private List itsSelectedMainClassList;
	/**
	 * Set to 1 once a call has been handled, and reset to 0 by mouseReleased and the space key;
	 * Swing fires mouseClicked after mouseReleased, so the later mouseClicked call finds 1 and
	 * does not add the row again.
	 */
	private int itsClickCount = 0;
	/**
	 * Set from outside through setSelectAllPossible; when false, Select All shows an error instead
	 * of ticking rows.
	 */
	private boolean itsIsSelectAllPossible;
	
	private JLabel itsPeakCorrectionIconLabel;
	/**
	 * The value 6 selects a layout one column narrower before the class column; any other value
	 * shifts the class, checkbox and hidden columns one place to the right.
	 */
	private int itsProcessedDataParamType;
	
	// table data column number
	
	private int itsExperimentalMZCol;
	private int itsTheoreticalMZCol;
	private int itsDeltaMassCol;
	private int itsMetaboliteClassCol;
	private int itsCheckBoxCol;
	
	/**
	 * Columns that the handlers read but that get no width here: serial number, composition,
	 * colour code (3 marks an internal-standard row), metabolite ID and metabolite number.
	 */
	private int itsSNoHiddenCol;
	private int itsCompositionHiddenCol;
	private int itsCellColorValueHiddenCol;
	private int itsMetaboliteIDHiddenCol;
	private int itsMetaboliteNoHiddenCol;
    
    /**
     * Create a new results panel.
     * @param theTopFrame The top frame.
     */
    public MetaboliteQuantitationSearchResultsPanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame, int theProcessedDataParamType) 
    {
		super();		
		itsTopFrame = theTopFrame;
		itsTableModel = theTabelModel;
		itsProcessedDataParamType = theProcessedDataParamType;
		// Column numbers must be set before init, because setTable inside init installs renderers
		// and widths by these indices; init also sets the BorderLayout and builds the scroll pane
		// and buttons that the two add calls place.
		initializeTableColumnNumbers();
        init();
        add(itsScrollPane, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);        
    }
    
    private void initializeTableColumnNumbers()
    {
		itsExperimentalMZCol = 0;
		itsTheoreticalMZCol = 1;
		itsDeltaMassCol = 2;
		// For type 6 the class is column 4 and the checkbox column 7, with hidden columns 8 to 12;
		// otherwise each is one higher, e.g. checkbox 8 and hidden columns 9 to 13.
		if (itsProcessedDataParamType == 6)
		{			
			itsMetaboliteClassCol = 4;
			itsCheckBoxCol = 7;
			itsSNoHiddenCol = 8;
			itsCompositionHiddenCol = 9;
			itsCellColorValueHiddenCol = 10;	
			itsMetaboliteIDHiddenCol = 11;
			itsMetaboliteNoHiddenCol = 12;
		}
		else
		{
			itsMetaboliteClassCol = 5;
			itsCheckBoxCol = 8;
			itsSNoHiddenCol = 9;
			itsCompositionHiddenCol = 10;
			itsCellColorValueHiddenCol = 11;	
			itsMetaboliteIDHiddenCol = 12;
			itsMetaboliteNoHiddenCol = 13;
		}		
    }

    /**
     * Initialize the panel.
     */
    private void init() 
    {
        setLayout(new BorderLayout());

        // Create our table and scrollpane.
        itsTable = new JTable(itsTableModel);
        // The table is fully configured before it is wrapped in the scroll pane that the
        // constructor adds.
        setTable();        
        itsScrollPane = new JScrollPane(itsTable);        
        
        // These buttons take their Action from the TopFrame, which supplies their text and
        // behaviour; only the mnemonics are set here.
        itsMarkUnmarkInternalStandardButton = new JButton(itsTopFrame.getMarkUnmarkInternalStandardAction());
        itsMarkUnmarkInternalStandardButton.setMnemonic(KeyEvent.VK_D);
        
        itsCalculateIsoButton = new JButton(itsTopFrame.getMetaboliteQuantitationGeneratePeakListAction());
        itsCalculateIsoButton.setMnemonic(KeyEvent.VK_G);
        
        itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructMetaboliteQuantitationAction());
        itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
        
        // The button starts as Clear All, so its first press clears the selection; each press
        // flips the label, and the label alone decides which branch the listener takes.
        itsSelUnselBtn =  new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
        itsSelUnselBtn.setMnemonic(KeyEvent.VK_R);
        
        itsSelUnselBtn.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent theEvent)
        	{
        		boolean aIsSelectionPossible = true;
        		Vector aRowDataVector = itsTableModel.getRowDataVector();
        		// Select All branch; nothing happens unless the model has row data.
        		if(itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
        		{
        			 if(aRowDataVector != null) 
        			 {
        				 // With Select All allowed, every row is ticked, but a row is appended to
        				 // the lists only if its serial number is not yet in the serial-number
        				 // list.
        				 if (itsIsSelectAllPossible)
        				 {
	        				 itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
	        				 itsSelUnselBtn.setMnemonic(KeyEvent.VK_R);
	        				 
	        				 int aInternalStandardSelection = 0;
	        		         for(int i = 0; i < aRowDataVector.size(); i++)
	        		         {
	        		        	 int aSNo = new Integer(itsTable.getModel().getValueAt(i, itsSNoHiddenCol).toString());
	        		        	 if(!itsSelectedSNOList.contains(aSNo))
	        		        	 {	        		        		 
	        		        		 double aMZValue = Double.parseDouble(itsTable.getModel().getValueAt(i, itsExperimentalMZCol).toString());	        		        		 
	        		        		 String aComposition = (String)itsTable.getModel().getValueAt(i, itsCompositionHiddenCol);  
	        		        		 String aMainClass = (String)itsTable.getModel().getValueAt(i, itsMetaboliteClassCol);	        		        		 
	        		        		 aInternalStandardSelection = Integer.parseInt(itsTable.getModel().getValueAt(i, itsCellColorValueHiddenCol).toString());
	        		        		 
	        		        		 itsMetaboliteSelectionList.add(Double.valueOf(aMZValue));
	        		        		 itsCompositionSelectionList.add(aComposition);	        		        		 
        		        			 itsSelectedSNOList.add(Integer.valueOf(aSNo));
	        		        		 // Colour code 3 marks an internal standard, so only those
	        		        		 // rows also go into the internal-standard list.
	        		        		 if(aInternalStandardSelection == 3)
	        		        		 {
	        		        			 itsSelectedInternalStandardMZList.add(Double.valueOf(aMZValue));
	        		        		 }	        		        		
		        		             itsSelectedMainClassList.add(aMainClass);
	        		        	 }
	        		        	 // The checkbox is set for every row, including rows whose serial
	        		        	 // number was already selected.
	        		        	 itsTableModel.setValueAt(new Boolean(true), i, itsCheckBoxCol);	        		        	 
	        		         }	        		         
        				 }
        				 else // Select All not possible
        				 {
        					// When Select All is not allowed, the message depends on the current
        					// view: the distinct m/z view reports a composition conflict, the
        					// distinct formula view an m/z conflict, and the Show All view shows
        					// no message.
        					if(itsShowDistinctMBYZRadioBtn.isSelected())
        					{
        						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ALL_COMPOSITION_NOT_ALLOWED"), MenuBundle.getValue("METABOLITE_EXPORT_DLG_BORDER"), JOptionPane.ERROR_MESSAGE);
        					}
        					else if(itsShowDistinctChemicalFormulaRadioBtn.isSelected())
        					{
        						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ALL_MZ_NOT_ALLOWED"), MenuBundle.getValue("METABOLITE_EXPORT_DLG_BORDER"), JOptionPane.ERROR_MESSAGE);
        					}        					
        				 }
        		      }// end of if(aRowDataVector != null)
        		}
        		else // CLEAR ALL
        		{
        			// Clear All branch: the label flips back even when there is no row data;
        			// otherwise each row is unticked and all five lists are emptied, since
        			// removing a list's own contents from itself leaves it empty.
        			itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
        			itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
        			if(aRowDataVector != null)
       		        {
       		          for(int i = 0; i < aRowDataVector.size(); i++)
       		          {
       		        	  itsTableModel.setValueAt(new Boolean(false), i, itsCheckBoxCol);
       		          }
       		          // Clear all the objects that are present in the list
       		          itsMetaboliteSelectionList.removeAll(itsMetaboliteSelectionList);
       		          itsCompositionSelectionList.removeAll(itsCompositionSelectionList);
       		          itsSelectedSNOList.removeAll(itsSelectedSNOList);
       		          itsSelectedInternalStandardMZList.removeAll(itsSelectedInternalStandardMZList);
       		          itsSelectedMainClassList.removeAll(itsSelectedMainClassList); 
       		        }
       		        
        		}// End of else of select all
        	}        	
        });       
       
        // All three radio buttons share one TopFrame action; the ButtonGroup below keeps only one
        // of them on, starting with the distinct m/z button.
        itsShowAllRadioBtn = new JRadioButton(itsTopFrame.getShowUniqueOrAllSearchResultsAction());
        itsShowAllRadioBtn.setText(MenuBundle.getValue("SHOW_ALL_LBL"));
        itsShowAllRadioBtn.setMnemonic(KeyEvent.VK_A);
        
        itsShowDistinctChemicalFormulaRadioBtn = new JRadioButton(itsTopFrame.getShowUniqueOrAllSearchResultsAction());
        itsShowDistinctChemicalFormulaRadioBtn.setText(MenuBundle.getValue("SHOW_DISTINCT_CHEMICAL_FOMULA"));
        itsShowDistinctChemicalFormulaRadioBtn.setMnemonic(KeyEvent.VK_U);
        
        itsShowDistinctMBYZRadioBtn = new JRadioButton(itsTopFrame.getShowUniqueOrAllSearchResultsAction());
        itsShowDistinctMBYZRadioBtn.setSelected(true);
        itsShowDistinctMBYZRadioBtn.setText(MenuBundle.getValue("SHOW_DISTINCT_MBYZ"));
        itsShowDistinctMBYZRadioBtn.setMnemonic(KeyEvent.VK_M);
        
        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(itsShowAllRadioBtn);
        aButtonGroup.add(itsShowDistinctChemicalFormulaRadioBtn);
        aButtonGroup.add(itsShowDistinctMBYZRadioBtn);
        
        itsOddSMAndEvenPCMByZCheckBox = new JCheckBox(itsTopFrame.getSelectOddSMAndEvenPCMByZAction());
        itsOddSMAndEvenPCMByZCheckBox.setMnemonic(KeyEvent.VK_P);
        
        itsPeakCorrectionCheckBox = new JCheckBox(MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST"));
        itsPeakCorrectionCheckBox.setMnemonic(KeyEvent.VK_C);
        
        // The icon is loaded through the class loader, so the image has to be on the classpath
        // under images/.
        ImageIcon aIcon = new ImageIcon(getClass().getClassLoader().getResource("images/Isotopic_Correction.gif"));
        itsPeakCorrectionIconLabel = new JLabel(aIcon);
    }
  
    /**
     * Ticks or unticks, in one pass over the rows, the rows whose metabolite ID starts with an ID
     * listed for isotopic correction: rows whose m/z has an even integer part are checked against
     * the GP list, and odd ones against the SP list. When ticking, each new m/z value opens a
     * window in which one matching row can replace an earlier selection with the same m/z or
     * composition.
     */
    public void selectOddSMAndEvenPCMByZRows(boolean theIsSelected)
    {    	
    	// The parameter file is read from the data folder under the working directory, and it is
    	// parsed anew on every call, for both branches.
    	String aMetaboliteParamFileName = System.getProperty("user.dir") +  System.getProperty("file.separator") +
														    MenuBundle.getValue("DATA_FILES_FOLDER") + 
														    System.getProperty("file.separator") +
														    FileBundle.getValue("METABOLITE_PARAMS_FILE");
    	MetaboliteParamXMLParser aMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
    	aMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
    	
    	if(theIsSelected)
    	{
    		// aPreviousMByZ holds the m/z of the last row that opened a window, the flag stays
    		// true until a row in that window is selected, aSelectedCBoxRowNo remembers the last
    		// ticked row seen, and aSelectedCompositionList records compositions chosen in this
    		// pass so that later rows cannot displace them.
    		double aPreviousMByZ = 0;
    		int aSelectedCBoxRowNo = -1;
    		boolean aIsFirstTimeMZToBeChecked = false;
    		List aSelectedCompositionList = new ArrayList();
    		List aGPMetaboliteIDListToBeSel = aMetaboliteParamXMLParser.getIsotopicCorrectionGPIDSList();
    		List aSPMetaboliteIDListToBeSel = aMetaboliteParamXMLParser.getIsotopicCorrectionSPIDSList();
    		for(int i = 0; i < itsTableModel.getRowCount(); i++)
    		{    			
    			Double aExperimentalMByZ = new Double("" + itsTable.getModel().getValueAt(i, itsExperimentalMZCol));
    			int aExperimentalMByZIntPart = aExperimentalMByZ.intValue();
    			// Metabolite IDs must be at least eight characters long; only their first eight
    			// are compared with the ID lists.
    			String aMetaboliteIDFirstEightChars = ("" + itsTable.getModel().getValueAt(i, itsMetaboliteIDHiddenCol)).substring(0, 8);
    			String aComposition = "" + itsTable.getModel().getValueAt(i, itsCompositionHiddenCol); 
    			int aInternalStandardSelection = Integer.parseInt(itsTable.getModel().getValueAt(i, itsCellColorValueHiddenCol).toString());
    			
    			// A new m/z value, or the first row, opens the window unless the row's composition
    			// was already chosen in this pass; rows that repeat the previous m/z leave the
    			// flag as it is.
    			if(i == 0 || aPreviousMByZ != aExperimentalMByZ.doubleValue())
    			{
    				if(!aSelectedCompositionList.contains(aComposition))
    				{    				
    					aPreviousMByZ = aExperimentalMByZ.doubleValue();
    					aIsFirstTimeMZToBeChecked = true;
    				}   				
    			}
    			
    			// Remember this row if it is ticked before it is handled, so the check at the end
    			// of the loop can untick it in favour of a row with the same m/z.
    			if((Boolean)itsTable.getValueAt(i, itsCheckBoxCol))
    			{
    				aSelectedCBoxRowNo = i;
    			}
    			// The integer part picks the ID list: 760.58 gives 760, which is even, so the GP
    			// list is used; 703.57 gives 703, which is odd, so the SP list is used.
    			if((aExperimentalMByZIntPart % 2) == 0)
    			{
    				if(aGPMetaboliteIDListToBeSel.contains(aMetaboliteIDFirstEightChars))
    	    		{
    					// An m/z that is already selected is dropped from the three aligned lists
    					// at its index, so the current row can take its place.
    					if(itsMetaboliteSelectionList.contains(aExperimentalMByZ) && aIsFirstTimeMZToBeChecked)
    	    			{
    	    				int aMByZIndex = itsMetaboliteSelectionList.indexOf(aExperimentalMByZ);
    	    				itsMetaboliteSelectionList.remove(aMByZIndex);
    	    				itsCompositionSelectionList.remove(aMByZIndex);
    	    				itsSelectedSNOList.remove(aMByZIndex);
    	    				if(aInternalStandardSelection == 3)
    	    				{
    	    					itsSelectedInternalStandardMZList.remove(aExperimentalMByZ);
    	    				}    	    				
    	    			}
    					
    					// Likewise, an earlier selection with the same composition is dropped,
    					// unless that composition was picked earlier in this same pass.
    					if(itsCompositionSelectionList.contains(aComposition) && aIsFirstTimeMZToBeChecked) 
    	    			{
    						if(!aSelectedCompositionList.contains(aComposition))
    						{
    							int aCompositionIndex = itsCompositionSelectionList.indexOf(aComposition);
    							Double aMbyZ = (Double)itsMetaboliteSelectionList.remove(aCompositionIndex);
    							itsCompositionSelectionList.remove(aCompositionIndex);
    							itsSelectedSNOList.remove(aCompositionIndex);
    							if(aInternalStandardSelection == 3)
    							{
    								itsSelectedInternalStandardMZList.remove(aMbyZ);
    							}    	    				
    						}    	    				
    	    			}
    					
    	    			// The row is added only when neither its m/z nor its composition is still
    	    			// selected; it is then ticked, the window closes, and its composition is
    	    			// recorded for this pass.
    	    			if(!itsMetaboliteSelectionList.contains(new Double(aExperimentalMByZ.doubleValue())) 
    	    			  && !itsCompositionSelectionList.contains(aComposition))
    	    			{
    	    				itsMetaboliteSelectionList.add(aExperimentalMByZ);
    	    				itsCompositionSelectionList.add(aComposition);
    	    				itsSelectedSNOList.add(new Integer("" + itsTable.getModel().getValueAt(i, itsSNoHiddenCol)));
    	    				if(aInternalStandardSelection == 3)
    	    	    		{
    	    	    			itsSelectedInternalStandardMZList.add(aExperimentalMByZ);
    	    	    		}
    	    				// If this row is the remembered ticked row, forget it, so the
    	    				// end-of-loop check does not untick the row just selected.
    	    				if((Boolean)itsTable.getValueAt(i, itsCheckBoxCol))
    	    				{
    	    					aSelectedCBoxRowNo = -1;
    	    				}
    	    				itsTable.setValueAt(new Boolean(true), i, itsCheckBoxCol);
    	    				aIsFirstTimeMZToBeChecked = false;
    	    				aSelectedCompositionList.add(aComposition);
    	    			}// End if
    	    		}// end if
    			}// end if
    			else
    			{
    				// Same steps as the even case, using the SP list.
    				if(aSPMetaboliteIDListToBeSel.contains(aMetaboliteIDFirstEightChars))
    	    		{
    					if(itsMetaboliteSelectionList.contains(aExperimentalMByZ) && aIsFirstTimeMZToBeChecked)
    	    			{
    	    				int aMByZIndex = itsMetaboliteSelectionList.indexOf(aExperimentalMByZ);
    	    				itsMetaboliteSelectionList.remove(aMByZIndex);
    	    				itsCompositionSelectionList.remove(aMByZIndex);
    	    				itsSelectedSNOList.remove(aMByZIndex);
    	    				if(aInternalStandardSelection == 3)
    	    				{
    	    					itsSelectedInternalStandardMZList.remove(aExperimentalMByZ);
    	    				}    	    				
    	    			}
    					
    					if(itsCompositionSelectionList.contains(aComposition) && aIsFirstTimeMZToBeChecked) 
    	    			{
    						if(!aSelectedCompositionList.contains(aComposition))
    						{
    							int aCompositionIndex = itsCompositionSelectionList.indexOf(aComposition);
    							Double aMbyZ = (Double)itsMetaboliteSelectionList.remove(aCompositionIndex);
    							itsCompositionSelectionList.remove(aCompositionIndex);
    							itsSelectedSNOList.remove(aCompositionIndex);
    							if(aInternalStandardSelection == 3)
    							{
    								itsSelectedInternalStandardMZList.remove(aMbyZ);
    							} 
    						}
    	    			}
    					
    	    			if(!itsMetaboliteSelectionList.contains(new Double(aExperimentalMByZ.doubleValue())) 
    	    			  && !itsCompositionSelectionList.contains(aComposition))
    	    			{
    	    				itsMetaboliteSelectionList.add(aExperimentalMByZ);
    	    				itsCompositionSelectionList.add(aComposition);
    	    				itsSelectedSNOList.add(new Integer("" + itsTable.getModel().getValueAt(i, itsSNoHiddenCol)));
    	    				if(aInternalStandardSelection == 3)
    	    	    		{
    	    	    			itsSelectedInternalStandardMZList.add(aExperimentalMByZ);
    	    	    		}
    	    				
    	    				if((Boolean)itsTable.getValueAt(i, itsCheckBoxCol))
    	    				{
    	    					aSelectedCBoxRowNo = -1;
    	    				}
    	    				itsTable.setValueAt(new Boolean(true), i, itsCheckBoxCol);
    	    				aIsFirstTimeMZToBeChecked = false;
    	    				aSelectedCompositionList.add(aComposition);
    	    				
    	    			}// End if
    	    		}// end if
    			}// end else			
    			// Once the window has closed, a remembered ticked row with the same m/z as the
    			// current row is unticked; e.g. an earlier ticked row at 760.58 is cleared after a
    			// later row at 760.58 has been selected.
    			if(aSelectedCBoxRowNo > -1 && !aIsFirstTimeMZToBeChecked)
    			{
    				Double aSelectedRowMbyZ = new Double("" + itsTable.getModel().getValueAt(aSelectedCBoxRowNo, itsExperimentalMZCol));
    				if(aSelectedRowMbyZ.doubleValue() == aExperimentalMByZ.doubleValue())
    					itsTable.setValueAt(new Boolean(false), aSelectedCBoxRowNo, itsCheckBoxCol);
    			}    				
    			
    		}// end of for    		
    	}// end if for checkbox is selected
    	else
    	{    		
    		// Untick branch: a matching row is unticked and removed from the aligned lists only if
    		// it is ticked and its m/z is in the selection list; other rows stay as they are.
    		List aGPMetaboliteIDListToBeSel = aMetaboliteParamXMLParser.getIsotopicCorrectionGPIDSList();
    		List aSPMetaboliteIDListToBeSel = aMetaboliteParamXMLParser.getIsotopicCorrectionSPIDSList();
    		for(int i = 0; i < itsTableModel.getRowCount(); i++)
    		{
    			Double aExperimentalMByZ = new Double("" + itsTable.getModel().getValueAt(i, itsExperimentalMZCol));   			
    			int aExperimentalMByZIntPart = aExperimentalMByZ.intValue();
    			String aMetaboliteIDFirstEightChars = ("" + itsTable.getModel().getValueAt(i, itsMetaboliteIDHiddenCol)).substring(0, 8);
    			int aInternalStandardSelection = Integer.parseInt(itsTable.getModel().getValueAt(i, itsCellColorValueHiddenCol).toString());   			
    			
    			if((aExperimentalMByZIntPart % 2) == 0)
    			{
    				if(aGPMetaboliteIDListToBeSel.contains(aMetaboliteIDFirstEightChars))
    				{
    					// indexOf finds the first entry with an equal m/z, and that index is
    					// removed from all three aligned lists.
    					int aMByZIndex = itsMetaboliteSelectionList.indexOf(aExperimentalMByZ);
    					if(aMByZIndex > -1)
    	    			{
	    	    			if((Boolean)itsTable.getValueAt(i, itsCheckBoxCol))
	    	    			{
	    	    				itsMetaboliteSelectionList.remove(aMByZIndex);
	    	        			itsCompositionSelectionList.remove(aMByZIndex);
	    	        			itsSelectedSNOList.remove(aMByZIndex);
	    	        			if(aInternalStandardSelection == 3)
	    	    				{
	    	    					itsSelectedInternalStandardMZList.remove(aExperimentalMByZ);
	    	    				}    	    				
	    	        			itsTable.setValueAt(new Boolean(false), i, itsCheckBoxCol);
	    	    			}
    	    			}
    				}
    			}
    			else
    			{
    				if(aSPMetaboliteIDListToBeSel.contains(aMetaboliteIDFirstEightChars))
    				{
    					int aMByZIndex = itsMetaboliteSelectionList.indexOf(aExperimentalMByZ);
    					if(aMByZIndex > -1)
    	    			{
	    	    			if((Boolean)itsTable.getValueAt(i, itsCheckBoxCol))
	    	    			{
	    	    				itsMetaboliteSelectionList.remove(aMByZIndex);
	    	        			itsCompositionSelectionList.remove(aMByZIndex);
	    	        			itsSelectedSNOList.remove(aMByZIndex);
	    	        			if(aInternalStandardSelection == 3)
	    	    				{
	    	    					itsSelectedInternalStandardMZList.remove(aExperimentalMByZ);
	    	    				}
	    	        			itsTable.setValueAt(new Boolean(false), i, itsCheckBoxCol);
	    	    			}
    	    			}
    				}
    			}    			
    		}// end of for
    	}    	
    }

    /**
     * Applies the column properties, then adds a header tooltip and the keyboard and mouse
     * handlers that feed checkbox changes into addSelectedValuesToList.
     */
    private void setTable()
    {
    	setTableProperties();
    	itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent theMouseEvent)
			{
				// The header tooltip follows the pointer and shows the name of the column beneath
				// it.
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
			}
		});
			          
     itsTable.addKeyListener(new KeyAdapter()
	   {
		 public void keyPressed(KeyEvent e) 
				{			
					// Space on the checkbox cell of the selected row: this handler passes the
					// opposite of the value stored at key press, whereas the mouse handlers pass
					// the value as stored when they run.
					if (e.getKeyCode()==KeyEvent.VK_SPACE && itsTable.getSelectedRow() > -1 && itsTable.getSelectedColumn() == itsCheckBoxCol)
					{						
						int aSelectedRow = itsTable.getSelectedRow();
						boolean aIsCheckBoxValue = ((Boolean)itsTable.getValueAt(aSelectedRow, itsCheckBoxCol)).booleanValue();
						itsClickCount = 0;
						addSelectedValuesToList(!aIsCheckBoxValue);
					}
				}	  
	   });
	   // Both handlers read the stored tick state of the selected checkbox cell; only
	   // mouseReleased resets itsClickCount before calling.
	   itsTable.addMouseListener(new MouseAdapter() 
	    {	    	
	    	public void mouseClicked(MouseEvent theMouseEvent) 
	    	{		    		
	    		if(itsTable.getSelectedRow() > -1 && itsTable.getSelectedColumn() == itsCheckBoxCol)
	    		{
	    			int aSelectedRow = itsTable.getSelectedRow();
	    			boolean aIsCheckBoxValue = ((Boolean)itsTable.getValueAt(aSelectedRow, itsCheckBoxCol)).booleanValue();	    			
	    			addSelectedValuesToList(aIsCheckBoxValue);
	    		}
	    	}	   
	    	public void mouseReleased(MouseEvent theMouseEvent) 
	    	{		    		
	    		if(itsTable.getSelectedRow() > -1 && itsTable.getSelectedColumn() == itsCheckBoxCol)
	    		{
	    			int aSelectedRow = itsTable.getSelectedRow();
	    			boolean aIsCheckBoxValue = ((Boolean)itsTable.getValueAt(aSelectedRow, itsCheckBoxCol)).booleanValue();
	    			itsClickCount = 0;
	    			addSelectedValuesToList(aIsCheckBoxValue);
	    			
	    		}
	    	}	   
	    });
    }
    
    /**
     * Updates the selection lists for the selected row from the given checkbox state. A tick is
     * refused with a message, and the box is cleared, when the metabolite number is negative or
     * when the m/z or the composition is already selected. An untick removes the row's m/z,
     * composition and serial number, plus its internal-standard m/z for colour code 3.
     */
    private void addSelectedValuesToList(boolean theIsCheckBoxValue)
    {    	
    	// Every value is read from the model at the selected row index; each caller checks that a
    	// row is selected before calling.
    	int aSelectedRow = itsTable.getSelectedRow();
		double aMZValue = Double.parseDouble(itsTable.getModel().getValueAt(aSelectedRow, itsExperimentalMZCol).toString());		
		String aComposition = (String)itsTable.getModel().getValueAt(aSelectedRow, itsCompositionHiddenCol); 
		int aSNo = new Integer(itsTable.getModel().getValueAt(aSelectedRow, itsSNoHiddenCol).toString());
		int aInternalStandardSelection = new Integer(itsTable.getModel().getValueAt(aSelectedRow, itsCellColorValueHiddenCol).toString());
		int aMetaboliteN0 = new Integer(itsTable.getModel().getValueAt(aSelectedRow, itsMetaboliteNoHiddenCol).toString());
		String aMainClass = (String)itsTable.getModel().getValueAt(aSelectedRow, itsMetaboliteClassCol);
		// A negative metabolite number means the row cannot be selected; it is refused before any
		// list is touched.
		if(aMetaboliteN0 < 0)
		{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("UNMATCH_SELECTION_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			itsTable.setValueAt(new Boolean(false), aSelectedRow, itsCheckBoxCol);
			return;
		}
		if(theIsCheckBoxValue)
		{
			// Only the first call after a reset adds anything; the count becomes 1 even when the
			// tick is then refused.
			if(itsClickCount == 0)
			{
				itsClickCount = 1;
				if(itsMetaboliteSelectionList.contains(aMZValue))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MZ_ALREADY_SELECTED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTable.setValueAt(new Boolean(false), aSelectedRow, itsCheckBoxCol);
					return;				  
				}
				if(itsCompositionSelectionList.contains(aComposition))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECTED_COMPOSITION_NOT_ALLOWED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTable.setValueAt(new Boolean(false), aSelectedRow, itsCheckBoxCol);
					return;
				}
				// These lists are appended together, so the m/z, composition and serial-number
				// lists stay index-aligned.
				itsMetaboliteSelectionList.add(Double.valueOf(aMZValue));
				itsCompositionSelectionList.add(aComposition);		    				
				itsSelectedSNOList.add(Integer.valueOf(aSNo));
				if(aInternalStandardSelection == 3)
				{
					itsSelectedInternalStandardMZList.add(Double.valueOf(aMZValue));
				}
				itsSelectedMainClassList.add(aMainClass);
			}
		}
		else
		{	
			if(itsClickCount == 0 && theIsCheckBoxValue == true) 
			{}
			else
			{
				// Removal is by value, so the first equal m/z and the first equal composition are
				// removed; the serial number is removed at its own index.
				itsMetaboliteSelectionList.remove(Double.valueOf(aMZValue));
				itsCompositionSelectionList.remove(aComposition);
				if(itsSelectedSNOList.contains(aSNo))
				{
					int aIndex = itsSelectedSNOList.indexOf(aSNo);
					itsSelectedSNOList.remove(aIndex);
				}
				if(aInternalStandardSelection == 3)
				{
					itsSelectedInternalStandardMZList.remove(Double.valueOf(aMZValue));
				}
		      }
			// The main class is removed only on the first call after a reset, so a release
			// followed by a click removes one entry, not two.
			if(itsClickCount == 0)
			{
				itsClickCount = 1;
				itsSelectedMainClassList.remove(aMainClass);
			}
			
		}// end of else
    }

    /**
     * Create the button panel to be displayed at the bottom.
     * @return The panel.
     */
    private JPanel createButtonPanel() 
    {
        // Bottom row: selection and action buttons, aligned right.
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsSelUnselBtn);
        aButtonPanel.add(itsShowMetaboliteStructureButton);
        aButtonPanel.add(itsMarkUnmarkInternalStandardButton);
        aButtonPanel.add(itsCalculateIsoButton);
        
        JPanel aRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aRadioButtonPanel.add(itsShowDistinctChemicalFormulaRadioBtn);
        aRadioButtonPanel.add(itsShowDistinctMBYZRadioBtn);
        aRadioButtonPanel.add(itsShowAllRadioBtn);
        
        JPanel aCheckBoxImagePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aCheckBoxImagePanel.add(itsPeakCorrectionIconLabel);
        aCheckBoxImagePanel.add(itsPeakCorrectionCheckBox);
        
        // Upper row: view radio buttons on the left, peak-correction icon and checkbox on the
        // right.
        JPanel aRadioButtonCheckBoxPanel = new JPanel();
        aRadioButtonCheckBoxPanel.setLayout(new BorderLayout());
        aRadioButtonCheckBoxPanel.add(aRadioButtonPanel, BorderLayout.WEST);
        aRadioButtonCheckBoxPanel.add(aCheckBoxImagePanel, BorderLayout.EAST);
        
        // Rows stacked vertically, the upper row first.
        JPanel aOuterPanel = new JPanel();
        aOuterPanel.setLayout(new BoxLayout(aOuterPanel, BoxLayout.PAGE_AXIS));
        
        aOuterPanel.add(aRadioButtonCheckBoxPanel);
        aOuterPanel.add(aButtonPanel);
        return aOuterPanel;
    }
	
	public JScrollPane getIsotopicResultsScrollPane()
	{
		return itsScrollPane;
	}
	
	/**
	 * Installs the model's single header renderer on every column and gives each column index down
	 * and up arrow images, with an empty third image name.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)(itsTable.getModel())).getHeaderRenderer();
		for(int i = 0; i < itsTable.getModel().getColumnCount(); i++)
	    {
	    	itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i,"ArrowDown.gif","ArrowUp.gif","");
		}
	}
	
	/**
	 * Replaces the table's model; JTable rebuilds its columns from a new model, so renderers and
	 * widths are applied again, and then the controls are enabled or disabled by the new row
	 * count.
	 */
	public void setModel(PDefaultTableModel theModel)
	{		
		itsTableModel = theModel;
		itsTable.setModel(theModel);
		setTableProperties();
		setEnableSelectAllAndPeakCorrectionBtn();
	}
	
	/**
	 * Settings are tied to the index constants, so the model needs at least 13 columns for type 6
	 * (0 to 12) and 14 for the other layout.
	 */
	private void setTableProperties()
	{
		CheckBoxColumnRenderer aCheckBoxColumnRenderer = new CheckBoxColumnRenderer();
	    itsTable.getColumnModel().getColumn(itsCheckBoxCol).setCellRenderer(aCheckBoxColumnRenderer);
	    itsTable.getColumnModel().getColumn(itsExperimentalMZCol).setPreferredWidth(50);
	    itsTable.getColumnModel().getColumn(itsExperimentalMZCol).setMinWidth(50);
	    itsTable.getColumnModel().getColumn(itsTheoreticalMZCol).setPreferredWidth(50);
	    itsTable.getColumnModel().getColumn(itsTheoreticalMZCol).setMinWidth(50);
	    itsTable.getColumnModel().getColumn(itsDeltaMassCol).setPreferredWidth(50);
	    itsTable.getColumnModel().getColumn(itsDeltaMassCol).setMinWidth(50);
	    
	    itsTable.getColumnModel().getColumn(itsCheckBoxCol).setPreferredWidth(35);
	    itsTable.getColumnModel().getColumn(itsCheckBoxCol).setMinWidth(35);
	    
	    itsTable.setRowHeight(18);
	    // Reordering is blocked because the listeners compare getSelectedColumn, a view index,
	    // with itsCheckBoxCol, a model index; the two agree only while the columns stay in place.
	    itsTable.getTableHeader().setReorderingAllowed(false);	    
	    
	    // Single selection, since every handler works on the one row returned by getSelectedRow.
	    itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	   
	    
	    // Only the checkbox column is made editable in the model.
	    int[] aEditingCols = {itsCheckBoxCol};
	    ((PDefaultTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);		   
	    
		// Default renderer for all Object columns; the checkbox column keeps its own renderer,
		// because a column renderer takes precedence over the class default.
		TableCellRenderer renderer =  new CustomTableCellRenderer();		
	    itsTable.setDefaultRenderer(Object.class, renderer);	    
		
		// Hooks the model to this table's header; setModel runs this again for each new model.
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
	}
	
	public JTable getTable()
	{
		return itsTable;
	}	
	
	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}		
	/**
	 * The selection lists are supplied from outside and used as given; the panel adds to and
	 * removes from these same list objects.
	 */
	public void setMetaboliteSelectionList(List theMetaboliteSelectionList)
	{
		itsMetaboliteSelectionList = theMetaboliteSelectionList;
	}
	public List getMetaboliteSelectionList()
	{
		return itsMetaboliteSelectionList;
	}	
	
	public List getSelectedInternalStandardMZList()
	{
		return itsSelectedInternalStandardMZList;
	}
	
	public void setSelectedInternalStandardMZList(List theSelectedInternalStandardMZList)
	{
		itsSelectedInternalStandardMZList = theSelectedInternalStandardMZList;
	}
	
	public void setSelectedSNOList(List theSelectedSNOList)
	{
		itsSelectedSNOList = theSelectedSNOList;
	}

	public void setCompositionSelectionList(List theCompositionSelectionList)
	{
		itsCompositionSelectionList = theCompositionSelectionList;
	}	
	
	public List getSelectedSNOList()
	{
		return itsSelectedSNOList;
	}
	
	/**
	 * Drops the selected row from the selection lists, using the caller's formula instead of the
	 * row's composition column; the serial number and main class are removed only when the serial
	 * number is selected.
	 */
	public void removeMZComposition(String theOriginalFormula)
	{
		double aMZ = Double.parseDouble(itsTable.getValueAt(itsTable.getSelectedRow(), itsExperimentalMZCol).toString());
		int aSNo = new Integer(itsTable.getModel().getValueAt(itsTable.getSelectedRow(), itsSNoHiddenCol).toString());
		int aInternalStandardSelection = new Integer(itsTable.getModel().getValueAt(itsTable.getSelectedRow(), itsCellColorValueHiddenCol).toString());
		String aMainClass = (String)itsTable.getModel().getValueAt(itsTable.getSelectedRow(), itsMetaboliteClassCol);      		
		
		itsMetaboliteSelectionList.remove(Double.valueOf(aMZ));
		itsCompositionSelectionList.remove(theOriginalFormula);
		if(itsSelectedSNOList.contains(aSNo))
		{
			int aIndex = itsSelectedSNOList.indexOf(aSNo);
			itsSelectedSNOList.remove(aIndex);
			itsSelectedMainClassList.remove(aMainClass);
		}
		if(aInternalStandardSelection == 3)
		{
			itsSelectedInternalStandardMZList.remove(new Double(aMZ));
		}
	}
	
	public void setShowDistinctMZRadioBtnSelected(boolean theSelected)
	{
		itsShowDistinctMBYZRadioBtn.setSelected(theSelected);
	}
	
	public JCheckBox getOddSMAndEvenPCMByZCheckBox()
	{
		return itsOddSMAndEvenPCMByZCheckBox;
	}
	
	public void setSelUnselBtnEnable(boolean theState)
	{
		itsSelUnselBtn.setEnabled(theState);
	}
	
	public void setSelectAllPossible(boolean theIsSelectAllPossible)
	{
		itsIsSelectAllPossible = theIsSelectAllPossible;
	}
	
	public boolean isPeakCorrectionRequired()
	{
		return itsPeakCorrectionCheckBox.isSelected();
	}	
			
	/**
	 * Zero rows disable the peak-correction checkbox, its icon and the Select/Clear button; any
	 * rows enable all three.
	 */
	private void setEnableSelectAllAndPeakCorrectionBtn()
	{
		if(itsTable.getRowCount() == 0)
		{	
			itsPeakCorrectionCheckBox.setEnabled(false);
			itsPeakCorrectionIconLabel.setEnabled(false);			
			itsSelUnselBtn.setEnabled(false);
		}
		else
		{			
			itsPeakCorrectionCheckBox.setEnabled(true);			
			itsPeakCorrectionIconLabel.setEnabled(true);			
			itsSelUnselBtn.setEnabled(true);			
		}
	}
	
	public void setMetaboliteStructureMarkUnmarkISBtnEnable(boolean theIsEnable)
	{
		itsShowMetaboliteStructureButton.setEnabled(theIsEnable);
		itsMarkUnmarkInternalStandardButton.setEnabled(theIsEnable);
	}
	
	public void setSelectedMainClassList(List theSelectedMainClassList)
	{
		itsSelectedMainClassList = theSelectedMainClassList;
	}
	public List getSelectedMainClassList()
	{
		return itsSelectedMainClassList;
	}
	
	/**
	 * Draws the checkbox column as a centred JCheckBox; one instance is reused for every cell, so
	 * each call sets the background, foreground and tick state afresh.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer
	{
		public CheckBoxColumnRenderer()
		{
			super();
			setHorizontalAlignment(JCheckBox.CENTER);
		}
		public Component 	getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			// The colour-code cell must hold an Integer, because it is cast here rather than
			// parsed; it is read at the row index the renderer receives.
			int aCellColorValue = (Integer)itsTable.getModel().getValueAt(row, itsCellColorValueHiddenCol);
			
			if(aCellColorValue == 3) // internal standard row
			{
				setBackground(Color.CYAN);
			}
			else if(row % 2 == 0)
			{
				// Rows that are not internal standards alternate: even rows are light pink and odd
				// rows light cyan.
				setBackground(new Color(255,240,250));
			}
			else
			{
				setBackground(new Color(234, 255, 255));
			}
			setForeground(Color.black);
			// Selection overrides the colour code with a grey background and white text.
			if (isSelected) 
			{
				setForeground(Color.white); 
				setBackground(new Color(178, 180, 191));
			} 
			// The box is ticked when the value's text is true, ignoring case, e.g. Boolean.TRUE or
			// the string "true".
			setSelected(Boolean.valueOf(value.toString()));
			return this;
		}	
	}
	
	/**
	 * Renders every other column with the same colour scheme as the checkbox column, applied on
	 * top of the default label rendering.
	 */
	private class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			int aCellColorValue = (Integer)itsTable.getModel().getValueAt(row, itsCellColorValueHiddenCol);
			
			if(aCellColorValue == 3) // internal standard row
			{
				cell.setBackground(Color.CYAN);
			}
			else if(row % 2 == 0)
			{
				cell.setBackground(new Color(255,240,250));
			}
			else
			{
				cell.setBackground(new Color(234, 255, 255));
			}
			cell.setForeground(Color.black);
			
			if (isSelected) 
			{
				cell.setForeground(Color.white); 
				cell.setBackground(new Color(178, 180, 191));
			} 
						
			return cell;
		}		
	}
}
