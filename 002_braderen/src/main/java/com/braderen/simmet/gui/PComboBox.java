/*
 * Swing combo box with an extra constructor that takes its items from a List.
 */
package com.braderen.simmet.gui;

import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box used by the dialogs and panels of this package. It takes its items from an
 * array, a vector, a list or a ready model; everything else is plain JComboBox.
 */
public class PComboBox extends JComboBox
{
	public PComboBox()
	{
		super();
	}

	public PComboBox(Object[] theItems)
	{
		super(theItems);
	}

	public PComboBox(Vector theItems)
	{
		super(theItems);
	}

	public PComboBox(ComboBoxModel theModel)
	{
		super(theModel);
	}

	/**
	 * Items in list order.
	 */
	public PComboBox(List theItems)
	{
		// The list is copied into a new array, so later changes to the list do not reach the box.
		super(theItems.toArray());
	}
}
