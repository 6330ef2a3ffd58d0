/*
 * Helpers shared by the calculator's Robolectric tests. start builds any activity through setup
 * and then settles; tap clicks and settles; events reads usage entries back from ShadowLog;
 * answerPermissionPrompt replays a permission result. Every action ends in settle, so assertions
 * made after a helper see the effects of posted and delayed work.
 */
package com.simple.stylish.quick.digit.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.daltedex.business.bbase;
import com.simple.stylish.quick.digit.calculator.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as a user would and drives them: taps, and time for animations and posted work.
 */
public final class TestSupport {

    public static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity is attached
        // and laid out before settle runs.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the main looper run for a second of animations and posted work. */
    public static void settle() {
        // 50 × 20 ms = 1 s of looper time. Work delayed longer than that is still pending when the
        // helper returns.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void tap(View view) {
        // performClick returns false when the view has no click listener, so tapping a view that
        // ignores clicks fails the test. A null view, from an id that is not on screen, throws
        // NullPointerException here.
        assertTrue("tap on " + view, view.performClick());
        settle();
    }

    public static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            tap(activity.findViewById(id));
        }
    }

    /** The usage events recorded through the usage stand-in, oldest first. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only entries logged under bbase.USAGE_TAG count. ShadowLog keeps entries until it is
        // cleared, so entries from every earlier action in the test are included.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(bbase.USAGE_TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    /** Answers the system's last permission prompt as Android does: paused, then the result. */
    public static void answerPermissionPrompt(ActivityController<? extends Activity> controller, boolean grant) {
        Activity activity = controller.get();
        // The activity must already have asked for a permission; otherwise request is null and the
        // lines below throw.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Pausing first matches the system, whose prompt covers the activity. Code that reacts on
        // resume therefore runs after the result is delivered.
        controller.pause();
        // Array entries start at 0, which is PERMISSION_GRANTED, so a grant needs no fill.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // Granting on the application too makes later permission checks agree with the result
            // delivered below.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the result through the activity-result path that requestPermissions uses, so
        // the activity's permission result callback gets these names and results.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        controller.resume();
        settle();
    }
}
