/*
 * Int counterpart of the numeric fields, with optionally empty start text. The five-argument
 * constructor checks the range and the value and decides whether the value is shown, and the
 * shorter constructors forward to it. getValue and setValue enforce the inclusive range, and
 * PJTextField's filter consults isAllowedChar and isAcceptedText on each edit.
 */
package com.braderen.toolkit300.utility;

import com.braderen.product.data.MSGBundle;

/**
 * Text field for an int between a minimum and a maximum. Only digits and '-' can be typed. An
 * empty field reads as the default value.
 */
public class IntegerField extends PJTextField
{
    /**
     * Covers the full int range by default, so the no-argument field accepts any int that parses.
     */
    private int itsMinimumValue = Integer.MIN_VALUE;
    private int itsMaximumValue = Integer.MAX_VALUE;
    private int itsDefaultValue = 0;

    public IntegerField()
    {
        super();
    }

    public IntegerField(int theValue)
    {
        super();
        setText(String.valueOf(theValue));
    }

    /**
     * Field limited to theMinimumValue..theMaximumValue. isShowValue true writes the minimum into
     * the field; false leaves it empty.
     */
    public IntegerField(int theMinimumValue, int theMaximumValue, boolean isShowValue) throws TKOutOfRangeException
    {
        // The minimum serves as both value and default; for example, (1, 99, false) gives an empty
        // field that reads as 1.
        this(theMinimumValue, theMinimumValue, theMaximumValue, theMinimumValue, isShowValue);
    }

    public IntegerField(int theValue, int theMinimumValue, int theMaximumValue, int theDefaultValue)
            throws TKOutOfRangeException
    {
        // Always writes theValue into the field.
        this(theValue, theMinimumValue, theMaximumValue, theDefaultValue, true);
    }

    /** isShowValue false leaves the field empty instead of writing theValue. */
    public IntegerField(int theValue, int theMinimumValue, int theMaximumValue, int theDefaultValue,
                        boolean isShowValue) throws TKOutOfRangeException
    {
        super();
        if (theMinimumValue > theMaximumValue)
            throw new TKOutOfRangeException("Minimum " + theMinimumValue + " is above maximum " + theMaximumValue);
        itsMinimumValue = theMinimumValue;
        itsMaximumValue = theMaximumValue;
        // The default is stored here without a range check, unlike in setDefaultValue; theValue is
        // checked just after.
        itsDefaultValue = theDefaultValue;
        if (!isInRange(theValue))
            throw new TKOutOfRangeException(theValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        // With isShowValue false, theValue is checked but not kept, so the field reads as the
        // default while its text stays empty.
        if (isShowValue)
            setText(String.valueOf(theValue));
    }

    /** Returns the typed value, or the default value when the field is empty. */
    public int getValue() throws TKOutOfRangeException
    {
        String aText = getText().trim();
        if (aText.length() == 0)
            return itsDefaultValue;
        int aValue;
        try
        {
            // parseInt refuses text beyond the int range, such as "3000000000", so an overflow
            // reaches the caller as TKOutOfRangeException rather than as a wrapped value.
            aValue = Integer.parseInt(aText);
        }
        catch (NumberFormatException theEx)
        {
            throw new TKOutOfRangeException("Not a whole number: " + aText);
        }
        if (!isInRange(aValue))
            throw new TKOutOfRangeException(aValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        return aValue;
    }

    public void setValue(int theValue) throws TKOutOfRangeException
    {
        if (!isInRange(theValue))
            throw new TKOutOfRangeException(theValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        setText(String.valueOf(theValue));
    }

    public void setMinimumValue(int theMinimumValue) throws TKBadRangeException
    {
        if (theMinimumValue > itsMaximumValue)
            throw new TKBadRangeException("Minimum " + theMinimumValue + " is above maximum " + itsMaximumValue);
        itsMinimumValue = theMinimumValue;
    }

    public void setMaximumValue(int theMaximumValue) throws TKBadRangeException
    {
        if (theMaximumValue < itsMinimumValue)
            throw new TKBadRangeException("Maximum " + theMaximumValue + " is below minimum " + itsMinimumValue);
        itsMaximumValue = theMaximumValue;
    }

    public int getMinimumValue()
    {
        return itsMinimumValue;
    }

    public int getMaximumValue()
    {
        return itsMaximumValue;
    }

    /** Sets the value an empty field reads as; it must lie inside the range. */
    public void setDefaultValue(int theDefaultValue) throws TKOutOfRangeException
    {
        if (!isInRange(theDefaultValue))
            throw new TKOutOfRangeException("Default " + theDefaultValue + " is outside " + itsMinimumValue + " to "
                    + itsMaximumValue);
        itsDefaultValue = theDefaultValue;
    }

    /** An empty field passes; otherwise the text must be a whole number inside the range. */
    public boolean validateText()
    {
        try
        {
            getValue();
            return true;
        }
        catch (TKOutOfRangeException theEx)
        {
            // The message shows the bounds. A text of "-" alone, which typing allows, lands here
            // as not a whole number.
            showError(MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + itsMinimumValue
                    + MSGBundle.getValue("AND") + itsMaximumValue + ".");
            return false;
        }
    }

    private boolean isInRange(int theValue)
    {
        // Inclusive at both ends, so range 1 to 99 accepts both 1 and 99.
        return theValue >= itsMinimumValue && theValue <= itsMaximumValue;
    }

    protected boolean isAllowedChar(char theChar)
    {
        // No '.', so a decimal point cannot be typed. A lone or misplaced '-' passes typing and
        // fails later in getValue.
        return Character.isDigit(theChar) || theChar == '-';
    }

    protected boolean isAcceptedText(String theText)
    {
        try
        {
            // A whole text set by the program that breaks the typing rules is accepted only if it
            // parses as an int; this also admits a '+' sign, as in "+5".
            Integer.parseInt(theText.trim());
            return true;
        }
        catch (NumberFormatException theEx)
        {
            return false;
        }
    }
}
