/*
 * Shows PCA scores as a table with columns for sample name, peak list name, description, a select
 * checkbox and PC1 to PC4, plus buttons for update, export and select-all/clear-all. The
 * constructor builds the model with one empty placeholder row, then `init` creates the table and
 * the buttons, and `setLayout` places them. The toggle button keeps its state in its own label,
 * and it sets or clears the checkbox column in the rows whose ID is in `itsAllSelectableIDList`.
 * The ellipse-axis and eigenvalue-percentage arrays are only stored here, for callers to set and
 * read.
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DiffAnalysisPCDataScoreTblPanel extends JPanel{
	/** The table */
	private JTable itsTable;

	/** The scrollpane to place the table in*/
	private JScrollPane itsScrollPane;

	private PDefaultTableModel itsTableModel;

	private TopFrame itsTopFrame;

	private JButton itsUpdateBtn;
	
	private JButton itsExportBtn;
	
	private JButton itsSelUnselBtn;
	
	private Vector itsDataVector = null;

	private double[] itsAxisOfEllipseArray;
	
	private double[] itsPercentageOfEValueArray;
	
	private List<Integer> itsAllSelectableIDList;
	
	/**
	 * Creates a new table panel
	 * 
	 * @param theTopFrame
	 *            The topframe
	 */
	public DiffAnalysisPCDataScoreTblPanel(TopFrame theTopFrame)
	{
		
		itsTopFrame = theTopFrame;
		
		// The data vector holds one empty inner vector, so the table starts with a single
		// placeholder row that has no cell values.
		Vector aDataVector = new Vector();
		
		Vector aColNameVector = getScoreTableColNameVector();
		
		aDataVector.add(new Vector());
		
		// An empty list means the toggle button treats every row as eligible.
		itsAllSelectableIDList = new ArrayList<Integer>();
		
		// The same value, 14, is passed both to the model and to its row comparator.
		itsTableModel = new PDefaultTableModel(aDataVector, aColNameVector, 14);
		
		itsTableModel.getRowComparator().setSelectedTableIndex(14);
		
		init();
		setLayout();
	}
	
	private void init() {

		this.setLayout(new BorderLayout());
		itsTable = new JTable(itsTableModel);

		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});

		itsTable.getTableHeader().setReorderingAllowed(false);
		
		itsUpdateBtn = new JButton(itsTopFrame.getUpdatePCADataAnalysisAction());
		itsUpdateBtn.setMnemonic(KeyEvent.VK_U);
		
		itsExportBtn = new JButton(itsTopFrame.getExportPCAScoreResultsAction());
		itsExportBtn.setMnemonic(KeyEvent.VK_E);
		
		// The button starts with the clear-all label, so its first press unchecks rows.
		itsSelUnselBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
		itsSelUnselBtn.setPreferredSize(new Dimension(80,23));
		itsSelUnselBtn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent theEvent) {

				Vector aRowDataVector = itsTableModel.getRowDataVector();
				
				// The button's current label decides the action. The select-all label checks rows
				// and switches the label to clear-all; any other label clears rows and switches it
				// to select-all. For example, with the label at select-all, a list of [4,7] and
				// rows whose IDs are 4, 5 and 7, rows 0 and 2 become true and row 1 is left alone.
				if(itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){
					itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_C);
					if(aRowDataVector != null){
						for(int i = 0; i < aRowDataVector.size(); i++){
							// The ID is read from model column 10, beyond the eight named columns.
							// `new Integer(String)` throws `NumberFormatException` on text that is
							// not an integer. Autoboxing in `contains` turns the int back into an
							// `Integer`, so the comparison is by value.
							int aSelectedPeakListID = new Integer(itsTableModel.getValueAt(i,10).toString());
							
							if(itsAllSelectableIDList.isEmpty() || itsAllSelectableIDList.contains(aSelectedPeakListID)){
								// Writing through the model updates column 3, the checkbox column,
								// and the table repaints that cell.
								itsTableModel.setValueAt(new Boolean(true), i, 3);
							}
						}
					}
					
				}else{					
					itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
					itsSelUnselBtn.setMnemonic(KeyEvent.VK_S);
					if(aRowDataVector != null){
						for(int i = 0; i < aRowDataVector.size(); i++){
							int aSelectedPeakListID = new Integer(itsTableModel.getValueAt(i,10).toString());
							
							if(itsAllSelectableIDList.isEmpty()|| itsAllSelectableIDList.contains(aSelectedPeakListID)){
								itsTableModel.setValueAt(new Boolean(false), i, 3);
							}
						}
					}
				}
				
			}
			
		});

		// This must run after `itsTable` exists, because it installs the checkbox renderer and the
		// editable-column setting on that table.
		setTable(itsTable);
				
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		
		setHeaderImages();
		
		itsTable.setModel(itsTableModel);
	}

	private void setLayout() {

		// The scroll pane is created here, so `init` must already have built `itsTable`.
		itsScrollPane = new JScrollPane(itsTable);
		this.add(itsScrollPane, BorderLayout.CENTER);
		// add action button panel

		JPanel itsLeftActionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		itsLeftActionPanel.add(itsSelUnselBtn);

		JPanel aTempRightBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
		aTempRightBtnPanel.add(itsUpdateBtn);
		aTempRightBtnPanel.add(itsExportBtn);

		JPanel aTempBtnPanel = new JPanel();
		// An X-axis `BoxLayout` places the two flow panels side by side, and they share the row's
		// width.
		aTempBtnPanel.setLayout(new BoxLayout(aTempBtnPanel, BoxLayout.X_AXIS));
		aTempBtnPanel.add(itsLeftActionPanel);
		aTempBtnPanel.add(aTempRightBtnPanel);

		JPanel aLowerPnl = new JPanel(new BorderLayout());
		aLowerPnl.add(aTempBtnPanel, BorderLayout.SOUTH);

		this.add(aLowerPnl, BorderLayout.SOUTH);
	}
	
	public PDefaultTableModel getTableModel() {

		return itsTableModel;

	}

	/**
	 * Get the table
	 * 
	 * @return itsTable The table
	 */
	public JTable getTable() {
		return itsTable;
	}

	/**
	 * Set the table
	 * 
	 * @param theTable
	 *            The table
	 */
	private void setTable(JTable theTable) {

		itsTable = theTable;

		// Column 3 shows a checkbox; view and model indexes match because reordering is turned
		// off.
		itsTable.getColumnModel().getColumn(3).setCellRenderer(new ScoreTblCheckBoxColumnRenderer());
		
		itsTable.setRowHeight(20);

		itsTable.getTableHeader().setReorderingAllowed(false);

		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Only column 3, the select checkbox, is listed as editable.
		int[] aEditingCols = { 3 };
		
		((PDefaultTableModel) itsTable.getModel()).setEditingColumns(aEditingCols);
		
		TableCellRenderer renderer = new ScoreTableRenderer();
		try {

			itsTable.setDefaultRenderer(Object.class, renderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checkbox Table Column renderer
	*/
	private class ScoreTblCheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {

		public ScoreTblCheckBoxColumnRenderer() {
			// Centres the checkbox within its cell.
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}

				
		/**
		 * Get the table cell renderer component for the corresponding table
		 * cell based on the table cell value, whether is selected, whether has
		 * focus, row & column
		 * 
		 * @param table
		 *            JTable
		 * @param value
		 *            Object
		 * @param isSelected
		 *            boolean
		 * @param hasFocus
		 *            boolean
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Component
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// set backgound color alternating the rows
			if (row % 2 == 0)
                this.setBackground(new Color(255,240,250));
            else
				this.setBackground(new Color(234,255,255));

			// set the text for the selected rows
			this.setForeground(Color.black);
			if (isSelected) {
					this.setForeground(Color.white);
					this.setBackground(new Color(178,180,191));
			}

			// new Boolean(String) is true only for "true" in any letter case, so any other text
			// shows unchecked. A null value, as in the empty placeholder row, also shows unchecked.
			this.setSelected(value != null && new Boolean(value.toString()));

			// The same checkbox instance is returned for every cell, so its state is set again on
			// each call.
			return this;
		}
	}
	
	/**
	 * Uses the same striping and selection colours as the checkbox renderer, for every column
	 * without a more specific renderer.
	 */
	private class ScoreTableRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (row % 2 == 0)
				cell.setBackground(new Color(255,240,250));
			else
				cell.setBackground(new Color(234,255,255));

			cell.setForeground(Color.black);

			if (isSelected) {

				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));

			}

			return cell;
		}
	}

	/**
	 * @return the vector containing the table header names
	 */
	private Vector getScoreTableColNameVector() {
		// This order fixes the model indexes: 3 is the select column and 4 to 7 are PC1 to PC4.
		// The hard-coded column 3 elsewhere in the class depends on it.
		Vector aNameVector = new Vector();
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_SAMPLE_NAME_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PEAKLIST_NAME_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_SELECT_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC1_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC2_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC3_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC4_COL"));

		return aNameVector;
	}
	
	/** This method sets the sort arrow images to the table header
	 * 
	 */
	private void setHeaderImages() {
		// The cast requires the model to be a `PDefaultTableModel`. Each column gets the shared
		// sort renderer, with arrow images stored under that column's index.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
				itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
				aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	/** 
	 * @param theDataVector the vector containing details for the table 
	 */
	public void setDataVector(Vector theDataVector) {
		// Only stores the vector; the table model is not changed.
		itsDataVector = theDataVector;
	}

	/** 
	 * @return the vector containing details for the table
	 */
	public Vector getDataVector() {
		return itsDataVector;
	}
	
	public JButton getExportBtn() {
		return itsExportBtn;
	}
	
	/**
	 * Stored only; the table does not use these values.
	 */
	public void setAxisOfEllipseArray(double[] theAxisOfEllipseArray) {
		itsAxisOfEllipseArray = theAxisOfEllipseArray;
	}
	
	public double[] getAxisOfEllipseArray() {
		return itsAxisOfEllipseArray;
	}
	
	public void setPercentageOfEValueArray(double[] thePercentageOfEValueArray) {
		itsPercentageOfEValueArray = thePercentageOfEValueArray;
	}
	
	public double[] getPercentageOfEValueArray() {
		return itsPercentageOfEValueArray;
	}
	
	/**
	 * The list replaces the current one and must not be null, because the toggle button calls
	 * `isEmpty` on it. An empty list makes every row eligible.
	 */
	public void setAllSelectableIndexList(List<Integer> theAllSelectableIndexList) {
		itsAllSelectableIDList = theAllSelectableIndexList;
	}
}
