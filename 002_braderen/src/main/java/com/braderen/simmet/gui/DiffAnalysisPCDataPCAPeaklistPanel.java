package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.ms.lcms.gui.PeakListColumnVector;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This class constructs the panel showing the peak list in table format. It also constructs <br>
 * the export peak list button and the view chromatogram button, with which the user can view <br> 
 * the chromatogram of the selected peak in the peak list. 
 *
 */
public class DiffAnalysisPCDataPCAPeaklistPanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private LCMSTable itsPeakListTable;
	private PeakList itsPeakList;
	private JButton itsViewChromatogramButton;
	private JButton itsExportPeaklistButton;

	/**
	 * Constructor
	 * @param theTopFrame : top frame
	 * @param thePeakList : Aligned peak list
	 * @param thePeakListParentType : Peaklist type
	 */
	public DiffAnalysisPCDataPCAPeaklistPanel(TopFrame theTopFrame, PeakList thePeakList, String thePeakListParentType)
	{	
		// The same 2 goes to the column vector and to the table, so change both together.
		PeakListColumnVector aColumns = new PeakListColumnVector(thePeakListParentType, 2);		        
		itsPeakList = thePeakList;
		itsPeakListTable = new LCMSTable(aColumns, itsPeakList, thePeakListParentType, 2);
		// itsTable and itsPeakListTable refer to the same LCMSTable.
		itsTable = itsPeakListTable;
		itsTopFrame  = theTopFrame;
		TableCellRenderer renderer = new CustomTableCellRenderer();
	    try 
	    {
	    	// Replaces the table's default Object renderer, so every cell without its own column
	    	// renderer gets the striped colours.
	    	itsTable.setDefaultRenderer(Object.class, renderer);
	    } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    itsTable.getTableHeader().setReorderingAllowed(false);
	    itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsScrollPane = new JScrollPane(itsTable);
		
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
        {
             public void mouseMoved(MouseEvent me) 
             {
            	 // The header value must be a String, because it is cast before being used as the
            	 // tooltip.
            	 String aColumnName = (String)itsTable.getColumnModel().getColumn(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))).getHeaderValue();
            	 itsTable.getTableHeader().setToolTipText(aColumnName);
             }
        }
        );
		itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
		itsViewChromatogramButton.setMnemonic('C');
		itsExportPeaklistButton = new JButton(itsTopFrame.getExportAlignedPeakListAction());
		itsExportPeaklistButton.setMnemonic('P');
		JPanel aTriggerMSMSButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTriggerMSMSButtonPanel.add(itsExportPeaklistButton);
		aTriggerMSMSButtonPanel.add(itsViewChromatogramButton);
		setLayout(new BorderLayout());
		add(itsScrollPane,BorderLayout.CENTER);    
		add(aTriggerMSMSButtonPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * getSearchedResultsScrollPane :
	 * This function is for getting the scroll pane in this panel  
	 * @return JScrollPane  
	 */
	public JScrollPane getSearchedResultsScrollPane()
	{
		return itsScrollPane;
	}

	/**
	 * setHeaderImages
	 * This function is responsible for setting the image in the table header
	 */
	private void setHeaderImages()
	{
	     SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
	     
	     for(int i=0; i < itsTable.getModel().getColumnCount(); i++)
	     {
	    	 itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
	    	 aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
	     }
	}

	/**
	 * getTable :
	 * This function is for getting the table in this panel 
	 * @return JTable
	 */
	public JTable getTable()
	{
		return itsTable;	
	}


	/**
	 * getPeakListTable :
	 * This function is for getting the peak list table in this panel 
	 * @return LCMSTable
	 */
	public LCMSTable getPeakListTable()
	{
		return itsPeakListTable;	
	}

	/**
	 * getViewChromatogramButton :
	 * This function is for getting the view chromatogram button in this panel 
	 * @return JButton
	 */
	public JButton getViewChromatogramButton()
	{
		return itsViewChromatogramButton;
	}

	/**
	 * getExportPeaklistButton
	 * The function is responsible for return the export button
	 * @return JButton
	 */
	public JButton getExportPeaklistButton()
	{
		return itsExportPeaklistButton;		
	}
	
	
	/**
	 * CustomTableCellRenderer :
	 * This class is for setting the color in the table cell 
	 */
	 public class CustomTableCellRenderer extends DefaultTableCellRenderer 
	 {
		/**
		 * getTableCellRendererComponent :
		 * This function is for getting the renderer cell for the table cell
		 * @param table : JTable 
		 * @param value : Object 
		 * @param isSelected : boolean 
		 * @param hasFocus : boolean 
		 * @param row : int 
		 * @param column : int
		 * @return Component  
		 */
	    public Component getTableCellRendererComponent ( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) 
	    {
	    	Component cell = null;
	    	cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);		  
		  
		  	/** set the forground color as black */
		  	cell.setForeground ( Color.black );
		  	// Stripes follow the view row index, so they stay alternating after the table is
		  	// sorted.
		  	if(isSelected)
		  	{
		  		cell.setForeground(Color.white);
		  		cell.setBackground(new Color(178,180,191));					  
		  	}
		  	/** check if the row is even row then set the row color as new Color (255,240,250) */
			else if (row % 2 == 0) 
			{
		    	cell.setBackground(new Color(255,240,250) );
		  	}
			/** else set the row color as new Color (234,255,255) */
			else 
			{
		    	cell.setBackground(new Color(234,255,255) );
			}
	    	return cell;
	    }		
	 }	

	 public void updateTableModel(PeakList thePeakList)
 	{
		// Reuses the existing model instead of building a new table, so the renderer and header
		// settings are kept. The data-changed event makes the table reread every row.
		LCMSTableModel aPeakListTableModel = (LCMSTableModel)itsPeakListTable.getModel();
		aPeakListTableModel.setPeakList(thePeakList);
		aPeakListTableModel.fireTableDataChanged();
 	}
	
}
