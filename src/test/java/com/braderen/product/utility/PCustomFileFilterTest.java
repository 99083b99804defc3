/*
 * Checks the descriptions, names, equality and accepted files of PCustomFileFilter for its
 * single-extension and multi-extension constructors.
 */
package com.braderen.product.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;

public class PCustomFileFilterTest
{
    @Test
    public void descriptionIsMatchedByTheExportAndLoadCode()
    {
        PCustomFileFilter aXls = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_EXTENSION"));
        // The expected description is built from the format value twice, as ".format (*.format)",
        // and not from the second argument.
        assertEquals("." + MenuBundle.getValue("XLS_FILE_FORMAT") + " (*." + MenuBundle.getValue("XLS_FILE_FORMAT") + ")",
                aXls.getDescription());
        // The ("txt", "MSE") pair is expected to yield the bundle's PKL file description rather
        // than text made from its arguments.
        assertEquals(MenuBundle.getValue("PKLFILE_DESCRIPTION"), new PCustomFileFilter("txt", "MSE").getDescription());
        // With an extension array, the description lists every extension, separated by commas.
        assertEquals("mzData (*.mzData, *.xml)", new PCustomFileFilter(new String[] { "mzData", "xml" }, "mzData").getDescription());
        assertEquals("Text Files", new PCustomFileFilter("txt", "Text Files").getFilterName());
        // Two filters built from the same arguments are equal.
        assertEquals(new PCustomFileFilter("txt", "Text Files"), new PCustomFileFilter("txt", "Text Files"));
    }

    @Test
    public void acceptsFoldersAndTheExtensionsOnly()
    {
        PCustomFileFilter aFilter = new PCustomFileFilter(new String[] { "mzData", "xml" }, "mzData");
        // A folder is accepted whatever its name, since the temporary directory has no listed
        // extension.
        assertTrue(aFilter.accept(new File(System.getProperty("java.io.tmpdir"))));
        // The extension match ignores case.
        assertTrue(aFilter.accept(new File("run1.MZDATA")));
        assertTrue(aFilter.accept(new File("run1.xml")));
        // mzXML is not in the list, so the file is rejected even though it starts with "mz".
        assertFalse(aFilter.accept(new File("run1.mzXML")));
    }
}
