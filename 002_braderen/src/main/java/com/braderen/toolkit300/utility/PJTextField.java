/*
 * Installs a DocumentFilter that rebuilds the text each edit would produce and then either applies
 * the edit or beeps. Subclasses shape that decision through isAllowedChar and isAcceptedText.
 * itsMaxAllowed is read on every edit, so a change to it takes effect at the next keystroke.
 */
package com.braderen.toolkit300.utility;

import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.braderen.product.data.MSGBundle;

/**
 * Base of the toolkit's checked text fields. Typing is limited to the characters the subclass
 * accepts and to at most itsMaxAllowed characters (0 = no limit). A whole new text set by the
 * program (setText) is let through when the subclass accepts it as a value. validateText() checks
 * the text against the field's rules and shows a message when it fails.
 */
public class PJTextField extends JTextField
{
    /** Largest number of characters that can be typed; 0 means no limit. */
    protected int itsMaxAllowed = 0;

    /**
     * The filter is installed in the base constructor, so subclass overrides already apply to any
     * setText in a subclass constructor, even though fields those overrides read are assigned only
     * after this runs.
     */
    public PJTextField()
    {
        ((AbstractDocument) getDocument()).setDocumentFilter(new FieldFilter());
    }

    /** Sets the largest number of characters the field takes. */
    public void setMaximumAllowed(int theMaxAllowed)
    {
        itsMaxAllowed = theMaxAllowed;
    }

    /** Checks the text; the base field accepts any text. */
    public boolean validateText()
    {
        return true;
    }

    /** Whether a typed character is allowed; the base field allows all. */
    protected boolean isAllowedChar(char theChar)
    {
        return true;
    }

    /** Whether a whole text set by the program is accepted although it breaks the typing rules. */
    protected boolean isAcceptedText(String theText)
    {
        return false;
    }

    /** Shows theMessage as an error, then puts the focus back on this field. */
    protected void showError(String theMessage)
    {
        // The parent centres the box on the field's window; with no window yet, JOptionPane falls
        // back to its root frame.
        JOptionPane.showMessageDialog(getTopLevelAncestor(), theMessage, MSGBundle.getValue("RANGE_TITLE"),
                JOptionPane.ERROR_MESSAGE);
        requestFocus();
    }

    private boolean isAllowed(String theNewText)
    {
        // Length is checked first: with itsMaxAllowed 4, typing a fifth character into "1234"
        // beeps.
        if (itsMaxAllowed > 0 && theNewText.length() > itsMaxAllowed)
            return false;
        for (int i = 0; i < theNewText.length(); i++)
        {
            if (!isAllowedChar(theNewText.charAt(i)))
                return false;
        }
        return true;
    }

    /** Checks each edit against the text it would produce. */
    private class FieldFilter extends DocumentFilter
    {
        public void insertString(FilterBypass theBypass, int theOffset, String theString, AttributeSet theAttr)
                throws BadLocationException
        {
            replace(theBypass, theOffset, 0, theString, theAttr);
        }

        public void replace(FilterBypass theBypass, int theOffset, int theLength, String theString,
                            AttributeSet theAttr) throws BadLocationException
        {
            // The whole current text is read so the rules see the result of the edit, not only the
            // inserted piece: inserting "-" at offset 0 of "5" tests "-5".
            String aText = theBypass.getDocument().getText(0, theBypass.getDocument().getLength());
            // A null replacement is treated as a pure deletion.
            String aInsert = theString == null ? "" : theString;
            String aNewText = aText.substring(0, theOffset) + aInsert + aText.substring(theOffset + theLength);
            // True when the edit replaces all the text, as setText does through replace(0, length,
            // text); typing into an empty field also counts.
            boolean isWholeText = aNewText.equals(aInsert);
            if (isAllowed(aNewText) || (isWholeText && isAcceptedText(aNewText)))
                theBypass.replace(theOffset, theLength, theString, theAttr);
            else
                Toolkit.getDefaultToolkit().beep();
        }
    }
}
