/*
 * Tests the main screen's navigation and intents. Each drawer item must show its fragment, close
 * the drawer and log its usage event. Notification intents choose the screen both at start and on
 * a running activity. A recreated activity must leave just one foreground listener, the privacy
 * item opens a dialog, and the rate guide appears once. Drawer slides are driven by hand through
 * computeScroll.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.app.config.prefs.SharedPrefs;
import com.simple.stylish.quick.digit.calculator.R;
import com.simple.stylish.quick.digit.calculator.fragment.AlbumFragment;
import com.simple.stylish.quick.digit.calculator.fragment.CalendarCalculatorFragment;
import com.simple.stylish.quick.digit.calculator.fragment.DiscountCalculatorFragment;
import com.simple.stylish.quick.digit.calculator.fragment.GeneralCalculatorFragment;
import com.simple.stylish.quick.digit.calculator.fragment.HealthCalculatorFragment;
import com.simple.stylish.quick.digit.calculator.fragment.LoveCalculatorFragment;
import com.simple.stylish.quick.digit.calculator.fragment.TipsCalculatorFragment;
import com.simple.stylish.quick.digit.calculator.fragment.UnitConvertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.simple.stylish.quick.digit.calculator.TestSupport.events;
import static com.simple.stylish.quick.digit.calculator.TestSupport.settle;
import static com.simple.stylish.quick.digit.calculator.TestSupport.startMain;
import static com.simple.stylish.quick.digit.calculator.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The fragment currently in main_content, or null if there is none.
     */
    private static Object shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void drawerItemsShowTheirScreensAndRecordTheirEvents() {
        MainActivity a = startMain();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The three arrays are parallel: item i must show screens[i] and log events[i]. For
        // example, R.id.tip_calculator pairs with TipsCalculatorFragment and
        // /APP/NAVIGATION_TIP_CALCULATOR_CLICK.
        int[] items = {R.id.calendar_calculator, R.id.unit_converter, R.id.tip_calculator,
                R.id.discount_calculator, R.id.health_calculator, R.id.love_calculator,
                R.id.item_album, R.id.item_calculator};
        Class<?>[] screens = {CalendarCalculatorFragment.class, UnitConvertFragment.class,
                TipsCalculatorFragment.class, DiscountCalculatorFragment.class,
                HealthCalculatorFragment.class, LoveCalculatorFragment.class, AlbumFragment.class,
                GeneralCalculatorFragment.class};
        String[] events = {"CALENDAR_CALCULATOR", "UNIT_CONVERTER", "TIP_CALCULATOR",
                "DISCOUNT_CALCULATOR", "HEALTH_CALCULATOR", "LOVE_CALCULATOR", "PRIVATE_ALBUM",
                "MAIN_CALCULATOR"};
        for (int i = 0; i < items.length; i++) {
            // The drawer is reopened through nav_menu on every pass, because each item closes it.
            tap(a.findViewById(R.id.nav_menu));
            animate(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            tap(a, items[i]);
            animate(drawer);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(a)));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // events() holds every entry since the test began, so contains only shows that the
            // event was logged at some point, not that this tap logged it.
            assertTrue(events().contains("/APP/NAVIGATION_" + events[i] + "_CLICK"));
        }
        assertTrue(events().contains("/APP/NAVIGATION_MENU_CLICK"));
        assertTrue(events().contains("/APP/DRAWER_SHOW"));

        // With sp_album_code stored, a freshly started main screen hides the album item.
        SharedPrefs.getInstance().putString("sp_album_code", "1234");
        assertEquals(View.GONE, startMain().findViewById(R.id.item_album).getVisibility());
    }

    /** Runs the drawer's slide as the next frame would (Robolectric draws no frames). */
    private static void animate(DrawerLayout drawer) {
        drawer.computeScroll();
        settle();
    }

    @Test
    public void notificationIntentsSwitchScreensAtStartAndOnARunningActivity() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, notification("extra_bmi")).setup();
        // setup already delivered the starting intent. settle lets any posted fragment switch
        // finish before the check.
        settle();
        MainActivity a = controller.get();
        assertTrue(shown(a) instanceof HealthCalculatorFragment);
        // Each source is delivered to the running activity as a new intent. unknown expects the
        // health screen, the same one extra_bmi left showing, so this check cannot tell a fallback
        // from no change.
        String[] sources = {"extra_unit", "extra_general", "extra_bmi", "unknown"};
        Class<?>[] screens = {UnitConvertFragment.class, GeneralCalculatorFragment.class,
                HealthCalculatorFragment.class, HealthCalculatorFragment.class};
        for (int i = 0; i < sources.length; i++) {
            controller.newIntent(notification(sources[i]));
            settle();
            assertTrue(sources[i], screens[i].isInstance(shown(a)));
        }
        String prefix = "notification_bar_click ";
        // Five entries in order: the starting intent's BMI, then one per new intent, with unknown
        // logged as other.
        assertEquals(Arrays.asList(prefix + "BMI", prefix + "unit", prefix + "general",
                prefix + "BMI", prefix + "other"), filter(prefix));
    }

    private static List<String> filter(String prefix) {
        List<String> found = new ArrayList<>();
        for (String event : events()) {
            if (event.startsWith(prefix)) {
                found.add(event);
            }
        }
        return found;
    }

    private static Intent notification(String source) {
        // An explicit intent with from_notification set; notification_source chooses the screen.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from_notification", true).putExtra("notification_source", source);
    }

    @Test
    public void aRecreatedActivityLeavesOnlyItsOwnForegroundListener() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate destroys the activity and builds a new one. A listener left by the old instance
        // would also log on the next foreground.
        controller.recreate();
        controller.pause().stop();
        // Clearing after stop means only what restart and resume log is counted.
        ShadowLog.clear();
        controller.restart().resume();
        int heard = 0;
        // Counts entries tagged sjh that start with "This is ", one per listener that heard the
        // foreground. A count of 2 would mean the destroyed instance's listener is still
        // registered.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sjh")) {
            if (item.msg.startsWith("This is ")) heard++;
        }
        assertEquals(1, heard);
    }

    @Test
    public void privacyItemOpensTheStandInPrivacyPage() {
        MainActivity a = startMain();
        tap(a, R.id.privacy);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Only the phrase privacy settings is checked in the dialog's message.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("privacy settings"));
        assertTrue(events().contains("/APP/NAVIGATION_PRIVACY_CLICK"));
    }

    @Test
    public void rateGuideShowsOnceEver() {
        // Delivering RESULT_OK for request code 3 is what triggers the rate guide.
        deliverRequest3(startMain());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("@"));

        // reset forgets earlier dialogs, so a null latest dialog shows that the second start
        // showed none.
        ShadowAlertDialog.reset();
        deliverRequest3(startMain());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void deliverRequest3(MainActivity a) {
        // Starts DialogActivity for request 3 but never runs it. The result is handed straight
        // back through receiveResult with no data.
        a.startActivityForResult(new Intent(a, DialogActivity.class), 3);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        settle();
    }
}
