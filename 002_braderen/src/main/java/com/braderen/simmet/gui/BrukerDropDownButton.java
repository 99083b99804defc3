package com.braderen.simmet.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * <p>Title: BrukerDropDownButton </p>
 * <p>Description: <code>It is sub class of JButton and instances of this
 * class suport drop down menu.</code></p>
 */

public class BrukerDropDownButton extends JButton
		implements MouseListener
{
	//--------------------------------
	// variables 
	//--------------------------------
	/**
	 * Reference of JButton
	 */
	private JButton itsOpenBrukerFileButton;

	/**
	 * Reference Of StatusBarPanel
	 */
	private StatusBarPanel itsStatusBarPanel;

	/**
	 * Drop down menu of this button
	 */
	private JPopupMenu itsDropDownMenu;

	/**
	 * Reference of TopFrame
	 */
	private TopFrame itsTopFrame;

	//--------------------------------
	// Constructors 
	//--------------------------------

	/**
	 * This Constructor sets Parameters
	 *
	 * @param theTopFrame reference of TopFrame
	 * @param theMainButton reference of JButton
	 * @param theStatusBarPanel reference of StatusBarPanel
	 */
	public BrukerDropDownButton(final TopFrame theTopFrame,
								final JButton theMainButton,
								final StatusBarPanel theStatusBarPanel)
	{
		super();
		itsTopFrame = theTopFrame;
		itsOpenBrukerFileButton = theMainButton;
		itsStatusBarPanel = theStatusBarPanel;
		// The fields are assigned first because initializeComponents uses all three.
		initializeComponents();
	}

	/**
	 * This Method Initializes Components
	 *
	 */
	private void initializeComponents()
	{
		itsOpenBrukerFileButton.setToolTipText(MSGBundle.getValue(
				"TOOLTIP_FILE_OPEN_BRUKER"));
		// The listener goes on the inner button, so every mouse event handled here comes from that
		// button.
		itsOpenBrukerFileButton.addMouseListener(this);
		Dimension aDimension = new Dimension(34, 24);
		itsOpenBrukerFileButton.setPreferredSize(aDimension);
		// Both buttons share the 34x24 size so that the inner button covers this one.
		this.setPreferredSize(aDimension);
		this.setMaximumSize(aDimension);
		this.setMinimumSize(aDimension);
		// Negative insets let the inner button reach the edges of this one.
		this.setMargin(new Insets( -3, -3, -3, -3));
		// Borders stay hidden until the pointer enters; see showBorders.
		this.setBorderPainted(false);
		itsOpenBrukerFileButton.setBorderPainted(false);
		// The main button is placed inside this button, which acts as its container.
		add(itsOpenBrukerFileButton);
		createDropDownMenu();
	}

	/**
	 * This Method Creates Drop Down Menu for instances of this class
	 */
	private void createDropDownMenu()
	{
		itsDropDownMenu = new JPopupMenu();
		PMenuItem aMenuItem = new PMenuItem(itsTopFrame.getOpenBrukerBafYepFileAction());
		// This tooltip text also identifies the item in MenuItemMouseListener, so it must stay
		// tied to this key.
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_BAF/YEP"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_Y);
		itsDropDownMenu.add(aMenuItem);
		aMenuItem = new PMenuItem(itsTopFrame.getOpenBrukerFidFileAction());
		aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER_FID"));
		aMenuItem.addMouseListener(new MenuItemMouseListener());
		aMenuItem.setMnemonic(KeyEvent.VK_D);

		itsDropDownMenu.add(aMenuItem);
	}

	/**
	 * This method Override implemented method
	 *
	 * @param mouseEvent Mouse Event
	 */
	public void mouseClicked(final MouseEvent mouseEvent)
	{
		if (mouseEvent.getComponent() instanceof JButton)
		{
			maybeShowPopup(mouseEvent);
		}
	}

	/**
	 *  This method Override implemented method
	 * @param mouseEvent Mouse Event
	 */
	public void mouseEntered(final MouseEvent mouseEvent)
	{
		showBorders(true);
	}

	/**
	 *  This method Override implemented method
	 * @param mouseEvent Mouse Event
	 */
	public void mouseExited(final MouseEvent mouseEvent)
	{
		showBorders(false);
	}

	/**
	 * This method Override implemented method
	 * @param mouseEvent Mouse Event
	 */
	public void mousePressed(final MouseEvent mouseEvent)
	{
		if (mouseEvent.getComponent() instanceof JButton)
		{
			maybeShowPopup(mouseEvent);
		}
	}

	/**
	 * This method Override implemented method
	 * @param mouseEvent Mouse Event
	 */
	public void mouseReleased(final MouseEvent mouseEvent)
	{
		if (mouseEvent.getComponent() instanceof JButton)
		{
			maybeShowPopup(mouseEvent);
		}
	}

	/**
	 * This method Show PopUp Menu on Specefic Location
	 * @param theMouseEvent Mouse Event
	 */
	private void maybeShowPopup(final MouseEvent theMouseEvent)
	{
		// The menu never opens while the main button is disabled.
		if (itsOpenBrukerFileButton.isEnabled())
		{
			int aX = theMouseEvent.getComponent().getX();
			// Worked example: a button at (0, 0) with height 24 opens the menu at (0, 24), just
			// below it.
			int aY = theMouseEvent.getComponent().getY() +
					 theMouseEvent.getComponent().getHeight();
			itsDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
		}
	}

	/**
	 * This method Show the Border of Buttons
	 * @param theFlag Flag of Status Of Button
	 */
	private void showBorders(final boolean theFlag)
	{
		// Borders change only while the button is enabled; the status bar text changes either way.
		if (itsOpenBrukerFileButton.isEnabled())
		{
			itsOpenBrukerFileButton.setBorderPainted(theFlag);
			itsOpenBrukerFileButton.setFocusPainted(false);
		}
		if (theFlag)
		{
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue(
					"STATUSBAR_OPENFILE_BRUKER"));
		}
		else
		{
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}

	/**
	 * This method enable or disable Buttons
	 * @param theFlag Flag of Status Of Button
	 */
	public void setEnabled(final boolean theFlag)
	{
		super.setEnabled(theFlag);
		itsOpenBrukerFileButton.setEnabled(theFlag);
		// Keeps both buttons enabled or disabled together; this outer button never takes focus.
		this.setFocusable(false);
		this.setBorderPainted(theFlag);
	}

	//Mouse Listener For Menu Items

	/**
	 * This Inner Class Extends MouseAdapter Listener
	 */
	class MenuItemMouseListener extends MouseAdapter
	{
		/**
		 * This Inner method Extends MouseAdapter Listener
		 * and Show the Status Bar Tool Tip Text Of Menu Item
		 * @param theMouseEvent Mouse Event
		 */
		public void mouseEntered(final MouseEvent theMouseEvent)
		{
			// Only PMenuItem instances get this listener, so the cast holds.
			PMenuItem aMenuItem = (PMenuItem) theMouseEvent.getSource();

			// Items are told apart by their tooltip text, so changing a tooltip in
			// createDropDownMenu stops this status bar update.
			if (aMenuItem.getToolTipText().equals(MSGBundle.getValue(
					"TOOLTIP_FILE_OPEN_BRUKER_BAF/YEP")))
			{
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue(
						"STATUSBAR_OPENFILE_BRUKER_BAF/YEP"));
			}
			if (aMenuItem.getToolTipText().equals(MSGBundle.getValue(
					"TOOLTIP_FILE_OPEN_BRUKER_FID")))
			{
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue(
						"STATUSBAR_OPENFILE_BRUKER_FID"));
			}
		}

		/**
		 * This Inner method Extends MouseAdapter Listener
		 * and Show the Status Bar Tool Tip Text
		 * @param theMouseEvent Mouse Event
		 */
		public void mouseExited(final MouseEvent theMouseEvent)
		{
			// Leaving either item resets the status bar to the ready text.
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
}
