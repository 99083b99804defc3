/*
 * Holds a header text and an ordered list of members, each either a TableColumn or a nested
 * ColumnGroup, forming a tree. getColumnGroups walks that tree depth first to find the chain of
 * groups that leads to one column.
 */
package com.braderen.simmet.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A titled group of table columns (or of further groups) drawn above them by a
 * GroupableTableHeader.
 */
public class ColumnGroup
{
	private String itsText;
	private List itsMembers = new ArrayList();

	public ColumnGroup(String theText)
	{
		itsText = theText;
	}

	/** Adds a TableColumn or a ColumnGroup. */
	public void add(Object theMember)
	{
		itsMembers.add(theMember);
	}

	public String getHeaderValue()
	{
		return itsText;
	}

	/**
	 * The groups from this one down to the given column, outermost first, or null when the
	 * column is not in this group.
	 */
	public List getColumnGroups(TableColumn theColumn, List theParents)
	{
		// The caller's list is changed in place, while each nested search gets a copy, so a failed
		// branch leaves no entries behind. For group A holding group B holding column c,
		// A.getColumnGroups(c, empty list) returns [A, B].
		theParents.add(this);
		if (itsMembers.contains(theColumn))
			return theParents;
		for (int i = 0; i < itsMembers.size(); i++)
		{
			if (itsMembers.get(i) instanceof ColumnGroup)
			{
				List aFound = ((ColumnGroup) itsMembers.get(i)).getColumnGroups(theColumn, new ArrayList(theParents));
				if (aFound != null)
					return aFound;
			}
		}
		return null;
	}
}
