/*
 * Wraps a given toolbar button in a fixed-size container and gives it a drop-down of three
 * file-search actions taken from the top frame. The instance listens to mouse events on the inner
 * button, not on itself. A press, release or click on it shows the menu below, and hovering
 * toggles its border and the status bar text. A second listener on the menu items changes the
 * status bar text as the pointer enters and leaves each item. It picks the text by matching the
 * item's tooltip, so the tooltips set when the menu is built must match the keys checked there.
 */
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

public class HTPSearchDropDownButton extends JButton implements MouseListener {
	
	private JButton itsHTPSearchButton;
	
	private StatusBarPanel itsStatusBarPanel;

	private JPopupMenu itsHTPSearchDropDownMenu;
	
	private TopFrame itsTopFrame;

	
	/**
	 * Constructor for this class
	 * @param theTopFrame
	 * @param theToolBarHTPButton
	 * @param theStatusBarPanel
	 */
	public HTPSearchDropDownButton(TopFrame theTopFrame, JButton theToolBarHTPButton, StatusBarPanel theStatusBarPanel){
		
		itsTopFrame = theTopFrame;
		
		itsHTPSearchButton = theToolBarHTPButton; 
		
		itsStatusBarPanel = theStatusBarPanel;
		
		initializeComponents();
	}

	
	/**
	 * Initializes the UI components of this class
	 *
	 */
	private void initializeComponents() {
		
		itsHTPSearchButton.setToolTipText(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"));
		// The inner button gets the mouse events, so the JButton checks in the handlers below
		// always see it as the source.
		itsHTPSearchButton.addMouseListener(this);
		
		Dimension aDimension = new Dimension(34,24);
		itsHTPSearchButton.setPreferredSize(aDimension);
		this.setPreferredSize(aDimension); 
		this.setMaximumSize(aDimension);
        this.setMinimumSize(aDimension);
		// Negative margins let the wrapped button fill the 34 by 24 area with no padding around
		// it.
		this.setMargin(new Insets(-3,-3,-3,-3));

        this.setBorderPainted(false);
        itsHTPSearchButton.setBorderPainted(false);
   
        add(itsHTPSearchButton);
        
        createHTPDropDownMenu();
	}
	

	/**
	 * Creates drop down menu for HTP button
	 *
	 */
	private void createHTPDropDownMenu() {
		
        itsHTPSearchDropDownMenu = new JPopupMenu();
        
        PMenuItem aMenuItem;
        
        aMenuItem = new PMenuItem(itsTopFrame.getHTPAgilentCEFFileSearchAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_AGILENT_FILES"));
        // Each item gets its own listener instance, and the listener reads the item back from the
        // event source.
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_N);
        itsHTPSearchDropDownMenu.add(aMenuItem);

        aMenuItem = new PMenuItem(itsTopFrame.getHTPWatersFileSearchAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_FILES"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_A);
        itsHTPSearchDropDownMenu.add(aMenuItem);

        aMenuItem = new PMenuItem(itsTopFrame.getHTPOthersFileSearchAction());
        aMenuItem.setToolTipText(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_OTHER_FILES"));
        aMenuItem.addMouseListener(new MenuItemMouseListener());
        aMenuItem.setMnemonic(KeyEvent.VK_O);
        itsHTPSearchDropDownMenu.add(aMenuItem);

	}

	
	/**
	 * Tells the items apart only by their tooltip text. An item without a tooltip would make
	 * getToolTipText return null and the equals call would throw, but every item built above sets
	 * one.
	 */
	class MenuItemMouseListener extends MouseAdapter {
		
		public void mouseEntered(MouseEvent theMouseEvent){
			
			PMenuItem aMenuItem = (PMenuItem)theMouseEvent.getSource();
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_WATERS_FILES"))) {
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HTP_SEARCH_WATERS_FILES"));
			}
			
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_OTHER_FILES"))) {
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HTP_SEARCH_OTHER_FILES"));
			}
			
			if(aMenuItem.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HTP_SEARCH_AGILENT_FILES"))) {
				itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HTP_SEARCH_AGILENT_FILES"));
			}
		}
		
		/**
		 * Leaving any item resets the status bar to the ready text, whichever item it was.
		 */
		public void mouseExited(MouseEvent theMouseEvent) {
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
	
	
	
	/**
	 * Mouse event listener for this class
	 */
	public void mouseClicked(MouseEvent theMouseEvent) {
        // Press, release and click each call maybeShowPopup, so one ordinary click asks for the
        // menu up to three times.
        if (theMouseEvent.getComponent() instanceof JButton) {
            maybeShowPopup(theMouseEvent);
        }
	}

	public void mouseEntered(MouseEvent theMouseEvent) {
		showBorders(true);
	}

	public void mouseExited(MouseEvent theMouseEvent) {
		showBorders(false);
	}

	public void mousePressed(MouseEvent theMouseEvent) {
        if (theMouseEvent.getComponent() instanceof JButton) {
			maybeShowPopup(theMouseEvent);
		}
	}

	public void mouseReleased(MouseEvent theMouseEvent) {
        if (theMouseEvent.getComponent() instanceof JButton) {
			maybeShowPopup(theMouseEvent);
		}

	}

	
	private void maybeShowPopup(MouseEvent theMouseEvent) {
		// A disabled inner button gets no menu. The location pairs the component's x with its y
		// plus its height, which places the menu below the button's bottom edge.
		if (itsHTPSearchButton.isEnabled()) {
            int aX = theMouseEvent.getComponent().getX();
            int aY = theMouseEvent.getComponent().getY() +
						theMouseEvent.getComponent().getHeight();
			itsHTPSearchDropDownMenu.show(theMouseEvent.getComponent(), aX, aY);
	    }
	}

	
	private void showBorders(boolean theFlag) {

		// The border only follows the hover state while the button is enabled. The status text
		// below changes either way.
		if (itsHTPSearchButton.isEnabled()) {
			itsHTPSearchButton.setBorderPainted(theFlag);
			itsHTPSearchButton.setFocusPainted(false);
		}
		
		if(theFlag) {
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_METABOLITE_SEARCH"));
		} else {
			itsStatusBarPanel.setStatusBarLbl(MSGBundle.getValue("READY"));
		}
	}
    
	
	public void setEnabled(boolean theFlag) {
		super.setEnabled(theFlag);
		itsHTPSearchButton.setEnabled(theFlag);
		// The wrapper never takes focus, and its border is only painted while it is enabled.
		this.setFocusable(false);
		this.setBorderPainted(theFlag);
	}
}
