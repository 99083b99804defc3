package com.braderen.toolkit300.utility;

import javax.swing.JEditorPane;

/** The toolkit's editor pane (used read-only for HTML status tables). */
public class PEditorPane extends JEditorPane
{
    public PEditorPane()
    {
        super();
    }
}
