/*
 * Tests the album lock switch, which opens a code pad fragment in place of the album. Turning the
 * switch on asks for a new code twice. On a match, it saves the code under "sp_album_code" and
 * starts an activity for result with request code 10. Once that is answered, the album returns
 * with the switch on and the drawer's album entry hidden. Turning the switch off asks for the
 * saved code and clears it on a match. press and text look up ids inside the pad's own view,
 * because ids such as key_1 also exist on the calculator.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.app.config.prefs.SharedPrefs;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static com.simple.stylish.quick.digit.calculator.TestSupport.settle;
import static com.simple.stylish.quick.digit.calculator.TestSupport.startMain;
import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static com.simple.stylish.quick.digit.calculator.fragment.AlbumFragmentTest.answer;
import static com.simple.stylish.quick.digit.calculator.fragment.AlbumFragmentTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordFragmentTest {

    @Test
    public void switchOnTakesTheCodeTwiceSavesItAndHidesTheDrawerEntry() {
        MainActivity main = startMain();
        tap(main, R.id.item_album);
        Switch lock = main.findViewById(R.id.switch1);
        lock.performClick();
        settle();
        // Backing out of the pad drops the change: the album returns and the switch stays off.
        main.onBackPressed();
        settle();
        assertTrue(fragment(main) instanceof AlbumFragment);
        assertFalse(lock.isChecked());

        lock.performClick();
        settle();
        View pad = fragment(main).getView();
        press(pad, R.id.key_0);
        // A leading 0 is refused: the warning shows and nothing is entered.
        assertEquals(View.VISIBLE, pad.findViewById(R.id.input_warning_high_group).getVisibility());
        assertEquals("", text(pad, R.id.input_data));
        press(pad, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_equal);
        // The first entry of 1234 moves the pad on to the confirm prompt.
        assertEquals(main.getString(R.string.input_tips_second), text(pad, R.id.input_tips));
        press(pad, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_5, R.id.key_equal);
        assertEquals(main.getString(R.string.password_not_match), text(pad, R.id.error_reason));
        // Backspace replaces the last digit, so the second entry becomes 1234 and matches.
        press(pad, R.id.key_backspace, R.id.key_4, R.id.key_equal);
        assertEquals("1234", SharedPrefs.getInstance().getString("sp_album_code", ""));
        IntentForResult ok = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, ok.requestCode);
        answer(main, ok, R.id.ok);
        assertTrue(fragment(main) instanceof AlbumFragment);
        assertTrue(lock.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.item_album).getVisibility());
    }

    @Test
    public void typedCodeOpensTheAlbumAndSwitchOffClearsTheCode() {
        SharedPrefs.getInstance().putString("sp_album_code", "1234");
        MainActivity main = startMain();
        // The saved code typed on the calculator, followed by "=", opens the album, where the
        // switch shows the lock as on.
        tap(main, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_equal);
        Switch lock = main.findViewById(R.id.switch1);
        assertTrue(lock.isChecked());

        lock.performClick();
        settle();
        View pad = fragment(main).getView();
        // With a code already set, the pad asks for verification rather than a new code.
        assertEquals(main.getString(R.string.input_tips_verify), text(pad, R.id.input_tips));
        press(pad, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_5, R.id.key_equal);
        assertEquals(main.getString(R.string.wrong_password), text(pad, R.id.error_reason));
        press(pad, R.id.key_backspace, R.id.key_4, R.id.key_equal);
        // The matching code clears the saved value to empty and brings the drawer entry back.
        assertEquals("", SharedPrefs.getInstance().getString("sp_album_code", ""));
        assertTrue(fragment(main) instanceof AlbumFragment);
        assertFalse(lock.isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_album).getVisibility());
    }

    private static void press(View pad, int... keys) {
        for (int key : keys) {
            tap(pad.findViewById(key));
        }
    }

    private static String text(View pad, int id) {
        return ((TextView) pad.findViewById(id)).getText().toString();
    }
}
