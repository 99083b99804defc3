/*
 * Float counterpart of the toolkit's numeric fields: it keeps the range, the default for empty
 * text and the plain text form as floats. getValue and setValue check the inclusive range, and
 * PJTextField's filter asks isAllowedChar and isAcceptedText about each edit. validateText reports
 * any failed getValue in an error box built from the bounds.
 */
package com.braderen.toolkit300.utility;

import java.math.BigDecimal;

import com.braderen.product.data.MSGBundle;

/**
 * Text field for a float between a minimum and a maximum. Only digits, '.' and '-' can be typed.
 * An empty field reads as the default value.
 */
public class FloatField extends PJTextField
{
    /**
     * -Float.MAX_VALUE is the most negative finite float, so the default range accepts every
     * finite value.
     */
    private float itsMinimumValue = -Float.MAX_VALUE;
    private float itsMaximumValue = Float.MAX_VALUE;
    private float itsDefaultValue = 0;

    public FloatField()
    {
        super();
    }

    public FloatField(float theValue)
    {
        super();
        setText(format(theValue));
    }

    public FloatField(float theMinimumValue, float theMaximumValue, int theMaxAllowed) throws TKOutOfRangeException
    {
        super();
        if (theMinimumValue > theMaximumValue)
            throw new TKOutOfRangeException("Minimum " + theMinimumValue + " is above maximum " + theMaximumValue);
        itsMinimumValue = theMinimumValue;
        itsMaximumValue = theMaximumValue;
        // An empty field then reads as the minimum; for example, range 1 to 5 reads empty as 1.0.
        itsDefaultValue = theMinimumValue;
        itsMaxAllowed = theMaxAllowed;
    }

    public FloatField(float theValue, float theMinimumValue, float theMaximumValue, float theDefaultValue,
                      int theMaxAllowed) throws TKOutOfRangeException
    {
        this(theMinimumValue, theMaximumValue, theMaxAllowed);
        itsDefaultValue = theDefaultValue;
        // setValue checks theValue against the new range, but theDefaultValue is stored without
        // that check.
        setValue(theValue);
    }

    /** Returns the typed value, or the default value when the field is empty. */
    public float getValue() throws TKOutOfRangeException
    {
        String aText = getText().trim();
        if (aText.length() == 0)
            return itsDefaultValue;
        float aValue;
        try
        {
            // parseFloat rounds to float precision, so "0.1" becomes the float nearest 0.1 before
            // the range test.
            aValue = Float.parseFloat(aText);
        }
        catch (NumberFormatException theEx)
        {
            throw new TKOutOfRangeException("Not a number: " + aText);
        }
        if (!isInRange(aValue))
            throw new TKOutOfRangeException(aValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        return aValue;
    }

    public void setValue(float theValue) throws TKOutOfRangeException
    {
        if (!isInRange(theValue))
            throw new TKOutOfRangeException(theValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        setText(format(theValue));
    }

    public void setMinimumValue(float theMinimumValue) throws TKBadRangeException
    {
        if (theMinimumValue > itsMaximumValue)
            throw new TKBadRangeException("Minimum " + theMinimumValue + " is above maximum " + itsMaximumValue);
        itsMinimumValue = theMinimumValue;
    }

    public void setMaximumValue(float theMaximumValue) throws TKBadRangeException
    {
        if (theMaximumValue < itsMinimumValue)
            throw new TKBadRangeException("Maximum " + theMaximumValue + " is below minimum " + itsMinimumValue);
        itsMaximumValue = theMaximumValue;
    }

    public float getMinimumValue()
    {
        return itsMinimumValue;
    }

    public float getMaximumValue()
    {
        return itsMaximumValue;
    }

    /** Sets the value an empty field reads as; it must lie inside the range. */
    public void setDefaultValue(float theDefaultValue) throws TKOutOfRangeException
    {
        if (!isInRange(theDefaultValue))
            throw new TKOutOfRangeException("Default " + theDefaultValue + " is outside " + itsMinimumValue + " to "
                    + itsMaximumValue);
        itsDefaultValue = theDefaultValue;
    }

    /** An empty field passes; otherwise the text must be a number inside the range. */
    public boolean validateText()
    {
        try
        {
            getValue();
            return true;
        }
        catch (TKOutOfRangeException theEx)
        {
            // A non-number and an out-of-range value show the same box, because only the bounds go
            // into the text.
            showError(MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + itsMinimumValue
                    + MSGBundle.getValue("AND") + itsMaximumValue + ".");
            return false;
        }
    }

    private boolean isInRange(float theValue)
    {
        // Inclusive at both ends; NaN fails both comparisons and is always out of range.
        return theValue >= itsMinimumValue && theValue <= itsMaximumValue;
    }

    protected boolean isAllowedChar(char theChar)
    {
        // Judged for each character of the resulting text, so a misplaced '-' or '.' passes typing
        // and is caught later by getValue.
        return Character.isDigit(theChar) || theChar == '.' || theChar == '-';
    }

    protected boolean isAcceptedText(String theText)
    {
        try
        {
            // Lets a whole text set by the program, such as "1E5", through even though 'E' cannot
            // be typed.
            Float.parseFloat(theText.trim());
            return true;
        }
        catch (NumberFormatException theEx)
        {
            return false;
        }
    }

    private static String format(float theValue)
    {
        if (Float.isNaN(theValue) || Float.isInfinite(theValue))
            return Float.toString(theValue);
        // Float.toString(1.0E-5f) gives "1.0E-5", which is written here as "0.000010", so the text
        // holds only characters the typing filter allows.
        return new BigDecimal(Float.toString(theValue)).toPlainString();
    }
}
