/*
 * Non-modal dialog for a structure drawing that is disposed on close and positioned relative to
 * the parent frame. Its content, size and visibility are left to the caller.
 */
package com.braderen.simmet.drawing.gui;

import com.braderen.product.gui.TopFrame;

import javax.swing.JDialog;

/**
 * This class is the window that shows the structure of a metabolite. The caller adds the
 * MetabolitePanel, sizes the dialog and makes it visible.
 */
public class MetaboliteStrcutureDlg extends JDialog
{
	/**
	 * @param theTitle the title of the dialog.
	 * @param theTopFrame the parent frame.
	 */
	public MetaboliteStrcutureDlg(String theTitle, TopFrame theTopFrame)
	{
		super(theTopFrame, theTitle, false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(theTopFrame);
	}
}
