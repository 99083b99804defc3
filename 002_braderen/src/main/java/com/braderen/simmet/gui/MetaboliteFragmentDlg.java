/*
 * Lists the fragments of one metabolite in a dialog, headed by its chemical composition and,
 * unless the dialog serves a database search, the parent-ion m/z. The caller's row vector is
 * handed to the table model. The fifth cell of each row holds a fragment number that is hidden
 * from view but still read from the model. When the metabolite's MSMS fragment setting is
 * non-zero, clicking a fragment name opens a MetaboliteDrawingManager that draws that fragment on
 * the metabolite. Two renderers give alternating row colours, and the fragment-name column also
 * shows an icon and a tooltip.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.drawing.manager.MetaboliteDrawingManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MetaboliteFragmentDlg extends PAbstractDlg
{

    private TopFrame                       itsTopFrame;
    private Vector                         itsDataVector;
    private JLabel                         itsChemicalCompositionLabel;
    private JLabel                         itsChemicalComposValueLabel;
    private JLabel                         itsPrecursorIonMzLabel;
    private JLabel                         itsPrecursorIonMzValueLabel;
    private JTable                         itsTable;
    private PDefaultTableModel             itsTableModel;
    private JScrollPane 				   itsTableScrollPane;
    /**
     * These sizes apply for up to 11 rows; initializeComponents enlarges the pane for longer
     * lists.
     */
    private int 						   itsScrollPaneWidth= 320;
    private int 						   itsScrollPaneHeight= 200;
    private MetaboliteInfo                 itsMetaboliteInfo;
    private float 						   itsPrecursorIonMZValue;
    private String 						   itsCompositionValue;
    /**
     * When true, setLayout leaves the parent-ion m/z row empty.
     */
    private boolean isFragmentStructureForDatabaseSearch;
    
    public MetaboliteFragmentDlg(TopFrame theTopFrame, Vector theDataVector, MetaboliteInfo theMetaboliteInfo, float theParentIonMZ, String theCompositionValue, boolean theFragmentStructureForDatabaseSearch )
    {
        // The title reads the metabolite ID, so theMetaboliteInfo must not be null.
        super(theTopFrame,MenuBundle.getValue("VIEW_METABOLITE_FRAGMENTS") + "( " + theMetaboliteInfo.getMetaboliteID() + " )");
        itsTopFrame                = theTopFrame;
        itsDataVector              = theDataVector;
        itsMetaboliteInfo          = theMetaboliteInfo;
        itsPrecursorIonMZValue     =  theParentIonMZ;
        itsCompositionValue        = theCompositionValue;
        isFragmentStructureForDatabaseSearch = theFragmentStructureForDatabaseSearch;
        // All fields must be set before this call, because initializeComponents builds the labels
        // and the model from them. setLayout then places what it built.
        initializeComponents();
        setLayout();
        pack();
    }

    public void initializeComponents()
    {
        super.initializeComponents();
        itsChemicalCompositionLabel= new JLabel(MenuBundle.getValue("CHEMICAL_COMPOSITION")+":");
        itsChemicalComposValueLabel= new JLabel(itsCompositionValue);
        itsPrecursorIonMzLabel= new JLabel(MenuBundle.getValue("PARENT_ION_MZ")+":");
        // Concatenation gives the float Java's default text form; for example, 301.5f shows as
        // 301.5.
        itsPrecursorIonMzValueLabel= new JLabel(""+itsPrecursorIonMZValue);
        ClassLoader itsImageLoader = getClass().getClassLoader();
        itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
        itsCancelBtn.setMnemonic(KeyEvent.VK_C);
        itsCancelBtn.setPreferredSize(new Dimension(60,25));
        Vector<String> aColNameVector = getColumnNameVector();
        // Names and row cells are matched by index, and the click handler later expects an Integer
        // in the fifth cell of each row.
        itsTableModel  = new PDefaultTableModel(itsDataVector, aColNameVector);
        itsTable     = new JTable(itsTableModel);
        itsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        itsTable.getColumnModel().getColumn(1).setPreferredWidth(160);
        itsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        itsTable.getColumnModel().getColumn(3).setPreferredWidth(60);        
        // removeColumn drops the fragment-number column from the view only. The model keeps it, so
        // the click handler can still read index 4 through getModel().
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(4));
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTableScrollPane  = new JScrollPane(itsTable);
        // A list of 12 rows exceeds 11 and gets a 350 x 310 pane, while 11 rows keep 320 x 200.
        if ( itsDataVector.size() > 11)
        {
        	itsScrollPaneWidth= 350;
        	itsScrollPaneHeight= 310;
        }	
        itsTableScrollPane.setPreferredSize(new Dimension(itsScrollPaneWidth,itsScrollPaneHeight ));
        TableCellRenderer renderer = new TableRenderer();
		// Applies to cells whose column class the table looks up as Object. Column 1 is given its
		// own renderer below.
		itsTable.setDefaultRenderer(Object.class, renderer);
		// Click-to-draw and the hand cursor are attached only when the fragment setting is
		// non-zero. Otherwise the names only display, though they still carry the icon and
		// tooltip.
		if (itsMetaboliteInfo.getMSMSFragToShow() != 0)
		{	
	        itsTable.addMouseListener(new MouseAdapter()
								{
									public void mouseClicked(MouseEvent theMouseEvent)
									{
										// Acts only when the selection lies in the fragment-name
										// column. getSelectedRow returns -1 when nothing is
										// selected.
										if ( itsTable.getSelectedColumn()==1 && itsTable.getSelectedRow() >-1 )
										{
											// The fragment number comes from hidden model column 4
											// and must be an Integer; any other type throws
											// ClassCastException.
											int aFragmentNo = ((Integer) itsTable.getModel().getValueAt(itsTable.getSelectedRow(),4)).intValue();
											String aFragmentName = itsTable.getModel().getValueAt(itsTable.getSelectedRow(),1).toString();
											// Each click builds a new drawing manager, sets the
											// fragment number, metabolite number and name on it,
											// and then asks it to draw.
											MetaboliteDrawingManager  aMetaboliteDrawingManager = new MetaboliteDrawingManager(itsTopFrame);
											aMetaboliteDrawingManager.setIsFragmentToDraw(true);
											aMetaboliteDrawingManager.setFragmentNo(aFragmentNo);
											aMetaboliteDrawingManager.setMetaboliteNo(itsMetaboliteInfo.getMetaboliteNo());
											aMetaboliteDrawingManager.setFragmentNameToShow(aFragmentName);
											aMetaboliteDrawingManager.showMetaboliteWithFragment();
										}	
									}
									});
			itsTable.addMouseMotionListener(new MouseMotionAdapter()
											{
												public void mouseMoved(MouseEvent theMouseEvent)
												{
													Point aPoint = theMouseEvent.getPoint();
													// columnAtPoint returns a view index. Here it equals
													// the model index, because only the last column was
													// removed.
													if ( itsTable.columnAtPoint(aPoint)==1)
														itsTable.setCursor(new Cursor(Cursor.HAND_CURSOR));
													else
														itsTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
												}												
											});
		}
		// Overrides the Object renderer for the fragment-name column only.
		itsTable.getColumnModel().getColumn(1).setCellRenderer(new ColummnRenderer());
		itsTableModel.getRowComparator().setSelectedTableIndex(26);
		itsTableModel.addHeaderListener(itsTable.getTableHeader()); 
		// The model's header listener watches this table's header, and setHeaderImages gives each
		// visible column the model's header renderer.
		setHeaderImages();
        itsTable.setModel(itsTableModel);
    }

    /**
     * Returns five names in model order. The fifth is blank because its column, the fragment
     * number, is removed from view.
     */
    public Vector getColumnNameVector()
    {
        
        Vector<String> aColNameVector = new Vector<String>();
        aColNameVector.add(MenuBundle.getValue("SERIAL_NUM_COLUMN")); //0
        aColNameVector.add(MenuBundle.getValue("FRAGMENTS")); //1
        aColNameVector.add(MenuBundle.getValue("M_BY_Z"));//2
        aColNameVector.add(MenuBundle.getValue("METABOLITEMASS"));//3
        aColNameVector.add("");  //4
        return aColNameVector;
    }




    /**
     * Stacks three panels vertically: the labels on top, the table in the middle with 10-pixel
     * struts on three sides, and the close button right-aligned at the bottom.
     */
    protected void setLayout()
    {
        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(itsChemicalCompositionLabel);
        aPanel.add(itsChemicalComposValueLabel);
        aTopPanel.add(aPanel);
        // The second row panel is added even when it stays empty for a database search, so the
        // vertical layout keeps the same shape.
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));       
        if ( !isFragmentStructureForDatabaseSearch )
		{
			aPanel.add(itsPrecursorIonMzLabel);
	        aPanel.add(itsPrecursorIonMzValueLabel);
		}		
        aTopPanel.add(aPanel);
        JPanel aMidPanel = new JPanel();
        aMidPanel.setLayout(new BorderLayout());
        aMidPanel.add(Box.createVerticalStrut(10),BorderLayout.NORTH);
        aMidPanel.add(Box.createHorizontalStrut(10),BorderLayout.WEST);
        aMidPanel.add(Box.createHorizontalStrut(10),BorderLayout.EAST);
        aMidPanel.add(itsTableScrollPane,BorderLayout.CENTER);

        JPanel aBottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aBottomPanel.add(itsCancelBtn);
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
        aMainPanel.add(aTopPanel);
        aMainPanel.add(aMidPanel);
        aMainPanel.add(aBottomPanel);
        add(aMainPanel);
    }

   

    /**
     * Handles no action commands of its own.
     */
    protected void actions(ActionEvent theEvent)
    {
    	
    }


    /**
     * Plain cells get a pink tint on even rows and light cyan on odd rows. A selected cell turns
     * grey with white text, which overrides both.
     */
    private class TableRenderer extends DefaultTableCellRenderer
    {
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    	{
    		Component cell = super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
    		@SuppressWarnings("unused")
			Vector<Object> aRowVector = (Vector<Object>)itsTableModel.getRowDataVector().get(row);			    		
    		if ( row%2 == 0 )
    			cell.setBackground(new Color(255, 240, 250));
    		else
    			cell.setBackground(new Color(234, 255, 255));
	    	// Forces black text on unselected cells, replacing the foreground that super chose.
	    	cell.setForeground(Color.black);	
    		if ( isSelected )
	    	{
	    			cell.setForeground(Color.white);
	    			cell.setBackground(new Color(178, 180, 191));
	    	}	
    		return cell;
    	}
    }
    
    /**
     * Renders the fragment-name column. One JLabel is reused for every cell, so its background,
     * icon, text and foreground are all reset on each call.
     */
    private class ColummnRenderer extends JLabel implements TableCellRenderer
    {

    	public ColummnRenderer()
		{
    		// A JLabel is transparent by default; without this, the row colours set below would
    		// not be painted.
    		setOpaque(true);
		}
		
    	
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column)
		{
			ClassLoader aImageLoader = getClass().getClassLoader();
			if ( row%2 == 0 )
    			setBackground(new Color(255, 240, 250));
    		else
    			setBackground(new Color(234, 255, 255));
			
			ImageIcon aIcon = new ImageIcon(aImageLoader.getResource("images/" +"Fragment.gif"));
			setIcon(aIcon);
			// value.toString() needs a non-null cell; a null fragment name throws
			// NullPointerException.
			setText(value.toString());
			setToolTipText(MSGBundle.getValue("SELECT_FRAGMENT_IMAGE"));
            if (isSelected)
	    	{
	    			setForeground(Color.white);
	    			setBackground(new Color(178, 180, 191));
	    	}	
	    	else
	    		setForeground(Color.black);
			return this;
		}
    }
    
    
	/**
	 * Loops over the view's column count, four once the hidden column is removed. Each column gets
	 * the shared header renderer and down/up arrow images keyed by its view index.
	 */
	private void setHeaderImages()
	{
		
		SortButtonRenderer aHeaderRenderer= ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
		for ( int i = 0; i< itsTable.getColumnModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
    
}
