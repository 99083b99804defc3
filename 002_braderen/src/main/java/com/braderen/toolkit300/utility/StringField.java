/*
 * Restricts typing through isAllowedChar and the length limit inherited from PJTextField. It never
 * accepts a whole program-set text that breaks those rules, because isAcceptedText keeps the base
 * answer false.
 */
package com.braderen.toolkit300.utility;

/**
 * Text field that takes only the given characters (letters compared without case) and at most a
 * given number of them.
 */
public class StringField extends PJTextField
{
    /** Allowed characters; null allows all. */
    private String itsAllowedChars;

    public StringField()
    {
        super();
    }

    /**
     * theMinimumLength is not enforced while typing (an empty field must stay editable); callers
     * check for an empty name themselves.
     */
    public StringField(String theAllowedChars, int theMinimumLength, int theMaximumLength)
    {
        super();
        itsAllowedChars = theAllowedChars;
        itsMaxAllowed = theMaximumLength;
    }

    /** Sets the largest number of characters the field takes. */
    public void setMaximumCharacters(int theMaximumCharacters)
    {
        itsMaxAllowed = theMaximumCharacters;
    }

    protected boolean isAllowedChar(char theChar)
    {
        // A character passes if it or its upper-case form is listed: with "ABC", both 'a' and 'A'
        // pass. A listed lower-case letter, however, does not admit its upper-case form.
        return itsAllowedChars == null || itsAllowedChars.indexOf(Character.toUpperCase(theChar)) >= 0
                || itsAllowedChars.indexOf(theChar) >= 0;
    }
}
