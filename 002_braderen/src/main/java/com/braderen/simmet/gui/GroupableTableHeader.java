/*
 * Keeps a list of top-level column groups over the table's columns and, for a given column, finds
 * the chain of groups that hold it; column dragging is turned off so grouped columns stay
 * together.
 */
package com.braderen.simmet.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that keeps column groups (ColumnGroup) over its columns.
 */
public class GroupableTableHeader extends JTableHeader
{
	private List itsColumnGroups = new ArrayList();

	public GroupableTableHeader(TableColumnModel theModel)
	{
		super(theModel);
		// Grouped columns keep their place.
		setReorderingAllowed(false);
	}

	public void addColumnGroup(ColumnGroup theGroup)
	{
		itsColumnGroups.add(theGroup);
	}

	/** The groups over the column, outermost first; empty when it is in none. */
	public List getColumnGroups(TableColumn theColumn)
	{
		for (int i = 0; i < itsColumnGroups.size(); i++)
		{
			// Each top-level group searches itself with a fresh list, and a null result is taken
			// to mean the column is not under that group; the first non-null answer wins.
			List aFound = ((ColumnGroup) itsColumnGroups.get(i)).getColumnGroups(theColumn, new ArrayList());
			if (aFound != null)
				return aFound;
		}
		return new ArrayList();
	}
}
