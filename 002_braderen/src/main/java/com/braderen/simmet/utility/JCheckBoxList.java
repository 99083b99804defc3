/*
 * A JList that renders button items as themselves and toggles them on a click or on the space bar.
 * The mouse and key listeners pick an index and call toggle. toggle checks that the list and the
 * item are enabled and then calls press. Subclasses change the toggle rule by overriding press.
 */
package com.braderen.simmet.utility;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * A list whose items are check boxes (javax.swing.JCheckBox given through setListData).
 * The items draw themselves; a click or the space bar toggles the item under it.
 */
public class JCheckBoxList extends JList
{
	public JCheckBoxList()
	{
		super();
		setCellRenderer(new ButtonCellRenderer());
		// With single selection, the space bar toggles exactly the one selected item.
		setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent theEvent)
			{
				// locationToIndex returns the nearest item even for points past the end, so the
				// bounds test below is needed.
				int aIndex = locationToIndex(theEvent.getPoint());
				// A click below the last item is not on any item.
				if (aIndex >= 0 && getCellBounds(aIndex, aIndex).contains(theEvent.getPoint()))
				{
					toggle(aIndex);
				}
			}
		});
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent theEvent)
			{
				if (theEvent.getKeyCode() == KeyEvent.VK_SPACE && getSelectedIndex() >= 0)
				{
					toggle(getSelectedIndex());
				}
			}
		});
	}

	/**
	 * Flips the item at the index; a disabled list or item stays as it is.
	 */
	protected void toggle(int theIndex)
	{
		Object aItem = getModel().getElementAt(theIndex);
		// Items that are not buttons are ignored, so a list of plain values just shows their text.
		if (isEnabled() && aItem instanceof AbstractButton && ((AbstractButton) aItem).isEnabled())
		{
			AbstractButton aButton = (AbstractButton) aItem;
			press(aButton);
			// The model is not told that the button changed, so the list repaints itself to show
			// the new state.
			repaint();
		}
	}

	protected void press(AbstractButton theButton)
	{
		// Flips the selection; overriding this changes what a click means.
		theButton.setSelected(!theButton.isSelected());
	}

	/**
	 * Draws an item that is a button as the button itself, anything else as its text.
	 */
	static class ButtonCellRenderer extends javax.swing.DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList theList, Object theValue, int theIndex,
				boolean isSelected, boolean hasFocus)
		{
			if (!(theValue instanceof AbstractButton))
			{
				return super.getListCellRendererComponent(theList, theValue, theIndex, isSelected, hasFocus);
			}
			AbstractButton aButton = (AbstractButton) theValue;
			// The same button object is returned as the cell, so its colours, font and border are
			// reset on every call to match this cell's state.
			aButton.setBackground(isSelected ? theList.getSelectionBackground() : theList.getBackground());
			// A disabled list greys its items without changing their own enabled state.
			if (!theList.isEnabled())
				aButton.setForeground(UIManager.getColor("Label.disabledForeground"));
			else
				aButton.setForeground(isSelected ? theList.getSelectionForeground() : theList.getForeground());
			aButton.setFont(theList.getFont());
			aButton.setFocusPainted(false);
			aButton.setBorderPainted(true);
			aButton.setBorder(hasFocus ? UIManager.getBorder("List.focusCellHighlightBorder")
					: javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
			return aButton;
		}
	}
}
