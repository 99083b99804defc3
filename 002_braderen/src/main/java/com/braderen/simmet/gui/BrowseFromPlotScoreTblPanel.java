package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Title: BrowseFromPlotScoreTblPanel</p>
 * <p>Description: It creats table for plot score menu.</p>
 */

public class BrowseFromPlotScoreTblPanel extends JPanel
{
	//--------------------------------
	// variables 
	//--------------------------------

	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private Vector itsDataVector = null;
	private boolean itsIsScorePlotEllipseIsAvailable;

	//--------------------------------
	// method 
	//--------------------------------

	/**
	 * This constructor builds the score table panel.
	 *
	 * @param theTopFrame reference of TopFrame
	 * @param theIsScorePlotEllipseIsAvailable The value <code>true</code> if
	 *                              theIsScorePlotEllipseIsAvailable otherwise
	 *                              <code> false </code>
	 */
	public BrowseFromPlotScoreTblPanel(final TopFrame theTopFrame,
									   final boolean theIsScorePlotEllipseIsAvailable)
	{
		itsTopFrame = theTopFrame;
		// Must be set before the column names are built, because the position column is added only
		// when this flag is true.
		itsIsScorePlotEllipseIsAvailable = theIsScorePlotEllipseIsAvailable;

		Vector aDataVector = new Vector();
		Vector aColNameVector = getScoreTableColNameVector();

		// The model starts with a single row that holds no cells.
		aDataVector.add(new Vector());

		itsTableModel = new PDefaultTableModel(aDataVector, aColNameVector,
											   16);
		itsTableModel.getRowComparator().setSelectedTableIndex(16);
		// init builds the table that setLayout then wraps in the scroll pane, so init must run
		// first.
		init();
		setLayout();
	}

	/**
	 * This method initializes the table.
	 *
	 */
	private void init()
	{
		setLayout(new BorderLayout());

		itsTable = new JTable(itsTableModel);

		// Shows the full name of the column under the pointer as the header tooltip, which helps
		// when the header text is cut off.
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me)
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
						itsTable.getTableHeader().columnAtPoint(new Point(
						me.getX(), me.getY()))));
			}
		});
		// Columns stay in model order, so a view index equals a model index; the column 0 renderer
		// and setHeaderImages rely on that.
		itsTable.getTableHeader().setReorderingAllowed(false);
		setTable(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		// Runs after setTable so that the shared header renderer is attached to every column the
		// model reports.
		setHeaderImages();
		itsTable.setModel(itsTableModel);
		// Column 0 holds only the check boxes and needs little width.
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(40);
	}

	/**
	 * This method Sets the layout of the browsing  table for plot score
	 * for multivariate menu.
	 *
	 */
	private void setLayout()
	{
		itsScrollPane = new JScrollPane(itsTable);
		add(itsScrollPane, BorderLayout.CENTER);
	}

	/**
	 * This method get the table model.
	 *
	 * @return <Code>PDefaultTableModel</code> instance
	 */
	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}

	/**
	 * This method get the score  table.
	 *
	 * @return <Code>JTable</code> instance
	 */
	public JTable getTable()
	{
		return itsTable;
	}

	/**
	 * This method  set the score  table.
	 *
	 * @param theTable reference of JTable
	 */
	private void setTable(final JTable theTable)
	{
		itsTable = theTable;
		// A column renderer takes precedence over the default renderer set below, so column 0
		// keeps its check boxes.
		itsTable.getColumnModel().getColumn(0).
				setCellRenderer(new ScoreTblCheckBoxColumnRenderer());
		itsTable.setRowHeight(20);
		itsTable.getTableHeader().setReorderingAllowed(false);
		// 0 is ListSelectionModel.SINGLE_SELECTION, so only one row can be selected at a time.
		itsTable.setSelectionMode(0);
		int[] aEditingCols;
		// Java zero-fills the new array, so it names only column 0.
		aEditingCols = new int[1];
		((PDefaultTableModel) itsTable.getModel()).setEditingColumns(aEditingCols);
		final TableCellRenderer renderer = new ScoreTableRenderer();

		try
		{
			itsTable.setDefaultRenderer(Object.class, renderer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Personal CheckBox column Renderer for paint background of cell on row base.
	 *
	 */
	private class ScoreTblCheckBoxColumnRenderer extends JCheckBox implements
			TableCellRenderer
	{
		//--------------------------------
		// Constructor 
		//--------------------------------

		/**
		 * Constructor
		 */
		public ScoreTblCheckBoxColumnRenderer()
		{
			super();
			this.setHorizontalAlignment(JLabel.CENTER);
		}

		//--------------------------------
		// Methods 
		//--------------------------------

		/**
		 * This method returns the renderer component for the cell.
		 *
		 * @param table 	reference of table
		 * @param value		the value assigned to the cell at row
		 * 					<code>theRow</code> and col <code>theCol</code>.
		 * @param isSelected 	whether the cell is selected
		 * @param hasFocus  	whether the cell has focus
		 * @param row 		current row
		 * @param column 	current column
		 * @return      The Components value
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected,
													   boolean hasFocus,
													   int row, int column)
		{
			// One instance paints every cell in the column, so the background and foreground are
			// reset on each call before selection overrides them. The colours match
			// ScoreTableRenderer so that rows look uniform across columns.
			if (row % 2 == 0)
			{
				this.setBackground(new Color(255, 240, 250));
			}
			else
			{
				this.setBackground(new Color(234, 255, 255));
			}

			this.setForeground(Color.black);

			if (isSelected)
			{
				this.setForeground(Color.white);
				this.setBackground(new Color(178, 180, 191));
			}
			// Text equal to "true", ignoring case, checks the box; any other text leaves it clear.
			this.setSelected(value != null && Boolean.valueOf(value.toString()).booleanValue());
			return this;
		}
	}

	/**
	 * Personal Table Renderer for paint background of cell on row base.
	 *
	 */
	private class ScoreTableRenderer extends DefaultTableCellRenderer
	{
		//--------------------------------
		// Methods 
		//--------------------------------

		/**
		 * This method returns the renderer component for the cell.
		 *
		 * @param table 	reference of table
		 * @param value		the value assigned to the cell at row
		 * 					<code>theRow</code> and col <code>theCol</code>.
		 * @param isSelected 	whether the cell is selected
		 * @param hasFocus  	whether the cell has focus
		 * @param row 		current row
		 * @param column 	current column
		 * @return      Components Value
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected,
													   boolean hasFocus,
													   int row, int column)
		{
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected,
					hasFocus,
					row, column);

			// The inherited renderer is also reused for every cell, so both colours are set on
			// each call.
			if (row % 2 == 0)
			{
				cell.setBackground(new Color(255, 240, 250));
			}
			else
			{
				cell.setBackground(new Color(234, 255, 255));
			}

			cell.setForeground(Color.black);

			if (isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			}
			return cell;
		}
	}

	/**
	 * This Method Makes a vector of names for
	 * Table columns
	 *
	 * @return       Vector of Table Column Names
	 */
	private Vector getScoreTableColNameVector()
	{
		Vector aNameVector = new Vector();
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_SELECT_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_SAMPLE_NAME_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PEAKLIST_NAME_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL"));
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC1_COL")); //pc1
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC2_COL")); //pc2
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC3_COL")); //pc3
		aNameVector.add(MenuBundle.getValue("SCORE_TBL_PC4_COL")); //pc4

		// Eight columns are always present; the ninth appears only when the ellipse flag was true
		// at construction.
		if (itsIsScorePlotEllipseIsAvailable)
		{
			aNameVector.add(MenuBundle.getValue("POSITION_TABLE_COLUMN"));
		}
		return aNameVector;
	}

	/**
	 * Set the images for table headers
	 *
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.
				getModel()).getHeaderRenderer();

		// One renderer serves all the headers, so the arrow images are registered per column
		// index.
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(
					aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * It sets the Vector holding the data.
	 *
	 * @param theDataVector Vector holding the data.
	 */
	public void setDataVector(final Vector theDataVector)
	{
		// Only the reference is kept; the table model is not changed here.
		itsDataVector = theDataVector;
	}

	/**
	 * It gets the Vector holding the data.
	 *
	 * @return The Vector holding the data.
	 */
	public Vector getDataVector()
	{
		return itsDataVector;
	}

//-------------------------End Of Class-----------------------------
}
