/*
 * Shows the search results of a peak list in a single-selection table whose model also supplies
 * the sortable header renderer and the header listener. The panel puts arrow images on every
 * column, then removes from view the columns with blank headers, and draws rows in two alternating
 * colours. setModel repeats the header and hiding steps for a new model. It also keeps a flag that
 * callers set and read.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Search results of an LC/MS peak list (CID, metabolite, RT, m/z, scores).
 * Columns with an empty header hold values the frame reads from the model (metabolite
 * numbers, indexes) and are not shown. Same shape as PCADataAnalysisSearchResultsPanel.
 */
public class LCMSDataAnalysisSearchResultsPanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	/** Whether an MS search was made after the peak list was updated. */
	private boolean itsIsNewMSSearchAfterUpdation = false;

	/**
	 * The model is also stored as a PDefaultTableModel, which supplies the header renderer and the
	 * header listener used below.
	 */
	public LCMSDataAnalysisSearchResultsPanel(final LCMSDataAnalysisSearchResultsModel theTabelModel, final TopFrame theTopFrame)
	{
		itsTable = new JTable(theTabelModel);
		itsTopFrame = theTopFrame;
		itsTableModel = theTabelModel;
		itsTable.setDefaultRenderer(Object.class, new CustomTableCellRenderer());
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsScrollPane = new JScrollPane(itsTable);
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		// Runs before hideColumns, while column model index i still equals model column i, so
		// every model column gets its images.
		setHeaderImages();
		hideColumns();
		// The tooltip shows the full name of the column under the mouse, for headers too narrow to
		// read.
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(final MouseEvent me)
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(
						itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});
		setLayout(new BorderLayout());
		add(itsScrollPane, BorderLayout.CENTER);
	}

	public JScrollPane getSearchedResultsScrollPane()
	{
		return itsScrollPane;
	}

	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getColumnModel().getColumnCount(); i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Removes from the view the columns whose header is empty.
	 */
	private void hideColumns()
	{
		// Goes backwards so each removal does not shift the columns still to be checked.
		for (int i = itsTable.getColumnCount() - 1; i >= 0; i--)
		{
			Object aHeader = itsTable.getColumnModel().getColumn(i).getHeaderValue();
			if (aHeader == null || aHeader.toString().trim().length() == 0)
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(i));
		}
	}

	/**
	 * JTable rebuilds its columns from a new model, which brings hidden columns back, so both
	 * steps run again.
	 */
	public void setModel(final LCMSDataAnalysisSearchResultsModel theModel)
	{
		itsTableModel = theModel;
		itsTable.setModel(theModel);
		setHeaderImages();
		hideColumns();
	}

	public JTable getTable()
	{
		return itsTable;
	}

	public void setNewMSSearchAfterUpdationStatus(final boolean theIsNewMSSearchAfterUpdation)
	{
		itsIsNewMSSearchAfterUpdation = theIsNewMSSearchAfterUpdation;
	}

	public boolean getNewMSSearchAfterUpdationStatus()
	{
		return itsIsNewMSSearchAfterUpdation;
	}

	private class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(final JTable table, final Object value,
				final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
			// The renderer component is reused for every cell, so the foreground is reset each
			// time. Selected cells get white text on grey, even rows a pink tint and odd rows a
			// cyan tint.
			Component aCell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			aCell.setForeground(Color.black);
			if (isSelected)
			{
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));
			}
			else if (row % 2 == 0)
			{
				aCell.setBackground(new Color(255, 240, 250));
			}
			else
			{
				aCell.setBackground(new Color(234, 255, 255));
			}
			return aCell;
		}
	}
}
