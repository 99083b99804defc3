/*
 * Builds one menu item per request ID in the given list, in this popup and in the top frame's
 * fetch-results menu, and both items share one Action. That Action reads the ID back from its
 * label and asks the HTP manager to fetch that request's search results.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

public class HTPFetchResultsPopUpMenu extends JPopupMenu {
	
	private TopFrame itsTopFrame;
	
	private ArrayList itsRequestList;

	
	public HTPFetchResultsPopUpMenu(TopFrame theTopFrame, List theRequestList) {
		itsTopFrame = theTopFrame;
		// The cast means the list must be an ArrayList, or construction fails with a
		// ClassCastException.
		itsRequestList = (ArrayList)theRequestList;
		createPopupMenu();
	}

	
	public void createPopupMenu() {
		
		// Clearing the shared frame menu first keeps each rebuild from adding the IDs again.
		itsTopFrame.getFetchHTPResultsPMenu().removeAll();
		PMenuItem aMenuItem = null;
		PMenuItem aMenuItemTop = null;
		Action aAction = null;
		
		for (int i = 0; i < itsRequestList.size(); i++) {
			
			final int aProcessID = Integer.parseInt(itsRequestList.get(i).toString());
			
			aAction = new AbstractAction(MenuBundle.getValue("LOAD_HTP_REQUEST_LBL")+aProcessID) { 
			public void actionPerformed(ActionEvent theActionEvent) {
				
				String aActionCommand = theActionEvent.getActionCommand();
				// The action command is expected to be the label followed by the ID, so cutting
				// off the label's length and trimming leaves the number, for example label plus
				// "12" gives 12.
				int aHTPProcessID = Integer.parseInt(aActionCommand.substring(MenuBundle.getValue("LOAD_HTP_REQUEST_LBL").length()).trim());
				itsTopFrame.getHTPManager().fetchHTPSearchResults(aHTPProcessID);
				}
			};
			
			aMenuItem = new PMenuItem(aAction);
			// Adding 48 maps IDs 0 to 9 onto the digit keys, for example ID 3 gives 51, the '3'
			// key.
			aMenuItem.setMnemonic(aProcessID+48);
			
			aMenuItemTop = new PMenuItem(aAction);
			aMenuItemTop.setMnemonic(aProcessID+48);
			
			add(aMenuItem);
			itsTopFrame.getFetchHTPResultsPMenu().add(aMenuItemTop);
		}// end for loop
		
	}// end method
}
