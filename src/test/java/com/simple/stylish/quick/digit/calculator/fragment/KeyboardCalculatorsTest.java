/*
 * Drives the tip, discount and health screens the way a user does. open starts a fresh
 * MainActivity and taps a drawer item, and type taps a field and then keys on the app's own
 * keyboard view. touch sends a raw down/up pair through the content view, so touch handling on
 * parent views runs too. The fixed screen size gives views real widths and heights, which touch
 * needs to find a centre. open, touch and text are shared with other screen tests, and the
 * expected values are worked sums of the typed inputs and the screens' defaults.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.simple.stylish.quick.digit.calculator.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tip, discount and health screens, opened from the drawer and typed with the in-app keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KeyboardCalculatorsTest {

    public static MainActivity open(int drawerItem) {
        MainActivity a = startMain();
        tap(a, drawerItem);
        return a;
    }

    /** A finger tap on the view's centre, delivered through the screen content. */
    public static void touch(Activity a, int id) {
        View content = a.findViewById(R.id.main_content), v = a.findViewById(id);
        int[] c = new int[2], p = new int[2];
        content.getLocationInWindow(c);
        v.getLocationInWindow(p);
        // Coordinates are in the content view's space: both window positions are taken and
        // subtracted, then half the view's size is added to land on its centre.
        float x = p[0] - c[0] + v.getWidth() / 2f, y = p[1] - c[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the content rather than to the view, so parents see the touch as they
        // would a real finger; the up follows the down by 50 ms.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Taps the field (0: stays in the focused one), then the in-app keys: digits, '.', '<' backspace,
     *  'p'/'n' previous/next, 'C' clear. */
    public static void type(Activity a, int field, String keys) {
        if (field != 0) touch(a, field);
        for (char k : keys.toCharArray()) {
            // Special characters map to fixed key ids. Any other character is looked up by
            // resource name, so '7' finds button_7, and a character with no such resource gives id
            // 0.
            int id = k == '.' ? R.id.button_point : k == '<' ? R.id.button_backspace : k == 'C' ? R.id.button_clear
                    : k == 'p' ? R.id.button_previous : k == 'n' ? R.id.button_next
                    : a.getResources().getIdentifier("button_" + k, "id", a.getPackageName());
            // The key is searched only inside the keyboard view.
            tap(a.findViewById(R.id.input_keyboard).findViewById(id));
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String results(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(text(a, id)).append(' ');
        // Each text is followed by a space, and trim removes the last one.
        return s.toString().trim();
    }

    @Test
    public void tipSplitsTheBillAndClearRestoresTheDefaults() {
        MainActivity a = open(R.id.tip_calculator);
        type(a, R.id.edit_text_bill, "200");
        type(a, R.id.edit_text_people, "4");
        type(a, R.id.edit_text_tax, "10");
        type(a, R.id.edit_text_tip, "20");
        int[] out = {R.id.result_tax_amount, R.id.result_tip_amount, R.id.result_final_amount, R.id.result_amount_per_person};
        // With bill 200, tax 10 % and tip 20 %, tax is 20, tip is 40 and the total is 260, which
        // split four ways is 65.
        assertEquals("20 40 260 65", results(a, out));
        assertEquals(true, a.findViewById(R.id.result_amount_per_person).isEnabled());

        type(a, 0, "C");
        // After clear, the results fall back to defaults consistent with a bill of 90, tax 5 %,
        // tip 15 % and 3 people: 90 + 4.5 + 13.5 = 108, and 108 / 3 = 36.
        assertEquals("4.5 13.5 108 36", results(a, out));
        assertEquals("", text(a, R.id.edit_text_bill) + text(a, R.id.edit_text_people) + text(a, R.id.edit_text_tip));
        assertEquals(false, a.findViewById(R.id.result_final_amount).isEnabled());
        assertEquals(true, events().contains("/APP/TIP_CALCULATOR_SHOW"));
    }

    @Test
    public void discountSubtractsTheDiscountAndAddsTheTax() {
        MainActivity a = open(R.id.discount_calculator);
        assertEquals("20 83", results(a, R.id.result_saved_amount, R.id.result_final_price));
        type(a, R.id.edit_text_original_price, "250");
        type(a, R.id.edit_text_discount, "100");
        type(a, R.id.edit_text_tax, "3");
        // Tax is taken from the original price: a 100 % discount leaves 0, plus 3 % of 250 gives
        // 7.5.
        assertEquals("7.5", text(a, R.id.result_final_price));

        type(a, 0, "C");
        type(a, R.id.edit_text_original_price, "250");
        type(a, R.id.edit_text_discount, "30");
        type(a, R.id.edit_text_tax, "5");
        // A 30 % discount on 250 saves 75, and 250 − 75 + 12.5 (5 % of 250) = 187.5.
        assertEquals("75 187.5", results(a, R.id.result_saved_amount, R.id.result_final_price));
        assertEquals(true, events().contains("/APP/DISCOUNT_CALCULATOR_SHOW"));
    }

    @Test
    public void healthShowsRoundedBmiAndBmrForBothGendersClearsToFemaleAndATapOutsideHidesTheKeyboard() {
        MainActivity a = open(R.id.health_calculator);
        View keyboard = a.findViewById(R.id.input_keyboard);
        // The keyboard stays hidden until a field is tapped.
        assertEquals(View.GONE, keyboard.getVisibility());
        type(a, R.id.edit_text_height, "170");
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        type(a, R.id.edit_text_weight, "65");
        type(a, R.id.edit_text_age, "30");
        // BMI is 65 / 1.7² = 22.491…, shown to two decimals.
        assertEquals("22.49 Normal 1444", results(a, R.id.bmi_result, R.id.bmi_description, R.id.bmr_result));

        // A touch on a view that is not an input field hides the keyboard.
        touch(a, R.id.text_bmi);
        assertEquals(View.GONE, keyboard.getVisibility());
        tap(a, R.id.gender_switch);
        assertEquals("1602.5", text(a, R.id.bmr_result));

        // Clear resets the screen: the female gender shows again and BMR returns to its disabled
        // default.
        type(a, R.id.edit_text_height, "C");
        assertEquals(View.VISIBLE, a.findViewById(R.id.gender_female).getVisibility());
        assertEquals("1314.5", text(a, R.id.bmr_result));
        assertEquals(false, a.findViewById(R.id.bmr_result).isEnabled());
        type(a, R.id.edit_text_height, "182.5");
        type(a, R.id.edit_text_weight, "78.4");
        type(a, R.id.edit_text_age, "41");
        assertEquals("1543.44", text(a, R.id.bmr_result));
        assertEquals(true, events().contains("/APP/HEALTH_CALCULATOR_SHOW"));
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void healthScrollsWhenDragged() {
        // The shorter screen lets the form be taller than its scroll view, so a drag can move it.
        View scroll = open(R.id.health_calculator).findViewById(R.id.scroll_view);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The finger moves up 30 px every 20 ms, from y 200 to 50, which scrolls the content
            // downward.
            scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, 100, 200 - i * 30, 0));
        }
        assertTrue(scroll.getScrollY() > 0);
    }
}
