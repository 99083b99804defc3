/*
 * Shows metabolite quantitation results in a sortable, single-selection table with alternating row
 * colours, plus a button bar with a neutral-loss label, a plot-spectrum button and an export
 * button. Two flags, peak correction and neutral-loss fragment formula, choose the column layout.
 * They set which view columns show their full value as a tooltip and which trailing model column
 * is hidden. The constructor and setModel both run setTable before hiding that column, so the
 * header renderer is set on every model column while all of them are still in the view.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MetaboliteQuantitationModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MetaboliteQuantitationPanel extends JPanel{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private JButton itsExportButton;
	private JButton itsPlotSpectrumButton;
	private boolean itsIsPeakCorrectionPerformed;
	private boolean itsIsNeutralLossFragmentFormula;
	/**
	 * View column indexes whose cell values are shown as tooltips; they must follow the two flags,
	 * because each flag combination shifts the layout.
	 */
	private int itsNormalizedIntensityColumn;
	private int itsRelativeQuantityColumn;
	private JLabel itsNeutralLossLabel;
	
	public MetaboliteQuantitationPanel(MetaboliteQuantitationModel theTableModel, TopFrame theTopFrame, boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula) 
	{
		itsTopFrame = theTopFrame;
		itsTableModel = theTableModel;
		itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
		itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
		
		// Worked layouts: correction with neutral loss gives columns 11 and 12, correction without
		// it gives 9 and 10, and no correction gives 8 and 9.
		if(itsIsPeakCorrectionPerformed)
		{	
			//If neutral loss is enabled, the neutral loss fragment formula is TRUE
			if(itsIsNeutralLossFragmentFormula)
			{
				itsNormalizedIntensityColumn = 11;
				itsRelativeQuantityColumn = 12;		
			}
			else {
				itsNormalizedIntensityColumn = 9;
				itsRelativeQuantityColumn = 10;
			}
		}
		else {
			itsNormalizedIntensityColumn = 8;
			itsRelativeQuantityColumn = 9;
		}
	
		// initializeComponents creates the scroll pane and the label that the button panel adds,
		// so it must run before either add call.
		initializeComponents();
		add(itsScrollPane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}
	
	private void initializeComponents() {
    setLayout(new BorderLayout());	
  
    itsTable = new JTable(itsTableModel);
    // Runs before the column removal below, because setHeaderImages walks every model column index
    // through the column model.
    setTable();
    
    itsScrollPane = new JScrollPane(itsTable);
    
    // hide the trailing model column from the view
    if(itsIsPeakCorrectionPerformed)
    {
	    // The hidden column always sits one past the relative-quantity column: 13 after 12, 11
	    // after 10, and 10 after 9.
	    if(itsIsNeutralLossFragmentFormula)
	    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
	    else
	    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
    }
    else {
    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
    }

    // The button takes its text and behaviour from the action that TopFrame supplies; equal
    // preferred, minimum and maximum sizes keep BoxLayout from stretching it.
    itsExportButton = new JButton(itsTopFrame.getExportMetaboliteQuantitationResultsAction());
    itsExportButton.setMnemonic(KeyEvent.VK_X);
    itsExportButton.setPreferredSize(new Dimension(68, 27));
    itsExportButton.setMinimumSize(new Dimension(68, 27));
    itsExportButton.setMaximumSize(new Dimension(68, 27));
    
    // Starts empty and gets its text only through setNeutralLossFormulaLabel.
    itsNeutralLossLabel = new JLabel("");
    
    itsPlotSpectrumButton = new JButton(itsTopFrame.getQuantitationPlotSpectrumAction());
    itsPlotSpectrumButton.setMnemonic(KeyEvent.VK_P);
	}
	
	private void setTable() {
		TableCellRenderer renderer = new CustomTableCellRenderer(); 
		try
		{
			itsTable.setDefaultRenderer(Object.class, renderer);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		
		
		// Header tooltip shows the name of the column under the pointer, which helps when narrow
		// columns truncate their headers.
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
		  public void mouseMoved(MouseEvent theMouseEvent) {
		    itsTable.getTableHeader().
		        	setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().
		            						    columnAtPoint(new Point(theMouseEvent.getX(),
		        										  theMouseEvent.getY()))));
		        }
		    }
		);
    
    itsTable.addMouseMotionListener(new MouseMotionAdapter()
		    {
		        public void mouseMoved(MouseEvent theMouseEvent)
		        {
		            // columnAtPoint gives a view index, compared directly with the two tooltip
		            // columns; only the hidden column is removed and it comes after them, so their
		            // view and model indexes match.
		            int aRow= itsTable.rowAtPoint(theMouseEvent.getPoint());
		            int aColumn = itsTable.columnAtPoint(theMouseEvent.getPoint());;
		            if (aColumn == itsNormalizedIntensityColumn || aColumn == itsRelativeQuantityColumn)
		            {
		                 itsTable.setToolTipText(itsTable.getValueAt(aRow, aColumn).toString());
		            }
		            else
		                itsTable.setToolTipText(null);
		        }
		    });
    
		    itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	// button panel
	private JPanel createButtonPanel() 
	{
		JPanel aButtonPanel = new JPanel();
		// Left to right: a 5-pixel strut, the neutral-loss label, glue that pushes both buttons to
		// the right edge, then the buttons with a strut between them.
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		
		aButtonPanel.add(Box.createHorizontalStrut(5));
		aButtonPanel.add(itsNeutralLossLabel);
		aButtonPanel.add(Box.createHorizontalGlue());
		aButtonPanel.add(itsPlotSpectrumButton);
		aButtonPanel.add(Box.createHorizontalStrut(5));
		aButtonPanel.add(itsExportButton);
		// The 5 by 35 rigid area keeps the bar at least 35 pixels tall, even with the label empty.
		aButtonPanel.add(Box.createRigidArea(new Dimension(5,35)));
	
		return aButtonPanel;
	}
	
	public JScrollPane getIsotopicResultsScrollPane() 
	{
		return itsScrollPane;
	}
	
	/**
	 * Gives every column the model's shared SortButtonRenderer and registers its down and up arrow
	 * images by column index; the cast holds because both model fields are PDefaultTableModel
	 * subtypes.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
		for(int i=0;i<itsTable.getModel().getColumnCount();i++)
		{
	  	itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
	  	aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	public void setModel(MetaboliteQuantitationModel theModel) {
		itsTableModel = null;
    itsTableModel = theModel;
    
   
    // JTable.setModel rebuilds the columns from the new model by default, which brings back the
    // hidden column, so setTable and the removal below must run again.
    itsTable.setModel(theModel);
    
    setTable();
    
    if(itsIsPeakCorrectionPerformed)
    {
	    if(itsIsNeutralLossFragmentFormula)
	    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(13));
	    else
	    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(11));
    }
    else {
    	itsTable.removeColumn(itsTable.getColumnModel().getColumn(10));
    }
	}
	
	/**
	 * Recomputes only the tooltip column indexes; the hidden column is chosen again only when
	 * setModel runs.
	 */
	public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed)
	{
		itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
		
		if(itsIsPeakCorrectionPerformed)
		{	
			//If neutral loss is enabled, the neutral loss fragment formula is TRUE
			if(itsIsNeutralLossFragmentFormula)
			{
				itsNormalizedIntensityColumn = 11;
				itsRelativeQuantityColumn = 12;		
			}
			else {
				itsNormalizedIntensityColumn = 9;
				itsRelativeQuantityColumn = 10;
			}
		}
		else {
			itsNormalizedIntensityColumn = 8;
			itsRelativeQuantityColumn = 9;
		}
	}
	
	/**
	 * The result also depends on the current peak-correction flag, so if both flags change,
	 * whichever setter runs last fixes the final indexes.
	 */
	public void setIsNeutralLossFragmentFormula(boolean theIsNeutralLossFragmentFormula)
	{
		itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
		if(itsIsPeakCorrectionPerformed)
		{	
				
			if(itsIsNeutralLossFragmentFormula)
			{
				itsNormalizedIntensityColumn = 11;
				itsRelativeQuantityColumn = 12;		
			}
			else {
				itsNormalizedIntensityColumn = 9;
				itsRelativeQuantityColumn = 10;
			}
		}
		else {
			itsNormalizedIntensityColumn = 8;
			itsRelativeQuantityColumn = 9;
		}	
	}
	
	public JTable getTable()
	{	
		return itsTable;
	}
	
	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}
	
	public JButton getQuantitationPlotSpectrumBtn() {
		return itsPlotSpectrumButton;
	}
	
	/**
	 * Draws selected rows grey with white text and unselected rows in alternating tints; it is the
	 * default renderer for Object columns.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer {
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
	    if (isSelected) {
	      cell = super.getTableCellRendererComponent(table,
	                                                 value,
	                                                 isSelected, 
	                                                 hasFocus, 
	                                                 row, 
	                                                 column);

					cell.setForeground(Color.black);		 
	    // This white overrides the black set just before, so selected rows end up as white text on
	    // grey (178,180,191).
	    cell.setForeground(Color.white);
	    	
	    	cell.setBackground(new Color(178,180,191));

	    // if row is not selected alternate row colors
	    }
			else if (row % 2 ==0) {
	      cell = super.getTableCellRendererComponent(table,
	                                                 value,
	                                                 isSelected, 
	                                                 hasFocus, 
	                                                 row, 
	                                                 column);
					cell.setForeground(Color.black);
					cell.setBackground(new Color(255, 240, 250));
	    // else row is not selected
	    } else {
	      cell = super.getTableCellRendererComponent(table,
	                                                 value,
	                                                 isSelected, 
	                                                 hasFocus, 
	                                                 row, 
	                                                 column);
					cell.setForeground(Color.black);
					cell.setBackground(new Color(234, 255, 255));
	    } 
			
	    // Since the renderer is a component, return itself
	    return cell;
	  }
	}// end class CustomTableCellRenderer
	
	/**
	 * Fills the label at the left of the button bar; the text is shown as given.
	 */
	public void setNeutralLossFormulaLabel(String theNeutralLossFormula) {
		itsNeutralLossLabel.setText(theNeutralLossFormula);
	}
}
