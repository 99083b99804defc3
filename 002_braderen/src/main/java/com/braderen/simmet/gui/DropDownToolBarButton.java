/*
 * Wraps a given tool-bar button inside a fixed-size, borderless outer button. Pressing, releasing
 * or clicking the wrapped button while it is enabled pops up a menu of actions. The constructor
 * stores the wrapped button, the status bar and the status key, then sizes and nests the button
 * and lets the subclass fill the menu through addMenuItem. Because addMenuItems is called from
 * this constructor, it runs before the subclass's own field initializers, so it may use only its
 * TopFrame argument. Hovering the wrapped button or any menu item writes a text to the status bar,
 * and leaving it writes the READY text back.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * <p>Title: DropDownToolBarButton </p>
 * <p>Description: <code>Tool-bar button with a drop-down menu of TopFrame actions, the shape of
 * BrukerDropDownButton; each subclass names its texts and adds its menu items.</code></p>
 */
public abstract class DropDownToolBarButton extends JButton implements MouseListener
{
	/** The tool-bar button placed inside this one. */
	private JButton itsMainButton;

	/**
	 * Shared by the button's hover handling and every menu item's listener, and called without a
	 * check, so it must be non-null.
	 */
	private StatusBarPanel itsStatusBarPanel;

	/**
	 * Created in initializeComponents just before addMenuItems, so addMenuItem can only be used
	 * from that call onward.
	 */
	private JPopupMenu itsDropDownMenu;

	/** MSGBundle key of the status-bar text shown while the pointer is on the button. */
	private String itsStatusKey;

	protected DropDownToolBarButton(final TopFrame theTopFrame, final JButton theMainButton,
			final StatusBarPanel theStatusBarPanel, final String theToolTipKey, final String theStatusKey)
	{
		super();
		itsMainButton = theMainButton;
		itsStatusBarPanel = theStatusBarPanel;
		itsStatusKey = theStatusKey;
		// Must come after the field assignments, since initializeComponents reads itsMainButton
		// and the menu listeners it installs read itsStatusBarPanel.
		initializeComponents(theTopFrame, theToolTipKey);
	}

	/** Adds the drop-down menu's items with addMenuItem. */
	protected abstract void addMenuItems(TopFrame theTopFrame);

	private void initializeComponents(final TopFrame theTopFrame, final String theToolTipKey)
	{
		itsMainButton.setToolTipText(MSGBundle.getValue(theToolTipKey));
		// Mouse events are taken from the wrapped button, not the outer one, so both the popup and
		// the status text follow the inner button.
		itsMainButton.addMouseListener(this);
		// Both buttons get 34 by 24 pixels, and the outer one has equal minimum, preferred and
		// maximum sizes, so a tool-bar layout cannot stretch or shrink it.
		Dimension aDimension = new Dimension(34, 24);
		itsMainButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		// Negative insets pull the content area out to the edges so the wrapped button covers the
		// outer one.
		this.setMargin(new Insets(-3, -3, -3, -3));
		this.setBorderPainted(false);
		itsMainButton.setBorderPainted(false);
		add(itsMainButton);
		itsDropDownMenu = new JPopupMenu();
		addMenuItems(theTopFrame);
	}

	/**
	 * Adds one action; the status-bar text is shown while the pointer is on the item.
	 */
	protected void addMenuItem(Action theAction, String theToolTipKey, final String theStatusKey)
	{
		PMenuItem aMenuItem = new PMenuItem(theAction);
		aMenuItem.setToolTipText(MSGBundle.getValue(theToolTipKey));
		// The anonymous listener keeps theStatusKey after the method returns, which is why the
		// parameter is final.
		aMenuItem.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(final MouseEvent theMouseEvent)
			{
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue(theStatusKey));
			}

			public void mouseExited(final MouseEvent theMouseEvent)
			{
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		});
		itsDropDownMenu.add(aMenuItem);
	}

	public void mouseClicked(final MouseEvent mouseEvent)
	{
		// Press, release and click all reach maybeShowPopup, so the menu opens on the press
		// without waiting for the release; the JButton test holds for the wrapped button, the only
		// component this listener is added to.
		if (mouseEvent.getComponent() instanceof JButton)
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
		if (mouseEvent.getComponent() instanceof JButton)
			maybeShowPopup(mouseEvent);
	}

	public void mouseReleased(final MouseEvent mouseEvent)
	{
		if (mouseEvent.getComponent() instanceof JButton)
			maybeShowPopup(mouseEvent);
	}

	private void maybeShowPopup(final MouseEvent theMouseEvent)
	{
		if (itsMainButton.isEnabled())
		{
			// The position is the wrapped button's place in its parent plus its height; for a
			// button at (3, 0) with height 24 this gives (3, 24), which show takes as an offset
			// from that same button.
			int aX = theMouseEvent.getComponent().getX();
			int aY = theMouseEvent.getComponent().getY() + theMouseEvent.getComponent().getHeight();
			itsDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
		}
	}

	private void showBorders(final boolean theFlag)
	{
		// Borders change only while the wrapped button is enabled, but the status text is set
		// either way.
		if (itsMainButton.isEnabled())
		{
			itsMainButton.setBorderPainted(theFlag);
			itsMainButton.setFocusPainted(false);
		}
		if (theFlag)
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue(itsStatusKey));
		else
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	/**
	 * Keeps the wrapped button in step, which also stops maybeShowPopup while disabled; the outer
	 * border shows only when enabled and the outer button never takes focus.
	 */
	public void setEnabled(final boolean theFlag)
	{
		super.setEnabled(theFlag);
		itsMainButton.setEnabled(theFlag);
		this.setFocusable(false);
		this.setBorderPainted(theFlag);
	}
}
