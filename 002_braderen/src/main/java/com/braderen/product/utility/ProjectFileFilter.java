/*
 * Shows only folders and files with the application's project extension in a file chooser.
 */
package com.braderen.product.utility;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** File chooser filter for the application's project files (name.APP_EXTN). */
public class ProjectFileFilter extends FileFilter
{
    private final String itsAppName;
    private final String itsAppExtension;

    public ProjectFileFilter(String theAppName, String theAppExtension)
    {
        itsAppName = theAppName;
        itsAppExtension = theAppExtension;
    }

    public boolean accept(File theFile)
    {
        // Case is ignored on both sides, so "Study.ABC" matches extension "abc"; folders pass so
        // the user can browse into them.
        return theFile.isDirectory() || theFile.getName().toLowerCase().endsWith("." + itsAppExtension.toLowerCase());
    }

    public String getDescription()
    {
        return itsAppName + " Project Files (*." + itsAppExtension + ")";
    }
}
