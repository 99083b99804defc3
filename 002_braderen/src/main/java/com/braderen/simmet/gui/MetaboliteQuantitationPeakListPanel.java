/*
 * Shows the metabolite quantitation peak list in a sortable, single-selection table with three
 * trailing model columns hidden, above a right-aligned bar of quantitation, structure and export
 * buttons. Rows whose type column holds anything other than the analyte label are painted cyan,
 * and analyte rows alternate two tints. The quantitation button moves the active frame to its
 * quantitation tab. setModel repeats the construction steps in the same order: table properties
 * first, then the column removals.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationPeakListModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class MetaboliteQuantitationPeakListPanel extends JPanel{
	private TopFrame itsTopFrame;
	private JTable itsPeakListTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsPeakListTableModel;
	private JButton itsExportButton;
	private JButton itsMetaboliteStructureButton;
	private JButton itsQuantitationButton;
	
	/**
	 * initializeComponents must run first, because it creates the scroll pane and the buttons that
	 * the layout code adds.
	 */
	public MetaboliteQuantitationPeakListPanel(TopFrame theTopFrame, MetaboliteQuantitationPeakListModel theMetaboliteQuantitationPeakListModel) {
		itsTopFrame = theTopFrame;
		itsPeakListTableModel = theMetaboliteQuantitationPeakListModel;
		
		//initialize components
		initializeComponents();
		
		setLayout(new BorderLayout());
		add(itsScrollPane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	public void initializeComponents() {
		//Create export button
		itsExportButton = new JButton(itsTopFrame.getExportMetaboliteQuantitationPeakListResultsAction());
		itsExportButton.setMnemonic(KeyEvent.VK_E);
		
		itsMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructMetaboliteQuantitationAction());
		itsMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
		
		itsQuantitationButton = new JButton(MenuBundle.getValue("QUANTITATION_LBL"));
		itsQuantitationButton.setMnemonic(KeyEvent.VK_Q);
		
		itsQuantitationButton.addActionListener(
          new ActionListener()
          {
            public void actionPerformed(ActionEvent theActionEvent)
            {
				// Switches the active frame's tabbed pane to index 3, using the static
				// ACTIVE_FRAME rather than the TopFrame this panel was given.
				TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(3);
            }
        }
    );
		
		//create the peak list table, hiding the last three model columns from the view
		itsPeakListTable = new JTable(itsPeakListTableModel);
		setTableProperties();
		// Columns are removed from the highest index down, so each index still names its original
		// column; removing 8 first would shift 9 and 10 down by one.
		itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(10));
		itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(9));
		itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(8));
		
		itsScrollPane = new JScrollPane(itsPeakListTable);
		
		// Set as the Object default after the removals, so every remaining view column whose class
		// resolves to Object uses it.
		TableCellRenderer aPeakListTableRenderer = new PeakListTableCellRenderer();
		
		itsPeakListTable.setDefaultRenderer(Object.class, aPeakListTableRenderer);
	}
	
	private JPanel createButtonPanel() 
	{
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		aButtonPanel.add(itsQuantitationButton);
		aButtonPanel.add(itsMetaboliteStructureButton);
		aButtonPanel.add(itsExportButton);
  
		return aButtonPanel;
	}
	
	private void setTableProperties()
	{
		// Header tooltip repeats the name of the column under the pointer.
		itsPeakListTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
		  public void mouseMoved(MouseEvent theMouseEvent) {
		    itsPeakListTable.getTableHeader().
		        	setToolTipText(itsPeakListTable.getColumnName(itsPeakListTable.getTableHeader().
		            						    columnAtPoint(new Point(theMouseEvent.getX(),
		        										  theMouseEvent.getY()))));
		        }
		    }
		);
		
		itsPeakListTable.setFont(new Font("Arial", Font.PLAIN, 12));
		// Fixed 18-pixel rows, with Arial 12 body text, reordering off so view order stays fixed,
		// and single-row selection.
		itsPeakListTable.setRowHeight(18);
		itsPeakListTable.getTableHeader().setReorderingAllowed(false);
		itsPeakListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registers the header with the model, which presumably drives sorting from header clicks,
		// since no row sorter is set on the table.
		itsPeakListTableModel.addHeaderListener(itsPeakListTable.getTableHeader());	
		
		setHeaderImages();
	}
	
	/**
	 * Gives each model column the shared SortButtonRenderer with down and up arrow images; it
	 * needs all model columns still in the view, so it runs before the removals.
	 */
	private void setHeaderImages() {
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsPeakListTable.getModel()).getHeaderRenderer();
		
			for(int i=0;i<itsPeakListTable.getModel().getColumnCount();i++)
			{
		  				itsPeakListTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
		  			    aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
			}
  }
	
	public void setModel(MetaboliteQuantitationPeakListModel theModel) {
		itsPeakListTableModel = theModel;
		itsPeakListTable.setModel(itsPeakListTableModel);
		// Runs after setModel and before the removals, as at construction, so the new model's
		// header renderer reaches every one of its columns.
		setTableProperties();
    
		// Same descending removal order as at construction, because the new model's columns were
		// all just recreated.
		itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(10));
		itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(9));
		itsPeakListTable.removeColumn(itsPeakListTable.getColumnModel().getColumn(8));
  }
	
	public JTable getTable()
	{
		return itsPeakListTable;
	}
	
	public PDefaultTableModel getTableModel()
	{
		return itsPeakListTableModel;
	}
	
	/**
	 * Lets callers turn the structure button on or off, for example depending on the current
	 * selection or data.
	 */
	public void setMetaboliteStructureBtnEnable(boolean theIsEnable) {
	
		itsMetaboliteStructureButton.setEnabled(theIsEnable);
	}
	
	/**
	 * Colours each cell by selection first, then by the row's metabolite type, then by row parity.
	 */
	public class PeakListTableCellRenderer extends DefaultTableCellRenderer {
	  // This method is called each time a cell in a column
	  // using this renderer needs to be rendered. 
	  public Component getTableCellRendererComponent(JTable table,
	                                                 Object value,
	                                                 boolean isSelected,
	                                                 boolean hasFocus,
	                                                 int row,
	                                                 int column)
	  {

			Component cell = null;
	      cell = super.getTableCellRendererComponent(table,
	                                                 value,
	                                                 isSelected, 
	                                                 hasFocus, 
	                                                 row, 
	                                                 column);
	    	// Black is the default; only selected rows switch to white text.
	    	cell.setForeground(Color.black);		 
	    if (isSelected) 
	    {
	    	cell.setForeground(Color.white);
	    	cell.setBackground(new Color(178,180,191));
	    }
			else
			{
				// Reads model column 7 by the view row index, so the type comes from the model's
				// row order; the value is cast to String and compared with the localized analyte
				// label.
				String aMetaboliteType = (String)itsPeakListTableModel.getValueAt(row, 7);
			
				// rows that are not analytes are highlighted
				if(!aMetaboliteType.equals(MenuBundle.getValue("ANALYTE")))
				{
					cell.setBackground(Color.CYAN);
				}
				else
				{
					if (row % 2 == 0) 
					{
	      		cell.setBackground(new Color(255, 240, 250));
					} 
					else {
	      		cell.setBackground(new Color(234, 255, 255));
	   		} 
				}
			}
			
	    // Since the renderer is a component, return itself
	    return cell;
	  }
	}// end class MetaboliteQuantitationPeakListPanel.PeakListTableCellRenderer

}
