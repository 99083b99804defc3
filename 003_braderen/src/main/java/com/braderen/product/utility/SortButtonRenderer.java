/*
 * Renders table header cells as buttons that show a per-column sort icon and a pressed look.
 * setSelectedColumn cycles a column's sort state, and setPressedColumn marks the column being
 * clicked. Each render picks one of three shared buttons (plain, down or up) based on that state,
 * sets its icon from the images registered with setImages, and then copies in the header text.
 */
package com.braderen.product.utility;

import java.awt.Component;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SortButtonRenderer extends JButton implements TableCellRenderer
{
	public static final int DOWN = 1;
	public static final int UP = 2;
	/**
	 * -1 means no column is pressed.
	 */
	protected int itsPushedColumn;
	/**
	 * Maps a column index to DOWN or UP, holding at most one entry; a column missing from it is
	 * unsorted.
	 */
	protected Hashtable itsStateHashTable;
	protected JButton itsDownButton;
	protected JButton itsUpButton;
	protected JButton itsPlainButton;
	
	/**
	 * Maps a column index to three icons stored under "DownImage", "UpImage" and "PlainImage".
	 */
	protected HashMap itsImageMap = new HashMap();
	
	public SortButtonRenderer()
	{
		super();
		itsPushedColumn = -1;
		itsStateHashTable = new Hashtable();
		itsDownButton = new JButton();
		itsDownButton.setHorizontalTextPosition(SwingConstants.LEFT);
		itsUpButton = new JButton();
		itsUpButton.setHorizontalTextPosition(SwingConstants.LEFT);
		itsPlainButton = new JButton();
		itsPlainButton.setHorizontalTextPosition(SwingConstants.LEFT);
	}
	
	public void setImages(int theCol, String theDownPath, String theUpPath,
			String thePlainPath)
	{
		HashMap aColMap = new HashMap();
		ClassLoader aImageLoader = this.getClass().getClassLoader();
		// Paths resolve on the classpath under images/; a failed plain-image lookup falls back to
		// an empty icon.
		Icon aDownArrowImage =
			new ImageIcon(aImageLoader.getResource("images/" + theDownPath));
		Icon aUpArrowImage =
			new ImageIcon(aImageLoader.getResource("images/" + theUpPath));
		Icon aPlainImage;
		try
		{
			aPlainImage =
				new ImageIcon(aImageLoader.getResource("images/" + thePlainPath));
		}
		catch (Exception ex)
		{
			aPlainImage = new ImageIcon("");
		}
		aColMap.put("DownImage", aUpArrowImage);
		aColMap.put("UpImage", aDownArrowImage);
		aColMap.put("PlainImage", aPlainImage);
		
		itsImageMap.put(new Integer(theCol), aColMap);
	} 
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// The buttons are shared by all columns, so icon, text and pressed state are set again on
		// every call.
		JButton aButton = this;
		Object obj = itsStateHashTable.get(new Integer(column));
		
		if (obj == null)
		{
			Iterator aIt = itsImageMap.keySet().iterator();
			while (aIt.hasNext())
			{
				Integer aColKey = (Integer)aIt.next();
				if (column == aColKey.intValue())
				{
					HashMap aImageMap = (HashMap)itsImageMap.get(aColKey);
					itsPlainButton.setIcon((ImageIcon)aImageMap.get("PlainImage"));
					break;
				}
				else
				{
					itsPlainButton.setIcon(new ImageIcon(""));
				}
			}
			aButton = itsPlainButton;
		}
		else
		{
			if (((Integer)obj).intValue() == DOWN)
			{
				Iterator aIt = itsImageMap.keySet().iterator();
				while (aIt.hasNext())
				{
					Integer aColKey = (Integer)aIt.next();
					if (column == aColKey.intValue())
					{
						HashMap aImageMap = (HashMap)itsImageMap.get(aColKey);
						itsDownButton.setIcon((ImageIcon)aImageMap.get("DownImage"));
						break;
					}
					else
					{
						itsDownButton.setIcon(null);
					}
				}
				aButton = itsDownButton;
			}
			if (((Integer)obj).intValue() == UP)
			{
				Iterator aIt = itsImageMap.keySet().iterator();
				while (aIt.hasNext())
				{
					Integer aColKey = (Integer)aIt.next();
					if (column == aColKey.intValue())
					{
						HashMap aImageMap = (HashMap)itsImageMap.get(aColKey);
						itsUpButton.setIcon((ImageIcon)aImageMap.get("UpImage"));
						break;
					}
					else
					{
						itsUpButton.setIcon(null);
					}
				}
				aButton = itsUpButton;
			}
		}
		aButton.setText((value == null) ? "" : value.toString());
		// Pressed and armed together make the button draw as pushed.
		boolean isPressed = (column == itsPushedColumn);
		aButton.getModel().setPressed(isPressed);
		aButton.getModel().setArmed(isPressed);
		return aButton;
	}
	
	public void setPressedColumn(int col)
	{
		itsPushedColumn = col;
	}
	
	public void setSelectedColumn(int col)
	{
		// Negative indices are ignored and leave the state unchanged.
		if (col < 0)
		{
			return;
		}
		Integer aValue = null;
		Object obj = itsStateHashTable.get(new Integer(col));
		
		// The first selection sorts DOWN; later selections of the same column alternate between UP
		// and DOWN.
		if (obj == null)
		{
			aValue = new Integer(DOWN);
		}
		else
		{
			if (((Integer)obj).intValue() == DOWN)
			{
				aValue = new Integer(UP);
			}
			else
			{
				aValue = new Integer(DOWN);
			}
		}
		// Clearing drops any other column's state, so selecting column 3 after column 1 starts
		// column 3 at DOWN and shows column 1 as plain again.
		itsStateHashTable.clear();
		itsStateHashTable.put(new Integer(col), aValue);
	}
}
