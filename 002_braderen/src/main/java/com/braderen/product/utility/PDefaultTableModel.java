/*
 * Extends a Swing DefaultTableModel with table-type rules for which cells can be edited and which
 * class a column reports, plus sorting started by clicks on a column header. A numeric table type,
 * set only by the three-argument constructor, picks the special cases in isCellEditable and
 * getColumnClass. One of the addHeaderListener overloads must run before sortColumn, the
 * header-aware sort overloads, mouseRelease or selectLastSelRow, because they use the stored
 * header and renderer. A header press stops any cell edit, marks the column in the renderer, sorts
 * the row vector with the shared RowComparator, fires a data change and selects the previously
 * selected row again.
 */
package com.braderen.product.utility;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class PDefaultTableModel extends DefaultTableModel
{

	/**
	 * Columns editable for any table type not handled by a special case in isCellEditable; empty
	 * by default, so no such column can be edited until setEditingColumns is called.
	 */
	private int[] itsEditableCols = new int[0];
	public final static int AS_OBJECT = 0;
	public final static int AS_LOCALE_SENSITIVE_STRING = 1;
	protected SortButtonRenderer itsHeaderRenderer;
	/**
	 * Passed to the comparator as the last sorted column; -1 means none. Together with itsFlag it
	 * becomes -1 after every second click in a row on the same column.
	 */
	private int itsLastSortedColIndex = -1;
	private Vector itsRowDataVec;
	private Vector itsColVector = null;
	protected JTableHeader itsTableHeader;
	private int itsFlag = 0;
	private RowComparator itsRowComparator = new RowComparator();
	/**
	 * -1 means no type-specific column classes; isCellEditable then uses only itsEditableCols.
	 */
	private int itsTableType = -1;
	/**
	 * Row vector that was selected before a sort, used to find that row's new index afterwards.
	 */
	private Vector itsPrevVector;
	protected int itsSelIndex = -1;
	List<Integer> itsEditableRowsList;

	
	public PDefaultTableModel()
	{
		// Aliases the inherited row vector so sorting and clearing through itsRowDataVec act on
		// the model's own data.
		itsRowDataVec = dataVector;
	}

	public PDefaultTableModel(Vector theData, Vector theColNames ,int theTableType)
	{
		super(theData,theColNames);
		itsTableType=theTableType;
		itsRowDataVec = theData;
		itsColVector = theColNames;
	}

	public PDefaultTableModel(Vector theData, Vector theColNames)
	{
		super(theData,theColNames);
		itsRowDataVec = theData;
		itsColVector = theColNames;
	}

	public void setColumnIdentifiers (Vector theColumnIdentifiers)
	{
		super.setColumnIdentifiers(theColumnIdentifiers);
		// Keeps itsColVector pointing at the identifiers the superclass now holds.
		itsColVector = columnIdentifiers;
	}
	public Vector getRowDataVector()
	{
		return itsRowDataVec;
	}

	public void setEditingColumns (int[] theEditableCols)
	{
		itsEditableCols = theEditableCols;
	}

	public boolean isCellEditable(int theRow, int theColumn)
	{
		// Editable only for rows whose index in column 13 is listed (or when no rows are listed)
		if(itsTableType==15 && theColumn == 4)
		{
			// Column 13 holds an integer index for the row, and that index, not the view row, is
			// what itsEditableRowsList is checked against; the list must be set through
			// setEditableRowsList first.
			int aMZRowIndex = new Integer(getValueAt(theRow,13).toString());
			
			if(itsEditableRowsList.isEmpty() || itsEditableRowsList.contains(aMZRowIndex))
				return true;
			else
				return false;
		}
		if(itsTableType==20)
		{
			// For type 20 only column 6 can be edited; itsEditableCols is not consulted.
			if(theColumn == 6)
			{
				return true; 
			}
			else
			{
				return false;
			}

		}
		// Editable only for rows whose index in column 10 is listed (or when no rows are listed)
		if(itsTableType==14 && theColumn == 3)
		{
			int aSelectedPeaklistRowIndex = new Integer(getValueAt(theRow,10).toString());
			
			if(itsEditableRowsList.isEmpty() || itsEditableRowsList.contains(aSelectedPeaklistRowIndex))
				return true;
			else
				return false;
		}
		if(itsTableType==19 && theColumn == 5)
		{
			// Type 19 checks the model row number itself against the list.
			if(itsEditableRowsList.isEmpty() || itsEditableRowsList.contains(theRow))
				return true;
			else
				return false;
		}
		for (int i = 0;i < itsEditableCols.length;i++)
		{
			if(theColumn == itsEditableCols[i])
			{
				return true;
			}
		}
		return false;
	}
	public Class getColumnClass(int theCol)
	{
		if (itsTableType!=-1)
		{
			// For these type and column pairs the class comes from the row 0 value, so the JTable
			// can choose a renderer and editor for it, such as a check box for Boolean.
			if((itsTableType==3 && theCol ==5) || (itsTableType==14 && theCol ==3) ||  (itsTableType==15 && theCol ==4) || (itsTableType==16 && theCol ==0) || ( itsTableType == 17 && theCol == 0 ) || ( itsTableType == 19 && theCol == 5 ) || (itsTableType==22 && theCol ==0)|| (itsTableType==18 && theCol ==0)
				||(itsTableType==30 && theCol ==6)||((itsTableType==31)&&(theCol ==9))||((itsTableType==33)&&(theCol ==1)))
			{
			Object o = getValueAt(0, theCol);
			if(o!=null)
			{
				// Type 33 column 1 always reports Double, whatever class the row 0 value has.
				if(itsTableType==33 && theCol ==1)
						return Double.class;
				else
					return o.getClass();
			}
			else
				return Object.class;
			}
			else
			{
				return super.getColumnClass(theCol);
			}

		}
		else
		{
			return super.getColumnClass(theCol);
		}
		
	}
	public void deleteAllRows()
	{
		if (itsRowDataVec != null)
		{
			// Clears the vector in place, so the superclass dataVector is emptied too while both
			// refer to the same vector.
			itsRowDataVec.removeAllElements();
			fireTableDataChanged();
		}
	}

	public void addHeaderListener(JTableHeader theTableHeader)
	{
		itsHeaderRenderer = new SortButtonRenderer();
		itsTableHeader = theTableHeader;
		// Re-aliases the row vector in case dataVector was replaced after construction.
		itsRowDataVec = dataVector;

		itsTableHeader.addMouseListener(new HeaderListener());
	}
	
	public void addHeaderListener(JTableHeader theTableHeader , int theInt)
	{
		itsHeaderRenderer = new HeaderUnitSortButtonRenderer();
		itsTableHeader = theTableHeader;
		itsRowDataVec = dataVector;
		// The parent index 1 makes header presses call the two-argument sort, which reads the
		// selection straight from the JTable.
		itsTableHeader.addMouseListener(new HeaderListener(1));
	}

	public SortButtonRenderer getHeaderRenderer()
	{
		return itsHeaderRenderer;
	}

	public JTableHeader getTableHeader()
	{
		return itsTableHeader;
	}

	public void setModel(Vector theDataVector)
	{
		this.deleteAllRows();

		itsRowDataVec.addAll(theDataVector);
		fireTableDataChanged();

	}

	public void setDataVector(Vector theDataVector)
	{
		// Appends without firing an event, so the table is not notified until a later fire call.
		itsRowDataVec.addAll(theDataVector);

	}

	public void sort(int theColForSort)
	{
		// The last two rows stay at the bottom and are not sorted
		if(itsTableType== 28 )
		{
			/* PreviousVector define to retain the selection. */
			if(itsSelIndex >= 0 && dataVector.size() > 0)
			{
				// The two-row tail is separated below: with 5 rows, rows 0 to 2 are sorted and
				// rows 3 and 4 are appended after them unchanged.
				itsPrevVector = (Vector)dataVector.get(itsSelIndex);
			}
			/* Set the new column number of the sorting order */
			itsRowComparator.setNewColIndex(theColForSort);
			/* Set the new column number of the last sorted column for sorting order */
			itsRowComparator.setLastColIndex(itsLastSortedColIndex);

			// Second press in a row on this column: itsFlag becomes 1, and after sorting the
			// last-sorted index resets to -1, so a third press sends the comparator -1 again.
			if(itsLastSortedColIndex == theColForSort)
			{
				/* The clicked column is the last sorted column: increment the counter. */
				itsFlag = itsFlag + 1;
			}
			Vector aVector = new Vector();
			for(int i=0;i<itsRowDataVec.size()-2;i++)
			{
				aVector.add(itsRowDataVec.elementAt(i));


			}
			Collections.sort(aVector,itsRowComparator);

			for(int i=itsRowDataVec.size()-2;i<itsRowDataVec.size();i++)
			{
				aVector.add(itsRowDataVec.elementAt(i));
			}
			// Both dataVector and itsRowDataVec point at the new sorted vector, which keeps the
			// alias that later sorts and clears rely on.
			dataVector = new Vector();
			dataVector = aVector;
			itsRowDataVec = aVector;
			itsLastSortedColIndex = theColForSort;
			if(itsFlag == 1)
			{
				itsFlag = 0;
				itsLastSortedColIndex = -1;
			}

			fireTableDataChanged();
			/* Retain the previous selection for sorting order*/
			if(itsSelIndex >= 0)
			{
				// Vector.indexOf uses equals, which compares elements, so if two rows hold equal
				// values the first one is selected.
				itsSelIndex = dataVector.indexOf(itsPrevVector);
			}
			//This Is For Retaining Selection
			selectLastSelRow();
		}
		else{
		if(itsSelIndex >= 0 && dataVector.size() > 0)
		{
			itsPrevVector = (Vector)dataVector.get(itsSelIndex);
		}
		itsRowComparator.setNewColIndex(theColForSort);
		itsRowComparator.setLastColIndex(itsLastSortedColIndex);

		if(itsLastSortedColIndex == theColForSort)
		{
			itsFlag = itsFlag+1;
		}
		Collections.sort(itsRowDataVec,itsRowComparator);
		itsLastSortedColIndex = theColForSort;
		if(itsFlag==1)
		{
			itsFlag = 0;
			itsLastSortedColIndex = -1;
		}
		fireTableDataChanged();
		/* Retain the previous selection for sorting order*/
		if(itsSelIndex >= 0)
		{
			itsSelIndex = dataVector.indexOf(itsPrevVector);
		}
		//This Is For Retaining Selection
		selectLastSelRow();
		}
	}

	public void sort(int theColForSort, int theParentIndex)
	{
		// Takes the selection from the JTable rather than from itsSelIndex set by setSelIndex.
		itsSelIndex = itsTableHeader.getTable().getSelectedRow();
		if(itsSelIndex >= 0)
		{
			itsPrevVector = (Vector)dataVector.get(itsSelIndex);
		}
		itsRowComparator.setNewColIndex(theColForSort);
		itsRowComparator.setLastColIndex(itsLastSortedColIndex);

		if(itsLastSortedColIndex == theColForSort)
		{
			itsFlag = itsFlag+1;
		}
		Collections.sort(itsRowDataVec,itsRowComparator);
		itsLastSortedColIndex = theColForSort;
		if(itsFlag==1)
		{
			itsFlag = 0;
			itsLastSortedColIndex = -1;
		}
		fireTableDataChanged();
		/* Retain the previous selection for sorting order*/
		if(itsSelIndex >= 0)
		{
			itsSelIndex = dataVector.indexOf(itsPrevVector);
		}
		//This Is For Retaining Selection
		if(!(itsRowComparator.isFromScanDlg()))
		{
			selectLastSelRow();
		}
	}
	public void sortInPrevSortOrder()
	{
		// Sorts again using the comparator's stored columns without changing itsFlag; when no
		// column has been chosen yet, column 9 is used.
		if(itsRowComparator.getNewColIndex() !=-1)
		{
		itsRowComparator.initComparator( 
				 itsRowComparator.getNewColIndex(), 
				 itsRowComparator.getLastColIndex(),
				 itsRowDataVec );
		
		Collections.sort(itsRowDataVec,itsRowComparator);
		}
		else
		{
			itsRowComparator.initComparator( 
					9, 
					itsRowComparator.getLastColIndex(),
					itsRowDataVec );
			
			Collections.sort(itsRowDataVec,itsRowComparator);
		}
		fireTableDataChanged();
	}
	
	public void sort(int theColForSort, boolean isAscnd)
	{
		// Uses a new comparator, so the shared one and its parent index stay unchanged; the last
		// sorted column is recorded only for a descending request.
		RowComparator aRowComp = new RowComparator(theColForSort, itsLastSortedColIndex);
		Collections.sort(itsRowDataVec,aRowComp);
		if(!isAscnd)
			itsLastSortedColIndex = theColForSort;
		fireTableDataChanged();
	}
	private class HeaderListener extends MouseAdapter
	{

		private int itsParentIndex = 0;

		public void setParentIndex(int theIndex)
		{
			itsParentIndex = theIndex;
		}

		public int getParentIndex()
		{
			return itsParentIndex;
		}

		public HeaderListener()
		{
		}

		public HeaderListener(int theParentIndex)
		{
			this.itsParentIndex = theParentIndex;
			itsRowComparator.setParentIndex(1);
		}

		public void mousePressed(MouseEvent theME)
		{
			int col = itsTableHeader.columnAtPoint(theME.getPoint());
			// Ends the current edit so the edited value is stored before the rows move under the
			// editor.
			if(itsTableHeader.getTable().isEditing() )
				itsTableHeader.getTable().getCellEditor().stopCellEditing();
			// 0 comes from the no-argument HeaderListener built by
			// addHeaderListener(JTableHeader); any other value sends the press to the two-argument
			// sort.
			if(this.itsParentIndex == 0)
			{
				PDefaultTableModel.this.sortColumn(col);
			}
			else
			{
				PDefaultTableModel.this.sortColumn(col,this.itsParentIndex);
			}
			
		}

		public void mouseReleased(MouseEvent e)
		{
			mouseRelease();
		}

	}

	// Clears the pressed column of the header renderer
	public void mouseRelease()
	{
		itsHeaderRenderer.setPressedColumn(-1);
		itsTableHeader.repaint();
	}

	public void selectLastSelRow()
	{
		if(itsTableHeader.getTable().getRowCount()>0)
        {
            // With no saved selection the first row is selected, so a row is always selected once
            // the table has rows.
            if(itsSelIndex>=0)
                itsTableHeader.getTable().setRowSelectionInterval(itsSelIndex,itsSelIndex);
            else
                itsTableHeader.getTable().setRowSelectionInterval(0,0);
            // Scrolls the table so column 1 of the selected row is in view.
            Rectangle aRect = itsTableHeader.getTable().getCellRect(itsTableHeader.getTable().getSelectedRow(),1,false);
            itsTableHeader.getTable().scrollRectToVisible(aRect);
        }
	}


	public int sortColumn(int theCol)
	{
		// The pressed column is set here and cleared on mouse release by mouseRelease; the
		// selected column stays until another column is sorted.
		itsHeaderRenderer.setPressedColumn(theCol);
		itsHeaderRenderer.setSelectedColumn(theCol);
		itsTableHeader.repaint();
		sort(theCol);
		return(theCol);
	}

	public int sortColumn(int theCol, int theParentIndex)
	{
		itsHeaderRenderer.setPressedColumn(theCol);
		itsHeaderRenderer.setSelectedColumn(theCol);
		itsTableHeader.repaint();
		sort(theCol, theParentIndex);

		return (theCol);
	}

	/**
	 * Marks a column in the header without sorting, for example after a sort done through
	 * sort(int, boolean).
	 */
	public void setHeaderProperties(int theCol)
	{
		itsHeaderRenderer.setPressedColumn(theCol);
		itsHeaderRenderer.setSelectedColumn(theCol);
		itsTableHeader.repaint();
	}

	public void setComparator(RowComparator theRowComparator)
	{
		itsRowComparator = theRowComparator;
	}

	public RowComparator getRowComparator()
	{
		return itsRowComparator;
	}

	public Vector getColVector()
	{
		return itsColVector;
	}
        
        public int getLastSortedColIndex()
        {
            return itsLastSortedColIndex;
        }

	//To get the columnIdentifiers (header of table)
	public Vector getColumnIdentifiers()
	{
		return columnIdentifiers;
	}
	public void setSelIndex(int theIndex)
	{
		itsSelIndex = theIndex;
	}
	
	public void setLastSortedColIndex(int theColIndex)
    {
        itsLastSortedColIndex = theColIndex;
    }
	
	public void setEditableRowsList(List<Integer> theEditableRowsList) {
		itsEditableRowsList = theEditableRowsList;
		
	}
}
