/*
 * Panel with a peak-list table, built in one of two ways. The first constructor wraps a plain
 * JTable around a PDefaultTableModel, passes 7 to the model's row comparator and installs
 * sort-arrow header renderers. The second builds an LCMSTable from a PeakList and adds a button
 * bar whose actions come from TopFrame. It never sets itsTableModel and never calls
 * setHeaderImages. Both constructors share the striped cell renderer and the header tooltip; after
 * the first constructor, itsPeakListTable, itsPeakList and itsViewChromatogramButton are null.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.gui.LCMSTable;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PCADataAnalysisPeakListPanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private LCMSTable itsPeakListTable;
	private PeakList itsPeakList;
	
	private JButton itsViewChromatogramButton;

	public PCADataAnalysisPeakListPanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame)
	{
		itsTable = new JTable(theTabelModel);
		itsTopFrame = theTopFrame;
		itsTableModel = theTabelModel;
		itsTableModel.getRowComparator().setSelectedTableIndex(7);
		
		TableCellRenderer renderer = new CustomTableCellRenderer();
		try
		{
			itsTable.setDefaultRenderer(Object.class,renderer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial",Font.PLAIN,12));
		itsScrollPane = new JScrollPane(itsTable);		
		// setHeaderImages casts the table's model to PDefaultTableModel, which holds only for this
		// constructor.
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();

		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me)
			{
				// Shows the name of the column under the pointer as the header tooltip.
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
			}
		});
	}
	public PCADataAnalysisPeakListPanel(TopFrame theTopFrame, PeakList thePeakList, String thePeakListParentType)
	{
		// The column layout and the LCMSTable receive the same parent type and the same value 1.
		PeakListColumnVector aColumns = new PeakListColumnVector(thePeakListParentType, 1);
		itsPeakListTable = new LCMSTable(aColumns, thePeakList, thePeakListParentType, 1);
		itsPeakList = thePeakList;
		itsTable = itsPeakListTable;
		itsTopFrame = theTopFrame;
		
		TableCellRenderer renderer = new CustomTableCellRenderer();
		try
		{
			itsTable.setDefaultRenderer(Object.class,renderer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial",Font.PLAIN,12));
		itsScrollPane = new JScrollPane(itsTable);		
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me)
			{
				 // Reads the header value from the column model instead of getColumnName. The cast
				 // needs every header value to be a String.
				 itsTable.getTableHeader().setToolTipText((String)itsTable.getColumnModel().getColumn(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))).getHeaderValue());
			}
		});
		JButton aButton = new JButton(itsTopFrame.getLCMSPeakListHitsUpdateAction());
		aButton.setMnemonic(KeyEvent.VK_U);
		itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
		itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);
		JButton aExportPeaklistButton = new JButton(itsTopFrame.getExportAlignedPeakListAction());
		aExportPeaklistButton.setMnemonic(KeyEvent.VK_P);
		JButton aTransformDataButton = new JButton();
		aTransformDataButton.setAction(itsTopFrame.getTransformDataAction());
		aTransformDataButton.setMnemonic(KeyEvent.VK_D);
		// Export and chromatogram buttons sit at the right edge. The transform button goes at the
		// left, after five empty labels, each adding a FlowLayout gap that moves it away from the
		// edge.
		JPanel aTriggerMSMSButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTriggerMSMSButtonPanel.add(aExportPeaklistButton);
		aTriggerMSMSButtonPanel.add(itsViewChromatogramButton);
		JPanel aLeftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLeftButtonPanel.add(new JLabel(""));
		aLeftButtonPanel.add(new JLabel(""));
		aLeftButtonPanel.add(new JLabel(""));
		aLeftButtonPanel.add(new JLabel(""));
		aLeftButtonPanel.add(new JLabel(""));
		aLeftButtonPanel.add(aTransformDataButton);
		JPanel aButtonPanel = new JPanel(new BorderLayout());
		aButtonPanel.add(aTriggerMSMSButtonPanel, BorderLayout.EAST);
		aButtonPanel.add(aLeftButtonPanel, BorderLayout.WEST);
		setLayout(new BorderLayout());
		add(itsScrollPane,BorderLayout.CENTER);
		add(aButtonPanel, BorderLayout.SOUTH);
	}
	public JScrollPane getSearchedResultsScrollPane()
	{
		return itsScrollPane;
	}

	/**
	 * Called only from the first constructor, where the model is a PDefaultTableModel with a
	 * header renderer.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
		for(int i=0; i<itsTable.getModel().getColumnCount();i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}


	public JTable getTable()
	{
		return itsTable;
	}
	/**
	 * Null when the first constructor built the panel.
	 */
	public LCMSTable getPeakListTable()
	{
		return itsPeakListTable;
	}
	/**
	 * Null when the first constructor built the panel.
	 */
	public JButton getViewChromatogramButton()
	{
		return itsViewChromatogramButton;
	}

	/**
	 * Same colours as the MS/MS results renderer but without the smaller font. super resets font
	 * and colours before the stripe colours are applied.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column)
		{

			Component cell = null;

			cell = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);


			cell.setForeground(Color.black);
			if (isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			} else if (row % 2 == 0)
			{
				cell.setBackground(new Color(255,240,250));
			} else
			{
				cell.setBackground(new Color(234,255,255));
			}
			return cell;
		}
	}
}
