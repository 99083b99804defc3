/*
 * Checked exception that also covers text that does not parse and a minimum above the maximum
 * given to a constructor.
 */
package com.braderen.toolkit300.utility;

/**
 * Thrown by the toolkit's numeric fields when a value, or the text typed into the field, is not a
 * number inside the field's minimum and maximum.
 */
public class TKOutOfRangeException extends Exception
{
    public TKOutOfRangeException(String theMessage)
    {
        super(theMessage);
    }
}
