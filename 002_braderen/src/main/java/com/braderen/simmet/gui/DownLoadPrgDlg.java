/*
 * Thin SMProgressBarDlg subclass with two constructors. The first gives a determinate bar, a
 * caller-supplied window title and the processing label as message. The second keeps the
 * application title, shows the caller's message and leaves the bar mode to the superclass.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

/**
 * Progress dialog of the server check and of the annotation image export / reports. The worker
 * thread sets the maximum, advances the bar and closes the dialog as with SMProgressBarDlg.
 */
public class DownLoadPrgDlg extends SMProgressBarDlg
{
	/**
	 * Determinate progress of an export; theTitle is the window title.
	 */
	public DownLoadPrgDlg(TopFrame theTopFrame, String theTitle)
	{
		super(theTopFrame, theTitle, MenuBundle.getValue("PROCESSING_LBL"));
		setProgressBarFinite();
	}

	/**
	 * Progress of a task of unknown length (1 = server verification); theMessage is shown in
	 * the dialog under the application title.
	 */
	public DownLoadPrgDlg(TopFrame theTopFrame, String theMessage, int theType)
	{
		super(theTopFrame, PApplication.APP_TITLE, theMessage);
	}
}
