/*
 * Wraps a separate main tool-bar button inside this button and uses mouse events on the main
 * button to pop up the process-ID menu under it. The menu shows on press, release or click, but
 * only when the main button is enabled, a menu has been set and that menu has items. Hovering
 * paints the main button's border and puts a hint in the status bar; leaving restores the ready
 * text.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.StatusBarPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

/**
 * <p>Title: HTPFetchResultsButton </p>
 * <p>Description: <code>Tool-bar button that shows the popup of the high-throughput process
 * IDs (HTPFetchResultsPopUpMenu, set by TopFrame.updateHTPPopupMenu) to load their results;
 * same shape as BrukerDropDownButton.</code></p>
 */
public class HTPFetchResultsButton extends JButton implements MouseListener
{
	private JButton itsMainButton;

	private StatusBarPanel itsStatusBarPanel;

	/** Popup of the process IDs; null until TopFrame sets it. */
	private HTPFetchResultsPopUpMenu itsDropDownMenu;

	public HTPFetchResultsButton(final JButton theMainButton, final StatusBarPanel theStatusBarPanel)
	{
		super();
		itsMainButton = theMainButton;
		itsStatusBarPanel = theStatusBarPanel;
		itsMainButton.setToolTipText(MenuBundle.getValue("FETCH_HTP_RESULTS"));
		// This object listens on the main button, not on itself, so all popup and hover handling
		// follows the main button.
		itsMainButton.addMouseListener(this);
		Dimension aDimension = new Dimension(34, 24);
		itsMainButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		this.setMargin(new Insets(-3, -3, -3, -3));
		this.setBorderPainted(false);
		itsMainButton.setBorderPainted(false);
		add(itsMainButton);
	}

	public void setMenu(HTPFetchResultsPopUpMenu theMenu)
	{
		itsDropDownMenu = theMenu;
	}

	public void mouseClicked(final MouseEvent mouseEvent)
	{
		maybeShowPopup(mouseEvent);
	}

	public void mouseEntered(final MouseEvent mouseEvent)
	{
		showBorders(true);
	}

	public void mouseExited(final MouseEvent mouseEvent)
	{
		showBorders(false);
	}

	public void mousePressed(final MouseEvent mouseEvent)
	{
		maybeShowPopup(mouseEvent);
	}

	public void mouseReleased(final MouseEvent mouseEvent)
	{
		maybeShowPopup(mouseEvent);
	}

	private void maybeShowPopup(final MouseEvent theMouseEvent)
	{
		if (itsMainButton.isEnabled() && itsDropDownMenu != null && itsDropDownMenu.getComponentCount() > 0)
		{
			int aX = theMouseEvent.getComponent().getX();
			int aY = theMouseEvent.getComponent().getY() + theMouseEvent.getComponent().getHeight();
			itsDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
		}
	}

	private void showBorders(final boolean theFlag)
	{
		if (itsMainButton.isEnabled())
		{
			itsMainButton.setBorderPainted(theFlag);
			itsMainButton.setFocusPainted(false);
		}
		// The status text updates on every enter and exit, even when the button is disabled.
		itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue(theFlag ? "STATUSBAR_LOAD_HTP_SEARCH_RESULTS" : "READY"));
	}

	public void setEnabled(final boolean theFlag)
	{
		super.setEnabled(theFlag);
		itsMainButton.setEnabled(theFlag);
		// Enabling or disabling keeps both buttons in step, and the wrapper is made non-focusable
		// either way.
		this.setFocusable(false);
		this.setBorderPainted(theFlag);
	}
}
