/*
 * Shows an MS annotation table whose column 5 holds a check box for each row, with a right-aligned
 * row of action buttons beneath it. The constructor builds a model seeded with one empty row. init
 * then creates the table, listeners and buttons, and the no-argument setLayout places them, so
 * init must run first. The mouse listener and the select/clear button keep itsSelectedCount,
 * itsSelRowList and itsSelIntensityList in step with the check boxes, reading each row's intensity
 * from model column 2. Both renderers color every cell from an Integer at index 6 of the row's
 * data vector, which lies past the six named columns.
 */
package com.braderen.simmet.gui;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Panel which contains the MSAnnotationTable and it's related action buttons and components.
 */
public class MSAnnotationProfilePanel extends JPanel
{
    private JTable                   itsTable;
    private JScrollPane              itsScrollPane;
    private PDefaultTableModel       itsTableModel;
    private TopFrame                 itsTopFrame;
    private JButton                  itsPlotSpectrumBtn;
    private JButton                  itsExportMSAnnotationBtn;
    private JButton                  itsViewMetaboliteBtn;
    private JButton                  itsSelUnselBtn;
    private JButton                  itsChartFreqTableBtn;
    /**
     * Changes alongside itsSelRowList: it rises by one on each check, falls on an uncheck only
     * while above 0, and is reset by the select/clear button.
     */
    private int                      itsSelectedCount         = 0;
    /**
     * Row indexes (Integer) of checked boxes, in the order they were checked; getSelRowList hands
     * out this same list.
     */
    private List                     itsSelRowList            = new ArrayList();
    /**
     * Intensities (Double) of the checked rows, parsed from column 2. Entries are removed by
     * value, so when two rows share an intensity the first equal entry is the one removed.
     */
    private List                     itsSelIntensityList      = new ArrayList();
    /**
     * Held only for callers through setDataVector and getDataVector; the table renders from
     * itsTableModel, not from this vector.
     */
    private Vector					 itsDataVector = null;

    /**
     * The six names from getMSAnnotColNameVector fix the check box column at index 5. The single
     * empty inner Vector gives the model one blank row before any data arrives.
     */
    public MSAnnotationProfilePanel(TopFrame theTopFrame)
    {
        itsTopFrame = theTopFrame;
        Vector aDataVector = new Vector();
        Vector aColNameVector = getMSAnnotColNameVector();
        aDataVector.add(new Vector());

        itsTableModel = new PDefaultTableModel(aDataVector, aColNameVector, 3);
        itsTableModel.getRowComparator().setSelectedTableIndex(3);
        init();
        setLayout();
    }

    private void init()
    {
        // Set here rather than in setLayout(), so the BorderLayout is in place before setLayout()
        // adds components to CENTER and SOUTH.
        setLayout(new BorderLayout());
        itsTable = new JTable(itsTableModel);
        // Shows the name of the column under the pointer as the header tooltip, so the full name
        // can be read even when the header is narrow.
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me)
            {
                itsTable.getTableHeader().setToolTipText(
                        itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(
                                new Point(me.getX(), me.getY()))));
            }
        });

        // Runs after a click has toggled a check box and brings the selection bookkeeping in line
        // with its new value. The intensity is read from column 2 of the row's data vector through
        // its string form: a cell holding 1520 becomes "1520" and then 1520.0, while non-numeric
        // text throws NumberFormatException. Because Integer objects are passed,
        // List.remove(Object) is the overload that runs, so removal is by value, not by position.
        itsTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent me)
            {
                int aEditingRow = itsTable.getSelectedRow();
                int aEditingCol = itsTable.getSelectedColumn();
                // A row of -1 means no row is selected, and only column 5 holds check boxes.
                if (aEditingRow > -1 && aEditingCol == 5)
                {
                    Double aIntensity = new Double(new StringBuilder().append(((Vector)itsTableModel.getDataVector()
                            .get(aEditingRow)).get(2)).toString());
                    if ((Boolean)itsTable.getValueAt(aEditingRow, aEditingCol) == Boolean.TRUE)
                    {
                        itsSelectedCount++;
                        itsSelIntensityList.add(aIntensity);
                        itsSelRowList.add(new Integer(aEditingRow));
                    }
                    else if (itsSelectedCount > 0)
                    {
                        // The guard above keeps the count from going negative when an uncheck has
                        // no matching earlier check.
                        itsSelectedCount--;
                        itsSelIntensityList.remove(aIntensity);
                        itsSelRowList.remove(new Integer(aEditingRow));
                    }
                }
            }
        });

        // Column order must stay fixed, because indexes 2 and 5 are hard-coded throughout this
        // class.
        itsTable.getTableHeader().setReorderingAllowed(false);

        // Each action button is built from an Action owned by TopFrame, so its label, enabled
        // state and handler come from that shared Action.
        itsPlotSpectrumBtn = new JButton(itsTopFrame.getAnnotationPlotSpectrumAction());
        itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);
        itsPlotSpectrumBtn.setPreferredSize(new Dimension(135, 27));

        itsExportMSAnnotationBtn = new JButton(itsTopFrame.getExportMSAnnotationAction());
        itsExportMSAnnotationBtn.setMnemonic(KeyEvent.VK_A);
        itsExportMSAnnotationBtn.setPreferredSize(new Dimension(145, 27));

        itsViewMetaboliteBtn = new JButton(itsTopFrame.getMSAnnotViewMetaboliteStructAction());
        itsViewMetaboliteBtn.setMnemonic(KeyEvent.VK_L);
        
        // The button toggles between select-all and clear-all and uses its own label text to tell
        // which state it is in. The mnemonic follows the label: S for select, C for clear.
        itsSelUnselBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
        itsSelUnselBtn.setPreferredSize(new Dimension(80, 27));
        itsSelUnselBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theEvent)
            {
                Vector aRowDataVector = itsTableModel.getRowDataVector();
                if (itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
                {
                    itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);
                    // With no row data the label still flips, but the selection record is left
                    // unchanged.
                    if (aRowDataVector != null)
                    {
                        itsSelRowList.clear();
                        itsSelIntensityList.clear();
                        for (int i = 0; i < aRowDataVector.size(); i++)
                        {
                            // These writes go through the model; every row is recorded in
                            // itsSelectedCount and both selection lists.
                            itsTableModel.setValueAt(new Boolean(true), i, 5);
                            itsSelRowList.add(new Integer(i));
                            itsSelIntensityList.add(new Double(new StringBuilder().append(((Vector)itsTableModel
                                    .getDataVector().get(i)).get(2)).toString()));
                        }
                        // For example, with 4 rows the list holds 0, 1, 2 and 3, and the count
                        // becomes 4.
                        itsSelectedCount = itsSelRowList.size();
                    }
                }
                else
                {
                    itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
                    if (aRowDataVector != null)
                    {
                        // Every row is unchecked first; the bookkeeping is then reset in one step
                        // rather than row by row.
                        for (int i = 0; i < aRowDataVector.size(); i++)
                        {
                            itsTableModel.setValueAt(new Boolean(false), i, 5);
                        }
                        itsSelRowList.clear();
                        itsSelIntensityList.clear();
                        itsSelectedCount = 0;
                    }
                }
            }
        });

        // setTable installs the renderers and the editable column; the header listener and the
        // sort images then attach to the same table header.
        setTable(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        itsTable.setModel(itsTableModel);
        
        itsChartFreqTableBtn = new JButton(itsTopFrame.getChartAndFreqAction());
        itsChartFreqTableBtn.setMnemonic(KeyEvent.VK_T);
         
    }

    /**
     * Places the table in the center and a right-aligned button row at the bottom, in the order
     * select/clear, chart, view metabolite, plot spectrum, export. The buttons must already exist
     * from init, because adding a null component fails.
     */
    private void setLayout()
    {
        itsScrollPane = new JScrollPane(itsTable);
        add(itsScrollPane, BorderLayout.CENTER);
        JPanel aTempBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel aLowerPnl = new JPanel(new BorderLayout());
        aTempBtnPanel.add(itsSelUnselBtn);
        aTempBtnPanel.add(itsChartFreqTableBtn);
        aTempBtnPanel.add(itsViewMetaboliteBtn);
        aTempBtnPanel.add(itsPlotSpectrumBtn);
        aTempBtnPanel.add(itsExportMSAnnotationBtn);
        aLowerPnl.add(aTempBtnPanel, BorderLayout.SOUTH);
        add(aLowerPnl, BorderLayout.SOUTH);
    }

    public PDefaultTableModel getTableModel()
    {
        return itsTableModel;
    }


    public JTable getTable()
    {
        return itsTable;
    }

    /**
     * Inner class to implement CheckBoxRenderer.
     *<P>
     */
    private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer
    {
        public CheckBoxColumnRenderer()
        {
            setHorizontalAlignment(CENTER);
        }

        /**
         * One instance paints every cell in column 5, so each call resets background, foreground
         * and checked state before returning itself. An Integer of 0 at index 6 of the row's data
         * gives one background and any other value gives another; a selected row overrides both
         * with grey and white text. The check mark follows value.toString(), so "true" in any
         * letter case checks the box and anything else clears it. The value must not be null.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            // The row index goes straight into getRowDataVector, so that row must exist and hold
            // an Integer at index 6, or the cast fails.
            Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
            if (((Integer)aRowVector.get(6)).intValue() == 0)
            {
                setBackground(new Color(255,240,250));
            }else{
                setBackground(new Color(234,255,255));
            }
            setForeground(Color.black);
            if (isSelected)
            {
                setForeground(Color.white);
                setBackground(new Color(178,180,191));
            }
            setSelected(Boolean.valueOf(value.toString()).booleanValue());
            return this;
        }
    }
    
    /**
     * Column 5 is the only editable column and gets the check box renderer; every other cell uses
     * TableRenderer as the Object default. Single selection matches the mouse listener, which
     * reads only one selected row. If installing the default renderer throws, the stack trace is
     * printed and the table keeps its previous renderer.
     */
    private void setTable(JTable theTable)
    {
        itsTable = theTable;
        itsTable.getColumnModel().getColumn(5).setCellRenderer(new CheckBoxColumnRenderer());
        itsTable.setRowHeight(20);
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int[] aEditingCols = new int[]{5};
        ((PDefaultTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);
        TableCellRenderer renderer = new TableRenderer();
        try
        {
            itsTable.setDefaultRenderer(Object.class, renderer);
        }
        catch (Exception theE)
        {
            theE.printStackTrace();
        }
    }
	private class TableRenderer extends DefaultTableCellRenderer 
	{
		/**
		 * Lets the default renderer set the text first, then replaces its colors with the same
		 * row-flag scheme as the check box column, so a whole row shares one look.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
			if (((Integer)aRowVector.get(6)).intValue() == 0)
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
				cell.setBackground(new Color(178,180,191));
			}
			return cell;
		}

	}
	
	/**
     *This method returns the selected row index list.
     */
    public List getSelRowList()
    {
        // Returns the panel's own list, not a copy: callers see later changes, and any change they
        // make alters the panel's selection record.
        return itsSelRowList;
    }
    
    /**
     *This method returns the column names vector for MSAnnotation Profile table.
     */
    private Vector getMSAnnotColNameVector()
    {
        // The order fixes the column indexes used elsewhere: intensity is at 2 and the
        // manual-selection check box at 5.
        Vector aNameVector = new Vector();
        aNameVector.add(MenuBundle.getValue("SERIAL_NO"));
        aNameVector.add(MenuBundle.getValue("M_BY_Z"));
        aNameVector.add(MenuBundle.getValue("INTENSITY"));
        aNameVector.add(MenuBundle.getValue("ABBR"));
        aNameVector.add(MenuBundle.getValue("ION_TYPE"));
        aNameVector.add(MenuBundle.getValue("MANUAL_SELECTION"));
        
        return aNameVector;
    }
    
    /**
     *This method sets the header images of the complete table with the help of 
     *the sortbuttoncellrenderer.
     */
    private void setHeaderImages()
    {
        // A single SortButtonRenderer from the model serves every header. Each column index gets
        // the down and up arrow images and an empty third image.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++)
        {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }   
    /**
     * @param theDataVector the itsDataVector to set
     */
    public void setDataVector(Vector theDataVector)
    {
        itsDataVector = theDataVector;
    }

    /**
     * @return the itsDataVector
     */
    public Vector getDataVector()
    {
        return itsDataVector;
    }

}
