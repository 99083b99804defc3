/*
 * Shows a table of principal-component loading results, with a check box per row, and buttons that
 * act on those rows. Rows are read at positions 4, 13 and 16 of the row vector. Position 4 holds
 * the check box, 13 holds the index tested against the selectable-index list, and 16 holds the
 * metabolite number, where -1 means there is none. The select/clear and highlighted-region buttons
 * both change only column 4, and only for rows whose index passes the selectable-list test. Both
 * renderers colour rows by the metabolite number, so the model's row vectors must have their value
 * at 16 set by whoever fills the model. The constructor runs init before setLayout, because
 * setLayout adds components that init creates.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Stays bound to one table model for its lifetime, and callers reach it through getTableModel and
 * getTable.
 */
public class DiffAnalysisPCDataLoadingTblPanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private JButton itsUpdateBtn;
	private JButton itsExportBtn;
	private JButton itsSelUnselBtn;
	private JButton itsViewMetaboliteStructureBtn;
	/**
	 * Only held for callers through setDataVector and getDataVector; storing a vector here does
	 * not change what the table shows.
	 */
	private Vector itsDataVector = null;
	/**
	 * Gives the values from column 13 whose rows the bulk buttons may change; an empty list lets
	 * them change every row.
	 */
	private List<Integer> itsAllSelectableIndexList;
	private JButton itsSelectHighlightedRegionButton;

	
	public DiffAnalysisPCDataLoadingTblPanel(TopFrame theTopFrame)
	{
		itsTopFrame = theTopFrame;		
		// Starts the model with one empty row, so the renderers must check the row length before
		// they read position 16.
		Vector aDataVector = new Vector();
		/** contruct the column names of the table */
		Vector aColNameVector = getLoadingTableColNameVector();
		/** contruct the data of the table */
		aDataVector.add(new Vector());

		itsAllSelectableIndexList = new ArrayList<Integer>();
		// Only twelve column names are supplied, yet the code reads rows at positions 13 and 16,
		// so those values sit in the row vectors past the named columns.
		itsTableModel = new PDefaultTableModel(aDataVector, aColNameVector, 15);
		itsTableModel.getRowComparator().setSelectedTableIndex(15);
		init();
		setLayout();
	}
	
	/**
	 * init :
	 * Initialize the panel
	 */
	private void init()
	{
		// The table goes in the centre and the button bar in the south, which setLayout relies on.
		setLayout(new BorderLayout());
		itsTable = new JTable(itsTableModel);
        // Shows the full name of the hovered header column as a tooltip, because headers may be
        // too narrow to show the whole name.
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
        {
            public void mouseMoved(MouseEvent me) 
            {
            	itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
            }
        }
        );
        itsTable.getTableHeader().setReorderingAllowed(false);
		// The update and export buttons take their text and behaviour from actions owned by the
		// top frame, so this panel holds no logic for them.
		itsUpdateBtn = new JButton(itsTopFrame.getUpdatePCADataAnalysisAction());
		itsUpdateBtn.setMnemonic('U');
		
		itsExportBtn = new JButton(itsTopFrame.getExportPCALoadingResultsAction());
        itsExportBtn.setMnemonic('E');
        
        itsViewMetaboliteStructureBtn = new JButton(MenuBundle.getValue("LOADING_TBL_VIEW_MET_STRUCTURE_BTN"));
        itsViewMetaboliteStructureBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				// The error dialog appears when nothing is selected, and again when the selected
				// row has no metabolite, so the user gets the same message in both cases.
				int aRowIndex = itsTable.getSelectedRow();		
				if(aRowIndex == -1)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("PLEASE_SELECT_METABOLITE_FOR_STRUCTURE_ERR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); 
					return;
				}
				// Position 16 holds the metabolite number as text or a number; it is parsed
				// through toString, so a null there would throw.
				int aSelectedMetaboliteNo = new Integer(itsTableModel.getValueAt(aRowIndex, 16).toString()).intValue();
				if(aSelectedMetaboliteNo == -1)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("PLEASE_SELECT_METABOLITE_FOR_STRUCTURE_ERR_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); 
					return;
				}
			
				// The three flags are reset before the metabolite number is set and showMetabolite
				// is called, so the drawing manager shows a whole structure, not a fragment or a
				// quantitation search, and not on a panel.
				itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
				itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
				itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(false);
				itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(aSelectedMetaboliteNo);
				itsTopFrame.getMetaboliteDrawingManager().showMetabolite();
			}
		}
        );
        
        itsViewMetaboliteStructureBtn.setMnemonic('M');
	
		// Starts in clear mode because the button text begins as the clear label; the first click
		// clears the check boxes and then switches the text to select.
		itsSelUnselBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		itsSelUnselBtn.setMnemonic('C');
		itsSelUnselBtn.setPreferredSize(new Dimension(80,23));
		itsSelUnselBtn.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent theEvent)
				{
					int aMZRowIndex ;
					int aRowVecSize;
					/** get all the data vector */
					Vector aRowDataVector = itsTableModel.getRowDataVector();
					// The button text is the only record of the current mode, so the label bundle
					// values for select and clear must differ.
					if(((String)itsSelUnselBtn.getText()).equals(MenuBundle.getValue("SELECT_ALL_LBL")))
					{
						itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
						itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);

						if(aRowDataVector != null)
						{
							aRowVecSize = aRowDataVector.size();
							/** check every selectable row */
							for(int i = 0; i < aRowVecSize; i++) 
							{
								// Rows are only changed when column 13's value is in the
								// selectable list, or when that list is empty; for example, with
								// list [2, 5], only rows whose column 13 holds 2 or 5 are checked.
								aMZRowIndex = new Integer(itsTableModel.getValueAt(i, 13).toString()).intValue();
								if(itsAllSelectableIndexList.isEmpty() || (itsAllSelectableIndexList.contains(aMZRowIndex)))
									itsTableModel.setValueAt(new Boolean(true), i, 4);
							}
						}
					}
					else
					{
						// In clear mode the same filter applies, so rows outside the selectable
						// list keep their check state.
						itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
						itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
						if(aRowDataVector != null)
						{
							aRowVecSize = aRowDataVector.size();
							/** uncheck every selectable row */
							for(int i = 0; i < aRowVecSize; i++) 
							{
								aMZRowIndex = new Integer(itsTableModel.getValueAt(i, 13).toString()).intValue();
								if(itsAllSelectableIndexList.isEmpty() || (itsAllSelectableIndexList.contains(aMZRowIndex)))
									itsTableModel.setValueAt(new Boolean(false), i, 4);
							}
						}
					}
				}
			}
		);
		// Makes the check boxes match the table's highlighted rows: the selectable rows that are
		// highlighted are checked and the rest are unchecked.
		itsSelectHighlightedRegionButton = new JButton(MenuBundle.getValue("SELECT_HIGHLIGHETD_REGOIN_BUTTON"));
		itsSelectHighlightedRegionButton.setMnemonic('H');
		itsSelectHighlightedRegionButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theAEv)
			{
				int aMZRowIndex;
				Vector aRowDataVector = itsTableModel.getRowDataVector();
				int aRowVecSize;
				int aNewRow = 0;
				List aSelectedRowsList = new ArrayList();
				
				if(aRowDataVector != null)
				{
					aRowVecSize = aRowDataVector.size();
					itsTable.getSelectedRows();
					// Selected rows are view indexes, so each is converted to a model index before
					// its column 13 value is read; this keeps the match correct when the view is
					// sorted.
					for(int aRowIndex = 0; aRowIndex < itsTable.getSelectedRows().length; aRowIndex++) 
					{
						aNewRow = itsTable.convertRowIndexToModel(itsTable.getSelectedRows()[aRowIndex]);
						aMZRowIndex = new Integer(itsTableModel.getValueAt(aNewRow, 13).toString()).intValue();
						// The list holds boxed Integers, and contains compares by equals, so an
						// int value found later matches the same number added here.
						aSelectedRowsList.add(aMZRowIndex);
					}

					// This pass walks model rows by position, and tests membership by the column
					// 13 value rather than by row index.
					for(int aRowIndex = 0; aRowIndex < aRowVecSize; aRowIndex++) 
					{
						aMZRowIndex = new Integer(itsTableModel.getValueAt(aRowIndex, 13).toString()).intValue();
						// For example, if the highlighted rows hold indexes 3 and 7, rows with 3
						// or 7 are checked and every other selectable row is unchecked.
						if(!aSelectedRowsList.contains(aMZRowIndex))
						{
							if(itsAllSelectableIndexList.isEmpty() || (itsAllSelectableIndexList.contains(aMZRowIndex)))
								itsTableModel.setValueAt(new Boolean(false), aRowIndex, 4);
						}
						else
						{
							if(itsAllSelectableIndexList.isEmpty() || (itsAllSelectableIndexList.contains(aMZRowIndex)))
								itsTableModel.setValueAt(new Boolean(true), aRowIndex, 4);
						}
					}
				}				
			}
		}
		);	

        // setTable must run before the header listener and the header images are set up, because
        // it installs the column 4 renderer and the editable columns on this table.
        setTable(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		itsTable.setModel(itsTableModel);
	}

	/**
	 * setLayout :
	 * Set the layout of the panel
	 */
	private void setLayout()
	{
		itsScrollPane = new JScrollPane(itsTable);
		add(itsScrollPane, BorderLayout.CENTER);

		// The left group holds the buttons that act on the selected rows; the right group holds
		// the update and export actions.
		JPanel aTempLeftBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempLeftBtnPanel.add(itsSelUnselBtn);
		aTempLeftBtnPanel.add(itsSelectHighlightedRegionButton);
		aTempLeftBtnPanel.add(itsViewMetaboliteStructureBtn);
		JPanel aTempRightBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempRightBtnPanel.add(itsUpdateBtn);
		aTempRightBtnPanel.add(itsExportBtn);

		JPanel aTempBtnPanel = new JPanel();
		// A horizontal BoxLayout sets the two FlowLayout groups side by side, so one stays on the
		// left and the other on the right.
		aTempBtnPanel.setLayout(new BoxLayout(aTempBtnPanel,BoxLayout.X_AXIS));
		aTempBtnPanel.add(aTempLeftBtnPanel);
		aTempBtnPanel.add(aTempRightBtnPanel);
		JPanel aLowerPnl = new JPanel(new BorderLayout());
		aLowerPnl.add(aTempBtnPanel, BorderLayout.SOUTH);
		add(aLowerPnl, BorderLayout.SOUTH);
	}

	/**
	 * getTableModel
	 * This function is responsible for returning the table model
	 * @return itsTableModel : PDefaultTableModel
	 */
	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;	
	}

	/**
	 * getTable
	 * Returns the table
	 * @return itsTable : Jtable 
	 */
	public JTable getTable()
	{
		return itsTable;	
	}

	/**
	 * setTable
	 * The function is responsible for setting the table to the given table
	 * @param theTable
	 */
	private void setTable(JTable theTable)
	{
		itsTable = theTable;
		// Only column 4, the check box, is left editable by the model; all other cells are
		// read-only.
		int[] EDITING_COLUMNS = {4};
		itsTable.getColumnModel().getColumn(4).setCellRenderer(new LoadingTblCheckBoxColumnRenderer());
		itsTable.setRowHeight(20);
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		((PDefaultTableModel) itsTable.getModel()).setEditingColumns(EDITING_COLUMNS);
		// The default renderer for Object covers every column that has no own renderer, so all
		// columns but column 4 use the metabolite-based row colours.
		DiffAnalysisPCDataLoadingTblPanel.LoadingTableRenderer renderer = new DiffAnalysisPCDataLoadingTblPanel.LoadingTableRenderer();
	    try 
	    {
	    	itsTable.setDefaultRenderer(Object.class, renderer);
	    } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}	    
	}

	/**
	 * This class renders the selection check box in the fifth column 
	 */
	private class LoadingTblCheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer
	{
		public LoadingTblCheckBoxColumnRenderer()
		{
		    /** Center the check box in the cell */
			setHorizontalAlignment(JLabel.CENTER);
		}
		/**
		 * getTableCellRendererComponent
		 * Get the table cell renderer for a particular cell component
		 * @param table : JTable
		 * @param value : Object
		 * @param isSelected : boolean
		 * @param hasFocus : boolean
		 * @param row : int
		 * @param column : int
		 * @return Component
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The renderer reads the model's row vector with the row index it is given, and
			// chooses the colour from position 16.
			Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
			// The size check skips rows too short to hold position 16, such as the empty starting
			// row; those rows use the light cyan colour.
			if(aRowVector.size() > 16 && ((Integer)aRowVector.get(16)).intValue() == -1)
				setBackground(new Color(255,240,250));
			else
				setBackground(new Color(234,255,255));				
			setForeground(Color.black);									
			/** Set the color for the selected row */
			if(isSelected)
			{
				setForeground(Color.white);
				setBackground(new Color(178,180,191));
			}
		
			// Accepts a Boolean or the text "true"/"false", and a null cell value shows as unchecked.
			setSelected(value != null && new Boolean(value.toString()).booleanValue());				
			return this;
		}		
	}

	private class LoadingTableRenderer extends DefaultTableCellRenderer 
	{
	    public Component getTableCellRendererComponent
	    (
	        JTable table,
	        Object value,
	        boolean isSelected,
	        boolean hasFocus,
	        int row,
	        int column
	    ) 
	    {
	        // The default renderer first sets the text and state of the cell; this code then sets
	        // only its colours.
	        Component cell = super.getTableCellRendererComponent
	            (table, value, isSelected, hasFocus, row, column);
	        Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
			// Rows with metabolite number -1 get the pink background and all other rows get light
			// cyan, the same rule as the check box renderer.
			if(aRowVector.size() > 16 && ((Integer)aRowVector.get(16)).intValue() == -1)
				cell.setBackground(new Color(255,240,250));
			else
				cell.setBackground(new Color(234,255,255));				
			cell.setForeground(Color.black);									
			/** Set the color for the selected row */
			if(isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			}
	        return cell;
	    }
	}

	/**
	 * getLoadingTableColNameVector
	 * The function is responsible for return the Loading Table column names vector
	 * @return Vector
	 */
	private Vector getLoadingTableColNameVector()
	{
		// The order of names fixes column positions: the selection column must be at index 4, to
		// match the editing column and the check box renderer.
		Vector aNameVector = new Vector();
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_SERIAL_NO_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_RT_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_MZ_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_CHEM_COMP_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_SELECT_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_CLASS_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_SUB_CLASS_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_ADDUCT_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_PC1_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_PC2_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_PC3_COL"));
		aNameVector.add(MenuBundle.getValue("LOADING_TBL_PC4_COL"));
		return aNameVector;
	}

	/**
	 * 	setHeaderImages
	 * Show the images in the table header
	 */
	private void setHeaderImages()
	{
		// One sort header renderer from the model is shared by every column, with up and down
		// arrow images set per column index.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
	     
		for(int i=0; i < itsTable.getModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
	    	aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * setDataVector
	 * This function is responsiblie for setting the database data vector 
	 * @param theDataVector : Vector 
	 */
	public void setDataVector(Vector theDataVector)
	{
		itsDataVector = theDataVector;
	}	
	
	/**
	 * getDataVector
	 * This function is responsible for returning the data vector
	 * @return itsDataVector
	 */
	public Vector getDataVector()
	{
		return itsDataVector;		
	}
	
	/**
	 * getExportBtn
	 * This function is responsible for returning the export button
	 * @return export button
	 */
	public JButton getExportBtn()
	{
		return itsExportBtn;
	}

	public void setAllSelectableIndexList(List<Integer> theAllSelectableIndexList)
	{
		// Replaces the list that both bulk-select buttons read; pass an empty list to let them
		// change every row.
		itsAllSelectableIndexList = theAllSelectableIndexList;
	}	
		
}
