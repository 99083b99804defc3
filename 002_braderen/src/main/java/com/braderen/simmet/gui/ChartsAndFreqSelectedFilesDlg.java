/*
 * Lets the user pick one profile kind from a radio list, load that kind's peaklist names into a
 * checkbox table, copy the checked names into a second table and confirm with OK. Choosing a radio
 * button clears both tables and reloads the left one from a name-to-profile-number map fetched
 * through the top frame's managers. Add rebuilds the right table from every checked row, carrying
 * each row's hidden profile number and its left-table model index; Remove uses that index to
 * uncheck the source row. On OK the chosen profile text and a peaklist-name-to-profile-number map
 * are stored for the caller to read through the two getters.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.JRadioButtonList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class ChartsAndFreqSelectedFilesDlg extends PAbstractDlg
{
	   private JScrollPane		itsProfilesScrollPane;
	    
		private JScrollPane	itsPeaklistsNameScrollPane;
		   
		private JScrollPane	itsSelectedPeaklistScrollPane;
	    
	    private JTable			itsPeaklistsNameTable;
	    
	    private JTable			itsSelectedPeaklistTable;
	    
	    private PDefaultTableModel itsPeaklistsNameTableModel;
	    
	    private PDefaultTableModel itsSelectedPeaklistTableModel;
	    
		private JButton 			itsAddBtn;
			
		private JButton 			itsRemove_Btn;
	    
	    private JLabel				itsSelectProfilesLabel;
	    
	    /**
	     * Width and height of the scroll pane around the profile radio list.
	     */
	    private int SCROLLPANE_WIDTH 			= 200;
		
		private int SCROLLPPANE_HEIGHT			= 65;
		
	    private TopFrame						itsTopFrame;
		
		private JRadioButtonList				itsProfilesRadioButtonList;
		
		private String							itsSelectedProfile;
		  
		/**
		 * One JRadioButton per entry of IAppParameters.SELECT_PROFILES, in the same order;
		 * actions() uses its length to walk the radio list model.
		 */
		private Object[]							itsRadioListDataArray;
		
		/**
		 * Filled only by actions() on OK: peaklist name to profile number, in the right table's
		 * model order; a repeated name keeps the last number put for it.
		 */
		private Map<String,Integer>	 itsSelectedProfileNoNameMap 		= new LinkedHashMap<String,Integer>();
		 
	    public ChartsAndFreqSelectedFilesDlg(TopFrame theFrame, String theTitle)
		{
			super(theFrame, theTitle);
			// Must be assigned before initializeComponents(), because selecting the default radio
			// button there fires the listener, which reads managers through itsTopFrame.
			itsTopFrame = theFrame;
			initializeComponents();
			setLayout();
			
			pack();
		}
	    
	    protected void initializeComponents()
		{
	    	super.initializeComponents();
	    	// Left model columns: serial number, peaklist name, Boolean check flag, profile
	    	// number.
	    	itsPeaklistsNameTableModel = new PDefaultTableModel(new Vector(),getColumnVecorForPeaklistNameTable());
	    	itsPeaklistsNameTable = new JTable(itsPeaklistsNameTableModel)
	    	{
	    		 // Only the check column can be edited, so the user can toggle rows but not change
	    		 // names or serials.
	    		 public boolean isCellEditable(int row, int column)
				{
					if (column == 2)
					{
						return true;
					}
					else
						return false;
				}

				// Declaring Boolean for column 2 makes JTable render and edit that column as a
				// checkbox.
				public Class<?> getColumnClass(int theColumn)
				{
					if (theColumn ==2)
					{
						return Boolean.class;
					}
					else
					{
						return super.getColumnClass(theColumn);
					}
				}
	    	};
	    	
	    	// With a row sorter the view order can differ from the model order, which is why the
	    	// listeners convert between view and model row indices.
	    	itsPeaklistsNameTable.setAutoCreateRowSorter(true);
	    	itsPeaklistsNameTable.getTableHeader().setReorderingAllowed(false);
	    	itsPeaklistsNameTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    	 
			HeaderCheckBoxItemListener aHeaderCheckBoxItemListener	= new HeaderCheckBoxItemListener();
		    
		    TableColumn aColumn 									= itsPeaklistsNameTable.getColumnModel().getColumn(2);    
			 
			// The header checkbox drives HeaderCheckBoxItemListener, which checks or unchecks
			// every row at once.
			CheckBoxHeader aCheckBoxHeader 							= new CheckBoxHeader(aHeaderCheckBoxItemListener);
			
		    aColumn.setHeaderRenderer(aCheckBoxHeader);
	    	
	    	itsPeaklistsNameTable.getColumnModel().getColumn(0).setPreferredWidth(40);
	    	itsPeaklistsNameTable.getColumnModel().getColumn(0).setMaxWidth(40);
	    	
	    	itsPeaklistsNameTable.getColumnModel().getColumn(1).setPreferredWidth(280);
	    	
	    	itsPeaklistsNameTable.getColumnModel().getColumn(2).setPreferredWidth(40);
	    	itsPeaklistsNameTable.getColumnModel().getColumn(2).setMaxWidth(40);
	    	
	    	TableColumn aPeaklistTabelProfileNoCol = itsPeaklistsNameTable.getColumnModel().getColumn(3);
	    	
	    	// removeColumn only hides the profile number from the view; the model keeps it, and
	    	// Add reads it from the data vector at index 3.
	    	itsPeaklistsNameTable.removeColumn(aPeaklistTabelProfileNoCol);
	    	
	    	itsPeaklistsNameScrollPane = new JScrollPane(itsPeaklistsNameTable);
			itsPeaklistsNameScrollPane.setPreferredSize(new Dimension(400,120));
			 
			itsAddBtn    = new JButton(MenuBundle.getValue("ADD"));
		    itsAddBtn.setMnemonic(KeyEvent.VK_A);
		    itsAddBtn.addActionListener(new AddButtonActionListener());
		
		    itsRemove_Btn    = new JButton(MenuBundle.getValue("REMOVE"));
		    itsRemove_Btn.setMnemonic(KeyEvent.VK_R);
		    itsRemove_Btn.addActionListener(new RemoveButtonActionListner());
		    // Starts disabled; the selection listener below enables it once a row in the right
		    // table is selected.
		    itsRemove_Btn.setEnabled(false);
		    
		    // Right model columns: serial number, peaklist name, profile number, left-table model
		    // row index.
		    itsSelectedPeaklistTableModel = new PDefaultTableModel(new Vector(),getColumnVectorForSelectedPeaklistTable());
		    itsSelectedPeaklistTable = new JTable(itsSelectedPeaklistTableModel);
		    
		    itsSelectedPeaklistTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		    itsSelectedPeaklistTable.getColumnModel().getColumn(0).setMaxWidth(40);
		    
		    itsSelectedPeaklistTable.getColumnModel().getColumn(1).setPreferredWidth(270);
		    itsSelectedPeaklistTable.getColumnModel().getColumn(1).setMaxWidth(270);
		    
		    TableColumn aProfileNoCol = itsSelectedPeaklistTable.getColumnModel().getColumn(2);
		    
		    TableColumn aPeakistNameCol = itsSelectedPeaklistTable.getColumnModel().getColumn(3);
		    
		    // Both hidden columns stay in the model: actions() reads index 2 and Remove reads
		    // index 3.
		    itsSelectedPeaklistTable.removeColumn(aProfileNoCol);
		    
		    itsSelectedPeaklistTable.removeColumn(aPeakistNameCol);
		    
		    itsSelectedPeaklistTable.getTableHeader().setReorderingAllowed(false);
		    
		    itsSelectedPeaklistTable.setAutoCreateRowSorter(true);
		    
		    itsSelectedPeaklistTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e) 
					{
						// Toggles Remove with the selection; Remove's own handler later sets the
						// button from the row count instead.
						if (itsSelectedPeaklistTable.getSelectedRow() != -1)
						{
							itsRemove_Btn.setEnabled(true);
						}
						else{
							itsRemove_Btn.setEnabled(false);
						}
					}
				});
		    
		    itsSelectedPeaklistScrollPane = new JScrollPane(itsSelectedPeaklistTable);
		    
		    itsSelectedPeaklistScrollPane.setPreferredSize(new Dimension(300,120));
		    
			itsSelectProfilesLabel = new JLabel(MenuBundle.getValue("SELECT_PROFILE_QUANTITATION")); 
			
			itsProfilesRadioButtonList = new JRadioButtonList();
					
			itsSelectProfilesLabel.setLabelFor(itsProfilesRadioButtonList);
		    
			itsRadioListDataArray = new Object[IAppParameters.SELECT_PROFILES.length];
	    	
	    	ButtonGroup aPosGroup  = new ButtonGroup();
			
			for (int i =0;i<IAppParameters.SELECT_PROFILES.length;i++)
			{
				String aProfileName		= IAppParameters.SELECT_PROFILES[i];
	 		    
				JRadioButton aJRadioButton = new JRadioButton(aProfileName);
				// The name repeats the label text; the radio listener compares it against
				// localized MenuBundle values to choose a data source.
				aJRadioButton.setName(aProfileName);
				
				itsRadioListDataArray[i] = aJRadioButton;
			}
			
			itsProfilesRadioButtonList.setListData(itsRadioListDataArray);
			
			for (int i =0;i<IAppParameters.SELECT_PROFILES.length;i++){
				// The buttons are read back from the list model so the group and the listener
				// apply to the instances the list actually holds.
				JRadioButton aRadioButton = (JRadioButton)itsProfilesRadioButtonList.getModel().getElementAt(i);
				aPosGroup.add(aRadioButton);
				
				// The listener is attached before setSelected so that selecting index 1 fires it
				// and fills the left table during construction; this needs SELECT_PROFILES to hold
				// at least two entries.
				aRadioButton.addItemListener(new ProfilesNameRadioButtonListener());
				
				if (i == 1){
					aRadioButton.setSelected(true);
 				}
			}
			itsProfilesScrollPane = new JScrollPane(itsProfilesRadioButtonList);
			
			itsProfilesScrollPane.setPreferredSize(new Dimension(SCROLLPANE_WIDTH,SCROLLPPANE_HEIGHT));
 		}
	
	    public boolean setValues()
	    {
	    	return true;
	    }
	    
		protected void actions(ActionEvent theActionEvent)
	    {
	    	// Only the OK command is handled here; with an empty right table an error is shown and
	    	// the dialog stays open.
	    	if (theActionEvent.getActionCommand().equals("OK"))
	    	{
	    		if(itsSelectedPeaklistTable.getRowCount() == 0)
	    		{
	    			 JOptionPane.showMessageDialog(itsTopFrame,
	    		    			MSGBundle.getValue("PLEASE_ADD_PEAKLIST_TO_TABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	    			 
	    			 return;
	    		}
	    		// Exactly one button can be selected because all of them share one ButtonGroup.
	    		for (int i =0;i<itsRadioListDataArray.length;i++)
	    		{
					JRadioButton aRadioButton = (JRadioButton)itsProfilesRadioButtonList.getModel().getElementAt(i);
					
					if (aRadioButton.isSelected())
					{
						itsSelectedProfile 	= aRadioButton.getText();
						
 						for (int aIndex = 0; aIndex < itsSelectedPeaklistTable.getRowCount(); aIndex++)
 						{
 							// Rows are read from the model's data vector in model order; the loop
 							// bound is the view row count, which has the same value.
 							Vector aRowVectorDataVector = (Vector)((PDefaultTableModel)itsSelectedPeaklistTable.getModel()).getDataVector().get(aIndex);
 							
 							String aPeaklistName 	= (String)aRowVectorDataVector.get(1);
 							
 							// Index 2 is the hidden profile number that Add stored as an Integer.
 							int aProfileNo 			= (Integer)aRowVectorDataVector.get(2);
 							
 							itsSelectedProfileNoNameMap.put(aPeaklistName,aProfileNo);
 							
 						}
					}
	    		}
	    		
	    		// itsOption is set before dispose() so the caller can tell that the dialog was
	    		// confirmed.
	    		itsOption	= JOptionPane.OK_OPTION;
				
				dispose();
	    		
				return;
	    		
	    	}
	    }
	    
	    protected void setLayout()
		{
	    	// Vertical stack: the profiles panel on top, the OK/Cancel row beneath it.
	    	JPanel aMainPanel	= new JPanel();
	    	aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
	    	
	    	 JPanel	 aPanel			= new JPanel();
	    	 
	    	 aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PROFILES")));
	    	 // Left to right: label with radio list, source table, Add/Remove column, selected
	    	 // table.
	    	 aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.X_AXIS));
	    	 
	    	 JPanel aSelectProfilesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    	 JPanel aLabel_ScrollPanelPanel = new JPanel(new BorderLayout());
			 
			 JPanel aProfileLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			 aProfileLabelPanel.add(itsSelectProfilesLabel);
			 
			 aSelectProfilesPanel.add(aProfileLabelPanel);
			 
			 JPanel aProfileScrollPanePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			 aProfileScrollPanePanel.add(itsProfilesScrollPane);
			 
			 // Adding the label panel here moves it out of aSelectProfilesPanel, since a Swing
			 // component has only one parent; it ends up at NORTH above the radio list.
			 aLabel_ScrollPanelPanel.add(aProfileLabelPanel, BorderLayout.NORTH);
			 aLabel_ScrollPanelPanel.add(aProfileScrollPanePanel, BorderLayout.CENTER);
			 
			 aSelectProfilesPanel.add(aLabel_ScrollPanelPanel);
	    	 
	    	 aPanel.add(aSelectProfilesPanel);
  	    	 
	    	 aPanel.add(itsPeaklistsNameScrollPane);
	    	 
	    	 aPanel.add(Box.createHorizontalStrut(20));
	    	 
	    	 JPanel aAddRemovebtnPanel = new JPanel();
	    	 aAddRemovebtnPanel.setLayout(new BoxLayout(aAddRemovebtnPanel,BoxLayout.Y_AXIS));
	    	 
	    	 aAddRemovebtnPanel.add(itsAddBtn);
	    	 
	    	 aAddRemovebtnPanel.add(Box.createVerticalStrut(20));
	    	 
	    	 aAddRemovebtnPanel.add(itsRemove_Btn);
	    	 
	    	 aPanel.add(aAddRemovebtnPanel);
	    	 
	    	 aPanel.add(Box.createHorizontalStrut(20));
	    	 
	    	 aPanel.add(itsSelectedPeaklistScrollPane);
	    
		/* ===========Button Panel=================== */

	    	JPanel aBtnPanel	= new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aBtnPanel.add(itsOkBtn);
			aBtnPanel.add(itsCancelBtn);

			aMainPanel.add(aPanel);
			aMainPanel.add(aBtnPanel);
			
			setContentPane(aMainPanel);
	    }
	    
	    private Vector getColumnVecorForPeaklistNameTable()
	    {
	    	Vector aColNameVector  =  new Vector();
	    	
	    	aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
	    	
	    	aColNameVector.add(MenuBundle.getValue("PEAKLISTS_NAME"));
	    	
	    	// The check column gets an empty title because CheckBoxHeader renders its header; the
	    	// last, hidden column gets an empty title as well.
	    	aColNameVector.add("");
	    	aColNameVector.add("");
	    	
	    	return aColNameVector;
	    }
	    
	    private Vector getColumnVectorForSelectedPeaklistTable()
	    {
	    	Vector aColNameVector  =  new Vector();
	    	
	    	aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
	    	
	    	aColNameVector.add(MenuBundle.getValue("SELECTED_PEAKLISTS"));
	    	
	    	// Titles for the two hidden columns, profile number and source row index.
	    	aColNameVector.add("");
	    	aColNameVector.add("");
	    	
	    	return aColNameVector;
	    }
	    
		private class HeaderCheckBoxItemListener implements ItemListener
		{

			public void itemStateChanged(ItemEvent theItemEvent) {
				// A state change of 1 is ItemEvent.SELECTED, so checking the header checks every
				// row and unchecking clears every row.
				boolean isChecked 	=  (theItemEvent.getStateChange() == 1);
				
				if(isChecked){
					for(int i=0; i<itsPeaklistsNameTable.getRowCount(); i++){
						 // setValueAt takes view indices; every row is covered either way, so the
						 // sort order does not matter here.
						 itsPeaklistsNameTable.setValueAt(new Boolean(true), i, 2);
					 } 
				}else{
					for(int i=0; i<itsPeaklistsNameTable.getRowCount(); i++){
						 itsPeaklistsNameTable.setValueAt(new Boolean(false), i, 2);
					 }
				}
				
			}
			
		}
	    
	    private class AddButtonActionListener implements ActionListener
		{ 
			public void actionPerformed(ActionEvent e) {
				// Collects the new contents of the right table, one row vector per checked source
				// row.
				Vector  aDataVector  	=  new Vector();
				
				int aCount = 0;
				
				// Walks view rows and converts each checked one to its model index before reading
				// the data vector.
				for(int i =0 ; i<itsPeaklistsNameTable.getRowCount(); i++ )
				{
					if((Boolean)itsPeaklistsNameTable.getValueAt(i, 2) )
					{
						 Vector  aRowVector	=  new Vector();
						 
						 int aIndex = itsPeaklistsNameTable.convertRowIndexToModel(i);
						 
						 Vector aSelectedRowVector =  (Vector)((PDefaultTableModel)itsPeaklistsNameTable.getModel()).getDataVector().get(aIndex);
						 
						 String aSelectedPeaklist = (String)aSelectedRowVector.get(1);
						 
						 // Serial numbers are assigned 1..n in model order when the list is
						 // loaded, so serial minus one is the row's model index; for example
						 // serial 3 gives model row 2, which Remove converts back to a view row.
						 int aRowIndex =  ((Integer)aSelectedRowVector.get(0)).intValue()-1 ;
						 
 						 // Parses the hidden profile number through its string form.
 						 int aProfileNo = new Integer(aSelectedRowVector.get(3).toString());
						
 						 aCount++;
						 
						 // Right-table row layout: new serial, name, profile number, source model
						 // row.
						 aRowVector.add(aCount);
						 aRowVector.add(aSelectedPeaklist);
						 aRowVector.add(aProfileNo);
 						 aRowVector.add(aRowIndex);
						 
						 aDataVector.add(aRowVector);
						 
 					}
				}
				// Replaces rather than appends, so the right table always mirrors the current
				// checks; if nothing is checked the right table keeps its old rows.
				if (aDataVector.size() > 0)
				{
					if(itsSelectedPeaklistTable != null)
					{
						itsSelectedPeaklistTableModel.setRowCount(0);
		    			itsSelectedPeaklistTableModel.setDataVector(aDataVector);
		    			itsSelectedPeaklistTable.setModel(itsSelectedPeaklistTableModel);
		    			itsSelectedPeaklistTableModel.fireTableDataChanged();
		    		}
				}
 
		   		 // Disables Add once every source row is checked, e.g. 5 of 5; an empty source
		   		 // table also gives 0 equal to 0 and disables Add.
		   		 if(aCount == itsPeaklistsNameTable.getRowCount())
		   		 {
		   			itsAddBtn.setEnabled(false);
		   		 }else
		   		 {
		   			itsAddBtn.setEnabled(true);
		   		 }
			}
		}
	    
	    private class RemoveButtonActionListner implements ActionListener{

			public void actionPerformed(ActionEvent e)
			{
				int itsPeaklistNameTableRowIndex;     
				
				// Selected rows come back as view indices and are converted before indexing the
				// model.
				int [] aSelectedRowIndex =  itsSelectedPeaklistTable.getSelectedRows();
				 
	     		Vector aDataVector = ((PDefaultTableModel)itsSelectedPeaklistTable.getModel()).getDataVector();
	     			
				for (int i = 0; i<aSelectedRowIndex.length ;i++)
				{
					int aselectedRow = itsSelectedPeaklistTable.convertRowIndexToModel(aSelectedRowIndex[i]);
					
					Vector aSelectedRowVec = (Vector)aDataVector.get(aselectedRow);
					
					// Index 3 holds the source table's model row saved by Add.
					itsPeaklistNameTableRowIndex = (Integer)aSelectedRowVec.get(3);
					
					itsPeaklistNameTableRowIndex = itsPeaklistsNameTable.convertRowIndexToView(itsPeaklistNameTableRowIndex);
					
					// Unchecking the source row keeps a later Add from bringing the removed name
					// back.
					itsPeaklistsNameTable.setValueAt(false, itsPeaklistNameTableRowIndex,2); 
				}
				
				// Removes the selected rows in reverse order of the selection, after all source
				// rows have been unchecked.
				for (int i = aSelectedRowIndex.length-1; i>=0 ;i--)
				{
					int aselectedRow = itsSelectedPeaklistTable.convertRowIndexToModel(aSelectedRowIndex[i]); 
					System.out.println("aselectedRow: "+aselectedRow);   
					((PDefaultTableModel)itsSelectedPeaklistTable.getModel()).removeRow(aselectedRow);
				}
				
 				int aCount =0;
				
 				// Renumbers the remaining rows 1..n in model order; for example, removing row 2 of
 				// 3 leaves serials 1 and 2.
 				for(int i =0;i<itsSelectedPeaklistTable.getRowCount();i++)
 				{
 					PDefaultTableModel model = ((PDefaultTableModel)itsSelectedPeaklistTable.getModel());
 					aCount++;
 					
 					model.setValueAt(aCount, i, 0);
  				}
 				
  				// Add becomes usable again once the right table holds fewer rows than the source
  				// table.
  				if(itsSelectedPeaklistTable.getRowCount() < itsPeaklistsNameTable.getRowCount())
				{
					itsAddBtn.setEnabled(true); 
				}
				
 				// Remove stays enabled while any rows remain, even when none is selected.
 				if(itsSelectedPeaklistTable.getRowCount()> 0)
				{
					itsRemove_Btn.setEnabled(true);
				}else
				{
					itsRemove_Btn.setEnabled(false);
  				}
 				
  				
			}
	    }
	    
	    private class ProfilesNameRadioButtonListener implements ItemListener
	    {
	    	@Override
			public void itemStateChanged(ItemEvent theItemEvent) 
			{
	    		// Fires for both selection and deselection; only selection clears the tables and
	    		// loads a map.
	    		JRadioButton aRadioBtn =	(JRadioButton)theItemEvent.getSource(); 
	    		
	    		ArrayList aList		=		new ArrayList();
				
	    		// Stays empty on deselection or when the name matches no known profile kind, so no
	    		// rows are built.
	    		Map  aProfileNameNumberMap   = 	new HashMap();
				
	    		Vector aDataVector = new Vector();
				
				if (aRadioBtn.isSelected())
				{
					if(itsPeaklistsNameTable != null)
					{
						((PDefaultTableModel)itsPeaklistsNameTable.getModel()).setRowCount(0);
					}
	    				
	    			if(itsSelectedPeaklistTable != null)
	    			{
	    				((PDefaultTableModel)itsSelectedPeaklistTable.getModel()).setRowCount(0);
	    			}
	    				
	    			String aProfileName		=	aRadioBtn.getName();
	    					
	    			// Each profile kind reads its name-to-number map from a different manager
	    			// reached through the top frame.
	    			if(aProfileName.equals(MenuBundle.getValue("RAW_FILES")))
					{
	    				aProfileNameNumberMap  	=		((MSProfileModule) 
	    														itsTopFrame.getProfileManager().getProfileModule())
																.getRawParentNameProfileNoMap();
	    				
					}
					else if(aProfileName.equals(MenuBundle.getValue("PEAK_LIST")))
					{
						aProfileNameNumberMap  	=   itsTopFrame.getLCMSDataAnalysisManager()
							.getLCMSModule().getSelectedProfileNoPeaklistNameMap();
					
					}
					else if(aProfileName.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
					{
						aProfileNameNumberMap	=	itsTopFrame.getLCMSDataAnalysisManager().
							getLCMSModule().getSelectedProfileNoAlignedPeaklistNameMap();
					
					}
						
					else if (aProfileName.equals(MenuBundle.getValue("PCA_PEAK_LIST")))
					{
						aProfileNameNumberMap	=		itsTopFrame.getDifferentialAnalysisManager().
							getDifferentialAnalysisModule().getAllPCAProfileNoPeaklistName();
					}
  				}
				// Serial numbers follow the fetched map's key iteration order.
				Iterator aIterator  =  aProfileNameNumberMap.keySet().iterator();
	 							
				int aCount = 0;
	 						
				while(aIterator.hasNext())
				{
					String aPeaklistName	= (String) aIterator.next();
	 							
					Vector aVector					=  new Vector();
					
					aCount++;
					
					aVector.add(aCount);
					aVector.add(aPeaklistName);
					aVector.add(new Boolean(false));
					// The profile number goes into column 3, which is hidden from the view.
					aVector.add(aProfileNameNumberMap.get(aPeaklistName));
	 							
					aDataVector.add(aVector);
				}   
 				if(aDataVector.size()> 0)
				{
					itsAddBtn.setEnabled(true);
					
					itsRemove_Btn.setEnabled(true);
					
					// Enables both buttons before loading; the check at the end turns Remove off
					// again when the right table is empty.
					itsPeaklistsNameTableModel.setDataVector(aDataVector);
				        
					// Resetting the identifiers makes the table rebuild its columns from the
					// model, so widths, the checkbox header and the hidden column below have to be
					// applied again.
					itsPeaklistsNameTableModel.setColumnIdentifiers(getColumnVecorForPeaklistNameTable());
					
					itsPeaklistsNameTable.getColumnModel().getColumn(0).setPreferredWidth(40);
			    	itsPeaklistsNameTable.getColumnModel().getColumn(0).setMaxWidth(40);
			    	
			    	itsPeaklistsNameTable.getColumnModel().getColumn(1).setPreferredWidth(280);
			    	itsPeaklistsNameTable.getColumnModel().getColumn(2).setPreferredWidth(40);
			    	itsPeaklistsNameTable.getColumnModel().getColumn(2).setMaxWidth(40);
			    	HeaderCheckBoxItemListener aHeaderCheckBoxItemListener	= new HeaderCheckBoxItemListener();
				    
				    TableColumn aColumn 									= itsPeaklistsNameTable.getColumnModel().getColumn(2);    
					 
					CheckBoxHeader aCheckBoxHeader 							= new CheckBoxHeader(aHeaderCheckBoxItemListener);
					
				    aColumn.setHeaderRenderer(aCheckBoxHeader);
					
					itsPeaklistsNameTable.setModel(itsPeaklistsNameTableModel);
					
					TableColumn aPeaklistTabelProfileNoCol = itsPeaklistsNameTable.getColumnModel().getColumn(3);
				    	
			    	// Hides the profile number column again after the rebuild.
			    	itsPeaklistsNameTable.removeColumn(aPeaklistTabelProfileNoCol);
					
				}else
				{
					// With nothing loaded there is nothing to add.
					itsAddBtn.setEnabled(false);
				}
				// On a selection the right table was cleared above, so Remove always ends up
				// disabled after the user switches profile kind.
				if(itsSelectedPeaklistTable.getRowCount() == 0)
				{
					
					itsRemove_Btn.setEnabled(false);
	 			}
			}	
	    }
		
		/**
		 * Returns the field itself; it stays empty until OK is pressed with rows in the right
		 * table.
		 */
		public Map getProfileNameNOMap()
		{
			return itsSelectedProfileNoNameMap;
		}
		
		/**
		 * Null until OK has been accepted; afterwards it holds the selected radio button's label
		 * text.
		 */
		public String getSelectedProfile()
		{
			return itsSelectedProfile;
		}
		
}
