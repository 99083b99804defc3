/*
 * Wraps a styled document so messages can be wiped and appended without handling
 * BadLocationException at each call; all appended text shares one font style.
 */
package com.braderen.product.utility;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The program's shared message text (PApplication.itsMessageDoc). Managers clear it, append
 * their messages with insertNormalMsg and then show it in a ViewLog.
 */
public class MessageStyledDocument extends DefaultStyledDocument
{
    private final SimpleAttributeSet itsNormalStyle = new SimpleAttributeSet();

    public MessageStyledDocument()
    {
        StyleConstants.setFontFamily(itsNormalStyle, "Dialog");
        StyleConstants.setFontSize(itsNormalStyle, 12);
    }

    /** Removes all text. */
    public void clear()
    {
        try
        {
            remove(0, getLength());
        }
        catch (BadLocationException theEx)
        {
            theEx.printStackTrace();
        }
    }

    /** Appends theMessage in the normal style. */
    public void insertNormalMsg(String theMessage)
    {
        try
        {
            // Inserting at getLength() appends at the end; no line break is added, so each message
            // must carry its own.
            insertString(getLength(), theMessage, itsNormalStyle);
        }
        catch (BadLocationException theEx)
        {
            theEx.printStackTrace();
        }
    }
}
