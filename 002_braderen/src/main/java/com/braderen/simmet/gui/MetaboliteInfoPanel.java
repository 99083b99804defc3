/*
 * Wraps a two-column caption and value table over SelectedMetaboliteInfoModel and builds the pane
 * that a SeqInternalFrame puts beside its results. The class is not a component itself.
 * getMetaboliteInfoPanel builds a new panel on each call, placing the same table in a new scroll
 * pane and adding whichever metabolite buttons the frame provides.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.SelectedMetaboliteInfoModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Information pane of the metabolite selected in a search-results table of a frame: a
 * two-column table (caption, value) over SelectedMetaboliteInfoModel, with the frame's
 * metabolite buttons (structure, fragments, TIC, report) under it.
 */
public class MetaboliteInfoPanel
{
	private SelectedMetaboliteInfoModel itsModel;
	private SeqInternalFrame itsFrame;
	/** Length, in characters, of the longest value; 0 when not known. */
	private int itsMaxColWidth;
	private JTable itsTable;

	public MetaboliteInfoPanel(SelectedMetaboliteInfoModel theModel, SeqInternalFrame theFrame)
	{
		// A width of 0 gives the value column its minimum of 200 pixels.
		this(theModel, theFrame, 0);
	}

	public MetaboliteInfoPanel(SelectedMetaboliteInfoModel theModel, SeqInternalFrame theFrame, int theMaxColWidth)
	{
		itsModel = theModel;
		itsFrame = theFrame;
		itsMaxColWidth = theMaxColWidth;
		itsTable = new JTable(itsModel);
		// No header, since column 0 already carries the captions.
		itsTable.setTableHeader(null);
		itsTable.setFont(new Font("Arial", Font.PLAIN, 12));
		itsTable.setDefaultRenderer(Object.class, new CaptionRenderer());
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(160);
		// Seven pixels per character with a floor of 200: a 40-character value gives 280.
		itsTable.getColumnModel().getColumn(1).setPreferredWidth(Math.max(200, itsMaxColWidth * 7));
	}

	/**
	 * The pane to put in the frame's split pane.
	 *
	 * @param theIsFragmentsButtonShown true to add the frame's "view fragments" button
	 */
	public JPanel getMetaboliteInfoPanel(boolean theIsFragmentsButtonShown)
	{
		JPanel aPanel = new JPanel(new BorderLayout());
		aPanel.add(new JScrollPane(itsTable), BorderLayout.CENTER);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton(aButtonPanel, itsFrame.getMetaboliteStructureButton());
		if (theIsFragmentsButtonShown)
			addButton(aButtonPanel, itsFrame.getMetaboliteFragmentsButton());
		addButton(aButtonPanel, itsFrame.getViewTICButton());
		addButton(aButtonPanel, itsFrame.getGenerateReportButton());
		// When the frame provides none of the buttons, the pane is just the table.
		if (aButtonPanel.getComponentCount() > 0)
			aPanel.add(aButtonPanel, BorderLayout.SOUTH);
		return aPanel;
	}

	private void addButton(JPanel thePanel, JButton theButton)
	{
		// The frame's getters may return null, and those buttons are simply left out.
		if (theButton != null)
			thePanel.add(theButton);
	}

	/**
	 * Captions (column 0) in bold on grey, values plain.
	 */
	private class CaptionRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			// Selection and focus are passed as false, so cells never show a selection highlight.
			Component aCell = super.getTableCellRendererComponent(table, value, false, false, row, column);
			if (column == 0)
			{
				aCell.setFont(new Font("Arial", Font.BOLD, 12));
				aCell.setBackground(new Color(230, 230, 240));
			}
			else
			{
				aCell.setBackground(Color.white);
			}
			// Set on every call because the one renderer component is reused for both columns.
			aCell.setForeground(Color.black);
			return aCell;
		}
	}
}
