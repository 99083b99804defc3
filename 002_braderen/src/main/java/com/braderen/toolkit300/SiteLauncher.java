/*
 * Static-only helper that turns a string into a URI and hands it to the desktop browser.
 */
package com.braderen.toolkit300;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;

/**
 * Opens a web address or a local file (exported reports) in the desktop's browser through
 * java.awt.Desktop. A local file that does not exist raises FileNotFoundException. Where the
 * desktop offers no browser, it only prints a message.
 */
public class SiteLauncher
{
    /**
     * Private so the class is never instantiated.
     */
    private SiteLauncher()
    {
    }

    public static void displaySite(String theSite) throws FileNotFoundException
    {
        URI aURI;
        if (theSite.matches("(?i)^(https?|ftp)://.*"))
        {
            aURI = URI.create(theSite);
        }
        else
        {
            File aFile = new File(theSite);
            if (!aFile.exists())
                throw new FileNotFoundException(theSite);
            aURI = aFile.toURI();
        }
        // Browser failures are printed rather than thrown, so only the missing-file case reaches
        // the caller.
        try
        {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                Desktop.getDesktop().browse(aURI);
            else
                System.out.println("No desktop browser available to open " + theSite);
        }
        catch (Exception theEx)
        {
            System.out.println("Could not open " + theSite + ": " + theEx.getMessage());
        }
    }
}
