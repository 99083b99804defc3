/*
 * Tool-bar drop-down whose main button carries the delete-peak-list-files tooltip and status-bar
 * keys. Its menu items are taken from the frame: one deletes the selected node and one deletes
 * multiple profiles.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;

import javax.swing.JButton;

/**
 * <p>Title: DeleteDropDownButton </p>
 * <p>Description: <code>Tool-bar button with a drop-down menu of the delete
 * actions of TopFrame.</code></p>
 */
public class DeleteDropDownButton extends DropDownToolBarButton
{
	public DeleteDropDownButton(final TopFrame theTopFrame, final JButton theMainButton,
			final StatusBarPanel theStatusBarPanel)
	{
		super(theTopFrame, theMainButton, theStatusBarPanel, "TOOLTIP_DELETE_PEAK_LIST_FILES", "STATUSBAR_DELETE_PEAK_LIST_FILES");
	}

	protected void addMenuItems(TopFrame theTopFrame)
	{
		// Each item pairs a frame action with its own tooltip key and status-bar key.
		addMenuItem(theTopFrame.getDeleteSelectedNodeAction(), "TOOLTIP_DELETE_SELECTED_FILE", "STATUSBAR_DELETE_FILE");
		addMenuItem(theTopFrame.getDeleteMultipleProfilesAction(), "TOOLTIP_DELETE_MULTIPLE_FILES", "STATUSBAR_DELETE_MULTIPLE_FILES");
	}
}
