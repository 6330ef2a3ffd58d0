/*
 * Tests ExpressionHelper's input filtering and its evaluation. type feeds one character at a time
 * through getValidInputExpression and uses the returned Editable as the next input, so each case
 * shows what survives a whole key sequence. getResult returns null when the expression ends in an
 * operator. forceGetResult still evaluates such an input, dropping a trailing point.
 */
package com.simple.stylish.quick.digit.calculator.helper;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExpressionHelperTest {
    private static final ExpressionHelper HELPER = ExpressionHelper.INSTANCE;

    private static String type(String keys) {
        Editable expression = new SpannableStringBuilder();
        for (char key : keys.toCharArray()) {
            expression = HELPER.getValidInputExpression(expression, String.valueOf(key));
        }
        return expression.toString();
    }

    @Test
    public void inputRules() {
        // number length (15 digits, the point not counted) and decimals (8), one point per number
        assertEquals("123456789012345", type("1234567890123456"));
        assertEquals("1234567.12345678", type("1234567.123456789"));
        // The second point in "1..5" and the final point after 2.5 are both ignored.
        assertEquals("1.5+2.5", type("1..5+2.5."));
        // start: a digit, a point or '-'; a lone '-' takes only a digit
        assertEquals("", type("×+%"));
        assertEquals("-5", type("-+-5"));
        // operators replace each other; '-' after × or ÷ is a sign, replaced with it
        assertEquals("5×", type("5+×"));
        // '-' after '+' replaces it rather than acting as a sign.
        assertEquals("5-", type("5+-"));
        assertEquals("5×-", type("5×-"));
        assertEquals("5+", type("5×-+"));
        assertEquals("5+", type("5.+"));
        // '%' only after a number, and only an operator after it
        assertEquals("5%+3", type("5%3+3"));
        assertEquals("5+", type("5+%"));
    }

    @Test
    public void results() {
        assertEquals("24", HELPER.getResult("12+3×4"));
        assertEquals("0.5", HELPER.getResult("50%"));
        // 2÷3 is rounded to 15 significant digits.
        assertEquals("0.666666666666667", HELPER.getResult("2÷3"));
        assertEquals(HELPER.getErrorString(), HELPER.getResult("7÷0"));
        assertNull(HELPER.getResult("12+"));
        assertEquals("15", HELPER.forceGetResult("12+3."));
    }
}
