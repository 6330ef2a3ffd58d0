/*
 * Checks NumberUtils.formatInput, which limits typed text to a maximum value and a number of
 * decimals, and formatOutput, which prints a BigDecimal without zero decimals and rounded to a
 * given number of places.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    /**
     * The text is wrapped in a SpannableStringBuilder because formatInput takes an Editable, and
     * the result's text is returned.
     */
    private static String input(String text, long max, int decimals) {
        return NumberUtils.INSTANCE.formatInput(new SpannableStringBuilder(text), max, decimals).toString();
    }

    @Test
    public void formatInputCapsAtMaxAndCutsExtraDecimals() {
        // A value above the maximum becomes the maximum itself, with no decimals, so "100.01" with
        // max 100 gives "100". Extra decimals are cut off: zero places turn "4.5" into "4". A long
        // max allows ten places on a value like 0.123….
        assertEquals("2000", input("2001", 2000, 0));
        assertEquals("2000", input("2000", 2000, 0));
        assertEquals("100", input("100.01", 100, 2));
        assertEquals("12.34", input("12.349", 1000, 2));   // cut down, not rounded
        assertEquals("4", input("4.5", 200, 0));
        assertEquals("0.1234567891", input("0.12345678919", 1000000000L, 10));
        Editable ok = new SpannableStringBuilder("12.3");
        // Input that is already within limits comes back as the very same Editable object.
        assertSame(ok, NumberUtils.INSTANCE.formatInput(ok, 1000, 2));
    }

    @Test
    public void formatOutputDropsZeroDecimalsAndKeepsTwoOfLongOnes() {
        // Zero decimals are dropped, so "65.00" gives "65". Longer fractions are rounded to 2
        // places, so "12.346" gives "12.35" where cutting would give "12.34". Large values print
        // in full, never in exponent form: 1E+20 gives 21 digits, and a 17-digit value keeps its
        // ".5".
        assertEquals("65", NumberUtils.INSTANCE.formatOutput(new BigDecimal("65.00"), 2));
        assertEquals("87.5", NumberUtils.INSTANCE.formatOutput(new BigDecimal("87.5"), 2));
        assertEquals("1.23", NumberUtils.INSTANCE.formatOutput(new BigDecimal("1.23456"), 2));
        assertEquals("12.35", NumberUtils.INSTANCE.formatOutput(new BigDecimal("12.346"), 2));
        assertEquals("10000000000000000.5", NumberUtils.INSTANCE.formatOutput(new BigDecimal("10000000000000000.5"), 2));
        assertEquals("100000000000000000000", NumberUtils.INSTANCE.formatOutput(new BigDecimal("1E+20"), 2));
    }
}
