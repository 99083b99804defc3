/*
 * The same list as JCheckBoxList, except that a click only ever turns an item on.
 */
package com.braderen.simmet.utility;

import javax.swing.AbstractButton;

/**
 * A list whose items are radio buttons (javax.swing.JRadioButton given through setListData).
 * A click selects the item under it; callers put the buttons in a ButtonGroup so that only
 * one stays selected.
 */
public class JRadioButtonList extends JCheckBoxList
{
	public JRadioButtonList()
	{
		super();
	}

	protected void press(AbstractButton theButton)
	{
		// Clicking an item that is already selected leaves it selected; turning the others off is
		// left to the ButtonGroup.
		theButton.setSelected(true);
	}
}
