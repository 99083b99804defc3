/*
 * Shared base for vendor scan loading dialogs. The constructor builds one table row per item of
 * each file, in the map's iteration order; subclasses supply the item columns, the cell values and
 * the check for a chosen scan. On OK, any pending cell edit is committed first. The dialog then
 * closes with option 0 only if some scan is chosen. Later, the loading code records the scans that
 * failed and the first new profile numbers through the protected add methods, and callers read
 * them back with the getters.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * What LoadLcdScanDialog and LoadWiffScanDialog share: a table of the items (scan events,
 * samples) of the chosen files, one row an item, all ticked at first; OK refused while no scan is
 * chosen; and per file the scans that could not be loaded and the first new profile numbers.
 */
public abstract class AbstractLoadVendorScanDialog extends PAbstractDlg
{
	/**
	 * Column positions shared by the table model below and by subclasses.
	 */
	protected static final int SELECT_COL = 0, FILE_COL = 1;
	/** file name -> map of its items */
	private Map itsFileItemMap;
	protected JTable itsTable;
	protected DefaultTableModel itsTableModel;
	/** the files without items */
	protected List itsErrorList = new ArrayList();
	protected List itsProfileNoListTobeAdded = new ArrayList();
	/** file name -> (item name -> scan numbers that could not be loaded) */
	protected Map itsFileNameSampleScanNoMap = new LinkedHashMap();

	/**
	 * Builds the dialog.
	 * 
	 * @param theFileItemMap file name -> map of its items.
	 */
	protected AbstractLoadVendorScanDialog(TopFrame theTopFrame, Map theFileItemMap)
	{
		super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsFileItemMap = theFileItemMap;
		// The subclass hooks run from this constructor before the subclass's own field
		// initialisers, so getItemColumnNames and addItemColumns must not rely on the subclass's
		// instance fields.
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * Builds the table: a row of each item of each file; a file without items goes to the error
	 * list.
	 */
	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
		aColumnVector.addAll(Arrays.asList(getItemColumnNames()));
		Vector aDataVector = new Vector();
		for (Iterator aIterator = itsFileItemMap.keySet().iterator(); aIterator.hasNext();)
		{
			Object aFileName = aIterator.next();
			Map aItemMap = (Map) itsFileItemMap.get(aFileName);
			// A file whose item map is null or empty gets no rows and is recorded in the error
			// list instead.
			if (aItemMap == null || aItemMap.isEmpty())
			{
				itsErrorList.add(aFileName);
				continue;
			}
			for (Iterator aItemIterator = aItemMap.values().iterator(); aItemIterator.hasNext();)
			{
				Vector aRow = new Vector();
				// Every row starts ticked.
				aRow.add(Boolean.TRUE);
				aRow.add(aFileName);
				addItemColumns(aRow, aItemIterator.next());
				aDataVector.add(aRow);
			}
		}
		itsTableModel = createSelectTableModel(aDataVector, aColumnVector);
		itsTable = new JTable(itsTableModel);
		itsTable.getColumnModel().getColumn(SELECT_COL).setMaxWidth(30);
	}

	/**
	 * @return a table model of which only the check box column (column 0) is editable.
	 */
	static DefaultTableModel createSelectTableModel(Vector theDataVector, Vector theColumnVector)
	{
		return new DefaultTableModel(theDataVector, theColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				// Declaring column 0 as Boolean makes JTable draw it as a check box.
				return theCol == SELECT_COL ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				return theCol == SELECT_COL;
			}
		};
	}

	/**
	 * @return the names of the item columns (after the check box and the file name).
	 */
	protected abstract String[] getItemColumnNames();

	/**
	 * Adds the columns of an item to its row (after the check box and the file name).
	 */
	protected abstract void addItemColumns(Vector theRow, Object theItem);

	/**
	 * @return true when the chosen rows hold any scan.
	 */
	protected abstract boolean isAnyScanSelected();

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(600, 250));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (itsTable.isEditing())
			{
				// Commits a tick that is still being edited, so that isAnyScanSelected sees the
				// last click.
				itsTable.getCellEditor().stopCellEditing();
			}
			if (!isAnyScanSelected())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_SCAN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * @return the number of items of all files.
	 */
	public long getDataVectorSizeFromMap()
	{
		// Counts the table rows, which are the items of the files that have items; files in the
		// error list add nothing.
		return itsTableModel.getRowCount();
	}

	/**
	 * Keeps a list holding the first new profile number of an item, for the project tree.
	 */
	protected void addProfileNoTobeAdded(int theProfileNo)
	{
		List aFirstProfileNoList = new ArrayList();
		// Each entry is a list holding just one profile number.
		aFirstProfileNoList.add(new Integer(theProfileNo));
		itsProfileNoListTobeAdded.add(aFirstProfileNoList);
	}

	protected void addErrorScan(String theFileName, String theItemName, Integer theScanNo)
	{
		// The inner map and list are created the first time they are used. Insertion order is
		// kept, and a scan number added twice appears twice.
		if (!itsFileNameSampleScanNoMap.containsKey(theFileName))
		{
			itsFileNameSampleScanNoMap.put(theFileName, new LinkedHashMap());
		}
		Map aItemScanMap = (Map) itsFileNameSampleScanNoMap.get(theFileName);
		if (!aItemScanMap.containsKey(theItemName))
		{
			aItemScanMap.put(theItemName, new ArrayList());
		}
		((List) aItemScanMap.get(theItemName)).add(theScanNo);
	}

	/**
	 * @return per stored item a list holding its first new profile number, for the project tree.
	 */
	public List getProfileNoListTobeAdded()
	{
		// The live list is returned, so later additions are visible to the caller.
		return itsProfileNoListTobeAdded;
	}

	/**
	 * @return file name to (item name to the scan numbers that could not be loaded).
	 */
	public Map geFileNameSampleScanNoMap()
	{
		return itsFileNameSampleScanNoMap;
	}
}
