/*
 * Non-modal viewer for one HTML help page. The constructor only splits the page name from its
 * anchor; showHelp builds the editor pane, loads the file from the help folder, follows links
 * inside the same pane and scrolls to the anchor. getHelpFile is the shared path rule also used by
 * HelpFrame. Missing or unreadable pages show a plain-text message instead of failing.
 */
package com.braderen.toolkit300.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Shows one page of the help (user.dir/Help/&lt;page&gt;) in a window. The page name may carry an
 * anchor ("page.htm#anchor"), or the anchor (bookmark) is given separately.
 */
public class HelpDialog extends JDialog
{
    /** Folder under user.dir that holds the help pages. */
    public static final String HELP_FOLDER = "Help";

    private String itsHelpFile;
    private String itsBookmark;

    public HelpDialog(Frame theParent, String theHelpFile)
    {
        this(theParent, theHelpFile, null);
    }

    public HelpDialog(Frame theParent, String theHelpFile, String theBookmark)
    {
        super(theParent, "Help", false);
        // A null page name becomes "", so indexOf and substring below never see null.
        itsHelpFile = theHelpFile == null ? "" : theHelpFile;
        itsBookmark = theBookmark;
        // An explicit bookmark wins over one in the name, but the anchor is always cut from the
        // file name. "index.htm#setup" with no bookmark gives file "index.htm" and bookmark
        // "setup".
        int aHashIndex = itsHelpFile.indexOf('#');
        if (aHashIndex >= 0)
        {
            if (itsBookmark == null || itsBookmark.length() == 0)
                itsBookmark = itsHelpFile.substring(aHashIndex + 1);
            itsHelpFile = itsHelpFile.substring(0, aHashIndex);
        }
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Opens the page (at its anchor) in this window. */
    public void showHelp()
    {
        final JEditorPane aPane = new JEditorPane();
        aPane.setEditable(false);
        File aPage = getHelpFile(itsHelpFile);
        try
        {
            if (aPage.isFile())
            {
                aPane.setPage(aPage.toURI().toURL());
            }
            else
            {
                aPane.setContentType("text/plain");
                aPane.setText("Help page not found: " + aPage.getPath());
            }
        }
        catch (IOException theEx)
        {
            aPane.setContentType("text/plain");
            aPane.setText("Help page could not be read: " + aPage.getPath() + "\n" + theEx.getMessage());
        }
        // Links replace the page in this same pane; load errors are only printed.
        aPane.addHyperlinkListener(theEvent -> {
            if (theEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED && theEvent.getURL() != null)
            {
                try
                {
                    aPane.setPage(theEvent.getURL());
                }
                catch (IOException theEx)
                {
                    theEx.printStackTrace();
                }
            }
        });
        if (itsBookmark != null && itsBookmark.length() > 0)
        {
            final String aBookmark = itsBookmark;
            // Scrolling waits for the "page" property change, which fires once a page is loaded.
            // The listener stays attached, so every later page change also tries this anchor.
            aPane.addPropertyChangeListener("page", theEvent -> aPane.scrollToReference(aBookmark));
        }
        setTitle("Help - " + itsHelpFile);
        // removeAll lets showHelp be called again on the same dialog without stacking panes.
        getContentPane().removeAll();
        getContentPane().add(new JScrollPane(aPane), BorderLayout.CENTER);
        setSize(new Dimension(700, 550));
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** The help page file for a page name. */
    static File getHelpFile(String thePageName)
    {
        // Resolved under user.dir, so "intro.htm" maps to user.dir/Help/intro.htm.
        return new File(System.getProperty("user.dir") + File.separator + HELP_FOLDER, thePageName);
    }
}
