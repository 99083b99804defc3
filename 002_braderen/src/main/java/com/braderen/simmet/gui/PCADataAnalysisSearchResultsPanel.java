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

/**
 * This class is used to create the JPanel for displaying searched results after the search
 * 
 * 
 */
public class PCADataAnalysisSearchResultsPanel extends JPanel
{

	/** Used to display the list of Profile Panel */
	private JTable itsTable;

	/** Used to display the scroll panels for processed Profile */
	private JScrollPane itsScrollPane;

	/** Data Model for itsTable */
	private PDefaultTableModel itsTableModel;

	/** Reference to the Top Frame */
	private TopFrame itsTopFrame;

	/** To know , whether it's a new search after updation of profile data or not. */
	private boolean itsIsNewMSSearchAfterUpdation = false;
	
	/** To store internal standard row index */
	private Set itsInternalStandardMByZIndexSet = new HashSet();

	/**
	 * @param theTabelModel
	 *           an instance of PDefaultTableModel class containing data to display
	 * @param theTopFrame
	 */
	public PCADataAnalysisSearchResultsPanel(final PDefaultTableModel theTabelModel, 
			final TopFrame theTopFrame)
	{
		itsTable = new JTable(theTabelModel);		

		this.itsTopFrame = theTopFrame;
		this.itsTableModel = theTabelModel;		

		TableCellRenderer renderer = new CustomTableCellRenderer();
		try
		{
			itsTable.setDefaultRenderer(java.lang.Object.class, renderer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	

		itsTable.getTableHeader().setReorderingAllowed(false);		

		//Set font of table
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));

		itsScrollPane = new JScrollPane(itsTable);		
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		// Header renderers are set over all model columns before any are hidden. Hiding first
		// would make getColumn(i) fail for i of 9 or more.
		setHeaderImages();
		setColumnsWidth();	
		
		// Removal runs from the highest index down, because each removal shifts later view indices
		// left by one. The columns stay in the model; the renderer still reads model column 12.
		if(itsTable.getColumnCount() == 16)
		{
			//Removing columns 9 to 15 from the view
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));	
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));	
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));	
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));	
		}

		//Getting the tooltip as the column name when the header for that column is mouse over
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			/**
			 * Display the tooltip as the column name which is in the current area
			 */
			public void mouseMoved(final MouseEvent me)
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
						itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});		
	}

	/**
	 * Returns the Scroll pane of Process Profile Panel
	 * 
	 * @return JScrollPane 
	 */
	public JScrollPane

	getSearchedResultsScrollPane()
	{
		return itsScrollPane;
	}	

	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = 
		((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();		
		

		for(int i = 0; i < itsTable.getModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Method is used to set a new model to the Table
	 * 
	 * @param theModel The Model to be set.
	 */
	public void setModel(PCADataAnalysisSearchResultsModel theModel )
	{
		theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
		itsTableModel = null;
		itsTableModel = theModel;		

		// setModel rebuilds the view columns, so header images and the hidden columns are set up
		// again below, in the same order as in the constructor.
		itsTable.setModel(theModel);		
		setHeaderImages();
		setColumnsWidth();	
		
		if(itsTable.getColumnCount() == 16)
		{
			//Removing columns 9 to 15 from the view
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(15));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(14));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));	
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(12));
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));	
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));	
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));	
		}
	}

	/**
	 * To set that whether it new MS Search after Updation or not
	 * 
	 * @param theIsNewMSSearchAfterUpdation
	 */
	public void setNewMSSearchAfterUpdationStatus(
			boolean theIsNewMSSearchAfterUpdation)
	{
		itsIsNewMSSearchAfterUpdation = theIsNewMSSearchAfterUpdation;
	}	

	/**
	 * @return boolean to check for New MS Search After Updation
	 */
	public boolean getNewMSSearchAfterUpdationStatus()
	{
		return itsIsNewMSSearchAfterUpdation;
	}

	/**
	 *  Method is used to get the table it contains
	 *
	 * @returns itsTable
	 */
	public JTable getTable()
	{
		return itsTable;
	}
	
	private void setColumnsWidth()
	{
	}	
	
	/**
	 * CustomTableCellRenderer class to highlight the
	 * internal standard rows in table
	 * 
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer
	{		
		public Component getTableCellRendererComponent(final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column)
		{
			Component cell = null;
			cell = super.getTableCellRendererComponent(table, 
					value, isSelected, hasFocus, row,column);
			// super resets the font to the table font on each call, so only column 3 gets the 10
			// point font.
			if(column == 3)
			{
				cell.setFont(new Font("Arial", Font.PLAIN, 10));
			}
			// The renderer component is shared by all cells, so the foreground is reset before
			// each choice.
			cell.setForeground(Color.black);			
			
			if (isSelected) 
			{
				cell.setForeground(Color.white);				
				cell.setBackground(new Color(178,180,191));
			}			
			else
			{				
				// The row's index is read from hidden model column 12 and parsed as an int. A null
				// cell throws NullPointerException, and non-numeric text throws
				// NumberFormatException.
				String aMZRowIndexStr = itsTableModel.getValueAt(row,12).toString();
				int aMZRowIndex = new Integer(aMZRowIndexStr).intValue();
				
				// Lookup autoboxes to Integer, so the set must hold Integer values to match.
				// Selection overrides this highlight, and this highlight overrides striping.
				if(itsInternalStandardMByZIndexSet.contains(aMZRowIndex))
				{
					cell.setBackground(new Color(255, 203, 164));
				}
				else if (row % 2 == 0)
				{
					cell.setBackground(new Color(255, 240, 250));				
				}
				else
				{
					cell.setBackground(new Color(234, 255, 255));
				}
			}
			return cell;
		}
	}

	/**
	 * @param theInternalStandardMByZIndexSet
	 */
	public void setInternalStandardMByZIndexSet(
			Set theInternalStandardMByZIndexSet)
	{
		// The reference is stored, not copied, so later changes to the caller's set show on the
		// next repaint. A null set makes rendering of unselected rows throw.
		this.itsInternalStandardMByZIndexSet = 
			theInternalStandardMByZIndexSet;
	}

	public Set getInternalStandardMByZIndexSet()
	{
		return itsInternalStandardMByZIndexSet;
	}
}
