/*
 * Forwards the PKL rows to the base constructor with -1 as the file format; construction alone
 * builds, lays out and packs the table and filter fields.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.TopFrame;

import java.util.Vector;

/**
 * Profile table of the PKL files; same rows and members as LoadProfilesDialog. The PKL loader
 * reads the table model straight after construction, without showing the dialog.
 */
public class LoadPKLProfilesDialog extends LoadProfilesDialog
{
	/**
	 * @param theTopFrame the parent frame.
	 * @param theProfileRowsVector the PKL profile rows.
	 */
	public LoadPKLProfilesDialog(TopFrame theTopFrame, Vector theProfileRowsVector)
	{
		super(theTopFrame, theProfileRowsVector, -1);
	}
}
