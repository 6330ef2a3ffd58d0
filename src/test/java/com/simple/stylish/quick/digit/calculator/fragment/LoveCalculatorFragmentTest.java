/*
 * Covers the love screen from sign choice to the compatibility web page. pickSign opens a row's
 * sign dialog and clicks a list position. love_match then either warns by toast or starts
 * CompatibilityWebAct with the page address in the "url_web" extra. The web activity is started
 * from that intent twice, once online and once with no active network. HoroscopeManager is a
 * shared singleton holding the user's cached sign, so it is cleared at the start and again before
 * the restart check.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.activity.CompatibilityWebAct;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;
import com.simple.stylish.quick.digit.calculator.horoscope.HoroscopeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.simple.stylish.quick.digit.calculator.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoveCalculatorFragmentTest {

    private static void pickSign(MainActivity main, int row, int sign) {
        tap(main.findViewById(row));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, sign, sign);
        // The index is passed as both position and id, and settle lets the dialog's choice reach
        // the screen.
        settle();
    }

    private static String ownSign(MainActivity main) {
        return ((TextView) main.findViewById(R.id.row_you).findViewById(R.id.tv_comp_name)).getText().toString();
    }

    @Test
    public void twoSignsOpenTheirCompatibilityPage() {
        // Clears any sign cached by an earlier test in the same process.
        HoroscopeManager.getInstance().setUserHoroscope(null);
        MainActivity main = startMain();
        tap(main, R.id.love_calculator);
        pickSign(main, R.id.row_you, 0);
        tap(main, R.id.love_match);
        assertEquals(main.getString(R.string.love_pick_both), ShadowToast.getTextOfLatestToast());
        // With only one sign picked, a toast asks for both and no activity starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        pickSign(main, R.id.row_lover, 4);
        tap(main, R.id.love_match);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CompatibilityWebAct.class.getName(), page.getComponent().getClassName());
        // Index 0 and index 4 give the two signs in this page address.
        assertEquals("https://www.astrology.com/love/compatibility/aries-leo.html", page.getStringExtra("url_web"));
        CompatibilityWebAct web = start(CompatibilityWebAct.class, page);
        assertEquals(main.getString(R.string.love_calculator),
                ((TextView) web.findViewById(R.id.tv_widget_title)).getText().toString());
        // The action bar's own title is turned off, and the screen name comes from the custom
        // title view.
        assertEquals(0, web.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertEquals(View.GONE, web.findViewById(R.id.layout_no_network).getVisibility());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the page shows its no-connection placeholder and hides the
        // web view.
        shadowOf(network).setActiveNetworkInfo(null);
        web = start(CompatibilityWebAct.class, page);
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_no_network).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.webview).getVisibility());

        // A restarted app has no cached sign, only the saved one.
        HoroscopeManager.getInstance().setUserHoroscope(null);
        // With the cache cleared, the Aries shown here has to come from the sign saved by the
        // first pick.
        MainActivity again = startMain();
        tap(again, R.id.love_calculator);
        assertEquals("Aries", ownSign(again));
    }
}
