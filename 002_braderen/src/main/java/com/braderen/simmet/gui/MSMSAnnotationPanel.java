/*
 * Shows the MSMS annotation table for one metabolite, with a check box in column 7 and a
 * right-aligned row of action buttons beneath it. The constructor stores the metabolite number and
 * the fragment-match flag and builds a model seeded with one empty row. initializeComponents then
 * creates the table, listeners and buttons before setLayout places them. The mouse listener and
 * the select/clear button keep itsSelectedCount, itsSelRowList and itsSelIntensityList in step
 * with the check boxes, reading intensity from model column 2. Both renderers color cells from an
 * Integer at index 8 of each row's data vector, which lies past the eight named columns.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MSMSAnnotationTableModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 *Panel which contains the MSMS annotation table and its related action buttons.
 */
public class MSMSAnnotationPanel extends JPanel
{
    private TopFrame             itsTopFrame;
    private JTable               itsTable;
    private JScrollPane          itsScrollPane;
    private JButton              itsExportAnnotationBtn;
    private JButton              itsPlotSpectrumBtn;
    private JButton              itsFragmentStructureBtn;
    private JButton              itsSelUnselBtn;
    private JButton              itsChartFreqTableBtn;
    private MSMSAnnotationTableModel itsTableModel;
    /**
     * Row indexes (Integer) of checked boxes, in check order; getSelRowList returns this same
     * list.
     */
    private List                 itsSelRowList            = new ArrayList();
    /**
     * Intensities (Double) of the checked rows, parsed from column 2 and removed by value, so the
     * first equal entry goes when two rows share an intensity.
     */
    private List                 itsSelIntensityList      = new ArrayList();
    /**
     * Rises on each check and falls on an uncheck only while above 0. The select/clear button
     * rebuilds it from scratch.
     */
    private int                  itsSelectedCount         = 0;
    /**
     * Stored only for callers through getMetaboliteNo; nothing else in this class reads it.
     */
    private int                  itsMetaboliteNo;
    /**
     * Held only for callers through setDataVector and getDataVector; the table renders from
     * itsTableModel.
     */
    private Vector				 itsDataVector;
    
    /**
     * Flag which tells whether any fragment matched.
     */
    private boolean              itsIsAnyFragmentMatch;

    /**
     * itsIsAnyFragmentMatch must be set before initializeComponents runs, because that method uses
     * it to enable or disable the plot action. The eight names from getMSMSAnnotColNameVector fix
     * the check box column at index 7.
     */
    public MSMSAnnotationPanel(TopFrame theTopFrame, int theMetaboliteNo,boolean isAnyFragmentMatch)
    {
        itsTopFrame = theTopFrame;
        itsMetaboliteNo = theMetaboliteNo;
        itsIsAnyFragmentMatch = isAnyFragmentMatch;
        Vector aDataVector = new Vector();
        Vector aColNameVector = getMSMSAnnotColNameVector();
        aDataVector.add(new Vector());
        
        itsTableModel = new MSMSAnnotationTableModel(aDataVector, aColNameVector);
        itsTableModel.getRowComparator().setSelectedTableIndex(6);
        initializeComponents();
        setLayout();
    }
    

    private void initializeComponents()
    {
        itsTable = new JTable(itsTableModel);
        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me)
            {
                // Shows the name of the column under the pointer as the header tooltip, so long
                // names stay readable in narrow headers.
                itsTable.getTableHeader().setToolTipText(
                        itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(
                                new Point(me.getX(), me.getY()))));
            }
        });

        // Runs after a click has toggled a check box and brings the selection bookkeeping in line
        // with its new value. Column 2 is converted through its string form: a cell holding 87
        // becomes "87" and then 87.0, while non-numeric text throws NumberFormatException. Passing
        // Integer objects selects List.remove(Object), so rows are removed by value, not by
        // position.
        itsTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent me)
            {
                int aEditingRow = itsTable.getSelectedRow();
                int aEditingCol = itsTable.getSelectedColumn();
                // A row of -1 means nothing is selected, and only column 7 holds check boxes.
                if (aEditingRow > -1 && aEditingCol == 7)
                {
                    Double aIntensity = new Double(new StringBuilder().append(((Vector)itsTableModel.getDataVector().get(aEditingRow)).get(2)).toString());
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

        itsPlotSpectrumBtn = new JButton(itsTopFrame.getAnnotationPlotSpectrumAction());
        // Icons load from the classpath under images/, resolved through this class's loader.
        ClassLoader aImageLoader = this.getClass().getClassLoader();
		ImageIcon aIcon = new ImageIcon(aImageLoader.getResource("images/PlotSpectrum.gif"));
        itsPlotSpectrumBtn.setIcon(aIcon);
        itsPlotSpectrumBtn.setMnemonic(KeyEvent.VK_P);
        // This sets the enabled state on the Action owned by TopFrame, not just on this button, so
        // every component built from that Action follows it. With no fragment match, plotting is
        // turned off.
        itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(itsIsAnyFragmentMatch);
        
        itsPlotSpectrumBtn.setPreferredSize(new Dimension(135, 27));

        // The export button takes its label and handler from TopFrame's MSMS export Action and
        // then gets its own icon.
        itsExportAnnotationBtn = new JButton(itsTopFrame.getExportMSMSAnnotationAction());
        aIcon = new ImageIcon(aImageLoader.getResource("images/export_annotation.gif"));
        itsExportAnnotationBtn.setIcon(aIcon);
        itsExportAnnotationBtn.setMnemonic(KeyEvent.VK_A);
        itsExportAnnotationBtn.setPreferredSize(new Dimension(145, 27));

        // The fragment structure button is driven entirely by TopFrame's Action; only its mnemonic
        // and size are set here.
        itsFragmentStructureBtn = new JButton(itsTopFrame.getMSMSAnnotViewFragmentStructAction());
        itsFragmentStructureBtn.setMnemonic(KeyEvent.VK_F);
        itsFragmentStructureBtn.setPreferredSize(new Dimension(130, 27));

        // The button toggles between select-all and clear-all, reading its own label to know which
        // state it is in. The mnemonic follows the label: S for select, C for clear.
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
                    // With no row data the label still flips, but the selection record is
                    // untouched.
                    if (aRowDataVector != null)
                    {
                        itsSelRowList.clear();
                        itsSelIntensityList.clear();
                        // The count is zeroed and then raised once per row, so after select-all on
                        // 3 rows the lists hold rows 0, 1 and 2 and the count is 3.
                        itsSelectedCount = 0;
                        for (int i = 0; i < aRowDataVector.size(); i++)
                        {
                            // These writes go through the model; itsSelectedCount and both
                            // selection lists are updated alongside them.
                            itsTableModel.setValueAt(new Boolean(true), i, 7);
                            itsSelIntensityList.add(new Double(new StringBuilder().append(((Vector)itsTableModel.getDataVector().get(i)).get(2)).toString()));
                            itsSelRowList.add(new Integer(i));
                            itsSelectedCount++;
                        }
                    }
                }
                else
                {
                    itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                    itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
                    if (aRowDataVector != null)
                    {
                        // Every row is unchecked first; the lists and the count are then reset
                        // together.
                        for (int i = 0; i < aRowDataVector.size(); i++)
                        {
                            itsTableModel.setValueAt(new Boolean(false), i, 7);
                        }
                        itsSelRowList.clear();
                        itsSelIntensityList.clear();
                        itsSelectedCount = 0;
                    }
                }
            }
        });

        // setTable installs the renderers and the editable column 7; the header listener and the
        // sort images then attach to the same header.
        setTable(itsTable);
        itsTableModel.addHeaderListener(itsTable.getTableHeader());
        setHeaderImages();
        itsTable.setModel(itsTableModel);
              
        itsChartFreqTableBtn = new JButton(itsTopFrame.getChartAndFreqAction());
        itsChartFreqTableBtn.setMnemonic(KeyEvent.VK_T);
        
    }

    private void setLayout()
    {
        // Sets its own BorderLayout before adding anything. It then places the table in the center
        // and the buttons right-aligned at the bottom, in the order select/clear, chart, fragment
        // structure, plot spectrum, export.
        setLayout(new BorderLayout());
        itsScrollPane = new JScrollPane(itsTable);
        add(itsScrollPane, BorderLayout.CENTER);
        JPanel aTempBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel aLowerPnl = new JPanel(new BorderLayout());
        aTempBtnPanel.add(itsSelUnselBtn);
        aTempBtnPanel.add(itsChartFreqTableBtn);
        aTempBtnPanel.add(itsFragmentStructureBtn);
        aTempBtnPanel.add(itsPlotSpectrumBtn);
        aTempBtnPanel.add(itsExportAnnotationBtn);
        aLowerPnl.add(aTempBtnPanel, BorderLayout.SOUTH);
        add(aLowerPnl, BorderLayout.SOUTH);
    }
    /**
     *This method returns the column names vector for MSMSAnnotation Profile table.
     */
    private Vector getMSMSAnnotColNameVector()
    {
        // The order fixes the column indexes used elsewhere: intensity at 2, charge state at 6
        // (the index passed to setSelectedTableIndex) and the check box at 7.
        Vector aNameVector = new Vector();
        aNameVector.add(MenuBundle.getValue("SERIAL_NO"));
        aNameVector.add(MenuBundle.getValue("M_BY_Z"));
        aNameVector.add(MenuBundle.getValue("INTENSITY"));
        aNameVector.add(MenuBundle.getValue("RELATIVE_INTENSITY"));
        aNameVector.add(MenuBundle.getValue("RELATIVE_INTENSITY_OF_STANDARD"));
        aNameVector.add(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"));
        aNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
        aNameVector.add(MenuBundle.getValue("MANUAL_SELECTION"));
        
        return aNameVector;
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
         * One instance paints every cell in column 7, so each call resets colors and checked state
         * before returning itself. An Integer of 0 at index 8 of the row's data gives one
         * background and any other value gives another; a selected row overrides both with grey
         * and white text. "true" in any letter case checks the box, and anything else clears it.
         * The value must not be null.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column)
        {
            // The row must exist in getRowDataVector and hold an Integer at index 8, or the lookup
            // or the cast fails.
            Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
            if (((Integer)aRowVector.get(8)).intValue() == 0)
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
    private class TableRenderer extends DefaultTableCellRenderer 
	{
    	/**
    	 * Lets the default renderer set the text, then applies the same row-flag colors as the
    	 * check box column, so each row reads as one band.
    	 */
    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Vector aRowVector = (Vector)itsTableModel.getRowDataVector().get(row);
			if (((Integer)aRowVector.get(8)).intValue() == 0)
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
     * Column 7 is the only editable column and gets the check box renderer; all other cells use
     * TableRenderer as the Object default. Single selection matches the listener, which tracks one
     * selected row at a time. If installing the renderer throws, the stack trace is printed and
     * the table keeps its previous renderer.
     */
    private void setTable(JTable theTable)
    {
        itsTable = theTable;
        itsTable.getColumnModel().getColumn(7).setCellRenderer(new CheckBoxColumnRenderer());
        itsTable.setRowHeight(20);
        itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int[] aEditingCols = new int[]{7};
        ((MSMSAnnotationTableModel)itsTable.getModel()).setEditingColumns(aEditingCols);
        TableCellRenderer renderer = new TableRenderer();
        try
        {
            itsTable.setDefaultRenderer(Object.class, renderer);
        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }
    /**
     *This method sets the header images of the complete table with the help of 
     *the sortbuttoncellrenderer.
     */
    private void setHeaderImages()
    {
        // A single SortButtonRenderer from the model serves every header. Each column index gets
        // the down and up arrow images and an empty third image.
        SortButtonRenderer aHeaderRenderer = ((MSMSAnnotationTableModel)itsTable.getModel()).getHeaderRenderer();       
        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++)
        {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
            aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
        }
    }

    /**
     *This method returns the selected row index list.
     */
    public List getSelRowList()
    {
        // Returns the panel's own list, not a copy, so callers' changes alter the panel's
        // selection record.
        return itsSelRowList;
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

    /**@return the itsTableModel
     */
    public MSMSAnnotationTableModel getTableModel()
    {
        return itsTableModel;
    }

    /**Returns the itsTable
     */
    public JTable getTable()
    {
        return itsTable;
    }

    /**Returns the ItsMetaboliteNo
     */
    public int getMetaboliteNo()
    {
        return itsMetaboliteNo;
    }

	/**
	 * @return the itsIsAnyFragmentMatch
	 */
	public boolean getIsAnyFragmentMatch() 
	{
		// Reports the flag given at construction; it is also what decided whether the shared plot
		// action was enabled.
		return itsIsAnyFragmentMatch;
	}   
   
}
