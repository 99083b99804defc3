/*
 * Matches files for a file chooser by extension and builds a description with the extension list
 * appended; equals and hashCode let separate instances with the same description and extensions be
 * treated as one.
 */
package com.braderen.product.utility;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one or more extensions. Its description reads "desc (*.ext)" (several
 * extensions: "desc (*.a, *.b)"); callers pick the file format by that text. getFilterName()
 * returns the bare description. Two filters with the same extensions and description are equal.
 */
public class PCustomFileFilter extends FileFilter
{
    /**
     * Stored as passed; its order matters to equals and to the description.
     */
    private final String[] itsExtensions;
    private final String itsFilterName;

    public PCustomFileFilter(String theExtension, String theDescription)
    {
        this(new String[] { theExtension }, theDescription);
    }

    public PCustomFileFilter(String[] theExtensions, String theDescription)
    {
        itsExtensions = theExtensions;
        itsFilterName = theDescription;
    }

    /**
     * Accepts folders, files ending with ".ext" for one of the extensions (any case), and files
     * whose whole name is the extension (Bruker's extensionless "fid" files).
     */
    public boolean accept(File theFile)
    {
        if (theFile.isDirectory())
            return true;
        String aName = theFile.getName().toLowerCase();
        // Both sides are lower-cased, so extension "CSV" accepts "data.csv" and "DATA.CSV"; a name
        // equal to the extension matches without any dot.
        for (String aExtension : itsExtensions)
        {
            String aExt = aExtension.toLowerCase();
            if (aName.endsWith("." + aExt) || aName.equals(aExt))
                return true;
        }
        return false;
    }

    public String getDescription()
    {
        // Description "Text" with extensions {"txt", "csv"} gives "Text (*.txt, *.csv)"; the
        // extensions keep their given case here.
        StringBuilder aDescription = new StringBuilder(itsFilterName).append(" (");
        for (int i = 0; i < itsExtensions.length; i++)
        {
            if (i > 0)
                aDescription.append(", ");
            aDescription.append("*.").append(itsExtensions[i]);
        }
        return aDescription.append(")").toString();
    }

    /** The description without the extension list. */
    public String getFilterName()
    {
        return itsFilterName;
    }

    public boolean equals(Object theObject)
    {
        if (!(theObject instanceof PCustomFileFilter))
            return false;
        PCustomFileFilter aFilter = (PCustomFileFilter) theObject;
        // Order counts: {"txt", "csv"} and {"csv", "txt"} are not equal.
        return itsFilterName.equals(aFilter.itsFilterName) && Arrays.equals(itsExtensions, aFilter.itsExtensions);
    }

    public int hashCode()
    {
        // Built from the same two fields as equals, so equal filters give equal hashes.
        return itsFilterName.hashCode() * 31 + Arrays.hashCode(itsExtensions);
    }
}
