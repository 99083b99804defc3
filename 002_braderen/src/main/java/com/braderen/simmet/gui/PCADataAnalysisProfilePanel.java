package com.braderen.simmet.gui;

import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used to create the JPanel for displaying profile data after the selection
 * 
 * 
 */
public class PCADataAnalysisProfilePanel extends JPanel
{

	/** Used to display the list of Profile Panel */
	private JTable itsTable;

	/** Used to display the scroll panels for processed Profile */
	private JScrollPane itsScrollPane;

	/** Data Model for itsTable */
	private PDefaultTableModel itsTableModel;

	/** Reference to the Top Frame */
	private TopFrame itsTopFrame;

	private boolean itsIsMsProfilePanel;
	
	private JButton itsViewChromatogramButton;	

	/**
	 * @param theTabelModel
	 *           an instance of PDefaultTableModel class containing data to display
	 * @param theTopFrame
	 * @param theIsMsProfilePanel
	 */
	public PCADataAnalysisProfilePanel(final PDefaultTableModel theTabelModel, 
			final TopFrame theTopFrame, final boolean theIsMsProfilePanel)
	{
		itsTable = new JTable(theTabelModel);		

		this.itsTopFrame = theTopFrame;
		this.itsTableModel = theTabelModel;
		this.itsIsMsProfilePanel = theIsMsProfilePanel;		

		// setModel sets this same index on every replacement model, so keep the two values equal.
		itsTableModel.getRowComparator().setSelectedTableIndex(32);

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
		itsTable.setRowSelectionAllowed(true);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	

		// setRowSelectionInterval throws IllegalArgumentException on an empty table, so the first
		// row is preselected only when rows exist.
		if(itsTable.getRowCount() > 0)
		{
			itsTable.setRowSelectionInterval(0, 0);
		}

		//Set font of table
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));

		if(itsIsMsProfilePanel)
		{						
			//Removing 'Group Id' column from MS Profile Panel
			final int aGroupIdColumnIndex = 10; 			
			// removeColumn hides the column from the view only. The model keeps it, and view
			// columns after index 10 shift left by one. Index 10 is still the model index here
			// because no columns have been moved yet.
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(aGroupIdColumnIndex));		
		}		

		itsScrollPane = new JScrollPane(itsTable);		
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		// This must run after the Group Id column is removed. It counts one column less for the MS
		// panel, so it stays within the view's column range.
		setHeaderImages();	

		//Getting the tooltip as the column name when the header for that column is mouse over
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			/**
			 * Display the tooltip as the column name which is in the current area
			 */
			public void mouseMoved(final MouseEvent me)
			{
				// JTable.getColumnName maps the view index to the model, so the tooltip names stay
				// right after a column is hidden.
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
						itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});

		//Create the View Chromatogram Button
		itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
		itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);		

		JButton aExportProfileButton = new JButton(itsTopFrame.getExportProfileDataAction());
		aExportProfileButton.setMnemonic(KeyEvent.VK_X);		

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// The chromatogram button is always created and returned by getViewChromatogramButton, but
		// it is only shown on the MS panel.
		if(itsIsMsProfilePanel)		
		{
			aButtonPanel.add(itsViewChromatogramButton);
		}
		aButtonPanel.add(aExportProfileButton);

		//Set the layout
		setLayout(new BorderLayout());

		add(itsScrollPane, BorderLayout.CENTER);
		add(aButtonPanel, BorderLayout.SOUTH);		
	}	

	/**
	 * Returns the Scroll pane of Process Profile Panel
	 * 
	 * @return JScrollPane 
	 */
	public JScrollPane

	getProcessedDataProfilePanelScrollPane()
	{
		return itsScrollPane;
	}

	/**
	 * Puts the sort header renderer and its arrow images on every visible column.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = 
		((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();

		//One column less is shown in the MS Profile Panel
		int aColCount = itsTable.getModel().getColumnCount();
		if(itsIsMsProfilePanel)
		{
			aColCount--;
		}

		for(int i = 0; i < aColCount; i++)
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
	public void setModel(final PDefaultTableModel theModel)
	{
		// JTable.setModel rebuilds the columns from the new model, so the hidden Group Id column,
		// the header listener and the header renderers are set up again below.
		itsTable.setRowSelectionAllowed(true);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		itsTableModel = null;
		itsTableModel = theModel;
		itsTableModel.getRowComparator().setSelectedTableIndex(32);

		itsTable.setModel(theModel);	

		if(itsIsMsProfilePanel)
		{
			//Removing 'Group Id' column from MS Profile Panel
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
		}
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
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

	/**
	 * @return JButton on Process Profile Panel 
	 */
	public JButton getViewChromatogramButton()
	{
		return itsViewChromatogramButton;
	}	

	/**
	 * CustomTableCellRenderer class to colour the
	 * selected and alternating rows in table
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
			// One renderer component is reused for every cell, so the foreground is reset each
			// call. Otherwise white text from a selected cell would carry over to later cells.
			cell.setForeground(Color.black);

			if (isSelected) 
			{
				cell.setForeground(Color.white);				
				cell.setBackground(new Color(178,180,191));
			}
			else if (row % 2 == 0)
			{
				// Stripes follow the view row index: even rows pink, odd rows cyan.
				cell.setBackground(new Color(255, 240, 250));				
			}
			else
			{
				cell.setBackground(new Color(234, 255, 255));
			}
			return cell;
		}
	}
}
