/*
 * Builds a Swing panel that shows an MS/MS peak list table from a supplied model, with a
 * right-aligned row of four buttons below it. The constructor stores the frame and model, then
 * initializeComponents creates the buttons and table, applies the table settings, hides two model
 * columns and installs the row renderer and cell tooltips. setTableProperties adds header
 * tooltips, font, single-row selection and the sort-arrow header renderer. setModel swaps in a new
 * model and repeats the same setup and column hiding in the same order. Getters and the two enable
 * setters let other code read the table and switch buttons on or off.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationMSMSPeakListModel;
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

/**
 * This is the panel of MetaboliteQuantitation MS/MS PeakList.
*/
public class MetaboliteQuantitationMSMSPeakListPanel extends JPanel
{
	private TopFrame itsTopFrame;
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private JButton itsExportButton;
	private JButton itsMetaboliteStructureButton;
	private JButton itsQuantitationButton;
	private JButton itsShowOtherMetaboliteButton;


	/**
	 * The model must have at least eleven columns, because initializeComponents removes view
	 * columns 10 and 9; it must run before the scroll pane is added, since it creates
	 * itsScrollPane.
	 */
	public MetaboliteQuantitationMSMSPeakListPanel(TopFrame theTopFrame, MetaboliteQuantitationMSMSPeakListModel theMetaboliteQuantitationMSMSPeakListModel)
	{
		itsTopFrame = theTopFrame;
		itsTableModel = theMetaboliteQuantitationMSMSPeakListModel;
		initializeComponents();
		setLayout(new BorderLayout());
		add(itsScrollPane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}


	/**
	* initializes local components
	*/
	private void initializeComponents()
	{
		itsShowOtherMetaboliteButton = new JButton(itsTopFrame.getMetaboliteQuantitationShowOtherMetabolitesAction());
		itsShowOtherMetaboliteButton.setMnemonic(KeyEvent.VK_S);
		itsExportButton = new JButton(MenuBundle.getValue("EXPORT_LBL"));
		itsExportButton.setMnemonic(KeyEvent.VK_X);
		itsQuantitationButton = new JButton(MenuBundle.getValue("QUANTITATION_LBL"));
		itsQuantitationButton.setMnemonic(KeyEvent.VK_Q);
		// This listener switches the tabbed pane of TopFrame.ACTIVE_FRAME, not of itsTopFrame, to
		// tab index 4.
		itsQuantitationButton.addActionListener(new ActionListener() 
												 { 
 													public void actionPerformed(ActionEvent theActionEvent)
 													{
 														TopFrame.ACTIVE_FRAME.getTabbedPane().setSelectedIndex(4);
 													}
 												 });
 		itsMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructMetaboliteQuantitationAction());
		itsMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
 		itsTable = new JTable(itsTableModel);
 		// Runs before the columns are hidden, because setHeaderImages loops over every model
 		// column index in the column model and would run past the end once two columns are gone.
 		setTableProperties();
		// hide model columns 10 and 9 from the view
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
		// Column 10 is removed first so that index 9 still names the same column; removing 9 first
		// would shift the old column 10 down to 9 and remove it instead.
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
 		itsScrollPane = new JScrollPane(itsTable);
 		TableCellRenderer aTableCellRenderer = new MSMSPeakListTableCellRenderer();
 		itsTable.setDefaultRenderer(Object.class, aTableCellRenderer);
 		// Shows the full cell text as a tooltip only over view column 8, which is counted after
 		// the two hidden columns are removed; elsewhere the tooltip is cleared.
 		itsTable.addMouseMotionListener(new MouseMotionAdapter()
										 {
										  	public void mouseMoved(MouseEvent theMouseEvent)
										  	{
												Point aPoint = theMouseEvent.getPoint(); 
												if (itsTable.columnAtPoint(aPoint) == 8)
												{
													itsTable.setToolTipText(itsTable.getValueAt(itsTable.rowAtPoint(aPoint), 
																								itsTable.columnAtPoint(aPoint)).toString());
												}
												else
												{
													itsTable.setToolTipText(null);
												}
										  	}
										 });
	}


	/**
	* creates the panel holding the buttons
	*/
	private JPanel createButtonPanel()
	{
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsShowOtherMetaboliteButton);
		aButtonPanel.add(itsQuantitationButton);
		aButtonPanel.add(itsMetaboliteStructureButton);
		aButtonPanel.add(itsExportButton);
		return aButtonPanel;
	}


	/**
	 * sets up table properties
	 */
	private void setTableProperties()
	{
		// Sets the header tooltip to the name of the column under the mouse, so headers that are
		// too narrow for their full name can still be read.
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		 												 {
															public void mouseMoved(MouseEvent theMouseEvent)
															{
																itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
																											 itsTable.getTableHeader().
																											 columnAtPoint(new Point(theMouseEvent.getX(),
														 	    		                                                                                   theMouseEvent.getY()))));
															}
		 												 });

		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsTable.setRowHeight(18);            
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registers the header with the model, which owns the sort-header renderer used below.
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
	}


	/**
	 * sets the header image to show sorting order
	 */
	private void setHeaderImages()
	{
		// Cast is valid because the table's model is always itsTableModel, which is declared as a
		// PDefaultTableModel.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
	  	for (int i = 0; i < itsTable.getModel().getColumnCount(); i++)
	  	{
	  		itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
	  		// Each column gets the down and up arrow images for its two sort directions.
	  		aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
	  	}
	}
	

	/** 
	 * sets model table
	*/
	public void setModel(MetaboliteQuantitationMSMSPeakListModel theModel)
	{
		itsTableModel = theModel;
		// JTable.setModel rebuilds the columns from the new model, so the header setup and the
		// hiding of columns 10 and 9 must be done again, and in this order.
		itsTable.setModel(itsTableModel);
		setTableProperties();
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
	}


	/**
	* returns table
	*/
	public JTable getTable()
	{
		return itsTable;
	}


	/**
	* return model table
	*/
	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}


	/**
	* sets enable/disable metabolite structure button
	*/
	public void setMetaboliteStructureBtnEnable(boolean theIsEnable)
	{
		itsMetaboliteStructureButton.setEnabled(theIsEnable);
	}


	/**
	* sets enable/disable button
	*/
	public void setShowOtherMetaboliteButtonEnable(boolean theIsEnable)
	{
		itsShowOtherMetaboliteButton.setEnabled(theIsEnable);
	}


	/**
	* Class to implement when is needed a table cell renderer for cell type object.
	*/
	private class MSMSPeakListTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, 
                                                       Object value, 
                                                       boolean isSelected, 
                                                       boolean hasFocus, 
                                                       int row, 
                                                       int column)
		{
			Component cell = null;
			cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Foreground is reset on every call because DefaultTableCellRenderer returns one
			// shared component, so colours left from a selected row would otherwise carry over.
			cell.setForeground(Color.black);
			if (isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			else if ((row % 2) == 0)
			{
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
