/*
 * Checks the main calculator by tapping its on-screen keys and reading two views: the typed
 * expression and the live result preview below it. The first test walks one session in order, so
 * every step starts from the display the previous step left. The second test shows that "=" on a
 * number matching the saved album code swaps the main content for the album instead of evaluating.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.app.Activity;
import android.widget.TextView;

import com.app.config.prefs.SharedPrefs;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.simple.stylish.quick.digit.calculator.R.id.*;
import static com.simple.stylish.quick.digit.calculator.TestSupport.startMain;
import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GeneralCalculatorFragmentTest {

    private static void assertScreen(Activity a, String display, String result) {
        assertEquals(display, ((TextView) a.findViewById(R.id.display)).getText().toString());
        assertEquals(result, ((TextView) a.findViewById(R.id.result)).getText().toString());
    }

    @Test
    public void keysTypeAndEvaluate() {
        MainActivity a = startMain();
        tap(a, key_1, key_2, key_add, key_3, key_multiply, key_4);
        // Multiplication binds first, 12 + 3×4 = 24, and the preview shows it before "=" is
        // pressed.
        assertScreen(a, "12+3×4", "24");
        tap(a, key_equal);
        assertScreen(a, "24", "");
        tap(a, key_subtract, key_4, key_equal);
        // "=" moves the result into the display and empties the preview, so the next operator
        // continues from 24: 24 − 4 = 20.
        assertScreen(a, "20", "");
        tap(a, key_5, key_0, key_percent, key_equal);
        // A digit typed after "=" starts a new expression rather than appending, and 50% evaluates
        // to 0.5.
        assertScreen(a, "0.5", "");
        tap(a, key_7, key_divide, key_0, key_equal);
        // Division by zero keeps the expression in the display and puts the error text in the
        // preview.
        assertScreen(a, "7÷0", a.getString(R.string.error));
        tap(a, key_backspace);
        // Once backspace leaves a trailing operator, the preview evaluates just the 7.
        assertScreen(a, "7÷", "7");
        tap(a, key_clear);
        assertScreen(a, "", "");
    }

    @Test
    public void albumCodeTypedAndEqualOpensTheAlbum() {
        MainActivity a = startMain();
        tap(a, key_equal);
        // With no code saved, "=" on an empty display keeps the calculator shown.
        assertTrue(shown(a) instanceof GeneralCalculatorFragment);

        SharedPrefs.getInstance().putString("sp_album_code", "1234");
        a = startMain();
        tap(a, key_1, key_2, key_3, key_5, key_equal);
        assertScreen(a, "1235", "");
        tap(a, key_clear, key_1, key_2, key_3, key_4, key_equal);
        assertTrue(shown(a) instanceof AlbumFragment);
    }

    private static Object shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }
}
