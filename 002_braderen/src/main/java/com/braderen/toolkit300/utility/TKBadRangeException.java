/*
 * Checked exception; the numeric fields' constructors reject a reversed range with
 * TKOutOfRangeException, not with this type.
 */
package com.braderen.toolkit300.utility;

/**
 * Thrown by the toolkit's numeric fields when a new minimum lies above the maximum, or a new
 * maximum below the minimum.
 */
public class TKBadRangeException extends Exception
{
    public TKBadRangeException(String theMessage)
    {
        super(theMessage);
    }
}
