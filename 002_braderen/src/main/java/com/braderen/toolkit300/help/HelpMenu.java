/*
 * Builds the whole Help menu in its constructor from flags. The contents item is always added, the
 * tutorial item only when asked for and given a URL, and the About item only when asked for; each
 * optional item is preceded by a separator. The tutorial opens through SiteLauncher, About through
 * AboutBox, and the icon comes through loadIcon.
 */
package com.braderen.toolkit300.help;

import java.awt.Frame;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PMenuItem;

/**
 * The Help menu. Item 0 is the help-contents PMenuItem (disabled until the owner gives it an
 * action); then, when asked for, the online tutorial item (opens the tutorial URL in the browser)
 * and the About item.
 */
public class HelpMenu extends JMenu
{
    public HelpMenu(final Frame theOwner, String theTitle, boolean isTutorialShown, final URL theTutorialURL,
                    String theTutorialIconPath, boolean isAboutShown, String theTutorialLabel)
    {
        super(theTitle);
        PMenuItem aContentsItem = new PMenuItem(MenuBundle.getValue("HELP_CONTENTS_ITEM"), null);
        aContentsItem.setEnabled(false);
        add(aContentsItem);
        if (isTutorialShown && theTutorialURL != null)
        {
            addSeparator();
            add(new PMenuItem(new AbstractAction(theTutorialLabel, loadIcon(theTutorialIconPath))
            {
                public void actionPerformed(java.awt.event.ActionEvent theEvent)
                {
                    try
                    {
                        // A URL the launcher does not match as http, https or ftp is treated as a
                        // file path. A missing file lands in the catch below and is only printed.
                        SiteLauncher.displaySite(theTutorialURL.toString());
                    }
                    catch (java.io.FileNotFoundException theEx)
                    {
                        theEx.printStackTrace();
                    }
                }
            }));
        }
        if (isAboutShown)
        {
            addSeparator();
            // The label is read once, when the menu is built; with APP_TITLE null it reads "About
            // ".
            add(new PMenuItem(new AbstractAction("About " + (PApplication.APP_TITLE != null ? PApplication.APP_TITLE : ""))
            {
                public void actionPerformed(java.awt.event.ActionEvent theEvent)
                {
                    // The name is read at click time. The About box is modal, so this returns only
                    // after it closes.
                    new AboutBox(theOwner, PApplication.APP_NAME);
                }
            }));
        }
    }

    /** The icon from the class path, else from user.dir; null when missing. */
    private static Icon loadIcon(String thePath)
    {
        // A null path means no icon, giving a text-only item.
        if (thePath == null)
            return null;
        // The class path is tried first, so a resource there wins over a file with the same
        // relative path under user.dir.
        URL aURL = HelpMenu.class.getClassLoader().getResource(thePath);
        if (aURL != null)
            return new ImageIcon(aURL);
        File aFile = new File(System.getProperty("user.dir"), thePath);
        return aFile.isFile() ? new ImageIcon(aFile.getPath()) : null;
    }
}
