/*
 * One long-lived frame with a single editor pane. showHelp maps a topic to its page through
 * HelpDialog.getHelpFile, and all page loading, from topics or clicked links, goes through
 * showPage, so a failed load becomes a plain-text message.
 */
package com.braderen.toolkit300.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * The program's help window. A topic is shown from the help folder (user.dir/Help/&lt;topic&gt;.htm);
 * the window is made once and reused.
 */
public class HelpFrame extends JFrame
{
    /** Name of the program's help set, shown in the title. */
    private final String itsHelpFileName;
    private final JEditorPane itsPane = new JEditorPane();

    public HelpFrame(String theHelpFileName)
    {
        super("Help");
        itsHelpFileName = theHelpFileName;
        itsPane.setEditable(false);
        itsPane.addHyperlinkListener(theEvent -> {
            if (theEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED && theEvent.getURL() != null)
                showPage(theEvent.getURL().toString());
        });
        getContentPane().add(new JScrollPane(itsPane), BorderLayout.CENTER);
        setSize(new Dimension(800, 600));
        // Closing only hides the frame, so the next showHelp can show the same instance and its
        // pane again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /** Shows theTopic's page next to theHelpBtn's window. */
    public void showHelp(JButton theHelpBtn, String theTopic)
    {
        // ".htm" is appended to the topic, so "Search" becomes user.dir/Help/Search.htm.
        File aPage = HelpDialog.getHelpFile(theTopic + ".htm");
        if (aPage.isFile())
        {
            showPage(aPage.toURI().toString());
        }
        else
        {
            itsPane.setContentType("text/plain");
            itsPane.setText("Help page not found: " + aPage.getPath());
        }
        setTitle("Help - " + itsHelpFileName + " - " + theTopic);
        // Positions the frame by the button's window and brings it forward, even when it was
        // already open.
        setLocationRelativeTo(theHelpBtn);
        setVisible(true);
        toFront();
    }

    private void showPage(String theURL)
    {
        try
        {
            itsPane.setPage(theURL);
        }
        catch (IOException theEx)
        {
            itsPane.setContentType("text/plain");
            itsPane.setText("Help page could not be read: " + theURL + "\n" + theEx.getMessage());
        }
    }
}
