/*
 * Keeps a double range, a default for empty text and an optional output format. getValue parses
 * and range-checks the text, and setValue range-checks before it writes. PJTextField's filter
 * decides each edit by asking isAllowedChar and isAcceptedText, and validateText turns a failed
 * getValue into an error box. The range stays ordered because the constructor and both setters
 * reject a minimum above the maximum.
 */
package com.braderen.toolkit300.utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import com.braderen.product.data.MSGBundle;

/**
 * Text field for a double between a minimum and a maximum. Only digits, '.' and '-' can be typed.
 * An empty field reads as the default value.
 */
public class DoubleField extends PJTextField
{
    /**
     * -Double.MAX_VALUE is the most negative finite double, whereas Double.MIN_VALUE is the
     * smallest positive one.
     */
    private double itsMinimumValue = -Double.MAX_VALUE;
    private double itsMaximumValue = Double.MAX_VALUE;
    private double itsDefaultValue = 0;
    /** Format of values written by setValue; null writes the plain number. */
    private DecimalFormat itsDecimalFormat;

    public DoubleField()
    {
        super();
    }

    public DoubleField(double theValue)
    {
        super();
        setText(format(theValue));
    }

    public DoubleField(double theMinimumValue, double theMaximumValue, int theMaxAllowed) throws TKOutOfRangeException
    {
        super();
        if (theMinimumValue > theMaximumValue)
            throw new TKOutOfRangeException("Minimum " + theMinimumValue + " is above maximum " + theMaximumValue);
        itsMinimumValue = theMinimumValue;
        itsMaximumValue = theMaximumValue;
        // The minimum also becomes the default, so an empty field reads as the lowest allowed
        // value; for example, range 2.5 to 10 reads empty as 2.5.
        itsDefaultValue = theMinimumValue;
        itsMaxAllowed = theMaxAllowed;
    }

    public DoubleField(double theValue, double theMinimumValue, double theMaximumValue, double theDefaultValue,
                      int theMaxAllowed) throws TKOutOfRangeException
    {
        this(theMinimumValue, theMaximumValue, theMaxAllowed);
        itsDefaultValue = theDefaultValue;
        // setValue runs after the range is set, so a start value outside it throws, but the
        // default given here is stored without the range check that setDefaultValue makes.
        setValue(theValue);
    }

    /** Returns the typed value, or the default value when the field is empty. */
    public double getValue() throws TKOutOfRangeException
    {
        String aText = getText().trim();
        if (aText.length() == 0)
            return itsDefaultValue;
        double aValue;
        try
        {
            // parseDouble also accepts forms such as "1e3" or "NaN"; NaN then fails isInRange
            // because every comparison with NaN is false.
            aValue = Double.parseDouble(aText);
        }
        catch (NumberFormatException theEx)
        {
            throw new TKOutOfRangeException("Not a number: " + aText);
        }
        if (!isInRange(aValue))
            throw new TKOutOfRangeException(aValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        return aValue;
    }

    public void setValue(double theValue) throws TKOutOfRangeException
    {
        if (!isInRange(theValue))
            throw new TKOutOfRangeException(theValue + " is outside " + itsMinimumValue + " to " + itsMaximumValue);
        setText(format(theValue));
    }

    public void setMinimumValue(double theMinimumValue) throws TKBadRangeException
    {
        if (theMinimumValue > itsMaximumValue)
            throw new TKBadRangeException("Minimum " + theMinimumValue + " is above maximum " + itsMaximumValue);
        itsMinimumValue = theMinimumValue;
    }

    public void setMaximumValue(double theMaximumValue) throws TKBadRangeException
    {
        if (theMaximumValue < itsMinimumValue)
            throw new TKBadRangeException("Maximum " + theMaximumValue + " is below minimum " + itsMinimumValue);
        itsMaximumValue = theMaximumValue;
    }

    public double getMinimumValue()
    {
        return itsMinimumValue;
    }

    public double getMaximumValue()
    {
        return itsMaximumValue;
    }

    /** Sets the value an empty field reads as; it must lie inside the range. */
    public void setDefaultValue(double theDefaultValue) throws TKOutOfRangeException
    {
        if (!isInRange(theDefaultValue))
            throw new TKOutOfRangeException("Default " + theDefaultValue + " is outside " + itsMinimumValue + " to "
                    + itsMaximumValue);
        itsDefaultValue = theDefaultValue;
    }

    public double getDefaultValue()
    {
        return itsDefaultValue;
    }

    /** Sets the format that setValue writes values in. */
    public void setCustomisedDecimalFormat(DecimalFormat theDecimalFormat)
    {
        itsDecimalFormat = theDecimalFormat;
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
            // The message is built from the bounds, not from the exception text, so a non-number
            // and an out-of-range value show the same box.
            showError(MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + itsMinimumValue
                    + MSGBundle.getValue("AND") + itsMaximumValue + ".");
            return false;
        }
    }

    private boolean isInRange(double theValue)
    {
        return theValue >= itsMinimumValue && theValue <= itsMaximumValue;
    }

    protected boolean isAllowedChar(char theChar)
    {
        // Checked for each character of the whole resulting text, so '-' and '.' can appear
        // anywhere while typing; getValue later rejects malformed results such as "1-2".
        return Character.isDigit(theChar) || theChar == '.' || theChar == '-';
    }

    protected boolean isAcceptedText(String theText)
    {
        try
        {
            // Lets a whole text set by the program through even if it holds characters that typing
            // refuses, such as "1E5".
            Double.parseDouble(theText.trim());
            return true;
        }
        catch (NumberFormatException theEx)
        {
            return false;
        }
    }

    private String format(double theValue)
    {
        // A custom format bypasses the plain form below; later keystrokes stay possible only while
        // its output uses digits, '.' and '-'.
        if (itsDecimalFormat != null)
            return itsDecimalFormat.format(theValue);
        if (Double.isNaN(theValue) || Double.isInfinite(theValue))
            return Double.toString(theValue);
        // The plain form keeps the text within the typing rules: Double.toString(1.0E7) gives
        // "1.0E7", which toPlainString writes as "10000000", so a later edit never meets an 'E'
        // the filter would refuse.
        return new BigDecimal(Double.toString(theValue)).toPlainString();
    }
}
