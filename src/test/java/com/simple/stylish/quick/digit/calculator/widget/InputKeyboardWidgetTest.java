/*
 * Types key sequences on the in-app keyboard of the tip calculator screen and checks the field
 * text after each one. It covers the digit, point, backspace and caret-move rules, and how a
 * selection is deleted or replaced. open, type and text come from KeyboardCalculatorsTest. The
 * qualifier gives a 360×640 dp screen for the layout.
 */
package com.simple.stylish.quick.digit.calculator.widget;

import android.widget.EditText;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.simple.stylish.quick.digit.calculator.fragment.KeyboardCalculatorsTest.*;
import static org.junit.Assert.assertEquals;

/** The in-app keyboard's key rules, on the tip screen: bill is a decimal field, people a whole number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InputKeyboardWidgetTest {

    @Test
    public void keyRules() {
        MainActivity a = open(R.id.tip_calculator);
        // whole-number field: no leading zero, no point
        type(a, R.id.edit_text_people, "0.4.0");
        assertEquals("40", text(a, R.id.edit_text_people));
        // decimal field: a lone 0 is replaced by the next digit, "0" stays single, point once, "." starts "0."
        type(a, R.id.edit_text_bill, "005");
        assertEquals("5", text(a, R.id.edit_text_bill));
        // Field id 0 keeps typing in the bill field. Starting from "5", "<" deletes it, "." starts
        // "0.", the second "." is ignored, "3" gives "0.3", and the last "." is ignored too.
        type(a, 0, "<..3.");
        assertEquals("0.3", text(a, R.id.edit_text_bill));
        // backspace of "5.3": at the end it takes the 3; after the 5 it takes "5." together
        type(a, 0, "<<<5.3<");
        // After the field is cleared, "5.3" is typed and one "<" at the end removes only the 3.
        assertEquals("5.", text(a, R.id.edit_text_bill));
        // Trace: "3" makes "5.3", "pp" moves the caret back past the 3 and the point to just after
        // the 5, and "<" there removes "5." together, leaving "3".
        type(a, 0, "3pp<");
        assertEquals("3", text(a, R.id.edit_text_bill));
        // previous/next move the caret within the field
        type(a, 0, "n1p2");
        // Trace: the caret is before the "3", "n" moves it past the 3, "1" gives "31", "p" moves
        // it back before the 1, and "2" gives "321".
        assertEquals("321", text(a, R.id.edit_text_bill));
    }

    @Test
    public void backspaceRemovesOnlyTheSelectionAndZeroReplacesIt() {
        MainActivity a = open(R.id.tip_calculator);
        type(a, R.id.edit_text_bill, "1234");
        EditText bill = a.findViewById(R.id.edit_text_bill);
        // Selecting "23" in "1234" and pressing backspace removes just those two digits, giving
        // "14". Selecting the "4" and typing 0 replaces it, giving "10" and not "140".
        bill.setSelection(1, 3);
        type(a, 0, "<");
        assertEquals("14", text(a, R.id.edit_text_bill));
        bill.setSelection(1, 2);
        type(a, 0, "0");
        assertEquals("10", text(a, R.id.edit_text_bill));
    }
}
