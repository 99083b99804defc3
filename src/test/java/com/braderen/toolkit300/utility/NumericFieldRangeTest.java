/*
 * Exercises the range rules of the numeric text fields. Values and defaults outside the bounds
 * throw TKOutOfRangeException, a minimum above the maximum throws TKBadRangeException, and typing
 * keeps to digits and a maximum length.
 */
package com.braderen.toolkit300.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NumericFieldRangeTest
{
    @Test
    public void valuesOutsideTheRangeAreRefused() throws Exception
    {
        // The assertions below bear out value 0.5, bounds 0 to 10 and default 1 for the first four
        // arguments.
        FloatField aField = new FloatField(0.5f, 0f, 10f, 1f, 7);
        assertEquals(0.5f, aField.getValue(), 0f);
        try
        {
            aField.setValue(10.5f);
            fail("set above maximum");
        }
        catch (TKOutOfRangeException theEx)
        {
        }
        // setText takes 11 without complaint; the bound is checked only when getValue parses the
        // text.
        aField.setText("11");
        try
        {
            aField.getValue();
            fail("typed value above maximum");
        }
        catch (TKOutOfRangeException theEx)
        {
        }
        // Empty text reads back as the default 1, not as 0 and not as an error.
        aField.setText("");
        assertEquals(1f, aField.getValue(), 0f);
        try
        {
            aField.setDefaultValue(-1f);
            fail("default below minimum");
        }
        catch (TKOutOfRangeException theEx)
        {
        }
    }

    @Test
    public void minimumAboveMaximumIsABadRange() throws Exception
    {
        DoubleField aField = new DoubleField(0.0, 100.0, 8);
        try
        {
            // 101 is above the current maximum of 100, so the maximum has to be raised first, as
            // the next two lines do.
            aField.setMinimumValue(101.0);
            fail("minimum above maximum");
        }
        catch (TKBadRangeException theEx)
        {
        }
        aField.setMaximumValue(200.0);
        aField.setMinimumValue(101.0);
        assertEquals(101.0, aField.getMinimumValue(), 0.0);
    }

    @Test
    public void typingKeepsToDigitsAndTheLengthLimit() throws Exception
    {
        IntegerField aField = new IntegerField(0, 99999, false);
        assertEquals("", aField.getText());
        // With the limit at 3, "12" goes in and "x" is refused as a non-digit. "34" would make
        // four characters, so it is refused whole rather than cut to "123".
        aField.setMaximumAllowed(3);
        aField.getDocument().insertString(0, "12", null);
        aField.getDocument().insertString(2, "x", null);
        aField.getDocument().insertString(2, "34", null);
        assertEquals("12", aField.getText());
        // The length limit governs typed insertions only; setValue still holds the five-digit
        // 99999.
        aField.setValue(99999);
        assertEquals(99999, aField.getValue());
    }
}
