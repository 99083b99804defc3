/*
 * Static state only: setRootFrame makes the main window the parent JOptionPane uses when given
 * none, and getTitle reads the stored title within this package.
 */
package com.braderen.product.gui;

import javax.swing.JOptionPane;

/**
 * Sets up the program's message boxes once the main window exists: message boxes opened without
 * a parent are centred on the main window, and message logs opened without a title carry the
 * application title given here.
 */
public class MessageDialog
{
    private static String itsTitle = "";

    private MessageDialog()
    {
    }

    public static void createMsgDlg(TopFrame theTopFrame, String theTitle)
    {
        JOptionPane.setRootFrame(theTopFrame);
        // A null title is stored as empty, so getTitle never returns null.
        itsTitle = theTitle == null ? "" : theTitle;
    }

    /** Title for message logs, as given to createMsgDlg. */
    static String getTitle()
    {
        return itsTitle;
    }
}
